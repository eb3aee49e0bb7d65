/*
 * Converts a RenderingReportDocument's layout to and from a ConfigProperties tree with one child
 * per page under the pages key. Each child holds the title, link type, role, primary item
 * identity, three arrays of per-axis settings and optional header widths. Writing walks document,
 * then page, then category, and stores member choices as positions in each category's descendant
 * list rather than as the members themselves. Reading either builds pages through a
 * RenderingReportDocumentCreator and then applies the saved layout, or applies the layout to an
 * existing document whose page count and titles must match. Reading reports failure as null or
 * false.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * RenderingReportDocument(定型帳票出力文書)をXML文章にしたり、逆に、XML文章からRenderingReportDocumentを生成するためのユーティリティクラスです.
 */
public class RenderingReportDocumentMarshaler {

    /**
     * Key names of the stored tree; the restore methods look up these same strings, so renaming
     * one makes earlier saved layouts unreadable.
     */
    private static final String PROP_PAGES = "pages";
    private static final String PROP_TITLE = "title";
    private static final String PROP_TYPE = "type";
    private static final String PROP_XLINK_ROLE = "xlinkRole";
    private static final String PROP_PRIMARY_ITEM_URI = "primaryItemURI";
    private static final String PROP_PRIMARY_ITEM_NAME = "primaryItemName";

    private static final String PROP_ROW_CATEGORIES = "rowCategories";
    private static final String PROP_COLUMN_CATEGORIES = "columnCategories";
    private static final String PROP_PAGE_CATEGORIES = "pageCategories";
    private static final String PROP_CATEGORY_ID = "categoryId";
    private static final String PROP_ENUM_MODE = "enumMode";
    private static final String PROP_SORT_TYPE = "sortType";
    private static final String PROP_SELECTED_MEMBER_INDEXES = "selectedMemberIndexes";
    private static final String PROP_PAGE_MEMBER_INDEX = "pageMemberIndex";
    private static final String PROP_MEMBER_COUNT = "memberCount";
    private static final String PROP_ROW_HEADER_WIDTHS = "rowHeaderWidths";
    private static final String PROP_COLUMN_HEADER_WIDTHS = "columnHeaderWidths";

    /**
     * Values of the type key; createRenderingReportPage maps dimension to link type 3 and
     * presentation to 1, and rejects any other value when a primary item name is stored.
     */
    private static final String PROP_VALUE_PRESENTATION = "presentation";
    private static final String PROP_VALUE_DIMENSION = "dimension";

    /** 全てのディメンショナルディメンションメンバーを表示（中集計） */
    private static final String PROP_SHOW_ALL_DIMENSION_MEMBERS = "showAllDimensionMembers";


    /**
     * RenderingReportDocument（文書）の構成情報を持つConfigProperties（レイアウト部分）を構築します. <br>
     * <br>
     * プロパティ数は文書のページ数です。
     *
     * @param document RenderingReportDocument（文書）
     * @return 文書の構成情報を持つConfigProperties（レイアウト部分）構築されます。
     */
    public static ConfigProperties createConfigProperties(RenderingReportDocument document) {
        // プロパティを新規作成し、ページ数分のプロパティを保有します。
        ConfigProperties properties = new ConfigProperties();
        // The array length equals the page count, so an empty document yields an empty pages
        // array, which both createRenderingReportDocument and restoreDocumentLayout later reject.
        ConfigProperties[] props = new ConfigProperties[document.getPageCount()];
        for (int i = 0; i < props.length; i++) {
            props[i] = createConfigProperties(document.getPage(i));
        }
        properties.addChildArray(PROP_PAGES, props);
        return properties;
    }

    /**
     * ページ（1ページ分）の構成情報を持つConfigPropertiesを構築します. <br>
     * <br>
     *
     * @param page ページ（1ページ分）
     * @return ページ（1ページ分）の構成情報を持つConfigPropertiesを新規構築されます。
     */
    public static ConfigProperties createConfigProperties(RenderingReportPage page) {
        // プロパティを新規作成し、以下のプロパティを保有します。
        // タイトル
        // 主要勘定科目（存在しない場合、各リンクのロール）
        // 各軸の属性情報
        ConfigProperties properties = new ConfigProperties();
        properties.setProperty(PROP_TITLE, page.getTitle());

        // プライマリアイテム
        PrimaryItem primaryItem = page.getPrimaryItem();
        if (primaryItem != null) {
            // Only link type 3 is written as dimension; every other link type is written as
            // presentation, so reading can recreate only types 3 and 1.
            if (page.getLinkType() == 3) { // ページのリンクタイプがディメンションリンクの場合
                properties.setProperty(PROP_TYPE, PROP_VALUE_DIMENSION);
            } else {
                properties.setProperty(PROP_TYPE, PROP_VALUE_PRESENTATION);
            }
            // プレゼンテーションリンク
            // ディメンションリンク（ハイパーキューブ宣言 -> ディメンション）
            properties.setProperty(PROP_XLINK_ROLE, primaryItem.getXLinkRole());
            // Namespace and local name identify the element declaration; reading resolves them
            // again through the taxonomy set together with the role.
            properties.setProperty(PROP_PRIMARY_ITEM_URI, primaryItem.getElementDecl().getNamespace());
            properties.setProperty(PROP_PRIMARY_ITEM_NAME, primaryItem.getElementDecl().getName());
        } else {
            // Pages without a primary item store only the role and the showAllDimensionMembers
            // flag; the missing primary item name is what steers reading onto the
            // presentation-link path.
            properties.setProperty(PROP_TYPE, PROP_VALUE_PRESENTATION);
            properties.setProperty(PROP_XLINK_ROLE, page.getXLinkRole());
            properties.setProperty(PROP_SHOW_ALL_DIMENSION_MEMBERS, page.isShowAllDimensionMembers());
        }

        // 行軸属性を作成しプロパティに追加
        properties.addChildArray(PROP_ROW_CATEGORIES, createConfigPropertiesSub(page, page.getRowCategories()));
        // 列軸属性を作成しプロパティに追加
        properties.addChildArray(PROP_COLUMN_CATEGORIES, createConfigPropertiesSub(page, page.getColumnCategories()));
        // ページ軸属性を作成しプロパティに追加
        properties.addChildArray(PROP_PAGE_CATEGORIES, createConfigPropertiesSub(page, page.getPageCategories()));

        // ● ページに対する行幅をプロパティに追加
        if (page.getRowHeaderWidths() != null && page.getRowHeaderWidths().length > 0) {
            // Widths are written only when non-empty; on reading, an absent key leaves the page's
            // current widths untouched.
            setIntArrayProperty(properties, PROP_ROW_HEADER_WIDTHS, page.getRowHeaderWidths());
        }
        // ● ページに対する列幅をプロパティに追加
        if (page.getColumnHeaderWidths() != null && page.getColumnHeaderWidths().length > 0) {
            setIntArrayProperty(properties, PROP_COLUMN_HEADER_WIDTHS, page.getColumnHeaderWidths());
        }

        return properties;
    }

    /**
     * ページ上の軸に対する属性値の保存を保持するConfigPropertiesを作成します. <br>
     * <br>
     * @param page 対象ページ
     * @param categories ページ上の軸を示す配列({@link DimensionComponentCategory})
     * @return ConfigPropertiesの配列
     */
    private static ConfigProperties[] createConfigPropertiesSub(RenderingReportPage page, DimensionComponentCategory[] categories) {
        // One entry per category in axis order, so the stored array order becomes the restored
        // axis order.
        ConfigProperties[] propertiesArray = new ConfigProperties[categories.length];
        for (int i = 0; i < categories.length; ++i) {
            DimensionComponentCategory category = categories[i];
            DimensionComponentCategoryProperty categoryProperty = page.getProperty(category);
            propertiesArray[i] = createConfigProperties(category, categoryProperty);
        }
        return propertiesArray;
    }

    /**
     * ページ上の軸に対する属性値を保持するConfigProperties構築します. <br>
     * <br>
     * @param category 軸情報
     * @param property 軸に対する属性値
     * @return 軸の属性値を保持するConfigProperties
     */
    public static ConfigProperties createConfigProperties(DimensionComponentCategory category, DimensionComponentCategoryProperty property) {
        ConfigProperties properties = new ConfigProperties();
        // The id is written even when there is no property, because restoreCategories finds the
        // template category by this id.
        properties.setProperty(PROP_CATEGORY_ID, category.getId());
        if (property == null) {
            return properties;
        }
        properties.setProperty(PROP_ENUM_MODE, property.getEnumerationMode());
        properties.setProperty(PROP_SORT_TYPE, property.getSortType());

        // ソートされたディメンションメンバーリストからインデックスを取得できるようにします
        List sortedMembers = new ArrayList();
        // Indexes refer to this list, built with mode 0 whatever the property's own enumeration
        // mode is, and restoreCategories rebuilds it the same way. Example: with members A, B, C
        // in this order, selecting C and A stores "0 2", since the TreeSet sorts the indexes.
        DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().getDescendants(false, 0);
        while (iter.hasNext()) {
            sortedMembers.add(iter.next());
        }
        // プロパティにメンバー件数を追加
        properties.setProperty(PROP_MEMBER_COUNT, sortedMembers.size());

        SortedSet indexes = new TreeSet();
        iter = property.getSelectedMembers();
        // 選択メンバーが無い場合null
        if (iter != null) {
            while ( iter.hasNext() ) {
                HeaderDimensionComponent m = iter.next();
                int index = sortedMembers.indexOf(m);
                // A selected member that is not in the list is dropped without notice.
                if (index != -1) {
                    indexes.add(new Integer(index));
                }
            }

            // Nothing is written when no member or every member is selected; for example, 3 of 3
            // selected omits the key, and reading then keeps the selection of the freshly created
            // default property.
            if (!indexes.isEmpty() && indexes.size() < sortedMembers.size()) {
                // 配列にはすべて選択されていない場合のみ追加します
                StringBuffer buf = new StringBuffer();
                for (Iterator it = indexes.iterator(); it.hasNext();) {
                    if (buf.length() > 0)   buf.append(' ');
                    buf.append(it.next());
                }
                properties.setProperty(PROP_SELECTED_MEMBER_INDEXES, buf.toString());
            }
        }
        
        HeaderDimensionComponent header = property.getPageMember();
        if (header != null) {
            // The page member is also saved by position; a member not found in the list leaves the
            // key out.
            int index = sortedMembers.indexOf(header);
            if (index != -1) {
                properties.setProperty(PROP_PAGE_MEMBER_INDEX, index);
            }
        }

        return properties;
    }

    /**
     * 軸情報ファイルから、定型帳票の文書オブジェクトを構築します.  <br>
     * <br>
     * @param creator Dimension情報表示用の文書オブジェクトのFactoryです。
     * @param properties 軸情報ファイルの内容です。
     * @return Dimension情報表示用の文書オブジェクトを戻します。構築に失敗した場合、nullを戻します。
     */
    public static RenderingReportDocument createRenderingReportDocument(RenderingReportDocumentCreator creator, ConfigProperties properties) {
    	return createRenderingReportDocument(creator, properties, false);
    }
    
    /**
     * 軸情報ファイルから、定型帳票の文書オブジェクトを構築します.  <br>
     * <br>
     * @param creator Dimension情報表示用の文書オブジェクトのFactoryです。
     * @param properties 軸情報ファイルの内容です。
     * @return Dimension情報表示用の文書オブジェクトを戻します。構築に失敗した場合、nullを戻します。
     */
    public static RenderingReportDocument createRenderingReportDocument(RenderingReportDocumentCreator creator, ConfigProperties properties, boolean suppressTempalteCreateError) {

        // 戻り値の文書オブジェクトを新規構築します。
        RenderingReportDocument document = new RenderingReportDocument();
        // The creator's document is used only as a fallback pool: when the creator cannot build a
        // page, a matching page is taken from it. The returned document is a separate new one.
        RenderingReportDocument creatorDocument = creator.createRenderingReportDocument();

        // 定型帳票ページレイアウトを構築します。
        ConfigProperties[] pages = properties.getChildArray(PROP_PAGES);
        // A tree with no stored pages gives null rather than an empty document.
        if (pages == null || pages.length == 0) {
            // ページに対する属性が無い場合、nullを戻します。
            return null;
        }

        // ページ数分のオブジェクトを構築します。
        for (int i = 0; i < pages.length; i++) {
            RenderingReportPage page = createRenderingReportPage(creator, creatorDocument, pages[i], suppressTempalteCreateError);
            // One page that cannot be built or restored discards the whole document, so the result
            // holds all pages or is null.
            if (page == null) {
                return null;
            }
            document.addPage(page);
        }

        if (document.getPageCount() == 0) {
            // ページが1件も構築されなかった場合
            return null;
        }

        return document;
    }

    /**
     * Dimension情報表示用のページオブジェクトを構築します.  <br>
     * <br>
     * @param creator Dimension情報表示用の文書オブジェクトのFactoryです。
     * @param document テンプレート文章
     *
     * @param props 軸情報ページ属性
     * @return Dimension情報表示用のページオブジェクトを戻します。構築に失敗した場合、nullを戻します。
     */
    public static RenderingReportPage createRenderingReportPage(RenderingReportDocumentCreator creator, RenderingReportDocument document, ConfigProperties props, boolean suppressTempalteCreateError) {
        Instance inst = creator.getInstance();
        DimensionalInstance dimensionalInstance = creator.getDimensionalInstance();

        // ページ構成を特定します。
        // プレゼンテーションリンク
        // ディメンションリンク（ハイパーキューブ宣言 -> ディメンション）
        String title = props.getProperty(PROP_TITLE);
        String type = props.getProperty(PROP_TYPE);
        String xlinkRole = props.getProperty(PROP_XLINK_ROLE);
        String uri = props.getProperty(PROP_PRIMARY_ITEM_URI);
        String primaryItemName = props.getProperty(PROP_PRIMARY_ITEM_NAME);

        // A role is needed on both paths: the presentation path matches pages by it and the
        // primary-item path passes it to getPrimaryItem.
        if (xlinkRole == null || xlinkRole.length() == 0) {
            // XLinkRoleが設定されていない
            return null;
        }

        RenderingReportPage page = null;
        // The presentation path is used, for any type, when no primary item name was saved.
        if (primaryItemName == null) {

            boolean showAllDimensionMembers = props.getPropertyAsBoolean(PROP_SHOW_ALL_DIMENSION_MEMBERS);

            // プレゼンテーションに対して処理を行います。
            inst.getTaxonomySet().getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

            // The fallback search in the template requires no primary item, the same role and the
            // same showAllDimensionMembers flag, which are the values createConfigProperties
            // writes for such pages.
            page = creator.createPageForPresentationLink(xlinkRole, showAllDimensionMembers);

            if (page == null) {
                // 特定できないページのため、既存ページリストから検索します。
                for (int i = 0; i < document.getPageCount(); ++i) {
                    RenderingReportPage tmpPage = document.getPage(i);
                    if (tmpPage.getPrimaryItem() == null && xlinkRole.equals(tmpPage.getXLinkRole()) && showAllDimensionMembers == tmpPage.isShowAllDimensionMembers()) {
                        page = tmpPage;
                        break;
                    }
                }
            }

        } else {
            // ディメンションリンクより主要勘定科目を特定します。
            // ロールとプライマリアイテムURI・名からプライマリアイテム（主要勘定科目）を取得します。
            int linkType = 0;
            // The type key only matters on this path: dimension gives 3 and presentation gives 1,
            // matching the writer's mapping; a missing or other type fails the page.
            if (PROP_VALUE_DIMENSION.equals(type)) {
                linkType = 3;
            } else if (PROP_VALUE_PRESENTATION.equals(type)) {
                linkType = 1;
            } else {
                // 不正のタイプ
                return null;
            }
            if (dimensionalInstance == null) {
                // 引数のXBRLインスタンスが正しくない。
                return null;
            }
            if (uri == null || primaryItemName == null) {
                // プライマリアイテムURI・名の設定が正しくない。
                return null;
            }

            // Resolution goes from namespace and name to the declaration, then to the primary item
            // under the role; any step that returns null fails the page.
            ElementDecl primaryItemDecl = inst.getTaxonomySet().getElementDecl(uri, primaryItemName);
            if (primaryItemDecl == null) {
                // プライマリアイテムURI・名のエレメント宣言が取得できない。
                return null;
            }
            PrimaryItem primaryItem = dimensionalInstance.getDimensionalTaxonomy().getPrimaryItem(xlinkRole, primaryItemDecl);
            if (primaryItem == null) {
                // ロール・プライマリアイテム宣言からプライマリアイテムが特定できない。
                return null;
            }

            // The fallback compares namespace, name and link type but not the role, so a template
            // page for the same element under another role can be matched.
            page = creator.createPageForPrimaryItem(primaryItem, (short)linkType);
            if (page == null) {
                // 既存ページリストから検索します。
                int pageCount = document.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    RenderingReportPage tmpPage = document.getPage(i);
                    if (tmpPage.getPrimaryItem() != null) {
                        PrimaryItem tmpPrimaryItem = tmpPage.getPrimaryItem();
                        if (tmpPrimaryItem.getElementDecl().getNamespace().equals(uri) && tmpPrimaryItem.getElementDecl().getName().equals(primaryItemName) && tmpPage.getLinkType() == linkType) {
                            page = tmpPage;
                            break;
                        }
                    }
                }
            }
        }

        if (page == null) {
            // 特定できないページのため、戻り値をnullとします。
            return null;
        }

        // The saved title replaces the one the creator set; restoreDocumentLayout later compares
        // titles against it.
        page.setTitle(title);
        // ページと各軸の属性を復元します。
        if (restorePageLayout(page, props, suppressTempalteCreateError)) {
        	// When the page came from the template document, its title and axes are changed on
        	// that shared object even if restoring fails and null is returned.
        	return page;
        }
        
        return null;
    }

    /**
     * 軸情報ファイルから、定型帳票の文書オブジェクトの表示属性を復元します.  <br>
     * <br>
     * @param document Dimension情報表示用の文書オブジェクト
     * @param properties 軸情報ファイルの内容です。
     * @return 属性を復元完了時：true
     */
    public static boolean restoreDocumentLayout(RenderingReportDocument document, ConfigProperties properties) {
    	return restoreDocumentLayout(document, properties, false);
    }

    /**
     * 軸情報ファイルから、定型帳票の文書オブジェクトの表示属性を復元します.  <br>
     * <br>
     * @param document Dimension情報表示用の文書オブジェクト
     * @param properties 軸情報ファイルの内容です。
     * @return 属性を復元完了時：true
     */
    public static boolean restoreDocumentLayout(RenderingReportDocument document, ConfigProperties properties, boolean suppressTempalteCreateError) {
        ConfigProperties[] pages = properties.getChildArray(PROP_PAGES);
        if (pages == null || pages.length == 0) {
            // ページに対する属性が無い場合、falseを戻します。
            return false;
        }

        // ページ数が一致しない場合、属性を適用できないものとしてfalseを戻します。
        if (document.getPageCount() != pages.length) {
            // Pages are matched by position, so the count and each title must agree; a title
            // mismatch returns false at once, but pages before it have already been restored.
            return false;
        }

        boolean success = true;
        for (int i = 0; i < pages.length; i++) {
            RenderingReportPage page = document.getPage(i);
            ConfigProperties props = pages[i];
            // ページタイトルが一致しない場合も同様
            String title = props.getProperty(PROP_TITLE);
            // A missing stored title makes this comparison false and fails the whole restore.
            if (!page.getTitle().equals(title)) {
                return false;
            }
            // ページと各軸の属性を復元します。
            if ( ! restorePageLayout(page, props, suppressTempalteCreateError) ) {
            	// A layout failure on one page does not stop the loop; later pages are still
            	// restored and only the overall result becomes false.
            	success = false;
            }
        }

        return success;
    }

    /**
     * ページに対する属性値を復元します. <br>
     * <br>
     * @param page ページ（1ページ分）
     * @param props 軸情報ページ属性
     * @return 属性を復元完了時：true
     */
    public static boolean restorePageLayout(RenderingReportPage page, ConfigProperties props, boolean attributeIsOptional) {
        // マッピングを作成
        Map categories = new HashMap();
        // All three axes go into one id map; restoreCategories removes each id it uses, so
        // whatever remains afterwards exists only in the template. An id repeated across axes
        // keeps only the last category.
        createCategoryMap(page, page.getRowCategories(), categories);
        createCategoryMap(page, page.getColumnCategories(), categories);
        createCategoryMap(page, page.getPageCategories(), categories);
        
        // テンプレートとファイルの中身がずれている場合に対処する
        DimensionComponentCategory[] rowCategories = restoreCategories(page, props.getChildArray(PROP_ROW_CATEGORIES), categories, attributeIsOptional);
        // Each axis is set on the page before the next is read, so a failure on columns leaves the
        // rows already replaced.
        if (rowCategories == null) {
            return false;
        }
        page.setRowCategories(rowCategories);
        DimensionComponentCategory[] colCategories = restoreCategories(page, props.getChildArray(PROP_COLUMN_CATEGORIES), categories, attributeIsOptional);
        if (colCategories == null) {
            return false;
        }
        page.setColumnCategories(colCategories);

        DimensionComponentCategory[] pageCategories = restoreCategories(page, props.getChildArray(PROP_PAGE_CATEGORIES), categories, attributeIsOptional);
        if (pageCategories == null) {
            return false;
        }
        // Template-only categories are appended to the page axis in HashMap iteration order, so
        // their relative order is not fixed. Example: template axes A, B, C with file rows [A],
        // columns [B] and pages [] give a page axis of [C].
        if (!categories.isEmpty()) {
            // テンプレートにのみ存在するカテゴリを残りのページ軸属性に追加して採用します
            DimensionComponentCategory[] cats = new DimensionComponentCategory[pageCategories.length + categories.size()];
            System.arraycopy(pageCategories, 0, cats, 0, pageCategories.length);
            int i = 0;
            for ( Iterator it = categories.keySet().iterator(); it.hasNext(); ) {
                String id = (String)it.next();
                cats[ pageCategories.length + (i++) ] = (DimensionComponentCategory)categories.get(id);
            }
            pageCategories = cats;
        }
        page.setPageCategories(pageCategories);

        // ● ページに対する行幅・列幅を読み込みます
        int[] widths = getIntArrayProperty(props, PROP_ROW_HEADER_WIDTHS);
        if (widths != null) {
            page.setRowHeaderWidths(widths);
        }
        widths = getIntArrayProperty(props, PROP_COLUMN_HEADER_WIDTHS);
        if (widths != null) {
            page.setColumnHeaderWidths(widths);
        }

        return true;
    }

    /**
     * ページ上の軸に対する属性値を復元します. <br>
     * <br>
     * @param page ページ（1ページ分）
     * @param array 軸情報を示すConfigPropertiesの配列
     * @return テンプレートがあわない場合、nullを戻します
     */
    private static DimensionComponentCategory[] restoreCategories(RenderingReportPage page, ConfigProperties[] array, Map categories, boolean attributeIsOptional) {
        List categoriesFound = new ArrayList();
        for (int i = 0; i < array.length; ++i) {
            ConfigProperties props = array[i];
            // 属性からカテゴリを取得
            String categoryId = props.getProperty(PROP_CATEGORY_ID);
            // An id stored in the file but not in the template, or repeated in the file after its
            // first use removed it from the map, fails the whole axis with null.
            DimensionComponentCategory cat = (DimensionComponentCategory)categories.get(categoryId);
            if (cat == null) {
                // テンプレートと属性が異なる
                return null;
            }
            // 対象となるカテゴリの取り出しに成功したので、上のIDマッピングから削除。
            // テンプレートとファイルの中身がずれているときに未処理のカテゴリ特定に利用
            categories.remove(categoryId);

            // A fresh default property replaces any existing one for this category before member
            // choices are applied to it.
            DimensionComponentCategoryProperty property = DimensionComponentCategoryProperty.createDefaultPropterty(cat, Integer.parseInt(props.getProperty(PROP_ENUM_MODE)), Integer.parseInt(props.getProperty(PROP_SORT_TYPE)));
            page.setProperty(cat, property);

            // 属性を復元する前にテンプレートと記録にあるメンバー数が一致しているかチェックします
            String c = props.getProperty(PROP_MEMBER_COUNT);
            // Any exception in this block, such as a bad number or an index out of range, is
            // swallowed; the property keeps what was set so far and the category is still
            // accepted.
            try {
                int count = Integer.parseInt(c);

                // ソートされたディメンションメンバーリストからインデックスを取得できるようにします
                List sortedMembers = new ArrayList();
                DimensionComponentIterator iter = cat.getRootStructuredDimensionComponent().getDescendants(false, 0);
                while (iter.hasNext()) {
                    sortedMembers.add(iter.next());
                }

                // Stored indexes are used only when the member count still matches, since the list
                // is rebuilt from the current taxonomy.
                if (count == sortedMembers.size()) {
                    // 属性を復元します

                    // メンバーを復元します
                    c = props.getProperty(PROP_PAGE_MEMBER_INDEX);
                    if (c != null) {
                        property.setPageMember( (HeaderDimensionComponent)sortedMembers.get(Integer.parseInt(c)));
                    }
                    c = props.getProperty(PROP_SELECTED_MEMBER_INDEXES);
                    if (c != null) {
                        // 選択されたディメンションメンバーを単純なリストでまとめて、順番は列挙順にあわせる
                        Set selectedMembers = new HashSet(sortedMembers.size());
                        StringTokenizer stk = new StringTokenizer(c, " ");
                        while (stk.hasMoreTokens()) {
                            // Duplicate indexes collapse in the set.
                            selectedMembers.add((HeaderDimensionComponent)sortedMembers.get(Integer.parseInt(stk.nextToken().trim()) ));
                        }
                        List sortedSelectedMembers = new ArrayList(selectedMembers.size());
                        // Selected members are reordered to follow the property's enumeration
                        // mode, which may differ from the mode 0 list the indexes point into.
                        // Example: indexes "0 2" pick A and C, and their final order comes from
                        // this traversal.
                        iter = cat.getRootStructuredDimensionComponent().getDescendants(false, property.getEnumerationMode());
                        while (iter.hasNext()) {
                            HeaderDimensionComponent m = iter.next();
                            if (selectedMembers.contains(m)) {
                                sortedSelectedMembers.add(m);
                            }
                        }

                        property.setSelectedMembers(new ListDimensionComponentIterator(sortedSelectedMembers));
                    }
                }
            }
            catch (Exception e) {}

            // Categories are returned in file order, which becomes the axis order on the page.
            categoriesFound.add(cat);
        }
        return (DimensionComponentCategory[])categoriesFound.toArray( new DimensionComponentCategory[ categoriesFound.size() ] );
    }

    /**
     * ページ上の軸をIDをキーとしたマップに変換します. <br>
     * <br>
     * @param page ページ（1ページ分）
     * @param categories ページ上の軸
     * @param result 結果格納マップ
     */
    private static void createCategoryMap(RenderingReportPage page, DimensionComponentCategory[] categories, Map result) {
        // A null axis array is skipped, so a page lacking that axis still yields a map.
        if (categories == null)
        return;

        for (int i = 0; i < categories.length; ++i) {
            DimensionComponentCategory cat = categories[i];
            result.put(cat.getId(), cat);
        }
    }

    /**
     * Stores each int as a decimal string in an array property; getIntArrayProperty reads it back.
     */
    private static void setIntArrayProperty(ConfigProperties props, String propName, int[] values) {
        String[] strval = new String[values.length];
        for (int i = 0; i < values.length; ++i) {
            strval[i] = String.valueOf( values[i] );
        }
        props.setProperty(propName, strval);
    }

    private static int[] getIntArrayProperty(ConfigProperties props, String propName) {
        String[] strval = props.getPropertyAsStringArray(propName);
        if (strval == null || strval.length == 0) {// プロパティが設定されていない
            return null;
        }

        try {
            int[] result = new int[strval.length];
            for (int i = 0; i < strval.length; ++i) {
                result[i] = Integer.parseInt(strval[i]);
                // A zero or negative width, or any non-numeric entry, rejects the whole array; for
                // example, 120, 0, 80 returns null and the page keeps its old widths.
                if (result[i] <= 0) {// 幅が数値として正しくない
                    return null;
                }
            }
            return result;
        }
        catch (NumberFormatException e) {}

        return null;
    }

}
