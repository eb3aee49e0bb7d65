/*
 * Extends the viewer's value-handler editor core so that it remembers the root instance model from
 * its load event and offers that model's taxonomy sets in the numeric formatting dialog. A load
 * event triggers valueHandlerManagerChanged; every other event is handed to the superclass.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.table.value.conf.NumericFormatSettingPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class DashboardValueHandlerManagerEditorCore
	extends ViewerValueHandlerManagerEditorCore {
	
	private RootInstanceElementModel rootModel;

	public void eventOccurred(Object source,Model model,ModelEventType event) {
		if(event.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			// The load event is handled here only and is not passed to the superclass.
			this.rootModel = (RootInstanceElementModel)model;
			valueHandlerManagerChanged();
		} else {
			super.eventOccurred(source,model,event);
		}
	}
	
	/**
	 * Opens the numeric format dialog. Taxonomy sets are listed with the compare set first, if
	 * there is one, then one per individual-view instance, so a compare set and two instances give
	 * 3 entries, without removing duplicates. Without a root model no sets are given.
	 */
	protected void valueFormatSetting() {
		NumericFormatSettingPanel numericFormatSettingPanel = new NumericFormatSettingPanel();
		numericFormatSettingPanel.setValueHandlerManager(valueHandlerManager);
		if(rootModel != null) {
			//Taxonomy sets
			List taxSets = new ArrayList();
			if(rootModel.getTaxonomySetForCompare() != null) {
				taxSets.add(rootModel.getTaxonomySetForCompare());
			}
			Instance[] instances = rootModel.getInstancesForIndividualView();
			for(int i=0;i < instances .length;i++) {
				taxSets.add(instances[i].getTaxonomySet());
			}
			TaxonomySet[] taxonomySets = (TaxonomySet[])taxSets.toArray(new TaxonomySet[taxSets.size()]); 
			numericFormatSettingPanel.setTaxonomySets(taxonomySets);
		}
		// getRootWindow is assumed to be a Frame.
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame)getRootWindow(),MessageCreator.createMessage("inscrt.menuValueFormatting"),numericFormatSettingPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Only an accepted dialog writes the settings back and sends the change; cancel leaves the
		// manager unchanged.
		if(dialog.isAccepted()) {
			numericFormatSettingPanel.updateValueHandlerManager();
			valueHandlerManagerChanged();
		}
	}

}
