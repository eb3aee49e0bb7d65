/*
 * Resolves a union simple type whose members were recorded as a Vector of already built
 * definitions, other unresolved types, or QName string pairs, and builds the result into m_simple.
 * resolve walks the members and turns each one into a simple type definition, or reports an error
 * and skips it. It flattens members that carry their own member list and drops repeated named
 * members through addDistinctMemberType. It then derives the union from the first collected
 * member, names it, attaches it to the owning component and validates that component. m_resolved
 * guards the work, so a later call returns at once.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * 未解決の簡単型（共用体）
 *
 */
public class UnsolvedUnionedSimpleType extends UnsolvedSimpleType {

    /**
     * 単一型を対象とする構成要素
     */
    private XMLSchemaComponent component = null;

    /**
     * メンバー型のリスト
     */
    private Vector memberTypes = null;

    /**
     * 導出制限
     */
    private int derivationFlags = 0;

    /**
     * アノテーション
     */
    private XSCAnnotation annotation = null;


    /**
     * コンストラクタ
     *
     * @param component     単一型を対象とする構成要素
     * @param targetQName   対象となるQName
     * @param memberTypes   メンバー型のリスト
     * @param derivationFlags   導出制限
     * @param annotation    アノテーション
     * @param locator       ロケータ
     * @param namespaceNameList 名前空間名リスト
     */
    public UnsolvedUnionedSimpleType(
        XMLSchemaComponent component,
        String[] targetQName,
        Vector memberTypes,
        int derivationFlags,
        XSCAnnotation annotation,
        Locator locator,
        NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
        this.component = component;
        this.m_targetQName = targetQName;
        // The first entry of the target QName is taken as its namespace; it is interned in the
        // shared name list, and m_namespaceURI keeps what intern returns, which resolve passes to
        // get to recover the namespace string.
        if (m_targetQName != null && m_targetQName.length > 0) m_namespaceURI = namespaceNameList.intern(m_targetQName[0]); 
        this.memberTypes = memberTypes;
        this.derivationFlags = derivationFlags;
        this.annotation = annotation;
        m_locator = locator;
    }


    /**
     * 参照の解決
     *
     * 当該構成要素に対応する構造体の解析と不正な構文の排除<br>
     *
     *
     * @param schema    スキーマオブジェクト
     * @param parser    スキーマ解析ツール
     * @return          参照の解決を行ったときは <code>true</code><br>
     *                  それ以外のときは <code>false</code>
     * @throws SAXException SAXの例外処理
     */
    public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        String namespaceURI = (String) namespaceNameList.get(m_namespaceURI);
        // Every return in this method reports true, so repeated calls do no work; only the
        // SAXException thrown while flattening leaves without returning, with m_resolved still 1.
        if (m_resolved == 2) {
            return true;
        }
        // Marked as in progress while the members are visited.
        m_resolved = 1;

        // Collects the accepted simple type definitions in member order; its size decides which of
        // the three outcomes below applies.
        Vector vector = new Vector();
        int n = memberTypes.size();
        XSCSimpleTypeDefinition sdecl;
        for (int i = 0; i < n; i++) {
            sdecl = null;
            Object member = memberTypes.elementAt(i);
            if (member instanceof XSCSimpleTypeDefinition) {
                sdecl = (XSCSimpleTypeDefinition) member;
            } else if (member instanceof UnsolvedSimpleType) {
                // An unsolved member is resolved first. If that reports false, sdecl stays null,
                // and the member is left out.
                if (((UnsolvedSimpleType) member).resolve(schema, parser)) {
                    sdecl = ((UnsolvedSimpleType) member).m_simple;
                }
                if (sdecl == null) continue;
            } else if (member instanceof String[]) {
                // A QName outside the XML Schema namespace is looked up in the schema for its own
                // namespace. The interned namespace replaces m_namespaceURI and the local schema
                // variable is replaced, so later members in this loop are searched in that schema
                // too.
                if (!XMLSchemaComponent.XMLSCHEMA_NAMESPACEURI.equals(((String[]) member)[0])) {
                    namespaceURI = ((String[]) member)[0];
                    m_namespaceURI = namespaceNameList.intern(namespaceURI);
                    schema = getReferencedSchema();
                    if (schema == null) {
                        // With no schema for the namespace, the error carries only the local name
                        // when the namespace is null and the whole pair otherwise; the member is
                        // skipped.
                        if (((String[]) member)[0] == null) {
                            parser.OnError((short) 6152, new String[]{((String[]) member)[1]}, m_locator);
                        } else {
                            parser.OnError((short) 6155, (String[]) member, m_locator);
                        }
                        continue;
                    }
                }
                XSCDataTypeDefinition tdecl = schema.findTypeDefinition(((String[]) member)[0], ((String[]) member)[0]);
                // When the direct lookup fails, resolveBaseType is tried and the lookup repeated,
                // with getTypeDefinition as the last source; an XMLSchemaException from
                // resolveBaseType is reported and the member skipped.
                if (tdecl == null) {
                    try {
                        super.resolveBaseType(((String[]) member)[0], ((String[]) member)[1], schema, parser);
                    } catch (XMLSchemaException e) {
                        parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                        continue;
                    }
                    tdecl = schema.findTypeDefinition(((String[]) member)[0], ((String[]) member)[1]);
                    if (tdecl == null) {
                        tdecl = getTypeDefinition(((String[]) member)[0], ((String[]) member)[1], schema);
                    }
                }

                if (tdecl == null) {
                    if (((String[]) member)[0] == null) {
                        parser.OnError((short) 6152, new String[]{((String[]) member)[1]}, m_locator);
                    } else {
                        parser.OnError((short) 6155, new String[]{((String[]) member)[0], ((String[]) member)[1]}, m_locator);
                    }
                    continue;
                } else {
                    // Complex type definitions cannot be members here; they are reported and
                    // skipped.
                    if (tdecl.isComplexTypeDefinition()) {
                        parser.OnError((short) 6135, m_locator);
                        continue;
                    }
                    sdecl = (XSCSimpleTypeDefinition) tdecl;
                }
            } else {
                parser.OnError((short) 5893, new String[]{""}, m_locator);
                continue;
            }

            // A member whose final flags have bit 4 set is refused and skipped.
            if ((sdecl.getFinal() & 4) == 4) {
                parser.OnError((short) 6142, m_locator);
                continue;
            }

            // A member of variety 4 is not added itself; each of its own member types is added
            // instead, so the list stays flat. Example: members A and a variety-4 type listing B
            // and C give [A, B, C].
            if (sdecl.getVariety() == 4) {
                XSCSimpleTypeDefinition[] members = null;
                try {
                    members = sdecl.getMemberTypeDefinitions();
                } catch (XMLSchemaException e) {
                    // A failure to read the member list aborts resolve as a SAXException, leaving
                    // m_resolved at 1.
                    throw new SAXException(e);
                }
                if (members != null) {
                    for (int j = 0; j < members.length; j++) {
                        addDistinctMemberType(vector, members[j], parser);
                    }
                }
            } else {
                addDistinctMemberType(vector, sdecl, parser);
            }

        }

        XSCSimpleTypeDefinition base = null;
        int memLen = vector.size();
        // With no usable member, a union over the built-in anySimpleType instance alone is built,
        // named from the target QName and given the parser context's target namespace, so the
        // component still gets a type. A derivation failure here is reported and nothing is
        // attached.
        if (memLen == 0) {
            // no usable member type was found
            try {
                XSCSimpleTypeDefinition xstd = parser.namespaceNameList.anySimpleTypeInstance;
                XSCSimpleTypeDefinition[] members = new XSCSimpleTypeDefinition[]{xstd};
                m_simple = parser.namespaceNameList.anySimpleTypeInstance.deriveByUnioning(members);
            } catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                m_resolved = 2;
                return true;
            }
            m_simple.setName(m_targetQName != null ? m_targetQName[1] : null);
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            try {
                XSCSimpleTypeDefinitionFactory.attachSimpleType(component, m_simple);
            } catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }

        // The first collected member serves as the base on which the union is derived; members
        // keeps all of them in collection order, the first included.
        base = (XSCSimpleTypeDefinition) vector.elementAt(0);
        XSCSimpleTypeDefinition[] members = new XSCSimpleTypeDefinition[memLen];
        vector.copyInto(members);
        try {
            m_simple = base.deriveByUnioning(members);
        } catch (XMLSchemaException e) {
            // The failure is reported, and the null check below handles the case in which m_simple
            // has no value.
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        if (m_simple == null) {
            String errName = null;
            errName = members[0].getName();
            // An unnamed first member, or one that is an UnknownSimpleTypeDefinition, gives an empty name
            // in the error message.
            if (errName == null || members[0] instanceof UnknownSimpleTypeDefinition) {
                errName = "";
            } else {
                // Under a Japanese default locale the name gets a leading space before it goes
                // into the message; other locales use it as is.
                if (Locale.getDefault().getLanguage().equals("ja")) {
                    errName = " " + errName;
                }
            }
            parser.OnError((short) 6167, new String[]{errName}, m_locator);
            try {
                // The fallback derives from anySimpleType with a null member array, then is named
                // and attached as in the empty case.
                m_simple = parser.namespaceNameList.anySimpleTypeInstance.deriveByUnioning(null);
            } catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                m_resolved = 2;
                return true;
            }
            m_simple.setName(m_targetQName != null ? m_targetQName[1] : null);
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            try {
                XSCSimpleTypeDefinitionFactory.attachSimpleType(component, m_simple);
            } catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }

        // A named type takes namespace and local name from the target QName; an anonymous type
        // gets no name and the parser context's target namespace.
        if (m_targetQName != null) {
            m_simple.setTargetNamespace(m_targetQName[0]);
            m_simple.setName(m_targetQName[1]);
        } else {
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            m_simple.setName(null);
        }
        m_simple.setFinal(derivationFlags);
        m_simple.setAnnotation(annotation);

        try {
            XSCSimpleTypeDefinitionFactory.attachSimpleType(component, m_simple);

            // The owning component is checked only after attaching: an element declaration by
            // validateElementDecl, and an attribute declaration through its attribute use when its
            // parent is one, otherwise by validateAttributeDecl. Any XMLSchemaException from
            // attaching or checking is reported, and resolution still counts as finished.
            if (component instanceof XSCElementDeclaration) {
                super.validateElementDecl((XSCElementDeclaration) component, parser);
            } else if (component instanceof XSCAttributeDeclaration) {
                XMLSchemaComponent parent = ((XSCAttributeDeclaration) component).getParent();
                if (parent instanceof XSCAttributeUse) {
                    super.validateAttributeUse((XSCAttributeUse) parent, parser);
                } else {
                    super.validateAttributeDecl((XSCAttributeDeclaration) component, parser);
                }
            }
        } catch (XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        m_resolved = 2;
        return true;
    }


    /**
     * 単一型の追加
     *
     */
    void addDistinctMemberType(Vector vector, XSCSimpleTypeDefinition sdecl, XMLSchemaParser parser)
        throws SAXException {
        // Appends sdecl unless a named member with the same local name and target namespace is
        // already in the vector; a duplicate is reported and not added, so the first one wins.
        String lname = sdecl.getName();
        String namespace = sdecl.getTargetNamespace();
        // Anonymous definitions are never compared and always appended.
        if (lname == null) {
            vector.addElement(sdecl);
            return;
        }
        for (int i = 0, n = vector.size(); i < n; i++) {
            XSCSimpleTypeDefinition member = (XSCSimpleTypeDefinition) vector.elementAt(i);
            String memberName = member.getName();
            // Anonymous entries already in the vector cannot match a named one.
            if (memberName == null) {
                continue;
            }
            if (lname.equals(memberName)) {
                // A null namespace matches only another null namespace; the two cases report
                // different errors, the second carrying the namespace as well. Example: two
                // members named price in one namespace leave one entry and one error.
                if ((namespace == null && namespace == member.getTargetNamespace())) {
                    parser.OnError((short) 6164, new String[]{lname}, m_locator);
                    return;
                } else if (namespace != null && namespace.equals(member.getTargetNamespace())) {
                    parser.OnError((short) 6165, new String[]{namespace, lname}, m_locator);
                    return;
                }
            }
        }
        vector.addElement(sdecl);
    }

}
