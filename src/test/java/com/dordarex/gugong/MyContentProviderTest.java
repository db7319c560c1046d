package com.dordarex.gugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dordarex.gugong.api.model.ContentPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri uri = Uri.parse("content://com.dordarex.provider.gugong/" + ContentPaths.path);

	@Test
	public void insertQueryUpdateDelete() {
		ContentValues values = new ContentValues();
		values.put("id", "f01");
		values.put("name", "Meridian Gate");
		assertEquals(uri, resolver.insert(uri, values));
		values.put("id", "f02");
		resolver.insert(uri, values);

		values.clear();
		values.put("name", "Wumen");
		assertEquals(1, resolver.update(uri, values, "id = ?", new String[] { "f01" }));
		Cursor cursor = resolver.query(uri, new String[] { "id", "name" }, null, null, "id");
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Wumen", cursor.getString(1));
		cursor.close();

		assertEquals(1, resolver.delete(uri, "id = ?", new String[] { "f02" }));
		cursor = resolver.query(uri, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void aUriThatItDoesNotMatch() {
		Uri other = Uri.parse("content://com.dordarex.provider.gugong/other");
		assertNull(resolver.insert(other, new ContentValues()));
		assertNull(resolver.query(other, null, null, null, null));
		assertEquals(-1, resolver.update(other, new ContentValues(), null, null));
		assertEquals(-1, resolver.delete(other, null, null));
		assertNotNull(resolver.query(uri, null, null, null, null));
	}
}
