/*
 * Builds one composite command that recomputes the IDs of destination locators across a document's
 * link declarations and adds a LocatorIdEditCommand for each one whose computed ID differs. All
 * scanning happens in the constructor: it walks every declaration and each link information in it,
 * filters by locator type, asks LinkbaseUtils for a fresh ID and adds the edit as a child. The
 * locators themselves are only changed when the sequence runs, so the IDs are computed from the
 * document as it stood when the command was built.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;

import java.util.HashSet;
import java.util.Set;

/**************************************************

概要 : 
	リソースリンク内のロケータの ID を作り直すコマンド。

***************************************************/
public class LocatorIdRemakeCommand extends ExtendedSequenceCommand {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Passed as linkType to turn off the type filter, so a locator of any type passes the linkType
	 * half of the check.
	 */
	public static final short LINK_TYPE_ALL = -1;
	
	private XBRLDocumentInt document;
	
	public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver) {
		this(owner, model, resolver, LINK_TYPE_ALL);
	}
	
	public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver, short linkType) {
		// Defaulting canCreateNewLocator to true lets type-0 locators through as well.
		this(owner, model, resolver, linkType, true);
	}
	
	public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver, short linkType, boolean canCreateNewLocator) {
		super(owner, MessageCreator.createMessage("taxeditor.command.remakeLocatorId"));
		this.document = (XBRLDocumentInt) model.getDocument();
		
		XLinkDeclList decls = document.getXLinkDecls();
		// newIds and map are shared across all declarations, so IDs chosen in one declaration are
		// passed into createLocatorId for the declarations after it.
		Set newIds = new HashSet();
		LinkbaseUtils.IdToObjectMap map = new LinkbaseUtils.IdToObjectMap();
		
		for (int i = 0, n = decls.size(); i < n; ++i) {
			XLinkDecl decl = decls.get(i);
			LinkInformationList infFromLoc = decl.getLinkInformationList();
			// Restarts for each declaration: a destination locator reached through several arcs of
			// the same declaration is handled only for its first arc.
			Set locs = new HashSet();
			
			for (int k = 0, m = infFromLoc.size(); k < m; ++k) {
				LinkInformation inf = infFromLoc.get(k);
				Locator srcLocFromLoc = inf.getSrcLocator();
				Locator destLocFromLoc = inf.getDestLocator();
				
				short locType = srcLocFromLoc.getLocatorType();
				
				// Type-0 locators pass only when canCreateNewLocator is true. E.g. linkType 2 with
				// canCreateNewLocator false keeps only type-2 locators; LINK_TYPE_ALL with false
				// keeps every type except 0.
				if ((locType != 0 || canCreateNewLocator)
						&& (linkType == LINK_TYPE_ALL || locType == linkType)) {
					
					Anchor srcAnchor = LinkbaseUtils.getSrcAnchor(inf);
					Resource destRes = LinkbaseUtils.getDestResource(inf);
					String role = destLocFromLoc.getRole();
					LinkModel lmodel = inf.getOwnerLinkModel();
					
					if (!locs.contains(destLocFromLoc)) {
						String currentId = destLocFromLoc.getId();
						String newId = null;
						// An ID is computed only when both the source anchor and the destination
						// resource are found; otherwise newId stays null and is compared as null
						// below.
						if (srcAnchor != null && destRes != null) {
							newId = LinkbaseUtils.createLocatorId(
									locType, decl, destLocFromLoc, srcAnchor, destRes, role, resolver, newIds, map);
						}
						
						// Edits are added only for links whose owner model is a resource link; a
						// non-null new ID then goes into newIds for later createLocatorId calls.
						if (!XWandUtils.s_equals2(newId, currentId) && isResourceLink(inf)) {
							addCommand(new LocatorIdEditCommand(owner, 
									new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(lmodel), inf, destLocFromLoc), newId));
							if (newId != null) {
								newIds.add(newId);
							}
						}
						
						locs.add(destLocFromLoc);
					}
				}
			}
			
		}
	}
	
	/**
	 * False for any link model that is not a ResourceLinkModel; otherwise LinkbaseUtils.isResource
	 * decides.
	 */
	private boolean isResourceLink(LinkInformation info) {
		LinkModel lmodel = info.getOwnerLinkModel();
		return lmodel instanceof ResourceLinkModel ? LinkbaseUtils.isResource((ResourceLinkModel) lmodel) : false;
	}
	

}
