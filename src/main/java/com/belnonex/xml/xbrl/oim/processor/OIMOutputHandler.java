/*
 * Callbacks a transformer uses to signal start, pass OIM components and signal end.
 */
package com.belnonex.xml.xbrl.oim.processor;

import com.belnonex.xml.xbrl.oim.model.OIMComponent;

public interface OIMOutputHandler {
    void start(String inFileName);
    void end();
    void outputComponent(OIMComponent comp);
}
