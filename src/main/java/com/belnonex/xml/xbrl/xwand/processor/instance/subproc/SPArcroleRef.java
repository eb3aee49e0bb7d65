/*
 * Handles link:arcroleRef elements whose parent component is the Instance. createComponent reads
 * arcroleURI, xlink:role and xlink:href and reports missing or empty values. It resolves the
 * arcrole type from the schema named by href, or from the whole taxonomy set when href is empty. A
 * found type is added to the instance's referenced arcrole types once, and a later reference to
 * the same type is reported as a duplicate. Each check reports through the error handler and
 * continues. The method ends by returning a VDocRef that ties the instance to the schema and href.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;

final public class SPArcroleRef extends SubProcessorBaseSax {

    // =========================================================================
    // functions which are defined in SubProcessorBaseSax
    // =========================================================================

    public Object createComponent(
                            Object parent,
                            String uri,
                            String localName,
                            String qName,
                            Attributes atts,
                            ProcessInformationSax procInfo)
        throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {

        // Only an Instance parent is handled. For anything else, null is returned and the element
        // is not checked.
        if (parent instanceof Instance == false) return null;

        Instance instance = (Instance)parent;

        TaxonomySet ts = instance.getTaxonomySet();

        // arcroleURI is read without a namespace, while role and href are XLink attributes.
        String attr_arcroleURI  = getAttrValue(atts, "arcroleURI", true, false, procInfo);
        String attr_role        = getAttrValue(atts, "http://www.w3.org/1999/xlink", "role", true, false, procInfo);
        String attr_href        = getAttrValue(atts, "http://www.w3.org/1999/xlink", "href", true, false, procInfo);

        // check availability of URIs
        if (attr_arcroleURI == null) {
        	
                // A missing arcroleURI is reported but does not stop the method. Every later
                // lookup and report that needs the URI is then skipped.
                reportError_ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED(
                                                                    instance, 
                                                                    null, 
                                                                    procInfo);
        }

        // An absent role is allowed, but a role that is present and empty is reported, together
        // with the arcroleURI.
        if	(	attr_role != null
                && attr_role.length() == 0) {

            reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF(
                                                                              instance,
                                                                              null,
                                                                              attr_arcroleURI,
                                                                              attr_role,
                                                                              procInfo);
        }

        // Both stay null unless a lookup below succeeds, and together they decide which checks and
        // reports run at the end.
        XMLSchema xmlSchema			= null;
        ArcroleType arcroleType		= null;

        // With no href the element is reported as malformed, yet the type is still looked up by
        // URI across the whole taxonomy set, so a known URI is recorded as referenced even here.
        // xmlSchema stays null in this branch, so the not-defined-in-schema report cannot fire.
        if (isEmpty(attr_href) == true) {

                reportError_ERROR_INVALID_ARCROLE_REF_FORMAT(
                                                                instance,
                                                                null,
                                                                attr_arcroleURI,
                                                                procInfo);

                arcroleType = getArcroleTypeByArcroleURI(
                                                            ts,
                                                            attr_arcroleURI);

        } else {

            	// href of arcroleRef is handled as taxonomy file

            	XBRLDocumentAndFid docAndFid = 
                        getXBRLDocumentByHref(
                            instance, 
                            attr_href,
                            true,
                            procInfo);

	        // The document found for href is cast to XMLSchema, so href must lead to a schema. The
	        // fragment id gets a leading # for messages, while the plain id is compared with
	        // arcrole type ids.
	        xmlSchema				 			= (XMLSchema)docAndFid.getXBRLDocument();
	        String doc_fragment_id_for_arcrole_ref_element 	= "#" + docAndFid.getFragmentId();
	        String doc_element_id 								= docAndFid.getId();

	        if (attr_arcroleURI != null 
	        		&& xmlSchema != null) {

	        		// The type is first looked up by URI in this one schema. If the schema has
	        		// none, arcroleType stays null and the not-defined report at the end fires.
	        		arcroleType = xmlSchema.getArcroleTypeByArcroleURI(attr_arcroleURI);

	        		if (arcroleType != null) {

		        		// A type was found but href gave no plain id. The pointer form is reported
		        		// as unsupported, and the type matched by URI is kept and recorded.
		        		if (doc_element_id == null) {

							reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(
																			instance,
																			null,
																			attr_href,
																			procInfo);
                                
		        		} else {

                                // When the href id equals the id of the type found by URI, the
                                // reference is consistent. Otherwise the type named by that id is
                                // looked up, and it is accepted if it declares the same URI.
                                if (doc_element_id.equals(arcroleType.getId()) == false) {	// if not the same fragment id

		        			ArcroleType arcroleType_specified_by_fragment_id = getArcroleTypeById(xmlSchema, doc_element_id);
		        			
		        			if (	arcroleType_specified_by_fragment_id != null
		        					&&
		        					attr_arcroleURI.equals(arcroleType_specified_by_fragment_id.getArcroleURI())) {

		        				// fragment id points to an arcroleType with the same URI
		        				
                                    } else {

		        				// For example, the type matching URI r has id a2, while the href
		        				// id a1 names no type or a type with another URI. The error gets
		        				// the # fragment and r, located in the schema at line -1, and the
		        				// type matched by URI is still recorded below.
		        				reportError_ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE(
		        						xmlSchema.getSystemId()
		        						,null
                                                ,doc_fragment_id_for_arcrole_ref_element
                                                ,attr_arcroleURI
                                                ,procInfo);
		        				}
		        			}
		        		}
		        	} else {

		        		// arcroleType is not referenced
		        		
		        	}
		        } else {

		        	// arcroleType is not referenced
		        	
		        }
        }

        // check duplication in list for referenced arcroleTypes
        if (arcroleType != null) {

        		// contains checks the types already recorded on the instance. The first arcroleRef
        		// to a type adds it, and each later one to the same type is reported as a
        		// duplicate.
        		if (instance.getReferencedArcroleTypes().contains(arcroleType) == false) {

    	        		instance.addReferencedArcroleType(arcroleType);
        		} else {

        			reportError_ERROR_ARCROLEREF_DUPLICATES_FOUND(
        					                                        				instance
        					                                        				,null
        					                                        				,attr_arcroleURI
        					                                        				,procInfo);
            }
        } else {

            // No type was resolved. This is reported only when both the URI and a schema exist, so
            // a missing URI or a null schema causes no report here.
            if (	attr_arcroleURI != null 
                    	&& xmlSchema != null) {

                reportError_ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(
                            xmlSchema.getSystemId()
                            ,xmlSchema
                            ,attr_arcroleURI
                            ,procInfo);
            }
        }
        
        // A VDocRef is returned once the parent check passes, even when xmlSchema or href is null,
        // unless a handler threw.
        return new VDocRef(instance, xmlSchema, attr_href);
    }

    protected ArcroleType getArcroleTypeByArcroleURI(TaxonomySet ts, String arcroleURI) {

        // A null URI gives null without touching the taxonomy set. Otherwise the first of possibly
        // several matching types is used, and an empty list gives null.
        if (arcroleURI != null) {

            ArcroleTypeList arcroleTypes = ts.getArcroleTypesByArcroleURI(arcroleURI);

            if (arcroleTypes.size() > 0) {

                return arcroleTypes.get(0);
            }
        }

        return null;
    }

    protected ArcroleType getArcroleTypeById(XMLSchema xmlSchema, String id) {

        // Linear scan over the schema's arcrole types that returns the first whose id equals id.
        // id is the receiver of equals and must be non-null; the only caller passes it after a
        // null check.
        ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();

        int arcroleTypes_size = arcroleTypes.size();
        for (int i = 0; i < arcroleTypes_size; i++) {

            ArcroleType arcroleType = arcroleTypes.get(i);
            if (id.equals(arcroleType.getId())) {

                return arcroleType;
            }
        }

        return null;
    }

    public String getTargetNamespaceURI() {

        // Together with getTargetLocalName, this names arcroleRef in the 2003 linkbase namespace
        // as the element this sub-processor handles.
        return "http://www.xbrl.org/2003/linkbase";
    }

    public String getTargetLocalName() {

        return "arcroleRef";
    }

    // =========================================================================
    // Reporters
    // =========================================================================

    private void reportError_ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED(
                                                                                Instance document,
                                                                                Object arcroleRef,
                                                                                ProcessInformationSax procInfo
                                                                            ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler		= procInfo.getErrorHandler();
        // Reporters located in the instance use its system ID and the parser's current line and
        // column. Callers pass null for the arcroleRef component, so the components array holds a
        // single null.
        String           systemID          	= document.getSystemId();
        int              lineNumber        	= getLineNumber(procInfo);
        int              columnNumber      	= getColumnNumber(procInfo);

        // No message arguments, since a missing arcroleURI has no value to show.
        String[] args = new String[0];
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    private void reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF(
                                                                                  Instance document,
                                                                                  Object arcroleRef,
                                                                                  String arcroleURI,
                                                                                  String role,
                                                                                  ProcessInformationSax procInfo
                                                                              ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler		= procInfo.getErrorHandler();
        String           systemID          	= document.getSystemId();
        int              lineNumber        	= getLineNumber(procInfo);
        int              columnNumber      	= getColumnNumber(procInfo);

        // Both the URI, which may be null, and the empty role are passed as arguments.
        String[] args = {arcroleURI, role};
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    private void reportError_ERROR_INVALID_ARCROLE_REF_FORMAT(
                                                                Instance document,
                                                                Object arcroleRef,
                                                                String arcroleURI,
                                                                ProcessInformationSax procInfo
                                                              ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler		= procInfo.getErrorHandler();
        String           systemID          	= document.getSystemId();
        int              lineNumber        	= getLineNumber(procInfo);
        int              columnNumber      	= getColumnNumber(procInfo);

        String[] args = {arcroleURI};
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_ARCROLE_REF_FORMAT,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    private void reportError_ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE(
                                                                                    String systemID,
                                                                                    Object arcroleRef,
                                                                                    String fragmentID,
                                                                                    String arcroleURI,
                                                                                    ProcessInformationSax procInfo
                                                                                ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler;
        int              lineNumber;
        int              columnNumber;

        // Located in the schema by system ID only, with -1 for line and column, because the
        // mismatch lies in the referenced schema rather than at the current parse position.
        errorHandler		= procInfo.getErrorHandler();
        lineNumber			= -1;
        columnNumber		= -1;

        String[] args = {fragmentID, arcroleURI};
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    private void reportError_ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA(
                                                                            String systemID,
                                                                            Object arcroleRef,
                                                                            String arcroleURI,
                                                                            ProcessInformationSax procInfo
                                                                          ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler;
        int              lineNumber;
        int              columnNumber;

        // Also located in the schema with -1 for line and column. The caller passes the schema
        // itself as the component in place of an arcroleRef.
        errorHandler		= procInfo.getErrorHandler();
        lineNumber			= -1;
        columnNumber		= -1;

        String[] args = {arcroleURI};
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    private void reportError_ERROR_ARCROLEREF_DUPLICATES_FOUND(
                                                                Instance document,
                                                                Object arcroleRef,
                                                                String arcroleURI,
                                                                ProcessInformationSax procInfo
                                                              ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler;
        String           systemID;
        int              lineNumber;
        int              columnNumber;

        errorHandler		= procInfo.getErrorHandler();
        // Located at the current position in the instance, which is the second or later arcroleRef
        // to the same type.
        systemID            = document.getSystemId();
        lineNumber			= getLineNumber(procInfo);
        columnNumber		= getColumnNumber(procInfo);

        String[] args = {arcroleURI};
        Object[] comps = {arcroleRef};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_ARCROLEREF_DUPLICATES_FOUND,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }
}
