/*
 * Japanese counterpart of the default message table, which ResourceBundle.getBundle selects when
 * the default locale's language is Japanese.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import java.util.ListResourceBundle;

/**
 * This class represents a resource bundle for messages.
 */
public final class FLDataModelProcessorResource_ja
  extends ListResourceBundle {

  /**
   * Keys mirror the base table one for one; a key missing here would be resolved from the base
   * bundle instead.
   */
  static final Object[][] contents = {
    { "0", "内部エラーです。"
    },
    { "1001", "FormulaLinkのデータモデルの作成中に警告が検出されました。"
    },
    { "1002", "FormulaLinkのデータモデルの保存中に警告が検出されました。"
    },
    { "2001", "FormulaLinkのデータモデルの作成中にエラーが検出されました。"
    },
    { "2002", "FormulaLinkのデータモデルの保存中にエラーが検出されました。"
    },
    { "4001", "FormulaLinkのデータモデルの作成中に致命的エラーが検出されました。"
    },
    { "4002", "FormulaLinkのデータモデルの保存中に致命的エラーが検出されました。"
    },
  };

  @Override
  public Object[][] getContents() {
    return contents;
  }

}
