/*
 * Offers a panel with two check boxes tied to its own ToolbarOptionModel. updateComponent copies
 * the model's values into the boxes, and updateOptionModel copies the boxes back. Ticking a box
 * does not change the model by itself, so a caller must call updateOptionModel to apply edits and
 * updateComponent after the model changes, for example after loading, to show them.
 */
package com.belnonex.xml.xbrl.framework.common.option.standard;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * ツールバーのオプションを編集するパネルを提供します。
 */
public class ToolbarOptionProvider implements OptionProvider {

	static {
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Each provider creates and owns its model; an option manager reaches this same instance
	 * through getOptionModel.
	 */
	private ToolbarOptionModel optionModel = new ToolbarOptionModel();

	private JPanel panel = new JPanel(new BorderLayout());

	private JCheckBox showToolbarCheck = new JCheckBox(MessageCreator.createMessage("framework.labelShowToolbar"));

	private JCheckBox useLargeIconCheck = new JCheckBox(MessageCreator.createMessage("framework.labelUseLargeIcon"));

	public ToolbarOptionProvider() {
		// A grid with one column and any number of rows stacks the boxes; placing it at NORTH
		// keeps them at their preferred height at the top.
		JPanel checks = new JPanel(new GridLayout(0, 1));
		checks.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		checks.add(showToolbarCheck);
		checks.add(useLargeIconCheck);
		panel.add(checks, BorderLayout.NORTH);
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * 入力に誤りはありえないので検証はありません。
	 */
	public FormValidator getFormValidator() {
		return null;
	}

	public OptionModel getOptionModel() {
		return optionModel;
	}

	public void updateComponent() {
		showToolbarCheck.setSelected(optionModel.isShowToolbar());
		useLargeIconCheck.setSelected(optionModel.isUseLargeIcon());
	}

	public void updateOptionModel() {
		optionModel.setShowToolbar(showToolbarCheck.isSelected());
		optionModel.setUseLargeIcon(useLargeIconCheck.isSelected());
	}
}
