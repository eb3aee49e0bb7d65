/*
 * Grouping that names its beginning, ending and duration contexts directly by context id.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context;

public interface ExplicitContextGrouping extends ContextGrouping {
    String getBeginningContextId();
    String getEndingContextId();
    String getDurationContextId();
}
