package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * {@link com.belnonex.xml.xbrl.xwand.common.XBRLDocument XBRLdocument}を扱う
 * モデル
 * @see XMLSchemaModel
 */
public class XBRLDocumentModel extends TaxonomySetModel
{
	/**
	 * Created with TaxonomySetModel.TYPE as its parent, and isModelTypeSupported below checks
	 * against this value, so XMLSchemaModel.TYPE extends this chain.
	 */
	public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);

	/**
	 * {@xlink.part XBRLDocumentModel}に含まれる{@link XBRLDocument XBRLDocument}が
	 * 変更されたことを表す定数です。
	 * @see TaxonomySetModel#TAXONOMY_CHANGED
	 */
	public static final ModelEventType DOCUMENT_CHANGED =
			new ModelEventType(TaxonomySetModel.TAXONOMY_CHANGED);

	/**
	 * {@xlink.part XBRLDocumentModel}に{@link XBRLDocument XBRLDocument}が設定されたことを表す定数です。
	 * @see TaxonomySetModel#TAXONOMY_CHANGED
	 */
	public static final ModelEventType DOCUMENT_ADDED =
			new ModelEventType(TaxonomySetModel.TAXONOMY_CHANGED);

	/**
	 * {@xlink.part XBRLDocumentModel}の{@link XBRLDocument XBRLDocument}がnullに設定されたことを表す
	 * 定数です。
	 * @see TaxonomySetModel#TAXONOMY_CHANGED
	 */
	public static final ModelEventType DOCUMENT_REMOVED =
			new ModelEventType(TaxonomySetModel.TAXONOMY_CHANGED);

	/**
	 * {@xlink.part XBRLDocumentModel}に含まれる{@link XBRLDocument XBRLDocument}
	 * の情報が変更されたことを表す定数です。
	 * このイベントは{@code DOCUMENT_CHANGED}を継承しているため、DOCUMENT_CHANGEDの
	 * イベントタイプを見ると判断できます。
	 */
	public static final ModelEventType DOCUMENT_INFORMATION_CHANGED =
			new ModelEventType(DOCUMENT_CHANGED);

	/**
	 * Assigned only in setDocument, which also updates the inherited taxonomy set; writing the
	 * field elsewhere would leave that set out of step with the document.
	 */
	private XBRLDocument m_xbrlDoc;

	/**
	 * 空の{@link XBRLDocumentModel XBRLDocumentModel}を生成します。
	 */
	public XBRLDocumentModel() {

	}

	/**
	 * {@link XBRLDocument XBRLDocument}を含む{@link XBRLDocumentModel XBRLDocumentModel}を生成します。
	 * @param	xbrldoc		{@link XBRLDocument XBRLDocument}
	 */
	public XBRLDocumentModel(XBRLDocument xbrldoc)
	{
		// Goes through setDocument so that the related taxonomy set is filled in too.
		setDocument(xbrldoc);
	}

	/**
	 * このモデルが扱う{@link XBRLDocument XBRLDocument}を取得します。
	 * @return			設定された{@link XBRLDocument XBRLDocument}
	 * @see				#setDocument(XBRLDocument)
	 */
	public XBRLDocument getDocument()
	{
		return m_xbrlDoc;
	}

	/**
	 * このモデルが持つ{@link XBRLDocument XBRLDocument}を設定します。
	 * <p>
	 * 設定した文書に関連するタクソノミセットも設定します。nullを設定した場合は
	 * タクソノミセットにもnullを設定します。
	 * </p>
	 * @param	val		新しい{@link XBRLDocument XBRLDocument}
	 * @see				#getDocument()
	 * @see				XBRLDocument
	 */
	public void setDocument(XBRLDocument val)
	{
		m_xbrlDoc = val;

		// A null document clears the taxonomy set, so XWandUtils.getRelatedTaxonomySet is never
		// called with null.
		if (m_xbrlDoc == null)
			setTaxonomySet(null);
		else
			setTaxonomySet(XWandUtils.getRelatedTaxonomySet(m_xbrlDoc));
	}

	/**
	 * {@xlink.part XBRLDocumentModel}が<b>モデルタイプ</b>{@code type}を
	 * サポートしているか否かを取得します。
	 * @param	type		確認したい{@link ModelType ModelType}
	 * @return				{@link #TYPE TYPE}が{@code type}をサポートしていればtrue
	 * @see					#TYPE
	 */
	@Override
	public boolean isModelTypeSupported(ModelType type)
	{
		// Checks against this class's TYPE instead of the inherited one; each subclass overrides
		// this again with its own TYPE.
		return TYPE.isModelTypeSupported(type);
	}
}
