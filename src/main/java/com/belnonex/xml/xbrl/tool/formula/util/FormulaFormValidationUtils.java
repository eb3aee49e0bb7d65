/*
 * Checks formula editor form input and reports the outcome as a FormValidationEvent. Valid input
 * gives the single-argument event; invalid input gives one that carries a localized message and
 * the offending component. The static initializer registers the editor's resource bundle with
 * MessageCreator once, when the class loads, so the message keys below can be resolved.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.Component;

/** XBRL Formulaの各種検証ユーティリティクラス */
public class FormulaFormValidationUtils {
	static {
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, 
				FormulaFormValidationUtils.class.getClassLoader());
	}

	/** リソースのIDを入力するフィールドを検証する。
	 * 入力された値が無効な場合には、
	 * コンポーネントに対応するfalseのFormValidationEventが返される。 */
	public static FormValidationEvent validateResourceId(
			Component source, Component component, Linkbase linkbase,
			String enteredId, String currentId) {
		// The checks run in a fixed order (empty, ID syntax, then uniqueness), and only the first
		// failure is reported.
		if (enteredId == null || enteredId.length() == 0) {
			return new FormValidationEvent(source, 0, 
					MessageCreator.createMessage("formulaEditor.errSpecifyID"), component);
		}
		if (! XMLStringCheckUtils.isId(enteredId)) {
			return new FormValidationEvent(source, 0,
					MessageCreator.createMessage("formulaEditor.errInvalidID"), component);
		}
		if (linkbase != null) {
			// Uniqueness is checked only when a linkbase is given and the value differs from the
			// current ID, so keeping a resource's own ID, which is already among the used IDs, is
			// accepted.
			if (currentId == null || ! currentId.equals(enteredId)) {
				if (FormulaResourceUtils.getUsedIds(linkbase).contains(enteredId)) {
					return new FormValidationEvent(source, 0,
							MessageCreator.createMessage("formulaEditor.errIdAlreadyUsed"), component);
				}
			}
		}
		return new FormValidationEvent(source);
	}

	/** 式を入力するフィールドを検証する。
	 * 入力された値が無効な場合には(空文字列は無効とする)、
	 * コンポーネントに対応するfalseのFormValidationEventが返される。 */
	public static FormValidationEvent validateExpression(Component source, Component component, String text, boolean allowEmpty) {
		// Because && binds tighter than ||, allowEmpty accepts anything, null included; otherwise
		// null text or text that is blank after trim fails.
		if (allowEmpty || text != null && text.trim().length() != 0) {
			return new FormValidationEvent(source);
		} else {
			return new FormValidationEvent(source, 0,
					MessageCreator.createMessage("formulaEditor.errEmptyExpression"), component);
		}
	}
}
