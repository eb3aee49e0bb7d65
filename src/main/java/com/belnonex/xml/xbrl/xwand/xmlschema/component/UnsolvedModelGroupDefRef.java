/*
 * Resolves a reference to a named model group definition and installs the group as the term of the
 * parent particle. resolve finds the definition in the referenced schema and then expands it by
 * parentType. Type 1 shares the definition's model group after checking for self and circular
 * references against the pending references in the parser context. Type 2 copies the group through
 * XSCModelGroupFactory.mergeModelGroup and returns false when the merge cannot yet be done. Errors
 * are reported through OnError, and the particle then gets a wildcard group from
 * setAnyWildcardContent. resolveState is 0 before resolution, 1 while it runs and 2 when done, and
 * other references read it to detect cycles.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * 解決されていないGroup定義参照。
 *
 */
public class UnsolvedModelGroupDefRef extends Unsolved {

    /** 参照 */
    private XMLSchemaComponent referrer = null;
    /** 前方参照を保持する親パーティクル */
    private XSCParticle particle = null;
    /** 親の種類 */
    private int parentType = 0;
    /** 解決状態 */
    int resolveState = 0;
    /** 再定義フラグ */
    private boolean redefining = false;

    /**
     * コンストラクタ。
     *
     * @param referrer 参照
     * @param particle 親パーティクル
     * @param qualifiedName 解決前の名前
     * @param parentType 親の種類
     * @param redefining 再定義フラグ
     * @param locator 位置情報
     * @param namespaceNameList namespace名リスト
     */
    public UnsolvedModelGroupDefRef(XMLSchemaComponent referrer, XSCParticle particle, String[] qualifiedName, int parentType, boolean redefining, Locator locator, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
        this.referrer = referrer;
        this.particle = particle;
        // qualifiedName is indexed without a null check, so callers must pass a two-element array.
        m_namespaceURI = namespaceNameList.intern(qualifiedName[0]);
        m_localName = qualifiedName[1];
        this.parentType = parentType;
        this.redefining = redefining;
        m_locator = locator;
    }

    /**
     * 名前をもとに解決を実施する。
     * <dl>
     * <dt>モデルグループの展開ができなかったとき
     * <dd>falseを返す。
     * <dt>それ以外の場合
     * <dd>解決値またはエラー時の値をsetし、trueを返す。
     * </dl>
     *
     * @param searchSchema 解決対象のスキーマ
     * @param schemaParser パーサ
     * @return 展開できなかった場合はfalse、それ以外はtrue
     * @exception SAXException エラー通知時に発生した例外
     */
    public final boolean resolve(XSCSchema searchSchema, XMLSchemaParser schemaParser) throws SAXException {

        // 解決対象の名前
        String intNamespaceName = (String) namespaceNameList.get(m_namespaceURI);

        // この定義が既に解決されている場合は即返す。
        if (resolveState == 2) {
            return true;
        }
        // The in-progress mark lets a reference reached through the cycle scan below see this one
        // at state 1 and report a circular reference.
        resolveState = 1;

        // 対象スキーマを取得
        XSCSchema schema = null;
        if ((schema = super.getReferencedSchema()) == null) {
            // エラーでanyにする。
            if (intNamespaceName == null) {
                schemaParser.OnError((short) 6070, new String[]{super.m_localName}, m_locator);
            } else {
                schemaParser.OnError((short) 6074, new String[]{intNamespaceName, super.m_localName}, m_locator);
            }
            setAnyWildcardContent(m_schema);
            resolveState = 2;
            return true;
        }

        // 対象となる型定義
        XSCModelGroupDefinition modelGroupDef = null;
        // 再定義の場合は未解決の定義から探す
        if (false == redefining) {
            // A normal reference searches the schema's resolved definitions first and falls back
            // to getModelGroupDefinition. A redefining one uses only getModelGroupDefinition.
            modelGroupDef = schema.findModelGroupDefinition(intNamespaceName, super.m_localName);
            if (modelGroupDef == null) {
                modelGroupDef = super.getModelGroupDefinition(schema);
            }
        } else {
            modelGroupDef = super.getModelGroupDefinition(schema);
        }

        // 見つからない場合はエラーとする。
        if (modelGroupDef == null) {
            if (intNamespaceName == null) {
                schemaParser.OnError((short) 6070, new String[]{super.m_localName}, m_locator);
            } else {
                schemaParser.OnError((short) 6074, new String[]{intNamespaceName, super.m_localName}, m_locator);
            }
            setAnyWildcardContent(schema);
            resolveState = 2;
            return true;
        }

        // 親の種類に応じて展開する。
        XSCModelGroupDefinition ancestorGroupDef = null;
        if (1 == parentType) {
            ancestorGroupDef = findEnclosingGroupDefinition();
            // A reference whose name and namespace match its own enclosing group definition is a
            // self-reference. The namespace test treats two nulls as equal and otherwise uses
            // equals.
            if (m_localName != null && m_localName.equals(ancestorGroupDef.getName())) {
                if ((null ==intNamespaceName && intNamespaceName == ancestorGroupDef.getTargetNamespace()) ||
                    (null != intNamespaceName && intNamespaceName.equals(ancestorGroupDef.getTargetNamespace()))) {
                    if (!redefining) {
                        // 自己参照はエラー
                        schemaParser.OnError((short) 6068, m_locator);
                        setAnyWildcardContent(schema);
                        resolveState = 2;
                        return true;
                    }
                    else if (modelGroupDef.getKind() != 1) {
                        if (null ==intNamespaceName) {
                            schemaParser.OnError((short) 6100, new String[]{m_localName}, m_locator);
                        }
                        else {
                            schemaParser.OnError((short) 6101, new String[]{intNamespaceName, m_localName}, m_locator);
                        }
                    }
                }
            }
            // 未解決の参照を調べて循環参照を検出する。
            Vector unsolvedModelGroupList = schemaParser.m_context.m_unsolvedModelGroup;
            int nCount = unsolvedModelGroupList.size();
            // Each pending reference inside a group definition with the target's name and
            // namespace is checked. One at state 1 means a cycle. One at state 0 is resolved
            // first, recursively. For example, a ref to B inside group A scans, finds the ref to A
            // inside B at state 0 and resolves it. That one scans, finds the first ref still at
            // state 1 and reports 6068.
            for (int i=0; i<nCount; i++) {
                UnsolvedModelGroupDefRef modelRef = 
                    (UnsolvedModelGroupDefRef) unsolvedModelGroupList.elementAt(i);
                XSCModelGroupDefinition groupDef = modelRef.findEnclosingGroupDefinition();
                if (groupDef == null) {
                    // no parent
                    continue;
                }
                String name = groupDef.getName();
                String namespaceURI = groupDef.getTargetNamespace();
                if (m_localName != null && m_localName.equals(name)
                    && (((null == intNamespaceName) && (intNamespaceName == namespaceURI)) ||
                        ((null != intNamespaceName) && (intNamespaceName.equals(namespaceURI))))
                    && modelRef.resolveState != 2) {
                    if (modelRef.resolveState == 1) {
                        if (!redefining) {
                            // 解決中の定義を参照する循環参照はエラー
                            schemaParser.OnError((short) 6068, m_locator);
                            setAnyWildcardContent(schema);
                            resolveState = 2;
                            return true;
                        }
                    } else {
                        if (!modelRef.resolve(schema, schemaParser)) {
                            if (intNamespaceName == null) {
                                schemaParser.OnError((short) 6070, new String[]{super.m_localName}, m_locator);
                                this.resolveState = 2;
                            } else {
                                schemaParser.OnError((short) 6074, new String[]{intNamespaceName, super.m_localName}, m_locator);
                                this.resolveState = 2;
                            }
                            setAnyWildcardContent(schema);
                            resolveState = 2;
                            return true;
                        }
                    }
                }
            }
            // all compositorのグループがモデルグループ内にある場合はエラー
            if ((modelGroupDef.getModelGroup().getCompositor() == XSCModelGroup.ALL) &&
                (referrer instanceof XSCModelGroup)) {
                schemaParser.OnError((short) 6089, m_locator);
            } else {
                particle.setTerm(modelGroupDef.getModelGroup());
            }
            resolveState = 2;
            return true;
        } else if (2 == parentType) {
            // モデルグループを複製して展開する。
            XSCModelGroup newModelGroup = new XSCModelGroup(schemaParser.namespaceNameList);
            try {
                XSCComplexTypeDefinition contextComplexType = null;
                if (referrer instanceof XSCComplexTypeDefinition) {
                    contextComplexType = (XSCComplexTypeDefinition) referrer;
                }
                if (XSCModelGroupFactory.mergeModelGroup(modelGroupDef.getModelGroup(), newModelGroup, contextComplexType, schema) == false) {
                    // Going back to state 0 rather than 2 lets a later call retry the merge, and
                    // lets the cycle scan treat this reference as not yet started.
                    resolveState = 0;
                    return false;
                }
            } catch (XMLSchemaException xse) {
                schemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
                setAnyWildcardContent(schema);
                resolveState = 2;
                return true;
            }
            // all compositorのグループがモデルグループ内にある場合はエラー
            if ((newModelGroup.getCompositor() == XSCModelGroup.ALL) &&
                (referrer instanceof XSCModelGroup)) {
                // For a copied ALL group inside a model group, the particle keeps no new term, and
                // its occurrence range is set to 0 to 0 instead.
                schemaParser.OnError((short) 6089, m_locator);
                // minOccursとmaxOccursを0にする。
                try {
                    particle.setMinOccurs(0);
                    particle.setMaxOccurs(0);
                } catch (XMLSchemaException xse) {
                }
            } else {
                particle.setTerm(newModelGroup);
            }
            resolveState = 2;
            return true;
        } else {
            // unknown parent
            schemaParser.OnError((short) 5893, new String[]{""}, m_locator);
        }

        resolveState = 2;

        return true;
    }

    /**
     * 親の種類を返す。
     * @return 親の種類。
     */
    public final int getParentType() {
        return parentType;
    }

    /**
     * 自身を親に持つGroup定義を取得する。
     *
     * @return Group定義のオブジェクト。ない場合はnull。
     */
    private final XSCModelGroupDefinition findEnclosingGroupDefinition() {
        // 親をたどってGroup定義を探す。
        XMLSchemaComponent xsc = referrer;
        // The walk climbs from particle to owner and from model group to parent. It stops with
        // null at any other component, and returns the referrer itself when that is already a
        // group definition.
        while (!(xsc instanceof XSCModelGroupDefinition)) {
            if (xsc instanceof XSCParticle) {
                xsc = ((XSCParticle) xsc).getOwner();
            } else if (xsc instanceof XSCModelGroup) {
                xsc = ((XSCModelGroup) xsc).getParent();
            } else {
                return null;
            }
        }
        return (XSCModelGroupDefinition) xsc;
    }

    /**
     * エラーが発生した場合に作成するany要素を作成する。
     *
     * @param schema XMLスキーマ
     */
    private final void setAnyWildcardContent(XSCSchema schema) {
        // The particle's term is replaced by a new model group with compositor 3 holding one
        // particle with minOccurs 0 and maxOccurs -1. That particle's term is a wildcard whose
        // processContents is 1, so the reference still yields content.
        XSCModelGroup modelGroup = new XSCModelGroup(schema,  particle, schema.namespaceNameList);
        particle.setTerm(modelGroup);
        modelGroup.setCompositor(3);
        XSCParticle newParticle = new XSCParticle(schema, modelGroup, schema.namespaceNameList);
        modelGroup.addParticle(newParticle);
        try {
            newParticle.setMinOccurs(0);
            newParticle.setMaxOccurs(-1);
        } catch (XMLSchemaException xse) {
        }
        XSCWildcard wildcard = new XSCWildcard(schema.namespaceNameList);
        wildcard.setProcessContents(1);
        newParticle.setTerm(wildcard);
    }

}
