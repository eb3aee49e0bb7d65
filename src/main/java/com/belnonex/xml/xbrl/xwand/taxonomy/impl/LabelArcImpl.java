/*
 * Models a label arc built from an XLink declaration; each name accessor prefers the inherited
 * value and falls back to the XBRL 2003 linkbase labelArc name only when that value is null.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;

/**
 * <b>標準ラベルアーク</b>のデータモデル実装クラス。
 */
public final class LabelArcImpl extends ArcImpl
		implements
			LabelArc {

	private static final long serialVersionUID = -4728733705906795173L;

	/**
	 * Index 0 holds the concept-label arcrole URI and index 1 the literal string "none".
	 */
	public static final String[] LABEL_ARCROLE_STD_DEFINITIONS
			= new String[] {
						"http://www.xbrl.org/2003/arcrole/concept-label", // [0] 標準ラベルのarcrole
						"none",
			};

	/**
	 * 引数として指定されたXLinkトラバーサル宣言によってこの仕様の標準ラベルアークを構築します。
	 * @param xldecl  XLinkトラバーサル宣言
	 */
	public LabelArcImpl(XLinkDeclInt xldecl) {
		super(xldecl);
	}

	/**
	 * アークの型を返します。
	 * @return アーク型
	 */
	@Override
	public short getArcType() {
		// A fixed type code shared by every instance, whatever declaration was passed to the
		// constructor.
		return 4;
	}

	/**
	 * この標準ラベルアークの展開名を返します。
	 * @return 展開名
	 */
	@Override
	protected String getExpandedName() {
		String enm = super.getExpandedName();
		if (enm != null)
			return enm;
		return "{http://www.xbrl.org/2003/linkbase}labelArc";
	}
	
	/**
	 * この標準ラベルアークの名前空間URIを返します。
	 * @return 名前空間URI
	 */
	@Override
	public String getNamespaceURI() {
		String nsuri = super.getNamespaceURI();
		if (nsuri != null)
			return nsuri;
		return "http://www.xbrl.org/2003/linkbase";
	}
	
	/**
	 * この標準ラベルアークのローカル名を返します。
	 * @return ローカル名
	 */
	@Override
	public String getLocalName() {
		String name = super.getLocalName();
		if (name != null)
			return name;
		return "labelArc";
	}

}
