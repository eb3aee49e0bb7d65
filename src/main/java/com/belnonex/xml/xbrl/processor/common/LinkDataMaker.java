package com.belnonex.xml.xbrl.processor.common;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class creates and stores the linkbase data.
 * This class also retrieves the stored linkbase data.
 */
public final class LinkDataMaker {
    /**
     * Each map holds one linkbase data object per XBRLElement key, created lazily by the matching
     * get method. Hashtable rejects null keys, so a null element throws NullPointerException.
     */
    private Hashtable presLinkDataMap = new Hashtable();
    private Hashtable calLinkDataMap  = new Hashtable();
    private Hashtable defLinkDataMap  = new Hashtable();
    
    /**
     * Must be set before the first lookup that misses, since new entries are created through it.
     * Lookups that find an existing entry never touch it.
     */
    private XBRLDocument xbrlDoc;

    /**
     * Sets the XBRL document object.
     *
     * @param xbrlDoc the XBRL document object.
     */
    public void setDocument(XBRLDocument xbrlDoc) {
        this.xbrlDoc = xbrlDoc;
    }

    /**
     * Gets the linkbase data which corresponds to the parameter element
     * from all of the registered presentation linkbase data.
     * If there are no linkbase data which corresponds to the parameter
     * element, the new linkbase data are created, and they are registered.
     *
     * @param element  a schema element.
     * @return    a presentation linkbase data.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData
     */
    public PresentationLinkData getPresentationLinkData(XBRLElement element) {
        PresentationLinkData data;
        data = (PresentationLinkData)presLinkDataMap.get(element);
        if (data == null) {
            // The result is cast to PresentationLinkData, so the code passed must make
            // createLinkData return that class. The element is attached before registering, so
            // every stored entry already knows its element.
            data = (PresentationLinkData)xbrlDoc.createLinkData((short) 1);
            data.setElement(element);
            presLinkDataMap.put(element,data);
        }
        return data;
    }

    /**
     * Gets the linkbase data which corresponds to the parameter element
     * from all of the registered calculation linkbase data.
     * If there are no linkbase data which corresponds to the parameter
     * element, the new linkbase data are created, and they are registered.
     *
     * @param element   a schema element.
     * @return    a calculation linkbase data.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData
     */
    public CalculationLinkData getCalculationLinkData(XBRLElement element) {
        CalculationLinkData data;
        data = (CalculationLinkData)calLinkDataMap.get(element);
        if (data == null) {
            // Same pattern as the presentation lookup, but the result is cast to
            // CalculationLinkData.
            data = (CalculationLinkData)xbrlDoc.createLinkData((short) 2);
            data.setElement(element);
            calLinkDataMap.put(element,data);
        }
        return data;
    }

    /**
     * Gets the linkbase data which corresponds to the parameter element
     * from all of the registered definition linkbase data.
     * If there are no linkbase data which corresponds to the parameter
     * element, the new linkbase data are created, and they are registered.
     *
     * @param element   a schema element.
     * @return    a definition linkbase data.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData
     */
    public DefinitionLinkData getDefinitionLinkData(XBRLElement element) {
        DefinitionLinkData data;
        data = (DefinitionLinkData)defLinkDataMap.get(element);
        if (data == null) {
            // Same pattern again, with the result cast to DefinitionLinkData.
            data = (DefinitionLinkData)xbrlDoc.createLinkData((short) 3);
            data.setElement(element);
            defLinkDataMap.put(element,data);
        }
        return data;
    }

    /**
     * Gets all of the registered presentation linkbase data.
     *
     * @return    a presentation linkbase data in Enumeration.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData
     */
    public Enumeration getPresentationLinkData() {
        // Hashtable enumeration order is not insertion order, so callers must not rely on entries
        // coming back in the order they were first requested.
        return presLinkDataMap.elements();
    }

    /**
     * Gets all of the registered calculation linkbase data.
     *
     * @return    a calculation linkbase data in Enumeration.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData
     */
    public Enumeration getCalculationLinkData() {
        return calLinkDataMap.elements();
    }

    /**
     * Gets all of the registered definition linkbase data.
     *
     * @return    a definition linkbase data in Enumeration.
     * @see       com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData
     */
    public Enumeration getDefinitionLinkData() {
        return defLinkDataMap.elements();
    }
}
