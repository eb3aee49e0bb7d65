/*
 * Lists the RepeatMapping objects nested under a root mapping in a two-column table. updateTable
 * empties the RepeatMappingTableModel and refills it by walking the mapping tree through
 * RepeatMappingListCreator, which is wrapped in a SortableListCreatorHelper. The anonymous
 * ListCreateHandler passes each mapping found to the model. Location cells take their text from
 * the MappingManager, so they show descriptions only after setMappingManager has been called.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreatorHelper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Mapping list for a container mapping.
 *
 */
public class RepeatMappingTable extends JTable {
	private static final Mapping[] EMPTY_MAPPINGS = new Mapping[0];
	private RepeatMappingTableModel tableModel = new RepeatMappingTableModel();
	private MappingManager mappingManager;
	private RootMapping rootMapping;
	private SortableListCreator listCreator;
	private ListCreateHandler listCreateHandler;

	public RepeatMappingTable() {
		setModel(tableModel);
		listCreator = new SortableListCreatorHelper(new RepeatMappingListCreator());
		listCreateHandler = new ListCreateHandler() {
			public void add(Object mapping) {
				tableModel.addRepeatMapping((RepeatMapping)mapping);
			}
		};
		// Both model columns report RepeatMapLocation as their class, so this one renderer draws
		// every cell of the table.
		setDefaultRenderer(RepeatMapLocation.class, new MapLocationCellRenderer());
	}

	/**
	 * Returns the mapping editor which holds this table.
	 */
	public MappingManager getMappingManager() {
		return mappingManager;
	}

	/**
	 * Initializing.
	 */
	public void setMappingManager(MappingManager manager) {
		mappingManager = manager;
		// manager must be non-null, because the root is read from it; the rows are then rebuilt at
		// once.
		rootMapping = manager.getRootMapping();
		updateTable();
	}

	/**
	 * Returns the root mapping of current mapping model.
	 */
	public RootMapping getRootMapping() {
		return rootMapping;
	}

	/**
	 * Sets the root mapping of current mapping model.
	 */
	public void setRootMapping(RootMapping mapping) {
		rootMapping = mapping;
		updateTable();
	}

	/**
	 * Updates the tablemodel based on the mapping model.
	 */
	public void updateTable() {
		tableModel.clear();
		listCreator.createList(listCreateHandler);
		// Fired only after the refill, so the view sees the new row count in one notification;
		// clear and add alone never notify it.
		tableModel.fireTableDataChanged();
	}

	/**
	 * Returns the selected mappings. This method never returns null.
	 */
	public Mapping[] getSelectedMappings() {
		int[] rows = getSelectedRows();

		// With no selection, the shared zero-length array is returned, so callers never get null
		// and nothing is allocated.
		if (rows.length == 0) {
			return EMPTY_MAPPINGS;
		}
		Mapping[] result = new Mapping[rows.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = tableModel.getRepeatMapping(rows[i]);
		}
		return result;
	}

	/**
	 * Returns the index in the mapping list.
	 */
	public int getMappingIndex(Mapping mapping) {
		return tableModel.getMappingIndex(mapping);
	}

	/**
	 * Returns the mapping which is at the specified row.
	 */
	public RepeatMapping getRepeatMapping(int row) {
		return tableModel.getRepeatMapping(row);
	}

	private class RepeatMappingListCreator implements ListCreator {
		public void createList(ListCreateHandler listCreateHandler) {
			// Without a root, the model stays empty after the clear in updateTable.
			if (rootMapping == null) return;
			collectRepeatMappings(rootMapping, listCreateHandler);
		}

		private void collectRepeatMappings(MappingContainer container, ListCreateHandler listCreateHandler) {
			int count = container.getChildCount();
			for (int i = 0; i < count; i++) {
				Mapping mapping = container.getChild(i);
				// The two checks are independent. A RepeatMapping that is also a container is
				// listed first and then searched, so nested repeats follow their parent
				// depth-first. For example, root > A(repeat) > B(repeat) gives rows A, B.
				if (mapping instanceof RepeatMapping) {
					listCreateHandler.add(mapping);
				}
				if (mapping instanceof MappingContainer) {
					collectRepeatMappings((MappingContainer)mapping, listCreateHandler);
				}
			}
		}
	}

	/**
	 * The cell renderer.
	 */
	private class MapLocationCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The super call sets colors and a default text; when no manager is set yet, that
			// default text is what shows.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof RepeatMapLocation) {
				if (mappingManager == null) {
					/* not initialized yet */
					return this;
				}

				RepeatMapLocation mapLocation = (RepeatMapLocation)value;
				// The manager picks a renderer for this location. Its text depends on the row's
				// mapping and on whether the cell is in the From column, column 0.
				String description = mappingManager.getMapLocationRenderer(mapLocation).getDescription(
					tableModel.getRepeatMapping(row), mapLocation, tableModel.isFromMapLocationColumn(column));
				setText(description);
			}
			return this;
		}
	}
}
