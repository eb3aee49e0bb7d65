/*
 * Provides the same report properties for every presentation: the text of the bundled edinet.css
 * and three fixed widths. The CSS is read once as UTF-8 when the object is built, so each
 * getProperties call returns a new map holding the same values.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PluginReportDefinitionAdditionalPropertiesProvider implements ReportDefinitionAdditionalPropertiesProvider {
	private String css;

	public PluginReportDefinitionAdditionalPropertiesProvider() {
		this.css = this.readStream(PluginReportDefinitionAdditionalPropertiesProvider.class.getResourceAsStream("edinet.css"));
	}
	
	public Map getProperties(Element presentation,PresentationStatementInformation info,DocumentStatementInformation doc) {
		Map p = new HashMap();
		// If edinet.css could not be found or read, the css entry holds null.
		p.put("css",css);
		// The widths are fixed point values, 210, 13 and 125, no matter how many columns the
		// report has.
		p.put("labelWidth","210pt");
		p.put("indentWidth","13pt");
		p.put("valueWidth","125pt");
		return p;
	}

	private String readStream(InputStream stream) {
		// A missing resource yields null instead of an exception.
		if(stream == null) return null;
		try {
			StringBuffer buff = new StringBuffer("\n");
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"utf-8"));
			String line;
			while((line = reader.readLine()) != null) {
				buff.append(line).append("\n");
			}
			reader.close();
			return buff.toString();
		} catch(IOException ex) {
			// Read errors are printed and turned into a null result, so the constructor never
			// fails because of the stylesheet.
			ex.printStackTrace();
			return null;
		}
	}
}
