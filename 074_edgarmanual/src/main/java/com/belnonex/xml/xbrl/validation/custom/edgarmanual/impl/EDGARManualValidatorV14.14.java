package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV14 implements EDGARManualValidator{
	/**
	 * A List of calculation linkbases of the extension taxonomy
	 */
	private List extensionCalculationLinkbaseList= null;
	
	/**
	 * A List of definition linkbases of the extension taxonomy
	 */
	private List extensionDefinitionLinkbaseList= null;

	private String usTypeURI= "http://xbrl.us/us-types/";

	private ERXL erxl= null;
	
	private String erxlLoadFailedMessage= null;
	
	private RelationLinkFilter relResolvingFilter= null;
	
	private RelationLinkFilter relResolvingOrderingFilter= null;

	/**
	 *	Checks the effective calculation relationship.
	 *	the source and target of an <b>effective calculation relationship</b> must have
	 *	equal values of the <code>xblri:periodType</code> attribute. 
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		// The method keeps going after a mismatch so that every offending pair in every role is
		// reported, not just the first.
		boolean validationResult= true;
		ElementDecl parentElementDecl= null;
		ElementDecl childElementDecl= null;
		RelationLinkModel relationLinkModel= null;
		LinkInformation linkInformation= null;
		// The extension calculation linkbase list must be set before this runs, because it is
		// dereferenced without a null check.
		int calculationSize= extensionCalculationLinkbaseList.size();
		for(int i= 0; i < calculationSize; i++){
			XLinkDeclList xLinkDeclList= ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();
			int xlinkSize= xLinkDeclList.size();
			for(int xlink= 0; xlink < xlinkSize; xlink++){
				XLinkDecl xlinkDecl= xLinkDeclList.get(xlink);
				LinkInformationList linkInfoList= xlinkDecl.getLinkInformationList();
				int linkSize= linkInfoList.size();
				for(int link= 0; link < linkSize; link++){
					linkInformation= linkInfoList.get(link);
					// Only summation-item arcs that are effectual and not prohibited are compared.
					if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(linkInformation.getArc().getArcrole())){
						continue;
					}
					if(!isEffectualLinkInformation(linkInformation)){
						continue;
					}
					if("prohibited".equals(linkInformation.getArc().getUse())){
						continue;
					}
					relationLinkModel= (RelationLinkModel)linkInformation.getOwnerLinkModel();
					parentElementDecl= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
					childElementDecl= (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
					String parentPeriodType= parentElementDecl.getPeriodType(); 
					// A source with no period type is skipped. A target with no period type under
					// a typed source counts as a mismatch.
					if(parentPeriodType != null){
						if(!parentPeriodType.equals(childElementDecl.getPeriodType())){
							validationResult= false;
							String xlinkroleName= xlinkDecl.getRole();
							reportError("6.14.3", "The source and target of an effective calculation arc must have equal values of the xblri:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{xlinkroleName, getElementDeclQName(parentElementDecl), getElementDeclQName(childElementDecl)}), new Object[]{relationLinkModel}, 1);
						}
					}
				}
			}
		}
		return validationResult;
	}

	/**
	 *	There must be no directed cycles in <b>effective relationships</b>
	 *	having arc role <code>http://www.xbrl.org/2003/role/summation-item</code>.
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_14_4__5(Instance instance, boolean checkError_6_14_4, boolean checkError_6_14_5){
		// Cycle detection is limited to pairs whose declarations are both used by facts, and it is
		// run separately for each calculation extended link role.
		boolean validationResult= true;
		Set usedElementDecls= getElementDeclsUsedInInstance(instance);
		Set processedElementDecls= new HashSet();
		String[] extendedLinkRoleList= XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		int extendedLinkRoleListSize= extendedLinkRoleList.length;
		for(int index= 0; index < extendedLinkRoleListSize; index++){
			String currentRole= extendedLinkRoleList[index];
			// The returned flag only says whether this role contains a summation-item cycle. The
			// declarations it collects are cleared again after each role, so every role starts
			// from an empty set.
			boolean hasCycle= getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, currentRole, "http://www.xbrl.org/2003/arcrole/summation-item", processedElementDecls, usedElementDecls);
			if(checkError_6_14_4){
				if(hasCycle){
					validationResult= false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item", MessageCreator.createMessage("edgarManual.err6_14_4", new String[] {currentRole}), new Object[] {currentRole}, 1);
				}
			}
			processedElementDecls.clear();
		}
		
		if(checkError_6_14_5){
			// Report error 6.14.5
			List parentChildRoleList= getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			RelationLinkModel relationLinkModel= null;
			Set contextRoleList= new HashSet();
			int parentChildRoleListSize= parentChildRoleList.size();
			for (int index = 0; index < parentChildRoleListSize; index++) {
				relationLinkModel= (RelationLinkModel)parentChildRoleList.get(index);
				ElementDecl parentElementDecl= (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
				ElementDecl childElementDecl= (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
				// The check applies only when both source and target are used by facts. The roles
				// gathered next are the presentation roles in which the target appears on either
				// side of a parent-child relationship.
				if(usedElementDecls.contains(parentElementDecl) && usedElementDecls.contains(childElementDecl)){
					LinkModelList linkModelList= childElementDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					// This set is emptied for every calculation relationship so that roles from an
					// earlier pair cannot satisfy this one.
					contextRoleList.clear();
					int linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							contextRoleList.add(contextRole);
						}
					}
					
					linkModelList= childElementDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							contextRoleList.add(contextRole);
						}
					}
					
					// The pair passes if the source appears, as parent or as child, in any
					// presentation role that also holds the target.
					boolean isFound= false;
					linkModelList= parentElementDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					linkModelListSize= linkModelList.size();
					for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
						String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(contextRole != null){
							if(contextRoleList.contains(contextRole)){
								isFound= true;
								break;
							}
						}
					}
					// The second search only runs when the source was not found as a child in a
					// shared role.
					if(!isFound){
						linkModelList= parentElementDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						linkModelListSize= linkModelList.size();
						for(int linkIndex= 0; linkIndex < linkModelListSize; linkIndex++){
							String contextRole= linkModelList.get(linkIndex).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(contextRole != null){
								if(contextRoleList.contains(contextRole)){
									isFound= true;
									break;
								}
							}
						}
					}
					
					if(!isFound){
						validationResult= false;
						reportError("6.14.5", "If an instance contains nonempty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] {relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parentElementDecl), getElementDeclQName(childElementDecl)}), new Object[]{relationLinkModel}, 1);
					}
				}
			}
		}
		return validationResult;
	}
	
	private List getRelationLinkModelList(TaxonomySet taxonomySet, short linkType, String arcrole){
		// The result holds every relationship reachable from the roots of each role, in
		// depth-first order.
		ArrayList result= new ArrayList();
		String[] roleLinks= XWandUtils.getXLinkRoles(taxonomySet, linkType);
		
		// key: LinkInformation
		Set processedLinkInfo= new HashSet();
		// Only link types 1, 2 and 3 are walked. Any other type returns an empty list.
		if((linkType == 1) || (linkType == 2) || (linkType == 3)){
			for(int i= 0; i < roleLinks.length; i++){
				LinkList rootLinks= taxonomySet.getRootRelationLinks(linkType, relResolvingFilter, roleLinks[i], arcrole);
				int linkListSize= rootLinks.size();
				for(int linkIndex= 0; linkIndex < linkListSize; linkIndex++){
					// add all of child RelationLinkModels
					getChildModelsRecursive(result, (RelationLink)rootLinks.get(linkIndex), roleLinks[i], new Stack(), processedLinkInfo);		
				}
			}
		}
		return result;
	}
	
	private void getChildModelsRecursive(List allModels, RelationLink relationLink, String roleLink, Stack elementDeclsInProcess, Set processedLinkInfo){
		// The stack holds only the declarations on the current path, which stops descent around a
		// cycle. processedLinkInfo is shared across all roots and roles of one call, so each
		// relationship is added to the result at most once.
		if(elementDeclsInProcess.contains(relationLink.getAnchor())){
			return;
		}
		elementDeclsInProcess.push(relationLink.getAnchor());
		LinkModelList linkModelList= relationLink.getChildModels(relResolvingFilter, roleLink, null);
		int linkModelListSize= linkModelList.size();
		for (int index = 0; index < linkModelListSize; index++) {
			RelationLinkModel relationLinkModel= (RelationLinkModel)linkModelList.get(index);
			if(!processedLinkInfo.contains(relationLinkModel.getLinkInformation())){
				processedLinkInfo.add(relationLinkModel.getLinkInformation());
				allModels.add(relationLinkModel);
				getChildModelsRecursive(allModels, relationLinkModel.getChildRelationLink(), roleLink, elementDeclsInProcess, processedLinkInfo);	
			}
		}
		elementDeclsInProcess.pop();		
	}
	
	private Set getElementDeclsUsedInInstance(Instance instance){
		final Set result= new HashSet();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter(){
				public boolean accept(InstanceElement element){
					if(element instanceof UserElement){
						result.add(((UserElement)element).getElementDecl());
					}
					// The filter accepts nothing, and the value returned by the call is ignored.
					// The element declarations are collected as a side effect while each element
					// is visited.
					return false;
				}
			}
		);
		return result;
	}
	
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String roleLink, String arcrole, Set calculationElements, Set usedElementDecls){
		LinkList linkList= taxonomySet.getRootRelationLinks(linkType);
		Stack elementDeclsInProcess= new Stack();
		boolean hasCycle= false;
		int linkListSize= linkList.size();
		for (int index = 0; index < linkListSize; index++) {
			LinkModelList linkModelList= ((RelationLink)linkList.get(index)).getChildModels(relResolvingFilter, roleLink, arcrole);
			int linkModelListSize= linkModelList.size();
			for(int linkModelsIndex= 0; linkModelsIndex < linkModelListSize; linkModelsIndex++){
				// clear at every iteration for detecting a cycle from a source element decl
				elementDeclsInProcess.clear();
				hasCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)linkModelList.get(linkModelsIndex), roleLink, arcrole, calculationElements, usedElementDecls, elementDeclsInProcess);
			}
		}
		return hasCycle;
	}

	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relationModel, final String roleLink, final String arcrole, Set calculationElements, Set usedElementDecls, Stack elementDeclsInProcess){
		// A child that is already on the current path closes a directed cycle. Returning at once
		// reports the cycle and also keeps the recursion from looping forever.
		if(elementDeclsInProcess.contains(relationModel.getChildRelationLink().getAnchor())){
			return true;
		}
		elementDeclsInProcess.push(relationModel.getChildRelationLink().getAnchor());
		ElementDecl elementDecl= (ElementDecl)relationModel.getChildRelationLink().getAnchor();
		ElementDecl parentElementDecl= (ElementDecl)relationModel.getParentRelationLink().getAnchor();
		// A null set means every source and target is recorded. Otherwise a pair is recorded only
		// when both declarations are used by facts in the instance.
		if(usedElementDecls != null){
			if(usedElementDecls.contains(parentElementDecl) && usedElementDecls.contains(elementDecl)){
				calculationElements.add(parentElementDecl);
				calculationElements.add(elementDecl);
			}
		} else {
			calculationElements.add(parentElementDecl);
			calculationElements.add(elementDecl);
		}
		
		boolean hasCycle= false;
		LinkModelList linkModelList= relationModel.getChildRelationLink().getChildModels(relResolvingFilter, roleLink, arcrole);
		int linkModelListSize= linkModelList.size();
		for(int index= 0; index < linkModelListSize; index++){
			hasCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel)linkModelList.get(index), roleLink, arcrole, calculationElements, usedElementDecls, elementDeclsInProcess);
		}
		elementDeclsInProcess.pop();
		return hasCycle; 
	}
	
	/**
	 *	A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.
	 *	(section 6.15.1)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked	
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		// When the ERXL is unavailable, the load failure is reported with the message kept at load
		// time, if one exists, and the check passes. No linkbase is examined in that case.
		if(erxl == null){
			//ERXL file is loaded failed.
			if(erxlLoadFailedMessage != null){
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		boolean validationResult= true;
		XBRLDocumentList allCalculationLinkbases= getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int linkbaseSize= allCalculationLinkbases.size();
		for(int index= 0; index < linkbaseSize; index++){
			Linkbase currentLinkbase= (Linkbase)allCalculationLinkbases.get(index);
			// Extension linkbases, additional linkbases and linkbases listed in the ERXL are all
			// accepted. Any other calculation linkbase in the DTS is reported once.
			if(extensionCalculationLinkbaseList.contains(currentLinkbase)){
				continue;
			}
			//additional linkbases, ignore them
			if(isAdditionalLinkbase(instance, currentLinkbase)){
				continue;
			}
			//linkbases listed in the ERXL are excluded
			if(erxl.containsSystemId(currentLinkbase.getSystemId())){
				continue;
			}
			validationResult= false;
			String linkbaseName= URIUtils.getUnescapedSystemId(currentLinkbase.getSystemId());
			reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_15_1", new String[] {linkbaseName}), new Linkbase[] {currentLinkbase}, 1);
		}
		return validationResult;
	}

	/**
	 *	Checks the calculation linkbase.
	 *	If the original HTML/ASCII document shows two or more line items along with their net or total during
	 *	or at the end of the Required Context period, and the instance contains corresponding numeric facts,
	 *	then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items.
	 *	(section 6.15.2)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		// This rule cannot be checked automatically. It is always reported as a manual check and
		// always returns true.
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 *	Checks the calculation linkbase.
	 *	If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount,
	 *	then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.
	 *	(section 6.15.3)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked 
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		// This rule is also not testable. It reports a manual-check notice and never fails
		// validation.
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	
	/** 
	 *	A fact in an instance whose element is the source of an <b>effective calculation relationship</b> in the
	 *	instance DTS should not have the same calculation relationship target in more than one base set.
	 *	(section 6.15.4)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		String query= new StringBuffer()
			.append("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element")
			.toString();
		XBRLResultSet resultSet= executeQuery(query);
		boolean validationResult= true;
		String xlinkrole= null;
		if(resultSet != null){
			List xlinkroleList= new ArrayList(5);
			ElementDecl parentElementDecl= null;
			ElementDecl elementDecl= null;
			while(resultSet.next()){
				ElementDecl currentParent= (ElementDecl)resultSet.getObject("parentelement"); 
				ElementDecl currentChild= (ElementDecl)resultSet.getObject("element");
				xlinkrole= resultSet.getString("xlinkrole");
				// This grouping relies on the query's "order by parentelement, element", which
				// puts rows for the same pair next to each other, and on identity comparison of
				// the declarations. Because the rows are distinct by role as well, more than one
				// entry for a pair means more than one base set. For rows (A,B,r1), (A,B,r2),
				// (A,C,r1), the pair A/B is reported with r1 and r2 when the A/C row arrives. The
				// first row always takes the else branch, because both tracked declarations start
				// as null.
				if((parentElementDecl == currentParent) && (elementDecl == currentChild)){
					// add to the list if this is a pair of the same source and target with other roles.
					xlinkroleList.add(xlinkrole);
				} else {
					// report if there is same relationships in more than one xlinkrole
					if(xlinkroleList.size() > 1){
						validationResult= false;
						reportError_6_15_4(xlinkroleList, parentElementDecl, elementDecl);
					}
					parentElementDecl= currentParent;
					elementDecl= currentChild;
					xlinkroleList.clear();
					xlinkroleList.add(xlinkrole);
				}
			}
			// The last group never meets a following row with a different pair, so it has to be
			// checked here after the loop.
			if(xlinkroleList.size() > 1){
				validationResult= false;
				reportError_6_15_4(xlinkroleList, parentElementDecl, elementDecl);
			}
		}
		return validationResult;
	}

	private void reportError_6_15_4(List xlinkroleList, ElementDecl parentElementDecl, ElementDecl elementDecl){
		// An entry stays null when no summation-item child in that role has the target as its
		// anchor.
		RelationLinkModel[] relationLinkModels= new RelationLinkModel[xlinkroleList.size()];
		StringBuffer roles= new StringBuffer();
		int roleSize= xlinkroleList.size();
		for(int roleIndex= 0; roleIndex < roleSize; roleIndex++){
			String currentRole= (String)xlinkroleList.get(roleIndex);
			if(roleIndex > 0){
				roles.append(", ");
			}
			roles.append("'");
			roles.append(currentRole);
			roles.append("'");
			// This lookup uses the ordering filter, while the other lookups in this class use
			// relResolvingFilter.
			LinkModelList childList= parentElementDecl.getChildRelationLinkModels((short) 2, relResolvingOrderingFilter, currentRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			int childListSize= childList.size();
			for(int childIndex= 0; childIndex < childListSize; childIndex++){
				RelationLinkModel childModel= (RelationLinkModel)childList.get(childIndex);
				if(childModel.getChildRelationLink().getAnchor() == elementDecl){
					relationLinkModels[roleIndex]= childModel;
					break;
				}
			}
		}
		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.", MessageCreator.createMessage("edgarManual.err6_15_4", new String[] {roles.toString(), getElementDeclQName(parentElementDecl), getElementDeclQName(elementDecl)}), relationLinkModels, 1);
	}

	/**
	 *	Checks the effective dimension relationships.
	 *	An axis with a dimension-domain relationship defined in the extension taxonomy
	 *	must have a dimension-default relationship, and must not have more than one.
	 *	(section 6.16.2)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		boolean validationResult = true;
		// This query selects axes that have a dimension-domain relationship but no
		// dimension-default relationship anywhere in the DTS. Only axes that
		// isAxisDefinedInExtendedTaxonomy accepts are reported.
		String query = new StringBuffer()
				.append("select distinct parentelement from definition where parentelement in ")
				.append(" (select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-domain")
				.append("') and not (parentelement in ")
				.append(" (select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-default")
				.append("'))")
				.toString();
		XBRLResultSet resultSet= null;
		resultSet= executeQuery(query);
		if(resultSet != null){
			while(resultSet.next()) {
				ElementDecl elementDecl= (ElementDecl) resultSet.getObject("parentelement");
				if(isAxisDefinedInExtendedTaxonomy(elementDecl)) {
					validationResult= false;
					reportError("6.16.2", "Reserved.", MessageCreator.createMessage("edgarManual.err6_16_2", new String[] {getElementDeclQName(elementDecl)}), new Object[]{elementDecl}, 1);
				}
			}
		}

		// This query is not distinct, so it yields one row per dimension-default relationship. A
		// second row for the same axis therefore means that axis has more than one default.
		query= new StringBuffer()
				.append("select parentelement from definition where arcrole = '")
				.append("http://xbrl.org/int/dim/arcrole/dimension-default")
				.append("'")
				.toString();
		resultSet= executeQuery(query);
		if(resultSet != null){
			Set reportedAxisSet= new HashSet();
			Set processedAxisSet= new HashSet();
			while (resultSet.next()) {
				ElementDecl elementDecl= (ElementDecl) resultSet.getObject("parentelement");
				//if already reported, skip
				if(reportedAxisSet.contains(elementDecl)) {
					continue;
				}
				//is not the axis defined in the extension taxonomy
				if(!isAxisDefinedInExtendedTaxonomy(elementDecl)) {
					continue;
				}
				if(processedAxisSet.contains(elementDecl)) {
					//add to reported set
					reportedAxisSet.add(elementDecl);
					validationResult= false;
					reportError("6.16.2", "Reserved.", MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[] {getElementDeclQName(elementDecl)}), new Object[]{elementDecl}, 1);
				}
				processedAxisSet.add(elementDecl);
			}
		}
		return validationResult;
	}
	
	/**
	 * The method returns true when any dimension-domain or dimension-default relationship of the
	 * axis lies in an extension definition linkbase. Defaults are consulted only when no such
	 * domain relationship is found.
	 */
	private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
		boolean hasDimensionDomain= false;
		//get the dimension-domain relationships of the axis
		LinkModelList dimensionDomains= axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
		int dimensionDomainSize= dimensionDomains.size();
		for(int i= 0; i < dimensionDomainSize; i++) {
			XBRLDocument linkbaseDoc= dimensionDomains.get(i).getLinkInformation().getOwnerDocument(); 
			if(extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
				//at least one relationship is defined in the extension linkbase
				hasDimensionDomain= true;
				break;
			}
		}
		if(hasDimensionDomain) {
			return hasDimensionDomain;
		} else {
			LinkModelList dimensionDefaults= axis.getChildRelationLinkModels((short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
			int dimensionDefaultSize= dimensionDefaults.size();
			for(int i= 0; i < dimensionDefaultSize; i++) {
				XBRLDocument linkbaseDoc= dimensionDefaults.get(i).getLinkInformation().getOwnerDocument(); 
				if(extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
					//at least one relationship is defined in the extension linkbase
					return true;
				}
			}
		}
		return hasDimensionDomain;
	}
	/**
	 *	The target of an effective dimension-domain or dimension-default relationship in an extension
	 *	definition linkbase must be of type <code>us-types:domainItemType</code>.
	 *	(section 6.16.3)
	 *	@param	instance
	 *		The XBRL instance which containing the linkbases to be checked
	 */
	private boolean checkEM_6_16_3(Instance instance) {
		boolean validationResult= true;
		// The query matches dimension-domain and dimension-default arcs whose target is not of
		// type domainItemType in the usTypeURI namespace. The loop below keeps only the arcs that
		// come from extension definition linkbases.
		String query= new StringBuffer()
			.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition where ")
			.append("(arcrole = '")
			.append("http://xbrl.org/int/dim/arcrole/dimension-domain")
			.append("' or arcrole = '")
			.append("http://xbrl.org/int/dim/arcrole/dimension-default")
			.append("')  and (elementtypeuri != \\")
			.append(usTypeURI)
			.append("\\")
			.append(" or elementtypename != 'domainItemType')")
			.toString();
		XBRLResultSet resultSet= null;
		resultSet= executeQuery(query);
		if(resultSet != null){
			while(resultSet.next()){
				XBRLDocument linkbaseDoc= (XBRLDocument)resultSet.getObject("linkbasesystemid");
				//EDGARManual only checks the relationships defined in the extended taxonomy.
				if(!extensionDefinitionLinkbaseList.contains(linkbaseDoc)) {
					continue;
				}
				validationResult= false;
				ElementDecl elementDecl= (ElementDecl)resultSet.getObject("element");
				String xlinkrole= resultSet.getString("xlinkrole");
				String arcrole= resultSet.getString("arcrole");
				LinkModel linkModel= getLinkModelFromArc((Arc)resultSet.getObject("arcrole"));
				reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {xlinkrole, arcrole, getElementDeclQName(elementDecl)}), new Object[]{linkModel}, 1);
			}
		}
		return validationResult;
	}
}
