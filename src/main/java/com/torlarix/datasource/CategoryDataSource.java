/*
 * Keeps a category table of id, name and icon text, and upserts by id. insert checks for a row
 * with the same id and updates it, or else passes the values to insertEntry. getParentCategories
 * reads every row back and parses each id as an int.
 */
package com.torlarix.datasource;

import android.content.Context;

import com.torlarix.android.IContentValues;
import com.torlarix.android.ICursor;
import com.torlarix.android.stubs.AndroidStubsFactory;
import com.torlarix.dataobject.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryDataSource extends BaseDataSource
{

	public CategoryDataSource(Context context)
	{
		super(context);
	}

	public static final String CATEGORY_TABLE = "Category_Table";

	private static final String CATEGORY_NAME = "category_name";
	private static final String CATEGORY_ID = "id";
	private static final String ICON = "Icon";
	public static final String[] ALL_COLUMNS =
		{ CATEGORY_ID, CATEGORY_NAME, ICON };

	public String[] getAllColumns()
	{
		return ALL_COLUMNS;
	}

	/**
	 * Any row with the id counts; the cursor is closed before returning.
	 */
	private boolean hasCategory(String categoryId)
	{
		boolean hasId = false;
		ICursor cursor;
		cursor = database.query(CATEGORY_TABLE, ALL_COLUMNS, CATEGORY_ID + " = ?", new String[] { categoryId }, null, null, null);
		if (cursor.getCount() > 0)
		{
			hasId = true;
		}
		cursor.close();
		return hasId;
	}

	/**
	 * No selection is applied, so every stored category is returned in the order the query yields.
	 * A non-numeric id throws NumberFormatException.
	 */
	public List<Category> getParentCategories()
	{
		List<Category> categoryList = new ArrayList<Category>();
		ICursor cursor = database.query(CATEGORY_TABLE, ALL_COLUMNS, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount(); i++)
		{
			HashMap<String, Object> attributeDetails = cursor.getItemAt(i, this);
			Category category = new Category();
			category.setId(Integer.parseInt((String) attributeDetails.get(CATEGORY_ID)));
			category.setName((String) attributeDetails.get(CATEGORY_NAME));
			category.setIcon((String) attributeDetails.get(ICON));
			categoryList.add(category);
		}
		cursor.close();
		return categoryList;
	}

	/**
	 * Calling twice with the same id leaves a single row holding the latest name and icon, because
	 * the second call takes the update branch.
	 */
	public void insert(String id, String category_Name, String icon)
	{
		IContentValues values = AndroidStubsFactory.createContentValues();
		values.put(CATEGORY_ID, id);
		values.put(CATEGORY_NAME, category_Name);
		values.put(ICON, icon);

		if (hasCategory(id))
		{
			database.update(CATEGORY_TABLE, values, CATEGORY_ID + " = ?", new String[] { id });
		}
		else
		{
			insertEntry(values);
		}
	}

	/**
	 * Removes all categories but keeps the table.
	 */
	public void clearData()
	{
		database.delete(CATEGORY_TABLE, null, null);
	}

	@Override
	public BaseDataSource createNew(Context context)
	{
		return new CategoryDataSource(context);
	}

	@Override
	public String getTableName()
	{
		return CATEGORY_TABLE;
	}

	@Override
	public String getUniqueId()
	{
		return CATEGORY_ID;
	}


}
