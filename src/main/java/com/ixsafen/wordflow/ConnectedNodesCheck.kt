/*
 * Lists the devices the node API reports as connected and shows them in a long toast, or a
 * not-found message when there are none.
 */
package com.ixsafen.wordflow

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConnectedNodesCheck(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            try {
                // The result arrives through task listeners rather than an await. So the
                // surrounding try only catches errors thrown while requesting the list, and a
                // failed task is reported by the failure listener instead.
                activity.conn.nodeApi.connectedNodes.addOnSuccessListener { nodes ->
                    val message = if (nodes.isEmpty()) {
                        "未找到连接的设备"
                    } else {
                        "找到 ${nodes.size} 个设备:\n" +
                                nodes.joinToString("\n") { "${it.name} (${it.id})" }
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }.addOnFailureListener { e ->
                    Toast.makeText(activity, "检查失败: ${e.message}", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, "检查失败: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
