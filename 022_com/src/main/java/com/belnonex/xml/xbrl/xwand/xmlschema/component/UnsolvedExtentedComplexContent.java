/*
 * Resolves a complex type that extends a base type named by a namespace and a local name, and
 * builds the derived type's content model, attribute uses and attribute wildcard. The constructor
 * stores the unresolved parts. resolve() then looks up the base, reports schema errors, and either
 * finishes the type or defers it. m_resolved tracks progress: 2 means finished, 1 means the call
 * is running, and 0 means the base was not ready and resolve() must be called again later. Most
 * error paths still finish the type by giving it an anyType or unknown base with a dummy particle,
 * so later checks do not run on a broken base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds the parts of an extension-derived complexType declaration until the base type it names can
 * be looked up and merged in.
 */
public class UnsolvedExtentedComplexContent extends UnsolvedComplexType {
    /**
     * The extension's own particle. resolve() may set it to null when the group is empty, or
     * replace it with a sequence that wraps the base content and the extension.
     */
    private XSCParticle m_particle = null;
    /**
     * Attribute uses declared directly on the extension. resolve() inserts the uses taken from
     * referenced attribute groups at the front of this Vector.
     */
    private Vector m_attrUseVec = null;
    /**
     * QNameChameleon references to attribute groups. Their uses and wildcards are merged into the
     * type in resolve().
     */
    private Vector m_attrGroupVec = null;
    /**
     * The extension's own attribute wildcard. It may be intersected with the groups' wildcard and
     * unioned with the base's wildcard.
     */
    private XSCWildcard m_wildcard = null;
    private XSCAnnotation m_annotation = null;

    /**
     * base[0] is the base namespace URI and base[1] is its local name. The namespace is stored as
     * an index from namespaceNameList.intern, not as a string.
     */
    public UnsolvedExtentedComplexContent(
            XSCComplexTypeDefinition complex, String[] base,
            XSCParticle particle, Vector attrUseVec, Vector attrGroupVec,
            XSCWildcard wildcard, XSCAnnotation annotation,
            boolean isRedefineBase, boolean isRedefined, Locator locator) {
        super(complex.namespaceNameList);
        m_complex = complex;
        // resolve() turns this interned index back into the URI string with namespaceNameList.get.
        m_namespaceURI = namespaceNameList.intern(base[0]);
        m_localName = base[1];
        m_particle = particle;
        m_attrUseVec = attrUseVec;
        m_attrGroupVec = attrGroupVec;
        m_wildcard = wildcard;
        m_annotation = annotation;

        m_isRedefineBase = isRedefineBase;
        m_isRedefined = isRedefined;
        m_locator = locator;
    }

    /**
     * 型名が未解決のコンテント定義をパースする。
     *
     * @param schema
     *            スキーマ文書を表すﾉｰﾄﾞ
     * @param parser
     *            xml schema用のﾊﾟｰｻ
     * @return true=解決出来た false=解決出来なかった
     */
    public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
           throws SAXException {
        // The namespace is read before the state check, so it is available on every path below.
        String baseNamespaceURI = (String) namespaceNameList.get(m_namespaceURI);

        // Once the type has been finished, a repeated call returns success without redoing any
        // work.
        if (m_resolved == 2) {
            return true;
        }

        // Marks the type as being resolved. Every return below resets this to 0 (deferred) or 2
        // (finished).
        m_resolved = 1;

        XSCSchema baseSchema = null;

        // A base from the XML Schema namespace is looked up in this type's own schema. Any other
        // namespace must come from a referenced schema.
        if (!"http://www.w3.org/2001/XMLSchema".equals(baseNamespaceURI)) {
            baseSchema = super.getReferencedSchema();

            // No schema is referenced for the base namespace. The code reports error 5937, marks
            // the content as unknown and finishes, so no retry happens.
            if (baseSchema == null) {
                // Error
                parser.OnError((short) 5937, m_locator);
                super.setUnknownComplexContent(null, parser);
                m_resolved = 2;

                return true;
            }
        } else {
            baseSchema = m_schema;
        }

        // Detects a type that extends itself: it is named, the names match, and both target
        // namespaces are null or equal. For example, type A in namespace N extending N:A. This is
        // allowed only under redefine, because there the base is the earlier definition.
        if ((m_complex.getName() != null) &&
                m_localName.equals(m_complex.getName()) &&
                (((baseNamespaceURI == null) &&
                (baseNamespaceURI == m_complex.getTargetNamespace())) ||
                ((baseNamespaceURI != null) &&
                baseNamespaceURI.equals(m_complex.getTargetNamespace()))) &&
                !m_isRedefined) {
            // 循環参照だけどredefineならOK
            // Error
            parser.OnError((short) 5934, m_locator);
            // The self-reference is replaced by an anyType base and a dummy particle. This lets
            // the type finish without looping.
            m_complex.setBaseTypeDefinition(new XSCAnyType(
                    parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;

            return true;
        }

        XSCDataTypeDefinition base = null;

        // check in base schema
        base = baseSchema.getTypeDefinitionVector(baseNamespaceURI,
                m_localName);

        if (base == null) {
            base = super.getTypeDefinition(baseSchema);
        }

        // xs:anyType always gets a fresh XSCAnyType, whatever the lookups returned.
        if ("http://www.w3.org/2001/XMLSchema".equals(baseNamespaceURI) &&
                "anyType".equals(m_localName)) {
            base = new XSCAnyType(
                    parser.namespaceNameList);
        }

        // Neither lookup found the base. The code reports error 5937 and finishes with unknown
        // content.
        if (base == null) {
            // complexTypeとしても、simpleTypeとしても出来なかった
            parser.OnError((short) 5937, m_locator);
            super.setUnknownComplexContent(null, parser);
            m_resolved = 2;

            return true;
        }

        // baseがsimpleこの時点でこれはありえないのでエラーの対応
        if (base.isSimpleTypeDefinition()) {
            // 3.14.6 Complex Type Definition Properties Correct
            // 1 The 쒑:content type・of 쒑:base type definition・must be
            // related・to the
            // ・쒑:derivation method・
            // as follows:
            // ・1.1 If the ・쒑:derivation method・is extension then
            // ・・・1.1.1 ・One・of the following・must・be true:
            // ・・・・・・
            // 1 +
            // ・the ・쒑:content type・of the ・쒑:base type definition・must be
            // a simple type definition;
            // ・・・・・・
            // 2 +
            // ・the ・쒑:content type・of the ・쒑:base type definition・must be
            // mixed
            // and the ・the 쒑:partiocle・of the ・content type・must be
            // emptiable.
            // Error
            parser.OnError((short) 5935, m_locator);
            m_complex.setBaseTypeDefinition(new XSCAnyType(
                    parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;

            return true;
        }

        // Under redefine, error 6095 (no namespace) or 6096 (with namespace) is reported when the
        // base's build position is not 1. Resolution continues afterwards.
        if (m_isRedefined) {
            // redefineは一度のみサポートする
            if (((XSCComplexTypeDefinition) base).getBuildPosition() != 1) {
                if (((XSCComplexTypeDefinition) base).getTargetNamespace() == null) {
                    parser.OnError((short) 6095,
                            new String[] {
                                ((XSCComplexTypeDefinition) base).getName()
                    }, m_locator);
                } else {
                    parser.OnError((short) 6096,
                            new String[] {
                                ((XSCComplexTypeDefinition) base).getTargetNamespace(),
                                ((XSCComplexTypeDefinition) base).getName()
                    }, m_locator);
                }
            }
        }

        // The base's own base is still unset, so the code tries to resolve that chain first. If it
        // fails outside redefine, the error is reported and the type finishes with an anyType
        // base. Under redefine the exception is ignored, and the check below handles the case.
        if (((XSCComplexTypeDefinition) base).getBaseTypeDefinition() == null) {
            try {
                super.resolveBaseType(((XSCComplexTypeDefinition) base).getTargetNamespace(),
                        ((XSCComplexTypeDefinition) base).getName(),
                        baseSchema, parser);
            } catch (XMLSchemaException e) {
                if (!m_isRedefined) {
                    // 基底はanyTypeにしておく
                    parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    m_complex.setBaseTypeDefinition(new XSCAnyType(
                            parser.namespaceNameList));
                    super.setDummyParticle(m_complex, baseSchema);

                    m_resolved = 2;

                    return true;
                }
            }
        }

        // 基底型の基底が解決できなかった場合
        if (((XSCComplexTypeDefinition) base).getBaseTypeDefinition() == null) {
            parser.OnError((short) 5937, m_locator);

            XSCUnknownComplexTypeDefinition comp = new XSCUnknownComplexTypeDefinition(baseSchema,
                    parser.namespaceNameList);
            m_complex.setBaseTypeDefinition(comp);
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;

            return true;
        }

        // 基底の内容型と内容モデルが両立しないときはエラー
        if ((((XSCComplexTypeDefinition) base).getContentType() == 2) &&
                (m_complex.getContentModel() != null)) {
            // Error
            parser.OnError((short) 5936, m_locator);
            m_complex.setBaseTypeDefinition(new XSCAnyType(
                    parser.namespaceNameList));
            super.setDummyParticle(m_complex, baseSchema);
            super.replaceComplexType(null, null, parser);
            m_resolved = 2;

            return true;
        }

        // baseがfinal抑止があるケースをチェック
        if (((((XSCComplexTypeDefinition) base).getFinal()) & 0x1) == 1) {
            // Error
            parser.OnError((short) 5955, m_locator);
        }

        // 継承解決のために必要なものがそろってなければ次回に回す
        try {
            // Either factory check returning false means the base is not ready yet. m_resolved
            // goes back to 0 and false is returned, so the caller must retry. An exception is only
            // reported, and resolution goes on.
            if (super.checkCompleteComplex((XSCComplexTypeDefinition) base,
                    parser)) {
                m_resolved = 0;

                return false;
            }

            if (!XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition) base,
                        m_complex, parser.m_context.m_root)) {
                    m_resolved = 0;

                    return false;
                }
        } catch (XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }

        // 基底型を設定する
        m_complex.setBaseTypeDefinition(base);

        XSCComplexTypeDefinition bComplex = ((XSCComplexTypeDefinition) base);

        // パーティクルがModelGroupの場合
        if ((m_particle != null)
                && (m_particle.getTerm() instanceof XSCModelGroup)) {
            XSCModelGroup mGroup = ((XSCModelGroup) m_particle.getTerm());
            int compositor = mGroup.getCompositor();

            // all,sequenceが空なら無視する
            if (((compositor == 1) || (compositor == 3)) &&
                    mGroup.getParticlesVector().isEmpty()) {
                m_particle = null;
            } else if ((compositor == 2) &&
                    (m_particle.getMinOccurs() == 0) &&
                    mGroup.getParticlesVector().isEmpty()) {
                // (minOccure = 0)choice かつ ﾊﾟｰﾃｨｸﾙ無しも始めから無視する。
                m_particle = null;
            }
        }

        // particle がNullになった(取り除かれた)とき
        int contentType = m_complex.m_ContentType;

        // Without a particle, content type 4 still needs a model, so an empty sequence (compositor
        // 3) occurring exactly once is built. Any other content type is treated as 1.
        if (m_particle == null) {
            if (contentType == 4) {
                // Particleを組み立てる
                m_particle = new XSCParticle(baseSchema, m_complex,
                        parser.namespaceNameList);

                try {
                    m_particle.setMinOccurs(1);
                    m_particle.setMaxOccurs(1);
                } catch (XMLSchemaException xex) {
                    // ここにはこないけどさ・・
                }

                // ModelGroupを作る
                XSCModelGroup modelGroup = new XSCModelGroup(baseSchema,
                        m_complex, parser.namespaceNameList);
                modelGroup.setCompositor(3);
                m_particle.setTerm(modelGroup);
            } else {
                // Emptyとみなすようにする.
                contentType = 1;
            }
        }

        // Content type 1 adds nothing of its own, so the derived type just takes a copy of the
        // base's particles. A false return defers the resolution.
        if (contentType == 1) {
            try {
                if (!XSCComplexTypeDefinitionFactory.copyParticles(bComplex, m_complex,
                        baseSchema)) {
                    m_resolved = 0;
                    return false;
                }
            } catch (XMLSchemaException xex) {
                parser.OnError(xex.getErrorCode(), xex.getMessage(), m_locator);
                super.setDummyParticle(m_complex, baseSchema);
            }
        } else {
            // When the base's content type is 1, there is nothing to prepend, and the extension
            // particle becomes the whole content model.
            if (bComplex.getContentType() == 1) {
                m_complex.setContentModel(contentType, m_particle);
            } else {
                try {
                    if (!XSCComplexTypeDefinitionFactory.copyParticles(bComplex,
                            m_complex, baseSchema)) {
                        m_resolved = 0;

                        return false;
                    }
                } catch (XMLSchemaException xex) {
                    parser.OnError(xex.getErrorCode(), xex.getMessage(),
                        m_locator);
                    // エラーになったので、継承チェックをさせないようにDummyを設定
                    super.setDummyParticle(m_complex, baseSchema);
                }

                // 基底か拡張のどちらかがallならエラー
                XMLSchemaComponent bterm = ((XSCParticle) bComplex.getContentModel())
                                                   .getTerm();
                XMLSchemaComponent mterm = m_particle.getTerm();

                // Compositor 1 on either side cannot be joined into a sequence, so error 6089 is
                // reported. The sequence is still built.
                if (((bterm instanceof XSCModelGroup) &&
                        (((XSCModelGroup) bterm).getCompositor() == 1)) ||
                        ((mterm instanceof XSCModelGroup) &&
                        (((XSCModelGroup) mterm).getCompositor() == 1))) {
                    parser.OnError((short) 6089, m_locator);
                }

                // 基底の内容モデルと拡張分をsequenceでまとめる
                XSCParticle cpt = new XSCParticle(baseSchema,
                        m_complex, parser.namespaceNameList);
                XSCModelGroup modelGroup = new XSCModelGroup(baseSchema,
                        m_complex, parser.namespaceNameList);

                try {
                    cpt.setMinOccurs(1);
                    cpt.setMaxOccurs(1);
                } catch (XMLSchemaException xex) {
                    // ここにはこないけどさ・・
                }

                cpt.setTerm(modelGroup);
                modelGroup.setCompositor(3);

                if (m_complex.getContentModel() != null) {
                    modelGroup.addParticle((XSCParticle) m_complex.getContentModel());
                }

                modelGroup.addParticle(m_particle);
                m_particle = cpt;
                m_complex.setContentModel(contentType, m_particle);
            }
        }

        // 内容型の整合性を確認
        if ((bComplex.getContentType() == 3) &&
                (m_complex.getContentType() != 3)) {
            // Error
            parser.OnError((short) 5939, m_locator);
        }

        if ((bComplex.getContentType() == 4) &&
                (m_complex.getContentType() != 4)) {
            // Error
            parser.OnError((short) 5940, m_locator);
        }

        m_complex.addAnnotation(m_annotation);

        // 属性グループの属性使用を取り込む
        int cntGroup = m_attrGroupVec.size();
        XSCAttributeGroupDefinition group = null;

        //属性グループ結合ワイルドカード
        XSCWildcard attrGroupWcard = null;

        XSCSchema groupSchema = null;

        while (--cntGroup >= 0) {
            QNameChameleon qname = (QNameChameleon) m_attrGroupVec.elementAt(cntGroup);

            // The group is found through its namespace's referenced schema when there is one.
            // Otherwise, or when that schema lacks the group, the parent class's lookup is used.
            groupSchema = super.getReferencedSchema(qname.getNamespaceURI());

            if (groupSchema != null) {
                group = groupSchema.getAttributeGroupDefinitionVector(
                    qname.getNamespaceURI(), qname.getLocalName());
            } else {
                group = null;
            }

            if (group == null) {
                group = super.getAttributeGroupDefinition(qname.getNamespaceURI(),
                        qname.getLocalName(), groupSchema);
            }

            // An unknown group is reported as error 5925 when it has no namespace, or 5926 when it
            // has one. It is then skipped, and the other groups are still merged.
            if (group == null) {
                // エラー:どこにも無い(扱いは属性のエラーの扱いと同じ)
                if (qname.getNamespaceURI() == null) {
                   parser.OnError((short) 5925,
                            new String[] { qname.getLocalName() }, m_locator);
                } else {
                    parser.OnError((short) 5926,
                        qname.toStringArray(), m_locator);
                }

                continue;
            }

            // 属性グループの属性使用をコピーして使う(元のスキーマのデータを変更しないため)
            ArrayList gUseVec = group.getAttributeUse();

            int cntAttrUse = gUseVec.size();
            XSCAttributeUse[] useArray = new XSCAttributeUse[cntAttrUse];

            if (cntAttrUse > 0) {
                try {
                    // A false return from the copy means the group's declarations are not ready.
                    // The whole resolution is deferred and will restart later.
                    if (!XSCComplexTypeDefinitionFactory.copyAttributeUses(
                                m_complex, gUseVec, useArray, groupSchema)) {
                        m_resolved = 0;

                        return false;
                    }
                } catch (XMLSchemaException xex) {
                    parser.OnError(xex.getErrorCode(), xex.getMessage(),
                        m_locator);
                }
            }

            // Each copied use is compared with the local uses by name and namespace. A null
            // namespace matches only null. A match is reported as error 5953 or 5952 and the copy
            // is dropped. Entries whose declaration is still null are skipped.
            for (int i = 0; i < cntAttrUse; i++) {
                String name = useArray[i].getAttributeDeclaration()
                                         .getName();
                String targetNS = useArray[i].getAttributeDeclaration()
                                             .getTargetNamespace();
                int cnt = m_attrUseVec.size();

                while (cnt-- > 0) {
                    XSCAttributeDeclaration attrDecl = ((XSCAttributeUse) m_attrUseVec.elementAt(cnt)).getAttributeDeclaration();

                    if (attrDecl == null) {
                        // シンボルが未解決
                        continue;
                    }

                    if (name.equals(attrDecl.getName())) {
                        if (((targetNS == null) &&
                                (targetNS == attrDecl.getTargetNamespace())) ||
                                ((targetNS != null) &&
                                targetNS.equals(attrDecl.getTargetNamespace()))) {
                            // 同じ名前の属性が二つあるからエラー
                            if (targetNS == null) {
                                parser.OnError((short) 5953,
                                    new String[] { name }, m_locator);
                            } else {
                                parser.OnError((short) 5952,
                                    new String[] { targetNS, name }, m_locator);
                            }

                            useArray[i] = null;

                            break;
                        }
                    }
                }

                // 重複しなかった属性使用を先頭に挿入する
                if (useArray[i] != null) {
                    // Inserting at index 0 puts every group's uses ahead of the locally declared
                    // uses.
                    m_attrUseVec.insertElementAt(useArray[i], 0);
                }
            }

            // The first group wildcard found is cloned. Each later one is intersected into that
            // clone, and a failed intersection is reported as error 5968.
            XSCWildcard wc = group.getAttributeWildcard();

            //属性グループに属性ワイルドカードがあるなら、属性ワイルドカードを結合する
            if (wc != null) {
                if (attrGroupWcard != null) {
                    try {
                        attrGroupWcard.intersection(wc);
                    } catch (XMLSchemaException xex) {
                        parser.OnError((short) 5968, m_locator);
                    }
                } else {
                    // 共有しないように複製を用意する
                    attrGroupWcard = XSCWildcardFactory.makeClone(
                            wc, groupSchema);
                }
            }
        }

        // マージと属性重複チェック
        int cntUse = m_attrUseVec.size();

        ArrayList useVec = m_complex.getAttributeUse();

        while (--cntUse >= 0) {
            XSCAttributeUse use = (XSCAttributeUse) m_attrUseVec.elementAt(cntUse);
            String name = use.getAttributeDeclaration()
                             .getName();
            String targetNS = use.getAttributeDeclaration()
                                 .getTargetNamespace();
            int cntVec = useVec.size();

            for (int cnt = 0; cnt < cntVec; cnt++) {
                XSCAttributeDeclaration a1 = ((XSCAttributeUse) useVec.get(cnt)).getAttributeDeclaration();

                if (a1 == null) {
                    // シンボルが未解決
                    continue;
                }

                if (name.equals(a1.getName())) {
                    if (((targetNS == null) &&
                            (targetNS == a1.getTargetNamespace())) ||
                            ((targetNS != null) &&
                            targetNS.equals(a1.getTargetNamespace()))) {
                        // 同じ名前の属性が二つあるからエラー
                        if (targetNS == null) {
                            parser.OnError((short) 5953,
                                new String[] { name }, m_locator);
                        } else {
                            parser.OnError((short) 5952,
                                new String[] { targetNS, name }, m_locator);
                        }

                        use = null;

                        break;
                    }
                }
            }

            if (use != null) {
                m_complex.addAttributeUsePair(use);
            }
        }

        // 属性Wildcardマージ
        if (attrGroupWcard != null) {
            if (m_wildcard == null) {
                // ユニオンする属性なし
                attrGroupWcard.setAnnotation(null);
                m_wildcard = attrGroupWcard;
            } else {
                // Wildcard結合
                try {
                    // 自分のワイルドカードがベースのサブセットになるかを確認
                    XSCWildcard ownerWC = bComplex.getAttributeWildcard();

                    if (ownerWC != null) {
                        if (!m_wildcard.isSubset(ownerWC)) {
                            parser.OnError((short) 5954,
                                m_locator);
                        }
                    }
                } catch (XMLSchemaException xex) {
                    parser.OnError(xex.getErrorCode(), xex.getMessage(),
                        m_locator);
                }

                try {
                    m_wildcard.intersection(attrGroupWcard);
                } catch (XMLSchemaException xex) {
                    parser.OnError((short) 5968, m_locator);
                }
            }
        }

        // The base's wildcard is unioned into the local wildcard. When the union fails, error 5969
        // is reported and the namespace constraint is cleared, but the wildcard is still set. If
        // only the base has a wildcard, the type gets a clone so the base's object is not shared.
        XSCWildcard ownerWC = bComplex.getAttributeWildcard();

        if (ownerWC == null) {
            if (m_wildcard != null) {
                m_complex.setAttributeWildcard(m_wildcard);
            }
        } else {
            if (m_wildcard != null) {
                try {
                    // union
                    m_wildcard.union(ownerWC);
                    m_complex.setAttributeWildcard(m_wildcard);
                } catch (XMLSchemaException xex) {
                    parser.OnError((short) 5969, m_locator);

                    m_wildcard.setNamespaceConstraintValue(null);
                    m_complex.setAttributeWildcard(m_wildcard);
                }
            } else {
                // 基底の属性ワイルドカードを複製して設定する
                m_complex.setAttributeWildcard(XSCWildcardFactory.makeClone(ownerWC, baseSchema));
            }
        }

        // The finished type is passed to the parent class with its base schema and base. After
        // this, m_resolved is 2 and later calls return immediately.
        super.replaceComplexType(baseSchema, base, parser);

        m_resolved = 2;

        return true;
    }
}
