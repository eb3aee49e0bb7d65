/*
 * Builds an attribute declaration or attribute use from the attributes of an XML Schema attribute
 * element, then handles that element's children as a SAX content handler. parseAttribute handles
 * top-level declarations and parseAttributeUse handles local declarations and references. Each one
 * stores this.parsingContext and a locator copy, pushes this handler onto the reader, and scans
 * the attributes into the string fields. For a named declaration it then calls create to build the
 * declaration from declaredName and typeName. startElement sends simpleType and annotation
 * children to child factories that are created once and reused, and poped checks the final type
 * and value constraint. All parse state lives in fields that stay set until reset clears them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCAttributeDeclarationFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	private XMLSchemaParsingContext parsingContext;
	
	/**
	 * Copy of the shared parser locator, taken when parsing starts, so errors reported later from
	 * create and poped point at this attribute element and not wherever the shared locator has
	 * since moved.
	 */
	private Locator locator = null;
	
	private XSCAttributeDeclaration attributeDeclaration = null;
	
	private XSCAttributeUse attributeUse = null;
	
	/**
	 * Set when create rejects the name or when use is prohibited. It makes startElement skip every
	 * child and makes parseAttributeUse return null.
	 */
	private boolean invalid = false;
	
	/**
	 * True once parseAttributeUse has taken the ref path; startElement then rejects a simpleType
	 * child and does not attach an annotation.
	 */
	private boolean hasRef = false;
	
	/**
	 * Set when create reaches QName resolution of the type attribute, or when a simpleType child
	 * is seen, so a second type source is reported.
	 */
	private boolean typeSet = false;
	
	/**
	 * Kind of value constraint: 1 = default, 2 = fixed, 3 = none.
	 */
	private int valueKind;
	
	/**
	 * The default or fixed text chosen by selectValueConstraint, with its kind in valueKind; null
	 * when neither is given.
	 */
	private String valueConstraint;
	
	/**
	 * Set by the first annotation or simpleType child, so a later annotation is reported.
	 */
	private boolean hasAnnotation;
	
	private XSCSimpleTypeDefinitionFactory simpleTypeFactory;
	
	private XSCAnnotationFactory annotationFactory;
	
	/**
	 * Copy of the attribute element's attributes, passed to the annotation factory only when the
	 * element had at least one attribute.
	 */
	private AttributesImpl annotationAttributes;
	
	/**
	 * This field and the next five hold the raw values of the like-named attributes of the current
	 * element; null means the attribute was absent.
	 */
	private String defaultValue;
	
	private String fixedValue;
	
	private String formValue;
	
	private String declaredName;
	
	private String refValue;
	
	private String typeName;
	
	private String useValue;
	
	/**
	 * Starts in the same state that reset produces, with valueKind 3 meaning no constraint. The
	 * child factories are left null until startElement first needs them.
	 */
	public XSCAttributeDeclarationFactory() {
		super();
		locator = null;
		attributeDeclaration = null;
		attributeUse = null;
		invalid = false;
		hasRef = false;
		typeSet = false;
		valueKind = 3;
		valueConstraint = null;
		hasAnnotation = false;
		simpleTypeFactory = null;
		annotationFactory = null;
		annotationAttributes = null;
		defaultValue = null;
		fixedValue = null;
		formValue = null;
		declaredName = null;
		refValue = null;
		typeName = null;
		useValue = null;
	}
	/**
	 * Parses a top-level attribute declaration; form, ref and use are not allowed here.
	 */
	final XMLSchemaComponent parseAttribute(XMLSchemaParsingContext parsingContext, Attributes atts, XMLSchemaComponent owner) throws SAXException {
		this.parsingContext = parsingContext;
		
		locator = new LocatorImpl(parsingContext.m_locator);
		
		// Registers this handler so that the children of this attribute element are delivered to
		// startElement.
		push(parsingContext.m_reader, this);
		
		String idValue = null;
		
		AttributesImpl nonSchemaAttributes = null;
		
		// Attributes with a null namespace are skipped. Attributes in the schema namespace are
		// errors, unqualified ones are the schema attributes, and attributes in any other
		// namespace are kept on the declaration.
		for (int i = 0, len = atts.getLength(); i < len; i++) {
			String namespaceURI = atts.getURI(i);
			
			if (namespaceURI != null) {
				if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
					this.parsingContext.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), "attribute" }, this.parsingContext.m_locator);
				}
				else if (namespaceURI.equals("")) {
					String attrLocalName = atts.getLocalName(i);
					
					// Whichever of default and fixed appears second is the one reported and
					// dropped; for default="1" fixed="2", default stays "1" and fixed stays null.
					if (attrLocalName.equals("default")) {
						// default and fixed are mutually exclusive
						if (fixedValue == null) {
							defaultValue = atts.getValue(i); 
						}
						else {
							this.parsingContext.m_parser.OnError((short) 5898, locator);
						}
					}
					else if (attrLocalName.equals("fixed")) {
						if (defaultValue == null) {
							fixedValue = atts.getValue(i);
						}
						else {
							this.parsingContext.m_parser.OnError((short) 5898, locator);
						}
					}
					else if (attrLocalName.equals("form")) {
						// form, ref and use are reported here but not stored, so they have no
						// effect on a top-level declaration.
						parsingContext.m_parser.OnError((short) 5897, new String[] { "form" }, locator);
					}
					else if (attrLocalName.equals("id")) {
						idValue = parsingContext.checkIdAttribute(atts.getValue(i), "attribute", parsingContext.namespaceNameList.idTypeInstance);
					}
					else if (attrLocalName.equals("name")) {
						declaredName = atts.getValue(i);
					}
					else if (attrLocalName.equals("ref")) {
						parsingContext.m_parser.OnError((short) 5897, new String[] { "ref" }, locator);
					}
					else if (attrLocalName.equals("type")) {
						typeName = atts.getValue(i);
					}
					else if (attrLocalName.equals("use")) {
						parsingContext.m_parser.OnError((short) 5897, new String[] { "use" }, locator);
					}
					else {
						this.parsingContext.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), "attribute" }, this.parsingContext.m_locator);
					}
				}
				else {
                	if (nonSchemaAttributes == null) {
                		nonSchemaAttributes = new AttributesImpl();
                	}
                	
                	nonSchemaAttributes.addAttribute(namespaceURI, atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));
				}
			}
		}
		
		// create returns null when the name is missing, empty, "xmlns" or not a valid NCName. It
		// reports every case itself except the missing one, which is reported here.
		if (create(parsingContext, atts, owner) == null) {
			if (atts.getValue("", "name") == null) {
				parsingContext.m_parser.OnError((short) 5905, locator);
			}
			
			return null;
		}
		
		if (atts.getLength() > 0) {
			annotationAttributes = new AttributesImpl(atts);
		}
		
		// A default takes priority over a fixed value. The chosen text is converted to an XSQName
		// with the current prefix map and stored on the declaration, not on a use.
		if (selectValueConstraint()) {
	 		XSQName valueConstraintQName = XSQName.valueOf(valueConstraint, parsingContext.getNamespacePrefixMap());
	 		
	 		attributeDeclaration.setValueConstraint(valueKind, valueConstraintQName);
		}
        
        // attributes may not be declared in the schema instance namespace
        if (parsingContext.m_targetNamespace != null && parsingContext.m_targetNamespace.equals("http://www.w3.org/2001/XMLSchema-instance")) {
        	parsingContext.m_parser.OnError((short) 5907, locator);
        	
        	attributeDeclaration.setTargetNamespace((String)null);
        }
        else {
        	attributeDeclaration.setTargetNamespace(parsingContext.m_targetNamespace);
        }
        
        // A top-level declaration is scoped to the root schema component rather than to an
        // enclosing complex type.
        attributeDeclaration.setScope(parsingContext.m_root);
        
        if (idValue != null) {
			attributeDeclaration.setId(idValue);
        }
        
        if (nonSchemaAttributes != null) {
        	attributeDeclaration.setNonSchemaNsAttributes(nonSchemaAttributes);
        }
		
		return attributeDeclaration;
	}
	/**
	 * Parses a local attribute declaration or an attribute reference into an attribute use.
	 */
	final XSCAttributeUse parseAttributeUse(XMLSchemaParsingContext parsingContext, Attributes atts, XMLSchemaComponent owner) throws SAXException {
		this.parsingContext = parsingContext;
		
		locator = new LocatorImpl(parsingContext.m_locator);
		
		push(parsingContext.m_reader, this);
		
		String idValue = null;
		
		AttributesImpl nonSchemaAttributes = null;
		
		for (int i = 0, len = atts.getLength(); i < len; i++) {
			String namespaceURI = atts.getURI(i);
			
			if (namespaceURI != null) {
				if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
					this.parsingContext.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), "attribute" }, this.parsingContext.m_locator);
				}
				else if (namespaceURI.equals("")) {
					String attrLocalName = atts.getLocalName(i);
					
					if (attrLocalName.equals("default")) {
						// default and fixed are mutually exclusive
						if (fixedValue == null) {
							defaultValue = atts.getValue(i); 
						}
						else {
							this.parsingContext.m_parser.OnError((short) 5898, locator);
						}
					}
					else if (attrLocalName.equals("fixed")) {
						if (defaultValue == null) {
							fixedValue = atts.getValue(i);
						}
						else {
							this.parsingContext.m_parser.OnError((short) 5898, locator);
						}
					}
					else if (attrLocalName.equals("form")) {
						formValue = atts.getValue(i);
					}
					else if (attrLocalName.equals("id")) {
						idValue = parsingContext.checkIdAttribute(atts.getValue(i), "attribute", parsingContext.namespaceNameList.idTypeInstance);
					}
					else if (attrLocalName.equals("name")) {
						// name and ref are mutually exclusive
						if (refValue == null) {
							declaredName = atts.getValue(i);
						}
						else {
							parsingContext.m_parser.OnError((short) 5909, locator);
						}
					}
					else if (attrLocalName.equals("ref")) {
						if (declaredName == null) {
							refValue = atts.getValue(i);
						}
						else {
							parsingContext.m_parser.OnError((short) 5909, locator);
						}
					}
					else if (attrLocalName.equals("type")) {
						typeName = atts.getValue(i);
					}
					else if (attrLocalName.equals("use")) {
						useValue = atts.getValue(i);
					}
					else {
						this.parsingContext.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), "attribute" }, this.parsingContext.m_locator);
					}
				}
				else {
                	if (nonSchemaAttributes == null) {
                		nonSchemaAttributes = new AttributesImpl();
                	}
                	
                	nonSchemaAttributes.addAttribute(namespaceURI, atts.getLocalName(i), atts.getQName(i), atts.getType(i), atts.getValue(i));
				}
			}
		}
		
		// 0 = unspecified, 1 = optional, 2 = required, 3 = prohibited
		int attributeUseValue = 0;
		
		boolean required = false;
		
		// use is trimmed before it is compared, so " required " with no default gives 2 and
		// required=true. required or prohibited together with a default is reported and falls back
		// to 0, and so does an unknown value. prohibited sets invalid, so no use is returned.
		if (useValue == null) {
			required = false;
		}
		else {
			useValue = useValue.trim();
			
			if (useValue.equals("optional")) {
				attributeUseValue = 1;
				
				required = false;
			}
			else if (useValue.equals("required")) {
				if (defaultValue == null) {
					attributeUseValue = 2;
					
					required = true;
				}
				else {
					this.parsingContext.m_parser.OnError((short) 5899, locator);
					
					attributeUseValue = 0;
					
					required = false;
				}
			}
			else if (useValue.equals("prohibited")) {
				if (defaultValue == null) {
					attributeUseValue = 3;
					
					invalid = true;
					
					required = false;
				}
				else {
					this.parsingContext.m_parser.OnError((short) 5899, locator);
				
					attributeUseValue = 0;
					
					required = false;
				}
			}
			else {
				parsingContext.m_parser.OnError((short) 5915, locator);
				
				attributeUseValue = 0;
				
				required = false;
			}
		}
		
		// The use starts without a declaration; the ref path or the later create call supplies
		// one.
		attributeUse = new XSCAttributeUse(null, required, parsingContext.namespaceNameList);
		
        if (nonSchemaAttributes != null) {
        	attributeUse.setNonSchemaNsAttributes(nonSchemaAttributes);
        }
        
		if (refValue != null) {
			hasRef = true;
			
			// An empty ref is reported and gets an unknown declaration named
			// "unknownAttributeDeclaration" with an unknown simple type, so the use still has a
			// declaration attached.
			if (refValue.length() == 0) {
				parsingContext.m_parser.OnError((short) 5932, new String[] { "attribute", "ref" }, locator);
				
				XSCUnknownAttributeDeclaration attributeDeclaration = new XSCUnknownAttributeDeclaration(parsingContext.m_root, owner);
				
				attributeDeclaration.setName("unknownAttributeDeclaration");
				
				attributeDeclaration.setTargetNamespace((String)null);
				
				attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
				
				attributeUse.setAttributeDeclaration(attributeDeclaration);
				
                if (invalid) {
                	attributeUse = null;
                	
                    return null;
                }
                
                return attributeUse;
			}
			
			// form and type are not allowed together with ref
			if (formValue != null || typeName != null) {
				parsingContext.m_parser.OnError((short) 5909, locator);
			}
			
			// For a reference the default or fixed value belongs to the use, because the
			// declaration lives elsewhere.
			if (selectValueConstraint()) {
				XSQName valueConstraintQName = XSQName.valueOf(valueConstraint, parsingContext.getNamespacePrefixMap());
				
				attributeUse.setConstraint(valueKind, valueConstraintQName);
			}
			
			{
				try {
					// The ref text is first checked against the QName type and normalized. A value
					// that fails the check gets the same unknown declaration as an empty ref.
					refValue = parsingContext.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(refValue, parsingContext.getNamespacePrefixMap()).getQualifiedName();
				}
				catch (XMLSchemaException e) {
					parsingContext.m_parser.OnError((short) 5931, new String[] { "attribute", "ref", refValue }, locator);

					parsingContext.m_parser.OnError(e.getErrorCode(), e.getMessage(), locator);
					
					XSCUnknownAttributeDeclaration attributeDeclaration = new XSCUnknownAttributeDeclaration(parsingContext.m_root, owner);
					
					attributeDeclaration.setName("unknownAttributeDeclaration");
					
					attributeDeclaration.setTargetNamespace((String)null);
					
					attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
					
					attributeUse.setAttributeDeclaration(attributeDeclaration);
					
	                if (invalid) {
	                	attributeUse = null;
	                	
	                    return null;
	                }
	                
	                return attributeUse;
				}
				
				XMLSchemaException parseException = null;
				
				String[] resolvedQName = null;
				
				// resolveQName can either throw or return null. In both cases the use gets an
				// unknown declaration named from the local part of the ref, and the thrown error
				// code is reported when there is one.
				try {
					resolvedQName = parsingContext.resolveQName(refValue);
				}
				catch (XMLSchemaException e) {
					parseException = e;
				}
				
				if (resolvedQName == null) {
					if (parseException != null) {
						parsingContext.m_parser.OnError(parseException.getErrorCode(), locator);
					}
					else {
						parsingContext.m_parser.OnError((short) 5931, new String[] { "attribute", "ref", refValue }, locator);
					}
					
					XSCUnknownAttributeDeclaration attributeDeclaration = new XSCUnknownAttributeDeclaration(parsingContext.m_root, owner);
					
					attributeDeclaration.setName(this.parsingContext.separateQName(refValue)[1]);
					
					attributeDeclaration.setTargetNamespace((String)null);
					
					attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
					
					attributeUse.setAttributeDeclaration(attributeDeclaration);
					
	                if (invalid) {
	                	attributeUse = null;
	                	
	                    return null;
	                }
	                
	                return attributeUse;
				}
				
				// resolvedQName holds { namespace URI, local name }
				attributeUse.setName(resolvedQName[1]);
				
				attributeUse.setTargetNamespace(resolvedQName[0]);
				
				// A prohibited reference is dropped before it is registered for later resolution,
				// so it never reaches the unsolved list.
				if (invalid) {
					attributeUse = null;
					
					return null;
				}
				
				// the referenced declaration is resolved later
				parsingContext.addUnsolved(new UnsolvedAttrDeclRef(owner, attributeUse, resolvedQName, parsingContext.m_complex, locator, this.parsingContext.namespaceNameList));
				
				return attributeUse;
			}
		}
		
		if (atts.getLength() > 0) {
			annotationAttributes = new AttributesImpl(atts);
		}
		
		// Every ref path returns above, so here ref is absent. A missing name therefore means
		// neither name nor ref was given, which is reported here; create passes the use as the
		// declaration's owner.
		if (create(parsingContext, atts, attributeUse) == null) {
			if (declaredName == null) {
				parsingContext.m_parser.OnError((short) 5906, locator);
			}
			
			return null;
		}
		
		attributeUse.setAttributeDeclaration(attributeDeclaration);
		
		if (atts.getLength() > 0) {
			annotationAttributes = new AttributesImpl(atts);
		}
		
		String targetNamespace = null;
		
		// An explicit form is trimmed and takes priority over attributeFormDefault. "qualified"
		// takes the schema target namespace, while "unqualified" or any other value leaves the
		// attribute with no namespace; only an unknown value is reported.
		if (formValue != null) {
			formValue = formValue.trim();
			
			if (formValue.equals("qualified")) {
				targetNamespace = parsingContext.m_targetNamespace;
			}
			else if (formValue.equals("unqualified")) {
				targetNamespace = null;
			}
			else {
				parsingContext.m_parser.OnError((short) 5901, locator);
				
				targetNamespace = null;
			}
		}
		else {
			// attributeFormDefault 1 means qualified
			if (parsingContext.m_attributeFormDefault == 1) {
				targetNamespace = parsingContext.m_targetNamespace;
			}
			else {
				targetNamespace = null;
			}
		}
        
        // attributes may not be declared in the schema instance namespace
        if (targetNamespace != null && targetNamespace.equals("http://www.w3.org/2001/XMLSchema-instance")) {
        	parsingContext.m_parser.OnError((short) 5907, locator);
        	
        	targetNamespace = null;
        }
        
        attributeDeclaration.setTargetNamespace(targetNamespace);
		
		// A local declaration is scoped to the enclosing complex type, or to nothing when no
		// complex type is being parsed.
		if (parsingContext.m_complex != null) {
			attributeDeclaration.setScope(parsingContext.m_complex);
		}
		else {
			attributeDeclaration.setScope((XMLSchemaComponent)null);
		}
		
		if (defaultValue != null) {
			if (attributeUseValue == 1 || attributeUseValue == 0) {
				// a default is allowed for optional or unspecified use
			}
			else {
				this.parsingContext.m_parser.OnError((short) 5899, locator);
				
				attributeUseValue = 0;
			}
		}
		
		if (attributeUseValue == -1) {
			parsingContext.m_parser.OnError((short) 5915, locator);
		}
		
		// For local declarations the constraint goes on the use, whereas parseAttribute puts it on
		// the declaration; poped validates whichever of the two exists.
		if (selectValueConstraint()) {
			XSQName valueConstraintQName = XSQName.valueOf(valueConstraint, parsingContext.getNamespacePrefixMap());
			
			attributeUse.setConstraint(valueKind, valueConstraintQName);
		}
			
		// A prohibited local use is discarded only after create has run, so name errors are still
		// reported for it.
		if (invalid) {
			attributeDeclaration = null;
			
			attributeUse = null;
			
			return null;
		}
		
		if (idValue != null) {
			attributeDeclaration.setId(idValue);
		}
		
		return attributeUse;
	}
	/**
	 * Creates the attribute declaration from the collected name and type.
	 */
    public final XMLSchemaComponent create(XMLSchemaParsingContext parsingContext, Attributes atts, XMLSchemaComponent owner) throws SAXException {
    	// The declaration is built before the name checks; every failed check clears it and sets
    	// invalid, so startElement ignores the children and poped does nothing.
    	attributeDeclaration = new XSCAttributeDeclaration(parsingContext.m_root, owner, parsingContext.namespaceNameList);
    	
    	if (declaredName == null) {
    		invalid = true;
    		
    		attributeDeclaration = null;
    		
    		return null;
    	}
    	
    	if (declaredName.length() == 0) {
    		parsingContext.m_parser.OnError((short) 5932, new String[] { "attribute", "name" }, locator);
    		
    		invalid = true;
    		
    		attributeDeclaration = null;
    		
    		return null;
    	}
    	
    	if (declaredName.equals("xmlns")) {
    		parsingContext.m_parser.OnError((short) 5903, locator);
    		
    		invalid = true;
    		
    		attributeDeclaration = null;
    		
    		return null;
    	}
    	
    	// The checked name returned by the validator replaces the raw text, so the stored name is
    	// the normalized one.
    	try {
    		declaredName = parsingContext.validateNCNameXMLRepresentation(declaredName);
    	}
    	catch (XMLSchemaException e) {
			parsingContext.m_parser.OnError((short) 5931, new String[] { "attribute", "name", declaredName }, locator);
			
			parsingContext.m_parser.OnError(e.getErrorCode(), e.getMessage(), locator);

			invalid = true;
			
    		attributeDeclaration = null;
    		
			return null;
		}
    	
		attributeDeclaration.setName(declaredName);
		
		if (typeName != null) {
			// An empty or malformed type attribute is reported, and the declaration gets an
			// UnknownSimpleTypeDefinition. The method returns early and leaves typeSet false.
			if (typeName.length() == 0) {
				parsingContext.m_parser.OnError((short) 5932, new String[] { "attribute", "type" }, locator);
			
				attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
				
				return attributeDeclaration;
			}
			
			try {
				typeName = parsingContext.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(typeName, parsingContext.getNamespacePrefixMap()).getQualifiedName();
			}
			catch (XMLSchemaException e) {
				parsingContext.m_parser.OnError((short) 5931, new String[] { "attribute", "type", typeName }, locator);
				
				parsingContext.m_parser.OnError(e.getErrorCode(), e.getMessage(), locator);
				
				attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
				
				return attributeDeclaration;
			}
		}
		
		// With no type attribute the declaration starts with the shared anySimpleType instance.
		if (typeName == null) {
			attributeDeclaration.setTypeDefinition(parsingContext.namespaceNameList.anySimpleTypeInstance);
			
			return attributeDeclaration;
		}
		
		XMLSchemaException parseException = null;
		
		String[] resolvedQName = null;
		
		try {
			resolvedQName = parsingContext.resolveQName(typeName);
		}
		catch (XMLSchemaException e) {
			parseException = e;
		}
		
		// typeSet is set before the outcome of resolution is known, so a simpleType child is
		// rejected even when the type attribute fails to resolve.
		typeSet = true;
		
		if (resolvedQName == null) {
			if (parseException != null) {
				parsingContext.m_parser.OnError(parseException.getErrorCode(), locator);
			}
			else {
				parsingContext.m_parser.OnError((short) 5931, new String[] { "attribute", "type", typeName }, locator);
			}
			
			attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
			
			return attributeDeclaration;
		}
		
		// resolvedQName holds { namespace URI, local name }
        if (resolvedQName[0] != null && resolvedQName[0].equals("http://www.w3.org/2001/XMLSchema")) {
            if (resolvedQName[1].equals("anyType")) {
            	parsingContext.m_parser.OnError((short) 5900, locator);
            	
                attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
            }
            else {
            	XSCSimpleTypeDefinition typeDef = (XSCSimpleTypeDefinition)parsingContext.m_root.findTypeDefinition(resolvedQName[0], resolvedQName[1]);
            	
            	if (typeDef != null) {
                	attributeDeclaration.setTypeDefinition(typeDef);
            	}
            	else {
                	parsingContext.m_parser.OnError((short) 6136, new String[] { resolvedQName[1] }, locator);
            		
                    attributeDeclaration.setTypeDefinition(new UnknownSimpleTypeDefinition(parsingContext.m_root, parsingContext.namespaceNameList));
            	}
            	
            	return attributeDeclaration;
            }
        }
        else if (parsingContext.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) {
            parsingContext.addUnsolved(new UnsolvedAttrDeclTypeDef(attributeDeclaration, resolvedQName, locator));
        }
		else {
			XSCDataTypeDefinition simpleType = parsingContext.m_root.findTypeDefinition(resolvedQName[0], resolvedQName[1]);
			
			// Only a simple type found now is set. A missing name, or a complex type with that
			// name, is deferred to later resolution rather than reported here.
			if (simpleType != null && simpleType.isSimpleTypeDefinition()) {
				attributeDeclaration.setTypeDefinition((XSCSimpleTypeDefinition)simpleType);
			}
			else {
				// not yet known; resolved later
	            parsingContext.addUnsolved(new UnsolvedAttrDeclTypeDef(attributeDeclaration, resolvedQName, locator));
			}
		}
		
		return attributeDeclaration;
    }
    public final void startElement(String ns, String localName, String qName, Attributes atts) throws SAXException {
		// Children outside the schema namespace are ignored without pushing any handler.
		if (!ns.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}
		
		// Once the declaration has failed, the null handler absorbs the whole child subtree.
		if (invalid) {
			pushNullHandler();
			
			return;
		}
		
		// A simpleType child is rejected under a ref or once a type is already known, and its
		// subtree is skipped.
		if (localName.equals("simpleType")) {
			if (hasRef) {
				parsingContext.m_parser.OnError((short) 5909, parsingContext.m_locator);
				
				pushNullHandler();
				
				return;
			}
			
			if (typeSet) {
				parsingContext.m_parser.OnError((short) 5913, parsingContext.m_locator);
				
				pushNullHandler();
				
				return;
			}
			
			// an annotation may not follow the simple type
            hasAnnotation = true;

            typeSet = true;

			// One simple type factory is kept per instance and reset for each later attribute
			// rather than created again.
			if (simpleTypeFactory == null) {
				simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
			}
			else {
				simpleTypeFactory.reset();
			}
			
			simpleTypeFactory.create(parsingContext, atts, attributeDeclaration);
		}
		else if (localName.equals("annotation")) {
			// Only one annotation is allowed, and it must come before any simpleType child, since
			// that child also sets hasAnnotation.
			if (hasAnnotation) {
				parsingContext.m_parser.OnError((short) 5895, new String[] { "attribute" }, parsingContext.m_locator);
				
				pushNullHandler();
				
				return;
			}
            
            hasAnnotation = true;
            
            if (annotationFactory == null) {
                annotationFactory = new XSCAnnotationFactory();
            }
            else {
                annotationFactory.resetBuffers();
            }
            
            // with a ref the annotation is parsed but not attached
            if (hasRef) {
            	if (annotationAttributes == null) {
            		annotationFactory.parseAnnotation(parsingContext, atts, attributeDeclaration, null);
                	
            		return;
            	}
            	
            	annotationFactory.parseAnnotation(parsingContext, atts, attributeDeclaration, annotationAttributes);

            	return;
            }
            
            if (annotationAttributes == null) {
                attributeDeclaration.setAnnotation((XSCAnnotation)annotationFactory.parseAnnotation(parsingContext, atts, attributeDeclaration, null));
                
                return;
            }
            
            attributeDeclaration.setAnnotation((XSCAnnotation)annotationFactory.parseAnnotation(parsingContext, atts, attributeDeclaration, annotationAttributes));
		}
		else {
			parsingContext.m_parser.OnError((short) 6120, new String[] { localName, "attribute" }, parsingContext.m_locator);
			
			pushNullHandler();
		}
	}
	/**
	 * Checks the type definition and the value constraint once the element has been read.
	 */
	public final void poped() throws SAXException {
		// The field stays null when create failed or when the ref path in parseAttributeUse was
		// taken.
		if (attributeDeclaration == null) {
			return;
		}
		
		XSCDataTypeDefinition typeDefinition = attributeDeclaration.getTypeDefinition();
		
		// A type deferred to later resolution is not set yet, so its constraint is not checked
		// here.
		if (typeDefinition == null) {
			return;
		}
		
		// A complex type is reported and replaced by an AnySimpleType that keeps the same name and
		// namespace, and any value constraint is dropped by setting kind 3.
		if (typeDefinition.isComplexTypeDefinition()) {
			parsingContext.m_parser.OnError((short) 5914, locator);
			
			AnySimpleType dummyTypeDefinition = new AnySimpleType(parsingContext.namespaceNameList);
			
			dummyTypeDefinition.setName(((AnySimpleType)typeDefinition).getName());
			
			dummyTypeDefinition.setTargetNamespace(((AnySimpleType)typeDefinition).getTargetNamespace());
			
			attributeDeclaration.setTypeDefinition(dummyTypeDefinition);
			
			if (attributeDeclaration.getValueConstraintString() != null) {
				attributeDeclaration.setValueConstraint(3, null);
			}
			
			if (attributeUse.getValueConstraintString() != null) {
				attributeUse.setConstraint(3, null);
			}
			
			return;
		}
		
		// The constraint is checked on the use when one exists and on the declaration otherwise. A
		// value the type rejects is reported and cleared; for example, type xs:int with default
		// "abc" fails validation and the constraint becomes kind 3 with no value.
		if (attributeUse != null) {
			String valueConstraint = attributeUse.getValueConstraintString();
			
			if (valueConstraint != null) {
				// NOTATION types may not carry a value constraint
				if (((XSCSimpleTypeDefinition)typeDefinition).getBuiltInType() == 28) {
					parsingContext.m_parser.OnError((short) 5902, locator);
					
					attributeUse.setConstraint(3, null);
					
					return;
				}
				
				try {
					((XSCSimpleTypeDefinition)typeDefinition).validateSimpleTypeXMLRepresentation(valueConstraint, parsingContext.getNamespacePrefixMap());
				}
				catch (XMLSchemaException e) {
					parsingContext.m_parser.OnError((short) 5916, new String[] { valueConstraint, attributeDeclaration.getName() }, locator, e);
					
					attributeUse.setConstraint(3, null);
				}
			}
		}
		else {
			String valueConstraint = attributeDeclaration.getValueConstraintString();
			
			if (valueConstraint != null) {
				if (((XSCSimpleTypeDefinition)typeDefinition).getBuiltInType() == 28) {
					parsingContext.m_parser.OnError((short) 5902, locator);
					
					attributeDeclaration.setValueConstraint(3, null);
					
					return;
				}
				
				try {
					((XSCSimpleTypeDefinition)typeDefinition).validateSimpleTypeXMLRepresentation(valueConstraint, parsingContext.getNamespacePrefixMap());
				}
				catch (XMLSchemaException e) {
					parsingContext.m_parser.OnError((short) 5916, new String[] { valueConstraint, attributeDeclaration.getName() }, locator, e);
					
					attributeDeclaration.setValueConstraint(3, null);
				}
			}	
		}
	}
    /**
     * Clears the per-element state, but keeps parsingContext, locator and both child factories so
     * the instance can parse another attribute element.
     */
    final void reset() {
        invalid = false;
        
        hasRef = false;
        
        typeSet = false;
        
        attributeDeclaration = null;
        
        attributeUse = null;
        
        valueKind = 3;
        
        valueConstraint = null;
        
        hasAnnotation = false;
        
        annotationAttributes = null;

        defaultValue = null;
        
        fixedValue = null;
        
        formValue = null;
        
        declaredName = null;
        
        refValue = null;
        
        typeName = null;
        
        useValue = null;
    }
	/**
	 * Pushes the context's null content handler, which receives the current element's subtree
	 * instead of this handler.
	 */
	private final void pushNullHandler() {
		push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
	}
	/**
	 * Clearing the declaration makes poped return at once, and the null handler absorbs the
	 * element's children.
	 */
	final void skipDeclaration() {
    	attributeDeclaration = null; 
		
    	pushNullHandler();
	}
	/**
	 * Selects the default or fixed value as the value constraint.
	 * @return true if a default or fixed value is present
	 */
	private final boolean selectValueConstraint() {
		// For example, default "5" gives kind 1 with "5", fixed "5" alone gives kind 2, and
		// neither gives kind 3 with null and a false result.
		if (defaultValue != null) {
			valueKind = 1;
			
			valueConstraint = defaultValue;
			
			return true;
		}
		else {
			if (fixedValue != null) {
				valueKind = 2;
				
				valueConstraint = fixedValue;
				
				return true;
			}
			
			valueKind = 3;
			
			valueConstraint = null;
			
			return false;
		}
	}
}
