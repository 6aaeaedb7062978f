/*
 * Builds a supplier dashboard that loads the current user's vendor records and their option
 * documents from Firestore into MyServices rows, each holding OptionsVO entries, and shows them in
 * the options recycler. The quotation button first reads a feature-flag document and then opens a
 * bottom dialog whose fields are filled by pickers backed by Settings documents. Saving writes a
 * QuotationVO to the quotations collection and appends it to a list shown in the service recycler.
 * Both recycler adapters call back into this activity, which deletes documents by their stored
 * path or routes option taps to other screens. The dialog view fields and addDialog are assigned
 * only when addService runs, so the dialog click cases depend on it having run first.
 */
package com.torlarix.stems;

import android.app.Activity;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.MyServicesAdapter;
import com.torlarix.adapter.QuotationListAdapter;
import com.torlarix.adapter.SupplierOptionsAdapter;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.MyServices;
import com.torlarix.dataobject.OptionsVO;
import com.torlarix.dataobject.QuotationVO;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both adapters' click interfaces, so quotation deletes, option taps and service
 * deletes all arrive here; clicks inside the quotation dialog reach onClick because addService
 * registers this activity as their listener.
 */
public class SupplierHomeActivity extends BaseActivity implements QuotationListAdapter.OnItemClickListener, MyServicesAdapter.OnItemClickListener{
    private Button addQuotation,newService;
    /**
     * Quotation dialog built by addService and used by onClick's cancel, header and save cases; it
     * stays null until the quote button has opened it once.
     */
    Dialog addDialog;
    /**
     * These views live inside addDialog and are rebound each time addService builds a dialog; the
     * picker cases write chosen values into them and the save case reads their text.
     */
    private TextView qtyVal,wgtVal,supDate,expDelDate,paymentTerms,headerTxt,rateValPerUOM,productVal;
    private EditText rateVal;
    private RecyclerView serviceRecycler, optionsRecycler;
    private QuotationListAdapter quotationListAdapter;
    private MyServicesAdapter myServicesAdapter;
    /**
     * Quotations saved in this session; it backs every QuotationListAdapter created here and
     * shrinks when onDeleteQuotation succeeds.
     */
    private List<QuotationVO> quotationsList = new ArrayList<>();
    private TextView productsList;
    private TextView expertText, nameText, editBtnTxt;
    /**
     * getOptions assigns this during onCreate, which is what lets the product picker case in
     * onClick use it without fetching the instance again.
     */
    FirebaseFirestore db;
    /**
     * Replaced with a new empty list at the start of each getOptions call, then filled by every
     * nested query callback, so rows from all vendor documents accumulate in one list.
     */
    private List<MyServices> myServices;
    private OptionsVO option;
    /**
     * Rebuilt for each option document before filling, so every MyServices row keeps its own list
     * rather than sharing one.
     */
    private List<OptionsVO> optionsVOS;
    private SupplierOptionsAdapter supplierOptionsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        final Toolbar topToolBar = collapsingToolbarLayout.findViewById(R.id.toolbar);
        TextView txtTitle = topToolBar.findViewById(R.id.heading);
        txtTitle.setText("Dashboard");
        txtTitle.setTextSize(14);
        // Installing the toolbar as the action bar with home-as-up enabled makes the back arrow
        // arrive in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(topToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading,R.id.skip_text);
        editBtnTxt = topToolBar.findViewById(R.id.skip_text);
        editBtnTxt.setText("Edit");
        editBtnTxt.setTextSize(14);
        // The Edit label is wired to open the enrollment form with operation set to Edit, but it
        // starts hidden, so its listener fires only once something makes it visible.
        editBtnTxt.setVisibility(View.GONE);
        editBtnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),SupplierEnrollmentFormActivity.class);
                intent.putExtra("operation","Edit");
                startActivity(intent);
            }
        });
        addQuotation = findViewById(R.id.add_quotation);
        newService = findViewById(R.id.new_service);
        fontTypes = new FontTypes(getApplicationContext());
        productsList = findViewById(R.id.contact_text);
        expertText = findViewById(R.id.expert_text);
        nameText = findViewById(R.id.name_text);
        nameText.setText(StemsPreferences.getUserProfileGiven().getFirstName());
        serviceRecycler = findViewById(R.id.service_recycler);
        // Each recycler gets its own LinearLayoutManager, because a layout manager can be attached
        // to only one RecyclerView.
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        serviceRecycler.setLayoutManager(recyclerLayoutManager);
        optionsRecycler = findViewById(R.id.options_recycler);
        LinearLayoutManager recyclerLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        optionsRecycler.setLayoutManager(recyclerLayoutManager1);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Both branches apply the same stems colour, so the toolbar background is
                // identical whether or not the app bar is fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    topToolBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.stems));
                }
                else {
                    topToolBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.stems));
                }

            }
        });
        setFontType(R.id.expert_text,R.id.new_service,R.id.name_text,R.id.details_text,R.id.add_quotation,
                R.id.service_dtl_text,R.id.contact_dtl_text,R.id.contact_text);
        // Starts the vendor options load as soon as the layout is ready; results arrive
        // asynchronously and fill the options recycler when the queries complete.
        getOptions();

       newService.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(getApplicationContext(), SwitchToSupplierActivity.class);
               startActivity(intent);
           }
       });
        addQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quotation dialog opens only while the feature is marked active
                db = FirebaseFirestore.getInstance();
                // Only the first matching functionalities document is consulted; a failed query or
                // no matching document means the tap has no visible effect.
                db.collection("functionalities").whereEqualTo("functionalityType",
                        "addQuotation").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        // Any status other than exactly Active shows that document's description
                        // in a snackbar instead; a document without a status field gives null
                        // here, and calling equals on it throws.
                        if (task.getResult().getDocuments().get(0).getString("status").equals("Active")) {
                            addService();
                        } else {
                            setSnackBarValidation(task.getResult().getDocuments().get(0).
                                    getString("description"));
                        }
                    }
                });
            }
        });
    }
    /**
     * Runs a two-level lookup: Vendors documents matching the stored mobile number, then for each
     * of them a vendor_options query on that document's zServiceID. Every inner callback appends
     * rows and binds a fresh adapter, so the recycler refreshes once per completed inner query.
     * For example, one vendor whose two option documents each carry three option maps yields two
     * rows with three OptionsVO each.
     */
    private void getOptions(){
        myServices = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection("Vendors").whereEqualTo("mobileNumber",StemsPreferences.
                getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().size() > 0) {
              for (DocumentSnapshot d :  task.getResult().getDocuments()) {
                  // The dotted path matches the ID inside the vendor_serivce map against the
                  // vendor document's zServiceID.
                  db.collection("vendor_options").whereEqualTo("vendor_serivce.ID",
                          d.getString("zServiceID")).get().addOnCompleteListener(task1 -> {
                  if (task1.isSuccessful() && !task1.getResult().isEmpty()) {
                      for (DocumentSnapshot d1 : task1.getResult().getDocuments()) {
                          MyServices services1 = new MyServices();
                          services1.setServiceCategory(d1.getString("vendor_serivce.display_value"));
                          services1.setzID(d1.getString("vendor_serivce.ID"));
                          // RefID holds the path of the Vendors document, not of the option
                          // document, so every row built from one vendor shares it; onItemDelete
                          // later deletes by this path.
                          services1.setRefID(d.getReference().getPath().toString());
                          services1.setFirmName(d.getString("firmName"));
                          services1.setAltrNum(d.getString("altrMobile"));
                          services1.setPincode(d.getString("location"));
                          services1.setStatus(d.getString("status"));
                          services1.setProviderType(d.getString("supplierType"));
                          optionsVOS = new ArrayList<>();
                          ArrayList<HashMap<String, String>>
                                  options = (ArrayList<HashMap<String, String>>) d1.get("options");
                          for (HashMap<String, String> map : options) {
                              OptionsVO option = new OptionsVO();
                              // The name produced here is what onItemClickOption compares against
                              // Catalog, Quotations and Reviews, so it must match those words
                              // exactly.
                              option.setName(StringUtils.substringBefore1(String.valueOf(map.get("display_value")),","));
                              // Category comes from the vendor's supplierType, which
                              // onItemClickOption compares with supplier and expert.
                              option.setCategory(String.valueOf(d.getString("supplierType")));
                              option.setzRoleID(String.valueOf(d.getString("zServiceID")));
                              // serviceId is read as an Integer, turned into text and parsed back;
                              // a missing field becomes the text null, which Integer.parseInt
                              // rejects with NumberFormatException.
                              option.setServiceID(Integer.parseInt(String.valueOf(d.get("serviceId",Integer.class))));
                              optionsVOS.add(option);
                          }
                          services1.setOptions(optionsVOS);
                          myServices.add(services1);
                      }
                  }
                  // Skips binding while no rows have been collected, for example when the first
                  // inner query to finish found no documents.
                  if (myServices != null && myServices.size() > 0) {
                      Log.d("Count",String.valueOf(myServices.size()));
                      myServicesAdapter = new MyServicesAdapter(getApplicationContext(), myServices);
                      optionsRecycler.setAdapter(myServicesAdapter);
                      // Registering this activity on each new adapter is what routes option taps
                      // and deletes to onItemClickOption and onItemDelete.
                      myServicesAdapter.setOnItemClickListener1(this);
                  }
              });
              }
            }
        });
    }

    /**
     * Issues two independent queries keyed on the stored mobile number. A Suppliers match reloads
     * the options, and no match hides the quotation and service sections; no
     * services_providers_listings match hides the expert text.
     */
    private void getEnrollmentHistory() {
        db = FirebaseFirestore.getInstance();
        db.collection("Suppliers").whereEqualTo("mobileNumber",StemsPreferences.
                getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                getOptions();
            } else {
                findViewById(R.id.contact_text).setVisibility(View.GONE);
                findViewById(R.id.add_quotation).setVisibility(View.GONE);
                findViewById(R.id.service_recycler).setVisibility(View.GONE);
                 findViewById(R.id.service_dtl_text).setVisibility(View.GONE);
                 findViewById(R.id.divider1).setVisibility(View.GONE);
            }
        });
        db.collection("services_providers_listings").whereEqualTo("mobileNumber",StemsPreferences.
                getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                String servicesOffered = "";
                for (DocumentSnapshot d : task.getResult().getDocuments()) {
                    // Each document appends its servicesOffered and a comma, so two documents
                    // offering A and B give A,B, with a trailing comma.
                    servicesOffered = servicesOffered + d.getString("servicesOffered") + ",";
                }
            } else {
                findViewById(R.id.expert_text).setVisibility(View.GONE);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow returns RESULT_OK to the caller and finishes; finish only schedules the
        // close, so the HomeActivity start that follows still runs.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK);
            finish();
            // For the single fixed number compared here, the user is also sent to HomeActivity
            // with dummyAC set to Y, and CLEAR_TOP closes any activities above an existing
            // HomeActivity in the task.
            if (StemsPreferences.getMobileNumber().equals("+910000000001")) {
                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                intent.putExtra("dummyAC","Y");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared handler for the dialog views that addService registers; the superclass handler runs
     * first for every click. options and productIDList are new on each click and filled only
     * inside the async callbacks, so each picker shows just the values fetched for that tap.
     */
    @Override
    public void onClick(View view) {
       super.onClick(view);

        List<String> options = new ArrayList<>();
        List<KeyValueVO> productIDList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.cancel_button2:
                addDialog.dismiss();
                break;
            case R.id.product_val:
                // Lists ServicesAvailable documents whose masterService.display_value equals the
                // fixed category string, keeping each serviceName with its ID for the picker.
                db.collection("ServicesAvailable").whereEqualTo("masterService.display_value","Groceries & Provisions").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot d : task.getResult().getDocuments()) {
                            KeyValueVO keyValueVO = new KeyValueVO();
                            keyValueVO.setDescription(d.getString("serviceName"));
                            keyValueVO.setID(d.getString("ID"));
                            productIDList.add(keyValueVO);
                        }
                    }
                    // Called outside the success branch, so a failed or empty query still opens
                    // the picker, only with no entries.
                    getDialogForID(productIDList,productVal,getString(R.string.select_product));
                });
                break;
            case R.id.header_text:
                addDialog.dismiss();
                break;
            case R.id.save_button2:
                // Disabling the button before dismissing keeps a repeated tap from starting a
                // second write; both completion branches re-enable it.
                addDialog.findViewById(R.id.save_button2).setEnabled(false);
                addDialog.dismiss();
                // Only the product is checked; every other field is saved as whatever text it
                // holds, including empty strings.
                if (!productVal.getText().toString().isEmpty()) {
                    QuotationVO quotationVO = new QuotationVO();
                    quotationVO.setMemZID(StemsPreferences.getZohoID());
                    quotationVO.setExpectedDelDate(expDelDate.getText().toString());
                    quotationVO.setMobileNumber(StemsPreferences.getMobileNumber());
                    // z_product_ID is a superclass field, not set in this class; its current value
                    // is stored as the quotation's product id.
                    quotationVO.setProductZID(z_product_ID);
                    quotationVO.setOfferPrice(rateVal.getText().toString());
                    quotationVO.setQtyOffered(qtyVal.getText().toString());
                    quotationVO.setUom(wgtVal.getText().toString());
                    quotationVO.setRatePerUOM(rateValPerUOM.getText().toString());
                    quotationVO.setPaymentTerms(paymentTerms.getText().toString());
                    quotationVO.setProductName(productVal.getText().toString());
                    quotationVO.setqStatus("Open");
                    // Firestore generates the document id; on success its path is kept as refID so
                    // that onDeleteQuotation can delete this exact document later.
                    db.collection("quotations").add(quotationVO).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            quotationVO.setRefID(task.getResult().getPath());
                            quotationsList.add(quotationVO);
                            // A new adapter over the same quotationsList is created after each
                            // save, and this activity is registered on it again.
                            quotationListAdapter = new QuotationListAdapter(getApplicationContext(),quotationsList);
                            serviceRecycler.setAdapter(quotationListAdapter);
                            quotationListAdapter.setOnItemClickListener1(this);
                            addDialog.findViewById(R.id.save_button2).setEnabled(true);
                        } else {
                            addDialog.findViewById(R.id.save_button2).setEnabled(true);
                            setSnackBarValidation("Could not save the quotation. Please try again.");
                        }
                    });
                } else {
                    setSnackBarValidation("Please select a product");
                }
                break;
            case R.id.select_payment_val:
                  db = FirebaseFirestore.getInstance();
                // Payment terms come from three fixed fields of one Settings document; a failed
                // read still opens the picker with an empty list, and a missing field adds a null
                // entry.
                db.document("/Settings/payment_terms").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        options.add(task.getResult().getString("option1"));
                        options.add(task.getResult().getString("option2"));
                        options.add(task.getResult().getString("option3"));
                    }
                    getDialog(options,paymentTerms,"Select Payment Type");
                });
                break;
            case R.id.select_weight_type:
                db = FirebaseFirestore.getInstance();
                // Reads the same four weight fields as the weight_txt case; the two cases differ
                // only in the view that receives the choice, rateValPerUOM here and wgtVal there.
                db.document("/Settings/weight_parameters").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        options.add(task.getResult().getString("option1"));
                        options.add(task.getResult().getString("option2"));
                        options.add(task.getResult().getString("option3"));
                        options.add(task.getResult().getString("option4"));
                    }
                    getDialog(options,rateValPerUOM,"Weight");
                });
                break;
            case R.id.weight_txt:
                db = FirebaseFirestore.getInstance();
                db.document("/Settings/weight_parameters").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        options.add(task.getResult().getString("option1"));
                        options.add(task.getResult().getString("option2"));
                        options.add(task.getResult().getString("option3"));
                        options.add(task.getResult().getString("option4"));
                    }
                    getDialog(options,wgtVal,"Weight");
                });
                break;
        }
    }
    /**
     * Builds a new bottom-anchored dialog each time the quote button passes the flag check, and
     * rebinds every dialog view field to it, so values typed into an earlier dialog are not
     * carried over.
     */
    private void addService() {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        addDialog.setContentView(R.layout.add_quotation_layout);
        // Full width and content height are applied a second time through copied window attributes
        // after setContentView, on top of the setLayout call made before it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        addDialog.findViewById(R.id.cancel_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.save_button2).setOnClickListener(this);
        addDialog.findViewById(R.id.header_text).setOnClickListener(this);
        headerTxt =  addDialog.findViewById(R.id.header_text);
        headerTxt.setText("Select the product,quantity and price which you are willing to supply");
        qtyVal = addDialog.findViewById(R.id.qty_val_txt);
        wgtVal = addDialog.findViewById(R.id.weight_txt);
        productVal = addDialog.findViewById(R.id.product_val);
        paymentTerms = addDialog.findViewById(R.id.select_payment_val);
        expDelDate = addDialog.findViewById(R.id.date_text);
        rateVal = addDialog.findViewById(R.id.rate_val_txt);
        rateValPerUOM = addDialog.findViewById(R.id.select_weight_type);
        productVal.setOnClickListener(this);
        paymentTerms.setOnClickListener(this);
        wgtVal.setOnClickListener(this);
        // The delivery date alone uses its own listener, opening getDateDialog on that view
        // instead of going through onClick.
        expDelDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 getDateDialog(expDelDate);
            }
        });
        rateValPerUOM.setOnClickListener(this);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(addDialog.findViewById(R.id.qty_val_txt),addDialog.findViewById(R.id.product_txt),addDialog.findViewById(R.id.select_weight_type),
                addDialog.findViewById(R.id.product_val),addDialog.findViewById(R.id.save_button2),addDialog.findViewById(R.id.cancel_button2),
                addDialog.findViewById(R.id.header_text),addDialog.findViewById(R.id.weight_txt),addDialog.findViewById(R.id.date_text),
                addDialog.findViewById(R.id.select_payment_val),addDialog.findViewById(R.id.payment_terms_txt),addDialog.findViewById(R.id.rate_val_txt),
                addDialog.findViewById(R.id.offer_price_txt),addDialog.findViewById(R.id.date_time_title),addDialog.findViewById(R.id.offer_price_txt),
                addDialog.findViewById(R.id.qty_val_txt),
                addDialog.findViewById(R.id.qty_offer_txt));
        addDialog.show();
    }

/**
 * Counts back presses in this activity; it is never reset in this class.
 */
int backButtonCount=0;
/**
 * The first press shows a toast and raises the count from zero to one; from then on any press
 * finishes the activity.
 */
@Override
    public void onBackPressed() {
        if(backButtonCount >=1)
        {
            finish();
        }
        else
        {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    /**
     * Deletes by the refID recorded when the quotation was saved, then removes the same position
     * from quotationsList and refreshes the adapter; if the delete fails the row stays.
     */
    @Override
    public void onDeleteQuotation(int position) {
        Log.d("Onclick","Clicked");
        QuotationVO quotationVO = new QuotationVO();
        quotationVO = quotationListAdapter.getQuotation(position);
        db = FirebaseFirestore.getInstance();
        db.document(quotationVO.getRefID()).delete().addOnCompleteListener(task -> {
           if (task.isSuccessful()) {
               Log.d("Quotation","Deleted");
               quotationsList.remove(position);
               quotationListAdapter.notifyDataSetChanged();
           }
        });

    }

    /**
     * Routes a tapped option by its name and category: Catalog or Quotations with supplier, or
     * Catalog with expert, open CatalogActivity with matching type and option extras plus zRoleID
     * and serviceID.
     */
    @Override
    public void onItemClickOption(View v, OptionsVO option) {
        this.option = option;
        if (this.option.getName().equals("Catalog") && this.option.getCategory().equals("supplier")){
            Intent intent = new Intent(getApplicationContext(),CatalogActivity.class);
            intent.putExtra("type","supplier");
            intent.putExtra("option","Catalog");
            intent.putExtra("zRoleID",option.getzRoleID());
            intent.putExtra("serviceID",option.getServiceID());
            startActivity(intent);
        } else if (this.option.getName().equals("Quotations") && this.option.getCategory().equals("supplier")) {
            Intent intent = new Intent(getApplicationContext(),CatalogActivity.class);
            intent.putExtra("type","supplier");
            intent.putExtra("option","Quotations");
            intent.putExtra("zRoleID",option.getzRoleID());
            intent.putExtra("serviceID",option.getServiceID());
            startActivity(intent);
        }else if (this.option.getName().equals("Catalog") && this.option.getCategory().equals("expert")) {
            Intent intent = new Intent(getApplicationContext(),CatalogActivity.class);
            intent.putExtra("type","expert");
            intent.putExtra("option","Catalog");
            intent.putExtra("zRoleID",option.getzRoleID());
            intent.putExtra("serviceID",option.getServiceID());
            startActivity(intent);
        }else if (this.option.getName().equals("Reviews")) {
            Intent intent = new Intent(getApplicationContext(),MyReviewsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(View v, int position) {
        // Passes the row's Vendors document path and its list position to the confirmation dialog.
        getConfirmationDialog(myServicesAdapter.getItem(position).getRefID().toString(),position,"");
    }
    /**
     * Reuses logout_allert_layout with its heading and description replaced. Confirming deletes
     * the document at refID; only after success are the dialog dismissed and row pos removed from
     * myServices, so a failed delete leaves both in place. Because refID is a Vendors document
     * path, other rows built from the same vendor stay listed until the options are reloaded.
     */
    private void getConfirmationDialog(String refID,int pos,String title) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(0x11);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.
                    LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.logout_allert_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView textView = dialog.findViewById(R.id.heading);
        TextView textView1 = dialog.findViewById(R.id.desc_text);
        textView1.setVisibility(View.VISIBLE);
        textView.setText("Delete Entry");
        textView1.setText("Are you sure you want to delete the entry?");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading),dialog.findViewById(R.id.desc_text));
        Button okButton = dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(dialog.findViewById(R.id.order_confirm));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local instance shadows the db field for the delete call.
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                db.document(refID).delete().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        dialog.dismiss();
                        myServices.remove(pos);
                        myServicesAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog.show();
    }
}
