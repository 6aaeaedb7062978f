/*
 * Shows an enrollment form for offering a service and writes one ExpertEnrolls document to
 * Firestore when the fields pass validation. onCreate reads the service name for the toolbar from
 * the launching intent, relabels the layout and wires three listeners: the service-type and
 * location fields open pick dialogs, and the confirm button runs the validation chain. The service
 * dialog stores the picked id in service_id and the onAreaPicked hook stores area_id.
 * post_expert_form later reads both ids with the current field text. On a "Success" result the
 * activity closes, and on any other result the message is shown and the form stays open.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogServicesAdapter;
import com.torlarix.dataobject.Areas;
import com.torlarix.dataobject.ExpertEnrolls;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.List;

public class ExpertEnrollmentFormActivity extends BaseActivity {
    /**
     * Taken from the "serviceid" extra and 0 when the intent carries no extras; the id posted with
     * the form is service_id, not this field.
     */
    public int serviceid;
    String serviceName;
    TextView headerText, serviceTypeVal, locationVal, confirmBtn;
    EditText nameVal, numberVal, descriptionVal;
    TextView serviceTypeText, descriptionTitleText;
    /**
     * Set only when a service is tapped in getServicesDialog, so it is 0 until the user picks one.
     */
    public int service_id;
    /**
     * Set by onAreaPicked and posted as the locality id; 0 until an area is picked.
     */
    private int area_id;
    /**
     * Written by the post task's process() and read by its afterPostExecute(), so the two steps
     * pass the outcome through this field.
     */
    SaveResult saveResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);
        // Extras are optional; without them serviceName stays null and the heading shows no
        // service name.
        Bundle bundle = getIntent().getExtras();


        if (bundle != null) {
            serviceName = bundle.getString("name");
            serviceid = bundle.getInt("serviceid");


        }

        Toolbar toolbar =
                findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        serviceTypeVal = findViewById(R.id.sport_type_val);
        serviceTypeText = findViewById(R.id.sport_type_text);
        descriptionTitleText = findViewById(R.id.request_description_text);
        // The label texts for this form are set in code, replacing whatever the layout gives these
        // views.
        descriptionTitleText.setText("Describe Technical Skills");
        serviceTypeText.setText("Services Offered");
        nameVal = findViewById(R.id.name_val);
        numberVal = findViewById(R.id.number_val);
        locationVal = findViewById(R.id.location_val);
        descriptionVal = findViewById(R.id.request_desc_val);
        confirmBtn = findViewById(R.id.confirm_btn);
        // The experience row is shown for this form; its text is read straight from experience_val
        // at post time and is not validated.
        findViewById(R.id.experience_text).setVisibility(View.VISIBLE);
        findViewById(R.id.experience_val).setVisibility(View.VISIBLE);


        // subServicesList and areasList are BaseActivity fields, and loadPickLists() is called
        // only after these listeners are set, so each tap passes whatever the lists hold at that
        // moment.
        serviceTypeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesDialog(subServicesList, serviceTypeVal, "Choose Your Type Of Service");
            }
        });
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getLocationDialog(areasList, locationVal);
            }
        });
        // Checks run in a fixed order and stop at the first failure, so one message shows at a
        // time: name, service type, location, description, then phone number.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateTextDetails(nameVal, "Enter Name")) {
                    if (validateTextDetails(serviceTypeVal, "Enter Service Type")) {
                        if (validateTextDetails(locationVal, "Enter Location")) {
                            if (validateTextDetails(descriptionVal, "Enter Service Description")) {
                                if (validateTextDetails(numberVal, "Enter Phone Number")) {
                                    // Only a lower bound on the character count: "98765" (5) is
                                    // rejected, while any text of 10 or more characters, such as
                                    // 12 digits, is posted.
                                    if (numberVal.length() < 10) {
                                        setSnackBarValidation("Mobile number should be 10 digits");
                                    } else {
                                        post_expert_form();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Pick lists are requested whether or not the device is online; the check below only adds
        // a snackbar when it is offline.
        loadPickLists();
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }
        setFontType(R.id.service_type_text, R.id.service_type_val, R.id.name_text, R.id.name_val, R.id.number_text, R.id.number_val, R.id.location_text, R.id.location_val, R.id.description_text,
                R.id.description_val, R.id.confirm_btn, R.id.request_desc_val, R.id.request_description_text, R.id.experience_val, R.id.experience_text, R.id.sport_type_text, R.id.sport_type_val);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's Up arrow closes this activity rather than navigating to a parent screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Replaces BaseActivity's picker so that a tap both shows the chosen service name in btn and
     * stores its id in service_id for post_expert_form. The dialog has no title bar, uses the
     * DialogAnimation style and takes the full width with wrapped height.
     */
    @Override
    void getServicesDialog(List<SubServices> servicesArrayList, final TextView btn, String title) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        // The window's current attributes are copied and set back with the new size once the
        // content view is in place.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView venueText = dialog.findViewById(R.id.heading_text);
        venueText.setText(title);
        venueText.setTextSize(14);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogServicesAdapter dialogAdapter = new DialogServicesAdapter(getApplicationContext(), servicesArrayList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap overwrites both the shown name and service_id, so the last pick wins;
                // cancel() then closes the dialog.
                btn.setText(dialogAdapter.getItem(position).getName());
                service_id = dialogAdapter.getItem(position).getId();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * BaseActivity hook that receives an Areas value; only its id is kept, as the locality id sent
     * with the form.
     */
    @Override
    void onAreaPicked(Areas area) {
        area_id = area.getId();
    }

    /**
     * Posts the form through StemsAsyncTask. process() builds an ExpertEnrolls bean from the
     * current field text and adds it to the ExpertEnrolls collection, and afterPostExecute()
     * reports the outcome.
     */
    private void post_expert_form() {

        StemsAsyncTask postTask = new StemsAsyncTask(this) {
            @Override
            protected void process() {

                ExpertEnrolls postBean = new ExpertEnrolls();   //constructing data to be posted
                postBean.setMobileNumber(numberVal.getText().toString());
                postBean.setName(nameVal.getText().toString());
                postBean.setServiceName(serviceTypeVal.getText().toString());
                postBean.setServiceId(service_id);
                postBean.setLocation(locationVal.getText().toString());
                postBean.setLocalityId(area_id);
                // No field holds the experience view, so it is looked up and cast to EditText each
                // time.
                postBean.setExperience(((EditText) findViewById(R.id.experience_val)).getText().toString());
                postBean.setServiceDescription(descriptionVal.getText().toString());
                // saveResult is whatever awaitResult returns for the add task.
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("ExpertEnrolls").add(postBean));


            }

            @Override
            protected void afterPostExecute() {

                try {
                    // Only the exact text "Success" counts: it is shown, the keyboard hidden and
                    // the activity finished. Any other message, including null, is shown while the
                    // form stays open for another try.
                    if (saveResult.getErrorMessage() != null && saveResult.getErrorMessage().equals("Success")) {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(ExpertEnrollmentFormActivity.this);
                        finish();
                    } else {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(ExpertEnrollmentFormActivity.this);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        };

        postTask.execute();

    }

}
