package com.belnonex.xml.xbrl.tool.dimension.plugin;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.BlockStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderMatrix;
import com.belnonex.xml.xbrl.tool.dimension.header.TooltipStyledSheet;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.XBRLDimensionInstanceTablePane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The dimension editor platform built and initialized as its main does after its expiry check. An
 * instance of a taxonomy with a hypercube opened with File > Open Instance (behind the licence
 * check, LicensedState), then the dimension table plug-in's Edit > Create Dimension Contexts: its
 * wizard, finished on the instance's context, adds the contexts of the hypercube's members. Needs a
 * display (Xvfb).
 */
public class XBRLDimensionPlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	private static final String INSTANCE = "src/test/resources/com/belnonex/xml/xbrl/tool/dimension/context/region-instance.xml";

	@Test
	public void createDimensionContextsAddsTheContextsOfTheHypercube() throws Exception {
		final XBRLDimensionXWandToolPlatform platform = new XBRLDimensionXWandToolPlatform();
		SwingTestSupport.initAsMainDoes(platform);
		try {
			final JMenuItem[] open = new JMenuItem[1];
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					open[0] = SwingTestSupport.menuItem(((JFrame) platform.getComponent()).getJMenuBar(),
							MessageCreator.createMessage("inscrt.menuOpenInstance"));
				}
			});
			assertNotNull("File > Open Instance", open[0]);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					open[0].doClick();
				}
			});
			SwingTestSupport.answerFileDialog(INSTANCE);
			final String item = MessageCreator.createMessage("xbrldimension.menuCreateDimensionContexts") + "...";
			final JMenuItem[] create = new JMenuItem[1];
			final InstanceCreator[] editor = new InstanceCreator[1];
			final String[] state = new String[1];
			boolean ready = SwingTestSupport.waitUntil(30000, new SwingTestSupport.Condition() {
				public boolean holds() {
					for (int i = 0; i < platform.getEditorCount(); i++) {
						Editor e = platform.getEditor(i);
						if (e instanceof InstanceCreator)
							editor[0] = (InstanceCreator) e;
					}
					if (editor[0] == null || editor[0].getRootWindow() == null)
						return false;
					create[0] = SwingTestSupport.menuItem(((JFrame) editor[0].getRootWindow()).getJMenuBar(), item);
					state[0] = String.valueOf(create[0]);
					return create[0] != null && create[0].isEnabled() && contexts(editor[0]) != null && tableInstance(editor[0]) != null;
				}
			});
			assertTrue("Edit > " + item + ": " + state[0], ready);
			assertEquals(1, contexts(editor[0]).size());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					create[0].doClick();
				}
			});
			final WizardDialog wizard = (WizardDialog) SwingTestSupport.waitForDialog(10000, WizardDialog.class);
			assertNotNull("the wizard", wizard);
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					// the new contexts' base: its id and instant date (identifier and scheme come from the instance)
					List fields = SwingTestSupport.findAll(wizard, SelectableTextField.class);
					for (int i = 0; i < fields.size(); i++)
						if (((SelectableTextField) fields.get(i)).getText().length() == 0)
							((SelectableTextField) fields.get(i)).setText("2024-12-31");
					((JTextField) SwingTestSupport.findAll(wizard, JTextField.class).get(0)).setText("Base");
				}
			});
			SwingTestSupport.press(wizard, MessageCreator.createMessage("swing.labelNext"));
			// the second page shows the hypercube's dimension and its members
			final String[] members = new String[1];
			assertTrue(SwingTestSupport.waitUntil(10000, new SwingTestSupport.Condition() {
				public boolean holds() {
					members[0] = SwingTestSupport.treeObjects(wizard).toString();
					return members[0].indexOf("}RegionAxis") >= 0;
				}
			}));
			assertTrue(members[0], members[0].indexOf("}Europe") >= 0 && members[0].indexOf("}Asia") >= 0);
			SwingTestSupport.press(wizard, MessageCreator.createMessage("swing.labelFinish"));
			final String[] ids = new String[1];
			boolean created = SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
				public boolean holds() {
					ContextList l = contexts(editor[0]);
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < l.size(); i++)
						sb.append(((Context) l.get(i)).getId()).append(' ');
					ids[0] = sb.toString();
					return l.size() == 4;
				}
			});
			assertTrue(ids[0], created);
			// the base (the default member, AllRegions) and one context a member
			assertEquals("FY2024 Base Base_Europe Base_Asia ", ids[0]);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	/**
	 * The table's row header in blocks where the middle row has no second level (the null that
	 * RowStructuredHeaderMatrix gives a shallower row) and the next row goes one depth deeper.
	 */
	@Test
	public void blockRowHeaderTakesARowWithoutASecondLevel() {
		final StructuredHeader sales = header(new String[] { "Sales" });
		final StructuredHeader[][] rows = {
			{ sales, header(new String[] { "Total" }) },
			{ sales, null },
			{ sales, header(new String[] { "Europe", "France" }) } };
		StructuredHeaderMatrix matrix = new StructuredHeaderMatrix() {
			public int getMaxDepth() { return 1; }
			public int size() { return rows.length; }
			public StructuredHeader get(int number, int depth) { return rows[number][depth]; }
		};
		TooltipStyledSheet sheet = new BlockStructuredHeaderSheet(matrix, true, new PredefinedHeaderStringConverter()).getSheet();
		assertEquals(3, sheet.getRowCount());
		assertEquals("France", ((LabelGridCell) sheet.getCell(2, 2)).getText());
	}

	/**
	 * The table pane's data accessor, after a clear, is asked first for a fact inside a tuple and
	 * then for one directly under the instance root: the root's facts are still found.
	 */
	@Test
	public void dataAccessorFindsRootFactsAfterATupleLookup() throws Exception {
		String dir = "src/test/resources/com/belnonex/xml/xbrl/tool/formula/evaluate/";
		XBRLTestLoader loader = new XBRLTestLoader();
		TaxonomySet set = loader.loadTaxonomy(new File(dir + "tuple.xsd").toURI().toString());
		Instance instance = loader.loadInstance(set, new File(dir + "tuple.xbrl").toURI().toString());
		assertTrue(loader.errors.toString(), loader.errors.isEmpty());
		String ns = "http://example.com/tuple";
		InstanceElement tuple = (InstanceElement) instance.getUserElementsByElementDecl(ns, "T1").get(0);

		DynamicCacheDimensionInstanceDataAccessor accessor = new DynamicCacheDimensionInstanceDataAccessor();
		accessor.clearCache();
		Iterator names = accessor.getUserElements(tuple, set.getElementDecl(ns, "Name"), new NamedFilterSet(), false, null);
		assertTrue(names.hasNext());
		Iterator p = accessor.getUserElements(instance, set.getElementDecl(ns, "P"), new NamedFilterSet(), false, null);
		assertTrue(p.hasNext());
	}

	/** A header whose objects, one a depth, are strings. */
	private static StructuredHeader header(final String[] objects) {
		return new StructuredHeader() {
			public int getDepth() { return objects.length - 1; }
			public Object getHeaderObject() { return objects[objects.length - 1]; }
			public Object getHeaderObjectAt(int depth) { return objects[depth]; }
			public DimensionComponent getDimensionComponent() { return getDimensionComponentAt(getDepth()); }
			public DimensionComponent getDimensionComponentAt(final int depth) {
				return new DimensionComponent() {
					public void updateTargetItemInfo(TargetItemInfo info) {}
					public Object getHeaderObject() { return objects[depth]; }
					public Comparable getComparableObject() { return objects[depth]; }
					public Object getObjectForEquality() { return objects[depth]; }
					public boolean isAbstract() { return false; }
				};
			}
		};
	}

	/** The instance the plug-in's dimension table pane has taken from the editor (its field instance). */
	private static Object tableInstance(InstanceCreator editor) {
		try {
			for (int i = 0; i < editor.getPaneCount(); i++)
				if (editor.getPane(i) instanceof XBRLDimensionInstanceTablePane) {
					java.lang.reflect.Field f = XBRLDimensionInstanceTablePane.class.getDeclaredField("instance");
					f.setAccessible(true);
					return f.get(editor.getPane(i));
				}
			return null;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The contexts of the instance the editor holds (its package's field model), null before it loads. */
	private static ContextList contexts(InstanceCreator editor) {
		try {
			java.lang.reflect.Field f = InstanceCreator.class.getDeclaredField("model");
			f.setAccessible(true);
			InstanceModel model = (InstanceModel) f.get(editor);
			return model == null || model.getInstance() == null ? null : model.getInstance().getContexts();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
