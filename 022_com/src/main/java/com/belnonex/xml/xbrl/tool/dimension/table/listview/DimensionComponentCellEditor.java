package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A cell editor that is displayed as a simple combo box.
 */
public class DimensionComponentCellEditor extends AbstractCellEditor implements TableCellEditor {
	
	/**
	 * Construct an editor for the specified column.
	 */
	public DimensionComponentCellEditor(DimensionComponentInstanceElementColumn column) {
		this.column = column;
		
		// The combo box
		comboBox = new JComboBox(new DefaultComboBoxModel());
		
		// Render the combo box
		comboBox.setRenderer(new MyComboBoxRenderer());
		// Swing's combo box UI checks this client property to adjust its key and focus handling
		// when the box is used inside a table.
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		comboBox.setBorder(BorderFactory.createEmptyBorder());
		
		// Add selection listener to the combo box, to stop and dispose 
		// the cell editor when a selection is made.
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				stopCellEditing();
			}
		};
		comboBox.addActionListener(actionListener);
		
		// Put the combo box to a panel
		panel.add(BorderLayout.CENTER, comboBox);
	}

	/**
	 * Populate the combo box with items.
	 */
	private void populateComboBox(DimensionComponentInstanceElementColumn column) {
		// Items are rebuilt from the column's category each time editing starts, so the choices
		// follow the category's current components.
		comboBox.removeAllItems();
		
		// Populate with items
		DimensionComponentIterator itr = 
				column.getCategory().getRootStructuredDimensionComponent().getDescendants(false, 0);
		while (itr.hasNext()) {
			StructuredDimensionComponent sdc = (StructuredDimensionComponent)itr.next();
			DimensionComponent dc = sdc.getDimensionComponent();
			// Abstract components are skipped, so only concrete members can be chosen.
			if (!dc.isAbstract()) {
				comboBox.addItem(dc);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		// Non-mouse events, such as key strokes, start editing at once; a single click only
		// selects the cell.
		if (anEvent instanceof MouseEvent) {
			MouseEvent event = (MouseEvent)anEvent;
			
			// Start editing the cell content when the cell is double-clicked
			if (event.getClickCount() < 2) {
				return false;
			}
			
			// To prevent JTable from handling the event once more
			event.consume();
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		// Listeners read getCellEditorValue while handling this event, so it must fire before the
		// items are cleared, or no selection would be left to commit.
		fireEditingStopped();
		clearComboBox();
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 * 			java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// Set selected item
		if (value instanceof InstanceSheetValue) {
			// The listener is detached while items are refilled and the current member is
			// selected, since both would otherwise fire action events that end editing at once.
			comboBox.removeActionListener(actionListener);
			populateComboBox(this.column);
			
			InstanceSheetValue v = (InstanceSheetValue)value;
			// A null selection, when the value holds no member of this category, leaves the box
			// with no selected item.
			DimensionComponent selection = this.column.getDimensionComponent(v);
			
			comboBox.setSelectedItem(selection);
			comboBox.addActionListener(actionListener);
		}
		
		return panel;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		// Cancelling commits no value, so the items can be cleared before listeners are told.
		// The listener is detached while clearing, since clearing would otherwise end editing.
		comboBox.removeActionListener(actionListener);
		clearComboBox();
		comboBox.addActionListener(actionListener);
		fireEditingCanceled();
	}
	
	/**
	 * Clear the combo box for editing.
	 */
	private void clearComboBox() {
		comboBox.removeAllItems();
	}
	
	/**
	 * CellRenderer for the combo box item.
	 */
	private class MyComboBoxRenderer extends DefaultListCellRenderer {
		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel l = (JLabel) super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
			// The renderer component is reused for every item, so icon, text and tooltip are reset
			// each time; items that are not dimension components render blank.
			l.setOpaque(true);
			l.setIcon(null);
			l.setText("");
			l.setToolTipText(null);
			if (!isSelected) {
				l.setForeground(Color.black);
				l.setBackground(Color.white);
			}
			
			if (value instanceof DimensionComponent) {
				DimensionComponent dc = (DimensionComponent) value;
				if (dc != null) {
					// Text comes from the column's header string converter, so the choices read
					// the same as the rendered cells.
					String displayString = 
						DimensionComponentCellEditor.this.column.getHeaderStringConverter().getString(dc);
					l.setText(displayString);
					l.setToolTipText(displayString);
				}
			}

			return l;
		}
	}
	
	/** The column object to which this cell editor belongs */
	private DimensionComponentInstanceElementColumn column;

	/** The combo box */
	private JComboBox comboBox;
	
	/** Selection listener for combo box */
	private ActionListener actionListener;
	
	/** The panel */
	private JPanel panel = new JPanel(new BorderLayout());
}
