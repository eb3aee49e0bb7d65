/*
 * A value reporting the context type that carries an optional context format rule, which is null
 * until setContextFormatRule supplies one.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class ContextValueImpl extends ValueImpl
        implements ContextValue {
    ContextFormatRule ctxFmtRule = null;
    public short getValueType() {
        return Value.TYPE_CONTEXT;
    }

    /**
     * Checks whether ctxFmtRef attribute is set.
     */
    public boolean isContextFormatRefSet() {
        // The answer comes from the rule reference alone, so calling setContextFormatRule with
        // null makes this return false again.
        return ctxFmtRule != null;
    }

    /**
     * Gets ContextFormat rule.
     */
    public ContextFormatRule getContextFormatRule() {
        return ctxFmtRule;
    }

    /**
     * Sets ContextFormat rule.
     */
    public void setContextFormatRule(ContextFormatRule rhs) {
        ctxFmtRule = rhs;
    }

}
