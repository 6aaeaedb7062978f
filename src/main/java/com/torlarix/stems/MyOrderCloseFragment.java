/*
 * Lists the closed orders of the stored mobile number. onCreateView sets up a vertical
 * RecyclerView and, when a network is present, getListings queries the sales_order collection
 * once. Each document is mapped to an Order with its own Product list, and the list goes to
 * MyOrdersAdapter; if there are no orders, the default layout is shown instead. A tapped row opens
 * OrderDetailActivity with that order's document id.
 */
package com.torlarix.stems;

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

public class MyOrderCloseFragment extends BaseFragment implements MyOrdersAdapter.OnItemClickListener {
    private RecyclerView myRequestsView;
    private LinearLayout defaultLayout;
    private MyOrdersAdapter adapter;
    /**
     * Rebuilt on every getListings call and filled inside the Firestore callback.
     */
    private List<Order> orderList;
    private List<CartItem>cartItemList;
    /**
     * Reassigned for each order in getListings, so after loading it holds only the last order's
     * products.
     */
    private List<Product> productList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_my_orders, container, false);
        if (getActivity() != null)
            fontTypes = new FontTypes(getActivity());
        myRequestsView = (RecyclerView) rootView.findViewById(R.id.my_requests_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRequestsView.setLayoutManager(linearLayoutManager);
        defaultLayout = (LinearLayout)rootView.findViewById(R.id.default_layout);
        // Without an activity or a network, no query runs and only the snackbar is shown, leaving
        // the list and the default layout as inflated.
        if (getActivity() != null)
            if (HttpUtils.IsNetwork(getActivity()))
                getListings();
            else
                networkSnackBarForGet();
        else
            networkSnackBarForGet();
        fontTypes.setTypeface(rootView.findViewById(R.id.default_text));
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only warns when offline; the list is loaded in onCreateView and is not refreshed here.
        if (getActivity() != null)
            if (HttpUtils.IsNetwork(getActivity())) {

            }else
                networkSnackBarForGet();
        else
            networkSnackBarForGet();
    }

    private void getListings() {
        cartItemList = new ArrayList<>();
        orderList=new ArrayList<>();
        productList=new ArrayList<>();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Both filters must match: the stored mobile number, and an order status of exactly
        // "Closed".
        db.collection("sales_order")
                .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber())
                .whereEqualTo("orderStatus", "Closed")
                .get().addOnCompleteListener(task -> {
            // A failed query and an empty result both skip the mapping and fall through to the
            // default layout.
            if (task.isSuccessful()&&!task.getResult().isEmpty()) {
                for(DocumentSnapshot document: task.getResult().getDocuments()) {
                    Order order = new Order();
                    // The order id is the Firestore document id, which is later passed to
                    // OrderDetailActivity.
                    order.setOrderID(document.getReference().getId());
                    // Each field is copied only when the document has it, so absent fields keep
                    // the Order's defaults.
                    if (document.contains("serviceName")){
                        order.setServiceName(document.getString("serviceName"));
                    }
                    if (document.contains("orderAmount")){
                        // The typed get converts the stored number to a Double.
                        order.setOrderAmount(document.get("orderAmount",Double.class));
                    }
                    if (document.contains("service_id")){
                        order.setServiceID(document.getString("service_id"));
                    }
                    if (document.contains("orderStatus")){
                        order.setOrderStatus(document.getString("orderStatus"));
                    }
                    if (document.contains("trackingStatus")){
                        order.setTrackingStatus(document.getString("trackingStatus"));
                    }
                    if (document.contains("expiry_date_time")){
                        order.setExpiryDateTime(document.getString("expiry_date_time"));
                    }
                    if (document.contains("delivery_by")){
                        order.setDeliverByContactName(document.getString("delivery_by"));
                    }
                    if (document.contains("package_id")){
                        order.setPackageID(document.get("package_id",Integer.class));
                    }
                    if (document.contains("delivery_by_mobile")){
                        order.setDeliverByContactNo(document.getString("delivery_by_mobile"));
                    }
                    if (document.contains("delivery_address")){
                        order.setDelAddress(document.getString("delivery_address"));
                    }
                    if (document.contains("location")){
                        order.setBuyerLocation(document.getString("location"));
                    }
                    if (document.contains("delPlace")){
                        order.setDelPlace(document.getString("delPlace"));
                    }
                    if (document.contains("pincode")){
                        order.setPincode(document.getString("pincode"));
                    }
                    if (document.contains("delFlat")){
                        order.setDelFlat(document.getString("delFlat"));
                    }
                    if (document.contains("delivery_date_time")){
                        order.setDeliveryDateTime(document.getString("delivery_date_time"));
                    }
                    if (document.contains("payment_mode")){
                        order.setPaymentMode(document.getString("payment_mode"));
                    }
                    if(document.contains("packages_count")){
                        order.setTotalPackages(document.get("packages_count",Integer.class));
                    }
                    if(document.contains("createdAt")){
                        order.setCreatedAt(document.getString("createdAt"));
                    }
                    // Each order gets its own product list
                    productList = new ArrayList<>();
                    // cartItemList is read as a list of maps; a missing field gives null, and the
                    // loop then runs over an empty list, leaving the order with no products.
                    List<HashMap<String, String>> cartProducts = (ArrayList<HashMap<String, String>>) document.get("cartItemList");
                    for (HashMap<String, String> productObject : cartProducts != null ? cartProducts : new ArrayList<HashMap<String, String>>()) {
                        Product product = new Product();
                        // String.valueOf turns a missing key into the text "null" rather than
                        // failing.
                        product.setProductId(String.valueOf(productObject.get("productId")));
                        product.setProductName(String.valueOf(productObject.get("productName")));
                        product.setImage(String.valueOf(productObject.get("image")));
                        product.setVariantId(String.valueOf(productObject.get("variant_id")));
                        product.setFinalPrice(String.valueOf(productObject.get("finalPrice")));
                        product.setMarketPrice(String.valueOf(productObject.get("marketPrice")));
                        product.setMeasurement(String.valueOf(productObject.get("measurement")));
                        product.setCategoryName(String.valueOf(productObject.get("measurement")));
                        productList.add(product);
                    }
                    order.setProductList(productList);
                    orderList.add(order);
                }

            }
            // The adapter is created only when at least one order was mapped.
            if (orderList != null && orderList.size() > 0) {
                Log.d("Orders Count", String.valueOf(orderList.size()));
                adapter=new MyOrdersAdapter(orderList, getActivity());
                myRequestsView.setAdapter(adapter);
                defaultLayout.setVisibility(View.GONE);
                myRequestsView.setVisibility(View.VISIBLE);
                // Row clicks come back to onItemClickOrder.
                adapter.setOnItemClickListener1(this);
            } else {
                defaultLayout.setVisibility(View.VISIBLE);
            }
        });




    }
    @Override
    public void onItemClickOrder(View view, int position) {
        // The position indexes the adapter's items, which come from the orderList built in
        // getListings.
        Order orderData = adapter.getItem(position);
        switch (view.getId()) {
            // Only clicks on a row's main_layout open the details; clicks on any other view are
            // ignored.
            case R.id.main_layout:
                Intent intent=new Intent(getActivity(),OrderDetailActivity.class);
                intent.putExtra("order_id", orderData.getOrderID());
                startActivity(intent);
                break;
        }
    }
}
