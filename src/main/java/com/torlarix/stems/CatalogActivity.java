/*
 * Lists the signed-in user's Firestore records in one of three modes chosen by intent extras:
 * expert service listings, supplier product listings, or quotations. onCreate reads the extras,
 * prepares a vertical list and a three-column grid, and starts one query. Each query's completion
 * listener builds value objects, wraps them in an adapter and registers this activity for delete
 * callbacks. The add button either opens GroceriesActivity with mode-specific extras or opens a
 * bottom dialog whose picker fields fetch their options from Firestore and whose save writes a new
 * quotation. Deletes remove the Firestore document by its stored path first, then drop the item
 * from the in-memory list behind the adapter.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.CatalogAdapter;
import com.torlarix.adapter.QuotationListAdapter;
import com.torlarix.adapter.StatusAdapter;
import com.torlarix.dataobject.Catalog;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.QuotationVO;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both adapters' listener interfaces, so this one instance receives onDeleteItem from
 * catalog rows and onDeleteQuotation from quotation rows. View clicks come through onClick, which
 * overrides the BaseActivity version and calls it first.
 */
public class CatalogActivity extends BaseActivity implements CatalogAdapter.OnItemClickListener, QuotationListAdapter.OnItemClickListener {

    private Toolbar toolbar;
    private TextView headerText;
    /**
     * Filled from intent extras in onCreate; the mode branches call equals on serviceType and
     * option, so the launching intent must supply them for those branches to run.
     */
    private String  serviceType, zRoleID, option;
    /**
     * Bound only inside addService, from the quotation dialog; the dialog-field cases of onClick
     * and the save case read them, so addService must run before any of those clicks.
     */
    private TextView headerTxt, productVal, qtyVal, wgtVal, paymentTerms, rateValPerUOM, expDelDate, supDate, hintText, statusTxt;
    private EditText rateVal;
    private RecyclerView catalogRecyclerView, statusRecycler;
    /**
     * catalogs holds supplier products and catalogs1 holds expert services; onDeleteItem picks the
     * list to shrink from each Catalog's type.
     */
    private List<Catalog> catalogs, catalogs1;
    private CatalogAdapter catalogAdapter;
    /**
     * Replaced with a new adapter each time quotations load or a quotation is saved;
     * onDeleteQuotation reads from whichever instance is current.
     */
    private QuotationListAdapter quotationListAdapter;
    private StatusAdapter statusAdapter;
    private Button addCatalog;
    /**
     * The most recently built quotation dialog; save and cancel both dismiss this reference.
     */
    private Dialog addDialog ;
    /**
     * Created with the activity and shared by getQuotations, the save handler and
     * onDeleteQuotation; rows are appended or removed in place, never cleared.
     */
    private List<QuotationVO> quotationsList = new ArrayList<>();
    Catalog catalog;
    /**
     * Read with Bundle.getInt, so it is 0 when the extra is absent; it filters supplier products
     * and is copied onto every quotation.
     */
    private int serviceID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the refer_friends_list layout; refer_list becomes the catalog or
        // quotation list and default_layout is the empty-state panel.
        setContentView(R.layout.refer_friends_list);

        toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);

        headerText.setTextSize(14);
        headerText.setText("My Catalog");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        findViewById(R.id.add_catalog_layout).setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            serviceType = extras.getString("type");
            option = extras.getString("option");
            zRoleID = extras.getString("zRoleID");
            serviceID = extras.getInt("serviceID");
        }

        Log.d("serviceType",serviceType);
        catalogRecyclerView = findViewById(R.id.refer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        catalogRecyclerView.setLayoutManager(layoutManager);

        statusRecycler = findViewById(R.id.status_list);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(),3);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        statusRecycler.setLayoutManager(layoutManager1);

        addCatalog = findViewById(R.id.add_to_catalog);
        // Both the surrounding layout and the button route to onClick, where they share one case,
        // so tapping either area behaves the same.
        findViewById(R.id.add_catalog_layout).setOnClickListener(this);
        addCatalog.setOnClickListener(this);

        statusRecycler.setVisibility(View.VISIBLE);

        hintText = findViewById(R.id.default_text);

        Log.d("serviceID", String.valueOf(serviceID));
        // Without a network only the snack bar is shown and no query starts, so the list stays
        // empty.
        if(HttpUtils.IsNetwork(getApplicationContext())) {
            // Branch order matters: expert always loads services, whatever option says; supplier
            // loads products only with option "Catalog"; the last branch checks only option. For
            // example, type "supplier" with option "Quotations" fails the first two tests and
            // reaches getQuotations. A combination matching none of them loads nothing.
            if(serviceType.equals("expert")){
                addCatalog.setText("Add a service");
                hintText.setText("Sorry, No services to show");
                loadCatalogs(serviceType);
            }
            else if(serviceType.equals("supplier") && option.equals("Catalog")) {
                headerText.setText("My Catalog");
                hintText.setText("Sorry, No products to show");
                loadProductListed();
            }
            else if(option.equals("Quotations")){
                addCatalog.setText("Add a Quotation");
                headerText.setText("My Quotations");
                hintText.setText("Sorry, No quotations to show");
                getQuotations();
            }
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.add_to_catalog, R.id.default_text);
    }

    /**
     * Fetches every quotation with the saved mobile number and maps each field by name onto a
     * QuotationVO. The document path goes into refID so onDeleteQuotation can later delete that
     * exact document. serviceID comes from this activity, not from the stored document.
     */
    private void getQuotations() {
        FirebaseFirestore.getInstance().collection("quotations")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .get().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                if (!task.getResult().isEmpty()) {
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                        QuotationVO quotation = new QuotationVO();
                        quotation.setProductName(snapshot.getString("productName"));
                        quotation.setPaymentTerms(snapshot.getString("paymentTerms"));
                        quotation.setUom(snapshot.getString("uom"));
                        quotation.setRatePerUOM(snapshot.getString("ratePerUOM"));
                        quotation.setOfferPrice(snapshot.getString("offerPrice"));
                        quotation.setQtyOffered(snapshot.getString("qtyOffered"));
                        quotation.setExpectedDelDate(snapshot.getString("expectedDelDate"));
                        quotation.setqStatus(snapshot.getString("qStatus"));
                        quotation.setRefID(snapshot.getReference().getPath());
                        quotation.setServiceID(serviceID);
                        // Appends to the shared list without clearing it first, so rows added by
                        // the save handler and by this load end up in the same list.
                        quotationsList.add(quotation);
                    }
                }
            }
            // Runs whether or not the query succeeded; a failed or empty query leaves the list
            // empty and reveals the empty-state panel instead of an adapter.
            if (quotationsList != null && quotationsList.size() > 0) {
                quotationListAdapter = new QuotationListAdapter(getApplicationContext(), quotationsList);
                catalogRecyclerView.setAdapter(quotationListAdapter);
                quotationListAdapter.setOnItemClickListener1(this);
                findViewById(R.id.default_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads supplier product listings matching both the saved mobile number and the serviceId
     * passed in the intent. Each becomes a Catalog typed "suppliers", which onDeleteItem later
     * uses to pick catalogs over catalogs1.
     */
    private void loadProductListed() {
        catalogs = new ArrayList<>();
        catalogs.clear();
        FirebaseFirestore.getInstance().collection("Suppliers")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("serviceId", serviceID)
                .get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().size() > 0) {
                for(DocumentSnapshot snapshot : task.getResult().getDocuments()){
                    Catalog catalog = new Catalog();
                    catalog.setCategory(snapshot.getString("serviceCategory"));
                    // Joins the integer and the units with no separator: 50 and "kg" give "50kg".
                    // If minSupplyQty is absent, the Integer is null and Java string concatenation
                    // yields "null" followed by the units.
                    catalog.setSupplyQty(snapshot.get("minSupplyQty", Integer.class) + snapshot.getString("units"));
                    catalog.setType("suppliers");
                    // Adds a unit suffix, so "10" is shown as "10 KMs"; the expert loader stores
                    // serviceLimit without it.
                    catalog.setServiceRange(snapshot.getString("serviceLimit") + " KMs");
                    catalog.setProduct(snapshot.getString("subCategory"));
                    catalog.setPincode(snapshot.getString("pincode"));
                    catalog.setContactNo(snapshot.getString("altrMobile"));
                    // The full document path is kept so the delete confirmation can address this
                    // document directly.
                    catalog.setRefID(snapshot.getReference().getPath());
                    catalogs.add(catalog);
                }
                // Inside the success branch the query had at least one document, so the list is
                // non-empty here; the empty-state panel is shown only from the else branch.
                if (catalogs != null && catalogs.size() > 0) {
                    catalogAdapter = new CatalogAdapter(getApplicationContext() , catalogs);
                    catalogRecyclerView.setAdapter(catalogAdapter);
                    catalogAdapter.setOnItemClickListener1(this);
                }
            }else {
                findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads expert service listings matching the saved mobile number and the zRoleID from the
     * intent. Each becomes a Catalog typed "expert", which routes its deletion to catalogs1.
     */
    private void loadCatalogs(String type) {
        catalogs1 = new ArrayList<>();
        catalogs1.clear();
        FirebaseFirestore.getInstance().collection("services_providers_listings")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("zRoleID", zRoleID)
                .get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for(DocumentSnapshot snapshot : task.getResult().getDocuments()){
                    Catalog catalog = new Catalog();
                    catalog.setServiceName(snapshot.getString("servicesOffered"));
                    catalog.setType("expert");
                    catalog.setServiceRange(snapshot.getString("serviceLimit"));
                    catalog.setContactNo(snapshot.getString("alt_mobile"));
                    catalog.setPincode(snapshot.getString("pinCode"));
                    catalog.setProduct(snapshot.getString("subCategory"));
                    catalog.setCategory(snapshot.getString("categoryID"));
                    // Combines price and time frame with a space: minPrice 500 and timeFrame "per
                    // hour" give "500 per hour".
                    catalog.setOfferPrice(snapshot.get("minPrice", Integer.class) + " " +
                            snapshot.getString("timeFrame"));
                    catalog.setRefID(snapshot.getReference().getPath());
                    catalogs1.add(catalog);
                }
                if (catalogs1 != null && catalogs1.size() > 0) {
                    catalogAdapter = new CatalogAdapter(getApplicationContext() , catalogs1);
                    catalogRecyclerView.setAdapter(catalogAdapter);
                    catalogAdapter.setOnItemClickListener1(this);
                }
            }else {
                findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * options and keyValueVOS are created fresh on every click and captured by the Firestore
     * callbacks, so each picker fills its own list and repeated taps never pile up earlier
     * entries.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        List<String> options = new ArrayList<>();
        List<KeyValueVO> keyValueVOS = new ArrayList<>();

        switch (view.getId()) {
            case R.id.add_catalog_layout:
            case R.id.add_to_catalog:
                // The supplier catalog mode forwards serviceID as "id"; the expert catalog mode
                // below sends a fixed id and a different service_type. Quotation mode for
                // suppliers opens the in-place dialog instead of starting a new screen.
                if(serviceType.equals("supplier") && option.equals("Catalog")){
                    Intent intent1 = new Intent(getApplicationContext(), GroceriesActivity.class);
                    intent1.putExtra("id", serviceID);
                    intent1.putExtra("zRoleID", zRoleID);
                    intent1.putExtra("service_type", "Products catalog");
                    intent1.putExtra("type", "supplier");
                    startActivity(intent1);
                } else if(serviceType.equals("expert") && option.equals("Catalog")){
                    Intent intent1 = new Intent(getApplicationContext(), GroceriesActivity.class);
                    intent1.putExtra("id", 9);
                    intent1.putExtra("service_type", "maintainance_works");
                    intent1.putExtra("zRoleID", zRoleID);
                    intent1.putExtra("type", "expert");
                    startActivity(intent1);
                } else if(option.equals("Quotations") && serviceType.equals("supplier")){
                    addService();
                } else {
                    setSnackBarValidation("Implementation yet to done");
                }
                break;

            // Reads three payment options from one settings document and then opens the picker
            // either way; on a failed read the picker opens with an empty list.
            case R.id.select_payment_val: {
                firebaseFirestore.document("/Settings/payment_terms").get()
                        .addOnCompleteListener(task -> {
                            if(task.isSuccessful()){
                                options.add(task.getResult().getString("option1"));
                                options.add(task.getResult().getString("option2"));
                                options.add(task.getResult().getString("option3"));
                            }
                            getDialog(options, paymentTerms, "Select Payment Type");
                        });
            }
            break;

            // Same five weight options as the weight_txt case, but the chosen value goes to
            // rateValPerUOM, the select_weight_type view, rather than wgtVal.
            case R.id.select_weight_type: {
                firebaseFirestore.document("/Settings/weight_parameters").get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                options.add(task.getResult().getString("option1"));
                                options.add(task.getResult().getString("option2"));
                                options.add(task.getResult().getString("option3"));
                                options.add(task.getResult().getString("option4"));
                                options.add(task.getResult().getString("option5"));
                            }
                            getDialog(options, rateValPerUOM, "Weight");
                        });
            }
            break;

            // Builds ID and description pairs from ServicesAvailable documents whose nested
            // masterService.display_value matches the given string, then hands them to
            // getDialogForID with productVal as the target view.
            case R.id.product_val: {
                firebaseFirestore.collection("ServicesAvailable")
                        .whereEqualTo("masterService.display_value", "Groceries & Provisions")
                        .get().addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        if(!task.getResult().isEmpty()) {
                            for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                                KeyValueVO keyValueVO = new KeyValueVO();
                                keyValueVO.setDescription(snapshot.getString("serviceName"));
                                keyValueVO.setID(snapshot.getString("ID"));
                                keyValueVOS.add(keyValueVO);
                            }
                        }
                    }
                    getDialogForID(keyValueVOS, productVal, getString(R.string.select_product));
                });
            }
            break;

            case R.id.weight_txt: {
                firebaseFirestore.document("/Settings/weight_parameters").get()
                        .addOnCompleteListener(task -> {
                            if(task.isSuccessful()){
                                options.add(task.getResult().getString("option1"));
                                options.add(task.getResult().getString("option2"));
                                options.add(task.getResult().getString("option3"));
                                options.add(task.getResult().getString("option4"));
                                options.add(task.getResult().getString("option5"));
                            }
                            getDialog(options, wgtVal, "Weight");
                        });
            }
            break;

            // Saves a quotation from the dialog. The validation chain short-circuits in order
            // product, date, rate, quantity, payment terms, so only the first missing field is
            // reported. The unit and rate-per-unit fields are copied but not validated.
            case R.id.save_button2 : {

                if(productVal.getText().toString() != null){
                    QuotationVO quotation = new QuotationVO();
                    quotation.setMemZID(StemsPreferences.getZohoID());
                    if(validateTextDetails1(productVal, "Select a product") &&
                            validateTextDetails1(expDelDate, "Select expected delivery date") &&
                            validateTextDetails1(rateVal, "Enter your offer rate") &&
                            validateTextDetails1(qtyVal, "Enter quantity to supply") &&
                            validateTextDetails1(paymentTerms, "Select your payment type")) {
                        quotation.setExpectedDelDate(expDelDate.getText().toString());
                        quotation.setMobileNumber(StemsPreferences.getMobileNumber());
                        quotation.setProductZID(z_product_ID);
                        quotation.setOfferPrice(rateVal.getText().toString());
                        quotation.setQtyOffered(qtyVal.getText().toString());
                        quotation.setUom(wgtVal.getText().toString());
                        quotation.setRatePerUOM(rateValPerUOM.getText().toString());
                        quotation.setPaymentTerms(paymentTerms.getText().toString());
                        quotation.setProductName(productVal.getText().toString());
                        // Every new quotation starts with status "Open".
                        quotation.setqStatus("Open");
                        quotation.setServiceID(serviceID);

                        // Firestore maps the QuotationVO's properties into a new auto-ID document.
                        // Only on success is the dialog dismissed and the row added, so a failed
                        // write leaves the dialog open with its inputs.
                        firebaseFirestore.collection("quotations").add(quotation)
                                .addOnCompleteListener(task -> {
                                    if(task.isSuccessful()) {
                                        // Stores the new document's path so the row can be deleted
                                        // in this session without reloading.
                                        quotation.setRefID(task.getResult().getPath());
                                        addDialog.dismiss();
                                        quotationsList.add(quotation);
                                        // A new adapter over the same shared list replaces the old
                                        // one, and the empty-state panel is hidden because the
                                        // list now has at least this row.
                                        quotationListAdapter = new QuotationListAdapter(getApplicationContext(), quotationsList);
                                        catalogRecyclerView.setAdapter(quotationListAdapter);
                                        quotationListAdapter.notifyDataSetChanged();
                                        quotationListAdapter.setOnItemClickListener1(this);
                                        findViewById(R.id.default_layout).setVisibility(View.GONE);
                                    }
                                });
                    }
                }


            }
            break;

            case R.id.cancel_button2 : {
                addDialog.dismiss();
            }
            break;
        }
    }

    /**
     * Builds the bottom-anchored, full-width quotation dialog and binds the field references that
     * onClick reads. It creates a new Dialog on each call and stores it in addDialog.
     */
    private void addService() {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The content view is set before the window attributes are copied, so the width and height
        // applied below act on the window that holds this layout.
        addDialog.setContentView(R.layout.add_quotation_layout);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lWindowParams);

        addDialog.findViewById(R.id.cancel_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.save_button2).setOnClickListener(this);
        // The anonymous listener set further down on the same view replaces this one, because a
        // view keeps only its last click listener; tapping the header therefore dismisses the
        // dialog.
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);

        headerTxt = addDialog.findViewById(R.id.header_text);
        headerTxt.setText("Select the product,quantity and price which you are willing to supply");

        qtyVal = addDialog.findViewById(R.id.qty_val_txt);
        wgtVal = addDialog.findViewById(R.id.weight_txt);
        productVal = addDialog.findViewById(R.id.product_val);
        paymentTerms = addDialog.findViewById(R.id.select_payment_val);
        expDelDate = addDialog.findViewById(R.id.date_text);
        rateVal = addDialog.findViewById(R.id.rate_val_txt);
        // The select_weight_type view is bound to rateValPerUOM, and the matching onClick case
        // writes a weight option into it.
        rateValPerUOM = addDialog.findViewById(R.id.select_weight_type);

        // Product, payment and weight pickers go through this activity's onClick; the date field
        // uses its own listener to open getDateDialog.
        productVal.setOnClickListener(this);
        paymentTerms.setOnClickListener(this);
        wgtVal.setOnClickListener(this);

        addDialog.findViewById(R.id.header_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.dismiss();
            }
        });

        expDelDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateDialog(expDelDate);
            }
        });


        rateValPerUOM.setOnClickListener(this);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.qty_val_txt), addDialog.findViewById(R.id.product_txt),
                addDialog.findViewById(R.id.select_weight_type), addDialog.findViewById(R.id.product_val),
                addDialog.findViewById(R.id.save_button2), addDialog.findViewById(R.id.cancel_button2),
                addDialog.findViewById(R.id.header_text), addDialog.findViewById(R.id.weight_txt),
                addDialog.findViewById(R.id.date_text), addDialog.findViewById(R.id.select_payment_val),
                addDialog.findViewById(R.id.payment_terms_txt), addDialog.findViewById(R.id.rate_val_txt),
                addDialog.findViewById(R.id.offer_price_txt), addDialog.findViewById(R.id.date_time_title),
                addDialog.findViewById(R.id.offer_price_txt), addDialog.findViewById(R.id.qty_val_txt),
                addDialog.findViewById(R.id.qty_offer_txt));

        addDialog.show();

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

    /**
     * Counts back presses: the first shows a toast and increments, and any press after that
     * finishes the activity. The counter is never reset, so one early press arms every later one.
     */
    int backButtonCount = 0;

    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    /**
     * Reads the Catalog at the tapped position before asking for confirmation, so the item deleted
     * is the one shown when the row was tapped. The confirm button deletes the Firestore document
     * by its stored path.
     */
    @Override
    public void onDeleteItem(int position) {
        Catalog catalog = catalogAdapter.getItem(position);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.logout_allert_layout);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lWindowParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView heading = dialog.findViewById(R.id.heading);
        TextView desc_text = dialog.findViewById(R.id.desc_text);
        desc_text.setVisibility(View.VISIBLE);
        heading.setText("Delete Entry");
        desc_text.setText("Are you sure you want to delete the entry?");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading), dialog.findViewById(R.id.desc_text));
        Button noOk = dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(dialog.findViewById(R.id.order_confirm));
        noOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseFirestore.getInstance().document(catalog.getRefID()).delete()
                        .addOnCompleteListener(task -> {
                            if(task.isSuccessful()){
                                Log.d("Donor entry", "REMOVED");
                                // Type "expert" is set only by loadCatalogs, so every other
                                // Catalog belongs to catalogs, the list filled by
                                // loadProductListed.
                                if(catalog.getType().equals("expert")){
                                    catalogs1.remove(catalog);
                                } else {
                                    catalogs.remove(catalog);
                                }
                                // The adapter was built over the same list object that was just
                                // shrunk, so a full refresh is enough to drop the row.
                                catalogAdapter.notifyDataSetChanged();
                            }
                        });
                // Dismisses right after starting the delete, without waiting for the result; on
                // failure the row simply stays.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes at once, without a confirmation dialog. The position is the index at click time, and
     * the quotation read there is removed from the local list only after the server confirms.
     */
    @Override
    public void onDeleteQuotation(int position) {
        Log.d("Onclick", "Clicked");
        QuotationVO quotation = quotationListAdapter.getQuotation(position);
        FirebaseFirestore.getInstance().document(quotation.getRefID()).delete().addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                Log.d("Quotation", "Deleted");
                // Removes the instance read at click time, matched by List.remove(Object) through
                // equals, rather than by index, so a position that has shifted meanwhile cannot
                // remove the wrong row.
                quotationsList.remove(quotation);
                quotationListAdapter.notifyDataSetChanged();
            }
        });

    }
}
