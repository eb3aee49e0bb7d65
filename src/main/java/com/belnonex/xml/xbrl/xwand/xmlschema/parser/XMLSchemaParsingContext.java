/*
 * Holds the mutable state shared while one XML Schema document is parsed: the reader and locator,
 * the schema-level defaults read from its root element, and a set of Vectors collecting references
 * that could not be resolved when they were met. addUnsolved sorts each unresolved reference into
 * a list by its runtime class. copyUnsolved hands the owner's lists to another context so both
 * append to the same objects, and importUnsolved merges another context's lists back, first
 * binding entries of a matching namespace to a given schema. reset clears the per-document
 * properties, and also the accumulated lists while the parser's status is below 2. The remaining
 * methods split and resolve QNames and run duplicate, id and restriction checks, reporting
 * problems through m_parser.OnError.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.parser;

import com.belnonex.xml.xbrl.xwand.esax.HandlerStackableXMLReader;
import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.NamespaceNameList;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.NullContentHandler;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.Unsolved;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedAttrDeclRef;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedAttrDeclTypeDef;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedAttrGroupRef;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedComplexRefAttrGroup;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedElemDeclRef;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedIdentityConstraintRefer;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedModelGroupDefRef;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedRestrictedSimpleType;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.UnsolvedSimpleType;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAttributeUse;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCIdentityConstraintDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinitionFactory;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/** 
 * XMLSchema Parser (W3C XMLSchema recommendation)
 * utility class
 */
public class XMLSchemaParsingContext {
	/** xmlschema:finalDefault and xmlschema:blockDefault */
	public static final int SUBSTITUTION =  (1 << 0);
	/**
	 * Each derivation flag is a separate bit, so a set of them fits in one int, e.g.
	 * EXTENSION|RESTRICTION = 2|4 = 6, and a single flag is tested with &.
	 */
	public static final int EXTENSION    =  (1 << 1);
	public static final int RESTRICTION  =  (1 << 2);
	public static final int LIST         =  (1 << 3);
	public static final int UNION        =  (1 << 4);

	/**
	 * Zero means no flag bit is set, and reset() restores this value to both defaults.
	 */
	public static final int BLOCKDEFAULT_NOT_SPECIFIED = 0;
	public static final int FINALDEFAULT_NOT_SPECIFIED = 0;

	/**
	 * The form defaults below start as UNQUALIFIED, and reset() restores that.
	 */
	public static final int QUALIFIED   = (1 << 0);
	public static final int UNQUALIFIED = (1 << 1);

	//output root
	public XMLSchemaPool m_schemaPool = null;
	/**
	 * addUnsolved stamps every reference it stores with this schema through setSchema, and reset
	 * nulls it only while the parse status is below 2.
	 */
	public XSCSchema m_root = null;

	//object for this stage
	public HandlerStackableXMLReader m_reader = null;
	/**
	 * reset, addUnsolved and every check read this parser or report through it, so it must be set
	 * before any of them is called.
	 */
	public XMLSchemaParser m_parser = null;
	public NamespaceNameList namespaceNameList = null;
	/**
	 * Passed to OnError so reported problems carry a document position. reset clears it along with
	 * m_reader.
	 */
	public Locator m_locator = null;
	public NullContentHandler m_nullContentHandler = new NullContentHandler();

	/**
	 * Holds UnsolvedComplexRefAttrGroup and UnsolvedIdentityConstraintRefer entries. All the
	 * unresolved lists are filled by addUnsolved, shared by copyUnsolved and merged by
	 * importUnsolved.
	 */
	public Vector m_unsolved = new Vector();
	/**
	 * Receives every Unsolved that matches none of the other instanceof branches in addUnsolved.
	 */
	public Vector m_unsolvedComplexType = new Vector();
	public Vector m_unsolvedSimpleType = new Vector();
	/**
	 * Only UnsolvedRestrictedSimpleType entries whose isRedefined() is true land here. Other
	 * simple-type references go to m_unsolvedSimpleType.
	 */
	public Vector m_unsolvedRedefSimple = new Vector();
	public Vector m_unsolvedAttrDeclType = new Vector();
	public Vector m_unsolvedDecl = new Vector();
	/**
	 * Redefined attribute group references are inserted at index 0, ahead of the plain ones
	 * appended at the end.
	 */
	public Vector m_unsolvedAttrGroupRef = new Vector();
	public Vector m_unsolvedModelGroup = new Vector();
	
	//property for this stage
	public int m_attributeFormDefault = UNQUALIFIED;
	public int m_elementFormDefault = UNQUALIFIED;
	public String m_targetNamespace = null; //default is null (= absent)
	public int m_finalDefault = FINALDEFAULT_NOT_SPECIFIED;
	public int m_blockDefault = BLOCKDEFAULT_NOT_SPECIFIED;
	public XSCComplexTypeDefinition m_complex = null;
	/**
	 * reset renews this list, but copyUnsolved and importUnsolved do not carry it between
	 * contexts.
	 */
	public Vector m_restrictedComplex = new Vector();
	
	/**
	 * Filled by addEmptiableVec and shared and merged together with the unresolved lists.
	 */
	public Vector m_isEmptiableElemDecl = new Vector();

	/**
	 * Maps each id value accepted by checkIdAttribute to the element that declared it. reset
	 * always replaces it, so ids are checked for uniqueness within one document only.
	 */
	public Hashtable m_idValues = new Hashtable();
	/**
	 * Keyed by constraint name. addIdentityConstraint keeps the first definition of a key, while
	 * importUnsolved's putAll lets the merged context's entries overwrite.
	 */
	public Hashtable m_identityConstraints = new Hashtable();	//inside schema

	/**
	 * When false, resolveQName gives unprefixed names no namespace of their own but
	 * m_targetNamespace, and addUnsolved does the same for references made during include or
	 * redefine.
	 */
	public boolean m_isTargetNamespaceExist = false;
	public boolean m_isRedefineContent = false;

	//saving object for redefine
	public Vector m_redefineAttrGroup = new Vector();
	public Vector m_redefineModelGroup = new Vector();

	public boolean m_isModelGroupSelfRefer = false;

	public boolean m_bUserOptionWarning = false;

	/**
	 * Constructor
	 */
	XMLSchemaParsingContext() {
	}

	/**
	 * Appends without a duplicate check, so the same declaration added twice is stored twice.
	 */
	public final void addEmptiableVec( XSCElementDeclaration e ) {
		m_isEmptiableElemDecl.addElement(e);
	}

	/**
	 * reset parser (not have owner)
	 */
	public final void reset() {
		//property for this stage
		m_attributeFormDefault = UNQUALIFIED;
		m_elementFormDefault = UNQUALIFIED;
		m_targetNamespace = null;
		m_finalDefault = FINALDEFAULT_NOT_SPECIFIED;
		m_blockDefault = BLOCKDEFAULT_NOT_SPECIFIED;
		m_reader = null;
		m_locator = null;
		m_isTargetNamespaceExist = false;
		// A new table on every reset, regardless of parse status, so ids from a previous document
		// never collide with the next.
		m_idValues = new Hashtable();
		m_bUserOptionWarning = false;
		m_complex = null;
		m_isRedefineContent = false;
		m_isModelGroupSelfRefer = false;

		// At status 2 or higher the root, unresolved lists, identity constraints and redefine
		// lists are kept, so what was accumulated earlier survives. Below 2 everything starts
		// empty.
		if (m_parser.m_parseStatus < 2) {
			//root
			m_root = null;

			m_unsolved = new Vector();
			m_unsolvedComplexType = new Vector();
			m_unsolvedSimpleType = new Vector();
			m_unsolvedRedefSimple = new Vector();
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
	 * copy unsolved references into the XMLSchemaParsingContext
	 */
	public final void copyUnsolved(XMLSchemaParsingContext ownee) {	
		// Assigns references, not copies, so entries added through either context appear in both.
		// m_restrictedComplex and m_idValues stay separate.
		ownee.m_unsolved = m_unsolved;
		ownee.m_unsolvedComplexType = m_unsolvedComplexType;
		ownee.m_unsolvedRedefSimple = m_unsolvedRedefSimple;
		ownee.m_unsolvedSimpleType = m_unsolvedSimpleType;
		ownee.m_unsolvedAttrDeclType = m_unsolvedAttrDeclType;
		ownee.m_unsolvedDecl = m_unsolvedDecl;

		ownee.m_unsolvedAttrGroupRef = m_unsolvedAttrGroupRef;
		ownee.m_unsolvedModelGroup = m_unsolvedModelGroup;
		ownee.m_isEmptiableElemDecl = m_isEmptiableElemDecl;
		ownee.m_identityConstraints = m_identityConstraints;
		ownee.m_redefineAttrGroup = m_redefineAttrGroup;
		ownee.m_redefineModelGroup = m_redefineModelGroup;
	}

	/**
	 * import unsolved references into the XMLSchemaParsingContext
	 */
	public final void importUnsolved(XMLSchemaParsingContext ownee) {
		// With no schema, entries are merged unchanged and none is rebound.
		importUnsolved(ownee,null);
	}

	/**
	 * import unsolved references into the XMLSchemaParsingContext
	 */
	public final void importUnsolved(XMLSchemaParsingContext ownee, XSCSchema schema) {
		//if schema is not null, unsolved entries of its target namespace are bound to it
		if ( schema != null ) {
			// An entry matches when both namespaces are null or both are equal strings, e.g. entry
			// "urn:a" with schema "urn:a" is bound, entry "urn:a" with schema null is left alone.
			String para = schema.getTargetNamespace();
			int size;
			Unsolved u = null;
			size = ownee.m_unsolved.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolved.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			// The same namespace test and binding is repeated for each list below, before any
			// merging happens.
			size = ownee.m_unsolvedComplexType.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedComplexType.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedRedefSimple.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedRedefSimple.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedSimpleType.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedSimpleType.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedAttrDeclType.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedAttrDeclType.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedDecl.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedDecl.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedAttrGroupRef.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedAttrGroupRef.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_unsolvedModelGroup.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_unsolvedModelGroup.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_isEmptiableElemDecl.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_isEmptiableElemDecl.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_redefineAttrGroup.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_redefineAttrGroup.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
			size = ownee.m_redefineModelGroup.size();
			for ( int i = 0; i < size; i++) {
				u = (Unsolved)ownee.m_redefineModelGroup.get(i);
				if ((u.getTargetNamespace() == null && para == null) ||
					 (u.getTargetNamespace() != null && u.getTargetNamespace().equals(para)) )
					u.setSchema(schema);
			}
		}
		//import
		m_unsolved.addAll(ownee.m_unsolved);
		// addAll appends after this context's own entries, so existing entries keep their earlier
		// positions.
		m_unsolvedComplexType.addAll(ownee.m_unsolvedComplexType);
		m_unsolvedRedefSimple.addAll(ownee.m_unsolvedRedefSimple);
		m_unsolvedSimpleType.addAll(ownee.m_unsolvedSimpleType);
		m_unsolvedAttrDeclType.addAll(ownee.m_unsolvedAttrDeclType);
		m_unsolvedDecl.addAll(ownee.m_unsolvedDecl);
		m_unsolvedAttrGroupRef.addAll(ownee.m_unsolvedAttrGroupRef);
		m_unsolvedModelGroup.addAll(ownee.m_unsolvedModelGroup);
		m_isEmptiableElemDecl.addAll(ownee.m_isEmptiableElemDecl);
		// putAll overwrites keys already present here with the other context's definitions.
		m_identityConstraints.putAll(ownee.m_identityConstraints);
		m_redefineAttrGroup.addAll(ownee.m_redefineAttrGroup);
		m_redefineModelGroup.addAll(ownee.m_redefineModelGroup);
	}

	/**
	 * resolve a QName into namespace and local name
	 * @param qName
	 * @return namespace and local name, or null for an empty name
	 * @exception XMLSchemaException if the prefix can not be resolved
	 */
	public final String[] resolveQName(String qName) throws XMLSchemaException {
		// Null or empty input yields null rather than an error, so callers must handle a null
		// result.
		if (qName == null || qName.length() == 0)
			return null;

		String[] ret = null;
		// The reader resolves the prefix against the namespace declarations in scope. A null
		// result means the prefix is undeclared and is raised as error 6235.
		if ( (ret = m_reader.resolveQName(qName)) == null ) {
			throw new XMLSchemaException((short) 6235);
		}
		// An unprefixed name with no namespace in a document lacking its own targetNamespace takes
		// m_targetNamespace, e.g. "price" with m_targetNamespace "urn:x" gives {"urn:x", "price"}.
		if ( ret[0]==null &&
					!m_isTargetNamespaceExist &&
					qName.indexOf(':') < 0 )
			ret[0] = m_targetNamespace;
		return ret;
	}
	
	/**
	 * @return NamespacePrefixMap object
	 */
	public final NamespacePrefixMap getNamespacePrefixMap() {
		// Depends on m_reader, which reset sets to null, so this fails until a reader is assigned
		// again.
		return m_reader.getNamespacePrefixMap();
	}

	/**
	 * @param qName
	 * @return prefix and local name, or null for an empty name
	 */
	public final String[] separateQName(String qName) {
		// Pure string splitting, with no prefix lookup and no error for undeclared prefixes.
		if (qName == null || qName.length() == 0)
			return null;
		
		String[] reval = new String[2];
		// Splits at the first colon only, e.g. "a:b:c" gives prefix "a" and local part "b:c". No
		// colon gives a null prefix.
		int ins = qName.indexOf(':');
		if (ins < 0) {
			reval[0] = null;
			reval[1] = qName;
		} else {
			// Both parts are trimmed, so " p : n " gives "p" and "n".
			reval[0] = qName.substring(0, ins).trim();
			reval[1] = qName.substring(ins + 1).trim();
		}
		return reval;
	}

	/**
	 * add into unsolved lists
	 */
	public final void addUnsolved(Unsolved o) {
		// add schema object into Unsolved object
		o.setSchema(m_root);

		// if current namespace is null, and no attribute {targetNamespace},
		// this namespace is set as prepared value.
		if ((m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_INCLUDE ||
			 m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE) &&
			!m_isTargetNamespaceExist &&
			o.getTargetNamespace() == null &&
			m_targetNamespace != null )
			o.setTargetNamespace(m_targetNamespace);
		
		// The instanceof order decides the list, and a redefined restricted simple type is
		// separated from other simple types here.
		if ( o instanceof UnsolvedSimpleType ) {
			if ( o instanceof UnsolvedRestrictedSimpleType ) {
				if ( ((UnsolvedRestrictedSimpleType)o).isRedefined() )
					m_unsolvedRedefSimple.addElement(o);
				else
					m_unsolvedSimpleType.addElement(o);
			} else
				m_unsolvedSimpleType.addElement(o);
		} else if ( o instanceof UnsolvedAttrDeclTypeDef ) {
			m_unsolvedAttrDeclType.addElement(o);
		} else if ( o instanceof UnsolvedAttrDeclRef ||
					o instanceof UnsolvedElemDeclRef ) {
			m_unsolvedDecl.addElement(o);
		} else if ( o instanceof UnsolvedAttrGroupRef ) {
			if ( ((UnsolvedAttrGroupRef)o).isRedefined() ) {
				// Putting redefined references first means a pass from index 0 meets them before
				// any plain reference, the latest redefined one first.
				m_unsolvedAttrGroupRef.insertElementAt(o,0);	// for redefined
			} else {
				m_unsolvedAttrGroupRef.addElement(o);
			}
		} else if ( o instanceof UnsolvedModelGroupDefRef ) {
			m_unsolvedModelGroup.addElement(o);
		} else if ( o instanceof UnsolvedComplexRefAttrGroup ||
					o instanceof UnsolvedIdentityConstraintRefer ) {
			m_unsolved.addElement(o);
		} else {
			// Fallback for every Unsolved subtype not named above.
			m_unsolvedComplexType.addElement(o);
		}
	}

	/**
	 * check referred id content is unique id
	 */
	public final String checkIdAttribute(String val, String elem, XSCSimpleTypeDefinition baseTypeDef) throws SAXException {
		// A missing value or element name returns null without reporting anything.
		if (val == null || elem == null)
			return null;
		// An empty id is reported as 5932 with the element name and "id", and null is returned.
		if (val.length() == 0) {
			//5932 "[para1] attribute value is empty."
			m_parser.OnError((short) 5932,
							new String[] {elem, "id"},
							m_locator);
			return null;
		} else {
			//may be ID, but returns its qualified name
			XSQName def = null;
			String retString = null;
			try {
				// The value is checked against the given base type using the current prefix map,
				// and the resulting qualified name becomes the uniqueness key.
				def = baseTypeDef.validateSimpleTypeXMLRepresentation(val,
						getNamespacePrefixMap());
				retString = def.getQualifiedName();
			} catch (XMLSchemaException e) {
				// A failed check reports 5931 and then the exception's own code and message,
				// returning null.
				m_parser.OnError((short) 5931,
								new String[] {elem, "id", val},
								m_locator);
				m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				return null;
			}
			// A repeated id is reported as 5928, and the first element that used it stays
			// recorded.
			if (m_idValues.containsKey(retString)) {
				//5928
				m_parser.OnError((short) 5928,
								new String[] {elem, retString},
								m_locator);
				return null;
			}
			// Recording the element name makes any later use of the same id a duplicate.
			m_idValues.put(retString, elem);
			return retString;
		}
	}

	/**
	 * add identity constraint definition (if previous value exists, return false)
	 */
	public final boolean addIdentityConstraint(String key, XSCIdentityConstraintDefinition value) {
		//should check same key
		if (key == null || value == null) {
			// Null key or value is refused with false and nothing stored.
			return false;
		} else if (m_identityConstraints.containsKey(key)) {
			// An existing key is not replaced, so the first definition of a name wins.
			return false;
		} else {
			m_identityConstraints.put(key, value);
			return true;
		}
	}

	/**
	 * check previous attribute use definitions.
	 */
	public final boolean isMultiDefineAttrDecl(Vector uses,XSCAttributeUse child) throws SAXException {
		// A null child is never a duplicate. A non-null child needs a non-null name, since equals
		// is called on it.
		if (child == null) return false;

		String childName = child.getName();
		String childNS = child.getTargetNamespace();
		int length = uses.size();
		XSCAttributeUse one;

		// Scans from the last use to the first and stops at the first match. Names must be equal
		// and namespaces both null or equal, e.g. "lang" with no namespace twice reports 5904 and
		// returns true.
		while ( --length>= 0 ) {
			one = (XSCAttributeUse)uses.elementAt(length);
			if (!childName.equals(one.getName())) continue;
			if ( (childNS == null && childNS == one.getTargetNamespace()) || (childNS != null && childNS.equals(one.getTargetNamespace())) ) {
				if (childNS == null) {
					//5904 "same name attribute declaration was already defined. : [para1]"
					m_parser.OnError((short) 5904,
									new String[] {childName },
									m_locator);
				} else {
					//5908 "same attribute declaration was already defined. [para1]:[para2]"
					m_parser.OnError((short) 5908,
									new String[] {childNS,childName},
									m_locator);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * check redefine attribute use definitions
	 */
	public final void checkRestrictedAttrDecl(XSCAttributeUse oneRef, XSCAttributeUse oneDef, Locator loc) throws SAXException {
		XSCAttributeDeclaration oneRefDecl = oneRef.getAttributeDeclaration();
		XSCAttributeDeclaration oneDefDecl = oneDef.getAttributeDeclaration();

		// oneDef is the base use and oneRef the restricting one, so a required base paired with an
		// optional restriction is reported as 5963.
		if ( oneDef.isRequired() && !oneRef.isRequired() ) {
			//5963 "[para1] attribute declaration is "required" and must be required because if base attribute declaration is required. "
			m_parser.OnError((short) 5963,
							new String[] {oneRefDecl.getName()},
							loc);
		}

		// The restricting declaration's type must be derived from the base declaration's type,
		// otherwise 5964 is reported. Checking continues either way.
		if ( !XSCSimpleTypeDefinitionFactory.isDerivedType( oneDefDecl.getTypeDefinition(),oneRefDecl.getTypeDefinition() ) ) {
			//5964 "[para1] attribute declaration's type must be derived type of base attribute declaration's type."
			m_parser.OnError((short) 5964,
							new String[] {oneRefDecl.getName()},
							loc);
		}
		int oneRefVCType = oneRef.getValueConstraintType();
		String oneRefVCVal = oneRef.getValueConstraintString();
		int oneDefVCType = oneDef.getValueConstraintType();
		String oneDefVCVal = oneDef.getValueConstraintString();
		// value constraint taken from the attribute declaration
		if ( oneRefVCType == 3 ) {
			oneRefVCType = oneRefDecl.getValueConstraintType();
			oneRefVCVal = oneRefDecl.getValueConstraintString();
		}
		if ( oneDefVCType == 3 ) {
			oneDefVCType = oneDefDecl.getValueConstraintType();
			oneDefVCVal = oneDefDecl.getValueConstraintString();
		}
		
		// Type 2 is the case the 5965 message calls a fixed value. The restriction must then have
		// a non-null value, not of type 1, equal to the base's, e.g. base "en" and restriction
		// "fr" reports 5965.
		if ( oneDefVCVal != null &&
			oneDefVCType == 2 ) {
			if ( oneRefVCVal == null ||
				 oneRefVCType == 1 ||
				 !oneRefVCVal.equals(oneDefVCVal)) {
				//5965 "[para1] attribute declaration has different fixed value constraint from restricted attribute."
				m_parser.OnError((short) 5965,
								 new String[] {oneRefDecl.getName()},
								 loc);
			}
		}
	}

	/**
	 * Each of these validators passes the value and the current prefix map to namespaceNameList,
	 * returning its result or letting its XMLSchemaException through. Both namespaceNameList and
	 * m_reader must be set.
	 */
	public String validateBooleanXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateBoolean(value,
					getNamespacePrefixMap());
	}

	public String validateNCNameXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateNCName(value,
					getNamespacePrefixMap());
	}

	public String validateNonNegativeIntegerXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateNonNegativeInteger(value,
					getNamespacePrefixMap());
	}

	public String validateStringXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateString(value,
					getNamespacePrefixMap());
	}

	public String validateTokenXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateToken(value,
					getNamespacePrefixMap());
	}

	/**
	 * The prefix map is what lets a prefixed value be checked against the namespace declarations
	 * in scope.
	 */
	public String validateQNameXMLRepresentation(String value)
						throws XMLSchemaException
	{
		return namespaceNameList.validateQName(value,
					getNamespacePrefixMap());
	}
}
