/*
 * Two constants; the enum is package-private, so only the yaya package can use it.
 */
package com.dravano.engine.ext.yaya;

/**
 * 聊天消息类型：文字或语音
 */
enum YaYaMessageType {
	TEXT, VOICE
}
