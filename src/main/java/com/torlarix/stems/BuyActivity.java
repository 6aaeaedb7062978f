/*
 * Runs a multi-step shopping flow against Firestore: browsing a category's sub-categories and
 * products, changing cart quantities, reviewing the cart, choosing a delivery address and placing
 * a sales order. The steps are panels of one layout that HomeLayout, cartFooterLayout,
 * LocationLayout and paymentOptions show or hide, each recording screenLevel, which the toolbar Up
 * handler reads to step back one panel. The "my_cart" documents matching the stored mobile number
 * are the cart's source of truth, and the refresh methods rebuild cartInfo, cartItems and the
 * shared Order from them after each change. Every Firestore call completes asynchronously, so
 * fields such as cartInfo, addressList and passbookVO can be read before their queries have filled
 * them.
 */
package com.torlarix.stems;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.AddressAdapter;
import com.torlarix.adapter.BrandNameAdapter;
import com.torlarix.adapter.CartItemsAdapter;
import com.torlarix.adapter.CashbackListAdapter;
import com.torlarix.adapter.ProductAdapter;
import com.torlarix.dataobject.ActivePackagesVO;
import com.torlarix.dataobject.Address;
import com.torlarix.dataobject.Areas;
import com.torlarix.dataobject.Brand;
import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.LocationDetails;
import com.torlarix.dataobject.MinimumOrderValueVO;
import com.torlarix.dataobject.Order;
import com.torlarix.dataobject.PackageItemsVO;
import com.torlarix.dataobject.PassbookVO;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.Variant;
import com.torlarix.dataobject.WishlistVO;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.StringUtils;
import com.torlarix.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps from the sub-category, product and address adapters through the three listener
 * interfaces, while ordinary view clicks reach onClick below; every button and layout here
 * registers the activity itself as its click listener, so a new control also needs a case in
 * onClick.
 */
public class BuyActivity extends BaseActivity implements BrandNameAdapter.OnItemClickListener,
        ProductAdapter.OnItemClickListener, AddressAdapter.OnItemClickListener {

    /**
     * Summary and footer labels; cartPrice and cartCount are rewritten by every cart refresh,
     * while finalAmount and cashbackVal are set by LocationLayout and again by calucalateCashback
     * whenever the package counter changes.
     */
    private TextView title,availableCashBalance,cartPrice,addressText,cartCount,itemCostText,finalAmount,postpaidBal,postPaidCash,prepaidBal,prepaidCash,currentBookings,cashbackVal;
    private CartItemsAdapter cartItemAdapter;
    /**
     * Cart totals for the signed-in number; the refresh methods swap in a fresh CartInfo before
     * their query returns, so between the call and the callback it holds a new object's defaults
     * rather than the last counted values.
     */
    private CartInfo cartInfo;
    private CardView cartFooterLayout;
    /**
     * One Order shared by every step: cart refreshes fill its count, amount and item list,
     * calucalateCashback fills packages and cashback, and the request and proceed handlers add
     * status and address before request_button writes it to "sales_order".
     */
    private Order order = new Order();
    /**
     * screenLevel encodes the visible panel: 0 product list (or the cart in wishlist and
     * cart-screen modes), 1 cart, 2 delivery address, 3 payment options; the Up handler switches
     * on it. orderId comes from the "order_id" extra and is 0 when that extra is absent.
     */
    private int screenLevel,orderId =0;
    private SaveResult result = new SaveResult();
    private CashbackListAdapter cashbackListAdapter;
    String serviceID,serviceType;
    private BrandNameAdapter brandAdapter;
    private ProductAdapter productDetailsAdapter;
    /**
     * Sub-categories from loadAllProducts in query order; entry 0 is selected on load and is the
     * one the Up handler reloads, so that code expects the list to be non-empty.
     */
    private final List<Brand> brandNamesList = new ArrayList<>();
    private final List<Brand> brandNames = new ArrayList<>();
    private String categoryId;
    /**
     * groupProducts backs the product adapter and is indexed directly by adapter positions;
     * showAllProducts replaces it on every sub-category change, while allProducts is read only by
     * groupProductsByBrandName.
     */
    private List<Product> allProducts = new ArrayList<>(), groupProducts;
    /**
     * Cart rows for the cart page, rebuilt from "my_cart" by the refresh methods and handed to
     * CartItemsAdapter by loadCartPAGE; the delete handlers remove rows from it by adapter
     * position.
     */
    List<CartItem> cartItems;
    private LinearLayout cartLayout;
    private RelativeLayout locationLayout,saveAddressLayout,productLayout;
    private RecyclerView brandRecycler,cartRecycler,productRecycler;
    private ImageView homeMenuImage,cartMenuImage,locationMenuImage;
    private LinearLayout menuLayout,homeMenuLayout,cartMenuLayout,locationMenuLayout;
    private View viewOne,viewTwo;
    private boolean isCartScreen = false,isFound = false;
    /**
     * Navigation markers that start at -1 and are set to 0 or 1 by LocationLayout and the
     * next-arrow handler.
     */
    private int cart =-1, location =-1;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts system back presses over the life of the activity; onBackPressed leaves on the second
     * and any later press.
     */
    int backButtonCount =0;
    /**
     * Static, so it outlives one launch: it holds a Firestore document path, and when non-empty
     * the activity runs in wishlist mode, opening straight onto a cart built from that entry. The
     * add-product button and the Up exit reset it to empty.
     */
    public static String wishlistID = "";
    /**
     * Add-address dialog; the save handler dismisses it, and the input fields it binds exist only
     * after saveAddressDialog has run.
     */
    Dialog addDialog;
    private List<CartItem> cartItemList;
    private static String gfsRef;
    private AutoCompleteTextView delAddressText,delLocationText;
    private EditText doorNoText,areaNameText, pincodeText, delUnitText, delCompanyText;
    private ImageView pickCalenderImage, delImage,delCompanyImage,delUnitNoImage;
    private static int qty;
    private Button requestButton,proceedToPayButton,topupActivateButton;
    private List<Areas> locations;
    /**
     * packageCount is the on-screen package counter and noOFpackages mirrors it in the summary;
     * both hold plain integer text that the handlers parse with Integer.parseInt.
     */
    TextView noOFpackages,packageCount,cartItemsTxt,changeText;
    RecyclerView cashbackRecyclerView;
    private static String categoryName;
    private int home =0 ;
    private PassbookVO passbookVO;
    /**
     * discount is a whole-number percentage taken from the cashback offers; calucalateCashback
     * keeps the previous value when no offer matches the package count.
     */
    int packageID =0,discount=0;
    MinimumOrderValueVO minOrderVO;
    boolean locationSelected = false, validLocation = false,serviceAvailable = false;
    private int varientPOS;
    Double postpaidCashShare=0.0, prepaidCashShare=0.0;
    private List<Address> addressList;
    private Address address;
    private AddressAdapter addressAdapter;
    private NestedScrollView scrollView;
    private CheckBox postPaidpaymentCheck,prepaidPaymentCheck;
    private RelativeLayout bottomLayout,paymentOptionLayout,addAddressLayout;
    private TextView availableCreditBalance;
    List<PackageItemsVO> packageItemsVO;
    /**
     * Set when a payment checkbox is ticked or when a top-up result comes back.
     */
    boolean proccedToPay = false;
    private ActivePackagesVO activePackagesVO;
    private TextView deliveryChargeText;
    private String paymentMode = null;
    private int topupValue = 0;
    private Double oldOrderAmount = 0.0;
    private Dialog addressDialog;
    boolean flag1 = false;
    String lastdayForBooking,today;
    /**
     * Running cart total built as quantity times price; its initialiser reads oldOrderAmount,
     * declared above and so already 0.0. Each refresh resets it before summing, but
     * addWishlistTOCart adds to whatever value it holds.
     */
    private Double cartVal = oldOrderAmount;
    /**
     * Number of cart documents counted by the latest completed refresh.
     */
    private int cartCNT =0;
    private List<Variant> variants;
    /**
     * Last quantity text read by loadCartCount; it keeps its value between calls.
     */
    private String varCount;

    /**
     * Reads the launch extras, binds the panels and their listeners, then picks the first screen:
     * a wishlist entry wins over the cart-screen flag, and product browsing runs only when neither
     * is set. Saved addresses load in the background in each of those three cases; without a
     * network connection only networkSnackBarForGet runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_creation_layout);

        // Without extras, categoryId and the other instance fields stay null, and the static
        // categoryName and wishlistID keep whatever an earlier launch stored.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getString("category_id");
            categoryName = extras.getString("category_name");
            orderId = extras.getInt("order_id");
            serviceID = extras.getString("serviceID");
            serviceType = extras.getString("service_type");
            isCartScreen = extras.getBoolean("is_cart");
            // The default keeps wishlistID non-null after this call, which the isEmpty checks
            // throughout the class rely on.
            wishlistID = extras.getString("wishlistID", "");
        }

        fontTypes = new FontTypes(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.heading);
        title.setText(categoryName);
        title.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fontTypes.setTypeface(title);
        menuLayout = findViewById(R.id.menu_image_layout);
        homeMenuLayout = findViewById(R.id.home_menu_layout);
        cartMenuLayout = findViewById(R.id.cart_menu_layout);
        locationMenuLayout = findViewById(R.id.location_menu_layout);
        homeMenuImage = findViewById(R.id.home_menu_image);
        cartMenuImage = findViewById(R.id.cart_menu_image);
        locationMenuImage = findViewById(R.id.location_menu_image);
        viewOne = findViewById(R.id.home_view);
        viewTwo = findViewById(R.id.child_view);

        homeMenuLayout.setOnClickListener(this);
        cartMenuLayout.setOnClickListener(this);
        locationMenuLayout.setOnClickListener(this);

        homeMenuImage.setOnClickListener(this);
        cartMenuImage.setOnClickListener(this);
        locationMenuImage.setOnClickListener(this);

        scrollView = findViewById(R.id.scroll_view);
        // Starts the page at the top with smooth scrolling on for later jumps.
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        scrollView.setSmoothScrollingEnabled(true);

        //Product Layout
        productLayout = findViewById(R.id.products_layout);
        brandRecycler = findViewById(R.id.category_recycler);
        // Sub-category chips scroll sideways; the product and cart lists below scroll vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycler.setLayoutManager(layoutManager);


        productRecycler = findViewById(R.id.product_recycler);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getApplicationContext());
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler.setLayoutManager(productLayoutManager);

        cartLayout = findViewById(R.id.cart_layout);
        cartRecycler = findViewById(R.id.cart_recycler);
        LinearLayoutManager cartLayoutManager = new LinearLayoutManager(getApplicationContext());
        cartLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartRecycler.setLayoutManager(cartLayoutManager);

        // The add-product controls and the package counter's minus and plus buttons are all routed
        // through onClick.
        RelativeLayout addProductLayout = findViewById(R.id.add_product_layout);
        Button addProductButton = findViewById(R.id.add_product_button);
        ImageView minusCount = findViewById(R.id.minus_count);
        ImageView plusCount  = findViewById(R.id.plus_count_btn);

        minusCount.setOnClickListener(this);
        plusCount.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        addProductButton.setOnClickListener(this);

        locationLayout = findViewById(R.id.location_layout);
        Button addButton = findViewById(R.id.add_button1);
        addButton.setOnClickListener(this);

        itemCostText = findViewById(R.id.cart_value);

        // The request button places the order directly, while proceed leads to the payment panel
        // first; LocationLayout decides which one is visible.
        requestButton = findViewById(R.id.request_button);
        proceedToPayButton = findViewById(R.id.proceed_pay);
        requestButton.setOnClickListener(this);
        proceedToPayButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_layout);
        cartFooterLayout = findViewById(R.id.footer);
        // The footer stays hidden until a cart query finds at least one document.
        cartFooterLayout.setVisibility(View.GONE);
        cartCount  = findViewById(R.id.cartItemsCount);
        cartPrice = findViewById(R.id.shoppingPrice);
        finalAmount =findViewById(R.id.final_amount);

        cashbackVal = findViewById(R.id.total_val);
        LinearLayout nextArrowLayout = findViewById(R.id.next_arrow_layout);
        ImageView nextArrow = findViewById(R.id.next_arrow);
        nextArrowLayout.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        addressText = findViewById(R.id.address_text);
        changeText = findViewById(R.id.change_text);
        addAddressLayout = findViewById(R.id.add_layout1);
        Button addAddressButton = findViewById(R.id.add_button1);
        addAddressLayout.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        changeText.setOnClickListener(this);

        // Addresses arrive asynchronously, so the panel starts on the add prompt and switches to
        // the address text once an address is chosen, saved, or preselected by LocationLayout.
        addressText.setVisibility(View.GONE);
        changeText.setVisibility(View.GONE);
        addAddressLayout.setVisibility(View.VISIBLE);
        cartItemsTxt = findViewById(R.id.cart_value_text);

        delCompanyText = findViewById(R.id.del_company_place_name);
        delUnitText = findViewById(R.id.del_unit_no_text);
        packageCount = findViewById(R.id.count_txt);
        noOFpackages = findViewById(R.id.final_pkg_count_val);
        packageCount = findViewById(R.id.count_txt);

        availableCashBalance = findViewById(R.id.cash_bal_val);
        availableCreditBalance = findViewById(R.id.credit_bal_val);

        paymentOptionLayout = findViewById(R.id.payment_layout);
        prepaidBal = findViewById(R.id.prepaid_bal);
        postpaidBal = findViewById(R.id.postpaid_bal);

        postPaidpaymentCheck = findViewById(R.id.postpaid_check);
        prepaidPaymentCheck = findViewById(R.id.prepaid_check);
        topupActivateButton = findViewById(R.id.active_button);

        postPaidpaymentCheck.setOnClickListener(this);
        prepaidPaymentCheck.setOnClickListener(this);
        topupActivateButton.setOnClickListener(this);


        postPaidCash = findViewById(R.id.paid_from_postpaid);
        prepaidCash = findViewById(R.id.paid_from_pre_cash);

        View bookingLayout = findViewById(R.id.booking_layout);
        bookingLayout.setVisibility(View.GONE);

        // Only the first matching branch runs; myAddresses sits outside the branches so addresses
        // are requested whichever screen opens first.
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            if(!wishlistID.isEmpty()){
                addWishlistTOCart();
            }else if(isCartScreen){
                cartFooterLayout();
            }else {
                loadAllProducts();
            }
            myAddresses();
        } else {
            networkSnackBarForGet();
        }
        //fonttypes
        View deliveryBtnView = findViewById(R.id.add_button1);
        View cartCountView = findViewById(R.id.cartItemsCount);
        View titleView = findViewById(R.id.title);
        View shoppingPrice = findViewById(R.id.shoppingPrice);

        // Applies the app typefaces to the fixed labels of the main layout; dialog views get
        // theirs when each dialog is built.
        fontTypes.setTypeface(deliveryBtnView, titleView, shoppingPrice, cartCountView);

        setFontType(R.id.enroll_des_text, R.id.enroll_text, R.id.active_button, R.id.proceed_pay,
                R.id.paid_from_pre_cash, R.id.paid_from_postpaid,
                R.id.postpaid_text, R.id.prepaid_text, R.id.prepaid_bal,
                R.id.postpaid_bal, R.id.credit_bal_txt, R.id.credit_bal_val, R.id.cash_bal_val, R.id.cash_bal_txt,R.id.final_pkg_count_txt,
                R.id.final_pkg_count_val,R.id.package_txt,R.id.package_count_txt,R.id.discount_head,R.id.orders_limit,R.id.delivery_header,
                R.id.add_product_button,R.id.delivery_address,R.id.cart_value_text,R.id.cart_value,R.id.delivery_charges_text,R.id.delivery_charges_value,R.id.request_button);

        setFontType(R.id.address_text, R.id.change_text, R.id.group_size,R.id.booking_type,R.id.booking_txt
                , R.id.cost_txt, R.id.cart_value,R.id.group_size_txt, R.id.group_size_val, R.id.total_val_txt, R.id.total_val, R.id.amount_payable_txt, R.id.final_amount,
                R.id.del_company_place_name, R.id.del_unit_no_text);

        setBoldFontType(R.id.date_time_header, R.id.order_value_header);
    }

    /**
     * Lists the sub-categories of categoryId from "AllSubCategories" and, when any exist, selects
     * the first and loads its products. brandNamesList is appended to without clearing, and
     * onCreate is its only caller. A failed or empty query leaves the chip bar empty and no
     * products load.
     */
    private void loadAllProducts() {

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        firestore.collection("AllSubCategories").whereEqualTo("category.ID",categoryId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                if (!task.getResult().isEmpty()){
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                        Product product = new Product();
                        Brand brand = new Brand();
                        brand.setName(snapshot.getString("subCategory"));
                        brand.setSubCatID(snapshot.getString("ID"));
                        // Each chip keeps the sub-category ID that showAllProducts later queries
                        // by.
                        brandNamesList.add(brand);
                    }
                    if (brandNamesList.size() > 0){
                        brandAdapter = new BrandNameAdapter(getApplicationContext(), brandNamesList);
                        brandRecycler.setAdapter(brandAdapter);
                        brandAdapter.setOnItemClickListener1(this);
                        // Marks the first chip before its products are requested so the bar and
                        // the list agree.
                        brandAdapter.getItem(0).setSelected(true);
                        showAllProducts(brandNamesList.get(0).getSubCatID());
                    }
                }
            }
        });
    }

    /**
     * Handles only the toolbar Up arrow, stepping one panel back by screenLevel: the cart returns
     * to the first sub-category's products, the address panel returns to the cart, payment options
     * return to the address panel, and the product list, or a wishlist or cart-screen cart, ends
     * the activity with RESULT_OK. Other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        hideKeyBoard(BuyActivity.this);
        Log.d("ScreenLevel",String.valueOf(screenLevel));
        switch (screenLevel){
            case 1:
                // Reloads entry 0 rather than the chip last tapped, and needs at least one
                // sub-category to have loaded.
                showAllProducts(brandNamesList.get(0).getSubCatID());
                HomeLayout();
                screenLevel = 0;
                break;
                case 2:
                    // In wishlist mode the level is set to 0 here, but the rebuild later calls
                    // cartFooterLayout, which sets 1, and loadCartPAGE then sets 0 again because
                    // wishlist mode is still on.
                    if(!wishlistID.isEmpty()){
                        addWishlistTOCart();
                        screenLevel = 0;
                    }else {
                        screenLevel = 1;
                        cartFooterLayout();
                    }
                    break;
                case 3:
                    LocationLayout();
                    screenLevel = 2;
                    break;
                default:
                    // Clears the static wishlist path so the next launch does not reopen the same
                    // entry.
                    wishlistID = "";
                    this.setResult(Activity.RESULT_OK);
                    finish();
        }
        return true;
    }
    /**
     * Display all the products from the selected sub category
     * @param subCatID sub category ID
     */
    private void showAllProducts(String subCatID) {
        // Builds the product list for one sub-category through nested queries: each product
        // document starts a query for its active variants, and each variant starts a wishlist
        // lookup and a cart-quantity lookup. A product joins groupProducts only when its first
        // variant's cart lookup returns, and the adapter is rebuilt on every such callback, so the
        // list fills in piece by piece in callback order.
        FirebaseApp.initializeApp(this);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Empties the visible list at once so the previous sub-category's products disappear while
        // the new ones load.
        groupProducts = new ArrayList<>();
        if (productDetailsAdapter != null) {
            productDetailsAdapter.updateAdapter(groupProducts, cartItemList);
            productDetailsAdapter.notifyDataSetChanged();
        }
        screenLevel = 0;
        firestore.collection("ProductDetails").whereEqualTo("Sub_Categories.ID",subCatID).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                if (!task.getResult().isEmpty()){
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                        Product product = new Product();
                        product.setProductId(snapshot.getString("ID"));
                        product.setProductName(snapshot.getString("Product_Name"));
                        // Dotted names are read as paths into nested map fields of the document.
                        product.setServiceID(snapshot.getString("Master_Categories.ID"));
                        product.setBrandName(snapshot.getString("brandName"));
                        product.setSubCategoryName(snapshot.getString("Sub_Categories.display_value"));
                        product.setImage(snapshot.getString("productImage"));

                        //Active variants of the product
                        variants = new ArrayList<>();
                        firestore.collection("ProductVariants").whereEqualTo("productName.ID",snapshot.getString("ID")).whereEqualTo("status","Active").get().addOnCompleteListener(task1 -> {
                            if (task1.isSuccessful()){
                                if (!task1.getResult().isEmpty()){
                                    variants.clear();
                                    for (DocumentSnapshot documentSnapshot : task1.getResult().getDocuments()){
                                        Variant variant = new Variant();
                                       variant.setVariantId(documentSnapshot.getString("ID"));
                                       variant.setProductId(snapshot.getString("ID"));
                                        variant.setMarketPrice(documentSnapshot.getString("mrp"));
                                        variant.setDiscount(documentSnapshot.getString("discountPer"));
                                        variant.setFinalPrice(documentSnapshot.getString("discountPrice"));
                                        variant.setMeasurement(documentSnapshot.getString("variant"));
                                        // Full document path of the variant, kept so later code
                                        // can address that document directly.
                                        variant.setRefID(documentSnapshot.getReference().getPath());
                                       variant.setAvail(documentSnapshot.getString("availability"));

                                       //Wishlist check -> whether items saved in wishlist or not
                                        firestore.collection("Wishlist").whereEqualTo("variantID",documentSnapshot.getString("ID"))
                                                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task3 -> {
                                            if (task3.isSuccessful()){
                                                if (task3.getResult().size() > 0){
                                                    variant.setWishlisted(true);
                                                }
                                            }
                                        });

                                        //get the cart quantity
                                        firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).whereEqualTo("variant_id",documentSnapshot.getString("ID")).get()
                                                .addOnCompleteListener(task2 -> {
                                                    if (task2.isSuccessful() && !task2.getResult().isEmpty()){
                                                        // The first matching cart document supplies the
                                                        // quantity, read as an Integer.
                                                        variant.setCartCount(task2.getResult().getDocuments().get(0).get("quantity",Integer.class));
                                                        product.getVariantDetail().add(variant);
                                                    }else {
                                                        product.getVariantDetail().add(variant);
                                                    }
                                                    // The same Product object is reached once per
                                                    // variant, so this check keeps a product with
                                                    // several variants from being listed more than once.
                                                    if (!groupProducts.contains(product)) groupProducts.add(product);
                                                    if (groupProducts.size() > 0){
                                                        // A new adapter is created on each callback, so the
                                                        // click listener is set again on every new instance.
                                                        productDetailsAdapter = new ProductAdapter(getApplicationContext(), groupProducts, cartItemList);
                                                        productRecycler.setAdapter(productDetailsAdapter);
                                                        productDetailsAdapter.notifyDataSetChanged();
                                                        productDetailsAdapter.setOnItemClickListener1(this);
                                                    }
                                                });
                                   }
                                }
                            }
                        });
                    }
                }
            }
            // Runs when the product query returns, before the nested variant lookups finish, and
            // refreshes the footer totals; it also runs when that query fails or is empty.
            getCartCountAndValue();
        });
    }

    /**
     * Sets a variant's cart count from its "my_cart" document by way of the shared varCount field;
     * when no document matches, whatever varCount held before is parsed instead.
     */
    private void loadCartCount(String varId, Variant variant) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Log.d("Variant Cont11", StemsPreferences.getMobileNumber());
        firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).whereEqualTo("variant_id",varId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                if (!task.getResult().isEmpty()){
                                varCount = task.getResult().getDocuments().get(0).getString("quantity");
                }
            }
            variant.setCartCount(Integer.parseInt(varCount));
        });
    }

    /**
     * Returns flag1 as it stands at call time; the lookup started here updates flag1 only when it
     * completes later, so the value returned comes from an earlier lookup, or false before any has
     * finished.
     */
    private boolean checkWishlisted(String variantRefID) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();


        firestore.collection("Wishlist").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).whereEqualTo("variantID",variantRefID).get().addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()){
                if (task1.getResult().size() > 0){
                    // Reads the stored "wishlisted" flag of the first matching entry.
                    flag1 = task1.getResult().getDocuments().get(0).get("wishlisted",Boolean.class);
                }
            }
        });

        return flag1;
    }

    /**
     * Dispatches every registered view click by id after the base class has handled it; several
     * ids belong to dialogs, so those cases occur only once the matching dialog has been built.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            // Needs passbookVO, which only paymentOptions creates, so this button is reached from
            // the payment panel; the chosen top-up returns under request code 104 to
            // onActivityResult.
            case R.id.active_button: {
                Intent topupIntent = new Intent(getApplicationContext(), PostpaidTopupActivateActivity.class);
                topupIntent.putExtra("postpaid_bal", passbookVO.getCreditBalance());
                startActivityForResult(topupIntent, 104);
                break;
            }
            case R.id.add_product_button:
            case R.id.add_product_layout:
                // The static path is cleared before leaving so the caller's next launch starts in
                // normal browsing mode.
                wishlistID = "";
                finish();
                break;
            // delAddressText belongs to the add-address dialog, so this case depends on that
            // dialog having been built.
            case R.id.cancel_location:
                delAddressText.setText("");
                locationSelected = false;
                hideKeyBoard(BuyActivity.this);
                findViewById(R.id.booking_type).setVisibility(View.GONE);
                findViewById(R.id.booking_layout).setVisibility(View.GONE);
                break;
            case R.id.minus_count:

                // Decrements the counter down to a floor of 1: "3" becomes 2 and cashback is
                // recalculated for 2 packages, while "1" is written back unchanged.
                int pckgCount = Integer.parseInt(packageCount.getText().toString());
                if(pckgCount > 1){
                    pckgCount = pckgCount-1;
                    packageCount.setText(""+pckgCount);
                    noOFpackages.setText(String.valueOf(pckgCount));
                    calucalateCashback(pckgCount);
                }else {
                    packageCount.setText(""+pckgCount);
                }
                break;
            case R.id.plus_count_btn:

                // Only a positive count grows: "2" becomes 3 with cashback recalculated, while "0"
                // stays 0.
                int incrementCount = Integer.parseInt(packageCount.getText().toString());
                if (incrementCount>0){
                    incrementCount = incrementCount+1;
                    packageCount.setText(""+incrementCount);
                    noOFpackages.setText(String.valueOf(incrementCount));
                    calucalateCashback(incrementCount);
                }else {
                    packageCount.setText(""+incrementCount);
                }
                break;

            // The inline add button on the panel and the add buttons inside the saved-address list
            // all open the same add-address form.
            case R.id.add_button:
            case R.id.add_button1:
            case R.id.add_layout:
            case R.id.add_layout1:
                saveAddressDialog();
                break;
            case R.id.save_button:
            case R.id.save_layout:

                // Checks pincode, then door number, then locality; && stops at the first empty
                // field, so only one message appears at a time.
                if (validateTextDetails1(pincodeText,"Enter your area pincode")
                && validateTextDetails1(doorNoText,"Enter your Door/Flat number")
                && validateTextDetails1(areaNameText,"Enter your locality name")){
                    // The address field is replaced before the write, so it holds the new address
                    // even if the add fails. recStatus "new" is the value myAddresses filters on,
                    // so the saved entry appears on later loads.
                    address = new Address();
                    address.setPincode(pincodeText.getText().toString());
                    address.setDoorNo(doorNoText.getText().toString());
                    address.setStreet(areaNameText.getText().toString());
                    address.setGoogleLocation(delAddressText.getText().toString());
                    address.setRecStatus("new");
                    address.setMobileNumber(StemsPreferences.getMobileNumber());
                    address.setAddressType("Delivery Address");
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    firestore.collection("MyAddresses").add(address).addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            // On success the document path is kept so the entry can be deleted
                            // later, the entry joins the local list, and both dialogs close.
                            address.setRefID(task.getResult().getPath());
                            addressList.add(address);
                            addDialog.dismiss();
                            // The list dialog exists only when the add form was opened from it.
                            if (addressDialog !=null) {
                                addressDialog.dismiss();
                            }
                            addAddressLayout.setVisibility(View.GONE);
                            addressText.setVisibility(View.VISIBLE);
                            changeText.setVisibility(View.VISIBLE);
                            addressText.setText(address.getDoorNo()+"\n"+address.getStreet() +"\nPincode - "+address.getPincode() +".");
                        }
                    });
                }
                break;

            case R.id.change_text:
                getAddressDialog();
                break;
            case R.id.next_arrow:
            case R.id.next_arrow_layout:
                hideKeyBoard(BuyActivity.this);
                // On the plain product list the arrow moves to the cart only when the last refresh
                // counted items and no package is set; from the cart at level 1 it opens the
                // address panel, and every other case, including a wishlist or cart-screen cart at
                // level 0, also opens the address panel.
                if (screenLevel == 0 && !isCartScreen && wishlistID.isEmpty()) {
                    if (cartInfo != null && cartInfo.getCount() > 0 && packageID == 0)
                        cartFooterLayout();
                    }else if (screenLevel == 1){
                        cart = 1;
                        LocationLayout();
                }else {
                    LocationLayout();
                }
                break;
            case R.id.postpaid_check:
                // The two payment checkboxes act as a pair: ticking one unticks the other and
                // allows payment, and unticking hides the matching paid-from label.
                if(postPaidpaymentCheck.isChecked()){
                    prepaidPaymentCheck.setChecked(false);
                    proccedToPay = true;
                }else {
                    postPaidCash.setVisibility(View.GONE);
                }
                break;
            case R.id.prepaid_check:
                if(prepaidPaymentCheck.isChecked()){
                    postPaidpaymentCheck.setChecked(false);
                    postPaidCash.setVisibility(View.GONE);
                    proccedToPay = true;
                }else {
                    prepaidCash.setVisibility(View.GONE);
                }
                break;
            // Places the order directly: it needs a chosen address, fills amounts and address
            // fields only when the cart total is positive, then writes the Order to "sales_order".
            case R.id.request_button:
                hideKeyBoard(BuyActivity.this);
                paymentOptionLayout.setVisibility(View.GONE);
                if (address != null) {
                    if (cartInfo.getTotalPrice() > 0) {
                        order.setId(orderId);
                        order.setOrderStatus("Open");
                        order.setTrackingStatus("Created");
                        // The refresh is asynchronous, so the next line reads the cart amount
                        // stored by the previous completed refresh, not by this one.
                        getCartCountAndValue();
                        order.setDeliveryCharges(0.0);
                        order.setOrderAmount(order.getCartAmount());
                        order.setServiceID(serviceID);
                        order.setDelAddress(address.getGoogleLocation());
                        order.setDelPlace(address.getStreet());
                        order.setDelFlat(address.getDoorNo());
                        order.setPincode(address.getPincode());
                    }
                    order.setPackageID(packageID);
                    order.setServiceName(serviceType);
                    // The package count comes from the counter text and is at least 1: "0" is
                    // stored as 1.
                    order.setTotalPackages(Integer.parseInt(packageCount.getText().toString()) > 0 ?
                            Integer.parseInt(packageCount.getText().toString()): 1);
                    order.setMobileNumber(StemsPreferences.getMobileNumber());
                    order.setCreatedAt(HttpUtils.getCurrentDate() +" "+HttpUtils.getCurrentTime());

                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    // On success the cart documents are deleted, the confirmation screen receives
                    // the new document id and this activity closes; a failed write leaves the
                    // panel as it is.
                    firestore.collection("sales_order").add(order).addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            /*Order placed, clear the cart*/
                            deleteCartItems();
                            Intent in = new Intent(getApplicationContext(), OrderConfirmation.class);
                            in.putExtra("OrderId", task.getResult().getId());
                            in.putExtra("is_service", false);
                            startActivity(in);
                            finish();

                        }
                    });

                }else {
                    setSnackBarValidation("Please add your shipping address");
                }
                break;
            case R.id.proceed_pay:
                hideKeyBoard(BuyActivity.this);
                // Checks the address text first, then prepares the order as the request case does,
                // but opens the payment panel only when an address object is set and the cart
                // total is positive.
                if (validateTextDetails(addressText, getString(R.string.del_loc_validation))) {
                    if (cartInfo.getTotalPrice() > 0) {
                        order.setId(orderId);
                        order.setOrderStatus("Open");
                        order.setTrackingStatus("Created");
                        getCartCountAndValue();
                        order.setDeliveryCharges(0.0);
                        order.setOrderAmount(order.getCartAmount());

                        order.setServiceID(serviceID);
                        if (address != null) {
                            order.setDelAddress(address.getGoogleLocation());
                            order.setDelPlace(address.getStreet());
                            order.setDelFlat(address.getDoorNo());
                            order.setPincode(address.getPincode());

                            paymentOptions();
                        } else {
                            setSnackBarValidation("Please add your shipping address");
                        }
                    }
                }
                break;
            case R.id.cart_menu_image:
            case R.id.cart_menu_layout:
                hideKeyBoard(BuyActivity.this);
                cartFooterLayout();
                break;
            case R.id.home_menu_image:
            case R.id.home_menu_layout:
                hideKeyBoard(BuyActivity.this);
                HomeLayout();
                break;
            case R.id.location_menu_layout:
            case R.id.location_menu_image:
                hideKeyBoard(BuyActivity.this);
                // Preselects the first saved address each time the location tab is opened.
                if (addressList !=null && addressList.size() > 0) {
                    address = addressList.get(0);
                    locationDetails = new LocationDetails();
                    changeText.setVisibility(View.VISIBLE);
                }else {
                    addAddressLayout.setVisibility(View.VISIBLE);
                    changeText.setVisibility(View.GONE);
                }
                LocationLayout();
                break;
        }
    }




    /**
     * Empties the cart after an order by deleting each of this number's cart documents one at a
     * time; each delete is only logged, and the caller does not wait for them.
     */
    private void deleteCartItems() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        String cart_REF_PATH = "my_cart";
        firestore.collection(cart_REF_PATH).whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                if (!task.getResult().isEmpty()){
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                        firestore.document(snapshot.getReference().getPath()).delete().addOnCompleteListener(task1 -> {
                            Log.d("Item", "Deleted from cart");
                        });
                    }
                }
            }
        });
    }

    /**
     * Works out cashback and the payable amount for a package count. The discount comes from the
     * offer whose maxLimit equals the count, a count below entry 0's limit gets 0, and any other
     * count keeps the previous discount. Example: cart total 250, count 4 and an offer with
     * maxLimit 4 at 10 give cartCost 1000, cashback 100.0 and order amount 900.0.
     */
    private void calucalateCashback(int pckgCount) {
        if(minOrderVO != null && minOrderVO.getCashbackOffersVOList().size() > 0){
            for (int i =0; i<minOrderVO.getCashbackOffersVOList().size(); i++){
                if(minOrderVO.getCashbackOffersVOList().get(i).getMaxLimit() == pckgCount){
                    discount = minOrderVO.getCashbackOffersVOList().get(i).getDiscount();
                }
            }
           // A count under entry 0's limit gets no cashback even if the loop above found a match.
           if (minOrderVO.getCashbackOffersVOList().get(0).getMaxLimit() > pckgCount){
                discount = 0;
           }
        }
        double cartCost = pckgCount * cartInfo.getTotalPrice();
        // Rounds to hundredths of a currency unit: 333.33 at 5 gives round(1666.65) = 1667, then
        // 16.67.
        Double cashbackRecd = (double) Math.round((cartCost * discount))/100;
        order.setCashbackReceived(cashbackRecd);
        order.setTotalPackages(pckgCount);
        order.setCartAmount(cartCost);
        // The gross total is rounded to whole units before the cashback is subtracted.
        double total = (double) Math.round(pckgCount * cartInfo.getTotalPrice());
        Double orderAmount = total - cashbackRecd;
        order.setOrderAmount(orderAmount);
        cashbackVal.setText(ValidationUtils.getCurrencySymbol() + cashbackRecd);
        finalAmount.setText(ValidationUtils.getCurrencySymbol() + orderAmount);

    }

    /**
     * Shows the cashback offers of minOrderVO in a centred dialog with the current booking count
     * highlighted; minOrderVO must be non-null, and tapping the header closes the dialog.
     */
    private void getCashbackDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(R.layout.cashback_dailog_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes before resizing keeps the animation and gravity set
        // above.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        FontTypes fontTypes = new FontTypes(getApplicationContext());

        TextView discountHint = dialog.findViewById(R.id.discount_hint);
        TextView headerTxt = dialog.findViewById(R.id.header_text);
        TextView groupSize = dialog.findViewById(R.id.group_size);
        // This local shadows the discount percentage field, so inside this method discount names
        // the TextView.
        TextView discount = dialog.findViewById(R.id.discount_head);
        TextView orderLimit = dialog.findViewById(R.id.orders_limit);
        currentBookings = dialog.findViewById(R.id.booking_txt);

        cashbackRecyclerView = dialog.findViewById(R.id.cashback_adapter);
        LinearLayoutManager cashbackLayoutManager = new LinearLayoutManager(getApplicationContext());
        cashbackLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cashbackRecyclerView.setLayoutManager(cashbackLayoutManager);

        if (minOrderVO.getCashbackOffersVOList() != null){
            cashbackListAdapter = new CashbackListAdapter(getApplicationContext(),minOrderVO.getCashbackOffersVOList());
            cashbackRecyclerView.setAdapter(cashbackListAdapter);
            cashbackListAdapter.notifyDataSetChanged();
            currentBookings.setText(String.format(getString(R.string.current_status),minOrderVO.getTotalBookings()));
            textViewStyling(currentBookings,minOrderVO.getTotalBookings());
        }
        fontTypes.setTypeface(headerTxt,  discountHint, orderLimit, groupSize, discount, currentBookings);
        dialog.show();

        headerTxt.setOnClickListener(view -> dialog.cancel());
    }

    /**
     * Enlarges to 20dp and recolours everything from the first occurrence of count's digits to the
     * end, then writes the result to currentBookings whichever view was passed. Example: "Bookings
     * so far: 12" with count 12 styles "12". If the digits are absent, indexOf returns -1 and
     * setSpan throws.
     */
    public void textViewStyling(TextView textView, int count) {

        String textValue = textView.getText().toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.clear();
        ssb.append(textValue);
        //span the text
        ssb.setSpan(new AbsoluteSizeSpan(20, true),
                textValue.indexOf("" + count), textValue.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_shade)),
                textValue.indexOf("" + count), textValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentBookings.setText(ssb);

    }

    /**
     * Returns the products whose trimmed sub-category name equals name ignoring case, keeping the
     * order of allProducts; name itself is compared untrimmed.
     */
    private List<Product> groupProductsByBrandName(String name) {
        List<Product> itemList = new ArrayList<>();
        for (int i=0; i<allProducts.size();i++){
            if (name.equalsIgnoreCase(allProducts.get(i).getSubCategoryName().trim())){
                itemList.add(allProducts.get(i));
            }
        }
        return itemList;
    }

    /**
     * Turns the wishlist entry at the wishlistID path into a cart row. Its quantity and prices are
     * stored as text and parsed here, so non-numeric values throw. A "my_cart" document is added
     * only when none exists for this number and variant, and either way the cart panel then opens.
     */
    private void addWishlistTOCart() {
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Log.d("Wishlist ID",wishlistID);
        cartInfo = new CartInfo();
        cartItems = new ArrayList<>();

        firestore.document(wishlistID).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                CartItem item = new CartItem();
                item.setProductId(task.getResult().getString("productID"));
                item.setProductName(task.getResult().getString("productName"));
                item.setImage(task.getResult().getString("prdImage"));
                item.setVariant_id(task.getResult().getString("variantID"));
                item.setMeasurement(task.getResult().getString("uom"));
                item.setQuantity(Integer.parseInt(task.getResult().getString("qty")));
                item.setMarketPrice(task.getResult().getString("mrp"));
                item.setFinalPrice(task.getResult().getString("finalPrice"));
                item.setMobileNumber(StemsPreferences.getMobileNumber());
                // Adds quantity times market price to whatever cartVal already holds: qty "2" with
                // mrp "150" adds 300.0.
                cartVal += Integer.parseInt(task.getResult().getString("qty")) *
                        Double.parseDouble(task.getResult().getString("mrp"));

                firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).whereEqualTo("variant_id",task.getResult().getString("variantID")).get().addOnCompleteListener(task3 -> {
                    if (task3.isSuccessful() && task3.getResult().size() > 0){
                        Log.d("In Cart","TRUE");
                    }else {
                        firestore.collection("my_cart").add(item).addOnCompleteListener(task1 -> {
                            if (task1.isSuccessful()){
                                Log.d("Wishlist Item", "ADDED");
                            }
                        });
                    }
                    // Runs after the existence check but does not wait for the add, so the cart
                    // query it starts may run before the new document is stored.
                    cartFooterLayout();
                });

                // These run before the inner callback fires, so cartItems and the total are
                // already set when cartFooterLayout is called.
                cartItems.add(item);
                cartInfo.setTotalPrice(cartVal);
            }
        });
    }

    /**
     * Shows the cart panel for cartItems. Wishlist and cart-screen modes use level 0 because there
     * is no product list behind the cart, so Up ends the activity; otherwise level 1 leads back to
     * the products.
     */
    private void loadCartPAGE() {
        // The single | evaluates both operands; on booleans the result matches ||.
        if(!wishlistID.isEmpty()|isCartScreen){
            screenLevel = 0;
        }else {
            screenLevel = 1;
        }
        title.setText(R.string.cart_header);

        cartLayout.setVisibility(View.VISIBLE);
        cartRecycler.setVisibility(View.VISIBLE);
        cartItemAdapter = new CartItemsAdapter(getApplicationContext(), cartItems);
        cartRecycler.setAdapter(cartItemAdapter);
        cartItemAdapter.notifyDataSetChanged();

        // The total is cut at the decimal point, not rounded: 1234.9 shows as 1234.
        String total = String.format(getString(R.string.append),ValidationUtils.getCurrencySymbol(),
                StringUtils.substringBefore(cartInfo.getTotalPrice() + "", "."));
        cartPrice.setText(total);
        cartCount.setText(String.valueOf(cartItems.size()));
        // The count comes from the list size, overriding what the query stored.
        cartInfo.setCount(cartItems.size());
        if (cartInfo.getCount() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            cartFooterLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            cartFooterLayout.setVisibility(View.GONE);
        }
        // Each new adapter gets its own listener, and every plus, minus and delete is keyed by the
        // adapter position captured at tap time.
        cartItemAdapter.setOnItemClickListener1(new CartItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClickCart(View itemView, int position, TextView dynamicText) {
                Log.d("Action","Clicked");
                final CartItem cartItem = cartItemAdapter.getItem(position);
                switch (itemView.getId()) {
                    case R.id.add_plus_id:
                    case R.id.add_to_cart:
                    case R.id.cart_plus_layout:
                        Log.d("Cliclked","ONCE");
                        addRemoveCart(position,true);

                        break;
                    case R.id.remove_from_cart:
                    case R.id.less_minus_id:
                    case R.id.cart_remove_layout:
                        addRemoveCart(position,false);
                        break;
                    case R.id.delete_button_layout:
                    case R.id.item_button:
                        FirebaseFirestore firestore1 = FirebaseFirestore.getInstance();
                        // Deletes the row's document by its stored path, then drops the row at the
                        // tapped position and refreshes the totals; nothing changes locally when
                        // the delete fails.
                        firestore1.document(cartItemAdapter.getItem(position).getRefID()).delete().addOnCompleteListener(task1 -> {
                            if (!task1.isSuccessful()) return;
                            Log.d("Action", "DELETED");
                            setSnackBarValidation("Item deleted from cart list");
                            if (!cartItems.isEmpty()) {
                                cartItems.remove(position);
                            }
                            cartItemAdapter.updateAdapter(cartItems);
                            cartItemAdapter.notifyDataSetChanged();
                            getCartCountAndValue();
                        });
                        break;
                    case R.id.price_range_text:
                        Log.d("Text Update","TEXT");
                        break;
                }
            }
        });
    }


    /**
     * Changes one cart row's quantity by one. A result above 0 updates the document and reloads
     * the whole cart through getCartCountAndValue1; a result of 0 or less deletes the document and
     * the row. Example: quantity 1 with minus gives 0, so the row is deleted.
     */
    private void addRemoveCart(int position, boolean action) {

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        CartItem cartItem = cartItemAdapter.getItem(position);
        int enteredVal = cartItem.getQuantity();

        if (action){
            enteredVal =  enteredVal + 1;
        }else {
            enteredVal = enteredVal-1;
        }

        if(enteredVal > 0) {
            firestore.document(cartItem.getRefID()).update("quantity",enteredVal).addOnCompleteListener(task -> {
                if (task.isSuccessful()){
                    if (task.isComplete()){
                        Log.d("Position..",String.valueOf(position));
                        Log.d("Results..",String.valueOf(task.isComplete()));
                        Log.d("Size..",String.valueOf(cartItems.size()));
                        getCartCountAndValue1();

                    }
                }
            });
        }else {
            firestore.document(cartItem.getRefID()).delete().addOnCompleteListener(task1 -> {
                Log.d("Action", "DELETED");
                setSnackBarValidation("Item deleted from cart list");
                // The local row goes only after a successful delete, while the list and totals
                // refresh either way.
                if (task1.isSuccessful()) {
                    if (!cartItems.isEmpty()) {
                        cartItems.remove(position);
                    }
                }
                cartItemAdapter.updateAdapter(cartItems);
                cartItemAdapter.notifyDataSetChanged();
                getCartCountAndValue();
            });
        }

    }

    /**
     * Rebuilds cartInfo, cartItems and the order's cart fields from every "my_cart" document of
     * this number, then pushes the rows into the existing cart adapter, so loadCartPAGE must have
     * created one. On an empty or failed query only the footers hide and the adapter keeps its
     * previous rows.
     */
    private void getCartCountAndValue1() {

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Replaced before the query, so readers see empty objects until the callback fills them.
        cartInfo = new CartInfo();
        cartItems = new ArrayList<>();
        firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {

            if (task.isSuccessful() && task.getResult().size() > 0){
                    cartCNT = 0;
                    cartVal = 0.0;
                    cartItems.clear();
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                        CartItem item = new CartItem();
                        item.setFinalPrice(snapshot.getString("finalPrice"));
                        item.setMarketPrice(snapshot.getString("marketPrice"));
                        item.setProductId(snapshot.getString("productId"));
                        item.setQuantity(snapshot.get("quantity", Integer.class));
                        item.setVariant_id(snapshot.getString("variant_id"));
                        item.setCategoryId(snapshot.getString("categoryId"));
                        item.setMeasurement(snapshot.getString("measurement"));
                        item.setImage(snapshot.getString("image"));
                        item.setProductName(snapshot.getString("productName"));
                        item.setServiceID(snapshot.getString("serviceID"));
                        item.setRefID(snapshot.getReference().getPath());
                        item.setDeliveryStatus("Booked");
                        // Each document adds quantity times final price: quantity 3 at "49.5" adds
                        // 148.5.
                        cartVal += snapshot.get("quantity", Integer.class) * Double.parseDouble(snapshot.getString("finalPrice"));
                        cartCNT = cartCNT +1;
                        cartItems.add(item);

                    }
                    cartInfo.setCount(cartCNT);
                    cartInfo.setTotalPrice(cartVal);


                    bottomLayout.setVisibility(View.VISIBLE);
                        cartFooterLayout.setVisibility(View.VISIBLE);
                    String total = String.format(getString(R.string.append),ValidationUtils.getCurrencySymbol(),
                            StringUtils.substringBefore(cartInfo.getTotalPrice() + "", "."));
                    cartPrice.setText(total);
                    cartCount.setText(String.valueOf(cartCNT));

                    order.setTotalCartCount(cartCNT);
                    order.setCartAmount(cartVal);
                    order.setCartItemList(cartItems);

                    cartItemAdapter.updateAdapter(cartItems);
                    cartItemAdapter.notifyDataSetChanged();

            }else {
                bottomLayout.setVisibility(View.GONE);
                cartFooterLayout.setVisibility(View.GONE);
            }
            Log.d("Function",String.valueOf(cartItems.size()));
        });
    }

    /**
     * Same rebuild as getCartCountAndValue1 but without touching the cart adapter, so it can run
     * from the product, address and order steps where that adapter may not exist.
     */
    private void getCartCountAndValue() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        cartInfo = new CartInfo();
        cartItems = new ArrayList<>();
        firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber())
                .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult().size() > 0){
                            cartCNT = 0;
                            cartVal = 0.0;
                            for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                                CartItem item = new CartItem();
                                item.setFinalPrice(snapshot.getString("finalPrice"));
                                item.setMarketPrice(snapshot.getString("marketPrice"));
                                item.setProductId(snapshot.getString("productId"));
                                item.setQuantity(snapshot.get("quantity", Integer.class));
                                item.setVariant_id(snapshot.getString("variant_id"));
                                item.setCategoryId(snapshot.getString("categoryId"));
                                item.setMeasurement(snapshot.getString("measurement"));
                                item.setImage(snapshot.getString("image"));
                                item.setProductName(snapshot.getString("productName"));
                                item.setServiceID(snapshot.getString("serviceID"));
                                item.setRefID(snapshot.getReference().getPath());
                                item.setDeliveryStatus("Booked");
                                cartVal += snapshot.get("quantity", Integer.class) * Double.parseDouble(snapshot.getString("finalPrice"));
                                cartCNT = cartCNT +1;
                                cartItems.add(item);

                            }
                            cartInfo.setCount(cartCNT);
                            cartInfo.setTotalPrice(cartVal);


                            bottomLayout.setVisibility(View.VISIBLE);
                            cartFooterLayout.setVisibility(View.VISIBLE);
                            String total = String.format(getString(R.string.append),ValidationUtils.getCurrencySymbol(),
                                    StringUtils.substringBefore(cartInfo.getTotalPrice() + "", "."));
                            cartPrice.setText(total);
                            cartCount.setText(String.valueOf(cartCNT));

                            order.setTotalCartCount(cartCNT);
                            order.setCartAmount(cartVal);
                            order.setCartItemList(cartItems);


                    }else {
                        // With an empty or failed query the footers hide and the order keeps its
                        // previous cart fields.
                        bottomLayout.setVisibility(View.GONE);
                        cartFooterLayout.setVisibility(View.GONE);
                    }
                    Log.d("Function",String.valueOf(cartItems.size()));
                });
    }

    /**
     * Reloads the cart with the counters reset before the query, then opens the cart page whatever
     * the outcome; on an empty or failed query the page opens with an empty list and the footer
     * hidden.
     */
    private void getSelectedCartList() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        cartInfo = new CartInfo();
        cartItems = new ArrayList<>();
        cartCNT = 0;
        cartVal = 0.0;
        firestore.collection("my_cart").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().size() > 0){
                    for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                        CartItem item = new CartItem();
                        item.setFinalPrice(snapshot.getString("finalPrice"));
                        item.setMarketPrice(snapshot.getString("marketPrice"));
                        item.setProductId(snapshot.getString("productId"));
                        item.setQuantity(snapshot.get("quantity",Integer.class));
                        item.setVariant_id(snapshot.getString("variant_id"));
                        item.setCategoryId(snapshot.getString("categoryId"));
                        item.setMeasurement(snapshot.getString("measurement"));
                        item.setImage(snapshot.getString("image"));
                        item.setProductName(snapshot.getString("productName"));
                        item.setServiceID(snapshot.getString("serviceID"));
                        item.setRefID(snapshot.getReference().getPath());
                        item.setDeliveryStatus("Booked");
                        cartVal +=  snapshot.get("quantity",Integer.class) * Double.parseDouble(snapshot.getString("finalPrice"));
                        cartCNT = cartCNT +1;
                        cartItems.add(item);
                    }
                    cartInfo.setCount(cartCNT);
                    cartInfo.setTotalPrice(cartVal);

                    String total = String.format(getString(R.string.append),ValidationUtils.getCurrencySymbol(),
                            StringUtils.substringBefore(cartInfo.getTotalPrice() + "", "."));
                    cartPrice.setText(total);
                    cartCount.setText(String.valueOf(cartCNT));

                    order.setTotalCartCount(cartCNT);
                    order.setCartAmount(cartVal);
                    order.setCartItemList(cartItems);
            }
            // Outside the if, so the page opens on success, emptiness and failure alike.
            loadCartPAGE();
        });
    }

    /**
     * Shows the product panel and hides the cart, address and payment panels; the cart refresh at
     * the end brings the footer back when items exist. cartInfo must already exist because its
     * count is logged before that refresh.
     */
    private void HomeLayout() {
        screenLevel = 0;
        scrollView.setBackgroundResource(R.color.white);
        title.setText(categoryName);
        productLayout.setVisibility(View.VISIBLE);
        cartLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        cartFooterLayout.setVisibility(View.GONE);
        requestButton.setVisibility(View.GONE);
        proceedToPayButton.setVisibility(View.GONE);
        Log.d("CartCount::",String.valueOf(cartInfo.getCount()));
        getCartCountAndValue();
        menuLayout.setVisibility(View.GONE);
        home =1;
    }

    /**
     * Switches to the payment panel at level 3 and loads the member's credit balance in the
     * background; when several passbook documents match, the last one read wins.
     */
    private void paymentOptions() {
        screenLevel = 3;
        // The member's passbook, whose postpaid balance the top-up screen shows; none yet reads
        // as zero balances.
        passbookVO = new PassbookVO();
        // The balance arrives later; the activate button reads it only when tapped.
        FirebaseFirestore.getInstance().collection("PassbookVO").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnSuccessListener(result -> {
            for (DocumentSnapshot ds : result.getDocuments()) {
                passbookVO.setCreditBalance(ds.get("creditBalance", Double.class));
            }
        });
        title.setText("Payment Options");
        requestButton.setVisibility(View.VISIBLE);
        paymentOptionLayout.setVisibility(View.VISIBLE);
        productLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        proceedToPayButton.setVisibility(View.GONE);
    }

    private void LocationLayout() {
        /* 1. Checks whether any items there in cart or not
        * 2. if count more than 0 then they will land to LOCATION LAYOUT
        * */
        if (cartInfo.getCount() > 0) {
            screenLevel = 2;
            if (location > 0) {
                location = 1;
            } else {
                home =1;
                cart =1;
                location = 0;
            }

            scrollView.setBackgroundResource(R.color.white);
            requestButton.setVisibility(View.GONE);
            paymentOptionLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            cartFooterLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            requestButton.setVisibility(View.VISIBLE);
            proceedToPayButton.setVisibility(View.GONE);

            title.setText(getString(R.string.delivery_address));

            // Preselects the first saved address on every visit, replacing a choice made earlier
            // in the list dialog.
            if (addressList !=null && addressList.size() > 0){
                address = addressList.get(0);
                addAddressLayout.setVisibility(View.GONE);
                changeText.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(address.getDoorNo()+"\n"+address.getStreet() +"\nPincode - "+address.getPincode());
            }else {
                addressText.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
                changeText.setVisibility(View.GONE);
            }

            // The item cost is rounded to whole units: 249.6 shows as 250.
            String total = String.format(getString(R.string.middle_space),ValidationUtils.getCurrencySymbol(),
                    String.valueOf(Math.round(cartInfo.getTotalPrice())));
            itemCostText.setText(total);
            String totalPayable = String.format(getString(R.string.middle_space),ValidationUtils.getCurrencySymbol(),
                    String.valueOf(50));
            // The payable amount is the rounded cart total times the package counter: 250 with "2"
            // shows 500, and cashback shows 0 until the counter changes.
            finalAmount.setText(ValidationUtils.getCurrencySymbol() +Math.round(cartInfo.getTotalPrice())*Integer.parseInt(noOFpackages.getText().toString()));
            cashbackVal.setText(ValidationUtils.getCurrencySymbol() +"0");

        } else {
            setSnackBarValidation(getString(R.string.select_product));
        }
    }

    /**
     * Opens the cart panel in cart-screen or wishlist mode, or when the last refresh counted
     * items; otherwise only a message shows. It sets level 1, which loadCartPAGE may lower to 0
     * once the cart has loaded.
     */
    private void cartFooterLayout() {
        screenLevel = 1;
        Log.d("Footer Layout","Footer");
        if (isCartScreen || (cartInfo != null && cartInfo.getCount() > 0) || !wishlistID.isEmpty()) {
            home = 1;
            scrollView.setBackgroundResource(R.color.background_color);
            title.setText(R.string.cart_header);
            productLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            requestButton.setVisibility(View.GONE);
            proceedToPayButton.setVisibility(View.GONE);

            getSelectedCartList();
        } else {
            setSnackBarValidation(getString(R.string.select_product));
        }
    }

    /**
     * Toggles the tapped chip and loads its products whether it was just selected or deselected;
     * the other chips keep their flags, so more than one can appear selected.
     */
    @Override
    public void onItemClickBrand(int position) {
        if (brandNamesList.size() > 0) {
            Brand brand = brandAdapter.getItem(position);
            if (brand.isSelected()) {
                brand.setSelected(false);
                brandAdapter.notifyDataSetChanged();
            } else {
                brand.setSelected(true);
                brandAdapter.notifyDataSetChanged();
            }
            showAllProducts(brand.getSubCatID());
        }
    }

    /**
     * Builds the bottom add-address form and binds its inputs to the activity fields read by the
     * save handler; each call creates a new dialog and rebinds those fields.
     */
    private void saveAddressDialog() {
        addDialog = new Dialog(this);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addDialog.getWindow() != null) {
            addDialog.getWindow().setGravity(Gravity.BOTTOM);
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        addDialog.setContentView(R.layout.include_address_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        addDialog.findViewById(R.id.save_layout).setOnClickListener(this);
        addDialog.findViewById(R.id.save_button).setOnClickListener(this);

        delAddressText = addDialog.findViewById(R.id.delivery_address);


        areaNameText = addDialog.findViewById(R.id.del_company_place_name);
        doorNoText = addDialog.findViewById(R.id.del_unit_no_text);
        pincodeText = addDialog.findViewById(R.id.pincode_TXT);
        saveAddressLayout = addDialog.findViewById(R.id.save_layout);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        View deliveryHeader = addDialog.findViewById(R.id.delivery_header);

        fontTypes.setTypeface(deliveryHeader, delAddressText,areaNameText, pincodeText, doorNoText);

        addDialog.show();
    }

    /**
     * Handles request code 11: with permission granted, the current location fills the address
     * field using only the text before the first comma, an "IO Exception" result blanks it and a
     * "Location Not" result sets a hint instead; denial sets a manual-entry hint. delAddressText
     * lives in the add-address dialog, which must already be built.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsTracker = new GPSTracker(getApplicationContext(), this);
                currentLocationText = gpsTracker.getLocationAddress();
                if (currentLocationText.startsWith("IO Exception")) {
                    delAddressText.setText(" ");
                } else if (currentLocationText.startsWith("Location Not")) {
                    delAddressText.setHint(R.string.location_not_available);
                } else {
                    delAddressText.setText(StringUtils.substringBefore(currentLocationText, ","));
                    getNetWorkAccessOnMainThread();

                }
                addTextChangedListener(delAddressText);
            } else {
                delAddressText.setHint(R.string.enter_del_address);
                locationSnackBar(delAddressText, this);
            }
        }
    }

    /**
     * Lists saved addresses in a bottom dialog whose add buttons open the add form on top of it.
     * With no saved addresses the main panel returns to the add prompt and the dialog still opens
     * with an empty list.
     */
    private void getAddressDialog() {
        addressDialog = new Dialog(this);
        addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (addressDialog.getWindow() != null) {
            addressDialog.getWindow().setGravity(Gravity.BOTTOM);
            addressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            addressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            addressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        addressDialog.setContentView(R.layout.address_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = addressDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        addressDialog.findViewById(R.id.add_layout).setOnClickListener(this);
        addressDialog.findViewById(R.id.add_button).setOnClickListener(this);

        RecyclerView addressRecycler = addressDialog.findViewById(R.id.address_recycler);
        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(getApplicationContext());
        addressLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecycler.setLayoutManager(addressLayoutManager);
        addressRecycler.setNestedScrollingEnabled(false);


        FontTypes fontTypes = new FontTypes(getApplicationContext());
        View deliveryHeader = addressDialog.findViewById(R.id.header_text);
        View addButton =addressDialog.findViewById(R.id.add_button);
        fontTypes.setBoldTypeface(deliveryHeader,addButton);

        if (addressList !=null && addressList.size() > 0) {
            addressAdapter = new AddressAdapter(getApplicationContext(), addressList);
            addressRecycler.setAdapter(addressAdapter);
            addressAdapter.setOnItemClickListener1(this);
        }else {
            addAddressLayout.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
        }

        addressDialog.show();
    }

    /**
     * Makes the tapped address current, closes the list dialog and shows the address on the panel;
     * other entries keep their selected flags.
     */
    @Override
    public void onItemClickAddress(int position) {

            address = addressAdapter.getItem(position);
            addressDialog.dismiss();
            Log.d("Address","Clicked");
            address.setSelected(true);
            addAddressLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.VISIBLE);
            changeText.setVisibility(View.VISIBLE);
            addressText.setText(address.getDoorNo()
                    +"\n"+address.getStreet() +"\nPincode -"+address.getPincode());
            addressAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the entry locally first, then deletes its document and refreshes the list only after
     * success; an entry with no stored path is removed locally and the adapter is not notified.
     */
    @Override
    public void onItemAddressDelete(int position) {
        Address address = addressAdapter.getItem(position);
        addressList.remove(address);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        if (address.getRefID() != null){
            firestore.document(address.getRefID()).delete().addOnCompleteListener(task -> {
               if (task.isSuccessful()){
                   Log.d("Delete","Successful");
                   addressAdapter.notifyDataSetChanged();
               }
            });
        }
    }

    /**
     * Handles product row taps. The wishlist action saves the product's first variant, not the
     * selected one, unless that variant is already saved for this number. Other actions copy the
     * selected variant's prices and measure onto the product, then add, remove or open the detail
     * screen by view id.
     */
    @Override
    public void onItemClickProductDetails(View view, int position, TextView dynamicTxt, String action) {

        // Both are replaced with new empty objects on every tap; the cart refresh after a quantity
        // change refills cartInfo.
        cartInfo = new CartInfo();
        cartItemList = new ArrayList<>();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        Product product = groupProducts.get(position);
        if (action.equals("wishlist")){
            firestore.collection("Wishlist").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber())
                    .whereEqualTo("variantID",product.getVariantDetail().get(0).getVariantId()).get().addOnCompleteListener(task1 -> {
                if (task1.isSuccessful() && task1.getResult().size() > 0){
                        setSnackBarValidation("Item already saved");
                }else {
                        WishlistVO wishlistVO = new WishlistVO();
                        wishlistVO.setProductID(product.getProductId());
                        wishlistVO.setMobileNumber(StemsPreferences.getMobileNumber());
                        wishlistVO.setAction("Add");
                        wishlistVO.setProductName(product.getProductName());
                        wishlistVO.setPrdImage(product.getImage());
                        wishlistVO.setServiceID(serviceID);
                        wishlistVO.setVariantID(product.getVariantDetail().get(0).getVariantId());
                        wishlistVO.setMrp(product.getVariantDetail().get(0).getMarketPrice());
                        wishlistVO.setFinalPrice(product.getVariantDetail().get(0).getFinalPrice());
                        wishlistVO.setUom(product.getVariantDetail().get(0).getMeasurement());
                        // Saved with quantity "1", the text that addWishlistTOCart later parses.
                        wishlistVO.setQty(String.valueOf(1));
                        wishlistVO.setWishlisted(true);
                        wishlistVO.setVariantRefID(product.getVariantDetail().get(0).getRefID());
                        firestore.collection("Wishlist").add(wishlistVO).addOnCompleteListener(task2 -> {
                            if (task2.isSuccessful()){
                                setSnackBarValidation("Item Added to wishlist");
                            }
                        });

                }
            });
        }else {

            // Stays empty when no variant is selected, and the detail screen then receives an
            // empty id.
            String variantId = "";
            if (product.getVariantDetail() !=null) {
                List<Variant> variants = product.getVariantDetail();
                for (int i = 0; i < variants.size(); i++) {
                    if (variants.get(i).isSelected()) {
                        variantId = variants.get(i).getVariantId();
                        product.setMarketPrice(variants.get(i).getMarketPrice());
                        product.setFinalPrice(variants.get(i).getFinalPrice());
                        product.setProductId(String.valueOf(variants.get(i).getProductId()));
                        product.setMeasurement(variants.get(i).getMeasurement());
                        break;
                    }
                }
            }


                switch (view.getId()) {
                    case R.id.add_to_cart:
                    case R.id.buy_button:
                    case R.id.buy_button_layout:
                    case R.id.cart_plus_layout:
                        addRemoveItemQty(position, true);
                        break;
                    case R.id.remove_from_cart:
                    case R.id.cart_remove_layout:
                        hideKeyBoard(BuyActivity.this);
                        addRemoveItemQty(position, false);
                        break;
                    case R.id.product_image:
                        Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                        intent.putExtra("product_id",product.getProductId());
                        // The count shown on the row, parsed as an integer.
                        intent.putExtra("count",Integer.parseInt(dynamicTxt.getText().toString()));
                        intent.putExtra("variantId",variantId);
                        intent.putExtra("serviceID",serviceID);
                        startActivityForResult(intent,105);
                        break;
                }
        }
    }

    /**
     * Adds or removes one unit of the selected variant, whose index defaults to 0 when none is
     * selected. Adding at count 0 creates a cart document with quantity 1; adding above 0 sets the
     * matching document to count+1. Removing above 1 writes count-1, and removing at 1 deletes the
     * document. Each path then refreshes the footer totals.
     */
    private void addRemoveItemQty(int position, boolean action) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        int varOPS = 0;
        String variant_id = "";
        varientPOS = position;
        Product product = groupProducts.get(position);


        if (product.getVariantDetail() !=null) {
            List<Variant> variants = product.getVariantDetail();
            for (int i = 0; i < variants.size(); i++) {
                if (variants.get(i).isSelected()) {
                    variant_id = variants.get(i).getVariantId();
                    product.setMarketPrice(variants.get(i).getMarketPrice());
                    product.setFinalPrice(variants.get(i).getFinalPrice());
                    product.setProductId(String.valueOf(variants.get(i).getProductId()));
                    product.setMeasurement(variants.get(i).getMeasurement());
                    // The product's count is copied from the variant at call time; the callbacks
                    // below update the variant's count, not this one.
                    product.setCartCount(variants.get(i).getCartCount());

                    varOPS = i;

                    break;
                }
            }
        }

        if (action){
            if (product.getCartCount() == 0){
                CartItem item = new CartItem();
                item.setProductId(product.getProductId());
                item.setVariant_id(variant_id);
                item.setQuantity(product.getCartCount()+ 1);
                item.setMarketPrice(product.getMarketPrice());
                item.setFinalPrice(product.getFinalPrice());
                item.setMeasurement(product.getMeasurement());
                item.setImage(product.getImage());
                item.setProductName(product.getProductName());
                item.setMobileNumber(StemsPreferences.getMobileNumber());

                final int fPOS = varOPS;
                    firestore.collection("my_cart").add(item).addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            product.getVariantDetail().get(fPOS).setCartCount(product.getCartCount()+ 1);
                            groupProducts.get(position).getVariantDetail().get(fPOS).setCartCount(product.getCartCount()+ 1);

                            productDetailsAdapter.updateAdapter(groupProducts, cartItemList);
                            productDetailsAdapter.notifyDataSetChanged();
                        }
                    getCartCountAndValue();
                });
            }
            // The product's count is unchanged by the add above, so exactly one of these two
            // branches runs for a plus tap.
            if (product.getCartCount() > 0){
                final int fPOS = varOPS;
                firestore.collection("my_cart").whereEqualTo("variant_id",variant_id)
                        .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()){
                                if (task.getResult().size() > 0){
                                    // The update is started without waiting; the local counts
                                    // change at once whether or not it succeeds.
                                    firestore.document(task.getResult().getDocuments().get(0).getReference().getPath()).update("quantity",
                                            product.getCartCount()+ 1);
                                    product.getVariantDetail().get(fPOS).setCartCount(product.getCartCount()+ 1);
                                    groupProducts.get(position).getVariantDetail().get(fPOS).setCartCount(product.getCartCount()+ 1);

                                    productDetailsAdapter.updateAdapter(groupProducts, cartItemList);
                                    productDetailsAdapter.notifyDataSetChanged();
                                }
                            }
                        getCartCountAndValue();
                    });
            }
        }else {
            // Example: count 3 becomes 2 here, while count 1 takes the delete branch below.
            if ( product.getCartCount() > 1){
                final int fPOS = varOPS;
                firestore.collection("my_cart").whereEqualTo("variant_id",variant_id)
                        .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()){
                                if (task.getResult().size() > 0){
                                    firestore.document(task.getResult().getDocuments().get(0).getReference().getPath()).update("quantity",
                                            product.getCartCount() - 1);
                                    product.getVariantDetail().get(fPOS).setCartCount(product.getCartCount() - 1);
                                    groupProducts.get(position).getVariantDetail().get(fPOS).setCartCount(product.getCartCount() - 1);

                                    productDetailsAdapter.updateAdapter(groupProducts, cartItemList);
                                    productDetailsAdapter.notifyDataSetChanged();
                                }
                            }
                        getCartCountAndValue();
                    });
            }else {
                final int fPOS = varOPS;
                firestore.collection("my_cart").whereEqualTo("variant_id",variant_id)
                        .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()){
                                if (task.getResult().size() > 0){
                                    // Reached at count 1, and also at 0, where no document matches
                                    // and only the footer refresh runs.
                                    firestore.document(task.getResult().getDocuments().get(0).getReference().getPath()).delete();
                                    product.getVariantDetail().get(fPOS).setCartCount(product.getCartCount() -1);
                                    groupProducts.get(position).getVariantDetail().get(fPOS).setCartCount(product.getCartCount() -1);
                                    productDetailsAdapter.updateAdapter(groupProducts, cartItemList);
                                    productDetailsAdapter.notifyDataSetChanged();
                                }
                            }
                            getCartCountAndValue();
                        });
            }
        }


    }

  /**
   * Applies a top-up result from request code 104, then, for any request code, recolours the
   * request button when camera and both storage permissions are granted, data is present and the
   * company and address fields hold text.
   */
  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104){
            if (resultCode == Activity.RESULT_OK){
                // Read before the presence check; an absent key gives 0.
                topupValue = data.getExtras().getInt("topupVal");
                if (data.hasExtra("topupVal")){
                    proccedToPay = true;
                    postpaidBal.setText(ValidationUtils.getCurrencySymbol()+ topupValue);
                    topupActivateButton.setVisibility(View.GONE);
                    findViewById(R.id.active_button).setVisibility(View.GONE);
                }
            }
        }
      // delAddressText lives in the add-address dialog, so this check needs that dialog built once
      // data arrives.
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
              PackageManager.PERMISSION_GRANTED
              && ActivityCompat
              .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED
              && ActivityCompat
              .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED) {

          if (data!=null) {
              if (!delCompanyText.getText().toString().isEmpty() && !delAddressText.getText().toString().isEmpty()) {
                  requestButton.setBackgroundColor(Color.parseColor("#3da56b"));
                  requestButton.setTextColor(Color.parseColor("#FFFFFF"));
              }
          }
      }
    }

    /**
     * Replaces addressList with an empty list at once and fills it from this number's
     * "MyAddresses" entries marked "new"; until the query returns, screens that check the list
     * treat it as empty.
     */
    public void myAddresses() {
        addressList = new ArrayList<>();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("MyAddresses").whereEqualTo("mobileNumber",StemsPreferences.getMobileNumber())
                .whereEqualTo("recStatus","new").get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().size() > 0){
                for (DocumentSnapshot snapshot : task.getResult().getDocuments()){
                    Address savedAddress = new Address();
                    savedAddress.setRefID(snapshot.getReference().getPath());
                    savedAddress.setPincode(snapshot.getString("pincode"));
                    savedAddress.setAddressType(snapshot.getString("addressType"));
                    savedAddress.setWardTxt(snapshot.getString("wardTxt"));
                    savedAddress.setStreet(snapshot.getString("street"));
                    savedAddress.setDoorNo(snapshot.getString("doorNo"));
                    savedAddress.setMandalTxt(snapshot.getString("mandalTxt"));
                    savedAddress.setGoogleLocation(snapshot.getString("googleLocation"));
                    addressList.add(savedAddress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast; the second and later presses finish through super
        // and open AllSalesActivity with the service id and type.
        if (++backButtonCount > 1) {
            super.onBackPressed();
            Intent intent = new Intent(this, AllSalesActivity.class);
            intent.putExtra("id", serviceID);
            intent.putExtra("service_type", serviceType);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
        }
    }
}
