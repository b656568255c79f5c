/*
 * Carries the outcome of downloading an update file as one mutable event object: an integer result
 * code in msg and the download information it concerns.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * 更新文件下载结果（EventBus 事件），msg 为 ResultCode 中的结果码
 */
public class BeginToDownUpdateJarResp {
	private int msg;
	private UpdateDownReturnInfo updateDownReturnInfo;

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
