/*
 * Singleton SQLiteOpenHelper for "stems.db" that creates five tables. Four schemas are derived
 * from the data sources' column arrays, all as TEXT. Any version change drops every table and
 * recreates it empty. ALL_TABLES and ALL_DATASOURCES are parallel arrays read by index in
 * getRelevantDataSource, so their order must match.
 */
package com.torlarix.datasource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlarix.android.IDatabaseHelper;

public class DatabaseHelper extends SQLiteOpenHelper implements IDatabaseHelper
{

	private static DatabaseHelper sInstance;

	public DatabaseHelper(Context context)
	{
		super(context, "stems.db", null, VERSION);
	}

	private static final int VERSION = 3;
	/**
	 * Each string is ready-made DDL, such as "create table if not exists Category_Table(id TEXT,
	 * category_name TEXT, Icon TEXT);".
	 */
	private static final String DATABASE_CART_ITEMS = createTable(CartItemDataSource.CART_ITEM_TABLE, CartItemDataSource.ALL_COLUMNS);
	private static final String DATABASE_PRODUCTS = createTable(ProductDataSource.PRODUCT_TABLE, ProductDataSource.ALL_COLUMNS);
	private static final String DATABASE_CATEGORY = createTable(CategoryDataSource.CATEGORY_TABLE, CategoryDataSource.ALL_COLUMNS);
	/**
	 * The cache table's columns are written by hand and include a DATE column, unlike the
	 * generated tables.
	 */
	private static final String DATABASE_CACHE_DATA = createCustomTable("Cache_Data_Table", "id TEXT, Key TEXT, Last_Updated_At DATE ");
	private static final String DATABASE_VARIANTS = createTable("Variants_table", VariantsDataSource.ALL_COLUMNS);

	private static final String ALL_TABLES[] =
		{
				CartItemDataSource.CART_ITEM_TABLE,
				ProductDataSource.PRODUCT_TABLE,
				CategoryDataSource.CATEGORY_TABLE,
				"Cache_Data_Table",
				"Variants_table"};
	/**
	 * Built with a null Context when the class loads. Entry i must belong to the table at
	 * ALL_TABLES[i].
	 */
	private static final BaseDataSource ALL_DATASOURCES[] =
		{
				new CartItemDataSource(null),
				new ProductDataSource(null),
				new CategoryDataSource(null),
				new CacheDataSource(null),
				new VariantsDataSource(null)};

	public static synchronized DatabaseHelper getInstance(Context ctx)
	{

		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (sInstance == null)
		{
			sInstance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DATABASE_CART_ITEMS);
		db.execSQL(DATABASE_PRODUCTS);
		db.execSQL(DATABASE_CATEGORY);
		db.execSQL(DATABASE_CACHE_DATA);
		db.execSQL(DATABASE_VARIANTS);
	}

	/**
	 * The old and new versions are ignored: every upgrade drops all five tables, and onCreate
	 * rebuilds them with no rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + CartItemDataSource.CART_ITEM_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ProductDataSource.PRODUCT_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CategoryDataSource.CATEGORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS Cache_Data_Table");
		db.execSQL("DROP TABLE IF EXISTS Variants_table");
		onCreate(db);
	}

	/**
	 * createTable("T", "a", "b") gives "create table if not exists T(a TEXT, b TEXT);". Only the
	 * last column lacks the trailing comma, and with no columns the result is "T();".
	 */
	public static String createTable(String tableName, String... values)
	{
		String query = "create table if not exists " + tableName + "(";
		for (int i = 0; i < values.length; i++)
		{
			String value = values[i];
			query += value + (i == values.length - 1 ? " TEXT" : " TEXT, ");
		}

		query += ");";
		return query;

	}

	private static String createCustomTable(String tableName, String tableVals)
	{
		String query = "create table if not exists " + tableName + "(";
		query += tableVals;
		query += ");";
		return query;

	}
	/**
	 * Exposes the parent's getWritableDatabase through the IDatabaseHelper interface.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase2()
	{
		return super.getWritableDatabase();
	}
	
	@Override
	public synchronized void close()
	{
		super.close();
	}

	/**
	 * Empties each listed table but keeps its schema, then closes the handle it opened.
	 */
	public void clearDB()
	{
		SQLiteDatabase db = getWritableDatabase();
		for (String table : ALL_TABLES)
		{
			db.execSQL("DELETE FROM " + table);
		}
		db.close();
	}

	/**
	 * Exact, case-sensitive match against ALL_TABLES. It returns the shared instance at the same
	 * index, or null for an unknown name.
	 */
	public static BaseDataSource getRelevantDataSource(String tableName)
	{
		for (int i = 0; i < ALL_TABLES.length; i++)
		{
			if (ALL_TABLES[i].equals(tableName))
			{
				return ALL_DATASOURCES[i];
			}
		}
		return null;
	}
	
}
