/*
 * Checks that both the Clock instance and Clock.DEFAULT report Long.SIZE, which is 64.
 */
package app.weather;

import static org.junit.Assert.assertEquals;

import app.clock.Clock;

import org.junit.Test;

public class ClockTest
{
    @Test
    public void defaultClockAnswersThePlatformSize()
    {
        assertEquals(Long.SIZE, Clock.getInstance().getSize());
        assertEquals(Long.SIZE, Clock.DEFAULT.getSize());
    }
}
