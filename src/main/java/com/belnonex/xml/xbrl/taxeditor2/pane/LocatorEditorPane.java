/*
 * Shows the source and destination locators of the current link in two LocatorEditPanels and turns
 * each edit made there into a command run through executeCommand. Panel listeners call changed,
 * added or removed with an isSrc flag, and that flag picks the matching panel and locator. The
 * m_locatorChanged flag is shared by these handlers, so events raised while one of them runs are
 * ignored. dispLink fills the role candidates, then the panels, then the editability, and
 * eventOccurred reloads the panels when another source changes a locator shown here.
 * User-attribute panels are built only when getReactLinkType() returns 0 during initComponents;
 * otherwise they stay null, and the refresh methods check for that.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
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
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;

/**
 * ロケータの編集を行うペインです。
 *
 */
public class LocatorEditorPane extends ALXEditorPaneBase {
	//////////////////////////////////////////////////////////////////////////////
	// フィールド
	//////////////////////////////////////////////////////////////////////////////
	public static final String ID = "pane.linkinfo.locator";
	
	/**
	 * Indexed by getReactLinkType(), giving the local name of the destination element: 1 to 3 give
	 * loc, and 4, 5 and 6 give label, reference and footnote. Index 0 is null because for that
	 * type the element name is read from the UserLocator instead.
	 */
	protected static final String[] CHILD_LOC_NAMES = {
		null,
		"loc",
		"loc",
		"loc",
		"label",
		"reference",
		"footnote"
	};
	
	/**
	 * Uses the same indexes as CHILD_LOC_NAMES, with each name in {namespace}localName form;
	 * changed uses it to name the element a new role must apply to. For example, type 5 gives the
	 * linkbase reference element.
	 */
	protected static final String[] CHILD_LOC_EXNAMES =
	{
		null,
		"{http://www.xbrl.org/2003/linkbase}loc",
		"{http://www.xbrl.org/2003/linkbase}loc",
		"{http://www.xbrl.org/2003/linkbase}loc",
		"{http://www.xbrl.org/2003/linkbase}label",
		"{http://www.xbrl.org/2003/linkbase}reference",
		"{http://www.xbrl.org/2003/linkbase}footnote"
	};

	/**
	 * Standard roles allowed on the linkbase loc element, computed once per class; they are
	 * offered on the source panel for every link type.
	 */
	private static final String[] STD_URIS_P;
	/**
	 * Standard roles for the destination element of each link type, indexed like CHILD_LOC_NAMES;
	 * row 0 is an empty array.
	 */
	private static final String[][] STD_URIS_C;

	/**
	 * Root component returned by getComponent; it holds either the locator grid or the tabbed pane
	 * that wraps it.
	 */
	private JPanel m_panel;
	/**
	 * Source-side locator panel; its listener calls changed with isSrc true.
	 */
	private LocatorEditPanel m_pLocPanel;
	/**
	 * Destination-side locator panel; its listener calls changed with isSrc false.
	 */
	private LocatorEditPanel m_cLocPanel;
	/**
	 * Source-side user-attribute panel, built only when the link type is 0 at init and null
	 * otherwise.
	 */
	private UserAttrListEditPanel m_pUserAttrPanel;
	/**
	 * Destination-side user-attribute panel, built under the same condition as the source one.
	 */
	private UserAttrListEditPanel m_cUserAttrPanel;
	/**
	 * Document whose role candidates were last loaded; updateRoleCandidates rebuilds the lists
	 * only when the source locator's document differs from it, or when the link type is 0.
	 */
	private XBRLDocument m_prevXbrlDoc;
	/**
	 * Re-entry guard: set while a handler runs its commands, so panel events raised by those
	 * commands or by restoring the panels are dropped.
	 */
	private boolean m_locatorChanged = false;
	
	static {
		// Registers the pane's message bundle before any instance looks up display text through
		// MessageCreator.
		MessageCreator.addResourceBundle(
			TaxEditorResourceKeys.RESOURCE_NAME);
		
		STD_URIS_P = XWandUtils.getAvailableStdRoles(
			"http://www.xbrl.org/2003/linkbase",
			"loc");
		
		// Seven rows, one for each index of CHILD_LOC_NAMES, which is why the loop bound is
		// inclusive at 6. Row 0 is left empty, so for type 0 the destination combo gets no
		// standard roles.
		STD_URIS_C = new String[7][];
		for(short i = 0; i <= 6; i++) {
			STD_URIS_C[i] = (i != 0)
				? XWandUtils.getAvailableStdRoles(
					"http://www.xbrl.org/2003/linkbase",
					CHILD_LOC_NAMES[i])
				: new String[0];
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// コンストラクタ
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * インスタンスを構築します。
	 */
	public LocatorEditorPane() {
		super();
	}

	//////////////////////////////////////////////////////////////////////////////
	// メソッド
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * このエディタ・ビューのＩＤを取得します。
	 * @return ＩＤ
	 */
	@Override
	public String getId() {
		return ID;
	}

	/**
	 * このエディタ・ビューと同じ機能を持つインスタンスを生成して取得します。
	 * @return 同じ機能を持つインスタンス
	 */
	@Override
	public EditorCore newInstance() {
		return new LocatorEditorPane();
	}

	/**
	 * The user-attribute panels are repainted only if they were built.
	 */
	@Override
	public void repaint() {
		m_pLocPanel.repaint();
		m_cLocPanel.repaint();
		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.repaint();
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.repaint();
		}
	}
	
	/**
	 * The components are built before super.init() so that the panels exist if the base
	 * initialisation calls back into this pane.
	 */
	@Override
	public void init() {
		setDisplayName(
			MessageCreator.createMessage("taxeditor.pane.locEditorTitle"));
		initComponents();
		initModels();
		super.init();
	}

	/**
	 * Stacks the source panel above the destination panel in a two-row grid.
	 */
	private void initComponents() {
		m_panel = new JPanel(new BorderLayout());

		JPanel panel = new JPanel(new GridLayout(2, 1));

		m_pLocPanel = new LocatorEditPanel();
		m_cLocPanel = new LocatorEditPanel();

		m_pLocPanel.setBorder(
			SwingUtils.createBoldTitledBorder(
				MessageCreator.createMessage("taxeditor.pane.locEditorP")));

		m_cLocPanel.setBorder(
			SwingUtils.createBoldTitledBorder(
				MessageCreator.createMessage("taxeditor.pane.locEditorC")));

		m_pLocPanel.addLocatorListener(new LocatorListener() {
			@Override
			public void changed(LocatorEvent event) {
				LocatorEditorPane.this.changed(event, true);
			}
		});

		m_cLocPanel.addLocatorListener(new LocatorListener() {
			@Override
			public void changed(LocatorEvent event) {
				LocatorEditorPane.this.changed(event, false);
			}
		});

		panel.add(m_pLocPanel);
		panel.add(m_cLocPanel);
		
		// The link type is read once here, so the layout, and whether user-attribute panels exist,
		// stays fixed for the life of the pane.
		if(getReactLinkType() == 0) {
			JTabbedPane userAttrTabsPane =
				getUserAttrListEditTabbedPane(panel);
			m_panel.add(userAttrTabsPane, BorderLayout.NORTH);
		}else {
			m_panel.add(panel, BorderLayout.NORTH);
		}
	}
	
    /**
     * ロケータの独自属性をタブ形式で編集します。
     * @param panel ロケータ属性情報編集用パネル
     * @return JTabbedPane タブ形式用のコンポーネント
     */
    private JTabbedPane getUserAttrListEditTabbedPane(final JPanel panel) {
        // Requires getParent() to be non-null; its component's frame is passed to both attribute
        // panels.
        Editor parent = getParent();
        Frame frame = SwingUtils.getFrameAncestor(parent.getComponent());
        // Uses the auto-complete manager stored as a parent property when there is one, and
        // otherwise the shared instance; both panels get the same manager.
        AutoCompleteManager autoManager =
        	(parent.getProperty(AutoCompleteManagerModel.TYPE) != null
				? ((AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager()
				: AutoCompleteManager.getSharedInstance());
        m_pUserAttrPanel = new UserAttrListEditPanel(frame, autoManager);
        m_cUserAttrPanel = new UserAttrListEditPanel(frame, autoManager);

        m_pUserAttrPanel.setBorder(
            SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.otherAttr")));

        m_cUserAttrPanel.setBorder(
            SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.otherAttr")));

        m_pUserAttrPanel.setPreferredSize(new Dimension(100, 100));
        m_cUserAttrPanel.setPreferredSize(new Dimension(100, 100));

        // Routes name, value, add and remove events to the handlers with isSrc true; the listener
        // below does the same with isSrc false.
        m_pUserAttrPanel.addUserAttrListener(new UserAttrListener() {
            @Override
            public void changed(UserAttrEvent event) {
                LocatorEditorPane.this.changed(event, true);
            }
            @Override
            public void added(UserAttrEvent event) {
                LocatorEditorPane.this.added(event, true);
            }
            @Override
            public void removed(UserAttrEvent event) {
                LocatorEditorPane.this.removed(event, true);
            }
        });

        m_cUserAttrPanel.addUserAttrListener(new UserAttrListener() {
            @Override
            public void changed(UserAttrEvent event) {
                LocatorEditorPane.this.changed(event, false);
            }
            @Override
            public void added(UserAttrEvent event) {
                LocatorEditorPane.this.added(event, false);
            }
            @Override
            public void removed(UserAttrEvent event) {
                LocatorEditorPane.this.removed(event, false);
            }
        });

        // One prefix editor is shared by both attribute panels.
        DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(parent);

        m_pUserAttrPanel.setPrefixEditor(prefixEditor);
        m_cUserAttrPanel.setPrefixEditor(prefixEditor);

        // Builds three tabs at the bottom: the locator grid first, then the source and destination
        // attribute tabs, each labelled with the attribute title and its side.
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        JPanel basicTab = new JPanel(new BorderLayout());
        JPanel pTab = new JPanel(new BorderLayout());
        JPanel cTab = new JPanel(new BorderLayout());

        basicTab.add(panel, BorderLayout.NORTH);
        pTab.add(m_pUserAttrPanel, BorderLayout.CENTER);
        cTab.add(m_cUserAttrPanel, BorderLayout.CENTER);

        tabbedPane.addTab(
            MessageCreator.createMessage("panel.title.basicAttr"), basicTab);
        tabbedPane.addTab(MessageCreator.createMessage("panel.title.otherAttr") +
                " (" + MessageCreator.createMessage("panel.linkp") + ")", pTab);
        tabbedPane.addTab(MessageCreator.createMessage("panel.title.otherAttr") +
                " (" + MessageCreator.createMessage("panel.linkc") + ")", cTab);

        return tabbedPane;
    }

	private void initModels() { }
	
	/**
	 * 参照用スキーマを再度取得するためキャッシュをクリアします。
	 */
	public void initRoleCandidates() {
		// A null cache never matches a document, so the next updateRoleCandidates call reloads the
		// role lists.
		m_prevXbrlDoc = null;
	}


	/**
	 * Applies one locator field edit from the panel chosen by isSrc. Targets 1 to 4 handle role,
	 * title, label and id. Each branch compares the panel value with the locator and returns
	 * before building a command when s_equals2 reports them equal. On any exception it shows the
	 * message, reloads the panel from the locator and rolls back the attribute panel if there is
	 * one.
	 */
	private synchronized void changed(
		LocatorEvent event,
		boolean isSrc
	) {
		LinkInformation linkInfo = getLinkInformation();
		if(linkInfo == null) return;

		Locator locator = (isSrc)
			? linkInfo.getSrcLocator()
			: linkInfo.getDestLocator();

		LocatorEditPanel locPanel = (isSrc) ? m_pLocPanel : m_cLocPanel;
		UserAttrListEditPanel userAttrPanel = (isSrc) ? m_pUserAttrPanel : m_cUserAttrPanel;
		LocatorModel locModel = new LocatorModel(m_linkModel, linkInfo, locator);

		// Drops events raised while another handler, or this one, is already running its commands.
		if (m_locatorChanged) {
		    return;
		}
		try {
		    m_locatorChanged = true;
			if(event.getTarget() == 1)
			{
				if (XWandUtils.s_equals2(locPanel.getRole(), locator.getRole())) {
					return;
				}

				// The role type, when one is needed, is added to the first target schema of this
				// pane.
				XMLSchema schema = getFirstTargetSchema();
				String role = locPanel.getRole();
				// For type 0 the element name comes from the UserLocator's namespace and local
				// name. Otherwise the source side is always loc and the destination side comes
				// from CHILD_LOC_EXNAMES; for example, type 4 on the destination gives the
				// linkbase label element.
				String locEx = null;
				if(getReactLinkType() == 0)
				{
					locEx = new StringBuffer()
							.append("{")
							.append(((UserLocator) locator).getNamespaceURI())
							.append("}")
							.append(((UserLocator) locator).getLocalName())
							.toString();
				} else
				{
					locEx = (isSrc)
						? "{http://www.xbrl.org/2003/linkbase}loc"
						: CHILD_LOC_EXNAMES[getReactLinkType()];
				}
				DefaultSequenceCommand command = new DefaultSequenceCommand(
					this,
					MessageCreator.createMessage(
						"taxeditor.command.editLocRole")
				);
				// すべて成功しなければ、何も変更しない
				command.setAbortWhenErrorOccurred(true);

				// A null result adds nothing, so the sequence may hold only the role edit.
				Command addCommand = TaxonomyUtils.getRoleTypeAddCommand(
					this,
					schema,
					role,
					locEx,
					null,
					null,
					m_editability
				);
				if(addCommand != null) {
					command.addCommand(addCommand);
				}
				command.addCommand(
					new LocatorRoleEditCommand(
						this,
						locModel,
						role));
				// With the sync option enabled, the link-information remake runs inside the same
				// abort-on-error sequence as the role edit.
				if (m_defaultValueOption!= null &&
					m_defaultValueOption.isSyncResRoleToLinkInfoEnabled()) {
					addCommand = new LinkInfoRemakeCommand(
						this,
						locModel,
						role,
						m_editability, m_defaultValueOption);
					command.addCommand(addCommand);
				}
				executeCommand(command);

				// Runs while the guard is still set, so any event raised by this setter is
				// ignored.
				locPanel.setRole(role);
				// After a remake, every panel is reloaded from the link information, attribute
				// panels included.
				if (m_defaultValueOption!= null &&
					m_defaultValueOption.isSyncResRoleToLinkInfoEnabled()) {
					// Remakeした場合はロケータをリフレッシュ
					updateLocator();
				}
			} else if(event.getTarget() == 2)
			{
				if (XWandUtils.s_equals2(locPanel.getTitle(), locator.getTitle())) {
					return;
				}
				executeCommand(new LocatorTitleEditCommand(
					this,
					locModel,
					locPanel.getTitle()));
			} else if(event.getTarget() == 3)
			{
				if (XWandUtils.s_equals2(locPanel.getLabel(), locator.getLabel())) {
					return;
				}
				executeCommand(new LocatorLabelEditCommand(
					this,
					locModel,
					locPanel.getLabel()));
			} else if(event.getTarget() == 4) {
				// An empty id field becomes null, so clearing the field sets a null id. A locator
				// that has no id and an empty field then compare equal, and no command is built.
				String value = (locPanel.getId().length() > 0)
					? locPanel.getId()
					: null;
				if (XWandUtils.s_equals2(value, locator.getId())) {
					return;
				}

				executeCommand(new LocatorIdEditCommand(
					this,
					locModel,
					value));
			}
		} catch(final Exception e) {
			MessageDialog.showMessageDialog(
				getComponent(),
				e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
			// Brings the panel fields back to the values the locator holds after the failure.
			setLocatorToPanel(locPanel, locator);
			if(userAttrPanel != null) {
				userAttrPanel.rollBack();
			}
		}finally {
		    m_locatorChanged = false;
		}
	}

	/**
	 * 独自属性情報を変更した場合の挙動です。<br>
	 * 独自属性の名前または値を変更した場合に呼び出されます。
	 * @param event イベント情報
	 * @param isSrc Source側かどうかの判定
	 */
	public void changed(
	    UserAttrEvent event,
	    boolean isSrc
	){
        // Handles name (target 1) and value (target 2) edits for the rows in the event. The
        // previous name and value are read from the locator's UserAttrList at the same row index
        // as the panel row, so this relies on panel rows and list entries lining up. Rows whose
        // values did not change are skipped, and the remaining edits run as one sequence.
        LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) return;

        if (m_locatorChanged) {
            return;
        }
        Locator locator = (isSrc)
            ? linkInfo.getSrcLocator()
            : linkInfo.getDestLocator();
        UserAttrListEditPanel userAttrPanel = (isSrc) ? m_pUserAttrPanel : m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand command = new DefaultSequenceCommand(
                            this, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, locator);
            XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
            // The cast holds because these handlers are wired only to attribute panels, and those
            // are built only for link type 0.
            UserAttrList userAttrList = ((UserLocator) locator).getUserAttrs();
            String newNsUri;
            String newLocalname;
            String newValue;
            String prevNsUri;
            String prevLocalname;
            String prevValue;
            List<String> targetNamespaces = new ArrayList<String>();
            int[] rows = event.getRows();
            for(int i = 0; i < rows.length; i++) {
                int row = rows[i];
                prevNsUri = userAttrList.getNamespaceURI(row);
                prevLocalname = userAttrList.getLocalName(row);
                prevValue = userAttrList.getValue(row);
                //新情報を取得
                newNsUri = userAttrPanel.getAttrName(row).getNamespaceURI();
                newLocalname = userAttrPanel.getAttrName(row).getLocalName();
                newValue = userAttrPanel.getAttrValue(row);
                if(event.getTarget() == 1) {
                    // A rename counts as a change when either the namespace or the local name
                    // differs.
                    if (XWandUtils.s_equals2(newNsUri, prevNsUri) &&
                        XWandUtils.s_equals2(newLocalname, prevLocalname)) {
                        continue;
                    }
                    // The model carries the previous triple, which identifies the attribute to
                    // rename.
                    command.addCommand(
                        new UserAttrNameEditCommand(this,
                            new LocatorUserAttrModel(doc, model, userAttrList, prevNsUri, prevLocalname, prevValue),
                            newNsUri, newLocalname));
                    // Each new namespace is collected once, so its prefix is registered once.
                    if(!targetNamespaces.contains(newNsUri)) {
                        targetNamespaces.add(newNsUri);
                    }
                } else if(event.getTarget() == 2) {
                    if (XWandUtils.s_equals2(newValue, prevValue)) {
                        continue;
                    }
                    command.addCommand(
                        new UserAttrValueEditCommand(this,
                            new LocatorUserAttrModel(doc, model, userAttrList, prevNsUri, prevLocalname, prevValue),
                            newValue));
                }
            }
            executeCommand(command);
            // Runs after the command, so the prefix lookup sees the document as the edits left it;
            // only namespaces that have a prefix there are registered with the editor view.
            int size = targetNamespaces.size();
            for(int i = 0; i < size; i++) {
                String ns = targetNamespaces.get(i);
                if(doc.getNamespacePrefix(ns) != null) {
                    registPrefixToEditorView(ns, doc.getNamespacePrefix(ns));
                }
            }
        } catch(final Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            // Puts the panel rows back to their state before the edit.
            userAttrPanel.rollBack();
        } finally {
            m_locatorChanged = false;
        }
	}
	/**
	 * 独自属性情報を追加した場合の挙動です。
	 * @param event イベント情報
	 * @param isSrc Source側かどうかの判定
	 */
	public void added(
	    UserAttrEvent event,
	    boolean isSrc
	){
        // Builds one add command per new panel row, pairing the new name and value with whatever
        // the list held at that index before. For example, with two attributes and row 2 added,
        // getLength() is 2, so the previous triple stays all null.
        LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) return;

        if (m_locatorChanged) {
            return;
        }
        Locator locator = (isSrc)
            ? linkInfo.getSrcLocator()
            : linkInfo.getDestLocator();
        UserAttrListEditPanel userAttrPanel = (isSrc) ? m_pUserAttrPanel : m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand command = new DefaultSequenceCommand(
                            this,
                            MessageCreator.createMessage("taxeditor.command.addUserAttrs"));
            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, locator);
            XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList userAttrList = ((UserLocator) locator).getUserAttrs();
            String newNsUri;
            String newLocalname;
            String newValue;
            String prevNsUri;
            String prevLocalname;
            String prevValue;
            List<String> targetNamespaces = new ArrayList<String>();
            int[] rows = event.getRows();
            for(int i = 0; i < rows.length; i++) {
                int row = rows[i];
                newNsUri = userAttrPanel.getAttrName(row).getNamespaceURI();
                newLocalname = userAttrPanel.getAttrName(row).getLocalName();
                newValue = userAttrPanel.getAttrValue(row);
                prevNsUri = null;
                prevLocalname = null;
                prevValue = null;
                if (userAttrList.getLength() > row) {
                    prevNsUri = userAttrList.getNamespaceURI(row);
                    prevLocalname = userAttrList.getLocalName(row);
                    prevValue = userAttrList.getValue(row);
                }
                command.addCommand(
                    new UserAttrAddCommand(this,
                        new LocatorUserAttrModel(doc, model, userAttrList, newNsUri, newLocalname, newValue),
                        new LocatorUserAttrModel(doc, model, userAttrList, prevNsUri, prevLocalname, prevValue)));
                if(!targetNamespaces.contains(newNsUri)) {
                    targetNamespaces.add(newNsUri);
                }
            }
            // A single added row runs its command directly rather than inside the sequence; zero
            // or several rows run the sequence.
            if(command.getCommandCount() == 1) {
                executeCommand(command.getCommand(0));
            } else {
                executeCommand(command);
            }
            int size = targetNamespaces.size();
            for(int i = 0; i < size; i++) {
                String ns = targetNamespaces.get(i);
                if(doc.getNamespacePrefix(ns) != null) {
                    registPrefixToEditorView(ns, doc.getNamespacePrefix(ns));
                }
            }
        } catch(final Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            // On failure the whole attribute panel is rebuilt from the locator instead of rolled
            // back.
            setLocatorToUserAttrPanel(userAttrPanel, locator);
        } finally {
            m_locatorChanged = false;
        }
	}
	/**
	 * 独自属性情報を削除した場合の挙動です。
	 * @param event イベント
	 * @param isSrc Source側のイベントからかどうかの判定
	 */
	public void removed(
	    UserAttrEvent event,
	    boolean isSrc
	){
        // Reads each removed attribute's namespace, name and value at its row index before running
        // anything, so every index refers to the list as it was before the removal.
        LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) return;

        if (m_locatorChanged) {
            return;
        }
        Locator locator = (isSrc)
            ? linkInfo.getSrcLocator()
            : linkInfo.getDestLocator();
        UserAttrListEditPanel userAttrPanel = (isSrc) ? m_pUserAttrPanel : m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand command = new DefaultSequenceCommand(
                            this,
                            MessageCreator.createMessage("taxeditor.command.removeUserAttrs"));

            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, locator);
            XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList userAttrList = ((UserLocator) locator).getUserAttrs();
            String nsUri;
            String localname;
            String value;
            int[] rows = event.getRows();
            for(int i = 0; i < rows.length; i++) {
                int row = rows[i];
                nsUri = userAttrList.getNamespaceURI(row);
                localname = userAttrList.getLocalName(row);
                value = userAttrList.getValue(row);
                command.addCommand(
                    new UserAttrRemoveCommand(this,
                        new LocatorUserAttrModel(doc, model, userAttrList, nsUri, localname, value)));
            }
            // As in added, a single removal runs its own command rather than the sequence.
            if(command.getCommandCount() == 1) {
                executeCommand(command.getCommand(0));
            } else {
                executeCommand(command);
            }
        } catch(final Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            // Rebuilds the panel from the locator so that removed rows reappear if the removal
            // failed.
            setLocatorToUserAttrPanel(userAttrPanel, locator);
        } finally {
            m_locatorChanged = false;
        }
	}
	
	/**
	 * Clears every panel and makes it read-only; the attribute listeners are pushed before and
	 * popped after, so the clearing raises no add or remove commands.
	 */
	@Override
	protected void initLink() {
		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.pushUserAttrListeners();
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.pushUserAttrListeners();
		}

		m_pLocPanel.init();
		m_cLocPanel.init();

		m_pLocPanel.setEditable(false);
		m_cLocPanel.setEditable(false);

		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.init();
			m_pUserAttrPanel.setEditable(false);
			if(m_pUserAttrPanel != null) {
				m_pUserAttrPanel.popUserAttrListeners();
			}
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.init();
			m_cUserAttrPanel.setEditable(false);
			if(m_cUserAttrPanel != null) {
				m_cUserAttrPanel.popUserAttrListeners();
			}
		}
		repaint();
	}

	@Override
	protected void dispLink() {
		// With no current link the panels are simply cleared.
		LinkInformation linkInfo = getLinkInformation();
		if(linkInfo == null) {
			initLink();
			return;
		}
		Locator srcLocator = linkInfo.getSrcLocator();
		Locator destLocator = linkInfo.getDestLocator();

		// Role candidates are filled before the locators are shown, so each role combo holds its
		// list before the locator's role is selected.
		updateRoleCandidates();

		setLocatorToPanel(m_pLocPanel, srcLocator);
		setLocatorToPanel(m_cLocPanel, destLocator);
		if(m_pUserAttrPanel != null) {
			setLocatorToUserAttrPanel(m_pUserAttrPanel, srcLocator);
		}
		if(m_cUserAttrPanel != null) {
			setLocatorToUserAttrPanel(m_cUserAttrPanel, destLocator);
		}

		updateEditability();
		repaint();
	}

	/**
	 * Uses the source locator's owning document as the cache key for the candidate lists. A schema
	 * document is searched by itself; any other document is searched through its parent schemas.
	 * The selected roles are always set again afterwards, since rebuilding the lists removes every
	 * candidate.
	 */
	protected void updateRoleCandidates() {
		LinkInformation linkInfo = getLinkInformation();
		if(linkInfo == null) return;

		Locator srcLocator = linkInfo.getSrcLocator();
		Locator destLocator = linkInfo.getDestLocator();

		XBRLDocument doc =
			srcLocator.getOwnerXLinkDecl().getOwnerDocument();

		if(doc != m_prevXbrlDoc || getReactLinkType() == 0) {
			m_prevXbrlDoc = doc;
			int xbrlDocType = doc.getDocumentType();
			XBRLDocumentList roleCandidates = xbrlDocType == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
				? new SingleXBRLDocumentList(doc)
				: XWandUtils.getParentSchemas(doc);

			updateRoleCandidates(
				roleCandidates,
				srcLocator,
				destLocator);
		}

		m_pLocPanel.setRole(srcLocator.getRole());
		m_cLocPanel.setRole(destLocator.getRole());
	}

	/**
	 * Each combo is filled in this order: a null entry, then the standard roles, then roles
	 * defined in the candidate documents, sorted by renderer text. Custom roles are looked up by
	 * the UserLocator's element name, or by loc or the CHILD_LOC_NAMES entry for non-zero types,
	 * and otherwise none are added.
	 */
	private void updateRoleCandidates(
		XBRLDocumentList roleCandidates,
		Locator srcLocator,
		Locator destLocator
	) {
		final short reactLinkType = getReactLinkType();

		m_pLocPanel.removeAllRoleCandidates();
		m_cLocPanel.removeAllRoleCandidates();

		m_pLocPanel.addRoleCandidate(null);
		m_cLocPanel.addRoleCandidate(null);

		for(
			int i = 0, len = STD_URIS_P.length;
			i < len;
			i++
		) {
			m_pLocPanel.addRoleCandidate(STD_URIS_P[i]);
		}
		// ユーザードキュメントのロケータのrole属性値取得
		String[] uris;
		if(srcLocator instanceof UserLocator) {
			uris = XWandUtils.getAvailableRoles(roleCandidates,
				((UserLocator) srcLocator).getNamespaceURI(), ((UserLocator) srcLocator).getLocalName());
			uris = sortListItems(uris, m_pLocPanel.getRoleCmb());
		}else if(reactLinkType != 0){
			uris = XWandUtils.getAvailableRoles(
				roleCandidates,
				"http://www.xbrl.org/2003/linkbase",
				"loc");
			uris = sortListItems(uris, m_pLocPanel.getRoleCmb());
		}else {
			uris = new String[0];
		}
		for(
			int i = 0, len = uris.length;
			i < len;
			i++
		) {
			m_pLocPanel.addRoleCandidate(uris[i]);
		}

		// The destination side takes its standard roles from the row for the current link type, so
		// type 0 adds none here.
		for(
			int i = 0, len = STD_URIS_C[reactLinkType].length;
			i < len;
			i++
		) {
			m_cLocPanel.addRoleCandidate(STD_URIS_C[reactLinkType][i]);
		}

		if(destLocator instanceof UserLocator) {
			uris = XWandUtils.getAvailableRoles(roleCandidates,
				((UserLocator) destLocator).getNamespaceURI(), ((UserLocator) destLocator).getLocalName());
			uris = sortListItems(uris, m_cLocPanel.getRoleCmb());
		}
		else if(reactLinkType != 0){
			// For example, a non-user destination with type 5 gets the roles defined for the
			// linkbase reference element.
			uris = XWandUtils.getAvailableRoles(
				roleCandidates,
				"http://www.xbrl.org/2003/linkbase",
				CHILD_LOC_NAMES[reactLinkType]);
			uris = sortListItems(uris, m_cLocPanel.getRoleCmb());
		}else {
			uris = new String[0];
		}

		for(
			int i = 0, len = uris.length;
			i < len;
			i++
		) {
			m_cLocPanel.addRoleCandidate(uris[i]);
		}
	}

	/**
	 * Sorts by the text the combo's renderer shows, so the list order matches what the user sees.
	 */
	private String[] sortListItems(String[] asStrings, JComboBox comboBox) {
	    //コンボボックスのレンダラの表示に従って並べ替える
	    ListCellRenderer renderer = comboBox.getRenderer();
	    return (String[]) XWandSwingUtils.sortListItems(asStrings, renderer);
	}

	protected void updateEditability() {
		LinkInformation linkInfo = getLinkInformation();
		if(linkInfo == null) return;
		// idを編集可能に次の分岐で編集不可に設定する
		m_pLocPanel.setIdEnabled(true);
		m_cLocPanel.setIdEnabled(true);

		// Both panels get the same editability, taken from m_editability for this link.
		m_pLocPanel.setEditable(m_editability.isEditable(linkInfo));
		m_cLocPanel.setEditable(m_editability.isEditable(linkInfo));

		short reactLinkType = getReactLinkType();
		Anchor src = LinkbaseUtils.getSrcAnchor(linkInfo);
		Anchor dest = LinkbaseUtils.getDestAnchor(linkInfo);
		// 次の場合のみsourceのidを編集可能にする。リンク種別が0でロケータ先がリソースのとき
		if(reactLinkType != 0 ||
			!LinkbaseUtils.isResource(src,linkInfo.getSrcLocator())){
			m_pLocPanel.setIdEnabled(false);
		}
        // 次の場合のみdestinationのidを編集可能にする。リンク種別が0でロケータ先がリソースのとき、
        // またはラベルリンクやリファレンスリンクなどでリソースのとき
        if((reactLinkType != 0 ||
            !LinkbaseUtils.isResource(dest,linkInfo.getDestLocator())) &&
            !(4 <= reactLinkType && reactLinkType <= 6 && isResource(linkInfo))) {
            m_cLocPanel.setIdEnabled(false);
        }
		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.setEditable(m_editability.isEditable(linkInfo));
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.setEditable(m_editability.isEditable(linkInfo));
		}
	}

	/**
	 * Returns false unless the link's owning model is a ResourceLinkModel, in which case the
	 * answer comes from LinkbaseUtils.
	 */
	private boolean isResource(
		LinkInformation linkInformation
	) {
		boolean result = false;
		LinkModel linkModel = linkInformation.getOwnerLinkModel();
		if(linkModel instanceof ResourceLinkModel) {
			result = LinkbaseUtils.isResource((ResourceLinkModel)linkModel);
		}

		return result;
	}
	/**
	 * Passes the current editor view to the attribute panels that exist.
	 */
	@Override
	protected void updateEditorView() {
		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.setEditorView(m_editorView);
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.setEditorView(m_editorView);
		}
	}

	/**
	 * Copies role, title, label and id into the panel. If the setters raise change events, changed
	 * finds the values already equal to the locator and builds no command.
	 */
	private void setLocatorToPanel(LocatorEditPanel panel, Locator locator) {
	    String role  = locator.getRole();
	    String title     = locator.getTitle();
	    String label     = locator.getLabel();
	    String id        = locator.getId();
	    panel.setRole(role);
	    panel.setTitle(title);
	    panel.setLabel(label);
	    panel.setId(id);
	}

	/**
	 * Listeners are pushed so that the rebuild does not become add commands, and new-row selection
	 * is switched off during the rebuild and then restored to its earlier setting. The locator
	 * must be a UserLocator.
	 */
	private void setLocatorToUserAttrPanel(UserAttrListEditPanel panel, Locator locator) {
	    panel.pushUserAttrListeners();
	    boolean b = panel.isNewRowSelectionEnabled();
	    panel.setNewRowSelectionEnabled(false);
	    panel.init();
	    panel.setUserAttrs(locator.getOwnerDocument(), getLocatorElementDecl(locator), ((UserLocator) locator).getUserAttrs());

	    UserAttrList userAttrList = ((UserLocator) locator).getUserAttrs();

	    int length = userAttrList.getLength();

	    for(int i = 0; i < length; ++i) {
	        panel.addAttribute(userAttrList.getNamespaceURI(i),
	                                userAttrList.getLocalName(i),
	                                userAttrList.getValue(i));

	    }
	    panel.setNewRowSelectionEnabled(b);
        panel.popUserAttrListeners();
	}
	/**
	 * ロケータからロケータの要素を取得します。
	 * @param locator ロケータ
	 * @return ロケータから取得できるElementDecl
	 */
	private ElementDecl getLocatorElementDecl(Locator locator) {
	    if(locator instanceof UserLocator) {
	        final TaxonomySet taxonomySet =
	            XWandUtils.getRelatedTaxonomySet(locator.getOwnerDocument());
	        if(taxonomySet != null && ((UserLocator) locator).getNamespaceURI() != null && ((UserLocator) locator).getLocalName() != null) {
	            return taxonomySet.getElementDecl(((UserLocator) locator).getNamespaceURI(), ((UserLocator) locator).getLocalName());
	        }
	    }
	    return null;
	}
	/**
	 * Reloads every panel from the current link's locators but leaves the role candidate lists
	 * unchanged.
	 */
	private void updateLocator() {
		LinkInformation linkInfo = getLinkInformation();
		if(linkInfo == null) return;

		Locator sLocator = linkInfo.getSrcLocator();
		Locator dLocator = linkInfo.getDestLocator();

		setLocatorToPanel(m_pLocPanel, sLocator);
		setLocatorToPanel(m_cLocPanel, dLocator);

		if(m_pUserAttrPanel != null) {
			setLocatorToUserAttrPanel(m_pUserAttrPanel, sLocator);
	    }
		if(m_cUserAttrPanel != null) {
			setLocatorToUserAttrPanel(m_cUserAttrPanel, dLocator);
		}
	}

	@Override
	public Component getComponent() {
		return m_panel;
	}

	/**
	 * Events whose source is this pane are skipped because the panels already show that edit.
	 * Locators are matched by identity, and a user-attribute change rebuilds only the side whose
	 * locator it touched; a locator shown on both sides rebuilds both panels.
	 */
	@Override
	public void eventOccurred(
		Object source,
		Model model,
		ModelEventType eventType
	) {
		super.eventOccurred(source, model, eventType);
		if(eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) &&
			source != this)
		{
			Locator locator = ((LocatorModel)model).getLocator();

			LinkInformation linkInfo = getLinkInformation();
			if(linkInfo != null) {
				if(linkInfo.getSrcLocator() == locator ||
					linkInfo.getDestLocator() == locator) {
					updateLocator();
				}
			}
		}else if(model.isModelTypeSupported(
			LocatorUserAttrModel.TYPE) &&
			source != this)
		{
			Locator locator =
				((LocatorUserAttrModel)model).getLocatorModel().getLocator();
			LinkInformation linkInfo = getLinkInformation();
			if(linkInfo != null) {
				if(linkInfo.getSrcLocator() == locator && m_pUserAttrPanel != null) {
					setLocatorToUserAttrPanel(m_pUserAttrPanel, locator);
				}
			}
			if(linkInfo != null) {
				if(linkInfo.getDestLocator() == locator && m_cUserAttrPanel != null) {
					setLocatorToUserAttrPanel(m_cUserAttrPanel, locator);
				}
			}
		}
	}

	/**
	 * Calls stopEditing on each panel, skipping attribute panels that were never built.
	 */
	@Override
	protected void stopEditing() {
		m_pLocPanel.stopEditing();
		m_cLocPanel.stopEditing();
		if(m_pUserAttrPanel != null) {
			m_pUserAttrPanel.stopEditing();
		}
		if(m_cUserAttrPanel != null) {
			m_cUserAttrPanel.stopEditing();
		}
	}

}
