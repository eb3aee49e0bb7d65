package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * 計算・定義・表示リンクモデルの抽象親クラスです。
 */
public abstract class RelationLinkModel extends LinkModel
{
	/** 計算・定義・表示リンクモデルに対するモデルタイプ */
	public static final ModelType TYPE = new ModelType(LinkModel.TYPE);
	/** リレーションリンクが変更されたときのイベント */
	public static final ModelEventType RELATION_LINK_CHANGED = new ModelEventType(LINK_CHANGED);

	// 保持する LinkInformation
	protected LinkInformation m_linkInfo;
	
	/**
	 * The parent relation link is kept by LinkModel; only the child is held here.
	 */
	private RelationLink childRelationLink; // 子リレーションリンク

	public RelationLinkModel(RelationLink pRelationLink, RelationLink cRelationLink, String role, String arcrole, LinkInformation linkInfo)
	{
		// Parent link, role and arcrole go to LinkModel; linkInfo may be null, in which case
		// resolution is done on demand.
		super(pRelationLink, role, arcrole);
		setChildRelationLink(cRelationLink);
		this.m_linkInfo = linkInfo;
	}

	/**
	 * 親リレーションリンクを取得します。
	 * @return リレーションリンク
	 */
	public RelationLink getParentRelationLink()
	{
		return (RelationLink)super.getLink();
	}

	/**
	 * 親リレーションリンクを設定します。
	 * @param rlink リレーションリンク
	 */
	protected void setParentRelationLink(RelationLink rlink)
	{
		super.setLink(rlink);
	}

	/**
	 * 子リレーションリンクを取得します。
	 * @return 子リレーションリンク
	 */
	public RelationLink getChildRelationLink()
	{
		return this.childRelationLink;
	}

	/**
	 * 子リレーションリンクを設定します。
	 * @param clink 子リレーションリンク
	 */
	protected void setChildRelationLink(RelationLink clink)
	{
		this.childRelationLink = clink;
	}

	/**
	 * このモデルが表す XBRL Linkbase の LinkInformation List を取得します。
	 * @return LinkInformation List
	 */
	public LinkInformationList getLinkInformationList()
	{
		RelationLink rlink = getParentRelationLink();
		RelationLink clink = getChildRelationLink();
		String role = getXLinkRole();
		String arcrole = getArcrole();
		// Never returns null: with either link missing, an empty list is returned.
		if (rlink != null && clink != null)
		{
			return rlink.getLinkInformationList(clink, role, arcrole);
		}
		else
		{
			return new LinkInformationListImpl();
		}
	}

	/**
	 * このモデルが表す XBRL Linkbase の実際の LinkInformation を取得します。
	 * 保持している LinkInformation があればそれを返します。
	 * @return 実際の LinkInformation
	 */
	public LinkInformation getResolvedLinkInformation()
	{
		// A held LinkInformation wins even if the links, role or arcrole change later; it is never
		// recomputed.
		if (m_linkInfo!= null)
			return m_linkInfo;

		RelationLink rlink = getParentRelationLink();
		RelationLink clink = getChildRelationLink();
		String role = getXLinkRole();
		String arcrole = getArcrole();
		// Unlike getLinkInformationList, this returns null when either link is missing.
		if (rlink != null && clink != null)
		{
			return rlink.getResolvedLinkInformation(clink, role, arcrole);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 指定された ModelType を実際にこのモデルがサポートしているか調べます。
	 * 
	 * @param type 調べたい ModelType
	 * @return 調べたい ModelType をサポートしている場合は true。サポートしていない場合は false
	 */
	public boolean isModelTypeSupported(ModelType type)
	{
		return TYPE.isModelTypeSupported(type);
	}
}
