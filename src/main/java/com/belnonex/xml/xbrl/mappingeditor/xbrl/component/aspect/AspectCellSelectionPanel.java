package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mappingeditor.sheet.component.RangeSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel for cell selection
 *
 */
public class AspectCellSelectionPanel extends FormValidationPanel {
	// region selection components
	private JPanel panel = new JPanel(new BorderLayout(5,5));
	private JTextField rangeField;
	private JButton rangeSelectionButton;
	/** {@link GridCellPane} for selection */
	private SelectableGridCellPane gridCellPane;
	/** Selected range */
	private SheetRange range;
	
	/**
	 * Creates {@link AspectCellSelectionPanel}
	 */
	public AspectCellSelectionPanel() {
		JPanel rangePanel = new JPanel(new BorderLayout(5,5));
		rangeField = new JTextField(20);
		// Read-only, so the text changes only through the dialog, setRange or clear.
		rangeField.setEditable(false);
		rangeSelectionButton = new JButton(MessageCreator.createMessage("mappingeditor.labelSelect"));
		rangeSelectionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				selectRange();
			}
		});
		rangePanel.add(rangeField, BorderLayout.CENTER);
		rangePanel.add(rangeSelectionButton, BorderLayout.EAST);

		panel.add(rangePanel, BorderLayout.NORTH);
		this.setLayout(new BorderLayout());
		this.add(panel);
	}
	
	/**
	 * Selects range
	 * @param target Text field for selected range
	 */
	protected void selectRange(JTextField target){
		RangeSelectionPanel rsPanel = new RangeSelectionPanel(this.gridCellPane);
		RangeSelectionDialog rsDialog = new RangeSelectionDialog(
				SwingUtils.getFrameAncestor(this),
				MessageCreator.createMessage("mappingeditor.labelSelectRegion"),
				rsPanel,
				target
				);
		rsDialog.pack();
		SwingUtils.centeringComponent(rsDialog);
		// The parent window is hidden while the dialog is open. hideDialogShowParent shows it
		// again after cancel or after an accepted OK.
		this.getParentWindow().setVisible(false);
		rsDialog.show();
	}
	
	private Window getParentWindow(){
		return (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
	}
	protected void selectRange(){
		this.selectRange(rangeField);
	}
	
	/**
	 * Returns {@link GridCellPane} for selection
	 * @return {@link GridCellPane} for selection
	 */
	public SelectableGridCellPane getGridCellPane() {
		return gridCellPane;
	}

	/**
	 * Set {@link GridCellPane} for selection
	 * @param gridCellPane {@link GridCellPane} for selection
	 */
	public void setGridCellPane(SelectableGridCellPane gridCellPane) {
		this.gridCellPane = gridCellPane;
	}

	/**
	 * Validates settings
	 */
	public void validateForms() {
		// This panel always reports itself as valid.
		this.notifyValid();
	}
	/**
	 * Update this object's range from text field
	 */
	private void updateRangeFromField(){
		// The stored range is always whatever the field's text parses to.
		this.range = SheetUtils.parseSheetRangeString(this.rangeField.getText());
	}
	/**
	 * Expands {@link SheetRange} by span specifications
	 * @param styledSheet {@link StyledSheet} containing range
	 * @param range Range to be expanded
	 * @return Range expanded by span specifications
	 */
	private SheetRange expandRangeToSpans(StyledSheet styledSheet, SheetRange range){
		// This is the bottom-right cell of the selection. If it spans further, the size grows to
		// cover the span while the top-left stays fixed. For example, at row 2, column 3 with 2
		// rows and 1 column, the end cell is (3,3); if it starts at row 3 with rowSpan 2, the row
		// size becomes 3+2-2 = 3.
		GridCell endCell = styledSheet.getCell(
				range.getRow()+range.getRowSize()-1,
				range.getColumn()+range.getColumnSize()-1);
		if(endCell!=null){
			return new SheetRange(
					range.getRow(),
					range.getColumn(),
					endCell.getRow()+endCell.getRowSpan()-range.getRow(),
					endCell.getColumn()+endCell.getColumnSpan()-range.getColumn());
		}
		// When no cell exists at the end position, the range is returned unchanged.
		return range;
	}
	/**
	 * Returns selected range
	 * @return Selected range
	 */
	public SheetRange getRange() {
		return range;
	}
	/**
	 * Sets range
	 * @param range Range to set
	 */
	public void setRange(SheetRange range) {
		this.range = range;
		this.rangeField.setText(SheetUtils.getSheetRangeString(this.range));
	}
	/**
	 * Clears range
	 */
	public void clear(){
		// Both the range and the field are reset so getRange and the displayed text agree.
		this.range = null;
		this.rangeField.setText("");
	}
	
	
	/**
	 * Private class for dialog for range selection
	 *
	 */
	private class RangeSelectionDialog extends FormValidationOKCancelDialog{
		private RangeSelectionPanel rangePanel;
		private JTextField targetField;
		/**
		 * Creates range selection dialog
		 * @param parent Parent frame
		 * @param title Title
		 * @param rangePanel Range selection panel
		 * @param targetField Text field for selected range
		 */
		public RangeSelectionDialog(Frame parent, String title, RangeSelectionPanel rangePanel, JTextField targetField) {
			super(parent, title, rangePanel);
			// The dialog is non-modal, so show() returns at once. The chosen range is applied
			// later in okClicked, not after selectRange returns.
			this.setModal(false);
			this.rangePanel = rangePanel;
			this.targetField = targetField;
		}
		protected void okClicked(){
			super.okClicked();
			// Only an accepted OK applies the range and closes the dialog. Otherwise the dialog
			// stays open and the parent stays hidden.
			if(isAccepted()){
				SheetRange range = rangePanel.getSelectedRange();
				range = expandRangeToSpans(gridCellPane.getStyledSheet(), range);
				this.targetField.setText(SheetUtils.getSheetRangeString(range));
				// This must follow setText because the range is re-parsed from rangeField's text.
				updateRangeFromField();
				this.hideDialogShowParent();
			}
		}
		protected void cancelClicked(){
			this.hideDialogShowParent();
		}
		
		private void hideDialogShowParent(){
			this.setVisible(false);
			getParentWindow().setVisible(true);
		}
	}

}
