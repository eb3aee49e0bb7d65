/*
 * Keeps a displayed schema document node and the schema held by the superclass in step. The node
 * setter accepts only null or a node whose type is 1, stores the node, and then passes the node's
 * document, cast to XMLSchema, to setXMLSchema. The no-argument constructor leaves both unset,
 * while the other constructor goes through the same setter.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 表示されているXMLスキーマペインのモデルクラスです。
 * 
 */
public class XMLSchemaModelEx extends XMLSchemaModel {
	///////////////////////////////////////////////////////
	// 定義済Model種別
	///////////////////////////////////////////////////////
	/** XMLスキーマペインを表すModel種別 */
	public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);

	/** 表示中のXMLスキーマノード */
	private XBRLDocumentNode xmlSchemaNode;

	/**
	 * コンストラクタ。
	 */
	public XMLSchemaModelEx() {
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param xmlSchemaNode 表示中のXMLスキーマノード。
	 */
	public XMLSchemaModelEx(XBRLDocumentNode xmlSchemaNode) {
		// Going through the setter applies the type check, so a node of another type makes this
		// constructor throw IllegalArgumentException.
		this.setXMLSchemaNode(xmlSchemaNode);
	}

	/**
	 * 表示中のXMLスキーマノードを返します。
	 * 
	 * @return 表示中のXMLスキーマノード。
	 */
	public XBRLDocumentNode getXMLSchemaNode() {
		return xmlSchemaNode;
	}

	/**
	 * @param xmlSchemaNode 表示中のXMLスキーマノード。
	 */
	public void setXMLSchemaNode(XBRLDocumentNode xmlSchemaNode) {

		// ノード種別 1 はXMLスキーマ文書を表す
		if (xmlSchemaNode != null && xmlSchemaNode.getType() != 1) {
			// The exception is thrown before any field changes, so a rejected node leaves the
			// previous node and schema in place.
			throw new IllegalArgumentException();
		}

		this.xmlSchemaNode = xmlSchemaNode;
		// A null node clears the schema as well, so the two fields never point at different
		// documents.
		this.setXMLSchema(xmlSchemaNode != null ? (XMLSchema) xmlSchemaNode.getDocument() : null);
	}

	/**
	 * サポートされているModel種別かどうかを判定します。
	 * 
	 * @param type 判定対象Model種別。
	 * @return サポートしているModel種別の場合はtrue。
	 */
	public boolean isModelTypeSupported(ModelType type)
		  {
		// The check runs against TYPE, which was created from XMLSchemaModel.TYPE.
		return TYPE.isModelTypeSupported(type);
	}

}
