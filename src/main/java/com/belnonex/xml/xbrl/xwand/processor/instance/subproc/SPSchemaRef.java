/*
 * Handles a schemaRef element whose parent is an Instance. It reads xlink:href and resolves it to
 * an XMLSchema through getXBRLDocumentByHref. If that schema is one of the primary schemas of the
 * instance's taxonomy set, it copies xml:lang, the xlink title, show, actuate, role and arcrole,
 * and the fragment id into the SimpleLinkProps the instance holds for that schema. Each value is
 * set in its own try block, so a RuntimeException from one setter is reported and the remaining
 * values are still applied. An empty href is reported, and an Instance parent always yields a
 * VDocRef.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;

/**
 * Process the <tt>schemaRef</tt> element of <tt>xbrl</tt> element.<br>
 * Allows only virtual document fragment.
 */
public final class SPSchemaRef extends SubProcessorBaseSax {

    /******************************************************************************************************************
     * Get the object corresponding to the target element.
     */
    public Object createComponent(Object parentObj, String namespaceURI, String localName, String qName, Attributes elementAttributes, ProcessInformationSax procInfo) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // Stays null when the parent is not an Instance.
        Object retObj = null;

        if (parentObj instanceof Instance) { 
            Instance instance = (Instance)parentObj;
            XMLSchema foundSchema = null;
            String href = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "href", true, false, procInfo);
            
            // When isEmpty(href) holds, the empty href is reported, no schema is resolved, and
            // foundSchema stays null for the VDocRef.
            if (isEmpty(href)) {
                reportError_ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED(instance, null, procInfo);
            }
            else {
                XBRLDocumentAndFid documentAndFid = getXBRLDocumentByHref(instance, href, true, procInfo);
                foundSchema = (XMLSchema)documentAndFid.getXBRLDocument();
                String id = documentAndFid.getFragmentId();
                
                // Nothing is recorded when the href does not resolve to a document.
                if (foundSchema != null) {
                    // link properties are only recorded for schemas applied to the Instance
                    if (isPrimarySchema(instance, foundSchema)) {
                        // Attributes are read only for primary schemas. Any other resolved schema
                        // keeps no link properties from this element.
                        String lang = getAttrValue(elementAttributes, "http://www.w3.org/XML/1998/namespace", "lang", true, true, procInfo);
                        String title = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "title", false, false, procInfo);
                        String show = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "show", true, true, procInfo);
                        String actuate = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "actuate", true, true, procInfo);
                        String role = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "role", true, true, procInfo);
                        String arcrole = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "arcrole", true, true, procInfo);
                        
                        // The setters below change this object, which the instance keeps for the
                        // schema.
                        SimpleLinkProps linkProps = instance.getSchemaRefProps(foundSchema);
                        
                        if (lang != null) {
                            // Each setter has its own try. Example: if setShow rejects its value,
                            // the error is reported and actuate, role, arcrole and the fragment id
                            // are still set.
                            try {
                                linkProps.setLanguage(lang);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        if (title != null) {
                            try {
                                linkProps.setTitle(title);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        if (show != null) {
                            try {
                                linkProps.setShow(show);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        if (actuate != null) {
                            try {
                                linkProps.setActuate(actuate);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        if (role != null) {
                            try {
                                linkProps.setRole(role);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        if (arcrole != null) {
                            try {
                                linkProps.setArcrole(arcrole);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                        // isEmpty is used here instead of a null check, so an empty fragment id is
                        // not recorded either.
                        if (!isEmpty(id)) {
                            try {
                                linkProps.setFragmentIdentifier(id);
                            }
                            catch (RuntimeException e) {
                                reportError(e, procInfo);
                            }
                        }
                    }
                }
            }
            
            // Returned even when the href was empty and foundSchema is null.
            retObj = new VDocRef(instance, foundSchema, href);
        }
        
        return retObj;
    }
    
    /******************************************************************************************************************
     * Get the namespaceURI of the target element.
     */
    public String getTargetNamespaceURI() {
        // schemaRef is matched in the linkbase namespace.
        return "http://www.xbrl.org/2003/linkbase";
    }

    /******************************************************************************************************************
     * Get the localName of the target element.
     */
    public String getTargetLocalName() {
        return "schemaRef";
    }

    /******************************************************************************************************************
     * Check if the given schema is one of the primary schemas of the Instance's taxonomy set.
     */
    private boolean isPrimarySchema(Instance instance, XMLSchema schema) {
        // True only when the primary schemas of the instance's taxonomy set contain the schema.
        return instance.getTaxonomySet().getPrimarySchemas().contains(schema);
    }

    /******************************************************************************************************************
     * Report the error that the href attribute of SchemaRef element is not specified. 
     */
    private void reportError_ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED(Instance instance, Object obj, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // The error carries no message arguments. The position is the current one in the instance.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED,
                        new String[0],
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }
}
