/*
 * Text node holding a fixed string. Its typed value is a new string value built from that text on
 * each call, and its type code is 1.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

public final class XPath2TextImpl extends XPath2NodeBase
{
    private final String text;

    public XPath2TextImpl(Node parent, String text)
    {
        super(parent);

        this.text = text;
    }

    public SafeItemIterator getTypedValue()
    {
        return XPath2Utils.createXPath2ItemIterator(new AtomicStringValueImpl(getStringValue()));
    }

    public byte getType()
    {
        return 1;
    }

    public String getStringValue()
    {
        return text;
    }

    /**
     * Has no model object of its own; it returns its parent's, or null when the parent is not an
     * XWandDataModelHolder.
     */
    public Object getXWandDataModel()
    {
        Node parent = getParent();

        if (parent instanceof XWandDataModelHolder)
        {
            return ((XWandDataModelHolder)parent).getXWandDataModel();
        }
        return null;
    }
}
