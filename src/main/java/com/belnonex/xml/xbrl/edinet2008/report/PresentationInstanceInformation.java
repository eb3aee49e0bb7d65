package com.belnonex.xml.xbrl.edinet2008.report;

/**
 * Presentation settings for one instance file, keyed by its filename. Statements can be fetched by
 * position or by statement id.
 */
public interface PresentationInstanceInformation {

  /**
   * インスタンスファイルのファイル名を取得します
   * @return インスタンスファイルのファイル名
   */
  String getInstanceFilename();

  /**
   * 表示財務諸表情報の件数を取得します
   * @return 表示財務諸表情報の件数
   */
  int getStatementInformationCount();

  /**
   * 対象となる表示財務諸表情報を取得します
   * @param pos 取得する情報の位置
   * @return pos 番目の表示財務諸表情報
   */
  PresentationStatementInformation getStatementInformation(int pos);

  /**
   * 対象となる表示財務諸表情報を取得します
   * @param statementId 財務諸表コード
   * @return statementId に一致する表示財務諸表情報。
   */
  PresentationStatementInformation getStatementInformation(String statementId);
}
