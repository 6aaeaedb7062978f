/*
 * Shows one form in two modes chosen by the "subCatID" extra: "DONATE" enrols the user as a blood
 * donor and "REQUEST" records a blood request, and onCreate hides the fields the other mode uses.
 * Picker fields load their choices from Firestore when tapped and pass them to the inherited
 * getDialog along with the tapped TextView. Saving checks the visible fields, adds a Donor
 * document to the "all_donors" collection, then reads one fixed AllServices document into a
 * Service. That Service goes back to the caller as a result, or opens AllServicesActivity when the
 * screen was launched from the home screen. Cancel, up and a second back press each finish the
 * screen with a result.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.PropertyStatusAdapter;
import com.torlarix.dataobject.Donor;
import com.torlarix.dataobject.Plot;
import com.torlarix.dataobject.Service;
import com.torlarix.helper.StemsPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are views bound in onCreate; the remaining ones carry the mode, the caller's screen,
 * a counter for condition names and the back press count across callbacks.
 */
public class DonorRegistrationActivity extends BaseActivity {


    private Button saveButton;
    private EditText age;

    private TextView altrMobile;
    private TextView bloodGroup;
    private TextView donorType;

    /**
     * Set from the "screen" extra; only the value "home_screen" changes what happens after a
     * successful donation.
     */
    private String screen;

    private TextView condition;
    private EditText hospital;
    private PropertyStatusAdapter propertyAdapter;
    private List<Plot> plotList;
    private RecyclerView propertyRecyclerView;
    /**
     * Insert position for condition names, set to 0 before each query and raised once per
     * document, so names keep the query's order.
     */
    private int optCNT;
    private EditText patientName;
    private TextView ageTxt;
    /**
     * Counts back presses and is never lowered, so after the first press every later press closes
     * the screen.
     */
    int backButtonCount=0;
    private TextView hintDesc;
    private ImageView hintClose;
    private TextView headerText;
    /**
     * Mode key from the "subCatID" extra; onCreate and the save path compare it with "DONATE" and
     * "REQUEST", the condition query filters on it, and onBackPressed returns it as the "flag"
     * extra.
     */
    private String subCatId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donor_enrolment_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=(TextView)toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        // Both extras are read before the views are set up, because subCatId decides below which
        // rows are shown.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            subCatId = bundle.getString("subCatID");
            screen = bundle.getString("screen");
        }

        donorType=(TextView)findViewById(R.id.donor_type_val);
        donorType.setOnClickListener(this);

        age=(EditText) findViewById(R.id.age_txt_val);

        bloodGroup=(TextView)findViewById(R.id.blood_grp_val);
        bloodGroup.setOnClickListener(this);

        altrMobile=(TextView)findViewById(R.id.number_val);

        saveButton=(Button) findViewById(R.id.save_button2);
        saveButton.setOnClickListener(this);

        //Request
        patientName=(EditText)findViewById(R.id.patient_name_val);

        condition=(TextView)findViewById(R.id.patient_condition_txt);
        condition.setOnClickListener(this);
        hospital=(EditText)findViewById(R.id.hospital_val);
        hintDesc=(TextView)findViewById(R.id.enroll_des_text);
        hintClose=(ImageView)findViewById(R.id.cancel_button);

        condition.setOnClickListener(this);
        findViewById(R.id.cancel_button2).setOnClickListener(this);
        // The hint close button only hides the hint panel; unlike cancel_button2 it does not end
        // the screen.
        findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hide the message
                        findViewById(R.id.hint_layout).setVisibility(View.GONE);
                    }
                });

        //Heading text declaration based on flag


        if(subCatId.equals("DONATE")){
            headerText.setText("Donor Enrolment");
            hintDesc.setText("Enroll as a blood donor and help the needy people");
            findViewById(R.id.patient_name_txt).setVisibility(View.GONE);
            findViewById(R.id.patient_name_val).setVisibility(View.GONE);
            findViewById(R.id.patient_condition).setVisibility(View.GONE);
            findViewById(R.id.patient_condition_txt).setVisibility(View.GONE);
            findViewById(R.id.hospital_val).setVisibility(View.GONE);
            findViewById(R.id.hospital_txt).setVisibility(View.GONE);
        }
        else if(subCatId.equals("REQUEST")){
            hintDesc.setText("Request your blood need, we will try to help as early as possible");
            headerText.setText("Request for blood");
            ageTxt=(TextView)findViewById(R.id.age_txt);
            ageTxt.setText("Age");
            findViewById(R.id.donor_type_val).setVisibility(View.GONE);
            findViewById(R.id.donor_type).setVisibility(View.GONE);
            findViewById(R.id.patient_name_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.patient_name_val).setVisibility(View.VISIBLE);
            findViewById(R.id.patient_condition).setVisibility(View.VISIBLE);
            findViewById(R.id.patient_condition_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.hospital_val).setVisibility(View.VISIBLE);
            findViewById(R.id.hospital_txt).setVisibility(View.VISIBLE);

            //FontType Declaration
            setFontType(R.id.patient_condition,R.id.patient_condition_txt,R.id.hospital_txt,R.id.hospital_val,R.id.patient_name_txt,R.id.patient_name_val);
        }

        //FontType Declaration
        setFontType(R.id.enroll_text,R.id.enroll_des_text, R.id.country_code, R.id.cancel_button2, R.id.save_button2, R.id.number_val, R.id.mob_number_text,R.id.donor_type_val,R.id.donor_type,R.id.age_txt_val,R.id.age_txt,R.id.blood_grp_val,R.id.blood_grp_txt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FirebaseFirestore mdb=null;
        switch(v.getId()){

            case R.id.donor_type_val:
                mdb=FirebaseFirestore.getInstance();
                List<String> donorLists=new ArrayList<>();

                // The options come from fixed fields option1 to option7 of one settings document;
                // Firestore returns null for an absent field, so such a slot becomes a null entry.
                // The dialog opens even when the read fails, then with an empty list.
                mdb.document("/Settings/Dependent Types").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                donorLists.add(task.getResult().getString("option1"));
                donorLists.add(task.getResult().getString("option2"));
                donorLists.add(task.getResult().getString("option3"));
                donorLists.add(task.getResult().getString("option4"));
                donorLists.add(task.getResult().getString("option5"));
                donorLists.add(task.getResult().getString("option6"));
                donorLists.add(task.getResult().getString("option7"));
                    }
                    getDialog(donorLists,donorType,"Donor Type");
                });
        break;

            case R.id.blood_grp_val:
               mdb=FirebaseFirestore.getInstance();
               List<String> bloodLists=new ArrayList<>();

               // Same pattern as donor type, with eight fields option1 to option8 read from the
               // blood group settings document.
               mdb.document("/Settings/blood_groups").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                bloodLists.add(task.getResult().getString("option1"));
                bloodLists.add(task.getResult().getString("option2"));
                bloodLists.add(task.getResult().getString("option3"));
                bloodLists.add(task.getResult().getString("option4"));
                bloodLists.add(task.getResult().getString("option5"));
                bloodLists.add(task.getResult().getString("option6"));
                bloodLists.add(task.getResult().getString("option7"));
                bloodLists.add(task.getResult().getString("option8"));
                    }
                    getDialog(bloodLists,bloodGroup,"Blood Group");
                });

        break;

            case R.id.patient_condition_txt:
                mdb=FirebaseFirestore.getInstance();
                optCNT=0;
                List<String> conditionLists=new ArrayList<>();

                // Condition names come from every app_dropdown_settings document whose
                // sub_categoryID equals the current mode and whose dropdown_name is
                // patient_conditions; with no match or a failed query the dialog still opens,
                // empty.
                mdb.collection("app_dropdown_settings").whereEqualTo("sub_categoryID",subCatId).whereEqualTo("dropdown_name","patient_conditions").get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for (DocumentSnapshot querySnapshot : task.getResult().getDocuments()) {
                    // Inserting at optCNT, which equals the list size at each step, appends; three
                    // documents fill positions 0, 1 and 2.
                    conditionLists.add(optCNT,querySnapshot.getString("name"));
                    optCNT++;
                }
            }
            getDialog(conditionLists,condition,"Patient Condition");
        });
        break;

            case R.id.cancel_button2:
        // Cancel reports flag DONATE with RESULT_CANCELED whichever mode the form is in.
        Intent intent = new Intent();
        intent.putExtra("flag", "DONATE");
        setResult(RESULT_CANCELED, intent);
        finish();
        break;

            case R.id.save_button2:
                FirebaseFirestore instance=FirebaseFirestore.getInstance();
                Donor donor=new Donor();
                if(subCatId.equals("DONATE")){
                    donor.setAction("DONATE");


                    // Each check stops the save at the first empty field and shows its message;
                    // the order is donor type, blood group, alternative mobile, then age.
                    if(!validateTextDetails(donorType, "Select donor type"))
                        break;
                    if(!validateTextDetails(bloodGroup, "Select blood group"))
                        break;
                    if(!validateTextDetails(altrMobile, "Enter alternative mobile number"))
                        break;
                    // Age must be from 18 to 50 inclusive: 17 and 51 are rejected, 18 and 50 pass.
                    // An empty field is caught by the first test, so parseInt is not reached on
                    // it.
                    if(age.getText().toString().equals("") || Integer.parseInt(age.getText().toString())<18 || Integer.parseInt(age.getText().toString())>50) {
                        setSnackBarValidation("We are sorry, age limit should be 18 to 50 only");
                        break;
                    }

                        donor.setDonorType(donorType.getText().toString());
                        donor.setBloodGroup(bloodGroup.getText().toString());
                        // The stored alternative number is the entered digits with "+91" put in
                        // front; the user's own number comes from StemsPreferences.
                        donor.setAltMobile("+91" + altrMobile.getText().toString());
                        donor.setMobileNumber(StemsPreferences.getMobileNumber());
                        donor.setAge(Integer.parseInt(age.getText().toString()));
                     // Before adding, looks for an all_donors entry with the same stored mobile
                     // number and the same donor type; a hit shows the already enrolled message
                     // and nothing is written. A failed lookup also falls through to the add.
                     instance.collection("all_donors").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("donorType", donorType.getText().toString()).get()
                            .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult().size() > 0) {
                            setSnackBarValidation("Sorry your " + donorType.getText().toString() + " already enrolled");
                        } else {
                            instance.collection("all_donors").add(donor).addOnCompleteListener(task1 -> {
                                if (task1.isSuccessful()) {
                                    // After the donor is added, one fixed AllServices document is
                                    // read to build the Service that leaves this screen; if that
                                    // read fails the screen stays open with no message.
                                    instance.document("/AllServices/147831000000141003").get().addOnCompleteListener(task2 -> {
                                        if (task2.isSuccessful()) {
                                            Service service2 = new Service();
                                            // serviceID is read as a string from the document and
                                            // parsed to the int id here.
                                            service2.setId(Integer.parseInt(task2.getResult().getString("serviceID")));

                                            service2.setName(task2.getResult().getString("ServiceName"));
                                            service2.setDescription(task2.getResult().getString("Description"));
                                            // Image and ID are copied only when the document has a
                                            // Header_Image field at all.
                                            if (task2.getResult().contains("Header_Image")) {
                                                service2.setImage(task2.getResult().getString("Header_Image"));
                                                service2.setZohoID(task2.getResult().getString("ID"));
                                            }
                                            // From the home screen the service list is opened
                                            // directly with FLAG_ACTIVITY_CLEAR_TOP, which brings
                                            // an existing AllServicesActivity forward and closes
                                            // the activities above it; otherwise the Service goes
                                            // back as a RESULT_CANCELED result with flag DONATE.
                                            // Both paths end with finish().
                                            if(screen!=null && screen.equals("home_screen")){
                                                Intent resultIntent = new Intent(getApplicationContext(), AllServicesActivity.class);
                                                resultIntent.putExtra("service", service2);
                                                resultIntent.putExtra("flag", "DONATE");
                                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(resultIntent);
                                            }else{
                                            Intent resultIntent = new Intent();
                                            Log.d("Service::",service2.getDescription());
                                            resultIntent.putExtra("service", service2);
                                            resultIntent.putExtra("flag", "DONATE");
                                            setResult(RESULT_CANCELED, resultIntent);}
                                            finish();
                                        }
                                    });
                                } else {
                                    setSnackBarValidation("Something went wrong, please try again");
                                }

                            });
                        }
                    });
                }else if(subCatId.equals("REQUEST")){
                    // Request checks run in the order patient name, blood group, alternative
                    // mobile, condition, hospital, then age.
                    donor.setAction("REQUEST");
                    if(!validateTextDetails(patientName, "Enter patient name"))
                        break;
                    if(!validateTextDetails(bloodGroup, "Select blood group"))
                        break;
                    if(!validateTextDetails(altrMobile, "Enter alternative mobile number"))
                        break;
                    if(!validateTextDetails(condition, "Enter patient condition"))
                        break;
                    if(!validateTextDetails(hospital, "Enter hospital name"))
                        break;

                    // Only an upper limit applies here: empty or above 110 is rejected, so 110
                    // passes and 111 does not, and 0 passes.
                    if(age.getText().toString().equals("") || Integer.parseInt(age.getText().toString())>110){
                        setSnackBarValidation("Please enter age limit below 110 years");
                        break;
                    }


                        donor.setName(patientName.getText().toString());
                        donor.setBloodGroup(bloodGroup.getText().toString());
                        donor.setAltMobile("+91" + altrMobile.getText().toString());
                        donor.setMobileNumber(StemsPreferences.getMobileNumber());
                        donor.setAge(Integer.parseInt(age.getText().toString()));
                        donor.setCondition(condition.getText().toString());
                        donor.setHospital(hospital.getText().toString());



                    // A request is added straight away, with no lookup for an earlier entry as the
                    // donate path makes.
                    instance.collection("all_donors").add(donor).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {

                            instance.document("/AllServices/147831000000141003").get().addOnCompleteListener(task1 -> {
                                if(task1.isSuccessful()){
                                    Service service = new Service();
                                    service.setId(Integer.parseInt(task1.getResult().getString("serviceID")));
                                    service.setName(task1.getResult().getString("ServiceName"));
                                    service.setDescription(task1.getResult().getString("Description"));
                                    // Unlike the donate path, this tests the value: anything but
                                    // an empty string passes, including a missing field read as
                                    // null.
                                    if (!"".equals(task1.getResult().getString("Header_Image"))) {
                                        service.setImage(task1.getResult().getString("Header_Image"));
                                        service.setZohoID(task1.getResult().getString("ID"));
                                    }
                                    Log.d("Service::",service.getDescription());
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("service", service);
                                    resultIntent.putExtra("flag", "REQUEST");
                                    // The Service leaves with RESULT_CANCELED and flag REQUEST,
                                    // the same result code a plain cancel uses, so the extras are
                                    // what differ.
                                    setResult(RESULT_CANCELED, resultIntent);
                                    finish();
                                }
                            });
                        } else {
                            setSnackBarValidation("Something went wrong, please try again");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up returns RESULT_OK with no extras, while cancel and back return
                // RESULT_CANCELED with a flag.
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){
        // The first press only shows the toast and raises the counter; the second and any later
        // press finishes with RESULT_CANCELED and the current mode as flag.
        if(backButtonCount >= 1)
        {
            Intent intent = new Intent();
            intent.putExtra("flag", subCatId);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        else{
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
