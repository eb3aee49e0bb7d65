/*
 * Marks a simple-content element as a language, adding no members of its own.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface Language extends SimConElem {
}
