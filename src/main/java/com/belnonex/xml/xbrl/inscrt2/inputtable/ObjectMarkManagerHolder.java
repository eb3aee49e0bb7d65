/*
 * Anything that can be handed an ObjectMarkManager to use.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public interface ObjectMarkManagerHolder {

    void setObjectMarkManager(ObjectMarkManager mgr);
}
