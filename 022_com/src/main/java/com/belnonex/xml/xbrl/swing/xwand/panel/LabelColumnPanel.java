/*
 * Builds a titled panel that lets the user pick a label language, link role, arc role and label
 * role, with each choice held in a combo box backed by its own DefaultComboBoxModel. init builds
 * the layout and calls initCandidates(null) to load only the standard candidates. Calling
 * initCandidates with a TaxonomySet rebuilds every list from the standard values plus those found
 * in the taxonomy, keeping the previous selections. The getters return the current selection or a
 * copy of the candidate list, and the getters expect the selected items to be Strings.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * ラベル列の言語とロールを選択するためのパネルです。
 *
 */
public class LabelColumnPanel extends JPanel {

	private static final long serialVersionUID = 1478578827193317532L;

	static {
		// Registers the resource bundle before any instance looks up its titles and label texts.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * ラベルの言語リストです。
	 */
	private JComboBox langList;
	/**
	 * ラベルのXLinkロールリストです。
	 */
	private JComboBox xlinkRoleList;
	/**
	 * ラベルの関係リストです。
	 */
	private JComboBox arcroleList;
	/**
	 * ラベルのロールリストです。
	 */
	private JComboBox labelRoleList;

	/**
	 * このパネル全体の枠線です。
	 */
	private JPanel m_labelPanel;

	/**
	 * 言語リストの初期化リストです。
	 */
	private DefaultComboBoxModel langModel;
	/**
	 * ラベルのXLinkロールリストです。
	 */
	private DefaultComboBoxModel xlinkRoleModel;
	/**
	 * ラベルの関係リストです。
	 */
	private DefaultComboBoxModel arcroleModel;
	/**
	 * ラベルのロールリストです。
	 */
	private DefaultComboBoxModel labelRoleModel;

	/**
	 * インスタンスを生成します。
	 */
	public LabelColumnPanel() {
		init();
	}

	/**
	 * 現在選択する言語を戻します。
	 *
	 * @return 言語。
	 */
	public String getLanguage() {
		return (String) langList.getSelectedItem();
	}

	/**
	 * 現在選択されている XLinkロールを戻します。
	 *
	 * @return XLinkロール。
	 */
	public String getXLinkRole() {
		return (String) xlinkRoleList.getSelectedItem();
	}

	/**
	 * 現在選択されている関係を戻します。
	 *
	 * @return 関係。
	 */
	public String getArcrole() {
		return (String) arcroleList.getSelectedItem();
	}

	/**
	 * 現在選択されているロールを戻します。
	 *
	 * @return ロールです。
	 */
	public String getLabelRole() {
		return (String) labelRoleList.getSelectedItem();
	}

	/**
	 * 言語リストを戻します。
	 *
	 * @return 言語リストです。
	 */
	public List getLanguageCandidates() {
		// Copies the combo items into a new list, so callers may change it without affecting the
		// combo box.
		List ret = new ArrayList(langList.getItemCount());
		int count = langList.getItemCount();
		for (int i = 0; i < count; i++) {
			ret.add(langList.getItemAt(i));
		}
		return ret;
	}

	/**
	 * XLinkロールリストを戻します。
	 *
	 * @return XLinkロールリストです。
	 */
	public List getXLinkRoleCandidates() {
		List ret = new ArrayList(xlinkRoleList.getItemCount());
		int count = xlinkRoleList.getItemCount();
		for (int i = 0; i < count; i++) {
			ret.add(xlinkRoleList.getItemAt(i));
		}
		return ret;
	}

	/**
	 * 関係リストを戻します。
	 *
	 * @return 関係リストです。
	 */
	public List getArcroleCandidates() {
		List ret = new ArrayList(arcroleList.getItemCount());
		int count = arcroleList.getItemCount();
		for (int i = 0; i < count; i++) {
			ret.add(arcroleList.getItemAt(i));
		}
		return ret;
	}

	/**
	 * ロールリストを戻します。
	 *
	 * @return ロールリストです。
	 */
	public List getLabelRoleCandidates() {
		List ret = new ArrayList(labelRoleList.getItemCount());
		int count = labelRoleList.getItemCount();
		for (int i = 0; i < count; i++) {
			ret.add(labelRoleList.getItemAt(i));
		}
		return ret;
	}

	/**
	 * コンポーネントを初期化します。
	 */
	private void init() {
		// Everything sits inside m_labelPanel, which carries the bold titled border.
		this.setLayout(new BorderLayout());

		m_labelPanel = new JPanel(new BorderLayout());
		this.add(m_labelPanel, BorderLayout.CENTER);

		Border border = SwingUtils
				.createBoldTitledBorder(MessageCreator.createMessage(
						"panel.title.labelColumn"));
		m_labelPanel.setBorder(border);

		Box vboxPanel = new Box(BoxLayout.Y_AXIS);
		m_labelPanel.add(vboxPanel);

		// An empty flow panel is placed first in the vertical box, ahead of the three rows.
		vboxPanel.add(new JPanel(new FlowLayout(FlowLayout.LEFT)));

		JLabel langListLabel = new JLabel(MessageCreator
				.createMessage("swing.labelLabelLang")); //$NON-NLS-1$
		JLabel xrRoleListLabel = new JLabel(MessageCreator
				.createMessage("swing.labelLabelLinkRole")); //$NON-NLS-1$
		JLabel roleListLabel = new JLabel(MessageCreator
				.createMessage("swing.labelLabelRole")); //$NON-NLS-1$
		JLabel labelRoleStr = new JLabel(MessageCreator
				.createMessage("swing.labelTotalLabelRole"));

		langModel = new DefaultComboBoxModel();
		langList = new JComboBox(langModel);
		Dimension size = langList.getPreferredSize();
		// Only the width is forced to 150 pixels; the combo box keeps its default height.
		size.width = 150;
		langList.setPreferredSize(size);
		// The language box is editable, so a language not in the list can be typed in.
		langList.setEditable(true);
		langList.setRenderer(new LanguageComboBoxRenderer());
		ItemSelectionComboBoxPanel justifiedLangList = new ItemSelectionComboBoxPanel(
				langList);

		// Gives the labels a common preferred size so that the combo boxes in the rows line up.
		SwingUtils.arrangePreferredSize(new JComponent[] { langListLabel,
				xrRoleListLabel, roleListLabel, labelRoleStr });

		JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		langPanel.add(langListLabel);
		langPanel.add(justifiedLangList);

		xlinkRoleModel = new DefaultComboBoxModel();
		xlinkRoleList = new JComboBox(xlinkRoleModel);

		ItemSelectionComboBoxPanel justifiedXrList = new ItemSelectionComboBoxPanel(
				xlinkRoleList);

		JPanel rolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rolePanel.add(xrRoleListLabel);
		rolePanel.add(justifiedXrList);

		arcroleModel = new DefaultComboBoxModel();
		// The arc role combo box gets a model and a selection but is not placed in any row of the
		// layout.
		arcroleList = new JComboBox(arcroleModel);

		labelRoleModel = new DefaultComboBoxModel();
		labelRoleList = new JComboBox(labelRoleModel);

		ItemSelectionComboBoxPanel justifiedLabelRoleList = new ItemSelectionComboBoxPanel(
				labelRoleList);

		JPanel labelRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelRolePanel.add(roleListLabel);
		labelRolePanel.add(justifiedLabelRoleList);

		vboxPanel.add(langPanel);
		vboxPanel.add(rolePanel);
		vboxPanel.add(labelRolePanel);

		// Loads the standard candidates and default selections, with no taxonomy yet.
		initCandidates(null);
	}

	/**
	 * 設定項目のリストに利用可能な値リストを設定します。 利用されるリストは言語リスト、XLinkロールリスト、関係リスト、ロールリストです。
	 *
	 * @param ts 利用可能な値を取得する分類群です。
	 */
	public void initCandidates(TaxonomySet ts) {
		// Selections are read before the models are cleared, because clearing them drops the
		// current selection.
		String selectedLang = (String) langList.getSelectedItem();
		String selectedXlrole = (String) xlinkRoleList.getSelectedItem();
		String selectedArc = (String) arcroleList.getSelectedItem();
		String selectedLabelRole = (String) labelRoleList.getSelectedItem();

		langModel.removeAllElements();
		xlinkRoleModel.removeAllElements();
		arcroleModel.removeAllElements();
		labelRoleModel.removeAllElements();

		for (int i = 0; i < Language.LANGUAGES.length; i++) {
			// Stores the string value of each known language, so the language list holds Strings
			// rather than Language objects.
			langModel.addElement(Language.LANGUAGES[i].getValue());
		}

		// Standards
		String[] xrolea = XWandUtils.getAvailableStdRoles(
				"http://www.xbrl.org/2003/linkbase", "labelLink"); //$NON-NLS-1$
		String[] arcrolea = XWandUtils.getAvailableStdArcroles(
				"http://www.xbrl.org/2003/linkbase", "labelArc"); //$NON-NLS-1$
		String[] erolea = XWandUtils.getAvailableStdRoles(
				"http://www.xbrl.org/2003/linkbase", "label"); //$NON-NLS-1$

		for (int i = 0; i < xrolea.length; i++) {
			xlinkRoleModel.addElement(xrolea[i]);
		}
		for (int i = 0; i < arcrolea.length; i++) {
			arcroleModel.addElement(arcrolea[i]);
		}
		// An empty entry is placed first in the label role list.
		labelRoleModel.addElement(""); //$NON-NLS-1$
		for (int i = 0; i < erolea.length; i++) {
			labelRoleModel.addElement(erolea[i]);
		}

		// Taxonomy roles and arc roles are added after the standard ones, and the index checks
		// skip any value already listed.
		if (ts != null) {
			// Local
			xrolea = XWandUtils.getAvailableRoles(ts,
					"http://www.xbrl.org/2003/linkbase", "labelLink"); //$NON-NLS-1$
			arcrolea = XWandUtils.getAvailableArcroles(ts,
					"http://www.xbrl.org/2003/linkbase", "labelArc"); //$NON-NLS-1$
			erolea = XWandUtils.getAvailableRoles(ts, "http://www.xbrl.org/2003/linkbase",
					"label"); //$NON-NLS-1$

			for (int i = 0; i < xrolea.length; i++) {
				if (xlinkRoleModel.getIndexOf(xrolea[i]) < 0) {
					xlinkRoleModel.addElement(xrolea[i]);
				}
			}
			for (int i = 0; i < arcrolea.length; i++) {
				if (arcroleModel.getIndexOf(arcrolea[i]) < 0) {
					arcroleModel.addElement(arcrolea[i]);
				}
			}
			for (int i = 0; i < erolea.length; i++) {
				if (labelRoleModel.getIndexOf(erolea[i]) < 0) {
					labelRoleModel.addElement(erolea[i]);
				}
			}

			// Languages are gathered from every label resource of every anchor in the taxonomy's
			// default label link. Each new language code is appended once.
			LabelLink defaultLink = ts.getLabelLink();
			AnchorList anchors = defaultLink
					.getAnchors();
			int size = anchors.size();
			for (int i = 0; i < size; i++) {
				ResourceList labelList = defaultLink
						.getResources(anchors.get(i));
				int rsize = labelList.size();
				for (int j = 0; j < rsize; j++) {
					String lang = ((Label) labelList.get(j))
							.getLanguage();
					if (langModel.getIndexOf(lang) == -1) {
						langModel.addElement(lang);
					}
				}
			}
		}

		langList.setModel(langModel);
		xlinkRoleList.setModel(xlinkRoleModel);
		arcroleList.setModel(arcroleModel);
		labelRoleList.setModel(labelRoleModel);

		// Restores the previous choice, or a fixed default when there was none. For the
		// non-editable boxes, a value no longer in the list leaves the selection unchanged, as
		// JComboBox ignores it.
		if (selectedLang != null) {
			langList.setSelectedItem(selectedLang);
		} else {
			langList.setSelectedItem(Language.getDefaultLanguage());
		}

		if (selectedXlrole != null) {
			xlinkRoleList.setSelectedItem(selectedXlrole);
		} else {
			xlinkRoleList.setSelectedItem("http://www.xbrl.org/2003/role/link");
		}

		if (selectedArc != null) {
			arcroleList.setSelectedItem(selectedArc);
		} else {
			arcroleList.setSelectedItem("http://www.xbrl.org/2003/arcrole/concept-label");
		}

		if (selectedLabelRole != null) {
			labelRoleList.setSelectedItem(selectedLabelRole);
		} else {
			labelRoleList.setSelectedItem("http://www.xbrl.org/2003/role/label");
		}
	}
}
