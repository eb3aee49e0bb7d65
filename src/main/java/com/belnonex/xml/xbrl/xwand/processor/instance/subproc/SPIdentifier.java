/*
 * Reads an entity's identifier: the scheme comes from the "scheme" attribute and the value from
 * the element's text. createComponent creates the Identifier, sets its scheme and attaches it to
 * the entity before text collection starts. componentChildrenAdded then stores non-empty text as
 * the value, and validateComponent reports a missing scheme and a missing value as separate
 * errors. Because the identifier is attached even when setting the scheme fails, SPEntity's own
 * check finds it present.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPIdentifier extends SPTextHolderBase {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // Only a ContextEntity parent is accepted; any other parent returns null.
        if (!(parent instanceof ContextEntity))
            return null;
        Instance instance = p.getInstance();

        ContextEntity entity = (ContextEntity)parent;
        // Only the first identifier of an entity is used; later ones return null and their text is
        // not collected.
        if (entity.getIdentifier() != null)
            return null;

        Identifier identifier = instance.createIdentifier();

        try {
            // The attribute value goes straight to setScheme, even if getAttrValue returns null,
            // so a missing scheme leaves getScheme null for validateComponent.
            identifier.setScheme(getAttrValue(atts, "scheme", true, false, p));
        } catch (RuntimeException e) {
            reportError(e, p);
        }

        // Attaching before initText and before the children means the entity counts as having an
        // identifier even if later steps fail.
        entity.setIdentifier(identifier);

        // テキストノードを保持するコンポーネントを生成
        initText();

        return identifier;
    }

    public void componentChildrenAdded(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {

        super.componentChildrenAdded(component, p);

        // テキストノードをcomponentに設定
        String text = getText(false, false, p);
        // Empty or absent text leaves the value unset, and validateComponent then reports it
        // through the value error.
        if (!isEmpty(text))
            ((Identifier)component).setValue(text);
    }

    public void validateComponent(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {
        super.validateComponent(component, p);

        Identifier identifier = (Identifier)component;
        Instance instance = p.getInstance();

        // Both checks always run, so an identifier missing both its scheme and its value produces
        // two reports.
        if (identifier.getScheme() == null)
            reportError_ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED(instance, identifier, p);
        if (identifier.getValue() == null)
            reportError_ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED(instance, identifier, p);
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "identifier";
    }

    /**
     * Builds the missing-scheme error with the identifier as its single object argument,
     * positioned at the current line and column of the instance's document.
     */
    private void reportError_ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED(
        Instance instance,
        Object element,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED,
                new String[]{}, new Object[]{element}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

    /**
     * Same construction as the scheme reporter, differing only in the error code for a missing
     * value.
     */
    private void reportError_ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED(
        Instance instance,
        Object element,
        ProcessInformationSax p)
            throws XBRLProcessorException {

        XBRLErrorHandler errorHandler = p.getErrorHandler();
        String systemId = instance.getSystemId();
        int lineNo = getLineNumber(p);
        int columnNo = getColumnNumber(p);

        XBRLProcessorException e = new XBRLProcessorException(
                XBRLProcessorException.ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED,
                new String[]{}, new Object[]{element}, null,
                systemId, lineNo, columnNo);
        errorHandler.error(e);
    }

}
