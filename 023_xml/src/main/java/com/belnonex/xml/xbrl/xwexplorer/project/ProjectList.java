/*
 * Holds projects keyed by name in a LinkedHashMap, so getProjectNames yields names in the order
 * each was first added.
 */
package com.belnonex.xml.xbrl.xwexplorer.project;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectList {

    private Map projects;

    public ProjectList() {
        this.projects = new LinkedHashMap();
    }

    public Iterator getProjectNames() {
        return this.projects.keySet().iterator();
    }

    public Project getProject(String projectName) {
        return (Project) this.projects.get(projectName);
    }

    public Project addProject(Project project) {
        // Adding a project under an existing name replaces the old entry and returns it; returns
        // null when the name is new.
        return (Project) this.projects.put(project.getName(), project);
    }

    public Project removeProject(String projectName) {
        return (Project) this.projects.remove(projectName);
    }
}
