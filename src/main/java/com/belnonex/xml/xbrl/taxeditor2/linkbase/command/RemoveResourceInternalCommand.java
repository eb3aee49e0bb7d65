/*
 * Removes one link information entry for a resource under an element declaration, and drops the
 * resource once nothing links to it. Execute detaches the entry from both the resource link and
 * the arc's owning XLinkDecl, and then removes the resource if its list is empty. Undo rebuilds in
 * the reverse order: resource, then decl in its document, then entry in the decl, then entry in
 * the link.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class RemoveResourceInternalCommand extends InternalCommandBase
{

	private ResourceLink m_link;
	private ElementDecl m_elemDecl;
	private Resource m_resource;
	private Resource m_nextSiblingRes;
	private LinkInformation m_linkInfo;

	public RemoveResourceInternalCommand(ResourceLink link, ElementDecl elemDecl, Resource res, LinkInformation linkInfo)
	{
		m_link = link;
		m_elemDecl = elemDecl;
		m_resource = res;
		m_linkInfo = linkInfo;
	}

	public void execute()
	{
		// With no link information given, only the cleanup below runs. It removes the resource
		// only when the link already holds no entries for it.
		if (m_linkInfo != null)
		{
			m_link.removeLinkInformation(m_elemDecl, m_resource, m_linkInfo);
			// xml docからも消す
			XLinkDecl decl = m_linkInfo.getArc().getOwnerXLinkDecl();
			// The entry is also taken off the owning XLinkDecl, so it disappears from the document
			// side as well as from the link's own index.
			decl.removeLinkInformation(m_linkInfo);
		}

		//  該当するLinkInformationがなくなったらResourceも削除
		if (m_link.getLinkInformationList(m_elemDecl, m_resource).size() == 0)
			m_link.removeResource(m_elemDecl, m_resource);

	}

	/**
	 * Each contains check skips a step whose target is already present, so undo only re-adds what
	 * is missing. The resource comes first so that the entries attached later have a resource to
	 * belong to.
	 */
	public void undo()
	{
		// LinkInformationだけがnullの場合もある
		if (! m_link.getResources(m_elemDecl).contains(m_resource))
			m_link.addResource(m_elemDecl, m_resource);

		if (m_linkInfo != null)
		{
			// 一旦ArcへLinkInformationをつける
			XLinkDecl decl = m_linkInfo.getArc().getOwnerXLinkDecl();
			// The decl's owner document is read from the decl itself, so it still works after the
			// decl was dropped from that document.
			XBRLDocument ownerDocument = decl.getOwnerDocument();

			// XLinkDeclが削除されていた場合にはXBRLDocへ追加する(ArcからLinkInformationが削除されていた場合)
			if (! ownerDocument.getXLinkDecls().contains(decl))
				ownerDocument.addXLinkDecl(decl);

			if (! decl.getLinkInformationList().contains(m_linkInfo))
				decl.addLinkInformation(m_linkInfo);

			// Unlike the two steps above, this add to the resource link runs without a contains
			// check.
			m_link.addLinkInformation(m_elemDecl, m_resource, m_linkInfo);
		}

	}

}
