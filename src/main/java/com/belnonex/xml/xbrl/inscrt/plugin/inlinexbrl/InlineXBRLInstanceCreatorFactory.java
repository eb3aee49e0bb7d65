/*
 * Opens one or more Inline XBRL files in a new instance creator editor, reached from a File menu
 * item, from a saved open history, or from a reload of an open editor. The menu path asks for
 * files in a dialog. The shared open method parses each file, runs the Inline XBRL processor to
 * build the target XBRL document, and loads it together with a browser pane, the collected errors
 * and warnings, a reload action and a history function. Each path creates the editor first and
 * removes it again when the user cancels or opening fails.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.access.table.inline.IXElementFactElementMapCreator;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.inscrt2.inline.view.IXElementErrorMap;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineXBRLBrowserViewEditorCore;
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * Editor factory that opens Inline XBRL documents in an instance creator.
 */
public class InlineXBRLInstanceCreatorFactory extends AbstractEditorFactory {

    public static final String ID = "editor.inscrt.ixbrl";

    private DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    private DefaultMenuItemInfo openMenuItem = null;

    static {
        // Registers the message bundle before any instance exists, so the createMessage calls for
        // the menu label and error text can resolve their keys.
        MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME,
                InlineXBRLInstanceCreatorFactory.class.getClassLoader());
    }

    /**
     * instance creator factory
     */
    public InlineXBRLInstanceCreatorFactory() {
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);

        openMenuItem = new InlineXBRLOpenMenuIteminfo();
        fileMenu.addChild(openMenuItem);

        // The menu item runs the interactive open, which asks for files in a dialog.
        openMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                openInlineXBRL();
            }
        });
    }

    protected void openInlineXBRL() {
        // The editor is created before the dialog so that the dialog has its frame as parent;
        // cancelling then removes it again.
        InstanceCreator creator = createEditor();

        InlineXBRLSelectionPanel panel = new InlineXBRLSelectionPanel();

        FormValidationOKCancelDialog d = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(creator
                .getComponent()), openMenuItem.getMenuString(), panel);
        d.setErrorMessageVisible(false);
        d.pack();
        SwingUtils.centeringComponent(d);

        d.setVisible(true);
        d.dispose();

        // isAccepted is read only after the dialog has closed and been disposed.
        if (!d.isAccepted()) {
            getParent().removeEditor(creator);
            return;
        }

        openInlineXBRL(creator, panel.getSelectedFiles(), null);
    }

    /**
     * Opens in a fresh editor and ignores whether opening succeeded, since failure already removes
     * that editor and shows a message.
     */
    public void openInlineXBRL(String[] inlineFiles, ConfigProperties properties) {
        InstanceCreator creator = createEditor();
        openInlineXBRL(creator, inlineFiles, properties);
    }

    public boolean openInlineXBRL(final InstanceCreator creator, final String[] inlineFiles, ConfigProperties properties) {
        try {
            // Sorts the caller's array in place, so source order and the output name follow
            // alphabetical order of the paths.
            Arrays.sort(inlineFiles);

            DocumentBuilder db = XMLUtils.createDocumentBuilder();
            InlineXBRLProcessor processor = new InlineXBRLProcessor();

            final ConsoleEditorPane editorPane = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(creator,
                    "pane.console");

            TaskListFunction taskFunc = (TaskListFunction) creator.getFunctionManager().findFunction(
                    TaskListFunction.TYPE);
            // Stays null unless a task list function exists; the collected errors and warnings are
            // then only logged to the console, if there is one.
            final TaskErrorHandler taskErrorHandler = (taskFunc != null) ? (TaskErrorHandler) taskFunc : null;

            final List errors = new ArrayList();
            final List warnings = new ArrayList();

            final DOMSource[] sources = new DOMSource[inlineFiles.length];

            for (int i = 0; i < sources.length; i++) {
                Document doc = db.parse(inlineFiles[i]);
                // A file that still uses the old transformation namespace is rewritten and
                // recorded as a warning, not an error.
                if (InlineXBRLUtils.replaceOldTransformationRule(doc)) {
                    String message = "Old namespace URI for the transformation rule is used : http://www.xbrl.org/2008/inlineXBRL/transformation";

                    if (editorPane != null) {
                        editorPane.log(1, message);
                    }
                    warnings.add(new Exception(message));
                }
                // The file path becomes the source's system id.
                sources[i] = new DOMSource(doc, inlineFiles[i]);
            }

            final IXElementErrorMap errorMap = new IXElementErrorMap();
            // Errors and warnings are logged at levels 2 and 1, collected for the task list and
            // mapped onto the sources for the browser view; fatal errors are logged at level 3
            // only, and information and messages are dropped.
            processor.setErrorHandler(new InlineXBRLErrorHandler() {

                public void error(InlineXBRLException exception) {
                    if (editorPane != null) {
                        editorPane.log(2, exception.getMessage());
                    }
                    errors.add(exception);
                    errorMap.addError(sources, exception);
                }

                public void fatalError(InlineXBRLException exception) {
                    if (editorPane != null) {
                        editorPane.log(3, exception.getMessage());
                    }
                }

                public void information(InlineXBRLException exception) {
                }

                public void message(String message) {
                }

                public void warning(InlineXBRLException exception) {
                    if (editorPane != null) {
                        editorPane.log(1, exception.getMessage());
                    }
                    warnings.add(exception);
                    errorMap.addWarning(sources, exception);
                }

            });

            IXElementFactElementMapCreator xmap = new IXElementFactElementMapCreator();

            InlineXBRLTargetDocumentList docList = processor.createDocumentWithMap(sources, xmap);

            // No target document means none of the inputs produced Inline XBRL output, so the
            // editor is discarded and false returned.
            if (docList.getDocumentCount() == 0) {
                MessageDialog
                        .showMessageDialog(creator.getComponent(), MessageCreator
                                .createMessage("inlinexbrl.errNotInlineXBRL"), 0);
                getParent().removeEditor(creator);
                return false;
            }

            // Only the first target document is loaded into the editor.
            Document resultDoc = docList.getDocument(0);

            final String outputXBRLResult;
            String firstFile = inlineFiles[0];

            // When the first path has a separator and its last segment holds a dot, the extension
            // is folded into the name: /d/a.xhtml becomes /d/a_xhtml.xbrl. Otherwise .xbrl is
            // appended, so report.html becomes report.html.xbrl and /d/report becomes
            // /d/report.xbrl.
            if (firstFile.matches(".*[\\\\/][^\\\\/]+\\.[^\\\\/]+$")) {
                int index = firstFile.lastIndexOf('.');
                outputXBRLResult = firstFile.substring(0, index) + "_" + firstFile.substring(index + 1) + ".xbrl";
            } else {
                outputXBRLResult = firstFile + ".xbrl";
            }

            DOMSource source = new DOMSource(resultDoc, outputXBRLResult);

            SimpleEditorOpenHistory openHistory = new SimpleEditorOpenHistory(creator.getId(), creator.getDisplayName(),
                    outputXBRLResult, creator.getDisplayName(), properties);
            openHistory.setSource(source);

            // The browser pane is added before the open history is loaded into the creator.
            InlineXBRLBrowserViewEditorCore browser = new InlineXBRLBrowserViewEditorCore();
            browser.setInlineXBRLData(sources, xmap.getIXElementFactElementMap(), errorMap);
            creator.addPane(browser);
            creator.loadOpenHistory(openHistory);

            // Errors go first, then warnings, both through error() with their level; the lists are
            // cleared once handed over.
            if (taskErrorHandler != null) {
                int size = errors.size();
                for (int i = 0; i < size; i++) {
                    taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, (Exception) errors.get(i)));
                }
                size = warnings.size();
                for (int i = 0; i < size; i++) {
                    taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING,
                            (Exception) warnings.get(i)));
                }
                errors.clear();
                warnings.clear();
            }

            // Rebinds the editor's reload item to reopen these same Inline XBRL files instead of a
            // plain instance.
            MenuItemInfo reloadMenuItem = creator.getMenuManager().getMenuItemInfoById("menu.file.reloadinstance");
            if (reloadMenuItem instanceof DefaultMenuItemInfo) {
                ((DefaultMenuItemInfo) reloadMenuItem).setMenuExecutor(new ReloadMenuItemExecutor(creator, inlineFiles));
            }

            InlineXBRLOpenHistory ixrOpenHistory = new InlineXBRLOpenHistory(ID, InstanceCreator.NAME, inlineFiles);
            final InlineXBRLModifyOpenHistoryFunction func = new InlineXBRLModifyOpenHistoryFunction(ixrOpenHistory);

            // getFunction ignores the requested type, returning the history function for any type,
            // while only ModifyOpenHistoryFunction.TYPE is reported as supported.
            creator.getFunctionManager().addFunctionProvider(new FunctionProvider() {

                public Object getFunction(FunctionType type) {
                    return func;
                }

                public boolean isFunctionTypeSupported(FunctionType type) {
                    return type == ModifyOpenHistoryFunction.TYPE;
                }

            });

            InlineXBRLModel ixModel = new InlineXBRLModel(sources);
            // The loaded event is sent last, after panes, history and functions are in place.
            creator.getModelEventManager().dispatchModelEvent(this, ixModel, InlineXBRLModel.INLINE_XBRL_LOADED);
            return true;
        } catch (Exception ex) {
            MessageDialog.showMessageDialog(creator.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            getParent().removeEditor(creator);
            return false;
        }
    }

    private InstanceCreator createEditor() {
        // Create Inline XBRL Creator
        final InstanceCreator creator = new InstanceCreator();
        // The editor is registered with the parent and selected before anything is loaded into it.
        getParent().addEditor(creator);
        creator.setSelected(true);
        return creator;
    }

    /**
     * {@inheritDoc}
     */
    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    public boolean isOpenHistorySupported(OpenHistory openHistory) {
        // A history is supported only when it is an Inline XBRL history and carries this factory's
        // editor id.
        if (!(openHistory instanceof InlineXBRLOpenHistory)) {
            return false;
        }

        return ID.equals(((InlineXBRLOpenHistory) openHistory).getEditorId());
    }

    public void loadOpenHistory(OpenHistory openHistory) throws UnmatchedOpenHistoryException {
        if (!(openHistory instanceof InlineXBRLOpenHistory)) {
            throw new UnmatchedOpenHistoryException();
        }
        InlineXBRLOpenHistory ixrOpenHistory = (InlineXBRLOpenHistory) openHistory;

        // Reopens the stored file names with the stored component properties in a new editor.
        openInlineXBRL(ixrOpenHistory.getInlineXBRLFilenames(), ixrOpenHistory.getComponentProperties());
    }

    /**
     * Replaces an open Inline XBRL editor with a freshly loaded one over the same files, keeping
     * its window bounds and component properties.
     */
    private class ReloadMenuItemExecutor implements MenuExecutor {

        private InstanceCreator inscrt;

        private String[] files;

        ReloadMenuItemExecutor(InstanceCreator inscrt, String[] files) throws CloneNotSupportedException {
            this.inscrt = inscrt;
            // Holds its own copy of the file array, so later sorting or changes to the caller's
            // array do not affect reloads.
            this.files = files.clone();
        }

        public void execute(MenuItemInfo menuItem) {
            reloadInstance();
        }

        public void reloadInstance() {
            // A null history means there is nothing to reload, so the current editor stays as it
            // is.
            SimpleEditorOpenHistory openHistory = (SimpleEditorOpenHistory) inscrt.saveOpenHistory();
            if (openHistory == null) {
                return;
            }

            InstanceCreator creator = new InstanceCreator();
            inscrt.getParent().addEditor(creator);

            Frame newFrame = (Frame) creator.getRootWindow();
            Frame oldFrame = (Frame) inscrt.getRootWindow();
            newFrame.setBounds(oldFrame.getBounds());
            // The old frame is hidden only when the two editors do not share a window.
            if (oldFrame != newFrame) {
                oldFrame.setVisible(false);
            }
            // A failed open has already removed the new editor, so only the old frame and
            // selection need restoring.
            if (!openInlineXBRL(creator, files, openHistory.getComponentProperties())) {
                if (oldFrame != newFrame) {
                    oldFrame.setVisible(true);
                }
                inscrt.setSelected(true);
                return;
            }
            // The old editor is removed only after the new one has loaded.
            inscrt.getParent().removeEditor(inscrt);
            creator.setSelected(true);
        }
    }

    public void init() {
    }

    private static class InlineXBRLOpenMenuIteminfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {

        public static final String ID = "file.open.inlinexbrl";

        public InlineXBRLOpenMenuIteminfo() {
            super(ID);
            setMenuString(MessageCreator.createMessage("inlinexbrl.menuOpen"));
            setMenuWithDialog(true);
        }

        public String getMenuIdRef() {
            // Places this item right after the standard open instance item in the File menu.
            return "menu.file.openinstance";
        }

        public boolean isAfter() {
            return true;
        }
    }

}
