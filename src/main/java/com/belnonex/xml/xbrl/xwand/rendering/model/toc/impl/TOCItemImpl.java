/*
 * Mutable node of a TOC tree, holding a parent reference, child nodes, attached components and
 * relation link models, an optional AxisBag and an optional ElementDecl. getDepth and
 * getAxisByName walk up through parent references, so they depend on setParent; addChild only
 * appends to this node's list and leaves the child's parent unset. The three lists are created on
 * first add, so a fresh node reports zero counts and its indexed getters throw
 * IndexOutOfBoundsException for any index.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.toc.impl;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisBag;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * 目次項目(TOC項目)の管理を行う
 */
public class TOCItemImpl implements TOCItem {

	private AxisBag axisBag;

	private TOCItem parent;
	private List children;
	// 配下に登場するComponentをリストにする
	private List components;
	/**
	 * Link models have their own list, and nothing here ties index i of linkModels to index i of
	 * components, so code that pairs them must add to both in the same order.
	 */
	private List linkModels;

	// このTOCItemに対して指定されたElementDecl
	private ElementDecl elementDecl;

	/**
	 * 段数を返す。
	 */
	public int getDepth() {

		// parentがnullの場合は0
		if(parent == null)
			return 0;

		// 親のgetDepth+1を返す
		return parent.getDepth() + 1;
	}

	/**
	 * Axisを取得する。
	 */
	public AxisBag getAxisBag() {
		return axisBag;
	}

	/**
	 * 名前で軸を取得する。
	 * 自身のAxisBagに無ければ親をたどって探す。
	 */
	public Axis getAxisByName(String axisName) {

		// The nearest bag wins: an axis found here hides one of the same name in any ancestor. A
		// null bag on this node is skipped rather than ending the search.
		if(axisBag != null) {
			Axis axis = axisBag.getAxisByExtendRef(axisName);
			if(axis != null)
				return axis;
		}

		// Example: the root's bag has X and the child's bag lacks it, so child.getAxisByName(X)
		// returns the root's X; the search ends with null at the node whose parent is null.
		if(parent != null)
			return parent.getAxisByName(axisName);
		else
			return null;
	}

	/**
	 * 子供を取得する。
	 */
	public TOCItem getChild(int index) {

		// なければ例外
		if(children == null)
			throw new IndexOutOfBoundsException("index : " + index);

		// The list is untyped, so each entry is cast to TOCItem here, and ArrayList.get throws
		// IndexOutOfBoundsException for an index outside 0 to size-1.
		return (TOCItem)children.get(index);
	}

	/**
	 * 子供数を取得する。
	 */
	public int getChildCount() {
		return (children == null)? 0 : children.size();
	}

	/**
	 * ElementDecl参照を返す。
	 * 見つからなかった場合はnullを返す。
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/**
	 * 親を返す
	 */
	public TOCItem getParent() {
		return parent;
	}

	//////////////////////////////////////////////

	/**
	 * AxisBagを設定する。
	 * @param axisBag AxisBag
	 */
	public void setAxisBag(AxisBag axisBag) {
		this.axisBag = axisBag;
	}

	/**
	 * 親を設定する。
	 */
	public void setParent(TOCItem parent) {
		this.parent = parent;
	}

	/**
	 * ElementDeclを設定する。
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	/**
	 * 子要素を追加する。
	 * @param child 追加する子要素
	 */
	public void addChild(TOCItem child) {

		if(children == null)
			children = new ArrayList(5);

		children.add(child);
	}

	//////////////////////////////////////////////
	// Componentの取り扱い
	//////////////////////////////////////////////

	/**
	 * 部品を返す。
	 * 1つのTOCItemに対して、TOC部品が0,1,2…と複数紐づく可能性があるため、
	 * リストで管理する。
	 */
	public Component getComponent(int index) {

		// 存在しなければ例外
		if(components == null)
			throw new IndexOutOfBoundsException("index : " + index);

		return (Component)components.get(index);
	}

	/**
	 * Componentの数を返す。
	 * 0も有効。
	 */
	public int getComponentCount() {
		return (components == null)? 0 : components.size();
	}

	/**
	 * 部品を追加する。
	 * @param component 追加する部品
	 */
	public void addComponent(Component component) {

		if(components == null)
			components = new ArrayList(5);

		components.add(component);
	}

	/**
	 * LinkModelを取得する。
	 */
	public RelationLinkModel getComponentLinkModel(int index) {

		if(linkModels == null)
			throw new IndexOutOfBoundsException("index : " + index);

		return (RelationLinkModel)linkModels.get(index);
	}

	/**
	 * LinkModelを追加する。
	 * @param linkModel 追加するLinkModel
	 */
	public void addComponentLinkModel(RelationLinkModel linkModel) {

		if(linkModels == null)
			linkModels = new ArrayList(5);

		linkModels.add(linkModel);
	}

}
