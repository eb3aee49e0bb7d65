package com.belnonex.xml.xbrl.xwand.rendering.model.toc;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisBag;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * TOC項目を表すインターフェース。
 * 項目をツリー構造に保持する。
 */
public interface TOCItem {

	/**
	 * 親要素を取得する。
	 * @return 親要素
	 */
	public TOCItem getParent();

	/**
	 * この要素がツリーの何段目にあるのかを整数で返す。
	 * @return 段数。トップレベルの場合は0、その下にくる場合は1、さらにその下にくる場合は2となる。
	 */
	public int getDepth();

	/**
	 * この要素が持つ子要素の数を返す。
	 * @return 子要素数。該当するレコードが無ければ0。
	 */
	public int getChildCount();

	/**
	 * 子要素を取得する。
	 * @param index 取得するindex（0から始まり、getChildCountで得られる数値-1まで有効）
	 * @return indexに該当する子要素
	 * @throws IndexOutOfBoundsException indexの指し示すレコードが存在しなかった場合。
	 */
	public TOCItem getChild(int index);

	/**
	 * この項目に対して割り当てられた<code>ElementDecl</code>を返す。
	 * @return ElementDecl。存在しない場合はnull。
	 */
	public ElementDecl getElementDecl();

	/**
	 * 軸情報の集合を取得する。
	 * @return AxisBag
	 */
	public AxisBag getAxisBag();

	/**
	 * 軸の名前を指定して軸情報を取得する。
	 * @param axisName 軸の名前
	 * @return Axis
	 */
	public Axis getAxisByName(String axisName);

	/**
	 * この項目に紐づく部品の数を返す。
	 * @return 部品数。0も有効。
	 */
	public int getComponentCount();

	/**
	 * 部品を取得する。
	 * @param index 取得するindex（0から始まり、getComponentCountで得られる数値-1まで有効）
	 * @return 部品
	 * @throws IndexOutOfBoundsException indexが不正の場合
	 */
	public Component getComponent(int index);

	/**
	 * 紐づくLinkModelを取得する。
	 * @param index index
	 * @return LinkModel
	 */
	public RelationLinkModel getComponentLinkModel(int index);

}
