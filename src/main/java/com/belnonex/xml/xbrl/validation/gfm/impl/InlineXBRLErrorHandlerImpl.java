/*
 * Collects Inline XBRL exceptions reported through the handler callbacks into three lists: schema
 * validation, duplicate element IDs and unmatched transformation rules. The processor calls
 * warning and error while it runs. Afterwards callers read each list back as an array, or as
 * sorted, de-duplicated id or format attribute values taken from the Element each exception
 * carries. The lists are never cleared, so one instance keeps adding to them across every call it
 * receives.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
* <p>Inline XBRL のエラーを受け取るクラスです．</p>
*/
class InlineXBRLErrorHandlerImpl implements InlineXBRLErrorHandler {
    /**
     * Exceptions are sorted into these lists by code only. Codes not listed below are dropped, and
     * message, information and fatalError record nothing.
     */
    private List schemaExceptions = new ArrayList();
    /**
     * Read by both getIdDuplicateErrors and getDuplicateIds.
     */
    private List idDuplicateExceptions = new ArrayList();
    /**
     * Read by both getUnregisteredTransformationRuleErrors and getUnregisterdTransformationRules.
     */
    private List transformationRuleExceptions = new ArrayList();
    public void message(String msg) {
    }

    public void information(InlineXBRLException ix) {
    }

    /**
     * Warning 4101 goes into the same list as error 12294, so getSchemaValidationErrors returns
     * both.
     */
    public void warning(InlineXBRLException ix) {
        switch (ix.getCode()) {
            case InlineXBRLException.WARNING_IXBRL_SCHEMA_VALIDATION_INPUT_DATA:
                // スキーマ検証エラー
                schemaExceptions.add(ix);
                break;
            default:
        }
    }

    public void error(InlineXBRLException ix) {
        switch (ix.getCode()) {
            case InlineXBRLException.ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA:
            	{
                    schemaExceptions.add(ix);
            	}break;
            // The denominator, numerator, nonFraction and nonNumeric mismatches share one list, so
            // callers tell them apart only by each exception's own code.
            case InlineXBRLException.ERROR_IXBRL_DENOMINATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES:
            case InlineXBRLException.ERROR_IXBRL_NUMERATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES:
            case InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES:
            case InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES:
        	{
                transformationRuleExceptions.add(ix);
            }break;
            // Code 12328 collects duplicate-ID errors. getDuplicateIds reads the id attribute from
            // these.
            case InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE:
                idDuplicateExceptions.add(ix);
        }
    }

    public void fatalError(InlineXBRLException ix) {
    }

    /**
     * Builds a new array on each call, in the order the exceptions arrived. It is empty, not null,
     * when nothing was recorded.
     */
    public InlineXBRLException[] getSchemaValidationErrors () {
        return (InlineXBRLException[])schemaExceptions.toArray(new InlineXBRLException[schemaExceptions.size()]);
    }

    public InlineXBRLException[] getIdDuplicateErrors () {
        return (InlineXBRLException[])idDuplicateExceptions.toArray(new InlineXBRLException[idDuplicateExceptions.size()]);
    }

    public InlineXBRLException[] getUnregisteredTransformationRuleErrors() {
        return (InlineXBRLException[])transformationRuleExceptions.toArray(new InlineXBRLException[transformationRuleExceptions.size()]);
    }

    //エラー出力用
    public String[] getDuplicateIds() {
        // Uniqueness is kept by a linear contains check, so the first occurrence of each id is the
        // one kept.
        List ids = new ArrayList();
        for (int i = 0, len = idDuplicateExceptions.size(); i < len; i++) {
            InlineXBRLException ix = (InlineXBRLException)idDuplicateExceptions.get(i);
            // Only supplement object 0 is examined. Exceptions with no supplement objects, or
            // whose first object is not an Element, add nothing.
            if (ix.getSupplementObjects() != null && ix.getSupplementObjects().length > 0
                    && ix.getSupplementObjects()[0] instanceof Element) {
                // DOM getAttribute returns an empty string for an absent attribute, so the length
                // check below drops elements without an id.
                String id = ((Element)ix.getSupplementObjects()[0]).getAttribute("id");
                // For example, exceptions whose elements have ids "b", "a" and "b" add "b" and
                // then "a"; the second "b" is skipped.
                if (id != null && id.length() > 0 && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        // Sorting in natural String order makes the result independent of report order, so the
        // example above returns ["a", "b"].
        Collections.sort(ids);
        return (String[])ids.toArray(new String[ids.size()]);
    }

    /**
     * Same as getDuplicateIds, but reads the format attribute from the transformation-rule errors.
     */
    public String[] getUnregisterdTransformationRules() {
        List formats = new ArrayList();
        for (int i = 0, len = transformationRuleExceptions.size(); i < len; i++) {
            InlineXBRLException ix = (InlineXBRLException)transformationRuleExceptions.get(i);
            if (ix.getSupplementObjects() != null && ix.getSupplementObjects().length > 0
                    && ix.getSupplementObjects()[0] instanceof Element) {
                // The variable named id holds the format attribute value here, not an id.
                String id = ((Element)ix.getSupplementObjects()[0]).getAttribute("format");
                if (id != null && id.length() > 0 && !formats.contains(id)) {
                    formats.add(id);
                }
            }
        }
        // Sorted in the same way, so the format names come back in alphabetical order whatever the
        // order of the errors.
        Collections.sort(formats);
        return (String[])formats.toArray(new String[formats.size()]);
    }
}
