/*
 * Tests TableSorter, a view over a table model that sorts by several columns and maps rows in both
 * directions between view and model. Sort keys take priority in the order their setSortingStatus
 * calls were made, and reads, writes and the editable check all go through that row mapping to the
 * model.
 */
package com.belnonex.xml.xbrl.swing.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableSorterTest {

	/**
	 * Rows are b/2, a/2 and c/1. getColumnClass is overridden so that column 1 compares as Integer
	 * and not as text.
	 */
	private static DefaultTableModel createModel() {
		return new DefaultTableModel(new Object[][] {
			{"b", new Integer(2)}, {"a", new Integer(2)}, {"c", new Integer(1)}
		}, new Object[] {"name", "number"}) {
			public Class getColumnClass(int column) {
				return (column == 1) ? Integer.class : String.class;
			}
		};
	}

	@Test
	public void sortsByColumnsInTheOrderTheyWereGiven() {
		TableSorter sorter = new TableSorter(createModel());
		// The number column, descending, comes first and puts b and a (both 2) ahead of c (1);
		// name ascending then breaks the tie, giving a, b, c.
		sorter.setSortingStatus(1, TableSorter.DESCENDING);
		sorter.setSortingStatus(0, TableSorter.ASCENDING);

		assertEquals("a", sorter.getValueAt(0, 0));
		assertEquals("b", sorter.getValueAt(1, 0));
		assertEquals("c", sorter.getValueAt(2, 0));
		// View row 0 holds "a", which is model row 1; model row 2 ("c") sits at view row 2.
		assertEquals(1, sorter.modelIndex(0));
		assertEquals(2, sorter.viewIndex(2));

		// Once both keys are cleared, the view falls back to model order, so "b" is first again.
		sorter.setSortingStatus(1, TableSorter.NOT_SORTED);
		sorter.setSortingStatus(0, TableSorter.NOT_SORTED);
		assertEquals("b", sorter.getValueAt(0, 0));
	}

	@Test
	public void editsGoToTheModelRowAndFollowTheEditableFlag() {
		DefaultTableModel model = createModel();
		TableSorter sorter = new TableSorter(model);
		sorter.setSortingStatus(0, TableSorter.ASCENDING);

		// View row 0 is "a" at model row 1, so the write goes there. Since the model changed, "z"
		// is re-sorted to the last view row.
		sorter.setValueAt("z", 0, 0);
		assertEquals("z", model.getValueAt(1, 0));
		// the model changed, so the rows are sorted again
		assertEquals("z", sorter.getValueAt(2, 0));

		assertTrue(sorter.isCellEditable(0, 0));
		// setEditable(false) overrides the model, whose cells are otherwise editable.
		sorter.setEditable(false);
		assertFalse(sorter.isCellEditable(0, 0));
	}
}
