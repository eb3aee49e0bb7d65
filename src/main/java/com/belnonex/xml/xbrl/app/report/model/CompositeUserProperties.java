/*
 * Chains two UserProperties sources so the first wins and the second answers only names the first
 * returns null for.
 */
package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.UserProperties;

public class CompositeUserProperties implements UserProperties{

    private UserProperties first = null;

    private UserProperties second = null;

    public CompositeUserProperties(UserProperties first, UserProperties second){
        this.first = first;
        this.second = second;
    }

    public String getUserProperty(String name) {
        String property = first.getUserProperty(name);

        // An empty string counts as found; only null makes the lookup move on to the second
        // source.
        if(property != null){
            return property;
        }
        return second.getUserProperty(name);
    }
}
