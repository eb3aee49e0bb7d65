package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV17 implements EDGARManualValidator 
{
	///////////////////////////////////////////////////////////////////////////
	// fields
	///////////////////////////////////////////////////////////////////////////

	private List schemas = null;	
	private List calculationLinkbases2 = null;
	private List referenceLinkbases = null;;
	private String domainNamespace = "";	// for checkDimensionDomainTargets
	private SQLXBRLQuery query = null;
	private LocationReferenceChecker validationState;	
	private DimensionalInstance dimensionalInstance = null;
	private ERXL erxl;
	private String documentLanguage;
	private Set elementSet;
	private RelationLinkFilter definitionFilter;
	private RelationLinkFilter arcFilter;
	private ResourceLinkFilter linkbaseResourceFilter;	
	private List collectedItems = new ArrayList();
	private static final HashSet deiElementNames;
	 
	///////////////////////////////////////////////////////////////////////////
	// Checks
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Calculation Totals should have Corresponding Facts
	 */
	private boolean checkCalculationTotals(Instance instance) 
	{
		// This rule cannot be tested automatically, so only a manual-check notice is emitted and
		// the check always passes.
		reportMessage("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * Alternate Lineitem Totals
	 */
	private boolean checkAlternateLineItems(Instance instance)
	{
		// This rule cannot be tested automatically, so only a manual-check notice is emitted and
		// the check always passes.
		reportMessage("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	/**
	 * Duplicate Calculation Arcs
	 */
	private boolean checkDuplicateCalculationArcs(Instance instance)
	{
		// The ordering puts all rows with the same parent and child next to each other, which the
		// grouping loop below relies on. The distinct keyword drops repeats within one role, so a
		// group with more than one row means the pair occurs in more than one role.
		XBRLResultSet resultSet = executeQuery("select distinct xlinkrole, parentelement, element from calculation where parentelement in (select element from fact) order by parentelement, element");
		if(resultSet == null){
			return true; 
		}
		boolean result = true;
		List xlinkRoles = new ArrayList(5);
		// Both start as null, so the first row always opens a new group, and the empty list means
		// nothing is reported then.
		ElementDecl pre_parent = null;		// parent element
		ElementDecl pre_element = null;		// element

		// Scan result set
		while(resultSet.next()){
			ElementDecl parent = (ElementDecl)resultSet.getObject("parentelement");
			ElementDecl element = (ElementDecl)resultSet.getObject("element");
			String xlinkRole = resultSet.getString("xlinkrole");
			
			// Rows are grouped by reference equality of the parent and child objects, so each
			// group depends on one declaration always arriving as the same object.
			if((pre_parent == parent) && (pre_element == element)){
				xlinkRoles.add(xlinkRole);
			} else {
				// Report message
				if(xlinkRoles.size() > 1){
					result = false;
					reportDuplicateCalculations(xlinkRoles, pre_parent, pre_element);
				}
				pre_parent = parent;
				pre_element = element;
				xlinkRoles.clear();
				xlinkRoles.add(xlinkRole);
			}
		}
		
		// Report message
		if(xlinkRoles.size() > 1){
			result = false;
			reportDuplicateCalculations(xlinkRoles, pre_parent, pre_element);
		}
		
		return result;
	}

	/**
	 * Prints error messages for Duplicate Calculation Arcs
	 * 
	 * @param xlinkRoles String List of xlink:role values
	 * @param parent parent element
	 * @param element element
	 */
	private void reportDuplicateCalculations(List xlinkRoles, ElementDecl parent, ElementDecl element)
	{
		// Generate link model list
		RelationLinkModel rlms[] = new RelationLinkModel[xlinkRoles.size()];
		StringBuffer buf = new StringBuffer();
		
		// Report message
		for(int i=0, isz=xlinkRoles.size(); i<isz; i++){
			String xlinkRole = (String)xlinkRoles.get(i);
			if(i > 0){
				buf.append(", ");
			}
			buf.append("'");
			buf.append(xlinkRole);
			buf.append("'");
			LinkModelList linkModels = parent.getChildRelationLinkModels((short)2, arcFilter, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int k=0, ksz=linkModels.size(); k<ksz; k++){
				RelationLinkModel rlm = (RelationLinkModel)linkModels.get(k);
				Anchor anchor = rlm.getChildRelationLink().getAnchor();
				if(anchor == element){
					rlms[i] = rlm;
					break;
				}
			}
		}
		
		// error-id=6.15.4
		String msgFmt = "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.";
		String msg = MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buf.toString(), getQualifiedName(parent), getQualifiedName(element)});
		reportMessage("6.15.4", msgFmt, msg, rlms, 1);
	}

	/**
	 * Dimension Domain Arcs should go to Dimension Domains or Members
	 */
	private boolean checkDimensionDomainTargets(Instance instance) {
		XBRLResultSet resultSet;
		XBRLDocument linkbaseSystemId;
		
		boolean result = true;
		String statement = "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition "
						 + "where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " 
						 + " and ((elementtypeuri != \\" + domainNamespace + "\\"
						 + " and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\"
						 + ")" 
						 + " or elementtypename != 'domainItemType')";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		
		while(resultSet.next()){
			result = false;

			linkbaseSystemId = (XBRLDocument)resultSet.getObject("linkbasesystemid");
			// Skip linkbases that are not in the list
			if(!calculationLinkbases2.contains(linkbaseSystemId)){
				continue;
			} 
			
			ElementDecl element = (ElementDecl)resultSet.getObject("element");
			
			// error-id=6.16.3
			String xlinkRole = resultSet.getString("xlinkrole");
			String xlinkArcRole = resultSet.getString("arcrole");
			// Get link model
			Arc arc = (Arc)resultSet.getObject("arcrole");
			LinkModel linkModel = getOwnerLinkModel2(arc);

			// Report message		
			String msgFmt = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a Domain or Member.";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{xlinkRole, xlinkArcRole, getQualifiedName(element)});
			reportMessage("6.16.3", msgFmt, msg, new Object[]{linkModel}, 1);
		}
		return result;
	}

	/**
	 * USB/DAG Undirected Cycles
	 */
	private boolean checkUndirectedCycles(Instance instance) {
		if(dimensionalInstance == null){
			return true;
		}
		boolean result = true;
		DimensionalTaxonomy taxonomy = dimensionalInstance.getDimensionalTaxonomy();
		// The visited set is not unwound after each branch. A member reached by two different
		// paths from one root therefore counts as a repeat, which catches undirected cycles such
		// as a shared child, not just directed loops.
		Set elementSet = new HashSet();
		
		// Primary items
		PrimaryItemList rootItems = taxonomy.getRootPrimaryItems();
		for(int i=0, isz=rootItems.size(); i<isz; i++){
			PrimaryItem item = rootItems.get(i);
			boolean acyclic = isAcyclicMember(item, elementSet);

			if(!acyclic){
				// error-id=6.16.4
				String msgFmt = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
				String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{item.getXLinkRole()});
				reportMessage("6.16.4", msgFmt, msg, new Object[]{item.getXLinkRole()}, 1);
			}
			// The set is cleared for each root primary item, so repeats are only detected within
			// one item's tree.
			elementSet.clear();
			result &= acyclic;
		}

		// Dimension items
		DimensionItemList dimItems = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
		for(int i=0, isz=dimItems.size(); i<isz; i++){
			ExplicitDimensionItem dimItem = (ExplicitDimensionItem)dimItems.get(i);
			DimensionDomainRelationshipList ddrl = dimItem.getDimensionDomainRelationships();
			for(int j=0, jsz=ddrl.size(); j<jsz; j++){
				DomainMember domain = ddrl.get(j).getDomainMember();
				boolean acyclic = isAcyclicMember(domain, elementSet);
			
				if(!acyclic){
					// error-id=6.16.4
					String msgFmt = "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.";
					String msg = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domain.getXLinkRole()});
					reportMessage("6.16.4", msgFmt, msg, new Object[]{domain.getXLinkRole()}, 1);
				}
				result &= acyclic;
			}
			// The set is cleared per dimension, not per domain relationship, so a member reachable
			// from two domains of the same dimension counts as a repeat.
			elementSet.clear();
		}
		
		return result;
	}

	/**
	 * Check acyclic of Domain Member Axis
	 */
	private boolean isAcyclicMember(DomainMember member, Set visited)
	{
		ElementDecl element = member.getElementDecl();

		if(visited.contains(element)){
			return false;
		}
		
		// visit item
		visited.add(element);
		
		// Recursive call for children
		boolean result = true;
		DomainMemberList children = member.getChildren();
		for(int i=0, isz=children.size(); i<isz; i++){
			// The non-short-circuit &= keeps visiting the remaining children after a failure, so
			// the visited set still fills with the whole subtree.
			result &= isAcyclicMember(children.get(i), visited);
		}

		return result;
	}
		
	/**
	 * Unique Traversal Arcs to Domain Members
	 */
	private boolean checkUniqueAllArcs(Instance instance) {
		boolean result = true;
		XBRLResultSet resultSet;
		String statement;
		
		// Subtracting the distinct rows with except all leaves n-1 copies of every pair that
		// occurs n times. For example, a pair on three all arcs yields two rows and a pair on one
		// arc yields none, so any row at all means a violation.
		statement = "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
						+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		Set reported = new HashSet();
		while(resultSet.next()){
			result = false;
			String xlinkRole = resultSet.getString("xlinkrole");
			ElementDecl element = (ElementDecl)resultSet.getObject("parentelement");
			
			// error-id=6.16.5
			StringBuffer key = new StringBuffer();
			// Because except all can return the same pair several times, the role plus the
			// element's identity hash is used as the key so each pair is reported only once.
			key.append(xlinkRole).append(" ").append(System.identityHashCode(element));
			if(reported.contains(key.toString())){
				continue;
			}
			reported.add(key.toString());
			
			// Report message
			String msgFmt = "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{xlinkRole, getQualifiedName(element)});
			reportMessage("6.16.5", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
		}
		return result;
	}

	/**
	 * Closed Reverse Traversal Arcs
	 */
	private boolean checkNotAllClosed(Instance instance) {
		boolean result = true;
		XBRLResultSet resultSet;
		String statement = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
		
		resultSet = executeQuery(statement);
		if(resultSet == null){
			return true;
		}
		
		while(resultSet.next()){
			// Check xbrldt:closed == false 
			Arc arc = (Arc)resultSet.getObject("arcrole");
			RelationLinkModel linkModel = (RelationLinkModel)getOwnerLinkModel2(arc);
			UserAttrList attrs = arc.getUserAttrs();
			String value = attrs.getValue("http://xbrl.org/2005/xbrldt", "closed");
			// A missing closed attribute gives null, which also fails this test, so only an
			// explicit "false" passes.
			if(!"false".equals(value)){
				result = false;
				
				// error-id=6.16.6
				String xlinkRole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl parent = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				ElementDecl child = (ElementDecl)linkModel.getChildRelationLink().getAnchor();

				// Report message
				String msgFmt = "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.";
				String msg = MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{xlinkRole, getQualifiedName(parent), getQualifiedName(child)});
				reportMessage("6.16.6", msgFmt, msg, new Object[]{linkModel}, 1);
			}
		}
		
		return result;
	}

	/**
	 * Negative Table Axes must be Axes of Positive Tables
	 */
	private boolean checkNegativeAxesInPositive(Instance instance) {
		if(this.dimensionalInstance == null)
			return true;
		
		List notAllAxes = new ArrayList();
		List allAxes = new ArrayList(); 
		boolean result = true;
		
		for(String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3)){
			// Collect primary items in tables
			PrimaryItemList primaryItems = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);
			for(int i=0, isz=primaryItems.size(); i<isz; i++){
				// Both lists are reset for every root primary item, so axes are compared only
				// within one item's tree.
				notAllAxes.clear();
				allAxes.clear();
				PrimaryItem item = primaryItems.get(i);
				// Collect hypercube dimensions to allAxes and notAllAxes
				collectHypercubeDimensions(item, allAxes, notAllAxes);
				
				// After removal, only axes that appear in a notAll hypercube but in no all
				// hypercube of the same item tree remain, and each one is reported.
				notAllAxes.removeAll(allAxes);
				if(!notAllAxes.isEmpty()){
					// error-id=6.16.7
					int jsz = notAllAxes.size();
					for(int j=0; j<jsz; j++){
						ElementDecl element = (ElementDecl)notAllAxes.get(j);

						String msgFmt = "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.";
						String msg = MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{xlinkRole, getQualifiedName(element)});
						reportMessage("6.16.7", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
					}
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Minor Function for Negative Table Axes must be Axes of Positive Tables
	 */
	private void collectHypercubeDimensions(PrimaryItem item, List allAxes, List notAllAxes)
	{
		HasHypercubeRelationshipList hasHypercubes = item.getHasHypercubeRelationships();
		if(hasHypercubes.size() > 0){
			for(int i=0, isz=hasHypercubes.size(); i<isz; i++){
				HasHypercubeRelationship hasHypercube = hasHypercubes.get(i);
				List axes = (hasHypercube.getType() == HasHypercubeRelationshipType.ALL)? allAxes : notAllAxes;
				HypercubeDimensionRelationshipList hypercubeDims = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
				for(int j=0, jsz=hypercubeDims.size(); j<jsz; j++){
					ElementDecl dimElement = hypercubeDims.get(j).getDimensionItem().getElementDecl();
					
					// Add element if not yet present
					if(!axes.contains(dimElement)){
						axes.add(dimElement);
					}
				}
			}
		}
		
		// Child primary items inherit their parent's hypercubes here by adding theirs into the
		// same lists as the root.
		PrimaryItemList childItems = item.getChildPrimaryItems();
		for(int i=0, isz=childItems.size(); i<isz; i++){
			collectHypercubeDimensions(childItems.get(i), allAxes, notAllAxes);
		}
	}

	/**
	 * Targets of notAll arcs must not also be targets of all arcs with the same xlink:role
	 */
	private boolean checkNotAllTargets(Instance instance) {
		boolean result = true;
		for(String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)3)){
			LinkList roots = instance.getTaxonomySet().getRootRelationLinks((short)3, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
			for(int i=0, isz=roots.size(); i<isz; i++){
				RelationLink rl = (RelationLink)roots.get(i);
				// For each notAll target in this role, the target is reported if any all arc in
				// the same role also points to it.
				LinkModelList rlms = rl.getChildModels(arcFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				for(int j=0, jsz=rlms.size(); j<jsz; j++){
					RelationLinkModel rlm = (RelationLinkModel)rlms.get(j);
					RelationLink child = rlm.getChildRelationLink();
					LinkModelList parents = child.getParentModels(arcFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/all");
					if(parents.size() > 0){
						ElementDecl element = (ElementDecl)child.getAnchor();
						// error-id=6.16.8
						String msgFmt = "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.";
						String msg = MessageCreator.createMessage("edgarManual.err6_16_8", new String[]{xlinkRole, getQualifiedName(element)});
						reportMessage("6.16.8", msgFmt, msg, new Object[]{xlinkRole, element}, 1);
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reports collected targetRole relationships without a consecutive relationship
	 */
	private boolean checkTargetRoleConsecutive(Instance instance)
	{
		if(collectedItems == null || collectedItems.size() == 0)
			return true;
		
		// Any collected item is a violation, so the result is false whenever the list is
		// non-empty.
		boolean result = false;
		for(int i=0, isz=collectedItems.size(); i<isz; i++){
			XBRLDimensionException xde = (XBRLDimensionException)collectedItems.get(i);
			// The exception's source objects are read positionally as target role, arc role,
			// parent element and child element.
			String targetRole = (String)xde.getSourceObjects()[0];
			String xlinkArcRole = (String)xde.getSourceObjects()[1];
			ElementDecl parentElement = (ElementDecl)xde.getSourceObjects()[2];
			ElementDecl childElement = (ElementDecl)xde.getSourceObjects()[3];
			LinkModelList linkModels = parentElement.getChildRelationLinkModels((short)3, definitionFilter, xlinkArcRole, null);

			Object sourceObjects[] = null;
			for(int j=0, jsz=linkModels.size(); j<jsz; j++){
				LinkModel linkModel = linkModels.get(j);
				UserAttrList attrs = linkModel.getLinkInformation().getArc().getUserAttrs();
				if(attrs == null)
					continue;
				
				// When several link models carry the same targetRole, the last one wins. When none
				// does, sourceObjects stays null and the message is reported without a location.
				if(targetRole.equals(attrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))){
					sourceObjects = new Object[]{linkModel};
				}
			}
			
			// error-id=6.16.9
			String msgFmt = "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).";
			String msg = MessageCreator.createMessage("edgarManual.err6_16_9", new String[]{targetRole, xlinkArcRole, getQualifiedName(parentElement), getQualifiedName(childElement)});
			reportMessage("6.16.9", msgFmt, msg, sourceObjects, 1);
		}
		return result;
	}

	/**
	 * No Standard Taxonomy Definition Linkbase in DTS
	 */
	private boolean checkStandardLinkbaseInclusion(Instance instance) {
		// Without an ERXL, no linkbase is checked. Only a notice carrying the document language is
		// emitted, and the check passes.
		if(erxl == null){
			// No apply if non-ERXL documents
			if(documentLanguage != null){
				String msgFmt = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
				reportMessage("6.17.1", msgFmt, documentLanguage, null, 2);
			}
			return true;
		}
		
		boolean result = true;
		XBRLDocumentList linkbases = collectLinkbases(instance.getTaxonomySet(), (short)3);
		for(int i=0, isz=linkbases.size(); i<isz; i++){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			
			// Skip linkbases held in the list
			if(calculationLinkbases2.contains(linkbase)){
				continue;
			}
			// Skip excluded linkbases
			if(isExcludedLinkbase(instance, linkbase)){
				continue;
			}
			// Skip linkbases whose system id is in the ERXL
			if(erxl.containsSystemId(linkbase.getSystemId())){
				continue;
			}

			// error-id=6.17.1
			String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
			String msgFmt = "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.";
			String msg = MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{systemId});
			reportMessage("6.17.1", msgFmt, msg, new Linkbase[]{linkbase}, 1);
			result = false;
		}
		return result;
	}
	
	/**
	 * Company Specific Namespace must not Reference Elements
	 */
	private boolean checkCompanyElementReferences(Instance instance) {
		boolean result = true;
		for(int i=0, isz=schemas.size(); i<isz; i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			ElementDeclList elementDecls = schema.getElementDecls();
			for(int j=0, jsz=elementDecls.size(); j<jsz; j++){
				ElementDecl element = elementDecls.get(j);
				// Every element declared in the listed schemas is checked, and each one that has
				// any reference resource is reported.
				if(element.getResourceLinkModels((short)5, linkbaseResourceFilter, null, null).size() > 0){
					result = false;
					
					// error-id=6.18.1
					String msgFmt = "An element that has a company specific namespace must not have a reference.";
					String msg = MessageCreator.createMessage("edgarManual.err6_18_1", new String[]{getQualifiedName(element)});
					reportMessage("6.18.1", msgFmt, msg, new Object[]{element}, 1);
				}
			}
		}
		return result;
	}

	/**
	 * Reference Linkbases should not Change Standard Element References
	 */
	private boolean checkStandardElementReferenceChanges(Instance instance) {
		boolean result = true;
		Set reported = new HashSet();
		for(int i=0, isz=referenceLinkbases.size(); i<isz; i++){
			Linkbase linkbase = (Linkbase)referenceLinkbases.get(i);
			XLinkDeclList xlinks = linkbase.getXLinkDecls();
			
			for(int j=0, jsz=xlinks.size(); j<jsz; j++){
				LinkInformationList linkInfo = xlinks.get(j).getLinkInformationList();
				
				for(int k=0, ksz=linkInfo.size(); k<ksz; k++){
					ResourceLinkModel resLinkModel = (ResourceLinkModel)linkInfo.get(k).getOwnerLinkModel();
					Anchor resource = resLinkModel.getAnchor();
					// Only anchors of type 1 are cast to ElementDecl below, so other resources are
					// skipped first.
					if(resource.getAnchorType() != 1)
						continue;
					
					// standard element reference only
					ElementDecl element = (ElementDecl)resource;
					// Elements owned by the listed schemas are skipped. Each remaining element is
					// reported once across all reference linkbases.
					if(schemas.contains(element.getOwnerXMLSchema()) || reported.contains(element)){
						continue;
					}
					reported.add(element);
					
					// Report message
					result = false;
					String msgFmt = "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.";
					String msg = MessageCreator.createMessage("edgarManual.err6_18_2", new String[]{getQualifiedName(element)});
					reportMessage("6.18.2", msgFmt, msg, new Object[]{element}, 1);
				}
			}
		}
		return result;
	}
}
