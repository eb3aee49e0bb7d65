/*
 * Builds and checks relation networks for one XBRL document, with subclasses supplying the root
 * relation links, the arcrole types and the anchor checks. checkLinks runs the anchor and locator
 * checks on every root, passing the same map and sets to every root. embedLinkInformation walks
 * each root depth-first, records which anchor each locator points to, and groups arc information
 * under its owning XLink declaration in maps the caller supplies. When setCheckCycles(true) was
 * called beforehand, each root is also checked for arc loops after it is walked. The two
 * locator-comparison helpers compare the sets of locators found on the far side of arcs.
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
class RelationLinkMaker extends LinkMakerBase implements XBRLNamespaceURIs, XBRLWords
{

    /**
     * Written only by setCheckCycles and read only by embedLinkInformation; it starts false, so
     * the arc-loop check is off until a caller turns it on.
     */
    private boolean m_checkCycles;


    public
    RelationLinkMaker(
        DocumentBuilder docBuilder, 
        Transformer transformer, 
        XBRLErrorHandler errHandler, 
        XBRLEntityResolver resolver
    ){
        
        // The errHandler used by the error reporter below is not declared in this class, so it
        // comes from LinkMakerBase.
        super(docBuilder, transformer, errHandler, resolver);

    }//constructor


    /**
     * Every root from getRootRelationLinks is checked in list order, and the map and both sets are
     * created once for the whole loop, so anything recorded while checking one root is still there
     * when the next root is checked.
     */
    protected final void
    checkLinks(XBRLDocument doc)
        throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException
    {

        LinkList relationLinks = getRootRelationLinks(doc);
        Map auxLocatorMap= new HashMap();
        Set arcroleSetInDoc = new HashSet();
        // Locator arcroles are kept in their own set, so they never mix with the set given to
        // checkAnchors.
        Set locatorArcroleSetInDoc = new HashSet();

        int relationLinksSize = relationLinks.size();
        for(int i=0; i<relationLinksSize; i++){
            RelationLink link = (RelationLink)relationLinks.get(i);
            checkAnchors(link, arcroleSetInDoc);
            checkLocators(doc, link, auxLocatorMap, locatorArcroleSetInDoc);
        }//end of for loop

    }//checkLinks


    /**
     * Subclass hook called once per root by checkLinks, receiving the same arcroleSetInDoc for
     * every root of one document.
     */
    protected abstract void checkAnchors(RelationLink link, Set arcroleSetInDoc)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException;


    /**
     * Receives the map and locator-arcrole set that checkLinks keeps for the whole document.
     */
    protected final void
    checkLocators(XBRLDocument doc, RelationLink relationLink, Map auxLocatorMap, Set arcroleSetInDoc)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {
    }//checkLocators

    /**
     * True when the arcs leaving curLocator inside curLink reach exactly the same destination
     * locators as the arcs leaving pointedLocator inside pointedLink. Locators match by identity,
     * and duplicate arcs count once because both sides are gathered into sets.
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

        // Scans the arc information of every child of curLink, keeping the destinations of arcs
        // whose source is exactly curLocator.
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
                    // A destination that curLink does not have settles the answer at once, without
                    // scanning the remaining arcs.
                    if(!curLocators.contains(dest)) return false;
                    pointedLocators.add(dest);
                }
            }
        }

        // Every pointed destination is already known to be in curLocators, so equal sizes mean
        // equal sets. For example, cur {A, B} against pointed {A} gives 2 against 1 and returns
        // false, and two empty sides return true.
        return curLocators.size() == pointedLocators.size();
    }

    /**
     * Parent-side twin of hasSameChildLocators: it compares the source locators of arcs that end
     * at curLocator with those that end at pointedLocator, using the same early exit and size
     * test.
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
        for(int i = 0; i < curParentListSize; i++){
            // The arc information is stored on the parent and keyed by the child, so it is fetched
            // from each parent with the current link as the key.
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
     * Fills linkInfoListMap, locatorAnchorMap and locatorSetsMap_ for every root of doc.
     * checkedLinks is shared by all roots, so a link reachable from two roots is walked only once
     * and its arcs are added only once.
     */
    protected final void
    embedLinkInformation(XBRLDocument doc, Map linkInfoListMap, Map locatorAnchorMap, Map locatorSetsMap_, Set explicitDimensionsDomXNode_, Set typedDimensionsDomXNode_)
        throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {

        // This set and the network set built from the subclass arcrole types are created once and
        // passed to the loop check of every root.
        Set linksToBeChecked = new HashSet();
        ArcroleType[] arcroleTypes = getArcroleTypes(doc);
        ArcNetworkSet networkSet = new ArcNetworkSet(arcroleTypes);

        Instance instance = (doc instanceof Instance) ? (Instance)doc : null;
        TaxonomySetImpl taxonomySet = XBRLUtils.getRelatedTaxonomySet(doc); 
        // owner is the instance when doc is one, and otherwise the taxonomy set related to doc; it
        // is passed down the whole walk.
        Object owner = (instance != null) ? instance : taxonomySet;  

        LinkList relationLinks = getRootRelationLinks(doc);

        Set checkedLinks = new HashSet();

        int relationLinksSize = relationLinks.size();
        for(int i=0; i<relationLinksSize; i++){

            RelationLink relationLink = (RelationLink)relationLinks.get(i);

            embedLinkInformation(owner, doc, relationLink, linkInfoListMap, locatorAnchorMap, locatorSetsMap_, explicitDimensionsDomXNode_, typedDimensionsDomXNode_, checkedLinks);

            // The loop check runs only after the root has been embedded, so the link information
            // is in place when it runs. A data error from the check goes to dataModelCreationError
            // with the document's system id instead of leaving this method here.
            if(m_checkCycles){
                try{
                    
                    ((RelationLinkInt)relationLink).checkArcLoop(linksToBeChecked, networkSet);

                } catch(XBRLDataException e){
                    dataModelCreationError(e, null, doc.getSystemId());
                }
            }

        }//end of for loop

    }//embedLinkInformation

    /**
     * For each child of relationLink, this processes every arc from relationLink to that child and
     * then recurses into the child, so the walk is depth-first in child-list order.
     */
    private void
    embedLinkInformation(
        Object owner, 
        XBRLDocument doc, 
        RelationLink relationLink, 
        Map linkInfoListMap, 
        Map locatorAnchorMap, 
        Map locatorSetsMap_, 
        Set explicitDimensionsDomXNode_, 
        Set typedDimensionsDomXNode_, 
        Set checkedLinks
    )  throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException
    {

        if(checkedLinks.contains(relationLink)) return;

        // The link is marked before its children are visited, so in a cycle A to B to A the second
        // visit to A returns at once and the recursion ends.
        checkedLinks.add(relationLink);

        LinkList childList = relationLink.getChildren();

        int childListSize = childList.size();
        for(int i = 0; i < childListSize; i++){
            RelationLink childLink = (RelationLink)childList.get(i);

            //add link information to parent relation link, only once
            LinkInformationList infoList = relationLink.getLinkInformationList(childLink);
            // A child without arc information is reported; its arc loop then runs zero times, but
            // the walk still descends into that child.
            if(infoList.size() == 0){
                reportError_ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK(relationLink, childLink);
            }

            int infoListSize = infoList.size();
            for(int j = 0; j < infoListSize; j++){
                LinkInformation linkInfo = infoList.get(j);
                Locator srcLocator = linkInfo.getSrcLocator();
                Locator destLocator = linkInfo.getDestLocator();

                // Arcs a subclass rejects through isIgnorableArc are neither checked nor mapped
                // nor grouped; the default here rejects none.
                if(isIgnorableArc(srcLocator, linkInfo.getArc(), destLocator)) continue;

                XLinkDecl xlinkDecl = srcLocator.getOwnerXLinkDecl();
                // Arcs whose source locator belongs to a declaration in another document are
                // skipped, so only locators of doc get mapped and grouped.
                if(xlinkDecl.getOwnerDocument() != doc) continue;

                /////////////////////////////////////////////////////////
                // Must not use the same locator to point different resources
                /////////////////////////////////////////////////////////

                //check for srcLocator
                if(locatorAnchorMap.containsKey(srcLocator)){
                    // Anchors are compared by identity. A locator already tied to a different
                    // anchor is reported, and the put calls below then replace that mapping with
                    // the current anchor.
                    if(locatorAnchorMap.get(srcLocator) != relationLink.getAnchor())
                        reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc, srcLocator); 
                }

                //check for destLocator
                if(locatorAnchorMap.containsKey(destLocator)){
                    if(locatorAnchorMap.get(destLocator) != childLink.getAnchor())
                        reportError_ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES(doc, destLocator); 
                }

                locatorAnchorMap.put(srcLocator, relationLink.getAnchor());
                locatorAnchorMap.put(destLocator, childLink.getAnchor());
                
                // Only when getLinkType() returns 0 is each locator also recorded under its anchor
                // in locatorSetsMap_.
                if(getLinkType() == 0){
                    embedResourceLocator(relationLink.getAnchor(), srcLocator, locatorSetsMap_);
                    embedResourceLocator(childLink.getAnchor(), destLocator, locatorSetsMap_);
                }


                // Lists are created on demand, one for each XLink declaration that owns a source
                // locator, so arcs from the same declaration collect in a single list in walk
                // order.
                LinkInformationListImpl linkInfoList =
                    (LinkInformationListImpl)linkInfoListMap.get(xlinkDecl);
                if(linkInfoList == null){
                    linkInfoList = new LinkInformationListImpl();
                    linkInfoListMap.put(xlinkDecl, linkInfoList);
                }

                linkInfoList.add(linkInfo);

            }//end of for loop for links

            // The child is walked only after every arc from this link to it has been handled.
            embedLinkInformation(owner, doc, childLink, linkInfoListMap, locatorAnchorMap, locatorSetsMap_, explicitDimensionsDomXNode_, typedDimensionsDomXNode_, checkedLinks);

        }//end of for loop for each relation link

    }//embedLinkInformation


    /**
     * Supplies the start points for both checkLinks and embedLinkInformation; every other link is
     * reached from them through getChildren.
     */
    protected abstract LinkList getRootRelationLinks(XBRLDocument doc);

    /**
     * Has an effect only if called before embedLinkInformation, because it is read during that
     * walk.
     */
    public final void
    setCheckCycles(boolean flag)
    {
        m_checkCycles = flag;
    }//setCheckCycles

    /**
     * Its result is used to build the ArcNetworkSet for the arc-loop check.
     */
    protected abstract ArcroleType[] getArcroleTypes(XBRLDocument doc);

    /**
     * Subclass hook for dropping single arcs from embedding; this default keeps every arc.
     */
    protected boolean isIgnorableArc(Locator srcLocator, Arc arc, Locator destLocator){ return false; }


    /**
     * The namespace and name of a relation link are those of its anchor.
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
     * Sends one error to errHandler under code 12434. The message values are the namespace and
     * name of the parent followed by those of the child, and both links are given as message
     * owners.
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

}//RelationLinkMaker
