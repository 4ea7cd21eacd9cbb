/*
 * Checks that CalendarUtilities.duration gives "P1D" for exactly one day from 22:00 on 31 December
 * 2024, a leap year, to 22:00 the next day.
 */
package com.elrolin.grom.core.tools;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class CalendarUtilitiesTest {

    @Test
    public void aDurationFromLateInALeapYearIntoTheNextBorrowsThatYearsDays() {
        assertEquals("P1D", CalendarUtilities.duration(new GregorianCalendar(2024, Calendar.DECEMBER, 31, 22, 0),
                new GregorianCalendar(2025, Calendar.JANUARY, 1, 22, 0)));
    }
}
