/*
 * Supplies one fixed set of display properties for every report: the CSS text of the edinet.css
 * resource beside this class, read once at construction, plus constant label, indent and value
 * widths. The element and statement arguments are not used.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.report;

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

/**
 * XBRLリポートの追加情報提供インターフェースの実装クラスです。
 */
public class PluginReportDefinitionAdditionalPropertiesProvider implements ReportDefinitionAdditionalPropertiesProvider {
    private String css;

    public PluginReportDefinitionAdditionalPropertiesProvider() {
        // css is null if the resource is absent or cannot be read, and getProperties then stores
        // null under the css key.
        css = readStream(PluginReportDefinitionAdditionalPropertiesProvider.class.getResourceAsStream("edinet.css"));
    }

    public Map getProperties(Element node, PresentationStatementInformation defInfo,
            DocumentStatementInformation docInfo) {
        Map result = new HashMap();
        result.put("css", css);
        result.put("labelWidth", "210pt");
        result.put("indentWidth", "13pt");
        result.put("valueWidth", "125pt");
        return result;
    }

    private String readStream(InputStream in) {
        if (in == null) {
            return null;
        }

        try {
            // The result starts with a newline and ends every line with one; the stream is decoded
            // as UTF-8.
            StringBuffer buffer = new StringBuffer("\n");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            // A read error is printed and turned into null instead of being thrown, so
            // construction does not fail because of it.
            e.printStackTrace();
            return null;
        }
    }
}
