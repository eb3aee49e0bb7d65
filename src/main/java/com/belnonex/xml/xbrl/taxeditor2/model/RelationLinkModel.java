package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * 関係付けリンク<br>
 * 
 * 
 * 
 */
public abstract class RelationLinkModel extends LinkModel {
	
    /** 型オブジエクト*/
	public static final ModelType TYPE = new ModelType(LinkModel.TYPE);
    /** 型オブジエクト*/
	public static final ModelEventType RELATION_LINK_CHANGED = new ModelEventType(LinkModel.LINK_CHANGED);

	/** 子の関係付けリンク */
	private RelationLink m_cRelLink;
	
	/** リンク情報 */
	protected LinkInformation m_linkInfo;
	
	/**
	 * {@code RelationLinkModel} を生成します.
	 * @param parentRelLink:親の関係付けリンク <br>
	 * @param childRelLink: 子の関係付けリンク <br>
	 * @param xLinkRole: 拡張リンクロール URI <br>
	 * @param arcrole: アークロール URI <br>
	 * @param linkInfo: リンク情報 <br>
	 */
    public RelationLinkModel(RelationLink parentRelLink, RelationLink childRelLink, String xLinkRole, String arcrole, LinkInformation linkInfo){
		
		// The parent link is kept in LinkModel's link slot. The child link is kept in this class.
		super(parentRelLink, xLinkRole, arcrole);
		this.setChildRelationLink(childRelLink);
		// May be null. getResolvedLinkInformation then resolves the information from the links on
		// demand.
		this.m_linkInfo = linkInfo;
	}
	
	/**
	 *親の関係付けリンクを返す.<br>
	 * @return 親の関係付けリンク
	 */
	public RelationLink getParentRelationLink(){
		return (RelationLink) super.getLink();
	}
	
	/**
	 * 親の関係付けリンクを設定する <br>
	 * @param link 親の関係付けリンク <br>
	 */
	protected void setParentRelationLink(RelationLink link){
		super.setLink(link);
	}
	
	/**
	 * 子の関係付けリンクを返す <br>
	 * @return 子の関係付けリンク <br>
	 */
	public RelationLink getChildRelationLink(){
		return this.m_cRelLink;
	}
	
	/**
	 * 子の関係付けリンクを設定する <br>
	 * @param link 子の関係付けリンク <br>
	 */
	protected void setChildRelationLink(RelationLink link){
		this.m_cRelLink = link;
	}

	/**
	 * リンク情報を返します.
	 * @return リンク情報 <br>
	 */
	public LinkInformationList getLinkInformationList(){
		// Each value is read once, so the null check and the lookup use the same references.
		RelationLink parLinkCopy = getParentRelationLink();
		RelationLink chiLinkCopy = getChildRelationLink();
		String roleCopy = getXLinkRole();
		String arcroleCopy = getArcrole();
		// Both ends are required. A missing end yields an empty list, never null, so callers can
		// iterate without checking.
		if (null != parLinkCopy && null != chiLinkCopy){
			return parLinkCopy.getLinkInformationList(
				chiLinkCopy, roleCopy, arcroleCopy);
		} 
		else {
			return new LinkInformationListImpl();
		}
	}

    /**
     * この {@code RelationLinkModel} で表される親の関係付けリンク、子の関係付けリンクのペアに対する
     * 唯一のリンクのリンク情報を返します.<br>
     * <br>
     * 保持するリンク情報があればそれを返します. 親または子の関係付けリンクが {@code null} の場合は {@code null} を返します.<br>
     * 
     * @return 唯一のリンクに対するリンク情報、存在しないか一意に特定できない場合は {@code null}
     */
    public LinkInformation getResolvedLinkInformation() {
        // Stored information takes precedence over a lookup, even if the links were changed
        // afterwards through the setters.
        if ( this.m_linkInfo != null ) {
            return this.m_linkInfo;
        }

        RelationLink parentRelationLink = getParentRelationLink();
        RelationLink childRelationLink = getChildRelationLink();
        String roleCopy = getXLinkRole();
        String arcroleCopy = getArcrole();
        
        // Unlike getLinkInformationList, a missing end yields null here, not an empty result.
        if ( parentRelationLink != null && childRelationLink != null ) {
            return parentRelationLink.getResolvedLinkInformation(
                    childRelationLink, roleCopy, arcroleCopy );
        }
        else {
            return null;
        }
    }

	/**
	 * {@inheritDoc}
	 */
	public boolean isModelTypeSupported(ModelType type) {
		// TYPE's parent is LinkModel.TYPE.
		return TYPE.isModelTypeSupported(type);
    }
}
