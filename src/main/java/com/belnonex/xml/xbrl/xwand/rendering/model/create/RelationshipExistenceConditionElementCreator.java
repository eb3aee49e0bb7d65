/*
 * Writes a relationship-existence condition into its rendering element: the link type as an
 * attribute, then optional linkrole, arcrole, fromConcept and toConcept children, then the
 * startingIndex and direct attributes. It follows the same patterns as the relationship axis
 * writer, but names the concept children fromConcept and toConcept. It has no traversal, size or
 * header options. Attribute order has no meaning in the DOM, so setting attributes after the
 * children changes nothing in the result.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RelationshipExistenceConditionElementCreator extends RenderingResourceElementCreatorBase {
  
  /**
   * 全子要素の出力
   *
   */
  protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase linkbase, Object renderingResource, Element resourceElement){
    // The cast needs a RelationshipExistenceCondition; isSupportedObject checks only the condition
    // type code.
    RelationshipExistenceCondition condition=(RelationshipExistenceCondition)renderingResource;
    Document document=manager.getDocument();
    //タイプ
    switch(condition.getRelationLinkType()){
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
    //ExtendedLinkRole
    if(condition.getExtendedLinkRole()!=null && condition.getExtendedLinkRole().length()>0){
      Element linkroleElement=this.createRenderingElement(document, linkbase, "linkrole");
      resourceElement.appendChild(linkroleElement);
      Text linkroleText=document.createTextNode(condition.getExtendedLinkRole());
      linkroleElement.appendChild(linkroleText);
    }
    //ArcRole
    if(condition.getArcrole()!=null && condition.getArcrole().length()>0){
      Element arcroleElement=this.createRenderingElement(document, linkbase, "arcrole");
      resourceElement.appendChild(arcroleElement);
      Text arcroleText=document.createTextNode(condition.getArcrole());
      arcroleElement.appendChild(arcroleText);
    }
    //StartingConcepts、EndingConcepts
    if(condition.getStartingConcept()!=null){
      // The model's starting concept is written under the name fromConcept. Its QName may register
      // the declaration's prefix on the linkbase.
      Element startingConceptElement=this.createRenderingElement(document, linkbase, "fromConcept");
      resourceElement.appendChild(startingConceptElement);
      Text startingConceptText=document.createTextNode(getQName(linkbase, condition.getStartingConcept()));
      startingConceptElement.appendChild(startingConceptText);
    }
    if(condition.getEndingConcept()!=null){
      // The model's ending concept is written under the name toConcept.
      Element endingConceptElement=this.createRenderingElement(document, linkbase, "toConcept");
      resourceElement.appendChild(endingConceptElement);
      Text endingConceptText=document.createTextNode(getQName(linkbase, condition.getEndingConcept()));
      endingConceptElement.appendChild(endingConceptText);
    }
    //StartingIndex
    if(condition.getStartingIndex()!=0){
      // A starting index of 0 is treated as the default and is omitted.
      resourceElement.setAttributeNS(null, "startingIndex", String.valueOf(condition.getStartingIndex()));
    }
    //isDirect
    if(condition.isDirect()){
      // Because this runs only when isDirect() is true, the written value is always "true".
      resourceElement.setAttributeNS(null, "direct", String.valueOf(condition.isDirect()));
    }
  }
  
  /**
   * ローカル名の取得
   *
   */
  protected String getResourceLocalName(){return "relationshipExistenceCondition";}
  
  /**
   * 対応オブジェクトを示す。
   *
   */
  public boolean isSupportedObject(Object renderingResource){
    // Non-Condition objects, null included, are rejected before the type code is read.
    if(!(renderingResource instanceof Condition)) return false;
    return ((Condition)renderingResource).getConditionType()==Condition.CONDITION_TYPE_RELATIONSHIP_EXISTENCE;
  }
  
}
