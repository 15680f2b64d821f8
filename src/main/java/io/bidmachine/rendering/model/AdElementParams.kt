package io.bidmachine.rendering.model

/**
 * source is the element's content: a URL, a file path or a content Uri; it may be null.
 */
class AdElementParams(
    val source: String? = null
)
