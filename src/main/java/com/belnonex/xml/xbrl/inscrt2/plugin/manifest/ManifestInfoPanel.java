/*
 * Shows a manifest's table of contents as a single-selection list and, for the selected row, the
 * instance file name and its inline XBRL files beneath it. setManifestInfo builds the rows: one
 * numbered row per section, indented text block rows nested by recursion, and a details row for
 * contents that carry an XLink role. Each row holds its section, an optional content, and the
 * position of its target instance in the manifest, found by identity. That position picks the row
 * colour and, through listSelectionChanged, the instance file shown below. The manifest field is
 * read by every lookup, so setManifestInfo must run before any row exists.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res.ManifestPluginResourceKeys;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionContentInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCDefinitionInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ManifestInfoPanel extends JPanel {

	static {
		// Registers the plugin's message bundle with this class's loader once, when the class
		// loads, so the createMessage keys used for the titled borders resolve before any
		// constructor runs.
		String resourceClassNm = ManifestPluginResourceKeys.RESOURCE_NAME;
		
		Class thisCls = ManifestInfoPanel.class;

		MessageCreator.addResourceBundle(resourceClassNm,thisCls.getClassLoader());
	}

	private JList sectionList;//表示される要素と対象のinstance
	private JTextField instanceFileField;
	private JList ixbrlFileList;
	private EditorView editorView;

	private ManifestInfo manifest;

	public ManifestInfoPanel() {
		this(null);
	}

	/**
	 * A null view is replaced with a new EditorView, so later code can ask it for the display
	 * language.
	 */
	public ManifestInfoPanel(EditorView editorView) {
		if (editorView != null) {
			this.editorView = editorView;
		}
		else {
			this.editorView = new EditorView();
		}

		sectionList = new JList(new DefaultListModel());
		sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// セクション一覧の色分けのためのcellrenderer
		sectionList.setCellRenderer(new MyListCellRenderer());

		// セクション選択が変更された際にリストを更新
		sectionList.addListSelectionListener(new ListSelectionListener() {

			// Also fires when setManifestInfo selects row 0, which fills the file fields below.
			public void valueChanged(ListSelectionEvent e) {
				listSelectionChanged();
			}
		});

		JScrollPane sectionListScrollPane = new JScrollPane(sectionList);

		instanceFileField = new JTextField();
		instanceFileField.setEditable(false);

		ixbrlFileList = new JList(new DefaultListModel());
		JScrollPane ixbrlFileListScrollPane = new JScrollPane(ixbrlFileList);

		setLayout(new BorderLayout());

		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(sectionListScrollPane);
		// Added without a constraint, so BorderLayout puts the section list in the centre, where
		// it takes all the space the south panel leaves.
		add(northPanel);
		northPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("manifestplugin.labelTOC")));

		JPanel southPanel = new JPanel(new BorderLayout());

		JPanel instanceFilePanel = new JPanel(new BorderLayout());
		instanceFilePanel.add(instanceFileField, BorderLayout.NORTH);
		instanceFilePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("manifestplugin.labelInstanceFilename")));
		southPanel.add(instanceFilePanel, BorderLayout.NORTH);

		JPanel ixbrlFilePanel = new JPanel(new BorderLayout());
		ixbrlFilePanel.add(ixbrlFileListScrollPane, BorderLayout.NORTH);
		ixbrlFilePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("manifestplugin.labelInlineXBRLFiles")));
		southPanel.add(ixbrlFilePanel, BorderLayout.CENTER);

		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds every row from the TOC definition in order; sections use numbered headings, and
	 * contents with neither a text block element nor an XLink role add no row.
	 */
	public void setManifestInfo(ManifestInfo man) {
		this.manifest = man;

		String language = Locale.getDefault().getLanguage();
		if (editorView != null) {
			// GUIの表示言語を取得
			language = editorView.getLanguage();
		}

		DefaultListModel model = (DefaultListModel) sectionList.getModel();
		model.clear();
		HeadingIndexManager headingIndexManager = new HeadingIndexManager();
		TOCDefinitionInfo tocDefision = man.getTOCDefinition();
		int sectionInfoCount = tocDefision.getSectionInfoCount();

		for (int i = 0; i < sectionInfoCount; i++) {
			SectionInfo sectionInfo = tocDefision.getSectionInfo(i);
			// Called once per section in list order, so the counters yield outline numbers such as
			// "1.", "1.1.", "2.".
			String headingStr = headingIndexManager.getHeadingString(sectionInfo.getDepth());

			String sectionTitle = null;
			if (sectionInfo.getSectionTitle() != null) {
				sectionTitle = headingStr + " " + sectionInfo.getSectionTitle();
			}
			else {
				sectionTitle = headingStr + " " + sectionInfo.getSectionItemDecl().getPrefix() + ":"
						+ sectionInfo.getSectionItemDecl().getName();
			}

			// Becomes -1 when the target instance is not among the manifest's instances.
			int instanceIndex = getInstanceIndex(sectionInfo.getTargetInstance());
			model.addElement(new SectionListObj(sectionTitle, instanceIndex, sectionInfo, null));

			// この下位にあるcontentのうちtextblockに関係する部分はツリー状で表示
			int contentCount = sectionInfo.getContentCount();
			for (int j = 0; j < contentCount; j++) {
				SectionContentInfo content = sectionInfo.getContent(j);
				instanceIndex = getInstanceIndex(content.getTargetInstance());

				String labelShower = null;
				if (content.getTextBlockElementDecl() != null) {
					addListModelForTextBlock(model, sectionInfo, content, language, 0);
				}
				else if (content.getXLinkRole() != null) {
					// ELR内の詳細表示
					String sectionTitleStr = null;
					// Uses the same title rule as the section row above, but without the heading
					// number.
					if (sectionInfo.getSectionTitle() != null) {
						sectionTitleStr = sectionInfo.getSectionTitle();
					}
					else {
						sectionTitleStr = sectionInfo.getSectionItemDecl().getPrefix() + ":"
								+ sectionInfo.getSectionItemDecl().getName();
					}

					labelShower = sectionTitleStr + " [" + MessageCreator.createMessage("manifestplugin.labelDetails") + "]";
					if (labelShower != null) {
						model.addElement(new SectionListObj("  " + labelShower, instanceIndex, sectionInfo, content));
					}
				}
			}
		}

		// Selecting row 0 fires the listener only when the selection actually changes; the
		// explicit call below refreshes the file fields even when row 0 was already selected or
		// the list is empty.
		if(model.size() > 0) {
			sectionList.setSelectedIndex(0);
		} else {
			sectionList.clearSelection();
		}
		listSelectionChanged();
	}

	/**
	 * Adds a row for a content with a text block element and then recurses into its child
	 * contents. A child without a text block element adds no row, and neither do any of its
	 * descendants.
	 */
	private void addListModelForTextBlock(DefaultListModel model, SectionInfo sectionInfo,
			SectionContentInfo content, String language, int nested) {
		if (content.getTextBlockElementDecl() != null) {
			ElementDecl textBlock = content.getTextBlockElementDecl();
			int instanceIndex = getInstanceIndex(content.getTargetInstance());
			// Falls back to prefix:name when no standard label exists for the language.
			Label label = textBlock.getStandardLabel(language);

			String labelShower = null;
			if (label != null) {
				labelShower = label.getLabelElementsAsString()
						+ " [" + MessageCreator.createMessage("manifestplugin.labelTextBlock") + "]";
			}
			else {
				labelShower = textBlock.getPrefix() + ":" + textBlock.getName()
						+ " [" + MessageCreator.createMessage("manifestplugin.labelTextBlock") + "]";
			}

			// Indent is two spaces plus two per nesting level, so nested 0 gives 2 spaces and
			// nested 2 gives 6.
			StringBuffer indentBuf = new StringBuffer("  ");
			for (int i = 0; i < nested; i++) {
				indentBuf.append("  ");
			}

			model.addElement(new SectionListObj(indentBuf + labelShower, instanceIndex, sectionInfo, content));

			int count = content.getContentCount();
			for (int i = 0; i < count; i++) {
				addListModelForTextBlock(model, sectionInfo, content.getContent(i), language, nested + 1);
			}
		}
	}

	/**
	 * Shows the preferred file name and the inline XBRL system IDs of the selected row's instance,
	 * or clears both when nothing is selected.
	 */
	private void listSelectionChanged() {
		DefaultListModel ixbrlFileListModel = (DefaultListModel) ixbrlFileList.getModel();
		int index = sectionList.getSelectedIndex();

		if (index < 0) {
			instanceFileField.setText("");
			ixbrlFileListModel.clear();
		}
		else {
			ixbrlFileListModel.clear();

			// The row's target instance comes from its content when there is one, otherwise from
			// its section.
			int targetInstIndex = getInstanceIndex(((SectionListObj)sectionList.getModel().getElementAt(index)).getTargetInstance());

			InstanceFileInfo instInfo = manifest.getInstanceFile(targetInstIndex);
			instanceFileField.setText(instInfo.getPreferredFilename());

			int inlineFileCount = instInfo.getInlineXBRLFileCount();
			for (int i = 0; i < inlineFileCount; i++) {
				ixbrlFileListModel.addElement(instInfo.getInlineXBRLFileInfo(i).getSystemId());
			}
		}

		revalidate();
		repaint();
	}

	/**
	 * Compares by reference, not equals, and returns the first matching position or -1.
	 */
	private int getInstanceIndex(DimensionalInstance entityInstance) {
		int instanceIndex = -1;
		int instanceFileCount = this.manifest.getInstanceFileCount();
		for(int i = 0; i < instanceFileCount; i++) {
			if (manifest.getInstance(i) == entityInstance) {
				instanceIndex = i;
				break;
			}
		}
		return instanceIndex;
	}

	public SectionInfo getSelectedSectionInfo() {
		SectionListObj obj = (SectionListObj) sectionList.getSelectedValue();
		if (obj == null) {
			return null;
		}
		return obj.getSection();
	}

	public DimensionalInstance getTargetInstance() {
		SectionListObj obj = (SectionListObj) sectionList.getSelectedValue();
		if (obj == null) {
			return null;
		}

		return obj.getTargetInstance();
	}

	//================================
	//
	//				Inner Class
	//
	//================================
	private static class SectionListObj {
		/**
		 * Displayed text; also returned by toString, which the list shows by default.
		 */
		private String title;
		/**
		 * The manifest position of the target instance; the renderer uses it to pick the
		 * background.
		 */
		private int colorIndex;
		private SectionInfo section;
		/**
		 * Null for section heading rows; set for text block and details rows.
		 */
		private SectionContentInfo content;

		public SectionListObj(String title, int colorIndex, SectionInfo section, SectionContentInfo content) {
			this.title = title;
			this.colorIndex = colorIndex;
			this.section = section;
			this.content = content;
		}

		public String getTitle() {
			return this.title;
		}

		public String toString() {
			return this.title;
		}

		public int getColorIndex() {
			return this.colorIndex;
		}

		public SectionInfo getSection() {
			return this.section;
		}

		public SectionContentInfo getSectionContent() {
			return this.content;
		}

		public DimensionalInstance getTargetInstance() {
			if (this.content != null) {
				return this.content.getTargetInstance();
			}
			else {
				return this.section.getTargetInstance();
			}
		}
	}

	/**
	 * Colours unselected rows by target instance and uses blue text for section rows and black
	 * text for content rows. Selected rows keep the default selection colours set by the
	 * superclass.
	 */
	private static class MyListCellRenderer extends DefaultListCellRenderer {

		protected static final Color[] COLOR_TABLE = {
			new Color(255, 255, 255), new Color(192, 255, 255), new Color(255, 192, 255), new Color(192, 192, 255),
			new Color(255, 255, 192), new Color(192, 255, 192), new Color(255, 192, 192), new Color(192, 192, 192)
		};

		public MyListCellRenderer() {
		}

		public Component getListCellRendererComponent(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			SectionListObj obj = (SectionListObj)value;
			setText(obj.getTitle());
			if (!isSelected) {
				// 対象インスタンスごとに異なる色を指定
				setBackground(COLOR_TABLE[obj.getColorIndex() % COLOR_TABLE.length]);

				// 詳細の場合に色を変更する
				if (obj.getSectionContent() != null) {
					// 詳細の場合は黒字
					setForeground(Color.BLACK);
				}
				else {
					// 通常のセクションの場合は青字
					setForeground(Color.BLUE);
				}
			}
			return this;
		}
	}

	/**
	 * Keeps one counter per depth, up to 20 levels, for a single setManifestInfo pass; a new
	 * manager restarts numbering.
	 */
	private static class HeadingIndexManager {
		int[] headingLevels = new int[20];

		public HeadingIndexManager() {
		}

		/**
		 * Bumps the counter at this depth and zeroes every deeper one, then joins levels 1 to
		 * depth. Depths 1, 2, 2, 1 give "1.", "1.1.", "1.2.", "2."; depth 0 gives an empty string.
		 */
		public String getHeadingString(int depth) {
			headingLevels[depth]++;
			for (int i = depth + 1; i < headingLevels.length; i++) {
				headingLevels[i] = 0;
			}

			StringBuffer buf = new StringBuffer();
			for (int i = 1; i <= depth; i++) {
				buf.append(headingLevels[i]);
				buf.append('.');
			}
			return buf.toString();
		}
	}

}
