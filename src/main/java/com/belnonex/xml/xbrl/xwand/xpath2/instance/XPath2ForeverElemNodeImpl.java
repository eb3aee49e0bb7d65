/*
 * Represents the forever period as an empty XPath2 element named forever in the XBRL 2003 instance
 * namespace. It inherits the default empty child and attribute lists.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

public final class XPath2ForeverElemNodeImpl extends XPath2InstanceElemNodeBase {

    private final Forever forever;

    public XPath2ForeverElemNodeImpl(Node parent, Forever forever) {
        super(parent);
        this.forever = forever;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "forever");
    }

    public Object getXWandDataModel() {
        return forever;
    }
}
