package com.belnonex.xml.xbrl.xwexplorer.function.create;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * File Operator Base Class for XBRL Document Creation.
 */
public abstract class CreateDocumentFileOperatorBase extends FileOperatorBase{
	
	/**
	 * Open After the Created file.
	 */
	protected boolean m_open;

	static{
		// The bundles are registered once, when the class loads, so every message key used by this
		// class and its subclasses can be resolved.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param editor Editor
	 * @param open Open after the Creation
	 */
	public CreateDocumentFileOperatorBase(Editor editor,boolean open){
		super(editor);
		m_open = open;
	}
	
	/**
	 * Get Function Name for creating menu.
	 */
	@Override
	public final String getShortFunctionName(){
		return MessageCreator.createMessage("common.menuCreate");
	}

	/**
	 * Get the Target Name.
	 */
	@Override
	public final String getTargetName() {
		return MessageCreator.createMessage("label.taxonomy");
	}

	/**
	 * Check the Operator accepts the selected file.<P>
	 * Filter the selected file by file type.
	 */
	@Override
	public final boolean accept(short type, String namespace, String systemId) {
		return isTaxonomy(type);
	}
	
	/**
	 * Get the Max File Count.
	 */
	@Override
	public int getMaxFileCount(){
		return -1;
	}
	
	/**
	 * Check the the Operator is a Filter Item.
	 */
	@Override
	public boolean isFilterItem() {
		return false;
	}
	
	/**
	 * Post Process for Created file.
	 * 
	 * @param document Created Document
	 */
	protected void postProcess(XBRLDocument document){

		String systemId = document.getSystemId();
		// File.getParent returns null when the path has no parent, so folderPath can be null here.
		String folderPath = new File(URIUtils.getUnescapedSystemId(systemId)).getParent();
		
		// The folder is added only when neither the document nor its folder is already a project
		// member. Nothing is added when m_folders is null.
		if(!isProjectMember(systemId) && m_folders != null && !XWandExplorerUtils.isProjectMember(folderPath, m_folders)){
			XWandExplorerUtils.addDirectries(m_editor,this,m_folders,new String[]{folderPath});
		}
	}
	
	/**
	 * Get Default Folder.
	 * 
	 * @param systemIds Systems Ids
	 * @return Default Folder
	 */
	protected String getDefaultFolder(String[] systemIds){
		
		// Returns the one parent folder shared by all selected local files, or null. Non-local
		// system ids are ignored, and an empty array gives null. For example, a/x.xsd and a/y.xml
		// give "a", while a/x.xsd and b/y.xsd give null.
		String folderPath = null;
		
		for(int i = 0; i < systemIds.length; i++){
			
			String systemId = systemIds[i];
			if(XWandExplorerUtils.isLocalFile(systemId)){
				
				String parent = new File(URIUtils.getUnescapedSystemId(systemId)).getParent();
				if(folderPath == null){
					folderPath = parent;
				}else if(!folderPath.equals(parent)){
					return null;
				}
			}
		}
		
		return folderPath;
	}
	
	/**
	 * Check the Duplication of the XML Schema namespaces.
	 * 
	 * @param schema XML Schema
	 * @param systemId SystemId
	 * @return <code>true</code> the XML Schema is not duplicated
	 */
	protected boolean checkDuplication(XMLSchema schema, String systemId){
		// Only one schema may stand for a namespace. A schema already held for it is accepted only
		// when it is the same file. A different file shows a message and rejects it.
		if(!URIUtils.isSameURL(systemId, schema.getSystemId())){
			MessageDialog.showMessageDialog(
				m_editor.getComponent(), 
				MessageCreator.createMessage("xwexplorer.msg.canNotRefSameNsSchemas", 
						new Object[]{schema.getTargetNamespace()
				}), 
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

}
