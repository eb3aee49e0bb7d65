/*
 * Wraps a CalculationReportColumnDefinitionPanel as a wizard page that is always complete. It
 * shares its column group with the dialog through the "columnGroup" property: movedToNext stores
 * the panel's group there, and activated loads it back when present.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.CalculationReportColumnDefinitionPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * 計算チェックレポートのカラムを設定するためのウィザードページ
 */
public class CalculationColumnSelectionWizardPage extends AbstractWizardPage {

	private static final String title = MessageCreator.createMessage("inscrt.labelColumnSetting");

	private CalculationReportColumnDefinitionPanel columnDefinitionPanel;
	private JPanel panel;

	// このページは常に完了とみなされる
	private boolean completed = true;

	/**
	 * コンストラクタ
	 */
	public CalculationColumnSelectionWizardPage(WizardDialog wizardDialog) {
		super(wizardDialog, title);

		columnDefinitionPanel = new CalculationReportColumnDefinitionPanel();
		panel = new JPanel();
		panel.add(columnDefinitionPanel);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#getComponent()
	 */
	public Component getComponent() {
		return panel;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		// The private flag is never changed, so this page never blocks the wizard.
		return completed;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#movedToNext()
	 */
	public boolean movedToNext() {
		// インスタンス要素カラムグループをプロパティに保存
		InstanceElementColumnGroup columnGroup = columnDefinitionPanel.getColumnGroup();
		// Saved on every forward move, so activated can restore the same group when the user
		// returns to this page.
		getWizardDialog().setProperty("columnGroup", columnGroup);

		return true;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#activated()
	 */
	public void activated() {
		InstanceElementColumnGroup columnGroup =
				(InstanceElementColumnGroup) getWizardDialog().getProperty("columnGroup");

		// Without a stored group the panel keeps what it had, which on the first visit is the
		// panel's own initial state.
		if (columnGroup != null) {
			columnDefinitionPanel.setColumnGroup(columnGroup);
		}
	}
}
