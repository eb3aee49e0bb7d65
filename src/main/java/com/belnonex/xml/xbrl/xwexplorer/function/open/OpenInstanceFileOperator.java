package com.belnonex.xml.xbrl.xwexplorer.function.open;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;

/**
 * A class to open an Instance File in an instance view
 * of XW@nd Editor.
 */
public class OpenInstanceFileOperator extends FileOperatorBase {
    
    //
    // resource keys
    //
    static{
        // All three bundles are registered at class load, so the menu, description and label keys
        // used below can be resolved.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    //
    // constructor
    //
    
    /**
     * Constructor.
     */
    public OpenInstanceFileOperator(Editor editor) {
        // The base constructor keeps the editor that loadInstance later passes to the loader.
        super(editor);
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
                "xwexplorer.panel.openInstance");
    }
    
    /**
     * Returns a description of this function.
     * @return function description
     * @see #getFunctionName()
     */
    public String getFunctionDescription(){
    	return MessageCreator.createMessage(
    			"xwexplorer.panel.openInstanceDesc");
    }
    
    /**
     * Returns a default icon of this function object.
     * This method always returns
     * <code>ToolBarIcons.OPEN_INSTANCE_ICON</code>.
     * @return a default icon of this function
     * @see #getFunctionName()
     * @see ToolBarIcons#OPEN_INSTANCE_ICON
     */
    public Icon getFunctionIcon(){
    	return ToolBarIcons.OPEN_INSTANCE_ICON;
    }
    /**
     * Returns the name of the file type on which this function operates.
     * @return target name
     */
    public String getTargetName(){
    	return MessageCreator.createMessage("label.instance");
    }
    
    /**
     * Judges whether this function is able to
     * execute a file or not.
     * Only instance files (type <code>7</code>) are accepted.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return whether this function is able to
     * execute a file or not
     */
    public boolean accept(short type, String name, String uri){
    	// Only type 7 is accepted. Name and uri are not checked, so there is no local-file test as
    	// in the command-based operators.
    	return type == 7;
    }
    
    /**
     * Returns a icon of this function in the file list
     * of XBRL Explorer.
     * This method always returns <code>Icons.INSTANCE_ICON</code>.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return a icon in the file list of XBRL Explorer
     * @see Icons#INSTANCE_ICON
     */
    public Icon getFileIcon(short type, String name, String uri){
        // The same icon is returned for every file; the arguments are ignored.
        return Icons.INSTANCE_ICON;
    }
    
    /**
     * Opens a specified Instance File in the Instance View
     * of XW@nd Editor.
     * @param folderPane a folder pane
     * @param types types of files (<code>short[]</code>)
     * @param names system IDs of files
     * @param uris URIs of files
     * @return <code>true</code>
     */
    public boolean operate(EditorComponent folderPane,
          short[] types, String[] names, String[] uris){
        // Only uris[0] is loaded and types is not checked here. An empty array or an exception
        // from the loader reaches the caller, since nothing is caught.
        loadInstance(uris[0]);
        // Returns true whenever loadInstance returns normally.
        return true;
    }
    
    //
    // override methods
    //
    
    /**
     * Returns the ID of this function.
     * This method always returns
     * <code>OpenInstanceFileOperator.ID</code>.
     * @return ID of this function
     */
    public String getId(){
    	return ID;
    }
    
    // protected methods
    
    /**
     * Opens a specified file in the Instance View
     * of XW@nd Editor.
     * @param uri the URI of a file
     */
    protected final void loadInstance(String uri) {
        // final, so subclasses reuse this loading path unchanged.
        XWandExplorerUtils.loadInstance( m_editor, uri );
    }
    
    //
    // constants
    //
    
    private static final String ID = "xwexplorer.menu.openInstance";
}
