/*
 * Value assertion resource information: adds the assertion's type code and test expression to the
 * shared resource adapter.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;

/**
 * 
 * バリューアサーション情報<br>
 * 
 * 
 */
public class ValueAssertionResourceInformationImpl extends
    ResourceInformationImpl implements ValueAssertionResourceInformation {
    /**
     * コンストラクタ<br>
     * 
     * @param resource
     *            GNLリソース
     */
    public ValueAssertionResourceInformationImpl(FLValueAssertion resource) {
        super(resource);
    }

    @Override
    public short getResourceType() {
        // Fixed resource type code, returned for every value assertion.
        return 3;
    }

    @Override
    public String getTest() {
        // The cast holds because the constructor only accepts an FLValueAssertion.
        return ((FLValueAssertion) getGNLResource()).getTest();

    }
}
