package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

/**
 * Interface to allow to add Rules or Filters to Constructs.
 */
public interface MutableConstruct extends Construct {
    /**
     * Add a Rule to a Construct.
     * @param rule to add
     */
    void addRule(Rule rule);
    /**
     * Add a Filter to a Construct.
     * @param filter to add
     */
    void addFilter(Filter filter);
}
