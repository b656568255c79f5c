package android.test;

/**
 * Stand-in for android.test.AndroidTestCase (Android's test library, not in android-all): the
 * test-case steps setUp, runTest and tearDown that a subclass extends.
 */
public class AndroidTestCase {

	protected void setUp() throws Exception {
	}

	protected void tearDown() throws Exception {
	}

	/**
	 * Empty here; JUnit's TestCase.runTest invokes the test method named by the case.
	 */
	protected void runTest() throws Throwable {
	}
}
