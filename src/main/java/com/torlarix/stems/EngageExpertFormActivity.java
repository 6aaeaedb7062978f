/*
 * Collects a technician request (service type, name, phone, location, locality and problem
 * description) on a shared coaching form layout and adds it to the MaintenanceService Firestore
 * collection. onCreate relabels and trims the layout, wires the two pickers and the confirm
 * button, and, when the network is up, runs loadPickLists inside a StemsAsyncTask. The pickers
 * store the chosen ids in service_id and area_id, which post_maintenance_form copies into the
 * saved object along with the field texts. The screen finishes only when the save reports Success.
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
import com.torlarix.dataobject.MaintenanceService;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.List;

public class EngageExpertFormActivity extends BaseActivity {

    private TextView serviceTypeVal;
    private TextView serviceTypeText;
    private EditText nameVal;
    private EditText numberVal;
    private TextView locationVal;
    private EditText descriptionVal;
    private TextView confirmBtn;
    TextView headerText;

    int serviceid;
    String serviceName;
    public int area_id;
    public int service_id;
    private TextView requestDescText;
    private EditText localityVal;
    SaveResult saveResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);

        // The name extra becomes the toolbar title set just below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("name");
            serviceid=bundle.getInt("serviceid");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        serviceTypeVal = (TextView) findViewById(R.id.sport_type_val);
        serviceTypeText = (TextView) findViewById(R.id.sport_type_text);
        requestDescText = (TextView) findViewById(R.id.request_description_text);

        // The shared layout's sport type and request description labels are renamed and its
        // experience row is hidden, as this form does not ask for experience.
        serviceTypeText.setText("Technician Required For");
        requestDescText.setText("Problem Description");

        nameVal = (EditText) findViewById(R.id.name_val);
        numberVal = (EditText) findViewById(R.id.number_val);
        locationVal = (TextView) findViewById(R.id.location_val);
        localityVal=(EditText) findViewById(R.id.locality_val);
        descriptionVal = (EditText) findViewById(R.id.request_desc_val);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        findViewById(R.id.experience_text).setVisibility(View.GONE);
        findViewById(R.id.experience_val).setVisibility(View.GONE);

        // Both pickers open on the inherited lists subServicesList and areasList as they stand at
        // tap time.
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

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check stops at the first empty field and shows its message; the phone
                // number is checked last, then its length.
                if (!validateTextDetails(nameVal, "Enter Name"))
                    return;
                if (!validateTextDetails(serviceTypeVal, "Enter Service Type"))
                    return;
                if (!validateTextDetails(locationVal, "Enter Location"))
                    return;
                if (!validateTextDetails(descriptionVal, "Enter Service Description"))
                    return;
                if (!validateTextDetails(localityVal, "Enter Locality"))
                    return;
                if (!validateTextDetails(numberVal, "Enter Phone Number"))
                    return;

                // Only a lower bound on length applies: 9 characters are rejected, while 10 or
                // more pass, e.g. 12.
                if (numberVal.length() < 10) {
                    setSnackBarValidation("Mobile number should be 10 digits");
                } else {
                    post_maintenance_form();
                }
            }
        });

        // Pick lists load only when the network is available; otherwise networkSnackBarForGet is
        // shown and the pickers open on whatever the lists already hold.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            getServices();
        } else {
            networkSnackBarForGet();
        }

        //Font Type
        setFontType(R.id.service_type_text, R.id.service_type_val, R.id.name_text, R.id.name_val, R.id.description_text, R.id.description_val, R.id.number_text, R.id.number_val, R.id.location_text, R.id.location_val, R.id.locality_text, R.id.locality_val, R.id.confirm_btn, R.id.service_type_text, R.id.sport_type_val, R.id.sport_type_text, R.id.request_description_text, R.id.request_desc_val);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void getServices() {
        StemsAsyncTask async = new StemsAsyncTask(EngageExpertFormActivity.this) {
            @Override
            protected void process() {
                loadPickLists();
            }

            @Override
            protected void afterPostExecute() {

            }
        };
        async.execute();
    }

    /**
     * Overrides the base picker so that a pick also records the sub-service id in service_id,
     * which the save sends as serviceId.
     */
    @Override
    void getServicesDialog(final List<SubServices> list, final TextView btn, String text) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        // Window attributes are copied after setContentView, then set to full width and content
        // height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes field = new FontTypes(getApplicationContext());
        TextView textView = (TextView) dialog.findViewById(R.id.heading_text);
        textView.setText(text);
        textView.setTextSize(14);
        field.setTypeface(dialog.findViewById(R.id.heading_text));
        final ListView dialogList = (ListView) dialog.findViewById(R.id.dialogListView);
        final DialogServicesAdapter dialogAdapter = new DialogServicesAdapter(getApplicationContext(), list);
        dialogList.setAdapter(dialogAdapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                btn.setText(dialogAdapter.getItem(i).getName());
                service_id = dialogAdapter.getItem(i).getId();

                // cancel() closes the dialog once the text and the id are set.
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * Receives the chosen area; its id is sent as localityId on save, while the location text is
     * sent separately.
     */
    @Override
    void onAreaPicked(Areas area) {
        area_id = area.getId();
    }


    private void post_maintenance_form() {
        StemsAsyncTask async = new StemsAsyncTask(EngageExpertFormActivity.this) {
            @Override
            protected void process() {
                // The request is built from the field values at run time. area_id holds the id of
                // the picked location.
                MaintenanceService maintenanceService = new MaintenanceService();
                maintenanceService.setMobileNumber(numberVal.getText().toString());
                maintenanceService.setName(nameVal.getText().toString());
                maintenanceService.setServiceName(serviceTypeVal.getText().toString());
                maintenanceService.setServiceId(service_id);
                maintenanceService.setLocation(locationVal.getText().toString());
                maintenanceService.setLocalityId(area_id);
                maintenanceService.setLocality(localityVal.getText().toString());
                maintenanceService.setServiceDescription(descriptionVal.getText().toString());
                // awaitResult turns the Firestore add task into the SaveResult that
                // afterPostExecute reads.
                saveResult = awaitResult(FirebaseFirestore.getInstance().collection("MaintenanceService").add(maintenanceService));
            }

            @Override
            protected void afterPostExecute() {
                try {
                    // Only an error message equal to "Success" counts as saved: the message is
                    // shown, the keyboard hidden and the screen finished. Any other message,
                    // including null, is shown and the form stays filled.
                    if (saveResult.getErrorMessage() != null && saveResult.getErrorMessage().equals("Success")) {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(EngageExpertFormActivity.this);
                        finish();
                    } else {
                        setSnackBarValidation(saveResult.getErrorMessage());
                        hideKeyBoard(EngageExpertFormActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        async.execute();
    }


}
