/*
 * Presents an XBRL context entity as an XPath2 element named entity in the XBRL 2003 instance
 * namespace. Its child elements are created lazily from the entity's identifier and segment. It is
 * built as a child of the context element node and returns the wrapped entity as its data model.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.List;

public final class XPath2ContextEntityElemNodeImpl extends XPath2InstanceElemNodeBaseCC {

    private final ContextEntity entity;

    public XPath2ContextEntityElemNodeImpl(Node parent, ContextEntity entity) {
        super(parent);
        this.entity= entity;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "entity");
    }

    /**
     * Identifier comes before segment. A null part is left out, so the list holds zero, one or two
     * nodes.
     */
    protected List createChildren() {
        List ret = new ArrayList(2);

        Identifier identifier = entity.getIdentifier();
        if (identifier != null) {
            ret.add(new XPath2IdentifierElemNodeImpl(this, identifier));
        }
        Segment segment = entity.getSegment();
        if (segment != null) {
            ret.add(new XPath2SegmentElemNodeImpl(this, segment));
        }

        return ret;
    }

    public Object getXWandDataModel() {
        return entity;
    }
}
