package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLRegexpSchemeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLSpecificIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLSpecificSchemeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.relative.impl.FLRelativeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.ss.impl.FLScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.ss.impl.FLSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleAncestorFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleLocationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleParentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.impl.FLSingleMeasureFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides factory methods that build the various filter resources (entity, relative,
 * segment/scenario, unit, tuple) from a linkbase and link declaration, wrapping any
 * failure in a GNLDataModelException.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator {
    /**
     * Document builder.
     */
    protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

    /**
     * Creates a regexp-scheme filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created regexp-scheme filter.
     * @throws GNLDataModelException regexp-scheme filter can't be created.
     */
    public FLRegexpSchemeFilter createRegexpSchemeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        // This check sits outside the try block, so a null argument reaches the caller as a bare
        // NullPointerException and is not wrapped in a GNLDataModelException. Every create method
        // below keeps the same split.
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            // The arguments must be the GNLLinkbaseImpl and GNLLinkDeclImpl implementations. Any
            // other implementation fails the cast inside the try and ends in the generic 16387
            // error, not in a NullPointerException.
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The entity filters regexpScheme, specificIdentifier and specificScheme all use this
            // namespace and the "ef" prefix, and they differ only in their local name.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "regexpScheme";
            // Each call gets a fresh, empty Document from the builder held by this instance. The
            // default element is created in that document and handed to createResourceAnchor.
            Document document = docBuilder.newDocument();
            Element element = FLRegexpSchemeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            // xwandTaxonomySet is an inherited field, so the anchor is bound to whatever taxonomy
            // set it holds at the time of the call.
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            // The isolated link model is built from the same declaration and anchor that produced
            // linkObject, so both describe the same resource.
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            // This import uses the same namespace string that was given to createResourceAnchor.
            // Change the namespace, prefix and local name above together, or the anchor and the
            // imported schema will disagree.
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLRegexpSchemeFilterImpl)linkObject).clearAll();
            // The casts to the concrete and interface filter types rely on createGNLLinkObject
            // building the matching filter object for this anchor; a mismatch is also reported as
            // 16387. clearAll runs only after the link model is registered and the schema import
            // is done, so the caller always receives the object in its cleared state.
            return (FLRegexpSchemeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            // A model error is rethrown with its own code and arguments, and only its message is
            // rebuilt through FLErrorMessageFormat. This catch has to stay ahead of the catch of
            // Exception, or the original code would be replaced by 16387.
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            // Any other failure is reported under the one fixed code 16387 with an empty argument
            // array, and the original exception is kept as the cause. This includes a
            // ClassCastException from the casts above.
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a relative filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created relative filter.
     * @throws GNLDataModelException relative filter can't be created.
     */
    public FLRelativeFilter createRelativeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        // Apart from the namespace, prefix, local name and filter classes, this body follows
        // createRegexpSchemeFilter step for step. A change to the order of steps or to the error
        // handling in one method usually belongs in all of them.
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The relative filter is the only one here in this namespace, with the "rf" prefix.
            String namespace = "http://xbrl.org/2008/filter/relative";
            String prefix = "rf";
            String localName = "relativeFilter";
            Document document = docBuilder.newDocument();
            Element element = FLRelativeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLRelativeFilterImpl)linkObject).clearAll();
            return (FLRelativeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a scenario filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created scenario filter.
     * @throws GNLDataModelException scenario filter can't be created.
     */
    public FLScenarioFilter createScenarioFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Scenario and segment filters share this namespace and the "sf" prefix. Only the
            // local name, "scenario" here and "segment" in createSegmentFilter, tells them apart.
            String namespace = "http://xbrl.org/2008/filter/segment-scenario";
            String prefix = "sf";
            String localName = "scenario";
            Document document = docBuilder.newDocument();
            Element element = FLScenarioFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLScenarioFilterImpl)linkObject).clearAll();
            return (FLScenarioFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a segment filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created segment filter.
     * @throws GNLDataModelException segment filter can't be created.
     */
    public FLSegmentFilter createSegmentFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same namespace and prefix as the scenario filter, so the local name "segment" is the
            // only thing that distinguishes the two resources.
            String namespace = "http://xbrl.org/2008/filter/segment-scenario";
            String prefix = "sf";
            String localName = "segment";
            Document document = docBuilder.newDocument();
            Element element = FLSegmentFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSegmentFilterImpl)linkObject).clearAll();
            return (FLSegmentFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a single measure filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created single measure filter.
     * @throws GNLDataModelException single measure filter can't be created.
     */
    public FLSingleMeasureFilter createSingleMeasureFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The single measure filter is the only unit filter here, with the "uf" prefix.
            String namespace = "http://xbrl.org/2008/filter/unit";
            String prefix = "uf";
            String localName = "singleMeasure";
            Document document = docBuilder.newDocument();
            Element element = FLSingleMeasureFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSingleMeasureFilterImpl)linkObject).clearAll();
            return (FLSingleMeasureFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a specific identifier filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created specific identifier filter.
     * @throws GNLDataModelException specific identifier filter can't be created.
     */
    public FLSpecificIdentifierFilter createSpecificIdentifierFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Shares the entity namespace and "ef" prefix with the regexp and specific scheme
            // filters, so the local name must stay distinct.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "specificIdentifier";
            Document document = docBuilder.newDocument();
            Element element = FLSpecificIdentifierFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSpecificIdentifierFilterImpl)linkObject).clearAll();
            return (FLSpecificIdentifierFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a specific scheme filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created specific scheme filter.
     * @throws GNLDataModelException specific scheme filter can't be created.
     */
    public FLSpecificSchemeFilter createSpecificSchemeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Shares the entity namespace and "ef" prefix with the regexp scheme and specific
            // identifier filters, so the local name must stay distinct.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "specificScheme";
            Document document = docBuilder.newDocument();
            Element element = FLSpecificSchemeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSpecificSchemeFilterImpl)linkObject).clearAll();
            return (FLSpecificSchemeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple ancestor filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple ancestor filter.
     * @throws GNLDataModelException tuple ancestor filter can't be created.
     */
    public FLTupleAncestorFilter createTupleAncestorFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The tuple filters ancestorFilter, locationFilter and parentFilter share this
            // namespace and the "tf" prefix and differ only in their local name.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "ancestorFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleAncestorFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleAncestorFilterImpl)linkObject).clearAll();
            return (FLTupleAncestorFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple location filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple location filter.
     * @throws GNLDataModelException tuple location filter can't be created.
     */
    public FLTupleLocationFilter createTupleLocationFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same tuple namespace and "tf" prefix as the ancestor and parent filters, so only
            // "locationFilter" distinguishes this resource.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "locationFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleLocationFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleLocationFilterImpl)linkObject).clearAll();
            return (FLTupleLocationFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple parent filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple parent filter.
     * @throws GNLDataModelException tuple parent filter can't be created.
     */
    public FLTupleParentFilter createTupleParentFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same tuple namespace and "tf" prefix as the ancestor and location filters, so only
            // "parentFilter" distinguishes this resource.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "parentFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleParentFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleParentFilterImpl)linkObject).clearAll();
            return (FLTupleParentFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }


}
