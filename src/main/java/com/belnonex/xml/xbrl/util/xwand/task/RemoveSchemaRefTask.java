/*
 * Removes the references from one source schema document to a fixed set of target schemas.
 * `modifyTaxonomySet` reads the schema's bytes from the resolver by namespace and system id,
 * parses them into a DOM and calls the inherited removal. Only when that reports a change does it
 * serialize the DOM and store it under the same key. The returned flag is that same result.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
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

public class RemoveSchemaRefTask extends RemoveDocRefTaskBase {
    /**
     * The single source schema whose document is edited; it also supplies the resolver key.
     */
    private final XMLSchema schema;
    /**
     * Targets whose references are removed from the source schema; passed through unchanged to
     * `removeSchemaRef`.
     */
    private final XMLSchema[] refSchemas;

    /**
     * Constructor.
     *
     * @param taxonomySet the target taxonomy set.
     * @param fromSchema source XMLSchema object.
     * @param toSchemas referenced schema objects.
     */
    public RemoveSchemaRefTask(TaxonomySet taxonomySet,
                               XMLSchema fromSchema, XMLSchema[] toSchemas) {
        super(taxonomySet);
        setName(MessageCreator.createMessage("common_xwand.msgRemovingSchemas"));
        this.schema = fromSchema;
        this.refSchemas = toSchemas;
    }

    /**
     *{@inheritDoc}
     */
    protected String getRemovingMessage() {
        return MessageCreator.createMessage("common.msg.removingSchemas", new Object[0]);
    }

    /**
     *{@inheritDoc}
     */
    protected String getRemovedMessage(Long milliSec) {
        return MessageCreator.createMessage("common.msg.removingSchemasRemoved", new Object[] { milliSec });
    }

    /**
     *{@inheritDoc}
     */
    protected String getFailedMessage() {
        return MessageCreator.createMessage("common.err.cannotDetachSchemas", new Object[0]);
    }

    /**
     *{@inheritDoc}
     */
    protected boolean modifyTaxonomySet() throws IOException, SAXException,
                                                 XBRLProcessorException, TransformerException {
        // Overwritten by the result of `removeSchemaRef`, so this initial value never reaches the
        // return.
        boolean updated = false;
        // Parser and transformer are taken from the processor's properties.
        DocumentBuilder parser = (DocumentBuilder)m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/parser");
        Transformer transformer = (Transformer)m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/transformer");

        // Remove all schema references.
        String namespace = schema.getTargetNamespaceOfIncludingSchema();
        String systemId = schema.getSystemId();
        ByteArrayOutputStream baOS = m_resolver.getByteArrayOutputStream(namespace, systemId);
        Document doc = parser.parse(new ByteArrayInputStream(baOS.toByteArray()));
        // True only if the removal changed the DOM; it decides both the write-back and the return
        // value.
        updated = removeSchemaRef(doc, schema, refSchemas);
        if (updated) {
            // A fresh stream keeps the new serialization from being appended to the old bytes.
            baOS = new ByteArrayOutputStream();
            Result result = new StreamResult(baOS);
            result.setSystemId(systemId);
            transformer.transform(new DOMSource(doc), result);
            // Replaces the stored bytes under the same namespace and system id key.
            m_resolver.putByteArrayOutputStream(namespace, systemId, baOS);
        }

        return updated;
    }
}
