/*
 * Contract for a function that prepares GFM validation options from an instance and says whether
 * it applies. Providers match requests against the shared TYPE object.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface GFMValidatorOptionFunction {

	public static final FunctionType TYPE = new FunctionType();

	public void setupValidationOption(Instance instance, GFMValidationOption option);

	public boolean isAvailable(Instance instance);
}
