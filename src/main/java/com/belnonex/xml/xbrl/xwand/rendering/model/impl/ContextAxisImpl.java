/*
 * An axis whose type is fixed to the context axis constant and which carries an optional rule for
 * grouping contexts. The rule stays null until setContextGroupingRule supplies one, so callers of
 * the getter must handle null.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;

public class ContextAxisImpl extends AxisImpl
    implements ContextAxis {
    //Context Grouping Rule
    ContextGroupingRule cxtGrpRule = null;

    public short getAxisType() {
        return Axis.AXIS_TYPE_CONTEXT;
    }

    /**
     * Gets rule for grouping contexts
     */
    public ContextGroupingRule getContextGroupingRule() {
        return cxtGrpRule;
    }

    /**
     * Sets rule for grouping contexts
     */
    public void setContextGroupingRule(ContextGroupingRule rhs) {
        cxtGrpRule = rhs;
    }
}
