package com.belnonex.xml.xbrl.xwexplorer.project;

import java.io.Serializable;

/**
 * セッションを構成するためのプロジェクトです．<br>
 * 以下の情報を保持します．
 * <ul>
 *   <li>セッションの名前（プロジェクト名）</li>
 *   <li>セッションのもととなるフォルダーツリーのフォルダーリスト</li>
 *   <li>RSSファイル</li>
 * </ul>
 */
public class Project implements Serializable {
    
  private static final long serialVersionUID = -3151251136754121694L;


  /**
   * プロジェクトの名前です．
   */
  public String m_name;

  
  /**
   * フォルダー．
   */
  private String[] m_folders;
  
  
  /**
   * RSSファイル．
   */
  private String[] m_rssFiles;
  

  
  /**
   * プロジェクトを構築します．
   * @param name プロジェクト名
   * @param folders フォルダー
   * @param rssFiles RSSファイル
   */
  public Project(String name, String[] folders, String[] rssFiles) {
    // The name must not be null. Null folder or RSS arrays are stored as empty arrays, so the
    // getters never return null.
    setName(name);
    setFolders(folders);  
    setRSSFiles(rssFiles);
  }
  

  /**
   * プロジェクトクローンを取得します．
   * @param name 新しい名前
   * @return プロジェクトクローン
   */
  public Project clone(String name) {
    // The clone gets the same folder and RSS array instances, not copies, so changing an element
    // through one project shows in the other.
    return new Project(name, m_folders, m_rssFiles);
  }
  
  /**
   * プロジェクト名を返します．
   * @return プロジェクト名
   */
  public String getName() {
    return m_name;
  }


  /**
   * プロジェクト名を設定します．
   * @param name プロジェクト名
   */
  private void setName(String name) {
    if (name == null) throw new NullPointerException();
    
    m_name = name;
  }
  
  
  /**
   * フォルダーを返します．
   * @return フォルダー
   */
  public String[] getFolders() {
    // This returns the stored array itself, so writing to its elements changes this project.
    return m_folders;
  }
  
  /**
   * フォルダーを設定します．
   * @param folders フォルダー
   */
  private void setFolders(String[] folders) {
    if (folders == null) folders = new String[0];
    
    m_folders = folders;
  }
  
  
  /**
   * RSSファイルを返します．
   * @return RSSファイル
   */
  public String[] getRSSFiles() {
    return m_rssFiles;
  }
  
  /**
   * RSSファイルを設定します．
   * @param rssFiles RSSファイル
   */
  private void setRSSFiles(String[] rssFiles) {
    if (rssFiles == null) rssFiles = new String[0];
    
    m_rssFiles = rssFiles;
  }
  
  
}
