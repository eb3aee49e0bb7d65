/*
 * An editor holding one query table pane, which it also places alone in a query perspective. Undo
 * is turned off and no open history is kept: loadOpenHistory ignores its argument and
 * saveOpenHistory returns null. The table manager, the repository dialog request and the instance,
 * schema and linkbase butlers are all passed straight on to the pane.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.analysis.ReportAnalysisButler;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

public class GeneralQueryEditor extends AbstractEditor
{
	/**
	 * Created in init. Every forwarding method below dereferences it, so they may only be called
	 * after init, or they throw NullPointerException.
	 */
	private GeneralQueryTablePane queryPane;

	/**
	 * Undoは無効
	 */
	public GeneralQueryEditor()
	{
		setUndoEnabled(false);
	}

	/** 
	 * ペインを設定
	 */
	public void init()
	{
		super.init();
		queryPane = new GeneralQueryTablePane();
		addPane(queryPane);
		QueryPerspective queryPerspective = new QueryPerspective();
		queryPerspective.addPane(queryPane);
		addPerspective(queryPerspective);
	}

	public void loadOpenHistory(OpenHistory openHistory)
		throws UnmatchedOpenHistoryException
	{
	}

	public OpenHistory saveOpenHistory()
	{
		return null;
	}

	public String getId()
	{
		return "editor.query";
	}

	public EditorCore newInstance()
	{
		return new GeneralQueryEditor();
	}

	/**
	 * Returning false keeps the query perspective from being reset.
	 */
	protected boolean isResetPerspectiveEnabled()
	{
		return false;
	}

	public void setSQLTableManager(SQLTableManager tableManager)
	{
		queryPane.setSQLTableManager(tableManager);
	}

	public void addInstanceReportAnalysisButler(ReportAnalysisButler butler)
	{
		queryPane.addInstanceButler(butler);
	}

	public void addSchemaReportAnalysisButler(ReportAnalysisButler butler)
	{
		queryPane.addSchemaButler(butler);
	}

	public void addLinkbaseReportAnalysisButler(ReportAnalysisButler butler)
	{
		queryPane.addLinkbaseButler(butler);
	}

	public void openRepositoryDialog(String fileName)
	{
		queryPane.openRepositoryDialog(fileName);
	}
}
