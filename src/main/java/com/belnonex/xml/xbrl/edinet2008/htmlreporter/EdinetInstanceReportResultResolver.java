/*
 * Maps each named report to the file "<outputDirectory>/<name>.htm" and tracks which table
 * definitions have not been produced. The constructor collects the non-empty name attributes of
 * tableDefinition elements. Each resolveReportResult call removes its name from that set, so
 * calling outputEmptyHTML after all reports have been resolved writes a bare HTML page for every
 * remaining name, giving every defined table a file.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EdinetInstanceReportResultResolver implements
		InstanceReportResultResolver {

	private String outputDirectory;
	private Set tableNames;

	public EdinetInstanceReportResultResolver(String outputDirectory,
			Document reportDefinitionDoc) {
		tableNames = new HashSet();
		this.outputDirectory = outputDirectory;
		NodeList tableDefElems = reportDefinitionDoc.getElementsByTagNameNS(
				"http://xbrl.belnonex.com/2007/report", "tableDefinition");
		for (int i = 0, length = tableDefElems.getLength(); i < length; i++) {
			Element tableDefElem = (Element) tableDefElems.item(i);
			String name = tableDefElem.getAttribute("name");
			if (name != null && name.length() > 0) {
				tableNames.add(name);
			}
		}
	}

	@Override
	public Result resolveReportResult(Instance instance, String name,
			UserProperties userProperties) {
		// A name not in the set still gets a path; the removal then changes nothing.
		tableNames.remove(name);
		return new StreamResult(outputDirectory + File.separator + name + ".htm");
	}

	public void outputEmptyHTML() {
		for (Iterator i = tableNames.iterator(); i.hasNext();) {
			String name = (String) i.next();
			// A failure for one file is ignored and the loop moves on to the next name.
			try {
				PrintWriter writer = new PrintWriter(new FileOutputStream(
						outputDirectory + File.separator + name + ".htm"));

				writer.println("<html>");
				writer.println("<body>");

				writer.println("</body>");
				writer.println("</html>");

				writer.flush();
				writer.close();
			} catch (Exception e) {
				// Ignore
			}
		}
	}

}
