/*
 * Stand-in for the maker's view utilities (outside code that can't be had here): finds a view's
 * nearest parent that matches.
 */
package io.bidmachine.util

import android.view.View

fun findParentView(view: View, predicate: (View) -> Boolean): View? {
    var parent = view.parent
    while (parent is View) {
        if (predicate(parent)) {
            return parent
        }
        parent = parent.parent
    }
    return null
}
