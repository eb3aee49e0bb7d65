package com.belnonex.xml.xbrl.xwexplorer.function.open;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.SystemCommandUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;

/**
 * A class to open a folder with Windows explorer.
 */
public class OpenFolderFileOperator extends FileOperatorBase {
    
    // resource keys
    static{
        // Both bundles are registered at class load, so the menu, description and label keys used
        // below can be resolved.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    //
    // private members
    //
    
    private String m_explorerPath;
    
    //
    // constructor
    //
    
    /**
     * Constructor.
     */
    public OpenFolderFileOperator(Editor editor) {
        super(editor);
        // Looked up once, per instance. When null, the function is disabled, accepts nothing, and
        // operate returns false.
        m_explorerPath = SystemCommandUtils.getExplorerPath();
    }
    
    //
    // abstract methods
    //
    
    /**
     * Returns a short category name of this function.
     * @return category name
     */
    public String getShortFunctionName(){
    	return MessageCreator.createMessage("common.menuOpen");
    }
    
    /**
     * Returns the name of this function.
     * @return function name
     */
    public String getFunctionName() {
        return MessageCreator.createMessage(
                "xwexplorer.panel.openFolder");
    }
    
    /**
     * Returns a description of this function.
     * @return function description
     * @see #getFunctionName()
     */
    public String getFunctionDescription(){
    	return MessageCreator.createMessage(
    			"xwexplorer.panel.openFolderDesc");
    }
    
    /**
     * Returns a default icon of this function object.
     * This method always returns <code>Icons.FOLDER_ICON</code>.
     * @return a default icon of this function
     * @see #getFunctionName()
     * @see Icons#FOLDER_ICON
     */
    public Icon getFunctionIcon(){
    	// The same icon is returned on every call, whatever is selected.
    	return Icons.FOLDER_ICON;
    }
    /**
     * Returns the name of the file type on which this function operates.
     * @return target name
     */
    public String getTargetName(){
    	return MessageCreator.createMessage("label.folder");
    }
    
    /**
     * Judges whether this function is enabled or not
     * in the specified folder pane.
     * @param folderPane a folder pane
     * @return whether this function is enabled or not
     * in the specified folder pane
     */
    public boolean isFunctionEnabled(EditorComponent folderPane){
        // All three must hold: the base check, an XWandExplorerFolderPane, and a resolved explorer
        // path.
        return super.isFunctionEnabled(folderPane) &&
        		folderPane instanceof XWandExplorerFolderPane &&
        		m_explorerPath != null;
    }
	
    /**
     * Judges whether this function is able to
     * execute a file or not.
     * Only folders (type <code>9</code>) are accepted.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return whether this function is able to
     * execute a file or not
     */
    public boolean accept(short type, String name, String uri){
    	// Only type 9 with a local URI is accepted, the exact complement of OpenAnyFileOperator's
    	// type test.
    	return	m_explorerPath != null &&
    			type == 9 &&
    			XWandExplorerUtils.isLocalFile(uri);
    }
    
    /**
     * Opens a specified folder with Windows explorer.
     * @param folderPane a folder pane
     * @param types types of files (<code>short[]</code>)
     * @param names system IDs of files
     * @param uris URIs of files
     * @return <code>true</code> if this function is successfully performed
     * or <code>false</code> otherwise
     */
    public boolean operate(EditorComponent folderPane,
          short[] types, String[] names, String[] uris){
        // Covers direct calls that skip accept, which already refuses everything when the path is
        // null.
        if( m_explorerPath == null ){
            return false;
        }
        try {
            Runtime runtime = Runtime.getRuntime();
            // The program is started directly, with no command interpreter, so the unescaped path
            // is only wrapped in double quotes and not escaped further. Only uris[0] is opened;
            // other entries are ignored.
            runtime.exec(
                new String[]{
                    m_explorerPath,
                    '\"' + URIUtils.getUnescapedSystemId(uris[0]) + '\"'
                }
            );
            // exec only starts the process, so true means it was launched, not that the folder was
            // shown.
            return true;
        } catch( Throwable ex ){
        	// Catching Throwable also covers an empty uris array and a failed launch; each ends in
        	// an error dialog followed by false.
        	showErrorDialog(ex.getMessage());
        }
        return false;
    }
    
    //
    // override methods
    //
    
    /**
     * Judges whether this function is displayed
     * as a filter or not.
     * This method always returns <code>false</code>.
     * @return whether this function is displayed
     * as a filter or not
     */
    public boolean isFilterItem(){
    	return false;
    }
    /**
     * Judges whether this function is displayed
     * as a function in the [Option] menu or not.
     * This method always returns <code>false</code>.
     * @return whether this function is displayed
     * as a function in the [Option] menu or not
     */
    public boolean isOptionItem(){
    	return false;
    }
    /**
     * Returns the ID of this function.
     * This method always returns
     * <code>OpenFolderFileOperator.ID</code>.
     * @return ID of this function
     */
    public String getId(){
    	return ID;
    }
    
    // constants
    
    private static final String ID = "xwexplorer.menu.openFolder";
}
