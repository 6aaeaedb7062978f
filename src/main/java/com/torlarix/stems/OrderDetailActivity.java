/*
 * Shows one sales order read from the Firestore document "sales_order/<id>", where the id comes
 * from the intent extra "order_id". onCreate binds the views and routes every click to onClick,
 * then calls getDetails only when a network is available. getDetails copies the document's fields
 * into an Order and builds its Product list from the "cartItemList" maps, then fills the views and
 * hands the list to a CartAdapter. onClick relies on the loaded order to toggle the cart list
 * between two items and all items, and to open the edit/reorder or cancel dialog. Cancelling
 * writes orderStatus "Closed" and trackingStatus "Cancelled", then moves to MyOrdersTabActivity.
 */
package com.torlarix.stems;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.CartAdapter;
import com.torlarix.dataobject.Order;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    private TextView deliverByText, delTimeText, statusText, delLocationText;
    private RecyclerView cartRecycler;
    private TextView cartViewAllText;
    private TextView itemCostValue;
    private RelativeLayout delChargeLayout;
    private TextView delChargeText, delChargeValue;
    private TextView cashbackText, cashbackVal;
    private TextView totalOrderValue;
    private TextView editText, paymentOption, packagesCount, deliveryStatus;
    private TextView totalPacakges;
    private CartAdapter cartAdapter;
    /**
     * Holds whichever dialog was created most recently, so each confirm button can dismiss it;
     * cancelOrderDialog and editOrder both overwrite it.
     */
    private AlertDialog alertDialog = null;
    private List<Product> productList;
    private SaveResult saveResult;
    /**
     * Stays null when the intent carries no extras, in which case the heading reads "ID#null" and
     * the Firestore path becomes "sales_order/null".
     */
    private String orderId;
    /**
     * Null until the Firestore read succeeds; the edit and cancel branches of onClick return early
     * while it is null.
     */
    private Order order;
    private List<Order> orderList;
    private List<Product> orderProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Assigns the fontTypes field inherited from BaseActivity, which the heading's setTypeface
        // call below needs.
        fontTypes = new FontTypes(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headingText = toolbar.findViewById(R.id.heading);
        headingText.setTextSize(14);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        fontTypes.setTypeface(headingText);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
        }
        // The two_lines format receives two arguments: the "details" string and the order id
        // prefixed with "ID#".
        headingText.setText(String.format(getString(R.string.two_lines), getString(R.string.details), "ID#" + orderId));

        deliverByText = findViewById(R.id.deliver_by);
        delTimeText = findViewById(R.id.del_time);
        statusText = findViewById(R.id.status_text);
        delLocationText = findViewById(R.id.del_location);
        cartRecycler = findViewById(R.id.cart_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cartRecycler.setLayoutManager(linearLayoutManager);
        cartRecycler.setNestedScrollingEnabled(false);

        cartViewAllText = findViewById(R.id.cart_view_all_text);
        // Stays hidden until getDetails finds more than two cart items.
        cartViewAllText.setVisibility(View.GONE);

        itemCostValue = findViewById(R.id.items_cost);

        delChargeLayout = findViewById(R.id.del_charge_layout);
        delChargeText = findViewById(R.id.del_charge_text);
        delChargeValue = findViewById(R.id.del_charge_value);


        cashbackText = findViewById(R.id.cashback_txt);
        cashbackVal = findViewById(R.id.cashback_val);

        totalOrderValue = findViewById(R.id.total_order_value);

        LinearLayout editLayout = findViewById(R.id.edit_layout);
        editText = findViewById(R.id.edit_text);

        LinearLayout cancelLayout = findViewById(R.id.cancel_layout);

        LinearLayout cancelOrderLayout = findViewById(R.id.cancel_order_layout);
        TextView cancelText = findViewById(R.id.cancel_text);
        TextView cancelOrderText = findViewById(R.id.cancel_text1);
        paymentOption = findViewById(R.id.payment_option);
        packagesCount = findViewById(R.id.total_packages_value);
        deliveryStatus=findViewById(R.id.order_status_txt);

        // Passing this works because the activity itself acts as the click listener; every
        // listener set here ends up in onClick below.
        cartViewAllText.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        cancelOrderLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);

        // Without a network the order is never loaded, so order stays null and the edit and cancel
        // clicks do nothing.
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getDetails();
        } else {
            networkSnackBarForGet();
        }

        setFontType(R.id.cancel_text1,R.id.total_packages_text,R.id.total_packages_value,R.id.order_id_text,R.id.del_time_text,
                R.id.status_text,R.id.del_location_text,R.id.cart_detail_text,R.id.cart_value_text,R.id.items_cost_text,
                R.id.items_cost,R.id.del_charge_text,R.id.del_charge_value,R.id.total_order_text,R.id.total_order_value,
                R.id.cashback_txt,R.id.cashback_val,R.id.payment_option_text,R.id.payment_option,R.id.edit_text,R.id.cancel_text,
                R.id.status_title_text,R.id.cart_view_all_text);

        setFontType(R.id.deliver_by,R.id.del_time,R.id.del_location);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen directly and does not go through the two-press
        // rule in onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    private void getDetails() {
        // Both lists are recreated on each call, so a repeated load does not add to earlier
        // results.
        orderList = new ArrayList<>();
        productList = new ArrayList<>();
        // The read is asynchronous; the listener runs on the main thread, which is why it can
        // update the views directly.
        FirebaseFirestore.getInstance().document("sales_order/" + orderId).get().addOnCompleteListener(task -> {
            // On a failed read or a null snapshot the listener does nothing, and no message is
            // shown.
            if (task.isSuccessful() && task.getResult() != null) {
                order = new Order();
                // A field is copied only if the document has it; any absent field leaves the
                // Order's default value in place.
                if (task.getResult().contains("serviceName")) {
                    order.setServiceName(task.getResult().getString("serviceName"));
                }
                if (task.getResult().contains("orderAmount")) {
                    order.setOrderAmount(task.getResult().get("orderAmount", Double.class));
                }
                if (task.getResult().contains("cartAmount")) {
                    // The document's cartAmount is stored as the offer price, which is later
                    // displayed as the items cost.
                    order.setOfferPrice(task.getResult().get("cartAmount", Double.class));
                }
                if (task.getResult().contains("service_id")) {
                    order.setServiceID(task.getResult().getString("service_id"));
                }
                if (task.getResult().contains("orderStatus")) {
                    order.setOrderStatus(task.getResult().getString("orderStatus"));
                }
                if (task.getResult().contains("trackingStatus")) {
                    order.setTrackingStatus(task.getResult().getString("trackingStatus"));
                }
                if (task.getResult().contains("expiry_date_time")) {
                    order.setExpiryDateTime(task.getResult().getString("expiry_date_time"));
                }
                if (task.getResult().contains("delivery_by")) {
                    order.setDeliverByContactName(task.getResult().getString("delivery_by"));
                }
                if (task.getResult().contains("package_id")) {
                    order.setPackageID(task.getResult().get("package_id", Integer.class));
                }
                if (task.getResult().contains("delivery_by_mobile")) {
                    order.setDeliverByContactNo(task.getResult().getString("delivery_by_mobile"));
                }
                if (task.getResult().contains("delivery_address")) {
                    order.setDelAddress(task.getResult().getString("delivery_address"));
                }
                if (task.getResult().contains("location")) {
                    order.setBuyerLocation(task.getResult().getString("location"));
                }
                if (task.getResult().contains("delPlace")) {
                    order.setDelPlace(task.getResult().getString("delPlace"));
                }
                if (task.getResult().contains("delFlat")) {
                    order.setDelFlat(task.getResult().getString("delFlat"));
                }
                if (task.getResult().contains("delivery_date_time")) {
                    order.setDeliveryDateTime(task.getResult().getString("delivery_date_time"));
                }
                if (task.getResult().contains("paymentMode")) {
                    order.setPaymentMode(task.getResult().getString("paymentMode"));
                }
                if (task.getResult().contains("totalPackages")) {
                    order.setTotalPackages(task.getResult().get("totalPackages", Integer.class));
                }
                Log.d("Cart Items List", String.valueOf(task.getResult().get("cartItemList")));
                // A missing cartItemList is replaced by an empty list, so the order ends up with
                // no products; each element is cast to a HashMap because Firestore returns nested
                // objects as maps.
                for (Object object : task.getResult().get("cartItemList") != null ? (ArrayList) task.getResult().get("cartItemList") : new ArrayList()) {
                    HashMap<Object, Object> cartItemList = (HashMap<Object, Object>) object;
                    Product product = new Product();
                    // String.valueOf turns a missing key into the text "null" rather than a null
                    // reference.
                    product.setProductId(String.valueOf(cartItemList.get("productId")));
                    product.setProductName(String.valueOf(cartItemList.get("productName")));
                    product.setImage(String.valueOf(cartItemList.get("image")));
                    product.setVariantId(String.valueOf(cartItemList.get("variant_id")));
                    product.setFinalPrice(String.valueOf(cartItemList.get("finalPrice")));
                    product.setMarketPrice(String.valueOf(cartItemList.get("marketPrice")));
                    // The quantity is parsed from its text form, so a stored number 3 becomes "3"
                    // and then 3; a missing quantity becomes "null", and parseInt throws
                    // NumberFormatException.
                    product.setCartCount(Integer.parseInt(String.valueOf(cartItemList.get("quantity"))));
                    product.setMeasurement(String.valueOf(cartItemList.get("measurement")));
                    product.setCategoryName(String.valueOf(cartItemList.get("measurement")));
                    // Closed orders show the order's tracking status on every item
                    if("Closed".equals(task.getResult().getString("orderStatus"))){
                        product.setDeliveryStatus(task.getResult().getString("trackingStatus"));
                    }else {
                        product.setDeliveryStatus(String.valueOf(cartItemList.get("deliveryStatus")));
                    }
                    productList.add(product);
                }
                order.setProductList(productList);
                // With the single loaded order added, the block below fills every view from it.
                orderList.add(order);
                if (orderList != null && orderList.size() > 0) {
                    paymentOption.setText("Cash");
                    // Concatenating with an empty string converts the package count to text.
                    packagesCount.setText(""+order.getTotalPackages());
                    // A null cashback falls back to 0; the ternary promotes it to double, so the
                    // view shows the currency symbol followed by "0.0".
                    cashbackVal.setText(ValidationUtils.getCurrencySymbol() + (order.getCashbackReceived() != null ? order.getCashbackReceived().doubleValue(): 0));
                    deliverByText.setText(String.format(getString(R.string.two_lines), orderList.get(0).getDeliverByContactName(), orderList.get(0).getDeliverByContactNo()));
                    delTimeText.setText(order.getDeliveryDateTime());
                    statusText.setText(order.getOrderStatus());
                    String strDelLocation;
                    // The flat is included only when it is non-empty; location_comma1 takes three
                    // arguments and location_comma2 takes two.
                    if ((order.getDelFlat() != null && !order.getDelFlat().isEmpty())) {
                        strDelLocation = String.format(getString(R.string.location_comma1), order.getDelFlat(), order.getDelPlace(), order.getBuyerLocation());
                        delLocationText.setText(strDelLocation);
                    } else {
                        strDelLocation = String.format(getString(R.string.location_comma2), order.getDelPlace(), order.getBuyerLocation());
                        delLocationText.setText(strDelLocation);
                    }

                    cartViewAllText.setVisibility(View.GONE);
                    // The item count picks how many items the adapter shows: with 5 items, 2 are
                    // shown and "view all" appears; with exactly 2, both are shown; with 0 or 1,
                    // the limit is 1.
                    if (order.getProductList().size() > 2) {
                        setCartDetails(order, 2);
                        cartViewAllText.setVisibility(View.VISIBLE);
                    } else if (order.getProductList().size() > 1) {
                        setCartDetails(order, 2);
                    } else {
                        setCartDetails(order, 1);
                    }

                    // String.valueOf on the Double gives text such as "250.0", which middle_space
                    // places after the currency symbol.
                    String itemCost = String.format(getString(R.string.middle_space), ValidationUtils.getCurrencySymbol(), String.valueOf(order.getOfferPrice()));
                    itemCostValue.setText(itemCost);

                    delChargeValue.setText("Free");
                    // The tracking status must be non-null here, because equals is called on it; a
                    // document without trackingStatus makes this line throw. Once the order is
                    // Cancelled or Completed, the cancel row is hidden.
                    if(order.getTrackingStatus().equals("Cancelled") || order.getTrackingStatus().equals("Completed")) {
                        findViewById(R.id.cancel_order_layout).setVisibility(View.GONE);
                    }
                    String totalOrder = String.format(getString(R.string.middle_space), ValidationUtils.getCurrencySymbol(), String.valueOf(order.getOrderAmount()));
                    totalOrderValue.setText(totalOrder);

                    // For a reorder, the edit action's label switches to the reorder string.
                    if (order.isReorder()) {
                        editText.setText(R.string.reorder);
                    }

                }
            }
        });
    }


    /**
     * Builds a new adapter on each call, where num caps how many products it shows, and stores it
     * in cartAdapter, whose num onClick reads to decide the toggle direction.
     */
    private void setCartDetails(Order orderDetail, int num) {
        cartAdapter = new CartAdapter(getApplicationContext(), orderDetail.getProductList(), num);
        cartRecycler.setAdapter(cartAdapter);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first, before the activity's own cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.edit_layout:
            case R.id.edit_text:
                // Clicks that arrive before the order has loaded are ignored.
                if (order == null) break;
                if (order.isReorder() || order.isEdit()) {
                    editOrder();
                } else {
                    // Orders that are neither reorderable nor editable only show a validation
                    // message.
                    setSnackBarValidation(getString(R.string.edit_validation));
                }
                break;
            case R.id.cart_view_all_text: {
                // The list toggles between all items and two. With 5 items, the first click sees 2
                // < 5, shows all 5 and sets the text to "view less"; the next click sees 5 < 5 as
                // false and shows 2 again. This text is only visible after a load with more than
                // two items, so cartAdapter and order are set by then.
                if (cartAdapter.num < order.getProductList().size()) {
                    cartAdapter.num = order.getProductList().size();
                    setCartDetails(order, order.getProductList().size());
                    cartViewAllText.setText(R.string.view_less);
                } else {
                    cartAdapter.num = 2;
                    setCartDetails(order, 2);
                    cartViewAllText.setText(R.string.view_all);
                }
            }
            break;
            case R.id.cancel_layout:
            case R.id.cancel_order_layout:
            case R.id.cancel_text:
            case R.id.cancel_text1:
            {
                if (order == null) break;
                // Comparison ignores case; a null tracking status also opens the dialog, because
                // equalsIgnoreCase returns false for null.
                if(!"Cancelled".equalsIgnoreCase(order.getTrackingStatus())) {
                    cancelOrderDialog();
                }
            else {
                    setSnackBarValidation("Not allowed to cancel the closed orders");
                }
            }
            break;
        }
    }

    /**
     * Not read anywhere in the code shown.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses and is never reset, so after the first warning, any later back press
     * goes home.
     */
    int backButtonCount = 0;

    // The first back press only warns; the second one returns to the home screen
    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            // Opens HomeActivity and closes this screen.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    private void cancelOrderDialog() {
        // The dialog layout is shared with editOrder; it is inflated without a parent because the
        // dialog supplies its own container.
        View cageDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modify_order_layout, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(cageDialog);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(cageDialog.findViewById(R.id.heading), cageDialog.findViewById(R.id.note_text), cageDialog.findViewById(R.id.order_confirm));
        TextView heading_text = cageDialog.findViewById(R.id.heading);
        TextView note_text = cageDialog.findViewById(R.id.note_text);
        heading_text.setText("Cancel Order");
        note_text.setText("Please confirm before proceed to cancel the order");
        Button btnConfirm = cageDialog.findViewById(R.id.order_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One update call writes both status fields. On success, the handler shows a
                // message, opens the orders list, dismisses the dialog and finishes; on failure,
                // the dialog stays open with no message.
                FirebaseFirestore.getInstance().document("sales_order/" + orderId).update("orderStatus", "Closed", "trackingStatus", "Cancelled").addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        setSnackBarValidation("Order deleted successfully");
                        Intent intent = new Intent(getApplicationContext(), MyOrdersTabActivity.class);
                        startActivity(intent);
                        // alertDialog refers to this dialog, because it is assigned below before
                        // the button can be clicked.
                        alertDialog.dismiss();
                        finish();
                    }
                });
            }
        });
        alertDialog = builder1.create();
        alertDialog.show();
    }



    /**
     * Shows the same confirmation layout as cancelOrderDialog; reorder text replaces the layout's
     * own heading and note only when the order is a reorder, and confirming dismisses the dialog.
     */
    private void editOrder() {
        View cageDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modify_order_layout, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(cageDialog);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(cageDialog.findViewById(R.id.heading), cageDialog.findViewById(R.id.note_text), cageDialog.findViewById(R.id.order_confirm));
        TextView heading_text = cageDialog.findViewById(R.id.heading);
        TextView note_text = cageDialog.findViewById(R.id.note_text);
        if (order.isReorder()) {
            heading_text.setText(R.string.reorder);
            note_text.setText(R.string.reorder_content);
        }
        Button btnConfirm = cageDialog.findViewById(R.id.order_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.getPackageID();
                alertDialog.dismiss();
            }
        });
        alertDialog = builder1.create();
        alertDialog.show();
    }


}
