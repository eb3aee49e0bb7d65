/*
 * Schema model that pairs an XML schema with one RoleType. Unlike RoleRefModel, its setRoleType is
 * public, so the pair can be replaced after construction. The one-argument constructor takes the
 * schema from the role type's owner schema. The role-URI and ID change events are children of
 * ROLE_TYPE_CHANGED, while the added and removed events hang directly off XML_SCHEMA_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * ロールを表すモデルです.<br>
 * 
 * このクラスは {@link RoleType} を扱うモデル機能を提供します.<br>
 * 
 * 
 */
public final class RoleTypeModel extends XMLSchemaModel {
	
    /** 種別 */
    public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);
 
    /** モデルイベント種別: ロールタイプの変更イベント用です. */
    public static final ModelEventType ROLE_TYPE_CHANGED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
    /** モデルイベント種別: ロールURIの変更イベント用です. */
    public static final ModelEventType ROLE_TYPE_ROLE_URI_CHANGED = new ModelEventType(ROLE_TYPE_CHANGED);
    /** モデルイベント種別: ID変更イベント用です. */
    public static final ModelEventType ROLE_TYPE_ID_CHANGED = new ModelEventType(ROLE_TYPE_CHANGED);
    /** モデルイベント種別: 要素追加イベント用です. */
    public static final ModelEventType ROLE_TYPE_ADDED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
    /** モデルイベント種別: 要素削除イベント用です. */
    public static final ModelEventType ROLE_TYPE_REMOVED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
 	
 	/** このクラスが保持するRoleType情報インスタンス */
 	private RoleType m_roleType;
	
    /**
     * コンストラクター<br>
     */
    public RoleTypeModel(){
    }
    
    /**
     * コンストラクター<br>
     * @param roleType ロールタイプ<br>
     */
    public RoleTypeModel(RoleType roleType){
    	// roleType must be non-null, because getOwnerXMLSchema is called on it before any field is
    	// set.
    	this(roleType.getOwnerXMLSchema(), roleType);
    }
    
    /**
     * コンストラクター<br>
     * @param schema XMLスキーマインターフェース <br>
     * @param roleType ロールタイプ<br>
     */
    public RoleTypeModel( XMLSchema schema, RoleType roleType ) {
    	// Neither argument is checked, and the schema need not be the role type's owner.
    	this.setRoleType(schema, roleType);
    }
    
    /**
     * タクソノミロールタイプを設定します。<br>
     * @param schema XMLスキーマインターフェース <br>
     * @param roleType: タクソノミロール。<br>
     */
    public void setRoleType( XMLSchema schema, RoleType roleType){
    	// The schema and the role type always change together, the schema on the superclass first.
    	super.setXMLSchema(schema);
    	this.m_roleType = roleType;
    }

    /**
     * このモデルが保持するタクソノミロールタイプを返します。<br>
     * @return RoleType <br>
     */
    public RoleType getRoleType(){
        // Returns null after the no-argument constructor until setRoleType is called.
        return this.m_roleType;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isModelTypeSupported(ModelType type) {
    	// Matches against this class's TYPE, whose parent is XMLSchemaModel.TYPE.
    	return TYPE.isModelTypeSupported(type);
    }
}
