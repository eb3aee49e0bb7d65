/*
 * Renders each page with its own SingleHTMLInstanceReporter, then grafts the body content of every
 * later page into the first page's document. That single document is written once, as HTML in
 * UTF-8. The output folder comes from the properties given to initialize, and clear runs in the
 * finally block whether output succeeds or fails.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ページごとのHTMLレポートを一つの"index.html"にまとめて、プロパティ"outputFile"のフォルダに出力します。
 */
public class MultipleHTMLInstanceReporter extends AbstractMultipleInstanceReporter {

    public void outputReport(List pageInfoList) throws IOException {
        try {
            // properties must hold this key; a missing entry gives a null path, and the File
            // constructor then throws NullPointerException.
            String outputFolder = (String) properties.get("outputFile");
            File folder = new File(outputFolder);
            // mkdirs runs only for a missing folder, and its failure becomes an IOException with a
            // localized message.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException(MessageCreator.createMessage("inscrt.errCreateFolder", new String[] {outputFolder}));
            }

            Document document = null;
            Element body = null;
            for (int i = 0; i < pageInfoList.size(); i++) {
                SingleHTMLInstanceReporter reporter = new SingleHTMLInstanceReporter();
                reporter.outputReport(createReportInfo((PageInfo) pageInfoList.get(i)));
                // 先頭ページの文書に、後のページの本体を順に加えます。
                if (document == null) {
                    document = reporter.getHTMLDocument();
                    body = reporter.getBodyElement();
                } else {
                    // importNode copies each node into the first document, so the page's own tree
                    // stays unchanged and stepping by next sibling still works.
                    Node child = reporter.getBodyElement().getFirstChild();
                    while (child != null) {
                        body.appendChild(document.importNode(child, true));
                        child = child.getNextSibling();
                    }
                }
            }
            // An empty page list writes no file.
            if (document == null) {
                return;
            }

            Transformer transformer = XMLUtils.createCopyTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document),
                    new StreamResult(new File(folder, "index.html")));
        } catch (TransformerException e) {
            // TransformerException is rewrapped, with its cause kept, so the method only declares
            // IOException.
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        } finally {
            clear();
        }
    }
}
