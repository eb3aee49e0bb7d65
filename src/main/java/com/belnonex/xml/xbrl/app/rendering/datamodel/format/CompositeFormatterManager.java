/*
 * Chains two formatter managers into one. Name and object lookups try the first manager and fall
 * back to the second, and indexed access presents both as one list in which the second manager's
 * formatters follow the first's.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.format;

import java.io.Serializable;

public class CompositeFormatterManager implements FormatterManager, Serializable {

	private FormatterManager firstManager;
	private FormatterManager secondManager;

	public CompositeFormatterManager(FormatterManager firstManager, FormatterManager secondManager) {
		this.firstManager = firstManager;
		this.secondManager = secondManager;
	}

	/**
	 * A null from the first manager means no match, so the second manager's answer, which may also
	 * be null, is returned.
	 */
	public Formatter getFormatterByObject(Object obj) {
		Formatter result = firstManager.getFormatterByObject(obj);
		if(result != null) {
			return result;
		} else {
			return secondManager.getFormatterByObject(obj);
		}
	}

	public Formatter getFormatterByName(String name) {
		Formatter result = firstManager.getFormatterByName(name);
		if(result != null) {
			return result;
		} else {
			return secondManager.getFormatterByName(name);
		}
	}

	/**
	 * For example, with 3 formatters in the first manager, index 4 maps to index 1 of the second.
	 * Indexes are not range-checked here, so each one is handed on to whichever manager it falls
	 * into.
	 */
	public Formatter getFormatter(int index) {
		if(index < firstManager.getFormatterCount()) {
			return firstManager.getFormatter(index);
		} else {
			return secondManager.getFormatter(index - firstManager.getFormatterCount());
		}
	}

	public int getFormatterCount() {
		return firstManager.getFormatterCount() + secondManager.getFormatterCount();
	}
}
