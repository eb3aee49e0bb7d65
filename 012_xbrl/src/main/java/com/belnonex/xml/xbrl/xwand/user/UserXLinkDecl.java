package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * ユーザ定義リンク・リンクを表す。
 */
public interface UserXLinkDecl extends XLinkDecl {

  /**
   * リンク・リンクエレメント/フラクションデフィニションの名前空間URIを返す。
   */
  public String getNamespaceURI();

  /**
   * リンク・リンクエレメント/フラクションデフィニションのローカル名を返す。
   */
  public String getLocalName();

  /**
   * リンク・リンクエレメント/フラクションデフィニションの短縮修飾XML名を設定する。
   */
  public void setName(String namespaceURI, String localName);

  /**
   * 自身のリンク・リンクが汎用リンクか否かを返す。
   */
  public boolean isGeneric();

  /**
   * リンクのエンドツールベースURIを返す。
   */
  public String getBaseURI();

  /**
   * リンクのエンドツールベースURIを設定する。
   */
  public void setBaseURI(String baseURI);

  /**
   * ネームスペースとプレフィックスとのマップを取得する。
   */
  public NamespacePrefixMap getNamespacePrefixMap();

  /**
   * ユーザ属性セットを返す。
   *
   * @return 取得したユーザ属性セット
   */
  public UserAttrList getUserAttrs();

  /**
   * ユーザロケータを生成する。
   *
   * @return 生成したユーザ定義ロケータ
   */
  public UserLocator createUserLocator();

  /**
   * ユーザロケータを生成する。
   *
   * @param namespaceURI 生成するロケータのエレメント/フラクションのネームスペース
   * @param localName 生成するロケータのエレメント/フラクションのローカル名
   * @return 生成したユーザ定義ロケータ
   */
  public UserLocator createUserLocator(String namespaceURI, String localName);

  /**
   * ユーザロケータを生成する。
   *
   * @param namespaceURI 生成するロケータのエレメント/フラクションのネームスペース
   * @param localName 生成するロケータのエレメント/フラクションのローカル名
   * @param label 生成するロケータのラベル
   * @return 生成したユーザ定義ロケータ
   */
  public UserLocator createUserLocator(String namespaceURI, String localName, String label);

  /**
   * ユーザアークを生成する。
   *
   * @return 生成したユーザ定義アーク
   */
  public UserArc createUserArc();

  /**
   * ユーザアークを生成する。
   *
   * @param namespaceURI 生成するアークのアークのネームスペース
   * @param localName 生成するアークのアークのローカル名
   * @return 生成したユーザ定義アーク
   */
  public UserArc createUserArc(String namespaceURI, String localName);

  /**
   * ユーザアークを生成する。
   *
   * @param namespaceURI 生成するアークのアークのネームスペース
   * @param localName 生成するアークのアークのローカル名
   * @param arcrole 生成するアークのアークロール
   * @return 生成したユーザ定義アーク
   */
  public UserArc createUserArc(String namespaceURI, String localName, String arcrole);
}
