/*
 * Loads all documents of "vendor_roles" once, when connected, and turns each into an Expert for
 * NewRoleAdapter. The snapshot behind each Expert is kept in a parallel list at the same index. A
 * tap hands back the Expert, its index in roles finds the snapshot, and every extra for
 * EnrollSupplierFormActivity is read from that snapshot rather than from the Expert. When no roles
 * were loaded, because the query failed or the collection is empty, the default text is shown
 * instead of a list.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.NewRoleAdapter;
import com.torlarix.dataobject.Expert;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vendor roles of "vendor_roles" (role, desc, image). Tapping one opens
 * EnrollSupplierFormActivity to register it: its ID becomes the Vendors zServiceID that
 * SupplierHomeActivity and GroceriesActivity look roles up by, vendor_type the supplier type, and
 * categoryID the service id.
 */
public class SwitchToSupplierActivity extends BaseActivity implements NewRoleAdapter.OnItemClickListener {

    private RecyclerView roleRecycler;
    /**
     * roles and roleDocuments are appended together in one loop, so index i of one always matches
     * index i of the other; clickOnExpert depends on that pairing.
     */
    private final List<Expert> roles = new ArrayList<>();
    private final List<DocumentSnapshot> roleDocuments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_to_supplier_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14.0F);
        headerText.setText("Choose your role");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading, R.id.default_text);
        roleRecycler = findViewById(R.id.role_recycler);
        // The layout manager is set before the asynchronous fetch, so the callback only has to
        // attach the adapter.
        roleRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getRoles();
        } else {
            networkSnackBarForGet();
        }
    }

    private void getRoles() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("vendor_roles").get().addOnCompleteListener(task -> {
            // A failed read adds nothing and falls through to the size check, which then shows the
            // default text.
            if (task.isSuccessful()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    Expert expert = new Expert();
                    expert.setTitle(document.getString("role"));
                    expert.setDesc(document.getString("desc"));
                    expert.setImage(document.getString("image"));
                    roles.add(expert);
                    roleDocuments.add(document);
                }
            }
            // The lists are not cleared before loading; they are filled once, from onCreate.
            if (roles.size() > 0) {
                NewRoleAdapter roleAdapter = new NewRoleAdapter(getApplicationContext(), roles);
                roleRecycler.setAdapter(roleAdapter);
                // Registers this activity as the listener, so a tap on a role arrives at
                // clickOnExpert.
                roleAdapter.setOnItemClickListener1(this);
            } else {
                findViewById(R.id.default_text).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void clickOnExpert(Expert expert) {
        // The tapped Expert's index in roles is the index of its snapshot, because both lists were
        // filled in the same order.
        DocumentSnapshot document = roleDocuments.get(roles.indexOf(expert));
        Intent intent = new Intent(getApplicationContext(), EnrollSupplierFormActivity.class);
        intent.putExtra("serviceName", document.getString("role"));
        intent.putExtra("type", document.getString("vendor_type"));
        // The form reads serviceID as an int; categoryID holds the service id as a string.
        String categoryID = document.getString("categoryID");
        // For example, "12" becomes 12 and a missing field becomes 0; a non-numeric string makes
        // parseInt throw NumberFormatException.
        intent.putExtra("serviceID", categoryID != null ? Integer.parseInt(categoryID) : 0);
        intent.putExtra("hint", document.getString("desc"));
        // The role document's own "ID" field is passed as zID.
        intent.putExtra("zID", document.getString("ID"));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
