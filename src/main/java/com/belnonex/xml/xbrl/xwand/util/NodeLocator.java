/*
 * Records where a node sits in a DOM document so that getNode can find the node at the same
 * position in a document of the same shape. The constructor walks the tree in document order with
 * setLocation and counts every node passed before the target. getNode walks the given document and
 * counts down from that number. An attribute is stored as its owner's count plus its namespace URI
 * and local name.
 */
package com.belnonex.xml.xbrl.xwand.util;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeLocator implements java.io.Serializable
{
    /**
     * Zero-based position of the target, or of the attribute's owner, in a pre-order walk from the
     * Document. The Document itself is 0, and text and other non-element nodes are counted too.
     */
    private int    m_elemIndex;
    /**
     * Both fields are null when the target is a tree node rather than an attribute, and getNode
     * uses this to choose between returning the node and looking up the attribute.
     */
    private String m_attrNsURI;
    private String m_attrLName;

    private static final long serialVersionUID=6987069472209667311L;

    public NodeLocator(Document rootNode, Node targetNode)
    {
        super();

        Counter c = new Counter();

        // If targetNode is not under rootNode, nothing is recorded: the index stays 0 and the
        // attribute names stay null, so getNode returns the Document itself.
        setLocation(rootNode, targetNode, c);
    }

    public Node getNode(Document rootNode)
    {
        return getNode(rootNode, new Counter(m_elemIndex));
    }

    /**
     * Returns true once the target is found, which stops the search. The counter is incremented
     * only after a node and its attributes fail to match, so the saved count equals the number of
     * nodes passed. For a Document whose first child is element r, r gets count 1.
     */
    private boolean setLocation(Node node, Node targetNode, Counter c)
    {
        if (node == targetNode)
        {
            m_elemIndex = c.getCount();
            m_attrNsURI = null;
            m_attrLName = null;

            return true;
        }

        NamedNodeMap nodeMap;

        if ((nodeMap = node.getAttributes()) != null)
        {
            int len = nodeMap.getLength();

            for (int i = 0; i < len; i++)
            {
                Node node2 = nodeMap.item(i);

                if (node2 == targetNode)
                {
                    m_elemIndex = c.getCount();
                    m_attrNsURI = Utils.getNonNullString(node2.getNamespaceURI());
                    m_attrLName = Utils.getNonNullString(node2.getLocalName());

                    // An attribute without a local name is stored under its node name instead.
                    if (m_attrLName.length() == 0)
                    {
                        m_attrLName = node2.getNodeName();
                    }

                    return true;
                }
            }
        }

        c.increment();

        NodeList nodeList = node.getChildNodes();
        int len = nodeList.getLength();

        for (int i = 0; i < len; i++)
        {
            boolean result;

            result = setLocation(nodeList.item(i), targetNode, c);

            if (result)
            {
                return result;
            }
        }

        return false;
    }

    /**
     * Decrements the shared counter once per node, in the same order as setLocation, so the node
     * reached at count zero is the recorded one. With count 1, the Document takes it to 0 and its
     * first child is returned.
     */
    private Node getNode(Node node, Counter c)
    {
        Node targetNode;

        if (c.getCount() == 0)
        {
            if (m_attrNsURI == null || m_attrLName == null)
            {
                targetNode = node;
            }
            else
            {
                NamedNodeMap nodeMap = node.getAttributes();

                if (nodeMap == null)
                {
                    targetNode = null;
                }
                else
                {
                    targetNode = nodeMap.getNamedItemNS(m_attrNsURI, m_attrLName);

                    // An attribute with no namespace that was stored by node name is not found by
                    // getNamedItemNS, so a lookup by name alone is tried.
                    if ((targetNode == null) && m_attrNsURI.length() == 0)
                    {
                        targetNode = nodeMap.getNamedItem(m_attrLName);
                    }
                }

                // Move the count past zero so no later node is taken as the owner element.
                c.decrement();
                
                return targetNode;
            }
                
            return targetNode;
        }

        c.decrement();

        NodeList nodeList = node.getChildNodes();
        int len = nodeList.getLength();

        for (int i = 0; i < len; i++)
        {
            targetNode = getNode(nodeList.item(i), c);
    
            if (targetNode != null)
            {
                return targetNode;
            }
        }

        return null;
    }

    /**
     * Mutable count passed through the recursion so that sibling subtrees continue one shared
     * numbering.
     */
    private static final class Counter
    {
        private int m_count;

        public Counter()
        {
            this(0);
        }

        public Counter(int initialValue)
        {
            this.m_count = initialValue;
        }

        public Counter increment()
        {
            this.m_count++;
            return this;
        }

        public Counter decrement()
        {
            this.m_count--;
            return this;
        }

        public int getCount()
        {
            return this.m_count;
        }
    }
}
