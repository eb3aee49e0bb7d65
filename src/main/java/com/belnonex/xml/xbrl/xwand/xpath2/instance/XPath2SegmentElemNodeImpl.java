/*
 * Presents an XBRL segment as an XPath 2.0 element node named segment in the XBRL instance
 * namespace. Its children come from the segment's DOM fragment, which is loaded through the inner
 * information object into XPath items. Only items that are nodes are kept as children. The node's
 * XWand data model object is the Segment itself.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * Instance文書用Segment要素ノード。
 */
public final class XPath2SegmentElemNodeImpl extends XPath2InstanceElemNodeBaseCC {
    private final Segment segment;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param segment Segment要素
     */
    public XPath2SegmentElemNodeImpl(final Node parent,
                                            final Segment segment) {
        super(parent);
        this.segment = segment;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/instance", "segment");
    }

    protected List createChildren() {
        final List children = new ArrayList();

        // A segment with no fragment yields an element with no children.
        final DocumentFragment df = segment.getSegmentElements();
        if (df != null) {
            final SafeItemIterator it;
            try {
                // This node is passed as the parent, so the loaded items belong under this
                // element.
                it = getInnerInformation().load(this, df);
                Item item;
                // The iterator signals its end by returning null rather than through a separate
                // hasNext check.
                while ((item = it.next()) != null)
                    // ノード以外のアイテムは除く。
                    if (item.isNode())
                        children.add(item);
            } catch (XPathException ignore) {
                ; // empty list
            }
        }

        return children;
    }

    public Object getXWandDataModel() {
        return segment;
    }
}
