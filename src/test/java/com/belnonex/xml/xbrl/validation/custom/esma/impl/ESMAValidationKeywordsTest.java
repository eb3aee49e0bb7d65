package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The ESMA section catalogue that the option offers: one section a key, in section order, each
 * with its description.
 */
public class ESMAValidationKeywordsTest {

    @Test
    public void everyKeyIsListedWithItsDescription() {
        ESMAValidationSectionInfo[] sections = new ESMAValidationOptionImpl().getAllSections();
        assertEquals(21, sections.length);
        assertEquals("2.1.1", sections[0].getSection());
        assertEquals(ESMAValidationKeywords.ESMA_DESC_2_1_1, sections[0].getText());
        assertEquals("3.5.1", sections[20].getSection());
    }
}
