/*
 * Stores the editor, both map value accessors and the from/to flag as properties of the repairer
 * manager, under the public key constants. These keys are the same strings that
 * AbstractMappingRepairer reads back and casts. The setters are private, so these values are set
 * only in the constructor, in one pass.
 */
package com.belnonex.xml.xbrl.mappingeditor.validator;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.AbstractDataRepaierManager;

public class MappingDataRepairerManager extends AbstractDataRepaierManager {

	public MappingDataRepairerManager(Editor editor,
			MapValueAccessor fromAccessor,
			MapValueAccessor toAccessor,
			boolean isFrom) {
		this.setEditor(editor);
		this.setFromMapValueAccessor(fromAccessor);
		this.setToMapValueAccessor(toAccessor);
		this.setFrom(isFrom);
	}
	
	public static final String FROM_MAP_VALUE_ACCESSOR = "fromMapValueAccessor";
	public static final String TO_MAP_VALUE_ACCESSOR = "toMapValueAccessor";
	public static final String IS_FROM = "isFrom";
	public static final String EDITOR = "editor";
	public static final String COMMAND_HANDLER = "commandHandler";
	
	private void setFrom(boolean isFrom) {
		// The boolean is autoboxed to a Boolean, which is the type AbstractMappingRepairer.isFrom
		// casts the property back to.
		this.setProperty(IS_FROM, isFrom);
	}
	
	private void setToMapValueAccessor(MapValueAccessor accessor) {
		this.setProperty(TO_MAP_VALUE_ACCESSOR, accessor);
	}
	
	private void setFromMapValueAccessor(MapValueAccessor accessor) {
		this.setProperty(FROM_MAP_VALUE_ACCESSOR, accessor);
	}
	
	private void setEditor(Editor editor) {
		this.setProperty(EDITOR, editor);
	}
}
