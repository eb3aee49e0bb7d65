/*
 * Holds a table rule set: an optional tag, an ordered list of formula aspects and a link back to
 * its parent rule node. When built from a DOM element, it reads aspects from the child elements
 * first and the tag second, and drops child elements it does not recognise. When writing,
 * createRuleSetElement emits a ruleSet element in the newer table namespace carrying the tag and
 * then each aspect. getCurrentResourceElement and getDefaultResourceElement return null when the
 * linkbase has no prefix for that namespace.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectListImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ルールセット
 */
public class TLRuleSetImpl extends FLNsDeclInfoImpl implements TLRuleSet {
	/**
	 * Written as the tag attribute only when non-empty, and null when the source element has no
	 * tag.
	 */
	private String tag;
	/**
	 * Keeps the order in which aspects were parsed or added, and that order is used when writing
	 * them back.
	 */
	private List<FLAspect> aspectList;
	/**
	 * Set by the parsing constructor or by setOwnerRuleNode, and null after the other constructor.
	 */
	private TLRuleNode parent;
	/**
	 * Given to every aspect built while parsing, after a cast to GNLGenericLinkImpl that holds
	 * because both constructors take that type.
	 */
	private GNLGenericLink gnlGenericLink;

	/**
	 * コンストラクタ 新規用
	 * @param gnlGenericLink 属するジェネリックリンクのオブジェクト
	 */
	public TLRuleSetImpl(GNLGenericLinkImpl gnlGenericLink){
		this.gnlGenericLink = gnlGenericLink;
		// aspectList has no initialiser, so it is created here; getAspects, removeAllAspects and
		// createRuleSetElement rely on it being non-null.
		if (aspectList == null) {
			aspectList = new ArrayList<FLAspect>();
		}
	}

	/**
	 * コンストラクタ
	 * @param linkbase この要素に対応するリンクベースのオブジェクト
	 * @param gnlGenericLink 属するジェネリックリンクのオブジェクト
	 * @param resourceElement DOM要素（nullならデフォルト値）
	 * @param parent 親のルールベースノード
	 * @throws GNLDataModelException
	 */
	public TLRuleSetImpl(Linkbase linkbase, GNLGenericLinkImpl gnlGenericLink, Element resourceElement, TLRuleNode parent)
			throws GNLDataModelException {
		super(resourceElement);
		this.gnlGenericLink = gnlGenericLink;
		if (aspectList == null) {
			aspectList = new ArrayList<FLAspect>();
		}
		this.parent=parent;
		// With a null element the rule set starts with no aspects and no tag.
		if (resourceElement != null) {

			// Aspects are read before the tag, and the two steps do not depend on each other.
			setLocalVariableFromChildElement(resourceElement, linkbase);
			setLocalVariableFromAttribute(resourceElement);
		}
	}

	/**
	 * FLAspectオブジェクトを追加する
	 * @param aspect FLAspectオブジェクト
	 */
	public void addAspect(FLAspect aspect) {
		// Accepts null and repeated aspects, because the list is a plain ArrayList.
		if (aspectList == null) {
			aspectList = new ArrayList<FLAspect>();
		}
		aspectList.add(aspect);
	}

	/**
	 * ルールセットの配下のFLAspectListオブジェクトを取得する
	 * @return FLAspectListオブジェクト
	 */
	public FLAspectList getAspects() {
		// The returned list is a new FLAspectListImpl filled with the same aspect objects in
		// order, so adding to or removing from it leaves this rule set's list unchanged.
		FLAspectListImpl returnObj = new FLAspectListImpl();

		int num = this.aspectList.size();
		for (int i = 0; i < num; i++) {
			returnObj.add(this.aspectList.get(i));
		}

		return returnObj;
	}

	/**
	 * ルールセット配下のAspectオブジェクトを全削除する
	 */
	public void removeAllAspects() {
		aspectList.clear();
	}

	/**
	 * aspectを削除する
	 * @param aspect FLAspect
	 */
	public void removeAspect(FLAspect aspect) {
		// Removes only the first equal entry, and an aspect that is not in the list is ignored.
		if (this.aspectList.contains(aspect)) {
			this.aspectList.remove(aspect);
		}
	}

	/**
	 * リソース要素のデフォルト値を取得する
	 * @param linkbase この要素に対応するリンクベースのオブジェクト
	 * @param doc ＤＯＭツリーを構成するためのドキュメントのオブジェクト
	 * @return {@link org.w3c.dom.Element}
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase, Document doc) {
		Element resourceElement = null;
		// Returns an empty ruleSet element, with no tag or aspects, or null when the linkbase has
		// no prefix for the newer table namespace; there is no fallback to the older draft
		// namespace.
		String prefix = linkbase.getNamespacePrefix("http://xbrl.org/2014/table");
		if (prefix != null) {
			resourceElement = Utility.createElementNS(linkbase, doc, "http://xbrl.org/2014/table",
					 "ruleSet");
		}
		return resourceElement;
	}

	/**
	 * リソース要素を設定する
	 * @param linkbase この要素に対応するリンクベースのオブジェクト
	 * @param doc ＤＯＭツリーを構成するためのドキュメントのオブジェクト
	 * @param node ルールベースの親ノード 本設定
	 */
	public void setResourceElement(Linkbase linkbase, Document doc, Element node) {
		// Builds a fresh ruleSet element and appends it under node.
		node.appendChild(createRuleSetElement(linkbase, doc));
	}

	/**
	 * Builds a ruleSet element with its attribute and aspects. Every stored aspect must be an
	 * FLAspectImpl, or the cast fails.
	 */
	private Element createRuleSetElement(Linkbase linkbase, Document doc) {
		// Unlike getCurrentResourceElement, this does not check whether the linkbase declares the
		// table namespace.
		Element resourceElement = Utility.createElementNS(linkbase, doc, "http://xbrl.org/2014/table",
				"ruleSet");
		setResourceElementAttribute(resourceElement);
		int aspectNum = aspectList.size();
		for (int i=0;i<aspectNum;i++){
			FLAspectImpl aspect = (FLAspectImpl) aspectList.get(i);
			// Each aspect receives the ruleSet element as its parent, in list order, together with
			// the formula namespace.
			aspect.setResourceElement(linkbase, doc, resourceElement, "http://xbrl.org/2008/formula");
		}
		return resourceElement;
	}

	/**
	 * 属性を設定する
	 * @param resourceElement ルールセット要素
	 */
	protected void setResourceElementAttribute(Element resourceElement){
		// An empty tag counts as no tag, so the attribute is omitted. A null namespace makes the
		// attribute unqualified.
		if (tag != null && tag.length() > 0) {
			resourceElement.setAttributeNS(null,"tag", tag);
		}
	}


	/**
	 * 現在のバージョンのリソース要素を取得する
	 * @param linkbase この要素に対応するリンクベースのオブジェクト
	 * @param doc ＤＯＭツリーを構成するためのドキュメントのオブジェクト
	 * @return {@link org.w3c.dom.Element}
	 */
	public Element getCurrentResourceElement(Linkbase linkbase, Document doc){
		Element resourceElement = null;
		String prefix = linkbase.getNamespacePrefix("http://xbrl.org/2014/table");
		// Callers must handle a null result when the linkbase has no prefix for the newer table
		// namespace.
		if (prefix != null) {
			resourceElement = createRuleSetElement(linkbase, doc);
		}
		return resourceElement;
	}

	/**
	 * Builds aspects from the direct child elements in document order. createFLAspect returns null
	 * for an unrecognised child, and that child is skipped.
	 */
	private void setLocalVariableFromChildElement(Element resourceElement,Linkbase linkbase) throws GNLDataModelException {
		List childNodeAryList = Utility.getChildElementNodeList(resourceElement);
		int size = childNodeAryList.size();

		for (int i = 0; i < size; i++) {
			Element childElement = (Element) childNodeAryList.get(i);
			FLAspect flAspect = createFLAspect(childElement,(GNLGenericLinkImpl)this.gnlGenericLink,linkbase);
			if (flAspect != null) {
				// 子要素への参照関係を作る
				this.addAspect(flAspect);

			}

		}
	}

	private void setLocalVariableFromAttribute(Element resourceElement) throws GNLDataModelException {
		// A missing attribute yields the null default, which both branches store as it is.
		String tag = Utility.getAttribute(resourceElement,"tag",null);
		if (tag != null){
			setTag(tag);
		} else{
			setTag(null);
		}
	}

	/**
	 * Maps a child element to an aspect by local name and namespace. concept, entityIdentifier,
	 * explicitDimension, typedDimension, occFragments, occXpath, period, unit and occEmpty must be
	 * in the formula namespace, and location must be in the formula tuple namespace. Any other
	 * pair returns null, for example a concept element in the table namespace. Each match passes
	 * the element, generic link and linkbase to the matching aspect constructor.
	 */
	private FLAspect createFLAspect(Element childElement,GNLGenericLinkImpl gnlGenericLink,Linkbase linkbase) throws GNLDataModelException {
		String localname = childElement.getLocalName();
		String namespace = childElement.getNamespaceURI();

		FLAspect flAspect = null;
		if ("concept".equals(localname) && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectConceptImpl(childElement, gnlGenericLink, linkbase);
		} else if ("entityIdentifier".equals(localname) && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectEntityIdentifierImpl(childElement, gnlGenericLink, linkbase);
		} else if ("explicitDimension".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectExplicitDimensionImpl(childElement, gnlGenericLink, linkbase);
		} else if ("typedDimension".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectTypedDimensionImpl(childElement, gnlGenericLink, linkbase);
		} else if ("occFragments".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectOccFragmentsImpl(childElement, gnlGenericLink, linkbase);
		} else if ("occXpath".equals(localname) && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectOccXpathImpl(childElement, gnlGenericLink, linkbase);
		} else if ("period".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectPeriodImpl(childElement, gnlGenericLink, linkbase);
		} else if ("unit".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectUnitImpl(childElement, gnlGenericLink, linkbase);
		} else if ("occEmpty".equals(localname)  && "http://xbrl.org/2008/formula".equals(namespace)) {
			flAspect = new FLAspectOccEmptyImpl(childElement, gnlGenericLink, linkbase);
		} else if ("location".equals(localname)  && "http://xbrl.org/2010/formula/tuple".equals(namespace)) {
			flAspect = new FLAspectLocationImpl(childElement, gnlGenericLink, linkbase);
		}
		return flAspect;
	}

	/**
	 * tagを設定する
	 * @param tag tag
	 */
	public void setTag(String tag){
		// Stored as given; an empty string is kept here but omitted when the element is written.
		this.tag = tag;
	}

	/**
	 * tagを取得する
	 * @return tag
	 */
	public String getTag(){
		return tag;
	}

	/**
	 * 親要素のルールベースノードを取得する<br>
	 * 親が見つからない場合はnullが返ります。
	 * @return 取得したルールベースノード
	 */
	public TLRuleNode getOwnerRuleNode() {
		return parent;
	}

	/**
	 * 親要素のルールベースノードをセットする<br>
	 * 本メソッド内では整合性チェックはしません。
	 * @param ruleNode セット対象のルールベースノード
	 */
	public void setOwnerRuleNode(TLRuleNode ruleNode){
		this.parent = ruleNode;
	}

}
