package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstanceAccessor {

	private final InputInstance inputInstance;
	private final DimensionalInstance dimensionalInstance;

	/**
	 * Order is priority order: more distinct values first.
	 */
	private ElementDecl[] dimensions = new ElementDecl[0];

	// a map of (typed dimension decl, map of (context, set of contexts for looked context))
	private Map<ElementDecl, Map<Context, Set<Context>>> typedContextIndex =
			new HashMap<ElementDecl, Map<Context,Set<Context>>>();;
	// a map of (typed dimension decl, set of contexts)
	private Map<ElementDecl, Set<Context>> typedDimensionContexts =
			new HashMap<ElementDecl, Set<Context>>();;

	// a map of (typed dimension decl , map of (signature, set of applicable contexts))
	private Map<ElementDecl, Map<String, Set<Context>>> typedDimensionMembers =
			new HashMap<ElementDecl, Map<String, Set<Context>>>();;
	private ElementDecl[] typedDimensionDecls = new ElementDecl[0];

	// a map of (explicit dimension decl, map of (context, set of contexts for looked context))
	private Map<ElementDecl, Map<Context, Set<Context>>> explicitContextIndex =
		new HashMap<ElementDecl, Map<Context,Set<Context>>>();
	// a map of (explicit dimension decl, set of contexts)
	private Map<ElementDecl, Set<Context>> explicitDimensionContexts =
		new HashMap<ElementDecl, Set<Context>>();

	// a map of (ExplicitDimension decl, map of (member decl, context set))
	private Map<ElementDecl, Map<ElementDecl, Set<Context>>> explicitDimensionMembers =
			new HashMap<ElementDecl, Map<ElementDecl, Set<Context>>>();;
	private ElementDecl[] explicitDimensions = new ElementDecl[0];

	// whether the explicit dimension members are indexed
	private boolean expDimCacheEnabled = false;

	// whether the explicit context index is not used
	private boolean explContextMapDisabled = false;
	
	// whether the typed context index is not used
	private boolean typedContextMapDisabled = false;
	
	/**
	 * Identity marker for an explicit member whose contexts are computed on demand. It is only
	 * ever compared with == or !=, never filled, so it must stay a distinct instance.
	 */
	private static final Set<Context> sentinelContexts = new HashSet<Context>(2);

	// All input contexts
	private Set<Context> allContexts = null;

	private List<List<Context>> possibleXdtMatchedContexts = null;

	// Instance to map DocumentFragment to signature
	private Instance silentInstance = null;
	private boolean prefixMapDirty = true;
	// Namespace prefix mapping to create DocumentFragment for context-key
	private Map<String, String> prefixMap = null;


	// non public constructor
	protected InstanceAccessor(InputInstance inputInstance) {
		this.inputInstance = inputInstance;
		this.dimensionalInstance = inputInstance.getDimensionalInstance();
	}

	/**
	 * Creates an InstanceAccessor.
	 * @param dimInstance A dimensional instance.
	 */
	public InstanceAccessor(DimensionalInstance dimInstance) {
		this.dimensionalInstance = dimInstance;
		this.inputInstance = null;
	}

	/**
	 * Gets the DimensionalInstance.
	 * @return The DimensionalInstance.
	 */
	public DimensionalInstance getDimensionalInstance() {
		return this.dimensionalInstance;
	}

	/**
	 * Gets the list of possible XDT Matched context pair list.
	 * @return The list of list of Matched contexts or <code>null</code>
	 */
	public List<List<Context>> getPossibleXDTMatchedContextList() {
		return this.possibleXdtMatchedContexts;
	}

	/**
	 * Gets the list of possible XDT Matched context pair list and clears the list.
	 * @return The list of list of Matched contexts or <code>null</code>
	 */
	public List<List<Context>> getAndClearPossibleXDTMatchedContextList() {
		// Hands the list to the caller once; later calls get null until indexes are rebuilt.
		List<List<Context>> tmp = this.possibleXdtMatchedContexts;
		this.possibleXdtMatchedContexts = null;
		return tmp;
	}
	/**
	 * Gets all domain members of the specified explicit dimension.
	 * @param dimension A dimension QName.
	 * @return The array of domain memeber QName.
	 */
	public ElementDecl[] getExplicitDimensionMembers(ElementDecl dimension) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		Map<ElementDecl, Set<Context>> memberMap = this.explicitDimensionMembers.get(dim);

		List<ElementDecl> ret = new ArrayList<ElementDecl>();
		for (ElementDecl qn : memberMap.keySet()) {
			// member might be null
			if (qn != null) {
				ret.add(qn);
			}
		}

		return ret.toArray(new ElementDecl[ret.size()]);
	}

	/**
	 * Gets all typed dimension sognatures of the specified typed dimension.
	 * @param dimension A dimension QName.
	 * @return The array of typed dimension signature.
	 */
	public String[] getTypedDimensionSignatures(ElementDecl dimension) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		Map<String, Set<Context>> signatureMap = this.typedDimensionMembers.get(dim);

		List<String> ret = new ArrayList<String>();
		for (String sig : signatureMap.keySet()) {
			ret.add(sig);
		}

		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * Gets all typed dimensions in this instance.
	 * @return The array of typed dimension QName.
	 */
	public ElementDecl[] getTypedDimensions() {
		return this.typedDimensionDecls;
	}

	/**
	 * Gets all explicit dimensions in this instance.
	 * @return The array of expliti dimension QName.
	 */
	public ElementDecl[] getExplicitDimensions() {
		return this.explicitDimensions;
	}

	/**
	 * Gets all dimensions in this instance.
	 * @return The array of dimension QName. The order of the array represents the priority order of the dimension.
	 */
	public ElementDecl[] getDimensions() {
		return this.dimensions;
	}

	/**
	 * Gets the list of contexts that matched to the look-up condition.
	 * @param dimension A dimension QName.
	 * @param signature A signature of a typed dimension members.
	 * @return The list of matched contexts.
	 */
	public Set<Context> getContextsByTypedDimension(ElementDecl dimension, String signature) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		Map<String, Set<Context>> ret = this.typedDimensionMembers.get(dim);
		if (ret != null) {
			return ret.get(signature);
		}

		return null;
	}

	/**
	 * Sets the prefix mappings for a signature of a context key document fragment.
	 * @param dfPrefixMap
	 */
	public void setPrefixMapForDocumentFragment(Map<String, String> dfPrefixMap) {
		this.prefixMapDirty = true;
		this.prefixMap = dfPrefixMap;
	}

	/**
	 * Gets the list of contexts that matched to the look-up condition.
	 * @param dimension A dimension QName.
	 * @param df A key document fragment of a typed dimension element.
	 * @return The list of matched contexts.
	 */
	public Set<Context> getContextsByTypedDimension(ElementDecl dimension, DocumentFragment df) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		// A null fragment asks for contexts without the dimension (the null-key set). This differs
		// from a fragment with no element child, which yields null.
		if (df == null) {
			return this.getContextsByTypedDimension(dim, (String) null);
		}

		try {
			Instance dddInstance = null;
			// The silent instance is rebuilt only after the prefix map changes, so repeated
			// lookups reuse it.
			if (this.prefixMapDirty || this.silentInstance == null) {
				this.prefixMapDirty = false;
				Instance instance = this.dimensionalInstance.getInstance();
				this.silentInstance = FLXWandUtils.createSilentXBRLProcessor().newInstance(instance.getTaxonomySet());
				// Add namespace prefixes in the source instance
				FLXWandUtils.addNamespacePrefix(instance, this.silentInstance);
				// Add namespace prefixes set by setPrefixMapForDocumentFragment
				if (this.prefixMap != null) {
					for (String prefix : this.prefixMap.keySet()) {
						String namespace = this.prefixMap.get(prefix);
						this.silentInstance.putNamespacePrefix(prefix, namespace);
					}
				}
			}


			String ns = dim.getNamespace();
			String prefix = this.silentInstance.getNamespacePrefix(ns);
			String addedNs = null;
			if (prefix == null) {
				// ToDo: Is it possible to avoid adding ns prefix ?
				prefix = FLXWandUtils.addPrefixForNamespace(this.silentInstance, ns, "dim");
				addedNs = ns;
			}

			// create a key document fragment
			Document doc = XMLUtils.newDocument();
			DocumentFragment ddf = doc.createDocumentFragment();

			// The first element child of the key is wrapped in an xbrldi:typedMember naming the
			// dimension. The signature is taken over that wrapper.
			Element tdElem = doc.createElementNS("http://xbrl.org/2006/xbrldi", "typedMember");
			ddf.appendChild(tdElem);

			tdElem.setAttribute("dimension", prefix + ":" + dim.getName());

			Node firstElem = null;
			NodeList nl = df.getChildNodes();
			int len = nl.getLength();
			for (int i = 0; i < len; i++) {
				Node elem = nl.item(i);
				if (Node.ELEMENT_NODE == elem.getNodeType()) {
					firstElem = elem;
					break;
				}
			}
			if (firstElem == null) {
				// No Signature
				return null;
			}

			tdElem.appendChild(doc.importNode(firstElem, true));

			// calculate the signature
			Instance instance = this.silentInstance;
			String signature = XBRLUtils.getSignature(instance, ddf, ((InstanceImpl)instance).getExiElementMap(),
					XBRLUtils.getValidator(instance), true);

			if (addedNs != null) {
				this.silentInstance.removeNamespacePrefix(addedNs);
			}

			// Returns the stored set itself, not a copy.
			return this.getContextsByTypedDimension(dim, signature);
		} catch (XBRLProcessorException e) {
			
		}

		return null;
	}

	/**
	 * Gets the list of contexts that agree to the typed dimension of the source context.
	 * @param dimension A dimension QName.
	 * @param source A source context.
	 * @return The list of matched contexts includeing the source context.
	 */
	public Set<Context> getContextsByTypedDimension(ElementDecl dimension, Context source) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		if (source == null) {
			return this.typedDimensionContexts.get(dim);
		} else if (this.typedContextMapDisabled) {
			return this.getTypedContextsBySignature(dim, source);
		} else {
			return this.findTypedContexts(dim, source);
		}
	}

	/**
	 * Gets the list of contexts that agree to the typed dimension of the source context.
	 * @param dimension A dimension QName.
	 * @param source A source context.
	 * @return The list of matched contexts includeing the source context.
	 */
	private Set<Context> findTypedContexts(ElementDecl dim, Context source) {
		Map<Context, Set<Context>> cmap = this.typedContextIndex.get(dim);

		// Does not agree to the dimension.
		if (cmap == null) {
			// With no index, every signature of the dimension belongs to a single context, so no
			// other context matches. If the dimension is absent from the instance, every context
			// agrees.
			Set<Context> s = this.typedDimensionContexts.get(dim);
			if (s != null) {
				// Match with source context
				return null;
			} else {
				return this.allContexts();
			}
		}

		// Null when the source context is alone in its set.
		return cmap.get(source);
	}
	
	private Set<Context> allContexts() {
		// Built lazily from the instance's context list; it is separate from the set assembled
		// while indexing.
		if (this.allContexts == null) {
			this.allContexts = new HashSet<Context>();
			ContextList contexts = this.dimensionalInstance.getInstance().getContexts();
			for (int i = 0, len = contexts.size(); i < len; i++) {
				this.allContexts.add(contexts.get(i));
			}
		}
		return this.allContexts;
	}

	private Set<Context> getTypedContextsBySignature(ElementDecl dim, Context source) {
		Map<String, Set<Context>> signatureMap = this.typedDimensionMembers.get(dim);

		// Does not agree to the dimension.
		if (signatureMap == null) {
			return this.allContexts();
		}

		Set<Context> matchContexts = null;
		String signature = this.buildTypedSignature(dim, source);
		matchContexts = this.getContextsByTypedDimension(dim, signature);
		// A null signature (source lacks the dimension) selects the default set under the null
		// key. A set of size 1 can only be the source itself, matching the index, which skips
		// singletons.
		if (matchContexts == null || matchContexts.size() == 1) {
			// the anchor context is not belonged to any contexts.
			// or, the anchor context is only a member of the list.
			// Nothing is matched to the source.
			return null;
		}
		return matchContexts;
	}

	/**
	 * Extracts the signature for the typed dimension from source context.
	 * @param dimension a typed dimension
	 * @param source a context
	 * @return a signature
	 */
	private String buildTypedSignature(ElementDecl dimension, Context source) {
		DimensionalContext dc = this.getDimensionalInstance().getDimensionalContext(source);
		// The segment is searched first; the scenario is consulted only when the segment has no
		// member of this dimension.
		Element elm = this.findTypedMemberElement(dimension, dc.getSegmentElements());
		if (elm != null && null != source.getEntity()) {
			Segment segment = source.getEntity().getSegment();
			if (null != segment && null != segment.getSegmentElements()) {
				String[] subSignatures = null;
				// The segment must implement SubSignatureHolderFormula, otherwise the cast throws.
				subSignatures = ((SubSignatureHolderFormula) segment).getSubSignaturesFormula();
				return this.findSubSignature(segment.getSegmentElements(), elm, subSignatures);
			}
		}
		// Not resolved in the segment
		elm = this.findTypedMemberElement(dimension, dc.getScenarioElements());
		if (elm != null) {
			Scenario scenario = source.getScenario();
			if (null != scenario && null != scenario.getScenarioElements()) {
				String[] subSignatures = null;
				subSignatures = ((SubSignatureHolderFormula) scenario).getSubSignaturesFormula();
				return this.findSubSignature(scenario.getScenarioElements(), elm, subSignatures);
			}
		}
		return null;
	}

	/**
	 * Extracts the corresponding signature from the list of signatures.
	 * @param segmentElements
	 * @param targetElement
	 * @param subSignatures
	 * @return
	 */
	private String findSubSignature(DocumentFragment segmentElements, Element targetElement,
			String[] subSignatures) {
		// Counts only element children, so the index lines up with the sub-signature array as in
		// mapElementsToSignatures. Matching is by node identity, so targetElement must be a node
		// of this very fragment.
		int nodeIdx = 0;
		NodeList nl = segmentElements.getChildNodes();
		for (int i = 0, len = nl.getLength(); i < len; i++) {
			Node elem = nl.item(i);
			if (Node.ELEMENT_NODE == elem.getNodeType()) {
				if (elem == targetElement) {
					return subSignatures[nodeIdx];
				} else {
					nodeIdx++;
				}
			}
		}
		return null;
	}

	/**
	 * extract the signature for the typed dimension from the list of context sub-elements.
	 * @param dimension
	 * @param contextSubElements
	 * @return
	 */
	private Element findTypedMemberElement(ElementDecl dimension, ContextSubElementList contextSubElements) {
		for (int i = 0, len = contextSubElements.size(); i < len; i++) {
			ContextSubElement cse = contextSubElements.get(i);
			if (cse.getType() == ContextSubElementType.TYPED_MEMBER) {
				TypedMemberElement tme = (TypedMemberElement) cse;
				if (dimension == tme.getDimensionItemDecl()) {
					return tme.getElement();
				}
			}
		}
		return null;
	}

	/**
	 * Gets the list of contexts that matched to the look-up condition.
	 * @param dimension A dimension QName.
	 * @param member A domain member QName.
	 * @return The list of matched contexts.
	 */
	public Set<Context> getContextsByExplicitDimension(ElementDecl dimension, ElementDecl member) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		Map<ElementDecl, Set<Context>> memberMap = this.explicitDimensionMembers.get(dim);

		if (memberMap != null) {
			return explicitContextsExcluding(memberMap, member);
		}

		return null;
	}

	/**
	 * Gets the contexts of the member; for a member marked as not usable,
	 * the contexts that agree with none of the other members.
	 * @param memberMap <code>Map&lt;ElementDecl, Set&lt;Context&gt;</code>
	 * @param dom QName
	 * @return <code>Set&lt;Context&gt;</code>
	 */
	private Set<Context> explicitContextsExcluding(Map<ElementDecl, Set<Context>> memberMap, ElementDecl dom) {
		Set<Context> ec = memberMap.get(dom);
		if (ec != sentinelContexts) {
			// If dom is the member, simply returns its context list.
			return ec;
		} else {
			List<Set<Context>> candidates = new ArrayList<Set<Context>>();
			for (Set<Context> theSet : memberMap.values()) {
				// exclude the contexts of every other member
				if (theSet != null && theSet != sentinelContexts) {
					candidates.add(theSet);
				}
			}
			// The marked member's contexts are all contexts minus those of every other member. For
			// example, 10 contexts with other members holding 3 and 4 give a set of 3, computed
			// lazily and never copied.
			return new ExSet(this.allContexts(), candidates);
		}
	}

	/**
	 * Gets the list of contexts that agree to the explicit dimension of the source context.
	 * @param dimension A dimension QName.
	 * @param source A source context.
	 * @return The list of matched contexts includeing the source context.
	 */
	public Set<Context> getContextsByExplicitDimension(ElementDecl dimension, Context source) {
		ElementDecl dim = this.resolveHeadAxis(dimension);

		if (source == null) {
			return this.explicitDimensionContexts.get(dim);
		} else {
			if (this.explContextMapDisabled) {
				// Should not use ContextsIndex.
				Set<Context> matchContexts = null;
				ElementDecl member = this.findExplicitMemberFor(dim, source);
				matchContexts = this.getContextsByExplicitDimension(dim, member);
				// Same rule as the index: a set holding only the source counts as no match.
				if (matchContexts == null || matchContexts.size() == 1) {
					// the anchor context is not belonged to any contexts.
					// or, the anchor context is only a member of the list.
					// Nothing is matched to the source.
					return null;
				}
				return matchContexts;
			} else {
				Map<Context, Set<Context>> cmap = this.explicitContextIndex.get(dim);
				if (cmap == null) {
					return null;
				}
				return cmap.get(source);
			}
		}
	}

	/**
	 * Finds member for the dimension defined by the dimension in the source context.
	 * @param dimension
	 * @param source
	 * @return
	 */
	private ElementDecl findExplicitMemberFor(ElementDecl dimension, Context source) {
		DimensionalContext dc = this.getDimensionalInstance().getDimensionalContext(source);

		ElementDecl ret = null;

		ret = this.findExplicitMemberDecl(dimension, dc.getSegmentElements());
		if (ret != null) {
			return ret;
		}

		ret = this.findExplicitMemberDecl(dimension, dc.getScenarioElements());
		if (ret != null) {
			return ret;
		}

		// if missing, fall back to the dimension's default member
		DimensionItemSet dis = this.dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet();
		// Segment, then scenario, then the taxonomy default; the result may be null if the
		// dimension has no default.
		return dis.getDefaultDomainMemberDecl(dimension);
	}

	/**
	 * Extracts domain member QName from the Sub-elements of a context.
	 * @param dimension
	 * @param contextSubElements
	 * @return
	 */
	private ElementDecl findExplicitMemberDecl(ElementDecl dimension, ContextSubElementList contextSubElements) {
		for (int i = 0, len = contextSubElements.size(); i < len; i++) {
			ContextSubElement cse = contextSubElements.get(i);
			if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
				ExplicitMemberElement eme = (ExplicitMemberElement) cse;
				if (dimension == eme.getDimensionItemDecl()) {
					return eme.getDomainMemberDecl();
				}
			}
		}
		return null;
	}

	/**
	 * Build indexes for dimensions.
	 */
	public void parse() {
		this.parse(false);
	}

	/**
	 * Build indexes for dimensions.
	 * @param expDimCacheDisabled
	 */
	public void parse(boolean expDimCacheDisabled) {
		this.parse(expDimCacheDisabled, false);
	}

	/**
	 * Build indexes for dimensions.
	 * @param expDimCacheDisabled
	 * @param explContextMapDisabled
	 */
	public void parse(boolean expDimCacheDisabled, boolean explContextMapDisabled) {
		this.parse(expDimCacheDisabled, explContextMapDisabled, false);
	}

	/**
	 * Build indexes for dimensions.
	 * @param expDimCacheDisabled
	 * @param explContextMapDisabled
	 * @param dropExplicitConflicts
	 */
	public void parse(boolean expDimCacheDisabled, boolean explContextMapDisabled, boolean dropExplicitConflicts) {
		// When explicit member caching is off, the explicit maps stay empty, so no explicit
		// dimension appears in the ordering arrays.
		this.expDimCacheEnabled = ! expDimCacheDisabled;
		this.explContextMapDisabled = explContextMapDisabled;
		// Same value is used for typed mapping
		this.typedContextMapDisabled = explContextMapDisabled;
		this.buildIndexes(this.dimensionalInstance, expDimCacheDisabled, dropExplicitConflicts);
	}
	
	/**
	 * Tells whether the explicit dimension members are indexed.
	 * @return <code>true</code> if the explicit dimension members are indexed, <code>false</code> otherwise.
	 */
	public boolean hasExpDimCache() {
		return this.expDimCacheEnabled;
	}

	/**
	 * Tells whether the explicit context index is used.
	 * @return <code>true</code> if the explicit context index is used, <code>false</code> otherwise.
	 */
	public boolean hasExplContextMap() {
		return ! this.explContextMapDisabled;
	}

	/**
	 * Determines whether two nodes are corresponding nodes.
	 * @param node1 The first node to compare.
	 * @param node2 The second node to compare.
	 * @param ec 
	 * @return <code>true</code> if two nodes are deeply equal
	 */
	public static boolean isNodesCorrespond(
				com.belnonex.xml.xpath2.dm.Node node1,
				com.belnonex.xml.xpath2.dm.Node node2,
				ExprContext ec) {
		// An evaluation error is reported as not corresponding.
		try {
			return XBRLFunctionUtils.isNodesCorrespond(node1, node2, ec);
		} catch (XPathException e) {
			return false;
		}
	}
	
	private XDTParseResult indexDimensionMembers(ContextSubElementList css, DimensionalContext dc, Map signatures, boolean expDimCacheDisabled ) {
		ContextSubElement cse;
		ContextSubElementType type;

		Context context = dc.getContext();

		boolean hasMembers = false;
		// Sum of signature hash codes, so it does not depend on element order or on segment versus
		// scenario placement. Equal sums only make contexts candidates for a match, because
		// different signatures can collide.
		int hash = 0;

		// a dimension member hashCode is calculated from XDT Maked Signatures
		for (int i = 0; i < css.size(); i++) {
			cse = css.get(i);
			type = cse.getType();
			if (type == ContextSubElementType.EXPLICIT_MEMBER) {
				hasMembers = true;
				// The signatures map must hold an entry for every member element, otherwise
				// unboxing the cast value fails.
				hash += ((String) signatures.get(cse.getElement())).hashCode();
				if (! expDimCacheDisabled) {
					ExplicitMemberElement eme  = (ExplicitMemberElement) cse;
					ElementDecl dim = this.resolveHeadAxis(eme.getDimensionItemDecl());
					ElementDecl member= eme.getDomainMemberDecl();

					Map<ElementDecl, Set<Context>> memberMap = this.explicitDimensionMembers.get(dim);
					if (memberMap == null) {
						memberMap = new LinkedHashMap<ElementDecl, Set<Context>>();
						this.explicitDimensionMembers.put(dim, memberMap);
					}

					Set<Context> clist = memberMap.get(member);
					if (clist == null) {
						clist = new HashSet<Context>();
						memberMap.put(member, clist);
					}
					clist.add(context);
				}
			} else if (type == ContextSubElementType.TYPED_MEMBER) {
				hasMembers = true;
				TypedMemberElement tme  = (TypedMemberElement) cse;
				ElementDecl dim = this.resolveHeadAxis(tme.getDimensionItemDecl());
				String signature = (String) signatures.get(cse.getElement());
				hash += signature.hashCode();

				Map<String, Set<Context>> signatureMap = this.typedDimensionMembers.get(dim);
				if (signatureMap == null) {
					signatureMap = new LinkedHashMap<String, Set<Context>>();
					this.typedDimensionMembers.put(dim, signatureMap);
				}

				Set<Context> clist = signatureMap.get(signature);
				if (clist == null) {
					clist = new HashSet<Context>();
					signatureMap.put(signature, clist);
				}
				clist.add(context);
			}
		}
		return new XDTParseResult(hasMembers, hash);
	}

	private class XDTParseResult {
		// a variable represents if this dimensional context has explicit
		// members.
		boolean hasMembers;

		// hashCode for this context
		int hash;

		public XDTParseResult(boolean members, int code) {
			this.hasMembers = members;
			this.hash = code;
		}

		public int getHash() {
			return this.hash;
		}
	}

	/*
	 * Builds indexes for dimension prodcessing.
	 */
	private void buildIndexes(DimensionalInstance dimInstance, boolean expDimCacheDisabled, boolean dropExplicitConflicts) {
		int i, j;
		DimensionalContextList dclist = dimInstance.getDimensionalContexts();

		List<DimVariationInfo> allDimensionVar = new ArrayList<DimVariationInfo>();

		Map<Integer, List<Context>> hashToContextMap = new HashMap<Integer, List<Context>>();

		boolean hasMembers = false;

		Set<Context> allContextSet = new HashSet<Context>();

		for (i = 0; i < dclist.size(); i++) {
			DimensionalContext dc = dclist.get(i);
			Context context = dc.getContext();

			int hash = 0;
			if (null != context.getEntity()) {
				Segment segment = context.getEntity().getSegment();
				if (null != segment && null != segment.getSegmentElements()) {
					String[] subSignatures = null;
					subSignatures = ((SubSignatureHolderFormula) segment).getSubSignaturesFormula();
					Map<Node, String> signatures = this.mapElementsToSignatures(segment.getSegmentElements(), subSignatures);

					XDTParseResult result = this.indexDimensionMembers(
											dc.getSegmentElements(), dc, signatures, expDimCacheDisabled);
					if (result.hasMembers) {
						hasMembers = true;
					}
					hash += result.getHash();
				}
			}

			Scenario scenario = context.getScenario();
			if (null != scenario && null != scenario.getScenarioElements()) {
				String[] subSignatures = null;
				subSignatures = ((SubSignatureHolderFormula) scenario).getSubSignaturesFormula();
				Map<Node, String> signatures = this.mapElementsToSignatures(scenario.getScenarioElements(), subSignatures);

				XDTParseResult result = this.indexDimensionMembers(
										dc.getScenarioElements(), dc, signatures, expDimCacheDisabled);
				if (result.hasMembers) {
					hasMembers = true;
				}
				hash += result.getHash();
			}

			allContextSet.add(context);

			Integer iHash = new Integer(hash);
			List<Context> clist = hashToContextMap.get(iHash);
			if (clist == null) {
				clist = new ArrayList<Context>();
				hashToContextMap.put(iHash, clist);
			}
			clist.add(context);
		}

		// if no dimension members, don't perform matching.
		if (hasMembers) {
			// Only hash groups with at least two contexts are kept. Contexts without any dimension
			// member all hash to 0 and group together. The list stays null when no context has a
			// member.
			List<List<Context>> tmClistMap = new ArrayList<List<Context>>();
			for (List<Context> clist : hashToContextMap.values()) {
				// cancel the context group if there is only one context that
				// has the same hash
				if (clist.size() > 1) {
					tmClistMap.add(clist);
				}
			}
			this.possibleXdtMatchedContexts = tmClistMap;
		}

		
		// parse context list of the typed dimensions.
		for (ElementDecl dimension : this.typedDimensionMembers.keySet()) {

			// Keys were already resolved when inserted, so this lookup uses the same decl.
			ElementDecl dim = this.resolveHeadAxis(dimension);

			Map<String, Set<Context>> signatureMap = this.typedDimensionMembers.get(dim);

			// Collect the contexts that have a member of this dimension
			Set<Context> clist = new HashSet<Context>();

			for (String signature : signatureMap.keySet()) {
				Set<Context> cll = signatureMap.get(signature);
				// Singleton sets are not indexed, so a lookup for a context whose value no other
				// context shares returns null, meaning nothing else matches.
				if (cll != null && cll.size() != 1 && !this.typedContextMapDisabled) {
					Map<Context, Set<Context>> cmap = this.typedContextIndex.get(dim);
					if (cmap == null) {
						cmap = new HashMap<Context, Set<Context>>();
						this.typedContextIndex.put(dim, cmap);
					}
					for (Context context : cll) {
						cmap.put(context, cll);
					}
				}

				if (cll != null) {
					clist.addAll(cll);
				}
			}

			// Context set used to create XPath parameter list
			Set<Context> defaultList = null;

			// clist is a subset of all contexts, so equal sizes mean every context has a member of
			// this dimension and no default set is needed.
			if (clist.size() == allContextSet.size()) {
				// All contexts are belonged to this typed dimension,
				// Add empty context list.
				defaultList = new HashSet<Context>();
			} else {
				defaultList = new HashSet<Context>(allContextSet);
				defaultList.removeAll(clist);
			}

			// Append a set that includes contexts, which does not belong to any typed dimensions.
			if (defaultList.size() > 0) {
				// The null key collects contexts lacking the dimension. A lookup with a null
				// signature returns them, and getTypedDimensionSignatures lists null among the
				// signatures.
				signatureMap.put(null, defaultList);
			}

			// Index the contexts of the default set.
			if (defaultList.size() > 1) {
				if (!this.typedContextMapDisabled) {
					Map<Context, Set<Context>> cmap = this.typedContextIndex.get(dim);
					if (cmap == null) {
						cmap = new HashMap<Context, Set<Context>>();
						this.typedContextIndex.put(dim, cmap);
					}
					for (Context context : defaultList) {
						cmap.put(context, defaultList);
					}
				}
			}

			if (clist.size() > 0) {
				this.typedDimensionContexts.put(dim, clist);
			}

		}

		// Decide the dimension order
		if (this.typedDimensionMembers.keySet().size() > 0) {
			List<DimVariationInfo> dvInfoList = new ArrayList<DimVariationInfo>();
			for (ElementDecl dim : this.typedDimensionMembers.keySet()) {
				Map<String, Set<Context>> signatureMap = this.typedDimensionMembers.get(dim);
				int size = (signatureMap == null) ? 0 : signatureMap.size();

				DimVariationInfo dvInfo = new DimVariationInfo(size, dim);
				dvInfoList.add(dvInfo);
				allDimensionVar.add(dvInfo);
			}

			Collections.sort(dvInfoList, new DimVariationComparator());

			ElementDecl[] dimDecl = new ElementDecl[dvInfoList.size()];
			for (i = 0; i < dvInfoList.size(); i++)
				dimDecl[i] = ((DimVariationInfo) dvInfoList.get(i)).getDecl();

			this.typedDimensionDecls = dimDecl;
		}

		// Give each explicit dimension with a default member, that no context uses, an entry for all contexts
		if (! expDimCacheDisabled) {
			DimensionItemSet dis = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();
			DimensionItemList explicitDims = dis.getExplicitDimensionItems();
			for (i = 0, j = explicitDims.size(); i < j; i++) {
				ElementDecl explDimDecl = this.resolveHeadAxis(explicitDims.get(i).getElementDecl());
				ElementDecl defaultDef = dis.getDefaultDomainMemberDecl(explDimDecl);
				if (defaultDef != null) {
					// if decl has not yet been seen
					if (this.explicitDimensionMembers.get((ElementDecl) explDimDecl) == null) {
						// create the member's associative array from domain member to context list
						Map<ElementDecl, Set<Context>> memberMap = new LinkedHashMap<ElementDecl, Set<Context>>();
						this.explicitDimensionMembers.put(explDimDecl, memberMap);
						// the default member covers all contexts
						Set<Context> baseSet = allContextSet;
						memberMap.put(defaultDef, baseSet);
					}
				}
			}
		}

		// parse context list of the explicit dimensions.
		for (ElementDecl dimension : this.explicitDimensionMembers.keySet()) {

			ElementDecl dim = this.resolveHeadAxis(dimension);


			Map<ElementDecl, Set<Context>> memberMap = this.explicitDimensionMembers.get(dim);

			// Collect the contexts that have a member of this dimension
			Set<Context> clist = new HashSet<Context>();

			for (ElementDecl member : memberMap.keySet()) {
				Set<Context> cll = memberMap.get(member);
				if (cll != null && cll.size() != 1 && !this.explContextMapDisabled) {
					Map<Context, Set<Context>> cmap = this.explicitContextIndex.get(dim);
					if (cmap == null) {
						cmap = new HashMap<Context, Set<Context>>();
						this.explicitContextIndex.put(dim, cmap);
					}
					for (Context context : cll) {
						cmap.put(context, cll);
					}
				}

				if (cll != null) {
					clist.addAll(cll);
				}
			}

			// Context set used to create XPath parameter list
			Set<Context> defaultList = null;

			if (clist.size() == allContextSet.size()) {
				// All contexts are belonged to this explicit dimension,
				// Add empty context list.
				defaultList = new HashSet<Context>();
			} else {
				defaultList = new HashSet<Context>(allContextSet);
				defaultList.removeAll(clist);
			}

			// Append a set that includes contexts, which does not belong to any explicit dimensions.
			if (defaultList.size() > 0) {
				// The key is the dimension's default member, or null if it has none.
				// getExplicitDimensionMembers skips that null key.
				memberMap.put(dimInstance.getDimensionalTaxonomy()
						.getDimensionItemSet().getDefaultDomainMemberDecl(dim), defaultList);
			}

			// Index the contexts of the default set.
			if (defaultList.size() > 1) {
				if (!this.explContextMapDisabled) {
					Map<Context, Set<Context>> cmap = this.explicitContextIndex.get(dim);
					if (cmap == null) {
						cmap = new HashMap<Context, Set<Context>>();
						this.explicitContextIndex.put(dim, cmap);
					}
					for (Context context : defaultList) {
						cmap.put(context, defaultList);
					}
				}
			}

			if (clist.size() > 0) {
				this.explicitDimensionContexts.put(dim, clist);
			}

		}

		// Decide the dimension order
		if (this.explicitDimensionMembers.keySet().size() > 0) {
			List<DimVariationInfo> dvInfoList = new ArrayList<DimVariationInfo>();
			for (ElementDecl dim : this.explicitDimensionMembers.keySet()) {
				Map<ElementDecl, Set<Context>> memberMap = this.explicitDimensionMembers.get(dim);
				// The count includes the default member entry added above, so it must be taken
				// after that step. For example, 3 used members plus contexts lacking the dimension
				// gives 4.
				int size = (memberMap == null) ? 0 : memberMap.size();

				DimVariationInfo dvInfo = new DimVariationInfo(size, dim);
				dvInfoList.add(dvInfo);
				allDimensionVar.add(dvInfo);

				// Mark the member with the most contexts as not usable.
				if (dropExplicitConflicts && memberMap.size() > 1) {
					int clistCount = -1;
					ElementDecl maxMem = null;
					for (Iterator<Map.Entry<ElementDecl, Set<Context>>> iter = memberMap.entrySet().iterator();
					iter.hasNext();) {
						Map.Entry<ElementDecl, Set<Context>> entry = iter.next();
						ElementDecl member = entry.getKey();
						Set<Context> mcl = entry.getValue();
						// Strict < keeps the first of equally large members in insertion order.
						// Replacing that key's value afterwards does not change its position in
						// the LinkedHashMap.
						if (clistCount < mcl.size()) {
							clistCount = mcl.size();
							maxMem = member;
						}
					}
					if (maxMem != null) {
						// mark this entry as not usable
						memberMap.put(maxMem, sentinelContexts);
					}
				}
			}

			Collections.sort(dvInfoList, new DimVariationComparator());

			ElementDecl[] dimDecl = new ElementDecl[dvInfoList.size()];
			for (i = 0; i < dvInfoList.size(); i++)
				dimDecl[i] = ((DimVariationInfo) dvInfoList.get(i)).getDecl();

			// store the order of explicit dimensions
			this.explicitDimensions = dimDecl;
		}

		// Order for all dimension
		Collections.sort(allDimensionVar, new DimVariationComparator());

		ElementDecl[] dimDecl = new ElementDecl[allDimensionVar.size()];
		for (i = 0; i < allDimensionVar.size(); i++)
			dimDecl[i] = ((DimVariationInfo) allDimensionVar.get(i)).getDecl();

		// store the order of all dimensions
		this.dimensions = dimDecl;
	}

	private Map<Node, String> mapElementsToSignatures(DocumentFragment segElem, String[] subSignatures) {
		Map<Node, String> nodeMap = new HashMap<Node, String>();
		NodeList nl = segElem.getChildNodes();
		List<Node> nodeList = new ArrayList<Node>();
		for (int i = 0, len = nl.getLength(); i < len; i++) {
			Node elem = nl.item(i);
			if (Node.ELEMENT_NODE == elem.getNodeType()) {
				nodeList.add(elem);
			}
		}
		for (int i = 0, len = nodeList.size(); i < len; i++) {
			// The i-th element child pairs with subSignatures[i]; text and comment children are
			// skipped. The array must have at least one entry per element child.
			nodeMap.put(nodeList.get(i), subSignatures[i]);
		}
		return nodeMap;
	}

	/**
	 * All dimension-keyed maps use the head-axis decl when an input instance supplies a mapper.
	 * Every lookup must resolve first to hit the same key.
	 */
	private ElementDecl resolveHeadAxis(ElementDecl dim) {
		if (this.inputInstance == null) {
			return dim;
		}

		HeadDimMapper mapper = this.inputInstance.getHeadDimMapper();
		if (mapper != null) {
			return mapper.getHeadAxisElementDecl(dim);
		} else {
			return dim;
		}
	}

	static class DimVariationInfo {
		private final ElementDecl decl;
		private final int count;

		public DimVariationInfo(int num, ElementDecl d) {
			this.decl = d;
			this.count = num;
		}

		public ElementDecl getDecl() {
			return this.decl;
		}

		public int getCount() {
			return this.count;
		}
	}

	static class DimVariationComparator implements Comparator<DimVariationInfo>, Serializable {
		public int compare(DimVariationInfo d1, DimVariationInfo d2) {
			int n1 = (d1).getCount();
			int n2 = (d2).getCount();
			if(n1 != n2){
				// Dimensions with more distinct values come first. For example, counts 5 and 2
				// order the 5-count dimension first; equal counts fall back to the declaration's
				// string form.
				return (n1 > n2) ?  -1: 1;
			}
			
			// Compare the names
			return d1.getDecl().toString().compareTo(
					d2.getDecl().toString());
		}
	}

	/**
	 * Read-only view of a base set minus the union of candidate sets. It holds references, so the
	 * underlying sets must not change while the view is in use.
	 */
	private class ExSet extends AbstractSet {

		// the list that represent the base set
		Set baseSet;

		// the list that contains the exclusion set
		List candidates;

		int cachedSize = -1;

		ExSet(Set bsSet, List incl) {
			baseSet = bsSet;
			candidates = incl;
		}
		/* (非 Javadoc)
		 * @see java.util.Set#iterator()
		 */
		public Iterator iterator() {
			return new ExIterator(baseSet, candidates);
		}
		/* (非 Javadoc)
		 * @see java.util.Set#size()
		 */
		public int size() {
			// Size is the base size minus each candidate size. It is correct only when the
			// candidates are pairwise disjoint subsets of the base, as member sets of one explicit
			// dimension are. For example, 10 - 3 - 4 = 3.
			if (cachedSize == -1) {
				// calculate the size
				int i, j, n;
				n = baseSet.size();
				j = candidates.size();
				for (i = 0; i < j; i++)
					n -= ((Set) candidates.get(i)).size();

				cachedSize = n;
			}

			return cachedSize;
		}

		/**
		 * Tells whether this set is empty.
		 * @return if size() is 0.
		 */
		public boolean isEmpty() {
			return size() == 0;
		}

		/**
		 * Membership is decided only by absence from every candidate set; the base set is not
		 * consulted.
		 */
		public boolean contains(Object o) {
			// try to find o in any element of the candidates list
			int i, j;
			for (i = 0, j = candidates.size(); i < j; i++) {
				if (((Set) candidates.get(i)).contains(o))
					return false;
			}
			// not found, return true
			return true;
		}

		public boolean add(Object o) {
			throw new UnsupportedOperationException();
		}

		public boolean remove(Object o) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			throw new UnsupportedOperationException();
		}

		public Object clone() {
			throw new UnsupportedOperationException();
		}

		/**
		 * The iterator implementing the excluded contexts
		 */
		private class ExIterator implements Iterator {

			Iterator superIter;

			List excludedSets;

			/**
			 * One-element lookahead. A null here ends iteration, so the base set must not contain
			 * null.
			 */
			Object nextOne;

			ExIterator(Set baseMembers, List exlcluded) {
				superIter = baseMembers.iterator();
				excludedSets = exlcluded;
				// find the next element to use
				nextOne = findNext();
			}

			public final boolean hasNext() {
				return nextOne != null;
			}

			public Object next() {
				Object rslt = nextOne;
				nextOne = findNext();
				return rslt;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

			// the method that finds the "next" data of this iterator
			// for this generic class, the next object is the one that is
			// included
			// in the baseSet but NOT in the excludedSets.
			Object findNext() {
				inner_loop: while (superIter.hasNext()) {
					Object nextObj = superIter.next();
					// loop for each set in this set, try to find if
					// nextObj is in the set
					int i, j;
					for (i = 0, j = excludedSets.size(); i < j; i++) {
						if (((Set) excludedSets.get(i)).contains(nextObj)) {
							continue inner_loop;
						}
					}
					// not contained in any set ? return it
					return nextObj;
				}
				// the end, all set are used. return null
				return null;
			}
		}
	}
}
