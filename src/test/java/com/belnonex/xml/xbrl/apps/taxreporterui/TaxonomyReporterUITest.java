package com.belnonex.xml.xbrl.apps.taxreporterui;

import static org.junit.Assert.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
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
        dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
        dlg.dispose();
        assertNull(rep.getParentNode());
    }
}
