/*
 * Exposes the current tuple's declaration, its parent tuple declaration, header and count, along
 * with a settable position and an update call.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface TupleVisitor {

    int getCount();

    ElementDecl getElementDecl();

    InstanceSheetHeader getHeader();

    ElementDecl getParentTupleDecl();

    boolean isPreferredLabelEnabled();

    void setCurrentPosition(int currentPosition);

    void update();
}
