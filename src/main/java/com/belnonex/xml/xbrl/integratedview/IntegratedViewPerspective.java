/*
 * Defines a floatable perspective with a fixed id, the display name "Main View" and the instance
 * edit icon. newInstance returns a fresh perspective each time, and init and dispose only delegate
 * to the superclass.
 */
package com.belnonex.xml.xbrl.integratedview;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.integratedview.image.IntegratedViewIcons;

import javax.swing.Icon;

/**
 * IntegratedView perspective class.
 *
 */
public class IntegratedViewPerspective extends FloatablePerspective {
	
	public static final String ID = "perspective.inscrt.reportview";

     /**
     *	構築 
     */
    public IntegratedViewPerspective() {
    }

    public String getId() {
    	return ID;
    }


    /**
     * generate IntegratedView instance.
     */
    public EditorCore newInstance() {
        // Each call gives a new, independent perspective instead of returning this one.
        return new IntegratedViewPerspective();
    }

    /**
     * リソース解放  
     */
    public void dispose() {
        super.dispose();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Editor#init()
     */
    public void init() {
        super.init();
    }
 
	public String getDisplayName() {
		String text = "Main View";
		return text;
	}
	
	public Icon getIcon() {
		return IntegratedViewIcons.INSTANCE_EDIT_ICON;
	}


}
