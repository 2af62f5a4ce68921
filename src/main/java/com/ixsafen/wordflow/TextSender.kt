/*
 * Sends text as UTF-8 bytes to the current node and suspends until the outcome, rethrowing any
 * failure.
 */
package com.ixsafen.wordflow

import wearable.Wearable

/**
 * 通过手环 SDK 的消息接口把文本发送到当前设备
 */
class TextSender(private val activity: MainActivity) {
    private val messageApi = Wearable.getMessageApi(activity)

    suspend fun sendText(text: String) {
        activity.conn.onCurrentNode { messageApi.sendMessage(it.id, text.toByteArray()) }.await()
    }
}
