/*
 * Holds one platform-chosen clock, looked up once when the class is initialized and returned by
 * getInstance. Default and its shared DEFAULT instance answer getSize by asking that clock.
 */
package app.clock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import platform.Platforms;

import java.io.Serializable;

public abstract class Clock {

    private static final Clock delegate = Platforms.current.defaultClock();

    public abstract int getSize();

    public static final class Default extends Clock implements Serializable {
        private Default() {}

        @Override
        public int getSize() {
            return getInstance().getSize();
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Default DEFAULT = new Default(null);

    public static final Clock getInstance() {
        return delegate;
    }
}
