/*
 * Creates validators in two steps: newInstance returns a fresh factory, and each newValidator call
 * returns a new GFMValidatorImpl.
 */
package com.belnonex.xml.xbrl.validation.gfm;

import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidatorImpl;

public class GFMValidatorFactory {

    private String[] availableVersions = {"Draft"};

    private GFMValidatorFactory() {
    }; // end GFMValidatorFactory()


    public static final GFMValidatorFactory newInstance() {
      return new GFMValidatorFactory();
    }; // end newInstance()


    public GFMValidator newValidator() {
      return new GFMValidatorImpl();
    }; // end newValidator()
}
