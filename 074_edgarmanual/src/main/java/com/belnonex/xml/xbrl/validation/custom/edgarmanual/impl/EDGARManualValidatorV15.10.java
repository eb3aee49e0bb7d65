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
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Filer Manual V15
 */
public class EDGARManualValidatorV15
	implements EDGARManualValidator
{
	// Linkbase
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;

	// link roles of balance sheet / income statement
	private List linkroleForBSorPL = null;

	// Note:
	// checkEM_xxxx() methods report a warning and return true.

	//------------------ 6.8 XBRL Taxonomies ----------------------//

	//------------------ 6.8.1 ----------------------//

	private boolean checkEM_6_8_1(
		Instance doc)
	{
		reportError("6.8.1",
						"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
						MessageCreator.createMessage("edgarManual.msg6_8_1"),	
						null, 3);
						return true;
	}

	//------------------ 6.8.2 ----------------------//

	private boolean checkEM_6_8_2(Instance doc)
	{
		reportError("6.8.2",
				"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	//------------------ 6.8.3 ----------------------//

	private boolean checkEM_6_8_3(Instance doc)
	{
		reportError("6.8.3",
						"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
						MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
						null, 3);
						return true;
	}

	//------------------ 6.8.4 ----------------------//

	private boolean checkEM_6_8_4(Instance doc)
	{
		reportError("6.8.4",
						"Wherever possible, registrants should assign a standard and other labels for an element defined in " +
						"a standard taxonomy schema in preference to declaring a new element in a company schema. ",
						MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
						null, 3);
						return true;
	}

	//------------------ 6.8.5 ----------------------//

	private boolean checkLC3(ElementDecl elemDecl)
	{
		// The buffer starts with a space so the appended messages follow the element name in the
		// report.
		StringBuffer errMsgBuff = new StringBuffer( " ");

		String name = elemDecl.getName();	// local name  
		// An empty or missing name fails without any report.
		if( name == null || name.length() == 0){
			return false;
		}
		boolean b = checkLC3( name, errMsgBuff);

		if( !b){
			String str = errMsgBuff.toString();
			reportError("6.8.5",
						"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
						MessageCreator.createMessage("edgarManual.err6_8_5",
							new String[]{ getElementDeclQName(elemDecl), str }),	
						new ElementDecl[]{ elemDecl}, 1);
		}
		return b;
	}
	
	// true=valid
	private boolean checkLC3(String name, StringBuffer errMsgBuff)
	{
		boolean b = true;

		if( name == null || name.length() == 0){
			return false;
		}
		// first char must not be underscore and capitalized
		char ch = name.charAt(0);
		// An underscore is not a lower-case letter, so at most one of messages 3 and 4 applies to
		// the first character. A leading digit passes both checks.
		if( ch == '_') {
			// first char must not be underscore
			b = false;
			errMsgBuff.append(" 3. The first character of a name attribute must not be underscore.");
		}
		if( Character.isLowerCase(ch)) {
			// first char must be capitalized
			b = false;
			errMsgBuff.append(" 4. The first character of the a name attribute must be capitalized.");
		}
		int len = name.length();
		for( int i = 0; i < len; i++){
			ch = name.charAt(i);
			if(	ch == '(' || ch == ')' || ch == '*' || ch == '+' || ch == '[' || ch == ']' ||
				ch == '?' || ch == '\\' || ch == '/' || ch == '^' || ch == '{' || ch == '}' ||
				ch == '|' || ch == '@' || ch == '#' || ch == '%' || ch == '^' || ch == '=' ||
				ch == '~' || ch == '`' || ch == '\u201c' || ch == '\u2018' || ch == ';' || ch == ':' ||
				ch == ',' || ch == '<' || ch == '>' || ch == '&' || ch == '$' || ch == '\u20A4' || ch == '\u20ac'){
				b = false;
				// This text is appended once per offending character, so a name like "A$B%" adds
				// it twice.
				errMsgBuff.append(" 5. The following characters are not allowed in a name attribute:");
			}
		}
		// The limit is inclusive: a 200-character name passes and a 201-character name fails.
		if( name.length() > 200 ){
			b = false;
			errMsgBuff.append(" 6. The name attribute may not exceed 200 characters.");
		}
			
		return b;
	}

	//------------------ 6.8.6 ----------------------//

	private boolean checkEM_6_8_6(
		Instance doc)
	{
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having " +
				"other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.7 ----------------------//

	private boolean checkEM_6_8_7(
		Instance doc)
	{
		reportError("6.8.7",
				"An xsd:element name attribute should be consistent with its standard label and follow a similar style to the " +
				"convention used in standard taxonomies.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
				return true;
	}

	//------------------ 6.8.8 ----------------------//

	private boolean checkEM_6_8_8(
		Instance doc)
	{
		reportError("6.8.8",
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract " +
				"element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
			return true;
	}

	//------------------ 6.8.9 ----------------------//

	private boolean checkEM_6_8_9(
		Instance doc)
	{
		reportError("6.8.9",
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy " +
				"schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.10 ----------------------//

	private boolean checkEM_6_8_10(
		Instance doc)
	{
		reportError("6.8.10",
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.11 ----------------------//

	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elemDecl)
	{
		// Only monetary item declarations are checked; every other type returns true.
		if( !elemDecl.isMonetaryItemDecl()){
			// not a monetaryItemProperty
			// not subject to check
			return true;
		}
		LinkModelList linkModels = null;
		// linkroleForBSorPL must be set before this runs. Roles are tried in list order, and the
		// first role where the element has any relationship ends the search.
		int size = linkroleForBSorPL.size();
		for( int i =0; i < size; i++){
			String linkrole = (String)linkroleForBSorPL.get(i);
			linkModels = elemDecl.getParentRelationLinkModels(
							(short) 1,
							relResolvingOrderingFilter,
							linkrole,
							null);
			// An element that only appears as a parent in the role has no parent relationships, so
			// its child relationships are checked instead.
			if( linkModels.size() == 0){
				linkModels = elemDecl.getChildRelationLinkModels(
							(short) 1,
							relResolvingOrderingFilter,
							linkrole,
							null);
			}
			if( linkModels.size() > 0){
				break;	
			}
		}
		// linkModels is null only when linkroleForBSorPL is empty. Elements with no relationship
		// in any listed role are not subject to rule 6.8.11.
		if( linkModels == null || linkModels.size() == 0){
			// not found in linkroleForBSorPL's
			return true;
		}

		// monetaryItem in BS/PL
		if( elemDecl.getBalance() == null){	// xbrli:balance is not specified
			reportError("6.8.11",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
				MessageCreator.createMessage("edgarManual.err6_8_11",
					new String[]{ getElementDeclQName(elemDecl)}),
				new ElementDecl[]{ elemDecl}, 1);
			return false;
		}
		else{
			return true;
		}
	}

	//------------------ 6.8.12 ----------------------//

	private boolean checkEM_6_8_12(Instance doc)
	{
		reportError("6.8.12",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to " +
				"'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.13 ----------------------//

	private boolean checkEM_6_8_13(Instance doc)
	{
		reportError("6.8.13",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a " +
				"xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.14 ----------------------//

	private boolean checkEM_6_8_14(Instance doc)
	{
		reportError("6.8.14",
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to " +
				"us-types:percentItemType even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.15 ----------------------//

	private boolean checkEM_6_8_15(Instance doc)
	{
		reportError("6.8.15",
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares " +
				"must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.16 ----------------------//

	private boolean checkEM_6_8_16(Instance doc)
	{
		reportError("6.8.16",
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal " +
				"to 'xbri:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.17 ----------------------//

	private boolean checkEM_6_8_17(Instance doc)
	{
		reportError("6.8.17",
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard " +
				"taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element " +
				"with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.18 ----------------------//

	private boolean checkEM_6_8_18(
		Instance doc)
	{
		reportError("6.8.18",
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct " +
				"values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to 'us-types:domainItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.19 ----------------------//

	private boolean checkEM_6_8_19(
		Instance doc)
	{
		reportError("6.8.19",
				"Do not declare an xsd:element with a type attribute equal to 'us-types:domainItemType' as an " +
				"explicit 'total' domain member.",
					MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
				return true;
	}

	//------------------ 6.8.20 ----------------------//

	private boolean checkEM_6_8_20(
		Instance doc)
	{
		reportError("6.8.20",
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' " +
				"if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
				return true;
	}

	//------------------ 6.8.21 ----------------------//

	private boolean checkEM_6_8_21(
		Instance doc)
	{
		reportError("6.8.21",
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema " +
				"contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}

	//------------------ 6.8.22 ----------------------//
		
	private boolean checkEM_6_8_22(Instance doc)
	{
		// nothing is checked here
		return true;
	}

	//------------------ 6.8.23 ----------------------//

	private boolean checkEM_6_8_23(
		Instance doc)
	{
		reportError("6.8.23",
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' if the " +
				"standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),	
				null, 3);
		return true;
	}

	/////////////////////////////////////////
	// USFR 6.9 Extension Linkbases
	/////////////////////////////////////////

	//------------------ 6.9.1 ----------------------//

	private boolean checkEM_6_9_1(
		Instance doc)
	{
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),	
				null, 3);
		return true;
	}

	//------------------ 6.9.2 ----------------------//

	private boolean checkEM_6_9_2(
		Instance doc)
	{
		reportError("6.9.2",
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' " +
				"and a use attribute of 'optional' that has a higher value of the priority attribute than any equivalent relationship in its base set. ",
				MessageCreator.createMessage("edgarManual.msg6_9_2"),	
				null, 3);
		return true;
	}

	//------------------ 6.9.3 ----------------------//

	private boolean checkEM_6_9_3(
		Instance doc)
	{
		boolean b = true;

		// collect all extension linkbases
		List allExtensionLinkbaseList = new ArrayList();
		// The five extension lists start as null and must be assigned before this runs, since
		// addAll throws NullPointerException on a null list. The order of the additions only sets
		// the order of the reports.
		allExtensionLinkbaseList.addAll( extensionPresentationLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionCalculationLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionDefinitionLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionLabelLinkbaseList);
		allExtensionLinkbaseList.addAll( extensionReferenceLinkbaseList);

		int len1 = allExtensionLinkbaseList.size();
		for( int i = 0; i < len1; i++){
			Linkbase linkbase = (Linkbase)allExtensionLinkbaseList.get(i);
			XLinkDeclList roles = linkbase.getXLinkDecls();
			int len2 = roles.size();
			for( int j = 0; j < len2; j++){
				XLinkDecl roleDecl = roles.get(j);
				LinkInformationList links = roleDecl.getLinkInformationList();
				int len3 = links.size();
				for( int k = 0; k < len3; k++){
					LinkInformation link = links.get( k);
					// Each ineffectual link is reported separately. b only moves from true to
					// false, so one failure makes the whole check fail.
					if( !isEffectualLinkInformation( link)){
						// Ineffectual link found.
						b = false;
						// The message err6_9_3 receives these six values in this order: the
						// linkbase path, the role, the arcrole, the priority, then the two ends of
						// the relationship.
						String[] params = new String[6];
						params[0] = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						params[1] = roleDecl.getRole();
						params[2] = link.getArc().getArcrole();
						params[3] = String.valueOf(link.getArc().getPriority());
						LinkModel linkModel = link.getOwnerLinkModel();
						// Any link model that is not a RelationLinkModel is cast to
						// ResourceLinkModel, and every anchor is cast to ElementDecl.
						if( linkModel instanceof RelationLinkModel){
							// relation link model
							RelationLinkModel rel = (RelationLinkModel)linkModel;
							params[4] = getElementDeclQName((ElementDecl)rel.getParentRelationLink().getAnchor());
							params[5] = getElementDeclQName((ElementDecl)rel.getChildRelationLink().getAnchor());
						}
						else{
							// resource link model
							ResourceLinkModel res = (ResourceLinkModel)linkModel;
							params[4] = getElementDeclQName((ElementDecl)res.getAnchor());
							params[5] = getResourceAsString(res.getResource());
						}
						reportError("6.9.3",
							"A link:linkbase in a submission must have no ineffectual relationships.",
							MessageCreator.createMessage("edgarManual.err6_9_3", params),	
							new Object[] {linkModel} , 1);
					}
				}
			}
		}
		return b;
	}

	/**
	 * Both fields must be set before the checks that read them. The filter is used by
	 * checkMonetaryItemBalanceInBSPL, and the set is used by isEffectualLinkInformation.
	 */
	private RelationLinkFilter relResolvingOrderingFilter;
	private Set ignoreXBRLDocuments;

	/**
	 * Decides whether this arc survives among its equivalent relationships. A non-ignored
	 * equivalent with strictly higher priority makes it ineffectual at once. Otherwise the
	 * highest-priority entry wins, and on a tie a use=prohibited arc replaces the current winner.
	 * With no prohibited arc in a tie, the first entry in list order stays the winner. Example:
	 * two non-prohibited equivalents at priority 1 make the first listed effectual and the second
	 * ineffectual.
	 */
	private boolean isEffectualLinkInformation( LinkInformation linkInfo)
	{
		LinkInformationList equivList = linkInfo.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();

		if( equivList.size() == 1){
			// without equivalents the only relation 
			// is valid unless it has use=prohibited
			return !"prohibited".equals(linkInfo.getArc().getUse());
		}

		// find one relation with highest priority
		LinkInformation counterpart = null;
		for( int i = 0; i < equivList.size(); i++){
			LinkInformation entry = equivList.get(i);
			// Ignored entries neither block nor win. If linkInfo itself is in this set, it can
			// never become the counterpart, so it is reported ineffectual whenever it has
			// equivalents.
			if( ignoreXBRLDocuments.contains( entry)){
				// the entry is to be ignored, move to next entry
				continue;
			}
			int priority = entry.getArc().getPriority();
			// The comparison is strict, so an equal priority does not end the search; ties are
			// settled by the counterpart logic below.
			if( priority > linkInfo.getArc().getPriority()){
				// another entry has higher priority,
				// so this entry is ineffectual
				return false;
			}
			else if( counterpart != null){
				// counterpart already exists
				int counterpartPriority = counterpart.getArc().getPriority();
				if( priority > counterpartPriority){
					// this entry has higher priority, replace him.
					counterpart = entry;
				}
				else if( priority == counterpartPriority){
					// this entry has the same priority
					// the entry with use=prohibited is preferred.
					if( "prohibited".equals(entry.getArc().getUse())){
						counterpart = entry;
					}
				}
				// other case other link has lower priority,
				// should ignore me
			}
			else{
				// counterpart not found yet, make me counterpart
				counterpart = entry;
			}
		}
		// This is a reference comparison, so only the very same LinkInformation object counts as
		// the winner. When there are equivalents, a prohibiting arc that wins is reported as
		// effectual, unlike the single-entry case above.
		if( counterpart == linkInfo){
			// this entry is of priority, therefore effectual
			return true;
		}
		// another entry takes precedence
		return false;
	}

	private String getResourceAsString(Resource res)
	{
		if( res.getResourceType() == 4){
			// label
			return ((Label)res).getLabelElementsAsString();
		}
		else if( res.getResourceType() == 6){
			// footnote
			return ((Footnote)res).getFootnoteElementsAsString();
		}
		else if( res.getResourceType() == 5){
			// reference
			StringBuffer buf = new StringBuffer();
			PartList parts = ((Reference)res).getParts();
			// Each part is written as "localName : value", and parts are separated by two spaces.
			// Example: two parts give "Name : X  Topic : Y" with no trailing separator.
			for( int i = 0; i < parts.size(); i++){
				Part part = parts.get(i);
				buf.append( part.getLocalName());
				buf.append( " : ");
				buf.append( part.getValue());
				// The separator is skipped after the last part, so a reference with no parts
				// yields an empty string.
				if( i < parts.size() - 1){
					buf.append( "  ");
				}
			}
			return buf.toString();
		}
		else{
			// it should not happen.
			return "";
		}
	}

	/**
	 * One pass covers several manual rules, and the flags select which of them
	 * checkRoleAttributeNonEmpty enforces for each linkbase.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
		Instance doc
		,boolean isErrInstLinkbase
		,boolean isErrInstVersionDir
		,boolean isErrInstVersionFileName
		,boolean isErrInstVersionNameSpace
		,boolean isErrCalcLinkbase
		,boolean isErrForms
		,boolean isErrNamespace
		,boolean isErrPrefix
		)
	{
		// When every flag is false, no linkbase is visited and the result is true regardless of
		// the document.
		if(		!isErrInstLinkbase
			&&	!isErrInstVersionDir
			&&	!isErrInstVersionFileName
			&&	!isErrInstVersionNameSpace
			&&	!isErrCalcLinkbase
			&&	!isErrForms
			&&	!isErrNamespace
			&&	!isErrPrefix){
			// all error are resolved, we can simply return true.
			return true;
		}
		//////////////////////////////////
		TaxonomySet taxonomySet = doc.getTaxonomySet();
		//////////////////////////////////
		boolean b = true;
		// The loop variables are shared by the five loops below, and each loop resets them.
		int len2, k;
		///////////////////////////////////////////////
		// CaluculationLinkbase
		///////////////////////////////////////////////
		len2 = extensionCalculationLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionCalculationLinkbaseList.get(k);
			// The compound assignment evaluates the call even after b is false, so every extension
			// linkbase is checked and reported, not just those up to the first failure.
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// Presentation Linkbase
		///////////////////////////////////////////
		len2 = extensionPresentationLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase linkbase =
				(Linkbase)extensionPresentationLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, linkbase, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// DefinitionLinkbase               
		///////////////////////////////////////////
		len2 = extensionDefinitionLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionDefinitionLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// LabelLinkbase             
		///////////////////////////////////////////
		len2 = extensionLabelLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionLabelLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		///////////////////////////////////////////
		// ReferenceLinkbase            
		///////////////////////////////////////////
		len2 = extensionReferenceLinkbaseList.size();
		for( k = 0; k < len2; k++){
			Linkbase elem =
				(Linkbase)extensionReferenceLinkbaseList.get(k);
			b &= checkRoleAttributeNonEmpty(
					taxonomySet, elem, isErrInstLinkbase, isErrInstVersionDir, isErrInstVersionFileName
					, isErrInstVersionNameSpace, isErrCalcLinkbase, isErrForms, isErrNamespace, isErrPrefix);
		}
		return b;
	}

}
