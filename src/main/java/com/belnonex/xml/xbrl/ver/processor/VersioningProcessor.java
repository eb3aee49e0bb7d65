/*
 * Reads, writes and creates versioning reports and their generic linkbases on top of an XBRL
 * processor, a dimension processor, a diff processor and a schema compiler, all wired to one error
 * handler wrapper. Loading parses a report document, compiles the schemas named in its
 * schemaLocation attributes, then walks the DOM recursively while registered sub-processors,
 * looked up by component type, build a component tree. Saving walks that tree back into a fresh
 * DOM. Comparing builds two taxonomy sets, diffs them and converts the diff into a new report. A
 * ProcessInformation carries the shared schema pool, component map and QName cache from a parent
 * run to the child runs it starts.
 */
package com.belnonex.xml.xbrl.ver.processor;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.processor.DimensionalTaxonomyResolver;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent.VersioningComponentType;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkModelInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkbaseInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException.VersioningProcessorExceptionCode;
import com.belnonex.xml.xbrl.ver.processor.base.SPAction;
import com.belnonex.xml.xbrl.ver.processor.base.SPAssignment;
import com.belnonex.xml.xbrl.ver.processor.base.SPAssignmentRef;
import com.belnonex.xml.xbrl.ver.processor.base.SPBusinessCategory;
import com.belnonex.xml.xbrl.ver.processor.base.SPCategory;
import com.belnonex.xml.xbrl.ver.processor.base.SPCustomEvent;
import com.belnonex.xml.xbrl.ver.processor.base.SPDTSIdentifier;
import com.belnonex.xml.xbrl.ver.processor.base.SPErrataCategory;
import com.belnonex.xml.xbrl.ver.processor.base.SPNamespaceEvent;
import com.belnonex.xml.xbrl.ver.processor.base.SPReport;
import com.belnonex.xml.xbrl.ver.processor.base.SPReportRef;
import com.belnonex.xml.xbrl.ver.processor.base.SPRoleEvent;
import com.belnonex.xml.xbrl.ver.processor.base.SPTechnicalCategory;
import com.belnonex.xml.xbrl.ver.processor.base.SPURIIdentifier;
import com.belnonex.xml.xbrl.ver.processor.common.ComponentMap;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SPGenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.processor.common.SPLinkbaseRef;
import com.belnonex.xml.xbrl.ver.processor.common.SPXMLSchemaRef;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessor;
import com.belnonex.xml.xbrl.ver.processor.common.SupportFunction;
import com.belnonex.xml.xbrl.ver.processor.concept.SPAttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.processor.concept.SPConceptAttributeEvent;
import com.belnonex.xml.xbrl.ver.processor.concept.SPConceptEvent;
import com.belnonex.xml.xbrl.ver.processor.concept.SPConceptIdentifier;
import com.belnonex.xml.xbrl.ver.processor.concept.SPConceptLabelEvent;
import com.belnonex.xml.xbrl.ver.processor.concept.SPConceptReferenceEvent;
import com.belnonex.xml.xbrl.ver.processor.concept.SPCustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.processor.concept.SPLabelIdentifier;
import com.belnonex.xml.xbrl.ver.processor.concept.SPReferenceIdentifier;
import com.belnonex.xml.xbrl.ver.processor.concept.SPTupleContentModelEvent;
import com.belnonex.xml.xbrl.ver.processor.converter.Diff2VersioningConverter;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPAspectModelEvent;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPAspectsIdentifier;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPConcept;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPConcepts;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPDRSNetwork;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPDate;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPEntityIdentifier;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPExplicitDimension;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPFragment;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPLocation;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPMeasure;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPMember;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPNetwork;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPPeriod;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPTypedDimension;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPUnit;
import com.belnonex.xml.xbrl.ver.processor.insasp.SPXPath;
import com.belnonex.xml.xbrl.ver.processor.relset.SPRelationshipSet;
import com.belnonex.xml.xbrl.ver.processor.relset.SPRelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.processor.relset.SPRelationshipSetModelEvent;
import com.belnonex.xml.xbrl.ver.processor.relset.SPRelationships;
import com.belnonex.xml.xbrl.ver.util.DOMResource;
import com.belnonex.xml.xbrl.ver.util.DefaultObjectComparator;
import com.belnonex.xml.xbrl.ver.util.DefaultTargetDocumentResolver;
import com.belnonex.xml.xbrl.ver.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.ver.util.EntityResolverWrapper;
import com.belnonex.xml.xbrl.ver.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.ver.util.IORuntimeException;
import com.belnonex.xml.xbrl.ver.util.QNameCache;
import com.belnonex.xml.xbrl.ver.util.SAXRuntimeException;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.TargetEventResolverWrapper;
import com.belnonex.xml.xbrl.ver.util.ValidationUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningInternalError;
import com.belnonex.xml.xbrl.ver.util.VersioningProcessorRuntimeException;
import com.belnonex.xml.xbrl.ver.util.VersioningReportResolverWrapper;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerProcessor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Every public method is synchronized on the instance, and the nested helper classes lock the same
 * instance, so one processor runs one operation at a time. Java monitors are reentrant, so helpers
 * called back on the same thread from inside a running operation do not block.
 */
public class VersioningProcessor {

	/**
	 * Fallback list that getSubProcessorsForType returns for a component type with no
	 * registration. Nothing in this class adds to it, so such a lookup yields no candidates
	 * instead of a null list.
	 */
	private static final List subProcessors = new ArrayList();

	/**
	 * Returned by getObjectComparator when the diff processor has no comparator of its own; one
	 * instance is shared by every VersioningProcessor.
	 */
	private static final ObjectComparator defaultObjectComparator = new DefaultObjectComparator();

	/**
	 * Returned by getTargetDocumentResolver when the diff processor has none set; shared across
	 * all instances like the comparator above.
	 */
	private static final TargetDocumentResolver defaultTargetDocumentResolver = new DefaultTargetDocumentResolver();

	private XBRLProcessor xbrlProcessor;

	/**
	 * Stays null until retrieveFirstNode2 first needs it, then is created once and reused.
	 */
	private XPointerProcessor xpointerProcessor;

	private XBRLDimensionProcessor dimensionProcessor;

	private XBRLDiffProcessor diffProcessor;

	private SchemaCompiler schemaCompiler;

	/**
	 * The single error sink handed to the XBRL, dimension and schema compiler processors and to
	 * every ProcessInformation, so all diagnostics, and the enabled or disabled state of each
	 * exception code, go through one place.
	 */
	private ErrorHandlerWrapper errorHandlerWrapper;

	/**
	 * Besides resolving entities, this wrapper holds the per-operation DocumentCache (see
	 * ensureDocumentCache) and the current VersioningOption.
	 */
	private EntityResolverWrapper entityResolverWrapper;

	private VersioningReportResolverWrapper reportResolverWrapper;

	private TargetEventResolverWrapper targetEventResolverWrapper;

	/**
	 * Template option. Each ProcessInformation receives a new VersioningOption constructed from
	 * this one rather than this object itself.
	 */
	private VersioningOption versioningOption = new VersioningOption();

	/**
	 * Maps a component type to every sub-processor registered for that type or for any type
	 * derived from it. Insertion order is kept, and it fixes the order in which candidates are
	 * tried and notifications are sent.
	 */
	private Map subProcessorsByType = new LinkedHashMap();

	/**
	 * The report sub-processor, kept in its own field so createEmptyReport can reach its factory
	 * directly. It is also registered in the map like the others.
	 */
	private SubProcessor reportProcessor;

	private Diff2VersioningConverter diffConverter;

	/**
	 * Built on first use by getDefaultSchemaCorpus and reused by every later run of this instance.
	 */
	private SchemaCorpus defaultSchemaCorpus;

	/**
	 * Same lazy, once-per-instance caching as defaultSchemaCorpus, but for the generic linkbase
	 * schemas.
	 */
	private SchemaCorpus defaultSchemaCorpusForGNL;

	public VersioningProcessor()
	{
		// Wiring must finish before any operation runs. The three processors share
		// errorHandlerWrapper, only the XBRL processor gets the entity resolver wrapper, and the
		// diff processor gets a resolver that builds dimensional taxonomies through this instance.
		this.xbrlProcessor = VersioningUtils.createXBRLProcessor();
		this.dimensionProcessor = VersioningUtils.createXBRLDimensionProcessor();
		this.diffProcessor = VersioningUtils.createXBRLDiffProcessor();
		this.schemaCompiler = VersioningUtils.createSchemaCompiler();
		this.errorHandlerWrapper = new ErrorHandlerWrapper();
		this.entityResolverWrapper = new EntityResolverWrapper();
		this.reportResolverWrapper = new VersioningReportResolverWrapper();
		this.targetEventResolverWrapper = new TargetEventResolverWrapper();
		this.xbrlProcessor.setErrorHandler(this.errorHandlerWrapper);
		this.xbrlProcessor.setEntityResolver(this.entityResolverWrapper);
		this.dimensionProcessor.setErrorHandler(this.errorHandlerWrapper);
		this.diffProcessor.setDimensionalTaxonomyResolver(new DimensionTaxonomyResolverImpl());
		this.schemaCompiler.setCompilerErrorHandler(this.errorHandlerWrapper);
		this.entityResolverWrapper.setVersioningOption(this.versioningOption);
		// Fills subProcessorsByType. createInnerInformation and buildComponent read that map, so
		// registration happens here, before any report can be built.
		this.registerSubProcessors();
		this.diffConverter = new Diff2VersioningConverter();

		// These two warning codes start disabled; a caller can turn them back on with
		// setExceptionEnabled.
		this.setExceptionEnabled(VersioningProcessorException.WARNING_BASE_FJ_COMPONENT_SHOULD_HAVE_GNL, false);
		this.setExceptionEnabled(VersioningProcessorException.WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES, false);
	}

	/**
	 * Static pass-through, so callers can prepare their own XBRLProcessor in the same way
	 * VersioningUtils prepares the one used here.
	 */
	public static final void setUpXBRLProcessor(XBRLProcessor xbrlProcessor)
	{
		VersioningUtils.setUpXBRLProcessor(xbrlProcessor);
	}

	public synchronized Report newReport()
	{
		// The document cache lives only for this call. It is dropped in finally even when report
		// creation throws.
		this.ensureDocumentCache();
		try
		{
			return this.createEmptyReport();
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized Report newReport(String reportSystemId)
		throws VersioningProcessorException
	{
		this.ensureDocumentCache();
		try
		{
			// With a null parent, a fresh schema pool, component map and QName cache are created.
			// The system id is set on the process info, for error reports, and then on the report
			// itself.
			ProcessInformation processInfo = this.createChildProcessInformation(null);
			processInfo.setReportSystemId(reportSystemId);
			return this.createReportForSystemId(reportSystemId, processInfo);
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized Report loadReport(String reportSystemId)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkNotNullString(reportSystemId);
		this.ensureDocumentCache();
		// Load operations pass 1 to init and dispose, while save operations pass 2. Dispose runs
		// in finally before the document cache is cleared, so sub-processors still see the cache
		// while they release state.
		this.initSubProcessors((short) 1);
		try
		{
			ProcessInformation processInfo = this.createProcessInformation();
			Report report = this.loadReportFromLocation(reportSystemId, processInfo);
			// Fires once, after loadReportFromLocation has returned. By contrast,
			// notifyReportCreated fires for each parsed document.
			this.notifyAllReportsCreated(processInfo);
			return report;
		}
		finally
		{
			this.disposeSubProcessors((short) 1);
			this.clearDocumentCache();
		}
	}

	public synchronized Report loadReport(Source reportSource)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkSource(reportSource);
		this.ensureDocumentCache();
		this.initSubProcessors((short) 1);
		try
		{
			ProcessInformation processInfo = this.createProcessInformation();
			Report report = this.loadReportFromSource(reportSource, processInfo);
			this.notifyAllReportsCreated(processInfo);
			return report;
		}
		finally
		{
			this.disposeSubProcessors((short) 1);
			this.clearDocumentCache();
		}
	}

	public synchronized void saveReportAndLinkbases(Report report)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkReport(report);
		this.ensureDocumentCache();
		this.initSubProcessors((short) 2);
		try
		{
			ProcessInformation processInfo = this.createProcessInformation();
			// A null Result makes saveReportToResult write to the report's own system id, which
			// checkReport has already required to be non-empty.
			this.saveReportToResult(report, null, processInfo);

			VersioningComponentList linkbaseRefs = report.getLinkbaseRefs();
			int numLinkbaseRefs = linkbaseRefs.size();
			for (int i = 0; i < numLinkbaseRefs; i++)
			{
				// Each entry is cast to GenericLinkbaseRef. Refs with no linkbase object, or whose
				// linkbase has no system id, are skipped silently rather than reported.
				GenericLinkbase linkbase = ((GenericLinkbaseRef)linkbaseRefs.get(i)).getLinkbase();
				if (linkbase != null && linkbase.getSystemId() != null)
				{
					this.checkLinkbase(linkbase);
					this.saveLinkbaseToResult(linkbase, null, processInfo);
				}
			}

			// Fires only after the report and all of its saved linkbases have been written.
			this.notifyAllDocumentsCreated(processInfo);
		}
		finally
		{
			this.disposeSubProcessors((short) 2);
			this.clearDocumentCache();
		}
	}

	public synchronized void saveReport(Report report, String reportSystemId)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkReport(report);
		this.ensureDocumentCache();
		this.initSubProcessors((short) 2);
		try
		{
			ProcessInformation processInfo = this.createProcessInformation();
			// A null reportSystemId falls back to the report's own system id inside
			// saveReportToPath.
			this.saveReportToPath(report, reportSystemId, processInfo);
			this.notifyAllDocumentsCreated(processInfo);
		}
		finally
		{
			this.disposeSubProcessors((short) 2);
			this.clearDocumentCache();
		}
	}

	public synchronized void saveReport(Report report, Result reportResult)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkReport(report);
		this.ensureDocumentCache();
		this.initSubProcessors((short) 2);
		try
		{
			ProcessInformation processInfo = this.createProcessInformation();
			this.saveReportToResult(report, reportResult, processInfo);
			this.notifyAllDocumentsCreated(processInfo);
		}
		finally
		{
			this.disposeSubProcessors((short) 2);
			this.clearDocumentCache();
		}
	}

	public synchronized void saveLinkbase(GenericLinkbase linkbase, String linkbaseSystemId)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkLinkbase(linkbase);
		this.ensureDocumentCache();
		try
		{
			// Saving a linkbase alone needs no sub-processors, so there is no init or dispose and
			// the ProcessInformation is null.
			this.saveLinkbaseToPath(linkbase, linkbaseSystemId, null);
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized void saveLinkbase(GenericLinkbase linkbase, Result linkbaseResult)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkLinkbase(linkbase);
		this.ensureDocumentCache();
		try
		{
			this.saveLinkbaseToResult(linkbase, linkbaseResult, null);
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized Report compare(TaxonomySetSource leftSetSource, TaxonomySetSource rightSetSource, String reportSystemId)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkTaxonomySetSource(leftSetSource);
		this.checkTaxonomySetSource(rightSetSource);
		this.checkNotNullString(reportSystemId);
		this.ensureDocumentCache();
		try
		{
			// A null ProcessInformation gives the taxonomy set resolver no base report id.
			// buildTaxonomySet returns null when the source names nothing, or when loading raised
			// ERROR_NO_VALID_XML_SCHEMA.
			TaxonomySet leftSet = this.buildTaxonomySet(leftSetSource, null);
			TaxonomySet rightSet = this.buildTaxonomySet(rightSetSource, null);
			if (leftSet == null || rightSet == null)
			{
				// createCompareDtssError reports a fatal error to the handler and then hands back
				// the same exception, which is thrown here.
				throw this.createCompareDtssError();
			}
			else
			{
				this.reportComparingDtss();
				return this.compareTaxonomySets(leftSet, rightSet, reportSystemId, null);
			}
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized Report createReport(TaxonomySetDiffInfo diffInfo, String reportSystemId)
		throws VersioningProcessorException
	{
		this.checkNotNullString(reportSystemId);
		this.ensureDocumentCache();
		try
		{
			this.reportCreatingReport();
			// Skips the diff step of compare and only converts an already computed
			// TaxonomySetDiffInfo into a new report with the given system id.
			return this.createReportFromDiffInfo(diffInfo, reportSystemId, null);
		}
		finally
		{
			this.clearDocumentCache();
		}
	}

	public synchronized XBRLProcessor getXBRLProcessor()
	{
		return this.xbrlProcessor;
	}

	public synchronized XBRLDimensionProcessor getDimensionProcessor()
	{
		return this.dimensionProcessor;
	}

	public synchronized XBRLDiffProcessor getDiffProcessor()
	{
		return this.diffProcessor;
	}

	public synchronized VersioningErrorHandler getErrorHandler()
	{
		return this.errorHandlerWrapper.getErrorHandler();
	}

	public synchronized void setErrorHandler(VersioningErrorHandler handler)
	{
		this.errorHandlerWrapper.setErrorHandler(handler);
	}

	public synchronized XBRLEntityResolver getEntityResolver()
	{
		return this.entityResolverWrapper.getEntityResolver();
	}

	public synchronized void setEntityResolver(XBRLEntityResolver resolver)
	{
		this.entityResolverWrapper.setEntityResolver(resolver);
	}

	public synchronized VersioningReportResolver getReportResolver()
	{
		return this.reportResolverWrapper.getReportResolver();
	}

	public synchronized void setReportResolver(VersioningReportResolver resolver)
	{
		this.reportResolverWrapper.setReportResolver(resolver);
	}

	public synchronized TaxonomySetResolver getTaxonomySetResolver()
	{
		return this.xbrlProcessor.getTaxonomySetResolver();
	}

	public synchronized void setTaxonomySetResolver(TaxonomySetResolver resolver)
	{
		this.xbrlProcessor.setTaxonomySetResolver(resolver);
	}

	public synchronized Object getProperty(String identifier)
		throws VersioningProcessorException
	{
		try
		{
			// XBRLProcessorException is rewrapped with its description and location. A
			// VersioningProcessorRuntimeException thrown inside is unwrapped to the checked
			// exception it carries.
			return this.xbrlProcessor.getProperty(identifier);
		}
		catch (XBRLProcessorException e)
		{
			throw this.wrapXBRLException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
	}

	public synchronized void setProperty(String identifier, Object value)
		throws VersioningProcessorException
	{
		try
		{
			this.xbrlProcessor.setProperty(identifier, value);
		}
		catch (XBRLProcessorException e)
		{
			throw this.wrapXBRLException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
	}

	public synchronized ObjectComparator getObjectComparator()
	{
		// Falls back to the shared default instance when the diff processor has none, so this
		// getter does not return null for that reason.
		return this.diffProcessor.getObjectComparator() != null ? this.diffProcessor.getObjectComparator() : defaultObjectComparator;
	}

	public synchronized void setObjectComparator(ObjectComparator comparator)
	{
		this.diffProcessor.setObjectComparator(comparator);
	}

	public synchronized TargetDocumentResolver getTargetDocumentResolver()
	{
		// Same fallback rule as getObjectComparator, using the shared default target document
		// resolver.
		return this.diffProcessor.getTargetDocumentResolver() != null ? this.diffProcessor.getTargetDocumentResolver() : defaultTargetDocumentResolver;
	}

	public synchronized void setTargetDocumentResolver(TargetDocumentResolver resolver)
	{
		this.diffProcessor.setTargetDocumentResolver(resolver);
	}

	public synchronized TargetEventResolver getTargetEventResolver()
	{
		return this.targetEventResolverWrapper.getTargetEventResolver();
	}

	public synchronized void setTargetEventResolver(TargetEventResolver resolver)
	{
		this.targetEventResolverWrapper.setTargetEventResolver(resolver);
	}

	public synchronized VersioningOption getVersioningOption()
	{
		return this.versioningOption;
	}

	public synchronized void setVersioningOption(VersioningOption versioningOption)
	{
		// Null is replaced by a fresh default option, so later code never sees a null option. The
		// entity resolver wrapper is then pointed at the same instance.
		if (versioningOption == null)
		{
			versioningOption = new VersioningOption();
		}
		this.versioningOption = versioningOption;
		this.entityResolverWrapper.setVersioningOption(this.versioningOption);
	}

	public synchronized DiffOption getDiffOption()
	{
		return this.diffProcessor.getDiffOption();
	}

	public synchronized void setDiffOption(DiffOption diffOption)
	{
		this.diffProcessor.setDiffOption(diffOption);
	}

	public synchronized boolean isExceptionEnabled(VersioningProcessorExceptionCode exceptionCode)
	{
		return this.errorHandlerWrapper.isExceptionEnabled(exceptionCode);
	}

	public synchronized void setExceptionEnabled(VersioningProcessorExceptionCode exceptionCode, boolean value)
	{
		this.errorHandlerWrapper.setExceptionEnabled(exceptionCode, value);
	}

	public synchronized URIMap getNamespaceURIMap()
	{
		return this.diffProcessor.getNamespaceURIMap();
	}

	public synchronized void setNamespaceURIMap(URIMap namespaceURIMap)
	{
		this.diffProcessor.setNamespaceURIMap(namespaceURIMap);
	}

	public synchronized SystemIdMap getSystemIdMap()
	{
		return this.diffProcessor.getSystemIdMap();
	}

	public synchronized void setSystemIdMap(SystemIdMap systemIdMap)
	{
		this.diffProcessor.setSystemIdMap(systemIdMap);
	}

	public synchronized URIMap getXLinkRoleMap()
	{
		return this.diffProcessor.getXLinkRoleMap();
	}

	public synchronized void setXLinkRoleMap(URIMap xlinkRoleMap)
	{
		this.diffProcessor.setXLinkRoleMap(xlinkRoleMap);
	}

	public synchronized URIMap getArcroleMap()
	{
		return this.diffProcessor.getArcroleMap();
	}

	public synchronized void setArcroleMap(URIMap arcroleMap)
	{
		this.diffProcessor.setArcroleMap(arcroleMap);
	}

	public synchronized URIMap getResourceRoleMap()
	{
		return this.diffProcessor.getResourceRoleMap();
	}

	public synchronized void setResourceRoleMap(URIMap resourceRoleMap)
	{
		this.diffProcessor.setResourceRoleMap(resourceRoleMap);
	}

	private void ensureDocumentCache()
	{
		// A cache is created only when none is set. It is built around the XBRL processor's
		// transformer.
		if (this.entityResolverWrapper.getDocumentCache() == null)
		{
			this.entityResolverWrapper.setDocumentCache(new DocumentCache(this.xbrlProcessor.getTransformer()));
		}
	}

	private void clearDocumentCache()
	{
		// Setting null discards every document cached during the operation, so the next operation
		// starts with an empty cache.
		this.entityResolverWrapper.setDocumentCache(null);
	}

	private void registerSubProcessors()
	{
		// Clearing first lets this method run again without duplicate entries. Registration order
		// matters, because buildComponent tries candidates in list order.
		this.subProcessorsByType.clear();
		this.reportProcessor = new SPReport();
		this.registerSubProcessor(new SPAction());
		this.registerSubProcessor(new SPAssignment());
		this.registerSubProcessor(new SPAssignmentRef());
		this.registerSubProcessor(new SPBusinessCategory());
		this.registerSubProcessor(new SPCategory());
		this.registerSubProcessor(new SPDTSIdentifier());
		this.registerSubProcessor(new SPErrataCategory());
		this.registerSubProcessor(new SPNamespaceEvent());
		this.registerSubProcessor(this.reportProcessor);
		this.registerSubProcessor(new SPReportRef());
		this.registerSubProcessor(new SPRoleEvent());
		this.registerSubProcessor(new SPTechnicalCategory());
		this.registerSubProcessor(new SPURIIdentifier());
		this.registerSubProcessor(new SPGenericLinkbaseRef());
		this.registerSubProcessor(new SPLinkbaseRef());
		this.registerSubProcessor(new SPXMLSchemaRef());
		this.registerSubProcessor(new SPAttributeDefinitionEvent());
		this.registerSubProcessor(new SPConceptAttributeEvent());
		this.registerSubProcessor(new SPConceptEvent());
		this.registerSubProcessor(new SPConceptIdentifier());
		this.registerSubProcessor(new SPConceptLabelEvent());
		this.registerSubProcessor(new SPConceptReferenceEvent());
		this.registerSubProcessor(new SPCustomAttributeIdentifier());
		this.registerSubProcessor(new SPLabelIdentifier());
		this.registerSubProcessor(new SPReferenceIdentifier());
		this.registerSubProcessor(new SPTupleContentModelEvent());
		this.registerSubProcessor(new SPAspectModelEvent());
		this.registerSubProcessor(new SPAspectsIdentifier());
		this.registerSubProcessor(new SPConcept());
		this.registerSubProcessor(new SPConcepts());
		this.registerSubProcessor(new SPDate());
		this.registerSubProcessor(new SPDRSNetwork());
		this.registerSubProcessor(new SPEntityIdentifier());
		this.registerSubProcessor(new SPExplicitDimension());
		this.registerSubProcessor(new SPFragment());
		this.registerSubProcessor(new SPLocation());
		this.registerSubProcessor(new SPMeasure());
		this.registerSubProcessor(new SPMember());
		this.registerSubProcessor(new SPNetwork());
		this.registerSubProcessor(new SPPeriod());
		this.registerSubProcessor(new SPTypedDimension());
		this.registerSubProcessor(new SPUnit());
		this.registerSubProcessor(new SPXPath());
		this.registerSubProcessor(new SPRelationships());
		this.registerSubProcessor(new SPRelationshipSet());
		this.registerSubProcessor(new SPRelationshipSetIdentifier());
		this.registerSubProcessor(new SPRelationshipSetModelEvent());
		this.registerSubProcessor(new SPCustomEvent());
	}

	private void registerSubProcessor(SubProcessor subProcessor)
	{
		this.registerSubProcessorForType(subProcessor.getComponentType(), subProcessor);
	}

	private void registerSubProcessorForType(VersioningComponentType componentType, SubProcessor subProcessor)
	{
		// Each sub-processor is listed under its own type and, by recursing through getBaseType,
		// under every ancestor type. For example, a type T whose base is B, whose base in turn is
		// E, puts the sub-processor in the lists for T, B and E. A lookup by B then finds the
		// sub-processors of every type derived from B.
		List subProcessors = (List)this.subProcessorsByType.get(componentType);
		if (subProcessors == null)
		{
			subProcessors = new ArrayList();
			this.subProcessorsByType.put(componentType, subProcessors);
		}
		subProcessors.add(subProcessor);
		VersioningComponentType baseComponentType = componentType.getBaseType();
		if (baseComponentType != null)
		{
			this.registerSubProcessorForType(baseComponentType, subProcessor);
		}
	}

	private List getAllSubProcessors()
	{
		// One sub-processor appears under several types, so the lists are merged with duplicates
		// dropped. The result keeps the order of first appearance, and it is rebuilt on every
		// call.
		List allSubProcessors = new ArrayList();
		Iterator typeEntries = this.subProcessorsByType.entrySet().iterator();
		while (typeEntries.hasNext())
		{
			Entry typeEntry = (Entry)typeEntries.next();
			List subProcessors = (List)typeEntry.getValue();
			Iterator i = subProcessors.iterator();
			while (i.hasNext())
			{
				SubProcessor subProcessor = (SubProcessor)i.next();

				/* 重複を除いて追加 */
				if (!allSubProcessors.contains(subProcessor))
				{
					allSubProcessors.add(subProcessor);
				}
			}
		}
		return allSubProcessors;
	}

	private List getSubProcessorsForType(VersioningComponentType componentType)
	{
		List subProcessors = (List)this.subProcessorsByType.get(componentType);
		// Unregistered types get the static fallback list, so callers iterate over zero candidates
		// instead of dereferencing null.
		return subProcessors != null ? subProcessors : this.subProcessors;
	}

	/**
	 * Called by the public load and save methods before their work starts. Each distinct
	 * sub-processor receives init exactly once per call.
	 */
	private void initSubProcessors(short processKind)
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.init(processKind);
		}
	}

	private void disposeSubProcessors(short processKind)
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.dispose(processKind);
		}
	}

	/**
	 * setUp and tearDown bracket a single document (see parseReportFromSource and
	 * writeReportDocument). They are nested inside the init and dispose pair of the whole
	 * operation.
	 */
	private void setUpSubProcessors(ProcessInformation processInfo)
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.setUp(processInfo);
		}
	}

	private void tearDownSubProcessors(ProcessInformation processInfo)
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.tearDown(processInfo);
		}
	}

	/**
	 * Called once per parsed report document, after its component tree is complete.
	 */
	private void notifyReportCreated(Report report, Document document, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.reportCreated(report, document, processInfo);
		}
	}

	private void notifyAllReportsCreated(ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.allReportsCreated(processInfo);
		}
	}

	/**
	 * Called once per written report document, after the DOM is built and before it is serialized.
	 */
	private void notifyDocumentCreated(Report report, Document document, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.documentCreated(report, document, processInfo);
		}
	}

	private void notifyAllDocumentsCreated(ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		Iterator subProcessors = this.getAllSubProcessors().iterator();
		while (subProcessors.hasNext())
		{
			SubProcessor subProcessor = (SubProcessor)subProcessors.next();
			subProcessor.allDocumentsCreated(processInfo);
		}
	}

	private Report createEmptyReport()
	{
		ProcessInformation processInfo = this.createProcessInformation();
		InnerInformation inInfo = processInfo.getInnerInformation();
		VersioningOption versioningOption = processInfo.getVersioningOption();
		// With no parent, node or index, the report factory builds a detached root component,
		// which init then prepares.
		Report report = (Report)this.reportProcessor.newComponentFactory().createComponent(null, null, null, inInfo, versioningOption);
		((VersioningComponentInt)report).init();

		// 一時的にエラー通知を抑止する
		this.xbrlProcessor.setErrorHandler(new EmptyErrorHandler());
		try
		{
			// While the empty handler is installed, errors the XBRL processor reports during the
			// namespace declaration and GNL taxonomy set creation are not passed on.
			VersioningUtils.addNamespaceDeclaration(report, "http://xbrl.org/2013/versioning-base");
			((ReportInt)report).setGNLTaxonomySet(this.createGNLTaxonomySet2());
		}
		finally
		{
			// Restoring the handler in finally keeps later operations reporting to the shared
			// wrapper, even if either step above throws.
			this.xbrlProcessor.setErrorHandler(this.errorHandlerWrapper);
		}
		return report;
	}

	private Report createReportForSystemId(String reportSystemId, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		Report report = this.createEmptyReport();
		try
		{
			// setSystemId may reject the value with a VersioningDataException. That exception is
			// reported through the error handler, and the report is still returned.
			report.setSystemId(reportSystemId);
		}
		catch (VersioningDataException e)
		{
			this.handleDataException(report, e, processInfo);
		}
		return report;
	}

	private TaxonomySet createGNLTaxonomySet2()
	{
		return VersioningUtils.createGNLTaxonomySet(this.xbrlProcessor);
	}

	private Node retrieveFirstNode2(String expression, Document document, Node contextNode, Node contextNodeRoot)
	{
		// Built on first use only, because it needs the XBRL processor's parser and id-mode
		// property (see createXPointerProcessor).
		if (this.xpointerProcessor == null)
		{
			this.xpointerProcessor = this.createXPointerProcessor();
		}
		try
		{
			return this.xpointerProcessor.retrieveFirstNode(expression, document, contextNode, contextNodeRoot);
		}
		catch (XPointerException e)
		{
			// A bad or unresolvable expression yields null, which looks the same to the caller as
			// no match.
			return null;
		}
	}


	/* レポートの読み込み */

	private Report loadReportFromSource(Source reportSource, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkSource(reportSource);
		this.reportLoadingReport(reportSource.getSystemId());

		// The source is registered with the entity resolver under its own system id. Parsing then
		// continues with the Source that the registration returns.
		reportSource = this.entityResolverWrapper.registSource(null, reportSource.getSystemId(), reportSource);
		return this.parseReportFromSource(reportSource, processInfo);
	}

	private Report loadReportFromLocation(String reportSystemId, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		this.checkNotNullString(reportSystemId);
		this.reportLoadingReport(reportSystemId);

		// The parent's report system id serves as the base for the report resolver. A top-level
		// load passes a fresh ProcessInformation, whose report id is not set in this class.
		String baseId = processInfo != null ? processInfo.getReportSystemId() : null;
		// A resolver that supplies a ready Report short-circuits parsing. Only when it returns
		// null is the system id resolved to a Source and parsed.
		Report report = this.reportResolverWrapper.resolve(baseId, reportSystemId);
		if (report == null)
		{
			Source reportSource = this.resolveSource(reportSystemId);
			this.checkSource(reportSource);
			report = this.parseReportFromSource(reportSource, processInfo);
		}

		return report;
	}

	private Report parseReportFromSource(Source reportSource, ProcessInformation parentInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		// The child info shares the parent's schema pool, component map and QName cache, but gets
		// its own InnerInformation. Schema corpus growth and the accepted-event cache are
		// therefore per document.
		ProcessInformation processInfo = this.createChildProcessInformation(parentInfo);
		InnerInformation inInfo = processInfo.getInnerInformation();

		processInfo.setReportSystemId(reportSource.getSystemId());

		DOMResource reportDocument = null;
		try
		{
			reportDocument = VersioningUtils.getDOMResource(this.xbrlProcessor, reportSource, true);
		}
		catch (XBRLProcessorException e)
		{
			throw this.wrapXBRLException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
		catch (IORuntimeException e)
		{
			throw e.getIOException();
		}
		catch (SAXRuntimeException e)
		{
			throw e.getSAXException();
		}
		ComponentMap componentMap = processInfo.getComponentMap();
		// The parsed document is registered before any sub-processor is set up, so setUp and the
		// later callbacks can find it in the shared component map.
		componentMap.addDocument(reportDocument);

		inInfo.startLoading();

		this.setUpSubProcessors(processInfo);
		Report report = null;
		try
		{
			Document document = reportDocument.getDocument();
			Element documentElement = document.getDocumentElement();
			// Order matters here. All schemaLocation attributes are compiled into the corpus
			// first. Document-level comments are queued next, so they attach to the report root.
			// Only then is the component tree built.
			this.processElementTree(documentElement, processInfo);
			this.collectXmlComments(document, processInfo);
			// The root is built with a null parent, which limits the candidates to the report
			// component type.
			report = (Report)this.buildComponent(null, documentElement, processInfo);
			if (report == null)
			{
				// A null root means no sub-processor accepted the document element. This raises a
				// fatal error, which is thrown.
				throw this.createLoadReportError();
			}
			this.notifyReportCreated(report, document, processInfo);
		}
		catch (VersioningDataException e)
		{
			// Data exceptions are reported, not thrown. The method can therefore still return a
			// partly built report, or null if the failure came before the root was assigned.
			this.handleDataException(report, e, processInfo);
		}
		finally
		{
			// tearDown runs even when building fails, so sub-processors always release their
			// per-document state.
			this.tearDownSubProcessors(processInfo);
		}
		inInfo.endLoading();

		return report;
	}

	private void collectXmlComments(Document document, ProcessInformation processInfo)
	{
		// Only direct children of the Document are scanned, which means comments before or after
		// the root element. Comments inside elements are queued by buildComponent instead.
		NodeList childNodes = document.getChildNodes();
		int numChildNodes = childNodes.getLength();
		for (int i = 0; i < numChildNodes; i++)
		{
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.COMMENT_NODE)
			{
				String comment = childNode.getNodeValue();
				if (comment != null)
				{
					processInfo.getXMLComments().add(comment);
				}
			}
		}
	}

	/**
	 * Builds the component for one DOM node, and recursively its subtree, and attaches it to the
	 * parent. Returns null when no sub-processor accepts the node, when an event is filtered out,
	 * or when the parent rejects it. These cases are reported to the handler rather than thrown.
	 */
	private VersioningComponent buildComponent(VersioningComponent parent, Node node, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		InnerInformation inInfo = processInfo.getInnerInformation();
		SubProcessor subProcessor = null;
		VersioningComponent component = null;

		// Candidates come from the parent's allowed child types. At the root, only the report type
		// is allowed.
		VersioningComponentType[] childComponentTypes = parent != null ? parent.getChildComponentTypes() :
			new VersioningComponentType[] { VersioningComponent.COMPONENT_TYPE_REPORT };

		// Runs in two passes. The first asks sub-processors without arrange hints and the second
		// with them. The second pass does anything only when the first produced no component.
		boolean[] useArrangeHints = new boolean[] { false, true };

		for (int i = 0; i < useArrangeHints.length; i++)
		{
			if (subProcessor == null || component == null)
			{
				VersioningComponentType[] types = childComponentTypes;
				for (int j = 0; j < types.length; j++)
				{
					VersioningComponentType type = types[j];
					List subProcessors = this.getSubProcessorsForType(type);
					int numSubProcessors = subProcessors.size();
					for (int k = 0; k < numSubProcessors; k++)
					{
						SubProcessor sub = (SubProcessor)subProcessors.get(k);
						// Every candidate sub-processor is asked; a non-null result is an offer to
						// represent this node.
						VersioningComponent subc = sub.createComponent(parent, node, -1, useArrangeHints[i], processInfo);
						if (subc != null)
						{
							// The most derived offer wins. A later offer replaces the current one
							// when its type extends the current type, and is ignored when the
							// current type extends its type. Two unrelated types are an internal
							// error. For example, an offer of type B followed by one of type T,
							// where T extends B, leaves T.
							if (component == null || subc.isExtendedTypeOf(component.getComponentType()))
							{
								subProcessor = sub;
								component = subc;
							}
							else if (!component.isExtendedTypeOf(subc.getComponentType()))
							{
								throw new VersioningInternalError("SubProcessorの継承関係がおかしい");
							}
						}
					}
				}
			}
		}

		if (subProcessor != null && component != null)
		{
			List xmlComments = processInfo.getXMLComments();
			int numXMLComments = xmlComments.size();
			for (int i = 0; i < numXMLComments; i++)
			{
				String xmlComment = (String)xmlComments.get(i);
				if (!StringUtils.isCopyright(xmlComment))
				{
					component.addXMLComment(xmlComment);
				}
			}
			processInfo.getXMLComments().clear();

			// Event components pass through the target event resolver. Its answer is cached per
			// namespace and local name in InnerInformation, so the resolver is asked once per
			// element name per document. A rejected event is dropped before it is attached to the
			// parent.
			if (component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_EVENT))
			{
				String namespaceURI = component.getComponentNamespaceURI();
				String localName = component.getComponentLocalName();
				Boolean accepted = inInfo.isAcceptedEvent(namespaceURI, localName);
				if (accepted != null)
				{
					// 一度要素を確認した場合
					if (!accepted.booleanValue())
					{
						return null;
					}
				}
				else
				{
					// 要素を確認する
					if (!this.targetEventResolverWrapper.acceptEvent(processInfo.getReportSystemId(), component.getComponentNamespaceURI(), component.getComponentLocalName()))
					{
						inInfo.setAcceptedEvent(namespaceURI, localName, false);
						return null;
					}
					else
					{
						inInfo.setAcceptedEvent(namespaceURI, localName, true);
					}
				}
			}

			if (parent != null)
			{
				try
				{
					// If the parent refuses the child, the refusal is reported and this element
					// and its whole subtree are skipped.
					parent.addChild(component);
				}
				catch (VersioningDataException e)
				{
					this.handleDataException(parent, e, processInfo);
					return null;
				}
			}

			((VersioningComponentInt)component).init();

			// Attributes are copied only after the component is attached and initialised.
			// componentAdded then fires before any child is built.
			subProcessor.embedAttributes(component, node, processInfo);
			subProcessor.componentAdded(component, node, processInfo);

			// Whether the schema node declares element-only content decides, below, if stray text
			// counts as an error.
			boolean elementOnly = inInfo.getSchemaValidator().isElementOnly(((VersioningComponentInt)component).getSchemaNode());
			// Children are not walked when the content type is 2. Otherwise element children
			// recurse, comments are queued for the next child component, and text is checked.
			if (component.getContentType() != 2)
			{
				NodeList childNodes = node.getChildNodes();
				int numChildNodes = childNodes.getLength();
				for (int i = 0; i < numChildNodes; i++)
				{
					Node childNode = childNodes.item(i);
					if (childNode.getNodeType() == Node.ELEMENT_NODE)
					{
						this.buildComponent(component, childNode, processInfo);
					}
					else if (elementOnly && XMLUtils.isTextNode(childNode))
					{
						String textContent = childNode.getNodeValue();
						// Whitespace-only text is allowed. Any other text in element-only content
						// is reported, but building carries on.
						if (textContent != null && textContent.trim().length() > 0)
						{
							VersioningIllegalArgumentException errorException = new VersioningIllegalArgumentException("ERROR_TEXT_NODE_NOT_ALLOWED", null);
							this.reportInvalidElementContent(component, errorException, processInfo);
						}
					}
					else if (childNode.getNodeType() == Node.COMMENT_NODE)
					{
						String comment = childNode.getNodeValue();
						if (comment != null)
						{
							processInfo.getXMLComments().add(comment);
						}
					}
				}
			}
			// componentChildrenAdded and validation run after all children are built, so they see
			// the complete content. The children are sorted last.
			subProcessor.componentChildrenAdded(component, node, processInfo);
			subProcessor.validateComponent(component, node, processInfo);
			((VersioningComponentInt)component).sortChildren();

			return component;
		}

		// Failure path: queued comments are discarded. The error names the parent QName, or (root)
		// when building the report itself, together with the offending node's QName.
		processInfo.getXMLComments().clear();
		String parentQName = parent != null ? VersioningUtils.getQName(parent) : "(root)";
		String nodeQName = XMLUtils.getQName(node);
		VersioningIllegalArgumentException errorException = new VersioningIllegalArgumentException("ERROR_UNEXPECTED_CHILD", new String[] { parentQName, nodeQName });
		this.reportInvalidElementContent(parent, errorException, processInfo);
		return null;
	}


	/* レポートの生成 */

	private void saveReportToResult(Report report, Result reportResult, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkReport(report);
		this.reportSavingReport(report);
		if (reportResult == null)
		{
			// With no explicit Result, output goes wherever the entity resolver maps the report's
			// system id, or else to that URI as a StreamResult.
			reportResult = this.createOutputResult(report.getSystemId());
		}
		this.checkResult(reportResult);
		this.writeReportDocument(report, reportResult, processInfo);
	}

	private void saveReportToPath(Report report, String reportSystemId, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkReport(report);
		this.reportSavingReport(report);
		if (reportSystemId == null)
		{
			// A null id falls back to the report's own system id, which checkReport has already
			// required to be non-empty.
			reportSystemId = report.getSystemId();
		}
		Result reportResult = this.createOutputResult(reportSystemId);
		this.checkResult(reportResult);
		this.writeReportDocument(report, reportResult, processInfo);
	}

	private void writeReportDocument(Report report, Result reportResult, ProcessInformation parentInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		ProcessInformation processInfo = this.createChildProcessInformation(parentInfo);
		// The report's own InnerInformation replaces the fresh one, so writing uses the schema
		// corpus and component factories that belong to that report.
		processInfo.setReportSystemId(report.getSystemId());
		processInfo.setInnerInformation(((ReportInt)report).getInnerInformation());

		this.setUpSubProcessors(processInfo);

		Document document = null;
		try
		{
			document = XMLUtils.newDocument();
			// A fixed comment is placed ahead of the root element of every written report
			// document.
			document.appendChild(document.createComment(" Generated by Acme XWand Versioning B0006 "));
			this.buildNode(report, document, processInfo);
			this.notifyDocumentCreated(report, document, processInfo);
		}
		catch (VersioningDataException e)
		{
			// Data exceptions are reported, and saving continues with whatever DOM was built up to
			// that point.
			this.handleDataException(report, e, processInfo);
		}
		finally
		{
			this.tearDownSubProcessors(processInfo);
		}

		ComponentMap componentMap = processInfo.getComponentMap();
		// The written DOM is registered in the shared component map under the report's system id
		// before it is serialized.
		componentMap.addDocument(new DOMResource(document, null, report.getSystemId()));

		try
		{
			DOMSource documentSource = new DOMSource(document, report.getSystemId());
			VersioningUtils.saveDocument(this.xbrlProcessor, documentSource, reportResult);
		}
		catch (XBRLProcessorException e)
		{
			throw this.wrapXBRLException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
		catch (IORuntimeException e)
		{
			throw e.getIOException();
		}
		catch (SAXRuntimeException e)
		{
			throw e.getSAXException();
		}
	}

	/**
	 * Writes one component and its subtree as a child of parent, the reverse of buildComponent.
	 * Returns the element, or null when no exact-type sub-processor produced one.
	 */
	private Node buildNode(VersioningComponent component, Node parent, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		Document document = XMLUtils.getDocument(parent);
		SubProcessor subProcessor = null;
		Node node = null;

		VersioningComponentType componentType = component.getComponentType();
		List subProcessors = this.getSubProcessorsForType(componentType);
		int numSubProcessors = subProcessors.size();
		for (int i = 0; i < numSubProcessors; i++)
		{
			SubProcessor sub = (SubProcessor)subProcessors.get(i);
			// The lists also hold sub-processors of derived types, so only an exact type match may
			// write the node. The first exact match is used even if its createNode returns null.
			if (sub.getComponentType() == componentType)
			{
				subProcessor = sub;
				node = sub.createNode(component, parent, processInfo);
				break;
			}
		}

		if (subProcessor != null && node != null)
		{
			int numXMLComments = component.getXMLCommentCount();
			for (int i = 0; i < numXMLComments; i++)
			{
				String xmlComment = component.getXMLComment(i);
				if (!StringUtils.isCopyright(xmlComment))
				{
					parent.appendChild(document.createComment(xmlComment));
				}
			}

			// The element is attached before nodeAdded and before its children are written, so the
			// sub-processor sees it already in place.
			parent.appendChild(node);
			subProcessor.nodeAdded(component, node, processInfo);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				VersioningComponentList children = component.getChildren();
				int numChildren = children.size();
				for (int i = 0; i < numChildren; i++)
				{
					VersioningComponent child = children.get(i);
					this.buildNode(child, node, processInfo);
				}
			}
			else
			{
				throw new VersioningInternalError("createNodeでElement以外が作られた");
			}
			// nodeChildrenAdded and validation run after every child element has been appended.
			subProcessor.nodeChildrenAdded(component, node, processInfo);
			subProcessor.validateComponent(component, node, processInfo);
			return node;
		}

		// Reports the component as unexpected under its parent and returns null, so this subtree
		// is left out of the document.
		VersioningComponent parentComponent = component.getParent();
		String parentQName = parentComponent != null ? VersioningUtils.getQName(parentComponent) : "(root)";
		String componentQName = VersioningUtils.getQName(component);
		VersioningIllegalArgumentException errorException = new VersioningIllegalArgumentException("ERROR_UNEXPECTED_CHILD", new String[] { parentQName, componentQName });
		this.reportInvalidElementContent(parentComponent, errorException, processInfo);
		return null;
	}


	/* リンクベースの生成 */

	private void saveLinkbaseToResult(GenericLinkbase linkbase, Result linkbaseResult, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkLinkbase(linkbase);
		this.reportSavingLinkbase(linkbase);
		if (linkbaseResult == null)
		{
			linkbaseResult = this.createOutputResult(linkbase.getSystemId());
		}
		this.checkResult(linkbaseResult);
		this.writeLinkbase(linkbase, linkbaseResult, processInfo);
	}

	private void saveLinkbaseToPath(GenericLinkbase linkbase, String linkbaseSystemId, ProcessInformation parentInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		this.checkLinkbase(linkbase);
		this.reportSavingLinkbase(linkbase);
		if (linkbaseSystemId == null)
		{
			linkbaseSystemId = linkbase.getSystemId();
		}
		Result linkbaseResult = this.createOutputResult(linkbaseSystemId);
		this.checkResult(linkbaseResult);
		this.writeLinkbase(linkbase, linkbaseResult, parentInfo);
	}

	private void writeLinkbase(GenericLinkbase linkbase, Result linkbaseResult, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		// Anchors are synced before the underlying linkbase is saved, so the saved linkbase
		// carries their current system id and fragment.
		this.syncUnresolvedAnchors(linkbase);
		try
		{
			Linkbase XWandLinkbase = ((GenericLinkbaseInt)linkbase).getLinkbase();
			this.xbrlProcessor.saveLinkbase(XWandLinkbase, linkbaseResult);
		}
		catch (XBRLProcessorException e)
		{
			throw this.wrapXBRLException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
		catch (IORuntimeException e)
		{
			throw e.getIOException();
		}
		catch (SAXRuntimeException e)
		{
			throw e.getSAXException();
		}
	}

	private void syncUnresolvedAnchors(GenericLinkbase linkbase)
	{
		GenericComponentList xlinkDecls = linkbase.getXLinkDecls();
		int numXLinkDecls = xlinkDecls.size();
		for (int i = 0; i < numXLinkDecls; i++)
		{
			GenericXLinkDecl xlinkDecl = (GenericXLinkDecl)xlinkDecls.get(i);
			GenericLinkModelList linkModels = xlinkDecl.getLinkModels();
			int numLinkModels = linkModels.size();
			for (int j = 0; j < numLinkModels; j++)
			{
				GenericLinkModel linkModel = linkModels.get(j);
				// Only resource link models are touched, and only when the anchor on the parent
				// relation link is still unresolved. Its system id comes from the resource's owner
				// document, and its fragment from the resource's generic anchor.
				if (linkModel instanceof GenericResourceLinkModel)
				{
					GenericResourceLinkModel resourceLinkModel = (GenericResourceLinkModel)linkModel;
					Anchor anchor = ((GenericLinkModelInt)linkModel).getRelationLinkModel().getParentRelationLink().getAnchor();
					if (anchor instanceof UnresolvedAnchor)
					{
						UnresolvedAnchor uAnchor = (UnresolvedAnchor)anchor;
						GenericAnchor genericAnchor = resourceLinkModel.getAnchor();
						VersioningDocument resourceDocument = genericAnchor.getOwnerDocument();
						// Updates happen under the anchor's own lock, and each field is written
						// only when it differs from the new value.
						synchronized (uAnchor)
						{
							if (!StringUtils.equals(uAnchor.getSystemId(), resourceDocument.getSystemId()))
							{
								uAnchor.setSystemId(resourceDocument.getSystemId());
							}
							String resourceIdentifier = genericAnchor.getFragmentIdentifier();
							if (!StringUtils.equals(uAnchor.getFragmentIdentifier(), resourceIdentifier))
							{
								uAnchor.setFragmentIdentifier(resourceIdentifier);
							}
						}
					}
				}
			}
		}
	}


	/* DimensionalTaxonomyの生成 */

	private DimensionalTaxonomy createDimensions(TaxonomySet taxonomySet, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		try
		{
			return this.dimensionProcessor.createDimensionalTaxonomy(taxonomySet);
		}
		catch (XBRLDimensionException e)
		{
			// When the dimension exception has a VersioningProcessorRuntimeException as its cause,
			// the checked exception inside it is rethrown instead of being wrapped again. Other
			// dimension errors become a VersioningProcessorException without location data.
			if (e.getCause() instanceof VersioningProcessorRuntimeException)
			{
				VersioningProcessorRuntimeException re = (VersioningProcessorRuntimeException)e.getCause();
				throw re.getVersioningProcessorException();
			}
			else
			{
				throw this.wrapDimensionException(e);
			}
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
	}


	/* TaxonomySetDiffInfoの生成 */

	private Report compareTaxonomySets(TaxonomySet leftSet, TaxonomySet rightSet, String reportSystemId, ProcessInformation parentInfo)
		throws VersioningProcessorException
	{
		ProcessInformation processInfo = this.createChildProcessInformation(parentInfo);
		processInfo.setReportSystemId(reportSystemId);
		// The report is created first, so its own InnerInformation and VersioningOption drive the
		// conversion below.
		Report report = this.createReportForSystemId(reportSystemId, processInfo);
		processInfo.setInnerInformation(((ReportInt)report).getInnerInformation());
		processInfo.setVersioningOption(report.getVersioningOption());

		try
		{
			// Copies the current versioning option into the diff option before comparing, so each
			// compare uses the settings in force at call time.
			VersioningUtils.updateDiffOption(this.diffProcessor.getDiffOption(), this.versioningOption);
			TaxonomySetDiffInfo diffInfo = this.diffProcessor.compare(leftSet, rightSet);
			this.reportCreatingReport();
			this.embedDiffInfo(diffInfo, report, processInfo);
		}
		catch (XBRLDiffException e)
		{
			throw this.wrapDiffException(e);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			// This can come from DimensionTaxonomyResolverImpl, which has to carry checked
			// exceptions as runtime ones. Here it is unwrapped back to the checked exception.
			throw e.getVersioningProcessorException();
		}
		return report;
	}

	private Report createReportFromDiffInfo(TaxonomySetDiffInfo diffInfo, String reportSystemId, ProcessInformation parentInfo)
		throws VersioningProcessorException
	{
		ProcessInformation processInfo = this.createChildProcessInformation(parentInfo);
		processInfo.setReportSystemId(reportSystemId);
		Report report = this.createReportForSystemId(reportSystemId, processInfo);
		processInfo.setInnerInformation(((ReportInt)report).getInnerInformation());
		processInfo.setVersioningOption(report.getVersioningOption());
		try
		{
			this.embedDiffInfo(diffInfo, report, processInfo);
		}
		catch (VersioningProcessorRuntimeException e)
		{
			throw e.getVersioningProcessorException();
		}
		return report;
	}

	private void embedDiffInfo(TaxonomySetDiffInfo diffInfo, Report report, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		// The five URI maps of the diff are merged into the report before the converter runs.
		report.getNamespaceURIMap().addAll(diffInfo.getNamespaceURIMap());
		report.getSystemIdMap().addAll(diffInfo.getSystemIdMap());
		report.getXLinkRoleMap().addAll(diffInfo.getXLinkRoleMap());
		report.getArcroleMap().addAll(diffInfo.getArcroleMap());
		report.getResourceRoleMap().addAll(diffInfo.getResourceRoleMap());

		this.diffConverter.embedReport(diffInfo, report, processInfo);
	}


	/* XMLスキーマの読み込み */

	private void processElementTree(Element element, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		// Pre-order walk: each element's xsi:schemaLocation is resolved before its children's. The
		// corpus therefore grows to cover schemas named anywhere in the document.
		this.resolveSchemaLocations(element, processInfo);

		NodeList childNodes = element.getChildNodes();
		int numChildNodes = childNodes.getLength();
		for (int i = 0; i < numChildNodes; i++)
		{
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element childElement = (Element)childNode;
				this.processElementTree(childElement, processInfo);
			}
		}
	}

	private void resolveSchemaLocations(Element documentElement, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		InnerInformation inInfo = processInfo.getInnerInformation();
		SchemaCorpus defaultCorpus = inInfo.getSchemaCorpus();
		String reportSystemId = processInfo.getReportSystemId();
		// Per DOM, getAttributeNS returns an empty string, not null, when the attribute is absent.
		String schemaLocationsAttr = documentElement.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
		// Compilation is skipped when the current corpus already holds every listed location.
		// Otherwise a new corpus is compiled, bound to the current one, and replaces it. A null
		// compile result leaves the corpus unchanged.
		if (!ValidationUtils.containsAll(defaultCorpus, schemaLocationsAttr))
		{
			try
			{
				SchemaCorpus corpus = ValidationUtils.createSchemaCorpus(this.schemaCompiler, processInfo.getXMLSchemaPool(), reportSystemId, schemaLocationsAttr);
				if (corpus != null)
				{
					corpus = ValidationUtils.bindSchemaCorpus(defaultCorpus, corpus);
					inInfo.setSchemaCorpus(corpus);
				}
			}
			catch (SchemaCompilerException e)
			{
				throw this.wrapSchemaCompilerException(e);
			}
			catch (VersioningProcessorRuntimeException e)
			{
				throw e.getVersioningProcessorException();
			}
			catch (IORuntimeException e)
			{
				throw e.getIOException();
			}
			catch (SAXRuntimeException e)
			{
				throw e.getSAXException();
			}
		}
	}


	/* 補助関数 */


	private void checkNotNullString(String stringValue)
	{
		if (stringValue == null)
		{
			throw new NullPointerException();
		}
	}

	/**
	 * Entry checks: a null argument raises NullPointerException, and a null or empty system id
	 * raises a VersioningIllegalArgumentException with ERROR_NO_SYSTEM_ID.
	 */
	private void checkSource(Source source)
	{
		if (source == null)
		{
			throw new NullPointerException();
		}
		if (StringUtils.isNullOrEmpty(source.getSystemId()))
		{
			throw this.noSystemIdException();
		}
	}

	private void checkResult(Result result)
	{
		if (result == null)
		{
			throw new NullPointerException();
		}
	}

	private void checkTaxonomySetSource(TaxonomySetSource taxonomySetSource)
	{
		if (taxonomySetSource == null)
		{
			throw new NullPointerException();
		}
	}

	private void checkReport(Report report)
	{
		if (report == null)
		{
			throw new NullPointerException();
		}
		if (StringUtils.isNullOrEmpty(report.getSystemId()))
		{
			throw this.noSystemIdException();
		}
	}

	private void checkLinkbase(GenericLinkbase linkbase)
	{
		if (linkbase == null)
		{
			throw new NullPointerException();
		}
		if (StringUtils.isNullOrEmpty(linkbase.getSystemId()))
		{
			throw this.noSystemIdException();
		}
	}

	private Source resolveSource(String systemId)
		throws IOException, SAXException
	{
		return this.resolveSourceWithNamespace(null, systemId);
	}

	private Source resolveSourceWithNamespace(String namespaceURI, String systemId)
		throws IOException, SAXException
	{
		// A null system id yields a null Source. Otherwise the entity resolver is asked first, and
		// the system id itself becomes a StreamSource when the resolver returns null.
		Source source = null;
		if (systemId != null)
		{
			try
			{
				source = this.entityResolverWrapper.resolveInputEntity(namespaceURI, systemId);
			}
			catch (IORuntimeException e)
			{
				throw e.getIOException();
			}
			catch (SAXRuntimeException e)
			{
				throw e.getSAXException();
			}
			if (source == null)
			{
				source = new StreamSource(systemId);
			}
		}
		return source;
	}

	private Result createOutputResult(String systemId)
	{
		return this.createOutputResultForNamespace((String)null, systemId);
	}

	private Result createOutputResultForNamespace(String namespaceURI, String systemId)
	{
		// Same pattern for output. A null system id gives a null Result, which checkResult then
		// turns into a NullPointerException.
		Result result = null;
		if (systemId != null)
		{
			result = this.entityResolverWrapper.resolveOutputEntity(namespaceURI, systemId);
			if (result == null)
			{
				result = new StreamResult(systemId);
			}
		}
		return result;
	}

	private TaxonomySet buildTaxonomySet(TaxonomySetSource taxonomySetSource, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		TaxonomySet taxonomySet = null;
		// Three inputs are tried in order: a ready TaxonomySet, then Source arrays, then system
		// ids. When all three are empty the method returns null.
		if (taxonomySetSource.getTaxonomySet() != null)
		{
			taxonomySet = taxonomySetSource.getTaxonomySet();
		}
		else if (taxonomySetSource.getSchemaSources().length > 0 || taxonomySetSource.getLinkbaseSources().length > 0)
		{
			Source[] schemaSources = taxonomySetSource.getSchemaSources();
			Source[] linkbaseSources = taxonomySetSource.getLinkbaseSources();
			try
			{
				taxonomySet = this.xbrlProcessor.loadTaxonomySet(schemaSources, linkbaseSources);
			}
			catch (XBRLProcessorException e)
			{
				// ERROR_NO_VALID_XML_SCHEMA is swallowed, which leaves taxonomySet null for the
				// caller to handle. Every other XBRL error is rethrown wrapped.
				if (e.getCode() == XBRLProcessorException.ERROR_NO_VALID_XML_SCHEMA)
				{
					// このエラーコードは無視する
				}
				else
				{
					throw this.wrapXBRLException(e);
				}
			}
			catch (VersioningProcessorRuntimeException e)
			{
				throw e.getVersioningProcessorException();
			}
			catch (IORuntimeException e)
			{
				throw e.getIOException();
			}
			catch (SAXRuntimeException e)
			{
				throw e.getSAXException();
			}
		}
		else if (taxonomySetSource.getSchemaSystemIds().length > 0 || taxonomySetSource.getLinkbaseSystemIds().length > 0)
		{
			// schemaNamespaceURIs is indexed in step with schemaSystemIds below, so both arrays
			// are expected to have the same length.
			String[] schemaNamespaceURIs = taxonomySetSource.getSchemaNamespaceURIs();
			String[] schemaSystemIds = taxonomySetSource.getSchemaSystemIds();
			String[] linkbaseSystemIds = taxonomySetSource.getLinkbaseSystemIds();

			TaxonomySet resolvedTaxonomySet = null;
			boolean append = true;
			TaxonomySetResolver resolver = this.xbrlProcessor.getTaxonomySetResolver();
			// The richest resolver interface is used first. The Ex2 form may return several
			// partial sets, which are merged into one new set. In that case the later
			// appendTaxonomySet call gets false for append.
			if (resolver instanceof TaxonomySetResolverEx2)
			{
				String reportSystemId = processInfo != null ? processInfo.getReportSystemId() : null;
				// The base report id is passed through toAbsoluteURIString, and the first argument
				// is the constant 1. A null processInfo, as in the public compare, supplies no
				// report id.
				TaxonomySet[] taxonomySets = ((TaxonomySetResolverEx2)resolver).resolve((short) 1, null, Utils.toAbsoluteURIString(reportSystemId), schemaNamespaceURIs, schemaSystemIds, linkbaseSystemIds);
				if (Utils.containsNonNullItem(taxonomySets))
				{
					resolvedTaxonomySet = this.xbrlProcessor.newTaxonomySet();
					append = false;
					com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation inMergeInfo = new com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation();
					int numTaxonomySets = taxonomySets.length;
					for (int i = 0; i < numTaxonomySets; i++)
					{
						TaxonomySet partialTaxonomySet = taxonomySets[i];
						// Null entries in the resolver's result are skipped; each non-null part is
						// merged in, then recorded in inMergeInfo.
						if (partialTaxonomySet != null)
						{
							((TaxonomySetWrapper)resolvedTaxonomySet).appendTaxonomySet(partialTaxonomySet, inMergeInfo);
							inMergeInfo.addInformation(resolvedTaxonomySet);
						}
					}
				}
			}
			else if (resolver instanceof TaxonomySetResolverEx)
			{
				resolvedTaxonomySet = ((TaxonomySetResolverEx)resolver).resolve(schemaNamespaceURIs, schemaSystemIds, linkbaseSystemIds);
			}
			else
			{
				// A plain resolver's answer is taken as the final set. When it is non-null,
				// nothing further is loaded.
				taxonomySet = resolver.resolve(schemaSystemIds, linkbaseSystemIds);
			}

			if (resolvedTaxonomySet != null)
			{
				// After a partial resolve, only the ids missing from the resolved set are loaded.
				// The map pairs each system id with its namespace so the filtered ids keep their
				// namespaces; for a duplicate id the last namespace wins. For example, schemas
				// [a.xsd, b.xsd] with a.xsd already resolved leave [b.xsd] and its namespace.
				Map map = new HashMap();
				int numSchemas = schemaSystemIds.length;
				for (int i = 0; i < numSchemas; i++)
				{
					if (schemaSystemIds[i] != null && schemaNamespaceURIs[i] != null)
					{
						map.put(schemaSystemIds[i], schemaNamespaceURIs[i]);
					}
				}

				schemaSystemIds = this.filterUnresolvedSchemas(resolvedTaxonomySet, schemaSystemIds);
				schemaNamespaceURIs = this.mapSchemaNamespaces(schemaSystemIds, map);
				linkbaseSystemIds = this.filterUnresolvedLinkbases(resolvedTaxonomySet, linkbaseSystemIds);
			}

			// Reached when no resolver supplied a final set. The remaining ids become Sources,
			// which are either appended to the resolved set or loaded as a new set.
			if (taxonomySet == null)
			{
				Source[] schemaSources = new Source[schemaSystemIds.length];
				Source[] linkbaseSources = new Source[linkbaseSystemIds.length];
				int numSchemas = schemaSources.length;
				for (int i = 0; i < numSchemas; i++)
				{
					schemaSources[i] = this.resolveSourceWithNamespace(schemaNamespaceURIs[i], schemaSystemIds[i]);
				}
				int numLinkbases = linkbaseSources.length;
				for (int i = 0; i < numLinkbases; i++)
				{
					linkbaseSources[i] = this.resolveSourceWithNamespace(null, linkbaseSystemIds[i]);
				}
				try
				{
					if (resolvedTaxonomySet != null)
					{
						taxonomySet = this.xbrlProcessor.appendTaxonomySet(resolvedTaxonomySet, schemaSources, linkbaseSources, append);
					}
					else
					{
						taxonomySet = this.xbrlProcessor.loadTaxonomySet(schemaSources, linkbaseSources);
					}
				}
				catch (XBRLProcessorException e)
				{
					if (e.getCode() == XBRLProcessorException.ERROR_NO_VALID_XML_SCHEMA)
					{
						// このエラーコードは無視する
					}
					else
					{
						throw this.wrapXBRLException(e);
					}
				}
				catch (VersioningProcessorRuntimeException e)
				{
					throw e.getVersioningProcessorException();
				}
				catch (IORuntimeException e)
				{
					throw e.getIOException();
				}
				catch (SAXRuntimeException e)
				{
					throw e.getSAXException();
				}
			}
		}
		return taxonomySet;
	}

	private String[] mapSchemaNamespaces(String[] schemaSystemIds, Map systemIdByNamespaces)
	{
		int numSchemas = schemaSystemIds.length;
		String[] schemaNamespaceURIs = new String[numSchemas];
		for (int i = 0; i < numSchemas; i++)
		{
			// A null system id, or one with no recorded namespace, gets a null namespace.
			schemaNamespaceURIs[i] = schemaSystemIds[i] != null ? (String)systemIdByNamespaces.get(schemaSystemIds[i]) : null;
		}
		return schemaNamespaceURIs;
	}

	private String[] filterUnresolvedSchemas(TaxonomySet resolvedTaxonomySet, String[] schemaSystemIds)
	{
		List unresolved = new ArrayList();
		for (int i = 0; i < schemaSystemIds.length; i++)
		{
			String systemId = schemaSystemIds[i];
			// Null ids are kept, so the result has one slot for every null or unresolved entry.
			if (systemId == null || VersioningUtils.getXMLSchemaBySystemId(resolvedTaxonomySet, systemId) == null)
			{
				unresolved.add(systemId);
			}
		}
		return StringUtils.toArray(unresolved);
	}

	private String[] filterUnresolvedLinkbases(TaxonomySet resolvedTaxonomySet, String[] linkbaseSystemIds)
	{
		List unresolved = new ArrayList();
		for (int i = 0; i < linkbaseSystemIds.length; i++)
		{
			String systemId = linkbaseSystemIds[i];
			if (systemId == null || VersioningUtils.getLinkbaseBySystemId(resolvedTaxonomySet, systemId) == null)
			{
				unresolved.add(systemId);
			}
		}
		return StringUtils.toArray(unresolved);
	}


	private ProcessInformation createProcessInformation()
	{
		return this.createChildProcessInformation(null);
	}

	private ProcessInformation createChildProcessInformation(ProcessInformation parentInfo)
	{
		// With a parent, the schema pool, component map and QName cache are shared, so documents
		// handled within one operation use the same instances. Without a parent, fresh ones are
		// made.
		XMLSchemaPool schemaPool = parentInfo != null ? parentInfo.getXMLSchemaPool() : new XMLSchemaPool(this.entityResolverWrapper);
		ComponentMap componentMap = parentInfo != null ? parentInfo.getComponentMap() : new ComponentMap();
		QNameCache qNameCache = parentInfo != null ? parentInfo.getQNameCache() : new QNameCache();

		ProcessInformation processInfo = new ProcessInformation();
		// Every process info, child or not, gets its own InnerInformation, a new option built from
		// the template, and a new SupportFunctionImpl.
		processInfo.setInnerInformation(this.createInnerInformation(schemaPool));
		processInfo.setErrorHandler(this.errorHandlerWrapper);
		processInfo.setVersioningOption(this.copyVersioningOption());
		processInfo.setSupportFunction(new SupportFunctionImpl());
		processInfo.setXMLSchemaPool(schemaPool);
		processInfo.setComponentMap(componentMap);
		processInfo.setQNameCache(qNameCache);
		return processInfo;
	}

	private InnerInformation createInnerInformation(XMLSchemaPool schemaPool)
	{
		InnerInformation inInfo = new InnerInformation();
		inInfo.setSchemaCorpus(this.getDefaultSchemaCorpus(schemaPool));
		inInfo.setSchemaCorpusForGNL(this.getDefaultSchemaCorpusForGNL(schemaPool));

		// A factory is added only from entries whose key is the sub-processor's own type, so
		// ancestor-type entries do not register it again. A factory reporting a different type is
		// an internal error.
		Iterator componentTypeEntries = this.subProcessorsByType.entrySet().iterator();
		while (componentTypeEntries.hasNext())
		{
			Entry componentTypeEntry = (Entry)componentTypeEntries.next();
			VersioningComponentType componentType = (VersioningComponentType)componentTypeEntry.getKey();
			List subProcessors = (List)componentTypeEntry.getValue();
			Iterator i = subProcessors.iterator();
			while (i.hasNext())
			{
				SubProcessor subProcessor = (SubProcessor)i.next();
				if (subProcessor.getComponentType() == componentType)
				{
					VersioningComponentFactory componentFactory = subProcessor.newComponentFactory();
					if (componentFactory.getComponentType() == componentType)
					{
						inInfo.addComponentFactory(componentType, componentFactory);
					}
					else
					{
						throw new VersioningInternalError("SubProcessorとComponentFactoryの型が違う");
					}
				}
			}
		}
		return inInfo;
	}

	private VersioningOption copyVersioningOption()
	{
		return new VersioningOption(this.versioningOption);
	}

	private SchemaCorpus getDefaultSchemaCorpus(XMLSchemaPool schemaPool)
	{
		// Computed once. Any failure falls back to the built-in XBRLSchema corpus, and that
		// fallback is cached too. Only the schema pool of the first call is used to build the
		// corpus.
		if (this.defaultSchemaCorpus == null)
		{
			SchemaCorpus corpus;
			try
			{
				corpus = ValidationUtils.createDefaultCorpus(this.schemaCompiler, schemaPool);
			}
			catch (Exception e)
			{
				corpus = XBRLSchema.getSchemaCorpus();
			}
			this.defaultSchemaCorpus = corpus;
		}
		return this.defaultSchemaCorpus;
	}

	private SchemaCorpus getDefaultSchemaCorpusForGNL(XMLSchemaPool schemaPool)
	{
		if (this.defaultSchemaCorpusForGNL == null)
		{
			SchemaCorpus corpus;
			try
			{
				corpus = ValidationUtils.createDefaultCorpusForGNL(this.schemaCompiler, schemaPool);
			}
			catch (Exception e)
			{
				corpus = XBRLSchema.getSchemaCorpus();
			}
			this.defaultSchemaCorpusForGNL = corpus;
		}
		return this.defaultSchemaCorpusForGNL;
	}

	private XPointerProcessor createXPointerProcessor()
	{
		XPointerProcessor xpointerProcessor = new XPointerProcessor();
		try
		{
			// Passes the parser, and copies the id-mode property only when it is exactly loose or
			// strict; any other value leaves the XPointer default. If reading a property throws,
			// setProperties is never reached.
			XLinkProperties xlinkProperties = new XLinkProperties();
			xlinkProperties.put("http://www.belnonex.com/xml/xlink/parser", this.xbrlProcessor.getParser());
			if ("loose".equals(this.xbrlProcessor.getProperty("http://www.belnonex.com/xml/xwand/id-mode")))
			{
				xlinkProperties.put("http://www.belnonex.com/xml/xlink/id-mode", "loose");
			}
			else if ("strict".equals(this.xbrlProcessor.getProperty("http://www.belnonex.com/xml/xwand/id-mode")))
			{
				xlinkProperties.put("http://www.belnonex.com/xml/xlink/id-mode", "strict");
			}
			xpointerProcessor.setProperties(xlinkProperties);
		}
		catch (XBRLProcessorException e)
		{
		}
		return xpointerProcessor;
	}


	/* エラーメッセージの報告 */

	private VersioningIllegalArgumentException noSystemIdException()
	{
		return new VersioningIllegalArgumentException("ERROR_NO_SYSTEM_ID", null);
	}

	private void reportMessage(VersioningProcessorException detail)
		throws VersioningProcessorException
	{
		// The report helpers differ only in the handler channel used: message, error or
		// fatalError. Each may throw, as declared.
		this.errorHandlerWrapper.message(detail);
	}

	private void reportError(VersioningProcessorException detail)
		throws VersioningProcessorException
	{
		this.errorHandlerWrapper.error(detail);
	}

	private void reportFatalError(VersioningProcessorException detail)
		throws VersioningProcessorException
	{
		this.errorHandlerWrapper.fatalError(detail);

	}

	private void handleDataException(VersioningComponent component, VersioningDataException exception, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		// Invalid-child and invalid-fragment codes are reported as invalid element content. Every
		// other code becomes a plain error carrying the component and the report system id, with
		// no line or column.
		if (exception.getCode() == VersioningDataException.ERROR_INVALID_CHILD ||
			exception.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT)
		{
			this.reportInvalidElementContent(component, exception, processInfo);
		}
		else
		{
			Object[] supplementObjects = { component };
			String reportSystemId = processInfo.getReportSystemId();
			VersioningProcessorException e = new VersioningProcessorException(exception.getDescription(), exception, supplementObjects, null, reportSystemId, -1, -1);
			this.reportError(e);
		}
	}

	private VersioningProcessorException wrapXBRLException(XBRLProcessorException e)
	{
		// Keeps the original description, supplement objects and full location.
		return new VersioningProcessorException(
			e.getDescription(),
			e,
			e.getSupplementObjects(),
			e.getPublicId(),
			e.getSystemId(),
			e.getLineNumber(),
			e.getColumnNumber());
	}

	private VersioningProcessorException wrapSchemaCompilerException(SchemaCompilerException e)
	{
		// Location fields come from the SAX locator when there is one. Otherwise the ids are null
		// and line and column are -1.
		Locator locator = e.getLocator();
		String publicId = locator != null ? locator.getPublicId() : null;
		String systemId = locator != null ? locator.getSystemId() : null;
		int lineNumber = locator != null ? locator.getLineNumber() : -1;
		int columnNumber = locator != null ? locator.getColumnNumber() : -1;
		return new VersioningProcessorException(e, null, publicId, systemId, lineNumber, columnNumber);
	}

	private VersioningProcessorException wrapDimensionException(XBRLDimensionException e)
	{
		return new VersioningProcessorException(e.getDescription(), e, null, null, null, -1, -1);
	}

	private VersioningProcessorException wrapDiffException(XBRLDiffException e)
	{
		return new VersioningProcessorException(e, null, null, null, -1, -1);
	}

	private void reportLoadingReport(String reportSystemId)
		throws VersioningProcessorException
	{
		// Progress messages go through the message channel and carry no line or column.
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_LOADING_REPORT;
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, null, null, reportSystemId, -1, -1);
		this.reportMessage(e);
	}

	private void reportCreatingDimensions()
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_CREATING_DIMENSIONS;
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, null, null, null, -1, -1);
		this.reportMessage(e);
	}

	private void reportSavingReport(Report report)
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_SAVING_REPORT;
		Object[] supplementObjects = { report };
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, supplementObjects, null, report.getSystemId(), -1, -1);
		this.reportMessage(e);
	}

	private void reportSavingLinkbase(GenericLinkbase linkbase)
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_SAVING_LINKBASE;
		Object[] supplementObjects = { linkbase };
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, supplementObjects, null, linkbase.getSystemId(), -1, -1);
		this.reportMessage(e);
	}

	private void reportComparingDtss()
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_COMPARING_DTSS;
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, null, null, null, -1, -1);
		this.reportMessage(e);
	}

	private void reportCreatingReport()
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.MESSAGE_CREATING_REPORT;
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, null, null, null, null, -1, -1);
		this.reportMessage(e);
	}

	private void reportInvalidElementContent(VersioningComponent component, Exception exception, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		VersioningProcessorExceptionCode exceptionCode = VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT;
		// A null component is named (root) in the message, matching the root case in
		// buildComponent.
		String componentQName = component != null ? VersioningUtils.getQName(component) : "(root)";
		String exceptionDescription = exception.getMessage();
		String[] supplementStrings = { componentQName, exceptionDescription };
		Object[] supplementObjects = { component };
		String reportSystemId = processInfo.getReportSystemId();
		VersioningProcessorException e = new VersioningProcessorException(exceptionCode, supplementStrings, supplementObjects, null, reportSystemId, -1, -1);
		this.reportError(e);
	}

	private VersioningProcessorException createLoadReportError()
		throws VersioningProcessorException
	{
		// Reports the fatal error first, then returns the exception for the caller to throw. If
		// the handler throws on fatal errors, that exception propagates instead.
		VersioningProcessorException e = new VersioningProcessorException(
			VersioningProcessorException.ERROR_CAN_NOT_LOAD_REPORT, null, null, null, null, -1, -1);
		reportFatalError(e);
		return e;
	}

	private VersioningProcessorException createCompareDtssError()
		throws VersioningProcessorException
	{
		VersioningProcessorException e = new VersioningProcessorException(
			VersioningProcessorException.ERROR_CAN_NOT_COMPARE_DTSS, null, null, null, null, -1, -1);
		this.reportFatalError(e);
		return e;
	}


	/**
	 * Handed to sub-processors through ProcessInformation, so they can load taxonomy sets and
	 * further reports, build dimensional taxonomies and resolve XPointers. Every method locks the
	 * outer processor; that lock is already held when the call comes from inside an operation on
	 * the same thread.
	 */
	private class SupportFunctionImpl implements SupportFunction
	{
		private final VersioningProcessor outerProcessor = VersioningProcessor.this;

		private SupportFunctionImpl()
		{
		}

		public TaxonomySet loadTaxonomySet(TaxonomySetSource taxonomySetSource, ProcessInformation processInfo)
			throws VersioningProcessorException, IOException, SAXException
		{
			synchronized (outerProcessor)
			{
				checkTaxonomySetSourceFor(outerProcessor, taxonomySetSource);
				return buildTaxonomySetFor(outerProcessor, taxonomySetSource, processInfo);
			}
		}

		public Report loadReport(String reportSystemId, ProcessInformation processInfo)
			throws VersioningProcessorException, IOException, SAXException
		{
			synchronized (outerProcessor)
			{
				checkNotNullStringFor(outerProcessor, reportSystemId);
				return loadReportFor(outerProcessor, reportSystemId, processInfo);
			}
		}

		public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet taxonomySet, ProcessInformation processInfo)
			throws VersioningProcessorException
		{
			synchronized (outerProcessor)
			{
				return createDimensionsFor(outerProcessor, taxonomySet, processInfo);
			}
		}

		public TaxonomySet createGNLTaxonomySet()
		{
			synchronized (outerProcessor)
			{
				return createGNLTaxonomySetFor(outerProcessor);
			}
		}

		public Node retrieveFirstNode(String expression, Document document, Node contextNode, Node prefixTableSource)
			throws XPointerException
		{
			synchronized (outerProcessor)
			{
				return retrieveFirstNodeFor(outerProcessor, expression, document, contextNode, prefixTableSource);
			}
		}

	}


	/**
	 * Lets the diff processor build dimensional taxonomies through this processor. The interface
	 * method cannot throw checked exceptions, so failures travel as
	 * VersioningProcessorRuntimeException, which compareTaxonomySets unwraps.
	 */
	private class DimensionTaxonomyResolverImpl implements DimensionalTaxonomyResolver
	{
		private final VersioningProcessor outerProcessor = VersioningProcessor.this;

		private DimensionTaxonomyResolverImpl()
		{
		}

		public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet taxonomySet)
		{
			try
			{
				reportCreatingDimensionsFor(outerProcessor);
				// No ProcessInformation is available here, so null is passed.
				return createDimensionsFor(outerProcessor, taxonomySet, null);
			}
			catch (VersioningProcessorException e)
			{
				throw new VersioningProcessorRuntimeException(e);
			}
		}
	}

	/**
	 * Static bridges from the inner classes to private instance methods of the given processor.
	 * They add no locking or checks of their own.
	 */
	static Node retrieveFirstNodeFor(VersioningProcessor instance, String expression, Document document, Node contextNode, Node prefixTableSource)
	{
		return instance.retrieveFirstNode2(expression, document, contextNode, prefixTableSource);
	}


	static TaxonomySet createGNLTaxonomySetFor(VersioningProcessor instance)
	{
		return instance.createGNLTaxonomySet2();
	}

	static Report loadReportFor(VersioningProcessor instance, String baseSystemId, ProcessInformation processInfo)
		throws IOException, SAXException, VersioningProcessorException
	{
		return instance.loadReportFromLocation(baseSystemId, processInfo);
	}

	static void checkNotNullStringFor(VersioningProcessor instance, String theString)
	{
		instance.checkNotNullString(theString);
	}

	static TaxonomySet buildTaxonomySetFor(VersioningProcessor instance, TaxonomySetSource taxonomySetSource, ProcessInformation processInfo)
		throws VersioningProcessorException, IOException, SAXException
	{
		return instance.buildTaxonomySet(taxonomySetSource, processInfo);
	}

	static void checkTaxonomySetSourceFor(VersioningProcessor instance, TaxonomySetSource taxonomySetSource)
	{
		instance.checkTaxonomySetSource(taxonomySetSource);
	}

	static DimensionalTaxonomy createDimensionsFor(VersioningProcessor instance, TaxonomySet taxonomySet, ProcessInformation processInfo)
		throws VersioningProcessorException
	{
		return instance.createDimensions(taxonomySet, processInfo);
	}

	static void reportCreatingDimensionsFor(VersioningProcessor instance)
		throws VersioningProcessorException
	{
		instance.reportCreatingDimensions();
	}
}
