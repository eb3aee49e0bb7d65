package com.belnonex.xml.xbrl.rendering.edit.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel show the forms to edit the horizontal axis list and the vertical axis list
 * of Table2D ton the vertical and horizontal tables.<br>
 * To set the Taxonomy data to this panel, {@link Table2D} must be set as target.<br>
 * 
 *
 */
public class Table2DPanel
	extends FormValidationPanel
	implements EditorViewHolder
{
	/**
	 * Null until setTable2D. The move and transpose actions read their lists from it.
	 */
	private Table2D table2d;
	
	private AxisTablePanel verticalAxisPanel;
	private AxisTablePanel horizontalAxisPanel;
	private JButton moveToHorizontalButton;
	private JButton moveToVerticalButton;
	private JButton transposeButton;
	
	// ctor
	public Table2DPanel() {
		setLayout(new BorderLayout(5, 5));
		JPanel tableGroup = new JPanel(new BorderLayout());

		verticalAxisPanel = new AxisTablePanel();
		// A selection change in either table re-evaluates both move buttons.
		verticalAxisPanel.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateButtons();
				}
			});
		verticalAxisPanel.setBorder(BorderFactory.createTitledBorder("Vertical Axes"));
		verticalAxisPanel.setPreferredSize(new Dimension(300, 130));
		tableGroup.add(verticalAxisPanel, BorderLayout.NORTH);

		horizontalAxisPanel = new AxisTablePanel();
		horizontalAxisPanel.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateButtons();
				}
			});
		horizontalAxisPanel.setBorder(BorderFactory.createTitledBorder("Horizontal Axes"));
		horizontalAxisPanel.setPreferredSize(new Dimension(300, 130));
		tableGroup.add(horizontalAxisPanel, BorderLayout.CENTER);

		moveToHorizontalButton = new JButton("Move to Horizontal Axes");
		moveToHorizontalButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveAxisToHorizontalAxes();
				}
			});
		// addButton places this button under the vertical panel's standard buttons.
		verticalAxisPanel.addButton(moveToHorizontalButton);
		moveToVerticalButton = new JButton("Move to Vertical Axes");
		moveToVerticalButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveAxisToVerticalAxes();
				}
			});
		horizontalAxisPanel.addButton(moveToVerticalButton);
		transposeButton = new JButton("Transpose Axes");
		transposeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					transposeAxes();
				}
			});
			
		JPanel t = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		t.add(transposeButton);
		tableGroup.add(t, BorderLayout.SOUTH);
				
		add(tableGroup, BorderLayout.NORTH);
	}

	/**
	 * Moves the selected horizontal axis to the end of the vertical list and selects it there. For
	 * example, with 2 vertical axes the moved axis lands at index 2.
	 */
	protected void moveAxisToVerticalAxes() {
		int row = horizontalAxisPanel.getTable().getSelectedRow();
		AxisListImpl horizontalAxes = (AxisListImpl)table2d.getHorizontalAxe();
		AxisListImpl verticalAxes = (AxisListImpl)table2d.getVerticalAxe();
		Axis axis = horizontalAxes.get(row);
		horizontalAxes.remove(axis);
		verticalAxes.add(axis);
		
		// Both tables only need a refresh event, because their models hold the same list objects
		// that were just changed.
		horizontalAxisPanel.updateTable();
		verticalAxisPanel.updateTable();
		int newRow = verticalAxes.size() - 1;
		verticalAxisPanel.getTable().setRowSelectionInterval(newRow, newRow);
		updateButtons();
	}
	
	protected void moveAxisToHorizontalAxes() {
		int row = verticalAxisPanel.getTable().getSelectedRow();
		AxisListImpl horizontalAxes = (AxisListImpl)table2d.getHorizontalAxe();
		AxisListImpl verticalAxes = (AxisListImpl)table2d.getVerticalAxe();
		Axis axis = verticalAxes.get(row);
		verticalAxes.remove(axis);
		horizontalAxes.add(axis);
		
		horizontalAxisPanel.updateTable();
		verticalAxisPanel.updateTable();
		int newRow = horizontalAxes.size() - 1;
		horizontalAxisPanel.getTable().setRowSelectionInterval(newRow, newRow);
		updateButtons();
	}
	
	/**
	 * The two list objects are swapped, not their elements. The panels are handed the swapped
	 * lists because their models still hold the old ones.
	 */
	protected void transposeAxes() {
		AxisListImpl horizontalAxes = (AxisListImpl)table2d.getHorizontalAxe();
		AxisListImpl verticalAxes = (AxisListImpl)table2d.getVerticalAxe();
		Table2DImpl table2dImpl = (Table2DImpl)table2d;
		table2dImpl.setHorizontalAxe(verticalAxes);
		table2dImpl.setVerticalAxe(horizontalAxes);

		horizontalAxisPanel.setAxisList(table2d.getHorizontalAxe());
		verticalAxisPanel.setAxisList(table2d.getVerticalAxe());
		updateButtons();
	}
	
	protected void updateButtons() {
		// Each move button depends only on the selection in its source table.
		int row = horizontalAxisPanel.getTable().getSelectedRow();
		moveToVerticalButton.setEnabled(row != -1);

		row = verticalAxisPanel.getTable().getSelectedRow();
		moveToHorizontalButton.setEnabled(row != -1);
	}	
	
	/**
	 * Get the Table2D as target.
	 * @return the Table2D.
	 */
	public Table2D getTable2D() {
		return table2d;
	}
	
	/**
	 * Set the Table2D as target.
	 * @param table2d the Table2D.
	 */
	public void setTable2D(Table2D table2d) {
		this.table2d = table2d;
		verticalAxisPanel.setAxisList(table2d.getVerticalAxe());
		horizontalAxisPanel.setAxisList(table2d.getHorizontalAxe());
		updateButtons();
	}
	
	@Override
	public void validateForms() {
		// Always valid; no rule is checked on the axis lists.
		notifyValid();
	}

	/**
	 * Get the EditorView used when edit the Table2D.
	 * @return the editor view.
	 */
	public EditorView getEditorView() {
		// Only the horizontal panel is read; setEditorView keeps both panels the same.
		return horizontalAxisPanel.getEditorView();
	}

	/**
	 * Set the EditorView to use when edit the Table2D.
	 * @param editorView EditorView to use in the edit.
	 */
	@Override
	public void setEditorView(EditorView editorView) {
		horizontalAxisPanel.setEditorView(editorView);
		verticalAxisPanel.setEditorView(editorView);
	}
	
	/**
	 * Get the DimensionalTaxonomy of the Taxonomy data to edit.
	 * @return the DimensionalTaxonomy.
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		// Only the horizontal panel is read; setDimensionalTaxonomy keeps both panels the same.
		return horizontalAxisPanel.getDimensionalTaxonomy();
	}
	
	/**
	 * Set the DimensionalTaxonomy of the Taxonomy data to edit.
	 * Whenn editing the Axis, The DimensionalTaxonomy of this is given to
	 * the axis edit dialogs of both axis tables.
	 * @param dimensionalTaxonomy the DimensionalTaxonomy.
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
		horizontalAxisPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
		verticalAxisPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
	}
	
}
