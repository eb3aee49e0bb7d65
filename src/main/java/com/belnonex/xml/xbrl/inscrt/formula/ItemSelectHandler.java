/*
 * Callback to request selection of an instance item or a taxonomy element declaration.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ItemSelectHandler {

    void selectItem(UserElement item);
    void selectElementDecl(ElementDecl decl);
}
