/*
 * Checks the member's order screens: the two-tab order list, the order detail, cancelling, and an
 * order placed through BuyActivity. seedOrder writes a sales_order record with one cart item.
 * orders finds a tab's list by its fragment type, and count reads that list's adapter size. Each
 * test seeds the member ME first, and orders for other numbers are expected to stay off the lists.
 * myOrders waits until both tabs show rows, so it suits only data with at least one open and one
 * closed order.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My orders: the open and closed tabs, the order detail and cancelling.
 */
public class OrdersTest extends StemsCase {

    /**
     * Same number as ShoppingTest.ME, which the last test uses together with
     * ShoppingTest.seedCart.
     */
    static final String ME = ShoppingTest.ME;

    /**
     * One item, quantity 2 at finalPrice 70, matches the 140.0 stored as orderAmount and
     * cartAmount. The screens show it as ₹140.0 and ₹ 140.0. status fills orderStatus and tracking
     * fills trackingStatus, which the tests pair with the open and closed tabs.
     */
    static void seedOrder(String id, String mobile, String status, String tracking) {
        List<Map<String, Object>> items = Collections.singletonList(Map.of("productId", "P1", "productName", "Palak",
                "variant_id", "V2", "quantity", 2, "finalPrice", "70", "marketPrice", "80", "measurement", "1 kg",
                "deliveryStatus", "Booked"));
        // delFlat, delPlace and pincode form the location line, expected as 12-3, MG Road, Pincode
        // 500001. with two spaces before the pincode.
        put("sales_order/" + id, "mobileNumber", mobile, "orderStatus", status, "trackingStatus", tracking,
                "orderAmount", 140.0, "cartAmount", 140.0, "totalPackages", 1, "createdAt", "01-02-2027 10:00",
                "delFlat", "12-3", "delPlace", "MG Road", "pincode", "500001", "cartItemList", items);
    }

    /** The list of the tab whose fragment is of the given type, once it shows rows. */
    static RecyclerView orders(MyOrdersTabActivity tabs, Class<? extends Fragment> tab) {
        // A tab whose fragment is not yet added is not in this list, and the loop then ends in the
        // AssertionError below.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // getView is null until the fragment has created its view, so this line throws if
                // called earlier.
                return fragment.getView().findViewById(R.id.my_requests_view);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /** The number of orders a tab lists. */
    static int count(RecyclerView list) {
        // A list never given an adapter counts as zero orders instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    MyOrdersTabActivity myOrders() {
        MyOrdersTabActivity tabs = start(MyOrdersTabActivity.class);
        // Both tabs must show a row. Data that leaves one tab empty never meets this condition.
        until(() -> orders(tabs, MyOrderOpenFragment.class).getChildCount() > 0
                && orders(tabs, MyOrderCloseFragment.class).getChildCount() > 0);
        return tabs;
    }

    @Test
    public void openAndClosedTabsListTheMembersOrders() {
        member(ME);
        seedOrder("o1", ME, "Open", "Created");
        seedOrder("o2", ME, "Closed", "Cancelled");
        // o3 belongs to another number, so the open tab is expected to count 1.
        seedOrder("o3", "+919000000000", "Open", "Created");
        MyOrdersTabActivity tabs = myOrders();
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        assertEquals("Open", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Closed", tabLayout.getTabAt(1).getText().toString());

        RecyclerView open = orders(tabs, MyOrderOpenFragment.class);
        assertEquals(1, count(open));
        assertEquals(List.of("ORDER ID#\no1", "Created on\n01-02-2027 10:00", "Order value", "₹140.0", "Delivery time",
                "Delivery location", "12-3, MG Road, Pincode  500001.", "Delivery by", "null\nnull"), texts(open.getChildAt(0)));
        RecyclerView closed = orders(tabs, MyOrderCloseFragment.class);
        assertEquals(1, count(closed));
        assertEquals("ORDER ID#\no2", texts(closed.getChildAt(0)).get(0));
        // A closed, cancelled order labels its date Cancelled on instead of Created on.
        assertTrue(texts(closed.getChildAt(0)).contains("Cancelled on\n01-02-2027 10:00"));

        open.getChildAt(0).findViewById(R.id.main_layout).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("order_id"));
    }

    @Test
    public void orderDetailShowsProductsAmountsAddressAndStatus() {
        member(ME);
        seedOrder("o1", ME, "Open", "Created");
        seedOrder("o2", ME, "Closed", "Cancelled");
        // Opened straight from an intent carrying order_id, without going through the tabs.
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("order_id", "o1"));
        until(() -> ((RecyclerView) detail.findViewById(R.id.cart_recyclerView)).getChildCount() == 1);
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.del_location)).getText().toString().startsWith("12-3, MG Road, "));
        List<String> shown = texts(detail);
        // shown.toString() is the failure message, so a mismatch prints every text found. ₹80₹70
        // is marketPrice followed by finalPrice in one view.
        assertTrue(shown.toString(), shown.containsAll(List.of("Order details\nID#o1", "Open", "Palak",
                "Qty: 2", " 1 kg", "₹80₹70", "Delivery Status - Booked", "₹ 140.0", "Free", "Cash", "1", "Cancel order")));

        // A cancelled order offers no cancelling, and its items show the cancellation.
        OrderDetailActivity cancelled = start(OrderDetailActivity.class, new Intent().putExtra("order_id", "o2"));
        until(() -> ((RecyclerView) cancelled.findViewById(R.id.cart_recyclerView)).getChildCount() == 1);
        // Cancelled tracking hides the cancel layout. The item then shows Cancelled, although its
        // own deliveryStatus was seeded as Booked.
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_order_layout).getVisibility());
        assertTrue(texts(cancelled).contains("Delivery Status - Cancelled"));
    }

    @Test
    public void cancellingClosesTheOrderAndShowsItUnderClosed() {
        member(ME);
        seedOrder("o1", ME, "Open", "Created");
        seedOrder("o2", ME, "Closed", "Delivered");
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("order_id", "o1"));
        // Waiting for the Open status means the order has loaded, so the cancel click acts on it.
        until(() -> texts(detail).contains("Open"));
        detail.findViewById(R.id.cancel_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Cancel Order"));
        dialog.findViewById(R.id.order_confirm).performClick();
        until(detail::isFinishing);
        // Confirming writes both status fields of o1: orderStatus becomes Closed and
        // trackingStatus becomes Cancelled.
        assertEquals("Closed", doc("sales_order/o1").getString("orderStatus"));
        assertEquals("Cancelled", doc("sales_order/o1").getString("trackingStatus"));

        Intent next = nextStarted();
        assertEquals(MyOrdersTabActivity.class.getName(), next.getComponent().getClassName());
        MyOrdersTabActivity tabs = start(MyOrdersTabActivity.class, next);
        // o2 was already closed, so after o1 is cancelled the closed tab counts 2 and the open tab
        // 0.
        until(() -> count(orders(tabs, MyOrderCloseFragment.class)) == 2);
        assertEquals(0, count(orders(tabs, MyOrderOpenFragment.class)));
        // Fragment 0 is taken as the open tab; its default_layout shows once it has no orders.
        assertEquals(View.VISIBLE, tabs.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.default_layout).getVisibility());
    }

    @Test
    public void anOrderPlacedInTheAppShowsItsFields() {
        member(ME);
        // Cart line V2 at 70 with quantity 2 mirrors the seeded order's item, so the placed order
        // is expected at ₹140.0.
        ShoppingTest.seedCart("V2", "70", 2);
        put("MyAddresses/a1", "mobileNumber", ME, "recStatus", "new", "doorNo", "12-3", "street", "MG Road", "pincode", "500001");
        BuyActivity buy = start(BuyActivity.class, new Intent().putExtra("is_cart", true).putExtra("serviceID", "S1")
                .putExtra("service_type", "Groceries").putExtra("wishlistID", ""));
        until(() -> ((RecyclerView) buy.findViewById(R.id.cart_recycler)).getChildCount() == 1);
        buy.findViewById(R.id.next_arrow).performClick();
        // The saved address is offered; changing it picks from the member's addresses.
        buy.findViewById(R.id.change_text).performClick();
        idle();
        RecyclerView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.address_recycler);
        // The address dialog shows one space before the pincode, unlike the two in the order list.
        assertTrue(texts(addresses.getChildAt(0)).contains("12-3, MG Road, Pincode 500001"));
        addresses.getChildAt(0).findViewById(R.id.address_item).performClick();
        // Picking the address rewrites address_text as door number, street and Pincode -pincode on
        // three lines.
        assertEquals("12-3\nMG Road\nPincode -500001", ((android.widget.TextView) buy.findViewById(R.id.address_text)).getText().toString());
        buy.findViewById(R.id.request_button).performClick();
        until(buy::isFinishing);
        OrderConfirmation confirmation = start(OrderConfirmation.class, nextStarted());
        // The new order's ID is read from the confirmation's OrderId extra, then looked for in the
        // list and in the detail.
        String orderId = confirmation.getIntent().getStringExtra("OrderId");
        confirmation.findViewById(R.id.my_orders_btn).performClick();

        MyOrdersTabActivity tabs = start(MyOrdersTabActivity.class, nextStarted());
        until(() -> orders(tabs, MyOrderOpenFragment.class).getChildCount() == 1);
        List<String> row = texts(orders(tabs, MyOrderOpenFragment.class).getChildAt(0));
        assertTrue(row.toString(), row.containsAll(List.of("ORDER ID#\n" + orderId, "₹140.0", "12-3, MG Road, Pincode  500001.")));

        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("order_id", orderId));
        until(() -> ((RecyclerView) detail.findViewById(R.id.cart_recyclerView)).getChildCount() == 1);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("Palak", "₹ 140.0", "1")));
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.del_location)).getText().toString().startsWith("12-3, MG Road, "));
    }
}
