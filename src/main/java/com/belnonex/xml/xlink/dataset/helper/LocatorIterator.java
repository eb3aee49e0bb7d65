package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Arc;
import com.belnonex.xml.xlink.dataset.ArcList;
import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.LocatorList;
import com.belnonex.xml.xlink.dataset.XLinkDeclarationList;

import java.util.Enumeration;

/**
 * Visits every Locator of every declaration in a dataset. It keeps three separate cursors, one for
 * each query, so the three queries can be interleaved without affecting one another.
 */
public final class LocatorIterator {

	private static final String STR_EMPTY = "";

	/**
	 * A snapshot taken in the constructor. Locators added to the dataset afterwards are never
	 * visited.
	 */
	private LocatorListImpl candidateLocators;
	private int uapos = 0;
	private int srpos = 0;
	private int lbpos = 0;

	private LocatorIterator() {}
	
	/**
	 * LocatorListImpl.add drops repeats, so a Locator listed under more than one declaration is
	 * visited only once.
	 */
	LocatorIterator( XLinkDataSetImpl xlinkds ) {
		candidateLocators	= new LocatorListImpl();
		Enumeration e = xlinkds.getXLinkDeclarations().elements();
		while (e.hasMoreElements()) {
			XLinkDeclarationList dclList = (XLinkDeclarationList)e.nextElement();
			int len = dclList.getLength();
			for (int i = 0; i < len; ++i) {
				LocatorList locatorList = dclList.item( i ).getLocators();
				int len2 = locatorList.getLength();
				for (int j = 0; j < len2; ++j) {
					Locator l = locatorList.item( j );
					candidateLocators.add( l );
				}
			}
		}
	}

	public LocatorImpl nextUnAddressedLocator() {
	
		int len = candidateLocators.getLength();

		LocatorImpl tmp;
		while (uapos < len) {
			tmp = (LocatorImpl)candidateLocators.item( uapos );
			++uapos;
			// Only a TYPE_LOCATOR with no resolved resources counts as unaddressed. Resource-type
			// entries are skipped because their resource set is empty by definition.
			if (tmp.getType() == tmp.TYPE_LOCATOR) {
				if (0 == tmp.getResources().getLength()) {
					return tmp;
				}
			}
		}
		return null;
	}


   /**
    * Returns the next Locator that can start an arc: either an arc's From
    * names the Locator's label, or the Locator has a non-empty label and
    * an arc whose From is the empty string exists.
    *
    *	@return LocatorImpl, or null when no more Locators remain
    */
	public LocatorImpl nextStartingResourceLocator(){

		int len = candidateLocators.getLength();
        
        LocatorImpl tmp;
		while (srpos < len) {
			tmp = (LocatorImpl)candidateLocators.item( srpos );
			++srpos;
			// A Locator starts an arc when its label is a key of its own declaration's arc table,
			// which is keyed by Arc.From.
			if (tmp.getParent().getArcs().get( tmp.getLabel()) != null) {
				return tmp;
			}
			if (tmp.getLabel() != null && tmp.getLabel().length() > 0 
					&& tmp.getParent().getArcs().get("") != null) {
				return tmp;
			}
		}
		return null;
	}

   /**
    * Returns the Locators targeted by the next onLoad linkbase arc that
    * starts from a Locator with resources.
    *	@return LocatorListImpl, or null when no more such arcs remain
    */

	public LocatorListImpl nextOnLoadLinkbaseLocators() {

		// A new list is built on every call, so callers may keep the result without it changing
		// later.
		LocatorListImpl ret = new LocatorListImpl();
		int len = candidateLocators.getLength();
		Locator tmp;
		while (lbpos < len) {
			tmp = candidateLocators.item( lbpos );
			++lbpos;
			if (tmp.getResources().getLength() == 0) continue;
			String label = tmp.getLabel();
			// A missing label is looked up as the empty From.
			if (null == label) label = STR_EMPTY;
			ArcList arcList = tmp.getParent().getArcs().get( label );
			if (null == arcList) continue;
			int arcListLength = arcList.getLength();
			for (int i = 0; i < arcListLength; ++i) {
				Arc arc = arcList.item( i );
				if (arc.ACTUATE_ONLOAD != arc.getActuate()) continue;
				if (!arc.getArcrole().equals( arc.LINKBASE_ARCROLE )) continue;
				LocatorList l = arc.getParent().getLocators();
				int resLen = l.getLength();
				// collect the locators whose label is the arc's To
				for (int resPointer = 0; resPointer < resLen; ++resPointer) {
					Locator element = l.item( resPointer );
					if (element.getLabel() != null && arc.getTo().equals( element.getLabel())) {
						ret.add( element );
					}
				}
				// Returns after the first qualifying arc of this Locator. The next call resumes at
				// the following Locator.
				return ret;
			}
		}

		return null;
	}
	
	/**
	 * Rewinds all three cursors. The candidate snapshot is not rebuilt.
	 */
	void reset() {
		lbpos = 0;
		srpos = 0;
		uapos = 0;
	}
}
