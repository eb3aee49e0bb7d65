/*
 * Collects a query name and statement and checks them against rules the caller sets beforehand:
 * used and unavailable name sets, a regular expression, case folding and an optional fixed name.
 * validateForms trims the name, lowercases it when ignoreCase is on, and reports only the first
 * rule that fails, or calls notifyValid. With ignoreCase on, every comparison uses the lowercased
 * name, so the sets and the fixed name must be given in lowercase.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.query.res.QueryTableResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 名前とステートメントの入力パネルです。
 * 
 *
 */
public class NameAndStatementPanel extends FormValidationPanel {
  static {
    // Registers the query-table message bundle, loaded through QueryTablePane's class loader, so
    // the message keys used by the constructor and validateForms can be resolved.
    MessageCreator.addResourceBundle(QueryTableResourceKeys.RESOURCE_NAME,
        QueryTablePane.class.getClassLoader());
  }

  /**
   * A match with the entered name is reported as already used; null turns the check off.
   */
  private Set usedNames;
  private Set unavailableNames;

  private JTextField nameField = new JTextField();

  private JTextArea statementArea;

  /**
   * The whole folded name must match this through String.matches; null skips the check.
   */
  private String namePattern;

  private boolean ignoreCase;

  /**
   * When not null, the trimmed and folded name must equal this exactly, so the name is locked
   * while the statement can still be edited.
   */
  private String fixedName;


  /**
   * コンストラクタ。
   */
  public NameAndStatementPanel() {
    JPanel namePanel = new JPanel(new BorderLayout());
    namePanel.add(nameField);
    namePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
        .createMessage("queryTable.labelName")));

    // Line wrap plus the NEVER horizontal scroll policy keeps long statements inside the width, so
    // they scroll only vertically.
    statementArea = new JTextArea(4, 80);
    statementArea.setLineWrap(true);
    JScrollPane scrollPane = new JScrollPane(statementArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JPanel statementPanel = new JPanel(new BorderLayout());
    statementPanel.add(scrollPane);
    statementPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
        .createMessage("queryTable.labelQueryStatement")));

    setLayout(new BorderLayout());
    add(namePanel, BorderLayout.NORTH);
    add(statementPanel, BorderLayout.CENTER);

    addFormComponent(this);
  }

  /**
   * 入力済みの名前のSetを取得します。
   * 
   * @return 入力済みの名前のSet
   */
  public Set getUsedNames() {
    return usedNames;
  }

  /**
   * 入力済みの名前のSetを設定します。
   * 
   * @param usedNames 入力済みの名前のSet
   */
  public void setUsedNames(Set usedNames) {
    // Keeps a copy, so later changes to the caller's set do not affect validation; null is stored
    // as null and turns the check off.
    if (usedNames != null) {
      this.usedNames = new HashSet(usedNames);
    } else {
      this.usedNames = usedNames;
    }
  }

  /**
   * 利用不可の名前のSetを取得します。
   * 
   * @return 利用不可の名前のSet
   */
  public Set getUnavailableNames() {
    return unavailableNames;
  }

  /**
   * 利用不可の名前のSetを設定します。
   * 
   * @param unavailableNames 利用不可の名前のSet
   */
  public void setUnavailableNames(Set unavailableNames) {
    if (unavailableNames != null) {
      this.unavailableNames = new HashSet(unavailableNames);
    } else {
      this.unavailableNames = unavailableNames;
    }
  }

  /**
   * 名前の入力フィールドの値を取得します。
   * 
   * @return 名前の入力フィールドの値
   */
  public String getNameFieldValue() {
    // Trimmed but not folded, so the stored name keeps the user's casing even when validation
    // ignores case.
    return nameField.getText().trim();
  }

  /**
   * 命令文の入力フィールドの値を取得します。
   * 
   * @return 命令文の入力フィールドの値
   */
  public String getStatementFieldValue() {
    // Returned untrimmed; only the blank check in validateForms trims the statement.
    return statementArea.getText();
  }

  /**
   * 名前の入力フィールドに値を設定します。
   * 
   * @param value
   */
  public void setNameFieldValue(String value) {
    nameField.setText(value);
  }

  /**
   * 命令文の入力フィールドに値を設定します。
   * 
   * @param value
   */
  public void setStatementFieldValue(String value) {
    statementArea.setText(value);
  }

  /**
   * 入力做される名前の書式を正規表現で取得します。
   * 
   * @return 正規表現
   */
  public String getNamePattern() {
    return namePattern;
  }

  /**
   * 入力做される名前の書式を正規表現で指定します。
   * 
   * @param namePattern 正規表現
   */
  public void setNamePattern(String namePattern) {
    this.namePattern = namePattern;
  }

  /**
   * 大小文字の識別の有無を取得します。
   * 
   * @return <code>true</code>の場合には、大小文字の識別を行いません。
   */
  public boolean isIgnoreCase() {
    return ignoreCase;
  }

  /**
   * 大小文字の識別の有無を設定します。
   * 
   * @param ignoreCase <code>true</code>の場合には、大小文字の識別を行いません。
   */
  public void setIgnoreCase(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  /**
   * 変更不可とする名前を取得します。
   * 
   * @return 変更不可とする名前。特に指定していない場合には<code>null</code>を返します。
   */
  public String getFixedName() {
    return fixedName;
  }

  /**
   * 変更不可とする名前を指定します。
   * 
   * @param fixedName 変更不可とする名前。指定しない場合には<code>null</code>を指定します。
   */
  public void setFixedName(String fixedName) {
    this.fixedName = fixedName;
  }

  /**
   * {@inheritDoc}
   */
  public void validateForms() {
    String name = nameField.getText().trim();
    // Folding happens before every comparison below, including the pattern match, so the pattern
    // must accept lowercase text when ignoreCase is set.
    if (ignoreCase) {
      name = name.toLowerCase();
    }

    // The order decides which error is shown. For example, with ignoreCase on and usedNames
    // {"sales"}, the input " Sales " becomes "sales" and reports errUsedName before the pattern is
    // tested.
    if (name.length() == 0) {
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errInputName"), nameField));
    } else if (usedNames != null && usedNames.contains(name)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errUsedName"), nameField));
    } else if (unavailableNames != null && unavailableNames.contains(name)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errInvalidName"), nameField));
    } else if (fixedName != null && !fixedName.equals(name)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errNotAllowedToChangeViewName"), nameField));
    } else if (namePattern != null && !name.matches(namePattern)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errInvalidName"), nameField));
    } else if (statementArea.getText().trim().length() == 0) {
      // Only blank text is rejected; the statement is not parsed here, and this error points at
      // the statement area rather than the name field.
      notifyValidationResult(new FormValidationEvent(this, 0,
          MessageCreator.createMessage("queryTable.errInputStatement"), statementArea));
    } else {
      notifyValid();
    }
  }
}
