/*
 * Shows a read-only detail view of whichever user element is selected in the editor, plus the file
 * name of the instance that owns it. The constructor builds the Swing tree: a label row on top and
 * a ValueDetailPanel below, both wrapped in one scroll pane. init must run after the pane has a
 * parent, because it registers the pane for selection and model events and reads browser and
 * config settings from there. Selection changes update the label and the panel, and editor-view
 * change events pass the new view on to the panel.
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

/**
 * 値詳細のペインクラスです。<br>
 * <br>
 */
public class DashboardValueDetailPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {
	public static final String ID = "dashboard.pane.valuedetail";

	private JScrollPane scrollPane;

	private JPanel contentPanel;
	private JLabel instanceLabel;
	private ValueDetailPanel valueDetailPanel;

	static {
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}


	/**
	 * コンストラクタです。<br>
	 */
	public DashboardValueDetailPane() {
		// The content panel holds everything and sits inside the scroll pane; getComponent returns
		// the scroll pane, while repaint works on this panel.
		contentPanel = new JPanel(new BorderLayout());

		// インスタンスの情報
		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		tmpPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		tmpPanel.add(new JLabel(MessageCreator.createMessage("dashboard.labelInstance") + " : "));
		instanceLabel = new JLabel();
		tmpPanel.add(instanceLabel);
		contentPanel.add(tmpPanel, BorderLayout.NORTH);

		valueDetailPanel = new ValueDetailPanel();
		// The panel is display-only here, with its detail section turned on.
		valueDetailPanel.setEditable(false);
		valueDetailPanel.setShowDetails(true);
		contentPanel.add(valueDetailPanel);

		scrollPane = new JScrollPane(contentPanel);
	}


	/**
	 * {@inheritDoc}
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("inscrt.labelValueDetails"));

		// Listener registration lives here rather than in the constructor because getParent is
		// used, and newInstance builds panes through the constructor alone.
		getParent().getModelEventManager().addModelEventListener(this);
		getParent().getModelSelectionManager().addModelSelectionListener(this);

		BrowserOptionModel browserOptionModel = (BrowserOptionModel)getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		// The browser option may be missing; the panel then keeps whatever browser setting it had.
		if (browserOptionModel != null) {
			valueDetailPanel.setBrowserSetting(browserOptionModel.getBrowserSetting());
		}

		// Builds the temp path from the config directory of the parent's parent, e.g. a config
		// directory /x/cfg gives /x/cfg/temp where the separator is '/'.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(getParent().getParent().getConfigDirectoryPath());
		sbuf.append(File.separator);
		sbuf.append("temp");

		// Creates the folder and any missing parents before it is handed to the panel; the boolean
		// result is not checked.
		new File(sbuf.toString()).mkdirs();

		valueDetailPanel.setTempFolder(sbuf.toString());
	}


	/**
	 * 選択したモデルが変わったときのメソッドをオーバーライドする。
	 * 
	 * @param source このモデルの選択を変えたObject
	 * @param m 現在選択されているオブジェクト
	 */
	public void modelSelectionChanged(Object source, Model m) {
		// Only selections of user-element models are handled; any other model type leaves the pane
		// as it was.
		if (m.isModelTypeSupported(UserElementModel.TYPE)) {
			UserElementModel userElementModel = (UserElementModel)m;
			UserElement userElement = userElementModel.getUserElement();

			if (userElement != null) {
				// Clearing the preferred size lets the label work out its width again from the new
				// text, so a long file name is not cut to the width of the previous one.
				instanceLabel.setPreferredSize(null);
				// The label shows only the file name of the owner instance's system id, and the
				// tooltip shows the full id.
				instanceLabel.setText(URIUtils.getFileName(userElement.getOwnerInstance().getSystemId()));
				instanceLabel.setToolTipText(userElement.getOwnerInstance().getSystemId());

				contentPanel.invalidate();
				contentPanel.validate();
				contentPanel.repaint();

				// Only Item elements go to the detail panel; any other user element clears it,
				// while the instance label stays filled in.
				if (userElement instanceof Item) {
					valueDetailPanel.setUserElement(userElement);
				} else {
					valueDetailPanel.setUserElement(null);
				}
			} else {
				// クリア
				instanceLabel.setText("");
				instanceLabel.setToolTipText(null);
				valueDetailPanel.setUserElement(null);
			}

			// Revalidates once more so the layout also picks up the panel content after
			// setUserElement.
			contentPanel.invalidate();
			contentPanel.validate();
			contentPanel.repaint();
		}
	}


	/**
	 * イベントが起きたときのメソッドをオーバーライドする。
	 * 
	 * @param source 発火したコンポーネント オブジェクト
	 * @param m 対象モデル オブジェクト
	 * @param et ModelEventTypeの各ステータス
	 */
	public void eventOccurred(Object source, Model m, ModelEventType et) {
		// Passes the editor view on only for editor-view-changed events, casting the model to
		// EditorViewModel.
		if (et.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			valueDetailPanel.setEditorView(((EditorViewModel)m).getEditorView());
		}
	}


	/** {@inheritDoc} */
	public Component getComponent() {
		return scrollPane;
	}

	/** {@inheritDoc} */
	public void repaint() {
		contentPanel.repaint();
	}

	/** {@inheritDoc} */
	public String getId() {
		return ID;
	}

	/** {@inheritDoc} */
	public EditorCore newInstance() {
		// Returns a fresh pane that is not yet set up; its init must still be called.
		return new DashboardValueDetailPane();
	}

}
