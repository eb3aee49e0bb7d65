/*
 * Gathers, for one XBRL context, its segment and scenario nodes, the children of each that are not
 * in the xbrldi namespace, and a map from each dimension named by an xbrldi child to its explicit
 * member declaration or typed value node. The constructor does this work once through
 * makeDimNameToNodeMap. Period and identifier nodes are looked up only on first request and then
 * cached. Dimension keys are passed through the instance's HeadDimMapper both when stored and when
 * looked up, so a base dimension finds the value stored under its head dimension. Aspect-matched
 * context lists and same-group axis sets are stored by callers and returned unchanged.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * コンテキスト要素から計算済みの各種情報を保持します。
 * 
 * 
 */
public class ContextInfo {
	private static final ElementDecl[] EMPTY_ELEMENTDECL = new ElementDecl[0];

	/**
	 * Shared empty list stored when null is set, so a null from getAspectMatchedContexts means no
	 * list was set for that mode, and this list means one was set but was null.
	 */
	public static final List NO_ASPECTMATCED_CONTEXTS = new ArrayList();
	
	/** このコンテキスト要素情報管理対象のコンテキストオブジェクト */  
	private final Context context;
	
	/** このコンテキストを持つインスタンスデータ */  
	private final InputInstance inputInstance;

	/** segment ノード。コンテキストが segment を持っていない場合、null。 */
	private Node segmentNode=null;
	
	/** scenario ノード。コンテキストが scenario を持っていない場合、null。 */
	private Node scenarioNode=null;

	/** segment 直下の非XDTノード。存在しない場合、null。 */
	private Node[] nonXDTSegNodes=null;

	/** scenario 直下の非XDTノード。存在しない場合、null。 */
	private Node[] nonXDTSceNodes=null;
	
	/** period ノード。 */
	private Node periodNode=null;

	/** identifier ノード。 */
	private Node identifierNode=null;

	/** ディメンション名と値を保持するマップ。 */
    private HashMap dimValueMap=null;

	/**  可視な全てのディメンション名。
	 * (コンテキストにその定義のエレメントが存在しているもの。明示的および暗黙的デフォルトを含まない。) */
	private ElementDecl[] visibleDimNames=EMPTY_ELEMENTDECL;

	/**  可視なディメンション名および明示的デフォルトの存在する暗黙のデフォルトディメンション名。 */
	private ElementDecl[] dimNamesWithDefaults=EMPTY_ELEMENTDECL;
	
	/**  可視なディメンション名および明示的デフォルトの存在する暗黙のデフォルトディメンション名だけを抜き出したもの。 */
	private ElementDecl[] dimNamesOfDefaults=null;

	/** 集計済みのコンテキストリスト bXDTにおいて true:XDT対象モード false:非XDT対象モード */
    private List aspectMatchedXDTContexts=null;
    /**
     * Non-XDT counterpart of the field above; it is null until setAspectMatchedContexts(...,
     * false) is called.
     */
    private List aspectMatchedNonXDTContexts=null;
    
    /**並行時：同じグループに属する軸をキャッシュ */
	private final HashMap dimSameGroupMap;
	

	public ContextInfo(Context context, InputInstance inputInstance){
		this.context=context;
		this.inputInstance = inputInstance;

		Node ctxNode = inputInstance.getXPath2DataModelManager()
				.getXPath2DataModel(context);
		HeadDimMapper mapper = inputInstance.getHeadDimMapper();
		ElementDecl[] dimWithDefaults = inputInstance.getExplicitDimensionsHaveDefault();
		TaxonomySet ts=inputInstance.getTargetInstance().getTaxonomySet();
		
		//並行時に同じグループに属する軸を探すためのキャッシュ
		dimSameGroupMap=new HashMap();
		
		// If an XPathException is thrown, the fields set before it keep their values and the rest
		// stay at their defaults, for example empty dimension arrays and a null dimValueMap.
		try {
			this.segmentNode = XPath2Utils.getSegmentNode(ctxNode);
			this.scenarioNode = XPath2Utils.getScenarioNode(ctxNode);
			this.makeDimNameToNodeMap(dimWithDefaults, ts ,mapper);
		}catch (XPathException e) {
		}
	}

	public Node[] getNonXDTSegmentNodes(){
		return nonXDTSegNodes;
	}
	public Node[] getNonXDTScenarioNodes(){
		return nonXDTSceNodes;
	}
	/**
	 * コンテキスト要素の segment ノードの取り出し
	 * @return segmentノード
	 */
	public Node getSegmentNode() {
		return this.segmentNode;
	}
	public Node getScenarioNode() {
		return this.scenarioNode;
	}
	
	
	/**
	 * コンテキスト要素の period ノードの取り出し
	 * @return periodノード 
	 */
	public Node getPeriodNode() throws XPathException {
		if( this.periodNode==null ){
			Node ctxNode = this.inputInstance.getXPath2DataModelManager().getXPath2DataModel(this.context);
			this.periodNode = XPath2Utils.getPeriodNode(ctxNode);
		}
		return this.periodNode;
	}
	
	/**
	 * コンテキスト要素の identifier ノードの取り出し
	 * @return identifier ノード 
	 */
	public Node getIdentifierNode() throws XPathException {
		if( this.identifierNode==null ){
			Node ctxNode = this.inputInstance.getXPath2DataModelManager().getXPath2DataModel(this.context);
			this.identifierNode = XPath2Utils.getIdentifierNode(ctxNode);
		}
		return this.identifierNode;
	}

	public ElementDecl getExplicitMember(ElementDecl dim){
		// dimValueMap stays null when no xbrldi child named a known dimension, so every lookup
		// then returns null. Only explicit dimensions map to an ElementDecl, because typed ones
		// hold a Node, so callers use the getter that matches the kind of dimension.
		if( dim==null || this.dimValueMap==null ) return null;
		HeadDimMapper mapper=this.inputInstance.getHeadDimMapper();
		if( mapper!=null ) dim=mapper.getHeadAxisElementDecl(dim);
		return (ElementDecl)this.dimValueMap.get(dim);
	}

	public ElementDecl getExplicitDefaultMember(ElementDecl dim){
		// Default members come from the instance's normalized map, and the key is normalized to
		// the head dimension in the same way as dimValueMap keys.
		Map defMap=this.inputInstance.getNormalizedDimDefaultMap();
		if( dim==null || defMap==null ) return null;
		
		HeadDimMapper mapper=this.inputInstance.getHeadDimMapper();
		if( mapper!=null ) dim=mapper.getHeadAxisElementDecl(dim);
		return (ElementDecl)defMap.get(dim);
	}

	public Node getTypeDomainValue(ElementDecl declOfDim){
		if( declOfDim==null || dimValueMap == null ) return null;
		HeadDimMapper mapper=this.inputInstance.getHeadDimMapper();
		if( mapper!=null ) declOfDim=mapper.getHeadAxisElementDecl(declOfDim);
		return (Node)this.dimValueMap.get(declOfDim);
	}

	public ElementDecl[] getVisibleDimensions(){
		return this.visibleDimNames;
	}
	public ElementDecl[] getDimensionsWithDefaults(){
		return this.dimNamesWithDefaults;
	}
	public ElementDecl[] getDimensionsOfDefaults(){
		if( this.dimNamesOfDefaults!=null ) return this.dimNamesOfDefaults;

		// dimNamesWithDefaults starts as the visible dimensions plus the missing defaults, so
		// equal lengths mean no default was added. Example: visible {X} and with-defaults {B,A,X}
		// give {B,A}, in no fixed order because a HashSet collects them.
		if( this.dimNamesWithDefaults.length == this.visibleDimNames.length ){
			this.dimNamesOfDefaults=EMPTY_ELEMENTDECL;
		}
		else{
			HashSet set=new HashSet();
			for( int len=this.dimNamesWithDefaults.length,i=0; i<len; ++i ){
				if(FLXWandUtils.isIncludedAsSameObject(this.dimNamesWithDefaults[i], this.visibleDimNames)==false) {
					set.add(this.dimNamesWithDefaults[i]);
				}
			}
			this.dimNamesOfDefaults=(ElementDecl[])set.toArray(new ElementDecl[0]);
		}
		return this.dimNamesOfDefaults;
	}

	public Context getContext(){
		return this.context;
	}
	/**
	 * The xbrldi namespace marks dimension children. The XDT nodes from both segment and scenario
	 * go into the one list the caller passes, so the dimension map does not record which container
	 * a dimension came from.
	 */
	private void setXDTNodes(Node[] nods, List listNonXdt, List listXdt){
		String ns;
		for( int len=nods.length,i=0; i<len; ++i ){
			ns=nods[i].getName().getNamespace();
			if( "http://xbrl.org/2006/xbrldi".equals(ns)==false )
				listNonXdt.add(nods[i]);
			else
				listXdt.add(nods[i]);
		}
	}
	private void makeDimNameToNodeMap(ElementDecl[] allDims, TaxonomySet ts, HeadDimMapper mapper) throws XPathException {
		Node[] nods;
		ItemIterator exMemNods;
		ArrayList listTmp=new ArrayList();
		ArrayList listNonXdtSeg = new ArrayList();
		ArrayList listNonXdtSce = new ArrayList();
		
		this.setXDTNodes(XPath2Utils.embedChilds(this.segmentNode, true), listNonXdtSeg, listTmp);
		this.setXDTNodes(XPath2Utils.embedChilds(this.scenarioNode, true), listNonXdtSce, listTmp);
		// Cleared first so that each array stays null unless at least one non-XDT child was found.
		this.nonXDTSceNodes=this.nonXDTSegNodes=null;
		if (listNonXdtSeg!=null && listNonXdtSeg.size()>0) this.nonXDTSegNodes = (Node[])listNonXdtSeg.toArray(new Node[0]);
		if (listNonXdtSce != null && listNonXdtSce.size() > 0) this.nonXDTSceNodes = (Node[])listNonXdtSce.toArray(new Node[0]);
		nods=(Node[])listTmp.toArray(new Node[0]);
		// Without XDT children, no dimension is visible, every default dimension counts as a
		// dimension with a default, and dimValueMap stays null.
		if( nods==null || nods.length == 0 ){
			if( allDims!=null && allDims.length>0 ) this.dimNamesWithDefaults = allDims;
			if (mapper != null) {
				this.visibleDimNames = mapper.getHeadDimAxis(this.visibleDimNames);
				this.dimNamesWithDefaults = mapper.getHeadDimAxis(this.dimNamesWithDefaults);
			}
			return;	
		}
		
		LinkedList listVisualDim=new LinkedList();
		ArrayList listOthers=new ArrayList();
		ElementDecl ed, edVal;
		NamespacePrefixMap nsmap;
		Item item;
		Node nod;
		for( int len=nods.length,i=0; i<len; ++i ){
			String n;
			// The dimension attribute is a prefixed QName, and its prefix is resolved through this
			// node's own prefix map. The node is skipped when the attribute is empty, the prefix
			// does not resolve, or the taxonomy has no matching declaration.
			String dimName=XPath2Utils.getAttrValue(nods[i], "dimension");
			if( dimName==null ) continue;
			if( dimName.length()==0 ) continue;
			n=XMLUtils.getNamespacePrefix(dimName);
			dimName=XMLUtils.getLocalName(dimName);
			nsmap=nods[i].getNamespacePrefixMap();
			n=nsmap.getNamespace(n);
			ed=null;
			if( n!=null && dimName!=null )
				ed=ts.getElementDecl(n, dimName);
			if( ed==null ) continue;
			// Created only once a child names a known dimension, which keeps the null check in the
			// getters meaningful.
			if (dimValueMap == null) {
				dimValueMap = new HashMap();
			}
			if( "explicitMember".equals(nods[i].getName().getLocalPart()) ){
				item=nods[i].getTypedValue().next();
				if( item==null ) continue;
				
				// The dimension is recorded as visible before its member is resolved, so it stays
				// visible even when the member lookup below fails and no value is stored.
				if( listVisualDim.contains(ed)==false ) listVisualDim.add(ed);
				
				String prifix, localName;
				// A QName-typed value already carries its namespace, while any other value is
				// parsed as prefix:local text and resolved through the node's prefix map.
				if( item instanceof AtomicQNameValue ){
					prifix=((AtomicQNameValue)item).getNamespace();
					localName=((AtomicQNameValue)item).getLocalPart();
				}
				else{
					String dimValue=item.getStringValue().trim();
					localName=XMLUtils.getLocalName(dimValue);
					prifix=nsmap.getNamespace(XMLUtils.getNamespacePrefix(dimValue));
				}
				edVal = null;
				if (prifix != null && localName != null)	
					edVal = ts.getElementDecl(prifix, localName);
				if (edVal==null) continue;
				// The key becomes the head dimension. A later child that maps to the same head
				// overwrites the earlier value.
				if( mapper!=null ) ed=mapper.getHeadAxisElementDecl(ed);
				this.dimValueMap.put(ed, edVal);
			}
			else{
				//explicitMember 以外(typedMember)の場合、Value は XMLのノードになる。

				if( listOthers.contains(ed)==false ) listOthers.add(ed);

				//型が 0 の最初の子ノードを値とする
				exMemNods=nods[i].getChildren();
				// If no child has type 0, nod ends as null and null is stored, so
				// getTypeDomainValue returns null even though the dimension is listed as visible.
				while( (nod=(Node)exMemNods.next())!=null && nod.getType()!=0 ){
				}
				if( mapper!=null ) ed=mapper.getHeadAxisElementDecl(ed);
				this.dimValueMap.put(ed, nod);
			}
		}
		int len=listOthers.size();
		int i;
		// Typed dimensions follow the explicit ones, so visibleDimNames lists the explicit
		// dimensions first, each in the order it was first seen.
		for( i=0; i<len; ++i ) listVisualDim.add(listOthers.get(i));
		this.visibleDimNames = (ElementDecl[])listVisualDim.toArray(new ElementDecl[0]);
		this.dimNamesWithDefaults = this.visibleDimNames;
		if( allDims!=null ){
			for( len=allDims.length,i=0; i<len; ++i ){
				// Each missing default is inserted at index 0, so the defaults end up ahead of the
				// visible dimensions in reverse order. Example: visible [X] and allDims [A,B] give
				// [B,A,X]. This membership test uses the declarations before head mapping.
				if(listVisualDim.contains(allDims[i])==false) 
					listVisualDim.add(0, allDims[i]);
			}
			this.dimNamesWithDefaults = (ElementDecl[])listVisualDim.toArray(new ElementDecl[0]);
		}
		if (mapper != null) {
			this.visibleDimNames = mapper.getHeadDimAxis(visibleDimNames);
			this.dimNamesWithDefaults = mapper.getHeadDimAxis(dimNamesWithDefaults);
		}
	}

	/**
	 * 集計済みのコンテキストをSetしてください。
	 * @param contexts 集計済みのコンテキスト
	 * @param bXDT true:XDT対象モード false:非XDT対象モード
	 */
	public void setAspectMatchedContexts(List contexts, boolean bXDT){
	    // A null argument becomes the shared empty list, so after any call the getter for that
	    // mode returns non-null.
	    if(bXDT) this.aspectMatchedXDTContexts = contexts != null?contexts:NO_ASPECTMATCED_CONTEXTS;
	    else this.aspectMatchedNonXDTContexts = contexts != null?contexts:NO_ASPECTMATCED_CONTEXTS;
	}
	
	/**
	 * 集計済みのコンテキストを取得します。
	 * @param bXDT true:XDTのみ集計 false:非XDTのみ集計
	 * @return 集計済みのコンテキスト
	 */
	public List getAspectMatchedContexts(boolean bXDT){
	    return bXDT?this.aspectMatchedXDTContexts:this.aspectMatchedNonXDTContexts;
	}

	/**
	 *  ディメンションポイントから定義されたグループ軸を取得するMap
	 * @param ed
	 * @return
	 */
	
	public HashSet getDimSameGroup(ElementDecl ed){
		// Returns null when no set was stored for this dimension.
		return (HashSet)dimSameGroupMap.get(ed);
	}
	
	public void setDimSameGroup(ElementDecl ed, HashSet sameSet) {
		// A null set is ignored, so it never removes or replaces an existing entry.
		if(sameSet!=null){
			dimSameGroupMap.put(ed,sameSet);
		}
	}
}
