/*
 * Builds, once at construction, a lookup from report category and statement type to the XLink
 * roles and context kinds each financial statement uses, all read from a TaxonomySet.
 * loadXLinkRoles walks every presentation role with a parent-child root tree, skips "_Prior"
 * roles, derives the category with getRoleCategory and the statement type with
 * InformationModelUtils, then probes matching calculation and prior roles. buildContextGroupInfo
 * recursively scans the same presentation tree to flag which period kinds occur. The two public
 * getters only read the filled maps afterwards.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.Map;

/**
 * EDINET の XLink ロールを管理するクラス. <br>
 */
public class EdinetXLinkRoleManager {
    private TaxonomySet m_taxonomySet;
    /**
     * Two-level map: report category such as "AnnualCon" maps to a map of statement type ID to
     * EdinetXLinkRoleSet; written only by loadXLinkRoles.
     */
    private Map m_mapTypeVStatementMap;

    /**
     * Same keys as m_mapTypeVStatementMap, holding EdinetContextGroupInfo; loadXLinkRoles writes
     * both maps for the same role in the same pass, so their key sets match.
     */
    private Map m_mapTypeVContextGroupInfoMap;

    /**
     * コンストラクター
     */
    public EdinetXLinkRoleManager(TaxonomySet taxonomySet) {
        m_taxonomySet = taxonomySet;

        // Both maps must exist before loadXLinkRoles runs, because it writes into them straight
        // away.
        m_mapTypeVStatementMap = new HashMap();
        m_mapTypeVContextGroupInfoMap = new HashMap();
        loadXLinkRoles();
    }

    /**
     * 引数に対応するEdinetXLinkRoleSetを返す
     */
    public EdinetXLinkRoleSet getXLinkRoleSet(String reportClass, String statementType) {
        // Returns null for an unknown category and also for a known category without that
        // statement type.
        Map mapTypeVTagsMap = (Map)m_mapTypeVStatementMap.get(reportClass);
        if (mapTypeVTagsMap == null)
            return null;
        return (EdinetXLinkRoleSet)mapTypeVTagsMap.get(statementType);
    }

    /**
     * 引数に対応するEdinetContextGroupInfoを返す
     */
    public EdinetContextGroupInfo getContextGroupInfo(String reportClass, String statementType) {
        Map mapTypeVTagsMap = (Map)m_mapTypeVContextGroupInfoMap.get(reportClass);
        if (mapTypeVTagsMap == null)
            return null;
        return (EdinetContextGroupInfo)mapTypeVTagsMap.get(statementType);
    }

    /**
     * TaxonomySet から XLnkRole を取得します.
     * リンク種別は 1 が表示リンク、2 が計算リンク.
     */
    private void loadXLinkRoles() {
        // Link type 1 is the presentation link; every candidate role comes from here, and
        // calculation roles are only probed by name from each one.
        for (String xlinkRole : XWandUtils.getXLinkRoles(m_taxonomySet, (short) 1)) {
            if (!hasRootRelation((short) 1, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child"))
                continue; // リレーションがある XLink ロールだけを対象

            // Prior roles are not stored on their own; their presence is recorded below as
            // isPriorDefined of the base role.
            if (xlinkRole.endsWith("_Prior"))
                continue; // 前年同期表示の表示リンクロールは対象外

            String reportClass = getRoleCategory(xlinkRole);
            // A null type means the role is not recognised, so nothing is stored for it.
            String statementType = InformationModelUtils.getTypeIdFromXLinkRole(xlinkRole);
            if (statementType != null) { // 知らないロールは無視する
                String calculationXLinkRole = xlinkRole;
                // Two calculation candidates are tried: the same role URI and the URI with "2"
                // appended, e.g. "rol_X" and "rol_X2"; each survives only if it has a
                // summation-item root tree.
                String calculationXLinkRole2 = xlinkRole + "2";

                if (!hasRootRelation((short) 2, calculationXLinkRole, "http://www.xbrl.org/2003/arcrole/summation-item"))
                    calculationXLinkRole = null;
                if (!hasRootRelation((short) 2, calculationXLinkRole2, "http://www.xbrl.org/2003/arcrole/summation-item"))
                    calculationXLinkRole2 = null;
                boolean isPriorDefined = hasRootRelation((short) 1, xlinkRole + "_Prior", "http://www.xbrl.org/2003/arcrole/parent-child");
                EdinetXLinkRoleSet xlinkRoleSet = new EdinetXLinkRoleSet(xlinkRole, calculationXLinkRole, calculationXLinkRole2, isPriorDefined);

                // Inner maps are created lazily per category; a second role with the same category
                // and type overwrites the earlier entry.
                Map typeMap = (Map)m_mapTypeVStatementMap.get(reportClass);
                if (typeMap == null) {
                    typeMap = new HashMap(4);
                    m_mapTypeVStatementMap.put(reportClass, typeMap);
                }
                typeMap.put(statementType, xlinkRoleSet);

                EdinetContextGroupInfo contextGroupInfo = buildContextGroupInfo(xlinkRole);
                typeMap = (Map)m_mapTypeVContextGroupInfoMap.get(reportClass);
                if (typeMap == null) {
                    typeMap = new HashMap(4);
                    m_mapTypeVContextGroupInfoMap.put(reportClass, typeMap);
                }
                typeMap.put(statementType, contextGroupInfo);
            }
        }
    }

    /**
     * コンテキストグループの情報を作成する
     */
    private EdinetContextGroupInfo buildContextGroupInfo(String xlinkRole) {
        EdinetContextGroupInfo info = new EdinetContextGroupInfo();
        // Only the children of these roots are classified, not the root elements themselves.
        LinkList rootPresRelations = m_taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
        for (int i = 0, size = rootPresRelations.size(); i < size; i++) {
            collectContextInfo((RelationLink)rootPresRelations.get(i), xlinkRole, info);
        }
        return info;
    }

    /**
     * コンテキストの種類の情報を登録する
     */
    private void collectContextInfo(RelationLink parentLink, String xlinkRole, EdinetContextGroupInfo info) {
        // Depth-first recursion over the parent-child tree; every child is classified and then
        // descended into, so flags from all levels are merged into one info.
        LinkModelList rels = parentLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

        for (int i = 0, size = rels.size(); i < size; i++) {
            RelationLinkModel relationLinkModel = (RelationLinkModel)rels.get(i);
            PresentationArc arc = (PresentationArc)relationLinkModel.getLinkInformation().getArc();

            String preferredLabel = arc.getPreferredLabel();
            // A periodStartLabel arc sets only the period-start flag, whatever the element's
            // period type; other arcs use the element: "duration" sets the duration flag and any
            // other value sets the period-end flag. Flags are only ever set to true.
            if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(preferredLabel)) {
                info.setContainsPeriodStartContext(true);
            } else {
                ElementDecl ref = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
                String periodType = ref.getPeriodType();
                if ("duration".equals(periodType)) {
                    info.setContainsDurationContext(true);
                } else {
                    info.setContainsPeriodEndContext(true);
                }
            }
            collectContextInfo(relationLinkModel.getChildRelationLink(), xlinkRole, info);
        }
    }

    /**
     * 指定された XLink ロールがどの基準文書の区分に当てはまるかを算出します。<br>
     * 基準文書の区分は、半期報告書の場合は "InterimCon" or "Interim"、四半期報告書の場合は
     * "QuarterCon" or "Quarter"、それ以外は "AnnualCon" or "Annual" のいずれかです。
     * @param xlinkRole XLinkロール
     * @return 基準文書の区分
     */
    private String getRoleCategory(String xlinkRole) {
        // Any role without "NonConsolidated" counts as consolidated. "Interim" is tested before
        // "Quarterly"; e.g. a role with "Quarterly" and "NonConsolidated" gives "Quarter", and one
        // with neither word gives "AnnualCon".
        boolean consoFlag = (xlinkRole.indexOf("NonConsolidated") == -1);
        if (xlinkRole.indexOf("Interim") != -1) {
            return consoFlag ? "InterimCon" : "Interim";
        }
        if (xlinkRole.indexOf("Quarterly") != -1) {
            return consoFlag ? "QuarterCon" : "Quarter";
        }
        return consoFlag ? "AnnualCon" : "Annual";
    }

    /**
     * XLinkロールのルートリレーションがあるかを示す.
     * @param linkType リンク種別
     * @param xlinkRole XLinkロール
     * @param arcrole arcrole
     * @return ルートリレーションがある場合はtrue, 無い場合はfalse
     */
    private boolean hasRootRelation(short linkType, String xlinkRole, String arcrole) {
        // True when at least one root relation exists for the link type, role and arcrole; a role
        // with no such tree gives false.
        LinkList rootRelationLinks = m_taxonomySet.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                        xlinkRole, arcrole);
        return rootRelationLinks.size() > 0;
    }
}
//end of class
