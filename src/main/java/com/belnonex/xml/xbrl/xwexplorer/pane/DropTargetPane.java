/*
 * Registers drag-and-drop function providers with the parent editor's function manager when init
 * runs, and offers no visual component of its own. Two providers are always added and a third only
 * under the consortium flag.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.xwexplorer.function.dnd.ChangeReferenceDropTarget;
import com.belnonex.xml.xbrl.xwexplorer.function.dnd.FixLinkFileDropTarget;
import com.belnonex.xml.xbrl.xwexplorer.function.dnd.MoveFileDropTarget;

import java.awt.Component;

public class DropTargetPane extends AbstractEditorPane {
	public final static String ID = "xwexplorer.pane.droptarget";

	public void init() {
		Editor e = getParent();
		e.getFunctionManager().addFunctionProvider(new MoveFileDropTarget(getParent()));
		e.getFunctionManager().addFunctionProvider(new FixLinkFileDropTarget(getParent()));
		// The third provider is added only when CommonConstants.CONSORTIUM_FUNCTION_ENABLED is
		// true. When it is false, init registers just two.
		if(CommonConstants.CONSORTIUM_FUNCTION_ENABLED){
		e.getFunctionManager().addFunctionProvider(new ChangeReferenceDropTarget(getParent()));
		}
	}

	public Component getComponent() {
		// There is no component, so the pane adds nothing visible.
		return null;
	}

	public void repaint() {
	}

	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance(){ return new DropTargetPane(); };
}
