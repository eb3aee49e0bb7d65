/*
 * Renders a FRISExceptionList as either an HTML page or plain text and writes the result to a
 * file. output picks the formatter, builds the entire report as one string, then writes it in a
 * single pass. Both formatters walk the MUST, SHOULD and MAY severities in that order. For each
 * they print the total, then each section from the sorted section enumeration with its own count
 * and the text of every exception in it.
 */
package com.belnonex.xml.xbrl.fris;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

public class FRISExceptionListWriter {
	
	/**
	 * Platform line separator, used only by the plain-text format; the HTML format uses \n.
	 */
	private static final String LINE_SEPARATOR = 
		System.getProperty("line.separator");
	
	public void output(String startTaxonomy,
						FRISExceptionList exceptionList, 
						File targetFile, 
						boolean html) 
		throws IOException{
	
		String outstring = null;
		
		if(html){
			outstring = formatExceptionListWithHTML(startTaxonomy, exceptionList);
		}else{
			outstring = formatExceptionList(exceptionList);
		}
		
		// FileOutputStream replaces any existing file content, and PrintWriter over a stream
		// encodes with the platform default charset. Nothing reaches the file until the whole
		// report has been built.
		PrintWriter pwriter = new PrintWriter(new FileOutputStream(targetFile));
		pwriter.write(outstring);
		pwriter.flush();
		pwriter.close();
	}
	
	private String formatExceptionListWithHTML(
			String startTaxonomy,
			FRISExceptionList exceptionList) {

		// Report text is built by repeated string concatenation, and the starting taxonomy name is
		// inserted verbatim in the title and heading.
		String out = "<html>\n" + "<header>\n";
		out += "<title>";
		out += "FRIS Validation Result - "  + startTaxonomy;
		out += "</title>\n</header>\n<body>\n";
		
		//MUST VIOLATION
		int must = exceptionList.getMustCount();
		
		out += "<h1>FRIS Validation Reslut</h1>";
		out += "<h3>Starting taxonomy: " + startTaxonomy + "</h3>";
		// The heading count is the list's total of MUST exceptions, which equals the sum of the
		// per-section counts below it.
		out += "<h2>MUST Violation  Count=" + must +"</h2>";
		Enumeration en = exceptionList.getMustErrorSections();

		while (en.hasMoreElements()) {
			
			String section = null;
			section =  (String) en.nextElement();
			ArrayList str = exceptionList.getMustErrors(section);
			
			// A section with no list is skipped instead of failing on str.get(0).
			if (str != null) {
				out += "<h3>Section " + section + "   count=" + str.size() + "</h3>\n";					
				boolean b = false;
				out += "<center><table width='80%'>";
				// The header row shows the title of the first exception only, since every
				// exception in the list shares the same section key. get(0) relies on addException
				// never storing an empty list.
				out += "<tr>" + "<th align='left' bgcolor='#ffe0e0'>" + ((FRISException) str.get(0)).getSectionTitle() + "</th></tr>";
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					// b flips before each row, so odd rows get the blue background and even rows
					// white; three exceptions give blue, white, blue.
					b = !b;
					if (b) {
						out += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						out += "<tr><td bgcolor='#FFFFFF'>";
					}
					// getDescription() passes a null locale to the message lookup. Only the
					// description is shown per row because the header already carries the title.
					out += exce.getDescription() + "</tr></th>\n";
				}
				out += "</table></center>";
			}
		}
				
		//SHOULD VIOLATION
		int should = exceptionList.getShouldCount();
		
		// The SHOULD and MAY blocks repeat the MUST layout exactly, differing only in the table
		// they read.
		out += "<h2>SHOULD Violations  Count=" + should + "</h2>";
		
		Enumeration en2 = exceptionList.getShouldErrorSections();
		
		while (en2.hasMoreElements()) {
			
			String section = null;
			section = (String) en2.nextElement();
			ArrayList str = exceptionList.getShouldErrors(section);

			if (str != null) {					
				out += "<h3>Section " + section + "   count=" + str.size() + "</h3>\n";					
				boolean b = false;
				out += "<center><table width='80%'>";
				out += "<tr>" + "<th align='left' bgcolor='#ffe0e0'>" + ((FRISException) str.get(0)).getSectionTitle() + "</th></tr>";
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					b = !b;
					if (b) {
						out += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						out += "<tr><td bgcolor='#FFFFFF'>";
					}
					out += exce.getDescription() + "</tr></th>\n";
				}
				out += "</table></center>";
			}
		}
		
		//MAY VIOLATION
		int may = exceptionList.getMayCount();
		
		out += "<h2>MAY Violations  Count=" + may + "</h2>";
		
		Enumeration en3 = exceptionList.getMayErrorSections();
		
		while (en3.hasMoreElements()) {
			
			String section = null;
			section = (String) en3.nextElement();
			ArrayList str = exceptionList.getMayErrors(section);

			if (str != null) {					
				out += "<h3>Section " + section + "   count=" + str.size() + "</h3>\n";					
				boolean b = false;
				out += "<center><table width='80%'>";
				out += "<tr>" + "<th align='left' bgcolor='#ffe0e0'>" + ((FRISException) str.get(0)).getSectionTitle() + "</th></tr>";
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					b = !b;
					if (b) {
						out += "<tr><td bgcolor='#e0e0ff'>";
					} else {
						out += "<tr><td bgcolor='#FFFFFF'>";
					}
					out += exce.getDescription() + "</tr></th>\n";
				}
				out += "</table></center>";
			}
		}
		
		out += "</body>\n" + "</html>";

		return out;
	}
	
	/**
	 * The plain-text format frames each severity total with rule lines and indents sections by two
	 * spaces and exceptions by four.
	 */
	private String formatExceptionList(
			FRISExceptionList exceptionList) {
		
		String out = "";
		
		int must = exceptionList.getMustCount();
		out += "================================================================";
		out += LINE_SEPARATOR;
		out += "MUST Violation Count=" + must;
		out += LINE_SEPARATOR;
		out += "================================================================";
		out += LINE_SEPARATOR;
		//出力
		Enumeration en = exceptionList.getMustErrorSections();
		while (en.hasMoreElements()) {
			
			String section = (String) en.nextElement();
			ArrayList str = exceptionList.getMustErrors(section);
			
			if (str != null) {
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				out += "  Section " + section + "   count=" + str.size();
				out += LINE_SEPARATOR;
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					// getRawMessage gives the section title, two spaces and the description, so
					// each line stands on its own, unlike the HTML rows that show the title once
					// per section.
					out += "    - " + exce.getRawMessage();
					out += LINE_SEPARATOR;
				}
			}
		}
		
		int should = exceptionList.getShouldCount();
		out += "================================================================";
		out += LINE_SEPARATOR;
		out += "SHOULD Violation Count=" + should;
		out += LINE_SEPARATOR;
		out += "================================================================";
		out += LINE_SEPARATOR;
		Enumeration en2 = exceptionList.getShouldErrorSections();
		while (en2.hasMoreElements()) {
			
			String section = (String) en2.nextElement();
			ArrayList str = exceptionList.getShouldErrors(section);
			if (str != null) {					
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				out += "  Section " + section + "   count=" + str.size();
				out += LINE_SEPARATOR;
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					out += "    - " + exce.getRawMessage();
					out += LINE_SEPARATOR;
				}
			}
		}	

		// MAY is written last, with no closing rule after its entries.
		int may = exceptionList.getMayCount();
		out += "================================================================";
		out += LINE_SEPARATOR;
		out += "MAY Violation Count=" + may;
		out += LINE_SEPARATOR;
		out += "================================================================";
		out += LINE_SEPARATOR;
		Enumeration en3 = exceptionList.getMayErrorSections();
		while (en3.hasMoreElements()) {
			
			String section = (String) en3.nextElement();
			ArrayList str = exceptionList.getMayErrors(section);				
			if (str != null) {					
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				out += "  Section " + section + "   count=" + str.size();
				out += LINE_SEPARATOR;
				out += "  ----------------------------------------------------";
				out += LINE_SEPARATOR;
				for (int i = 0; i < str.size(); i++) {
					FRISException exce = (FRISException) str.get(i);
					out += "    - " + exce.getRawMessage();
					out += LINE_SEPARATOR;
				}
			}
		}
		
		return out;
	}

}
