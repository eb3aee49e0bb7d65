/*
 * Holds, as string constants, the XBRL 2.1 role URIs for reference resources. ROLE_REFERENCE is
 * the standard default role, and the others narrow it to definition, disclosure, presentation,
 * measurement, commentary or example references.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

public interface ReferenceLocator extends Locator {

    /**
     * Interface fields are implicitly public, static and final, so each role is a compile-time
     * constant that is inlined into callers.
     */
    final static String ROLE_REFERENCE =
        "http://www.xbrl.org/2003/role/reference";

    final static String ROLE_DEFINITION_REF =
        "http://www.xbrl.org/2003/role/definitionRef";

    final static String ROLE_DISCLOSURE_REF =
        "http://www.xbrl.org/2003/role/disclosureRef";

    final static String ROLE_MANDATORY_DISCLOSURE_REF =
        "http://www.xbrl.org/2003/role/mandatoryDisclosureRef";

    final static String ROLE_RECOMMENDED_DISCLOSURE_REF =
        "http://www.xbrl.org/2003/role/recommendedDisclosureRef";

    final static String ROLE_UNSPECIFIED_DISCLOSURE_REF =
        "http://www.xbrl.org/2003/role/unspecifiedDisclosureRef";

    final static String ROLE_PRESENTATION_REF =
        "http://www.xbrl.org/2003/role/presentationRef";

    final static String ROLE_MEASUREMENT_REF =
        "http://www.xbrl.org/2003/role/measurementRef";

    final static String ROLE_COMMENTARY_REF =
        "http://www.xbrl.org/2003/role/commentaryRef";

    final static String ROLE_EXAMPLE_REF =
        "http://www.xbrl.org/2003/role/exampleRef";
}
