/*
 * Tests HistoryTableModel, which shows History entries as table rows, optionally in reverse order,
 * and converts between view rows and storage positions. An entry without a version stands for the
 * one being edited, and it still gets a label.
 */
package com.belnonex.xml.xbrl.swing.xwand.history.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.util.xwand.history.History;

import org.junit.Test;

public class HistoryTableModelTest {

	private static History version(int v) {
		History h = new History();
		h.setVersion(new Integer(v));
		return h;
	}

	@Test
	public void upSideDownShowsNewestFirstAndMapsRowsBothWays() {
		// true turns on reverse order, so the entry added last is at row 0.
		HistoryTableModel model = new HistoryTableModel(true);
		History v1 = version(1);
		History v2 = version(2);
		History editing = new History();
		model.addHistory(v1);
		model.addHistory(v2);
		model.addHistory(editing);

		assertTrue(model.isUpSideDown());
		assertSame(editing, model.getHistory(0));
		assertSame(v1, model.getHistory(2));
		assertSame(editing, model.getLatestHistory());
		// Version 2 is stored second of three, so in reverse it sits at row 1; a version that is
		// not present gives -1.
		assertEquals(1, model.getRowByVersion(new Integer(2)));
		assertEquals(-1, model.getRowByVersion(new Integer(9)));
		// storage order is recovered through getViewRow, as the pane does when saving
		assertSame(v1, model.getHistory(model.getViewRow(0)));
		assertSame(editing, model.getHistory(model.getViewRow(2)));
	}

	@Test
	public void removeKeepsOrderAndEditingRowIsLabelled() {
		HistoryTableModel model = new HistoryTableModel(false);
		History v1 = version(1);
		History v2 = version(2);
		model.addHistory(v1);
		model.addHistory(v2);
		model.addHistory(new History());
		// Removing the first entry moves v2 up to row 0, and the rest keep their order.
		model.removeHistory(v1);

		assertEquals(2, model.getRowCount());
		assertSame(v2, model.getHistory(0));
		// The version column shows the number as a String.
		assertEquals("2", model.getValueAt(0, 0));
		// The editing entry has no version, yet its row still shows a non-null label.
		assertTrue(model.getValueAt(1, 0) != null);
		model.removeAllHistories();
		assertEquals(0, model.getRowCount());
	}
}
