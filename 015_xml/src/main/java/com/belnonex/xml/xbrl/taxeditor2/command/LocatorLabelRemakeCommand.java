/*
 * Builds a composite command that regenerates labels for both the source and destination locators
 * of each link in a document and adds a LocatorLabelEditCommand for each label that changes. The
 * constructor does all the scanning: per declaration it walks the link information list, applies
 * the same locator-type filter as the ID remake command and computes labels with
 * LinkbaseUtils.createLocatorLabel. The labels themselves change only when the sequence runs.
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
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;

import java.util.HashSet;
import java.util.Set;

/**************************************************

概要 : 
	ロケータのラベルを作り直すコマンド。

***************************************************/
public class LocatorLabelRemakeCommand extends ExtendedSequenceCommand {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Passed as linkType to skip the filter on locator type.
	 */
	public static final short LINK_TYPE_ALL = -1;
	
	private XBRLDocumentInt document;
	
	public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver) {
		this(owner, model, resolver, LINK_TYPE_ALL);
	}
	
	public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver, short linkType) {
		this(owner, model, resolver, linkType, true);
	}
	
	public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel model,
			DefaultValueResolver resolver, short linkType, boolean canCreateNewLocator) {
		super(owner, MessageCreator.createMessage("taxeditor.command.remakeLocatorLabel"));
		this.document = (XBRLDocumentInt) model.getDocument();
		
		XLinkDeclList decls = document.getXLinkDecls();
		// Shared by all declarations, whereas existingLabelSet and locsVisited restart for each
		// declaration.
		LinkbaseUtils.LabelToLocatorSetMap newLabels = new LinkbaseUtils.LabelToLocatorSetMap();
		
		for (int i = 0, n = decls.size(); i < n; ++i) {
			XLinkDecl decl = decls.get(i);
			LinkInformationList infFromLoc = decl.getLinkInformationList();
			Set existingLabelSet = new HashSet();
			// Holds source and destination locators alike, so a locator met first as a source is
			// not relabeled again when it appears as a destination later in the same declaration.
			Set locsVisited = new HashSet();
			
			for (int k = 0, m = infFromLoc.size(); k < m; ++k) {
				LinkInformation inf = infFromLoc.get(k);
				Locator srcLocFromLoc = inf.getSrcLocator();
				Locator destLocFromLoc = inf.getDestLocator();
				
				short locType = srcLocFromLoc.getLocatorType();
				
				// Type 0 passes only if canCreateNewLocator is set; linkType must be LINK_TYPE_ALL
				// or equal the source locator's type.
				if ((locType != 0 || canCreateNewLocator)
						&& (linkType == LINK_TYPE_ALL || locType == linkType)) {
					
					Anchor srcAnchor = LinkbaseUtils.getSrcAnchor(inf);
					Anchor destAnchor = LinkbaseUtils.getDestAnchor(inf);
					Resource destRes = LinkbaseUtils.getDestResource(inf);
					String role = destLocFromLoc.getRole();
					LinkModel lmodel = inf.getOwnerLinkModel();
					
					if (!locsVisited.contains(srcLocFromLoc)) {
						String currentLabel = srcLocFromLoc.getLabel();
						String newLabel = null;
						// Without a source anchor no label is computed and, because of the null
						// check below, no edit is added for the source locator.
						if (srcAnchor != null) {
							newLabel = LinkbaseUtils.createLocatorLabel(
									locType, decl, srcLocFromLoc, srcAnchor, resolver, existingLabelSet, newLabels);
						}
						
						if (newLabel != null && !XWandUtils.s_equals2(newLabel, currentLabel)) {
							addCommand(new LocatorLabelEditCommand(owner, 
									new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(lmodel), inf, srcLocFromLoc), newLabel));
							if (newLabel != null) {
								existingLabelSet.add(newLabel);
							}
						}
						
						locsVisited.add(srcLocFromLoc);
					}
					
					if (!locsVisited.contains(destLocFromLoc)) {
						String currentLabel = destLocFromLoc.getLabel();
						String newLabel = null;
						// The destination anchor is tried first; failing that, the source anchor
						// with the destination resource and role is used. If neither applies,
						// newLabel stays null.
						if (destAnchor != null) {
							newLabel = LinkbaseUtils.createLocatorLabel(
									locType, decl, destLocFromLoc, destAnchor, resolver, existingLabelSet, newLabels);
						}
						else if (srcAnchor != null && destRes != null) {
							newLabel = LinkbaseUtils.createLocatorLabel(
									locType, decl, destLocFromLoc, srcAnchor, destRes, role, resolver, existingLabelSet, newLabels);
						}
						
						// This branch has no null guard, so a null newLabel is added as an edit
						// whenever s_equals2 reports it differs from the current label.
						if (!XWandUtils.s_equals2(newLabel, currentLabel)) {
							addCommand(new LocatorLabelEditCommand(owner, 
									new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(lmodel), inf, destLocFromLoc), newLabel));
							if (newLabel != null) {
								// The label joins existingLabelSet for the createLocatorLabel
								// calls that follow in this declaration.
								existingLabelSet.add(newLabel);
							}
						}
						
						locsVisited.add(destLocFromLoc);
					}
				}
			}
			
		}
	}
}
