/*
 * Writes a two-dimensional table. An optional condition and title come first, then a
 * priorityAxisDirection attribute, then vertical and horizontal axis wrappers, then an optional
 * cellPattern and an optional multipleCellPattern. The multiple cell pattern is first written as a
 * full model element, its children are copied into a rendering wrapper, and the temporary element
 * is then removed.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Table2DElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 出力
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    Table2D table=(Table2D)renderingResource;
    Document document=manager.getDocument();
    //条件
    if(table.getCondition()!=null){
      // With no creator for the condition, nothing is written for it.
      appendModelElement(manager, linkbase, table.getCondition(), resourceElement);
    }
    //タイトル
    if(table.getTitle()!=null){
      outputTitle(manager, linkbase, table.getTitle(), resourceElement);
    }
    //優先軸
    switch(table.getPriorityAxisDirection()){
      // Unknown priority codes leave the attribute out.
      case Table2D.PRIORITY_AXIS_DIRECTION_VERTICAL:
      resourceElement.setAttributeNS(null, "priorityAxisDirection", "vertical");
      break;        
      case Table2D.PRIORITY_AXIS_DIRECTION_HORIZONTAL:
      resourceElement.setAttributeNS(null, "priorityAxisDirection", "horizontal");
      break;
    }
    //縦軸
    AxisList verticalAxisList=table.getVerticalAxe();
    // The vertical and horizontal wrappers are always emitted, even when their axis lists are
    // empty, and vertical always comes first.
    Element verticalElement=this.createRenderingElement(document, linkbase, "vertical");
    resourceElement.appendChild(verticalElement);
    outputAxisList(manager, linkbase, verticalAxisList, verticalElement);
    //横軸
    AxisList horizontalAxisList=table.getHorizontalAxe();
    Element horizontalElement=this.createRenderingElement(document, linkbase, "horizontal");
    resourceElement.appendChild(horizontalElement);
    outputAxisList(manager, linkbase, horizontalAxisList, horizontalElement);
    //セルパターン
    if(table.getCellPattern()!=null){
      // The cell pattern's attributes and values go directly onto the cellPattern element.
      Element cellPatternElement=this.createRenderingElement(document, linkbase, "cellPattern");
      resourceElement.appendChild(cellPatternElement);
      outputSingleton(manager, linkbase, table.getCellPattern(), cellPatternElement);
    }
    //多段組セルパターン（一旦モデル要素として出力し、その子ノードを移し替える）
    if(table.getMultipleCellPattern()!=null){
      Element multipleCellPatternElement=this.createRenderingElement(document, linkbase, "multipleCellPattern");
      resourceElement.appendChild(multipleCellPatternElement);
      // The model element is built as a temporary child of the resource element so its creator can
      // fill it in. Only its child nodes are kept; its own name and attributes are discarded when
      // it is removed below.
      Element manipleCellPatternChildElement=appendModelElement(manager, linkbase, table.getMultipleCellPattern(), resourceElement);
      NodeList multipleElementsList=manipleCellPatternChildElement.getChildNodes();
      // The count is taken once; importNode makes deep copies rather than moving the nodes, so the
      // live NodeList keeps its length through the loop.
      int childNodeCount=multipleElementsList.getLength();
      for(int childNodeIndex=0; childNodeIndex<childNodeCount; childNodeIndex++){
        multipleCellPatternElement.appendChild(document.importNode(multipleElementsList.item(childNodeIndex), true));
      }
      // Removing the temporary element leaves only the multipleCellPattern wrapper with the copied
      // children.
      resourceElement.removeChild(manipleCellPatternChildElement);
    }
  }
  
  /**
   * ローカル名の取得
   *
   */
  protected String getResourceLocalName(){return "table2D";}
  
  /**
   * 対応オブジェクトを示す。
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    // Only component resources with the two-dimensional table code match; the Component cast
    // happens only after the resource type check passes.
    if(!(renderingResource instanceof RenderingResource)) return false;
    RenderingResource renderRes=(RenderingResource)renderingResource;
    return renderRes.getResourceType()==RenderingResource.RESOURCE_TYPE_COMPONENT && ((Component)renderRes).getComponentType()==Component.COMPONENT_TYPE_TABLE2D;
  }
  
}
