package com.belnonex.xml.xbrl.tool.dimension.property;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

/**
 * {@link DimensionComponentCategory}毎のPropertyを管理する。
 *
 */
public interface DimensionComponentCategoryPropertyManager
{
    /**
     * @param category 取得するプロパティのカテゴリ。
     * @return カテゴリー毎のプロパティを返す。
     */
    public DimensionComponentCategoryProperty getProperty(DimensionComponentCategory category);
}
