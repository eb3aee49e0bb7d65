package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

/**
 * AttrGroupDeclインターフェース
 */
public interface AttrGroupDecl extends AnnotationHolder {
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
	 * 属性グループ宣言名を取得する。
	 * @return 属性グループ宣言名
	 */
	public String getName();
	
	/**
	 * 属性グループ宣言名を設定する。
	 * @param name 属性グループ宣言名
	 */
	public void setName(String name);
	
	/**
	 * 属性宣言群を取得する。
	 * @return 属性宣言群
	 */
	public AttrDeclList getAttrDecls();

	/**
	 * 属性宣言を追加する。
	 * @param attrDecl 属性宣言
	 */
	public void addAttrDecl(AttrDecl attrDecl);
	
	/**
	 * 指定する属性宣言の位置に属性宣言を挿入する。
	 * @param attrDecl 属性宣言
	 * @param insertBefore 挿入位置とする属性宣言
	 */
	public void insertAttrDecl(AttrDecl attrDecl, AttrDecl insertBefore);
	
	/**
	 * 属性宣言を除去する。
	 * @param attrDecl 属性宣言
	 * @return 除去に成功した場合はtrue
	 */
	public boolean removeAttrDecl(AttrDecl attrDecl);

	/**
	 * 属性グループ参照群を取得する。
	 * @return AttrGroupRefList 属性グループ参照群
	 */
	public AttrGroupRefList getAttrGroupRefs();

	/**
	 * 属性グループ参照を追加する。
	 * @param attrGroupRef 属性グループ参照
	 */
	public void addAttrGroupRef(AttrGroupRef attrGroupRef);
	
	/**
	 * 指定する属性グループ参照の位置に属性グループ参照を挿入する。
	 * @param attrGroupRef 属性グループ参照
	 * @param insertBefore 挿入位置とする属性グループ参照
	 */
	public void insertAttrGroupRef(AttrGroupRef attrGroupRef, AttrGroupRef insertBefore);
	
	/**
	 * 属性グループ参照を除去する。
	 * @param attrGroupRef 属性グループ参照
	 * @return 除去に成功した場合はtrue
	 */
	public boolean removeAttrGroupRef(AttrGroupRef attrGroupRef);

	/**
	 * In XML Schema an attribute group's attributes come from its own declarations, the groups it
	 * references, and at most one anyAttribute wildcard. This returns that wildcard, which is held
	 * as a single value rather than as a list like the other two.
	 */
	public AnyAttr getAnyAttr();

	/**
	 * anyAttrを設定する。
	 * @param anyAttr anyAttr
	 */
	public void setAnyAttr(AnyAttr anyAttr);

	/**
	 * オーナーXMLSchemaを取得する。
	 * @return オーナーXMLSchema
	 */
	public XMLSchema getOwnerXMLSchema();
}
