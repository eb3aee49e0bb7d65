/*
 * Resolves a placeholder into the display name of the filter registered under a fixed name in the
 * CategorizedFilter. It stays unresolved until an instance is loaded and resolve-level bit 2 is
 * set. After that it always yields static text. That text is empty when the filter is missing,
 * does not implement DisplayNameHolder, or reports a null display name.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;

public class DynamicFilterDisplayNameInline extends DynamicElementBase {

  private String filterName;
  
  public DynamicFilterDisplayNameInline(String filterName) {
    this.filterName = filterName;
  }
  
  public DynamicElement resolve(DocumentContext context, 
                                CategorizedFilter filter, 
                                FormatterManager formatterManager) {
    
    XBRLDocumentContext xbrlContext = (XBRLDocumentContext)context;

    // インスタンスが読み込まれていなければ、未置換のまま返す
    if (xbrlContext.getInstance() == null) {
      return this;
    }

    // 禁止があれば、未置換のまま返す
    if ((xbrlContext.getResolveLevel() & 2) == 0) {
      return this;
    }
    
    ValueFilter valueFilter = filter.getFilter(this.filterName);
    if (valueFilter != null && valueFilter instanceof DisplayNameHolder) {
      String text = ((DisplayNameHolder)valueFilter).getDisplayName();
      // A null display name is mapped to empty text, so the replacement is never built from null.
      if (text == null) {
        return new StaticInlineImpl("");
      } else {
        return new StaticInlineImpl(text);
      }
    }

    // Unlike the label inlines, a missing or non-display-name filter still replaces the
    // placeholder, with empty text.
    return new StaticInlineImpl("");
  }

}
