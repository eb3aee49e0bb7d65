/*
 * Prompts the user for a query in a dialog, then loads each given instance path into one shared
 * analyzer and keeps the paths on which the query finds at least one row. The analyzer is set up
 * once, with schema and linkbase analysis switched off. It is cleared before the dialog and again
 * after every file, so each query only sees the tables of the single instance just loaded.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzer;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractInstanceSearchFunction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QueryInstanceSearchFunction extends AbstractInstanceSearchFunction  {

	XBRLAnalyzer analyzer;
	Editor editor;
	
	public QueryInstanceSearchFunction(Editor editor) {
		super();
		this.editor = editor;
		this.analyzer = new XBRLAnalyzer();
		this.analyzer.getOption().getInstanceOption().setMaxValueLength(1000);
		this.analyzer.getOption().getLinkbaseOption().setAnalyzeLinkbases(false);
		this.analyzer.getOption().getSchemaOption().setAnalyzeSchema(false);
	}

	public String[] search(String[] localPaths) {
		// Clearing here drops anything left over from an earlier call before the first file is
		// loaded.
		analyzer.clearAll();
		JTextArea textArea = new JTextArea();
		JScrollPane scrollPane = new JScrollPane(textArea);
		OKCancelDialog dlg = new OKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()),"Query",scrollPane);
		dlg.setSize(400, 200);
		SwingUtils.centeringComponent(dlg);
		dlg.setVisible(true);
		dlg.dispose();
		if (dlg.isAccepted()) {
			URIMapSupport mapSupport = new URIMapSupport(editor);
			// The resolver comes from the editor's URI mappings, so references inside each
			// instance resolve the way the editor resolves them.
			analyzer.setEntityResolver(mapSupport.getEntityResolver());
			try {
				String query = textArea.getText();
				SQLAccessor accessor = new SQLAccessor(analyzer.getTableManager());
				List list = new ArrayList();
				for (int i = 0; i < localPaths.length; i++) {
					String localPath = localPaths[i];
					// Loading a path fills the analyzer's tables, which the accessor built from
					// the same table manager then queries.
					analyzer.getInstanceButler().work(localPath);
					// Only the first call to next() is checked, so one matching row is enough; for
					// example, a query returning five rows for a file adds that file once.
					if (accessor.executeQuery(query, new XBRLQueryContext()).next()) {
						list.add(localPath);
					}
					// Without this clear, rows from earlier files would remain and could make
					// later files match.
					analyzer.clearAll();
				}
				// Matches keep the order of localPaths; if none match, the result is an empty
				// array rather than null.
				return (String[])list.toArray(new String[list.size()]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null means the dialog was not accepted, or an exception stopped the search; in that case
		// paths that already matched are discarded too.
		return null;
	}

}
