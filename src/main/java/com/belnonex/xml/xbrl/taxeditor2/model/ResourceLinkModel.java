/*
 * Abstract base for models of a resource link. It keeps the link in LinkModel's slot, plus the
 * anchor and resource that the link connects, and answers which links join them. Both query
 * methods read the link, anchor, resource, role and arcrole through getters, so subclass overrides
 * of those getters take effect. They delegate to the ResourceLink itself only when link, anchor
 * and resource are all present. Subclasses such as ReferenceLinkModel add typed accessors over the
 * protected setters.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

/**
 * リソースリンクを表すモデルの抽象クラスです.<br>
 * 
 * 
 * 
 */
public abstract class ResourceLinkModel extends LinkModel {
	
    /** このクラスの種別<br> */
    public static final ModelType TYPE = new ModelType(LinkModel.TYPE);
    /** リソースリンクの変更を表す場合に使用されます.<br> */
    public static final ModelEventType RESOURCE_LINK_CHANGED = new ModelEventType(LinkModel.LINK_CHANGED);

    /** アンカー要素の情報. */
    private Anchor m_anchor;
    /** リソースの中身<br> */
    private Resource m_resource;

    /**
     * <p>
     * {@code ResourceLinkModel} を生成します.<br>
     * </p>
     * 
     * @param resLink リソースリンク
     * @param anchor アンカー要素
     * @param resource リソースの中身
     * @param xLinkRole 拡張リンクロールURI
     * @param arcrole アークロールURI
     */
    public ResourceLinkModel(ResourceLink resLink, Anchor anchor, Resource resource, String xLinkRole, String arcrole){
    	
    	// The link, role and arcrole belong to LinkModel; the anchor and resource are kept in this
    	// class.
    	super(resLink, xLinkRole, arcrole);
    	
    	// There is no null check. A null anchor or resource is stored as given and makes both
    	// queries below fall back to their empty results.
    	this.setAnchor(anchor);
    	this.setResource(resource);
    }

    /**
     * リソースリンクを返します.<br>
     * @return リソースリンク
     */
    public ResourceLink getResourceLink(){
        // The cast holds because only ResourceLink values reach the slot, through the constructor
        // and setResourceLink.
        return (ResourceLink) super.getLink();
    }

    /**
     * リソースリンクを設定します.<br>
     * @param resLink リソースリンク
     */
    protected void setResourceLink(ResourceLink resLink){
        super.setLink(resLink);
    }

    /**
     * アンカー要素の情報を返します.<br>
     * @return アンカー要素の情報 
     */
    public Anchor getAnchor(){
    	// May be null when the model was built without an anchor.
    	return this.m_anchor;
    }

    /**
     * アンカー要素の情報を設定します.<br>
     * @param anchor アンカー要素の情報
     */
    protected void setAnchor(Anchor anchor) {
    	// Protected setter used by the constructor and by subclass setters such as setElementDecl.
    	this.m_anchor = anchor;
    }

    /**
     * リソースを返します.<br>
     * @return リソース
     */
    public Resource getResource() {
    	// May be null when the model was built without a resource.
    	return this.m_resource;
    }

    /**
     * リソースを設定します.<br>
     * @param resource リソース
     */
    protected void setResource(Resource resource) {
    	// Protected setter used by the constructor and by subclass setters such as setReference.
    	this.m_resource = resource;
    }

    /**
     *  
     * リソースリンクに対する情報を返します.<br>
     * 
     * @return リンク情報の集合
     */
    public LinkInformationList getLinkInformationList(){
    	
        // Each value is read once into a local, so the null check and the call use the same
        // objects.
        ResourceLink resLinkCopy = getResourceLink();
        Anchor anchorCopy = getAnchor();
        Resource resourceCopy = getResource();
        String roleCopy = getXLinkRole();
        String arcroleCopy = getArcrole();
        // Role and arcrole are not checked and are passed through even when they are null.
        if (resLinkCopy != null && anchorCopy != null && resourceCopy != null) {
            return resLinkCopy.getLinkInformationList(anchorCopy, resourceCopy, roleCopy, arcroleCopy);
        }
        else {
            // Returns an empty list and not null when anything is missing, so callers can iterate
            // without a null check.
            return new LinkInformationListImpl();
        }
    }

    /**
     * この {@code ResourceLinkModel} で表されるアンカー要素、リソースのペアに対する
     * 唯一のリンクのリンク情報を返します.<br>
     * <br>
     * リソースリンク、アンカー要素、リソースのいずれかが {@code null} の場合は {@code null} を返します.<br>
     * 
     * @return 唯一のリンクに対するリンク情報、存在しないか一意に特定できない場合は {@code null}
     */
    public LinkInformation getResolvedLinkInformation() {
        // Reads the same five values as getLinkInformationList, but reports a missing value in a
        // different way.
        ResourceLink resLinkCopy = getResourceLink();
        Anchor anchorCopy = getAnchor();
        Resource resourceCopy = getResource();
        String roleCopy = getXLinkRole();
        String arcroleCopy = getArcrole();
        
        // Example: with the anchor set and the resource null, the check fails and the method
        // returns null, whereas getLinkInformationList would return an empty list.
        if ( resLinkCopy != null && anchorCopy != null && resourceCopy != null ) {
            return resLinkCopy.getResolvedLinkInformation(
                    anchorCopy, resourceCopy, roleCopy, arcroleCopy );
        }
        else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isModelTypeSupported(ModelType type) {
    	
    	// Matches against this class's TYPE, whose parent is LinkModel.TYPE.
    	return TYPE.isModelTypeSupported(type);
    }
}
