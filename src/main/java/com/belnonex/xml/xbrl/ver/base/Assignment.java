package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;

/**
 * Represents an assignment definition.
 */
public interface Assignment extends VersioningComponent,IDAttributeHolder, GenericAnchor {

    /**
     * Gets list of Category components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Category> getCategories();

    /**
     * Adds a category in this component.
     *
     * @param category target category
     */
    public void addCategory(Category category);

    /**
     * Inserts a category in this component.
     *
     * @param category new category to be added
     * @param anchor the category after which the new category is inserted
     */
    public void insertCategory(Category anchor,Category category);

    /**
     * Removes a category from this component.
     *
     * @param category target category
     * @return true if the target category is removed.
     */
    public boolean removeCategory(Category category);
}
