/*
 * Resolves a placeholder into the label of the concept selected by the CategorizedFilter, as
 * looked up through XBRLDocumentContext. When the context also provides an ElementDeclPathHolder
 * for the filter, the label becomes a structured concept element carrying depth and abstract flag,
 * indented by depth when the indent flag is set. Otherwise it is plain static text.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticStructuredConceptInfoInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclPathHolder;

public class ElementLabelInline extends DynamicElementBase {

  /**
   * Only changes the indent level passed on; the depth is recorded either way.
   */
  private boolean indent;
  
  public boolean isIndent() {
    return indent;
  }
  
  public void setIndent(boolean indent) {
    this.indent = indent;
  }
  
  public DynamicElement resolve(DocumentContext context, 
                                  CategorizedFilter filter, FormatterManager formatterManager) {
    
    XBRLDocumentContext xbrlContext = (XBRLDocumentContext)context;

    // タクソノミが存在しない場合は未置換のまま返す
    if (xbrlContext.getTaxonomySet() == null) {
      return this;
    }

    // 解決対象外の場合は未置換のまま返す
    if ((xbrlContext.getResolveLevel() & 1) == 0) {
      return this;
    }
    
    // The label and the path holder are looked up separately from the same filter, so a label is
    // produced even when no path holder exists.
    String label = xbrlContext.getLabelString(filter);
    ElementDeclPathHolder elementDeclPathHolder = xbrlContext.getElementDeclPathHolder(filter);    
    DynamicElement dynamicElement;
    if (elementDeclPathHolder != null) {
      int indentLevel = indent ? elementDeclPathHolder.getDepth() : 0;
      StaticStructuredConceptInfoInline si = new StaticStructuredConceptInfoInline(label);
      si.setIndent(indentLevel);
      si.setDepth(elementDeclPathHolder.getDepth());
      si.setAbstract(elementDeclPathHolder.isAbstract());
      dynamicElement = si;
    } else {
      // Plain text carries no depth or abstract flag.
      dynamicElement = new StaticInlineImpl(label);
    }

    // ユーザ属性があれば引き継ぐ
    ((StaticInlineImpl)dynamicElement).copyResolvedUserAttributes(this, context, filter, formatterManager);
    return dynamicElement;
  }

}
