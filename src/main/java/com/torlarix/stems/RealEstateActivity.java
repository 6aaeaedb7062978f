/*
 * Starts from a Service passed as a serializable extra and chains two Firestore reads.
 * getMyEnrollments loads the member's enrollments by the saved mobile number, then
 * getStemsProperties loads properties of the heading's type and marks the ones whose ID appears in
 * requests. The loaders, both tap handlers and the delete callback share requests, propertiesList
 * and the two adapters, and every reload replaces them; onRestart runs the chain again. Tapping a
 * property row writes or deletes an enrollment document, and the history list's delete removes
 * both the entry and the row's mark.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;
import com.torlarix.adapter.MembersLeadsAdapter;
import com.torlarix.adapter.ServiceRegisAdapter;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.Leads;
import com.torlarix.dataobject.PropEnrollments;
import com.torlarix.dataobject.Service;
import com.torlarix.helper.StemsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a service's description, the properties of its type with enrolled properties marked, and
 * the enrollment history. Tapping a property adds or deletes its enrollment in Firestore straight
 * away.
 */
public class RealEstateActivity extends BaseActivity implements View.OnClickListener, MembersLeadsAdapter.OnItemClickListener, ServiceRegisAdapter.OnItemClickListener {

    private TextView contentText, requestHistory, detailsText, headerText;
    /**
     * The extras must carry this, since onCreate calls getName on it without a null check.
     */
    private Service service;
    List<Service> list = new ArrayList<>();
    /**
     * Holds one history entry per enrollment document; getStemsProperties marks rows against these
     * IDs, so this list must be filled first.
     */
    List<Leads> requests = new ArrayList<>();
    List<Service> propertiesList = new ArrayList<>();
    private Button viewButton;
    private RecyclerView categoryRecycler, rqstHistoryRecycler, propertyRecycler;
    private MembersLeadsAdapter requestHistoryAdapter;
    private ConstraintLayout requestLayout;
    /**
     * Only ever incremented, so after the first back press every later press closes the screen.
     */
    int backButtonCount = 0;
    private int serviceID;
    private ImageView serviceImage;
    private ServiceRegisAdapter serviceAdapter;
    /**
     * Replaced on every tap, so each added enrollment carries exactly one property entry.
     */
    private List<KeyValueVO> kvList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_service);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14.0F);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            service = (Service) bundle.getSerializable("service");
        }
        findViewById(R.id.property_header).setVisibility(View.VISIBLE);
        contentText = findViewById(R.id.content_text);
        detailsText = findViewById(R.id.details_text);
        requestHistory = findViewById(R.id.rqst_history_text);
        viewButton = findViewById(R.id.view_btn);
        categoryRecycler = findViewById(R.id.categories_recycler);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this.getApplicationContext());
        categoryRecycler.setLayoutManager(layoutManager2);
        serviceImage = findViewById(R.id.service_image);
        requestLayout = findViewById(R.id.request_layout);
        rqstHistoryRecycler = findViewById(R.id.rqst_hist_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        rqstHistoryRecycler.setLayoutManager(layoutManager);
        // The heading text also serves as the propertyType filter in getStemsProperties.
        headerText.setText(service.getName());
        contentText.setText(service.getDescription());
        if (service.getImage() != null)
            Picasso.get().load(service.getImage()).into(serviceImage);
        viewButton.setOnClickListener(this);
        setFontType(R.id.property_header, R.id.details_text, R.id.content_text, R.id.rqst_history_text,
                R.id.view_btn);
        // The history loads first and then the properties, so the member's enrolments show
        // marked.
        getMyEnrollments();
    }

    /**
     * Loads the documents in "Properties" whose propertyType is the service name in the heading
     * (the service field changes to the tapped property).
     */
    private void getStemsProperties() {
        propertiesList = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Properties").whereEqualTo("propertyType", headerText.getText().toString()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().size() > 0) {
                    List<DocumentSnapshot> list = task.getResult().getDocuments();
                    for (DocumentSnapshot documentSnapshot : list) {
                        Service service = new Service();
                        service.setName(documentSnapshot.getString("propertyName"));
                        service.setDescription(documentSnapshot.getString("propertyDescription"));
                        service.setLocation((documentSnapshot.getString("propLocation")));
                        service.setType((documentSnapshot.getString("propertyType")));
                        service.setZohoID(documentSnapshot.getString("ID"));
                        // A row is marked when any history entry has the same ID; for example, a
                        // history entry with ID P7 marks the row whose ID field is P7.
                        if (requests.size() > 0) {
                            for (Leads leads : requests
                            ) {
                                if (leads.getiD().equals(service.getZohoID())) {
                                    service.setSelected(true);
                                }
                            }
                        }
                        propertiesList.add(service);
                    }
                }
            }
            // The adapter is rebuilt even after a failed query, leaving an empty list, and
            // receives the click listener each time.
            serviceAdapter = new ServiceRegisAdapter(getApplicationContext(), propertiesList, 1);
            categoryRecycler.setAdapter(serviceAdapter);
            serviceAdapter.setOnItemClickListener1(this);
        });
    }

    /**
     * Loads the enrollments stored under the saved mobile number, one Leads per document, into a
     * new requests list.
     */
    private void getMyEnrollments() {
        // requests is replaced rather than cleared, so the old history adapter keeps the previous
        // list until a new adapter is set below.
        requests = new ArrayList<>();
        // Firebase is set up before the first getInstance call, since this load runs first on the
        // screen.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("enrollments").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                List<DocumentSnapshot> list = task.getResult().getDocuments();
                for (DocumentSnapshot documentSnapshot : list) {
                    Leads leads = new Leads();
                    leads.setMstrServiceTxt(documentSnapshot.getString("serviceCategory"));
                    // The text ends in " at " and a line break, ahead of the property descriptions
                    // collected below.
                    leads.setServTypTxt(documentSnapshot.getString("serviceName") + " at \n");
                    // Stores the full document path, which db.document uses later to delete this
                    // enrollment.
                    leads.setFsRef(documentSnapshot.getReference().getPath());
                    String property = "";
                    // Each element that is a map appends its description, one per line, and sets
                    // its id. With several maps the last id wins: maps for X and then Y leave the
                    // ID as Y.
                    List<Object> myProperties = (ArrayList<Object>) documentSnapshot.get("properties");
                    for (Object object : myProperties
                    ) {
                        if (object instanceof Map<?, ?>) {
                            HashMap<?, ?> subject = ((HashMap) object);
                            property += subject.get("description").toString() + "\n";
                            leads.setSubCatTxt(property);
                            leads.setiD(subject.get("id").toString());
                        }
                    }
                    requests.add(leads);
                }
            } else {
                // After a failed read, the screen shows a message and returns before
                // getStemsProperties, so no property list is loaded.
                setSnackBarValidation("Unable to load enrolment history");
                return;
            }
            // The history section shows only when at least one enrollment was read.
            if (requests != null && requests.size() > 0) {
                requestHistory.setText("Enrolment History");
                requestLayout.setVisibility(View.VISIBLE);
                requestHistoryAdapter = new MembersLeadsAdapter(getApplicationContext(), requests, "");
                rqstHistoryRecycler.setAdapter(requestHistoryAdapter);
                requestHistoryAdapter.setOnItemClickListener1(this);
            } else {
                requestLayout.setVisibility(View.GONE);
            }
            // Runs only after requests is filled, which the marking in getStemsProperties depends
            // on.
            getStemsProperties();
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.view_btn) {
            // The button's label holds the toggle state: "View More Details" expands to unlimited
            // lines, and any other label collapses to 2 lines.
            if (viewButton.getText().toString().equals("View More Details")) {
                viewButton.setText("View Less Details");
                contentText.setMaxLines(Integer.MAX_VALUE);
                viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_grey, 0);
            } else {
                viewButton.setText("View More Details");
                contentText.setMaxLines(2);
                viewButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_white, 0);
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads the history and then the properties, so enrollments
        // changed elsewhere show up.
        getMyEnrollments();
    }
    // This method will be invoked when a menu item is clicked if there is no handler callback or MenuItem.OnMenuItemClickListener

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDeleteProperty(int position) {
        Leads leads = requests.get(position);
        int i = 0;
        for (Service service : propertiesList
        ) {
            if (leads.getiD().equals(service.getZohoID())) {
                propertiesList.get(i).setSelected(false);
            }
            i++;
        }
        requests.remove(leads);
        requestHistoryAdapter.notifyDataSetChanged();
        serviceAdapter.notifyDataSetChanged();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.document(leads.getFsRef()).delete().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                setSnackBarValidation("Preference deleted");
                // The heading and the history layout are hidden when the last entry goes.
                if (requests.size() == 0) {
                    requestHistory.setVisibility(View.GONE);
                    requestLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public void onItemClickService(int position) {
        service = serviceAdapter.getServiceItem(position);
        KeyValueVO keyValueVO = new KeyValueVO();
        Leads leads = new Leads();
        kvList = new ArrayList<>();
        if (service.isSelected()) {
            service.setSelected(false);
            Leads leads1 = null;
            for (Leads lead : requests) {
                if (service.getZohoID().equals(lead.getiD())) leads1 = lead;
            }
            requests.remove(leads1);
            kvList.remove(service.getZohoID());
            // There is no history adapter when no enrollments were loaded, hence the null check.
            if (requestHistoryAdapter != null) requestHistoryAdapter.notifyDataSetChanged();
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            if (leads1 != null && leads1.getFsRef() != null) {
                db.document(leads1.getFsRef()).delete().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        setSnackBarValidation("Preference deleted");
                    }
                });
            }
        } else {
            // tapped keeps this row for the callback, because another tap can replace service
            // before the write finishes.
            Service tapped = service;
            service.setSelected(true);
            keyValueVO.setID(service.getZohoID());
            keyValueVO.setDescription(service.getLocation());
            kvList.add(keyValueVO);
            leads.setMstrServiceTxt(service.getType());
            leads.setCategoryTxt(service.getType());
            leads.setServTypTxt(service.getName());
            leads.setSubCatTxt(service.getDescription());
            // This ID lets a later tap or a history delete find the new entry.
            leads.setiD(service.getZohoID());
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            PropEnrollments propEnrollments = new PropEnrollments();
            propEnrollments.setProperties(kvList);
            propEnrollments.setServiceName(service.getType());
            propEnrollments.setLocation(service.getLocation());
            // The property name goes into serviceCategory and its type into serviceName, the same
            // mapping the enrollment screen's submit uses.
            propEnrollments.setServiceCategory(service.getName());
            propEnrollments.setAction("add");
            propEnrollments.setMobileNumber(StemsPreferences.getMobileNumber());
            propEnrollments.setMemberZID(StemsPreferences.getZohoID());
            // The history entry is appended, with its fsRef, only when the add succeeds.
            db.collection("enrollments").add(propEnrollments).addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            setSnackBarValidation("Preference added");
                            leads.setFsRef(task.getResult().getPath());
                            requests.add(leads);
                        } else {
                            // Undoes the mark made before the write; notifyDataSetChanged redraws
                            // the row without it.
                            tapped.setSelected(false);
                            serviceAdapter.notifyDataSetChanged();
                        }
                        // After every add attempt, the history list is rebuilt with a new adapter,
                        // or hidden, heading included, when requests is empty.
                        if (requests != null && requests.size() > 0) {
                            requestHistory.setText("Enrolment History");
                            requestHistory.setVisibility(View.VISIBLE);
                            requestLayout.setVisibility(View.VISIBLE);
                            requestHistoryAdapter = new MembersLeadsAdapter(getApplicationContext(), requests, "");
                            rqstHistoryRecycler.setAdapter(requestHistoryAdapter);
                            requestHistoryAdapter.setOnItemClickListener1(this);
                        } else {
                            requestHistory.setVisibility(View.GONE);
                            requestLayout.setVisibility(View.GONE);
                        }
                    }
            );

        }
    }
}
