/*
 * Builds attribute group definitions from the SAX events of attributeGroup elements and processes
 * their children. create checks the attributes of a named group, makes the
 * XSCAttributeGroupDefinition and pushes this factory onto the reader so that startElement
 * receives the children. getRefString does the same for a ref-only group and returns the resolved
 * QName. startElement enforces the child order annotation, then attribute or attributeGroup, then
 * at most one anyAttribute, hands each child to a reused sub-factory and queues group references
 * as unsolved. poped records redefinitions, and reset must run before an instance is reused.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCAttributeGroupDefinitionFactory
extends StackableContentHandlerImpl
implements XMLSchemaComponentFactory {

    /**
     * Content states in increasing order; startElement compares them numerically, so the order of
     * these values matters.
     */
    private static final int CONTENT_NOT_SPECIFIED = 0;
    private static final int CONTENT_ANNOTATION    = 1;
    private static final int CONTENT_ATTRIBUTE     = 2;
    private static final int CONTENT_ANYATTRIBUTE  = 3;

    //# parameter
    private XSCAttributeGroupDefinition m_attrGroup = null;
    private XMLSchemaParsingContext     m_context;
    protected XMLSchemaComponent        m_parent = null;
    private Locator                     m_locator = null;
    //# status value
    private boolean                     m_refExist = false;
    /**
     * Definition with the same name and namespace found in a schema that the root redefines; only
     * looked up in redefine content, and null if none is found.
     */
    private XSCAttributeGroupDefinition m_baseAttrGroup = null;
    /**
     * Set on the first reference to this group from inside its own body during redefine; a second
     * such reference is reported.
     */
    private boolean                     m_isSelfRefer = false;
    /**
     * Highest content state reached so far among the current element's children.
     */
    private int                         m_contentExist = CONTENT_NOT_SPECIFIED;

    //# temp 
    private XSCAnnotationFactory             m_annotationFactory = null;
    /**
     * Copy of the attributeGroup element's own attributes, handed to the annotation factory when
     * it is non-null.
     */
    private AttributesImpl                   m_attributes = null;
    private XSCAttributeDeclarationFactory   m_attrDeclFactory = null;
    /**
     * Child factory for nested attributeGroup references, kept and reset between uses rather than
     * created again each time.
     */
    private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null; 
    private XSCWildcardFactory               m_wildcardFactory = null;


    //# constructor
    public XSCAttributeGroupDefinitionFactory(){
    }


    //# class specific method ####################################
    public final XMLSchemaComponent create(XMLSchemaParsingContext    context,
                                           Attributes                 atts,
                                           XMLSchemaComponent         parent)
    throws SAXException {
        m_context = context;
        m_parent = parent;
        // Copies the current locator, so later errors and redefine entries point at this element's
        // start rather than wherever parsing has moved on.
        m_locator = new LocatorImpl(m_context.m_locator);
        
        //#### check attribute ####
        push(m_context.m_reader, this);
        // The factory is pushed before any validation, so it still receives the children when null
        // is returned below; startElement then ignores them because m_attrGroup stays null.
        int length = atts.getLength();
        String name = null;
        String id = null;
        AttributesImpl nonSchemaAttrs = null;
        String uri, localName;
        for (int n = 0; n < length; n++) {
 			uri = atts.getURI(n);
 			// Attributes with a null URI are skipped entirely.
 			if (uri != null) {
 				// Attributes in the XML Schema namespace itself are reported here, as are unknown
 				// unqualified ones further down.
 				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
 					m_context.m_parser.OnError(
 					    (short) 5929,
 					    new String[] {atts.getQName(n), "attributeGroup"},
 					    m_context.m_locator);
 				} else if (uri.equals("")) {
 					localName = atts.getLocalName(n);
 					// The result of checkIdAttribute becomes the group's id, but it is set on the
 					// definition only after all the name checks pass.
 					if (localName.equals("id")) {
 					    id = m_context.checkIdAttribute(
 					        atts.getValue(n),
 					        "attributeGroup",
 					        m_context.namespaceNameList.idTypeInstance);
 				    } else if (localName.equals("name")) {
 					    name = atts.getValue(n);
 		            } else if (localName.equals("ref")) {
                        // A named group must not also carry ref; this is reported, but processing
                        // of the remaining attributes continues.
                        m_context.m_parser.OnError(
                            (short) 5920,
                            m_locator);
 					} else {
 						m_context.m_parser.OnError(
 						    (short) 5929,
 						    new String[] {atts.getQName(n), "attributeGroup"},
 						    m_context.m_locator);
 					}
 				} else {
 					// Attributes from any other namespace are collected lazily and stored on the
 					// definition as non-schema attributes.
 					if (nonSchemaAttrs == null) {
 						nonSchemaAttrs = new AttributesImpl();
 					}
 					nonSchemaAttrs.addAttribute(uri,
 					                            atts.getLocalName(n),
 					                            atts.getQName(n),
 					                            atts.getType(n),
 					                            atts.getValue(n)
 					);
 				}
 			}
        }
		// Keeps every attribute, schema or not, for the annotation factory; stays null when the
		// element has none.
		if (atts.getLength() > 0) {
		    m_attributes = new AttributesImpl(atts);
		}
        
        //#### validate and treatment attribute ####
        if (name == null) {
            // A missing name ends creation with null and skips all further checks.
            m_context.m_parser.OnError(
                (short) 5921,
                m_locator);
            return(null);
        }
        // An empty name is reported with its own error, separately from a missing one.
        if (name.length() == 0) {
            m_context.m_parser.OnError(
                (short) 5932,
                new String[] {"attributeGroup", "name"},
                m_locator);
            return(null);
        }
        try {
            // The validated form replaces name, so the definition stores what
            // validateNCNameXMLRepresentation returns. On failure two errors are reported: the
            // generic one, then the exception's own code and message.
            name = m_context.validateNCNameXMLRepresentation(name);
        } catch (XMLSchemaException exc){
            m_context.m_parser.OnError(
                (short) 5931,
                new String[] {"attributeGroup", "name", name},
                m_locator);
            m_context.m_parser.OnError(exc.getErrorCode(),
                                       exc.getMessage(),
                                       m_locator);
            return(null);
        }
        m_attrGroup = new XSCAttributeGroupDefinition(m_context.m_root, parent, m_context.namespaceNameList);
        m_attrGroup.setName(name);
        m_attrGroup.setTargetNamespace(m_context.m_targetNamespace);
        // Build position is 1 when the parser status is 4; in redefine content it is overwritten
        // with 2 just below.
        if (m_context.m_parser.getParseStatus() == 4) {
            m_attrGroup.setBuildPosition(1);
        }

        //#### check redefine ####
        if (m_context.m_isRedefineContent) {
            // Searches only the schemas that the root redefines, not the root itself, for the
            // group being replaced.
            m_baseAttrGroup = getAttributeGroupDefinition(m_context.m_targetNamespace, name, m_context.m_root);
            m_attrGroup.setBuildPosition(2);
        }

        //#### resister infomation ####
        if (id != null) {
            m_attrGroup.setId(id);
        }
        if (nonSchemaAttrs != null) {
            m_attrGroup.setNonSchemaNsAttributes(nonSchemaAttrs);
        }

        return(m_attrGroup);
    }


    /**
     * Checks the attributes of an attributeGroup reference, pushes this factory for its children,
     * and returns the QName from resolveQName, or null after reporting an error. Unlike create, it
     * requires ref, rejects name, discards the id result and ignores attributes from other
     * namespaces. On success m_refExist is set, so startElement then accepts only an annotation
     * child and does not keep it.
     */
    public final String[] getRefString(XMLSchemaParsingContext context,
                                       Attributes atts)
           throws SAXException {

        m_context = context;
        m_locator = new LocatorImpl(m_context.m_locator);

        //#### check attribute ####
        push(m_context.m_reader, this);
        int length = atts.getLength();
        String ref = null;
        String uri, localName;
        for (int n = 0; n < length; n++) {
 			uri = atts.getURI(n);
 			if (uri != null) {
 				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
 					m_context.m_parser.OnError(
 					    (short) 5929,
 					    new String[] {atts.getQName(n), "attributeGroup"},
 					    m_context.m_locator);
 				} else if (uri.equals("")) {
 					localName = atts.getLocalName(n);
 					if (localName.equals("id")) {
 					    m_context.checkIdAttribute(
 					        atts.getValue(n),
 					        "attributeGroup",
 					        m_context.namespaceNameList.idTypeInstance);
 				    } else if (localName.equals("name")) {
                        m_context.m_parser.OnError(
                            (short) 5923,
                            m_locator);
 		            } else if (localName.equals("ref")) {
 		                ref = atts.getValue(n);
 					} else {
 						m_context.m_parser.OnError(
 						    (short) 5929,
 						    new String[] {atts.getQName(n), "attributeGroup"},
 						    m_context.m_locator);
 					}
 				}
 			}
        }

        //#### validate and treatment attribute ####
        if (ref == null) {
            m_context.m_parser.OnError(
                (short) 5922,
                m_locator);
            return(null);
        }
        if (ref.length() == 0) {
            m_context.m_parser.OnError(
                (short) 5932,
                new String[] {"attributeGroup", "ref"},
                m_locator);
            return(null);
        }
        try {
            // The ref is validated as a QName against the current prefix map and replaced by its
            // qualified name before it is resolved.
            ref = m_context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(
                ref, m_context.getNamespacePrefixMap()).getQualifiedName();
        } catch (XMLSchemaException exc){
            m_context.m_parser.OnError(
                (short) 5931,
                new String[] {"attributeGroup", "ref", ref},
                m_locator);
            m_context.m_parser.OnError(exc.getErrorCode(),
                                       exc.getMessage(),
                                       m_locator);
            return(null);
        }
        String[] qname = null;
        try{
            // resolveQName may throw or return null; in both cases an error is reported and null
            // is returned.
            qname = m_context.resolveQName(ref);
        } catch (XMLSchemaException exc){
            m_context.m_parser.OnError(exc.getErrorCode(), m_context.m_locator);
            return(null);
        }
        if (qname == null) {
            m_context.m_parser.OnError(
                (short) 5931,
                new String[] {"attributeGroup", "ref", ref},
                m_context.m_locator);
            return(null);
        }
        m_refExist = true;
        return(qname);
    }


    //# from StackableContentHandler #############################
    public final void startElement(
        String namespaceURI, String localName, String qName, Attributes atts)
    throws SAXException {

        //# check namespace
        if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema") == false) {
            // Children outside the XML Schema namespace are ignored.
            return;
        }
        // When create failed, or setError cleared the definition, and no reference is being
        // handled, every child is ignored.
        if ((m_attrGroup == null) && (m_refExist == false)) {
            return;
        }
        //# start delegate class
        if (localName.equals("annotation")) {
            // An annotation is allowed only as the first child. For example, attribute followed by
            // annotation leaves m_contentExist at 2, so the annotation is reported.
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                m_context.m_parser.OnError(
                    (short) 5895,
                    new String[] {"attributeGroup"},
                    m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            if (m_annotationFactory == null){
                m_annotationFactory = new XSCAnnotationFactory();
            } else {
                m_annotationFactory.reset();
            }
            XSCAnnotation annotation = null;
            // When the element had attributes, the annotation factory receives them together with
            // a null parent instead of the definition.
            if (m_attributes == null) {
                annotation = (XSCAnnotation)
                    m_annotationFactory.create(
                        m_context, atts, m_attrGroup, null);
            } else {
                annotation = (XSCAnnotation)
                    m_annotationFactory.create(
                        m_context, atts, null, m_attributes);
            }
            // For a reference the annotation is parsed but not stored anywhere.
            if (m_refExist == false) {
                m_attrGroup.setAnnotation(annotation);
            } else {
                //nothing to do
            }
        } else if (m_refExist == true) {
            //# use be exclusive to attribute[Group] element of [local] 
            //# attribute[Group]. So, if m_refExist is true, this 
            //# implementation assumes that this local attribute[Group] 
            //# is contain reference attribute[Group].
            m_context.m_parser.OnError(
                (short) 5924,
                m_context.m_locator);
            // Any non-annotation child of a reference is reported, and the rest of that child goes
            // to the null content handler.
            setNullContentHandler();
            return;
        } else if (localName.equals("attribute")) {
            // attribute and attributeGroup share one state, so they may interleave in any order,
            // but not after anyAttribute. For example, annotation, attribute, anyAttribute,
            // attribute reaches 3 > 2 on the last child, which is reported.
            if (m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5919,
                    m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if (m_attrDeclFactory == null) {
            	m_attrDeclFactory = new XSCAttributeDeclarationFactory();
            } else {
                m_attrDeclFactory.reset();
            }
            // A null result from createLocal means the child was rejected; nothing is added and no
            // state is undone.
            XSCAttributeUse use = m_attrDeclFactory.createLocal(
                                      m_context, atts, m_attrGroup);
            if (use == null) {
                return;
            }
            // name and targetNamespace uniqueness check
            if (use.getAttributeDeclaration()==null) {
                 // A use without a declaration cannot be compared, so it is added without the
                 // uniqueness check.
                 m_attrGroup.addAttributeUse(use);
                 return;
            }
            // Key made of target namespace and name; the loop below treats two null namespaces as
            // equal.
            String[] targetInfo = new String[] {
                use.getAttributeDeclaration().getTargetNamespace(),
                use.getAttributeDeclaration().getName()
            };
            XSCAttributeDeclaration declInner;
            ArrayList attrUseVec = m_attrGroup.getAttributeUse();
            // Scans existing uses from the end. The first one with the same name and namespace
            // causes the new use to be rejected, with a different error for a null namespace, and
            // the declaration factory is marked with setError.
            for (int n = attrUseVec.size()-1; n >= 0; n--) {
                declInner = ((XSCAttributeUse)attrUseVec.get(n)).getAttributeDeclaration();
                if((declInner != null)
                   && (targetInfo[1].equals(declInner.getName())) 
                   && (((targetInfo[0] == null)
                           && (targetInfo[0] == declInner.getTargetNamespace())) 
                           || ((targetInfo[0] != null) 
                               && (targetInfo[0]
                                       .equals(declInner.getTargetNamespace()))))) {
                    if (targetInfo[0] == null) {
                        m_context.m_parser.OnError(
                            (short) 5904,
                            new String[] {targetInfo[1]},
                            m_context.m_locator);
                    } else {
                        m_context.m_parser.OnError(
                        (short) 5908,
                        targetInfo,
                        m_context.m_locator);
                    }
                    m_attrDeclFactory.setError();
                    return;
				}
            }
            // Only a use without a duplicate reaches the list, which keeps name plus namespace
            // unique within this group.
            m_attrGroup.addAttributeUse(use);
        } else if (localName.equals("attributeGroup")) {
            if (m_contentExist > CONTENT_ATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5919,
                    m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ATTRIBUTE;
            if (m_attrGroupFactory == null) {
                m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
            } else {
                m_attrGroupFactory.reset();
            }
            // The child factory validates the reference and pushes itself, so the reference's own
            // children go to it.
            String[] qname = m_attrGroupFactory.getRefString(
                                 m_context,
                                 atts);
            if (qname == null) {
                return;
            }
            // A reference to this same group is reported outside redefine content. Inside redefine
            // exactly one is allowed and marks the group as self-referring, and that reference is
            // still queued below.
            if (qname[1].equals(m_attrGroup.getName())
                    && (((qname[0] == null)
                             && (qname[0] == m_attrGroup.getTargetNamespace()))
                            || ((qname[0] != null)
                                    && (qname[0].equals(m_attrGroup.getTargetNamespace()))))) {
                if (m_context.m_isRedefineContent == false) {
                    m_context.m_parser.OnError(
                        (short) 5917,
                        m_locator);
                    setNullContentHandler();
                    return;
                } else {
                    if (m_isSelfRefer == true) {
                        m_context.m_parser.OnError(
                            (short) 6093,
                            m_context.m_locator);
                        setNullContentHandler();
                        return;
                    } else {
                        m_isSelfRefer = true;
                    }
                }
            }
            // References are resolved later. The entry records the group, the QName, whether the
            // parser status is 4, whether this is redefine content, and a copy of the current
            // locator.
            boolean localFlg
                = (m_context.m_parser.getParseStatus() == 4);
            boolean redefineFlg = m_context.m_isRedefineContent;
            m_context.addUnsolved(
                new UnsolvedAttrGroupRef(
                        m_attrGroup,
                        qname,
                        localFlg,
                        redefineFlg,
                        new LocatorImpl(m_context.m_locator)));
        } else if (localName.equals("anyAttribute")) {
            // Only a second anyAttribute is caught here; attribute children that follow
            // anyAttribute are caught by the checks above.
            if (m_contentExist == CONTENT_ANYATTRIBUTE) {
                m_context.m_parser.OnError(
                    (short) 5918,
                    m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANYATTRIBUTE;
            if (m_wildcardFactory == null) {
                m_wildcardFactory = new XSCWildcardFactory();
            } else {
                m_wildcardFactory.reset();
            }
            // The wildcard returned by createAnyAttr is stored even if it is null.
            m_attrGroup.setAttributeWildcard(
                (XSCWildcard)m_wildcardFactory.createAnyAttr(m_context, atts, m_attrGroup));
        } else {
            // Any other schema element is reported and its content is skipped.
            m_context.m_parser.OnError(
                (short) 6120,
                new String[] {localName, "attributeGroup"},
                m_context.m_locator);
            setNullContentHandler();
        }
    }


	/**
	 * Runs when this factory is popped, and acts only for a group built in redefine content. It
	 * appends one entry to m_redefineAttrGroup: two elements (group, locator) when the group
	 * referenced itself, otherwise four (group, base, locator, flag). The flag is false when a
	 * base group was found in a redefined schema. It is true after reporting that no base exists,
	 * with the reported name being the local name alone when the namespace is null, else the
	 * namespace and the name.
	 */
	public final void poped()
    throws SAXException {
        if ((m_context.m_isRedefineContent)
                && (m_attrGroup != null)) {
            if (m_isSelfRefer == true) { 
                m_context.m_redefineAttrGroup.addElement(
                    new Object[] {m_attrGroup, m_locator});
                return;
            }
            if (m_baseAttrGroup != null) {
                m_context.m_redefineAttrGroup.addElement(
                    new Object[] {
                        m_attrGroup, m_baseAttrGroup, 
                        m_locator, Boolean.valueOf("false")});
                return;
            }
            String[] name;
            if (m_attrGroup.getTargetNamespace() == null) {
                name = new String[] {m_attrGroup.getName()};
                m_context.m_parser.OnError(
                    (short) 6091,
                    new String[] {name[0]},
                    m_locator);
            } else {
                name = new String[] {m_attrGroup.getTargetNamespace(), m_attrGroup.getName()};
                m_context.m_parser.OnError(
                    (short) 6092,
                    name,
                    m_locator);
            }
            m_context.m_redefineAttrGroup.addElement(
                new Object[] {
                    m_attrGroup, m_baseAttrGroup, 
                    m_locator, Boolean.valueOf("true")});
            return;
        }
    }

    /**
     * Clears only the per-element state; m_context, m_locator, m_parent and the cached child
     * factories are kept, and create or getRefString overwrite the context and locator.
     */
    public final void reset() {
        m_attrGroup = null;
        m_attributes = null;
        m_refExist = false;
        m_baseAttrGroup = null;
        m_isSelfRefer = false;
        m_contentExist = CONTENT_NOT_SPECIFIED;
    }
    //do nothing startPrefixMapping, endPrefixMapping, characters, ignorableWhitespace
    //processingInstruction, skippedEntity

    final void setNullContentHandler(){
        // Pushes the context's null content handler onto the reader, so events go to it instead of
        // to this factory.
        push(m_context.m_reader, m_context.m_nullContentHandler);
        return;
    }

    /**
     * Clearing m_attrGroup makes startElement ignore any further children and poped record nothing
     * for this group.
     */
    final void setError(){
        m_attrGroup = null;
        setNullContentHandler();
    }

    /**
     * Depth-first search of the schemas redefined by root. Each one is checked directly, then its
     * own redefined schemas are searched recursively, and the first match is returned. A null
     * vector counts as empty, so a null result means no schema in the chain defines that namespace
     * and name.
     */
    private final XSCAttributeGroupDefinition getAttributeGroupDefinition(String uri, String name, XSCSchema root) {
    	XSCAttributeGroupDefinition ret = null;
    	Vector rdSchemas = root.getRedefinedSchemas();
    	int numSchemas = (rdSchemas == null) ? 0 : rdSchemas.size();
    	for (int i = 0; i < numSchemas; i++) {
    		XSCSchema schema = (XSCSchema)rdSchemas.elementAt(i);
    		ret = schema.getAttributeGroupDefinitionVector(uri, name);
    		if (ret != null) {
    			break;
    		} else {
    			ret = getAttributeGroupDefinition(uri, name, schema);
    			if (ret != null) {
    				break;
    			}
    		}
    	}
    	return(ret);
    }
}
