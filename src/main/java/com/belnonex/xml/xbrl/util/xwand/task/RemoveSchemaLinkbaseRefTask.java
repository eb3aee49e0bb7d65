/*
 * Strips schema and linkbase references out of the schema documents kept in the resolver, one
 * source schema at a time. For each key of `schemaRefs`, `modifyTaxonomySet` fetches the document
 * bytes by namespace and system id and parses them into a DOM. It then removes the references to
 * the listed schemas and, only if something was removed, serializes the DOM and stores it back
 * under the same key. A second pass does the same with `linkbaseRefs` and linkbase references. The
 * message getters build status, completion and failure text from resource keys.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *  A task class for removing schema/linkbase reference nodes from a taxonomy
 *  set.
 */
public class RemoveSchemaLinkbaseRefTask extends RemoveDocRefTaskBase {
    /**
     * Maps each source XMLSchema to a List of XMLSchema targets whose references are removed; the
     * list is cast and copied into an array per key.
     */
    private final Map schemaRefs;
    /**
     * Maps each source XMLSchema to a List of Linkbase targets; the entries must really be
     * Linkbase objects, or the array copy in `toLinkbaseArray` fails.
     */
    private final Map linkbaseRefs;

    /**
     * Constructor.
     *
     * @param taxonomySet a target taxonomy set
     * @param schemaRefs a map of XMLSchema -> List of XMLSchema
     * @param linkbaseRefs a map of XMLSchema -> List of Linkbase
     */
    public RemoveSchemaLinkbaseRefTask(TaxonomySet taxonomySet,
                                       Map schemaRefs, Map linkbaseRefs) {
        super(taxonomySet);
        setName(MessageCreator.createMessage("common_xwand.msgRemovingSchemasLinkbases"));
        this.schemaRefs = schemaRefs;
        this.linkbaseRefs = linkbaseRefs;
    }

    /**
     *{@inheritDoc}
     */
    protected String getRemovingMessage() {
        return MessageCreator.createMessage("common.msg.removingSchemasLinkbases", new Object[0]);
    }

    /**
     *{@inheritDoc}
     */
    protected String getRemovedMessage(Long milliSec) {
        // The elapsed time in milliseconds is the only argument filled into the completion
        // message.
        return MessageCreator.createMessage("common.msg.removingSchemasLinkbasesRemoved", new Object[] { milliSec });
    }

    /**
     *{@inheritDoc}
     */
    protected String getFailedMessage() {
        return MessageCreator.createMessage("common.err.cannotDetachSchemasLinkbases", new Object[0]);
    }

    /**
     *{@inheritDoc}
     */
    protected boolean modifyTaxonomySet() throws IOException, SAXException,
                                                 XBRLProcessorException, TransformerException {
        // Shared by both passes: a single removal in either loop makes the method return true,
        // even if every later document is unchanged.
        boolean updated = false;
        // The parser and transformer come from processor properties and are reused for every
        // document in both loops.
        DocumentBuilder parser =(DocumentBuilder)m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/parser");
        Transformer transformer = (Transformer)m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/transformer");

        // Remove all schema references.
        for (Iterator it=schemaRefs.keySet().iterator(); it.hasNext();) {
            XMLSchema fromSchema = (XMLSchema)it.next();
            XMLSchema [] toSchemas = toSchemaArray((List)schemaRefs.get(fromSchema));
            // Namespace and system id together are the key under which the resolver holds this
            // schema's bytes, both for reading and for writing back.
            String namespace = fromSchema.getTargetNamespaceOfIncludingSchema();
            String systemId = fromSchema.getSystemId();
            ByteArrayOutputStream baOS = m_resolver.getByteArrayOutputStream(namespace, systemId);
            // Parses a fresh DOM from a copy of the stored bytes, so the resolver's copy stays
            // untouched unless a removal happens.
            Document doc = parser.parse(new ByteArrayInputStream(baOS.toByteArray()));
            boolean removed = removeSchemaRef(doc, fromSchema, toSchemas);
            if (removed) {
                updated = true;
                // A new stream is used so the serialized result replaces the old bytes instead of
                // being appended to them.
                baOS = new ByteArrayOutputStream();
                Result result = new StreamResult(baOS);
                // Sets the document's own system id on the output as its location.
                result.setSystemId(systemId);
                transformer.transform(new DOMSource(doc), result);
                m_resolver.putByteArrayOutputStream(namespace, systemId, baOS);
            }
        }
        // Remove all linkbase references.
        for (Iterator it=linkbaseRefs.keySet().iterator(); it.hasNext();) {
            XMLSchema fromSchema = (XMLSchema)it.next();
            Linkbase[] toLinkbases = toLinkbaseArray((List)linkbaseRefs.get(fromSchema));
            String namespace = fromSchema.getTargetNamespaceOfIncludingSchema();
            String systemId = fromSchema.getSystemId();
            ByteArrayOutputStream baOS = m_resolver.getByteArrayOutputStream(namespace, systemId);
            Document doc = parser.parse(new ByteArrayInputStream(baOS.toByteArray()));
            boolean removed = removeLinkbaseRef(doc, fromSchema, toLinkbases);
            if (removed) {
                updated = true;
                baOS = new ByteArrayOutputStream();
                Result result = new StreamResult(baOS);
                result.setSystemId(systemId);
                transformer.transform(new DOMSource(doc), result);
                m_resolver.putByteArrayOutputStream(namespace, systemId, baOS);
            }
        }

        // False means no document in either map was rewritten.
        return updated;
    }

    // Converts a list of XMLSchema objects into an XMLSchema array.
    private XMLSchema[] toSchemaArray(List list) {
        // Sizing the array to the list lets `toArray` fill it in place; an empty list gives a
        // zero-length array.
        XMLSchema[] array = new XMLSchema[list.size()];
        list.toArray(array);
        return array;
    }

    // Converts a list of Linkbase objects into a Linkbase array.
    private Linkbase[] toLinkbaseArray(List list) {
        // Same as `toSchemaArray`; an element that is not a Linkbase makes `toArray` throw
        // ArrayStoreException.
        Linkbase[] array = new Linkbase[list.size()];
        list.toArray(array);
        return array;
    }
}
