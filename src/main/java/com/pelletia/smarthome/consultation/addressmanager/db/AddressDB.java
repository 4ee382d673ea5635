/*
 * SQLite store for saved addresses, kept behind one shared helper per application context. Writes
 * go through insert or update, and both first clear every row's default flag when the address
 * being written is default. So while writes come only through here, at most one default remains.
 * queryAll reads the rows back with the default first, then by id.
 */
package com.pelletia.smarthome.consultation.addressmanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelletia.smarthome.consultation.addressmanager.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机的收货地址表 address（id, region, name, phone, detail, isDefault）；默认地址只有一个
 */
public class AddressDB extends SQLiteOpenHelper {

	private static AddressDB instance;
	private final Context context;

	private AddressDB(Context context) {
		super(context, "address.db", null, 1);
		this.context = context;
	}

	public static synchronized AddressDB getInstance(Context context) {
		// Only the application context is kept, so no activity is held by the helper; a new helper
		// is made only if a different application context appears.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AddressDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE address (id INTEGER PRIMARY KEY AUTOINCREMENT, region TEXT, name TEXT, phone TEXT,"
				+ " detail TEXT, isDefault INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 全部地址，默认地址在前；没有地址时为 null */
	public List<Address> queryAll() {
		// Ordering by isDefault DESC puts the row marked 1 first, and the rest keep insertion
		// order through the autoincrement id.
		Cursor cursor = getReadableDatabase().query("address", null, null, null, null, null, "isDefault DESC, id");
		List<Address> addresses = new ArrayList<Address>();
		while (cursor.moveToNext()) {
			Address address = new Address();
			address.setId(cursor.getInt(cursor.getColumnIndex("id")));
			address.setRegion(cursor.getString(cursor.getColumnIndex("region")));
			address.setName(cursor.getString(cursor.getColumnIndex("name")));
			address.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			address.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
			address.setDefault(cursor.getInt(cursor.getColumnIndex("isDefault")) == 1);
			addresses.add(address);
		}
		cursor.close();
		// Callers test for null, not for emptiness, to show the empty state.
		return addresses.isEmpty() ? null : addresses;
	}

	public void insert(Address address) {
		SQLiteDatabase db = getWritableDatabase();
		clearDefault(db, address);
		// The row id from SQLite is written back, so a freshly saved address can be updated later;
		// db.insert returns -1 on failure, which equals the unsaved default.
		address.setId((int) db.insert("address", null, values(address)));
	}

	public void update(Address address) {
		SQLiteDatabase db = getWritableDatabase();
		clearDefault(db, address);
		// The row is matched only by id, so an address that still has the default -1 updates
		// nothing.
		db.update("address", values(address), "id=?", new String[] { String.valueOf(address.getId()) });
	}

	public void delete(Address address) {
		getWritableDatabase().delete("address", "id=?", new String[] { String.valueOf(address.getId()) });
	}

	private static void clearDefault(SQLiteDatabase db, Address address) {
		if (address.isDefault()) {
			ContentValues values = new ContentValues();
			values.put("isDefault", 0);
			db.update("address", values, null, null);
		}
	}

	private static ContentValues values(Address address) {
		ContentValues values = new ContentValues();
		values.put("region", address.getRegion());
		values.put("name", address.getName());
		values.put("phone", address.getPhone());
		values.put("detail", address.getDetail());
		values.put("isDefault", address.isDefault() ? 1 : 0);
		return values;
	}
}
