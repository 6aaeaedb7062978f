/*
 * Maps Variants_table, keyed by variant_id, onto the BaseDataSource contract.
 */
package com.torlarix.datasource;

import android.content.Context;

/**
 * Variants_table: one row per product variant, all columns TEXT.
 */
public class VariantsDataSource extends BaseDataSource
{
	/**
	 * Public and shared by all instances; the array's entries can still be overwritten, and the
	 * five names match five of Variant's field names in snake case.
	 */
	public static final String[] ALL_COLUMNS =
		{ "variant_id", "product_id", "measurement", "market_price", "final_price" };

	public VariantsDataSource(Context context)
	{
		super(context);
	}

	public String[] getAllColumns()
	{
		return ALL_COLUMNS;
	}

	@Override
	public BaseDataSource createNew(Context context)
	{
		return new VariantsDataSource(context);
	}

	@Override
	public String getTableName()
	{
		return "Variants_table";
	}

	@Override
	public String getUniqueId()
	{
		return "variant_id";
	}
}
