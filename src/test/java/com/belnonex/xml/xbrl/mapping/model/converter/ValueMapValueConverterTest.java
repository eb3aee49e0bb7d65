package com.belnonex.xml.xbrl.mapping.model.converter;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import org.junit.Test;

/**
 * Converts values with a value map converter made as the mapping editor makes it, without a mode.
 */
public class ValueMapValueConverterTest {

    @Test
    public void valueMissingFromTheMapBecomesEmptyWithoutAMode() throws Exception {
        ValueMapValueConverter converter = new ValueMapValueConverter(new String[] {"A"}, new String[] {"1"});
        assertEquals("1", converter.exportValues(null, null, new StringMapValue("A")).getFirstValue().getString());
        assertEquals("", converter.exportValues(null, null, new StringMapValue("B")).getFirstValue().getString());
    }
}
