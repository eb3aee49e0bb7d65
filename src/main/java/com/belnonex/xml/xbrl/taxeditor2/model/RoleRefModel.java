/*
 * Document model that pairs an XBRL document with one RoleType. The no-argument constructor leaves
 * both unset. The two-argument constructor sets the document on the superclass and stores the role
 * type through the private setRoleType, so the role type can't be replaced after construction.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * ロール参照を表すモデルです.<br>
 * 
 * このクラスは {@link RoleType} を扱うモデル機能を提供します.<br>
 * 
 * 
 */
public final class RoleRefModel extends XBRLDocumentModel {

    /**
     * TYPE has XBRLDocumentModel.TYPE as its parent, and the three event types below all have
     * DOCUMENT_CHANGED as their parent.
     */
    public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);
    public static final ModelEventType ROLE_REF_CHANGED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
    public static final ModelEventType ROLE_REF_ADDED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
    public static final ModelEventType ROLE_REF_REMOVED = new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
 	
    /**
     * このクラスが保持するRoleType情報インスタンス<br>
     */
    private RoleType m_roleType;
 	
    /**
     * コンストラクター<br>
     */
    public RoleRefModel(){
    }
    
    /**
     * コンストラクター<br>
     * @param document XBRLのドキュメントを表すインターフェースです。<br>
     * @param roleType タクソノミロールType<br>
     */
    public RoleRefModel(XBRLDocument document,RoleType roleType){
    	// This is the only path that sets the role type, because setRoleType is private.
    	this.setRoleType(document, roleType);
    }
    
    /**
     * タクソノミロールタイプを設定します。<br>
     * @param document XBRLのドキュメント<br>
     * @param roleType タクソノミロール。<br>
     */
    private void setRoleType(XBRLDocument document,RoleType roleType){
    	// The document goes to the superclass first; the role type is then kept in this class.
    	super.setDocument(document);
    	this.m_roleType = roleType;
    }

    /**
     * このモデルが保持するタクソノミロールタイプを返します。<br>
     * @return RoleType
     */
    public RoleType getRoleType(){
        // Returns null for instances built with the no-argument constructor.
        return this.m_roleType;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isModelTypeSupported(ModelType type) {
    	// Matches against this class's TYPE.
    	return TYPE.isModelTypeSupported(type);
    }
}
