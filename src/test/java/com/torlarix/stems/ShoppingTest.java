/*
 * Drives the shopping screens end to end under Robolectric against Firestore documents that each
 * test seeds, tapping views as a user would and then checking both what the screens show and what
 * they wrote back. seedShop builds one chain of documents linked by maps holding the parent's ID
 * (service S1, master category M1, category C1, sub-category SC1, product P1, variants V1 and V2),
 * and seedCart adds a cart line for ME. A screen opened by a tap is only recorded as an Intent, so
 * the test takes it with nextStarted and starts the next activity itself. Firestore reads and
 * writes finish asynchronously, so results are awaited with until.
 */
package com.torlarix.stems;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping: the shop front of a sale service, products and cart, wishlist, delivery address,
 * placing an order and the product detail.
 */
public class ShoppingTest extends StemsCase {

    /**
     * The number that member stores and that every cart, wishlist, address and order query here
     * filters mobileNumber on, so the documents the screens write are found under it.
     */
    static final String ME = "+919876543210";

    /** The intent the shop front last opened the products with. */
    private Intent opened;

    /** A sale service S1 with one category of one product in two sizes. */
    static void seedShop() {
        // The "id" extra S1 that shopFront passes reaches this master category through the
        // serviceType map, and each document below it names its parent the same way.
        put("AllMasterCategories/m1", "serviceType", Collections.singletonMap("ID", "S1"), "ID", "M1",
                "masterCategory", "Vegetables", "desc", "Fresh from farms");
        put("AllCategories/c1", "masterCategory", Collections.singletonMap("ID", "M1"), "status", "Active",
                "ID", "C1", "Category_Name", "Leafy greens");
        put("terms_and_conditions/t1", "seqNumber", 1, "content", "Delivery within two days");
        put("AllSubCategories/s1", "category", Collections.singletonMap("ID", "C1"), "subCategory", "Spinach", "ID", "SC1");
        put("ProductDetails/p1", "ID", "P1", "Product_Name", "Palak", "productImage", "products/palak.png",
                "description", "Tender leaves", "Sub_Categories", Collections.singletonMap("ID", "SC1"));
        // With V1 listed first, the product row opens on its ₹40 ₹36, and the wishlist and detail
        // tests expect V1 whenever no variant is chosen.
        put("ProductVariants/v1", "ID", "V1", "productName", Collections.singletonMap("ID", "P1"), "status", "Active",
                "mrp", "40", "discountPer", "10", "discountPrice", "36", "variant", "500 g", "availability", "Available");
        put("ProductVariants/v2", "ID", "V2", "productName", Collections.singletonMap("ID", "P1"), "status", "Active",
                "mrp", "80", "discountPer", "10", "discountPrice", "70", "variant", "1 kg", "availability", "Available");
    }

    /** A cart line as the product screens write it. */
    static void seedCart(String variantId, String finalPrice, int quantity) {
        // The document id is the variant id, so seeding one variant twice overwrites the line. The
        // int quantity reads back from Firestore as a Long, which is why the checks compare with
        // 2L.
        put("my_cart/" + variantId, "mobileNumber", ME, "productId", "P1", "productName", "Palak", "variant_id", variantId,
                "marketPrice", "80", "finalPrice", finalPrice, "measurement", "1 kg", "quantity", quantity);
    }

    /**
     * Preferences and documents must exist before start, because the activity queries them as it
     * is created.
     */
    AllSalesActivity shopFront() {
        member(ME);
        seedShop();
        // As HomeActivity opens it from a sale tile.
        return start(AllSalesActivity.class, new Intent().putExtra("id", "S1").putExtra("service_type", "Groceries")
                .putExtra("type", "customer"));
    }

    static RecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Opens the category's products from the shop front, as a tap on the category does. */
    BuyActivity openCategory(AllSalesActivity sales) {
        // Each category row holds its own sub-category list under the same id, category_recycler.
        // The first row's first entry is Spinach (SC1).
        RecyclerView subCategories = list(sales, R.id.category_recycler).getChildAt(0).findViewById(R.id.category_recycler);
        subCategories.getChildAt(0).findViewById(R.id.sub_category_layout).performClick();
        // Kept so that the wishlist test can hand the products screen's result back to the shop
        // front with this same intent.
        opened = nextStarted();
        BuyActivity buy = start(BuyActivity.class, opened);
        // Products load after the activity is created, so the test waits for a row before reading
        // the list.
        until(() -> list(buy, R.id.product_recycler).getChildCount() > 0);
        return buy;
    }

    /**
     * Queried afresh on each call, so conditions passed to until see the latest writes.
     */
    static List<DocumentSnapshot> cart() {
        return docs("my_cart", "mobileNumber", ME);
    }

    @Test
    public void shopFrontShowsCategoriesTermsWishlistAndCartCount() {
        // One line of quantity 1, so the shop front's cart badge must read 1.
        seedCart("V2", "70", 1);
        put("Wishlist/w1", "mobileNumber", ME, "serviceID", "S1", "productID", "P1", "productName", "Palak",
                "variantRefID", "ProductVariants/v1", "prdImage", "products/palak.png");
        AllSalesActivity sales = shopFront();
        // The test waits for the wishlist heading before reading the other texts.
        until(() -> texts(sales).contains("My Wishlist"));
        List<String> shown = texts(sales);
        assertTrue(shown.toString(), shown.containsAll(List.of("Groceries", "Vegetables", "Fresh from farms", "Leafy greens",
                "Terms and conditions", "Delivery within two days", "Palak", "Available", "1 People interested")));
        assertEquals("1", ((TextView) sales.findViewById(R.id.cart_text)).getText().toString());

        // Removing the wishlist entry deletes it.
        list(sales, R.id.hint_banner_recycler).getChildAt(0).findViewById(R.id.delete_item).performClick();
        // The delete is asynchronous, so the test polls until the document is gone and only then
        // checks the message.
        until(() -> !doc("Wishlist/w1").exists());
        snackbarShows(sales, "Item removed from wishlist");
    }

    @Test
    public void browseProductsAndChangeTheCart() {
        BuyActivity buy = openCategory(shopFront());
        // SPINACH is the sub-category name in capitals, and ₹40 ₹36 are V1's mrp and discount
        // price, the variant shown first.
        assertTrue(texts(buy).toString(), texts(buy).containsAll(List.of("Leafy greens", "SPINACH", "Palak", "₹40 ₹36", "500 g", "1 kg")));
        // One row for the product, whatever the number of its variants.
        assertEquals(1, list(buy, R.id.product_recycler).getChildCount());

        // Choose 1 kg and add it.
        RecyclerView variants = list(buy, R.id.product_recycler).getChildAt(0).findViewById(R.id.variants_list);
        // Child 1 is the 1 kg chip. Choosing it swaps the shown prices to V2's mrp 80 and discount
        // price 70.
        variants.getChildAt(1).findViewById(R.id.variant_layout).performClick();
        assertTrue(texts(buy).contains("₹80 ₹70"));
        list(buy, R.id.product_recycler).getChildAt(0).findViewById(R.id.buy_button_layout).performClick();
        // One line for V2: 70 × 1 gives ₹ 70.
        until(() -> cart().size() == 1 && texts(buy).contains("₹ 70"));
        assertEquals("V2", cart().get(0).getString("variant_id"));
        assertEquals("1", ((TextView) buy.findViewById(R.id.cartItemsCount)).getText().toString());

        // The cart: one more, then remove.
        buy.findViewById(R.id.next_arrow).performClick();
        // The cart opens inside the same activity, so the test waits for its list rather than for
        // a new screen.
        until(() -> list(buy, R.id.cart_recycler).getChildCount() == 1);
        assertEquals("My cart", ((TextView) buy.findViewById(R.id.heading)).getText().toString());
        list(buy, R.id.cart_recycler).getChildAt(0).findViewById(R.id.cart_plus_layout).performClick();
        // Plus raises the quantity to 2, so the total becomes 70 × 2 = ₹ 140.
        until(() -> texts(buy).contains("₹ 140"));
        assertEquals(2L, cart().get(0).get("quantity"));
        // Deleting the only line empties the cart, and the message is checked after the write.
        list(buy, R.id.cart_recycler).getChildAt(0).findViewById(R.id.delete_button_layout).performClick();
        until(() -> cart().isEmpty());
        snackbarShows(buy, "Item deleted from cart list");
    }

    @Test
    public void wishlistedProductIsStoredAndShownOnTheShopFront() {
        AllSalesActivity sales = shopFront();
        BuyActivity buy = openCategory(sales);
        list(buy, R.id.product_recycler).getChildAt(0).findViewById(R.id.wishlist_button_layout).performClick();
        until(() -> "Item Added to wishlist".equals(snackbar(buy)));
        // No variant was chosen, so the entry names V1 both by ID and by document path.
        DocumentSnapshot saved = docs("Wishlist", "mobileNumber", ME).get(0);
        assertEquals("P1", saved.getString("productID"));
        assertEquals("V1", saved.getString("variantID"));
        assertEquals("ProductVariants/v1", saved.getString("variantRefID"));

        // Up returns to the shop front, which reloads the wishlist.
        shadowOf(buy).clickMenuItem(android.R.id.home);
        // The shop front gets buy's result code through the intent it started the products with,
        // which is why openCategory kept that intent.
        assertTrue(buy.isFinishing());
        shadowOf(sales).receiveResult(opened, shadowOf(buy).getResultCode(), null);
        until(() -> texts(sales).contains("My Wishlist"));
        assertTrue(texts(sales).contains("Palak"));

        // Tapping it puts it into the cart.
        list(sales, R.id.hint_banner_recycler).getChildAt(0).findViewById(R.id.continue_rate_text).performClick();
        // Tapping the wishlist entry opens the products screen, which adds the entry's variant,
        // V1, to the cart.
        BuyActivity fromWishlist = start(BuyActivity.class, nextStarted());
        until(() -> cart().size() == 1 && texts(fromWishlist).contains("Palak"));
        assertEquals("V1", cart().get(0).getString("variant_id"));
    }

    @Test
    public void addressIsRequiredThenTheOrderIsPlaced() {
        // Only the cart is seeded: two of V2 at 70 each. The products screen opens straight on the
        // cart because is_cart is set.
        member(ME);
        seedCart("V2", "70", 2);
        // As the shop front's cart icon opens the cart.
        BuyActivity buy = start(BuyActivity.class, new Intent().putExtra("is_cart", true).putExtra("serviceID", "S1")
                .putExtra("service_type", "Groceries").putExtra("wishlistID", ""));
        until(() -> list(buy, R.id.cart_recycler).getChildCount() == 1);
        // From the cart, next_arrow moves on to checkout, showing the delivery address and the 70
        // × 2 = ₹ 140 total.
        buy.findViewById(R.id.next_arrow).performClick();
        assertTrue(texts(buy).containsAll(List.of("Deliver to", "₹ 140", "Place order")));
        buy.findViewById(R.id.request_button).performClick();
        // With no saved address, placing the order only shows a message, and no sales_order is
        // written.
        idle();
        snackbarShows(buy, "Please add your shipping address");
        assertTrue(docs("sales_order", "mobileNumber", ME).isEmpty());

        buy.findViewById(R.id.add_button1).performClick();
        // The address dialog that add_button1 just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.delivery_address)).setText("Ameerpet, Hyderabad");
        ((TextView) dialog.findViewById(R.id.del_company_place_name)).setText("MG Road");
        ((TextView) dialog.findViewById(R.id.del_unit_no_text)).setText("12-3");
        ((TextView) dialog.findViewById(R.id.pincode_TXT)).setText("500001");
        dialog.findViewById(R.id.save_button).performClick();
        until(() -> !dialog.isShowing());
        DocumentSnapshot address = docs("MyAddresses", "mobileNumber", ME).get(0);
        assertEquals("MG Road", address.getString("street"));
        assertEquals("new", address.getString("recStatus"));
        // The summary joins the unit, street and pincode. The delivery_address text typed above
        // does not appear in it.
        assertEquals("12-3\nMG Road\nPincode - 500001.", ((TextView) buy.findViewById(R.id.address_text)).getText().toString());

        // A second address, added from the list, is the one chosen; deleting the first keeps it.
        buy.findViewById(R.id.change_text).performClick();
        // change_text opens the address list, and its add_button opens a new address dialog, so
        // the latest dialog is fetched again after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_button).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((TextView) second.findViewById(R.id.del_company_place_name)).setText("Park Street");
        ((TextView) second.findViewById(R.id.del_unit_no_text)).setText("4-5");
        ((TextView) second.findViewById(R.id.pincode_TXT)).setText("500002");
        second.findViewById(R.id.save_button).performClick();
        until(() -> !second.isShowing());
        buy.findViewById(R.id.change_text).performClick();
        idle();
        // The list is reopened after the second save. Row 0 is the first address, MG Road, and
        // deleting it leaves one.
        RecyclerView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.address_recycler);
        addresses.getChildAt(0).findViewById(R.id.del_lead).performClick();
        until(() -> docs("MyAddresses", "mobileNumber", ME).size() == 1);

        buy.findViewById(R.id.request_button).performClick();
        // Placing the order empties the cart. The order carries 140.0 (70 × 2), one cart line and
        // Park Street, the address chosen last.
        until(() -> cart().isEmpty());
        DocumentSnapshot order = docs("sales_order", "mobileNumber", ME).get(0);
        assertEquals(140.0, order.get("orderAmount", Double.class), 0);
        assertEquals("Open", order.getString("orderStatus"));
        assertEquals("Created", order.getString("trackingStatus"));
        assertEquals(1, ((List<?>) order.get("cartItemList")).size());
        assertEquals("Park Street", order.getString("delPlace"));

        Intent confirmation = nextStarted();
        // The confirmation screen gets the order's document id as OrderId.
        assertEquals(order.getId(), confirmation.getStringExtra("OrderId"));
        OrderConfirmation confirmed = start(OrderConfirmation.class, confirmation);
        until(() -> texts(confirmed).contains("Order value ₹140.0"));
        assertTrue(texts(confirmed).contains("ORDER ID# " + order.getId()));
    }

    @Test
    public void productDetailShowsTheChosenVariantAndChangesTheCart() {
        BuyActivity buy = openCategory(shopFront());
        // Tapping the image starts the detail screen with the product id.
        list(buy, R.id.product_recycler).getChildAt(0).findViewById(R.id.product_image).performClick();
        Intent intent = nextStarted();
        assertEquals("P1", intent.getStringExtra("product_id"));
        ProductDetailActivity detail = start(ProductDetailActivity.class, intent);
        until(() -> list(detail, R.id.variants_list).getChildCount() == 2);
        // The "0" is the count shown while nothing is in the cart.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("Palak", "Tender leaves", "500 g", "1 kg", "0")));
        // The chosen variant (500 g) is drawn selected: white on the selected chip.
        TextView chosen = list(detail, R.id.variants_list).getChildAt(0).findViewById(R.id.variant_text);
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, chosen.getCurrentTextColor());

        detail.findViewById(R.id.plus_count_layout).performClick();
        until(() -> "1".equals(((TextView) detail.findViewById(R.id.cartItemsCount)).getText().toString()));
        // The first add puts one V1 in the cart at its discount price 36, shown as the double
        // 36.0.
        assertEquals("36.0", ((TextView) detail.findViewById(R.id.shoppingPrice)).getText().toString());
        assertEquals("V1", cart().get(0).getString("variant_id"));
        detail.findViewById(R.id.plus_count).performClick();
        // A second V1 gives 2 × 36 = 72.0.
        until(() -> "72.0".equals(((TextView) detail.findViewById(R.id.shoppingPrice)).getText().toString()));
        assertEquals(2L, cart().get(0).get("quantity"));
        detail.findViewById(R.id.minus_count).performClick();
        // Minus takes the count back to 1. The next minus removes the line and shows 0.
        until(() -> "1".equals(((TextView) detail.findViewById(R.id.count_text)).getText().toString()));
        detail.findViewById(R.id.minus_count_layout).performClick();
        until(() -> cart().isEmpty() && "0".equals(((TextView) detail.findViewById(R.id.count_text)).getText().toString()));
    }

    @Test
    public void addressFieldsAreRequiredAndBuyScreenStartsFromAnyCaller() {
        member(ME);
        seedShop();
        // GroceriesActivity's customer path opens the products without a wishlist id.
        GroceriesActivity groceries = start(GroceriesActivity.class, new Intent().putExtra("id", 5)
                .putExtra("service_type", "Groceries").putExtra("type", "customer"));
        // Calls the category callback directly with a hand-built Category instead of tapping a
        // row.
        com.torlarix.dataobject.Category category = new com.torlarix.dataobject.Category();
        category.setCategoryId("C1");
        category.setName("Leafy greens");
        groceries.onItemClickCategory(0, category);
        idle();
        Intent next = nextStarted();
        // This caller sets no wishlistID, and the products screen must still start.
        assertNull(next.getStringExtra("wishlistID"));
        BuyActivity buy = start(BuyActivity.class, next);
        until(() -> list(buy, R.id.product_recycler).getChildCount() == 1);

        // Empty address fields are refused with their own messages, and nothing is stored.
        buy.findViewById(R.id.add_button1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.save_button).performClick();
        idle();
        // Each save with an empty required field shows its own message in the dialog's window. The
        // pincode is checked first, then the door number once the pincode is filled.
        snackbarShows(dialog.getWindow().getDecorView(), "Enter your area pincode");
        ((TextView) dialog.findViewById(R.id.pincode_TXT)).setText("500001");
        dialog.findViewById(R.id.save_button).performClick();
        idle();
        snackbarShows(dialog.getWindow().getDecorView(), "Enter your Door/Flat number");
        idle();
        // Neither refused save wrote an address.
        assertTrue(docs("MyAddresses", "mobileNumber", ME).isEmpty());

        // Back twice returns to the shop front of the same service.
        buy.onBackPressed();
        buy.onBackPressed();
        Intent shopFront = nextStarted();
        assertEquals(AllSalesActivity.class.getName(), shopFront.getComponent().getClassName());
        // GroceriesActivity was given the int 5, and the shop front intent carries it as the
        // string "5".
        assertEquals("5", shopFront.getStringExtra("id"));
    }
}
