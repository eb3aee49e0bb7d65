/*
 * Collects report pages and writes a two-frame HTML index for them: a narrow left frame lists
 * links, and a right frame shows the selected page. Callers register each page with addPage, which
 * rejects a repeated name or file name. They then call output, which writes index.html and
 * pages.html into the output directory. The two fixed file names are reserved at construction, so
 * no page can take them.
 */
package com.belnonex.xml.xbrl.service.util.report;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

public class HTMLFrameInfo {
    
    private static final String lineSeparator = System.getProperty("line.separator");
	
    private String outputDir;
    private String title;
    private String indexFileName = "index.html";
    private String pagesFileName = "pages.html";
    /**
     * Pages in registration order; the first one becomes the initial content of the right frame.
     */
    private ArrayList pages = new ArrayList(); // PageInfo
    private HashSet usedNames = new HashSet(); // string
    /**
     * Holds the file names already taken, including the two frame files, so a page cannot
     * overwrite them.
     */
    private HashSet usedSysids = new HashSet(); // string

    public HTMLFrameInfo(String outputDir, String title){
        this.outputDir = outputDir;
        this.title = title;
        usedSysids.add(indexFileName);
        usedSysids.add(pagesFileName);
    }

    public boolean isNameUsed(String name){
        return (usedNames.contains(name));
    }

    public boolean isSysidUsed(String sysid){
        return (usedSysids.contains(sysid));
    }
	
    /**
     * Returns false and changes nothing if either the name or the file name is already taken. The
     * name becomes the link text and the sysid becomes the link target.
     */
    public boolean addPage(String name, String sysid){
        if(isNameUsed(name) || isSysidUsed(sysid)){
            return (false);
        }
        usedNames.add(name);
        usedSysids.add(sysid);
        PageInfo pageInfo = new PageInfo(name, sysid);
        pages.add(pageInfo);
        return (true);
    }
	
    /**
     * Each call rewrites both files from all pages registered so far. A missing output directory
     * raises FileNotFoundException.
     */
    public void output() throws FileNotFoundException {
        File indexFile = new File(outputDir, indexFileName);
        File pagesFile = new File(outputDir, pagesFileName);
        String indexStr = buildIndexHtml();
        writeFile(indexStr, indexFile);
        String pagesStr = buildPagesHtml();
        writeFile(pagesStr, pagesFile);
    }
	
    private void writeFile(String content, File file) throws FileNotFoundException {
        PrintWriter pw = new PrintWriter(new FileOutputStream(file));
        pw.write(content);
        pw.flush();
        pw.close();
    }
	
    private String buildIndexHtml() {
	// With no pages, the content frame gets an empty SRC.
	String firstPageFileName = "";
        if (pages.size() > 0) {
            PageInfo pageInfo = (PageInfo)pages.get(0);
            firstPageFileName = pageInfo.fileName;
        }
        String html = "";
        html = html + "<HTML>" + lineSeparator;
        html = html + "<HEAD>" + lineSeparator;
        html = html + "<TITLE>" + title + "</TITLE>" + lineSeparator;
        html = html + "</HEAD>" + lineSeparator;
        // COLS 15%,* gives the page list 15 percent of the width and the content frame the rest;
        // the links in pages.html target the frame named content.
        html = html + "<FRAMESET COLS='15%,*' border='1'>" + lineSeparator;
        html = html + "<FRAME SRC='" + pagesFileName + "' name='pages'>" + lineSeparator;
        html = html + "<FRAME SRC='" + firstPageFileName + "' name='content'>" + lineSeparator;
        html = html + "</FRAMESET>" + lineSeparator;
        html = html + "</HTML>" + lineSeparator;
        return (html);
    }

    private String buildPagesHtml() {
        String html = "";
        html = html + "<HTML>" + lineSeparator;
        html = html + "<BODY><TABLE>" + lineSeparator;
        for(int i=0; i<pages.size(); i++){
            PageInfo pageInfo = (PageInfo)pages.get(i);
            html = html + "<TR><TD><a href='" + pageInfo.fileName + "' target='content'>" + pageInfo.title + "</a></TD></TR>" + lineSeparator;
        }
        html = html + "</TABLE></BODY>" + lineSeparator;
        html = html + "</HTML>" + lineSeparator;
        return (html);
    }

    
    /**
     * title holds the name passed to addPage, and fileName holds its sysid.
     */
    class PageInfo {
        String title;
        String fileName;
        PageInfo(String title, String fileName){
            this.title = title;
            this.fileName = fileName;
        }
    }
    
}
