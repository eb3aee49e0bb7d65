/*
 * Defines a floating perspective named "Query View" with a fixed id and icon, whose dispose and
 * init only delegate to the superclass.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * クエリのパースペクティブクラスです．
 */
public class QueryPerspective extends FloatablePerspective
{
    public static final String ID = "perspective.query";


    /**
     * このインスタンスを一意に識別するIDを返します。
     * @return IDを返します。
     */
    public String getId()
    {
        return ID;
    }

    /**
     * EditorCoreの新しいインスタンスを返します。
     * @return EditorCoreの新しいインスタンスを返します。
     */
    public EditorCore newInstance()
    {
        // Returns a fresh perspective, and callers add panes to it themselves, as
        // GeneralQueryEditor.init does with its table pane.
        return new QueryPerspective();
    }
    
    public void dispose() 
    {
    	super.dispose();
    }

    public void init()
    {
        super.init();
    }

    public String getDisplayName()
    {
         return "Query View";
     }

    public Icon getIcon() {
         return Icons.FJ_LOGO_ICON;
    }

}
