package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.net.URI;

/**
 * accessor methods for nodes retrieved from SAX2 documents
 */
abstract class SaxNode implements Node {
    /**
     * Null for a node built without a parent.
     */
    SaxParentNode m_parent = null;
    SaxNode nextSibling = null;
    /**
     * Per-document number used in getGeneratedId.
     */
    int index = 0;
    /**
     * The document node of this node's tree; set from the parent.
     */
    DocumentRootNode documentRoot = null;
    /**
     * A node that stands for this one outside the tree (see bindContext and setRoot).
     */
    private Node nodeRef = null;

    SaxNode(int index) {
        this(index, null);
    }

    /**
     * startLine and startColumn are dropped; nodes keep no position of their own.
     */
    SaxNode(int index, int startLine, int startColumn, SaxParentNode parent) {
        this(index, parent);
    }

    SaxNode(int index, SaxParentNode parent) {
        this.index = index;
        this.m_parent = parent;
        nextSibling = null;
        if (parent != null) {
            documentRoot = parent.documentRoot;
        }
        // A node built with a parent is passed to the parent's appendChild during construction, so
        // callers do not add it again.
        if (parent != null) {
            m_parent.appendChild(this);
        }
    }

    /* Item interface methods */

    public final boolean isNode() {
        return true;
    }

    public abstract String getStringValue();

    /**
     * Returns an iterator over this node alone.
     */
    public final SafeItemIterator toItemIterator() {
        // Returns this node on the first call to next and null on every later call.
        return new SafeItemIterator() {
            boolean retrieved = false;
            public Item next() {
                if (!retrieved) {
                    retrieved = true;
                    return SaxNode.this;
                } else {
                    return null;
                }
            }
        };
    }

    /* Node interface methods */

    /**
     * Returns system identifier of the document of this node.
     */
    public String getSystemId() {
        return (getRoot()).getSystemId();
    }

    public String getPublicId() {
        return null;
    }

    /**
     * Returns line number of this node.
     */
    public int getLineNumber() {
        // Needs a parent; the line is the nearest ancestor's that overrides this.
        return (getParent()).getLineNumber();
    }

    /**
     * Returns column number of this node.
     */
    public int getColumnNumber() {
        return -1;
    }

    /**
     * Returns type of this node
     */
    public abstract byte getType();

    /** 
     * Returns name of this node.
     */
    public abstract Name getName();

    /** 
     * Returns typed value of this node.
     */
    public SafeItemIterator getTypedValue() {
        // Subclasses supply values through getTypedValues_int; null from there gives an empty
        // iterator.
        SaxValueList tv = getTypedValues_int();
        return tv!=null ? tv.iterator() : NullItemIterator.getInstance();
    }

    protected SaxValueList getTypedValues_int() {
        return null;
    }

    /**
     * Returns parent node of this node.
     */
    public final Node getParent() {
        // When the parent carries a node reference, that reference is returned in place of the
        // internal parent.
        return m_parent==null || (m_parent.getNodeRef_int()==null) ? 
            m_parent : (m_parent.getNodeRef_int());
    }

    /**
     * Returns children of this node, that is, the result is null set unless
     * this node is the document node or an element.
     */
    public abstract SafeItemIterator getChildren();

    /**
     * Returns the first child node of this document node or element; null for other nodes.
     */
    public Node getFirstChild() {
        return null;
    }

    /**
     * Returns true if this document node or element has at least one 
     * child element.
     */
    public boolean hasElementChild() {
        return false;
    }

    /**
     * Returns the following sibling nodes of this node.
     */
    public final SafeItemIterator getFollowingSiblings() {
        // Starts at the next sibling, so this node is not included.
        return new SaxChildIterator(nextSibling);
    }

    public final Node getFollowingSibling() {
        return nextSibling;
    }

    /**
     * Returns URI of element or attribute name.
     */
    public URI getURI() {
        return m_parent.getURI();
    }

    /**
     * Returns URI of document.
     * This method is not supported yet.
     */
    public URI getDocumentURI() {
        return null;
    }

    /**
     * Returns namespace declarations of this node.
     */
    public NamespacePrefixMap getNamespacePrefixMap() {
        // A node shares its parent's prefix map and needs a non-null parent.
        return m_parent.m_namespacePrefixMap;
    }

    /**
     * Sorts nodes in document order.
     */
    public int compareTo(Node node) {
        if (isSameAs(node)) {
            return 0;
        }

        Node root1 = this.getRoot();
        RootNode root2 = node.getRoot();
        // Same document: find each node's depth below the root.
        if (root1.isSameAs(root2)) {       /* Nodes in the same document tree. */
            int distance1 = 0;
            Node current = this;
            while (!(current.isSameAs(root1))) {        /* Root -> Node1 distance */
                current = current.getParent();
                distance1++;
            }
            int distance2 = 0;
            current = node;
            while (!(current.isSameAs(root2))) {    /* Root -> Node2 distance */
                current = current.getParent();
                distance2++;
            }

            Node p1 = this;
            Node p2 = node;
            // Lift the deeper node to the other's depth. If it lands on the other node, that node
            // is an ancestor and comes first. Example: a node at depth 3 against its grandparent
            // at depth 1 is lifted twice, matches, and 1 is returned.
            if (distance1 > distance2) {
                for (int i = 0; i < distance1 - distance2; i++) {
                    p1 = p1.getParent();
                }
                if (p1.isSameAs(p2)) {  /* Node1 follows Node2 */
                    return 1;
                }
            } else if (distance2 > distance1) {
                for (int i = 0; i < distance2 - distance1; i++) {
                    p2 = p2.getParent();
                }
                if (p2.isSameAs(p1)) {  /* Node1 precedes Node2 */
                    return -1;
                }
            }

            // p1 and p2 are now distinct and at equal depth; climb both until their parents
            // coincide, leaving them siblings under pp1.
            Node pp1 = p1.getParent();
            Node pp2 = p2.getParent();
            while (!(pp1.isSameAs(pp2))) {      /* Find parent of Node1,Node2 in common */
                p1 = pp1;
                p2 = pp2;
                pp1 = pp1.getParent();
                pp2 = pp2.getParent();
            }
            // Whichever sibling comes first among pp1's children decides the order.
            SafeItemIterator children = pp1.getChildren();
            int childNumber = 0;
            Node child;
            while ((child = (Node)children.next()) != null) {
                if (p1.isSameAs(child)) {
                    return -1;  /* Node1 precedes Node2 */
                } else if (p2.isSameAs(child)) {
                    return 1;   /* Node1 follows Node2 */
                }
                childNumber++;
            }
        }
        // Nodes in different documents are ordered by their roots.
        return getRoot_int().compareDocumentOrder(node.getRoot());
    }

    public boolean matchesId(String id) {
        return false;
    }

    public boolean isId() {
        return false;
    }

    public boolean isIdRefs() {
        return false;
    }

    /**
     * Returns attribute value of given QName.
     */
    public String getAttributeValue(Name name) {
        return null;
    }

    public Node getAttribute(Name name) {
        return null;
    }

    /**
     * Returns the attributes of this node
     */
    public SafeItemIterator getAttributes() {
        return new SaxChildIterator(null);
    }

    /**
     * Returns ID-value of node implicitly generated.
     */
    public String getGeneratedId() {
        // Example: index 42 in document 0 gives "N42"; in document 3 it gives "N3_42".
        int docId = getRoot_int().getDocumentIndex();
        return  docId == 0 ? "N" + String.valueOf(index)
                            : "N" + String.valueOf(docId) + "_" + String.valueOf(index);
    }

    public String getUnparsedEntityURI(String name) {
        return getRoot_int().getUnparsedEntityURI(name);
    }

    public final RootNode getRoot() {
        DocumentRootNode root_int = getRoot_int();
        return root_int==null || (root_int.getNodeRef_int()==null) ? 
            root_int : ((RootNode)root_int.getNodeRef_int());
    }

    protected DocumentRootNode getRoot_int() {
        // Null for a node built without a document.
        return documentRoot;
    }

    public SchemaCorpus getSchemaCorpus() {
        return getRoot_int().getSchemaCorpus();
    }

    public int getSchemaNode() {
        return -1;
    }

    public int getSchemaTypeNode() {
        int ts = getSchemaNode();
        // -1 means no schema node; other kinds of schema node also give -1.
        if (ts != -1) {
            SchemaCorpus s = getRoot_int().getSchemaCorpus();
            switch (s.getNodeType(ts)) {
            case 513 :  /* element declaration */
                return s.getTypeOfElem(ts);
            case 514 :  /* attribute declaration */
                return s.getTypeOfAttr(ts);
            }
        }
        return -1;
    }

    public AtomicBooleanValue isNilled() {
        return null;
    }

    public boolean isSameAs(Node node) {
        return this==node;
    }

    protected NameTable getNameTable() {
        return getRoot_int().getNameTable();
    }

    protected Node getNodeRef_int() {
        return nodeRef;
    }

    /**
     * Binds this node (the root element of a fragment) to the node it was built for: the nodes
     * below it give that node as their parent.
     */
    void bindContext(Node node) {
        nodeRef = node;
    }

    /**
     * Sets the root that the nodes of this document give from getRoot.
     */
    void setRoot(Node root) {
        nodeRef = root;
    }

    protected int getTypeOfAttr(int sc) {
        // -1 is passed through without consulting the corpus.
        return sc!=-1 ? getSchemaCorpus().getTypeOfAttr(sc) : -1;
    }
}
