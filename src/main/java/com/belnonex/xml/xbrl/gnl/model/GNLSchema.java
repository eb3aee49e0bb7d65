package com.belnonex.xml.xbrl.gnl.model;

/**
 * GenericObjectModels向け タクソノミのルートを表すインターフェース
 * 
 *
 */
public interface GNLSchema {

	/**
	 * ルートのURIを返す
	 * 
	 * @return ルートのURI
	 */
	public String getSystemId() ;
	
	/**
	 * ルートのURIを設定する
	 * 
	 * @param systemId ルートのURI
	 */
	public void setSystemId(String systemId) ;
	
	/**
	 * タクソノミのターゲットネームスペースを返す
	 * 
	 * @return タクソノミのターゲットネームスペース
	 */
	public String getTargetNamespace() ;
	
	/**
	 * タクソノミのターゲットネームスペースを設定する
	 * 
	 * @param targetNamespace タクソノミのターゲットネームスペース
	 */
	public void setTargetNamespace(String targetNamespace) ;
	
	/**
	 * リンクベースを追加する
	 * 
	 * @param linkbase リンクベース
	 */
	public void addLinkbase(GNLLinkbase linkbase) ;

	/**
	 * ネームスペースのプレフィックスを設定する
	 * 
	 * @param prefix ネームスペースのプレフィックス
	 * @param namespace ネームスペースのURI
	 */
	public void putNamespacePrefix(String prefix, String namespace) ;
	
	/**
	 * ロール要素を設定する
	 * 
	 * @param roleUri ロールURI
	 * @param id ロール要素のID属性
	 * @param definition ロール要素の定義
	 * @param usedOn ロール要素のusedOn属性
	 * @param name ロール要素の名前
	 */
	public void setRoleType(String roleUri, String id,
			String definition, String usedOn, String name) ;
	
	/**
	 * スキーマに包含されるリンクベース群を返す
	 * 
	 * @return スキーマに包含されるリンクベース群
	 */
	public GNLLinkbaseList getLinkbases() ;
}
