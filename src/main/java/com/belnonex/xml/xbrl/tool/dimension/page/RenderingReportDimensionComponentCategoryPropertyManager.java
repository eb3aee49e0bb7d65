/*
 * Routes every category-property read and write required by
 * DimensionComponentCategoryPropertyManager to whichever RenderingReportPage is currently set, so
 * one manager can be pointed at different pages in turn. setCurrentPage chooses the target and
 * clear drops it. While no page is set, getProperty returns null and setProperty does nothing, so
 * writes made before setCurrentPage are lost, not stored for later.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager;

/**
 * RenderingReportPageが保持する軸に対するDimensionコンポーネントカテゴリー設定管理クラスです.
 */
public class RenderingReportDimensionComponentCategoryPropertyManager implements DimensionComponentCategoryPropertyManager {

    /** DimensionComponentCategoryPropertyを切り替えるRenderingReportPage */
    private RenderingReportPage currentPage;

    /**
     * フィールドをクリアします. <br>
     * <br>
     */
    public void clear() {
        this.currentPage = null;
    }

    /**
     * DimensionComponentCategoryPropertyを切り替えるRenderingReportPageを返します. <br>
     * <br>
     * @return DimensionComponentCategoryPropertyを切り替えるRenderingReportPage
     */
    public RenderingReportPage getCurrentPage() {
        return this.currentPage;
    }

    /**
     * DimensionComponentCategoryPropertyを切り替えるRenderingReportPageを設定します. <br>
     * <br>
     * @param currentPage DimensionComponentCategoryPropertyを切り替えるRenderingReportPage
     */
    public void setCurrentPage(RenderingReportPage currentPage) {
        this.currentPage = currentPage;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager#getProperty(com.belnonex.xml.xbrl.tool
     * .dimension.DimensionComponentCategory)
     */
    public DimensionComponentCategoryProperty getProperty(DimensionComponentCategory category) {
        // A null result does not by itself show whether a page was set, so check getCurrentPage
        // when the two cases must be told apart.
        if (this.currentPage != null)
            return this.currentPage.getProperty(category);
        return null;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryPropertyManager#setProperty(com.belnonex.xml.xbrl.tool
     * .dimension.DimensionComponentCategory,
     * com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty)
     */
    public void setProperty(DimensionComponentCategory category, DimensionComponentCategoryProperty property) {
        // Without a current page the call is silently ignored, with no error and no stored value.
        if (this.currentPage != null) {
            this.currentPage.setProperty(category, property);
        }
    }

}
