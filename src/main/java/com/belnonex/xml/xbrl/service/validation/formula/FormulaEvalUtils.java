package com.belnonex.xml.xbrl.service.validation.formula;

import com.belnonex.xml.xbrl.formula.ExistenceAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.util.Locale;

/**
 * Utility class to get message string and expression string out of FormulaResult
 * 
 */
public class FormulaEvalUtils {
    public final static String MESSAGE_LABEL_ROLE = "http://xml.belnonex.com/xbrl/label/validation/message";

    /**
	 * Retrieve the validation message string from the evaluation result.
	 * 
	 * @param result
	 *            the evalution result.
	 * @param editorview
	 *            EditorView object. subjected to be null.
	 * @param labelRole
	 *            the label role.
	 * @return the validation message string.
	 */
    public static String getMessageString(FormulaResult result, EditorView editorview, String labelRole) {
		String view_lang;
		// A non-null labelRole is used as given. A null one falls back first to the
		// ValidationMessageRole system property and then to MESSAGE_LABEL_ROLE.
		if (labelRole == null) {
			if (System.getProperty("ValidationMessageRole") != null) {
				labelRole = System.getProperty("ValidationMessageRole");
			} else {
				labelRole = MESSAGE_LABEL_ROLE;
			}
		}

		String lang = Locale.getDefault().getLanguage();
		if (editorview != null) {
			view_lang = editorview.getLanguage();
		} else {
			view_lang = lang;
		}
		// Non-assertion (formula) results always yield the empty string. Only assertions carry
		// messages.
		if (result.isAssertion()) {
			ResourceInformation ri = result.getResourceInformation();

			FormulaResult.ResolvedAssertionMessage[] rams = result.getAssertionMessages();
			// Lookup order is: a message in the view language, then one in the default locale
			// language, then the generic label in the view language. Within a language the first
			// message in array order wins.
			for (int i = 0; i < rams.length; i++) {
				FormulaResult.ResolvedAssertionMessage ram = rams[i];
				if (view_lang.equals(ram.getLanguage())) {
					return ram.getMessage();
				}
			}
			// The second pass is skipped when both languages are equal, because it would repeat
			// the first pass.
			if (!view_lang.equals(lang)) {
				for (int i = 0; i < rams.length; i++) {
					FormulaResult.ResolvedAssertionMessage ram = rams[i];
					if (lang.equals(ram.getLanguage())) {
						return ram.getMessage();
					}
				}
			}

			String label = ri.getGenericLabelAsString(null, labelRole, view_lang);
			if (label != null) {
				return label;
			}
		}
		// Returned when no message or label matches, and for every non-assertion result.
		return "";
	}

    /**
	 * Retrieve the validation expression string from the evaluation result.
	 * 
	 * @param result
	 *            the evalution result.
	 * @return the expression string.
	 */
    public static String getExpressionString(FormulaResult result) {


		ResourceInformation ri = result.getResourceInformation();
		// Resource types other than 1, 2 and 3 keep this placeholder.
		String s = " - ";
		// resource type 2: existence assertion, 3: value assertion, 1: formula
		if (ri.getResourceType() == ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION) {
			s = ((ExistenceAssertionResourceInformation)ri).getTest();
		} else if (ri.getResourceType() == ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION) {
			s = ((ValueAssertionResourceInformation)ri).getTest();
		} else if (ri.getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION) {
			// Builds text like "Input Value : 100  Result Value : 120". A null matched or result
			// fact prints " - " in its place.
			StringBuffer sb = new StringBuffer();
			sb.append("Input Value");
			sb.append(" : ");
			if(result.getMatchedFact()!=null){
			sb.append(result.getMatchedFact().getSpecifiedValue());
		} else {
			sb.append(" - ");
		}
			sb.append("  ");
			sb.append("Result Value");
			sb.append(" : ");
			if(result.getResultFact()!=null){
			sb.append(result.getResultFact().getSpecifiedValue());
			} else {
				sb.append(" - ");
			}
			s = sb.toString();
		}
		return s;
	}
}
