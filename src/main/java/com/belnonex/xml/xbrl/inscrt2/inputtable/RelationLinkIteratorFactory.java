/*
 * An IteratorFactory that also supplies headers, a preferred-label flag and a setting for the
 * presentation parent view type.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.util.List;

public interface RelationLinkIteratorFactory extends IteratorFactory {

    List getHeaders();

    boolean isPreferredLabelEnabled();

    void update();

    void setPresentationParentViewType(int presentationParentViewType);
}
