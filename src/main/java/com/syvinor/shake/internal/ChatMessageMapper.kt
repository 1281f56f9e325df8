/*
 * Maps a chat message to a sender bubble model, replacing null fields with empty strings or false
 * and passing the press callback through unchanged.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageMapper {

    fun toItem(
        message: ChatMessage,
        onPressed: (String) -> Unit,
    ): ChatBubbleSenderModel {
        return ChatBubbleSenderModel(
            id = message.id ?: "",
            body = message.body ?: "",
            timestamp = message.timestamp ?: "",
            failed = message.failed ?: false,
            onPressed = onPressed,
            position = message.body.hashCode(),
        )
    }
}
