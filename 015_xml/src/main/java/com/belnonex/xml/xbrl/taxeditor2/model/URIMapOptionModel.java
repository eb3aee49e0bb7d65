/*
 * Keeps the option settings for a URI map, where each entry pairs a namespace URI and a remote
 * system ID with a local system ID, plus an enabled flag and a cache flag. loadProperties rebuilds
 * the map from three parallel string arrays in a ConfigProperties. It resolves each local ID
 * against a base directory and keeps only entries whose local file exists or which look like a
 * URI. saveProperties writes the map back, stores local IDs relative to baseDir where it can, and
 * saves baseDir itself. A later load uses that saved directory to detect settings written
 * elsewhere and resolve relative IDs there.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class URIMapOptionModel extends OptionModel {

  public static String ID = "option.urimap";

  private static String namespaceUriPropertyKey = "namespaceURI";
  private static String remoteSystemIdPropertyKey = "remoteSystemId";
  private static String localSystemIdPropertyKey = "localSystemId";
  private static String baseDirPropertyKey = "baseDir";
  private static String uriMapEnabledPropertyKey = "uriMapEnabled";

  /** ModelType */
  public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

  /** 設定オプションが変更された */
  public static final ModelEventType OPTION_URI_MAP_CHANGED = new ModelEventType(
      OPTION_CHANGED);

  /**
   * baseDir defaults to the process working directory, and nothing in this class assigns it
   * afterwards.
   */
  private URIMap uriMap = new URIMap();
  private String baseDir = System.getProperty("user.dir");
  private boolean uriMapEnabled;
  private boolean cache;

  static {
    // Registers the resource bundle once, at class load, so the message keys used in
    // getDescription and getOptionName resolve.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタ
   */
  public URIMapOptionModel() {
    // The defaults are mapping on and cache off; loadProperties overwrites each one only when its
    // key is present.
    setURIMapEnabled(true);
    setCache(false);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.option.uriMapDesc");
  }

  public String getOptionName() {
    return MessageCreator.createMessage("taxeditor.option.uriMapName");
  }

  public void loadProperties(ConfigProperties config) {
    // A fresh map is built on every load, so entries from an earlier load are discarded.
    uriMap = new URIMap();
    String[] namespaceURIArray = config
        .getPropertyAsStringArray(namespaceUriPropertyKey);
    String[] remoteSystemIdArray = config
        .getPropertyAsStringArray(remoteSystemIdPropertyKey);
    String[] localSystemIdArray = config
        .getPropertyAsStringArray(localSystemIdPropertyKey);
    // If any one of the three arrays is missing, all three are treated as empty and no entries
    // load; entries at the same index form one mapping.
    if (namespaceURIArray == null || remoteSystemIdArray == null
        || localSystemIdArray == null) {
      namespaceURIArray = new String[0];
      remoteSystemIdArray = new String[0];
      localSystemIdArray = new String[0];
    }
    String propertyBaseDir = config.getProperty(baseDirPropertyKey);
    boolean baseDirChangedInOtherEnviroment = propertyBaseDir != null
        && !propertyBaseDir.equals(baseDir);
    String adjustmentBaseDir = baseDir;
    // Example: the saved baseDir is /old/proj, the current one is /new/work, and the local ID
    // schemas/a.xsd exists only under /old/proj. The first check fails and the second passes, so
    // IDs are resolved against /old/proj. If both directories work, or neither does, the current
    // one is kept.
    if (baseDirChangedInOtherEnviroment) {
      if (!allSystemIdsExist(baseDir, localSystemIdArray)
          && allSystemIdsExist(propertyBaseDir, localSystemIdArray)) {
        adjustmentBaseDir = propertyBaseDir;
      }
    }
    for (int i = 0; i < namespaceURIArray.length; i++) {
      String localSystemId = localSystemIdArray[i];
      // A null local ID falls back to the current baseDir itself before it is resolved.
      if (localSystemId == null) localSystemId = baseDir;
      localSystemId = URIUtils.toAbsoluteURIString(adjustmentBaseDir, localSystemId);
      // ファイル名にパーセントエンコーディングがあれば適切な文字列に変換する
      localSystemId = URIUtils.getUnescapedSystemId(localSystemId);
      // Entries whose local file cannot be found are dropped without notice, so a saved map can
      // shrink when it is loaded.
      if (isExistingLocalFileOrUri(localSystemId)) {
        uriMap.addURIMap(namespaceURIArray[i], remoteSystemIdArray[i], localSystemId);
      }
    }

    if (config.getProperty(uriMapEnabledPropertyKey) != null) {
      uriMapEnabled = config.getPropertyAsBoolean(uriMapEnabledPropertyKey);
    }
    if (config.getProperty("cache") != null) {
      cache = config.getPropertyAsBoolean("cache");
    }
  }

  /**
   * 指定されたベースディレクトリから解決したローカルファイルがすべて存在するかチェックします。
   *
   * @param baseDir2
   *             ベースディレクトリ
   * @param localSystemIdArray
   *             ローカルシステムIDの配列
   * @return ローカルファイルがすべて存在する場合はtrue
   */
  private boolean allSystemIdsExist(String baseDir2, String[] localSystemIdArray) {
    // Null entries are skipped, and an empty array gives true.
    for (int i = 0; i < localSystemIdArray.length; i++) {
      if (localSystemIdArray[i] != null) {
        // A colon at index 0 or 1, or no colon at all (index -1), marks a local path such as
        // C:\a.xsd, which is checked on disk. A colon further in, as in http:, marks a URI, which
        // is not checked.
        String systemId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(baseDir2, localSystemIdArray[i]));
        // HTTPの場合、Schemaファイルは存在確認をせずに対応付けされているとみなす
        if (systemId.indexOf(':') < 2) {
          if (!new File(systemId).exists()) return false;
        }
      }
    }
    return true;
  }

  /**
   * ファイルもしくはURIが存在するかチェックします。<br>
   * ・http:等ドライブレターでないコロンが先頭部にある場合、この文字列はURIとみなしtrueを戻す。<br>
   * ・それ以外の場合は、ファイルとみなしそのチェック結果を返す。
   *
   * @param localSystemId
   *             ファイルパス、URIの場合あり。nullの場合falseを戻す。
   * @return localSystemIdで指定されたファイル・URIが存在する場合はtrue、そうでない場合はfalse。
   */
  private boolean isExistingLocalFileOrUri(String localSystemId) {
    if (localSystemId != null) {
      // Uses the same colon rule as allSystemIdsExist: an index below 2 means a file, whose
      // existence is checked; otherwise the string is accepted as a URI.
      if (localSystemId.indexOf(':') < 2) {
        return new File(localSystemId).exists();
      } else {
        return true;
      }
    }
    return false;
  }

  public void saveProperties(ConfigProperties config) {
    ArrayList<String> namespaceList = new ArrayList<String>();
    ArrayList<String> remoteSystemIdList = new ArrayList<String>();
    ArrayList<String> localSystemIdList = new ArrayList<String>();
    int uriMapCount = uriMap.getURIMapCount();
    for (int i = 0; i < uriMapCount; i++) {
      namespaceList.add(uriMap.getNamespaceURI(i));
      remoteSystemIdList.add(uriMap.getRemoteSystemId(i));
      String localSystemId = uriMap.getLocalSystemId(i);
      try {
        // A relative result that does not start with .., meaning it lies inside baseDir, is stored
        // as is. Otherwise, including a null result, the unescaped original ID is stored.
        String escapedRelative = URIUtils.toEscapedRelativeURIString(baseDir, localSystemId);
        String relative = URIUtils.getUnescapedSystemId(escapedRelative);
        if (relative != null && !relative.startsWith("..")) {
          localSystemId = relative;
        } else {
          localSystemId = URIUtils.getUnescapedSystemId(localSystemId);
        }
      } catch (MalformedURLException e) {
        // do nothing
      } catch (UnsupportedEncodingException e) {
        // do nothing
      }
      // If the conversion threw, the ID added here is the one held in the map, unchanged.
      localSystemIdList.add(localSystemId);
    }
    String[] namespaceURIArray = new String[namespaceList.size()];
    String[] remoteSystemIdArray = new String[remoteSystemIdList.size()];
    String[] localSystemIdArray = new String[localSystemIdList.size()];
    namespaceList.toArray(namespaceURIArray);
    remoteSystemIdList.toArray(remoteSystemIdArray);
    localSystemIdList.toArray(localSystemIdArray);
    config.setProperty(namespaceUriPropertyKey, namespaceURIArray);
    config.setProperty(remoteSystemIdPropertyKey, remoteSystemIdArray);
    config.setProperty(localSystemIdPropertyKey, localSystemIdArray);
    // baseDir is saved so that a later load in another directory can detect the move and choose
    // where to resolve relative IDs.
    config.setProperty(baseDirPropertyKey, baseDir);

    config.setProperty(uriMapEnabledPropertyKey, uriMapEnabled);
    config.setProperty("cache", cache);
  }

  /**
   * @return uriMap
   */
  public URIMap getURIMap() {
    return uriMap;
  }

  /**
   * URIMapを使うようになっている場合はuriMapを戻し、使わない場合はnullを戻す。
   *
   * @return uriMap もしくは null
   */
  public URIMap getURIMapIfEnabled() {
    // Returns null when mapping is disabled, so callers must handle null.
    return isURIMapEnabled() ? getURIMap() : null;
  }

  /**
   * @param urimap セットする urimap
   */
  public void setURIMap(URIMap urimap) {
    this.uriMap = urimap;
  }

  /**
   * @return uriMapEnabled
   */
  public boolean isURIMapEnabled() {
    return uriMapEnabled;
  }

  /**
   * @param uriMapEnabled セットする uriMapEnabled
   */
  public void setURIMapEnabled(boolean uriMapEnabled) {
    this.uriMapEnabled = uriMapEnabled;
  }

  public boolean isCache() {
    return cache;
  }

  public void setCache(boolean cache) {
    this.cache = cache;
  }

  public ModelEventType getChangeEventType() {
    return OPTION_URI_MAP_CHANGED;
  }

  public ModelType getModelType() {
    return TYPE;
  }

  public String getOptionId() {
    return ID;
  }
}
