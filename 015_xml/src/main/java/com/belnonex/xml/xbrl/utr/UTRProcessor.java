/*
 * Loads a UTR XML document into an object tree. loadUTRDocument parses the input with the supplied
 * DocumentBuilder and hands the root element to processElement, which walks the DOM recursively.
 * Each element in the UTR namespace is dispatched by local name either to a create method that
 * builds a new node (the document or an entry) or to an apply method that copies the element's
 * text onto the enclosing entry. The node a handler returns decides where recursion continues and
 * whether a child is attached, and a small ProcessInformation object carries the source system id
 * down to where the document node is built.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.utr.impl.UTRDocumentImpl;
import com.belnonex.xml.xbrl.utr.impl.UTRElementImpl;
import com.belnonex.xml.xbrl.utr.impl.UTREntryImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UTRProcessor {

    /**
     * Shared by every load call on this processor; it is set once at construction and is never
     * null.
     */
    private DocumentBuilder documentBuilder;
    
    public UTRProcessor( DocumentBuilder documentBuilder ) {
        super();
        // A null builder is rejected here rather than at the first load.
        if( documentBuilder == null )
            throw new NullPointerException();
        this.documentBuilder = documentBuilder;
    }

    public UTRDocument loadUTRDocument(InputSource inputSource)
        throws IOException, SAXException {
        
        // A system id is required because it becomes the identifier of the created document node;
        // a missing one fails before any parsing starts.
        if( inputSource == null || inputSource.getSystemId() == null )
            throw new NullPointerException();
        // One ProcessInformation per call keeps this load's system id apart from any other load.
        ProcessInformation processInformation = new ProcessInformation();
        ProcessInformation.setSystemId(processInformation, inputSource.getSystemId());
        // Parse and I/O errors from the builder propagate unchanged to the caller.
        Document dom = documentBuilder.parse(inputSource);
        Element rootElement = dom.getDocumentElement();
        // The root has no parent, so only a utr root produces a node. A root named unit, or any
        // property element, returns null because those handlers need an enclosing node, and a root
        // in another namespace is skipped.
        UTRElementImpl utrElement = processElement( null, rootElement, processInformation );
        // Any root that did not become a document node yields null instead of a cast failure.
        return utrElement instanceof UTRDocument ? (UTRDocument)utrElement : null;
    }

    /**
     * Returns the node under which this element's children are processed: a new node for utr and
     * unit, the parent entry itself for property elements, and the parent for unrecognised UTR
     * elements. It returns null when the element is outside the namespace or does not fit where it
     * stands, and a null result means the element and its whole subtree are ignored.
     */
    private UTRElementImpl processElement( UTRElementImpl parentElement, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        // Elements in any other namespace leave utrElement null, so their subtrees are skipped
        // entirely.
        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) ) {
            if( "utr".equals(localName) ) {
                utrElement = createDocument(element, processInformation);
            } else if( "unit".equals(localName) ) {
                utrElement = createEntry(parentElement, element, processInformation);
            } else if( "unitId".equals(localName) ) {
                utrElement = applyUnitId(parentElement, element, processInformation);
            } else if( "unitName".equals(localName) ) {
                utrElement = applyUnitName(parentElement, element, processInformation);
            } else if( "nsUnit".equals(localName) ) {
                utrElement = applyNsUnit(parentElement, element, processInformation);
            } else if( "itemType".equals(localName) ) {
                utrElement = applyItemType(parentElement, element, processInformation);
            } else if( "nsItemType".equals(localName) ) {
                utrElement = applyNsItemType(parentElement, element, processInformation);
            } else if( "itemTypeDate".equals(localName) ) {
                utrElement = applyItemTypeDate(parentElement, element, processInformation);
            } else if( "numeratorItemType".equals(localName) ) {
                utrElement = applyNumeratorItemType(parentElement, element, processInformation);
            } else if( "nsNumeratorItemType".equals(localName) ) {
                utrElement = applyNsNumeratorItemType(parentElement, element, processInformation);
            } else if( "denominatorItemType".equals(localName) ) {
                utrElement = applyDenominatorItemType(parentElement, element, processInformation);
            } else if( "nsDenominatorItemType".equals(localName) ) {
                utrElement = applyNsDenominatorItemType(parentElement, element, processInformation);
            } else if( "symbol".equals(localName) ) {
                utrElement = applySymbol(parentElement, element, processInformation);
            } else if( "definition".equals(localName) ) {
                utrElement = applyDefinition(parentElement, element, processInformation);
            } else if( "baseStandard".equals(localName) ) {
                utrElement = applyBaseStandard(parentElement, element, processInformation);
            } else if( "status".equals(localName) ) {
                utrElement = applyStatus(parentElement, element, processInformation);
            } else if( "versionDate".equals(localName) ) {
                utrElement = applyVersionDate(parentElement, element, processInformation);
            } else {
                // Unrecognised UTR elements are transparent: the parent is returned, so their
                // children attach to the parent. For example, a wrapper element around unit
                // elements directly under utr makes each unit a child of the document.
                utrElement = parentElement;
            }
        }

        if( utrElement != null ) {
            // Children are walked in document order, so attached children keep their source order.
            NodeList childNodes = element.getChildNodes();
            int length = childNodes.getLength();
            for( int idx = 0; idx < length; idx++ ) {
                Node node = childNodes.item(idx);
                UTRElementImpl utrSubElement;
                // Only element nodes are followed; text and comment nodes are ignored. A child is
                // attached only when its result is non-null and differs from this node. Property
                // elements, which return the entry they changed, and transparent elements are
                // therefore never added as children of themselves, though their own children have
                // already been processed against this node.
                if( node.getNodeType() == Node.ELEMENT_NODE &&
                    (utrSubElement = processElement(utrElement, (Element)node, processInformation)) != null &&
                    utrSubElement != utrElement ) {
                    
                    utrElement.addChild(utrSubElement);
                }
            }
        }
        return utrElement;
    }
    
// PROCESSORS FOR UTR STRUCTURE ELEMENTS

    private UTRElementImpl createDocument( Element element, ProcessInformation processInformation ) {

        // Builds the document node from a utr element; the namespace and name check repeats the
        // dispatch check, so any other element gives null. version is taken as written while
        // lastUpdated is trimmed, and an absent attribute leaves the node's default untouched.
        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "utr".equals(localName) ) {
            
            // The system id stored by loadUTRDocument is read back here, deep in the recursion,
            // through the ProcessInformation passed down each call.
            String systemId = ProcessInformation.getSystemId(processInformation);
            String version = getAttributeValue(element, "version", false);
            String lastUpdated = getAttributeValue(element, "lastUpdated", true);
            
            UTRDocumentImpl utrDocument = new UTRDocumentImpl(systemId);
            if( version != null )
                utrDocument.setVersion(version);
            if( lastUpdated != null )
                utrDocument.setLastUpdated(lastUpdated);
            utrElement = utrDocument;
        }
        return utrElement;
    }

    private UTRElementImpl createEntry( UTRElementImpl utrDocument, Element element, ProcessInformation processInformation ) {

        // Creates an entry for a unit element only when there is an enclosing node. Any
        // UTRElementImpl is accepted as that parent, not just the document, and the trimmed id
        // attribute is set when present.
        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "unit".equals(localName) && utrDocument != null ) {
            
            String id = getAttributeValue(element, "id", true);
            
            // The entry keeps a reference to its parent, and processElement adds it to the
            // parent's children only after the entry's own subtree has been processed.
            UTREntryImpl utrEntry = new UTREntryImpl(utrDocument);
            if( id != null )
                utrEntry.setId(id);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * Copies the trimmed text of a unitId element onto the enclosing entry and returns that entry,
     * so processElement does not attach it as a child. Outside an entry, for example directly
     * under utr, it returns null and the element and its subtree are dropped. A null text leaves
     * the entry unchanged.
     */
    private UTRElementImpl applyUnitId( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "unitId".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String unitId = getElementText(element, true);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( unitId != null )
                utrEntryImpl.setUnitId(unitId);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * Same pattern as applyUnitId, also trimming the text; unitId and unitName are the only
     * element texts that are trimmed.
     */
    private UTRElementImpl applyUnitName( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "unitName".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String unitName = getElementText(element, true);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( unitName != null )
                utrEntryImpl.setUnitName(unitName);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * Unlike the two name fields, this text is passed untrimmed, so leading or trailing whitespace
     * in the source reaches setNsUnit.
     */
    private UTRElementImpl applyNsUnit( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "nsUnit".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String nsUnit = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( nsUnit != null )
                utrEntryImpl.setNsUnit(nsUnit);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * The remaining apply methods follow this form: check the name and that the parent is an
     * entry, read the untrimmed text, set it if non-null, and return the entry so any elements
     * nested inside are processed against that same entry.
     */
    private UTRElementImpl applyItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "itemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String itemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( itemType != null )
                utrEntryImpl.setItemType(itemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyNsItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "nsItemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String nsItemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( nsItemType != null )
                utrEntryImpl.setNsItemType(nsItemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyItemTypeDate( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "itemTypeDate".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String itemTypeDate = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( itemTypeDate != null )
                utrEntryImpl.setItemTypeDate(itemTypeDate);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * Numerator and denominator types and their namespaces are four separate fields, each set from
     * its own element. A missing element leaves that field as UTREntryImpl initialises it.
     */
    private UTRElementImpl applyNumeratorItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "numeratorItemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String numeratorItemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( numeratorItemType != null )
                utrEntryImpl.setNumeratorItemType(numeratorItemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyNsNumeratorItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "nsNumeratorItemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String nsNumeratorItemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( nsNumeratorItemType != null )
                utrEntryImpl.setNsNumeratorItemType(nsNumeratorItemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyDenominatorItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "denominatorItemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String denominatorItemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( denominatorItemType != null )
                utrEntryImpl.setDenominatorItemType(denominatorItemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyNsDenominatorItemType( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "nsDenominatorItemType".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String nsDenominatorItemType = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( nsDenominatorItemType != null )
                utrEntryImpl.setNsDenominatorItemType(nsDenominatorItemType);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applySymbol( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "symbol".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String symbol = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( symbol != null )
                utrEntryImpl.setSymbol(symbol);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * The definition is stored untrimmed, like every field other than unitId and unitName.
     */
    private UTRElementImpl applyDefinition( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "definition".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String definition = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( definition != null )
                utrEntryImpl.setDefinition(definition);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    private UTRElementImpl applyBaseStandard( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "baseStandard".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String baseStandard = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( baseStandard != null )
                utrEntryImpl.setBaseStandard(baseStandard);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * The status text is stored as read, untrimmed; no mapping to a code happens here.
     */
    private UTRElementImpl applyStatus( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "status".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String status = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( status != null )
                utrEntryImpl.setStatus(status);
            utrElement = utrEntry;
        }
        return utrElement;
    }

    /**
     * Sets the entry's version date from element text, whereas the document-level lastUpdated
     * comes from an attribute of utr.
     */
    private UTRElementImpl applyVersionDate( UTRElementImpl utrEntry, Element element, ProcessInformation processInformation ) {

        UTRElementImpl utrElement = null;
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        if( "http://www.xbrl.org/2009/utr".equals(namespaceURI) &&
            "versionDate".equals(localName) && utrEntry instanceof UTREntryImpl ) {
            
            String versionDate = getElementText(element, false);
            
            UTREntryImpl utrEntryImpl = (UTREntryImpl)utrEntry;
            if( versionDate != null )
                utrEntryImpl.setVersionDate(versionDate);
            utrElement = utrEntry;
        }
        return utrElement;
    }

// METHODS FOR EXTRACTING DATA FROM ELEMENTS

    private String getAttributeValue( Element element, String localName, boolean trim ) {
        // Checks hasAttribute first because DOM getAttribute returns an empty string for an absent
        // attribute. This way absence gives null, and callers keep their defaults.
        String result = null;
        if( element.hasAttribute(localName) ) {
            result = element.getAttribute(localName);
            if( trim ) {
                result = Utils.trim(result);
            }
        }
        return result;
    }
    
    /**
     * Returns what XMLUtils.getString yields for the element, passed through Utils.trim only when
     * trim is true; callers still test the result for null before using it.
     */
    private String getElementText( Element element, boolean trim ) {
        String result = XMLUtils.getString(element);
        if( trim ) {
            result = Utils.trim(result);
        }
        return result;
    }

    /**
     * Carries per-load state through the recursion; its accessors are static and take the instance
     * explicitly, and loadUTRDocument creates one instance per call.
     */
    private static class ProcessInformation {

        private String systemId;
        
        /**
         * Returns the value it stores; loadUTRDocument ignores that return value.
         */
        static String setSystemId( ProcessInformation processInformation, String systemId ) {
            processInformation.systemId = systemId;
            return systemId;
        } 

        static String getSystemId( ProcessInformation processInformation ) {
            return processInformation.systemId;
        }
    }
    
}
