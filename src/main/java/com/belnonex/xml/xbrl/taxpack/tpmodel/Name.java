/*
 * Marks a multilingual simple-content element as a name, adding no members.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface Name extends MultiLingElem {

}
