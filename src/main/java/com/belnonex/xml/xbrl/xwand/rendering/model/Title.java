/*
 * Title component with singleton content and a numeric level.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Title extends Component {
    
    public Singleton getContent();
    
    public int getLevel();
}
