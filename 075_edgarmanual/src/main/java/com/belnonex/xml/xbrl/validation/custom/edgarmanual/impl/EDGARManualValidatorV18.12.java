package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Validator for the label and presentation rules numbered 6.10 to 6.13. Each check reports
 * findings through reportIssue and returns whether its rule held.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

	private List schemas = null;
	private List labelLinkbases = null;
	private List allowedLabelDocuments = null;
	private List items = null;
	private ValidationState validationContext = null;
	private SQLXBRLQuery query = null;

	private DimensionalInstance dimensionalInstance = null;

	private ERXL erxl;

	private String instanceSystemId;

	private ResourceLinkFilter labelResourceFilter;
	private ResourceLinkFilter labelFilter;

	private SchemaLocationChecker activeNamespaceFilter = baseNamespaceFilter;

	/**
	 * Walks the instance tree depth first. Types 2 and 3 are cast to NumericItem and
	 * NonNumericItem and are treated as leaves. Type 4 is cast to Tuple, and both the tuple and
	 * its children are recorded. Any other type is not recorded itself, but its children are
	 * searched. The contains test keeps a List result free of duplicates.
	 */
	private void collectElementDecls(InstanceElementList elems, Collection result){
		final int size = elems.size();
		for(int i=0; i<size; i++){
			final InstanceElement e = elems.get(i);
			ElementDecl ed = null;
			switch(e.getElementType()){
			case 2:
				ed = ((NumericItem)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
			break;
			case 3:
				ed = ((NonNumericItem)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
			break;
			case 4:
				ed = ((Tuple)e).getElementDecl();
				if(!result.contains(ed)){
					result.add(ed);
				}
				collectElementDecls(e.getChildren(), result);
			break;
			default:
				collectElementDecls(e.getChildren(), result);
			break;
			}
		}
	}

	private void collectDimensionDecls(Instance instance, Collection result){
		// A non-dimensional instance adds no dimension or member declarations.
		if(dimensionalInstance == null){
			return;
		}
		DimensionalContextList contexts = dimensionalInstance.getDimensionalContexts();
		final int contextsSize = contexts.size();
		for(int i=0; i<contextsSize; i++){
			DimensionalContext context = contexts.get(i);
			ContextSubElement cse = null;
			ContextSubElementList cseList = context.getSegmentElements();
			final int cseListSize = cseList.size();
			for(int j=0; j<cseListSize; j++){
				ElementDecl dim = null, mem = null;
				cse = cseList.get(j);
				ContextSubElementType type = cse.getType();
				// An explicit member contributes both its dimension and its domain member. A typed
				// member contributes only its dimension.
				if(type.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					ExplicitMemberElement ede = (ExplicitMemberElement)cse;
					dim = ede.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
					mem = ede.getDomainMemberDecl();
					if(!result.contains(mem)){
						result.add(mem);
					}
				} else if(type.equals(ContextSubElementType.TYPED_MEMBER)){
					TypedMemberElement tme = (TypedMemberElement)cse;
					dim = tme.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
				}
			}
			// Scenario sub-elements are handled exactly like segment sub-elements.
			cseList = context.getScenarioElements();
			final int cseListSize2 = cseList.size();
			for(int j=0; j<cseListSize2; j++){
				cse = cseList.get(j);
				ElementDecl dim = null, mem = null;
				ContextSubElementType type = cse.getType();
				if(type.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					ExplicitMemberElement ede = (ExplicitMemberElement)cse;
					dim = ede.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
					mem = ede.getDomainMemberDecl();
					if(!result.contains(mem)){
						result.add(mem);
					}
				} else if(type.equals(ContextSubElementType.TYPED_MEMBER)){
					TypedMemberElement tme = (TypedMemberElement)cse;
					dim = tme.getDimensionItemDecl();
					if(!result.contains(dim)){
						result.add(dim);
					}
				}
			}
		}
	}

	/**
	 * Adds each label language once, in the order it is first met across the given elements.
	 */
	private void collectLabelLanguages(Instance instance, Collection items, List result){
		LabelLink labelLB = instance.getTaxonomySet().getLabelLink();
		final Iterator it = items.iterator();
		while(it.hasNext()){
			ElementDecl ed = (ElementDecl)it.next();
			final LinkModelList llms = labelLB.getResourceModels(ed, labelFilter, null, null, null, null);
			final int llmsSize = llms.size();
			for(int j=0; j<llmsSize; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llms.get(j);
				Label l = (Label)rlm.getResource();
				final String lang = l.getLanguage();
				if(!result.contains(lang)){
					result.add(lang);
				}
			}
		}
	}

	/**
	 * Every linkbase returned for type 4 is checked. One failing linkbase does not stop the rest.
	 */
	private boolean checkLinkbaseDefinitions(Instance instance){
		boolean result = true;
		final List labels = getLinkbasesByType((short) 4, instance);
		final int size = labels.size();
		for(int i=0; i<size; i++){
			final Linkbase lab = (Linkbase)labels.get(i);
			if(!checkLinkbaseDocumentationDefinitions(lab, instance)){
				result = false;
			}
		}
		return result;
	}

	private boolean checkLinkbaseDocumentationDefinitions(Linkbase lab, Instance instance){
		boolean result = true;
		XLinkDeclList decls = lab.getXLinkDecls();
		final int declsSize = decls.size();
		for(int i=0; i<declsSize; i++){
			LinkInformationList lis = decls.get(i).getLinkInformationList();
			final int lisSize = lis.size();
			for(int j=0; j<lisSize; j++){
				LinkInformation li = lis.get(j);
				// Only arcs whose destination role is documentation are considered. Source anchors
				// that are not element declarations are ignored.
				if("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())){
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					if(anchor instanceof ElementDecl){
						ElementDecl ed = (ElementDecl)anchor;
						// The element is reported when isSupportedSchema rejects its owning
						// schema.
						if(!isSupportedSchema(ed.getOwnerXMLSchema(), instance)){
							final String qName = getQualifiedName(ed);
							reportIssue("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_10_5", new String[]{ qName, URIUtils.getUnescapedSystemId(lab.getSystemId()) }), new Linkbase[] { lab }, 1);
						}
					}
				}
			}
		}
		return result;
	}

	private boolean checkLabelText(Instance instance, boolean checkLength, boolean checkTabs, boolean checkWhiteSpace){
		// With all three flags off, the label linkbase is never read.
		if(!checkLength && !checkTabs && !checkWhiteSpace){
            return true;
        }

		boolean result = true;
		final LabelLink labelLB = instance.getTaxonomySet().getLabelLink();
		Anchor anchor = null;
		final AnchorList anchorList = labelLB.getAnchors();
		final int anchorListSize = anchorList.size();
		for(int i=0; i<anchorListSize; i++){
			anchor = (Anchor)anchorList.get(i);
			final LinkModelList llms = labelLB.getResourceModels(anchor, labelFilter, null, null, null, null);
			final int llmsSize = llms.size();
			for(int j=0; j<llmsSize; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llms.get(j);
				final LinkInformation li = rlm.getLinkInformation();
				// Labels from documents outside allowedLabelDocuments are not checked.
				if(!allowedLabelDocuments.contains(li.getOwnerDocument())){
					continue;
				}
				Label l = (Label)rlm.getResource();
				final String val = l.getLabelElementsAsString();
				// Null or empty text is skipped. This also guarantees that charAt(0) and
				// charAt(length-1) below are in range.
				if(val == null || val.length() <= 0){
					continue;
				}
				// Length, '<' and spacing rules apply only when the destination role is not
				// documentation. The whitespace check below applies to every role.
				if(!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && checkLength){
					final int valLength = val.length();
					// The limit is strict: 510 characters pass and 511 are too long. A label that
					// is too long is not also checked for '<' or spacing.
					if(valLength < 511){
						for(int k=0; k<valLength; k++){
							// Only the first '<' is reported for a label.
							if(val.charAt(k) == '<'){
								result = false;
								reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
								break;
							}
						}

						// CR, LF and tab become spaces first, so any two adjacent whitespace
						// characters match. For example, "a\t b" becomes "a  b". The replacement
						// also keeps '.' in the pattern from stopping at a line break.
						if(val.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")){
							result = false;
							reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
							// stops checking the remaining labels of this anchor
							break;
						}

					} else {
						result = false;
						reportIssue("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
				}
				if(checkWhiteSpace){
					// A label that is a single space is reported both as leading and as trailing
					// whitespace.
					char firstChar = val.charAt(0);
					if(firstChar == '\t' || firstChar == '\n' || firstChar == '\r' || firstChar == 0x20){
						result = false;
						reportIssue("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
					char lastChar = val.charAt(val.length()-1);
					if(lastChar == '\t' || lastChar == '\n' || lastChar == '\r' || lastChar == 0x20){
						result = false;
						reportIssue("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { val }), new LinkModel[] { li.getOwnerLinkModel() }, 1);
					}
				}
			}
		}
		return result;
	}

	private boolean checkLabelMatchesLineItem(Instance instance){
		// This rule and the other not-testable rules below report once at level 3, read nothing
		// from the instance and always pass.
		reportIssue("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkParentheticalLabel(Instance instance){
		reportIssue("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkUnitsLabelSuffix(Instance instance){
		reportIssue("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
	}

	private boolean checkTotalLabel(Instance instance){
		reportIssue("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkMonetaryBalanceDefinition(ElementDecl element){
		boolean result = false;
		// Only monetary items without a balance are checked. A documentation-role label reached by
		// a concept-label arc counts as the definition that settles the sign.
		if(element.isMonetaryItemDecl() && element.getBalance() == null){
			final LinkModelList llms = element.getResourceLinkModels((short) 4, labelResourceFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);
			if(llms.size() == 0){
				result = false;
				reportIssue("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getQualifiedName(element) }), new ElementDecl[] { element }, 1);
			}
		}
		return result;
	}

	private boolean checkNegatingLabel(Instance instance){
		reportIssue("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkPeriodStartEndLabels(Instance instance){
		reportIssue("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkTerseVerboseLabels(Instance instance){
		reportIssue("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
	}

	private boolean checkStandardLabelLinkbases(Instance instance){
		// Without erxl, the instance system id itself is reported once at level 2, and nothing is
		// reported when that id is null.
		if(erxl != null){
			final XBRLDocumentList xdl = getLinkbasesOfType(instance.getTaxonomySet(), (short) 4);
			final int xdlSize = xdl.size();
			for(int i=0; i<xdlSize; i++){
				final Linkbase lb = (Linkbase)xdl.get(i);
				// A linkbase is reported only when it is outside allowedLabelDocuments, is not
				// excluded, and its system id is not listed by erxl.
				if(!allowedLabelDocuments.contains(lb) && !isExcludedLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())){
					reportIssue("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(lb.getSystemId()) }), new Object[] { lb }, 1);
				}
			}
		} else {
			if(instanceSystemId != null){
				reportIssue("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", instanceSystemId, null, 2);
			}
		}
		// This warning never fails the overall result.
		return true;
	}

	private boolean checkDistinctPresentationOrder(Instance instance){
		boolean result = true;
		// EXCEPT ALL takes the distinct rows away from all rows, so only surplus copies remain. A
		// (role, parent, order) triple seen three times yields two rows, and a triple seen once
		// yields none. Each surviving row therefore marks a repeated order value.
		final XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
		if(rs != null){
			// Keeps the link models already listed in a report, so the later surplus rows of the
			// same triple are not reported a second time.
			final Set checkedLinkModels = new HashSet();
			while(rs.next()){
				result = false;
				final Arc linkorder = (Arc)rs.getObject("linkorder");
				final RelationLinkModel rlm = (RelationLinkModel)findLinkModel(linkorder);
				final String role = linkorder.getOwnerXLinkDecl().getRole();
				final ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				final double order = linkorder.getOrder();
				// The detail query is built from the current row of rs. Its arcs are collected
				// into llms so the report can point at every link model involved.
				final XBRLResultSet detailRs = buildWhereQuery("select linkorder from presentation", rs);
				boolean reported = false;
				List llms = new ArrayList();
				while(detailRs.next()){
					final Arc subLinkOrder = (Arc)detailRs.getObject("linkorder");
					final LinkModel ssrlm = findLinkModel(subLinkOrder);
					llms.add(ssrlm);
					// The first link model already seen ends the loop. llms is then partial, but
					// reported is true, so that list is never used.
					if(checkedLinkModels.contains(ssrlm)){
						reported = true;
						break;
					}
					checkedLinkModels.add(ssrlm);
				}
				if(!reported){
					reportIssue("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getQualifiedName(parentElement), String.valueOf(order) }), llms.toArray(), 1);
				}
			}
		}
		return result;
	}

	private boolean checkElementsInPresentation(Instance instance){
		boolean ret = true;
		final Set allUsedElements = new HashSet();
		final InstanceElementList elems = instance.getChildren();
		collectElementDecls(elems, allUsedElements);
		collectDimensionDecls(instance, allUsedElements);

		// Every element that is the source or target of some presentation arc is taken out of the
		// set. What remains was used in the instance as a fact, dimension or member but sits in no
		// presentation relationship. A null result skips the check and returns true.
		final XBRLResultSet notUsedElements = executeQuery("select distinct parentelement, element from presentation");
		if(notUsedElements != null){
			while(notUsedElements.next()){
				allUsedElements.remove((ElementDecl)notUsedElements.getObject("element"));
				allUsedElements.remove((ElementDecl)notUsedElements.getObject("parentelement"));
			}
			if(!allUsedElements.isEmpty()){
				ret = false;

				//Convert Collection to List
				final List elementsList = new ArrayList(allUsedElements);
				//Sort using java.lang.Comparator
				Collections.sort(elementsList, new Comparator(){
					@Override
					public int compare(Object left, Object right) {

						final ElementDecl lElem = (ElementDecl)left;
						final ElementDecl rElem = (ElementDecl)right;

						final String l = lElem.getId();
						final String r = rElem.getId();
						if(l == null)
							return -1;
						else if(r == null)
							return 1;
						else
							return l.compareTo(r);
					}
				});

				//get size
				final int elementsListSize = elementsList.size();
				for(int i=0; i<elementsListSize; i++){
					final ElementDecl notUsedElement = (ElementDecl)elementsList.get(i);
					reportIssue("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getQualifiedName(notUsedElement) }), new Object[] { notUsedElement }, 1);
				}
			}
		}
		return ret;
	}

	// Always passes.
	private boolean skipPresentationCheck(Instance instance){
		return true;
	}

	private boolean checkDistinctPreferredLabels(Instance instance){
		boolean result = true;
		// This uses the same EXCEPT ALL pattern as 6.12.2, limited to elements that have at least
		// one fact. Each surplus (role, parent, child, preferredLabel) row gives one report,
		// because no seen-set is kept here.
		final XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in "+
				"(select distinct element from fact) except all "+
				"select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(rs != null){
			while(rs.next()){
				result = false;
				final Arc preferredLabel = (Arc)rs.getObject("preferredlabel");
				final RelationLinkModel rlm = (RelationLinkModel)findLinkModel(preferredLabel);
				final String role = preferredLabel.getOwnerXLinkDecl().getRole();
				final ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
				final ElementDecl childElement = (ElementDecl)rlm.getChildRelationLink().getAnchor();

				final XBRLResultSet detailRs = buildWhereQuery("select preferredlabel from presentation", rs);
				List llms = new ArrayList();
				while(detailRs.next()){
					final Arc ppreferredLabel = (Arc)detailRs.getObject("preferredlabel");
					llms.add(findLinkModel(ppreferredLabel));
				}

				reportIssue("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getQualifiedName(parentElement), getQualifiedName(childElement) }), llms.toArray(), 1);
			}
		}
		return result;
	}

	private boolean checkStandardPresentationLinkbases(Instance instance){
		boolean result = true;
		// Without erxl, this falls back to the single instance-level report at level 2 and passes.
		if(erxl == null){
			if(instanceSystemId != null){
				reportIssue("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", instanceSystemId, null, 2);
			}
			return true;
		}
		final XBRLDocumentList xdl = getLinkbasesOfType(instance.getTaxonomySet(), (short) 1);
		final int xdlSize = xdl.size();
		for(int i=0; i<xdlSize; i++){
			final Linkbase lb = (Linkbase)xdl.get(i);
			// A presentation linkbase found here makes the check fail, unlike the label-linkbase
			// check under 6.11.9.
			if(!labelLinkbases.contains(lb) && !isExcludedLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())){
				result = false;
				reportIssue("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(lb.getSystemId()) }), new Linkbase[] { lb }, 1);
			}
		}
		return result;
	}
}
