/*
 * Builds a Context for an XBRL instance "context" element and then checks that it is complete.
 * createComponent runs when the element opens under an Instance: it creates the context, applies
 * the id attribute and registers it with the instance. Child subprocessors fill in the entity and
 * period, and validateComponent later reports each required part that is still missing. Problems
 * are passed to reportError or the error handler rather than thrown directly, so one bad context
 * does not stop the others from being built.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPContext extends SubProcessorBaseSax {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // A parent that is not an Instance yields null and no context is created, so a misplaced
        // "context" element produces nothing here.
        if (!(parent instanceof Instance))
            return null;
        Instance instance = (Instance)parent;

        // The context is created by the owning instance itself, while validateComponent takes its
        // instance from p instead.
        Context context = instance.createContext();

        // idアトリビュートを取得
        String id = getAttrValue(atts, "id", true, false, p);
        // The id is applied only when getAttrValue returns a value; a missing id is not reported
        // here but by the isEmpty check in validateComponent.
        if (id != null) {
            // A RuntimeException from setId, for example on an id the model rejects, is caught and
            // passed to reportError, and the context is still added below without that id.
            try {
                context.setId(id);
            } catch (RuntimeException e) {
                reportError(e, p);
            }
        }

        // Registering with the instance is wrapped separately, so a failure here is reported but
        // the context object is still returned and its children are still processed.
        try {
            instance.addContext(context);
        } catch (RuntimeException e) {
            reportError(e, p);
        }

        return context;
    }

    public void validateComponent(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {

        // The base class checks run first; the three checks below are independent, so a context
        // missing all three parts produces three separate reports.
        super.validateComponent(component, p);

        // The cast holds because createComponent only ever returns a Context or null.
        Context c = (Context)component;
        Instance instance = p.getInstance();

        if (c.getEntity() == null)
            reportError_ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED(instance, c, p);

        if (c.getPeriod() == null)
            reportError_ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED(instance, c, p);

        // isEmpty is used rather than a null check, so an id that was set but is empty is reported
        // the same way as an absent one.
        if (isEmpty(c.getId()))
            reportError_ERROR_ID_OF_CONTEXT_NOT_SPECIFIED(instance, c, p);
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "context";
    }

    /**
     * Reports a context without a usable id at the parser's current line and column in the
     * instance's document, with the context as the only message argument. The other two reporters
     * build the same exception and differ only in the error code.
     */
    private void reportError_ERROR_ID_OF_CONTEXT_NOT_SPECIFIED(
        Instance instance,
        Object context,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        // Arguments in order: error code, no string arguments, the context as the single object
        // argument, null, then the source position from systemId, lineNo and columnNo.
        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_ID_OF_CONTEXT_NOT_SPECIFIED,
                new String[]{}, new Object[]{context}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

    private void reportError_ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED(
        Instance instance,
        Object context,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED,
                new String[]{}, new Object[]{context}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

    private void reportError_ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED(
        Instance instance,
        Object context,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED,
                new String[]{}, new Object[]{context}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

}
