/*
 * Resolves a list simple type whose item type is given by name or as a still-unresolved inline
 * type, then builds the list type and attaches it to the owning declaration. resolve looks up the
 * item type, checks that it is simple, is not itself a list and, for a union, that its members are
 * atomic. It then derives the list type, copies in the name, final flags and annotation, attaches
 * it to the owner and validates the owner. Each failure is reported through the parser's OnError,
 * a placeholder list type is attached instead, and the method still returns true. m_resolved is 1
 * while resolution runs and 2 once it is done, so repeat calls return at once.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * 解決されていないリストされたSimple型。
 *
 */
public class UnsolvedListedSimpleType extends UnsolvedSimpleType {

    /** 所有者 */
    private XMLSchemaComponent owner = null;
    /** 項目型 */
    private UnsolvedSimpleType itemType = null;
    /** 派生禁止フラグ */
    private int finalFlags = 0;
    /** 注釈 */
    private XSCAnnotation annotation = null;

    /**
     * コンストラクタ。
     *
     * @param owner 所有者
     * @param targetQName 有効な名前空間名とローカル名
     * @param qualifiedName 解決前の名前
     * @param itemType 項目型
     * @param finalFlags 派生禁止フラグ
     * @param annotation 注釈
     * @param locator 位置情報
     * @param namespaceNameList namespace名リスト
     */
    public UnsolvedListedSimpleType(XMLSchemaComponent owner, String[] targetQName, String[] qualifiedName, UnsolvedSimpleType itemType, int finalFlags, XSCAnnotation annotation, Locator locator, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
        this.owner = owner;
        this.m_targetQName = targetQName;
        if (qualifiedName != null) {
            m_namespaceURI = namespaceNameList.intern(qualifiedName[0]);
            m_localName = qualifiedName[1];
        } else if (m_targetQName != null && m_targetQName.length > 0) {
            m_namespaceURI = namespaceNameList.intern(m_targetQName[0]);
        }
        this.itemType = itemType;
        this.finalFlags = finalFlags;
        this.annotation = annotation;
        m_locator = locator;
    }

    /**
     * 名前をもとに解決を実施する。
     *
     * @param referencedSchema 解決対象のスキーマ
     * @param schemaParser パーサ
     * @return 常にtrue
     * @throws SAXException エラー通知時に発生した例外
     */
    public boolean resolve(XSCSchema referencedSchema, XMLSchemaParser schemaParser) throws SAXException {
        // Maps the interned namespace value back to its string through namespaceNameList, so the
        // null and equality checks below compare real URIs.
        String intNamespaceURI = (String) namespaceNameList.get(m_namespaceURI);

        // この型が既に解決されている場合は即返す。
        if (m_resolved == 2) {
            return true;
        }
        m_resolved = 1;

        // この型はschemaの型か？
        XSCSchema searchSchema;
        // Names in the XML Schema namespace are searched in m_schema itself. Any other namespace
        // needs a referenced schema, and when none is found the name is reported unresolvable and
        // a placeholder is built against m_schema, since searchSchema is null here.
        if (!"http://www.w3.org/2001/XMLSchema".equals(intNamespaceURI)) {
            searchSchema = super.getReferencedSchema();
            if (searchSchema == null) {
                if (intNamespaceURI == null) {
                    schemaParser.OnError((short) 6152, new String[]{super.m_localName}, m_locator);
                } else {
                    schemaParser.OnError((short) 6155, new String[]{intNamespaceURI, super.m_localName}, m_locator);
                }
                try {
                    m_simple = makeSchemaSimpleType(m_schema, schemaParser);
                } catch (XMLSchemaException xse) {
                    schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
                }
                m_resolved = 2;
                return true;
            }
        } else {
            searchSchema = m_schema;
        }
        XSCDataTypeDefinition itemSimple = null;
        // A named item type is looked up directly. An inline item type must resolve itself first,
        // and its result is then read from its m_simple; if that resolve returns false, a
        // placeholder is used.
        if (itemType == null) {
            itemSimple = searchSchema.findTypeDefinition(intNamespaceURI, super.m_localName);
        } else {
            if (!itemType.resolve(searchSchema, schemaParser)) {
                try {
                    m_simple = makeSchemaSimpleType(searchSchema, schemaParser);
                } catch (XMLSchemaException xse) {
                    schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
                }
                m_resolved = 2;
                return true;
            }
            itemSimple = itemType.m_simple;
        }
        if (itemSimple == null) {
            try {
                // A lookup miss triggers resolveBaseType and then a second lookup, falling back to
                // getTypeDefinition. If resolveBaseType throws, the error is reported and a
                // placeholder list is built.
                super.resolveBaseType(intNamespaceURI, super.m_localName, searchSchema, schemaParser);
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
                try {
                    m_simple = makeSchemaSimpleType(searchSchema, schemaParser);
                } catch (XMLSchemaException xse2) {
                    schemaParser.OnError(xse2.getErrorCode(), xse2.getMessage(), m_locator);
                }
                m_resolved = 2;
                return true;
            }
            itemSimple = searchSchema.findTypeDefinition(intNamespaceURI, super.m_localName);
            if (itemSimple == null) {
                itemSimple = super.getTypeDefinition(searchSchema);
            }
        }

        // 未解決の場合
        if (itemSimple == null) {
            // error
            if (intNamespaceURI == null) {
                schemaParser.OnError((short) 6152, new String[]{super.m_localName}, m_locator);
            } else {
                 schemaParser.OnError((short) 6155, new String[]{intNamespaceURI, super.m_localName}, m_locator);
            }
            try {
                m_simple = makeSchemaSimpleType(searchSchema, schemaParser);
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }

        // Complex型の場合、エラー。
        if (itemSimple.isComplexTypeDefinition()) {
            // A complex type cannot be a list item, so the placeholder here is a list of
            // anySimpleType rather than one built from the schema.
            schemaParser.OnError((short) 6135, m_locator);
            try {
                m_simple = makeAnySimpleType(schemaParser);
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        
        // リストの場合、エラー。
        if (((XSCSimpleTypeDefinition) itemSimple).getVariety() == 3) {
            schemaParser.OnError((short) 6150, m_locator);
            try {
                m_simple = makeAnySimpleType(schemaParser);
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        
        // Unionの場合、項目型がAtomic型であることをチェックする。
        if (((XSCSimpleTypeDefinition) itemSimple).getVariety() == 4) {
            XSCSimpleTypeDefinition[] memberList = ((XSCUnionSimpleTypeDefinition) itemSimple).getMemberTypeDefinitions();
            // The loop stops at the first non-atomic member, so at most one error is reported, and
            // resolution then continues with the union as the item type.
            for (int i=0; i<memberList.length; i++) {
                if (memberList[i].getVariety() != 2) {
                    schemaParser.OnError((short) 6151, m_locator);
                    break;
                }
            }
        }

        // リスト型を計算。
        m_simple = ((XSCSimpleTypeDefinition) itemSimple).deriveByListing();
        if(m_simple == null) {
        	String typeName = ((XSCSimpleTypeDefinition) itemSimple).getName(); 
            // The type name goes into the message only for a named item type that is not an
            // UnknownSimpleTypeDefinition; otherwise an empty string is passed. When the default
            // locale language is "ja", a leading space is added to the name.
            if (typeName != null && false == (itemSimple instanceof UnknownSimpleTypeDefinition)) {
            	if (Locale.getDefault().getLanguage().equals("ja")) {
            		typeName = " " + typeName;
            	}
                schemaParser.OnError((short) 6149, new String[] {typeName}, m_locator);
            } else {
                schemaParser.OnError((short) 6149, new String[] {""}, m_locator);
            }
            try {
            	m_simple = makeAnySimpleType (schemaParser);
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }

        // final 属性のチェック
        if ((((XSCSimpleTypeDefinition) itemSimple).getFinal() & 2) == 2) {
            schemaParser.OnError((short) 6140, m_locator);
        }

        // 計算値の設定。
        if (m_targetQName != null) {
            m_simple.setTargetNamespace(m_targetQName[0]);
            m_simple.setName(m_targetQName[1]);
        } else {
            m_simple.setTargetNamespace(schemaParser.m_context.m_targetNamespace);
            m_simple.setName(null);
        }
        // These are the list type's own final flags and annotation from the constructor, not the
        // item type's.
        m_simple.setFinal(finalFlags);
        m_simple.setAnnotation(annotation);

        // 所有者への設定とvalidate
        try {
            // After attaching, the owner is validated by its kind. An attribute declaration whose
            // parent is an XSCAttributeUse is validated as that use, and other owner kinds are
            // attached without validation.
            XSCSimpleTypeDefinitionFactory.attachSimpleType(owner, m_simple);
            if (owner instanceof XSCElementDeclaration) {
                super.validateElementDecl((XSCElementDeclaration) owner, schemaParser);
            } else if (owner instanceof XSCAttributeDeclaration) {
                XMLSchemaComponent scope = ((XSCAttributeDeclaration) owner).getParent();
                if (scope instanceof XSCAttributeUse) {
                    super.validateAttributeUse((XSCAttributeUse) scope, schemaParser);
                } else {
                    super.validateAttributeDecl((XSCAttributeDeclaration) owner, schemaParser);
                }
            }
        } catch (XMLSchemaException xse) {
            schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
        }

        m_resolved = 2;

        return true;
    }

    /**
     * 「任意」SimpleType定義の無名のsimpleTypeを作成する。
     *
     * @param schemaParser XMLSchemaのパーサ
     * @return 作成した定義
     * @exception XMLSchemaException 作成に失敗した場合
     */
    private XSCSimpleTypeDefinition makeAnySimpleType(XMLSchemaParser schemaParser) throws XMLSchemaException {
        // 無名のanySimpleTypeを作成。
        XSCSimpleTypeDefinition simpleType =
        schemaParser.namespaceNameList.anySimpleTypeInstance.deriveByListing();
        // Reported to callers as error 5893 with an empty argument. The result already carries a
        // name, a namespace and an owner attachment, so callers only store it.
        if (simpleType == null) {
            throw new XMLSchemaException((short) 5893, new String[] {""});
        }
        // The target namespace always comes from the parser context, even when targetQName is set.
        simpleType.setName(m_targetQName != null ? m_targetQName[1] : null);
        simpleType.setTargetNamespace(schemaParser.m_context.m_targetNamespace);
        XSCSimpleTypeDefinitionFactory.attachSimpleType(owner, simpleType);
        return simpleType;
    }

    /**
     * 指定したXMLSchemaのsimpleTypeを作成する。
     *
     * @param searchSchema XMLSchema
     * @param schemaParser XMLSchemaのパーサ
     * @return 作成した定義
     * @exception XMLSchemaException 作成に失敗した場合
     */
    private XSCSimpleTypeDefinition makeSchemaSimpleType(XSCSchema searchSchema, XMLSchemaParser schemaParser) throws XMLSchemaException {
        // Schemaの無名のsimpleTypeを作成。
        XSCSimpleTypeDefinition simpleType =
        new UnknownSimpleTypeDefinition(searchSchema, m_schema.namespaceNameList).deriveByListing();
        // The list is derived from a new UnknownSimpleTypeDefinition bound to searchSchema, while
        // the namespace list always comes from m_schema. Failure to derive it throws error 5893.
        if (simpleType == null) {
            throw new XMLSchemaException((short) 5893, new String[] {""});
        }
        simpleType.setName(m_targetQName != null ? m_targetQName[1] : null);
        simpleType.setTargetNamespace(schemaParser.m_context.m_targetNamespace);
        // Attaching here means each error path in resolve has already placed its placeholder on
        // the owner.
        XSCSimpleTypeDefinitionFactory.attachSimpleType(owner, simpleType);
        return simpleType;
    }

}
