package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Result, option and context tables show a cut-off cell in full as its tooltip.
 */
public class TooltipTableCellRendererTest {

    @Test
    public void cellTextBecomesTheTooltipAndBlankCellsHaveNone() {
        JTable table = new JTable(new Object[][] {{"<b>http://example.com/a/long/role</b>", null}},
                new Object[] {"role", "empty"});
        TooltipTableCellRenderer renderer = new TooltipTableCellRenderer();

        JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, table.getValueAt(0, 0),
                false, false, 0, 0);
        assertEquals("<b>http://example.com/a/long/role</b>", label.getToolTipText());
        // The cell value is drawn as plain text, not as HTML.
        assertEquals(Boolean.TRUE, label.getClientProperty("html.disable"));

        // The same renderer draws the next cell: the old tooltip does not stay.
        renderer.getTableCellRendererComponent(table, null, false, false, 0, 1);
        assertNull(renderer.getToolTipText());
    }
}
