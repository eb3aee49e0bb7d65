/*
 * Stores ExiElement objects in a two-level map, keyed first by namespace and then by element name.
 * putExiElement creates the inner map on first use for a namespace, and every method ignores null
 * keys by returning false, null or doing nothing. The map is not serialized: readObject replaces
 * it with an empty one, so a deserialized instance starts with no entries.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xsc.ExiElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ExiElementを管理するためのクラスです。
 * <br>
 */
public class ExiElementMap implements Serializable {

    private static final long serialVersionUID = 6067073770815916355L;

    /**
     * Maps namespace to an inner Map of element name to ExiElement, or to the element name itself
     * when null was put.
     */
    private transient Map m_exiElemMap;

    public ExiElementMap() {
        this.m_exiElemMap = new HashMap();
    }

    public boolean containsExiElement(String namespace, String elemName) {
        if (namespace == null || elemName == null) {
            return false;
        }
        Map map = (Map) m_exiElemMap.get(namespace);
        // Also true for a name put with a null ExiElement, because the name is stored in its
        // place.
        return map != null && map.containsKey(elemName);
    }

    public ExiElement getExiElement(String namespace, String elemName) {
        if (namespace == null || elemName == null) {
            return null;
        }
        ExiElement exiElem = null;
        Map map = (Map) m_exiElemMap.get(namespace);
        if (map != null) {
            Object mapped = map.get(elemName);
            // The String stored for a null put fails this check, so getExiElement returns null for
            // a name that containsExiElement still reports as present.
            if (mapped instanceof ExiElement) {
                exiElem = (ExiElement) mapped;
            }
        }
        return exiElem;
    }

    public void putExiElement(String namespace, String elemName,
            ExiElement exiElem) {

        if (namespace == null || elemName == null) {
            return;
        }

        Map map = (Map) m_exiElemMap.get(namespace);

        if (map == null) {
            map = new HashMap();
            m_exiElemMap.put(namespace, map);
        }

        map.put(elemName, (exiElem != null ? exiElem : elemName));
    }

    /* custom deserializer */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Rebuilding the map here keeps it non-null after deserialization, so later lookups and
        // puts work on an empty cache.
        in.defaultReadObject();
        this.m_exiElemMap = new HashMap();
    }

}
