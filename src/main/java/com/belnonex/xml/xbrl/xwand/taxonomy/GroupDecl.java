package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

/**
 * GroupDeclインターフェース
 */
public interface GroupDecl extends AnnotationHolder {
	/**
	 * 名前空間URIを取得する。
	 * @return 名前空間URI
	 */
	public String getNamespace();
	
	/**
	 * プレフィックスを取得する。
	 * @return プレフィックス
	 */
	public String getPrefix();
	
	/**
	 * グループ宣言名を取得する。
	 * @return グループ宣言名
	 */
	public String getName();
	
	/**
	 * グループ宣言名を設定する。
	 * @param name グループ宣言名
	 */
	public void setName(String name);
	
	/**
	 * モデルグループを取得する。
	 * @return モデルグループ
	 */
	public ModelGroup getModelGroup();

	/**
	 * モデルグループを設定する。
	 * @param modelGroup モデルグループ
	 */
	public void setModelGroup(ModelGroup modelGroup);

	/**
	 * オーナーXMLSchemaを取得する。
	 * @return オーナーXMLSchema
	 */
	public XMLSchema getOwnerXMLSchema();
}
