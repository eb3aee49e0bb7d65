package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs EDGAR Manual checks against an instance and its DTS. Each check returns false once it
 * reports a level 1 violation, and true otherwise. The checks read the extension lists, ERXL and
 * filters from fields, and the extension lists are dereferenced without null tests, so they must
 * be set before a check runs.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
    /** 拡張スキーマファイルのリスト */
    private List extensionSchemaList = null;

    /** 拡張カリキュレーションリンクベースファイルのリスト */
    private List extensionCalculationLinkbaseList = null;

    /** 拡張プレゼンテーションリンクベースファイルのリスト */
    private List extensionPresentationLinkbaseList = null;

    /** 拡張定義リンクベースファイルのリスト */
    private List extensionDefinitionLinkbaseList = null;

    /** 拡張ラベルリンクベースファイルのリスト */
    private List extensionLabelLinkbaseList = null;

    /** 拡張参照リンクベースファイルのリスト */
    private List extensionReferenceLinkbaseList = null;

    /** 拡張不特定属性リンクベースファイルのリスト */
    private List extensionUnspecifiedLinkbaseList = null;

    /** インスタンス文書から取得した DimensionalInstance */
    private DimensionalInstance dimInstance = null;

    /** XBRL Resources XMLファイルから取得した ERXL */
    private ERXL erxl;

    /** XBRL Resources XMLファイルの読み込みに失敗の場合のエラーメッセージ */
    private String erxlLoadFailedMessage;

    /** 事前に明示的にDTSから除外したXBRL文書を格納するリスト */
    private Set ignoreXBRLDocuments;

    /** 関係解決時に使用するフィルタ（スキップなし） */
    private RelationLinkFilter relResolvingFilter;

    /** 関係解決時に使用するフィルタ（スキップなし）（ソート順対応） */
    private RelationLinkFilter relResolvingOrderingFilter;

    /** リソース解決時に使用するフィルタ（スキップ） */
    private ResourceLinkFilter resDoNothingFilter;

    /** EDGAR Manual 6.16に関して発生した警告を格納するリスト */
    private List dimWarningList = new ArrayList();

    /**
     * <p>
     * EDGAR 6.16.7のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_7(Instance instance) {
        boolean result = true;

        // DimensionalInstance がない場合はこのチェック項目は不要なので常に true を返す。
        if (dimInstance == null) {
            return true;
        }

        List negLinkList = new ArrayList();
        List posLinkList = new ArrayList();

        int listSize, linkSize, i, j;

        for (String xlinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);

            listSize = primaryItems.size();

            for (i = 0; i < listSize; i++) {
                // Both lists are cleared for each root primary item, so axes are compared only
                // within one root tree and one role. An axis used by an all hypercube under a
                // different root does not cover a notAll axis here.
                negLinkList.clear();
                posLinkList.clear();

                PrimaryItem anchor = primaryItems.get(i);

                getAxisList(anchor, posLinkList, negLinkList);

                // negLinkList から posLinkList で解釈したものを差し引いて、残ったものを取得する。
                negLinkList.removeAll(posLinkList);

                // getAxisList never adds an axis twice, so each leftover axis is reported once for
                // this root. The same axis can still be reported again under another root or role.
                if (!negLinkList.isEmpty()) {
                    linkSize = negLinkList.size();

                    for (j = 0; j < linkSize; j++) {
                        ElementDecl link = (ElementDecl)negLinkList.get(j);

                        reportError("6.16.7",
                                    "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                                    MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {xlinkRole,
                                                                                                        getElementDeclQName(link)}),
                                    new Object[] {xlinkRole, link}, 1);
                    }

                    result = false;
                }
            }

        }

        return result;
    }

    /**
     * <p>
     * PrimaryItem 及びその子孫項目の has-hypercube 関係から軸を取得する。
     * </p>
     * 
     * @param primaryItem
     *            PrimaryItem
     * @param posList
     *            has-hypercubeのarcroleが"http://xbrl.org/int/dim/arcrole/all"のハイパーキューブの軸のリスト
     * @param negList
     *            has-hypercubeのarcroleが"http://xbrl.org/int/dim/arcrole/notAll"のハイパーキューブの軸のリスト
     */
    private void getAxisList(PrimaryItem primaryItem,
                             List posList,
                             List negList) {
        // has-hypercubeのアーク取得
        HasHypercubeRelationshipList hasHyperCubes = primaryItem.getHasHypercubeRelationships();

        if (hasHyperCubes.size() > 0) {
            int listSize = hasHyperCubes.size();
            int i;

            for (i = 0; i < listSize; i++) {
                HasHypercubeRelationship hasHyperCube = hasHyperCubes.get(i);
                List list;

                // Every type other than ALL goes to the negative list.
                if (hasHyperCube.getType() == HasHypercubeRelationshipType.ALL) {
                    list = posList;
                } else {
                    list = negList;
                }

                HypercubeDimensionRelationshipList hyperCubeDimensions = hasHyperCube.getHypercube()
                                                                                     .getHypercubeDimensionRelationships();
                int dimensionSize = hyperCubeDimensions.size();

                for (int j = 0; j < dimensionSize; j++) {
                    ElementDecl dimension = hyperCubeDimensions.get(j).getDimensionItem().getElementDecl();

                    // Keeping each axis once per list is what lets removeAll leave each uncovered
                    // axis exactly once.
                    if (!list.contains(dimension)) {
                        list.add(dimension);
                    }
                }
            }
        }

        // 子孫項目を再帰的に走査する。
        PrimaryItemList children = primaryItem.getChildPrimaryItems();
        int listSize = children.size();

        // Children are visited after the item's own hypercubes, and all of them share the same two
        // lists. Axes found anywhere in the subtree are therefore pooled for this root.
        for (int i = 0; i < listSize; i++) {
            getAxisList(children.get(i), posList, negList);
        }

    }

    /**
     * <p>
     * EDGAR 6.16.8のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean result = true;

        int listSize;
        LinkList list;
        RelationLink relationLink;
        LinkModelList linkList;
        RelationLinkModel target;
        RelationLink targetLink;
        int linkSize, linkIndex;

        // Link type 3 is the definition type; checkEM_6_22 pairs it with
        // extensionDefinitionLinkbaseList.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            list = instance.getTaxonomySet()
                           .getRootRelationLinks((short) 3, role,
                                                 "http://xbrl.org/int/dim/arcrole/notAll");

            listSize = list.size();

            for (int i = 0; i < listSize; i++) {
                relationLink = (RelationLink)list.get(i);

                // "http://xbrl.org/int/dim/arcrole/notAll" の関係の対象が、同じ xlink:role で
                // "http://xbrl.org/int/dim/arcrole/all" の関係の対象にもなっていないかをチェックする。
                linkList = relationLink.getChildModels(relResolvingOrderingFilter, role,
                                                       "http://xbrl.org/int/dim/arcrole/notAll");

                linkSize = linkList.size();

                for (linkIndex = 0; linkIndex < linkSize; linkIndex++) {
                    target = (RelationLinkModel)linkList.get(linkIndex);

                    targetLink = target.getChildRelationLink();

                    // A notAll target is an error if any all arc in the same role points at it.
                    // Each notAll arc that reaches such a target reports separately, so one
                    // element can appear more than once.
                    if (targetLink.getParentModels(relResolvingOrderingFilter, role,
                                                   "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl decl = (ElementDecl)targetLink.getAnchor();

                        result = false;

                        reportError("6.16.8",
                                    "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_8",
                                                                                                                                                                                                new String[] {role,
                                                                                                                                                                                                              getElementDeclQName(decl)}),
                                    new Object[] {role, decl}, 1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * EDGAR 6.16.9のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_16_9(Instance instance) {
        boolean result = true;

        // An empty or absent warning list means nothing violates 6.16.9.
        if (dimWarningList == null || dimWarningList.size() == 0) {
            return true;
        }

        int listSize = dimWarningList.size();

        for (int i = 0; i < listSize; i++) {
            XBRLDimensionException exception = (XBRLDimensionException)dimWarningList.get(i);
            int infoSize;
            LinkModel affectedRelationLink;
            String targetRole;
            String arcrole;
            LinkModelList relList;
            LinkModel relationLink;
            int index;

            // The source objects of each warning must be, in order, the targetRole string, the
            // arcrole string, the parent declaration and the child declaration. Any other shape
            // fails these casts.
            targetRole = (String)exception.getSourceObjects()[0];
            arcrole = (String)exception.getSourceObjects()[1];
            ElementDecl parent = (ElementDecl)exception.getSourceObjects()[2];
            ElementDecl child = (ElementDecl)exception.getSourceObjects()[3];

            relList = parent.getChildRelationLinkModels((short) 3,
                                                        relResolvingFilter, arcrole, null);

            Object[] objects = null;

            infoSize = relList.size();

            // The loop does not stop at the first match. When several arcs from parent carry the
            // same targetRole, the last one is attached to the error. With no match, objects stays
            // null and the error is still reported.
            for (index = 0; index < infoSize; index++) {
                relationLink = relList.get(index);

                UserAttrList userAttrs = relationLink.getLinkInformation().getArc().getUserAttrs();

                if ((userAttrs != null) &&
                      targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                    affectedRelationLink = relationLink;
                    objects = new Object[] {affectedRelationLink};
                }
            }

            // Every stored warning counts as a violation. Finding the matching arc only adds it to
            // the report.
            result = false;

            reportError("6.16.9",
                        "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9",
                                                                                                                                                                                                             new String[] {targetRole,
                                                                                                                                                                                                                           arcrole,
                                                                                                                                                                                                                           getElementDeclQName(parent),
                                                                                                                                                                                                                           getElementDeclQName(child)}),
                        objects, 1);

        }

        return result;
    }

    /**
     * <p>
     * EDGAR 6.17.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean result = true;

        // Without ERXL the rule cannot be judged, so the check passes. A load failure message, if
        // present, is reported at level 2 rather than the level 1 used for violations.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        // This also picks up unspecified linkbases whose first typed arc is a definition arc, so
        // they are checked as well.
        XBRLDocumentList definitionList = getAllLinkbases(instance.getTaxonomySet(), (short) 3);

        for (int i = 0, size = definitionList.size(); i < size; i++) {
            Linkbase definitionFile = (Linkbase)definitionList.get(i);

            // A definition linkbase is flagged only when it is not an extension linkbase, not an
            // additional linkbase, and not listed by system ID in ERXL.
            if (!extensionDefinitionLinkbaseList.contains(definitionFile) &&
                    !isAdditionalLinkbase(instance, definitionFile) &&
                    !erxl.containsSystemId(definitionFile.getSystemId())) {
                result = false;

                reportError("6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_17_1",
                                                         new String[] {URIUtils.getUnescapedSystemId(definitionFile.getSystemId())}),
                            new Linkbase[] {definitionFile}, 1);

            }
        }

        return result;
    }

    /**
     * <p>
     * EDGAR 6.18.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean result = true;
        XMLSchema file;
        ElementDeclList elements;
        ElementDecl element;
        int elementSize, listSize;

        for (int i = 0, size = extensionSchemaList.size(); i < size; i++) {
           file = (XMLSchema)extensionSchemaList.get(i);

            elements = file.getElementDecls();
            elementSize = elements.size();

            for (int j = 0; j < elementSize; j++) {
                element = elements.get(j);
                // Type 5 is the reference link type. A single reference link is enough to fail the
                // element.
                listSize = element.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size();

                if (listSize > 0) {
                    result = false;
                    reportError("6.18.1",
                                "An element that has a company specific namespace must not have a reference.",
                                MessageCreator.createMessage("edgarManual.err6_18_1",
                                                             new String[] {getElementDeclQName(element)}),
                                new Object[] {element}, 1);

                }
            }
        }

        return result;
    }

    /**
     * <p>
     * EDGAR 6.18.2のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean result = true;
        Linkbase file;
        XLinkDeclList xlinkDecls;
        ResourceLinkModel resource;
        ElementDecl refElement;
        LinkInformationList list;
        int elementSize, listSize, infoSize, i, j, k;
        Set errorElements = new HashSet();

        for (i = 0, elementSize = extensionReferenceLinkbaseList.size(); i < elementSize; i++) {
            file = (Linkbase)extensionReferenceLinkbaseList.get(i);

            xlinkDecls = file.getXLinkDecls();
            listSize = xlinkDecls.size();

            for (j = 0; j < listSize; j++) {
                list = xlinkDecls.get(j).getLinkInformationList();

                for (k = 0, infoSize = list.size(); k < infoSize; k++) {
                    resource = (ResourceLinkModel)list.get(k).getOwnerLinkModel();

                    // Link information without a resource owner is skipped.
                    if (resource != null) {
                        Anchor anchor = resource.getAnchor();

                        // Only anchors of type 1 are cast to element declarations; other anchor
                        // kinds are skipped.
                        if (anchor.getAnchorType() == 1) {
                            // An element counts as standard when its owning schema is not in
                            // extensionSchemaList.
                            refElement = (ElementDecl)anchor;

                            // 標準タクソノミで宣言された要素への参照は要素ごとに一度だけ報告する
                            if (!extensionSchemaList.contains(refElement.getOwnerXMLSchema()) &&
                                    !errorElements.contains(refElement)) {
                                errorElements.add(refElement);
                                result = false;
                                reportError("6.18.2",
                                            "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                            MessageCreator.createMessage("edgarManual.err6_18_2",
                                                                         new String[] {getElementDeclQName(refElement)}),
                                            new Object[] {refElement}, 1);

                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>
     * EDGAR 6.19.1のチェックを行う。
     * </p>
     * 
     * @param instance
     *            インスタンス
     * @return チェック結果
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;

        // Same handling as 6.17.1 when ERXL is absent: the check passes, with at most a level 2
        // notice.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        // Type 5 is the reference type, so unspecified linkbases whose first typed arc is a
        // reference arc are included.
        XBRLDocumentList referenceList = getAllLinkbases(instance.getTaxonomySet(), (short) 5);

        for (int i = 0, size = referenceList.size(); i < size; i++) {
            Linkbase referenceFile = (Linkbase)referenceList.get(i);

            if (!extensionReferenceLinkbaseList.contains(referenceFile) &&
                    !isAdditionalLinkbase(instance, referenceFile) &&
                    !erxl.containsSystemId(referenceFile.getSystemId())) {
                result = false;

                reportError("6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_19_1",
                                                         new String[] {URIUtils.getUnescapedSystemId(referenceFile.getSystemId())}),
                            new Linkbase[] {referenceFile}, 1);

            }
        }

        return result;
    }

    /**
     * 指定されたリンクタイプのリンクベースファイルリストを取得する<br>
     * リンクタイプが「他」のリンクベースのうち、Arc から推定したリンクタイプが一致するものも含める<br>
     * 
     * @param taxonomySet
     *            タクソノミセット
     * @param linkType
     *            リンクタイプ
     * 
     * @return リンクベースリスト
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet,
                                             short linkType) {
        // 指定されたリンクタイプのリンクベースファイルリストを取得する
        XBRLDocumentList baseList = taxonomySet.getAllLinkbases(linkType);

        // リンクタイプが「他」であるリンクベースファイルリストを取得する
        XBRLDocumentList unspecifiedList = taxonomySet.getAllLinkbases((short) 0);

        // With no unspecified linkbases, the list from the taxonomy set is returned directly
        // rather than copied.
        if (unspecifiedList.size() == 0) {
            return baseList;
        }

        // Typed linkbases come first, then the inferred ones. The capacity covers the case where
        // every unspecified linkbase matches.
        XBRLDocumentListImpl list = new XBRLDocumentListImpl(baseList.size() + unspecifiedList.size());

        for (int i = 0, size = baseList.size(); i < size; i++) {
            list.add(baseList.get(i));
        }

        for (int i = 0, size = unspecifiedList.size(); i < size; i++) {
            XBRLDocument referenceFile = unspecifiedList.get(i);
            if (getLinkType(referenceFile) == linkType) {
                list.add(referenceFile);
            }
        }

        return list;

    }

    /**
     * XLinkDecl の Arc 情報から linkType を推定する<br>
     * 
     * @param document
     *            リンクベースファイル
     * 
     * @return 最初に見つかった Arc のリンクタイプ。見つからなければ 0
     */
    private short getLinkType(XBRLDocument document) {
        XLinkDeclList xlinkDecls = document.getXLinkDecls();

        for (int i = 0, iSize = xlinkDecls.size(); i < iSize; i++) {
            LinkInformationList linkInfoList = xlinkDecls.get(i).getLinkInformationList();

            for (int j = 0, jSize = linkInfoList.size(); j < jSize; j++) {
                Arc arc = linkInfoList.get(j).getArc();

                // Only the first arc with a non-zero type decides. A linkbase that mixes arc types
                // is counted under that one type alone. A linkbase with no typed arc yields 0 and
                // matches no specific type.
                if ((arc != null) && (arc.getArcType() != 0)) {
                    return arc.getArcType();
                }
            }
        }

        return 0;
    }

    /**
     * EDGAR 6.22のチェック<br>
     * 
     * @param instance
     *            インスタンス
     * @param notSupportedFiles
     *            バージョンが整合しないファミリ及びプレフィックスを格納するリスト
     * 
     * @return チェック結果
     */
    private boolean checkEM_6_22(Instance instance,
                                 List notSupportedFiles) {
        boolean result = true;
        Map familyListMap = new TreeMap(); // TreeMapはKeyに対してソート機能付き
                                           // Key: namespace(family)
        Map linkNsFamilyListMap = new TreeMap();
        Map familyVersionListMap = new TreeMap(); // Map<Family, List<Version>>
        Map linkFamilyVersionListMap = new TreeMap();
        XMLSchema has;
        boolean convertNamespace;
        TreeMap tmpFamilyList;
        TreeMap tmpLinkFamilyList;
        ArrayList item;
        ERXLItem baseVersion;
        int itemSize;

        // Same handling as 6.17.1 when ERXL is absent: the check passes, with at most a level 2
        // notice.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
            }

            return true;
        }

        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();

        for (int i = 0, size = schemaList.size(); i < size; i++) {
            has = (XMLSchema)schemaList.get(i);

            // Schemas listed in ignoreXBRLDocuments escape the unsupported-file error. Their ERXL
            // items are still merged into the version maps below.
            if (!extensionSchemaList.contains(has) && !ignoreXBRLDocuments.contains(has) &&
                    !erxl.containsSystemId(has.getSystemId())) {
                result = false;
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                                         new String[] {URIUtils.getUnescapedSystemId(has.getSystemId())}),
                            new XMLSchema[] {has}, 1);

            }

            // スキーマファイルではプレフィックスごとのバージョンも記録する
            convertNamespace = true;

            item = erxl.getItemsBySystemId(has.getSystemId());
            tmpFamilyList = new TreeMap(); // TreeMapはKeyに対してソート機能付き
            tmpLinkFamilyList = new TreeMap();

            for (int itemIndex = 0, size2 = item.size(); itemIndex < size2; itemIndex++) {
                baseVersion = (ERXLItem)item.get(itemIndex);
                MakeTempMap(baseVersion, tmpFamilyList, tmpLinkFamilyList, convertNamespace);
            }

            MakeMap(tmpFamilyList, familyListMap, familyVersionListMap);
            MakeMap(tmpLinkFamilyList, linkNsFamilyListMap, linkFamilyVersionListMap);
        }

        // リンクベースファイルではプレフィックスごとのバージョンは記録しない
        convertNamespace = false;

        // 各リンクタイプ及びリンクリストのマッピング
        final short[] linkTypes = new short[] {1, 2, 3, 4, 5, 0};
        final List[] linkLists = new List[] {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
                                             extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
                                             extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};

        // 各リンクタイプに対する整合チェック
        short targetLinkType;
        List targetExtLinkList;
        Linkbase linkBase;
        String family, linkFamily, version;

        for (int linkTypeIndex = 0, linkTypeLen = linkTypes.length; linkTypeIndex < linkTypeLen; linkTypeIndex++) {
            targetLinkType = linkTypes[linkTypeIndex];
            targetExtLinkList = linkLists[linkTypeIndex];

            // Here unspecified linkbases are taken only under type 0. The arc-type inference done
            // by getAllLinkbases is not applied.
            XBRLDocumentList linkBaseList = instance.getTaxonomySet().getAllLinkbases(targetLinkType);

            for (int linkBaseIndex = 0, linkBaseListSize = linkBaseList.size(); linkBaseIndex < linkBaseListSize;
                     linkBaseIndex++) {
                linkBase = (Linkbase)linkBaseList.get(linkBaseIndex);

                // Linkbases are exempted through isAdditionalLinkbase, whereas schemas are
                // exempted through ignoreXBRLDocuments.
                if (!targetExtLinkList.contains(linkBase) && !isAdditionalLinkbase(instance, linkBase) &&
                        !erxl.containsSystemId(linkBase.getSystemId())) {
                    result = false;
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                                             new String[] {URIUtils.getUnescapedSystemId(linkBase.getSystemId())}),
                                new Object[] {linkBase}, 1);

                }

                item = erxl.getItemsBySystemId(linkBase.getSystemId());
                tmpFamilyList = new TreeMap(); // TreeMapはKeyに対してソート機能付き
                tmpLinkFamilyList = new TreeMap();
                itemSize = item.size();

                for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {
                    baseVersion = (ERXLItem)item.get(itemIndex);
                    MakeTempMap(baseVersion, tmpFamilyList, tmpLinkFamilyList, convertNamespace);
                }

                MakeMap(tmpFamilyList, familyListMap, familyVersionListMap);
            }
        }

        // 各名前空間ごとにバージョンが合っているか確認
        for (Iterator itr = familyListMap.keySet().iterator(); itr.hasNext(); ) {
            family = (String)itr.next();

            if (((List)familyListMap.get(family)).size() == 0) {
                result = false;
                // Families and, below, prefixes go into the same caller-supplied list, which this
                // method only appends to.
                notSupportedFiles.add(family);

                StringBuffer buf = new StringBuffer();
                List versions = (List)familyVersionListMap.get(family);

                for (int verIndex = 0, verSize = versions.size(); verIndex < verSize; verIndex++) {
                    version = (String)versions.get(verIndex);

                    if (verIndex > 0) {
                        buf.append(", ");
                    }

                    buf.append(version);
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                                                         new String[] {family, buf.toString()}), null,
                            1);
            }
        }

        // 各リンクネームスペースごとにバージョンが合っているか確認
        for (Iterator itr = linkNsFamilyListMap.keySet().iterator(); itr.hasNext(); ) {
            linkFamily = (String)itr.next();

            if (((List)linkNsFamilyListMap.get(linkFamily)).size() == 0) {
                result = false;
                notSupportedFiles.add(linkFamily);

                StringBuffer buf = new StringBuffer();
                List versions = (List)linkFamilyVersionListMap.get(linkFamily);

                for (int verIndex = 0, verSize = versions.size(); verIndex < verSize; verIndex++) {
                    version = (String)versions.get(verIndex);

                    if (verIndex > 0) {
                        buf.append(", ");
                    }

                    buf.append(version);
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
                                                         new String[] {linkFamily, buf.toString()}), null,
                            1);
            }
        }

        return result;
    }

    /**
     * ファミリリスト、バージョンリスト構築のためのデータ構造を作成
     * 
     * @param eri
     *            構築に必要なItem
     * @param temp_family_list
     *            Family を格納するTemp領域
     * @param temp_prefix_list
     *            Prefix を格納するTemp領域
     * @param convert
     *            Prefix ごとのバージョンも記録するかの指定
     */
    private void MakeTempMap(ERXLItem eri,
                             Map temp_family_list,
                             Map temp_prefix_list,
                             boolean convert) {
        // A family entry is created only when both family and version are present. Items missing
        // either leave no trace in the family maps.
        if (eri != null && eri.getFamily() != null && eri.getVersion() != null) {
            List familylist;

            if ((familylist = (List)temp_family_list.get(eri.getFamily())) == null) {
                familylist = new ArrayList(5);
                temp_family_list.put(eri.getFamily(), familylist);
            }

            // 同じバージョンは重複して登録しない
            if (!familylist.contains(eri.getVersion()))
                familylist.add(eri.getVersion());
        }

        // Prefix versions are recorded only when convert is set, which checkEM_6_22 does for
        // schemas alone.
        if (convert && eri.getPrefix() != null) {
            List prefixlist;

            if ((prefixlist = (List)temp_prefix_list.get(eri.getPrefix())) == null) {
                prefixlist = new ArrayList(5);
                temp_prefix_list.put(eri.getPrefix(), prefixlist);
            }

            if (!prefixlist.contains(eri.getVersion()))
                prefixlist.add(eri.getVersion());
        }
    }

}
