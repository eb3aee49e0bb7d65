/*
 * Adapts a link object of the underlying XWand relation model to the GNL generic-link interfaces.
 * Queries go through getChildLinkModels or getParentsLinkModels. These map the GNL filter to an
 * XWand RelationLinkFilter, fetch relation models from the wrapped XWDLinkObject and convert them
 * to GNL link models bound to the shared GNLGenericLinkImpl. Label, reference and message lookups
 * narrow those lists by resource type, locator role and language, and the single-object getters
 * take the first entry left. The add methods build generic arcs from this object's anchor to a
 * resource's anchor in a given linkbase and link declaration, always through the owning generic
 * link.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.gnl.model.util.XWandRelationLinkFilterImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

/**
 * A GNLLinkObjectImpl object is the internal implementation for GNLLinkObject interface.
 */
public class GNLLinkObjectImpl implements GNLLinkObject
{
    //XWDLinkObject interface that this GNLLinkObjectImpl has
    //If this GNLLinkObjectImpl has no the XWDLinkObject, it checks the information of the XWDLinkObject is null.
    private XWDLinkObject xwdLinkObject;
    
    //GNLGenericLinkImpl interface that this GNLLinkObjectImpl belongs to
    protected GNLGenericLinkImpl gnlGenericLink;
    
    //default constructor
    public GNLLinkObjectImpl(){}
    
    //constructor
    public GNLLinkObjectImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl gnlGenericLink)
    {
        // Both references are stored as given with no null check; the link queries treat a null
        // xwdLinkObject as having no links at all.
        this.xwdLinkObject=xwdLinkObject;
        this.gnlGenericLink=gnlGenericLink;
    }

    //from interface GNLLinkObject
    public GNLLinkModelList getChildLinkModels(GNLLinkFilter filter, String linkRole, String arcRole, boolean isEmptyMsg)
    {
        // A missing wrapped object, or one flagged as an isolated link, has no relations, so an
        // empty list is returned without calling into XWand; getParentsLinkModels uses the same
        // guard.
        if (this.xwdLinkObject==null || this.xwdLinkObject.isIsolatedLink())
            return new GNLLinkModelListImpl();
        
        // Maps the GNL filter to its XWand counterpart; a null filter is treated like
        // FILTER_DO_NOTHING.
        RelationLinkFilter mf=getXWandRelationLinkFilter(filter);
        
        // Child relation models for the given link role and arc role are converted to GNL models
        // owned by the same generic link; isEmptyMsg is passed through unchanged.
        return Utility.convertLinkModelListXWand2GNL(this.xwdLinkObject.getXWandRelationLink().getChildModels(mf, linkRole, arcRole), this.gnlGenericLink, isEmptyMsg);
    }
    
    //from interface GNLLinkObject
    public GNLLinkModelList getLabelLinkModels(GNLLinkFilter filter, String linkRole, String locatorRole, String language)
    {
        // The arc role is fixed to the generic element-label arcrole and isEmptyMsg is true;
        // unlike the overload that takes an arcRole, no generic-resource-type check is made, so
        // only locator role and language narrow the result.
        GNLLinkModelList childModels=getChildLinkModels(filter, linkRole, "http://xbrl.org/arcrole/2008/element-label", true);
        return getGNLLinkModels(childModels, locatorRole, language);
    }

    //from interface GNLLinkObject
    public GNLLabel getLabelLinkObject(String linkRole, String locatorRole, String language)
    {
        // With resolving and ordering applied, the label returned is the first entry of the list
        // XWand produced under that filter; an empty list gives null.
        GNLLinkModelList lms=getLabelLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, linkRole, locatorRole, language);
        GNLLinkModel lm=lms.size()>0 ? lms.get(0) : null;
        // The destination is cast to GNLLabel, so every entry that passes the language filter must
        // be one.
        GNLLabel ret=lm!=null ? (GNLLabel)lm.getDestinationLinkObject() : null;
        return ret;
    }
    
    //from interface GNLLinkObject
    public String getLabel(String linkRole, String locatorRole, String language)
    {
        GNLLabel gnlLabel=getLabelLinkObject(linkRole, locatorRole, language);
        String ret=null;
        // No matching label yields null rather than an empty string, so callers must check for
        // null.
        if (gnlLabel!=null)
            ret=gnlLabel.getLabelElementsAsString();
        return ret;
    }

    //from interface GNLLinkObject
    public GNLLinkModelList getReferenceLinkModels(GNLLinkFilter filter, String linkRole, String locatorRole)
    {
        // Same pattern as the label lookup with the element-reference arcrole, but the narrowing
        // step checks only the locator role, not language or resource type.
        GNLLinkModelList childModels=getChildLinkModels(filter, linkRole, "http://xbrl.org/arcrole/2008/element-reference", true);
        return getGNLLinkModels(childModels, locatorRole);
    }

    //from interface GNLLinkObject
    public GNLReference getReferenceLinkObject(String linkRole, String locatorRole)
    {
        GNLLinkModelList lms=getReferenceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, linkRole, locatorRole);
        GNLLinkModel lm=lms.size()>0 ? lms.get(0) : null;
        // First reference after resolving and ordering, or null when none matches; the destination
        // must be a GNLReference.
        return lm!=null ? (GNLReference)lm.getDestinationLinkObject() : null;
    }

    //from interface GNLLinkObject
    public GNLLinkModelList getParentsLinkModels(GNLLinkFilter filter, String linkRole, String arcRole, boolean isEmptyMsg)
    {
        // Mirror of getChildLinkModels that walks toward parents, with the same empty-list guard
        // for a missing or isolated object.
        if (this.xwdLinkObject==null || this.xwdLinkObject.isIsolatedLink())
            return new GNLLinkModelListImpl();
        
        RelationLinkFilter mf=getXWandRelationLinkFilter(filter);
        
        return Utility.convertLinkModelListXWand2GNL(this.xwdLinkObject.getXWandRelationLink().getParentModels(mf, linkRole, arcRole), this.gnlGenericLink, isEmptyMsg);
    }

    //internal method
    public RelationLink getXWandRelationLink()
    {
        // Returns null instead of throwing when no XWDLinkObject is attached.
        if (this.xwdLinkObject==null)
            return null;
        else
            return this.xwdLinkObject.getXWandRelationLink();
    }

    //internal method
    public Anchor getXWandAnchor()
    {
        // The add methods cast this result to ResourceAnchor, so they need an attached object
        // whose anchor is a resource anchor.
        if (this.xwdLinkObject==null)
            return null;
        else
            return this.xwdLinkObject.getXWandAnchor();
    }

    //internal method
    public void setXWandLinkObject(XWDLinkObject object)
    {
        // Replaces the wrapped object; null is accepted and makes later child and parent queries
        // return empty lists.
        this.xwdLinkObject=object;
    }

    //create XWand RelationLinkFilter from GNLLinkFilter
    private RelationLinkFilter getXWandRelationLinkFilter(GNLLinkFilter filter)
    {
        // The four predefined GNL filters are matched by reference with ==, not equals, and mapped
        // one-to-one to the XWand constants; null counts as do-nothing.
        RelationLinkFilter mf=null;
        if (filter==GNLLinkObject.FILTER_DO_NOTHING || filter==null)
        {
            mf=RelationLink.FILTER_DO_NOTHING;
        }
        else
        {
            if (filter == GNLLinkObject.FILTER_ORDERING)
            {
                mf=RelationLink.FILTER_ORDERING;
            }
            else if (filter == GNLLinkObject.FILTER_RESOLVING)
            {
                mf=RelationLink.FILTER_RESOLVING;
            }
            else if (filter == GNLLinkObject.FILTER_RESOLVING_AND_ORDERING)
            {
                mf=RelationLink.FILTER_RESOLVING_AND_ORDERING;
            }
            else
            {
                // Any other filter is wrapped in an adapter together with the owning generic link.
                mf=new XWandRelationLinkFilterImpl(filter, this.gnlGenericLink);
            }
        }
        return mf;
    }
    
    //get GNLLinkModelList interface instance of specified language,locatorRole.
    private GNLLinkModelList getGNLLinkModels(GNLLinkModelList childModels, String locatorRole, String language)
    {
        GNLLinkModel lm;
        String langName;
        
        // Keeps, in input order, entries whose destination is a GNLResource and whose locator role
        // and language both match through Utility.compareString; other destinations are dropped.
        // Example: asking for role R and language "en", a child label with role R and language
        // "ja" is skipped.
        int len = childModels.size();
        GNLLinkModelListImpl retList=new GNLLinkModelListImpl();
        for (int i = 0; i < len; i++) {
            lm = childModels.get(i);
            if (lm.getDestinationLinkObject() instanceof GNLResource)
            {
                langName=((GNLResource)lm.getDestinationLinkObject()).getLanguage();
                if ( Utility.compareString(locatorRole, lm.getDestinationLocatorRole()) && 
                    Utility.compareString(language, langName)  ) {  //both language and role must be considered
                    retList.add(lm);
                }
            }
        }
        return retList;
    }
    
    //get GNLLinkModelList interface instance of specified locatorRole.
    private GNLLinkModelList getGNLLinkModels(GNLLinkModelList childModels, String locatorRole)
    {
        GNLLinkModel lm;
        
        // Only the destination locator role is compared, so destinations that are not resources
        // are kept when their role matches.
        int len = childModels.size();
        GNLLinkModelListImpl retList=new GNLLinkModelListImpl();
        for (int i = 0; i < len; i++) {
            lm = childModels.get(i);
            if ( Utility.compareString(locatorRole, lm.getDestinationLocatorRole()) ) {
                retList.add(lm);
            }
        }
        return retList;
    }


    //internal method
    public GNLGenericLinkImpl getGNLGenericLink()
    {
        return this.gnlGenericLink;
    }

    @Override
    public short getLinkObjectType() {
        // This implementation reports LINK_OBJECT_TYPE_UNKNOWN_ANCHOR.
        return GNLLinkObject.LINK_OBJECT_TYPE_UNKNOWN_ANCHOR;
    }

    @Override
    public GNLLinkModelList getLabelLinkModels(GNLLinkFilter filter,
            String linkRole, String arcRole, String locatorRole,
            String language) {
        // Fetches children under the caller's arc role, keeps only resources of generic resource
        // type label, then narrows by locator role and language. Example: a message resource under
        // that arc role is dropped in the first step even if its role and language match.
        GNLLinkModelList childLM = getChildLinkModels(filter, linkRole, arcRole, true);
        //get only label objects (generic resource type 0)
        GNLLinkModelListImpl oLinkList = new GNLLinkModelListImpl();
        for (int i = 0, size = childLM.size(); i < size; i++){
            GNLLinkModel lm = childLM.get(i);
            if ((lm.getDestinationLinkObject() instanceof GNLResource) &&
                    ((GNLResource)lm.getDestinationLinkObject()).getGenericResourceType() == GNLResource.GENERIC_RESOURCE_TYPE_LABEL){
                oLinkList.add(lm);
            }
        }
            
        return getGNLLinkModels(oLinkList, locatorRole, language);
    }

    @Override
    public GNLLabel getLabelLinkObject(String linkRole, String arcRole,
            String locatorRole, String language) {
        // Same first-match rule as the fixed-arcrole overload, but under the caller's arc role.
        GNLLinkModelList lms=getLabelLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole, locatorRole, language);
        GNLLinkModel lm=lms.size()>0 ? lms.get(0) : null;
        return lm!=null ? (GNLLabel)lm.getDestinationLinkObject() : null;
    }

    @Override
    public String getLabel(String linkRole, String arcRole, String locatorRole,
            String language) {
        GNLLabel gnlLabel=getLabelLinkObject(linkRole, arcRole, locatorRole, language);
        String ret=null;
        if (gnlLabel!=null)
            ret=gnlLabel.getLabelElementsAsString();
        return ret;
    }

    @Override
    public GNLLinkModelList getMessageLinkModels(GNLLinkFilter filter,
            String linkRole, String arcRole, String locatorRole,
            String language) {
        
        //get child objects
        GNLLinkModelList childModels=getChildLinkModels(filter, linkRole, arcRole, true);
        
        //then filter by a message resource (generic resource type 2) or not
        GNLLinkModelListImpl msgList=new GNLLinkModelListImpl();
        GNLLinkModel childModel;
        // Keeps only GNLResource destinations of generic resource type message, in order, before
        // the locator-role and language filter runs.
        for (int i=0, len=childModels.size();i<len;i++){
            childModel=childModels.get(i);
            if (childModel.getDestinationLinkObject() instanceof GNLResource)
            {
                if (((GNLResource)childModel.getDestinationLinkObject()).getGenericResourceType()==GNLResource.GENERIC_RESOURCE_TYPE_MESSAGE)
                    msgList.add(childModel);
            }
        }

        return getGNLLinkModels(msgList, locatorRole, language);
    }

    
    @Override
    public GNLMessage getMessageLinkObject(String linkRole, String arcRole,
            String locatorRole, String language) {
        // First message after resolving and ordering, or null; the destination must be a
        // GNLMessage.
        GNLLinkModelList lms=getMessageLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole, locatorRole, language);
        GNLLinkModel lm=lms.size()>0 ? lms.get(0) : null;
        return lm!=null ? (GNLMessage)lm.getDestinationLinkObject() : null;
    }

    @Override
    public String getMessage(String linkRole, String arcRole,
            String locatorRole, String language) {
        // No matching message yields null rather than an empty string.
        GNLMessage gnlMsg=getMessageLinkObject(linkRole, arcRole, locatorRole, language);
        String ret=null;
        if (gnlMsg!=null)
            ret=gnlMsg.getMessageElementsAsString();
        return ret;
    }

    /**
     * Public entry point; the GNLLinkModel created by addGenericMessage_int is discarded.
     */
    @Override
    public void addGenericMessage(GNLLinkbase gnlLinkbase,
            GNLLinkDecl gnlLinkDecl, String arcRole, String locatorRole,
            GNLMessage gnlResource) throws GNLDataModelException {
        //call internal method
        this.addGenericMessage_int(gnlLinkbase, gnlLinkDecl, arcRole, locatorRole, gnlResource);
    }

    /**
     * Creates a generic arc from this object to the message resource and returns its new
     * GNLLinkModel; the linkbase, declaration and resource are cast straight to their Impl
     * classes.
     */
    public GNLLinkModel addGenericMessage_int(GNLLinkbase gnlLinkbase,
            GNLLinkDecl gnlLinkDecl, String arcRole, String locatorRole,
            GNLMessage gnlResource) throws GNLDataModelException {

        // Registers the resource as a child before any XLink work and outside the try, so
        // exceptions thrown here reach the caller unwrapped.
        this.gnlGenericLink.addChild(this, gnlResource);
        try {
            // Create/Setup XLink models
            Linkbase xLinkBase=((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
            XLinkDecl xLinkDecl=((GNLLinkDeclImpl)gnlLinkDecl).getXWandXLinkDecl();
            ResourceAnchor fromLinkA = (ResourceAnchor)this.getXWandAnchor();
            ResourceAnchor toLinkA = (ResourceAnchor)((GNLMessageImpl)gnlResource).getXWandAnchor();
            // The locator role is written onto the resource's definition locator before the
            // relation links are fetched, so the arc built below carries the requested role; this
            // changes the resource's anchor itself.
            toLinkA.getDefinitionLocator().setRole(locatorRole);
            // Both ends are resolved to user relation links through the owning generic link under
            // the same link declaration.
            UserRelationLink fromLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, fromLinkA);
            UserRelationLink toLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, toLinkA);
            // The arc is a generic arc element in the generic-link namespace, with no extra
            // attributes.
            String namespace="http://xbrl.org/2008/generic";
            String elname="arc";
            
            Hashtable addAttrs = new Hashtable();
            
            // The relation link model is created in the linkbase's owning taxonomy set, then
            // wrapped as a GNL model by the generic link.
            RelationLinkModel rlink = Utility.createRelationLinkModel(xLinkBase.getOwnerTaxonomySet(),
                    xLinkBase, xLinkDecl,
                    fromLink, toLink, namespace, elname,
                    arcRole, addAttrs);
            return this.gnlGenericLink.createGNLLinkModel(rlink);
        }
        catch (GNLDataModelException gde) {
            // A data-model failure is rethrown with the same code and arguments, a message
            // formatted from them, and the original as cause.
            int errCode = gde.code;
            Object[] params = gde.arguments;
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , gde);
          }
          catch (Exception e) {
            // Any other exception, including a ClassCastException from the casts above, becomes a
            // data-model exception with this fixed code and no arguments, chaining the original.
            int errCode = 16389;
            Object[] params = new Object [0];
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , e);
          }
    }

    @Override
    public void addGenericReference(GNLLinkbase gnlLinkbase,
            GNLLinkDecl gnlLinkDecl, GNLReference gnlResource)
            throws GNLDataModelException {
        // Unlike the label and message paths, this method does not call addChild, sets no locator
        // role on the resource anchor and discards the created model; the arc role is fixed to
        // element-reference.
        try {
            // Create/Setup XLink models
            Linkbase xLinkBase=((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
            XLinkDecl xLinkDecl=((GNLLinkDeclImpl)gnlLinkDecl).getXWandXLinkDecl();
            ResourceAnchor fromLinkA = (ResourceAnchor)this.getXWandAnchor();
            ResourceAnchor toLinkA = (ResourceAnchor)((GNLReferenceImpl)gnlResource).getXWandAnchor();
            UserRelationLink fromLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, fromLinkA);
            UserRelationLink toLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, toLinkA);
            String namespace="http://xbrl.org/2008/generic";
            String elname="arc";
            String arcRole = "http://xbrl.org/arcrole/2008/element-reference";
            Hashtable addAttrs = new Hashtable();
            
            RelationLinkModel rlink = Utility.createRelationLinkModel(xLinkBase.getOwnerTaxonomySet(),
                    xLinkBase, xLinkDecl,
                    fromLink, toLink, namespace, elname,
                    arcRole, addAttrs);
            this.gnlGenericLink.createGNLLinkModel(rlink);
        }
        catch (GNLDataModelException gde) {
            // Rewraps failures the same way as addGenericMessage_int.
            int errCode = gde.code;
            Object[] params = gde.arguments;
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , gde);
          }
          catch (Exception e) {
            int errCode = 16389;
            Object[] params = new Object [0];
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , e);
          }
    }

    /**
     * Public entry point; the link model from addGenericLabel_int is discarded.
     */
    @Override
    public void addGenericLabel(GNLLinkbase gnlLinkbase,
            GNLLinkDecl gnlLinkDecl, String locatorRole, GNLLabel gnlResource)
            throws GNLDataModelException {
        this.addGenericLabel_int(gnlLinkbase, gnlLinkDecl, locatorRole, gnlResource);
    }

    /**
     * Same sequence as addGenericMessage_int with the element-label arcrole fixed: register the
     * child, set the locator role on the label's definition locator, build the arc and return its
     * GNLLinkModel.
     */
    public GNLLinkModel addGenericLabel_int(GNLLinkbase gnlLinkbase,
            GNLLinkDecl gnlLinkDecl, String locatorRole, GNLLabel gnlResource)
            throws GNLDataModelException {
        
        // Runs outside the try, so exceptions from addChild are not rewrapped.
        this.gnlGenericLink.addChild(this, gnlResource);
        try {
            // Create/Setup XLink models
            Linkbase xLinkBase=((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
            XLinkDecl xLinkDecl=((GNLLinkDeclImpl)gnlLinkDecl).getXWandXLinkDecl();
            ResourceAnchor fromLinkA = (ResourceAnchor)this.getXWandAnchor();
            ResourceAnchor toLinkA = (ResourceAnchor)((GNLLabelImpl)gnlResource).getXWandAnchor();
            // Changes the label's anchor so the requested locator role is in place when the arc is
            // created.
            toLinkA.getDefinitionLocator().setRole(locatorRole);
            UserRelationLink fromLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, fromLinkA);
            UserRelationLink toLink = this.gnlGenericLink.getUserRelationLink(xLinkDecl, toLinkA);
            String namespace="http://xbrl.org/2008/generic";
            String elname="arc";
            String arcRole = "http://xbrl.org/arcrole/2008/element-label";
            Hashtable addAttrs = new Hashtable();
            
            RelationLinkModel rlink = Utility.createRelationLinkModel(xLinkBase.getOwnerTaxonomySet(),
                    xLinkBase, xLinkDecl,
                    fromLink, toLink, namespace, elname,
                    arcRole, addAttrs);
            return this.gnlGenericLink.createGNLLinkModel(rlink);
        }
        catch (GNLDataModelException gde) {
            int errCode = gde.code;
            Object[] params = gde.arguments;
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , gde);
          }
          catch (Exception e) {
            int errCode = 16389;
            Object[] params = new Object [0];
            String msg = FLErrorMessageFormat.format(errCode, params);
            throw new GNLDataModelException(errCode
                    , params
                    , msg
                    , e);
          }
    }

    @Override
        public void removeGenericLabel(GNLLabel gnlResource) {
                // Delegates to the owning generic link with this object as source and the label as
                // target.
                this.gnlGenericLink.removeArcAndChildWhenIsolated(this, gnlResource);
        }
}
