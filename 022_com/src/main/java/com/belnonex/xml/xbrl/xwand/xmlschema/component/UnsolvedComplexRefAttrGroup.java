/*
 * Records a complexType's reference to an attribute group and, on resolve, merges that group's
 * attribute wildcard and attribute uses into the complexType. resolve finds the referenced schema,
 * then the group by namespace and local name, and falls back to the already registered components.
 * A missing schema or group is reported, and resolve still returns true. The group's wildcard is
 * intersected with the complexType's wildcard or cloned into it. Each attribute use is copied and
 * then added unless the complexType already holds one with the same name and namespace.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * ReferencedComponentに対してComplexTypeからの参照を保持する
 *
 */
public class UnsolvedComplexRefAttrGroup extends Unsolved {
	/** 属性群を参照している ComplexType */
	private XSCComplexTypeDefinition m_complex = null;


	/**
	 * コンストラクタ
	 * @param complex 属性群を参照している ComplexType
	 * @param name 参照名を案内する文字列配列。name[0] が名前空間、name[1]がローカル名
	 * @param locator SAX Locator
	 */
	public UnsolvedComplexRefAttrGroup(XSCComplexTypeDefinition complex, String[] name, Locator locator) {
		super(complex.namespaceNameList);
		m_complex = complex;
		// The namespace is kept as an index into the shared name list, and resolve turns it back
		// into a string with namespaceNameList.get; a null result selects the unqualified error
		// code 5925 instead of 5926.
		m_namespaceURI = super.namespaceNameList.intern(name[0]);
		m_localName = name[1];
		m_locator = locator;
	}


	/**
	 * 参照を記憶している ComplexType に対して、属性群で定義された内容の積算をおこなう
	 * @param schema parserの関わるschema
	 * @param parser parser
	 * @return 処理を継続できる場合は true、属性定義のコピーに失敗した場合などは false
	 */
	final public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		String namespace = (String) namespaceNameList.get(m_namespaceURI);
		String name = m_localName;

		XSCSchema parent = super.getReferencedSchema();
		if (parent == null) {
			if (namespace == null) {
				parser.OnError((short) 5925, new String[] { name }, m_locator);
			} else {/* 参照先name の属性群はありません。：'{' + ns + '}' + n */
				parser.OnError((short) 5926, new String[] { namespace, name },
						m_locator);
			}
			// Returning true lets processing go on; the complexType simply gets none of the
			// group's attributes.
			return true;	/* 参照型情報類が不一致であることだけが現時点でわかる */
		}

		XSCAttributeGroupDefinition attrDef = parent.getAttributeGroupDefinitionVector(namespace, name);
		if (attrDef == null) {
			attrDef = super.getAttributeGroupDefinition(parent);
		}

		if (attrDef == null) {	// ERROR: [MissingRef] 参照先name の属性群はありません。
			if (namespace == null) {
				parser.OnError((short) 5925, new String[] { name }, m_locator);
			} else {/* 参照先name の属性群はありません。：'{' + ns + '}' + n */
				parser.OnError((short) 5926, new String[] { namespace, name },
						m_locator);
			}
			return true;	/* 参照型情報類が不一致であることだけが現時点でわかる */
		}

		/* attributeGroupで、anyAttribute要素として参照していた attributeWildcardの処理 */
		XSCWildcard attrWC = attrDef.getAttributeWildcard();
		if (attrWC != null) {
			if (m_complex.getAttributeWildcard() != null) {
				try {	// 参照先で定義された anyAttribute と本ComplexTypeに定義済みの anyAttribute との論理積をとる
					m_complex.getAttributeWildcard().intersection(attrWC);
				} catch (XMLSchemaException ex) {	/* 同時に使用されているattributeWildcardに論理積の値がない */
					parser.OnError((short) 5968, m_locator);
				}
			} else { /* attributeWildcardを参照して、attributeGroup の定義をコピーする */
				// The clone is built against the group's schema, so the complexType holds its own
				// wildcard object rather than the group's.
				XSCWildcard clone = XSCWildcardFactory.makeClone(attrWC, parent);
				m_complex.setAttributeWildcard(clone);
			}
		}

		/* attributeGroupで参照していた属性定義内容をコピーする */
		ArrayList attrGroups = attrDef.getAttributeUse();
		int igrps = attrGroups.size();
		// The array has one slot per attribute use in the group; copyAttributeUses fills it, and
		// the duplicate check below may set slots to null.
		XSCAttributeUse attrGroupNodeList[] = new XSCAttributeUse[igrps];

		try {	// 参照先のattributeComponentのコピーをとる
			if (!XSCComplexTypeDefinitionFactory.copyAttributeUses(m_complex, attrGroups, attrGroupNodeList,
					parent)) {
				parser.OnError((short) 5893, new String[] { "" }, m_locator);
				return false; /* 属性定義をコピーできなかった */
			}
		} catch (XMLSchemaException ex) {
			// After an exception, the code reports it and still goes on to the duplicate check
			// with whatever the array holds.
			parser.OnError(ex.getErrorCode(), ex.getMessage(), m_locator);
		}

		/* 参照先で定義されたuse=属性、属性群で重複する定義があるかどうかを確認する。 */
		for (int idx = 0; idx < attrGroupNodeList.length; idx++) {
			String qn[] = { attrGroupNodeList[idx].getAttributeDeclaration().getTargetNamespace(),
					attrGroupNodeList[idx].getAttributeDeclaration().getName() };

			// Each copy is compared with every use the complexType holds at that moment. Names
			// must be equal, and the namespaces must both be null or be equal strings.
			ArrayList list = m_complex.getAttributeUse();
			int size = list.size();
			for (int ii = 0; ii < size; ii++) {
				XSCAttributeDeclaration attrdecl = ((XSCAttributeUse) list.get(ii)).getAttributeDeclaration();
				if (attrdecl == null) {
					return false;	/* 内部不整合 */
				}

				/* 同じatributeUseが指定されているかをチェックする。 */
				if (qn[1].equals(attrdecl.getName())
						&& (((qn[0] == null) && (qn[0] == attrdecl.getTargetNamespace()))
								|| ((qn[0] != null) && qn[0].equals(attrdecl.getTargetNamespace())))) {
					if (qn[0] == null) {	/* name="{0}", use=属性がすでに存在します。*/
						parser.OnError((short) 5904, new String[] { qn[1] },
								m_locator);
						// A null slot is what keeps the copy out of the addAttributeUsePair call
						// below.
						attrGroupNodeList[idx] = null; /* 二重登録は排除 */
					} else {		/* {0}, name="{1}", use=属性がすでに存在します。*/
						parser.OnError((short) 5908, qn, m_locator);
						attrGroupNodeList[idx] = null; /* 二重登録は排除 */
					}
					// Only the first matching use is reported for each copy.
					break;
				}
			}

			if (attrGroupNodeList[idx] != null) {
				m_complex.addAttributeUsePair(attrGroupNodeList[idx]);
			}
		}

		return true;
	}

	/**
	 * checkCompleteComplex in UnsolvedComplexType compares this target with a complexType to tell
	 * whether attribute group merges for it are still pending.
	 */
	final XSCComplexTypeDefinition getTarget() {
		return m_complex;
	}
}
