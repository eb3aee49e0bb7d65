/*
 * Exposes an instance together with its statement descriptions, which can be reached by position
 * or by statement id.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface DocumentInformation {

  public int getStatementInformationCount();
  public DocumentStatementInformation getStatementInformation(int pos);
  
  public DocumentStatementInformation getStatementInformation(String statementId);
  
  public Instance getInstance();
}
