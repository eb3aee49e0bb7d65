package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

/**
 *
 * XPath式の編集に使用するGUI部品のインターフェースです。
 */
public interface ExpressionEditComponent {
  // ◆publicフィールド
  public static final String ELEMENT_LABEL_PLACEHOLDER = "%label%";


  // ◆publicメソッド
  /**
   * GUI部品を返します。
   *
   * @return GUI部品
   */
  public FormValidationPanel getEditComponent();

  /**
   * 式をXPathで返します。
   * <ul>
   *   <li>このメソッドは必ず非null文字列を返します。
   * </ul>
   *
   * @return 式
   */
  public String getExpression();

  /**
   * アサーションメッセージを返します。
   * <ul>
   *   <li>このメソッドはnullを返す可能性があります。</li>
   *   <li>このメソッドが返すアサーションメッセージには、{@link #ELEMENT_LABEL_PLACEHOLDER}が含まれる可能性があります。</li>
   * </ul>
   *
   * @param arcrole Arcrole
   * @param lang 言語
   * @return アサーションメッセージ、不成立の場合null
   */
  public String getAssertionMessage(String arcrole, String lang);
}
