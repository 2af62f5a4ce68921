/*
 * No-argument callback that passes the current edited text first to the resend action, then to the
 * save action.
 */
package com.ixsafen.wordflow

import androidx.compose.runtime.MutableState

internal class ResendAndSaveCallback(
    private val onResend: (String) -> Unit,
    private val onSave: (String) -> Unit,
    private val editedContentState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The state is read separately for each call, so onSave sees any change onResend made to
        // it.
        onResend(editedContentState.value)
        onSave(editedContentState.value)
    }
}
