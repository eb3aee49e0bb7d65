package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;

/**
 * {@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}を扱う
 * モデルです。
 */
public final class XSDocumentationModel extends ElementDeclModel
{
	public static final ModelType TYPE = new ModelType(ElementDeclModel.TYPE);

	/**
	 * All three are derived directly from ELEMENT_CHANGED, so DOCUMENTATION_ADDED and
	 * DOCUMENTATION_REMOVED do not match DOCUMENTATION_CHANGED.
	 */
	public static final ModelEventType DOCUMENTATION_CHANGED =
			new ModelEventType(ELEMENT_CHANGED);
	public static final ModelEventType DOCUMENTATION_ADDED =
			new ModelEventType(ELEMENT_CHANGED);
	public static final ModelEventType DOCUMENTATION_REMOVED =
			new ModelEventType(ELEMENT_CHANGED);

	/**
	 * Nothing here checks that this documentation belongs to the ElementDecl held by the
	 * superclass; the caller passes both together.
	 */
	private XSDocumentation m_doc;

	/**
	 * 空の{@link XSDocumentationModel XSDocumentationModel}を生成します。
	 */
	public XSDocumentationModel()
	{

	}

	/**
	 * 親要素と文書要素を指定し、{@link XSDocumentationModel XSDocumentationModel}を
	 * 生成します。
	 * @param	owner		{@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}
	 *            			{@code doc}の親要素
	 * @param	doc			{@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}
	 */
	public XSDocumentationModel(ElementDecl owner, XSDocumentation doc)
	{
		// Sets the owner and the documentation in one call so the two are never replaced
		// separately.
		this.setDocumentation(owner, doc);
	}

	/**
	 * このモデルが扱う親要素と文書要素を設定します。
	 * @param	owner		{@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}の親要素
	 * @param	doc			{@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}
	 * @see					#getDocumentation()
	 */
	public void setDocumentation(ElementDecl owner, XSDocumentation doc)
	{
		// The owner goes to the superclass first; the documentation is then stored here, and
		// neither step dispatches an event.
		this.setElementDecl(owner);

		m_doc = doc;
	}

	/**
	 * このモデルが持つ文書要素を取得します。
	 * @return			このモデルが持つ{@link com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation XSDocumentation}
	 * @see				#setDocumentation(ElementDecl, XSDocumentation)
	 */
	public XSDocumentation getDocumentation()
	{
		return m_doc;
	}

	/**
	 * {@xlink.part XSDocumentationModel}が<b>モデルタイプ</b>{@code ctm}をサポートしている
	 * か否かを取得します。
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
