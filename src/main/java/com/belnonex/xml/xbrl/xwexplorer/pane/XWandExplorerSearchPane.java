/*
 * Lets the user type a search word and lists the matching documents known to the resolver
 * (schemas, linkbases, instances and other files) in a result panel. In quick mode, each edit
 * schedules a delayed search on a java.util.Timer task, which hands the work back to the Swing
 * thread; Enter or the button searches at once. In detail mode, edits only clear the panel, and an
 * explicit search runs a DetailSearchTask on a background thread locked on the editor, which
 * pushes partial results to the panel in batches. Search options live in a DocumentSearchOption
 * stored on the editor, and its regexp flag is kept in step with the global FindOptionModel
 * through model events in both directions.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.InstanceSearchFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.SearchInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOptionPanel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerResultPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Pane class for the result panel (ExplorerPanel) for the file search function of the XWand Explorer.
 *
 */
public class XWandExplorerSearchPane extends XWandExplorerResultPaneBase {

    static {
        // Runs when the class loads, before any field initializer, so the createMessage call that
        // labels m_searchBtn can already resolve its key.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    public final static String ID = "xwexplorer.pane.xwandexplorersearch";

    /**
     * Milliseconds between an edit and the timer-driven search. Every new edit cancels the pending
     * task, so only a pause of at least this long starts a search.
     */
    private static final int SEARCH_DELAY = 300;

    private JLabel m_searchLb = new JLabel();

    private JTextField m_searchTf = new JTextField();

    private JButton m_searchBtn = new JButton(
                                MessageCreator.createMessage("xwexplorer.pane.searchTitle"));

    private JButton m_optionBtn = new JButton("...");

    /**
     * Pending delayed search, or null when none is pending. dispatchSearchDocumentsTimerTask,
     * searchDocuments and dispose each cancel it and set it to null.
     */
    private TimerTask m_timerTask;

    /**
     * Owner frame for the option dialog, looked up when first needed. If the lookup gives null, it
     * is tried again the next time the dialog opens.
     */
    private Frame m_frame;

    /**
     * Edits m_option in the option dialog. Its search-by-description flag follows the explorer
     * option's locator-reference setting, and embedResults reads that flag.
     */
    private DocumentSearchOptionPanel m_optionPanel;

    /**
     * Stored as an editor property, so every pane of the same editor that reads
     * DocumentSearchOption.TYPE works on this one object.
     */
    private DocumentSearchOption m_option;

    /**
     * Global find options, which may be null. The regexp flag is copied from it in init and
     * eventOccurred, and written back to it in updateOptions.
     */
    private FindOptionModel m_findOptionModel;

    /**
     * The menu item that searches the instance documents.
     */
    private DefaultMenuItemInfo m_searchInsMenu;

    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.searchTitle"));
        setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.search"));

        Editor editor = getParent();
        // Reuses the option object already stored on the editor. A new one is created and stored
        // only when the property is absent.
        m_option = (DocumentSearchOption)editor.getProperty(DocumentSearchOption.TYPE);
        if (m_option == null) {
            m_option = new DocumentSearchOption();
            editor.setProperty(DocumentSearchOption.TYPE, m_option);
        }
        m_findOptionModel = (FindOptionModel)getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
        if (m_findOptionModel != null) {
            // Starts with the regexp setting of the global find options, so both searches agree
            // from the start.
            m_option.setUseRegexp(m_findOptionModel.isUseRegexp());
        }

        m_optionPanel = new DocumentSearchOptionPanel(true);

        ExplorerOptionModel optionModel = (ExplorerOptionModel)getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        if (optionModel != null) {
            boolean b = optionModel.isProcessLocatorReferencesEnabled();
            // Searching by document description is offered only when locator references are
            // processed. eventOccurred updates this when the explorer options change.
            m_optionPanel.setSearchByDocumentDescEnabled(b);
        }


        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        EditMenuInfo editMenuInfo = new EditMenuInfo();
        menuProvider.addMenu(editMenuInfo);

        m_searchInsMenu = new SearchInstanceMenuItemInfo();
        editMenuInfo.addChild(m_searchInsMenu);
        m_searchInsMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                searchInstance();
            }
        });
        // Stays hidden until explorerDataChanged finds at least one registered
        // InstanceSearchFunction.
        m_searchInsMenu.setVisible(false);

        getParent().getMenuManager().addMenuProvider(menuProvider);
    }

    /**
     * Cancels any pending delayed search, so it cannot run searchDocuments against a disposed
     * pane.
     */
    public void dispose() {
        super.dispose();
        if (m_timerTask != null) {
            m_timerTask.cancel();
            m_timerTask = null;
        }
    }

    /**
     * Puts the search bar at the top of the result panel. Enter and the button search at once, and
     * each text edit goes through the delayed dispatch instead.
     */
    protected XWandExplorerPanelBase createPanel() {
        m_searchLb.setText(new StringBuffer().append(
                           MessageCreator.createMessage("label.word")).append(": ").toString());
        m_searchTf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchDocuments();
            }
        });

        m_searchTf.getDocument().addDocumentListener(new DocumentListener() {
             public void changedUpdate(DocumentEvent evt) {
                dispatchSearchDocumentsTimerTask();
             }

             public void insertUpdate(DocumentEvent evt) {
                 dispatchSearchDocumentsTimerTask();
             }

             public void removeUpdate(DocumentEvent evt) {
                 dispatchSearchDocumentsTimerTask();
             }

        });

        // The button is hidden in quick mode, where typing already searches. option() shows it
        // when detail search is turned on, because there typing only clears the panel.
        m_searchBtn.setVisible(false);
        m_searchBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchDocuments();
            }
        });

        m_optionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                option();
            }
        });

        XWandExplorerPanelBase explorerPanel = new XWandExplorerResultPanel();

        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.setBorder(BorderFactory.createEtchedBorder());
        searchPanel.add(m_searchLb, BorderLayout.WEST);
        searchPanel.add(m_searchTf, BorderLayout.CENTER);
        JPanel  btnPanel = new JPanel(new BorderLayout());
        btnPanel.add(m_searchBtn, BorderLayout.WEST);
        btnPanel.add(m_optionBtn, BorderLayout.EAST);
        searchPanel.add(btnPanel, BorderLayout.EAST);

        explorerPanel.add(searchPanel, BorderLayout.NORTH);

        return explorerPanel;
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new XWandExplorerSearchPane();
    }

    /**
     * The source != this checks skip the FIND_OPTION_CHANGED event that this pane sends itself
     * from updateOptions. After an option change, only a quick search is run again; a detail
     * search waits for the user. A FILE_FOUND event shows the model's files and brings this pane
     * to the front.
     */
    public void eventOccurred(Object source, Model model, ModelEventType event) {
        super.eventOccurred(source, model, event);

        if (source != this && event.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
            m_findOptionModel = (FindOptionModel)model;
            m_option.setUseRegexp(m_findOptionModel.isUseRegexp());
            if (!isDetailSearchEnabled()) {
                searchDocuments();
            }
        } else if (source != this && event.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
            ExplorerOptionModel optionModel = (ExplorerOptionModel)model;
            boolean b = optionModel.isProcessLocatorReferencesEnabled();
            m_optionPanel.setSearchByDocumentDescEnabled(b);
            if (!isDetailSearchEnabled()) {
                searchDocuments();
            }
        } else if (source != this && event.isEventTypeSupported(FileModel.FILE_FOUND)) {
            FileModel fileModel = (FileModel)model;
            updatePanel(fileModel.getFiles());
            if (!isSelected()) {
                setSelected(true);
            }
        }
    }

    /**
     * The instance-search menu is shown only if search functions are registered, and updateMenus
     * then enables it only if the resolver knows any instance documents.
     */
    protected void explorerDataChanged(ExplorerDataModel explorerData) {
        super.explorerDataChanged(explorerData);

        InstanceSearchFunction[] insSearches = getInstanceSearchFunctions();
        m_searchInsMenu.setVisible(insSearches.length > 0);

        updateMenus();
    }

    private void updateMenus() {
        OtherSystemIdResolver otherSystemIdResolver = getOtherSystemIdResolver();
        String[] insSystemIds = (otherSystemIdResolver != null)? otherSystemIdResolver.getAllInstanceSystemIds() : new String[0];
        m_searchInsMenu.setEnabled(insSystemIds.length > 0);
    }

    /**
     * Searches for the documents.
     */
    final void searchDocuments() {
        if (m_timerTask != null) {
            m_timerTask.cancel();
            m_timerTask = null;
        }
        updatePanel_int();
    }

    /**
     * Search for the instance documents.
     */
    private void searchInstance() {
        // Tries each function in turn with every instance id. A null result means that function
        // gave no answer, so the next one is tried. The first non-null result is shown, and the
        // pane comes to the front. Nothing happens when there are no instance ids.
        InstanceSearchFunction[] funcs = getInstanceSearchFunctions();
        OtherSystemIdResolver otherSystemIdResolver = getOtherSystemIdResolver();
        String[] insSystemIds = (otherSystemIdResolver != null)? otherSystemIdResolver.getAllInstanceSystemIds() : new String[0];
        if (insSystemIds.length > 0) {
            for (int i = 0; i < funcs.length; i++) {
                String[] syIds = funcs[i].search(insSystemIds);
                if (syIds != null) {
                    updatePanel(syIds);

                    if (!isSelected()) {
                        setSelected(true);
                    }
                    break;
                }
            }
        }
    }

    //----------------------------------------------------------------------
    // Panel
    //----------------------------------------------------------------------

    protected void updatePanel(Model model) {
        // In quick mode, the results are recomputed from the current word. In detail mode, the
        // panel is cleared until the user runs a search explicitly.
        if (!isDetailSearchEnabled()) {
            updatePanel_int();
        } else {
            initPanel();
        }
    }

    //----------------------------------------------------------------------
    // Panel - internal methods
    //----------------------------------------------------------------------

    protected void initPanel() {
        // An empty array clears the table.
        updatePanel(new String[0]);
    }

    protected void updatePanel_int() {
        // In detail mode, getTargetSystemIds returns an empty array because the background task
        // keeps its own list. So the panel is cleared first, and the task fills it in later.
        String[] syIds = getTargetSystemIds();
        if (syIds != null) {
            updatePanel(syIds);
        }
    }

    private void updatePanel(String[] syIds) {
        // m_explorerPanel is null until createPanel has run, and then this method does nothing.
        XWandExplorerResultPanel panel = (XWandExplorerResultPanel)m_explorerPanel;

        if (panel != null) {
            // The selection is captured before the documents are replaced, and restored after
            // createMaps rebuilds the maps. Only then is the table redrawn, so the user keeps
            // their selection across searches.
            String[] selectedSystemIds = getSelectedTreeNodes();
            panel.setXBRLDocuments(syIds);
            clearRemoveViewList();
            createMaps();
            selectTreeNodes(selectedSystemIds);
            panel.updateTable();
        }
    }

    /**
     * Returns the system ids that meet the search word.
     *
     * @return the system ids that meet the search word.
     */
    private String[] getTargetSystemIds() {
        // An empty word, or a missing resolver, gives an empty array. Quick mode returns matches
        // grouped as schemas, linkbases, instances, then others. Detail mode always returns an
        // empty array here, because its results arrive asynchronously.
        List accepted = new ArrayList();
        String searchWord = m_searchTf.getText();
        if (searchWord != null && searchWord.length() > 0) {
            OtherSystemIdResolver otherSystemIdResolver = getOtherSystemIdResolver();
            if (otherSystemIdResolver != null) {
                String[] schSystemIds = otherSystemIdResolver.getAllSchemaSystemIds();
                String[] linSystemIds = otherSystemIdResolver.getAllLinkbaseSystemIds();
                String[] insSystemIds = otherSystemIdResolver.getAllInstanceSystemIds();
                String[] others = getOtherSysIds();
                if (!isDetailSearchEnabled()) {
                    embedResults(searchWord, schSystemIds, linSystemIds, insSystemIds, others, accepted);
                } else {
                    embedDetailResults(searchWord, schSystemIds, linSystemIds, insSystemIds, others);
                }
            }
        }

        String[] targetSystemIds = new String[accepted.size()];
        accepted.toArray(targetSystemIds);

        return targetSystemIds;
    }

    /**
     * Returns the ids of the system ids of the other type of document.
     *
     * @return the ids of the system ids of the other type of document.
     */
    private String[] getOtherSysIds() {
        // Starts from the existing system-id set and keeps only ids that the resolver loads as
        // neither schema, linkbase nor instance. Ids ending in '/' are dropped even when all three
        // lookups give null. If the resolver or the set is null, the result is an empty array.
        List otherList = new ArrayList();
        OtherSystemIdResolver otherSystemIdResolver = getOtherSystemIdResolver();
        Set skip = getExistingSystemIdSet();

        String[] skipIds = null;
        if (skip != null) {
            skipIds = new String[skip.size()];
            skip.toArray(skipIds);
        }

        if (otherSystemIdResolver != null && skipIds != null) {
            int size = skipIds.length;
            /**
             * Add the system ids that are neither schemas, linkbases, instances nor directories.
             */
            for (int i = 0; i < size; i++) {
                String id = skipIds[i];
                if (otherSystemIdResolver.getXMLSchema(id) == null &&
                    otherSystemIdResolver.getLinkbase(id) == null &&
                    otherSystemIdResolver.getInstance(id) == null &&
                    !URIUtils.endsWith(id, '/')) {

                    otherList.add(id);
                }
            }
        }

        String[] otherIds = new String[otherList.size()];
        otherList.toArray(otherIds);

        return otherIds;
    }

    /**
     * Checks the groups in a fixed order, so the accepted list, and then the table, keeps schemas
     * first, then linkbases, instances and others.
     */
    private void embedResults(String searchWord, String[] schSystemIds, String[] linSystemIds, String[] insSystemIds, String[] others, List accepted) {
        embedResults(searchWord, schSystemIds, accepted);
        embedResults(searchWord, linSystemIds, accepted);
        embedResults(searchWord, insSystemIds, accepted);
        embedResults(searchWord, others, accepted);
    }

    /**
     * Each id is tested by XWandExplorerUtils.accept, using the current options and the
     * description flag, and matches are appended in input order.
     */
    private void embedResults(String searchWord, String[] systemIds, List accepted) {
        for (int i = 0, size = systemIds.length; i < size; i++) {
            String systemId = systemIds[i];
            if (XWandExplorerUtils.accept(searchWord, systemId, m_option, m_optionPanel.isSearchByDocumentDescEnabled(), getOtherSystemIdResolver())) {
                accepted.add(systemId);
            }
        }

    }

    /**
     * Name matches found quickly seed the task's accepted list. No task starts when there are no
     * schemas, no instances and no name matches, so a set with only linkbases or other files and
     * no name hits yields nothing. Because the thread locks on the editor, two detail searches on
     * the same editor run one after the other. Panel updates are always posted to the Swing
     * thread.
     */
    private void embedDetailResults(String searchWord, final String[] schSystemIds, final String[] linSystemIds, final String[] insSystemIds, final String[] others) {
        List accepted = new ArrayList();

        embedResults(searchWord, schSystemIds, linSystemIds, insSystemIds, others, accepted);

        if (schSystemIds.length != 0 || insSystemIds.length != 0 || accepted.size() != 0) {
            final Editor editor     = getParent();

            final DetailSearchTask loadTask  =
                new DetailSearchTask(searchWord, schSystemIds, insSystemIds, m_option, getOtherSystemIdResolver(), accepted);

            // Gives the task the entity resolver of a "repository" URI map. The mapping is undone
            // only when the search fails.
            final URIMapSupport support = createURIMapSupport();

            loadTask.setEntityResolver(support.getEntityResolver());

            // Replaces the JVM-wide default Authenticator, so password prompts raised while
            // documents load appear over the editor's window.
            Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(editor.getComponent())));

            loadTask.setSearchResultListner(new DetailSearchTask.SearchResultListener() {

                // Counts documents checked since the last flush. found counts only the accepted
                // ones.
                private int count = 0;

                private int found = 0;

                /** {@inheritDoc}
                 */
                public void accepted(short kind, String systemId) {
                    ++count;
                    ++found;

                    // Flushes after 500 checks, or after 200 checks with at least 10 hits. For
                    // example, with 200 checks and 10 hits, the 200th check flushes; with 9 hits,
                    // it waits for a 10th hit or the 500th check. Only accepted() flushes, so a
                    // run of misses waits for the next hit.
                    if (count >= 500 || (count >= 200 && found >= 10)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Reads the task's list when the Swing thread runs this, so it may
                                // already hold more hits than when the flush was triggered.
                                String[] targetSystemIds = loadTask.getTargetSystemIds();
                                if (targetSystemIds != null) {
                                    updatePanel(targetSystemIds);
                                }
                            }
                        });

                        count = 0;
                        found = 0;
                    }

                }

                /** {@inheritDoc}
                 */
                public void notAccepted(short kind, String systemId) {
                    ++count;
                }
            });

            new Thread() {
                public void run() {
                    synchronized (editor) {
                        try {
                            TEUtils.setHandlers(editor, loadTask);

                            // Blocks this background thread, still holding the editor lock, until
                            // the task ends.
                            loadTask.startAndWait();

                            // This final read makes sure the panel shows the full result set, even
                            // when the last batch fell below the flush thresholds.
                            final String[] targetSystemIds = loadTask.getTargetSystemIds();

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (targetSystemIds != null) {
                                        updatePanel(targetSystemIds);
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    processTaskError(e, "xwexplorer.msg.failedToSearchFiles");
                                    support.undoMap();
                                }
                            });
                        }
                    }
                }
            }.start();
        }
    }

    public void processTaskError(Exception e, String msgKey) {
        // A cancellation, thrown directly or wrapped as the cause, shows only an informational
        // dialog. Any other error shows two error dialogs: the exception message, then the
        // localized text for msgKey.
        if (e instanceof TaskCanceledException || e.getCause() instanceof TaskCanceledException) {
            showMessageDialog(e.getMessage());
        } else {
            showErrorDialog(e.getMessage());
            showErrorDialog(MessageCreator.createMessage(msgKey));
        }
    }

    public void showMessageDialog(String message) {
        MessageDialog.showMessageDialog(getParent().getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
    }

    public void showErrorDialog(String message) {
        MessageDialog.showMessageDialog(getParent().getComponent(), message, JOptionPane.ERROR_MESSAGE);
    }

    private URIMapSupport createURIMapSupport() {
        Editor editor     = getParent();
        return new URIMapSupport(editor, "repository");
    }

    private InstanceSearchFunction[] getInstanceSearchFunctions() {
        // Copies the untyped array from the function manager into a typed one. toArray throws
        // ArrayStoreException if any element is not an InstanceSearchFunction.
        Object[] objs = getParent().getFunctionManager().findFunctions(InstanceSearchFunction.TYPE);

        InstanceSearchFunction[] funcs = new InstanceSearchFunction[objs.length];
        Arrays.asList(objs).toArray(funcs);

        return funcs;
    }

    private void dispatchSearchDocumentsTimerTask() {
        // Each edit drops the previous pending task. Typing "abc" quickly creates three tasks, and
        // only the one scheduled after 'c' runs, 300 ms later, on its own new Timer.
        if (m_timerTask != null) {
            m_timerTask.cancel();
            m_timerTask = null;
        }

        if (!isDetailSearchEnabled()) {
            m_timerTask = new SearchDocumentsTimerTask(this);

            Timer timer = new Timer();
            timer.schedule(m_timerTask, SEARCH_DELAY);
        } else {
            // In detail mode, the table is cleared so that results for an old word are not left
            // under a changed one.
            initPanel();
        }
    }

    /**
     * Shows the option dialog and applies the accepted options.
     */
    private void option() {
        if (m_frame == null) {
            m_frame = SwingUtils.getFrameAncestor(getComponent());
        }

        // Loads the current options into the panel before it is shown. isAccepted is read once
        // setVisible returns.
        m_optionPanel.updateOptionsGUI(m_option);
        OKCancelDialog dialog = new FormValidationOKCancelDialog(m_frame,
                MessageCreator.createMessage("xwexplorer.pane.searchTitle"), m_optionPanel);
        dialog.setResizable(false);
        dialog.pack();
        if (m_frame != null) {
            SwingUtils.centeringComponent(m_frame, dialog);
        } else {
            SwingUtils.centeringComponent(dialog);
        }
        dialog.setVisible(true);

        // Both branches search at once. In detail mode this starts the background task
        // immediately, and the button stays visible so the search can be run again.
        if (dialog.isAccepted()) {
            updateOptions();

            if (!isDetailSearchEnabled()) {
                m_searchBtn.setVisible(false);
                searchDocuments();
            } else {
                m_searchBtn.setVisible(true);
                searchDocuments();
            }
        }
    }

    /**
     * Copies the panel's choices into m_option. The regexp flag is pushed to the global find
     * options only when it differs, and the event names this pane as its source, so eventOccurred
     * ignores it here.
     */
    private void updateOptions() {
        m_optionPanel.updateOptions(m_option);
        if (m_findOptionModel != null && m_findOptionModel.isUseRegexp() != m_option.isUseRegexp()) {
            m_findOptionModel.setUseRegexp(m_option.isUseRegexp());
            getParent().getModelEventManager().dispatchModelEvent(this, m_findOptionModel, FindOptionModel.FIND_OPTION_CHANGED);
        }
    }

    /**
     * Needs m_option, which init sets, so this must not be called before init.
     */
    final boolean isDetailSearchEnabled() {
        return m_option.isDetailSearchEnabled();
    }

    /**
     * Holds the pane it will search. run executes on the Timer thread and only posts the work to
     * the Swing thread.
     */
    static class SearchDocumentsTimerTask extends TimerTask {
        final XWandExplorerSearchPane searchPane;
        private SearchDocumentsTimerTask(XWandExplorerSearchPane searchPane) {
            this.searchPane = searchPane;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The mode is checked again because the user may have turned on detail search
                    // between scheduling and running.
                    if (!searchPane.isDetailSearchEnabled()) {
                        searchPane.searchDocuments();
                    }
                }
            });
        }
    }

}
