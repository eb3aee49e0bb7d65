/*
 * Builds and caches dimensional views of the contexts of an XBRL instance. Each context's segment
 * and scenario children are parsed into explicit-member, typed-member or plain sub-elements.
 * QNames are resolved against the instance's taxonomy set, and dimension attributes are looked up
 * in a table built from the template taxonomy. update() rebuilds the lookup tables, clears the
 * Context-keyed cache and refills the ordered list. The add, insert and remove methods keep that
 * list and the cache in step. Validation runs the same parsing but rethrows member errors and also
 * checks for repeated dimensions and explicitly given default members.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionDataException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextFilter;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DimensionalContextManagerImpl {

	/**
	 * Ordered dimensional contexts, in the instance's context order after update(); the add,
	 * insert and remove methods change the order.
	 */
	private DimensionalContextListImpl dimensionContexts;
	/**
	 * Cache from Context to its DimensionalContext, read and filled under its own monitor in
	 * getDimensionalContext.
	 */
	private Map dimensionContextMap = new HashMap();
	private DimensionalTaxonomy templateTaxonomy;
	private Instance instance;
	/**
	 * Scratch segment owned by this manager: each typed-member child is set into it so that the
	 * instance's segment handling can reject bad content. Its content is overwritten on every
	 * check.
	 */
	private Segment segmentForValidation;
	/**
	 * ElementDecl of a dimension to its DimensionItem; the first item registered for a declaration
	 * wins.
	 */
	private Map elemToDimItemMap;
	/**
	 * Namespace prefix to URI from the instance's declarations, with the default namespace under
	 * the empty string; used when a prefix is not declared on the element's ancestors.
	 */
	private Map prefixToNsMap;
	/**
	 * Shared, static result for a missing entity, segment, scenario or fragment.
	 */
	private static final ContextSubElementList EMPTY_LIST = new ContextSubElementListImpl();

	public DimensionalContextManagerImpl(DimensionalTaxonomy templateTaxonomy, Instance instance) {
		this.templateTaxonomy = templateTaxonomy;
		this.instance = instance;
		this.dimensionContexts = new DimensionalContextListImpl();
		// Must be created before update(), because update() parses typed members, which write into
		// this segment.
		this.segmentForValidation = instance.createSegment();
		this.elemToDimItemMap = new HashMap();
		this.prefixToNsMap = new HashMap();
		// Runs last, since parsing needs every field above to be set.
		update();
	}

	public DimensionalContextManagerImpl(DimensionalInstance instance) {
		this(instance.getDimensionalTaxonomy(), instance.getInstance());
	}

	public DimensionalContext getDimensionalContext(Context context) {
		try {
			synchronized (dimensionContextMap) {
				DimensionalContext dcontext = (DimensionalContext) dimensionContextMap.get(context);
				if (dcontext != null) {
					return dcontext;
				}
				// Lenient parse: member errors become plain sub-elements instead of exceptions, so
				// every context of the instance can still be listed.
				dcontext = getDimensionalContextInternal(context, false);
				dimensionContextMap.put(context, dcontext);
				return dcontext;
			}
		} catch (XBRLDimensionException ex) {
			// Callers get null rather than an exception if a dimension error escapes the lenient
			// parse.
			return null;
		}
	}

	public void validateDimensionalContext(Context context) throws XBRLDimensionException {
		// The result is neither cached nor returned; only the exceptions matter to the caller.
		getDimensionalContextInternal(context, true);
	}

	private DimensionalContext getDimensionalContextInternal(Context context, boolean validation)
			throws XBRLDimensionException {
		ContextEntity contextEntity = context.getEntity();
		ContextSubElementList segmentSubelements;
		// No entity or no segment both give EMPTY_LIST, so the resulting DimensionalContext never
		// holds a null list.
		if (contextEntity == null) {
			segmentSubelements = EMPTY_LIST;
		} else {
			Segment segment = contextEntity.getSegment();
			if (segment == null) {
				segmentSubelements = EMPTY_LIST;
			} else {
				segmentSubelements = getContextIncludedElementList(context, segment
						.getSegmentElements(), validation);
			}
		}

		Scenario scenario = context.getScenario();
		ContextSubElementList scenarioSubelements;
		if (scenario == null) {
			scenarioSubelements = EMPTY_LIST;
		} else {
			scenarioSubelements = getContextIncludedElementList(context, scenario
					.getScenarioElements(), validation);
		}

		// [validation] check the following conditions
		//    - There MUST be only one member element per dimension item across segment and scenario.
		//    - There MUST NOT be a default dimension member just specified (default value used).
		if (validation) {
			// One set serves both loops, so a dimension given once in the segment and once in the
			// scenario is reported too. For example, dimension D in the segment and again in the
			// scenario makes the second loop throw the repeated-dimension error.
			Set dimItembDecls = new HashSet();
			int episCnt = segmentSubelements.size();
			for (int i = 0; i < episCnt; ++i) {
				ContextSubElement subEl = segmentSubelements.get(i);
				if (subEl instanceof DomainMemberElement) {
					ElementDecl dimItemDecl = ((DomainMemberElement) subEl).getDimensionItemDecl();
					if (dimItembDecls.contains(dimItemDecl)) {
						throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR,
								new String[] { context.getId() }, new Object[] { context,
										subEl.getElement() });
					}
					dimItembDecls.add(dimItemDecl);
				}
				// Only explicit members are checked against the dimension's default; typed members
				// have no default here.
				if (subEl.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					if (checkDefaultValueUsed((ExplicitMemberElement) subEl)) {
						throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR,
								new String[] { context.getId() }, new Object[] { context,
										subEl.getElement() });
					}
				}
			}
			int epscnCnt = scenarioSubelements.size();
			for (int i = 0; i < epscnCnt; ++i) {
				ContextSubElement subEl = scenarioSubelements.get(i);
				if (subEl instanceof DomainMemberElement) {
					ElementDecl dimItemDecl = ((DomainMemberElement) subEl).getDimensionItemDecl();
					if (dimItembDecls.contains(dimItemDecl)) {
						throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR,
								new String[] { context.getId() }, new Object[] { context,
										subEl.getElement() });
					}
					dimItembDecls.add(dimItemDecl);
				}
				if (subEl.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					if (checkDefaultValueUsed((ExplicitMemberElement) subEl)) {
						throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR,
								new String[] { context.getId() }, new Object[] { context,
										subEl.getElement() });
					}
				}
			}
		}
		
		// A new object is built on every call; getDimensionalContext is what makes repeated
		// lookups return the same object.
		DimensionalContextImpl dcontext = new DimensionalContextImpl(context, segmentSubelements, 
				scenarioSubelements);
		
		return dcontext;
	}

	/**
	 * Compares declarations by identity. The result is true only when the dimension has a default
	 * member and the given member is exactly that declaration; a null default gives false.
	 */
	private boolean checkDefaultValueUsed(ExplicitMemberElement explicitElement) {
		ElementDecl dimItemDecl = explicitElement.getDimensionItemDecl();
		ElementDecl domainMemberDecl = explicitElement.getDomainMemberDecl();

		ElementDecl defaultDomainMemberDecl = templateTaxonomy.getDimensionItemSet()
				.getDefaultDomainMemberDecl(dimItemDecl);
		return (defaultDomainMemberDecl != null && defaultDomainMemberDecl == domainMemberDecl);
	}

	public void update() {
		updateElemToDimItemMap();
		updatePrefixToNsMap();
		// The cache is cleared after the two lookup tables are refreshed and before reparsing, so
		// every context is rebuilt against the current tables rather than returned stale.
		dimensionContextMap.clear();
		
		dimensionContexts.clear();
		ContextList contexts = instance.getContexts();
		int count = contexts.size();
		for (int i = 0; i < count; i++) {
			DimensionalContext dcontext = getDimensionalContext(contexts.get(i));
			dimensionContexts.add(dcontext);
		}
	}

	private void updateElemToDimItemMap() {
		elemToDimItemMap.clear();

		// Dimensions reached through hypercube relationships are registered first. Because later
		// entries never replace earlier ones, they win over the same declaration found in the
		// global dimension item set below.
		HypercubeList hypercubes = templateTaxonomy.getHypercubeSet().getHypercubes();
		int count = hypercubes.size();
		for (int i = 0; i < count; i++) {
			HypercubeDimensionRelationshipList dimensionDomainList = hypercubes.get(i)
					.getHypercubeDimensionRelationships();
			int count2 = dimensionDomainList.size();
			for (int j = 0; j < count2; j++) {
				DimensionItem di = dimensionDomainList.get(j).getDimensionItem();
				ElementDecl elemDecl = di.getElementDecl();
				if (elemToDimItemMap.containsKey(elemDecl) == false) {
					elemToDimItemMap.put(elemDecl, di);
				}
			}
		}

		DimensionItemList dimItemList = templateTaxonomy.getDimensionItemSet().getDimensionItems();
		count = dimItemList.size();
		for (int i = 0; i < count; i++) {
			DimensionItem di = dimItemList.get(i);
			ElementDecl elemDecl = di.getElementDecl();
			if (elemToDimItemMap.containsKey(elemDecl) == false) {
				elemToDimItemMap.put(elemDecl, di);
			}
		}
	}

	public void updatePrefixToNsMap() {
		prefixToNsMap.clear();
		Enumeration nsURIEnum = instance.getNamespaceURIs();
		while (nsURIEnum.hasMoreElements()) {
			String ns = (String) nsURIEnum.nextElement();
			String prefix = instance.getNamespacePrefix(ns);
			// Default-namespace declarations are stored under the empty prefix, which matches the
			// prefix getElementDeclByQName derives for an unprefixed QName.
			if (prefix == null)
				prefix = "";
			// If several namespaces report the same prefix, the first one enumerated keeps it.
			if (prefixToNsMap.containsKey(prefix) == false) {
				prefixToNsMap.put(prefix, ns);
			}
		}
		// The xml prefix is always bound, replacing any earlier entry for it.
		prefixToNsMap.put("xml", "http://www.w3.org/XML/1998/namespace");
	}

	private ContextSubElementList getContextIncludedElementList(Context context, DocumentFragment seg,
			boolean validation) throws XBRLDimensionException {
		if (seg == null)
			return EMPTY_LIST;

		ContextSubElementListImpl subElementList = new ContextSubElementListImpl();
		NodeList elemList = seg.getChildNodes();
		int len = elemList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = elemList.item(i);
			// Text and comment nodes are skipped; element children keep their document order.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				subElementList.add(createContextIncludedElement(context, (Element) node, validation));
			}
		}
		return subElementList;
	}

	private ContextSubElement createContextIncludedElement(Context context, 
			Element element, boolean validation) throws XBRLDimensionException {
		try {
			// Explicit member: the element's text is the member's QName, and its dimension
			// attribute names the dimension.
			if (DimensionalTaxonomyUtils.isExplicitDimensionElement(element)) {
				String content = XMLUtils.getElementContent(element);
				ElementDecl elemDecl = getElementDeclByQName(element, content);
				// Null means the QName resolved to no declaration, or it was unprefixed with no
				// default namespace in scope.
				if (elemDecl == null) {
					throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR,
							new String[] { context.getId() , content}, new Object[] { context, element});
				} 

				DimensionItem dimItem = getDimensionItem(element);
				// The dimension must resolve to a known, non-typed dimension item.
				if (dimItem == null || dimItem.getType() == DimensionItemType.TYPED) {
					throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR,
							new String[] { context.getId() }, new Object[] { context, element });
				}

				return new ExplicitMemberElementImpl(dimItem.getElementDecl(), elemDecl, element);
			} else if (DimensionalTaxonomyUtils.isTypedDimensionElement(element)) {
				DimensionItem dimItem = getDimensionItem(element);
				Document ownerDoc = element.getOwnerDocument();
				// Typed member: the dimension must resolve to a non-explicit item, which is then
				// cast to TypedDimensionItem.
				if (dimItem == null || dimItem.getType() == DimensionItemType.EXPLICIT) {
					throw new XBRLDimensionException(XBRLDimensionException.XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION,
							new String[] { context.getId() }, new Object[] { context, element });
				} else {
					TypedDimensionItem explicitDimItem = (TypedDimensionItem) dimItem;
					TaxonomySet ts = dimItem.getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet();

					NodeList nodeList = element.getChildNodes();
					boolean firstChildExists = false;
					int len = nodeList.getLength();
					
					// The only child allowed is the typed dimension's domain element, matched by
					// namespace and local name.
					String domainTargetNS = explicitDimItem.getDomainElementDecl().getOwnerXMLSchema()
							.getTargetNamespaceOfIncludingSchema();
					String domainElemName = explicitDimItem.getDomainElementDecl().getName();
					
					for (int i = 0; i < len; i++) {
						Node childNode = nodeList.item(i);
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							Element childElement = (Element) childNode;
							// Children with no namespace, or with no declaration in the
							// dimension's taxonomy set, are rejected before the domain check.
							if (childElement.getNamespaceURI() == null
									|| ts.getElementDecl(childElement.getNamespaceURI(), 
											childElement.getLocalName()) == null) {
								throw new XBRLDimensionException(
										XBRLDimensionException.XML_SCHEMA_ERROR,
										new String[] { "No element declaration found : element = {"
												+ childElement.getNamespaceURI() + "}:"
												+ childElement.getLocalName()}, null);
							}
							
							if (!domainTargetNS.equals(childElement.getNamespaceURI()) ||
									! domainElemName.equals(childElement.getLocalName())) {
								throw new XBRLDimensionException(
										XBRLDimensionException.XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR,
										new String[] { context.getId(), childElement.getNodeName() },
										new Object[] { context, childElement });
							}
							
							// Exactly one element child is allowed; a second one raises the same
							// error as having none.
							if (!firstChildExists) {
								firstChildExists = true;
							} else {
								throw new XBRLDimensionException(
										XBRLDimensionException.XML_SCHEMA_ERROR,
										new String[] { "{http://xbrl.org/2006/xbrldi}:typedMember" },
										null);
							}

							// validate the typed member content by setting it into a scratch segment
							DocumentFragment segDF = ownerDoc.createDocumentFragment();
							// importNode makes a deep copy, so appending it to the fragment leaves
							// the original child in the context; appending the original would move
							// it out of the instance.
							Element importedChildElement = (Element) ownerDoc.importNode(
									childElement, true);
							segDF.appendChild(importedChildElement);
							try {
								// Data errors from the segment are rethrown as schema errors that
								// carry the underlying message.
								segmentForValidation.setSegmentElements(segDF);
							} catch (XBRLDataException e) {
								throw new XBRLDimensionException(XBRLDimensionException.XML_SCHEMA_ERROR,
										new String[] { e.getMessage() }, null);
							}
						}
					}
					// No element child at all, for example only whitespace text, is an error.
					if (!firstChildExists) {
						throw new XBRLDimensionException(
								XBRLDimensionException.XML_SCHEMA_ERROR,
								new String[] { "{http://xbrl.org/2006/xbrldi}:typedMember" },
								null);
					}

					return new TypedMemberElementImpl(dimItem.getElementDecl(), element);
				}
			} else {
				// Any element that is not a dimension member is kept as a plain sub-element.
				return new ContextSubElementImpl(element);
			}
		} catch (XBRLDimensionException xde) {
			// Validation surfaces the error; otherwise the offending element is kept as a plain
			// sub-element, so parsing still succeeds.
			if (validation) {
				throw xde;
			} else {
				return new ContextSubElementImpl(element);
			}
		}
	}

	/**
	 * Resolves a QName written in element content or an attribute. The text is trimmed, so "
	 * ns1:Member " becomes prefix "ns1" and local part "Member". The prefix is looked up first on
	 * the element and its ancestors, then in the instance-wide prefix map.
	 */
	private ElementDecl getElementDeclByQName(Element el, String qname) throws XBRLDimensionException {
		if (qname != null) {
			qname = qname.trim();
		}
		if (XMLStringCheckUtils.isQName(qname) == false) {
			throw new XBRLDimensionException(XBRLDimensionException.XML_SCHEMA_ERROR, new String[] { "Invalid QName : '"
					+ qname + "'" }, new Object[] { el });
		}

		String prefix;
		String localPart;
		// Splits at the first colon; with no colon the prefix is empty and the whole string is the
		// local part.
		int ix = qname.indexOf(':');
		if (ix == -1) {
			prefix = "";
			localPart = qname;
		} else {
			prefix = qname.substring(0, ix);
			localPart = qname.substring(ix + 1);
		}
		String ns = getNamespaceURI(el, prefix);
		if (ns == null) {
			ns = (String) prefixToNsMap.get(prefix);
		}
		// An unknown non-empty prefix is an error, while an unprefixed name with no default
		// namespace yields null, which callers report as an undefined member or a missing
		// dimension.
		if (ns == null) {
			if (prefix.length() > 0) {
				throw new XBRLDimensionException(XBRLDimensionException.XML_SCHEMA_ERROR, new String[] { "Undefined prefix : '"
						+ prefix + "'" }, new Object[] { el });
			} else {
				return null;
			}
		}
		// The namespace found is used to look the local part up in the instance's taxonomy set.
		return XWandUtils.getElementDecl(instance.getTaxonomySet(), ns, localPart);
	}

	private DimensionItem getDimensionItem(Element segScElement) throws XBRLDimensionException {
		String dimension = segScElement.getAttribute("dimension");
		ElementDecl dimElem = getElementDeclByQName(segScElement, dimension);
		if (dimElem == null) {
			return null;
		} else {
			// Null also when the name resolves to a declaration that is not registered as a
			// dimension.
			return (DimensionItem) elemToDimItemMap.get(dimElem);
		}
	}

	/**
	 * Returns the internal list itself, so the add, insert, remove and update methods are
	 * reflected in it.
	 */
	public DimensionalContextList getDimensionalContexts() {
		return dimensionContexts;
	}

	/**
	 * Resolves a namespace prefix by walking up the element's ancestors.
	 *
	 * @param el
	 * @param prefix
	 * @return the namespace URI, or null if none is declared
	 */
	private String getNamespaceURI(Element el, String prefix) {
		String ns;

		// A default namespace is read from the plain xmlns attribute; a prefixed one from the
		// xmlns namespace attribute named after the prefix.
		if (prefix == null || prefix.length() == 0) {
			ns = el.getAttribute("xmlns");
		} else {
			ns = el.getAttributeNS("http://www.w3.org/2000/xmlns/", prefix);
		}
		// DOM returns an empty string for an absent attribute, so the search moves to the parent.
		// It stops with null at the first non-element parent, such as the document or a fragment.
		if (ns.length() == 0) {
			Node parent = el.getParentNode();
			if (parent.getNodeType() == Node.ELEMENT_NODE) {
				return getNamespaceURI((Element) parent, prefix);
			} else {
				return null;
			}
		} else {
			return ns;
		}
	}

	// *************************************************************************
	//  Filtered dimensional contexts
	// *************************************************************************

	private static class DomainMemberDimensionalContextFilter implements DimensionalContextFilter {

		/**
		 * Dimension to match, and optionally one member of it.
		 */
		private ElementDecl dimItemDecl;
		private ElementDecl memberDecl;

		DomainMemberDimensionalContextFilter(ElementDecl dimItemDecl, ElementDecl memberDecl) {
			this.dimItemDecl = dimItemDecl;
			this.memberDecl = memberDecl;
		}

		public boolean accept(DimensionalContext dcontext) {
			// With no member given, any context that uses the dimension is accepted.
			if (memberDecl == null) {
				return dcontext.containsDimensionItemDecl(dimItemDecl);
			} else {
				return dcontext.containsDomainMemberDecl(dimItemDecl, memberDecl);
			}
		}
	}

	/**
	 * A null filter accepts everything, giving a new list with all contexts in their current
	 * order.
	 */
	public DimensionalContextList getDimensionalContexts(DimensionalContextFilter filter) {
		DimensionalContextListImpl result = new DimensionalContextListImpl();
		DimensionalContextList dimensionalContexts = getDimensionalContexts();
		int count = dimensionalContexts.size();
		for (int i = 0; i < count; i++) {
			DimensionalContext dcontext = dimensionalContexts.get(i);
			if (filter == null || filter.accept(dcontext)) {
				result.add(dcontext);
			}
		}
		return result;
	}

	public DimensionalContextList getDimensionalContexts(ElementDecl dimItemDecl) {
		return getDimensionalContexts(dimItemDecl, null);
	}

	public DimensionalContextList getDimensionalContexts(ElementDecl dimItemDecl,
			ElementDecl domainMemberDecl) {
		return getDimensionalContexts(new DomainMemberDimensionalContextFilter(dimItemDecl,
				domainMemberDecl));
	}

	public void addDimensionContext(DimensionalContext dimensionContext) {
		// Looks up the entry for the same Context, parsing and caching it first if needed, so an
		// existing entry is replaced rather than duplicated. The new one goes to the end of the
		// list.
		DimensionalContext oldContext = getDimensionalContext(dimensionContext.getContext());
		if (oldContext != null) {
			dimensionContexts.remove(oldContext);
		}
		dimensionContexts.add(dimensionContext);

		// Overwrites the cache entry, so later lookups return the added object instead of a
		// freshly parsed one.
		dimensionContextMap.put(dimensionContext.getContext(), dimensionContext);
	}
	
	/**
	 * @param dimensionContext
	 * @param referredContext
	 */
	public void insertDimensionalContext(DimensionalContext dimensionContext,
			DimensionalContext referredContext) throws XBRLDimensionDataException  {
		// The old entry is removed before the position of referredContext is looked up, so the
		// index reflects the list without it.
		DimensionalContext oldContext = getDimensionalContext(dimensionContext.getContext());
		if (oldContext != null) {
			dimensionContexts.remove(oldContext);
		}
		int ix = dimensionContexts.indexOf(referredContext);
		if (ix == -1) {
			throw new XBRLDimensionDataException("ReferedInformationNotFound");
		} else {
			// Inserts at referredContext's index, which places the new entry just before it.
			dimensionContexts.add(ix, dimensionContext);
		}

		dimensionContextMap.put(dimensionContext.getContext(), dimensionContext);
	}

	public boolean removeDimensionalContext(DimensionalContext dimensionContext) throws XBRLDimensionDataException {
		// The cache entry is dropped only when the object was actually in the list.
		boolean removed = this.dimensionContexts.remove(dimensionContext);
		if (removed) {
			dimensionContextMap.remove(dimensionContext.getContext());
		}
		return removed;
	}
}
