/*
 * Marks a multilingual simple-content element as a publisher, adding no members.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface Publisher extends MultiLingElem {
}
