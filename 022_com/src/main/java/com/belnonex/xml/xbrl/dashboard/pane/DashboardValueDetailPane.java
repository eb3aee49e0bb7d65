/*
 * Shows details of the item selected anywhere in the editor. A top line gives the owning
 * instance's file name, with its full system id as a tooltip, above a read-only ValueDetailPanel.
 * Selection events carrying a UserElementModel update both parts, and editor-view change events
 * are passed to the panel. init registers the listeners and sets the browser setting and a temp
 * folder for the panel.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ValueDetailPanel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DashboardValueDetailPane
	extends AbstractEditorPane
	implements ModelEventListener, ModelSelectionListener {

	public static final String ID = "dashboard.pane.valuedetail";

	static {
		// Registers the resource bundles once when the class loads, so the constructor's message
		// lookups can resolve.
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,DashboardResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}

	private JScrollPane scrollPane;
	/**
	 * Created when the field is declared, so it already exists when the constructor body adds the
	 * top panel and detail panel to it.
	 */
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JLabel pathLabel;
	private ValueDetailPanel valueDetailPanel;

	public DashboardValueDetailPane() {
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		topPanel.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		topPanel.add(new JLabel(MessageCreator.createMessage("dashboard.labelInstance") + " : "));
		this.pathLabel = new JLabel();
		topPanel.add(pathLabel);

		contentPanel.add(topPanel,BorderLayout.NORTH);
		valueDetailPanel = new ValueDetailPanel();
		// Read-only, but with details shown.
		valueDetailPanel.setEditable(false);
		valueDetailPanel.setShowDetails(true);
		contentPanel.add(valueDetailPanel);
		scrollPane = new JScrollPane(contentPanel);
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("inscrt.labelValueDetails"));
		getParent().getModelEventManager().addModelEventListener(this);
		getParent().getModelSelectionManager().addModelSelectionListener(this);

		BrowserOptionModel browserOptionModel = (BrowserOptionModel)getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		// With no browser option model, the panel keeps its default browser setting.
		if(browserOptionModel != null) {
			valueDetailPanel.setBrowserSetting(browserOptionModel.getBrowserSetting());
		}
		// The temp folder sits under the grandparent's config directory; mkdirs also creates
		// missing parents and does nothing if the folder exists.
		String tempFolderPath = getParent().getParent().getConfigDirectoryPath() + File.separator + "temp";
		new File(tempFolderPath).mkdirs();
		valueDetailPanel.setTempFolder(tempFolderPath);
	}

	public Component getComponent() {
		return scrollPane;
	}

	public void repaint() {
		contentPanel.repaint();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new DashboardValueDetailPane();
	}

	/**
	 *  ModelSelectionListener interface
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// Selections of other model types are ignored.
		if (model.isModelTypeSupported(UserElementModel.TYPE)) {
			UserElementModel uem = (UserElementModel) model;
			UserElement ue = uem.getUserElement();
			if (ue != null) {
				// Clears the preferred size so the label measures itself again for the new text.
				pathLabel.setPreferredSize(null);
				pathLabel.setText(URIUtils.getFileName(ue.getOwnerInstance().getSystemId()));
				pathLabel.setToolTipText(ue.getOwnerInstance().getSystemId());
				contentPanel.invalidate();
				contentPanel.validate();
				contentPanel.repaint();
				// Non-Item elements still update the path line but clear the detail panel.
				if(ue instanceof Item) {
					valueDetailPanel.setUserElement(ue);
				} else {
					valueDetailPanel.setUserElement(null);
				}
			} else {
				// A null element clears the path, its tooltip and the detail panel.
				pathLabel.setText("");
				pathLabel.setToolTipText(null);
				valueDetailPanel.setUserElement(null);
			}
			// Lays out and repaints again after either branch.
			contentPanel.invalidate();
			contentPanel.validate();
			contentPanel.repaint();
		}
	}

	/**
	 *  ModelEventListener interface
	 */
	public void eventOccurred(Object source, Model model, ModelEventType event) {
		if (event.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorView editorView = ((EditorViewModel) model).getEditorView();
			valueDetailPanel.setEditorView(editorView);
		}
	}

}
