/*
 * Stores and reads rows of a SQLite table named person, with columns id, corder and number,
 * through the database that DBOpenHelper opens. Every method takes a fresh database from the
 * helper, runs one statement, and closes the database in a finally block, so no connection is held
 * between calls. The array argument fills the statement's ? placeholders in order. Write methods
 * report success as a boolean. Read methods return null or an empty collection when a query fails.
 */
package com.dorvazo.kinside.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDao implements PersonService {

	/**
	 * Built once per instance; each method asks it for a database and closes what it gets back.
	 */
	private DBOpenHelper helper = null;
	public PersonDao(Context context){
		helper = new DBOpenHelper(context);
	}
	
	/**
	 * obj supplies corder then number. Returns true only if execSQL did not throw; a thrown
	 * exception is printed and yields false.
	 */
	public boolean addPerson(Object[] obj) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.execSQL("insert into person(corder,number) values(?,?)", obj);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.close();
		}
		return flag;
	}

	/**
	 * obj holds a single corder value, and every row carrying that corder is removed.
	 */
	public boolean deletePerson(Object[] obj) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.execSQL("delete from person where corder = ? ", obj);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.close();
		}
		return flag;
	}

	/**
	 * count(corder) skips rows whose corder is null, and the count comes back as text such as "7".
	 * Any exception is swallowed and leaves null.
	 */
	public String list(String[] obj) {
		String result = null;
		SQLiteDatabase db = null;
		try{
			db = helper.getReadableDatabase();
	    	Cursor cursor = db.rawQuery("select count(corder) from person ", obj);
	    	result = cursor.moveToFirst() ? cursor.getString(0) : null;
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
		return result;
	}
	public String list1(String[] obj) {
		String result = null;
		SQLiteDatabase db = null;
		try{
			db = helper.getReadableDatabase();
	    	// CAST turns text to its leading integer, and SQLite gives 0 for non-numeric text, so
	    	// "3", "5" and "abc" are counted but "6" is not.
	    	Cursor cursor = db.rawQuery("select count(*) from person where cast(number as integer)<=5", obj);
	    	result = cursor.moveToFirst() ? cursor.getString(0) : null;
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
		return result;
	}
	/**
	 * Uses the same number <= 5 filter as list1. Each row becomes a map from column name to string
	 * value, and the list is empty when nothing matches or the query fails.
	 */
	public List<Map<String, String>> listPersonMaps(String[] obj) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try{
			db = helper.getReadableDatabase();
	    	Cursor cursor = db.rawQuery("select * from person where cast(number as integer)<= 5", obj);
	    	int columnCount = cursor.getColumnCount();
	    	while (cursor.moveToNext()) {
	    		Map<String, String> map = new HashMap<String, String>();
				for(int i=0;i<columnCount;i++){
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));
					// SQL NULL is stored as "" so callers never receive null values.
					if(value==null){
						value = "";
					}
					map.put(key, value);
				}
				result.add(map);
			}
		}catch(Exception e){
		}finally{
			if(db!=null)
				db.close();
		}
		return result;
	}

	/**
	 * obj order must be corder, number, id to match the placeholders.
	 */
	public boolean updatePerson(Object[] obj) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.execSQL("update person set corder = ?, number = ? where id = ? ", obj);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.close();
		}
		return flag;
	}

	/**
	 * obj holds the id. All matching rows write into one map, so with several matches the later
	 * row's values replace earlier ones. With no match the map is empty.
	 */
	public Map<String, String> viewPerson(String[] obj) {
		Map<String, String> result = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try{
			db = helper.getReadableDatabase();
	    	Cursor cursor = db.rawQuery("select * from person where id = ? ", obj);
	    	int columnCount = cursor.getColumnCount();
	    	while (cursor.moveToNext()) {
				for(int i=0;i<columnCount;i++){
					String key = cursor.getColumnName(i);
					String value = cursor.getString(cursor.getColumnIndex(key));
					if(value==null){
						value = "";
					}
					result.put(key, value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null)
				db.close();
		}
		return result;
	}
}
