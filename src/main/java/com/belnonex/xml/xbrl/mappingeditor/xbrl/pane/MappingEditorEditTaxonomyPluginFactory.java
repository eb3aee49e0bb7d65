/*
 * Offers the taxonomy-editing plugin only to MappingEditor instances, and only if the
 * edit-taxonomy resource bundle was added to MessageCreator during class initialization. Each
 * createPlugin call returns a new plugin.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.edittaxonomy.res.EditTaxonomyResourceKeys;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.mappingeditor.MappingEditor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class MappingEditorEditTaxonomyPluginFactory implements PluginFactory{


    public static final String ID = "plugin.inscrt.edittaxonomy" ;
    /**
     * Starts true and is set false by the static initializer if adding the bundle throws anything,
     * errors included. After that, isAvailable refuses every editor.
     */
    private static boolean resourceBundleLoaded = true;

    static {
        try{
            MessageCreator.addResourceBundle(
                EditTaxonomyResourceKeys.RESOURCE_NAME, 
                MappingEditorEditTaxonomyPluginFactory.class.getClassLoader());
        }catch(Throwable e){
            resourceBundleLoaded = false;
        }
    }

    public MappingEditorEditTaxonomyPluginFactory(){
    }

    public String getId(){
        return ID;
    }
    public String getName(){
        return "Edit Taxonomy";
    }
    public String getDescription(){
        return "This plugin enables to edit taxonomy of editing instance";
    }
    public String getVersion(){
        return "0.01";
    }

    /**
     * Any Throwable raised during the check also yields false, so availability checks never
     * propagate an exception.
     */
    public boolean isAvailable(EditorComponent editor){
        try{
            // available only when the edittaxonomy resource bundle was loaded and the editor is a MappingEditor
            if(resourceBundleLoaded == false || 
               ! (editor instanceof MappingEditor)){
                return false;
            }
        }catch(Throwable ex){
            return false;
        }
        return true;
    }

    /**
     * A new plugin is created per call; the plugin class itself guards its one-time
     * option-provider registration.
     */
    public Plugin createPlugin(){
        return new MappingEditorEditTaxonomyPlugin();
    }

}
