package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * DTSPartModelImplクラスです。
 */
public final class DTSPartModelImpl implements DTSPartModel {

	/**
	 * 親のXBRLDocumentです。
	 */
	private final XBRLDocument m_parent;

	/**
	 * 子のXBRLDocumentです。
	 */
	private final XBRLDocument m_child;

	/**
	 * 単純リンク情報です。
	 */
	private final SimpleLinkProps m_props;

	/**
	 * リンクタイプです。
	 */
	private final short m_linkType;

	/**
	 * Includedの際にtrueになります。
	 */
	private final boolean m_included;
	
	/**
	 * ハッシュコード値です。
	 */
	private final int m_code;

	/**
	 * コンストラクタです。
	 * @param parent 親のXBRLDocument
	 * @param child 子のXBRLDocument
	 * @param props 単純リンク情報
	 * @param linkType リンクタイプ
	 */
	public DTSPartModelImpl(
		XBRLDocument parent,
		XBRLDocument child,
		SimpleLinkProps props,
		short linkType) {
		// included defaults to false.
		this(parent, child, props, linkType, false);
	}

	/**
	 * コンストラクタです。
	 * @param parent 親のXBRLDocument
	 * @param child 子のXBRLDocument
	 * @param props 単純リンク情報
	 * @param linkType リンクタイプ
	 * @param isIncluded included指定時にtrue
	 */
	public DTSPartModelImpl(
		XBRLDocument parent,
		XBRLDocument child,
		SimpleLinkProps props,
		short linkType,
		boolean isIncluded) {
		super();

		m_parent = parent;
		m_child = child;
		m_props = props;
		m_linkType = linkType;
		m_included = isIncluded;

		// The hash is computed once, since every field it uses is final. Missing parts add
		// nothing, and int overflow simply wraps around. Objects built from the same references
		// get the same code, which matches equals.
		int code = DTSPartModel.class.hashCode();
		if (getParentDocument() != null)
			code += getParentDocument().hashCode();

		if (getChildDocument() != null)
			code += getChildDocument().hashCode();

		if (getSimpleLinkProps() != null)
			code += getSimpleLinkProps().hashCode();

		code += getLinkType();
		code += isIncluded() ? 1 : 0;

		m_code = code;
	}

	/**
	 * 親のXBRLDocumentを取得します。
	 * @return 親のXBRLDocument
	 */
	public XBRLDocument getParentDocument() {
		return m_parent;
	}

	/**
	 * 子のXBRLDocumentを取得します。
	 * @return 子のXBRLDocument
	 */
	public XBRLDocument getChildDocument() {
		return m_child;
	}

	/**
	 * 単純リンク情報を取得します。
	 * @return 単純リンク情報
	 */
	public SimpleLinkProps getSimpleLinkProps() {
		return m_props;
	}

	/**
	 * リンクタイプを取得します。
	 * @return リンクタイプ
	 */
	public short getLinkType() {
		return m_linkType;
	}

	/**
	 * Included指定ならtrue
	 * @return isIncluded
	 */
	public boolean isIncluded() {
		return m_included;
	}

	/**
	 * 指定されたオブジェクトと等価かどうかを判定します。
	 * @param o 比較対象のオブジェクト
	 * @return 各要素が同じオブジェクトの場合true
	 */
	public boolean equals(Object o) {
		// Accepts any DTSPartModel implementation. The documents and props are compared by
		// reference, not with equals.
		if (o instanceof DTSPartModel) {
			DTSPartModel another = (DTSPartModel) o;
			boolean ret = (another.getParentDocument() == getParentDocument());
			ret =
				ret
					&& (another.getChildDocument() == getChildDocument());
			ret =
				ret
					&& (another.getSimpleLinkProps() == getSimpleLinkProps());
			ret = ret && (another.getLinkType() == getLinkType());
			ret = ret && (another.isIncluded() == isIncluded());
			return ret;
		}

		// Reached only for non-DTSPartModel arguments, so this falls back to identity.
		return super.equals(o);
	}

	/**
	 * ハッシュコードを生成します。
	 * @return ハッシュコード
	 */
	public int hashCode() {
		return m_code;
	}
}
