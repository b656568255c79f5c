/*
 * A checked exception that carries only a message.
 */
package com.dorvazo.kinside.exception;

/**
 * KHttpClient请求失败时抛出
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}
}
