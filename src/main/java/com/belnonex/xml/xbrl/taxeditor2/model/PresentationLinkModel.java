package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

/**
 * 表示リンクに関するオブジェクトモデルです。
 *
 * このモデルでは表示リンクの種別を区別しません。リンクのオブジェクトモデルは、リンクモデル
 * 種別リスナーが実装しているメソッド<code>{@link com.belnonex.xml.xbrl.framework.common.model.ModelListener#isNeedEvent(ModelEvent)}</code>
 * を用いることによって所有する要素がそのリンクを所有しているかどうかを判断できます。
 * なお、リンクモデル種別リスナーは要素種別リスナーをサブクラスとするため、設定ファイルのリソース
 * ID値が存在する要素のみを取り扱うことになります。
 *
 * 登録されたリスナーの機能を以下の通りです。
 *
 * <ul>
 * <li>ID属性、属性値の一部が変更された場合、それを通知します。</li>
 * </ul>
 *
 * @see com.belnonex.xml.xbrl.framework.common.model.ModelListener
 */
public final class PresentationLinkModel extends RelationLinkModel {

	/** 表示リンクに関するオブジェクトモデルの型です。*/
	public static final ModelType TYPE = new ModelType(RelationLinkModel.TYPE);

	/** 表示リンクが変更されたことを表すイベント種類です。 */
	public static final ModelEventType PRESENTATION_LINK_CHANGED =
										new ModelEventType(RelationLinkModel.RELATION_LINK_CHANGED);

	/**
	 * 表示リンクのオブジェクトモデルを構築します。
	 *
	 * @param parentRelationLink 親リンク <code>PresentationLink</code>。
	 * @param childRelationLink 子リンク <code>PresentationLink</code>。
	 * @param namespaceURI 対象の名前空間。
	 * @param localName 対象のローカル名。
	 * @param linkInfo リンクに関する情報。
	 */
	public PresentationLinkModel(
		PresentationLink parentRelationLink,
		PresentationLink childRelationLink,
		String namespaceURI,
		String localName,
		LinkInformation linkInfo) {
		// All state, including linkInfo, is held by RelationLinkModel; this class keeps no fields
		// of its own.
		super(parentRelationLink, childRelationLink, namespaceURI, localName, linkInfo);
	}

	/**
	 * 親リンクを取得します。
	 * @return 親リンク。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink
	 */
	public PresentationLink getParentPresentationLink() {
		// The cast throws ClassCastException if the superclass holds a parent link that is not a
		// PresentationLink.
		return (PresentationLink) super.getParentRelationLink();
	}

	/**
	 * 親リンクを設定します。
	 * @param parentLink 親リンク。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink
	 */
	public void setParentPresentationLink(PresentationLink parentLink) {
		// Stored in the superclass slot that getParentPresentationLink casts back.
		super.setParentRelationLink(parentLink);
	}

	/**
	 * 子リンクを取得します。
	 * @return 子リンク。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink
	 */
	public PresentationLink getChildPresentationLink() {
		// The cast throws ClassCastException if the superclass child link is not a
		// PresentationLink.
		return (PresentationLink) super.getChildRelationLink();
	}

	/**
	 * 子リンクを設定します。
	 * @param childLink 子リンク。
	 * @see com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink
	 */
	public void setChildPresentationLink(PresentationLink childLink) {
		super.setChildRelationLink(childLink);
	}

	/**
	 * リンク種別を返します。
	 */
	public short getLinkType() {
		// A fixed value for every PresentationLinkModel, different from the 5 returned by
		// PartModel.
		return 1;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLObject#isModelTypeSupported(ModelType)
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		// Answers from this class's own TYPE, which is built from RelationLinkModel.TYPE.
		return TYPE.isModelTypeSupported(modelType);
	}
}
