package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV16 implements EDGARManualValidator {
	
	private static final HashSet SHARED_ENTRIES;
	
	private static final HashSet SHARED_VALUES;
	
	private List schemas = null;
	
	private List calculationLinkbases = null;
	
	private List labelLinkbases = null;
	
	private SQLXBRLQuery query = null;
	
	private DimensionalInstance dimensionalInstance = null;
	
	private ERXL erxl;
	
	private String baseUri;
	
	private Set ignoredDocuments;
	
	private RelationLinkFilter linkFilter;
	private RelationLinkFilter arcFilter;
	private RelationLinkFilter arcFilter2;

	private ResourceLinkFilter labelFilter;


	// Returns true when the link was already visited on the current path (cycle guard).
	private boolean checkPreferredLabels(PresentationLink link, Stack stack) {
		// Reaching an anchor already on the current path stops the descent and counts as passing,
		// so a cycle neither recurses forever nor reports a failure.
		if(stack.contains(link.getAnchor())) return true;
		stack.push(link.getAnchor());
		boolean result = true;
		LinkModelList childModels = link.getChildModels(linkFilter, null, null);
		for(int i = 0, s = childModels.size(); i < s; ++i){
			RelationLinkModel relationLinkModel = (RelationLinkModel)childModels.get(i);
			PresentationArc arc = (PresentationArc)relationLinkModel.getLinkInformation().getArc();
			RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
			String preferredLabel = arc.getPreferredLabel();
			if(preferredLabel != null){
				ElementDecl anchor = (ElementDecl)childRelationLink.getAnchor();
				LinkModelList resourceLinkModels = anchor.getResourceLinkModels(
					(short) 4,
					labelFilter,
					null,
					"http://www.xbrl.org/2003/arcrole/concept-label",
					preferredLabel,
					null);
				boolean b = false;
				for(int j = 0, t = resourceLinkModels.size(); j < t; ++j){
					ResourceLinkModel l = (ResourceLinkModel)resourceLinkModels.get(j);
					String lang = l.getResource().getLanguage();
					// Any language tag beginning with "en" is accepted, for example "en" or
					// "en-US". A label with no language never satisfies the rule.
					if(lang != null && lang.startsWith("en")){
						b = true;
						break;
					}
				}
				if(!b){
					result = false;
					String q = getQualifiedName((ElementDecl)childRelationLink.getAnchor());
					reportMessage("6.12.4",
						"If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
						MessageCreator.createMessage("edgarManual.err6_12_4", new String[] { preferredLabel, q }),
						new Object[]{ childRelationLink.getAnchor(), preferredLabel }, 1);
				}		
			}
			// The descent happens whether or not this arc has a preferredLabel. A failure deeper
			// down still makes the whole result false.
			if(!checkPreferredLabels((PresentationLink)childRelationLink, stack)) result = false;
		}
		// The stack only holds the current path. A subtree reached through two parents is checked,
		// and may be reported, once per path.
		stack.pop();
		return result;
	}

	
	private boolean checkDistinctPreferredLabels(Instance instance){
		boolean result = true;
		// EXCEPT ALL subtracts one copy of each distinct tuple, so a row survives only when the
		// same role, parent, element and preferredLabel occur more than once among relationships
		// whose element has a fact. Three identical rows leave two, so that group is reported
		// twice.
		XBRLResultSet resultSet = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(resultSet != null){
			while(resultSet.next()){
				result = false;
				Arc arc = (Arc)resultSet.getObject("preferredlabel");
				RelationLinkModel model = (RelationLinkModel)findLinkModel(arc);
				String extendedLink = arc.getOwnerXLinkDecl().getRole();
				ElementDecl e1 = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl e2 = (ElementDecl)model.getChildRelationLink().getAnchor();
				XBRLResultSet otherRS = queryByRow("select preferredlabel from presentation", resultSet);
				List list = new ArrayList();
				while(otherRS.next()){
					list.add(findLinkModel((Arc)otherRS.getObject("preferredlabel")));
				}
				reportMessage("6.12.5",
					"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
					MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{ extendedLink, getQualifiedName(e1), getQualifiedName(e2) }),
					list.toArray(), 1);
			}	
		}		
		return result;		
	}
	
	
	private boolean checkPresentationLinkbases(Instance instance){
		boolean result = true;
		// Without an ERXL list the linkbases cannot be compared. A level-2 notice is issued only
		// when baseUri is known, and the check counts as passed.
		if(erxl == null){
			if(baseUri != null) reportMessage(
				"6.13.1",
				"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
				baseUri, null, 2);
			return true;
		}
		// Type 1 is the type used with parent-child arcs elsewhere in this class.
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 1);
		for(int i = 0, s = linkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			if(labelLinkbases.contains(linkbase)) continue;
			if(isIgnoredLinkbase(instance, linkbase)) continue;			
			if(!erxl.containsSystemId(linkbase.getSystemId())){
				result = false;
				reportMessage("6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[]{ linkbase }, 1);  	
			}
		}
		return result;					
	}

	
	private boolean checkFactPresentationLocations(Instance instance){
		// This rule cannot be tested automatically. A level-3 note asks for a manual check, and
		// the method always returns true.
		reportMessage("6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}
	
	
	private boolean checkPresentationOrdering(Instance instance){
		reportMessage("6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}
	
	
	private boolean checkParentheticalPresentation(Instance instance){
		reportMessage("6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}
	
	
	private boolean checkCalculationPeriodTypes(Instance instance){
		boolean result = true;
		for(int i = 0, s = calculationLinkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)calculationLinkbases.get(i);
			XLinkDeclList xLinks = linkbase.getXLinkDecls();
			for(int j = 0, t = xLinks.size(); j < t; ++j){
				XLinkDecl xLink = xLinks.get(j);
				LinkInformationList linkInfoList = xLink.getLinkInformationList();
				for(int k = 0, u = linkInfoList.size(); k < u; ++k){
					LinkInformation linkInfo = linkInfoList.get(k);
					if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(
						linkInfo.getArc().getArcrole())) continue;
					if(isEffectiveLinkInformation(linkInfo)){
						// Prohibited arcs are skipped, so only arcs that actually establish a
						// relationship are compared.
						if(!"prohibited".equals(linkInfo.getArc().getUse())){
							RelationLinkModel linkModel = (RelationLinkModel)linkInfo.getOwnerLinkModel();
							ElementDecl e1 = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
							ElementDecl e2 = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
							// A source with no period type is never compared. A source with a
							// period type and a target with none counts as a mismatch.
							if(e1.getPeriodType() != null){
								if(!e1.getPeriodType().equals(e2.getPeriodType())){
									result = false;
									String extendedLink = xLink.getRole();
									reportMessage("6.14.3",
										"The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute.",
										MessageCreator.createMessage("edgarManual.err6_14_3",
											new String[]{ extendedLink, getQualifiedName(e1), getQualifiedName(e2) }),
										new Object[]{ linkModel }, 1);
								}					
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	private boolean checkCalculationRelationships(Instance instance, boolean test64, boolean test65){
		boolean result = true;
		Set usedElements = collectUsedElementDecls(instance);
		Set elementsInCycle = new HashSet();
		String[] xLinkRoles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		for(int i = 0, s = xLinkRoles.length; i < s; ++i){
			String xLinkRole = xLinkRoles[i];
			// The cycle search runs for every role even when test64 is off. The roles come from
			// linkbase type 2, the type used here with summation-item arcs.
			boolean b = detectDirectedCycles(instance.getTaxonomySet(), (short) 2, xLinkRole, "http://www.xbrl.org/2003/arcrole/summation-item", elementsInCycle, usedElements);
			if(test64 && b){
				result = false;
				reportMessage("6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4",
						new String[]{ xLinkRole }),
					new Object[]{ xLinkRole }, 1);	
			}
			// The set is reused per role, so entries from one role do not carry over into the
			// next.
			elementsInCycle.clear();
		}
		if(test65){
			List usedCalculations = collectRelationLinkModels(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
			Set set = new HashSet();
			for(int i = 0, s = usedCalculations.size(); i < s; ++i){
				RelationLinkModel model = (RelationLinkModel)usedCalculations.get(i);
				ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
				ElementDecl childElement = (ElementDecl)model.getChildRelationLink().getAnchor();
				// Only calculation relationships whose source and target both have facts are
				// tested.
				if(usedElements.contains(parentElement) && usedElements.contains(childElement)){
					LinkModelList list = childElement.getParentRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					boolean b = false;
					// Gathers every presentation role the target takes part in, as either parent
					// or child. The set is reused, so it is cleared for each calculation
					// relationship. Null roles are ignored.
					set.clear();
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null) set.add(xLinkRole);
					}	
					list = childElement.getChildRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null) set.add(xLinkRole);
					}	
					// Passes when the source appears in any of those roles. A target in {A,B} and
					// a source in {B,C} share B. This one test covers both a direct relationship
					// and two relationships within one extended link.
					list = parentElement.getParentRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					for(int j = 0, t = list.size(); j < t; ++j){
						String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(xLinkRole != null && set.contains(xLinkRole)){
							b = true; break;
						}
					}
					if(!b){
						list = parentElement.getChildRelationLinkModels((short) 1, arcFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
						for(int j = 0, t = list.size(); j < t; ++j){
							String xLinkRole = list.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(xLinkRole != null && set.contains(xLinkRole)){
								b = true; break;
							}	
						}
					}
					if(!b){
						result = false;
						reportMessage("6.14.5",
							"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
							MessageCreator.createMessage("edgarManual.err6_14_5",
								new String[]{ model.getLinkInformation().getOwnerXLinkDecl().getRole(), getQualifiedName(parentElement), getQualifiedName(childElement) }),
							new Object[]{ model }, 1);	
					}
				}
			}	
		}
		return result;	
	}
	
	
	private List collectRelationLinkModels(TaxonomySet taxonomySet, short linkbaseType, String arcrole){
		ArrayList result = new ArrayList();
		String[] xLinkRoles = XWandUtils.getXLinkRoles(taxonomySet, linkbaseType);	
		// One visited set serves all roles and roots, so each LinkInformation appears in the
		// result at most once.
		HashSet visited = new HashSet();
		// Any other linkbase type yields an empty list.
		if(linkbaseType == 1 || linkbaseType == 2 || linkbaseType == 3){
			for(int i = 0; i < xLinkRoles.length; ++i){
				String xLinkRole = xLinkRoles[i];
				LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkbaseType, arcFilter, xLinkRole, arcrole);
				for(int j = 0, s = rootRelationLinks.size(); j < s; ++j){
					RelationLink relationLink = (RelationLink)rootRelationLinks.get(j);
					collectChildModels(result, relationLink, xLinkRole, new Stack(), visited);				
				}
			}	
		}
		return result;
	}
	
	
	private void collectChildModels(List list, RelationLink relationLink, String xLinkRole, Stack stack, Set visited){
		// Guards against cycles on the current path. The visited set guards against repeats across
		// paths.
		if(stack.contains(relationLink.getAnchor())) return;
		stack.push(relationLink.getAnchor());
		LinkModelList children = relationLink.getChildModels(arcFilter, xLinkRole, null);
		for(int i = 0, s = children.size(); i < s; ++i){
			RelationLinkModel model = (RelationLinkModel)children.get(i);
			// A model already collected is not descended again, so its subtree is walked only
			// once.
			if(!visited.contains(model.getLinkInformation())){
				visited.add(model.getLinkInformation());
				list.add(model);
				collectChildModels(list, model.getChildRelationLink(), xLinkRole, stack, visited);
			}
		}
		stack.pop();
	}
	
	
	// The filter only gathers element declarations; it never selects anything.
	private Set collectUsedElementDecls(Instance instance){
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement element){
				// Only user elements carry a declaration to collect. The set keeps one entry per
				// declaration however many facts use it.
				if(element instanceof UserElement){
					UserElement userElement = (UserElement)element;
					result.add(userElement.getElementDecl());
				}
				return false;
			}
		});
		return result;
	}
	
	
	private boolean detectDirectedCycles(TaxonomySet taxonomySet, short linkbaseType, String xLinkRole, String arcrole, Set elementsInCycle, Set restrictedElements){
		// Roots are fetched for all roles. The role and arcrole filtering happens on their child
		// models.
		LinkList rootRelationLinks = taxonomySet.getRootRelationLinks(linkbaseType);
		Stack stack = new Stack();
		boolean result = false;
		for(int i = 0, s = rootRelationLinks.size(); i < s; ++i){
			RelationLink relationLink = (RelationLink)rootRelationLinks.get(i);
			LinkModelList linkModels = relationLink.getChildModels(arcFilter, xLinkRole, arcrole);	
			for(int j = 0, t = linkModels.size(); j < t; ++j){
				RelationLinkModel model = (RelationLinkModel)linkModels.get(j);
				// Each top-level relationship starts its own path, so anchors from an earlier
				// branch do not look like a cycle.
				stack.clear();
				// |= is used instead of stopping early, so every branch is still walked and
				// recorded in elementsInCycle.
				result |= visitCycleModel(model, xLinkRole, arcrole, elementsInCycle, restrictedElements, stack);
			}
		}
		return result;
	}
	
	
	// Returns true once an element is reached again on the current path, i.e. a cycle exists.
	private boolean visitCycleModel(RelationLinkModel model, String linkRole, String arcrole, Set elementsInCycle, Set restrictedElements, Stack stack){
		if(stack.contains(model.getChildRelationLink().getAnchor())) return true;
		stack.push(model.getChildRelationLink().getAnchor());
		ElementDecl childElement = (ElementDecl)model.getChildRelationLink().getAnchor();
		ElementDecl parentElement = (ElementDecl)model.getParentRelationLink().getAnchor();
		// With a restricting set, a pair is recorded only if both elements are in it. Without one,
		// every pair visited is recorded.
		if(restrictedElements != null){
			if(restrictedElements.contains(parentElement) && restrictedElements.contains(childElement)){
				elementsInCycle.add(parentElement);
				elementsInCycle.add(childElement);	
			}
		}else{
			elementsInCycle.add(parentElement);
			elementsInCycle.add(childElement);			
		}
		LinkModelList linkModels = model.getChildRelationLink().getChildModels(arcFilter, linkRole, arcrole);
		boolean result = false;
		for(int i = 0, s = linkModels.size(); i < s; ++i){
			RelationLinkModel childModel = (RelationLinkModel)linkModels.get(i);
			result |= visitCycleModel(childModel, linkRole, arcrole, elementsInCycle, restrictedElements, stack);
		}
		// Popping on the way back lets sibling branches reach the same element without a false
		// cycle.
		stack.pop();	
		return result;
	}
	
	
	private boolean checkCalculationLinkbases(Instance instance){
		boolean result = true;
		if(erxl == null){
			if(baseUri != null) reportMessage(
				"6.15.1",
				"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
				baseUri, null, 2);
			return true;
		}
		// Type 2 is the type used with summation-item arcs elsewhere in this class.
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 2);
		for(int i = 0, s = linkbases.size(); i < s; ++i){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			if(calculationLinkbases.contains(linkbase)) continue;
			if(isIgnoredLinkbase(instance, linkbase)) continue;
			if(!erxl.containsSystemId(linkbase.getSystemId())){
				result = false;
				reportMessage("6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[]{ linkbase }, 1);  	
			}
		}
		return result;					
	}
	
	
	private boolean checkTotalCalculations(Instance instance){
		// This rule cannot be tested automatically. A level-3 note asks for a manual check, and
		// the method always returns true.
		reportMessage("6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}
	
	
	private boolean checkAlternateCalculations(Instance instance){
		reportMessage("6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);  	
		return true;
	}
	
	
	private boolean checkDuplicateCalculationTargets(Instance instance){
		// DISTINCT makes a pair repeated inside one role count once. Only a pair spread over two
		// or more roles ends up with more than one entry in the list.
		String selectAttribs = "select distinct xlinkrole, parentelement, element ";
		String joinUsed = "from calculation where parentelement in (select element from fact) ";
		String sortBy = "order by parentelement, element";
		XBRLResultSet resultSet = executeQuery(selectAttribs + joinUsed + sortBy);
		boolean result = true;
		if(resultSet != null){
			List list = new ArrayList(5);
			// Both start as null, so the first row always begins a new group. The empty list is
			// never reported at that point.
			ElementDecl e1 = null, e2 = null;
			while(resultSet.next()){
				ElementDecl element1 = (ElementDecl)resultSet.getObject("parentelement");
				ElementDecl element2 = (ElementDecl)resultSet.getObject("element");
				String xLinkRole = resultSet.getString("xlinkrole");	
				// Rows for one parent and target pair arrive together because of the ORDER BY, so
				// one pass is enough. The elements are compared by reference, so this relies on
				// the result set returning the same ElementDecl objects.
				if(e1 == element1 && e2 == element2){
					list.add(xLinkRole);	
				}else{
					if(list.size() > 1){
						result = false;
						reportDuplicateCalculationTargets(list, e1, e2);
					}
					e1 = element1; 
					e2 = element2;
					list.clear();
					list.add(xLinkRole);		
				}
			}
			// Flushes the last group, which the loop never sees change. Rows (P,C,r1), (P,C,r2),
			// (P,D,r1) produce one report for P/C with roles r1 and r2.
			if(list.size() > 1){
				result = false;
				reportDuplicateCalculationTargets(list, e1, e2);
			}
		}	
		return result;
	}
	
	
	private void reportDuplicateCalculationTargets(List roles, ElementDecl e1, ElementDecl e2){
		RelationLinkModel[] list = new RelationLinkModel[roles.size()];
		StringBuffer quotedRoles = new StringBuffer();
		for(int i = 0, s = roles.size(); i < s; ++i){
			String role = (String)roles.get(i);
			// Builds a list of roles such as 'r1', 'r2' for the message.
			if(i > 0) quotedRoles.append(", ");
			quotedRoles.append("'");
			quotedRoles.append(role);
			quotedRoles.append("'");
			// Looks up the summation-item relationship from e1 to e2 within each role. If none is
			// found, that slot of the array stays null.
			LinkModelList models = e1.getChildRelationLinkModels(
				(short) 2, arcFilter2, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int j = 0, t = models.size(); j < t; ++j){
				RelationLinkModel model = (RelationLinkModel)models.get(j);
				if(model.getChildRelationLink().getAnchor() == e2){
					list[i] = model;
					break;
				}
			}
		}
		reportMessage(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4",
				new String[]{ quotedRoles.toString(), getQualifiedName(e1), getQualifiedName(e2) }), 
			list, 1);
	}

	

}
