/*
 * Supplies DataBaseHelper's SQLiteOpenHelper: SQLiteAssetHelper opens newPraysDB.db from the app
 * assets at schema version 3.
 */
package com.dalrolix.andrewmorcos;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper
{
    private static final String DB_NAME = "newPraysDB.db";
    private static final int DATABASE_VERSION = 3;
    public DatabaseOpenHelper(Context context)
    {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }
}
