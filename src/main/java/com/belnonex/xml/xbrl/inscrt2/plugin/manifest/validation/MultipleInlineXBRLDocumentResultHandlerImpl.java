/*
 * Records, for each inline XBRL fact element, the result fact element produced from it, keeping
 * one map per owner document of the result elements. Only the fraction, nonFraction, nonNumeric
 * and tuple callbacks store anything; all other callbacks are empty. A document gets its map on
 * the first fact seen from it, and callers read the maps by the index at which they were created.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLDocumentResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MultipleInlineXBRLDocumentResultHandlerImpl implements InlineXBRLDocumentResultHandler
{
    
    /**
     * Owner documents that already have a map.
     */
    Set processedDocuments = new HashSet();
    
    /**
     * Maps in the order their documents were first seen; index i is the map for the i-th new
     * document.
     */
    List mapList = new ArrayList();
    
    /**
     * 要素の所属文書ごとのマップを返す。未処理の文書なら新しいマップを追加する。
     */
    private Map getIXElementFactElementMap(Element element)
    {
        // Grouping uses the owner document of the result element, not of the inline element.
        Document ownerDocument = element.getOwnerDocument();
        
        if(processedDocuments.contains(ownerDocument))
        {
            // For a known document this returns the most recently added map rather than looking
            // one up by document: with facts from documents A, then B, then A again, the third
            // fact goes into B's map at index 1.
            return (Map)mapList.get(mapList.size() - 1);
        }
        else
        {
            Map newMap = new HashMap();
            
            mapList.add(newMap);
            processedDocuments.add(ownerDocument);
            
            return newMap;
        }
    }
    
    public void arcroleRef(Element ixElement, Element resultElement)
    {
    }
    
    public void context(Element ixElement, Element resultElement)
    {
    }
    
    public void factWithFootnote(Element ixFactElement, Element factElement, Element ixFootnoteElement, Element footnoteElement,
            Element locElement, Element arcElement, Element linkElement)
    {
    }
    
    public void factsWithFootnote(Element ixFootnoteElement, Element[] ixFactElements, Element footnoteElement, Element[] factElements)
    {
    }
    
    public void fraction(Element ixElement, Element factElement)
    {
        // With a null argument nothing is recorded and no map is created.
        if(ixElement == null || factElement == null)
        {
            return;
        }
        
        Map ixElementFactElementMap = getIXElementFactElementMap(factElement);
        
        // Putting the same inline element twice replaces the earlier result element.
        ixElementFactElementMap.put(ixElement, factElement);
    }
    
    public void linkbaseRef(Element ixElement, Element resultElement)
    {
    }
    
    public void nonFraction(Element ixElement, Element factElement)
    {
        if(ixElement == null || factElement == null)
        {
            return;
        }
        
        Map ixElementFactElementMap = getIXElementFactElementMap(factElement);
        
        ixElementFactElementMap.put(ixElement, factElement);
    }
    
    public void nonNumeric(Element ixElement, Element factElement)
    {
        if(ixElement == null || factElement == null)
        {
            return;
        }
        
        Map ixElementFactElementMap = getIXElementFactElementMap(factElement);
        
        ixElementFactElementMap.put(ixElement, factElement);
    }
    
    public void roleRef(Element ixElement, Element resultElement)
    {
    }
    
    public void schemaRef(Element ixElement, Element resultElement)
    {
    }
    
    public void tuple(Element ixElement, Element factElement)
    {
        // Unlike the other fact callbacks there is no null check, so a null factElement throws
        // NullPointerException from getOwnerDocument.
        Map ixElementFactElementMap = getIXElementFactElementMap(factElement);
        
        ixElementFactElementMap.put(ixElement, factElement);
    }
    
    public void unit(Element ixElement, Element resultElement)
    {
    }


    
    public Map getIXElementFactElementMap(int index)
    {
        // An index outside 0 to mapList.size() - 1 throws IndexOutOfBoundsException.
        return (Map)mapList.get(index);
    }
    
}
