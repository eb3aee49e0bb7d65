package com.belnonex.xml.xbrl.dm.csv2tax.element;

/**
 * {@link ElementDeclResolver ElementDeclResolver}のコンテキスト情報を保持するクラスです。
 * <p>{@link ElementDeclResolver ElementDeclResolver}の実装クラスはすべて、
 *   {@link ElementDeclResolver#initialize(ElementDeclInfo) initialize(ElementDeclInfo)}メソッドでコンテキスト情報を取得します。
 *   ElementDeclInfoはそのための入れ物です。
 * </p>
 *
 */
public interface ElementDeclInfo {

  /**
   * 追加するスキーマのネームスペースURIを返します。
   * @return ネームスペースURI
   */
  String getNamespace();

  /**
   * 接頭辞を返します。
   * @return 接頭辞
   */
  String getPrefix();

  /**
   * デフォルト言語を返します。
   * @return デフォルト言語
   */
  String getDefaultLanguage();

}
