/*
 * Supplies the url of each XBRL instance listed in an EDGAR RSS document. initialize must run
 * before iteration. It parses the document and keeps the url attribute of every xbrlFile element
 * in the EDGAR namespace whose type ends with .INS. hasNext and next then walk those urls in
 * document order.
 */
package com.belnonex.xml.xbrl.service.util.file;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XBRL EDGAR RSSデータを提供するUtilクラス
 * 
 */
public class EDGARRSSFileFilter implements CustomFileIterator {

    /**
     * Stays NullIterator.INSTANCE until an initialize call succeeds.
     */
    private Iterator urls = NullIterator.INSTANCE;

    @Override
    public void initialize(String pathName) {
        try {
            List list = new ArrayList();
            // The path is handed to DocumentBuilder.parse as a URI string.
            NodeList nodes = XMLUtils.createDocumentBuilder().parse(pathName)
                    .getElementsByTagNameNS("http://www.sec.gov/Archives/edgar", "xbrlFile");
            for (int i = 0, len = nodes.getLength(); i < len; i++) {
                Element xbrlFile = (Element) nodes.item(i);
                // getAttributeNS returns an empty string for a missing attribute, so an element
                // without a type is skipped.
                if (xbrlFile.getAttributeNS("http://www.sec.gov/Archives/edgar", "type").endsWith(".INS")) {
                    String urlStr = xbrlFile.getAttributeNS("http://www.sec.gov/Archives/edgar", "url");
                    if (urlStr != null && urlStr.length() > 0) {
                        list.add(urlStr);
                    }
                }
            }
            // Assigned only after the whole document is read, so any failure leaves the previous
            // urls in place.
            urls = list.iterator();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean hasNext() {
        return urls.hasNext();
    }

    @Override
    public String next() {
        return (String) urls.next();
    }
}
