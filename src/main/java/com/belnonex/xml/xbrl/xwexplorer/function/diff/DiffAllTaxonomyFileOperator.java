/*
 * Compares, in one run, every schema that the taxonomy pane reports as sharing a namespace,
 * writing one diff report per schema into a chosen directory. acceptAll caches whether any such
 * schemas exist. eventOccurred clears that cache when explorer data is loaded, so the pane is
 * queried again only after a load. operate first collects a source and a target system id for all
 * schemas and returns if any of them is missing. Reports are started only after every id is
 * collected, so a cancel partway through starts no report.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerTaxonomyPane;

/**
 * Function to diff all taxonomies which belong to same target namespace
 */
public class DiffAllTaxonomyFileOperator extends DiffTaxonomyFileOperatorBase
{
	private static final String ID = "xwexplorer.menu.diffAllTaxonomy";
	
	/**
	 * Cached answer of acceptAll; null means it has not yet been computed for the current explorer
	 * data.
	 */
	private Boolean m_hasSchemasInSameNamespaces;
	
	public DiffAllTaxonomyFileOperator(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffAllTaxonomy");
	}
	
	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffAllTaxonomyDesc");
	}

	/**
	 * Casts without a check, so it expects the taxonomy pane; isFunctionEnabled limits the
	 * operator to that pane.
	 */
	public boolean acceptAll(EditorComponent editorComp)
	{
		if (m_hasSchemasInSameNamespaces == null)
		{
			XWandExplorerTaxonomyPane comp = (XWandExplorerTaxonomyPane)editorComp;
			
			XMLSchema[] schemas = comp.getAllSchemasInSameNamespaces();
			m_hasSchemasInSameNamespaces = new Boolean(schemas.length > 0);
		}
		return m_hasSchemasInSameNamespaces.booleanValue();
	}
	
	/**
	 * Rejects every single file, so the operator is driven by acceptAll on the whole pane rather
	 * than by a file selection.
	 */
	public boolean accept(short fileType, String fileName, String systemId)
	{
		return false;
	}
	
	public boolean isFunctionEnabled(EditorComponent target)
	{
		return super.isFunctionEnabled(target) && target instanceof XWandExplorerTaxonomyPane;
	}
	
	public boolean operate(EditorComponent editorComp, short[] fileTypes, String[] fileNames, String[] systemIds)
	{
		XWandExplorerTaxonomyPane comp = (XWandExplorerTaxonomyPane)editorComp;
		XMLSchema[] schemas = comp.getAllSchemasInSameNamespaces();

		String msg1 = MessageCreator.createMessage("xwexplorer.panel.diffSource");
		String msg2 = MessageCreator.createMessage("xwexplorer.panel.diffTarget");
		
		String dir = getDirectory();
		// Stops before anything is compared when no report directory is obtained.
		if (dir == null)
		{
			return false;
		}
		// Stores the directory and empties the pending report list before any report is queued.
		setDirectory(dir);
		
		/*--------------------------------------------------
		 * Get target system ids
		 *--------------------------------------------------*/
		String[] tmpSrcArr = new String[schemas.length];
		String[] tmpTgtArr = new String[schemas.length];

		for (int i = 0; i < schemas.length; i++)
		{
			/*--------------------------------------------------
			 * Get system ids
			 *--------------------------------------------------*/
			String srcId = null;
			String tgtId = null;
			
			XMLSchema tmpSrcSchema = schemas[i];
			XMLSchema tmpTgtSchema = schemas[i];
			
			String[] sysIds = comp.getUnescapedExistingSystemIds(tmpSrcSchema);
			// When the pane finds exactly two existing system ids for the schema, they become the
			// source and target without asking. Otherwise each id is resolved through the pane,
			// and the target is resolved only after a source was obtained.
			if (sysIds.length == 2)
			{
				srcId = sysIds[0];
				tgtId = sysIds[1];
			}
			else
			{
				srcId = comp.resolveSystemId(this, tmpSrcSchema, (String)null, msg1);
				if (srcId != null)
				{
					tgtId = comp.resolveSystemId(this, tmpTgtSchema, srcId, msg2);
				}
			}
			
			/*--------------------------------------------------
			 * Operation was cancelled
			 *--------------------------------------------------*/
			if (srcId == null || tgtId == null)
			{
				// Returns before any report starts, so schemas already handled in this loop are
				// not compared either.
				return false;
			}
			
			/*--------------------------------------------------
			 * Entry Source and Target
			 *--------------------------------------------------*/
			tmpSrcArr[i] = srcId;
			tmpTgtArr[i] = tgtId;
		}
		
		/*--------------------------------------------------
		 * Diff
		 *--------------------------------------------------*/
		boolean ret = true;
		
		for (int i = 0; i < schemas.length; i++)
		{
			String srcId = tmpSrcArr[i];
			String tgtId = tmpTgtArr[i];
			
			// Both ids are set for every index by this point, because the first loop returns on
			// any null.
			if (srcId != null && tgtId != null)
			{
				// 1: taxonomy schema
				ret &= report((short)1, srcId, tgtId);
			}
		}
		
		return ret;
	}
	
	public short getDisplayType()
	{
		// Places this operator in the tool menu.
		return FileOperateFunction.DISP_TYPE_TOOL_MENU;
	}
	
	public boolean isFilterItem()
	{
		return false;
	}
	
	public boolean isOptionItem()
	{
		return false;
	}
	
	public boolean extractFiles()
	{
		return false;
	}
	
	/*--------------------------------------------------
	 * Command Methods
	 *--------------------------------------------------*/
	public String getId()
	{
		return ID;
	}
	
	public void eventOccurred(Object source, Model model, ModelEventType type)
	{
		super.eventOccurred(source, model, type);
		
		// Events raised by this operator are ignored; an explorer data load from elsewhere clears
		// the cache so acceptAll queries the pane again.
		if (source != this)
		{
			if (type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED))
			{
				m_hasSchemasInSameNamespaces = null;
			}
		}
	}
}
