/*
 * Lets a user refer a faculty member. The name and phone number are typed or filled from a picked
 * contact, a qualification is chosen from a list read from Firestore, and submitting writes one
 * FacultyReferrals document. onCreate starts the qualification read only when a network is
 * available and otherwise shows a snackbar. The contact button needs READ_CONTACTS: request code
 * 777 ties the permission answer to opening the contact picker, and 888 ties the picker result to
 * contactPicked. The post task records its outcome in saveResult, and the activity closes only
 * when that outcome is "Success".
 */
package com.torlarix.stems;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.FacultyReferrals;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FacultyReferralFormActivity extends BaseActivity {
    TextView headerText,submitBtn,qualificationVal;
    TextView facultyNameVal,numberVal;
    TextView facultyNameText,numberText,qualificationText;
    /**
     * Shared by the post task's process() and afterPostExecute(); it holds either "Success" or
     * "Failed to Refer a Faculty".
     */
    SaveResult saveResult;
    /**
     * Null until getQualification's read finishes, and never filled when the device was offline at
     * creation.
     */
    List<String>qualificationList;
    ImageView contacts_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.faculty_referral_form_layout);
        Toolbar toolbar =
                findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=toolbar.findViewById(R.id.heading);
        headerText.setText("Faculty Referral Form");
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        facultyNameText=findViewById(R.id.faculty_name_text);
        facultyNameVal=findViewById(R.id.faculty_name_val);
        numberText=findViewById(R.id.number_text);
        numberVal=findViewById(R.id.number_val);
        submitBtn=findViewById(R.id.submit_btn);
        qualificationVal=findViewById(R.id.qualification_val);
        qualificationText=findViewById(R.id.qualification_text);
        contacts_button=findViewById(R.id.contacts_button);


        // Only the name and number are required; the qualification is posted with whatever text it
        // holds, possibly empty.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateTextDetails(facultyNameVal, "Enter Name")) {
                    if (validateTextDetails(numberVal, "Enter Phone Number")) {
                        // Only a lower bound on the character count: 9 characters are rejected,
                        // while 10 or more are posted.
                        if (numberVal.length() < 10) {
                            setSnackBarValidation("Mobile number should be 10 digits");
                        } else {
                            post_referal_faculty();
                        }
                    }
                }
            }
        });
        contacts_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissionForContactRead();
            }
        });
        qualificationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list as it stands at tap time, which is null before the read finishes
                // or when the read never ran.
                getDialog(qualificationList,qualificationVal,"Choose Your Qualification");

            }
        });

        if(HttpUtils.isNetworkAvailable(getApplicationContext())){
           getQualification();
        }else {
            networkSnackBarForGet();
        }

        setFontType(R.id.faculty_name_val,R.id.number_val,R.id.submit_btn,R.id.qualification_val);
        setFontType(R.id.faculty_name_text,R.id.number_text,R.id.qualification_text);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Reads every Qualifications document and keeps its Qualification_Type field in document
     * order. Tasks.await blocks until the read completes, so the read sits inside the task's
     * process().
     */
    private void getQualification(){
            StemsAsyncTask getTask = new StemsAsyncTask(this) {

                boolean loadFailed;

                @Override
                protected void process() {
                    // The same Qualifications collection ReferAFriendActivity's picker reads.
                    List<String> qualifications = new ArrayList<>();
                    try {
                        for (DocumentSnapshot document : Tasks.await(FirebaseFirestore.getInstance().collection("Qualifications").get()).getDocuments()) {
                            // A document without a Qualification_Type field adds null, since
                            // DocumentSnapshot.getString returns null for a missing field.
                            qualifications.add(document.getString("Qualification_Type"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the list keeps whatever was added before the exception,
                        // possibly nothing, and is still assigned below, so the dialog gets a list
                        // rather than null.
                        loadFailed = true;
                    }
                    qualificationList = qualifications;
                }

                @Override
                protected void afterPostExecute() {
                    if (loadFailed) {
                        setSnackBarValidation("Failed to load qualifications");
                    }
                }
            };
            getTask.execute();

    }
    /**
     * Builds the referral from the current field text, tags it with the referrer's stored mobile
     * number and an initial app status, and adds it to FacultyReferrals.
     */
    private void post_referal_faculty(){

        StemsAsyncTask postTask = new StemsAsyncTask(this) {
            @Override
            protected void process() {
                FacultyReferrals facultyReferrals= new FacultyReferrals();
                facultyReferrals.setPhone(numberVal.getText().toString());
                facultyReferrals.setName(facultyNameVal.getText().toString());
                facultyReferrals.setQualification(qualificationVal.getText().toString());

                // Stored in FacultyReferrals the way ReferAFriendActivity stores an invite.
                facultyReferrals.setAppStatus("App not downloaded");
                facultyReferrals.setRefererMobile(StemsPreferences.getMobileNumber());
                // A new SaveResult for each submit, so the message reflects only this write:
                // "Success" when Tasks.await returns and the fixed failure text when it throws.
                saveResult = new SaveResult();
                try {
                    Tasks.await(FirebaseFirestore.getInstance().collection("FacultyReferrals").add(facultyReferrals));
                    saveResult.setErrorMessage("Success");
                } catch (Exception e) {
                    saveResult.setErrorMessage("Failed to Refer a Faculty");
                }

            }

            @Override
            protected void afterPostExecute() {

                try {
                    // Only the exact text "Success" finishes the activity; the failure text is
                    // shown and the typed fields stay for another try.
                    if (saveResult.getErrorMessage() != null && saveResult.getErrorMessage().equals("Success")) {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(FacultyReferralFormActivity.this);
                        finish();
                    } else {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(FacultyReferralFormActivity.this);
                    }
                } catch (Exception e) {
                    // Exceptions thrown while reporting are printed and leave the activity open.
                    e.printStackTrace();
                }


            }

        };

        postTask.execute();

    }
    /**
     * With READ_CONTACTS already granted the picker opens at once; otherwise the permission is
     * requested under code 777 and onRequestPermissionsResult opens the picker.
     */
    void getPermissionForContactRead(){
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FacultyReferralFormActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS}, 777);
        }else{
            Intent intent3 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent3, 888);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 777) {
            // Only a grant opens the picker; a denial, or a cancelled request that gives an empty
            // grantResults, does nothing and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent3 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent3, 888);

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 888 comes from the picker started on either path; a cancelled pick returns another
        // result code and is ignored.
        if (requestCode == 888 && resultCode == RESULT_OK) {

            Uri contactData = data.getData();
            if (contactData != null) {
                Cursor c = getContentResolver()
                        .query(contactData, null, null, null, null);
                // HAS_PHONE_NUMBER is read as a string and parsed, so a contact without phone
                // numbers fails the check and leaves the fields unchanged.
                if (c != null && c.moveToFirst() && Integer.valueOf(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) == 1) {
                    contactPicked(c);
                }
                // The cursor is closed whether or not the contact was used.
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Fills the name and the number from the picked contact, as ReferAFriendActivity does.
     */
    private void contactPicked(Cursor contact) {
        // Phone rows are matched to the picked contact by passing its _ID as the selection
        // argument.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID))}, null);
        if (phones != null) {
            // Each phone row overwrites both fields, so a contact with several numbers ends up
            // showing the last row the cursor returns; with no rows the fields stay as they were.
            while (phones.moveToNext()) {
                facultyNameVal.setText(contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                // Parentheses, whitespace and hyphens are stripped: "(987) 654-3210" becomes
                // "9876543210", while a plus sign is kept, so "+91 98765 43210" becomes
                // "+919876543210".
                numberVal.setText(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[()\\s-]+", ""));
            }
            phones.close();
        }
    }
}
