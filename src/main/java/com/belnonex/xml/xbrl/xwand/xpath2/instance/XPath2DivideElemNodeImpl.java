/*
 * Wraps a unit divide as an XPath2 element named divide in the XBRL 2003 instance namespace.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

public final class XPath2DivideElemNodeImpl extends XPath2InstanceElemNodeBaseCC  {

    private final Divide divide;

    public XPath2DivideElemNodeImpl(Node parent, Divide divide) {
        super(parent);
        this.divide = divide;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "divide");
    }

    /**
     * Always yields exactly two children, the numerator node and then the denominator node, both
     * built from the same divide object. No null check is made here.
     */
    protected List createChildren() {
        List ret = new ArrayList(2);

        ret.add(new XPath2UnitNumeratorElemNodeImpl(this, divide));
        ret.add(new XPath2UnitDenominatorElemNodeImpl(this, divide));

        return ret;
    }

    public Object getXWandDataModel() {
        return divide;
    }
}
