/*
 * Shared validation for the two column editors of the catalog table. Each subclass validates only
 * its own column and passes null for the other value. validateValue then reads the missing value
 * from the same row of the table's CatalogTableModel and escapes it. It runs the duplicate check
 * and then the rewrite-prefix check against the catalog path, and any exception they throw goes to
 * the caller.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.editor.AbstractValidationTextCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

/**
 * カタログ管理テーブルのセル編集ベースクラス.
 */
public abstract class CatalogListEditCellEditorBase extends AbstractValidationTextCellEditor {
  /** serialVersionUID. */
  private static final long serialVersionUID = -6776476227499128466L;

  // リソースを登録
  static {
    // Registers the message bundles once, when the class loads.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /** カタログファイルパス. */
  private String m_catPath;

  /**
   * 編集中のcatalogパスをセットします。
   *
   * @param catPath
   *          編集中のcatalogパス。
   */
  public void setCatalogPath(String catPath) {
    // The list panel sets this in its own setCatalogPath; it stays null until then.
    m_catPath = catPath;
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.xwand.editor.AbstractValidationTextCellEditor#getTextValue(java.lang
   * .Object)
   */
  @Override
  protected String getTextValue(Object value) {
    // Cell values are expected to be Strings; any other type makes this cast throw
    // ClassCastException.
    return (String) value;
  }

  /**
   * 入力された値が妥当かを判断します。
   *
   * @param uriStartString
   *          編集ばの@uriStartString。編集対象でない場合は、nullとする。
   * @param rewritePrefix
   *          編集ばの@rewritePrefix。編集対象でない場合は、nullとする。
   */
  protected void validateValue(String uriStartString, String rewritePrefix) {
    // table and row are not declared here; the cast works only when the editor sits on a table
    // whose model is a CatalogTableModel.
    CatalogTableModel catModel = (CatalogTableModel) table.getModel();

    // A null value means the column is not being edited, so the stored value is used. For example,
    // editing column 0 of row 2 takes rewritePrefix from row 2. The model holds unescaped text, so
    // the stored value is escaped before checking.
    if (uriStartString == null) {
      // 編集対象以外の値を取得する
      uriStartString = URIUtils.getEscapedSystemId(catModel.getUriStartString(row));
    }
    if (rewritePrefix == null) {
      // 編集対象以外の値を取得する
      rewritePrefix = URIUtils.getEscapedSystemId(catModel.getRewritePrefix(row));
    }

    // uriStartString重複チェック
    TaxPackPluginUtils.validateUriStartString(uriStartString, catModel, row);
    // rewritePrefixチェック
    TaxPackPluginUtils.validateRewritePrefix(uriStartString, rewritePrefix, m_catPath);
  }
}
