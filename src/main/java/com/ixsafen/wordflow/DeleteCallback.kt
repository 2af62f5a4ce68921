package com.ixsafen.wordflow

/**
 * Every call is passed straight to onDelete, with nothing added.
 */
internal class DeleteCallback(private val onDelete: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        onDelete.invoke()
    }
}
