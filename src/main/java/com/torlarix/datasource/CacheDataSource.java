/*
 * Maps Cache_Data_Table, keyed by its id column, onto the BaseDataSource contract.
 */
package com.torlarix.datasource;

import android.content.Context;

/**
 * Cache_Data_Table, whose columns DatabaseHelper creates by hand.
 */
public class CacheDataSource extends BaseDataSource
{
	private static final String[] ALL_COLUMNS = { "id", "Key", "Last_Updated_At" };

	public CacheDataSource(Context context)
	{
		super(context);
	}

	public String[] getAllColumns()
	{
		// Returns the shared static array itself, so a caller that writes into it changes the
		// columns for every instance.
		return ALL_COLUMNS;
	}

	@Override
	public BaseDataSource createNew(Context context)
	{
		return new CacheDataSource(context);
	}

	@Override
	public String getTableName()
	{
		return "Cache_Data_Table";
	}

	@Override
	public String getUniqueId()
	{
		return "id";
	}
}
