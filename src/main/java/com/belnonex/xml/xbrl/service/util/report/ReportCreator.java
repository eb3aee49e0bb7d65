/*
 * Sends one report to every registered handler, in the order they were added, once per output
 * format. The directory methods let each handler write its own files, and the single-file methods
 * pass one shared writer to each handler in turn. The HTML and spreadsheet methods give every
 * handler a shared HTMLFrameInfo or Workbook and then write the combined result. Each write method
 * prints exceptions and swallows them instead of throwing.
 */
package com.belnonex.xml.xbrl.service.util.report;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSExcelCreator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ReportCreator {

    private ArrayList handlers = new ArrayList(); // ReportCreationEventHandler

    public ReportCreator(){
    }

    public void addHandler(ReportCreationEventHandler handler){
        handlers.add(handler);
    }

    public void removeHandler(ReportCreationEventHandler handler){
        handlers.remove(handler);
    }

    
    /**
     * The whole loop sits in one try block, so an exception from one handler stops every handler
     * after it.
     */
    public void writeToMultiTextFiles(String directory){
        try {
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToText(directory);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void writeToSingleTextFile(String filename){
        try {
            FileOutputStream fo = new FileOutputStream(filename);
            // Uses the platform default charset, and every handler appends to this one writer, so
            // their output follows in handler order.
            OutputStreamWriter writer = new OutputStreamWriter(fo);
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToText(writer);
            }
            writer.flush();
            writer.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void writeToMuitiCSVFiles(String directory){
        try {
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToCSV(directory);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void writeToSingleCSVFile(String filename){
        try {
            FileOutputStream fo = new FileOutputStream(filename);
            OutputStreamWriter writer = new OutputStreamWriter(fo);
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToCSV(writer);
            }
            writer.flush();
            writer.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * The frame files are rewritten after each handler, so an exception part way through still
     * leaves an index and page list for the handlers before it. With no handlers, no frame files
     * are written.
     */
    public void writeToHTML(String directory, String title){
        try {
            HTMLFrameInfo frameInfo = new HTMLFrameInfo(directory, title);
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToHTML(directory, frameInfo);
                frameInfo.output();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    

    /**
     * Handlers first fill the shared workbook, and it is written to the file only after all of
     * them succeed. The file is created before the handlers run, and the stream is closed in the
     * finally block, ignoring any error on close.
     */
    public void writeToXMLSS(String filename, Workbook info){
        XMLSSExcelCreator xmlssCreator = new XMLSSExcelCreator();
        FileOutputStream fospecified = null;
        try {
            fospecified = new FileOutputStream(filename);
            for(int i=0; i<handlers.size(); i++){
                ReportCreationEventHandler handler = (ReportCreationEventHandler)handlers.get(i);
                handler.writeToXMLSS(info);
            }
            xmlssCreator.writeWorkbook(info, fospecified);
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (fospecified != null) {
                try { fospecified.close(); } catch (IOException ex) { }
            }
        }
    }

}
