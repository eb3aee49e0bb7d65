/*
 * Prunes a taxonomy set down to the link roles chosen in its option object. fragmentation() first
 * collects every element-declaration anchor reachable from the selected presentation, definition
 * and calculation roles into one shared set. It then deletes the relationships of every deselected
 * role, and finally deletes item and tuple concepts missing from that set, in schemas outside a
 * fixed untouchable namespace set. Progress percentages and information messages go to two
 * replaceable handlers, which by default print to standard output. The option must be configured
 * before fragmentation() runs, since every selection starts off.
 */
package com.belnonex.xml.xbrl.fragmentation;

import com.belnonex.xml.xbrl.fragmentation.util.ComplexContentList;
import com.belnonex.xml.xbrl.fragmentation.util.TaxonomyComponentUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashSet;
import java.util.Stack;

public class TaxonomyFragmentationSupport {
	/**
	 * Never null: both setters put a console default back in place when they are given null.
	 */
	private ProgressEventHandler progressHandler = new DefaultProgressEventHandler();
	private TaxonomyFragmentationSupportErrorMessageEventHandler errorHandler = new DefaultErrorHandler();
	private TaxonomyFragmentationSupportOption option;
	/**
	 * Builds a fresh option from the set, so every link role starts deselected until it is changed
	 * through getOpiton().
	 */
	public TaxonomyFragmentationSupport(TaxonomySet set) {
		option = new TaxonomyFragmentationSupportOption(set);
	}
	public TaxonomyFragmentationSupportOption getOpiton() {
		return option;
	}
	public ProgressEventHandler getProgressEventHanlder() {
		return progressHandler;
	}
	public void setProgressEventHanlder(ProgressEventHandler hanlder) {
		if (hanlder == null) {
			progressHandler = new DefaultProgressEventHandler();
		} else {
			progressHandler = hanlder;
		}
	}
	public TaxonomyFragmentationSupportErrorMessageEventHandler getErrorMessageEventHandler() {
		return errorHandler;
	}
	public void setTaxonomyFragmentationSupportErrorMessageEventHandler(TaxonomyFragmentationSupportErrorMessageEventHandler hanlder) {
		if (hanlder == null) {
			errorHandler = new DefaultErrorHandler();
		} else {
			errorHandler = hanlder;
		}
	}
	/**
	 * Link type codes follow the option class: 1 is presentation, 3 is definition and 2 is
	 * calculation. All three analyses run before any removal and share one anchor set, so a
	 * concept reachable in any selected role of any type is kept. Progress steps by 10 from 5 to
	 * 75, and removeConcepts then advances it further for each schema.
	 */
	public void fragmentation() {
		TaxonomySet ts = option.getTaxonomySet();
		String message = "";
		int progress = 0;
		progressHandler.process(0, "Sarted. Initializing");
		// Messages are wrapped in the exception type only to carry text to the handler; nothing is
		// thrown.
		errorHandler.information(new TaxonomyFragmentationSupportException("Processing Fragmentation ... Started. "));
		long startTime = System.currentTimeMillis();
		HashSet anchorSet = new HashSet();
		message = "Analyzing ComplexType Definitions";
		progress = 5;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		// Built before any deletion and passed to every deleteConcept call in removeConcepts.
		ComplexContentList complexTypeList = TaxonomyComponentUtils.createComplexContentList(ts);
		message = "Analyzing Presentation Link";
		progress =15;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		analyzeLinkroles((short) 1, anchorSet);
		message = "Analyzing Definition Link";
		progress =25;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		analyzeLinkroles((short) 3, anchorSet);
		message = "Analyzing Calculation Link";
		progress =35;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		analyzeLinkroles((short) 2, anchorSet);
		message = "Removing Relationships in Presentation Link";
		progress =45;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		removeRelationships((short) 1);
		message = "Removing Relationships in Definition Link";
		progress =55;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		removeRelationships((short) 3);
		message = "Removing Relationships in Calculation Link";
		progress =65;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		removeRelationships((short) 2);
		message = "Removing Concepts";
		progress =75;
		progressHandler.process(progress, message);
		errorHandler.information(new TaxonomyFragmentationSupportException(message));
		removeConcepts(anchorSet, complexTypeList);
		long processingTme = System.currentTimeMillis() - startTime;
		errorHandler.information(new TaxonomyFragmentationSupportException("Processing Fragmentation ... Done. Successfully. Total time [" + processingTme + "] msec."));
	}
	/**
	 * Walks every schema of the set and skips any namespace in the untouchable set entirely. If no
	 * role of any type was selected, the anchor set is empty and every item and tuple declaration
	 * in the remaining schemas is deleted.
	 */
	private void removeConcepts(HashSet anchorSet, ComplexContentList complexTypeList) {
		XBRLDocumentList xbrlDocmentList = option.getTaxonomySet().getAllSchemas();
		int expectedSize = xbrlDocmentList.size();
		for (int i = 0; i < xbrlDocmentList.size(); i++) {
			XMLSchema xsd = (XMLSchema) xbrlDocmentList.get(i);
			String uri = xsd.getTargetNamespace();
			if (!TaxonomyComponentUtils.unTouchableTaxonomyURISet.contains(uri)) {
				String message = "Removing Concepts ... : " + uri;
				// Integer arithmetic spreads the last quarter over the schema count: with 4
				// schemas, i = 2 gives 75 + 50/4 = 87, and the value stays below 100 inside the
				// loop.
				int progress = 75 + 25*i/expectedSize;
				progressHandler.process(progress, message);
				errorHandler.information(new TaxonomyFragmentationSupportException(message));
				ElementDeclList elementList = xsd.getElementDecls();
				// Iterating from the end keeps the unvisited indices valid in case a deletion
				// shrinks this list.
				for (int idx = elementList.size() - 1; idx >= 0; idx--) {
					ElementDecl elementDel = elementList.get(idx);
					if (!anchorSet.contains(elementDel)) {
						// Only item and tuple declarations are deleted; other element declarations
						// stay even when they are absent from the set.
						if (elementDel.isItemDecl() || elementDel.isTupleDecl()) {
							TaxonomyComponentUtils.deleteConcept(complexTypeList, elementDel);
						}
					}
				}
			}
		}
	}
	/**
	 * Deletes the extended links of every role not selected for this link type.
	 * setRootForEachExtendedLinkRole runs first, once per call, even when no role is deselected.
	 */
	private void removeRelationships(short linkType) {
		String[] uriArray = option.getDeSelectedLinkroles(linkType);
		TaxonomySet ts = option.getTaxonomySet();
		TaxonomyComponentUtils.setRootForEachExtendedLinkRole(linkType, ts);
		for (int i = 0; i < uriArray.length; i++) {
			String uri = uriArray[i];
			errorHandler.information(new TaxonomyFragmentationSupportException("Deleting Extended Link.  uri = " + uri));
			TaxonomyComponentUtils.deleteRelationLink(linkType, uri, ts);
		}
	}
	/**
	 * Starts a depth-first walk at each root relationship of every selected role of this link
	 * type, each walk with a new empty path stack, and adds the anchors it reaches to the shared
	 * set.
	 */
	private void analyzeLinkroles(short linkType, HashSet anchorSet) {
		String[] uriArray = option.getSelectedLinkroles(linkType);
		TaxonomySet ts = option.getTaxonomySet();
		for (int i = 0; i < uriArray.length; i++) {
			String uri = uriArray[i];
			LinkList rootLinks = ts.getRootRelationLinks(linkType, RelationLink.FILTER_DO_NOTHING, uri, null);
			for (int idx = 0; idx < rootLinks.size(); idx++) {
				collectAnchors((RelationLink) rootLinks.get(idx), uri, anchorSet, new Stack());
			}
		}
	}
	/**
	 * Records this link's anchor when it is an element declaration, then recurses into the child
	 * relationships resolved and ordered for the same role.
	 */
	private void collectAnchors(RelationLink aRelationLink, String linkRoleURI, HashSet set, Stack anchorStack) {
		Anchor anchor = aRelationLink.getAnchor();
		if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			if (!set.contains(anchor)) {
				set.add(anchor);
			}
		}
		// links on the current path are skipped to avoid endless recursion on cycles
		anchorStack.push(aRelationLink);
		LinkModelList modelList = aRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRoleURI, null);
		for (int i=0; i<modelList.size(); i++) {
			RelationLinkModel model = (RelationLinkModel) modelList.get(i);
			RelationLink link = model.getChildRelationLink();
			if (!anchorStack.contains(link)) {
				collectAnchors(link, linkRoleURI, set, anchorStack);
			}
		}
		// Popping after the children lets a link reached through another branch be walked again;
		// the set ensures such repeats add nothing.
		anchorStack.pop();
	}
	/**
	 * Fallback progress handler that prints each step to standard output.
	 */
	private class DefaultProgressEventHandler implements ProgressEventHandler {
		public void process(int progress, String message) {
			System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
		}
	}
	/**
	 * Fallback message handler that prints each severity with its own fixed-width tag to standard
	 * output.
	 */
	private class DefaultErrorHandler implements TaxonomyFragmentationSupportErrorMessageEventHandler {
		public void fatalError(TaxonomyFragmentationSupportException error) {
			System.out.println("[FATAL ERROR] " + error.getMessage());
		}
		public void error(TaxonomyFragmentationSupportException error) {
			System.out.println("[   ERROR   ] " + error.getMessage());
		}
		public void warning(TaxonomyFragmentationSupportException error) {
			System.out.println("[  WARNING  ] " + error.getMessage());
		}
		public void information(TaxonomyFragmentationSupportException error) {
			System.out.println("[INFORMATION] " + error.getMessage());
		}
	}
}
