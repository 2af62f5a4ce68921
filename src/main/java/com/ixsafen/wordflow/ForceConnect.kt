/*
 * Forces a fresh connection without checking the app's install state, running teardown, connect,
 * auth, app open and listener registration in order. Any exception stops the sequence before the
 * connected flag is set and shows a failure toast.
 */
package com.ixsafen.wordflow

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// 测试函数：强制连接（跳过应用检查）
class ForceConnect(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            try {
                Log.i("Debug", "强制跳过应用检查，直接连接")

                // 跳过应用状态检查，直接连接
                activity.conn.destroy().await()  // 清理之前的状态
                val node = activity.conn.connect().await()
                // Spaces are removed only for the success toast, so a node string like "Band 7"
                // shows as "Band7".
                val cleanNode = node.replace(" ", "")

                // 直接授权和打开应用
                activity.conn.auth()
                activity.conn.openApp().await()

                // 注册监听器
                activity.conn.registerListener().await()

                activity.isConnected.value = true
                Toast.makeText(activity, "强制连接成功！设备: $cleanNode", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity, "强制连接失败: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
