/*
 * Edits one comparison made of a value or absolute value, a comparison operator and the compared
 * text, and produces both its XPath and its assertion sentence. The constructor builds three
 * children in order: a choice between $v1 and abs($v1), an operator defaulting to >, and a
 * required text field starting at 0. It then hands them to the flow layout. setVariableName
 * rewrites the two candidate expressions. getAssertionMessage joins the choice's subject with the
 * predicate from getAssertionMessageWithoutSubject, which the composite also calls directly when
 * it drops a repeated subject.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * $var[value][comparison-operator][compared-value]の形式を編集するのに使用します。
 */
public class ValueCheckSingleExpressionEditComponent extends FlowSequenceExpressionEditComponent {
  // ◆staticフィールド
  public static final String VARIABLE_NAME = "v1";

  static {
    // The formula editor resource bundle is registered once, at class load, before any instance
    // reads its formulaEditor labels.
    MessageCreator.addResourceBundle(
        FormulaEditorResourceKeys.RESOURCE_NAME,
        ValueCheckSingleExpressionEditComponent.class.getClassLoader());
  }


  // ◆privateフィールド
  /** 変数名 */
  private String variableName;

  /** 値の候補 */
  private DefaultExpressionCandidate value;

  /** 絶対値の候補 */
  private DefaultExpressionCandidate absValue;

  /**
   * These fields let the message methods reach the three children. They are assigned only after
   * setExpressionComponents returns, at the end of the constructor.
   */
  private ChoiceExpressionEditComponent choiceComp;
  private ComparisonOperatorExpressionEditComponent opComp;
  private TextFieldExpressionEditComponent valueComp;


  // ◆コンストラクタ
  /** コンストラクタ */
  public ValueCheckSingleExpressionEditComponent() {
    super();
    variableName = VARIABLE_NAME;

    // ChoiceExpressionEditComponent
    ChoiceExpressionEditComponent choiceComp = new ChoiceExpressionEditComponent();
    // ValueExpressionCandidate
    value =
        new ValueExpressionCandidate(
            MessageCreator.createMessage("formulaEditor.labelValue"),
            "$" + variableName);
    // AbsoluteValueExpressionCandidate
    absValue =
        new AbsoluteValueExpressionCandidate(
            MessageCreator.createMessage("formulaEditor.labelAbsoluteValue"),
            "abs($" + variableName + ")");
    // The candidate order sets the choice order: plain value first, absolute value second.
    choiceComp.setExpressionCandidates(new ExpressionCandidate[]{ value, absValue });

    // ComparisonEditComponent
    ComparisonOperatorExpressionEditComponent opComp = new ComparisonOperatorExpressionEditComponent();
    opComp.setSelectedExpressionCandidate(">");

    // ValueEditComponent
    TextFieldExpressionEditComponent valueComp = new TextFieldExpressionEditComponent(false);
    valueComp.getTextField().setColumns(10);
    // Starting at 0 keeps the required field non-empty, so a new check passes validation.
    valueComp.getTextField().setText("0");

    // Add
    setExpressionComponents(
        new ExpressionEditComponent[]{ choiceComp, opComp, valueComp });

    this.choiceComp = choiceComp;
    this.opComp = opComp;
    this.valueComp = valueComp;
  }


  // ◆privateクラス
  /** 値ExpressionCandidate */
  private class ValueExpressionCandidate extends DefaultExpressionCandidate {
    public ValueExpressionCandidate(String label, String expression) {
      super(label, expression);
    }

    public String getAssertionMessage(String arcrole, String lang) {
      // リソースバンドル取得
      ResourceBundle resources = FormulaEditorResourceKeys.getBundle(lang);
      // The element label is not known here, so the %label% placeholder becomes the pattern's
      // first argument and is substituted later. arcrole is ignored.
      return MessageFormat.format(
          resources.getString("formulaEditor.mesValueOf"),
          new String[]{ ELEMENT_LABEL_PLACEHOLDER });
    }
  }

  /** 数値の絶対値ExpressionCandidate */
  private class AbsoluteValueExpressionCandidate extends DefaultExpressionCandidate {
    public AbsoluteValueExpressionCandidate(String label, String expression) {
      super(label, expression);
    }

    public String getAssertionMessage(String arcrole, String lang) {
      ResourceBundle resources = FormulaEditorResourceKeys.getBundle(lang);
      // Same as the plain value candidate, but with the absolute-value pattern.
      return MessageFormat.format(
          resources.getString("formulaEditor.mesAbsoluteValueOf"),
          new String[]{ ELEMENT_LABEL_PLACEHOLDER });
    }
  }

  
  // ◆variableName
  public String getVariableName() {
    return variableName;
  }

  public void setVariableName(String variableName) {
    this.variableName = variableName;
    updateExpression();
  }

  protected void updateExpression() {
    // 候補の式を設定する（変数名更新の場合に使用）
    value.setExpression("$" + variableName);
    // Only the candidates' expression text changes; their labels stay as created.
    absValue.setExpression("abs($" + variableName + ")");
  }


  // ◆アサーションメッセージ
  public String getAssertionMessage(String arcrole, String lang) {
    StringBuffer assertionMessage = new StringBuffer();

    // 対象要素名＋助詞「は」
    String subject = choiceComp.getAssertionMessage(arcrole, lang);
    if (subject == null) {
      return null;
    }
    assertionMessage.append(subject);
    // For Japanese, the topic particle goes between subject and predicate; other languages join
    // the two directly.
    if ("ja".equals(lang)) {
      // 助詞「は」
      assertionMessage.append("は");
    }

    // 述語
    String predicate = getAssertionMessageWithoutSubject(arcrole, lang);
    if (predicate == null) {
      return null;
    }
    assertionMessage.append(predicate);
    return assertionMessage.toString();
  }

  public String getAssertionMessageWithoutSubject(String arcrole, String lang) {
    // アサーションメッセージArcroleチェック
    if (!AssertionMessageTypeManagerFactory.isUnsatisfiedMessageArcrole(arcrole)) {
      return null;
    }

    // 述語
    StringBuffer predicate = new StringBuffer();
    // 比較演算子
    String op = opComp.getAssertionMessage(arcrole, lang);
    if (op == null) {
      return null;
    }
    // 比較
    String compareValue = valueComp.getAssertionMessage(arcrole, lang);
    // The operator's message is used as a MessageFormat pattern with the compared text as argument
    // {0}. For the text 100, every {0} in the pattern becomes 100.
    predicate.append(
        MessageFormat.format(op, new String[]{ compareValue }));
    return predicate.toString();
  }

  public boolean hasSameLeftOperand(ValueCheckSingleExpressionEditComponent comp) {
    boolean result = false;
    Object source = choiceComp.getSelectedExpressionCandidate();
    Object target = comp.choiceComp.getSelectedExpressionCandidate();
    // Only the classes of the selected candidates are compared. Value against value matches, value
    // against absolute value does not, and variable names and operators play no part.
    if (source.getClass().equals(target.getClass())) {
      result = true;
    }
    return result;
  }
}
