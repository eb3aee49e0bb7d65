/*
 * Holds the totals for one calculation role: how many items were checked and how many had errors.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

/**
 * calculation結果の集計を表すクラス。
 * 計算対象element数、誤りとなったelement数、xlinkRole
 */
public class CalculationResultSummary {

  String xLinkRole;
  int errorItems; // エラーのあったitem数
  int totalItems; // 対象となったitem数

  public CalculationResultSummary(String xLinkRole, int totalItems, int errorItems) {
    this.xLinkRole = xLinkRole;
    this.totalItems = totalItems;
    this.errorItems = errorItems;
  }

  public void setErrorItems(int errorItems) {
    this.errorItems = errorItems;
  }

  public void setTotalItems(int totalItems) {
    this.totalItems = totalItems;
  }

  public int getErrorItems() {
    return errorItems;
  }

  public int getTotalItems() {
    return totalItems;
  }

  public String getXLinkRole() {
    return xLinkRole;
  }
}
