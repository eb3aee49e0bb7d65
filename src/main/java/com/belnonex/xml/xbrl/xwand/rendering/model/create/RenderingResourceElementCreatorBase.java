/*
 * Template for rendering-element writers. createResourceElement builds the resource element,
 * copies base attributes, then calls the subclass's appendChildElements. The helpers let
 * subclasses write nested values by asking the manager for each value's creator, which gives
 * recursive output. The linkbase's namespace-prefix map is shared state. createRenderingElement
 * and the ElementDecl form of getQName may add entries, while the String form only reads it. The
 * resource element's own name is built with that read-only form, so it carries a prefix only if
 * one is already registered for the rendering namespace.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.BaseAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class RenderingResourceElementCreatorBase implements RenderingResourceElementCreator {
  
  /**
   * モデル出力
   *
   */
  public Element createResourceElement(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource){
    //要素の作成
    Element resourceElement=manager.getDocument().createElementNS(this.getResourceNamespaceURI(), this.getQName(linkbase, this.getResourceNamespaceURI(), this.getResourceLocalName()));
    
    //基底属性の出力
    if(renderingResource instanceof BaseAttrs){
      // Only BaseAttrs objects get id, name, styleID and user attributes; other objects go
      // straight to child output.
      setBaseAttrs(linkbase, resourceElement, (BaseAttrs)renderingResource);
    }
    
    //子要素の設定
    appendChildElements(manager, linkbase, renderingResource, resourceElement);
    
    //戻り値処理
    return resourceElement;
  }

  /**
   * 基底属性の出力
   *
   */
  protected void setBaseAttrs(Linkbase linkbase, Element e, BaseAttrs renderingResource){
    // A null source writes nothing, so callers may pass a missing singleton's attributes safely.
    if(renderingResource==null) return;
    //id
    String id=renderingResource.getID();
    // Empty strings are treated like null, so id="" is never written.
    if(id!=null && id.length()>0){
      e.setAttributeNS(null, "id", id);
    }
    //name
    String name=renderingResource.getName();
    if(name!=null && name.length()>0){
      e.setAttributeNS(null, "name", name);
    }
    //styleID
    String styleId=renderingResource.getStyleID();
    if(styleId!=null && styleId.length()>0){
      e.setAttributeNS(null, "styleID", styleId);
    }
    //その他の属性（接頭辞が未登録の名前空間は出力しない）
    UserAttrs userAttrs=renderingResource.getUserAttrs();
    int count=userAttrs.getLength();
    for(int index=0; index<count; index++){
      // A user attribute is copied only when it has a namespace with a prefix registered on the
      // linkbase; otherwise it is silently dropped. For example, prefix "ex" and local "color"
      // give "ex:color", and an empty prefix gives plain "color".
      String attrNamespace=userAttrs.getNamespaceURI(index);
      String attrLocal=userAttrs.getLocalName(index);
      String attrValue=userAttrs.getValue(index);
      String attrPrefix=null;
      if(attrNamespace!=null){
        attrPrefix=linkbase.getNamespacePrefix(attrNamespace);
        if(attrPrefix!=null){
          String attrQName=null;
          if(attrPrefix!=null && attrPrefix.length()>0){
            attrQName=new StringBuffer().append(attrPrefix).append(":").append(attrLocal).toString();
          }
          else attrQName=attrLocal;
          e.setAttributeNS(attrNamespace, attrQName, attrValue);
        }
      }
    }
  }
  
  /**
   * 全子要素の出力
   *
   */
  protected abstract void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement);
  
  /**
   * モデルの出力
   *
   */
  protected Element appendModelElement(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element parent){
    // When the manager has no creator for the object, nothing is appended and null is returned.
    RenderingResourceElementCreator creator=manager.getRenderingResourceElementCreator(renderingResource);
    if(creator!=null){
      Element resourceElement=creator.createResourceElement(manager, linkbase, renderingResource);
      parent.appendChild(resourceElement);
      return resourceElement;
    }
    return null;
  }
  
  /**
   * タイトルの出力
   *
   */
  protected void outputTitle(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Singleton title, Element resourceElement){
    // The title element is created in the resource element's own document. The singleton's
    // attributes and values then go onto that title element.
    Element titleElement=createTitleElement(resourceElement.getOwnerDocument(), linkbase);
    resourceElement.appendChild(titleElement);
    outputSingleton(manager, linkbase, title, titleElement);
  }
  
  /**
   * 単一値表の出力
   *
   */
  protected void outputSingleton(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Singleton singleton, Element parent){
    // The singleton's base attributes land on the given parent element itself, not on a new
    // wrapper, and its values become that parent's children.
    setBaseAttrs(linkbase, parent, singleton);
    //値
    outputValueList(manager, linkbase, singleton.getValues(), parent);
  }
  
  /**
   * 値リストの出力
   *
   */
  protected void outputValueList(RenderingResourceElementCreatorManager manager, Linkbase linkbase, ValueList values, Element parent){
    // Values run in list order; a value with no matching creator is skipped without a placeholder.
    int valueCount = values.size();
    for(int index=0; index<valueCount; index++){
      Object value=values.get(index);
      //モデル出力
      appendModelElement(manager, linkbase, value, parent);
    }
  }
  
  /**
   * タイトル用要素の作成
   *
   */
  protected Element createTitleElement(Document document, Linkbase linkbase){
    return createRenderingElement(document, linkbase, "title");
  }
  
  /**
   * レンダリング用要素の作成
   *
   */
  protected Element createRenderingElement(Document document, Linkbase linkbase, String elementName){
    // If the rendering namespace has no prefix yet, "rendering" is registered on the linkbase, so
    // every later lookup, including the resource element names, reuses it. An empty registered
    // prefix gives unprefixed names, for example "line" instead of "rendering:line".
    String prefix=linkbase.getNamespacePrefix("http://www.xbrl.org/2008/rendering");
    if(prefix==null){
      prefix="rendering";
      linkbase.putNamespacePrefix("http://www.xbrl.org/2008/rendering", prefix);
    }
    return document.createElementNS("http://www.xbrl.org/2008/rendering", prefix.length()>0 ? new StringBuffer().append(prefix).append(":").append(elementName).toString() : elementName);
  }
  
  /**
   * レンダリング用要素とテキスト出力
   *
   */
  protected Element outputRenderingElementWithText(Linkbase linkbase, Element parentElement, String elementName, String textValue){
    // With null text the element is still appended, just left empty.
    Document document=parentElement.getOwnerDocument();
    Element element=createRenderingElement(document, linkbase, elementName);
    parentElement.appendChild(element);
    if(textValue!=null){
      element.appendChild(document.createTextNode(textValue));
    }
    return element;
  }
  
  /**
   * 軸リストの出力
   *
   */
  protected void outputAxisList(RenderingResourceElementCreatorManager manager, Linkbase linkbase, AxisList axisList, Element rootElement){
    // Axes are written in list order; any axis whose creator is not found is left out.
    int axisCount=axisList.size();
    for(int index=0; index<axisCount; index++){
      Axis axis=axisList.get(index);
      Object o=axis;
      RenderingResourceElementCreator creator=manager.getRenderingResourceElementCreator(o);
      if(creator!=null){
        rootElement.appendChild(creator.createResourceElement(manager, linkbase, o));
      }
    }
  }
  
  /**
   * QName（ElementDecl型）の取得
   *
   */
  protected String getQName(Linkbase linkbase, ElementDecl elementDecl){
    // An unregistered namespace is registered with the declaration's own prefix before building
    // the name. A null or empty prefix then yields just the local name.
    String attrNamespace=elementDecl.getNamespace();
    String attrLocal=elementDecl.getName();
    String attrPrefix=null;
    attrPrefix=linkbase.getNamespacePrefix(attrNamespace);
    if(attrPrefix==null){
      attrPrefix=elementDecl.getPrefix();
      linkbase.putNamespacePrefix(attrNamespace, attrPrefix);
    }
    String attrQName=null;
    if(attrPrefix!=null && attrPrefix.length()>0){
      attrQName=new StringBuffer().append(attrPrefix).append(":").append(attrLocal).toString();
    }
    else attrQName=attrLocal;
    return attrQName;
  }
  
  /**
   * QName（String型）の取得
   *
   */
  protected String getQName(Linkbase linkbase, String namespace, String local){
    String attrNamespace=namespace;
    String attrLocal=local;
    String attrPrefix=null;
    // This lookup never registers anything, so an unknown namespace yields the bare local name.
    attrPrefix=linkbase.getNamespacePrefix(attrNamespace);
    String attrQName=null;
    if(attrPrefix!=null && attrPrefix.length()>0){
      attrQName=new StringBuffer().append(attrPrefix).append(":").append(attrLocal).toString();
    }
    else attrQName=attrLocal;
    return attrQName;
  }
  
  /**
   * 名前空間の取得
   *
   */
  protected String getResourceNamespaceURI(){return "http://www.xbrl.org/2008/rendering";}
  
  /**
   * ローカル名の取得
   *
   */
  protected abstract String getResourceLocalName();
  
}
