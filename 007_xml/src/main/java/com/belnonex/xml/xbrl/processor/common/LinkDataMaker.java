/*
 * Caches one link-data object per taxonomy element for each of three link kinds: presentation,
 * calculation and definition. On the first request for an element, the object is created through
 * the document given to setDocument, and later requests for that element return the same object.
 * Each kind has its own Hashtable keyed by the element, so the enumeration methods yield every
 * object made so far, in Hashtable order rather than creation order. setDocument must be called
 * before any request for a new element, because creation goes through that document.
 */
package com.belnonex.xml.xbrl.processor.common;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationLinkData;

import java.util.Enumeration;
import java.util.Hashtable;

public final class LinkDataMaker {

    /**
     * Keys are XBRLElement instances, so lookup relies on their equals and hashCode, and a null
     * element makes Hashtable throw NullPointerException.
     */
    private Hashtable presentationLinkDataMap = new Hashtable();
    private Hashtable calculationLinkDataMap = new Hashtable();
    private Hashtable definitionLinkDataMap = new Hashtable();
    private XBRLDocument document;

    public LinkDataMaker() {}

    public void setDocument(XBRLDocument document) {
        this.document = document;
    }

    public PresentationLinkData getPresentationLinkData(XBRLElement element) {
        PresentationLinkData pld = (PresentationLinkData)this.presentationLinkDataMap.get(element);
        // On a miss, the new object is bound to the element before it is cached, so a later call
        // with the same element returns this same instance.
        if (pld == null) {
            // link type 1: presentation
            pld = (PresentationLinkData)this.document.createLinkData((short) 1);
            pld.setElement(element);
            this.presentationLinkDataMap.put(element, pld);
        }
        return pld;
    }

    public CalculationLinkData getCalculationLinkData(XBRLElement element) {
        CalculationLinkData cld = (CalculationLinkData)this.calculationLinkDataMap.get(element);
        if (cld == null) {
            // link type 2: calculation
            cld = (CalculationLinkData)this.document.createLinkData((short) 2);
            cld.setElement(element);
            this.calculationLinkDataMap.put(element, cld);
        }
        return cld;
    }

    public DefinitionLinkData getDefinitionLinkData(XBRLElement element) {
        DefinitionLinkData dld = (DefinitionLinkData)this.definitionLinkDataMap.get(element);
        if (dld == null) {
            // link type 3: definition
            dld = (DefinitionLinkData)this.document.createLinkData((short) 3);
            dld.setElement(element);
            this.definitionLinkDataMap.put(element, dld);
        }
        return dld;
    }

    /**
     * The enumeration reads the live table, so objects created while it is being walked may or may
     * not appear.
     */
    public Enumeration getPresentationLinkData() {
        return this.presentationLinkDataMap.elements();
    }

    public Enumeration getCalculationLinkData() {
        return this.calculationLinkDataMap.elements();
    }

    public Enumeration getDefinitionLinkData() {
        return this.definitionLinkDataMap.elements();
    }

}
