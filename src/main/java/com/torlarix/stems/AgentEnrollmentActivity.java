/*
 * Lets a user enroll as an expert offering a service or as a supplier offering a product in one
 * category, chosen by the "type" extra. On start it reads Firestore settings for the category to
 * set the labels and to show or hide the optional rows. Entering a 6-digit pin code triggers a
 * postal lookup that stores locality, district and state, and the service-range picker builds its
 * choices from those values. Picking a product or variant first checks Firestore for an existing
 * enrollment under the same mobile number, and only then stores the picked ID. Save validates the
 * fields, writes an Expert or SupplierEnrolls document, and opens CatalogActivity.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogKeyValueAdapter;
import com.torlarix.adapter.DialogListingAdapter;
import com.torlarix.dataobject.Expert;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.SupplierEnrolls;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.helper.StemsTextWatcher;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling, validation, snackbars, fonts, keyboard hiding and the getDialog/getDialogForID
 * pickers are not defined here and come from the superclass chain.
 */
public class AgentEnrollmentActivity extends BaseActivity {

    TextView productVal, timeFrame, serviceText, headerText, submit_txt, serviceTxt;
    private EditText rateVal;
    EditText locationVal, contact_name;
    String serviceName;
    String categoryID;
    TextView rangeVal;
    private TextView unitOFmeasure, productTxt;
    /**
     * Created once in onCreate and used only by the pin-code lookup.
     */
    private RequestQueue mRequestQueue;
    private EditText qtyVal;
    EditText minSupplyQty,pin_code,contactNo;
    private TextView summary_des_text;
    private TextView hintTxt;
    /**
     * Null until an expert picks a variant that is not already listed under their number; copied
     * into the Expert record at save.
     */
    private String serviceZID;
    /**
     * Together with state and district, null until a pin lookup succeeds; each successful lookup
     * overwrites all three from the first post office returned.
     */
    private String locality;
    private String state;
    private String district;
    /**
     * Expected to be "supplier" or "expert"; any other value leaves the product picker and save
     * without a matching branch.
     */
    private String type;
    /**
     * Bundle.getInt yields 0 when the extra is absent.
     */
    private int serviceID;
    /**
     * Replaced by a fresh object on every click, so a supplier record never carries values from an
     * earlier save attempt.
     */
    private SupplierEnrolls supEnroll;
    /**
     * Set only when a supplier picks a product they have not already enrolled, and written to the
     * Suppliers record at save.
     */
    private String subCatID;

    private String zRoleID;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.agent_enroll_layout);

        mRequestQueue = Volley.newRequestQueue(AgentEnrollmentActivity.this);

        // Without extras every field read here stays null or 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("name");
            categoryID = bundle.getString("categoryID");
            type = bundle.getString("type");
            serviceID = bundle.getInt("serviceID");
            zRoleID = bundle.getString("zRoleID");
        }

        Log.d("serviceID ", String.valueOf(serviceID));
        Log.d("type ",type);

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);

        headerText = toolbar.findViewById(R.id.heading);
        productVal = findViewById(R.id.product_val);
        // Each clickable view uses the activity itself as its listener, and onClick dispatches on
        // the view id.
        productVal.setOnClickListener(this);
        qtyVal = findViewById(R.id.qty_val_txt);
        headerText.setText(serviceName);
        hintTxt = findViewById(R.id.enroll_des_text);
        pin_code = findViewById(R.id.pincode_val);
        unitOFmeasure = findViewById(R.id.weight_txt);
        unitOFmeasure.setOnClickListener(this);
        contact_name = findViewById(R.id.name_val);
        contactNo = findViewById(R.id.number_val);
        submit_txt = findViewById(R.id.save_button2);
        productTxt = findViewById(R.id.product_txt);
        timeFrame = findViewById(R.id.select_weight_type);
        timeFrame.setOnClickListener(this);
        rangeVal = findViewById(R.id.range_val);
        rangeVal.setOnClickListener(this);
        rateVal = findViewById(R.id.rate_val_txt);
        serviceTxt = findViewById(R.id.service_text);
        summary_des_text = findViewById(R.id.summary_des_text);

        findViewById(R.id.save_button2).setOnClickListener(this);
        submit_txt.setOnClickListener(this);
        findViewById(R.id.cancel_button2).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);

        setSupportActionBar(toolbar);

        // The Firestore query runs asynchronously, so the layout's default labels and visibility
        // show until it returns.
        loadTitles();

        // The watcher fires on every edit but starts a lookup only when the text is exactly 6
        // characters long, for example when the sixth digit is typed or when a longer entry is
        // trimmed back to six.
        pin_code.addTextChangedListener(new StemsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 6) {
                    getDataFromPinCode(pin_code.getText().toString());
                    hideKeyBoard(AgentEnrollmentActivity.this);
                }
            }
        });

        // The up arrow is handled in onOptionsItemSelected, which closes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);
        headerText.setTextSize(14);
        setFontType(R.id.enroll_des_text,R.id.enroll_text);
        setFontType(R.id.offer_price_txt,R.id.rate_val_txt,R.id.select_weight_type);
        setFontType(R.id.service_range_txt,R.id.range_val);
        setFontType(R.id.product_txt,R.id.product_val);
        setFontType(R.id.mob_number_text,R.id.number_val,R.id.country_code);
        setFontType(R.id.summary_des_text,R.id.summary_text,R.id.weight_txt,R.id.qty_val_txt,R.id.service_text,R.id.qty_offer_txt,R.id.pincode_val,
                R.id.pincode_txt,R.id.cancel_button2,R.id.name_text,R.id.name_val,R.id.number_text,R.id.number_val,R.id.location_text,
                R.id.location_val,R.id.save_button2);

    }

    /**
     * Matches vendor_settings documents whose Vendor_Sub_Category.display_value equals categoryID
     * and uses only the first match. Its optional fields replace the hint, the section title and
     * the product hint. For non-suppliers, the string flags rate_flag, msq_flag and service_flag
     * reveal the rate, minimum-quantity and service-range rows.
     */
    private void loadTitles() {

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Default hint, kept unless the settings document has a hintText field.
        hintTxt.setText("Select sub category from " + serviceName + " list");

        db.collection("vendor_settings").whereEqualTo("Vendor_Sub_Category.display_value", categoryID).get().addOnCompleteListener(task1 ->{
            // The size check guards the get(0) calls below against an empty result.
            if (task1.isSuccessful() && task1.getResult().size() > 0) {
                if (task1.getResult().getDocuments().get(0).contains("hintText"))
                    hintTxt.setText(task1.getResult().getDocuments().get(0).getString("hintText"));
                if (task1.getResult().getDocuments().get(0).contains("text_header_title"))
                    productTxt.setText(task1.getResult().getDocuments().get(0).getString("text_header_title"));
                if (task1.getResult().getDocuments().get(0).contains("text_header_hint"))
                    productVal.setHint(task1.getResult().getDocuments().get(0).getString("text_header_hint"));

                if(type.equals("supplier")){
                    headerText.setText("Product Details");
                    findViewById(R.id.weight_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.qty_val_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.qty_offer_txt).setVisibility(View.VISIBLE);
                }
                else {
                    headerText.setText("Service Details");
                    // Comparing with the literal "true" first means a missing field (null) simply
                    // leaves the rows hidden.
                    if("true".equals(task1.getResult().getDocuments().get(0).getString("rate_flag"))){
                        findViewById(R.id.rate_val_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_weight_type).setVisibility(View.VISIBLE);
                        findViewById(R.id.offer_price_txt).setVisibility(View.VISIBLE);
                    }
                    if("true".equals(task1.getResult().getDocuments().get(0).getString("msq_flag"))){
                        findViewById(R.id.weight_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.qty_val_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.qty_offer_txt).setVisibility(View.VISIBLE);
                    }
                    if("true".equals(task1.getResult().getDocuments().get(0).getString("service_flag"))){
                        findViewById(R.id.service_range_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.range_val).setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs whether or not the query succeeded or matched, so a supplier always sees the
            // quantity, unit and service-range rows even with no settings document.
            if(type.equals("supplier")){
                headerText.setText("Product Details");
                findViewById(R.id.weight_txt).setVisibility(View.VISIBLE);
                findViewById(R.id.qty_val_txt).setVisibility(View.VISIBLE);
                findViewById(R.id.qty_offer_txt).setVisibility(View.VISIBLE);
                findViewById(R.id.service_range_txt).setVisibility(View.VISIBLE);
                findViewById(R.id.range_val).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills district, state and locality from a public postal pin-code lookup service; the range
     * picker reads them later.
     */
    private void getDataFromPinCode(String pinCode) {

        // Clearing the Volley cache makes a repeated lookup of the same pin go to the network
        // instead of returning a cached reply.
        mRequestQueue.getCache().clear();

        String mUrl = "http://www.postalpincode.in/api/pincode/" + pinCode;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, mUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // If PostOffice is absent, getJSONArray throws JSONException and the catch
                        // below runs.
                        if (response != null) {
                            try {
                                JSONArray PostOffice = response.getJSONArray("PostOffice");
                                // An empty array or a Status of "Error" stores nothing, so earlier
                                // lookup values, if any, remain.
                                if (PostOffice.length() > 0 && !response.getString("Status").equals("Error")) {
                                    JSONObject postof = PostOffice.getJSONObject(0);
                                    district = postof.getString("District");
                                    state = postof.getString("State");
                                    // The post office's Name becomes the locality used for the
                                    // "Area" range choice.
                                    locality = postof.getString("Name");
                                    postof.getString("Country");

                                    Log.d("Data..", "Details of pin code is : \nDistrict is : " + district + "\nState : " + state + "\nLocality : " + locality);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Clearing the field fires the watcher with length 0, so no new
                                // lookup starts.
                                setSnackBarValidation("Pin code is not valid");
                                pin_code.setText("");
                            }
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show a toast; the pin text and stored
                        // location fields are left as they were.
                        Toast.makeText(AgentEnrollmentActivity.this, "Pin code is not valid.", Toast.LENGTH_SHORT).show();
                    }
                });
        mRequestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The base handler runs first. The two lists are created fresh on each click and captured by
     * the asynchronous callbacks below, so each dialog shows only that query's results.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        List<KeyValueVO> list = new ArrayList<>();
        List<String> rangeList = new ArrayList<>();

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        supEnroll = new SupplierEnrolls();

        switch (v.getId()) {

            // The product list comes from a different collection depending on type. The dialog
            // opens even when the query fails or is empty, and then it shows no items.
            case R.id.product_val:

                if (type.equals("supplier")) {

                    // Suppliers choose from ProductDetails matched on Categories.ID, with
                    // Product_Name as the label and ID as the key.
                    db.collection("ProductDetails").whereEqualTo("Categories.ID", categoryID).get().addOnCompleteListener(task1 -> {
                        if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                            for (DocumentSnapshot document : task1.getResult().getDocuments()) {
                                KeyValueVO vo = new KeyValueVO();
                                vo.setDescription(document.getString("Product_Name"));
                                vo.setID(document.getString("ID"));
                                list.add(vo);
                            }
                        }
                        getDialogByID(list, productVal, getString(R.string.select_product), type);
                    });
                } else if (this.type.equals("expert")) {

                    // Experts choose from vendor_variants matched on categoryID, and the dialog
                    // title reuses the section title that loadTitles may have replaced.
                    db.collection("vendor_variants").whereEqualTo("categoryID", categoryID).get().addOnCompleteListener(task1 -> {
                        if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                            for (DocumentSnapshot document : task1.getResult().getDocuments()) {
                                KeyValueVO vo = new KeyValueVO();
                                vo.setDescription(document.getString("name"));
                                vo.setID(document.getString("ID"));
                                list.add(vo);
                            }
                        }
                        getDialogByID(list, productVal, productTxt.getText().toString(), type);
                    });
                }
                break;
            // Only hides the hint panel; the form is untouched.
            case R.id.cancel_button:

                findViewById(R.id.hint_layout).setVisibility(View.GONE);
                break;

            case R.id.save_button2:
                // The save button is disabled for one second to absorb double taps and is
                // re-enabled by the delayed runnable whatever the save outcome.
                v.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);

                db = FirebaseFirestore.getInstance();

                // The validations short-circuit in order, so only the first empty field's message
                // is shown.
                if (type.equals("expert")) {

                    if (validateTextDetails(productVal, "Add your " + productTxt.getText().toString())
                            &&  validateTextDetails(contactNo,"Enter your contact number")
                            &&  validateTextDetails(pin_code,"Enter pincode")
                            &&  validateTextDetails(rangeVal,"Enter your service Range"))
                    {

                        Expert expert = new Expert();

                        expert.setMobileNumber(StemsPreferences.getMobileNumber());
                        expert.setPinCode(pin_code.getText().toString());
                        expert.setAlt_mobile(contactNo.getText().toString());
                        expert.setCategory_name("expert");
                        expert.setStatus("Active");
                        expert.setServiceLimit(rangeVal.getText().toString());
                        // Rate is optional: an empty field skips it, "1200" stores 1200, and
                        // "12.5" fails parseInt and aborts the save with a message.
                        if (!rateVal.getText().toString().equals("")) {
                            try {
                                expert.setMinPrice(Integer.parseInt(rateVal.getText().toString()));
                            } catch (NumberFormatException e) {
                                setSnackBarValidation("Enter a whole number for rate");
                                return;
                            }
                        }
                        expert.setSubCategory(productVal.getText().toString());
                        expert.setServicesOffered(serviceName);
                        // serviceZID and the three location fields may still be null if no variant
                        // was accepted or no lookup succeeded.
                        expert.setServiceZID(serviceZID);
                        expert.setDistrict(district);
                        expert.setState(state);
                        expert.setLocality(locality);
                        expert.setTimeFrame(timeFrame.getText().toString());
                        expert.setLocality_range("Dummy");
                        expert.setCategoryID(categoryID);
                        expert.setzRoleID(zRoleID);
                        expert.setName(StemsPreferences.getUserProfileGiven().getFirstName() + " " + StemsPreferences.getUserProfileGiven().getLastName());
                        expert.setImage(StemsPreferences.getUserProfileGiven().getImage());

                        // add() creates a document with a generated id. Only success is handled:
                        // it clears activities above CatalogActivity, opens it in expert mode and
                        // closes this screen.
                        db.collection("services_providers_listings").add(expert).addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Intent intent = new Intent(getApplicationContext(), CatalogActivity.class);
                                intent.putExtra("type", "expert");
                                intent.putExtra("option", "Catalog");
                                intent.putExtra("zRoleID", zRoleID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                }

                // A separate check rather than an else, but the type cannot match both branches.
                if (type.equals("supplier")) {
                    // Supplier saves also require a supply quantity, checked before contact, pin
                    // and range.
                    if(validateTextDetails(productVal,"Add your product details")
                            &&  validateTextDetails(qtyVal,"Enter supply quantity")
                            &&  validateTextDetails(contactNo,"Enter your contact number")
                            &&  validateTextDetails(pin_code,"Enter pincode")
                            &&  validateTextDetails(rangeVal,"Enter your service Range"))
                    {
                        supEnroll.setMobileNumber(StemsPreferences.getMobileNumber());
                        supEnroll.setZohoID(StemsPreferences.getZohoID());
                        supEnroll.setPincode(pin_code.getText().toString());
                        supEnroll.setServiceCategory(serviceName);
                        supEnroll.setSubCategory(productVal.getText().toString());
                        supEnroll.setAction("ADD");
                        // The zServiceID field receives the zRoleID extra.
                        supEnroll.setzServiceID(zRoleID);
                        supEnroll.setServiceId(serviceID);
                        supEnroll.setServiceLimit(rangeVal.getText().toString());
                        supEnroll.setUnits(unitOFmeasure.getText().toString());
                        try {
                            // Quantity must parse as a whole number, so "50" stores 50, while
                            // "fifty" or an empty string aborts the save with a message.
                            supEnroll.setMinSupplyQty(Integer.parseInt(qtyVal.getText().toString()));
                        } catch (NumberFormatException e) {
                            setSnackBarValidation("Enter a valid supply quantity");
                            return;
                        }
                        supEnroll.setAltrMobile(contactNo.getText().toString());
                        supEnroll.setSubCatID(subCatID);

                        db.collection("Suppliers").add(supEnroll).addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // The role preference is set to Supplier before navigating, and
                                // the intent also carries serviceID.
                                StemsPreferences.setRole("Supplier");
                                Intent intent = new Intent(getApplicationContext(), CatalogActivity.class);
                                intent.putExtra("type", "supplier");
                                intent.putExtra("option", "Catalog");
                                intent.putExtra("zRoleID", zRoleID);
                                intent.putExtra("serviceID", serviceID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();


                            }
                        });
                    }
                }


                break;

            // Leaves without saving anything.
            case R.id.cancel_button2:
                finish();
                break;

            case R.id.select_weight_type:
                db = FirebaseFirestore.getInstance();
                // The three duration choices come from fields option1 to option3 of
                // Settings/time_durations. A missing field adds a null entry, and a failed read
                // opens an empty dialog.
                db.document("/Settings/time_durations").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        rangeList.add(task.getResult().getString("option1"));
                        rangeList.add(task.getResult().getString("option2"));
                        rangeList.add(task.getResult().getString("option3"));
                    }
                    getDialog(rangeList, timeFrame, "Duration");
                });
                break;

            case R.id.range_val:

                // The choices come from whatever the last pin lookup stored. If no lookup has
                // completed, the picker does not open.
                if (validateTextDetails(pin_code, "Please enter pincode first")) {
                    // With a stored lookup of locality "Central", district "North" and state
                    // "East", the choices are "Central Area", "North Local" and "East State".
                    if (pin_code.getText().toString().length() == 6) {
                        if (locality == null) {
                            setSnackBarValidation("Pincode details not loaded yet");
                            // break exits the switch, so no dialog opens.
                            break;
                        }
                        rangeList.add(locality + " Area");
                        rangeList.add(district + " Local");
                        rangeList.add(state + " State");
                        getDialogForRange(rangeList, rangeVal, "Choose your service range");
                    } else {
                        setSnackBarValidation("Pincode should be 6 digits");
                    }
                }
                break;

            // Units can be chosen only after a product or service is picked. The list comes from
            // unit_of_measures matched on categoryID, with uom as the label.
            case R.id.weight_txt:

                Log.d("Category ID",categoryID);
                if (validateTextDetails(productVal, "Select " + serviceName + " name for weight")) {

                    db.collection("unit_of_measures").whereEqualTo("categoryID", categoryID).get().addOnCompleteListener(task1 -> {
                        if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                            for (DocumentSnapshot document : task1.getResult().getDocuments()) {
                                KeyValueVO vo = new KeyValueVO();
                                vo.setDescription(document.getString("uom"));
                                vo.setID(document.getString("ID"));
                                list.add(vo);
                            }
                        }
                        getDialogForID(list, unitOFmeasure, getString(R.string.select_weight));
                    });
                }
                break;
        }
    }

    /**
     * Shows a bottom-anchored list of plain strings; a tap copies the chosen string into btn and
     * closes the dialog, with no other state changed.
     */
    void getDialogForRange(final List<String> list, final TextView btn, String string) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // The animation style is set on the window attributes before the content is attached.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        dialog.setContentView(R.layout.locations_dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // After the content view is set, the current window attributes are copied and re-applied
        // with full width and wrap-content height.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        ((TextView) dialog.findViewById(R.id.heading_text)).setText(string);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogListingAdapter dialogListingAdapter = new DialogListingAdapter(getApplicationContext(), list);
        listView.setAdapter(dialogListingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view1,
                                    int position, long id) {
                btn.setText(dialogListingAdapter.getItem(position));
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Same bottom dialog as getDialogForRange, but for key/value items. A tap does not accept the
     * item directly: it first queries for an existing listing under the user's mobile number with
     * the same ID. The type parameter selects the collection and key field used for that check.
     */
    void getDialogByID(final List<KeyValueVO> list, final TextView btn, String string, String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.setContentView(R.layout.locations_dialog_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        ((TextView) dialog.findViewById(R.id.heading_text)).setText(string);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogKeyValueAdapter dialogListingAdapter = new DialogKeyValueAdapter(getApplicationContext(), list);
        listView.setAdapter(dialogListingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view1,
                                    int position, long id) {

                // The dialog closes at once, and btn updates only later when the duplicate check
                // returns.
                dialog.cancel();
                FirebaseFirestore db = FirebaseFirestore.getInstance();

                if (type.equals("expert")) {

                    db.collection("services_providers_listings").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("serviceZID", dialogListingAdapter.getItem(position).getID()).get().addOnCompleteListener(task -> {
                        // A failed query also reaches the else branch, so the pick is accepted
                        // when the check cannot run.
                        if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            setSnackBarValidation("Service already added");
                        } else {
                            btn.setText(dialogListingAdapter.getItem(position).getDescription());
                            // Recorded so the expert save can store which variant was chosen.
                            serviceZID = dialogListingAdapter.getItem(position).getID();
                            Log.d("Service ID", dialogListingAdapter.getItem(position).getID());
                        }
                    });

                } else if (type.equals("supplier")) {

                    // Suppliers are checked against Suppliers documents with the same mobileNumber
                    // and subCatID.
                    db.collection("Suppliers").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("subCatID", dialogListingAdapter.getItem(position).getID()).get().addOnCompleteListener(task -> {
                        if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            setSnackBarValidation("Product already added");
                        } else {
                            btn.setText(dialogListingAdapter.getItem(position).getDescription());
                            // Recorded so the supplier save stores the product's ID alongside its
                            // name.
                            subCatID = dialogListingAdapter.getItem(position).getID();
                        }
                    });

                }
            }
        });
        dialog.show();
    }

}
