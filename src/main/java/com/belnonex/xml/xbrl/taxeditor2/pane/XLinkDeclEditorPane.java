/*
 * Edits the role, title, ID and language of the extended link that owns the current link
 * information. User edits in the XLinkDeclEditPanel reach changed(), which compares the edited
 * field with the declaration and runs one edit command only when the value differs; a failed
 * command shows an error and reloads the panel. dispLink fills the panel from the declaration,
 * then refreshes the role candidates and the editability; initLink clears the panel when there is
 * no declaration. Role candidates are cached per owner document in m_prevXbrlDoc. Change events
 * for the same declaration from other sources reload the panel.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.XLinkDeclEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * extended link要素(ロール・タイトル・ID・言語)の編集ペインです。
 */
public class XLinkDeclEditorPane extends ALXEditorPaneBase
{
	
	static {
		// Registers the editor's message bundle once per class load, before init builds any titles
		// from it.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * エディターペイン識別ID
	 */
	public static final String ID = "pane.linkinfo.xldecl";
	/**
	 * extended xlink要素名のマップ。
	 */
	protected static final String[] XLINK_NAMES = 
		{
			null,
			"presentationLink",
			"calculationLink",
			"definitionLink",
			"labelLink",
			"referenceLink",
			"footnoteLink"
		};

	/**
	 * リンク種別ごとの標準ロールURI
	 */
	private static final String STD_URIS[][] = new String[7][];
	static {
		// Slots 0 to 6 follow XLINK_NAMES; slot 0 has a null name and gets an empty array, so link
		// type 0 offers no standard roles.
		for (short i = 0; i <= 6; i ++) {
			STD_URIS[i] = 
				(XLINK_NAMES[i] != null)
				? XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", XLINK_NAMES[i])
				: new String[0];
		}
	}

	public String getId() { return ID; }
	public EditorCore newInstance() { return new XLinkDeclEditorPane(); }

	public void repaint() {
		m_xlDeclPanel.repaint();
	}
	
	
	// Methods
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.xldeclEditorTitle"));
		initComponents();
		super.init();
	}

	private void initComponents() {
		m_panel = new JPanel(new BorderLayout());

		m_xlDeclPanel = new XLinkDeclEditPanel();
		m_xlDeclPanel.setBorder(
			SwingUtils.createBoldTitledBorder(
				MessageCreator.createMessage("taxeditor.pane.xldeclEditorTitle")
				));
		m_xlDeclPanel.addXLinkDeclListener(
			new XLinkDeclListener()
			{
				public void changed(XLinkDeclEvent e) {
					XLinkDeclEditorPane.this.changed(e);
				}						
			});
		m_panel.add(m_xlDeclPanel, BorderLayout.NORTH);
	}
	/**
	 * ロールの候補リストを初期化します。
	 */
	public void initRoleCandidates() {
		m_prevXbrlDoc = null;
	}

	private synchronized void changed(XLinkDeclEvent e) {
		LinkInformation linkInfo = getLinkInformation();
		if (linkInfo == null) return;
		XLinkDecl xlDecl = linkInfo.getOwnerXLinkDecl();
		XLinkDeclEditPanel panel = m_xlDeclPanel;
		// Wraps the link model, link information and declaration so that each edit command gets
		// all three.
		XLinkDeclModel xlDeclM = new XLinkDeclModel(m_linkModel, linkInfo, xlDecl);

		// While a command runs the flag stays set, so a nested call arriving meanwhile returns at
		// once; the finally block clears it, even after an early return for an unchanged value.
		if (m_xlDeclChanged) return;
		try {
			m_xlDeclChanged = true;
			// Target codes 1 to 4 select role, title, ID and language; any other code does
			// nothing.
			if (e.getTarget() == 1) {
				if (XWandUtils.s_equals2(panel.getRole(), xlDecl.getRole()))
					return;
				executeCommand(
					new XLinkDeclRoleEditCommand(
						this, xlDeclM, panel.getRole()
						));
			} else if (e.getTarget() == 2) {
				if (XWandUtils.s_equals2(panel.getTitle(), xlDecl.getTitle()))
					return;
				executeCommand(
					new XLinkDeclTitleEditCommand(
						this, xlDeclM, panel.getTitle()
						));
			} else if (e.getTarget() == 3) {
				// An empty ID field is treated as no ID (null), so clearing the field against a
				// declaration without an ID issues no command.
				String newId = (panel.getId().length() > 0) ? panel.getId() : null;
				if (XWandUtils.s_equals2(newId, xlDecl.getId()))
					return;
				executeCommand(
					new XLinkDeclIdEditCommand(this, xlDeclM, newId));
			} else if (e.getTarget() == 4) {
				if (XWandUtils.s_equals2(panel.getLanguage(), xlDecl.getLanguage()))
					return;
				executeCommand(
					new XLinkDeclLangEditCommand(this, xlDeclM, panel.getLanguage()));
			}
		} catch (Exception ex) {
			// The exception message is shown in an error dialog parented to this pane's panel.
			MessageDialog.showMessageDialog(
				getComponent(), 
				ex.getMessage(),
				JOptionPane.ERROR_MESSAGE);
			setXLinkDeclToPanel(xlDecl); // 表示内容をリセット
		} finally {
			m_xlDeclChanged = false;
		}
	}

	protected void initLink() {
		m_xlDeclPanel.init();
		// With no declaration, the cleared panel is read-only and the role box disabled.
		m_xlDeclPanel.setEditable(false);
		m_xlDeclPanel.setRoleEnabled(false);
		repaint();
	}

	/* アクティブノードを表示します。 */
	protected void dispLink() {
		XLinkDecl xlDecl = getXLinkDecl();
		if (xlDecl == null) {
			initLink();
			return;
		}

		// Candidates are refreshed before the values are set, so the current role can be selected
		// in the rebuilt list.
		updateRoleCandidates();
		setXLinkDeclToPanel(xlDecl);
		updateEditability();
		repaint();
	}
	protected void updateRoleCandidates() {
		XLinkDecl curXLinkDecl = getXLinkDecl();
		if (curXLinkDecl == null) return;
		XBRLDocument prev = curXLinkDecl.getOwnerDocument();
		// Identity comparison: the candidate list is rebuilt only when the owner document object
		// changes; initRoleCandidates clears the cache to force a rebuild.
		if (prev != m_prevXbrlDoc) {
			m_prevXbrlDoc = prev;
			// A schema document supplies its own roles; any other document type uses its parent
			// schemas.
			updateRoleCandidates(
				(prev.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
					new SingleXBRLDocumentList(prev)
					: XWandUtils.getParentSchemas(prev),
					curXLinkDecl
				);
		}
		// The role is reselected on every call, including when the cached list is kept.
		m_xlDeclPanel.setRole(curXLinkDecl.getRole());
	}
	private void updateRoleCandidates(XBRLDocumentList parentDocs, XLinkDecl curXLinkDecl) {
		short linkType = getReactLinkType();
		m_xlDeclPanel.removeAllRoleCandidates();
		// getReactLinkType indexes STD_URIS directly, so it must be in 0 to 6.
		String[] stdRoles = STD_URIS[linkType];
		for (int i = 0; i < stdRoles.length; i ++) {
			m_xlDeclPanel.addRoleCandidate(stdRoles[i]);
		}
		// Standard roles come first, then roles found in parentDocs, sorted by how the role combo
		// box renders them.
		String[] roles = 
			(XLINK_NAMES[linkType] != null) ?
				sortListItems(
					XWandUtils.getAvailableRoles(
						parentDocs,
						"http://www.xbrl.org/2003/linkbase",
						XLINK_NAMES[linkType]),
					m_xlDeclPanel.getRoleCmb()
				)
				: new String[0];
		for (int i = 0; i < roles.length; i ++) {
			m_xlDeclPanel.addRoleCandidate(roles[i]);
		}
	}
	private String[] sortListItems(String[] items, JComboBox cmb) {
		return (String[])XWandSwingUtils.sortListItems(items, cmb.getRenderer());
	}
	protected void updateEditability() {
		LinkInformation activeLink = getLinkInformation();
		if (activeLink == null) return;
		m_xlDeclPanel.setEditable(m_editability.isEditable(activeLink));
		// The role box stays disabled even when the link is editable.
		m_xlDeclPanel.setRoleEnabled(false);
	}
	protected void updateEditorView() {}
	private void setXLinkDeclToPanel(XLinkDecl xlDecl) {
		String role = xlDecl.getRole();
		String title = xlDecl.getTitle();
		String id = xlDecl.getId();
		String lang = xlDecl.getLanguage();
		
		m_xlDeclPanel.setRole(role);
		m_xlDeclPanel.setTitle(title);
		m_xlDeclPanel.setId(id);
		m_xlDeclPanel.setLanguage(lang);
	}
	private void updateXLinkDecl() {
		XLinkDecl cur = getXLinkDecl();
		if (cur == null) return;
		setXLinkDeclToPanel(cur);
	}

	public Component getComponent() {
		return m_panel;
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		super.eventOccurred(source, model, eventType);
		// Events raised with this pane as source are skipped, since the panel already holds those
		// values.
		if (eventType.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_CHANGED) &&
			source != this)
		{
			XLinkDecl targetXLinkDecl =
				((XLinkDeclModel)model).getXLinkDecl();
			LinkInformation cur = getLinkInformation();

			if (cur != null) {
				// Identity comparison against the declaration that owns the current link.
				if (cur.getOwnerXLinkDecl() == targetXLinkDecl) {
					updateXLinkDecl();
				}
			}
		}
	}

	protected void stopEditing() {
		m_xlDeclPanel.stopEditing();
	}

	// Member variables
	private XLinkDeclEditPanel		m_xlDeclPanel; // Role,Title,ID,言語を含むパネル
	private JPanel							m_panel;
	private XBRLDocument				m_prevXbrlDoc; // caches
	private boolean					m_xlDeclChanged = false;
}
