/*
 * Wraps counter information so that, at resolution time, it becomes a static counter bound to the
 * counter manager of the current document context; the filter and formatter manager given to
 * resolve are not used.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCounter;

/**
 * DynamicElement
 */
public class DynamicCounter extends DynamicElementBase {

    private CounterInfo counterInfo;

    /**
     * constructor
     */
    public DynamicCounter(CounterInfo counterInfo) {
        this.counterInfo = counterInfo;
    }

    /**
     * Returns the name (Counter Name) of this counter.
     */
    public String getName() {
        return this.counterInfo.getName();
    }

    public DynamicElement resolve(DocumentContext docContext
                                , CategorizedFilter filter
                                , FormatterManager manager) {
        // Each resolution takes the manager from the context passed in, so the static counter
        // belongs to that run's manager.
        CounterManager mgr = docContext.getCounterManager();
        return new StaticCounter(this.counterInfo, mgr);
    }
}
