/*
 * Resolves a placeholder into the label of the dimension member currently selected for one
 * dimension, named by namespace URI and local name. The member is found through a filter looked up
 * under the name DimensionMemberFilter.getDimensionFilterName builds. An explicit member yields
 * its taxonomy label together with its depth, abstract flag and optional indentation. A typed
 * member yields only its element's text content.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticStructuredConceptInfoInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.DimensionMemberFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TypedDimensionMemberFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DimensionLabelInline extends DynamicElementBase {

  private String dimItemURI;
  private String dimItemName;
  /**
   * When true, the output indent equals the member's depth; when false it is 0, though the depth
   * is still recorded.
   */
  private boolean indent;
  
  public DimensionLabelInline(String dimItemURI, String dimItemName) {
    this.dimItemURI = dimItemURI;
    this.dimItemName = dimItemName;
  }
  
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
    
    String filterName = DimensionMemberFilter.getDimensionFilterName(dimItemURI, dimItemName);
    ValueFilter valueFilter = filter.getFilter(filterName);
    
    if (valueFilter instanceof DimensionMemberFilter) {
      DynamicElement dynamicElement;
      
      DimensionMemberFilter dimensionFilter = (DimensionMemberFilter)valueFilter;
      
      // This text remains the label when the member's element declaration is not found in the
      // taxonomy set.
      String label = "(Dimension Member not found)";
      if (dimensionFilter != null) {
        ElementDecl elementDecl = 
          xbrlContext.getTaxonomySet().getElementDecl(dimensionFilter.getMemberNamespaceURI(), 
                                      dimensionFilter.getMemberLocalName());
        if (elementDecl != null) {
          label = xbrlContext.getLabelString(elementDecl);
        }
        
        int indentLevel = indent ? dimensionFilter.getDepth() : 0;
        StaticStructuredConceptInfoInline si = new StaticStructuredConceptInfoInline(label);
        si.setIndent(indentLevel);
        si.setDepth(dimensionFilter.getDepth());
        si.setAbstract(dimensionFilter.isAbstract());        
        dynamicElement = si;
      } else {
        dynamicElement = new StaticInlineImpl(label);
      }

      // ユーザ属性があれば引き継ぐ
      ((StaticInlineImpl)dynamicElement).copyResolvedUserAttributes(this, context, filter, formatterManager);
      return dynamicElement;
    } else if (valueFilter instanceof TypedDimensionMemberFilter) {
      // TypedMemberか否かを確認
      TypedDimensionMemberFilter tdmf = (TypedDimensionMemberFilter)valueFilter;
      // A typed member gets no depth, indent or copied user attributes, only the element content
      // as plain text.
      return new StaticInlineImpl(XMLUtils.getElementContent(tdmf.getElement()));
    }

    // Reached when no filter of either dimension kind is registered under the name. The
    // placeholder is kept unless resolve-level bit 8 is set, in which case it becomes empty text.
    if ((xbrlContext.getResolveLevel() & 8) == 0) {
      return this;
    }

    return new StaticInlineImpl("");
  }

}
