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

public class EDGARManualValidatorV47 implements EDGARManualValidator {

	/**
	 * Role and arcrole URIs treated as standard without looking at any schema in the taxonomy set.
	 */
	private static final HashSet standardArcroleBag;
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;

	/**
	 * Linkbases and schemas of the extension part of the taxonomy. They are null until assigned,
	 * and the checks below require them to be set.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;

	private EDGARManualDOMValidator domValidator;

	/**
	 * Runs the enabled 6.9.x, 6.12.1, 6.14.x and 6.16.1 checks over every XLink declaration in one
	 * document. It keeps going after a failure so that every problem is reported. Returns false if
	 * any failure was found.
	 */
	private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument document,
			boolean checkE6_9_4, boolean checkEN6_9_5, boolean checkEN6_9_6,
			boolean checkEN6_9_9, boolean checkEN6_12_1, boolean checkEN6_14_1,
			boolean checkEN6_14_2, boolean checkEN6_16_1) {

		boolean isValid = true;

		XLinkDeclList xlinkDeclList = document.getXLinkDecls();

		for (int i = 0, size = xlinkDeclList.size(); i < size; i++) {
			XLinkDecl xlinkDecl = xlinkDeclList.get(i);

			// Applies to the extended or resource element itself. The checks below apply to the
			// resources its locators point at.
			if (checkE6_9_4) {
				if (xlinkDecl.isRoleSpecified() == false) {
					isValid = false;
					reportError(
							"6.9.4",
							"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
							MessageCreator.createMessage(
									"edgarManual.err6_9_4_xlinkrole",
									new String[] {
											URIUtils.getUnescapedSystemId(document
													.getSystemId()) }),
							new XLinkDecl[] { xlinkDecl }, 1);
				}
			}

			LinkInformationList linkInfoList = xlinkDecl
					.getLinkInformationList();

			// Each relationship is checked for the label or reference role of its destination, its
			// arcrole, priority, order and weight.
			for (int j = 0, size1 = linkInfoList.size(); j < size1; j++) {

				LinkInformation linkInfo = linkInfoList.get(j);

				// Label

				Locator destLoc = linkInfo.getDestLocator();

				if (destLoc instanceof LabelLocator) {

					String uri = destLoc.getRole();

					// A missing role falls under 6.9.4. A present role must instead be defined in
					// a standard, which is 6.9.5. Both rules share this branch, so each flag gates
					// only its own report.
					if (uri == null) {
						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_labelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															destLoc.getLabel() }),
									new LinkModel[] { linkInfo
											.getOwnerLinkModel() }, 1);
						}
					} else {
						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForLabelResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_label",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new LinkModel[] { linkInfo
												.getOwnerLinkModel() }, 1);
							}
						}
					}
				}

				// Reference
				if (destLoc instanceof ReferenceLocator) {

					String uri = destLoc.getRole();

					if (uri == null) {

						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_referencelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															destLoc.getLabel() }),
									new LinkModel[] { linkInfo
											.getOwnerLinkModel() }, 1);
						}

					} else {

						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForReferenceResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_ref",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new LinkModel[] { linkInfo
												.getOwnerLinkModel() }, 1);
							}
						}
					}
				}

				Arc arc = linkInfo.getArc();
				// arcroleref e bakiyor. xlink standard tanimli olmali
				if (checkEN6_9_6) {

					// Every arc on every link is checked against the standard arcroles, not just
					// arcroleRef declarations.
					if (checkArcroleDefinitionInStandard(taxonomySet,
							arc.getArcrole()) == false) {
						isValid = false;
						reportError(
								"6.9.6",
								"The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
								MessageCreator.createMessage(
										"edgarManual.err6_9_6",
										new String[] {URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

				// priority
				if (checkEN6_9_9) {

					int priority = arc.getPriority();

					// Priority 10 or more is reported, so 9 is the highest value accepted.
					// Negative priorities pass.
					if (priority >= 10) {
						isValid = false;
						reportError(
								"6.9.9",
								"The value of the priority attribute must be strictly less than 10. ",
								MessageCreator.createMessage(
										"edgarManual.err6_9_9",
										new String[] {
												String.valueOf(priority),
												URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

				// order attr
				if (arc.isOrderSpecified() == false) {
					isValid = false;
					// Arc type codes 1, 2 and 3 select presentation, calculation and definition
					// arcs. Any other type falls through to default, and no order error is
					// reported for it.
					switch (arc.getArcType()) {
					case 1: // presentation arc
						if (checkEN6_12_1) {
							isValid = false;
							reportError(
									"6.12.1",
									"The link:presentationArc element requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_12_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					case 2: // calculation arc
						if (checkEN6_14_1) {
							isValid = false;
							reportError(
									"6.14.1",
									"Element link:calculationArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_14_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					case 3: // definition arc
						if (checkEN6_16_1) {
							isValid = false;
							reportError(
									"6.16.1",
									"Element link:definitionArc requires an order attribute.",
									MessageCreator.createMessage(
											"edgarManual.err6_16_1",
											new String[] {URIUtils.getUnescapedSystemId(document
															.getSystemId()) }),
									new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
						}
						break;
					default:
						break;
					}
				}

				// weight
				if (checkEN6_14_2 && arc instanceof CalculationArc) {

					BigDecimal bd = ((CalculationArc) arc).getWeight();

					BigDecimal bd2 = new BigDecimal("-1");
					BigDecimal bd3 = new BigDecimal("1");

					// compareTo ignores scale, so a weight of 1.00 or -1.0 passes while 0.5 or 2
					// is reported. equals would also reject 1.00 against 1, so keep compareTo
					// here.
					if (bd.compareTo(bd2) != 0 && bd.compareTo(bd3) != 0) {
						isValid = false;
						reportError(
								"6.14.2",
								"Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
								MessageCreator.createMessage(
										"edgarManual.err6_14_2",
										new String[] {
												bd.toString(),
												URIUtils.getUnescapedSystemId(document
														.getSystemId()) }),
								new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
					}
				}

			}

			IsolatedLinkInformationList isolatedLinkInfoList = xlinkDecl
					.getIsolatedLinkInformationList();

			// Locators that take part in no arc are still checked for their resource role.
			for (int j = 0, size2 = isolatedLinkInfoList.size(); j < size2; j++) {

				IsolatedLinkInformation isolatedLinkInfo = isolatedLinkInfoList
						.get(j);

				// Label

				Locator loc = isolatedLinkInfo.getLocator();

				// Isolated locators are checked only when their anchor is a resource. Their errors
				// are reported against the whole document rather than an owning link model.
				if (loc instanceof LabelLocator
						&& isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {

					String uri = loc.getRole();

					if (uri == null) {
						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_labelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															loc.getLabel() }),
									new XBRLDocument[] { document }, 1);
						}
					} else {
						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForLabelResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_label",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new XBRLDocument[] { document }, 1);
							}
						}
					}
				}

				// Reference
				if (loc instanceof ReferenceLocator
						&& isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {

					String uri = loc.getRole();

					if (uri == null) {

						if (checkE6_9_4) {

							isValid = false;

							reportError(
									"6.9.4",
									"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
									MessageCreator
											.createMessage(
													"edgarManual.err6_9_4_referencelrole",
													new String[] {
															URIUtils.getUnescapedSystemId(document
																	.getSystemId()),
															loc.getLabel() }),
									new XBRLDocument[] { document }, 1);
						}

					} else {

						// kontrol yapiliyor
						if (checkRoleDefinitionInStandardForReferenceResource(
								taxonomySet, uri) == false) {

							if (checkEN6_9_5) {
								isValid = false;
								reportError(
										"6.9.5",
										"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
										MessageCreator
												.createMessage(
														"edgarManual.err6_9_5_ref",
														new String[] {
																uri,
																URIUtils.getUnescapedSystemId(document
																		.getSystemId()) }),
										new XBRLDocument[] { document }, 1);
							}
						}
					}
				}
			}
		}

		return isValid;
	}

	/**
	 * arcrole uri ye bakiyor; standart arcrole listesinde ya da extension
	 * disindaki bir semada tanimli olup olmadigina bakiyor.
	 * 
	 * @param taxonomySet
	 * @param uri
	 * @return true if the arcrole is defined in a standard
	 */
	private boolean checkArcroleDefinitionInStandard(
			TaxonomySet taxonomySet, String uri) {

		// URIs in the fixed standard set are accepted without a taxonomy lookup.
		if (standardArcroleBag.contains(uri)) {
			return true;

		} else {

			ArcroleTypeList arcroleLocs = taxonomySet
					.getArcroleTypesByArcroleURI(uri);

			for (int i = 0, size = arcroleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = arcroleLocs.get(i)
						.getOwnerXMLSchema();

				// A role or arcrole counts as standard when at least one schema declaring it lies
				// outside the extension schemas. If every declaring schema is an extension, or
				// none declares it, the result is false. extensionSchemaList must be assigned
				// before this runs, because it starts as null.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * label resource role uri sinin standart listesinde ya da extension
	 * disindaki bir semada tanimli olup olmadigina bakiyor.
	 * 
	 * @param taxonomySet
	 * @param uri
	 * @return true if the role is defined in a standard
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource(
			TaxonomySet taxonomySet, String uri) {

		if (standardLabelRoleBag.contains(uri)) {
			return true;
		} else {

			RoleTypeList roleLocs = taxonomySet
					.getRoleTypesByRoleURI(uri);

			for (int i = 0, size = roleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = roleLocs.get(i)
						.getOwnerXMLSchema();

				// Same rule as for arcroles: one declaring schema outside the extensions is enough
				// to accept the role.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean checkRoleDefinitionInStandardForReferenceResource(
			TaxonomySet taxonomySet, String uri) {

		if (standardReferenceRoleBag.contains(uri)) {
			return true;
		} else {

			RoleTypeList roleLocs = taxonomySet
					.getRoleTypesByRoleURI(uri);

			for (int i = 0, size = roleLocs.size(); i < size; i++) {

				XMLSchema ownerXMLSchema = roleLocs.get(i)
						.getOwnerXMLSchema();

				// Same rule as for label roles, but checked against the reference role set first.
				if (extensionSchemaList.contains(ownerXMLSchema) == false) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean checkEM_6_9_7(Instance instance) {
		// This method always returns true, whatever it reports. Findings reach the caller only
		// through reportError.
		boolean ignoreErrorFlag = true;
		
		List linkbaseList = new ArrayList();
		
		// The extension linkbases are checked in this order, so 6.9.7 errors appear in the same
		// order. All six lists and domValidator must be assigned before this runs.
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
		
		for(int i=0, len=linkbaseList.size(); i<len; i++){
			Linkbase linkbase = (Linkbase) linkbaseList.get(i);
			
			if(domValidator.checkOnlyOneTypeExtendedLink(linkbase) == false){
				reportError(
						"6.9.7",
						"All extended link elements in a single linkbase must have the same namespace and local name. ",
						MessageCreator.createMessage(
								"edgarManual.err6_9_7",
								new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
						new Object[] { linkbase }, 1);
			}
			
		}
		
		return ignoreErrorFlag;
	}

	/**
	 * Always issues the notice and returns true.
	 */
	private boolean checkEM_6_9_8(Instance instance) {
		// only a notice is reported; duplicate relationships are not checked here
		reportError(
				"6.9.8",
				"Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
				MessageCreator.createMessage("edgarManual.msg6_9_8"),
				null, 3);

		return true;
	}

}
