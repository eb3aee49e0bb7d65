/*
 * Handles a roleRef element whose parent is an Instance. It reads roleURI, xlink:role and
 * xlink:href, resolves the href to an XMLSchema through getXBRLDocumentByHref, looks up the
 * roleType with that roleURI in the schema, and adds it to the instance's referenced role types.
 * When href is empty, it searches the whole taxonomy set by roleURI instead, through
 * getRoleTypeByRoleURI. Each problem it detects is passed to the error handler taken from
 * procInfo: a missing roleURI, an empty role, a bad href, a fragment id that names another
 * roleType, a duplicate reference, or an undefined roleType. An Instance parent always yields a
 * VDocRef, and any other parent yields null.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;

/**
 * Process the <tt>roleRef</tt> element of <tt>xbrl</tt> element.<br>
 * Allows only virtual document fragment.
 */
public final class SPRoleRef extends SubProcessorBaseSax {

    /******************************************************************************************************************
     * Get the object corresponding to the target element.
     */
    public Object createComponent(Object parentObj, String namespaceURI, String localName, String qName, Attributes elementAttributes, ProcessInformationSax procInfo) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
        // Stays null when the parent is not an Instance, so a roleRef anywhere else produces no
        // component.
        Object retObj = null;

        if (parentObj instanceof Instance) {
            Instance instance = (Instance)parentObj;
            TaxonomySet taxonomy = instance.getTaxonomySet();
                    
            // roleURI is read without a namespace, while role and href below are read in the xlink
            // namespace.
            String roleURI = getAttrValue(elementAttributes, "roleURI", true, false, procInfo);
            String role = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "role", true, false, procInfo);
            String href = getAttrValue(elementAttributes, "http://www.w3.org/1999/xlink", "href", true, false, procInfo);
            
            // A missing roleURI is only reported. The later lookups check roleURI for null
            // themselves, so the method carries on.
            if (roleURI == null) {
                reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(instance, null, procInfo);
            }
            // An absent role attribute (null) is accepted, but one that is present with an empty
            // value is reported as invalid.
            if (role != null) {
                if (role.length() == 0) {
                    reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(instance, null, roleURI, role, procInfo);
                }
            }
            
            XMLSchema foundSchema = null;
            RoleType foundRoleType = null;
            if (isEmpty(href)) {
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(instance, null, roleURI, procInfo);
                foundRoleType = getRoleTypeByRoleURI(taxonomy, roleURI);
            }
            else {
                String fid;
                String id;
                // Splits the href into the target document and its fragment part. The result is
                // cast to XMLSchema, so the target is expected to be a schema document.
                XBRLDocumentAndFid documentAndFid = getXBRLDocumentByHref(instance, href, true, procInfo);
                foundSchema = (XMLSchema)documentAndFid.getXBRLDocument();
                fid = "#" + documentAndFid.getFragmentId();
                id = documentAndFid.getId();
                
                if (roleURI != null && foundSchema != null) {
                    foundRoleType = foundSchema.getRoleTypeByRoleURI(roleURI);
                    if (foundRoleType != null) {
                        // When the fragment yields no plain id, the reference form is reported as
                        // unsupported, but the roleType found by roleURI is still kept.
                        if (id == null) {
                            reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(instance, null, href, procInfo);
                        }
                        else if (!id.equals(foundRoleType.getId())) {
                            // check if the roleType has an id the same as the id of the fragment identifier.
                            RoleType foundRoleType2 = getRoleTypeById(foundSchema, id);
                            // Reports only if no roleType in the schema has the fragment id, or if
                            // the one that has it declares another roleURI. Example: roleURI "R"
                            // finds a roleType with id "a" and the fragment id is "b". If the
                            // roleType with id "b" also declares "R", nothing is reported.
                            if (foundRoleType2 == null || !roleURI.equals(foundRoleType2.getRoleURI())) {
                                // The fault lies in the referenced schema, so it is reported
                                // against the schema's system id with no line or column.
                                reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(foundSchema.getSystemId(), null, fid, roleURI, procInfo);
                            }
                        }
                    }
                }
            }
            
            // Each roleType is added at most once. A later roleRef that resolves to a roleType
            // already in the list is reported as a duplicate instead.
            if (foundRoleType != null) {
                if (!instance.getReferencedRoleTypes().contains(foundRoleType)) {
                    instance.addReferencedRoleType(foundRoleType);
                }
                else {
                    reportError_ERROR_ROLEREF_DUPLICATES_FOUND(instance, null, roleURI, procInfo);
                }
            }
            else if (roleURI != null && foundSchema != null) {
                reportError_ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(foundSchema.getSystemId(), foundSchema, roleURI, procInfo); 
            }
            
            // Created even when the schema is null or errors were reported, so the element still
            // gets a component.
            retObj = new VDocRef(instance, foundSchema, href);
        }
        
        return retObj;
    }
    
    /***********************************************************************************
     * Get the RoleType by the given roleURI.<br>
     * This method finds all the roleTypes directly or indirectly defined in the resolved schemas.
     */
    protected RoleType getRoleTypeByRoleURI(TaxonomySet taxonomy, String roleURI) {
        // Returns the first of possibly several matches. A null roleURI or no match gives null.
        RoleType foundRoleType = null;
        
        if (roleURI != null) {
            // Searches the whole taxonomy set, not a single schema, and is used only when no href
            // is given.
            RoleTypeList foundRoleTypes = taxonomy.getRoleTypesByRoleURI(roleURI);
            if (foundRoleTypes.size() > 0) {
                foundRoleType = foundRoleTypes.get(0);
            }                
        }
        
        return foundRoleType;
    }

    /***********************************************************************************
     * Get the RoleType by the ID of the roleType element.
     */
    protected RoleType getRoleTypeById(XMLSchema schema, String elementId) {
        RoleType roleType = null;
        
        RoleTypeList roleTypes = schema.getRoleTypes();
        int cnt = roleTypes.size();
        for (int i = 0; i < cnt; i++) {
            RoleType tmpRoleType = roleTypes.get(i);
            if (elementId.equals(tmpRoleType.getId())) {
                roleType = tmpRoleType;
                break;
            }
        }
        
        return roleType;
    }

    /******************************************************************************************************************
     * Get the namespaceURI of the target element.
     */
    public String getTargetNamespaceURI() {
        // roleRef is matched in the linkbase namespace, not the instance namespace used by
        // scenario, segment and startDate.
        return "http://www.xbrl.org/2003/linkbase";
    }

    /******************************************************************************************************************
     * Get the localName of the target element.
     */
    public String getTargetLocalName() {
        return "roleRef";
    }

    /******************************************************************************************************************
     * Report the error that the roleURI attribute is not specified in roleRef element. 
     */
    private void reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(Instance instance, Object obj, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // The reported position is the current line and column from procInfo, and the system id is
        // the instance's.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED,
                        new String[0],
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }
    
    /******************************************************************************************************************
     * Report the error that the role attribute of RoleRef element has invalid value.
     */
    private void reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(Instance instance, Object obj, String roleURI, String role, ProcessInformationSax procInfo) throws XBRLProcessorException {
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF,
                        new String[] {roleURI, role},
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }
    
    /******************************************************************************************************************
     * Report the error that the href attribute of roleRef element is not specified.
     */
    private void reportError_ERROR_INVALID_ROLE_REF_FORMAT(Instance instance, Object obj, String roleURI, ProcessInformationSax procInfo) throws XBRLProcessorException {
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_INVALID_ROLE_REF_FORMAT,
                        new String[] {roleURI},
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }
    
    /******************************************************************************************************************
     * Report the error that the expected role is not defined in the RoleType in the resolved document.
     */
    private void reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(String docSystemId, Object obj, String fid, String role, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // The problem lies in the schema, not the instance, so no location is known and -1 is
        // given for both line and column.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE,
                        new String[] {fid, role},
                        new Object[] {obj},
                        (String)null, docSystemId,
                        -1, -1));
    }
    
    /******************************************************************************************************************
     * Report the error that the role type is not defined in an XMLSchema.
     */
    private void reportError_ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(String systemId, Object obj, String roleURI, ProcessInformationSax procInfo) throws XBRLProcessorException {
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA,
                            new String[] {roleURI},
                            new Object[] {obj},
                            (String)null, systemId,
                            -1, -1));
    }
    
    /******************************************************************************************************************
     * Report the error that a duplicate roleRef of the same roleType is found.
     */
    private void reportError_ERROR_ROLEREF_DUPLICATES_FOUND(Instance instance, Object obj, String roleURI, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // roleURI is the only message argument. The position is the current one in the instance.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                            XBRLProcessorException.ERROR_ROLEREF_DUPLICATES_FOUND,
                            new String[] {roleURI},
                            new Object[] {obj},
                            (String)null, instance.getSystemId(),
                            getLineNumber(procInfo), getColumnNumber(procInfo)));
    }

}
