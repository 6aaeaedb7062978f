/*
 * Shows one service's master categories, each with its active subcategories, along with the user's
 * wishlist for that service, a terms list and a cart badge, all read from Firestore. onCreate
 * reads the service id and name from the intent and sets up the recyclers. With a network it
 * starts four separate async queries whose listeners fill fields and attach adapters whenever each
 * one completes. Category, wishlist and cart clicks all open BuyActivity with serviceID and
 * service_type. A category opened with request code 101 that returns OK reloads the wishlist, and
 * every resume rebuilds cartInfo, which redirectToCartList reads.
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
import com.google.firebase.firestore.Query;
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

public class AllSalesActivity extends BaseActivity implements MasterCategoryAdapter.OnItemClickListener , PackagesListAdapter.OnItemClickListener
{

    /**
     * Last category tapped, stored by onItemClickCategory before BuyActivity is opened.
     */
    Category category;
    TextView headerText,cartText;
    BottomSheetBehavior bottomSheetBehavior;
    ViewPager viewPager;
    NestedScrollView scrollView;
    CardView cartLayout;
    TextView cartTotalOrderText, cartItemsCount;
    LinearLayout footerLayout;
    RecyclerView  categoryRecycler;
    RecyclerView brandRecycler;
    RecyclerView addressRecycler;
    TextView addressText;
    ConstraintLayout bottomLayout;
    ProductAdapter headerProductAdapter;
    CartAdapter cartAdapter;
    Dialog addressDialog, filterDialog,dialog;
    MasterCategoryAdapter categoryAdapter;
    AddressAdapter addressAdapter;
    List<Category> categoryList;
    List<Category> subCategory;
    List<Address> addressList;
    List<CartItem> cartItemList;
    List<Product> products;
    List<Variant> variantList;
    List<Brand> brands;
    Variant variant;
    List<Brand> brandList;
    private Product product;
    Button filterButton;
    SaveResult result;
    boolean isTomorrow;
    CartInfo cartInfo;
    Address address;
    List<String> statesList;
    EditText localAreaTxt;
    EditText quantityText;
    EditText requestPriceText;
    CardView orderSmryLayout, hintCard;
    Button searchButton;
    boolean isReorder;
    String packageID;
    RelativeLayout confirmLayout;
    TextView  landmarkTxt, totalOrderText,totalOrderText1;
    EditText districtText;
    LinearLayout packagesLayout;
    TextView stateText;
    private List<ActivePackagesVO>homebanners;
    private List<PartyType> conditions;
    RecyclerView cartRecycler,cartSmryRecycler;
    private PackagesListAdapter packagesListAdapter;
    private HowItWorksAdapter howItWorksAdapter;
    TextView wishlistTXT,marketPriceText,timeText,dateText,itemTotalText,delChargeText;
    boolean reLoad;
    Button confirmRequest,fillDelButton,verifyRequest,addAddressButton,addProductButton;
    private RecyclerView packagesRecycler;
    RecyclerView howItWorksRecycler;
    RelativeLayout locationLayout,addAddressLayout,addProductLayout;
    ImageView  pickCalenderImage;
    TextView pickTodayText,pickTomorrowText;
    TextView locationText,changeText;
    ImageView cartImage;
    AutoCompleteTextView localityText;
    List<ActivePackagesVO>wishlistVOS;
    boolean isCart;
    Dialog addDialog;
    /**
     * Set to 1 once the master category list has been handed to its adapter in loadCategories.
     */
    int screenLevel = 0;
    ImageView variantImage;
    private int categoryId;
    String serviceID;
    /**
     * Default heading text, but onCreate overwrites it with whatever the extras hold, including
     * null when the bundle lacks "service_type".
     */
    String serviceType = "Buy";
    boolean isPackageModel;
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int layout =  R.layout.buy_groceries_layout;
        setContentView(layout);


        // "id" selects which service's categories and wishlist entries the Firestore queries
        // filter on, so it must be read before those queries start below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            serviceID = bundle.getString("id");
            // Bundle.getString returns null for a missing key, which replaces the "Buy" default
            // and then reaches the heading and every BuyActivity launch.
            serviceType = bundle.getString("service_type");
        }


        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(serviceType);
        headerText.setTextSize(14);
        cartImage = toolbar.findViewById(R.id.cart_image);
        cartItemsCount = toolbar.findViewById(R.id.cartItemsCount);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);



        scrollView = findViewById(R.id.scroll_view);
        categoryRecycler = findViewById(R.id.category_recycler);
        // Nested scrolling is disabled on these lists so the enclosing NestedScrollView scrolls
        // them as one page instead of each list scrolling on its own.
        LinearLayoutManager displayLayoutManager = new LinearLayoutManager( getApplicationContext() );
        displayLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(displayLayoutManager);
        categoryRecycler.setNestedScrollingEnabled(false);

        brandRecycler = findViewById(R.id.brand_recycler);
        // Brands are laid out in two columns; this list is hidden as soon as categories are shown.
        GridLayoutManager gridLayoutManager2 = new  GridLayoutManager(getApplicationContext(), 2);
        brandRecycler.setLayoutManager(gridLayoutManager2);
        brandRecycler.setNestedScrollingEnabled(false);

        packagesRecycler = findViewById(R.id.hint_banner_recycler);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getApplicationContext());
        // Wishlist entries scroll sideways in a single row.
        layoutManager6.setOrientation(LinearLayoutManager.HORIZONTAL);
        packagesRecycler.setLayoutManager(layoutManager6);
        packagesRecycler.setNestedScrollingEnabled(false);


        howItWorksRecycler = findViewById(R.id.how_it_works_recycler);
        LinearLayoutManager layoutManager9 = new LinearLayoutManager(getApplicationContext());
        layoutManager9.setOrientation(LinearLayoutManager.VERTICAL);
        howItWorksRecycler.setLayoutManager(layoutManager9);

        cartText = findViewById(R.id.cart_text);
        // The wishlist section starts hidden and is revealed only by loadWishlist once at least
        // one entry has been built.
        findViewById(R.id.packages_layout).setVisibility(View.GONE);

        // Both cart views route to onClick, which opens the cart only when the last count was
        // above zero.
        cartImage.setOnClickListener(this);
        cartText.setOnClickListener(this);

        // Without a network no query starts, so the lists stay unset; onResume still runs
        // getCartCount afterwards.
        if (HttpUtils.IsNetwork(getApplicationContext()))
        {
            getCartCount();
            loadWishlist();
            loadConditions();
            getAllCategories();
        }
        else
        {
            networkSnackBarForGet();
        }

        setBoldFontType(R.id.text_avail_packages,R.id.cashback_hint);


    }


    /**
     * Rebuilds the terms list from scratch, ordered by seqNumber ascending, so the adapter shows
     * them in that sequence.
     */
    private void loadConditions()
    {
        conditions = new ArrayList<>();
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.collection("terms_and_conditions").orderBy("seqNumber",Query.Direction.ASCENDING).get().addOnCompleteListener(task ->{
            if(task.isSuccessful()){
                if(task.getResult().size()>0){
                    for(DocumentSnapshot ds : task.getResult().getDocuments()){
                        PartyType term = new PartyType();
                        // Each term keeps its sequence number as its id and its "content" text as
                        // its name.
                        term.setId(ds.get("seqNumber",Integer.class));
                        term.setName(ds.getString("content"));
                        conditions.add(term);
                    }
                    // The recycler and its heading become visible only when the query succeeded
                    // and returned at least one document; otherwise they keep their layout
                    // visibility.
                    if(conditions!=null && conditions.size()>0) {
                        findViewById(R.id.how_it_works_recycler).setVisibility(View.VISIBLE);
                        findViewById(R.id.cashback_hint).setVisibility(View.VISIBLE);
                        howItWorksAdapter = new HowItWorksAdapter(getApplicationContext(), conditions);
                        howItWorksRecycler.setAdapter(howItWorksAdapter);
                    }
                }
            }
        });
    }



    /**
     * Builds one entry per wishlist document matching both the saved mobile number and this
     * service, then fills each entry through two further queries. Entries are appended in the
     * order those count queries finish, not the order of the first query. onActivityResult calls
     * this again, which replaces the list.
     */
    private void loadWishlist()
    {
        wishlistVOS = new ArrayList<>();
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.collection("Wishlist").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).whereEqualTo("serviceID",serviceID).get().addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                if(task.getResult().size()>0){
                    for(DocumentSnapshot ds: task.getResult().getDocuments()){
                        ActivePackagesVO vo = new ActivePackagesVO();
                        vo.setPackageID(ds.getString("productID"));
                        vo.setBanner(ds.getString("prdImage"));
                        vo.setPackageName(ds.getString("productName"));
                        // The document path is kept so the entry can later be opened in
                        // BuyActivity or deleted directly by path.
                        vo.setGfRef(ds.getReference().getPath());
                        // Availability arrives on its own listener and is not waited for. An entry
                        // can therefore already be listed and clickable with a null availability,
                        // which onPackageClickProducts treats as available.
                        firestoreDB.document(ds.getString("variantRefID")).get().addOnCompleteListener(task12 -> {
                            if(task12.isSuccessful()){
                                vo.setAvailability(task12.getResult().getString("availability"));
                            }
                        });
                        // Counts wishlist documents for this service and product without a
                        // mobile-number filter, so it counts all users. For example, three users
                        // wishing the same product give 3.
                        firestoreDB.collection("Wishlist").whereEqualTo("serviceID",serviceID).whereEqualTo("productID", ds.getString("productID")).get().addOnCompleteListener(task1 -> {
                            if(task1.isSuccessful() && !task1.getResult().isEmpty()){
                                vo.setTotalCnt(task1.getResult().getDocuments().size());
                            }
                            Log.d("Wishlist Count",String.valueOf(vo.getTotalCnt()));
                            // The entry is added even when the count query fails; in that case
                            // totalCnt keeps its default.
                            wishlistVOS.add(vo);
                            // Always true right after the add, so the adapter is recreated after
                            // each completion. With three entries it is built three times, and the
                            // last build shows all three.
                            if (wishlistVOS.size() > 0)
                            {
                                wishlistTXT = findViewById(R.id.text_avail_packages);
                                wishlistTXT.setText("My Wishlist");
                                findViewById(R.id.text_avail_packages).setVisibility(View.VISIBLE);
                                findViewById(R.id.hint_banner_recycler).setVisibility(View.VISIBLE);
                                findViewById(R.id.packages_layout).setVisibility(View.VISIBLE);
                                packagesListAdapter = new PackagesListAdapter(getApplicationContext(), wishlistVOS);
                                packagesRecycler.setAdapter(packagesListAdapter);
                                // Routes row taps to onPackageClickProducts and delete taps to
                                // onPackagesDelete.
                                packagesListAdapter.setOnclickListener(this);
                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * Loads the master categories for this service; their subcategories are filled afterwards by
     * loadCategories.
     */
    private void getAllCategories()
    {
        categoryList = new ArrayList<>();
        subCategory = new ArrayList<>();
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.collection("AllMasterCategories").whereEqualTo("serviceType.ID",serviceID).get().addOnCompleteListener(task ->  {
            if(task.isSuccessful()){
                if(!task.getResult().isEmpty()){
                    for(DocumentSnapshot ds:  task.getResult().getDocuments()){
                        Category category = new Category();
                        category.setCategoryId(ds.getString("ID"));
                        category.setName(ds.getString("masterCategory"));
                        category.setDescription(ds.getString("desc"));
                        category.setImage(ds.getString("Image"));
                        // subCategory is still empty here, so each master gets its own empty list
                        // for loadCategories to append to.
                        category.setSubList(new ArrayList<>());
                        category.getSubList().addAll(subCategory);
                        categoryList.add(category);
                    }
                }
            }
            // Runs even when the query failed or matched nothing; loadCategories then does nothing
            // because the list is empty.
            loadCategories(categoryList);
        });

    }



    /**
     * Issues one query per master category for its Active subcategories. The index is captured as
     * final so each listener appends to the right master.
     */
    private void loadCategories(List<Category> masterCategory)
    {
        if(masterCategory!=null && masterCategory.size()>0) {
            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
            List<Category> subList = new ArrayList<>();
            for (int i = 0; i < masterCategory.size(); i++) {
                Log.d(" ", String.valueOf(masterCategory.get(i).getCategoryId()));
                final int index = i;
                firestoreDB.collection("AllCategories").whereEqualTo("masterCategory.ID", masterCategory.get(i).getCategoryId()).whereEqualTo("status", "Active").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (!task.getResult().isEmpty()) {
                            for (DocumentSnapshot ds : task.getResult().getDocuments()) {
                                Category category = new Category();
                                category.setCategoryId(ds.getString("ID"));
                                category.setName(ds.getString("Category_Name"));
                                category.setImage(ds.getString("Category_Image"));
                                Log.d("SubCategories", ds.getString("Category_Name"));
                                masterCategory.get(index).getSubList().add(category);
                            }
                        }
                    }

                    // Each completion rebuilds the adapter over the whole master list. With four
                    // masters it is set four times, and each build shows whatever subcategories
                    // have arrived so far.
                    if (masterCategory != null && masterCategory.size() > 0) {
                        screenLevel = 1;
                        categoryAdapter = new MasterCategoryAdapter(getApplicationContext(), masterCategory);
                        categoryRecycler.setAdapter(categoryAdapter);
                        categoryAdapter.setOnItemClickListener1(this);
                        categoryRecycler.setVisibility(View.VISIBLE);
                        brandRecycler.setVisibility(View.GONE);
                        headerText.setText(serviceType);
                    }
                    // Logs only the first master's subcategory count, whichever query just
                    // finished.
                    Log.d("Sublist Count", String.valueOf(masterCategory.get(0).getSubList().size()));
                });

            }
        }
    }



    @Override
    public void onClick(View view) {
        // The base class handles its own click ids first; only the two cart views are handled
        // here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.cart_image || id == R.id.cart_text)
        {
            redirectToCartList();
        }

    }


    /**
     * Reads the cartInfo built by the latest getCartCount. If that query has not succeeded, the
     * count holds the CartInfo default.
     */
    private void redirectToCartList()
    {
        Log.d("At Cart", String.valueOf(cartInfo.getCount()));
        // An empty cart opens nothing and shows no message.
        if(cartInfo.getCount()>0)
        {
            Intent productIntent = new Intent(getApplicationContext(), BuyActivity.class);
            // is_cart marks the cart view, and the empty wishlistID means no wishlist entry is
            // preselected.
            productIntent.putExtra("is_cart", true);
            productIntent.putExtra("serviceID",serviceID);
            productIntent.putExtra("service_type", serviceType);
            productIntent.putExtra("wishlistID","");
            startActivity(productIntent);
        }
    }



    /**
     * pos indexes wishlistVOS, the same list the adapter was built on.
     */
    @Override
    public void onPackageClickProducts(int pos)
    {
        packageID = wishlistVOS.get(pos).getGfRef();
        // Only the exact text "Not Available" blocks the purchase; a null or still-loading
        // availability lets it through.
        if(!"Not Available".equals(wishlistVOS.get(pos).getAvailability())){
            Intent intent = new Intent(getApplicationContext(), BuyActivity.class);
            intent.putExtra("wishlistID",packageID);
            intent.putExtra("serviceID", serviceID);
            intent.putExtra("service_type", serviceType);
            startActivity(intent);
        }else{
            setSnackBarValidation("Sorry item is not available for purchase");
        }

    }




    @Override
    public void onItemClickCategory(int pos, Category category)
    {
        // Opened for a result with code 101 so that returning with RESULT_OK refreshes the
        // wishlist in onActivityResult.
        this.category = category;
        Intent productIntent = new Intent(getApplicationContext(), BuyActivity.class);
        productIntent.putExtra("category_id", category.getCategoryId());
        productIntent.putExtra("wishlistID","");
        productIntent.putExtra("category_name", category.getName());
        Log.d("getCategoryId ", category.getCategoryId());
        // String.valueOf turns a null serviceID into the text "null" here, whereas the other
        // launches pass null itself.
        productIntent.putExtra("serviceID", String.valueOf(serviceID));
        productIntent.putExtra("service_type", serviceType);
        startActivityForResult(productIntent,101);
    }


    @Override
    public void onItemClickMore(int pos)
    {
        // Passes the tapped position to the adapter's updateList with true.
        categoryAdapter.updateList(true, pos);
    }



    /**
     * Refreshes the cart badge each time the screen returns to the foreground, for example after
     * items are added in BuyActivity.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        getCartCount();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                hideKeyBoard(this);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a category visit started in onItemClickCategory and returning OK triggers the
        // reload.
        if(requestCode==101 && resultCode==RESULT_OK)
        {
            loadWishlist();
        }

    }

    /**
     * Deletes the wishlist document by its stored path. The entry leaves the list and the adapter
     * refreshes only after the delete succeeds, so a failed delete leaves the row in place with no
     * message.
     */
    @Override
    public void onPackagesDelete(int pos)
    {
        ActivePackagesVO vo = packagesListAdapter.getItem(pos);
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.document(vo.getGfRef()).delete().addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                // The removal works on the list object the adapter was built on, so
                // notifyDataSetChanged shows the change.
                wishlistVOS.remove(vo);
                setSnackBarValidation("Item removed from wishlist");
                packagesListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Replaces cartInfo and cartItemList on every call. The count is the number of cart documents
     * for the saved mobile number across all services, since no serviceID filter is applied.
     */
    void getCartCount()
    {

        cartInfo = new CartInfo();
        cartItemList = new ArrayList<>();
        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        firestoreDB.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task->{
            if(task.isSuccessful()){
                // The count is set only on success. On failure the badge keeps its previous
                // visibility and cartInfo keeps the new object's default count.
                cartInfo.setCount(task.getResult().size());
                if(task.getResult().size()>0){
                    for(DocumentSnapshot ds: task.getResult().getDocuments()){
                        CartItem item = new CartItem();
                        item.setFinalPrice(ds.getString("finalPrice"));
                        item.setMarketPrice(ds.getString("marketPrice"));
                        item.setProductId(ds.getString("productId"));
                        item.setQuantity(ds.get("quantity",Integer.class));
                        item.setVariant_id(ds.getString("variant_id"));
                        item.setCategoryId(ds.getString("categoryId"));
                        item.setMeasurement(ds.getString("measurement"));
                        item.setImage(ds.getString("image"));
                        item.setProductName(ds.getString("productName"));
                        item.setServiceID(ds.getString("serviceID"));
                        cartItemList.add(item);
                    }
                }
                Log.d("Cart count", String.valueOf(cartInfo.getCount()));
                // The badge and its number are visible only when the cart holds at least one
                // document; a count of 0 hides both.
                if (cartInfo != null && cartInfo.getCount() > 0)
                {
                    cartText.setText(String.valueOf(cartInfo.getCount()));
                    cartImage.setVisibility(View.VISIBLE);
                    cartText.setVisibility(View.VISIBLE);
                }
                else
                    {
                    cartImage.setVisibility(View.GONE);
                    cartText.setVisibility(View.GONE);
                }

            }

        });

    }


}
