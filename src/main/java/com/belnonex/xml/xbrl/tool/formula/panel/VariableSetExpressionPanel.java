/*
 * Shows one variable-set expression either as an editable expression field or as a read-only label
 * view, chosen with two grouped radio buttons. Both buttons share one listener that switches a
 * CardLayout between the two cards by reading which button is selected. Each switch to the label
 * card copies the current expression from the edit field, so the label view is a snapshot taken at
 * switch time.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * バリアブルセット要素の式フィールド。
 */
public class VariableSetExpressionPanel
    extends JPanel
{
    // カードID
    private static final String EDIT = "edit";
    /**
     * These ids are the keys passed to both cardPanel.add and cardLayout.show, so the two uses
     * must stay the same.
     */
    private static final String LABEL = "label";

    // コンポーネント
    protected ExpressionEditPanel exprField;    // 式編集フィールド
    protected LabelExpressionPane exprPane;     // 式のラベル表示パネル
    protected JPanel cardPanel;   // カードパネル
    protected CardLayout cardLayout;

    // 編集ボタン
    protected JRadioButton editButton;
    // ラベルボタン
    protected JRadioButton viewButton;

    /**
     * コンストラクタ。
     */
    public VariableSetExpressionPanel()
    {
        super();

        setLayout(new BorderLayout());

        // The listener ignores the event source and reads the buttons' selected state, so one
        // instance can serve both buttons.
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                radioButtonChanged();
            }
        };

        // 上部パネル
        JPanel topPanel = new JPanel();
        // 編集ラジオボタン
        editButton =
            new JRadioButton("Edit");
        topPanel.add(editButton);
        editButton.addActionListener(listener);
        // ラベルラジオボタン
        viewButton =
            new JRadioButton("Label");
        topPanel.add(viewButton);
        viewButton.addActionListener(listener);

        // The group keeps at most one of the two buttons selected; initially neither is selected,
        // although the edit card is shown.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(editButton);
        buttonGroup.add(viewButton);
        add(BorderLayout.NORTH, topPanel);

        // カードパネル
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);

        JPanel panel = new JPanel(new BorderLayout());
        add(BorderLayout.CENTER, cardPanel);

        // 式編集フィールド
        exprField = new ExpressionEditPanel();
        cardPanel.add(exprField, EDIT);

        // 式のラベル表示パネル
        JPanel exprLabelPanel = new JPanel(new BorderLayout());

        // Reusing the edit field's font makes both cards render the expression in the same font.
        exprPane = new LabelExpressionPane(exprField.getFont());
        exprPane.setEditable(false);
        JScrollPane spane = new JScrollPane(exprPane);
        // No horizontal scrolling and an always-present vertical bar keep the layout width fixed.
        spane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        spane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        exprLabelPanel.add(BorderLayout.CENTER, spane);
        cardPanel.add(exprLabelPanel, LABEL);

        // カード初期設定
        cardLayout.show(cardPanel, EDIT);
    }

    /**
     * ラジオボタンの変更処理。
     */
    protected void radioButtonChanged()
    {
        // When neither button is selected, the shown card is left as it is.
        if (editButton.isSelected()) {
            cardLayout.show(cardPanel, EDIT);
        }
        else if (viewButton.isSelected()) {
            // 編集フィールドの式をセットする
            exprPane.setExpression(exprField.getExpression());
            cardLayout.show(cardPanel, LABEL);
        }
    }
}
