/*
 * Shows one Service passed in the launching intent: its name, an HTML description, images loaded
 * from Firebase Storage paths through Glide, and a grid of its active categories read from
 * Firestore. For service ids 1014 and 1008 it adds two tabs, myPlans and myEnrolments, that share
 * one history list, rqstHistoryRecycler. Each loader runs an async Firestore query filtered by the
 * stored mobile number, fills a list field in the callback and then binds a new adapter to that
 * recycler, so the query that finishes last decides what the list shows. onActivityResult reads a
 * "flag" extra from request-code-101 results to pick which list to reload. Deleting a row goes
 * through a confirmation dialog that removes the Firestore document by its stored path and then
 * drops the row from the list that matches its action.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.adapter.DonorsListingAdapter;
import com.torlarix.adapter.MembersLeadsAdapter;
import com.torlarix.adapter.ServiceCategoryAdapter;
import com.torlarix.dataobject.Category;
import com.torlarix.dataobject.Donor;
import com.torlarix.dataobject.Leads;
import com.torlarix.dataobject.Service;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three adapter listener interfaces so that category taps, donor-row deletes and
 * lead-row deletes all call back into this activity; the tab and expand-button views also pass
 * this activity to setOnClickListener, which works through the onClick override below.
 */
public class AllServicesActivity extends BaseActivity implements ServiceCategoryAdapter.OnItemClickListener, DonorsListingAdapter.OnItemClickListener, MembersLeadsAdapter.OnItemClickListener {

    private boolean request,donate;
    FirebaseFirestore db;
    private Service service;
    private ConstraintLayout requestLayout;
    private ImageView serviceImage,verticalImage;
    private TextView headerText,descText;
    private String serviceType;
    private ServiceCategoryAdapter.OnItemClickListener mItemClickListener;
    private DonorsListingAdapter donorsListingAdapter;
    private RecyclerView categoryRecycler,rqstHistoryRecycler;
    private ServiceCategoryAdapter serviceCategoryAdapter;
    private MembersLeadsAdapter requestHistoryAdapter;
    private TextView myEnrolments,myPlans,contentText,detailsText,requestHistory;
    private Button viewButton;
    private String zohoId;
    Category category;
    int serviceID;
    /**
     * Enrollment or plan Leads shown through requestHistoryAdapter; a new list replaces it on each
     * load, and the delete path removes from whichever list it points to at that time.
     */
    List<Leads> requests = new ArrayList<>();
    /**
     * DONATE entries from all_donors, shown through donorsListingAdapter when the enrollments tab
     * is active for service 1008.
     */
    List<Donor> donorList = new ArrayList<>();
    /**
     * REQUEST entries from all_donors, shown through the same donorsListingAdapter field, so only
     * one of the two donor lists is bound at a time.
     */
    List<Donor> req4blood = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_service);
        // The "service" extra must be present, because every later step reads service without a
        // null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            service = (Service) extras.getSerializable("service");
        }
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);

        headerText = toolbar.findViewById(R.id.heading);
        // The heading is set again from service.getName() further down.
        headerText.setText(serviceType);
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        serviceImage = findViewById(R.id.service_image);
        contentText = findViewById(R.id.content_text);
        detailsText = findViewById(R.id.details_text);
        verticalImage = findViewById(R.id.vertical_image);
        viewButton = findViewById(R.id.view_btn);
        categoryRecycler = findViewById(R.id.categories_recycler);
        // Three-column grid; nested scrolling is turned off so the recycler does not run its own
        // nested scroll against a scrolling parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.setNestedScrollingEnabled(false);

        requestLayout = findViewById(R.id.request_layout);

        rqstHistoryRecycler = findViewById(R.id.rqst_hist_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rqstHistoryRecycler.setLayoutManager(linearLayoutManager);
        rqstHistoryRecycler.setNestedScrollingEnabled(false);
        myEnrolments = findViewById(R.id.rqst_history_text);
        myPlans = findViewById(R.id.my_plans_text);
        // Both tabs route their taps to this activity's onClick, which tells them apart by view
        // id.
        myPlans.setOnClickListener(this);
        myEnrolments.setOnClickListener(this);


        headerText.setText(service.getName());
        descText = findViewById(R.id.description_text);
        // The description is parsed as HTML, so the text length checked below is the rendered
        // text, not the markup.
        contentText.setText(Html.fromHtml(service.getDescription().toString()));
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The vertical image is only requested when its storage path is non-empty; the view button
        // decides later whether it is visible.
        if (service.getVerticalImage()!=null && !service.getVerticalImage().isEmpty()) {
            Glide.with(getApplicationContext()).load(storage.getReference(service.getVerticalImage())).into(verticalImage);
        }

        if (service.getDetailedDesc()!=null) {
            descText.setText(service.getDetailedDesc());
        }
        // Short descriptions need no expand control; for example, 150 rendered characters hide the
        // button, while 250 keep it.
        if (contentText.getText().toString().length()<200) {
            viewButton.setVisibility(View.GONE);
        }
        // The main image path goes straight to storage.getReference, so it must be set on every
        // service shown here.
        Glide.with(getApplicationContext()).load(storage.getReference(service.getImage())).into(serviceImage);
        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllServicesActivity.this, FullScreenImageActivity.class);
                // The full-screen screen receives the storage path string under the "imageResId"
                // key.
                intent.putExtra("imageResId", service.getImage());
                startActivity(intent);
            }
        });

        verticalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllServicesActivity.this, FullScreenImageActivity.class);
                intent.putExtra("imageResId", service.getVerticalImage());
                startActivity(intent);
            }
        });

        viewButton.setOnClickListener(this);
        setFontType(R.id.description_text, R.id.text3, R.id.text4, R.id.my_plans_text, R.id.view_btn, R.id.service_image, R.id.content_text, R.id.details_text, R.id.rqst_history_text);
        // Categories load for every service; the history tabs load only for ids 1014 and 1008, and
        // other ids show no history list.
        loadServiceCategories();
        if (service.getId()==1014) {
            // getMyEnrollments and findPropertyEnrollmentsAndPlans run at the same time, and both
            // may end by binding an adapter, so the query that completes last decides which list
            // is shown.
            getMyEnrollments();
            findPropertyEnrollmentsAndPlans();
        } else if(service.getId()==1008) {
            // For 1008 the tabs are relabelled because they show donor requests and donations
            // instead of plans and enrollments.
            myPlans.setText("Requests");
            myEnrolments.setText("Enrollments");
            findEnrollments();
        }



    }

    /**
     * Shows the enrollments tab when this mobile number has any enrollments, then checks my_plans
     * rows with action PLAN to show the plans tab, and only after that lists enrollments. With no
     * enrollments, or a failed query, it still checks plans and lists plans instead. Nesting the
     * queries makes sure tab visibility is set before the list is loaded.
     */
    private void findPropertyEnrollmentsAndPlans() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("enrollments").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().size() > 0) {
                myEnrolments.setVisibility(View.VISIBLE);
                firestore.collection("my_plans").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("action", "PLAN").get().addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful() && task1.getResult().size() > 0) {
                        myPlans.setVisibility(View.VISIBLE);
                    }
                    getMyEnrollments();
                });
            } else {
                firestore.collection("my_plans").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("action", "PLAN").get().addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful() && task1.getResult().size() > 0) {
                        myPlans.setVisibility(View.VISIBLE);
                    }
                    loadMyPlans();
                });
            }
        });
    }

    /**
     * Follows the same pattern over all_donors: DONATE rows show the enrollments tab and REQUEST
     * rows show the plans tab. With donations it ends by listing them; without donations, requests
     * are listed only when the REQUEST query returns rows.
     */
    private void findEnrollments() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("all_donors").whereEqualTo("action","DONATE").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task->{
            if (task.isSuccessful() && task.getResult().size()>0) {
                myEnrolments.setVisibility(View.VISIBLE);
                firestore.collection("all_donors").whereEqualTo("action", "REQUEST").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful() && task1.getResult().size()>0) {
                        myPlans.setVisibility(View.VISIBLE);
                    }
                    getMyDonorsList();
                });
            } else {
                firestore.collection("all_donors").whereEqualTo("action", "REQUEST").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task1->{
                    if (task1.isSuccessful() && task1.getResult().size()>0) {
                        myPlans.setVisibility(View.VISIBLE);
                        loadMyRequests();
                    }
                });
            }

        });
    }



    private void loadMyRequests() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // clear() empties the list object that a current adapter may still hold; a new list is
        // then filled in the callback.
        req4blood.clear();
        req4blood = new ArrayList<>();
        firestore.collection("all_donors").whereEqualTo("action", "REQUEST").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                List<DocumentSnapshot> documentSnapshotList = task.getResult().getDocuments();
                for (DocumentSnapshot snapshot:documentSnapshotList) {
                    Donor donor = new Donor();
                    donor.setBloodGroup(snapshot.getString("bloodGroup"));
                    // The full document path is kept so the delete dialog can address the document
                    // with FirebaseFirestore.document(path).
                    donor.setRefID(snapshot.getReference().getPath());
                    donor.setAge(snapshot.get("age", Integer.class));
                    donor.setPatientName(snapshot.getString("name"));
                    donor.setAction(snapshot.getString("action"));
                    donor.setHospital(snapshot.getString("hospital"));
                    donor.setCondition(snapshot.getString("condition"));
                    donor.setAltMobile(snapshot.getString("altMobile"));
                    req4blood.add(donor);
                }

            }
            // A failed or empty query falls through to the else branch, which hides the plans tab;
            // that view is looked up again by the same id as myPlans.
            if (req4blood.size()>0) {
                Log.d("Request123","REQUEST");
                myEnrolments.setTextColor(getResources().getColor(R.color.black));
                requestLayout.setVisibility(View.VISIBLE);
                myPlans.setVisibility(View.VISIBLE);
                myPlans.setText("Requests");
                donorsListingAdapter = new DonorsListingAdapter(getApplicationContext(), req4blood);
                rqstHistoryRecycler.setAdapter(donorsListingAdapter);
                donorsListingAdapter.notifyDataSetChanged();
                // Registering the listener lets row deletes reach onDeleteEntry.
                donorsListingAdapter.setOnItemClickListener1(this);
            } else {
                findViewById(R.id.my_plans_text).setVisibility(View.GONE);
            }
        });
    }


    /**
     * Loads the DONATE rows for this mobile number and also reads donorType. Unlike
     * loadMyRequests, it leaves the views unchanged when nothing is found.
     */
    private void getMyDonorsList() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        donorList = new ArrayList<>();
        // Because the list is new, clear() here acts on an already empty list.
        donorList.clear();
        firestore.collection("all_donors").whereEqualTo("action","DONATE").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                List<DocumentSnapshot> documentSnapshotList = task.getResult().getDocuments();
                for (DocumentSnapshot snapshot:documentSnapshotList) {
                    Donor donor = new Donor();
                    donor.setBloodGroup(snapshot.getString("bloodGroup"));
                    donor.setDonorType(snapshot.getString("donorType"));
                    donor.setRefID(snapshot.getReference().getPath());
                    donor.setAge(snapshot.get("age", Integer.class));
                    donor.setAltMobile(snapshot.getString("altMobile"));
                    donor.setAction(snapshot.getString("action"));
                    donorList.add(donor);
                }

            }
            if (donorList.size()>0) {
                Log.d("donate 123","DONATE");
                requestLayout.setVisibility(View.VISIBLE);
                myEnrolments.setTextColor(getResources().getColor(R.color.stems));
                myEnrolments.setText("Enrollments");
                myEnrolments.setVisibility(View.VISIBLE);
                donorsListingAdapter = new DonorsListingAdapter(getApplicationContext(),donorList);
                rqstHistoryRecycler.setAdapter(donorsListingAdapter);
                donorsListingAdapter.notifyDataSetChanged();
                donorsListingAdapter.setOnItemClickListener1(this);
            }
        });
    }


    /**
     * Reads enrollments for the mobile number into Leads. serviceCategory becomes the main text
     * and location fills both secondary fields. The adapter runs in "ENROL" mode, and the whole
     * request layout is hidden when nothing is found.
     */
    private void getMyEnrollments() {
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        requests.clear();
        requests = new ArrayList<>();
        firestore.collection("enrollments").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            // Each completion starts from a new list, so overlapping calls do not add rows to each
            // other's results.
            requests = new ArrayList<>();
            // A failed query leaves the list empty, which leads to the hidden-layout branch.
            if (task.isSuccessful()) {
                List<DocumentSnapshot> documentSnapshotList = task.getResult().getDocuments();
                for (DocumentSnapshot snapshot:documentSnapshotList) {
                    Leads l = new Leads();
                    l.setMstrServiceTxt(snapshot.getString("serviceCategory"));
                    l.setServTypTxt(snapshot.getString("location"));
                    l.setSubCatTxt(snapshot.getString("location"));
                    l.setFsRef(snapshot.getReference().getPath());
                    l.setFsRef(snapshot.getReference().getPath());
                    requests.add(l);
                }
            }
            if (requests!=null && requests.size()>0) {
                requestLayout.setVisibility(View.VISIBLE);
                requestHistoryAdapter = new MembersLeadsAdapter(getApplicationContext(),requests,"ENROL");
                rqstHistoryRecycler.setAdapter(requestHistoryAdapter);
                requestHistoryAdapter.notifyDataSetChanged();
                myEnrolments.setTextColor(getResources().getColor(R.color.stems));
                requestHistoryAdapter.setOnItemClickListener1(this);
            } else {
                requestLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadServiceCategories() {
        List<Category> categoryList = new ArrayList<>();
        List<Leads> leads = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        // The id is compared as a string because categoryID is matched against
        // String.valueOf(service.getId()); only rows with status "Active" are kept.
        db.collection("AllCategories").whereEqualTo("categoryID",String.valueOf(service.getId())).whereEqualTo("status","Active").get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                List<DocumentSnapshot> documentSnapshotList = task.getResult().getDocuments();
                for (DocumentSnapshot snapshot: documentSnapshotList) {
                    Category category = new Category();
                    category.setCategoryId(snapshot.getString("categoryID"));
                    category.setName(snapshot.getString("Category_Name"));
                    category.setImage(snapshot.getString("Category_Image"));
                    category.setSubCatID(snapshot.getString("sub_categoryID"));
                    Log.d("SubCategories",snapshot.getString("Category_Name"));
                    categoryList.add(category);
                }
            }
            // With no matching categories the grid keeps no adapter and shows nothing.
            if (categoryList!=null && categoryList.size()>0) {
                serviceCategoryAdapter = new ServiceCategoryAdapter(getApplicationContext(),categoryList,false,categoryList.size(),5);
                categoryRecycler.setAdapter(serviceCategoryAdapter);
                serviceCategoryAdapter.setOnItemClickListener(this);
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_btn: {
                // The button's label is its only state: any label other than "View More Details"
                // counts as expanded. The first tap therefore collapses unless the layout starts
                // with exactly that text, and both label strings must stay in step with this
                // comparison.
                if (viewButton.getText().toString().equals("View More Details")) {
                    viewButton.setText("View Less Details");
                    // Expanding removes the line limit and shows the vertical image and the
                    // detailed text only when the service has them; collapsing goes back to two
                    // lines.
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    if (service.getVerticalImage()!=null && !service.getVerticalImage().isEmpty()) {
                        verticalImage.setVisibility(View.VISIBLE);
                    }
                    if (service.getDetailedDesc()!=null) {
                        descText.setVisibility(View.VISIBLE);
                    }
                    viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_arrow_up_grey,0);
                } else {
                    viewButton.setText("View More Details");
                    contentText.setMaxLines(2);
                    verticalImage.setVisibility(View.GONE);
                    descText.setVisibility(View.GONE);
                    viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_down_arrow,0);
                }
                break;
            }
            case R.id.my_plans_text: {
                // The plans tab highlights itself and dims the other, then loads plans for 1014 or
                // donor requests for 1008; for other ids only the colours change.
                myPlans.setTextColor(getResources().getColor(R.color.stems));
                myEnrolments.setTextColor(getResources().getColor(R.color.black));
                if (service.getId()==1014) {
                    loadMyPlans();
                } else if(service.getId()==1008){
                    loadMyRequests();
                }

                break;
            }

            case R.id.rqst_history_text: {
                // The enrollments tab mirrors the plans tab: enrollments for 1014, donations for
                // 1008.
                myEnrolments.setTextColor(getResources().getColor(R.color.stems));
                myPlans.setTextColor(getResources().getColor(R.color.black));
                if (service.getId()==1014) {
                    getMyEnrollments();
                } else if (service.getId()==1008) {
                    getMyDonorsList();
                }
                break;
            }
        }
    }

    /**
     * Reads PLAN rows from my_plans for this mobile number. serviceName, location and desc map
     * onto the Leads text fields, the adapter runs in "PLAN" mode, and the layout is hidden when
     * there are no rows.
     */
    private void loadMyPlans() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // clear() on the list just created has no effect; the callback replaces the list again
        // anyway.
        requests = new ArrayList<>();
        requests.clear();
        firestore.collection("my_plans").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("action","PLAN").get().addOnCompleteListener(task -> {
            requests = new ArrayList<>();
            if (task.isSuccessful()) {
                List<DocumentSnapshot> documentSnapshotList = task.getResult().getDocuments();
                for (DocumentSnapshot snapshot:documentSnapshotList) {
                    Leads l = new Leads();
                    l.setMstrServiceTxt(snapshot.getString("serviceName"));
                    l.setServTypTxt(snapshot.getString("location"));
                    l.setFsRef(snapshot.getReference().getPath());
                    l.setSubCatTxt(snapshot.getString("desc"));
                    requests.add(l);
                }
            }
            if (requests!=null && requests.size()>0) {
                requestLayout.setVisibility(View.VISIBLE);
                requestHistoryAdapter = new MembersLeadsAdapter(getApplicationContext(),requests,"PLAN");
                rqstHistoryRecycler.setAdapter(requestHistoryAdapter);
                requestHistoryAdapter.notifyDataSetChanged();
                requestHistoryAdapter.setOnItemClickListener1(this);
            } else {
                requestLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Routes by the tapped category's ids. For categoryId "1014", sub-category "101404" opens
     * MyPlansActivity for a result and any other sub-category opens PropertiesActivity with the
     * category name. For "1008", DonorRegistrationActivity opens for a result with the
     * sub-category id. Any other id opens ServiceProvidersListing. For example, "1014" with
     * "101401" leads to PropertiesActivity.
     */
    @Override
    public void onItemClickCategory(int position) {
        category = serviceCategoryAdapter.getItem(position);
        Log.d("category",String.valueOf(category.getCategoryId()));
        if (category.getCategoryId().equals("1014")) {
            if (!category.getSubCatID().equals("101404")) {
                Intent intent = new Intent(getApplicationContext(),PropertiesActivity.class);
                intent.putExtra("propType",category.getName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(),MyPlansActivity.class);
                // Request code 101 connects both result-returning screens to onActivityResult.
                startActivityForResult(intent,101);
            }
        } else {
            if (category.getCategoryId().equals("1008")) {
                Intent intent = new Intent(getApplicationContext(),DonorRegistrationActivity.class);
                intent.putExtra("subCatID", category.getSubCatID());
                startActivityForResult(intent,101);
            } else {
                Intent intent = new Intent(getApplicationContext(),ServiceProvidersListing.class);
                intent.putExtra("category_id",category.getSubCatID());
                intent.putExtra("category_name",category.getName());
                startActivity(intent);
            }
        }

    }

    @Override
    public void onItemClickMore(int position) {

    }

    /**
     * Finishes directly without calling super, so back simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow hides the keyboard before finishing, so it does not stay open over
                // the previous screen.
                hideKeyBoard(this);
                finish();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * The position indexes donorsListingAdapter, which is bound to donorList or req4blood; the
     * entry's action later picks which of the two lists loses the row.
     */
    @Override
    public void onDeleteEntry(int position) {
        Donor donor = donorsListingAdapter.getItem(position);
        Log.d("Path",donor.getRefID());
        getConfirmationDialog(donor.getRefID(),position,donor.getAction());

    }

    /**
     * Reuses the logout alert layout with its texts replaced. The yes button deletes the document
     * at refID. On success the dialog closes and row pos is removed from the list chosen by type:
     * "DONATE" means donorList, "REQUEST" means req4blood, and any other value, such as "" from
     * onDeleteProperty, means requests. A failed delete leaves the dialog open and the lists
     * untouched.
     */
    private void getConfirmationDialog(String refID,int pos,String type) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.logout_allert_layout);
        // Copies the window's current attributes and then forces full width and content height, so
        // other window settings are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(this.getApplicationContext());
        TextView heading = dialog.findViewById(R.id.heading);
        TextView desc = dialog.findViewById(R.id.desc_text);
        desc.setVisibility(View.VISIBLE);
        heading.setText("Delete Entry");
        desc.setText("Are you sure you want to delete the entry?");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading), dialog.findViewById(R.id.desc_text));
        Button yesButton = dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(dialog.findViewById(R.id.order_confirm));
        yesButton.setOnClickListener(view1 -> {
            FirebaseFirestore.getInstance().document(refID).delete().addOnCompleteListener(
                    task -> {
                        if (task.isSuccessful()) {
                            dialog.dismiss();
                            if (type.equals("DONATE")) {
                                Log.d("Donor entry","REMOVED");
                                // pos is the adapter position captured when the dialog opened, so
                                // the list must not have changed in between.
                                donorList.remove(pos);
                                donorsListingAdapter.notifyDataSetChanged();
                            } else if (type.equals("REQUEST")){
                                Log.d("Requests entry","REMOVED");
                                req4blood.remove(pos);
                                donorsListingAdapter.notifyDataSetChanged();
                            } else {
                                Log.d("Requests entry","REMOVED");
                                requests.remove(pos);
                                requestHistoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 returning RESULT_CANCELED is handled, and data must then carry extras
        // with a "flag" string. DONATE reloads donations, REQUEST reloads requests, PLAN shows the
        // plans tab and reloads plans, and any other flag repeats the enrollment and plan check.
        // For example, flag "PLAN" leads to loadMyPlans.
        if (requestCode==101 && resultCode==RESULT_CANCELED) {
            String flag = data.getExtras().getString("flag");
            if (flag.equals("DONATE")) {
                myEnrolments.setTextColor(getResources().getColor(R.color.stems));
                getMyDonorsList();
            } else if(flag.equals("REQUEST")) {
                myPlans.setTextColor(getResources().getColor(R.color.stems));
                loadMyRequests();
            } else if(flag.equals("PLAN")) {
                myPlans.setVisibility(View.VISIBLE);
                loadMyPlans();
            } else {
                findPropertyEnrollmentsAndPlans();
            }
        }

    }

    @Override
    public void onDeleteProperty(int position) {
        // Rows of requestHistoryAdapter are deleted with an empty type, which sends the removal to
        // the requests list in the dialog.
        Leads leads = requestHistoryAdapter.getItem(position);
        String path = leads.getFsRef();
        getConfirmationDialog(path,position,"");
    }
}
