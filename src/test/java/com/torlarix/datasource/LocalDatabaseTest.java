/*
 * Runs the local SQLite data sources against the app context inherited from StemsCase. The tests
 * cover the cart's adds, quantity sets, totals, removals and clearing per service; products and
 * categories where a repeated id replaces its row; and opening over a version-2 database with an
 * older cart table, followed by clearDB. The expected numbers in each assertion follow from the
 * rows the test itself inserts.
 */
package com.torlarix.datasource;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Category;
import com.torlarix.dataobject.Product;
import com.torlarix.stems.StemsCase;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocalDatabaseTest extends StemsCase {

    @Test
    public void cartAddsSetsRemovesTotalsAndClears() {
        // Obtains the cart through DatabaseHelper's per-table lookup instead of its constructor.
        CartItemDataSource cart = (CartItemDataSource) DatabaseHelper
                .getRelevantDataSource(CartItemDataSource.CART_ITEM_TABLE).createNew(app);
        cart.addToCart("S1", "V1", "C1", 2, "50", "40", "1 kg", "rice.png", "Rice", "S1");
        cart.addToCart("S1", "V2", "C1", 1, "30", "25", "500 g", "dal.png", "Dal", "S1");
        // Setting one variant's quantity leaves the other variants of the service as they are.
        cart.setCurrentQuantity("S1", "C1", 1, "30", "25", "V2", "500 g", "dal.png", "Dal", "S1", "S1");
        // S2 has no row yet, so setting a quantity adds one; its total below comes only from this
        // call.
        cart.setCurrentQuantity("S2", "C2", 3, "10", "8", "V9", "1 pc", "soap.png", "Soap", "S2", "S2");

        CartInfo info = cart.getInternalCartValues("S1");
        // The count is two variant rows, not the three units they hold.
        assertEquals(2, info.getCount());
        // The totals use the second price argument: 2 × 40 + 1 × 25 = 105 for S1, and 3 × 8 = 24
        // for S2.
        assertEquals(105.0, info.getTotalPrice(), 0.001);
        assertEquals(24.0, cart.getInternalCartValues("S2").getTotalPrice(), 0.001);

        // Each removal takes one unit off: V1 goes from 2 to 1 and stays, while V2 goes from 1 to
        // 0 and is deleted, leaving the single V1 row checked below.
        cart.removeFromCart("S1", "V1");
        cart.removeFromCart("S1", "V2");
        List<CartItem> items = cart.getCartDetails("S1");
        assertEquals(1, items.size());
        assertEquals("V1", items.get(0).getVariant_id());
        assertEquals(1, items.get(0).getQuantity());
        assertEquals("Rice", items.get(0).getProductName());

        // clearData with a service clears only that service; the call without arguments clears the
        // rest.
        cart.clearData("S2");
        assertEquals(0, cart.getInternalCartValues("S2").getCount());
        cart.clearData();
        assertEquals(0, cart.getInternalCartValues("S1").getCount());
    }

    @Test
    public void productAndCategoryCache() {
        ProductDataSource products = new ProductDataSource(app);
        products.insert("7", "Rice", "5", "true", "Farm", "rice.png", "51");
        products.insert("8", "Dal", "5", "false", "Farm", "dal.png", "52");
        products.insert("9", "Soap", "6", "false", "Clean", "soap.png", "61");
        // A repeated id 8 replaces the Dal row rather than adding one, so category 5 still holds
        // two products, the second named "Toor dal".
        products.insert("8", "Toor dal", "5", "false", "Farm", "dal.png", "52");

        // The argument is a ready-made list of quoted ids; the later call with a bare "9" also
        // matches a single id.
        Map<String, Product> byIds = products.getProductList("'7','9'");
        assertEquals(2, byIds.size());
        assertEquals("Rice", byIds.get("7").getProductName());
        Map<String, Product> byCategory = products.getProductListBycategory("5");
        assertEquals("Toor dal", byCategory.get("8").getProductName());
        assertEquals(2, byCategory.size());
        // Clears category 5 only; Soap in category 6 survives, as the next assertion shows.
        products.clearData(5);
        assertTrue(products.getProductListBycategory("5").isEmpty());
        assertEquals(1, products.getProductList("9").size());

        CategoryDataSource categories = new CategoryDataSource(app);
        categories.insert("3", "Vegetables", "veg.png");
        // Id 3 again replaces Vegetables, leaving two parents, with id 3 now named Greens.
        categories.insert("3", "Greens", "greens.png");
        categories.insert("4", "Fruits", "fruit.png");
        List<Category> parents = categories.getParentCategories();
        assertEquals(2, parents.size());
        assertEquals("3", parents.get(0).getCategoryId());
        assertEquals("Greens", parents.get(0).getName());
        categories.clearData();
        assertTrue(categories.getParentCategories().isEmpty());
    }

    @Test
    public void olderSchemaIsRecreatedAndClearDbKeepsTables() {
        // A version-2 file with a reduced cart table and one row is written before any data source
        // opens the database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("stems.db"), null);
        old.execSQL("create table Cart_Item_Table(id TEXT, quantity TEXT)");
        old.execSQL("insert into Cart_Item_Table values ('1', '2')");
        old.setVersion(2);
        old.close();

        CartItemDataSource cart = new CartItemDataSource(app);
        // The old row is gone and the add below works, so opening recreated the table with its
        // current columns.
        assertEquals(0, cart.getInternalCartValues("S1").getCount());
        cart.addToCart("S1", "V1", "C1", 1, "50", "40", "1 kg", "rice.png", "Rice", "S1");
        new CategoryDataSource(app).insert("3", "Vegetables", "veg.png");

        DatabaseHelper helper = new DatabaseHelper(app);
        // clearDB empties the rows but keeps the tables, since a count on a dropped table would
        // throw.
        helper.clearDB();
        SQLiteDatabase db = helper.getReadableDatabase();
        for (String table : new String[] {"Cart_Item_Table", "Product_Table", "Category_Table", "Cache_Data_Table", "Variants_table"}) {
            Cursor rows = db.rawQuery("select count(*) from " + table, null);
            rows.moveToFirst();
            assertEquals(table, 0, rows.getInt(0));
            rows.close();
        }
        // Version 3 confirms that the upgrade path ran on the old file.
        assertEquals(3, db.getVersion());
    }
}
