/*
 * Loads the abc.xsd taxonomy and one instance through XBRLTestLoader, failing at once on any load
 * error, then runs the FRIS validator from ValidatorFactory on it. The validator is restricted to
 * section 2.4.2 and set to instance validation. Results and fatal process errors are collected
 * into one list per run. The bad instance must yield exactly one error for 2.4.2 whose message
 * contains "FY2023", and the good instance must yield nothing.
 */
package com.belnonex.xml.xbrl.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.validation.fris.FrisOption;
import com.belnonex.xml.xbrl.validation.fris.FrisValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;

/**
 * The FRIS validator as the validation manager builds and runs it, on an instance that
 * XBRLProcessor loads behind the licence check. FRIS 2.4.2 wants every context to be used by a fact.
 */
public class FrisValidationTest {

    private static final String DATA = "/com/belnonex/xml/xbrl/validation/";

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * The loader errors must be empty, so any FRIS finding comes from the validator and not from a
     * broken load.
     */
    private Instance load(String taxonomy, String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource(DATA + taxonomy).toString());
        Instance instance = loader.loadInstance(set, getClass().getResource(DATA + name).toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    /**
     * Results and fatal ValidationProcessExceptions go into the same list. An unexpected fatal
     * error therefore breaks the size checks, and if it came first it would also break the cast to
     * ValidationResult. Information, messages and start/end calls are dropped.
     */
    private List validate(String name) throws Exception {
        Validator validator = ValidatorFactory.newInstance().newValidator(ValidatorFactory.FRIS);
        final List results = new ArrayList();
        validator.setValidationResultHandler(new ValidationResultHandler() {
            public void result(Validator v, ValidationResult result) {
                results.add(result);
            }
        });
        validator.setValidationProcessErrorHandler(new ValidationProcessErrorHandler() {
            public void fatalError(Validator v, ValidationProcessException e) { results.add(e); }
            public void information(Validator v, ValidationProcessException info) {}
            public void message(Validator v, String message) {}
            public void start(Validator v, String validatorName) {}
            public void end(Validator v, String validatorName) {}
        });
        // the option the manager gives it (ValidationOption.getFRISOption), for the one section
        FrisOption option = new FrisOption();
        // The default section list is cleared first, so findings from other FRIS sections cannot
        // add to the count.
        option.getTargetSections().clear();
        option.addTargetSection("2.4.2");
        ((FrisValidator) validator).setOption(option);
        ((FrisValidator) validator).setValidationType(FrisValidator.TYPE_INSTANCE);
        ValidationDataContainer data = new ValidationDataContainer();
        data.setData(load("abc.xsd", name), ValidationDataContainer.TYPE_INSTANCE);
        validator.validate(data);
        return results;
    }

    @Test
    public void contextThatNoFactUsesIsReported() throws Exception {
        List bad = validate("fris-bad.xml");
        assertEquals(bad.toString(), 1, bad.size());
        ValidationResult error = (ValidationResult) bad.get(0);
        assertEquals(ValidationResult.ERROR, error.getType());
        assertEquals("2.4.2", error.getCode());
        assertTrue(error.getMessage(), error.getMessage().indexOf("FY2023") >= 0);

        // Each validate call makes a new validator and a new list, so the bad run leaves nothing
        // in the good one.
        List good = validate("abc-good.xml");
        assertEquals(good.toString(), 0, good.size());
    }
}
