/*
 * Holds the view settings for one category: an enumeration mode passed to getDescendants, an
 * ascending or descending sort flag, the member placed on the page axis, and an iterator over the
 * members to display. It also builds default settings for a category. The one-argument factory
 * derives sort order and enumeration mode from the category and delegates to the three-argument
 * factory. That factory stores one descendants iterator as selectedMembers and walks a second one
 * to choose the page member. getSelectedMembers hands out the same stored iterator each time, so
 * two traversals of it cannot run side by side.
 */
package com.belnonex.xml.xbrl.tool.dimension.property;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;

/**
 * DimensionComponentCategoryのプロパティを表す。
 * <p>
 * 現在は以下のプロパティに対応
 * <ul>
 * <li>enumerationMode : 列挙方法を指定
 * <li>sortType : ソート方法
 * <li>pageMember : ページに割り当てるメンバ
 * <li>selectedMembers : 表示されるメンバの集合
 * </ul>
 *
 */
public class DimensionComponentCategoryProperty
{
    /** 昇順ソート。 */
    public static final int SORT_ASCENDING = 0;
    /** 降順ソート。 */
    public static final int SORT_DESCENDING = 1;

    /** 列挙方法。{@link StructuredDimensionComponent#getDescendants(boolean, int)} のenumerationMode引数に指定する値。 */
    private int enumerationMode = 2;
    /** ソート。 */
    private int sortType = SORT_ASCENDING;
    /**
     * ページに割り当てるメンバ。
     */
    private HeaderDimensionComponent pageMember;
    /** 表示するメンバ。*/
    private DimensionComponentIterator selectedMembers;

    /**
     * 構築する。
     */
    public DimensionComponentCategoryProperty()
    {
    }

    /**
     * @return enumerationModeを戻す。
     * @see #enumerationMode
     * @see StructuredDimensionComponent#getDescendants(boolean, int)
     */
    public int getEnumerationMode()
    {
        return enumerationMode;
    }

    /**
     * @param enumerationMode enumerationModeを設定する。
     * @see #enumerationMode
     * @see StructuredDimensionComponent#getDescendants(boolean, int)
     */
    public void setEnumerationMode(int enumerationMode)
    {
        this.enumerationMode = enumerationMode;
    }

    /**
     * @return sortTypeを戻す。
     * @see #SORT_ASCENDING
     */
    public int getSortType()
    {
        return sortType;
    }

    /**
     * @param sortType sortTypeを設定する。
     * @see #SORT_ASCENDING
     */
    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    /**
     * @return pageMemberを戻す。
     * @see #pageMember
     */
    public HeaderDimensionComponent getPageMember()
    {
        return pageMember;
    }

    /**
     * @param pageMember pageMemberを設定する。
     * @see #pageMember
     */
    public void setPageMember(HeaderDimensionComponent pageMember)
    {
        this.pageMember = pageMember;
    }

    /**
     * @return selectedMembersを戻す。
     * @see #selectedMembers
     */
    public DimensionComponentIterator getSelectedMembers()
    {
        // Rewinds the shared iterator so each caller starts at the first member;
        // setSelectedMembers must have been called first, since the field starts out null.
        selectedMembers.rewind();
        return selectedMembers;
    }

    /**
     * @param selectedMembers selectedMembersを設定する。
     * @see #selectedMembers
     */
    public void setSelectedMembers(DimensionComponentIterator selectedMembers)
    {
        this.selectedMembers = selectedMembers;
    }

    /**
     * @param category このカテゴリのデフォルトプロパティを作成する。
     * @return カテゴリーの種類に応じてデフォルトのプロパティを設定済みのDimensionComponentCategoryPropertyを戻す。
     */
    public static final DimensionComponentCategoryProperty createDefaultPropterty(
                        DimensionComponentCategory category)
    {
        int sortType = SORT_ASCENDING;
        // Non-XBRL-Dimensions categories get mode 0 here, which differs from the field initializer
        // of 2 that only the no-arg constructor uses.
        int enumerationMode = 0;
        // Lower-casing first means an id of "Period" or "PERIOD" also selects descending order.
        final String categoryId = category.getId().toLowerCase();
        if ("period".equals(categoryId)) {
            // 期間カテゴリは降順
            sortType = SORT_DESCENDING;
        }
        // Only categories of this type get mode 2; the sort order chosen above is independent of
        // this.
        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
            enumerationMode = 2;
        }
        return createDefaultPropterty(category, enumerationMode, sortType);
    }

    /**
     * @param category このカテゴリのデフォルトプロパティを作成する。
     * @param enumerationMode プロパティのenumerationMode値
     * @param sortType プロパティのsortType値
     * @return カテゴリーの種類に応じてデフォルトのプロパティを設定済みのDimensionComponentCategoryPropertyを戻す。
     */
    public static final DimensionComponentCategoryProperty createDefaultPropterty(
                        DimensionComponentCategory category,
                        int enumerationMode, int sortType)
    {
        DimensionComponentCategoryProperty property = new DimensionComponentCategoryProperty();
        property.setEnumerationMode(enumerationMode);
        property.setSortType(sortType);
        // Two separate iterators are requested, so the page-member search below can consume its
        // own without exhausting the one stored as selectedMembers.
        StructuredDimensionComponent root = category.getRootStructuredDimensionComponent();
        property.setSelectedMembers(root.getDescendants(false, property.getEnumerationMode()));
        DimensionComponentIterator itr = root.getDescendants(false, property.getEnumerationMode());
        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
            DimensionItem dimItem = ((XBRLDimensionsDimensionComponentCategory)category).getDimensionItem();
            if (dimItem.getType() == DimensionItemType.EXPLICIT) {
                // ExplicitDimensionItemのdefaultMemberDeclを優先
                ExplicitDimensionItem expDimItem = (ExplicitDimensionItem)dimItem;
                // The matching loop runs only when a default member declaration exists; it
                // compares declarations by reference, not by equality.
                if (expDimItem.getDefaultDomainMemberDecl() != null) {
                    while (itr.hasNext()) {
                        StructuredDimensionComponent dimSdm = (StructuredDimensionComponent)itr.next();
                        DimensionComponent itrDim = dimSdm.getDimensionComponent();
                        // Components that are not explicit domain members cannot match the default
                        // declaration and are skipped.
                        if (!(itrDim instanceof ExplicitDomainMemberDimensionComponent)) {
                            continue;
                        }
                        ExplicitDomainMemberDimensionComponent itrDimEdmDim = (ExplicitDomainMemberDimensionComponent)itrDim;

                        if (itrDimEdmDim.getMemberElementDecl() == expDimItem.getDefaultDomainMemberDecl()) {
                            property.setPageMember(dimSdm);
                            break;
                        }
                    }
                }
            }
            // This continues with the same iterator rather than a fresh one. With no default
            // declaration the iterator is still at the start. If a declaration existed but no
            // member matched, the iterator is already exhausted, this loop does nothing, and the
            // rewind fallback below picks the page member.
            if (property.getPageMember() == null) {
                // ExplicitDimensionItemのdefaultMemberDeclが無い場合は非抽象のメンバを優先
                while (itr.hasNext()) {
                    HeaderDimensionComponent hdim = itr.next();
                    if (hdim.isAbstract()) {
                        continue;
                    }
                    property.setPageMember(hdim);
                    break;
                }
            }
        } else {
            // The first non-abstract member is chosen unless sorting is enabled and descending.
            // For example, with members A (abstract), B and C in ascending order, the result is B.
            if (!category.isSortEnabled() || sortType != SORT_DESCENDING) {
                // 最初の非抽象メンバを設定
                while (itr.hasNext()) {
                    HeaderDimensionComponent hdim = itr.next();
                    if (hdim.isAbstract()) {
                        continue;
                    }
                    property.setPageMember(hdim);
                    break;
                }
            } else {
                // 降順ソートの場合は最後のメンバを設定
                while (itr.hasNext()) {
                    HeaderDimensionComponent hdim = itr.next();
                    if (!itr.hasNext()) {
                        property.setPageMember(hdim);
                    }
                }
            }
        }
        // The fallback takes the first member even when every member is abstract; with no members
        // at all, pageMember stays null.
        if (property.getPageMember() == null) {
            // 見つからない場合は、最初のメンバ設定
            itr.rewind();
            if (itr.hasNext()) {
                property.setPageMember(itr.next());
            }
        }
        return property;
    }
}
