/*
 * Holds a static set of user attributes plus an optional dynamic set that can be resolved against
 * a document context, filter and formatter manager. The static set is never null, because it
 * starts as the shared empty instance and setUserAttrs turns null back into it. When dynamic
 * values resolve, they are combined with the static ones and the dynamic set is cleared, so later
 * calls to updateDynamicUserAttributes do nothing.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicUserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;

public class DefaultAttributesProvider implements MutableAttributesProvider, Serializable {

	private UserAttrs userAttrs = EmptyUserAttrsImpl.INSTANCE;
	private DynamicUserAttrs dynamicUserAttrs;

	public DefaultAttributesProvider() {
	}

	public String getStyleId() {
		// Looks up styleID with a null namespace, so the empty instance yields null.
		return userAttrs.getValue(null, "styleID");
	}

	public UserAttrs getUserAttrs() {
		return userAttrs;
	}

	public void setUserAttrs(UserAttrs userAttrs) {
		if(userAttrs == null) {
			this.userAttrs = EmptyUserAttrsImpl.INSTANCE;
		} else {
			this.userAttrs = userAttrs;
		}
	}

	public void copyUserAttributes(MutableAttributesProvider provider) {
		setUserAttrs(provider.getUserAttrs());
		setDynamicUserAttrs(provider.getDynamicUserAttrs());
	}

	/**
	 * Without a dynamic set this is a plain copy. If resolve returns null, both sets are kept
	 * unresolved so a later update can try again. Otherwise the resolved result replaces the
	 * dynamic set, which is cleared.
	 */
	public void copyResolvedUserAttributes(
			MutableAttributesProvider provider,
			DocumentContext docContext,
			CategorizedFilter categorizedFilter,
			FormatterManager formatterManager) {

		if(provider.getDynamicUserAttrs() == null) {
			copyUserAttributes(provider);
		} else {
			UserAttrs resolvedUserAttrs = provider.getDynamicUserAttrs().resolve(docContext, categorizedFilter, formatterManager);
			if(resolvedUserAttrs == null) {
				setUserAttrs(provider.getUserAttrs());
				setDynamicUserAttrs(provider.getDynamicUserAttrs());
			} else if(provider.getUserAttrs() == null) {
				setUserAttrs(resolvedUserAttrs);
				setDynamicUserAttrs(null);			// clear
			} else {
				// The composite holds the provider's static values together with the newly
				// resolved ones.
				setUserAttrs(UserAttrsImpl.createCompositeUserAttrs(provider.getUserAttrs(), resolvedUserAttrs));
				setDynamicUserAttrs(null);			// clear
			}
		}
	}

	public void updateDynamicUserAttributes(
			DocumentContext docContext,
			CategorizedFilter categorizedFilter,
			FormatterManager formatterManager) {
			
		if(getDynamicUserAttrs() != null) {
			// Passes itself as the provider, so its own dynamic set is resolved in place.
			copyResolvedUserAttributes(this, docContext, categorizedFilter, formatterManager);
		}
	}

	public DynamicUserAttrs getDynamicUserAttrs() {
		return dynamicUserAttrs;
	}

	public void setDynamicUserAttrs(DynamicUserAttrs dynamicUserAttrs) {
		this.dynamicUserAttrs = dynamicUserAttrs;
	}
}
