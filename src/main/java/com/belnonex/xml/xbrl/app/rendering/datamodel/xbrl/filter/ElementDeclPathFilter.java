/*
 * Value filter for one concept in a chain of filters linked to their parents. It passes a
 * UserElement whose declaration namespace and name equal those of its ConceptInfo, and passes any
 * other item. getElementDeclName walks up the parent links to return the name recorded at a
 * requested depth. Name, namespace, depth and the abstract flag are all read from the ConceptInfo
 * on each call, so changes to that object show through immediately.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

public class ElementDeclPathFilter
    implements ValueFilter, ElementDeclPathHolder, Serializable {
  private ElementDeclPathFilter parent;
  private ConceptInfo concept;

  public ElementDeclPathFilter(ElementDeclPathFilter parent, ConceptInfo info){
    this.parent = parent;
    this.concept = info;
  }

  public String getElementName(){
    return concept.getConceptName();
  }

  public String getElementNamespaceURI(){
    return concept.getConceptNamespaceURI();
  }

  /**
   * Shares the name with ElementDeclFilter, so both kinds of filter are reported as element
   * filters.
   */
  public String getName() {
    return ElementDeclFilter.NAME;
  }

  public boolean accept(DocumentContext context, Object item, FilterCondition condition){
    if (item instanceof UserElement) {
      UserElement uelem = (UserElement) item;
      ElementDecl decl = uelem.getElementDecl();

      // Unlike ElementDeclFilter, this uses the declaration's own namespace rather than that of an
      // including schema.
      String declNamespace = decl.getNamespace();

      // equals is called on the concept's namespace, so a null declaration namespace yields false
      // rather than an exception.
      if (getElementNamespaceURI().equals(declNamespace)){
        if (getElementName().equals(decl.getName())){
          return true;
        }else{
          return false;
        }
      }else{
        return false;
      }
    }else{
      return true;
    }
  }

  public String getDescription() {
    return null;
  }

  public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("Filter for concept : {");
    buf.append(getElementNamespaceURI());
    buf.append("}:");
    buf.append(getElementName());

    return buf.toString();
  }

  public int getDepth() {
    return concept.getDepth();
  }

  /**
   * Valid depths run from 0 to getDepth() inclusive. At its own depth the filter returns its
   * concept's QName; below that, it delegates to the parent. Example: a filter at depth 2 asked
   * for depth 0 calls its depth-1 parent, which calls its depth-0 parent, which returns its own
   * name. This relies on the parent chain holding a filter for each lower depth that is requested.
   */
  public QName getElementDeclName(int depth) {
    if (depth < 0 || depth > getDepth()){
      throw new IndexOutOfBoundsException("" + depth);
    }

    if (depth == getDepth()){
      return new QName(concept.getConceptNamespaceURI(), concept.getConceptName());
    }else{
      return this.parent.getElementDeclName(depth);
    }
  }

  public ConceptInfo getConceptInfo() {
    return concept;
  }

  public ElementDeclPathFilter getParent(){
    return parent;
  }

  public boolean isConditionEffective() {
    return false;
  }

/**
 * 分類階層上の本要素の位置を抽象要素としているかの状態を返す。
 * @return boolean true/false
 */
  public boolean isAbstract() {
    return concept.isAbstract();
  }
}
