/*
 * Stores shopping-cart lines in one table whose columns are all text, using the database handle
 * and helpers inherited from BaseDataSource. Rows are found by the variant_id column. The private
 * existence check and quantity lookup query on it, and the add, set, remove and delete methods use
 * that check to choose between updating, inserting or deleting. Quantities and prices are written
 * as strings and parsed back into numbers when cart details or totals are read. Reads cover either
 * the whole table or the rows of one service_id value.
 */
package com.torlarix.datasource;

import android.content.Context;

import com.torlarix.android.IContentValues;
import com.torlarix.android.ICursor;
import com.torlarix.android.stubs.AndroidStubsFactory;
import com.torlarix.dataobject.CartInfo;
import com.torlarix.dataobject.CartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartItemDataSource extends BaseDataSource
{

	public CartItemDataSource(Context context)
	{
		super(context);
	}

	/**
	 * DatabaseHelper builds this table from this name and ALL_COLUMNS, so renaming either one
	 * changes the schema it creates.
	 */
	public static final String CART_ITEM_TABLE = "Cart_Item_Table";
	public String[] getAllColumns()
	{
		return ALL_COLUMNS;
	}
	private static final String CART_ITEM_ID = "id";
	public static final String ITEM_ID = "item_id";
	public static final String QUANTITY = "quantity";
	private static final String MARKET_PRICE = "market_price";
	public static final String FINAL_PRICE = "final_price";
	public static final String VARIANT_ID = "variant_id";
	public static final String CATEGORY_ID = "category_id";
	private static final String MEASUREMENT = "measurement";
	private static final String IMAGE_URL = "image";
	private static final String PRODUCT_NAME = "product_name";
	private static final String SERVICE_ID = "service_id";

	/**
	 * DatabaseHelper.createTable turns each entry into a TEXT column in this order. Adding a
	 * column here takes effect only when the table is created, which onUpgrade does after a
	 * version bump.
	 */
	public static final String[] ALL_COLUMNS =
		{ CART_ITEM_ID, ITEM_ID, QUANTITY, MARKET_PRICE, FINAL_PRICE, VARIANT_ID, CATEGORY_ID, MEASUREMENT, IMAGE_URL, PRODUCT_NAME, SERVICE_ID };

	/**
	 * Only productId is bound; serviceId is not part of the query, so a variant matches whatever
	 * service it was stored under. Any count of one or more gives true.
	 */
	private boolean hasProduct(String serviceId, String productId)
	{
		boolean hasId = false;
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, VARIANT_ID + " = ?", new String[] { productId }, null, null, null);
		if (cursor.getCount() > 0)
		{
			hasId = true;
		}
		cursor.close();
		return hasId;
	}

	/**
	 * Returns null when no row has this variant. Otherwise it parses the quantity of the first
	 * row, and parseInt throws if that text is not an integer. removeFromCart unboxes the result
	 * to int, so it calls this only after hasProduct returns true.
	 */
	private Integer getCurrentQuantity(String serviceId, String productId)
	{
		Integer currentQuantity = null;
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, VARIANT_ID + " = ?", new String[] { productId }, null, null, null);
		if (cursor.getCount() > 0)
		{
			currentQuantity = Integer.parseInt((String) cursor.getItemAt(0, this).get(QUANTITY));
		}
		cursor.close();
		return currentQuantity;
	}

	/**
	 * Concatenating with "" stores numbers and prices as text. A null price becomes the
	 * four-letter string "null", which getInternalCartValues skips when totalling.
	 */
	private void insert(String itemID, String productId, String categoryId, int quantity, String MarketPrice, String finalPrice, String measurements, String imageUrl, String productName, String mServiceId)
	{

		IContentValues values = AndroidStubsFactory.createContentValues();
		values.put(ITEM_ID, itemID);
		values.put(QUANTITY, "" + quantity);
		values.put(MARKET_PRICE, "" + MarketPrice);
		values.put(FINAL_PRICE, "" + finalPrice);
		values.put(VARIANT_ID, productId);
		values.put(CATEGORY_ID, categoryId);
		values.put(MEASUREMENT, measurements);
		values.put(IMAGE_URL, imageUrl);
		values.put(PRODUCT_NAME, productName);
		values.put(SERVICE_ID, mServiceId);

		// itemID fills the ignored serviceId slot, and the check matches on productId as the
		// variant. On a match, the update selects rows by item_id rather than variant_id.
		// Otherwise the full row goes to insertEntry.
		if (hasProduct(itemID, productId))
				{
			database.update(CART_ITEM_TABLE, values, ITEM_ID + " = ?", new String[] { itemID });
				}
				else
				{
					insertEntry(values);
				}

	}

	/**
	 * If the variant exists, only quantity is overwritten and the other arguments are ignored.
	 * They are used only for a first insert, where mServiceId, not serviceId, is stored in
	 * service_id. String.valueOf turns a null productId into "null".
	 */
	public void setCurrentQuantity(String itemID, String categoryId, int quantity, String MarketPrice, String finalPrice, String productId, String measurement, String image, String productName, String serviceId, String mServiceId)
	{
		if (hasProduct(itemID, String.valueOf(productId)))
			{

			IContentValues values = AndroidStubsFactory.createContentValues();
			values.put(QUANTITY, "" + quantity);
			database.update(CART_ITEM_TABLE, values, VARIANT_ID + " = ?", new String[] { productId });
			}
			else
			{
				insert(itemID, productId, categoryId, quantity, MarketPrice, finalPrice, measurement, image, productName, mServiceId);
			}

	}

	/**
	 * The cursor is returned open, so the caller must close it; this overload and the next do not
	 * close it.
	 */
	public ICursor getCartProducts()
	{
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, null, null, null, null, null);
		return cursor;
	}
	
	public ICursor getCartProducts(String serviceID)
	{
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, SERVICE_ID + " = ?", new String[] { serviceID }, null, null, null);
		return cursor;
	}
	

	/**
	 * Quantity replaces the stored value instead of adding to it, so calling with 3 on a row
	 * holding 2 leaves 3. An existing row gets new prices and category but keeps its measurement,
	 * image, name and service. A new row stores serviceId in item_id and itemId in variant_id.
	 */
	public void addToCart(String serviceId, String itemId, String categoryId, int quantity, String marketPrice, String finalPrice, String measurement, String imageUrl, String productName, String mServiceId)
	{
		if (hasProduct(serviceId, itemId))
		{

			IContentValues values = AndroidStubsFactory.createContentValues();
			values.put(QUANTITY, "" + quantity);
			values.put(MARKET_PRICE, marketPrice);
			values.put(FINAL_PRICE, finalPrice);
			values.put(VARIANT_ID, itemId);
			values.put(CATEGORY_ID, categoryId);
			database.update(CART_ITEM_TABLE, values, VARIANT_ID + " = ?", new String[] { itemId });
		}
		else
		{
			insert(serviceId, itemId, categoryId, quantity, marketPrice, finalPrice, measurement, imageUrl, productName, mServiceId);
		}
	}

	/**
	 * Maps item_id to quantity text across every service. Rows that share an item_id collapse to
	 * whichever is read last.
	 */
	public Map<String, String> getCartList()
	{
		Map<String, String> cartList;
		cartList = new HashMap<String, String>();
		ICursor cursor;

		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, null, null, null, null, null);
		if (cursor.getCount() > 0)
		{

			for (int i = 0; i < cursor.getCount(); i++)
			{

				cartList.put((String) cursor.getItemAt(i, this).get(ITEM_ID), (String) cursor.getItemAt(i, this).get(QUANTITY));
			}
		}
		cursor.close();
		return cartList;
	}

	/**
	 * Lowers the quantity by one, so 3 becomes 2. A stored 1 or less deletes the row through
	 * removeProductFromCart, which repeats the existence check.
	 */
	public void removeFromCart(String serviceID, String productId)
	{
		if (hasProduct(serviceID, productId))
		{
			int currentQuantity = getCurrentQuantity(serviceID, productId);
			if (currentQuantity > 1)
			{

				IContentValues values = AndroidStubsFactory.createContentValues();
				values.put(QUANTITY, "" + (currentQuantity - 1));
				database.update(CART_ITEM_TABLE, values, VARIANT_ID + " = ?", new String[] { productId });

			}
			else
			{
				removeProductFromCart(serviceID, productId);
			}
		}

	}

	public void removeProductFromCart(String serviceId, String productId)
	{
		if (hasProduct(serviceId, productId))
			{
			String whereClause = VARIANT_ID + " = ?";

			database.delete(CART_ITEM_TABLE, whereClause, new String[] { productId });
			}

	}

	/**
	 * Keys are market-price text and values are item_id. Two rows with the same market price keep
	 * only the one read later.
	 */
	public Map<String, String> getCartListAmount()
	{
		Map<String, String> cartList = new HashMap<String, String>();
		ICursor cursor;

		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, null, null, null, null, null);
		if (cursor.getCount() > 0)
		{

			for (int i = 0; i < cursor.getCount(); i++)
			{

				cartList.put((String) cursor.getItemAt(i, this).get(MARKET_PRICE), (String) cursor.getItemAt(i, this).get(ITEM_ID));
			}
		}
		cursor.close();
		return cartList;
	}

	/**
	 * Builds one CartItem per row of the given service, or returns an empty list when there are
	 * none. A quantity that is not numeric throws NumberFormatException partway through.
	 */
	public List<CartItem> getCartDetails(String serviceid)
	{
		List<CartItem> items = new ArrayList<CartItem>();
		CartItem item = null;
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, SERVICE_ID + " = ?", new String[] { serviceid }, null, null, null);
		if (cursor.getCount() > 0)
		{

			for (int i = 0; i < cursor.getCount(); i++)
			{
				item = new CartItem();
				item.setFinalPrice((String) cursor.getItemAt(i, this).get(FINAL_PRICE));
				item.setMarketPrice((String) cursor.getItemAt(i, this).get(MARKET_PRICE));
				item.setProductId((String) cursor.getItemAt(i, this).get(ITEM_ID));
				item.setQuantity(Integer.parseInt((String) cursor.getItemAt(i, this).get(QUANTITY)));
				item.setVariant_id((String) cursor.getItemAt(i, this).get(VARIANT_ID));
				item.setCategoryId((String) cursor.getItemAt(i, this).get(CATEGORY_ID));
				item.setMeasurement((String) cursor.getItemAt(i, this).get(MEASUREMENT));
				item.setImage((String) cursor.getItemAt(i, this).get(IMAGE_URL));
				item.setProductName((String) cursor.getItemAt(i, this).get(PRODUCT_NAME));
				item.setServiceID((String) cursor.getItemAt(i, this).get(SERVICE_ID));
				
				items.add(item);
				
			}
		}
		cursor.close();
		return items;
	}

	/**
	 * The count covers every row of the service, but the total adds final_price × quantity only
	 * for rows with a usable price. Rows (2.50, 2) and (1.00, 3) give 5.0 + 3.0 = 8.0. A row whose
	 * price is null or "null" is counted but adds nothing.
	 */
	public CartInfo getInternalCartValues(String serviceId)
	{
		CartInfo cartInfo = new CartInfo();
		ICursor cursor;
		cursor = database.query(CART_ITEM_TABLE, ALL_COLUMNS, SERVICE_ID + " = ?", new String[] { serviceId }, null, null, null);
		Double totalPrice = 0.0;
		cartInfo.setCount(cursor.getCount());
		if (cursor.getCount() > 0)
		{

			for (int i = 0; i < cursor.getCount(); i++)
			{
				Object storedPrice = cursor.getItemAt(i, this).get(FINAL_PRICE);
				if (storedPrice != null && !"null".equals(storedPrice.toString()))
				{

					String finalPrice = cursor.getItemAt(i, this).get(FINAL_PRICE).toString();

					totalPrice += Double.parseDouble(finalPrice) * Integer.parseInt(cursor.getItemAt(i, this).get(QUANTITY).toString());
				}
			}
		}
		cartInfo.setTotalPrice(totalPrice);
		cursor.close();
		return cartInfo;
	}

	/**
	 * Deletes rows for all services; the overload below limits the delete to one service_id.
	 */
	public void clearData()
	{
		database.delete(CART_ITEM_TABLE, null, null);
	}
	
	public void clearData(String serviceId)
	{
		database.delete(CART_ITEM_TABLE, SERVICE_ID + " = ?", new String[] { serviceId });
	}

	@Override
	public  CartItemDataSource createNew(Context context)
	{
		return new CartItemDataSource(context);
	}

	@Override
	public String getTableName()
	{
		return CART_ITEM_TABLE;
	}

	/**
	 * Reports the id column as the key, though none of this class's writes put a value in it.
	 */
	@Override
	public String getUniqueId()
	{
		return CART_ITEM_ID;
	}

}
