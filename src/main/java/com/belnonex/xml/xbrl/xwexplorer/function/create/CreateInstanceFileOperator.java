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
 * File Operator for Creating XBRL Instance file.
 */
public class CreateInstanceFileOperator extends CreateDocumentFileOperatorBase{

	/**
	 * ID of the File Operator.
	 */
    private static final String ID = "xwexplorer.menu.createInstance";

    /**
     * Default File Name for creating.
     */
    private static final String DEFAULT_FILE_NAME = "instance.xbrl";
    
    /**
    * XBRL Processor.
    */
    private XBRLProcessor	m_xbrlProc;

    static{
    	MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Constructor.
     *
     * @param editor	editor
     * @param open		open after creating the instance
     */
    public CreateInstanceFileOperator(Editor editor, boolean open){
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
    		return MessageCreator.createMessage("xwexplorer.panel.createAndOpenInstance");
    	}
        return MessageCreator.createMessage("xwexplorer.panel.createInstance");
    }

    /**
     * Get Function Description.
     */
    @Override
    public String getFunctionDescription(){
    	if(m_open){
    		return MessageCreator.createMessage("xwexplorer.panel.createAndOpenInstanceDesc");
    	}
        return MessageCreator.createMessage("xwexplorer.panel.createInstanceDesc");
    }

    /**
     * Get Icon of the function.
     */
    @Override
    public Icon getFunctionIcon() {
        return ToolBarIcons.NEW_INSTANCE_ICON;
    }

	/**
	 * Accepts the selection when at least one XML Schema (type 1) is selected.
	 */
	@Override
	public boolean accept(short[] types, String[] version, String[] systemId) {
		
		// Linkbases alone are not enough. At least one XML Schema must be selected, and an empty
		// selection is rejected.
		for(int i = 0; i < types.length; i++){
			if(types[i] == 1)
				return true;
		}
		return false;
	}

    /**
     * Excecute the File Operator.
     */
    @Override
    public boolean operate(EditorComponent editorComponent, short[] types, String[] namespaces, String[] systemIds){
    	return createInstance(types, namespaces, systemIds);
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
     * create new Instance.
     * 
     * @param types			XBRL File Types
     * @param namespaces	namespaces
     * @param systemIds		System IDs
     * @return	true : success / false : fail 
     */
    protected final boolean createInstance(short[] types, String[] namespaces, String[] systemIds){

    	// set file filter and default folder
		InstanceFileFilter df = new InstanceFileFilter();
		// When the selected files lie in different folders, this is null and no folder is preset.
		String folderPath = getDefaultFolder(systemIds);
    	
    	//get output file for creating the document
    	String output = XWandExplorerUtils.getOutputFile(
    			m_editor.getComponent(),m_editor,df,folderPath, DEFAULT_FILE_NAME);

    	if(output == null){
    		return false;
    	}

        // create xbrl processor
        if(m_xbrlProc == null){
        	// The processor is created on first use and then reused by later calls on this
        	// operator.
        	m_xbrlProc = XWandExplorerUtils.createXBRLProcessor();
        }
        
		// Each instance gets a new taxonomy set, so only the selected files are attached to it.
		TaxonomySet taxonomySet = m_xbrlProc.newTaxonomySet();
		
		Instance instance = null;
        
		try {
			instance = m_xbrlProc.newInstance(taxonomySet, output);
		} catch (Exception e) {
			// A failure while creating the instance returns false without showing a message.
			return false;
		}

		//add schemas and linkbases to the Instance
        if(!embedBaseSchemas(instance, types, namespaces, systemIds)){
        	// Runs after embedBaseSchemas, so the prefix copy works on an instance that already
        	// refers to the selected schemas.
        	return false;
        }

        //add namespace prefix.
        embedPrefixes(instance);
        
        //check override instance
        if(!BackupUtils.checkOverrideXBRLDocument(m_editor.getComponent(),instance,null,false)){
        	return false;
        }
        
		setOutputSetting(m_xbrlProc);
        
		XBRLDocumentSaveCommand command = new XBRLDocumentSaveCommand(
				this,m_xbrlProc,instance,
				MessageCreator.createMessage("xwexplorer.panel.createInstance"),getTrashBoxPath());

        try {

			m_editor.executeCommand(command);
	    	// The post process and the optional load run only after the save succeeds. Any
	    	// exception is shown as a message and the method returns false.
	    	postProcess(instance);

			if(m_open){
				XWandExplorerUtils.loadInstance(m_editor, output);
			}
			return true;

		} catch (Exception e) {
            MessageDialog.showMessageDialog(
            		m_editor.getComponent(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
		}
	    return false;
    }

    /**
     * Embed Base Schemas of the Instance File.
     *
     * @param instance		Instance
     * @param types			file types
     * @param namespaces	namespaces
     * @param systemIds		systemIds
     * @return embedding is success
     */
    private boolean embedBaseSchemas(Instance instance, short[] types, String[] namespaces, String[] systemIds){

        TaxonomySet taxonomySet = instance.getTaxonomySet();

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
	            	// A different file with the same namespace aborts the whole creation.
	            	return false;
	            }

                //add primary schema
                if(!taxonomySet.getPrimarySchemas().contains(primary)){
                	// Selected schemas become primary schemas of the instance's taxonomy set. The
                	// contains check keeps a repeated selection from being added twice.
                	taxonomySet.addPrimarySchema(primary);
                }

        	}else if(isLinkbase(type)){

        		//get Linkbase
                Linkbase linkbase = (Linkbase)XBRLUtils.getDocumentBySystemId(taxonomySet,systemId);

                // A linkbase already in the set under this system id is reused. Otherwise a new
                // one is created.
                if(linkbase == null){
                	linkbase = taxonomySet.createLinkbase(systemId);
                }

                // The file type decides which linkbase group of the instance the linkbase is added
                // to.
                short linkType = XBRLDocumentNode.getLinkType(type);

                //add linkbase
                if(!instance.getLinkbases(linkType).contains(linkbase)){
                	instance.addLinkbase(linkType, linkbase);
                }
        	}

        }
        
    	return true;
    }

    /**
     * Embed Prefix information.
     * 
     * @param instance Instance
     */
    private void embedPrefixes(Instance instance){

    	NamespacePrexiesCopy prefixesCopy = new NamespacePrexiesCopy();
		// Copied prefixes come first. After that, the standard namespaces for units, the instance
		// and linkbases get the fixed prefixes iso4217, xbrli and link.
		prefixesCopy.copyNamespacePrefixes(instance);

		instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
		instance.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
		instance.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
    }
}
