package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * 引用文献のパートに関するオブジェクトモデルです。
 *
 * 登録されたリスナーの機能を以下の通りです。
 *
 * <ul>
 * <li>ID属性、属性値の一部が変更された場合、それを通知します。</li>
 * </ul>
 *
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.Part
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink
 * @see com.belnonex.xml.xbrl.framework.common.model.ModelListener
 */
public final class PartModel extends ReferenceLinkModel {

	/** 引用文献に関するオブジェクトモデルの型です。*/
	public static final ModelType TYPE = new ModelType(ReferenceLinkModel.TYPE);

	/** 引用文献のリンクが変更されたことを表すイベント種類です。 */
	public static final ModelEventType PART_CHANGED = new ModelEventType(REFERENCE_LINK_CHANGED);

	/** このモデルに関連付けられたパートです。*/
	private Part m_part;

	/**
	 * 引用文献のオブジェクトモデルを構築します。
	 *
	 * @param referenceLink 参照リンク<code>com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink</code>。
	 * @param elementDecl 要素 <code>com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl</code>。
	 * @param reference 引用文献 <code>com.belnonex.xml.xbrl.xwand.taxonomy.Reference</code>。
	 * @param part パート<code>com.belnonex.xml.xbrl.xwand.taxonomy.Part</code>。
	 * @param namespaceURI 対象の名前空間。
	 * @param localName 対象のローカル名。
	 */
	public PartModel(
		ReferenceLink referenceLink,
		ElementDecl elementDecl,
		Reference reference,
		Part part,
		String namespaceURI,
		String localName) {

		// Link, element and reference are held by ReferenceLinkModel; only the part is held here.
		super(referenceLink, elementDecl, reference, namespaceURI, localName);
		// The part is stored as given, with no null check.
		m_part = part;
	}

	/**
	 * 参照リンクを取得します。
	 *
	 * @return 参照リンク <code>ReferenceLink</code>。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink
	 */
	public ReferenceLink getReferenceLink() {
		// The link lives in the superclass. The cast throws ClassCastException if something other
		// than a ReferenceLink was set there through setResourceLink.
		return (ReferenceLink) super.getResourceLink();
	}

	/**
	 * 参照リンクを設定します。
	 * @param referenceLink 参照リンク。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink
	 */
	public void setReferenceLink(ReferenceLink referenceLink) {
		// Stored in the superclass slot that getReferenceLink casts back.
		super.setResourceLink(referenceLink);
	}

	/**
	 * 要素を取得します。
	 * @return 要素 <code>ElementDecl</code>。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl
	 */
	public ElementDecl getElementDecl() {
		// The cast throws ClassCastException if the superclass anchor is not an ElementDecl.
		return (ElementDecl) super.getAnchor();
	}

	/**
	 * 要素を設定します。
	 * @param elementDecl 要素 <code>ElementDecl</code>。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		// Stored as the superclass anchor that getElementDecl casts back.
		super.setAnchor(elementDecl);
	}
	
	/**
	 * 参照リソース要素を取得します。
	 * @return 参照リソース要素 <code>Reference</code>。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.Reference
	 */
	public Reference getReference() {
		// The cast throws ClassCastException if the superclass resource is not a Reference.
		return (Reference) super.getResource();
	}

	/**
	 * 参照リソース要素を設定します。
	 * @param resource 参照リソース要素 <code>Reference</code>。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.Reference
	 */
	public void setReference(Reference resource) {
		// Stored as the superclass resource that getReference casts back.
		super.setResource(resource);
	}
	
	/**
	 * パートを取得します。
	 * @return パート <code>Part</code>
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.Part
	 */
	public Part getPart() {
		return m_part;
	}
	
	/**
	 * パートを設定します。
	 * @param part　パート
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.Part
	 *
	 */
	public void setPart(Part part) {
		// Replaces the part without firing PART_CHANGED here.
		m_part = part;
	}

	/**
	 * リンク種別を返します。
	 */
	public short getLinkType() {
		// A fixed value for every PartModel, different from the 1 returned by
		// PresentationLinkModel.
		return 5;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLObject#isModelTypeSupported(ModelType)
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		// Answers from this class's own TYPE, which is built from ReferenceLinkModel.TYPE.
		return TYPE.isModelTypeSupported(modelType);
	}
}
