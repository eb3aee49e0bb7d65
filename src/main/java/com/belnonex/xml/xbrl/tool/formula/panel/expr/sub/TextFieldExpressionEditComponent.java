/*
 * Single-line text editor for one part of an expression. The typed text is returned unchanged as
 * both the XPath part and the assertion message part, and validation checks for empty input only
 * when emptyAllowed is false. Subclasses reach the field through getTextField to change its
 * alignment, size or content.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.FlowLayout;

import javax.swing.JTextField;

/**
 *
 * テキストフィールドで入力する単式を編集するコンポーネントです。
 */
public class TextFieldExpressionEditComponent extends FormValidationPanel implements ExpressionEditComponent {
  // ◆フィールド
  /** テキストフィールド */
  private JTextField textField;

  /** 空の許可 */
  private boolean emptyAllowed;


  // ◆コンストラクタ
  /** コンストラクタ */
  public TextFieldExpressionEditComponent() {
    // The no-argument form allows empty text.
    this(true);
  }

  /**
   * コンストラクタ
   *
   * @param emptyAllowed true:空文字列許可 false:空文字列禁止
   */
  public TextFieldExpressionEditComponent(boolean emptyAllowed) {
    super();
    this.emptyAllowed = emptyAllowed;
    setLayout(new FlowLayout());

    // テキストフィールド生成
    textField = new JTextField();
    add(textField);

    // リスト追加
    addFormComponent(textField);
  }


  // ◆publicメソッド
  /**
   * テキストフィールドを返します。
   *
   * @return テキストフィールド
   */
  public JTextField getTextField() {
    return textField;
  }


  // ◆Implements ExpressionEditComponent
  /**
   * {@inheritDoc}
   * このメソッドは自身(this)を返します。
   */
  public FormValidationPanel getEditComponent() {
    return this;
  }

  public String getExpression() {
    return textField.getText();
  }

  public String getAssertionMessage(String arcrole, String lang) {
    // The raw text also goes into messages, so a field holding 100 contributes 100 to a sentence.
    return getExpression();
  }


  // ◆public・バリデーション
  public void validateForms() {
    // テキストフィールドに値が存在するかチェック
    if (!emptyAllowed && getTextField().getText().trim().length() == 0) {
      // Because of the trim, whitespace-only text counts as empty. When empty text is allowed,
      // every value is reported valid.
      notifyValidationResult(new FormValidationEvent(this, 0,
        MessageCreator.createMessage("formulaEditor.errEmptyExpression"), textField));
      return;
    }
    notifyValid();
  }
}
