/*
 * Wraps a ResourceAnchor so that resource data, anchor type and registration state are read from
 * the original, while the definition locator and the list of owning relation links are held by the
 * wrapper itself. The locator can be replaced after construction and also decides the owner
 * document. Relation links start empty and are kept apart from the original's list, which is only
 * read once to size the wrapper's list.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.ResourceAnchorInt;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkListImpl;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * ResourceAnchor をラップするクラス
 */
public final class ResourceAnchorWrapper implements ResourceAnchorInt, Serializable
{
	private static final long serialVersionUID = -3268039896282890168L;

	/**
	 * Shared by all instances and returned until the first link is added, so no list is allocated
	 * for anchors that never get relation links.
	 */
	private static final LinkList EMPTY_LINK_LIST = new EmptyLinkListImpl();

    private Locator m_wrpDefLoc;
    private ResourceAnchor m_orgResourceAnchor;
    private LinkListImpl m_wrpRelLinkList;

    public ResourceAnchorWrapper(Locator wrpDefLoc, ResourceAnchor orgResourceAnchor)
    {
        this.m_wrpDefLoc = wrpDefLoc;
        this.m_orgResourceAnchor = orgResourceAnchor;
    }

    public void setDefinitionLocator(Locator locator)
    {
    	m_wrpDefLoc = locator;
    }

    public Locator getDefinitionLocator()
    {
        return m_wrpDefLoc;
    }

    public boolean isDefinitionLocatorRegistered()
    {
        return m_orgResourceAnchor.isDefinitionLocatorRegistered();
    }

    public XBRLDocument getOwnerDocument()
    {
        // Derived from the wrapper's locator, so it changes when setDefinitionLocator replaces it;
        // a null locator makes this throw NullPointerException.
        return m_wrpDefLoc.getOwnerDocument();
    }

    public Resource getResource()
    {
        return m_orgResourceAnchor.getResource();
    }

    public Element getResourceAsElement()
    {
        return m_orgResourceAnchor.getResourceAsElement();
    }

    public Element getResourceAsElement(boolean cloneDetach)
    {
        return m_orgResourceAnchor.getResourceAsElement(cloneDetach);
    }

    public void setResource(Resource resource)
    {
        throw new UnsupportedOperationException();
    }

    public short getAnchorType()
    {
        return m_orgResourceAnchor.getAnchorType();
    }

    public synchronized LinkList getOwnerRelationLinks()
    {
    	if(m_wrpRelLinkList == null)
    	{
    		return EMPTY_LINK_LIST;
    	}
        // After creation the internal list itself is returned, not a copy, so later add and remove
        // calls show through it.
        return m_wrpRelLinkList;
    }

    public synchronized void addOwnerRelationLink(RelationLink link)
    {
    	if(m_wrpRelLinkList == null)
    	{
    		// 初期容量はラップ元の関連Link数に合わせる
    		m_wrpRelLinkList = new LinkListImpl(((ResourceAnchorInt) m_orgResourceAnchor).getOwnerRelationLinks().size());
    	}
        m_wrpRelLinkList.add(link);
    }

    public synchronized boolean removeOwnerRelationLink(RelationLink link)
    {
    	if(m_wrpRelLinkList == null)
    	{
    		// Nothing was ever added, so there is nothing to remove.
    		return false;
    	}
        return m_wrpRelLinkList.remove(link);
    }

    public String toString()
    {
        return m_orgResourceAnchor.toString();
    }
}
