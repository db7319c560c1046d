package com.dordarex.gugong;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dordarex.gugong.api.model.ContentPaths;

public class MyContentProvider extends ContentProvider {
	private final String dbName = "tour.db";

	private final int dbVersion = 1;
	
	public static Uri contentUri = Uri.parse("content://com.dordarex.provider.gugong");
	
	private static final UriMatcher uriMatcher;
	
	private DatabaseHelper databaseHelper;
	
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		uriMatcher.addURI("com.dordarex.provider.gugong", ContentPaths.path, 1);
	}

	private static String getTable(Uri uri){
		String table = null;
		
		switch (uriMatcher.match(uri)) {
		case 1:
			table = ContentPaths.path;
			break;

		default:
			break;
		}
		
		return table;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { 
		int result = -1;
		
		String table = getTable(uri);
		if (table != null){
			SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
			
			result = db.delete(table, selection, selectionArgs);
		}
		
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) { 
		Uri newUri = null;
		
		String table = getTable(uri);
		if (table != null){
			SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
			long rowId = db.insert(table, null, initialValues);
			if (rowId >= 0){ 
				newUri = uri;
			}
		}
		
		return newUri;
	}

	@Override
	public boolean onCreate() { 
		this.databaseHelper = new DatabaseHelper(this, this.getContext(), this.dbName);
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,String sortOrder) { 
		Cursor result = null;
		
		String table = getTable(uri);
		if (table != null){
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(table);
	
			SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
			result = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			result.setNotificationUri(this.getContext().getContentResolver(), uri);
		}
		
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,String[] whereArgs) { 
		int result = -1;
		
		String table = getTable(uri);
		if (table != null){
			SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
			
			result = db.update(table, values, where, whereArgs);
		}
		
		return result;
	}

}
