/*
 * Adds the dimension declaration and a hasValue flag to the common aspect data. The explicit and
 * typed dimension aspects pass both in through their constructors and expose the declaration
 * through their own dimension-specific getters.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <code>AbstractDimensionAspect</code> es una clase que implementa
 * la interfaz <code>AspectDimension</code>.<br>
 *
 *
 */
public abstract class AbstractDimensionAspect extends AbstractAspect implements AspectDimension {
  /**
   * Declaration of the dimension itself, not of its member or domain; subclasses return it from
   * getExplicitDimensionItemDecl or getTypedDimensionItemDecl.
   */
  private ElementDecl dimensionItemDecl;
  
  /**
   * Fixed at construction; the shorter constructors of the explicit and typed subclasses pass
   * true.
   */
  private boolean hasValue;
  
  /**
   * constructor
   * @param dimensionItemDecl
   * @param hasValue
   * @param headerCell
   * @param headerType
   */
  public AbstractDimensionAspect(ElementDecl dimensionItemDecl, boolean hasValue, HeaderCell headerCell, HeaderType headerType) {
    super(headerCell, headerType);
    this.dimensionItemDecl = dimensionItemDecl;
    this.hasValue = hasValue;
  }
  
  public boolean hasValue() {
    return hasValue;
  }
  
  public ElementDecl getDimensionItemDecl() {
    return dimensionItemDecl;
  }
}
