/*
 * Comparator that also carries a display name for choosing a sort order.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import java.util.Comparator;

public interface NamedSorter extends Comparator {

    String getName();
}
