package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.function.ViewXMLHeaderFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res.XMLHeaderPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * This class provides a XMLHeader plugin feature.<br>
 * 
 */
public final class XMLHeaderPlugin implements Plugin {

    // static intializer
    static {

        // Add resource bundles to MessageCreator.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        // The plugin's bundle is registered with the class loader that loaded this class, so it is
        // looked up there rather than only through the default loader.
        MessageCreator.addResourceBundle(XMLHeaderPluginResourceKeys.RESOURCE_NAME,
            XMLHeaderPlugin.class
                .getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    public void initialize(EditorComponent component) {

        // set the objects to local fields.
        editor = (Editor) component;

        // add FileOperator.
        editor.getFunctionManager().addFunctionProvider(new ViewXMLHeaderFileOperator(editor));
    }

    /**
     * {@inheritDoc}
     */
    public void dispose() {
        // Only the editor reference is released. The file operator added in initialize stays
        // registered with the function manager.
        editor = null;
    }

    /** {@link com.belnonex.xml.xbrl.framework.common.Editor} object for this plugin. */
    private Editor editor;

}
