package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Validator for the EDGAR Filer Manual rules.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator
{
	/** Holds the standard arc roles */
	private static final HashSet standardArcroleBag;
	/** Holds the standard reference roles */
	private static final HashSet standardReferenceRoleBag;
	/** Holds the standard label roles */
	private static final HashSet standardLabelRoleBag;
	
	/* temporary buffers of variables for analysis */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	
	/** The EDGAR Manual validator using XML DOM */
	private EDGARManualDOMValidator domValidator;

	/**
	 * Each boolean enables one EDGAR rule, and a disabled rule is never reported. Every XLink
	 * declaration of the document is walked, along with its linked and isolated resources. The
	 * method returns false once any failure is found, and keeps going so that every error is
	 * reported.
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument xbrlDoc, boolean rule6_9_4, boolean rule6_9_5, boolean rule6_9_6, boolean rule6_9_9, boolean rule6_12_1_1, boolean rule6_14_1, boolean rule6_14_2, boolean rule6_16_1) {
		boolean result = true;
		XLinkDeclList xlDecls = xbrlDoc.getXLinkDecls();
		int m = xlDecls.size();
		for (int i = 0; i < m; i++) {
			XLinkDecl xlDecl = xlDecls.get(i);
			if (rule6_9_4) {
				if (!xlDecl.isRoleSpecified()) {
					result = false;
					Object[] errSrc = new XLinkDecl[]{
												xlDecl
											};
					reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
								MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
				}
			}
			LinkInformationList linkInfoList = xlDecl.getLinkInformationList();
			int n = linkInfoList.size();
			for (int j = 0; j < n; j++) {
				LinkInformation linkInfo = linkInfoList.get(j);
				Locator loc = linkInfo.getDestLocator();
				if (loc instanceof LabelLocator) {
					String label = null;
					// Only a null role counts as missing under 6.9.4. Any non-null role goes on to
					// the 6.9.5 standard-definition check instead.
					if ((label = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						// The role lookup runs before the flag test, so it runs even when 6.9.5 is
						// disabled.
						if (!checkRoleDefinitionInStandardForLabelResource(ts, label) && rule6_9_5) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{label, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				if (loc instanceof ReferenceLocator) {
					String referencerole = null;
					if ((referencerole = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, referencerole) && rule6_9_5) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{referencerole, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				// The arcrole and priority checks apply to every arc, whatever its arc type. Order
				// and weight are checked by arc kind further down.
				Arc arc = linkInfo.getArc();
				if (rule6_9_6) {
					if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
						result = false;
						Object[] errSrc = new LinkModel[]{
													linkInfo.getOwnerLinkModel()
												};
						reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
									MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
					}
				}
				if (rule6_9_9) {
					int pri = arc.getPriority();
					// Priority 9 passes and 10 or more fails, matching the "strictly less than 10"
					// rule.
					if (pri >= 10) {
						result = false;
						Object[] errSrc = new LinkModel[]{
													linkInfo.getOwnerLinkModel()
												};
						reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
									MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(pri), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
					}
				}
				// Arc type 1 is reported as a presentation arc, 2 as a calculation arc and 3 as a
				// definition arc. Any other arc type without an order attribute reaches no case
				// and gets no report.
				if (!arc.isOrderSpecified()) {
					result = false;
					switch (arc.getArcType()) {
						case 1: {
							if (rule6_12_1_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.12.1", "The link:presentationArc element requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
						case 2: {
							if (rule6_14_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.14.1", "Element link:calculationArc requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
						case 3: {
							if (rule6_16_1) {
								result = false;
								Object[] errSrc = new LinkModel[]{
															linkInfo.getOwnerLinkModel()
														};
								reportError("6.16.1", "Element link:definitionArc requires an order attribute.",
											MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
							}
							break;
						}
					}
				}
				if (rule6_14_2) {
					// Only calculation arcs carry a weight, so other arc kinds skip 6.14.2.
					if (arc instanceof CalculationArc) {
						BigDecimal weight = ((CalculationArc)arc).getWeight();
						// compareTo is used rather than equals because BigDecimal equals also
						// compares scale: a weight written as "1.0" is not equal to "1" under
						// equals, but compareTo returns 0, so 1.0 and -1.00 pass and 0.5 or 2
						// fail.
						if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
							result = false;
							Object[] errSrc = new LinkModel[]{
														linkInfo.getOwnerLinkModel()
													};
							reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
										MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
			}
			// Isolated resources have no arc, so only their role rules apply. Each is checked only
			// when its anchor is a ResourceAnchor.
			IsolatedLinkInformationList isoLinkInfoList = xlDecl.getIsolatedLinkInformationList();
			int isoN = isoLinkInfoList.size();
			for (int j = 0; j < isoN; j++) {
				IsolatedLinkInformation isolinkInfo = isoLinkInfoList.get(j);
				Locator loc = isolinkInfo.getLocator();
				if (loc instanceof LabelLocator && isolinkInfo.getAnchor() instanceof ResourceAnchor) {
					String label = null;
					if ((label = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							// Isolated entries report the whole document as the error source,
							// where linked entries report the owning link model.
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForLabelResource(ts, label) && rule6_9_5) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{label, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
				if (loc instanceof ReferenceLocator && isolinkInfo.getAnchor() instanceof ResourceAnchor) {
					String reference = null;
					if ((reference = loc.getRole()) == null) {
						if (rule6_9_4) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
										MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), loc.getLabel()}), errSrc, 1);
						}
					}
					else {
						if (!checkRoleDefinitionInStandardForReferenceResource(ts, reference) && rule6_9_5) {
							result = false;
							Object[] errSrc = new XBRLDocument[]{
														xbrlDoc
													};
							reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{reference, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}), errSrc, 1);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * An arcrole counts as standard if it is in the fixed standard bag, or if at least one
	 * arcroleType declaring it is owned by a schema outside extensionSchemaList. An arcrole
	 * declared only in extension schemas, or declared nowhere, yields false. extensionSchemaList
	 * must be filled before this runs for any URI not in the bag.
	 */
	private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI) {
		boolean result = false;
		if (standardArcroleBag.contains(arcroleURI)) {
			return true;
		}
		ArcroleTypeList atypes = ts.getArcroleTypesByArcroleURI(arcroleURI);
		int m = atypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = atypes.get(i).getOwnerXMLSchema();
			// One non-extension declaration is enough, so the scan stops at the first hit.
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Label roles follow the same rule as arcroles, against the label role bag. Role types are
	 * looked up across the whole taxonomy set, and only declarations outside extension schemas
	 * count.
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI) {
		boolean result = false;
		if (standardLabelRoleBag.contains(roleURI)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleURI);
		int m = rtypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = rtypes.get(i).getOwnerXMLSchema();
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Reference roles follow the same rule as label roles, against the reference role bag.
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI) {
		boolean result = false;
		if (standardReferenceRoleBag.contains(roleURI)) {
			return true;
		}
		RoleTypeList rtypes = ts.getRoleTypesByRoleURI(roleURI);
		int m = rtypes.size();
		for (int i = 0; i < m; i++) {
			XMLSchema xs = rtypes.get(i).getOwnerXMLSchema();
			if (!extensionSchemaList.contains(xs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean checkEM_6_9_7(Instance instance) {
		boolean result = true;
		// Every extension linkbase list, including the unspecified one, must be non-null before
		// this runs. The order of addAll sets the order in which 6.9.7 errors are reported:
		// presentation, calculation, definition, label, reference, then unspecified.
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		int m = linkbaseList.size();
		for (int i = 0; i < m; i++) {
			Linkbase linkbase = (Linkbase)linkbaseList.get(i);
			// The DOM validator performs the namespace and local-name comparison across the
			// extended links of one linkbase. Each offending linkbase is reported once.
			if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
				// linkbase has more than one extended link element with different namespace or name.
				Object[] errSrc = new Object[]{
											linkbase
										};
				reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ",
							MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), errSrc, 1);
			}
		}
		return result;
	}

	/**
	 * Unlike the other checks, this passes no error source and uses level 3 rather than 1.
	 */
	private boolean checkEM_6_9_8(Instance instance) {
		// only a message is reported, so this check always passes
		reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
					MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
		return true;
	}
}
