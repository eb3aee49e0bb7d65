/*
 * Form panel that pairs a variable tree with an expression editor and checks the expression when
 * validated. The tree panel is given the resource, the editor view and the editability settings
 * through setters. When variables are selected, their names are passed down to the editor's
 * operator panel, which turns the sigma button on or off. Expressions are read back with blank
 * text turned into null, and validation runs the expression text through the formula validation
 * helper, with the editor's scroll pane as the place to show errors.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.VariableTreePanel;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 変数の選択、入力機能を持つパネルコンポーネント
 */
public class VariableReferenceExpressionEditPanel extends FormValidationPanel{
	
	/** 変数の選択、入力パネルコンポーネント */
	private ExpressionEditPanel selectExprPanel;
	/** 計算式ツリー選択コンポーネント */
	private VariableTreePanel variableTreePanel;
	/** 計算式ツリー選択コンポーネントを格納するパネル */
	private JPanel variableTreeParentPanel;
	
	/**
	 * 変数の選択、入力機能を持つパネルコンポーネントを生成するコンストラクタ
	 */
	public VariableReferenceExpressionEditPanel(){
		// The default constructor uses a new node creator for the variable tree.
		this(new FormulaTreeNodeCreator());
	}

	/**
	 * 変数の選択、入力機能を持つパネルコンポーネントを生成するコンストラクタ
	 * @param creator FormulaTreeNodeCreatorオブジェクト
	 */
	public VariableReferenceExpressionEditPanel(FormulaTreeNodeCreator creator){
		super();
		// GUIを構築
		setLayout(new BorderLayout());
		
		// JPanelに計算式ツリー選択パネルを格納
		variableTreePanel = new VariableTreePanel(creator, false);
		variableTreeParentPanel = new JPanel(new BorderLayout());
		variableTreeParentPanel.add(variableTreePanel, BorderLayout.NORTH);
		variableTreeParentPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelVariables")));
		// サイズ設定
	    variableTreePanel.setPreferredSize(new Dimension(200, 150));
		
	    selectExprPanel = new ExpressionEditPanel();
		
		JPanel valuePanel = new JPanel(new BorderLayout());
		valuePanel.add(selectExprPanel, BorderLayout.CENTER);
		valuePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelExpression")));
		
		add(variableTreeParentPanel, BorderLayout.NORTH);
		add(valuePanel, BorderLayout.CENTER);

		// The panel registers itself as its own form component for validation.
		addFormComponent(this);
	}
	
	/**
	 * Resourceを登録するメソッド
	 * @param resource
	 */
	public void setParentResource(FLResource resource){
		// Passes no variable array, so the tree gets only the resource.
		setParentResource(resource, null);
	}

	
	public void setParentResource(FLResource resource, FLVariable[] vars){
		variableTreePanel.setResource(resource, vars);
	}
	
	/**
	 * FormulaEditorViewオブジェクトを登録するメソッド
	 * @param view
	 */
	public void setFormulaEditorView(FormulaEditorView view){
		variableTreePanel.setFormulaEditorView(view);
	}
	
	/**
	 * FormulaLinkbaseEditabilityを設定するメソッド
	 * @param editability FormulaLinkbaseEditabilityオブジェクト
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		variableTreePanel.setFormulaLinkbaseEditability(editability);
		// The tree also gets the link model held by the editability object, so it should be set
		// after the editability.
		variableTreePanel.setFormulaLinkModel(editability.getFormulaLinkModel());
	}

	/**
	 * 入力フォームのチェックを行うメソッド
	 */
	public void validateForms(){
		
		String defaultExprStr = selectExprPanel.getExpression();
		
		// The expression is checked with the scroll pane as the error target, so any error is
		// shown on the editor area.
		FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, selectExprPanel.getErrorTargetComponent(), defaultExprStr, false);
		if(event.getErrorLevel() == 0){
			notifyValidationResult(event);
			return;
		}
		notifyValid();
	}

	/**
	 * 式の入力エリアに設定された文字列を返すメソッド
	 * @return 式の入力エリアに設定された文字列
	 */
	public String getExpression(){
		String expr = selectExprPanel.getExpression();
		// Blank input becomes null: "" and "   " both return null, while null stays null.
		if(expr != null && expr.trim().length() == 0){
			expr = null;
		}
		return expr;
	}

	/**
	 * 式を設定するメソッド
	 * @param expression 式
	 */
	public void setExpression(String expression){
		selectExprPanel.setExpression(expression);
	}

	/**
	 * 選択された変数を設定するメソッド
	 */
	public void variableSelectionChanged(Object source, EditingVariable[] vars) {
		// 変数名の配列を作成
		String[] selectedNames = new String[vars.length];
		for (int i = 0; i < selectedNames.length; i++) {
			// Each variable's toString is used as its name, the same form the drop handler writes
			// after "$".
			selectedNames[i] = vars[i].toString();
		}
		
		// 選択された変数を設定する
		selectExprPanel.setSelectedVariableNames(selectedNames);
	}
}
