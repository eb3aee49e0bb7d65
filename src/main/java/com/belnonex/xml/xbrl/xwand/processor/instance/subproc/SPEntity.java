/*
 * Creates the single entity of a context and checks that it has an identifier. createComponent
 * attaches a new ContextEntity to the parent Context, and SPIdentifier later fills its identifier.
 * validateComponent reports an entity that ends up without one. SPContext's own check for a
 * missing entity relies on this attachment.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPEntity extends SubProcessorBaseSax {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // Only a Context parent is accepted; any other parent returns null.
        if (!(parent instanceof Context))
            return null;
        Instance instance = p.getInstance();

        Context context = (Context)parent;
        // A context keeps its first entity, and any further entity element returns null so its
        // contents are not processed.
        if (context.getEntity() != null)
            return null;

        ContextEntity entity = instance.createContextEntity();
        // The entity is attached before its children are parsed so SPIdentifier can find it as its
        // parent and check it for an existing identifier.
        context.setEntity(entity);

        return entity;
    }

    public void validateComponent(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {

        super.validateComponent(component, p);

        ContextEntity ce = (ContextEntity)component;
        Instance instance = p.getInstance();

        // The identifier is null both when the element had none and when SPIdentifier ignored it.
        // Either way, one error naming this entity is reported.
        if (ce.getIdentifier() == null)
            reportError_ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED(instance, ce, p);
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "entity";
    }

    /**
     * Builds the error with the entity as the single object argument and the current parse
     * position in the instance's document, then hands it to the error handler.
     */
    private void reportError_ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED(
        Instance instance,
        Object element,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED,
                new String[]{}, new Object[]{element}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

}
