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
 * Imports instance instance and its linkbases into another ones.<p>
 * This class imports instance instance and its linkbases into another ones.
 * If imported instance instances has clones in the target one, this class
 * follows {@link ImporterBase} to avoid multiple imports.
 * @see ImporterBase
 */
public final class InstanceImporter
	extends	ImporterBase {

	/**
	 * Types of RelationLinks to be imported (footnote links).
	 */
	private static final short[] relationLinkTypes =
		{	6 };

	/**
	 * Types of ResourceLink to be imported (footnote links).
	 */
	private static final short[] resourceLinkTypes =
		{	6 };

	/**
	 * Constructs this class.
	 */
	public InstanceImporter() {}

	/**
	 * Constructs this class.<br>
	 * Sets an error handler.
	 * @param errorHandler an error handler
	 */
	public InstanceImporter(XBRLErrorHandler errorHandler) {
		super(errorHandler);
	}

	/**
	 * Imports entire XBRL data structure from a source instance into a
	 * target one.<br>
	 * This method clones {@link Instance} and its linkbases from <code>src
	 * </code> to <code>dst</code>.<br>
	 * Validation of the destination is turned off while importing.
	 * @param dst destination instance
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	public void importInstance(Instance dst, Instance src) 
		throws XBRLProcessorException {

		XBRLValidator validator = XBRLUtils.getValidator(dst);
		boolean saveValidationEnabled = validator != null ? 
			validator.isValidationEnabled() : false;
		try {
			((InstanceImpl)dst).setLoading(true);
			// turn off validation
			if(validator != null) {
				validator.setValidationEnabled(false);
			}
			m_roleResolver = new RoleResolver();
			importInstanceData(dst, src);
		} finally {
			((InstanceImpl)dst).setLoading(false);
			// restore validation setting
			if(validator != null) {
				validator.setValidationEnabled(saveValidationEnabled);
			}
			m_roleResolver = null;
		}
	}

	/**
	 * Actually imports instance instance.
	 * @param dst destination instance 
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importInstanceData(Instance dst, Instance src) 
		throws XBRLProcessorException {

		// import XBRL structure and linkbase structure
		importDocumentParts(dst, src);
		// register relation links of the destination
		registRelationLinksToMap(dst);		
		// import data in the linkbases
		importLinks(dst, src);
		// import isolated links
		importIsolatedLinks(dst, src);
		// embed unresolved roles
		embedUnResolvedRoles();
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getRelationLinkTypes()
	 */
	protected short[] getRelationLinkTypes() {

		return relationLinkTypes;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getResourceLinkTypes()
	 */
	protected short[] getResourceLinkTypes() {

		return resourceLinkTypes;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getRootRelationLinks(java.lang.Object, short)
	 */
	protected LinkList getRootRelationLinks(Object obj, short linkType) {

		return ((Instance)obj).getRootRelationLinks(linkType);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * addRootRelationLink(java.lang.Object, short, 
	 * com.belnonex.xml.xbrl.xwand.common.RelationLink)
	 */
	protected void addRootRelationLink(Object obj, 
		short linkType, RelationLink relLink) {

		((Instance)obj).addRootRelationLink(linkType, relLink);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * createRelationLink(java.lang.Object, short)
	 */
	protected RelationLink createRelationLink(Object obj, short linkType) {

		return ((Instance)obj).createRelationLink(linkType);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * removeRootRelationLink(java.lang.Object, short, 
	 * com.belnonex.xml.xbrl.xwand.common.RelationLink)
	 */
	protected boolean removeRootRelationLink(Object obj, 
		short linkType, RelationLink relLink) {

		return ((Instance)obj).removeRootRelationLink(linkType, relLink);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getResourceLink(java.lang.Object, short)
	 */
	protected ResourceLink getResourceLink(Object obj, short linkType) {
		
		return ((Instance)obj).getResourceLink(linkType);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getAllTargetDocuments(java.lang.Object)
	 */
	protected XBRLDocumentList getAllTargetDocuments(Object obj) {
		
		XBRLDocumentListImpl documents = new XBRLDocumentListImpl();
		documents.add((Instance)obj);
		return documents;
	}

	/**
	 * Imports XBRL document structure such as Instances, Schemas, Linkbases.
	 * @param dst destination instance
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importDocumentParts(Instance dst, Instance src) 
		throws XBRLProcessorException {

		// clone XBRL document properties
		importXBRLDocument(dst, src);
		// clone root element of the underlying XML document
		((InstanceImpl)dst).setDocument(((InstanceImpl)src).getDocument());
		// clone schemaRef links
		importSchemaRefs(dst, src);
		// import contexts, units, and root facts
		importContexts(dst, src);
		importUnits(dst, src);
		importChildFacts(dst, src);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * importLinkbases(com.belnonex.xml.xbrl.xwand.common.XBRLDocument, 
	 * com.belnonex.xml.xbrl.xwand.common.XBRLDocument)
	 */
	protected void importLinkbases(XBRLDocument dst, XBRLDocument src)
		throws XBRLProcessorException {

		importLinkbaseRefs(dst, src);
	}

	/**
	 * Imports links in simple link elements of <i>xsd:schemaRef</i>.
	 * @param dst destination instance
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see SimpleLinkProps
	 * @see ImporterBase#importSimpleLinkProps(SimpleLinkProps, SimpleLinkProps)
	 */
	private void importSchemaRefs(Instance dst, Instance src) 
		throws XBRLProcessorException {
	
		XBRLDocumentList schemas = src.getSchemas();
		for(int i = 0, size = schemas.size(); i < size; ++i) {
			XMLSchema cmpSchema = null;
			XMLSchema srcSchema = (XMLSchema)schemas.get(i);
			if(containsKey(srcSchema)) {
				cmpSchema = (XMLSchema)getValue(srcSchema);
			}
			if(cmpSchema != null) {
				SimpleLinkProps dstProps = dst.getSchemaRefProps(cmpSchema);
				SimpleLinkProps srcProps = src.getSchemaRefProps(srcSchema);
				if(srcProps != null) {
					importSimpleLinkProps(dstProps, srcProps);
				}
			}
		}
	}

	/**
	 * Clones links in simple link elements of linkbase references.
	 * @param dst destination instance
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see SimpleLinkProps
	 * @see ImporterBase#importSimpleLinkProps(SimpleLinkProps, SimpleLinkProps)
	 */
	private void importLinkbaseRefs(XBRLDocument dst, XBRLDocument src) 
		throws XBRLProcessorException {

		// linkbase types 0 to 5
		for(short i = 0; i <= 5; ++i) {
			XBRLDocumentList linkbases = src.getLinkbases(i);
			for(int j = 0, size = linkbases.size(); j < size; ++j) {
				Linkbase cmpLinkbase = null;
				Linkbase srcLinkbase = (Linkbase)linkbases.get(j);
				if(containsKey(srcLinkbase)) {
					cmpLinkbase = (Linkbase)getValue(srcLinkbase);
				}
				if(cmpLinkbase != null) {
					SimpleLinkProps dstProps = 
						dst.getLinkbaseRefProps(i, cmpLinkbase);
					SimpleLinkProps srcProps = 
						src.getLinkbaseRefProps(i, srcLinkbase);
					if(srcProps != null) {
						importSimpleLinkProps(dstProps, srcProps);
					}
				}
			}
		}
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * createLocator(com.belnonex.xml.xbrl.xwand.common.XLinkDecl, short)
	 */
	protected Locator createLocator(XLinkDecl dst, short locatorType)
		throws XBRLProcessorException {

		// 6: footnote, 0: user-defined
		if(locatorType == 6) {
			return dst.createFootnoteLocator();
		}else if(locatorType == 0) {
			return ((UserXLinkDecl)dst).createUserLocator();
		}
		reportError_INTERNAL_ERROR(
			"Unknown locator type: " + locatorType);
		return null;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * importLocator_int(com.belnonex.xml.xbrl.xwand.common.Locator, 
	 * com.belnonex.xml.xbrl.xwand.common.Locator)
	 */
	protected void importLocator_int(Locator dst, Locator src) 
		throws XBRLProcessorException {

		short locatorType = src.getLocatorType();
		if(locatorType == 6) {
			importFootnoteLocator((FootnoteLocator)dst, 
				(FootnoteLocator)src);
		}else if(locatorType == 0) {
			importUserLocator(
				(UserLocator)dst, (UserLocator)src);
		}else {
			reportError_INTERNAL_ERROR("Unknown locator type: " + locatorType);
		}
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * createArc(com.belnonex.xml.xbrl.xwand.common.XLinkDecl, short)
	 */
	protected Arc createArc(XLinkDecl dst, short arcType)
		throws XBRLProcessorException {

		if(arcType == 6) {
			return dst.createFootnoteArc();
		}else if(arcType == 0) {
			return ((UserXLinkDecl)dst).createUserArc();
		}
		reportError_INTERNAL_ERROR(
			"Unknown locator type: " + arcType);
		return null;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * importArc_int(com.belnonex.xml.xbrl.xwand.common.Arc, 
	 * com.belnonex.xml.xbrl.xwand.common.Arc)
	 */
	protected void importArc_int(Arc dst, Arc src) 
		throws XBRLProcessorException {

		short arcType = src.getArcType();
		if(arcType == 6) {
			importFootnoteArc((FootnoteArc)dst, (FootnoteArc)src);
		}else if(arcType == 0) {
			importUserArc(
				(UserArc)dst, (UserArc)src);
		}else {
			reportError_INTERNAL_ERROR("Unknown arc type: " + arcType);
		}
	}

	/**
	 * Imports {@link Context}'s in an instance.
	 * @param dst destination instance 
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importContexts(Instance dst, Instance src) 
		throws XBRLProcessorException {
	
		ContextList contexts = src.getContexts();
		for(int i = 0, size = contexts.size(); i < size; ++i) {
			Context context = contexts.get(i);
			if(containsKey(context)) {
				dst.addContext((Context)getValue(context));
			}else {
				Context dstContext = dst.createContext();
				dst.addContext(dstContext);
				putValue(context, dstContext);
				importContext(dstContext, context);
			}
		}
	}

	/**
	 * Clones a Context.
	 * @param dst a destination Context.
	 * @param src a source Context.
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	public void importContext(Context dst, Context src) 
		throws XBRLProcessorException {

		dst.setId(src.getId());
		importEntity(dst, src);
		importContextPeriod(dst, src);
		importContextScenario(dst, src);
	}

	/**
	 * Imports {@link ContextEntity} which is nested in a Context.<br>
	 * @param context destination Context
	 * @param srcContext source context
	 */
	private void importEntity(Context context, Context srcContext) {

		Instance dst = context.getOwnerInstance();
		ContextEntity srcEntity = srcContext.getEntity();
		if(srcEntity != null) {
			if(containsKey(srcEntity)) {
				context.setEntity((ContextEntity)getValue(srcEntity));
			}else {
				ContextEntity dstEntity = dst.createContextEntity();
				context.setEntity(dstEntity);
				putValue(srcEntity, dstEntity);
				importContextEntity(dst, dstEntity, srcEntity);
			}
		}
	}

	/**
	 * Clones a ContextEntity object and its descendants into another
	 * Instance.
	 * @param instance destination Instance
	 * @param dstEntity destination ContextEntity
	 * @param srcEntity source ContextEntity
	 */
	public void importContextEntity(Instance instance, 
		ContextEntity dstEntity, ContextEntity srcEntity) {

		Identifier srcIdentifier = srcEntity.getIdentifier();
		if(srcIdentifier != null) {
			if(containsKey(srcIdentifier)) {
				dstEntity.setIdentifier((Identifier)getValue(srcIdentifier));
			}else {
				Identifier dstIdentifier = instance.createIdentifier();
				dstEntity.setIdentifier(dstIdentifier);
				putValue(srcIdentifier, dstIdentifier);
				importIdentifier(dstIdentifier, srcIdentifier);
			}
		}

		Segment srcSegment = srcEntity.getSegment();
		if(srcSegment != null) {
			if(containsKey(srcSegment)) {
				dstEntity.setSegment((Segment)getValue(srcSegment));
			}else {
				Segment dstSegment = instance.createSegment();
				dstEntity.setSegment(dstSegment);
				putValue(srcSegment, dstSegment);
				importSegment(dstSegment, srcSegment);
			}
		}
	}

	/**
	 * Clones an Identifier`s value to another.
	 * @param dst destination Identifier
	 * @param src source Identifier
	 * @see Identifier
	 * @see Identifier#setValue(String)
	 * @see Identifier#getValue()
	 * @see Identifier#setScheme(String)
	 * @see Identifier#getScheme()
	 */
	public void importIdentifier(Identifier dst, Identifier src) {

		dst.setScheme(src.getScheme());
		dst.setValue(src.getValue());
	}

	/**
	 * Clones a Segment`s value to another.
	 * @param dst destination Segment
	 * @param src source Segment
	 * @see Segment
	 * @see Segment#setSegmentElements
	 * @see Segment#getSegmentElements()
	 */
	public void importSegment(Segment dst, Segment src) {

		dst.setSegmentElements(
			copyNS(src.getSegmentElements()));
	}

	/**
	 * Imports {@link Period} in a Context.
	 * @param context a destination Context
	 * @param srcContext source Context
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importContextPeriod(Context context, Context srcContext) 
		throws XBRLProcessorException {

		Period srcPeriod = srcContext.getPeriod();
		if(srcPeriod != null) {
			addPeriod(context, srcPeriod);
		}
	}

	/**
	 * Adds a copy of a {@link Period} in a Context.
	 * @param context a destination Context.
	 * @param srcPeriod a source Period added to the destination.
	 * @return a Period added newly.
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see Context#setPeriod(Period)
	 */
	public Period addPeriod(Context context, Period srcPeriod) 
		throws XBRLProcessorException {
	
		Period dstPeriod;
		Instance dst = context.getOwnerInstance();
		if(containsKey(srcPeriod)) {
			dstPeriod = (Period)getValue(srcPeriod);
			context.setPeriod(dstPeriod);
		}else {
			dstPeriod = createPeriod(dst, srcPeriod.getPeriodType());
			if(dstPeriod != null) {
				context.setPeriod(dstPeriod);
				putValue(srcPeriod, dstPeriod);
				// 1: instant, 3: duration, 2: forever
				if(srcPeriod.getPeriodType() == 1) {
					importInstant((Instant)dstPeriod, (Instant)srcPeriod);
				}else if(srcPeriod.getPeriodType() 
					== 3) {
					importDuration((Duration)dstPeriod, (Duration)srcPeriod);
				}else if(srcPeriod.getPeriodType() 
					== 2) {
					importForever((Forever)dstPeriod, (Forever)srcPeriod);
				}
			}else {
				reportError_INTERNAL_ERROR(
					"Period not found: " + srcPeriod);
			}
		}
		return dstPeriod;
	}

	/**
	 * Clones an Instant.
	 * @param dst destination Instant
	 * @param src source Instant
	 */
	public void importInstant(Instant dst, Instant src) {

		dst.setDate(src.getDate());
	}

	/**
	 * Clones a Duration.
	 * @param dst destination Duration
	 * @param src source Duration
	 */
	public void importDuration(Duration dst, Duration src) {

		dst.setStartDate(src.getStartDate());
		dst.setEndDate(src.getEndDate());
	}

	/**
	 * Clones a Forever.
	 * @param dst destination Forever
	 * @param src source Forever
	 */
	public void importForever(Forever dst, Forever src) {
	}

	/**
	 * Imports a Scenario in a Context.
	 * @param context a destination Context
	 * @param srcContext a source Context
	 * @see Context
	 * @see Context#setScenario(Scenario)
	 * @see Context#getScenario()
	 */
	private void importContextScenario(Context context, Context srcContext) {

		Instance dst = context.getOwnerInstance();
		Scenario srcScenario = srcContext.getScenario();
		if(srcScenario != null) {
			if(containsKey(srcScenario)) {
				context.setScenario((Scenario)getValue(srcScenario));
			}else {
				Scenario dstScenario = dst.createScenario();;
				context.setScenario(dstScenario);
				putValue(srcScenario, dstScenario);
				importScenario(dstScenario, srcScenario);
			}
		}
	}

	/**
	 * Clones an Scenario`s value to another.
	 * @param dst destination Scenario
	 * @param src source Scenario
	 * @see Scenario
	 * @see Scenario#setScenarioElements
	 * @see Scenario#getScenarioElements()
	 */
	public void importScenario(Scenario dst, Scenario src) {

		dst.setScenarioElements(
			copyNS(src.getScenarioElements()));
	}

	/**
	 * Imports Unit's in an instance.
	 * @param dst destination instance
	 * @param src source instance
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see Unit
	 */
	private void importUnits(Instance dst, Instance src) 
		throws XBRLProcessorException {

		UnitList srcUnits = src.getUnits();
		for(int i = 0, size = srcUnits.size(); i < size; ++i) {
			addUnit(dst, srcUnits.get(i));
		}
	}

	/**
	 * Adds a cloned copy of a {@link Unit} in an Instance.
	 * @param instance an destination Instance unit is added
	 * @param srcUnit a source Unit added to the instance
	 * @return a Unit which is added to the instance newly
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	public Unit addUnit(Instance instance, Unit srcUnit) 
		throws XBRLProcessorException {

		Unit dstUnit;
		if(containsKey(srcUnit)) {
			dstUnit = (Unit)getValue(srcUnit);	
			instance.addUnit(dstUnit);
		}else {
			dstUnit = createUnit(instance, srcUnit.getUnitType());
			if(dstUnit != null) {
				instance.addUnit(dstUnit);
				putValue(srcUnit, dstUnit);
				// 1: multiply, 2: divide
				if(srcUnit.getUnitType() == 1) {
					importMultiply((Multiply)dstUnit, (Multiply)srcUnit);
				}else if(srcUnit.getUnitType() 
					== 2) {
					importDivide((Divide)dstUnit, (Divide)srcUnit);
				}
			}else {
				reportError_INTERNAL_ERROR(
					"Unit not found: " + srcUnit);
			}
		}
		return dstUnit;
	}

	/**
	 * Imports Multiply.
	 * @param dst destination Multiply
	 * @param src source Multiply
	 * @see Multiply
	 * @see Multiply#addMeasure(Measure)
	 * @see Multiply#getMeasures()
	 */
	public void importMultiply(Multiply dst, Multiply src) {

		Instance instance = dst.getOwnerInstance();
		importUnitAttributes(dst, src);
		MeasureList srcMeasures = src.getMeasures();
		for(int i = 0, size = srcMeasures.size(); i < size; ++i) {
			Measure measure = srcMeasures.get(i);
			if(containsKey(measure)) {
				dst.addMeasure((Measure)getValue(measure));
			}else {
				Measure dstMeasure = instance.createMeasure();
				dst.addMeasure(dstMeasure);
				putValue(measure, dstMeasure);
				importMeasure(dstMeasure, measure);
			}
		}
	}

	/**
	 * Imports Divide with clone Measure's.
	 * @param dst destination Divide
	 * @param src source Divide
	 * @see Divide
	 * @see Divide#addNumeratorMeasure(Measure)
	 * @see Divide#getNumeratorMeasures()
	 * @see Divide#addDenominatorMeasure(Measure)
	 * @see Divide#getDenominatorMeasures()
	 */
	public void importDivide(Divide dst, Divide src) {

		Instance instance = dst.getOwnerInstance();
		importUnitAttributes(dst, src);
		MeasureList srcNumMeasures = src.getNumeratorMeasures();
		for(int i = 0, size = srcNumMeasures.size(); i < size; ++i) {
			Measure measure = srcNumMeasures.get(i);
			if(containsKey(measure)) {
				dst.addNumeratorMeasure((Measure)getValue(measure));
			}else {
				Measure dstMeasure = instance.createMeasure();
				dst.addNumeratorMeasure(dstMeasure);
				putValue(measure, dstMeasure);
				importMeasure(dstMeasure, measure);
			}
		}

		MeasureList srcDenoMeasures = src.getDenominatorMeasures();
		for(int i = 0, size = srcDenoMeasures.size(); i < size; ++i) {
			Measure measure = srcDenoMeasures.get(i);
			if(containsKey(measure)) {
				dst.addDenominatorMeasure((Measure)getValue(measure));
			}else {
				Measure dstMeasure = instance.createMeasure();
				dst.addDenominatorMeasure(dstMeasure);
				putValue(measure, dstMeasure);
				importMeasure(dstMeasure, measure);
			}
		}
	}

	/**
	 * Imports Measure.
	 * @param dst destination Measure
	 * @param src source Measure
	 * @see Measure
	 * @see Measure#setValue(String,String)
	 * @see Measure#getNamespaceURI()
	 * @see Measure#getLocalName()
	 */
	public void importMeasure(Measure dst, Measure src) {

		dst.setValue(getNamespaceURI(src.getNamespaceURI()), src.getLocalName());
	}

	/**
	 * Sets the following property of Unit.
	 * <ul><li>Id</li></ul>
	 * @param dst destination Unit
	 * @param src source Unit
	 * @see Unit#setId(String)
	 * @see Unit#getId()
	 */
	private void importUnitAttributes(Unit dst, Unit src) {

		dst.setId(src.getId());
	}

	/**
	 * Imports child facts(items and tuples) of a source element into a
	 * destination one.<br>
	 * @param dst destination instance or tuple
	 * @param src source instance or tuple
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importChildFacts(InstanceElement dst, InstanceElement src) 
		throws XBRLProcessorException {

		InstanceElementList srcChildren = src.getChildren();
		for(int i = 0, size = srcChildren.size(); i < size; ++i) {
			addFact(dst, srcChildren.get(i));
		}
	}

	/**
	 * Adds a copy of a facts(items and tuples) to the destination 
	 * instance or tuple.<br>
	 * @param instanceElement a destination instance or a tuple
	 * @param srcChild a source fact added as a child of a 
	 * destination instance or a tuple
	 * @return an InstanceElement added newly
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	public InstanceElement addFact(InstanceElement instanceElement, 
		InstanceElement srcChild) throws XBRLProcessorException {

		InstanceElement dstChild = null;
		Instance instance = instanceElement.getOwnerInstance();
		if(containsKey(srcChild)) {
			dstChild = (InstanceElement)getValue(srcChild);
			instanceElement.addChild(dstChild);
		}else if(srcChild instanceof UserElement) {
			UserElement srcUserElement = (UserElement)srcChild;
			// get ElementDecl linked to an InstanceElement
			ElementDecl dstElemDecl = null;
			ElementDecl srcElemDecl = srcUserElement.getElementDecl();
			if(srcElemDecl != null) {
				dstElemDecl = (ElementDecl)getValue(srcElemDecl);
				if(dstElemDecl == null) {
					dstElemDecl = 
						getElementDeclByQName(
							instance,
							getNamespaceURI(srcElemDecl.getNamespace()), 
							srcElemDecl.getName()
						);
				}
			}
			if(dstElemDecl == null) {
				reportError_INTERNAL_ERROR(
					"ElementDecl not found: " + srcUserElement);
			}
			dstChild = 
				createUserElement(
					instance, 
					dstElemDecl,
					srcUserElement.getElementType()
				);
			if(dstChild != null) {
				instanceElement.addChild(dstChild); 
				putValue(srcChild, dstChild);
				// 2: numeric item, 3: non-numeric item, 4: tuple
				if(srcUserElement.getElementType() 
					== 2) {
					importNumericItem((NumericItem)dstChild, 
						(NumericItem)srcChild);
				}else if(srcUserElement.getElementType() 
					==  3) {
					importNonNumericItem((NonNumericItem)dstChild, 
						(NonNumericItem)srcChild);
				}else if(srcUserElement.getElementType() 
					== 4) {
					importTuple((Tuple)dstChild, (Tuple)srcChild);
				}
			}else {
				reportError_INTERNAL_ERROR(
					"InstanceElement not found: " + srcChild);
			}
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown instance element: " + srcChild);
		}
		return dstChild;
	}

	/**
	 * Imports NumericItem.
	 * @param dst destination NumericItem
	 * @param src source NumericItem
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see #importItemBase(Item, Item)
	 * @see #importNumericValue(NumericValue, NumericValue)
	 * @see NumericItem
	 * @see NumericItem#setUnit(Unit)
	 * @see NumericItem#getUnit()
	 */
	public void importNumericItem(NumericItem dst, NumericItem src) 
		throws XBRLProcessorException {

		Instance dstInstance = dst.getOwnerInstance();
		importItemBase(dst, src);
		importNumericValue(dst, src);
		// copy numerator & denominator
		if(dst.getElementDecl().isFractionItemDecl() && 
			src.getElementDecl().isFractionItemDecl()) {
			dst.setNumerator(src.getNumerator());
			dst.setDenominator(src.getDenominator());
		}

		Unit srcUnit = src.getUnit();
		if(srcUnit != null) {
			Unit dstUnit;
			dstUnit = 
				(Unit)getValue(srcUnit);
			if(dstUnit == null && srcUnit.getId() != null) {
				dstUnit = dstInstance.getUnitById(srcUnit.getId());
			}
			if(dstUnit != null) {
				dst.setUnit(dstUnit);
			}else {
				reportError_INTERNAL_ERROR(
					"Unit not found: " + srcUnit);
			}
		}
	}

	/**
	 * Imports NonNumericItem.
	 * @param dst destination NonNumericItem
	 * @param src source NonNumericItem
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see #importItemBase(Item, Item)
	 * @see NonNumericItem
	 * @see NonNumericItem#setLanguage(String)
	 * @see NonNumericItem#getLanguage()
	 */
	public void importNonNumericItem(NonNumericItem dst, NonNumericItem src) 
		throws XBRLProcessorException {

		importItemBase(dst, src);
		dst.setLanguage(src.getLanguage());
	}

	/**
	 * Imports Tuple.
	 * @param dst destination Tuple
	 * @param src source Tuple
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see #importUserElementBase(UserElement, UserElement)
	 */
	public void importTuple(Tuple dst, Tuple src) 
		throws XBRLProcessorException {

		importUserElementBase(dst, src);
	}

	/**
	 * Imports Item.
	 * @param dst destination Item
	 * @param src source Item
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see #importUserElementBase(UserElement, UserElement)
	 * @see Item
	 * @see Item#setSpecifiedValue(String)
	 * @see Item#getSpecifiedValue()
	 * @see Item#setContext(Context)
	 * @see Item#getContext()
	 */
	private void importItemBase(Item dst, Item src) 
		throws XBRLProcessorException {

		Instance dstInstance = dst.getOwnerInstance();
		importUserElementBase(dst, src);
		dst.setSpecifiedValue(src.getSpecifiedValue());
		Context srcContext = src.getContext();
		if(srcContext != null) {
			Context dstContext = (Context)getValue(srcContext);
			if(dstContext == null && srcContext.getId() != null) {
				dstContext = dstInstance.getContextById(srcContext.getId());
			}
			if(dstContext != null) {
				dst.setContext(dstContext);
			}else {
				reportError_INTERNAL_ERROR(
					"Context not found: " + srcContext);
			}
		}
	}

	/**
	 * Imports properties of InstanceElement specific to UserElement.<br>
	 * This method calls {@link #importElementBase(InstanceElement, InstanceElement)}.<br>
	 * Following properties are imported.
	 * <ul>
	 *   <li>Id</li>
	 *   <li>Nil</li>
	 *   <li>NilSpecified</li>
	 *   <li>User Attributes</li>
	 * </ul>
	 * @param dst destination UserElement
	 * @param src source UserElement
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see UserElement
	 * @see UserElement#setId(String)
	 * @see UserElement#getId()
	 * @see UserElement#setNil(boolean)
	 * @see UserElement#isNil()
	 * @see UserElement#setNilSpecified(boolean)
	 * @see UserElement#isNilSpecified()
	 */
	private void importUserElementBase(UserElement dst, UserElement src) 
		throws XBRLProcessorException {

		importElementBase(dst, src);
		dst.setId(src.getId());
		dst.setNil(src.isNil());
		dst.setNilSpecified(src.isNilSpecified());
		importUserAttrList(dst.getUserAttrs(), src.getUserAttrs());
	}

	/**
	 * Imports properties specific to InstanceElement.<br>
	 * This method calls {@link #importChildFacts(InstanceElement, InstanceElement)}.
	 * @param dstElement destination InstanceElement
	 * @param srcElement source InstanceElement
	 * @throws XBRLProcessorException if the import operation is not successful
	 */
	private void importElementBase(InstanceElement dstElement, 
		InstanceElement srcElement) throws XBRLProcessorException {

		importChildFacts(dstElement, srcElement);
	}

	/**
	 * Imports properties of NumericValue.
	 * @param dst destination value
	 * @param src source value
	 * @throws XBRLProcessorException if the import operation is not successful
	 * @see NumericValue
	 * @see NumericValue#setDecimals
	 * @see NumericValue#getDecimals()
	 * @see NumericValue#setPrecision
	 * @see NumericValue#getPrecision()
	 * @see NumericValue#setInfinity(boolean)
	 * @see NumericValue#isInfinity()
	 * @see NumericValue#setNaN(boolean)
	 * @see NumericValue#isNaN()
	 * @see NumericValue#setNegativeInfinity(boolean)
	 * @see NumericValue#isNegativeInfinity()
	 */
	private void importNumericValue(NumericValue dst, NumericValue src) 
		throws XBRLProcessorException {

		dst.setDecimals(null);
		dst.setPrecision(null);
		dst.setInfinity(false);
		dst.setNaN(false);
		dst.setNegativeInfinity(false);
		dst.setDecimals(src.getDecimals());
		dst.setPrecision(src.getPrecision());
		dst.setInfinity(src.isInfinity());
		dst.setNaN(src.isNaN());
		dst.setNegativeInfinity(src.isNegativeInfinity());
	}

	/**
	 * Clones a FootnoteLocator.
	 * @param dst a destination locator.
	 * @param src a source locator.
	 */
	public void importFootnoteLocator(FootnoteLocator dst, 
		FootnoteLocator src) throws XBRLProcessorException {

		importLocator(dst, src);
	}

	/**
	 * Clones a FootnoteArc.
	 * @param dst a destination FootnoteArc.
	 * @param src a source FootnoteArc.
	 */
	public void importFootnoteArc(FootnoteArc dst, 
		FootnoteArc src) throws XBRLProcessorException {

		importArc(dst, src);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getRelationLinkByAnchor_int(java.lang.Object, short, 
	 * com.belnonex.xml.xbrl.xwand.common.Anchor)
	 */
	protected RelationLink getRelationLinkByAnchor_int(Object obj, 
		short linkType, Anchor anchor) {

		return ((Instance)obj).getRelationLinkByAnchor(linkType, anchor);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getRelatedXBRLObject(com.belnonex.xml.xbrl.xwand.common.ResourceLink)
	 */
	protected Object getRelatedXBRLObject(ResourceLink resLink) {
		
		return XBRLUtils.getRelatedInstance(resLink);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getResource(java.lang.Object, 
	 * com.belnonex.xml.xbrl.xwand.common.Anchor, java.lang.Object, 
	 * com.belnonex.xml.xbrl.xwand.common.Anchor, 
	 * com.belnonex.xml.xbrl.xwand.common.Resource)
	 */
	public Resource getResource(Object iObj1, Anchor anchor1, 
		Object iObj2, Anchor anchor2, Resource resource) 
		throws XBRLProcessorException {

		return resolveResource(
			(Instance)iObj1, anchor1, (Instance)iObj2, anchor2, resource);
	}

	/**
	 * Resolves Resources of ResourceLinks between Instances.
	 * @param dstInstance a destination Instance.
	 * @param dstAnchor an Anchor of a destination Instance.
	 * @param srcInstance a source Instance.
	 * @param srcAnchor an Anchor of a source Instance related with 
	 * a Resource.
	 * @param srcResource a source Resource.
	 */
	private Resource resolveResource(Instance dstInstance, 
		Anchor dstAnchor, Instance srcInstance, Anchor srcAnchor, 
		Resource srcResource) throws XBRLProcessorException {

		Resource dstResource = null;
		if(containsKey(srcResource)) {
			dstResource = (Resource)getValue(srcResource);
		}else if(srcResource.getResourceType() == 6) {
			dstResource = 
				findFootnote(dstInstance, dstAnchor, 
					srcInstance, srcAnchor, (Footnote)srcResource);
			putValue(srcResource, dstResource);
			// if the footnotes related with the destination anchor do not
			// contain the destination footnote, clone footnote from source
			// instance
			ResourceLink footnoteLink = dstInstance.getFootnoteLink();
			if(footnoteLink.hasResources(dstAnchor) ? 
				footnoteLink.getResources(dstAnchor).contains(dstResource) : 
					false) {
			// no import necessary
			}else {
				importFootnote((Footnote)dstResource, (Footnote)srcResource);
			}	
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown resource type: " + srcResource.getResourceType());
		}
		return dstResource;
	}

	/**
	 * Returns a new Footnote or a Footnote equivalent to source one.
	 * @param dstInstance a destination Instance.
	 * @param dstAnchor an Anchor of a destination Instance.
	 * @param srcInstance a source Instance.
	 * @param srcAnchor an Anchor of a source Instance related with 
	 * a Resource.
	 * @param srcFootnote a source Resource.
	 */
	private Footnote findFootnote(Instance dstInstance, 
		Anchor dstAnchor, Instance srcInstance, Anchor srcAnchor, 
		Footnote srcFootnote) {

		// a footnote with link information in the source gets a new one
		if(srcInstance.getFootnoteLink().getLinkInformationList(
				srcAnchor, srcFootnote).size() > 0) {
			return dstInstance.createFootnote();
		}
		ResourceLink footnoteLink  = dstInstance.getFootnoteLink();
		ResourceList footnotes = footnoteLink.hasResources(dstAnchor) ? 
			footnoteLink.getResources(dstAnchor) : EMPTY_RESOURCE_LIST;
		// search footnotes to be shared
		for(int i = 0, size = footnotes.size(); i < size; ++i) {
			Footnote footnote = (Footnote)footnotes.get(i);
			if(XBRLUtils.equals(footnote, srcFootnote)) {
				return footnote;
			}
		}
		// if a qualified footnote is not found, returns a new one
		return dstInstance.createFootnote();
	}

	/**
	 * Clones Footnote.
	 * @param dst destination Footnote
	 * @param src source Footnote
	 * @see Footnote
	 * @see Footnote#setFootnoteElements
	 * @see Footnote#getFootnoteElements()
	 */
	public void importFootnote(Footnote dst, Footnote src) {

		if(((DocumentFragmentHolder)src).hasElements()) {
			dst.setFootnoteElements(copyNS(src.getFootnoteElements()));
		}else if(((DocumentFragmentHolder)src).hasString()) {
			dst.setFootnoteElementsAsString(src.getFootnoteElementsAsString());
		}
		importResource(dst, src);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getAnchorByIAnchor(java.lang.Object, 
	 * com.belnonex.xml.xbrl.xwand.common.Anchor)
	 */
	public Anchor getAnchorByIAnchor(Object iObj, 
		Anchor isolatedAnchor) throws XBRLProcessorException {

		Anchor result = super.getAnchorByIAnchor(iObj, isolatedAnchor);
		if(result == null && isolatedAnchor != null) { 
			if(isolatedAnchor.getAnchorType() == 2) {
				// anchor is a UserElement
				Instance instance = (Instance)iObj;
				UserElement usrElem = (UserElement)isolatedAnchor;
				// get components of an UserElement  
				String namespaceURI = 
					getNamespaceURI(usrElem.getNamespace());
				String localName = usrElem.getName();
				// get properties
				String contextId = getContextId(usrElem);
				String unitId = getUnitId(usrElem);
				// search UserElements by its QName
				InstanceElementList elementSameType = 
					instance.getUserElementsByElementDecl(
						namespaceURI, localName);
				// search equivalent elements
				for(int i = 0, size = elementSameType.size(); i < size; ++i) {
					UserElement targetElem = (UserElement)elementSameType.get(i);
					// compare by context and unit IDs
					String targetContextId = getContextId(targetElem);
					String targetUnitId = getUnitId(targetElem);
					if(XBRLUtils.equals(targetContextId, contextId) &&
						XBRLUtils.equals(targetUnitId, unitId)) {
						result = targetElem;
						break;
					}
				}
			}
			if(result != null) {
				putValue(isolatedAnchor, result);
			}
		}
		return result;
	}

	/**
	 * Returns ID string of a Context referred to by an UserElement.<br>
	 * If an given UserElement is not an Item, or it has no Context,
	 * this method returns null.
	 * @param usrElem a UserElement to be referred
	 * @return ID of a Context
	 */
	private String getContextId(UserElement usrElem) {

		String contextId = null;
		if(usrElem instanceof Item) {
			Context context = ((Item)usrElem).getContext();
			if(context != null) {
				contextId = context.getId();
			}
		}
		return contextId;
	}

	/**
	 * Returns ID of a Unit referred to by an UserElement.<br>
	 * If an given UserElement is not a NumericItem, or it has no Unit,
	 * this method returns null.
	 * @param usrElem a UserElement to be refereed
	 * @return ID of a Unit
	 */
	private String getUnitId(UserElement usrElem) {

		String unitId = null;
		if(usrElem instanceof NumericItem) {
			Unit unit = ((NumericItem)usrElem).getUnit();
			if(unit != null) {
				unitId = unit.getId();
			}
		}
		return unitId;
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * createResource(java.lang.Object, short)
	 */
	protected Resource createResource(Object obj, short resourceType)
		throws XBRLProcessorException {

		Resource resource = null;
		Instance instance = (Instance)obj;
		if(resourceType == 6) {
			resource = instance.createFootnote();
		}else if(resourceType == 0) {
			resource = instance.getTaxonomySet().createUserResource();
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown resource type: " + resourceType);
		}
		return resource;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * importResource_int(java.lang.Object, 
	 * com.belnonex.xml.xbrl.xwand.common.Resource, 
	 * com.belnonex.xml.xbrl.xwand.common.Resource)
	 */
	protected void importResource_int(Object obj, 
		Resource dstResource, Resource srcResource)
		throws XBRLProcessorException {

		short resourceType = srcResource.getResourceType();
		if(resourceType == 6) {
			importFootnote((Footnote)dstResource, (Footnote)srcResource);
		}else if(resourceType == 0) {
			importUserResource(
				(UserResource)dstResource, (UserResource)srcResource);
		}else {
			reportError_INTERNAL_ERROR("Unknown resource type: " + resourceType);
		}
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * getDocumentBySystemId(java.lang.Object, java.lang.String)
	 */
	protected XBRLDocument getDocumentBySystemId(Object iObj, 
		String uri) {

		return XBRLUtils.getDocumentBySystemId((Instance)iObj, uri);
	}


	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase#
	 * createUnresolvedAnchor(java.lang.Object, java.lang.String, 
	 * java.lang.String)
	 */
	protected UnresolvedAnchor createUnresolvedAnchor(Object obj, 
		String uri, String label) {

		return 
			((Instance)obj).getTaxonomySet().createUnresolvedAnchor(uri, label);
	}

	/**
	 * Creates a new Period object by specified period type.<br>
	 * @param instance a destination Instance.
	 * @param periodType a type of period to be created.
	 * @return a Period object.
	 * @see Period
	 */
	private Period createPeriod(Instance instance, short periodType) 
		throws XBRLProcessorException {

		Period period = null;
		if(periodType == 1) {
			period = instance.createInstant();
		}
		else if(periodType == 3) {
			period = instance.createDuration();
		}
		else if(periodType == 2) {
			period = instance.createForever();
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown period type: " + periodType);
		}
		return period;
	}

	/**
	 * Creates a new Unit object by specified unit type.<br>
	 * @param instance a destination Instance.
	 * @param unitType a type of unit to be created.
	 * @return an Unit object.
	 * @see Unit
	 */
	private Unit createUnit(Instance instance, short unitType) 
		throws XBRLProcessorException {

		Unit unit = null;
		if(unitType == 1) {
			unit = instance.createMultiply();
		}
		else if(unitType == 2) {
			unit = instance.createDivide();
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown unit type: " + unitType);
		}
		return unit;
	}

	/**
	 * Creates a new UserElement object by specified element type.<br>
	 * @param instance a destination Instance.
	 * @param elemDecl an ElementDecl object related with 
	 * the InstanceElement.
	 * @param elementType an element type to be created.
	 * @return a UserElement object. 
	 * @see ElementDecl
	 */
	private UserElement createUserElement(Instance instance, 
		ElementDecl elemDecl, short elementType)
		throws XBRLProcessorException {

		UserElement targetElement = null;

		if(elementType == 2) {
			targetElement = instance.createNumericItem(elemDecl); 
		}
		else if(elementType == 
			3) {
			targetElement = instance.createNonNumericItem(elemDecl);
		}
		else if(elementType == 
			4) {
			targetElement = instance.createTuple(elemDecl);
		}else {
			reportError_INTERNAL_ERROR(
				"Unknown insElem type: " + elementType);
		}
		return targetElement;
	}
}
