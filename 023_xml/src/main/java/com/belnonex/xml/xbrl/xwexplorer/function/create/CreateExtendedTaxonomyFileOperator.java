package com.belnonex.xml.xbrl.xwexplorer.function.create;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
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
 * This operator creates new extended taxonomy file and adds selected files as referent. 
 * 
 *
 */
public class CreateExtendedTaxonomyFileOperator
	extends CreateDocumentFileOperatorBase
{
	/**
	 * The bundle is registered once, when the class loads, so the message keys used below resolve
	 * before any instance exists.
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
	public CreateExtendedTaxonomyFileOperator(Editor editor, boolean open)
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
			// Create and open extneded taxonomy. 
			return MessageCreator.createMessage("xwexplorer.panel.createAndOpenExtendedTaxonomy");
		}
		else
		{
			// Create extended taxonomy. 
			return MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomy");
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
			// Create extended taxonomy file with associated documents as referents and open it. 
			return MessageCreator.createMessage("xwexplorer.panel.createAndOpenExtendedTaxonomyDesc");
		}
		else
		{
			// Create extended taxonomy file with associated documents as referents. 
			return MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomyDesc");
		}
	}
	
	/**
	 * Get icon object to be associated with this file operator. 
	 * @return Icon object associated with this operator
	 */
	public Icon getFunctionIcon()
	{
		return ToolBarIcons.NEW_TAXONOMY_ICON;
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
		return createExtendedTaxonomy(types, targetNamespaces, systemIds);
	}
	
	/**
	 * Get operator ID for this operator. 
	 * @return Operator ID.
	 */
	public String getId()
	{
		return "xwexplorer.menu.createExtendedTaxonomy";
	}
	
	/**
	 * Create extended taxonomy file. 
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs to be associated with created extended taxonomy file
	 * @return True if extended taxonomy file created
	 */
	protected final boolean createExtendedTaxonomy(short[] types, String[] targetNamespaces, String[] systemIds)
	{
		TaxonomyFileFilter fileFilter = new TaxonomyFileFilter();
		
		String defaultFolder = getDefaultFolder(systemIds);
		
		String systemId = XWandExplorerUtils.getOutputFile(
			m_editor.getComponent(), m_editor, fileFilter, defaultFolder, "extended.xsd");
		
		// A null output file ends the operation before anything is created or saved.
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
		XMLSchema schema = taxSet.createXMLSchema();
		// The new schema is made primary before references are added, so addReferences reaches
		// this same set through getOwnerTaxonomySet.
		taxSet.addPrimarySchema(schema);
		schema.setSystemId(systemId);
		schema.setElementFormDefault("qualified");
		
		// References are added before the namespace is chosen, so the uniqueness loop below sees
		// every namespace the referenced schemas bring in. A false result returns before anything
		// is saved.
		if(!addReferences(schema, types, targetNamespaces, systemIds))
		{
			return false;
		}
		
		// Create temporary Namespace. 
		String fileName = URIUtils.withoutExtention(URIUtils.getLastPath(systemId));
		// Example: output "extended.xsd" gives fileName "extended" and base
		// ".../xwexplorer/extended". An empty or null name falls back to the same ".../extended".
		String baseNamespace = 
			((fileName != null) && (fileName.length() > 0)) ? 
			"http://www.vendor.example/xbrl/xwexplorer/" + fileName : 
			"http://www.vendor.example/xbrl/xwexplorer/extended";
		String newNamespace = baseNamespace;
		int i = 2;
		
		// If the base is already taken, the suffixes 2, 3 and so on are tried, for example
		// ".../extended2" and then ".../extended3", until a namespace is free.
		while(taxSet.getXMLSchema(newNamespace) != null)
		{
			newNamespace = baseNamespace + (i++);
		}
		
		schema.setTargetNamespace(newNamespace);
		schema.putNamespacePrefix(newNamespace, "p0");
		
		// Check over write. 
		if(!BackupUtils.checkOverrideXBRLDocument(m_editor.getComponent(), schema, null, false))
		{
			return false;
		}
		
		setOutputSetting(processor);
		
		// The trash box path lets the command move an existing file aside before saving and
		// restore it on undo.
		XBRLDocumentSaveCommand cmd = 
			new XBRLDocumentSaveCommand(this, 
										processor, 
										schema, 
										MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomy"),
										getTrashBoxPath());
		
		try
		{
			m_editor.executeCommand(cmd);
			
			// postProcess and opening run only after the save returns. An exception from any of
			// these steps shows a message and returns false, even if the file was already written.
			postProcess(schema);
			
			if(m_open)
			{
				// Open taxonomy file. 
				XWandExplorerUtils.loadTaxonomySet(m_editor, systemId);
			}
			
			return true;
		}catch(Exception ex)
		{
			MessageDialog.showMessageDialog(m_editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
	}
	
	/**
	 * Add associated files to extended taxonomy file as referents. 
	 * @param schema XMLSchema(extended taxonomy file)
	 * @param types Document types
	 * @param targetNamespaces Target namespaces
	 * @param systemIds System IDs to be referenced from extended taxonomy file
	 * @return True if succeeded
	 */
	private boolean addReferences(XMLSchema schema, short[] types, String[] targetNamespaces, String[] systemIds)
	{
		TaxonomySet taxSet = schema.getOwnerTaxonomySet();
		
		// types, targetNamespaces and systemIds are parallel arrays. The first two need at least
		// systemIds.length entries.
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
				XMLSchema templateSchema = (targetNamespace != null) ? taxSet.getXMLSchema(targetNamespace) : null;
				
				if(templateSchema == null)
				{
					// Not in the taxonomy set yet, so create it. 
					templateSchema = taxSet.createXMLSchema(systemId, targetNamespace);
				}
				else if(!checkDuplication(templateSchema, systemId))
				{
					// If checkDuplication rejects an existing schema, the whole operation is
					// aborted. References added by earlier iterations stay on the unsaved schema.
					return false;
				}
				
				// Add as base schema if not referenced yet. 
				if(!schema.getBaseSchemas().contains(templateSchema))
				{
					// The contains checks keep a document selected twice from being referenced
					// twice.
					schema.addBaseSchema(templateSchema);
				}
			}
			else if(isLinkbase(type))
			{
				// The cast assumes that whatever is already stored under this system ID is a
				// Linkbase.
				Linkbase templateLinkbase = (Linkbase)XBRLUtils.getDocumentBySystemId(taxSet, systemId);
				
				if(templateLinkbase == null)
				{
					// Not in the taxonomy set yet, so create it. 
					templateLinkbase = taxSet.createLinkbase(systemId);
				}
				
				// The same link type is the key for both the lookup and the add, so the duplicate
				// check and the insertion agree.
				short linkType = XBRLDocumentNode.getLinkType(type);
				
				// Add the linkbase if the schema does not reference it yet. 
				if(!schema.getLinkbases(linkType).contains(templateLinkbase))
				{
					schema.addLinkbase(linkType, templateLinkbase);
				}
			}
		}
		
		return true;
	}
}
