package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

/**
 *  Interface LocationTest declares a test that a location
 * must pass to be selected by an axis step.
 */
interface LocationTest
{
    /**
     * A method to decide whether this test will be passed or not
     * @param location the location to be tested
     * @return <tt>true</tt> if the location passes this test
     */
    public boolean matches(Location location);
}
