/*
 * Accepts directories and any file whose lowercased name ends in .htm, .html, .ixbrl or .xhtml,
 * for a file chooser offering Inline XBRL files with the suffix xhtml. A SAX parser, built once
 * when the class loads, can also read just the root element of a file through the nested handler
 * to tell whether that root is an Inline XBRL html element.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * InlineXBRLFileFilter
 */
public class InlineXBRLFileFilter extends CompletionFileFilter {

    /**
     * Null when parser creation failed; one parser is shared by all instances, so parsing locks on
     * it.
     */
    private static SAXParser saxParser = null;

    static {
        try {
            saxParser = XMLUtils.createSAXParser(false);
        } catch (ParserConfigurationException ex) {
        } catch (SAXException ex) {
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        } else {
            String name = f.getName().toLowerCase();
            // Case is folded first, so Report.XHTML passes while report.html.bak does not.
            if (name.matches(".*\\.(htm|html|ixbrl|xhtml)$")) {
                return true;
            }
            return false;
        }
    }

    private boolean isInlineXBRLFile(File file) {
        if (saxParser == null) {
            // Without a parser, every file counts as Inline XBRL.
            return true;
        }
        synchronized (saxParser) {
            MyDefaultHandler handler = new MyDefaultHandler();
            handler.setInlineXBRL(false);
            try {
                saxParser.parse(file, handler);
            } catch (SAXException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
            return handler.isInlineXBRL();
        }

    }

    /**
     * {@inheritDoc}
     */
    public String getSuffix() {
        return "xhtml";
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return "Inline XBRL File";
    }

    /**
     * MyDefaultHandler
     */
    private static final class MyDefaultHandler extends DefaultHandler {

        private boolean rootProcessed = false;

        private boolean isInlineXBRL;

        public boolean isInlineXBRL() {
            return isInlineXBRL;
        }

        public void setInlineXBRL(boolean isInlineXBRL) {
            this.isInlineXBRL = isInlineXBRL;
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (rootProcessed)
                throw new SAXException("Stopped : instance = " + isInlineXBRL);

            if ("html".equals(localName) && "http://www.xbrl.org/2008/inlineXBRL".equals(uri)) {
                isInlineXBRL = true;
            }
            // Throwing on the first element ends the parse right after the root; the caller
            // swallows the exception and reads the flag afterwards.
            throw new SAXException("Stopped : instance = " + isInlineXBRL);
        }
    }
}
