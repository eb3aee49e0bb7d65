/*
 * Marks a multilingual simple-content element as a description, adding no members.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface Description extends MultiLingElem {
}
