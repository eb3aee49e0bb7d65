/*
 * Adds a per-node field that holds built children. Element nodes derived from this class then keep
 * their children once the base class decides to store them, instead of rebuilding them on every
 * access.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xpath2.dm.Node;

public abstract class XPath2InstanceElemNodeBaseCC extends XPath2InstanceElemNodeBase {

    private Object childrenObj;

    public XPath2InstanceElemNodeBaseCC(Node parent) {
        super(parent);
    }

    protected final Object getChildrenObj_int() {
        return childrenObj;
    }

    protected final void setChildrenObj_int(Object obj) {
        this.childrenObj=obj;
    }
}
