/*
 * Collects a coach enrolment and adds it as a document to the Firestore CoachEnrolls collection.
 * The launching intent supplies the service name used as the title and the service id stored with
 * the record. The sport, qualification and location fields are filled from dialogs fed with
 * subServicesList, qualificationList and areasList. Confirm runs the field checks in a fixed
 * order, then post_coach_form builds the record in process and reports the saved result in
 * afterPostExecute. Picking a sport also records its id in service_id, which is stored as the
 * sport id.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogServicesAdapter;
import com.torlarix.dataobject.Areas;
import com.torlarix.dataobject.CoachEnrolls;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.List;

public class EnrollCoachFormActivity extends BaseActivity {
    /**
     * Taken from the "name" extra and shown as the toolbar title; it stays null when the intent
     * has no extras.
     */
    String serviceName;
    /**
     * Taken from the "serviceid" extra and saved as the enrolment's service id. Bundle.getInt
     * gives 0 when the key is absent.
     */
    int serviceid;
    TextView sportTypeVal;
    EditText nameVal;
    EditText numberVal;
    EditText experienceVal;
    TextView headerText;
    TextView qualificationVal;
    TextView locationVal;
    TextView confirmBtn;
    /**
     * Id of the sport last picked in getServicesDialog, saved as the sport id. It is 0 until a
     * pick is made.
     */
    int service_id;
    /**
     * Written in process and read in afterPostExecute to decide whether the form closes.
     */
    SaveResult saveResult;
    int area_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            serviceName=bundle.getString("name");
            serviceid=bundle.getInt("serviceid");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        sportTypeVal=findViewById(R.id.sport_type_val);
        locationVal=findViewById(R.id.location_val);
        confirmBtn=findViewById(R.id.confirm_btn);
        nameVal=findViewById(R.id.name_val);
        numberVal=findViewById(R.id.number_val);
        experienceVal=findViewById(R.id.experience_val);
        qualificationVal=findViewById(R.id.qualification_val);
        // The shared layout's qualification label and value are made visible here so they can be
        // picked and checked on confirm.
        qualificationVal.setVisibility(View.VISIBLE);
        findViewById(R.id.qualification_text).setVisibility(View.VISIBLE);
        sportTypeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesDialog(subServicesList,sportTypeVal,"Choose Sport Type");
            }
        });
        qualificationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(qualificationList,qualificationVal,"Select  Qualification");
            }
        });
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDialog(areasList, locationVal);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks are nested, so only the first failing field reports its message. The
                // order is name, sport, location, qualification, experience, then phone.
                if(validateTextDetails(nameVal,"Enter Name")){
                    if(validateTextDetails(sportTypeVal,"Enter Sport Type")){
                        if(validateTextDetails(locationVal,"Enter Location")){
                            if(validateTextDetails(qualificationVal,"Enter Enter Qualfication")){
                                if(validateTextDetails(experienceVal,"Enter Enter Experience")){
                                    if(validateTextDetails(numberVal,"Enter Phone Number")){
                                        // Only the length is checked here. "98765" has 5
                                        // characters and shows the snack bar, while 10 or more
                                        // characters go on to submit.
                                        if(numberVal.length()<10){
                                            setSnackBarValidation("Mobile number should be 10 digits");
                                        } else {
                                            post_coach_form();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        loadPickLists();
        // loadPickLists is called before this check either way. Being offline only shows
        // networkSnackBarForGet.
        if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
            networkSnackBarForGet();
        }
        setFontType(R.id.sport_type_text,R.id.sport_type_val,R.id.name_text,R.id.name_val,R.id.experience_text,R.id.experience_val,R.id.number_text,
                R.id.number_val,R.id.location_text,R.id.location_val,R.id.qualification_text,R.id.qualification_val,R.id.confirm_btn,R.id.request_description_text,R.id.request_desc_val);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Up closes the form without setting a result.
        if(id==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds the enrolment to the CoachEnrolls collection. Only the message "Success" closes the
     * form; any other message is shown and the form stays open.
     */
    private void post_coach_form() {
        // The record takes the field texts as they are when process runs, and pairs service_id as
        // the sport id with serviceid as the service id. awaitResult turns the Firestore add into
        // saveResult.
        new StemsAsyncTask(EnrollCoachFormActivity.this) {
            @Override
            protected void process() {
                CoachEnrolls coachEnrolls = new CoachEnrolls();
                coachEnrolls.setName(nameVal.getText().toString());
                coachEnrolls.setMobileNumber(numberVal.getText().toString());
                coachEnrolls.setSportId(service_id);
                coachEnrolls.setServiceId(serviceid);
                coachEnrolls.setLocation(locationVal.getText().toString());
                coachEnrolls.setQualification(qualificationVal.getText().toString());
                coachEnrolls.setExperience(experienceVal.getText().toString());
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("CoachEnrolls").add(coachEnrolls));
            }

            @Override
            protected void afterPostExecute() {
                // The message is shown and the keyboard hidden before the success check, so a
                // successful save still shows its message as the form closes.
                setSnackBarValidation(saveResult.getErrorMessage());
                hideKeyBoard(EnrollCoachFormActivity.this);
                if ("Success".equals(saveResult.getErrorMessage())) {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Overrides the base dialog so that a pick stores the entry's id in service_id as well as
     * writing its name into textView.
     */
    @Override
    void getServicesDialog(List<SubServices> subServicesList, final TextView textView, String heading){
        final Dialog dialog= new Dialog(EnrollCoachFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow()!=null){
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // The dialog spans the full width and wraps its height. The same sizes are applied
            // again below, after setContentView, through a copy of the window attributes.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes=new FontTypes(getApplicationContext());
        TextView headingText=dialog.findViewById(R.id.heading_text);
        headingText.setText(heading);
        headingText.setTextSize(14);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView=dialog.findViewById(R.id.dialogListView);
        final DialogServicesAdapter adapter=new DialogServicesAdapter(getApplicationContext(),subServicesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the row at position 2 writes that SubServices entry's name into
                // the field and its id into service_id, then cancels the dialog.
                textView.setText(adapter.getItem(position).getName());
                service_id=adapter.getItem(position).getId();
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
