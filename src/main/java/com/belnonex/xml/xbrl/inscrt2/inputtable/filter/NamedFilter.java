/*
 * Named filter that tests a user element against a condition object supplied by the caller.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

public interface NamedFilter {

    boolean accept(Object userElem, Object condition);

    String getName();
}
