/*
 * Turns a book of grid sheets into an XML spreadsheet workbook model and writes it as UTF-8 XML to
 * a byte stream. createExcel chains the exporter with writeWorkbook. writeWorkbook builds a DOM
 * from the model and serializes it to an in-memory string with a copy transformer. It then copies
 * that text to the stream, encoding every line feed from the start of the Workbook element onward
 * as a character reference so cell text keeps its breaks. The stream is closed once writing to it
 * has begun.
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

public class XMLSSExcelCreator
{
    public Workbook createWorkbook( Book book )
    {
        return (Workbook)XMLSSStyledSheetExporter.exportToExcel( book );
    }
    
    public void createExcel( Book book, OutputStream os ) throws java.io.IOException
    {
        Workbook workbook = (Workbook)XMLSSStyledSheetExporter.exportToExcel( book );
        writeWorkbook( workbook, os );
    }
    
    /**
     * If the transform fails, the exception is thrown before the writer exists, so the stream is
     * left open; on every later path the writer, and with it the stream, is closed.
     */
    public void writeWorkbook( Workbook workbook, OutputStream strm ) throws java.io.IOException
    {
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        XMLSpreadSheetDOMWriter.write( doc, workbook );

        Transformer tran = null;
        
        tran = XMLUtils.createCopyTransformer();
        tran.setOutputProperty( OutputKeys.INDENT, "no" );
        tran.setOutputProperty( OutputKeys.ENCODING, "utf-8" );

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = null;
        try
        {
            // The whole document is buffered first so the Workbook start tag can be located before
            // anything reaches the stream.
            tran.transform( new DOMSource( doc ), new StreamResult( stringWriter ) );

            writer = new PrintWriter( new OutputStreamWriter( strm, "utf-8" ) );

            String s = stringWriter.toString();
            // Text before the Workbook tag, such as the XML declaration and processing
            // instructions, is copied unchanged; if the tag is not found, the whole string is
            // copied with no line feed encoding.
            int index = s.indexOf( "<Workbook" );
            if( index != -1 )
            {
                writer.print( s.substring( 0, index ) );
               
                // Line feeds inside the workbook are written as character references
                int l = s.length();
                char c;
                for( int i = index; i < l; i++ )
                {
                    c = s.charAt( i );
                    if( c == '\n' )
                        writer.print( "&#10;" );
                    else
                        writer.write( c );
                }
            }
            else
                writer.print( s );
            
            writer.flush();
            writer.close();
            // PrintWriter swallows I/O errors, so checking the error flag after flush and close is
            // the only way a failed write surfaces here.
            if( writer.checkError() )
                throw new IOException( "Failed to write workbook" );
        }
        catch( TransformerException ex )
        {
            // Wraps the transformer error, keeping it as the cause, so callers only have to handle
            // IOException.
            IOException ex2 = new IOException( "Failed to transform" );
            ex2.initCause( ex );
            throw ex2;
        }
        finally
        {
            if( writer != null ) writer.close();
        }

    }
    
}
