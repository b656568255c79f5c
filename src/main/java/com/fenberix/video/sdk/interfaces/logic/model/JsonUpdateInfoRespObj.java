/*
 * Typed form of the JSON message whose body is the download information.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新信息的响应报文（命令号 101），内容为下载信息
 */
public class JsonUpdateInfoRespObj {
	private UpdateDownReturnInfo obj;

	public UpdateDownReturnInfo getObj() {
		return obj;
	}
}
