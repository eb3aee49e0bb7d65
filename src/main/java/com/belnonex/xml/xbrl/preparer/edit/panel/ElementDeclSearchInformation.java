/*
 * Bundles what a searcher's initialize needs in order to place a new element: the taxonomy set,
 * the target presentation link roles, the parent declaration and the insertion target. The roles
 * array is cloned both on entry and in its getter, so later changes by a caller never reach the
 * stored copy. The static factory takes all four values from a TaxonomyEditInformation.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * <code>ElementDeclSearcher</code>の<code>initialize()</code>に 渡す要素宣言検索時の情報を表すクラス。
 * 
 */
public class ElementDeclSearchInformation {

    private String[] presentationXLinkRoles;

    private ElementDecl parentElementDecl;

    private ElementDecl insertTargetElementDecl;

    private TaxonomySet taxonomySet;

    /**
     * 要素宣言検索時の情報(タクソノミセット、プレゼンテーションロール、親要素、挿入対象要素)を保持した
     * インスタンスを構築する。<br>
     * 
     * @param taxonomySet
     *            要素宣言の挿入対象となるタクソノミセット。
     * @param presentationXLinkRoles
     *            要素宣言の挿入対象となるプレゼンテーションリンクロール
     * @param parentElementDecl
     *            挿入対象要素が挿入される親要素宣言
     * @param insertTargetElementDecl
     *            要素宣言の挿入対象となる要素
     */
    public ElementDeclSearchInformation(TaxonomySet taxonomySet,
            String[] presentationXLinkRoles, ElementDecl parentElementDecl,
            ElementDecl insertTargetElementDecl) {
        super();
        this.taxonomySet = taxonomySet;
        // Cloning needs a non-null array; a null argument makes the constructor throw
        // NullPointerException.
        this.presentationXLinkRoles = presentationXLinkRoles.clone();
        this.parentElementDecl = parentElementDecl;
        this.insertTargetElementDecl = insertTargetElementDecl;
    }

    /**
     * 要素宣言の挿入対象となる要素を返す。
     * 
     * @return 挿入対象要素宣言。
     */
    public ElementDecl getInsertTargetElementDecl() {
        return insertTargetElementDecl;
    }

    /**
     * 挿入対象要素が挿入される親要素宣言を返す。
     * 
     * @return 親要素宣言。
     */
    public ElementDecl getParentElementDecl() {
        return parentElementDecl;
    }

    /**
     * 要素宣言の挿入対象となるプレゼンテーションリンクロールの複製を返す。
     * 
     * @return 挿入対象プレゼンテーションロールURIの配列。
     */
    public String[] getPresentationXLinkRoles() {
        return presentationXLinkRoles.clone();
    }

    /**
     * 対象となるタクソノミセットを返す。<br>
     * 
     * @return TaxonomySet
     */
    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * TaxonomyEditInformationからElementDeclSearchInformationを生成するファクトリメソッド。
     * 
     * @param taxonomyEditInformation
     *            編集対象情報
     * @return ElementDeclSearchInformation
     */
    public static final ElementDeclSearchInformation createFromTaxonomyEditInformation(
            TaxonomyEditInformation taxonomyEditInformation) {
        // The parent declaration is the anchor of the parent relation link, or null when there is
        // no parent link.
        RelationLink parent = taxonomyEditInformation
                .getParentRelationLink();
        ElementDecl parentDecl = parent != null ? (ElementDecl) parent
                .getAnchor() : null;
        RelationLinkModel[] targets = taxonomyEditInformation
                .getTargetRelationLinkModels();
        // Only the first target model is used, and its child link's anchor becomes the insertion
        // target; an empty array gives null. Both casts require the anchors to be ElementDecl
        // instances, or ClassCastException is thrown.
        ElementDecl insertionDecl = targets.length > 0 ? (ElementDecl) targets[0]
                .getChildRelationLink()
                .getAnchor()
                : null;
        return new ElementDeclSearchInformation(taxonomyEditInformation
                .getTaxonomySet(), taxonomyEditInformation
                .getTargetXLinkRoles(), parentDecl, insertionDecl);
    }
}
