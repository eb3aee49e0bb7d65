/*
 * Holds the WizardDialog and name for a WizardPage, leaving getComponent and isCompleted to
 * subclasses. The other hooks default to no icon, no action on activation or going back, and
 * always allowing Next.
 */
package com.belnonex.xml.xbrl.swing.wizard;

import javax.swing.Icon;

/**
 * {@link WizardPage}の基本実装です。所属する{@link WizardDialog}と名前を保持します。
 * 既定では、アイコンは無く、ページが選択されても何もせず、次のページへの移動を常に許します。
 */
public abstract class AbstractWizardPage implements WizardPage {

	private WizardDialog wizardDialog;
	protected String name;

	/**
	 * @param wizardDialog このページを表示するウィザードダイアログ
	 * @param name ページの名前
	 */
	public AbstractWizardPage(WizardDialog wizardDialog, String name) {
		this.wizardDialog = wizardDialog;
		this.name = name;
	}

	/**
	 * このページを表示するウィザードダイアログを返却します。
	 */
	public WizardDialog getWizardDialog() {
		return wizardDialog;
	}

	public String getName() {
		return name;
	}

	public Icon getIcon() {
		return null;
	}

	public void activated() {
	}

	public boolean movedToNext() {
		return true;
	}

	public void movedToBack() {
	}
}
