/*
 * Declares how default attribute strings are produced: ID values for element and attribute
 * declarations, and xlink label, title and id values for locators, resources and arcs, each chosen
 * by a short type code. It also gives title and id values for XDox modes from two namespace
 * strings. Several methods come in pairs, where the second overload adds a name argument to the
 * same inputs.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * デフォルト値解決インターフェイス.<br>
 * 
 */
public interface DefaultValueResolver {

	/**
	 * elementからID属性文字列を取得します.
	 * 
	 * @param elem
	 *            element宣言
	 * @return ID属性文字列
	 */
	public String getElementId(ElementDecl elem);

	/**
	 * attrからID属性文字列を取得します.
	 * 
	 * @param attr
	 *            属性定義
	 * @return ID属性文字列
	 */
	public String getElementId(AttrDecl attr);

	/*
	 * --------------------------------------------------------------------------
	 * ----- 各xlinkタイプから、それぞれに対応するxlink:label属性、 xlink:title属性、xlink:id属性の初期値を生成します。
	 * --------------------------------------------------------------------------
	 * -----
	 */

	public String getLocLabel(short type, Anchor loc);

	/**
	 * Takes the same type code and locator as getLocLabel, but gives the xlink:title default
	 * instead of the label.
	 */
	public String getLocTitle(short type, Anchor loc);

	public String getLocLabelRes(short type, Anchor loc, Resource res);

	/**
	 * Same inputs as the three-argument form, plus a name that the implementation may use in the
	 * produced label.
	 */
	public String getLocLabelRes(short type, Anchor loc, Resource res,
			String name);

	/**
	 * Gives the id default for the same locator and resource pair that getLocLabelRes labels.
	 */
	public String getLocIdRes(short type, Anchor loc, Resource res);

	public String getLocIdRes(short type, Anchor loc, Resource res, String name);

	public String getLocTitleRes(short type, Anchor loc, Resource res);

	public String getLocTitleRes(short type, Anchor loc, Resource res,
			String name);

	/**
	 * An arc's title default is built from both of its ends, the from and to anchors, rather than
	 * from a single locator.
	 */
	public String getArcTitle(short type, Anchor from, Anchor to);

	/**
	 * For arcs that end at a resource, the title comes from the locator and resource instead of
	 * two anchors.
	 */
	public String getArcTitleRes(short type, Anchor loc, Resource res);

	public String getArcTitleRes(short type, Anchor loc, Resource res,
			String name);

	/*
	 * --------------------------------------------------------------------------
	 * ----- 各XDoxモードから、それぞれに対応するxlink:title、xlink:idの初期値を生成します。
	 * --------------------------------------------------------------------------
	 * -----
	 */

	public String getXdTitle(short type, String namespace, String ns);

	/**
	 * Takes the same type code and namespace pair as getXdTitle, and gives the id default rather
	 * than the title.
	 */
	public String getXdId(short type, String namespace, String ns);

}
