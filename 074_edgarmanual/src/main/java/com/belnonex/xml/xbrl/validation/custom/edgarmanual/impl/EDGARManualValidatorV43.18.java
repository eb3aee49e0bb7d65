package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Validator for EDGAR manual rules 6.13 to 6.16. Each check returns false only when it reports a
 * violation.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {
	/**
	 * Both lists must be set before the check methods run. 6.13.1, 6.14.3 and 6.15.1 read them
	 * without a null check.
	 */
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	/**
	 * Standard taxonomy calculation/presentation check detection (erxl format)
	 */
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;


	/**
	 * 6.13.1. A presentation linkbase of a standard taxonomy should not be included
	 * in the root Discoverable Taxonomy Set of an Instance Document.
	 */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ret = true;

		// Without a loaded erxl nothing is compared. A load failure is reported once, and the
		// check still returns true. If there is no failure message, the check passes silently.
		if( erxl == null ){
			if( erxlLoadFailedMessage != null ){
				reportError("6.13.1",					
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
						);
			}
			return ret;
		}

		XBRLDocumentList list = this.getAllLinkbases(instance.getTaxonomySet(), (short) 1);
		int num = list.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)list.get(i);

			// The instance's own extension linkbases are excluded. Only the remaining linkbases
			// whose system ID erxl does not contain are reported.
			if( extensionPresentationLinkbaseList.contains(linkbase) ){
				continue;
			}
			
			// Custom Linkbases are not the target of standard taxonomy
			if( isAdditionalLinkbase(instance, linkbase) ){
				continue;
			}
			
			if( !erxl.containsSystemId(linkbase.getSystemId()) ){
				ret = false;
				reportError("6.13.1",
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{
								URIUtils.getUnescapedSystemId(linkbase.getSystemId())
						}),
						new Linkbase[]{linkbase},
						1
						);
				continue;
			}
		}
		
		return ret;
	}

	
	/**
	 * 6.13.2. The element of every fact in an instance must participate in an
	 * effective presentation relationship in a base set whose xlink:role
	 * attribute corresponds to the locations where the fact appears in the
	 * original HTML/ASCII document.
	 */
	private boolean checkEM_6_13_2(Instance instance) {
		boolean ret = true;

		// This rule cannot be tested automatically. The method always posts a manual-check notice
		// and always returns true, as do 6.13.3, 6.13.4, 6.15.2 and 6.15.3.
		reportError("6.13.2",
				"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}
	

	/**
	 * 6.13.3. Organize the effective presentation relationships in a base set using
	 * the ordering and indentation of the facts in the original HTML/ASCII
	 * document.
	 */
	private boolean checkEM_6_13_3(Instance instance) {
		boolean ret = true;

		reportError("6.13.3",
				"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}

	
	/**
	 * 6.13.4. All elements of facts corresponding to parentheticals in the original
	 * HTML/ASCII document must be the targets only of effective presentation
	 * relationships in one base set and all having the same source abstract
	 * element.
	 */
	private boolean checkEM_6_13_4(Instance instance) {
		boolean ret = true;

		reportError("6.13.4",
				"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}

	
	/**
	 * 6.14.3. The source and target of an effective calculation relationship must
	 * have equal values of the xbrli:periodType attribute.
	 */
	private boolean checkEM_6_14_3(Instance instance) {
		boolean ret = true;

		int num = this.extensionCalculationLinkbaseList.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)this.extensionCalculationLinkbaseList.get(i);	
			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();

			int num2 = xLinkDeclList.size();
			for(int j = 0; j < num2; j++){
				XLinkDecl xLinkDecl = xLinkDeclList.get(j);
				LinkInformationList informationList = xLinkDecl.getLinkInformationList();
				
				int num3 = informationList.size();
				for(int k = 0; k < num3; k++){
					LinkInformation information  = informationList.get(k);
					
					// Only effectual, non-prohibited summation-item arcs are checked.
					if(	!"http://www.xbrl.org/2003/arcrole/summation-item".equals(information.getArc().getArcrole()) ||
						!isEffectualLinkInformation(information) ||
						"prohibited".equals(information.getArc().getUse())
					){
						continue;
					}
					
					// Summation/calculation relationship have only parent-child relationship.
					RelationLinkModel model = (RelationLinkModel)information.getOwnerLinkModel();
					ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
					ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
					
					// A source element without a periodType is skipped.
					if(	parent.getPeriodType() != null && 
						!parent.getPeriodType().equals(child.getPeriodType())
					){
						ret = false;
						String role = xLinkDecl.getRole();
						
						reportError("6.14.3",
								"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
								MessageCreator.createMessage("edgarManual.err6_14_3", new String[]{
										role,
										getElementDeclQName(parent),
										getElementDeclQName(child)
								}),
								new Object[]{model},
								1
								);					
					}
				}
			}
		}
		
		return ret;
	}
	

	/**
	 * 6.14.4. There must be no directed cycles in effective relationships having arc
	 * role http://www.xbrl.org/2003/role/summation-item.
	 */
	private boolean checkEM_6_14_4__5(Instance instance, boolean report64, boolean report65) {
		// Checks 6.14.4 (cycles) and, when report65 is set, 6.14.5. The result turns false only
		// for violations that are actually reported.
		boolean ret = true;

		// 6.14.4
		Set used = getElementDeclsUsedInInstance(instance);		// For limiting the report of 6.14.5
		
		// explored collects elements for one role at a time and is emptied after each role, so its
		// contents never carry over between roles.
		Set explored = new HashSet();
		String roles[] = XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2);
		for(int i = 0; i < roles.length; i++){
			boolean cycle = getElementDeclsInRelationLink(
					instance.getTaxonomySet(), 
					(short) 2, 
					roles[i], 
					"http://www.xbrl.org/2003/arcrole/summation-item", 
					explored,
					used		// Specify used elements for limiting analyze
			);
			// Cycles are computed even when report64 is false, but then neither a report nor a
			// false result is produced for them.
			if(report64 && cycle){
				ret = false;
				reportError("6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{roles[i]}),
						new Object[]{roles[i]},
						1
						);	
			}
			explored.clear();
		}
		
		if( !report65 )
			return ret;
		
		// 6.14.5
		List list = getRelationLinkModelList(
				instance.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item"
		);
		Set presentationRoles = new HashSet();
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)list.get(i);
			ElementDecl parent = (ElementDecl)model.getParentRelationLink().getAnchor();
			ElementDecl child = (ElementDecl)model.getChildRelationLink().getAnchor();
			
			// Report against elements used in the instance
			if(!(used.contains(parent) && used.contains(child))){
				continue;
			}
			
			// Collect the presentation roles in which the child element appears.
			LinkModelList parentOfChild = child.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			// The set is reused for each calculation arc and must be emptied first, or roles from
			// an earlier pair would produce false matches.
			presentationRoles.clear();
			{
				int num2 = parentOfChild.size();
				for(int j = 0; j < num2; j++){
					String role = parentOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if(role != null){
						presentationRoles.add(role);
					}
				}
			}
			LinkModelList childOfChild = child.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			{
				int num2 = childOfChild.size();
				for(int j = 0; j < num2; j++){
					String role = childOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
					if(role != null){
						presentationRoles.add(role);
					}
				}
			}
			
			// Does the parent element appear in one of the child's presentation roles?
			{
				boolean found = false;
				
				LinkModelList parentOfParent = parent.getParentRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				{
					int num2 = parentOfParent.size();
					for(int j = 0; j < num2; j++){
						String role = parentOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
						if(role != null){
							if( presentationRoles.contains(role) ){
								found = true;
								break;
							}
						}
					}
				}
				
				if(!found){
					LinkModelList childOfParent = parent.getChildRelationLinkModels((short) 1, this.relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
					{
						int num2 = childOfParent.size();
						for(int j = 0; j < num2; j++){
							String role = childOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
							if(role != null){
								if( presentationRoles.contains(role) ){
									found = true;
									break;
								}
							}
						}
					}
				}
				
				if(found){
					continue;
				}
			}
			
			ret = false;
			this.reportError("6.14.5",
					"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
					MessageCreator.createMessage("edgarManual.err6_14_5", new String[]{
							model.getLinkInformation().getOwnerXLinkDecl().getRole(),
							getElementDeclQName(parent),
							getElementDeclQName(child)
					}),
					new Object[]{model},
					1);
		}
		
		return ret;
	}

	/**
	 * Only linkbase types 1, 2 and 3 give any result, and any other value returns an empty list.
	 * In this class, 1 is used with parent-child arcs and 2 with summation-item arcs.
	 */
	private List getRelationLinkModelList(final TaxonomySet taxonomySet, short linkbase, final String targetArcrole){
		final List output = new ArrayList();
		String roles[] = XWandUtils.getXLinkRoles(taxonomySet, linkbase);
		
		Set dupChecker = new HashSet();
		
		// Only presentation, calculation and definition linkbases are handled.
		if(linkbase == 1 || linkbase == 2 || linkbase == 3){
			for(int j = 0; j < roles.length; j++){
				LinkList list = taxonomySet.getRootRelationLinks(
						linkbase, 
						this.relResolvingFilter, 
						roles[j], 
						targetArcrole
				);
				int num2 = list.size();
				for(int i = 0; i < num2; i++){
					 RelationLink root = (RelationLink)list.get(i);
					 Stack nodeStack = new Stack();
					 getChildModelsRecursive(output, root, roles[j], nodeStack, dupChecker);
				}
			}
		}
		return output;
	}
	
	/**
	 * Appends every arc reachable from the given link in one role to output, depth first.
	 * nodeStack holds the anchors on the current path so that a cycle ends the descent.
	 */
	private void getChildModelsRecursive(final List output, final RelationLink parent, final String role, final Stack nodeStack, final Set dupChecker){
		// [CircularDefinition]
		if( nodeStack.contains(parent.getAnchor()) ){
			return;
		}
		nodeStack.push(parent.getAnchor());
		
		LinkModelList list = parent.getChildModels(
				this.relResolvingFilter, 
				role, 
				null 
		); 
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)list.get(i);
			
			// Skip link information that has already been visited.
			if( dupChecker.contains(model.getLinkInformation()) )
				continue;
			dupChecker.add(model.getLinkInformation());
			
			output.add(model);
			
			// For recursive operation
			this.getChildModelsRecursive(output, model.getChildRelationLink(), role, nodeStack, dupChecker);
		}
		
		// The pop must stay balanced with the push at 380. Otherwise anchors from finished
		// branches would stop later branches as if they formed cycles.
		nodeStack.pop();
	}
	
	private Set getElementDeclsUsedInInstance(final Instance instance){
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(
				new InstanceElementFilter(){
					public boolean accept(InstanceElement element) {
						if( element instanceof UserElement ){
							UserElement userElement = (UserElement)element;
							result.add(userElement.getElementDecl());
						}
						// Returning false keeps nothing in the filter's own result. The filter is
						// used only to add each fact's element declaration to the set. Duplicates
						// collapse because a Set is used.
						return false;
					}
				}
		);
		return result;
	}
	
	/**
	 * Returns true if any summation-item path in the given role revisits an element already on the
	 * current path. limitedToElementDecls only filters which elements are added to
	 * gotElementDecls. Traversal and the cycle result cover every element, whether or not the
	 * instance uses it.
	 */
	private boolean getElementDeclsInRelationLink(final TaxonomySet taxonomySet, short linkbase, final String role, final String arcrole, final Set gotElementDecls, final Set limitedToElementDecls){
		boolean ret = false;
		LinkList list = taxonomySet.getRootRelationLinks(linkbase);
		Stack orderIndependentCycleCheckStack = new Stack();
		int num = list.size();
		for(int i = 0; i < num; i++){
			RelationLink root = (RelationLink)list.get(i);
			LinkModelList child = root.getChildModels(this.relResolvingFilter, role, arcrole);
			int num2 = child.size();
			for(int j = 0; j < num2; j++){
				RelationLinkModel model = (RelationLinkModel)child.get(j);
				// The path stack is reset for every top-level arc, so a cycle is detected only
				// within one path from a root.
				orderIndependentCycleCheckStack.clear();
				ret |= getElementDeclsInRelationLinkSub(model, role, arcrole, gotElementDecls, limitedToElementDecls, orderIndependentCycleCheckStack);
			}
		}
		return ret;
	}
	private boolean getElementDeclsInRelationLinkSub(final RelationLinkModel parentModel, final String role, final String arcrole, final Set gotElementDecls, final Set limitedToElementDecls, final Stack orderIndependentCycleCheckStack){
		boolean cycle = false;

		// [CircularDefinition]
		if( orderIndependentCycleCheckStack.contains(parentModel.getChildRelationLink().getAnchor()) ){
			return true;
		}
		orderIndependentCycleCheckStack.push(parentModel.getChildRelationLink().getAnchor());
		
		ElementDecl child = (ElementDecl)parentModel.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)parentModel.getParentRelationLink().getAnchor();
		
		if( limitedToElementDecls != null ){
			// Report against elements used in the instance
			if( limitedToElementDecls.contains(parent) && limitedToElementDecls.contains(child) ){
				gotElementDecls.add(parent);
				gotElementDecls.add(child);
			}
		}else{
			gotElementDecls.add(parent);
			gotElementDecls.add(child);
		}
		
		LinkModelList c = parentModel.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
		int num = c.size();
		for(int i = 0; i < num; i++){
			RelationLinkModel model = (RelationLinkModel)c.get(i);
			cycle |= getElementDeclsInRelationLinkSub(model, role, arcrole, gotElementDecls, limitedToElementDecls, orderIndependentCycleCheckStack);
		}
		
		// Popping on the way out lets the same element appear again on a sibling branch without
		// counting as a cycle.
		orderIndependentCycleCheckStack.pop();
		
		return cycle;
	}

	
	
	/**
	 * 6.15.1. A calculation linkbase of a standard taxonomy should not be included
	 * in the root Discoverable Taxonomy Set of an Instance Document.
	 */
	private boolean checkEM_6_15_1(Instance instance) {
		boolean ret = true;

		if( erxl == null ){
			if( erxlLoadFailedMessage != null ){
				reportError("6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,
						2
						);
			}
			return ret;
		}
		
		XBRLDocumentList list = this.getAllLinkbases(instance.getTaxonomySet(), (short) 2);
		int num = list.size();
		for(int i = 0; i < num; i++){
			Linkbase linkbase = (Linkbase)list.get(i);

			if( extensionCalculationLinkbaseList.contains(linkbase) ){
				continue;
			}
			
			// Custom Linkbases are not the target of standard taxonomy
			if( isAdditionalLinkbase(instance, linkbase) ){
				continue;
			}
			
			if( !erxl.containsSystemId(linkbase.getSystemId()) ){
				ret = false;
				reportError("6.15.1",
						"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{
								URIUtils.getUnescapedSystemId(linkbase.getSystemId())
						}),
						new Linkbase[]{linkbase},
						1
						);
				continue;
			}
		}
		
		return ret;
	}

	
	/**
	 * 6.15.2. If the original HTML/ASCII document shows two or more line items
	 * along with their net or total during or at the end of the Required Context
	 * period, and the instance contains corresponding numeric facts, then the DTS
	 * of the instance must have an effective calculation relationship from the
	 * total element to each of the contributing line items.
	 */
	private boolean checkEM_6_15_2(Instance instance) {
		boolean ret = true;

		reportError("6.15.2",
				"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}

	
	/**
	 * 6.15.3. If a footnote in the original HTML/ASCII document contains alternate
	 * line items that sum to the same total amount, then the XBRL instance
	 * document for that footnote must have calculation relationships for the
	 * original and alternate line items in distinct base sets.
	 */
	private boolean checkEM_6_15_3(Instance instance) {
		boolean ret = true;

		reportError("6.15.3",
				"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
				);
		
		return ret;
	}
	
	
	
	/**
	 * 6.15.4. A fact in an instance whose element is the source of an effective
	 * calculation relationship in the instance DTS should not have the same
	 * calculation relationship target in more than one base set.
	 */
	private boolean checkEM_6_15_4(Instance instance) {
		// The instance is used only for its taxonomy set. The result depends on the calculation
		// linkbases alone, not on which facts are present.
		LinkList root = instance.getTaxonomySet().getRootCalculationLinks();
		Map moreThanOnceCheckingLogStore = new TreeMap();
		
		// Check instance-independent problem
		boolean ret = true;
		Set bypassedAnchorLog = new HashSet();
		int num = root.size();
		for(int i = 0; i < num; i++){
			ret &= checkEM_6_15_4_sub(
					(RelationLink)root.get(i), 
					moreThanOnceCheckingLogStore,
					bypassedAnchorLog
			);
		}
		
		return ret;
	}

	/**
	 * Walks the summation-item tree below one anchor, depth first, across all roles. It returns
	 * false when this element or any element below it sends the same set of targets to two or more
	 * roles. Children are checked before their parent.
	 */
	private boolean checkEM_6_15_4_sub(final RelationLink anchor, final Map moreThanOnceCheckingLogStore, final Set bypassedAnchorLog){
		ElementDecl e = (ElementDecl)anchor.getAnchor();
		
		// [CircularDefinition][InfinityRecursiveCycle]
		if( bypassedAnchorLog.contains(e) ){
			return true;
		}
		bypassedAnchorLog.add(e);
		
		boolean ret = true;
		
		boolean differentRoles = false;
		String roleLog = null;
		LinkModelList children = anchor.getChildModels(
				RelationLink.FILTER_RESOLVING, 
				null, 
				"http://www.xbrl.org/2003/arcrole/summation-item"
		);
		int anchorNum = children.size();
		for(int i = 0; i < anchorNum; i++){
			RelationLinkModel model = (RelationLinkModel)children.get(i); 
			ret &= checkEM_6_15_4_sub(model.getChildRelationLink(), moreThanOnceCheckingLogStore, bypassedAnchorLog);
			
			String role = model.getLinkInformation().getOwnerXLinkDecl().getRole();
			// Arcs without a role are counted under the standard link role. This keeps them
			// comparable with arcs that name that role explicitly.
			if(role == null){
				role = "http://www.xbrl.org/2003/role/link";
			}
			
			if( roleLog == null ){
				roleLog = role;
			}else{
				if( !roleLog.equals(role) ){
					differentRoles = true;
				}
			}
		}
		
		// When all summation-item arcs of this anchor share one role there is nothing to compare,
		// so the grouping is skipped.
		if( differentRoles ){
			// Group the targets by role
			moreThanOnceCheckingLogStore.clear();
			for(int i = 0; i < anchorNum; i++){
				RelationLinkModel model = (RelationLinkModel)children.get(i);
				String role = model.getLinkInformation().getOwnerXLinkDecl().getRole();
				if(role == null){
					role = "http://www.xbrl.org/2003/role/link";
				}
				Object targets = moreThanOnceCheckingLogStore.get(role);
				if( targets == null ){
					targets = new HashSet();
					moreThanOnceCheckingLogStore.put(role, targets);
				}
				((Set)targets).add(model.getChildRelationLink().getAnchor());
			}
			
			// Roles are grouped only when their target sets are exactly equal, not merely
			// overlapping. Example: role A {x, y}, role B {x, y}, role C {x} gives one report
			// naming A and B, and C is not reported. The TreeMap keeps roles in sorted order, so
			// the role list in each report is deterministic.
			Set alreadyChecked = new HashSet(moreThanOnceCheckingLogStore.size());
			List samePopulationRoles = new ArrayList(5);
			
			Iterator roles = moreThanOnceCheckingLogStore.entrySet().iterator();
			while(roles.hasNext()){
				Map.Entry roleEntry = (Map.Entry)roles.next();
				String roleKey = (String)roleEntry.getKey();
				
				// Reduce duplication
				if( alreadyChecked.contains(roleKey) ){
					continue;
				}
				alreadyChecked.add(roleKey);
				
				Set targets = (Set)roleEntry.getValue();

				samePopulationRoles.clear();
				Iterator roles2 = moreThanOnceCheckingLogStore.entrySet().iterator();
				while(roles2.hasNext()){
					Map.Entry entry2 = (Map.Entry)roles2.next();
					String roleKey2 = (String)entry2.getKey();

					// Reduce duplication
					if( alreadyChecked.contains(roleKey2) ){
						continue;
					}
					
					Set targets2 = (Set)entry2.getValue();
					
					if( targets.equals(targets2) ){
						alreadyChecked.add(roleKey2);
						// The first role of a group is added only once a second matching role is
						// found, so a role whose target set is unique is never reported.
						if( samePopulationRoles.isEmpty() ){
							samePopulationRoles.add(roleKey);
						}
						samePopulationRoles.add(roleKey2);
					}
				}
				
				if( !samePopulationRoles.isEmpty() ){
					// Problem report
					this.reportError_6_15_4(
							samePopulationRoles, 
							(ElementDecl)anchor.getAnchor(),
							(Set)moreThanOnceCheckingLogStore.get(roleKey)
					);
					ret = false;
				}
			}
		}
		
		return ret;
	}
	
	private void reportError_6_15_4(final List inputRoleKeys, final ElementDecl source, final Set targets){
		List relations = new ArrayList();
		StringBuffer tmp = new StringBuffer();
		int inputNum = inputRoleKeys.size();
		for(int i = 0; i < inputNum; i++){
			String roleKey = (String)inputRoleKeys.get(i);
			
			if( i > 0 )
				tmp.append(", ");
			// Builds the quoted role list for the message, for example "'roleA', 'roleB'".
			tmp.append("'");
			tmp.append(roleKey);
			tmp.append("'");
			
			LinkModelList children = source.getChildRelationLinkModels(
					(short) 2, 
					this.relResolvingOrderingFilter, 
					roleKey, 
					"http://www.xbrl.org/2003/arcrole/summation-item"
			);
			int anchorNum = children.size();
			// For each role only the first arc, in resolved order, whose target is in the shared
			// target set is attached to the report. Since all grouped roles have the same targets,
			// one arc per role shows the duplication.
			for(int j = 0; j < anchorNum; j++){
				RelationLinkModel model = (RelationLinkModel)children.get(j); 
				if( targets.contains(model.getChildRelationLink().getAnchor()) ){
					// This model is a related target
					relations.add(model);
					break;
				}
			}
		}
		
		reportError("6.15.4",
				"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{
						tmp.toString(),
						getElementDeclQName(source)
				}),
				relations.toArray(),
				1
		);
	}	
	
	/**
	 * 6.16.2. Checks the dimension-default arcs of axes defined in the extension
	 * taxonomy.
	 */
	private boolean checkEM_6_16_2(Instance instance) {
		boolean ret = true;

		XBRLResultSet result;

		// 1. Axes that have a dimension-domain arc but no dimension-default arc.
		result = this.executeQuery("select distinct parentelement from definition where "
				+ "parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') "
				+ "and not (parentelement in  (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
		// A null result set means the query gave nothing to check, and that part is skipped
		// without failing.
		if (null != result) {
			while (result.next()) {
				ElementDecl dim = (ElementDecl) result.getObject("parentelement");
				// Axes from outside the extension taxonomy are ignored, both here and in the
				// second query.
				if (!isAxisDefinedInExtendedTaxonomy(dim)) {
					continue;
				}
				
				ret = false;
				reportError("6.16.2",
						"Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{getElementDeclQName(dim)}),
						new Object[] { dim },
						1);
			}
		}
		
		
		// 2. NO MORE THAN ONE default relation from the same ROOT
		result = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if (null != result) {
			Set hasErrorPeek = new HashSet();
			Set checked = new HashSet();
			while (result.next()) {
				ElementDecl dim = (ElementDecl) result.getObject("parentelement");
				// One report is made per axis, however many default arcs it has. Example: three
				// default arcs on the same axis give one report, raised at the second arc, and the
				// third is skipped.
				if (hasErrorPeek.contains(dim)) {
					continue;
				}
				if (!isAxisDefinedInExtendedTaxonomy(dim)) {
					continue;
				}
				
				if (checked.contains(dim)) {
					hasErrorPeek.add(dim);
					ret = false;
					reportError("6.16.2",
							"Reserved.",
							MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[]{getElementDeclQName(dim)}),
							new Object[] { dim },
							1);
				}
				checked.add(dim);
			}
		}
		
		return ret;
	}
}
