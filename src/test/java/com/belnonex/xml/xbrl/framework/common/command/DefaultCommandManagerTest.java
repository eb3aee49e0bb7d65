/*
 * Exercises DefaultCommandManager and DefaultSequenceCommand with AddCommand, which appends a
 * string to the shared list and undoes by removing the last copy. The manager sits on a
 * DefaultModelEventManager whose listener logs each event as added or removed, so tests can check
 * both the list and the event log. The tests cover undo and redo of a sequence, an aborting
 * sequence, a sequence that gathers every failure, a refusing permitter, and how a new command
 * clears redo. setUp gives each test a fresh list, log and manager.
 */
package com.belnonex.xml.xbrl.framework.common.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.framework.common.model.DefaultModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DefaultCommandManagerTest {

	/**
	 * The listener compares by identity, and any type other than ADDED is logged as removed.
	 */
	static final ModelEventType ADDED = new ModelEventType();
	static final ModelEventType REMOVED = new ModelEventType();

	/** 文字列リストに値を追加するコマンド */
	class AddCommand implements Command {
		String value;
		/**
		 * When set, execute throws before it touches the list, so a failed command leaves nothing
		 * behind.
		 */
		boolean fail;
		AddCommand(String value) {
			this.value = value;
		}
		public void execute() throws CommandExecutionException {
			if (fail)
				throw new CommandExecutionException(this, "cannot add " + value);
			list.add(value);
		}
		public void undo() {
			// Removes the last occurrence, so with duplicates the newest copy goes; if the value
			// is absent, lastIndexOf gives -1 and remove(-1) throws IndexOutOfBoundsException.
			list.remove(list.lastIndexOf(value));
		}
		public String getDescription() {
			return "add " + value;
		}
		public Object getSource() {
			return DefaultCommandManagerTest.this;
		}
		public Model getModel() {
			return null;
		}
		public ModelEventType getExecuteEventType() {
			return ADDED;
		}
		public ModelEventType getUndoEventType() {
			return REMOVED;
		}
	}

	/**
	 * list is shared by every AddCommand of the test, and events is filled by the listener in
	 * setUp.
	 */
	List list;
	List events;
	DefaultCommandManager manager;

	@Before
	public void setUp() {
		list = new ArrayList();
		events = new ArrayList();
		DefaultModelEventManager eventManager = new DefaultModelEventManager();
		eventManager.addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				events.add(type == ADDED ? "added" : "removed");
			}
		});
		manager = new DefaultCommandManager(eventManager);
	}

	@Test
	public void sequenceRunsUndoesAndRedoes() throws Exception {
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, "add a, b");
		sequence.addCommand(new AddCommand("a"));
		sequence.addCommand(new AddCommand("b"));

		// Each child reports ADDED, so the sequence produces one added event per child.
		manager.execute(sequence);
		assertEquals("[a, b]", list.toString());
		assertEquals("[added, added]", events.toString());
		assertTrue(manager.isUndoable());
		// The method name is spelled as the manager declares it; it returns the sequence's
		// description.
		assertEquals("add a, b", manager.getUndoCommandDesctiption());

		// Undo empties the list, logs two removed events and moves the sequence from the undo side
		// to the redo side.
		manager.undo();
		assertEquals("[]", list.toString());
		assertFalse(manager.isUndoable());
		assertTrue(manager.isRedoable());

		manager.redo();
		assertEquals("[a, b]", list.toString());
		// Trace: two added on execute, two removed on undo, then two added again on redo.
		assertEquals("[added, added, removed, removed, added, added]", events.toString());
		assertFalse(manager.isRedoable());
	}

	@Test
	public void abortingSequenceUndoesDoneCommandsAndIsNotRecorded() {
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, "add");
		// With abort on error, a is added, c throws and the run stops; afterwards a has been
		// removed and b is absent.
		sequence.setAbortWhenErrorOccurred(true);
		AddCommand failing = new AddCommand("c");
		failing.fail = true;
		sequence.addCommand(new AddCommand("a"));
		sequence.addCommand(failing);
		sequence.addCommand(new AddCommand("b"));
		try {
			manager.execute(sequence);
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof CommandExecutionException);
		}
		assertEquals("[]", list.toString());
		assertFalse(manager.isUndoable());
		// No event at all was sent, not even for a, so an aborted sequence notifies nothing and is
		// not recorded.
		assertTrue(events.isEmpty());
	}

	@Test
	public void allFailuresAreReportedWhenRequested() {
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, "add");
		// Without abort, every child runs and the failures of x and y come back together in one
		// ListCommandExecutionException.
		sequence.setAllExceptionsReported(true);
		AddCommand first = new AddCommand("x");
		first.fail = true;
		AddCommand second = new AddCommand("y");
		second.fail = true;
		sequence.addCommand(first);
		sequence.addCommand(new AddCommand("a"));
		sequence.addCommand(second);
		try {
			// The sequence is executed directly rather than through the manager, so there is no
			// undo history and no events.
			sequence.execute();
			fail();
		} catch (ListCommandExecutionException e) {
			int count = 0;
			// The iterator advances in the loop's update part, so the body only counts.
			for (java.util.Iterator it = e.getExceptions(); it.hasNext(); it.next())
				count++;
			assertEquals(2, count);
		} catch (CommandExecutionException e) {
			fail();
		}
		// a, placed between the two failing commands, still ran.
		assertEquals("[a]", list.toString());
	}

	@Test
	public void refusedCommandIsNotExecuted() throws Exception {
		// This permitter refuses every command.
		manager.addCommandPermitter(new CommandPermitter() {
			public boolean isPermitted(Command command) {
				return false;
			}
		});
		try {
			manager.execute(new AddCommand("a"));
			fail();
		} catch (UnpermittedCommandException e) {
			// The exception message is the refused command's description.
			assertEquals("add a", e.getMessage());
		}
		assertTrue(list.isEmpty());
	}

	@Test
	public void newCommandClearsRedoAndNotifiesListeners() throws Exception {
		final List notified = new ArrayList();
		manager.addCommandListener(new CommandListener() {
			public void commandExecuted(Command command) {
				notified.add("executed");
			}
			public void commandUndone(Command command) {
				notified.add("undone");
			}
			public void commandRedone(Command command) {
				notified.add("redone");
			}
		});
		manager.execute(new AddCommand("a"));
		manager.undo();
		// Executing b after an undo drops a from the redo side, so a cannot come back.
		manager.execute(new AddCommand("b"));
		assertFalse(manager.isRedoable());
		assertEquals("[b]", list.toString());
		// redo is never called, so redone does not appear.
		assertEquals("[executed, undone, executed]", notified.toString());
	}
}
