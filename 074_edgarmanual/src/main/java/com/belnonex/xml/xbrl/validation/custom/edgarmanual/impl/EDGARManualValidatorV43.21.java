package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.TextblockEmbeddingCommandFact;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EDGARManualValidatorV43 implements EDGARManualValidator {

	
	
	/**
	 * Checks that the specified dimension is defined in the presentation of a role
	 * definition. 
	 * 
	 * @param instance Instance
	 * @param roleUri role URI
	 * @param dim dimension
	 * @return true if the dimension is defined in the presentation
	 */
	private boolean isAxisInRole(Instance instance,String roleUri, ElementDecl dim) {
		
		// Retrieve presentation link model 
		TaxonomySet taxSet = instance.getTaxonomySet();
		// The links of this map are cast to PresentationLink below, so type 1 must yield
		// presentation links.
		RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
	
		List<ElementDecl> listAxes =new ArrayList<ElementDecl>();
		//Check tree info
		LinkList list = linkMap.getRootRelationLinks(roleUri);
		
		// A root that is itself an axis is skipped together with its subtree, so an axis counts
		// only when it sits below a non-axis root.
		for(int j=0;j<list.size();j++){
			PresentationLink rootPresentationLink = (PresentationLink)list.get(j);
			ElementDecl decl = (ElementDecl)rootPresentationLink.getAnchor();
			if(!"dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
				addAxes(rootPresentationLink,listAxes,roleUri);
			}
		}
		
		if(listAxes.contains(dim)){
			return true;
		}
		return false;
	}
	
	/**
	 * Reports an error of rule 6.26.4 for a member that is not valid for the axis of an embedding command.
	 */
	private void reportError6_26_4_Invalid_Member(String embeddedCommand,Item item, ElementDecl axis,ElementDecl memeber){
		
		// An item without a context is reported with an empty context id.
		String contextId = "";
		Context context = item.getContext();
		if(context != null)
			contextId = context.getId();
		reportError("6.26.4", 
		"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
		MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member" , 
		new Object[]{getElementDeclQName(item.getElementDecl()),contextId,embeddedCommand,getElementDeclQName(axis),getElementDeclQName(memeber)}),
		new Object[]{item},1);
	}
	
	/**
	 * Reports an error of rule 6.26.4 for an axis that is not valid in an embedding command. 
	 */
	private void reportError6_26_4_Invalid_Axis(String embeddedCommand,Item item, ElementDecl dim){
		
		// An item without a context is reported with an empty context id.
		String contextId = "";
		Context context = item.getContext();
		if(context != null)
			contextId = context.getId();
		reportError("6.26.4", 
		"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.", 
		MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis" , 
		new Object[]{getElementDeclQName(item.getElementDecl()),contextId,embeddedCommand,getElementDeclQName(dim)}),
		new Object[]{item},1);
	}
	
	
	/**
	 * Checks whether the specified member is a domain member of the specified axis in the presentation of the role. 
	 *
	 * @param role a role URI
	 * @param axis an axis defined in the specified role definition
	 * @param memeber member to check
	 * @param instance instance
	 * @return true if the member is found under the axis in the presentation of the role
	 */
	private boolean isDomainInAxisDefinedByPresentation(String role, ElementDecl axis, ElementDecl memeber, Instance instance) {
			
			// A null or empty role matches nothing, before any taxonomy lookup.
			if(role == null || role.length() < 1){
				return false;
			}
			
			TaxonomySet taxSet = instance.getTaxonomySet();
			
			LinkList list = taxSet.getRelationLinkMap((short) 1).getRootRelationLinks(role);
			for(int i=0;i<list.size();i++){
				PresentationLink parentPresentationLink = (PresentationLink)list.get(i);
				
				// The axis is searched among the descendants of each root, never the root itself.
				// If a root's subtree holds the axis but not the member, the next root is tried.
				LinkModelList childModels = parentPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
				
				PresentationLink axisPresentationLink = getAxisInLinkList(role,childModels,axis);
				
				if(axisPresentationLink != null){
					
					List<ElementDecl> listMember = new ArrayList<ElementDecl>();
					
					LinkModelList list_childModels = axisPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
					for(int j=0;j<list_childModels.size();j++){
						PresentationLink childPresentationLink = (PresentationLink)list_childModels.get(j).getLink();
						ElementDecl childDecl = (ElementDecl)childPresentationLink.getAnchor();
						// Only children typed domainItemType count as members, but the walk goes
						// on below every child at any depth.
						if(childDecl != null && "domainItemType".equals(childDecl.getTypeLocalName())){
							listMember.add(childDecl);
						}
						LinkModelList subChildModels = childPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
						
						if(subChildModels != null){
							getDomainInAxis(subChildModels, listMember, role);
						}
					}
					
					if(listMember.contains(memeber)){
						return true;
					}
				}
			}
			return false;
		}

	/**
	 * Gets the list of members in the specified axis.
	 * 
	 * @param linkModels
	 *            list of member presentation link models
	 * @param list
	 *            list of member axes
	 */
	private void getDomainInAxis(LinkModelList linkModels,List<ElementDecl> list,String role){
		
		// A null list or null models ends the walk without adding anything.
		if(list == null || linkModels == null){
			return ;
		}
		
		for(int i=0;i<linkModels.size();i++){
			PresentationLink childPresentationLink = (PresentationLink)linkModels.get(i).getLink();
			ElementDecl childDecl = (ElementDecl)childPresentationLink.getAnchor();
			if(childDecl != null && "domainItemType".equals(childDecl.getTypeLocalName())){
				list.add(childDecl);
			}
			LinkModelList subChildModels = childPresentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,role,null);
			if(subChildModels != null){
				getDomainInAxis(subChildModels, list, role);
			}
		}
	}
	
	/**
	 * Gets the presentation link model of which the anchor is an axis from the specified list of link models. 
	 * 
	 * @param models link models
	 * @param axis axis
	 * @return presentation link model of the axis
	 */
	private PresentationLink getAxisInLinkList(String roleUri, LinkModelList models, ElementDecl axis) {
		
		// Depth-first search in link order. The first link anchored on the axis is returned, or
		// null when none is found.
		if(models == null || axis == null){
			return null;
		}
		PresentationLink axisPresentationLink = null;
		for(int i=0;i<models.size();i++){
			
			PresentationLink presentationLink = (PresentationLink)models.get(i).getLink();
			
			if(axis.equals((ElementDecl)presentationLink.getAnchor())){
				axisPresentationLink = presentationLink;
				break;
			}else{
				
				LinkModelList childModels = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING,roleUri,null);
				if(childModels != null){
					axisPresentationLink = getAxisInLinkList(roleUri, childModels, axis);
					if(axisPresentationLink != null){
						break;
					}
				}
			}
		}
		return axisPresentationLink;
	}
	
	/**
	 * For rule 6.26.6 checks that every dimension used by the line item facts of a role is an axis in the presentation of that role.
	 */
	private boolean checkEM_6_26_6(Instance instance,Map<String,List<ElementDecl>> embeddedCommandMap) {

		// A missing map or instance counts as valid.
		boolean isValid = true;
		if (embeddedCommandMap == null || instance == null) {
			return isValid;
		}
		Set<Map.Entry<String,List<ElementDecl>>> treeInfoEntrySet = embeddedCommandMap.entrySet();
		Iterator<Map.Entry<String,List<ElementDecl>>> treeInfoIterator = treeInfoEntrySet.iterator();
		Map.Entry<String,List<ElementDecl>> treeInfo = null;

		while (treeInfoIterator.hasNext()) {

			treeInfo = (Map.Entry<String,List<ElementDecl>>) treeInfoIterator.next();
			String role = treeInfo.getKey();
			// The axes found below are appended to the list held in the map, so the caller's list
			// grows and may hold repeats. Each value in the map must be a non-null list.
			List<ElementDecl> listAxes =treeInfo.getValue();
			//Get all root presentation link of the role
			TaxonomySet taxSet = instance.getTaxonomySet();
			RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
			LinkList list = linkMap.getRootRelationLinks(role);
			
			for(int j=0;j<list.size();j++){
				PresentationLink rootPresentationLink = (PresentationLink)list.get(j);
				ElementDecl decl = (ElementDecl)rootPresentationLink.getAnchor();
				if(!"dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
					addAxes(rootPresentationLink,listAxes,role);
				}
			}
			
			List<InstanceElementList> listLineItems = new ArrayList<InstanceElementList>();
			Set<ElementDecl> set = new HashSet<ElementDecl>();
			
			// Collects the facts of the line items reachable from the role's roots, once per
			// declaration.
			getLineItemFactsIn6_26_6(role, instance, list, listLineItems, set);

			for(int i=0;i<listLineItems.size();i++){
				InstanceElementList listFacts = listLineItems.get(i);
				for(int k=0;k<listFacts.size();k++){
					InstanceElement element = listFacts.get(k);
					
					// Tuples are not checked, only items.
					if (! (element instanceof Item) ) {
						continue;
					}
					Item item = (Item)element;
					Context context = item.getContext();
					// Every item reached here must have a context. Its entity may be null, and the
					// scenario is still checked then.
					ContextEntity entity =context.getEntity();
					String contextId = context.getId();
					if(entity != null){
						Segment segment = entity.getSegment();
						
						
						if(segment != null && segment.getSegmentElements() != null){
							NodeList dimensionList = segment.getSegmentElements().getChildNodes();
							for(int j=0;j<dimensionList.getLength();j++){
								Node node = dimensionList.item(j);
								// DOM text and comment nodes between segment children return null
								// attributes, so only element children are checked.
								NamedNodeMap attrs = node.getAttributes();
								
								if(attrs != null){
									// Every element child of the segment must carry a dimension
									// attribute of the form prefix:localName. A value "abc:XAxis"
									// gives prefix "abc" and local name "XAxis", and the limit of
									// 2 keeps any further colon inside the local name. A missing
									// attribute or a value without a colon throws.
									String dimensionValue = attrs.getNamedItem("dimension").getNodeValue();
									String prefix = dimensionValue.split(":",2)[0];
									String localName = dimensionValue.split(":",2)[1];
									String namespaceUri = instance.getNamespaceURI(prefix);
									ElementDecl dim = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
									// Each dimension outside the axes reports one error for this
									// fact and the loop goes on. All offending dimensions of all
									// facts are reported before false is returned.
									if(!listAxes.contains(dim)){
										isValid = false;
										reportError("6.26.6", 
												"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.", 
												MessageCreator.createMessage("edgarManual.err6_26_6" , 
														new Object[]{role,getElementDeclQName(dim),getElementDeclQName(item.getElementDecl()),contextId}),
														new Object[]{item},2);
									}
								}
							}
						}
					}
					// The scenario is checked whether or not there was a segment, by the same
					// rules as the segment.
					Scenario scenario = context.getScenario();
					if(scenario != null && scenario.getScenarioElements() != null){
						NodeList dimensionList = scenario.getScenarioElements().getChildNodes();
						for(int j=0;j<dimensionList.getLength();j++){
							Node node = dimensionList.item(j);
							NamedNodeMap attrs = node.getAttributes();
							
							if(attrs != null){
								String dimensionValue = attrs.getNamedItem("dimension").getNodeValue();
								String prefix = dimensionValue.split(":",2)[0];
								String localName = dimensionValue.split(":",2)[1];
								String namespaceUri = instance.getNamespaceURI(prefix);
								ElementDecl dim = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
								if(!listAxes.contains(dim)){
									isValid = false;
									reportError("6.26.6", 
											"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.", 
											MessageCreator.createMessage("edgarManual.err6_26_6" , 
													new Object[]{role,getElementDeclQName(dim),getElementDeclQName(item.getElementDecl()),contextId}),
													new Object[]{item},2);
								}
							}
						}
					}
				}
			}
		}
		
		return isValid;
	}
	

	/**
	 * Gets row axes and column axes for all facts it displays.
	 *
	 * @param link parent presentation link
	 * @param axes list of axis elementDecl
	 * @param role role URI
	 * 
	 * @see #checkEM_6_26_6(Instance, Map)
	 */
	private void addAxes(PresentationLink link,List<ElementDecl> axes,String role) {
		
		if(link == null){
			return;
		}
		
		ElementDecl decl = (ElementDecl)link.getAnchor();
		
		// The start link itself counts if it is an axis, and axes are collected at any depth. Null
		// entries in the child list are skipped.
		if("dimensionItem".equals(decl.getSubstitutionGroupLocalName())){
			axes.add(decl);
		}
		
		LinkModelList presentationChildModeList = link.getChildModels(null,role,null);
		
		for(int i=0;i<presentationChildModeList.size();i++){
			if(presentationChildModeList.get(i) != null){
				addAxes((PresentationLink)presentationChildModeList.get(i).getLink(), axes,role);
			}
		}
	}
	
	/**
	 * Walks the child models of a line item and adds the facts of each line item declaration to
	 * listAllFacts. A dimension item, a non-item or a domain member ends the walk for its whole
	 * subtree, so a line item counts only when every ancestor up to the root is a line item too.
	 * The substitution group is compared by local name only.
	 */
	private void getLineItemFactsIn6_26_6(String role , Instance instance, LinkModelList models,List<InstanceElementList> listAllFacts,Set<ElementDecl> set){
		
		for(int i=0;i<models.size();i++){
			PresentationLink link = (PresentationLink)models.get(i).getLink();
			
			ElementDecl decl = (ElementDecl)link.getAnchor();
			// skip dimension items, non-items and domain members
			if(("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()) && "dimensionItem".equals(decl.getSubstitutionGroupLocalName()))
					|| !"item".equals(decl.getSubstitutionGroupLocalName())
					|| "domainItemType".equals(decl.getTypeLocalName())){
				
			}else{// Line item
				
				// The set makes each declaration's facts be added once even when it appears under
				// several parents, but its children are still walked each time.
				if(!set.contains(decl)){
					set.add(decl);
					InstanceElementList list = instance.getUserElementsByElementDecl(decl);
					// Declarations without facts add nothing, so every list in listAllFacts is
					// non-empty.
					if(list != null && list.size() > 0){
						listAllFacts.add(list);
					}
				}
				
				LinkModelList presentationChildModeList = link.getChildModels(RelationLink.FILTER_DO_NOTHING,role, null);
				getLineItemFactsIn6_26_6(role, instance, presentationChildModeList, listAllFacts, set);
			}
		}
	}
	
	/**
	 * Same walk as the overload above, started from the root links of a role.
	 */
	private void getLineItemFactsIn6_26_6(String role , Instance instance, LinkList links,List<InstanceElementList> listAllFacts,Set<ElementDecl> set){
		
		for(int i=0;i<links.size();i++){
			PresentationLink link = (PresentationLink)links.get(i);
			
			ElementDecl decl = (ElementDecl)link.getAnchor();
			// skip dimension items, non-items and domain members
			if(("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI()) && "dimensionItem".equals(decl.getSubstitutionGroupLocalName()))
					|| !"item".equals(decl.getSubstitutionGroupLocalName())
					|| "domainItemType".equals(decl.getTypeLocalName())){
				
			}else{// Line item
				
				if(!set.contains(decl)){
					set.add(decl);
					InstanceElementList list = instance.getUserElementsByElementDecl(decl);
					if(list != null && list.size() > 0){
						listAllFacts.add(list);
					}
				}
				
				LinkModelList presentationChildModeList = link.getChildModels(RelationLink.FILTER_DO_NOTHING,role, null);
				getLineItemFactsIn6_26_6(role, instance, presentationChildModeList, listAllFacts, set);
			}
		}
	}
	
	/**
	 * Gathers all the facts the element of which has the type 'textBlockItemType'. 
	 * They may be descendants of tuples.
	 * 
	 * @param instance instance
	 * @return list of all the text block elements in an instance file and its tuple
	 */
	private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
		
		final List<InstanceElement> result = new ArrayList<InstanceElement>();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter(){
				public boolean accept(InstanceElement elem){
					//collect the text block items
					short type = elem.getElementType();
					// Only element types 2 and 3 are cast to Item here, the same two types
					// getAllElementDecl reads as item declarations.
					if ( type == 2 ||
							type == 3 ) {
						Item item = (Item)elem;
						if(item.getElementDecl() != null && "textBlockItemType".equals(item.getElementDecl().getTypeLocalName())){
							result.add(elem);
						}
					} 
					// The filter always rejects, so matches are gathered in result as a side
					// effect and the list returned by getDescendantsAndSelf is not used.
					return false;
				}
			});
		return result;
	}
	
	/**
	 * Checks whether the specified role identifies the Statement of Changes in Equity. 
	 * 
	 * @param role role URI
	 * @return true if the specified role identifies the Statement of Changes in Equity, otherwise false
	 */
	private boolean isStatementOfChangeEquityTitle(String role){
		
		if(role == null){
			return false;
		}
		
		// "Parenthetical" anywhere in the role excludes it, whatever else it holds. The tests are
		// case-insensitive, so ".../StatementOfStockholdersEquity" holds "equity" and
		// "stockholder" and matches.
		if(role.toLowerCase().contains("parenthetical")){
			return false;
		}
		
		boolean isContains = false;

		role = role.toLowerCase();

		if (role.contains("equity") || role.contains("deficit")) {

			if (role.contains("stockholder") || role.contains("shareholder")) {

				return true;
			}

			if (role.contains("changes")) {

				return true;
			}
		} else if (role.contains("capital")) {

			// This test is reached only when the role holds neither "equity" nor "deficit".
			// ".../PartnersCapital" matches through "capital" and "partners".
			if (role.contains("partners")
					|| role.contains("accounts")) {

				return true;
			}
		} else if (role.contains("statement") && role.contains("equity")) {
			return true;
		}

		return isContains;
	}
	
	/**
	 * Gets list of member names from the token value.
	 * 
	 * @param fourthToken token value
	 * @return list of member names.
	 */
	public List<String> getMembersFormToken(String fourthToken){
		
		List<String> memberList = new ArrayList<String>();
		// The token must be non-null, and blank text gives an empty list.
		if("".equals(fourthToken.trim())){
			return memberList;
		}
		
		// A parenthesised list is split on commas, so "(a_B,c_D)" gives "a:B" and "c:D". Entries
		// are not trimmed, and entries of one character or without an underscore are dropped.
		// Every underscore becomes a colon, so "a_B_C" gives "a:B:C".
		if(fourthToken.startsWith("(") && fourthToken.endsWith(")")){
			String[] splitTokens = fourthToken.substring(1,fourthToken.length()-1).split(",");
			for(int i=0;i<splitTokens.length;i++){
				String md = splitTokens[i];
				if(md.length() > 1){
					if(md.contains("_")){
						memberList.add(md.replace("_",":"));
					}
				}
			}
		}else if(fourthToken.contains(" ")){
			// Without parentheses, a token holding a space is split on single spaces by the same
			// entry rules: "a_B c_D" gives "a:B" and "c:D".
			String[] splitTokens = fourthToken.split(" ");
			for(int i=0;i<splitTokens.length;i++){
				String md = splitTokens[i];
				if(md.length() > 1){
					if(md.contains("_")){
						memberList.add(md.replace("_",":"));
					}
				}
			}
		}else {
			// A single name is taken after the same underscore change. "*" is kept as the
			// wildcard, and anything else gives an empty list.
			if(fourthToken.contains("_")){
				memberList.add(fourthToken.replace("_",":"));
			}else if("*".equals(fourthToken.trim())){
				memberList.add(fourthToken.trim());
			}
		}
		
		return memberList;
	}
	
	/**
	 * For rules 6.26.7 and 6.26.8 checks the number of facts selected by bar chart embedding commands.
	 */
	private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> listTextblockEmbeddingCommandFacts) {

		boolean isValid = true;
		Iterator<TextblockEmbeddingCommandFact> iterator = listTextblockEmbeddingCommandFacts.iterator();
		while (iterator.hasNext()) {

			TextblockEmbeddingCommandFact entry = iterator.next();
			String role = entry.getRoleUri();
			Item item = entry.getItem();
			String elementName = getElementDeclQName(item.getElementDecl());
			String contextId = "";
			if(item.getContext() != null){
				contextId = item.getContext().getId();
			}
			
			if (role == null) {
				continue;
			}
			// Only roles whose lowercase text contains "barchart" are treated as bar charts by
			// these rules.
			if(!role.toLowerCase().contains("barchart")){
				continue;
			}
			
			//Get all target row members through effective presentation relationship base set designated by its role URI
			TaxonomySet taxSet = instance.getTaxonomySet();
			HashSet<ElementDecl> set = new HashSet<ElementDecl>();
			RelationLinkMap linkMap = taxSet.getRelationLinkMap((short) 1);
			LinkList list = null;
			list = taxSet.getRootPresentationLinks(role,null);
			
			for(int i=0;i<list.size();i++){
				LinkModelList presentationChildModeList = linkMap.getChildModels(role, (RelationLink)list.get(i));
				for(int j=0;j<presentationChildModeList.size();j++){
					//Gather all item descendant from root model.
					getAllItem((RelationLinkModel)presentationChildModeList.get(j), role, set,true);
				}
			}
			
			List<String> listMembers = null;
			boolean isAll = false;
			
			List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> listIterators = entry.getIteratorsList();
			// A command without iterators selects every fact of every row member, the same as an
			// explicit "*".
			if(listIterators == null){
				isAll = true;
				listMembers = new ArrayList<String>();
				listMembers.add("*");
			}else{
				Iterator<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsIterator = listIterators.iterator();
				while (iteratorsIterator.hasNext()) {
					TextblockEmbeddingCommandFact.EmbeddingCommandIterators iterators = iteratorsIterator.next();
					// Only iterators whose first token type is 1 set the member list, and a later
					// one replaces the members set by an earlier one.
					if(iterators.getFirstToken().getFirstTokenType() == 1){
						listMembers = getMembersFormToken(iterators.getFourthToken().getValue());
					}
				}
			}
			
			if(listMembers.size() == 1 && "*".equals(listMembers.get(0).trim())){
				isAll = true;
			}
			
			List<Item> lisDisplayFacts = new ArrayList<Item>();
			Iterator<ElementDecl> targetRowMemebersIterator = set.iterator();
			while (targetRowMemebersIterator.hasNext()) {
				
				ElementDecl targetRowMember = targetRowMemebersIterator.next();
				boolean isValidBarChartMember = false;
				// This list is created once per row member declaration, not once per fact. Members
				// read from earlier facts of the same declaration remain when later facts are
				// compared.
				List<String> listMemberForSegment = new ArrayList<String>();
				InstanceElementList itemList = instance.getDescendantsAndSelf(targetRowMember);
				for(int i=0;i<itemList.size();i++){
					Item childItem = (Item)itemList.get(i);
					// Every fact of a row member must have a context with an entity.
					Segment segment = childItem.getContext().getEntity().getSegment();
					if(segment != null){
						NamedNodeMap attrs = null;
						NodeList dimensionList = segment.getSegmentElements().getChildNodes();
						//Get all members in segment
						Node node = null;
						int dimensionListLength = dimensionList.getLength();
						for(int j=0;j<dimensionListLength;j++){
							node = dimensionList.item(j);
							// For each segment child, the value of the first child of its next
							// sibling is taken as a member name. A null value counts as "", and
							// each name is kept once.
							Node member = node.getNextSibling();
							if(member != null){
								node = member.getChildNodes().item(0);
								if(node != null){
									String memberText = node.getNodeValue() == null ? "" : node.getNodeValue();
									if(!listMemberForSegment.contains(memberText)){
										listMemberForSegment.add(memberText);
									}
								}
							}
						}
					}
					// With the wildcard, every fact of every row member is displayed.
					if(isAll){
						isValidBarChartMember = true;
						lisDisplayFacts.add(childItem);
						continue;
					}
					
					// Matching ignores order but needs the same distinct members. ["a:X","b:Y"]
					// matches a segment holding "b:Y" and "a:X", but not one that also holds
					// "c:Z".
					if(listMemberForSegment.size() == listMembers.size()
							&& listMemberForSegment.containsAll(listMembers)){
					
						isValidBarChartMember = true;
						lisDisplayFacts.add(childItem);
					}
				}
			}
			
			// No selected fact breaks rule 6.26.7, which is reported at level 2.
			if(lisDisplayFacts.size() == 0){
				isValid = false;
				reportError("6.26.7", 
						"A Bar Chart should select at least one Annual Return fact.", 
						MessageCreator.createMessage("edgarManual.err6_26_7" , 
								new String[]{role,elementName,contextId}),
						new Object[]{item},2);
			}

			// isValid carries over from earlier commands in the loop. Once any bar chart has
			// failed, the limit of twenty is no longer checked for later ones.
			if(isValid){
				// More than twenty facts breaks rule 6.26.8: 21 facts fail and 20 pass.
				if(lisDisplayFacts.size() > 20){
					isValid = false;
					reportError("6.26.8", 
							"A Bar Chart must select no more than twenty Annual Return facts.", 
							MessageCreator.createMessage("edgarManual.err6_26_8" , 
									new String[]{role,elementName,contextId}),
							new Object[]{item},1);
				}
			}
		}
		
		return isValid;
	}
	
	/**
	 * Adds the element declarations of all the items that are the descendants of a
	 * specified tuple to the list.
	 * 
	 * @param list
	 *            list of element declarations
	 * @param tuple
	 *            specified tuple
	 */
	private void getAllElementDecl(List<ElementDecl> list,Tuple tuple){
		
		InstanceElementList childrenList = tuple.getChildren();
		
		int listSize = childrenList.size();
		for(int i=0;i<listSize;i++){
			InstanceElement element = childrenList.get(i);
			// Declarations of types 2 and 3 are added in child order with repeats kept. Type 4
			// children are read as tuples and searched recursively.
			if(element.getElementType() == 3 ){
				list.add(((UserElement)element).getElementDecl());
			}
			if(element.getElementType() == 2){
				ElementDecl decl = ((UserElement)element).getElementDecl();
				list.add(decl);
			}
			if(element.getElementType() == 4){
				getAllElementDecl(list,(Tuple)element);
			}
		}
	}
	
	/**
	 * Gets all linkbase documents of the link type, including untyped linkbases whose arcs are of that type.
	 * @param taxonomySet Taxonomy Set
	 * @param linkType link type
	 * @return list of linkbase documents
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType){
		
		XBRLDocumentList result = taxonomySet.getAllLinkbases(linkType);

		XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases((short) 0);

		// With no untyped linkbases, the typed list is returned as is.
		if ( allLinkbases.size() == 0){
			return result;
		}
		
		// The capacity is an upper bound. Untyped documents are appended after all typed ones, and
		// only when their arc type matches.
		XBRLDocumentListImpl list = new XBRLDocumentListImpl(result.size() + allLinkbases.size());
		int size = result.size();
		for(int i=0;i<size;i++){
			list.add(result.get(i));
		}
		int unknownNum = allLinkbases.size();
		for(int i=0;i<unknownNum;i++){
			XBRLDocument unknownDoc = allLinkbases.get(i);
			if(getLinkType(unknownDoc) == linkType){
				list.add(unknownDoc);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns the type of the first non-null arc with a non-zero type across all XLink
	 * declarations, or 0 when there is none.
	 */
	private short getLinkType(XBRLDocument doc){
		
		XLinkDeclList linkList = doc.getXLinkDecls();
		int linkListNum = linkList.size();
		for ( int i = 0; i < linkListNum; i++ ){
			LinkInformationList infoList = linkList.get(i).getLinkInformationList();
			int infoListNum = infoList.size();
			for ( int  j = 0; j < infoListNum ; j++ ){
				Arc arc = infoList.get(j).getArc();
				if ( arc != null && arc.getArcType() != 0 ){
					return arc.getArcType();
				}
			}
		}
		return 0;
	}
	
}
