/*
 * Sends the current text to the band with a fresh id prefix, records it in history, then logs and
 * toasts the outcome, and clears the sending flag whether or not the send succeeded.
 */
package com.ixsafen.wordflow

import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.UUID

/**
 * 发送消息到手环
 */
internal suspend fun MainActivity.sendMessage(textToSend: MutableState<String>, isSending: MutableState<Boolean>) {
    try {
        val messageId = UUID.randomUUID().toString()
        // The id and text are joined by a fixed separator, so id "ab" and text "hi" give
        // "ab###MSG_ID###hi".
        val messageWithId = "$messageId###MSG_ID###${textToSend.value}"
        textSender.sendText(messageWithId)
        // History changes only after sendText returns without throwing, and index 0 keeps the
        // newest message first.
        messageHistory.add(0, MessageItem(
            id = messageId,
            content = textToSend.value,
            timestamp = System.currentTimeMillis()
        ))
        addLog("✓ 发送成功", true)
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
        // The input is cleared only on success, so failed text stays in the field.
        textToSend.value = ""
    } catch (e: Exception) {
        addLog("✗ 发送失败: ${e.message}", true)
        Toast.makeText(this, "发送失败: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs on success and on failure, so the sending spinner always stops.
        isSending.value = false
    }
}
