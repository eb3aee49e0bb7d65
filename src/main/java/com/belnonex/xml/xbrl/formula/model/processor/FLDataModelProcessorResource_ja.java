/*
 * Japanese message table, chosen by ResourceBundle when the default locale's language is Japanese;
 * it holds the same seven keys as the base bundle.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import java.util.ListResourceBundle;

/**
 * 
 * FLDataModelProcessorResource_ja
 */
public final class FLDataModelProcessorResource_ja extends ListResourceBundle {
  /**
   * A key missing here would fall back to the English base bundle, which is its parent in the
   * ResourceBundle lookup chain.
   */
  static final Object[][] contents = {
        { "0", "内部エラーです。" },
        { "1001", "FormulaLinkのデータモデルの作成中に警告が検出されました。" },
        { "1002", "FormulaLinkのデータモデルの保存中に警告が検出されました。" },
        { "2001", "FormulaLinkのデータモデルの作成中にエラーが検出されました。" },
        { "2002", "FormulaLinkのデータモデルの保存中にエラーが検出されました。" },
        { "4001", "FormulaLinkのデータモデルの作成中に致命的エラーが検出されました。" },
        { "4002", "FormulaLinkのデータモデルの保存中に致命的エラーが検出されました。" },
  };

  /*!
   *    Gets contents.
   *
   *    @return         contents
   */
  public Object[][] getContents() {
    return contents;
  }
}
