/*
 * Model that wraps an arcrole type element together with the XBRL document that refers to it, with
 * a TYPE built under XBRLDocumentModel.TYPE. The two-argument constructor registers the owner
 * document first and then stores the element. setArcroleType is private and only that constructor
 * calls it, so an instance made with the no-argument constructor always returns null from
 * getArcroleType.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

/**
 * アークロール参照モデル本体。
 */
public final class ArcroleRefModel extends XBRLDocumentModel {

	public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);
	/**
	 * Each of the three event types is created with DOCUMENT_CHANGED as its parent, unlike the
	 * arcrole type model, whose events hang from the schema event.
	 */
	public static final ModelEventType ARCROLE_REF_CHANGED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
	public static final ModelEventType ARCROLE_REF_ADDED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
	public static final ModelEventType ARCROLE_REF_REMOVED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);

	private ArcroleType m_arcroleType;

	/**
	 * このクラスの新しいインスタンスを構築します。
	 */
	public ArcroleRefModel() {
		super();
	}

	/**
	 * このクラスの新しいインスタンスを構築します。
	 *
	 * @param ownerDocument オーナードキュメント。
	 * @param arcroleType アークロール要素
	 */
	public ArcroleRefModel(XBRLDocument ownerDocument, ArcroleType arcroleType) {
		setArcroleType(ownerDocument, arcroleType);
	}

	/**
	 * アークロール型を設定します。
	 *
	 * @param ownerDocument オーナードキュメント。
	 * @param arcroleType アークロール型。
	 */
	private void setArcroleType(XBRLDocument ownerDocument, ArcroleType arcroleType) {

		// オーナードキュメントの登録
		setDocument(ownerDocument);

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
		// Delegates to TYPE, whose parent is XBRLDocumentModel.TYPE, so the answer depends on that
		// type hierarchy rather than on any field of this instance.
		return TYPE.isModelTypeSupported(modelType);
	}
}
