/*
 * Two Swing checks of the taxonomy reporter UI. The first builds a small DOM with one CustomReport
 * under a CustomReports root, opens a CustomRepLinkbaseDlg on it, and closes it with a window
 * event. The second starts a helper thread that answers the confirmation dialog with Cancel while
 * the frame's cancel handler runs.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TaxonomyReporterUITest {

    @Test
    public void closingTheNewReportDialogDropsTheNewReport() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("CustomReports");
        doc.appendChild(root);
        Element rep = doc.createElement("CustomReport");
        rep.setAttribute("name", "r1");
        root.appendChild(rep);
        CustomRepLinkbaseDlg dlg = new CustomRepLinkbaseDlg("r1", "unused.inf", doc, rep, root,
                new DefaultListModel(), true, null);
        // dispatchEvent delivers the closing event on this thread, so the dialog's close handling
        // is done before the assertion.
        dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
        dlg.dispose();
        // With the last constructor flag set to true, closing the dialog detaches the report
        // element from the root.
        assertNull(rep.getParentNode());
    }

    @Test
    public void cancellingExitKeepsTheWindow() {
        TaxonomyReporterFrame frame = new TaxonomyReporterFrame();
        frame.pack();
        // Polls every 50 ms for a showing JDialog and takes the first component of its content
        // pane as the JOptionPane to answer.
        Thread answer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                            final JOptionPane pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Setting the value on the event thread closes the option
                                    // dialog with the Cancel answer.
                                    pane.setValue(Integer.valueOf(JOptionPane.CANCEL_OPTION));
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // The helper starts first because the dialog it waits for appears during the handler call
        // below.
        answer.start();
        frame.jBtnCancel_actionPerformed(null);
        // A cancelled exit leaves the frame undisposed, so it stays displayable.
        assertTrue(frame.isDisplayable());
        frame.dispose();
    }
}
