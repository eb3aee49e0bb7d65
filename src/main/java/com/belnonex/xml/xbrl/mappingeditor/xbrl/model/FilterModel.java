/*
 * Carries an array of filters together with the object they apply to, so a pane can publish them
 * through the model event manager. TYPE identifies this model kind, and the ADDED, REMOVED and
 * EDITED event types are each constructed with FILTER_CHANGED as their argument.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class FilterModel  implements Model
{
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType FILTER_CHANGED
                                = new ModelEventType();
    public static final ModelEventType FILTER_ADDED
                                = new ModelEventType(FILTER_CHANGED);
    public static final ModelEventType FILTER_REMOVED
                                = new ModelEventType(FILTER_CHANGED);
    public static final ModelEventType FILTER_EDITED
                                = new ModelEventType(FILTER_CHANGED);

    /**
     * Object the filters belong to; ContextFilterPane sets it to the loaded instance, and it stays
     * null after the no-argument constructor until set.
     */
    private Object target;
    private Filter[] filters;

    public FilterModel()
    {
    }

    public FilterModel(Object target, Filter[] filters)
    {
        this.target = target;
        this.filters = filters;
    }

    public boolean isModelTypeSupported(ModelType type)
    {
        // Delegates to the shared static TYPE, so the answer never depends on this instance's
        // target or filters.
        return TYPE.isModelTypeSupported(type);
    }

    public Filter[] getFilters()
    {
        return filters;
    }

    public void setFilters(Filter[] filters)
    {
        this.filters = filters;
    }

    public Object getTarget()
    {
        return target;
    }

    public void setTarget(Object target)
    {
        this.target = target;
    }
}
