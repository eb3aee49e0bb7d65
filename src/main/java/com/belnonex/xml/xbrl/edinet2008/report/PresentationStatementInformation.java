package com.belnonex.xml.xbrl.edinet2008.report;

/**
 * Presentation settings for one statement: columns, decimal scale, output filename, header values,
 * language and split limits.
 */
public interface PresentationStatementInformation {

  /**
   * 列数を返します
   * @return 列数
   */
  int getColumnInformationCount();

  /**
   * 対象となる列情報を返します
   * @param pos 取得する列情報の位置
   * @return pos番目の列情報
   */
  PresentationColumnInformation getColumnInformation(int pos);

  /**
   * 小数点以下の数値を表示する桁数(小数点以下の桁数)を取得します
   * @return 小数点以下の数値を表示する桁数(小数点以下の桁数)
   */
  String getDecimalScale();

  /**
   * 対象とする表示財務諸表の実体が存在するファイル名を取得します。
   * @return ファイル名
   */
  String getFilename();

  /**
   * 列のヘッダ情報を抽出するための情報のリストを取得します。
   * @return 列のヘッダ情報を抽出するための情報のリスト。
   */
  String[] getHeaderValues();

  /**
   * インスタンスの言語を取得します
   * @return 言語
   */
  String getLanguage();

  /**
   * Split settings: a depth plus a minimum and a maximum size.
   */
  int getSplitDepth();

  int getSplitMaxSize();

  int getSplitMinSize();

  /**
   * 財務諸表コードを取得します
   * @return 財務諸表コード
   */
  String getStatementId();
}
