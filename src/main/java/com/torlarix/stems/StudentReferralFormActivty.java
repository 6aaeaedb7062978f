/*
 * Collects a referred student's parent name, phone number and standard, and adds a record to the
 * Firestore StudentReferrals collection. onCreate wires the form and, when a network is available,
 * runs getClasses to fill classesList for the standard picker in getClassDialog. The contacts
 * button runs a chain of steps: getPermissionForContactRead asks for READ_CONTACTS or opens the
 * contact picker, onRequestPermissionsResult opens the picker once access is granted, and
 * onActivityResult passes a picked contact that has a phone number to contactPicked, which fills
 * both fields. Submit checks the name and then the number before postReferral saves the record and
 * closes the form on success.
 */
package com.torlarix.stems;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogClassAdapter;
import com.torlarix.dataobject.Classes;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.StudentReferrals;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentReferralFormActivty extends BaseActivity{

    TextView parentNameText;
    TextView parentNameVal;
    TextView numberText;
    TextView numberVal;
    public int class_id;
    boolean group;
    TextView submitBtn;
    public TextView standardVal;
    TextView standardText;
    TextView headerText;
    Classes classes;
    /**
     * Built only by getClasses, which onCreate runs only when a network is available at start.
     */
    List<Classes> classesList;
    ImageView contactsButton;
    SaveResult saveResult;




    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_referral_form_activity);
        hideKeyBoard(this);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Student Referral Form");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);

        headerText.setTextSize(14);

        parentNameText = findViewById(R.id.parent_name_text);
        parentNameVal = findViewById(R.id.parent_name_val);
        numberText = findViewById(R.id.number_text);
        numberVal = findViewById(R.id.number_val);
        submitBtn = findViewById(R.id.submit_btn);
        contactsButton = findViewById(R.id.contacts_button);
        standardVal = findViewById(R.id.standard_val);
        standardVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClassDialog();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked first, and the number only once the name passes, so one
                // message shows at a time; postReferral runs only when both checks return true,
                // and the standard is not required.
                if (validateTextDetails(parentNameVal, "Enter Name")) {
                    if (validateTextDetails(numberVal, "Enter Phone Number")) {
                        postReferral();
                    }
                }
            }
        });
        // The activity itself is the listener; the onClick override below sends this button into
        // the permission and picker steps.
        contactsButton.setOnClickListener(this);



        // Standards are fetched only when online at start; going online later does not load them.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();

        } else {
            getClasses();
        }



        setFontType(R.id.parent_name_val,R.id.number_val,R.id.submit_btn,R.id.qualification_val,R.id.standard_val);
        setFontType(R.id.parent_name_text,R.id.number_text,R.id.qualification_text,R.id.standard_text);
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The standards offered by the picker, from the Classes collection.
     */
    private void getClasses() {
        // A fresh list is assigned before the query, so the picker has a list to show while the
        // query is still running.
        classesList = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("Classes").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    // Only the name field is read from each document into a new Classes.
                    Classes standard = new Classes();
                    standard.setName(document.getString("name"));
                    classesList.add(standard);
                }
            } else {
                setSnackBarValidation("Failed to load standards");
            }
        });
    }

    /**
     * Stores the referral in StudentReferrals the way ReferAFriendActivity stores an invite, and
     * closes the form once it is saved.
     */
    private void postReferral() {
        StudentReferrals referral = new StudentReferrals();
        referral.setName(parentNameVal.getText().toString());
        referral.setPhone(numberVal.getText().toString());
        referral.setStandard(standardVal.getText().toString());
        // Each new referral starts with this fixed status.
        referral.setAppStatus("App not downloaded");
        // The referrer is identified by the mobile number stored in preferences.
        referral.setRefererMobile(StemsPreferences.getMobileNumber());
        FirebaseFirestore.getInstance().collection("StudentReferrals").add(referral).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The keyboard is hidden before the form closes; on failure the form stays open
                // and shows a message.
                hideKeyBoard(this);
                finish();
            } else {
                setSnackBarValidation("Failed to Refer a Student");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then this activity checks for the contacts button.
        super.onClick(view);
        if (view.getId() == R.id.contacts_button) {
            getPermissionForContactRead();
        }
    }


    void getClassDialog() {
        final Dialog dialog = new Dialog(StudentReferralFormActivty.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView textView = dialog.findViewById(R.id.heading_text);
        textView.setText("Choose Your Standard");
        textView.setTextSize(14);
        dialog.findViewById(R.id.done_button).setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogClassAdapter dialogAdapter = new DialogClassAdapter(getApplicationContext(), classesList);
        listView.setAdapter(dialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // class_id and group are kept on the activity, but postReferral sends only the
                // standard's name text.
                classes = dialogAdapter.getItem(pos);
                standardVal.setText(classes.getName());
                class_id = classes.getId();
                group = classes.isGroup();

                dialog.cancel();
            }
        });
        dialog.show();
    }



    void getPermissionForContactRead() {
        // The request code 777 is matched in onRequestPermissionsResult, and the picker's code 888
        // is matched in onActivityResult.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 777);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 888);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 777) {
            // If access is refused nothing happens; tapping the button again asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 888);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                if (contactData != null) {
                    // A null projection returns every column of the picked contact row, including
                    // HAS_PHONE_NUMBER and _ID.
                    @SuppressLint("Recycle") Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            String isNumberPresent = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                            // HAS_PHONE_NUMBER is 1 when the contact has at least one number;
                            // otherwise the fields are left unchanged.
                            if (Integer.valueOf(isNumberPresent) == 1) {
                                contactPicked(c);

                            }
                        }
                        // The contact cursor is closed whether or not a number was used.
                        c.close();
                    }
                }
            }

        }
    }

    /**
     * Fills the name and the number from the picked contact, as ReferAFriendActivity does.
     */
    private void contactPicked(Cursor contact) {
        // Phone rows are looked up by the picked contact's _ID, given as a selection argument
        // rather than built into the query text.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID))}, null);
        if (phones != null) {
            // Each phone row overwrites both fields, so with several numbers the last row read is
            // the one shown.
            while (phones.moveToNext()) {
                parentNameVal.setText(contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                // Parentheses, whitespace and hyphens are stripped: "(555) 010-2030" becomes
                // "5550102030", and a leading plus sign is kept.
                numberVal.setText(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[()\\s-]+", ""));
            }
            phones.close();
        }
    }
}
