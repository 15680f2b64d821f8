/*
 * Holds an error message, printed unchanged by toString, and builds one from any throwable.
 */
package io.bidmachine.rendering.model

class Error(val message: String) {

    override fun toString(): String = message

    companion object {

        @JvmStatic
        fun create(throwable: Throwable): Error = throwable.toError()

    }

}
