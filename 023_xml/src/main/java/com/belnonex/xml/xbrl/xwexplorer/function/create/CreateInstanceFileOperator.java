package com.belnonex.xml.xbrl.xwexplorer.function.create;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.command.XBRLDocumentSaveCommand;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * This operator creates new instance file and adds selected files as referent. 
 * 
 *
 */
public class CreateInstanceFileOperator
	extends CreateDocumentFileOperatorBase
{
	/**
	 * The bundle is registered once, when the class loads, so the message keys resolve before any
	 * instance exists.
	 */
	static
	{
		// Add resource keys. 
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/** XBRLProcessor */
	private XBRLProcessor processor;
	
	/**
	 * Constructor
	 * @param editor Editor
	 * @param open To open after creation
	 */
	public CreateInstanceFileOperator(Editor editor, boolean open)
	{
		super(editor, open);
	}
	
	/**
	 * Get name of this file operator. 
	 * @return Name of this operator
	 */
	public String getFunctionName()
	{
		if(m_open)
		{
			// Create and open instance file. 
			return MessageCreator.createMessage("xwexplorer.panel.createAndOpenInstance");
		}
		else
		{
			// Create instance file. 
			return MessageCreator.createMessage("xwexplorer.panel.createInstance");
		}
	}
	
	/**
	 * Get description of this file operator. 
	 * @return Description of this operator
	 */
	public String getFunctionDescription()
	{
		if(m_open)
		{
			// Create instance file with associated documents as referents and open it. 
			return MessageCreator.createMessage("xwexplorer.panel.createAndOpenInstanceDesc");
		}
		else
		{
			// Create instance file with associated documents as referents. 
			return MessageCreator.createMessage("xwexplorer.panel.createInstanceDesc");
		}
	}
	
	/**
	 * Get icon object to be associated with this file operator. 
	 * @return Icon object associated with this operator
	 */
	public Icon getFunctionIcon()
	{
		return ToolBarIcons.NEW_INSTANCE_ICON;
	}
	
	/**
	 * Check if specified files are accepted as target files. 
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs
	 * @return True if specified files are accepted
	 */
	public boolean accept(short[] types, String[] targetNamespaces, String[] systemIds)
	{
		// The selection is accepted if at least one entry is type 1, and other types may come
		// along with it. An empty selection is rejected.
		for(int i=0; i<types.length; i++)
		{
			// XML schema
			if(types[i] == 1)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Operate on specified files. 
	 * @param component Editor component
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs
	 * @return True if operation conducted
	 */
	public boolean operate(EditorComponent component, 
							 short[] types, 
							 String[] targetNamespaces, 
							 String[] systemIds)
	{
		return createInstance(types, targetNamespaces, systemIds);
	}
	
	/**
	 * Get operator ID for this operator. 
	 * @return Operator ID.
	 */
	public String getId()
	{
		return "xwexplorer.menu.createInstance";
	}
	
	/**
	 * Create instance file. 
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs to be associated with created instance file
	 * @return True if instance file created
	 */
	protected final boolean createInstance(short[] types, String[] targetNamespaces, String[] systemIds)
	{
		InstanceFileFilter fileFilter = new InstanceFileFilter();
		
		String defaultFolder = getDefaultFolder(systemIds);
		
		String systemId = XWandExplorerUtils.getOutputFile(
			m_editor.getComponent(), m_editor, fileFilter, defaultFolder, "instance.xbrl");
		
		if(systemId == null)
		{
			return false;
		}
		
		if(processor == null)
		{
			// The processor is created on first use and then reused for later calls on this
			// operator.
			processor = XWandExplorerUtils.createXBRLProcessor();
		}
		
		TaxonomySet taxSet = processor.newTaxonomySet();
		Instance instance;
		
		try
		{
			// If the instance cannot be created, the method returns false without showing any
			// message.
			instance = processor.newInstance(taxSet, systemId);
		}catch(Exception ex)
		{
			return false;
		}
		
		// A false result from addReferences stops the operation before any prefixes are set or any
		// file is saved.
		if(!addReferences(instance, types, targetNamespaces, systemIds))
		{
			return false;
		}
		
		setNamespacePrefixes(instance);
		
		// Check over write. 
		if(!BackupUtils.checkOverrideXBRLDocument(m_editor.getComponent(), instance, null, false))
		{
			// If the overwrite check returns false, the operation stops before any file is
			// touched.
			return false;
		}
		
		setOutputSetting(processor);
		
		// The trash box path lets the command move an existing file aside before saving and
		// restore it on undo.
		XBRLDocumentSaveCommand cmd = new XBRLDocumentSaveCommand(this, 
																processor, 
																instance, 
																MessageCreator.createMessage("xwexplorer.panel.createInstance"),
																getTrashBoxPath());
		
		try
		{
			m_editor.executeCommand(cmd);
			
			// postProcess and opening run only after the save returns. An exception from any of
			// these steps shows a message and returns false, even if the file was already written.
			postProcess(instance);
			
			if(m_open)
			{
				// Open instance file. 
				XWandExplorerUtils.loadInstance(m_editor, systemId);
			}
			
			return true;
		}catch(Exception ex)
		{
			MessageDialog.showMessageDialog(m_editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Add associated files to instance file as referents. 
	 * @param instance Instance file
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs to be referenced from instance file
	 * @return True if succeeded
	 */
	private boolean addReferences(Instance instance, short[] types, String[] targetNamespaces, String[] systemIds)
	{
		// types, targetNamespaces and systemIds are parallel arrays. The first two need at least
		// systemIds.length entries.
		TaxonomySet taxSet = instance.getTaxonomySet();
		
		for(int i=0; i<systemIds.length; i++)
		{
			short type = types[i];
			String targetNamespace = targetNamespaces[i];
			String systemId = systemIds[i];
			
			// XML schema
			if(type == 1)
			{
				// A schema with a null namespace is never looked up, so a new schema is always
				// created for it.
				XMLSchema schema = (targetNamespace != null) ? taxSet.getXMLSchema(targetNamespace) : null;
				
				if(schema == null)
				{
					// Not in the taxonomy set yet, so create it. 
					schema = taxSet.createXMLSchema(systemId, targetNamespace);
				}
				else if(!checkDuplication(schema, systemId))
				{
					// If checkDuplication rejects an existing schema, the operation is aborted.
					// References added by earlier iterations stay on the unsaved instance.
					return false;
				}
				
				// Add as primary schema if not added yet. 
				if(!taxSet.getPrimarySchemas().contains(schema))
				{
					taxSet.addPrimarySchema(schema);
				}
			}
			else if(isLinkbase(type))
			{
				// The cast assumes that whatever is already stored under this system ID is a
				// Linkbase.
				Linkbase linkbase = (Linkbase)XBRLUtils.getDocumentBySystemId(taxSet, systemId);
				
				if(linkbase == null)
				{
					// Not in the taxonomy set yet, so create it. 
					linkbase = taxSet.createLinkbase(systemId);
				}
				
				// The same link type is the key for both the lookup and the add, so the duplicate
				// check and the insertion agree.
				short linkType = XBRLDocumentNode.getLinkType(type);
				
				// Add the linkbase if the instance does not reference it yet. 
				if(!instance.getLinkbases(linkType).contains(linkbase))
				{
					instance.addLinkbase(linkType, linkbase);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Set default namespace prefixes to instance. 
	 * @param instance Instance
	 */
	private void setNamespacePrefixes(Instance instance)
	{
		// ネームスペースプレフィクスを設定する
		NamespacePrexiesCopy c = new NamespacePrexiesCopy();
		c.copyNamespacePrefixes(instance);
		
		// 以下のdefaultネームスペースプレフィクスを登録する
		instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
		instance.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
		instance.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
	}
}
