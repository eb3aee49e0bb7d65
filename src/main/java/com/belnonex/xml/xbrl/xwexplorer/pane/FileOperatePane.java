/*
 * Installs the explorer's file-level functions by registering function providers with the parent
 * editor's function manager during init. The providers are two file filters, then operators for
 * opening, comparing, creating, editing, deleting, link fixing and searching. A CommonConstants
 * flag decides whether three more operators are included. The pane has no component and draws
 * nothing, so registration is its only effect.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.xwexplorer.function.create.CreateExtendedTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.create.CreateFolderFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.create.CreateInstanceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.create.CreateNewTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.diff.DiffAllTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.diff.DiffReportInstanceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.diff.DiffReportTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.diff.DiffShowInstanceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.diff.DiffShowTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.ChangeReferenceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.DeleteFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.EditLinkbaseDescFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.EditSchemaNamespaceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.EditSchemaNamespaceFilesOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.FixLinkFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.RenameFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.edit.RenameFilesOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.xwexplorer.function.filter.XBRLFileFilter;
import com.belnonex.xml.xbrl.xwexplorer.function.open.OpenAnyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.open.OpenFolderFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.open.OpenInstanceFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.open.OpenTaxonomyFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.open.ViewXMLFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.function.search.SearchDocumentFileOperator;

import java.awt.Component;

public class FileOperatePane extends AbstractEditorPane {
	public final static String ID = "xwexplorer.pane.fileoperate";

	/**
	 * The editor comes from getParent(), so this needs a parent already set. Nothing here guards
	 * against a second call, which would run every addFunctionProvider call again.
	 */
	public void init() {
		Editor ed = getParent();

		// The filters are registered before any operator, and providers are added in the order of
		// these calls.
		ed.getFunctionManager().addFunctionProvider(new XBRLFileFilter(ed));
		ed.getFunctionManager().addFunctionProvider(new TaxonomyFileFilter(ed));
		
		ed.getFunctionManager().addFunctionProvider(new OpenTaxonomyFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new OpenInstanceFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new ViewXMLFileOperator(ed));
		ed.getFunctionManager().addFunctionProvider(new OpenFolderFileOperator(ed) );
		ed.getFunctionManager().addFunctionProvider(new OpenAnyFileOperator(ed) );
		ed.getFunctionManager().addFunctionProvider(new DiffShowTaxonomyFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new DiffReportTaxonomyFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new DiffAllTaxonomyFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new DiffShowInstanceFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new DiffReportInstanceFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new CreateFolderFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new CreateNewTaxonomyFileOperator(getParent()));
		// Unlike the surrounding operators, these two creation operators take an extra boolean
		// argument, which is passed as false in both cases.
		ed.getFunctionManager().addFunctionProvider(new CreateExtendedTaxonomyFileOperator(ed,false));
		ed.getFunctionManager().addFunctionProvider(new CreateInstanceFileOperator(ed, false));
		ed.getFunctionManager().addFunctionProvider(new RenameFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new EditSchemaNamespaceFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new EditLinkbaseDescFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new DeleteFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new FixLinkFileOperator(getParent()));
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
		ed.getFunctionManager().addFunctionProvider(new ChangeReferenceFileOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new RenameFilesOperator(getParent()));
		ed.getFunctionManager().addFunctionProvider(new EditSchemaNamespaceFilesOperator(getParent()));
		}
		// The search operator is registered unconditionally after the flag block, so it is always
		// the last provider added.
		ed.getFunctionManager().addFunctionProvider(new SearchDocumentFileOperator(getParent()));
	}

	/**
	 * Returns null because the pane exists only to install providers.
	 */
	public Component getComponent() {
		return null;
	}

	/**
	 * There is no component, so there is nothing to redraw.
	 */
	public void repaint() {
	}

	/**
	 * Returns the fixed ID constant, which is the same for every instance.
	 */
	public String getId() {
		return ID;
	}

	/**
	 * Returns a fresh pane that has registered nothing yet. Its init must still run before its
	 * providers reach an editor.
	 */
	public EditorCore newInstance() {
		return new FileOperatePane();
	}
}
