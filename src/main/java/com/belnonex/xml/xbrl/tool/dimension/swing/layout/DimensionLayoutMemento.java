/*
 * Holds the saved layout of a dimension table: which category IDs sit on rows, columns and pages,
 * each category's enumeration mode, sort type, page member and selected members, and the widths of
 * the row and column header cells. State moves in two directions: setCategoryProperty copies a
 * category's current property object into the per-ID maps, and updateCategoryProperty later writes
 * those values back onto a property for a category. On the way back, members are matched by their
 * equality objects rather than by identity. loadProperties and saveProperties move the ID lists,
 * enum modes, sort types and widths to and from a ConfigProperties tree, while page members and
 * selected members stay in memory only. All per-category maps are keyed by category ID, so a
 * category that appears under the same ID in several lists shares one entry.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link DimensionLayoutPanel}の状態をすべて含むクラスです。
 *
 */
public class DimensionLayoutMemento implements Configurable {
    private static final String PROP_ROW_CATEGORIES = "rowCategories";
    private static final String PROP_COLUMN_CATEGORIES = "columnCategories";
    private static final String PROP_PAGE_CATEGORIES = "pageCategories";

    private static final String PROP_CATEGORY_ID = "categoryId";
    private static final String PROP_ENUM_MODE = "enumMode";
    private static final String PROP_SORT_TYPE = "sortType";

    private static final String PROP_ROW_HEADER_WIDTHS = "rowHeaderWidths";
    private static final String PROP_COLUMN_HEADER_WIDTHS = "columnHeaderWidths";

    /**
     * Shared zero-length array that keeps the three ID-list fields from ever being null; all three
     * fields may point at this same instance.
     */
    private String[] EMPTY_ARRAY = new String[0];

    private String[] rowCategoryIds;
    private String[] columnCategoryIds;
    private String[] pageCategoryIds;

    /**
     * Per-category settings keyed by category ID; a missing key falls back to a default in the
     * getters: enum mode 2, sort type 0, and null for the page member and the selected members.
     */
    private Map categoryIdEnumModeMap = new HashMap();
    private Map categoryIdSortTypeMap = new HashMap();
    private Map categoryIdPageMemberMap = new HashMap();
    private Map categoryIdSelectedMemberMap = new HashMap();

    /**
     * 行カテゴリのID列ヘッダの幅
     */
    private int[] rowHeaderWidths;

    /**
     * 列カテゴリのID列ヘッダの幅
     */
    private int[] columnHeaderWidths;

    /**
     * コンストラクタです。
     */
    public DimensionLayoutMemento() {
        // Starting with empty lists lets the getters and saveProperties iterate without null
        // checks.
        this.rowCategoryIds = EMPTY_ARRAY;
        this.columnCategoryIds = EMPTY_ARRAY;
        this.pageCategoryIds = EMPTY_ARRAY;
    }

    /**
     * 列カテゴリのIDリストを取得します。
     *
     * @return {@link DimensionComponentCategory#getId()}共の配列
     */
    public String[] getColumnCategoryIds() {
        return columnCategoryIds;
    }

    /**
     * 列カテゴリのIDリストを設定します。
     *
     * @param columnCategoryIds {@link DimensionComponentCategory#getId()}共の配列
     */
    public void setColumnCategoryIds(String[] columnCategoryIds) {
        // A null argument is normalised to the empty array, keeping the non-null rule that
        // createConfigProperties relies on; a non-null array is stored as given, not copied.
        if (columnCategoryIds == null) {
            this.columnCategoryIds = EMPTY_ARRAY;
        } else {
            this.columnCategoryIds = columnCategoryIds;
        }
    }

    /**
     * ページカテゴリのIDリストを取得します。
     *
     * @return {@link DimensionComponentCategory#getId()}共の配列
     */
    public String[] getPageCategoryIds() {
        return pageCategoryIds;
    }

    /**
     * ページカテゴリのIDリストを設定します。
     *
     * @param pageCategoryIds {@link DimensionComponentCategory#getId()}共の配列
     */
    public void setPageCategoryIds(String[] pageCategoryIds) {
        if (pageCategoryIds == null) {
            this.pageCategoryIds = EMPTY_ARRAY;
        } else {
            this.pageCategoryIds = pageCategoryIds;
        }
    }

    /**
     * 行カテゴリのIDリストを取得します。
     *
     * @return {@link DimensionComponentCategory#getId()}共の配列
     */
    public String[] getRowCategoryIds() {
        return rowCategoryIds;
    }

    /**
     * 行カテゴリのIDリストを設定します。
     *
     * @param rowCategoryIds {@link DimensionComponentCategory#getId()}共の配列
     */
    public void setRowCategoryIds(String[] rowCategoryIds) {
        if (rowCategoryIds == null) {
            this.rowCategoryIds = EMPTY_ARRAY;
        } else {
            this.rowCategoryIds = rowCategoryIds;
        }
    }

    /**
     * カテゴリごとの根子列挙モードを取得します。
     *
     * @param categoryId カテゴリID
     * @return カテゴリの列挙モード
     */
    public int getEnumModeForCategoryId(String categoryId) {
        // An ID that was never set returns 2, the same default getEnumMode uses when loading.
        Integer modeInt = (Integer) categoryIdEnumModeMap.get(categoryId);
        if (modeInt == null) {
            return 2;
        } else {
            return modeInt.intValue();
        }
    }

    /**
     * カテゴリごとの根子列挙モードを設定します。
     *
     * @param categoryId カテゴリID
     * @param mode 列挙モード
     */
    public void setEnumModeForCategoryId(String categoryId, int mode) {
        categoryIdEnumModeMap.put(categoryId, new Integer(mode));
    }

    /**
     * カテゴリごとのページ上でのメンバを取得します。
     *
     * @param categoryId カテゴリID
     * @return ページ上でのメンバ
     */
    public HeaderDimensionComponent getPageMemberForCategoryId(String categoryId) {
        return (HeaderDimensionComponent)categoryIdPageMemberMap.get(categoryId);
    }

    /**
     * カテゴリごとのページ上でのメンバを設定します。
     *
     * @param categoryId カテゴリID
     * @param component ページ上でのメンバ
     */
    public void setPageMemberForCategoryId(String categoryId, HeaderDimensionComponent component) {
        categoryIdPageMemberMap.put(categoryId, component);
    }

    /**
     * カテゴリごとのソート順序を取得します。
     *
     * @param categoryId カテゴリID
     * @return カテゴリのソート順序
     */
    public int getSortTypeForCategoryId(String categoryId) {
        // An ID that was never set returns 0, matching the default getSortType uses when loading.
        Integer sortTypeInt = (Integer) categoryIdSortTypeMap.get(categoryId);
        if (sortTypeInt == null) {
            return 0;
        } else {
            return sortTypeInt.intValue();
        }
    }

    /**
     * カテゴリごとのソート順序を設定します。
     *
     * @param categoryId カテゴリID
     * @param sortType ソート順序
     */
    public void setSortTypeForCategoryId(String categoryId, int sortType) {
        categoryIdSortTypeMap.put(categoryId, new Integer(sortType));
    }

    /**
     * カテゴリごとの選択メンバを取得します。
     *
     * @param categoryId カテゴリID
     * @return カテゴリの選択メンバのIterator。未設定の場合はnull
     */
    public DimensionComponentIterator getSelectedMembers(String categoryId) {
        return (DimensionComponentIterator)categoryIdSelectedMemberMap.get(categoryId);
    }

    /**
     * カテゴリごとの選択メンバを設定します。
     *
     * @param categoryId カテゴリID
     * @param iterator カテゴリの選択メンバのIterator。nullの場合は設定を削除
     */
    public void setSelectedMembers(String categoryId, DimensionComponentIterator iterator) {
        // Removing the entry, rather than storing null, makes getSelectedMembers return null,
        // which setCategoryProperty uses to mark every member as selected and which
        // updateCategoryProperty reads as leaving the selection alone.
        if (iterator == null) {
            categoryIdSelectedMemberMap.remove(categoryId);
        } else {
            categoryIdSelectedMemberMap.put(categoryId, iterator);
        }
    }

    /**
     * カテゴリの設定値を{@link DimensionComponentCategoryProperty}から設定します。
     *
     * @param category カテゴリ
     * @param property プロパティ
     */
    public void setCategoryProperty(DimensionComponentCategory category, DimensionComponentCategoryProperty property) {
        String categoryId = category.getId();
        int mode = property.getEnumerationMode();
        setEnumModeForCategoryId(categoryId, mode);
        setSortTypeForCategoryId(categoryId, property.getSortType());
        setPageMemberForCategoryId(categoryId, property.getPageMember());

        // Counts the category's descendants and the property's selected members; only the two
        // counts are compared, so equal counts are taken to mean everything is selected. Example:
        // 5 descendants and 5 selected clears the entry, while 5 and 3 stores the property's
        // iterator. A null selection counts as 0.
        boolean selectedAll = hasSameComponentSize(category.getRootStructuredDimensionComponent().getDescendants(false, 0),
            property.getSelectedMembers());

        if (selectedAll) {
            // 全部選択されている場合はnullでクリアして、全選択を示す
            setSelectedMembers(categoryId, null);
        } else {
            // The stored iterator has just been rewound by getComponentSize, so later readers
            // start from its first element.
            setSelectedMembers(categoryId, property.getSelectedMembers());
        }
    }

    /**
     * カテゴリの設定値を{@link DimensionComponentCategoryProperty}に反映します。
     *
     * @param category カテゴリ
     * @param property プロパティ
     */
    public void updateCategoryProperty(DimensionComponentCategory category, DimensionComponentCategoryProperty property) {
        String categoryId = category.getId();
        // Defaults pass through here as well: an ID with no stored values gives the property enum
        // mode 2 and sort type 0.
        property.setEnumerationMode(getEnumModeForCategoryId(categoryId));
        property.setSortType(getSortTypeForCategoryId(categoryId));

        HeaderDimensionComponent pageMember = getPageMemberForCategoryId(categoryId);
        // A null page member leaves the property's page member untouched.
        if (pageMember != null) {
            Object pageMemberObj = pageMember.getObjectForEquality();
            // The stored page member may come from an earlier category tree, so it is matched
            // against the current descendants by equality object (same reference, or equals) and
            // the current instance is set instead. The loop does not stop at the first hit, so the
            // last matching descendant wins, and no match leaves the property unchanged.
            DimensionComponentIterator iterator2 = category.getRootStructuredDimensionComponent().getDescendants(false, 0);
            while (iterator2.hasNext()) {
                HeaderDimensionComponent pageMember2 = iterator2.next();
                Object pageMemberObj2 = pageMember2.getObjectForEquality();
                if (pageMemberObj == pageMemberObj2
                    || (pageMemberObj != null && pageMemberObj.equals(pageMemberObj2))) {
                    property.setPageMember(pageMember2);
                }
            }
        }

        DimensionComponentIterator selectedMembers = getSelectedMembers(categoryId);
        // A null entry stands for all members selected, so in that case the property's existing
        // selection is left as it is.
        if (selectedMembers != null) {
            Set equalyObjectSet = new HashSet();
            // Rewinding first matters because the same stored iterator may already have been read.
            selectedMembers.rewind();
            while (selectedMembers.hasNext()) {
                equalyObjectSet.add(selectedMembers.next().getObjectForEquality());
            }

            List selectedMemberList = new ArrayList();
            // The default property for the current enum mode and sort type supplies the candidate
            // members and their order; a stored member is kept only if an equal object is among
            // them. Example: stored objects {A, C} with default order A, B, C give the new
            // selection A, C, and stored members absent from the current category are dropped.
            DimensionComponentCategoryProperty defaultProperty = DimensionComponentCategoryProperty.createDefaultPropterty(category, property.getEnumerationMode(), property.getSortType());
            DimensionComponentIterator defaultIterator = defaultProperty.getSelectedMembers();
            while (defaultIterator.hasNext()) {
                HeaderDimensionComponent component = defaultIterator.next();

                if (equalyObjectSet.contains(component.getObjectForEquality())) {
                    selectedMemberList.add(component);
                }
            }

            property.setSelectedMembers(new ListDimensionComponentIterator(selectedMemberList));
        }
    }

    /**
     * 列カテゴリのIDヘッダの幅を取得します。
     *
     * @return IDヘッダの幅
     */
    public int[] getColumnHeaderWidths() {
        // Returns a copy so callers cannot change the stored widths; null stays null.
        return columnHeaderWidths == null ? null : columnHeaderWidths.clone();
    }

    /**
     * 列カテゴリのIDヘッダの幅をセットします。
     *
     * @param widths IDヘッダの幅
     */
    public void setColumnHeaderWidths(int[] widths) {
        // Copies the argument, so later changes to the caller's array do not reach the memento.
        this.columnHeaderWidths = widths == null ? null : widths.clone();
    }

    /**
     * 行カテゴリのIDヘッダの幅を取得します。
     *
     * @return IDヘッダの幅
     */
    public int[] getRowHeaderWidths() {
        return rowHeaderWidths;
    }

    /**
     * 行カテゴリのIDヘッダの幅をセットします。
     *
     * @param widths IDヘッダの幅
     */
    public void setRowHeaderWidths(int[] widths) {
        // Stores a copy; null clears the widths, so saveProperties then writes none.
        this.rowHeaderWidths = widths == null ? null : widths.clone();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.util.property.Configurable#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(ConfigProperties properties) {
        // All three child arrays must be present; if any is missing the method returns at once and
        // leaves every field, including the widths, as it was.
        ConfigProperties[] rowCategories = properties.getChildArray(PROP_ROW_CATEGORIES);
        ConfigProperties[] columnCategories = properties.getChildArray(PROP_COLUMN_CATEGORIES);
        ConfigProperties[] pageCategories = properties.getChildArray(PROP_PAGE_CATEGORIES);

        if (rowCategories == null || columnCategories == null || pageCategories == null) {
            return;
        }

        String[] rowCategoryIds = new String[rowCategories.length];
        for (int i = 0; i < rowCategories.length; i++) {
            ConfigProperties category = rowCategories[i];
            // A category without an ID gets a positional one; for example, the third row entry
            // becomes "row2", and column and page entries use "col" and "page" the same way.
            String categoryId = category.getProperty(PROP_CATEGORY_ID);
            if (categoryId == null) {
                categoryId = new StringBuffer().append("row").append(i).toString();
            }
            rowCategoryIds[i] = categoryId;

            // Values are written to the shared maps as each entry is read, so an ID that appears
            // in several lists keeps the values of the last one read, in the order rows, columns,
            // pages.
            setEnumModeForCategoryId(categoryId, getEnumMode(category));
            setSortTypeForCategoryId(categoryId, getSortType(category));
        }
        setRowCategoryIds(rowCategoryIds);

        String[] columnCategoryIds = new String[columnCategories.length];
        for (int i = 0; i < columnCategories.length; i++) {
            ConfigProperties category = columnCategories[i];
            String categoryId = category.getProperty(PROP_CATEGORY_ID);
            if (categoryId == null) {
                categoryId = new StringBuffer().append("col").append(i).toString();
            }
            columnCategoryIds[i] = categoryId;

            setEnumModeForCategoryId(categoryId, getEnumMode(category));
            setSortTypeForCategoryId(categoryId, getSortType(category));
        }
        setColumnCategoryIds(columnCategoryIds);

        String[] pageCategoryIds = new String[pageCategories.length];
        for (int i = 0; i < pageCategories.length; i++) {
            ConfigProperties category = pageCategories[i];
            String categoryId = category.getProperty(PROP_CATEGORY_ID);
            if (categoryId == null) {
                categoryId = new StringBuffer().append("page").append(i).toString();
            }
            pageCategoryIds[i] = categoryId;

            setEnumModeForCategoryId(categoryId, getEnumMode(category));
            setSortTypeForCategoryId(categoryId, getSortType(category));
        }
        setPageCategoryIds(pageCategoryIds);

        // Widths are optional: an absent key keeps the current widths, while a list with any
        // unparseable entry replaces them with null through toIntArray.
        String[] rowHeaderWidthsStr = properties.getPropertyAsStringArray(PROP_ROW_HEADER_WIDTHS);
        if (rowHeaderWidthsStr != null) {
            this.rowHeaderWidths = toIntArray(rowHeaderWidthsStr);
        }
        String[] columnHeaderWidthsStr = properties.getPropertyAsStringArray(PROP_COLUMN_HEADER_WIDTHS);
        if (columnHeaderWidthsStr != null) {
            this.columnHeaderWidths = toIntArray(columnHeaderWidthsStr);
        }
    }

    /**
     * A missing or non-numeric value falls back to 2, the same default getEnumModeForCategoryId
     * returns.
     */
    private int getEnumMode(ConfigProperties properties) {
        String value = properties.getProperty(PROP_ENUM_MODE);
        if (value == null) {
            return 2;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 2;
            }
        }
    }

    /**
     * A missing or non-numeric value falls back to 0, matching getSortTypeForCategoryId.
     */
    private int getSortType(ConfigProperties properties) {
        String value = properties.getProperty(PROP_SORT_TYPE);
        if (value == null) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.util.property.Configurable#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(ConfigProperties properties) {
        // Writes only the IDs, enum modes, sort types and widths; page members and selected
        // members are not saved. Null widths write no key at all.
        properties.addChildArray(PROP_ROW_CATEGORIES, createConfigProperties(rowCategoryIds));
        properties.addChildArray(PROP_COLUMN_CATEGORIES, createConfigProperties(columnCategoryIds));
        properties.addChildArray(PROP_PAGE_CATEGORIES, createConfigProperties(pageCategoryIds));
        if (rowHeaderWidths != null) {
            properties.setProperty(PROP_ROW_HEADER_WIDTHS, toStringArray(rowHeaderWidths));
        }
        if (columnHeaderWidths != null) {
            properties.setProperty(PROP_COLUMN_HEADER_WIDTHS, toStringArray(columnHeaderWidths));
        }
    }

    private ConfigProperties[] createConfigProperties(String[] categoryIds) {
        ConfigProperties[] categories = new ConfigProperties[categoryIds.length];
        for (int i = 0; i < categoryIds.length; i++) {
            ConfigProperties category = new ConfigProperties();
            categories[i] = category;
            String categoryId = categoryIds[i];
            category.setProperty(PROP_CATEGORY_ID, categoryId);
            // Each entry records the mode and sort type looked up by ID, so an ID that was never
            // configured is saved with the defaults 2 and 0.
            category.setProperty(PROP_ENUM_MODE, getEnumModeForCategoryId(categoryId));
            category.setProperty(PROP_SORT_TYPE, getSortTypeForCategoryId(categoryId));
        }
        return categories;
    }

    private String[] toStringArray(int[] ints) {
        String[] rc = new String[ints.length];
        for (int i = 0; i < rc.length; i++) {
            rc[i] = String.valueOf(ints[i]);
        }
        return rc;
    }

    /**
     * All or nothing: one bad entry makes the whole result null. Example: {"120","x"} gives null,
     * and {"120","80"} gives {120, 80}.
     */
    private int[] toIntArray(String[] widthsStr) {
        try {
            int[] rc = new int[widthsStr.length];
            for (int i = 0; i < rc.length; i++) {
                rc[i] = Integer.parseInt(widthsStr[i]);
            }
            return rc;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Compares lengths only; the contents of the two iterators are never compared.
     */
    private boolean hasSameComponentSize(DimensionComponentIterator it1, DimensionComponentIterator it2) {
        return getComponentSize(it1) == getComponentSize(it2);
    }

    /**
     * A null iterator counts as empty. The iterator is rewound before counting and again
     * afterwards, so the caller gets it back at its start and can still read it.
     */
    private int getComponentSize(DimensionComponentIterator it) {
        if (it == null) {
            return 0;
        }
        int size = 0;
        it.rewind();
        while (it.hasNext()) {
            it.next();
            size++;
        }
        it.rewind();
        return size;
    }
}
