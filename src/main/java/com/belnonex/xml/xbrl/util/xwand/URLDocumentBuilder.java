package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.validation.Schema;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 別の DocumentBuilder に処理を委ねる DocumentBuilder。
 * ストリームの指定がなく、システムIDが HTTP の場合は gzip 対応のストリームで文書を開く。
 */
public class URLDocumentBuilder extends DocumentBuilder {
    private DocumentBuilder builder;

    public URLDocumentBuilder(DocumentBuilder builder) {
        this.builder = builder;
    }

    public Document parse(InputSource is) throws SAXException, IOException {
        String systemId = is.getSystemId();
        if (is.getByteStream() == null && is.getCharacterStream() == null
                && systemId != null && URIUtils.isHttpFile(systemId)) {
            InputSource source = new InputSource(URIUtils.openStreamGZIP(new URL(systemId)));
            source.setSystemId(systemId);
            source.setPublicId(is.getPublicId());
            source.setEncoding(is.getEncoding());
            try {
                return builder.parse(source);
            } finally {
                source.getByteStream().close();
            }
        }
        return builder.parse(is);
    }

    public Document parse(String uri) throws SAXException, IOException {
        return parse(new InputSource(uri));
    }

    public boolean isNamespaceAware() {
        return builder.isNamespaceAware();
    }

    public boolean isValidating() {
        return builder.isValidating();
    }

    public void setEntityResolver(EntityResolver er) {
        builder.setEntityResolver(er);
    }

    public void setErrorHandler(ErrorHandler eh) {
        builder.setErrorHandler(eh);
    }

    public Document newDocument() {
        return builder.newDocument();
    }

    public DOMImplementation getDOMImplementation() {
        return builder.getDOMImplementation();
    }

    public void reset() {
        builder.reset();
    }

    public Schema getSchema() {
        return builder.getSchema();
    }

    public boolean isXIncludeAware() {
        return builder.isXIncludeAware();
    }
}
