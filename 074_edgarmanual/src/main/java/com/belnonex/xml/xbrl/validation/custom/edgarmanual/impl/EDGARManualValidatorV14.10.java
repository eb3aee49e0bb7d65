package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Validator for the EDGAR Manual rules in section 6.8 and 6.9. Each check either reports detected
 * violations at level 1 and returns false, or only emits a notice at level 3 and returns true.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

	/**
	 * Rules that the code does not test emit a level-3 notice with no target objects and always
	 * return true. The other notice-only checks in this class follow the same pattern.
	 */
	private boolean checkEM_6_8_1(Instance XBRLInstance) {
		reportError(	
				"6.8.1",
				"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"), null,
				3);
		return true;
	}

	private boolean checkEM_6_8_2(Instance XBRLInstance) {
		reportError(
				"6.8.2",
				"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_3(Instance XBRLInstance) {
		reportError(
				"6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_4(Instance XBRLInstance) {
		reportError(
				"6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	/**
	 * Returns false without reporting anything when the name is null or empty. The buffer starts
	 * with a space so the numbered reasons follow the message text.
	 */
	private boolean checkLC3(ElementDecl elementDecl) {
		StringBuffer errReport = new StringBuffer( " " );
		String strName = elementDecl.getName();
		if( strName == null || strName.length() == 0 ) {
			return false;
		}
		boolean bRet = checkLC3( strName, errReport );
		if( ! bRet ) {
			reportError(
					"6.8.5",
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{ getElementDeclQName(elementDecl), errReport.toString() }), 
					new ElementDecl[]{elementDecl}, 1);
				
		}
		return bRet;
	}

	/**
	 * Collects every broken rule in errReport instead of stopping at the first one, so one report
	 * lists all the reasons. Only the underscore and lower-case tests look at the first character.
	 * A leading digit passes both of them.
	 */
	private boolean checkLC3(String name, StringBuffer errReport) {
		boolean bRet = true;
		if(name == null || name.length() == 0) {
			return false;
		}
		int i = 0;
		char c = name.charAt(i);
		if(c == '_') {
			bRet = false;
			errReport.append(" 3. The first character of a name attribute must not be underscore.");
		}
	
		if(Character.isLowerCase(c)) {
			bRet = false;
			errReport.append(" 4. The first character of the a name attribute must be capitalized.");
		}
		
		int i_length = name.length();
		// The message for rule 5 is appended once for each forbidden character found. For example,
		// "A(B)" appends it twice.
		for(i = 0;i<i_length;i++){
			c=name.charAt(i);

			switch(c) {
				case '(':
				case ')':
				case '*':
				case '+':
				case '[':
				case ']':
				case '?':
				case '\\':
				case '/':
				case '^':
				case '{':
				case '}':
				case '|':
				case '@':
				case '#':
				case '%':
				case '=':
				case '~':
				case '`':
				case '\u201c':
				case '\u2018':
				case ';':
				case ':':
				case ',':
				case '<':
				case '>':
				case '&':
				case '$':
				case '\u20a4':
				case '\u20ac':
					bRet = false;
					errReport.append(" 5. The following characters are not allowed in a name attribute:");
					break;
			}
		}
		// The limit is inclusive: a name of exactly 200 characters passes.
		if(name.length()>200) {
			bRet = false;
			errReport.append(" 6. The name attribute may not exceed 200 characters.");
		}
		
		return bRet;
	}

	private boolean checkEM_6_8_6(Instance XBRLInstance) {
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_7(Instance XBRLInstance) {
		reportError("6.8.7",
				"An xsd:element name attribute should be consistent with its standard label and follow a similar style to the convention used in standard taxonomies.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_8(Instance XBRLInstance) {
		reportError(
				"6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_9(Instance XBRLInstance) {
		reportError(
				"6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_10(Instance XBRLInstance) {
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator
						.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	/**
	 * Non-monetary elements always pass. A monetary element is checked only if it has a parent or
	 * child relationship in one of the roles in linkroleForBSorPL.
	 */
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl) {
		if (!elementDecl.isMonetaryItemDecl()) {
			return true;
		}
		LinkModelList relationModelList = null;
		// Stops at the first role where any relationship is found. If linkroleForBSorPL is empty,
		// relationModelList stays null and the element passes.
		for (int i = 0, size = linkroleForBSorPL.size(); i < size; i++) {
			String linkRole = (String) linkroleForBSorPL.get(i);
			relationModelList = elementDecl.getParentRelationLinkModels(
					(short) 1, relResolvingOrderingFilter,
					linkRole, null);
			// Parent relationships are looked up first. Child relationships are looked up only
			// when the element has no parent in that role.
			if (relationModelList.size() == 0) {
				relationModelList = elementDecl
						.getChildRelationLinkModels((short) 1,
								relResolvingOrderingFilter, linkRole, null);
			}
			if (relationModelList.size() > 0) {
				break;
			}
		}
		if ((relationModelList != null && relationModelList.size() != 0)) {
			if (elementDecl.getBalance() == null) {
				reportError(
						"6.8.11",
						"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
						MessageCreator.createMessage("edgarManual.err6_8_11",
								new String[] { getElementDeclQName(elementDecl) }),
								new ElementDecl[] { elementDecl }, 1);
				return false;
			}
		}
		return true;
	}
	private boolean checkEM_6_8_12(Instance XBRLInstance) {
		reportError(
				"6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				 MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_13(Instance XBRLInstance) {
		reportError(
				"6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_14(Instance XBRLInstance) {
		reportError(
				"6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to us-types:percentItemType even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_15(Instance XBRLInstance) {
		reportError(
				"6.8.15",
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_16(Instance XBRLInstance) {
		reportError(
				"6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbri:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_17(Instance XBRLInstance) {
		reportError(
				"6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 3);
		return true;
	}
	
	private boolean checkEM_6_8_18(Instance XBRLInstance) {
		reportError(
				"6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}
	
	private boolean checkEM_6_8_19(Instance XBRLInstance) {
		reportError(
				"6.8.19",
				"Do not declare an xsd:element with a type attribute equal to 'us-types:domainItemType' as an explicit 'total' domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_20(Instance XBRLInstance) {
		reportError(
				"6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_8_21(Instance XBRLInstance) {
		reportError(
				"6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	/**
	 * Reports at most once for the whole set of extension schemas, not once per hypercube element.
	 */
	private boolean checkEM_6_8_22(Instance XBRLInstance) {
		boolean hasHypercubeElement = false;
		boolean hasTextBlockElement = false;
		XMLSchema schema;
		ElementDeclList elementDecls;
		for(int i = 0, j = extensionSchemaList.size(); i < j; i++){
			// for each schemas
			schema = (XMLSchema)extensionSchemaList.get(i);
			// get declared elements
			elementDecls = schema.getElementDecls();
			for(int k = 0, l = elementDecls.size(); k < l; k++){
				// for each elements
				ElementDecl elementDecl = (ElementDecl)elementDecls.get(k);
				// A hypercube element is never counted as the text block, even if its type would
				// match.
				if(DimensionalTaxonomyUtils.isHypercubeItem(elementDecl)){
					// Is hypercube element?
					hasHypercubeElement = true;
					// Don't take this element for a text block element.
					continue;
				}
				// The namespace must equal usTypeURI exactly. An abstract text block element does
				// not count.
				if(
					!elementDecl.isAbstract() && 
					usTypeURI.equals(elementDecl.getTypeNamespaceURI()) && 
					"textBlockItemType".equals(elementDecl.getTypeLocalName()) // is text block item element?
				){
					hasTextBlockElement = true;
				}
			}
		}
		
		if(hasHypercubeElement && !hasTextBlockElement){
			reportError(
					"6.8.22",
					"If an xsd:element is declared with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' then an xsd:element with a type attribute equal to 'us-types:textBlockItemType' must also be declared, to be used for the fact that will contain the entire text of that table.",
					MessageCreator.createMessage("edgarManual.err6_8_22"), 
					null, 1);
			return false;
		}
		return true;
	}
	
	private boolean checkEM_6_8_23(Instance XBRLInstance) {
		reportError(
				"6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_9_1(Instance XBRLInstance) {
		reportError(
				"6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_9_2(Instance XBRLInstance) {
		reportError(
				"6.9.2",
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. ",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),
				null, 3);
		return true;
	}

	/**
	 * The five extension linkbase lists must all be set before this runs, because ArrayList.addAll
	 * throws on a null collection. Every ineffectual link is reported, not just the first.
	 */
	private boolean checkEM_6_9_3(Instance XBRLInstance) {
		boolean bRet = true;
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		int linkbaseListSize = linkbaseList.size();

		for (int i = 0; i < linkbaseListSize; i++) {
			Linkbase linkbase = (Linkbase) linkbaseList.get(i);

			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

			for (int j = 0, xLinkDeclListSize = xLinkDeclList.size(); j < xLinkDeclListSize; j++) {
				XLinkDecl xLinkDecl = xLinkDeclList.get(j);

				LinkInformationList linkInformationList = xLinkDecl
						.getLinkInformationList();

				for (int k = 0, linkInformationListSize = linkInformationList.size(); k < linkInformationListSize; k++) {
					LinkInformation linkInformation = linkInformationList.get(k);
					if (!isEffectualLinkInformation(linkInformation)) {
						bRet = false;
						String linkbaseName = URIUtils.getUnescapedSystemId(linkbase
								.getSystemId());
						String roleURI = xLinkDecl.getRole();
						String arcRole = linkInformation.getArc().getArcrole();
						int arcPriority = linkInformation.getArc().getPriority();
						LinkModel linkModel = linkInformation.getOwnerLinkModel();

						String linkTarget;
						String linkSource;
						// For a relationship, the parent anchor is reported as the target and the
						// child anchor as the source. Any other LinkModel is treated as a
						// ResourceLinkModel whose anchor is the target.
						if(linkModel instanceof RelationLinkModel) {
							RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
							linkTarget = getElementDeclQName(
									(ElementDecl) relationLinkModel.getParentRelationLink().getAnchor());
							linkSource = getElementDeclQName(
									(ElementDecl) relationLinkModel.getChildRelationLink().getAnchor());
						} else {
							ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkModel;
							linkTarget = getElementDeclQName(
									(ElementDecl) resourceLinkModel.getAnchor());
							linkSource = getResourceAsString(
									resourceLinkModel.getResource());
						}
						reportError(
								"6.9.3",
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{linkbaseName,roleURI,arcRole,String.valueOf(arcPriority),linkTarget,linkSource}), 
								new Object[]{linkModel}, 1);
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * The list includes this link and all links equivalent to it. A link that has no equivalents
	 * is effective unless its arc is prohibiting.
	 */
	private boolean isEffectualLinkInformation(LinkInformation linkInformation) {


		LinkInformationList overrideList = linkInformation.getOwnerLinkModel()
				.getEquivalentAndSelfLinkInformationList();
		if (overrideList.size() == 1) {
			return !"prohibited".equals(linkInformation.getArc().getUse());
		}

		int priority;
		LinkInformation effectual;
		LinkInformation tmp;
		int tmpPriority;

		effectual = null;

		// the highest priority wins; on equal priority a prohibiting arc wins
		for (int l = 0, j = overrideList.size(); l < j; l++) {
			tmp = overrideList.get(l);
			if (ignoreXBRLDocuments.contains(tmp)) {
				continue;
			}
			tmpPriority = tmp.getArc().getPriority();
			// Any equivalent link with a higher priority makes this one ineffectual right away.
			// For example, an optional arc with priority 0 loses to a prohibiting arc with
			// priority 1.
			if (tmpPriority > linkInformation.getArc().getPriority()) {
				return false;
			}

			if (effectual != null) {
				priority = effectual.getArc().getPriority();
				// From here on, the highest priority replaces the current winner.
				if (tmpPriority > priority) {
					effectual = tmp;
					continue;
				}
				// On equal priority, a prohibiting arc takes over. Between two non-prohibiting
				// arcs, the one earlier in the list stays the winner, so a later duplicate is
				// reported.
				if (tmpPriority == priority) {
					if ("prohibited".equals(tmp.getArc().getUse())) {
						effectual = tmp;
					}
				}
			} else {
				effectual = tmp;
			}

		}

		// Compares object identity, so the winner must be this exact LinkInformation instance.
		if (effectual == linkInformation) {
			return true;
		}

		return false;
	}

	/**
	 * Builds the text shown as the link source in the 6.9.3 message. The type codes match the
	 * classes they are cast to: 4 is Label, 6 is Footnote and 5 is Reference. Any other type
	 * yields an empty string.
	 */
	private String getResourceAsString(Resource res) {
		if(res.getResourceType() == 4){
			return ((Label)res).getLabelElementsAsString();
		}
		if(res.getResourceType() == 6){
			return ((Footnote)res).getFootnoteElementsAsString();
		}
		if(res.getResourceType() == 5){
			StringBuffer sb = new StringBuffer();
			Part part;
			PartList partList = ((Reference)res).getParts();
			// Each part is written as "name : value", with two spaces between parts and none after
			// the last one. For example, parts A=1 and B=2 give "A : 1  B : 2".
			for(int i = 0, j = partList.size(); i < j; i++){
				part = partList.get(i);
				sb.append(part.getLocalName());
				sb.append(" : ");
				sb.append(part.getValue());
				if(i < j - 1){
					sb.append("  ");
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Holds XMLSchema objects, which checkEM_6_8_22 scans.
	 */
	private List extensionSchemaList = null;

	private List extensionCalculationLinkbaseList = null;

	private List extensionPresentationLinkbaseList = null;

	private List extensionDefinitionLinkbaseList = null;

	private List extensionLabelLinkbaseList = null;

	private List extensionReferenceLinkbaseList = null;

	/**
	 * Link role URIs, as Strings, used to find elements that appear on a balance sheet or income
	 * statement.
	 */
	private List linkroleForBSorPL = null;

	/**
	 * Compared exactly against each element's type namespace in checkEM_6_8_22.
	 */
	private String usTypeURI = "http://xbrl.us/us-types/";
	
	/**
	 * Checked against LinkInformation entries. Any entry it contains is skipped when deciding
	 * which link is effective.
	 */
	private Set ignoreXBRLDocuments;

	/**
	 * Passed to every relationship lookup in checkMonetaryItemBalanceInBSPL.
	 */
	private RelationLinkFilter relResolvingOrderingFilter;
	
}
