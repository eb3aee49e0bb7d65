package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility class for resolving layout aspects
 * (explicit and typed dimensions) against the dimensional instance and taxonomy.
 */
public class RNTableUtils {
	/**
	 * Resolves an explicit-dimension aspect to dimension, member and default flag. A resolved
	 * detailInformation is returned directly. Otherwise the dimension QName is looked up. A
	 * missing rule, or one of type other than 0, takes the member from dimension2member; type 0
	 * resolves the rule's QName. Returns null when the QName is missing or does not resolve.
	 */
	public static ExplicitDimensionInfo resolvedExpDim(FLAspectExplicitDimension aspect,
			Map<DimensionItem, ElementDecl> dimension2member
			, TLDefinitionNode node, TLTable table, AspectDetailInformation detailInformation, LayoutModelTableInformation modelTableInformation, LayoutModelInformation info) {
		DimensionalTaxonomy dimTax = info.getDimIns().getDimensionalTaxonomy();
		TaxonomySet taxSet = dimTax.getTaxonomySet();
		//まずは resolved な detailInformation を持っているか調査
		if(detailInformation != null && detailInformation.isResolved())
		{
			AspectExplicitDimension resolvedExpDim = (AspectExplicitDimension)(detailInformation.getResolvedAspect());
			ElementDecl dimDecl = resolvedExpDim.getExplicitDimensionItemDecl();
			ElementDecl memDecl = resolvedExpDim.getMemberDecl();
			ElementDecl domDefDecl = dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl);
			// A cached aspect with no member counts as the default member. The returned member
			// then falls back to the domain default. Both checks compare by reference, so they are
			// true only for the same ElementDecl instance.
			boolean isDefault =  ((domDefDecl == memDecl) || (memDecl == null)) ? true : false;
			return new ExplicitDimensionInfo(dimDecl
					, (memDecl != null) ? memDecl : domDefDecl
					, isDefault);
		}
		// reolvedExpDim がない場合, QName で解決する
		QName dimQname = aspect.getDimension();
		if(dimQname == null) return null;
		String dmnNS = dimQname.getNamespaceURI();
		String dmnLName = dimQname.getLocalName();
		// A missing namespace is passed on as an empty string rather than null.
		if (dmnNS == null) dmnNS = "";
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dmnNS, dmnLName);
		if(dimDecl == null) return null;
		//Rule determine
		FLExplicitDimensionRule rule = aspect.getDimensionRule();
		if(rule == null || rule.getDimensionRuleType() != 0)
		{
			ElementDecl memDecl = null;
			//rule が相対の場合, defualt member を探す
			for(Map.Entry<DimensionItem, ElementDecl> entry : dimension2member.entrySet())
			{
				// The first entry whose dimension key is this declaration wins. If none matches,
				// memDecl stays null and the result is still flagged as default.
				if(entry.getKey().getElementDecl() == dimDecl)
				{
					memDecl = entry.getValue();
					break;
				}
			}
			ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, true);
			if(detailInformation != null)
			{
				//ここで resolveinformation を設定
				AspectExplicitDimension aspectExpDim = new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
				// The result is stored so a later call with the same detailInformation can reuse
				// it, provided it then reports isResolved().
				detailInformation.setResolvedAspect(aspectExpDim);
			}
			return dimInfo;
		}

		// Only rule type 0 (absolute) reaches here. The cast below assumes every type-0 explicit
		// rule is an FLExplicitDimensionRuleMember.
		LayoutModelTableInformation info2 = modelTableInformation;
		//rule は 絶対の場合
		ElementDecl memDecl = resolvedQNameInfo(taxSet,  
				((FLExplicitDimensionRuleMember)rule).getQNameInfo(), node, table, info2, info);
		// The member is the default only if it is the same instance as the domain default. If the
		// dimension has no default and the member resolves to null, this is also true.
		boolean isDefault = (dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
		if(detailInformation != null)
		{
			AspectExplicitDimension aspectExpDim = new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
			//ここで resolveinformation を設定
			detailInformation.setResolvedAspect(aspectExpDim);
		}
		return dimInfo;
	}

	/**
	 * Same resolution as resolvedExpDim but nothing is cached. Relative rules take the member from
	 * info2's dimension defaults instead of a caller map.
	 */
	public static AspectExplicitDimension resolvedExpDimensionInformation(FLAspectExplicitDimension aspect,
			TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1,
			LayoutModelInformation info2) {
		DimensionalTaxonomy dimTax = info2.getDimIns().getDimensionalTaxonomy();
		TaxonomySet taxSet = dimTax.getTaxonomySet();
		//まずは aspectnode だが QName で解決する
		QName dimQname = aspect.getDimension();
		if(dimQname == null) return null;
		String dmnNS = dimQname.getNamespaceURI();
		String dmnLName = dimQname.getLocalName();
		if (dmnNS == null) dmnNS = "";
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dmnNS, dmnLName);
		if(dimDecl == null) return null;
		//Rule determine
		FLExplicitDimensionRule rule = aspect.getDimensionRule();
		if(rule == null || rule.getDimensionRuleType() != 0)
		{
			ElementDecl memDecl = null;
			//rule が相対の場合, defualt member を探す
			for(Map.Entry<DimensionItem, ElementDecl> entry : info2.getAllDimensionDefault(false).entrySet())
			{
				if(entry.getKey().getElementDecl() == dimDecl)
				{
					memDecl = entry.getValue();
					break;
				}
			}
			ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, true);
			return new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
		}
		//rule は 絶対の場合
		ElementDecl memDecl = resolvedQNameInfo(taxSet,  
				((FLExplicitDimensionRuleMember)rule).getQNameInfo(), node, table, info1, info2);
		boolean isDefault = (dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
		return new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
	}

	/**
	 * Mutates the caller's collections: dimDecl leaves tdiAspects and is put into explicitAspects,
	 * replacing any earlier member recorded for it.
	 */
	public static ExplicitDimensionInfo resolvedExpDim(ElementDecl dimDecl, ElementDecl memDecl,
			Map<DimensionItem, ElementDecl> dimension2member,
			Map<ElementDecl, ElementDecl> explicitAspects, Set<ElementDecl> tdiAspects, LayoutModelInformation base) {
		if(tdiAspects.contains(dimDecl))
			tdiAspects.remove(dimDecl);
		boolean isDefault = (base.getDimTax().getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		explicitAspects.put(dimDecl, memDecl);
		return new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
	}
	
	/**
	 * resolveTimeAspectInfo must be non-null; it is dereferenced at once.
	 */
	public static UserElement[] resolvedExpDim(UserElement[] baseElems, ExplicitDimensionInfo resolveTimeAspectInfo, LayoutModelInformation info) {
		ElementDecl dimDecl = resolveTimeAspectInfo.getDimDecl();
		ElementDecl memDecl = resolveTimeAspectInfo.getMemDecl();
		return RNTableUtils.getElemsWithExpDim(baseElems, dimDecl, memDecl, info);
	}

	/**
	 * A null info passes null dimension and member on to hasElemWithExpDim.
	 */
	public static boolean resolvedExpDim(UserElement baseElem, ExplicitDimensionInfo resolveTimeAspectInfo, LayoutModelInformation lmInfo) {
		ElementDecl dimDecl = null;
		ElementDecl memDecl = null;
		if(resolveTimeAspectInfo != null)
		{
			dimDecl = resolveTimeAspectInfo.getDimDecl();
			memDecl = resolveTimeAspectInfo.getMemDecl();
		}
		return RNTableUtils.hasElemWithExpDim(baseElem, dimDecl, memDecl, lmInfo);
	}
	
	/**
	 * Filters baseElems by a typed dimension and removes it from tdiTarget first. dimQname must be
	 * non-null. A missing rule or type 2 (any) uses the combined context lists. Type 1 filters by
	 * the rule's value and type 0 by its XPath result. Any other type returns baseElems unchanged.
	 */
	public static UserElement[] resolvedTypedDim(UserElement[] baseElems, FLAspectTypedDimension aspect
			, Set<ElementDecl> tdiTarget, TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2) {
		DimensionalInstance dimInst = info2.getDimIns();
		TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
		QName dimQname = aspect.getDimension();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		//rule が存在しない場合、または any のときは all にあたる
		if((rule == null) || (rule.getDimensionRuleType() == 2) )
		{
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDecl);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			// A null or empty combined list leaves baseElems unfiltered.
			if(allCtxList != null && allCtxList.size() > 0)
			{
				baseElems = RNTableUtils.getElemWithContextList(baseElems, (DimensionalContextListImpl)allCtxList, true);
			}
			return baseElems;
		}
		if(rule.getDimensionRuleType() == 1)
		{
			DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
			//値があるときのみ
			if(tdiValue.getFirstChild() != null)
			{
				baseElems =  RNTableUtils.getElemWithContextList(baseElems, info2.getAccessor().getContextsByTypedDimension(dimDecl, tdiValue));
			}
		}
		else if(rule.getDimensionRuleType() == 0)
		{
			FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
			DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", info1, info2);
			if(compVal != null)
			{
				InstanceAccessor accessor = info2.getAccessor();
				// The accessor's prefix map must match node's linkbase before the fragment is
				// compared.
				setPrefixMap2DOM(accessor, node, info2);
				baseElems = RNTableUtils.getElemWithContextList(baseElems, accessor.getContextsByTypedDimension(dimDecl, compVal));
			}
		}
		return baseElems;
	}
	
	/**
	 * Copies node's linkbase namespace-to-prefix map into the accessor. info remembers which
	 * linkbase was applied last, so repeat calls for the same linkbase skip the rebuild.
	 */
	public static void setPrefixMap2DOM(InstanceAccessor accessor, GNLResource node, LayoutModelInformation info)
	{
		GNLLinkbase baseLinkbase = node.getOwnerLinkbase(); 
		GNLLinkbase prefixLinkbase = info.getPrefixMapGnlLinkbase();
		// The cached linkbase is compared by reference; any other linkbase forces a rebuild.
		if(prefixLinkbase == null || prefixLinkbase != baseLinkbase)
		{
			Map<String, String> prefixMap = new HashMap<String, String>();
			Enumeration<String> nsEnum = baseLinkbase.getNamespaceURIs();
			while(nsEnum.hasMoreElements())
			{
				String ns = nsEnum.nextElement();
				prefixMap.put(ns, baseLinkbase.getNamespacePrefix(ns));
			}
			accessor.setPrefixMapForDocumentFragment(prefixMap);
			info.setPrefixMapGNLLinkbase(baseLinkbase);
		}
	}
	
	/**
	 * Turns typedValue into a node list. A String becomes one text node in a new document. A
	 * fragment contributes its children, a List its elements, and an Element itself. Null or any
	 * other type leaves the list null, and baseElems is returned unfiltered.
	 */
	public static UserElement[] resolvedTypedDim(UserElement[] baseElems, ElementDecl dimDecl,
			Object typedValue, TLDefinitionNode node,
			Set<ElementDecl> tdiTarget, LayoutModelInformation base) {
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		List<org.w3c.dom.Node> typedValList = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValList.add(textNode);
		}
		else if(typedValue instanceof DocumentFragment)
		{
			DocumentFragment fragment = (DocumentFragment) typedValue;
			NodeList nList = fragment.getChildNodes();
			typedValList = new ArrayList<org.w3c.dom.Node>(nList.getLength());
			int nLen = nList.getLength();
			for(int i = 0; i < nLen; i++)
			{
				typedValList.add(nList.item(i));
			}
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			int baseListLength = baseList.size();
			for (int ii = 0; ii < baseListLength; ii++) {
				// The list is created lazily. An empty List therefore leaves typedValList null and
				// skips filtering, whereas resolvedTypedDimInformationAsList returns an empty list
				// for the same input.
				if (typedValList == null) {
					typedValList = new ArrayList<org.w3c.dom.Node>(baseList.size());
				}
				typedValList.add(baseList.get(ii));
			}
		}
		else if(typedValue instanceof Element)
		{
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Element baseElem = (Element)typedValue;
			typedValList.add(baseElem);
		}
		
		if(typedValList != null)
		{
			InstanceAccessor accessor = base.getAccessor();
			setPrefixMap2DOM(accessor, node, base);
			try{
				baseElems = RNTableUtils.getElemWithContextList(baseElems, accessor.getContextsByTypedDimension(dimDecl, typedValList));
			} 
			catch(Exception e)
			{
				// on failure the elements are returned unfiltered
			}
		}
		return baseElems;
	}

	/**
	 * Single-element form. Returns false when the value type is not recognised or the lookup
	 * throws; the stack trace is printed.
	 */
	public static boolean resolvedTypedDim(UserElement baseElem,
			ElementDecl dimDecl, Object tdiMember, TLDefinitionNode node,
			Set<ElementDecl> tdiTarget, LayoutModelInformation info2) {
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		List<org.w3c.dom.Node> typedValList = resolvedTypedDimInformationAsList(dimDecl, tdiMember, info2);
		if(typedValList != null)
		{
			InstanceAccessor accessor = info2.getAccessor();
			setPrefixMap2DOM(accessor, node, info2);
			try{
				return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, typedValList));
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * A String gets a fragment in a new document holding one text node. A DocumentFragment is
	 * returned as the same object. List and Element inputs are deep-cloned. Any other type, or
	 * null, gives null.
	 */
	public static DocumentFragment resolvedTypedDimInformation(ElementDecl dimDecl,
			Object typedValue, LayoutModelInformation info2) {
		DocumentFragment typedValDoc = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValDoc = dFragDoc.createDocumentFragment();
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValDoc.appendChild(textNode);
		}
		else if(typedValue instanceof DocumentFragment) 
		{
			typedValDoc = (DocumentFragment) typedValue;
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			int baseListLength = baseList.size();
			Document typedOwner = null;
			for (int ii = 0; ii < baseListLength; ii++) {
				Element baseElem = baseList.get(ii);
				// Every clone goes into a fragment owned by the first element's document. DOM
				// rejects appending a node from another document, so all list elements must share
				// that owner.
				if(ii == 0)
				{
					typedOwner = baseElem.getOwnerDocument();	
					typedValDoc = typedOwner.createDocumentFragment();
				}
				// The clone is required because appendChild moves a node out of its current
				// parent. Appending the original would strip it from the caller's document.
				typedValDoc.appendChild(baseElem.cloneNode(true));
			}
			// An empty List leaves both variables null and gets an empty fragment in a fresh
			// document, so a List input never yields null.
			if(typedOwner == null && typedValDoc == null)
			{
				Document dFragDoc = XMLUtils.newDocument();
				typedValDoc = dFragDoc.createDocumentFragment();
			}
		}
		else if(typedValue instanceof Element)
		{
			Document dFragDoc = null;
			Element baseElem = (Element)typedValue;
			dFragDoc = baseElem.getOwnerDocument();
			typedValDoc = dFragDoc.createDocumentFragment();
			typedValDoc.appendChild(baseElem.cloneNode(true));
		}
		
		return typedValDoc;
	}
	
	/**
	 * Unlike resolvedTypedDimInformation, nothing is cloned: the list holds the caller's own
	 * nodes. An empty List gives an empty list, and an unknown type gives null.
	 */
	public static List<org.w3c.dom.Node> resolvedTypedDimInformationAsList(ElementDecl dimDecl,
			Object typedValue, LayoutModelInformation info2) {
		List<org.w3c.dom.Node> typedValList = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValList.add(textNode);
		}
		else if(typedValue instanceof DocumentFragment)
		{
			DocumentFragment fragment = (DocumentFragment) typedValue;
			NodeList nList = fragment.getChildNodes();
			typedValList = new ArrayList<org.w3c.dom.Node>(nList.getLength());
			int nLen = nList.getLength();
			for(int i = 0; i < nLen; i++)
			{
				typedValList.add(nList.item(i));
			}
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			typedValList = new ArrayList<org.w3c.dom.Node>(baseList.size());
			int baseListLength = baseList.size();
			for (int ii = 0; ii < baseListLength; ii++) {	
				typedValList.add(baseList.get(ii));
			}
		}
		else if(typedValue instanceof Element)
		{
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Element valueElem = (Element)typedValue;
			typedValList.add(valueElem);
		}
		
		return  typedValList;
	}
	
	/**
	 * A cached aspect without an element stands for any value and is matched against the combined
	 * context lists. Otherwise that single element is compared.
	 */
	public static boolean resolvedTypedDim(int dimDeclIndex, UserElement baseElem, AspectTypedDimension resolveTimeAspectInfo,
			TLDefinitionNode dnode, LayoutModelTableInformation ltDefTable, LayoutModelInformation lmInfo, Object[] dimDecl) {
		ElementDecl dimDeclValue = resolveTimeAspectInfo.getTypedDimensionItemDecl();
		Element valueByList = resolveTimeAspectInfo.getElement();
		if(valueByList == null)
		{
			DimensionalInstance dimInst = lmInfo.getDimIns();
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDeclValue);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			if(allCtxList != null && allCtxList.size() > 0)
			{
				return RNTableUtils.getElemWithContextList(baseElem, (DimensionalContextListImpl)allCtxList, true);
			}
			return false;
		}
		InstanceAccessor accessor = lmInfo.getAccessor();
		setPrefixMap2DOM(accessor, dnode, lmInfo);
		List<org.w3c.dom.Node> typedValList = new ArrayList<org.w3c.dom.Node>(1);
		typedValList.add(valueByList);
		return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDeclValue, typedValList));
	}
	
	/**
	 * Passes index -1 and a null refInfo, so the dimension is always looked up by QName.
	 */
	public static boolean resolvedTypedDim(UserElement baseElem, FLAspectTypedDimension aspect,
		TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2 ) {
		return resolvedTypedDim(-1, baseElem, aspect, node, table, info1, info2, null);
	}
	
	public static boolean resolvedTypedDim(int dimDeclIndex, UserElement baseElem, FLAspectTypedDimension aspect,
		TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2, Object[] refInfo) {
		DimensionalInstance dimInst = info2.getDimIns();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		// When refInfo is given, it must hold an ElementDecl at dimDeclIndex. A null entry falls
		// back to the QName lookup.
		ElementDecl dimDecl = (refInfo != null) ? (ElementDecl) refInfo[dimDeclIndex] : null;
		if(dimDecl == null)
		{
			TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
			QName dimQname = aspect.getDimension();
			dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		}
		// Type 1 with an empty value, or type 0 whose XPath yields null, returns false rather than
		// matching all.
		if((rule != null) && (rule.getDimensionRuleType() != 2) )	{
			//rule パターン 1: 引数あり
			if(rule.getDimensionRuleType() == 1)
			{
				DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
				//値があるときのみ
				if(tdiValue.getFirstChild() != null)
				{
					InstanceAccessor accessor = info2.getAccessor();
					setPrefixMap2DOM(accessor, node, info2);
					return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, tdiValue));
				}
			}
			//rule パターン 2: xpath
			else if(rule.getDimensionRuleType() == 0)
			{
				FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
				DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", info1, info2);
				if(compVal != null)
				{
					InstanceAccessor accessor = info2.getAccessor();
					setPrefixMap2DOM(accessor, node, info2);
					return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, compVal));
				}
			}
		}
		//条件がない、または any のときは all にあたる
		else
		{
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDecl);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			if(allCtxList != null && allCtxList.size() > 0)
			{
				return RNTableUtils.getElemWithContextList(baseElem, (DimensionalContextListImpl)allCtxList, true);
			}
		}
		return false;
	}
	
	/**
	 * A missing rule or type 2 gives an info with no value. Type 1 uses the rule's fragment and
	 * type 0 the XPath result, which may be null. An unresolved dimension or unknown type returns
	 * null.
	 */
	public static AspectTypedDimension resolvedTypedDimensionAspectInformation(FLAspectTypedDimension aspect,
			TLRuleNode contextNode, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2) {
		DimensionalInstance dimInst = info2.getDimIns();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
		QName dimQname = aspect.getDimension();
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		if(dimDecl == null) return null;
		//rule が存在しない場合、または any のときは all にあたる
		if((rule == null) || (rule.getDimensionRuleType() == 2) ) {
			return createTypedDimensionInfo(dimDecl, null, info2);
		}
		if(rule.getDimensionRuleType() == 1)
		{
			DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
			return createTypedDimensionInfo(dimDecl, tdiValue, info2);
		} else if (rule.getDimensionRuleType() == 0) {
			FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
			DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue()
					, contextNode, "DocumentFragment", info1, info2);
			return createTypedDimensionInfo(dimDecl, compVal, info2);
		}
		return null;
	}
}
