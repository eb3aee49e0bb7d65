/*
 * Read-only user node view that keeps its own owner document. The DOM node, fragment identifier,
 * anchor type and toString text all come from the wrapped user node. Every setter throws
 * UnsupportedOperationException, so the pairing of owner document and wrapped node is fixed at
 * construction.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

public final class UserNodeWrapper implements UserNode, java.io.Serializable
{
    private XBRLDocument m_wrpXbrlDoc;
    private UserNode m_orgUserNode;

	private static final long serialVersionUID=-1002915369241892582L;

    /**
     * Neither argument is checked. getOwnerDocument returns wrpXbrlDoc as given, and a null
     * orgUserNode makes each delegating method throw NullPointerException.
     */
    public UserNodeWrapper(XBRLDocument wrpXbrlDoc, UserNode orgUserNode)
    {
    	this.m_wrpXbrlDoc = wrpXbrlDoc;
        this.m_orgUserNode = orgUserNode;
    }

    @Override
	public XBRLDocument getOwnerDocument()
    {
        return this.m_wrpXbrlDoc;
    }

    @Override
	public void setOwnerDocument(XBRLDocument xbrlDocument)
    {
        throw new UnsupportedOperationException();
    }

    @Override
	public org.w3c.dom.Node getNode()
    {
        return this.m_orgUserNode.getNode();
    }

    @Override
	public void setNode(org.w3c.dom.Node node)
    {
        throw new UnsupportedOperationException();
    }

    @Override
	public String getFragmentIdentifier()
    {
        return this.m_orgUserNode.getFragmentIdentifier();
    }

    @Override
	public void setFragmentIdentifier(String fragmentIdentifier)
    {
        throw new UnsupportedOperationException();
    }

    @Override
	public short getAnchorType()
    {
        return this.m_orgUserNode.getAnchorType();
    }

    @Override
	public String toString()
    {
        return this.m_orgUserNode.toString();
    }
}
