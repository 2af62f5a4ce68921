package com.ixsafen.wordflow

import androidx.compose.runtime.MutableState

internal class ResendAndSaveCallback(
    private val onResend: Function1<String, Unit>,
    private val onSave: Function1<String, Unit>,
    private val editedContentState: MutableState<String>
) : Function0<Unit> {
    /**
     * Resend runs before save. If onResend throws, onSave is skipped. Both read the current edited
     * text.
     */
    override fun invoke() {
        onResend.invoke(editedContentState.value)
        onSave.invoke(editedContentState.value)
    }
}
