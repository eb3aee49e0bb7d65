/*
 * Copies one XBRL instance model into another: document data, schema and linkbase reference
 * properties, contexts, units and facts first, then footnote links through the link-copying steps
 * of the ImporterBase base class. Every target object created is recorded against its source
 * object with putValue, and containsKey/getValue check that record first, so a source object
 * reached twice yields the same target object. importInstance is the entry point: it puts the
 * target in loading mode, turns validation off, runs the steps, and then resets both. Contexts and
 * units are copied before facts because items find their target context and unit through that
 * mapping. The base class calls the overridden hooks here to create and fill locators, arcs,
 * resources and anchors.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

/**
 * Imports the instance element of the argument "source" to
 * the argument "target".
 *
 */
public final class InstanceImporter
    extends ImporterBase
{
    // link type 6: footnote link
    private static final short [] REL_LINK_TYPES = 
        { 6 };

    /**
     * Given to the base importer through getResourceLinkTypes; like the relation link types, it
     * holds only the footnote link code 6. The array is shared by every importer object, so a
     * change to it would be seen by all of them.
     */
    private static final short [] RES_LINK_TYPES = 
        { 6 };


    /**
     * Constructs an instance of this class.
     */
    public InstanceImporter()
    {
    }

    /**
     * Constructs an instance of this class.
     *
     * @param errHandler
     *        the error handler.
     */
    public InstanceImporter(XBRLErrorHandler errHandler)
    {
        super(errHandler);
    }


    /**
     * Imports the instance element of the argument "source" to
     * the argument "target".
     *
     * @param target 
     *        the target instance
     * @param source 
     *        the source instance
     */
    public void importInstance(Instance target, Instance source)
        throws XBRLProcessorException
    {
        // Saves the validator's current setting so the finally block can restore it. With no
        // validator the saved value stays false and nothing is switched either way.
        XBRLValidator validator = XBRLUtils.getValidator(target);
        boolean isValidationEnabled = false;
        if (validator != null)
        {
            isValidationEnabled = validator.isValidationEnabled();
        }


        // Everything inside the try runs with the target in loading mode and validation off. The
        // finally block runs even when a step throws: it sets loading back to false, restores the
        // saved validation flag and drops the role resolver.
        try
        {
            ((InstanceImpl) target).setLoading(true);

            if (validator != null)
            {
                validator.setValidationEnabled(false);
            }

            // A single field holds the resolver, so each call replaces it and the finally block
            // clears it. The import steps, ending with embedUnResolvedRoles, use it while it is
            // set.
            m_roleResolver = new RoleResolver();

            importInstance_sub(target, source);
        }
        finally
        {
            ((InstanceImpl) target).setLoading(false);

            if (validator != null)
            {
                validator.setValidationEnabled(isValidationEnabled);
            }

            m_roleResolver = null;
        }
    }

    /**
     * The order is fixed. First the document content (contexts, units, facts) is copied and
     * mapped. Then relation links are registered, links and isolated links are imported, and
     * finally unresolved roles are handled. So every link step runs against a target that already
     * holds the copied facts.
     */
    private void importInstance_sub(Instance target, Instance source)
        throws XBRLProcessorException
    {
        importInstance_doc(target, source);

        registRelationLinksToMap(target);

        importLinks(target, source);

        importIsolatedLinks(target, source);

        // Runs last, after every link step has had the role resolver created in importInstance.
        embedUnResolvedRoles();
    }


    /**
     * Returns the shared static array itself rather than a copy.
     */
    protected short [] getRelationLinkTypes()
    {
        return REL_LINK_TYPES;
    }

    protected short [] getResourceLinkTypes()
    {
        return RES_LINK_TYPES;
    }

    /**
     * This and the following hooks take the base class's untyped object, which here must be an
     * Instance. Any other type fails the cast with a ClassCastException.
     */
    protected LinkList getRootRelationLinks(Object obj, short linkType)
    {
        return ((Instance) obj).getRootRelationLinks(linkType);
    }

    protected void addRootRelationLink(
        Object obj, short linkType, RelationLink link)
    {
        ((Instance) obj).addRootRelationLink(linkType, link);
    }
                       
    protected RelationLink createRelationLink(Object obj, short linkType)
    {
        return ((Instance) obj).createRelationLink(linkType);
    }

    protected boolean removeRootRelationLink(
        Object obj, short linkType, RelationLink relLink)
    {
        return ((Instance) obj).removeRootRelationLink(linkType, relLink);
    }

    protected ResourceLink getResourceLink(Object obj, short linkType)
    {
        return ((Instance) obj).getResourceLink(linkType);
    }

    /**
     * A new one-element list: for this importer the instance is the only target document.
     */
    protected XBRLDocumentList getAllTargetDocuments(Object obj)
    {
        XBRLDocumentListImpl docs = new XBRLDocumentListImpl();
        docs.add((Instance) obj);
        return docs;
    }


    private void importInstance_doc(Instance target, Instance source)
        throws XBRLProcessorException
    {
        // The base class copies the common document data. Then the target is given the same
        // document object the source holds.
        importXBRLDocument(target, source);
        ((InstanceImpl) target).setDocument(((InstanceImpl) source).getDocument());

        // Reference properties are copied before contexts, units and facts, and only for schemas
        // that already have a mapped target.
        importSimpleLinkPropsOfXMLSchema(target, source);

        importContexts(target, source);

        importUnits(target, source);

        importFacts(target, source);
    }

    protected void importLinkbases(
        XBRLDocument target, XBRLDocument source)
        throws XBRLProcessorException
    {
        importSimpleLinkPropsOfLinkbase(target, source);
    }

    private void importSimpleLinkPropsOfXMLSchema(
        Instance target, Instance source)
        throws XBRLProcessorException
    {
        // Example: of two source schemas, where only the first has a mapped target, only the first
        // gets its schemaRef properties copied. A mapped schema whose source properties are null
        // is also skipped.
        XBRLDocumentList srcSchemas = source.getSchemas();
        int len = srcSchemas.size();
        for (int i = 0; i < len; i++)
        {
            XMLSchema targetSchema = null;

            XMLSchema srcSchema = (XMLSchema) srcSchemas.get(i);
            if (containsKey(srcSchema))
            {
                targetSchema = (XMLSchema) getValue(srcSchema);
            }
            if (targetSchema != null)
            {
                SimpleLinkProps prop = target.getSchemaRefProps(targetSchema);
                SimpleLinkProps srcProp = source.getSchemaRefProps(srcSchema);
                if (srcProp != null)
                {
                    importSimpleLinkProps(prop, srcProp);
                }
            }
        }
    }

    /**
     * Same reuse-by-mapping pattern as the schema version, repeated for each of the six linkbase
     * type codes 0 through 5.
     */
    private void importSimpleLinkPropsOfLinkbase(
        XBRLDocument target, XBRLDocument source)
        throws XBRLProcessorException
    {
        // linkbase types 0 through 5
        for (short linkbaseType = 0; 
             linkbaseType <= 5; linkbaseType++)
        {
            // The source linkbase and its mapped target are looked up under the same type code, so
            // properties are only copied between references of one linkbase type.
            XBRLDocumentList srcLinkbases = 
                source.getLinkbases(linkbaseType);
            int len = srcLinkbases.size();
            for (int i = 0; i < len; i++)
            {
                Linkbase targetLinkbase = null;

                Linkbase srcLinkbase = (Linkbase) srcLinkbases.get(i);
                if (containsKey(srcLinkbase))
                {
                    targetLinkbase = 
                        (Linkbase) getValue(srcLinkbase);
                }
                if (targetLinkbase != null)
                {
                    SimpleLinkProps prop = 
                        target.getLinkbaseRefProps(
                            linkbaseType, targetLinkbase);
                    SimpleLinkProps srcProp = 
                        source.getLinkbaseRefProps(
                            linkbaseType, srcLinkbase);
                    if (srcProp != null)
                    {
                        importSimpleLinkProps(prop, srcProp);
                    }
                }
            }
        }
    }

    /**
     * Creates an empty locator of the given kind from the link's declaration. The user-defined
     * kind requires the declaration to be a UserXLinkDecl. Any other code is reported, and null is
     * returned if the report returns.
     */
    protected Locator createLocator(XLinkDecl xlinkDecl, short locatorType)
        throws XBRLProcessorException
    {
        // 6: footnote
        if (locatorType == 6)
        {
            return xlinkDecl.createFootnoteLocator();
        }

        // 0: user-defined
        if (locatorType == 0)
        {
            return ((UserXLinkDecl) xlinkDecl).createUserLocator();
        }

        reportError_INTERNAL_ERROR(
            "Unknown locator type: " + locatorType);
        return null;
    }
    
    /**
     * Fills a locator made by createLocator. The branch is chosen by the source's type, so the
     * target must have been created with the same type or the cast fails.
     */
    protected void importLocator_int(Locator target, Locator source)
        throws XBRLProcessorException
    {
        short locatorType = source.getLocatorType();

        if (locatorType == 6)
        {
            importFootnoteLocator((FootnoteLocator) target, 
                                  (FootnoteLocator) source);
        }
        else if (locatorType == 0)
        {
            importUserLocator((UserLocator) target, 
                              (UserLocator) source);
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown locator type: " + locatorType);
        }
    }

    /**
     * Arc counterpart of createLocator: code 6 gives a footnote arc, code 0 a user arc from a
     * UserXLinkDecl, and any other code is reported and yields null.
     */
    protected Arc createArc(XLinkDecl xlinkDecl, short arcType)
        throws XBRLProcessorException
    {
        if (arcType == 6)
        {
            return xlinkDecl.createFootnoteArc();
        }

        if (arcType == 0)
        {
            return ((UserXLinkDecl) xlinkDecl).createUserArc();
        }

        reportError_INTERNAL_ERROR(
            "Unknown locator type: " + arcType);
        return null;
    }

    /**
     * As with locators, the source's arc type picks the branch, and target and source are cast to
     * that same arc class.
     */
    protected void importArc_int(Arc target, Arc source)
        throws XBRLProcessorException
    {
        short arcType = source.getArcType();

        if (arcType == 6)
        {
            importFootnoteArc((FootnoteArc) target, 
                              (FootnoteArc) source);
        }
        else if (arcType == 0)
        {
            importUserArc((UserArc) target, 
                          (UserArc) source);
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown arc type: " + arcType);
        }
    }

    private void importContexts(Instance target, Instance source)
        throws XBRLProcessorException
    {
        // For each source context, a context already mapped is added to the target again as the
        // same object. Otherwise a new context is created, added and mapped before its content is
        // copied.
        ContextList srcContexts = source.getContexts();
        int len = srcContexts.size();
        for (int i = 0; i < len; i++)
        {
            Context srcContext = srcContexts.get(i);
            if (containsKey(srcContext))
            {
                target.addContext((Context) getValue(srcContext));
            }
            else
            {
                Context targetContext = target.createContext();
                target.addContext(targetContext);
                putValue(srcContext, targetContext);
                importContext(targetContext, srcContext);
            }
        }
    }

    /**
     * Imports the <xbrli:context> element of the argument
     * "source" to the argument "target".
     *
     * @param target
     *        the target context
     * @param source
     *        the source context
     */
    public void importContext(Context target, Context source)
        throws XBRLProcessorException
    {
        // The id comes first. Entity, period and scenario each reuse an already mapped target
        // object when the source object is shared with another context.
        target.setId(source.getId());

        importContextEntities(target, source);

        importPeriods(target, source);

        importScenarios(target, source);
    }

    private void importContextEntities(Context target, Context source)
    {
        Instance targetInstance = target.getOwnerInstance();

        // Example: two source contexts share one ContextEntity object. The first creates and maps
        // a target entity; the second finds it mapped and sets that same target entity. A null
        // source entity leaves the target's entity untouched.
        ContextEntity totalEntity = source.getEntity();
        if (totalEntity != null)
        {
            if (containsKey(totalEntity))
            {
                target.setEntity((ContextEntity) getValue(totalEntity));
            }
            else
            {
                ContextEntity entity = targetInstance.createContextEntity();
                target.setEntity(entity);
                putValue(totalEntity, entity);

                importContextEntity(targetInstance, entity, totalEntity);
            }
        }
    }

    /**
     * Imports the <xbrli:entity> element of the argument
     * "source" to the argument "target".
     *
     * @param instance 
     *        the target instance
     * @param target 
     *        the target entity
     * @param source 
     *        the source entity
     */
    public void importContextEntity(
        Instance instance, ContextEntity target, ContextEntity source)
    {
        // Identifier and segment are handled separately with the same reuse-or-create pattern.
        // Either may be null, and that part is then not set on the target.
        Identifier identifier = source.getIdentifier();
        if (identifier != null)
        {
            if (containsKey(identifier))
            {
                target.setIdentifier((Identifier) getValue(identifier));
            }
            else
            {
                Identifier id = instance.createIdentifier();
                target.setIdentifier(id);
                putValue(identifier, id);

                importIdentifier(id, identifier);
            }
        }
        Segment seg = source.getSegment();
        if (seg != null)
        {
            if (containsKey(seg))
            {
                target.setSegment((Segment) getValue(seg));
            }
            else
            {
                Segment targetSeg = instance.createSegment();
                target.setSegment(targetSeg);
                putValue(seg, targetSeg);

                importSegment(targetSeg, seg);
            }
        }
    }

    /**
     * Imports the <xbrli:identifier> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target identifier
     * @param source 
     *        the source identifier
     */
    public void importIdentifier(Identifier target, Identifier source)
    {
        target.setScheme(source.getScheme());
        target.setValue(source.getValue());
    }

    /**
     * Imports the <xbrli:segment> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target segment
     * @param source 
     *        the source segment
     */
    public void importSegment(Segment target, Segment source)
    {
        // The segment's element content is passed through the base helper copyNS before it is
        // stored, not handed over as it is.
        target.setSegmentElements(
            copyNS(source.getSegmentElements()));
    }

    private void importPeriods(Context target, Context source)
        throws XBRLProcessorException
    {
        // A source context with no period leaves the target context without one.
        Period srcPeriod = source.getPeriod();

        if (srcPeriod != null)
        {
            addPeriod(target, srcPeriod);
        }
    }

    /**
     * Adds and imports the period "source" as a period of "target".
     *
     * @param target 
     *        the target context
     * @param source 
     *        the source period
     *
     * @return the inserted period.
     */
    public Period addPeriod(Context target, Period source)
        throws XBRLProcessorException
    {
        // Returns the mapped or newly created target period, or null when createPeriod cannot make
        // one for the source's period type.
        Period targetPeriod = null;

        Instance targetInstance = target.getOwnerInstance();

        if (containsKey(source))
        {
            targetPeriod = (Period) getValue(source);
            target.setPeriod(targetPeriod);
        }
        else
        {
            // createPeriod reports an unknown type code and returns null. That case falls to the
            // else branch below, which reports it again with the source period.
            targetPeriod = createPeriod(targetInstance, source.getPeriodType());
            if (targetPeriod != null)
            {
                target.setPeriod(targetPeriod);
                // The mapping is recorded before the dates are copied. Example: a source Duration
                // leads to a new target Duration, which is mapped and then gets the start and end
                // dates.
                putValue(source, targetPeriod);
                
                // period types: 1 instant, 3 duration, 2 forever
                if (source.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                {
                    importInstant((Instant) targetPeriod, (Instant) source);
                }
                else if (source.getPeriodType() == Period.PERIOD_TYPE_DURATION)
                {
                    importDuration((Duration) targetPeriod, (Duration) source);
                }
                else if (source.getPeriodType() == Period.PERIOD_TYPE_FOREVER)
                {
                    importForever((Forever) targetPeriod, (Forever) source);
                }
            }
            else
            {
                reportError_INTERNAL_ERROR(
                    "Period not found: " + source);
            }
        } 

        return targetPeriod;
    }


    /**
     * Imports the <xbrli:instant> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target instant
     * @param source 
     *        the source instant
     */
    public void importInstant(Instant target, Instant source)
    {
        target.setDate(source.getDate());
    }

    /**
     * Imports the <xbrli:startDate> and <xbrli:endDate>
     * elements of the argument "source" to the argument "target".
     *
     * @param target 
     *        the target duration
     * @param source 
     *        the source duration
     */
    public void importDuration(Duration target, Duration source)
    {
        target.setStartDate(source.getStartDate());
        target.setEndDate(source.getEndDate());
    }

    /**
     * Imports the <xbrli:forever> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target forever
     * @param source 
     *        the source forever
     */
    public void importForever(Forever target, Forever source)
    {
    }


    private void importScenarios(Context target, Context source)
    {
        Instance targetInstance = target.getOwnerInstance();

        // Same pattern as the entity: a shared source scenario maps to one target scenario, and a
        // null scenario leaves the target's scenario unset.
        Scenario totalScenario = source.getScenario();
        if (totalScenario != null)
        {
            if (containsKey(totalScenario))
            {
                target.setScenario((Scenario) getValue(totalScenario));
            }
            else
            {
                Scenario scenario = targetInstance.createScenario();
                target.setScenario(scenario);
                putValue(totalScenario, scenario);

                importScenario(scenario, totalScenario);
            }
        }
    }

    /**
     * Imports the <xbrli:scenario> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target scenario
     * @param source 
     *        the source scenario
     */
    public void importScenario(Scenario target, Scenario source)
    {
        // The scenario's element content goes through copyNS, as segment content does.
        target.setScenarioElements(
            copyNS(source.getScenarioElements()));
    }


    private void importUnits(Instance target, Instance source)
        throws XBRLProcessorException
    {
        // Each source unit is passed to addUnit in list order, so units are mapped before
        // importFacts needs them.
        UnitList srcUnits = source.getUnits();
        int len = srcUnits.size();
        for (int i = 0; i < len; i++)
        {
            addUnit(target, srcUnits.get(i));
        }
    }

    /**
     * Adds and imports the unit "srcUnit" to "target".
     *
     * @param target 
     *        the target instance
     * @param srcUnit 
     *        the source unit
     *
     * @return the inserted unit.
     */
    public Unit addUnit(Instance target, Unit srcUnit)
        throws XBRLProcessorException
    {
        // Mirrors addPeriod. A mapped unit is added to the target again; otherwise createUnit
        // picks the multiply or divide form, and the unit is mapped before its measures are
        // copied.
        Unit targetUnit = null;

        if (containsKey(srcUnit))
        {
            targetUnit = (Unit) getValue(srcUnit);
            target.addUnit(targetUnit);
        }
        else
        {
            // A null result comes from an unknown unit type code, which createUnit has already
            // reported; it is reported again below with the source unit.
            targetUnit = createUnit(target, srcUnit.getUnitType());
            if (targetUnit != null)
            {
                target.addUnit(targetUnit);
                putValue(srcUnit, targetUnit);

                // unit types: 1 multiply, 2 divide
                if (srcUnit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY)
                {
                    importMultiply((Multiply) targetUnit, (Multiply) srcUnit);
                }
                else if (srcUnit.getUnitType() == Unit.UNIT_TYPE_DIVIDE)
                {
                    importDivide((Divide) targetUnit, (Divide) srcUnit);
                }
            }
            else
            {
                reportError_INTERNAL_ERROR(
                    "Unit not found: " + srcUnit);
            }
        }

        return targetUnit;
    }

    public void importMultiply(Multiply target, Multiply source)
    {
        // The id is copied first, then each measure with the reuse-or-create pattern, so a measure
        // object shared between source units maps to one target measure.
        Instance targetInstance = target.getOwnerInstance();

        importUnit(target, source);

        MeasureList srcMeasures = source.getMeasures();
        int len = srcMeasures.size();
        for (int i = 0; i < len; i++)
        {
            Measure srcMeasure = srcMeasures.get(i);
            if (containsKey(srcMeasure))
            {
                target.addMeasure((Measure) getValue(srcMeasure));
            }
            else
            {
                Measure targetMeasure = targetInstance.createMeasure();
                target.addMeasure(targetMeasure);
                putValue(srcMeasure, targetMeasure);

                importMeasure(targetMeasure, srcMeasure);
            }
        }
    }

    public void importDivide(Divide target, Divide source)
    {
        Instance targetInstance = target.getOwnerInstance();

        importUnit(target, source);

        // Numerator measures are copied first, then denominator measures. A source Measure object
        // found in both lists becomes one shared target measure, added to both sides.
        MeasureList srcMeasures = source.getNumeratorMeasures();
        int len = srcMeasures.size();
        for (int i = 0; i < len; i++)
        {
            Measure srcMeasure = srcMeasures.get(i);
            if (containsKey(srcMeasure))
            {
                target.addNumeratorMeasure((Measure) getValue(srcMeasure));
            }
            else
            {
                Measure targetMeasure = targetInstance.createMeasure();
                target.addNumeratorMeasure(targetMeasure);
                putValue(srcMeasure, targetMeasure);

                importMeasure(targetMeasure, srcMeasure);
            }
        }
        srcMeasures = source.getDenominatorMeasures();
        len = srcMeasures.size();
        for (int i = 0; i < len; i++)
        {
            Measure srcMeasure = srcMeasures.get(i);
            if (containsKey(srcMeasure))
            {
                target.addDenominatorMeasure((Measure) getValue(srcMeasure));
            }
            else
            {
                Measure targetMeasure = targetInstance.createMeasure();
                target.addDenominatorMeasure(targetMeasure);
                putValue(srcMeasure, targetMeasure);

                importMeasure(targetMeasure, srcMeasure);
            }
        }
    }

    /**
     * Imports the <xbrli:measure> element of the argument
     * "source" to the argument "target".
     *
     * @param target 
     *        the target measure
     * @param source 
     *        the source measure
     */
    public void importMeasure(Measure target, Measure source)
    {
        // The namespace URI goes through getNamespaceURI before it is set. The local name is
        // copied as it is.
        target.setValue(getNamespaceURI(source.getNamespaceURI()),
                        source.getLocalName());
    }


    private void importUnit(Unit target, Unit source)
    {
        // Copies only the id. The measures are handled by importMultiply and importDivide.
        target.setId(source.getId());
    }

   
    private void importFacts(
        InstanceElement target, InstanceElement source)
        throws XBRLProcessorException
    {
        // Recursive together with addFact: a tuple's children come back here through importTuple,
        // importUserElement and importInstanceElement. Recursion ends at elements with no
        // children. An empty child list adds nothing.
        InstanceElementList facts = source.getChildren();
        int len = facts.size();
        for (int i = 0; i < len; i++)
        {
            addFact(target, facts.get(i));
        }
    }

    /**
     * Adds and imports the fact "srcFact" to "targetElement".
     *
     * @param targetElement
     *        the target InstanceElement
     * @param srcFact
     *        the fact to be inserted to "targetElement"
     *
     * @return the inserted fact.
     */
    public InstanceElement addFact(
        InstanceElement targetElement, InstanceElement srcFact)
        throws XBRLProcessorException
    {
        // Returns the mapped or newly created fact. The result is null when it cannot be created
        // and the error report returns.
        Instance targetInstance = targetElement.getOwnerInstance();

        InstanceElement targetFact = null;
        if (containsKey(srcFact))
        {
            targetFact = (InstanceElement) getValue(srcFact);
            targetElement.addChild(targetFact);
        }
        else
        {
            // Only UserElement facts are copied. Any other kind of instance element is reported
            // and yields null.
            if (srcFact instanceof UserElement)
            {
                UserElement srcUserElement = (UserElement) srcFact;
                ElementDecl srcDecl = srcUserElement.getElementDecl();

                // The declaration is found first through the mapping, then by namespace URI and
                // name in the target instance. The second lookup covers declarations that were not
                // mapped.
                ElementDecl targetDecl = null;
                if (srcDecl != null)
                {
                    targetDecl = (ElementDecl) getValue(srcDecl);
                    if (targetDecl == null)
                    {
                        // fall back to lookup by qualified name
                        targetDecl = 
                            getElementDeclByQName(
                                targetInstance,
                                getNamespaceURI(srcDecl.getNamespace()),
                                srcDecl.getName());

                    }
                }

                if (targetDecl == null)
                {
                    reportError_INTERNAL_ERROR(
                        "ElementDecl not found: " + srcUserElement);
                }

                // The element kind decides the factory: numeric item, non-numeric item or tuple.
                // The same kind then picks the matching import method below.
                targetFact = createUserElement(
                    targetInstance, 
                    targetDecl, 
                    srcUserElement.getElementType());
                if (targetFact != null)
                {
                    targetElement.addChild(targetFact);
                    // The fact is attached and mapped before its content and children are
                    // imported.
                    putValue(srcFact, targetFact);

                    // element types: 2 numeric item, 3 non-numeric item, 4 tuple
                    if (srcUserElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
                    {
                        importNumericItem((NumericItem) targetFact, (NumericItem) srcFact);
                    }
                    else if (srcUserElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
                    {
                        importNonNumericItem((NonNumericItem) targetFact, (NonNumericItem) srcFact);
                    }
                    else if (srcUserElement.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)
                    {
                        importTuple((Tuple) targetFact, (Tuple) srcFact);
                    }
                }
                else
                {
                    reportError_INTERNAL_ERROR(
                        "InstanceElement not found: " + srcFact);
                }
            }
            else
            {
                reportError_INTERNAL_ERROR(
                    "Unknown instance element: " + srcFact);
            }
        }

        return targetFact;
    }

    /**
     * Imports the numeric item "source" to "target".
     *
     * @param target 
     *        the target numeric item
     * @param source 
     *        the source numeric item
     */
    public void importNumericItem(NumericItem target, NumericItem source)
        throws XBRLProcessorException
    {
        // Copies the common item parts and the numeric attributes first. The numerator and
        // denominator are copied only when both the target and the source declarations are
        // fraction item declarations.
        Instance targetInstance = target.getOwnerInstance();

        importItem(target, source);

        importNumericValue(target, source);

        if (target.getElementDecl().isFractionItemDecl() &&
            source.getElementDecl().isFractionItemDecl())
        {
            target.setNumerator(source.getNumerator());
            target.setDenominator(source.getDenominator());
        }

        Unit srcUnit = source.getUnit();
        if (srcUnit != null)
        {
            // The unit is looked up through the mapping first, then by id in the target. Example:
            // a unit with id u1 that was not mapped is taken from target.getUnitById("u1"). If
            // both fail, the error is reported and the unit stays unset.
            Unit targetUnit = (Unit) getValue(srcUnit);
            if (targetUnit == null)
            {
                if (srcUnit.getId() != null)
                {
                    targetUnit = targetInstance.getUnitById(srcUnit.getId());
                }
            }
            if (targetUnit != null)
            {
                target.setUnit(targetUnit);

            }
            else
            {
                reportError_INTERNAL_ERROR(
                    "Unit not found: " + srcUnit);
            }
        }
    }

    /**
     * Imports the non-numeric item "source" to "target".
     *
     * @param target 
     *        the target non-numeric item
     * @param source 
     *        the source non-numeric item
     *
     */

    public void importNonNumericItem(NonNumericItem target, NonNumericItem source)
        throws XBRLProcessorException
    {
        // Non-numeric items share the common item copy and add only their language.
        importItem(target, source);

        target.setLanguage(source.getLanguage());
    }

    /**
     * Imports the tuple "source" to "target".
     *
     * @param target 
     *        the target tuple
     * @param source 
     *        the source tuple
     */
    public void importTuple(Tuple target, Tuple source)
        throws XBRLProcessorException
    {
        // Tuples have no value, context or unit, so only the common user element part, including
        // nested facts, is copied.
        importUserElement(target, source);
    }
    
    private void importItem(Item target, Item source)
        throws XBRLProcessorException
    {
        Instance targetInstance = target.getOwnerInstance();

        importUserElement(target, source);

        // The specified value is copied as it is, before the context is resolved.
        target.setSpecifiedValue(source.getSpecifiedValue());

        Context srcContext = source.getContext();
        if (srcContext != null)
        {
            // Same two-step lookup as for units: the mapping first, then the context's id in the
            // target instance. Failure is reported, and the target item keeps no context.
            Context targetContext = (Context) getValue(srcContext);
            if (targetContext == null)
            {
                if (srcContext.getId() != null)
                {
                    targetContext = targetInstance.getContextById(srcContext.getId());
                }
            }
            if (targetContext != null)
            {
                target.setContext(targetContext);

            }
            else
            {
                reportError_INTERNAL_ERROR(
                    "Context not found: " + srcContext);
            }
        }
    }

    private void importUserElement(UserElement target, UserElement source)
        throws XBRLProcessorException
    {
        // Children are imported before the element's own id, nil flags and attributes. Nested
        // facts are therefore attached and mapped by the time this element is finished.
        importInstanceElement(target, source);
        target.setId(source.getId());
        target.setNil((source.isNil()));
        target.setNilSpecified((source.isNilSpecified()));

        // User attributes are copied by the base class between the two elements' attribute lists.
        importUserAttrList(target.getUserAttrs(), source.getUserAttrs());
    }

    private void importInstanceElement(InstanceElement target, InstanceElement source)
        throws XBRLProcessorException
    {
        importFacts(target, source);
    }

    private void importNumericValue(NumericValue target, NumericValue source)
        throws XBRLProcessorException
    {
        target.setDecimals(null);
        target.setPrecision(null);
        target.setInfinity(false);
        target.setNaN(false);
        target.setNegativeInfinity(false);

        target.setDecimals(source.getDecimals());
        target.setPrecision(source.getPrecision());
        target.setInfinity(source.isInfinity());
        target.setNaN(source.isNaN());
        target.setNegativeInfinity(source.isNegativeInfinity());
    }


    /**
     * Imports the footnote locator "source" to the "target".
     *
     * @param target 
     *        the target footnote locator
     * @param source 
     *        the source footnote locator
     */
    public void importFootnoteLocator(
        FootnoteLocator target, FootnoteLocator source)
        throws XBRLProcessorException
    {
        // Footnote locators need nothing beyond the base locator copy.
        importLocator(target, source);
    }

    /**
     * Imports the footnote arc "source" to the "target".
     *
     * @param target 
     *        the target arc
     * @param source 
     *        the source arc
     */
    public void importFootnoteArc(FootnoteArc target, FootnoteArc source)
        throws XBRLProcessorException
    {
        // Footnote arcs likewise use only the base arc copy.
        importArc(target, source);
    }
    




    protected RelationLink getRelationLinkByAnchor_int(
        Object xbrlObject, short linkType, Anchor anchor)
    {
        // Delegates the anchor lookup to the instance for the given link type.
        return ((Instance) xbrlObject).getRelationLinkByAnchor(linkType, anchor);
    }
     
    protected Object getRelatedXBRLObject(ResourceLink resLink)
    {
        // The instance that owns a resource link is found through XBRLUtils.
        return XBRLUtils.getRelatedInstance(resLink);
    }
    
    public Resource getResource(
        Object targetObj, Anchor targetAnchor,
        Object srcObj, Anchor srcAnchor,
        Resource resource)
        throws XBRLProcessorException
    {
        // Public hook for the base class. Both objects are cast to Instance, and the private
        // overload does the work.
        Resource targetres = getResource((Instance) targetObj, targetAnchor, 
                                         (Instance) srcObj, srcAnchor, resource);
        return targetres;
    }
    

    private Resource getResource(
        Instance target, Anchor targetAnchor,
        Instance source, Anchor srcAnchor,
        Resource resource)
        throws XBRLProcessorException
    {
        Resource dest = null;
        // A resource mapped earlier is returned as it is, without copying its content again.
        if (containsKey(resource))
        {
            dest = (Resource) getValue(resource);
        }

        // resource type 6: footnote
        else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE)
        {
            // getFootnote either reuses an equal footnote already at the target anchor or creates
            // a new one. Either way the result is mapped to the source resource.
            Footnote footnote = 
                getFootnote(target, targetAnchor,
                            source, srcAnchor,
                            (Footnote) resource);
            dest = footnote;
            putValue(resource, dest);

            ResourceLink destResLink = target.getFootnoteLink();
            // hasResources is checked before getResources. Example: a reused footnote already
            // listed at the target anchor gives added true, so its content is not copied again. A
            // newly created footnote is not listed, so its content is copied.
            boolean added =
                destResLink.hasResources(targetAnchor) &&
                destResLink.getResources(targetAnchor).contains(footnote);
            
            if (!added)
            {
                importFootnote((Footnote) dest, (Footnote) resource);
            }
            
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown resource type: " + resource.getResourceType());
        }

        return dest;
    }

    private Footnote getFootnote(
        Instance target, Anchor targetAnchor,
        Instance source, Anchor srcAnchor,
        Footnote footnote)
    {
        // When the source footnote link has link information for this anchor and footnote pair, a
        // new footnote is always created and no match is searched for.
        if (source.getFootnoteLink().getLinkInformationList(
                srcAnchor, footnote).size() > 0)
        {
            return target.createFootnote();
        }
        
        ResourceLink resLink = target.getFootnoteLink();
        // Otherwise the footnotes already at the target anchor are searched. An anchor with no
        // resources is searched as an empty list.
        ResourceList footnotes =
            resLink.hasResources(targetAnchor) ?
            resLink.getResources(targetAnchor) : EMPTY_RESOURCE_LIST;
        int len = footnotes.size();
        for (int i = 0; i < len; i++)
        {
            Footnote fn = (Footnote) footnotes.get(i);
            // The first footnote XBRLUtils.equals reports equal wins. With no match, a new
            // footnote is created.
            if (XBRLUtils.equals(fn, footnote))
            {
                return fn;
            }
        }
        return target.createFootnote();
    }

    /**
     * Imports the resource "source" to the "target".
     *
     * @param target 
     *        the target footnote
     * @param source 
     *        the source footnote
     */
    public void importFootnote(Footnote target, Footnote source)
    {
        // Element content is preferred over string content. When the source holds neither, only
        // the common resource part is copied.
        if (((DocumentFragmentHolder) source).hasElements())
        {
            target.setFootnoteElements(
                copyNS(source.getFootnoteElements()));
        }
        else if (((DocumentFragmentHolder) source).hasString())
        {
            target.setFootnoteElementsAsString(source.getFootnoteElementsAsString());
        }

        importResource(target, source);
    }


    public Anchor getAnchorByIAnchor(Object xbrlObj, Anchor ianchor)
            throws XBRLProcessorException
    {
        // The base class lookup runs first. The search below runs only when it finds nothing for a
        // non-null anchor, and only for user element anchors.
        Anchor anchor = super.getAnchorByIAnchor(xbrlObj, ianchor);

        if ((anchor == null) && (ianchor != null))
        {
            // anchor type 2: instance element
            if (ianchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT)
            {
                Instance instance = (Instance) xbrlObj;
                UserElement srcElement = (UserElement) ianchor;
                
                String uri = getNamespaceURI(srcElement.getNamespace());
                String lname = srcElement.getName();
                // A target element matches when its declaration has the same namespace URI and
                // name and both its context id and unit id equal the source's. Example: a source
                // fact in context c1 with unit u1 matches the first target element of that name
                // with context c1 and unit u1.
                String contextId = getContextId(srcElement);
                String unitId = getUnitId(srcElement);
                InstanceElementList elements = 
                    instance.getUserElementsByElementDecl(uri, lname);
                int len = elements.size();
                for (int i = 0; i < len; i++)
                {
                    UserElement element = (UserElement) elements.get(i);
                    String elementContextId = getContextId(element);
                    String elementUnitId = getUnitId(element);
                    if (XBRLUtils.equals(elementContextId, contextId) &&
                        XBRLUtils.equals(elementUnitId, unitId))
                    {
                        anchor = element;
                        break;
                    }
                }
            }
            if (anchor != null)
            {
                // A found anchor is mapped so later lookups of the same source anchor are answered
                // by the mapping. When nothing is found, nothing is recorded.
                putValue(ianchor, anchor);
            }
        }
        return anchor;
    }

    private String getContextId(UserElement element)
    {
        // Gives null for elements that are not items, such as tuples, and for items without a
        // context.
        if (element instanceof Item)
        {
            Context context = ((Item) element).getContext();
            if (context != null)
            {
                return context.getId();
            }
        }
        return null;
    }

    private String getUnitId(UserElement element)
    {
        // Gives null for non-numeric elements and for numeric items without a unit.
        if (element instanceof NumericItem)
        {
            Unit unit = ((NumericItem) element).getUnit();
            if (unit != null)
            {
                return unit.getId();
            }
        }
        return null;
    }


    protected Resource createResource(Object xbrlObj, short resourceType)
        throws XBRLProcessorException
    {   
        // Footnotes are created on the instance. Unspecified (user) resources are created through
        // the instance's taxonomy set. Any other code is reported and yields null.
        Instance instance = (Instance) xbrlObj;
        
        if (resourceType == 6)
        {
            return instance.createFootnote();
        }

        if (resourceType == 0)
        {
            return instance.getTaxonomySet().createUserResource();
        }

        reportError_INTERNAL_ERROR(
            "Unknown resource type: " + resourceType);
        return null;
    }
    
    protected void importResource_int(
        Object targetObj, Resource target, Resource source)
        throws XBRLProcessorException
    {
        // The branch is chosen by the source's resource type, and target and source are cast to
        // the matching class.
        short resourceType = source.getResourceType();

        if (resourceType == Resource.RESOURCE_TYPE_FOOTNOTE)
        {
            importFootnote((Footnote) target, 
                           (Footnote) source);
        }
        else if (resourceType == Resource.RESOURCE_TYPE_UNSPECIFIED)
        {
            importUserResource((UserResource) target,
                               (UserResource) source);
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown resource type: " + resourceType);
        }
    }

    protected XBRLDocument getDocumentBySystemId(Object xbrlObject, String systemId)
    {
        // Looks up a document by system id relative to the instance through XBRLUtils.
        return XBRLUtils.getDocumentBySystemId((Instance) xbrlObject, systemId);
    }

    protected UnresolvedAnchor createUnresolvedAnchor(
        Object xbrlObj, String href, String errorMessage)
    {
        Instance instance = (Instance) xbrlObj;
        // Unresolved anchors are created through the instance's taxonomy set, keeping the href and
        // the error message.
        return instance.getTaxonomySet().createUnresolvedAnchor(href, errorMessage);
    }


    private Period createPeriod(Instance instance, short periodType)
            throws XBRLProcessorException
    {
        // Turns the period type code into the matching factory on the instance. Any other code is
        // reported and returns null, which addPeriod then reports again.
        Period period = null;

        if (periodType == 1)
        {
            period = instance.createInstant();
        }
        else if (periodType == 3)
        {
            period = instance.createDuration();
        }
        else if (periodType == 2)
        {
            period = instance.createForever();
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown period type: " + periodType);
        }

        return period;
    }


    private Unit createUnit(Instance instance, short unitType)
            throws XBRLProcessorException
    {
        // Code 1 gives a multiply unit and code 2 a divide unit. Any other code is reported and
        // returns null for addUnit to handle.
        Unit unit = null;

        if (unitType == 1)
        {
            unit = instance.createMultiply();
        }
        else if (unitType == 2)
        {
            unit = instance.createDivide();
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown unit type: " + unitType);
        }

        return unit;
    }


    private UserElement createUserElement(
        Instance instance, ElementDecl decl, short eltType)
        throws XBRLProcessorException
    {
        // Creates the element for the given declaration from its type code. Any other code, for
        // example a non-fact element type, is reported and returns null, which addFact reports
        // again.
        UserElement element = null;

        if (eltType == 2)
        {
            element = instance.createNumericItem(decl);
        }
        else if (eltType == 3)
        {
            element = instance.createNonNumericItem(decl);
        }
        else if (eltType == 4)
        {
            element = instance.createTuple(decl);
        }
        else
        {
            reportError_INTERNAL_ERROR(
                "Unknown insElem type: " + eltType);
        }

        return element;
    }
}
