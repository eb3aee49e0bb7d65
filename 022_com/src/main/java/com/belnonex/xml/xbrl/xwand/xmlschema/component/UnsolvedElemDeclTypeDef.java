package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <H1>Object that represents a <b>[type definition]</b> of a local element declaration.</H1>
 *
 * <p><b>[type definition]</b> is unresolved for there can be several
 * references to a Simple Type Definition/Complex Type Definition
 * within another Complex Type Definition.
 * For example,</p>
 *
 * <pre>
 * &lt;xs:element name="bookStoreType">
 *   &lt;xs:complexType>
 *   　&lt;xs:sequence>
 *       &lt;xs:element ref="title" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;xs:element name="customer" type="customerType" maxOccurs="10"/>
 *     &lt;/xs:sequence>
 *     &lt;xs:attribute name="location" type="xs:string" />
 *   &lt;/xs:complexType>
 * &lt;/xs:element>
 * </pre>
 *
 * <p> The 'customer' is local element declaration and its
 * <b>[type definition]</b> is 'customerType', while 'customerType' might
 * be a forward reference. (It might appear in the latter part of the schema document)
 * <b>[type definition]</b> must be provided for a Local Element Declaration
 * for it appears as a part of <b>Complex Type Definition</b>, which means
 * a <b>[content model]</b> of a <b>Complex Type Definition</b> must be
 * able to be evaluated before the evaluation of the <b>Complex Type Definition</b>.</p>
 *
 * <P><I><B>Note:</B></I>Used as an utility object at parsing a
 * Schema document only.</P>
 *
 * <p><b>[type definition]
 * </b> must be coupled to the Local Element Declaration ASAP.</p>
 *
 *
 * @see com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser
 */
public class UnsolvedElemDeclTypeDef extends Unsolved{
	
	/**
	 * This is the declaration that receives the resolved type definition.
	 */
	private XSCElementDeclaration		m_elemDecl = null;

	/**
	 * Local element declaration whose type definition is not defined here
	 * though it refers to the declaration.
	 * To solve this reference, The corresponding Complex Type Definition
	 * must be coupled to the local element definition.
	 */
	public UnsolvedElemDeclTypeDef(XSCElementDeclaration elemDecl,String[] quaName,Locator locator){
		super(elemDecl.namespaceNameList);
		m_elemDecl = elemDecl;
		// The namespace at quaName[0] is interned, and resolve() reads it back by the returned
		// key. The local name at quaName[1] may be null.
		m_namespaceURI = namespaceNameList.intern(quaName[0]);
		m_localName = quaName[1];
		m_locator = locator;
	}

	/**
	  * Resolves XSC Object and couples the <b>[type definition]</b> to the element declaration.
	  * on <code>CONTINUED</code>:<b>[type definition]</b>, <b>[type definition anonymous]</b>
	  * of the the corresponding <code>XSCElementDeclaration</code> object have been set.
	 */
	public boolean resolve(XSCSchema curSchema,XMLSchemaParser parser) throws SAXException{

		// Returning true ends this reference, including after an error or after a placeholder type
		// has been set. Returning false leaves it to be tried again once the types it needs are
		// coupled.
		String absNS = (String)namespaceNameList.get(m_namespaceURI);
		XMLSchemaParsingContext context = parser.m_context;
		XSCSchema refSchema = null;
		XSCDataTypeDefinition baseType = null;

		// Names in the XML Schema namespace are looked up in m_schema. Any other namespace needs a
		// referenced schema, and a missing one reports 6170 without a namespace or 6171 with one.
		if("http://www.w3.org/2001/XMLSchema".equals(absNS)){
			refSchema = m_schema;
		} else {
			refSchema = super.getReferencedSchema();
			if(refSchema == null){
				//error
				if(absNS == null) parser.OnError((short)6170,new String[]{m_localName},m_locator);
				else{
					parser.OnError((short)6171, new String[]{absNS,m_localName},m_locator);
				}
				// A placeholder type is coupled so the declaration is not left without a type. The
				// value-constraint checks below are skipped.
				setUnknownTypeDefinition();
				return true;
			}
		}

		baseType = null; //TypeDefinition
		// Without a local name, the type already set on the declaration is used and is cast to
		// complex. A content model that is still null means it is not ready, so this is retried
		// later.
		if(m_localName == null){
			//no type name: use the type definition already set on the declaration
			baseType = m_elemDecl.getTypeDefinition();
			//avoid anonymous
			if(((XSCComplexTypeDefinition)baseType).getContentModel() == null) return false;
		} else {

			baseType = refSchema.getTypeDefinitionVector(absNS,m_localName);
			
			//May be in imported schema?
			if(baseType == null){
				//for auto loading.
				baseType = super.getTypeDefinition(refSchema);
			}

			if(baseType == null){
				//Unknown.
				//error
				if(absNS == null) parser.OnError((short)6170,new String[]{m_localName},m_locator);
				else{
					parser.OnError((short)6171, new String[]{absNS,m_localName},m_locator);
				}
				setUnknownTypeDefinition();
				return true;
			}

			//coupling
			m_elemDecl.setTypeDefinition(baseType);
		}

		//check type definitions.
		//check 'xs:NOTATION' and 'xs.anyType'
		if(baseType.isSimpleTypeDefinition()){ //simple type
			if(((XSCSimpleTypeDefinition)baseType).getBuiltInType() == 28){
				parser.OnWarning((short)4501,m_locator);
				if(m_elemDecl.getValueConstraintString() != null){
					parser.OnError((short)6009,m_locator);
				}
			}
		}else{ //Complex Type
			// A simple-content type whose simple model is not coupled yet is resolved now through
			// resolveBaseType. A null result means this is retried later.
			if(((XSCComplexTypeDefinition)baseType).getContentType() == 2){
				XSCSimpleTypeDefinition simpleModel = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel();
				//complexType has it's unresolved simpleType
				if(simpleModel == null){
					//try to solve
					simpleModel = this.resolveBaseType(refSchema,parser);
					if(simpleModel == null) return false;
				}
				if(simpleModel.getBuiltInType() == 28){
					parser.OnWarning((short)4500,m_locator);
					if(m_elemDecl.getValueConstraintString() != null){
						parser.OnError((short)6009,m_locator);
					}
				}
			}
		}
		//Check initial value
		String value = m_elemDecl.getValueConstraintString();
		if(value != null){
			if(baseType.isSimpleTypeDefinition()){
				try{
					//Checks value.
					((XSCSimpleTypeDefinition)baseType).validateSimpleTypeXMLRepresentation(value,parser.m_context.getNamespacePrefixMap());
				}catch(XMLSchemaException ex){
					// error
					parser.OnError((short)6020,new String[]{value,m_elemDecl.getName()},m_locator);
					//set mode 3
					m_elemDecl.setValueConstraint((short)0x03,null);
				}
			}else{ //complex
				if(((XSCComplexTypeDefinition)baseType).getContentType() == 2){

					//check simple model.
					XSCSimpleTypeDefinition contentModel = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel();
					//complexType has it's unresolved simpleType
					if(contentModel == null){
						//try to solve
						contentModel = this.resolveBaseType(refSchema,parser);
						if(contentModel == null) return false;
					}
					try{
						//Checks value.
						contentModel.validateSimpleTypeXMLRepresentation(value,parser.m_context.getNamespacePrefixMap());
					}catch(XMLSchemaException ex){
						// error
						parser.OnError((short)6020,new String[]{value,m_elemDecl.getName()},m_locator);
						//set mode 3
						m_elemDecl.setValueConstraint((short)0x03,null);
					}
				
				}
				else if(((XSCComplexTypeDefinition)baseType).getContentType() == 4){
					// A fixed value on empty content is queued with addEmptiableVec, and the
					// string check below is skipped.
					if(m_elemDecl.getValueConstraintType() == 1){
						//If empty then constraint value must be "".
						parser.m_context.addEmptiableVec(m_elemDecl);
						return true;
					}
					//else must be default,...
					try{
						context.validateStringXMLRepresentation(value);
					}catch(XMLSchemaException ex){
						// error
						parser.OnError((short)6020,new String[]{value,m_elemDecl.getName()},m_locator);
						//set mode 3
						m_elemDecl.setValueConstraint((short)0x03,null);
					}
				}
				else{
					// Every other content type rejects any value constraint here, whether fixed or
					// default.
					parser.OnError((short)6019,m_locator);
					//set mode 3 !
					m_elemDecl.setValueConstraint((short)0x03,null);
				}
			}
		}
		return true;
	}


	//return element declaration for checking.
	final XSCElementDeclaration getElementDeclaration(){
		return m_elemDecl;
	}

	//Complex Type Definition's base type resolves.
	private final XSCSimpleTypeDefinition resolveBaseType(XSCSchema currentSchema,XMLSchemaParser parser) throws SAXException{
		
		// Scans the pending complex types for one with this name and namespace, and returns its
		// simple content model, resolving that type first if it has not been tried yet.
		String absNS = (String)namespaceNameList.get(m_namespaceURI);
		
		//Search unresolved Complex Type Definition
		Vector complexTypeUnsolved = parser.m_context.m_unsolvedComplexType;
		int size = complexTypeUnsolved.size();
		for(int i = 0; i < size; i++){
			Unsolved comp = (Unsolved)complexTypeUnsolved.elementAt(i);
			if(comp instanceof UnsolvedComplexType){
				if(((UnsolvedComplexType)comp).m_complex.getName() == null) continue;
				String cmp_namespaceURI = ((UnsolvedComplexType)comp).m_complex.getTargetNamespace();
				String cmp_localName = ((UnsolvedComplexType)comp).m_complex.getName();
				// Names and namespaces match when both are null or when they are equal. Because
				// unnamed types are skipped above, a null m_localName finds no match.
				if((m_localName == null && m_localName == cmp_localName)
					|| (m_localName != null && m_localName.equals(cmp_localName))){
					//match!
					if((absNS == null && absNS == cmp_namespaceURI)
						|| (absNS != null && absNS.equals(cmp_namespaceURI))){
						// m_resolved 0 means not yet tried, so the type is resolved now. 2 means
						// it is already coupled. Any other value reports 6127.
						if(((UnsolvedComplexType)comp).m_resolved == 0){
							//unresolved!!
							//try to resolve.
							if(((UnsolvedComplexType)comp).resolve(currentSchema,parser) == true){
								//Resolved into simpleType(simple content)
								return (XSCSimpleTypeDefinition)((UnsolvedComplexType)comp).m_complex.getContentModel();
							}
							return null;
						}
						else if(((UnsolvedComplexType)comp).m_resolved == 2){
							//Coupling just resolved.
							return (XSCSimpleTypeDefinition)((UnsolvedComplexType)comp).m_complex.getContentModel();
						}else{
							parser.OnError((short)6127,m_locator);
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	//unknown type
	private final void setUnknownTypeDefinition(){
		
		// The placeholder keeps the referenced local name and namespace.
		XSCUnknownComplexTypeDefinition unknown = new XSCUnknownComplexTypeDefinition(m_schema,m_schema.namespaceNameList);
		
		unknown.setName(m_localName);
		unknown.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
		
		//it is UnknownComplexType because simpleType is always defined in other component.
		m_elemDecl.setTypeDefinition(unknown);
	}
	
}
