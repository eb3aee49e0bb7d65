/*
 * Keeps an ordered list of input instance settings, each pairing an instance QName with a system
 * id and, optionally, a loaded Instance. The list is saved to ConfigProperties as an array of
 * child properties under "list", one per entry, and loadProperties rebuilds entries from such an
 * array. FormulaEvaluatePlugin fills it from saved configuration, passes it to the settings panel
 * and to LoadInputInstancesTask, and saves it back. Only the name and system id are saved; the
 * Instance is not.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>InputInstanceInfoList</code> is used by {@link EvaluateFileSettingPanel} to hold
 * setting of instance file for each qname. 
 */
public class InputInstanceInfoList implements ConfigurableComponent {

    private static final String PROP_LIST = "list";
    /**
     * Insertion order is kept and duplicate QNames are allowed; lookups by QName return the first
     * match.
     */
    private List list = new ArrayList(5);

    public InputInstanceInfoList() {
    }
    
    public InputInstanceInfo get(int index) {
        return (InputInstanceInfo) this.list.get(index);
    }
    
    /**
     * Get instance info which has name equals to qname passed in the argument.
     */
    public InputInstanceInfo getInstanceInfoByQName(QName qname) {
        
        // Linear scan; qname must be non-null because equals is called on it, and null is returned
        // when no entry matches.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            InputInstanceInfo inputInfo = get(i);
            if (qname.equals(inputInfo.getName())) {
                return inputInfo;
            }
        }
        return null;
    }
    
    public void add(InputInstanceInfo info) {
        this.list.add(info);
    }
    
    public void add(int index, InputInstanceInfo info) {
        this.list.add(index, info);
    }
    
    public int size() {
        return this.list.size();
    }

    public void saveProperties(int type, ConfigProperties props) {
        // Each entry is written into its own child; an empty list writes an empty array.
        ConfigProperties[] propsArray = new ConfigProperties[this.size()];
        for (int i = 0, size = this.size(); i < size; i++) {
            propsArray[i] = new ConfigProperties();
            get(i).saveProperties(type, propsArray[i]);
        }
        props.addChildArray(PROP_LIST, propsArray);
    }

    public void loadProperties(int type, ConfigProperties props) {
        
        // Entries are appended to the current contents, and a missing array adds nothing.
        ConfigProperties[] propsArray = props.getChildArray(PROP_LIST);
        if (propsArray != null) {
            for (int i = 0; i < propsArray.length; i++) {
                ConfigProperties instanceProps = propsArray[i];
                InputInstanceInfo inputInfo = new InputInstanceInfo();
                inputInfo.loadProperties(type, instanceProps);
                // Entries lacking a local name or system id are dropped. For example, an entry
                // saved with only qnameURI is skipped instead of producing an unusable row.
                if (inputInfo.getName() == null
                        || inputInfo.getName().getLocalName() == null
                        || inputInfo.getSystemId() == null) {
                    continue;
                }
                add(inputInfo);
            }
        }
    }
    
    /**
     * Hold info for 1 instance.
     */
    public static class InputInstanceInfo implements ConfigurableComponent {

        private static final String PROP_QNAME_URI = "qnameURI";
        private static final String PROP_QNAME_LOCAL_NAME = "qnameLocalName";
        private static final String PROP_SYSTEM_ID = "systemId";
        
        private QName name;
        private String systemId;
        /**
         * The loaded instance is kept only in memory; saveProperties writes only the name and
         * system id.
         */
        private Instance instance;
        
        public InputInstanceInfo() {
        }
        
        public InputInstanceInfo(QName name, String systemId) {
            this.name = name;
            this.systemId = systemId;
        }

        public InputInstanceInfo(QName name, String systemId, Instance instance) {
            this.name = name;
            this.systemId = systemId;
            this.instance = instance;
        }
        
        public Instance getInstance() {
			return instance;
		}

		
		public void setInstance(Instance instance) {
			this.instance = instance;
		}

		public QName getName() {
            return name;
        }
        
        public String getSystemId() {
            return systemId;
        }
        
        public void setName(QName name) {
            this.name = name;
        }
        
        public void setSystemId(String systemId) {
            this.systemId = systemId;
        }
        
        public void saveProperties(int type, ConfigProperties props) {
            String uri = name.getNamespaceURI();
            // The namespace URI is written only when non-null, so an unqualified name is saved
            // without a qnameURI property; name must be set before saving.
            if (uri != null) {
                props.setProperty(PROP_QNAME_URI, name.getNamespaceURI());
            }
            props.setProperty(PROP_QNAME_LOCAL_NAME, name.getLocalName());
            props.setProperty(PROP_SYSTEM_ID, systemId);
        }

        public void loadProperties(int type, ConfigProperties props) {
            String uri = props.getProperty(PROP_QNAME_URI);
            String localName = props.getProperty(PROP_QNAME_LOCAL_NAME);
            // A QName is built even when its parts are missing;
            // InputInstanceInfoList.loadProperties filters out entries with no local name or
            // system id.
            name = new QName(uri, localName);
            systemId = props.getProperty(PROP_SYSTEM_ID);
        }
        
    }
}
