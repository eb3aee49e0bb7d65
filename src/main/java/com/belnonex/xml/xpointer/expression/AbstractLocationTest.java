package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.expression.ExpandedName;
import com.belnonex.xml.xpointer.location.Location;

//
// Implementation for abstract class LocationTest
//
//   Supported Location Test:
//     * *
//     * NCname:*
//     * NCname:NCname
//     * NodeTest
//

/**
 * <p><code>AbstractLocationTest</code> is an abstract class for location test;
 *  'name test'or 'node type test',
 * which is a part of 'location test'.
 * 
 */
abstract class AbstractLocationTest implements LocationTest {

    //------------------------------------
    // Constants
    //------------------------------------

    //
    // LocationTest Kinds
    //
    protected static final short LOCATION_TEST_KIND_UNKNOWN          = 0;
    /**
     * These are the values getLocationTestKind returns. 0 is unknown; 1 to 3 are the name tests *,
     * NCName:* and an expanded name; 4 is a node type test such as type().
     */
    protected static final short LOCATION_TEST_KIND_ASTERISK         = 1;
    protected static final short LOCATION_TEST_KIND_NAMESPACE_PREFIX = 2;
    protected static final short LOCATION_TEST_KIND_EXPANDED_NAME    = 3;
    /**
     * The equals below takes a Location, so it overloads Object.equals rather than overriding it.
     * Only calls whose argument is typed as a Location reach it.
     */
    protected static final short LOCATION_TEST_KIND_NODE_TYPE        = 4;


    //------------------------------------
    // Methods
    //------------------------------------
    
    /**
     * Get location test kind.
     * 
     * @return location test kind (an integer value.)
     */
    abstract short getLocationTestKind();

    /**
     * 
     * <p>
     * <code>equals</code> is an overrided method for LocationTest interface.
     * A common part of {@link com.belnonex.xml.xpointer.expression.NameTest}
     * and {@link com.belnonex.xml.xpointer.expression.NodeTypeTest}, repectively.
     * </p>
     * <p>Supported LocationTest:</p>
     * <ul>
     *     <li>*</li>
     *     <li>NCName:*</li>
     *     <li>ExpandedName</LI>
     *     <li>type()</li>
     * </ul>
     * 
     * @require a specified Location is appropriate.
     * 
     * @param location an input Location to be evaluated.
     * @return true if the result Location passes NameTest or 
     *     NodeTypeTest; otherwise false.
     */
    public abstract boolean equals(Location location);
}
