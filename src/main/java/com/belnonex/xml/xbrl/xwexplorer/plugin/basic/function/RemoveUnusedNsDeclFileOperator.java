/*
 * Removes unused namespace declarations from XBRL files the user selects in the explorer. After a
 * YES confirmation, operate expands the selection, including directories recursively, into escaped
 * system IDs of files the resolver knows as an instance, linkbase or schema, and issues them as
 * one request command. The resolver is shared state set by eventOccurred when explorer data
 * finishes loading; until then accept returns false, so the function stays unavailable. When a
 * removal request event arrives (execute or undo) and the editor is an XWandExplorer,
 * eventOccurred builds a task, passes it to updateFiles, and only then dispatches NS_DECL_CHANGED.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.command.UnusedNsDeclRemoveRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.model.NSDeclEditModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.task.RemoveUnusedNsDeclTask;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/** XBRLファイルの未使用名前空間宣言削除のためのファイルオペレータクラス。<br>
 *
 */
public class RemoveUnusedNsDeclFileOperator extends FileOperatorBase
{
    /** 関連するリソースバンドルを登録する。 */
    static
    {
        // Runs once at class load, so every message key used below can be resolved by
        // MessageCreator from any of these bundles.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME);
    }

    /** 他システムID解決クラス */
    private OtherSystemIdResolver   otherSystemIdResolver;

    /** ファイルオペレータを生成する。<br>
     *
     * @param editor エディタコンポーネント
     */
    public RemoveUnusedNsDeclFileOperator(Editor editor)
    {
        super(editor);
    }

    /** この機能のファイル操作上の表示名を提供する。<br>
     *
     * @return  短縮表示名
     */
    public String getShortFunctionName()
    {
        return MessageCreator.createMessage(
                "xwexplorer.label.modify");
    }

    /** この機能の名称を提供する。<br>
     *
     * @return  XBRLファイルのネームスペース宣言の削除
     */
    public String getFunctionName()
    {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.basic.panel.removeUnusedNsDecl");
    }

    /** この機能の説明を提供する。<br>
     *
     * @return  XBRLファイルのネームスペース宣言の削除
     */
    public String getFunctionDescription()
    {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.basic.panel.removeUnusedNsDeclDesc");
    }

    /** この機能の操作対象名前を提供する。<br>
     *
     * @return  XBRLファイル
     */
    public String getTargetName()
    {
        return MessageCreator.createMessage(
                "xwexplorer.label.xbrlFiles");
    }

    /**
     * この機能の操作対象となるファイルを受理するかどうかを判定する。<br>
     * XBRLファイルまたはディレクトリの場合のみ、受理する。<br>
     *
     * @param  nodeType 対象ファイルノードのタイプ
     * @param  localName 対象ファイルノードのローカル名
     * @param  path 対象ファイルのパス
     * @return 受理する場合はtrue
     */
    public boolean accept(short nodeType, String localName, String path)
    {
        // The checks short-circuit in order: nothing is accepted before a load event has set the
        // resolver, and isLocalFile and isProjectMember run only for an XBRL node or the one other
        // node type tested here.
        return (otherSystemIdResolver != null)
            && (isXBRL(nodeType) || (nodeType == 9))
            && (XWandExplorerUtils.isLocalFile(path))
            && (isProjectMember(path));
    }

    /**
     * 与えられたファイルノードリストに対し、XBRLファイルの未使用名前空間宣言の削除を行う。<br>
     *
     * @param    paths 与えられたファイルパスのリスト
     * @return   正常終了した場合はtrue
     */
    public boolean operate(EditorComponent component, short[] nodeTypes, String[] localNames, String[] paths)
    {
        boolean   operated = false;

        // The dialog is parented on the calling component, or on the editor when that component
        // has none. Any answer other than YES, including closing the dialog, skips the whole
        // operation and returns false.
        int optionSelected =
            JOptionPane.showConfirmDialog(
                component.getComponent() != null ? component.getComponent() : m_editor.getComponent(),
                MessageCreator.createMessage("xwexplorer.plugin.basic.msg.canRemoveNsDecl"),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION);

        // YESがしていされた場合
        if (optionSelected == JOptionPane.YES_OPTION)
        {
            // The selected paths are unescaped into files, directories are walked, and only files
            // the resolver recognises are kept. The result can be an empty array.
            String[] filePaths = collectFilePaths(XWandExplorerUtils.bindPaths(new String[]{}, paths));

            // The command carries this operator and the collected system IDs. It is built and
            // issued even when no file matched.
            UnusedNsDeclRemoveRequestCommand command = new UnusedNsDeclRemoveRequestCommand(this, filePaths);

            try
            {
                // コマンドをエディタに発行して実行する。
                m_editor.executeCommand(command);
                // This is reached only if executeCommand returns normally. Any exception instead
                // shows its message in an error dialog, and operate returns false.
                operated = true;
            }
            // 未使用名前空間宣言削除に失敗した場合
            catch (Exception ex)
            {
                // エラーメッセージを表示する。
                MessageDialog.showMessageDialog(m_editor.getComponent(),
                    ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }

        return operated;
    }

    /**
     * 未使用名宣言の対象ファイルパスのリストを作成する。<br>
     *
     * @param  paths ファイルパスの配列
     * @return 未使用名宣言の対象ファイルパスのリスト
     */
    private String[] collectFilePaths(String[] paths)
    {
        // 対象ファイルパスのリストのワーク
        List list = new ArrayList();

        // ファイルパスの数だけ繰り返す
        for (String filePath: paths)
        {
            // 対象ファイルパスのリストを作成する。
            collectFiles(new File(URIUtils.getUnescapedSystemId(filePath)), list);
        }

        // 対象ファイルパスのリストの配列を作成し、返却する。
        String[] array = new String[list.size()];
        // The array keeps the list order: input paths in turn, and within a directory the order
        // File.listFiles returns. Entries are escaped absolute URI strings rather than the raw
        // input paths.
        list.toArray(array);
        return array;
    }

    /**
     * 未使用名宣言の対象ファイルパスのリストを作成する。<br>
     *
     * @param  file ファイル
     * @param  list 対象ファイルパスのリスト
     */
    private void collectFiles(File file, List list)
    {
        // ファイルがディレクトリだった場合・・・
        if (file.isDirectory())
        {
            // 配下のファイルリストを取得する。
            File[] files = file.listFiles();

            // ファイルリストが取得できた場合
            if (files != null)
            {
                // ファイルの数だけ繰り返す
                for (File f: files)
                {
                    // 対象ファイルパスのリストを作成する。
                    collectFiles(f, list);
                }
            }
        }
        else
        {
            // 未使用名宣言の対象ファイルだった場合
            String systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(file.getAbsolutePath());
            // The resolver must be non-null here; accept requires that. A file is kept if the
            // resolver returns an instance, a linkbase or a schema for its system ID, tried in
            // that order until one is found. Any other file is dropped silently, as is a directory
            // whose listFiles returns null.
            if ((otherSystemIdResolver.getInstance(systemId) != null)
                || (otherSystemIdResolver.getLinkbase(systemId) != null)
                || (otherSystemIdResolver.getXMLSchema(systemId) != null))
            {
                // 対象ファイルパスのリストに対象ファイルパスを追加する。
                list.add(systemId);
            }
        }
    }

    /**
    * この機能を実行可能なXBRLファイルの数の上限を取得する。<br>
    * このクラスでは、この機能を実行可能なファイルの数は無制限なため、-1が返る。<br>
    *
    * @return         この機能を実行可能なXBRLファイルの上限数。
    */
    public int getMaxFileCount()
    {
        return -1;
    }

    /** この機能の実行時のコマンドによる結果表示タイプを提供する。<br>
     *
     * @return   結果表示タイプ
     *  <br>
     */
    public short getDisplayType()
    {
        return FileOperateFunction.DISP_TYPE_POPUP_MENU;
    }

    /** この機能がモデルへのフィルタ設定項目を保有するかを提供する。<br>
     *  <br>
     *
     * @return   モデルフィルタの設定必要なしなので常にfalse
     *  <br>
     */
    @Override
    public boolean isFilterItem()
    {
        return false;
    }

    /** この機能がレポートへのフィルタ設定項目を保有するかを提供する。<br>
     *  <br>
     *
     * @return   レポート出力条件の設定必要なしなので常にfalse
     */
    @Override
    public boolean isOptionItem()
    {
        return false;
    }

    /** このファイル操作が複数ファイル操作を行う時に、対象ファイルの抽出を指示する場合、
     *  trueを返す。<br>
     *  <br>
     * @return  false
     */
    public boolean extractFiles()
    {
        return false;
    }

    /** ファイルオペレータのIDを提供する。<br>
    *
    * @return         ファイルオペレータID
    */
    public String getId()
    {
        return "xwexplorer.plugin.basic.menu.remUnusedNsDecl";
    }

    /**
     * モデルから通知されるイベントに対応した処理を実行する。<br>
     *
     * @param source    イベント送信オブジェクト
     * @param model     モデル
     * @param type      イベントの種別
     */
    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        // The base class handles the event first. A load event sent by this operator itself is
        // ignored. Otherwise each load replaces the cached resolver with the one from the model,
        // which is cast to ExplorerDataModel. Request events are handled only when the editor is
        // an XWandExplorer. The task goes to updateFiles before NS_DECL_CHANGED is dispatched, so
        // listeners see the change only after the buffer update has been requested.
        super.eventOccurred(source, model, type);

        // ファイルまたはプロジェクトの読み込みが完了した場合・・・
        if ((source != this)
            && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED))
        {
            // 他システムID解決クラスを設定する。
            otherSystemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
        }
        // 未使用名前空間宣言の削除が要求された場合
        else if (NSDeclEditModel.isNamespaceDeclarationRemoveRequested(type)
                && (m_editor instanceof XWandExplorer))
        {
            // モデルをキャストする。
            NSDeclEditModel nsDeclEditModel = (NSDeclEditModel)model;
            // アンドゥか否か判定する。
            boolean undo = FileModel.isRequestedUndo(type);

            // ファイルバッファの更新を依頼する。
            ((XWandExplorer)m_editor).updateFiles(createRemoveTask(nsDeclEditModel, undo));

            // "未使用名前空間削除済み"イベントを発行する。
            m_editor.getModelEventManager().dispatchModelEvent(m_editor,
                nsDeclEditModel, NSDeclEditModel.NS_DECL_CHANGED);
        }
    }

    /**
     * 未使用名前空間削除タスクを生成する。<br>
     *
     * @param  nsDeclEditModel ファイル処理モデル
     * @param  undo アンドゥの場合はtrue
     * @return 未使用名前空間削除タスク
     */
    private Task createRemoveTask(NSDeclEditModel nsDeclEditModel, boolean undo)
    {
        // 未使用名前空間削除タスクを作成する。
        XWandExplorer explorer = (XWandExplorer)m_editor;
        // The same task class serves both execute and undo: the undo flag, taken from the event
        // type, selects the direction, and the explorer's backup path is passed along.
        RemoveUnusedNsDeclTask task =
            new RemoveUnusedNsDeclTask(nsDeclEditModel, explorer.getBackupPath(),
                    undo);
        // 出力設定が存在している場合
        OutputSetting outputSetting = getOutputSetting();
        // The output setting is applied only when one exists; otherwise the task keeps whatever
        // default it has.
        if (outputSetting != null)
        {
            // 出力設定を設定する。
            task.setOutputSetting(outputSetting);
        }

        return task;
    }

}
