package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns inline footnote markup into XBRL footnote links. The method ending in 11 writes DOM
 * elements into a target document. The other method builds footnotes in an Instance object model.
 */
class InlineXBRLExtractor {

	/**
	 * Must be assigned before createXBRLFootnoteLinkElementWithMap11 runs, or the lookup for an
	 * unmapped fromRef throws NullPointerException. A fromRef missing from both the analyzer's
	 * fact map and this set raises error 12438.
	 */
	private HashSet allFactIdSet;
	/**
	 * A toRef with no footnote info is skipped silently when it is in this set, and reported as
	 * 12439 otherwise.
	 */
	private HashSet sameIdSet=new HashSet();
	
	/**
	 * Starts empty and is replaced by the analyzer's list after each
	 * createXBRLFootnoteLinkElementWithMap11 call.
	 */
	private List explanatoryFactRelationshipList = new ArrayList();

	/**
	 * Creates one footnoteLink per (fromRef, toRef) pair, so a fact with two footnotes gets two
	 * links. Returns {created footnote, source element} pairs. hashMap is keyed by the created
	 * footnote element, not the source element.
	 */
	private List createXBRLFootnoteLinkElementWithMap11(Document[] documents,Element targetNodePoint,String uri,HashMap hashMap,Map childMap,Map footnoteIdMap,Map linkedFootnoteContentMap) throws InlineXBRLException{
		List footnoteElementPairList=new ArrayList();
		Document targetDocument = targetNodePoint.getOwnerDocument();
		FootnoteAnalyzer11 footnoteAnalyzer=new FootnoteAnalyzer11(documents, uri);
		List relationshipInfoList=footnoteAnalyzer.getRelationshipInfoList();
		Map footnoteIdFootnoteInfoMap=footnoteAnalyzer.getFootnoteIdFootnoteInfoMap();
		Map factIdListMap=footnoteAnalyzer.getFactIdListMap();
		// When the root has no linkbase prefix, "link" is declared on the root so the new elements
		// serialize with a bound prefix.
		String linkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.xbrl.org/2003/linkbase");
		if(linkPrefix==null){
			targetDocument.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:link","http://www.xbrl.org/2003/linkbase");
			linkPrefix="link";
		}
		// An empty prefix means the default namespace, so the colon is added only when a prefix
		// exists. For example "link" gives "link:footnoteLink" and "" gives "footnoteLink".
		if(linkPrefix.length()>0)linkPrefix+=":";
		String xlinkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.w3.org/1999/xlink");
		if(xlinkPrefix==null){
			addMissingNamespaceDecl(targetDocument.getDocumentElement(),"http://www.w3.org/1999/xlink","xlink");
			xlinkPrefix="xlink";
		}
		if(xlinkPrefix.length()>0)xlinkPrefix+=":";
		int count=relationshipInfoList.size();
		for(int i=0;i<count;i++){
			RelationshipInfo relationshipInfo=(RelationshipInfo)relationshipInfoList.get(i);
			String xlinkRole=relationshipInfo.getXlinkRole();
			List fromRefs=relationshipInfo.getFromRefs();
			List toRefs=relationshipInfo.getToRefs();
			int fromRefCount=fromRefs.size();
			for(int m=0;m<fromRefCount;m++){
				String fromRef=(String)fromRefs.get(m);
				// A fromRef that is a known fact id but has no entry in the fact map is skipped
				// without an error. Only ids unknown in allFactIdSet are reported.
				if(!factIdListMap.containsKey(fromRef)){
					if(!allFactIdSet.contains(fromRef)){
						Element errorElement=relationshipInfo.getElement();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={id,fromRef};
						Object[] errorObjects={errorElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,12438,true);
						String[] targetAttrs={"id","fromRefs"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						error(new InlineXBRLException(12438,errorMessage[0],errorObjects,errorMessage[1]));
					}
					continue;
				}
				int toRefCount=toRefs.size();
				for(int j=0;j<toRefCount;j++){
					String toRef=(String)toRefs.get(j);
					FootnoteInfo footnoteInfo=(FootnoteInfo)footnoteIdFootnoteInfoMap.get(toRef);
					// Unresolved toRefs are skipped, so that pair produces no link.
					if(footnoteInfo==null){
						if(!sameIdSet.contains(toRef)){
							Element errorElement=relationshipInfo.getElement();
							String id=errorElement.getAttributeNS(null,"id");
							String[] messageParameters={id,toRef};
							Object[] errorObjects={errorElement};
							String[] errorMessage=createErrorMessage(errorElement,messageParameters,12439,true);
							String[] targetAttrs={"id","toRefs"};
							errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
							error(new InlineXBRLException(12439,errorMessage[0],errorObjects,errorMessage[1]));
						}
						continue;
					}
					String footnoteRole=footnoteInfo.getRole();
					String footnoteTitle=footnoteInfo.getTitle();
					// The fixed labels "fact" and "footnote" stay unambiguous only because each
					// link holds exactly one loc, one footnote and one arc.
					Element footnoteLinkElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnoteLink");
					this.appendChildWithIndent(targetNodePoint,footnoteLinkElement,true);
					footnoteLinkElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"role",xlinkRole);
					footnoteLinkElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","extended");
					Element footnoteElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnote");
					// The deep import copies the content into the target document and leaves the
					// source footnote's nodes in place.
					DocumentFragment cloneNodeFragment=(DocumentFragment)targetDocument.importNode(footnoteInfo.getContent(),true);
					String continuedAt=footnoteInfo.getContinuedAt();
					// Continuation content is merged into the copy, not the source. A fresh set is
					// passed for each footnote, so nothing carries over between footnotes.
					if(continuedAt!=null&&continuedAt.length()!=0){
						getElementContent(cloneNodeFragment,continuedAt,footnoteInfo.getElement(),footnoteInfo.getElement(),linkedFootnoteContentMap,new HashSet());
					}
					// Appending a fragment moves its children into the footnote and leaves the
					// fragment empty.
					footnoteElement.appendChild(cloneNodeFragment);
					// re-declare the XHTML namespace where the copied content's prefix is not bound to it
					NodeList htmlElementList=footnoteElement.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","*");
					int htmlElementCount=htmlElementList.getLength();
					for(int k=0;k<htmlElementCount;k++){
						Element htmlElement=(Element)htmlElementList.item(k);
						String prefix=htmlElement.getPrefix();
						if(prefix==null)prefix="";
						// Compares the element's own prefix with the prefix bound to XHTML where
						// the element now sits. If they differ, the binding is declared on the
						// element itself. For example, a copied "xhtml:p" under a root with no
						// xhtml binding gets xmlns:xhtml.
						if(!prefix.equals(XMLUtils.getNamespacePrefix(htmlElement,"http://www.w3.org/1999/xhtml"))){
							if(prefix.length()==0){
								htmlElement.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns","http://www.w3.org/1999/xhtml");
							}else{
								htmlElement.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:"+prefix,"http://www.w3.org/1999/xhtml");
							}
						}
					}
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"label","footnote");
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"role",footnoteRole);
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","resource");
					if(footnoteTitle!=null){
						footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"title",footnoteTitle);
					}
					if(footnoteInfo.getLang()!=null)footnoteElement.setAttributeNS("http://www.w3.org/XML/1998/namespace","xml:lang",footnoteInfo.getLang());

					// The id is written only when the source has a resource id. Its value comes
					// from getFootnoteId with getId(), not from the resource id.
					if(footnoteInfo.getFootnoteResourceId()!=null)footnoteElement.setAttributeNS(null,"id",getFootnoteId(footnoteIdMap,footnoteInfo.getId()));
					copyAttributes(footnoteInfo.getElement(),footnoteElement,"nonnull",false);
					this.appendChildWithIndent(footnoteLinkElement,footnoteElement,false);
					footnoteElementPairList.add(new Element[]{footnoteElement,footnoteInfo.getElement()});
					Element factLocElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"loc");
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"label","fact");
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","locator");
					// Points at the fact by its id in this same document.
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"href","#"+fromRef);
					this.appendChildWithIndent(footnoteLinkElement,factLocElement,false);
					Element footnoteArcElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnoteArc");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"from","fact");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"to","footnote");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","arc");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"arcrole",relationshipInfo.getArcrole());
					this.appendChildWithIndent(footnoteLinkElement,footnoteArcElement,false);
					List existingElementList=(List)hashMap.get(footnoteElement);
					if(existingElementList==null){
						existingElementList=new ArrayList();
						hashMap.put(footnoteElement,existingElementList);
					}
					// fromRef is always in the fact map here, because the check at the top of the
					// loop skipped it otherwise.
					if(factIdListMap.containsKey(fromRef))existingElementList.add(factIdListMap.get(fromRef));
				}
			}
		}
		// Taken after all links are built.
		explanatoryFactRelationshipList = footnoteAnalyzer.getExplantoryFactRelationshipList();
		return footnoteElementPairList;
	}
	
	/**
	 * Builds footnotes in the Instance object model, one XLinkDecl per footnote info. Each failure
	 * is reported as fatal error 16404 with the footnote element, plus the fact element once a
	 * fact is involved. Returns a set per footnote holding the Footnote and its source element.
	 */
	private List createXBRLFootnoteLinkElementWithMap(Document[] documents,Instance instance,Element targetNodePoint,String uri,HashMap hashMap,List uniqueInstanceElementList,List instanceLinkedElementList,List instanceCalculationElementList,List instanceDefinitionElementList) throws InlineXBRLException{
		List result=new ArrayList();
		Document targetDocument = targetNodePoint.getOwnerDocument();
		FootnoteAnalyzer footnoteAnalyzer=new FootnoteAnalyzer(documents, uri);
		FootnoteInfo[] footnoteInfoArray=footnoteAnalyzer.getFootnoteInfos();
		Map instanceFootnoteLinkMap=footnoteAnalyzer.getFootNoteLinkMap();
		Set instanceFootnoteLinkSet=instanceFootnoteLinkMap.keySet();
		String linkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.xbrl.org/2003/linkbase");
		if(linkPrefix==null){
			targetDocument.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:link","http://www.xbrl.org/2003/linkbase");
			linkPrefix="link";
		}
		if(linkPrefix.length()>0)linkPrefix+=":";
		FootnoteLink footnoteLink=instance.getFootnoteLink();
		int length=footnoteInfoArray.length;
		for(int n=0;n<length;n++){
			FootnoteInfo footnoteInfo=footnoteInfoArray[n];
			String xlinkRole = footnoteInfo.getXlinkRole();
			// The decl is added to the instance before the link-map check below, so footnotes
			// skipped there still leave a decl behind.
			XLinkDecl xlinkDecl = instance.createXLinkDecl();
			try{
				xlinkDecl.setRole(xlinkRole);
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			try{
				instance.addXLinkDecl(xlinkDecl);
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			String footnoteId=footnoteInfo.getId();
			// Footnotes whose id is absent from the analyzer's link map get no Footnote object and
			// no hashMap entry.
			if(!instanceFootnoteLinkSet.contains(footnoteId)) continue;			
			Footnote footnote = instance.createFootnote();
			try{
				footnote.setLanguage(footnoteInfo.getLang());
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			try{
				footnote.setFootnoteElements(footnoteInfo.getContent());
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			// A set keeps no order, so a reader of the result must tell the Footnote from the
			// Element by type.
			Set set=new HashSet();
			set.add(footnote);
			set.add(footnoteInfo.getElement());
			result.add(set);
			List factInfoList=footnoteInfo.getLinkedFactList();
			if(factInfoList.size()>0){
				int factCount=factInfoList.size();
				for(int i=0;i<factCount;i++){
					Element factElement=(Element)factInfoList.get(i);
					InstanceElement instanceElement=getMatchedInstanceElement(factElement,uniqueInstanceElementList,instanceLinkedElementList,instanceCalculationElementList,instanceDefinitionElementList);
					// Facts with no matching instance element are dropped without an error.
					if(instanceElement==null)continue;
					try{
						footnoteLink.addFootnote((UserElement)instanceElement,footnote);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					String instanceElementId=((UserElement) instanceElement).getId();
					// A missing id is generated and stored on the element, because the fact
					// locator's label is that id.
					if(instanceElementId==null){
						instanceElementId=createIdValue(instanceElement);
						try{
							((UserElement) instanceElement).setId(instanceElementId);
						}catch (Exception e){
							Element errorElement=footnoteInfo.getElement();
							String localName=errorElement.getLocalName();
							String id=errorElement.getAttributeNS(null,"id");
							String[] messageParameters={localName,id};
							Object[] errorObjects={errorElement,factElement};
							String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
							String[] targetAttrs={"id"};
							errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
							fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
						}
					}
					// A locator already labelled with this id in the decl is reused. For example,
					// a fact listed twice under one footnote shares a single locator.
					Object sourceLoc=null;
					try{sourceLoc=xlinkDecl.getLocatorByLabel(instanceElementId);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					if(sourceLoc==null){
						sourceLoc=xlinkDecl.createFootnoteLocator(instanceElementId);
					}
					Object destLoc=null;
					try{destLoc=xlinkDecl.getLocatorByLabel(footnoteId);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					// The footnote locator is created once per decl and reused for later facts.
					// Its role is set again on every pass.
					if(destLoc==null){
						destLoc=xlinkDecl.createFootnoteLocator(footnoteId);
					}
					try{
						((Locator) destLoc).setRole(footnoteInfo.getRole());
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					FootnoteArc footnoteArc = null;
					try{footnoteArc = xlinkDecl.createFootnoteArc(footnoteInfo.getArcrole());
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					LinkInformation linkInformation=null;
					try{linkInformation = xlinkDecl.createLinkInformation((Locator) sourceLoc,(Locator) destLoc,footnoteArc);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					try{xlinkDecl.addLinkInformation(linkInformation);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					try{footnoteLink.addLinkInformation((Anchor) instanceElement,footnote,linkInformation);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(16404,errorMessage[0],errorObjects,errorMessage[1],e));
					}
				}
			}
			// Keyed by the source element and mapped to its linked fact list, which may be empty.
			// This differs from the 11 method, which keys by the created footnote element.
			hashMap.put(footnoteInfo.getElement(),footnoteInfo.getLinkedFactList());
		}
		return result;
	}
}
