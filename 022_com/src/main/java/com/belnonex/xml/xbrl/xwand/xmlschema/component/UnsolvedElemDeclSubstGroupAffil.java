package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <H1>Object that represents a <b>[substitution group affiliation]</b>
 * of an element declaration.</H1>
 *
 * <P><I><B>Note:</B></I>Used as an utility object at parsing a
 * Schema document only.</P>
 *
 * @see com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser
 *
 */
public class UnsolvedElemDeclSubstGroupAffil extends Unsolved{
	private XSCElementDeclaration		m_elemDecl = null;

	/**
	 * Element declaration whose head element of the substitution group
	 * is referred by qualified name but not yet coupled to it.
	 * To solve this reference, the corresponding head Element Declaration
	 * must be coupled to the element declaration.
	 */
	UnsolvedElemDeclSubstGroupAffil(XSCElementDeclaration elemDecl,String[] quaName,Locator locator){
		// quaName holds the namespace at [0] and the local name at [1]. The namespace is interned
		// into the shared namespaceNameList, and resolve() reads it back by the returned key.
		super(elemDecl.namespaceNameList);
		m_elemDecl = elemDecl;
		m_namespaceURI = namespaceNameList.intern(quaName[0]);
		m_localName = quaName[1];
		m_locator = locator;
}

	/**
	  * Resolves XSC Object and must do substitution check.
	  * Action: make {substitution group affiliation} to property.
	  * on <code>CONTINUED</code>,
	  * <ul>
	  * <li><b>[type definition]</b> of the corresponding <code>XSCElementDeclaration</code> object </li>
	  * <li><b>[type definition anonymous]</b> of the the corresponding <code>XSCElementDeclaration</code> object </li>
 	 * </ul>
	  * <p>have been set.</p>
	  *
	  */
	public boolean resolve(XSCSchema currentSchema,XMLSchemaParser parser) throws SAXException{

		// Returning true ends this reference, also after an error has been reported. Returning
		// false means a needed type is not coupled yet, and the reference is left to be tried
		// again later.
		String absNS = (String)namespaceNameList.get(m_namespaceURI);
		XMLSchemaParsingContext context = parser.m_context;
		
		//check to see if the named component exists.

		XSCSchema refSchema = super.getReferencedSchema();
		
		//Define Schema ?
		if(refSchema == null){
			if(absNS == null) parser.OnError((short)6012,new String[]{m_localName},m_locator);
			else{
				parser.OnError((short)6013, new String[]{absNS,m_localName},m_locator);
			}
			return true;
		}
		
		
		XSCElementDeclaration elemDecl = refSchema.getElementDeclarationVector(absNS,m_localName);
		
		//May be in imported schema?
		if(elemDecl == null){
			//for auto loading.
			elemDecl = super.getElementDeclaration(refSchema);
		}

		if(elemDecl == null){
			//Not found...
			if(absNS == null) parser.OnError((short)6012,new String[]{m_localName},m_locator);
			else{
				parser.OnError((short)6013, new String[]{absNS,m_localName},m_locator);
			}
			
			return true;
		}

		// name matches...
		
		if((elemDecl.getDisallowedSubstitutions() & 1) == 1){
			//cannot resolve
			if(absNS == null) parser.OnError((short)6010,new String[]{m_localName},m_locator);
			else{
				parser.OnError((short)6011, new String[]{absNS,m_localName},m_locator);
			}
		}
		
		m_elemDecl.setSubstitutionGroupAffiliation(elemDecl);	
	
		// A member with no type of its own inherits the head's type, and its value constraint is
		// checked against that type. A member with its own type must instead derive from the
		// head's type.
		if(m_elemDecl.getTypeDefinition() == null){
			//m_type is not yet defined.

			XSCDataTypeDefinition baseType = elemDecl.getTypeDefinition();
			
			// The head's type is not coupled yet, so this is retried later. The affiliation set
			// above is set again on the retry.
			if(baseType==null){
				return false;
			}

			m_elemDecl.setTypeDefinition(baseType);
			//inherits [type definition] from head element's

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
				if(((XSCComplexTypeDefinition)baseType).getContentType() == 2)
					if(((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel()).getBuiltInType() == 28){
					parser.OnWarning((short)4500,m_locator);
					if(m_elemDecl.getValueConstraintString() != null){
						parser.OnError((short)6009,m_locator);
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
						// A fixed value on empty content is queued with addEmptiableVec and the
						// candidate is registered. The string check below is skipped.
						if(m_elemDecl.getValueConstraintType() == 1){
							//If empty then constraint value must be "".
							parser.m_context.addEmptiableVec(m_elemDecl);
							elemDecl.addSubstCardidate(m_elemDecl);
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
						// Any other content type accepts only a default here. A fixed value is
						// reported and the constraint is reset.
						if(m_elemDecl.getValueConstraintType() == 1){
							//a fixed {value constraint} is not allowed for this content type
							parser.OnError((short)6019,m_locator);
							//set mode 3
							m_elemDecl.setValueConstraint((short)0x03,null);
						} else {
							try{
								context.validateStringXMLRepresentation(value);
							}catch(XMLSchemaException ex){
								// error
								parser.OnError((short)6020,new String[]{value,m_elemDecl.getName()},m_locator);
								//set mode 3
								m_elemDecl.setValueConstraint((short)0x03,null);
							}
						}
					}
				}
			}

			//complete.
			elemDecl.addSubstCardidate(m_elemDecl);
			return true;
		} else {
			XSCDataTypeDefinition myType = m_elemDecl.getTypeDefinition();
			XSCDataTypeDefinition baseType = elemDecl.getTypeDefinition();
			
			if(baseType == null){
				//"Possibly be Head substitution group",later.
				return false;
			}

			// The candidate is registered before the derivation checks, so it stays registered
			// when one of them reports an error below.
			elemDecl.addSubstCardidate(m_elemDecl);
			
			if(myType.equals(baseType)) {
				return true;
			}

			// deriveType collects derivation bits from the member's type up to the head's type: 1
			// extension, 2 restriction, 4 list, 8 union. checkFlag collects the prohibited
			// substitutions of the complex types passed.
			int deriveType = 0;
			int checkFlag = 0;
			if(myType.isSimpleTypeDefinition() == true){
				XSCSimpleTypeDefinition curType = (XSCSimpleTypeDefinition)myType;
				deriveType = getDerivationSimpleType(curType);
				// The walk stops at the head's type. Reaching the ur-type is accepted only when
				// the head's type is an XSCAnyType; otherwise 6016 is reported.
				while(true){
					XSCSimpleTypeDefinition cmpType = curType.getBaseTypeDefinition();
					if(cmpType.equals(baseType)) break;
					if(cmpType instanceof XSCUrTypeDefinition){
						if(baseType instanceof XSCAnyType) break;
						//error
						parser.OnError((short)6016,m_locator);
						return true;
					}
					deriveType |= getDerivationSimpleType(cmpType);
					curType = cmpType;
				}
			} else { //complex type
				XSCComplexTypeDefinition curType = (XSCComplexTypeDefinition)myType;
				deriveType = curType.getDerivationMethod();
				checkFlag = curType.getProhibitedSubstitutions();
				while(true){
					XSCDataTypeDefinition cmpType = curType.getBaseTypeDefinition();
					// The base is not coupled yet, so this is retried later.
					if(cmpType == null){
						return false; //unresolved type
					}
					if(cmpType.equals(baseType)){
						if(cmpType.isComplexTypeDefinition()) checkFlag |= ((XSCComplexTypeDefinition)cmpType).getProhibitedSubstitutions();
						break;
					}
					if(cmpType instanceof XSCAnySimpleType){
						if(baseType instanceof XSCAnyType) break;
						//error
						parser.OnError((short)6016,m_locator);
						return true;
					}

					if(cmpType.isComplexTypeDefinition()){ //complex
						deriveType |= ((XSCComplexTypeDefinition)cmpType).getDerivationMethod();
						checkFlag |= ((XSCComplexTypeDefinition)cmpType).getProhibitedSubstitutions();
						curType = (XSCComplexTypeDefinition)cmpType;
						if(curType instanceof XSCAnyType){ // end of complex chain
							if(baseType instanceof XSCAnyType) break;
							//error
							parser.OnError((short)6016,m_locator);
							return true;
						}
					} else { //simple simpleType
						// From a simple base onward the whole chain is simple. It is walked here,
						// and the outer loop then ends, adding nothing more to checkFlag.
						deriveType |= getDerivationSimpleType((XSCSimpleTypeDefinition)cmpType);
						XSCSimpleTypeDefinition base2Type = (XSCSimpleTypeDefinition)(cmpType);

						while(true){
							XSCSimpleTypeDefinition cmp2Type = base2Type.getBaseTypeDefinition();
							if(cmp2Type.equals(baseType)) break;
							if(cmp2Type instanceof XSCAnySimpleType){
								if(baseType instanceof XSCAnyType) break;
								//error
								parser.OnError((short)6016,m_locator);
								return true;
							}
							deriveType |= getDerivationSimpleType(cmp2Type);
							base2Type = cmp2Type;
						}

						break;
					}
				}
			}
			// get flag exclusion
			boolean exclEx = (elemDecl.getSubstitutionGroupExclusions() & 2) == 2;
			boolean exclRe = (elemDecl.getSubstitutionGroupExclusions() & 4) == 4;
			boolean exclLi = (elemDecl.getSubstitutionGroupExclusions() & 8) == 8;
			boolean exclUn = (elemDecl.getSubstitutionGroupExclusions() & 0x10) == 0x10;
			// in this point, deriveType is set.

			if(exclEx == true && (deriveType & 1) == 1) {
				//error
				parser.OnError((short)6018,m_locator);
				return true;
			}
			if(exclRe == true && (deriveType & 2) == 2) {
				//error
				parser.OnError((short)6018,m_locator);
				return true;
			}
			if(exclLi == true && (deriveType & 4) == 4) {
				//error
				parser.OnError((short)6018,m_locator);
				return true;
			}
			if(exclUn == true && (deriveType & 8) == 8) {
				//error
				parser.OnError((short)6018,m_locator);
				return true;
			}
			// Bits 2 and 1 of checkFlag are tested against the same bits of deriveType, and either
			// match reports 6017.
			if((checkFlag & 2) == 2
				&& (deriveType & 2) == 2
			){
				//error
				parser.OnError((short)6017,m_locator);
				return true;
			}
			if((checkFlag & 1) == 1
				&& (deriveType & 1) == 1
			){
				//error
				parser.OnError((short)6017,m_locator);
				return true;
			}

			return true; //allow substitution
		}
	}

	// derivation flag of a simple type: 2 restriction, 4 list, 8 union
	private final static int getDerivationSimpleType(XSCSimpleTypeDefinition type){
		
		// Only a type based directly on anySimpleType is classified by variety; any other base
		// counts as restriction. For example, a variety-3 type on anySimpleType yields 4, and an
		// atomic type on anySimpleType yields 0.
		if(type.getBaseTypeDefinition().equals(type.namespaceNameList.anySimpleTypeInstance) == false)return 2;
		else if(type.getVariety() == 3) return 4;
		else if(type.getVariety() == 4) return 8;
		return 0;
	}

}
