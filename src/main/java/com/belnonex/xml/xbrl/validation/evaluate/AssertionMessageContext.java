/*
 * Evaluates an assertion's parsed message labels for one outcome, either as strings or as DOM
 * fragments, after filtering them by link role, label role and language. Callers set a context
 * item and may set override variable maps, then call one of four public evaluators. Each evaluator
 * picks the satisfied or unsatisfied label array from the shared AssertionMessage and funnels into
 * one private method. That method installs a variable map on the FormulaEvalContext for the
 * evaluation and restores the previous one in a finally block, so the caller's context is left as
 * it was, even on failure.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xpath2.dm.Item;

import java.util.ArrayList;

import org.w3c.dom.DocumentFragment;

public class AssertionMessageContext{

    /**
     * Null means no override, and evaluation then reuses the eval context's current override set;
     * it is set only through overrideVariableSet.
     */
    private VariableMap[] overrideVarMaps = null;

    /**
     * Item the label expressions are evaluated against; while it is null every evaluator returns
     * an empty result without evaluating anything.
     */
    private Item contextItem = null;

    private final AssertionMessage assertionMessage;

    /**
     * The message is held by reference; its labels must be parsed with parseExpr first, otherwise
     * the getters return null and every evaluator yields an empty result.
     */
    public AssertionMessageContext(AssertionMessage assertionMessage){
        this.assertionMessage = assertionMessage;
    }

    public void setContextItem(Item context){
        this.contextItem = context;
    }

    public void overrideVariableSet(VariableMap[] varMaps){
        // An empty array is stored as null so the merge branch during evaluation runs only when at
        // least one map was supplied; passing null or an empty array clears an earlier override.
        if((varMaps == null) || (varMaps.length == 0)){
            this.overrideVarMaps = null;
        }else{
            this.overrideVarMaps = varMaps;
        }
    }

    /**
     * Returns the text of every matching label in label order; a null role, labelRole or lang
     * switches that filter off.
     */
    public String[] evalExpressionLabels(boolean isSatisfied, String role,
            String labelRole, String lang, FormulaEvalContext context)
                             throws FormulaLinkEvaluateException{

        ExpressionLabel[] targetExprLabels = (isSatisfied)
             ? assertionMessage.getSatisfiedExpressionLabels()
             : assertionMessage.getUnsatisfiedExpressionLabels();

        return evalExpressionLabelsImpl(false, targetExprLabels,
                     role, labelRole, lang, context);
    }

    public String evalExpressionLabel(boolean isSatisfied, String role,
            String labelRole, String lang, FormulaEvalContext context)
             throws FormulaLinkEvaluateException{

        ExpressionLabel[] targetExprLabels = (isSatisfied)
             ? assertionMessage.getSatisfiedExpressionLabels()
             : assertionMessage.getUnsatisfiedExpressionLabels();

        // returnOnlyFirst stops filtering at the first match, so only that label is evaluated;
        // with no match this gives null rather than an empty string.
        String[] result = evalExpressionLabelsImpl(true, targetExprLabels,
                              role, labelRole, lang, context);
        if(result.length > 0){
            return result[0];
        }else{
            return null;
        }
    }

    public DocumentFragment[] evalExpressionLabelsAsDOM(boolean isSatisfied, String role,
            String labelRole, String lang, FormulaEvalContext context)
                                throws FormulaLinkEvaluateException{

        ExpressionLabel[] targetExprLabels = (isSatisfied)
         ? assertionMessage.getSatisfiedExpressionLabels()
         : assertionMessage.getUnsatisfiedExpressionLabels();

        return evalExpressionLabelsDOMImpl(false, targetExprLabels,
                    role, labelRole, lang, context);
    }

    public DocumentFragment evalExpressionLabelAsDOM(boolean isSatisfied, String role,
            String labelRole, String lang, FormulaEvalContext context)
                                throws FormulaLinkEvaluateException{

        ExpressionLabel[] targetExprLabels = (isSatisfied)
         ? assertionMessage.getSatisfiedExpressionLabels()
         : assertionMessage.getUnsatisfiedExpressionLabels();

         // Null fragments are dropped after filtering, so a first match whose evaluation yields no
         // fragment gives null here without a later match being tried.
         DocumentFragment[] result = evalExpressionLabelsDOMImpl(true, targetExprLabels,
                                           role, labelRole, lang, context);

         if(result.length > 0){
             return result[0];
         }else{
             return null;
         }
    }

    private String[] evalExpressionLabelsImpl(boolean returnOnlyFirst, ExpressionLabel[] targetExprLabels,
                       String role, String labelRole, String lang, FormulaEvalContext context)
                             throws FormulaLinkEvaluateException{
        // The cast holds because the shared method builds a String[] when stringLabels is true; a
        // plain Object[] would fail here with ClassCastException.
        return (String[])evalExpressionLabelsImpl(returnOnlyFirst, true, targetExprLabels, role, labelRole, lang, context);
    }

    private DocumentFragment[] evalExpressionLabelsDOMImpl(boolean returnOnlyFirst, ExpressionLabel[] targetExprLabels,
                       String role, String labelRole, String lang, FormulaEvalContext context)
                             throws FormulaLinkEvaluateException{
        // Holds for the same reason: with stringLabels false the shared method builds a
        // DocumentFragment[].
        return (DocumentFragment[])evalExpressionLabelsImpl(returnOnlyFirst, false, targetExprLabels, role, labelRole, lang, context);
    }

    private Object[] evalExpressionLabelsImpl(boolean returnOnlyFirst, boolean stringLabels, ExpressionLabel[] targetExprLabels,
                       String role, String labelRole, String lang, FormulaEvalContext context)
                             throws FormulaLinkEvaluateException{

        // Returns an empty array of the requested runtime type so the casts in the two wrappers
        // hold; this branch also covers the null label arrays seen before parseExpr.
        if(this.contextItem == null
                || (targetExprLabels == null || targetExprLabels.length == 0)){
            if(stringLabels){
               return new String[0];
            }else{
               return new DocumentFragment[0];
            }
        }

        /*
         *This ExpressionLabel list stores ExpressionLabels
         *which satisfy the conditions for return.
         */
        ArrayList targetExprLabelList = new ArrayList();
        for(int i = 0, length = targetExprLabels.length; i < length; i++){
            // Each label is matched on three values from its defining resource: the role of the
            // link declaration owning its definition locator, the locator's own role, and a
            // language.
            GNLResource labelDefResource = targetExprLabels[i].getGNLMessageResource();

            //get role of the link owning the definition locator
            String resourceOwnerArcRole
                    = labelDefResource.getDefinitionLocatorOwnerLinkDecl().getRole();

            //get label role
            String resourceRole = labelDefResource.getDefinitionLocatorRole();

            //get lang from resource element.
            String resourceLang = labelDefResource.getLanguage();
            // The language falls back from the resource to the owning XLink declaration and then
            // to the owning document; the cast means labels must come from GNLResourceImpl
            // resources, and if all three are null any non-null lang filter rejects the label.
            if(resourceLang == null){
                resourceLang = ((GNLResourceImpl)labelDefResource).getXWandDefinitionLocator()
                                                     .getOwnerXLinkDecl().getLanguage();
                if(resourceLang == null){
                    resourceLang = ((GNLResourceImpl)labelDefResource).getXWandDefinitionLocator()
                                                   .getOwnerDocument().getLanguage();
                }
            }

            // Each flag starts true so a null filter argument matches everything; for example role
            // null, lang "en" and labelRole null keep only labels whose resolved language equals
            // "en" exactly, since String.equals is case-sensitive.
            boolean roleMatch    = true;
            boolean langMatch    = true;
            boolean labelRoleMatch = true;

            //Matching "role"
            if((role != null) && (!role.equals(resourceOwnerArcRole))){
                roleMatch = false;
            }

            //Matching "lang"
            if((lang != null) && (!lang.equals(resourceLang))){
                langMatch = false;
            }

            //Matching "labelRole"
            if((labelRole != null) && (!labelRole.equals(resourceRole))){
                labelRoleMatch = false;
            }

            if(roleMatch && langMatch && labelRoleMatch){
                targetExprLabelList.add(targetExprLabels[i]);
                // With returnOnlyFirst set, the loop stops at the first label that passes all
                // three tests.
                if(returnOnlyFirst){//if return value is only the first one.
                    break;
                }
            }
        }

        // When overrides were supplied they are merged into one map with
        // createMergedVariableMapNotOverride; otherwise newMap is the context's current set, so
        // installing it below leaves the context's variables unchanged.
        VariableMap newMap = null;

        //variable set to be overriden
        if(overrideVarMaps != null){

            //Create merged VariableSet.
            newMap
              = VariableMapImpl.createMergedVariableMapNotOverride(overrideVarMaps);
        }else{
            newMap = context.getCurrentOverrideVariableSet();
        }

        // Saved before the new map is installed so the finally block can put it back whether
        // evaluation returns normally or throws.
        VariableMap orgMap = context.getCurrentOverrideVariableSet();
            try{
                context.overrideVariableSet(newMap);

                if(stringLabels){
                    // One slot per matching label; a null string from evalAsString stays in the
                    // array, unlike the DOM branch.
                    String[] retStrings = new String[targetExprLabelList.size()];

                    for(int i = 0, length = targetExprLabelList.size(); i < length; i++){
                        retStrings[i] = ((ExpressionLabel)targetExprLabelList.get(i))
                             .evalAsString(contextItem, context);
                    }

                    return retStrings;
                }else{
                    // Fragments go into a list because null results are skipped, so the returned
                    // array can be shorter than the number of matching labels.
                    ArrayList fragmentList = new ArrayList();

                    for(int i = 0, length = targetExprLabelList.size(); i < length; i++){
                        DocumentFragment fragment = ((ExpressionLabel)targetExprLabelList.get(i))
                            .evalAsDOM(contextItem, context);
                        if(fragment != null){
                            fragmentList.add(fragment);
                        }
                    }

                    return (DocumentFragment[])fragmentList.toArray(new DocumentFragment[0]);
                }
            }finally{
                //restore currentOverrideVariableSet
                context.overrideVariableSet(orgMap);
            }
    }
}
