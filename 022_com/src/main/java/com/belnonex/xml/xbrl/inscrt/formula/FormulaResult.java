/*
 * Holds the outcome of one formula or assertion evaluation in a form that outlives the evaluation
 * context. One constructor takes an assertion context and the other a formula context. Both copy
 * the resource information and id, and merge bound variables with global parameters into one flat
 * array. The assertion constructor also records the matched and result facts for consistency
 * assertions. It resolves assertion messages per language, using 2010 generic messages when any
 * exist for the result's arcrole and falling back to 2008 generic labels otherwise. Getters then
 * expose the stored values.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext;
import com.belnonex.xml.xbrl.formula.ExistenceAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FormulaResult {
    /**
     * True when built from an assertion context and false when built from a formula context.
     */
    private boolean assertion;
    private boolean assertionResult;
    private Item formulaFact;
    private BoundVariable[] boundVariables;
    private ResourceInformation resourceInformation;
    /**
     * Resource information of the formula nested under a consistency assertion; set only for
     * consistency assertions and null otherwise.
     */
    private FormulaResourceInformation consistencyResourceInformation;
    private String typeDescription;
    private String resourceId;
    /**
     * Created lazily on the first resolved message or error, so it stays null when no language
     * yields anything.
     */
    private List assertionMessages;

    private Item matchedFact;
    private Item resultFact;

    /**
     * The result flag selects the satisfied or unsatisfied arcrole for message lookup, and the
     * context's assertion type (1, 2 or 3) selects which subtype cast and variable merge apply.
     */
    public FormulaResult(boolean result, AssertionContext ctx) {
        assertionResult = result;
        resourceInformation = ctx.getResourceInformation();
        assertion = true;
        resourceId = ctx.getResourceInformation().getId();
        switch (ctx.getAssertionType()) {
        case 1: // consistency assertion
            ConsistencyAssertionContext con = (ConsistencyAssertionContext)ctx;
            // Order is the assertion's parameters, then its global parameters, then the inner
            // formula's bound variables, then the formula's global parameters; for example, arrays
            // of sizes 1, 2, 3 and 0 give six entries in that order.
            boundVariables = combineVariables(combineVariables(con.getParameters(),
                                                               con.getGlobalParameters()),
                                              combineVariables(con.getFormulaContext().getBoundVariables(),
                                                               con.getFormulaContext().getGlobalParameters()));
            typeDescription = "Consistency Assertion";
            matchedFact = con.getMatchedFact();
            resultFact = con.getResultFact();
            consistencyResourceInformation = con.getFormulaContext().getResourceInformation();
            break;
        case 2: // existence assertion
            ExistenceAssertionContext ext = (ExistenceAssertionContext)ctx;
            List list = new ArrayList();
            // Flattens the two-dimensional array row by row, so rows [a,b] and [c] give a, b, c,
            // followed by any global parameters.
            BoundVariable[][] bvs = ext.getBoundVariables();
            for (BoundVariable[] bva : bvs) {
                for (int j = 0; j < bva.length; j++) {
                    list.add(bva[j]);
                }
            }
            BoundVariable[] gparam = ext.getGlobalParameters();
            if (gparam != null) {
                for (int j = 0; j < gparam.length; j++) {
                    list.add(gparam[j]);
                }
            }
            boundVariables = (BoundVariable[])list.toArray(new BoundVariable[list.size()]);
            typeDescription = "Existence Assertion";
            break;
        case 3: // value assertion
            ValueAssertionContext val = (ValueAssertionContext)ctx;
            boundVariables = combineVariables(val.getBoundVariables(),
                                              val.getGlobalParameters());
            typeDescription = "Value Assertion";
            break;
        }
        List labels = new ArrayList();
        String role = null;
        if (assertionResult) {
            role = AssertionMessageUtils.ARCROLE_SATISFIED;
        } else {
            role = AssertionMessageUtils.ARCROLE_UNSATISFIED;
        }
        // Only used to find which languages have messages for the chosen arcrole; the texts
        // themselves come from the expansion call below.
        GenericMessage[] messages = ctx.getResourceInformation().getGenericMessages(null, role, null, null);
        if (messages.length > 0) {
            for (int i = 0; i < messages.length; i++) {
                String lang = messages[i].getLanguage();
                // Messages with no language are skipped, and duplicates are dropped, so languages
                // "ja", "en", "ja" become ["en", "ja"] after sorting.
                if (lang != null) {
                    if (!labels.contains(lang)) {
                        labels.add(lang);
                    }
                }
            }
            Collections.sort(labels);
            for (int i = 0, end = labels.size(); i < end; i++) {
                String lang = (String)labels.get(i);
                try {
                    // Expands the message role for one language; each returned string becomes one
                    // entry tagged with that language.
                    String[] mesgs
                        = ctx.getExpandedValidationMessages(null, 
                                                            AssertionMessageUtils.ROLE_MESSAGE, 
                                                            lang);
                    for (int j = 0; j < mesgs.length; j++) {
                        String mesg = mesgs[j];
                        if (assertionMessages == null) {
                            assertionMessages = 
                                    new ArrayList(5);
                        }
                        assertionMessages.add(new ResolvedAssertionMessage(mesg, lang));
                    }
                } catch (FormulaLinkEvaluateException ex) {
                    if (assertionMessages == null) {
                        assertionMessages = 
                                new ArrayList(5);
                    }
                    assertionMessages.add(new ResolvedAssertionMessage(ex.getMessage(), lang));
                }
            }
        } else {
            // Reached only when no 2010 message exists for the arcrole; the 2008 arcrole is then
            // tried with generic labels.
            if (assertionResult) {
                role = AssertionMessageUtils.ARCROLE_IWD_SATISFIED;
            } else {
                role = AssertionMessageUtils.ARCROLE_IWD_UNSATISFIED;
            }
            GenericLabel[] labs = ctx.getResourceInformation().getGenericLabels(null, role, null, null);
            for (int i = 0; i < labs.length; i++) {
                String lang = labs[i].getLanguage();
                if (lang != null) {
                    if (!labels.contains(lang)) {
                        labels.add(lang);
                    }
                }
            }
            Collections.sort(labels);
            for (int i = 0, end = labels.size(); i < end; i++) {
                String lang = (String)labels.get(i);
                try {
                    // Resolves expression labels for the language; failures are handled the same
                    // way as in the 2010 branch.
                    String[] mesgs = ctx.getResolvedExpressionLabels(null, lang);
                    for (int j = 0; j < mesgs.length; j++) {
                        String mesg = mesgs[j];
                        if (assertionMessages == null) {
                            assertionMessages = 
                                    new ArrayList(5);
                        }
                        assertionMessages.add(new ResolvedAssertionMessage(mesg, lang));
                    }
                } catch (FormulaLinkEvaluateException ex) {
                    if (assertionMessages == null) {
                        assertionMessages = 
                                new ArrayList(5);
                    }
                    assertionMessages.add(new ResolvedAssertionMessage(ex.getMessage(), lang));
                }
            }
        }
    }

    /**
     * Builds a non-assertion result: the assertion flag is false, and the matched fact, result
     * fact, consistency information and messages all stay null.
     */
    public FormulaResult(Item result, FormulaContext ctx) {
        formulaFact = result;
        assertion = false;
        resourceInformation = ctx.getResourceInformation();
        boundVariables = combineVariables(ctx.getBoundVariables(),
                                          ctx.getGlobalParameters());
        typeDescription = "Formula";
        resourceId = ctx.getResourceInformation().getId();
    }

    /**
     * Concatenates the two arrays in order, treating a null array as empty, so the result is never
     * null; for example, null and [x] give [x].
     */
    private BoundVariable[] combineVariables(BoundVariable[] bv,
                                             BoundVariable[] cbv) {
        List list = new ArrayList();

        if (bv != null) {
            for (int i = 0; i < bv.length; i++) {
                list.add(bv[i]);
            }
        }

        if (cbv != null) {
            for (int i = 0; i < cbv.length; i++) {
                list.add(cbv[i]);
            }
        }

        return (BoundVariable[])list.toArray(new BoundVariable[list.size()]);
    }

    public boolean isAssertion() {
        return assertion;
    }

    public Item getFormulaResult() {
        return formulaFact;
    }

    public boolean getAssertionResult() {
        return assertionResult;
    }

    public BoundVariable[] getBoundVariables() {
        // Returns a copy of the array, so callers can reorder or replace entries without affecting
        // this object, though the variables themselves are shared.
        return (BoundVariable[])boundVariables.clone();
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getId() {
        return resourceId;
    }

    public ResourceInformation getResourceInformation() {
        return resourceInformation;
    }

    public FormulaResourceInformation getFormulaResourceInformationUnderConsistencyAssertion() {
        return consistencyResourceInformation;
    }

    /**
     * Set only for consistency assertions; null for other assertion types and for formulas.
     */
    public Item getMatchedFact() {
        return matchedFact;
    }

    public Item getResultFact() {
        return resultFact;
    }

    /**
     * Gives an empty array rather than null when no message was resolved.
     */
    public ResolvedAssertionMessage[] getAssertionMessages() {
        if (assertionMessages == null) {
            return new ResolvedAssertionMessage[0];
        } else {
            return (ResolvedAssertionMessage[])assertionMessages.toArray(new ResolvedAssertionMessage[assertionMessages.size()]);
        }
    }

    /**
     * Pairs one resolved message text, or an evaluation error text, with the language it was
     * resolved for.
     */
    public static class ResolvedAssertionMessage {
        private String message;
        private String language;
        public ResolvedAssertionMessage(String mesg, String lang) {
            message = mesg;
            language = lang;
        }
        
        public String getMessage() {
            return message;
        }

        public String getLanguage() {
            return language;
        }
    }
}
