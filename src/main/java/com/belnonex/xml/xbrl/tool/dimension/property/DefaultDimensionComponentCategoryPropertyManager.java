/*
 * Caches one DimensionComponentCategoryProperty per category id, building the category's default
 * property on first lookup and returning that same instance on later lookups until clear() empties
 * the cache.
 */
package com.belnonex.xml.xbrl.tool.dimension.property;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * 各カテゴリ毎のプロパティを管理する。
 */
public class DefaultDimensionComponentCategoryPropertyManager implements DimensionComponentCategoryPropertyManager
{
    /** カテゴリIDをキーとして格納。 */
    private Map categoryIdPropertyMap;

    public DefaultDimensionComponentCategoryPropertyManager()
    {
        super();
        categoryIdPropertyMap = new HashMap();
    }

    public void clear()
    {
        categoryIdPropertyMap.clear();
    }

    public DimensionComponentCategoryProperty getProperty(DimensionComponentCategory category)
    {
        // On a miss the default is built and stored under the id, so edits a caller makes to the
        // returned property persist for every later lookup of a category with an equal id.
        DimensionComponentCategoryProperty property = (DimensionComponentCategoryProperty)categoryIdPropertyMap.get(category.getId());
        if (property == null) {
            property = DimensionComponentCategoryProperty.createDefaultPropterty(category);
            categoryIdPropertyMap.put(category.getId(), property);
        }
        return property;
    }
}
