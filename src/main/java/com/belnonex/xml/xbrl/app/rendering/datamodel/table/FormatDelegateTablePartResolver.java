/*
 * Wraps a table part with its own formatter manager, which is added to the caller's manager each
 * time the part is resolved. Until resolving gives a static part, the result is wrapped again with
 * only this wrapper's manager, so the caller's manager at a later resolve call is joined with it
 * then. The wrapper itself never counts as static.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.CompositeFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.SingleFormatterManager;

import java.io.Serializable;

public class FormatDelegateTablePartResolver implements DynamicTablePart ,Serializable {
  /**
   * Formatters belonging to this wrapper, passed on to every resolve call on the wrapped part.
   */
  private FormatterManager formatterManager;
  private DynamicTablePart part;

  public FormatDelegateTablePartResolver(
    DynamicTablePart part,
    FormatterManager formatterManager
  ) {
    this.formatterManager = formatterManager;
    this.part = part;
  }

  public FormatDelegateTablePartResolver(
    DynamicTablePart part,
    Formatter formatter
  ){
    // A single formatter is wrapped in a SingleFormatterManager so both constructors keep the same
    // manager field.
    this.formatterManager = new SingleFormatterManager(formatter);
    this.part = part;
  }

  public StaticTablePart convertToStaticTablePart() throws ConvertException {
    throw new ConvertException("Not static");
  }

  public boolean isStaticTablePart() {
    return false;
  }

  public DynamicTablePart resolve(
    DocumentContext doc,
    CategorizedFilter filter,
    FormatterManager formatterManager
  ) {
    // This wrapper's manager is passed first and the caller's manager second.
    final CompositeFormatterManager compManager
      = new CompositeFormatterManager(this.formatterManager, formatterManager);
    DynamicTablePart tmp = part.resolve(doc, filter, compManager);
    if(tmp.isStaticTablePart()){
      return tmp;
    }else{
      // The new wrapper keeps this.formatterManager instead of compManager, so the caller's
      // manager is not stored in it.
      return new FormatDelegateTablePartResolver(tmp, this.formatterManager);
    }
  }

}
