package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/* ************************************************************************** *
 * ImpStdXsdPluginFactory.java - Import Standard Schemas Plugin Factory.      *
 * ************************************************************************** */
public final class ImpStdXsdPluginFactory implements PluginFactory
{


    /* ********************************************************************** *
     * private member variables.                                              *
     * ********************************************************************** */

    private static final String DESCRIPTION = "";
    
    /**
     * A fixed string that is not read from the resource bundle.
     */
    private static final String NAME = "Import Standard Schemas Plugin";

    /**
     * Equals the plug-in's package name. It is public so that other code can refer to this plug-in
     * by ID.
     */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd";



    /* ********************************************************************** *
     * Returns the unique ID of this plug-in factory.                                   *
     * ********************************************************************** */
    /**
     * Returns the unique ID of this plug-in factory.
     * @return the unique ID of this plug-in factory.
     */
    public String getId()
    {
        return ID;
    }


    /* ********************************************************************** *
     * Returns the name of this plug-in factory.                                        *
     * ********************************************************************** */
    /**
     * Returns the name of this plug-in factory.
     * @return the name of this plug-in factory.
     */
    public String getName()
    {
        return NAME;
    }


    /* ********************************************************************** *
     * Returns the description of this plug-in factory.                                 *
     * ********************************************************************** */
    /**
     * Returns the description of this plug-in factory.
     * @return the description of this plug-in factory.
     */
    public String getDescription()
    {
        return DESCRIPTION;
    }


    /* ********************************************************************** *
     * Returns the version of this plug-in factory.                                     *
     * ********************************************************************** */
    /**
     * Returns the version of this plug-in factory.
     * @return the version of this plug-in factory.
     */
    public String getVersion()
    {
        // Hard-coded, not derived from any other constant.
        return "0.01";
    }


    /**
     * Returns the flag whether this plug-in factory is available for the given
     * editor component.
     * 
     * @param component
     *      The <code>EditorComponent</code> instance.
     */
    public boolean isAvailable(EditorComponent component)
    {
        // ImpStdXsdPlugin.initialize casts the component to TaxonomyEditor. A plug-in created for
        // any other component would fail with ClassCastException.
        return (component instanceof TaxonomyEditor);
    }

    /* ********************************************************************** *
     * Creates an instance of this plug-in.                                   *
     * ********************************************************************** */
    /**
     * Creates an instance of this plug-in.
     * 
     * @return the created plug-in instance.
     */
    public Plugin createPlugin()
    {
        // Each call returns a fresh plug-in. Only the resource bundles registered by
        // ImpStdXsdPlugin's static initializer are shared, and they are registered once, when the
        // class is first initialised.
        return new ImpStdXsdPlugin();
    }

}
