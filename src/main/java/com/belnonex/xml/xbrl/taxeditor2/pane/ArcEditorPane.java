/*
 * Shows and edits the arc of the current link information in two tabs at the bottom: basic arc
 * settings and other user attributes. The link information, link type and editability come from
 * the base pane. dispLink resets both panels when there is no link information; otherwise it
 * refreshes the role candidates, loads the arc and applies editability. The arcrole and
 * preferred-label candidate lists are rebuilt only when the arc's owning document changes or the
 * link type is 0, and m_prevXbrlDoc remembers the last document. Model events from other sources
 * reload the arc when they concern the same arc instance.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * PresentationArc、CalculationArc、DefinitionArc、LabelArc、ReferenceArc、FootnoteArc<br/>
 * のArc情報、ユーザ属性を表示、編集するパネルです。
 */
public class ArcEditorPane extends ALXEditorPaneBase
{
	//  ID ---------------------------------
	/** このエディターペインのID文字列です。 */
	public static final String ID = "pane.linkinfo.arc";

	public String getId()
	{
		return ID;
	}

	/**
	 * Indexed by the link type from getReactLinkType, so index 2 gives "calculationArc". Index 0
	 * is empty because user arcs take their name from the arc itself.
	 */
	protected static final String[] ARC_NAMES =
	{
		"",
		"presentationArc",
		"calculationArc",
		"definitionArc",
		"labelArc",
		"referenceArc",
		"footnoteArc"
	};

	// クラス変数定数 ---------------------------------
	private static final String[] STD_PREF_LABELS;
	/**
	 * One row per link type 0 to 6, built from ARC_NAMES at the same index, so the array size and
	 * ARC_NAMES must stay in step.
	 */
	private static final String[][] STD_URIS;

	// クラスハンドラ ---------------------------------
	static
	{
		// The bundles are registered before any message is created for this pane.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

		STD_PREF_LABELS =
				XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase",
				"label");

		STD_URIS = new String[7][];
		// n runs 0 to 6, the seven entries of ARC_NAMES; adding a link type means changing this
		// bound as well.
		for (short n = 0; n <= 6; ++n)
		{
			STD_URIS[n] = XWandUtils.getAvailableStdArcroles("http://www.xbrl.org/2003/linkbase",
					ARC_NAMES[n]);
		}
	}

	// インスタンス変数 ---------------------------------
	private JPanel m_panel;

	private ArcEditPanel m_arcPanel;
	/** {@link UserAttrListEditPanel UserAttrListEditPanel}です。 */
	private UserAttrListEditPanel m_userAttrPanel;
	private JTabbedPane m_tabPanel;

	/**
	 * The document whose candidates were last loaded; it is compared by identity in
	 * updateRoleCandidates, and null forces a rebuild.
	 */
	private XBRLDocument m_prevXbrlDoc;

	// 公開メソッド ---------------------------------
	/**
	 * このエディターペインの新しいインスタンスを作成して返します。
	 */
	public EditorCore newInstance()
	{
		// Returns a new, unset pane; init must run before it is shown, because the panels are
		// built there.
		return new ArcEditorPane();
	}

	/**
	 * この{@link ArcEditorPane ArcEditorPane}自身と子コンポーネント
	 * のrepaintを要求します。<p>
	 * EDT上で実行してください。
	 * </p>
	 */
	public void repaint()
	{
		// Repaints only the two edit panels, and not the outer m_panel.
		m_arcPanel.repaint();
		m_userAttrPanel.repaint();
	}

	/**
	 * 表示名を設定し、コンポーネントを初期化します。
	 */
	public void init()
	{
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.arceditortitle"));
		initComponents();
		initModels();
		// Components are built before the base init runs, so the panels exist by the time the base
		// class uses them.
		super.init();
	}

	// 初期化 ---------------------------------
	private void initComponents()
	{
		Editor parent = getParent();

		// Frame ancestor of the parent editor, passed to the user attribute panel as the owner of
		// any windows it opens.
		Frame parentFrame = SwingUtils.getFrameAncestor(parent.getComponent());

		m_panel = new JPanel(new BorderLayout());

		JPanel arcPanel = new JPanel(new BorderLayout());
		JPanel panelUserAttr = new JPanel(new BorderLayout());

		m_arcPanel = new ArcEditPanel();
		m_arcPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.arceditorptoc")));
		m_arcPanel.addArcListener(new ArcListener()
		{
			public void changed(ArcEvent e)
			{
				ArcEditorPane.this.changed(m_arcPanel, e);
			}
		});

		AutoCompleteManager acm;
		// An AutoCompleteManager supplied by the parent editor takes priority; without one the
		// shared instance is used.
		if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null)
		{
			AutoCompleteManagerModel acmModel =
                (AutoCompleteManagerModel) parent.getProperty(AutoCompleteManagerModel.TYPE);

			acm = acmModel.getAutoCompleteManager();
		}
		else
		{
			acm = AutoCompleteManager.getSharedInstance();
		}

		m_userAttrPanel = new UserAttrListEditPanel(parentFrame, acm);
		m_userAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.otherAttr")));
		m_userAttrPanel.setPreferredSize(new Dimension(100, 100));
		m_userAttrPanel.addUserAttrListener(new UserAttrListener()
		{
			public void changed(UserAttrEvent e)
			{
				ArcEditorPane.this.changed(m_userAttrPanel, e);
			}

			public void added(UserAttrEvent e)
			{
				ArcEditorPane.this.added(m_userAttrPanel, e);
			}

			public void removed(UserAttrEvent e)
			{
				ArcEditorPane.this.removed(m_userAttrPanel, e);
			}
		});

		DefaultPrefixEditor pe = new DefaultPrefixEditor(parent);
		m_userAttrPanel.setPrefixEditor(pe);

		arcPanel.add(m_arcPanel, BorderLayout.NORTH);
		panelUserAttr.add(new FormValidationResultPanel(m_userAttrPanel), BorderLayout.CENTER);
		// Tab 0 holds the basic arc settings and tab 1 the other attributes; selectBasicTab,
		// selectOtherTab and the validation icon all depend on this order.
		m_tabPanel = new JTabbedPane(JTabbedPane.BOTTOM);

		m_tabPanel.addTab(MessageCreator.createMessage("panel.title.basicAttr"), arcPanel);
		m_tabPanel.addTab(MessageCreator.createMessage("panel.title.otherAttr"), panelUserAttr);

		m_panel.add(m_tabPanel, BorderLayout.NORTH);

		m_userAttrPanel.addFormValidationHandler(new FormValidationHandler()
		{

			public void formValidated(FormValidationEvent e)
			{
				final boolean hadError = e.getErrorLevel() == 0;

				// Index 1 is the other-attributes tab. The icon is set when the error level is 0
				// and cleared for any other level.
				m_tabPanel.setIconAt(1, (hadError ? Icons.ERROR_ICON : null));
			}
		});

	}

	private void initModels()
	{
	}

	// 具象メソッド(ArcEditorPane固有） ---------------------------------
	/**
	 * 次回の更新時にコンボボックスの選択肢が再構築されるようにします。<p/>
	 * EDT上で実行してください。
	 */
	public void initRoleCandidates()
	{
		// Clearing the cache makes the next updateRoleCandidates call rebuild the lists, even for
		// the same document.
		m_prevXbrlDoc = null;
	}

	// 実装メソッド(オーバーライド) ---------------------------------
	protected void initLink()
	{
		// The attribute panel is reset between pushing and popping its listeners, so every push
		// here must be matched by the pop below.
		m_userAttrPanel.pushUserAttrListeners();

		m_arcPanel.init();
		// Link type 0 with editing turned off leaves an empty, read-only panel.
		m_arcPanel.setArcType((short) 0);
		m_arcPanel.setEditable(false);

		m_userAttrPanel.init();
		m_userAttrPanel.setEditable(false);

		m_userAttrPanel.popUserAttrListeners();

		repaint();
	}

	protected void dispLink()
	{
		LinkInformation linkInfo = getLinkInformation();
		if (linkInfo == null)
		{
			initLink();

			return;
		}

		Arc arc = linkInfo.getArc();

		// Candidates are refreshed before the arc's values are loaded and before the panel's arc
		// type is set.
		updateRoleCandidates();

		setArcToPanel(arc);

		m_arcPanel.setArcType(getReactLinkType());

		updateEditability();

		repaint();
	}

	protected void updateRoleCandidates()
	{
		LinkInformation linkInfo = getLinkInformation();
		if (linkInfo == null)
		{
			return;
		}

		Arc arc = linkInfo.getArc();

		XBRLDocument xbrlDoc = arc.getOwnerXLinkDecl().getOwnerDocument();

		// The lists are rebuilt when the owning document differs by identity, or always for link
		// type 0, since user arc candidates depend on that arc's own name.
		if (xbrlDoc != m_prevXbrlDoc ||
				getReactLinkType() == 0)
		{
			m_prevXbrlDoc = xbrlDoc;

			// 文書タイプが2の場合はその文書のみ、それ以外は親スキーマから候補を取得します。
			XBRLDocumentList allDoc = (xbrlDoc.getDocumentType() ==
					XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? new SingleXBRLDocumentList(xbrlDoc) : XWandUtils.
					getParentSchemas(xbrlDoc);

			// For a schema document only that document is searched; for any other type its parent
			// schemas are searched.
			updateRoleCandidates(allDoc, arc);
		}

		// The arcrole is set on every call, even when the candidate lists were kept.
		m_arcPanel.setArcrole(arc.getArcrole());
	}

	private void updateRoleCandidates(XBRLDocumentList xbrlDocList, Arc arc)
	{
		short linkType = getReactLinkType();
		// Link type 1 is presentationArc, the only type with a preferred label, so the arc must be
		// a PresentationArc here.
		if (linkType == 1)
		{
			m_arcPanel.removeAllPreferredLabels();
			// A null entry comes first, then the standard label roles, then the sorted roles
			// defined in the documents.
			m_arcPanel.addPreferredLabel(null);
			for (String s : STD_PREF_LABELS)
			{
				m_arcPanel.addPreferredLabel(s);
			}
			String[] preferredLabels = XWandUtils.getAvailableRoles(xbrlDocList,
					"http://www.xbrl.org/2003/linkbase", "label");
			String[] sortedPrefLabel = sortListItems(preferredLabels, m_arcPanel.getPrefLabelCmb());
			for (String s : sortedPrefLabel)
			{
				m_arcPanel.addPreferredLabel(s);
			}

			m_arcPanel.setPreferredLabel(((PresentationArc) arc).getPreferredLabel());
		}

		m_arcPanel.removeAllArcroleCandidates();
		// The standard arcroles for this link type come first, then the ones defined in the
		// documents, sorted by the combo box's renderer.
		for (String s : STD_URIS[linkType])
		{
			m_arcPanel.addArcroleCandidate(s);
		}
		String[] arcroles;
		if (linkType == 0)
		{
			// For link type 0 the arc is cast to UserArc, and its own namespace and local name
			// select the arcroles.
			arcroles = XWandUtils.getAvailableArcroles(xbrlDocList,
					((UserArc) arc).getNamespaceURI(), ((UserArc) arc).getLocalName());
			arcroles = sortListItems(arcroles, m_arcPanel.getArcroleCmb());
		}
		else
		{
			arcroles = XWandUtils.getAvailableArcroles(xbrlDocList,
					"http://www.xbrl.org/2003/linkbase", ARC_NAMES[linkType]);
			arcroles = sortListItems(arcroles, m_arcPanel.getArcroleCmb());
		}
		for (String s : arcroles)
		{
			m_arcPanel.addArcroleCandidate(s);
		}
	}

	/**
	 * 指定された配列をコンボボックスのレンダラーに従いソートする。
	 */
	@SuppressWarnings("unchecked")
	private String[] sortListItems(String[] temp, JComboBox cmb)
	{
		// Sorts by how each item is shown through the given combo box's renderer.
		return (String[]) XWandSwingUtils.sortListItems(temp, cmb.getRenderer());
	}

	protected void updateEditability()
	{
		LinkInformation linkInfo = getLinkInformation();
		if (linkInfo == null)
		{
			return;
		}

		short n = getReactLinkType();
		// リンクタイプ4〜6では先頭のリンク情報のみ編集可能です。
		if (n == 4 || n == 5 || n == 6)
		{
			// Link types 4 to 6 (label, reference, footnote arcs) can be edited only at link
			// information index 0. For example, type 5 at index 1 is read-only whatever
			// m_editability says.
			m_arcPanel.setEditable((getLinkInformationIndex() == 0) &&
					m_editability.isEditable(linkInfo));

			m_userAttrPanel.setEditable((getLinkInformationIndex() == 0) &&
					m_editability.isEditable(linkInfo));
		}
		else
		{
			// Every other link type uses only m_editability's decision for the current link
			// information.
			m_arcPanel.setEditable(m_editability.isEditable(linkInfo));

			m_userAttrPanel.setEditable(m_editability.isEditable(linkInfo));
		}
	}

	protected void updateEditorView()
	{
		// Only the user attribute panel receives the editor view.
		m_userAttrPanel.setEditorView(m_editorView);
	}

	protected void setArcToPanel(Arc arc)
	{
		setArcToPanel(m_arcPanel, m_userAttrPanel, arc);
	}

	// 以下， リスナーの実装 -----------------------------------------
	private void updateArc()
	{
		// Reloads the arc of the current link information into both panels; it does nothing when
		// there is none.
		LinkInformation linkInfo = getLinkInformation();
		if (linkInfo == null)
		{
			return;
		}
		setArcToPanel(linkInfo.getArc());
	}

	public FormValidator getUserAttrListFormValidator()
	{
		// The user attribute panel is itself the form validator, so its validation results are
		// returned directly.
		return m_userAttrPanel;
	}

	// タブの選択 ---------------------------------------
	/** アークエディタペインの基本属性タブを選択状態にします。*/
	public void selectBasicTab()
	{
		m_tabPanel.setSelectedIndex(0);
	}

	/**
	 * アークエディタペインのその他の属性タブを選択状態にします。 <br/>
	 * Selects the other attributes tab of the arc Editor pane.
	 */
	public void selectOtherTab()
	{
		m_tabPanel.setSelectedIndex(1);
	}

	/**
	 * このエディターペインのAWTコンポーネントを返します。
	 */
	public Component getComponent()
	{
		return m_panel;
	}

	/**
	 * モデルからのイベントを受け取り、表示中のアークに関する
	 * 変更であれば表示を更新します。
	 */
	public void eventOccurred(Object src, Model model, ModelEventType type)
	{
		// The base class sees every event first, whatever its source.
		super.eventOccurred(src, model, type);

		// Events raised by this pane are skipped so that its own edits are not reloaded. The arc
		// is compared by identity with the one on display.
		if (type.isEventTypeSupported(ArcModel.ARC_CHANGED) && src != this)
		{
			Arc arc = ((ArcModel) model).getArc();
			LinkInformation linkInfo = getLinkInformation();
			if (linkInfo == null)
			{
				return;
			}
			if (linkInfo.getArc() == arc)
			{
				updateArc();
			}
		}
		else if (model.isModelTypeSupported(ArcUserAttrModel.TYPE) && src != this)
		{
			Arc arc = ((ArcUserAttrModel) model).getArcModel().getArc();
			LinkInformation linkInfo = getLinkInformation();
			if (linkInfo == null)
			{
				return;
			}
			if (linkInfo.getArc() == arc)
			{
				updateArc();
			}
		}
	}

	protected void stopEditing()
	{
		// Both panels are told to stop editing, so that pending edits in either tab are ended.
		m_arcPanel.stopEditing();
		m_userAttrPanel.stopEditing();
	}

}
