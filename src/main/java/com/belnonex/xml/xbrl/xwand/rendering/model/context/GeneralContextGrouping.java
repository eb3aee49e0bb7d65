/*
 * Grouping that selects beginning, ending and duration contexts by pattern strings, with a
 * namespace declaration provider supplied alongside them.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context;

import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;

public interface GeneralContextGrouping extends ContextGrouping {
    
    String getBeginningContextPattern();
    
    String getEndingContextPattern();
    
    String getDurationContextPattern();

    NamespaceDeclarationProvider getNamespaceDeclarationProvider();
}
