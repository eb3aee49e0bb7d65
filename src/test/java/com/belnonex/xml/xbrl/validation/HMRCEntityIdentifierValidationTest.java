/*
 * Runs the HMRC entity identifier validator from ValidatorFactory on an inline XBRL document given
 * only by its system id. Findings collect in results; fatal errors and information collect in
 * notices. The boolean returned by validate is the test's main check. JUnit builds a new test
 * instance for each test method, so both lists start empty in each test, which makes a single
 * validate call per test countable.
 */
package com.belnonex.xml.xbrl.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * The HMRC entity identifier validator as the validation manager builds and runs it on an inline
 * XBRL document, reporting findings through a ValidationResultHandler and notices through a
 * ValidationProcessErrorHandler. A FSA registration number must
 * have six digits.
 */
public class HMRCEntityIdentifierValidationTest {

    private final List results = new ArrayList();

    private final List notices = new ArrayList();

    /**
     * The StreamSource carries only a system id, so the validator reads the document itself.
     */
    private boolean validate(String name) throws Exception {
        Validator validator = ValidatorFactory.newInstance().newValidator(ValidatorFactory.HMRC_ENTITY_IDENTIFIER);
        validator.setValidationResultHandler(new ValidationResultHandler() {
            public void result(Validator v, ValidationResult result) {
                results.add(result);
            }
        });
        validator.setValidationProcessErrorHandler(new ValidationProcessErrorHandler() {
            // Fatal errors and information are kept in the same list, so a fatal error would also
            // change the notice count checked in the good case.
            public void fatalError(Validator v, ValidationProcessException e) { notices.add(e); }
            public void information(Validator v, ValidationProcessException info) { notices.add(info); }
            public void message(Validator v, String message) {}
            public void start(Validator v, String validatorName) {}
            public void end(Validator v, String validatorName) {}
        });
        ValidationDataContainer data = new ValidationDataContainer();
        String systemId = getClass().getResource("/com/belnonex/xml/xbrl/validation/" + name).toString();
        data.setData(new StreamSource(systemId), ValidationDataContainer.TYPE_INLINE_XBRL);
        return validator.validate(data);
    }

    /**
     * Counts only results of the given type; warnings and information results are not counted.
     */
    private int count(String type) {
        int n = 0;
        for (int i = 0; i < results.size(); i++) {
            if (type.equals(((ValidationResult) results.get(i)).getType())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void fsaNumberOfFiveDigitsIsAnError() throws Exception {
        // validate returns false for the bad document. results.get(0) assumes the single error is
        // also the first result recorded.
        assertFalse(validate("hmrc-bad.html"));
        assertEquals(results.toString(), 1, count(ValidationResult.ERROR));
        ValidationResult error = (ValidationResult) results.get(0);
        assertEquals("HMRCEntityIdentifier", error.getValidatorName());
        assertTrue(error.getMessage(), error.getMessage().indexOf("12345") >= 0);
    }

    @Test
    public void fsaNumberOfSixDigitsIsNoError() throws Exception {
        // The notices are printed if validation does not pass, since a fatal error would land
        // there.
        assertTrue(notices.toString(), validate("hmrc-good.html"));
        assertEquals(results.toString(), 0, count(ValidationResult.ERROR));
        // a valid number is told as information
        assertEquals(1, notices.size());
    }
}
