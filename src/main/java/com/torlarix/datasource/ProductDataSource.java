/*
 * Stores product rows as text keyed by product_id, upserting on insert and reading rows back into
 * Product objects in maps keyed by product id. getProductList accepts a comma-separated id string,
 * splits it into bound arguments and builds an IN clause with one placeholder per id.
 * getProductListBycategory filters on Category_ID. clearData deletes one category's products after
 * checking that any exist.
 */
package com.torlarix.datasource;

import android.content.Context;

import com.torlarix.android.IContentValues;
import com.torlarix.android.ICursor;
import com.torlarix.android.stubs.AndroidStubsFactory;
import com.torlarix.dataobject.Product;

import java.util.HashMap;
import java.util.Map;

public class ProductDataSource extends BaseDataSource
{

	public ProductDataSource(Context context)
	{
		super(context);
	}

	public static final String PRODUCT_TABLE = "Product_Table";

	public String[] getAllColumns()
	{
		return ALL_COLUMNS;
	}

	private static final String PRODUCT_ID = "product_id";
	private static final String CATEGORY_ID = "Category_ID";
	private static final String NAME = "Name";
	private static final String HAS_VARIANTS = "has_variants";
	private static final String BRAND_NAME = "brand_name";
	private static final String SUB_CATEGORY_ID = "sub_category_id";
	private static final String IMAGE = "image";

	public static final String[] ALL_COLUMNS =
		{ PRODUCT_ID, NAME, CATEGORY_ID, HAS_VARIANTS, BRAND_NAME, SUB_CATEGORY_ID, IMAGE };

	private boolean hasProduct(String productId)
	{
		boolean hasId = false;
		ICursor cursor;
		cursor = database.query(PRODUCT_TABLE, ALL_COLUMNS, PRODUCT_ID + " = ?", new String[] { productId }, null, null, null);
		if (cursor.getCount() > 0)
		{
			hasId = true;
		}
		cursor.close();
		return hasId;
	}

	/**
	 * "'12', 7 ,'x'" becomes ["12", "7", "x"]. A quote is stripped only when it is at both ends of
	 * a trimmed part. Null gives an empty array, and an empty string gives one empty argument.
	 */
	private static String[] splitIds(String ids)
	{
		if (ids == null)
		{
			return new String[0];
		}
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i].trim();
			if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'"))
			{
				part = part.substring(1, part.length() - 1);
			}
			parts[i] = part;
		}
		return parts;
	}

	/**
	 * placeholders(3) gives "?, ?, ?" and placeholders(0) gives "".
	 */
	private static String placeholders(int count)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			builder.append(i == 0 ? "?" : ", ?");
		}
		return builder.toString();
	}

	// product table
		public Map<String, Product> getProductList(String productIds)
		{

			Map<String, Product> productDetails = new HashMap<String, Product>();
			ICursor cursor;
			// The placeholder count is taken from the same array that is passed as the arguments,
			// so each id is bound to its own "?".
			String[] idArgs = splitIds(productIds);
			cursor = database.query(PRODUCT_TABLE, ALL_COLUMNS, PRODUCT_ID + " in (" + placeholders(idArgs.length) + ")", idArgs, null, null, null);
			Product product = null;
			if (cursor.getCount() > 0)
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					product = new Product();
					// The id is parsed to int and back, so a stored "007" becomes "7", and that is
					// also the map key. Non-numeric ids throw. sub_category_id fills the
					// sub-category name, and the brand is not read here.
					product.setProductId((String.valueOf(Integer.parseInt((String) cursor.getItemAt(i, this).get(PRODUCT_ID)))));
					product.setProductName((String) cursor.getItemAt(i, this).get(NAME));
					product.setSubCategoryName((String) cursor.getItemAt(i, this).get(SUB_CATEGORY_ID));
					product.setImage((String) cursor.getItemAt(i, this).get(IMAGE));
					product.setCategoryId(Integer.parseInt(((String) cursor.getItemAt(i, this).get(CATEGORY_ID))));
					product.setHasVariants(Boolean.parseBoolean((String) cursor.getItemAt(i, this).get(HAS_VARIANTS)));

					productDetails.put(String.valueOf(product.getProductId()), product);
				}

			}
			cursor.close();
			return productDetails;
		}

	/**
	 * hasVariants is stored as given. Readers use Boolean.parseBoolean, so only "true" in any
	 * letter case reads back as true.
	 */
	public void insert(String product_Id, String mProductName, String categoryId, String hasVariants, String brandName, String image, String subcategoryId)
	{
		IContentValues values = AndroidStubsFactory.createContentValues();
		values.put(PRODUCT_ID, product_Id);
		values.put(NAME, mProductName);
		values.put(CATEGORY_ID, categoryId);
		values.put(HAS_VARIANTS, hasVariants);
		values.put(BRAND_NAME, brandName);
		values.put(SUB_CATEGORY_ID, subcategoryId);
		values.put(IMAGE, image);

		if (hasProduct(product_Id))
			{
			database.update(PRODUCT_TABLE, values, PRODUCT_ID + " = ?", new String[] { product_Id });
			}
			else
			{
				insertEntry(values);
			}

	}

	/**
	 * The category is compared as text, so "05" does not match a row stored as "5". Unlike
	 * getProductList, this also fills the brand name.
	 */
	public Map<String, Product> getProductListBycategory(String category)
	{

		Map<String, Product> productDetails = new HashMap<String, Product>();
		ICursor productCursor = database.query(PRODUCT_TABLE, ALL_COLUMNS, CATEGORY_ID + " = ?", new String[] { category }, null, null, null);
		Product product = null;
		if (productCursor.getCount() > 0)
		{
			for (int i = 0; i < productCursor.getCount(); i++)
			{
				product = new Product();
				product.setProductId(String.valueOf(Integer.parseInt((String) productCursor.getItemAt(i, this).get(PRODUCT_ID))));
				product.setProductName((String) productCursor.getItemAt(i, this).get(NAME));
				product.setImage((String) productCursor.getItemAt(i, this).get(IMAGE));
				product.setHasVariants(Boolean.parseBoolean((String) productCursor.getItemAt(i, this).get(HAS_VARIANTS)));
				product.setBrandName((String) productCursor.getItemAt(i, this).get(BRAND_NAME));
				product.setSubCategoryName((String) productCursor.getItemAt(i, this).get(SUB_CATEGORY_ID));
				product.setCategoryId(Integer.parseInt(((String) productCursor.getItemAt(i, this).get(CATEGORY_ID))));

				productDetails.put(String.valueOf(product.getProductId()), product);
			}

		}
		productCursor.close();
		return productDetails;
	}

	/**
	 * catId is written into the clause as a quoted literal so it compares against the TEXT column.
	 * hasId first runs the same clause to check whether any row matches.
	 */
	public void clearData(int catId)
	{
		if (hasId(catId))
		{
			database.delete(PRODUCT_TABLE, CATEGORY_ID + " = '" + String.valueOf(catId) + "'", null);
		}
	}

	/**
	 * True when at least one product has this category.
	 */
	private boolean hasId(int catId)
	{
		boolean hasId = false;
		ICursor cursor;
		cursor = database.query(PRODUCT_TABLE, ALL_COLUMNS, CATEGORY_ID + " = '" + String.valueOf(catId) + "'", null, null, null, null);
		if (cursor.getCount() > 0)
		{
			hasId = true;
		}
		cursor.close();
		return hasId;
	}

	@Override
	public BaseDataSource createNew(Context context)
	{
		return new ProductDataSource(context);
	}

	@Override
	public String getTableName()
	{
		return PRODUCT_TABLE;
	}

	@Override
	public String getUniqueId()
	{
		return PRODUCT_ID;
	}

}
