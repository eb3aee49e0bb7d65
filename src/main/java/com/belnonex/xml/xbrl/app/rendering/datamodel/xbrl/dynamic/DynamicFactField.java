/*
 * Pairs a FactInline with the FactInfo and Formatter it was created with, and exposes all three
 * through getters. Resolution is handed entirely to the FactInline, so the stored FactInfo and
 * Formatter take no part in resolve here. Callers reach them through getFactInfo and getFormatter.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;

public class DynamicFactField extends DynamicElementBase implements XBRLFactField {

  FactInline factInline;
  FactInfo factInfo;
  Formatter formatter;
  
  public DynamicFactField(FactInline factInline, FactInfo factInfo, Formatter formatter) {
    this.factInline = factInline;
    this.factInfo = factInfo;
    this.formatter = formatter;
  }
  
  public FactInfo getFactInfo() {
    return factInfo;
  }
  
  public DynamicElement resolve(DocumentContext context,
      CategorizedFilter filter, FormatterManager formatterManager) {
    
    // Returns whatever the FactInline produces, which may be a different element than this
    // wrapper.
    return factInline.resolve(context, filter, formatterManager);
  }

  public FactInline getFactInline() {
    return factInline;
  }

  public Formatter getFormatter() {
    return formatter;
  }

}
