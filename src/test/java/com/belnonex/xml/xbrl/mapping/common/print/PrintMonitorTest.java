/*
 * Prints a one-page book through PrintMonitor to a PostScript stream service that writes into
 * memory. From inside the page's print call it waits for an option-pane dialog and records it. The
 * test then checks that a dialog was seen while printing.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import static org.junit.Assert.assertNotNull;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The mapping editor's print monitor, printing to a PostScript stream: its status dialog (with
 * the Cancel button) is shown while the pages print. Needs a display (Xvfb).
 */
public class PrintMonitorTest {
    @Test
    public void statusDialogShowsWhilePrinting() throws Exception {
        // A one-element array lets the anonymous Printable record the dialog; it stays null if
        // none appears.
        final Dialog[] shown = new Dialog[1];
        Book book = new Book();
        book.append(new Printable() {
            public int print(Graphics g, PageFormat format, int page) {
                try {
                    // Only the first call waits, for up to 5000 ms, since print may be called more
                    // than once for the same page.
                    if (shown[0] == null) shown[0] = SwingTestSupport.waitForDialog(5000, JOptionPane.class);
                } catch (Exception e) {
                    // Wrapped because Printable.print declares only PrinterException.
                    throw new RuntimeException(e);
                }
                return PAGE_EXISTS;
            }
        }, new PageFormat());
        PrintMonitor monitor = new PrintMonitor(book);
        // The first stream factory for pageable PostScript writes into a byte buffer, so nothing
        // reaches a printer; without any such factory the [0] index throws.
        monitor.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(new ByteArrayOutputStream()));
        monitor.performPrint(false);
        assertNotNull("the status dialog while printing", shown[0]);
    }
}
