/*
 * Names the standard input instance in the XBRL variable-instance namespace around a given
 * instance, optionally tied to an FLInstance.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class StandardInputInstanceResource extends InputInstanceResource {

    /**
     * Without an FLInstance argument, the field stays null.
     */
    public StandardInputInstanceResource( Instance targetInstance ) {
        this( targetInstance, null );
    }

    public StandardInputInstanceResource( Instance targetInstance, FLInstance flInstance ) {
        super( "http://xbrl.org/2010/variable/instance", "standard-input-instance", targetInstance );
        this.flInstance = flInstance;
    }

}
