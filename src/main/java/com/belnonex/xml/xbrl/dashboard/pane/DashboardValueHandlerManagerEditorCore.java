/*
 * Extends the viewer value-handler core for the dashboard, where data arrives as a root instance
 * element model instead of a single instance. A root-element-loaded event keeps that model and
 * announces the handler manager again, and every other event goes to the superclass. The
 * number-format dialog is given the taxonomy sets of the comparison set and of every instance in
 * the individual view, instead of the superclass's single instance taxonomy.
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

/**
 * ダッシュボード用の値ハンドラーマネージャのエディタコアです。<br>
 * <br>
 */
public class DashboardValueHandlerManagerEditorCore extends ViewerValueHandlerManagerEditorCore {

	private RootInstanceElementModel rootModel;

	/** {@inheritDoc} */
	public void eventOccurred(Object source, Model m, ModelEventType et) {
		// The root model is kept only from this event; before it arrives, valueFormatSetting opens
		// the dialog with no taxonomy sets.
		if (et.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			rootModel = (RootInstanceElementModel)m;
			valueHandlerManagerChanged();
		} else {
			super.eventOccurred(source, m, et);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void valueFormatSetting() {
		NumericFormatSettingPanel formatPanel = new NumericFormatSettingPanel();
		formatPanel.setValueHandlerManager(valueHandlerManager);
		if(rootModel != null) {
			// Order is the comparison set first, then one entry per individual-view instance; e.g.
			// a comparison set and two instances give an array of three.
			List<TaxonomySet> list = new ArrayList<TaxonomySet>();
			if(rootModel.getTaxonomySetForCompare() != null) {
				list.add(rootModel.getTaxonomySetForCompare());
			}
			
			Instance[] instances = rootModel.getInstancesForIndividualView();
			for(int i=0; i<instances.length; i++) {
				list.add(instances[i].getTaxonomySet());
			}
			
			formatPanel.setTaxonomySets(list.toArray(new TaxonomySet[list.size()]));
		}

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame)getRootWindow(),MessageCreator.createMessage("inscrt.menuValueFormatting"), formatPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		// isAccepted is read right after show returns; the handler manager is updated and the
		// change announced only on acceptance.
		if (dialog.isAccepted()) {
			formatPanel.updateValueHandlerManager();
			valueHandlerManagerChanged();
		}
	}
}
