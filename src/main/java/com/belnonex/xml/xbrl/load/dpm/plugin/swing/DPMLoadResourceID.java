/*
 * Integer message IDs; the bundles use them as string keys.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin.swing;

public class DPMLoadResourceID
{
	public static final int menuLoadDPM = 301;
}
