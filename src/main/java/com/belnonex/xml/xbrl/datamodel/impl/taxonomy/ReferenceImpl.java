package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Part;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Reference;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class implements a Reference.
 *
 */
public final class ReferenceImpl implements Reference, Serializable
{
    /* List of Parts belonging to this Reference */
    private Vector partList = new Vector();
    /* Language of this Reference */
    private String lang = null;

    /**
     * Constructs an ReferenceImpl object.
     */
    public ReferenceImpl() {}

    /**
     * {@inheritDoc}
     */
    public Part getPart(int index)
    {
        // An index outside 0 to getPartCount() - 1 makes the Vector throw
        // ArrayIndexOutOfBoundsException.
        return (Part)partList.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int getPartCount()
    {
        return partList.size();
    }

    /**
     * {@inheritDoc}
     */
    public void addPart(Part part)
    {
        // A null refPart means append at the end.
        insertPart(part, null);
    }

    /**
     * {@inheritDoc}
     */
    public void insertPart(Part newPart, Part refPart)
    {
        // If newPart null then throw NullPointerException
        if (newPart == null)
        {
            throw new NullPointerException();
        }
        // If newPart is already present: do nothing if it equals refPart, else remove it
        if (partList.contains(newPart))
        {
            // Inserting a part before itself changes nothing and keeps its position.
            if (newPart == refPart)
            {
                return;
            }
            // Removed first, so the part appears once and indexOf below sees the shortened list.
            // E.g. [A, B, C], inserting A before C: [B, C], index 1, result [B, A, C].
            partList.remove(newPart);
        }
        // Index of refPart, or end of list if refPart is null
        int index = refPart == null?
            partList.size() : partList.indexOf(refPart);
        // At this point a newPart that was already present has been removed, and it stays removed
        // when this throws.
        if (index < 0)
        {
            String[] params = {refPart.getLocalName()};
            // Part does not exist
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_PART_NOT_FOUND, params, null);
        }
        // Insert newPart into partList
        partList.add(index, newPart);
    }

    /**
     * {@inheritDoc}
     */
    public boolean removePart(Part part)
    {
        // Remove from list
        return partList.remove(part);
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsPart(Part part)
    {
        // Membership uses the part's equals, as removePart does.
        return partList.contains(part);
    }

    /**
     * {@inheritDoc}
     */
    public Part createPart()
    {
        return new PartImpl();
    }

    /**
     * {@inheritDoc}
     */
    public String getLanguage()
    {
        return lang;
    }

    /**
     * {@inheritDoc}
     */
    public void setLanguage(String lang)
    {
        // Validate as a language type
        XMLSchemaValidator.validateTypeDefinition(
            21, lang, false);
        // Stored only after the validator returns.
        this.lang = lang;
    }
}
