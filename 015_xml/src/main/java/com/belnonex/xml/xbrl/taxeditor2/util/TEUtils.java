/*
 * Static helpers shared across the editor. They bind a Task's status and log output to the
 * console, task-list and status functions on the Swing event thread. They check a function's
 * execution key against SHA-1 digests built from the registered function-control functions. They
 * read settings from the editor's option models and properties, with a fixed fallback when a model
 * is missing, and show a message dialog for a thrown Error. The readers look up their model by
 * type on every call, so nothing is cached between calls.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.FunctionControlFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.CSVOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.Properties;

import javax.swing.SwingUtilities;

import sun.misc.BASE64Encoder;

/**
 * ユーティリティクラス
 *
 * TaxEditorの共通の処理の実装を提供します。
 */
public class TEUtils {

  static {
    // Runs once when the class is first loaded, so the bundle is registered before processError
    // builds any of its taxeditor message keys.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * 処理セットアップを行います。
   * @param editor 処理対象エディタ
   * @param task セットアップするタスク
   */
  public static final void setHandlers(final Editor editor, final Task task) {
    // When the caller is already on the event thread the binding runs directly, because
    // invokeAndWait called from the event thread itself throws an Error.
    if (SwingUtilities.isEventDispatchThread()) {
      bindTaskHandlers(editor, task);
    } else {
      try {
        // invokeAndWait blocks the calling thread until the binding has run, so the task is wired
        // up before setHandlers returns unless one of the exceptions below is thrown.
        SwingUtilities.invokeAndWait(new Runnable() {
          // The outer parameters are final and are copied into these fields by the instance
          // initializer below for use in run.
          private final Editor targetEditor;
          private final Task targetTask;
          {
            this.targetEditor = editor;
            this.targetTask = task;
          }
          public void run() {
            TEUtils.bindTaskHandlers(targetEditor, targetTask);
          }
        });
      } catch (InterruptedException ie) {
        // An interruption or an exception thrown inside the binding is only printed, not rethrown,
        // so setHandlers returns normally either way.
        ie.printStackTrace();
      } catch (InvocationTargetException ite) {
        ite.printStackTrace();
      }
    }
  }

  /**
   * One ConsoleTaskHandler serves as both the status handler and the log handler of the task. The
   * task is then handed to each of the console, task-list and status functions that the editor's
   * function manager yields, and each one that comes back null is skipped.
   */
  private static final void bindTaskHandlers(Editor editor, Task task) {
    ConsoleTaskHandler cthdl = new ConsoleTaskHandler();
    task.setStatusHandler(cthdl);
    task.setLogHandler(cthdl);
    ConsoleFunction cf = (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
    if (cf != null) {
      cf.setTask(task);
    }
    TaskListFunction tlf = (TaskListFunction)editor.getFunctionManager().findFunction(TaskListFunction.TYPE);
    if (tlf != null) {
      tlf.setTask(task);
    }
    StatusFunction sf = (StatusFunction)editor.getFunctionManager().findFunction(StatusFunction.TYPE);
    if (sf != null) {
      sf.setTask(task);
    }
  }

  /**
   * 機能制御機能のチェックを行います。
   * @param editor 処理対象エディタ
   * @param functionName 機能名
   * @param key キー
   * @return 一致する場合は<code>true</code>、一致しない場合は<code>false</code>
   */
  public static final boolean isFunctionEnabled(Editor editor, String functionName, String key) {
    // The key is accepted when it equals the digest of the function name and the exec key supplied
    // by any one of the function-control functions. The first match returns true.
    Object[] funcs = editor.getFunctionManager().findFunctions(FunctionControlFunction.TYPE);
    for (int i = 0; i < funcs.length; i++) {
      // Example: with two control functions registered, each gives its own exec key for
      // functionName, and key passes if it equals either digest. A null exec key makes encode
      // return null, which never matches.
      String code = encode(functionName, ((FunctionControlFunction)funcs[i]).getExecKey(functionName));
      if (code != null && code.equals(key)) {
        return true;
      }
    }
    // Reached when the array is empty or no digest matched.
    return false;
  }

  /**
   * 文字列のハッシュ化を行います。
   * @param name 名称
   * @param key キー
   * @return ハッシュ値のBase64文字列
   */
  public static final String encode(String name, String key) {
    // A null name or key skips hashing and returns null.
    if (name != null && key != null) {
      try {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // Name bytes are fed before key bytes, both in the platform default charset, so swapping
        // the two arguments gives a different digest.
        md.update(name.getBytes());
        md.update(key.getBytes());
        // SHA-1 yields 20 bytes, which Base64 encodes to 28 characters on a single line.
        byte[] code = md.digest();
        // encodeBuffer ends its output with a line terminator, which trim removes so the result
        // can be compared with equals in isFunctionEnabled.
        return (new BASE64Encoder()).encodeBuffer(code).trim();
      } catch (Exception e) {
        // Any failure, such as the algorithm being unavailable, is printed and falls through to
        // return null.
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * {@link EditorView}を返します。
   * @param editor 処理対象エディタ
   * @return {@link EditorViewModel}が設定されている場合は<code>EditorView</code>、
   * 未設定の場合は<code>null</code>
   */
  public static final EditorView getEditorView(Editor editor) {
    // Read from the editor's properties rather than its option manager, and a missing model gives
    // null.
    EditorViewModel evm =
        (EditorViewModel)editor.getProperty(EditorViewModel.TYPE);
    return (evm != null)? evm.getEditorView(): null;
  }

  /**
   * ファイル操作編集可否設定を返します。
   * @param editor 処理対象バエディタ
   * @return {@link TaxonomyEditabilityModel}が設定されている場合は<code>TaxonomyEditability</code>、
   * 未設定の場合は<code>null</code>
   */
  public static final TaxonomyEditability getTaxonomyEditability(Editor editor) {
    // Like getEditorView, this reads an editor property rather than an option model.
    TaxonomyEditabilityModel tem =
        (TaxonomyEditabilityModel)editor.getProperty(TaxonomyEditabilityModel.TYPE);
    return (tem != null)? tem.getTaxonomyEditability(): null;
  }

  /**
   * XMLスキーマによる検証の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link ValidationOptionModel}が設定されている場合はXMLスキーマ検証設定、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isXMLSchemaValidationEnabled(Editor editor) {
    // This and the option readers that follow share one pattern: look up the model by type on each
    // call, and return the model's value or a fixed fallback (false, null, -1 or an empty
    // Properties) when the model is not set.
    ValidationOptionModel vom =
        (ValidationOptionModel)editor.getOptionManager().getOptionModel(ValidationOptionModel.TYPE);
    return (vom != null)? vom.isXMLSchemaValidationEnabled(): false;
  }

  /**
   * URIMapを返します。
   * @param editor 処理対象エディタ
   * @return {@link URIMapOptionModel}が設定されている場合は{@link URIMap}、
   * 未設定の場合は<code>null</code>
   */
  public static final URIMap getURIMap(Editor editor) {
    URIMapOptionModel uom =
        (URIMapOptionModel)editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
    return (uom != null)? uom.getURIMap(): null;
  }

  /**
   * URIマップを返します。
   * @param editor 処理対象エディタ
   * @return URIマップ設定が有効の場合はURIマップ、無効の場合は<code>null</code>
   */
  public static final URIMap getURIMapIfEnabled(Editor editor) {
    // Looks up the URIMapOptionModel twice, once for the flag and once for the map. The result is
    // null when the model is missing or the URI map is switched off, even if a map exists.
    return isURIMapEnabled(editor)? getURIMap(editor): null;
  }

  /**
   * URIMapの検索・置換の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link URIMapOptionModel}が設定されている場合はURIMapの検索・置換の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isURIMapEnabled(Editor editor) {
    URIMapOptionModel uom =
        (URIMapOptionModel)editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
    return (uom != null)? uom.isURIMapEnabled(): false;
  }

  /**
   * ファイルキャッシュの可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link URIMapOptionModel}が設定されている場合はファイルキャッシュの可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileCacheEnabled(Editor editor) {
    URIMapOptionModel uom =
        (URIMapOptionModel)editor.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
    // File caching is a flag on the URI map option model, not on the file option model.
    // URIMapSupport uses it to decide whether to pass a cache file path.
    return (uom != null)? uom.isCache(): false;
  }

  /**
   * ファイルバックアップの可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はファイルバックアップの可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileBackupEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isBackup(): false;
  }

  /**
   * 自動保存の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合は自動保存の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileAutoSaveEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isAutoSave(): false;
  }

  /**
   * 自動保存間隔を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合は自動保存間隔、
   * 未設定の場合は<code>-1</code>
   */
  public static final long getFileAutoSavePeriod(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.getPeriod(): -1;
  }

  /**
   * エラーログ保存の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はエラーログ保存の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileErrorLogSaveEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isErrorLog(): false;
  }

  /**
   * ラベルリンクを言語別に分割する場合の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はラベルリンクを言語別に分割する場合の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileDivLbByLangEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isDivLbByLang(): false;
  }

  /**
   * ラベルリンクに言語指定属性を設定しない場合の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はラベルリンクに言語指定属性を設定しない場合の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileDefLangToDefLbEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isDefLangToDefLb(): false;
  }

  /**
   * ARCを繰り返して出力する場合の可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はARCを繰り返して出力する場合の可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileReuseArcEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isReuseArc(): false;
  }

  /**
   * 全体編集モードの可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合は全体編集モードの可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileEditAllEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isEditAll(): false;
  }

  /**
   * 出力設定を返します。
   * @param editor 処理対象エディタ
   * @return {@link OutputOptionModel}が設定されている場合は{@link OutputSetting}、
   * 未設定の場合は<code>null</code>
   */
  public static final OutputSetting getOutputSetting(Editor editor) {
    OutputOptionModel oom =
        (OutputOptionModel)editor.getOptionManager().getOptionModel(OutputOptionModel.TYPE);
    return (oom != null)? oom.getOutputSetting(): null;
  }

  /**
   * CSV出力設定を返します。
   * @param editor 処理対象エディタ
   * @return {@link CSVOptionModel}が設定されている場合はCSV出力設定、
   * 未設定の場合は<code>new Properties()</code>
   */
  public static final Properties getCSVProperty(Editor editor) {
    CSVOptionModel com =
        (CSVOptionModel)editor.getOptionManager().getOptionModel(CSVOptionModel.TYPE);
    // When no CSV model is set, a new empty Properties is created on each call and not kept
    // anywhere, so entries put into it are lost.
    return (com != null)? com.getProperties(): new Properties();
  }

  /**
   * デフォルト値解決を返します。
   * @param editor 処理対象エディタ
   * @return デフォルト値解決
   */
  public static final DefaultValueOptionModel getDefaultValueResolver(Editor editor) {
    // Unlike the other readers this has no fallback: whatever getOptionModel returns, including
    // null, is passed straight to the caller.
    return (DefaultValueOptionModel)editor.getOptionManager().
        getOptionModel(DefaultValueOptionModel.TYPE);
  }

  /**
   * 接続ダイアログの利用可否を返します。
   * @param editor 処理対象エディタ
   * @return 接続ダイアログの利用可否
   */
  public static final boolean isUseConnectionDialogEnabled(Editor editor) {
    ProxyOptionModel pom =
        (ProxyOptionModel)editor.getOptionManager().getOptionModel(ProxyOptionModel.TYPE);
    // URIMapSupport passes this flag on when it builds its URI map resolver.
    return (pom != null)? pom.useConnectionDialog(): false;
  }

  /**
   * 正規表現の利用可否を返します。
   * @param editor 処理対象エディタ
   * @return 正規表現の利用可否
   */
  public static final boolean isUseRegexpEnabled(Editor editor) {
    FindOptionModel fom =
        (FindOptionModel)editor.getOptionManager().getOptionModel(FindOptionModel.TYPE);
    return (fom != null)? fom.isUseRegexp(): false;
  }

  /**
   * ユーザリンクの編集可否を返します。
   * @param editor 処理対象エディタ
   * @return {@link FileOptionModel}が設定されている場合はユーザリンクの編集可否、
   * 未設定の場合は<code>false</code>
   */
  public static final boolean isFileEditUserLinkEnabled(Editor editor) {
    FileOptionModel fom =
        (FileOptionModel)editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
    return (fom != null)? fom.isEditUserLink(): false;
  }

  /**
   * エラーの種類に応じたメッセージダイアログを表示します。
   * @param c 親コンポーネント
   * @param error 発生したエラー
   */
  public static final void processError(Component c, Error error) {
    // The two resource-limit errors get fixed messages from the registered bundle. Any other Error
    // shows its own message, which can be null if the error was created without one.
    if (error instanceof StackOverflowError) {
      MessageDialog.showMessageDialog(c, MessageCreator.createMessage("taxeditor.msg.stackOverFlow"), 0);
    } else if (error instanceof OutOfMemoryError) {
      MessageDialog.showMessageDialog(c, MessageCreator.createMessage("taxeditor.msg.outOfMemory"), 0);
    } else {
      MessageDialog.showMessageDialog(c, error.getMessage(), 0);
    }
  }
}
