/*
 * Shows one product's details and lets the member change how many of a chosen variant sit in their
 * Firestore cart. onCreate reads the product id, starting count and variant id from the intent,
 * wires the views and, when a network is present, starts getProductDetail. Its process step loads
 * the product, its active variants with their cart quantities, and the cart totals, and its
 * afterPostExecute step fills the views and the variant list. Plus and minus taps pass the
 * displayed count plus or minus one to addRemoveFromCart, which writes my_cart and reloads the
 * totals. The product, variant, cartInfo and result fields are written in each task's process step
 * and read in its afterPostExecute step.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;
import com.torlarix.adapter.ShoppingVariantsAdapter;
import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.Variant;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.ValidationUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Holds the loaded product and the current variant across the load task, the variant list's click
 * listener and the cart buttons; the current variant is the one the plus and minus buttons change.
 */
public class ProductDetailActivity extends BaseActivity {
    private Product product;
    private String productId;
    private TextView productName;
    private RecyclerView variantsRecyclerView;
    private TextView descriptionText;
    private TextView header;
    private ShoppingVariantsAdapter shoppingVariantsAdapter;
    private Variant variant;
    private TextView oldPrice;
    private ImageView productImage;
    private TextView countText;
    /**
     * Quantity passed in the intent; it is shown in the counter after loading and copied onto the
     * variant that matches variantId.
     */
    private int count = 0;
    private String variantId;
    private TextView cartCount;
    private TextView cartPrice;
    /**
     * Item count and total price of the cart, replaced after every successful load or cart write;
     * it is null until the first load succeeds.
     */
    private CartInfo cartInfo;
    /**
     * Outcome of the latest cart write, created fresh at the start of each write's process step
     * and read in its afterPostExecute.
     */
    private SaveResult result;
    /**
     * Set while a cart write runs, so further plus or minus taps are ignored until
     * afterPostExecute clears it and two writes never run on the same cart row at once.
     */
    private boolean cartUpdating = false;
    /**
     * One strike-through span, reused for each price text built in this activity.
     */
    private final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    boolean doubleBackToExitPressedOnce = false;
    /**
     * Back presses seen so far; onBackPressed leaves for the home screen only once this is at
     * least one.
     */
    int backButtonCount = 0;
    String serviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_layout);

        // Without extras, count stays 0 and variantId stays null. Without a matching "variantId"
        // extra, no variant is selected and no price is shown.
        Bundle b = getIntent().getExtras();
        // product_id drives both Firestore queries in getProductDetail, and count and variantId
        // choose the preselected variant and its starting quantity.
        if (b != null) {
            productId = b.getString("product_id");
            count = b.getInt("count");
            variantId = b.getString("variantId");
            serviceID = b.getString("serviceID");


        }
        // The toolbar lives inside the included action_bar_layout view, so it is looked up through
        // that view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        header = (TextView) toolbar.findViewById(R.id.heading);
        header.setTextSize(14);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setFontType(R.id.heading);

        productImage = (ImageView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        oldPrice = (TextView) findViewById(R.id.old_price);
        LinearLayout minus_count_layout = (LinearLayout) findViewById(R.id.minus_count_layout);
        ImageView minus_count = (ImageView) findViewById(R.id.minus_count);
        LinearLayout plus_count_layout = (LinearLayout) findViewById(R.id.plus_count_layout);
        ImageView plus_count = (ImageView) findViewById(R.id.plus_count);
        countText = (TextView) findViewById(R.id.count_text);
        variantsRecyclerView = (RecyclerView) findViewById(R.id.variants_list);
        // Horizontal, so the variants lay out as one row of choices.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        variantsRecyclerView.setLayoutManager(linearLayoutManager);

        descriptionText = (TextView) findViewById(R.id.description_text);
        cartCount=(TextView) findViewById(R.id.cartItemsCount);
        cartPrice=(TextView) findViewById(R.id.shoppingPrice);
        RelativeLayout cartSummary_layout=(RelativeLayout) findViewById(R.id.cartSummary_layout);
        // The activity itself handles these clicks, and onClick tells the views apart by id.
        cartSummary_layout.setOnClickListener(this);

        ImageView cartSummary=(ImageView) findViewById(R.id.cartSummary);
        cartSummary.setOnClickListener(this);

        // Without a network only networkSnackBarForGet runs here and no load is started.
        if (HttpUtils.IsNetwork(getApplicationContext()))
            getProductDetail();
        else
            networkSnackBarForGet();
        // Each button's icon and its surrounding layout both take the tap, so either area changes
        // the count.
        plus_count_layout.setOnClickListener(this);
        plus_count.setOnClickListener(this);
        minus_count_layout.setOnClickListener(this);
        minus_count.setOnClickListener(this);
        setFontType(R.id.product_name, R.id.old_price, R.id.unit_text, R.id.description_title, R.id.description_text, R.id.count_text);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:    // Respond to the action bar's Up/Home button

                // Up returns RESULT_OK, the same result the cart summary click returns.
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private void getProductDetail() {
        StemsAsyncTask stemsAsyncTask = new StemsAsyncTask(this) {
            @Override
            public void process() {
                // Loads the product, its active variants with their cart counts, and the cart, as
                // BuyActivity does.
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                try {
                    // A fresh Product for each load; if no document has the ID its fields stay
                    // unset, and if several do, the last one's values win.
                    product = new Product();
                    // Tasks.await blocks until each query finishes and throws on failure, which
                    // ends the whole load at the catch.
                    for (DocumentSnapshot snapshot : Tasks.await(firestore.collection("ProductDetails").whereEqualTo("ID", productId).get()).getDocuments()) {
                        product.setProductId(snapshot.getString("ID"));
                        product.setProductName(snapshot.getString("Product_Name"));
                        product.setImage(snapshot.getString("productImage"));
                        product.setDescription(snapshot.getString("description"));
                    }
                    // Only variants with status Active are listed, matched through the nested
                    // productName.ID field.
                    for (DocumentSnapshot documentSnapshot : Tasks.await(firestore.collection("ProductVariants").whereEqualTo("productName.ID", productId).whereEqualTo("status", "Active").get()).getDocuments()) {
                        Variant variant = new Variant();
                        variant.setVariantId(documentSnapshot.getString("ID"));
                        variant.setProductId(productId);
                        variant.setMarketPrice(documentSnapshot.getString("mrp"));
                        variant.setDiscount(documentSnapshot.getString("discountPer"));
                        variant.setFinalPrice(documentSnapshot.getString("discountPrice"));
                        variant.setMeasurement(documentSnapshot.getString("variant"));
                        variant.setRefID(documentSnapshot.getReference().getPath());
                        variant.setAvail(documentSnapshot.getString("availability"));
                        // One extra query per variant reads how many of it this member already
                        // has; only the first matching cart document counts, and with none the
                        // cart count keeps whatever Variant starts with.
                        List<DocumentSnapshot> inCart = Tasks.await(firestore.collection("my_cart").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                                .whereEqualTo("variant_id", variant.getVariantId()).get()).getDocuments();
                        if (!inCart.isEmpty()) {
                            variant.setCartCount(inCart.get(0).get("quantity", Integer.class));
                        }
                        product.getVariantDetail().add(variant);
                    }
                    cartInfo = loadCartInfo();
                } catch (ExecutionException | InterruptedException e) {
                    // Only the message is logged; the afterPostExecute step decides what to show.
                    Log.d("Product detail", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void afterPostExecute() {

                // cartInfo is only set once every query has succeeded, so a null here means the
                // load failed.
                if (cartInfo == null) {
                    networkSnackBarForGet();
                    return;
                }
                cartPrice.setText(String.valueOf(cartInfo.getTotalPrice()));
                cartCount.setText(String.valueOf(cartInfo.getCount()));
                // The image, variant list and prices are set up only when at least one active
                // variant came back; the name, description and counter below are set either way.
                if (product.getVariantDetail() != null && product.getVariantDetail().size() > 0) {
                    if (product.getImage() != null && product.getImage().length() > 0) {
                        Picasso.get().load(product.getImage()).into(productImage);
                    }
                    shoppingVariantsAdapter = new ShoppingVariantsAdapter(getApplicationContext(), product.getVariantDetail());
                    variantsRecyclerView.setAdapter(shoppingVariantsAdapter);
                    // Marks the first variant whose id equals variantId and gives it the count
                    // passed in. If nothing matches, variant stays null and the price code below
                    // is skipped.
                    for (int i = 0; i < product.getVariantDetail().size(); i++) {
                        if (variantId != null && variantId.equals(product.getVariantDetail().get(i).getVariantId())) {
                            variant = product.getVariantDetail().get(i);
                            variant.setSelected(true);
                            // The intent's count replaces the quantity read from the cart for the
                            // preselected variant.
                            variant.setCartCount(count);
                            break;
                        }

                    }
                    shoppingVariantsAdapter.notifyDataSetChanged();
                    // Tapping a variant makes it the current one, clears the selection flag on the
                    // others and toggles its own flag; only when it becomes selected are its
                    // prices and cart count shown.
                    shoppingVariantsAdapter.setOnItemClickListener1(new ShoppingVariantsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClickVariant(int position) {
                            variant = shoppingVariantsAdapter.getItem(position);
                            for (int i = 0; i < product.getVariantDetail().size(); i++) {
                                Variant x = product.getVariantDetail().get(i);
                                if (variant.getVariantId() != x.getVariantId()) {
                                    x.setSelected(false);
                                }
                            }
                            // Tapping an already selected variant deselects it but leaves it as
                            // variant, so the plus and minus buttons still act on it.
                            if (variant.isSelected()) {
                                variant.setSelected(false);
                            } else {
                                variant.setSelected(true);
                                // The prices are formatted through the cart_space string with the
                                // currency symbol before each one, then read back as plain text so
                                // spans can be laid over it.
                                oldPrice.setText(String.format(getString(R.string.cart_space), ValidationUtils.getCurrencySymbol(), variant.getMarketPrice(), ValidationUtils.getCurrencySymbol(), variant.getFinalPrice()));
                                String str = oldPrice.getText().toString();
                                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                                ssBuilder.clear();
                                ssBuilder.append(str);
                                // Text after the first marketPrice length plus two characters is
                                // coloured green and set to 16 dip, and the part before it is
                                // struck through; for a market price of "120" the split falls at
                                // index 5.
                                ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_text_green)), variant.getMarketPrice().length() + 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssBuilder.setSpan(new AbsoluteSizeSpan(16, true), variant.getMarketPrice().length() + 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssBuilder.setSpan(STRIKE_THROUGH_SPAN, 0, variant.getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                oldPrice.setText(ssBuilder);
                                if (variant.getCartCount() > 0)
                                    countText.setText(String.valueOf(variant.getCartCount()));
                                else
                                    countText.setText("0");
                            }

                            shoppingVariantsAdapter.notifyDataSetChanged();
                        }
                    });

                    // The first display for the preselected variant uses only the strike-through
                    // span, without the green colour and size the click handler adds.
                    if (variant != null) {
                        oldPrice.setText(String.format(getString(R.string.cart_space), ValidationUtils.getCurrencySymbol(), variant.getMarketPrice(), ValidationUtils.getCurrencySymbol(), variant.getFinalPrice()));
                        String str = oldPrice.getText().toString();
                        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                        ssBuilder.clear();
                        ssBuilder.append(str);
                        ssBuilder.setSpan(STRIKE_THROUGH_SPAN, 0, variant.getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        oldPrice.setText(ssBuilder);
                    }
                }
                header.setText(product.getProductName());
                productName.setText(product.getProductName());
                if (product.getDescription() != null && !product.getDescription().isEmpty()) {
                    descriptionText.setText(product.getDescription());
                } else {
                    // With no description, the whole product_detail_layout view is hidden.
                    findViewById(R.id.product_detail_layout).setVisibility(View.GONE);

                }

                // A negative intent count also shows as 0.
                if (count > 0)
                    countText.setText(String.valueOf(count));
                else
                    countText.setText("0");
            }
        };
        stemsAsyncTask.execute();
    }

    /**
     * isSelect marks a plus tap and quantity is the new count wanted; a call with no current
     * variant, or while another write runs, does nothing.
     */
    private void addRemoveFromCart(final boolean isSelect, final int quantity) {
        if (variant == null || cartUpdating)
            return;
        cartUpdating = true;
        StemsAsyncTask stemsAsyncTask = new StemsAsyncTask(this) {
            @Override
            public void process() {
                // Adds the selected variant to my_cart, changes its quantity or deletes it at zero,
                // as BuyActivity does, then reloads the cart totals.
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                result = new SaveResult();
                try {
                    List<DocumentSnapshot> inCart = Tasks.await(firestore.collection("my_cart").whereEqualTo("variant_id", variant.getVariantId())
                            .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()).getDocuments();
                    // An absent row with a positive quantity adds a CartItem, an existing row with
                    // a positive quantity gets its quantity updated, an existing row with zero or
                    // less is deleted, and an absent row with zero or less writes nothing; for
                    // example, minus at a shown 1 sends 0 and deletes the row.
                    if (inCart.isEmpty() && quantity > 0) {
                        CartItem item = new CartItem();
                        item.setProductId(product.getProductId());
                        item.setVariant_id(variant.getVariantId());
                        item.setQuantity(quantity);
                        item.setMarketPrice(variant.getMarketPrice());
                        item.setFinalPrice(variant.getFinalPrice());
                        item.setMeasurement(variant.getMeasurement());
                        item.setImage(product.getImage());
                        item.setProductName(product.getProductName());
                        item.setMobileNumber(StemsPreferences.getMobileNumber());
                        Tasks.await(firestore.collection("my_cart").add(item));
                    } else if (!inCart.isEmpty() && quantity > 0) {
                        Tasks.await(firestore.document(inCart.get(0).getReference().getPath()).update("quantity", quantity));
                    } else if (!inCart.isEmpty()) {
                        Tasks.await(firestore.document(inCart.get(0).getReference().getPath()).delete());
                    }
                    // Totals are reloaded after the write, so the summary matches my_cart.
                    cartInfo = loadCartInfo();
                    result.setSuccess(true);
                    result.setErrorMessage("Success");
                } catch (ExecutionException | InterruptedException e) {
                    result.setErrorMessage(e.getMessage());
                }
            }

            @Override
            public void afterPostExecute() {
                // Cleared first, so the next tap is accepted whether this write worked or not.
                cartUpdating = false;
                if (result.isSuccess()) {
                    cartPrice.setText(String.valueOf(cartInfo.getTotalPrice()));
                    cartCount.setText(String.valueOf(cartInfo.getCount()));
                    // Plus taps and positive minus results show the new quantity, while a minus
                    // reaching zero or below shows 0; for example, minus at 0 sends -1, writes
                    // nothing, and the counter stays 0.
                    if (isSelect)
                        countText.setText(String.valueOf(quantity));
                    else if (quantity > 0)
                        countText.setText(String.valueOf(quantity));
                    else {
                        variant.setCartCount(quantity);
                        countText.setText(String.valueOf(0));
                    }
                    // The variant's cart count is then taken from the counter, so it never goes
                    // below 0 even when quantity did.
                    variant.setCartCount(Integer.parseInt(countText.getText().toString()));
                } else
                    setSnackBarValidation(result.getErrorMessage());
            }
        };
        stemsAsyncTask.setShowProgress(false).execute();
    }

    /**
     * The member's cart: the number of items and their total price, as BuyActivity counts them.
     */
    private CartInfo loadCartInfo() throws ExecutionException, InterruptedException {
        CartInfo info = new CartInfo();
        // Count is the number of cart documents, not the sum of quantities; two rows, quantity 2
        // at finalPrice "10.5" and quantity 1 at "4", give count 2 and total 25.0.
        double total = 0.0;
        // Tasks.await blocks, so this is called only from a task's process step, never from the
        // main thread.
        List<DocumentSnapshot> items = Tasks.await(FirebaseFirestore.getInstance().collection("my_cart")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()).getDocuments();
        for (DocumentSnapshot snapshot : items) {
            total += snapshot.get("quantity", Integer.class) * Double.parseDouble(snapshot.getString("finalPrice"));
        }
        info.setCount(items.size());
        info.setTotalPrice(total);
        return info;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cartSummary:
            case R.id.cartSummary_layout:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.plus_count:
            case R.id.plus_count_layout:
                // The next quantity comes from the counter text, which this code only ever sets to
                // a whole number, so parseInt gets digits.
                addRemoveFromCart(true, Integer.parseInt(countText.getText().toString()) + 1);
                break;
            case R.id.minus_count:
            case R.id.minus_count_layout:
                hideKeyBoard(this);
                addRemoveFromCart(false, Integer.parseInt(countText.getText().toString()) - 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The second back press returns to the home screen
        if (backButtonCount >= 1) {
            // backButtonCount is never reset, so after the first toast every later press goes
            // home.
            Intent intent = new Intent(ProductDetailActivity.this, HomeActivity.class);

            startActivity(intent);
            finish();

        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
