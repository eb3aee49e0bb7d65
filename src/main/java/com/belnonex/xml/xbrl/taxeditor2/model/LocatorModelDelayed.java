/*
 * Fills a LocatorModel lazily: the constructor passes nulls to the superclass and stores two
 * relation links and a flag, and each of the three getters first calls loadLinkInformation. That
 * method asks relationLink for the link information it holds for relatedLink, takes the last
 * entry, and sets the link model, link information and locator together.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * LocatorModel with delayed model loading.
 */
public class LocatorModelDelayed extends LocatorModel
{
    /**
     * Relation link.  Cannot be null.
     */
    private final RelationLink relationLink;
    
    /**
     * Related link.  Cannot be null.
     */
    private final RelationLink relatedLink;
    
    /**
     * Flag for locator selection.
     */
    private final boolean useDestLocator;
    
    /**
     * Constructor.
     * 
     * @param   rl      relation link
     * @param   rel     related link
     * @param   dest    select the destination locator?
     */
    public LocatorModelDelayed(RelationLink rl, RelationLink rel, boolean dest)
    {
        // Starting with all three values null is what marks the model as not yet loaded.
        super(null, null, null);
        
        if (rl == null || rel == null)
            throw(new NullPointerException());
        
        relationLink = rl;
        relatedLink = rel;
        useDestLocator = dest;
    }
    
    /**
     * {@inheritDoc}
     */
    public LinkModel getLinkModel()
    {
        loadLinkInformation();
        return(super.getLinkModel());
    }
    
    /**
     * {@inheritDoc}
     */
    public LinkInformation getLinkInformation()
    {
        loadLinkInformation();
        return(super.getLinkInformation());
    }
    
    /**
     * {@inheritDoc}
     */
    public Locator getLocator()
    {
        loadLinkInformation();
        return(super.getLocator());
    }
    
    /**
     * Load <code>LinkInformation</code>.
     */
    private void loadLinkInformation()
    {
        // The super getters are used because the overriding getters call this method, so calling
        // them here would recurse without end.
        if ((super.getLinkModel() == null)
                && (super.getLinkInformation() == null)
                && (super.getLocator() == null))
        {
            LinkInformationList list = relationLink.getLinkInformationList(relatedLink);
            
            // On an empty list nothing is set, so the getters return null and the next getter call
            // queries again.
            if (list.size() > 0)
            {
                // The last entry wins, so for a list of size 3 this is index 2.
                LinkInformation info = list.get(list.size() - 1);
                
                // The fully qualified name separates the library's LinkModel from this package's
                // LinkModel, which wraps it.
                com.belnonex.xml.xbrl.xwand.common.LinkModel lm = info.getOwnerLinkModel();
                
                Locator loc = useDestLocator ? info.getDestLocator() : info.getSrcLocator();
                
                setLinkModel(LinkModel.createLinkModel(lm));
                setLinkInformation(info);
                setLocator(loc);
            }
        }
    }
}
