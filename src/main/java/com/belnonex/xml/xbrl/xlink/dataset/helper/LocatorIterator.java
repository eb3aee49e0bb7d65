package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;

/**
 * Walks one locator list with three independent cursors, so each query resumes where its own
 * previous call stopped. Each call reads the list length once, at its start.
 */
public final class LocatorIterator {
    private LocatorListImpl locatorList;
    /**
     * Cursors only move forward. Once a cursor reaches the end, its method returns null until the
     * list grows.
     */
    private int unaddressedPosition;
    private int startingPosition;
    private int onLoadPosition;
    
    private LocatorIterator(){
        unaddressedPosition = 0;
        startingPosition = 0;
        onLoadPosition = 0;
    }
    
    /** Obtains unaddressed locator,  next to the last one processed.
     *  Because this method is for unaddressed locator enumeration,
     *  there is no issue if this method does not work normally
     *  for locators added after this object is instatinated.
     *
     *  @return       Locator which is same object as in <code>LocatorList </code>.
     *  @see #nextOnLoadLinkbaseLocators
     *  @see #nextStartingResourceLocator
     */
    public LocatorImpl nextUnAddressedLocator() {
        Locator lo;
        final int size = this.locatorList.getLength();
        while (unaddressedPosition < size){
            lo = (LocatorImpl)this.locatorList.item(unaddressedPosition++);
            // Unaddressed means TYPE_LOCATOR with an empty resource set.
            if (Locator.TYPE_LOCATOR == lo.getType()
            && 0 == lo.getResources().getLength()) {
                return (LocatorImpl)lo;
            }
        }
        return null;
    }
    
    /** Obtains locator,  next to the last one processed.
     *  Only locators which corresponds to starting resource are obtained.
     *
     *  @return       Locators which are same objects as in <code>LocatorList </code>.
     *  @see #nextOnLoadLinkbaseLocators
     *  @see #nextUnAddressedLocator
     */
    public LocatorImpl nextStartingResourceLocator() {
        Locator lo;
        final int size = this.locatorList.getLength();
        while (startingPosition < size){
            lo = (LocatorImpl)this.locatorList.item(startingPosition++);
            
            // A locator starts an arc when its parent declaration holds arcs under its label.
            if (null != lo.getParent().getArcs().get(lo.getLabel())){
                return (LocatorImpl)lo;
            }
            // Arcs stored under the empty label count as starting at every locator with a
            // non-empty label.
            if (null != lo.getLabel() && 0 < lo.getLabel().length() && null != lo.getParent().getArcs().get("")){
                return (LocatorImpl)lo;
            }
        }
        return null;
    }
    
    /** Obtains on load locator together with corresponding locators.
     *  Because this method is for resource discovery,
     *  there is no issue if this method does not work normally
     *  for locators added after this object is instatinated.
     *
     *  @return       Locator which is same object as in <code>LocatorList </code>.
     *  @see #nextUnAddressedLocator
     */
    public LocatorListImpl nextOnLoadLinkbaseLocators() {
        Locator lo;
        // A fresh list on each call, so results from earlier calls are not changed.
        final LocatorListImpl locators = new LocatorListImpl();
        final int size1 = this.locatorList.getLength();
        while (onLoadPosition < size1){
            lo = this.locatorList.item(onLoadPosition++);
            
            //For empty locator
            if (0 == lo.getResources().getLength()){
                continue;
            }
            //Obtaining arcs
            String label = lo.getLabel();
            // A null label is looked up as the empty label.
            if (null == label){
                label = "";
            }
            final ArcList arcs = lo.getParent().getArcs().get(label);
            if (null == arcs){
                continue;
            }
            Arc ar;
            for (int i = 0, size2 = arcs.getLength(); i < size2; i++){
                ar = arcs.item(i);
                // actuate value 1 is "onLoad"
                if (Arc.ACTUATE_ONLOAD == ar.getActuate()
                && XLinkStringChecker.isLinkbaseArcrole(ar.getArcrole())){
                    //The single on load locator
                    final LocatorList locs = ar.getParent().getLocators();
                    // A locator is collected when its label equals the arc's to value.
                    for (int j = 0, size = locs.getLength(); j < size; j++){
                        final Locator loc = locs.item(j);
                        if (null != loc.getLabel() && ar.getTo().equals(loc.getLabel())){
                            locators.add(loc);
                        }
                    }
                    // Returns at the first qualifying arc. The cursor has already passed this
                    // locator, so later arcs of the same locator are not visited.
                    return locators;
                }
            }
        }
        return null;
    }
}
