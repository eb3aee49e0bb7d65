package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xlink.dataset.LocatorList;
import com.belnonex.xml.xlink.dataset.TitleList;
import com.belnonex.xml.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Declaration object for one link definition node. Its identity is the node it wraps.
 */
public final class XLinkDeclarationImpl
    implements XLinkDeclaration
{
    static private final String STR_EMPTY = "";
    
    Node                definition;
    XLinkDataSetImpl    xlinkDataSet;
    short               type;
    String              role;
    String              title;
    TitleListImpl       titleList;
    ArcHashtableImpl    arcs;
    LocatorListImpl     locators;

    private XLinkDeclarationImpl()
    {
    }

    XLinkDeclarationImpl(XLinkDataSetImpl dataSet, Node def, short type,
                            String role, String title)
    {
        xlinkDataSet    = dataSet;
        definition      = def;
        this.type       = type;
        this.role       = role;
        this.title      = title;
        arcs = new ArcHashtableImpl();
        locators   = new LocatorListImpl();
        titleList  = new TitleListImpl();
    }

    /**
     * Returns the DataSet which has this XLinkDeclaration.
     */
    public XLinkDataSet getXLinkDataSet()
    {
        return xlinkDataSet;
    }

    /**
     * Returns the Node specifying this XLinkDeclaration.
     */
    public Node getDefinition()
    {
        return definition;
    }

    /**
     * Returns the Link type of this agent object.
     */
    public short getType()
    {
        return type;
    }

    /**
     * Returns the role of the XLink.
     */
    public String getRole()
    {
        return role;
    }

    /**
     * Returns the title attached to this link.
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Returns the list of the titles children.
     */
    public TitleList getTitleList()
    {
        return titleList;
    }

    /**
     * Returns the list of the arcs children.
     */
    public ArcHashtable getArcs()
    {
        return arcs;
    }

    /**
     * Returns the list of the locators children.
     */
    public LocatorList getLocators()
    {
        return locators;
    }

    /**
     * Returns the system id of the entity whose reference encloses the
     * definition node, or "" if there is none.
     */
    public String getEntityURI()
    {
        // Walks up from the definition through its ancestors and stops at the first entity
        // reference found. Its system id is looked up by name in the owner document's doctype.
        for(Node n = definition; null != n; n = n.getParentNode())
        {
            //  実体参照
            if(Node.ENTITY_REFERENCE_NODE == n.getNodeType())
            {
                Document    doc;

                if(null != (doc = n.getOwnerDocument()))
                {
                    DocumentType    doctype = doc.getDoctype();

                    if(null != doctype)
                    {
                        NamedNodeMap    map = doctype.getEntities();

                        if(null != map)
                        {
                            return ((Entity)map.getNamedItem(
                                n.getNodeName())).getSystemId();
                        }
                    }
                }
            }
        }

        // Returned when no ancestor is an entity reference, or when the owner document, doctype or
        // entity map is missing.
        return STR_EMPTY;
    }

    /**
     * 本クラスが保持するノードのハッシュメソッドです。
     */
    public int hashCode()
    {
        // Hashes the wrapped node, to agree with equals, which compares nodes by identity.
        return definition.hashCode();
    }

    /**
     * 本クラスが保持するノードの比較メソッドです。
     */
    public boolean equals(Object obj)
    {
        // Two declarations are equal only when they wrap the very same node object, not merely
        // equal nodes.
        if(null == obj || ! (obj instanceof XLinkDeclaration))
            return false;
        else if(((XLinkDeclaration)obj).getDefinition() == definition)
            return true;
        else
            return false;
    }

    /**
     * Sets the definition member.
     */
    public void setDefinition(Node node)
    {
        definition = node;
    }
}
