/*
 * Supplies project members that the user picks by searching an index of RSS feeds listed under a
 * configurable URL. resolveProjectMember reads the Last-Modified value of that listing and
 * rebuilds the index through createTableCreator when it differs. It then shows the search dialog
 * on the Swing event thread and returns each chosen file together with all its ancestor folders,
 * plus per-file attributes. createTableCreator loads a bundled schema, asks EDGARUtils for the
 * feed files and indexes them. During indexing, MetadataIndexProcessStatusHandlerImpl checks for
 * task cancellation, writes progress to the task status and requires a console log handler to do
 * so. The index, the search conditions and the layout live in fields between calls.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.repository.search.gui.SearchPanel;
import com.belnonex.xml.xbrl.repository.search.query.AutoXMLMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.query.MetadataIndexProcessStatusHandler;
import com.belnonex.xml.xbrl.repository.search.query.MetadataListDataTableCreatorBase;
import com.belnonex.xml.xbrl.repository.search.util.xpath2.EDGARUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberResult;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class EDGARSearchMemberProvider extends AbstractProjectMemberProvideFunction {

	private Editor editor;
	private XBRLProcessor processor;
	private String allRssUrl;
	/**
	 * Holds the Last-Modified value seen at the last build. It starts at 0, so a listing that
	 * sends no such header still gets built because tableCreator is null at first.
	 */
	private long lastModified = 0;
	
	/**
	 * Constructor
	 * @param editor
	 */
	public EDGARSearchMemberProvider(Editor editor) {
		this.editor = editor;
		
		processor = XWandUtils.createXBRLProcessor();
		processor.setEntityResolver(new XBRLEntityResolverImpl());
		processor.setErrorHandler(new XBRLErrorHandler() {
			public void error(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void message(XBRLProcessorException e) throws XBRLProcessorException {
			}
			public void warning(XBRLProcessorException e) throws XBRLProcessorException {
			}
		});
		// The EDGAR_ALL_RSS_URL system property overrides the listing URL. The URL is read on
		// every call to resolveProjectMember and on every rebuild.
		allRssUrl = System.getProperty("EDGAR_ALL_RSS_URL");
		if (allRssUrl == null) {
			allRssUrl = "http://www.sec.gov/Archives/edgar/monthly/";
		}
	}

	/**
	 * @return id
	 */
	public String getURN() {
		return "URN:fujitsu:edgarrsssearch";
	}
	/**
	 * @return label
	 */
	public String getName() {
		return "EDGAR Search";
	}
	/**
	 * @return description
	 */
	public String getDescription() {
		return "EDGAR Search";
	}
	
	public String getMessage() {
		return "Processing...";
	}
	
	private AutoXMLMetadataListDataTableCreator tableCreator;
	private SearchConditionSet conditionSet;
	private SearchPanel.TableLayout tableLayout;

	/**
	 * @param contextObject
	 * @param requestedFileCategory
	 * @param forCreateNewFile
	 * @return result
	 * @throws SAXException
	 * @throws IOException
	 */
	public ProjectMemberResult resolveProjectMember(Object contextObject, String requestedFileCategory, boolean forCreateNewFile) throws SAXException, IOException {
		// The context is treated as a Task only when it is one. Its status handler is then
		// switched to indeterminate while the listing is checked and the index is possibly
		// rebuilt.
		Task task = contextObject instanceof Task ? (Task)contextObject : null;
		if (task != null && task.getStatusHandler() != null) {
			task.getStatusHandler().setIndeterminate(true);
		}
		try {
			// Every call opens a connection to the listing. The table is built on the first call and
			// rebuilt whenever its Last-Modified value differs from lastModified, and
			// URLConnection reports 0 when the header is absent.
			long lm = new URL(allRssUrl).openConnection().getLastModified();
			if (tableCreator == null || lastModified != lm) {
				tableCreator = createTableCreator(task);
				lastModified = lm;
			}
			RepositorySearchDialog searchDlg = new RepositorySearchDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()), 
				"Search", tableCreator, true, true, true);
			SearchPanel searchPanel = searchDlg.getSearchPanel();
			if (conditionSet != null) {
				searchPanel.setSearchConditionSet(conditionSet);
			}
			if (tableLayout != null) {
				searchPanel.setTableLayout(tableLayout);
			}
			// The search runs before display, so the dialog opens with matches for the restored
			// conditions.
			searchPanel.performSearch();
			try {
				final RepositorySearchDialog dialog = searchDlg;
				// invokeAndWait runs the display code on the event dispatch thread and blocks this
				// thread until run returns. It throws an Error if called from the dispatch thread
				// itself, so this method is expected to be called from a worker thread.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						dialog.setResizable(true);
						dialog.setSize(600, 600);
						SwingUtils.centeringComponent(dialog);
						dialog.setVisible(true);
					}
				});
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}

			searchDlg.dispose();
			if (searchDlg.getStatus() == RepositorySearchDialog.STATUS_CANCELED) {
				return null;
			} else if (searchDlg.getStatus() == RepositorySearchDialog.STATUS_UPDATE_INDEX) {
				tableCreator = createTableCreator(task);
				return resolveProjectMember(contextObject, requestedFileCategory, forCreateNewFile);
			} else {
				conditionSet = searchPanel.getSearchConditionSet();
				tableLayout = searchPanel.getTableLayout();

				SearchResult result = searchDlg.getSearchResult();

				// Attributes are keyed by result file paths only, so the folder entries added
				// below have none.
				Map fileAttrMap = getFileAttributes(result);
				
				List list = new ArrayList();
				String xbrlFile;
				// Results that share folders add each shared folder once, because addFolderPaths
				// stops at the first path already in the list.
				for (int i = 0; i < result.getResultCount(); i++) {
					xbrlFile = result.getResultFile(i);
					URIUtils.getFolderPath(xbrlFile);
					addFolderPaths(xbrlFile, list);
				}
				return new ProjectMemberResult((String[])list.toArray(new String[list.size()]), fileAttrMap);
			}
		} catch (TaskCanceledException e) {
			// A cancellation raised by the progress handler during indexing ends up here and, like
			// a dialog cancel, gives null.
			return null;
		} catch (Throwable t) {
			// Every other failure is printed and also gives null, so callers cannot tell it apart
			// from a cancel.
			t.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends the path and then each parent reported by URIUtils.getFolderPath. The walk stops
	 * when a path is already in the list or getFolderPath returns its argument unchanged. A
	 * trailing slash or backslash is removed before asking for the parent, so each step moves one
	 * level up.
	 */
	private void addFolderPaths(String xbrlFile, List list) {
		String pre = xbrlFile, folder;
		while (true) {
			if (list.contains(pre)) {
				return;
			}
			
			list.add(pre);
			
			if (pre.endsWith("/") || pre.endsWith("\\")) {
				// strip the trailing separator
				pre = pre.substring(0, pre.length()-1);
			}

			folder = URIUtils.getFolderPath(pre);
			if (pre.equals(folder)) {
				break;
			}
			pre = folder;
		}
	}
	
	/**
	 * The task, if given, receives the status text, and the console receives log lines when it
	 * implements TaskLogHandler. A schema load failure is rethrown as an IOException with the
	 * processor exception as its cause.
	 */
	protected AutoXMLMetadataListDataTableCreator createTableCreator(Task task) throws IOException, SAXException {

		TaskLogHandler taskLogHandler = null;
		if (editor != null) {
			ConsoleFunction cf = (ConsoleFunction)editor.getFunctionManager()
				.findFunction(ConsoleFunction.TYPE);
			if (cf != null && cf instanceof TaskLogHandler) {
				taskLogHandler = (TaskLogHandler)cf;
			}
		}
		
		URIMapSupport uriMapSupport = new URIMapSupport(editor);

		TaxonomySet ts;
		try {
			if (taskLogHandler != null) {
				taskLogHandler.log(0, "Loading taxonomy...");
			}
			reportTaskStatus(task, "Loading taxonomy...");
			long start = System.currentTimeMillis();
			String edgarrss_xsd = "taxonomy/edgarrss.xsd";
			InputStream is = EDGARSearchMemberProvider.class.getResourceAsStream(edgarrss_xsd);
			// This base URI uses the same prefix that XBRLEntityResolverImpl checks for, so the
			// schema's relative imports are read from the classpath.
			StreamSource source = new StreamSource(is, "http://www.vendor.example/dummy/" + "edgarrss.xsd");
			ts = processor.loadTaxonomySet(source);
			long end = System.currentTimeMillis();
			if (taskLogHandler != null) {
				taskLogHandler.log(0, 
					"Completed (" + (end-start) + "ms)");
			}
		} catch (XBRLProcessorException e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}
		
		// The feed list is fetched again on every rebuild, so new monthly feeds appear after the
		// next rebuild.
		String[] rssFiles = EDGARUtils.getRSSFiles(allRssUrl);
		
		AutoXMLMetadataListDataTableCreator tableCreator = new AutoXMLMetadataListDataTableCreator(ts, "metadata");
		tableCreator.setXMLFiles(rssFiles);
		tableCreator.setEntityResolver(uriMapSupport.getEntityResolver());
		// Indexing runs on this thread, and every file processed calls back into the handler,
		// which may abort by throwing.
		tableCreator.createData(new MetadataIndexProcessStatusHandlerImpl(task));
		return tableCreator;
	}
	
	private class MetadataIndexProcessStatusHandlerImpl implements MetadataIndexProcessStatusHandler {
		private TaskLogHandler logHandler;
		private TaskStatusHandler statusHandler;
		private Task task;
		private float lastPercent = 0;
		/**
		 * A negative value means the interval has not yet been derived; it is computed once, from
		 * the total given in the first callback.
		 */
		private int reportInterval = -1;
		
		public MetadataIndexProcessStatusHandlerImpl(Task task) {
			this.task = task;
			if (editor != null) {
				ConsoleFunction cf = (ConsoleFunction)editor.getFunctionManager()
					.findFunction(ConsoleFunction.TYPE);
				if (cf != null && cf instanceof TaskLogHandler) {
					logHandler = (TaskLogHandler)cf;
				}
			}
			if (task != null && task.getStatusHandler() != null) {
				statusHandler = task.getStatusHandler();
			}
		}
		
		public void metadataIndexProcessing(String fileName, String key, int index, int total) {
			// The cancel check happens before anything else on each callback. The
			// TaskCanceledException it throws is turned into a null result by resolveProjectMember
			// when it reaches it.
			if (task != null && task.isCanceled()) {
				throw new TaskCanceledException();
			}
			// Without a console log handler the method returns here, so the task's status handler
			// gets no progress either.
			if (logHandler == null) {
				return;
			}
			if (reportInterval < 0) {
				// The interval is 2000 divided by the total using integer division, then clamped
				// to the range 1 to 10. For example, 100 files give 20, clamped to 10; 500 files
				// give 4; 5000 files give 0, raised to 1.
				int tmp = 2000 / total;
				if (tmp == 0) {
					tmp = 1;
				} else if (tmp > 10) {
					tmp = 10;
				}
				reportInterval = tmp;
			}
			
			// index is zero-based, so index + 1 counts finished files. For example, index 49 of
			// 200 gives 25.0 percent and the status text "name... (25%)".
			float percent = (index + 1) * 100.0F / total;
			int percentMark = (int)(lastPercent / reportInterval);
			int curPercentMark = (int)(percent / reportInterval);
			
			if (statusHandler != null) {
				statusHandler.setIndeterminate(false);
				statusHandler.setCurrentStatus(fileName + "... (" + (int)percent + "%)");
				statusHandler.setProgressValue((int)percent);
			}
			lastPercent = percent;
		}
	}

	/**
	 * Search
	 * @param creator creator
	 * @param condition condition
	 * @return files
	 */
	public synchronized String[] performSearch(MetadataListDataTableCreatorBase creator, SearchConditionSet condition) {
		try {
			String metadataType = "instance";
			String fileFieldName = creator.getFieldNameWithValueType(metadataType);
			List ret = new ArrayList();
			if (fileFieldName != null) {
				XBRLResultSet rs = creator.executeQuery(
					creator.createQuery(new String[] {fileFieldName}, condition));
				while (rs.next()) {
					ret.add(rs.getString(0));
				}
				return (String[])ret.toArray(new String[ret.size()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[0];
	}
	
	/**
	 * Get file attributes in result
	 * @param result
	 * @return file attributes
	 */
	public synchronized Map getFileAttributes(SearchResult result) {
		// Only URIs with a summary or a description get an entry; a missing one of the two is
		// stored as an empty string.
		Map ret = new HashMap();
		int cnt = result.getResultCount();
		for (int i = 0 ; i < cnt ; i ++) {
			String uri = result.getResultFile(i);
			String sum = result.getResultFileSummary(i);
			String desc = result.getResultFileDescription(i);
			if (sum != null || desc != null) {
				FileAttribute attrs = new FileAttribute();
				if (sum != null) {
					attrs.put("additionalInfo", sum);
				} else {
					attrs.put("additionalInfo", "");
				}
				if (desc != null) {
					attrs.put("description", desc);
				} else {
					attrs.put("description", "");
				}
				ret.put(uri, attrs);
			}
		}
		return ret;
	}
	
	private static class XBRLEntityResolverImpl implements XBRLEntityResolver {

		public Source resolveInputEntity(String publicId, String systemId) {
			// System ids under the prefix used at schema load time are served from "taxonomy/" on
			// the classpath with the same prefix kept, so nested relative references also return
			// here.
			if (systemId.startsWith("http://www.vendor.example/dummy/")) {
				String fileName = URIUtils.getFileName(systemId);
				return new StreamSource(
					EDGARSearchMemberProvider.class.getResourceAsStream("taxonomy/" + fileName),
					"http://www.vendor.example/dummy/" + fileName);
			}
			return null;
		}
		public Result resolveOutputEntity(String publicId, String systemId) {
			return null;
		}
	}
	
	/**
	 * Does nothing without a task or status handler. Otherwise it shows the text with an
	 * indeterminate bar, since no progress figure is known at that point.
	 */
	private void reportTaskStatus(Task task, String status) {
		if (task != null && task.getStatusHandler() != null) {
			TaskStatusHandler th = task.getStatusHandler();
			th.setIndeterminate(true);
			
			th.setCurrentStatus(status);
		}
	}
}
