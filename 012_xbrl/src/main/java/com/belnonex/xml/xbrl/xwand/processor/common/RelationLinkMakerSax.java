/*
 * Builds and checks relation networks for one XBRL document on the LinkMakerBaseSax base, with
 * subclasses supplying the root relation links, the arcrole types and the anchor checks.
 * checkLinks runs the anchor and locator checks on each root, and each root gets new sets of its
 * own. embedLinkInformation walks every root depth-first, maps each locator to the anchor it
 * points to, and collects arc information per owning XLink declaration in maps the caller owns.
 * After each root is walked, an arc-loop check follows if setCheckCycles(true) was called first.
 * Two helpers compare the locators on the far ends of arcs.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

public abstract
class RelationLinkMakerSax extends LinkMakerBaseSax implements XBRLNamespaceURIs, XBRLWords
{

    /**
     * Off by default. setCheckCycles is its only writer, and embedLinkInformation reads it once
     * for each root.
     */
    private boolean m_checkCycles;


    public
    RelationLinkMakerSax(
        DocumentBuilder docBuilder, 
        Transformer transformer, 
        XBRLErrorHandler errHandler, 
        XBRLEntityResolver resolver
    ){
        
        // The inherited errHandler is what the error reporter at the end of this class writes to.
        super(docBuilder, transformer, errHandler, resolver);

    }//constructor


    /**
     * Roots are checked in list order. auxLocatorMap is shared by every root, while each call
     * receives a new, empty set, so arcroles recorded for one root are not seen when the next root
     * is checked.
     */
    protected final void
    checkLinks(XBRLDocument doc)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException
    {

        LinkList relationLinks = getRootRelationLinks(doc);
        Map auxLocatorMap= new HashMap();

        int relationLinksSize = relationLinks.size();
        for(int i=0; i<relationLinksSize; i++){
            RelationLink link = (RelationLink)relationLinks.get(i);
            checkAnchors(link, new HashSet());
            checkLocators(doc, link, auxLocatorMap, new HashSet());
        }//end of for loop

    }//checkLinks


    /**
     * Subclass hook invoked by checkLinks once for each root relation link.
     */
    protected abstract void checkAnchors(RelationLink link, Set arcroleSetInDoc)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException;


    /**
     * Receives the locator map that checkLinks shares across roots, together with a set made for
     * this root alone.
     */
    protected final void
    checkLocators(XBRLDocument doc, RelationLink relationLink, Map auxLocatorMap, Set arcroleSetInDoc)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {
    }//checkLocators

    /**
     * True exactly when the arcs leaving curLocator inside curLink and those leaving
     * pointedLocator inside pointedLink reach the same destination locators. Locators match by
     * identity, and repeated arcs count once because the destinations are gathered into sets.
     */
    protected final boolean
    hasSameChildLocators(
        RelationLink curLink,
        Locator curLocator,
        RelationLink pointedLink,
        Locator pointedLocator
    ){

        Set curLocators = new HashSet();
        Set pointedLocators = new HashSet();

        LinkList curLinkList = curLink.getChildren();
        int curLinkListSize = curLinkList.size();

        // Every child of curLink contributes the destinations of its arcs whose source is exactly
        // curLocator.
        for(int i = 0; i < curLinkListSize; i++){
            LinkInformationList infoList =
                curLink.getLinkInformationList((RelationLink)curLinkList.get(i));
            int infoListSize = infoList.size();
            for(int j = 0; j < infoListSize; j++){
                LinkInformation info = infoList.get(j);
                Locator src = info.getSrcLocator();
                Locator dest = info.getDestLocator();
                if(src == curLocator){
                    curLocators.add(dest);
                }
            }
        }

        LinkList pointedLinkList = pointedLink.getChildren();
        int pointedLinkListSize = pointedLinkList.size();
        for(int i = 0; i < pointedLinkListSize; i++){
            LinkInformationList infoList =
                pointedLink.getLinkInformationList((RelationLink)pointedLinkList.get(i));
            int infoListSize = infoList.size();
            for(int j = 0; j < infoListSize; j++){
                LinkInformation info = infoList.get(j);
                Locator src = info.getSrcLocator();
                Locator dest = info.getDestLocator();
                if(src == pointedLocator){
                    // One destination missing from curLink is enough to answer false, so the rest
                    // of the arcs are not read.
                    if(!curLocators.contains(dest)) return false;
                    pointedLocators.add(dest);
                }
            }
        }

        // Each pointed destination is known to be in curLocators, so equal sizes mean equal sets.
        // With cur {A, B} and pointed {B} the sizes are 2 and 1, giving false; when neither side
        // has arcs, the result is true.
        return curLocators.size() == pointedLocators.size();
    }

    /**
     * Compares the source locators of arcs ending at curLocator with those ending at
     * pointedLocator, with the same early false and final size comparison as hasSameChildLocators.
     */
    protected final boolean
    hasSameParentLocators(
        RelationLink curLink, 
        Locator curLocator, 
        RelationLink pointedLink, 
        Locator pointedLocator
    ){

        Set curLocators = new HashSet();
        Set pointedLocators = new HashSet();

        LinkList curParentList = curLink.getParents();
        int curParentListSize = curParentList.size();
        // The arc information is kept on each parent and keyed by the child, so it is read from
        // the parent side with curLink as the key.
        for(int i = 0; i < curParentListSize; i++){
            LinkInformationList infoList =
                ((RelationLink)curParentList.get(i)).getLinkInformationList(curLink);
            int infoListSize = infoList.size();
            for(int j = 0; j < infoListSize; j++){
                LinkInformation info = infoList.get(j);
                Locator src = info.getSrcLocator();
                Locator dest = info.getDestLocator();
                if(dest == curLocator){
                    curLocators.add(src);
                }
            }
        }

        LinkList pointedParentList = pointedLink.getParents();
        int pointedParentListSize = pointedParentList.size();
        for(int i = 0; i < pointedParentListSize; i++){
            LinkInformationList infoList =
                ((RelationLink)pointedParentList.get(i)).getLinkInformationList(pointedLink);
            int infoListSize = infoList.size();
            for(int j = 0; j < infoListSize; j++){
                LinkInformation info = infoList.get(j);
                Locator src = info.getSrcLocator();
                Locator dest = info.getDestLocator();
                if(dest == pointedLocator){
                    if(!curLocators.contains(src)) return false;
                    pointedLocators.add(src);
                }
            }
        }

        return curLocators.size() == pointedLocators.size();
    }

    /**
     * Embeds link information for every root. alreadyChecked is shared by all roots, so a link
     * shared by two roots is walked once and its arcs are added to the lists only once.
     */
    protected final void
    embedLinkInformation(XBRLDocument inputDoc, Map linkInformationListMap, Map locatorAnchorMap, Map locatorSetsMap, Set topXNodesOfEDMap, Set topXNodesOfTDMap)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {

        // Created once and given to the loop check of every root, together with the network set
        // built from the subclass arcrole types.
        Set linksToBeChecked = new HashSet();
        Set alreadyChecked = new HashSet();
        ArcroleType[] arcroleTypes = getArcroleTypes(inputDoc);
        ArcNetworkSet networkSet = new ArcNetworkSet(arcroleTypes);

        Instance instance = (inputDoc instanceof Instance) ? (Instance)inputDoc : null;
        TaxonomySetImpl taxonomySet = XBRLUtils.getRelatedTaxonomySet(inputDoc); 
        // When inputDoc is an instance it becomes the owner; otherwise the taxonomy set related to
        // inputDoc does. The owner is passed through the whole recursive walk.
        Object owner = (instance != null) ? instance : taxonomySet;  

        LinkList relationLinks = getRootRelationLinks(inputDoc);

        int relationLinksSize = relationLinks.size();
        for(int i = 0; i < relationLinksSize; i++){

            RelationLink relationLink = (RelationLink)relationLinks.get(i);

            embedLinkInformation(owner, inputDoc, relationLink, linkInformationListMap, locatorAnchorMap, locatorSetsMap, topXNodesOfEDMap, topXNodesOfTDMap, alreadyChecked);

            // The loop check comes after the root's link information has been embedded. A data
            // error it raises is passed to dataModelCreationError with the system id of inputDoc
            // instead of propagating from this method.
            if(m_checkCycles){
                try{
                    
                    ((RelationLinkInt)relationLink).checkArcLoop(linksToBeChecked, networkSet);

                } catch(XBRLDataException e){
                    dataModelCreationError(e, null, inputDoc.getSystemId());
                }
            }

        }//end of for loop

    }//embedLinkInformation

    /**
     * Handles every arc from parent to each child in child-list order, and after each child's arcs
     * are handled, descends into that child.
     */
    private void
    embedLinkInformation(
        Object owner, 
        XBRLDocument inputDoc, 
        RelationLink parent, 
        Map linkInformationListMap, 
        Map locatorAnchorMap, 
        Map locatorSetsMap, 
        Set topXNodesOfEDMap, 
        Set topXNodesOfTDMap, 
        Set alreadyChecked
    ) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {

        if(alreadyChecked.contains(parent)) return;

        // Marking parent before descending ends the recursion in cyclic networks: in A to B to A,
        // the second visit to A returns straight away.
        alreadyChecked.add(parent);

        LinkList children = parent.getChildren();

        int childrenSize = children.size();
        for(int i = 0; i < childrenSize; i++){
            RelationLink child = (RelationLink)children.get(i);

            //add link information to parent relation link, only once
            LinkInformationList infoList = parent.getLinkInformationList(child);
            // An empty list is reported. No arcs are then processed for this child, but the walk
            // still continues into it.
            if(infoList.size() == 0){
                reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK(parent, child);
            }

            int infoListSize = infoList.size();
            for(int j=0; j<infoListSize; j++){
                LinkInformation linkInfo = infoList.get(j);
                Locator srcLocator = linkInfo.getSrcLocator();
                Locator destLocator = linkInfo.getDestLocator();

                // Arcs rejected by a subclass through isIgnorableArc are skipped completely; the
                // default rejects none.
                if(isIgnorableArc(srcLocator, linkInfo.getArc(), destLocator)) continue;

                XLinkDecl xlinkDecl = srcLocator.getOwnerXLinkDecl();
                // Only arcs whose source locator is owned by a declaration in inputDoc are
                // processed; arcs from other documents are skipped.
                if(xlinkDecl.getOwnerDocument() != inputDoc) continue;

                /////////////////////////////////////////////////////////
                // Must not use the same locator to point different resources
                /////////////////////////////////////////////////////////

                //check for srcLocator
                if(locatorAnchorMap.containsKey(srcLocator)){
                    // Anchors compare by identity. A conflict is reported, and the following puts
                    // then overwrite the entry with the current anchor, so later arcs are compared
                    // with the newest anchor.
                    if(locatorAnchorMap.get(srcLocator) != parent.getAnchor())
                        reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(inputDoc, srcLocator); 
                }

                //check for destLocator
                if(locatorAnchorMap.containsKey(destLocator)){
                    if(locatorAnchorMap.get(destLocator) != child.getAnchor())
                        reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(inputDoc, destLocator); 
                }

                locatorAnchorMap.put(srcLocator, parent.getAnchor());
                locatorAnchorMap.put(destLocator, child.getAnchor());
                
                // Only when getLinkType() returns 0 are the source and destination locators also
                // recorded under their anchors in locatorSetsMap.
                if(getLinkType() == 0){
                    embedResourceLocator(parent.getAnchor(), srcLocator, locatorSetsMap);
                    embedResourceLocator(child.getAnchor(), destLocator, locatorSetsMap);
                } 

                // One list per XLink declaration that owns a source locator, created the first
                // time that declaration is seen; arcs are appended in the order they are walked.
                LinkInformationListImpl linkInformationList =
                    (LinkInformationListImpl)linkInformationListMap.get(xlinkDecl);
                if(linkInformationList == null){
                    linkInformationList = new LinkInformationListImpl();
                    linkInformationListMap.put(xlinkDecl, linkInformationList);
                }

                linkInformationList.add(linkInfo);

            }//end of for loop for links

            // The child is walked only after all arcs from parent to it have been processed.
            embedLinkInformation(owner, inputDoc, child, linkInformationListMap, locatorAnchorMap, locatorSetsMap, topXNodesOfEDMap, topXNodesOfTDMap, alreadyChecked);

        }//end of for loop for each relation link

    }//embedLinkInformation


    /**
     * Roots used by both checkLinks and embedLinkInformation; every other link is reached from
     * them through getChildren.
     */
    protected abstract LinkList getRootRelationLinks(XBRLDocument doc);

    /**
     * Must be called before embedLinkInformation for the loop check to run.
     */
    public final void
    setCheckCycles(boolean flag)
    {
        m_checkCycles = flag;
    }//setCheckCycles

    /**
     * These arcrole types are used to build the ArcNetworkSet that the loop check receives.
     */
    protected abstract ArcroleType[] getArcroleTypes(XBRLDocument doc);

    /**
     * Subclass hook that drops single arcs from embedding; the default here keeps every arc.
     */
    protected boolean isIgnorableArc(Locator srcLocator, Arc arc, Locator destLocator){ return false; }


    /**
     * A relation link takes its namespace and its name from its anchor.
     */
    protected final String
    getNamespace(RelationLink relationLink)
    {
        return getNamespace(relationLink.getAnchor());
    }

    protected final String
    getName(RelationLink relationLink)
    {
        return getName(relationLink.getAnchor());
    }


    /**
     * Sends one error under code 12434 to errHandler, with the namespace and name of parent and
     * then of child as message values, and both links as message owners.
     */
    private void
    reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK(
        RelationLink parent, 
        RelationLink child
    ) throws XBRLProcessorException
    {
        String[] attrValues = {
                getNamespace(parent),
                getName(parent),
                getNamespace(child),
                getName(child)
        };

        Object[] messageOwner = {
            parent, 
            child
        };

        errHandler.error(
                new XBRLProcessorException(
                    12434,
                    attrValues,
                    messageOwner
                )
        );

    }

}//RelationLinkMakerSax
