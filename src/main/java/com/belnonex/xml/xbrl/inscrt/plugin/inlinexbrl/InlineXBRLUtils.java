/*
 * Static helpers for inline XBRL: recognising HTML-style file names, adding SAX location details
 * to parse failures, and upgrading legacy transformation namespace declarations in place.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.URIUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXParseException;

/**
* 
* Utility functions for inline XBRL
* 
*/
public class InlineXBRLUtils {
    /**
     * Matching is case-insensitive on the text after the last dot: 'Report.XHTML' gives 'xhtml'
     * and matches, while 'a.html.bak' gives 'bak' and a name without a dot gives '', neither
     * matching.
     */
    public static boolean isTargetFile(String fileName) {
        String suffix = getSuffix(fileName);
        suffix = suffix.toLowerCase();
        return (suffix.equals("html") || suffix.equals("xhtml") || suffix.equals("htm"));                
    }
    private static String getSuffix(String fileName) {
        int pos = fileName.lastIndexOf('.');
        if(pos < 0) {
            return "";
        }
        return fileName.substring(pos+1);
    }    
    public static Exception appendSAXErrorLocation(InlineXBRLException x) {
        if(!(x.getCause() instanceof SAXParseException)) {
            return x;
        }
        SAXParseException spe = (SAXParseException)x.getCause();
        StringBuffer sb = new StringBuffer();
        if(spe.getSystemId() != null) {
            sb.append(" System ID = '" + URIUtils.getUnescapedSystemId(spe.getSystemId()) + "'");
        }
        if(spe.getLineNumber() != -1) {
            sb.append(" Line = '" + spe.getLineNumber() + "'");
        }
        if(spe.getColumnNumber() != -1) {
            sb.append(" Column = '" + spe.getColumnNumber() + "'");
        }
        return new Exception(x.getMessage() + sb, x);
    }    
    public static boolean replaceOldTransformationRule(Document doc) {
        boolean replaced = false;
        
        Element docE = doc.getDocumentElement();
        NamedNodeMap attrs = docE.getAttributes();
        int len = attrs.getLength();
        // Only prefixed declarations on the root element are checked, so a default xmlns or one on
        // a descendant stays unchanged; setting values keeps the attribute count, so the bound
        // holds.
        for(int i = 0; i < len; ++i) {
            Attr attr = (Attr)attrs.item(i);                
            if(attr.getNodeName().startsWith("xmlns:")) {
                if("http://www.xbrl.org/2008/inlineXBRL/transformation".equals(attr.getValue())) {
                    attr.setValue("http://www.xbrl.org/inlineXBRL/transformation/2010-04-20");
                    replaced = true;
                }                
            }
        }    
	    return replaced;
    }
}
