/*
 * Presents a context entity identifier as an XPath2 element named identifier in the XBRL 2003
 * instance namespace. The identifier's value becomes both its single text child and its string
 * value, and the scheme becomes a scheme attribute. Because this class extends the element base
 * without a children field, the children are rebuilt each time they are requested.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2TextImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

public final class XPath2IdentifierElemNodeImpl  extends XPath2InstanceElemNodeBase {

    private final Identifier identifier;

    public XPath2IdentifierElemNodeImpl(Node parent, Identifier identifier) {
        super(parent);
        this.identifier = identifier;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "identifier");
    }

    /**
     * A null or empty value returns an empty list, so such an identifier has no text node.
     */
    protected List createChildren() {
        List ret = new ArrayList(1);

        String value = textValue();
        if (value != null && value.length() > 0) {
            ret.add(new XPath2TextImpl(this, value));
        }

        return ret;
    }

    public String getStringValue() {
        return Utils.getNonNullString(textValue());
    }

    private String textValue() {
        return identifier.getValue();
    }

    /**
     * A null or empty scheme produces no attribute.
     */
    protected List createAttributes() {
        List ret = new ArrayList(1);

        String scheme = identifier.getScheme();
        if (scheme != null && scheme.length() > 0) {
            ret.add(new XPath2AttrImpl(this, null, "scheme", scheme));
        }

        return ret;
    }

    public Object getXWandDataModel() {
        return identifier;
    }
}
