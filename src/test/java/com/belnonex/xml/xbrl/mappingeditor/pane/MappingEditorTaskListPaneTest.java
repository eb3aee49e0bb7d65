package com.belnonex.xml.xbrl.mappingeditor.pane;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;

import org.junit.Test;

/**
 * The mapping editor's task list: a clear with a filter keeps the errors the filter accepts and
 * removes the rest.
 */
public class MappingEditorTaskListPaneTest {

	@Test
	public void clearWithFilterKeepsTheAcceptedErrors() {
		MappingEditorTaskListPane pane = new MappingEditorTaskListPane();
		final ClassifiedError kept = new ClassifiedError(ClassifiedError.LEVEL_ERROR, new Exception("kept"));
		pane.addError(kept);
		pane.addError(new ClassifiedError(ClassifiedError.LEVEL_ERROR, new Exception("removed")));
		pane.addError(new ClassifiedError(ClassifiedError.LEVEL_ERROR, new Exception("removed too")));
		pane.clear(new MappingEditorTaskListFunction.ClassifiedErrorFilter() {
			public boolean accept(ClassifiedError error) {
				return error == kept;
			}
		});
		assertEquals(1, pane.getErrorCount());
	}
}
