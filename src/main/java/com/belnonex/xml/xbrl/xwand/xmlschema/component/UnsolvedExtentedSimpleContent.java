/*
 * Completes a complex type whose simpleContent extension named a base type that could not be found
 * during parsing; resolve is called later, when the base may exist. resolve finds the base schema
 * and type, sets the base type definition and simple content model on the owning complex type, and
 * copies the base's attribute uses. It then merges attributes from the referenced attribute groups
 * and the element's own attributes, dropping duplicates, and combines the attribute wildcards. The
 * inherited m_resolved goes from 0 to 1 on entry and to 2 when done, and a false return puts it
 * back to 0 so the caller can retry after other references resolve. Most errors are reported
 * through the parser and replaced by an any-type fallback rather than thrown.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * simpleContent/extension要素内からのsimpleTypeDefinitionへの参照が解決できなかったもの
 */
public class UnsolvedExtentedSimpleContent extends UnsolvedComplexType
{
	/**
	 * Attribute uses declared directly in the extension; resolve also inserts resolved
	 * attribute-group members at its front, so this vector is changed in place.
	 */
	private Vector				attributeUses				= null;			//属性uses
	/**
	 * Each element is cast to a String array holding the namespace at index 0 and the local name
	 * at index 1.
	 */
	private Vector				attributeGroupRefs			= null;			//attributeGroup ref要素
	/**
	 * Local anyAttribute wildcard; resolve may replace it with, or intersect it with, the wildcard
	 * gathered from attribute groups.
	 */
	private XSCWildcard		attributeWildcard			= null;			//属性wildcard
	private XSCAnnotation		annotation					= null;			//annotation要素

	public UnsolvedExtentedSimpleContent(
			XSCComplexTypeDefinition complex,
			String[] qName,					//ベースの型定義
			Vector attributeUses,				//属性defs/refs
			Vector attributeGroupRefs,			//attributeGroup ref要素
			XSCWildcard attributeWildcard,		//属性wildcard
			XSCAnnotation annotation,			//annotation要素
			boolean isRedefineBase,
			boolean isRedefined,
			Locator locator)
	{
		super(complex.namespaceNameList);
		m_complex						= complex;
		// The base namespace is kept as an interned index into the shared name list and turned
		// back into a string with get in resolve.
		m_namespaceURI					= namespaceNameList.intern(qName[0]);
		m_localName						= qName[1];
		this.attributeUses				= attributeUses;
		this.attributeGroupRefs			= attributeGroupRefs;
		this.attributeWildcard			= attributeWildcard;
		this.annotation					= annotation;
		m_isRedefineBase				= isRedefineBase;
		m_isRedefined					= isRedefined;
		m_locator						= locator;

		m_isSimpleContent				= true;		//simpleType
	}

	/**
	 * 参照型解決
	 * 	参照型の解決を待つ必要がある場合はfalse
	 */
	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
		throws SAXException
	{
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		// A finished resolution is never repeated; the call just returns true.
		if(m_resolved == 2) return true;
		// Marks resolution as under way; every return below sets the state either to 2 (done) or
		// back to 0 (wait).
		m_resolved = 1;

		//ベースになっている型定義
		XSCSchema base = null;
		// Only the XML Schema namespace is looked up in m_schema; any other namespace, null
		// included, must come from a schema reached by import or include, and otherwise the type
		// is recorded as unknown simple content.
		if("http://www.w3.org/2001/XMLSchema".equals(namespace) == false)
		{
			base = super.getReferencedSchema();	//xs:schemaではなくimportまたはincludeで取り込まれたスキーマ
			if(base == null)
			{
				parser.OnError((short)6129, m_locator);
				super.setUnknownSimpleContent(null, parser);
				m_resolved = 2;
				return true;
			}
		}
		else
		{
			base = m_schema;	//xs:schemaによるスキーマ
		}

		// A type extending itself is an error unless it sits inside a redefine, where the same
		// name means the type being redefined; namespaces match when both are null or the strings
		// are equal. The type then falls back to anyType with anySimpleType content.
		if(m_complex.getName() != null &&
				m_localName.equals(m_complex.getName()) &&			//名前が同じ
				(
					(namespace == null && namespace == m_complex.getTargetNamespace())	//かつtargetNamespaceも同じ
					|| (namespace != null && namespace.equals(m_complex.getTargetNamespace()))) &&
				m_isRedefined == false)
		{
			parser.OnError((short)6127, m_locator);
			m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
			m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
			super.replaceComplexType(null, null, parser);
			m_resolved = 2;
			return true;
		}

		//ベースになっている型定義
		XSCDataTypeDefinition baseType = base.findTypeDefinition(namespace, m_localName);
		if(baseType == null)
		{
			baseType = super.getTypeDefinition(base);
		}
		if(baseType == null)
		{
			parser.OnError((short)6129, m_locator);
			super.setUnknownSimpleContent(null, parser);
			m_resolved = 2;
			return true;
		}

		XSCComplexTypeDefinition complexTypeBase = null;
		XSCSimpleTypeDefinition simpleTypeBase = null;
		//simpleType定義が取得できたかチェックする
		if(baseType.isComplexTypeDefinition())						//base=complexType/simpleContent要素
		{
			// A complex base is usable only when its content type is SIMPLETYPE; otherwise
			// anySimpleType becomes both base and content.
			if(((XSCComplexTypeDefinition)baseType).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE)
			{
				parser.OnError((short)6128, m_locator);
				AnySimpleType any = new AnySimpleType(parser.namespaceNameList);
				m_complex.setBaseTypeDefinition(any);
				m_complex.setContentModel(any);
				m_resolved = 2;
				return true;
			}

			// Inside a redefine the base's flags must equal 1; otherwise an error names the type,
			// with or without its namespace, and processing continues.
			if(m_isRedefined)
			{
				int typeCategory = ((XSCComplexTypeDefinition)baseType).getFlags();
				if(typeCategory != 1)
				{
					if(((XSCComplexTypeDefinition)baseType).getTargetNamespace() == null)
						parser.OnError((short)6095,
								new String[]{((XSCComplexTypeDefinition)baseType).getName()}, m_locator);
					else
						parser.OnError((short)6096,
								new String[]{
									((XSCComplexTypeDefinition)baseType).getTargetNamespace(),
									((XSCComplexTypeDefinition)baseType).getName()}, m_locator);
				}
			}

			XSCDataTypeDefinition baseBaseType = ((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition();
			// The base's own base is not set yet, so resolveBaseType is asked to register it; a
			// failure outside a redefine falls back to anyType, while inside a redefine the
			// exception is ignored and the recheck below decides.
			if(baseBaseType == null)
			{
				try
				{
					//baseBaseTypeを解決するためのチェックを行う　(Unsolvedの登録、循環参照チェック)
					super.resolveBaseType(((XSCComplexTypeDefinition)baseType).getTargetNamespace(), ((XSCComplexTypeDefinition)baseType).getName(), base, parser);
				}
				catch(XMLSchemaException e)
				{
					if(m_isRedefined == false)
					{
						parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
						m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
						m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
						m_resolved = 2;
						return true;
					}
				}
			}

			baseBaseType = ((XSCComplexTypeDefinition)baseType).getBaseTypeDefinition();
			// Still unresolved after that attempt, so the type gets an unknown simple type as base
			// and content and is finished with an error instead of waiting.
			if(baseBaseType == null)				//baseとするcomplexTypeが解決されていない場合
			{
				parser.OnError((short)6129, m_locator);
				//baseTypeDefはunresolvedSimpleとして登録
				UnknownSimpleTypeDefinition unresolvedSimpleType = new UnknownSimpleTypeDefinition(base, m_schema.namespaceNameList);
				m_complex.setBaseTypeDefinition(unresolvedSimpleType);
				m_complex.setContentModel(unresolvedSimpleType);
				super.replaceComplexType(null, null, parser);
				m_resolved = 2;
				return true;
			}

			// When the base derives from another complex type, its simple content comes from its
			// content model; a null model means that chain is not finished, so this entry goes
			// back to state 0 and returns false for a later retry.
			if(baseBaseType.isComplexTypeDefinition())
			{	//ベースとするタイプがcomplexTypeだったらコンテントタイプはcontentModelとする
				XSCSimpleTypeDefinition simpleBase = (XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)baseType).getContentModel();
				if(simpleBase == null)			//baseBaseTypeが解決されるまでは待つ
				{
					m_resolved = 0;
					return false;
				}
				simpleTypeBase = simpleBase;
			}
			else
			{
				simpleTypeBase = (XSCSimpleTypeDefinition)baseBaseType;
			}

			//baseType/finalのチェック
			if((((XSCComplexTypeDefinition)baseType).getFinal() & 1) == 1)
			{
				// Reported without stopping when bit 1 of the complex base's final flags is set.
				parser.OnError((short)5955, m_locator);
			}

			// checkCompleteComplex asks to wait by returning true, copyAttributeUses by returning
			// false; an XMLSchemaException is only reported, and the base is still accepted below.
			try
			{
				//拡張されているタイプに対する循環参照チェック
				if(super.checkCompleteComplex((XSCComplexTypeDefinition)baseType, parser))
				{
					m_resolved = 0;
					return false;
				}

				//属性に対する検証
				if(XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)baseType, m_complex, parser.m_context.m_root) == false)
				{
					m_resolved = 0;
					return false;
				}
			}
			catch(XMLSchemaException e)
			{
				parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
			}

			//baseTypeを確定
			m_complex.setBaseTypeDefinition(baseType);
			complexTypeBase = (XSCComplexTypeDefinition)baseType;
			//simpleTypeBaseを確定
			m_complex.setContentModel(simpleTypeBase);
		}
		else
		{
			// Same redefine rule as for complex bases, but using the simple type's derivation
			// value and its own error codes.
			if(m_isRedefined)
			{
				int typeCategory = ((XSCSimpleTypeDefinition)baseType).getDerivation();
				if(typeCategory != 1)
				{
					if(((XSCSimpleTypeDefinition)baseType).getTargetNamespace() == null)
						parser.OnError((short)6106,
								new String[]{((XSCSimpleTypeDefinition)baseType).getName()}, m_locator);
					else
						parser.OnError((short)6107,
								new String[]{
									((XSCSimpleTypeDefinition)baseType).getTargetNamespace(),
									((XSCSimpleTypeDefinition)baseType).getName()}, m_locator);
				}
			}

			//baseType/finalのチェック
			if((((XSCSimpleTypeDefinition)baseType).getFinal() & 8) == 8)
			{
				// Only bit 8 of a simple base's final flags is tested; the error does not stop
				// resolution.
				parser.OnError((short)5955, m_locator);
			}
			//baseTypeとsimpleTypeBaseを確定
			simpleTypeBase = (XSCSimpleTypeDefinition)baseType;
			if(simpleTypeBase == null)				//baseとなるtypeが解決されていない場合
			{
				parser.OnError((short)6160, m_locator);
				AnySimpleType any = new AnySimpleType(parser.namespaceNameList);
				m_complex.setBaseTypeDefinition(any);
				m_complex.setContentModel(any);
				m_resolved = 2;
				return true;
			}

			m_complex.setBaseTypeDefinition(baseType);
			m_complex.setContent(2, simpleTypeBase);
		}

		//attributeGroupRefsの未解決を解決する
		int groupsIndex = attributeGroupRefs.size();
		int usesBefore = attributeUses.size();
		XSCWildcard complexWildcard = null;
		while(--groupsIndex >= 0)
		{
			String[] grouprefQName = (String[])attributeGroupRefs.elementAt(groupsIndex);
			// A group is looked up in the schema for its own namespace, then in the superclass's
			// saved group definitions; an unknown group is reported (5925 without a namespace,
			// 5926 with one) and skipped.
			XSCSchema groupNamespace = super.getReferencedSchema(grouprefQName[0]);
			XSCAttributeGroupDefinition group = null;
			if(groupNamespace != null)			//groupの定義があるスキーマが取得できた場合
				group = groupNamespace.findAttributeGroupDefinition(grouprefQName[0], grouprefQName[1]);
			if(group == null)					//退避しているスキーマでの組み込みグループ定義を取得
				group = super.getAttributeGroupDefinition(grouprefQName[0], grouprefQName[1], groupNamespace);
			if(group == null)
			{
				if(grouprefQName[0] == null)
					parser.OnError((short)5925, new String[]{grouprefQName[1]}, m_locator);
				else
					parser.OnError((short)5926, grouprefQName, m_locator);
				continue;
			}
			//attributeUse/ref を解決
			ArrayList atts = group.getAttributeUse();
			int attsLen = atts.size();
			XSCAttributeUse[] resolvedAtts = new XSCAttributeUse[attsLen];
			if(attsLen > 0)
			{
				try
				{
					//attributeUsesを解決しておく
					if(XSCComplexTypeDefinitionFactory.copyAttributeUseList(m_complex, atts, resolvedAtts, groupNamespace) == false)
					{
						// Inserted entries sit at the front, so removing index 0 until the
						// original size is back undoes this call's insertions before waiting; e.g.
						// 2 original uses plus 3 inserted gives 5, and three removals restore 2.
						while(attributeUses.size() > usesBefore)
							attributeUses.removeElementAt(0);
						m_resolved = 0;
						return false;
					}
				}
				catch(XMLSchemaException e)
				{
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				}
			}

			for(int i=0; i<attsLen; i+=1)
			{
				String attsName = resolvedAtts[i].getAttributeDeclaration().getName();
				String attsNS = resolvedAtts[i].getAttributeDeclaration().getTargetNamespace();

				// Each group member is compared by name and namespace with the uses gathered so
				// far; a match reports a duplicate and nulls the slot so it is not inserted.
				int preSize = attributeUses.size();
				for(int j=0; j<preSize; j+=1)
				{
					XSCAttributeDeclaration prevAttDef = ((XSCAttributeUse)attributeUses.elementAt(j)).getAttributeDeclaration();
					if(prevAttDef == null) continue;
					if(attsName.equals(prevAttDef.getName()) == false) continue;
					if(
					(attsNS == null && attsNS == prevAttDef.getTargetNamespace()) || (attsNS != null && attsNS.equals(prevAttDef.getTargetNamespace()))
					)	//完全に一致した
					{
						if(attsNS == null)
							parser.OnError((short)5953, new String[]{attsName}, m_locator);
						else
							parser.OnError((short)5952, new String[]{attsNS, attsName}, m_locator);
						resolvedAtts[i] = null;
						break;
					}
				}
				if(resolvedAtts[i] != null)
				{
					attributeUses.insertElementAt(resolvedAtts[i], 0);
				}
			}
			//attributeWildcardの回収
			XSCWildcard gw = group.getAttributeWildcard();
			// The first group wildcard is copied; later ones are intersected into that copy, and a
			// failed intersection only reports 5968.
			if(gw != null)
			{
				if(complexWildcard != null)
				{	//すでにwildcardが収集されていたらanyAttributeの交差とする
					try
					{
						complexWildcard.intersectWith(gw);
					}
					catch(XMLSchemaException ee)
					{
						parser.OnError((short)5968, m_locator);
					}
				}
				else
				{
					complexWildcard = XSCWildcardFactory.copy(gw, groupNamespace);
				}
			}
		}

		//annotation設定
		m_complex.addAnnotation(annotation);

		//この要素で定義されている属性について、過去の属性のチェックを行う
		int size = attributeUses.size();
		// Gathered attributes are checked against uses already on the owner, which include any
		// copied from a complex base; walking from the end adds them in reverse vector order, and
		// duplicates are dropped after an error.
		ArrayList prevAtts = m_complex.getAttributeUse();
		while(--size >= 0)
		{
			XSCAttributeUse att = (XSCAttributeUse)attributeUses.elementAt(size);
			String attName = att.getAttributeDeclaration().getName();
			String attNS = att.getAttributeDeclaration().getTargetNamespace();

			int preSize = prevAtts.size();
			for(int i=0; i<preSize; i+=1)
			{
				XSCAttributeDeclaration pDec = ((XSCAttributeUse)prevAtts.get(i)).getAttributeDeclaration();
				if(pDec == null) continue;
				if(attName.equals(pDec.getName()) == false) continue;
				if(
				(attNS == null && attNS == pDec.getTargetNamespace()) || (attNS != null && attNS.equals(pDec.getTargetNamespace()))
				)	//完全に一致した
				{
					if(attNS == null)
						parser.OnError((short)5953, new String[]{attName}, m_locator);
					else
						parser.OnError((short)5952, new String[]{attNS, attName}, m_locator);
					att = null;		//登録しない=attributeUses内の属性を捨てる
					break;
				}
			}
			if(att != null)
				m_complex.addAttributeUse(att);
		}

		//属性ワイルドカードの解決
		if(complexWildcard != null)
		{	//ひとつ以上あれば
			// Without a local anyAttribute, the group wildcard becomes the local one with its
			// annotation cleared; with one, the two are intersected.
			if(attributeWildcard == null)
			{
				complexWildcard.setAnnotation((XSCAnnotation)null);
				attributeWildcard = complexWildcard;
			}
			else
			{	//交差を取る
				try
				{
					attributeWildcard.intersectWith(complexWildcard);
				}
				catch(XMLSchemaException ee)
				{
					parser.OnError((short)5968, m_locator);
				}
			}
		}

		//さらにbaseが単純型の場合の処理
		if(baseType.isSimpleTypeDefinition())
		{
			// A simple base has no attribute wildcard to merge, so the local result is final here.
			if(attributeWildcard != null)
			{
				m_complex.setAttributeWildcard(attributeWildcard);
			}
			super.replaceComplexType(base, baseType, parser);
			m_resolved = 2;
			return true;
		}

		//baseTypeの属性ワイルドカードと組み合わせる
		XSCWildcard baseComplexWildcard = (complexTypeBase != null)? complexTypeBase.getAttributeWildcard() : null;
		// For a complex base, its wildcard is unioned with the local one; with no local one, a
		// copy of the base wildcard is used.
		if(baseComplexWildcard == null)
		{
			if(attributeWildcard != null)
			{
				m_complex.setAttributeWildcard(attributeWildcard);
			}
		}
		else
		{
			if(attributeWildcard != null)
			{
				try
				{
					attributeWildcard.unionWith(baseComplexWildcard);
					m_complex.setAttributeWildcard(attributeWildcard);
				}
				catch(XMLSchemaException ee)
				{
					// When the union fails, the local wildcard is still set, but with its
					// namespace names set to null.
					parser.OnError((short)5969, m_locator);
					attributeWildcard.setNamespaceNames((String[])null);
					m_complex.setAttributeWildcard(attributeWildcard);
				}
			}
			else
			{
				m_complex.setAttributeWildcard(XSCWildcardFactory.copy(baseComplexWildcard, base));
			}
		}

		// Registers the finished type with its base schema and base type, then marks it done.
		super.replaceComplexType(base, baseType, parser);

		m_resolved = 2;
		return true;
	}
}
