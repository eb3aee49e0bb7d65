/*
 * Wizard page where the user chooses whether links are added to a new element declaration or to an
 * existing one. The selection panel drives the page state: every panel change and each activation
 * call updateStatus. updateStatus caches the panel's validity for isCompleted and notifies the
 * dialog. When the user moves forward, the choice is written into the shared edit information, and
 * manipulations that no longer fit the new target are cleared.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.TargetElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * リンクを追加する対象の要素宣言を選択するためのページクラスです。
 */
public class TargetElementDeclSelectionWizardPage extends AddLinkWizardPageBase {

	/**
	 * Panel holding the new-or-existing choice and the chosen declaration; it is also the
	 * component this page displays.
	 */
	private TargetElementDeclSelectionPanel selectionPanel;
	/**
	 * Validity cached by updateStatus; isCompleted returns it without asking the panel again.
	 */
	private boolean validState = false;

	/**
	 * @param wizardDialog ウィザードダイアログ
	 * @param editManager 編集マネージャ
	 */
	public TargetElementDeclSelectionWizardPage(WizardDialog wizardDialog,
			TaxonomyEditManager editManager) {
		super(wizardDialog, "追加する要素の選択", editManager);
		selectionPanel = new TargetElementDeclSelectionPanel(editManager);
		selectionPanel.addChangeListener(new ChangeListener() {
			/**
			 * 状態変更リスナの実装です。
			 */
			public void stateChanged(ChangeEvent e) {
				updateStatus();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getComponent() {
		return selectionPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void activated() {
		if (getEditInformation() == null) {
			return;
		}
		selectionPanel.setEditInformation(getEditInformation());
		updateStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean movedToNext() {
		TaxonomyEditInformation editInfo = getEditInformation();
		// The flag is read before it is overwritten, so the code can tell whether the user
		// switched from an existing declaration to a new one.
		boolean newElementFlagOnPanelInitialized = editInfo.isNewElementDecl();
		editInfo.setNewElementDecl(selectionPanel.isCreateNewElement());
		if (editInfo.isNewElementDecl()) {
			if (!newElementFlagOnPanelInitialized) {
				// Switching to a new declaration drops the old target and every label and relation
				// manipulation; staying on a new declaration keeps what was already prepared.
				editInfo.setTargetElementDecl(null);
				editInfo.removeAllLabelLinkManipulations();
				editInfo.removeAllRelationLinkManipulations();
			}
		} else {
			// Label manipulations are always reset for an existing declaration, while relation
			// manipulations survive unless a different declaration is chosen. Example: reselecting
			// the same declaration object keeps relation links, and picking another clears them.
			// The comparison is by reference.
			editInfo.removeAllLabelLinkManipulations();
			if (editInfo.getTargetElementDecl() !=
					selectionPanel.getSelectedElementDecl()) {
				editInfo.setTargetElementDecl(
						selectionPanel.getSelectedElementDecl());
				editInfo.removeAllRelationLinkManipulations();
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCompleted() {
		return validState;
	}

	/**
	 * ウィザードダイアログに対して、状態変更を通知します。
	 */
	public void updateStatus() {
		validState = selectionPanel.isValidState();
		getWizardDialog().pageStatusChanged(this);
	}
}
