/*
 * Loads display strings once, at construction, from resource/resource.xml resolved relative to
 * this class's package, and looks them up by key. If the load fails, every lookup returns null.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.edit;

import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;

/**
 * EDINET向けのリソースマネージャ
 */

public class EdinetResourceManager implements ResourceManager {

    ConfigProperties properties;

    public EdinetResourceManager() {
        try {
            StreamXMLConfigPropertiesMarshaler m =
                new StreamXMLConfigPropertiesMarshaler(
                        EdinetResourceManager.class.
                            getResourceAsStream("resource/resource.xml"),
                            null,
                            false);
            properties = m.unmarshal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.preparer.control.ResourceManager#getDisplayLabel(java.lang.String)
     */
    public String getDisplayLabel(String key) {
        // Callers such as the label coverage check fall back to the raw key when null comes back
        // from here.
        if (properties == null) {
            return null;
        }
        
        return properties.getProperty(key);
    }
}
