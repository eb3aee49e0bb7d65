/*
 * Console pane that shows task log messages, copies them to an optional writer and to the parent
 * editor's logger, and saves them to a text file from the File menu. init must run first: it
 * builds the text pane, scroll pane and writer, registers the pane as the console function
 * provider, and adds a File menu with two save items. A task given to setTask sends its messages
 * to log, which passes each one to the three outputs in turn. saveConsoleMessages asks for a path
 * and writes the filtered log there.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.log.FrameworkLogLevel;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.task.TaskLogTextPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveConsoleAllMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveConsoleErrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveConsoleMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogWriter;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ConsoleEditorPane extends AbstractEditorPane
                               implements FunctionProvider,ConsoleFunction,TaskLogHandler {
    /** ID */
    public final static String ID = "pane.console";

    // メッセージバンドルを追加します。
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /** ログを保持するコンポーネント */
    private TaskLogTextPane logPane;
    /**
     * Scroll pane that wraps logPane; it is the component returned by getComponent and the one
     * redrawn by repaint.
     */
    private JScrollPane scrollPane;
    /**
     * Receives a copy of every logged message after the text pane does; its target is set through
     * setWriter.
     */
    private TaskLogWriter m_logWriter;

    public ConsoleEditorPane() {
    }

    /**
     * clean, repaint, log, setWriter and saveConsoleMessages use fields that are created in
     * initComponents, so they require init to have run.
     */
    public void clean() {
        logPane.clear();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorPane#getId()
     */
    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new ConsoleEditorPane();
    }

    public void repaint() {
        scrollPane.repaint();
    }
    
    public void dispose() {
        super.dispose();
    }
    
    public void init() {
        this.setDisplayName(
            MessageCreator.createMessage("taxeditor.pane.consoleTitle"));
        this.setDescription(
            MessageCreator.createMessage("taxeditor.panel.desc.console"));
        
        // Components are created before the pane is registered as a function provider and menus
        // are added, so it can already display and log when those registrations make it reachable.
        this.initComponents();
        this.initFunctions();
        this.initMenus();
    }
    
    /**
     * コンポーネントを初期化します。
     */
    private void initComponents() {
        logPane = new TaskLogTextPane();
        scrollPane = new JScrollPane(logPane);
        // Preferred and current size are both set to 400 by 100 pixels as the starting size of the
        // console area.
        scrollPane.setPreferredSize(new Dimension(400, 100));
        scrollPane.setSize(new Dimension(400, 100));
        
        // ライタを作成します。
        m_logWriter = new TaskLogWriter();
    }
    
    /**
     * 機能を初期化します。
     */
    private void initFunctions() {
        // Registering with the parent's function manager lets callers obtain this pane by function
        // type; getFunction answers only for ConsoleFunction.TYPE.
        this.getParent().getFunctionManager().addFunctionProvider(this);
    }
    
    /**
     * メニューを初期化します。
     */
    private void initMenus() {
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        
        // 「ファイル」メニューを作成します。
        FileMenuInfo fileMenuInfo = new FileMenuInfo();
        menuProvider.addMenu(fileMenuInfo);
        
        // The save submenu sits under File and holds two items, each with an executor that calls
        // saveConsoleMessages with its own filter value.
        DefaultMenuInfo saveConsoleMenuInfo = new SaveConsoleMenuInfo();
        fileMenuInfo.addChild(saveConsoleMenuInfo);
        
        DefaultMenuItemInfo saveConsoleAllInfo = new SaveConsoleAllMenuItemInfo();
        saveConsoleMenuInfo.addChild(saveConsoleAllInfo);
        MenuExecutor executor = new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // 全メッセージを保存します。
                saveConsoleMessages(31);
            }
        };
        saveConsoleAllInfo.setMenuExecutor(executor);
        
        DefaultMenuItemInfo saveConsoleErrInfo = new SaveConsoleErrMenuItemInfo();
        saveConsoleMenuInfo.addChild(saveConsoleErrInfo);
        // The executor variable is reused for the second item; the first item keeps the executor
        // that was already attached to it.
        executor = new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // エラーメッセージを保存します。
                saveConsoleMessages(14);
            }
        };
        saveConsoleErrInfo.setMenuExecutor(executor);
        
        // メニュープロバイダを追加します。
        this.getParent().getMenuManager().addMenuProvider(menuProvider);
    }

    public Component getComponent() {
        return scrollPane;
    }

    /**
     * Returns this pane only for ConsoleFunction.TYPE and null for every other type, in line with
     * isFunctionTypeSupported.
     */
    public Object getFunction(FunctionType type) {
        if (type == ConsoleFunction.TYPE)
            return this;
        else
            return null;
    }

    public boolean isFunctionTypeSupported(FunctionType type) {
        return (type == ConsoleFunction.TYPE);
    }

    public void setTask(Task task) {
        // The task then reports its log messages through this pane's log method.
        task.setLogHandler(this);
    }

    public void setWriter(Writer writer) {
        // The writer is handed to the TaskLogWriter, which gets a copy of each message passed to
        // log.
        m_logWriter.setWriter(writer);
    }

    public Writer getWriter() {
        return m_logWriter.getWriter();
    }

    public void log(int logLevel, String message) {
        // Each message goes to the text pane first and then to the writer, which is flushed on
        // every call so the written output keeps pace with the screen.
        logPane.log(logLevel, message);
        
        m_logWriter.log(logLevel, message);
        m_logWriter.flush();

        // A logger is used only when the parent is an AbstractEditor that returns one; otherwise
        // messages reach just the text pane and the writer.
        Logger logger = getParent() instanceof com.belnonex.xml.xbrl.framework.common.AbstractEditor ? ((com.belnonex.xml.xbrl.framework.common.AbstractEditor) getParent()).getLogger() : null;
        if (logger != null) {
            // Level codes 0 to 4 are mapped to logger levels, and codes 1 and 4 are both sent as
            // WARNING. Any other code skips the logger, although the message was already shown and
            // written above.
            switch (logLevel) {
                case 0:
                    logger.log(FrameworkLogLevel.MESSAGE, message);
                    break;
                case 1:
                    logger.log(FrameworkLogLevel.WARNING, message);
                    break;
                case 2:
                    logger.log(FrameworkLogLevel.ERROR, message);
                    break;
                case 3:
                    logger.log(FrameworkLogLevel.FATAL_ERROR, message);
                    break;
                case 4:
                    logger.log(FrameworkLogLevel.WARNING, message);
                    break;
            }
        }
    }
    
    /**
     * コンソールメッセージをファイルに保存する。
     */
    protected void saveConsoleMessages(int filter) {
        FileSelectionPanel panel = new FileSelectionPanel(false);
        
        // When a starting directory is known, the field is prefilled with messages.txt in that
        // directory; otherwise the panel's own default stays.
        String initPath = FileSelectionPanel.getInitPath();
        if (initPath != null)
            panel.setFileString(
                initPath + File.separator + "messages.txt");
        
        // The dialog's owner is the scroll pane's root cast to JFrame, so the pane must sit inside
        // a JFrame window when this runs.
        OKCancelDialog dialog =
            new FormValidationOKCancelDialog(
                (JFrame) SwingUtilities.getRoot(getComponent()),
                MessageCreator.createMessage("taxeditor.menu.file.saveconsole"),
                panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // Cancelling the dialog returns before any file is opened.
        if (! dialog.isAccepted())
            return;
        String filePath = panel.getFileString();
        
        // The filter value passed in by the chosen menu item decides which messages are taken from
        // the text pane.
        String log = logPane.getCurrentLog(filter);
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(filePath));
            // StringTokenizer treats \r and \n each as a delimiter and skips empty tokens. Blank
            // lines are therefore dropped, and each remaining line is written with the platform
            // line separator. For example, a log of a, an empty line and b is saved as the two
            // lines a and b.
            StringTokenizer st = new StringTokenizer(log, "\r\n");
            while (st.hasMoreTokens())
                writer.println(st.nextToken());
            writer.close();
            
            MessageDialog.showMessageDialog(getRootWindow(),
                MessageCreator.createMessage("taxeditor.msg.saveCompleted"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e) {
            // Any exception while opening or writing the file shows the failure message instead of
            // the completion message.
            MessageDialog.showMessageDialog(getRootWindow(),
                MessageCreator.createMessage("taxeditor.msg.saveFailed"),
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
