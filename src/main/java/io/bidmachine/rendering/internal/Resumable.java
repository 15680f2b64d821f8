/*
 * A single resume call; AdFormBase implements it with an empty default.
 */
package io.bidmachine.rendering.internal;

public interface Resumable {

    void resume();

}
