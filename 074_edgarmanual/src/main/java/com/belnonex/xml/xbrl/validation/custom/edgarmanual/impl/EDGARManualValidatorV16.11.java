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
 *
 * EDGAR Manual V16
 *
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator
{

	//extension linkbases list
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList =  null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList =  null;

	//role list for BS and PL statement (for monetaryItem balance check)
	private List linkroleForBSorPL = null;
	
	// Entries skipped when comparing equivalent relationships
	private Set ignoreXBRLDocuments;

	// Filter
	private RelationLinkFilter relResolvingOrderingFilter;

	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.8 
	//------------------------------------------------------------------------------------------------------
	private boolean checkEM_6_8_1(Instance instance)
	{
		// Rules that cannot be checked automatically are still reported, at level 3 and with no
		// element attached, and the method always returns true so they never fail validation.
		// Detected violations elsewhere use level 1.
		reportError("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
				MessageCreator.createMessage("edgarManual.msg6_8_1"),
				null, 
				3);
		return true;
	}
	private boolean checkEM_6_8_2(Instance instance)
	{
		reportError("6.8.2", "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null, 
				3);
		return true;
	}
	private boolean checkEM_6_8_3(Instance instance)
	{
		reportError("6.8.3",
				"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}
	private boolean checkEM_6_8_4(Instance instance){
		reportError("6.8.4",
				"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	
	}
		
	//6.8.5
	private boolean checkLC3(ElementDecl elementDecl)
	{
		StringBuffer descContent = new StringBuffer(" ");
		String targetString = elementDecl.getName();
		if(targetString == null || targetString.length() == 0) return false;

		// Only this overload reports. The string overload just collects numbered reasons into
		// descContent, and a null or empty name returns false here without any report.
		boolean result = checkLC3(targetString, descContent);

		if(!result){
			reportError("6.8.5", 
					"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
					MessageCreator.createMessage("edgarManual.err6_8_5", 
							new String[]{getElementDeclQName(elementDecl), descContent.toString()}),
					new ElementDecl[]{elementDecl},
					1);
		}

		return result;
	}
	//6.8.5
	//FOR ALL NAME ATTR VALUE(common use).
	private boolean checkLC3(String targetString, StringBuffer descContent)
	{
		boolean result = true;
		// Every rule below is checked rather than stopping at the first failure, so descContent
		// can list several reasons for one name.
		if(targetString == null || targetString.length() == 0) return false;

		char c = targetString.charAt(0);
		if(c == '_') 
		{
			result = false;
			descContent.append(" 3. The first character of a name attribute must not be underscore.");
		}

		// Only a lower-case letter fails here; a leading digit or other non-letter passes this
		// rule.
		if(Character.isLowerCase(c)) {
			result = false;
			descContent.append(" 4. The first character of the a name attribute must be capitalized.");
		}

		int len = targetString.length();
		for(int i = 0; i < len; i++)
		{
			c = targetString.charAt(i);
			if(c == '(' || c == ')' || c == '*' || c == '+' || c == '[' || c == ']' || c == '?' || c == '\\' || c == '/' ||
					c == '^' || c == '{' || c == '}' || c == '|' || c == '@' || c == '#' || c == '%' || c == '^' || c == '=' ||
					c == '~' || c == '`' || c == '\u201c' || c == '\u2018' || c == ';' || c == ':' || c == ',' || c == '<' || c == '>' ||
					c == '&' || c == '$' || c == '\u20a4' || c == '\u20ac'
			
			) 
			{
				result = false;
				descContent.append(" 5. The following characters are not allowed in a name attribute:");
				

			}
		}

		// A name of exactly 200 characters is still allowed.
		if(targetString.length() > 200) {
			result = false;
			descContent.append(" 6. The name attribute may not exceed 200 characters.");
		}

		return result;
	}

	//6.8.6
	private boolean checkEM_6_8_6(Instance instance)
	{
		reportError("6.8.6",
				"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.7
	private boolean checkEM_6_8_7(Instance instance)
	{
		reportError("6.8.7", 
				"An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.8. 
	private boolean checkEM_6_8_8(Instance instance)
	{
		reportError("6.8.8", 
				"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.9. 
	private boolean checkEM_6_8_9(Instance instance)
	{
		reportError("6.8.9", 
				"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.10. 
	private boolean checkEM_6_8_10(Instance instance)
	{
		reportError("6.8.10", 
				"Do not declare different elements for different values of the same underlying line item.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//6.8.11
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl elementDecl)
	{
		// Non-monetary elements pass without any further checks.
		if(!elementDecl.isMonetaryItemDecl()) return true;

		//get parent and child relation links from BS and PL linkroles.
		LinkModelList list = null;
		// Linkroles are tried in list order, and the search stops at the first role where the
		// element has a parent link, or failing that a child link. One appearance on any listed
		// statement is enough to require a balance.
		for(int i = 0, len = linkroleForBSorPL.size(); i < len; i++){
			String linkrole = (String) linkroleForBSorPL.get(i);
			list = elementDecl.getParentRelationLinkModels((short)1, relResolvingOrderingFilter, linkrole, null);

			if(list.size() == 0) {
				list = elementDecl.getChildRelationLinkModels((short)1, relResolvingOrderingFilter, linkrole, null);
			}

			if(list.size() > 0) {
				break;
			}
		}

		//element does not appear on a BS or PL statement. skip check
		if(list == null || list.size() == 0) return true;

		// Only a missing balance is reported; the balance value itself is not checked.
		if(elementDecl.getBalance() == null) {
			reportError("6.8.11", 
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
					MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getElementDeclQName(elementDecl)}),
					new ElementDecl[]{elementDecl},
					1);
			return false;
		}
		return true;
	}

	//6.8.12
	private boolean checkEM_6_8_12(Instance instance)
	{
		reportError("6.8.12", 
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.13
	private boolean checkEM_6_8_13(Instance instance)
	{
		reportError("6.8.13", 
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.14
	private boolean checkEM_6_8_14(Instance instance)
	{
		reportError("6.8.14", 
				"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.15
	private boolean checkEM_6_8_15(Instance instance)
	{
		reportError("6.8.15", 
				"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	private boolean checkEM_6_8_16(Instance instance)
	{
		reportError("6.8.16", 
				"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	private boolean checkEM_6_8_17(Instance instance)
	{
		reportError("6.8.17", 
				"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), 
				null, 
				3);
		return true;
	}

	//6.8.18 
	private boolean checkEM_6_8_18(Instance instance)
	{
		reportError("6.8.18", 
				"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//6.8.19
	private boolean checkEM_6_8_19(Instance instance)
	{
		reportError("6.8.19", 
				"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//6.8.20
	private boolean checkEM_6_8_20(Instance instance)
	{
		reportError("6.8.20", 
				"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//6.8.21 
	private boolean checkEM_6_8_21(Instance instance)
	{
		reportError("6.8.21", 
				"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//6.8.22  
	private boolean checkEM_6_8_22(Instance instance)
	{
		return true;
	}

	//6.8.23
	private boolean checkEM_6_8_23(Instance instance)
	{
		reportError("6.8.23", 
				"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), 
				null, 
				3);
		return true;
	}

	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.9 
	//------------------------------------------------------------------------------------------------------
	private boolean checkEM_6_9_1(Instance instance)
	{
		reportError("6.9.1",
				"A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
				MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"), 
				null, 
				3);
		return true;
	}
	//6.9.2
	private boolean checkEM_6_9_2(Instance instance)
	{
		reportError("6.9.2", 
				"An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
				MessageCreator.createMessage("edgarManual.msg6_9_2"), 
				null, 
				3);
		return true;
	}

	//6.9.3
	private boolean checkEM_6_9_3(Instance instance)
	{
		boolean result = true; 

		// A fresh list is used so the five extension lists are combined without being modified.
		// All five must be set before this runs, because a null list fails in addAll.
		List extensionLinkbaseList = new ArrayList();

		//set extension linkbaseList. (only extension linkbases are checked)
		extensionLinkbaseList.addAll(extensionPresentationLinkbaseList);
		extensionLinkbaseList.addAll(extensionCalculationLinkbaseList);
		extensionLinkbaseList.addAll(extensionDefinitionLinkbaseList);
		extensionLinkbaseList.addAll(extensionLabelLinkbaseList);
		extensionLinkbaseList.addAll(extensionReferenceLinkbaseList);

		int linkbaseCount = extensionLinkbaseList.size();
		//For All Linkbases
		for(int i = 0; i < linkbaseCount; i++){
			Linkbase linkbase = (Linkbase) extensionLinkbaseList.get(i);
			XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

			int xlinkCount = xlinkDecls.size();
			//for all xlink decls
			for(int j = 0; j < xlinkCount; j++)
			{
				XLinkDecl xlinkDecl = xlinkDecls.get(j);

				// get link information of this xlink decl.
				LinkInformationList infoList = xlinkDecl.getLinkInformationList();
				int infoCount = infoList.size();

				//for all link information list
				for(int k = 0; k < infoCount; k++)
				{
					LinkInformation info1 = infoList.get(k);
					// Every ineffectual relationship is reported separately and the scan
					// continues, so one run lists all of them.
					if(!isEffectualLinkInformation(info1))
					{
						result = false;

						String systemID = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
						String role = xlinkDecl.getRole();
						String arcrole = info1.getArc().getArcrole();
						int priority = info1.getArc().getPriority();
						LinkModel linkModel = info1.getOwnerLinkModel();
						String fromStr = null;
						String toStr = null;
						// Relationship links are shown as parent and child elements, and resource
						// links as the anchor element and the resource text. Both branches cast
						// the anchor to ElementDecl, so they assume element anchors.
						if(linkModel instanceof RelationLinkModel){
							RelationLinkModel model = (RelationLinkModel)linkModel;
							fromStr = getElementDeclQName((ElementDecl)(model.getParentRelationLink().getAnchor()));
							toStr = getElementDeclQName((ElementDecl)(model.getChildRelationLink().getAnchor()));
						}else{
							ResourceLinkModel model = (ResourceLinkModel)linkModel;
							fromStr = getElementDeclQName((ElementDecl)(model.getAnchor()));
							toStr = getResourceAsString(model.getResource());
						}

						reportError("6.9.3", 
								"A link:linkbase in a submission must have no ineffectual relationships.",
								MessageCreator.createMessage("edgarManual.err6_9_3", 
										new String[]{systemID, role, arcrole, String.valueOf(priority), fromStr, toStr}),
										new Object[]{linkModel},
										1);
					}
				}//for all link information list
			}//for all xlink decls

		}//for all Linkbases
		return result;
	}

	/**
	 * Decides whether one relationship survives among its equivalent relationships. With no
	 * equivalents it is effective unless its own arc is prohibited. Otherwise it is effective only
	 * if no non-ignored equivalent has a higher priority and it is the very entry this scan
	 * selects as the winner.
	 */
	private boolean isEffectualLinkInformation(LinkInformation info1)
	{
		// get all equivalent and myself linkmodels.
		LinkInformationList infoList = info1.getOwnerLinkModel().getEquivalentAndSelfLinkInformationList();
		// A list of size 1 is taken to hold only info1 itself.
		if(infoList.size() == 1){
			//only myself. // check use is prohibited or not
			String use = info1.getArc().getUse();
			return !("prohibited".equals(use));
		}else{
			LinkInformation maxPriorityModel = null;
			int infoCount = infoList.size();

			for(int k = 0; k < infoCount; k++)
			{
				LinkInformation info2 = infoList.get(k);

				//skip ignored entries
				if(ignoreXBRLDocuments.contains(info2)) continue;

				int arcPriority = info2.getArc().getPriority();
				//effectual priority is bigger. -> target is ineffectual.
				if(arcPriority > info1.getArc().getPriority())
				{
					return false;
				}

				if(maxPriorityModel != null){
					int maxPriority = maxPriorityModel.getArc().getPriority();
					//keep the highest priority; on a tie a prohibiting arc wins.
					if(arcPriority > maxPriority)
					{
						maxPriorityModel = info2;
					}else if(arcPriority == maxPriority){
						String use = info2.getArc().getUse();
						if("prohibited".equals(use))
						{
							maxPriorityModel = info2;
						}
					}
				}else{
					maxPriorityModel = info2;
				}
			}//for all link information list

			// This is an identity comparison: the selected entry must be the same object as info1,
			// not merely an equal one.
			if(maxPriorityModel == info1) 
			{
				return true;
			}
			return false;
		
		}
	}

	private String getResourceAsString(Resource resource){
		// Each resource type code selects the class the resource is cast to: 4 for Label, 6 for
		// Footnote and 5 for Reference. Any other type yields an empty string.
		if(resource.getResourceType() == 4){
			Label label = (Label)resource;
			return label.getLabelElementsAsString();
		}else if(resource.getResourceType() == 6){
			Footnote footnote = (Footnote)resource;
			return footnote.getFootnoteElementsAsString();
		}else if(resource.getResourceType() == 5){
			StringBuffer buf = new StringBuffer();
			Reference reference = (Reference)resource;
			PartList partList = reference.getParts();
			int partCount = partList.size();
			// Parts are rendered as "name : value" and joined by two spaces, with no trailing
			// separator. For example, two parts give "Name : ABC  Section : 7".
			for(int k = 0; k < partCount; k++){
				Part part = partList.get(k);
				buf.append(part.getLocalName());
				buf.append(" : ");
				buf.append(part.getValue());
				if(k < (partCount - 1)) buf.append("  ");
			}
			return buf.toString();
		}
		return "";
	}

	//------------------------------------------------------------------------------------------------------
	// EDGAR Manual 6.9.4, 6.12.1, 6.14.1-2, 6.16.1
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8)
	{
		//nothing to do
		if(!(flag1 || flag2 || flag3 || flag4 || flag5 || flag6 || flag7 || flag8)) return true;

		// The taxonomy set is fetched once and shared by every linkbase check below.
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		boolean result = true;
		//check linkroles for calculation linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionCalculationLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
			// Failures do not stop the loops, so every extension linkbase of every kind is checked
			// and all problems are reported. Any single failure makes the whole result false.
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8)) result = false;
		}
		//check linkroles for presentation linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionPresentationLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8)) result = false;
		}
		//check linkroles for definition linkbases (for all extension taxonomies!)	
		for(int i = 0, len = extensionDefinitionLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8)) result = false;
		}
		//check linkroles for label linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionLabelLinkbaseList.size(); i < len; i++){
			Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8)) result = false;
		}
		//check linkroles for reference linkbases (for all extension taxonomies!)
		for(int i = 0, len = extensionReferenceLinkbaseList.size(); i < len; i++){
			Linkbase linkbase =  (Linkbase) extensionReferenceLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet, linkbase, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8)) result = false;
		}
		return result;
	}

}
