/*
 * Lets the user pick a label range and a value range on a sheet grid, and passes them to the
 * wizard under the AutoMappingWizardDialog keys. Each Select button opens a non-modal range dialog
 * over the grid and hides the wizard until that dialog is confirmed or cancelled. On confirmation
 * the range is written as text into a read-only field, and both fields are parsed back into
 * SheetRange objects, which decide whether the page is complete. activated loads earlier ranges
 * from the wizard properties, and movedToNext writes the current ones back.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.wizard;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.RangeSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * The wizard page which lets the users select the label and value ranges by GUI.
 */

public class RangeSelectionWizardPage extends AbstractWizardPage {
	private JPanel mainPanel;
	private JTextField labelRegionField;
	private JTextField valueRegionField;
	private JButton labelSelectButton;
	private JButton valueSelectButton;
	private SelectableGridCellPane gridPane;
	/**
	 * Parsed from the label field and null until a range is known; together with valueRange it
	 * decides isCompleted.
	 */
	private SheetRange labelRange;
	private SheetRange valueRange;
	
	
	public RangeSelectionWizardPage(WizardDialog dialog, SelectableGridCellPane gridPane) {
		super(dialog, MessageCreator.createMessage("mappingeditor.labelSelectRegion"));

		this.gridPane = gridPane;
		
		mainPanel = new JPanel(new BorderLayout(5, 5));
		JPanel labelPanel = new JPanel(new BorderLayout(5, 5));
		labelPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("mappingeditor.labelLabelRegion")));
		labelRegionField = new JTextField(20);
		// The field is read-only, so its text comes only from the range dialog, in the format that
		// parseRangeFields reads back.
		labelRegionField.setEditable(false);
		labelSelectButton = new JButton(MessageCreator.createMessage("mappingeditor.labelSelect"));
		labelSelectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectLabelRange();
			}});
		labelPanel.add(labelRegionField, BorderLayout.CENTER);
		labelPanel.add(labelSelectButton, BorderLayout.EAST);

		JPanel valuePanel = new JPanel(new BorderLayout(5, 5));
		valuePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("mappingeditor.labelValueRegion")));
		valueRegionField = new JTextField(20);
		valueRegionField.setEditable(false);
		valueSelectButton = new JButton(
				MessageCreator.createMessage("mappingeditor.labelSelect"));
		valueSelectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectValueRange();
			}});
		valuePanel.add(valueRegionField, BorderLayout.CENTER);
		valuePanel.add(valueSelectButton, BorderLayout.EAST);
		
		
		mainPanel.add(labelPanel, BorderLayout.NORTH);
		mainPanel.add(valuePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Both Select buttons share this method and differ only in the target field, which is where
	 * the dialog writes its result.
	 */
	protected void selectRange(JTextField targetField) {
		RangeSelectionPanel rangeSelectionPanel = new RangeSelectionPanel(gridPane);
		RangeSelectionDialog dialog = new RangeSelectionDialog(
				SwingUtils.getFrameAncestor(this.getComponent()), 
				MessageCreator.createMessage("mappingeditor.labelSelectRegion"),
				rangeSelectionPanel, targetField);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		// The wizard is hidden while the non-modal selector is open, and restoreWizard shows it
		// again on OK or Cancel.
		this.getWizardDialog().setVisible(false);
		dialog.show();
	}
	protected void selectLabelRange() {
		selectRange(this.labelRegionField);
	}
	protected void selectValueRange() {
		selectRange(this.valueRegionField);
	}

	public Component getComponent() {
		return this.mainPanel;
	}
	
	/**
	 * Fills the fields from the wizard properties so the page shows ranges stored earlier; a
	 * missing range clears its field.
	 */
	public void activated() {
		this.labelRange = (SheetRange) this.getWizardDialog().getProperty(AutoMappingWizardDialog.KEY_LABEL_REGION);
		this.valueRange = (SheetRange) this.getWizardDialog().getProperty(AutoMappingWizardDialog.KEY_VALUE_REGION);
		if (this.labelRange != null) {
			this.labelRegionField.setText(
					SheetUtils.getSheetRangeString(this.labelRange));
		} else {
			this.labelRegionField.setText("");
		}
		if (this.valueRange != null) {
			this.valueRegionField.setText(
					SheetUtils.getSheetRangeString(this.valueRange));
		} else {
			this.valueRegionField.setText("");
		}
		
		this.getWizardDialog().pageStatusChanged(this);
	}
	/**
	 * Both ranges are required, so a label range with no value range leaves the page incomplete.
	 */
	public boolean isCompleted() {
		return this.labelRange != null && this.valueRange != null;
	}
	
	/**
	 * Re-reads both fields, not only the one just set, so both SheetRange fields match the text
	 * shown, then reports the status change to the wizard.
	 */
	private void parseRangeFields() {
		this.labelRange = 
			SheetUtils.parseSheetRangeString(this.labelRegionField.getText());
		this.valueRange = 
			SheetUtils.parseSheetRangeString(this.valueRegionField.getText());
		this.getWizardDialog().pageStatusChanged(this);
	}

	/**
	 * Stores the current ranges, which may be null, under the dialog's keys so later reads through
	 * getProperty, including activated, see them.
	 */
	public boolean movedToNext() {
		this.getWizardDialog().setProperty(AutoMappingWizardDialog.KEY_LABEL_REGION, this.labelRange);
		this.getWizardDialog().setProperty(AutoMappingWizardDialog.KEY_VALUE_REGION, this.valueRange);
		return true;
	}
	
	/**
	 * A non-modal selector bound to one target text field of this page.
	 */
	private class RangeSelectionDialog extends FormValidationOKCancelDialog {
		private RangeSelectionPanel rangePanel;
		private JTextField targetField;
		
		public RangeSelectionDialog(Frame owner, String title, RangeSelectionPanel rangePanel, JTextField targetField) {
			super(owner, title, rangePanel);
			this.setModal(false);
			this.rangePanel = rangePanel;
			this.targetField = targetField;
		}
		protected void okClicked() {
			// The base class decides whether the selection is accepted; if it is not, no field is
			// changed and the wizard is not shown again.
			super.okClicked();
			if (this.isAccepted() == true) {
				this.targetField.setText(
						SheetUtils.getSheetRangeString(this.rangePanel.getSelectedRange()));
				RangeSelectionWizardPage.this.parseRangeFields();
				this.restoreWizard();
			}
		}
		protected void cancelClicked() {
			this.restoreWizard();
		}
		/**
		 * Hides this selector and shows the wizard again, reversing the hiding done in
		 * selectRange.
		 */
		private void restoreWizard() {
			this.setVisible(false);
			RangeSelectionWizardPage.this.getWizardDialog().setVisible(true);
		}
	}
}
