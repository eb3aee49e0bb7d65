/*
 * Records the first and last row of each change event that the property table model fires, then
 * compares the whole list after the names and one value are set.
 */
package com.belnonex.xml.xbrl.mapping.common.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * The property table of the mapping editor's apply-mapping panel.
 */
public class PropertyTableModelTest {
    @Test
    public void newNamesAndValuesAreAnnouncedToTheTable() {
        final List rows = new ArrayList();
        PropertyTableModel model = new PropertyTableModel();
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                rows.add(e.getFirstRow() + "-" + e.getLastRow());
            }
        });
        model.setPropertyNames(new String[] { "a", "b" });
        model.setPropertyValue("b", "x");
        // Setting the names must fire one change from row 0 to Integer.MAX_VALUE, the whole-table
        // span, and setting b, the second name, a change of row 1 only.
        assertEquals("[0-" + Integer.MAX_VALUE + ", 1-1]", rows.toString());
    }
}
