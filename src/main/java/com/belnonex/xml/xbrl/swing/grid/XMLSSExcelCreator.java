/*
 * Converts a Book into an XML Spreadsheet workbook and writes it to a stream as UTF-8 XML.
 * createExcel runs createWorkbook, which delegates to XMLSSStyledSheetExporter, and then
 * writeWorkbook, which fills a DOM, serializes it without indentation and copies the text to the
 * stream, turning newlines from the workbook element onward into character references.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLSSExcelCreator {


    public void createExcel(Book book, OutputStream os) throws IOException {
        writeWorkbook(createWorkbook(book), os);
    }

    public Workbook createWorkbook(Book book) {
        return XMLSSStyledSheetExporter.exportToExcel(book);
    }

    public void writeWorkbook(Workbook xmlssWorkbook, OutputStream os) throws IOException {

        Document document =  XMLUtils.createDocumentBuilder().newDocument();
        XMLSpreadSheetDOMWriter.write(document,xmlssWorkbook);
        Transformer transformer = XMLUtils.createCopyTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");


        StringWriter sw = new StringWriter();

        PrintWriter writer = null;

        try {
            // The document goes into a string first so the text before "<Workbook" can be split
            // off.
            transformer.transform(new DOMSource(document), new StreamResult(sw));
            writer = new PrintWriter( new OutputStreamWriter(os, "utf-8"));

            String text = sw.toString();
            // Text before the first "<Workbook" is written unchanged; if the tag is absent, the
            // whole text is copied as is.
            int index = text.indexOf("<Workbook");
            if ( index != -1 ) {
                writer.print(text.substring(0,index));
                int l = text.length();

                // Line breaks inside the workbook are written as character references
                for ( int i=index; i < l; i++ ) {
                    char c = text.charAt(i);
                    // Only '\n' is replaced, so "a\nb" becomes "a&#10;b", while '\r' passes
                    // through.
                    if ( c == '\n' ) {
                        writer.print("&#10;");
                    } else {
                        writer.write(c);
                    }
                }
            } else {
                writer.print(text);
            }
            writer.flush();
            // Closing the PrintWriter also closes the caller's stream.
            writer.close();
            // PrintWriter reports no IOExceptions itself, so checkError is how write failures
            // surface here.
            if (writer.checkError()) {
                throw new IOException("Failed to write workbook");
            }

        } catch ( TransformerException e ) {
            IOException ioe = new IOException("Failed to transform");
            ioe.initCause(e);
            throw ioe;
        } finally {
            if ( writer != null ) {
                writer.close();
            }
        }

    }
}
