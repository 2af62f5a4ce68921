/*
 * Text-change handler that writes each new string into the shared edited-content state, replacing
 * its previous value.
 */
package com.ixsafen.wordflow

import androidx.compose.runtime.MutableState

internal class EditedContentChange(private val editedContentState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(message: String) {
        editedContentState.value = message
    }
}
