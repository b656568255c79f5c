/*
 * Carries the outcome of the update-information request as a mutable event: an integer result
 * code, a text message, and the parsed response whose obj gives the file name and address to
 * download.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;

/**
 * 更新信息请求结果（EventBus 事件），result 为 VideoTroopsConstants 中的结果码
 */
public class GetDownInfoResp {
	private int result;
	private String msg;
	private JsonUpdateInfoRespObj jsonUpdateInfoRespObj;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonUpdateInfoRespObj getJsonUpdateInfoRespObj() {
		return jsonUpdateInfoRespObj;
	}

	public void setJsonUpdateInfoRespObj(JsonUpdateInfoRespObj jsonUpdateInfoRespObj) {
		this.jsonUpdateInfoRespObj = jsonUpdateInfoRespObj;
	}
}
