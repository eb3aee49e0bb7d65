/*
 * Links fact values to footnotes, and each value-footnote pair to the LinkInformation that
 * connects them. footnoteMap holds each value's footnotes in the order addFootnote added them;
 * linkInfoSet holds, for each value, a table from footnote to link information. Calls must come in
 * order: addFootnote accepts only values found among the owner document's items, and
 * setLinkInformation accepts only footnotes already added. getResolvedFootnotes picks one footnote
 * per language by arc priority and requires link information for every footnote of the value.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Footnote-linkdata implementation class.
 */
public final class FootnoteLinkDataImpl
extends LinkDataImpl implements FootnoteLinkData {

    /**
     * Message bundle; it supplies the localized word placed in the invalid link information error.
     */
    static ResourceBundle res = 
        ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.mes.Res");

    /**
     * Value to a Vector of footnotes. A value's entry is dropped when its last footnote is
     * removed, so getValues lists only values that have at least one footnote.
     */
    private Hashtable footnoteMap;
    
    /**
     * Value to a Hashtable of footnote to LinkInformation; setLinkInformation adds entries and
     * removeFootnote removes them one footnote at a time.
     */
    private Hashtable linkInfoSet;

    /**
     * Key for footnotes with no language, so all such footnotes compete in one group.
     */
    private static final String EMPTY = "";

    /**
     * Constructor.
     * 
     * @param xbrlDoc owner XBRL document
     */
    public FootnoteLinkDataImpl(XBRLDocument xbrlDoc) {
        super(xbrlDoc);
        footnoteMap = new Hashtable();
        linkInfoSet = new Hashtable();
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#getValues()
     */
    public Enumeration getValues() {
        return footnoteMap.keys();
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#getFootnotes(com.belnonex.xml.xbrl.datamodel.instance.Value)
     */
    public Enumeration getFootnotes(Value value) {
        Vector footnoteVector = (Vector)footnoteMap.get(value);
        if (footnoteVector == null) {
            // A value without footnotes yields an empty enumeration rather than null.
            return new EmptyEnumeration();
        }
        return footnoteVector.elements();
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#getResolvedFootnotes(com.belnonex.xml.xbrl.datamodel.instance.Value)
     */
    public Enumeration getResolvedFootnotes(Value value) {
        // Language key to the footnote currently winning for that language.
        Hashtable resolvedFoots = new Hashtable();
        Enumeration enumFoots = getFootnotes(value);
        while (enumFoots.hasMoreElements()) {
            Footnote footnote = (Footnote)enumFoots.nextElement();
            String lang = footnote.getLanguage() == null?
                EMPTY: footnote.getLanguage();
            Footnote compared = (Footnote)resolvedFoots.get(lang);
            LinkInformation nowFootInfo = getLinkInformation(value, footnote);
            // Every footnote must have link information; one missing entry aborts the whole call
            // with ERROR_NO_LINK_INFORMATION rather than skipping that footnote.
            if (nowFootInfo == null) {
                throw new XBRLDataException(
                    XBRLDataException.ERROR_NO_LINK_INFORMATION, null, new Object[] {this}
                );
            }
            // The first footnote of a language is stored only after its link information passed
            // the check above, so comFootInfo below is never null.
            if (compared == null) {
                resolvedFoots.put(lang, footnote);
                continue;
            }
            LinkInformation comFootInfo = getLinkInformation(value, compared);
            int nowFootP = nowFootInfo.getArc().getPriority();
            int comFootP = comFootInfo.getArc().getPriority();
            // Only a strictly greater priority replaces the stored footnote, so on a tie the
            // earlier footnote in insertion order stays. E.g. "en" footnotes A (priority 0), then
            // B (0), then C (1) resolve to C; without C they resolve to A.
            if (nowFootP > comFootP) {
                resolvedFoots.put(lang, footnote);
            }
        }
        // The returned footnotes come in Hashtable order, not in language or insertion order.
        return resolvedFoots.elements();
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#addFootnote(com.belnonex.xml.xbrl.datamodel.instance.Value, com.belnonex.xml.xbrl.datamodel.instance.Footnote)
     */
    public boolean addFootnote(Value value, Footnote footnote) {
        // check arguments
        if (value == null || footnote == null) {
            throw new NullPointerException();
        }
        // check existence of specified value
        if (!containsValue(value)) {
            // Membership is decided by containsValue, a full walk of the document, so each call
            // takes time proportional to all item values.
            throw new XBRLDataException(
                XBRLDataException.ERROR_VALUE_NOT_REGISTERED, null, null
            );
        }
        // get/create vector-object
        Vector footnoteVector = (Vector)footnoteMap.get(value);
        if (footnoteVector == null) {
            footnoteVector = new Vector();
            footnoteMap.put(value, footnoteVector);
        }
        // A duplicate returns false and leaves the list unchanged; Vector.contains compares with
        // equals.
        if (footnoteVector.contains(footnote)) {
            return false;
        }
        return footnoteVector.add(footnote);
    }

    /*
     * Returns whether specified value exists.
     */
    private boolean containsValue(Value value) {
        // Walks every item element, each of its contexts, each XPath under that context and each
        // value at that XPath. It matches by reference, so an equal but distinct Value object is
        // not found.
        XBRLDocument doc = getOwnerDocument();
        for (int i=0; i < doc.getElementCount(); i++) {
            XBRLElement elem = doc.getElement(i);
            if (elem.getElementType() != XBRLElement.ELEMENT_TYPE_ITEM) {
                continue;
            }
            Item item = (Item)elem;
            Enumeration enumContexts = item.getContexts();
            while (enumContexts.hasMoreElements()) {
                Context context = (Context)enumContexts.nextElement();
                Enumeration enumXPaths = item.getXPaths(context);
                while (enumXPaths.hasMoreElements()) {
                    String xpath = (String)enumXPaths.nextElement();
                    Enumeration enumValues = item.getValues(context, xpath);
                    while (enumValues.hasMoreElements()) {
                        Value nowValue = (Value)enumValues.nextElement();
                        if (nowValue == value) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#removeFootnote(com.belnonex.xml.xbrl.datamodel.instance.Value, com.belnonex.xml.xbrl.datamodel.instance.Footnote)
     */
    public boolean removeFootnote(Value value, Footnote footnote) {
        // check specified footnote
        if (footnote == null) {
            throw new NullPointerException();
        }
        // remove linkinfo
        Hashtable linkInfo = (Hashtable)linkInfoSet.get(value);
        // The value must not be null, since Hashtable.get rejects a null key. Link information is
        // dropped even when the footnote is missing from the value's list.
        if (linkInfo != null) {
            linkInfo.remove(footnote);
        }
        // get vector-object
        Vector footnoteVector = (Vector)footnoteMap.get(value);
        if (footnoteVector == null) {
            return false;
        }
        // remove specified footnote
        boolean result = footnoteVector.remove(footnote);
        // if vector-object is empty, remove entry of 'footnoteMap'
        if (footnoteVector.size() == 0) {
            footnoteMap.remove(value);
        }
        return result;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#getLinkInformation(com.belnonex.xml.xbrl.datamodel.instance.Value, com.belnonex.xml.xbrl.datamodel.instance.Footnote)
     */
    public LinkInformation getLinkInformation(Value value, Footnote footnote) {
        // check arguments
        if (footnote == null) {
            throw new NullPointerException();
        }
        // get linkinfo-object
        Hashtable linkInfo = (Hashtable)linkInfoSet.get(value);
        // Null is returned both when the value has no link table and when the footnote has no
        // entry in it.
        if (linkInfo == null) {
            return null;
        }
        return (LinkInformation)linkInfo.get(footnote);
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#setLinkInformation(com.belnonex.xml.xbrl.datamodel.instance.Value, com.belnonex.xml.xbrl.datamodel.instance.Footnote, com.belnonex.xml.xbrl.datamodel.common.LinkInformation)
     */
    public void setLinkInformation(
        Value value, Footnote footnote, LinkInformation linkInfo)
    throws XBRLDataException {
        // check arguments
        if (value == null || footnote == null || linkInfo == null) {
            throw new NullPointerException();
        }
        // get vector-object
        Vector footnoteVector = (Vector)footnoteMap.get(value);
        // check specified footnote
        if (footnoteVector == null || !footnoteVector.contains(footnote)) {
            // Reached when the value has no footnote list or its list lacks this footnote, so
            // addFootnote must come first. The checks run in order (registered footnote, footnote
            // arc type, owning link data), and the first failure throws before anything is stored.
            throw new XBRLDataException(
                XBRLDataException.ERROR_SPECIFIED_FOOTNOTE_NOT_REGISTERED, null, null
            );
        }
        // check arc-type of specified linkinfo
        if (linkInfo.getArc().getArcType() != XBRLArc.ARC_TYPE_FOOTNOTE) {
            // The localized name for footnote fills the message parameter.
            String[] params = new String[] {res.getString("footnote")};
            throw new XBRLDataException(
                XBRLDataException.ERROR_INVALID_LINK_INFORMATION, params, null
            );
        }
        // check specified linkinfo
        if (linkInfo.getOwnerLinkData() != this) {
            // Reference comparison: the LinkInformation must report this exact link data object as
            // its owner.
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_LINK_DATA_IS_NOT_IDENTICAL, null, null
            );
        }
        // put value
        Hashtable linkInfoTable = (Hashtable)linkInfoSet.get(value);
        if (linkInfoTable == null) {
            linkInfoTable = new Hashtable();
            linkInfoSet.put(value, linkInfoTable);
        }
        // Replaces any earlier link information for the same value and footnote pair.
        linkInfoTable.put(footnote, linkInfo);
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData#createFootnote()
     */
    public Footnote createFootnote() {
        // The new footnote is not registered anywhere; pass it to addFootnote.
        return new FootnoteImpl();
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.common.LinkData#getLinkDataType()
     */
    public short getLinkDataType() {
        return LinkData.LINK_DATA_TYPE_FOOTNOTE;
    }

}
