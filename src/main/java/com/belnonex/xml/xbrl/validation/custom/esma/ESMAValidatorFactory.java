package com.belnonex.xml.xbrl.validation.custom.esma;

import com.belnonex.xml.xbrl.validation.custom.esma.impl.ESMAValidatorImpl;

/**
 * This class provides Esma validator object.
 */
public class ESMAValidatorFactory {


    /** This is set of available ESMA versions. */
    private String[] availableVersions = {};

    /**
     * This method returns an instance of the ESMA validator factory.
     * <p>
     *
     * @return the instance of the ESMA validator factory.
     */
    public static final ESMAValidatorFactory newInstance() {
        // Each call returns a new factory, and no instance is shared.
        return new ESMAValidatorFactory();
    }

    /**
     * This method returns an instance of ESMA validator.
     * <p>
     *
     * @return an instance of ESMA validator
     */
    public ESMAValidator newValidator() {
        // A new validator is created on every call.
        return new ESMAValidatorImpl();
    }

    /**
     * This method returns set of available ESMA versions.
     * <p>
     *
     * @return array of available versions
     */
    public String[] getAvailableVersions() {
        // A copy is returned so callers cannot change the factory's array. The array starts empty.
        return availableVersions.clone();
    }

}
