package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLTypedDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchConceptFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchConceptFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleSiblingFilterImpl;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.filter.model.value.impl.FLValueNilFilterImpl;
import com.belnonex.xml.xbrl.filter.model.value.impl.FLValuePrecisionFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryInfo;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadException;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Abstract base that builds filter resources inside a generic link and maps the underlying link
 * structures to GNL link objects and models. Load problems are passed to the load error handler
 * when one is set.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator
{
    /**
     * One builder serves every create call on this instance. A javax.xml.parsers DocumentBuilder
     * is not guaranteed thread-safe, so these calls must not run at the same time on one
     * generator.
     */
    protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

    /**
     * Creates a {@code FLTupleSiblingFilter} object.
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLTupleSiblingFilter createTupleSiblingFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // This check is outside the try, so the NullPointerException reaches the caller as it is.
        // Inside the try, the catch-all would turn it into a GNLDataModelException.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            // These casts require the implementation classes. Any other implementation fails with
            // ClassCastException, which the catch-all reports as code 16387.
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/tuple";
            String p = "tf";
            String e = "siblingFilter";
            // Each call builds its default content in a fresh document, so content from earlier
            // calls is not shared.
            Element content = FLTupleSiblingFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            // The link object is registered under the anchor first. Then the isolated link
            // information is found or created on the declaration.
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            // The result is not used, but the call must stay: it registers the isolated link model
            // for the new entry.
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            // The filter namespace schema is imported only when the linkbase needs it. After that
            // the new filter object is cleared before it is returned.
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLTupleSiblingFilterImpl)linkObject).clearAll();

            return (FLTupleSiblingFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            // A model exception is thrown again with the same code and arguments, a message
            // formatted from them, and the original as cause.
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            // Any other failure is reported under the fixed code 16387 with no arguments. The
            // original is kept as the cause.
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * <p>Creates a {@code FLTypedDimensionFilter} object.</p>
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLTypedDimensionFilter createTypedDimensionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // Same steps and error mapping as createTupleSiblingFilter, for the typed dimension filter
        // namespace.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/dimension";
            String p = "df";
            String e = "typedDimension";
            Element content = FLTypedDimensionFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLTypedDimensionFilterImpl)linkObject).clearAll();

            return (FLTypedDimensionFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * Creates a FLValueNilFilter in the value filter namespace, following the same steps and error
     * mapping as createTupleSiblingFilter.
     */
    public FLValueNilFilter createValueNilFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/value";
            String p = "vf";
            String e = "nil";
            Element content = FLValueNilFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            // This method returns the object straight after the schema import step.
            return (FLValueNilFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * Creates a FLValuePrecisionFilter in the value filter namespace, following the same steps and
     * error mapping as createTupleSiblingFilter.
     */
    public FLValuePrecisionFilter createValuePrecisionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/value";
            String p = "vf";
            String e = "precision";
            Element content = FLValuePrecisionFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLValuePrecisionFilterImpl)linkObject).clearAll();

            return (FLValuePrecisionFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    public ResourceAnchor createResourceAnchor(TaxonomySet set,
                                               Linkbase xwandLink,
                                               XLinkDecl xwandLinkDecl,
                                               String nn, String np, String ne,
                                               Element content)
    {

        // The prefix is added only when the namespace has no prefix in the linkbase yet. An
        // existing mapping wins, even if its prefix differs from np.
        String mappedPrefix = xwandLink.getNamespacePrefix(nn);
        if (mappedPrefix == null)
        {
            Utility.putNewPrefix(xwandLink,np,nn);
        }

        UserLocator defLocator = ((UserXLinkDecl)xwandLinkDecl).createUserLocator(nn,ne);
        String anchorLabel = Utility.createId(xwandLink,ne);
        String locLabel = Utility.createLabel(xwandLinkDecl,ne);
        
        UserResource resource = set.createUserResource(nn,ne);
        ResourceAnchor resAnchor = xwandLink.createResourceAnchor(defLocator);
        // Only the children of content become the resource's child nodes. The attributes of
        // content are copied to the locator below instead.
        resource.setChildNodes(XMLUtils.getChildrenAsDocumentFragment(content),false);

        UserAttrList attrs = defLocator.getUserAttrs();
        // The list is cleared first so the locator ends up holding exactly the attributes of
        // content.
        attrs.clear();
        {
            NamedNodeMap nm = content.getAttributes();
            int len = nm.getLength();
            for (int idx = 0; idx < len; idx++) {
                Attr a = (Attr)nm.item(idx);
                // An attribute rejected with IllegalArgumentException is left out, and the
                // remaining attributes are still copied.
                try {
                attrs.setAttribute(a.getNamespaceURI(),
                                   a.getLocalName(),
                                   a.getValue());
                } catch (IllegalArgumentException ex) {}
            }
        }
        resAnchor.setResource(resource);
        // The id is made unique from the linkbase and the label from the declaration, both based
        // on the element name. The title is set to the same text as the label.
        defLocator.setId(anchorLabel);
        defLocator.setLabel(locLabel);
        defLocator.setTitle(locLabel);

        return resAnchor;
    }

    public GNLLinkObject createGNLLinkObject(ResourceAnchor anchor)
        throws GNLDataModelException
    {
        XWDLinkObject linkObject = new XWDLinkObject(anchor);
        // The factory is chosen from the wrapped anchor. The created object is registered under
        // that anchor before it is returned.
        GNLLinkObjectFactory f = getGNLLinkObjectFactory(linkObject);
        GNLLinkObject gnlObj = f.create(linkObject, this);
        putGNLLinkObject(anchor,gnlObj);
        return gnlObj;
    }

    public GNLIsolatedLinkModel createGNLIsolatedLinkModel(XLinkDecl xwandLinkDecl,IsolatedLinkInformation ili)
    {
        // The model is built from the isolated information alone and registered under it.
        // xwandLinkDecl does not affect the result.
        GNLIsolatedLinkModel model = createGNLIsolatedLinkModel(ili);
        putGNLIsolatedLinkModel(ili,model);
        return model;
    }

    public IsolatedLinkInformation createIsolatedLinkInformation(XLinkDecl xwandLinkDecl,ResourceAnchor resAnchor)
    {
        // An entry is reused only when its locator is the same instance (==) as the anchor's
        // definition locator. Only when none matches is a new entry created and added, so repeated
        // calls do not add duplicates to the declaration.
        UserLocator loc  = (UserLocator)resAnchor.getDefinitionLocator();
        IsolatedLinkInformationList iliArray = xwandLinkDecl.getIsolatedLinkInformationList();
        int len = iliArray.size();
        for (int i = 0; i < len; i++) {
            IsolatedLinkInformation ii = iliArray.get(i);
            if (ii.getLocator() == loc) {
                return ii;
            }
        }
        IsolatedLinkInformation ili  = xwandLinkDecl.createIsolatedLinkInformation(loc,resAnchor);
        xwandLinkDecl.addIsolatedLinkInformation(ili);
        return ili;
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void recordMappingFromIsolatedLinkInformation(IsolatedLinkInformation info,
                                                            HashSet xwdList)
        throws GNLDataModelException
    {
        Anchor anchor = info.getAnchor();

        // An anchor in xwdList already got its link object while relation link models were being
        // recorded, so this isolated entry is skipped. Removing the anchor means the skip happens
        // only once: a second isolated entry for the same anchor is processed normally.
        if (xwdList.remove(anchor)) {
            return;
        }
        // A resource anchor can be reached through several locators. Only the entry whose locator
        // is the anchor's own definition locator is mapped, so the other entries add no second
        // object or model.
        if (anchor instanceof ResourceAnchor) {
            if ( ((ResourceAnchor)anchor).getDefinitionLocator() != info.getLocator() ) {
                return;
            }
        }

        XWDLinkObject gnlObj = new XWDLinkObject(anchor);
        FactoryInfo fi = getFactoryManager().getIsolatedFactoryInfo(gnlObj);
        GNLLinkObjectFactory f = fi.getFactoryGNLLinkObject();
        // An existing link object for the anchor is kept. The isolated link model is still created
        // and registered on every call that gets this far.
        if (!containsGNLLinkObject(anchor)) {
            putGNLLinkObject(anchor,f.create(gnlObj, this));
        }

        GNLIsolatedLinkModel model = createGNLIsolatedLinkModel(info);
        putGNLIsolatedLinkModel(info,model);
    }

    @Override
    protected void recordMappingFromRelationLinkModel(RelationLinkModel addl,
                                                      HashSet xwdList)
        throws GNLDataModelException
    {
        LinkInformation li = addl.getLinkInformation();
        Arc arc = li.getArc();
        // Only arcs of type 0 are mapped. Any other arc type produces no objects and no link model
        // here.
        if ( arc.getArcType() != 0 ) {
            return;
        }
        UserArc uArc = (UserArc)arc;
        RelationLink parent = addl.getParentRelationLink();
        XWDLinkObject xwdParent = new XWDLinkObject(parent);
        RelationLink child = addl.getChildRelationLink();
        XWDLinkObject xwdChild = new XWDLinkObject(child);

        FactoryInfo fi = getFactoryManager().getFactoryInfo(uArc,xwdParent,xwdChild,li);
        int errorArc = fi.getFactoryErrorArc();
        // Arc, parent and child errors are each reported on their own, so one relation can report
        // up to three codes. If reporting does not throw, the same codes go to the link model
        // factory below, so the model is still created and carries them.
        if (errorArc != 0) {
            reportFactoryError(errorArc,uArc,xwdParent,xwdChild,li);
        }
        int errorParent = fi.getFactoryErrorParent();
        if (errorParent != 0) {
            reportFactoryError(errorParent,uArc,xwdParent,xwdChild,li);
        }
        int errorChild = fi.getFactoryErrorChild();
        if (errorChild != 0) {
            reportFactoryError(errorChild,uArc,xwdParent,xwdChild,li);
        }

        // A parent or child shared by several relations gets its object only on the first one.
        // Later relations reuse it.
        if (!containsGNLLinkObject(parent)) {
            GNLLinkObjectFactory f = fi.getFactoryGNLLinkObjectParent();
            putGNLLinkObject(parent,f.create(xwdParent, this));
            // Recording the anchor here makes recordMappingFromIsolatedLinkInformation skip the
            // matching isolated entry once. The contains check keeps the set from holding the
            // anchor twice.
            if (isParentResAnchorPointedByLocator(addl)) {
                Anchor anchor = parent.getAnchor();
                if (!xwdList.contains(anchor)) { xwdList.add(anchor); }
            }
        }
        if (!containsGNLLinkObject(child)) {
            GNLLinkObjectFactory f = fi.getFactoryGNLLinkObjectChild();
            putGNLLinkObject(child,f.create(xwdChild, this));
            if (isChildResAnchorPointedByLocator(addl)) {
                Anchor anchor = child.getAnchor();
                if (!xwdList.contains(anchor)) { xwdList.add(anchor); }
            }
        }
        putGNLLinkModel(addl,fi.getFactoryGNLLinkModelFactory().create(addl, this, errorParent, errorChild, errorArc));
    }
    
    /**
     * Reports load error.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadError(int code, Object[] arguments) throws GNLDataModelException 
    {
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        // With no handler the error is dropped and the method returns normally.
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
            try {
                handler.error(e);
            } catch (GNLDataModelException ex) {
                // A GNLDataModelException from the handler is thrown again unchanged. Any other
                // throwable, including errors, is wrapped.
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        } 
    }
    
    /**
     * Reports load error.
     * @param code Error code for this error.
     * @param subCode Error subCode for this error. this value is used as additional information for the main {@code code} 
     * @param arguments text parameters to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadError(int code, int subCode, Object[] arguments) throws GNLDataModelException 
    {
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, subCode, arguments);
            try {
                handler.error(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Reports fatal load error and unconditionally throws the resulting
     * {@link GNLDataModelLoadException}.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException always
     */
    @Override
    public void reportLoadFatalError(int code, Object[] arguments)
        throws GNLDataModelException
    {
        // The exception is built before the handler is asked, so the handler sees the same
        // instance that is thrown below.
        GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            try {
                handler.fatalError(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
        // This is thrown even when there is no handler or the handler returns normally, so a fatal
        // error always ends the load.
        throw e;
    }
    
    /**
     * Reports informational message
     * @param message the message passed to the handler
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadMessage(String message)
        throws GNLDataModelException
    {
        // Messages are passed on only when a handler is set. Otherwise they are dropped.
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            try {
                handler.message(message);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Reports load warning.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadWarning(int code, Object[] arguments) throws GNLDataModelException
    {
        // With no handler the warning is dropped. A handler that throws turns the warning into a
        // failure.
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
            try {
                handler.warning(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Creates a {@code FLMatchConceptFilter} object.
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLMatchConceptFilter createMatchConceptFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // Same steps and error mapping as createTupleSiblingFilter, for the match filter
        // namespace.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/match";
            String p = "mf";
            String e = "matchConcept";
            Element content = FLMatchConceptFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLMatchConceptFilterImpl)linkObject).clearAll();
            return (FLMatchConceptFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }
}
