package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for data model which hold file data.
 * 
 * 
 */
public class FileModel implements Model {
    /** The model type. */
    public static final ModelType TYPE = new ModelType();

    /**
     * The model event type for a model to which the file path was changed
     * manually.
     */
    public static final ModelEventType FILE_CHANGED = new ModelEventType();

    /**
     * ModelEventType of a model which contains the file path added to
     * explorer(used in taxonomy and linkbase)
     */
    public static final ModelEventType FILE_ADDED = new ModelEventType();

    /**
     * ModelEventType of a model which contains the file path removed from
     * explorer(used in taxonomy and linkbase)
     */
    public static final ModelEventType FILE_REMOVED = new ModelEventType();

    /**
     * The model event type for a model to which the file path was changed by
     * dragging a file icon.
     */
    public static final ModelEventType FILE_MOVED = new ModelEventType();

    /**
     * The model event type for a model to which is executed the change manually
     * or dragging a file icon.
     */
    public static final ModelEventType FILE_MOVED_EXEC = new ModelEventType(
            FILE_MOVED);

    /**
     * The model event type for a model to which is undoed the change manually or
     * dragging a file icon.
     */
    public static final ModelEventType FILE_MOVED_UNDO = new ModelEventType(
            FILE_MOVED);

    /**
     * The model event type for a model to which is requested the change manually
     * or dragging a file icon.
     */
    public static final ModelEventType FILE_CHANGE_REQUESTED_EXEC = new ModelEventType();

    /** The model event type for a undo request event of a manual file change. */
    public static final ModelEventType FILE_CHANGE_REQUESTED_UNDO = new ModelEventType();

    /**
     * The model event type for a model to which are requested both file path
     * fix and resource fix.
     */
    public static final ModelEventType REF_FIX_REQUESTED_EXEC = new ModelEventType(
            FILE_CHANGE_REQUESTED_EXEC);

    /**
     * The model event type for a model to which are requested to cancel both
     * file path fix and resource fix.
     */
    public static final ModelEventType REF_FIX_REQUESTED_UNDO = new ModelEventType(
            FILE_CHANGE_REQUESTED_UNDO);

    /**
     * The model event type for a model to which are requested both file path
     * fix, resource fix and embedded file move.
     */
    public static final ModelEventType FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC = new ModelEventType(
            FILE_CHANGE_REQUESTED_EXEC);

    /**
     * The model event type for a model to which are requested to cancel both
     * file path fix, resource fix and embedded file move.
     */
    public static final ModelEventType FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO = new ModelEventType(
            FILE_CHANGE_REQUESTED_UNDO);

    /** The model event typfe of a model to which the file is found with "Find" button. */
    public static final ModelEventType FILE_FOUND = new ModelEventType();

    /**
     * These four arrays are never null. The constructor replaces each null argument with an empty
     * array, and no setter exists.
     */
    private String[] m_files;

    private String[] m_filesNew;

    private String[] m_allFiles;

    private String[] m_allFilesNew;

    /**
     * Holds one undo file per system ID. Adding a file for an ID that already has one replaces it.
     */
    private Map m_sysIdToUndoFileMap;

    /**
     * Null until setExecTime is called. Per getExecTime, null means execution has not finished.
     */
    private Long m_execTime;

    /**
     * Create an instance of <code>FileModel</code>.
     */
    public FileModel() {
        // The cast picks the String[] constructor; a bare null would be ambiguous between the
        // String and String[] overloads.
        this((String[])null);
    }

    /**
     * Create an instance of <code>FileModel</code>.
     * 
     * @param file
     *            file path managed by this model.
     */
    public FileModel(String file) {
        // A null path gives an empty array, not an array holding null.
        this(file != null ? new String[]{
            file
        } : null);
    }

    /**
     * Create an instance of <code>FileModel</code>.
     * 
     * @param files
     *            file path array managed by this model.
     */
    public FileModel(String[] files) {
        this(files, (String[])null);
    }

    /**
     * Create an instance of <code>FileModel</code>.
     * 
     * @param files
     *            file path array managed by this model.
     * @param filesNew
     *            new file path array managed by this model.
     */
    public FileModel(String[] files, String[] filesNew) {
        this(files, filesNew, null, null);
    }

    /**
     * Create an instance of <code>FileModel</code>.
     * 
     * @param files
     *            file path array managed by this model.
     * @param filesNew
     *            new file path array managed by this model.
     * @param allFiles
     *            all file path array managed by this model.
     * @param allFilesNew
     *            all new file path array managed by this model.
     */
    public FileModel(String[] files, String[] filesNew, String[] allFiles,
            String[] allFilesNew) {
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
        m_files = files;
        m_filesNew = filesNew;
        m_allFiles = allFiles;
        m_allFilesNew = allFilesNew;
        // A HashMap, so a null system ID is a usable key.
        m_sysIdToUndoFileMap = new HashMap();
    }

    /**
     * Get the file path(s) managed by this model.
     * 
     * @return The file path(s) managed by this model.
     */
    public String[] getFiles() {
        return m_files;
    }

    /**
     * Get the new file path(s) managed by this model.
     * 
     * @return The new file path(s) managed by this model.
     */
    public String[] getFilesNew() {
        return m_filesNew;
    }

    /**
     * Get all file path(s) managed by this model.
     * 
     * @return all file path(s) managed by this model.
     */
    public String[] getAllFiles() {
        return m_allFiles;
    }

    /**
     * Get all new file path(s) managed by this model.
     * 
     * @return all new file path(s) managed by this model.
     */
    public String[] getAllFilesNew() {
        return m_allFilesNew;
    }

    /**
     * Get the undo file of specified system ID.
     * 
     * @param systemId
     *            the system ID.
     * 
     * @return the undo file of specified system ID. If undo file is not set for
     *         specified system ID, <code>null</code> will be returned.
     */
    public File getUndoFile(String systemId) {
        return (File)m_sysIdToUndoFileMap.get(systemId);
    }

    /**
     * Add the undo file of specified system ID.
     * 
     * @param systemId
     *            the system ID.
     * @param undoFile
     *            the undo file of specified system ID.
     */
    public void addUndoFile(String systemId, File undoFile) {
        m_sysIdToUndoFileMap.put(systemId, undoFile);
    }

    /**
     * Remove the undo file of specified system ID.
     * 
     * @param systemId
     *            the system ID.
     * 
     * @return the undo file of specified system ID. If undo file is not set for
     *         specified system ID, <code>null</code> will be returned.
     */
    public File removeUndoFile(String systemId) {
        return (File)m_sysIdToUndoFileMap.remove(systemId);
    }

    /**
     * Get the execution time of this model.
     *
     * @return the execution time of this model. If <code>null</code> is set to
     *         execution time, the execution of this model is not finished.
     */
    public Long getExecTime() {
        return m_execTime;
    }

    /**
     * Set the execution time for this model.
     *
     * @param execTime
     *            the execution time to be set for this model.
     */
    public void setExecTime(Long execTime) {
        m_execTime = execTime;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Get a value if the model event is requested to file relocation.
     *
     * @param modelEventType
     *            the model event type.
     *
     * @return a value if the model event is requested to file relocation.
     */
    public static final boolean isRequestedExec(ModelEventType modelEventType) {
        // Tests against FILE_CHANGE_REQUESTED_EXEC. REF_FIX_REQUESTED_EXEC,
        // FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC and LinkbaseEditModel's
        // DESCRIPTION_CHANGE_REQUESTED_EXEC are all built from that type.
        return modelEventType.isEventTypeSupported(FILE_CHANGE_REQUESTED_EXEC);
    }

    /**
     * Get a value if the model event is requested to cancel the requested file
     * relocation.
     *
     * @param modelEventType
     *            the model event type.
     *
     * @return a value if the model event is requested to cancel the requested
     *         file relocation.
     */
    public static final boolean isRequestedUndo(ModelEventType modelEventType) {
        // Tests against FILE_CHANGE_REQUESTED_UNDO, the type the REF_FIX, FILE_MOVE_AND_REF_FIX
        // and description UNDO types are built from.
        return modelEventType.isEventTypeSupported(FILE_CHANGE_REQUESTED_UNDO);
    }

    /**
     * Get a value if the model event is requested to linkbase refernce fixing
     * associate with a file relocation.
     *
     * @param modelEventType
     *            the model event type.
     *
     * @return a value if the model event is requested to linkbase refernce fixing
     *         associate with a file relocation.
     */
    public static final boolean isRefFixRequested(ModelEventType modelEventType) {
        // True for either the exec or the undo variant. Pair it with isRequestedExec or
        // isRequestedUndo to tell which direction was asked for.
        return modelEventType.isEventTypeSupported(REF_FIX_REQUESTED_EXEC)
                || modelEventType.isEventTypeSupported(REF_FIX_REQUESTED_UNDO);
    }

    /**
     * Get a value if the model event is requested to embedded file relocation
     * and linkbase refernce fixing associate with a file relocation.
     *
     * @param modelEventType
     *            the model event type.
     *
     * @return a value if the model event is requested to embedded file
     *         relocation and linkbase refernce fixing associate with a file
     *         relocation.
     */
    public static final boolean isFileMoveAndRefFixRequested(
            ModelEventType modelEventType) {
        // True for either the exec or the undo variant, as in isRefFixRequested.
        return modelEventType
                .isEventTypeSupported(FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC)
                || modelEventType
                        .isEventTypeSupported(FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO);
    }
}
