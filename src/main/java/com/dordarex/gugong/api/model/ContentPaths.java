package com.dordarex.gugong.api.model;

// the provider's one table
public final class ContentPaths {
	public static final String tableName = "feature";
	public static final String path = tableName;
	public static final String featurePath = tableName;

	public static String createTableSql() {
		return "CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, "
				+ "latitude REAL, longitude REAL, minutes INTEGER);";
	}
}
