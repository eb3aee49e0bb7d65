package com.belnonex.xml.xbrl.tool.formula.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationService;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.validation.ValidationManager;
import com.belnonex.xml.xbrl.validation.ValidationManagerFactory;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;
import com.belnonex.xml.xbrl.validation.Validator;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Formula evaluation behind the licence check: on an instance with Sales 100, the value assertion
 * $sales ge 0 holds, $sales gt 1000 fails and the formula $sales * 2 makes a Doubled fact of 200.
 * Run as the formula editor runs it (ApplyFormulaTask on the instance that the editor's
 * LoadInputInstancesTask loads) and as the validation service runs it (ValidationService.perform,
 * whose FormulaValidator writes the assertion results and an undefined variable into the report).
 * A validation manager, which keeps its FormulaValidator, evaluates no earlier formula link on a
 * later instance that has none.
 * Implicit filtering matches typed-dimension values through the equality definition of their domain.
 * A tuple parent filter resolves its QName expression for each fact; an explicit dimension filter
 * with QName and expression members rejects tuples.
 * A variable set whose analysis failed at load fails it again when analysed a second time.
 */
public class FormulaEvaluationJobsTest {

    private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/tool/formula/evaluate/";
    private static final String NS = "http://example.com/eval";

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The instance of that file in DIR, loaded as the editor's LoadInputInstancesTask loads it. */
    private static Instance load(String name) throws Exception {
        InputInstanceInfoList inputs = new InputInstanceInfoList();
        inputs.add(new InputInstanceInfoList.InputInstanceInfo(null, new File(DIR + name).toURI().toString(), null));
        LoadInputInstancesTask load = new LoadInputInstancesTask(inputs);
        load.setLogHandler(new ConsoleTaskHandler());
        load.startAndWait();
        Instance instance = inputs.get(0).getInstance();
        assertNotNull(instance);
        return instance;
    }

    /** Adds the message of each warning and error to the list. */
    private static FormulaLinkErrorHandler collect(final List errors) {
        return new FormulaLinkErrorHandler() {
            public void message(String message) {}
            public void warning(FormulaLinkException e) { errors.add(e.getMessage()); }
            public void error(FormulaLinkException e) { errors.add(e.getMessage()); }
            public void fatalError(FormulaLinkException e) { errors.add(e.getMessage()); }
        };
    }

    /** Adds "id=satisfied" of each assertion result to the list. */
    private static FormulaLinkResultHandler assertionsTo(final List assertions) {
        return new FormulaLinkResultHandler() {
            public void formulaResult(Item item, FormulaContext context) {}
            public void formulaFinalResult(Instance output) {}
            public void assertionResult(boolean satisfied, AssertionContext context) {
                assertions.add(context.getResourceInformation().getId() + "=" + satisfied);
            }
            public void assertionFinalResult(boolean satisfied) {}
        };
    }

    @Test
    public void applyFormulaTaskMakesTheFormulaFactAndEvaluatesTheAssertions() throws Exception {
        Instance instance = load("eval.xbrl");

        final List errors = new ArrayList();
        final List assertions = new ArrayList();
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        factory.setErrorHandler(collect(errors));
        FormulaLinkProcessor processor = factory.createFormulaLinkProcessor(instance.getTaxonomySet());
        processor.setResultHandler(assertionsTo(assertions));

        ApplyFormulaTask formulae = new ApplyFormulaTask(instance, processor);
        formulae.startAndWait();
        assertFalse(formulae.isErrorOccurred());
        InstanceElementList doubled = formulae.getResultInstance().getUserElementsByElementDecl(NS, "Doubled");
        assertEquals(1, doubled.size());
        assertEquals("200", ((Item) doubled.get(0)).getSpecifiedValue());
        assertTrue(assertions.toString(), assertions.isEmpty());

        ApplyFormulaTask all = new ApplyFormulaTask(instance, processor, false, null);
        all.startAndWait();
        assertFalse(all.isErrorOccurred());
        assertEquals("[SalesPositive=true, SalesLarge=false]", assertions.toString());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void typedDimensionValuesAreMatchedThroughTheirEqualityDefinition() throws Exception {
        // Cost 100 is on project "7", Budget 200 on project "07": one project by the equality
        // definition of the typed domain, which compares the codes as numbers
        Instance instance = load("typed.xbrl");

        final List errors = new ArrayList();
        final List assertions = new ArrayList();
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        factory.setErrorHandler(collect(errors));
        FormulaLinkProcessor processor = factory.createFormulaLinkProcessor(instance.getTaxonomySet());
        processor.setResultHandler(assertionsTo(assertions));

        ApplyFormulaTask all = new ApplyFormulaTask(instance, processor, false, null);
        all.startAndWait();
        assertFalse(all.isErrorOccurred());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("[CostWithinBudget=true]", assertions.toString());
    }

    @Test
    public void tupleParentAndDimensionFiltersJudgeEachFact() throws Exception {
        // Name "T1" sits in tuple T1 and Name "T2" in T2; the parent filter's QName is the one that
        // the fact's own value names, so both pass it. Only P has t:D = t:M1; the tuples pass no
        // filter on members of t:D
        Instance instance = load("tuple.xbrl");

        final List assertions = new ArrayList();
        FormulaLinkProcessor processor = FormulaLinkProcessorFactory.newInstance().createFormulaLinkProcessor(instance.getTaxonomySet());
        processor.setResultHandler(assertionsTo(assertions));
        ApplyFormulaTask all = new ApplyFormulaTask(instance, processor, false, null);
        all.startAndWait();
        assertFalse(all.isErrorOccurred());
        assertEquals("[InNamedTuple=true, InNamedTuple=true, OnMember=true]", assertions.toString());
    }

    @Test
    public void xfiFunctionsInferDecimalsFindFootnotesAndPadPictures() throws Exception {
        // Loss -1234 with precision 3 has decimals -1; the English footnote of Sales follows its
        // Japanese one; 5 with the picture "00 yen" is "05 yen"
        Instance instance = load("xfi.xbrl");

        final List errors = new ArrayList();
        final List assertions = new ArrayList();
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        factory.setErrorHandler(collect(errors));
        FormulaLinkProcessor processor = factory.createFormulaLinkProcessor(instance.getTaxonomySet());
        processor.setResultHandler(assertionsTo(assertions));

        ApplyFormulaTask all = new ApplyFormulaTask(instance, processor, false, null);
        all.startAndWait();
        assertFalse(all.isErrorOccurred());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("[LossDecimals=true, EnglishFootnote=true, PaddedNumber=true]", assertions.toString());
    }

    @Test
    public void validationServiceReportsAssertionResultsAndAnUndefinedVariable() throws Exception {
        ValidationService service = new ValidationService();
        ValidationOption option = new ValidationOption();
        // FRTA and FRIS stay off: the FRTA check reads the link role registry from www.xbrl.org
        option.getFRTAOption().setProcessFRTAMustCheck(false);
        option.getFRTAOption().setProcessFRTAShouldCheck(false);
        option.getFRTAOption().setProcessFRTAMayCheck(false);
        option.getFRISOption().setProcessFRISMustCheck(false);
        option.getFRISOption().setProcessFRISShouldCheck(false);
        option.getFRISOption().setProcessFRISMayCheck(false);
        option.clearOutputSettings();
        option.setOutputToSingleTextFile(true);
        service.setValidationOption(option);
        service.initialize();

        String report = validate(service, "eval.xbrl");
        assertTrue(report, report.indexOf("(value assertion : SalesPositive) [Satisfied] Expression : $sales ge 0") >= 0);
        assertTrue(report, report.indexOf("(value assertion : SalesLarge) [Unsatisfied] Expression : $sales gt 1000") >= 0);

        report = validate(service, "undefined.xbrl");
        assertTrue(report, report.indexOf("The variable nope is not defined") >= 0);
    }

    @Test
    public void validationManagerEvaluatesNoEarlierFormulaLinkOnAnInstanceWithoutOne() throws Exception {
        // The manager keeps its FormulaValidator from run to run; plain.xsd declares the same Sales
        // concept as eval.xsd but no formula linkbase
        ValidationManager manager = ValidationManagerFactory.newInstance().newValidationManager();
        manager.setProperty("SPEC21", "on");
        manager.setProperty("Formula", "on");
        final List results = new ArrayList();
        manager.setValidationResultHandler(new ValidationResultHandler() {
            public void result(Validator v, ValidationResult result) { results.add(result.getMessage()); }
        });
        manager.validateInstance(new StreamSource(new File(DIR + "eval.xbrl").toURI().toString()));
        assertTrue(results.toString(), results.toString().indexOf("SalesPositive") >= 0);
        results.clear();
        manager.validateInstance(new StreamSource(new File(DIR + "plain.xbrl").toURI().toString()));
        assertTrue(results.toString(), results.toString().indexOf("SalesPositive") < 0);
    }

    @Test
    public void functionCheckAtLoadReadsFormulaExpressionsAndInstantDurationFilters() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        FormulaLinkProcessorFactory.setUpXBRLProcessor(loader.processor);
        TaxonomySet set = loader.loadTaxonomy(new File(DIR + "check.xsd").toURI().toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        final List errors = new ArrayList();
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check-xpath-function-availability-when-load", "yes");
        factory.setErrorHandler(collect(errors));
        factory.createFormulaLinkProcessor(set);
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), errors.get(0).toString().indexOf("nope") >= 0);
    }

    @Test
    public void aVariableSetThatFailedItsAnalysisDoesNotPassItTheSecondTime() throws Exception {
        // the precondition of the assertion names $nope, which the assertion does not bind
        XBRLTestLoader loader = new XBRLTestLoader();
        FormulaLinkProcessorFactory.setUpXBRLProcessor(loader.processor);
        TaxonomySet set = loader.loadTaxonomy(new File(DIR + "precondition.xsd").toURI().toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        final List errors = new ArrayList();
        FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
        factory.setErrorHandler(collect(errors));
        FormulaLinkProcessor processor = factory.createFormulaLinkProcessor(set);
        assertTrue(errors.toString(), errors.toString().indexOf("nope") >= 0);

        Field field = FormulaLinkProcessor.class.getDeclaredField("staticContext");
        field.setAccessible(true);
        FormulaStaticContext context = (FormulaStaticContext) field.get(processor);
        FLVariableSet assertion = (FLVariableSet) context.getAllAssertions()[0];
        boolean passed = true;
        try {
            passed = context.getVariableSetResource(assertion).staticInitialize(context, null);
        } catch (FormulaLinkEvaluateException e) {
            passed = false;
        }
        assertFalse(passed);
    }

    private String validate(ValidationService service, String name) throws Exception {
        File out = folder.newFolder();
        ServiceParameters parameters = new ServiceParameters();
        parameters.set("sysid", new File(DIR + name).getAbsolutePath());
        parameters.set("outputDir", out.getAbsolutePath());
        parameters.set("outputLog", "no");
        assertEquals(1, service.perform(parameters).getState());
        File[] files = out.listFiles();
        assertEquals(1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
    }
}
