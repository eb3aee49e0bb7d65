/*
 * Holds a project's name, an optional previous name, its folder paths and RSS file paths, plus a
 * continuous flag, and declares the event types other code uses to signal project and folder
 * changes. Both public constructors go through one private constructor that replaces null arrays
 * with empty ones, so the array getters never return null. The first constructor builds a full
 * project with no previous name, and the second carries a rename with no folders or RSS files.
 * Only the continuous flag can change after construction.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Project information model.
 *
 */
public class ProjectModel implements Model
{
    public static final ModelType           TYPE                     = new ModelType();
    /**
     * Each event type here is built with no parent type, unlike the subclassed event types
     * elsewhere in this package.
     */
    public static final ModelEventType      PROJECT_NAME_CHANGED     = new ModelEventType();
    public static final ModelEventType      PROJECT_CHANGED          = new ModelEventType();
    public static final ModelEventType      PROJECT_LOADED           = new ModelEventType();
    public static final ModelEventType      PROJECT_ADDED            = new ModelEventType();
    public static final ModelEventType      PROJECT_REMOVED          = new ModelEventType();
    public static final ModelEventType      FOLDER_CHANGED           = new ModelEventType();
    public static final ModelEventType      FOLDER_ADDED             = new ModelEventType();
    public static final ModelEventType      FOLDER_REMOVED           = new ModelEventType();
    
    private String                          m_name;
    /**
     * Null when the model was built with the three-argument constructor, which passes null here.
     */
    private String                          m_nameOld;
    private String[]                        m_folders;
    private String[]                        m_rssFiles;
    private boolean                         m_continuous;

    public ProjectModel(String name,  String[] folders, String[] rssFiles)
    {
        this(name, null, folders, rssFiles);
    }
    
    public ProjectModel(String name,  String nameOld)
    {
        this(name, nameOld, null, null);
    }
    
    private ProjectModel(String  name, String nameOld,  String[]  folders, String[] rssFiles)
    {
        // Null arrays become empty ones so that getFolders and getRSSFiles never hand out null;
        // non-null arrays are stored as given, not copied.
        if (folders == null)
            folders = new String[0];

        if (rssFiles == null)
            rssFiles = new String[0];
            
        m_name     = name;
        m_nameOld  = nameOld;
        m_folders  = folders;
        m_rssFiles = rssFiles;
        m_continuous = false;
    }

    /**
     * Returns the project name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Returns the old project name. "null" if it doesn't change.
     */
    public String getOldName()
    {
        return m_nameOld;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this model.
     */
    public String[] getFolders()
    {
        return m_folders;
    }

    public String[] getRSSFiles()
    {
        return m_rssFiles;
    }

    public boolean isContinuous()
    {
        return m_continuous;
    }

    /**
     * This is the only setter; the flag starts false in the constructor.
     */
    public void setContinuous(boolean flag)
    {
        m_continuous = flag;
    }

    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }
}

// end of ProjectModel.java
