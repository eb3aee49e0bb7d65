/*
 * Wraps a single ResourceAnchor as a document model and sets the model's document to the anchor's
 * owner document. Its three event types are all created with DOCUMENT_CHANGED as their parent, so
 * changed, added and removed sit side by side in the hierarchy and not one under another.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

/**
 * リソースを参照する要素を表すモデルです.<br>
 * 
 * このクラスは {@link ResourceAnchor} を扱うモデル機能を提供します.<br>
 * 
 * 
 */
public class ResourceAnchorModel extends XBRLDocumentModel {

	/** 
	 * 種別<br>
	 */
    public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);
    
    /** 
     * モデルイベント種別<br>
     * ResourceAnchor情報の変更イベント用を表します.<br>
     */
    public static final ModelEventType RESOURCE_ANCHOR_CHANGED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
    
    /** 
     * モデルイベント種別<br>
     * ResourceAnchor情報の要素追加イベント用を表します.<br>
     */
    public static final ModelEventType RESOURCE_ANCHOR_ADDED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
    
    /** 
     * モデルイベント種別<br>
     * ResourceAnchor情報の要素削除イベント用を表します.<br>
     */
    public static final ModelEventType RESOURCE_ANCHOR_REMOVED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);

    /** このクラスが保持するResourceAnchor情報インスタンス */ 
 	private ResourceAnchor m_resourceAnchor;
 	
 	/**
 	 * 
 	 * コンストラクター
 	 * @param resourceAnchor リソースアンカー
 	 */
 	public ResourceAnchorModel( ResourceAnchor resourceAnchor ) {
 		super();
 		this.m_resourceAnchor = resourceAnchor;
 		// A null anchor is accepted. The document is then left unset, and getResourceAnchor
 		// returns null.
 		if ( resourceAnchor != null ) {
 			super.setDocument( resourceAnchor.getOwnerDocument() );
 		}
 	}
 	
 	/**
 	 * 
 	 * このモデルが持つ{@link ResourceAnchor}を返します.<br>
 	 * @return ResourceAnchor
 	 */
 	public ResourceAnchor getResourceAnchor() {
 		// Returns the instance that was passed to the constructor; this class makes no copy.
 		return this.m_resourceAnchor;
 	}
 	
    /**
     * {@inheritDoc}
     */
    public boolean isModelTypeSupported(ModelType type) {
    	
    	// Matches against this class's TYPE, whose parent is XBRLDocumentModel.TYPE.
    	return TYPE.isModelTypeSupported(type);
    }
}
