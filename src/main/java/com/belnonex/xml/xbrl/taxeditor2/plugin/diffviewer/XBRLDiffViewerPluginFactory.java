/*
 * Describes the diff viewer plugin and creates it. It also uses the availability check to register
 * option providers on the platform's option manager. Diff options are registered when their model
 * is not found. When CONSORTIUM_FUNCTION_ENABLED is set, history options are registered under
 * "editor.taxeditor" and "editor.inscrt", each seeded with any existing personal history model.
 * Only Editor components report the plugin as available.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option.HistoryOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option.HistoryOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;

public class XBRLDiffViewerPluginFactory implements  PluginFactory {

	public String getId() {
		return ID;
	}

	public String getName() {
		return "XBRL Difference Viewer Plugin";
	}

	public String getDescription() {
		return "";
	}

	public String getVersion() {
		return "0.01";
	}


	/**
	 * Besides answering availability, this registers providers, adding each one only when its
	 * model lookup returns null.
	 */
	public boolean isAvailable(EditorComponent editorComponent) {
		if (editorComponent instanceof Platform) {
			OptionManager om = ((Platform)editorComponent).getOptionManager();

			OptionModel diffOptionModel = om.getOptionModel(DiffOptionModel.TYPE);
			if (diffOptionModel == null) {
				DiffOptionProvider diffOptionProvider = new DiffOptionProvider();
				om.addOptionProvider(diffOptionProvider);
			}			
			
			if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
				
				OptionModel baseHistoryOptionModel1 = FrameworkUtils.getOptionModel(om, "editor.taxeditor", HistoryOptionModel.TYPE);
				if (baseHistoryOptionModel1 == null) {
					HistoryOptionProvider baseHistoryOptionProvider1 = new HistoryOptionProvider();
					// Passing the personal history model replaces the provider's own new model.
					// The provider then reads and writes that existing object instead.
					OptionModel personalHistoryOptionModel1 = om.getOptionModel(HistoryOptionModel.TYPE);
					if (personalHistoryOptionModel1 != null) {
						baseHistoryOptionProvider1.setHistoryOptionModel((HistoryOptionModel)personalHistoryOptionModel1);
					}
					om.addOptionProvider("editor.taxeditor", baseHistoryOptionProvider1);
				}
				
				OptionModel baseHistoryOptionModel2 = FrameworkUtils.getOptionModel(om, "editor.inscrt", HistoryOptionModel.TYPE);
				if (baseHistoryOptionModel2 == null) {
					HistoryOptionProvider baseHistoryOptionProvider2 = new HistoryOptionProvider();
					// The personal model is looked up again here, so the "editor.inscrt" provider
					// can share the same object as the "editor.taxeditor" one.
					OptionModel personalHistoryOptionModel2 = om.getOptionModel(HistoryOptionModel.TYPE);
					if (personalHistoryOptionModel2 != null) {
						baseHistoryOptionProvider2.setHistoryOptionModel((HistoryOptionModel)personalHistoryOptionModel2);
					}
					om.addOptionProvider("editor.inscrt", baseHistoryOptionProvider2);
				}
			}
		}
		// A Platform that is not an Editor still gets the providers registered, but this returns
		// false.
		return editorComponent instanceof Editor;
	}
	
	public Plugin createPlugin() {
		return new XBRLDiffViewerPlugin();
	}
	
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer";
	
}
