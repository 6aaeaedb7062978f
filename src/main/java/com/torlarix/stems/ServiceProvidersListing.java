/*
 * Shows the active service-provider listings of one category, loaded from the Firestore collection
 * services_providers_listings; the category's id and display name arrive as intent extras.
 * onCreate starts two queries: getListings fills the vertical list, and getLocations builds a
 * horizontal row of filter labels from the distinct subCategory values plus "All". Tapping a label
 * re-queries by subCategory, typing in the search box narrows the loaded rows in memory by
 * locality, and tapping a row's number opens the dialer. Both load paths overwrite totalList and
 * recreate adapter in their callbacks, and filter and the label handler work on whatever those
 * callbacks left there.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.StatusAdapter;
import com.torlarix.dataobject.Referal;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceProvidersListing extends BaseActivity implements StatusAdapter.OnItemClickListener, ReferAFriendListAdapter.OnItemClickListener
{
    /**
     * Adapter of the filter-label row. It is replaced each time getLocations succeeds, and
     * onItemClickStatus reads the tapped label back from it by position.
     */
    StatusAdapter filterAdapter;
    /**
     * List adapter, created anew by each load that returns documents; the search and empty-result
     * paths only call filteredList on whichever instance exists.
     */
    ReferAFriendListAdapter adapter;
    private List<Referal> filters;
    private List<Referal> referals1;
    private RecyclerView filterRecycler;
    private TextView headerText;
    ImageView filterBtn;
    String category,catName;
    private List<String> locations;
    TextView defaultText;
    /**
     * Rows of the most recent load (a filtered load that finds nothing leaves an empty list here).
     * The search always filters this full set rather than the rows on screen. It starts empty, so
     * searching before any load only shows the no-data toast.
     */
    private List<Referal> totalList = new ArrayList<>();
    RecyclerView recyclerView;
    Referal referal;
    private SearchView searchView;
    TextView filterText;
    /**
     * The load methods declare their own local db, so they do not query through this field.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_search, menu);
        // searchView is assigned only here, which happens after onCreate; onItemClickStatus uses
        // it to clear the query text.
        MenuItem searchItem = menu.findItem(R.id.actionSearch);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search by location");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Runs on every edit of the text, so each keystroke refilters totalList from scratch;
            // returning false leaves the default SearchView handling in place.
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
        return true;
    }

    /**
     * Keeps the rows whose appStatus contains the text, ignoring case; the loaders fill appStatus
     * with the document's locality. For example, "nag" keeps a row with locality "Gandhi Nagar".
     * An empty text is contained in every string, so it brings back the whole of totalList. When
     * nothing matches, a toast appears and the keyboard is hidden, and the list keeps its previous
     * contents.
     */
    private void filter(String text) {
        filters = new ArrayList<>();
        Log.d("Filters",""+totalList.size());
        if(totalList.size()>0) {
            for (Referal item : totalList) {
                if (item.getAppStatus().toLowerCase().contains(text.toLowerCase())) {
                    filters.add(item);
                }
            }
        }
        if (filters.isEmpty()) {
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
            hideKeyBoard(this);
        } else {
            adapter.filteredList(filters);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friends_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = (TextView)toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setFontType(R.id.heading);
        // Missing extras leave category and catName null, and category is the key of every query
        // below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = bundle.getString("category_id");
            catName = bundle.getString("category_name");
        }
        headerText.setText(catName+" Listing");
        filterText = (TextView)toolbar.findViewById(R.id.skip_text);
        filterBtn = (ImageView) toolbar.findViewById(R.id.filter_btn);
        defaultText  = (TextView)findViewById(R.id.default_text);
        Log.d("Category ID",category);
        // The label row scrolls horizontally and is made visible here, but its adapter only
        // arrives when getLocations' query returns.
        filterRecycler = findViewById(R.id.status_list);
        filterRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager11 = new LinearLayoutManager(getApplicationContext());
        layoutManager11.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager11);
        filterText.setText("filter");
        recyclerView = findViewById(R.id.refer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both queries start only when HttpUtils reports a network. Otherwise a snackbar is shown
        // and neither list gets an adapter in this call.
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getListings();
            getLocations();
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.default_text);
    }

    private void getStatues() {
        List<String> locations = new ArrayList<>();
        db.collection("vendor_variants")
                .whereEqualTo("categoryID", category)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if(!task.getResult().isEmpty()) {
                                locations.add("All");
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                String location = new String();
                                location=document.getString("name");
                                locations.add(location);
                            }
                        }
                    }
                    filterAdapter = new StatusAdapter(getApplicationContext(), locations);
                    filterRecycler.setAdapter(filterAdapter);
                    filterAdapter.setOnItemClickListener(ServiceProvidersListing.this);
                });
    }

    /**
     * Clearing the search first keeps an old query from applying to the new results. The label
     * "All" reloads the whole category, and any other label reloads only the listings with that
     * subCategory.
     */
    @Override
    public void onItemClickStatus(View view, int pos) {
        searchView.setQuery("", false);
        String statusStr = filterAdapter.getItem(pos);
        Log.d("Filter",statusStr);
        if (statusStr.equals("All")) {
            getListings();
        } else {
            getListingsByfilter(statusStr);
        }
    }

    /**
     * Runs the same query as getListings plus an equality on subCategory, so a label tap shows
     * only the listings of that subCategory. A result with documents replaces totalList and
     * installs a new adapter. A failed or empty result sets totalList to the empty list, hands
     * that empty list to the adapter and shows default_layout.
     */
    private void getListingsByfilter(String location) {
        List<Referal> referals = new ArrayList<>();
        FirebaseApp.initializeApp(this);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Log.d("Category ID",category);
        db.collection("services_providers_listings")
                .whereEqualTo("categoryID",category)
                .whereEqualTo("subCategory",location)
                .whereEqualTo("status","Active")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            Log.d("Record Count",task.getResult().size()+"");
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                // The field mapping matches getListings: locality goes into
                                // appStatus, which the search matches, and subCategory goes into
                                // status.
                                Referal referal = new Referal();
                                referal.setName(document.getString("name"));
                                referal.setMobileNumber(document.getString("mobileNumber"));
                                referal.setAppStatus(document.getString("locality"));
                                referal.setStatus(document.getString("subCategory"));
                                referal.setImage(document.getString("image"));
                                referals.add(referal);
                            }
                            if(referals != null && referals.size() > 0) {
                                totalList = referals;
                                findViewById(R.id.default_text).setVisibility(View.GONE);
                                findViewById(R.id.default_layout).setVisibility(View.GONE);
                                adapter = new ReferAFriendListAdapter(getApplicationContext(), referals);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener1(ServiceProvidersListing.this);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            totalList = referals;
                            adapter.filteredList(referals);
                            findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
                        }
                });
        }

    /**
     * Loads every active listing of the category into referals1, which is reset first so that rows
     * from a previous call are not kept.
     */
    private void getListings() {
        referals1 = new ArrayList<>();
        FirebaseApp.initializeApp(this);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Log.d("Category ID",category);
        db.collection("services_providers_listings")
                .whereEqualTo("categoryID",category)
                .whereEqualTo("status","Active")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                Referal referal = new Referal();
                                referal.setName(document.getString("name"));
                                referal.setMobileNumber(document.getString("mobileNumber"));
                                referal.setAppStatus(document.getString("locality"));
                                referal.setStatus(document.getString("subCategory"));
                                referal.setImage(document.getString("image"));
                                referals1.add(referal);
                            }
                            if(referals1 != null && referals1.size() > 0) {
                                totalList = referals1;
                                findViewById(R.id.default_layout).setVisibility(View.GONE);
                                adapter = new ReferAFriendListAdapter(getApplicationContext(), referals1);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener1(ServiceProvidersListing.this);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // adapter is still null when the very first load finds nothing,
                            // because it is only created for a result with documents. In that case
                            // only the message and default_layout change.
                            if(adapter != null)
                            {
                                adapter.filteredList(referals1);
                            }
                            // With catName "Plumber" this reads "Sorry No Plumber's around you".
                            defaultText.setText("Sorry No "+catName+"'s around you");
                            findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
                        }

                });
    }

    /**
     * The default label comes first in the switch, but Java matches cases by value, so the home
     * button still reaches the home case. That case reports RESULT_OK to the caller and closes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        case android.R.id.home:
            setResult(RESULT_OK);
            finish();
            return true;
        }
    }

    /**
     * Collects the distinct non-null subCategory values of the active listings into a set seeded
     * with "All", so a value repeated across listings produces only one label.
     */
    private void getLocations() {
        locations = new ArrayList<>();
        FirebaseApp.initializeApp(this);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Set<String> uniqueLocations = new HashSet<>();
        uniqueLocations.add("All");
        db.collection("services_providers_listings")
                .whereEqualTo("categoryID",category)
                .whereEqualTo("status","Active")
                .get()
                .addOnCompleteListener(task -> {
                    // On a failure or an empty result the row keeps its current adapter, which
                    // means none at all on the first load.
                    if (task.isSuccessful()&&!task.getResult().isEmpty()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                           String location = document.getString("subCategory");
                            if(location!=null){
                                uniqueLocations.add(location);
                                Log.d("Status count",""+location.toString());
                            }
                        }

                        // A HashSet keeps no order, so "All" and the other labels can appear in
                        // any position in the row.
                        List<String> uniqueList = new ArrayList<>(uniqueLocations);
                        filterAdapter = new StatusAdapter(getApplicationContext(), uniqueList);
                        filterRecycler.setAdapter(filterAdapter);
                        filterAdapter.setOnItemClickListener(ServiceProvidersListing.this);

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    @Override
    public void onItemClickMobileNum(View view, String mobileNum) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNum));
        startActivity(callIntent);
    }
}
