/*
 * Keeps the URI map option in ConfigProperties: namespace URIs with remote system ids mapped to
 * local files, plus enabled and cache flags. loadProperties rebuilds the map from three parallel
 * arrays, resolving local paths against a base directory and dropping entries whose file is
 * missing. saveProperties writes the entries back, relative to the base directory when the file
 * lies beneath it. The base directory is saved as well, so a later load can fall back to it when
 * the files no longer resolve under the current working directory.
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

    private static String KEY_NAMESPACE_URI = "namespaceURI";
    private static String KEY_REMOTE_SYSTEM_ID = "remoteSystemId";
    private static String KEY_LOCAL_SYSTEM_ID = "localSystemId";
    private static String KEY_BASE_DIR = "baseDir";
    private static String KEY_URI_MAP_ENABLED = "uriMapEnabled";
    private static final String KEY_CACHE = "cache";

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_URI_MAP_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    private URIMap m_uriMap = new URIMap();

    /**
     * The working directory at construction. Saved paths are made relative to it, and loaded paths
     * are resolved against it by default.
     */
    private String baseDir = System.getProperty("user.dir");

    private boolean m_uriMapEnabled;
    private boolean m_cache;

    static{
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public URIMapOptionModel() {
        setURIMapEnabled(true);
        setCache(false);
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.option.uriMapDesc");
    }

    @Override
    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.uriMapName");
    }

    @Override
    public void loadProperties(ConfigProperties p) {
        // Replaces the map outright, so every entry held before the load is discarded.
        m_uriMap = new URIMap();

        String[] namespaceURIs = p.getPropertyAsStringArray(KEY_NAMESPACE_URI);
        String[] remoteSystemIds = p.getPropertyAsStringArray(KEY_REMOTE_SYSTEM_ID);
        String[] localSystemIds = p.getPropertyAsStringArray(KEY_LOCAL_SYSTEM_ID);

        // If any array is missing, all three become empty and nothing is added. Otherwise the loop
        // reads the other two arrays at every index of namespaceURIs, so they must be at least as
        // long as it is.
        if (namespaceURIs == null || remoteSystemIds == null || localSystemIds == null) {
            namespaceURIs = new String[0];
            remoteSystemIds = new String[0];
            localSystemIds = new String[0];
        }

        // use the saved base directory only if the files resolve there but not under the current one
        String baseDir0 = p.getProperty(KEY_BASE_DIR);
        // True only when a different directory was saved. For example, with /old saved and /new
        // current, relative files present under /old but not under /new switch resolution to /old.
        boolean bdcFlag = (baseDir0 != null && !baseDir0.equals(baseDir));
        // This local shadows the field, which stays the current directory for null paths and for
        // the next save.
        String baseDir = this.baseDir;
        if (bdcFlag && !allFilesExist(this.baseDir, localSystemIds) && allFilesExist(baseDir0, localSystemIds)) {
            baseDir = baseDir0;
        }

        for (int i = 0; i < namespaceURIs.length; i++) {
            String lsi = localSystemIds [i];
            // A null path resolves against the current directory, not the chosen one.
            if (lsi == null) {
                lsi = this.baseDir;
            }
            lsi = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(baseDir, lsi));
            // Entries whose local file is missing are dropped, so they are not written back on the
            // next save.
            if (exists(lsi)) {
                m_uriMap.addURIMap(namespaceURIs [i], remoteSystemIds [i], lsi);
            }
        }

        if (p.getProperty(KEY_URI_MAP_ENABLED) != null) {
            m_uriMapEnabled = p.getPropertyAsBoolean(KEY_URI_MAP_ENABLED);
        }
        if (p.getProperty(KEY_CACHE) != null) {
            m_cache = p.getPropertyAsBoolean(KEY_CACHE);
        }
    }

    /**
     * Returns true when every non-null path, resolved against address, exists locally. Paths with
     * a URI scheme are not checked, and an empty array yields true.
     */
    private boolean allFilesExist(String address, String[] paths)
    {
        for (int i = 0; i < paths.length; i++) {
            String path = paths [i];
            if (path != null) {
                path = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(address, path));
                // indexOf gives -1 when there is no colon and 1 for a drive letter such as C:, so
                // both are checked as local files.
                if (path.indexOf(':') < 2) {
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean exists(String path)
    {
        if (path != null) {
            // no URI scheme (at most a drive letter): check as a local file
            if (path.indexOf(':') < 2) {
                return new File(path).exists();
            }
            return true;
        }
        return false;
    }

    @Override
    public void saveProperties(ConfigProperties p) {
        ArrayList a1 = new ArrayList();
        ArrayList a2 = new ArrayList();
        ArrayList a3 = new ArrayList();
        int count = m_uriMap.getURIMapCount();
        for (int i = 0; i < count; i++) {
            a1.add(m_uriMap.getNamespaceURI(i));
            a2.add(m_uriMap.getRemoteSystemId(i));
            String lsi = m_uriMap.getLocalSystemId(i);
            try {
                String rpath = URIUtils.getUnescapedSystemId(URIUtils.toEscapedRelativeURIString(baseDir, lsi));
                // For example, baseDir /work with file /work/map/a.xsd stores map/a.xsd. A file
                // outside baseDir, whose relative form starts with .., is stored as an absolute
                // path.
                if (rpath != null && !rpath.startsWith("..")) {
                    lsi = rpath;
                } else {
                    lsi = URIUtils.getUnescapedSystemId(lsi);
                }
            }catch (MalformedURLException |  UnsupportedEncodingException e) {

            }
            // If a conversion threw, lsi still holds the map's value and is stored as is.
            a3.add(lsi);
        }
        String[] namespaceURIs = new String[a1.size()];
        String[] remoteSystemIds = new String[a2.size()];
        String[] localSystemIds = new String[a3.size()];
        a1.toArray(namespaceURIs);
        a2.toArray(remoteSystemIds);
        a3.toArray(localSystemIds);
        p.setProperty(KEY_NAMESPACE_URI, namespaceURIs);
        p.setProperty(KEY_REMOTE_SYSTEM_ID, remoteSystemIds);
        p.setProperty(KEY_LOCAL_SYSTEM_ID, localSystemIds);
        p.setProperty(KEY_BASE_DIR, baseDir);
        p.setProperty(KEY_URI_MAP_ENABLED, m_uriMapEnabled);
        p.setProperty(KEY_CACHE, m_cache);
    }

    public URIMap getURIMap() {
        return m_uriMap;
    }
    
    /**
     * Returns null rather than the map when mapping is turned off.
     */
    public URIMap getURIMapIfEnabled() {
        return isURIMapEnabled() ? getURIMap() : null;
    }

    public void setURIMap(URIMap uriMap) {
        this.m_uriMap = uriMap;
    }

    public boolean isURIMapEnabled() {
        return m_uriMapEnabled;
    }

    public void setURIMapEnabled(boolean uriMapEnabled) {
        this.m_uriMapEnabled = uriMapEnabled;
    }
    
    public boolean isCache() {
        return m_cache;
    }
    
    public void setCache(boolean cache) {
        this.m_cache = cache;
    }

    @Override
    public ModelEventType getChangeEventType() {
        return OPTION_URI_MAP_CHANGED;
    }

    @Override
    public ModelType getModelType() {
        return TYPE;
    }

    @Override
    public String getOptionId() {
        return ID;
    }

}
