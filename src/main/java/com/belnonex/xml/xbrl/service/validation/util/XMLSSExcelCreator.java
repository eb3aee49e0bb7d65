/*
 * Writes a Book or a Workbook as an XML spreadsheet to an output stream. createExcel converts the
 * Book with XMLSSStyledSheetExporter; writeWorkbook builds a DOM with XMLSpreadSheetDOMWriter,
 * serializes it to a string without indentation, and copies that string to the stream as UTF-8,
 * writing each line feed from the Workbook start tag onward as a character reference.
 */
package com.belnonex.xml.xbrl.service.validation.util;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLSSExcelCreator {
    
    public XMLSSExcelCreator() {        
    }

    public void createExcel(
        Book book,
        OutputStream out)
        throws IOException
    {
        // The conversion finishes before anything is written to out.
        writeWorkbook(XMLSSStyledSheetExporter.exportToExcel(book), out);
    }
    
    public void writeWorkbook(
        Workbook book,
        OutputStream out)
        throws UnsupportedEncodingException,
               IOException
    {
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        XMLSpreadSheetDOMWriter.write(doc, book);
        
        Transformer trf = XMLUtils.createCopyTransformer();
        // No indentation, so no line feeds are added for layout after the Workbook tag.
        trf.setOutputProperty(OutputKeys.INDENT, "no");
        trf.setOutputProperty(OutputKeys.ENCODING, "utf-8");

        StringWriter sw = new StringWriter();
        PrintWriter pw = null;

        try {

            trf.transform(new DOMSource(doc), new 
                    StreamResult(sw));
            pw = new PrintWriter(new OutputStreamWriter(
                out, "utf-8"));
            String headerElement = "<Workbook";
            String str = sw.toString();
            // Text before the first "<Workbook", such as the XML declaration, is copied as is;
            // from there on, for example "a\nb" is written as "a&#10;b".
            int pos = sw.toString().indexOf(headerElement);
            if (pos != -1) {
                pw.print(str.substring(0, pos));
                // Escape line breaks inside the workbook body
                for (int i = pos, imax = str.length(); i < imax
                        ; i++) {                    
                    char ch = str.charAt(i);
                    if (ch == '\n') {
                        pw.print("&#10;");                   
                    }
                    else {
                        pw.write(ch);
                    }                    
                }
            }
            else {
                // Without a Workbook tag the string is written unchanged.
                pw.print(str);
            }
            pw.flush();
            // Closing the PrintWriter also closes out, so the caller's stream cannot be used
            // afterwards.
            pw.close();
            // PrintWriter swallows I/O errors, so checkError after flushing is the only way a
            // failed write to out is detected.
            if (pw.checkError()) {
                throw new IOException("Failed to write workbook");
            }
        }
        catch (TransformerException e) {
            // Transform failures surface as IOException with the original as cause, matching the
            // declared throws.
            IOException ex = new IOException("Failed to transform");
            ex.initCause(e);
            throw ex;
        }
        finally {                
            if (pw != null) {
                pw.close();
            }
        }        
    }        
}
