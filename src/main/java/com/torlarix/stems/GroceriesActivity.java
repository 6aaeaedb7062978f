/*
 * Shows a catalog of categories, each with a nested list of subcategories loaded from Firestore,
 * and opens another screen when one is tapped. onCreate reads the launch extras and wires the
 * toolbar and recyclers. With a network and a type of expert or supplier, it then starts one of
 * two two-stage loads. A first query builds the top-level Category list, then one query per entry
 * fills that entry's sublist and rebinds a MasterCategoryAdapter. The adapter calls back into
 * onItemClickCategory and onItemClickMore on this activity, and the fields type, serviceID,
 * zRoleID and categoryList carry state from setup into those callbacks.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.AddressAdapter;
import com.torlarix.adapter.CartAdapter;
import com.torlarix.adapter.HowItWorksAdapter;
import com.torlarix.adapter.MasterCategoryAdapter;
import com.torlarix.adapter.PackagesListAdapter;
import com.torlarix.adapter.ProductAdapter;
import com.torlarix.dataobject.ActivePackagesVO;
import com.torlarix.dataobject.Address;
import com.torlarix.dataobject.Brand;
import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Category;
import com.torlarix.dataobject.PartyType;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.Variant;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives category taps and package taps from the two adapters, and receives cart image and cart
 * text taps through the onClick override inherited from BaseActivity.
 */
public class GroceriesActivity extends BaseActivity implements MasterCategoryAdapter.OnItemClickListener, PackagesListAdapter.OnItemClickListener {
    ConstraintLayout bottomLayout, cartCountLayout;
    TextView headerText, cartItemsCount, marketPriceText, pickTodayText, pickTomorrowText, changeText, dateText, timeText, itemTotalText,
            totalOrderText, delChargeText, cartTotalOrderText, totalOrderText1;
    BottomSheetBehavior bottomSheetBehavior;
    RecyclerView categoryRecycler, brandRecycler, cartRecycler, addressRecycler, howItWorksRecycler;

    List<Category> subCategory, categoryList;
    List<CartItem> cartItemList;
    List<Product> products;
    List<Variant> variantList;
    List<Address> addressList;
    List<String> statesList;
    List<Brand> brandList, brands;
    private List<PartyType> conditions;
    private List<ActivePackagesVO> homebanners;

    CartAdapter cartAdapter;
    MasterCategoryAdapter categoryAdapter;
    AddressAdapter addressAdapter;
    RelativeLayout locationLayout, addAddressLayout, confirmLayout, addProductLayout;
    NestedScrollView scrollView;
    boolean isReorder, reLoad, isPackageModel;
    Variant variant;
    TextView locationText, addressText;
    Address address;
    ImageView cartImage, variantImage, pickCalenderImage;
    TextView cartText;
    ProductAdapter headerProductAdapter;
    CardView cartLayout, orderSmryLayout, hintCard;
    EditText requestPriceText, localAreaTxt, districtText, quantityText;
    AutoCompleteTextView localityText;
    Dialog dialog, addressDialog;
    Button addAddressButton;
    Button addProductButton;
    boolean isCart, isTomorrow;
    Button confirmRequest, verifyRequest, searchButton, filterButton, fillDelButton;

    TextView stateText, landmarkTxt;
    ViewPager viewPager;
    LinearLayout packagesLayout, footerLayout;

    Category category;

    /**
     * Defaults to "Buy" but is overwritten by the service_type extra whenever launch extras exist;
     * if that key is missing, it becomes null.
     */
    String serviceType = "Buy";
    /**
     * Stays empty unless a non-empty type extra arrives; onCreate and onItemClickCategory compare
     * it with expert, supplier and customer, so an empty value loads no categories.
     */
    String type = "";
    CartInfo cartInfo;
    RecyclerView cartSmryRecycler;
    private Product product;
    SaveResult result;
    /**
     * screenLevel becomes 1 once a category list is bound; serviceID comes from the id extra and
     * is 0 when absent; packageID is parsed from a tapped package.
     */
    int screenLevel = 0, serviceID, packageID;
    Dialog filterDialog, addDialog;
    /**
     * The expert load filters vendor_roles by this role identifier, and a category tap filters
     * provider listings by it.
     */
    private String zRoleID;
    private RecyclerView packagesRecycler;
    private PackagesListAdapter packagesListAdapter;
    private HowItWorksAdapter howItWorksAdapter;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_groceries_layout);

        // getExtras returns null when the activity is started without extras, so every field keeps
        // its default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceID = bundle.getInt("id");
            serviceType = bundle.getString("service_type");
            zRoleID = bundle.getString("zRoleID");
            String typeExtra = bundle.getString("type");
            // Only a non-empty type replaces the default, so a missing or blank extra leaves type
            // empty.
            if (typeExtra != null && !typeExtra.isEmpty()) {
                type = typeExtra;
            }
        }

        // The toolbar sits inside the included action bar layout, so it is looked up through that
        // container; the heading, cart icon and count are then found as its children.
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Services Catalog");
        headerText.setTextSize(14);
        cartImage = toolbar.findViewById(R.id.cart_image);
        cartItemsCount = toolbar.findViewById(R.id.cartItemsCount);
        cartCountLayout = toolbar.findViewById(R.id.cart_count);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setFontType(R.id.heading);

        scrollView = findViewById(R.id.scroll_view);

        categoryRecycler = findViewById(R.id.category_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        categoryRecycler.setNestedScrollingEnabled(false);

        brandRecycler = findViewById(R.id.brand_recycler);
        // Lays out brands two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        brandRecycler.setLayoutManager(gridLayoutManager);
        brandRecycler.setNestedScrollingEnabled(false);

        packagesRecycler= findViewById(R.id.hint_banner_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        // Packages form a horizontal strip, unlike the vertical category and how-it-works lists.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packagesRecycler.setLayoutManager(mLayoutManager);
        packagesRecycler.setNestedScrollingEnabled(false);

        howItWorksRecycler= findViewById(R.id.how_it_works_recycler);
        LinearLayoutManager howItWorksManager = new LinearLayoutManager(this.getApplicationContext());
        howItWorksManager.setOrientation(LinearLayoutManager.VERTICAL);
        howItWorksRecycler.setLayoutManager(howItWorksManager);


        cartText = findViewById(R.id.cart_text);
        findViewById(R.id.packages_layout).setVisibility(View.GONE);
        cartImage.setOnClickListener(this);
        cartText.setOnClickListener(this);

        //Check network availability and hit services
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            // Both branches hide the cart count and differ only in which loader runs and in the
            // heading; any other type leaves the list empty and the heading at Services Catalog.
            if (type.equals("expert")) {
                cartCountLayout.setVisibility(View.INVISIBLE);
                getAllCategories();
                headerText.setText("Select Service");
            } else if (type.equals("supplier")) {
                cartCountLayout.setVisibility(View.INVISIBLE);
                getAllSalesCategories();
                headerText.setText("Select Product");
            }
        } else {
            networkSnackBarForGet();
        }
        setBoldFontType(R.id.text_avail_packages, R.id.cashback_hint);
    }

    /**
     * Builds the supplier top level from AllMasterCategories documents whose serviceID field
     * equals serviceID as a string. Each document becomes a Category whose name and categoryName
     * both come from masterCategory. Its sublist starts as a copy of subCategory, which is empty
     * here. loadProductCategories runs even when the query fails or matches nothing, and in that
     * case returns at once because the list is empty.
     */
    private void getAllSalesCategories() {
        // Each call starts fresh lists, so a repeated load does not append to earlier results.
        categoryList = new ArrayList<>();
        subCategory = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("AllMasterCategories").whereEqualTo("serviceID", String.valueOf(serviceID))
                .get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    Category category = new Category();
                    category.setCategoryId(document.getString("ID"));
                    category.setCategoryName(document.getString("masterCategory"));
                    category.setName(document.getString("masterCategory"));
                    category.setDescription(document.getString("desc"));
                    category.setImage(document.getString("Image"));
                    category.setSubList(new ArrayList<>());
                    category.getSubList().addAll(subCategory);
                    categoryList.add(category);
                }
            }
            loadProductCategories(categoryList);
        });
    }

    /**
     * Sends one AllCategories query per master category, matched on masterCategory.ID and limited
     * to Active documents; the queries run concurrently and can complete in any order. Each
     * completion appends subcategories to the master at its captured index, then binds a new
     * MasterCategoryAdapter over the whole list. With three masters, the adapter is built three
     * times, and the build done by the last query to finish reflects every sublist.
     */
    private void loadProductCategories(List<Category> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            List<Category> categories = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                Log.d(" ", String.valueOf(categoryList.get(i).getCategoryId()));
                // Copies the loop counter into an effectively final local so each callback writes
                // into its own master category.
                int index = i;
                db.collection("AllCategories").whereEqualTo("masterCategory.ID", String.valueOf(categoryList.get(i).getCategoryId())).whereEqualTo("status", "Active")
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            Category category2 = new Category();
                            category2.setCategoryId(document.getString("ID"));
                            category2.setName(document.getString("Category_Name"));
                            category2.setImage(document.getString("Category_Image"));
                            // For supplier subcategories, the ID comes from the document's ID
                            // field.
                            categoryList.get(index).getSubList().add(category2);
                        }
                    }
                    if (categoryList != null && categoryList.size() > 0) {
                        // Marks the screen as showing categories and swaps the brand grid out for
                        // the category list.
                        screenLevel = 1;
                        categoryAdapter = new MasterCategoryAdapter(getApplicationContext(), categoryList);
                        categoryRecycler.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener1(GroceriesActivity.this);
                        categoryRecycler.setVisibility(View.VISIBLE);
                        brandRecycler.setVisibility(View.GONE);

                    }
                    // Logs the first master's sublist size, which can still be zero if that
                    // master's query has not returned yet.
                    Log.d("Sublist Count", String.valueOf(categoryList.get(0).getSubList().size()));
                });
            }
        }
    }

    /**
     * Builds the expert top level from vendor_roles documents whose ID equals zRoleID and whose
     * vendor_type is expert, taking the category ID from categoryID and the names from role. It
     * hands off to loadCategories whether or not the query succeeded.
     */
    private void getAllCategories() {
        categoryList = new ArrayList<>();
        subCategory = new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("vendor_roles").whereEqualTo("ID", zRoleID).whereEqualTo("vendor_type", "expert")
                .get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    Category category = new Category();
                    category.setCategoryId(document.getString("categoryID"));
                    category.setCategoryName(document.getString("role"));
                    category.setName(document.getString("role"));
                    category.setDescription(document.getString("desc"));
                    category.setImage(document.getString("image"));
                    category.setSubList(new ArrayList<>());
                    category.getSubList().addAll(subCategory);
                    categoryList.add(category);
                }
            }
            loadCategories(categoryList);
        });
    }

    /**
     * Uses the same fan-out and rebinding as loadProductCategories, but matches AllCategories on
     * categoryID and takes each subcategory ID from sub_categoryID.
     */
    private void loadCategories(List<Category> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            List<Category> categories = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                Log.d(" ", String.valueOf(categoryList.get(i).getCategoryId()));
                int index = i;
                db.collection("AllCategories").whereEqualTo("categoryID", String.valueOf(categoryList.get(i).getCategoryId())).whereEqualTo("status", "Active")
                        .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !task.getResult().isEmpty()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            Category category2 = new Category();
                            category2.setCategoryId(document.getString("sub_categoryID"));
                            category2.setName(document.getString("Category_Name"));
                            category2.setImage(document.getString("Category_Image"));
                            // The dotted path reads the ID nested inside Service_Type; the expert
                            // branch of onItemClickCategory later forwards this value as zRoleID.
                            category2.setzRoleID(document.getString("Service_Type.ID"));
                            Log.d("SubCategories", document.getString("Category_Name"));
                            categoryList.get(index).getSubList().add(category2);
                        }
                    }
                    if (categoryList != null && categoryList.size() > 0) {
                        screenLevel = 1;
                        categoryAdapter = new MasterCategoryAdapter(getApplicationContext(), categoryList);
                        categoryRecycler.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener1(GroceriesActivity.this);
                        categoryRecycler.setVisibility(View.VISIBLE);
                        brandRecycler.setVisibility(View.GONE);

                    }
                    Log.d("Sublist Count", String.valueOf(categoryList.get(0).getSubList().size()));
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
    }


    /**
     * Parses the tapped package's ID as an int, so a non-numeric value throws
     * NumberFormatException. It then opens BuyActivity, passing serviceID as a string.
     */
    @Override
    public void onPackageClickProducts(int position) {
        packageID = Integer.parseInt(homebanners.get(position).getPackageID());
        Intent intent = new Intent(getApplicationContext(), BuyActivity.class);
        intent.putExtra("packageID", packageID);
        intent.putExtra("serviceID", String.valueOf(serviceID));
        intent.putExtra("service_type", serviceType);
        startActivity(intent);
    }

    @Override
    public void onPackagesDelete(int position) {
    }

    /**
     * Stores the tapped category, then runs a services_providers_listings query on the saved
     * mobile number, zRoleID and category ID. Navigation waits for that query to complete, and the
     * branch taken depends only on type and serviceID.
     */
    @Override
    public void onItemClickCategory(int position, Category category) {
        this.category = category;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("services_providers_listings").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("zRoleID", zRoleID).whereEqualTo("categoryID", category.getCategoryId()).get().addOnCompleteListener(task -> {

            if (type.equals("expert")) {
                Intent intent = new Intent(getApplicationContext(), AgentEnrollmentActivity.class);
                intent.putExtra("categoryID", category.getCategoryId());
                intent.putExtra("name", category.getName());
                intent.putExtra("zRoleID", category.getzRoleID());
                // AgentEnrollmentActivity receives serviceID as an int extra, while BuyActivity
                // receives it as a string.
                intent.putExtra("serviceID", serviceID);
                intent.putExtra("type", type);
                startActivity(intent);

            } else if (type.equals("supplier")) {
                Intent intent = new Intent(getApplicationContext(), AgentEnrollmentActivity.class);
                intent.putExtra("categoryID", category.getCategoryId());
                intent.putExtra("name", category.getName());
                intent.putExtra("serviceID", serviceID);
                Log.d("Service ID", String.valueOf(serviceID));
                // For suppliers, the category's own ID is sent as the zRoleID extra, whereas
                // experts send the Service_Type.ID read during loading.
                intent.putExtra("zRoleID", category.getCategoryId());
                intent.putExtra("type", type);
                startActivity(intent);

            } else if (type.equals("customer") && serviceID == 9) {
                Intent intent = new Intent(getApplicationContext(), ServiceProvidersListing.class);
                intent.putExtra("category_id", category.getCategoryId());
                intent.putExtra("category_name", category.getName());
                startActivity(intent);

            } else {
                Intent intent = new Intent(getApplicationContext(), BuyActivity.class);
                intent.putExtra("category_id", category.getCategoryId());
                intent.putExtra("category_name", category.getName());
                intent.putExtra("serviceID", String.valueOf(serviceID));
                intent.putExtra("service_type", serviceType);
                startActivity(intent);
            }
        });
    }


    /**
     * Passes the tapped position to the adapter; categoryAdapter is only assigned after a sublist
     * query completes, so this depends on loading having finished.
     */
    @Override
    public void onItemClickMore(int position) {
        categoryAdapter.updateList(true, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the activity directly instead of going through the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate hides the keyboard and then closes the activity, the
        // same exit as the back button.
        if (id == android.R.id.home) {
            hideKeyBoard(this);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
