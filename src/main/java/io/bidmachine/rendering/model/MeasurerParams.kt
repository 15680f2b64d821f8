/*
 * Holds a measurer's name plus optional string parameters, which default to null rather than an
 * empty map.
 */
package io.bidmachine.rendering.model

class MeasurerParams(
    val name: String,
    val parameters: Map<String, String>? = null
)
