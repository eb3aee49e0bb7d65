/*
 * Lays the child expression editors of a sequence out left to right in a single flow panel. The
 * constructor installs a FlowLayoutStrategy before any children exist, so later
 * setExpressionComponents calls in the base class find a strategy to hand the children to, and the
 * strategy then rebuilds its panel from their edit components in array order.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * 編集対象XPath式をFlowLayoutに配置する複合パネルの基底クラスです。
 */
abstract public class FlowSequenceExpressionEditComponent extends SequenceExpressionEditComponent {
  // ◆staticメンバクラス
  /** レイアウト処理クラス */
  private static class FlowLayoutStrategy implements LayoutStrategy {
    // ◆privateフィールド
    /** パネル */
    private JPanel panel;

    // ◆コンストラクタ
    /** コンストラクタ */
    public FlowLayoutStrategy() {
      // Components sit left-aligned, with a 5 pixel horizontal gap and a 2 pixel vertical gap.
      this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    }


    // ◆LayoutStrategyの実装
    public void clear() {
      panel.removeAll();
    }

    public void setExpressionComponents(ExpressionEditComponent[] expressionComponents) {
      // Clearing first means repeated calls replace the children instead of appending to them.
      clear();
      for (int i = 0; i < expressionComponents.length; i++) {
        ExpressionEditComponent expressionComponent = expressionComponents[i];
        panel.add(expressionComponent.getEditComponent());
      }
    }

    public Component getComponent() {
      return panel;
    }
  }


  // ◆コンストラクタ
  /** コンストラクタ */
  public FlowSequenceExpressionEditComponent() {
    // パネル生成
    setLayout(new BorderLayout());

    // レイアウト
    LayoutStrategy layoutStrategy = new FlowLayoutStrategy();
    // This has to happen before any subclass constructor calls setExpressionComponents, which uses
    // the strategy without a null check.
    setLayoutStrategy(layoutStrategy);
    add(layoutStrategy.getComponent());
  }
}
