/*
 * Loads one or more versioning reports through a private VersioningProcessor and supplies the DTS
 * that each report asks for. The constructor connects the processor to a
 * TaskVersioningErrorHandler and to an inner resolver. performTask then creates an empty target
 * taxonomy set and loads each report system id in order. When the processor asks the resolver for
 * a taxonomy set, the resolver reads the newest loading message the handler has recorded. From it,
 * the resolver either returns the given source set or loads the requested URIs into the shared
 * target set.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessor;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

import javax.xml.transform.Source;


public class LoadVersioningReportTask extends Task {
	
	private final VersioningProcessor m_verProc;
	private final XBRLProcessor m_xbrlProc;
	private final TaxonomySet m_fromTaxonomySet;
	private final String[] m_repSysIds;
	private Report[] m_reports;
	private TaxonomySet m_toTaxonomySet;
	private TaskVersioningErrorHandler m_errHandler;

	static {
		// Runs when the class loads, so the message keys used in the constructor and in
		// performTask can be resolved.
		MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
				DTSUpdaterResourceKeys.class.getClassLoader());
	}

	public LoadVersioningReportTask(TaxonomySet fromTaxonomySet, String repSysId) {
		this(fromTaxonomySet, new String[] { repSysId });
	}

	public LoadVersioningReportTask(TaxonomySet fromTaxonomySet, String[] repSysIds) {
		super();
		this.setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.processingDocuments"));
		m_fromTaxonomySet = fromTaxonomySet;
		m_repSysIds = repSysIds;
		m_verProc = new VersioningProcessor();

		m_xbrlProc = m_verProc.getXBRLProcessor();

		// The handler is registered on m_verProc, so processor callbacks fill its message, warning
		// and error lists; getMessages and the resolver read those lists.
		m_errHandler = new TaskVersioningErrorHandler(this);
		m_verProc.setErrorHandler(m_errHandler);

		m_verProc.setTaxonomySetResolver(new MyTaxonomySetResolver());
	}

	/**
	 * Null until performTask runs; if a load throws, slots from the failing index onward stay
	 * null.
	 */
	public Report[] getReports() {
		return m_reports;
	}

	public TaxonomySet getFromTaxonomySet() {
		return m_fromTaxonomySet;
	}

	public TaxonomySet getToTaxonomySet() {
		return m_toTaxonomySet;
	}

	public void setEntityResolver(XBRLEntityResolver entResolver) {
		m_verProc.setEntityResolver(entResolver);
	}

	/**
	 * Returns the handler's own list rather than a copy, so its contents change as loading
	 * proceeds.
	 */
	public List getMessages() {
		return m_errHandler.getMessages();
	}

	public List getWarnings() {
		return m_errHandler.getWarnings();
	}

	public List getErrors() {
		return m_errHandler.getErrors();
	}

	protected void performTask() throws Exception {
		long startTime = System.currentTimeMillis();

		this.getStatusHandler().setIndeterminate(false);

		// Each run starts from a fresh, empty set; the resolver imports every target DTS it loads
		// into this same object.
		m_toTaxonomySet = m_xbrlProc.newTaxonomySet();

		m_reports = new Report[m_repSysIds.length];
		for (int i=0, len=m_repSysIds.length; i<len; i++) {
			m_reports[i] = m_verProc.loadReport(m_repSysIds[i]);
		}


		long elapseTime = System.currentTimeMillis() - startTime;
		Long elapseTimeObj = new Long(elapseTime);
		Object[] elapseTimeArr = new Object[] { elapseTimeObj };
		this.getLogHandler().log(0,
				MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.processingDocumentsComp",
						elapseTimeArr));
	}

	/**
	 * Picks the set to return from the most recent loading message rather than from its arguments;
	 * only the from-DTS and to-DTS phases yield a set, and every other case returns null.
	 */
	private class MyTaxonomySetResolver implements TaxonomySetResolver {
		// guards against re-entry while the target DTS is being loaded
		private boolean m_recursive = false;

		public TaxonomySet resolve(String[] baseURIs, String[] appRef) {
			if (!m_recursive) {
				VersioningProcessorException.VersioningProcessorExceptionCode errCode = getLoadingCode();
				if (errCode == VersioningProcessorException.MESSAGE_LOADING_FROM_DTS) {
					return m_fromTaxonomySet;
				} else if (errCode == VersioningProcessorException.MESSAGE_LOADING_TO_DTS) {
					// While this flag is set, any further resolve call returns null; finally
					// clears the flag whether loading succeeds or fails.
					m_recursive = true;
					try {
						// The base-URI array passed here is newly created and so holds only nulls,
						// so each URI is resolved with a null base.
						TaxonomySet tSet = m_xbrlProc.loadTaxonomySet(toSources(new String[baseURIs.length], baseURIs),
										toSources(new String[appRef.length], appRef));
						m_xbrlProc.importTaxonomySet(m_toTaxonomySet, tSet);
						return m_toTaxonomySet;
					} catch (Exception e) {
						// A loading failure reaches the caller as a null result, not as an
						// exception.
						return null;
					} finally {
						m_recursive = false;
					}
				}
			}
			return null;
		}

		private VersioningProcessorException.VersioningProcessorExceptionCode getLoadingCode() {
			List l = getMessages();
			// Walks from newest to oldest and stops at the first of the four loading codes,
			// skipping other codes; the cast holds because message() adds only
			// VersioningProcessorException instances.
			for (int i = l.size() - 1; i >= 0; i--) {
				VersioningProcessorException e = (VersioningProcessorException)l.get(i);
				if (e.getCode() == VersioningProcessorException.MESSAGE_LOADING_FROM_DTS)
					return VersioningProcessorException.MESSAGE_LOADING_FROM_DTS;
				if (e.getCode() == VersioningProcessorException.MESSAGE_LOADING_TO_DTS)
					return VersioningProcessorException.MESSAGE_LOADING_TO_DTS;
				if (e.getCode() == VersioningProcessorException.MESSAGE_LOADING_GNL)
					return VersioningProcessorException.MESSAGE_LOADING_GNL;
				if (e.getCode() == VersioningProcessorException.MESSAGE_LOADING_REPORT)
					return VersioningProcessorException.MESSAGE_LOADING_REPORT;
			}
			return null;
		}

		private Source[] toSources(String[] baseURIs, String[] systemIds) {
			Source[] sources = new Source[systemIds.length];
			for (int i = 0, len = systemIds.length; i < len; i++) {
				// Pairs baseURIs[i] with systemIds[i], so baseURIs must be at least as long as
				// systemIds.
				sources[i] = m_xbrlProc.getEntityResolver().resolveInputEntity(baseURIs[i], systemIds[i]);
			}
			return sources;
		}
	}
}
