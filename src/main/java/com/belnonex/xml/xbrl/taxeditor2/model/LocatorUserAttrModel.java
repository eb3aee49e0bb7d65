package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * ロケータに付与されたユーザ属性(=非xlink属性)モデルです。
 *
 * このモデルを通知するモデル種別リスナーは、このモデルが所有するロケータに関するオブジェクトモ
 * デルを取得できなければなりません。
 *
 * @see LocatorModel
 */
public final class LocatorUserAttrModel extends UserAttrModel {

	/** ロケータに付与されたユーザ属性モデルの種別。*/
	public static final ModelType TYPE = new ModelType(UserAttrModel.TYPE);

	/** ロケータモデルです。*/
	private final LocatorModel m_locModel;

	/**
	 * ロケータユーザ属性モデルを構築します。
	 *
	 * @param document ドキュメント。
	 * @param model ロケータに関するオブジェクトモデル。
	 * @param userAttrList ユーザ属性リスト。
	 * @param namespaceURI 名前空間。
	 * @param localName ローカル名。
	 * @param value 値。
	 */
	public LocatorUserAttrModel(
		XBRLDocument document,
		LocatorModel model,
		UserAttrList userAttrList,
		String namespaceURI,
		String localName,
		String value) {
		// The document, attribute list, name and value are all kept by UserAttrModel; this class
		// adds only the locator model.
		super(document, userAttrList, namespaceURI, localName, value);

		// Stored as given with no null check, so getLocatorModel returns this same reference.
		m_locModel = model;
	}

	/**
	 * このモデルが保持するロケータモデルを取得します。
	 * @return ロケータモデル。
	 */
	public LocatorModel getLocatorModel() {
		return m_locModel;
	}

	/**
	 * @see XBRLObject#isModelTypeSupported(ModelType)
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		// Answers from this class's own TYPE, which is built from UserAttrModel.TYPE, not from the
		// inherited type.
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.Model#cloneModel()
	 */
	public UserAttrModel cloneModel() {
		//コンストラクタの生成でよいのか疑問あり。
		return new LocatorUserAttrModel(
			this.getOwnerDocument(),
			this.getLocatorModel(),
			this.getUserAttrList(),
			this.getNamespaceURI(),
			this.getLocalName(),
			this.getValue());
	}
}
