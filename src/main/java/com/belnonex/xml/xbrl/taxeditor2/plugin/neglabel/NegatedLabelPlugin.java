/*
 * Plugin whose initialize registers one new negated-label icon resolver with the shared Swing
 * utility; dispose does nothing, so the resolver stays registered.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel.image.NegatedLabelIconResolver;

/**
 * 貸方ラベルプラグイン
 */
public final class NegatedLabelPlugin
	implements Plugin
{

	public void initialize(EditorComponent editor) {
		XWandSwingUtils.addIconResolver(new NegatedLabelIconResolver());
	}

	public void dispose() {
	}

}
