/*
 * Builds a four-row form that collects the text, language, role and linkbase for a new label, and
 * reports through FormValidationPanel events whether the entries are acceptable. The text and
 * language boxes come from the AutoCompleteManager passed to the constructor and are registered
 * under the keys "label.text" and "label.lang", so updateComboBox and updateHistory can reload
 * them from it. The role and linkbase boxes hold only what callers add through the candidate and
 * setter methods. While a box is editable, the getters read its editor field, so text that has
 * been typed but not committed still counts. validateForms checks text, then language, then role,
 * and reports only the first failure.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * 選択された項目に対してLabelを追加する際、入力する情報を提供するためのGUI部品です。
 *
 */
public class LabelEditPanel extends FormValidationPanel {

  static {
    // リソースバンドルを登録する
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    // Both bundles are added once, when the class loads, so they are in place before the
    // constructor and validateForms look up their message keys.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  private JComboBox m_labelTextCmb;
  private JComboBox m_labelLangCmb;
  private JComboBox m_labelRoleCmb;
  private JComboBox m_labelLinkbaseCmb;

  /**
   * Besides updateHistory, updateComboBox also uses this manager to rebuild both boxes under the
   * keys used in the constructor.
   */
  private AutoCompleteManager
    compManager; // compManager needs to be saved when updating history.

  /**
   * Nothing in this class sets this flag to false, so validateForms runs its checks whenever the
   * panel is showing.
   */
  private boolean m_validating = true;

  /**
   * <p>
   * コンストラクタです。
   * </p>
   *
   * @param compManager AutoCompleteマネージャ
   */
  public LabelEditPanel(AutoCompleteManager compManager) {
    this.compManager = compManager;

    // ラベルの名称を作成する
    JLabel
      textLabel =
        new JLabel(
          new StringBuffer().append(
            MessageCreator.createMessage("taxeditor.pane.lleditortext")).append(
            " : ").toString());

    JLabel
      langLabel =
        new JLabel(
          new StringBuffer().append(
            MessageCreator.createMessage("taxeditor.pane.lleditorlang")).append(
            " : ").toString());

    JLabel
      roleLabel =
        new JLabel(
          new StringBuffer().append(
            MessageCreator.createMessage("taxeditor.pane.lleditorrole")).append(
            " : ").toString());

    JLabel
      linkbaseLabel =
        new JLabel(
          new StringBuffer().append(
            MessageCreator.createMessage("taxeditor.pane.lleditorlinkbase")).append(
            " : ").toString());

    // コンボボックスを作成する
    m_labelTextCmb = compManager.createJComboBox("label.text", "");
    // The box is editable, so any label text can be typed; the listed items act only as
    // suggestions.
    m_labelTextCmb.setEditable(true);
    m_labelTextCmb.setPreferredSize(new Dimension(300, 20));

    // The language box is seeded with LocaleUtils.LANGUAGE_CODES, and the default locale's
    // language code (for example "en") is passed as the third argument.
    m_labelLangCmb = compManager.createJComboBox("label.lang", LocaleUtils.LANGUAGE_CODES, Locale.getDefault().getLanguage());
    m_labelLangCmb.setEditable(true);
    m_labelLangCmb.setPreferredSize(new Dimension(50, 20));

    // AutoCompleteマネージャにコンボボックスを登録する
    compManager.register("label.text", m_labelTextCmb);
    compManager.register("label.lang", m_labelLangCmb);

    // The role box is not tied to the auto-complete history; its items come only from
    // addRoleCandidate and setRole.
    m_labelRoleCmb = new JComboBox();
    m_labelRoleCmb.setEditable(true);
    m_labelRoleCmb.setPreferredSize(new Dimension(300, 20));

    ItemSelectionComboBoxPanel
      roleSelectionPanel = new ItemSelectionComboBoxPanel(m_labelRoleCmb);

    m_labelLinkbaseCmb = new JComboBox();
    // The box is not editable, so only listed documents or a "" placeholder can be chosen; the
    // renderer shows the placeholder as an automatic-selection message.
    m_labelLinkbaseCmb.setRenderer(new LinkbaseComboBoxRenderer());
    m_labelLinkbaseCmb.setEditable(false);
    m_labelLinkbaseCmb.setPreferredSize(new Dimension(300, 20));

    ItemSelectionComboBoxPanel
      linkbaseSelectionPanel =
        new ItemSelectionComboBoxPanel(m_labelLinkbaseCmb);

    // ラベル表示部の大きさをそろえる
    SwingUtils.arrangePreferredSize(
      new JComponent[] { textLabel, langLabel, roleLabel, linkbaseLabel });

    // コンポーネントをレイアウトする
    setLayout(new GridLayout(4, 1));

    // Each row puts its caption WEST and its input CENTER, so the input takes the rest of the
    // row's width; the 4x1 grid gives all rows the same height.
    JPanel textRowPanel = new JPanel(new BorderLayout());
    textRowPanel.add(textLabel, BorderLayout.WEST);
    textRowPanel.add(m_labelTextCmb, BorderLayout.CENTER);
    add(textRowPanel);

    JPanel langRowPanel = new JPanel(new BorderLayout());
    langRowPanel.add(langLabel, BorderLayout.WEST);
    langRowPanel.add(m_labelLangCmb, BorderLayout.CENTER);
    add(langRowPanel);

    JPanel roleRowPanel = new JPanel(new BorderLayout());
    roleRowPanel.add(roleLabel, BorderLayout.WEST);
    roleRowPanel.add(roleSelectionPanel, BorderLayout.CENTER);
    add(roleRowPanel);

    JPanel linkbaseRowPanel = new JPanel(new BorderLayout());
    linkbaseRowPanel.add(linkbaseLabel, BorderLayout.WEST);
    linkbaseRowPanel.add(linkbaseSelectionPanel, BorderLayout.CENTER);
    add(linkbaseRowPanel);

    addFormComponent(this);
  }

  /**
   * A null role is stored as "", which getRole turns back into null, so callers can offer a "no
   * role" choice.
   */
  public void addRoleCandidate(String role) {
    if (role == null) {
      m_labelRoleCmb.addItem("");
    } else {
      m_labelRoleCmb.addItem(role);
    }
  }

  public void removeAllRoleCandidates() {
    m_labelRoleCmb.removeAllItems();
  }

  /**
   * <p>
   * コンボボックスを更新します。
   * </p>
   */
  public void updateComboBox() {
    // getLanguage is evaluated before initJComboBox runs, so the language currently entered is
    // passed back in as the fourth argument.
    compManager.initJComboBox(m_labelTextCmb, "label.text", "");
    compManager.initJComboBox(
      m_labelLangCmb,
      "label.lang",
      LocaleUtils.LANGUAGE_CODES,
      getLanguage());
  }

  /**
   * <p>
   * コンボボックスを履歴に登録し、表示を更新します。
   * </p>
   */
  public void updateHistory() {
    // Registering first hands the current boxes to the manager under the same keys before their
    // lists are rebuilt; the text box is then rebuilt without a default value.
    compManager.register("label.text", m_labelTextCmb);
    compManager.register("label.lang", m_labelLangCmb);
    compManager.initJComboBox(m_labelTextCmb, "label.text");
    compManager.initJComboBox(
      m_labelLangCmb,
      "label.lang",
      LocaleUtils.LANGUAGE_CODES,
      getLanguage());
  }

  /**
   * <p>
   * テキストを得ます。
   * </p>
   *
   * @return 設定されたテキスト
   */
  public String getText() {
    // The editor's text field holds what was typed even before it becomes the selected item, so it
    // is read first; otherwise the selected item is cast to String, giving null when nothing is
    // selected.
    Component component =
      (m_labelTextCmb.isEditable() && m_labelTextCmb.getEditor() != null
        ? m_labelTextCmb.getEditor().getEditorComponent()
        : null);
    String text;

    if (component instanceof JTextField) {
      text = ((JTextField) component).getText();
    } else {
      text = (String) m_labelTextCmb.getSelectedItem();
    }
    return text;
  }

  /**
   * <p>
   * 言語を得ます。
   * </p>
   *
   * @return 設定された言語
   */
  public String getLanguage() {
    // This follows the same editor-first path as getText; the box is editable from construction,
    // so the editor field is normally the one read.
    Component component =
      (m_labelLangCmb.isEditable() && m_labelLangCmb.getEditor() != null
        ? m_labelLangCmb.getEditor().getEditorComponent()
        : null);
    String text;

    if (component instanceof JTextField) {
      text = ((JTextField) component).getText();
    } else {
      text = (String) m_labelLangCmb.getSelectedItem();
    }
    return text;
  }

  /**
   * <p>
   * 言語を設定します。
   * </p>
   *
   * @param language 設定する言語
   */
  public void setLanguage(String language) {
    // With a null language, "" is selected without being added to the list; any other value is
    // appended if absent, so it also shows in the list.
    if (language == null) {
      m_labelLangCmb.setSelectedItem("");
    } else {
      if (!SwingUtils.contains(m_labelLangCmb, language)) {
        m_labelLangCmb.addItem(language);
      }
      m_labelLangCmb.setSelectedItem(language);
    }
  }

  /**
   * @return Returns the role.
   */
  public String getRole() {
    Component component =
      (m_labelRoleCmb.isEditable() && m_labelRoleCmb.getEditor() != null
        ? m_labelRoleCmb.getEditor().getEditorComponent()
        : null);
    String text;

    if (component instanceof JTextField) {
      text = ((JTextField) component).getText();
    } else {
      text = (String) m_labelRoleCmb.getSelectedItem();
    }

    // "" is turned into null, so an emptied field or the "" candidate both mean no role and
    // validateForms skips the URI check. The text is not trimmed, so " " is returned as it is and
    // then fails that check.
    if ((text != null) && (text.length() == 0))
      return null;
    else
      return text;
  }

  /**
   * @param role The role to set.
   */
  public void setRole(String role) {
    // Same rules as setLanguage: null selects "" without adding it, and any other role is appended
    // first if it is missing.
    if (role == null) {
      m_labelRoleCmb.setSelectedItem("");
    } else {
      if (!SwingUtils.contains(m_labelRoleCmb, role)) {
        m_labelRoleCmb.addItem(role);
      }
      m_labelRoleCmb.setSelectedItem(role);
    }
  }

  /**
   * Adds a linkbase candidate.
   *
   * @param document linkbase document to be added.
   * <code>null</code> is legal.
   */
  public void addLinkbaseCandidate(XBRLDocument document) {
    // A null document becomes a "" placeholder, which the renderer shows as automatic selection
    // and getSelectedLinkbase reports as null.
    if (document == null) {
      m_labelLinkbaseCmb.addItem("");
    } else {
      m_labelLinkbaseCmb.addItem(document);
    }
  }

  public void removeAllLinkbaseCandidates() {
    m_labelLinkbaseCmb.removeAllItems();
  }

  /**
   * Any selection that is not a document, whether the "" placeholder or nothing at all, gives
   * null.
   */
  public XBRLDocument getSelectedLinkbase() {
    Object item = m_labelLinkbaseCmb.getSelectedItem();
    if (item instanceof XBRLDocument) {
      return (XBRLDocument) item;
    } else {
      return null;
    }
  }

  /**
   * Because this box is not editable, JComboBox selects "" only if a null candidate was added
   * earlier; otherwise the call leaves the selection unchanged.
   */
  public void setSelectedLinkbase(XBRLDocument document) {
    if (document == null) {
      m_labelLinkbaseCmb.setSelectedItem("");
    } else {
      if (!SwingUtils.contains(m_labelLinkbaseCmb, document)) {
        m_labelLinkbaseCmb.addItem(document);
      }
      m_labelLinkbaseCmb.setSelectedItem(document);
    }
  }

  /**
   * A null document gives false without searching the box.
   */
  public boolean containsLinkbase(XBRLDocument document) {
    return (document != null
      && SwingUtils.contains(m_labelLinkbaseCmb, document));
  }

  /**
   * Returns roleCmb.
   */
  public JComboBox getLabelRoleCmb() {
    return m_labelRoleCmb;
  }

  /**
   * Text is trimmed before its check, but language is not, so "   " fails as text while " " passes
   * as a language. A null role passes, and a non-null role must be a valid URI.
   */
  public void validateForms() {
    if (m_validating && isShowing()) {
      String text = getText();
      String language = getLanguage();
      String role = getRole();

      if (text == null || text.trim().length() == 0) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("msg.inputText"),
            m_labelTextCmb));
      } else if (language == null || language.length() == 0) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("taxeditor.msg.inputLang"),
            m_labelLangCmb));
      } else if (role != null && !URIUtils.isValidURI(role)) {
        notifyValidationResult(
          new FormValidationEvent(
            this,
            0,
            MessageCreator.createMessage("msg.invalidURI"),
            m_labelRoleCmb));
      } else {
        notifyValidationResult(new FormValidationEvent(this));
      }
    } else {
      // When hidden, the panel sends the same plain event that is sent when every check passes.
      notifyValidationResult(new FormValidationEvent(this));
    }
  }

}
