/*
 * Picks the implementation behind IDatabaseHelper and IContentValues on each call, using the
 * shared static IS_TEST flag. When the flag is true it returns the Cerone classes, and when it is
 * false it returns the Context-backed DatabaseHelper and AndroidContentValues.
 */
package com.torlarix.android.stubs;

import android.content.Context;

import com.torlarix.android.AndroidContentValues;
import com.torlarix.android.CeroneContentValues;
import com.torlarix.android.CeroneDatabaseHelper;
import com.torlarix.android.IContentValues;
import com.torlarix.android.IDatabaseHelper;
import com.torlarix.datasource.DatabaseHelper;

public class AndroidStubsFactory {
	/**
	 * The flag is mutable and is read on every create call, so it must be set before any helper or
	 * values object is made. Objects created earlier keep whichever type was chosen at that time.
	 */
	public static boolean IS_TEST = false;

	public static IDatabaseHelper createDatabaseHelper(Context context) {
		return IS_TEST ? new CeroneDatabaseHelper() : new DatabaseHelper(context);
	}
	
	public static IContentValues createContentValues() {
		return IS_TEST ? new CeroneContentValues() : new AndroidContentValues();
	}
}
