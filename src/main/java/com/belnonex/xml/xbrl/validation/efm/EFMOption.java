/*
 * Holds the EFM validator's option values on top of AbstractEachOption. Defaults for the six
 * properties and the target-section set are read from newly created default EDGAR manual
 * validators. The property names and the field-constant-to-property mapping are registered, and
 * the default and current property maps are both seeded with the same defaults. The copy
 * constructor copies values and gives the copy its own target-section set.
 */
package com.belnonex.xml.xbrl.validation.efm;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EFMOption extends AbstractEachOption {

    /**
     * Section ids that EFMValidator passes to the EDGAR validator; seeded from the default
     * validator's target sections.
     */
    private Set targetSections;

    public EFMOption() {
        super("EFM");
        initFieldNameValueMap(fieldNameValueMap);
        initPropNameSet(propNameSet);
        propMap = new HashMap();

        targetSections = new HashSet();
        initTargetSections(targetSections);

        initPropertiesMap(defPropMap);
        initPropertiesMap(propMap);
    }

    public EFMOption(EFMOption opt) {
        this();
        if (opt == null) {
            throw new NullPointerException();
        }
        copy(opt);
        // Copied into a new set, so adding or removing sections on the copy leaves opt's set
        // unchanged.
        targetSections = new HashSet(opt.targetSections);
    }

    public Map getPropFieldNameValueMap() {
        return fieldNameValueMap;
    }

    /**
     * Each call builds its own factory and default validator to read defaults; it runs twice, once
     * for defPropMap and once for propMap.
     */
    private void initPropertiesMap(Map props) {

        EDGARManualValidatorFactory factory =
            EDGARManualValidatorFactory.newInstance();

        EDGARManualValidator validator =
            factory.newValidator();

        EDGARManualValidationOption opt =
            validator.getValidationOption();

        props.put("cikCode",opt.getCIKCode());
        props.put("officialRegistrantName",opt.getOfficialRegistrantName());
        props.put("reportingPeriodStart",opt.getReportingPeriodStart());
        props.put("reportingPeriodEnd",opt.getReportingPeriodEnd());
        props.put("taxonomyFilingListLocation",opt.getTaxonomyFileListLocation());

        // The version default is the default validator's own version string.
        props.put("efmVersion",validator.getVersion());

    }

    private void initPropNameSet(Set props) {

        props.add("cikCode");
        props.add("officialRegistrantName");
        props.add("reportingPeriodStart");
        props.add("reportingPeriodEnd");
        props.add("taxonomyFilingListLocation");
        props.add("efmVersion");
    }

    /**
     * Maps upper-case field names to property keys, e.g. "EFM_VERSION" to "efmVersion".
     */
    private void initFieldNameValueMap(Map fieldMap) {

        fieldMap.put("CIK_CODE","cikCode");
        fieldMap.put("OFFICIAL_REGISTRANT_NAME","officialRegistrantName");
        fieldMap.put("REPORTING_PERIOD_START","reportingPeriodStart");
        fieldMap.put("REPORTING_PERIOD_END","reportingPeriodEnd");
        fieldMap.put("TAXONOMY_FILING_LIST_LOCATION","taxonomyFilingListLocation");
        fieldMap.put("EFM_VERSION","efmVersion");

    }

    private void initTargetSections(Set set) {

        // Cleared first, so the set ends up holding only the default validator's sections.
        set.clear();

        EDGARManualValidatorFactory factory = EDGARManualValidatorFactory.newInstance();
        EDGARManualValidator validator = factory.newValidator();
        for (String section : validator.getValidationOption().getTargetSections()) {
            if (!set.contains(section)) {
                set.add(section);
            }
        }

    }

    public void addTargetSection(String section) {

        if (! targetSections.contains(section)) targetSections.add(section);

    }

    public void removeTargetSection(String section) {
        if (targetSections.contains(section)) targetSections.remove(section);
    }

    /**
     * Returns the live set rather than a copy: changes made through it change this option and are
     * what EFMValidator reads.
     */
    public Set getTargetSections() {
        return targetSections;
    }

}
