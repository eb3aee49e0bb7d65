/*
 * Holds an ordered list of child expression editors, registers each one for form validation, and
 * builds the XPath text by joining the children's expressions with single spaces.
 * setExpressionComponents replaces the whole list, passes the same array to the layout strategy,
 * and then revalidates. Subclasses supply the strategy through setLayoutStrategy, which must
 * happen before the first setExpressionComponents call. getExpressionComponents returns a new
 * array each time, so changing that array does not change the list.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * 編集対象XPath式を基本値と演算子で構成し、演算順にコンポーネントを配置する複合パネルの基底クラスです。
 * サブクラスは、レイアウト・間隔調整などを独自に実装します。
 */
abstract public class SequenceExpressionEditComponent extends FormValidationCompositePanel implements ExpressionEditComponent {
  // ◆static定義
  /** レイアウト処理戦略 */
  protected static interface LayoutStrategy {
    /** クリア処理を実行します。 */
    public void clear();

    /**
     * XPath式コンポーネントをレイアウトします。
     *
     * @param expressionComponents XPath式コンポーネント
     */
    public void setExpressionComponents(ExpressionEditComponent[] expressionComponents);

    /**
     * GUI部品を返します。
     *
     * @return GUI部品
     */
    public Component getComponent();
  }


  // ◆privateフィールド
  /** XPath式コンポーネントリスト */
  private List expressionComponents;

  /** 画面配置処理戦略 */
  private LayoutStrategy layoutStrategy;


  // ◆コンストラクタ
  /** コンストラクタ */
  public SequenceExpressionEditComponent() {
    // コンポーネントリスト生成
    expressionComponents = new ArrayList();

    // レイアウト
    setLayout(new BorderLayout());
  }


  // ◆publicメソッド
  // implement ExpressionEditComponent
  /**
   * {@inheritDoc}
   * このメソッドは自身(this)を返します。
   */
  public FormValidationPanel getEditComponent() {
    return this;
  }

  public String getExpression() {
    StringBuffer expression = new StringBuffer();
    ExpressionEditComponent[] comps = getExpressionComponents();
    // Children are joined in list order. For example, children giving $v1, > and 0 produce "$v1 >
    // 0".
    for (int i = 0; i < comps.length; i++) {
      // パターン連結
      String pt = comps[i].getExpression();
      // A null child expression is skipped without a separator. An empty string is not skipped, so
      // one in the middle leaves two spaces between its neighbours.
      if (pt != null) {
        if (expression.length() > 0) {
          expression.append(' ');
        }
        expression.append(pt);
      }
    }
    return expression.toString();
  }


  // ◆publicメソッド
  /**
   * XPath式コンポーネントアレイを返します。
   *
   * @return XPath式コンポーネントアレイ
   */
  public ExpressionEditComponent[] getExpressionComponents() {
    return (ExpressionEditComponent[])expressionComponents.toArray(new ExpressionEditComponent[expressionComponents.size()]);
  }

  /**
   * XPath式コンポーネントアレイを設定します。
   *
   * @param comps XPath式コンポーネントアレイ
   */
  public void setExpressionComponents(ExpressionEditComponent[] comps) {
    // The previous state is cleared before the list is rebuilt. comps must not be null, because
    // its length is read right after.
    clear();

    // コンポーネント更新
    expressionComponents.clear();
    for (int i = 0; i < comps.length; i++) {
      // コンポーネント追加
      ExpressionEditComponent comp = comps[i];
      // The list keeps the caller's order, and getExpression and the layout both follow that
      // order.
      expressionComponents.add(comp);

      // Formsコンポーネント登録
      FormValidationPanel fp = comp.getEditComponent();
      addComponent(fp, fp);
    }

    // 画面配置更新
    layoutStrategy.setExpressionComponents(comps);

    // 再バリデート
    validateForms();
  }


  // ◆protectedメソッド
  /**
   * 自身のレイアウト処理戦略を返します。
   *
   * @return レイアウト処理戦略
   */
  protected LayoutStrategy getLayoutStrategy() {
    return layoutStrategy;
  }

  /**
   * 自身のレイアウト処理戦略を設定します。
   *
   * @param layoutStrategy 画面配置処理戦略
   */
  protected void setLayoutStrategy(LayoutStrategy layoutStrategy) {
    this.layoutStrategy = layoutStrategy;
  }
}
