/*
 * Lets a member pick a property name for the service named in the intent, lists the matching
 * Firestore properties, collects the tapped ones and writes one enrollment document on submit. At
 * startup, getPropertyTypes runs first. Its callback fills the distinct property names, shows the
 * first one in propertyVal and then calls getStemsProperties. Choosing another name from the
 * bottom dialog calls getStemsProperties again with the new text. Taps on rows go through
 * onItemClickService, which keeps kvList in step with each row's selected flag, and the submit
 * button builds a PropEnrollments from kvList and the service field.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogListingAdapter;
import com.torlarix.adapter.ServiceRegisAdapter;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.PropEnrollments;
import com.torlarix.dataobject.Service;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class PropertyEnrollmentActivity extends BaseActivity implements ServiceRegisAdapter.OnItemClickListener {
    /**
     * Holds the row tapped most recently, whether that tap selected or deselected it; submit
     * copies its type, location and name into the enrollment.
     */
    Service service;
    TextView propertyVal, headerText, submitBTN;
    /**
     * Comes from the extra "service_name" and stays null when the intent has no extras; it is both
     * the heading text and the propertyType value that the two Firestore queries filter on.
     */
    private String serviceName;
    /**
     * getStemsProperties points this at the same list the adapter shows, before the query fills
     * it.
     */
    List<Service> propertiesList = new ArrayList<>();
    private RecyclerView propertyRecycler;
    private ServiceRegisAdapter serviceAdapter;
    /**
     * Holds one entry per selected row, carrying the row's ID and its location as the description,
     * and becomes the enrollment's properties list. Because the field is final, every add and
     * remove edits this one list.
     */
    private final List<KeyValueVO> kvList = new ArrayList<>();
    /**
     * Holds the distinct propertyName values for the service, in the order Firestore returned
     * them; the picker dialog lists these.
     */
    private List<String> propertyTypes = new ArrayList<>();
    private String property_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_enrollment_layout);
        // Firebase is set up before getPropertyTypes calls FirebaseFirestore.getInstance.
        FirebaseApp.initializeApp(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("service_name");
        }
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setFontType(R.id.heading);
        headerText.setTextSize(14.0F);
        submitBTN = findViewById(R.id.confirm_btn);
        propertyVal = findViewById(R.id.select_property_val);
        propertyRecycler = findViewById(R.id.property_list_recycler);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this.getApplicationContext());
        propertyRecycler.setLayoutManager(layoutManager2);
        setFontType(R.id.select_property_val, R.id.select_category_txt, R.id.confirm_btn, R.id.property_header, R.id.otherLocation_text, R.id.name_val);
        // Starts the chained loads: names first, then the properties for the first name, so
        // propertyVal already holds text when getStemsProperties reads it.
        getPropertyTypes();
        // The dialog receives the propertyTypes list itself, which is still empty if the first
        // load has not returned.
        propertyVal.setOnClickListener(view -> getDialogChild((propertyTypes), propertyVal, "Property Type"));
        submitBTN.setOnClickListener(v -> {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Submitting needs a tapped row and at least one selected entry; for example, tapping
            // one row twice leaves service set but kvList empty, so the snackbar shows.
            if (service != null && !kvList.isEmpty()) {
                PropEnrollments propEnrollments = new PropEnrollments();
                propEnrollments.setProperties(kvList);
                propEnrollments.setServiceName(service.getType());
                propEnrollments.setLocation(service.getLocation());
                propEnrollments.setServiceCategory(service.getName());
                propEnrollments.setMemberZID(StemsPreferences.getZohoID());
                propEnrollments.setMobileNumber(StemsPreferences.getMobileNumber());
                propEnrollments.setAction("add");
                // Firestore assigns the document ID. The screen closes only when the write
                // succeeds and returns a reference; otherwise it stays open.
                db.collection("enrollments").add(propEnrollments).addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        finish();
                    }
                });
            } else {
                setSnackBarValidation("Please choose property preference before submitting");
            }
        });
    }

    /**
     * Queries Properties for documents whose propertyType equals serviceName and whose
     * propertyName equals propertyVal's current text. The callback then puts a new adapter on the
     * recycler, even when the query fails or matches nothing, which empties the list in those
     * cases. kvList is not cleared here.
     */
    private void getStemsProperties() {
        List<Service> results = new ArrayList<>();
        propertiesList = results;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Properties").whereEqualTo("propertyType", serviceName).whereEqualTo("propertyName", propertyVal.getText().toString()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().size() > 0) {
                    List<DocumentSnapshot> list = task.getResult().getDocuments();
                    for (DocumentSnapshot documentSnapshot : list) {
                        Service service = new Service();
                        service.setName(documentSnapshot.getString("propertyName"));
                        service.setDescription(documentSnapshot.getString("propertyDescription"));
                        service.setLocation((documentSnapshot.getString("propLocation")));
                        service.setType((documentSnapshot.getString("propertyType")));
                        // The document's ID field becomes the row's ID, which kvList entries are
                        // matched and removed by.
                        service.setZohoID(documentSnapshot.getString("ID"));
                        results.add(service);
                    }
                }
            }
            serviceAdapter = new ServiceRegisAdapter(getApplicationContext(), results, 1);
            propertyRecycler.setAdapter(serviceAdapter);
            // Each new adapter gets the listener, since the previous adapter is dropped.
            serviceAdapter.setOnItemClickListener1(this);
        });
    }

    /**
     * Collects distinct propertyName values for documents whose propertyType is serviceName. The
     * first name is added directly; each later name is compared against all names so far and added
     * only when none is equal, so the results A, B, A give [A, B]. The callback then shows the
     * first name and starts getStemsProperties, even after a failed query, in which case
     * propertyVal keeps its text.
     */
    private void getPropertyTypes() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Properties").whereEqualTo("propertyType", serviceName).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                boolean found = false;
                if (task.getResult().size() > 0) {
                    List<DocumentSnapshot> list = task.getResult().getDocuments();
                    for (DocumentSnapshot documentSnapshot : list) {
                        Service service = new Service();
                        service.setName(documentSnapshot.getString("propertyName"));
                        String serviceType = documentSnapshot.getString("propertyName");
                        if (propertyTypes.size() == 0) {
                            propertyTypes.add(service.getName());
                        } else {
                            Log.d("serviceType Size:: ", serviceType);
                            found = false;
                            for (String property : propertyTypes) {
                                if (property.equals(serviceType)){
                                    found = true;
                                    Log.d("Properties Name:: ", property);
                                }
                            }
                            if (!found){
                                propertyTypes.add(service.getName());
                            }
                        }
                    }
                }
            }
            if (!propertyTypes.isEmpty()) {
                propertyVal.setText(propertyTypes.get(0));
            }
            getStemsProperties();
        });
    }
// This method will be invoked when a menu item is clicked if there is no handler callback or MenuItem.OnMenuItemClickListener

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without submitting.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the tapped row. A selected row is cleared, and every kvList entry with its ID is
     * removed by walking backwards, so removals do not shift unvisited indexes. An unselected row
     * is marked and gets one entry with its ID and location. The adapter is not notified here.
     */
    @Override
    public void onItemClickService(int position) {
        service = serviceAdapter.getServiceItem(position);
        KeyValueVO keyValueVO = new KeyValueVO();
        if (service.isSelected()) {
            service.setSelected(false);
            for (int i = kvList.size() - 1; i >= 0; i--) {
                if (service.getZohoID().equals(kvList.get(i).getID())) kvList.remove(i);
            }
        } else {
            service.setSelected(true);
            keyValueVO.setID(service.getZohoID());
            keyValueVO.setDescription(service.getLocation());
            kvList.add(keyValueVO);
        }
    }

    /**
     * Shows an untitled, full-width dialog anchored to the bottom, listing the given names under
     * the heading name. Picking one writes it into the given TextView, closes the dialog and
     * reloads the properties. Because the caller passes propertyVal, the choice becomes the
     * query's propertyName.
     */
    void getDialogChild(List<String> propertyTypes, TextView type, String name) {
        final Dialog dialog = new Dialog(PropertyEnrollmentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.locations_dialog_layout);
        // The window's attributes are copied and re-applied with full width and wrapped height
        // after setContentView.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        //noinspection ConstantConditions
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        ((TextView) dialog.findViewById(R.id.heading_text)).setText(name);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView mListView = dialog.findViewById(R.id.dialogListView);
        final DialogListingAdapter adapter = new DialogListingAdapter(getApplicationContext(), propertyTypes);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type.setText(adapter.getItem(position));
                // The dialog is cancelled before the reload; getStemsProperties reads the text set
                // on the line above.
                dialog.cancel();
                getStemsProperties();
            }
        });
        dialog.show();
    }
}
