package com.belnonex.xml.xbrl.xwexplorer.function.filter;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;

/**
 * A filter class to choose Taxonomy Files from file lists.
 */
public class TaxonomyFileFilter extends FileOperatorBase {
    
    // resource keys
    static{
        // Registered once when the class loads, before any instance exists, so getTargetName can
        // resolve "label.taxonomy" from its first call.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    //
    // constructor
    //
    
    /**
     * Constructor.
     */
    public TaxonomyFileFilter(Editor editor) {
        // The base constructor keeps the editor and subscribes this object to its model events, so
        // the project folder list follows folder changes from here on.
        super(editor);
    }
    
    //
    // abstract methods
    //
    
    /**
     * Returns a short category name of this function.
     * This method always returns <code>null</code>.
     * @return category name
     */
    public String getShortFunctionName(){
    	return null;
    }
    /**
     * Returns the name of the function.
     * This method always returns <code>null</code>.
     * @return function name
     */
    public String getFunctionName() {
        return null;
    }
    
    /**
     * Returns the name of the file type on which this function operates.
     * @return target name
     */
    public String getTargetName(){
    	return MessageCreator.createMessage("label.taxonomy");
    }
    
    /**
     * Judges whether this function is enabled or not
     * in the specified folder.
     * @param folderPane a folder pane
     * @return whether this function is enabled or not
     * in the specified folder
     */
    public boolean isFunctionEnabled(EditorComponent folderPane){
        // The base check runs first; when it fails, the pane type is not tested. Any pane other
        // than an XWandExplorerFolderPane disables this filter even when the base allows it.
        return super.isFunctionEnabled(folderPane) &&
        		folderPane instanceof XWandExplorerFolderPane;
    }
	
    /**
     * Judges whether this function is able to
     * execute a file or not.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return whether this function is able to
     * execute a file or not
     */
    public boolean accept(short type, String name, String uri){
    	// Decided by type alone, ignoring name and uri. With the shared table, types 1 to 6 and 8
    	// pass, while 0, 7 and 9 do not. A type outside 0 to 9 throws
    	// ArrayIndexOutOfBoundsException.
    	return isTaxonomy(type);
    }
    
    /**
     * Does nothing.
     * @param folderPane a folder pane
     * @param types types of files (<code>short[]</code>)
     * @param names system IDs of files
     * @param uris URIs of files
     * @return <code>false</code>
     */
    public boolean operate(EditorComponent folderPane,
          short[] types, String[] names, String[] uris){
        // do nothing.
        return false;
    }
    
    //
    // override methods
    //
    
    /**
     * Returns the type of an icon which is displayed
     * on the top of this function's menu item.
     * This method always returns <code>0</code>.
     * @return a type of the icon
     */
    public short getDisplayType(){
    	return FileOperateFunction.DISP_TYPE_NOTHING;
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
     * <code>"xwexplorer.menu.filter.taxonomy"</code>.
     * @return ID of this function
     */
    public String getId(){
    	return ID;
    }
    
    // constants
    
    private static final String ID = "xwexplorer.menu.filter.taxonomy";
}
