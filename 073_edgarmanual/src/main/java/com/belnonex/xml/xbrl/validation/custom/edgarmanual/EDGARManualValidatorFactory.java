/*
 * Chooses and constructs an EDGAR manual validator for a requested version string. Callers get a
 * factory from newInstance and can ask which version strings it recognizes. They then call
 * newValidator, either with one of those strings or with no argument for the newest
 * implementation. Each call builds a new validator object, and the factory keeps no state apart
 * from its fixed version list.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV13;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV14;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV15;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV16;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV17;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV18;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV19;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV20;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV21;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV22;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV23;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV24;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV25;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV26;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV27;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV28;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV29;

public class EDGARManualValidatorFactory {
    /**
     * Version strings accepted by newValidator(String), oldest first; keep it in step with the
     * branches there, because a string listed here but not matched there would make newValidator
     * return null.
     */
    private String[] versions = {"13", "14", "15", "16", "17",
                                 "18", "19", "20", "21", "22",
                                 "23", "24", "25", "26", "27", "28", "29"};

    /**
     * Private so instances come only from newInstance.
     */
    private EDGARManualValidatorFactory() {
    }

    /**
     * Builds a new factory on every call instead of sharing one.
     */
    public static final EDGARManualValidatorFactory newInstance() {
        return new EDGARManualValidatorFactory();
    }

    public String[] getAvailableVersions() throws CloneNotSupportedException {
        // Returns a copy of the array so callers cannot change the list this factory reports; the
        // String elements themselves are immutable.
        return (String[])versions.clone();
    }

    public EDGARManualValidator newValidator() {
        // Defaults to the version 29 implementation, which is also the last entry in versions.
        return new EDGARManualValidatorV29();
    }

    public EDGARManualValidator newValidator(String version) {
        // Each test puts the literal first, so a null version fails every branch without a
        // NullPointerException; matching is exact, so input such as "029" or " 29" matches
        // nothing.
        if("29".equals(version)) {
	        return new EDGARManualValidatorV29();
        } else if("28".equals(version)) {
	        return new EDGARManualValidatorV28();
        } else if ("27".equals(version)) {
            return new EDGARManualValidatorV27();
        } else if ("26".equals(version)) {
            return new EDGARManualValidatorV26();
        } else if ("25".equals(version)) {
            return new EDGARManualValidatorV25();
        } else if ("24".equals(version)) {
            return new EDGARManualValidatorV24();
        } else if ("23".equals(version)) {
            return new EDGARManualValidatorV23();
        } else if ("22".equals(version)) {
            return new EDGARManualValidatorV22();
        } else if ("21".equals(version)) {
            return new EDGARManualValidatorV21();
        } else if ("20".equals(version)) {
            return new EDGARManualValidatorV20();
        } else if ("19".equals(version)) {
            return new EDGARManualValidatorV19();
        } else if ("18".equals(version)) {
            return new EDGARManualValidatorV18();
        } else if ("17".equals(version)) {
            return new EDGARManualValidatorV17();
        } else if ("16".equals(version)) {
            return new EDGARManualValidatorV16();
        } else if ("15".equals(version)) {
            return new EDGARManualValidatorV15();
        } else if ("14".equals(version)) {
            return new EDGARManualValidatorV14();
        } else if ("13".equals(version)) {
            return new EDGARManualValidatorV13();
        } else {
            // Any version not in the list, including null, ends here, so callers must check the
            // result before using it.
            return null;
        }
    }
}
