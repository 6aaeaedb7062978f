/*
 * Lists the signed-in member's open orders from the Firestore "sales_order" collection.
 * onCreateView sets up a vertical RecyclerView and, when a network is available, calls
 * getListings. getListings queries by the stored mobile number and the status "Open", and turns
 * each document into an Order with its own product list. It then binds a MyOrdersAdapter or shows
 * the empty-state layout. A tap on a row's main layout opens OrderDetailActivity for result with
 * request code 104. An OK result detaches and reattaches the fragment, which rebuilds the view and
 * runs the query again.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.MyOrdersAdapter;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Order;
import com.torlarix.dataobject.Product;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with the adapter as the click listener, so row taps arrive in onItemClickOrder.
 */
public class MyOrderOpenFragment extends BaseFragment implements MyOrdersAdapter.OnItemClickListener {

    private RecyclerView myRequestsView;
    private MyOrdersAdapter adapter;
    private LinearLayout defaultLayout;
    /**
     * Recreated on every getListings call, so a reload never adds rows on top of an earlier
     * result.
     */
    private List<Order> orderList;
    /**
     * Replaced with a fresh list for each order inside the query loop, so no two orders share a
     * product list.
     */
    private List<Product> productList;
    private List<CartItem> cartItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_orders, container, false);
        if(getActivity() != null){
            // fontTypes is not declared in this class, so it is an inherited field; here it is
            // only assigned when the fragment has an activity.
            fontTypes = new FontTypes(getActivity());
        }
        myRequestsView = (RecyclerView) view.findViewById(R.id.my_requests_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRequestsView.setLayoutManager(layoutManager);
        defaultLayout = view.findViewById(R.id.default_layout);

        // Without a network the query is skipped and only the snackbar appears, so the list stays
        // without an adapter.
        if(getActivity() != null && HttpUtils.IsNetwork(getActivity())){
            getListings();
        }else{
            networkSnackBarForGet();
        }
        fontTypes.setTypeface(view.findViewById(R.id.default_text));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks connectivity on every resume and shows the snackbar again, but does not reload
        // the orders.
        if(getActivity() == null || !HttpUtils.IsNetwork(getActivity())){
            networkSnackBarForGet();
        }
    }

    /**
     * Starts an asynchronous Firestore query; its result is handled in the completion listener on
     * the main thread, after this method has returned.
     */
    private void getListings(){
        cartItemList = new ArrayList<>();
        orderList = new ArrayList<>();
        productList = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("sales_order")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("orderStatus", "Open")
                .get()
                .addOnCompleteListener(task -> {
                    // An empty query skips the loop, leaving orderList empty, so the empty-state
                    // branch below shows the default layout. A failed query shows the snackbar.
                    if(task.isSuccessful() && !task.getResult().isEmpty()){
                        // Each matching document becomes one Order whose ID is the Firestore
                        // document ID rather than a stored field.
                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            Order order = new Order();
                            order.setOrderID(documentSnapshot.getReference().getId());
                            // Every field is copied only when the document contains it, so an
                            // absent field leaves the Order's default value in place.
                            if(documentSnapshot.contains("serviceName")){
                                order.setServiceName(documentSnapshot.getString("serviceName"));
                            }
                            if(documentSnapshot.contains("orderAmount")){
                                // get with Double.class or Integer.class converts the stored
                                // number to that boxed type, so a whole-number amount such as 500
                                // still comes back as 500.0.
                                order.setOrderAmount(documentSnapshot.get("orderAmount",Double.class));
                            }
                            if(documentSnapshot.contains("service_id")){
                                order.setServiceID(documentSnapshot.getString("service_id"));
                            }
                            if(documentSnapshot.contains("orderStatus")){
                                order.setOrderStatus(documentSnapshot.getString("orderStatus"));
                            }
                            if(documentSnapshot.contains("trackingStatus")){
                                order.setTrackingStatus(documentSnapshot.getString("trackingStatus"));
                            }
                            if(documentSnapshot.contains("expiry_date_time")){
                                order.setExpiryDateTime(documentSnapshot.getString("expiry_date_time"));
                            }
                            if(documentSnapshot.contains("delivery_by")){
                                order.setDeliverByContactName(documentSnapshot.getString("delivery_by"));
                            }

                            if(documentSnapshot.contains("package_id")){
                                order.setPackageID(documentSnapshot.get("package_id",Integer.class));
                            }
                            if(documentSnapshot.contains("delivery_by_mobile")){
                                order.setDeliverByContactNo(documentSnapshot.getString("delivery_by_mobile"));
                            }
                            if(documentSnapshot.contains("delivery_address")){
                                order.setDelAddress(documentSnapshot.getString("delivery_address"));
                            }
                            if(documentSnapshot.contains("location")){
                                order.setBuyerLocation(documentSnapshot.getString("location"));
                            }
                            if(documentSnapshot.contains("delPlace")){
                                order.setDelPlace(documentSnapshot.getString("delPlace"));
                            }
                            if(documentSnapshot.contains("pincode")){
                                order.setPincode(documentSnapshot.getString("pincode"));
                            }
                            if(documentSnapshot.contains("delFlat")){
                                order.setDelFlat(documentSnapshot.getString("delFlat"));
                            }
                            if(documentSnapshot.contains("delivery_date_time")){
                                order.setDeliveryDateTime(documentSnapshot.getString("delivery_date_time"));
                            }
                            if(documentSnapshot.contains("payment_mode")){
                                order.setPaymentMode(documentSnapshot.getString("payment_mode"));
                            }
                            if(documentSnapshot.contains("packages_count")){
                                order.setTotalPackages(documentSnapshot.get("packages_count",Integer.class));
                            }
                            if(documentSnapshot.contains("createdAt")){
                                String createdAt =  documentSnapshot.getString("createdAt");
                                order.setCreatedAt(createdAt);
                            }
                            // each order gets its own product list
                            productList = new ArrayList<>();
                            // The cart is read as a list of maps; a document without
                            // "cartItemList" yields null, which becomes an empty list, so that
                            // order gets an empty product list.
                            List<HashMap<String,String>> cartItems = (ArrayList<HashMap<String, String>>) documentSnapshot.get("cartItemList");
                            if(cartItems == null){
                                cartItems = new ArrayList<>();
                            }
                            for(HashMap<String,String> hashMap:cartItems){
                                Product product = new Product();
                                // String.valueOf turns a missing key into the text "null", so a
                                // cart item without an "image" entry gets the image string "null",
                                // not a null reference.
                                product.setProductId(String.valueOf(hashMap.get("productId")));
                                product.setProductName(String.valueOf(hashMap.get("productName")));
                                product.setImage(String.valueOf(hashMap.get("image")));
                                product.setVariantId(String.valueOf(hashMap.get("variant_id")));
                                product.setFinalPrice(String.valueOf(hashMap.get("finalPrice")));
                                product.setMarketPrice(String.valueOf(hashMap.get("marketPrice")));
                                product.setMeasurement(String.valueOf(hashMap.get("measurement")));
                                product.setCategoryName(String.valueOf(hashMap.get("measurement")));
                                productList.add(product);
                            }
                            order.setProductList(productList);
                            orderList.add(order);
                        }
                    }else if(!task.isSuccessful()){
                        // On failure the method logs, shows the snackbar and returns before the
                        // empty-state step, so the default layout keeps its current visibility.
                        Log.e("Orders", "Order query failed", task.getException());
                        networkSnackBarForGet();
                        return;
                    }
                    // orderList is never null here because getListings created it; only the size
                    // check decides between the list and the empty state.
                    if(orderList != null && orderList.size()>0){
                        Log.d("Orders Count", String.valueOf(orderList.size()));
                        // A new adapter is built on every load, so the listener must be registered
                        // again each time, as the last step does.
                        adapter = new MyOrdersAdapter(orderList,getActivity());
                        myRequestsView.setAdapter(adapter);
                        defaultLayout.setVisibility(View.GONE);
                        myRequestsView.setVisibility(View.VISIBLE);
                        adapter.setOnItemClickListener1(MyOrderOpenFragment.this);
                    }else{
                        defaultLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 matches the request code passed to startActivityForResult in onItemClickOrder.
        if(requestCode == 104 && resultCode == Activity.RESULT_OK){
            adapter.notifyDataSetChanged();
            // Detach followed by attach destroys and recreates the fragment's view, so
            // onCreateView runs again and getListings fetches the current open orders.
            getFragmentManager().beginTransaction().detach(MyOrderOpenFragment.this).attach(MyOrderOpenFragment.this).commit();
        }
    }

    @Override
    public void onItemClickOrder(View view, int position) {
        // The clicked row's Order is looked up by position; only taps on the main layout act, and
        // taps on any other view are ignored.
        Order order = adapter.getItem(position);
        if (view.getId() == R.id.main_layout){
            Intent orderDetailIntent = new Intent(getActivity(), OrderDetailActivity.class);
            // Only the document ID is passed to the detail screen.
            orderDetailIntent.putExtra("order_id",order.getOrderID());
            startActivityForResult(orderDetailIntent,104);
        }
    }
}
