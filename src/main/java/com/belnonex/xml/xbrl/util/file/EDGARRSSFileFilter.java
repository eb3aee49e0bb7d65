/*
 * Collects from an EDGAR RSS feed the url attributes of xbrlFile elements whose type marks an
 * instance, then returns them in document order. initialize must run before hasNext or next; until
 * then, or if the first call fails, nothing is returned.
 */
package com.belnonex.xml.xbrl.util.file;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML RSSからXBRL の URI を取得するフィルタ
 */
public class EDGARRSSFileFilter implements CustomFileIterator {

    private Iterator instanceURLs = NullIterator.INSTANCE;

    public void initialize(String fileName) {
        try {
            List urls = new ArrayList();
            DocumentBuilder builder = XMLUtils.createDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException exception) throws SAXException {}
                public void fatalError(SAXParseException exception) throws SAXException {}
                public void warning(SAXParseException exception) throws SAXException {}
            });
            Document document = builder.parse(fileName);
            String namespace = "http://www.sec.gov/Archives/edgar";
            // The element and its type and url attributes must all be in the EDGAR namespace.
            NodeList list = document.getElementsByTagNameNS(namespace, "xbrlFile");
            for(int i=0, n=list.getLength(); i<n; i++) {
                Element element = (Element)list.item(i);
                String type = element.getAttributeNS(namespace, "type");
                // Example: the type EX-101.INS is kept; a missing attribute reads as an empty
                // string and is skipped.
                if(type.endsWith(".INS")) {
                    String value = element.getAttributeNS(namespace, "url");
                    if(value != null && value.length() > 0) {
                        urls.add(value);
                    }
                }
            }
            // Assigned only after a complete pass, so a failure part way through keeps the earlier
            // iterator.
            instanceURLs = urls.iterator();
        }
        catch(Exception e) {
            // ignored
        }
    }

    public boolean hasNext() {
        return instanceURLs.hasNext();
    }

    public String next() {
        return (String)instanceURLs.next();
    }
}
