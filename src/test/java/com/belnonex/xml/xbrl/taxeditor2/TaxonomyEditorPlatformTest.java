/*
 * Drives the taxonomy editor platform end to end through its Swing user interface. Each test
 * starts a fresh platform and opens a taxonomy through the Open Taxonomy file dialog. It then
 * polls with timeouts until the editor's panes or menus show the loaded taxonomy, and acts through
 * menus, Swing actions, editor commands or model events dispatched by hand. Work on components or
 * the model runs on the event dispatch thread through onEdt or invokeLater, and results come back
 * to the test thread through small final arrays, because anonymous classes can only read final
 * locals. Teardown removes every editor and disposes the frame, so each test begins with no editor
 * open.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.plugin.frta.FRTAResultPane;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.GenerateRoleGNLMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The taxonomy editor platform built and initialized as its main does after its expiry check, with
 * the plug-in factories of conf/taxeditor2.plugins (-Dpluginfactories). File > Open Taxonomy
 * (TaxonomyEditorFactory.openTaxonomy, what the menu item runs) is answered in the program's own
 * file dialog; the editor's load thread builds the XBRLProcessor behind the licence check
 * (LicensedState). Needs a display (Xvfb).
 */
public class TaxonomyEditorPlatformTest {
	/**
	 * JUnit applies this rule around each test; the class comment ties it to the licence check
	 * that the editor's load thread passes when it builds the processor.
	 */
	@Rule
	public LicensedState licensed = new LicensedState();
	/**
	 * Fresh folder for each test, removed by JUnit afterwards; the generic link test copies its
	 * schema here so that saving never writes into the test resources.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Taxonomy used by most tests; the assertions expect its concepts to include Sales, Revenue
	 * and Unlabelled.
	 */
	private static final String CHECKS = "src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/checks.xsd";

	/**
	 * Built anew for each test by startPlatform and torn down by closePlatform, so no state
	 * carries over between tests.
	 */
	private TaxonomyEditorPlatform platform;

	/** The platform as its main builds it, with the plug-in factories of conf/taxeditor2.plugins. */
	public static TaxonomyEditorPlatform newPlatform() throws Exception {
		// Registered before the platform is built, so that messages from the Swing common bundle
		// can be resolved once its components are made.
		MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
		// The constructor runs inside withPluginFactories so the factories listed in
		// conf/taxeditor2.plugins are in effect while it runs; the raw Callable returns Object,
		// hence the cast.
		return (TaxonomyEditorPlatform) SwingTestSupport.withPluginFactories("conf/taxeditor2.plugins", new Callable() {
			public Object call() {
				return new TaxonomyEditorPlatform();
			}
		});
	}

	@Before
	public void startPlatform() throws Exception {
		platform = newPlatform();
		// Construction alone is not enough here: openDialog asks the platform for editor factory
		// 0, and teardown casts the platform's component to a JFrame.
		SwingTestSupport.initAsMainDoes(platform);
	}

	@After
	public void closePlatform() throws Exception {
		// Teardown touches Swing components, so it runs on the event dispatch thread.
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				// Counts down from the last index, because removing an editor shifts the ones
				// after it; counting up would skip every second editor.
				for (int i = platform.getEditorCount() - 1; i >= 0; i--)
					platform.removeEditor(platform.getEditor(i));
				((JFrame) platform.getComponent()).dispose();
			}
		});
	}

	/** Runs File > Open Taxonomy and puts the file into its file dialog; returns the dialog. */
	private OKCancelDialog openDialog(final String file) throws Exception {
		// Posted with invokeLater instead of onEdt, so the test thread is not held while
		// openTaxonomy shows its dialog and can go on to wait for that dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((TaxonomyEditorFactory) platform.getEditorFactory(0)).openTaxonomy();
			}
		});
		// Waits up to ten seconds for a dialog to appear; the assertion below catches one that
		// never shows.
		final OKCancelDialog dialog = (OKCancelDialog) SwingTestSupport.waitForDialog(10000);
		assertNotNull("the file dialog of Open Taxonomy", dialog);
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				((FileSelectionPanel) dialog.getDialogComponent()).setFileString(new File(file).getAbsolutePath());
			}
		});
		return dialog;
	}

	/**
	 * Scans the panes in index order and returns the first one of the given type, or null when the
	 * editor has none.
	 */
	private static EditorPane pane(TaxonomyEditor editor, Class type) {
		for (int i = 0; i < editor.getPaneCount(); i++)
			if (type.isInstance(editor.getPane(i)))
				return editor.getPane(i);
		return null;
	}

	/**
	 * Keeps only ElementDecl entries, each name followed by a space; for a list holding the Sales
	 * decl, some other object and the Revenue decl, the result is "Sales Revenue ".
	 */
	private static String names(List objects) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < objects.size(); i++)
			if (objects.get(i) instanceof ElementDecl)
				sb.append(((ElementDecl) objects.get(i)).getName()).append(' ');
		return sb.toString();
	}

	@Test
	public void openTaxonomyShowsItsConceptsAndAnAddedConceptIsUndone() throws Exception {
		final OKCancelDialog dialog = openDialog(CHECKS);
		// After OK, the test waits for the dialog to close before it counts the editors, since the
		// editor is looked up only once the dialog is gone.
		SwingTestSupport.press(dialog, "OK");
		assertTrue(SwingTestSupport.waitUntil(5000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		}));
		assertEquals(1, platform.getEditorCount());
		final TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
		// Keeps the last text seen in each pane, so a timeout message shows what the panes held.
		final String[] shown = new String[2];
		boolean loaded = SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				shown[0] = names(SwingTestSupport.treeObjects(pane(editor, ElementDeclListEditorPane.class).getComponent()));
				shown[1] = SwingTestSupport.treeObjects(pane(editor, PresentationLinkEditorPane.class).getComponent()).toString();
				// The presentation check needs the name right after a closing brace, so
				// "}Unlabelled" matches only an entry whose text has that name directly after the
				// brace.
				return shown[0].indexOf("Revenue") >= 0 && shown[1].indexOf("}Unlabelled") >= 0;
			}
		});
		assertTrue("the taxonomy is loaded: " + shown[0] + "|" + shown[1], loaded);
		assertTrue(shown[0] + "|" + shown[1], shown[0].indexOf("Sales") >= 0 && shown[0].indexOf("Unlabelled") >= 0);
		// Sales has to be in the presentation tree while Revenue must not be, even though both are
		// in the element list.
		assertTrue(shown[1], shown[1].indexOf("}Sales") >= 0 && shown[1].indexOf("}Revenue") < 0);
		// the list's detailed filter and sorter (its dialog answered with OK: no filter, the first sorter)
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				List combos = SwingTestSupport.findAll(editor.getRootWindow(), JComboBox.class);
				for (int i = 0; i < combos.size(); i++) {
					JComboBox c = (JComboBox) combos.get(i);
					// Finds each combo box whose last item is the localised custom filter text and
					// selects that item; comparing with the message keeps this independent of the
					// language of the bundle.
					if (c.getItemCount() > 0 && MessageCreator.createMessage("common_xwand.filterCustom").equals(c.getItemAt(c.getItemCount() - 1)))
						c.setSelectedIndex(c.getItemCount() - 1);
				}
			}
		});
		Dialog filterDialog = SwingTestSupport.waitForDialog(10000);
		assertNotNull("the filter and sorter dialog", filterDialog);
		// The title check makes sure the dialog that appeared is the filter and sorter dialog and
		// not some other one.
		assertEquals(MessageCreator.createMessage("taxeditor.panel.customFilterTitle"), filterDialog.getTitle());
		SwingTestSupport.press(filterDialog, "OK");
		assertTrue("sorted, the list still shows the concepts", SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
			public boolean holds() {
				shown[0] = names(SwingTestSupport.treeObjects(pane(editor, ElementDeclListEditorPane.class).getComponent()));
				return shown[0].indexOf("Sales") >= 0 && shown[0].indexOf("Revenue") >= 0 && shown[0].indexOf("Unlabelled") >= 0;
			}
		}));
		// Slot 0 holds the FRTA pane, slots 1 to 3 hold the change in declaration count after
		// execute, undo and redo, and slot 4 holds the window text.
		final Object[] result = new Object[5];
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				try {
					result[4] = SwingTestSupport.text(editor.getRootWindow());
					// a plug-in named in conf/taxeditor2.plugins put its pane into the editor
					result[0] = pane(editor, FRTAResultPane.class);
					// The first primary schema is the one opened from the dialog; the editor's
					// model field is read directly.
					XMLSchema schema = (XMLSchema) editor.m_taxSetModel.getTaxonomySet().getPrimarySchemas().get(0);
					int before = schema.getElementDecls().size();
					// Substitution group item, monetary type and an instant period make the new
					// declaration an XBRL item concept.
					ElementDecl d = schema.createElementDecl("Added", null);
					d.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
					d.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
					d.setPeriodType("instant");
					// Running the command through the editor, not calling execute, puts it in the
					// command manager, so the undo and redo below act on it.
					editor.executeCommand(new ElementAddCommand(editor, new ElementDeclModel(d), new ElementDeclModel((ElementDecl) null)));
					// The expected counts are 1 after the add, 0 after undo and 1 again after
					// redo.
					result[1] = new Integer(schema.getElementDecls().size() - before);
					editor.getCommandManager().undo();
					result[2] = new Integer(schema.getElementDecls().size() - before);
					editor.getCommandManager().redo();
					result[3] = new Integer(schema.getElementDecls().size() - before);
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so they are wrapped.
					throw new RuntimeException(e);
				}
			}
		});
		// the element list counts what it shows
		assertTrue((String) result[4], ((String) result[4]).indexOf(MessageCreator.createMessage("taxeditor.panel.elementCounter",
				new Object[] { "4", "1", "6" })) >= 0);
		assertNotNull("the FRTA plug-in's pane", result[0]);
		assertEquals(new Integer(1), result[1]);
		assertEquals(new Integer(0), result[2]);
		assertEquals(new Integer(1), result[3]);
	}

	/** Cut (Ctrl+X, or the list's context menu) on a concept in the element list removes it. */
	@Test
	public void cutInTheElementListRemovesTheConcept() throws Exception {
		// Loading counts as finished once Revenue appears in the element list; this can take up to
		// 30 seconds.
		SwingTestSupport.press(openDialog(CHECKS), "OK");
		assertTrue(SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return platform.getEditorCount() == 1 && names(SwingTestSupport.treeObjects(
						pane((TaxonomyEditor) platform.getEditor(0), ElementDeclListEditorPane.class).getComponent())).indexOf("Revenue") >= 0;
			}
		}));
		final TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
		final Object[] result = new Object[2];
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				try {
					XMLSchema schema = (XMLSchema) editor.m_taxSetModel.getTaxonomySet().getPrimarySchemas().get(0);
					ElementDecl d = schema.createElementDecl("Added", null);
					d.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
					d.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
					d.setPeriodType("instant");
					// Added through the editor, so the concept is also shown as a node in the
					// list's tree, where the cut finds it.
					editor.executeCommand(new ElementAddCommand(editor, new ElementDeclModel(d), new ElementDeclModel((ElementDecl) null)));
					result[0] = d;
					result[1] = schema;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				// The first JTree inside the element list pane is the one that holds the concepts.
				JTree tree = (JTree) SwingTestSupport.findAll(pane(editor, ElementDeclListEditorPane.class).getComponent(), JTree.class).get(0);
				// Walks every node in preorder and selects the one whose user object is the added
				// declaration, compared by identity; if no node matches, nothing is selected.
				Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
					if (node.getUserObject() == result[0])
						tree.setSelectionPath(new TreePath(node.getPath()));
				}
				// Swing's shared cut action calls the transfer handler of the event's source, here
				// the tree, with a move, so the removal comes from the pane's own cut handling.
				TransferHandler.getCutAction().actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "cut"));
			}
		});
		// Checked on the schema model itself once onEdt has returned, not on what the list shows.
		assertFalse(((XMLSchema) result[1]).getElementDecls().contains((ElementDecl) result[0]));
	}

	@Test
	public void aMissingFileIsReportedInTheFileDialog() throws Exception {
		// A path to a file that does not exist, so the dialog has to report it.
		final OKCancelDialog dialog = openDialog("src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/missing.xsd");
		final String[] text = new String[1];
		// Polls the dialog's text for the localised file-not-found message.
		boolean reported = SwingTestSupport.waitUntil(5000, new SwingTestSupport.Condition() {
			public boolean holds() {
				text[0] = SwingTestSupport.text(dialog.getContentPane());
				return text[0].indexOf(MessageCreator.createMessage("swing.errFileNotFound")) >= 0;
			}
		});
		assertTrue(text[0], reported);
		final boolean[] ok = new boolean[1];
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				// The OK button is read on the event dispatch thread; it must be disabled while
				// the file is missing.
				ok[0] = SwingTestSupport.button(dialog, "OK").isEnabled();
			}
		});
		assertFalse(text[0], ok[0]);
		// cancelling closes the editor that was made to open the file
		SwingTestSupport.press(dialog, "Cancel");
		assertTrue(SwingTestSupport.waitUntil(5000, new SwingTestSupport.Condition() {
			public boolean holds() {
				// Both conditions are required: the dialog is closed and the platform has no
				// editors left.
				return !dialog.isShowing() && platform.getEditorCount() == 0;
			}
		}));
	}

	/**
	 * Tools > Trim references while the reference pane has no editability set (an editability event
	 * that carries none, which the pane takes as every link editable): the part " 12 " becomes "12".
	 */
	@Test
	public void referencesAreTrimmedWithNoEditabilitySet() throws Exception {
		// The editor already exists while the dialog is showing, so the listener can be added
		// before OK starts the load and the editability event cannot be missed.
		OKCancelDialog dialog = openDialog("src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/refs.xsd");
		final TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
		final boolean[] loaded = new boolean[1];
		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				// The flag is latched with |=: once an editability-changed event has been seen it
				// stays true.
				loaded[0] |= type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
			}
		});
		SwingTestSupport.press(dialog, "OK");
		final JMenuItem[] menu = new JMenuItem[1];
		assertTrue(SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				// The item is found by its localised text; waiting until it is enabled and the
				// editability event has arrived means the load is complete.
				menu[0] = SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(),
						MessageCreator.createMessage("taxeditor.menu.trimReference"));
				return loaded[0] && menu[0] != null && menu[0].isEnabled();
			}
		}));
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				((ReferenceLinkEditorPane) pane(editor, ReferenceLinkEditorPane.class)).eventOccurred(this,
						new TaxonomyEditabilityModel(null), TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
			}
		});
		// Clicked asynchronously because the trim ends with a message dialog, which is closed from
		// the test thread afterwards.
		SwingTestSupport.clickLater(menu[0]);
		final String[] part = new String[1];
		boolean trimmed = SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
			public boolean holds() {
				ReferenceLink link = editor.m_taxSetModel.getTaxonomySet().getReferenceLink();
				// Part index 1 of the first reference of the first anchor is the part the test
				// expects to change from " 12 " to "12".
				Reference ref = (Reference) link.getResources((ElementDecl) link.getAnchors().get(0)).get(0);
				part[0] = ref.getParts().get(1).getValue();
				return "12".equals(part[0]);
			}
		});
		assertTrue("[" + part[0] + "]", trimmed);
		// Closing the message dialog returns its text, which has to contain the trim message.
		assertTrue(SwingTestSupport.closeMessageDialog().indexOf(MessageCreator.createMessage("taxeditor.msg.trimReference")) >= 0);
	}

	/**
	 * A taxonomy loaded during a command sequence: the editor view sent when the sequence ends
	 * already holds the prefixes of the loaded taxonomy.
	 */
	@Test
	public void viewSentAtTheEndOfASequenceHoldsTheLoadedPrefixes() throws Exception {
		SwingTestSupport.press(openDialog(CHECKS), "OK");
		assertTrue(SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return platform.getEditorCount() == 1 && names(SwingTestSupport.treeObjects(
						pane((TaxonomyEditor) platform.getEditor(0), ElementDeclListEditorPane.class).getComponent())).indexOf("Revenue") >= 0;
			}
		}));
		final TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
		// A second taxonomy model, loaded outside the editor from refs.xsd, is passed only as the
		// payload of a load event.
		final TaxonomySetModel loaded = new TaxonomySetModel();
		loaded.setTaxonomySet(new XBRLTestLoader().loadTaxonomy(
				new File("src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/refs.xsd").toURI().toString()));
		// Records the prefix of the refs namespace from each editor view change that
		// EditorViewEditorCore sends.
		final List sent = new java.util.ArrayList();
		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				if (source instanceof EditorViewEditorCore && type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
					sent.add(((EditorViewModel) model).getEditorView().getNamespacePrefix("http://example.com/refs"));
			}
		});
		final SequenceCommandModel sequence = new SequenceCommandModel(new ExtendedSequenceCommand(this, "load"));
		SwingTestSupport.onEdt(new Runnable() {
			public void run() {
				// The three events go out in this order on the event dispatch thread; the expected
				// "[r]" means exactly one view was sent, and it already maps the refs namespace to
				// r.
				editor.getModelEventManager().dispatchModelEvent(this, sequence, SequenceCommandModel.SEQUENCE_STARTED);
				editor.getModelEventManager().dispatchModelEvent(this, loaded, TaxonomySetModel.TAXONOMY_LOADED);
				editor.getModelEventManager().dispatchModelEvent(this, sequence, SequenceCommandModel.SEQUENCE_ENDED);
			}
		});
		assertEquals("[r]", sent.toString());
	}

	/**
	 * The rolegnl plug-in's Tools > Generate generic links for extended link roles on a taxonomy with
	 * one roleType (it imports detail-roles.xsd and links AbstractRoleType to the role type), then
	 * File > Save: the generic linkbase written holds the arc to the role type.
	 */
	@Test
	public void genericLinksOfTheRoleTypesAreGeneratedAndSaved() throws Exception {
		// Copied into the temporary folder so that File > Save writes beside the copy.
		final File xsd = new File(tmp.getRoot(), "roles.xsd");
		Files.copy(new File("src/test/resources/com/belnonex/xml/xbrl/taxeditor2/plugin/roles.xsd").toPath(), xsd.toPath());
		OKCancelDialog dialog = openDialog(xsd.getPath());
		final TaxonomyEditor editor = (TaxonomyEditor) platform.getEditor(0);
		// the load ends with the editability event, after the item is enabled
		final boolean[] loaded = new boolean[1];
		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				loaded[0] |= type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
			}
		});
		SwingTestSupport.press(dialog, "OK");
		// The item's text comes from the plug-in's message id, as its menu shows it.
		final String item = MessageCreator.createMessage(GenerateRoleGNLMenuInfo.ID);
		final JMenuItem[] menu = new JMenuItem[1];
		assertTrue("Tools > " + item, SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				menu[0] = SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(), item);
				return loaded[0] && menu[0] != null && menu[0].isEnabled();
			}
		}));
		SwingTestSupport.clickLater(menu[0]);
		// Generation is taken as finished once the undo description equals the item's text, that
		// is, once the last undoable command is the generation.
		boolean generated = SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return item.equals(editor.getCommandManager().getUndoCommandDesctiption());
			}
		});
		// no error dialog (e.g. an arcrole not declared for gen:arc)
		String error = SwingTestSupport.waitForMessage(1000) == null ? null : SwingTestSupport.closeMessageDialog();
		assertNull(error, error);
		assertTrue(generated);
		SwingTestSupport.clickLater(SwingTestSupport.menuItem(((JFrame) editor.getRootWindow()).getJMenuBar(),
				MessageCreator.createMessage("taxeditor.menu.save")));
		final String[] saved = new String[1];
		// Polls every file in the folder for one holding "gen:arc " and a closing tag, and also
		// requires that the editor no longer has unsaved changes.
		assertTrue(SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
			public boolean holds() throws Exception {
				File[] files = tmp.getRoot().listFiles();
				for (int i = 0; i < files.length; i++) {
					String text = new String(Files.readAllBytes(files[i].toPath()), "UTF-8");
					if (text.indexOf("gen:arc ") >= 0 && text.indexOf("</") >= 0)
						saved[0] = files[i].getName() + ": " + text;
				}
				return saved[0] != null && !editor.isChangedAfterSaved();
			}
		}));
		// The saved arc has to point to the Sheet and AbstractRoleType locators, and the linkbase
		// has to declare its arcrole with an arcroleRef.
		assertTrue(saved[0], saved[0].indexOf("gen:arc ") >= 0 && saved[0].indexOf("#Sheet\"") >= 0
				&& saved[0].indexOf("#AbstractRoleType\"") >= 0 && saved[0].indexOf("arcroleRef") >= 0);
	}
}
