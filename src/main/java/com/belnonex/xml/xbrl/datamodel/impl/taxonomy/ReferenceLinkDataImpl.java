/*
 * Stores, for elements of the owning document, a list of references per element and a separate
 * table of link information for each element and reference pair, and resolves them to one
 * reference per language. addReference must register a reference before setLinkInformation will
 * attach link information to it, and getResolvedReferences throws unless every reference of the
 * element has some. Unlike label resolution, the grouping key is the language alone. Competing
 * references are decided by arc priority, then by the lower owner taxonomy index.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Reference;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceLinkData;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;
import com.belnonex.xml.xbrl.util.XBRLUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class to implement Reference Link.
 *
 */
public final class ReferenceLinkDataImpl extends LinkDataImpl implements
        ReferenceLinkData
{
    /* The Reference map of this document */
    private Hashtable refMap = new Hashtable();
    /* The link-info map of Reference */
    private Hashtable linkInfoSet = new Hashtable();

    /**
     * Loaded once when the class initializes; its reference entry fills the invalid link
     * information error.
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
     * Constructs an ReferenceLinkDataImpl object.
     * @param document Document to own this ReferenceLinkData.
     */
    public ReferenceLinkDataImpl(XBRLDocument document)
    {
		super(document);
	}

    /**
     * {@inheritDoc}
     */
    public Enumeration getElements()
    {
        // Lists only elements with at least one reference, since removeReference deletes an
        // element's entry along with its last reference.
        return refMap.keys();
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getReferences(XBRLElement element)
    {
        Vector refs = (Vector)refMap.get(element);
        if (refs == null)
        {
            return new EmptyEnumeration();
        }
        else
        {
            // Enumerates the stored Vector itself rather than a copy, so later additions and
            // removals are visible through it.
            return refs.elements();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getResolvedReferences(XBRLElement element)
    {
        // Keyed by language only: references that differ just in role still compete, and the
        // survivor of each language group is returned.
        Hashtable resolvedRefs = new Hashtable();
        Enumeration refs = getReferences(element);
        while (refs.hasMoreElements())
        {
            Reference ref = (Reference)refs.nextElement();
            String rawLang = ref.getLanguage();
            // A null language becomes the empty string, so a reference with no language and one
            // with an empty language share a single group.
            String lang = rawLang == null? EMPTY : rawLang;
            LinkInformation linkInfo = getLinkInformation(element, ref);
            if (linkInfo == null)
            {
                // A reference with no link information from setLinkInformation stops resolution
                // for the whole element.
                Object[] params = {this};
                // Resolution failed
                throw new XBRLDataException(XBRLDataException.ERROR_NO_LINK_INFORMATION, null, params);
            }
            // Get marked reference
            Reference marked = (Reference)resolvedRefs.get(lang);
            if (marked == null)
            {
                resolvedRefs.put(lang, ref);
            }
            else
            {
                // Cannot be null, since a reference is stored as marked only after its link
                // information passed the check above.
                LinkInformation markedInfo = getLinkInformation(
                    element, marked);
                // Resolve ref based on priority
                int priority = linkInfo.getArc().getPriority();
                // Example: marked priority 2 and current priority 1 keep the marked reference,
                // while a current priority of 3 would replace it.
                int markedPriority = markedInfo.getArc().getPriority();
                // Priority comparison
                if (priority > markedPriority)
                {
                    // Current ref overwrites marked ref
                    resolvedRefs.put(lang, ref);
                }
                else if (priority == markedPriority)
                {
                    // Compare linkbase location(DTS)
                    int newIndex = XBRLUtils.getOwnerTaxonomyIndex(linkInfo);
                    int oldIndex = XBRLUtils.getOwnerTaxonomyIndex(markedInfo);
                    // On equal priority the reference whose owner taxonomy index is lower wins,
                    // for example 0 over 2; a further tie keeps whichever was met first.
                    if (newIndex < oldIndex)
                    {
                        // Current ref overwrites marked ref
                        resolvedRefs.put(lang, ref);
                    }
                }
            }
        }
        // One reference per language, in Hashtable order rather than insertion order.
        return resolvedRefs.elements();
    }

    /**
     * {@inheritDoc}
     */
    public boolean addReference(XBRLElement element, Reference ref)
    {
        if (element == null || ref == null)
        {
            throw new NullPointerException();
        }
        // Registering requires the element to belong to the owning document; the element name
        // becomes the message parameter.
        if (!getOwnerDocument().containsElement(element))
        {
            String[] params = {element.getName()};
            // Element does not exist in the document
            throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_NOT_REGISTERED, params, null);
        }
        Vector refs = (Vector)refMap.get(element);
        if (refs == null)
        {
            refs = new Vector();
            refMap.put(element, refs);
        }
        // Duplicates, matched by equals, are refused with false and leave the list untouched.
        if (refs.contains(ref))
        {
            return false;
        }
        else
        {
            return refs.add(ref);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean removeReference(XBRLElement element, Reference ref)
    {
        // Check parameter
        if (ref == null)
        {
            throw new NullPointerException();
        }
        // Remove from link information set
        Hashtable linksInfo = (Hashtable)linkInfoSet.get(element);
        if (linksInfo != null)
        {
            // The pair's link information is removed first, whether or not the reference is still
            // listed.
            linksInfo.remove(ref);
        }
        // Remove from list
        Vector refs = (Vector)refMap.get(element);
        if (refs == null)
        {
            return false;
        }
        else
        {
            boolean removed = refs.remove(ref);
            // Remove vector from refMap if empty
            if (refs.size() == 0)
            {
                refMap.remove(element);
            }
            return removed;
        }
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformation getLinkInformation(
        XBRLElement element, Reference ref)
    {
        // Check parameter
        if (ref == null)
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
            return (LinkInformation)linksInfo.get(ref);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setLinkInformation(
        XBRLElement element, Reference ref, LinkInformation linkInfo)
        throws XBRLDataException
    {
        // Check null
        if (element == null || ref == null || linkInfo == null)
        {
            throw new NullPointerException();
        }
        // Check exists in linkdata
        Vector refs = (Vector)refMap.get(element);
        // The reference must already be registered for this element through addReference.
        if (refs == null || !refs.contains(ref))
        {
            throw new XBRLDataException(XBRLDataException.ERROR_SPECIFIED_REFERENCE_NOT_REGISTERED, null, null);
        }
        // Check link-info arc type (5: reference arc)
        if (linkInfo.getArc().getArcType() != XBRLArc.ARC_TYPE_REFERENCE)
        {
            String[] params = {res.getString("reference")};
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, params, null);
        }
        // Check if owner
        if (linkInfo.getOwnerLinkData() != this)
        {
            // Only link information whose owner link data is this object is stored.
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_LINK_DATA_IS_NOT_IDENTICAL, null, null);
        }
        // Add to link-info tree
        Hashtable linksInfo = (Hashtable)linkInfoSet.get(element);
        if (linksInfo == null)
        {
            linksInfo = new Hashtable();
            linkInfoSet.put(element, linksInfo);
        }
        // Any earlier link information for the same pair is overwritten.
        linksInfo.put(ref, linkInfo);
    }

    /**
     * {@inheritDoc}
     */
    public Reference createReference()
    {
        return new ReferenceImpl();
    }

    /**
     * {@inheritDoc}
     */
    public short getLinkDataType()
    {
        // Reference link data type
        return LinkData.LINK_DATA_TYPE_REFERENCE;
    }
}
