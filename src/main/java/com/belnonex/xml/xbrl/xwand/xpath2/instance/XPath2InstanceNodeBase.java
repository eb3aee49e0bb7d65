/*
 * Implements lazy construction and optional caching of the children and attributes of XPath2 nodes
 * built over an XBRL instance. Subclasses describe their content through createChildren and
 * createAttributes. The first access builds the items, gives each child its position as an index,
 * and keeps the result if the data model manager's settings allow. Child storage goes through
 * getChildrenObj_int and setChildrenObj_int, so each subclass decides whether a field exists.
 * Children are held either as a single item or as an item array, and sibling navigation uses the
 * stored position to index into the parent's child array.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameNodeBase;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.List;

public abstract class XPath2InstanceNodeBase extends XPath2NameNodeBase {

    /**
     * Cached attributes; null means they were not built or not kept.
     */
    private Item[] attributesArray;

    public XPath2InstanceNodeBase(Node parent) {
        super(parent);
    }

    public final SafeItemIterator getChildren() {
        return XPath2Utils.createXPath2ItemIterator(childrenObj());
    }

    public final Node getFirstChild() {
        return XPath2Utils.getFirstXPath2Node(childrenObj());
    }

    /**
     * Reports element children whenever the schema does not classify the element as simple
     * content, including when no corpus or declaration is found. It does not inspect the built
     * children.
     */
    public final boolean hasElementChild() {
        return !isTextContent();
    }

    public final SafeItemIterator getAttributes() {
        return XPath2Utils.createXPath2ItemIterator(getAttributes_int());
    }

    /**
     * children
     * @return children xpath2 nodes
     */
    protected List createChildren() {
        // Default for nodes without children.
        return XPath2Utils.EMPTY_LIST;
    }

    /**
     * createAttributes
     * @return attribute xpath2 nodes
     */
    protected List createAttributes() {
        return XPath2Utils.EMPTY_LIST;
    }

    /**
     * getChildrenObj_int (internal use).
     * @return  Object(internal use)
     */
    protected Object getChildrenObj_int() {
        // The default storage keeps nothing, so children are rebuilt on every access unless a
        // subclass stores them.
        return null;
    }

    /**
     * setChildrenObj_int (internal use).
     * @param obj children xpath2DM nodes
     */
    protected void setChildrenObj_int(Object obj) {
    }

    /**
     * getAttributesArray_int (internal use).
     * @return attribute xpath2DM nodes
     */
    protected final Item[] getAttributesArray_int() {
        return attributesArray;
    }

    /**
     * setAttributesArray_int (internal use).
     * @param attrs attribute xpath2DM nodes
     */
    protected final void setAttributesArray_int(Item[] attrs) {
        this.attributesArray = attrs;
    }

    /**
     * getStringValue
     * @return String value
     */
    public String getStringValue() {
        // Concatenates the string values of all children in order, skipping null ones. A
        // StringBuffer is made only when a second non-null value appears, so a single child's
        // string is returned as is. For children a, null, b the result is ab; with no children,
        // the non-null form of null is returned.
        StringBuffer buf = null;
        String ret = null;

        SafeItemIterator children = getChildren();
        Item item;
        while ((item = children.next()) != null) {
            String child = item.getStringValue();
            if (child != null) {
                if (ret == null) {
                    ret = child;
                } else {
                    if (buf == null) {
                        buf = new StringBuffer();
                        buf.append(ret);
                    }
                    buf.append(child);
                }
            }
        }
        if (buf != null) {
            return buf.toString();
        } else {
            return Utils.getNonNullString(ret);
        }
    }

    /**
     * @return the children of itself.
     */
    public final Item[] getChildren_int() {
        // Converts the stored form, a single item or an array, to an array, so a single child
        // becomes a one-element array.
        return XPath2Utils.toItems(childrenObj());
    }

    /**
     * @return the children of itself.
     */
    private synchronized Object childrenObj() {
        // Uses the stored children when present. Otherwise it builds them and stores them only
        // when the manager keeps child text or the node reports element children, so
        // simple-content nodes without that setting rebuild on every call. The method is
        // synchronized on the node, so the check and the store happen together.
        if (getChildrenObj_int() != null) {
            return getChildrenObj_int();
        } else {
            //build
            Object children = buildChildren();
            // keep the built children only if configured or if they are element children
            if (getXPath2DataModelManager().isKeepChildTextEnabled() || hasElementChild()) {
                setChildrenObj_int(children);
            }
            return children;
        }
    }

    /*
     * element as String content
     * @return true if Element is String content
     */
    private boolean isTextContent() {
        // element node
        if (getType() == Node.ELEMENT) {
            SchemaCorpus corpus = getSchemaCorpus();
            int elemNode = getSchemaNode();
            if (corpus != null && elemNode != -1) {
                // 1: simple content
                return corpus.getContentClassOfElem(elemNode) == 1;
            }
        }
        // Non-element nodes, and elements whose declaration cannot be found, fall through to
        // false.
        return false;
    }

    /**
     * @return build children nodes
     */
    private Object buildChildren() {
        // Each child of this class gets its position in this array as its index, which
        // getFollowingSibling and getFollowingSiblings rely on. Children of other classes get no
        // index.
        Item[] children = XPath2Utils.toItems(createChildren());
        int size = children.length;
        for(int i=0; i < size; i++) {
            Item child = children[i];
            if (child instanceof XPath2InstanceNodeBase) {
                ((XPath2InstanceNodeBase)child).setIndex(i);
            }
        }
        // A single child is kept bare rather than in a one-element array, and getChildren_int
        // turns it back into an array through XPath2Utils.toItems.
        if (children.length == 1) {
            return children[0];
        }
        return children;
    }

    /**
     * @return the attributes of itself.
     */
    public final synchronized Item[] getAttributes_int() {
        // Follows the same build-on-demand pattern as the children, governed by
        // isKeepAttributeEnabled. With that setting off, createAttributes runs on every call.
        if (getAttributesArray_int() != null) {
            return getAttributesArray_int();
        } else {
            //build
            Item[] attrs = XPath2Utils.toItems(createAttributes());
            if (getXPath2DataModelManager().isKeepAttributeEnabled()) {
                setAttributesArray_int(attrs);
            }
            return attrs;
        }
    }

    /**
     * Position among the parent's built children. It is -1 until the parent builds its children,
     * and it stays -1 for a node with no parent.
     */
    private int index = -1;

    /**
     * @return node index (internal use)
     */
    public final int getIndex() {
        return index;
    }

    /**
     * set node index (internal use)
     * @param index node index
     */
    private void setIndex(int index) {
        this.index = index;
    }

    /**
     * Works only when the parent is of this class and the index is known. Otherwise it falls back
     * to the inherited traversal.
     */
    public final SafeItemIterator getFollowingSiblings() {
        Node rawParent = getParent();
        if (rawParent instanceof XPath2InstanceNodeBase) {
            XPath2InstanceNodeBase parent = (XPath2InstanceNodeBase)rawParent;
            final Item[] children = parent.getChildren_int();
            final int index = getIndex();
            if (index >= 0) { // can count index
                return new SafeItemIterator() {
                    private final XPath2InstanceNodeBase owner = XPath2InstanceNodeBase.this;
                    private final int startIndex = index;
                    private final Item[] siblings = children;
                    // Starts just after this node, and next returns null once past the last
                    // sibling. For index 1 of 4 children it yields positions 2 and 3, then null.
                    int position = startIndex + 1;

                    public Item next() {
                        return (position < siblings.length) ? (siblings[position ++]) : null;
                    }
                };
            }
        }
        return super.getFollowingSiblings();
    }

    public Node getFollowingSibling() {
        Node rawParent = getParent();
        if (rawParent instanceof XPath2InstanceNodeBase) {
            XPath2InstanceNodeBase parent = (XPath2InstanceNodeBase)rawParent;
            final Item[] children = parent.getChildren_int();
            int index = getIndex();
            if (index >= 0) { // can count index
                int followingIndex = index + 1;
                // For index 2 among 3 children, the following index 3 is out of range and null is
                // returned. Otherwise the item is turned into a node by XPath2Utils.getXPath2Node.
                return (followingIndex < children.length) ? XPath2Utils.getXPath2Node(children[followingIndex]) : null;
            }
        }
        return super.getFollowingSibling();
    }
}
