/*
 * Holds a schema or linkbase reference as "href" and "type" properties in the inherited list, with
 * a field for each that caches its value.
 */
package com.belnonex.xml.xbrl.oim.model;

/**
 * スキーマ参照・リンクベース参照
 */
public class OIMDTSReference extends OIMComponent {
	
	/** スキーマ・リンクベースURL */
	private String href;
	
	/** スキーマ・リンクベースのタイプ */
	private String type;

	/**
	 * スキーマ・リンクベースのURLを取得
	 * @return スキーマ・リンクベースのURL
	 */
	public String getReference(){
		// The property is looked up only while the field is null; after a setter has run, the
		// field answers directly.
		if(href==null){
			href = (String)getValue(OIMComponentProperties.OIM_PROPERTY_DTS_REF_HREF);
		}
		return href;
	}
	
	/**
	 * スキーマ・リンクベースのURLを設定
	 * @param href スキーマ・リンクベースのURL
	 */
	public void setReference(String href){
		// Each call appends a new property rather than replacing one, so earlier values stay in
		// the list while the field keeps the latest.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_DTS_REF_HREF, href));
		this.href = href;
	}
	
	/**
	 * スキーマ・リンクベースの種類を取得
	 * @return スキーマ・リンクベースの種類
	 */
	public String getReferencedType(){
		if(type==null){
			type = (String)getValue(OIMComponentProperties.OIM_PROPERTY_DTS_REF_TYPE);
		}
		return type;
	}
	
	/**
	 * スキーマ・リンクベースの種類を設定
	 * @param type スキーマ・リンクベースの種類
	 */
	public void setReferencedType(String type){
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_DTS_REF_TYPE, type));
		this.type = type;
	}
}
