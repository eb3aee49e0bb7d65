/*
 * Renders one XBRL fact as display text and keeps that text until the next update. The constructor
 * stores the context, filter, inline definition and formatter, then calls update. Update tells the
 * context that data changed and picks the first fact that matches the filter. It then builds the
 * text as the inline prefix, then the value, nil text or empty text, then the inline suffix, and
 * merges any dynamic user attributes. Scale and fraction digits come from a NumberFormatter when
 * there is one.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContextHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.NumberFormatter;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class StaticFactField extends StaticInlineBase implements FactField, XBRLFactField, DocumentContextHolder {
	DocumentContext documentContext;
	CategorizedFilter filter;
	FactInline factInline;
	FactInfo factInfo;
	String value;
	Formatter formatter;
	FormatterManager formatterManager;
	
	public StaticFactField(DocumentContext documentContext, CategorizedFilter filter, FactInline factInline, FactInfo factInfo,
			Formatter formatter, FormatterManager formatterManager) {
		
		this.documentContext = documentContext;
		this.filter = filter;
		this.factInline = factInline;
		this.factInfo = factInfo;
		this.formatter = formatter;
		this.formatterManager = formatterManager;
		// This must come last because update reads every field set above.
		update();
	}
	
	public void update() {
		if (!documentContext.isIgnorableNotifyDataUpdated())
			documentContext.notifyDataUpdated();

		// Any factInfo passed to the constructor is replaced here by the filter's first match, or
		// null when nothing matches.
		updateFactInfo();

		// The flag is reset on each update so that a nil or absent fact never keeps a true value
		// from an earlier pass.
		setTextBlock(false);
		Item item = factInfo != null ? factInfo.getItem() : null;
		StringBuffer sb = new StringBuffer(factInline.getPrefix());
		if (item != null) {
			if (item.isNil()) {
				// Without a formatter a nil fact shows "-". Otherwise the formatter's nil string
				// wins over the inline's, and if both are null only the prefix and suffix remain.
				if (formatter == null)
					sb.append("-");
				else if (formatter.getNilString() != null)
					sb.append(formatter.getNilString());
				else if (factInline.getNilString() != null)
					sb.append(factInline.getNilString());
			}
			else {
				setTextBlock(SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(item.getElementDecl()));
				if (formatter == null) {
					if (item.getElementDecl().isNumericItemDecl() && factInfo.isNegated()) {
						// negated: drop a leading '-' or prepend one
						if (item.getSpecifiedValue() != null && item.getSpecifiedValue().startsWith("-")) {
							// For example, a negated "-250" becomes "250", and a negated "250"
							// becomes "-250".
							sb.append(item.getSpecifiedValue().substring(1));
						}
						else {					
							sb.append("-");
							sb.append(item.getSpecifiedValue());
						}
					}
					else {
						sb.append(item.getSpecifiedValue());
					}
				}
				else {
					// A formatter gets the whole FactInfo, so the raw value is not appended in
					// this branch.
					sb.append(formatter.format(documentContext, factInfo));
				}
			}
		} 
		else {
			// When no fact matches, the formatter's empty string is used before the inline's. If
			// neither exists, the text is just the prefix plus the suffix.
			if (formatter != null && formatter.getEmptyString() != null)
				sb.append(formatter.getEmptyString());
			else if (factInline.getEmptyString() != null)
				sb.append(factInline.getEmptyString());
		}
		sb.append(factInline.getSuffix());
		value = sb.toString();
		
		// userattr
		if (this.getDynamicUserAttrs() != null) {
			// Dynamic attributes resolve against the same context and filter as the fact, and are
			// combined with any attributes already set.
			UserAttrs attr = this.getDynamicUserAttrs().resolve(documentContext, filter, formatterManager);
			if (attr != null) {
				if (this.getUserAttrs() == null)
					this.setUserAttrs(attr);
				else
					this.setUserAttrs(UserAttrsImpl.createCompositeUserAttrs(this.getUserAttrs(), attr));
			}
			// Formatter attributes are merged last, and only when dynamic user attributes are
			// present.
			if (formatter != null && formatter.getUserAttrs() != null) {
				this.setUserAttrs(UserAttrsImpl.createCompositeUserAttrs(this.getUserAttrs(), formatter.getUserAttrs()));
			}
		}
	}
	
	private void updateFactInfo() {
		FactInfo[] factInfos = XBRLDynamicElementUtils.getFactInfos(documentContext, filter, false);
		if (factInfos.length > 0) {
			factInfo = factInfos[0];
		}
		else {
			factInfo = null;
		}
	}
	
	public FactInfo getFactInfo() {
		return factInfo;
	}

	public String getText() {
		return value;
	}

	public void setText(String value) {
		this.value = value;
	}

	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter filter, FormatterManager formatterManager) {
		// A new resolution starts from the inline definition, not from this already computed
		// field.
		return factInline.resolve(documentContext, filter, formatterManager);
	}

	public Formatter getFormatter() {
		return formatter;
	}

	public FactInline getFactInline() {
		return factInline;
	}

	public int getScale() {
		// With no NumberFormatter the scale is 0.
		if (formatter instanceof NumberFormatter) {
			return ((NumberFormatter)formatter).getScale();
		}
		return 0;
	}

	public int getRoundMode() {
		return FactField.ROUND_MODE_HALF_UP;
	}

	public int getMaximumFractionDigits() {
		if (formatter instanceof NumberFormatter) {
			return ((NumberFormatter)formatter).getMaximumFractionDigits();
		}
		// With no NumberFormatter this returns -1.
		return -1;
	}
	
	public DocumentContext getDocumentContext() {
		return documentContext;
	}
}
