package com.torlarix.datasource;

import android.content.Context;

import com.torlarix.android.AndroidSQLiteDatabase;
import com.torlarix.android.IContentValues;
import com.torlarix.android.ISQLiteDatabase;
import com.torlarix.android.stubs.AndroidStubsFactory;

/**
 * One table of stems.db. Built with a null context (DatabaseHelper's prototypes) it opens
 * nothing; createNew gives an instance that holds the database.
 */
public abstract class BaseDataSource
{
	protected ISQLiteDatabase database;

	public BaseDataSource(Context context)
	{
		if (context != null)
		{
			database = new AndroidSQLiteDatabase(AndroidStubsFactory.createDatabaseHelper(context).getWritableDatabase2());
		}
	}

	/**
	 * The columns a cursor reads into each row, in table order.
	 */
	public abstract String[] getAllColumns();

	public abstract BaseDataSource createNew(Context context);

	public abstract String getTableName();

	public abstract String getUniqueId();

	protected long insertEntry(IContentValues values)
	{
		return database.insert(getTableName(), null, values);
	}
}
