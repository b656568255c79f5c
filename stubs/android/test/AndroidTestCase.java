package android.test;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for android.test.AndroidTestCase (Android's test library, not in android-all): a test
 * case that holds a Context and runs its test method, named by setName, between setUp and tearDown.
 */
public class AndroidTestCase {

	protected Context mContext;
	private String mName;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setName(String name) {
		mName = name;
	}

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}

	protected void runTest() throws Throwable {
		if (mName == null) {
			return;
		}
		try {
			getClass().getMethod(mName).invoke(this);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
