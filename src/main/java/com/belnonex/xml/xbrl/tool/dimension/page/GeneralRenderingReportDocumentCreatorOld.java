/*
 * Builds a RenderingReportDocument from an XBRL instance by turning each extended link role into
 * one or more pages, whose rows hold a line-item category, whose columns hold dimension and
 * context-derived categories, and whose page axis holds one context category. The constructor
 * records the instance and a presentation RelationLinkCache, and it builds a shared
 * XBRLDimensionalTaxonomyDimensionComponentCreator only when the taxonomy has hypercube links.
 * Every page build follows the same path: getActualContexts collects contexts of matching facts,
 * DimensionComponentCreator turns them into categories, removeUnnecessaryPeriods optionally prunes
 * period headers, the categories are split across the axes, and setUpDefaultSelectedMembers picks
 * the first page-member combination that has data. The dimension creator is stateful through
 * setPrimaryItem, so each page build resets it before reading categories from it.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.SingleDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.UnionTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.analyze.DimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.OtherElementUtils;
import com.belnonex.xml.xbrl.tool.dimension.analyze.TagAndValueTypedMemberStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.analyze.TypedMemberStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.EmptyDimensionMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * 一般的な{@link RenderingReportDocument RenderingReportDocument}の作成を行うクラスです。
 * Dimension設定の有無にかかわらず使用可能です。
 * 
 * <p>
 * 以下のようなルールに基づきページの作成を行います。
 * <ul>
 * <li>Category
 *     <ul>
 *     <li>X軸はFACTの開始日・終了日のPeriodもしくは開始のPeriod</li>
 *     <li>Y軸はDimension要素・Line Item要素</li>
 *     <li>Z軸は残りのPeriodとDimension要素</li>
 *     </ul>
 * </li>
 * <li>Page
 *     <ul>
 *     <li>Structured Dimensionが設定された一覧</li>
 *     <li>Category側で使用していないDimension要素側のみ</li>
 *     <li>Line Item要素数だけ作成</li>
 *     <li>複数設定されている場合はLine Item名を付加</li>
 *     </ul>
 * </li>
 * </ul>
 * なお、Factが登録されていない場合はInstance内の全{@link Context Context}を対象とします。
 * </p>
 * 
 * <p>
 * 動作を変更したくない場合は、このクラスを継承して機能の拡張を行う代わりに、
 * {@link RenderingReportDocumentCreator RenderingReportDocumentCreator}を実装
 * するクラスなどを新たに作成するようにしてください。
 * </p>
 *
 */
public class GeneralRenderingReportDocumentCreatorOld implements RenderingReportDocumentCreator {
    /**
     * Dimension情報が含まれるInstance。
     */
    private Instance instance;

    /**
     * Dimension向け拡張されたInstance。
     */
    private DimensionalInstance dimInstance;

    /**
     * Instanceに登録されている要素定義の一覧。
     */
    private Set usedElementDecls = new HashSet();

    /**
     * XBRL Dimensionsスタイル、Hypercubeの構造解析用クラス。
     */
    private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimensionsCreator;

    /**
     * ラベル取得用。
     */
    private EditorView editorView;

    /**
     * 表示用のPresentationリンク関係を保持するCache。
     */
    private RelationLinkCache relationLinkCache;

    /**
     * Period関連のフォーマットタイプ。
     */
    private int periodFormatType;

    /**
     * コンポーネントを作成する際に使用するフラグ。
     * @see DimensionComponentCreator
     */
    private int dimensionCreatorFlag;

    /**
     * 期間情報のカテゴリ生成時に使用するグルーピングモード。
     * @see DimensionComponentCreator
     */
    private int periodGroupingMode = 0;

    /**
     * 開始日の値を持たない期間の列を除去するかどうかの設定です。
     * {@code true}: デフォルト。除去する。{@code false}: 除去しない。
     *
     */
    private boolean removeColumnsWithoutBeginningValues = true;

    /**
     * 要素定義の対応づけを行う際に使用する対応情報。
     */
    private XBRLDocumentComponentMap componentMap;

    /**
     * {@code true}: すべてのDimensionメンバを表示するページも生成します。{@code false}: 生成しません。
     * @see #createPageForPresentationLink(String, boolean)
     * @see #createRenderingReportDocument()
     */
    private boolean createShowAllDimensionMembersPage = false;

    /**
     * メッセージの出力時に使用するリソースバンドルの登録。
     * 
     * @see MessageCreator
     */
    static {
        // Registers the dimension tool resource bundle once per class load, so that
        // MessageCreator.createMessage("dimensiontool.labelNone") in createEmptyDimensionComponent
        // can resolve its text.
        MessageCreator.addResourceBundle(
            DimensionToolResourceKeys.RESOURCE_NAME,
            DimensionToolResourceKeys.class.getClassLoader());
    }

    /**
     * コンストラクタ。
     * 
     * @param dimInstance {@code Dimension}情報を持つ{@code Instance}。
     * @param periodFormatType 表示フォーマット。
     * @throws XBRLDimensionException {@code Hypercube}リンク情報の解析にエラーが発生した場合。
     */
    public GeneralRenderingReportDocumentCreatorOld(DimensionalInstance dimInstance, int periodFormatType) throws
      XBRLDimensionException {
        // The plain instance is always kept, but the dimInstance field is set only in the
        // hypercube branch below; the rest of the class treats dimInstance != null as the test for
        // whether dimensional processing is available.
        instance = dimInstance.getInstance();
        this.periodFormatType = periodFormatType;

        // Only taxonomies with at least one has-hypercube link get xbrlDimensionsCreator;
        // createPageForPrimaryItem dereferences it, so that method needs this branch to have run.
        if (DimensionalTaxonomyUtils.containsHasHypercubeLink(instance.getTaxonomySet())) {
            // ポリシー関連のフラグ設定
            this.dimInstance = dimInstance;
            // Value passed as the flag argument of DimensionComponentCreator in both page
            // builders; both branches of this if assign the same value.
            dimensionCreatorFlag = 15;

            // Dimension情報ありである前提であり、構築
            xbrlDimensionsCreator = new XBRLDimensionalTaxonomyDimensionComponentCreator(dimInstance);
        } else {
            // ポリシー関連のフラグ設定
            dimensionCreatorFlag = 15;
        }

        // 内部処理関連の初期化
        relationLinkCache = new RelationLinkCache(
            instance.getTaxonomySet(), (short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING);
        // Collects the ElementDecl of every Item in the instance; the set removes duplicates when
        // many facts share one declaration.
        usedElementDecls = new HashSet();
        // The filter always returns false, so getDescendantsAndSelf builds no result list here; it
        // is used only to visit every descendant element once.
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement elem) {
                if (elem instanceof Item) {
                    usedElementDecls.add(((Item)elem).getElementDecl());
                }
                return false;
            }
        });
    }

    /**
     * 関係性更新。
     * @see RelationLinkCache#update()
     */
    public void updateCache() {
        // Delegates to the presentation-link cache; every page built afterwards reads root and
        // child relation links from the refreshed cache.
        relationLinkCache.update();
    }


    /**
     * 表示ラベル取得用の{@link com.belnonex.xml.xbrl.swing.xwand.EditorView EditorView}を参照します。
     * @return ラベルを取得するときに使用する{@link com.belnonex.xml.xbrl.swing.xwand.EditorView EditorView}。
     * @see com.belnonex.xml.xbrl.swing.xwand.EditorView
     */
    public EditorView getEditorView() {
        // May be null; createPageForPrimaryItem then falls back to the element name instead of a
        // label when it titles a page.
        return editorView;
    }

    /**
     * 表示ラベル取得用の{@link com.belnonex.xml.xbrl.swing.xwand.EditorView EditorView}を設定します。
     * @param editorView 設定する{@link com.belnonex.xml.xbrl.swing.xwand.EditorView EditorView}
     * @see com.belnonex.xml.xbrl.swing.xwand.EditorView
     */
    public void setEditorView(EditorView editorView) {
        // Only the page titles from createPageForPrimaryItem use this view, and only when a role
        // has several root primary items.
        this.editorView = editorView;
    }

    /**
     * Dimension拡張付きのInstanceを参照します。
     * @return コンテキスト情報の解析などに使用する{@link DimensionalInstance DimensionalInstance}
     * @see DimensionalInstance
     * @see #createRenderingReportDocument()
     */
    public DimensionalInstance getDimensionalInstance() {
        // Null when the taxonomy has no has-hypercube link, even though a DimensionalInstance was
        // passed to the constructor.
        return dimInstance;
    }

    /**
     * Instanceを参照します。
     * @return Instance
     */
    public Instance getInstance() {
        return instance;
    }


    /**
     * Presentationリンク関係の{@link RelationLinkCache RelationLinkCache}
     * のインスタンスを参照します。
     * @return Presentationリンク関係のキャッシュ
     * @see RelationLinkCache
     * @see #createPageForPrimaryItem(PrimaryItem, short)
     */
    public RelationLinkCache getRelationLinkCache() {
        return relationLinkCache;
    }

    /**
     * 開始日の値を持たない期間の列を除去するかを返します。
     * @return 除去する場合は{@code true}を返します。
     * @see #setRemoveColumnsWithoutBeginningValues(boolean)
     */
    public boolean isRemoveColumnsWithoutBeginningValues() {
        // Read by both page builders just before they call removeUnnecessaryPeriods; when it is
        // false, period headers stay as DimensionComponentCreator produced them.
        return removeColumnsWithoutBeginningValues;
    }

    /**
     * 開始日の値を持たない期間の列を除去するかの設定を行います。
     * @param removeColumnsWithoutBeginningValues {@code true}: 除去する。{@code false}: 除去しない。
     * @see #isRemoveColumnsWithoutBeginningValues()
     */
    public void setRemoveColumnsWithoutBeginningValues(boolean removeColumnsWithoutBeginningValues) {
        // Takes effect only for pages created after this call; pages already built keep their
        // period categories.
        this.removeColumnsWithoutBeginningValues = removeColumnsWithoutBeginningValues;
    }

    /**
     * すべてのDimensionメンバを表示するページも生成するかを返します。
     * @return {@code true}: 作成します。{@code false}: 作成しません。
     * @see #setCreateShowAllDimensionMembersPage(boolean)
     */
    public boolean isCreateShowAllDimensionMembersPage() {
        // Read only by createRenderingReportDocument, which then adds a second presentation page
        // with createShowAll set to true for each presentation role.
        return createShowAllDimensionMembersPage;
    }

    /**
     * すべてのDimensionメンバを表示するページも生成するかを設定します。
     * @param createShowAllDimensionMembersPage 生成する場合は{@code true}。
     * @see #isCreateShowAllDimensionMembersPage()
     */
    public void setCreateShowAllDimensionMembersPage(boolean createShowAllDimensionMembersPage) {
        // Doubles the number of presentation pages when true, because each presentation role then
        // gets both a filtered page and a show-all page.
        this.createShowAllDimensionMembersPage = createShowAllDimensionMembersPage;
    }

    /**
     * Role単位にDimension/PresentationごとのページをもつRenderingReportDocumentを生成します。
     * 
     * @return 生成したRenderingReportDocument
     * @see RenderingReportDocument
     */
    public RenderingReportDocument createRenderingReportDocument() {
        // Pages are appended in role order, and within a role the primary-item pages come first,
        // then the presentation page, then the optional show-all page.
        RenderingReportDocument doc = new RenderingReportDocument();

        // XLink Roleの一覧を取得
        List roleList = XWandUtils.getXLinkRolesAsList(instance.getTaxonomySet(), (short) 1);

        // DimensionRoleの特別処理
        if (dimInstance != null) {
            // Roles of root primary items are added so that a hypercube role still gets pages even
            // if the presentation roles did not list it; the contains check keeps each role once.
            PrimaryItemList primaries = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems();
            int len = primaries.size();
            for (int i = 0 ; i < len ; i++) {
                PrimaryItem primary = primaries.get(i);
                String role = primary.getXLinkRole();
                if (!roleList.contains(role)) {
                    roleList.add(role);
                }
            }
        }

        // roleList内のrole順番をDefinition順に並び変える。
        XWandUtils.sortXLinkRolesByDefinition(instance.getTaxonomySet(), roleList);

        // roleをもとにして、ReportDocumentに設定
        int len = roleList.size();
        // One role can yield zero pages (no primary items and no parent-child roots) or several;
        // for example, two root primary items plus presentation roots with show-all enabled give
        // four pages.
        for (int i = 0; i < len; i++) {
            String role = (String)roleList.get(i);

            // With dimension information present, each root primary item of the role gets a page
            // of type 3, built from the hypercube structure rather than the presentation tree.
            if (dimInstance != null) {
                boolean isLineItem = false;
                // getRootPrimaryItems(role) is filtered to this role, unlike the unfiltered call
                // used earlier to collect roles.
                PrimaryItemList primaries = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
                if (primaries.size() > 0) {
                    int size = primaries.size();
                    for (int k = 0; k < size; k++) {
                        // Primary Itemごとの作成
                        doc.addPage(createPageForPrimaryItem(primaries.get(k), (short) 3));
                    }
                }
                // isLineItem is initialised to false and is not changed in this loop, so this
                // block is entered for every role in the dimensional case.
                if (!isLineItem) {
                    // presentation taxonomy roleの場合。
                    if (relationLinkCache.getRootRelationLinks(role, "http://www.xbrl.org/2003/arcrole/parent-child").size() > 0) {
                        // A presentation page is produced only when the role has at least one
                        // parent-child root relation link in the cache.
                        doc.addPage(createPageForPresentationLink(role, false));
                        if (createShowAllDimensionMembersPage) {
                            doc.addPage(createPageForPresentationLink(role, true));
                        }
                    }
                }
            } else if (relationLinkCache.getRootRelationLinks(role, "http://www.xbrl.org/2003/arcrole/parent-child").size() > 0) {
                // presentation taxonomy roleの場合。
                doc.addPage(createPageForPresentationLink(role, false));
                if (createShowAllDimensionMembersPage) {
                    doc.addPage(createPageForPresentationLink(role, true));
                }
            }
        }
        // The document may contain no pages if no role has primary items or presentation roots.
        return doc;
    }

    /**
     * {@link PrimaryItem PrimaryItem}のRenderingReportPageを生成します。
     * 
     * @param pr PrimaryItem
     * @param pageType {@link RenderingReportPage RenderingReportPage}の表示種別。
     * @return PrimaryItemのRenderingReportPage
     * @see PrimaryItem
     * @see RenderingReportPage
     */
    public RenderingReportPage createPageForPrimaryItem(PrimaryItem pr, short pageType) {
        // The page is tied to the primary item and the page type; the type decides the title
        // suffix, whether the line-item category comes from the presentation tree, and whether
        // periods are pruned.
        RenderingReportPage page = new RenderingReportPage(pr, pageType);

        // The title starts with the role type definition and falls back to the raw role URI when
        // no definition exists.
        StringBuffer titleBuf = new StringBuffer();
        String roleDef = XWandUtils.getRoleTypeDefinition(instance.getTaxonomySet(), pr.getXLinkRole());
        if (roleDef != null) {
            titleBuf.append(roleDef);
        } else {
            titleBuf.append(pr.getXLinkRole());
        }

        if (dimInstance != null) {
            // The primary item's name is appended only when the role has more than one root
            // primary item, so pages of the same role can be told apart; for example, two
            // primaries give titles like "definition, label (Dimension)".
            if (dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(pr.getXLinkRole()).size() > 1) {
                titleBuf.append(", ");
                if (editorView != null) {
                    titleBuf.append(editorView.getLabelString(pr.getElementDecl()));
                } else {
                    titleBuf.append(pr.getElementDecl().getName());
                }
            }
        }
        // Only type 3 is labelled Dimension; every other value, including 1, gets the Presentation
        // suffix.
        if (pageType == 3) {
            titleBuf.append(" (Dimension)");
        } else {
            titleBuf.append(" (Presentation)");
        }
        // The title must be set before the categories, since nothing later in this method changes
        // it.
        page.setTitle(titleBuf.toString());

        // DimensionItemとLine Item要素の解析
        xbrlDimensionsCreator.setPrimaryItem(pr);

        // setPrimaryItem above must come first because getCategories answers for the primary item
        // last set; index 0 holds the line-item category and the later entries hold the dimension
        // categories.
        DimensionComponentCategory[] dimCategories = xbrlDimensionsCreator.getCategories();

        // For type 1 pages, index 0 is replaced by a category built from the parent-child
        // presentation tree rooted at the primary item's element, merged over tuples of the single
        // instance root.
        if (pageType == 1) {
            // Presentationの場合、Line Item要素を作る。
            StaticRelationLinkDimensionComponentCategory lineItemCategory =
                  new StaticTupleMergedRelationLinkDimensionComponentCategory(
                  relationLinkCache, pr.getElementDecl(), new SingleInstanceRootInstanceElement(instance));
            lineItemCategory.initialize(pr.getXLinkRole(), "http://www.xbrl.org/2003/arcrole/parent-child");
            // Overwrites entry 0 of the array returned by the creator; the dimension categories
            // from index 1 onwards are kept.
            dimCategories[0] = lineItemCategory;
        }

        // Every page filters facts through a ParentElementDimensionComponent over the instance;
        // when the hypercube creator supplies its own fixed component, both are combined into one
        // composite condition.
        DimensionComponent fixedDimensionComponent = new ParentElementDimensionComponent(instance);
        if (xbrlDimensionsCreator.getFixedDimensionComponent() != null) {
            fixedDimensionComponent = new CompositeDimensionComponent(fixedDimensionComponent, xbrlDimensionsCreator.getFixedDimensionComponent());
        }
        // Stored on the page before getActualContexts runs, so the context search below is limited
        // by this fixed condition.
        page.setFixedDimensionComponent(fixedDimensionComponent);

        // コンテキストの収集。
        ContextList contexts = getActualContexts(dimCategories, page.getFixedDimensionComponent());

        // 該当するコンテキストがない場合は、値なしのページとする。
        if (contexts == null) {
            // No context matches the line items, so the page is flagged as having no values, but
            // all instance contexts are still used so the context categories have headers to show.
            page.setHasValueInInstance(false);
            contexts = instance.getContexts(); // 一応すべてのコンテキストを対象にしておく
        }

        // コンテキストカテゴリの生成
        DimensionComponentCategory[] categories =
            new DimensionComponentCreator(contexts, dimensionCreatorFlag, periodFormatType, true, periodGroupingMode).getCategories();

        // Period pruning runs only for presentation-type pages; categories[0] is treated as the
        // period category and dimCategories[0] as the item category.
        if (pageType == 1) {
            if (removeColumnsWithoutBeginningValues && categories.length > 0) {
                // 空白期間の抑制
                List columnCategories = new ArrayList();
                // The candidate filters are all dimension categories after the line item plus all
                // context categories after the period one, so pruning only counts facts these
                // headers can show.
                for (int i = 1; i < dimCategories.length; i++) {
                    columnCategories.add(dimCategories[i]);
                }
                for (int i = 1, len = categories.length; i < len; i++) {
                    columnCategories.add(categories[i]);
                }
                DimensionComponentCategory[] colCats = (DimensionComponentCategory[])columnCategories.toArray(new DimensionComponentCategory[columnCategories.size()]);

                // The false argument selects the mode that removes periods with no
                // beginning-of-period fact, rather than the absolute-date mode.
                removeUnnecessaryPeriods(page, dimCategories[0], categories[0], colCats, page.getFixedDimensionComponent(), false);
            }
        }

        DimensionComponentCategory[] rowCategories = null;
        DimensionComponentCategory[] columnCategories = null;
        DimensionComponentCategory[] pageCategories = null;

        // Worked split: dimCategories [LI, D1, D2] and categories [P, C1, C2] give rows [LI],
        // columns [D1, D2, P, C2] and page axis [C1]; only the context category at index 1 goes to
        // the page axis.
        if (dimCategories.length > 0) {
            // XBRL Dimension情報あり
            rowCategories = new DimensionComponentCategory[] { dimCategories[0] };

            List colCategoriesTmp = new ArrayList(5);
            List pageCategoriesTmp = new ArrayList(1);

            // Z軸・Y軸設定
            for (int i = 1, len = dimCategories.length; i < len; i++) {
                colCategoriesTmp.add(dimCategories[i]);
            }

            // 2番目のコンテキストカテゴリのみページ側、それ以外は列側
            for (int i = 0, len = categories.length; i < len; i++) {
                if (i != 1) {
                    colCategoriesTmp.add(categories[i]);
                } else {
                    pageCategoriesTmp.add(categories[i]);
                }
            }

            columnCategories =
                (DimensionComponentCategory[])colCategoriesTmp.toArray(new DimensionComponentCategory[colCategoriesTmp.size()]);

            pageCategories =
                (DimensionComponentCategory[])pageCategoriesTmp.toArray(new DimensionComponentCategory[pageCategoriesTmp.size()]);
        } else {
            // Without any categories from the dimension creator, rows and columns stay empty and
            // every context category is cloned onto the page axis.
            rowCategories = new DimensionComponentCategory[0];
            columnCategories = new DimensionComponentCategory[0];
            pageCategories = new DimensionComponentCategory[categories.length];
            for (int i = 0, len = categories.length; i < len; i++) {
                pageCategories[i] = categories[i].cloneThis();
            }
        }

        // RenderingReportPage設定。
        page.setRowCategories(rowCategories);
        page.setColumnCategories(columnCategories);
        // The axes must be set before setUpDefaultSelectedMembers, which reads them back from the
        // page.
        page.setPageCategories(pageCategories);

        // default表示用
        setUpDefaultSelectedMembers(page);

        // The page is returned even when it has no values; the hasValueInInstance flag carries
        // that state.
        return page;
    }

    /**
     * Presentationリンクの{@code roleType}に対するRenderingReportPageを生成します。
     * 
     * @param linkRole {@code roleType}
     * @param createShowAll すべてのDimensionメンバを表示する場合は{@code true}
     * @return Presentationリンクに対するRenderingReportPage
     * @see RenderingReportPage
     */
    public RenderingReportPage createPageForPresentationLink(String linkRole, boolean createShowAll) {
        // Title is the role type definition or the role URI, always with the Presentation suffix,
        // since this overload does not tell show-all pages apart by title.
        StringBuffer titleBuf = new StringBuffer();
        String roleDef = XWandUtils.getRoleTypeDefinition(instance.getTaxonomySet(), linkRole);
        if (roleDef != null) {
            titleBuf.append(roleDef);
        } else {
            titleBuf.append(linkRole);
        }
        titleBuf.append(" (Presentation)");
        String title = titleBuf.toString();

        // The row category is the role's whole parent-child presentation tree, merged over tuples
        // of the single instance root element, rather than a tree under one primary item.
        DimensionComponentCategory category =
            new StaticTupleMergedRelationLinkDimensionComponentCategory(
            relationLinkCache, new SingleInstanceRootInstanceElement(instance));
        ((StaticTupleMergedRelationLinkDimensionComponentCategory)category).initialize(linkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

        // The category must be initialised with the role and arcrole before the shared builder
        // uses it as rows and for context lookup.
        return createPageForPresentationLink(linkRole, createShowAll, title, category);
    }


    /**
     * Presentationリンクの{@code roleType}に対するRenderingReportPageを生成します。
     * 
     * @param linkRole {@code roleType}
     * @param createShowAll すべてのDimensionメンバを表示する場合は{@code true}
     * @param title ページのタイトル
     * @param lineItemCategory 行となるカテゴリ
     * @return Presentationリンクに対するRenderingReportPage
     * @see RenderingReportPage
     */
    public RenderingReportPage createPageForPresentationLink(String linkRole, boolean createShowAll, String title, DimensionComponentCategory lineItemCategory) {
        // The page is keyed by the link role alone, so presentation pages for the same role differ
        // only by the show-all flag and by their fixed component.
        RenderingReportPage page = new RenderingReportPage(linkRole);
        page.setShowAllDimensionMembers(createShowAll);

        page.setTitle(title);

        // When there are no dimensions, or the role has no root primary items, and this is not a
        // show-all page, the fact search starts from an EmptyDimensionMemberDimensionComponent as
        // the fixed condition.
        if ((dimInstance == null || dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkRole).size() == 0) && !createShowAll) {
            page.setFixedDimensionComponent(new EmptyDimensionMemberDimensionComponent());
        }

        // Dimension拡張に関する設定
        DimensionComponentCategory[] rowCategories = new DimensionComponentCategory[] {
          lineItemCategory
        };

        // tmp receives the dimension categories built by createXBRLDimensionComponentCategories
        // and tmpPage any page-axis ones; both are merged into the axis lists further down.
        List colCategoriesTmp = new ArrayList(5);
        List pageCategoriesTmp = new ArrayList(1);
        
        // Z軸・Y軸設定
        List tmp = new ArrayList(5);
        List tmpPage = new ArrayList(5);
        // Only the line-item category and the fixed component take part here; dimension categories
        // are not built yet.
        ContextList contexts = getActualContexts(
            new DimensionComponentCategory[] { lineItemCategory },
            page.getFixedDimensionComponent());
        
        // If the EmptyDimensionMember condition matches no facts, it is dropped and the lookup is
        // repeated without a fixed condition, so a page is not empty only because every fact
        // carries dimension members.
        if (contexts == null && page.getFixedDimensionComponent() instanceof EmptyDimensionMemberDimensionComponent) {
            // EmptyDimensionMemberDimensionComponentで該当なしの場合は条件なしで再取得
            page.setFixedDimensionComponent(null);
            contexts = getActualContexts(
            new DimensionComponentCategory[] { lineItemCategory },
            page.getFixedDimensionComponent());            
        }
        
        // Three outcomes: no contexts at all marks the page valueless; a show-all page or a page
        // with no fixed condition gets dimension categories built; otherwise the
        // EmptyDimensionMember condition stays in force and no dimension categories are added.
        if (contexts == null) {
            // 該当するコンテキストがない場合
            page.setHasValueInInstance(false);
            contexts = instance.getContexts(); // 一応すべてのコンテキストを対象にしておく
        } else if (createShowAll || page.getFixedDimensionComponent() == null) {
            // The returned component replaces the fixed condition: a ContextSetDimensionComponent
            // over the allowed contexts in normal mode, or null in show-all mode or when
            // dimInstance is null.
            DimensionComponent dim = createXBRLDimensionComponentCategories(linkRole, contexts, tmp, tmpPage, createShowAll);
            page.setFixedDimensionComponent(dim);
        }
        // Dimension categories go into the columns ahead of every context category.
        colCategoriesTmp.addAll(tmp);

        // Narrows the contexts to those the fixed condition's context filter accepts, so the
        // period and other context categories list only contexts that condition leaves.
        if (page.getFixedDimensionComponent() != null) {
            ContextListImpl newContexts = new ContextListImpl();
            DefaultTargetItemInfo targetItemInfo = new DefaultTargetItemInfo();

            page.getFixedDimensionComponent().updateTargetItemInfo(targetItemInfo);
            for (int i = 0, len = contexts.size(); i < len; i++) {
                Context context = contexts.get(i);
                if (targetItemInfo.getContextFilter().accept(context, null)) {
                    newContexts.add(context);
                }
            }
            contexts = newContexts;

            // If the filter rejects every context, the page is flagged valueless and falls back to
            // all instance contexts so headers still appear.
            if (contexts.size() == 0) {
                page.setHasValueInInstance(false);
                contexts = instance.getContexts(); // 一応すべてのコンテキストを対象にしておく
            }
        }

        // コンテキストカテゴリの生成
        DimensionComponentCategory[] categories =
            new DimensionComponentCreator(contexts,
                dimensionCreatorFlag, periodFormatType, true, periodGroupingMode).getCategories();
        
        // Candidate filters are the dimension categories plus the context categories after index
        // 0; show-all pages use the absolute-date mode of the pruning, others the beginning-value
        // mode.
        if (removeColumnsWithoutBeginningValues && categories.length > 0) {
            // 空白期間の抑制
            List columnCategories = new ArrayList();
            columnCategories.addAll(tmp);
            for (int i = 1, len = categories.length; i < len; i++) {
                columnCategories.add(categories[i]);
            }
            DimensionComponentCategory[] colCats = (DimensionComponentCategory[])columnCategories.toArray(new DimensionComponentCategory[columnCategories.size()]);

            removeUnnecessaryPeriods(page, lineItemCategory, categories[0], colCats, page.getFixedDimensionComponent(), createShowAll);
        }

        // 2番目のコンテキストカテゴリのみページ側、それ以外は列側
        for (int i = 0, len = categories.length; i < len; i++) {
            if (i != 1) {
                colCategoriesTmp.add(categories[i].cloneThis());
            } else {
                pageCategoriesTmp.add(categories[i].cloneThis());
            }
        }

        // Any page-axis dimension categories follow the context category taken from index 1.
        pageCategoriesTmp.addAll(tmpPage);

        DimensionComponentCategory[] columnCategories =
            (DimensionComponentCategory[])colCategoriesTmp.toArray(new DimensionComponentCategory[colCategoriesTmp.size()]);

        DimensionComponentCategory[] pageCategories =
            (DimensionComponentCategory[])pageCategoriesTmp.toArray(new DimensionComponentCategory[pageCategoriesTmp.size()]);

        // RenderingReportPage設定。
        page.setRowCategories(rowCategories);
        // Columns end up as dimension categories first, then the context categories other than
        // index 1, in their original order.
        page.setColumnCategories(columnCategories);
        page.setPageCategories(pageCategories);

        // default表示用
        setUpDefaultSelectedMembers(page);

        return page;
    }

    /**
     * 単位分割を無条件で必ず行うかを返します。
     * <p>
     * このクラスでは常に{@code false}を返します。
     * </p>
     * @return 常に{@code false}。
     * @see #setCreateCurrencyDimensionComponentCategoryAlways(boolean)
     */
    public boolean isCreateCurrencyDimensionComponentCategoryAlways() {
    	// Fixed at false; the setter below ignores its argument, so this creator never forces a
    	// unit split.
    	return false;
    }

    /**
     * 単位分割を無条件で必ず行うかのフラグ設定を行います。
     * <p>
     * このクラスでは何も行いません。
     * </p>
     * @param createCurrencyDimensionComponentCategoryAlways 使用されません。
     * @see #isCreateCurrencyDimensionComponentCategoryAlways()
     */
    public void setCreateCurrencyDimensionComponentCategoryAlways(boolean createCurrencyDimensionComponentCategoryAlways) {
    }

    /**
     * 指定されたカテゴリと固定コンポーネントにマッチするFactが使用しているContextを重複なく取得します。
     * マッチするものがない場合は{@code null}を返します。
     */
    private ContextList getActualContexts(DimensionComponentCategory[] categories, DimensionComponent fixed) {
        // A single union filter gathers conditions from the fixed component and from every
        // descendant of every category; a fact qualifies when it matches this union.
        MyUnionTargetItemInfo unionTargetItemInfo = new MyUnionTargetItemInfo();
        if (fixed != null) {
            fixed.updateTargetItemInfo(unionTargetItemInfo);
        }

        for (int i = 0; i < categories.length; i++) {
            DimensionComponentCategory category = categories[i];
            // Line Itemがない場合はContextも出現しないようにする。
            if (category.getRootStructuredDimensionComponent().getChildCount() == 0) {
                // Any category whose root has no children ends the search with null at once, even
                // if other categories have entries, so a page without line items shows no
                // contexts.
                return null;
            }
            for (DimensionComponentIterator iterator = category.getRootStructuredDimensionComponent().getDescendants(false, 0);
                  iterator.hasNext(); ) {
                DimensionComponent component = iterator.next();
                component.updateTargetItemInfo(unionTargetItemInfo);
            }
        }


        // Contexts are collected in document order of the first fact using them; the contains
        // check keeps each context once.
        final ContextListImpl contexts = new ContextListImpl();

        // 選択されたfixedComponent/Line item等にマッチするItemからContextだけを抽出。
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement elem)  {
                if (elem instanceof Item) {
                    Item item = (Item)elem;
                    // Facts that match are reduced to their contexts; the facts themselves are not
                    // kept.
                    if (unionTargetItemInfo.matchesFact(item) && !contexts.contains(item.getContext())) {
                        contexts.add(item.getContext());
                    }
                }
                return false;
            }}
        );

        // An empty result is turned into null, which both page builders treat as the page having
        // no values.
        if (contexts.size() > 0) {
            return contexts;
        }

        return null;
    }

    /**
     * 選択可能な{@link HeaderDimensionComponent
     * HeaderDimensionComponent}を取得できれば、デフォルトメンバとして設定します。
     * <p>
     * 行・列・固定コンポーネントにマッチする{@link Item Item}を取得し、
     * 最初にマッチするページメンバの組み合わせを設定します。
     * </p>
     * 
     * @param page {@link RenderingReportPage RenderingReportPage}
     */
    private void setUpDefaultSelectedMembers(RenderingReportPage page) {
        // Without page-axis categories there is no member to choose, so the page keeps its current
        // state.
        DimensionComponentCategory[] pageCategories = page.getPageCategories();
        if (pageCategories == null || pageCategories.length == 0) {
            return;
        }

        // 使用コンポーネントのターゲット情報を取得。
        final MyUnionTargetItemInfo unionTargetItemInfo = new MyUnionTargetItemInfo();

        // Row, column and fixed conditions are united into one filter, so only facts that the
        // visible grid can show count when the default page members are chosen.
        if (page.getFixedDimensionComponent() != null) {
            page.getFixedDimensionComponent().updateTargetItemInfo(unionTargetItemInfo);
        }

        DimensionComponentCategory[] rowCategories = page.getRowCategories();
        // Row and column components are enumerated with mode 2 here, while the context and pruning
        // code uses mode 0.
        for (int i = 0; i < rowCategories.length; i++) {
            for (DimensionComponentIterator iterator = rowCategories[i].getRootStructuredDimensionComponent().getDescendants(false, 2);
                  iterator.hasNext();) {
                DimensionComponent component = iterator.next();
                component.updateTargetItemInfo(unionTargetItemInfo);
            }
        }

        DimensionComponentCategory[] columnCategories = page.getColumnCategories();
        for (int i = 0; i < columnCategories.length; i++) {
            for (DimensionComponentIterator iterator = columnCategories[i].getRootStructuredDimensionComponent().getDescendants(false, 2);
                  iterator.hasNext();) {
                DimensionComponent component = iterator.next();
                component.updateTargetItemInfo(unionTargetItemInfo);
            }
        }

        // 行・列・固定コンポーネントとマッチするItemの取得。
        InstanceElementList itemList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            // Unlike the other visitors, this filter returns true for matching items, so the
            // returned list holds exactly the facts the grid can show.
            public boolean accept(InstanceElement elem) {
                if (elem instanceof Item) {
                    Item item = (Item)elem;
                    return unionTargetItemInfo.matchesFact(item);
                }
                return false;
            }
        });

        // 値を持つ最初のページメンバの組み合わせを取得
        List memberList = new ArrayList();
        // Combinations run in the sorted order of each page category, so the default is the first
        // combination in the order the user sees.
        DimensionComponentListIterator iterator = createDimensionComponentListIterator(page, pageCategories);
        // One target object is reused; each combination's members update it before the facts are
        // tested.
        DefaultTargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
        // For each combination, the facts are scanned until one matches; the first combination
        // with a match becomes the default.
        while (iterator.hasNext()) {
            memberList.clear();
            iterator.next(memberList);

            for (int i = 0, len = memberList.size(); i < len; i++) {
                HeaderDimensionComponent component = (HeaderDimensionComponent)memberList.get(i);
                component.updateTargetItemInfo(targetItemInfo);
            }

            for (int i = 0, len = itemList.size(); i < len; i++) {
                Item item = (Item)itemList.get(i);
                if (targetItemInfo.matchesFact(item)) {
                    // デフォルトメンバとして設定。
                    for (int k = 0, mlen = pageCategories.length; k < mlen; k++) {
                        // The k-th member belongs to the k-th page category, because the list
                        // iterator is built by chaining the categories in array order.
                        page.getProperty(pageCategories[k]).setPageMember((HeaderDimensionComponent)memberList.get(k));
                    }
                    // Returns after the first match; if no combination matches any fact, the page
                    // members are left unchanged.
                    return;
                }
            }
        }
    }

    /**
     * ページカテゴリの組み合わせを列挙するIteratorを取得します。
     * @param page {@link RenderingReportPage RenderingReportPage}
     * @param pageCategories Z軸{@link DimensionComponentCategory DimensionComponentCategory}の一覧。
     * @return DimensionComponentListIterator
     */
    private DimensionComponentListIterator createDimensionComponentListIterator(RenderingReportPage page, DimensionComponentCategory[] pageCategories) {
        // Folds the categories left to right: for [A, B, C] it yields
        // Composite(Composite(Single(A), Single(B)), Single(C)); an empty array gives null, which
        // is why the caller returns early when there are no page categories.
        DimensionComponentListIterator compListIterator = null;
        for (int i = 0, len = pageCategories.length; i < len; i++) {
            DimensionComponentCategory category = pageCategories[i];
            DimensionComponentCategoryProperty axisProp = page.getProperty(category);
            // Each category is iterated with the enumeration mode and sort type stored in the
            // page's property for that category.
            DimensionComponentIterator iterator = getSortedIterator(
                category, axisProp.getEnumerationMode(), axisProp.getSortType());

            if (compListIterator == null) {
                compListIterator = new SingleDimensionComponentListIterator(iterator);
            } else {
                compListIterator = new CompositeDimensionComponentListIterator(compListIterator, new SingleDimensionComponentListIterator(iterator));
            }
        }
        return compListIterator;
    }

    /**
     * XBRL Dimension向けカテゴリ一覧の作成。
     * 
     * @param linkRole {@code roleType}文字列。このRoleに関連する定義を抽出。
     * @param currentContexts 比較対象の{@link Context Context}情報
     * @param columnCategories X軸のカテゴリ格納先。
     * @param pageCategories Z軸のカテゴリ格納先。
     * @param displayAll このRoleに関連する静的な定義をすべて表示する場合は{@code true};
     *        Instance内で使用されているものだけを対象にする場合は{@code false}。
     * @return 選択可能なDimension要素による条件
     */
    private DimensionComponent createXBRLDimensionComponentCategories(String linkRole,
              ContextList currentContexts, List columnCategories, List pageCategories, boolean displayAll) {
        // Without dimension information nothing is added to the lists and there is no fixed
        // condition.
        if (dimInstance == null) {
            return null;
        }
        // Dimension categories from every root primary item of the role, each dimension once.
        final List combinedCategories = new ArrayList();

        // Keyed by the dimension's ElementDecl, so when two primary items share a dimension only
        // the first one's category is kept.
        Map categoryLinksMap = new HashMap();

        PrimaryItemList lineItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkRole);
        // A null allowed-context set in show-all mode means XBRLDimensionCategoryCreator does not
        // narrow the contexts.
        HashSet allowedContexts = null;
        if (!displayAll) {
            allowedContexts = new HashSet(); // Context絞り込み用
        }

        for (int i = 0, k = lineItems.size(); i < k; i++) {
            PrimaryItem lineItem = lineItems.get(i);
            // Resets the shared creator to this line item before its categories and allowed
            // contexts are read; after the loop it is left on the last line item of the role.
            xbrlDimensionsCreator.setPrimaryItem(lineItem);

            DimensionComponentCategory[] tmp = xbrlDimensionsCreator.getCategories();
            // Index 0 is skipped because it holds the line-item category; only dimension
            // categories are merged.
            for (int j = 1, l = tmp.length; j < l; j++) {  // １つめはline item
                XBRLDimensionsDimensionComponentCategory category = (XBRLDimensionsDimensionComponentCategory)tmp[j];
                // 重複時。
                ElementDecl dimElemDecl = category.getDimensionItem().getElementDecl();
                if (categoryLinksMap.containsKey(dimElemDecl)) {
                    continue;
                }

                combinedCategories.add(category);
                categoryLinksMap.put(dimElemDecl, category);
            }

            // このコンテキスト情報を元に、取得対象のContextとする
            if (!displayAll) {
                // Adds this line item's allowed contexts to the same set, so the final set is the
                // union over all line items of the role.
                xbrlDimensionsCreator.getAllowedContextSet(allowedContexts);
            }
        }

        // Analyses the current contexts, narrowed to the allowed set when one is given, to find
        // which dimensions and members the instance really uses.
        XBRLDimensionCategoryCreator tmp = new XBRLDimensionCategoryCreator(
              dimInstance, currentContexts, allowedContexts);

        // Records every dimension defined for the role, so the show-all step below adds categories
        // only for dimensions outside the role.
        Set includedComponentSet = new HashSet();

        // Instance内の実データ情報をもとに基準メンバの調整
        for (Iterator i = combinedCategories.iterator(); i.hasNext();) {
            XBRLDimensionsDimensionComponentCategory category = (XBRLDimensionsDimensionComponentCategory)i.next();
            DimensionItem item = category.getDimensionItem();

            ElementDecl decl = item.getElementDecl();

            // Recorded before the unused check, so a dimension defined in the role but unused is
            // still not added again by the show-all step.
            includedComponentSet.add(decl);

            // This is the creator's own member list; removals below consume members already placed
            // in the tree, leaving the show-all step only the members still missing.
            List list = tmp.getMemberList(decl);
            // A dimension with no member in the analysed contexts is dropped from the page
            // entirely.
            if (list == null || list.size() == 0) {
                // 現在のInstance内では使用されていないので削除。
                i.remove();
            } else {
                // explicitの場合のみ処理
                if (item.getType() == DimensionItemType.EXPLICIT) {
                    // Only explicit dimensions get their member tree rewritten; typed dimension
                    // categories are kept as the hypercube creator built them.
                    ExplicitDimensionItem dimItem = (ExplicitDimensionItem)item;
                    boolean containsDefaultMember = false;

                    // Root kept so the show-all step can insert a default or empty member at
                    // position 0 and append leftover members.
                    DefaultStructuredDimensionComponent root = (DefaultStructuredDimensionComponent)category.getRootStructuredDimensionComponent();

                    for (DimensionComponentIterator iterator =
                          category.getRootStructuredDimensionComponent().getDescendants(false, 0);
                          iterator.hasNext(); ) {
                        // The tree is walked with mode 0 and each structured node is replaced,
                        // removed or kept in place.
                        DefaultStructuredDimensionComponent structComp =
                              (DefaultStructuredDimensionComponent)iterator.next();

                        DimensionComponent comp = structComp.getDimensionComponent();
                        if (comp instanceof ExplicitDomainMemberDimensionComponent) {
                            ExplicitDomainMemberDimensionComponent emdComp = (ExplicitDomainMemberDimensionComponent)comp;

                            // ラベルロールの再チェック
                            updateLabelRoleForExplicitMemberDimensionComponent(emdComp, linkRole);

                            ElementDecl domainMember = emdComp.getMemberElementDecl();
                            // A node without a member declaration is left as it is.
                            if (domainMember == null) continue;

                            DefaultStructuredDimensionComponent parent = (DefaultStructuredDimensionComponent)structComp.getParent();

                            // A default-member node is replaced by a component over the contexts
                            // that lack this dimension when such contexts exist; otherwise it is
                            // removed and its children take its place.
                            if (dimItem.getDefaultDomainMemberDecl() == domainMember) {
                                // デフォルトメンバの場合
                                containsDefaultMember = true;

                                if (tmp.hasEmptyMember(decl)) {
                                    // 該当するContextを持つコンポーネントで置き換え
                                    DimensionComponent component = tmp.createDimensionComponent(
                                        emdComp.getCategoryName(), emdComp.getDimensionItem(),
                                        domainMember, emdComp.isAbstract(), emdComp.getLabelRole());

                                    structComp.setDimensionComponent(component);
                                    continue;
                                }

                                // Children are inserted at the node's former index before the node
                                // is removed; for parent [A, D, B] where D has one child x, the
                                // result is [A, x, B].
                                int index = parent.indexOf(structComp);
                                for (int q = 0, p = structComp.getChildCount(); q < p; q++) {
                                    parent.add(index + q, (DefaultStructuredDimensionComponent)structComp.getChild(q));
                                }
                                parent.remove(structComp);

                                // 親が抽象要素でchildが消えてemptyになった時点で削除
                                if (parent != category.getRootStructuredDimensionComponent()
                                      && parent.getChildCount() == 0
                                      && parent.isAbstract()) {
                                    DefaultStructuredDimensionComponent grandParent = (DefaultStructuredDimensionComponent)parent.getParent();
                                    if (grandParent != null) {
                                        grandParent.remove(parent);
                                    }
                                }

                            } else if (emdComp.isAbstract() && structComp.getChildCount() > 0 || list.contains(domainMember)) {
                                // 使用済みのメンバとしてリストから除外し、Contextを持つコンポーネントで置き換え
                                list.remove(domainMember);

                                DimensionComponent component = tmp.createDimensionComponent(
                                    emdComp.getCategoryName(), emdComp.getDimensionItem(),
                                    domainMember, emdComp.isAbstract(), emdComp.getLabelRole());

                                // The replacement carries the context set found in the instance
                                // for this member, so the header filters facts by real contexts.
                                structComp.setDimensionComponent(component);
                            } else {
                                // Instance内で使用されていないメンバなので削除し、子を親へ移動
                                int index = parent.indexOf(structComp);
                                for (int q = 0, p = structComp.getChildCount(); q < p; q++) {
                                    parent.add(index + q, (DefaultStructuredDimensionComponent)structComp.getChild(q));
                                }
                                parent.remove(structComp);

                                // 親が抽象要素でchildが消えてemptyになった時点で削除
                                if ((parent != category.getRootStructuredDimensionComponent())
                                      && parent.getChildCount() == 0
                                      && parent.isAbstract()) {
                                    DefaultStructuredDimensionComponent grandParent = (DefaultStructuredDimensionComponent)parent.getParent();
                                    if (grandParent != null) {
                                        grandParent.remove(parent);
                                    }
                                }
                            }

                        }
                    }

                    // In show-all mode, if no default-member node was met and some context lacks
                    // the dimension, a header for those contexts is inserted first: the default
                    // member when one is declared, otherwise an empty-member component.
                    if (displayAll) {
                        if (!containsDefaultMember && tmp.hasEmptyMember(decl)) {
                            // Defaultメンバの設定
                            if (dimItem.getDefaultDomainMemberDecl() != null) {
                                DimensionComponent compo = tmp.createDimensionComponent(
                                    category.getName(), dimItem, dimItem.getDefaultDomainMemberDecl(), false, null);

                                // ラベルロールの再チェック
                                updateLabelRoleForExplicitMemberDimensionComponent(compo, linkRole);

                                // Inserted at index 0 so the default or empty header comes before
                                // every declared member.
                                root.add(0, new DefaultStructuredDimensionComponent(compo));
                            } else {
                                // Defaultメンバがないので、Empty用のコンポーネントを設定。
                                root.add(0, new DefaultStructuredDimensionComponent(tmp.createEmptyDimensionComponent(category.getName(), dimItem)));
                            }
                        }

                        // ここで余っているメンバのみ追加
                        for (int q = 0, p = list.size(); q < p; q++) {
                            // Members used in the instance but absent from the role's tree are
                            // appended flat under the root, after the existing nodes.
                            ElementDecl domainMember = (ElementDecl)list.get(q);
                            DimensionComponent compo = tmp.createDimensionComponent(
                                category.getName(), dimItem, domainMember, false, null);

                            // ラベルロールの再チェック
                            updateLabelRoleForExplicitMemberDimensionComponent(compo, linkRole);

                            // Leftover members are placed directly under the root, not in the
                            // hierarchy of the role.
                            root.add(new DefaultStructuredDimensionComponent(compo));
                        }
                    }
                }
            }
        }

        // Surviving categories go into the column list in the order each dimension was first seen
        // across the role's primary items.
        columnCategories.addAll(combinedCategories);

        // Show-all also adds dimensions the contexts use but the role does not define;
        // createDimensionCategory returns null when there is no item for the declaration or no
        // member, and such cases are skipped.
        if (displayAll) {
            List allDimItemDecls = tmp.getDimensionItemDeclList();
            for (int i = 0, len = allDimItemDecls.size(); i < len; i++) {
                ElementDecl itemDecl = (ElementDecl)allDimItemDecls.get(i);

                if (!includedComponentSet.contains(itemDecl)) {
                    // このRoleの定義に含まれないがInstance内で使用されているDimension
                    DimensionComponentCategory category = tmp.createDimensionCategory(itemDecl);

                    if (category != null) {
                        columnCategories.add(category);
                    }
                }
            }
        }

        // Show-all pages get no fixed condition, so every context of the displayed members stays
        // visible.
        if (displayAll) {
            return null;
        }

        // In normal mode the page is restricted to the union of allowed contexts from all the
        // role's line items.
        return new ContextSetDimensionComponent(allowedContexts);
    }

    /**
     * Swaps the label role of an explicit member header for the preferred label of its
     * presentation arc in the given role; other component types, and components without a member
     * declaration, are left unchanged.
     */
    private void updateLabelRoleForExplicitMemberDimensionComponent(DimensionComponent comp, String linkRole) {
        if (!(comp instanceof ExplicitDomainMemberDimensionComponent)) {
            return;
        }

        ExplicitDomainMemberDimensionComponent emdComp = (ExplicitDomainMemberDimensionComponent)comp;

        ElementDecl decl = emdComp.getMemberElementDecl();
        if (decl == null) {
            return;
        }

        // 指定Roleでのpresentationの親関係を取得する。
        LinkModelList list = decl.getParentRelationLinkModels((short) 1,
            RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

        // A member with no parent-child parent in this role keeps the label role it already had.
        if (list.size() == 0) {
            return;
        }

        // 最初の親のarcのpreferredLabelを使用する。
        PresentationArc arc = (PresentationArc)list.get(0).getLinkInformation().getArc();
        // Only the first parent arc counts, and only when it declares a preferred label; otherwise
        // the current label role stays.
        if (arc.getPreferredLabel() != null) {
            emdComp.setLabelRole(arc.getPreferredLabel());
        }
    }

    /**
     * ソートしたIteratorを取得する。
     * @param category {@link DimensionComponentCategory DimensionComponentCategory}
     * @param enumerationMode 列挙モード
     * @param sortType ソート種別。{@code 1}の場合は降順。
     * @see DimensionComponentCategory
     */
    private DimensionComponentIterator getSortedIterator(
        DimensionComponentCategory category, int enumerationMode, final int sortType) {

        // The descendants are enumerated with the requested mode before sorting, so sorting
        // reorders only the nodes that mode yields.
        DimensionComponentIterator iterator =
            category.getRootStructuredDimensionComponent().getDescendants(false, enumerationMode);

        // カテゴリ自体がソートできないものは、そのまま返す
        if (!category.isSortEnabled()) {
            // Categories that do not allow sorting return the live iterator in tree order, without
            // copying.
            return iterator;
        }

        // ソート実施
        List orderedList = new ArrayList();

        // Rewound before draining so the copy begins at the first component.
        iterator.rewind();
        while (iterator.hasNext()) {
            orderedList.add(iterator.next());
        }

        // Sorted with DimensionComponentComparator; sortType 1 negates every comparison for
        // descending order, and any other value keeps ascending order.
        Collections.sort(orderedList, new Comparator() {
            public int compare(Object o1, Object o2) {
                int ret = DimensionComponentComparator.INSTANCE.compare(o1, o2);
                if (sortType == 1) {
                    ret = -ret;
                }
                return ret;
            }
        });
        // The sorted copy is wrapped in a list iterator, so later changes to the tree do not
        // change this order.
        return new ListDimensionComponentIterator(orderedList);
    }

    /**
     * 開始日の値を持つアイテムについて、不要な期間を期間カテゴリから除去します。
     * 
     * @param page 対象の{@link RenderingReportPage RenderingReportPage}
     * @param itemCategory アイテムのカテゴリ
     * @param periodCategory 期間カテゴリ
     * @param candidateCategories 対象のFactを絞り込むカテゴリ
     * @param candidateComponent 対象のFactを絞り込む固定コンポーネント
     * @param useAbsoluteDateCategory {@code true}: 開始日と終了日が同じで、その日を開始日とする期間が存在する期間のうち、値を持たないものを除去する。{@code false}: 開始日の値を持たない期間を除去する。
     */
    private void removeUnnecessaryPeriods(final RenderingReportPage page, DimensionComponentCategory itemCategory,
          final DimensionComponentCategory periodCategory, DimensionComponentCategory[] candidateCategories,
          final DimensionComponent candidateComponent, boolean useAbsoluteDateCategory) {

        // すべてのカテゴリから、アイテムの条件を取得
        final MyUnionTargetItemInfo unionTargetItemInfo = new MyUnionTargetItemInfo();
        // Like getActualContexts, the fixed component and every candidate category are united into
        // one filter, so only facts the page can show decide which periods stay.
        if (candidateComponent != null) {
            candidateComponent.updateTargetItemInfo(unionTargetItemInfo);
        }

        // Candidate descendants are enumerated with mode 0, the same mode used by
        // getActualContexts.
        for (int i = 0, len = candidateCategories.length; i < len; i++) {
            DimensionComponentCategory category = candidateCategories[i];
            for (DimensionComponentIterator iterator = category.getRootStructuredDimensionComponent().getDescendants(false, 0);
                  iterator.hasNext();) {
                DimensionComponent component = iterator.next();
                component.updateTargetItemInfo(unionTargetItemInfo);
            }
        }

        // 抽象でないコンポーネントのtargetInfoのElementDeclと、beginningの設定を参考にする
        DefaultTargetItemInfo targetInfo = new DefaultTargetItemInfo();
        // Walks the row category to sort its concrete items into those shown as
        // beginning-of-period values and those that are instant items.
        DimensionComponentIterator iterator =
              itemCategory.getRootStructuredDimensionComponent().getDescendants(false, 0);

        // Holds declarations of rows whose target info has the beginning flag set.
        final Set beginningElementDecls = new HashSet(); // 開始日の値を表示するアイテム
        // Holds non-abstract declarations with period type instant that are not beginning rows.
        final Set instantElementDecls = new HashSet(); // 瞬間の日しか持っていないアイテム

        // One target object is reused; each non-abstract row updates it before its element
        // declaration and beginning flag are read.
        while (iterator.hasNext()) {
            DimensionComponent component = iterator.next();

            // ラベル行は使わない。
            if (component.isAbstract())  continue;

            component.updateTargetItemInfo(targetInfo);

            // Rows whose target info has no element declaration do not take part in pruning.
            if (targetInfo.getElementDecl() != null) {
                ElementDecl decl = targetInfo.getElementDecl();

                // 対応情報があれば、対応先のものを参照する
                if (componentMap != null) {
                    // With a component map, the mapped declaration is used so facts reported under
                    // the mapped element are counted.
                    ElementDecl temp = componentMap.getElementDecl(decl, instance.getTaxonomySet());
                    if (temp != null) {
                        decl = temp;
                    }
                }

                // A declaration goes to at most one set per row; a declaration could still reach
                // both sets through different rows, and the instant check further down excludes
                // beginning declarations again.
                if (targetInfo.isBeginning()) {
                    beginningElementDecls.add(decl);
                } else if (!decl.isAbstract() && "instant".equals(decl.getPeriodType())) {
                    // Abstractのinstantは対象外とする。
                    instantElementDecls.add(decl);
                }                
            }
        }

        // beginningが存在しない場合は、何もしない
        if (beginningElementDecls.isEmpty()) return;

        // Beginning-value mode: keep only period headers for which at least one beginning-value
        // fact exists.
        if (!useAbsoluteDateCategory) {
            // 開始日の値を持つ期間コンポーネントを収集する
            final Set beginningExistsPeriodComponents = new HashSet();
            // Reused for every period test; its beginning flag is forced on after each period
            // update.
            final DefaultTargetItemInfo targetFact = new DefaultTargetItemInfo();
            // The period iterator is created once and rewound for each qualifying fact.
            final DimensionComponentIterator periodIt =
                  periodCategory.getRootStructuredDimensionComponent().getDescendants(false, 0);

            instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement elem) {
                    if (elem instanceof Item) {
                        Item item = (Item)elem;
                        ElementDecl decl = item.getElementDecl();
    
                        // Only facts of beginning-value items that also pass the page's union
                        // filter are tested against the periods.
                        if (beginningElementDecls.contains(decl) && unionTargetItemInfo.matchesFact(item)) {
                            for (periodIt.rewind(); periodIt.hasNext(); ) {
                                DimensionComponent periodComponent = periodIt.next();
                                // Periods already known to have a beginning value are skipped, so
                                // each period needs only one matching fact.
                                if (beginningExistsPeriodComponents.contains(periodComponent)) {
                                    // 既に確認済み
                                    continue;
                                }
    
                                // The period sets its conditions first and the beginning flag is
                                // forced on afterwards, so the fact is tested against this period
                                // as a beginning-of-period value.
                                periodComponent.updateTargetItemInfo(targetFact);
                                targetFact.setBeginning(true);
                                if (targetFact.matchesFact(item)) {
                                    // 開始日の値が存在したならOK
                                    beginningExistsPeriodComponents.add(periodComponent);
                                }
                            }
                        }
                    }
                    return false;
                }
                }
              );

            // 開始日の値を持つ期間がない場合は、なにもしない
            if (beginningExistsPeriodComponents.isEmpty()) return;

            // 開始日の値を持たない期間のみを期間カテゴリから消す
            for (periodIt.rewind(); periodIt.hasNext();) {
                // Periods kept are those with a beginning-value fact; non-structured components
                // cannot be removed from a parent and are skipped.
                HeaderDimensionComponent headerComp = periodIt.next();
                if (beginningExistsPeriodComponents.contains(headerComp) || !(headerComp instanceof DefaultStructuredDimensionComponent)) {
                    continue;
                }
                // Removes the period header from its parent node, taking its subtree with it.
                DefaultStructuredDimensionComponent structComp = (DefaultStructuredDimensionComponent)headerComp;
                ((DefaultStructuredDimensionComponent)structComp.getParent()).remove(structComp);
            }

        } else {
            // 期間リストが絶対期間のみの場合。
            // 開始日と終了日が同じ期間のうち、その日を開始日とする期間があるものを除去候補とする
            final Set removeCandidatePeriodComponents = new HashSet(5);
            // Collects the begin dates of the periods that are not zero-length, so zero-length
            // periods can be checked against them.
            Set beginDates = new HashSet(5);

            // Reused for every candidate while instant facts are scanned.
            final DefaultTargetItemInfo targetFact = new DefaultTargetItemInfo();
            // Created once and enumerated twice, first to classify and later, after a rewind, to
            // remove.
            final DimensionComponentIterator periodIt =
                  periodCategory.getRootStructuredDimensionComponent().getDescendants(false, 0);

            // Every period header must be an absolute period; the classification below splits
            // zero-length periods from the others.
            while (periodIt.hasNext()) {
                DimensionComponent compo = periodIt.next();

                // Structured nodes are unwrapped so the wrapped period component can be
                // type-checked.
                if (compo instanceof DefaultStructuredDimensionComponent) {
                    compo = ((DefaultStructuredDimensionComponent)compo).getDimensionComponent();
                }

                // A single non-absolute period component cancels this whole mode, so no header is
                // removed.
                if (!(compo instanceof AbsolutePeriodDimensionComponent)) {
                    // 除去対象なし。
                    return;
                }

                AbsolutePeriodDimensionComponent dateComp = (AbsolutePeriodDimensionComponent)compo;

                // A period whose end equals its start is a removal candidate; any other period
                // contributes its begin date.
                if (dateComp.getEndDate() != null && dateComp.getEndDate().equals(dateComp.getStartDate())) {
                    // 除去対象候補に追加
                    removeCandidatePeriodComponents.add(dateComp);
                } else {
                    // Periods without a begin date add nothing to the set.
                    if (dateComp.getBeginDate() != null) {
                        beginDates.add(dateComp.getBeginDate());
                    }
                }
            }

            // 終了日を開始日とする期間がない候補は除去しない
            for (Iterator it = removeCandidatePeriodComponents.iterator(); it.hasNext();) {
                // A candidate stays only when its end date is also the begin date of another
                // period; for an instant at day D, some duration must begin at D.
                AbsolutePeriodDimensionComponent dateComp = (AbsolutePeriodDimensionComponent)it.next();
                if (!beginDates.contains(dateComp.getEndDate())) {
                    it.remove();
                }
            }

            // Without candidates left there is nothing to remove and the instance scan is skipped.
            if (removeCandidatePeriodComponents.isEmpty()) {
                return;
            }

            // Scans facts to clear candidates that instant items do use, so an instant column with
            // data survives.
            instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement elem) {

                    // Once every candidate has been cleared, the remaining elements are skipped
                    // cheaply.
                    if (removeCandidatePeriodComponents.isEmpty()) {
                        return false;
                    }

                    if (elem instanceof Item) {
                        Item item = (Item)elem;
                        Context context = item.getContext();
                        // Items without a context, or whose context has no instant period, cannot
                        // use a zero-length column.
                        if (context == null) {
                            return false;
                        }
    
                        Period period = context.getPeriod();
                        if (period == null || period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                            return false;
                        }

                        // instantのアイテムで、開始日の値を表示しないもののみ対象
                        if (!instantElementDecls.contains(item.getElementDecl()) || beginningElementDecls.contains(item.getElementDecl())) {
                            return false;
                        }

                        // このデータがマッチする期間は除去候補から除外
                        for (Iterator it = removeCandidatePeriodComponents.iterator(); it.hasNext();) {
                            AbsolutePeriodDimensionComponent dateComp = (AbsolutePeriodDimensionComponent)it.next();
                            dateComp.updateTargetItemInfo(targetFact);

                            if (targetFact.matchesFact(item)) {
                                it.remove();
                            }
                        }
                    }
                    return false;
                }
            });

            // 残ったものはすべて削除。
            for (periodIt.rewind(); periodIt.hasNext();) {
                // Only structured nodes can be removed; their wrapped component is compared with
                // the remaining candidates.
                DimensionComponent structComp = periodIt.next();
                if (structComp instanceof DefaultStructuredDimensionComponent) {
                    DefaultStructuredDimensionComponent tmp = (DefaultStructuredDimensionComponent)structComp;
                    // Nodes whose period was not a remaining candidate stay in the tree.
                    if (!removeCandidatePeriodComponents.contains(tmp.getDimensionComponent())) {
                        // 除かれないもの
                        continue;
                    }
                    ((DefaultStructuredDimensionComponent)tmp.getParent()).remove(tmp);
                }
            }
        }

    }

    /**
     * 要素定義の対応情報を取得します。ない場合はnullとなります。
     * @return 対応情報
     */
    public XBRLDocumentComponentMap getComponentMap() {
        // Null unless set; when null, element declarations are used as they stand.
        return componentMap;
    }

    /**
     * 要素定義の対応情報を設定します。
     * @param componentMap 対応情報
     */
    public void setComponentMap(XBRLDocumentComponentMap componentMap) {
        // Read by removeUnnecessaryPeriods and by MyUnionTargetItemInfo.setElementDecl, so it must
        // be set before pages are built to affect them.
        this.componentMap = componentMap;
    }

    /**
     * 内部利用向けのUnion＋Tuple検索可能Target。
     */
    private class MyUnionTargetItemInfo extends UnionTargetItemInfo {

        /**
         * Keeps the tuple declarations already expanded by this filter, so a tuple's instance
         * elements are registered as parents only once.
         */
        private Set addedTupleDecls = new HashSet();

        /**
         * Starts with the whole instance as a parent condition; tuple parents are added as tuple
         * declarations arrive.
         */
        public MyUnionTargetItemInfo() {
            setParent(instance);
        }

        /**
         * The original declaration is set first, and when the component map has a counterpart,
         * that counterpart is set too and used for the tuple check.
         */
        public void setElementDecl(ElementDecl elementDecl) {
            super.setElementDecl(elementDecl);

            // componentMapがあれば対応先の要素定義も設定する。
            if (componentMap != null) {
                ElementDecl temp = componentMap.getElementDecl(elementDecl, instance.getTaxonomySet());
                if (temp != null) {
                    super.setElementDecl(temp);
                    elementDecl = temp;
                }
            }

            // For a tuple declaration, every occurrence of the tuple in the instance is registered
            // as a parent, so facts nested in those tuples can match.
            if (elementDecl.isTupleDecl() && !addedTupleDecls.contains(elementDecl)) {
                addedTupleDecls.add(elementDecl);

                // このtupleのInstance上の要素を親の条件とする
                InstanceElementList tupleList = instance.getDescendantsAndSelf(elementDecl);
                for (int i = 0, len = tupleList.size(); i < len; i++) {
                    InstanceElement parent = tupleList.get(i);
                    setParent(parent);
                }
            }
        }

        /**
         * Delegates to the superclass; the constructor and setElementDecl both add parents through
         * it.
         */
        public void setParent(InstanceElement parent) {
            super.setParent(parent);
        }

        public boolean matchesFact(Item item) {
            return super.matchesFact(item);
        }
    }
    
    /**
     * Instance内の実際のContextをもとにXBRL Dimension向けのカテゴリを作成する簡易処理。
     */
    private static class XBRLDimensionCategoryCreator {
        // 元になるDimension情報付きインスタンス。
        private DimensionalInstance dimInstance;

        // Context内で使用されているDimensionItemの要素定義の一覧。
        private List dimensionItemList = new ArrayList(5);

        // (Key: Dimension Item Decl, Value: メンバのリスト) DimensionItemごとのメンバのマップ。
        private Map dimensionItemMemberListMap = new HashMap();

        // (Key: Dimension Item Decl, Value: Integer) (empty memberの出現チェック用)
        // これがコンテキスト数と異なる場合、Empty Memberがあることになる。
        private Map dimensionItemMemberCountMap = new HashMap();

        // (Key: member Object, Value: ContextSet) memberがどのコンテキストで使用されているかのセット。
        private Map memberObjContextSetMap = new HashMap();

        /**
         * The analysed contexts, after the optional narrowing in the constructor; hasEmptyMember
         * and the empty-member components compare against this list.
         */
        private ContextList contexts;

        /**
         * Converts a typed member element to its header text, combining tag and value as the class
         * name puts it.
         */
        private TypedMemberStringConverter typedMemberStringConverter =
            new TagAndValueTypedMemberStringConverter();

        public XBRLDimensionCategoryCreator(DimensionalInstance dimInstance, ContextList contexts, Set allowedContextSet) {
            this.dimInstance = dimInstance;
            this.contexts = contexts;
            
            // 許可されたContextのみに絞り込む。
            if (allowedContextSet != null && contexts.size() != allowedContextSet.size()) {
                // Keeps the input order and drops contexts outside the allowed set; when the sizes
                // are equal the list is used as given.
                ContextListImpl newContextList = new ContextListImpl();
                for (int i = 0, k = contexts.size(); i < k; i++) {
                    Context context = contexts.get(i);
                    if (allowedContextSet.contains(context)) {
                        newContextList.add(context);
                    }
                }
                this.contexts = newContextList;
            }

            // Built after narrowing, so every map describes only the contexts stored in
            // this.contexts.
            createDataModel(dimInstance, this.contexts);
        }

        /**
         * Context内で使用されているDimension Itemの要素定義のリストを取得します。
         * 
         * @return ElementDecl一覧
         */
        public List getDimensionItemDeclList() {
            // Dimension declarations in order of first appearance in the analysed contexts.
            return this.dimensionItemList;
        }

        /**
         * 指定されたDimensionに設定されているメンバのリストを取得します。
         * <p>
         * ExplicitMemberならDecl, TypedMemberならElementとなります。
         * </p>
         * 
         * @param dimensionItemDecl 抽出対象のDimension ItemのElementDecl
         * @return メンバのリスト
         */
        public List getMemberList(ElementDecl dimensionItemDecl) {
            // Returns the live list from the map, or null for a dimension seen in no analysed
            // context; callers that remove from it change this creator's state.
            return (List)this.dimensionItemMemberListMap.get(dimensionItemDecl);
        }

        /**
         * Dimensionが設定されていないContextがあるかを取得します。
         * 
         * @param dimensionItemDecl 対象Dimension ItemのElementDecl
         * @return 存在する場合、true
         */
        public boolean hasEmptyMember(ElementDecl dimensionItemDecl) {

            // Counts come from the explicit-member branch of analyzeContextElements; with 5
            // contexts and a dimension counted 3 times, 3 differs from 5 and the method returns
            // true.
            Integer memberCount = (Integer)this.dimensionItemMemberCountMap.get(dimensionItemDecl);
            if (memberCount == null) {
                return false;
            }
            return !(memberCount.intValue() == this.contexts.size());
        }


        /**
         * 各ContextのDimension情報を解析します。
         */
        private void createDataModel(DimensionalInstance instance, ContextList contexts) {
            // Segment and scenario are both analysed for each context, so a dimension counts
            // wherever it appears.
            for (int i = 0, len = contexts.size(); i < len; i++) {
                Context context = contexts.get(i);
                DimensionalContext dimContext = instance.getDimensionalContext(context);

                analyzeContextElements(context, dimContext.getSegmentElements());
                analyzeContextElements(context, dimContext.getScenarioElements());
            }
        }

        /**
         * 引数要素から、Dimensionにまつわる設定を取得します
         * @param context 対象のContext
         * @param subElements Contextのサブ要素
         */
        private void analyzeContextElements(Context context, ContextSubElementList subElements) {
            // Sub-elements of other types are ignored; only explicit and typed members feed the
            // maps.
            for (int i = 0, len = subElements.size(); i < len; i++) {
                ContextSubElement subElem =
                    subElements.get(i);

                if (subElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement emElem = (ExplicitMemberElement)subElem;
                    ElementDecl dimDecl = emElem.getDimensionItemDecl();

                    // リストに追加
                    if (!this.dimensionItemList.contains(dimDecl)) {
                        this.dimensionItemList.add(dimDecl);
                        // Counts each explicit-member sub-element that names this dimension;
                        // hasEmptyMember compares the total with the number of contexts.
                        this.dimensionItemMemberCountMap.put(dimDecl, new Integer(1));
                    } else {
                        Integer count = (Integer)this.dimensionItemMemberCountMap.get(dimDecl);
                        this.dimensionItemMemberCountMap.put(dimDecl, new Integer(count.intValue() + 1));
                    }

                    // Member lists are created lazily per dimension, with room for five entries at
                    // first.
                    List memberList = (List)this.dimensionItemMemberListMap.get(dimDecl);
                    if (memberList == null) {
                        memberList = new ArrayList(5);
                        this.dimensionItemMemberListMap.put(dimDecl, memberList);
                    }

                    ElementDecl memberDecl = emElem.getDomainMemberDecl();

                    // リストに追加
                    if (!memberList.contains(memberDecl)) {
                        memberList.add(memberDecl);
                    }

                    // このDomainMemberを使用しているコンテキストが分かるようにする
                    Set contextSet = (Set)this.memberObjContextSetMap.get(memberDecl);
                    if (contextSet == null) {
                        contextSet = new HashSet(5);
                        this.memberObjContextSetMap.put(memberDecl, contextSet);
                    }

                    contextSet.add(context);

                } else if (subElem.getType() == ContextSubElementType.TYPED_MEMBER) {
                    // Typed dimensions are registered in the dimension list, but this branch does
                    // not update the member count map.
                    TypedMemberElement tmElem = (TypedMemberElement)subElem;
                    ElementDecl dimDecl = tmElem.getDimensionItemDecl();

                    // リストに追加
                    if (!this.dimensionItemList.contains(dimDecl)) {
                        this.dimensionItemList.add(dimDecl);
                    }

                    List memberList = (List)this.dimensionItemMemberListMap.get(dimDecl);
                    if (memberList == null) {
                        memberList = new ArrayList(5);
                        this.dimensionItemMemberListMap.put(dimDecl, memberList);
                    }

                    Element memberElement = tmElem.getTypedDomainElement();

                    // 内容が同じ要素は同じメンバとして扱う
                    boolean objFound = false;
                    // A typed member equal, by XMLUtils.equalsNode, to one already listed reuses
                    // that first element as its key, so equal members from different contexts
                    // share a single context set.
                    for (int k = 0, len2 = memberList.size(); k < len2; k++) {
                        Element obj = (Element)memberList.get(k);

                        if (XMLUtils.equalsNode(memberElement, obj)) {
                            objFound = true;

                            // コンテキストを管理
                            Set contextSet = (Set)this.memberObjContextSetMap.get(obj);
                            // The set exists because it was stored when that element was first
                            // added to the list.
                            contextSet.add(context);
                            break;
                        }
                    }

                    // A new distinct typed value gets its own list entry and a context set holding
                    // this context.
                    if (!objFound) {
                        memberList.add(memberElement);

                        // コンテキストを管理
                        Set contextSet = new HashSet(5);
                        contextSet.add(context);
                        this.memberObjContextSetMap.put(memberElement, contextSet);
                    }
                }
            }
        }

        /**
         * {@link ElementDecl ElementDecl}からカテゴリの生成を行います。
         * <p>
         * Explicit, Typed含め、存在するメンバからカテゴリの生成を行います。
         * </p>
         * 
         * @param declFilter Dimension要素の定義
         * @return Dimension Itemが取得できない場合やメンバが存在しない場合はNullが返る。
         */
        private DimensionComponentCategory createDimensionCategory(ElementDecl declFilter) {
            // Builds a category for a dimension the role does not define, from the members the
            // analysed contexts actually use.
            DimensionItemSet itemSet = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();

            String catName = declFilter.getName();

            // Explicit items are looked up first; the typed lookup runs only when no explicit item
            // exists for the declaration.
            ExplicitDimensionItem expItem = itemSet.getExplicitDimensionItem(null, declFilter);
            if (expItem != null) {
                List componentList = getMemberList(declFilter);
                // A dimension without used members yields no category.
                if (componentList != null && componentList.size() != 0) {
                    DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(
                        new ElementDeclDimensionComponent(declFilter));
    
                    // The default-member or empty header goes first, before the members in order
                    // of first appearance.
                    if (hasEmptyMember(declFilter)) {
                        // Dimensionが設定されていないContextがある場合、Defaultメンバもしくは
                        // Emptyのcomponentを作成します。
                        if (expItem.getDefaultDomainMemberDecl() != null) {
                            root.add(new DefaultStructuredDimensionComponent(
                                createDimensionComponent(catName, expItem, expItem.getDefaultDomainMemberDecl(), false, null)));
                        } else {
                            root.add(new DefaultStructuredDimensionComponent(
                                createEmptyDimensionComponent(catName, expItem)));
                        }
                    }
    
                    for (int k = 0, len = componentList.size(); k < len; k++) {
                        ElementDecl obj = (ElementDecl)componentList.get(k);
    
                        DimensionComponent comp = createDimensionComponent(catName, expItem, obj, false, null);
    
                        root.add(new DefaultStructuredDimensionComponent(comp));
                    }
    
                    // The category takes its id and name from the dimension declaration and is
                    // rooted at a node for that declaration.
                    return new XBRLDimensionsDimensionComponentCategory(declFilter.getId(), catName, expItem, root);
                } else {
                    return null;
                }
            } else {
                // Typed dimensions follow the same pattern but use an empty-member component,
                // since a typed dimension has no default member here.
                TypedDimensionItem typedItem = itemSet.getTypedDimensionItem(declFilter);
                if (typedItem != null) {
                    List componentList = getMemberList(declFilter);
                    if (componentList != null && componentList.size() != 0) {
                        DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(
                            new ElementDeclDimensionComponent(declFilter));
    
                        // The empty-member header is added only when hasEmptyMember reports
                        // contexts without this dimension.
                        if (hasEmptyMember(declFilter)) {
                            root.add(new DefaultStructuredDimensionComponent(
                                createEmptyDimensionComponent(catName, typedItem)));
                        }
    
                        for (int k = 0, len = componentList.size(); k < len; k++) {
                            Element obj = (Element)componentList.get(k);
    
                            DimensionComponent comp = createDimensionComponent(catName, typedItem, obj);
                            root.add(new DefaultStructuredDimensionComponent(comp));
                        }
    
                        // Each distinct typed value becomes one child header, in order of first
                        // appearance.
                        return new XBRLDimensionsDimensionComponentCategory(declFilter.getId(), catName, typedItem, root);
                    } else {
                        return null;
                    }
                }
            }

            // Dimension Itemが取得できなければnullを返す。
            return null;
        }

        /**
         * 指定されたitemと要素宣言をもとにして{@link ExplicitDomainMemberDimensionComponent
         * ExplicitDomainMemberDimensionComponent}を生成します。
         * <p>
         * 対象のmemberが含まれるコンテキストを検索して、設定も行います。
         * Defaultメンバもしくはnullの場合は、Dimensionが設定されていないコンテキストを設定します。
         * </p>
         * 
         * @param categoryName カテゴリ名
         * @param dimItem {@link ExplicitDimensionItem ExplicitDimensionItem}
         * @param memberDecl メンバの定義情報
         * @param isAbstract abstract要素かのフラグ
         * @param labelRole 表示用ラベルロール
         * @return {@link DimensionComponent DimensionComponent}
         * @see ExplicitDomainMemberDimensionComponent
         */
        private DimensionComponent createDimensionComponent(String categoryName,
              ExplicitDimensionItem dimItem, ElementDecl memberDecl, boolean isAbstract, String labelRole) {

            // Explicit member header: the context set decides which facts the header matches.
            DimensionComponent dimComp;
            Object fullCategoryName = null;

            Set contextSet = null;
            // For an ordinary member the context set comes from the analysis, or an empty set when
            // the member is unused, so the header then matches no fact.
            if (memberDecl != null && dimItem.getDefaultDomainMemberDecl() != memberDecl) {
                contextSet = (Set)memberObjContextSetMap.get(memberDecl);
                if (contextSet == null) {
                    contextSet = new HashSet(0);
                }
            } else {
                // DefaultMember、もしくはダミー（null）なので、それに該当すべきContextを抽出
                contextSet = new HashSet(5);
                // For the default member or a null member, the contexts collected are those where
                // neither segment nor scenario has an explicit member of this dimension; e.g. with
                // 4 contexts, 1 of them without the dimension, the set has that 1 context.
                for (int i = 0, len = contexts.size(); i < len; i++) {
                    Context context = contexts.get(i);
                    DimensionalContext dimContext = dimInstance.getDimensionalContext(context);

                    if (memberDecl != null && dimItem.getDefaultDomainMemberDecl() != memberDecl) {
                        if (containsMember(dimItem, memberDecl, dimContext.getSegmentElements())
                              || containsMember(dimItem, memberDecl, dimContext.getScenarioElements())) {
                            contextSet.add(context);
                        }
                    } else {
                        // このDimensionが設定されていないContextを対象とする
                        if (!containsMember(dimItem, null, dimContext.getSegmentElements())
                              && !containsMember(dimItem, null, dimContext.getScenarioElements())) {

                            contextSet.add(context);
                        }
                    }
                }
            }

            // The component gets the name, item, member and context set; the abstract flag and
            // label role are set afterwards.
            ExplicitDomainMemberDimensionComponent comp =
                new ExplicitDomainMemberDimensionComponent(
                    categoryName, dimItem, memberDecl, contextSet);
            comp.setAbstract(isAbstract);
            // A null label role passed here is stored as is; the caller may replace it through
            // updateLabelRoleForExplicitMemberDimensionComponent.
            comp.setLabelRole(labelRole);

            dimComp = comp;

            return dimComp;
        }

        /**
         * 指定されたitemが設定されていないContextを抽出し、Empty用のDimensionコンポーネントを生成します。
         * 
         * @param categoryName カテゴリ名
         * @param item 親となる{@link DimensionItem DimensionItem}
         * @return DimensionComponent
         * @see ExplicitDomainMemberDimensionComponent
         * @see TypedDomainMemberDimensionComponent
         */
        private DimensionComponent createEmptyDimensionComponent(String categoryName, DimensionItem item) {
            // 生成用Contextリストの作成。
            Set contextSet = new HashSet(5);
            // Collects contexts with no explicit member for this item in segment or scenario.
            for (int i = 0, len = contexts.size(); i < len; i++) {
                Context context = contexts.get(i);
                DimensionalContext dimContext = dimInstance.getDimensionalContext(context);

                if (!containsMember(item, null, dimContext.getSegmentElements())
                      && !containsMember(item, null, dimContext.getScenarioElements())) {

                    contextSet.add(context);
                }
            }

            // Explicit items get an explicit component with a null member; any other type is cast
            // to TypedDimensionItem.
            if (item.getType() == DimensionItemType.EXPLICIT) {
                ExplicitDimensionItem expItem = (ExplicitDimensionItem)item;
                return new ExplicitDomainMemberDimensionComponent(
                    categoryName, expItem, null, contextSet);      
            } else {
                TypedDimensionItem typedItem = (TypedDimensionItem)item;
                // The header text of an empty typed member comes from the bundle registered in the
                // static block, and the numeric flag follows the typed domain's declaration.
                return new TypedDomainMemberDimensionComponent(
                    categoryName, MessageCreator.createMessage("dimensiontool.labelNone"), typedItem, null, contextSet,
                    OtherElementUtils.isNumericType(typedItem.getDomainElementDecl()));
            }
        }

        /**
         * 指定されたitemと実値要素をもとにして{@link TypedDomainMemberDimensionComponent
         * TypedDomainMemberDimensionComponent}を生成します。
         * 
         * @param categoryName カテゴリ名
         * @param typedDimItem 親となる{@link TypedDimensionItem TypedDimensionItem}
         * @param domainMember メンバとなるXMLタグ
         * @return DimensionComponent
         * @see TypedDomainMemberDimensionComponent
         */
        private DimensionComponent createDimensionComponent(String categoryName, TypedDimensionItem typedDimItem, Element domainMember) {
            DimensionComponent dimComp;

            // The lookup uses the exact element stored in the member list, which is the key
            // analyzeContextElements used for that value.
            Set contextSet = (Set)memberObjContextSetMap.get(domainMember);
            // Header text comes from the typed member converter; the numeric flag follows the
            // typed domain's declaration.
            dimComp = new TypedDomainMemberDimensionComponent(
                categoryName, typedMemberStringConverter.convertToString(typedDimItem, domainMember),
                    typedDimItem, domainMember, contextSet,
                    OtherElementUtils.isNumericType(typedDimItem.getDomainElementDecl()));

            return dimComp;
        }

        /**
         * Returns true on the first explicit member whose dimension is this item's declaration and
         * whose member equals memberDecl; a null memberDecl accepts any member of the dimension.
         */
        private boolean containsMember(DimensionItem item, ElementDecl memberDecl, ContextSubElementList subElements) {
            for (int i = 0, len = subElements.size(); i < len; i++) {
                ContextSubElement subElem = subElements.get(i);

                // explicit memberのみ判定する。
                if (subElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement expElem = (ExplicitMemberElement)subElem;
                    // Declarations are compared by reference with ==; typed member sub-elements
                    // are not examined by this method.
                    if ((memberDecl == null || expElem.getDomainMemberDecl() == memberDecl) &&
                          (expElem.getDimensionItemDecl() == item.getElementDecl())) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

}
