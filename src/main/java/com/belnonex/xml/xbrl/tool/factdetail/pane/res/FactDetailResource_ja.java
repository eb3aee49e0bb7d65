/*
 * Japanese bundle that ResourceBundle picks for Japanese locales. It maps the same six keys as the
 * default bundle, so any key removed here would resolve to the English text instead.
 */
package com.belnonex.xml.xbrl.tool.factdetail.pane.res;

import java.util.ListResourceBundle;

public class FactDetailResource_ja extends ListResourceBundle {
  static final Object[][] contents = {
    {FactDetailResourceKeys.labelDetails, "詳細情報"},
    {FactDetailResourceKeys.labelNoInformation, "表示する情報がありません"},
    {FactDetailResourceKeys.labelPanelsToBeDisplayed, "表示するパネル"},
    {FactDetailResourceKeys.labelAutoHideEmptyPanels, "空のパネルを自動的に隠す"},
    {FactDetailResourceKeys.menuDetailPaneVisibilitySetting, "詳細情報ペインの表示設定"},
    {FactDetailResourceKeys.errSelectOnePanel, "表示するパネルを最低1つ選択してください"},
  };

  protected Object[][] getContents() {
    return contents;
  }
}
