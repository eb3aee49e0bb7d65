/*
 * Cell editor for the uriStartString column: it passes the edited text with null for
 * rewritePrefix, so the base class reads the row's stored prefix and checks it against the new
 * start string.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * カタログ管理画面テーブルのCOL1セルエディタ.
 */
public class CatalogListEditUriStartStringCellEditor extends CatalogListEditCellEditorBase {
  /** serialVersionUID. */
  private static final long serialVersionUID = -6277495877022316015L;

  // リソースを登録
  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.xwand.editor.AbstractValidationTextCellEditor#validateValue(java.lang.String)
   */
  @Override
  protected void validateValue(String uriStartString) {
    super.validateValue(uriStartString, null);
  }
}
