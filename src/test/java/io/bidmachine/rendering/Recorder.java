/*
 * Tests hand one list to several recorders, so calls from different listeners land in a single
 * list in the order they happened. That list can then be compared with a plain list of expected
 * strings.
 */
package io.bidmachine.rendering;

import io.bidmachine.rendering.internal.adform.AdFormBase;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Test helper: a listener of the given interface that writes each call it gets as its name and
 * its arguments, forms and players left out ("onProgress 4000 16").
 */
public final class Recorder {

    public static <T> T of(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(
                type.getClassLoader(),
                new Class<?>[]{type},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // Reflection passes null args for methods without parameters, hence the empty
                    // array.
                    for (Object arg : args != null ? args : new Object[0]) {
                        if (!(arg instanceof AdFormBase) && !(arg instanceof VideoPlayer)) {
                            // append uses toString, so an Error shows up as its text, as in
                            // "onFormLoadFailed before".
                            call.append(' ').append(arg);
                        }
                    }
                    calls.add(call.toString());
                    return null;
                }));
    }

}
