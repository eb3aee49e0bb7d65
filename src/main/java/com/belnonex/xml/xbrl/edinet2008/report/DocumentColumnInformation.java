/*
 * Describes one document column: the context ids it reads values from and the link roles it uses.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public interface DocumentColumnInformation {
  String getBeginningContextId();

  String getDurationContextId();

  String getEndingContextId();

  String getPresentationXLinkRole();

  String getCalculationXLinkRole();

  String getCalculationXLinkRole2();
}
