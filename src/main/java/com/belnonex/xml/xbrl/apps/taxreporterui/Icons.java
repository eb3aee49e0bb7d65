/*
 * Holds shared image icons in static fields loaded from classpath resources. The fields stay null
 * until an Icons object is constructed, and each construction reloads all five, replacing the
 * icons seen by every user of the class.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import javax.swing.ImageIcon;

/*---------------------------------------------------------------------------------------------*
 * Icons: icons to be used in application 
 *---------------------------------------------------------------------------------------------*/
public class Icons {
	protected static ImageIcon fujitsuLogo;
	protected static ImageIcon arrowRight;
	protected static ImageIcon arrowLeft;
	protected static ImageIcon arrowUp;
	protected static ImageIcon arrowDown;
	
	public Icons() {
		// Paths begin with a slash, so they resolve from the classpath root rather than relative
		// to this class's package.
		fujitsuLogo = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/taxreporterui/images/fjlogo.gif"));
		arrowRight = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/taxreporterui/images/ArrowRight.png"));
		arrowLeft = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/taxreporterui/images/ArrowLeft.png"));
		arrowUp = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/taxreporterui/images/ArrowUp.png"));
		arrowDown = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/apps/taxreporterui/images/ArrowDown.png"));
	}
}
