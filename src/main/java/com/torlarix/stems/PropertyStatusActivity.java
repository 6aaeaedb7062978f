/*
 * Shows status entries for one property. The ID in the extra "propertyID" filters the
 * property_status collection, and each matching document becomes a Plot in a vertical list. With
 * no network at start, the base class's snackbar is shown instead of loading. The up arrow returns
 * RESULT_OK, while the back button needs two presses before the screen finishes.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.PropertyStatusAdapter;
import com.torlarix.dataobject.Plot;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyStatusActivity extends BaseActivity {

    private TextView headerText;
    private RecyclerView propertyRecyclerView;
    private PropertyStatusAdapter propertyAdapter;
    private List<Plot> plotList;
    private String propertyID;
    /**
     * Counts back presses; it is only ever incremented, so once it reaches 1, every later press
     * finishes the screen.
     */
    int backButtonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friends_list);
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
            propertyID = bundle.getString("propertyID");
        }
        headerText.setText("Project Status");
        propertyRecyclerView = findViewById(R.id.refer_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        // The cast holds because the manager was just built as a LinearLayoutManager.
        LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
        ll.setOrientation(RecyclerView.VERTICAL);
        propertyRecyclerView.setLayoutManager(layoutManager);
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getStatues();
        } else {
            networkSnackBarForGet();
        }
    }

    /**
     * Builds a new plotList from the documents whose zohoID field equals propertyID, copying
     * image, propertyName, description and created_at as strings. The adapter is set only when at
     * least one document matched; after a failure or an empty result, the recycler keeps what it
     * had, which at startup is nothing.
     */
    private void getStatues() {
        plotList = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("property_status").whereEqualTo("zohoID",propertyID).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                List<DocumentSnapshot> list = task.getResult().getDocuments();
                for (DocumentSnapshot documentSnapshot : list) {
                    Plot plot = new Plot();
                    plot.setImage(documentSnapshot.getString("image"));
                    plot.setPlotTitle(documentSnapshot.getString("propertyName"));
                    plot.setDesc(documentSnapshot.getString("description"));
                    plot.setCreated_at(documentSnapshot.getString("created_at"));
                    plotList.add(plot);
                }
                if (plotList != null && plotList.size() > 0) {
                    propertyAdapter = new PropertyStatusAdapter(getApplicationContext(), plotList);
                    propertyRecyclerView.setAdapter(propertyAdapter);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only the up arrow sets a result; the back-button path finishes without one.
            setResult(RESULT_OK);
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // The first press shows a toast and counts it; the second press finishes.
        if (backButtonCount >= 1)
        {
            finish();
        }
        else
        {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
