/*
 * Carries the file paths for a file operation, together with a map from renamed path to an undo
 * File and the time of the change. The paths are the selected files, their renamed forms, and the
 * same pair for every file including subfolders. The event types are ModelEventType constants,
 * some built with another constant as their argument. The static predicates test a given event
 * type against these constants through isEventTypeSupported. The constructors chain down to the
 * four-array one, which replaces each null array with an empty one.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ファイルを表すModel
 */
public class FileModel implements Model {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType FILE_CHANGED = new ModelEventType();
    public static final ModelEventType FILE_ADDED = new ModelEventType();
    public static final ModelEventType FILE_REMOVED = new ModelEventType();
    public static final ModelEventType FILE_MOVED = new ModelEventType();
    /**
     * FILE_MOVED_EXEC and FILE_MOVED_UNDO are both built with FILE_MOVED as their argument.
     */
    public static final ModelEventType FILE_MOVED_EXEC =
        new ModelEventType(FILE_MOVED);
    public static final ModelEventType FILE_MOVED_UNDO =
        new ModelEventType(FILE_MOVED);

    public static final ModelEventType FILE_CHANGE_REQUESTED_EXEC = new ModelEventType();
    public static final ModelEventType FILE_CHANGE_REQUESTED_UNDO = new ModelEventType();
    /**
     * The ref-fix and move-and-ref-fix constants each take the matching FILE_CHANGE_REQUESTED_EXEC
     * or FILE_CHANGE_REQUESTED_UNDO constant as their argument.
     */
    public static final ModelEventType REF_FIX_REQUESTED_EXEC =
        new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);
    public static final ModelEventType REF_FIX_REQUESTED_UNDO =
        new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);
    public static final ModelEventType FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC =
        new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);
    public static final ModelEventType FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO =
        new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);

    public static final ModelEventType FILE_FOUND = new ModelEventType();


    /** 選択されたファイル */
    private String[] files;
    /** 名前変更後のファイル */
    private String[] filesNew;
    /** サブフォルダも含めた全ファイル */
    private String[] allFiles;
    /** サブフォルダも含めた新しい全ファイル */
    private String[] allFilesNew;
    /** 名前を変更前のファイルと変更後のファイル(undo用) */
    private Map undoFileMap;
    /** 名前の変更時間 */
    private Long execTime;

    /**
     * コンストラクタ
     */
    public FileModel() {
        // Passes two nulls, which the four-array constructor turns into empty arrays.
        this((String[])null, (String[])null);
    }

    /**
     * コンストラクタ
     * @param file 選択されたファイル
     */
    public FileModel(String file) {
        // A null file gives a null array and so an empty files array, not an array holding one
        // null element.
        this(file != null ? new String[]{file} : null);
    }

    /**
     * コンストラクタ
     * @param files 選択されたファイル
     */
    public FileModel(String[] files) {
        this(files, (String[])null);
    }

    /**
     * コンストラクタ
     * @param files 名前を変更される前のファイル
     * @param filesNew 名前を変更された後のファイル
     */
    public FileModel(String[] files, String[] filesNew) {
        this(files, filesNew, null, null);
    }

    /**
     * コンストラクタ
     * @param files 名前を変更される前のファイル
     * @param filesNew 名前を変更された後のファイル
     * @param allFiles 名前を変更される前のサブフォルダも含めた全ファイル
     * @param allFilesNew 名前を変更された後のサブフォルダも含めた新しい全ファイル
     */
    public FileModel(String[] files, String[] filesNew,
        String[] allFiles, String[] allFilesNew) {
        // After these checks none of the four array fields is null. They are assigned only here,
        // so none of the array getters ever returns null.
        if (files == null) {
            files = new String[0];
        }
        if (filesNew == null) {
            filesNew = new String[0];
        }
        if (allFiles == null) {
            allFiles = new String[0];
        }
        if (allFilesNew == null) {
            allFilesNew = new String[0];
        }
        this.files = files;
        this.filesNew = filesNew;
        this.allFiles = allFiles;
        this.allFilesNew = allFilesNew;
        // Each model starts with its own empty undo map.
        this.undoFileMap = new HashMap();
    }

    /**
     * 選択されたファイルの取得
     * @return 選択されたファイル
     */
    public String[] getFiles() {
        return files;
    }

    /**
     * 名前を変更後のファイルの取得
     * @return 名前を変更後のファイル
     */
    public String[] getFilesNew() {
        return filesNew;
    }

    /**
     * サブフォルダも含めた全ファイルの取得
     * @return サブフォルダも含めた全ファイル
     */
    public String[] getAllFiles() {
        return allFiles;
    }

    /**
     * サブフォルダも含めた新しい全ファイルの取得
     * @return サブフォルダも含めた新しい全ファイル
     */
    public String[] getAllFilesNew() {
        return allFilesNew;
    }

    /**
     * 指定された名前を変更されたファイルから、undo用のファイルの取得
     * @return undo用のファイル
     */
    public File getUndoFile(String file) {
        // Returns null when no undo file was registered for the path.
        return (File)undoFileMap.get(file);
    }

    /**
     * 名前を変更されたファイルに、undo用のファイルを設定する
     * @param file 名前を変更されたファイル
     * @param undoFile undo用のファイル
     */
    public void addUndoFile(String file, File undoFile) {
        // A second call with the same path replaces the earlier undo file.
        undoFileMap.put(file, undoFile);
    }

    /**
     * 指定された名前を変更されたファイルから、undo用のファイルを削除する
     * @param file 名前を変更されたファイル
     * @return 削除したundo用のファイル
     */
    public File removeUndoFile(String file) {
        // Returns the removed undo file, or null when none was registered for the path.
        return (File)undoFileMap.remove(file);
    }

    /**
     * 名前の変更時間の取得
     * @return 名前の変更時間
     */
    public Long getExecTime() {
        // Null until setExecTime is called.
        return execTime;
    }

    /**
     * 名前の変更時間の設定
     * @param execTime 名前の変更時間
     */
    public void setExecTime(Long execTime) {
        this.execTime = execTime;
    }

    /**
     * isModelTypeSupported(ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    /**
     * モデルイベントがファイル名の修正か否かの情報の取得
     * @param modelEventType モデルイベントタイプ
     * @return ファイル名の修正を要求する場合は<code>true</code>
     */
    public static final boolean isRequestedExec(ModelEventType modelEventType) {
        // A null modelEventType throws NullPointerException here, as it does in each of the other
        // predicates.
        return modelEventType.isEventTypeSupported(FILE_CHANGE_REQUESTED_EXEC);
    }

    /**
     * モデルイベントがファイル名の戻しか否かの情報の取得
     * @param modelEventType モデルイベントタイプ
     * @return ファイル名の戻しを要求する場合は<code>true</code>
     */
    public static final boolean isRequestedUndo(ModelEventType modelEventType) {
        return modelEventType.isEventTypeSupported(FILE_CHANGE_REQUESTED_UNDO);
    }

    /**
     * モデルイベントが参照情報の修正をするか否かの情報の取得
     * @param modelEventType モデルイベントタイプ
     * @return 参照情報の修正をする場合は`true`
     */
    public static final boolean isRefFixRequested(ModelEventType modelEventType) {
        // True when the event type passes the check for either the EXEC or the UNDO variant.
        return modelEventType.isEventTypeSupported(REF_FIX_REQUESTED_EXEC) ||
            modelEventType.isEventTypeSupported(REF_FIX_REQUESTED_UNDO);
    }

    /**
     * モデルイベントが参照情報の修正が必要になるファイル移動をするか否かの情報の取得
     * @param modelEventType モデルイベントタイプ
     * @return 参照情報の修正が必要になるファイル移動をする場合は`true`
     */
    public static final boolean isFileMoveAndRefFixRequested(ModelEventType modelEventType) {
        // Same pattern as isRefFixRequested, but tested against the two move-and-ref-fix
        // constants.
        return modelEventType.isEventTypeSupported(FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC) ||
            modelEventType.isEventTypeSupported(FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
