/*
 * Turns a Units Registry XML document into a tree of UTRDocumentImpl and UTREntryImpl objects.
 * loadUTRDocument parses the input with the builder supplied at construction. Then process walks
 * the DOM recursively and dispatches each element of the UTR namespace by local name to a matching
 * process_ handler. The utr root becomes the document, and each unit becomes an entry added to the
 * object above it. Field elements such as unitId or symbol copy their text into the enclosing
 * entry. A ProcessInformation instance, created for each load, carries the system id down to the
 * root handler.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.utr.impl.UTRDocumentImpl;
import com.belnonex.xml.xbrl.utr.impl.UTRElementImpl;
import com.belnonex.xml.xbrl.utr.impl.UTREntryImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parses UTRDocument. 
 */
public class UTRProcessor {
    /** this class uses this DocumentBuilder */
    private DocumentBuilder m_parser;
    
    /**
     * constructor of UTRProcessor.
     * @param parser DocumentBuilder used in parsing in this class
     */
    public UTRProcessor(DocumentBuilder parser) {
        // Rejecting a null builder here lets loadUTRDocument parse without checking it again; the
        // same builder is reused for every later load.
        if (parser == null) {
            throw new NullPointerException();
        }
        m_parser = parser;
    }
    
    /**
     * load UTR document.
     * @param is an input source
     * @return UTRDocument set with Units Registry information
     * @throws IOException 
     * @throws SAXException 
     */
    public UTRDocument loadUTRDocument(InputSource is) throws IOException, SAXException {
        // The system id becomes the identifier of the resulting UTRDocumentImpl, so a source
        // without one is refused before any parsing happens.
        if (is == null || is.getSystemId() == null) {
            throw new NullPointerException();
        }
        // A fresh holder per call keeps one load's system id from reaching another load's
        // document.
        ProcessInformation pif = new ProcessInformation();
        pif.m_sysId = is.getSystemId();
        // The root is processed with a null parent; parse failures surface as the declared
        // IOException or SAXException.
        UTRElementImpl uei = process(null, m_parser.parse(is).getDocumentElement(), pif);
        // Any root other than a utr element in the UTR namespace makes process return null, so the
        // caller gets null rather than an exception; a unit root, for example, fails
        // process_unit's parent check.
        return (uei instanceof UTRDocument) ? (UTRDocument)uei : null;
    }
    
    /**
     * process data.  
     * this is the root function for processing and called from loadUTRDocument.
     * @param parent parent object.
     * @param e element to be processed.
     * @param pif holder of information that is required in processing.
     * @return processed parent object.
     */
    private UTRElementImpl process(UTRElementImpl parent, Element e, ProcessInformation pif) {
        // A null result tells the caller to skip this element and everything below it.
        UTRElementImpl uei = null;
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        // Elements in other namespaces leave uei null, so their descendants are never visited,
        // even if those descendants are in the UTR namespace.
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI)) {
            if (UTRConstants.W_UTR.equals(lclName)) {
                // The utr handler ignores the parent and starts a new document object.
                uei = process_utr(e, pif);
            } else if (UTRConstants.W_UNIT.equals(lclName)) {
                // A unit creates a new entry; the handlers below instead fill in fields of the
                // entry given as parent and hand that same entry back.
                uei = process_unit(parent, e, pif);
            } else if (UTRConstants.W_UNIT_ID.equals(lclName)) {
                uei = process_unitId(parent, e, pif);
            } else if (UTRConstants.W_UNIT_NAME.equals(lclName)) {
                uei = process_unitName(parent, e, pif);
            } else if (UTRConstants.W_NS_UNIT.equals(lclName)) {
                uei = process_nsUnit(parent, e, pif);
            } else if (UTRConstants.W_ITEM_TYPE.equals(lclName)) {
                uei = process_itemType(parent, e, pif);
            } else if (UTRConstants.W_NS_ITEM_TYPE.equals(lclName)) {
                uei = process_nsItemType(parent, e, pif);
            } else if (UTRConstants.W_ITEM_TYPE_DATE.equals(lclName)) {
                uei = process_itemTypeDate(parent, e, pif);
            } else if (UTRConstants.W_NUMERATOR_ITEM_TYPE.equals(lclName)) {
                uei = process_numItemType(parent, e, pif);
            } else if (UTRConstants.W_NS_NUMERATOR_ITEM_TYPE.equals(lclName)) {
            	uei = process_nsNumItemType(parent, e, pif);
            } else if (UTRConstants.W_DENOMINATOR_ITEM_TYPE.equals(lclName)) {
                uei = process_denItemType(parent, e, pif);
            } else if (UTRConstants.W_NS_DENOMINATOR_ITEM_TYPE.equals(lclName)) {
            	uei = process_nsDenItemType(parent, e, pif);
            } else if (UTRConstants.W_SYMBOL.equals(lclName)) {
                uei = process_symbol(parent, e, pif);
            } else if (UTRConstants.W_DEFINITION.equals(lclName)) {
                uei = process_definition(parent, e, pif);
            } else if (UTRConstants.W_BASE_STANDARD.equals(lclName)) {
                uei = process_baseStandard(parent, e, pif);
            } else if (UTRConstants.W_STATUS.equals(lclName)) {
                uei = process_status(parent, e, pif);
            } else if (UTRConstants.W_VERSION_DATE.equals(lclName)) {
                uei = process_versionDate(parent, e, pif);
            } else {
                // unknown or unused UTR component: pass through to the parent
                uei = parent;
            }
        }
        
        // Children are processed depth first in document order, each with the current object as
        // its parent.
        if (uei != null) {
            NodeList nl = e.getChildNodes();
            int nlLen = nl.getLength();
            for (int i = 0; i < nlLen; i++) {
                Node n = nl.item(i);
                // Only element children are visited; the field handlers read text content through
                // getElementValue instead.
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    UTRElementImpl child_uei = process(uei, (Element)n, pif);
                    // Field handlers and the pass-through branch return the parent itself, so this
                    // identity test stops an object from being added as its own child. For utr >
                    // units > unit > unitId: units returns the document, unit returns a new entry
                    // that the document adds, and unitId returns that entry, which is not added
                    // again.
                    if (child_uei != null && child_uei != uei) {
                        uei.addChild(child_uei);
                    }
                }
            }
        }
        
        return uei;
    }

    /**
     * Builds the document object from the utr root; the name check repeats the dispatch test in
     * process, so the handler returns null if it is called for any other element.
     */
    private UTRElementImpl process_utr(Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_UTR.equals(lclName)) {
            String sysId = pif.m_sysId;
            // version is kept as written, while lastUpdated is trimmed; an absent attribute gives
            // null and its setter is skipped, leaving whatever value the document object starts
            // with.
            String version = getAttribute(e, UTRConstants.W_VERSION, false);
            String lastUpdated = getAttribute(e, UTRConstants.W_LAST_UPDATED, true);
            UTRDocumentImpl udi = new UTRDocumentImpl(sysId);
            if (version != null) {
                udi.setVersion(version);
            }
            if (lastUpdated != null) {
                udi.setLastUpdated(lastUpdated);
            }
            return udi;
        }
        return null;
    }
    
    /**
     * A unit needs a non-null parent, so it cannot stand as the root; its id attribute is trimmed
     * and set only if present.
     */
    private UTRElementImpl process_unit(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_UNIT.equals(lclName) && parent != null) {
            String id = getAttribute(e, UTRConstants.W_ID, true);
            UTREntryImpl uei = new UTREntryImpl(parent);
            if (id != null) {
                uei.setId(id);
            }
            return uei;
        }
        return null;
    }

    /**
     * Sets the entry's unitId from the element text. Because of the instanceof test, a unitId that
     * is not inside a unit (for example, directly under units, whose parent is the document)
     * returns null and is dropped with its subtree.
     */
    private UTRElementImpl process_unitId(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_UNIT_ID.equals(lclName) && parent instanceof UTREntryImpl) {
            // unitId and unitName are the only element values trimmed here; every other field
            // handler passes false and stores the text unchanged, including surrounding
            // whitespace.
            String unitId = getElementValue(e, true);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (unitId != null) {
                uei.setUnitId(unitId);
            }
            return uei;
        }
        return null;
    }

    private UTRElementImpl process_unitName(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_UNIT_NAME.equals(lclName) && parent instanceof UTREntryImpl) {
            String unitName = getElementValue(e, true);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (unitName != null) {
                uei.setUnitName(unitName);
            }
            return uei;
        }
        return null;
    }

    /**
     * Stores nsUnit untrimmed; like every field handler, it returns the parent entry so that later
     * siblings keep filling the same entry.
     */
    private UTRElementImpl process_nsUnit(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_NS_UNIT.equals(lclName) && parent instanceof UTREntryImpl) {
            String nsUnit = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (nsUnit != null) {
                uei.setNsUnit(nsUnit);
            }
            return uei;
        }
        return null;
    }
    
    /**
     * The item type and its namespace arrive in separate elements, itemType and nsItemType, and
     * are stored independently; nothing here checks that both appear.
     */
    private UTRElementImpl process_itemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String itemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (itemType != null) {
                uei.setItemType(itemType);
            }
            return uei;
        }
        return null;
    }
    
    private UTRElementImpl process_nsItemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_NS_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String nsItemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (nsItemType != null) {
                uei.setNsItemType(nsItemType);
            }
            return uei;
        }
        return null;
    }

    /**
     * Stores itemTypeDate as raw text; no date parsing or format check happens at load time.
     */
    private UTRElementImpl process_itemTypeDate(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_ITEM_TYPE_DATE.equals(lclName) && parent instanceof UTREntryImpl) {
            String itemTypeDate = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (itemTypeDate != null) {
                uei.setItemTypeDate(itemTypeDate);
            }
            return uei;
        }
        return null;
    }
    
    /**
     * The numerator and denominator handlers, along with their namespace counterparts, store each
     * part of a ratio unit as its own field on the entry.
     */
    private UTRElementImpl process_numItemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_NUMERATOR_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String numitemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (numitemType != null) {
                uei.setNumeratorItemType(numitemType);
            }
            return uei;
        }
        return null;
    }

    private UTRElementImpl process_nsNumItemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_NS_NUMERATOR_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String nsNumitemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (nsNumitemType != null) {
                uei.setNsNumeratorItemType(nsNumitemType);
            }
            return uei;
        }
        return null;
    }

    private UTRElementImpl process_denItemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_DENOMINATOR_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String denitemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (denitemType != null) {
                uei.setDenominatorItemType(denitemType);
            }
            return uei;
        }
        return null;
    }

    private UTRElementImpl process_nsDenItemType(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_NS_DENOMINATOR_ITEM_TYPE.equals(lclName) && parent instanceof UTREntryImpl) {
            String nsDenitemType = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (nsDenitemType != null) {
                uei.setNsDenominatorItemType(nsDenitemType);
            }
            return uei;
        }
        return null;
    }

    /**
     * If a field element occurs more than once within a unit, its setter is called again for each
     * occurrence, in document order.
     */
    private UTRElementImpl process_symbol(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_SYMBOL.equals(lclName) && parent instanceof UTREntryImpl) {
            String symbol = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (symbol != null) {
                uei.setSymbol(symbol);
            }
            return uei;
        }
        return null;
    }
    
    private UTRElementImpl process_definition(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_DEFINITION.equals(lclName) && parent instanceof UTREntryImpl) {
            String definition = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (definition != null) {
                uei.setDefinition(definition);
            }
            return uei;
        }
        return null;
    }
    
    private UTRElementImpl process_baseStandard(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_BASE_STANDARD.equals(lclName) && parent instanceof UTREntryImpl) {
            String baseStandard = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (baseStandard != null) {
                uei.setBaseStandard(baseStandard);
            }
            return uei;
        }
        return null;
    }
    
    /**
     * The status text is stored as written and is not compared with the STATUS_ constants of
     * UTREntry at load time.
     */
    private UTRElementImpl process_status(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_STATUS.equals(lclName) && parent instanceof UTREntryImpl) {
            String status = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (status != null) {
                uei.setStatus(status);
            }
            return uei;
        }
        return null;
    }
    
    /**
     * Like the other field handlers, this one is reached only through process and returns null
     * when the parent is not an entry.
     */
    private UTRElementImpl process_versionDate(UTRElementImpl parent, Element e, ProcessInformation pif) {
        String nsURI = e.getNamespaceURI();
        String lclName = e.getLocalName();
        if (UTRConstants.XBRL_UTR_NS_URI.equals(nsURI) && UTRConstants.W_VERSION_DATE.equals(lclName) && parent instanceof UTREntryImpl) {
            String versionDate = getElementValue(e, false);
            UTREntryImpl uei = (UTREntryImpl)parent;
            if (versionDate != null) {
                uei.setVersionDate(versionDate);
            }
            return uei;
        }
        return null;
    }
    
    /**
     * Element.getAttribute returns an empty string for a missing attribute, so hasAttribute is
     * checked first in order to return null instead; an attribute that is present but empty comes
     * back as "" before trimming.
     */
    private String getAttribute(Element e, String attName, boolean normalize) {
        String att = null;
        if (e.hasAttribute(attName)) {
            att = e.getAttribute(attName);
            if (normalize) {
                att = Utils.trim(att);
            }
        }
        return att;
    }
    
    /**
     * Reads the element's text through the shared XMLUtils helper; normalize selects whether
     * Utils.trim is applied.
     */
    private String getElementValue(Element e, boolean normalize) {
        String val = XMLUtils.getString(e);
        if (normalize) {
            val = Utils.trim(val);
        }
        return val;
    }

    /**
     * Per-load state threaded through the recursion; it carries only the system id that
     * process_utr reads.
     */
    private static class ProcessInformation {
        /**
         * Set once in loadUTRDocument before parsing and only read afterwards.
         */
        private String m_sysId;
    }
}
