package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * This class extends <code>InstanceRelationLinkMakerSax</code> and 
 * makes XML cache of footnote relation link.<br>
 * This class does NOT verify that concepts that linked as arc 
 * are in instance.
 * */
public final class FootnoteRelationLinkMakerSax 
		extends InstanceRelationLinkMakerSax {

	/**
	 * Constructor.
	 * @param docBuilder DocumentBuilder instance.
	 * @param transformer Transformer instance.
	 * @param errorHandler XBRLErrorHandler instance.
	 * @param resolver XBRLEntityResolver instance.
	 */
	public FootnoteRelationLinkMakerSax(
			DocumentBuilder docBuilder, 
			Transformer transformer, 
			XBRLErrorHandler errorHandler, 
			XBRLEntityResolver resolver) {
		super(docBuilder, transformer, errorHandler, resolver);
	}

	protected String getLocatorName(Locator arg) {
		return "loc";
	}

	protected String getArcName(Arc arg) {
		return "footnoteArc";
	}

	protected String getXLinkDeclName(XLinkDecl arg) {
		return "footnoteLink";
	}
	
	/**
	 * Get concrete type of link -- footnote link's.
	 * @return 6.
	 */
	protected short getLinkType() {
		// This must equal the link type used by FootnoteLinkMakerSax and
		// FootnoteRelationLinkMaker. isIgnorableArc passes it to isArcrole.
		return 6;
	}
	
	/**
	 * Get footnote relation link.
	 * @param inst Instance of XBRLDocument that descends 
	 * from <code>Instance</code>.
	 * @return Root footnote relation links.
	 */
	protected LinkList getRootRelationLinks(Instance inst) {
		// Only footnote relation roots of the instance are emitted by this maker.
		return inst.getRootFootnoteRelationLinks();
	}
	
	/**
	 * Get array of footnote arcrole types by the given document instance.
	 * @param inst Instance of XBRLDocument that descends 
	 * from <code>Instance</code>.
	 * @return Array of arcrole types used on footnoteArc in the taxonomy 
	 * set of the given instance.
	 */
	protected ArcroleType[] getArcroleTypes(Instance inst) {
		// The cast requires the instance's taxonomy set to be a TaxonomySetImpl. Any other
		// implementation throws ClassCastException.
		TaxonomySetImpl set = (TaxonomySetImpl) inst.getTaxonomySet();
		// The key has the form {namespace}localName and must match the way usedOn values are keyed
		// in the taxonomy set.
		return set.getArcroleTypeByUsedOn(
				"{http://www.xbrl.org/2003/linkbase}footnoteArc");
	}
		
	/**
	 * Does nothing; linked elements of footnote arcs are not checked.
	 * @param doc Instance of XBRLDocument.
	 * @param anchorFrom Instance of Anchor.
	 * @param anchorTo Instance of Anchor.
	 * @param from Instance of Locator corresponds to 
	 * the given parameter "anchorFrom".
	 * @param to Instance of Locator corresponds to 
	 * the given parameter "anchorTo".
	 * @param arc Instance of Arc that has "from" and "to" declaration.
	 * @throws XBRLProcessorException Never thrown.
	 */
	protected void checkLinkedElements(
			XBRLDocument doc, 
			Anchor anchorFrom, 
			Anchor anchorTo, 
			Locator from, 
			Locator to, 
			Arc arc) throws XBRLProcessorException {
	}
	
	protected boolean isIgnorableArc(Locator fromLoc, Arc arc, Locator toLoc) {
		// When an arc is present, ignorability is exactly XBRLStringManager.isArcrole for this
		// link type. The superclass rule is consulted only for a null arc.
		return arc != null? XBRLStringManager.isArcrole(
				arc.getArcrole(), getLinkType()): super.isIgnorableArc(
				fromLoc, arc, toLoc);
	}
}
