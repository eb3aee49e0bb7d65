/*
 * Holds an array of NamespaceInfo entries and also exposes its first entry as the single
 * namespace. A single entry is wrapped in a one-element array, while a whole array is kept as
 * passed. The one-argument constructors call the setters, so both views always read the same
 * field. A type token and three event types are declared but never fired here.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.NamespaceInfo;

public class NamespaceModel implements Model {

    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType NAMESPACE_ADDED = new ModelEventType();
    public static final ModelEventType NAMESPACE_REMOVED = new ModelEventType();
    public static final ModelEventType NAMESPACE_EDITED = new ModelEventType();

    private NamespaceInfo[] nsInfos;

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public NamespaceModel() {
    }

    public NamespaceModel(NamespaceInfo nsInfo) {
        setNamespace(nsInfo);
    }

    public NamespaceModel(NamespaceInfo[] nsInfos) {
        setNamespaces(nsInfos);
    }

    /**
     * Returns null when no array was ever set and also when the array is empty, for example after
     * setNamespaces(new NamespaceInfo[0]).
     */
    public NamespaceInfo getNamespaceInfo() {
        if (nsInfos == null) {
            return null;
        }
        return nsInfos.length > 0 ? nsInfos[0] : null;
    }

    public void setNamespace(NamespaceInfo nsInfo) {
        // A null argument gives a one-element array holding null, so getNamespaces has length 1
        // while getNamespaceInfo returns null.
        this.nsInfos = new NamespaceInfo[] { nsInfo };
    }

    public NamespaceInfo[] getNamespaces() {
        return nsInfos;
    }

    public void setNamespaces(NamespaceInfo[] nsInfos) {
        this.nsInfos = nsInfos;
    }
}
