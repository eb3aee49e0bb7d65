/*
 * Extended-link declaration with an editable title and role, where the ROLE constants give
 * statement role URIs. It creates arcs for a given arc-type code and creates locators; both of
 * those interfaces expose an owning declaration, and the declaration itself reports the
 * DocumentInformation that owns it.
 */
package com.belnonex.xml.xbrl.datamodel.common;

public interface XBRLXLinkDecl {

  String ROLE_BALANCE_SHEET = "http://www.xbrl.org/linkprops/extended/balanceSheet";
  String ROLE_INCOME_STATEMENT = "http://www.xbrl.org/linkprops/extended/incomeStatement";
  String ROLE_STATEMENT_OF_COMPREHENSIVE_INCOME = "http://www.xbrl.org/linkprops/extended/statementOfComprehensiveIncome";
  String ROLE_STATEMENT_OF_STOCKHOLDERS_EQUITY = "http://www.xbrl.org/linkprops/extended/statementOfStockholdersEquity";
  String ROLE_CASH_FLOWS = "http://www.xbrl.org/linkprops/extended/cashFlows";

  String getTitle();

  void setTitle(String title);

  String getRole();

  void setRole(String role);

  XBRLArc createArc(short arcType);

  XBRLLocator createLocator();

  DocumentInformation getOwnerDocumentInformation();

}
