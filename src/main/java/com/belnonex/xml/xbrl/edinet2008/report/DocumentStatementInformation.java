/*
 * Describes one statement: its id, its label link role and an indexed list of column descriptions.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public interface DocumentStatementInformation {

  int getColumnInformationCount();

  DocumentColumnInformation getColumnInformation(int pos);

  String getLabelXLinkRole();

  /**
   * 財務諸表コードを取得します
   * @return 財務諸表コード
   */
  String getStatementId();
  
  
}
