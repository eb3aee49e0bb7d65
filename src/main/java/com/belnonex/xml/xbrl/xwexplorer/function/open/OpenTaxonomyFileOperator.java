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
 * A class to open a Taxonomy Schema in a Taxonomy View
 * of XW@nd Editor.
 */
public class OpenTaxonomyFileOperator extends FileOperatorBase {
    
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
    public OpenTaxonomyFileOperator(Editor editor) {
        // The base constructor keeps the editor that loadTaxonomySet later passes to the loader.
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
                "xwexplorer.panel.openTaxonomy");
    }
    
    /**
     * Returns a description of this function.
     * @return function description
     * @see #getFunctionName()
     */
    public String getFunctionDescription(){
    	return MessageCreator.createMessage(
    			"xwexplorer.panel.openTaxonomyDesc");
    }
    
    /**
     * Returns a default icon of this function object.
     * This method always returns
     * <code>ToolBarIcons.OPEN_TAXONOMY_ICON</code>.
     * @return a default icon of this function
     * @see #getFunctionName()
     * @see ToolBarIcons#OPEN_TAXONOMY_ICON
     */
    public Icon getFunctionIcon(){
    	return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }
    /**
     * Returns the name of the file type on which this function operates.
     * @return target name
     */
    public String getTargetName(){
    	return MessageCreator.createMessage(
    			"xwexplorer.label.taxonomySchema");
    }
    
    /**
     * Judges whether this function is able to
     * execute a file or not.
     * Only schema files (type <code>1</code>) are accepted.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return whether this function is able to
     * execute a file or not
     */
    public boolean accept(short type, String name, String uri){
    	// Only type 1 is accepted, a narrower set than isTaxonomy, which also takes 2 to 6 and 8.
    	// Name and uri are not checked.
    	return type == 1;
    }
    
    /**
     * Returns a icon of this function in the file list
     * of XBRL Explorer.
     * This method always returns <code>Icons.SCHEMA_ICON</code>.
     * @param type the type of this file (<code>short</code>)
     * @param name a system ID of this file
     * @param uri a URI of this file
     * @return an icon in the file list of XBRL Explorer
     * @see Icons#SCHEMA_ICON
     */
    public Icon getFileIcon(short type, String name, String uri){
        // The same icon is returned for every file; the arguments are ignored.
        return Icons.SCHEMA_ICON;
    }
    
    /**
     * Opens a specified Taxonomy Schema in the Taxonomy View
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
        loadTaxonomySet(uris[0]);
        // Returns true whenever loadTaxonomySet returns normally.
        return true;
    }
    
    //
    // override methods
    //
    
    /**
     * Returns the ID of this function.
     * This method always returns
     * <code>OpenTaxonomyFileOperator.ID</code>.
     * @return ID of this function
     */
    public String getId(){
    	return ID;
    }
    
    // protected methods
    
    /**
     * Opens a specified file in the Taxonomy View
     * of XW@nd Editor.
     * @param uri the URI of a file
     */
    protected final void loadTaxonomySet(String uri) {
        // final, so subclasses reuse this loading path unchanged.
        XWandExplorerUtils.loadTaxonomySet( m_editor, uri );
    }
    
    //
    // constants
    //
    
    private static final String ID = "xwexplorer.menu.openTaxonomy";
}
