/*
 * Robolectric tests that drive MainActivity by its visible labels against a simulated Band,
 * checking toasts, screen text, history and what the band received. setUp can swap Wearable.band
 * after the rule has started the activity, because the activity builds its SDK wrappers lazily on
 * first use.
 */
package com.ixsafen.wordflow

import android.content.pm.PackageInfo
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wearable.Band
import wearable.Wearable

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val band = Band()
    private val history get() = rule.activity.messageHistory

    @Before fun setUp() { Wearable.band = band }

    /**
     * waitForIdle lets the lifecycleScope coroutines and recomposition finish, so the toast and
     * state checked next are the settled ones.
     */
    private fun click(label: String) = rule.onNodeWithText(label).performClick().also { rule.waitForIdle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun connectAndSend(text: String) = click("强制连接").also { send(text) }
    private fun send(text: String) {
        rule.onNodeWithText("要发送的文字").performTextInput(text)
        // The label must match the send button's full text, escape sequence included.
        click("\uD83D\uDCE4 发送到手环")
    }

    @Test fun forceConnectShowsStateAndNode() {
        click("强制连接")
        rule.onNodeWithText("● 已连接").assertExists()
        assertEquals("强制连接成功！设备: WristBand", toast())
        band.sendToPhone("hi")
        rule.onNodeWithText("收到手环消息: hi").assertExists()
    }

    @Test fun forceConnectWithoutBandFails() {
        band.nodes.clear()
        click("强制连接")
        assertEquals("强制连接失败: 未找到连接的设备", toast())
        rule.onNodeWithText("○ 未连接").assertExists()
    }

    @Test fun sendPutsMessageOnTopAndClearsInput() {
        connectAndSend("hello")
        // The payload is the new entry's id, the ###MSG_ID### marker and the text; history[0] is
        // the newest entry.
        assertEquals(listOf("${history[0].id}###MSG_ID###hello"), band.received)
        assertEquals("发送成功", toast())
        rule.onNodeWithText("要发送的文字").assert(hasText("hello").not())
    }

    @Test fun sendWithoutConnectionKeepsText() {
        send("hello")
        assertEquals("发送失败: 设备未连接", toast())
        assertEquals(0, history.size)
        // A failed send keeps the text and re-enables the button, so the user can retry.
        rule.onNodeWithText("要发送的文字").assert(hasText("hello"))
        rule.onNodeWithText("\uD83D\uDCE4 发送到手环").assertIsEnabled()
    }

    @Test fun editAndSave() {
        connectAndSend("hello")
        // Targets the history field, which is the only node still showing "hello" once the send
        // has cleared the input.
        rule.onNodeWithText("hello").performTextReplacement("edited")
        click("保存")
        assertEquals(listOf("edited"), history.map { it.content })
    }

    @Test fun resendAndSave() {
        connectAndSend("hello")
        rule.onNodeWithText("hello").performTextReplacement("again")
        click("重发并保存")
        // received[1] is the resend. History then holds two entries, both "again": the resend
        // added one and the save rewrote the original.
        assertEquals("${history[0].id}###MSG_ID###again", band.received[1])
        assertEquals(listOf("again", "again"), history.map { it.content })
    }

    @Test fun delete() {
        connectAndSend("hello")
        click("删除")
        assertEquals(0, history.size)
    }

    @Test fun appStateNeedsConnection() {
        click("手环应用")
        assertEquals("请先连接设备", toast())
        click("强制连接")
        click("手环应用")
        assertEquals("手环应用 com.ixsafen.wordflow 安装状态: true", toast())
    }

    @Test fun connectedNodesListed() {
        click("已连接设备")
        assertEquals("找到 1 个设备:\nWrist Band (band-01)", toast())
        band.nodes.clear()
        click("已连接设备")
        assertEquals("未找到连接的设备", toast())
    }

    @Test fun healthAppCheck() {
        click("运动健康")
        assertEquals("小米运动健康未安装", toast())
        // Installing the package in Robolectric's shadow package manager makes the health-app
        // check report it as installed.
        shadowOf(rule.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.mi.health" })
        click("运动健康")
        assertEquals("小米运动健康已安装", toast())
    }
}
