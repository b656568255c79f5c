/*
 * Read-only pair of the saved file name and the download address; both stay null until filled.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新信息响应中的下载信息：保存的文件名和下载地址
 */
public class UpdateDownReturnInfo {
	private String file_info;
	private String file_url;

	public String getFile_info() {
		return file_info;
	}

	public String getFile_url() {
		return file_url;
	}
}
