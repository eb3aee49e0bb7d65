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
 * Holds the processor, data model and project so they can be saved and opened. File selectors are
 * written only as class names per system id. After reading, bindFileSelectors turns them back into
 * instances.
 */
public class ProjectData implements Serializable {

    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = -5239620033581282898L;

    /** The MinXBRLProcessor class instance */
    private MinXBRLProcessor m_xbrlProc;

    /** The ExplorerDataModel class instance */
    private ExplorerDataModel m_explorerDataModel;

    /** The Project class instance */
    private Project m_project;

    /** The Map which stores mapping from SystemId to FileSelector class names */
    private Map m_sidToFsListMap;

    /**
     * Constructs storage class for open and save project.
     */
    public ProjectData() {
    }

    /**
     * Constructs storage class for open and save project.
     * 
     * @param xbrlProc The MinXBRLProcessor class instance.
     * @param explorerDataModel The ExplorerDataModel class instance.
     * @param project The Project class instance.
     */
    public ProjectData(MinXBRLProcessor xbrlProc, ExplorerDataModel explorerDataModel, Project project) {
        this();
        this.setProcessor(xbrlProc);
        this.setDataModel(explorerDataModel);
        this.setProject(project);
    }

    /**
     * Gets the MinXBRLProcessor class instance.
     * 
     * @return The MinXBRLProcessor class instance.
     */
    public MinXBRLProcessor getProcessor() {
        return this.m_xbrlProc;
    }

    /**
     * Sets the MinXBRLProcessor class instance.
     * 
     * @param xbrlProc The MinXBRLProcessor class instance.
     */
    public void setProcessor(MinXBRLProcessor xbrlProc) {
        this.m_xbrlProc = xbrlProc;
    }

    /**
     * Gets the ExplorerDataModel class instance.
     * 
     * @return The ExplorerDataModel class instance.
     */
    public ExplorerDataModel getDataModel() {
        return this.m_explorerDataModel;
    }

    /**
     * Sets the ExplorerDataModel class instance.
     * 
     * @param explorerDataModel The ExplorerDataModel class instance.
     */
    public void setDataModel(ExplorerDataModel explorerDataModel) {
        this.m_explorerDataModel = explorerDataModel;
    }

    /**
     * Gets the Project class instance.
     * 
     * @return The Project class instance.
     */
    public Project getProject() {
        return this.m_project;
    }

    /**
     * Sets the Project class instance.
     * 
     * @param project The Project class instance.
     */
    public void setProject(Project project) {
        this.m_project = project;
    }

    /**
     * Replaces FileSelector as a class name list.
     * @see java.io.Serializable
     * @param out The ObjectOutputStream
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // m_explorerDataModel must be set before writing, or this throws NullPointerException.
        FileSelectorResolver fsResolver = m_explorerDataModel.getFileSelectorResolver();
        if (fsResolver != null) {
            // LinkedHashMap keeps the resolver's system id order, so bindFileSelectors adds the
            // selectors back in the same order.
            this.m_sidToFsListMap = new LinkedHashMap();
            String[] systemIds = fsResolver.getSystemIds();
            for (int i = 0; i < systemIds.length; i++) {
                String systemId = systemIds[i];
                FileSelector[] selectors = fsResolver.getFileSelectors(systemId);
                String[] selectorNames = new String[selectors.length];
                for (int j = 0; j < selectors.length; j++) {
                    // Only the class name is kept. On binding it is matched to the one supplied
                    // instance of that class.
                    selectorNames[j] = selectors[j].getClass().getName();
                }
                this.m_sidToFsListMap.put(systemId, selectorNames);
            }
        }
        // The map is filled before defaultWriteObject so it goes into the stream. It is then
        // dropped so this object does not keep a stale snapshot.
        out.defaultWriteObject();
        this.m_sidToFsListMap = null;
    }

    /**
     * Reads the object and sets an empty FileSelectorResolver.
     * The class name list is bound later by bindFileSelectors.
     * @see java.io.Serializable
     * @param in The ObjectInputStream
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // After this call m_sidToFsListMap holds the saved names, or null if nothing was saved.
        // The data model gets an empty resolver that stays empty until bindFileSelectors runs. The
        // data model must be in the stream.
        in.defaultReadObject();
        FileSelectorResolverImpl fsResolver = new FileSelectorResolverImpl();
        m_explorerDataModel.setFileSelectorResolver(fsResolver);
    }

    /**
     * Regist FileSelector array to FileSelectorResolver.
     * @param fileSelectors The FileSelector array.
     */
    public void bindFileSelectors(FileSelector[] fileSelectors) {
        // The cast needs the resolver to be a FileSelectorResolverImpl, which readObject installs.
        // If the map is null, nothing is registered at all.
        FileSelectorResolverImpl fsResolver = (FileSelectorResolverImpl)m_explorerDataModel.getFileSelectorResolver();
        if (fsResolver != null && this.m_sidToFsListMap != null) {
            fsResolver.registFileSelectors(fileSelectors);
            // If two supplied selectors have the same class, the later one replaces the earlier
            // one in this map.
            Map selectorMap = this.buildSelectorMap(fileSelectors);
            Iterator iterator = this.m_sidToFsListMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String systemId = (String)entry.getKey();
                String[] selectorNames = (String[])entry.getValue();
                FileSelector[] selectors = this.resolveFileSelectors(selectorNames, selectorMap);
                for (int i = 0; i < selectors.length; i++) {
                    fsResolver.addFileSelector(systemId, selectors[i]);
                }
            }
        }
        // Once cleared, a second call adds nothing.
        this.m_sidToFsListMap = null;
    }

    /**
     * Constructs a Map object for FileSelector array.
     * @param selectors The FileSelector array.
     * @return The Map object for selectors.
     */
    private Map buildSelectorMap(FileSelector[] selectors) {
        Map map = new HashMap();
        for (int i = 0; i < selectors.length; i++) {
            map.put(selectors[i].getClass().getName(), selectors[i]);
        }
        return map;
    }

    /**
     * Resolves FileSelector class names to FileSelector array.
     * @param selectorNames The FileSelector class names.
     * @param selectorMap The Map object for selectors.
     * @return The FileSelector array.
     */
    private FileSelector[] resolveFileSelectors(String[] selectorNames, Map selectorMap) {
        List selectorList = new ArrayList();
        for (int i = 0, max = selectorNames.length; i < max; i++) {
            FileSelector fileSelector = (FileSelector)selectorMap.get(selectorNames[i]);
            if (fileSelector == null) {
                // A saved name with no supplied selector stops binding partway. Selectors for
                // earlier system ids stay added, and the map is not cleared.
                throw new RuntimeException("selector not found: " + selectorNames[i]);
            }
            selectorList.add(fileSelector);
        }
        FileSelector[] selectors = new FileSelector[selectorList.size()];
        selectorList.toArray(selectors);
        return selectors;
    }

}
