/*
 * Function object that runs the supplied delete action each time it is invoked.
 */
package com.ixsafen.wordflow

internal class DeleteCallback(private val onDelete: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDelete()
    }
}
