/*
 * Lets the user pick the sheet range of one tuple, the range covering all tuples, and an extension
 * option, and passes them to the wizard under the TupleMappingWizardDialog keys. Each Select
 * button hides the wizard and opens a non-modal range dialog over the grid. On OK the chosen range
 * is widened to the end of the cell at its bottom-right corner, shown in a read-only field, and
 * parsed back into SheetRange values. activated loads the stored values into the fields and the
 * check box, and movedToNext stores them again.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.wizard;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.RangeSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * The wizard page for tuple mappings.
 * Takes a 2D-range for one tuple and a 2D-range for all tuples.
 */

public class TupleMappingWizardPage extends AbstractWizardPage {
	private JPanel mainPanel;
	private JTextField oneTupleField;
	private JTextField allTuplesField;
	private JButton oneTupleButton;
	private JButton allTuplesButton;
	/**
	 * The range dialog's OK handler also reads this to look up spanning cells in its styled sheet.
	 */
	private SelectableGridCellPane gridPane;
	private SheetRange oneTupleRange;
	/**
	 * May stay null, because only oneTupleRange is needed for completion.
	 */
	private SheetRange allTuplesRange;
	/**
	 * Its state is saved only in movedToNext, so toggling it does not change the stored option
	 * until then.
	 */
	private JCheckBox allowExtensionCheckBox;
	
	
	public TupleMappingWizardPage(WizardDialog dialog, SelectableGridCellPane gridPane) {
		super(dialog, MessageCreator.createMessage("mappingeditor.labelSelectRegion"));

		this.gridPane = gridPane;
		
		mainPanel = new JPanel(new BorderLayout(5, 5));
		JPanel oneTuplePanel = new JPanel(new BorderLayout(5, 5));
		oneTuplePanel.setBorder(BorderFactory.createTitledBorder("Region of One Tuple"));
		oneTupleField = new JTextField(20);
		oneTupleField.setEditable(false);
		oneTupleButton = new JButton("Select");
		oneTupleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectOneTupleRange();
			}});
		oneTuplePanel.add(oneTupleField, BorderLayout.CENTER);
		oneTuplePanel.add(oneTupleButton, BorderLayout.EAST);

		JPanel allTuplesPanel = new JPanel(new BorderLayout(5, 5));
		allTuplesPanel.setBorder(BorderFactory.createTitledBorder("Region of All Tuples"));
		allTuplesField = new JTextField(20);
		allTuplesField.setEditable(false);
		allTuplesButton = new JButton("Select");
		allTuplesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllTuplesRange();
			}});
		allTuplesPanel.add(allTuplesField, BorderLayout.CENTER);
		allTuplesPanel.add(allTuplesButton, BorderLayout.EAST);
		
		allowExtensionCheckBox = new JCheckBox("Allow Region Extension");
		JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		optionPanel.add(allowExtensionCheckBox);
		
		mainPanel.add(oneTuplePanel, BorderLayout.NORTH);
		mainPanel.add(allTuplesPanel, BorderLayout.CENTER);
		mainPanel.add(optionPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * The target field decides which range the dialog's result fills; the wizard stays hidden
	 * until OK or Cancel calls restoreWizard.
	 */
	protected void selectRange(JTextField targetField) {
		RangeSelectionPanel rangeSelectionPanel = new RangeSelectionPanel(gridPane);
		RangeSelectionDialog dialog = new RangeSelectionDialog(
				SwingUtils.getFrameAncestor(this.getComponent()), 
				MessageCreator.createMessage("mappingeditor.labelSelectRegion"),
				rangeSelectionPanel, targetField);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		this.getWizardDialog().setVisible(false);
		dialog.show();
	}
	protected void selectOneTupleRange() {
		selectRange(this.oneTupleField);
	}
	protected void selectAllTuplesRange() {
		selectRange(this.allTuplesField);
	}

	public Component getComponent() {
		return this.mainPanel;
	}
	
	public void activated() {
		this.oneTupleRange = (SheetRange) this.getWizardDialog().getProperty(TupleMappingWizardDialog.KEY_ONE_TUPLE_REGION);
		this.allTuplesRange = (SheetRange) this.getWizardDialog().getProperty(TupleMappingWizardDialog.KEY_ALL_TUPLES_REGION);
		// Cast to Boolean because movedToNext stores the autoboxed check box state; null, when
		// nothing was stored, counts as unchecked.
		Boolean allowExtension = (Boolean) this.getWizardDialog().getProperty(TupleMappingWizardDialog.KEY_ALLOW_EXTENSION);
		if (this.oneTupleRange != null) {
			this.oneTupleField.setText(
					SheetUtils.getSheetRangeString(this.oneTupleRange));
		} else {
			this.oneTupleField.setText("");
		}
		if (this.allTuplesRange != null) {
			this.allTuplesField.setText(
					SheetUtils.getSheetRangeString(this.allTuplesRange));
		} else {
			this.allTuplesField.setText("");
		}
		if(allowExtension != null && allowExtension.booleanValue()) {
			this.allowExtensionCheckBox.setSelected(true);
		} else {
			this.allowExtensionCheckBox.setSelected(false);
		}
		this.getWizardDialog().pageStatusChanged(this);
	}
	/**
	 * Only the one-tuple range is required, so a null all-tuples range still lets the page
	 * complete.
	 */
	public boolean isCompleted() {
		return this.oneTupleRange != null;
	}
	
	/**
	 * Parses both fields back from their text, so a field the dialog did not touch keeps the range
	 * it shows, then reports the status change to the wizard.
	 */
	private void parseRangeFields() {
		this.oneTupleRange = 
			SheetUtils.parseSheetRangeString(this.oneTupleField.getText());
		this.allTuplesRange = 
			SheetUtils.parseSheetRangeString(this.allTuplesField.getText());
		this.getWizardDialog().pageStatusChanged(this);
	}

	/**
	 * Writes both ranges, possibly null, and the check box state, so the next call to activated
	 * can restore all three.
	 */
	public boolean movedToNext() {
		this.getWizardDialog().setProperty(TupleMappingWizardDialog.KEY_ONE_TUPLE_REGION, this.oneTupleRange);
		this.getWizardDialog().setProperty(TupleMappingWizardDialog.KEY_ALL_TUPLES_REGION, this.allTuplesRange);
		this.getWizardDialog().setProperty(TupleMappingWizardDialog.KEY_ALLOW_EXTENSION, allowExtensionCheckBox.isSelected());
		return true;
	}
	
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
			super.okClicked();
			if (this.isAccepted() == true) {
				/*
				 * Expand the selected range so that it covers the whole
				 * (possibly spanning) cell at its bottom-right corner.
				 */
				SheetRange range = this.rangePanel.getSelectedRange();
				// The last covered cell is at row + rowSize - 1 and column + columnSize - 1; for
				// row 2 and rowSize 3 the lookup row is 4.
				GridCell cell = TupleMappingWizardPage.this.gridPane.getStyledSheet().getCell(
						range.getRow() + range.getRowSize() - 1,
						range.getColumn() + range.getColumnSize() - 1);
				// When a cell exists there, the size is recomputed so the range ends where that
				// cell's span ends. For a cell at row 4 spanning 2 rows and a range starting at
				// row 2, the row size becomes 4 + 2 - 2 = 4, covering rows 2 to 5. Without a cell
				// the selection is used unchanged.
				if (cell != null) {
					range = new SheetRange(
						range.getRow(),
						range.getColumn(),
						cell.getRow() + cell.getRowSpan() - range.getRow(),
						cell.getColumn() + cell.getColumnSpan() - range.getColumn());
				}
				this.targetField.setText(
						SheetUtils.getSheetRangeString(range));
				// Runs after the field text is set, so the stored ranges include the widened
				// range.
				TupleMappingWizardPage.this.parseRangeFields();
				this.restoreWizard();
			}
		}
		protected void cancelClicked() {
			this.restoreWizard();
		}
		private void restoreWizard() {
			// Hides the selector before showing the wizard that selectRange hid.
			this.setVisible(false);
			TupleMappingWizardPage.this.getWizardDialog().setVisible(true);
		}
	}
}
