/*
 * Defines how one report part writes itself in each output format: to its own files in a
 * directory, to a writer shared with other parts, into the shared HTML frame set, or into a
 * spreadsheet workbook. The suffix constants give file name endings for these formats.
 */
package com.belnonex.xml.xbrl.service.util.report;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;

import java.io.IOException;
import java.io.OutputStreamWriter;

public interface ReportCreationEventHandler {

    public static final String SUFFIX_CSV = ".csv";
    public static final String SUFFIX_TXT = ".txt";
    public static final String SUFFIX_HTM = ".html";
    public static final String SUFFIX_XML = ".xml";
    
    public void writeToText(String directory) throws IOException;
    public void writeToText(OutputStreamWriter writer) throws IOException;

    public void writeToCSV(String directory) throws IOException;
    public void writeToCSV(OutputStreamWriter writer) throws IOException;

    public void writeToHTML(String directory, HTMLFrameInfo info) throws IOException;
    
    public void writeToXMLSS(Workbook info);
        
}
