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
 * File Operator for Creating Extended Taxonomy File.<P>
 *
 * You can create and open the Extended Taxonomy File.
 */
public class CreateExtendedTaxonomyFileOperator extends CreateDocumentFileOperatorBase{

	/**
	 * ID of the File Operator.
	 */
    private static final String ID = "xwexplorer.menu.createExtendedTaxonomy";
    
    /**
     * Default File Name for creating.
     */
    private static final String DEFAULT_FILE_NAME = "extended.xsd";

    /**
     * Default Namespace Base for creating.
     */
    private static final String DEFAULT_NAMESPACE_BASE = "http://vendor.example/xbrl/xwexplorer/";
    
    /**
     * Default Namespace Name for creating.
     */
    private static final String DEFAULT_NAMESPACE_NAME  = "http://vendor.example/xbrl/xwexplorer/extended";
    
    /**
     * Default Prefix for creating.
     */
    private static final String DEFAULT_PREFIX = "p0";
    
    /**
    * XBRL Processor
    */
    private XBRLProcessor	m_xbrlProc;

    static{
    	MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Constructor.
     *
     * @param editor	editor
     * @param open		open after creating
     */
    public CreateExtendedTaxonomyFileOperator(Editor editor, boolean open){
        super(editor,open);
    }

    /***********************************************************************************************
     * Implementation of File Operator.
     **********************************************************************************************/
    /**
     * Get Function Name.
     */
    @Override
    public String getFunctionName(){
    	if(m_open){
    		return MessageCreator.createMessage("xwexplorer.panel.createAndOpenExtendedTaxonomy");
    	}
        return MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomy");
    }

    /**
     * Get Function Description.
     */
    @Override
    public String getFunctionDescription(){
    	if(m_open){
    		return MessageCreator.createMessage("xwexplorer.panel.createAndOpenExtendedTaxonomyDesc");
    	}
        return MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomyDesc");
    }

    /**
     * Get Icon of the function.
     */
    @Override
    public Icon getFunctionIcon() {
        return ToolBarIcons.NEW_TAXONOMY_ICON;
    }
    
    /**
     * Excecute the File Operator.
     */
    @Override
    public boolean operate(EditorComponent editorComponent, short[] types, String[] namespaces, String[] systemIds){

    	return createExtendedTaxonomy(types, namespaces, systemIds);
    	
    }

    /**
     * Get ID of the Function.
     * 
     */
    @Override
    public String getId(){
    	return ID;
    }

    /***********************************************************************************************
     * Helper Methods
     **********************************************************************************************/
    /**
     * create Extended Taxonomy.
     * 
     * @param types		XBRL File Types
     * @param namespaces	namespaces of the selected files
     * @param systemIds	selected systemIds
     * @return	true : success / false : fail
     */
    protected final boolean createExtendedTaxonomy(short[] types, String[] namespaces, String[] systemIds){

    	// set file filter and default folder
		TaxonomyFileFilter tf = new TaxonomyFileFilter();
		// When the selected files lie in different folders, this is null and no folder is preset.
		String folderPath = getDefaultFolder(systemIds);
    	
    	//get output file for creating the document
    	String output = XWandExplorerUtils.getOutputFile(
    			m_editor.getComponent(),m_editor,tf,folderPath, DEFAULT_FILE_NAME);

    	// Without an output file nothing is created and the operator reports failure.
    	if(output == null){
    		return false;
    	}

        // create xbrl processor
        if(m_xbrlProc == null){
            // The processor is created on first use and then reused by later calls on this
            // operator.
            m_xbrlProc = XWandExplorerUtils.createXBRLProcessor();
        }
        
        // Each call starts from a new taxonomy set, so the namespace lookups below only see this
        // schema and the selected files.
        TaxonomySet taxonomySet = m_xbrlProc.newTaxonomySet();
        XMLSchema extended = taxonomySet.createXMLSchema();
        taxonomySet.addPrimarySchema(extended);

        extended.setSystemId(output);
        extended.setElementFormDefault("qualified");
        
        //embed the base schemas
        if(!embedBaseSchemas(extended, types, namespaces, systemIds)){
        	return false;
        }
        
        // set target namespace
    	String fileName = URIUtils.withoutExtention(URIUtils.getLastPath(output));
    	// The target namespace is built from the output file name without its extension. For
    	// example, ".../sales.xsd" gives DEFAULT_NAMESPACE_BASE + "sales". An empty name falls
    	// back to DEFAULT_NAMESPACE_NAME.
    	String targetNs = (fileName != null && fileName.length() > 0) ? 
    			DEFAULT_NAMESPACE_BASE + fileName : DEFAULT_NAMESPACE_NAME;
    	
    	String targetNamespace = targetNs;
        int i = 2;
        // This must run after embedBaseSchemas so that base schema namespaces are already in the
        // set. A suffix counting up from 2 is added until the namespace is unused, for example
        // "sales", then "sales2", then "sales3".
        while(taxonomySet.getXMLSchema(targetNamespace) != null){
        	targetNamespace = targetNs + i++;
        }
    	
        extended.setTargetNamespace(targetNamespace);
        // The prefix is bound only to the final namespace, after any suffix has been added.
        extended.putNamespacePrefix(targetNamespace,DEFAULT_PREFIX);
        
        // A false result stops creation before the save command runs.
        if(!BackupUtils.checkOverrideXBRLDocument(m_editor.getComponent(),extended,null,false)){
        	return false;
        }
        
		// Output settings must be applied to the processor before the save command uses it.
		setOutputSetting(m_xbrlProc);
        
		XBRLDocumentSaveCommand command = new XBRLDocumentSaveCommand(
				this,m_xbrlProc,extended,
				MessageCreator.createMessage("xwexplorer.panel.createExtendedTaxonomy"),getTrashBoxPath());

        try {
        	
			// The post process and the optional open run only after the save succeeds. Any
			// exception is shown as a message and the method returns false.
			m_editor.executeCommand(command);
	    	postProcess(extended);

			if(m_open){
				XWandExplorerUtils.loadTaxonomySet(m_editor, output);
			}
			return true;

		} catch (Exception e) {
            MessageDialog.showMessageDialog(
            		m_editor.getComponent(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
		}
	    return false;
    }

    /**
     * Embed Base Schemas of the Extended Taxonomy File.
     *
     * @param extended		Extended Taxonomy XML Schema
     * @param types			file types
     * @param namespaces	namespaces
     * @param systemIds		systemIds
     * @return embedding is success
     */
    private boolean embedBaseSchemas(XMLSchema extended, short[] types, String[] namespaces, String[] systemIds){

        TaxonomySet taxonomySet = extended.getOwnerTaxonomySet();

        for(int i = 0; i < systemIds.length; i++){

        	// types, namespaces and systemIds are parallel arrays read by the same index. Types
        	// that are neither a schema nor a linkbase are skipped.
        	short type = types[i];
        	String ns = namespaces[i];
        	String systemId = systemIds[i];

        	// type 1 : XML Schema
        	if(type == 1){

        		// get Primary XML Schema
        		XMLSchema primary = null;

        		// With a null namespace there is no lookup, and a new schema is always created.
        		if(ns != null){
	                primary = taxonomySet.getXMLSchema(ns);
        		}
        		if(primary == null){
        			primary = taxonomySet.createXMLSchema(systemId, ns);
        		}else if(!checkDuplication(primary,systemId)){
        			// A different file with the same namespace aborts the whole creation, not just
        			// this entry.
        			return false;
        		}

                //add base schema
                if(!extended.getBaseSchemas().contains(primary)){
                	// The contains check keeps a schema from being added twice when it is selected
                	// twice.
                	extended.addBaseSchema(primary);
                }

        	}else if(isLinkbase(type)){

        		//get Linkbase
                Linkbase linkbase = (Linkbase)XBRLUtils.getDocumentBySystemId(taxonomySet,systemId);

                // A linkbase already in the set under this system id is reused. Otherwise a new
                // one is created.
                if(linkbase == null){
                	linkbase = taxonomySet.createLinkbase(systemId);
                }

                // The file type decides which linkbase group of the schema the linkbase is added
                // to.
                short linkType = XBRLDocumentNode.getLinkType(type);

                //add linkbase
                if(!extended.getLinkbases(linkType).contains(linkbase)){
                	extended.addLinkbase(linkType, linkbase);
                }
        	}

        }
        
    	return true;
    }
    
}
