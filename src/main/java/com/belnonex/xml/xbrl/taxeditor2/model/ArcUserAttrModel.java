package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * アークに対するユーザ属性のModel。
 */
public final class ArcUserAttrModel extends UserAttrModel {

	public static final ModelType TYPE = new ModelType(UserAttrModel.TYPE);

	/**
	 * Final: the owning arc model is fixed at construction and shared by every clone.
	 */
	private final ArcModel m_arcModel;

	/**
	 * ユーザ属性Modelを生成します。
	 *
	 * @param ownerDocument このオブジェクトが属するドキュメント。
	 * @param arcModel アークモデル。
	 * @param userAttrList ユーザ属性リスト。
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @param value 値
	 */
	public ArcUserAttrModel(XBRLDocument ownerDocument, ArcModel arcModel, UserAttrList userAttrList,
			String namespaceURI, String localName, String value) {
		super(ownerDocument, userAttrList, namespaceURI, localName, value);
		m_arcModel = arcModel;
	}

	/**
	 * アークモデルを返します。
	 *
	 * @return アークモデル。
	 */
	public ArcModel getArcModel() {
		return m_arcModel;
	}

	/**
	 * モデルの種類。
	 *
	 * @param modelType 比較するモデルの種類。
	 * @return このモデルとModelType。
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	public UserAttrModel cloneModel() {
		// Builds the copy from this model's getter results, so the clone stays attached to the
		// same arc model instance.
		return new ArcUserAttrModel(getOwnerDocument(), getArcModel(), getUserAttrList(), getNamespaceURI(),
				getLocalName(), getValue());
	}
}
