package com.belnonex.xml.xbrl.rendering.edit.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.rendering.edit.panel.axis.AxisPanelBase;
import com.belnonex.xml.xbrl.rendering.edit.panel.edit.AxisSelectionPanel;
import com.belnonex.xml.xbrl.rendering.edit.table.AxisListTableModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel of a list of Axis.<br>
 * This panel contains the table showing list of axis.<br> 
 * And it contains 'Add', 'Edit', 'Delete', 'Move Up', 'Move Down' buttons.<br>
 * The 'Edit' button is enabled only when some axis is selected.<br>
 * When the button is pressed, the dialog to edit that axis appears.<br> 
 */
public class AxisTablePanel
	extends JPanel
	implements EditorViewHolder
{
	/**
	 * Handed to every axis editor opened by Add or Edit. It stays null until
	 * setDimensionalTaxonomy is called.
	 */
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	private AxisListTableModel tableModel;
	private JTable table;
	
    private JButton addButton;
	private JButton editButton;
	private JButton removeButton;
	private JButton upButton;
	private JButton downButton;
	private JPanel buttonPanel;

	// ctor
	public AxisTablePanel() {
		setLayout(new BorderLayout(5, 5));

		tableModel = new AxisListTableModel();
		table = new JTable(tableModel);
		// Single selection makes getSelectedRow the one row that Edit, Delete and the move actions
		// work on.
		table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		// Every selection change re-evaluates which buttons are enabled.
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateButtons();
				}
			});
		JScrollPane scrollPane = new JScrollPane(table);

		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addAxis();
				}
			});

		editButton
			= new JButton(MessageCreator.createMessage("common.buttonEdit"));
		editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editAxis();
				}
			});

		removeButton
			= new JButton(MessageCreator.createMessage("common.buttonDelete"));
		removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeAxis();
				}
			});
		upButton = new JButton(Icons.UP_ICON);
		upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					upAxis();
				}
			});
		downButton = new JButton(Icons.DOWN_ICON);
		downButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					downAxis();
				}
			});
			
		JPanel buttonGroup = new JPanel(new BorderLayout());
		// The two columns fill row by row: Add|Up, Edit|Down, then Delete alone.
		JPanel standardButtonPanel = new JPanel(new GridLayout(0,2));
		standardButtonPanel.add(addButton);
		standardButtonPanel.add(upButton);
		standardButtonPanel.add(editButton);
		standardButtonPanel.add(downButton);
		standardButtonPanel.add(removeButton);
		// A one-column grid for buttons given to addButton, stacked below the standard buttons in
		// the order they were added.
		buttonPanel = new JPanel(new GridLayout(0,1));
		buttonGroup.add(standardButtonPanel, BorderLayout.NORTH);
		buttonGroup.add(buttonPanel, BorderLayout.CENTER);

		// The FlowLayout wrapper keeps the button group at its preferred size instead of
		// stretching it to the full height of the east side.
		JPanel buttonPanelWrapper = new JPanel(new FlowLayout());
		buttonPanelWrapper.add(buttonGroup);

		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanelWrapper, BorderLayout.EAST);

		// Nothing is selected yet, so only Add starts enabled.
		updateButtons();
	}
	
	/**
	 * Get the axis list generated from table model used in this table.
	 * @return the axis list.
	 */
	public AxisList getAxisList() {
		return tableModel.getAxisList();
	}

	/**
	 * Set the axis list which is the target of this panel.
	 * @param axisList the axis list.
	 */
	public void setAxisList(AxisList axisList) {
		tableModel.setAxisList(axisList);
		// Button states are recomputed against the new list's row count.
		updateButtons();
	}

	/**
	 * Get the table used in this panel.
	 * @return JTable of this panel.
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * Update the contents of table.<br>
	 * Usually, this method is unnecessary to be called, because, if the model of this
	 * panel is changed by the use of {@link #setAxisList(AxisList)}, the table is
	 * updated automatically.
	 * But when some change is occurred to the model outside of this (ex. Some other panels changes
	 * the axisList instance), this mothod can be called.
	 */
	public void updateTable(){
		tableModel.fireTableDataChanged();
	}

	/**
	 * Two dialogs: the first picks an axis class, the second edits a new instance of it. The axis
	 * is appended to the end of the list only if both dialogs are accepted. Any exception is
	 * printed and nothing more is done.
	 */
	protected void addAxis() {
		AxisSelectionPanel selectionPanel = new AxisSelectionPanel();
		FormValidationOKCancelDialog dialog 
			= new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), 
												"Select Axis", selectionPanel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(300, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// The accepted flag is read after dispose, so it must stay available on the dialog object.
		dialog.dispose();
		if (! dialog.isAccepted())
			return;
		
		// The selected object is used as the Class of an Axis; newInstance needs a public
		// no-argument constructor.
		Class selectedClass = (Class)selectionPanel.getSelectedObject();
		try {
			Axis axis = (Axis)selectedClass.newInstance();
			AxisPanelBase axisPanelBase = AxisPanelBase.getAxisPanelBase(axis);
			// If there is no editor panel for this axis type, the new axis is dropped and the list
			// is left unchanged.
			if (axisPanelBase == null)
				return;
			axisPanelBase.setDimensionalTaxonomy(dimensionalTaxonomy);
			axisPanelBase.setEditorView(tableModel.getEditorView());
			axisPanelBase.setAxis(axis);
			
			// The edit dialog is titled with the Edit button's text, as in editAxis.
			dialog
				= new FormValidationOKCancelDialog(
						SwingUtils.getFrameAncestor(this), 
						editButton.getText(),
						axisPanelBase);
			dialog.setResizable(true);
			dialog.pack();
			// The width is fixed at 500 and the packed height is kept.
			dialog.setSize(500, dialog.getHeight());
			SwingUtils.centeringComponent(dialog);
			dialog.setVisible(true);
			dialog.dispose();
			
			if (! dialog.isAccepted())
				return;
			// The form is written into the axis only on OK.
			axisPanelBase.updateAxis(axis);
			((AxisListImpl)tableModel.getAxisList()).add(axis);
			tableModel.fireTableDataChanged();
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edits the selected axis in place. The form is written back through updateAxis only when the
	 * dialog is accepted.
	 */
	protected void editAxis() {
		int row = table.getSelectedRow();
		// -1 means nothing is selected. An index at or past the row count is also ignored.
		if (row == -1 || row >= table.getRowCount())
			return;
		Axis axis = tableModel.getAxisList().get(row);
		AxisPanelBase axisPanelBase = AxisPanelBase.getAxisPanelBase(axis);
		if (axisPanelBase == null)
			return;
		axisPanelBase.setDimensionalTaxonomy(dimensionalTaxonomy);
		axisPanelBase.setEditorView(tableModel.getEditorView());
		axisPanelBase.setAxis(axis);
		
		FormValidationOKCancelDialog dialog
			= new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(this), 
					editButton.getText(),
					axisPanelBase);
		dialog.setResizable(true);
		dialog.pack();
		dialog.setSize(500, dialog.getHeight());
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		
		if (! dialog.isAccepted())
			return;
		axisPanelBase.updateAxis(axis);
		
		tableModel.fireTableDataChanged();
	}

	protected void removeAxis() {
		int row = table.getSelectedRow();
		if (row == -1 || row >= table.getRowCount())
			return;
		AxisListImpl axisList = (AxisListImpl)tableModel.getAxisList();
		axisList.remove(axisList.get(row));
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * The last row cannot move down. With 3 rows and row 1 selected, the axis is removed and
	 * reinserted at index 2.
	 */
	protected void downAxis() {
		int row = table.getSelectedRow();
		if (row == -1 || row >= (table.getRowCount() - 1))
			return;
		AxisListImpl axisList = (AxisListImpl)tableModel.getAxisList();
		Axis axis = axisList.get(row);
		axisList.remove(axis);
		axisList.add(row + 1, axis);
		tableModel.fireTableDataChanged();
		// The selection is set again so it follows the moved axis, because a full data-changed
		// event clears the JTable selection.
		table.setRowSelectionInterval(row + 1, row + 1);
	}
	
	protected void upAxis() {
		int row = table.getSelectedRow();
		// row < 1 covers both no selection (-1) and the top row.
		if ( row < 1 )
			return;
		AxisListImpl axisList = (AxisListImpl)tableModel.getAxisList();
		Axis axis = axisList.get(row);
		axisList.remove(axis);
		axisList.add(row - 1, axis);
		tableModel.fireTableDataChanged();
		table.setRowSelectionInterval(row - 1, row - 1);
	}

	/**
	 * To add custom action to this panel, create the AbstractButton and give it to this
	 * method.
	 * The given button is append under the standard buttons.
	 * @param addButton the button to add.
	 */
	public void addButton(AbstractButton addButton) {
		buttonPanel.add(addButton);
	}
	
	/**
	 * Add is always enabled. Up needs a row above the selection, Down needs a row below it.
	 */
	protected void updateButtons() {
		int row = table.getSelectedRow();
		addButton.setEnabled(true);
		editButton.setEnabled(row != -1);
		removeButton.setEnabled(row != -1);
		upButton.setEnabled((row > 0));
		// With 3 rows, Down is enabled only for rows 0 and 1.
		downButton.setEnabled((row != -1) && (row < (table.getRowCount() -1)));
	}

	/**
	 * Get the DimensionalTaxonomy of the axis list.
	 * @return the DimensionalTaxonomy.
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return dimensionalTaxonomy;
	}
	
	/**
	 * Set the DimensionalTaxonomy of the axis list.
	 * Whenn editing the Axis, The DimensionalTaxonomy of this is given to
	 * the dialog showed by {@link #editAxis()}.
	 * @param dimensionalTaxonomy the DimensionalTaxonomy.
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
		this.dimensionalTaxonomy = dimensionalTaxonomy;
	}

	/**
	 * Get the EditorView used when edit the axis list.
	 * @return the editor view.
	 */
	public EditorView getEditorView() {
		return tableModel.getEditorView();
	}
	
	/**
	 * Set the EditorView to use when edit the axis list.
	 * Whenn editing the Axis, the EditorView of this is given to
	 * the dialog showed by {@link #editAxis()}.
	 * @param editorView EditorView to use in the edit.
	 */
	public void setEditorView(EditorView editorView) {
		tableModel.setEditorView(editorView);
	}
}
