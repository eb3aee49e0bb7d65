/*
 * Lets the user arrange dimension component categories into a row list and a column list, shown in
 * a three-row, two-column grid with labels and a transpose button below. setDimensionCategorys
 * replaces the contents of both list models, and the two getters read them back in display order,
 * so transposing is a read of both lists followed by a swapped set. The protected move methods
 * reorder one list or move selected entries from one list to the other. validateForms reports a
 * failure while the row list is empty, or while the column list is empty and empty columns are not
 * allowed.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.grid.DefaultGridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.GridCellLayout;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DimensionTableLayoutPanel extends FormValidationPanel{
	
	JList rowCategoryList;
	JList colCategoryList;
	
	DefaultListModel rowListModel;
	DefaultListModel colListModel;
	
	DimensionComponentCategory[] rowCategories;
	DimensionComponentCategory[] colCategories;
	
	DimensionComponentCategoryListCellRenderer renderer;
	
	JButton transposeButton;
	
	/**
	 * Starts false, so by default an empty column list fails validation as well.
	 */
	boolean emptyColumnAllowed = false;
	
	static {
		// Runs once when the class loads, so the bundle is registered before the constructor
		// resolves its label messages.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader());
	}
	
	public DimensionTableLayoutPanel() {
		setLayout(new BorderLayout());
		
		rowListModel = new DefaultListModel();
		colListModel = new DefaultListModel();
		rowCategoryList = new DimensionComponentCategoryList(rowListModel);
		colCategoryList = new DimensionComponentCategoryList(colListModel);
		
		// The column list wraps horizontally with one visible row, so its categories appear side
		// by side, each 100 pixels wide.
		colCategoryList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		colCategoryList.setFixedCellWidth(100);
		colCategoryList.setVisibleRowCount(1);
		
		renderer = new DimensionComponentCategoryListCellRenderer();
		rowCategoryList.setCellRenderer(renderer);
		colCategoryList.setCellRenderer(renderer);
		
		JScrollPane rowPane = new JScrollPane(rowCategoryList, 
											  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					                          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		SingleScrollPane colPane = new SingleScrollPane(colCategoryList);
		
		// Three rows and two columns; DefaultGridCellInfo takes row then column, so the column
		// label sits at the top right and the column list under it. The row label and row list
		// fill the left column, and a bordered blank label fills the body cell.
		GridCellLayout layout = new GridCellLayout(3, 2);
		
		layout.setRowHeight(0, 20);
		layout.setRowHeight(1, 20);
		layout.setRowHeight(2, 120);
		layout.setColumnWidth(0, 100);
		layout.setColumnWidth(1, 420);
		
		JPanel panel = new JPanel(layout);
		
		panel.add(rowPane, new DefaultGridCellInfo(2, 0));
		panel.add(colPane, new DefaultGridCellInfo(1, 1));
		
		panel.add(new JLabel(MessageCreator.createMessage("dimensiontool.labelRow")), new DefaultGridCellInfo(1, 0));
		panel.add(new JLabel(MessageCreator.createMessage("dimensiontool.labelColumn")), new DefaultGridCellInfo(0, 1));
		
		JLabel label = new JLabel("");
		label.setBorder(BorderFactory.createLineBorder(Color.black));
		
		panel.add(label, new DefaultGridCellInfo(2, 1));
		
		add(panel, BorderLayout.CENTER);
		
		transposeButton = new JButton(MessageCreator.createMessage("dimensiontool.labelTranspose")); 
		
		transposeButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				transposeRowsAndColumns();
			}
		});
		
		JPanel panel1 = new JPanel();
		
		panel1.add(transposeButton);
		
		add(panel1, BorderLayout.SOUTH);
		
		// Registers both lists with the validating form panel.
		addFormComponent(rowCategoryList);
		addFormComponent(colCategoryList);
	}
	
	protected void transposeRowsAndColumns() {
		// Swap
		DimensionComponentCategory[] rows = getRowDimensionComponentCategorys();
		DimensionComponentCategory[] cols = getColumnDimensionComponentCategorys();
		// Columns are passed as the new rows and rows as the new columns; both models are cleared
		// and refilled.
		setDimensionCategorys(cols, rows);
	}
	
	public void validateForms() {
		if(rowCategoryList.getModel().getSize() == 0
				|| (!emptyColumnAllowed
						&& colCategoryList.getModel().getSize() == 0)) {
			// Empty lists produce a failure event with code 0 and an empty message; any other
			// state is reported as valid.
			notifyValidationResult(new FormValidationEvent(this, 0, ""));
		}else{
			notifyValid();
		}
	}

	protected void moveUpRowCategory() {
		int index = rowCategoryList.getSelectedIndex();
		
		// -1 means nothing is selected; index 0 is already at the top.
		if(index == -1
			|| index == 0) return;
		
		// Removing and then inserting one place earlier swaps the entry with its neighbour, e.g.
		// index 3 moves to 2 and the old entry at 2 moves to 3; reselecting keeps it selected and
		// scrolled into view.
		Object value = rowListModel.remove(index);
		rowListModel.insertElementAt(value, index - 1);
		rowCategoryList.setSelectedValue(value, true);
	}

	protected void moveDownRowCategory() {
		int index = rowCategoryList.getSelectedIndex();
		
		if(index == -1
			|| index == rowListModel.getSize() - 1) return;
		
		Object value = rowListModel.remove(index);
		rowListModel.insertElementAt(value, index + 1);
		rowCategoryList.setSelectedValue(value, true);
	}

	protected void moveUpColumnCategory() {
		int index = colCategoryList.getSelectedIndex();
		
		if(index == -1
			|| index == 0) return;
		
		Object value = colListModel.remove(index);
		colListModel.insertElementAt(value, index - 1);
		colCategoryList.setSelectedValue(value, true);
	}

	protected void moveDownColumnCategory() {
		int index = colCategoryList.getSelectedIndex();
		
		if(index == -1
			|| index == colListModel.getSize() - 1) return;
		
		Object value = colListModel.remove(index);
		colListModel.insertElementAt(value, index + 1);
		colCategoryList.setSelectedValue(value, true);
	}

	protected void moveLeftCategory() {
		// Each selected column entry is removed by equality and appended to the end of the row
		// list, keeping selection order.
		Object[] objects = colCategoryList.getSelectedValues();
		
		if(objects == null
				|| objects.length == 0) return;
		
		for(int i = 0 ; i < objects.length ; i++){
			colListModel.removeElement(objects[i]);
			rowListModel.addElement(objects[i]);
		}
	}

	protected void moveRightCategory() {
		// Mirror of moveLeftCategory: selected row entries are appended to the end of the column
		// list.
		Object[] objects = rowCategoryList.getSelectedValues();
		
		if(objects == null
				|| objects.length == 0) return;
		
		for(int i = 0 ; i < objects.length ; i++){
			rowListModel.removeElement(objects[i]);
			colListModel.addElement(objects[i]);
		}
	}
	
	public DimensionComponentCategory[] getRowDimensionComponentCategorys() {
		// The array is as long as the model and in display order; an entry that is not a
		// DimensionComponentCategory would throw a ClassCastException here.
		DimensionComponentCategory[] rowCategorys = new DimensionComponentCategory[rowListModel.size()];
		for(int i = 0 ; i < rowListModel.size() ; i++) {
			rowCategorys[i] = (DimensionComponentCategory)rowListModel.elementAt(i);
		}
		return rowCategorys;
	}
	
	public DimensionComponentCategory[] getColumnDimensionComponentCategorys() {
		DimensionComponentCategory[] colCategorys = new DimensionComponentCategory[colListModel.size()];
		for(int i = 0 ; i < colListModel.size() ; i++) {
			colCategorys[i] = (DimensionComponentCategory)colListModel.elementAt(i);
		}
		return colCategorys;
	}

	public void setDimensionCategorys(DimensionComponentCategory[] rowCategories
			                       , DimensionComponentCategory[] colCategories) {
		// Both models are cleared first, so a null array leaves that list empty instead of keeping
		// its old entries.
		rowListModel.removeAllElements();
		colListModel.removeAllElements();
		// Keeps the caller's array reference, but later moves change only the list models, so this
		// field can differ from what the getters return.
		this.rowCategories = rowCategories;
		if(this.rowCategories != null) {
			DimensionComponentCategory category;
			for(int i = 0 ; i < rowCategories.length ; i ++) {
				category = rowCategories[i];
				rowListModel.addElement(category);
			}
		}
		this.colCategories = colCategories;
		if(this.colCategories != null) {
			DimensionComponentCategory category;
			for(int i = 0 ; i < colCategories.length ; i ++) {
				category = colCategories[i];
				colListModel.addElement(category);
			}
		}
	}

	public EditorView getEditorView() {
		// The renderer is shared by both lists, so one editor view serves both.
		return renderer.getEditorView();
	}

	public void setEditorView(EditorView view) {
		renderer.setEditorView(view);
	}

	public boolean isEmptyColumnAllowed() {
		return emptyColumnAllowed;
	}

	public void setEmptyColumnAllowed(boolean emptyColumnAllowed) {
		this.emptyColumnAllowed = emptyColumnAllowed;
	}
	
}
