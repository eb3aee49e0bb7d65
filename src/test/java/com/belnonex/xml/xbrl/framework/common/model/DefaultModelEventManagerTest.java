/*
 * Tests three things: model event dispatch to registered listeners, how event and model types
 * built from a parent report support, and how the selection manager drops notifications while
 * disabled. Each test builds its own manager, so no listener or selection state is shared between
 * tests. Only the four type constants are shared, and no test changes them.
 */
package com.belnonex.xml.xbrl.framework.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefaultModelEventManagerTest {

	/**
	 * CHANGED and TYPE have no parent, while ADDED and SUB_TYPE are built from them; these are the
	 * pairs the support test checks in both directions.
	 */
	static final ModelEventType CHANGED = new ModelEventType();
	static final ModelEventType ADDED = new ModelEventType(CHANGED);
	static final ModelType TYPE = new ModelType();
	static final ModelType SUB_TYPE = new ModelType(TYPE);

	static class RecordingListener implements ModelEventListener {
		/**
		 * Each entry is a three-element array of source, model and event type, in dispatch order,
		 * so the test can check each argument by identity.
		 */
		List events = new ArrayList();
		public void eventOccurred(Object source, Model model, ModelEventType type) {
			events.add(new Object[] { source, model, type });
		}
	}

	@Test
	public void eventReachesEveryListenerUntilRemoved() {
		DefaultModelEventManager manager = new DefaultModelEventManager();
		RecordingListener first = new RecordingListener();
		RecordingListener second = new RecordingListener();
		manager.addModelEventListener(first);
		manager.addModelEventListener(second);
		// The anonymous model delegates type support to SUB_TYPE, so it reports support for both
		// TYPE and SUB_TYPE; the dispatch checks only that this same instance is passed through.
		Model model = new Model() {
			public boolean isModelTypeSupported(ModelType type) {
				return SUB_TYPE.isModelTypeSupported(type);
			}
		};
		Object source = new Object();

		manager.dispatchModelEvent(source, model, ADDED);
		// Removing first between the two dispatches splits the counts: first sees only the ADDED
		// event, while second sees both.
		manager.removeModelEventListener(first);
		manager.dispatchModelEvent(source, model, CHANGED);

		assertEquals(1, first.events.size());
		assertEquals(2, second.events.size());
		Object[] event = (Object[]) first.events.get(0);
		assertSame(source, event[0]);
		assertSame(model, event[1]);
		assertSame(ADDED, event[2]);
	}

	@Test
	public void subTypesAreSupportedByTheirParentsOnly() {
		// A type built from a parent reports support for that parent and for itself, but the
		// parent does not report support for the child.
		assertTrue(ADDED.isEventTypeSupported(CHANGED));
		assertTrue(ADDED.isEventTypeSupported(ADDED));
		assertFalse(CHANGED.isEventTypeSupported(ADDED));
		assertTrue(SUB_TYPE.isModelTypeSupported(TYPE));
		assertFalse(TYPE.isModelTypeSupported(SUB_TYPE));
	}

	@Test
	public void selectionIsNotFiredWhileDisabled() {
		DefaultModelSelectionManager manager = new DefaultModelSelectionManager();
		final List selected = new ArrayList();
		manager.addModelSelectionListener(new ModelSelectionListener() {
			public void modelSelectionChanged(Object source, Model model) {
				selected.add(model);
			}
		});
		Model model = new Model() {
			public boolean isModelTypeSupported(ModelType type) {
				return false;
			}
		};
		// With events disabled the first fire is dropped, not held back, so after re-enabling
		// exactly one model is recorded, from the second fire.
		manager.setSelectionEventEnabled(false);
		manager.fireModelSelectionChanged(this, model);
		manager.setSelectionEventEnabled(true);
		manager.fireModelSelectionChanged(this, model);
		assertEquals(1, selected.size());
	}
}
