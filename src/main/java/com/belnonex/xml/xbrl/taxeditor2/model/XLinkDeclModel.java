package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * 拡張可能リンクを扱うモデルです。
 */
public final class XLinkDeclModel extends LinkInformationModel
{
	/** {@xlink.part XLinkDeclModel}のモデルタイプです。 */
	public static final ModelType TYPE = new ModelType(LinkInformationModel.TYPE);

	/**
	 * Derived from LINK_INFORMATION_CHANGED, so listeners that test for that event type also react
	 * to this one.
	 */
	public static final ModelEventType XLINK_DECL_CHANGED =
			new ModelEventType(LINK_INFORMATION_CHANGED);
	/**
	 * Created without a parent type, unlike XLINK_DECL_CHANGED, so it does not match
	 * LINK_INFORMATION_CHANGED.
	 */
	public static final ModelEventType XLINK_DECL_ADDED =
			new ModelEventType();
	public static final ModelEventType XLINK_DECL_REMOVED =
			new ModelEventType();
	public static final ModelEventType XLINK_DECL_MOVED =
			new ModelEventType();

	/**
	 * Kept apart from the LinkInformation given to the superclass; nothing here checks that the
	 * two belong together.
	 */
	private XLinkDecl m_xlDecl;

	public XLinkDeclModel(LinkModel linkModel, LinkInformation linkInfo, XLinkDecl xlDecl)
	{
		super(linkModel, linkInfo);

		// Stores the declaration without dispatching an event, after the superclass has taken the
		// link model and link information.
		setXLinkDecl(xlDecl);
	}

	/**
	 * 操作対象の拡張可能リンクを返します。
	 * @return					{@link XLinkDeclModel XLinkDeclModel}が保持している
	 *							{@link XLinkDecl XLinkDecl}
	 * @see						#setXLinkDecl(XLinkDecl)
	 */
	public XLinkDecl getXLinkDecl()
	{
		return m_xlDecl;
	}

	/**
	 * 操作対象の拡張可能リンクを設定します。
	 * <p>
	 * このメソッドではイベントのディスパッチは行いません。
	 * </p>
	 * @param	xlDecl				操作対象の拡張可能リンク
	 * @see						#getXLinkDecl()
	 * @see						XLinkDecl
	 */
	public void setXLinkDecl(XLinkDecl xlDecl)
	{
		m_xlDecl = xlDecl;
	}

	/**
	 * {@xlink.part XLinkDeclModel}が<b>モデルタイプ</b>{@code ctm}をサポートしているか否か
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
