/*
 * Abstract base for a recorded change to a resource link. It keeps the link, anchor and resource
 * involved and passes only the extended link role up to LinkModificationModel. The fields are set
 * once in the constructor and have no setters. Its event types are children of the generic link
 * add, edit and remove types, and ReferenceLinkModificationModel creates its own event types from
 * them.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

/**
 *  リソースリンクに対する更新を表す抽象クラスです.<br>
 * 
 * 
 * 
 */
public abstract class ResourceLinkModificationModel extends LinkModificationModel {

    /** 型オブジェクト.<br> */
    public static final ModelType TYPE = new ModelType(LinkModificationModel.TYPE);
    
    /** 型オブジェクト.<br> */
    public static final ModelEventType RESOURCE_LINK_ADDED = new ModelEventType(LinkModificationModel.LINK_ADDED);
    
    /** 型オブジェクト.<br> */
    public static final ModelEventType RESOURCE_LINK_EDITED = new ModelEventType(LinkModificationModel.LINK_EDITED);
    
    /** 型オブジェクト.<br> */
    public static final ModelEventType RESOURCE_LINK_REMOVED = new ModelEventType(LinkModificationModel.LINK_REMOVED);
    
    /** リソースリンク.<br> */
    private ResourceLink m_resLink;
    
    /** アンカー要素.<br> */
    private Anchor m_anchor;
    
    /** リソース.<br> */
    private Resource m_resource;
    
    /**
     *  この {@code ResourceLinkModificationModel} を構築します.
     * 
     * @param resLink リソースリンク
     * @param xLinkRole 拡張リンクのロール
     * @param anchor アンカー要素
     * @param resource リソース
     */
    public ResourceLinkModificationModel(ResourceLink resLink, String xLinkRole, Anchor anchor, Resource resource){
    	
    	// Only the role is handed to the superclass; the link, anchor and resource stay in this
    	// class's own fields.
    	super(xLinkRole);

    	// The values are stored as given, including null, with no copy.
    	m_resLink = resLink;
    	m_anchor = anchor;
    	m_resource = resource;
    }

    /**
     *  リソースリンクを返します.
     * 
     * @return リソースリンク
     */
    public ResourceLink getResourceLink() { return m_resLink; }
    
    /**
     *  アンカー要素を返します.
     * 
     * @return アンカー要素
     */
    public Anchor getAnchor() { return m_anchor; }
    
    /**
     *  リソースを返します.
     * 
     * @return リソース
     */
    public Resource getResource() { return m_resource; }
    
    /**
     * {@inheritDoc}
     */
    public boolean isModelTypeSupported(ModelType type) {
    	// Matches against this class's TYPE, whose parent is LinkModificationModel.TYPE.
    	return TYPE.isModelTypeSupported(type);
    }
}
