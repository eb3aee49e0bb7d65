/*
 * Common base for XPath 2.0 data model nodes built over an XBRL instance, with defaults for
 * childless, unnamed and untyped nodes that subclasses override. Shared context such as the
 * instance, schema corpus, namespace map, base URI and root comes from InnerInformation. Each node
 * obtains that context by asking its parent, so the parent chain must end in a node that overrides
 * getInnerInformation. Document order, ID lookup across the tree and attribute lookup by name use
 * only getParent, getChildren, getAttributes and getTypedValue, so they work across any mix of
 * subclasses.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2InstanceNodeBase;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class XPath2NodeBase implements Node, XWandDataModelHolder, XBRLNamespaceURIs, XBRLWords
{
    /**
     * Fixed at construction; null marks a top node, where compareTo's ancestor walk and
     * getFollowingSiblings stop.
     */
    private final Node parent;

    public XPath2NodeBase(Node parent)
    {
        this.parent = parent;
    }

    public Name getName()
    {
        return null;
    }

    public final Node getParent()
    {
        return parent;
    }

    public SafeItemIterator getChildren()
    {
        return XPath2Utils.EMPTY_ITEM_ITERATOR;
    }

    public Node getFirstChild()
    {
        return XPath2Utils.getXPath2Node(getChildren().next());
    }

    public boolean hasElementChild()
    {
        return false;
    }

    public SafeItemIterator getFollowingSiblings()
    {
        // Advances the parent's children iterator past this node, matched by identity, and returns
        // it at that position so the caller sees only later siblings. A node missing from its
        // parent's children yields an exhausted iterator.
        Node parent = getParent();
        if (parent != null)
        {
            SafeItemIterator it = parent.getChildren();
            Item item;
            while ((item = it.next()) != null && item != this);
            return it;
        }
        return XPath2Utils.EMPTY_ITEM_ITERATOR;
    }

    public Node getFollowingSibling()
    {
        return XPath2Utils.getXPath2Node(getFollowingSiblings().next());
    }

    /**
     * The base URI comes from the shared InnerInformation, so all nodes that share it report the
     * same URI.
     */
    public final URI getURI()
    {
        return getInnerInformation().getBaseURI();
    }

    public URI getDocumentURI()
    {
        return null;
    }

    public final int getLineNumber()
    {
        return -1;
    }

    public final NamespacePrefixMap getNamespacePrefixMap()
    {
        return getInnerInformation().getNamespacePrefixMap();
    }

    /**
     * Orders two nodes in document order by building each node's ancestor chain from the root down
     * and comparing the chains position by position.
     */
    public final int compareTo(Node nd)
    {
        if (nd == this)
        {
            return 0;
        }
        List myParents = new ArrayList();
        List thatParents = new ArrayList();
        Node myNode = this;
        Node thatNode = nd;
        // Each list starts with the node itself, and each ancestor is inserted at index 0, so
        // index 0 ends as the root and the last entry is the node.
        myParents.add(0, myNode);
        thatParents.add(0, thatNode);

        while ((myNode = myNode.getParent()) != null)
        {
            myParents.add(0, myNode);
        }

        while ((thatNode = thatNode.getParent()) != null)
        {
            thatParents.add(0, thatNode);
        }

        int i = 0;
        int myDepth = myParents.size();
        int thatDepth = thatParents.size();

        // At the first position where the chains differ, the two differing ancestors decide the
        // order. They are compared by instance index when both are instance nodes; otherwise
        // attributes come before other nodes, then by attribute position, and last by a search of
        // following siblings.
        while (i < myDepth && i < thatDepth)
        {
            myNode = (Node)myParents.get(i);
            thatNode = (Node)thatParents.get(i);

            if (myNode == thatNode)
            {
                i++;
                continue;
            }
            else if (myNode instanceof XPath2InstanceNodeBase && thatNode instanceof XPath2InstanceNodeBase)
            {
                return compareIndexes(((XPath2InstanceNodeBase)myNode).getIndex(),
                    ((XPath2InstanceNodeBase)thatNode).getIndex());
            }
            else if (myNode.getType() == Node.ATTRIBUTE && thatNode.getType() != Node.ATTRIBUTE)
            {
                return -1;
            }
            else if (myNode.getType() != Node.ATTRIBUTE && thatNode.getType() == Node.ATTRIBUTE)
            {
                return 1;
            }
            else if (myNode.getType() == Node.ATTRIBUTE && thatNode.getType() == Node.ATTRIBUTE)
            {
                return compareIndexes(attributeIndex(myNode), attributeIndex(thatNode));
            }
            else
            {
                // If thatNode appears among myNode's following siblings, this node is earlier.
                // Otherwise it is treated as later, which also covers nodes under different roots.
                SafeItemIterator it = myNode.getFollowingSiblings();
                Item item;
                while ((item = it.next()) != null)
                {
                    if (item == thatNode)
                    {
                        return -1;
                    }
                }
                return 1;
            }
        }

        // Every shared position matched, so the nodes are the same or one is an ancestor of the
        // other, and the shorter chain comes first. For example, an element at depth 2 compared
        // with its child at depth 3 gives -1.
        if (myParents.size() < thatParents.size())
        {
            return -1;
        }
        else if (myParents.size() > thatParents.size())
        {
            return 1;
        }
        return 0;
    }

    private int compareIndexes(int myIndex, int thatIndex)
    {
        if (myIndex < thatIndex)
        {
            return -1;
        }
        else if (myIndex > thatIndex)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Zero-based position of attr among its parent's attributes, matched by identity; a
     * non-attribute or an attribute that is not found gives -1.
     */
    private int attributeIndex(Node attr)
    {
        if (attr.getType() != Node.ATTRIBUTE)
        {
            return -1;
        }
        int i = 0;

        SafeItemIterator it = attr.getParent().getAttributes();

        Item item;
        while ((item = it.next()) != null)
        {
            if (item == attr)
            {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * Searches depth-first from the root and returns the first node in document order whose own
     * value, or one of whose attributes, is an ID equal to idValue; null if none matches.
     */
    public final Node getElementWithId(String idValue)
    {
        return findElementById(getRoot(), idValue);
    }

    private Node findElementById(Node nd, String idValue)
    {
        if (nd.matchesId(idValue))
        {
            return nd;
        }
        Node childNode;

        SafeItemIterator it = nd.getChildren();

        while ((childNode = (Node)it.next()) != null)
        {
            Node test = findElementById(childNode, idValue);

            if (test != null)
            {
                return test;
            }
        }
        return null;
    }

    /**
     * An element matches when any of its attributes is an ID equal to id. Any node also matches
     * when its own typed value has the ID type and its string value equals id.
     */
    public final boolean matchesId(String id)
    {
        if (getType() == Node.ELEMENT)
        {
            Node child;

            SafeItemIterator it = getAttributes();

            while ((child = (Node)it.next()) != null)
            {
                if (child.matchesId(id))
                {
                    return true;
                }
            }
        }
        return isId() && getStringValue() != null && getStringValue().equals(id);
    }

    public final boolean isId()
    {
        return hasTypedValueOfType(getInnerInformation().getIdType());
    }

    public final boolean isIdRefs()
    {
        InnerInformation ii = getInnerInformation();

        return hasTypedValueOfType(ii.getIdRefType()) || hasTypedValueOfType(ii.getIdRefsType());
    }

    /**
     * Scans the typed value item by item and stops at the first atomic value of the given type. A
     * type id of -1 gives false without calling getTypedValue.
     */
    private boolean hasTypedValueOfType(int type)
    {
        if (type != -1)
        {
            SafeItemIterator it = this.getTypedValue();
            AtomicValue av;
            while ((av = (AtomicValue)it.next()) != null)
            {
                if (av.getType() == type)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getAttributeValue(Name name)
    {
        Node attr = getAttribute(name);
        return attr != null ? attr.getStringValue() : null;
    }

    /**
     * Compares namespace and local part only, ignoring prefixes, and returns the first matching
     * attribute in iteration order.
     */
    public final Node getAttribute(Name name)
    {
        Item item;
        SafeItemIterator it = getAttributes();
        while ((item = it.next()) != null)
        {
            Node attr = (Node)item;
            Name n = attr.getName();
            if (XBRLUtils.equals(n.getNamespace(), name.getNamespace())
                    && XBRLUtils.equals(n.getLocalPart(), name.getLocalPart()))
            {
                return attr;
            }
        }
        return null;
    }

    public SafeItemIterator getAttributes()
    {
        return XPath2Utils.EMPTY_ITEM_ITERATOR;
    }

    public final String getGeneratedId()
    {
        return null;
    }

    public final String getUnparsedEntityURI(String name)
    {
        return "";
    }

    public RootNode getRoot()
    {
        return getInnerInformation().getRoot();
    }

    public final SchemaCorpus getSchemaCorpus()
    {
        return getInnerInformation().getSchemaCorpus();
    }

    public int getSchemaNode()
    {
        return -1;
    }

    public int getSchemaTypeNode()
    {
        return -1;
    }

    public AtomicBooleanValue isNilled()
    {
        return null;
    }

    public final int getColumnNumber()
    {
        return -1;
    }

    public final String getPublicId()
    {
        return null;
    }

    public final String getSystemId()
    {
        return getInnerInformation().getInstance().getSystemId();
    }

    public final boolean isNode()
    {
        return true;
    }

    public final SafeItemIterator toItemIterator()
    {
        return XPath2Utils.createXPath2ItemIterator(this);
    }

    public final XPath2DataModelManager getXPath2DataModelManager()
    {
        return getInnerInformation().getXPath2DataModelManager();
    }

    protected final Instance getInstance()
    {
        return getInnerInformation().getInstance();
    }

    protected final URI createURI(String uri)
    {
        return XPath2Utils.createURI(uri);
    }

    public final boolean isSameAs(Node node)
    {
        return node == this;
    }
    
    /**
     * Recurses up the parent chain until it reaches a node that overrides this method. It gives
     * null when a parent is missing or is not an XPath2NodeBase, and methods here that dereference
     * the result then throw NullPointerException.
     */
    protected InnerInformation getInnerInformation()
    {
        Node p = getParent();

        if (p instanceof XPath2NodeBase)
        {
            return ((XPath2NodeBase)p).getInnerInformation();
        }
        return null;
    }
}
