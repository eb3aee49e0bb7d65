/*
 * Tests ElementDeclListTableModel, a table with one ElementDecl per row whose columns are
 * ElementDeclListTableColumn objects that read and write a value for each element. Covers ignoring
 * duplicate elements, pasting a sheet of values tiled across chosen rows and columns while
 * skipping read-only cells and calling a paste listener, and removing rows by their original
 * indexes.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ElementDeclListTableModelTest {

	/**
	 * A dynamic proxy for ElementDecl whose equals and hashCode use object identity, so each
	 * instance is a separate row and a separate HashMap key. Every other method returns null.
	 */
	private static ElementDecl decl() {
		return (ElementDecl) Proxy.newProxyInstance(ElementDecl.class.getClassLoader(),
				new Class[] { ElementDecl.class }, (proxy, method, args) -> {
					if (method.getName().equals("equals")) {
						return proxy == args[0];
					}
					if (method.getName().equals("hashCode")) {
						return System.identityHashCode(proxy);
					}
					return null;
				});
	}

	/** A column keeping its values in a map; one element can be made read-only. */
	private static class MapColumn implements ElementDeclListTableColumn {
		/**
		 * Values stored per element; the single element in readOnly is the one cell this column
		 * refuses to edit.
		 */
		Map values = new HashMap();
		ElementDecl readOnly;
		public String getColumnName() { return "c"; }
		public String getColumnToolTipText() { return null; }
		public Class getColumnClass() { return String.class; }
		public int getPreferredWidth() { return -1; }
		public int getMinWidth() { return -1; }
		public int getMaxWidth() { return -1; }
		public Object getValue(ElementDecl d) { return values.get(d); }
		public void setValue(Object v, ElementDecl d) { values.put(d, v); }
		public String getValueAsString(Object v) { return v == null ? null : v.toString(); }
		/**
		 * Compares by identity; while readOnly is null, every real element is editable.
		 */
		public boolean isCellEditable(ElementDecl d) { return d != readOnly; }
		public String getToolTipText(ElementDecl d) { return null; }
		public boolean hasMultipleValues(ElementDecl d) { return false; }
		public void setTaxonomyEditability(TaxonomyEditability e) { }
		public void setEditorView(EditorView v) { }
	}

	@Test
	public void pasteTilesSheetSkipsReadOnlyCellsAndCallsListenerFirst() {
		ElementDeclListTableModel model = new ElementDeclListTableModel();
		MapColumn col0 = new MapColumn();
		MapColumn col1 = new MapColumn();
		model.insertColumn(col0, null);
		model.insertColumn(col1, null);
		ElementDecl[] decls = { decl(), decl(), decl() };
		model.addElementDecls(decls);
		// decls[0] is already listed, so the row count stays at 3.
		model.addElementDecl(decls[0]); // already listed: ignored
		// Set after the rows are added; the model asks the column each time, so the change applies
		// during the paste.
		col1.readOnly = decls[1];

		final List seen = new ArrayList();
		// The listener gets the values, the writable columns and the element. It records how many
		// columns there are and what col0 holds at the moment of the call.
		model.setElementDeclListTablePasteListener((values, columns, elemDecl) -> {
			// called before the row is written
			seen.add(columns.length + ":" + col0.getValue(elemDecl));
		});

		// 2 rows by 1 column: "a" above "b".
		DefaultObjectSheet sheet = new DefaultObjectSheet(2, 1);
		sheet.setValue(0, 0, "a");
		sheet.setValue(1, 0, "b");
		// The sheet is tiled over the target: target row r takes sheet row r mod 2 and every
		// target column takes the single sheet column. Rows 0, 1, 2 therefore get a, b, a in both
		// columns.
		model.paste(sheet, new int[] { 0, 1, 2 }, new int[] { 0, 1 });

		assertEquals(3, model.getRowCount());
		assertEquals("a", model.getValueAt(0, 0));
		assertEquals("a", model.getValueAt(0, 1));
		assertEquals("b", model.getValueAt(1, 0));
		// Column 1 is read-only for decls[1], so its cell stays null there.
		assertNull(model.getValueAt(1, 1));
		assertEquals("a", model.getValueAt(2, 1));
		// Row 1 passes only 1 writable column. col0 reads null in every call, which shows that the
		// listener runs before the row is written.
		assertEquals("[2:null, 1:null, 2:null]", seen.toString());
	}

	@Test
	public void removeRowsByOriginalIndexesInAnyOrder() {
		ElementDeclListTableModel model = new ElementDeclListTableModel();
		ElementDecl[] decls = { decl(), decl(), decl(), decl() };
		model.addElementDecls(decls);
		// The indexes are row positions before any removal, here given in descending order;
		// removing rows 3 and 0 leaves decls[1] and decls[2].
		model.removeRows(new int[] { 3, 0 });
		assertEquals(2, model.getRowCount());
		assertEquals(decls[1], model.getElementDecl(0));
		assertEquals(decls[2], model.getElementDecl(1));
	}
}
