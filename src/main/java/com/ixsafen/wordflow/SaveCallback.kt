/*
 * No-argument callback that hands the edited text, read from shared state at call time, to the
 * save action.
 */
package com.ixsafen.wordflow

import androidx.compose.runtime.MutableState

internal class SaveCallback(
    private val onSave: (String) -> Unit,
    private val editedContentState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onSave(editedContentState.value)
    }
}
