/*
 * Provides the message console: a scrolling TaskLogTextPane that also registers itself as the
 * ConsoleFunction provider and as the log handler of any task handed to setTask. init builds the
 * views, then registers the function provider, then adds File menu items whose executors call
 * saveConsoleMessages with different bitmasks. Every log call goes to the text pane and to a
 * TaskLogWriter that is flushed at once, and also to the logger at a mapped level when a logger
 * exists. Saving asks for a file path, takes the pane's current log filtered by the bitmask and
 * writes it out line by line.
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
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * メッセージコンソールワークベンチ
 */
public class ConsoleEditorPane
    extends AbstractEditorPane
    implements FunctionProvider, ConsoleFunction, TaskLogHandler{
/** このEditorPaneのID */
public final static String ID = "pane.console";

static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
}

private TaskLogTextPane textPane;
private JScrollPane scrollPane;
/**
 * Receives a copy of every logged message; where it writes is set through setWriter.
 */
private TaskLogWriter logWriter;

/**
 * メッセージペインをクリアする.
 */
public void clean() {
    // Clears only the displayed messages; the writer and the logger are unaffected.
    textPane.clear();
}
/**
 * IDを取得する
 *
 * @return ID
 */
public String getId() {
    return ID;
}
/**
 * 新しく生成されたインスタンスを返す
 *
 * @return 新しいインスタンス
 */
public EditorCore newInstance()
{
    return new ConsoleEditorPane();
}
/**
 * 描画を行う
 */
public void repaint()
{
    scrollPane.repaint();

}
public void dispose() {
    super.dispose();
}

/**
 * コンポーネントの初期化を行う
 */
public void init() {
    setDisplayName(MessageCreator.createMessage(
            "taxeditor.pane.consoleTitle"));
    setDescription(MessageCreator.createMessage(
            "taxeditor.panel.desc.console"));

    // The views must exist before the pane is registered as a function provider and before the
    // menus are added, because log and the save executors use textPane.
    initViews();
    registerFunctionProvider();

    initMenus();
}
/**
 * 画面を初期化する
 */
private void initViews()
{
    textPane= new TaskLogTextPane();
    scrollPane= new JScrollPane(textPane);
    scrollPane.setPreferredSize(new Dimension(400, 100));
    scrollPane.setSize(new Dimension(400, 100));

    logWriter= new  TaskLogWriter();
}
/**
 * メッセージ機能を登録する
 */
private void registerFunctionProvider()
{
    getParent().getFunctionManager().addFunctionProvider(this);
}

private void initMenus() {
    // Create menu provider
    DefaultMenuProvider p= new DefaultMenuProvider();

    // File menu
    FileMenuInfo filemenu= new FileMenuInfo();
    p.addMenu(filemenu);

    // Save Console SubMenu
    DefaultMenuInfo saveconsole= new SaveConsoleMenuInfo();
    filemenu.addChild(saveconsole);

    DefaultMenuItemInfo sall= new SaveConsoleAllMenuItemInfo();
    saveconsole.addChild(sall);
    sall.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo mi) {
            // The save-all item passes mask 31 and the save-errors item passes mask 14; the mask
            // is handed unchanged to textPane.getCurrentLog.
            saveConsoleMessages(31);
        }
    });

    DefaultMenuItemInfo serrs= new SaveConsoleErrMenuItemInfo();
    saveconsole.addChild(serrs);
    serrs.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo mi) {
            saveConsoleMessages(14);
        }
    });

    getParent().getMenuManager().addMenuProvider(p);
}


/**
 * メッセージペインのコンポーネントを返す
 *
 * @return コンポーネント
 */
public Component getComponent()
{
    return scrollPane;
}
/**
 * 指定したファンクションを取得する
 *
 * @param type ファンクションタイプ
 * @return ファンクション
 */
public Object getFunction(FunctionType type)
{
    // The function type is compared by identity, so only the ConsoleFunction.TYPE instance itself
    // returns this pane.
    if (type == ConsoleFunction.TYPE){
        return this;
    } else{
        return null;
    }
}
/**
 * 指定したファンクションがサポート可能であるかを返す
 *
 * @param type ファンクションタイプ
 * @return ファンクション種類をサポートしていればtrue、していなければfalse
 */
public boolean isFunctionTypeSupported(FunctionType type)
{
    return (
        type== ConsoleFunction.TYPE);
}
/**
 * タスクを設定する
 *
 * @param task タスク
 */
public void setTask(Task task) {
    // After this call the task sends its log output to log below, which shows it in the pane,
    // writes it to the writer and forwards it to the logger.
    task.setLogHandler(this);
}
/**
 * Writerを設定する
 *
 * @param writer Writer
 */
public void setWriter(Writer writer) {
    logWriter.setWriter(writer);
}
/**
 * Writerを取得する
 *
 * @return Writer
 */
public Writer getWriter() {
    return logWriter.getWriter();
}
/**
 * ログを出力する
 *
 * @param logLevel ログレベル
 * @param message メッセージ
 */
public void log(int logLevel, String message) {
    textPane.log(logLevel, message);
    logWriter.log(logLevel, message);
    // Flushing after each message keeps the writer's output current with the pane.
    logWriter.flush();
    Logger tmpLogger= getLogger();
    if (tmpLogger != null) {
        // Levels 0 to 4 map to MESSAGE, WARNING, ERROR, FATAL_ERROR and WARNING; any other level
        // reaches only the pane and the writer.
        switch (logLevel) {
        case 0:
            tmpLogger.log(FrameworkLogLevel.MESSAGE, message);
            break;
        case 1:
            tmpLogger.log(FrameworkLogLevel.WARNING, message);
            break;
        case 2:
            tmpLogger.log(FrameworkLogLevel.ERROR, message);
            break;
        case 3:
            tmpLogger.log(FrameworkLogLevel.FATAL_ERROR, message);
            break;
        case 4:
            tmpLogger.log(FrameworkLogLevel.WARNING, message);
            break;
        default : break;
        }
    }
}

/**
 * コンソールの内容をファイルに保存する.
 *
 * @param type 保存するメッセージの種類を表すビットマスク.
 */
protected void saveConsoleMessages(int type)    {
    FileSelectionPanel fileSelPanel= new FileSelectionPanel(false);
    String path= FileSelectionPanel.getInitPath();
    // When an initial path is known, the dialog is prefilled with messages.txt in that directory;
    // otherwise the field keeps its default.
    if(path != null)    fileSelPanel.setFileString(
                        path + File.separator + "messages.txt");

    OKCancelDialog dialog= new FormValidationOKCancelDialog(
        (JFrame)SwingUtilities.getRoot(this.getComponent()),
        MessageCreator.createMessage(
                "taxeditor.menu.file.saveconsole"),
        fileSelPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    // The file is written only when the dialog was accepted; cancelling does nothing.
    if(dialog.isAccepted())  {
        String filepath= fileSelPanel.getFileString();
        String msgs= textPane.getCurrentLog(type);
        try {
            PrintWriter pw= new PrintWriter(new FileWriter(filepath));
            // Splitting on CR and LF drops empty lines and rewrites each line with the platform
            // separator; for example "a\r\n\r\nb" is saved as the two lines a and b.
            StringTokenizer st= new StringTokenizer(msgs, "\r\n");
            while(st.hasMoreTokens())   {
                pw.println(st.nextToken());
            }
            pw.close();
            MessageDialog.showMessageDialog(getRootWindow(),
                   MessageCreator.createMessage(
                     "taxeditor.msg.saveCompleted"),
                   1);
        }catch(Exception e) {
            // Any exception while opening or writing the file shows the save-failed message and is
            // not rethrown.
            MessageDialog.showMessageDialog(getRootWindow(),
                   MessageCreator.createMessage(
                      "taxeditor.msg.saveFailed"),
                   0);
        }
    }
}
}
