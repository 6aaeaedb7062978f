/*
 * Collects a supplier enrollment form for one service and stores it as a document in the Firestore
 * "Vendors" collection. onCreate reads the service name, type, both service ids and the hint from
 * the launching intent's extras and wires the form. A pin code watcher calls getDataFromPinCode,
 * whose Volley lookup fills the shared district and locality fields that post_supplier_form later
 * copies into the SupplierEnrolls record. The confirm button validates fields in a fixed order
 * before post_supplier_form checks for an existing enrollment and then adds the new one. For types
 * other than "expert", a supplier type picker is shown and filled from a Firestore settings
 * document.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogServicesAdapter;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.SubServices;
import com.torlarix.dataobject.SupplierEnrolls;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.helper.StemsTextWatcher;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollSupplierFormActivity extends BaseActivity {
    private TextView serviceTypeVal;
    private TextView nameVal;
    private TextView numberVal;
    private TextView locationVal;
    private TextView descriptionVal;
    private TextView confirmBtn;
    TextView headerText, hintDes;
    List<SubServices> subServicesList;
    /**
     * service_id is written by the sub-service dialog when an item is picked; it is separate from
     * serviceID, which comes from the intent and is what gets saved.
     */
    public int serviceid, service_id;
    private String serviceName, type, zID;
    private int serviceID;
    /**
     * Written only by the pin code lookup callback and read by post_supplier_form, so their values
     * depend on whether a lookup has finished before confirm is pressed.
     */
    private String district, locality;
    private RequestQueue mRequestQueue;
    private String hint;
    SaveResult saveResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_supplier_layout);
        mRequestQueue = Volley.newRequestQueue(this);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            serviceName = intent.getString("serviceName");
            type = intent.getString("type");
            serviceID = intent.getInt("serviceID");
            hint = intent.getString("hint");
            zID = intent.getString("zID");
        }
        hintDes = findViewById(R.id.enroll_des_text);
        hintDes.setText(hint);
        final Toolbar mActionBarToolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = mActionBarToolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(mActionBarToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        serviceTypeVal = findViewById(R.id.service_type_val1);
        serviceTypeVal.setOnClickListener(this);
        nameVal = findViewById(R.id.name_val);
        numberVal = findViewById(R.id.number_val);
        locationVal = findViewById(R.id.location_val);
        descriptionVal = findViewById(R.id.description_val);
        confirmBtn = findViewById(R.id.confirm_btn);
        // The supplier type row is shown only for non-expert types, and the confirm handler below
        // requires a value only in that same case.
        if (!type.equals("expert")) {
            findViewById(R.id.service_type_text).setVisibility(View.VISIBLE);
            findViewById(R.id.service_type_val1).setVisibility(View.VISIBLE);
        }
        // A complete 6-digit pin code triggers the locality lookup
        locationVal.addTextChangedListener(new StemsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only at exactly six characters, so typing a seventh does not
                // fire it, but deleting back to six fires it again.
                if (s.toString().length() == 6) {
                    getDataFromPinCode(locationVal.getText().toString());
                    hideKeyBoard(EnrollSupplierFormActivity.this);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: firm name, then supplier type
                // for non-expert types, then a non-empty phone, then a length of at least 10. For
                // example, "98765" passes the empty check but fails on its length of 5.
                if (validateTextDetails(nameVal, "Enter your firm name")) {
                    if (serviceTypeVal.getText().toString().isEmpty() && !type.equals("expert")) {
                        setSnackBarValidation("Select supplier type");
                    } else if (validateTextDetails(numberVal, "Enter Phone Number")) {
                        if (numberVal.getText().toString().length() < 10) {
                            setSnackBarValidation("Mobile number should be 10 digits");
                        } else {
                            post_supplier_form();
                        }
                    }
                }
            }
        });
        // The snackbar only warns; the form stays usable without a network.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the hint panel for the rest of this screen's life; nothing here shows it
                // again.
                findViewById(R.id.hint_layout).setVisibility(View.GONE);
            }
        });


        setFontType(R.id.enroll_text, R.id.enroll_des_text, R.id.country_code, R.id.service_type_val1,
                R.id.service_type_text, R.id.service_type_val, R.id.name_text, R.id.name_val, R.id.number_text, R.id.number_val, R.id.location_text, R.id.location_val,
                R.id.description_text, R.id.description_val, R.id.confirm_btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int Id = item.getItemId();

        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (Id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity was registered as the click listener for the supplier type field in onCreate,
     * so taps on that field arrive here after the base handler runs.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Built fresh on each click, so repeated taps never pile up options from earlier reads.
        final List<String> types = new ArrayList<>();

        if (view.getId() == R.id.service_type_val1) {
            FirebaseFirestore.getInstance().document("/Settings/supplier_types").get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    types.add(task.getResult().getString("option1"));
                    types.add(task.getResult().getString("option2"));
                    types.add(task.getResult().getString("option3"));
                    types.add(task.getResult().getString("option4"));
                }

                // A successful read always adds four entries, so "No data found" appears only when
                // the Firestore read fails.
                if (types.size() > 0) {
                    getDialog(types, (TextView) EnrollSupplierFormActivity.this.findViewById(R.id.service_type_val1), "Supplier Type");
                } else {
                    setSnackBarValidation("No data found");
                }
            });

        }
    }

    @Override
    void getServicesDialog(List<SubServices> InfoList, final TextView btn, String heading) {
        final Dialog dialog = new Dialog(EnrollSupplierFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.dialog_layout);
        // After the content view is set, the current window attributes are copied and reapplied
        // with full width and wrapped height, so the earlier setLayout sizing is restated on the
        // final window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView headingText = dialog.findViewById(R.id.heading_text);
        headingText.setText(heading);
        headingText.setTextSize(14);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView v = dialog.findViewById(R.id.dialogListView);
        final DialogServicesAdapter dialogAdapter = new DialogServicesAdapter(getApplicationContext(), InfoList);
        v.setAdapter(dialogAdapter);
        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                btn.setText(dialogAdapter.getItem(position).getName());
                service_id = dialogAdapter.getItem(position).getId();

                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void post_supplier_form() {
        hideKeyBoard(this);
        final SupplierEnrolls supplierEnrolls = new SupplierEnrolls();
        // The alternate number is the typed number with the "+91" prefix, while the main mobile
        // number comes from the stored preference, so "9876543210" is saved as "+919876543210".
        supplierEnrolls.setAltrMobile("+91" + numberVal.getText().toString());
        supplierEnrolls.setMobileNumber(StemsPreferences.getMobileNumber());
        supplierEnrolls.setFirmName(nameVal.getText().toString());
        supplierEnrolls.setServiceName(serviceName);
        Log.d("Service Name", serviceName);
        supplierEnrolls.setSupplierType(serviceTypeVal.getText().toString());
        supplierEnrolls.setAction("ADD");
        supplierEnrolls.setzServiceID(zID);
        supplierEnrolls.setServiceId(serviceID);
        supplierEnrolls.setLocation(locationVal.getText().toString());
        // District and locality stay null unless the latest pin code lookup has succeeded.
        supplierEnrolls.setLocality(locality);
        supplierEnrolls.setDistrict(district);
        supplierEnrolls.setStatus("Active");
        supplierEnrolls.setSupplierType(type);

        FirebaseFirestore instance = FirebaseFirestore.getInstance();
        // Only add the vendor entry if this mobile number is not already enrolled for the service
        instance.collection("Vendors").whereEqualTo("zServiceID", zID).whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                .addOnCompleteListener(task -> {
                    // A failed query falls through to the else branch, so the add is still
                    // attempted; only a successful query with at least one match blocks it.
                    if (task.isSuccessful() && task.getResult().size() > 0) {
                        setSnackBarValidation("Your role added already");
                    } else {
                        instance.collection("Vendors").add(supplierEnrolls).addOnCompleteListener(task1 -> {
                            if (task1.isSuccessful()) {
                                // CLEAR_TOP removes any activities above an existing
                                // SupplierHomeActivity in the task, and finish also closes this
                                // form, so back does not return to it.
                                Intent intent1 = new Intent(getApplicationContext(), SupplierHomeActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                                finish();
                            } else {
                                setSnackBarValidation("Unable to save, please try again");
                            }
                        });
                    }
                });

    }




    /**
     * Asks the postal pin code service for the entered pin and, on a usable answer, stores the
     * first post office's district and name. It runs asynchronously and only updates fields, so
     * the form can be submitted before it finishes.
     */
    private void getDataFromPinCode(final String pin) {

        // This clears the cache of the activity's own queue, which also carries the lookup below.
        mRequestQueue.getCache().clear();
        // Cleared before the request so a value from an earlier pin is never saved with a new one.
        district = null;
        locality = null;

        String url = "http://www.postalpincode.in/api/pincode/" + pin;
        // Json object request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("PostOffice");
                                // When a pin has several post offices, only the first entry's
                                // District and Name are used, and an empty array or a Status of
                                // "Error" leaves both fields null.
                                if (jsonArray.length() > 0) {
                                    if(!response.getString("Status").equals("Error")){
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    district = object.getString("District");
                                    locality = object.getString("Name");}
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(EnrollSupplierFormActivity.this, "Pin code is not valid", Toast.LENGTH_SHORT).show();
                                locationVal.setText("");
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures only show the toast. The entered pin code is
                        // kept and district and locality stay cleared.
                        Toast.makeText(EnrollSupplierFormActivity.this, "Pin code is not valid.", Toast.LENGTH_SHORT).show();
                    }
                });
        mRequestQueue.add(jsObjRequest);
    }
}
