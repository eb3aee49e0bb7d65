/*
 * Ordered list of LocationStep objects: steps are appended in call order and item(i) reads them
 * back by zero-based index.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Vector;

public final class LocationPath {
    
    Vector locationPath = new Vector();
    
    public int getLength() {
    	return locationPath.size();
    }
    
    public LocationStep item(int i) {
    	return (LocationStep) locationPath.get(i);
    }
    
    public void addLocationStep(LocationStep locationStep) {
    	locationPath.add(locationStep);
    }
    
}
