/*
 * Creates a new, empty XBRL taxonomy schema file inside a project folder chosen in the explorer
 * folder pane. operate asks for a file name through a dialog that starts from the selected folder
 * and a default name. It then builds an in-memory schema with the XBRL instance schema as its base
 * and derives a target namespace from the file name. After the override check passes, it saves the
 * schema through a save command that the editor executes. The XBRL processor is created on the
 * first operate call and kept in a field for later calls.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.create;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.command.XBRLDocumentSaveCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.panel.FileNamePanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Function to create a new taxonomy file
 */
public class CreateNewTaxonomyFileOperator extends FileOperatorBase
{
	private static final String ID = "xwexplorer.menu.createNewTaxonomy";
	
	/**
	 * Pre-filled in the name dialog; its base name "default" gives a namespace equal to
	 * DEFAULT_NAMESPACE_NAME, so keeping the default name and leaving the name empty lead to the
	 * same namespace.
	 */
	private static final String DEFAULT_FILE_NAME = "default.xsd";
	
	/**
	 * Prefix to which the file's base name is appended to form the target namespace in operate.
	 */
	private static final String DEFAULT_NAMESPACE_BASE = "http://www.vendor.example/xbrl/xwexplorer/";
	
	/**
	 * Used when the chosen file name has no base name left after its extension is removed.
	 */
	private static final String DEFAULT_NAMESPACE_NAME = DEFAULT_NAMESPACE_BASE + "default";
	
	/**
	 * Prefix bound to the generated target namespace in the new schema.
	 */
	private static final String DEFAULT_PREFIX = "p0";
	
	/**
	 * Created lazily in operate and reused on later calls rather than recreated for each new file.
	 */
	private XBRLProcessor m_xbrlProc;
	
	/**
	 * Registers the message bundles that the menu, dialog and description texts below are looked
	 * up from.
	 */
	static
	{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	public CreateNewTaxonomyFileOperator(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public String getShortFunctionName()
	{
		return MessageCreator.createMessage("common.menuCreate");
	}

	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwexplorer.panel.newTaxonomy");
	}
	
	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.newTaxonomyDesc");
	}
	
	public String getTargetName()
	{
		return MessageCreator.createMessage("swing.labelFolder");
	}
	
	/**
	 * Offered only when the base class enables it and the target is the explorer's folder pane.
	 */
	public boolean isFunctionEnabled(EditorComponent target)
	{
		return super.isFunctionEnabled(target) && target instanceof XWandExplorerFolderPane;
	}
	
	/**
	 * Restricts the operator to folders that are project members, because operate uses the
	 * selected folder as the base of the new file.
	 */
	public boolean accept(short fileType, String fileName, String systemId)
	{
		// 9: folder
		return fileType == 9 && isProjectMember(systemId);
	}
	
	/**
	 * Returns false when the dialog is cancelled, when the override check fails, or when saving
	 * throws, and true after the save command has run. Only systemIds[0] is used, as the folder
	 * the new file name is resolved against.
	 */
	public boolean operate(EditorComponent target, short[] fileTypes, String[] fileNames, String[] systemIds)
	{
		// Falls back to the editor's component when the target has none, so a parent frame can
		// still be found for the dialog.
		Component comp = (target.getComponent() != null) ? target.getComponent() : m_editor.getComponent();
		Frame parent = SwingUtils.getFrameAncestor(comp);
		
		/*--------------------------------------------------
		 * Create dialog box
		 *--------------------------------------------------*/
		FileNamePanel panel = new FileNamePanel(false);
		panel.setBase(systemIds[0]);
		panel.setFileName(DEFAULT_FILE_NAME);
		
		OKCancelDialog dialog
			= new NameOKCancelDialog(parent, MessageCreator.createMessage("xwexplorer.panel.newTaxonomy"), panel);
		// Nothing is built or saved unless the dialog is accepted.
		dialog.setVisible(true);
		if (!dialog.isAccepted())
		{
			return false;
		}
		
		/*--------------------------------------------------
		 * Create schema
		 *--------------------------------------------------*/
		String savePath = URIUtils.getUnescapedSystemId(panel.getSystemId());
		
		if (m_xbrlProc == null)
		{
			m_xbrlProc = XWandExplorerUtils.createXBRLProcessor();
		}
		
		TaxonomySet ts = m_xbrlProc.newTaxonomySet();
		// The new schema is registered as the set's primary schema before its system id and
		// namespace are set.
		XMLSchema schema = ts.createXMLSchema();
		ts.addPrimarySchema(schema);
		schema.setSystemId(savePath);
		schema.setElementFormDefault("qualified");
		// Adds the XBRL 2003 instance schema, by its standard location and namespace, as a base
		// schema of the new file.
		schema.addBaseSchema(ts.createXMLSchema("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance"));

		/*--------------------------------------------------
		 * Create target namespace and missing namespace prefix mapping
		 *--------------------------------------------------*/
		String fileName = URIUtils.withoutExtention(panel.getFileName());
		String targetNamespace;
		// Example: the name sales.xsd gives the base name sales and a namespace ending in sales; a
		// null or empty base name gives the namespace ending in default.
		if (fileName == null || fileName.length() <= 0)
		{
			targetNamespace = DEFAULT_NAMESPACE_NAME;
		}
		else
		{
			targetNamespace = DEFAULT_NAMESPACE_BASE + fileName;
		}
		
		String name = targetNamespace;
		int index = 2;
		// Appends 2, 3 and so on until the taxonomy set has no schema with that namespace; if one
		// already uses the namespace ending in sales, the next tries are sales2, then sales3.
		while (ts.getXMLSchema(name) != null)
		{
			name = targetNamespace + index++;
		}
		targetNamespace = name;
		
		schema.setTargetNamespace(targetNamespace);
		// Binds the fixed prefix to the final namespace, including any numeric suffix added above.
		schema.putNamespacePrefix(targetNamespace, DEFAULT_PREFIX);
		
		/*--------------------------------------------------
		 * Check override
		 *--------------------------------------------------*/
		if (!BackupUtils.checkOverrideXBRLDocument(m_editor.getComponent(), schema, null, false))
		{
			// Stops without saving when the override check returns false.
			return false;
		}
		
		/*--------------------------------------------------
		 * Save
		 *--------------------------------------------------*/
		setOutputSetting(m_xbrlProc);
		// The command is labelled with the same new-taxonomy text as the dialog title and receives
		// the trash box path.
		XBRLDocumentSaveCommand docSaveCommand
			= new XBRLDocumentSaveCommand(this, m_xbrlProc, schema,
				MessageCreator.createMessage("xwexplorer.panel.newTaxonomy"), getTrashBoxPath());
		
		try
		{
			m_editor.executeCommand(docSaveCommand);
		}
		catch (Exception ex)
		{
			// Any exception from the command is shown to the user as an error message, and the
			// operation reports failure.
			MessageDialog.showMessageDialog(m_editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * This operator is not a filter item or an option item.
	 */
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
	 * Command methods
	 *--------------------------------------------------*/
	public String getId()
	{
		return ID;
	}
}
