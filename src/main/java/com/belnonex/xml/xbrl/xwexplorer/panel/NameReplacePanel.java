/*
 * A form panel with two single-field name editors, a search name above a replacement name, in a
 * two-row grid, validated together as one form. validateForms requires a non-blank search name and
 * then, in system-ID mode, rejects either name that contains a backslash, slash or colon. Each
 * call sends exactly one FormValidationEvent: the first failure with the text field to focus, or a
 * plain success event. The inner SimpleNamePanel has an empty validateForms, so only the outer
 * panel reports results.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * NameReplacePanel.java
 *
 * 名前置換パネルクラス
 */
public class NameReplacePanel
    extends FormValidationPanel {
  private static final long serialVersionUID = -3413064211798195786L;

  private NamePanelBase m_fromPanel;
  private NamePanelBase m_toPanel;

  /**
   * When true, validateForms rejects names containing backslash, slash or colon; only the
   * constructor sets it.
   */
  private boolean m_isSysId;

  /*** リソースバンドルの初期化 */
  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /***
   * 名前置換パネルを構築する。
   */
  public NameReplacePanel() {
    // The default is a 40-column input with system-ID mode on.
    this(40, true);
  }

  /***
   * 名前置換パネルを構築する。
   *
   * @param length 入力領域長さ
   * @param isSysId IDモードの判定
   */
  public NameReplacePanel(int length, boolean isSysId) {
    m_fromPanel = new SimpleNamePanel(length);
    m_toPanel = new SimpleNamePanel(length);
    m_isSysId = isSysId;

    m_fromPanel.setBorder(BorderFactory.createTitledBorder("検索"));
    m_toPanel.setBorder(BorderFactory.createTitledBorder("次で置換"));
    setLayout(new GridLayout(2, 1));
    add(m_fromPanel);
    add(m_toPanel);
    // Only the outer panel is passed to addFormComponent; the two inner name panels are not.
    addFormComponent(this);
  }

  /***
   * 検索名を設定する。
   *
   * @param fromName 検索名
   */
  public void setFromNameString(String fromName) {
    m_fromPanel.setNameString(fromName);
  }

  /***
   * 検索名を返却する。
   *
   * @return 検索名の現在値
   */
  public String getFromNameString() {
    return m_fromPanel.getNameString();
  }

  /***
   * 置換名を設定する。
   *
   * @param toName 置換名
   */
  public void setToNameString(String toName) {
    m_toPanel.setNameString(toName);
  }

  /***
   * 置換名を返却する。
   *
   * @return 置換名の現在値
   */
  public String getToNameString() {
    return m_toPanel.getNameString();
  }

  /***
   * 検索名のテキストコンポーネントを返却する。
   *
   * @return 検索名のテキストフィールド
   */
  public JTextField getFromTextField() {
    return m_fromPanel.getTextField();
  }

  /***
   * 置換名のテキストコンポーネントを返却する。
   *
   * @return 置換名のテキストフィールド
   */
  public JTextField getToTextField() {
    return m_toPanel.getTextField();
  }

  /**
   * Checks run in a fixed order and stop at the first failure. For example, with system-ID mode
   * on, a search name "a/b" yields msg.invalidSysId on the search field, and the replacement name
   * is never examined.
   */
  public void validateForms() {
    String fromName = getFromNameString();
    String toName = getToNameString();

    // 検索名必須チェック
    if (fromName == null || fromName.trim().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.inputText"),
                                                     getFromTextField()));
      return;
    }

    // システムIDに使えない文字のチェック
    if (m_isSysId && contains(fromName, "\\/:")) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.invalidSysId"),
                                                     getFromTextField()));
      return;
    }
    // The replacement name is optional: null or blank passes, and only a non-null value is scanned
    // for forbidden characters.
    if (m_isSysId && toName != null && contains(toName, "\\/:")) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.invalidSysId"),
                                                     getToTextField()));
      return;
    }

    // The success event carries no message and no field to focus.
    notifyValidationResult(new FormValidationEvent(this));
  }

  /**
   * Tests each character of cs in turn with indexOf and returns true at the first one found in
   * value. For example, value "C:x" with cs "\\/:" matches the colon. An empty cs gives false.
   * value must be non-null.
   */
  private boolean contains(String value, String cs) {
    int n = cs.length();
    for (int i = 0; i < n; ++i) {
      if (value.indexOf(cs.charAt(i)) >= 0) {
        return true;
      }
    }
    return false;
  }

  //========================================================================
  // SimpleNamePanel class
  //========================================================================

  /***
   * 名前パネルクラス（単純モード）
   *
   */
  private static class SimpleNamePanel
      extends NamePanelBase {
    private static final long serialVersionUID = 8980130068783122624L;

    /***
     * 名前パネルを構築する。
     *
     * @param length 入力域の長さ
     */
    public SimpleNamePanel(int length) {
      super(length);
    }

    /**
     * Left empty so the inner panels never report validation results of their own.
     */
    public void validateForms() {
    }
  }
}
