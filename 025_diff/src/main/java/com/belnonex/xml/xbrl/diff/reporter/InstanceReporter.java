/*
 * Turns a finished XBRL diff result into an XBRL instance that follows a bundled report taxonomy.
 * The synchronized report method builds a fresh instance with one context, then writes four blocks
 * under a diffReport tuple in a fixed order: the compared documents, the settings and mappings,
 * the difference tree, and per-category summaries. The difference walk recurses from the root diff
 * info through its modified values, child diffs and child lists. A loop stack stops cycles, and
 * Counter objects keyed by raw category label number the entries and feed the summary. Per-call
 * state lives in instance fields that are cleared in a finally block, and a debug mode checks that
 * each diff collected from the root's list was written.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserOption;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.IdentifierInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XLinkDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.MapInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.MapInfoHolder;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfoHolder;
import com.belnonex.xml.xbrl.diff.res.DiffNameResourceKeys;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LinkbaseDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.XMLSchemaDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * A reporter with which differences are written to an instance.
 */
public class InstanceReporter implements DiffReporterConstants
{
	/**
	 * System ID of schema file forms report.
	 */
	public static final String REPORT_XS_SYS_ID =  "files/diffreport.xsd";
	/**
	 * System ID of Presentation Linkbase file forms report.
	 */
	public static final String REPORT_PL_SYS_ID =  "files/diffreport-presentation.xml";
	/**
	 * System ID of Label Linkbase file forms report.
	 */
	public static final String REPORT_LL_SYS_ID =  "files/diffreport-label.xml";

	/**
	 * Extra diff type index for documents left out of the comparison; it indexes DIFF_TYPES_KEY
	 * and DIFF_TYPES_RAW like the other types, so those tables need an entry at 4.
	 */
	public static final short TYPE_SKIPPED = 4;
	
	/**
	 * Category names for linkbase diffs when linkbases are divided, indexed by the link type from
	 * XWandUtils.getLinkType (0 to 5). The same string is also the message key for the displayed
	 * label, so the order must match the link type numbers.
	 */
	private static final String[] RAW_NAMES = new String[]{
		"UnspecifiedLinkbase", 
		"PresentationLinkbase", 
		"CalculationLinkbase", 
		"DefinitionLinkbase", 
		"LabelLinkbase", 
		"ReferenceLinkbase", 
	};

	/**
	 * Raw identifier labels kept when relationship and isolated-link identifiers are rebuilt;
	 * every other child label is dropped from the shown text.
	 */
	private static final Set DISP_ROLES = new HashSet();

	/**
	 * Registers the message bundles before any instance is built, since every label and yes/no
	 * mark is looked up through MessageCreator.
	 */
	static
	{
		MessageCreator.addResourceBundle(DiffNameResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
		DISP_ROLES.add("SystemId");
		DISP_ROLES.add("XLinkRole");
		DISP_ROLES.add("Arcrole");
	}

	/**
	 * Built once in the constructor and reused by every report call; each call creates a new
	 * instance over m_taxonomySet.
	 */
	private XBRLProcessor m_xbrlProc;
	private TaxonomySet   m_taxonomySet;

	/**
	 * Per-call state: the instance being built, the single context that every item points at, and
	 * the string pool used by intern. All three are set at the start of report and nulled in its
	 * finally block, so the create and embed helpers work only while a report call is running.
	 */
	private Instance        m_instance;
	private Context         m_context;
	private Map             m_strToIStrMap;

	/**
	 * Debug-only sets: m_diffSetOrg holds every diff expected in the report and m_diffSet shrinks
	 * as diffs are written, so whatever is left at the end is what checkDebug prints.
	 */
	private Set             m_diffSet;
	private Set             m_diffSetOrg;

	/**
	 * Output switches read during a report; their setters are synchronized like report, so a
	 * change made while a report runs waits until it ends.
	 */
	private boolean         m_shortSysId          = true;
	private boolean         m_shortRole           = true;
	private boolean         m_outputDTSAsRoot     = false;
	private boolean         m_outputLinkAsRoot    = false;
	private boolean         m_divideLinkbase      = true;
	private boolean         m_outputAllOptions    = false;
	private boolean         m_consortiumFunction  = false;

	/**
	 * Creates an <code>InstanceReporter</code>.
	 */
	public InstanceReporter()
	{
		// A failure is passed to DiffUtils.reportError and not rethrown, which leaves any field
		// not yet reached null.
		try
		{
			m_xbrlProc = createXBRLProcessor();
			// The public id matches MyEntityResolver's first branch, which opens the report schema
			// from the classpath instead of fetching the namespace URI.
			Source repxsSource = m_xbrlProc.getEntityResolver().resolveInputEntity(
											"http://www.belnonex.com/xbrl/diffreport",
											REPORT_XS_SYS_ID);
			// Loading the schema also brings in its linkbases, but the processor was set to skip
			// every link type other than presentation and label.
			m_taxonomySet = m_xbrlProc.loadTaxonomySet(repxsSource);
		}
		catch (Exception ex)
		{
			DiffUtils.reportError(ex);
		}
	}

	/**
	 * Reports differences to an instance.
	 *
	 * @param info XBRLRootDiffInfo which indicates difference.
	 * @param outputSysId  SystemId where the instance is saved.
	 * @exception XBRLDiffException if an exception occurs.
	 */
	public void report(XBRLRootDiffInfo info, String outputSysId) throws XBRLDiffException
	{
		// The instance is built in memory first; the remaining steps only move its files next to
		// the output and write them.
		Instance inst = report(info);

		outputSysId = StringUtils.toAbsoluteURIString(outputSysId);
		inst.setSystemId(outputSysId);

		// The report taxonomy has one primary schema, and link types 1 and 4 match the
		// PresentationLinkbase and LabelLinkbase entries of RAW_NAMES. Each of the three files
		// keeps the last part of its current system id and is re-based on the output system id, so
		// it is saved alongside the instance.
		XMLSchema xs = (XMLSchema)inst.getTaxonomySet().getPrimarySchemas().get(0);
		String xsFileName    = StringUtils.getLastPath(xs.getSystemId());
		Linkbase pl = (Linkbase)xs.getLinkbases((short)1).get(0);
		String plFileName    = StringUtils.getLastPath(pl.getSystemId());
		Linkbase ll = (Linkbase)xs.getLinkbases((short)4).get(0);
		String llFileName    = StringUtils.getLastPath(ll.getSystemId());
		
		xs.setSystemId(StringUtils.toAbsoluteURIString(outputSysId, xsFileName));
		pl.setSystemId(StringUtils.toAbsoluteURIString(outputSysId, plFileName));
		ll.setSystemId(StringUtils.toAbsoluteURIString(outputSysId, llFileName));
		
		
		// Saving uses a separate processor with an empty error handler. The schema is saved before
		// the instance, and any failure is wrapped in XBRLDiffException.
		XBRLProcessor proc = new XBRLProcessor();
		proc.setErrorHandler(new EmptyErrorHandler());
		try
		{
			proc.saveTaxonomy(xs);
			proc.saveInstance(inst, null);
		}
		catch (Exception ex)
		{
			throw new XBRLDiffException(ex);
		}
	}

	/**
	 * Reports differences to an instance.
	 * 
	 * @param info XBRLRootDiffInfo which indicates difference.
	 * @return the instance generated from specified XBRLRootDiffInfo.
	 * @exception XBRLDiffException if an exception occurs.
	 */
	public synchronized Instance report(XBRLRootDiffInfo info) throws XBRLDiffException
	{
		try
		{
			// The debug sets must exist before any diff is written, because the walk registers
			// each diff as it goes.
			initDebug(info);

			// Each call gets a new instance over the shared report taxonomy, and every report
			// carries the same prefix and entity identifier.
			m_instance = m_xbrlProc.newInstance(m_taxonomySet);

			m_instance.putNamespacePrefix("http://www.belnonex.com/xbrl/diffreport", "dr");
			ContextEntity entity = m_instance.createContextEntity();
			entity.setIdentifier(m_instance.createIdentifier("DIFFERENCE", "http://www.belnonex.com/xbrl/diffreport"));
			// The instant comes from DiffReporterUtils.getDateString, and the single context "c1"
			// built from it is attached to every item by createNonNumericItem.
			Instant instant = m_instance.createInstant(DiffReporterUtils.getDateString());
			m_context = m_instance.createContext("c1", entity, instant);
			m_instance.addContext(m_context);

			// A fresh pool per call, so strings from one report are not held after it ends.
			m_strToIStrMap  = new HashMap();

			Tuple diffReport = createTuple("diffReport");
			m_instance.addChild(diffReport);

			// Ordered map from raw category label to Counter, so summaries appear in the order
			// their categories were first met during the walk.
			Map summaryMap = new LinkedHashMap();

			// The order matters: summary reads the counters that the difference walk fills, so it
			// must run last.
			documentInfo(info, diffReport);
			settingInfo(info, diffReport);
			report(info, diffReport, summaryMap);
			summary(info, diffReport, summaryMap);

			checkDebug();

			return m_instance;
		}
		catch (XBRLProcessorException ex)
		{
			throw new XBRLDiffException(ex);
		}
		finally
		{
			// Runs even when the build fails, so the reporter keeps no reference to the returned
			// instance or the debug sets between calls.
			m_instance      = null;
			m_context       = null;
			m_strToIStrMap  = null;
			m_diffSet       = null;
			m_diffSetOrg    = null;
		}
	}

	/**
	 * Seeds both debug sets with the diffs the root lists. When DEBUG is off the sets stay null
	 * and every debug method does nothing.
	 */
	private void initDebug(XBRLRootDiffInfo info)
	{
		if (DiffConstants.DEBUG)
		{
			m_diffSet    = new HashSet();
			m_diffSetOrg = new HashSet();
			DiffInfoList list = info.getDiffInfoList(null);
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				DiffInfo subDiff = list.get(i);
				m_diffSet.add(subDiff);
				m_diffSetOrg.add(subDiff);
			}
		}
	}

	/**
	 * Adds the diffs created while a document diff is rebuilt with the forced option, so
	 * registDebug accepts them instead of flagging them as unknown.
	 */
	private void appendDebug(InnerInformation inf)
	{
		if (DiffConstants.DEBUG)
		{
			DiffInfoList list = inf.getDiffInfoMap().getDiffInfoList(null);
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				DiffInfo subDiff = list.get(i);
				m_diffSet.add(subDiff);
				m_diffSetOrg.add(subDiff);
			}
		}
	}

	/**
	 * Prints each expected diff that was never written and is not excused by isSkip, then raises a
	 * single error if there was at least one.
	 */
	private void checkDebug()
	{
		if (DiffConstants.DEBUG)
		{
			boolean flag = true;
			for (Iterator ite = m_diffSet.iterator(); ite.hasNext();)
			{
				DiffInfo info = (DiffInfo)ite.next();
				if (!isSkip(info))
				{
					String message = getMessage(info);
					System.err.println(message);
					flag = false;
				}
			}
			if (!flag)
			{
				DiffUtils.reportError("Unreported diffInfo exists.");
			}
		}
	}

	/**
	 * Decides which unwritten diffs are expected. The root is never written as an entry. DTS part
	 * diffs are omitted when they are not output as root and either side has no parent document or
	 * belongs to a skipped instance. Any diff whose root holds a target class resolver is also
	 * excused.
	 */
	private boolean isSkip(DiffInfo info)
	{
		if (info instanceof XBRLRootDiffInfo)
		{
			return true;
		}
		if (!m_outputDTSAsRoot && info instanceof DTSPartModelDiffInfo)
		{
			DTSPartModelDiffInfo dtsPartInfo = (DTSPartModelDiffInfo)info;
			DTSPartModel   first  = dtsPartInfo.getFirstDTSPartModel();
			DTSPartModel   second = dtsPartInfo.getSecondDTSPartModel();
			if ((first != null && first.getParentDocument() == null) ||
			    (second != null && second.getParentDocument() == null))
			{
				return true;
			}
			InstanceDiffInfo instanceInfo= null;
			if (dtsPartInfo.getXBRLRootDiffInfo() instanceof InstanceDiffInfo)
			{
				instanceInfo = (InstanceDiffInfo)dtsPartInfo.getXBRLRootDiffInfo();
			}
			if (instanceInfo != null)
			{
				if ((instanceInfo.getFirstInstance() != null && instanceInfo.isFirstDocumentSkipped(instanceInfo.getFirstInstance())) ||
				    (instanceInfo.getSecondInstance() != null && instanceInfo.isSecondDocumentSkipped(instanceInfo.getSecondInstance())))
				{
					return true;
				}
			}
		}
		if (info instanceof XBRLDiffInfo)
		{
			XBRLRootDiffInfo rootInfo = ((XBRLDiffInfo)info).getXBRLRootDiffInfo();
			if (rootInfo instanceof XBRLRootDiffInfoImpl)
			{
				InnerInformation iInfo = ((XBRLRootDiffInfoImpl)rootInfo).getInnerInformation();
				if (iInfo.getTargetClassResolver() != null)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks a diff as written. A diff outside the expected set raises a "No map exists" error,
	 * except DimensionXLinkRoleDiffInfo, which is left out of the check.
	 */
	private void registDebug(DiffInfo info)
	{
		if (DiffConstants.DEBUG)
		{
			if (info instanceof DimensionXLinkRoleDiffInfo)
			{
				// DimensionXLinkRoleDiffInfo is not checked.
				return;
			}
			if (m_diffSetOrg.contains(info))
			{
				m_diffSet.remove(info);
			}
			else
			{
				String message = getMessage(info);
				DiffUtils.reportError("No map exists: " + message);
			}
		}
	}

	/**
	 * Builds the debug line: the diff label followed by the identifier's label and quoted value
	 * when the diff has an identifier.
	 */
	private String getMessage(DiffInfo info)
	{
		IdentifierInfo identifier = info.getIdentifierInfo();
		if (identifier != null)
		{
			return info.getLabel() + ": " + identifier.getLabel() + "=\"" + identifier.getValue() + "\"";
		}
		else
		{
			return info.getLabel();
		}
	}

	/**
	 * Gets whether abbreviatory system id is enabled.
	 * The default value is true.
	 * @return true if abbreviatory system id is enabled.
	 */
	public synchronized boolean isShortSystemIdEnabled()
	{
		return m_shortSysId;
	}

	/**
	 * Specifies whether abbreviatory system id is enabled.
	 * The default value is true.
	 * @param enabled True is enabled.
	 */
	public synchronized void setShortSystemIdEnabled(boolean enabled)
	{
		m_shortSysId = enabled;
	}

	/**
	 * Gets whether abbreviatory role is enabled.
	 * The default value is true.
	 * @return true if abbreviatory role is enabled.
	 */
	public synchronized boolean isShortRoleEnabled()
	{
		return m_shortRole;
	}

	/**
	 * Specifies whether abbreviatory role is enabled.
	 * The default value is true.
	 * @param enabled True is enabled.
	 */
	public synchronized void setShortRoleEnabled(boolean enabled)
	{
		m_shortRole = enabled;
	}

	/**
	 * Gets whether output DTSPartModelDiffInfo as root is enabled.
	 * The default value is false.
	 * @return true if output DTSPartModelDiffInfo as root is enabled.
	 */
	public synchronized boolean isOutputDTSAsRootEnabled()
	{
		return m_outputDTSAsRoot;
	}

	/**
	 * Specifies whether output DTSPartModelDiffInfo as root is enabled.
	 * The default value is false.
	 * @param enabled True is enabled.
	 */
	public synchronized void setOutputDTSAsRootEnabled(boolean enabled)
	{
		m_outputDTSAsRoot = enabled;
	}

	/**
	 * Gets whether output LinkModelDiffInfo as root is enabled.
	 * The default value is false.
	 * @return true if output LinkModelDiffInfo as root is enabled.
	 */
	public synchronized boolean isOutputLinkAsRootEnabled()
	{
		return m_outputLinkAsRoot;
	}

	/**
	 * Specifies whether output LinkModelDiffInfo as root is enabled.
	 * The default value is false.
	 * @param enabled True is enabled.
	 */
	public synchronized void setOutputLinkAsRootEnabled(boolean enabled)
	{
		m_outputLinkAsRoot = enabled;
	}

	/**
	 * Gets whether divide linkbase is enabled.
	 * The default value is true.
	 * @return true if divide linkbase is enabled.
	 */
	public synchronized boolean isDivideLinkbaseEnabled()
	{
		return m_divideLinkbase;
	}

	/**
	 * Specifies whether divide linkbase is enabled.
	 * The default value is true.
	 * @param enabled True is enabled.
	 */
	public synchronized void setDivideLinkbaseEnabled(boolean enabled)
	{
		m_divideLinkbase = enabled;
	}

	/**
	 * Gets whether output all options is enabled.
	 * The default value is false.
	 * @return true if output all options is enabled.
	 */
	public synchronized boolean isOutputAllOptionsEnabled()
	{
		return m_outputAllOptions;
	}

	/**
	 * Specifies whether output all options is enabled.
	 * The default value is false.
	 * @param enabled True is enabled.
	 */
	public synchronized void setOutputAllOptionsEnabled(boolean enabled)
	{
		m_outputAllOptions = enabled;
	}

	/**
	 * Gets whether this reporter offers consortium functions. 
	 * The default value is false.
	 * @return true if this reporter offers consortium functions.
	 */
	public synchronized boolean isConsortiumFunctionEnabled()
	{
		return m_consortiumFunction;
	}

	/**
	 * Specifies whether this reporter offers consortium functions. 
	 * The default value is false.
	 * @param enabled True is enabled.
	 */
	public synchronized void setConsortiumFunctionEnabled(boolean enabled)
	{
		m_consortiumFunction = enabled;
	}

	/**
	 * Writes the docFrom and docTo trees from the first and second compared objects; isFrom picks
	 * which side's skip list getDiffType consults.
	 */
	private void documentInfo(XBRLRootDiffInfo info, InstanceElement parent)
	{
		Tuple docInfo = createTuple("docInfo");
		parent.addChild(docInfo);

		// from
		Tuple fromDocInfo = createTuple("docFrom");
		docInfo.addChild(fromDocInfo);
		documentInfo_sub(info, info.getFirstObject(), fromDocInfo, true);

		// to
		Tuple  toDocInfo = createTuple("docTo");
		docInfo.addChild(toDocInfo);
		documentInfo_sub(info, info.getSecondObject(), toDocInfo, false);
	}

	/**
	 * Reports the documents of the passed instance or taxonomy set.
	 */
	private void documentInfo_sub(XBRLRootDiffInfo info, Object obj, InstanceElement parent, boolean isFrom)
	{
		// An instance becomes a single tree rooted at the instance document, with no link type.
		if (obj instanceof Instance)
		{
			Instance inst = (Instance)obj;
			documentInfo_sub(info, inst, (short)-1, parent, isFrom);
		}
		else if (obj instanceof TaxonomySet)
		{
			TaxonomySet taxonomy = (TaxonomySet)obj;

			// A taxonomy set lists its primary schemas first and then its primary linkbases for
			// link types 0 to 5. Each linkbase is written with its link type and each schema with
			// none (-1).
			XBRLDocumentList schemas = taxonomy.getPrimarySchemas();
			int sSize = schemas.size();
			for (int s = 0; s < sSize; s++)
			{
				XMLSchema sch = (XMLSchema)schemas.get(s);
				documentInfo_sub(info, sch, (short)-1, parent, isFrom);
			}

			for (short linkType = 0; linkType <= 5; linkType++)
			{
				XBRLDocumentList linkbases = taxonomy.getPrimaryLinkbases(linkType);
				int lbSize = linkbases.size();
				for (int lb = 0; lb < lbSize; lb++)
				{
					Linkbase lbase = (Linkbase)linkbases.get(lb);
					documentInfo_sub(info, lbase, linkType, parent, isFrom);
				}
			}
		}
	}

	/**
	 * Starts a fresh visited set for each top-level document, so repeats are dropped only within
	 * one tree. A document reachable from two primary documents appears under both.
	 */
	private void documentInfo_sub(XBRLRootDiffInfo info, XBRLDocument doc, short linkType, InstanceElement parent, boolean isFrom)
	{
		documentInfo_sub(info, doc, linkType, parent, true, new HashSet(), isFrom);
	}

	/**
	 * Writes one doc tuple and then recurses into the documents it references, nesting them under
	 * it. checkSet stops repeats and cycles, such as a schema whose linkbase points back to it,
	 * and includeRef decides whether references are followed at all.
	 */
	private void documentInfo_sub(XBRLRootDiffInfo info, XBRLDocument doc, short linkType, InstanceElement parent, boolean includeRef, Set checkSet, boolean isFrom)
	{
		if (checkSet.contains(doc))
		{
			return;
		}
		checkSet.add(doc);
		// fetch information
		short     type       = doc.getDocumentType();
		// The document type indexes DOC_TYPES_KEY and DOC_TYPES_RAW; type 2 is read as a schema
		// and type 1 as an instance below.
		Tuple     docInfo    = createTuple("doc");
		parent.addChild(docInfo);

		// DocType
		embedDiffItem(docInfo, "docType", MessageCreator.createMessage(DOC_TYPES_KEY[type]), DOC_TYPES_RAW[type]);

		// LinkType
		if (linkType >= 0)
		{
			// The link type is -1 for schemas and instances, so only linkbases get a linkType
			// item.
			embedDiffItem(docInfo, "linkType", MessageCreator.createMessage(LINK_TYPES_KEY[linkType]), LINK_TYPES_RAW[linkType]);
		}

		// DocNamespaceURI
		String namespaceURI = null;
		// Only schemas report a namespace, taken from getTargetNamespaceOfIncludingSchema, and a
		// prefix is looked up only when a namespace was found.
		if (type == 2)
		{
			namespaceURI = ((XMLSchema)doc).getTargetNamespaceOfIncludingSchema();
		}
		if (namespaceURI != null)
		{
			embedDiffItem(docInfo, "docNsURI", namespaceURI, namespaceURI);
		}

		// DocPrefix
		String prefix = null;
		if (namespaceURI != null)
		{
			prefix = doc.getNamespacePrefix(namespaceURI);
		}
		if (prefix != null)
		{
			embedDiffItem(docInfo, "docPrefix", prefix, prefix);
		}

		// DocName
		String systemId = doc.getSystemId();
		// The unescaped system id feeds both the short file name and the full id, so a document
		// with no system id gets neither item.
		systemId = StringUtils.getUnescapedSystemId(systemId);
		if (systemId != null)
		{
			String fileName = StringUtils.getFileName(systemId);
			embedDiffItem(docInfo, "docName", fileName, fileName);
			// DocSysId
			embedDiffItem(docInfo, "docSysId", systemId, systemId);
		}

		// DiffType
		short diffType = getDiffType(info, doc, isFrom);
		// When the message for the diff type is null, the diffType item is left out.
		String rawType = DIFF_TYPES_RAW[diffType];
		String message = MessageCreator.createMessage(DIFF_TYPES_KEY[diffType]);
		if (message != null)
		{
			embedDiffItem(docInfo, "diffType", message, rawType);
		}

		// documentation
		String[]  doc_   = DiffReporterUtils.getDescriptions(doc);
		// Each non-null description from DiffReporterUtils.getDescriptions becomes its own desc
		// item.
		for (int j = 0; j < doc_.length; j++)
		{
			String document = doc_[j];
			if (document != null)
			{
				embedStringItem(docInfo, "desc", document);
			}
		}

		// set children
		if (includeRef)
		{
			// Linkbase
			for (short link = 0; link <= 5; link++)
			{
				// Linkbases of any document are followed for link types 0 to 5 and written with
				// the type under which they were found.
				XBRLDocumentList lbList = doc.getLinkbases(link);
				int size = lbList.size();
				for (int i = 0; i < size; i++)
				{
					Linkbase lb = (Linkbase)lbList.get(i);
					documentInfo_sub(info, lb, link, docInfo, includeRef, checkSet, isFrom);
				}
			}

			// Base/Included Schema
			if (doc.getDocumentType() == 2)
			{
				// Base schemas are written before included schemas, both without a link type.
				XBRLDocumentList bsList = ((XMLSchema)doc).getBaseSchemas();
				int size = bsList.size();
				for (int i = 0; i < size; i++)
				{
					XMLSchema bs = (XMLSchema)bsList.get(i);
					documentInfo_sub(info, bs, (short)-1, docInfo, includeRef, checkSet, isFrom);
				}
				XBRLDocumentList isList = ((XMLSchema)doc).getIncludedSchemas();
				size = isList.size();
				for (int i = 0; i < size; i++)
				{
					XMLSchema is = (XMLSchema)isList.get(i);
					documentInfo_sub(info, is, (short)-1, docInfo, includeRef, checkSet, isFrom);
				}
			}
			// Instance
			else if (doc.getDocumentType() == 1)
			{
				// References of the instance's schemas are followed only if the taxonomy set of the instance is processed.
				if (!info.getDiffOption().isProcTaxonomySetOfInstanceEnabled())
				{
					// When the instance's taxonomy set is not compared, its schemas are still
					// listed, but their own references are not followed because includeRef is
					// false for those calls.
					includeRef = false;
				}
				XBRLDocumentList sList = ((Instance)doc).getSchemas();
				int size = sList.size();
				for (int i = 0; i < size; i++)
				{
					XMLSchema sch = (XMLSchema)sList.get(i);
					documentInfo_sub(info, sch, (short)-1, docInfo, includeRef, checkSet, isFrom);
				}
			}
		}
	}

	/**
	 * Chooses the diff type shown for one listed document. If the document has a document diff,
	 * that diff's type is used, except that added (1) when this is not the second document, or
	 * removed (2) when this is not the first, shows as TYPE_SKIPPED. Without a document diff, the
	 * result is TYPE_SKIPPED for a non-instance document under an instance diff whose taxonomy set
	 * is not compared, or for a document the side marks as skipped; otherwise it is 0.
	 */
	private short getDiffType(XBRLRootDiffInfo info, XBRLDocument doc, boolean isFrom)
	{
		XBRLDocumentDiffInfo xDocDiff = DiffUtils.getXBRLDocumentDiffInfo(info, doc);
		short diffType  = 0;
		if (xDocDiff != null)
		{
			diffType = DiffUtils.getDiffType(xDocDiff);
			if ((diffType == 1 && xDocDiff.getSecondXBRLDocument() != doc) ||
			    (diffType == 2 && xDocDiff.getFirstXBRLDocument() != doc))
			{
				diffType = TYPE_SKIPPED;
			}
		}
		else
		{
			if (!info.getDiffOption().isProcTaxonomySetOfInstanceEnabled() &&
				(info instanceof InstanceDiffInfo) &&
				(doc.getDocumentType() != 1))
			{
				diffType = TYPE_SKIPPED;
			}
			else
			{
				if ((isFrom    && info.isFirstDocumentSkipped(doc)) ||
					(!isFrom   && info.isSecondDocumentSkipped(doc)))
				{
					diffType = TYPE_SKIPPED;
				}
			}
		}
		return diffType;
	}


	/**
	 * Adds an item holding the display value plus a rawName attribute holding the raw value. Both
	 * go through intern, so a null stays null and equal strings share one object.
	 */
	private NonNumericItem embedDiffItem(InstanceElement parent, String elemName, String value, String rawValue)
	{
		NonNumericItem diffItem = createNonNumericItem(elemName);
		parent.addChild(diffItem);
		diffItem.setSpecifiedValue(intern(value));

		diffItem.getUserAttrs().setAttribute(
				"http://www.belnonex.com/xbrl/diffreport", "rawName", intern(rawValue));

		return diffItem;
	}

	/**
	 * Unlike embedDiffItem, writes no rawName attribute and does not intern the value.
	 */
	private NonNumericItem embedStringItem(InstanceElement parent, String elemName, String value)
	{
		NonNumericItem stringItem = createNonNumericItem(elemName);
		parent.addChild(stringItem);
		stringItem.setSpecifiedValue(value);
		return stringItem;
	}

	/**
	 * Only non-string types get a type attribute, so an item without one is read as a string.
	 */
	private void embedType(NonNumericItem item, String valueType)
	{
		if (!"string".equals(valueType))
		{
			item.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "type", valueType);
		}
	}

	/**
	 * Settings are written as options, then detailed options, then mappings.
	 */
	private void settingInfo(XBRLRootDiffInfo info, InstanceElement parent)
	{
		Tuple settings = createTuple("settings");
		parent.addChild(settings);

		settingInfo_option(info, settings);
		settingInfo_option_detailed(info, settings);
		settingInfo_mapping(info, settings);
	}

	/**
	 * User option entries flagged as after are written after the diff options and all others
	 * before them.
	 */
	private void settingInfo_option(XBRLRootDiffInfo info, InstanceElement parent)
	{
		Tuple options = createTuple("options");
		parent.addChild(options);

		DiffOption diffOption = info.getDiffOption();
		UserOption userOption = diffOption.getUserOption();

		// Before-user-option
		settingInfo_option_sub(options, userOption, false);

		// Diff options
		settingInfo_option_sub(options, diffOption);

		// After-user-option
		settingInfo_option_sub(options, userOption, true);
	}


	/**
	 * Chooses which boolean options to print. With all options on, every public boolean method
	 * whose name starts with "is" and is longer than 10 characters is written, in the order
	 * getMethods returns, which the platform leaves unspecified. Otherwise only the names from
	 * DiffReporterUtils.getPublicOptions are written, in that list's order, by calling
	 * is<Name>Enabled. Any exception, such as a missing method, is reported and ends the loop, so
	 * the options after it are not written.
	 */
	private void settingInfo_option_sub(Tuple parent, DiffOption opt)
	{
		try
		{
			Class diffOptClz = opt.getClass();
			if (m_outputAllOptions)
			{
				Method[] mtds = diffOptClz.getMethods();
				for (int i = 0; i < mtds.length; i++)
				{
					Method mtd  = mtds[i];
					if (mtd.getReturnType().equals(boolean.class))
					{
						String mName = mtd.getName();
						if ((mName.length() > 10) &&
						    mName.startsWith("is"))
						{
							settingInfo_option_sub(parent, opt, mtd);
						}
					}
				}
			}
			else
			{
				String[] publicOptions = DiffReporterUtils.getPublicOptions(isConsortiumFunctionEnabled());

				for (int i = 0; i < publicOptions.length; i++)
				{
					String opName = publicOptions[i];
					Method mtd = diffOptClz.getMethod("is" + opName + "Enabled");
					settingInfo_option_sub(parent, opt, mtd);
				}
			}
		}
		catch (Exception ex)
		{
			DiffUtils.reportError(ex);
		}
	}

	/**
	 * Reads one boolean option by reflection with no arguments and writes it as an option row.
	 */
	private void settingInfo_option_sub(Tuple settings, DiffOption opt, Method mtd)
		throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		String  methodName  = mtd.getName();

		Boolean boolOption  = (Boolean)mtd.invoke(opt, (Object[])null);
		// The leading "is" and trailing "Enabled" are stripped. Example: "isFooBarEnabled" gives
		// rawName "FooBar" and the message key "com.belnonex.xml.xbrl.diff.option.FooBar".
		String  rawName = methodName.substring("is".length()                         ,
		                                        methodName.length() - "Enabled".length());
		String  nameString  = MessageCreator.createMessage(
		                          "com.belnonex.xml.xbrl.diff.option." + rawName);

		// The raw value comes from DiffReporterUtils.getIdentifierInfo. Only "true" shows the yes
		// mark; any other raw value, null included, shows the no mark.
		IdentifierInfo rawIdentifier =
				DiffReporterUtils.getIdentifierInfo(boolOption, null, null, opt, true);
		String rawBoolString = (rawIdentifier != null) ? rawIdentifier.getValue() : null;
		String boolString = ("true".equals(rawBoolString)) ?
				MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.yesMark") :
				MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.noMark");

		settingInfo_option_sub(settings, nameString, rawName, boolString, rawBoolString);
	}

	/**
	 * Writes the user option entries on one side of the diff options. A raw "true" or "false"
	 * shows the yes or no mark, and any other raw value shows the entry's own display value.
	 */
	private void settingInfo_option_sub(Tuple settings, UserOption opt, boolean isAfter)
	{
		int  size = opt.size();
		for (int i = 0; i < size; i++)
		{
			UserOption.Entry entry = opt.get(i);
			if (entry.isAfter() != isAfter)
			{
				continue;
			}

			String rawName  = entry.getRawName();
			String nameStr  = entry.getName()     ;
			String rawValue = entry.getRawValue() ;

			String valueStr = null;
			if ("true".equals(rawValue))
			{
				valueStr = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.yesMark");
			}
			else if ("false".equals(rawValue))
			{
				valueStr = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.noMark");
			}
			else
			{
				valueStr = entry.getValue();
			}

			settingInfo_option_sub(settings, nameStr, rawName, valueStr, rawValue);
		}
	}

	/**
	 * Shared row writer for every option kind: one option tuple with name and value items. It
	 * returns the tuple so detailed options can add an indent attribute.
	 */
	private Tuple settingInfo_option_sub(Tuple parent, String name, String rawName, String value, String rawValue)
	{
		Tuple optTuple = createTuple("option");
		parent.addChild(optTuple);

		embedDiffItem(optTuple, "name" , name, rawName);
		embedDiffItem(optTuple, "value", value, rawValue);

		return optTuple;
	}

	/**
	 * Detailed options are written only when the target class resolver implements
	 * OtherOptionInfoHolder; otherwise nothing is added, not even an empty container.
	 */
	private void settingInfo_option_detailed(XBRLRootDiffInfo info, InstanceElement parent)
	{
		InnerInformation inf = ((XBRLRootDiffInfoImpl)info).getInnerInformation();
		DiffOption option    = info.getDiffOption();

		TargetClassResolver targetResolver = inf.getTargetClassResolver();
		if (targetResolver instanceof OtherOptionInfoHolder)
		{
			OtherOptionInfoHolder holder = (OtherOptionInfoHolder)targetResolver;
			OtherOptionInfo[] otOptInfo = holder.getOtherOptionInfos(inf, option);
			// Each OtherOptionInfo becomes one otherOptions tuple with its titles and descriptions
			// as attributes. Its rows come from parallel arrays indexed by the items array, so the
			// raw item, value, raw value and indent arrays must be at least as long.
			for (int i = 0; i < otOptInfo.length; i++)
			{
				OtherOptionInfo optInfo = otOptInfo[i];
				String name       = optInfo.getName();
				String itemTitle  = optInfo.getItemTitle();
				String itemDesc   = optInfo.getItemDescription();
				String valueTitle = optInfo.getValueTitle();
				String valueDesc  = optInfo.getValueDescription();
				String[] items     = optInfo.getItems();
				String[] rawItems  = optInfo.getRawItems();
				String[] values    = optInfo.getValues();
				String[] rawValues = optInfo.getRawValues();
				int[]    indents   = optInfo.getIndents();

				Tuple otherOpt = createTuple("otherOptions");
				parent.addChild(otherOpt);
				otherOpt.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "name", name);
				otherOpt.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "itemTitle", itemTitle);
				otherOpt.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "itemDesc", itemDesc);
				otherOpt.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "valueTitle", valueTitle);
				otherOpt.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "valueDesc", valueDesc);

				for (int j = 0; j < items.length; j++)
				{
					String item     = items[j];
					String rawItem  = rawItems[j];
					String value    = values[j];
					String rawValue = rawValues[j];
					int    depth   = indents[j];

					Tuple optTuple = settingInfo_option_sub(otherOpt, item, rawItem, value, rawValue);
					// A depth of 0 writes no indent attribute; a depth of 2 writes indent "2".
					if (depth > 0)
					{
						optTuple.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "indent", String.valueOf(depth));
					}
				}
			}
		}
	}

	/**
	 * The namespace, system id, XLink role, arcrole and resource role maps are always written,
	 * even when empty; object mappings are added only when the comparator supplies them.
	 */
	private void settingInfo_mapping(XBRLRootDiffInfo info, InstanceElement parent)
	{
		Tuple mappings = createTuple("mappings");
		parent.addChild(mappings);

		settingInfo_mapping_nsuri(info, mappings);
		settingInfo_mapping_sysid(info, mappings);
		settingInfo_mapping_xlinkrole(info, mappings);
		settingInfo_mapping_arcrole(info, mappings);
		settingInfo_mapping_resrole(info, mappings);
		settingInfo_mapping_obj(info, mappings);
	}

	/**
	 * Each first URI, paired with the second URI it maps to, becomes one mapping row.
	 */
	private void settingInfo_mapping_nsuri(XBRLRootDiffInfo info, Tuple parent)
	{
		Tuple nsuriMapping = createTuple("nsURIMappings");
		parent.addChild(nsuriMapping);
		URIMap uriMap = info.getNamespaceURIMap();
		Iterator ite = uriMap.getFirstURIs();
		while (ite.hasNext())
		{
			String  firstURI  = (String)ite.next();
			String  secondURI = uriMap.getSecondURI(firstURI);
			settingInfo_mapping_sub(nsuriMapping, firstURI, secondURI);
		}
	}

	private void settingInfo_mapping_sysid(XBRLRootDiffInfo info, Tuple parent)
	{
		Tuple sysidMapping = createTuple("sysIdMappings");
		parent.addChild(sysidMapping);
		SystemIdMap sysIdMap  = info.getSystemIdMap();
		Iterator    firstIte  = sysIdMap.getFirstSystemIds();
		while (firstIte.hasNext())
		{
			String first  = (String)firstIte.next();
			// Both ends are unescaped for display, and the second id is looked up with the
			// unescaped first id.
			first  = StringUtils.getUnescapedSystemId(first);
			String second = sysIdMap.getSecondSystemId(first);
			second = StringUtils.getUnescapedSystemId(second);
			settingInfo_mapping_sub(sysidMapping, first, second);
		}
	}

	private void settingInfo_mapping_xlinkrole(XBRLRootDiffInfo info, Tuple parent)
	{
		Tuple xlinkroleMapping = createTuple("xlinkRoleMappings");
		parent.addChild(xlinkroleMapping);
		URIMap uriMap = info.getXLinkRoleMap();
		Iterator ite = uriMap.getFirstURIs();
		while (ite.hasNext())
		{
			String  firstURI  = (String)ite.next();
			String  secondURI = uriMap.getSecondURI(firstURI);
			settingInfo_mapping_sub(xlinkroleMapping, firstURI, secondURI);
		}
	}

	private void settingInfo_mapping_arcrole(XBRLRootDiffInfo info, Tuple parent)
	{
		Tuple arcroleMapping = createTuple("arcroleMappings");
		parent.addChild(arcroleMapping);
		URIMap uriMap = info.getArcroleMap();
		Iterator ite = uriMap.getFirstURIs();
		while (ite.hasNext())
		{
			String firstURI  = (String)ite.next();
			String secondURI = uriMap.getSecondURI(firstURI);
			settingInfo_mapping_sub(arcroleMapping, firstURI, secondURI);
		}
	}

	private void settingInfo_mapping_resrole(XBRLRootDiffInfo info, Tuple parent)
	{
		Tuple resroleMapping = createTuple("resroleMappings");
		parent.addChild(resroleMapping);
		URIMap uriMap = info.getResourceRoleMap();
		Iterator ite = uriMap.getFirstURIs();
		while (ite.hasNext())
		{
			String firstURI  = (String)ite.next();
			String secondURI = uriMap.getSecondURI(firstURI);
			settingInfo_mapping_sub(resroleMapping, firstURI, secondURI);
		}
	}

	/**
	 * Only an ObjectComparator that implements MapInfoHolder adds mappings. Each MapInfo becomes
	 * an otherMappings tuple whose firsts and seconds are paired by index.
	 */
	private void settingInfo_mapping_obj(XBRLRootDiffInfo info, Tuple parent)
	{
		InnerInformation inf = ((XBRLRootDiffInfoImpl)info).getInnerInformation();
		DiffOption option    = info.getDiffOption();

		ObjectComparator objComp = inf.getObjectComparator();
		if (objComp instanceof MapInfoHolder)
		{
			MapInfoHolder holder = (MapInfoHolder)objComp;
			MapInfo[] mapInfo = holder.getMapInfos(inf, option);
			for (int i = 0; i < mapInfo.length; i++)
			{
				MapInfo mpInfo = mapInfo[i];
				String name    = mpInfo.getName();
				String[] firsts = mpInfo.getFirsts();
				String[] seconds  = mpInfo.getSeconds();

				Tuple mapping = createTuple("otherMappings");
				parent.addChild(mapping);
				mapping.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "name", name);

				for (int j = 0; j < firsts.length; j++)
				{
					String first  = firsts[j];
					String second = seconds[j];

					settingInfo_mapping_sub(mapping, first, second);
				}
			}
		}
	}

	/**
	 * Each mapping row carries its values both as text and as rawName.
	 */
	private void settingInfo_mapping_sub(Tuple parent, String first, String second)
	{
		Tuple mapping = createTuple("mapping");
		parent.addChild(mapping);

		embedDiffItem(mapping, "valueFrom", first, first);
		embedDiffItem(mapping, "valueTo", second, second);
	}

	/**
	 * Starts the difference walk. The new DiffOption built from the root's option has
	 * RegistAddedRemovedDocCompEnabled set, and rebuilt schema, linkbase and XLink declaration
	 * diffs are created with it. InnerInformationEx adds the owning XLink declaration context.
	 */
	private void report(XBRLRootDiffInfo info, InstanceElement parent, Map summaryMap)
	{
		DiffOption option = info.getDiffOption();
		option = new DiffOption(option);
		option.setRegistAddedRemovedDocCompEnabled(true);

		InnerInformation inf = ((XBRLRootDiffInfoImpl)info).getInnerInformation();
		InnerInformationEx infEx = new InnerInformationEx(inf);

		// Each report call pushes and pops the diff it handles, so a non-empty stack after the
		// walk means a push without a matching pop, and it is reported.
		Stack loopStack = new Stack();
		if (info instanceof InstanceDiffInfo)
		{
			report_instance((InstanceDiffInfo)info, parent, infEx, option, summaryMap, loopStack);
		}
		else
		{
			report_taxonomy((TaxonomySetDiffInfo)info, parent, infEx, option, summaryMap, loopStack);
		}

		int stSize = loopStack.size();
		if (stSize > 0)
		{
			DiffUtils.reportError("Stack not empty");
		}
	}

	/**
	 * Writes the instance root and then its children in a fixed order: DTS parts (only when output
	 * as root), the instance itself when its own type is 3, schema diffs, linkbase diffs, link
	 * models (only when output as root), and the dimensional taxonomy diff. Each is reported with
	 * a null counter, so it opens or joins the category named by its raw label.
	 */
	private void report_instance(InstanceDiffInfo info, InstanceElement parent, InnerInformationEx inf, DiffOption option, Map summaryMap, Stack loopStack)
	{
		short      diffType   = info.getType();
		Tuple      diffTuple  = embedRoot(info, parent);

		// A type of 0 writes only the root tuple.
		if (diffType != 0)
		{
			DiffInfoList[] allList = info.getDiffInfoLists();

			if (m_outputDTSAsRoot == true)
			{
				// DTSPartDiff
				for (int i = 0; i < allList.length; i++) {
					DiffInfoList dtsPartList = allList[i];
					if (DiffReporterUtils.isDTSPartModelDiffInfoList(dtsPartList)) {
						int size = dtsPartList.size();
						for (int j = 0; j < size; j++) {
							DiffInfo dtsPartInfo = dtsPartList.get(j);
							report(dtsPartInfo, diffTuple, inf, option, false, null, summaryMap, loopStack);
						}
					}
				}
			}
			// the instance itself is modified
			if (info.getTypeOfSelf() == 3) {
				// The same root info is reported again under its root tuple. report_value then
				// writes its modified values and children and skips the schema, linkbase and link
				// model lists written here.
				report(info, diffTuple, inf, option, false, null, summaryMap, loopStack);
			}

			// schemas
			for (int i = 0; i < allList.length; i++) {
				DiffInfoList xsList = allList[i];
				if (DiffReporterUtils.isXMLSchemaDiffInfoList(xsList)) {
					int size = xsList.size();
					for (int j = 0; j < size; j++)
					{
						DiffInfo xsInfo = xsList.get(j);
						report(xsInfo, diffTuple, inf, option, false, null, summaryMap, loopStack);
					}
				}
			}

			// linkbases
			for (int i = 0; i < allList.length; i++) {
				DiffInfoList lbList = allList[i];
				if (DiffReporterUtils.isLinkbaseDiffInfoList(lbList)) {
					int size = lbList.size();
					for (int j = 0; j < size; j++)
					{
						DiffInfo lbInfo = lbList.get(j);
						report(lbInfo, diffTuple, inf, option, false, null, summaryMap, loopStack);
					}
				}
			}
			if (m_outputLinkAsRoot == true)
			{
				for (int i = 0; i < allList.length; i++) {
					DiffInfoList liList = allList[i];
					if (DiffReporterUtils.isLinkModelDiffInfoList(liList)) {
						int size = liList.size();
						for (int j = 0; j < size; j++)
						{
							DiffInfo liInfo = liList.get(j);
							report(liInfo, diffTuple, inf, option, false, null, summaryMap, loopStack);
						}
					}
				}
			}
			DimensionalTaxonomyDiffInfo dimenDiff = info.getDimensionalTaxonomyDiffInfo();
			if(dimenDiff != null) {
				report(dimenDiff, diffTuple, inf, option, false, null, summaryMap, loopStack);
			}
		}
	}

	/**
	 * Reports every list in its given order, except DTS part and link model lists whose
	 * output-as-root switch is off; the empty branches are those skips.
	 */
	private void report_taxonomy(TaxonomySetDiffInfo info, InstanceElement parent, InnerInformationEx inf, DiffOption option, Map summaryMap, Stack loopStack)
	{
		short     diffType  = info.getType();
		Tuple diffTuple = embedRoot(info, parent);

		if (diffType != 0)
		{
			DiffInfoList[] allList = info.getDiffInfoLists();

			for (int i = 0; i < allList.length; i++) {
				DiffInfoList list = allList[i];
				if (m_outputDTSAsRoot == false && DiffReporterUtils.isDTSPartModelDiffInfoList(list)) {
				}
				else if (m_outputLinkAsRoot == false && DiffReporterUtils.isLinkModelDiffInfoList(list)) {
				}
				else {
					int size = list.size();
					for (int j = 0; j < size; j++) {
						DiffInfo subInfo = list.get(j);
						report(subInfo, diffTuple, inf, option, false, null, summaryMap, loopStack);
					}
				}
			}

			DimensionalTaxonomyDiffInfo dimenDiff = info.getDimensionalTaxonomyDiffInfo();
			if(dimenDiff != null) {
				report(dimenDiff, diffTuple, inf, option, false, null, summaryMap, loopStack);
			}
			
		}
	}

	/**
	 * The root diff tuple gets only a type and a name; it is not numbered or counted in any
	 * category.
	 */
	private Tuple embedRoot(XBRLRootDiffInfo info, InstanceElement parent)
	{
		short  diffType  = info.getType();
		Tuple  diffTuple = createTuple("diff");
		parent.addChild(diffTuple);

		// dr:DiffType
		embedDiffItem(diffTuple, "diffType", MessageCreator.createMessage(DIFF_TYPES_KEY[diffType]), DIFF_TYPES_RAW[diffType]);

		// dr:name
		embedDiffItem(diffTuple, "name", getLabel(info), getRawLabel(info));
		return diffTuple;
	}

	/**
	 * Reports one diff and its subtree under parent and returns the tuple, or null when nothing
	 * was counted. A null counter marks a top-level entry: the Counter for its raw label is found
	 * or created in summaryMap, and its children then share it through report_value. forceEnabled
	 * marks that an ancestor was already rebuilt with the forced option.
	 */
	private InstanceElement report(DiffInfo info, InstanceElement parent, InnerInformationEx innerInfo, DiffOption option, boolean forceEnabled, Counter counter, Map summaryMap, Stack loopStack)
	{
		// The loop stack holds the diffs on the current path, so a diff that refers back to an
		// ancestor is dropped instead of recursing without end.
		if (info == null || loopStack.contains(info)) // null or already being reported
		{
			return null;
		}

		loopStack.push(info);
		registDebug(info);

		// counter
		if (counter == null)
		{
			String infoKey = getRawLabel(info);
			counter = (Counter)summaryMap.get(infoKey);
			if (counter == null)
			{
				String rvalue = getLabel(info);
				counter = new Counter();
				counter.m_title     = rvalue;
				counter.m_rawTitle  = infoKey;
				summaryMap.put(infoKey, counter);
			}
		}

		try
		{
			short diffType = info.getType();

			// For an added or removed schema, linkbase or XLink declaration whose root option does
			// not register contents of added and removed documents, and with no ancestor rebuilt,
			// the diff is rebuilt here with the forced option from the walk so its contents can be
			// reported.
			if ((diffType == 1 || diffType == 2) &&
			    ((info instanceof XMLSchemaDiffInfo) ||
			     (info instanceof LinkbaseDiffInfo) ||
			     (info instanceof XLinkDeclDiffInfo)))
			{
				XBRLRootDiffInfo xRootDiff = ((XBRLDiffInfo)info).getXBRLRootDiffInfo();
				DiffOption inInnerOpt = xRootDiff.getDiffOption();

				if (!forceEnabled && !inInnerOpt.isRegistAddedRemovedDocCompEnabled())
				{
					try {
						if (info instanceof XMLSchemaDiffInfo)
						{
							XMLSchemaDiffInfo xsinfo = (XMLSchemaDiffInfo)info;
							info = new XMLSchemaDiffInfoImpl(
										(TaxonomySetDiffInfo)xsinfo.getXBRLRootDiffInfo(),
										xsinfo.getParentDiffInfo(),
										xsinfo.getFirstXMLSchema(),
										xsinfo.getSecondXMLSchema(),
										innerInfo, option);
							// Children inherit forceEnabled, so nothing below a rebuilt diff is
							// rebuilt again.
							forceEnabled = true;
						}
						else if (info instanceof LinkbaseDiffInfo)
						{
							LinkbaseDiffInfo lbinfo = (LinkbaseDiffInfo)info;
							info = new LinkbaseDiffInfoImpl(
										(TaxonomySetDiffInfo)lbinfo.getXBRLRootDiffInfo(),
										lbinfo.getParentDiffInfo(),
										lbinfo.getFirstLinkbase(),
										lbinfo.getSecondLinkbase(),
										innerInfo, option);
							forceEnabled = true;
						}
						else if (info instanceof XLinkDeclDiffInfo)
						{
							XLinkDeclDiffInfo xlinfo = (XLinkDeclDiffInfo)info;
							info = new XLinkDeclDiffInfoImpl(
										xlinfo.getXBRLRootDiffInfo(),
										xlinfo.getParentDiffInfo(),
										xlinfo.getFirstXLinkDecl(),
										xlinfo.getSecondXLinkDecl(),
										innerInfo, option);
							forceEnabled = true;
						}

						if (forceEnabled)
						{
							// The rebuilt diff replaces the original on the loop stack and is
							// registered for debug, after the diffs its construction put into the
							// inner map are added to the debug sets.
							appendDebug(innerInfo);
							loopStack.pop();
							loopStack.push(info);
							registDebug(info);
						}
					}
					finally {
						// The inner diff map is cleared on this path even if a rebuild throws, so
						// entries from one rebuild do not carry over into the next.
						innerInfo.getDiffInfoMap().clear();
					}
				}
			}

			if (info instanceof XLinkDeclDiffInfo)
			{
				// Sets the XLink declaration context for the anchors below it; the finally block
				// clears it when this diff is finished.
				innerInfo.setOwnerXLinkDeclDiffInfo((XLinkDeclDiffInfo)info);
			}

			// verify definitionlocator & ownerXLinkDecl.
			if (info instanceof ResourceAnchorDiffInfo)
			{
				ResourceAnchorDiffInfo anchorInfo = (ResourceAnchorDiffInfo)info;
				XLinkDeclDiffInfo xlinkDeclDiffInfo = innerInfo.getOwnerXLinkDeclDiffInfo();
				if (xlinkDeclDiffInfo != null)
				{
					ResourceAnchor firstAnchor = anchorInfo.getFirstResourceAnchor();
					ResourceAnchor secondAnchor = anchorInfo.getSecondResourceAnchor();
					XLinkDecl firstDecl = xlinkDeclDiffInfo.getFirstXLinkDecl();
					XLinkDecl secondDecl = xlinkDeclDiffInfo.getSecondXLinkDecl();
	
					// An anchor whose definition locator belongs to a different XLink declaration
					// than the current one, on either side, is left out. The return happens before
					// any tuple is added, and the finally block still pops the stack.
					if (firstAnchor != null &&
					    firstDecl != null &&
					    firstAnchor.getDefinitionLocator().getOwnerXLinkDecl() != firstDecl  // ignore
					    ||
					    secondAnchor != null && 
					    secondDecl != null &&
					    secondAnchor.getDefinitionLocator().getOwnerXLinkDecl() != secondDecl // ignore
					    )
					{
						return null;
					}
				}
			}

			// Worked example: a category counter stands at 5 before this call, and a modified diff
			// with no modified values and no counted children leaves it at 5, so its empty tuple
			// is removed and null is returned. Added and removed diffs are counted in
			// report_identifier, so they are always kept.
			int  startCounter = getTotal(counter);
			Tuple diffTuple = report_identifier(info, parent, counter);
			report_value(info, diffTuple, innerInfo, option, forceEnabled, counter, loopStack);

			if (getTotal(counter) != startCounter)
			{
				return diffTuple;
			}
			else
			{
				parent.removeChild(diffTuple);
				return null;
			}
		}
		finally
		{
			// Runs on every exit, including the early anchor return, so neither the XLink context
			// nor the stack entry outlives this call.
			if (info instanceof XLinkDeclDiffInfo)
			{
				innerInfo.setOwnerXLinkDeclDiffInfo(null);
			}
			// Popping an empty Stack throws EmptyStackException, so the error is reported before
			// the pop.
			int size = loopStack.size();
			if (size == 0)
			{
				DiffUtils.reportError("Stack already empty");
			}
			loopStack.pop();
		}
	}

	/**
	 * Writes the header of a diff tuple. Added (1) and removed (2) raise their count and take a
	 * number equal to the category total afterwards, so the third entry counted in a category gets
	 * number 3; other types get no number here. The identifier items are written only when the
	 * identifier has a non-empty value, and the way the text and emphasis span are built depends
	 * on the diff's class.
	 */
	private Tuple report_identifier(DiffInfo info, InstanceElement parent, Counter counter)
	{
		short   diffType  = info.getType();
		Tuple diffTuple = createTuple("diff");
		parent.addChild(diffTuple);

		if (diffType == 1)
		{
			counter.m_added++;
		}
		else if (diffType == 2)
		{
			counter.m_removed++;
		}
		if (diffType == 1 || diffType == 2)
		{
			String total = String.valueOf(getTotal(counter));
			NonNumericItem item = embedDiffItem(diffTuple, "number", total, total);
			embedType(item, "number");
		}

		// dr:DiffType
		embedDiffItem(diffTuple, "diffType", MessageCreator.createMessage(DIFF_TYPES_KEY[diffType]), DIFF_TYPES_RAW[diffType]);

		// dr:name
		embedDiffItem(diffTuple, "name", getLabel(info), getRawLabel(info));

		IdentifierInfo identifier = info.getIdentifierInfo();
		if (identifier != null && identifier.getValue() != null && identifier.getValue().length() > 0)
		{
			String label     = identifier.getLabel();
			String rawLabel  = identifier.getRawLabel();
			String value     = identifier.getValue();
			String rawValue  = identifier.getRawValue();

			String espan  = null;

			// shorten a system id
			if (m_shortSysId && "SystemId".equals(rawLabel))
			{
				// A SystemId value is replaced by its file name only when short system ids are on.
				value = StringUtils.getFileName(value);
			}

			// espan is a "start-end" character range in the identifier text; for example, value "a
			// (b)" with raw value "b" gives "0-1". The whole-identifier classes below get "0-"
			// plus the value length, taken after any file-name shortening.
			if (info instanceof ElementDeclDiffInfo)
			{
				// ElementDeclDiffInfo
				espan = getEspan(identifier);
			}
			else if ((info instanceof UserElementDiffInfo) && identifier.getChildCount() >= 1)
			{
				// ElementDeclDiffInfo in UserXSD
				espan = getEspan(identifier.getChild(0));
			}
			else if ((info instanceof XLinkDeclDiffInfo) ||
			         (info instanceof XBRLDocumentDiffInfo) ||
			         (info instanceof ContextDiffInfo) ||
			         (info instanceof UnitDiffInfo) ||
			         (info instanceof DimensionXLinkRoleDiffInfo))
			{
				// the whole identifier is emphasized.
				espan = new StringBuffer().append("0-").append(value.length()).toString();
			}
			else if ((info instanceof DTSPartModelDiffInfo) && identifier.getChildCount() >= 2)
			{
				// DTS part identifiers show both ends as "first -- second", each cut to a file
				// name when short system ids are on; no span is set.
				IdentifierInfo firstIdentifier = identifier.getChild(0);
				IdentifierInfo secondIdentifier = identifier.getChild(1);

				String firstValue = m_shortSysId ? StringUtils.getFileName(firstIdentifier.getValue()) : firstIdentifier.getValue();
				String secondValue = m_shortSysId ? StringUtils.getFileName(secondIdentifier.getValue()) : secondIdentifier.getValue();

				value = new StringBuffer()
					.append(StringUtils.getNonNullString(firstValue))
					.append(" -- ")
					.append(StringUtils.getNonNullString(secondValue))
					.toString();
			}
			else if ((info instanceof LinkModelDiffInfo) && identifier.getChildCount() >= 2)
			{
				// Link model identifiers are rebuilt into "from -- to" text with the kept child
				// values added, and a resource link model's to side is first reworked by
				// getResourceIdentifierInfo. The extra children start at index 2 when links are
				// output as root, otherwise at 3.
				IdentifierInfo itemFromIdentifier = identifier.getChild(0);
				IdentifierInfo itemToIdentifier   = null;
				// for arcrole/resroleDiff
				if (info instanceof ResourceLinkModelDiffInfo)
				{
					itemToIdentifier = getResourceIdentifierInfo(DiffUtils.getLinkType((ResourceLinkModelDiffInfo)info), identifier.getChild(1));
				}
				else
				{
					itemToIdentifier = identifier.getChild(1);
				}
				String fromValue = itemFromIdentifier.getValue();

				// combine arcrole/resroleDiff info to node info.
				IdentifierInfo relIdentifier = getRelationshipIdentifierInfo(info, identifier, itemFromIdentifier, itemToIdentifier, m_outputLinkAsRoot ? 2 : 3);
				label     = relIdentifier.getLabel();
				rawLabel  = relIdentifier.getRawLabel();
				value     = relIdentifier.getValue();
				rawValue  = relIdentifier.getRawValue();

				// espan
				if (info instanceof RelationLinkModelDiffInfo)
				{
					// The to span is shifted by the from text length plus four for " -- ".
					// Example: from "x (p)" with raw "p" gives "0-1", and to "y (q)" with raw "q"
					// at offset 9 gives "9-10", so the bound span is "0-1,9-10".
					espan = bindEspan(getEspan(itemFromIdentifier), getEspan(itemToIdentifier, fromValue != null ? fromValue.length() + " -- ".length() : " -- ".length()));
				}
				else if (info instanceof ResourceLinkModelDiffInfo)
				{
					// When the from identifier has a child, the span is taken from that first
					// child instead.
					if (itemFromIdentifier.getChildCount() >= 1)
					{
						// for linkroot.
						espan = getEspan(itemFromIdentifier.getChild(0));
					}
					else
					{
						espan = getEspan(itemFromIdentifier);
					}
				}
			}
			else if ((info instanceof IsolatedLinkInformationDiffInfo) && identifier.getChildCount() >= 1)
			{
				// Isolated link identifiers are built around the anchor's text, and their span is
				// taken from the anchor.
				IdentifierInfo isolatedAnchorIdentifier = identifier.getChild(0);

				// add detail info.
				IdentifierInfo isolatedIdentifier =
					getIsolatedIdentifierInfo(info, identifier, isolatedAnchorIdentifier);
				label     = isolatedIdentifier.getLabel();
				rawLabel  = isolatedIdentifier.getRawLabel();
				value     = isolatedIdentifier.getValue();
				rawValue  = isolatedIdentifier.getRawValue();

				// espan:anchor
				espan = getEspan(isolatedAnchorIdentifier);
			}
			else if ((info instanceof ResourceDiffInfo) && identifier.getChildCount() >= 3)
			{
				// Resource identifiers are rebuilt only when getResourceIdentifierInfo finds a
				// Value child; otherwise the same identifier comes back and its fields are copied
				// unchanged.
				ResourceDiffInfo resourceInfo = (ResourceDiffInfo)info;
				IdentifierInfo resourceIdentifierInfo = getResourceIdentifierInfo(DiffUtils.getResourceType(resourceInfo), identifier);

				label     = resourceIdentifierInfo.getLabel();
				rawLabel  = resourceIdentifierInfo.getRawLabel();
				value     = resourceIdentifierInfo.getValue();
				rawValue  = resourceIdentifierInfo.getRawValue();
			}
			else if ((info instanceof DimensionRelationshipDiffInfo) && identifier.getChildCount() >= 2)
			{
				// Dimension relationships use the same "from -- to" build, with extra children
				// from index 3 and the same span shift as link relationships.
				IdentifierInfo fromIdentifier = identifier.getChild(0);
				IdentifierInfo toIdentifier   = identifier.getChild(1);
				String fromValue = fromIdentifier.getValue();

				// combine arcrole/resroleDiff info to node info.
				IdentifierInfo relIdentifier = getRelationshipIdentifierInfo(info, identifier, fromIdentifier, toIdentifier, 3);
				label     = relIdentifier.getLabel();
				rawLabel  = relIdentifier.getRawLabel();
				value     = relIdentifier.getValue();
				rawValue  = relIdentifier.getRawValue();

				// espan
				espan = bindEspan(getEspan(fromIdentifier), getEspan(toIdentifier, fromValue != null ? fromValue.length() + " -- ".length() : " -- ".length()));
			}

			// dr:identifierType
			if (label != null && rawLabel != null)
			{
				// The identifierType item needs both a label and a raw label, but the identifier
				// item is written even when they are missing.
				embedDiffItem(diffTuple, "identifierType", label, rawLabel);
			}
			// dr:identifier
			NonNumericItem identifierItem = embedDiffItem(diffTuple, "identifier", value, rawValue);
			if (espan != null)
			{
				identifierItem.getUserAttrs().setAttribute("http://www.belnonex.com/xbrl/diffreport", "espan", espan);
			}
		}
		return diffTuple;
	}

	/**
	 * Joins two spans with a comma. If one is null the other is used alone, and two nulls give
	 * null.
	 */
	private String bindEspan(String info1, String info2)
	{
		String espan = null;
		if (info1 != null && info2 != null)
		{
			espan = new StringBuffer().append(info1).append(",").append(info2).toString();
		}
		else if (info1 != null)
		{
			espan = info1;
		}
		else
		{
			espan = info2;
		}
		return espan;
	}

	/**
	 * Builds the combined relationship identifier. Children from offset on are kept only when
	 * their raw label is SystemId, XLinkRole or Arcrole. SystemId values are cut to their last
	 * path part when short system ids are on, and standard XBRL roles are cut the same way when
	 * short roles are on. Nulls become non-null strings so the four lists stay aligned by index.
	 */
	private IdentifierInfo getRelationshipIdentifierInfo(DiffInfo info            ,
	                                                     IdentifierInfo parent    ,
	                                                     IdentifierInfo fromParent,
	                                                     IdentifierInfo toParent  ,
	                                                     int offset)
	{
		String  value     = fromParent.getValue();
		String  rawValue  = fromParent.getRawValue();
		String  toValue   = toParent.getValue();
		String  toRawValue= toParent.getRawValue();

		List valueList    = new ArrayList();
		List rawValueList = new ArrayList();

		List labelList    = new ArrayList();
		List rawLabelList = new ArrayList();

		int size = parent.getChildCount();
		for (int i = offset; i < size; i++)
		{
			IdentifierInfo subInfo = parent.getChild(i);
			String  label     = subInfo.getLabel();
			String  rawLabel  = subInfo.getRawLabel();
			String  child     = subInfo.getValue();
			String  rawChild  = subInfo.getRawValue();

			// check ExcludeList
			if (isDispRole(info, rawLabel) == true)
			{
				if("SystemId".equals(rawLabel)){
					if(m_shortSysId){
						child = StringUtils.getLastPath(child);
					}
				}
				else if(m_shortRole){
					if(StringUtils.isXbrlStdRole(child)){
						child = StringUtils.getLastPath(child);
					}
				}

				valueList.add(StringUtils.getNonNullString(child));
				rawValueList.add(StringUtils.getNonNullString(rawChild));
				labelList.add(StringUtils.getNonNullString(label));
				rawLabelList.add(StringUtils.getNonNullString(rawLabel));
			}
		}

		String[] valueArray    = StringUtils.toArray(valueList);
		String[] rawValueArray = StringUtils.toArray(rawValueList);
		String[] labelArray    = StringUtils.toArray(labelList);
		String[] rawLabelArray = StringUtils.toArray(rawLabelList);

		// The raw text pairs the two raw values and the display text pairs the two values, each as
		// "from -- to", before each is passed to DiffReporterUtils.getLabel with its kept child
		// strings.
		String child        = new StringBuffer()
			.append(StringUtils.getNonNullString(rawValue))
			.append(" -- ")
			.append(StringUtils.getNonNullString(toRawValue))
			.toString();
		String childValue   = new StringBuffer()
			.append(StringUtils.getNonNullString(value))
			.append(" -- ")
			.append(StringUtils.getNonNullString(toValue))
			.toString();
		child        = DiffReporterUtils.getLabel(child, rawValueArray, true);
		childValue   = DiffReporterUtils.getLabel(childValue, valueArray, true);

		// The type label and raw type label come from the parent identifier combined with the kept
		// labels.
		String relationshipValue    = DiffReporterUtils.getParentToChildLabel(parent, labelArray, true);
		String relationshipRawValue = DiffReporterUtils.getParentToChildRawLabel(parent, rawLabelArray, true);

		IdentifierInfo newInfo = new IdentifierInfoImpl(
			relationshipValue, 
			relationshipRawValue,
			childValue,
			child);
		return newInfo;
	}

	/**
	 * Reworks a resource identifier that has at least three children and whose first child has the
	 * raw label Value; any other identifier is returned unchanged. Children after the first are
	 * kept by the resource rule of isDispRole: DestLocatorRole always, and Language unless the key
	 * is 5.
	 */
	private IdentifierInfo getResourceIdentifierInfo(short reskey, IdentifierInfo parent)
	{
		if (parent.getChildCount() < 3 ||
			!"Value".equals(parent.getChild(0).getRawLabel()))
		{
			return parent;
		}

		IdentifierInfo rsInfo = parent.getChild(0);
		List valueList    = new ArrayList();
		List rawValueList = new ArrayList();

		List labelList    = new ArrayList();
		List rawLabelList = new ArrayList();

		int size = parent.getChildCount();
		for (int i = 1; i < size; i++)
		{
			IdentifierInfo subInfo = parent.getChild(i);
			String  label     = subInfo.getLabel();
			String  rawLabel  = subInfo.getRawLabel();
			String  child     = subInfo.getValue();
			String  rawChild  = subInfo.getRawValue();

			// check ExcludeList
			if (isDispRole(reskey, rawLabel) == true)
			{
				if(m_shortRole){
					if(StringUtils.isXbrlStdRole(child)){
						child = StringUtils.getLastPath(child);
					}
				}

				valueList.add(StringUtils.getNonNullString(child));
				rawValueList.add(StringUtils.getNonNullString(rawChild));
				labelList.add(StringUtils.getNonNullString(label));
				rawLabelList.add(StringUtils.getNonNullString(rawLabel));
			}
		}

		String[] valueArray    = StringUtils.toArray(valueList);
		String[] rawValueArray = StringUtils.toArray(rawValueList);
		String[] labelArray    = StringUtils.toArray(labelList);
		String[] rawLabelArray = StringUtils.toArray(rawLabelList);

		// The Value child supplies all four parts, each made non-null before the kept child
		// strings are combined into it by DiffReporterUtils.getLabel.
		String value        = StringUtils.getNonNullString(rsInfo.getRawValue());
		String valueBase    = StringUtils.getNonNullString(rsInfo.getValue());
		String rawValue     = StringUtils.getNonNullString(rsInfo.getRawLabel());
		String rawValueBase = StringUtils.getNonNullString(rsInfo.getLabel());

		value     = DiffReporterUtils.getLabel(value, rawValueArray);
		valueBase = DiffReporterUtils.getLabel(valueBase, valueArray);
		rawValue  = DiffReporterUtils.getLabel(rawValue, rawLabelArray);
		rawValueBase = DiffReporterUtils.getLabel(rawValueBase, labelArray);

		IdentifierInfo newInfo = new IdentifierInfoImpl(
			rawValueBase, 
			rawValue,
			valueBase,
			value);
		return newInfo;
	}

	/**
	 * Builds the isolated link identifier from the anchor's value and raw value. Children from
	 * index 2 are kept and shortened by the same SystemId, XLinkRole and Arcrole rules used for
	 * relationships.
	 */
	private IdentifierInfo getIsolatedIdentifierInfo(DiffInfo info                 ,
	                                                 IdentifierInfo parent         ,
	                                                 IdentifierInfo anchorIdentifier)
	{
		String  extLocName   = anchorIdentifier.getValue();
		String  extLocRole   = anchorIdentifier.getRawValue();

		List rawValueList = new ArrayList();
		List valueList    = new ArrayList();
		List rawLabelList = new ArrayList();
		List labelList    = new ArrayList();

		int size = parent.getChildCount();
		for (int i = 2; i < size; i++)
		{
			IdentifierInfo subInfo = parent.getChild(i);
			String  label     = subInfo.getLabel();
			String  rawLabel  = subInfo.getRawLabel();
			String  child     = subInfo.getValue();
			String  rawChild  = subInfo.getRawValue();

			// check ExcludeList
			if (isDispRole(info, rawLabel) == true)
			{
				if("SystemId".equals(rawLabel)){
					if(m_shortSysId)
					{
						child = StringUtils.getLastPath(child);
					}
				}
				else if(m_shortRole)
				{
					if(StringUtils.isXbrlStdRole(child))
					{
						child = StringUtils.getLastPath(child);
					}
				}

				valueList.add(StringUtils.getNonNullString(child));
				rawValueList.add(StringUtils.getNonNullString(rawChild));
				labelList.add(StringUtils.getNonNullString(label));
				rawLabelList.add(StringUtils.getNonNullString(rawLabel));
			}
		}

		String[] valueArray    = StringUtils.toArray(valueList);
		String[] rawValueArray = StringUtils.toArray(rawValueList);
		String[] labelArray    = StringUtils.toArray(labelList);
		String[] rawLabelArray = StringUtils.toArray(rawLabelList);

		extLocName   = StringUtils.getNonNullString(extLocName);
		extLocRole   = StringUtils.getNonNullString(extLocRole);

		String extLocRoleLabel = DiffReporterUtils.getLabel(extLocRole, rawValueArray, true);
		String extLocNameLabel = DiffReporterUtils.getLabel(extLocName, valueArray, true);

		String extLocNameBase   = DiffReporterUtils.getIsolatedAnchorLabel(parent, labelArray, true);
		String extLocRoleBase   = DiffReporterUtils.getIsolatedAnchorRawLabel(parent, rawLabelArray, true);

		IdentifierInfo newInfo = new IdentifierInfoImpl(
			extLocNameBase, 
			extLocRoleBase,
			extLocNameLabel,
			extLocRoleLabel);
		return newInfo;
	}

	private String getEspan(IdentifierInfo info)
	{
		return getEspan(info, 0);
	}

	/**
	 * Returns the range from offset to the start of the last " (raw)" in the value, shifted by
	 * offset. It gives null when either value is null, the pattern is missing, or the pattern
	 * starts at position 0. Example: value "Sales (s1)" with raw "s1" and offset 0 gives "0-5".
	 */
	private String getEspan(IdentifierInfo info, int offset)
	{
		String espan = null;

		String value    = info.getValue();
		String rawValue = info.getRawValue();
		if (value != null && rawValue != null)
		{
			int start = offset;  // ex. value="a (b)", rawvalue="b"
			int end   = offset + value.lastIndexOf(new StringBuffer()
														.append(" (")
														.append(rawValue)
														.append(")")
														.toString());
			if (end > start)
			{
				espan = new StringBuffer().append(start).append("-").append(end).toString();
			}
		}

		return espan;
	}

	/**
	 * Writes one summary per category in first-seen order, with the added, removed and modified
	 * counts and the category total, each marked with type number. total keeps the running sum
	 * over the categories as the loop goes.
	 */
	private void summary(XBRLRootDiffInfo info, InstanceElement parent, Map summaryMap)
	{
		Tuple summaries = createTuple("summaries");
		parent.addChild(summaries);

		int   total = 0;
		Iterator ite      = summaryMap.values().iterator();
		while (ite.hasNext())
		{
			Counter counter = (Counter)ite.next();
			int   numbers = getTotal(counter);
			total = total + numbers;

			// dr:summary
			Tuple summary = createTuple("summary");
			summaries.addChild(summary);

			// dr:category
			embedDiffItem(summary, "category", counter.m_title, counter.m_rawTitle);

			// dr:added
			NonNumericItem item = embedDiffItem(summary, "added", String.valueOf(counter.m_added), String.valueOf(counter.m_added));
			embedType(item, "number");
			// dr:removed
			item = embedDiffItem(summary, "removed", String.valueOf(counter.m_removed), String.valueOf(counter.m_removed));
			embedType(item, "number");
			// dr:modified
			item = embedDiffItem(summary, "modified", String.valueOf(counter.m_modified), String.valueOf(counter.m_modified));
			embedType(item, "number");

			// dr:total
			item = embedDiffItem(summary, "total", String.valueOf(numbers), String.valueOf(total));
			embedType(item, "number");
		}
	}

	/**
	 * Only the raw label is checked, and the diff argument does not change the result; a null
	 * label is never kept.
	 */
	private boolean isDispRole(DiffInfo info, String key)
	{
		return (key != null && DISP_ROLES.contains(key));
	}

	/**
	 * Resource rule: DestLocatorRole is always kept, Language is kept unless the key is 5, and
	 * anything else is dropped.
	 */
	private boolean isDispRole(short rkey, String key)
	{
		if ("DestLocatorRole".equals(key))
		{
			return true;
		}
		if ("Language".equals(key) &&
		    rkey != 5)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Writes what changed inside one diff, under its tuple. Each ModifiedInfo becomes a modified
	 * entry numbered by the category total after counting, with from and to values and their
	 * types. Child diffs and child lists are then reported with the same counter, so they add to
	 * the top-level entry's category.
	 */
	private void report_value(DiffInfo info, InstanceElement parent, InnerInformationEx inf, DiffOption option, boolean forceEnabled, Counter counter, Stack loopStack)
	{
		ModifiedInfo[] modInf    = info.getModifiedInfos();
		DiffInfo[]     subDiff   = info.getDiffInfos();
		DiffInfoList[] allList   = info.getDiffInfoLists();

		for (int i = 0; i < modInf.length; i++)
		{
			ModifiedInfo subInfo    = modInf[i];
			Tuple    diffTuple = createTuple("diff");
			parent.addChild(diffTuple);

			counter.m_modified++;

			String total = String.valueOf(getTotal(counter));
			NonNumericItem item = embedDiffItem(diffTuple, "number", total, total);
			embedType(item, "number");

			// dr:DiffType
			embedDiffItem(diffTuple, "diffType", MessageCreator.createMessage(DIFF_TYPES_KEY[3]), DIFF_TYPES_RAW[3]);

			// dr:name
			embedDiffItem(diffTuple, "name", getLabel(subInfo), getRawLabel(subInfo));

			// dr:valueFrom
			String valueFrom = getFirstValue(subInfo);
			item = embedDiffItem(diffTuple, "valueFrom", valueFrom, valueFrom);
			embedType(item, getFirstValueType(subInfo));

			// dr:valueTo
			String valueTo = getSecondValue(subInfo);
			item = embedDiffItem(diffTuple, "valueTo", valueTo, valueTo);
			embedType(item, getSecondValueType(subInfo));
		}

		// For an instance diff, the schema, linkbase and link model lists are skipped because
		// report_instance writes them at root level, and the DTS part list is narrowed to the
		// instance's own parts.
		boolean forceIncluded = (info instanceof InstanceDiffInfo);

		for (int i = 0; i < subDiff.length; i++)
		{
			DiffInfo subInfo = subDiff[i];
			// The counter passed here is never null, so the null summary map is never read by the
			// child call.
			report(subInfo, parent, inf, option, forceEnabled, counter, null, loopStack);
		}

		for (int i = 0; i < allList.length; i++)
		{
			DiffInfoList subList  = allList[i];
			if (!forceIncluded || !isSkipDiffInfo(subList))
			{
				if (forceIncluded && DiffReporterUtils.isDTSPartModelDiffInfoList(subList))
				{
					// only the DTS part differences of the instance itself.
					subList = ((InstanceDiffInfo)info).getDTSPartModelDiffInfoListOfSelf();
				}
				int size = subList.size();
				for (int j = 0; j < size; j++)
				{
					DiffInfo subInfo = subList.get(j);
					report(subInfo, parent, inf, option, forceEnabled, counter, null, loopStack);
				}
			}
		}
	}

	/**
	 * True for the list kinds that report_instance writes itself at root level.
	 */
	private boolean isSkipDiffInfo(DiffInfoList list)
	{
		return (DiffReporterUtils.isXMLSchemaDiffInfoList(list) ||
				DiffReporterUtils.isLinkbaseDiffInfoList(list) ||
				DiffReporterUtils.isLinkModelDiffInfoList(list));
	}

	/**
	 * Builds the processor for the report taxonomy: errors are ignored, the bundled files come
	 * from MyEntityResolver, only presentation and label linkbases are processed, and no
	 * validation runs. Output is indented by two spaces.
	 */
	private XBRLProcessor createXBRLProcessor()
	{
		XBRLProcessor proc = new XBRLProcessor();
		proc.setErrorHandler(new EmptyErrorHandler());
		proc.setEntityResolver(new MyEntityResolver());

		try
		{
			//  Not process linkbases other than presentation and label.
			proc.setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link",     "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/process-definition-link",      "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/process-reference-link",       "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link",        "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase",        "no");
			//  Not validate.
			proc.setProperty("http://www.belnonex.com/xml/xwand/check-calculation",            "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple",   "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl",           "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency",       "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles",         "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/validate-tuple",               "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation",    "no");
			proc.setProperty("http://www.belnonex.com/xml/xwand/validating",                   "no");
		}
		catch (XBRLProcessorException ex)
		{
			// A refused property is only reported, and the processor is still returned with the
			// settings made before it.
			DiffUtils.reportError(ex);
		}
		proc.setOutputProperty("indent",                                  "yes");
		proc.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		return proc;
	}

	/**
	 * Serves the three bundled report files from the classpath, resolved relative to this class's
	 * package. The schema matches by public id or by the end of the system id, and the linkbases
	 * by the end of the system id. Anything else, or a file that cannot be opened, gives null.
	 */
	private static class MyEntityResolver implements XBRLEntityResolver
	{
		public Source resolveInputEntity(String publicId, String systemId)
		{
			StreamSource source = null;
			try
			{
				if ((publicId != null && publicId.equals("http://www.belnonex.com/xbrl/diffreport")) ||
				    (systemId != null && systemId.endsWith(REPORT_XS_SYS_ID)))
				{
					URL url = this.getClass().getResource(REPORT_XS_SYS_ID);
					source = new StreamSource(url.openStream(), url.toString());
				}
				else
				if ((systemId != null && systemId.endsWith(REPORT_PL_SYS_ID)))
				{
					URL url = this.getClass().getResource(REPORT_PL_SYS_ID);
					source = new StreamSource(url.openStream(), url.toString());
				}
				else
				if ((systemId != null && systemId.endsWith(REPORT_LL_SYS_ID)))
				{
					URL url = this.getClass().getResource(REPORT_LL_SYS_ID);
					source = new StreamSource(url.openStream(), url.toString());
				}
			}
			catch (Exception ex)
			{
			}
			return source;
		}

		/**
		 * Output is never redirected.
		 */
		public Result resolveOutputEntity(String publicId, String systemId)
		{
			return null;
		}
	}

	/**
	 * Looks up the report element by local name in the report namespace; it works only during
	 * report, because m_instance is null at other times.
	 */
	private Tuple createTuple(String tagName)
	{
		return m_instance.createTuple(m_taxonomySet.getElementDecl("http://www.belnonex.com/xbrl/diffreport", tagName));
	}

	/**
	 * Binds every item to the single context built in report.
	 */
	private NonNumericItem createNonNumericItem(String tagName)
	{
		NonNumericItem item = m_instance.createNonNumericItem(m_taxonomySet.getElementDecl("http://www.belnonex.com/xbrl/diffreport", tagName));
		item.setContext(m_context);
		return item;
	}

	/**
	 * With linkbases divided, each linkbase diff is labeled through the message for its RAW_NAMES
	 * entry, so each link type forms its own summary category; all other diffs keep their own
	 * labels.
	 */
	private String getLabel(DiffInfo info)
	{
		String label = null;
		if (m_divideLinkbase && (info instanceof LinkbaseDiffInfo))
		{
			label = MessageCreator.createMessage(getRawLabel(info));
		}
		else
		{
			label = info.getLabel();
		}
		return label;
	}

	private String getRawLabel(DiffInfo info)
	{
		String label = null;
		if (m_divideLinkbase && (info instanceof LinkbaseDiffInfo))
		{
			Linkbase firstLink = ((LinkbaseDiffInfo)info).getFirstLinkbase();
			Linkbase secondLink = ((LinkbaseDiffInfo)info).getSecondLinkbase();

			// The link type comes from the first linkbase, or from the second when the first is
			// absent, as for an added linkbase.
			short type = XWandUtils.getLinkType((firstLink != null) ? firstLink : secondLink);

			label = RAW_NAMES[type];
		}
		else
		{
			label = info.getRawLabel();
		}
		return label;
	}

	/**
	 * Labels and values of modified infos are made non-null before they are written.
	 */
	private String getLabel(ModifiedInfo info)
	{
		return StringUtils.getNonNullString(info.getLabel());
	}

	private String getRawLabel(ModifiedInfo info)
	{
		return StringUtils.getNonNullString(info.getRawLabel());
	}

	private String getFirstValue(ModifiedInfo info)
	{
		return StringUtils.getNonNullString(info.getFirstValue());
	}

	private String getSecondValue(ModifiedInfo info)
	{
		return StringUtils.getNonNullString(info.getSecondValue());
	}

	private String getFirstValueType(ModifiedInfo info)
	{
		return getValueType(info.getFirstValueObject());
	}

	private String getSecondValueType(ModifiedInfo info)
	{
		return getValueType(info.getSecondValueObject());
	}

	/**
	 * Maps a value object to the report's type names: String to string, Number to number, Boolean
	 * to boolean, java.sql.Date to dateTime, and anything else, or null, to string.
	 */
	private String getValueType(Object value)
	{
		Class  type      = (value != null) ? value.getClass() : null;
		String valueType = null;
		if (type != null)
		{
			if ((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).isAssignableFrom(type))
			{
				valueType = "string";
			}
			else if ((numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass).isAssignableFrom(type))
			{
				valueType = "number";
			}
			else if ((booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass).isAssignableFrom(type))
			{
				valueType = "boolean";
			}
			else if ((sqlDateClass == null ? (sqlDateClass = classForName("java.sql.Date")) : sqlDateClass).isAssignableFrom(type))
			{
				valueType = "dateTime";
			}
			else
			{
				valueType = "string";
			}
		}
		else
		{
			valueType = "string";
		}
		return valueType;
	}

	/**
	 * Total entries counted in a category; it is used both for entry numbers and for the summary.
	 */
	private int getTotal(Counter counter)
	{
		return counter.m_added + counter.m_removed + counter.m_modified;
	}

	/**
	 * Returns the first equal string seen in this report, so repeated labels and raw names share
	 * one object. It relies on m_strToIStrMap, which exists only during report.
	 */
	private String intern(String str)
	{
		if (str == null)
		{
			return null;
		}
		String istr = (String)m_strToIStrMap.get(str);
		if (istr == null)
		{
			istr = str;
			m_strToIStrMap.put(str, istr);
		}
		return istr;
	}

	/**
	 * Per-category tally: the titles shown in the summary and the counts of added, modified and
	 * removed entries, which also drive the running entry numbers.
	 */
	protected static class Counter
	{
		public String m_title;
		public String m_rawTitle;
		public int    m_added      = 0;
		public int    m_modified   = 0;
		public int    m_removed    = 0;
	}

	/**
	 * Inner information that also carries the XLink declaration diff currently being reported, so
	 * the anchor diffs below it can be checked against their owner.
	 */
	private static class InnerInformationEx extends InnerInformation
	{
		private XLinkDeclDiffInfo m_xlDeclDiffInfo;

		public InnerInformationEx(InnerInformation inineInf)
		{
			super(inineInf);
		}

		public XLinkDeclDiffInfo getOwnerXLinkDeclDiffInfo()
		{
			return m_xlDeclDiffInfo;
		}

		public void setOwnerXLinkDeclDiffInfo(XLinkDeclDiffInfo xlDeclInfo)
		{
			m_xlDeclDiffInfo = xlDeclInfo;
		}
	}

	// classes resolved lazily by getValueType()
	static Class stringClass;
	static Class numberClass;
	static Class booleanClass;
	static Class sqlDateClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so getValueType needs
	 * no throws clause.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
