/*
 * Lets the user edit one rewrite mapping: @uriStartString goes in a text field, and @rewritePrefix
 * is picked with a file panel that selects directories. Incoming values are unescaped by the
 * setters before they are shown, and the getters return the shown, unescaped text. validateForms
 * escapes both values again and runs two checks from TaxPackPluginUtils in order: a duplicate
 * check against the table model and row, then a prefix check against the catalog path. It reports
 * the first failure, or success, as a FormValidationEvent. The table model, row and catalog path
 * must be set before validation.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * catalogの編集パネル.
 */
public class CatalogEditPanel extends FormValidationPanel {
  /** serialVersionUID. */
  private static final long serialVersionUID = 320099055048673605L;

  /** @uriStartStringコンポーネント. */
  private JTextField m_uriStartStringTf = new JTextField();

  /** @rewritePrefixコンポーネント. */
  private FileSelectionPanel m_rewritePrefixPanel = new FileSelectionPanel();

  /** テーブルモデル. */
  private CatalogTableModel m_tableModel;

  /** テーブルの行. */
  private int m_row = -1;

  /** コンポーネントのリスト. */
  private List<Component> m_componentList = new ArrayList<Component>();
  /** catalog file path. */
  private String m_catPath;

  /**
   * コンストラクタ.
   */
  public CatalogEditPanel() {
    try {
      // Any exception from building the layout is printed and not rethrown, so construction always
      // completes, even with a partly built panel.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 画面の初期化を行います。
   *
   * @exception Exception
   *              想定外のエラー時
   */
  void jbInit() throws Exception {
    // One grid row per attribute; GridLayout gives both rows the same height.
    setLayout(new GridLayout(2, 1));
    JLabel uriStartStringLb = new JLabel("@uriStartString: ");
    JLabel rewritePrefixLb = new JLabel("@rewritePrefix: ");

    m_uriStartStringTf.setColumns(50);
    SwingUtils.arrangePreferredSize(new JComponent[] { uriStartStringLb, rewritePrefixLb });

    JPanel panel1 = new JPanel(new BorderLayout());
    JPanel panel2 = new JPanel(new BorderLayout());
    // The FlowLayout wrapper keeps the text field at its 50-column preferred width instead of
    // letting the BorderLayout center stretch it.
    JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel3.add(m_uriStartStringTf);

    panel1.add(uriStartStringLb, BorderLayout.WEST);
    panel1.add(panel3, BorderLayout.CENTER);

    panel2.add(rewritePrefixLb, BorderLayout.WEST);
    panel2.add(m_rewritePrefixPanel, BorderLayout.CENTER);

    add(panel1);
    add(panel2);

    // @rewritePrefixはディレクトリを選択できるようにする
    JFileChooser chooser = m_rewritePrefixPanel.getFileChooser();
    // The prefix is chosen as a directory, so the chooser is limited to directories.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // Starts with both inputs cleared.
    init();

    // Formコンポーネントとして追加する
    addFormComponent(this);

    // 編集可能フラグセットコンポーネントリスト
    m_componentList.add(m_uriStartStringTf);
    // setEditable walks this list, so any new input component must be added here to follow
    // setEnabled and setEditable.
    m_componentList.add(m_rewritePrefixPanel);
  }

  /**
   * 画面の状態を初期化します。
   */
  public void init() {
    // The list panel calls this before each add or edit dialog, so values from an earlier dialog
    // do not carry over.
    m_uriStartStringTf.setText(null);
    m_rewritePrefixPanel.setFileString(null);
  }

  /**
   * 編集中のcatalogパスをセットします。
   *
   * @param catPath
   *          編集中のcatalogパス。
   */
  public void setCatalogPath(String catPath) {
    // Base path handed to validateRewritePrefix in validateForms; it stays null until set.
    m_catPath = catPath;
  }

  /**
   * @uriStartStringの値を返します。
   *
   * @return @uriStartStringの値文字列
   */
  public String getUriStartString() {
    // Returns the displayed, unescaped text; validateForms escapes it before checking.
    return m_uriStartStringTf.getText();
  }

  /**
   * @uriStartStringの値をセットします。
   *
   * @param uriStartStringの値文字列
   */
  public void seUriStartString(String uriStartString) {
    // Callers pass the escaped system-id form, and it is unescaped here so the user edits readable
    // text.
    String decodedSystemId = URIUtils.getUnescapedSystemId(uriStartString);
    m_uriStartStringTf.setText(decodedSystemId);
  }

  /**
   * @rewritePrefixの値を返します。
   *
   * @return @rewritePrefixの値
   */
  public String getRewritePrefix() {
    // Like getUriStartString, this returns the unescaped text shown in the file field.
    return m_rewritePrefixPanel.getFileString();
  }

  /**
   * @rewritePrefixの値をセットします。
   *
   * @param rewritePrefix
   *          @rewritePrefixの値
   */
  public void setRewritePrefix(String rewritePrefix) {
    // Unescaped for display, the same way seUriStartString treats its value.
    String decodedSystemId = URIUtils.getUnescapedSystemId(rewritePrefix);
    m_rewritePrefixPanel.setFileString(decodedSystemId);
  }

  /**
   * @uriStartStringコンポーネントの編集状態をセットします。
   *
   * @param enabled
   *          true:編集可能、false:編集不可能
   */
  public void setUriStartStringEnabled(boolean enabled) {
    SwingUtils.setEditable(m_uriStartStringTf, enabled);
  }

  /**
   * @rewritePrefixコンポーネントの編集状態をセットします。
   *
   * @param enabled
   *          true:編集可能、false:編集不可能
   */
  public void setRewritePrefixd(boolean enabled) {
    SwingUtils.setEditable(m_rewritePrefixPanel, enabled);
  }

  /**
   * テーブルモデルをセットします。
   *
   * @param tableModel
   *          テーブルモデル
   */
  public void setTableModel(CatalogTableModel tableModel) {
    // Passed to the duplicate check in validateForms, so it must be set before the dialog
    // validates.
    m_tableModel = tableModel;
  }

  /**
   * 編集対象のテーブルの行をセットします。
   */
  public void setTableRow(int row) {
    // Passed with the model to the duplicate check; the list panel sets -1 when adding and the
    // selected row when editing.
    m_row = row;
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
   */
  @Override
  public void validateForms() {
    // The fields hold unescaped text, so both values are escaped again so the checks see the same
    // form the catalog stores.
    String uriStartString = URIUtils.getEscapedSystemId(getUriStartString());
    String rewritePrefix = URIUtils.getEscapedSystemId(getRewritePrefix());

    // Each check that throws reports its message together with the component that caused it and
    // then returns, so at most one failure is reported per call.
    try {
      // @uriStartString重複チェック
      TaxPackPluginUtils.validateUriStartString(uriStartString, m_tableModel, m_row);
    } catch (Exception e) {
      notifyValidationResult(new FormValidationEvent(this,
          0, e.getMessage(), m_uriStartStringTf));
      return;
    }

    // Runs only after the uriStartString check has passed, because this check also takes the
    // uriStartString as input.
    try {
      // @rewritePrefixチェック
      TaxPackPluginUtils.validateRewritePrefix(uriStartString, rewritePrefix, m_catPath);
    } catch (Exception e) {
      notifyValidationResult(new FormValidationEvent(this,
          0, e.getMessage(), m_rewritePrefixPanel.getFileField()));
      return;
    }

    // Reached only when both checks pass; an event carrying only the source reports success.
    notifyValidationResult(new FormValidationEvent(this));
  }

  /*
   * (非 Javadoc)
   *
   * @see java.awt.Component#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enabled) {
    // Overridden so that disabling the panel also makes both inputs non-editable.
    super.setEnabled(enabled);
    setEditable(enabled);
  }

  /**
   * Catalog関連コンポーネントの編集フラグをセットします。
   *
   * @param flag
   *          true:可能、false:不可
   */
  public void setEditable(boolean flag) {
    // Applies the flag to each component collected in jbInit.
    for (int i = 0; i < m_componentList.size(); i++) {
      SwingUtils.setEditable(m_componentList.get(i), flag);
    }
  }
}
