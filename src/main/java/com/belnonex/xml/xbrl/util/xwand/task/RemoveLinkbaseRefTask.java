/*
 * Removes linkbaseRef entries that point at the given linkbases from one schema, editing the
 * schema's saved bytes so the base-class reload sees the new version. The schema is parsed with
 * the processor's own parser and edited. It is then serialized with the processor's transformer,
 * and the new bytes replace its buffer. When nothing matched, the buffer stays as saved.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RemoveLinkbaseRefTask extends RemoveDocRefTaskBase {

    private final XMLSchema schema;
    private final Linkbase[] linkbases;

    public RemoveLinkbaseRefTask(TaxonomySet taxonomySet, XMLSchema schema, Linkbase[] linkbases) {
        super(taxonomySet);
        setName(MessageCreator.createMessage("common_xwand.msgRemovingLinkbases"));
        this.schema = schema;
        this.linkbases = linkbases;
    }

    protected String getRemovingMessage() {
        return MessageCreator.createMessage("common.msg.removingLinkbases", new Object[0]);
    }

    protected String getRemovedMessage(Long elapsed) {
        return MessageCreator.createMessage("common.msg.removingLinkbasesRemoved", new Object[]{ elapsed });
    }

    protected String getFailedMessage() {
        return MessageCreator.createMessage("common.err.cannotDetachLinkbases", new Object[0]);
    }

    protected boolean modifyTaxonomySet()
        throws IOException, SAXException, XBRLProcessorException, TransformerException {

        DocumentBuilder db = (DocumentBuilder) m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/parser");
        Transformer transformer = (Transformer) m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/transformer");
        String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
        String systemId = schema.getSystemId();
        // The schema must have been written by saveTaxonomySet; one served from an external source
        // has no buffer, and this call throws.
        ByteArrayOutputStream bos = m_resolver.getByteArrayOutputStream(targetNamespace, systemId);

        Document doc = db.parse(new ByteArrayInputStream(bos.toByteArray()));
        boolean success = removeLinkbaseRef(doc, schema, linkbases);
        if (success) {
            bos = new ByteArrayOutputStream();
            Result res = new StreamResult(bos);
            res.setSystemId(systemId);
            transformer.transform(new DOMSource(doc), res);
            // Replaces the buffer under both keys, so resolveInputEntity returns the edited schema
            // during reload.
            m_resolver.putByteArrayOutputStream(targetNamespace, systemId, bos);
        }

        // False tells performTask to skip reloading.
        return success;
    }
}
