package platform;

import app.clock.Clock;

/**
 * The platform that app.clock.Clock takes its default clock from.
 */
public class Platforms {

    /**
     * One shared instance.
     */
    public static final Platforms current = new Platforms();

    /**
     * Makes a new clock on every call; no clock is kept or shared.
     */
    public Clock defaultClock() {
        return new SystemClock();
    }

    /**
     * The system clock, read through System.currentTimeMillis(). Its size is the width in bits of
     * the time value it reads: a long, so Long.SIZE (64).
     */
    private static final class SystemClock extends Clock {
        @Override
        public int getSize() {
            return Long.SIZE;
        }
    }
}
