/*
 * Button content that switches on a shared sending flag: while it is set, it shows a small white
 * spinner, a gap and a medium-weight "sending" label; otherwise it shows only a bold send label.
 */
package com.ixsafen.wordflow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.SendButtonContent(isSendingState: MutableState<Boolean>) {
    // The flag is read during composition, so setting or clearing it elsewhere recomposes this
    // content.
    if (isSendingState.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        // The horizontal gap only applies because this runs in a RowScope, which places the
        // spinner and label side by side.
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            "发送中...",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    } else {
        Text(
            "\uD83D\uDCE4 发送到手环",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
