/*
 * Read-only JSON message shape: an integer command number and an untyped body.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 与更新服务器往来的 JSON 报文：命令号和内容
 */
public class JsonReqRespObj {
	private int cmd;
	private Object obj;

	public int getCmd() {
		return cmd;
	}

	public Object getObj() {
		return obj;
	}
}
