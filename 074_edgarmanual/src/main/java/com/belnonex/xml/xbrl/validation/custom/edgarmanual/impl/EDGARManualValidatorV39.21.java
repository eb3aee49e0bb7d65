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
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EDGARManualValidatorV39 implements EDGARManualValidator{

	/**
	 * Create an error for 6.26.4 with an invalid member.
	 * 
	 * @param invalidEmbeddingCommand
	 * @param item
	 * @param dimensionElement
	 * @param invalidMemberElement
	 */
	private void reportError6_26_4_Invalid_Member(String invalidEmbeddingCommand, Item item,
			ElementDecl dimensionElement, ElementDecl invalidMemberElement) {
		// The context may be null, so the message falls back to an empty context id instead of
		// failing.
		String contextId = "";

		Context context = item.getContext();
		if (context != null) {
			contextId = context.getId();
		}

		reportError("6.26.4",
				"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
				MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member", new Object[] {
						getElementDeclQName(item.getElementDecl()), contextId, invalidEmbeddingCommand,
						getElementDeclQName(dimensionElement), getElementDeclQName(invalidMemberElement) }),
				new Object[] { item }, 1);
	}

	/**
	 * Create an error for 6.26.4 with an invalid axis.
	 * 
	 * @param invalidEmbeddingCommand
	 * @param item
	 * @param dimensionElement
	 */
	private void reportError6_26_4_Invalid_Axis(String invalidEmbeddingCommand, Item item,
			ElementDecl dimensionElement) {
		String contextId = "";
		Context context = item.getContext();
		if (context != null) {
			contextId = context.getId();
		}

		reportError("6.26.4",
				"Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
				MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis", new Object[] {
						getElementDeclQName(item.getElementDecl()), contextId, invalidEmbeddingCommand,
						getElementDeclQName(dimensionElement) }),
				new Object[] { item }, 1);
	}

	/**
	 * Check whether the axis is contained in the specific role uri.
	 * 
	 * @param roleUri
	 * @param axis
	 *            The axis to check
	 * @param instance
	 *            instance
	 * @return If the axis is contained in the role, it return true; else,
	 *         return false.
	 */
	private boolean isAxisInRole(Instance instance, String roleUri, ElementDecl axis) {
		RelationLinkMap relinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
		List<ElementDecl> axisList = new ArrayList<ElementDecl>();

		LinkList linkList = relinkMap.getRootRelationLinks(roleUri);
		PresentationLink presentationLink;
		for (int i = 0; i < linkList.size(); i++) {
			presentationLink = (PresentationLink) linkList.get(i);
			// Roots whose anchor is itself a dimensionItem are skipped, so an axis standing at the
			// root of the role is never collected and the result is false for it. Only axes found
			// below other roots count.
			if (!"dimensionItem".equals(((ElementDecl) presentationLink.getAnchor()).getSubstitutionGroupLocalName())) {
				addAxes(presentationLink, axisList, roleUri);
			}
		}
		if (axisList.contains(axis)) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether the target domain is contained the target axis after
	 * doing the specified role relation.
	 * 
	 * @param roleUri target role
	 * @param axis Target axis
	 * @param domain Target domain
	 * @param instance instance
	 * @return If the domain is contained in the axis, it return true; else, return false.
	 */
	private boolean isDomainInAxisDefinedByPresentation(String roleUri, ElementDecl axis, ElementDecl domain,
			Instance instance) {

		if (roleUri == null || roleUri.length() < 1) {
			return false;
		}

		// 1. Get an axis from a role root presentation
		LinkList rootPresentationLinks = instance.getTaxonomySet().getRelationLinkMap((short) 1)
				.getRootRelationLinks(roleUri);

		for (int i = 0; i < rootPresentationLinks.size(); i++) {
			PresentationLink rootLink = (PresentationLink) rootPresentationLinks.get(i);
			LinkModelList linkModelList = rootLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
			// Reassigns rootLink to the first link anchoring the axis, found depth-first. The
			// search starts among the root's children, so the root itself is never the match.
			rootLink = getAxisInLinkList(roleUri, linkModelList, axis);
			if (rootLink != null) {
				List<ElementDecl> domainItemList = new ArrayList<ElementDecl>();
				LinkModelList presentationList = rootLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
						null);
				PresentationLink presentationLink;
				ElementDecl presentationDomainDecl;
				// Collects domainItemType anchors among the axis's direct children and all of
				// their descendants. Duplicates are possible, but the membership test below does
				// not depend on them.
				for (int j = 0; j < presentationList.size(); j++) {
					presentationLink = (PresentationLink) presentationList.get(j).getLink();
					presentationDomainDecl = (ElementDecl) presentationLink.getAnchor();
					if (presentationDomainDecl != null
							&& "domainItemType".equals(presentationDomainDecl.getTypeLocalName())) {
						domainItemList.add(presentationDomainDecl);
					}
					linkModelList = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
					if (linkModelList != null) {
						getDomainInAxis(linkModelList, domainItemList, roleUri);
					}
				}
				if (domainItemList.contains(domain)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Recursion to get a domain under an axis.
	 * 
	 * @param linkModelList
	 *            An array that stores a routing list of domainItem
	 * @param domainItemList
	 *            An array that stores a list of domainItem which its typeDecl is
	 *            domainItemType
	 * @param roleUri
	 *            target role
	 */
	private void getDomainInAxis(LinkModelList linkModelList, List<ElementDecl> domainItemList, String roleUri) {
		if (domainItemList == null || linkModelList == null) {
			return;
		}
		ElementDecl elementDecl;
		for (int i = 0; i < linkModelList.size(); i++) {
			PresentationLink presentationLink = (PresentationLink) linkModelList.get(i).getLink();
			elementDecl = (ElementDecl) presentationLink.getAnchor();
			if (elementDecl != null && "domainItemType".equals(elementDecl.getTypeLocalName())) {
				domainItemList.add(elementDecl);
			}
			LinkModelList linkModelList2 = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
					null);
			if (linkModelList2 != null) {
				getDomainInAxis(linkModelList2, domainItemList, roleUri);
			}
		}
	}

	/**
	 * Get the PresentationLink of the target axis.
	 * 
	 * @param roleUri
	 *            target role
	 * @param linkList
	 *            a routing list of a role root presentation
	 * @param targetAxis
	 *            Target axis
	 * @return If PresentationLink of the target axis exists,return
	 *         PresentationLink; else return null.
	 */
	private PresentationLink getAxisInLinkList(String roleUri, LinkModelList linkList, ElementDecl targetAxis) {
		if (linkList == null || targetAxis == null) {
			return null;
		}
		PresentationLink presentationLink;
		PresentationLink result = null;

		for (int i = 0; i < linkList.size(); i++) {
			presentationLink = (PresentationLink) linkList.get(i).getLink();
			ElementDecl elementdecl = (ElementDecl) presentationLink.getAnchor();
			if (targetAxis.equals(elementdecl)) {
				result = presentationLink;
				break;
			}
			LinkModelList linkModelList = presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri,
					null);
			if (linkModelList != null) {
				// A miss in this subtree moves on to the next sibling. The first match in
				// pre-order wins.
				result = getAxisInLinkList(roleUri, linkModelList, targetAxis);
				if (result != null) {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 6.26.6 Validation: every axis used in the segment or scenario of a
	 * displayed fact must be one of the axes given for its role.
	 * 
	 * @param instance
	 *            instance
	 * @param roleAxisMap
	 *            axes of each role URI; the axes of the role's presentation are
	 *            added to it
	 * @return false : error, true : normal
	 */
	private boolean checkEM_6_26_6(Instance instance, Map<String, List<ElementDecl>> roleAxisMap) {
		boolean result = true;
		if (roleAxisMap == null || instance == null) {
			return result;
		}
		// The axes of each role's presentation are appended to the list held in the map, so the
		// caller's list grows. Calling this again for the same map adds the same axes again.
		for (Map.Entry<String, List<ElementDecl>> entry : roleAxisMap.entrySet()) {
			String roleUri = entry.getKey();
			List<ElementDecl> axisList = entry.getValue();
			LinkList rootLinkList = instance.getTaxonomySet().getRelationLinkMap((short) 1)
					.getRootRelationLinks(roleUri);
			PresentationLink presentationLink;
			for (int i = 0; i < rootLinkList.size(); i++) {
				presentationLink = (PresentationLink) rootLinkList.get(i);
				if (!"dimensionItem".equals(((ElementDecl) presentationLink.getAnchor()).getSubstitutionGroupLocalName())) {
					addAxes(presentationLink, axisList, roleUri);
				}
			}
			List<InstanceElementList> factLists = new ArrayList<InstanceElementList>();
			// A new visited set is used for each role, so an item that appears under several roles
			// is checked once per role.
			getLineItemFactsIn6_26_6(roleUri, instance, rootLinkList, factLists, new HashSet<ElementDecl>());
			for (int i = 0; i < factLists.size(); i++) {
				InstanceElementList facts = factLists.get(i);
				for (int j = 0; j < facts.size(); j++) {
					InstanceElement element = facts.get(j);
					if (!(element instanceof Item)) {
						continue;
					}
					Item item = (Item) element;
					Context context = item.getContext();
					// The context is dereferenced without a null check, so every Item reaching
					// this point must have one.
					ContextEntity entity = context.getEntity();
					String contextId = context.getId();
					if (entity != null) {
						Segment segment = entity.getSegment();
						if (segment != null && segment.getSegmentElements() != null) {
							NodeList nodes = segment.getSegmentElements().getChildNodes();
							for (int k = 0; k < nodes.getLength(); k++) {
								// Text nodes such as whitespace have no attributes and are
								// skipped. Every element child must carry a dimension attribute.
								NamedNodeMap attributes = nodes.item(k).getAttributes();
								if (attributes == null) {
									continue;
								}
								// the dimension attribute holds the axis as "prefix:localName"
								String dimension = attributes.getNamedItem("dimension").getNodeValue();
								// The split is limited to two parts, so "a:b:c" gives prefix "a"
								// and local name "b:c". The value must contain a colon, or index 1
								// does not exist.
								String prefix = dimension.split(":", 2)[0];
								String localName = dimension.split(":", 2)[1];
								String namespaceUri = instance.getNamespaceURI(prefix);
								ElementDecl axisDecl = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
								// One error is reported per offending member, and result stays
								// false once it is set.
								if (!axisList.contains(axisDecl)) {
									result = false;
									reportError("6.26.6",
											"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
											MessageCreator.createMessage("edgarManual.err6_26_6", new Object[] {
													roleUri, getElementDeclQName(axisDecl),
													getElementDeclQName(item.getElementDecl()), contextId }),
											new Object[] { item }, 2);
								}
							}
						}
					}
					// The scenario is checked even when the entity is null, and independently of
					// the segment.
					Scenario scenario = context.getScenario();
					if (scenario != null && scenario.getScenarioElements() != null) {
						NodeList nodes = scenario.getScenarioElements().getChildNodes();
						for (int k = 0; k < nodes.getLength(); k++) {
							NamedNodeMap attributes = nodes.item(k).getAttributes();
							if (attributes == null) {
								continue;
							}
							String dimension = attributes.getNamedItem("dimension").getNodeValue();
							String prefix = dimension.split(":", 2)[0];
							String localName = dimension.split(":", 2)[1];
							String namespaceUri = instance.getNamespaceURI(prefix);
							ElementDecl axisDecl = instance.getTaxonomySet().getElementDecl(namespaceUri, localName);
							if (!axisList.contains(axisDecl)) {
								result = false;
								reportError("6.26.6",
										"An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
										MessageCreator.createMessage("edgarManual.err6_26_6", new Object[] {
												roleUri, getElementDeclQName(axisDecl),
												getElementDeclQName(item.getElementDecl()), contextId }),
										new Object[] { item }, 2);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Do addAxes method processing in response to the items in the
	 * presentation linkbase.
	 * 
	 * @param presentationLink
	 * @param axisList
	 * @param roleUri
	 */
	private void addAxes(PresentationLink presentationLink, List<ElementDecl> axisList, String roleUri) {
		if (presentationLink == null) {
			return;
		}
		ElementDecl decl = (ElementDecl) presentationLink.getAnchor();
		// Recursion continues below an axis too, so axes nested under other axes are also
		// collected.
		if ("dimensionItem".equals(decl.getSubstitutionGroupLocalName())) {
			axisList.add(decl);
		}
		LinkModelList chileLinkList = presentationLink.getChildModels(null, roleUri, null);
		for (int i = 0; i < chileLinkList.size(); i++) {
			// Null child entries are skipped rather than dereferenced.
			if (chileLinkList.get(i) != null) {
				presentationLink = (PresentationLink) chileLinkList.get(i).getLink();
				addAxes(presentationLink, axisList, roleUri);
			}
		}
	}

	/**
	 * Non-terminal elements (items) are recursed in the specified role to get
	 * all the row/column contents in presentation linkbase
	 * 
	 * @param roleUri specified role 
	 * @param instance target instance
	 * @param itemList root links of the role
	 * @param result lists of facts found
	 * @param visited items already processed
	 */
	private void getLineItemFactsIn6_26_6(String roleUri, Instance instance, LinkList itemList,
			List<InstanceElementList> result, Set<ElementDecl> visited) {

		PresentationLink presentationLink;
		ElementDecl decl;
		InstanceElementList tempList;

		// This overload takes the role's root links directly. The other overload takes child link
		// models and unwraps each one with getLink().
		for (int i = 0; i < itemList.size(); i++) {
			presentationLink = (PresentationLink) itemList.get(i);
			decl = (ElementDecl) presentationLink.getAnchor();
			// Processing non-terminal elements (items)
			if (("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI())
					&& "dimensionItem".equals(decl.getSubstitutionGroupLocalName())) != true
					&& "item".equals(decl.getSubstitutionGroupLocalName())
					&& "domainItemType".equals(decl.getTypeLocalName()) != true) {
				// Check the set of non-terminal elements (items)
				if (!visited.contains(decl)) {
					// Remember the item so that its facts are collected only once
					visited.add(decl);
					tempList = instance.getUserElementsByElementDecl(decl);
					if (tempList != null && tempList.size() > 0) {
						result.add(tempList);
					}
				}

				// The visited set only prevents collecting the same facts twice. Descent into
				// children happens on every occurrence of the item.
				getLineItemFactsIn6_26_6(roleUri, instance,
						presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null), result, visited);
			}
		}

	}

	/**
	 * Non-terminal elements (items) are recursed in the specified role to get
	 * all the row/column contents in presentation linkbase.
	 * 
	 * @param roleUri  specified role 
	 * @param instance target instance 
	 * @param itemList child link models
	 * @param result lists of facts found
	 * @param visited items already processed
	 */
	private void getLineItemFactsIn6_26_6(String roleUri, Instance instance, LinkModelList itemList,
			List<InstanceElementList> result, Set<ElementDecl> visited) {

		PresentationLink presentationLink;
		ElementDecl decl;
		InstanceElementList tempList;

		for (int i = 0; i < itemList.size(); i++) {
			presentationLink = (PresentationLink) itemList.get(i).getLink();
			decl = (ElementDecl) presentationLink.getAnchor();
			// Processing non-terminal elements (items)
			if (("http://xbrl.org/2005/xbrldt".equals(decl.getSubstitutionGroupNamespaceURI())
					&& "dimensionItem".equals(decl.getSubstitutionGroupLocalName())) != true
					&& "item".equals(decl.getSubstitutionGroupLocalName())
					&& "domainItemType".equals(decl.getTypeLocalName()) != true) {
				// Check the set of non-terminal elements (items)
				if (!visited.contains(decl)) {
					// Remember the item so that its facts are collected only once
					visited.add(decl);
					tempList = instance.getUserElementsByElementDecl(decl);
					if (tempList != null && tempList.size() > 0) {
						result.add(tempList);
					}
				}

				getLineItemFactsIn6_26_6(roleUri, instance,
						presentationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null), result, visited);
			}
		}

	}

	/**
	 * Get all text blocks in the instance.
	 * 
	 * @param instance instance
	 * @return all of text blocks
	 */
	private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
		final List<InstanceElement> result = new ArrayList<InstanceElement>();
		// The filter always returns false. Matches are gathered through the side effect on result,
		// and the list returned by getDescendantsAndSelf is ignored.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement instanceElement) {
				short type = instanceElement.getElementType();
				if (type == 2 || type == 3) {
					// Only element types 2 and 3 are cast to Item, and only those with type local
					// name textBlockItemType are kept.
					Item item = (Item) instanceElement;
					if (item.getElementDecl() != null
							&& "textBlockItemType".equals(((Item) instanceElement).getElementDecl().getTypeLocalName())) {
						result.add(instanceElement);
					}
				}
				return false;
			}
		});
		return result;
	}

	/**
	 * return true if title means "Statement Of Change Equity".
	 * 
	 * @param title Title contents
	 * @return true : "Statement Of Change Equity", false : not "Statement Of
	 *         Change Equity".
	 */
	private boolean isStatementOfChangeEquityTitle(String title) {
		if (title == null) {
			return false;
		}
		// The check is case-insensitive. Any title mentioning "parenthetical" is rejected before
		// the other rules apply.
		if (title.toLowerCase().contains("parenthetical")) {
			return false;
		}
		boolean result = false;

		String lowerTitle = title.toLowerCase();
		// For example, "Statement of Stockholders' Equity" and "Changes in Deficit" are true,
		// while "Balance of Equity" is false.
		if (lowerTitle.contains("equity") || lowerTitle.contains("deficit")) {
			if (lowerTitle.contains("stockholder") || lowerTitle.contains("shareholder")) {
				return true;
			}
			if (lowerTitle.contains("changes")) {
				return true;
			}
		} else {
			// Reached only when the title mentions neither equity nor deficit. For example,
			// "Partners' Capital" is true.
			if (lowerTitle.contains("capital")) {
				if (lowerTitle.contains("partners") || lowerTitle.contains("accounts")) {
					return true;
				}
			} else {
				if (lowerTitle.contains("statement") && lowerTitle.contains("equity")) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Split the member token of an embedding command into qualified member
	 * names ("prefix_name" becomes "prefix:name"); "*" is kept as it is.
	 * 
	 * @param token member string
	 * @return member string list
	 */
	public List<String> getMembersFormToken(String token) {
		List<String> result = new ArrayList<String>();
		// A null token is not accepted. A blank token yields an empty list.
		if ("".equals(token.trim())) {
			return result;
		}
		String array[];
		// For example, "(us-gaap_A,dei_B)" gives ["us-gaap:A", "dei:B"]. Parts are not trimmed,
		// and every underscore is replaced, so "x_y_z" becomes "x:y:z". Parts of one character or
		// without an underscore are dropped.
		if (token.startsWith("(") && token.endsWith(")")) {
			token = token.substring(1, token.length() - 1);
			array = token.split(",");
			String item;
			for (int i = 0; i < array.length; i++) {
				item = array[i];
				if (item.length() > 1 && item.contains("_")) {
					result.add(item.replace("_", ":"));
				}
			}
		} else if (token.contains(" ")) {
			array = token.split(" ");
			String item;
			for (int i = 0; i < array.length; i++) {
				item = array[i];
				if (item.length() > 1 && item.contains("_")) {
					result.add(item.replace("_", ":"));
				}
			}
		} else if (token.contains("_")) {
			result.add(token.replace("_", ":"));
		} else if ("*".equals(token.trim())) {
			result.add(token.trim());
		}
		return result;
	}

	/**
	 * 6.26.7 & 6.26.8 Validation
	 * 
	 * @param instance
	 *            instance
	 * @param commandFacts
	 *            list of embedding command fact
	 * @return false : error, true : normal
	 */
	private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> commandFacts) {

		String roleUri;
		Item textblockItem;
		TextblockEmbeddingCommandFact commandFact;
		String elementLocalName;
		String contextId;
		RelationLinkMap linkMap;
		LinkList rootLinkList;
		InstanceElementList presentationList;
		Item item;
		HashSet<ElementDecl> items;
		List<String> values;
		Node node;
		boolean wildCard;
		boolean result = true;

		for (int i = 0; i < commandFacts.size(); i++) {
			commandFact = commandFacts.get(i);
			roleUri = commandFact.getRoleUri();
			textblockItem = commandFact.getItem();
			elementLocalName = getElementDeclQName(textblockItem.getElementDecl());
			contextId = "";
			if (textblockItem.getContext() != null) {
				contextId = textblockItem.getContext().getId();
			}
			// Only commands whose role URI contains "barchart", in any case, are checked.
			if (roleUri == null || roleUri.toLowerCase().contains("barchart") != true) {
				continue;
			}

			TaxonomySet taxonomySet = instance.getTaxonomySet();
			// Set of items that contains the role on the presentation linkbase
			items = new HashSet<ElementDecl>();
			linkMap = taxonomySet.getRelationLinkMap((short) 1);
			rootLinkList = taxonomySet.getRootPresentationLinks(roleUri, null);
			for (int j = 0; j < rootLinkList.size(); j++) {
				LinkModelList linkModelList = linkMap.getChildModels(roleUri, (RelationLink) rootLinkList.get(j));
				for (int l = 0; l < linkModelList.size(); l++) {
					getAllItem((RelationLinkModel) linkModelList.get(l), roleUri, items, true);
				}
			}
			// Get the command iterators
			List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = commandFact.getIteratorsList();
			// With no iterators, every fact matches through the wildcard. Otherwise the last
			// iterator whose first token type is 1 supplies the members. At least one such
			// iterator must exist, because members is dereferenced below.
			List<String> members = null;
			if (iteratorsList == null) {
				members = new ArrayList<String>();
				members.add("*");
			} else {
				for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators iteratos : iteratorsList) {
					if (iteratos.getFirstToken().getFirstTokenType() == 1) {
						members = getMembersFormToken(iteratos.getFourthToken().getValue());
					}
				}
			}
			wildCard = false;
			// The wildcard applies only when "*" is the sole member.
			if (members.size() == 1 && "*".equals(members.get(0).trim())) {
				wildCard = true;
			}
			// Collect the facts whose segment members match the selected members
			boolean flag = false;
			List<Item> matchItems = new ArrayList<Item>();
			for (ElementDecl decl : items) {
				// The values list is reset per element declaration, not per fact. Member values
				// from earlier facts of the same declaration stay in the comparison for later
				// facts.
				values = new ArrayList<String>();
				presentationList = instance.getDescendantsAndSelf(decl);
				for (int q = 0; q < presentationList.size(); q++) {
					item = (Item) presentationList.get(q);
					Segment segment = item.getContext().getEntity().getSegment();
					if (segment != null) {
						NodeList nl = segment.getSegmentElements().getChildNodes();
						int length = nl.getLength();
						for (int j1 = 0; j1 < length; j1++) {
							// Reads the next sibling of each segment child and takes that
							// sibling's first child node as the value. Missing siblings or
							// children are skipped, and a null node value counts as "".
							node = nl.item(j1).getNextSibling();
							if (node == null) {
								continue;
							}
							node = node.getChildNodes().item(0);
							if (node == null) {
								continue;
							}
							String val = node.getNodeValue() == null ? "" : node.getNodeValue();
							if (!values.contains(val)) {
								values.add(val);
							}
						}
					}
					// Matching is order-insensitive set equality on the text of qualified member
					// names. For example, members [a:X, b:Y] match values [b:Y, a:X], but not
					// [a:X], and not [a:X, b:Y, c:Z].
					if (wildCard
							|| (values.size() == members.size() && values.containsAll(members))) {
						flag = true;
						matchItems.add(item);
					}
				}
			}
			// Rule 6.26.7 is raised when no fact of the role matched the selected members.
			if (!flag) {
				reportError("6.26.7","A Bar Chart should select at least one Annual Return fact.", MessageCreator.createMessage("edgarManual.err6_26_7",
						new String[] {roleUri,elementLocalName,contextId}), new Object[] {textblockItem}, 2);
				result = false;
			}
			// The count check runs only while result is still true, so after any earlier failure
			// later commands are not checked for it. 21 matches is an error, and 20 is allowed.
			if (result && matchItems.size() > 20) {
				reportError("6.26.8",
						"A Bar Chart must select no more than twenty Annual Return facts.", MessageCreator.createMessage("edgarManual.err6_26_8", new String[] {roleUri,elementLocalName,contextId}),new Object[] {textblockItem}, 1);
				result = false;
			}

		}

		return result;
	}

	/**
	 * Obtaining all of the ElementDecl.
	 * @param decls ElementDecls List
	 * @param tuple for acquisition elements
	 */
	private void getAllElementDecl(List<ElementDecl> decls, Tuple tuple) {
		InstanceElementList logicalChildren = tuple.getChildren();
		int size = logicalChildren.size();
		InstanceElement ie;
		for (int k = 0; k < size; k++) {
			ie = logicalChildren.get(k);
			// Declarations of element types 3 and 2 are added, and type 4 is recursed into as a
			// Tuple. The nested tuple's own declaration is not added, and other types are ignored.
			if (ie.getElementType() == 3) {
				decls.add(((UserElement) ie).getElementDecl());
			}
			if (ie.getElementType() == 2) {
				decls.add(((UserElement) ie).getElementDecl());
			}
			if (ie.getElementType() == 4) {
				// if it is a tuple, call me. recursive.
				getAllElementDecl(decls, (Tuple) ie);
			}
		}

	}

	/**
	 * Get all linkbases of the arc type, together with the linkbases of
	 * undefined arc type whose links use that arc type.
	 * @param taxonomySet target taxonomySet
	 * @param arcType arc type (PRESENTATION|CALCULATION|DEFINITION)
	 * @return XBRLDocumentList
	 */
	private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short arcType) {
		XBRLDocumentList stdList = taxonomySet.getAllLinkbases(arcType);
		XBRLDocumentList exdList = taxonomySet.getAllLinkbases((short) 0);
		// With no linkbases of arc type 0, the typed list is returned unchanged.
		if (exdList.size() == 0) {
			return stdList;
		}
		// The summed size is only an upper bound on capacity. Untyped linkbases are added only
		// when their first typed arc matches arcType.
		XBRLDocumentListImpl result = new XBRLDocumentListImpl(stdList.size() + exdList.size());
		int listSize = stdList.size();
		for (int i = 0; i < listSize; i++) {
			result.add((XBRLDocument) stdList.get(i));
		}

		listSize = exdList.size();
		for (int i = 0; i < listSize; i++) {
			XBRLDocument xd = (XBRLDocument) exdList.get(i);
			if (getLinkType(xd) == arcType) {
				result.add(xd);
			}
		}
		return result;
	}

	/**
	 * Get the arc type of the first typed arc in the document's links.
	 * @param xd XBRL document
	 * @return linkType, 0 if no typed arc is found
	 */
	private short getLinkType(XBRLDocument xd) {
		XLinkDeclList xdecls = xd.getXLinkDecls();
		int decllistSize = xdecls.size();
		for (int j = 0; j < decllistSize; j++) {
			LinkInformationList links1 = xdecls.get(j).getLinkInformationList();
			int linksize = links1.size();
			for (int k = 0; k < linksize; k++) {
				Arc linksArc1 = links1.get(k).getArc();
				// The first arc with a non-zero type decides, in declaration order, so a document
				// mixing arc types is classified by whichever arc comes first.
				if (linksArc1 != null && linksArc1.getArcType() != 0) {
					return linksArc1.getArcType();
				}
			}
		}
		return 0;
	}
}
