package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res;

/**
 * The base name of the diff viewer's resource bundle (DiffViewerResource in this package).
 */
public abstract class DiffViewerResourceKeys {

    public static final String RESOURCE_NAME
       = DiffViewerResourceKeys.class.getPackage().getName() + ".DiffViewerResource";
}
