/*
 * Acts as an InlineXBRLDocumentResultHandler and collects the pairing between each Inline XBRL
 * fact element and the element produced for it in the instance. Only the fraction, nonFraction,
 * nonNumeric and tuple callbacks record anything, and the other callbacks do nothing.
 * ElementMapFactMap reads the collected map through getIXElementFactElementMap, so the callbacks
 * should have run before then.
 */
package com.belnonex.xml.xbrl.access.table.inline;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLDocumentResultHandler;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * インラインXBRLのIXファクト要素とインスタンスの事実要素とのマップ作成クラス。
 */
public class IXElementFactElementMapCreator implements
        InlineXBRLDocumentResultHandler
{

    /**
     * Maps an inline element (key) to its instance element (value). The getter returns this map
     * itself, so later callbacks still change what callers hold. A second call with the same
     * inline element replaces the earlier value.
     */
    Map ixElementFactElementMap = new HashMap();

    public void arcroleRef(Element arcroleRef, Element actualElement)
    {
    }

    public void context(Element ixElement, Element elementInInstance)
    {
    }

    public void factWithFootnote(Element ixElement, Element elementInInstance,
            Element footnoteIXElement, Element footnoteElementInInstance,
            Element footnoteIXElement2, Element footnoteElementInInstance2,
            Element footnoteArcIXElement)
    {
    }

    public void fraction(Element ixFractionElement,
            Element elementInFractionInInstance)
    {
        // Drops a pair when either element is missing, so these kinds add only complete pairs.
        if (ixFractionElement == null || elementInFractionInInstance == null)
        {
            return;
        }
        ixElementFactElementMap.put(ixFractionElement,
                elementInFractionInInstance);
    }

    public void linkbaseRef(Element linkbaseRef, Element actualElement)
    {
    }

    public void nonFraction(Element ixNonFractionElement,
            Element elementInNonFractionInInstance)
    {
        if (ixNonFractionElement == null || elementInNonFractionInInstance == null)
        {
            return;
        }
        ixElementFactElementMap.put(ixNonFractionElement,
                elementInNonFractionInInstance);
    }

    public void nonNumeric(Element ixNonNumericElement,
            Element elementInNonNumericInInstance)
    {
        if (ixNonNumericElement == null || elementInNonNumericInInstance == null)
        {
            return;
        }
        ixElementFactElementMap.put(ixNonNumericElement,
                elementInNonNumericInInstance);
    }

    public void roleRef(Element roleRef, Element actualElement)
    {
    }

    public void schemaRef(Element schemaRef, Element actualElement)
    {
    }

    public void tuple(Element ixTupleElement, Element elementInTupleInInstance)
    {
        ixElementFactElementMap.put(ixTupleElement, elementInTupleInInstance);
    }

    public void unit(Element unitIXElement, Element elementInInstance)
    {
    }

    public Map getIXElementFactElementMap()
    {
        return ixElementFactElementMap;
    }

    public void factsWithFootnote(Element ixElement,
            Element[] elementsInInstance, Element footnoteIXElement,
            Element[] footnoteElementsInInstance)
    {
    }

}
