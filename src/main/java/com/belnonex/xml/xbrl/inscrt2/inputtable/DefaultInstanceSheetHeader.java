/*
 * Plain sheet header pairing any header object with a depth level, which is 0 with the
 * one-argument constructor and can be changed later through setDepth.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public class DefaultInstanceSheetHeader implements InstanceSheetHeader {
    private Object headerObject;
    private int depth;

    public DefaultInstanceSheetHeader(Object headerObject) {
        this(headerObject, 0);
    }

    public DefaultInstanceSheetHeader(Object headerObject, int depth) {
        this.headerObject = headerObject;
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public Object getHeaderObject() {
        return this.headerObject;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
