/*
 * Writes a one-dimensional table. An optional condition element and title come first, then one
 * line element per sequence, each holding its axes followed by a cellPattern. Direction and size
 * attributes come last. Nested objects reach their own creators through the base helpers, so each
 * line's contents depend on which creators the manager can supply.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.SequenceList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Table1DElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 出力
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    Table1D table=(Table1D)renderingResource;
    Document document=manager.getDocument();
    //条件
    if(table.getCondition()!=null){
      // The condition is written as a full model element, through whatever creator the manager
      // returns for it; with no creator it is omitted.
      appendModelElement(manager, linkbase, table.getCondition(), resourceElement);
    }
    //タイトル
    if(table.getTitle()!=null){
      outputTitle(manager, linkbase, table.getTitle(), resourceElement);
    }
    SequenceList sequenceList=table.getLine();
    // Each sequence becomes exactly one line element, even one with no axes.
    int lineCount=sequenceList.size();
    for(int lineIndex=0; lineIndex<lineCount; lineIndex++){
      Sequence line=sequenceList.get(lineIndex);
      //行
      Element lineElement=createRenderingElement(document, linkbase, "line");
      resourceElement.appendChild(lineElement);
      //軸
      outputAxisList(manager, linkbase, line.getAxes(), lineElement);
      //セルパターン
      Element cellPatternElement=this.createRenderingElement(document, linkbase, "cellPattern");
      lineElement.appendChild(cellPatternElement);
      // The cell pattern's base attributes go on the cellPattern element and its values become its
      // children.
      outputSingleton(manager, linkbase, line.getCellPattern(), cellPatternElement);
    }
    //方向性
    switch(table.getDirection()){
      // Unknown direction codes write no direction attribute.
      case Table1D.DIRECTION_VERTICAL:
      resourceElement.setAttributeNS(null, "direction", "vertical");
      break;        
      case Table1D.DIRECTION_HORIZONTAL:
      resourceElement.setAttributeNS(null, "direction", "horizontal");
      break;
    }
    //サイズ
    if(table.getSize()!=1){
      // Size 1 is the default and is omitted; for example, size 3 writes size="3".
      resourceElement.setAttributeNS(null, "size", String.valueOf(table.getSize()));
    }
  }
  
  /**
   * ローカル名の取得
   *
   */
  protected String getResourceLocalName(){return "table1D";}
  
  /**
   * 対応オブジェクトを示す。
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    if(!(renderingResource instanceof RenderingResource)) return false;
    RenderingResource renderRes=(RenderingResource)renderingResource;
    return renderRes.getResourceType()==RenderingResource.RESOURCE_TYPE_COMPONENT && ((Component)renderRes).getComponentType()==Component.COMPONENT_TYPE_TABLE1D;
  }
  
}
