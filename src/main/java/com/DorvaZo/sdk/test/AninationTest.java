/*
 * Android test case that only writes marker lines to the log under one tag: setUp and tearDown log
 * before delegating to the superclass, and runTest logs after the test body has run.
 */
package com.DorvaZo.sdk.test;

import android.test.AndroidTestCase;
import android.util.Log;

public class AninationTest extends AndroidTestCase {
	private static final String TAG = "mobi2sns";
	@Override
	protected void runTest() throws Throwable {
		super.runTest();
		Log.i(TAG,"---------runTest()---------");
	}
	@Override
	protected void setUp() throws Exception {
		Log.i(TAG,"---------setUp()---------");
		super.setUp();
	}
	@Override
	protected void tearDown() throws Exception {
		Log.i(TAG,"---------tearDown()---------");
		super.tearDown();
	}
}
