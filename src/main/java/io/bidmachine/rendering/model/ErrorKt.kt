/*
 * Converts a Throwable into an Error, using "Unknown error" when its message is null.
 */
@file:JvmName("ErrorKt")

package io.bidmachine.rendering.model

internal fun Throwable.toError(): Error = Error(
    message ?: "Unknown error"
)
