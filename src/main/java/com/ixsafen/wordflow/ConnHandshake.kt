/*
 * Tracks the one band node the phone talks to and runs each SDK call on it as a Deferred in the
 * activity's lifecycle scope. connect must come first, since onCurrentNode fails with "device not
 * connected" while no node is set; destroy removes the message listener and clears the node.
 */
package com.ixsafen.wordflow

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import wearable.Node
import wearable.Task
import wearable.Wearable

/**
 * 手环连接：查找设备、授权、打开手环应用、监听手环消息
 */
class ConnHandshake(private val activity: MainActivity) {
    val nodeApi = Wearable.getNodeApi(activity)
    private val messageApi = Wearable.getMessageApi(activity)
    private val authApi = Wearable.getAuthApi(activity)

    var currentNode: Node? = null
        private set

    val appState get() = onCurrentNode { nodeApi.isAppInstalled(it.id) }

    fun destroy() = activity.lifecycleScope.async {
        currentNode?.let { messageApi.removeListener(it.id).deferred().await() }
        currentNode = null
    }

    /** Takes the first connected node as the current one and returns its name. */
    fun connect() = activity.lifecycleScope.async {
        // Takes the first node in the list; if there is none, the error ends up in the returned
        // Deferred.
        val node = nodeApi.connectedNodes.deferred().await().firstOrNull() ?: error("未找到连接的设备")
        currentNode = node
        node.name
    }

    fun auth() {
        currentNode?.let { authApi.requestPermission(it.id, "APP_LAUNCH", "MESSAGE") }
    }

    fun openApp() = onCurrentNode { nodeApi.launchApp(it.id) }

    /**
     * The log list is Compose state, so the append is posted to the UI thread.
     */
    fun registerListener() = onCurrentNode { node ->
        messageApi.addListener(node.id) { _, message ->
            activity.runOnUiThread { activity.addLog("收到手环消息: ${String(message)}") }
        }
    }

    /**
     * A missing node or a failed Task completes the Deferred exceptionally instead of throwing
     * here, so callers only see it on await.
     */
    internal fun <T> onCurrentNode(request: (Node) -> Task<T>) = activity.lifecycleScope.async {
        request(currentNode ?: error("设备未连接")).deferred().await()
    }
}

/** Bridges the SDK's Task to a Deferred, so a failure is thrown where it is awaited. */
internal fun <T> Task<T>.deferred() = CompletableDeferred<T>().also { result ->
    addOnSuccessListener { result.complete(it) }.addOnFailureListener { result.completeExceptionally(it) }
}
