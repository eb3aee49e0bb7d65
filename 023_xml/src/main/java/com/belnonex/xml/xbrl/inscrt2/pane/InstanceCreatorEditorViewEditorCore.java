/*
 * Sets up and keeps up to date the editor view used by the instance creator. init registers an
 * EditorViewModel on the parent and hands the same view to a settings panel. Later, model events
 * drive changes: a loaded or imported taxonomy goes to the panel and picks a preferred label
 * language, and a loaded instance or a prefix map change rebuilds the namespace prefixes from that
 * instance. The settings dialog, property loading and prefix rebuilding each dispatch
 * EDITORVIEW_CHANGED, so other panes learn of a new or changed view through that event. The
 * inherited m_editorView is replaced by the panel's view at several of these points.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorViewPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * インスタンス作成プログラムにおけるEditorViewの設定用Paneです。
 * 
 * 
 */
public class InstanceCreatorEditorViewEditorCore extends
		EditorViewEditorCore {

	/** EditorViewを設定するためのViewです。 */
	private InstanceCreatorEditorViewPanel panel;

	private Instance instance;

	public void init() {
		InstanceCreatorEditorView editorView = new InstanceCreatorEditorView();
		editorView.setSortXLinkRoles(true);
		EditorViewModel editorViewModel = new EditorViewModel(
				editorView);
		// The property is set before super.init() runs, so it is already in place while the
		// superclass initialises.
		getParent().setProperty(EditorViewModel.TYPE, editorViewModel);

		super.init();

		// 設定用のPanel生成
		panel = new InstanceCreatorEditorViewPanel();
		panel.setInstanceCreatorEditorView(editorView);
	}

	/**
	 * Both overrides return false, so the superclass is told that the hide-prohibited and
	 * sort-root-links menu entries are not enabled for the instance creator.
	 */
	protected boolean isHideProhibitedMenuEnabled() {
		return false;
	}

	protected boolean isSortRootRelLinksMenuEnabled() {
		return false;
	}

	/**
	 * Loads the current view into the panel and shows the validation dialog. Only when it is
	 * accepted is the panel's view taken as m_editorView and EDITORVIEW_CHANGED dispatched; on
	 * cancel m_editorView is not reassigned and no event is sent.
	 */
	protected void editorViewSetting() {
		panel.setInstanceCreatorEditorView((InstanceCreatorEditorView) m_editorView);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(), getDisplayName(), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		if (dialog.isAccepted()) {
			m_editorView = panel.getInstanceCreatorEditorView();
			EditorViewModel editorViewModel = new EditorViewModel(
					m_editorView);
			getParent().getModelEventManager().dispatchModelEvent(this,
					editorViewModel, EditorViewModel.EDITORVIEW_CHANGED);
		}
	}

	public void eventOccurred(Object source, Model model,
			ModelEventType modelType) {
		super.eventOccurred(source, model, modelType);

		if (modelType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| modelType
						.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			TaxonomySet ts = ((TaxonomySetModel) model).getTaxonomySet();
			panel.setTaxonomySet(ts);

			// 優先する言語コード設定
			m_editorView = panel.getInstanceCreatorEditorView();
			String language = m_editorView.getLanguage();
			// Built as language, then "-", then the default locale's variant. With language "ja"
			// and an empty variant this gives "ja-".
			String languageCountry = new StringBuffer().append(language)
					.append("-")
					.append(Locale.getDefault().getVariant())
					.toString();
			String language2 = null;
			List languages = collectLanguages(ts);
			// A case-insensitive exact match ends the search. Otherwise any label language longer
			// than two characters that starts with the current language is kept, and the last one
			// seen wins. With language "ja" and labels [en, ja-JP, ja-XX], no exact match occurs,
			// so language2 ends as "ja-XX".
			for (int i = 0, n = languages.size(); i < n; i++) {
				String lang = (String) languages.get(i);
				if (lang != null) {
					if (lang.equalsIgnoreCase(languageCountry)) {
						language2 = lang;
						break;
					} else if (lang.length() > 2 && lang.startsWith(language)) {
						language2 = lang;
					}
				}
			}
			// If nothing matched, the view keeps its current language.
			if (language2 != null) {
				m_editorView.setLanguage(language2);
			}
		}
		// When the update reports a change for the given link kind, the panel is handed its own
		// taxonomy set again so it refreshes from it.
		if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)
				&& ((TaxonomyUpdateModel) model)
						.isLinkUpdated((short) 4)) {
			panel.setTaxonomySet(panel.getTaxonomySet());
		}
		// A newly loaded instance is stored first. A prefix map change only rebuilds the
		// namespaces once an instance has been loaded.
		if (modelType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			instance = ((InstanceModel) model).getInstance();
			applyInstanceNamespaces();
		} else if (model.isModelTypeSupported(PrefixMapModel.TYPE)
				&& instance != null) {
			applyInstanceNamespaces();
		}
	}

	/**
	 * Walks every anchor of the label link and every label resource under it, collecting distinct
	 * languages in first-seen order. A null language can be collected, which is why the caller
	 * skips null entries.
	 */
	private List collectLanguages(TaxonomySet ts) {
		List languages = new ArrayList(5);
		LabelLink labelLink = ts.getLabelLink();
		AnchorList anchors = labelLink.getAnchors();
		ResourceList labels;
		Label label;
		String language;
		for (int i = 0, j, m, n = anchors.size(); i < n; i++) {
			labels = labelLink.getResources(anchors.get(i));
			for (j = 0, m = labels.size(); j < m; j++) {
				label = (Label) labels.get(j);
				language = label.getLanguage();
				if (!languages.contains(language)) {
					languages.add(language);
				}
			}
		}
		return languages;
	}

	/**
	 * Clears all prefixes, then rebuilds them through updateQName with the instance as the source.
	 * The XBRL instance namespace falls back to "xbrli" only when that rebuild gave it no prefix.
	 * Listeners are notified afterwards.
	 */
	private void applyInstanceNamespaces() {
		m_editorView.clearNamespacePrefixes();
		updateQName(instance, m_editorView);

		if (m_editorView
				.getNamespacePrefix("http://www.xbrl.org/2003/instance") == null) {
			m_editorView.putNamespacePrefix("http://www.xbrl.org/2003/instance",
					"xbrli");
		}
		fireEditorViewChanged();
	}

	private void fireEditorViewChanged() {
		EditorViewModel model = new EditorViewModel(m_editorView);
		getParent().getModelEventManager().dispatchModelEvent(this, model,
				EditorViewModel.EDITORVIEW_CHANGED);
	}

	/**
	 * Superclass mappings are applied first, then the instance's own prefixes override them. For
	 * each namespace the instance declares that the view already had, the old prefix is removed.
	 * It is replaced only when the instance gives a non-null prefix, so a null prefix leaves that
	 * namespace without one.
	 */
	protected void updateQName(TaxonomySet ts, EditorView view) {
		super.updateQName(ts, view);

		if (instance == null) {
			return;
		}

		// The view's namespaces are copied before any change, so the membership test reflects the
		// state just after super.updateQName.
		Set uriSet = new HashSet();
		Enumeration enume = view.getNamespaceURIs();
		while (enume.hasMoreElements()) {
			uriSet.add(enume.nextElement());
		}
		enume = instance.getNamespaceURIs();
		String uri;
		String prefix;
		while (enume.hasMoreElements()) {
			uri = (String) enume.nextElement();
			if (uriSet.contains(uri)) {
				view.removeNamespacePrefix(uri);
			}
			prefix = instance.getNamespacePrefix(uri);
			if (prefix != null) {
				view.putNamespacePrefix(uri, prefix);
			}
		}

	}

	/**
	 * Once the superclass has loaded settings, an instance-creator view is pushed into the panel.
	 * The change event is sent whether or not that cast applied.
	 */
	public void loadProperties(int flag, ConfigProperties pm) {
		super.loadProperties(flag, pm);
		if (m_editorView instanceof InstanceCreatorEditorView) {
			panel
					.setInstanceCreatorEditorView((InstanceCreatorEditorView) m_editorView);
		}
		fireEditorViewChanged();
	}

	public void saveProperties(int flag, ConfigProperties pm) {
		super.saveProperties(flag, pm);
	}

}
