/*
 * Hosts the Compose screen for the band: two rows of buttons, a text field with a send button, an
 * editable send history and a log with the newest line first. All shared state is held in Compose
 * snapshot lists and states on the activity, so any change redraws the screen. ConnHandshake and
 * TextSender are built lazily and call back into this activity. send sets isSending, which
 * disables the send button, before its coroutine starts.
 */
package com.ixsafen.wordflow

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Built on first use, so the SDK objects are only created when something first needs them.
     */
    val conn by lazy { ConnHandshake(this) }
    val textSender by lazy { TextSender(this) }
    val messageHistory = mutableStateListOf<MessageItem>()
    val isConnected = mutableStateOf(false)
    /**
     * Each entry pairs a line with its important flag; addLog inserts at index 0, so the newest
     * line is drawn first.
     */
    private val logs = mutableStateListOf<Pair<String, Boolean>>()

    /** Important lines are shown in bold. */
    fun addLog(message: String, important: Boolean = false) {
        Log.i("WordFlow", message)
        logs.add(0, message to important)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme { Screen() }
        }
    }

    private fun send(text: MutableState<String>, isSending: MutableState<Boolean>) {
        // Set before the launch, so the button is disabled from the next recomposition while the
        // send runs.
        isSending.value = true
        lifecycleScope.launch { sendMessage(text, isSending) }
    }

    @Composable
    private fun Screen() {
        val input = remember { mutableStateOf("") }
        val isSending = remember { mutableStateOf(false) }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(if (isConnected.value) "● 已连接" else "○ 未连接", style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(ForceConnect(this@MainActivity)) { Text("强制连接") }
                OutlinedButton(ConnectedNodesCheck(this@MainActivity)) { Text("已连接设备") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(AppStateCheck(this@MainActivity)) { Text("手环应用") }
                OutlinedButton(MiHealthCheck(this@MainActivity)) { Text("运动健康") }
            }
            OutlinedTextField(input.value, EditedContentChange(input), Modifier.fillMaxWidth(), label = { Text("要发送的文字") })
            Button({ send(input, isSending) }, Modifier.fillMaxWidth(), enabled = !isSending.value) {
                SendButtonContent(isSending)
            }
            Text("发送记录", style = MaterialTheme.typography.titleMedium)
            // key(item.id) ties each row's remembered draft to its message, so deleting or
            // inserting an entry doesn't move a draft onto another row; ids need to be unique.
            for (item in messageHistory) key(item.id) { HistoryEntry(item, isSending) }
            Text("日志", style = MaterialTheme.typography.titleMedium)
            for ((line, important) in logs) {
                Text(line, fontWeight = if (important) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }

    @Composable
    private fun HistoryEntry(item: MessageItem, isSending: MutableState<Boolean>) {
        // Seeded once from item.content. Because remember has no key, a later change to the item's
        // content doesn't reset the draft.
        val edited = remember { mutableStateOf(item.content) }
        // Replaces the entry equal to the captured item with a copy that holds the new text,
        // keeping its id and timestamp.
        val save = { text: String -> messageHistory[messageHistory.indexOf(item)] = item.copy(content = text) }
        OutlinedTextField(edited.value, EditedContentChange(edited), Modifier.fillMaxWidth())
        Row {
            TextButton(SaveCallback(save, edited)) { Text("保存") }
            // The text goes into a fresh state, so resending from history leaves the main input
            // field untouched.
            TextButton(ResendAndSaveCallback({ send(mutableStateOf(it), isSending) }, save, edited)) { Text("重发并保存") }
            TextButton(DeleteCallback { messageHistory.remove(item) }) { Text("删除") }
        }
    }
}
