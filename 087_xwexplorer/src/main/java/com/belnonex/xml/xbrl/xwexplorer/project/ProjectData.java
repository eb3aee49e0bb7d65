/*
 * Bundles an XBRL processor, the explorer data model and a Project so that a named session can be
 * saved by Java serialization and restored later. File selectors are not written as objects:
 * writeObject records, for each system id the model's resolver knows, the class names of its
 * selectors, and readObject puts a new, empty FileSelectorResolverImpl on the restored model. The
 * caller must then pass live selector instances to bindFileSelectors, which matches them to the
 * recorded names and registers them again.
 */
package com.belnonex.xml.xbrl.xwexplorer.project;

import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolverImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ユーザーが任意に名付けて保存可能なプロジェクトの情報．
 */
public class ProjectData implements Serializable {
  
  private static final long serialVersionUID = -5239620033581282898L;


  /** XBRLプロセッサ */
  private MinXBRLProcessor m_xbrlProc;
  
  /** エクスプローラーのデータモデル */
  private ExplorerDataModel m_explorerDataModel;
  
  /** プロジェクト */
  private Project m_project;
  
  
  /** システム識別子をキーとし，ファイルセレクタのクラス名の配列を値とするマップです（シリアライズ時に利用します） */
  private Map m_sidToFsListMap;
  

  

  /**
   * データを持たない空のインスタンスを構築します．
   */
  public ProjectData() {
  }
  
  
  /**
   * プロジェクトデータを構築します．
   * @param xbrlProc エクスプローラのXBRLプロセッサ
   * @param explorerDataModel エクスプローラのデータモデル
   * @param project エクスプローラのプロジェクト
   */
  public ProjectData(MinXBRLProcessor xbrlProc, 
                     ExplorerDataModel explorerDataModel, 
                     Project project) {
    // None of the setters checks for null, so a partly filled instance can be built.
    this();
    setProcessor(xbrlProc);
    setDataModel(explorerDataModel);
    setProject(project);
  }
  
  
  /**
   * XBRLプロセッサを返します．
   * @return XBRLプロセッサ
   */
  public MinXBRLProcessor getProcessor() {
    return m_xbrlProc;
  }

  /**
   * XBRLプロセッサを設定します．
   * @param proc XBRLプロセッサ
   */
  public void setProcessor(MinXBRLProcessor proc) {
    m_xbrlProc = proc;
  }
  
  
  /**
   * データモデルを返します．
   * @return データモデル
   */
  public ExplorerDataModel getDataModel() {
    return m_explorerDataModel;
  }


  /**
   * データモデルを設定します．
   * @param explorerDataModel データモデル
   */
  public void setDataModel(ExplorerDataModel explorerDataModel) {
    m_explorerDataModel = explorerDataModel;
  }
  
  
  
  /**
   * プロジェクトを返します．
   * @return プロジェクト
   */
  public Project getProject() {
    return m_project;
  }
  
  /**
   * プロジェクトを設定します．
   * @param project プロジェクト
   */
  public void setProject(Project project) {
    m_project = project;
  }
  
  
  
  
  /**
   * シリアライズするときの処理です．
   * @param out コンテナが渡されます
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // リゾルバに登録されているファイルセレクタを記憶します
    FileSelectorResolver resolver = m_explorerDataModel.getFileSelectorResolver();
    // With no resolver the map is not rebuilt and keeps its current value, normally null because
    // each write and each bind clears it.
    if (resolver != null) {
      m_sidToFsListMap = new LinkedHashMap();
      
      String[] systemIds = resolver.getSystemIds();
      for (int i = 0; i < systemIds.length; i++) {
        FileSelector[] selectors = resolver.getFileSelectors(systemIds[i]);
        // One class name per selector, in resolver order; a system id with selectors of classes A
        // and B is stored as [A, B].
        String[] entry = new String[selectors.length];
        
        for (int j = 0, n = selectors.length; j < n; j++) {
          String name = selectors[j].getClass().getName();
          entry[j] = name;
        }
        m_sidToFsListMap.put(systemIds[i], entry);
      }
    }

    // Writes every non-transient field, including the map just built, so the processor, model and
    // project must be serializable too.
    out.defaultWriteObject();

    // Cleared after writing so the live object holds no stale snapshot between saves.
    m_sidToFsListMap = null;
  }


  /**
   * デシリアライズするときの処理です．
   * @param in コンテナから渡されます
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();

    // リゾルバにファイルセレクタを登録するため，仮のリゾルバを用意します
    FileSelectorResolverImpl resolver = new FileSelectorResolverImpl();
    // Relies on the data model restored by defaultReadObject being non-null.
    m_explorerDataModel.setFileSelectorResolver(resolver);
  }

  
  
  /**
   * デシリアライズした後に，セッション保存時に利用していたファイルセレクタを再登録します．
   * @param fss 登録するファイルセレクタ
   */
  public void bindFileSelectors(FileSelector[] fss) {
    // The cast expects the FileSelectorResolverImpl installed by readObject, so call this once
    // after deserialization.
    FileSelectorResolverImpl resolver = (FileSelectorResolverImpl)m_explorerDataModel.getFileSelectorResolver();
    if (resolver != null && m_sidToFsListMap != null) {
      // リゾルバにFileSelectorを登録します
      resolver.registFileSelectors(fss);
      
      Map map = createMap(fss);
      
      for (Iterator it = m_sidToFsListMap.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();
        String systemId = (String)entry.getKey();
        FileSelector[] selectors = toFileSelectors((String[])entry.getValue(), map);
        for (int i = 0; i < selectors.length; i++) {
          resolver.addFileSelector(systemId, selectors[i]);
        }
      }
    }
    // Cleared so a second call registers nothing; if a name is missing, toFileSelectors throws
    // first and the map is kept.
    m_sidToFsListMap = null;
  }
  
  
  
  /**
   * Keyed by class name; if two selectors share a class, the later one in the array wins.
   */
  private Map createMap(FileSelector[] fss) {
    Map result = new HashMap();
    for (int i = 0, n = fss.length; i < n; i++) {
      result.put(fss[i].getClass().getName(), fss[i]);
    }
    return result;
  }
  
  private FileSelector[] toFileSelectors(String[] names, Map map) {
    List list = new ArrayList();
    for (int i = 0, n = names.length; i < n; i++) {
      FileSelector fs = (FileSelector)map.get(names[i]);
      if (fs != null) {
        list.add(fs);
      } else {
        // Aborts with an unchecked exception after registFileSelectors and the selectors for
        // earlier system ids have already been added.
        throw new RuntimeException("selector not found: " + names[i]);
      }
    }
    FileSelector[] result = new FileSelector[list.size()];
    list.toArray(result);
    return result;
  }

}
