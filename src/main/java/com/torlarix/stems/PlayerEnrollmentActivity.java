/*
 * Collects a player enrollment for a sport and saves it to the Firestore "PlayerEnrolls"
 * collection. The header comes from the "name" extra. Sport type and location are picked from
 * dialogs fed by the pick lists that loadPickLists loads. Confirm checks the fields one after
 * another and then runs a StemsAsyncTask that adds a PlayerEnrolls document. The screen closes
 * only when the save result message is "Success". The sport dialog and the save share service_id,
 * which holds the id of the last sport picked.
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

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FirebaseFirestore;

import com.torlarix.adapter.DialogServicesAdapter;
import com.torlarix.dataobject.PlayerEnrolls;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.List;

public class PlayerEnrollmentActivity extends BaseActivity {
    TextView headerText, sportTypeVal, expORageText, locationVal, confirmBtn;
    EditText descriptionVal, expORageVal, ageVal, nameVal, numberVal;
    /**
     * serviceid comes from the intent; service_id is set by the sport dialog and is the id that
     * gets saved.
     */
    int serviceid, service_id, area_id;
    SaveResult saveResult;
    String serviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);
        // Without extras, serviceName stays null and so does the header text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("name");
            serviceid = bundle.getInt("serviceid");
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        sportTypeVal = (TextView) findViewById(R.id.sport_type_val);
        descriptionVal = (EditText) findViewById(R.id.request_desc_val);
        expORageText = (TextView) findViewById(R.id.experience_text);
        // This layout's experience row is relabelled to ask for age.
        expORageText.setText("Age(In Years)");
        expORageVal = (EditText) findViewById(R.id.experience_val);
        locationVal = (TextView) findViewById(R.id.location_val);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        nameVal = (EditText) findViewById(R.id.name_val);
        ageVal = (EditText) findViewById(R.id.age_val);
        numberVal = (EditText) findViewById(R.id.number_val);

        sportTypeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sport list and the area list used below are fields this class does not
                // declare; the dialogs show whatever they hold when tapped.
                getServicesDialog(subServicesList, sportTypeVal, "Choose Sport Type");
            }
        });


        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDialog(areasList, locationVal);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, sport type, location, age, then phone. Any check that
                // fails stops the rest, and only when all pass is the number length tested.
                if (validateTextDetails(nameVal, "Enter Name")) {

                    if (validateTextDetails(sportTypeVal, "Enter Sport Type")) {

                        if (validateTextDetails(locationVal, "Enter Location")) {

                            if (validateTextDetails(ageVal, "Enter Enter Age")) {

                                if (validateTextDetails(numberVal, "Enter Phone Number")) {


                                    // This tests the text length; "987654321" (9 characters) is
                                    // rejected, and 10 or more characters go on to the save.
                                    if (numberVal.length() < 10) {

                                        setSnackBarValidation("Mobile number should be 10 digits");
                                    } else {
                                        post_player_form();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });

        // The pick lists are requested before the network check, which only shows a snackbar and
        // does not stop loading.
        loadPickLists();
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {

            networkSnackBarForGet();
        }

        setFontType(R.id.sport_type_text, R.id.sport_type_val, R.id.name_text, R.id.name_val, R.id.age_text, R.id.age_val,
                R.id.number_text, R.id.number_val, R.id.location_text, R.id.location_val,
                R.id.confirm_btn, R.id.request_description_text, R.id.request_desc_val, R.id.country_code, R.id.experience_text, R.id.experience_val);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Overridden so that a pick also records the item id in service_id.
     */
    @Override
    void getServicesDialog(List<SubServices> subServices, final TextView textView, String dialogTitle) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        // After the content view is set, the window attributes are copied and the size is forced
        // again to full width and content height.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final FontTypes fontTypes = new FontTypes(getApplicationContext());

        TextView headingText = (TextView) dialog.findViewById(R.id.heading_text);
        headingText.setText(dialogTitle);
        headingText.setTextSize(14);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView dialogListView = (ListView) dialog.findViewById(R.id.dialogListView);
        final DialogServicesAdapter dialogAdapter = new DialogServicesAdapter(getApplicationContext(), subServices);
        dialogListView.setAdapter(dialogAdapter);

        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked name fills the field the dialog was opened for, so the sport-type
                // check on confirm sees text.
                textView.setText(dialogAdapter.getItem(i).getName());
                service_id = dialogAdapter.getItem(i).getId();
                // Closes the dialog once a pick is made.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void post_player_form() {
        StemsAsyncTask stemsAsyncTask = new StemsAsyncTask(PlayerEnrollmentActivity.this) {
            @Override
            protected void process() {

                 PlayerEnrolls playerEnrolls = new PlayerEnrolls();
                 playerEnrolls.setMobileNumber(numberVal.getText().toString());
                 playerEnrolls.setName(nameVal.getText().toString());
                 // service_id is the id of the last sport picked, or 0 if none was picked.
                 playerEnrolls.setSportId(service_id);
                 playerEnrolls.setLocation(locationVal.getText().toString());
                 playerEnrolls.setAge(ageVal.getText().toString());
                 // awaitResult waits for the add task to finish and returns its outcome as a
                 // SaveResult, which afterPostExecute then reads.
                 saveResult = awaitResult(FirebaseFirestore.getInstance().collection("PlayerEnrolls").add(playerEnrolls));

            }

            @Override
            protected void afterPostExecute() {
                try {


                    // Only the exact message "Success" closes the form; the null test comes first
                    // so equals is not called on null.
                    if (saveResult.getErrorMessage() != null && saveResult.getErrorMessage().equals("Success")) {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(PlayerEnrollmentActivity.this);
                        finish();

                    } else {
                        // Any other message, or a null one, is shown as a snackbar and the form
                        // stays open for another try.
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(PlayerEnrollmentActivity.this);

                    }


                } catch (Exception e) {
                    // Also catches the case where saveResult is null.
                    e.printStackTrace();
                }
            }

        };

        stemsAsyncTask.execute();
    }


}
