/*
 * Base class for pending simple types whose definition can only be built once the types they refer
 * to are known; subclasses implement resolve to fill m_simple. Pending entries sit in the parser
 * context's m_unsolvedSimpleType list. resolveBaseType searches that shared list by target QName,
 * so one pending type can force another to resolve first; m_resolved lets it stop at finished
 * entries and report a cycle on entries still in progress. After resolution, the validate methods
 * check the target's value constraint against m_simple and clear it when it is invalid.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

/** 未解決のsimpleType
 */
public abstract class UnsolvedSimpleType extends Unsolved {
    /**
     * Simple type built by the subclass resolve; the validate methods read it, so they must only
     * run after it has been set.
     */
    protected XSCSimpleTypeDefinition m_simple = null;
    protected int                     m_resolved = 0;
        // 0で未解決、1で処理中、2で解決済みを表す。
    protected String[]                m_targetQName = null;

    protected UnsolvedSimpleType(NamespaceNameList nnl) {super(nnl);}

    // 上位クラスに定義はあるが、ここで抽象メソッドとして定義して
    // 実装を継承クラスに強制する。
    public abstract boolean resolve(XSCSchema context, XMLSchemaParser parser)
        throws SAXException;

    // (含む、含まれる、置き換える)schemaを設定する。
    // 未解決部分をリセットする。
    public final void setSchema(XSCSchema schema) {
        // 親クラスのメソッド呼び出し
        super.setSchema(schema);
        // 未解決部分をリセットする。
        m_resolved = 0;
    }

    // UnsolvedSimpleTypeが持つターゲットの名前を取得する。
    // このメソッドはデフォルトスコープを持つ。
    final String[] getTargetQName() {return m_targetQName;}

    // 特定のターゲットの型を求める。
    // 特定のターゲットの型の解釈を全て終了しないと、clause説明文の
    // 要件を満たせないので、このメソッドを呼んで特定のターゲットの
    // 型を求めることができるようにする。
    protected final boolean resolveBaseType(
        String namespace, String name, XSCSchema schema,
        XMLSchemaParser parser)
            throws XMLSchemaException, SAXException {
        // A null name cannot match any entry, so the scan is skipped and false tells the caller
        // that nothing was resolved.
        if (name == null) return false;
        // Shared list of pending simple types in the parser context; it may contain this object
        // itself, which the loop skips.
        Vector v = parser.m_context.m_unsolvedSimpleType;
        int n = v.size();
        for (int i = 0; i < n; i++) {
            UnsolvedSimpleType usst = (UnsolvedSimpleType)v.elementAt(i);
            // 自分自身と、名前を持たない要素は対象外とする。
            if (usst == this || usst.m_targetQName == null) continue;
            if (name == null || !name.equals(usst.m_targetQName[1])) continue;
            // Null-safe namespace match: a null namespace matches only an entry whose target
            // namespace is also null, so {null, "price"} is skipped when looking for "price" in
            // "urn:a", and the reverse.
            if (namespace == null &&
                    namespace != usst.m_targetQName[0]
                || namespace != null &&
                    !namespace.equals(usst.m_targetQName[0])) {
                continue;
            }
            // Only the first entry with a matching QName decides the outcome; later entries with
            // the same QName are never examined.
            if (usst.m_resolved == 2) {
                // 解決済み
                return true;
            }
            else if (usst.m_resolved == 1) {
                // 処理中の型を再度参照しているので循環とする
                throw new XMLSchemaException((short)6137);
            }
            else {
                // Resolves the referenced type on demand and returns its result; a subclass that
                // marks itself in progress during this call makes a reference chain that leads
                // back to it land in the cycle branch above.
                if (!usst.resolve(schema, parser)) {
                    return false;
                }
                return true;
            }
        }
        // 該当するものが見つからない
        return false;
    }

    // ElementDeclarationのvalueConstraintValueの有無と型をチェックする。
    protected final void validateElementDecl(XSCElementDeclaration ed,
            XMLSchemaParser parser) throws SAXException {
        String vcValue = ed.getValueConstraintString();
        // With built-in type 28 a warning is always issued and a present value constraint adds an
        // error, yet the constraint is still validated below, unlike the attribute checks, which
        // clear it without validating.
        if (m_simple.getBuiltInType() == 28) {
            parser.OnWarning((short)4501,
                m_locator);
            if (vcValue != null)
                parser.OnError((short)6009,
                        m_locator);
        }
        if (vcValue != null) {
            try {
                // Parses the constraint string using the namespace prefix map from the parser
                // context; an XMLSchemaException means the value does not fit m_simple.
                m_simple.validateSimpleTypeXMLRepresentation(
                    vcValue, parser.m_context.getNamespacePrefixMap());
            }
            catch (XMLSchemaException e) {
                parser.OnError((short)6020,
                    new String[]{vcValue, ed.getName()}, m_locator);
                // Dropping the constraint keeps a default or fixed value that the type rejects off
                // the declaration.
                ed.setValueConstraint(3, null); // none
            }
        }
    }

    // AttributeDeclarationのvalueConstraintValueの有無と型をチェックする。
    protected final void validateAttributeDecl(XSCAttributeDeclaration ad,
            XMLSchemaParser parser) throws SAXException {
        String vcValue = ad.getValueConstraintString();
        if (vcValue != null) {
            // Here type 28 turns any value constraint into an error and clears it without trying
            // validation.
            if (m_simple.getBuiltInType() ==
                28) {
                parser.OnError((short)5902, m_locator);
                ad.setValueConstraint(3, null); // none
            }
            else {
                try {
                    m_simple.validateSimpleTypeXMLRepresentation(
                        vcValue, parser.m_context.getNamespacePrefixMap());
                }
                catch (XMLSchemaException e) {
                    // Unlike the element check, the caught exception is passed along with the
                    // error report.
                    parser.OnError((short)5916,
                        new String[]{vcValue, ad.getName()}, m_locator, e);
                    ad.setValueConstraint(3, null); // none
                }
            }
        }
    }

    // AttributeUseのvalueConstraintValueの有無と型をチェックする。
    protected final void validateAttributeUse(XSCAttributeUse au,
            XMLSchemaParser parser) throws SAXException {
        // Same checks as validateAttributeDecl, applied to the constraint held by the attribute
        // use; the union subclass picks this method when the declaration's parent is an attribute
        // use.
        String vcValue = au.getValueConstraintString();
        if (vcValue != null) {
            if (m_simple.getBuiltInType() ==
                28) {
                parser.OnError((short)5902, m_locator);
                au.setValueConstraint(3, null); // none
            }
            else {
                try {
                    m_simple.validateSimpleTypeXMLRepresentation(
                        vcValue, parser.m_context.getNamespacePrefixMap());
                }
                catch (XMLSchemaException e) {
                    parser.OnError((short)5916,
                        new String[]{vcValue, au.getName()}, m_locator, e);
                    au.setValueConstraint(3, null); // none
                }
            }
        }
    }
}
