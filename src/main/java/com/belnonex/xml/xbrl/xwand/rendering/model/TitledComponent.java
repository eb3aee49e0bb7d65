/*
 * Component that carries a singleton title.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface TitledComponent extends Component {
    
    public Singleton getTitle();

}
