package com.belnonex.xml.xbrl.xwexplorer.project;

import java.io.Serializable;

/**
 * The Project class represents a project which contains DTS and RSS.
 */
public class Project implements Serializable {

    /** The serialVersionUID */
    private static final long serialVersionUID = -3151251136754121694L;

    /** The name of the project. */
    public String m_name;

    /** The folders which belong to the project. */
    private String m_folders[];

    /** The RSS files which belong to the project. */
    private String m_rssFiles[];

    /**
     * Constructs a Project.
     * 
     * @param name The name of the project.
     * @param folders The folders which belong to the project.
     * @param rssFiles The RSS files which belong to the project.
     */
    public Project(String name, String folders[], String rssFiles[]) {
        // setName runs first and throws NullPointerException for a null name. A null folder or RSS
        // array becomes an empty array, so the getters never return null.
        this.setName(name);
        this.setFolders(folders);
        this.setRSSFiles(rssFiles);
    }

    /**
     * Clone this project with a new name.
     * 
     * @param name The name of the new project.
     * @return The cloned project.
     */
    public Project clone(String name) {
        // The clone gets the same folder and RSS array objects as this project, not copies, so
        // changing an element through one project's getter shows in the other.
        Project project = new Project(name, this.m_folders, this.m_rssFiles);
        return project;
    }

    /**
     * This returns the name of the project.
     * @return The name of the project.
     */
    public String getName() {
        return this.m_name;
    }

    /**
     * This sets the name of the project.
     * @param name The name of the project.
     */
    private void setName(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        this.m_name = name;
    }

    /**
     * This returns the folders which belong to the project.
     * @return The folders which belong to the project.
     */
    public String[] getFolders() {
        // This returns the internal array itself, so a caller that writes into it changes this
        // project.
        return this.m_folders;
    }

    /**
     * This sets the folders which belong to the project.
     * 
     * @param folders The folders which belong to the project.
     */
    private void setFolders(String folders[]) {
        if (folders == null) {
            folders = new String[0];
        }
        this.m_folders = folders;
    }

    /**
     * This returns the RSS files which belong to the project.
     * @return The RSS files which belong to the project.
     */
    public String[] getRSSFiles() {
        return this.m_rssFiles;
    }

    /**
     * This sets the RSS files which belong to the project.
     * 
     * @param rssFiles The RSS files which belong to the project.
     */
    private void setRSSFiles(String[] rssFiles) {
        if (rssFiles == null) {
            rssFiles = new String[0];
        }
        this.m_rssFiles = rssFiles;
    }
}
