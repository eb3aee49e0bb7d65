/*
 * Value filter that passes an instance element only when its declaration's namespace and local
 * name equal a configured pair, and lets every other kind of item through. The pair is set through
 * the two-argument constructor or the setters before accept is called; the no-argument constructor
 * leaves both fields null. While the namespace field is null, String.equals returns false, so no
 * UserElement passes.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

public class ElementDeclFilter
    implements ValueFilter, ElementDeclHolder, Serializable
{
  /**
   * Also returned by ElementDeclPathFilter.getName, so both filter kinds report the same name.
   */
  public static final String NAME = "element";

  private String elementNamespaceURI;

  private String elementName;

  public ElementDeclFilter()
  {
  }

  public ElementDeclFilter(String namespace, String elementName)
  {
    this.elementNamespaceURI = namespace;
    this.elementName = elementName;
  }

  public String getElementName(){
    return elementName;
  }

  public void setElementName(String name){
    elementName = name;
  }

  public String getElementNamespaceURI(){
    return elementNamespaceURI;
  }

  public void setElementNamespaceURI(String namespace){
    elementNamespaceURI = namespace;
  }

  public String getName()
  {
    return NAME;
  }

  public boolean accept(DocumentContext context, Object item, FilterCondition condition){
    if (item instanceof UserElement) {
      UserElement uelem = (UserElement) item;
      ElementDecl decl = uelem.getElementDecl();
      // The namespace compared is the target namespace of the owning schema's including schema,
      // not the declaration's own namespace as in ElementDeclPathFilter.
      String declNamespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

      if (declNamespace.equals(elementNamespaceURI)){
        if (decl.getName().equals(elementName)){
          return true;
        }else{
          return false;
        }
      }else{
        return false;
      }
    }else{
      // Objects that are not UserElements, including null, are not filtered here and always pass.
      return true;
    }
  }

  public String getDescription()
  {
    return null;
  }

  public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("Filter for concept : {");
    buf.append(elementNamespaceURI);
    buf.append("}:");
    buf.append(elementName);

    return buf.toString();
  }

  public boolean isConditionEffective() {
    return false;
  }

}
