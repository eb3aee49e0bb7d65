package com.belnonex.xml.xbrl.xwexplorer.function.open;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.SystemCommandUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

/**
 * A class to open a file with its associated application
 * through the command interpreter.
 */
public class OpenAnyFileOperator extends FileOperatorBase {
    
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
    
    private String m_cmdPath;
    
    //
    // constructor
    //
    
    /**
     * Constructor.
     */
    public OpenAnyFileOperator(Editor editor) {
        super(editor);
        // Looked up once, per instance. When null, the function is disabled, accepts nothing, and
        // operate returns false.
        m_cmdPath = SystemCommandUtils.getCmdPath();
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
                "xwexplorer.panel.openFile");
    }
    
    /**
     * Returns a description of this function.
     * @return function description
     * @see #getFunctionName()
     */
    public String getFunctionDescription(){
    	return MessageCreator.createMessage(
    			"xwexplorer.panel.openFileDesc");
    }
    
    /**
     * Returns the name of the file type on which this function operates.
     * @return target name
     */
    public String getTargetName(){
    	return MessageCreator.createMessage("label.file");
    }
    
    /**
     * Judges whether this function is enabled or not
     * in the specified folder pane.
     * @param folderPane a folder pane
     * @return whether this function is enabled or not
     * in the specified folder pane
     */
    public boolean isFunctionEnabled(EditorComponent folderPane){
        // Without an interpreter path the function is disabled whatever the base decides.
        return super.isFunctionEnabled(folderPane) && m_cmdPath != null;
    }
	
    /**
     * Judges whether this function is able to
     * execute a file or not.
     * Folders (type <code>9</code>) are not accepted.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return whether this function is able to
     * execute a file or not
     */
    public boolean accept(short type, String name, String uri){
    	// Any local file except type 9 is accepted, whatever its other type; non-local URIs are
    	// refused.
    	return	m_cmdPath != null &&
    			type != 9 &&
    			XWandExplorerUtils.isLocalFile(uri);
    }
    
    /**
     * Opens a specified file with its associated application.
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
        if( m_cmdPath == null ){
            return false;
        }
        try {
            Runtime runtime = Runtime.getRuntime();
            // "/c" makes the interpreter run one command and exit. The system ID is unescaped from
            // its URI form, escaped for the interpreter, then wrapped in double quotes so spaces
            // in the path survive. Only uris[0] is opened; other entries are ignored.
            runtime.exec(
                new String[]{
                    m_cmdPath,
                    "/c",
                    "\"" + SystemCommandUtils.getEscapedArgument(
                    	URIUtils.getUnescapedSystemId(uris[0])) +
                    "\""
                }
            );
            // exec only starts the process, so true means the command was launched, not that the
            // associated application succeeded.
            return true;
        } catch( Throwable ex ){
            // Catching Throwable also covers an empty uris array and a failed launch; each ends in
            // an error dialog followed by false.
            showErrorDialog( ex.getMessage() );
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
     * Returns the ID of this function.
     * This method always returns
     * <code>OpenAnyFileOperator.ID</code>.
     * @return ID of this function
     */
    public String getId(){
    	return ID;
    }
    
    // constants
    
    private static final String ID = "xwexplorer.menu.openAny";
}
