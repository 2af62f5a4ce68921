// Stand-in for the band maker's wearable SDK and for the band itself (a device); not the real SDK.
package wearable

import android.content.Context

data class Node(val id: String, val name: String)

/** A request that completes at once. */
class Task<T>(request: () -> T) {
    private val outcome = runCatching(request)

    fun addOnSuccessListener(listener: (T) -> Unit) = apply { outcome.onSuccess(listener) }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { outcome.onFailure { listener(it as Exception) } }
}

fun interface OnMessageReceivedListener {
    fun onMessageReceived(nodeId: String, message: ByteArray)
}

/** The simulated band. */
class Band {
    val nodes = mutableListOf(Node("band-01", "Wrist Band"))
    var appInstalled = true
    var appRunning = false
    val permissions = mutableListOf<String>()
    val received = mutableListOf<String>()
    internal val listeners = mutableMapOf<String, OnMessageReceivedListener>()

    internal fun node(id: String) = nodes.firstOrNull { it.id == id } ?: error("设备未连接: $id")

    fun sendToPhone(text: String) = listeners.forEach { (id, listener) -> listener.onMessageReceived(id, text.toByteArray()) }
}

object Wearable {
    var band = Band()

    fun getNodeApi(context: Context) = NodeApi(band)
    fun getMessageApi(context: Context) = MessageApi(band)
    fun getAuthApi(context: Context) = AuthApi(band)
}

class NodeApi(private val band: Band) {
    val connectedNodes get() = Task { band.nodes.toList() }

    fun isAppInstalled(nodeId: String) = Task { band.node(nodeId); band.appInstalled }

    fun launchApp(nodeId: String) = Task {
        band.node(nodeId)
        check(band.appInstalled) { "手环应用未安装" }
        band.appRunning = true
    }
}

class MessageApi(private val band: Band) {
    fun sendMessage(nodeId: String, data: ByteArray) = Task { band.node(nodeId); band.received += String(data) }

    fun addListener(nodeId: String, listener: OnMessageReceivedListener) = Task { band.node(nodeId); band.listeners[nodeId] = listener }

    fun removeListener(nodeId: String) = Task { band.listeners.remove(nodeId); Unit }
}

class AuthApi(private val band: Band) {
    fun requestPermission(nodeId: String, vararg permissions: String) = Task { band.node(nodeId); band.permissions += permissions }
}
