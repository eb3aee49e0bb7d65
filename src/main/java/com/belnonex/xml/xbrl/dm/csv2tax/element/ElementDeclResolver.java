package com.belnonex.xml.xbrl.dm.csv2tax.element;

/**
 * スキーマにエレメント宣言を追加する処理を担うクラスです。
 * <p>CSVの各行からエレメント宣言の属性値を生成し、ラベルの生成も担います。
 * </p>
 *
 */
public interface ElementDeclResolver {

  /**
   * {@link ElementDeclInfo ElementDeclInfo}を渡して、処理を初期化します。
   * @param info コンテキスト情報を保持するオブジェクト
   */
  void initialize(ElementDeclInfo info);


  /**
   * 処理を終了します。
   */
  void dispose();

  /**
   * CSVの各行からname属性の値を生成します。
   * @param row 要素文字列の配列
   * @return name属性の値
   */
  String resolveName(String[] row);


  /**
   * CSVの各行からID属性の値を生成します。
   * @param row 要素文字列の配列
   * @return id属性の値
   */
  String resolveId(String[] row);


  /**
   * CSVの各行からtype要素のネームスペースURIを生成します。
   * @param row 要素文字列の配列
   * @return ネームスペースURI
   */
  String resolveTypeNamespaceURI(String[] row);

  /**
   * CSVの各行からtype要素のローカル名を生成します。
   * @param row 要素文字列の配列
   * @return ローカル名
   */
  String resolveTypeLocalName(String[] row);

  /**
   * CSVの各行からperiodType属性の値を生成します。
   * @param row 要素文字列の配列
   * @return periodType属性の値
   */
  String resolvePeriodType(String[] row);

  /**
   * CSVの各行からbalance属性の値を生成します。
   * @param row 要素文字列の配列
   * @return balance属性の値
   */
  String resolveBalance(String[] row);

  /**
   * CSVの各行からnillable属性の値を生成します。
   * @param row 要素文字列の配列
   * @return true:nillable属性の値は"true"です、false:nillable属性の値は"false"です
   */
  boolean resolveNillable(String[] row);

  /**
   * CSVの各行からラベル情報列を生成します。
   * @param row 要素文字列の配列
   * @return ラベル情報([ラベルの文字列表現, ラベル文字列のxml:lang属性値, ラベルのxlink:role属性値])
   */
  LabelInfo[] resolveLabels(String[] row);

}
