/*
 * Builds a union simple type from a mixed list of members and attaches it to a target schema
 * component. A member may be a built definition, another pending type, or a {namespace, localName}
 * pair. resolve turns each member into a definition and skips members that cannot be found, are
 * complex, or are blocked by final. Members that are unions themselves are flattened into their
 * member types, and named duplicates are dropped through addMemberTypes. A union is then derived
 * from the survivors, falling back to a union of anySimpleType when none survive or derivation
 * yields nothing. The result is set on the target, whose value constraint is checked. m_resolved
 * makes repeated calls return at once.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/** UnionedされるSimpleTypeの未解決なもの */
public class UnsolvedUnionedSimpleType extends UnsolvedSimpleType {
    /**
     * Component that receives the derived type; value constraints are only checked when it is an
     * element or attribute declaration.
     */
    private XMLSchemaComponent  m_target       = null;
    /**
     * Members as given: XSCSimpleTypeDefinition, UnsolvedSimpleType or String[] {namespace,
     * localName}; anything else is reported as error 5893 and skipped.
     */
    private Vector              m_simpleTypeVec = null;
    /**
     * Final bits copied onto the derived type on the normal path only; the anySimpleType fallbacks
     * do not set them.
     */
    private int                 m_final         = 0;

    private XSCAnnotation       m_annotation = null;

    public UnsolvedUnionedSimpleType(
        XMLSchemaComponent target, String[] targetQName,
        Vector simpleTypeVec, int fin, XSCAnnotation annotation,
        Locator locator, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
        m_target = target;
        m_targetQName = targetQName;
        // Anonymous types (null or empty QName) keep the inherited namespace handle; named ones
        // intern their namespace, which resolve turns back into a string.
        if (m_targetQName != null && m_targetQName.length > 0)
            m_namespaceURI =
                namespaceNameList.intern(m_targetQName[0]);
        m_simpleTypeVec = simpleTypeVec;
        m_final = fin;
        m_annotation = annotation;
        m_locator = locator;
    }

    // Union先のSimpleTypeを解決し、Unionで導出したSimpleTypeを
    // ターゲットに設定する。
    // 処理中はm_resolvedを1にして、循環参照を検出できるようにする。
    public boolean resolve(XSCSchema schema, XMLSchemaParser parser)
            throws SAXException {
        String ns = (String)namespaceNameList.get(
                m_namespaceURI);
        if (m_resolved == 2) {
            // 解決済み
            return true;
        }
        // Marked in progress before members are looked at, so resolveBaseType in the base class
        // reports a cycle instead of recursing when a member reference leads back here.
        m_resolved = 1;

        // Union先のSimpleTypeの名前を確認しながら、重複処理の実施
        // 重複を除いたメンバー型を保持する。
        Vector memberTypes = new Vector();

        int size = m_simpleTypeVec.size();
        for (int i = 0; i < size; i++) {
            Object o = m_simpleTypeVec.elementAt(i);
            XSCSimpleTypeDefinition ext = null;
            if (o instanceof XSCSimpleTypeDefinition) {
                ext = (XSCSimpleTypeDefinition)o;
            }
            else if (o instanceof UnsolvedSimpleType) {
                UnsolvedSimpleType ust = (UnsolvedSimpleType)o;
                // A pending member that fails to resolve, or resolves without producing a type, is
                // skipped silently.
                if (ust.resolve(
                        schema, parser)) {
                    ext = ((UnsolvedSimpleType)o).m_simple;
                }
                if (ext == null) continue;
            }
            else if (o instanceof String[]) {
                // XML Schema namespace内の型であればそれもかまわない
                if (!"http://www.w3.org/2001/XMLSchema".equals(((String[])o)[0])) {
                    ns = ((String[])o)[0];
                    m_namespaceURI = namespaceNameList.intern(ns);
                    schema = super.getReferencedSchema();
                    if (schema == null) {
                        // A missing referenced schema gives error 6152 for a member without a
                        // namespace and 6155 otherwise.
                        if (((String[])o)[0] == null) {
                            parser.OnError(
                                (short)6152,
                                new String[]{((String[])o)[1]}, m_locator);
                        }
                        else {
                            parser.OnError(
                                (short)6155,
                                (String[])o, m_locator);
                        }
                        continue;
                    }
                }
                XSCDataTypeDefinition dataType =
                    schema.getTypeDefinitionVector(
                        ((String[])o)[0], ((String[])o)[0]);
                if (dataType == null) {
                    // When the name is not yet defined, a pending type with this QName is resolved
                    // first and the lookup is retried, then getTypeDefinition is tried; a cycle
                    // error is reported and the member skipped.
                    try {
                        super.resolveBaseType(
                            ((String[])o)[0], ((String[])o)[1],
                            schema, parser);
                    }
                    catch (XMLSchemaException e) {
                        parser.OnError(e.getErrorCode(), e.getMessage(),
                            m_locator);
                        continue;
                    }
                    dataType = schema.getTypeDefinitionVector(
                            ((String[])o)[0], ((String[])o)[1]);
                    if (dataType == null) {
                        dataType = super.getTypeDefinition(
                            ((String[])o)[0], ((String[])o)[1], schema);
                    }
                }
                if (dataType == null) {
                    if (((String[])o)[0] == null) {
                        parser.OnError(
                            (short)6152,
                            new String[]{((String[])o)[1]}, m_locator);
                    }
                    else {
                        parser.OnError(
                            (short)6155,
                            new String[]{
                                ((String[])o)[0], ((String[])o)[1]}, m_locator);
                    }
                    continue;
                }
                // Complex types cannot be union members.
                if (dataType.isComplexTypeDefinition()) {
                    parser.OnError((short)6135,
                        m_locator);
                    continue;
                }
                ext = (XSCSimpleTypeDefinition)dataType;
            }
            else {
                parser.OnError((short)5893,
                    new String[]{""}, m_locator);
                continue;
            }
            // A member whose final value has bit 4 set is rejected with error 6142.
            if ((ext.getFinal() &
                    4) ==
                        4) {
                parser.OnError((short)6142, m_locator);
                continue;
            }

            // Flattens one level: a member union(int, string) contributes int and string
            // separately, so a later plain string member is caught as a duplicate.
            if (ext.getVariety() == 4) {
                // このSimpleTypeがUnionを用いて導出されたものの場合
                XSCSimpleTypeDefinition[] dataTypes = null;
                try {
                    dataTypes = ext.getMemberTypeDefinitions();
                }
                catch (XMLSchemaException e) {
                    // Wrapping and rethrowing leaves m_resolved at 1.
                    throw new SAXException(e);
                }
                if (dataTypes == null) continue;
                for (int j = 0; j < dataTypes.length; j++) {
                    addMemberTypes(memberTypes, dataTypes[j], parser);
                }
            }
            else {
                // このSimpleTypeがUnionを用いて導出されたものではない場合
                addMemberTypes(memberTypes, ext, parser);
            }
        }

        XSCSimpleTypeDefinition st = null;
        List memberTypes2 = null;
        int memberTypesSize = memberTypes.size();
        // No member survived: name comes from the QName, but the namespace comes from the parser
        // context, and no final or annotation is set.
        if (memberTypesSize == 0) {
            // anySimpleType扱いにする。
            try {
                XSCSimpleTypeDefinition[] simples =
                    new XSCSimpleTypeDefinition[]
                        {parser.namespaceNameList.anySimpleTypeInstance};
                m_simple = parser.namespaceNameList.anySimpleTypeInstance.
                    deriveByUnioning(simples);
            }
            catch (XMLSchemaException e) {
                // Derivation failure is reported and the type is marked resolved without anything
                // being attached to the target.
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                m_resolved = 2;
                return true;
            }
            m_simple.setName((m_targetQName != null) ? m_targetQName[1] : null);
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            try {
                XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        // The first surviving member is the receiver of deriveByUnioning and gets the whole member
        // array.
        st = (XSCSimpleTypeDefinition)memberTypes.elementAt(0);
        XSCSimpleTypeDefinition[] memberTypes3 =
            new XSCSimpleTypeDefinition[memberTypesSize];
        memberTypes.copyInto(memberTypes3);

        try {
            m_simple =
                st.deriveByUnioning(memberTypes3);
        }
        catch (XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        // Derivation gave no type: error 6167 names the first member when it is named and not an
        // XSCUnknownSimpleTypeDefinition, then the same anySimpleType fallback as above runs, this
        // time with a null member array.
        if (m_simple == null) {
            String name = memberTypes3[0].getName();
            if (name != null &&
                    !(memberTypes3[0] instanceof
                            XSCUnknownSimpleTypeDefinition)) {
                // A leading space is added to the name only when the default locale language is
                // Japanese.
                if (Locale.getDefault().getLanguage().equals("ja"))
                    name = " " + name;
                parser.OnError((short)6167, new String[]{name},
                        m_locator);
            }
            else {
                parser.OnError((short)6167, new String[]{""}, m_locator);
            }
            try {
                m_simple =
                    parser.namespaceNameList.anySimpleTypeInstance.deriveByUnioning(
                        (XSCSimpleTypeDefinition[])null);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                m_resolved = 2;
                return true;
            }
            m_simple.setName((m_targetQName != null) ? m_targetQName[1] : null);
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            try {
                XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }

        // 名前空間名、名前、finalの設定
        if (m_targetQName != null) {
            m_simple.setTargetNamespace(m_targetQName[0]);
            m_simple.setName(m_targetQName[1]);
        }
        else {
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            m_simple.setName(null);
        }
        m_simple.setFinal(m_final);

        m_simple.setAnnotation(m_annotation);

        // If setSimpleType throws, the value-constraint checks below are skipped for this type and
        // only the error is reported.
        try {
            XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
            // ターゲットのvalueConstraintの値を検証する
            if (m_target instanceof XSCElementDeclaration)
                super.validateElementDecl((XSCElementDeclaration)m_target, parser);
            else if (m_target instanceof XSCAttributeDeclaration) {
                XMLSchemaComponent parent =
                    ((XSCAttributeDeclaration)m_target).getParent();
                // When the declaration sits inside an attribute use, the use's constraint is
                // checked instead of the declaration's.
                if (parent instanceof XSCAttributeUse)
                    super.validateAttributeUse((XSCAttributeUse)parent, parser);
                else
                    super.validateAttributeDecl(
                        (XSCAttributeDeclaration)m_target, parser);
            }
        }
        catch (XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        // Every normal exit marks the type resolved and returns true, so false never comes from
        // this subclass.
        m_resolved = 2;
        return true;
    }

    /**
     * Appends st unless a named entry with the same name and the same namespace (null matching
     * only null) is already present; then it reports 6164 without a namespace or 6165 with one.
     * Unnamed types are always appended. With {null, "code"} present, adding {"urn:a", "code"}
     * succeeds, while another {null, "code"} gives 6164.
     */
    void addMemberTypes(Vector memberTypes,
            XSCSimpleTypeDefinition st, XMLSchemaParser parser)
            throws SAXException {
        String name = st.getName();
        String namespace = st.getTargetNamespace();
        if (name == null) {
            // 名前が無い場合は重複確認をせずに追加する
            memberTypes.addElement(st);
            return;
        }
        int msize = memberTypes.size();
        for (int j = 0; j < msize; j++) {
            XSCSimpleTypeDefinition mst =
                (XSCSimpleTypeDefinition)memberTypes.elementAt(j);
            String mname = mst.getName();
            // Unnamed entries already in the list never count as duplicates.
            if (mname == null) continue;
            if (name.equals(mname)) {
                if (namespace == null &&
                        namespace == mst.getTargetNamespace()) {
                    parser.OnError((short)6164, new String[]{name},
                            m_locator);
                    return;
                }
                else if (namespace != null &&
                        namespace.equals(mst.getTargetNamespace())) {
                    parser.OnError((short)6165, new String[]{
                            namespace, name}, m_locator);
                    return;
                }
            }
        }
        // 重複していないようなのでmemberTypesにSimpleTypeを追加する
        memberTypes.addElement(st);
    }
}
