package com.belnonex.xml.xbrl.dm.csv2tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

/**
 * Builds a taxonomy set from CSV rows, as dm.cui.CSV2TaxonomySet does once XBRLProcessor (stopped
 * by its licence check) has given it an empty set: the empty set is the one
 * XBRLProcessor.newTaxonomySet makes.
 */
public class CSV2TaxonomySetConverterJobsTest {

    private CSV2TaxonomySetConverter converter;
    private TaxonomySet set;

    @Before
    public void setUp() {
        converter = new CSV2TaxonomySetConverter();
        converter.setSchemaSystemId("file:/tmp/shop.xsd");
        converter.setLinkbaseSystemId("file:/tmp/shop-lab.xml");
        set = new TaxonomySetWrapper(new XBRLValidator(null, null, "2006-12-18"), new XBRLDataProperties());
    }

    @Test
    public void rowsBecomeConceptsWithLabels() throws Exception {
        converter.convert(new StringReader(
            "Sales,monetaryItemType,duration,credit,1010\n\nEmployees,decimalItemType,instant,,2010\n"), set);
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);
        assertEquals("file:///tmp/shop.xsd", schema.getTargetNamespace());
        assertEquals(2, schema.getElementDecls().size());

        ElementDecl sales = schema.getElementDecls().get(0);
        assertEquals("code_1010", sales.getName());
        assertEquals("shop_code_1010", sales.getId());
        assertEquals("monetaryItemType", sales.getTypeLocalName());
        assertEquals("duration", sales.getPeriodType());
        assertEquals("credit", sales.getBalance());
        ElementDecl employees = schema.getElementDecls().get(1);
        assertEquals("instant", employees.getPeriodType());
        assertNull(employees.getBalance());

        String lang = java.util.Locale.getDefault().getLanguage();
        assertEquals("Sales", set.getLabelLink().getStandardLabel(sales, lang).getLabelElementsAsString());
        assertNotNull(schema.getRoleTypeByRoleURI("http://xml.belnonex.com/xbrl/mapping/codeLabel"));
    }

    @Test
    public void rowWithABadValueIsReportedWithItsPlace() throws Exception {
        try {
            converter.convert(new StringReader(
                "Sales,monetaryItemType,duration,credit,1010\nCost,monetaryItemType,yearly,debit,1020\n"), set);
            fail("no MappingProcessorException");
        } catch (MappingProcessorException e) {
            assertEquals(2, e.getLineNumber());
            assertEquals(3, e.getColumnNumber());
            assertTrue(e.getMessage(), e.getMessage().indexOf("yearly") >= 0);
        }
        try {
            converter.convert(new StringReader("Sales,monetaryItemType,duration,credit\n"),
                new TaxonomySetWrapper(new XBRLValidator(null, null, "2006-12-18"), new XBRLDataProperties()));
            fail("no MappingProcessorException");
        } catch (MappingProcessorException e) {
            assertEquals(1, e.getLineNumber());
            assertTrue(e.getMessage(), e.getMessage().indexOf("no code") >= 0);
        }
    }
}
