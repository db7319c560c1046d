/*
 * Opens a SQLite database at version 1 under the given name and creates its table from
 * ContentPaths' SQL on first use. On any version change it drops the table and recreates it, so
 * stored rows are discarded rather than migrated.
 */
package com.dordarex.gugong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordarex.gugong.api.model.ContentPaths;

final class DatabaseHelper extends SQLiteOpenHelper
{
    final MyContentProvider provider;

    public DatabaseHelper(MyContentProvider mycontentprovider, Context context, String s)
    {
        super(context, s, null, 1);
        provider = mycontentprovider;
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL(ContentPaths.createTableSql());
    }

    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        String s = (new StringBuilder("DROP TABLE IF EXISTS ")).append(ContentPaths.tableName).append(";").toString();
        sqlitedatabase.execSQL(s);
        s = ContentPaths.createTableSql();
        sqlitedatabase.execSQL(s);
    }
}
