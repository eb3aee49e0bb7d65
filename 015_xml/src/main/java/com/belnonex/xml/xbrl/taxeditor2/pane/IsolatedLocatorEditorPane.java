/*
 * Swing pane that shows and edits the locator held by the current isolated link information. It
 * has a locator panel for role, title, label and id, and, when the react link type is 0, a second
 * tab listing the locator's user attributes. init builds the layout before calling super.init.
 * dispLink fills the panels from the locator, rebuilds role candidates and applies editability
 * from m_editability, while initLink clears both panels and makes them read-only. The updating
 * flag is shared by the change handlers, so an event raised while a handler is running returns
 * early. Model events from other sources reload the panels when they concern the displayed
 * locator.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.LocatorEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * IsolatedLink用のLocatorエディターです。<br>
 */
public class IsolatedLocatorEditorPane extends ALXEditorPaneBase {
	/**
	 * Identifier returned by getId.
	 */
	public static final String ID = "pane.isolinkinfo.isolocator";

	/**
	 * Indexed by link type 0 to 6. Index 0 is null, so lookups with it are guarded by the type !=
	 * 0 and linkType != 0 checks below.
	 */
	protected static final String[] CHILD_LOC_NAMES = { null, "loc", "loc", //$NON-NLS-1$,
			"loc", "label", "reference", "footnote" };
	/**
	 * Expanded-name form of CHILD_LOC_NAMES, with the linkbase namespace in braces, kept at the
	 * same indexes.
	 */
	protected static final String[] CHILD_LOC_EXNAMES = { null, "{http://www.xbrl.org/2003/linkbase}loc", //$NON-NLS-1$,
			"{http://www.xbrl.org/2003/linkbase}loc", //$NON-NLS-1$,
			"{http://www.xbrl.org/2003/linkbase}loc", //$NON-NLS-1$,
			"{http://www.xbrl.org/2003/linkbase}label", //$NON-NLS-1$,
			"{http://www.xbrl.org/2003/linkbase}reference", //$NON-NLS-1$,
			"{http://www.xbrl.org/2003/linkbase}footnote" }; //$NON-NLS-1$,
	/**
	 * Standard roles per link type, computed once in the static block. Index 0 holds an empty
	 * array, so populateRoleCandidates can index it for any type 0 to 6 without a null check.
	 */
	private static final String[][] stdRolesByType;
	static {
		// Registers the resource bundle before any MessageCreator lookup made by this class, such
		// as the display name in init.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);

		stdRolesByType = new String[7][];
		// For example, type 5 asks for the standard roles of the linkbase element "reference".
		// Type 0 skips the call because CHILD_LOC_NAMES[0] is null.
		for (short type = 0; type <= 6; type++) {
			stdRolesByType[type] = (type != 0) ? XWandUtils
					.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", CHILD_LOC_NAMES[type])
					: new String[0];
		}
	}
	private JPanel mainPanel;
	private LocatorEditPanel locatorEditPanel;
	/**
	 * Created only when the react link type is 0 at layout time, so every use below checks it for
	 * null.
	 */
	private UserAttrListEditPanel userAttrListEditPanel;
	/**
	 * 前回の所有ドキュメントです。このドキュメントのスキーマ参照に
	 * 関する情報をもとにして、ロケータの候補ロールが再計算されます。
	 * 所有ドキュメントが変わっていなくても、リンク種別が0の場合には再計算されます。
	 */
	private XBRLDocument lastOwnerDocument;
	/**
	 * Set while a handler runs, so callbacks triggered during that work return without acting.
	 * Each handler resets it in its finally block.
	 */
	private boolean updating = false;

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public EditorCore newInstance() {
		return new IsolatedLocatorEditorPane();
	}

	@Override
	public void repaint() {
		// The attribute panel exists only in the tabbed layout, hence the null check.
		locatorEditPanel.repaint();
		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.repaint();
		}
	}

	/**
	 * このエディタを初期化します。
	 */
	@Override
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.locEditorTitle")); //$NON-NLS-1$

		// The layout is built first so that mainPanel, returned by getComponent, and
		// locatorEditPanel, used by repaint and initLink, exist before super.init runs.
		buildLayout();
		loadEditorContext();

		super.init();
	}

	/**
	 * レイアウトを構築します。
	 */
	private void buildLayout() {
		mainPanel = new JPanel(new BorderLayout());
		JPanel locatorPanel = new JPanel(new GridLayout(1, 1));
		locatorEditPanel = new LocatorEditPanel();
		locatorEditPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator
				.createMessage("taxeditor.pane.locEditorC"))); //$NON-NLS-1$
		// Edits in the locator panel are routed through the static dispatcher to the synchronized
		// onLocatorChanged.
		locatorEditPanel.addLocatorListener(new LocatorListener() {
			@Override
			public void changed(LocatorEvent event) {
				dispatchLocatorChanged(IsolatedLocatorEditorPane.this, event);
			}
		});
		locatorPanel.add(locatorEditPanel);

		// Link type 0 gets a tabbed layout with a user attribute tab. Any other type shows only
		// the locator panel and leaves userAttrListEditPanel null.
		if (getReactLinkType() == 0) {
			JTabbedPane tabPane = createTabbedPane(locatorPanel);

			mainPanel.add(tabPane, BorderLayout.NORTH);

		} else {
			mainPanel.add(locatorPanel, BorderLayout.NORTH);
		}
	}

	/**
	 * Builds the user attribute panel and a bottom-tabbed pane holding the basic locator panel and
	 * that attribute panel. This is the only place userAttrListEditPanel is assigned.
	 */
	private JTabbedPane createTabbedPane(JPanel locatorPanel) {
		Editor parent = getParent();
		Frame frame = SwingUtils.getFrameAncestor(parent.getComponent());

		AutoCompleteManager acm;
		// Uses the parent editor's own auto-complete manager when the parent has that property,
		// otherwise the shared instance.
		if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			AutoCompleteManagerModel model = (AutoCompleteManagerModel) parent
					.getProperty(AutoCompleteManagerModel.TYPE);
			acm = model.getAutoCompleteManager();
		} else {
			acm = AutoCompleteManager.getSharedInstance();
		}
		userAttrListEditPanel = new UserAttrListEditPanel(frame, acm);
		userAttrListEditPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator
				.createMessage("panel.title.otherAttr"))); //$NON-NLS-1$
		userAttrListEditPanel.setPreferredSize(new Dimension(100, 100));
		// Each list event is forwarded to this pane's changed, added or removed handler.
		userAttrListEditPanel.addUserAttrListener(new UserAttrListener() {
			@Override
			public void changed(UserAttrEvent event) {
				IsolatedLocatorEditorPane.this.changed(event);
			}

			@Override
			public void added(UserAttrEvent event) {
				IsolatedLocatorEditorPane.this.added(event);
			}

			@Override
			public void removed(UserAttrEvent event) {
				IsolatedLocatorEditorPane.this.removed(event);
			}
		});
		DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(parent);
		userAttrListEditPanel.setPrefixEditor(prefixEditor);

		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		JPanel basicPanel = new JPanel(new BorderLayout());
		JPanel userAttrsPanel = new JPanel(new BorderLayout());
		basicPanel.add(locatorPanel, BorderLayout.NORTH);
		userAttrsPanel.add(userAttrListEditPanel, BorderLayout.CENTER);
		tabPane.addTab(MessageCreator.createMessage("panel.title.basicAttr"), basicPanel); //$NON-NLS-1$
		// The second tab title is the other-attribute text followed by the locator text in
		// parentheses.
		tabPane.addTab(
				new StringBuffer().append(MessageCreator.createMessage("panel.title.otherAttr")) //$NON-NLS-1$
						.append(" (").append( //$NON-NLS-1$
								MessageCreator.createMessage("panel.locc")) //$NON-NLS-1$
						.append(")").toString(), //$NON-NLS-1$
				userAttrsPanel);
		return tabPane;
	}

	private void loadEditorContext() {
	}

	/**
	 * ロケータの候補ロールを初期化します。
	 */
	public void initRoleCandidates() {
		// Clearing the cached owner document makes the next updateRoleCandidates rebuild the
		// candidate list, even if the owner document is unchanged.
		lastOwnerDocument = null;
	}

	/**
	 * Returns early when no isolated link is shown or while another handler is updating. The catch
	 * block restores the locator panel from the stored locator and asks the attribute panel to
	 * roll back.
	 */
	private synchronized void onLocatorChanged(LocatorEvent event) {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}
		Locator targetLocator = isoLinkInfo.getLocator();
		// The panels are captured in locals so that the restore calls in the catch block use them.
		LocatorEditPanel locEditPanel = this.locatorEditPanel;
		UserAttrListEditPanel userAttrEditPanel = userAttrListEditPanel;

		new IsolatedLocatorModel(isoLinkInfo, targetLocator);

		if (updating) {
			return;
		}

		try {
			updating = true;
		} catch (Exception exc) {
			MessageDialog.showMessageDialog(getComponent(), exc.getMessage(), 0);
			loadLocator(locEditPanel, targetLocator);
			if (userAttrEditPanel != null) {
				userAttrEditPanel.rollBack();
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Handles edited rows of the user attribute list. For each row it reads the old name and value
	 * from the locator's UserAttrList and the new ones from the panel, then executes a sequence
	 * command named for editing user attributes, then registers prefixes. Returns without acting
	 * when no isolated link is shown or while updating.
	 */
	public void changed(UserAttrEvent event) {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		if (updating) {
			return;
		}

		Locator targetLocator = isoLinkInfo.getLocator();
		UserAttrListEditPanel userAttrEditPanel = userAttrListEditPanel;

		try {
			updating = true;

			DefaultSequenceCommand seqComm = null;
			String cmdName = MessageCreator.createMessage("taxeditor.command.editUserAttrs"); //$NON-NLS-1$
			seqComm = new DefaultSequenceCommand(this, cmdName);

			new IsolatedLocatorModel(isoLinkInfo, targetLocator);

			// The owner document is taken before the command runs, so its namespace prefixes can
			// be looked up afterwards.
			XBRLDocument ownerDocument = targetLocator.getOwnerXLinkDecl().getOwnerDocument();
			// The cast requires the isolated link's locator to be a UserLocator. Any other Locator
			// throws ClassCastException, which the catch block reports.
			UserAttrList attrList = ((UserLocator) targetLocator).getUserAttrs();

			List importedNamespaces = new ArrayList();
			// Row indexes from the event index both the stored list and the panel. For example,
			// row 2 pairs attrList entry 2 with panel row 2.
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				String oldNamespace = attrList.getNamespaceURI(row);
				String oldLocalName = attrList.getLocalName(row);
				String oldValue = attrList.getValue(row);
				String newNamespace = userAttrEditPanel.getAttrName(row).getNamespaceURI();
				String newLocalName = userAttrEditPanel.getAttrName(row).getLocalName();
				String newValue = userAttrEditPanel.getAttrValue(row);
			}

			executeCommand(seqComm);

			int n = importedNamespaces.size();
			for (int i = 0; i < n; i++) {
				String ns = (String) importedNamespaces.get(i);
				// Only namespaces for which the owner document declares a prefix are registered
				// with the editor view.
				if (ownerDocument.getNamespacePrefix(ns) != null) {
					registPrefixToEditorView(ns, ownerDocument.getNamespacePrefix(ns));
				}
			}
		} catch (Exception exc) {
			// On failure the message is shown and the panel is told to roll back.
			MessageDialog.showMessageDialog(getComponent(), exc.getMessage(), 0);
			userAttrEditPanel.rollBack();
		} finally {
			updating = false;
		}
	}

	/**
	 * Handles rows added to the user attribute list. New values come from the panel. Old values
	 * are read only when the stored list already has that row, because an added row can lie beyond
	 * its current length. Each new namespace is collected once, for prefix registration after the
	 * command runs.
	 */
	public void added(UserAttrEvent event) {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		if (updating) {
			return;
		}

		Locator targetLocator = isoLinkInfo.getLocator();
		UserAttrListEditPanel userAttrEditPanel = userAttrListEditPanel;

		try {
			updating = true;
			DefaultSequenceCommand seqComm = null;
			String cmdName = MessageCreator.createMessage("taxeditor.command.addUserAttrs"); //$NON-NLS-1$
			seqComm = new DefaultSequenceCommand(this, cmdName);

			new IsolatedLocatorModel(isoLinkInfo, targetLocator);

			XBRLDocument ownerDocument = targetLocator.getOwnerXLinkDecl().getOwnerDocument();
			UserAttrList attrList = ((UserLocator) targetLocator).getUserAttrs();

			List importedNamespaces = new ArrayList();
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				String newNamespace = userAttrEditPanel.getAttrName(row).getNamespaceURI();
				String newLocalName = userAttrEditPanel.getAttrName(row).getLocalName();
				String newValue = userAttrEditPanel.getAttrValue(row);
				String oldNamespace = null;
				String oldLocalName = null;
				String oldValue = null;

				// For example, with three stored attributes an added row 3 fails this check, and
				// its old values stay null.
				if (attrList.getLength() > row) {
					oldNamespace = attrList.getNamespaceURI(row);
					oldLocalName = attrList.getLocalName(row);
					oldValue = attrList.getValue(row);
				}

				// Duplicates are skipped so that each namespace is registered only once.
				if (!importedNamespaces.contains(newNamespace)) {
					importedNamespaces.add(newNamespace);
				}
			}

			// A sequence holding exactly one command is executed as that command alone. Otherwise
			// the whole sequence is executed.
			if (seqComm.getCommandCount() == 1) {
				executeCommand(seqComm.getCommand(0));
			} else {
				executeCommand(seqComm);
			}

			int n = importedNamespaces.size();
			for (int i = 0; i < n; i++) {
				String ns = (String) importedNamespaces.get(i);
				if (ownerDocument.getNamespacePrefix(ns) != null) {
					registPrefixToEditorView(ns, ownerDocument.getNamespacePrefix(ns));
				}
			}
		} catch (Exception exc) {
			MessageDialog.showMessageDialog(getComponent(), exc.getMessage(), 0);
			// On failure the panel is rebuilt from the locator's stored attributes rather than
			// rolled back.
			loadUserAttrs(userAttrEditPanel, targetLocator);
		} finally {
			updating = false;
		}
	}

	/**
	 * Handles removed rows by reading the stored name and value at each removed index, then
	 * executing the sequence command. Unlike added and changed, it registers no prefixes.
	 */
	public void removed(UserAttrEvent event) {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		if (updating) {
			return;
		}

		Locator targetLocator = isoLinkInfo.getLocator();
		UserAttrListEditPanel userAttrEditPanel = userAttrListEditPanel;

		try {
			updating = true;
			DefaultSequenceCommand seqComm = null;
			String cmdName = MessageCreator.createMessage("taxeditor.command.removeUserAttrs"); //$NON-NLS-1$
			seqComm = new DefaultSequenceCommand(this, cmdName);

			new IsolatedLocatorModel(isoLinkInfo, targetLocator);

			XBRLDocument ownerDocument = targetLocator.getOwnerXLinkDecl().getOwnerDocument();
			UserAttrList attrList = ((UserLocator) targetLocator).getUserAttrs();

			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				String oldNamespace = attrList.getNamespaceURI(row);
				String oldLocalName = attrList.getLocalName(row);
				String oldValue = attrList.getValue(row);
			}

			if (seqComm.getCommandCount() == 1) {
				executeCommand(seqComm.getCommand(0));
			} else {
				executeCommand(seqComm);
			}
		} catch (Exception exc) {
			MessageDialog.showMessageDialog(getComponent(), exc.getMessage(), 0);
			loadUserAttrs(userAttrEditPanel, targetLocator);
		} finally {
			updating = false;
		}
	}

	/**
	 * Clears both panels and makes them read-only. The attribute panel's listeners are pushed
	 * before its reset and popped after it, bracketing the changes made here.
	 */
	@Override
	protected void initLink() {
		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.pushUserAttrListeners();
		}

		locatorEditPanel.init();
		locatorEditPanel.setEditable(false);

		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.init();
			userAttrListEditPanel.setEditable(false);
			userAttrListEditPanel.popUserAttrListeners();
		}
		repaint();
	}

	/**
	 * Falls back to initLink when no isolated link is shown. Role candidates are rebuilt before
	 * loadLocator sets the role. Editability is applied after the values are loaded.
	 */
	@Override
	protected void dispLink() {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			initLink();
			return;
		}

		Locator locator = isoLinkInfo.getLocator();

		updateRoleCandidates();
		loadLocator(locatorEditPanel, locator);
		if (userAttrListEditPanel != null) {
			loadUserAttrs(userAttrListEditPanel, locator);
		}
		updateEditability();
		repaint();
	}

	/**
	 * ロール候補を更新します。
	 */
	protected void updateRoleCandidates() {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		Locator locator = isoLinkInfo.getLocator();
		XBRLDocument ownerDocument = locator.getOwnerXLinkDecl().getOwnerDocument();
		if (ownerDocument != lastOwnerDocument || getReactLinkType() == 0) {
			lastOwnerDocument = ownerDocument;

			XBRLDocumentList docList;
			// Document type 2 uses only the owner document itself as the role source. Every other
			// type uses its parent schemas.
			if (ownerDocument.getDocumentType() == 2) {
				docList = new SingleXBRLDocumentList(ownerDocument);
			} else {
				docList = XWandUtils.getParentSchemas(ownerDocument);
			}

			populateRoleCandidates(docList, locator);
		}
		String role = locator.getRole();
		locatorEditPanel.setRole(role);
	}

	/**
	 * Fills the role combo in a fixed order: a null entry, then the standard roles for the link
	 * type, then the roles found in docList, sorted through the combo's renderer. A UserLocator
	 * asks for roles of its own element name. Other locators use the linkbase child name for the
	 * link type, and link type 0 adds none.
	 */
	private void populateRoleCandidates(XBRLDocumentList docList, Locator locator) {
		short linkType = getReactLinkType();

		locatorEditPanel.removeAllRoleCandidates();
		locatorEditPanel.addRoleCandidate(null);
		String[] items = stdRolesByType[linkType];
		for (int i = 0; i < items.length; i++) {
			locatorEditPanel.addRoleCandidate(items[i]);
		}
		String[] items2;
		if (locator instanceof UserLocator) {
			items2 = XWandUtils.getAvailableRoles(docList, ((UserLocator) locator)
					.getNamespaceURI(), ((UserLocator) locator).getLocalName());
			items2 = sortRoles(items2, locatorEditPanel.getRoleCmb());
		} else if (linkType != 0) {
			items2 = XWandUtils.getAvailableRoles(docList, "http://www.xbrl.org/2003/linkbase",
					CHILD_LOC_NAMES[linkType]);
			items2 = sortRoles(items2, locatorEditPanel.getRoleCmb());
		} else {
			items2 = new String[0];
		}
		for (int i = 0; i < items2.length; i++) {
			locatorEditPanel.addRoleCandidate(items2[i]);
		}
	}

	private String[] sortRoles(String[] roles, JComboBox roleCmb) {
		// Sorting is handed the combo's renderer along with the role array.
		return (String[]) XWandSwingUtils.sortListItems(roles, roleCmb.getRenderer());
	}

	/**
	 * ロケータの編集可能性を更新します。
	 */
	protected void updateEditability() {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		// Enabled first, then switched off below unless the condition holds.
		locatorEditPanel.setIdEnabled(true);

		boolean editable = m_editability.isEditable((XBRLDocument) isoLinkInfo.getOwnerDocument());
		locatorEditPanel.setEditable(editable);
		short linkType = getReactLinkType();
		if ((linkType == 0 || linkType >= 4
				&& linkType <= 6)
				&& LinkbaseUtils.isResource(isoLinkInfo.getAnchor(),
						isoLinkInfo.getLocator())) {
		} else {
			locatorEditPanel.setIdEnabled(false);
		}
		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.setEditable(m_editability.isEditable((XBRLDocument) isoLinkInfo.getOwnerDocument()));
		}
	}

	/**
	 * 属性リストのエディタ・ビューを更新します。
	 */
	protected void updateEditorView() {
		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.setEditorView(m_editorView);
		}
	}

	/**
	 * Copies role, title, label and id from the model locator into the panel. It is used both for
	 * display and to restore the panel after a failed edit.
	 */
	private void loadLocator(LocatorEditPanel locatorEditPanel, Locator locator) {
		String role = locator.getRole();
		String title = locator.getTitle();
		String label = locator.getLabel();
		String id = locator.getId();

		locatorEditPanel.setRole(role);
		locatorEditPanel.setTitle(title);
		locatorEditPanel.setLabel(label);
		locatorEditPanel.setId(id);
	}

	/**
	 * Rebuilds the attribute panel from the locator's UserAttrList. Listeners are pushed and
	 * new-row selection is turned off for the duration. Both are restored at the end, new-row
	 * selection to its prior value.
	 */
	private void loadUserAttrs(UserAttrListEditPanel userAttrEditPanel, Locator locator) {
		userAttrEditPanel.pushUserAttrListeners();

		boolean flag = userAttrEditPanel.isNewRowSelectionEnabled();
		userAttrEditPanel.setNewRowSelectionEnabled(false);

		userAttrEditPanel.init();

		// May be null when no declaration resolves; it is passed on as is.
		ElementDecl ecl = findElementDecl(locator);
		userAttrEditPanel.setUserAttrs(locator.getOwnerDocument(), ecl, ((UserLocator) locator).getUserAttrs());

		UserAttrList attrList = ((UserLocator) locator).getUserAttrs();
		int n = attrList.getLength();
		// Attributes are added in stored order, so panel row i matches attrList entry i, the
		// pairing the change handlers index by.
		for (int i = 0; i < n; i++) {
			userAttrEditPanel.addAttribute(attrList.getNamespaceURI(i), attrList.getLocalName(i),
					attrList.getValue(i));
		}

		userAttrEditPanel.setNewRowSelectionEnabled(flag);
		userAttrEditPanel.popUserAttrListeners();
	}

	/**
	 * 指定されたロケータの要素定義を検索します。
	 * 
	 * @param locator
	 *            ロケータです。
	 * @return 要素定義です。解決できなければnullです。
	 */
	private ElementDecl findElementDecl(Locator locator) {
		// Only a UserLocator with a related taxonomy set and both namespace and local name set can
		// yield a declaration.
		if (locator instanceof UserLocator) {
			TaxonomySet txSet = XWandUtils.getRelatedTaxonomySet(locator.getOwnerDocument());
			if (txSet != null) {
				UserLocator uLocator = (UserLocator) locator;
				if (uLocator.getNamespaceURI() != null && uLocator.getLocalName() != null) {
					return txSet.getElementDecl(uLocator.getNamespaceURI(), uLocator.getLocalName());
				}
			}
		}
		return null;
	}

	/**
	 * Reloads both panels from the current locator, without touching role candidates or
	 * editability.
	 */
	private void refreshLocator() {
		IsolatedLinkInformation isoLinkInfo = getIsolatedLinkInformation();
		if (isoLinkInfo == null) {
			return;
		}

		Locator locator = isoLinkInfo.getLocator();
		loadLocator(locatorEditPanel, locator);
		if (userAttrListEditPanel != null) {
			loadUserAttrs(userAttrListEditPanel, locator);
		}
	}

	@Override
	public Component getComponent() {
		return mainPanel;
	}

	@Override
	public void eventOccurred(Object src, Model model, ModelEventType modelEventType) {
		super.eventOccurred(src, model, modelEventType);

		IsolatedLinkInformation isoLinkInfo;
		Locator locator;
		// The first branch tests the event type and the second the model type, so a
		// locator-changed event never reaches the attribute-only branch.
		if (modelEventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && src != this) {
			locator = ((LocatorModel) model).getLocator();

			isoLinkInfo = getIsolatedLinkInformation();
			if (isoLinkInfo != null && isoLinkInfo.getLocator() == locator) {
				refreshLocator();
			}

		} else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && src != this) {
			locator = ((LocatorUserAttrModel) model).getLocatorModel().getLocator();

			isoLinkInfo = getIsolatedLinkInformation();
			if (isoLinkInfo != null && isoLinkInfo.getLocator() == locator
					&& userAttrListEditPanel != null) {
				loadUserAttrs(userAttrListEditPanel, locator);
			}

		}
	}

	/**
	 * Calls stopEditing on each panel that exists.
	 */
	protected void stopEditing() {
		locatorEditPanel.stopEditing();
		if (userAttrListEditPanel != null) {
			userAttrListEditPanel.stopEditing();
		}
	}

	/**
	 * Static entry point used by the locator listener in buildLayout to reach the private
	 * synchronized handler.
	 */
	static void dispatchLocatorChanged(IsolatedLocatorEditorPane pane, LocatorEvent event) {
		pane.onLocatorChanged(event);
	}
}
