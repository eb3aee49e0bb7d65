/*
 * Builds a special value panel on the event dispatch thread with one entry mapping "-" to "nil"
 * and selects that row. It then opens the edit dialog later on the dispatch thread, so the test
 * thread stays free to wait for it. The dialog's first text field is set to "N/A" and OK is
 * clicked on the dispatch thread. The test polls until the panel's map is exactly "N/A" to "nil",
 * which shows the row was replaced, not added. Windows are disposed whatever the outcome.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Dialog;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The special value table of the mapping editor's location editors: a row edited through its
 * dialog (Edit, a new value, OK) takes the place of the row selected. Needs a display (Xvfb).
 */
public class SpecialValueMappingModePanelTest {

    @Test
    public void editedRowReplacesTheSelectedOne() throws Exception {
        MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
        final SpecialValueMappingModePanel panel = (SpecialValueMappingModePanel) SwingTestSupport.onEdt(new Callable() {
            public Object call() {
                SpecialValueMappingModePanel p = new SpecialValueMappingModePanel();
                // One entry gives a table of one row, so row 0 is the row the edit must replace.
                p.setMappingModeMap(Collections.singletonMap("-", "nil"));
                ((JTable) SwingTestSupport.findAll(p, JTable.class).get(0)).setRowSelectionInterval(0, 0);
                return p;
            }
        });
        try {
            // Started with invokeLater because opening the dialog may block the call that opens
            // it; the test thread goes on to find and drive the dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    panel.editMappingMode();
                }
            });
            // Waits up to 60 seconds for the dialog to appear.
            final Dialog dialog = SwingTestSupport.waitForDialog(60000, FormValidationOKCancelDialog.class);
            SwingTestSupport.onEdt(new Runnable() {
                public void run() {
                    ((JTextField) SwingTestSupport.findAll(dialog, JTextField.class).get(0)).setText("N/A");
                    // doClick(0) presses the button without holding it down for any time.
                    SwingTestSupport.button(dialog, "OK").doClick(0);
                }
            });
            // The map may change only after OK is handled on the dispatch thread, so it is polled
            // for up to 10 seconds instead of read at once.
            assertTrue(SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
                public boolean holds() {
                    return Collections.singletonMap("N/A", "nil").equals(panel.getMappingModeMap());
                }
            }));
        } finally {
            // Closes the dialog and any other windows even when the wait or an assertion failed.
            SwingTestSupport.disposeWindows();
        }
    }
}
