/*
 * Defines the arcrole and role URIs used for assertion messages, and checks whether a taxonomy set
 * declares all four satisfied and unsatisfied message arcroles, covering both the 2008 and 2010
 * URIs.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

public class AssertionMessageUtils {

    public static final String ROLE_EXPRESSION = "http://www.xbrl.org/2008/role/expression";

    public static final String ROLE_MESSAGE = "http://www.xbrl.org/2010/role/message";

    public static final String ARCROLE_IWD_SATISFIED = 
        "http://xbrl.org/arcrole/2008/assertion-satisfied-message";

    public static final String ARCROLE_IWD_UNSATISFIED = 
        "http://xbrl.org/arcrole/2008/assertion-unsatisfied-message";

    public static final String ARCROLE_SATISFIED = 
        "http://xbrl.org/arcrole/2010/assertion-satisfied-message";

    public static final String ARCROLE_UNSATISFIED = 
        "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

    /**
     * Holds the four message arcrole URIs checked by isAssertionMessageEnabled; the list grows
     * past its initial capacity of 2 when the static block fills it.
     */
    private static List arcroleUris = new ArrayList(2);

    static {
        arcroleUris.add(ARCROLE_UNSATISFIED);
        arcroleUris.add(ARCROLE_SATISFIED);
        arcroleUris.add(ARCROLE_IWD_SATISFIED);
        arcroleUris.add(ARCROLE_IWD_UNSATISFIED);
    }

    /**
     * Returns false at the first URI for which the taxonomy lookup gives null, so true means every
     * one of the four arcroles is declared; the lock is on the class.
     */
    public synchronized static boolean isAssertionMessageEnabled(TaxonomySet ts) {
        for (int i = 0; i < arcroleUris.size(); i++) {
            if (XWandUtils.getArcroleTypeByArcroleURI(ts, (String)arcroleUris.get(i)) == null) {
                return false;
            }
        }
        return true;
    }
}
