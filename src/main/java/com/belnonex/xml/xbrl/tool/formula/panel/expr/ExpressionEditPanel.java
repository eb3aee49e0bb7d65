/*
 * Expression editor made of a wrapping text area in a scroll pane, with the operator button panel
 * and an empty extension panel stacked on its right. The text area keeps its default transfer
 * handler, but wrapped, so that dropped formula variables become $-references. The operator panel
 * is built with the text area as its base component, so button clicks write into it. The remaining
 * methods read or write the text, the editable state and the selected variable names.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class ExpressionEditPanel extends JPanel {
	protected JTextArea exprField;
	// 変数サポートパネル
	protected OperatorSupportPanel supportPanel;
	// JTextAreaを格納するスクロールペーン
	private JScrollPane scPane;
	// 拡張サポートパネル
	private JPanel extensionPanel;
	
	/**
	 * ExpressionEditPanelコンストラクタ
	 */
	public ExpressionEditPanel() {
		super();
		setLayout(new BorderLayout());	

		this.exprField = new JTextArea(5, 40);
		exprField.setLineWrap(true);
		// TransferHandlerを変更
		exprField.setTransferHandler(new ExpressionEditComponentTransferHandler(exprField.getTransferHandler()));
		this.scPane = new JScrollPane(this.exprField);

		this.supportPanel = new OperatorSupportPanel(exprField);
		
		// サポートパネルのサイズを保つためのパネル
		JPanel eastPanel = new JPanel();
		// The FlowLayout of this JPanel keeps the operator grid at its preferred size, so it is
		// not stretched by the BorderLayout.
		eastPanel.add(supportPanel);
		
		// 式サポートパネルの下に配置する拡張サポートパネル
		extensionPanel = new JPanel(new BorderLayout());
		
		add(scPane, BorderLayout.CENTER);
		
		JPanel eastPanel2 = new JPanel(new BorderLayout());
		eastPanel2.add(eastPanel, BorderLayout.NORTH);
		// The extension panel sits in the center of eastPanel2, below the operator panel in NORTH,
		// and takes the rest of the height.
		eastPanel2.add(extensionPanel);
		
		add(eastPanel2, BorderLayout.EAST);
	}

	/**
	 * 拡張サポートパネル（他に追加したい場合に常駐させるパネル）を返すメソッド
	 * @return 拡張サポートパネル
	 */
	public JPanel getExtensionPanel() {
		return extensionPanel;
	}

	/**
	 * 式を返すメソッド
	 * @return 式
	 */
	public String getExpression(){
		return exprField.getText();
	}

	/**
	 * 引数の式を表示するメソッド
	 * @param expression 式
	 */
	public void setExpression(String expression){
		exprField.setText(expression);
	}

	/**
	 * エラー表示部品を返すメソッド
	 * @return エラー表示部品
	 */
	public Component getErrorTargetComponent(){
		// The scroll pane, not the text area, is the component to mark when validation reports an
		// error.
		return scPane;
	}

	/**
	 * 式編集フィールドを返すメソッド
	 * @return 式編集フィールド
	 */
	public JTextComponent getExpressionField(){
		return exprField;
	}
	
	/**
	 * 式パーツの転送で使う選択中の変数名を指定するメソッド
	 * @param names 変数名の配列
	 */
	public void setSelectedVariableNames(String[] names) {
		// Names given here are used by the sigma button, which is enabled only while at least one
		// name is set.
		supportPanel.setVariableNames(names);
	}

	/**
	 * 編集可能、不可を返すメソッド
	 * @return 編集可能ならtrue、編集不可ならfalse
	 */
	public boolean isEditable() {
		return exprField.isEditable();
	}

	/**
	 * 編集可不可を設定するメソッド
	 * @param editable 編集可ならtrue、不可ならfalse
	 */
	public void setEditable(boolean editable) {
		exprField.setEditable(editable);
	}
}
