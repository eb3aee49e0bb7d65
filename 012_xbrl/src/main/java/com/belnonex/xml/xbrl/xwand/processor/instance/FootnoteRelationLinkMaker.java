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
 * This class extends <code>InstanceRelationLinkMaker</code> and 
 * makes XML cache of footnote relation link.<br>
 * This class does NOT verify that concepts that linked as arc 
 * are in instance.
 * */
public final class FootnoteRelationLinkMaker 
		extends InstanceRelationLinkMaker {

	/**
	 * Constructor.
	 * @param docBuilder Instance of 
	 * <code>{@link javax.xml.parsers.DocumentBuilder}</code>.
	 * @param transformer Instance of 
	 * <code>{@link javax.xml.transform.Transformer}</code>.
	 * @param errorHandler Instance of 
	 * <code>{@link XBRLErrorHandler}</code>.
	 * @param resolver Instance of 
	 * <code>{@link XBRLEntityResolver}</code>.
	 */
	public FootnoteRelationLinkMaker(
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
	 * Returns footnote link's link type.
	 * @return 6.
	 */
	protected short getLinkType() {
		// This must equal the link type used by FootnoteLinkMakerSax. It is also the type that
		// isIgnorableArc checks arcroles against.
		return 6;
	}
	
	/**
	 * Returns footnote relation links.
	 * @param inst Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.instance.Instance}</code>.
	 * @return <code>{@link LinkList}</code> of the root footnote relation 
	 * links of the given instance.
	 */
	protected LinkList getRootRelationLinks(Instance inst) {
		// Only the instance's footnote relation roots are returned. Other relation kinds in the
		// same instance are not seen by this maker.
		return inst.getRootFootnoteRelationLinks();
	}
	
	/**
	 * Returns array of footnote arcrole types by the given 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.instance.Instance}</code>.
	 * @param inst Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.instance.Instance}</code>.
	 * @return Array of arcrole types used on footnoteArc in the taxonomy 
	 * set of the given instance.
	 */
	protected ArcroleType[] getArcroleTypes(Instance inst) {
		// The cast requires the instance's taxonomy set to be a TaxonomySetImpl. Any other
		// implementation throws ClassCastException.
		TaxonomySetImpl set = (TaxonomySetImpl) inst.getTaxonomySet();
		// The key has the form {namespace}localName. It must match exactly how usedOn values are
		// keyed in the taxonomy set, or no arcrole types are found.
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
		// When an arc is present, the result is decided solely by XBRLStringManager.isArcrole for
		// this link type. The superclass rule applies only when arc is null.
		return arc != null? XBRLStringManager.isArcrole(
				arc.getArcrole(), getLinkType()): super.isIgnorableArc(
				fromLoc, arc, toLoc);
	}
}
