/*
 * Writes a relationship-axis model object into a rendering element that the base class has already
 * created and given its base attributes. The link type and traversal mode codes become attribute
 * strings. Flags and numbers are written only when they differ from the values treated as
 * defaults. Linkrole, arcrole, startingConcept, endingConcept and headerPattern children are then
 * appended in that fixed order. Concept names are resolved to QNames through the linkbase, and
 * header pattern values are each handed back to the manager to find their own creator.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RelationshipAxisElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 全子要素の出力
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    // The object must really be a RelationshipAxis; isSupportedObject only checks the Axis type
    // code, so a mismatching class would throw ClassCastException here.
    RelationshipAxis axis=(RelationshipAxis)renderingResource;
    Document document=manager.getDocument();
    //タイプ
    switch(axis.getRelationLinkType()){
      case RelationshipInfo.RELATION_LINK_PRESENTATION:
      resourceElement.setAttributeNS(null, "type", "presentation");
      break;        
      case RelationshipInfo.RELATION_LINK_CALCULATION:
      resourceElement.setAttributeNS(null, "type", "calculation");
      break;
      case RelationshipInfo.RELATION_LINK_DEFINITION:
      resourceElement.setAttributeNS(null, "type", "definition");
      break;
    }
    //トラバーサルモード
    switch(axis.getTraversalMode()){
      case RelationshipInfo.MODE_ALL:
      resourceElement.setAttributeNS(null, "mode", "all");
      break;
      case RelationshipInfo.MODE_CHILDREN:
      resourceElement.setAttributeNS(null, "mode", "children");
      break;
      case RelationshipInfo.MODE_LEAVES:
      resourceElement.setAttributeNS(null, "mode", "leaves");
      break;
      // Only this mode also carries a depth, for example traversal depth 2 gives
      // mode="depthDepend" depth="2"; the other modes never write depth.
      case RelationshipInfo.MODE_DETPH_DEPEND:
      resourceElement.setAttributeNS(null, "mode", "depthDepend");
      //深さ
      resourceElement.setAttributeNS(null, "depth", String.valueOf(axis.getTraversalDepth()));
      break;
      case RelationshipInfo.MODE_SIBLINGS:
      resourceElement.setAttributeNS(null, "mode", "siblings");
      break;
      case RelationshipInfo.MODE_LEAF_PARENTS:
      resourceElement.setAttributeNS(null, "mode", "leafParents");
      break;
    }
    //StructuredHeader
    if(axis.isStructuredHeader()){
      // The three boolean options are written only when true, so a false value leaves the
      // attribute absent rather than writing "false".
      resourceElement.setAttributeNS(null, "structuredHeader", "true");
    }
    //IgnoreAbstract
    if(axis.ignoreAbstract()){
      resourceElement.setAttributeNS(null, "ignoreAbstract", "true");
    }
    //IgnoringStartingConcept
    if(axis.ignoreStartingConcept()){
      resourceElement.setAttributeNS(null, "ignoreStartingConcept", "true");
    }
    //StartingIndex
    if(axis.getStartingIndex()!=0){
      // A starting index of 0 counts as the default and is omitted; any other value, negative
      // included, is written as its decimal text, for example 3 gives "3".
      resourceElement.setAttributeNS(null, "startingIndex", String.valueOf(axis.getStartingIndex()));
    }
    //MaxSize
    if(axis.getMaxSize()!=-1){
      // A maxSize of -1 means no limit and is omitted; every other value, including 0, is written.
      resourceElement.setAttributeNS(null, "maxSize", String.valueOf(axis.getMaxSize()));
    }
    //Step
    if(axis.getStep()>1){
      // Step is written only above 1, so 0, 1 and negative steps all leave the attribute out.
      resourceElement.setAttributeNS(null, "step", String.valueOf(axis.getStep()));
    }
    //ExtendedLinkRole
    if(axis.getExtendedLinkRole()!=null && axis.getExtendedLinkRole().length()>0){
      // A null or empty role produces no linkrole child; the role text is written as given.
      Element linkroleElement=this.createRenderingElement(document, linkbase, "linkrole");
      resourceElement.appendChild(linkroleElement);
      Text linkroleText=document.createTextNode(axis.getExtendedLinkRole());
      linkroleElement.appendChild(linkroleText);
    }
    //ArcRole
    if(axis.getArcrole()!=null && axis.getArcrole().length()>0){
      // Arcrole follows the same rule: null or empty means no child element.
      Element arcroleElement=this.createRenderingElement(document, linkbase, "arcrole");
      resourceElement.appendChild(arcroleElement);
      Text arcroleText=document.createTextNode(axis.getArcrole());
      arcroleElement.appendChild(arcroleText);
    }
    //StartingConcepts、EndingConcepts
    if(axis.getStartingConcept()!=null){
      // The QName lookup may register the concept declaration's own prefix on the linkbase when
      // its namespace has none yet, so later names in the same namespace reuse that prefix.
      Element startingConceptElement=this.createRenderingElement(document, linkbase, "startingConcept");
      resourceElement.appendChild(startingConceptElement);
      Text startingConceptText=document.createTextNode(getQName(linkbase, axis.getStartingConcept()));
      startingConceptElement.appendChild(startingConceptText);
    }
    if(axis.getEndingConcept()!=null){
      Element endingConceptElement=this.createRenderingElement(document, linkbase, "endingConcept");
      resourceElement.appendChild(endingConceptElement);
      Text endingConceptText=document.createTextNode(getQName(linkbase, axis.getEndingConcept()));
      endingConceptElement.appendChild(endingConceptText);
    }
    //ヘッダパターン
    SingletonList headerPatterns=axis.getHeaderPatterns();
    // Null entries and patterns without values are skipped, so fewer headerPattern elements can
    // appear than the list holds. Each one that is written gets the pattern's base attributes and
    // one child per value.
    int headerPatternSize=headerPatterns.size();
    for(int headerPatternIndex=0; headerPatternIndex<headerPatternSize; headerPatternIndex++){
      Singleton headerPattern=headerPatterns.get(headerPatternIndex);
      if(headerPattern!=null && headerPattern.getValues().size()>0){
        Element headerPatternElement=this.createRenderingElement(document, linkbase, "headerPattern");
        resourceElement.appendChild(headerPatternElement);
        outputSingleton(manager, linkbase, headerPattern, headerPatternElement);
      }
    }
  }
  
  /**
   * ローカル名の取得
   *
   */
  protected String getResourceLocalName(){return "relationshipAxis";}
  
  /**
   * 対応オブジェクトを示す。
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    // The instanceof test also turns away null before the axis type code is compared.
    if(!(renderingResource instanceof Axis)) return false;
    return ((Axis)renderingResource).getAxisType()==Axis.AXIS_TYPE_RELATIONSHIP;
  }
  
}
