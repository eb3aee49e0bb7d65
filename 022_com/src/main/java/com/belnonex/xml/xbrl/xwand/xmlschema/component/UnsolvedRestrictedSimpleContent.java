/*
 * Resolves a complex type whose simple content is derived by restriction, once the base type it
 * names can be found. resolve looks up the base complex type; a missing, self-named, simple or
 * wrongly shaped base is reported and replaced by a fallback base and content model. Otherwise it
 * derives a restricted simple type from the base's content, or from the restriction's own simple
 * type, and sets it as the content model. It then merges attribute-group uses, checks attributes
 * and wildcards against the base, and applies the stored facets. m_resolved is 1 while running, 2
 * when finished (true is returned) and 0 when something is not ready yet (false is returned), so
 * callers must call resolve again later.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Values stored by setIdValues and setNonSchemaNsAttributes are copied onto the derived type only
 * at the end of a successful resolve, so they must be set before that call to take effect.
 */
public class UnsolvedRestrictedSimpleContent extends UnsolvedComplexType {
	/**
	 * Explicit attribute uses of the restriction; resolve inserts attribute-group uses at index 0,
	 * so this vector grows during resolution.
	 */
	private Vector m_attrUseVec = new Vector();		//XSCAttributeUseクラス
	/**
	 * resolve calls size() on this vector without a null check, so the constructor argument must
	 * be a vector, even if empty.
	 */
	private Vector m_attrGroupVec = null;			//String[2]クラス（String[0]にnamespaceName,String[1]にlocalName）
	/**
	 * Each entry is a String[2] holding the namespace at [0] (null when none) and the local name
	 * at [1], matched against attribute declarations in resolve.
	 */
	private Vector m_prohibitedQName = new Vector();
	/**
	 * Wildcard written on the restriction itself; resolve intersects it with any wildcard gathered
	 * from attribute groups.
	 */
	private XSCWildcard m_wildcard = null;
	private XSCAnnotation m_annotation = null;
	/**
	 * Id and foreign-namespace attributes of the restriction, set through setIdValues and
	 * setNonSchemaNsAttributes and copied onto the derived simple type at the end of resolve.
	 */
	private String m_idValue = null;
	private Attributes m_nonSchemaNsAttributes = null;
/* facet関連 */
	private boolean[] m_fixed = null;
	private String[] m_idValues = null;
	private Attributes[] m_nonSCNsAtts = null;					//non schema namespace attributes
	/**
	 * One id per pattern facet, replaced wholesale by setIdValues; the empty default stays if that
	 * method is never called.
	 */
	protected Vector m_ptrnIdValues = new Vector();
	private Vector m_ptrnNonSCNsAtts = null;
	/**
	 * One id per enumeration facet, handled the same way as m_ptrnIdValues.
	 */
	protected Vector m_enumIdValues = new Vector();
	private Vector m_enumNonSCNsAtts = null;
	private String[] m_facets = null;
	private Locator[] m_locates = null;
	private XSCAnnotation[] m_facetAnnotation = null;
	/**
	 * Pattern strings with parallel locator and annotation vectors; errors for the whole set are
	 * reported at the first locator only.
	 */
	private Vector m_patterns = null;				//String型のクラス
	private Vector m_patternLocates = null;
	private Vector m_patternAnnotation = null;
	/**
	 * Enumeration values with parallel locators and annotations; as with patterns, only the first
	 * locator is used in error reports.
	 */
	private Vector m_enums = null;					//String型のクラス
	private Vector m_enumLocates = null;
	private Vector m_enumAnnotation = null;

	/**
	 * True when the restriction has its own simple type: inline when m_unsolved is set, by
	 * reference when m_unsolved is null.
	 */
	private boolean m_simpleExist = false;
	private UnsolvedSimpleType m_unsolved = null;

	/**
	 * Stores the given vectors and arrays by reference, so later changes made by the caller
	 * through those references are seen by resolve.
	 */
	public UnsolvedRestrictedSimpleContent(
		XSCComplexTypeDefinition in_complex
		, String[] in_qName
		, Vector in_attrUseVec
		, Vector in_attrGroupVec
		, Vector in_prohibitedQName
		, XSCWildcard in_wildcard
		, XSCAnnotation in_annotation
		, boolean[] in_fixed
		, String[] in_facets
		, Locator[] in_locates
		, XSCAnnotation[] in_facetAnnotation
		, Vector in_patterns
		, Vector in_patternLocates
		, Vector in_patternAnnotation
		, Vector in_enums
		, Vector in_enumLocates
		, Vector in_enumAnnotation
		, boolean in_simpleExist
		, UnsolvedSimpleType in_unsolved
		, boolean in_isRedefineBase
		, boolean in_isRedefined
		, Locator in_locator
	) {
		super(in_complex.namespaceNameList);
		m_complex = in_complex;
		// The base type's namespace is kept as the value returned by namespaceNameList.intern and
		// is turned back into a string with get at the start of resolve.
		m_namespaceURI = namespaceNameList.intern(in_qName[0]);
		m_localName = in_qName[1];
		m_attrUseVec = in_attrUseVec;
		m_attrGroupVec = in_attrGroupVec;
		m_prohibitedQName = in_prohibitedQName;
		m_wildcard = in_wildcard;
		m_annotation = in_annotation;
		m_fixed = in_fixed;
		m_facets = in_facets;
		m_locates = in_locates;
		m_facetAnnotation = in_facetAnnotation;
		m_patterns = in_patterns;
		m_patternLocates = in_patternLocates;
		m_patternAnnotation = in_patternAnnotation;
		m_enums = in_enums;
		m_enumLocates = in_enumLocates;
		m_enumAnnotation = in_enumAnnotation;
		m_simpleExist = in_simpleExist;
		m_unsolved = in_unsolved;
		m_isRedefineBase = in_isRedefineBase;
		m_isRedefined = in_isRedefined;
		m_locator = in_locator;

		// Flags the type as having simple content for the superclass logic.
		m_isSimpleContent = true;
	}

	/**
	 * Returns true when the type is finished, including after errors that installed a fallback,
	 * and false when the base, its content or an attribute source is not ready yet, leaving
	 * m_resolved at 0.
	 */
	public final boolean resolve(
		XSCSchema schema
		, XMLSchemaParser parser
	) throws SAXException {
		String targetNs = (String)namespaceNameList.get(m_namespaceURI);	//明示的に指定されたnamespace

		// Returns at once when a previous call already finished; setting 1 marks the type as being
		// resolved.
		if(m_resolved == 2) return true;
		m_resolved = 1;
		XSCDataTypeDefinition internalDataType = null;
		XSCSimpleTypeDefinition restrictedBaseType = null;

		XSCSchema baseSchema = null;
		// A base in the XML Schema namespace is looked up in m_schema; any other namespace must be
		// reachable through a referenced schema, or error 6129 is raised and unknown simple
		// content is installed.
		if(!"http://www.w3.org/2001/XMLSchema".equals(targetNs)) {
			baseSchema = super.getReferencedSchema();
			if(baseSchema == null) {
				parser.OnError((short) 6129, m_locator);
				super.setUnknownSimpleContent(schema, parser);
				m_resolved = 2;
				return true;
			}
		} else {
			baseSchema = m_schema;
		}

/*
	base typeがself differenceの場合はhierarchy errorとする
*/
		if(m_complex.getName() != null	//defined complexTypeの場合においてself differenceならば
			&& m_localName.equals(m_complex.getName())	//type定義の名前とbase typeの名前が同じであり
			&& ((targetNs == null && targetNs == m_complex.getTargetNamespace())
				|| (targetNs != null && targetNs.equals(m_complex.getTargetNamespace())))
			&& !m_isRedefined	//かつ redefineの中ではないならば
		) {
			// A named type whose base has its own name and namespace (two nulls also count as
			// equal) and that is not inside a redefine derives from itself; this is reported and
			// the type gets an any-type base with any-simple-type content.
			parser.OnError((short) 6127, m_locator);
			m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
			m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));

			m_resolved = 2;
			super.replaceComplexType(null, null, parser);
			return true;
		}

		// The schema's own type table is tried first and the superclass lookup second, so a base
		// defined later in the same schema can still be found.
		XSCDataTypeDefinition baseType = baseSchema.getTypeDefinitionVector(
			targetNs
			, m_localName
		);
		if(baseType == null) {
			baseType = super.getTypeDefinition(baseSchema);
		}
		// No base found anywhere: report 6129, install unknown simple content and finish.
		if(baseType == null) {
			parser.OnError((short) 6129, m_locator);

			super.setUnknownSimpleContent(null, parser);

			m_resolved = 2;
			return true;
		}
		// A simple type cannot be the base of a complex type with simple content here, so error
		// 6131 and the same any-type fallback are applied.
		if(baseType.isSimpleTypeDefinition()) {	//case of simpleType
			parser.OnError((short) 6131, m_locator);

			m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
			m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));

			m_resolved = 2;
			super.replaceComplexType(null, null, parser);
			return true;
		}
		// A complex base whose content type is any value other than 2 is rejected with the same
		// error and fallback.
		if(((XSCComplexTypeDefinition)baseType).getContentType()
			!= 2
		) {
			parser.OnError((short) 6131, m_locator);

			m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
			m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));

			m_resolved = 2;
			super.replaceComplexType(null, null, parser);
			return true;
		}

		//redefineの中ではbase typeがself schemaのものでなければならない
		if(m_isRedefined
				&& ((XSCComplexTypeDefinition)baseType).getBuildPosition()
				!= 1
		) {
			// Inside a redefine, a base not built at position 1 is reported with 6095 (name only)
			// or 6096 (namespace and name), and resolution then carries on.
			if(((XSCComplexTypeDefinition)baseType).getTargetNamespace() == null) {
				parser.OnError(
					(short) 6095
					,new String[]{((XSCComplexTypeDefinition)baseType).getName()}
					,m_locator
				);
			} else {
				parser.OnError(
					(short) 6096
					, new String[] {
						((XSCComplexTypeDefinition)baseType).getTargetNamespace()
						,((XSCComplexTypeDefinition)baseType).getName()}
					,m_locator
				);
			}
		}

		// When the base has no base type of its own yet, it is resolved first; outside a redefine
		// a failure is reported and the any-type fallback ends resolution, while inside a redefine
		// the exception is ignored.
		if(((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition() == null) {
			try {
				super.resolveBaseType(
					((XSCComplexTypeDefinition)baseType).getTargetNamespace()
					,((XSCComplexTypeDefinition)baseType).getName()
					,baseSchema, parser
				);
			}catch(XMLSchemaException e) {
				if(!m_isRedefined) {
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
					m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
					m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));

					m_resolved = 2;
					return true;
				}
			}
			// If the base still has no base type, an unknown simple type becomes both base and
			// content model of this type.
			if(((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition() == null) {
				parser.OnError((short) 6129, m_locator);

				XSCUnknownSimpleTypeDefinition unknown
					= new XSCUnknownSimpleTypeDefinition(baseSchema, m_schema.namespaceNameList);
				m_complex.setBaseTypeDefinition(unknown);
				m_complex.setContentModel(unknown);
				super.replaceComplexType(null, null, parser);
				m_resolved = 2;
				return true;
			}
		}
/*
	restrictionBaseはbase type definitionのsimpleTypedefinitionでなければならない
*/
		if(!m_simpleExist) {
			// Without its own simple type, the restriction starts from the base's content model
			// directly.
			internalDataType =
				(XSCDataTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel();
		} else {
			// A referenced simple type has already been placed as this type's content model, so it
			// is read back from there.
			if(m_unsolved == null) {	//reference
				internalDataType =
					(XSCDataTypeDefinition)m_complex.getContentModel();	//referenced type
			} else {
				// An inline simple type is resolved against the base's schema; if that fails, an
				// unknown simple type is used so resolution can still go on.
				if(!m_unsolved.resolve(baseSchema, parser)) {
					internalDataType
						= new XSCUnknownSimpleTypeDefinition(baseSchema, parser.namespaceNameList);
				} else {
					internalDataType = m_unsolved.m_simple;
				}
			}
			// The restriction's own simple type must derive from the base's simple content; a
			// mismatch raises 6098 but does not stop resolution.
			if(!((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel()).equals(((XSCSimpleTypeDefinition)internalDataType).getBaseTypeDefinition())) {
				parser.OnError((short) 6098, m_locator);
			}
		}

		// A missing content type means the base's content is not resolved yet, so the state goes
		// back to 0 for a later retry.
		if(internalDataType == null) {
			m_resolved = 0;		//forward reference
			return false;
		}

/*
	restrictionBaseからの派生に失敗した場合はnullが返る
*/
		restrictedBaseType = ((XSCSimpleTypeDefinition)internalDataType).deriveByRestriction();
		if(restrictedBaseType == null) {
			// The error names the type only when it has a name and is not an unknown type;
			// otherwise an empty string is passed.
			String typeName = ((XSCSimpleTypeDefinition)internalDataType).getName();
			if(typeName != null
				&& !(internalDataType instanceof XSCUnknownSimpleTypeDefinition)
			) {
				String errTypeName;
				if(Locale.getDefault().getLanguage().equals("ja")) {	//日本語の場合は先頭に空白を付ける
					errTypeName = new StringBuffer().append(" ").append(typeName).toString();
				} else {
					errTypeName = typeName;
				}
				parser.OnError((short) 6162, new String[]{errTypeName}, m_locator);
			} else {
				parser.OnError((short) 6162, new String[]{""}, m_locator);
			}
			m_complex.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
			m_complex.setContentModel(new XSCAnySimpleType(parser.namespaceNameList));
			super.replaceComplexType(null, null, parser);
			m_resolved = 2;
			return true;
		}

		// With its own simple type, the derived type is made anonymous and takes the target
		// namespace of the parser's current context.
		if(m_simpleExist) {
			restrictedBaseType.setTargetNamespace(parser.m_context.m_targetNamespace);
			restrictedBaseType.setName(null);
		}

/*
	base typeのfinalにrestrictionが指定されている場合はエラー
*/
		if((((XSCComplexTypeDefinition)baseType).getFinal()
				& 2)
			== 2
		) {
			// Reported but not fatal; the derivation continues with the type as written.
			parser.OnError((short) 5957, m_locator);
		}
		try {
			if(super.checkCompleteComplex((XSCComplexTypeDefinition)baseType, parser)) {
				m_resolved = 0;	//次回にまわす
				return false;
			}
			// Copies the base's attribute uses into this type, so the checks below start from the
			// base's set; false means they cannot be copied yet and resolution is deferred.
			if(!XSCComplexTypeDefinitionFactory.copyAttributeUses(
					(XSCComplexTypeDefinition)baseType
					, m_complex
					, parser.m_context.m_root)
			) {
				m_resolved = 0;
				return false;
			}
		} catch(XMLSchemaException e) {
			// Exceptions from these checks are only reported; resolution proceeds with whatever
			// attribute uses were copied.
			parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
		}
		// The base is kept as oldBase for the later checks on required attributes and the
		// attribute wildcard.
		XSCComplexTypeDefinition oldBase = (XSCComplexTypeDefinition)baseType;
		m_complex.setBaseTypeDefinition(baseType);
		m_complex.setContentModel(restrictedBaseType);

		m_complex.addAnnotation(m_annotation);

/*
	attributeGroupに関しての処理
*/
		XSCAttributeUse attr = null;
		ArrayList attributeUse = null;
		// Attribute groups are walked from the last to the first, and each group's uses are put at
		// the front of m_attrUseVec.
		int attrGroupSize = m_attrGroupVec.size();
		XSCWildcard resultWildcard = null;
//
//	resultWildcard作成のための処理
//	attributeGroupのAttributeUseを明示的なAttributeUseと照合して登録する
//
		while(--attrGroupSize >= 0) {
			int useSize;
			String[] attributeGroupName = (String[])m_attrGroupVec.elementAt(attrGroupSize);
			// The group is looked up in the schema of its namespace first, then through the
			// superclass lookup when that fails or no schema is found.
			XSCSchema groupSchema = super.getReferencedSchema(attributeGroupName[0]);
			XSCAttributeGroupDefinition attributeGroup = null;
			if(groupSchema != null) {
				attributeGroup = groupSchema.getAttributeGroupDefinitionVector(
					attributeGroupName[0]
					, attributeGroupName[1]
				);
			}
			if(attributeGroup == null) {	//forward references?
				attributeGroup = super.getAttributeGroupDefinition(
					attributeGroupName[0]
					, attributeGroupName[1]
					, groupSchema
				);
			}
			// A missing group is reported with 5925 (no namespace) or 5926 (namespace and name)
			// and skipped.
			if(attributeGroup == null) {
				if(attributeGroupName[0] == null) {
					parser.OnError(
						(short) 5925
						,new String[] {attributeGroupName[1]}
						,m_locator
					);
				} else {
					parser.OnError(
						(short) 5926
						,attributeGroupName
						,m_locator
					);
				}
			} else {
				attributeUse = attributeGroup.getAttributeUse();
				useSize = attributeUse.size();
				// copyAttributeUses fills useArray from the group's uses; a false result defers
				// the whole resolution.
				XSCAttributeUse[] useArray = new XSCAttributeUse[useSize];
				if(useSize > 0) {
					try {
						if(!XSCComplexTypeDefinitionFactory.copyAttributeUses(
								m_complex
								, attributeUse
								, useArray
								,groupSchema)
						) {
							m_resolved = 0;
							return false;
						}
					} catch(XMLSchemaException e) {
						parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
					}
				}
				String name;
				String namespace;
				// An explicit use with the same name and namespace wins over a group's use, which
				// is reported as a duplicate and dropped. For example, a group with a and b and an
				// explicit b reports b and inserts only a at index 0.
				for(int i = 0; i < useSize; ++i) {
					name = useArray[i].getAttributeDeclaration().getName();
					namespace = useArray[i].getAttributeDeclaration().getTargetNamespace();
					int j = 0;
					int vecSize = m_attrUseVec.size();

					while(j < vecSize) {
						XSCAttributeDeclaration explicit =
							((XSCAttributeUse)m_attrUseVec.elementAt(j)).getAttributeDeclaration();
						if(explicit != null
							&& name.equals(explicit.getName())
							&& ((namespace == null && namespace == explicit.getTargetNamespace())
								|| (namespace != null && namespace.equals(explicit.getTargetNamespace())))
						) {
							if(namespace == null) {
								parser.OnError((short) 5904, new String[] {name}, m_locator);
							} else {
								parser.OnError((short) 5908
									,new String[] {namespace, name}
									,m_locator);
							}
							useArray[i] = null;
							break;
						}
						++j;
					}
					if(useArray[i] != null) {
						m_attrUseVec.insertElementAt(useArray[i], 0);
					}
				}
				// The first group's wildcard is cloned and later ones are intersected into it; an
				// intersection failure is reported as 5968.
				if(attributeGroup.getAttributeWildcard() != null) {
					if(resultWildcard != null) {
						try {
							resultWildcard.intersection(attributeGroup.getAttributeWildcard());
						} catch(XMLSchemaException e) {
							parser.OnError((short) 5968, m_locator);
						}
					} else {
						resultWildcard = XSCWildcardFactory.makeClone(
							attributeGroup.getAttributeWildcard()
							,groupSchema);
					}
				}
			}
		}
//
//	restrict attribute processing
//	"within a restriction,each attribute must exist in the attribute uses of base type"
//
		int vecSize = m_attrUseVec.size();
		// Each derived use is matched by name and namespace against the uses copied from the base;
		// a match is checked with checkRestrictedAttrDecl and removed from the list returned by
		// getAttributeUse, so it is not matched twice.
		while(--vecSize >= 0) {
			attr = (XSCAttributeUse)m_attrUseVec.elementAt(vecSize);
			XSCAttributeDeclaration derivAttrDecl = attr.getAttributeDeclaration();
			String name = derivAttrDecl.getName();
			String namespace = derivAttrDecl.getTargetNamespace();

			attributeUse = m_complex.getAttributeUse();
			int j = 0;
			int useSize = attributeUse.size();
			for(; j < useSize; ++j) {
				XSCAttributeUse baseAttr = (XSCAttributeUse)attributeUse.get(j);
				XSCAttributeDeclaration baseDecl = baseAttr.getAttributeDeclaration();//attrDecl
				if(baseDecl != null) {
					if(name.equals(baseDecl.getName())
						&& ((namespace == null && namespace == baseDecl.getTargetNamespace())
							|| (namespace != null && namespace.equals(baseDecl.getTargetNamespace())))
					) {
						parser.m_context.checkRestrictedAttrDecl(attr, baseAttr, m_locator);
						attributeUse.remove(j);
						break;		//break the inner loop
					}
				}
			}
			// The inner loop ran to the end without a match, so the attribute is allowed only if
			// the base's wildcard admits it; otherwise 5961 or 5962 is reported.
			if(j == useSize) {		//if it doesn't find a matching attribute use of base type
				if(!super.isAttrIncludeWildcard(attr, oldBase.getAttributeWildcard())) {
					if(namespace == null) {
						parser.OnError((short) 5961, new String[] {name}, m_locator);
					} else {
						parser.OnError(
							(short) 5962,
							new String[] {namespace, name}
							,m_locator);
					}
				}
			}
			if(attr != null) {
				// Each derived use is added, whether or not it matched a base use.
				m_complex.addAttributeUsePair(attr);
			}
		}
/*
	prohibitedに指定された属性を取り除く
*/
		if(!m_prohibitedQName.isEmpty()) {
			// Works on a clone of the current uses, removing for each prohibited name the first
			// matching use; the type's uses are then cleared and the survivors re-added in their
			// order.
			vecSize = m_prohibitedQName.size();
			ArrayList allAttrUse = (ArrayList)m_complex.getAttributeUse().clone();
			while(--vecSize >= 0) {
				String[] prohibitedQName = (String[])m_prohibitedQName.elementAt(vecSize);
				int useSize = allAttrUse.size();
				while(--useSize >= 0) {
					XSCAttributeDeclaration decl =
						((XSCAttributeUse)allAttrUse.get(useSize)).getAttributeDeclaration();
					if(decl == null)
						continue;
					String namespace = decl.getTargetNamespace();
					if(prohibitedQName[1].equals(decl.getName())
						&& ((prohibitedQName[0] == null && prohibitedQName[0] == namespace)
							|| (prohibitedQName[0] != null && prohibitedQName[0].equals(namespace)))
					) {
						allAttrUse.remove(useSize);
						break;
					}
				}
			}
			m_complex.setAttributeUsePairs(new XSCAttributeUse[0]);
			int listSize = allAttrUse.size();
			for(int i = 0; i < listSize; ++i) {
				m_complex.addAttributeUsePair((XSCAttributeUse)allAttrUse.get(i));
			}
		}
/*
	base typeでrequiredの属性は派生側にも存在しなければならない
*/
		attributeUse = m_complex.getAttributeUse();
		// Each required base use must have a counterpart by name and namespace among the final
		// uses; here use holds the local name and name holds the namespace.
		int baseSize = oldBase.getAttributeUse().size();
		while(--baseSize >= 0) {
			XSCAttributeUse baseAttr =
				(XSCAttributeUse)oldBase.getAttributeUse().get(baseSize);
			if(!baseAttr.isRequired())	continue;
			String use = baseAttr.getAttributeDeclaration().getName();
			String name = baseAttr.getAttributeDeclaration().getTargetNamespace();
			int j = attributeUse.size();
			while(--j >= 0) {
				XSCAttributeDeclaration declterator =
					((XSCAttributeUse)attributeUse.get(j)).getAttributeDeclaration();
				if(use.equals(declterator.getName())
					&& ((name == null && name == declterator.getTargetNamespace())
						|| (name != null && name.equals(declterator.getTargetNamespace())))
				) {
					break;
				}
			}
			// The search ran past index 0 without a match, so the required attribute is missing
			// and 5946 is reported with its local name.
			if(j < 0) {
				parser.OnError((short) 5946, new String[] {use}, m_locator);
			}
		}

		// The restriction's own wildcard is set first; a wildcard from groups replaces it (with
		// its annotation cleared) when there is none, or is intersected into it.
		m_complex.setAttributeWildcard(m_wildcard);
		if(resultWildcard != null) {
			if(m_wildcard == null) {
				resultWildcard.setAnnotation(null);
				m_complex.setAttributeWildcard(resultWildcard);
			} else {
				try {
					m_complex.getAttributeWildcard().intersection(resultWildcard);
				} catch(XMLSchemaException e) {
					parser.OnError((short) 5968, m_locator);
				}
			}
		}


		XSCWildcard baseAwc = oldBase.getAttributeWildcard();
		// A base without a wildcard forbids one on the derived type, which is reported and
		// removed; otherwise the derived wildcard must pass the base's isNSSubset check.
		if(baseAwc == null) {
			if(m_complex.getAttributeWildcard() != null) {
				parser.OnError((short) 5943, m_locator);
				m_complex.setAttributeWildcard(null);
			}
		} else {
			XSCWildcard derivedAwc;

			if((derivedAwc = m_complex.getAttributeWildcard()) != null) {
				try {
					if(!baseAwc.isNSSubset(derivedAwc)) {
						parser.OnError((short) 5967, m_locator);
					}
				} catch(XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				}
			}
		}
/*
	simpleTypeの内容に関しては初めてここでチェック
*/
		int variety = restrictedBaseType.getVariety();
		// Varieties 2, 3 and 4 are sent to the atomic, list and union helpers; any other variety
		// gets no facets applied.
		if(variety == 2) {
			setAtomicFacets(restrictedBaseType, parser);
		} else if(variety == 3) {
			setListFacets(restrictedBaseType, parser);
		} else if(variety == 4) {
			setUnionFacets(restrictedBaseType, parser);
		}

		// Only after facets are applied are ids and foreign attributes copied onto the derived
		// type and its facets.
		super.replaceComplexType(baseSchema, baseType, parser);
		restrictedBaseType.setId(m_idValue);
		restrictedBaseType.setNonSchemaNsAttributes(m_nonSchemaNsAttributes);
		XSCRestrictedSimpleTypeDefinitionFactory.setAttributesForFacets(
			restrictedBaseType.getFacets()
			,m_idValues
			,m_ptrnIdValues
			,m_enumIdValues
			,m_nonSCNsAtts
			,m_ptrnNonSCNsAtts
			,m_enumNonSCNsAtts
		);
		// The parent element declaration is validated only when the simple type was referenced
		// rather than defined inline.
		XMLSchemaComponent wanter = m_complex.getParent();
		if(wanter instanceof XSCElementDeclaration
			&& m_simpleExist == true && m_unsolved == null
		) {
			super.validateElementDecl((XSCElementDeclaration)wanter, parser);
		}
		m_resolved = 2;
		return true;
	}

	/**
	 * Each facet slot that is set is passed with its fixed flag and annotation: 1 length, 2
	 * minLength, 3 maxLength, 6 whiteSpace, 7 and 8 max bounds, 9 and 10 min bounds, 11
	 * totalDigits, 12 fractionDigits. A failure is reported at that slot's locator and the next
	 * slot is still tried.
	 */
	private final void setAtomicFacets(
		XSCSimpleTypeDefinition in_derivedType
		, XMLSchemaParser parser
	) throws SAXException {
		if(m_facets[1] != null) {
			try {
				in_derivedType.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[1]);
			}
		}
		if(m_facets[2] != null) {
			try {
				in_derivedType.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[2]);
			}
		}
		if(m_facets[3] != null) {
			try {
				in_derivedType.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[3]);
			}
		}
		if(m_facets[6] != null) {
			try {
				in_derivedType.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[6]);
			}
		}
		if(m_facets[7] != null) {
			try {
				in_derivedType.setMaxInclusiveFacet(m_facets[7], m_fixed[7], m_facetAnnotation[7]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[7]);
			}
		}
		if(m_facets[8] != null) {
			try {
				in_derivedType.setMaxExclusiveFacet(m_facets[8], m_fixed[8], m_facetAnnotation[8]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[8]);
			}
		}
		if(m_facets[9] != null) {
			try {
				in_derivedType.setMinExclusiveFacet(m_facets[9], m_fixed[9], m_facetAnnotation[9]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[9]);
			}
		}
		if(m_facets[10] != null) {
			try {
				in_derivedType.setMinInclusiveFacet(m_facets[10], m_fixed[10], m_facetAnnotation[10]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[10]);
			}
		}
		if(m_facets[11] != null) {
			try {
				in_derivedType.setTotalDigitsFacet(m_facets[11], m_fixed[11], m_facetAnnotation[11]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[11]);
			}
		}
		if(m_facets[12] != null) {
			try {
				in_derivedType.setFractionDigitsFacet(m_facets[12], m_fixed[12], m_facetAnnotation[12]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[12]);
			}
		}
		// All patterns are set in one call, so one failure is reported once, at the first
		// pattern's locator.
		if(!m_patterns.isEmpty()) {
			try {
				in_derivedType.setPatternFacet(m_patterns, m_patternAnnotation);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
			}
		}
		if(!m_enums.isEmpty()) {
			if(in_derivedType.getBasePrimitiveType() != 3) {	//boolean型にはenumerationを指定できない
				try {
					in_derivedType.setEnumerationFacet(m_enums, m_enumAnnotation);
				} catch(XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			} else {
				// Enumerations are refused when the base primitive type is 3, reported at the
				// first enumeration's locator.
				parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
			}
		}
	}

	/**
	 * Applies length, whitespace, pattern and enumeration facets as the atomic helper does, while
	 * each bound or digit facet in slots 7 to 12 is not applied but reported as 6144 at its own
	 * locator.
	 */
	private final void setListFacets(
		XSCSimpleTypeDefinition in_derivedType
		, XMLSchemaParser parser
	) throws SAXException {
		if(m_facets[1] != null) {
			try {
				in_derivedType.setLengthFacet(m_facets[1], m_fixed[1], m_facetAnnotation[1]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[1]);
			}
		}
		if(m_facets[2] != null) {
			try {
				in_derivedType.setMinLengthFacet(m_facets[2], m_fixed[2], m_facetAnnotation[2]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[2]);
			}
		}
		if(m_facets[3] != null) {
			try {
				in_derivedType.setMaxLengthFacet(m_facets[3], m_fixed[3], m_facetAnnotation[3]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[3]);
			}
		}

		if(m_facets[6] != null) {
			try {
				in_derivedType.setWhiteSpaceFacet(m_facets[6], m_fixed[6], m_facetAnnotation[6]);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locates[6]);
			}
		}
		if(!m_patterns.isEmpty()) {
			try {
				in_derivedType.setPatternFacet(m_patterns, m_patternAnnotation);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
			}
		}
		if(!m_enums.isEmpty()) {
			if(in_derivedType.getBasePrimitiveType() != 3) {	//boolean型にはenumerationを指定できない
				try {
					in_derivedType.setEnumerationFacet(m_enums, m_enumAnnotation);
				} catch(XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			} else {
				parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
			}
		}
/*
	listに指定できないfacet
*/
		if(m_facets[7] != null) {
			parser.OnError((short) 6144, m_locates[7]);
		}
		if(m_facets[8] != null) {
			parser.OnError((short) 6144, m_locates[8]);
		}
		if(m_facets[9] != null) {
			parser.OnError((short) 6144, m_locates[9]);
		}
		if(m_facets[10] != null) {
			parser.OnError((short) 6144, m_locates[10]);
		}
		if(m_facets[11] != null) {
			parser.OnError((short) 6144, m_locates[11]);
		}
		if(m_facets[12] != null) {
			parser.OnError((short) 6144, m_locates[12]);
		}
	}

	/**
	 * Only pattern and enumeration facets are applied; every other set slot, 1 to 3 and 6 to 12,
	 * is reported as 6163 at its own locator.
	 */
	private final void setUnionFacets(
		XSCSimpleTypeDefinition in_derivedType
		, XMLSchemaParser parser
	) throws SAXException {
		if(!m_patterns.isEmpty()) {
			try {
				in_derivedType.setPatternFacet(m_patterns, m_patternAnnotation);
			} catch(XMLSchemaException e) {
				parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_patternLocates.elementAt(0));
			}
		}
		if(!m_enums.isEmpty()) {
			if(in_derivedType.getBasePrimitiveType() != 3) {	//boolean型にはenumerationを指定できない
				try {
					in_derivedType.setEnumerationFacet(m_enums, m_enumAnnotation);
				} catch(XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), (Locator)m_enumLocates.elementAt(0));
				}
			} else {
				parser.OnError((short) 6033, (Locator)m_enumLocates.elementAt(0));
			}
		}
/*
	unionに指定できないfacet
*/
		if(m_facets[1] != null) {
			parser.OnError((short) 6163, m_locates[1]);
		}
		if(m_facets[2] != null) {
			parser.OnError((short) 6163, m_locates[2]);
		}
		if(m_facets[3] != null) {
			parser.OnError((short) 6163, m_locates[3]);
		}
		if(m_facets[6] != null) {
			parser.OnError((short) 6163, m_locates[6]);
		}
		if(m_facets[7] != null) {
			parser.OnError((short) 6163, m_locates[7]);
		}
		if(m_facets[8] != null) {
			parser.OnError((short) 6163, m_locates[8]);
		}
		if(m_facets[9] != null) {
			parser.OnError((short) 6163, m_locates[9]);
		}
		if(m_facets[10] != null) {
			parser.OnError((short) 6163, m_locates[10]);
		}
		if(m_facets[11] != null) {
			parser.OnError((short) 6163, m_locates[11]);
		}
		if(m_facets[12] != null) {
			parser.OnError((short) 6163, m_locates[12]);
		}
	}

	/**
	 * Replaces the id values, including the pattern and enumeration id vectors; they are read only
	 * at the end of a successful resolve.
	 */
	final void setIdValues(
		String id
		, String[] idvalues
		, Vector patternIds
		, Vector enumerationIds
	) {
		m_idValue = id;
		m_idValues = idvalues;
		m_ptrnIdValues = patternIds;
		m_enumIdValues = enumerationIds;
	}

	/**
	 * Replaces the foreign-namespace attributes of the restriction and its facets, likewise read
	 * only when resolve finishes.
	 */
	final void setNonSchemaNsAttributes(
		Attributes atts
		, Attributes[] nsatts
		, Vector ptrnNsatts
		, Vector enumNsatts
	) {
		m_nonSchemaNsAttributes = atts;
		m_nonSCNsAtts = nsatts;
		m_ptrnNonSCNsAtts = ptrnNsatts;
		m_enumNonSCNsAtts = enumNsatts;
	}
}
