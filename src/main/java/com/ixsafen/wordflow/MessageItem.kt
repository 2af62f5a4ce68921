/*
 * One sent message; the screen keys its history row by id.
 */
package com.ixsafen.wordflow

data class MessageItem(val id: String, val content: String, val timestamp: Long)
