/*
 * Plugin that makes one IntegratedViewRenderingInlineXBRLReportFunction per editor available
 * through the editor's function manager under IntegratedViewReportFunction.TYPE.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewReportFunction;
import com.belnonex.xml.xbrl.rendering.edit.function.IntegratedViewRenderingInlineXBRLReportFunction;

public class IntegratedViewInlineXBRLReportPlugin implements Plugin {

	public void dispose() {

	}

	public void initialize(EditorComponent component) {
		Editor editor = (Editor)component;
		// Built once in initialize and shared, so every lookup for the report type returns the
		// same function object.
		final IntegratedViewRenderingInlineXBRLReportFunction func =
				new IntegratedViewRenderingInlineXBRLReportFunction(editor);

		editor.getFunctionManager().addFunctionProvider(new FunctionProvider(){

			// Returns null for any other type, in line with isFunctionTypeSupported. Types are
			// compared by identity.
			public Object getFunction(FunctionType t) {
				if (IntegratedViewReportFunction.TYPE == t) {
					return func;
				}
				return null;
			}

			public boolean isFunctionTypeSupported(FunctionType t) {

				return IntegratedViewReportFunction.TYPE == t;
			}

		});

	}

}
