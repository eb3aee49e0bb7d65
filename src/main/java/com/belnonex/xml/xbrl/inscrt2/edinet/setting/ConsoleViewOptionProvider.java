/*
 * Builds the options page for console display: a panel with one checkbox at the top, bound to a
 * private ConsoleViewOptionModel. updateComponent copies the model's showConsole flag into the
 * checkbox, and updateOptionModel copies it back, so the two stay in step only when these are
 * called around editing. The checkPattern flag has no control on this page.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * コンソール表示設定を行うオプションプロバイダーです
 */
public class ConsoleViewOptionProvider implements OptionProvider {

	private ConsoleViewOptionModel optionModel;

	private JPanel panel;

	private JCheckBox showConsoleCheckBox;

	/**
	 * コンストラクタです
	 */
	public ConsoleViewOptionProvider() {
		this.optionModel = new ConsoleViewOptionModel();
		this.panel = new JPanel(new BorderLayout());

		JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showConsoleCheckBox = new JCheckBox(
				"コンソールを表示する"); //$NON-NLS-1$
		checkboxPanel.add(showConsoleCheckBox);

		panel.add(checkboxPanel, BorderLayout.NORTH);

	}

	public Component getComponent() {
		return panel;
	}

	public FormValidator getFormValidator() {
		// Returns null: this page supplies no input validation.
		return null;
	}

	public void updateOptionModel() {
		// Only showConsole is written; checkPattern in the model keeps its loaded value.
		optionModel.setShowConsole(showConsoleCheckBox.isSelected());
	}

	public OptionModel getOptionModel() {
		return optionModel;
	}

	public void updateComponent() {
		showConsoleCheckBox.setSelected(optionModel.isShowConsole());
	}

}
