package com.belnonex.xml.xbrl.xlink.datamodel;

import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is a simple finder of the node related to XLink.
 * The algorithm is very simple. So depth of XML tree may effect performance.
 * The results are returned to the handler implements this XLinkNodeFinderHandler 
 * interface.
 */
public class XLinkNodeFinder {
    private XLinkNodeFinderHandler handler = null;

    /**
     * Constructs an XLinkNodeFinder instance.
     * @param handler Handler of the receiver. Found simple and extended links
     * are reported to the handler. 
     */
    public XLinkNodeFinder(XLinkNodeFinderHandler handler) {
        // A null handler gets a default one that only prints to System.err.
        if (handler == null) {
            this.handler = new DefaultHandler();
        } else {
            this.handler = handler;
        }
    }

    /**
     * Walks the tree below the specified node and reports found links to the handler.
     *
     * @param node Node where the search starts
     */
    public void start(Node node) {
        visit(node);
    }

    /**
     * Recursion depth equals the depth of the tree below the start node.
     */
    private final void visit(Node node) {
        // Once an element is reported as a link, its descendants are not searched, so links nested
        // inside a link are never reported.
        if (matchLink(node)) {
            return;
        }
        if (node.hasChildNodes()) {
            NodeList nodes = node.getChildNodes();
            int length = nodes.getLength();
            // length is read once, so the handler must not add or remove children of the node
            // being walked.
            for (int i = 0; i < length; i++) {
                visit(nodes.item(i));
            }
        }
    }

    private final boolean matchLink(Node node) {
        if (Node.ELEMENT_NODE != node.getNodeType()) {
            return false;
        }
        Element element = (Element) node; 
        // Only xlink:type in the XLink namespace counts; an unqualified type attribute does not.
        Attr typeAttr = element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type");
        if (null != typeAttr) {
            // Extended is tested before simple. Any other value returns false, so the walk
            // continues into that element's children.
            if (XLinkStringChecker.isExtended(typeAttr.getValue()) == true) {
                handler.foundExtendedLink(element);
                return true;
            } else if (XLinkStringChecker.isSimple(typeAttr.getValue()) == true) {
                handler.foundSimpleLink(element);
                return true;
            }
        }
        return false;
    }

    class DefaultHandler implements XLinkNodeFinderHandler {
        @Override
		public void foundExtendedLink(Element link) {
            System.err.println("ExtendedLink found. nsuri=[" + link.getNamespaceURI() + "] + local [" + link.getLocalName() + "]");
            return;
        }

        @Override
		public void foundSimpleLink(Element link) {
            System.err.println("SimpleLink found. nsuri=[" + link.getNamespaceURI() + "] + local [" + link.getLocalName() + "]");
            return;
        }
    }
}
