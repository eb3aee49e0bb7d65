package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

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

public class EDGARManualValidatorV34 implements EDGARManualValidator
{
	/**
	 * The extension lists hold XMLSchema or Linkbase objects, as the casts below require.
	 * linkroleForBSorPL holds role URI strings. All must be set before any check runs, because
	 * none are null-checked here.
	 */
	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List linkroleForBSorPL = null;
	/**
	 * Documents whose relationships take no part in the effectiveness comparison.
	 */
	private Set ignoreXBRLDocuments;
	private RelationLinkFilter relResolvingOrderingFilter;

	private boolean checkEM_6_7_31(){
		boolean result = true;
		int size = extensionSchemaList.size();
		for(int i=0;i<size;i++){
			ElementDeclList list = ((XMLSchema)extensionSchemaList.get(i)).getElementDecls();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				ElementDecl decl = list.get(j);
				// Scans every element of every extension schema, reporting each fraction item so
				// all of them are listed.
				if(decl.isFractionItemDecl()){
					result = false;
					reportError("6.7.31",
							"The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
							MessageCreator.createMessage("edgarManual.err6_7_31",
								new String[]{getElementDeclQName(decl)}),
							new Object[]{decl},
							1);
				}
			}
		}
		return result;
	}

	private boolean checkEM_6_7_32(){
		boolean result = true;
		int size = extensionSchemaList.size();
		for(int i=0;i<size;i++){
			ElementDeclList list = ((XMLSchema)extensionSchemaList.get(i)).getElementDecls();
			int size2 = list.size();
			for(int j=0;j<size2;j++){
				ElementDecl decl = list.get(j);
				// Numeric items are skipped. Any other element whose periodType is exactly
				// "instant" is reported, and a missing periodType passes.
				if(decl.isNumericItemDecl()) continue;
				if("instant".equals(decl.getPeriodType())){
					result = false;
					reportError("6.7.32",
							"An element declaration having a non-numeric base type, abstract not 'true', " +
							"and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
							MessageCreator.createMessage("edgarManual.err6_7_32",
								new String[]{getElementDeclQName(decl)}),
							new Object[]{decl},
							1);
				}
			}
		}
		return result;
	}

	/**
	 * This method and the others that only call reportError with 3 and no objects do not test the
	 * Instance. They record the rule for manual or query-assisted checking and always return true.
	 */
	private boolean checkEM_6_8_1(Instance inst){
		reportError("6.8.1",
				"A schema that changes any xsd:element or type declarations or changes any relationships " +
				"in its DTS from an earlier version of itself in such a way as to invalidate earlier instances " +
				"must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_2(Instance inst){
		reportError("6.8.2",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_3(Instance inst){
		reportError("6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) " +
				"that means the same as arc roles or resource roles that are already defined " +
				"in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_4(Instance inst){
		reportError("6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element " +
				"defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkLC3(ElementDecl decl){
		// Starts with a space so the appended rule sentences follow the name in the message.
		StringBuffer smplinf = new StringBuffer(" ");
		String name = decl.getName();
		// A missing or empty name fails without reporting anything.
		if(name == null || name.length() == 0) return false;
		boolean result = checkLC3(name,smplinf);
		if(!result){
			// Reported under 6.8.5 with the collected rule sentences appended.
			reportError("6.8.5",
					"Reserved.",
					MessageCreator.createMessage("edgarManual.err6_8_5",
						new String[]{getElementDeclQName(decl),smplinf.toString()}),
					new ElementDecl[]{decl},
					1);
		}
		return result;
	}

	private boolean checkLC3(String name,StringBuffer smplinf){
		boolean result = true;
		if(name == null || name.length()==0) return false;
		// Rules 3 and 4 look only at the first character. A character that is neither upper nor
		// lower case, such as a digit, passes rule 4.
		char c = name.charAt(0);
		if(c=='_'){
			result = false;
			smplinf.append(" 3. The first character of a name attribute must not be underscore.");
		}
		if(Character.isLowerCase(c)){
			result = false;
			smplinf.append(" 4. The first character of a name attribute must be capitalized.");
		}
		int size = name.length();
		// Rule 5's sentence is appended once for each offending character, so a name with two such
		// characters carries it twice. The list includes typographic quotes and currency signs
		// given as escapes.
		for(int i=0;i<size;i++){
			c = name.charAt(i);
			if(c=='(' || c==')' || c=='*' || c=='+' ||
				c=='[' || c==']' || c=='?' || c=='\\' ||
				c=='/' || c=='^' || c=='{' || c=='}' ||
				c=='|' || c=='@' || c=='#' || c=='%' ||
				c=='^' || c=='=' || c=='~' || c=='`' ||
				c=='\u201c' || c=='\u2018' || c==';' || c==':' ||
				c==',' || c=='<' || c=='>' || c=='&' ||
				c=='$' || c=='\u20a4' || c=='\u20AC'
				){
				result = false;
				smplinf.append(" 5. The following characters are not allowed in a name attribute:");
			}
		}
		return result;
	}

	private boolean checkEM_6_8_6(Instance inst){
		reportError("6.8.6",
				"Do not include company-specific or period-specific information " +
				"in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_7(Instance inst){
		reportError("6.8.7",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_8(Instance inst){
		reportError("6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' " +
				"if an appropriate abstract element does not exist, and use the presentation linkbase " +
				"to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_9(Instance inst){
		reportError("6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the " +
				"standard taxonomy schema contains only monetary type elements that, in the judgment of " +
				"the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_10(Instance inst){
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl decl){
		// Non-monetary elements are outside this rule and always pass.
		if(!decl.isMonetaryItemDecl()) return true;
		LinkModelList linkModels = null;
		String roleURI;
		int size = linkroleForBSorPL.size();
		// Roles are tried in list order, parent relationships before child ones, and the search
		// stops at the first role where the element takes part at all.
		for(int i=0;i<size;i++){
			roleURI = (String)linkroleForBSorPL.get(i);
			linkModels = decl.getParentRelationLinkModels((short)1,
												relResolvingOrderingFilter,
												roleURI,
												null);
			if(linkModels.size()==0){
				linkModels = decl.getChildRelationLinkModels((short)1,
												relResolvingOrderingFilter,
												roleURI,
												null);
			}
			if(linkModels.size() > 0) break;
		}
		// Stays null when linkroleForBSorPL is empty, so an element is only required to have a
		// balance once it is found on one of those roles.
		if(linkModels == null || linkModels.size()==0) return true;
		if(decl.getBalance()==null){
			reportError("6.8.11",
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute " +
					"if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.err6_8_11",
						new String[]{getElementDeclQName(decl)}),
					new ElementDecl[]{decl},
					1);
			return false;
		}
		return true;
	}

	private boolean checkEM_6_8_12(Instance inst){
		reportError("6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute " +
				"equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances " +
				"defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_13(Instance inst){
		reportError("6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment " +
				"must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_14(Instance inst){
		reportError("6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element " +
				"with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, " +
				"even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_15(Instance inst){
		reportError("6.8.15",
				"A ratio of values for which its facts would have an ISO 4217 currency in the numerator and " +
				"a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type " +
				"equal to or derived from xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_16(Instance inst){
		reportError("6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal " +
				"to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to " +
				"'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_17(Instance inst){
		reportError("6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element " +
				"in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then " +
				"declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_18(Instance inst){
		reportError("6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between " +
				"facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute " +
				"equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_19(Instance inst){
		reportError("6.8.19",
				"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a " +
				"standard taxonomy schema target namespace as an explicit \"total\" domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_20(Instance inst){
		reportError("6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' " +
				"if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_8_21(Instance inst){
		reportError("6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a " +
				"standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	/**
	 * Reports nothing and always passes.
	 */
	private boolean checkEM_6_8_22(Instance inst){
		return true;
	}

	private boolean checkEM_6_8_23(Instance inst){
		reportError("6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived " +
				"by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy " +
				"schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined " +
				"for a footnote or table.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_9_1(Instance inst){
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_9_2(Instance inst){
		reportError("6.9.2",
				"An effective relationship exists between a target and source element when there is an element " +
				"with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value " +
				"of the priority attribute than any equivalent relationship in its base set.",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),
				null,
				3);
		return true;
	}

	private boolean checkEM_6_9_3(Instance inst){
		boolean result = true;
		// The five extension linkbase lists are joined in this order, which is also the order
		// errors are reported in. Schemas are not included here.
		List linkbaseList = new ArrayList();
		linkbaseList.addAll(extensionPresentationLinkbaseList);
		linkbaseList.addAll(extensionCalculationLinkbaseList);
		linkbaseList.addAll(extensionDefinitionLinkbaseList);
		linkbaseList.addAll(extensionLabelLinkbaseList);
		linkbaseList.addAll(extensionReferenceLinkbaseList);
		Linkbase linkbase;
		XLinkDecl xlink;
		LinkInformation linkInformation;
		int size1 = linkbaseList.size();
		for(int i=0;i<size1;i++){
			linkbase = (Linkbase)linkbaseList.get(i);
			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int size2 = xlinkList.size();
			for(int j=0;j<size2;j++){
				xlink = xlinkList.get(j);
				LinkInformationList linkInformationList = xlink.getLinkInformationList();
				int size3 = linkInformationList.size();
				for(int k=0;k<size3;k++){
					linkInformation = linkInformationList.get(k);
					// Every ineffectual relationship is reported, not just the first, and any one
					// of them makes the result false.
					if(!isEffectualLinkInformation(linkInformation)){
						result = false;
						String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						String linkrole = xlink.getRole();
						String arcrole = linkInformation.getArc().getArcrole();
						int priority = linkInformation.getArc().getPriority();
						LinkModel linkModel = linkInformation.getOwnerLinkModel();
						String from,to;
						// Both ends of a relationship link are cast to ElementDecl. For a resource
						// link only the anchor is, and the resource is shown as text.
						if(linkModel instanceof RelationLinkModel){
							RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
							from = getElementDeclQName((ElementDecl)relationLinkModel.getParentRelationLink().getAnchor());
							to = getElementDeclQName((ElementDecl)relationLinkModel.getChildRelationLink().getAnchor());
						}else{
							ResourceLinkModel resourceLinkModel = (ResourceLinkModel)linkModel;
							from = getElementDeclQName((ElementDecl)resourceLinkModel.getAnchor());
							to = getResourceAsString(resourceLinkModel.getResource());
						}
						reportError("6.9.3",
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3",
									new String[]{linkbaseURI,linkrole,arcrole,String.valueOf(priority),from,to}),
								new Object[]{linkModel},
								1);
					}
				}
			}
		}
		return result;
	}

	// A relationship is effectual unless an equivalent one of higher priority,
	// or a prohibiting one of the same priority, overrides it.
	private boolean isEffectualLinkInformation(LinkInformation li){
		LinkModel linkModel = li.getOwnerLinkModel();
		// A relationship with no owning link model has nothing to compete with and counts as
		// effectual.
		if(linkModel == null) return true;
		LinkInformationList effectualLiList = linkModel.getEquivalentAndSelfLinkInformationList();
		// A list of one holds only li itself, so it counts unless it is itself a prohibiting arc.
		if(effectualLiList.size()==1){
			return !"prohibited".equals(li.getArc().getUse());
		}
		LinkInformation resultLi = null;
		int size = effectualLiList.size();
		for(int i=0;i<size;i++){
			LinkInformation equivalentLi = effectualLiList.get(i);
			if(ignoreXBRLDocuments.contains(equivalentLi.getOwnerDocument())) continue;
			int priority = equivalentLi.getArc().getPriority();
			if(priority > li.getArc().getPriority()){
				return false;
			}
			if(resultLi != null){
				int resultPriority = resultLi.getArc().getPriority();
				if(priority > resultPriority){
					resultLi = equivalentLi;
				}else if(priority == resultPriority){
					if("prohibited".equals(equivalentLi.getArc().getUse())){
						resultLi = equivalentLi;
					}
				}
			}else{
				resultLi = equivalentLi;
			}
		}
		// Compared by identity, so li is effectual only if it is the very object that won, not
		// merely an equal one.
		return resultLi == li;
	}

	private String getResourceAsString(Resource resource){
		// Each known type is cast to the matching resource class. A Reference becomes "name :
		// value" pairs separated by two spaces, with none after the last. Any other type yields an
		// empty string.
		if(resource.getResourceType()==4){
			return ((Label)resource).getLabelElementsAsString();
		}else if(resource.getResourceType()==6){
			return ((Footnote)resource).getFootnoteElementsAsString();
		}else if(resource.getResourceType()==5){
			StringBuffer buf = new StringBuffer();
			PartList partList = ((Reference)resource).getParts();
			int size = partList.size();
			Part part;
			for(int i=0;i<size;i++){
				part = partList.get(i);
				buf.append(part.getLocalName());
				buf.append(" : ");
				buf.append(part.getValue());
				if(i < size-1){
					buf.append("  ");
				}
			}
			return buf.toString();
		}else{
			return "";
		}
	}

}
