/*
 * Lets the user edit a DefaultVariableNameSetting: three name text fields (fact variable, general
 * variable, parameter) and two checkboxes for generating names from the element label or the
 * element name. Values go into the form through setDefaultVariableNameSetting and come back
 * through updateDefaultVariableNameSetting. The panel keeps no setting object of its own, so the
 * caller passes one in each time. validateForms checks the three names in a fixed order and
 * reports only the first failure, or calls notifyValid when all pass.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * デフォルト変数名の設定パネル。
 *
 */
public class DefaultVariableNameSettingPanel extends FormValidationPanel {

	static{
		// Runs when the class is first initialised, before any constructor, so every createMessage
		// key used below can be resolved.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				FormulaEditorResourceKeys.class.getClassLoader());
	}

	/**
	 * Kept as a field so setParameterVisible can hide or show the parameter label and field
	 * together.
	 */
	private JPanel paramPanel;

	// 各種の名前JTextField
	private JTextField factVarField;
	private JTextField genVarField;
	private JTextField paramField;

	private JCheckBox generateFromLabelCheckBox;
	private JCheckBox generateFromNameCheckBox;

	/**
	 * コンストラクタ
	 */
	public DefaultVariableNameSettingPanel(){
		setLayout(new BorderLayout());

		Box box = Box.createVerticalBox();

		// One column count for all three fields, so they share the same preferred width.
		final int textFieldCol = 20;

		// factVarFieldの作成
		JPanel factVarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel factVarLabel = new JLabel(new StringBuffer().append(
				MessageCreator.createMessage("formulaEditor.labelFactVariable"))
				.append(" : ").toString());

		factVarField = new JTextField(textFieldCol);
		factVarPanel.add(factVarLabel);
		factVarPanel.add(factVarField);

		// チェックボックスの作成
		JPanel labelCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));
		// These checkbox rows use a horizontal gap of 20 instead of the default 5, which indents
		// them under the fact-variable row they belong to.
		generateFromLabelCheckBox = new JCheckBox(MessageCreator.createMessage(
				"formulaEditor.labelGenerateFromElementLabel"));
		labelCheckPanel.add(generateFromLabelCheckBox);

		JPanel nameCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));
		generateFromNameCheckBox = new JCheckBox(MessageCreator.createMessage(
				"formulaEditor.labelGenerateFromElementName"));
		nameCheckPanel.add(generateFromNameCheckBox);

		// genVarFieldの作成
		JPanel genVarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel genVarLabel = new JLabel(new StringBuffer().append(
				MessageCreator.createMessage("formulaEditor.labelGeneralVariable"))
				.append(" : ").toString());
		genVarField = new JTextField(textFieldCol);
		genVarPanel.add(genVarLabel);
		genVarPanel.add(genVarField);

		// paramFieldの作成
		paramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel paramLabel = new JLabel(new StringBuffer().append(
				MessageCreator.createMessage("formulaEditor.labelParameter"))
				.append(" : ").toString());
		paramField = new JTextField(textFieldCol);
		paramPanel.add(paramLabel);
		paramPanel.add(paramField);

		// ラベルの推奨サイズをそろえる
		SwingUtils.arrangePreferredSize(new JComponent[]{factVarLabel, genVarLabel,
				paramLabel});

		box.add(factVarPanel);
		box.add(labelCheckPanel);
		box.add(nameCheckPanel);
		// A 5-pixel gap separates the two checkbox rows from the general-variable row.
		box.add(Box.createVerticalStrut(5));
		box.add(genVarPanel);
		box.add(paramPanel);

		// Placing the box at NORTH keeps the rows at their preferred height instead of stretching
		// them over the panel.
		add(box,BorderLayout.NORTH);

		addFormComponent(this);
	}

	/**
	 * 設定の値をフォームに反映させる
	 */
	public void setDefaultVariableNameSetting(DefaultVariableNameSetting defaultName){
		// Every getter is called on defaultName, so a null argument throws NullPointerException
		// before any field changes.
		factVarField.setText(defaultName.getFactVariableName());
		genVarField.setText(defaultName.getGeneralVariableName());
		paramField.setText(defaultName.getParameterName());
		generateFromLabelCheckBox.setSelected(defaultName.isUseConceptLabel());
		generateFromNameCheckBox.setSelected(defaultName.isUseConceptName());
	}

	/**
	 * フォームの値を設定にセットする
	 */
	public void updateDefaultVariableNameSetting(DefaultVariableNameSetting setting){
		// Text is copied exactly as typed, surrounding spaces included. Call validateForms first
		// if invalid names must not reach the setting.
		setting.setFactVariableName(factVarField.getText());
		setting.setGeneralVariableName(genVarField.getText());
		setting.setParameterName(paramField.getText());
		setting.setUseConceptLabel(generateFromLabelCheckBox.isSelected());
		setting.setUseConceptName(generateFromNameCheckBox.isSelected());
	}

	/**
	 * Reports only whether the row is shown. The value of paramField is read and validated either
	 * way.
	 */
	public boolean isParameterVisible(){
		return paramPanel.isVisible();
	}

	public void setParameterVisible(boolean visible){
		paramPanel.setVisible(visible);
	}

	// 名前が空になっていないか、NCNameとして正しいかチェックする
	public void validateForms() {
		FormValidationEvent e;
		String text;

		// 事実変数
		text = factVarField.getText();
		// The blank test trims the text, so "  " counts as empty. Non-blank text then goes to
		// isNCName untrimmed, exactly as typed.
		if(text == null || text.trim().length() == 0){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errSpecifyVariableName")
					, factVarField);
			notifyValidationResult(e);
			// Returning here sends one event per call and leaves later fields unchecked. For
			// example, an empty fact name plus an invalid general name reports only the fact-name
			// error.
			return;
		}
		if(!XMLStringCheckUtils.isNCName(text)){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errInvalidVarName")
					, factVarField);
			notifyValidationResult(e);
			return;
		}

		// 汎用変数
		text = genVarField.getText();
		if(text == null || text.trim().length() == 0){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errSpecifyVariableName")
					, genVarField);
			notifyValidationResult(e);
			return;
		}
		if(!XMLStringCheckUtils.isNCName(text)){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errInvalidVarName")
					, genVarField);
			notifyValidationResult(e);
			return;
		}

		// パラメータ
		text = paramField.getText();
		// The parameter is checked even while paramPanel is hidden, so an empty hidden parameter
		// still fails validation.
		if(text == null || text.trim().length() == 0){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errSpecifyVariableName")
					, paramField);
			notifyValidationResult(e);
			return;
		}
		if(!XMLStringCheckUtils.isNCName(text)){
			e = new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errInvalidVarName")
					, paramField);
			notifyValidationResult(e);
			return;
		}
		// Reached only when all six checks have passed.
		notifyValid();
	}

}
