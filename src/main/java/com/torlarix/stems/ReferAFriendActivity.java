/*
 * Collects an invitee's name and phone, optionally picked from the device contacts, plus pincode,
 * qualification and membership type, and stores the invite in the Firestore ReferAFriend
 * collection. The save click normalises the phone and checks that no invite with that phone
 * exists. It then adds the document and, on success, shows a thank-you popup and reads the
 * sendReferralMsg switch in functionalities to decide whether to send an SMS on a background
 * thread. Picking a contact runs a permission check (request code 777), the contact picker
 * (request code 888) and contactPicked, which fills the name and phone fields. Both popup buttons
 * lead on to InviteFriendScreen.
 */
package com.torlarix.stems;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.ReferFriend;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.helper.StemsPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReferAFriendActivity extends BaseActivity {
    EditText pin_code,name_text;
    TextView message, phone_text,save_button,text,name, phone,thankyou_btn,message_text,sorry_text,thankyoubtn;
    RelativeLayout success_popup,failure_popup;
    ImageButton contactsButton;
    SaveResult saveResult;
    Button membershipBtn,qualifyBtn;
    /**
     * Assigned only inside the qualification click; the membership and save paths each get their
     * own FirebaseFirestore instance.
     */
    FirebaseFirestore db;
    ImageView close,close_btn;
    private TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friend);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Fill Invitee Details");
        headerText.setTextSize(14);
        // StrictMode exists only from API 9. Everything is permitted in this thread's policy.
        if (Build.VERSION.SDK_INT > 8)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);

        name_text = (EditText) findViewById(R.id.name_text);
        phone_text = (TextView) findViewById(R.id.phone_text);
        save_button = (TextView) findViewById(R.id.save_button);
        success_popup = (RelativeLayout) findViewById(R.id.success_popup);
        failure_popup = (RelativeLayout) findViewById(R.id.failure_popup);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        contactsButton = (ImageButton) findViewById(R.id.contacts_button);
        text = (TextView) findViewById(R.id.text);
        message = (TextView) findViewById(R.id.message);
        thankyou_btn = (TextView) findViewById(R.id.thankyou_btn);
        sorry_text = (TextView) findViewById(R.id.sorry_text);
        message_text = (TextView) findViewById(R.id.message_text);
        thankyoubtn = (TextView) findViewById(R.id.thankyoubtn);
        membershipBtn = (Button) findViewById(R.id.membershipBtn);
        qualifyBtn = (Button) findViewById(R.id.qualify_btn);
        pin_code = findViewById(R.id.pincode_val);
        setFontType( R.id.pincode_val, R.id.pincode_txt,R.id.qualify_txt, R.id.qualify_btn,R.id.name_text,R.id.phone_text,R.id.save_button,
                R.id.name,R.id.phone,R.id.text,R.id.message,R.id.thankyou_btn,R.id.sorry_text,R.id.message_text,R.id.thankyoubtn,R.id.membershipBtn,R.id.membershipTxt);

        hideKeyBoard(ReferAFriendActivity.this);

        qualifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The Qualifications collection is read again on every click; no list is cached
            // between clicks.
            db = FirebaseFirestore.getInstance();
                List<KeyValueVO> values = new ArrayList<KeyValueVO>();
                db.collection("Qualifications")
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO vo = new KeyValueVO();
                            vo.setID(document.getString("ID"));
                            vo.setDescription(document.getString("Qualification_Type"));
                            values.add(vo);
                            Log.d("Qualification...", document.getString("Qualification_Type"));
                        }
                    }
                    // This call is made whether or not the query succeeded, so a failed read
                    // passes an empty list along with the button and its title.
                    getDialogForID(values, qualifyBtn,getString(R.string.qualification));
                });

            }
        });

        membershipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<KeyValueVO> memberships = new ArrayList<KeyValueVO>();
                FirebaseApp.initializeApp(ReferAFriendActivity.this);
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                // Only membership types whose status field equals "Active" are offered.
                firestore.collection("MembershipTypes")
                        .whereEqualTo("status","Active")
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO vo1 = new KeyValueVO();
                            vo1.setID(document.getString("ID"));
                            vo1.setDescription(document.getString("mType"));
                            memberships.add(vo1);
                        }
                    }
                    // As with qualifications, the list is passed on even when the query failed and
                    // it is empty.
                    getDialogForID(memberships, membershipBtn,getString(R.string.membershipType));
                });
            }
        });

        // Both popup buttons end the same way: hide their popup, open InviteFriendScreen and
        // finish this screen so back does not return to the filled form.
        thankyou_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                success_popup.setVisibility(View.GONE);
                Intent intent = new Intent(ReferAFriendActivity.this, InviteFriendScreen.class);
                startActivity(intent);
                finish();
            }
        });
        thankyoubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failure_popup.setVisibility(View.GONE);
                Intent intent = new Intent(ReferAFriendActivity.this, InviteFriendScreen.class);
                startActivity(intent);
                finish();
            }
        });

        phone.getText().toString();
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validateTextDetails returns false, the click ends here; the name is checked
                // before the phone, so only the first failing field is reported.
                if (!validateTextDetails(name_text, "Enter Name"))
                    return;

                if (!validateTextDetails(phone_text, "Select Phone Number from contact list"))
                    return;
                else
                {
                    ReferFriend referFriend = new ReferFriend();
                    String mobileNumber = phone_text.getText().toString();
                    // Only input of 10 or 11 characters gets the +91 prefix, after one leading
                    // zero is removed: "09876543210" becomes "9876543210" and is stored as
                    // "+919876543210", and "9876543210" gives the same result. Input of any other
                    // length, such as "+919876543210" with 13 characters, is stored unchanged.
                    if(phone_text.getText().toString().length() == 10 || phone_text.getText().toString().length() == 11) {

                        if (mobileNumber.startsWith("0"))
                        {
                             // Exactly one character is dropped, so input starting with "00" keeps
                             // its second zero.
                             mobileNumber = mobileNumber.substring(1,phone_text.getText().toString().length());
                        }
                        Log.d("Mobile Number",mobileNumber);
                        referFriend.setPhone("+91"+mobileNumber);
                    }else
                    {
                        referFriend.setPhone(mobileNumber);
                        Log.d("Mobile Number format.",mobileNumber);
                    }
                    referFriend.setName(name_text.getText().toString());
                    referFriend.setUserRole("Guest");
                    referFriend.setPincode(pin_code.getText().toString());

                    // Empty button text is stored as "Not Specified"; qualification has no such
                    // default and is stored as whatever text the button holds, empty included.
                    if(membershipBtn.getText().toString().length()>0)
                        referFriend.setmShipType(membershipBtn.getText().toString());
                    else
                        referFriend.setmShipType("Not Specified");

                    // Each new invite starts as a Guest with appStatus "App not downloaded";
                    // ReferAFriendList shows both fields for it later.
                    referFriend.setAppStatus("App not downloaded");
                    referFriend.setQualification(qualifyBtn.getText().toString());
                    // refererMobile is the field ReferAFriendList queries by, so this value
                    // decides in whose invite list the document appears.
                    referFriend.setRefererMobile(StemsPreferences.getMobileNumber());
                    referFriend.setZohoMemberID(StemsPreferences.getZohoID());



                    FirebaseApp.initializeApp(ReferAFriendActivity.this);
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    // The duplicate lookup compares the normalised phone, so "09876543210" and
                    // "9876543210" match the same stored "+919876543210", while a number stored in
                    // another form does not match.
                    firestore.collection("ReferAFriend")
                            .whereEqualTo("phone",referFriend.getPhone().toString())
                            .get()
                            .addOnCompleteListener(task -> {
                                // The add runs only when the lookup succeeded and found no
                                // document; a failed lookup and an existing invite both take the
                                // else branch and show the failure popup.
                                if (task.isSuccessful() && task.getResult().size() == 0) {
                                    firestore.collection("ReferAFriend")
                                            .add(referFriend)
                                            .addOnCompleteListener(task1 -> {
                                                if(task1.isSuccessful()){
                                                    success_popup.setVisibility(View.VISIBLE);
                                                    hideKeyBoard(ReferAFriendActivity.this);
                                                    failure_popup.setVisibility(View.GONE);

                                                    // The SMS switch is read only after the invite is
                                                    // saved, so a missing or inactive switch never stops
                                                    // the invite itself.
                                                    firestore.collection("functionalities")
                                                            .whereEqualTo("functionalityType", "sendReferralMsg")
                                                            .get()
                                                            .addOnCompleteListener(task2 ->{
                                                                if(task2.isSuccessful() && !task2.getResult().isEmpty()){
                                                                    // Only the first matching functionalities document
                                                                    // is consulted; any further matches are ignored.
                                                                    DocumentSnapshot doc = task2.getResult().getDocuments().get(0);
                                                                    if(doc.get("status").equals("Active")){

                                                                        // sendMSG91 opens a blocking connection and reads
                                                                        // the reply, so it runs on its own thread; the
                                                                        // thread is not kept, so leaving the screen does not
                                                                        // stop the send.
                                                                        new Thread(() -> sendMSG91(referFriend.getPhone())).start();
                                                                    }
                                                                    else
                                                                        Log.d("Referral msg status","In Active");
                                                                }
                                                            });
                                                }
                                                else
                                                {
                                                    // Neither popup is shown on a failed add; the
                                                    // message goes to setSnackBarValidation instead.
                                                    setSnackBarValidation("Failed to Refer a Friend");
                                                }

                                            });
                                }
                                else {
                                    // Reached both when the phone is already referred and when the
                                    // lookup query itself failed.
                                    success_popup.setVisibility(View.GONE);
                                    hideKeyBoard(ReferAFriendActivity.this);
                                    failure_popup.setVisibility(View.VISIBLE);
                                }
                            });
                }

            }
        });

        // The contacts button uses the activity's onClick, where its id leads to the permission
        // check.
        contactsButton.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // RESULT_OK is set before finishing so a caller that started this screen for a
                // result sees it as OK.
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the referral text through the MSG91 HTTP API as a GET request. The message is
     * URL-encoded because it contains spaces and punctuation. Errors are only printed, so a failed
     * send never reaches the user. The system property stems.sms.url, when set, names another
     * gateway address (the stand-in in stubs/sms).
     */
    private void sendMSG91(String mobileNumber){
        // The referrer's name is the stored profile's first and last name joined by one space.
        String name = StemsPreferences.getUserProfileGiven().getFirstName() + " " + StemsPreferences.getUserProfileGiven().getLastName();
        String message = "Dear User, "+ name + " is referred you to associate with Example Community Group. Please register with us for the best services.";
        message = URLEncoder.encode(message);
        String mobilesParams = "&mobiles="+mobileNumber;
        String messageParams = "&message="+message;
        String apiKey = "authkey=YOUR_MSG91_AUTH_KEY";
        String smsURL =  System.getProperty("stems.sms.url", "https://api.msg91.com/api/sendhttp.php")+"?"+apiKey+
                mobilesParams+             // Recipients Mobile Number
                messageParams+
                "&route=4"+
                "&DLT_TE_ID=YOUR_DLT_TEMPLATE_ID" + //DLT Template ID
                "&sender=YOUR_SENDER_ID"+
                "&var=123456";


        try {
            URL url = new URL(smsURL);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            // try-with-resources closes the reader even when reading throws; each response line is
            // only written to the log.
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {

                String line;

                while ((line = rd.readLine()) != null)
                {
                  Log.d("RESPONSE",""+line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; ids not listed in the switch do nothing more
        // here.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.contacts_button:
            case R.id.phone_book:
            case R.id.phone_text:
                getPermissionForContactRead();
                break;
        }
    }

    /*
     * Initially checking for permission and asking for permissions from user to read contacts
     * */
    void getPermissionForContactRead() {
        // When READ_CONTACTS is already granted the picker opens at once; otherwise the request is
        // made with code 777 and onRequestPermissionsResult continues the flow.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    777);
        } else
            openContacts();
    }

    /*
     * Called after asking permission. This callback will get the permission result and will open contact list
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777: {
                // An empty result, as when the request is cancelled, or a denial does nothing, so
                // the user has to tap again to retry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContacts();
                }
            }
        }
    }

    /*
     * Open contact list to select contacts.
     * An intent will be called to open contacts.
     * */
    void openContacts() {
        // The picker returns a contact URI, which contactPicked queries for the name and the
        // contact id.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 888 identifies the contact pick result later
        startActivityForResult(contactPickerIntent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check whether the result is ok
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a non-OK result and leaves the name and phone fields as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 888:
                    contactPicked(data);
                    break;
            }
        }
    }

    /*
     * After selecting the contact, the phone number will be fetched and populated
     * */
    private void contactPicked(Intent data) {
        Cursor cursor;

        Uri uri = data.getData();
        // A result without a data URI ends here before any cursor is opened.
        if (uri != null) {
            cursor = getContentResolver().query(uri, null, null, null, null);
        } else {
            return;
        }
        if (cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // HAS_PHONE_NUMBER is read as a string and parsed; only the value 1 leads on to the
            // phone query.
            int hasPhoneNumber = Integer.valueOf(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)));
            if (hasPhoneNumber == 1) {
                // Phone rows are selected by CONTACT_ID equal to the picked contact's _ID, placed
                // directly into the selection string.
                Cursor phoneCursor = getContentResolver().query(
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
                        null);
                if (phoneCursor != null) {
                    // Every phone row overwrites both fields, so a contact with several numbers
                    // ends with the last row returned. The pattern removes parentheses, whitespace
                    // and hyphens, so "(987) 654-3210" becomes "9876543210", which the save step
                    // then stores as "+919876543210".
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        name_text.setText(name);
                        phone_text.setText(phoneNumber.replaceAll("[()\\s-]+", ""));

                    }
                }
                if (phoneCursor != null)
                    phoneCursor.close();

            }
        }
        // The contact cursor is closed on every path that opened it, including when it had no rows
        // or no phone number.
        if (cursor != null)
            cursor.close();
    }

}
