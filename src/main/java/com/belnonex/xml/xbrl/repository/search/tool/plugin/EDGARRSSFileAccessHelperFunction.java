/*
 * Lets an editor pick instance files by searching an index built from a single RSS feed. On first
 * use createTableCreator loads a schema bundled on the classpath through the processor, whose
 * entity resolver serves that schema's companion files from the same resource folder. It then
 * indexes the feed into a table creator that is kept for all later calls. getSelectedFiles opens a
 * search dialog over that index, restores the previous search conditions and table layout, and on
 * confirmation saves them and returns the result file paths. Both cancellation and failure give an
 * empty array.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.file.FileAccessHelperFunction;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.repository.search.gui.SearchPanel;
import com.belnonex.xml.xbrl.repository.search.query.AutoXMLMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.query.MetadataIndexProcessStatusHandler;
import com.belnonex.xml.xbrl.repository.search.query.MetadataListDataTableCreatorBase;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class EDGARRSSFileAccessHelperFunction implements FileAccessHelperFunction {
	
	/**
	 * The field initializer runs before the constructor body, so the processor already exists when
	 * the constructor installs its resolver and error handler.
	 */
	private XBRLProcessor processor = XWandUtils.createXBRLProcessor();

	public EDGARRSSFileAccessHelperFunction() {
		processor.setEntityResolver(new XBRLEntityResolverImpl());
		// Every callback is empty, so diagnostics raised while the schema loads are not shown
		// anywhere.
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
		// The EDGAR_RSS_URL system property overrides the feed address. The feed is read only when
		// the index is first built, so changing the property later does not affect an instance
		// that has already searched.
		rssUrl = System.getProperty("EDGAR_RSS_URL");
		if (rssUrl == null) {
			rssUrl = "http://www.sec.gov/Archives/edgar/usgaap.rss.xml";
		}
	}

	private String rssUrl;
	
	public String getName() {
		return "EDGAR Search";
	}

	public String getDescription() {
		return "EDGAR Search";
	}
	
	/**
	 * These three fields persist between calls. tableCreator is built once and never rebuilt.
	 * conditionSet and tableLayout are copied back from the panel after each confirmed search, so
	 * the next dialog reopens in the same state.
	 */
	private AutoXMLMetadataListDataTableCreator tableCreator;
	private SearchConditionSet conditionSet;
	private SearchPanel.TableLayout tableLayout;

	public String[] getSelectedFiles(Editor editor) throws SAXException, IOException {
		try {
			if (tableCreator == null) {
				tableCreator = createTableCreator(editor);
			}
			RepositorySearchDialog searchDlg = new RepositorySearchDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()), 
				"Search", tableCreator, true, false, false);
			searchDlg.setSplitPosition(300);
			SearchPanel searchPanel = searchDlg.getSearchPanel();
			if (conditionSet != null) {
				searchPanel.setSearchConditionSet(conditionSet);
			}
			if (tableLayout != null) {
				searchPanel.setTableLayout(tableLayout);
			}
			// The search runs before the dialog is shown, so it opens already listing the matches
			// for the restored conditions.
			searchPanel.performSearch();
			searchDlg.setResizable(true);
			searchDlg.setSize(600, 600);
			SwingUtils.centeringComponent(searchDlg);
			searchDlg.setVisible(true);
			searchDlg.dispose();
			// On cancel the saved conditions and layout are left unchanged.
			if (searchDlg.getStatus() == RepositorySearchDialog.STATUS_CANCELED) {
				return new String[0];
			} else {
				conditionSet = searchPanel.getSearchConditionSet();
				tableLayout = searchPanel.getTableLayout();

				SearchResult result = searchDlg.getSearchResult();
				List list = new ArrayList();
				
				// One path is added per result row, in result order, and duplicates are not
				// removed.
				for (int i = 0; i < result.getResultCount(); i++) {
					list.add(result.getResultFile(i));
				}
				
				return (String[])list.toArray(new String[list.size()]);
			}
		} catch (Throwable t) {
			// Any Throwable, including a failure while building the index, is only printed. The
			// caller then gets the same empty array as for a cancel.
			t.printStackTrace();
		}
		return new String[0];
	}
	
	/**
	 * The index is built synchronously on the calling thread, and progress callbacks are ignored.
	 * A processor failure while loading the schema is rethrown as an IOException carrying the
	 * original exception as its cause.
	 */
	protected AutoXMLMetadataListDataTableCreator createTableCreator(Editor editor) throws IOException, SAXException {
		
		URIMapSupport uriMapSupport = new URIMapSupport(editor);

		TaxonomySet ts;
		try {
			long start = System.currentTimeMillis();
			String edgarrss_xsd = "taxonomy/edgarrss.xsd";
			InputStream is = EDGARRSSFileAccessHelperFunction.class.getResourceAsStream(edgarrss_xsd);
			// The fixed base URI makes relative imports inside the schema resolve under the same
			// prefix. XBRLEntityResolverImpl then recognises them and reads them from the
			// classpath.
			StreamSource source = new StreamSource(is, "http://dummy/" + "edgarrss.xsd");
			ts = processor.loadTaxonomySet(source);
			long end = System.currentTimeMillis();

		} catch (XBRLProcessorException e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}
		
		AutoXMLMetadataListDataTableCreator tableCreator = new AutoXMLMetadataListDataTableCreator(ts, "metadata");
		tableCreator.setXMLFiles(new String[]{rssUrl});
		tableCreator.setEntityResolver(uriMapSupport.getEntityResolver());
		tableCreator.createData(new MetadataIndexProcessStatusHandlerImpl());
		return tableCreator;
	}
	
	private class MetadataIndexProcessStatusHandlerImpl implements MetadataIndexProcessStatusHandler {

		public void metadataIndexProcessing(String fileName, String key, int index, int total) {
			// do nothing
		}
	}

	/**
	 * Search
	 * @param creator creator
	 * @param condition condition
	 * @return files
	 */
	public synchronized String[] performSearch(MetadataListDataTableCreatorBase creator, SearchConditionSet condition) {
		// Finds the field whose value type is "instance" and queries only that column, collecting
		// column 0 of every row. If no such field exists, or the query throws, the method returns
		// an empty array.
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
		// Maps each result URI to a FileAttribute holding "additionalInfo" and "description". A
		// file is skipped only when both values are null; a single missing value is stored as an
		// empty string. A repeated URI keeps the attributes of its last occurrence.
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
	
	public String getId() {
		return "fileaccesshelper.edgarallrss";
	}

	/**
	 * Only an Editor context is handled; any other context, and the actions and multipleSelection
	 * arguments, are ignored, giving an empty array.
	 */
	public synchronized String[] getSelectedFiles(Object context, String actions, boolean multipleSelection) {
		if (context instanceof Editor) {
			Editor editor = (Editor)context;
			try {
				return getSelectedFiles(editor);
			} catch (SAXException e) {
				MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			} catch (IOException e) {
				MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
		return new String[0];
	}

	public String getText() {
		return getName();
	}

	public boolean isSupportedFileKind(String fileKind, boolean multipleSelection) {
		// Only the "instance" kind is offered, whatever the selection mode.
		return "instance".equals(fileKind);
	}
	
	private static class XBRLEntityResolverImpl implements XBRLEntityResolver {

		public Source resolveInputEntity(String publicId, String systemId) {
			// Only system ids under the same fixed prefix used when loading the schema are mapped
			// to "taxonomy/" plus their file name on the classpath. The returned source keeps that
			// prefix, so further relative references are also resolved here.
			if (systemId.startsWith("http://dummy/")) {
				String fileName = URIUtils.getFileName(systemId);
				return new StreamSource(
					EDGARRSSFileAccessHelperFunction.class.getResourceAsStream("taxonomy/" + fileName),
					"http://dummy/" + fileName);
			}
			return null;
		}
		public Result resolveOutputEntity(String publicId, String systemId) {
			return null;
		}
	}
}
