/*
 * Shows the concept, period start, period end, identifier and scheme mappings of one location as
 * table rows, lets the user edit them, and builds a new location from the rows.
 * setAspectSingleItemLocation loads the five mappings into the row infos of the shared table
 * model, then hands the model the stored sheet pane, editor view and taxonomy.
 * getEditedAspectSingleItemLocation reads the same five rows back. The setters for sheet pane,
 * editor view and dimensional instance should therefore be called before loading a location.
 * Double-clicking a value cell opens that row's own editor, and cell editing is also delegated to
 * the row.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.XBRLPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Editor for default values in aspect locations
 *
 */
public class AspectInfoLocationDefaultValueEditor extends FormValidationPanel implements EditorViewHolder{
	/** {@link EditorView} */
	private EditorView editorView;
	/** {@link Instance} */
	private Instance instance;
	/** {@link MapDataPane} */
	private MapDataPane mapDataPane;
	/** {@link AspectSingleItemLocation} */
	private AspectSingleItemLocation location;
	/** {@link SheetPane} */
	private SheetPane sheetPane;
	/** {@link DimensionalTaxonomy} */
	private DimensionalTaxonomy dimensionalTaxonomy;
	/** {@link JTable} for aspects */
	private JTable table;
	/** {@link MappingAspectTableModel} for table model for aspects */
	private MappingAspectTableModel tableModel = new MappingAspectTableModel(true);
	
	/**
	 * Creates {@link AspectInfoLocationDefaultValueEditor}
	 */
	public AspectInfoLocationDefaultValueEditor() {
		table = new MappingAspectTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(true);
		JScrollPane tablePane = new JScrollPane(table);
		tablePane.setPreferredSize(new Dimension(500, 250));
		this.setLayout(new BorderLayout(5,5));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tablePane, BorderLayout.NORTH);
		this.add(panel, BorderLayout.CENTER);
		
		// Registers the panel itself as a component of its own form, so the validation inherited
		// from FormValidationPanel covers it.
		this.addFormComponent(this);
	}
	/**
	 * Sets {@link AspectSingleItemLocation}
	 * @param mapDataPane {@link MapDataPane}
	 * @param location {@link AspectSingleItemLocation}
	 */
	public void setAspectSingleItemLocation(MapDataPane mapDataPane,
			AspectSingleItemLocation location){
		this.location = location;
		// Dimension rows added for an earlier location are dropped first, so only the five fixed
		// aspect rows are refilled below.
		this.tableModel.removeDimensionAspects();
		this.mapDataPane = mapDataPane;
		this.location = location;
		// The cast requires an XBRLPane; any other MapDataPane throws ClassCastException here.
		this.instance = ((XBRLPane)mapDataPane).getInstance();
		
		MappingAspectInfoBase conceptMappingAspectInfo = this.tableModel.getConceptMappingAspectInfo();
		MappingAspectInfoBase periodStartMappingAspectInfo = this.tableModel.getPeriodStartMappingAspectInfo();
		MappingAspectInfoBase periodEndMappingAspectInfo = this.tableModel.getPeriodEndMappingAspectInfo();
		MappingAspectInfoBase identifierMappingAspectInfo = this.tableModel.getIdentifierMappingAspectInfo();
		MappingAspectInfoBase schemeMappingAspectInfo = this.tableModel.getSchemeMappingAspectInfo();
		// A null location fails here with NullPointerException, after the model has already been
		// cleared.
		conceptMappingAspectInfo.setSingleMapping(this.location.getConceptMapping());
		periodStartMappingAspectInfo.setSingleMapping(this.location.getPeriodStartMapping());
		periodEndMappingAspectInfo.setSingleMapping(this.location.getPeriodEndMapping());
		identifierMappingAspectInfo.setSingleMapping(this.location.getIdentifierMapping());
		schemeMappingAspectInfo.setSingleMapping(this.location.getSchemeMapping());
		
		// The model gets the values these fields hold at this moment. Editor view and taxonomy
		// reach the model only here, so setting them later has no effect until the next call.
		this.tableModel.setSheetPane(sheetPane);
		this.tableModel.setEditorView(editorView);
		this.tableModel.setDimensionalTaxonomy(this.dimensionalTaxonomy);
		
		// Fired after all rows and settings are updated, so the table repaints once with
		// consistent data.
		this.tableModel.fireTableDataChanged();
	}
	
	/**
	 * Returns edited {@link AspectSingleItemLocation}
	 * @return Edited {@link AspectSingleItemLocation}
	 */
	public AspectSingleItemLocation getEditedAspectSingleItemLocation(){
		MappingAspectInfoBase conceptMappingAspectInfo = this.tableModel.getConceptMappingAspectInfo();
		MappingAspectInfoBase periodStartMappingAspectInfo = this.tableModel.getPeriodStartMappingAspectInfo();
		MappingAspectInfoBase periodEndMappingAspectInfo = this.tableModel.getPeriodEndMappingAspectInfo();
		MappingAspectInfoBase identifierMappingAspectInfo = this.tableModel.getIdentifierMappingAspectInfo();
		MappingAspectInfoBase schemeMappingAspectInfo = this.tableModel.getSchemeMappingAspectInfo();
		// A fresh location is built from the rows. The location stored by
		// setAspectSingleItemLocation is not reassigned by this method.
		AspectSingleItemLocation location = new AspectSingleItemLocation();
		location.setConceptMapping(conceptMappingAspectInfo.getSingleMapping());
		location.setPeriodStartMapping(periodStartMappingAspectInfo.getSingleMapping());
		location.setPeriodEndMapping(periodEndMappingAspectInfo.getSingleMapping());
		location.setIdentifierMapping(identifierMappingAspectInfo.getSingleMapping());
		location.setSchemeMapping(schemeMappingAspectInfo.getSingleMapping());
		
		return location;
	}
	
	/**
	 * Validate forms
	 */
	public void validateForms() {
		// Reports a plain validation event on every call; the rows are not checked.
		this.notifyValidationResult(new FormValidationEvent(this));
	}
	/**
	 * Returns {@link EditorView}
	 * @return {@link EditorView}
	 */
	public EditorView getEditorView() {
		return editorView;
	}
	/**
	 * Sets {@link EditorView}
	 * @param editorView {@link EditorView}
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	
	/**
	 * Sets {@link DimensionalInstance}
	 * @param dimensionalInstance {@link DimensionalInstance}
	 */
	public void setDimensionalInstance(DimensionalInstance dimensionalInstance) {
		// Only the taxonomy of the instance is kept. It is passed to the model on the next
		// setAspectSingleItemLocation call.
		this.dimensionalTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
	}
	/**
	 * Returns {@link SheetPane}
	 * @return {@link SheetPane}
	 */
	public SheetPane getSheetPane() {
		return sheetPane;
	}
	/**
	 * Sets {@link SheetPane}
	 * @param sheetPane {@link SheetPane}
	 */
	public void setSheetPane(SheetPane sheetPane) {
		this.sheetPane = sheetPane;
		// Unlike the editor view and the taxonomy, the sheet pane is pushed to the model at once
		// as well as on each load.
		this.tableModel.setSheetPane(sheetPane);
	}
	
	
	/**
	 * Inner class of {@link AspectInfoLocationDefaultValueEditor} for table editing
	 *
	 */
	private class MappingAspectTable extends JTable{		
		/**
		 * Creates {@link MappingAspectTable}
		 * @param model {@link TableModel}
		 */
		public MappingAspectTable(TableModel model) {
			super(model);
			this.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent me){
					// Single clicks are ignored, so normal selection keeps working.
					if(me.getClickCount()!=2){
						return;
					}
					Point p = new Point(me.getX(), me.getY());
					int row = rowAtPoint(p);
					int col = columnAtPoint(p);
					// rowAtPoint returns -1 when the click falls below the last row; there is no
					// row info to open then.
					if(row==-1){
						return;
					}
					// Only a double click in the view column with index 2 opens the value editor.
					if(col!=2){
						return;
					}
					MappingAspectInfoBase rowAspectInfo = tableModel.getMappingAspectInfo(row);
					// The row info opens its own editor, with the window holding this table as the
					// owner.
					rowAspectInfo.editValue(SwingUtilities.getWindowAncestor(MappingAspectTable.this));
				}
			});
		}
		
		/**
		 * Overrides {@link JTable#getCellEditor(int, int)} for editing
		 */
		public TableCellEditor getCellEditor (int row, int column){
			// The editor depends only on the row, so every column of a row uses the same editor,
			// chosen by that row's info.
			MappingAspectInfoBase rowAspectInfo = tableModel.getMappingAspectInfo(row);
			return rowAspectInfo.getTableCellEditor();
		}
	}

}
