/*
 * An OIMOutputHandler that only logs to standard output. start and end print fixed markers, and
 * outputComponent prints the reference string of each DTS reference. Prefix and simple-fact
 * components are cast but produce no output, and any other type, including null, is ignored.
 */
package com.belnonex.xml.xbrl.oim.processor;

import com.belnonex.xml.xbrl.oim.model.OIMComponent;
import com.belnonex.xml.xbrl.oim.model.OIMDTSReference;
import com.belnonex.xml.xbrl.oim.model.OIMPrefix;
import com.belnonex.xml.xbrl.oim.model.OIMSimpleFact;

/**
 * OIMJSONOutputHandler
 *
 *   The class to output the OIMModel as JSON
 *
 */
public class OIMJSONOutputHandler implements OIMOutputHandler {

    @Override
    public void outputComponent(OIMComponent component) {
        if ( component instanceof OIMPrefix ) {
            OIMPrefix prefix = (OIMPrefix)component;
        }

        else if ( component instanceof OIMDTSReference ) {
            OIMDTSReference ref = (OIMDTSReference)component;
            // Prints one reference per line.
            System.out.println(ref.getReference());
        }
        
        else if ( component instanceof OIMSimpleFact ) {
            OIMSimpleFact fact = (OIMSimpleFact)component;
        }
        
    }

    @Override
    public void start(String inFileName) {
        System.out.println("start");
    }

    @Override
    public void end() {
        System.out.println("end");
    }
}
