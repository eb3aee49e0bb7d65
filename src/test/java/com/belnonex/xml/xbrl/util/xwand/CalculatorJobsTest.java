package com.belnonex.xml.xbrl.util.xwand;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import org.junit.Rule;
import org.junit.Test;

/**
 * The calculation check of the instance creator and reports (CalculatorImpl, which reads its
 * options from an XBRLProcessor) over an instance loaded by XBRLProcessor.
 */
public class CalculatorJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /** FY2023 adds up (100 - 40 = 60); FY2024's Profit is 50: one exception, calculated 60. */
    @Test
    public void onlyTheTotalThatDoesNotAddUpIsAnException() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        String dir = "/com/belnonex/xml/xbrl/xwand/processor/";
        Instance instance = loader.loadInstance(
                loader.loadTaxonomy(getClass().getResource(dir + "sample.xsd").toString()),
                getClass().getResource(dir + "calc-instance.xml").toString());

        Calculator calculator = new CalculatorImpl();
        calculator.setInstance(instance);
        calculator.calculateAll();

        assertEquals(1, calculator.getCalculationExceptionCount());
        CalculationException e = calculator.getCalculationException(0);
        assertEquals("Profit", e.getItem().getElementDecl().getName());
        assertEquals("FY2024", e.getItem().getContext().getId());
        assertEquals(60, e.getCalculatedValue().getValue().intValue());
    }
}
