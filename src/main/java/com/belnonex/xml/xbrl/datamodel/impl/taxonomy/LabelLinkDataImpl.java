/*
 * Keeps, for elements of the owning document, a list of labels per element plus a second table
 * giving the link information of each element and label pair, and picks one label per language and
 * role. A label must go through addLabel before setLinkInformation accepts it, and every label of
 * an element needs link information before getResolvedLabels runs, or that call throws.
 * removeLabel clears the pair from both tables. Resolution keeps the label whose arc has the
 * higher priority and, on a tie, the one whose owner taxonomy index is lower.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;
import com.belnonex.xml.xbrl.util.XBRLUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class to implement Label Link.
 *
 */
public final class LabelLinkDataImpl extends LinkDataImpl implements
        LabelLinkData
{
    /* The Label map of this document */
    private Hashtable labelMap = new Hashtable();
    /* The link-info map of Labels */
    private Hashtable linkInfoSet = new Hashtable();

    /**
     * Message bundle loaded once at class initialization; setLinkInformation reads its label entry
     * as the parameter of the invalid link information error.
     */
    static ResourceBundle res;

    static
    {
        res = ResourceBundle.getBundle(
            "com.belnonex.xml.xbrl.datamodel.impl.mes.Res");
    }

    /**
     * Empty string
     */
    private static final String EMPTY = "";

    /**
     * Constructs an LabelLinkDataImpl object.
     * @param document Document to own this LabelLinkData.
     */
    public LabelLinkDataImpl(XBRLDocument document)
    {
		super(document);
	}

    /**
     * {@inheritDoc}
     */
    public Enumeration getElements()
    {
        // Only elements holding at least one label appear, because removeLabel drops an element's
        // entry when its last label goes.
        return labelMap.keys();
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getLabels(XBRLElement element)
    {
        Vector labels = (Vector)labelMap.get(element);
        if (labels == null)
        {
            // An element that never got a label yields an empty enumeration, not null.
            return new EmptyEnumeration();
        }
        else
        {
            return labels.elements();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getResolvedLabels(XBRLElement element)
    {
        // Maps each language^role key to the label chosen so far; a later label replaces the
        // stored one only by winning the priority or taxonomy-index test below.
        Hashtable resolvedLabels = new Hashtable();
        Enumeration labels = getLabels(element);
        while (labels.hasMoreElements())
        {
            Label label = (Label)labels.nextElement();
            String rawLang = label.getLanguage();
            // Without this the buffer below would append the text null; with it a label lacking a
            // language gets a key that starts with the separator.
            String lang = rawLang == null? EMPTY : rawLang;
            LinkInformation linkInfo = getLinkInformation(element, label);
            if (linkInfo == null)
            {
                // Every label of the element must already have link information from
                // setLinkInformation; one missing entry aborts the whole resolution.
                Object[] params = {this};
                // Resolution failed
                throw new XBRLDataException(XBRLDataException.ERROR_NO_LINK_INFORMATION, null, params);
            }
            // Get role, defaulting to the standard label role
            String tmpRole = linkInfo.getDestLocator().getRole();
            // A null or empty locator role counts as the standard label role, so such a label
            // competes with one that names the standard role explicitly.
            String role = tmpRole == null || tmpRole.length() == 0?
                "http://www.xbrl.org/linkprops/label/standard" : tmpRole;
            // Example: language en and role R give the key en^R, while a label in fr with role R
            // lands in a different entry.
            String key = new StringBuffer().append(lang).append(
                "^").append(role).toString();
            Label marked = (Label)resolvedLabels.get(key);
            if (marked == null)
            {
                resolvedLabels.put(key, label);
            }
            else
            {
                // Not null here: the marked label was stored only after its own link information
                // passed the null check above.
                LinkInformation markedInfo = getLinkInformation(
                    element, marked);
                // Resolve label based on priority
                int priority = linkInfo.getArc().getPriority();
                // Example: stored priority 0 and current priority 1 make the current label win;
                // with the values swapped the stored one stays.
                int markedPriority = markedInfo.getArc().getPriority();
                // Priority comparison
                if (priority > markedPriority)
                {
                    // Current label overwrites marked label
                    resolvedLabels.put(key, label);
                }
                else if (priority == markedPriority)
                {
                    // Compare linkbase location(DTS)
                    int newIndex = XBRLUtils.getOwnerTaxonomyIndex(linkInfo);
                    int oldIndex = XBRLUtils.getOwnerTaxonomyIndex(markedInfo);
                    // On a tie the lower owner taxonomy index wins, so index 1 replaces index 3;
                    // when the indexes are equal too, the label met first in the element's list
                    // stays.
                    if (newIndex < oldIndex)
                    {
                        // Current label overwrites marked label
                        resolvedLabels.put(key, label);
                    }
                }
            }
        }
        // Values come out in Hashtable order, which does not follow the order the labels were
        // added.
        return resolvedLabels.elements();
    }

    /**
     * {@inheritDoc}
     */
    public boolean addLabel(XBRLElement element, Label label)
    {
        if (element == null || label == null)
        {
            throw new NullPointerException();
        }
        if (!getOwnerDocument().containsElement(element))
        {
            String[] params = {element.getName()};
            // Element does not exist in the document
            throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_NOT_REGISTERED, params, null);
        }
        Vector labels = (Vector)labelMap.get(element);
        if (labels == null)
        {
            labels = new Vector();
            labelMap.put(element, labels);
        }
        // A duplicate, found by equals, leaves the list unchanged and returns false; a new label
        // is appended and returns true.
        if (labels.contains(label))
        {
            return false;
        }
        else
        {
            return labels.add(label);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeLabel(XBRLElement element, Label label)
    {
        // Check parameter
        if (label == null)
        {
            throw new NullPointerException();
        }
        // Remove from link information set
        Hashtable linksInfo = (Hashtable)linkInfoSet.get(element);
        if (linksInfo != null)
        {
            // Link information for the pair is dropped even when the label is not in the list, so
            // re-adding the label needs setLinkInformation again.
            linksInfo.remove(label);
        }
        // Remove from labels list
        Vector labels = (Vector)labelMap.get(element);
        if (labels == null)
        {
            return false;
        }
        else
        {
            boolean removed = labels.remove(label);
            // Remove vector from labelMap if empty
            if (labels.size() == 0)
            {
                labelMap.remove(element);
            }
            return removed;
        }
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformation getLinkInformation(
        XBRLElement element, Label label)
    {
        // Check parameter
        if (label == null)
        {
            throw new NullPointerException();
        }
        Hashtable linksInfo = (Hashtable)linkInfoSet.get(element);
        if (linksInfo == null)
        {
            return null;
        }
        else
        {
            return (LinkInformation)linksInfo.get(label);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setLinkInformation(
        XBRLElement element, Label label, LinkInformation linkInfo)
        throws XBRLDataException
    {
        // Check null
        if (element == null || label == null || linkInfo == null)
        {
            throw new NullPointerException();
        }
        // Check exists in linkdata
        Vector labels = (Vector)labelMap.get(element);
        // Link information is accepted only for a label already registered under this same
        // element.
        if (labels == null || !labels.contains(label))
        {
            throw new XBRLDataException(XBRLDataException.ERROR_SPECIFIED_LABEL_NOT_REGISTERED, null, null);
        }
        // Check link-info arc type (4: label arc)
        if (linkInfo.getArc().getArcType() != XBRLArc.ARC_TYPE_LABEL)
        {
            String[] params = {res.getString("label")};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, params, null);
        }
        // Check if owner
        if (linkInfo.getOwnerLinkData() != this)
        {
            // Link information built for another link data object is refused, so every stored
            // entry names this one as owner.
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_LINK_DATA_IS_NOT_IDENTICAL, null, null);
        }
        // Add to link-info tree
        Hashtable linksInfo = (Hashtable)linkInfoSet.get(element);
        if (linksInfo == null)
        {
            linksInfo = new Hashtable();
            linkInfoSet.put(element, linksInfo);
        }
        // A second call for the same pair replaces the earlier entry.
        linksInfo.put(label, linkInfo);
    }

    /**
     * {@inheritDoc}
     */
    public Label createLabel()
    {
        return new LabelImpl();
    }

    /**
     * {@inheritDoc}
     */
    public short getLinkDataType()
    {
        // Label link data type
        return LinkData.LINK_DATA_TYPE_LABEL;
    }
}
