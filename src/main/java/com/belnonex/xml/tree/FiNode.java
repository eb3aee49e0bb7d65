/*
 * Supplies the default behaviour for the tree's node classes: a node with no children, no
 * attributes and no value, linked to an owner document and a parent. Subclasses override what
 * differs, such as names, values and child lists. Sibling lookups read the parent's child list at
 * the stored child index, so that index must match the node's real position. The DOM Level 3 part
 * adds structural equality, feature lookup and per-node user data.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

import java.util.Hashtable;

abstract class FiNode implements Node
{
    protected FiDocument        m_pdocumentOwner= null;
    protected FiParentNode      m_pnodeParent= null;
    /**
     * Position of this node in its parent's child list, read by getPreviousSibling and
     * getNextSibling.
     */
    protected int               m_nChildIndexNo= 0;
    protected boolean           m_bReadOnly = false;

    /**
     * One empty list shared by all childless nodes and returned by getChildNodes.
     */
    static FiNodeList   gl_nodelistNoChild= new FiNodeList();

    public FiNode() {
    }

    public String getNodeName() {
        return "";
    }

    public String  getNodeValue()
        throws DOMException
    {
        return null;
    }

    public void setNodeValue(String value)
        throws DOMException
    {
    }

    public short  getNodeType() {
        return 0;
    }

    public Node getParentNode() {
        return m_pnodeParent;
    }

    public NodeList getChildNodes() {
        return gl_nodelistNoChild;
    }

    public Node      getFirstChild() {
        return null;
    }

    public Node      getLastChild() {
        return null;
    }

    public Node      getPreviousSibling() {
        if (this.getParentNode() == null) return null;
        // A node without a parent, or at index 0, has no previous sibling; otherwise the parent's
        // entry one before this index is returned.
        if (m_nChildIndexNo == 0) return null;
        return (m_pnodeParent.getChildNodes()).item(m_nChildIndexNo -1);
    }

    public Node      getNextSibling() {
        if (this.getParentNode() == null) return null;
        int     nLen= (m_pnodeParent.getChildNodes()).getLength();
        // The last child, at index length minus one, has no next sibling; with three children,
        // index 2 returns null.
        if (m_nChildIndexNo >= nLen -1) return null;
        return (m_pnodeParent.getChildNodes()).item(m_nChildIndexNo +1);
    }

    public NamedNodeMap getAttributes() {
        return null;
    }

    public Document  getOwnerDocument() {
        return m_pdocumentOwner;
    }

    /**
     * A leaf takes no children: a read-only node throws NO_MODIFICATION_ALLOWED_ERR and any other
     * throws HIERARCHY_REQUEST_ERR, while removeChild throws NOT_FOUND_ERR because there is no
     * child to remove.
     */
    public Node insertBefore(Node newChild, Node refChild)
        throws DOMException
    {
        if (m_bReadOnly) {
            throwExceptionNoModificationAllowed();
        }
        else {
            throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
        }
        return null;
    }

    public Node replaceChild(Node newChild, Node oldChild)
        throws DOMException
    {
        if (m_bReadOnly) {
            throwExceptionNoModificationAllowed();
        }
        else {
            throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
        }
        return null;
    }

    public Node removeChild(Node oldChild)
        throws DOMException
    {
        if (m_bReadOnly) {
            throwExceptionNoModificationAllowed();
        }
        else {
            throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
        }
        return null;
    }

    public Node appendChild(Node newChild)
        throws DOMException
    {
        if (m_bReadOnly) {
            throwExceptionNoModificationAllowed();
        }
        else {
            throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
        }
        return null;
    }

    public boolean hasChildNodes() {
        return false;
    }

    protected final void setParentNode(Node pParent) {
        m_pnodeParent= (FiParentNode)pParent;
    }

    protected final void setOwnerDocument(FiDocument pDoc) {
        m_pdocumentOwner= pDoc;
    }

    /**
     * Ignored here; FiEntity and FiEntityReference override it to store their name.
     */
    protected void setNodeName(String dstrNodeName) {
    }

    public boolean isSupported(String feature,
                               String version)
    {
        // Feature names match regardless of case; XML and Core accept a null or empty version, 1.0
        // or 2.0, while Traversal accepts a null or empty version or 2.0.
        if (("XML".equalsIgnoreCase(feature) || "Core".equalsIgnoreCase(feature)) && ((version == null) || (version.length() == 0) || version.equals("1.0") || version.equals("2.0")))
        {
            return true;
        }
        else if (("Traversal".equalsIgnoreCase(feature)) && ((version == null) || (version.length() == 0) || version.equals("2.0")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getNamespaceURI()
    {
        return null;
    }

    public String getPrefix()
    {
        return null;
    }

    /**
     * The base class refuses every prefix with NAMESPACE_ERR.
     */
    public void setPrefix(String prefix)
    {
        throw new FiDOMException(FiDOMException.NAMESPACE_ERR );
    }

    public String getLocalName()
    {
        return null;
    }

    protected final void throwExceptionNoModificationAllowed()
        throws DOMException
    {
        throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
    }

    public Node cloneNode(boolean deep)
    {
        return null;
    }

    protected void setReadOnly()
    {
        m_bReadOnly = true;
    }

    protected void setOwnerDocumentUnderSubTree(FiDocument pOwner)
    {
        m_pdocumentOwner = pOwner;
    }

    public void normalize()
    {
    }

    public boolean hasAttributes()
    {
        return false;
    }

    /**
     * Returns the node value, which is null in this base class.
     */
    public String getTextContent() {
        return getNodeValue();
    }

    /**
     * Climbs from this node through its ancestors, looking only at elements: a matching element
     * prefix yields that element's namespace URI, otherwise an attribute with a namespace named
     * "xmlns:" plus the prefix yields its value. A null prefix, or no match up to the root, gives
     * null.
     */
    public String lookupNamespaceURI(String prefix)
    {
        if (prefix == null) return null;

        String dstrNamesapce = null;
        FiNode pNodeLoop = this;
        String  dstrSelecter = "xmlns:" + prefix;

        for (; pNodeLoop != null; pNodeLoop = pNodeLoop.m_pnodeParent )
        {
            if (pNodeLoop.getNodeType() == Node.ELEMENT_NODE)
            {
                FiElement element = (FiElement)pNodeLoop;
                if (prefix.equals(element.getPrefix()) == true )
                    return element.getNamespaceURI();

                FiNodeList  pAttributes = element.m_pnnmapAttributes;
                if (pAttributes != null)
                {
                    for (int nIndex = 0; nIndex < pAttributes.m_nNextIndex; nIndex ++)
                    {
                        Node lookupAttirbute = pAttributes.m_pNodeList[nIndex];
                        if ((lookupAttirbute.getNamespaceURI() != null) &&
                            (lookupAttirbute.getNodeName().equals(dstrSelecter) == true ))
                        {
                            return lookupAttirbute.getNodeValue();
                        }
                    }
                }
            }
        }
        return dstrNamesapce;
    }

    //
    //  DOM Level 3 methods
    //

    /** User data of this node, created on the first setUserData. */
    private Hashtable m_userData = null;

    public String getBaseURI()
    {
        return null;
    }

    public short compareDocumentPosition(Node other)
        throws DOMException
    {
        throw new FiDOMException(FiDOMException.NOT_SUPPORTED_ERR);
    }

    /**
     * A leaf node takes the text as its value; FiParentNode replaces its children instead.
     */
    public void setTextContent(String textContent)
        throws DOMException
    {
        setNodeValue(textContent);
    }

    public boolean isSameNode(Node other)
    {
        // Identity comparison, unlike isEqualNode.
        return this == other;
    }

    public String lookupPrefix(String namespaceURI)
    {
        return null;
    }

    public boolean isDefaultNamespace(String namespaceURI)
    {
        return false;
    }

    /**
     * Nodes are equal when type, names, value, attributes and children are equal.
     */
    public boolean isEqualNode(Node arg)
    {
        if (arg == this) return true;
        // Nodes of different types are never equal; after that the names, namespace, prefix and
        // value must all match, with two nulls counting as equal.
        if (arg == null || arg.getNodeType() != getNodeType()) return false;
        if (!equalString(getNodeName(), arg.getNodeName())
            || !equalString(getLocalName(), arg.getLocalName())
            || !equalString(getNamespaceURI(), arg.getNamespaceURI())
            || !equalString(getPrefix(), arg.getPrefix())
            || !equalString(getNodeValue(), arg.getNodeValue()))
            return false;
        NamedNodeMap attrs = getAttributes();
        NamedNodeMap argAttrs = arg.getAttributes();
        int nAttrs = (attrs == null) ? 0 : attrs.getLength();
        int nArgAttrs = (argAttrs == null) ? 0 : argAttrs.getLength();
        if (nAttrs != nArgAttrs) return false;
        // Attributes are matched by name, or by namespace and local name, rather than by position,
        // so two elements listing the same attributes in a different order are equal.
        for (int i = 0; i < nAttrs; i++) {
            Node attr = attrs.item(i);
            Node argAttr = (attr.getLocalName() == null)
                ? argAttrs.getNamedItem(attr.getNodeName())
                : argAttrs.getNamedItemNS(attr.getNamespaceURI(), attr.getLocalName());
            if (argAttr == null || !((FiNode)attr).isEqualNode(argAttr)) return false;
        }
        NodeList children = getChildNodes();
        NodeList argChildren = arg.getChildNodes();
        // Children must match pairwise and in order.
        if (children.getLength() != argChildren.getLength()) return false;
        for (int i = 0; i < children.getLength(); i++) {
            if (!children.item(i).isEqualNode(argChildren.item(i))) return false;
        }
        return true;
    }

    private static boolean equalString(String s1, String s2)
    {
        return (s1 == null) ? (s2 == null) : s1.equals(s2);
    }

    public Object getFeature(String feature, String version)
    {
        // A supported feature returns this node itself as the implementing object.
        return isSupported(feature, version) ? this : null;
    }

    /**
     * Null data removes the key and returns its old value; a first call with null data returns
     * null without creating the table. The handler argument is not kept, and Hashtable throws
     * NullPointerException for a null key.
     */
    public Object setUserData(String key, Object data, UserDataHandler handler)
    {
        if (m_userData == null) {
            if (data == null) return null;
            m_userData = new Hashtable();
        }
        return (data == null) ? m_userData.remove(key) : m_userData.put(key, data);
    }

    public Object getUserData(String key)
    {
        return (m_userData == null) ? null : m_userData.get(key);
    }

}
