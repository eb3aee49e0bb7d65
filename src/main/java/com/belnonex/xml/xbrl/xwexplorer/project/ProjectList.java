package com.belnonex.xml.xbrl.xwexplorer.project;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * プロジェクトの一覧です．
 */
public class ProjectList {
  
  
  /**
   * プロジェクトを保持しているマップです．
   */
  private Map m_projects = new LinkedHashMap();
  
  
  
  /**
   * プロジェクトの一覧を構築します．
   */
  public ProjectList() {
  }

  
  /**
   * プロジェクトの名前をすべて返します．
   * @return プロジェクトの名前すべて
   */
  public Iterator getProjectNames() {
    // This is a live view in insertion order, and changing the list while iterating over it fails.
    return m_projects.keySet().iterator();
  }
  
  
  /**
   * プロジェクトを取得します．
   * @param projectName プロジェクト名
   * @return プロジェクト
   */
  public Project getProject(String projectName) {
    return (Project)m_projects.get(projectName);
  }
  
  
  /**
   * プロジェクトを追加します．
   * @param project プロジェクト
   * @return 以前に登録されていたプロジェクト
   */
  public Project addProject(Project project) {
    // Projects are keyed by name. Adding one with an existing name replaces it, returns the old
    // one and keeps the original position in iteration order.
    return (Project)m_projects.put(project.getName(), project);
  }
  
  
  /**
   * プロジェクトを削除します．
   * @param projectName プロジェクト名
   * @return 削除したプロジェクト
   */
  public Project removeProject(String projectName) {
    return (Project)m_projects.remove(projectName);
  }
  
}
