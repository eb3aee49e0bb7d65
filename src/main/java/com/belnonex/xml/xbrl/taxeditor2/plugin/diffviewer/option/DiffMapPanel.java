/*
 * Builds a tabbed Swing editor for the mapping tables that pair namespace URIs, system ids, link
 * roles, arcroles and resource roles between two compared XBRL documents, plus Context and Unit
 * objects in instance mode. Each tab is a MapPanel whose table of pairs is mirrored into a backing
 * map through a MapAccess adapter. updatePanels loads maps and rebuilds the panels, user edits
 * reach the maps through syncMapsFromPanels, and updateMaps copies them out to the caller.
 * Candidate values come from the two documents and are narrowed by a filter combo on each tab.
 * Settings files store each table as a flat array of from/to strings.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MapItemFilter;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MapPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.StringResolver;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.StrCmpUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Every list, table and filter result is derived from the two documents held in m_xbrlObj1 and
 * m_xbrlObj2. All panels share the same remain flags and regexp settings, and each panel has a
 * parallel MapAccess that holds its committed pairs.
 */
public class DiffMapPanel extends JPanel {
	private static final long serialVersionUID = -8388583750321573201L;

	/**
	 * Property keys under which saveSettingsFile stores each table and loadSettingsFile reads it
	 * back; renaming one stops existing settings files from restoring that table.
	 */
	private static String uriMapKey = "uriMap";
	private static String sysIdMapKey = "sidMap";
	private static String roleMapKey = "rolMap";
	private static String arcroleMapKey = "arlMap";
	private static String resroleMapKey = "relMap";
	private static String objMapKey = "objMap";

	/**
	 * Combo entries for each tab's filter. Index 0 always means all candidates, and the methods
	 * that read a combo turn the other indexes into document kinds by arithmetic, so the entry
	 * order here must stay in step with those methods.
	 */
	private static final String[] uriFilterLabels;
	private static final String[] sysIdFilterLabels;
	private static final String[] sysIdInstanceFilterLabels;
	private static final String[] roleFilterLabels;
	private static final String[] arcroleFilterLabels;
	private static final String[] resroleFilterLabels;

	static {
		// The bundles are registered before any createMessage call in this block. They must also
		// precede objectMapInfos further down, which is initialized after this block in textual
		// order and resolves its labels through them.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		// The diff viewer bundle is looked up with the class loader of the plugin class given
		// here.
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());

		uriFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("label.schema")
		};

		// After "all" and the schema entry, the six entries map in order to linkbase kinds 0 to 5
		// through getLinkbaseSystemIdKind, which subtracts 2 from the index.
		sysIdFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("label.schema"),
				MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.rleditortitle")
		};
		// Instance-mode variant: the extra instance entry at index 1 moves schema to index 2 and
		// the linkbase kinds to indexes 3 to 8. isSchemaSystemIdFilter and getLinkbaseSystemIdKind
		// account for this shift by checking m_insMode.
		sysIdInstanceFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("label.instance"),
				MessageCreator.createMessage("label.schema"),
				MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.rleditortitle")
		};

		// Entries 1 to 7 stand for kinds 0 to 6 through getRoleSelectionIndex. Kind 6 is read from
		// the instance and also looked up under its link element name in linkElementNames.
		roleFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.fleditortitle")
		};

		// Same layout as the role labels: getArcroleSelectionIndex subtracts one, so index 7
		// selects kind 6, which collects instance arcroles plus the arcroles available for
		// footnoteArc.
		arcroleFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.fleditortitle")
		};
		// Only five entries: getResroleSelectionIndex maps indexes 1 to 4 onto kinds 0, 4, 5 and
		// 6, leaving out kinds 1 to 3.
		resroleFilterLabels = new String[] {
				MessageCreator.createMessage("common_xwand.filterAll"),
				MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
				MessageCreator.createMessage("taxeditor.pane.fleditortitle")
		};
	}

	
	/**
	 * Indexed by the kind numbers 0 to 6 that the role code loops over. A null entry means
	 * collectRoleUris makes no getAvailableRoles lookup for that kind.
	 */
	private static final String[] linkElementNames = {
			null,
			"presentationLink",
			"calculationLink",
			"definitionLink",
			"labelLink",
			"referenceLink",
			"footnoteLink"
	};
	/**
	 * Arc element names by the same kind index, passed by collectArcroleUris to
	 * getAvailableArcroles.
	 */
	private static final String[] arcElementNames = {
			null,
			"presentationArc",
			"calculationArc",
			"definitionArc",
			"labelArc",
			"referenceArc",
			"footnoteArc"
	};
	/**
	 * Resource element names by kind. Only kinds 4 to 6 have one, and these are the kinds the
	 * resource role filter offers besides kind 0.
	 */
	private static final String[] resourceRoleNames = {
			null,
			null,
			null,
			null,
			"label",
			"reference",
			"footnote"
	};


	/**
	 * Ties an instance object class to its tab label and to the resolver that lists, identifies
	 * and looks up objects of that class. The class also names the object table in saved settings
	 * and the ObjectMap registered by createObjectComparisonManagerIns.
	 */
	private static class ObjectMapInfo {
		private final Class objectClass;
		private final String label;
		private final ObjectMapResolver resolver;

		public ObjectMapInfo(Class objectClass, String label, ObjectMapResolver resolver) {
			this.objectClass = objectClass;
			this.label = label;
			this.resolver = resolver;
		}

		public Class getObjectClass() {
			return objectClass;
		}

		public String getLabel() {
			return label;
		}

		public ObjectMapResolver getResolver() {
			return resolver;
		}
	}

	/**
	 * Used outside instance mode, so the object arrays are empty and every loop over them does
	 * nothing.
	 */
	private static final ObjectMapInfo[] noObjectMapInfos = {};
	/**
	 * The order here fixes the order of the object tabs, m_objMaps and m_objMapPanels. An
	 * ObjectMap array passed to updatePanels or updateMaps is matched by index against this order.
	 */
	private static final ObjectMapInfo[] objectMapInfos = {
			(new ObjectMapInfo(
					Context.class,
					MessageCreator.createMessage("inscrt.labelContext"),
                    new ContextMapResolver())),
			(new ObjectMapInfo(
					Unit.class,
					MessageCreator.createMessage("inscrt.labelUnit"),
					new UnitMapResolver()))
	};


	private MapPanel m_uriMapPanel;
	private MapPanel m_sysIdMapPanel;
	private MapPanel m_roleMapPanel;
	private MapPanel m_arcroleMapPanel;
	private MapPanel m_resroleMapPanel;
	/**
	 * Parallel to m_objMapInfos: element i is the panel for object class i.
	 */
	private MapPanel[] m_objMapPanels;
	/**
	 * Read by the collect methods only when forceAll is false, so they must exist before any list
	 * is refilled.
	 */
	private JComboBox m_uriSelCmb;
	private JComboBox m_sysIdSelCmb;
	private JComboBox m_roleSelCmb;
	private JComboBox m_arcroleSelCmb;
	private JComboBox m_resroleSelCmb;
	/**
	 * Backing maps that mirror each panel's table. syncMapsFromPanels refreshes them from the
	 * tables, and rebuildAllPanels reads them back into the panels.
	 */
	private MapAccess m_uriMap;
	private MapAccess m_sysIdMap;
	private MapAccess m_roleMap;
	private MapAccess m_arcroleMap;
	private MapAccess m_resroleMap;
	private MapAccess[] m_objMaps;
	/**
	 * Defaults kept by setDefaultMaps for the default button. They are null until that call, and
	 * resetToDefaultMaps does nothing while any of them is null.
	 */
	private URIMap m_uriMapDef;
	private SystemIdMap m_sysIdMapDef;
	private URIMap m_roleMapDef;
	private URIMap m_arcroleMapDef;
	private URIMap m_resroleMapDef;
	private ObjectMapInfo[] m_objMapInfos;

	/**
	 * Assigned only here, so every fill removes mapped from-values from the from list.
	 */
	private boolean m_remainFrom = false;
	/**
	 * When false, each value already used as a target leaves the to list, so one target serves one
	 * source. The one-to-one checkbox sets this to the negation of its state.
	 */
	private boolean m_remainTo = false;
	/**
	 * Read by setPathLabel at render time to choose between full path and file name.
	 */
	private boolean m_fullPath = false;

	/**
	 * The two compared documents from the last updatePanels call; every candidate list is computed
	 * from them.
	 */
	private Object m_xbrlObj1;
	private Object m_xbrlObj2;

	private final boolean m_insMode;
	/**
	 * Decides whether object tabs are shown and whether object tables are written to and read from
	 * settings files.
	 */
	private final boolean m_consortium;



	public DiffMapPanel() {
		this(false);
	}

	public DiffMapPanel(boolean insMode) {
		this(insMode, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	/**
	 * Builds the maps, then the panels, filters, resolvers and combos in that order. Object panels
	 * and maps exist whenever insMode is true, but their tabs are added only when consortium is
	 * true.
	 */
	public DiffMapPanel(boolean insMode, boolean consortium) {
		// This local variable shadows the static field, so instance mode gets the list that has
		// the instance entry.
		String[] sysIdFilterLabels = (insMode) ?sysIdInstanceFilterLabels :DiffMapPanel.sysIdFilterLabels;
		m_objMapInfos = (insMode) ?objectMapInfos :noObjectMapInfos;
		m_insMode = insMode;
		m_consortium = consortium;

		// The four URI-like tabs each use a URIMap behind MapAccessForURIMap; the system id tab
		// uses a SystemIdMap.
		m_uriMap        = new MapAccessForURIMap(new URIMap());
		m_sysIdMap      = new MapAccessForSystemIdMap(new SystemIdMap());
		m_roleMap       = new MapAccessForURIMap(new URIMap());
		m_arcroleMap    = new MapAccessForURIMap(new URIMap());
		m_resroleMap    = new MapAccessForURIMap(new URIMap());
		m_objMaps       = new MapAccess[m_objMapInfos.length];
		for (int i=0; i<m_objMapInfos.length; ++i) {
			m_objMaps[i] = new MapAccessForObjectMap(new ObjectMap());
		}

		JCheckBox fullPathBox   = createFullPathCheckBox();
		JCheckBox notOneToOneBox = createOneToOneCheckBox();

		JButton clearButton   = createClearButton();
		JButton defaultButton = createDefaultButton();
	    JButton loadButton    = createLoadButton();
	    JButton saveButton    = createSaveButton();

		// Only the system id panel is created with isSysId true, so only its table compares file
		// names when highlighting dissimilar pairs.
		m_uriMapPanel     = createMapPanel(false);
		m_sysIdMapPanel   = createMapPanel(true);
		m_roleMapPanel    = createMapPanel(false);
		m_arcroleMapPanel = createMapPanel(false);
		m_resroleMapPanel = createMapPanel(false);
		m_objMapPanels    = new MapPanel[m_objMapInfos.length];
		for (int i=0; i<m_objMapInfos.length; ++i) {
			m_objMapPanels[i] = createObjectMapPanel(m_objMapInfos[i].getResolver());
		}

		// The system id panel gets MyMapItemFilter2, which also requires the same ending after the
		// last dot. The others only turn down pairs of equal values.
		m_uriMapPanel.setMapItemFilter(new MyMapItemFilter1());
		m_sysIdMapPanel.setMapItemFilter(new MyMapItemFilter2());
		m_roleMapPanel.setMapItemFilter(new MyMapItemFilter1());
		m_arcroleMapPanel.setMapItemFilter(new MyMapItemFilter1());
		m_resroleMapPanel.setMapItemFilter(new MyMapItemFilter1());
		for (int i=0; i<m_objMapInfos.length; ++i) {
			m_objMapPanels[i].setMapItemFilter(new ObjectMapItemFilter(m_objMapInfos[i].getResolver()));
		}

		// Resolvers give the panel each value's text. System ids resolve to their file name and
		// object values to their id.
		m_uriMapPanel.setStringResolver(new MyStringResolver1());
		m_sysIdMapPanel.setStringResolver(new MyStringResolver2());
		m_roleMapPanel.setStringResolver(new MyStringResolver1());
		m_arcroleMapPanel.setStringResolver(new MyStringResolver1());
		m_resroleMapPanel.setStringResolver(new MyStringResolver1());
		for (int i=0; i<m_objMapInfos.length; ++i) {
			m_objMapPanels[i].setStringResolver(new ObjectMapStringResolver(m_objMapInfos[i].getResolver()));
		}

		m_uriSelCmb = createFilterCombo(m_uriMapPanel, uriFilterLabels);
		m_sysIdSelCmb = createFilterCombo(m_sysIdMapPanel, sysIdFilterLabels);
		m_roleSelCmb = createFilterCombo(m_roleMapPanel, roleFilterLabels);
		m_arcroleSelCmb = createFilterCombo(m_arcroleMapPanel, arcroleFilterLabels);
		m_resroleSelCmb = createFilterCombo(m_resroleMapPanel, resroleFilterLabels);

		JPanel uriMapPanel = wrapWithFilter(m_uriMapPanel, m_uriSelCmb);
		JPanel sysIdMapPanel = wrapWithFilter(m_sysIdMapPanel, m_sysIdSelCmb);
		JPanel roleMapPanel = wrapWithFilter(m_roleMapPanel, m_roleSelCmb);
		JPanel arcroleMapPanel = wrapWithFilter(m_arcroleMapPanel, m_arcroleSelCmb);
		JPanel resroleMapPanel = wrapWithFilter(m_resroleMapPanel, m_resroleSelCmb);

		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel westButtonsPanel = new JPanel();
		westButtonsPanel.add(fullPathBox);
		westButtonsPanel.add(notOneToOneBox);

		JPanel eastButtonsPanel = new JPanel();
		eastButtonsPanel.add(clearButton);
		eastButtonsPanel.add(defaultButton);
		eastButtonsPanel.add(loadButton);
		eastButtonsPanel.add(saveButton);

		buttonsPanel.add(westButtonsPanel, BorderLayout.CENTER);
		buttonsPanel.add(eastButtonsPanel, BorderLayout.EAST);

		JTabbedPane mainTabbedPane = new JTabbedPane();
		mainTabbedPane.add(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.nsUri"),
				uriMapPanel);
		mainTabbedPane.add(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sysId"),
				sysIdMapPanel);
		mainTabbedPane.add(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.xlinkRole"),
				roleMapPanel);
		mainTabbedPane.add(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.arcrole"),
				arcroleMapPanel);
		mainTabbedPane.add(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.resrole"),
				resroleMapPanel);
		// Without the consortium flag the object panels are still built and synced, but they get
		// no tab.
		if (m_consortium) {
			for (int i=0; i<m_objMapInfos.length; ++i) {
				mainTabbedPane.add(m_objMapInfos[i].getLabel(), m_objMapPanels[i]);
			}
		}

		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, buttonsPanel);
		add(BorderLayout.CENTER, mainTabbedPane);
	}


	/**
	 * Toggling only repaints, because setPathLabel reads m_fullPath while rendering and no list
	 * content changes.
	 */
	private JCheckBox createFullPathCheckBox() {
		final JCheckBox fullPathBox = new JCheckBox(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.fullPath"));
		fullPathBox.setSelected(m_fullPath);

		fullPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_fullPath = fullPathBox.isSelected();
				repaintAllPanels();
			}
		});

		return fullPathBox;
	}

	/**
	 * The box shows the negation of m_remainTo. Toggling it pushes the new flag to every panel and
	 * refills all lists, because the flag decides whether mapped targets stay in the to lists.
	 * Example: with the box checked, a target already in the table is absent from the to list;
	 * unchecking brings it back.
	 */
	private JCheckBox createOneToOneCheckBox() {
		final JCheckBox oneToOneBox = new JCheckBox(
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.oneToOne"));
		oneToOneBox.setSelected(!m_remainTo);

		oneToOneBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_remainTo = !oneToOneBox.isSelected();
				m_uriMapPanel.setRemainToEnabled(m_remainTo);
				m_sysIdMapPanel.setRemainToEnabled(m_remainTo);
				m_roleMapPanel.setRemainToEnabled(m_remainTo);
				m_arcroleMapPanel.setRemainToEnabled(m_remainTo);
				m_resroleMapPanel.setRemainToEnabled(m_remainTo);
				for (int i=0; i<m_objMapPanels.length; ++i) {
					m_objMapPanels[i].setRemainToEnabled(m_remainTo);
				}
				refreshAllPanels();
			}
		});

		return oneToOneBox;
	}

	/**
	 * Each button only wires a listener to one private action; the clear, default, load and save
	 * methods below hold the logic.
	 */
	private JButton createClearButton() {
		JButton button = new JButton(MessageCreator.createMessage("common.buttonClear"));

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAllMaps();
			}
		});
		return button;
	}

	private JButton createDefaultButton() {
		JButton button = new JButton(MessageCreator.createMessage("common.buttonDefault"));

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetToDefaultMaps();
			}
		});
		return button;
	}

	private JButton createLoadButton() {
		JButton button = new JButton(MessageCreator.createMessage("xwand.swing.button.load"));

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadSettings();
			}
		});
		return button;
	}

	private JButton createSaveButton() {
		JButton button = new JButton(MessageCreator.createMessage("xwand.swing.button.save"));

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSettings();
			}
		});
		return button;
	}

	/**
	 * Setup shared by the five string tabs. Both lists and the table use this class's renderers,
	 * and the panel starts with the current remain flags so the panel and the fill methods agree
	 * on which values stay listed.
	 */
	private MapPanel createMapPanel(boolean isSysId) {
		MapPanel mapPanel = new MyMapPanel();

		mapPanel.getFromList().setCellRenderer(new MyListCellRenderer(mapPanel));
		mapPanel.getToList().setCellRenderer(new MyListCellRenderer(mapPanel));
		mapPanel.getTable().setDefaultRenderer(Object.class, new MyTableCellRenderer(mapPanel, isSysId));
		mapPanel.setRemainFromEnabled(m_remainFrom);
		mapPanel.setRemainToEnabled(m_remainTo);

		return mapPanel;
	}

	/**
	 * Same as createMapPanel, except that the renderers show resolver ids instead of paths.
	 */
	private MapPanel createObjectMapPanel(ObjectMapResolver resolver) {
		MapPanel mapPanel = new MyMapPanel();

		mapPanel.getFromList().setCellRenderer(new ObjectMapListCellRenderer(mapPanel, resolver));
		mapPanel.getToList().setCellRenderer(new ObjectMapListCellRenderer(mapPanel, resolver));
		mapPanel.getTable().setDefaultRenderer(Object.class, new ObjectMapTableCellRenderer(mapPanel, resolver));
		mapPanel.setRemainFromEnabled(m_remainFrom);
		mapPanel.setRemainToEnabled(m_remainTo);

		return mapPanel;
	}

	/**
	 * Changing the selection refills only this panel's lists; its table of pairs stays as it is.
	 */
	private JComboBox createFilterCombo(final MapPanel mapPanel, String[] filterLabels) {
		JComboBox filterCombo = new JComboBox<>(filterLabels);

		filterCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPanels(mapPanel);
			}
		});
		return filterCombo;
	}

	private JPanel wrapWithFilter(MapPanel mapPanel, JComboBox filterCombo) {
		JPanel labelPanel = new JPanel(new BorderLayout());
		JLabel filterLabel = new JLabel(MessageCreator.createMessage("taxeditor.panel.filterTitle"));

		labelPanel.add(BorderLayout.WEST, filterLabel);
		labelPanel.add(BorderLayout.CENTER, filterCombo);

		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(BorderLayout.NORTH, labelPanel);
		filterPanel.add(BorderLayout.CENTER, mapPanel);

		return filterPanel;
	}


	/**
	 * Casts back to the concrete map held by each adapter; the constructor pairs each field with
	 * the matching map type.
	 */
	private URIMap getUriMap() {
		return (URIMap)m_uriMap.getBackingMap();
	}

	private SystemIdMap getSystemIdMap() {
		return (SystemIdMap)m_sysIdMap.getBackingMap();
	}

	private URIMap getRoleMap() {
		return (URIMap)m_roleMap.getBackingMap();
	}

	private URIMap getArcroleMap() {
		return (URIMap)m_arcroleMap.getBackingMap();
	}

	private URIMap getResroleMap() {
		return (URIMap)m_resroleMap.getBackingMap();
	}

	private int getObjectMapCount() {
		return m_objMaps.length;
	}

	private ObjectMap getObjectMap(int index) {
		return (ObjectMap)m_objMaps[index].getBackingMap();
	}

	/**
	 * Empties the backing maps and adds the given maps' entries with addAll. Object maps are
	 * cleared first and refilled only when the given array has exactly one entry per object tab,
	 * so a null or mismatched array leaves them empty. Panels are not touched here; callers follow
	 * with rebuildAllPanels.
	 */
	private void applyMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap, URIMap arcroleMap, URIMap resroleMap, ObjectMap[] objectMaps) {
		getUriMap().clearURIMaps();
		getSystemIdMap().clearSystemIdMaps();
		getRoleMap().clearURIMaps();
		getArcroleMap().clearURIMaps();
		getResroleMap().clearURIMaps();
		for (int i=0; i<getObjectMapCount(); ++i) {
			getObjectMap(i).clearObjectMaps();
		}

		getUriMap().addAll(uriMap);
		getSystemIdMap().addAll(sysIdMap);
		getRoleMap().addAll(roleMap);
		getArcroleMap().addAll(arcroleMap);
		getResroleMap().addAll(resroleMap);
		if (objectMaps!=null && objectMaps.length==getObjectMapCount()) {
			for (int i=0; i<getObjectMapCount(); ++i) {
				getObjectMap(i).addAll(objectMaps[i]);
			}
		}
	}

	/**
	 * Returns the map that setDefaultMaps stored, or null before that call.
	 */
	public URIMap getDefaultNamespaceURIMap() {
		return m_uriMapDef;
	}

	public SystemIdMap getDefaultSystemIdMap() {
		return m_sysIdMapDef;
	}

	public URIMap getDefaultXLinkRoleMap() {
		return m_roleMapDef;
	}

	public URIMap getDefaultArcroleMap() {
		return m_arcroleMapDef;
	}

	public URIMap getDefaultResourceRoleMap() {
		return m_resroleMapDef;
	}

	/**
	 * The four-map form supplies an empty resource role default, so resetToDefaultMaps can still
	 * run.
	 */
	public void setDefaultMaps(
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap) {
		setDefaultMaps(uriMap, sysIdMap, roleMap, arcroleMap, new URIMap());
	}

	/**
	 * Only stores references; the panels change only when the default button calls
	 * resetToDefaultMaps.
	 */
	public void setDefaultMaps(
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap,
			URIMap resroleMap) {
		m_uriMapDef = uriMap;
		m_sysIdMapDef = sysIdMap;
		m_roleMapDef = roleMap;
		m_arcroleMapDef = arcroleMap;
		m_resroleMapDef = resroleMap;
	}

	/**
	 * Without a resource role argument, that tab's pairs are written into a throwaway URIMap.
	 */
	public void updateMaps(
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap) {
		updateMaps(uriMap, sysIdMap, roleMap, arcroleMap, new URIMap());
	}

	public void updateMaps(
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap,
			URIMap resroleMap) {
		updateMaps(uriMap, sysIdMap, roleMap, arcroleMap, resroleMap, null);
	}

	/**
	 * Writes the current tables into the caller's maps. The caller's maps are cleared, the backing
	 * maps are refreshed from the panel tables, and then their entries are added to the caller's
	 * maps. Given object maps are always cleared but refilled only when their count equals the
	 * number of object tabs, so outside instance mode a non-empty array comes back empty.
	 */
	public void updateMaps(
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap,
			URIMap resroleMap,
			ObjectMap[] objectMaps) {
		uriMap.clearURIMaps();
		sysIdMap.clearSystemIdMaps();
		roleMap.clearURIMaps();
		arcroleMap.clearURIMaps();
		resroleMap.clearURIMaps();
		if (objectMaps != null) {
			for (int i=0; i<objectMaps.length; ++i) {
				objectMaps[i].clearObjectMaps();
			}
		}

		// Pulls the tables into the backing maps so that edits not yet synced are included.
		syncMapsFromPanels();

		uriMap.addAll(getUriMap());
		sysIdMap.addAll(getSystemIdMap());
		roleMap.addAll(getRoleMap());
		arcroleMap.addAll(getArcroleMap());
		resroleMap.addAll(getResroleMap());
		if (objectMaps!=null && objectMaps.length==getObjectMapCount()) {
			for (int i=0; i<objectMaps.length; ++i) {
				objectMaps[i].addAll(getObjectMap(i));
			}
		}
	}

	/**
	 * Each backing map is cleared and refilled from its panel's rows, making the table the source
	 * for what is returned or saved.
	 */
	private void syncMapsFromPanels() {
		copyPanelToMap(m_uriMapPanel, m_uriMap);
		copyPanelToMap(m_sysIdMapPanel, m_sysIdMap);
		copyPanelToMap(m_roleMapPanel, m_roleMap);
		copyPanelToMap(m_arcroleMapPanel, m_arcroleMap);
		copyPanelToMap(m_resroleMapPanel, m_resroleMap);
		for (int i=0; i<m_objMapPanels.length; ++i) {
			copyPanelToMap(m_objMapPanels[i], m_objMaps[i]);
		}
	}

	/**
	 * Object maps are not taken from the root diff info, so the object tables end up empty after
	 * this call.
	 */
	public void updatePanels(XBRLRootDiffInfo rootDiffInfo) {
		updatePanels(
				rootDiffInfo.getFirstObject(),
				rootDiffInfo.getSecondObject(),
				rootDiffInfo.getNamespaceURIMap(),
				rootDiffInfo.getSystemIdMap(),
				rootDiffInfo.getXLinkRoleMap(),
				rootDiffInfo.getArcroleMap(),
				rootDiffInfo.getResourceRoleMap());
	}

	public void updatePanels(
			Object xbrlObj1,
			Object xbrlObj2,
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap,
			URIMap resroleMap) {
		updatePanels(
				xbrlObj1, xbrlObj2,
				uriMap, sysIdMap, roleMap, arcroleMap, resroleMap,
				null);
	}

	/**
	 * Records the two documents, replaces the backing maps and rebuilds each panel. The documents
	 * must be stored first, because rebuildAllPanels computes its candidate lists from them.
	 */
	public void updatePanels(
			Object xbrlObj1,
			Object xbrlObj2,
			URIMap uriMap,
			SystemIdMap sysIdMap,
			URIMap roleMap,
			URIMap arcroleMap,
			URIMap resroleMap,
			ObjectMap[] objectMaps) {
		m_xbrlObj1 = xbrlObj1;
		m_xbrlObj2 = xbrlObj2;

		applyMaps(uriMap, sysIdMap, roleMap, arcroleMap, resroleMap, objectMaps);
		rebuildAllPanels();
	}

	/**
	 * Reads the URI panel as representative, because setFirstUseRegexp gives every panel the same
	 * value.
	 */
	public boolean isFirstUseRegexp() {
		return m_uriMapPanel.isFirstUseRegexp();
	}

	public boolean isSecondUseRegexp() {
		return m_uriMapPanel.isSecondUseRegexp();
	}

	public void setFirstUseRegexp(boolean firstUseRegexp) {
		m_uriMapPanel.setFirstUseRegexp(firstUseRegexp);
		m_sysIdMapPanel.setFirstUseRegexp(firstUseRegexp);
		m_roleMapPanel.setFirstUseRegexp(firstUseRegexp);
		m_arcroleMapPanel.setFirstUseRegexp(firstUseRegexp);
		m_resroleMapPanel.setFirstUseRegexp(firstUseRegexp);
		for (int i=0; i<m_objMapPanels.length; ++i) {
			m_objMapPanels[i].setFirstUseRegexp(firstUseRegexp);
		}
	}

	public void setSecondUseRegexp(boolean secondUseRegexp) {
		m_uriMapPanel.setSecondUseRegexp(secondUseRegexp);
		m_sysIdMapPanel.setSecondUseRegexp(secondUseRegexp);
		m_roleMapPanel.setSecondUseRegexp(secondUseRegexp);
		m_arcroleMapPanel.setSecondUseRegexp(secondUseRegexp);
		m_resroleMapPanel.setSecondUseRegexp(secondUseRegexp);
		for (int i=0; i<m_objMapPanels.length; ++i) {
			m_objMapPanels[i].setSecondUseRegexp(secondUseRegexp);
		}
	}

	private void refreshAllPanels() {
		refreshPanels(null);
	}

	// Refills only the from/to lists of the given panel (all panels when null); the table is kept.
	private void refreshPanels(MapPanel panel) {
		Object xbrlObj1 = m_xbrlObj1;
		Object xbrlObj2 = m_xbrlObj2;

		// The visible candidates come from the filtered get methods. The collect calls with
		// forceAll true decide which stored pairs count as mapped, so a pair whose values the
		// filter hides still keeps those values out of the lists.
		if (panel==null || panel==m_uriMapPanel) {
			fillListsFromMap(
					m_uriMapPanel, m_uriMap,
					getNamespaceUris(xbrlObj1), getNamespaceUris(xbrlObj2),
					collectNamespaceUris(xbrlObj1, true), collectNamespaceUris(xbrlObj2, true));
		}
		if (panel==null || panel==m_sysIdMapPanel) {
			fillListsFromMap(
					m_sysIdMapPanel, m_sysIdMap,
					getSystemIds(xbrlObj1), getSystemIds(xbrlObj2),
					collectSystemIds(xbrlObj1, true), collectSystemIds(xbrlObj2, true));
		}
		if (panel==null || panel==m_roleMapPanel) {
			fillListsFromMap(
					m_roleMapPanel, m_roleMap, getRoleUris(xbrlObj1), getRoleUris(xbrlObj2),
					collectRoleUris(xbrlObj1, true), collectRoleUris(xbrlObj2, true));
		}
		if (panel==null || panel==m_arcroleMapPanel) {
			fillListsFromMap(
					m_arcroleMapPanel, m_arcroleMap, getArcroleUris(xbrlObj1), getArcroleUris(xbrlObj2),
					collectArcroleUris(xbrlObj1, true), collectArcroleUris(xbrlObj2, true));
		}
		if (panel==null || panel==m_resroleMapPanel) {
			fillListsFromMap(
					m_resroleMapPanel, m_resroleMap, getResourceRoleUris(xbrlObj1), getResourceRoleUris(xbrlObj2),
					collectResourceRoleUris(xbrlObj1, true), collectResourceRoleUris(xbrlObj2, true));
		}
		// Object panels have no filter, so listObjects serves both as the visible list and as the
		// set of known objects. Each call builds a fresh list because the fill methods remove
		// entries from the first pair of lists.
		for (int i=0; i<m_objMapPanels.length; ++i) {
			if (panel==null || panel==m_objMapPanels[i]) {
				ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
				fillListsFromMap(
						m_objMapPanels[i], m_objMaps[i], listObjects(xbrlObj1, resolver), listObjects(xbrlObj2, resolver),
						listObjects(xbrlObj1, resolver), listObjects(xbrlObj2, resolver));
			}
		}
	}

	/**
	 * Unlike refreshPanels, this clears each whole panel and refills its table from the backing
	 * map, so it is the step that makes map changes visible.
	 */
	private void rebuildAllPanels() {
		Object xbrlObj1 = m_xbrlObj1;
		Object xbrlObj2 = m_xbrlObj2;

		fillPanelFromMap(
				m_uriMapPanel, m_uriMap,
				getNamespaceUris(xbrlObj1), getNamespaceUris(xbrlObj2),
				collectNamespaceUris(xbrlObj1, true), collectNamespaceUris(xbrlObj2, true));
		fillPanelFromMap(
				m_sysIdMapPanel, m_sysIdMap,
				getSystemIds(xbrlObj1), getSystemIds(xbrlObj2),
				collectSystemIds(xbrlObj1, true), collectSystemIds(xbrlObj2, true));
		fillPanelFromMap(
				m_roleMapPanel, m_roleMap, getRoleUris(xbrlObj1), getRoleUris(xbrlObj2),
				collectRoleUris(xbrlObj1, true), collectRoleUris(xbrlObj2, true));
		fillPanelFromMap(
				m_arcroleMapPanel, m_arcroleMap, getArcroleUris(xbrlObj1), getArcroleUris(xbrlObj2),
				collectArcroleUris(xbrlObj1, true), collectArcroleUris(xbrlObj2, true));
		fillPanelFromMap(
				m_resroleMapPanel, m_resroleMap, getResourceRoleUris(xbrlObj1), getResourceRoleUris(xbrlObj2),
				collectResourceRoleUris(xbrlObj1, true), collectResourceRoleUris(xbrlObj2, true));
		for (int i=0; i<m_objMapPanels.length; ++i) {
			ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
			fillPanelFromMap(
					m_objMapPanels[i], m_objMaps[i], listObjects(xbrlObj1, resolver), listObjects(xbrlObj2, resolver),
					listObjects(xbrlObj1, resolver), listObjects(xbrlObj2, resolver));
		}
	}

	private void repaintAllPanels() {
		m_uriMapPanel.repaintPanel();
		m_sysIdMapPanel.repaintPanel();
		m_roleMapPanel.repaintPanel();
		m_arcroleMapPanel.repaintPanel();
		m_resroleMapPanel.repaintPanel();
		for (int i=0; i<m_objMapPanels.length; ++i) {
			m_objMapPanels[i].repaintPanel();
		}
	}

	/**
	 * Empties the backing maps rather than the tables; rebuildAllPanels then shows empty tables
	 * with every candidate back in the lists.
	 */
	private void clearAllMaps() {
		getUriMap().clearURIMaps();
		getSystemIdMap().clearSystemIdMaps();
		getRoleMap().clearURIMaps();
		getArcroleMap().clearURIMaps();
		getResroleMap().clearURIMaps();
		for (int i=0; i<getObjectMapCount(); ++i) {
			getObjectMap(i).clearObjectMaps();
		}
		rebuildAllPanels();
	}

	/**
	 * No default object maps are passed, so applyMaps leaves the object tables empty.
	 */
	private void resetToDefaultMaps() {
		if (m_uriMapDef==null ||
				m_sysIdMapDef==null ||
				m_roleMapDef==null ||
				m_arcroleMapDef==null ||
				m_resroleMapDef==null) {
			return;
		}

		applyMaps(m_uriMapDef, m_sysIdMapDef, m_roleMapDef, m_arcroleMapDef, m_resroleMapDef, null);
		rebuildAllPanels();
	}

	/**
	 * A null path means the user turned down an incompatible file, so no message is shown. Any
	 * exception, including the invalid-file error from checkSettingsCompatible, ends in an error
	 * dialog. On success the shared initial path moves to the file's folder so that the next
	 * chooser starts there.
	 */
	private void loadSettings() {
		JFileChooser fileChooser = createSettingsFileChooser();
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				String path = loadSettingsFile(fileChooser.getSelectedFile());
				if (path!=null) {
					FileSelectionPanel.setInitPath(
							XWandUtils.getDirectory(path, FileSelectionPanel.getInitPath()).getAbsolutePath());
					MessageDialog.showMessageDialog(this,
							MessageCreator.createMessage("xwand.swing.msg.settingLoaded"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
			catch (Exception ex) {
				MessageDialog.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void saveSettings() {
		JFileChooser fileChooser = createSettingsFileChooser();
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				File file = fileChooser.getSelectedFile();
				// The check runs on the path after the same suffix step as in saveSettingsFile.
				if (BackupUtils.checkOverrideFile(this, DiffViewerUtils.fixSuffix(
						file.getAbsolutePath(), new String[]{"xml"}, "xml"), false)) {
					String path = saveSettingsFile(file);
					if (path!=null) {
						FileSelectionPanel.setInitPath(
								XWandUtils.getDirectory(path, FileSelectionPanel.getInitPath()).getAbsolutePath());
						MessageDialog.showMessageDialog(this,
								MessageCreator.createMessage("xwand.swing.msg.settingSaved"),
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			catch (Exception ex) {
				MessageDialog.showMessageDialog(this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Starts in the path shared through FileSelectionPanel, falling back to the working directory.
	 * The filter keeps directories so the user can browse and matches .xml in any letter case.
	 */
	private JFileChooser createSettingsFileChooser() {
		String initPath = (FileSelectionPanel.getInitPath()!=null) ? FileSelectionPanel.getInitPath()
				: System.getProperty("user.dir");

		JFileChooser fileChooser = new JFileChooser(initPath);
		SwingUtils.centeringComponent(SwingUtilities.getRoot(this), fileChooser);
		fileChooser.setFileFilter(
				new FileFilter() {
					public boolean accept(File f) {
						return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
					}
					public String getDescription() {
						return MessageCreator.createMessage("xwand.swing.word.settingFile") + " (*.xml)";
					}
				});

		return fileChooser;
	}

	/**
	 * Order matters here: compatibility is checked before any panel changes, applyProperties then
	 * rewrites the tables, and syncMapsFromPanels copies them into the backing maps so maps and
	 * tables agree right away.
	 */
	private String loadSettingsFile(File selectedFile) throws MarshalException {
		String absolutePath = selectedFile.getAbsolutePath();

		FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(absolutePath);
	    ConfigProperties prop = marshaler.unmarshal();
	    if (checkSettingsCompatible(prop)) {
	    	applyProperties(prop);
	    	syncMapsFromPanels();
	    	return absolutePath;
	    }

	    return null;
	}

	/**
	 * The path after DiffViewerUtils.fixSuffix is both the file written and the value returned for
	 * updating the initial folder.
	 */
	private String saveSettingsFile(File selectedFile) throws MarshalException {
		String fixedPath = DiffViewerUtils.fixSuffix(
				selectedFile.getAbsolutePath(), new String[]{"xml"}, "xml");

	    FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(fixedPath);
	    ConfigProperties prop = buildProperties();
	    if (prop!=null) {
	    	marshaler.marshal(prop);
	    	return fixedPath;
	    }

	    return null;
	}

	/**
	 * A loaded pair is kept only when both values are among all candidates of the current
	 * documents, whatever the filter shows. Object tables are read only with the consortium flag,
	 * under objMap, a dot and the name from DiffReporterUtils.getClassName, and their ids are
	 * turned back into objects by the resolver.
	 */
	private void applyProperties(ConfigProperties prop) {
		Object xbrlObj1 = m_xbrlObj1;
		Object xbrlObj2 = m_xbrlObj2;

		loadPairs(m_uriMapPanel, prop, uriMapKey, collectNamespaceUris(xbrlObj1, true), collectNamespaceUris(xbrlObj2, true));
		loadPairs(m_sysIdMapPanel, prop, sysIdMapKey, collectSystemIds(xbrlObj1, true), collectSystemIds(xbrlObj2, true));
		loadPairs(m_roleMapPanel, prop, roleMapKey, collectRoleUris(xbrlObj1, true), collectRoleUris(xbrlObj2, true));
		loadPairs(m_arcroleMapPanel, prop, arcroleMapKey, collectArcroleUris(xbrlObj1, true), collectArcroleUris(xbrlObj2, true));
		loadPairs(m_resroleMapPanel, prop, resroleMapKey, collectResourceRoleUris(xbrlObj1, true), collectResourceRoleUris(xbrlObj2, true));
		if (m_consortium) {
			for (int i=0; i<m_objMapPanels.length; ++i) {
				String className = DiffReporterUtils.getClassName(m_objMapInfos[i].getObjectClass().getName());
				ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
				loadPairsWithResolver(m_objMapPanels[i],
						prop, objMapKey+"."+className,
						listObjects(xbrlObj1, resolver), listObjects(xbrlObj2, resolver),
						xbrlObj1, xbrlObj2, resolver);
			}
		}
	}

	/**
	 * Mirror of applyProperties: each table is flattened under the same key, and object tables are
	 * included only with the consortium flag.
	 */
	private ConfigProperties buildProperties() {
		ConfigProperties prop = new ConfigProperties();
		saveTablePairs(m_uriMapPanel, prop, uriMapKey);
		saveTablePairs(m_sysIdMapPanel, prop, sysIdMapKey);
		saveTablePairs(m_roleMapPanel, prop, roleMapKey);
		saveTablePairs(m_arcroleMapPanel, prop, arcroleMapKey);
		saveTablePairs(m_resroleMapPanel, prop, resroleMapKey);
		if (m_consortium) {
			for (int i=0; i<m_objMapPanels.length; ++i) {
				String className = DiffReporterUtils.getClassName(m_objMapInfos[i].getObjectClass().getName());
				ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
				saveTablePairsWithResolver(m_objMapPanels[i], prop, objMapKey+"."+className, resolver);
			}
		}
		return prop;
	}

	/**
	 * A file that has none of the five string keys is rejected with an exception. Otherwise each
	 * stored pair must name values present in both documents' full candidate lists, and the &&
	 * chain stops at the first map that fails. Object map keys play no part in this check. On a
	 * mismatch the user may still force loading, and loadPairsWithResolver then skips the pairs
	 * that do not fit.
	 */
	private boolean checkSettingsCompatible(ConfigProperties prop) {
		String[] uriProp = prop.getPropertyAsStringArray(uriMapKey);
		String[] sysIdProp = prop.getPropertyAsStringArray(sysIdMapKey);
		String[] roleProp = prop.getPropertyAsStringArray(roleMapKey);
		String[] arcroleProp = prop.getPropertyAsStringArray(arcroleMapKey);
		String[] resroleProp = prop.getPropertyAsStringArray(resroleMapKey);

		if (uriProp==null && sysIdProp==null &&
				roleProp==null && arcroleProp==null && resroleProp==null) {
			throw new RuntimeException(
					MessageCreator.createMessage("xwand.msg.invalidSettingFile"));
		}

		Object xbrlObj1 = m_xbrlObj1;
		Object xbrlObj2 = m_xbrlObj2;

		boolean isCompatible = true;
		isCompatible = isCompatible &&
				matchesSettingPairs(uriProp, collectNamespaceUris(xbrlObj1, true), collectNamespaceUris(xbrlObj2, true));
		isCompatible = isCompatible &&
				matchesSettingPairs(sysIdProp, collectSystemIds(xbrlObj1, true), collectSystemIds(xbrlObj2, true));
		isCompatible = isCompatible &&
				matchesSettingPairs(roleProp, collectRoleUris(xbrlObj1, true), collectRoleUris(xbrlObj2, true));
		isCompatible = isCompatible &&
				matchesSettingPairs(arcroleProp, collectArcroleUris(xbrlObj1, true), collectArcroleUris(xbrlObj2, true));
		isCompatible = isCompatible &&
				matchesSettingPairs(resroleProp, collectResourceRoleUris(xbrlObj1, true), collectResourceRoleUris(xbrlObj2, true));

		if (!isCompatible) {
			isCompatible = JOptionPane.showConfirmDialog(this,
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.forceLoadSetting"),
					MessageCreator.createMessage("taxeditor.panel.confirmation"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
		}

		return isCompatible;
	}

	/**
	 * Pairs are stored flat as from, to, from, to. An odd trailing entry is ignored because len is
	 * half the length. Example: {a, b, c} gives len 1 and only checks a in dict1 and b in dict2. A
	 * missing key, passed as null, passes the check.
	 */
	private boolean matchesSettingPairs(String[] pairs, List dict1, List dict2) {
		if (pairs!=null) {
			for (int i=0, len=pairs.length/2; i<len; ++i) {
				String o1 = pairs[i*2];
				String o2 = pairs[i*2+1];
				if (!dict1.contains(o1) || !dict2.contains(o2)) {
					return false;
				}
			}
		}
		return true;
	}

	private void loadPairs(MapPanel panel, ConfigProperties prop, String mapKey, List list1, List list2) {
		loadPairsWithResolver(panel, prop, mapKey, list1, list2, null, null, null);
	}

	/**
	 * Nothing happens when the key is absent, so that table keeps its rows. Otherwise every
	 * current row first goes back into the lists. Then each stored pair that resolves into both
	 * candidate lists becomes a row and leaves the lists as the remain flags dictate.
	 * Auto-selection is off during the changes and is restored in finally, even on failure.
	 */
	private void loadPairsWithResolver(MapPanel panel, ConfigProperties prop, String mapKey, List list1, List list2, Object xbrlObj1, Object xbrlObj2, ObjectMapResolver resolver) {
		String[] pairs = prop.getPropertyAsStringArray(mapKey);

		if (pairs!=null) {
			boolean autoSelection = panel.isAutoSelectionEnabled();
			panel.setAutoSelectionEnabled(false);
			try {
				// Always takes row 0 because each removal shifts the rest up; count is read once,
				// so the loop runs exactly once per original row.
				for (int i=0, count=panel.getTableCount(); i<count; ++i) {
					Object o1 = panel.getTableFromValue(0);
					Object o2 = panel.getTableToValue(0);
					panel.removeTableValue(0);
					panel.addFromValue(o1);
					panel.addToValue(o2);
				}
				for (int i=0, len=pairs.length/2; i<len; ++i) {
					// Without a resolver the stored string is the value itself. With one, the id
					// is looked up in the matching document, and the result is null when that
					// document has no instance.
					Object o1 = (resolver!=null) ? resolver.findObjectById(xbrlObj1, pairs[i*2]) : pairs[i*2];
					Object o2 = (resolver!=null) ? resolver.findObjectById(xbrlObj2, pairs[i*2+1]) : pairs[i*2+1];
					if (list1.contains(o1) && list2.contains(o2)) {
						panel.addTableValue(o1, o2);
						if (!m_remainFrom) {
							panel.removeFromValue(o1);
						}
						if (!m_remainTo) {
							panel.removeToValue(o2);
						}
					}
				}
				panel.initAllSelection();
			} finally {
				panel.setAutoSelectionEnabled(autoSelection);
			}
		}
	}

	private void saveTablePairs(MapPanel panel, ConfigProperties prop, String mapKey) {
		saveTablePairsWithResolver(panel, prop, mapKey, null);
	}

	/**
	 * Two rows, a to b and c to d, become the array {a, b, c, d}. With a resolver each side is
	 * written as its id, otherwise as its toString.
	 */
	private void saveTablePairsWithResolver(MapPanel panel, ConfigProperties prop, String mapKey, ObjectMapResolver resolver) {
		List list = new ArrayList();
		for (int i=0, count=panel.getTableCount(); i<count; ++i) {
			String o1 = (resolver!=null) ? resolver.getObjectId(panel.getTableFromValue(i)) : panel.getTableFromValue(i).toString();
			String o2 = (resolver!=null) ? resolver.getObjectId(panel.getTableToValue(i)) : panel.getTableToValue(i).toString();
			list.add(o1);
			list.add(o2);
		}
		String[] pairs = new String[list.size()];
		list.toArray(pairs);

		prop.setProperty(mapKey, pairs);
	}


	private void copyPanelToMap(MapPanel panel, MapAccess map) {
		map.clearAll();
		for (int i=0, len=panel.getTableCount(); i<len; ++i) {
			map.addPair(panel.getTableFromValue(i), panel.getTableToValue(i));
		}
	}

	/**
	 * list1 and list2 are the filtered candidates and are changed in place; dict1 and dict2 hold
	 * all candidates. A map pair becomes a row only when both values exist in the documents, so
	 * stale pairs drop out of the table, and the next sync then drops them from the map. Example:
	 * map {x to y} with x missing from dict1 gives no row and removes nothing from the lists.
	 */
	private void fillPanelFromMap(MapPanel panel, MapAccess map,
			List list1, List list2,
			List dict1, List dict2) {
		panel.clearAll();

		// Auto-selection is switched off while rows and items are added and is restored in
		// finally.
		boolean autoSelection = panel.isAutoSelectionEnabled();
		panel.setAutoSelectionEnabled(false);
		try {
			for (Iterator i=map.iterateFirst(); i.hasNext(); ) {
				Object o1 = i.next();
				Object o2 = map.lookupSecond(o1);
				if (dict1.contains(o1) && dict2.contains(o2)) {
					panel.addTableValue(o1, o2);
					if (!m_remainFrom) {
						list1.remove(o1);
					}
					if (!m_remainTo) {
						list2.remove(o2);
					}
				}
			}

			for (int i=0, len=list1.size(); i<len; ++i) {
				panel.addFromValue(list1.get(i));
			}
			for (int i=0, len=list2.size(); i<len; ++i) {
				panel.addToValue(list2.get(i));
			}

			panel.initAllSelection();
		}
		finally {
			panel.setAutoSelectionEnabled(autoSelection);
		}
	}

	/**
	 * Filters the same way as fillPanelFromMap but leaves the table alone and refills only the
	 * lists. The map decides which values count as used, so the lists agree with the table only if
	 * the map was synced from it beforehand.
	 */
	private void fillListsFromMap(MapPanel panel, MapAccess map,
			List list1, List list2,
			List dict1, List dict2) {
		panel.clearFromList();
		panel.clearToList();

		boolean autoSelection = panel.isAutoSelectionEnabled();
		panel.setAutoSelectionEnabled(false);
		try {
			for (Iterator i=map.iterateFirst(); i.hasNext(); ) {
				Object o1 = i.next();
				Object o2 = map.lookupSecond(o1);
				if (dict1.contains(o1) && dict2.contains(o2)) {
					if (!m_remainFrom) {
						list1.remove(o1);
					}
					if (!m_remainTo) {
						list2.remove(o2);
					}
				}
			}

			for (int i=0, len=list1.size(); i<len; ++i) {
				panel.addFromValue(list1.get(i));
			}
			for (int i=0, len=list2.size(); i<len; ++i) {
				panel.addToValue(list2.get(i));
			}

			panel.initFromListSelection();
			panel.initToListSelection();
		}
		finally {
			panel.setAutoSelectionEnabled(autoSelection);
		}
	}


	private List getNamespaceUris(Object object) {
		return collectNamespaceUris(object, false);
	}

	/**
	 * The all and schema entries give the same result, since only schemas supply namespaces here.
	 * Target namespaces are kept in document order without duplicates, leaving out nulls and those
	 * XWandUtils.isXbrlStdNsURI reports as standard.
	 */
	private List collectNamespaceUris(Object object, boolean forceAll) {
		TaxonomySet taxonomySet = DiffViewerUtils.getTaxonomySet(object);
		List list = new ArrayList();
		if (forceAll || m_uriSelCmb.getSelectedIndex()==0 || isNamespaceFilterSchema()) {
			XBRLDocumentList xsdList = taxonomySet.getAllSchemas();
			for (int i=0, len=xsdList.size(); i<len; ++i) {
				String uri = ((XMLSchema)xsdList.get(i)).getTargetNamespace();
				if (uri!=null && !XWandUtils.isXbrlStdNsURI(uri) && !list.contains(uri)) {
					list.add(uri);
				}
			}
		}
		return list;
	}

	private boolean isNamespaceFilterSchema() {
		return m_uriSelCmb.getSelectedIndex()==1;
	}

	private List getSystemIds(Object object) {
		return collectSystemIds(object, false);
	}

	/**
	 * Collects escaped absolute URI strings, each part gated by the filter: the instance system id
	 * when the object has an instance, schema system ids except those of standard-namespace
	 * schemas, and linkbase system ids for kinds 0 to 5. Duplicates are skipped with linear
	 * contains checks.
	 */
	private List collectSystemIds(Object object, boolean forceAll) {
		TaxonomySet taxonomySet = DiffViewerUtils.getTaxonomySet(object);
		Instance instance = DiffViewerUtils.getInstance(object);
		List list = new ArrayList();

		if (instance!=null) {
			if (forceAll || m_sysIdSelCmb.getSelectedIndex()==0 || isInstanceSystemIdFilter()) {
				String sysId = StringUtils.toEscapedAbsoluteURIString(instance.getSystemId());
				if (sysId!=null && !list.contains(sysId)) {
					list.add(sysId);
				}
			}
		}
		if (forceAll || m_sysIdSelCmb.getSelectedIndex()==0 || isSchemaSystemIdFilter()) {
			XBRLDocumentList xsdList = taxonomySet.getAllSchemas();
			for (int i=0, len=xsdList.size(); i<len; ++i) {
				XMLSchema xsd = (XMLSchema)xsdList.get(i);
				String uri = xsd.getTargetNamespace();
				String sysId = StringUtils.toEscapedAbsoluteURIString(xsd.getSystemId());
				if (!XWandUtils.isXbrlStdNsURI(uri) && sysId!=null && !list.contains(sysId)) {
					list.add(sysId);
				}
			}
		}
		// Example outside instance mode: combo index 4 gives kind 2, so only that kind's linkbases
		// are listed. Index 0 lists all of them, and index 1 gives -1, which matches no kind.
		for (short kind=0; kind<=5; ++kind) {
			if (forceAll || m_sysIdSelCmb.getSelectedIndex()==0 || getLinkbaseSystemIdKind()==kind) {
				XBRLDocumentList lbList = taxonomySet.getAllLinkbases(kind);
				for (int i=0, len=lbList.size(); i<len; ++i) {
					String sysId = StringUtils.toEscapedAbsoluteURIString(((Linkbase)lbList.get(i)).getSystemId());
					if (sysId!=null && !list.contains(sysId)) {
						list.add(sysId);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Outside instance mode the combo has no instance entry, so this returns false.
	 */
	private boolean isInstanceSystemIdFilter() {
		return (m_insMode) ?m_sysIdSelCmb.getSelectedIndex()==1 :false;
	}

	private boolean isSchemaSystemIdFilter() {
		return (m_insMode) ?m_sysIdSelCmb.getSelectedIndex()==2 :m_sysIdSelCmb.getSelectedIndex()==1;
	}

	private int getLinkbaseSystemIdKind() {
		int idx = m_sysIdSelCmb.getSelectedIndex();
		return (m_insMode) ?idx-3 :idx-2;
	}


	private List getRoleUris(Object object) {
		return collectRoleUris(object, false);
	}

	/**
	 * The set mirrors the list, making duplicate checks constant time while the list keeps
	 * first-seen order.
	 */
	private List collectRoleUris(Object object, boolean forceAll) {
		TaxonomySet taxonomySet = DiffViewerUtils.getTaxonomySet(object);
		Instance instance = DiffViewerUtils.getInstance(object);
		List list = new ArrayList();
		Set set = new HashSet();

		// The standard link role is added before any filter test, so it appears in every role
		// list, even under a narrow filter.
		String uri = "http://www.xbrl.org/2003/role/link";
		list.add(uri);
		set.add(uri);
		if (instance!=null) {
			if (forceAll || m_roleSelCmb.getSelectedIndex()==0 || getRoleSelectionIndex()==6) {
				// Instance roles are requested with kind 6, the same kind that the combo's last
				// entry selects.
				List roleList = XWandUtils.getXLinkRolesAsList(instance, (short) 6);
				for (int i=0, len=roleList.size(); i<len; ++i) {
					uri = (String)roleList.get(i);
					if (uri!=null && uri.length()>0 && !set.contains(uri)) {
						list.add(uri);
						set.add(uri);
					}
				}
			}
		}
		// For kinds 0 to 5, roles come from the taxonomy set. For each kind with a name in
		// linkElementNames, the roles available for that link element are added too. So kind 0
		// uses only the first source and kind 6 only the second.
		for (short kind=0; kind<=6; ++kind) {
			if (forceAll || m_roleSelCmb.getSelectedIndex()==0 || getRoleSelectionIndex()==kind) {
				if (kind!=6) {
					List roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, kind);
					for (int i=0, len=roleList.size(); i<len; ++i) {
						uri = (String)roleList.get(i);
						if (uri!=null && uri.length()>0 && !set.contains(uri)) {
							list.add(uri);
							set.add(uri);
						}
					}
				}
				if (linkElementNames[kind]!=null) {
					for (String roleUri : XWandUtils.getAvailableRoles(
							taxonomySet, "http://www.xbrl.org/2003/linkbase", linkElementNames[kind])) {
						if (roleUri!=null && roleUri.length()>0 && !set.contains(roleUri)) {
							list.add(roleUri);
							set.add(roleUri);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Index 0 means all, so index n selects kind n-1; the "all" index itself gives -1, which
	 * matches no kind.
	 */
	private int getRoleSelectionIndex() {
		return m_roleSelCmb.getSelectedIndex()-1;
	}


	private List getArcroleUris(Object object) {
		return collectArcroleUris(object, false);
	}

	/**
	 * Same scheme as collectRoleUris but with no seeded default, using the arc element names for
	 * the available-arcrole lookup.
	 */
	private List collectArcroleUris(Object object, boolean forceAll) {
		TaxonomySet taxonomySet = DiffViewerUtils.getTaxonomySet(object);
		Instance instance = DiffViewerUtils.getInstance(object);
		List list = new ArrayList();
		Set set = new HashSet();

		if (instance!=null) {
			if (forceAll || m_arcroleSelCmb.getSelectedIndex()==0 || getArcroleSelectionIndex()==6) {
				List roleList = XWandUtils.getArcrolesAsList(instance, (short) 6);
				for (int i=0, len=roleList.size(); i<len; ++i) {
					String uri = (String)roleList.get(i);
					if (uri!=null && uri.length()>0 && !set.contains(uri)) {
						list.add(uri);
						set.add(uri);
					}
				}
			}
		}
		for (short kind=0; kind<=6; ++kind) {
			if (forceAll || m_arcroleSelCmb.getSelectedIndex()==0 || getArcroleSelectionIndex()==kind) {
				if (kind!=6) {
					List roleList = XWandUtils.getArcolesAsList(taxonomySet, kind);
					for (int i=0, len=roleList.size(); i<len; ++i) {
						String uri = (String)roleList.get(i);
						if (uri!=null && uri.length()>0 && !set.contains(uri)) {
							list.add(uri);
							set.add(uri);
						}
					}
				}
				if (arcElementNames[kind]!=null) {
					for (String uri : XWandUtils.getAvailableArcroles(
							taxonomySet, "http://www.xbrl.org/2003/linkbase", arcElementNames[kind])) {
						if (uri!=null && uri.length()>0 && !set.contains(uri)) {
							list.add(uri);
							set.add(uri);
						}
					}
				}
			}
		}
		return list;
	}

	private int getArcroleSelectionIndex() {
		return m_arcroleSelCmb.getSelectedIndex()-1;
	}


	private List getResourceRoleUris(Object object) {
		return collectResourceRoleUris(object, false);
	}

	private List collectResourceRoleUris(Object object, boolean forceAll) {
		TaxonomySet taxonomySet = DiffViewerUtils.getTaxonomySet(object);
		Instance instance = DiffViewerUtils.getInstance(object);
		// Duplicates here are checked with list.contains rather than a set, so the cost grows with
		// the list length.
		List list = new ArrayList();

		if (instance!=null) {
			if (forceAll || m_resroleSelCmb.getSelectedIndex()==0 || getResroleSelectionIndex()==6) {
				List roleList = XWandUtils.getResourceRolesAsList(instance, (short) 6);
				for (int i=0, len=roleList.size(); i<len; ++i) {
					String uri = (String)roleList.get(i);
					if (uri!=null && uri.length()>0 && !list.contains(uri)) {
						list.add(uri);
					}
				}
			}
		}
		for (short kind=0; kind<=6; ++kind) {
			// kinds 1 to 3 are not offered by the resource role filter
			if (kind<=0 || kind>=4) {
				if (forceAll || m_resroleSelCmb.getSelectedIndex()==0 || getResroleSelectionIndex()==kind) {
				if (kind!=6) {
					List roleList = XWandUtils.getResourceRolesAsList(taxonomySet, kind);
					for (int i=0, len=roleList.size(); i<len; ++i) {
						String uri = (String)roleList.get(i);
						if (uri!=null && uri.length()>0 && !list.contains(uri)) {
							list.add(uri);
						}
					}
				}
				// Kinds 4 and 5 draw from both sources, kind 0 only from the taxonomy list, and
				// kind 6 only from the roles available for its element name.
				if (resourceRoleNames[kind]!=null) {
					for (String uri : XWandUtils.getAvailableRoles(
							taxonomySet, "http://www.xbrl.org/2003/linkbase", resourceRoleNames[kind])) {
						if (uri!=null && uri.length()>0 && !list.contains(uri)) {
							list.add(uri);
						}
					}
				}
				}
			}
		}
		return list;
	}

	/**
	 * Delegates to the resolver, which returns an empty list for a document without an instance.
	 */
	private List listObjects(Object object, ObjectMapResolver resolver) {
		return resolver.listObjects(object);
	}

	// Maps the combo index to a linkbase kind; the combo skips kinds 1 to 3.
	private int getResroleSelectionIndex() {
		// Example: index 2 returns 4 and index 4 returns 6, while index 0, meaning all, returns
		// -1.
		int idx = m_resroleSelCmb.getSelectedIndex();
		return (idx<=1) ? idx-1 : idx+2;
	}

	
	/**
	 * Registers one new empty ObjectMap per object class of instance mode in a fresh manager; it
	 * does not depend on any panel.
	 */
	public static final ObjectComparisonManager createObjectComparisonManagerIns() {
		ObjectComparisonManager manager = new ObjectComparisonManager();
		for (int i=0; i<objectMapInfos.length; ++i) {
			manager.addObjectMap(objectMapInfos[i].getObjectClass(), new ObjectMap());
		}
		return manager;
	}

	
	/**
	 * Value text for the URI-like tabs is the value's own toString.
	 */
	private static class MyStringResolver1 implements StringResolver {
		public String resolve(Object object) {
			return object.toString();
		}
	}

	/**
	 * System ids are shown by the file name that URIUtils.getFileName takes from them.
	 */
	private static class MyStringResolver2 implements StringResolver {
		public String resolve(Object object) {
			return URIUtils.getFileName(object.toString());
		}
	}

	
	/**
	 * The text is the unescaped file name, unless full paths are switched on or no file name can
	 * be taken, in which case the whole path shows. The tooltip always carries the full path.
	 */
	private void setPathLabel(JLabel label, String fullPath0) {
		String fullPath = StringUtils.toUnescapedAbsoluteURIString(fullPath0);
		String fileName = URIUtils.getFileName(fullPath);
		if (m_fullPath ||
				fileName==null ||
				fileName.length()<=0) {
			label.setText(fullPath);
		} else {
			label.setText(fileName);
		}
		label.setToolTipText(fullPath);
	}

	private void styleListItem(MapPanel mapPanel, JList list, boolean isSelected, JLabel label, Object value) {
		styleListItemWithResolver(mapPanel, list, isSelected, label, value, null);
	}

	/**
	 * Dims a list item whose value also appears in the other list, lighter when selected, and
	 * otherwise uses the list's normal colours. With a resolver, presence is decided by matching
	 * ids; without one, by the panel's contains checks.
	 */
	private void styleListItemWithResolver(MapPanel mapPanel, JList list, boolean isSelected, JLabel label, Object value, ObjectMapResolver resolver) {
		if ((list==mapPanel.getFromList() && isToValueMatched(mapPanel, value, resolver)) ||
				(list==mapPanel.getToList() && isFromValueMatched(mapPanel, value, resolver))) {
			if (isSelected) {
				label.setForeground(Color.LIGHT_GRAY);
			} else {
				label.setForeground(Color.GRAY);
			}
		}
		else {
			if (isSelected) {
				label.setForeground(list.getSelectionForeground());
			} else {
				label.setForeground(list.getForeground());
			}
		}
	}

	/**
	 * With a resolver this scans the whole from list comparing ids, so cost grows with the list
	 * size.
	 */
	private boolean isFromValueMatched(MapPanel mapPanel, Object value, ObjectMapResolver resolver) {
		if (resolver != null) {
			for (int i=0, len=mapPanel.getFromCount(); i<len; ++i) {
				if (resolver.isSameId(value, mapPanel.getFromValue(i))) {
					return true;
				}
			}
			return false;
		}
		return mapPanel.containsFromValue(value);
	}

	private boolean isToValueMatched(MapPanel mapPanel, Object value, ObjectMapResolver resolver) {
		if (resolver != null) {
			for (int i=0, len=mapPanel.getToCount(); i<len; ++i) {
				if (resolver.isSameId(value, mapPanel.getToValue(i))) {
					return true;
				}
			}
			return false;
		}
		return mapPanel.containsToValue(value);
	}

	/**
	 * Flags a row whose two sides are too far apart by the panel's maximum Levenshtein setting:
	 * yellow normally, a brighter selection colour when selected. For system ids only the file
	 * names are compared, so folders play no part.
	 */
	private void styleTableCell(MapPanel mapPanel, JTable table, boolean isSelected, JLabel label, String o1, String o2, boolean showFileName) {
		if (showFileName) {
			o1 = URIUtils.getFileName(o1);
			o2 = URIUtils.getFileName(o2);
		}
		if (!isWithinLevenshtein(mapPanel, o1, o2)) {
			if (isSelected) {
				label.setBackground(table.getSelectionBackground().brighter());
			} else {
				label.setBackground(Color.YELLOW);
			}
		}
		else {
			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getBackground());
			}
		}
	}

	/**
	 * The maximum is passed as the limit to the rate function and is also the threshold; a rate
	 * equal to the maximum counts as too far apart.
	 */
	private boolean isWithinLevenshtein(MapPanel mapPanel, String o1, String o2) {
		double levenshtein = mapPanel.getMaxLevenshteinDistance();
		return StrCmpUtils.getLevenshteinDistanceRate(o1, o2, levenshtein) < levenshtein;
	}


	private class MyListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -7831860138499579824L;

		private MapPanel m_panel;

		public MyListCellRenderer(MapPanel panel) {
			m_panel = panel;
		}

		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The default renderer returns itself, so this label already carries the default
			// colours before styling adjusts them.
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null) {
				styleListItem(m_panel, list, isSelected, label, value);
				setPathLabel(label, value.toString());
			}
			return label;
		}
	}

	private class MyTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -5499583373791501310L;

		private MapPanel m_panel;
		private boolean m_isSysId;

		public MyTableCellRenderer(MapPanel panel, boolean isSysId) {
			m_panel = panel;
			m_isSysId = isSysId;
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value != null) {
				// The colour depends on the whole row, so both cells of a row are styled alike,
				// while the text comes from the cell's own value.
				String o1 = m_panel.getTableFromValue(row).toString();
				String o2 = m_panel.getTableToValue(row).toString();
				styleTableCell(m_panel, table, isSelected, label, o1, o2, m_isSysId);
				setPathLabel(label, value.toString());
			}
			return label;
		}
	}

	private class ObjectMapListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -3212551232520429729L;

		private MapPanel m_panel;
		private ObjectMapResolver m_resolver;

		public ObjectMapListCellRenderer(MapPanel panel, ObjectMapResolver resolver) {
			m_panel = panel;
			m_resolver = resolver;
		}

		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value != null) {
				styleListItemWithResolver(m_panel, list, isSelected, label, value, m_resolver);
				String id = m_resolver.getObjectId(value);
				// setText on this changes the returned label, because the default list renderer
				// returns itself.
				setText(id);
				setToolTipText(id);
			}
			return label;
		}
	}

	private class ObjectMapTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -9108361538188406081L;

		private MapPanel m_panel;
		private ObjectMapResolver m_resolver;

		public ObjectMapTableCellRenderer(MapPanel panel, ObjectMapResolver resolver) {
			m_panel = panel;
			m_resolver = resolver;
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (value != null) {
				// Ids are compared for the highlight and are never reduced to file names.
				String o1 = m_resolver.getObjectId(m_panel.getTableFromValue(row));
				String o2 = m_resolver.getObjectId(m_panel.getTableToValue(row));
				styleTableCell(m_panel, table, isSelected, label, o1, o2, false);

				String id = m_resolver.getObjectId(value);
				setText(id);
				setToolTipText(id);
			}
			return label;
		}
	}

	/**
	 * Overrides the actions that change the table so that the backing maps follow every user edit.
	 */
	private class MyMapPanel extends MapPanel {
		private static final long serialVersionUID = 4570156903091822687L;

		protected void addSelectedValues() {
			super.addSelectedValues();
			syncMapsFromPanels();
		}

		protected void autoMap() {
			super.autoMap();
			syncMapsFromPanels();
		}

		protected void removeSelectedValues() {
			Object fromSelObj = null;
			Object toSelObj = null;
			// The removed row's values and the list selections are captured first, because the row
			// is gone after removal.
			int tIdx = getTableSelectedRow();
			if (tIdx>=0 && tIdx<getTableCount()) {
				fromSelObj = getTableFromValue(tIdx);
				toSelObj = getTableToValue(tIdx);
			}
			Object fromListSelObj = getFromSelectedValue();
			Object toListSelObj = getToSelectedValue();

			super.removeSelectedValues();
			syncMapsFromPanels();
			// Refilling this panel's lists brings the freed values back, since they no longer
			// appear in the synced map. The selection is then restored, preferring the removed
			// row's values over the earlier list selection.
			refreshPanels(this);

			if (fromSelObj!=null && containsFromValue(fromSelObj)) {
				getFromList().setSelectedValue(fromSelObj, true);
			} else if (fromListSelObj!=null && containsFromValue(fromListSelObj)) {
				getFromList().setSelectedValue(fromListSelObj, true);
			}
			if (toSelObj!=null && containsToValue(toSelObj)) {
				getToList().setSelectedValue(toSelObj, true);
			} else if (toListSelObj!=null && containsToValue(toListSelObj)) {
				getToList().setSelectedValue(toListSelObj, true);
			}
		}
	}


	private static class MyMapItemFilter1 implements MapItemFilter {
		public boolean accept(Object o1, Object o2) {
			// Turns down any pair of equal values.
			return !o1.equals(o2);
		}
	}

	private static class MyMapItemFilter2 implements MapItemFilter {
		public boolean accept(Object o1, Object o2) {
			// Example: a/x.xsd with b/y.xsd passes because both end in xsd, while a/x.xsd with
			// a/x.xml does not. Values with no dot, or ending in a dot, both give an empty ending
			// and so match each other.
			return !o1.equals(o2) && lastSegment(o1).equals(lastSegment(o2));
		}
		private String lastSegment(Object object) {
			String uri = object.toString();
			int pos = uri.lastIndexOf('.');
			if (pos>=0 && pos+1<uri.length()) {
				return uri.substring(pos+1);
			} else {
				return "";
			}
		}
	}

	private static class ObjectMapItemFilter implements MapItemFilter {
		private ObjectMapResolver resolver;

		public ObjectMapItemFilter(ObjectMapResolver resolver) {
			this.resolver = resolver;
		}
		public boolean accept(Object o1, Object o2) {
			// Turns down two objects that carry the same id.
			return !resolver.isSameId(o1, o2);
		}
	}

	private static class ObjectMapStringResolver implements StringResolver {
		private ObjectMapResolver resolver;

		public ObjectMapStringResolver(ObjectMapResolver resolver) {
			this.resolver = resolver;
		}

		public String resolve(Object object) {
			return resolver.getObjectId(object);
		}
	}

	
	private static class MapAccessForURIMap implements MapAccess {
		private URIMap map;

		public MapAccessForURIMap(URIMap map) {
			this.map = map;
		}
		public Object getBackingMap() {
			return map;
		}
		public void addPair(Object o1, Object o2) {
			// These casts require that every value on this tab is a String.
			map.addURIMap((String)o1, (String)o2);
		}
		public void clearAll() {
			map.clearURIMaps();
		}
		public Iterator iterateFirst() {
			return map.getFirstURIs();
		}
		public Object lookupSecond(Object o1) {
			return map.getSecondURI((String)o1);
		}
	}

	private static class MapAccessForSystemIdMap implements MapAccess {
		private SystemIdMap map;

		public MapAccessForSystemIdMap(SystemIdMap map) {
			this.map = map;
		}
		public Object getBackingMap() {
			return map;
		}
		public void addPair(Object o1, Object o2) {
			map.addSystemIdMap((String)o1, (String)o2);
		}
		public void clearAll() {
			map.clearSystemIdMaps();
		}
		public Iterator iterateFirst() {
			return map.getFirstSystemIds();
		}
		public Object lookupSecond(Object o1) {
			return map.getSecondSystemId((String)o1);
		}
	}

	private static class MapAccessForObjectMap implements MapAccess {
		private ObjectMap map;

		public MapAccessForObjectMap(ObjectMap map) {
			this.map = map;
		}
		public Object getBackingMap() {
			return map;
		}
		public void addPair(Object o1, Object o2) {
			map.addObjectMap(o1, o2);
		}
		public void clearAll() {
			map.clearObjectMaps();
		}
		public Iterator iterateFirst() {
			return map.getFirstObjects();
		}
		public Object lookupSecond(Object o1) {
			return map.getSecondObject(o1);
		}
	}

	/**
	 * A uniform view over URIMap, SystemIdMap and ObjectMap, so that the fill and copy code treats
	 * every tab alike; lookupSecond gives the value paired with a first value.
	 */
	private static interface MapAccess {
		public Object getBackingMap();
		public Iterator iterateFirst();
		public Object lookupSecond(Object o1);
		public void addPair(Object o1, Object o2);
		public void clearAll();
	}

	/**
	 * Identifies a context by its id. Lookup and listing search the instance of the given document
	 * and give null or an empty list when it has none.
	 */
	private static class ContextMapResolver implements ObjectMapResolver {
		public String getObjectId(Object object) {
			return ((Context)object).getId();
		}
		public Object findObjectById(Object object, String id) {
			Instance instance = DiffViewerUtils.getInstance(object);
			if (instance != null) {
				return instance.getContextById(id);
			}
			return null;
		}
		public List listObjects(Object object) {
			List list = new ArrayList();
			Instance instance = DiffViewerUtils.getInstance(object);
			if (instance != null) {
				ContextList cl = instance.getContexts();
				for (int i=0, len=cl.size(); i<len; ++i) {
					list.add(cl.get(i));
				}
			}
			return list;
		}
		public boolean isSameId(Object o1, Object o2) {
			String str1 = getObjectId(o1);
			String str2 = getObjectId(o2);
			// Two objects whose first id is null never count as the same.
			return str1!=null && str1.equals(str2);
		}
	}

	/**
	 * Same pattern as ContextMapResolver, applied to the instance's units.
	 */
	private static class UnitMapResolver implements ObjectMapResolver {
		public String getObjectId(Object object) {
			return ((Unit)object).getId();
		}
		public Object findObjectById(Object object, String id) {
			Instance instance = DiffViewerUtils.getInstance(object);
			if (instance != null) {
				return instance.getUnitById(id);
			}
			return null;
		}
		public List listObjects(Object object) {
			List list = new ArrayList();
			Instance instance = DiffViewerUtils.getInstance(object);
			if (instance != null) {
				UnitList ul = instance.getUnits();
				for (int i=0, len=ul.size(); i<len; ++i) {
					list.add(ul.get(i));
				}
			}
			return list;
		}
		public boolean isSameId(Object o1, Object o2) {
			String str1 = getObjectId(o1);
			String str2 = getObjectId(o2);
			return str1!=null && str1.equals(str2);
		}
	}

	/**
	 * Covers everything the object tabs need per class: the id shown and saved, lookup by id when
	 * loading settings, the candidate list, and id equality for filtering and dimming.
	 */
	private static interface ObjectMapResolver {
		public String getObjectId(Object object);
		public Object findObjectById(Object object, String id);
		public List listObjects(Object object);
		public boolean isSameId(Object o1, Object o2);
	}
	
}
