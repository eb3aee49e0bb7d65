/*
 * Compares a Part under a Reference in two taxonomies by its qualified name and its text value,
 * and can apply the difference. The constructor wraps each part together with its document and
 * computes the name and value flags eagerly; isModified then combines them. Namespaces are
 * compared by mapping the first URI to its second-model counterpart through the shared namespace
 * map. The update methods copy a Part into the other side's Reference at the matching position,
 * remove it, or rename it for the "Name" label.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

/**
 * Each Boolean field uses null to mean not yet computed. Once set, a field is never reset, so it
 * keeps the result from its first evaluation.
 */
public final class PartDiffInfoImpl extends XBRLDiffInfoImpl implements PartDiffInfo {

    /** 対象のPartの変更があれば true */
    private Boolean modified = null;


    /** NamespaceURIかLocalNameの変更があれば true */
    private Boolean nameModified = null;


    /** Partの値が変更されていれば true */
    private Boolean valueModified = null;


    /**
     * コンストラクタ
     * 
     * @param taxonomySetDiffInfo タクソノミセット差分情報オブジェクト
     * @param parentInfo 差分情報の親要素
     * @param firstPart 比較対象の1つ目のパートノード
     * @param secondPart 比較対象の2つ目のパートノード
     * @param firstDoc 比較対象の1つ目のドキュメント
     * @param secondDoc 比較対象の2つ目のドキュメント
     * @param inInfo 処理中間情報
     * @param option 差分情報検査・更新オプション
     */
    public PartDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentInfo,
            Part firstPart, Part secondPart, XBRLDocument firstDoc, XBRLDocument secondDoc, 
            InnerInformation inInfo, DiffOption option) {
        // Each Part is passed to the superclass together with its owner document through
        // createObject, which makes the documents available later for the typed value comparison.
        super(taxonomySetDiffInfo, parentInfo, 
              createObject(firstPart, firstDoc), 
              createObject(secondPart, secondDoc), 
              inInfo, option);
        
        // 差分情報取得
        isNameModified();
        // Both flags are computed during construction, so the difference is fixed before any
        // update runs.
        isValueModified();
    }


    /**
     * 1つ目のPartを取得する。
     * 
     * @return 1つ目のPart
     */
    public Part getFirstPart() {
        return (Part) getFirstObject();
    }


    /**
     * 2つ目のPartを取得する。
     * 
     * @return 2つ目のPart
     */
    public Part getSecondPart() {
        return (Part) getSecondObject();
    }


    // ----------------------------------------------------------
    // 変更確認関係のメソッド
    // ----------------------------------------------------------

    /**
     * 対象のPartの変更があれば true を返す。
     * 
     * @return 対象のPartに変更があれば true
     */
    protected boolean isModified() {
        // This is the OR of the two cached flags; the value check is skipped once the name is
        // known to differ.
        if (modified == null) {
            // 名前の更新情報と、値の更新情報を or した値を返す
            modified = ((isNameModified()) || isValueModified());
        }
        return modified;
    }


    /**
     * 各パートのNamespaceURIまたはLocalNameの更新情報があれば true を返す。
     * 
     * @return 各パートのNamespaceURIまたはLocalNameの更新情報があれば true
     */
    public boolean isNameModified() {
        if (nameModified == null) {
            Part firstPart = getFirstPart();
            Part secondPart = getSecondPart();
            if (isTargetClass(firstPart, secondPart)) {
                // The first part's namespace is translated to the second model's URI before
                // comparison. For example, if the map sends the first part's URI to the URI the
                // second part uses, and the local names match, no name change is reported.
                String ns1 = firstPart.getNamespaceURI();
                String ns2 = secondPart.getNamespaceURI();
                nameModified = !(DiffUtils.equals(firstPart.getLocalName(), secondPart
                        .getLocalName()))
                        || !(DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), 
                                              ns2));
            } else {
                // A pair that isTargetClass rejects, such as one with a missing side, is never
                // reported as a name change.
                nameModified = Boolean.FALSE;
            }
        }
        return nameModified;
    }


    /**
     * 各パートのValue（テキスト）の更新情報があれば true を返す。
     * 
     * @return 各パートのValue（テキスト）の更新情報があれば true
     */
    public boolean isValueModified() {
        if (valueModified == null) {
            Part firstPart = getFirstPart();
            Part secondPart = getSecondPart();
            if (isTargetClass(firstPart, secondPart)) {
                String firstStr = firstPart.getValue();
                String secondStr = secondPart.getValue();
                XBRLDocument firstDoc = getFirstOwnerDocument();
                XBRLDocument secondDoc = getSecondOwnerDocument();
                short firstType = XWandUtils.getPrimitiveType(firstDoc, firstPart);
                short secondType = XWandUtils.getPrimitiveType(secondDoc, secondPart);
                // A typed comparison is used only when both parts resolve to the same primitive
                // type other than -1. If either side is -1 or the two types differ, the raw
                // strings are compared instead.
                if ((firstType != -1) && (firstType == secondType)) {
                    // プリミティブタイプの場合だけ
                    valueModified = !DiffUtils.x_equals(firstDoc, secondDoc, firstStr, secondStr,
                            firstType, m_inInfo.getNamespaceURIMap());
                } else {
                    valueModified = !DiffUtils.equals(firstStr, secondStr);
                }
            } else {
                // As with the name, a rejected pair is never reported as a value change.
                valueModified = Boolean.FALSE;
            }
        }
        return valueModified;
    }


    /////////////////////////////////
    // 新規追加／削除処理
    /////////////////////////////////

    /**
     * 対象オブジェクトの追加削除対応がサポートされているかを示す。
     * 
     * @return サポートされていれば true
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * 追加削除による更新処理<br/>
     * 
     * getType()の判定結果を見て、
     * 
     * 0: 何もしない 1: 1つ目にsecondを追加する追加 2: firstを削除する削除 
     * 
     * の3つの動作から自動的に処理を行う。
     * 
     * @param isFirstToSecond true なら1つ目から2つ目に更新する。
     * @return true 更新処理を実行した。
     */
    protected boolean updateAddedRemoved(boolean isFirstToSecond) throws XBRLProcessorException {
        Part firstPart = getFirstPart();
        Part secondPart = getSecondPart();

        TaxonomySet firstTaxonomySet = DiffUtils.getFirstTaxonomySet(this);
        TaxonomySet secondTaxonomySet = DiffUtils.getSecondTaxonomySet(this);

        DiffInfo parentInfo = getParentDiffInfo();
        Object parent1Node = (parentInfo != null) ? parentInfo.getFirstObject() : null;
        Object parent2Node = (parentInfo != null) ? parentInfo.getSecondObject() : null;

        Reference firstRef = asReference(parent1Node);
        // The second Reference is resolved only when the first parent is a Reference. If it is
        // not, both stay null and no branch below can act.
        Reference secondRef = (firstRef != null) ? asReference(parent2Node) : null;
        // Type 1 means the part exists only on the second side. It is copied into the first
        // Reference, or removed from the second, depending on direction.
        if ((getType() == 1) && (secondPart != null)) {
            if (isFirstToSecond && firstTaxonomySet != null && firstRef != null) {
                // 1つ目から2つ目に更新して、1つ目の親要素にsecondを追加
                return addPart(firstTaxonomySet, firstRef, secondRef, secondPart, isFirstToSecond);
            } else if (!isFirstToSecond && secondTaxonomySet != null && secondRef != null) {
                // 2つ目から1つ目に更新して、2つ目の親要素からsecondを削除
                secondRef.removePart(secondPart);
                // The removal is reported as done without inspecting any result from removePart.
                return true;
            }
        } else if ((getType() == 2) && (firstPart != null)) {
            // Type 2 is the mirror case for a part that exists only on the first side.
            if (isFirstToSecond && firstTaxonomySet != null && firstRef != null) {
                // 1つ目から2つ目に更新して、1つ目の親要素からfirstを削除
                firstRef.removePart(firstPart);
                return true;
            } else if (!isFirstToSecond && secondTaxonomySet != null && secondRef != null) {
                // 2つ目から1つ目に更新して、2つ目の親要素にfirstを追加
                return addPart(secondTaxonomySet, secondRef, firstRef, firstPart, isFirstToSecond);
            }
        }

        // This is reached for type 0, or when a taxonomy set, Reference or part is missing for the
        // direction.
        return false;
    }


    /**
     * An empty Part is created in the target taxonomy set and inserted before the part that
     * follows the source node in the other Reference, and then its content is copied in by the
     * importer.
     */
    private boolean addPart(TaxonomySet taxonomySet, Reference ref1, Reference ref2, Part node,
            boolean isFirstToSecond) {
        Part firstPart = taxonomySet.createPart();
        Object objectBefore = getNextSibling(ref2, node, isFirstToSecond);
        // A computed sibling that is not in the target Reference is replaced by null as the
        // insertion anchor.
        if ((objectBefore != null) && (!ref1.getParts().contains((Part) objectBefore))) {
            objectBefore = null;
        }
        ref1.insertPart(firstPart, (Part) objectBefore);

        // TaxonomySetImporterで中身をコピー
        TaxonomySetImporter importer = getTaxonomySetImporter(isFirstToSecond);
        // The source-to-copy pair is registered before the import runs.
        putValueIMP(node, firstPart, isFirstToSecond);
        try {
            importer.importPart(firstPart, node);
            // true を返す
            return true;
        } catch (XBRLDataException e) {
            // If the import fails and the option is set, the half-filled part is removed again;
            // otherwise it stays while false is returned.
            if (m_option.isRemoveErrorComponentEnabled()) {
                ref1.removePart(firstPart);
            }
        }

        return false;
    }

    /**
     * Only a Reference yields a child list; any other parent gives null.
     */
    protected final List getChildren(Object parentNode) {

        if (parentNode instanceof Reference) {
            return DiffUtils.asList(((Reference) parentNode).getParts());
        }

        return null;
    }

    /**
     * 更新可能なら true を返す。
     * 
     * @param aInfo 更新情報
     * @return 更新可能なら true
     */
    public boolean canUpdate(ModifiedInfo aInfo) {
        // A name change is handled here, and every other label is delegated to the superclass.
        if ("Name".equals(aInfo.getRawLabel())) {
            // 名前なら更新可能
            return true;
        }

        return super.canUpdate(aInfo);
    }


    /**
     * 差分情報の修正処理の初期化を行う
     * 
     * @param target  修正対象とするModifiedInfo
     * @param firstToSecond true なら1つ目から2つ目への更新
     * @return 修正処理を初期化できた場合は true
     */
    protected boolean init_sub(ModifiedInfo target, boolean firstToSecond) {
        String labelName = target.getRawLabel();
        Part firstPart = getFirstPart();
        Part secondPart = getSecondPart();

        // A rename can only be prepared when both parts exist.
        if ("Name".equals(labelName) && firstPart != null && secondPart != null) {
            return true;
        }

        return super.init_sub(target, firstToSecond);
    }


    /**
     * 差分情報の修正処理を行う
     * 
     * @param target  修正対象とするModifiedInfo
     * @param firstToSecond true なら1つ目から2つ目への更新
     * @return 修正成功なら true
     */
    protected boolean update_sub(ModifiedInfo target, boolean firstToSecond) {
        String labelName = target.getRawLabel();
        Part firstPart = getFirstPart();
        Part secondPart = getSecondPart();

        if ("Name".equals(labelName) && firstPart != null && secondPart != null) {
            String ns1 = firstPart.getNamespaceURI();
            String localName1 = firstPart.getLocalName();
            String ns2 = secondPart.getNamespaceURI();
            String localName2 = secondPart.getLocalName();
            // The rename runs only when the local name, or the mapped namespace, actually differs;
            // true is returned either way.
            if (!(equals(localName1, localName2)) 
                    || (!equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2))) {
                // When copying the second name onto the first part, its namespace is mapped back
                // with getFirstURI. The reverse direction maps the first namespace forward with
                // getSecondURI.
                if (firstToSecond) {
                    // 1つ目から2つ目の更新で、2つ目に合わせる
                    firstPart.setName(m_inInfo.getNamespaceURIMap().getFirstURI(ns2), localName2);
                } else {
                    // 2つ目から1つ目の更新で、1つ目に合わせる
                    secondPart.setName(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), localName1);
                }
            }

            return true;
        }

        return super.update_sub(target, firstToSecond);
    }

    /**
     * This returns null for anything that is not a Reference, including null, which turns the
     * callers' type checks into null checks.
     */
    private Reference asReference(Object obj) {
        return ((obj instanceof Reference) ? (Reference) obj : null);
    }
}
