/*
 * Model that wraps an arcrole type element and the XML schema that owns it, with a TYPE built
 * under XMLSchemaModel.TYPE. The single-argument constructor reads the owner schema from the
 * element itself, so a null element fails there with a NullPointerException. The two-argument form
 * lets the caller supply the schema. setArcroleType is public, so both the schema and the element
 * can be replaced after construction, and it always registers the schema before storing the
 * element.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

/**
 * アークロール型モデル本体。
 */
public final class ArcroleTypeModel extends XMLSchemaModel {

	public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);
	public static final ModelEventType ARCROLE_TYPE_CHANGED = new ModelEventType(XML_SCHEMA_CHANGED);
	/**
	 * The URI and ID change events are children of ARCROLE_TYPE_CHANGED, while the added and
	 * removed events hang directly from XML_SCHEMA_CHANGED.
	 */
	public static final ModelEventType ARCROLE_TYPE_ARCROLE_URI_CHANGED = new ModelEventType(ARCROLE_TYPE_CHANGED);
	public static final ModelEventType ARCROLE_TYPE_ID_CHANGED = new ModelEventType(ARCROLE_TYPE_CHANGED);
	public static final ModelEventType ARCROLE_TYPE_ADDED = new ModelEventType(XML_SCHEMA_CHANGED);
	public static final ModelEventType ARCROLE_TYPE_REMOVED = new ModelEventType(XML_SCHEMA_CHANGED);

	private ArcroleType m_arcroleType;

	/**
	 * このクラスの新しいインスタンスを構築します。
	 */
	public ArcroleTypeModel() {
		super();
	}

	/**
	 * このクラスの新しいインスタンスを構築します。
	 *
	 * @param arcroleType アークロール要素
	 */
	public ArcroleTypeModel(ArcroleType arcroleType) {
		this(arcroleType.getOwnerXMLSchema(), arcroleType);
	}

	/**
	 * このクラスの新しいインスタンスを構築します。
	 *
	 * @param ownerXMLSchema オーナーXMLスキーマ
	 * @param arcroleType アークロール要素
	 */
	public ArcroleTypeModel(XMLSchema ownerXMLSchema, ArcroleType arcroleType) {
		setArcroleType(ownerXMLSchema, arcroleType);
	}

	/**
	 * アークロール型を設定します。
	 *
	 * @param ownerXMLSchema オーナーXMLスキーマ。
	 * @param arcroleType アークロール。
	 */
	public void setArcroleType(XMLSchema ownerXMLSchema, ArcroleType arcroleType) {

		// 親XMLスキーマの登録
		setXMLSchema(ownerXMLSchema);
		m_arcroleType = arcroleType;
	}

	/**
	 * アークロール型を返します。
	 *
	 * @return アークロール型。
	 */
	public ArcroleType getArcroleType() {
		return m_arcroleType;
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
}
