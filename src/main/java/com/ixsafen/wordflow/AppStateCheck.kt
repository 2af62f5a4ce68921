/*
 * When invoked, reports the wearable app's install state for the currently connected node through
 * the activity log and a toast. If no node is connected, it only shows a warning.
 */
package com.ixsafen.wordflow

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AppStateCheck(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.conn.currentNode == null) {
            Toast.makeText(activity, "请先连接设备", Toast.LENGTH_SHORT).show()
            return
        }

        activity.lifecycleScope.launch {
            try {
                // Any failure from this await lands in the catch, which logs and shows the
                // exception's class name and message.
                val state = activity.conn.appState.await()
                val message = "手环应用 com.ixsafen.wordflow 安装状态: $state"
                activity.addLog(message)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                val message = "检查应用失败: ${e.javaClass.simpleName}: ${e.message}"
                activity.addLog(message)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
