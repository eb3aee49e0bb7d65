/*
 * Renders an FRTAExceptionList as an HTML page or as plain text and writes it to a file. output
 * first builds the whole report in memory with buildHtml or buildText, then writes it in one go.
 * Both builders walk the MUST, SHOULD and MAY groups in that order. Each group starts with its
 * violation count, followed by one block per section, in the order the list's sorted section
 * enumeration returns them, with one entry per exception recorded under that section.
 */
package com.belnonex.xml.xbrl.frta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The utility writing the FRTAExceptionList to the file
 */
public class FRTAExceptionListWriter {

    /**The FRTAExceptionList holding processor execution result */
    private FRTAExceptionList exceptionList = null;
  
    /**
     * Only the plain-text report uses the platform line ending; the HTML builder writes literal
     * "\n" characters.
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * 
     * Constructs the FRTAExceptionList writer
     *
     */
    public FRTAExceptionListWriter(){
        super();
    }
    
    /**
     * write the check result to the specified file. 
     * 
     * @param taxonomyName the taxonomy name this list is generated. 
     * @param list the FRTAExceptionList to be written
     * @param outputFile the destination file
     * @param outputHTML true when the output format is HTML.  false for plain text format. 
     * @throws IOException    Failed to write the file
     */
    public void output(String taxonomyName, FRTAExceptionList list, File outputFile, boolean outputHTML) 
        throws IOException{
        // Nothing touches the file until the report string is complete, so an exception thrown
        // while formatting leaves any existing file untouched.
        String data; 
        if(outputHTML){
            data = buildHtml(taxonomyName, list);
        }else{
            data = buildText(list);
        }
        
        // FileOutputStream without the append flag truncates an existing file, and opening it is
        // where a missing directory or an unwritable path surfaces as an IOException; the text is
        // encoded with the platform default charset.
        PrintWriter pw = new PrintWriter(new FileOutputStream(outputFile));
        pw.write(data);
        pw.flush();
        pw.close();
    }
    
    
    
    /**
     * Builds the HTML with repeated String concatenation; the three group blocks are identical
     * except for the getter pair and the heading.
     */
    private String buildHtml(String taxonomyName, FRTAExceptionList list){
        String   data  = "<html>\n";
        data  += "<header>\n";
        data  += "<title>";
        data  += "FRTA Validation Result - " + taxonomyName;
        data  += "</title>\n";
        data  += "</header>\n";
        data  += "<body>\n";
        // addException increments this count once per stored exception, so it equals the sum of
        // the section sizes printed below it.
        int n = list.getMustCount();
        data += "<h1>FRTA Validation Reslut</h1>";
        data += "<h3>Starting taxonomy: " + taxonomyName + "</h3>";
        
        data += "<h2>MUST Violation  Count=" + n + "</h2>";
        Enumeration en = list.getMustErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getMustErrors(section);
            // The section keys come from the same table, so the null branch is only a guard; a
            // present list was created by addException together with its first element.
            if(al!=null){
                data += "<h3>Section " + section +"   count=" + al.size() + "</h3>\n";
                data += "<center><table width='80%'>";
                // Index 0 always exists here because addException never stores an empty list. The
                // header uses this first exception's title because the title is looked up from the
                // section key, which every exception in the list shares.
                FRTAException fe = (FRTAException)al.get(0);
                boolean dspAlt = false;
                data += "<tr><th align='left' bgcolor='#ffe0e0'>" + fe.getSectionTitle() + "</th></tr>";
                for(int i=0;i<al.size();++i){
                    fe  = (FRTAException)al.get(i);
                    // The flag flips before each row, so rows 0, 2, 4 get the blue shade and rows
                    // 1, 3, 5 get white; for example, three exceptions give blue, white, blue.
                    dspAlt = !dspAlt;
                    if(dspAlt==true) data += "<tr><td bgcolor='#e0e0ff'>";
                    else data += "<tr><td bgcolor='#FFFFFF'>";
                    // Uses the default-locale description, which expands any Integer-delimited
                    // message parts through MsgUtils.
                    data += fe.getDescription();
                    data += "</tr></th>\n";
                }
                data += "</table></center>";
            }
      
        }

        //////////////////////////// should error ////////////////////////////////////

        n = list.getShouldCount();
        // Same layout as the MUST block, driven by the SHOULD table and count.
        data += "<h2>SHOULD Violations  Count=" + n + "</h2>";
        en = list.getShouldErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getShouldErrors(section);
            if(al!=null){
                data += "<h3>Section " + section +"   count=" + al.size() + "</h3>\n";
                data += "<center><table width='80%'>";
                FRTAException fe = (FRTAException)al.get(0);
                boolean dspAlt = false;
                data += "<tr><th align='left' bgcolor='#ffe0e0'>" + fe.getSectionTitle() + "</th></tr>";
                for(int i=0;i<al.size();++i){
                    fe  = (FRTAException)al.get(i);
                    dspAlt = !dspAlt;
                    if(dspAlt==true) data += "<tr><td bgcolor='#e0e0ff'>";
                    else data += "<tr><td bgcolor='#FFFFFF'>";
                    data += fe.getDescription();
                    data += "</tr></th>\n";
                }
                data += "</table></center>";
            }
      
        }

        //////////////////////////// may error ////////////////////////////////////
        n = list.getMayCount();
        // This group also holds PROCESS exceptions and any other type that is neither MUST nor
        // SHOULD, because addException files all of them in the MAY table.
        data += "<h2>MAY Violations  Count=" + n + "</h2>";
        en = list.getMayErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getMayErrors(section);
            if(al!=null){
                data += "<h3>Section " + section +"   count=" + al.size() + "</h3>\n";
                data += "<center><table width='80%'>";
                FRTAException fe = (FRTAException)al.get(0);
                boolean dspAlt = false;
                data += "<tr><th align='left' bgcolor='#ffe0e0'>" + fe.getSectionTitle() + "</th></tr>";
                for(int i=0;i<al.size();++i){
                    fe  = (FRTAException)al.get(i);
                    dspAlt = !dspAlt;
                    if(dspAlt==true) data += "<tr><td bgcolor='#e0e0ff'>";
                    else data += "<tr><td bgcolor='#FFFFFF'>";
                    data += fe.getDescription();
                    data += "</tr></th>\n";
                }
                data += "</table></center>";
            }
      
        }
        
        data += "</body>\n";
        data += "</html>";
        return data;
    }
    
    
    /**
     * Each group is framed by '=' rules around its count line; each section is indented two spaces
     * between '-' rules, and each exception sits on its own line indented four spaces.
     */
    private String buildText(FRTAExceptionList list){
        String   data  = "";
        int n = list.getMustCount();
        data += "================================================================" + lineSeparator;
        data += "MUST Violation Count=" + n + lineSeparator;
        data += "================================================================" + lineSeparator;
        Enumeration en = list.getMustErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getMustErrors(section);
            if(al!=null){
                data += "  ----------------------------------------------------" + lineSeparator;
                data += "  Section " + section +"   count=" + al.size() + lineSeparator;
                data += "  ----------------------------------------------------" + lineSeparator;
                for(int i=0;i<al.size();++i){
                    FRTAException fe = (FRTAException)al.get(i);
                    // getRawMessage gives the section title, two spaces, then the description, so
                    // each line carries the title, unlike the HTML rows.
                    data += "    - " + fe.getRawMessage() + lineSeparator;
                }
            }
      
        }

        //////////////////////////// should error ////////////////////////////////////
        n = list.getShouldCount();
        data += "================================================================" + lineSeparator;
        data += "SHOULD Violation Count=" + n + lineSeparator;
        data += "================================================================" + lineSeparator;
        en = list.getShouldErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getShouldErrors(section);
            if(al!=null){
                data += "  ----------------------------------------------------" + lineSeparator;
                data += "  Section " + section +"   count=" + al.size() + lineSeparator;
                data += "  ----------------------------------------------------" + lineSeparator;
                for(int i=0;i<al.size();++i){
                    FRTAException fe = (FRTAException)al.get(i);
                    data += "    - " + fe.getRawMessage() + lineSeparator;
                }
            }
        }

        //////////////////////////// may error ////////////////////////////////////
        n = list.getMayCount();
        // As in the HTML report, the MAY count and sections include PROCESS-type exceptions.
        data += "================================================================" + lineSeparator;
        data += "MAY Violation Count=" + n + lineSeparator;
        data += "================================================================" + lineSeparator;
        en = list.getMayErrorSections();
        while(en.hasMoreElements()){
            String section = (String) en.nextElement();
            ArrayList al = list.getMayErrors(section);
            if(al!=null){
                data += "  ----------------------------------------------------" + lineSeparator;
                data += "  Section " + section +"   count=" + al.size() + lineSeparator;
                data += "  ----------------------------------------------------" + lineSeparator;
                for(int i=0;i<al.size();++i){
                    FRTAException fe = (FRTAException)al.get(i);
                    data += "    - " + fe.getRawMessage() + lineSeparator;
                }
            }
        }
        
        // An empty list still yields the three banners, each with Count=0 and no section blocks.
        return data;
    }
    
}
