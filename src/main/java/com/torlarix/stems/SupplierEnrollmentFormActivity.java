/*
 * Lets a supplier pick a service category and tick the products they supply, then saves the choice
 * as an ENROL record in the Firestore "Suppliers" collection. onCreate reads the "operation"
 * extra: in "Edit" mode loadSupplierPortal first fills keyValueVOS and refRecord from the stored
 * record, then getServiceNames lists the products and ticks the saved ones; otherwise
 * getServiceNames runs directly. Tapping the category text opens a dialog of distinct categories,
 * and picking one reloads the product list through loadServices. keyValueVOS holds the ticked
 * products across all of these steps, and the confirm button either adds a new record or swaps out
 * the one at refRecord.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.DialogKeyValueAdapter;
import com.torlarix.adapter.ServiceRegisAdapter;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.Service;
import com.torlarix.dataobject.SupplierEnrolls;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierEnrollmentFormActivity extends BaseActivity implements ServiceRegisAdapter.OnItemClickListener {

    private Button confirmButton;
    private RecyclerView categoriesRecycler;
    private ServiceRegisAdapter serviceAdapter;
    private TextView servCategory;
    /**
     * Rows currently shown in the recycler; replaced by a new list each time products are queried.
     */
    private List<Service> serviceList= new ArrayList<>();
    private Service service;
    FirebaseFirestore db;
    /**
     * Ticked products as ID/description pairs; this is what confirm saves as suppliesList, and it
     * survives a reload of the product rows.
     */
    private List<KeyValueVO> keyValueVOS= new ArrayList<>();
    /**
     * Counts back presses; it is never reset, so after the first press any later press closes the
     * screen.
     */
    int backButtonCount=0;
    /**
     * Stays empty unless the "operation" extra is passed; only the exact value "Edit" switches to
     * edit mode.
     */
    private String operation="";
    /**
     * Firestore path of the loaded record; empty means confirm creates a new document instead of
     * replacing one.
     */
    private String refRecord="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplier_enrollment_form);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.heading);
        String OFFERING="Products listing";
        mTitle.setText(OFFERING);
        mTitle.setTextSize(14);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);
        fontTypes = new FontTypes(getApplicationContext());

        // With no extras, operation keeps its empty default and the screen starts in new-enrolment
        // mode.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
            operation = extras.getString("operation");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Clicks on the confirm button and the category text both go to the onClick override
        // below.
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        categoriesRecycler = findViewById(R.id.categories_recycler);
        servCategory = findViewById(R.id.trader_type_text);
        servCategory.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        categoriesRecycler.setLayoutManager(layoutManager);
        setFontType(R.id.confirm_button, R.id.trader_type_text, R.id.trader_type_title, R.id.supplies_list_txt);
        // In edit mode the product list is built only after the saved record has loaded, so that
        // getServiceNames can tick the saved IDs.
        if(operation.equals("Edit"))
        {
           loadSupplierPortal();
        }
        else { getServiceNames();}
    }
    /**
     * Looks up the supplier's ENROL record by stored mobile number and uses only the first match. Its
     * path goes into refRecord, so confirm replaces that record instead of adding a second one. If
     * the query fails or finds nothing, no services are listed at all.
     */
    private void loadSupplierPortal()   {
        db= FirebaseFirestore.getInstance();
        db.collection("Suppliers")
                .whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber() ).
                whereEqualTo("action","ENROL").
                get().
                addOnCompleteListener(task ->
                {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                      servCategory.setText(task.getResult().getDocuments().get(0).getString("serviceCategory"));
                      refRecord=task.getResult().getDocuments().get(0).getReference().getPath();
                      Log.d("Ref..",refRecord);

                        // Firestore returns each stored KeyValueVO as a map, so each entry is
                        // rebuilt by hand from its "id" and "description" keys, and entries that
                        // are not maps are skipped. For example, {id: "S1", description: "Rice"}
                        // becomes a KeyValueVO with ID "S1".
                        for (Object object: (ArrayList)task.getResult().getDocuments().get(0).get("suppliesList"))                  {

                            if (object instanceof Map){
                                HashMap<Object, Object> sendVo = (HashMap<Object, Object>) object;
                                KeyValueVO collectKvo=new KeyValueVO();
                                collectKvo.setID(sendVo.get("id").toString());
                                collectKvo.setDescription(sendVo.get("description").toString());
                                keyValueVOS.add(collectKvo);
                            }
                        }
                        // Called inside the success branch, so keyValueVOS is already filled when
                        // the rows are matched against it.
                        getServiceNames();
                    }
                });
    }
    private void getServiceNames()
    {
        // A fresh list on each call means rows from an earlier query are never mixed in.
        serviceList= new ArrayList<>();
        db= FirebaseFirestore.getInstance();
        // Lists every product under the Groceries & Provisions master service, whatever category
        // is currently shown.
        db.collection("ServicesAvailable")
                .whereEqualTo("masterService.display_value","Groceries & Provisions" )
                .get()
                .addOnCompleteListener(task ->
                {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                            Service service = new Service();
                            service.setName(doc.getString("serviceName"));
                            service.setZohoID(doc.getString("ID"));
                            if ( operation.equals("Edit"))
                            {
                                Log.d("In Edit","Edit");
                                // Ticks the row if its ID matches any saved entry. With saved IDs
                                // S1 and S3 and services S1, S2 and S3, rows S1 and S3 start
                                // ticked.
                                for (KeyValueVO collectKvo : keyValueVOS)
                                {
                                    if (collectKvo.getID().equals(doc.getString("ID")))
                                    {
                                        service.setSelected(true);
                                    }
                                }
                            }

                            serviceList.add(service);
                        }
                    }

                    // serviceList is assigned just before the query and is never null here, so an
                    // adapter is always built; after a failed or empty query it shows no rows.
                    if(serviceList!=null)
                    {
                        serviceAdapter= new ServiceRegisAdapter(getApplicationContext(), serviceList,1);
                        categoriesRecycler.setAdapter(serviceAdapter);
                        // Row taps come back to onItemClickService, which updates keyValueVOS.
                        serviceAdapter.setOnItemClickListener1(this);
                    }
                });
    }
    @Override
    public void onClick (View view){
        super.onClick(view);
        // Rebuilt on every tap, so the dialog reflects the current Firestore data with no
        // duplicates carried over from earlier taps.
        final List<KeyValueVO> serviceCategory= new ArrayList<>();
        switch (view.getId()) {
            case R.id.trader_type_text:
                db= FirebaseFirestore.getInstance();
                db.collection("ServicesAvailable")
                        .whereEqualTo("masterService.display_value","Groceries & Provisions")
                        .get()
                        .addOnCompleteListener(task ->
                        {
                            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                                for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                                    final KeyValueVO keyValueVO = new KeyValueVO();
                                    keyValueVO.setID(doc.getString("serviceCategory.ID"));
                                    keyValueVO.setDescription(doc.getString("serviceCategory.display_value"));
                                    boolean match = false;
                                    // A linear scan keeps each category ID once. Services in
                                    // categories C1, C1 and C2 yield the dialog entries C1 and C2.
                                    for (int i=0;i< serviceCategory.size();i++){
                                        Log.d("Count..",String.valueOf(serviceCategory. size()));
                                        if (serviceCategory.get(i).getID().equals(keyValueVO.getID()))
                                            match = true;
                                    }
                                    if (!match)
                                        serviceCategory.add(keyValueVO);
                                }
                            }
                            // Runs even when the query fails, in which case the dialog opens with
                            // an empty list.
                            getDialog1(serviceCategory, servCategory, getString(R.string.service_category));
                        });
                break;

            case R.id.confirm_button:
                // Validation order: a category must be chosen before the check for at least one
                // ticked product.
                if (!servCategory.getText().toString().isEmpty()) {
                    if (keyValueVOS.size() > 0) {

                        // The record is built from the stored mobile number and ZohoID, so both
                        // must have been saved in preferences earlier.
                        final SupplierEnrolls supplierEnrolls= new SupplierEnrolls();
                        supplierEnrolls.setMobileNumber(StemsPreferences.getMobileNumber());
                        supplierEnrolls.setZohoID(StemsPreferences.getZohoID());
                        supplierEnrolls.setServiceCategory(servCategory.getText().toString());
                        supplierEnrolls.setAction("ENROL");
                        supplierEnrolls.setSuppliesList(keyValueVOS);
                        db= FirebaseFirestore.getInstance();

                        // An empty refRecord means no record was loaded, so add() creates a new
                        // document with a generated ID.
                        if(refRecord.equals(""))
                            {
                        db.collection("Suppliers")
                                .add(supplierEnrolls)
                                .addOnCompleteListener(task -> {
                                    // On failure nothing happens and no message is shown, so the
                                    // user stays on the form.
                                    if(task.isSuccessful()){
                                        StemsPreferences.setRole("Supplier");
                                        startActivity(new Intent(getApplicationContext(), SupplierHomeActivity.class));
                                        finish();
                                    }
                                });
                        }
                        else
                            {
                        // Existing enrolment: replace the old record with the new one
                        db.batch()
                                .delete(db.document(refRecord))
                                .set(db.collection("Suppliers").document(), supplierEnrolls)
                                .commit()
                                .addOnCompleteListener(task -> {
                                    // The delete and the new record are committed together. If
                                    // the commit fails, nothing is changed and the screen stays
                                    // open.
                                    if(task.isSuccessful())
                                    {
                                        Log.d("Deleted ","DeletedRec");
                                        StemsPreferences.setRole("Supplier");
                                        startActivity(new Intent(getApplicationContext(), SupplierHomeActivity.class));
                                        finish();
                                    }
                                });
                            }
                    }
                    else {
                        setSnackBarValidation("Select atleast one product");
                    }
                }
                else {
                    setSnackBarValidation("Please select Category");
                }
        }
    }

    /**
     * Shows a bottom sheet-style dialog listing the descriptions in objArrays. A tap writes the
     * chosen description into btn, closes the dialog and reloads the products for that category.
     */
    void getDialog1(final List<KeyValueVO> objArrays, final TextView btn, String text) {

        final Dialog dialog = new Dialog(SupplierEnrollmentFormActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.locations_dialog_layout);
        // Copies the current window attributes and then forces full width and content height, so
        // the dialog spans the screen at the bottom.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView dialogText = dialog.findViewById(R.id.heading_text);
        dialogText.setText(text);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

        ListView listView = dialog.findViewById(R.id.dialogListView);
        final DialogKeyValueAdapter dialogAdapter = new DialogKeyValueAdapter(getApplicationContext(), objArrays);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The description must come before loadServices, which queries by the text now in
                // servCategory; the category's display value is therefore what the product query
                // matches on.
                btn.setText(dialogAdapter.getItem(position).getDescription());
                dialog.cancel();
                loadServices();
            }
        });
        dialog.show();
    }
    /**
     * Replaces the rows with the products whose serviceCategory display value equals the category
     * text shown. Unlike getServiceNames, it does not tick rows from keyValueVOS, and keyValueVOS
     * is not cleared, so earlier picks remain in what confirm saves.
     */
    private void loadServices()
    {
        Log.d("Load Services:","LOADED");
        serviceList= new ArrayList<>();
        db= FirebaseFirestore.getInstance();
        db.collection("ServicesAvailable")
                .whereEqualTo("serviceCategory.display_value",servCategory.getText().toString() )
                .get()
                .addOnCompleteListener(task ->
                {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                            Service service = new Service();
                            service.setName(doc.getString("serviceName"));
                            service.setZohoID(doc.getString("ID"));
                            serviceList.add(service);
                        }
                    }

                    if(serviceList!=null)
                    {
                        serviceAdapter= new ServiceRegisAdapter(getApplicationContext(), serviceList,1);
                        categoriesRecycler.setAdapter(serviceAdapter);
                        serviceAdapter.notifyDataSetChanged();
                        serviceAdapter.setOnItemClickListener1(this);

                    }
                });
    }

    /**
     * Toggles the tapped row and keeps keyValueVOS in step with it: untick removes the entry with
     * that ID, and tick appends a new ID/description pair.
     */
    @Override
    public void onItemClickService(int position) {
        service = serviceAdapter.getServiceItem(position);
        KeyValueVO keyValue= new KeyValueVO();
        if (service.isSelected()) {
            service.setSelected(false);
            // i tracks the position of the current element, so the first entry whose ID matches is
            // removed by index. With [S1, S2, S3], unticking S2 removes index 1.
            int i=0;
            keyValue.setID(service.getZohoID());
            for (KeyValueVO collectKvo : keyValueVOS)
            {

                if (collectKvo.getID().equals(service.getZohoID()))
                {
                    keyValueVOS.remove(i);
                    // Breaking right after the removal stops the for-each from advancing its
                    // iterator over a list that has just changed size.
                    break;
                }
                i++;
            }
            keyValueVOS.remove(keyValue);
        } else {
            service.setSelected(true);
            keyValue.setDescription(service.getName());
            keyValue.setID(service.getZohoID());
            keyValueVOS.add(keyValue);
        }
        // Redraws all rows so the changed tick state appears on screen.
        serviceAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow opens HomeActivity and closes this screen rather than returning
            // through the back stack.
            case android.R.id.home:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The first press only shows a toast and increments the counter; the next press finishes
        // the activity.
        if (backButtonCount >= 1) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
