/*
 * Supplies the plugin that creates an instance from a table linkbase template, along with fixed
 * metadata: an id, a display name, version "0.01" and an empty description. A new
 * TablelinkTemplateInstanceCreatePlugin is built on each createPlugin call. The factory offers the
 * plugin only to editor components that are InstanceCreator objects.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.sheeticTL;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * A <code>TablelinkTemplateInstanceCreatePluginFactory</code> class creates an instance using
 * tabelinkbase as a template.
 * 
 */
public class TablelinkTemplateInstanceCreatePluginFactory implements PluginFactory {

    /** plugin id **/
    public static final String ID = "plugin.taxeditor.create.instance.tablelink";

    /**
     * {@inheritDoc}
     */
    public Plugin createPlugin() {
        return new TablelinkTemplateInstanceCreatePlugin();
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return "Tablelink template instance creating";
    }

    /**
     * {@inheritDoc}
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(EditorComponent component) {

        // A null component fails the instanceof test, so isAvailable returns false for null as
        // well as for any other component type.
        if (component instanceof InstanceCreator) {
            return true;
        } else {
            return false;
        }
    }

}
