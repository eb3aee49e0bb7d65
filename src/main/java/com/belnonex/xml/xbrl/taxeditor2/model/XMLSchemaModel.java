package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * スキーマファイルを扱うモデルです。
 */
public class XMLSchemaModel extends XBRLDocumentModel
{
	/**
	 * Chain is TaxonomySetModel.TYPE, then XBRLDocumentModel.TYPE, then this type.
	 */
	public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

	/**
	 * Each schema event is parented on the matching document event, so listeners testing
	 * DOCUMENT_CHANGED, DOCUMENT_ADDED or DOCUMENT_REMOVED also catch these.
	 */
	public static final ModelEventType XML_SCHEMA_CHANGED =
			new ModelEventType(DOCUMENT_CHANGED);
	public static final ModelEventType XML_SCHEMA_ADDED =
			new ModelEventType(DOCUMENT_ADDED);
	public static final ModelEventType XML_SCHEMA_REMOVED =
			new ModelEventType(DOCUMENT_REMOVED);
	public static final ModelEventType XML_SCHEMA_INFORMATION_CHANGED =
			new ModelEventType(XML_SCHEMA_CHANGED);
	/**
	 * Parent chain is XML_SCHEMA_INFORMATION_CHANGED, XML_SCHEMA_CHANGED, then DOCUMENT_CHANGED; a
	 * check for any of them also accepts a namespace change.
	 */
	public static final ModelEventType TARGET_NAMESPACE_CHANGED =
			new ModelEventType(XML_SCHEMA_INFORMATION_CHANGED);
	public static final ModelEventType XML_SCHEMA_ELEMENTS_SORTED =
			new ModelEventType(XML_SCHEMA_CHANGED);

	/**
	 * 空の{@link XMLSchemaModel XMLschemamodel}を生成します。
	 */
	public XMLSchemaModel()
	{

	}

	/**
	 * {@link XMLSchema XMLschema}を含む{@link XMLSchemaModel XMLschemamodel}を生成します。
	 * @param	schema		{@link XMLSchema XMLschema}
	 */
	public XMLSchemaModel(XMLSchema schema)
	{
		// Goes through setDocument, so the taxonomy set related to the schema is set as well.
		setXMLSchema(schema);
	}

	/**
	 * このモデルが扱う{@link XMLSchema XMLschema}を取得します。
	 * @return			設定された{@link XMLSchema XMLschema}
	 * @see				#setXMLSchema(XMLSchema)
	 */
	public XMLSchema getXMLSchema()
	{
		// A null document returns null, but a stored XBRLDocument that is not an XMLSchema throws
		// ClassCastException here.
		return (XMLSchema) getDocument();
	}

	/**
	 * このモデルが持つ{@link XMLSchema XMLschema}を設定します。
	 * @param	val		新しい{@link XMLSchema XMLschema}
	 * @see				#getXMLSchema()
	 * @see				XMLSchema
	 */
	public void setXMLSchema(XMLSchema val)
	{
		// A null schema also clears the taxonomy set, as in XBRLDocumentModel.setDocument.
		super.setDocument(val);
	}

	/**
	 * {@xlink.part XMLSchemaModel}が<b>モデルタイプ</b>{@code ctm}をサポートしているか否か
	 * を取得します。
	 * @param	ctm			適合性をチェックしたい{@link ModelType ModelType}
	 * @return				{@link #TYPE TYPE}が{@code ctm}をサポートしていればtrue
	 * @see					#TYPE
	 * @see					ModelType#isModelTypeSupported
	 */
	public boolean isModelTypeSupported(ModelType ctm)
	{
		return TYPE.isModelTypeSupported(ctm);
	}
}
