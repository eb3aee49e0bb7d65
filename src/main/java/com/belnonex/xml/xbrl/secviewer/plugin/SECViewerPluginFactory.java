/*
 * Plugs the SEC viewer into the plugin framework. It returns fixed strings for the plugin's id,
 * name, description and version, and offers it only to instance-editing components. It then builds
 * the plugin on request.
 */
package com.belnonex.xml.xbrl.secviewer.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * SECViewer Plugin generation class 
 */
public class SECViewerPluginFactory implements PluginFactory {

    /**
     * Plug-in ID
     */
    public static final String ID = "plugin.secviewer";


    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
     */
    public String getId() {
        return ID;
    }

    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
     */
    public String getName() {
        return "SEC Viewer Plugin";
    }
    
    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    public String getDescription() {
        return "This plugin enables to invoke SEC viewer";
    }

    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion() {
        return "0.01";
    }

    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent component) {
        // Checked only for instance editing
        try {
            // A component passes if it is an InstanceCreator or if its fully qualified class name
            // ends with the given suffix. The name check lets a component outside that type
            // hierarchy still qualify.
            if(component instanceof InstanceCreator ||
               component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
                return true;
            }
            return false;
        } catch(Throwable ignored) {
            // A null component skips the instanceof test, then makes getClass throw. That error,
            // and any other Throwable including class-loading errors, is turned into false instead
            // of propagating to the caller.
            return false;
        }

    }

    /*
     * (non Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        // Each call returns a new SECViewerPlugin; no instance is cached here.
        return new SECViewerPlugin();
    }
}
