/*
 * Builds the XPath condition and a readable assertion sentence for a list of value checks that
 * share one variable name. The constructor replaces the inherited components with one
 * ValueCheckSingleExpressionEditComponent from createExpressionComponent, which subclasses may
 * override, and setVariableName pushes the name to every single-check child. getAssertionMessage
 * joins the children's sentences. It drops the repeated subject when consecutive checks compare
 * the same kind of operand, and returns null as soon as any child yields no sentence.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

/**
 * 編集対象XPath式をValueCheck条件文とするComposite型コンポーネントです。
 */
public class ValueCheckExpressionEditComponent extends CompositeExpressionEditComponent {
  // ◆privateフィールド
  /** 変数名 */
  private String variableName;


  // ◆コンストラクタ
  /** コンストラクタ */
  public ValueCheckExpressionEditComponent() {
    super();
    // This is set before the components are replaced, because createExpressionComponent reads this
    // field.
    variableName = ValueCheckSingleExpressionEditComponent.VARIABLE_NAME;

    // コンポーネント上書き
    setExpressionComponents(new ExpressionEditComponent[]{ createExpressionComponent() });
  }


  // ◆protected・コンポーネント生成
  /**
   * サブクラスはこのメソッドをオーバライドすることによって追加コンポーネントを生成します。
   *
   * @return XPath式コンポーネント
   */
  protected ExpressionEditComponent createExpressionComponent() {
    // ValueCheckSingleExpressionEditComponent生成
    ValueCheckSingleExpressionEditComponent component = new ValueCheckSingleExpressionEditComponent();
    component.setVariableName(variableName);
    return component;
  }


  // ◆publicメソッド
  public String getVariableName() {
    return variableName;
  }

  public void setVariableName(String variableName) {
    this.variableName = variableName;

    // Expression更新
    updateExpression();
  }


  // ◆privateメソッド
  /**
   * 変数名をすべての子コンポーネントに上書きする際に使用します。
   */
  private void updateExpression() {
    // 子コンポーネントの変数名をすべて変更する
    ExpressionEditComponent[] compCandidates = getExpressionComponents();
    for (int i = 0; i < compCandidates.length; i++) {
      ExpressionEditComponent compCandidate = compCandidates[i];
      // Children of other types keep their own variable names.
      if (compCandidate instanceof ValueCheckSingleExpressionEditComponent) {
        ((ValueCheckSingleExpressionEditComponent)compCandidate).setVariableName(variableName);
      }
    }
  }


  // ◆Override
  public String getAssertionMessage(String arcrole, String lang) {
    StringBuffer assertionMessage = new StringBuffer();
    ExpressionEditComponent[] comps = getExpressionComponents();
    int icount = comps.length;
    for (int i = 0; i < icount; i++) {
      ExpressionEditComponent comp = comps[i];
      // Children that are not single checks add nothing to the message, but they still count in
      // icount.
      if (comp instanceof ValueCheckSingleExpressionEditComponent) {
        // 単式の場合
        ValueCheckSingleExpressionEditComponent vcssc = (ValueCheckSingleExpressionEditComponent)comp;
        if (i > 0) {
          String condString = null;
          ExpressionEditComponent prevComp = comps[i - 1];
          // Whether the subject is dropped depends only on the immediately preceding child.
          if (prevComp instanceof ValueCheckSingleExpressionEditComponent &&
              vcssc.hasSameLeftOperand((ValueCheckSingleExpressionEditComponent)prevComp)) {
            // 一つ前の式が単式で、かつ左辺値が同じ場合は
            // 主語を省略する
            condString = vcssc.getAssertionMessageWithoutSubject(arcrole, lang);
          }
          else {
            condString = vcssc.getAssertionMessage(arcrole, lang);
          }

          // One null condition makes the whole message null.
          if (condString == null) {
            return null;
          }

          String messageForCondition = getMessageStringForCondition(lang);
          // Japanese trace with checks A, B and connector W: the result is "A。W、B。", with each
          // later check starting a new sentence.
          if ("ja".equals(lang)) {
            // 日本語の場合は句点で区切り、条件の接続語と読点を続ける
            assertionMessage.append("。");
            assertionMessage.append(messageForCondition);
            assertionMessage.append("、");
          }
          else {
            // English trace with checks A, B, C and connector W. i=0 gives A capitalized, i=1
            // appends ", B", i=2 appends ", W C", and the end adds ".", giving "A, B, W C.". With
            // only two checks the comma before W is left out, giving "A W B.".
            if (i < icount - 1) {
              assertionMessage.append(", ");
            }
            else {
              if (i > 1) {
                assertionMessage.append(",");
              }
              assertionMessage.append(" ");
              assertionMessage.append(messageForCondition);
              assertionMessage.append(" ");
            }
          }
          assertionMessage.append(condString);
        }
        else {
          String condString = vcssc.getAssertionMessage(arcrole, lang);
          if (condString == null) {
            return null;
          }

          if ("ja".equals(lang)) {
            assertionMessage.append(condString);
          }
          else {
            // For non-Japanese languages, only the first character of the whole sentence is
            // capitalized.
            assertionMessage.append(Character.toUpperCase(condString.charAt(0)));
            assertionMessage.append(condString.substring(1));
          }
        }

        // The closing full stop is added only when the last child is a single check.
        if (i == icount - 1) {
          if ("ja".equals(lang)) {
            assertionMessage.append("。");
          }
          else {
            assertionMessage.append(".");
          }
        }
      }
    }
    return assertionMessage.toString();
  }
}
