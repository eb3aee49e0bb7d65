/*
 * Text field editor for numbers. Empty text stays forbidden, and a numeric check runs before the
 * inherited emptiness check.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JTextField;

/**
 *
 * 数値をテキストフィールドで入力するための単式を編集するコンポーネントです。
 */
public class NumberFieldExpressionEditComponent extends TextFieldExpressionEditComponent {
  // ◆コンストラクタ
  /** コンストラクタ */
  public NumberFieldExpressionEditComponent() {
    super(false);
    getTextField().setHorizontalAlignment(JTextField.RIGHT);
  }


  // ◆Formsのオーバライド
  public void validateForms() {
    String text = getTextField().getText();
    // Empty text skips the numeric check, and the base check reports it as empty. Whitespace-only
    // text such as two spaces fails parsing here and is reported as an invalid value instead.
    if (text != null && text.length() > 0) {
      // 値チェック
      try {
        Double.parseDouble(text);
        // Double.parseDouble accepts Java type suffixes, as in 1.5d or 2F. This rejects any text
        // that ends in f or d after trimming and lowercasing.
        if (text.trim().toLowerCase().matches(".*[fd]")) {
          // 末尾に型接尾辞(f/d)が付いている場合は数値として認めない
          throw new NumberFormatException();
        }
      }
      catch (NumberFormatException e) {
        notifyValidationResult(new FormValidationEvent(this, 0,
            MessageCreator.createMessage("formulaEditor.errInvalidValue"), getTextField()));
        return;
      }
    }
    super.validateForms();
  }
}
