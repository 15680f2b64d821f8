/*
 * Switches an ad's sound off with mute and back on with unmute.
 */
package io.bidmachine.rendering.internal;

public interface VolumeControl {

    void mute();

    void unmute();

}
