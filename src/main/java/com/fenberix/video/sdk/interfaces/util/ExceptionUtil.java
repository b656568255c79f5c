/*
 * Renders a throwable's full stack trace, causes included, into a String by printing it into an
 * in-memory writer.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具
 */
public class ExceptionUtil {

	public static String getStackTraceString(Throwable tr) {
		StringWriter sw = new StringWriter();
		tr.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
