package com.belnonex.xml.xmlschema.parser;

import com.belnonex.xml.esax.HandlerStackableXMLReader;
import com.belnonex.xml.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xmlschema.component.NullContentHandler;
import com.belnonex.xml.xmlschema.component.Unsolved;
import com.belnonex.xml.xmlschema.component.UnsolvedAttrDeclRef;
import com.belnonex.xml.xmlschema.component.UnsolvedAttrDeclTypeDef;
import com.belnonex.xml.xmlschema.component.UnsolvedAttrGroupRef;
import com.belnonex.xml.xmlschema.component.UnsolvedComplexRefAttrGroup;
import com.belnonex.xml.xmlschema.component.UnsolvedElemDeclRef;
import com.belnonex.xml.xmlschema.component.UnsolvedIdentityConstraintRefer;
import com.belnonex.xml.xmlschema.component.UnsolvedModelGroupDefRef;
import com.belnonex.xml.xmlschema.component.UnsolvedSimpleType;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCIdentityConstraintDefinition;
import com.belnonex.xml.xmlschema.component.XSCSchema;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinitionFactory;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A class to store the declarations in a schema instance and 
 * the XMLSchemaPool instance which is a container of the
 * schema instances for other namespaces referred in this schema.
 *
 */

public class XMLSchemaParsingContext {
	
	/**
	 * Bit flags meant to be combined with OR. EXTENSION | RESTRICTION is 0x0006.
	 */
	public static final int SUBSTITUTION = 0x0001;
	public static final int EXTENSION = 0x0002;
	public static final int RESTRICTION = 0x0004;
	public static final int LIST = 0x0008;
	public static final int UNION = 0x0010;

	/**
	 * Zero means no flag is set, so an unspecified default blocks and finalizes nothing.
	 */
	public static final int BLOCKDEFAULT_NOT_SPECIFIED = 0;
	public static final int FINALDEFAULT_NOT_SPECIFIED = 0;
	
	public static final int QUALIFIED = 1;
	public static final int UNQUALIFIED = 2;
	
	private static final String ID_ATTR = "id";
	
	private XMLSchemaParsingContext() {
	}
	
	/**
	 * Constructor.
	 * @param schPool the schema pool
	 */
	public XMLSchemaParsingContext(XMLSchemaPool schPool) {
		m_schemaPool = schPool;
	}

	

	/**
	 * The reference to the XMLSchemaPool instance
	 */
	public XMLSchemaPool m_schemaPool = null;
	
	/**
	 * A schema instance
	 */
	public XSCSchema m_root = null;

	/**
	 * XMLReader which offers the user-defined SAX content handlers, etc
	 */
	public HandlerStackableXMLReader m_reader = null;
	
	/**
	 * Parser which is referring this instance
	 */
	public XMLSchemaParser m_parser = null;
	
	/**
	 * List of the schema information desired by user
	 */
	public Vector m_schemaSourceList = null;
	
	public String m_schemaLocation = null;
	
	/** The reference to the locator instance set by setDocumentLocator() */
	public Locator m_locator = null;
	
	public NullContentHandler m_nullContentHandler = new NullContentHandler();
	
	// Vectors for resolving
	public Vector						m_unsolved = new Vector();
	public Vector						m_unsolvedComplexType = new Vector();
	public Vector						m_unsolvedSimpleType = new Vector();
	public Vector						m_unsolvedAttrDeclType = new Vector();
	public Vector						m_unsolvedDecl = new Vector();
	public Vector						m_unsolvedAttrGroupRef = new Vector();
	public Vector						m_unsolvedModelGroup = new Vector();
	
	/**
	 * reset puts these back to the values given here.
	 */
	public int							m_attributeFormDefault = UNQUALIFIED;
	public int							m_elementFormDefault = UNQUALIFIED;
	public String						m_targetNamespace = null;
	public int							m_finalDefault = FINALDEFAULT_NOT_SPECIFIED;
	public int							m_blockDefault = BLOCKDEFAULT_NOT_SPECIFIED;
	
	public XSCComplexTypeDefinition m_complex = null;
	public Vector m_restrictedComplex = new Vector();
	public Vector m_isEmptiableElemDecl = new Vector();

	private XSCSimpleTypeDefinition m_idType = null;

	// Values of "id" attributes already seen, mapped to the name of their owner element
	public Hashtable m_idValues = new Hashtable();

	public final void addEmptiableVec(XSCElementDeclaration xscElementDecl) {
		m_isEmptiableElemDecl.addElement(xscElementDecl);
	}
	
	public final void reset(){
		//to store the state for namespace-handling
		m_attributeFormDefault = UNQUALIFIED;
		m_elementFormDefault = UNQUALIFIED;
		m_targetNamespace = null;
		m_finalDefault = FINALDEFAULT_NOT_SPECIFIED;
		m_blockDefault = BLOCKDEFAULT_NOT_SPECIFIED;
		
		m_reader = null;
		m_locator = null;
		m_isTargetNamespaceExist = false;
		// Initialize id values. We should store those data for each schema documents.
		m_idValues = new Hashtable();
		
		//to reset schemaSourceList
		m_schemaSourceList = null;
		
		//to reset schemaLocation
		m_schemaLocation = null;

		m_bUserOptionWarning = false;
		m_complex = null;
		
		m_isRedefineContent = false;
		m_isModelGroupSelfRefer = false;
		
		// Only at parse status 1 or lower are the root and the pending vectors replaced. At higher
		// statuses they survive reset, so entries from earlier documents stay queued alongside the
		// next document's.
		if (m_parser.m_parseStatus <= 1) {
			m_root = null;
			m_unsolved = new Vector();
			m_unsolvedComplexType = new Vector();
			m_unsolvedSimpleType = new Vector();
			m_unsolvedAttrDeclType = new Vector();
			m_unsolvedDecl = new Vector();
			m_unsolvedAttrGroupRef = new Vector();
			m_unsolvedModelGroup = new Vector();
			m_restrictedComplex = new Vector();
			m_isEmptiableElemDecl = new Vector();
			m_identityConstraints = new Hashtable();
			m_redefineAttrGroup = new Vector();
			m_redefineModelGroup = new Vector();
		}
	}
	
	/**
	 * Hands over the same Vector and Hashtable objects, not copies, so entries either context adds
	 * are seen by both. m_root and m_restrictedComplex are not passed on.
	 */
	public final void copyUnsolved(XMLSchemaParsingContext ctx) {
		ctx.m_unsolved = m_unsolved;
		ctx.m_unsolvedComplexType = m_unsolvedComplexType;
		ctx.m_unsolvedSimpleType = m_unsolvedSimpleType;
		ctx.m_unsolvedAttrDeclType = m_unsolvedAttrDeclType;
		ctx.m_unsolvedDecl = m_unsolvedDecl;
		ctx.m_unsolvedAttrGroupRef = m_unsolvedAttrGroupRef;
		ctx.m_unsolvedModelGroup = m_unsolvedModelGroup;
		ctx.m_isEmptiableElemDecl = m_isEmptiableElemDecl;
		ctx.m_identityConstraints = m_identityConstraints;
		ctx.m_redefineAttrGroup = m_redefineAttrGroup;
		ctx.m_redefineModelGroup = m_redefineModelGroup;
	}

	public final String[] resolveQName(String qname) throws XMLSchemaException {
		// Null or empty input returns null without consulting the reader. An unknown prefix raises
		// 6235. m_reader must be set again after reset clears it.
		if(qname == null || qname.length() == 0)return null;
		String[] namespaceQName = m_reader.resolveQName(qname);
		if(namespaceQName == null){
			throw new XMLSchemaException((short)6235);
		}
		return namespaceQName;
	}

	/**
	 * @param qname the qualified name
	 * @return String[0]=prefix,String[1]=LocalName
	 */
	public final String[] separateQName(String qname) {
		// Splits at the first colon and trims both parts. "a:b" gives {"a","b"}, "b" gives
		// {null,"b"}, ":b" gives {"","b"} and "a:b:c" gives {"a","b:c"}.
		if(qname == null || qname.length() == 0)return null;
		String[] prefix = new String[2];
		int colon_index =qname.indexOf(':');
		if (colon_index < 0) {
			prefix[0] = null;
			prefix[1] = qname;
		} else {
			prefix[0] = qname.substring(0, colon_index).trim();
			prefix[1] = qname.substring(colon_index + 1).trim();
		}
		return prefix;
	}

	public final void addUnsolved(Unsolved unsolved) {
		if (
			(m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_INCLUDE) ||
			(m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE)
		) {
			// At parse status 2 or 4, a reference with no namespace is given m_targetNamespace.
			// This happens only while m_isTargetNamespaceExist is false and m_targetNamespace is
			// set. It runs before filing, so the queued entry already carries the namespace.
			if(!m_isTargetNamespaceExist)
				if(unsolved.m_namespaceURI == null)
					if(m_targetNamespace != null)
						unsolved.m_namespaceURI = m_targetNamespace;
		}

		// The order of these tests decides the vector when a type matches more than one. Anything
		// unmatched goes to m_unsolvedComplexType.
		if (unsolved instanceof UnsolvedSimpleType) {
			m_unsolvedSimpleType.addElement(unsolved);
		} else if (unsolved instanceof UnsolvedAttrDeclTypeDef) {
			m_unsolvedAttrDeclType.addElement(unsolved);
		} else if ( (unsolved instanceof UnsolvedAttrDeclRef) || (unsolved instanceof UnsolvedElemDeclRef)) {
			m_unsolvedDecl.addElement(unsolved);
		} else if (unsolved instanceof UnsolvedAttrGroupRef) {
			m_unsolvedAttrGroupRef.addElement(unsolved);
		} else if (unsolved instanceof UnsolvedModelGroupDefRef) {
			// parent type 1: the reference sits inside a model group
			if(((UnsolvedModelGroupDefRef)unsolved).getParentType()
				== 1){
				m_unsolvedModelGroup.addElement(unsolved);
			}else{
				m_unsolvedComplexType.addElement(unsolved);
			}
		} else if (
					 (unsolved instanceof UnsolvedComplexRefAttrGroup) ||
					 (unsolved instanceof UnsolvedIdentityConstraintRefer)
		) {
			m_unsolved.addElement(unsolved);
		} else {
			m_unsolvedComplexType.addElement(unsolved);
		}
	}

	/**
	 * Checks the value of "id" attribute
	 * @param idValue an value of id attribute
	 * @param ownerName the name of an element which has this "id" attribute
	 * @param idType the type used to validate the value
	 */
		
	public final void checkIdAttribute(String idValue, String ownerName, XSCSimpleTypeDefinition idType) throws SAXException {

		// A null value or owner skips every check and records nothing.
		if(
			(idValue == null) ||
			// When the specified owner name is null, we think this method will not be called.
			(ownerName == null) 
		) {
			return;
		}
		// An empty id is reported but not validated or recorded.
		if (idValue.length() ==0) {
			m_parser.OnError(
				(short)5932,
				new String[]{
					ownerName, ID_ATTR
				},
				m_locator
			);
		}
		else {			
	
			String  validIdObj = null;
		
			try {
				validIdObj = idType.validateSimpleTypeXMLRepresentation(idValue);
			} catch (XMLSchemaException ex) {
				m_parser.OnError(
					(short)5931,
					new String[]{
						ownerName,
						ID_ATTR,
						idValue						
					},
					m_locator
				);
				// An invalid value reports two errors and is not recorded, so it cannot trigger a
				// later duplicate error.
				m_parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);	
				return;			
			}
	
			// Duplicates are keyed on the string returned by validation, not the raw attribute
			// text. The first owner stays recorded.
			if (m_idValues.containsKey(validIdObj)) {
				m_parser.OnError(
					(short)5928,
					new String[]{
						ownerName, validIdObj
					},
					m_locator
				);			
			} else {
				m_idValues.put(validIdObj, ownerName);
			}
		}
	}
	
	/**
	 * List of all identity constraints in the same file
	 **/
	public Hashtable m_identityConstraints = new Hashtable();
	/**
	 * Returns false for a null key, a null value or an existing key. The first definition under a
	 * key is kept.
	 */
	public final boolean addIdentityConstraint(String key, XSCIdentityConstraintDefinition value) {
		if(
		 (key != null) &&
		 (value != null)
		) {			
			if (m_identityConstraints.containsKey(key)) {
				return false ;		
			} else {
				m_identityConstraints.put(key, value);
				return true;
			}
		} else {
			return false;
		}
	}

	// The schema document's target namespace exists or not.
	public boolean m_isTargetNamespaceExist = false;

	// For getting the redefine content 
	public boolean m_isRedefineContent = false;
	public Vector m_redefineAttrGroup = new Vector();
	public Vector m_redefineModelGroup = new Vector();

	// Checks whether a given XSCAttributeUse instance defined twice or more in 
	// a specific AttributeUseGroup or attributeUse group.
	public final boolean isMultiDefineAttrDecl(Vector attrUses, XSCAttributeUse attrUse) throws SAXException {
		if(
			(attrUse == null) || (attrUse.getAttributeDeclaration() == null)
		) {
			// A use without a declaration is never counted as a duplicate.
			return false;
		}

		String name = attrUse.getAttributeDeclaration().getName();
		String tNS = attrUse.getAttributeDeclaration().getTargetNamespace();
		int i = attrUses.size();
		// Scans from the last entry back and stops at the first clash. Namespaces match when both
		// are null or when they are equal strings. Every element of attrUses must be an
		// XSCAttributeUse, or the cast fails.
		while (--i >= 0) {
			XSCAttributeDeclaration tmpDecl = ((XSCAttributeUse)(attrUses.elementAt(i))).getAttributeDeclaration();
			// When a user defined reference attribute use is appeared in a complex type or attribute
			// group definition, the tmpDecl may be null.
			if( (tmpDecl != null) && (name.equals(tmpDecl.getName())) &&
				!(
					(
						!(tNS == null && tNS == tmpDecl.getTargetNamespace())
						&&
						!((tNS != null) && (tNS.equals(tmpDecl.getTargetNamespace())))
					)					
				)
			) {
				if(tNS == null)
					m_parser.OnError((short)5904, new String[]{name}, m_locator);
				else 
					m_parser.OnError((short)5908, new String[]{tNS, name}, m_locator);
				return true;
			}
		}
		return false;
	}
	
	public final void checkRestrictedAttrDecl(
		XSCAttributeUse restUse, 
		XSCAttributeUse baseUse, 
		Locator locator
	) throws SAXException {		
		// Both uses must carry declarations, since neither result is checked for null.
		XSCAttributeDeclaration restDecl = restUse.getAttributeDeclaration();
		XSCAttributeDeclaration baseDecl = baseUse.getAttributeDeclaration();	
		
		// If the basetype've got required attr, the restricted type should get a required attr.
		if(baseUse.isRequired() && (!restUse.isRequired())) {
			m_parser.OnError((short)5963, new String[]{restDecl.getName()}, locator);
		}

		// Check whether or not type definition of restrictedAttr is a restricted type of baseAttr's type, 
		if(
			XSCSimpleTypeDefinitionFactory.isDerivedType(baseDecl.getTypeDefinition(), restDecl.getTypeDefinition())
		) {
			;
		} else {
			m_parser.OnError((short)5964, new String[]{restDecl.getName()}, locator);
		}

		// Checks about default or fixed value constraint
		// (type 3: taken from the referenced declaration, 2: fixed, 1: default)
		int restConstraintType = restUse.getValueConstraintType();
		String restConstraintStr = restUse.getValueConstraintString();
		int baseConstraintType = baseUse.getValueConstraintType();
		String baseConstraintStr = baseUse.getValueConstraintString();
		// A constraint type of 3 defers to the declaration, so each side is read from its
		// declaration before the two are compared.
		if (restConstraintType == 3){
			restConstraintType = restDecl.getValueConstraintType();
			restConstraintStr = restDecl.getValueConstraintString();
		}
		if (baseConstraintType == 3){
			baseConstraintType = baseDecl.getValueConstraintType();
			baseConstraintStr = baseDecl.getValueConstraintString();
		}
		// A fixed base value needs a non-default restriction with the same string. With base fixed
		// "a": restriction fixed "a" passes, while default "a", fixed "b" or no value each report
		// 5965.
		if(baseConstraintStr != null && baseConstraintType == 2) {
			if(!(
				 restConstraintStr != null &&
				 restConstraintType != 1 &&
				 restConstraintStr.equals(baseConstraintStr)
			)) {
				m_parser.OnError((short)5965, new String[]{restDecl.getName()}, locator);
			}
		}
	}

	public boolean m_isModelGroupSelfRefer = false;

	public boolean m_bUserOptionWarning = false;
	
}
