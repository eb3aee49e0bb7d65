/*
 * Cell editor for the rewritePrefix column: it passes the edited text with null for
 * uriStartString, so the base class takes uriStartString from the same row before running both
 * checks.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * カタログ管理テーブルのCOL2セルエディタ.
 */
public class CatalogListEditRewritePrefixCellEditor extends CatalogListEditCellEditorBase {
  /** serialVersionUID. */
  private static final long serialVersionUID = -8008948716218731296L;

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
  protected void validateValue(String rewritePrefix) {
    super.validateValue(null, rewritePrefix);
  }
}
