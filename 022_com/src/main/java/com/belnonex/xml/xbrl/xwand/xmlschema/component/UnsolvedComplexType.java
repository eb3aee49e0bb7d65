/*
 * Base for pending complexType resolutions. It holds the type being built, a resolution state and
 * flags for simple content and redefinition, and subclasses supply resolve. getReferencedSchema
 * picks the current schema or an imported one by target namespace. resolveBaseType finds the
 * pending entry for a named base type, uses its state to detect a loop, and resolves it
 * recursively. checkCompleteComplex, the unknown-content fallbacks, replaceComplexType and
 * validateElementDecl are helpers for attribute group completeness, placeholder base types,
 * registration of redefined types and value constraint checks.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

public abstract class UnsolvedComplexType extends Unsolved {
	/**
	 * resolveBaseType reads 2 as resolved and 1 as resolution in progress. Any other value, such
	 * as the initial 0, makes it call that entry's resolve.
	 */
	protected   int	  				m_resolved    = 0;
	protected	XSCComplexTypeDefinition	m_complex = null;

	protected	boolean				m_isSimpleContent = false;
	/**
	 * replaceComplexType sets build position 1 after registration when m_isRedefineBase is set.
	 * When m_isRedefined is set, it sets build position 2 and replaces the definition in the
	 * schema.
	 */
	protected	boolean				m_isRedefineBase  = false;
	protected	boolean				m_isRedefined     = false;


	protected UnsolvedComplexType(NamespaceNameList list) {
		super(list);
	}

	public abstract boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException;


	public XSCSchema getReferencedSchema(String ns) {
		XSCSchema result = null;

		String parentNS = m_schema.getTargetNamespace();
		// A null namespace matches only a null target namespace. The current schema is tried first
		// and then the imports in order, with the first match winning. The result is null when
		// nothing matches, including when there are no imports.
		if ((ns == null && ns == parentNS) || ns != null && ns.equals(parentNS)) {
			result = m_schema;
		} else {
			Vector vect = m_schema.getImportedSchemas();
			int size = (vect == null) ? 0 : vect.size();

			for (int i = 0; i < size; i++) {
				XSCSchema sc = (XSCSchema) vect.elementAt(i);
				if (sc != null) {
					String schemaNS = sc.getTargetNamespace();
					if ((ns == null && ns == schemaNS) || ns != null && ns.equals(schemaNS)) {
						result = sc;
						break;
					}
				}
			}
		}

		return result;
	}


	/**
	 * BaseTypeとして参照してきたXSCComplexTypeDefinitionを検索し、これが未解決であれば、
	 * その resolve を呼び出して解決を試みる。
	 * @return 参照した型定義の検索が成功したか否か
	 */
	protected final boolean resolveBaseType(String ns, String nm, XSCSchema schema, XMLSchemaParser parser)
			throws XMLSchemaException, SAXException {
		// Only entries in the context's pending complexType list that are not this one and have a
		// name are considered, so anonymous types are never matched as base types.
		Vector cuvect = parser.m_context.m_unsolvedComplexType;
		int size = cuvect.size();

		for (int i = 0; i < size; i++) {
			Unsolved unsolve = (Unsolved) cuvect.elementAt(i);	/* 未解決Complexから名前空間の一致している項目を探す */

			if ((unsolve instanceof UnsolvedComplexType) && unsolve != this
					&& ((UnsolvedComplexType) unsolve).m_complex.getName() != null) {
				String tn = ((UnsolvedComplexType) unsolve).m_complex.getTargetNamespace();
				String name = ((UnsolvedComplexType) unsolve).m_complex.getName();

				if (
				/* 親となる型の型名が一致し */
				((nm == null && nm == name) || (nm != null && nm.equals(name))) &&
				/* 型の名前空間が一致する */
						((ns == null && ns == tn) || (ns != null && ns.equals(tn)))) {
					// Meeting an entry marked 1 means the base chain has come back to a type whose
					// resolution has not finished. An example is A deriving from B while B is
					// resolving from A. The exception code depends on whether this type has simple
					// content.
					if (((UnsolvedComplexType) unsolve).m_resolved == 2) {
						return true;	/* 探している情報は、解決済みだ */
						} else if (((UnsolvedComplexType) unsolve).m_resolved == 1) {/* 探している情報は解決中であり、参照循環を起こしている */
						if (m_isSimpleContent) {
							/* simpleTypeとして循環参照している */
							throw new XMLSchemaException((short) 6127);
							} else {/* complexTypeとして循環参照している */
							throw new XMLSchemaException((short) 5934);
						}
					}/* 探している型定義は未解決であり、解決を試みる */
					// False comes either from a failed nested resolve or, at the end, from there
					// being no pending entry with that name and namespace.
					if (((UnsolvedComplexType) unsolve).resolve(schema, parser) == false) {
						return false;	/* resolveError */
					}
					return true;	/* ResolveOK */
				}/* if (型の名前空間が一致する) */
			}
		}/* for (未解決Complex) */

		return false;
	}


	/**
	 * 指定されたcomplexTypeを対象とする未解決の属性群参照が残っているかを判定する
	 */
	protected final boolean checkCompleteComplex(XSCComplexTypeDefinition ctd, XMLSchemaParser parser) {
		// The scan runs from the end of the pending list and stops at the first attribute group
		// reference whose target equals ctd.
		for (int idx = parser.m_context.m_unsolved.size(); --idx >= 0;) {
			Unsolved unsolve = (Unsolved) parser.m_context.m_unsolved.elementAt(idx);

			if (unsolve instanceof UnsolvedComplexRefAttrGroup) {
				if (((UnsolvedComplexRefAttrGroup) unsolve).getTarget().equals(ctd)) {/* 解決中の状態であれば、Unsolveリストに残っているはずである */
					return true;
				}
			}
		}

		return false;
	}


	protected final boolean isAttrIncludeWildcard(XSCAttributeUse attrUseDef, XSCWildcard wc) {
		if (wc == null) {
			return false;
		}

		int wcType = wc.getNamespaceConstraintType();	/* 検査対象の属性WildCard */

		XSCAttributeDeclaration anyAttrDecl = attrUseDef.getAttributeDeclaration();

		// Type 1, the value setDummyParticle gives its ##any wildcard, includes every attribute,
		// and so does any value other than 1, 2 and 3. Type 2 includes an attribute only if it has
		// a non-null namespace different from the first constraint entry. For example, with
		// {"urn:a"} the namespace "urn:b" gives true, while "urn:a" or null gives false. Type 3
		// includes it only if its namespace equals a listed entry, with null matching null.
		if (wcType == 1) {
			return true;
		} else if (wcType == 2) {
			String[] wcNotNS = (String[]) wc.getNamespaceConstraint();
			String attrNS = anyAttrDecl.getTargetNamespace();

			if (attrNS != null) {
				return !(attrNS.equals(wcNotNS[0]));
			}
		} else if (wcType == 3) {
			String[] wcNotNS = (String[]) wc.getNamespaceConstraint();
			String attrNS = anyAttrDecl.getTargetNamespace();

			for (int i = 0; i < wcNotNS.length; i++) {
				if ((wcNotNS[i] == null && attrNS == null) || (wcNotNS[i] != null && wcNotNS[i].equals(attrNS))) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}


	protected final void setDummyParticle(XSCComplexTypeDefinition complex, XSCSchema schema) {
		// The structure is a 1..1 particle holding a compositor-3 model group, whose single child
		// particle (minOccurs 0, maxOccurs -1) holds a type-1 wildcard. Exceptions from the
		// occurrence setters are ignored.
		XSCParticle particle = new XSCParticle(schema, m_complex, schema.namespaceNameList);

		try {	/* anyを出現するための括弧なし */
			particle.setMaxOccurs(1);
			particle.setMinOccurs(1);
		} catch (XMLSchemaException ex) {
		}

		XSCModelGroup model = new XSCModelGroup(schema, particle, schema.namespaceNameList);
		particle.setTerm(model);
		model.setCompositor(3);

		XSCParticle child = new XSCParticle(schema, model, schema.namespaceNameList);
		model.addParticle(child);

		try {	// 0回以上繰り返すことができる
			child.setMinOccurs(0);
			child.setMaxOccurs(-1);
		} catch (XMLSchemaException ex) {
		}

		XSCWildcard any = new XSCWildcard(schema, child, schema.namespaceNameList);	/* ##any */
		any.setNamespaceConstraintType(1);
		child.setTerm(any);

		complex.setContentModel(particle);
	}


	/**
	 * base typeを未定義型とした、complexContent の contentModel の解決
	 */
	protected final void setUnknownComplexContent(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		// The placeholder base carries this reference's local name and namespace and has an
		// anyType base. The complexType gets the dummy wildcard content.
		XSCUnknownComplexTypeDefinition ucontent = new XSCUnknownComplexTypeDefinition(m_schema,
				parser.namespaceNameList);
		ucontent.setName(m_localName);
		ucontent.setTargetNamespace((String) namespaceNameList.get(m_namespaceURI));
		ucontent.setBaseTypeDefinition(new XSCAnyType(parser.namespaceNameList));
		m_complex.setBaseTypeDefinition(ucontent);

		setDummyParticle(m_complex, m_schema);

		replaceComplexType(schema, null, parser); /* unknown つまり、一部定義されていないcomplexTypeであるが、登録はする */
	}


	/**
	 * base typeを未定義型とした、simpleContent の解決
	 */
	protected final void setUnknownSimpleContent(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		XSCUnknownComplexTypeDefinition ucontent = new XSCUnknownComplexTypeDefinition(m_schema,
				parser.namespaceNameList);
		XSCUnknownSimpleTypeDefinition utype = new XSCUnknownSimpleTypeDefinition(parser.namespaceNameList);

		ucontent.setName(m_localName);
		ucontent.setTargetNamespace((String) namespaceNameList.get(m_namespaceURI));
		// Unlike the complex case, the same unknown simple type serves as the placeholder's
		// content model (type 2), its base and the complexType's content model.
		ucontent.setContentModel(2, utype);
		ucontent.setBaseTypeDefinition(utype);
		m_complex.setBaseTypeDefinition(ucontent);
		m_complex.setContentModel(utype);

		replaceComplexType(schema, null, parser);
	}


	protected final void replaceComplexType(XSCSchema schema, XSCDataTypeDefinition renameType, XMLSchemaParser parser)
			throws SAXException {
		if (m_isRedefined) {
			m_complex.setBuildPosition(2);
		}

		XMLSchemaComponent parent = m_complex.getParent();

		try {
			if (m_isRedefined && (parent instanceof XSCSchema)) {
				// With renameType, the complexType is added to its parent schema first. Then, only
				// when schema is non-null, it replaces the existing definition and renameType's
				// name is cleared.
				if (renameType != null) {	/* 名前変更後に置き換え */
					((XSCSchema) parent).addTypeDefinition(m_complex);

					if (schema != null) {
						schema.replaceTypeDefinition(m_complex);
						if (renameType instanceof XSCSimpleTypeDefinition) {
							((XSCSimpleTypeDefinition) renameType).setName(null);
						} else {
							((XSCComplexTypeDefinition) renameType).setName(null);
						}
					}
				} else if (schema != null) {
					schema.replaceTypeDefinition(m_complex);
				}
			}
		} catch (XMLSchemaException ex) {
			parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
		}

		if (m_isRedefineBase) {
			m_complex.setBuildPosition(1);
		}
	}


	protected final void validateElementDecl(XSCElementDeclaration elemDef, XMLSchemaParser parser) throws SAXException {
		String valueConstraintString = elemDef.getValueConstraintString();
		XSCSimpleTypeDefinition simpleType = null;

		// Content type 2 means the content model is a simple type, so the cast holds; the
		// simpleType set here is used again by the constraint check below.
		if (m_complex.getContentType() == 2) {
			simpleType = (XSCSimpleTypeDefinition) m_complex.getContentModel();

			if (simpleType.getBuiltInType() == 28) { /* anySimpleTypeの場合はWARNINGを出す */
				parser.OnWarning((short) 4500, m_locator);
				if (valueConstraintString != null) {
					/* anySimpleTypeなcomplexTypeにvalueConstraint宣言不可 */
					parser.OnError((short) 6009, m_locator);
				}
			}
		}

		// Content type 2 checks the constraint against the simple type, and type 4 uses the
		// context's string check. Every other content type rejects it. In each failing case the
		// constraint is reset with setValueConstraint(3, null).
		if (valueConstraintString != null) {
			if (m_complex.getContentType() == 2) {	/* complexTypeがSimpleTypeかどうかを確認。valueConstraintの確認 */
				try {
					simpleType.validateSimpleTypeXMLRepresentation(valueConstraintString,
							parser.m_context.getNamespacePrefixMap());
				} catch (XMLSchemaException ex) {
					parser.OnError(	/* {0}`'にvalueConstraint({1})を指定できません。 */
							(short) 6020, new String[] { valueConstraintString,
									elemDef.getName() }, m_locator);
					elemDef.setValueConstraint(3, null);
				}
			}/* isSimpleOK */ else if (m_complex.getContentType() == 4) {
				try {
					parser.m_context.validateStringXMLRepresentation(valueConstraintString);
				} catch (XMLSchemaException ex) {
					parser.OnError(	/* {0}`'にvalueConstraint({1})を指定できません。 */
							(short) 6020, new String[] { valueConstraintString,
									elemDef.getName() }, m_locator);
					elemDef.setValueConstraint(3, null);
				}
			} else {/* それ以外の内容型ではvalueConstraintを指定できない */
				parser.OnError((short) 6019, m_locator);
				elemDef.setValueConstraint(3, null);
			}
		}
	}
}
