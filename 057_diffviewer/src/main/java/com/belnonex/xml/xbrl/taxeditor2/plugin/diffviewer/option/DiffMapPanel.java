/*
 * Lets the user edit pairings between two compared XBRL objects for five string kinds (namespace
 * URIs, system IDs, xlink roles, arcroles and resource roles) and for object kinds such as element
 * declarations, contexts, periods, units and items. Each kind has a MapPanel, holding a from list,
 * a to list and a table of pairs, wrapped in a FilterPanel with filter and sort combos and two
 * checkboxes. The collect*List methods build candidate values from m_xbrlObj1 and m_xbrlObj2.
 * fillPanel and refillPanelLists load those values into the panels together with the current maps,
 * which are wrapped as MapAccess, and syncPanelsFromMaps copies each table back into its map.
 * Callers supply objects and maps through updatePanels and read the edited maps back through
 * updateMaps; pairs can also be saved to and loaded from an XML settings file.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.ContextValueResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.ElementValueResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.ItemValueResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.PeriodIdResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.PeriodValueResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ocm.UnitValueResolver;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionTablePanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.AutoMapFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.ItemMapSettingPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MapCandidate;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MapItemFilter;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MapItemInfoHolder;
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
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * 差分マップパネルを表すクラスです。
 * 差分マップを設定します。<br/>
 * <br/>
 * 
 */
public class DiffMapPanel extends JPanel
{
    private static final long serialVersionUID = -8388583750321573201L;

    /**
     * 設定ファイル内の各マップのキー
     */
    private static String uriMapKey = "uriMap";
    /**
     * Each key names a string-array property that holds alternating from and to values. objMapKey
     * is not used alone: it is suffixed with "." and a class name for each object kind, so every
     * object panel gets its own property.
     */
    private static String sysIdMapKey = "sidMap";
    private static String roleMapKey = "rolMap";
    private static String arcroleMapKey = "arlMap";
    private static String resroleMapKey = "relMap";
    private static String objMapKey = "objMap";

    /**
     * This block must stay above the static label arrays, because Java runs static initializers in
     * textual order and every array below calls MessageCreator.createMessage, which needs these
     * bundles registered first.
     */
    static
    {
        // リソースキーの登録
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
                XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * Index 0 and index 1 produce the same list in collectUriList, because the schema test accepts
     * index 0 or isUriSelectionSingle (index 1), and schemas are the only source of namespace
     * URIs.
     */
    private static final String[] uriSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("label.schema") };

    /**
     * Non-instance system ID filter: index 0 lists everything, index 1 lists schemas, and indices
     * 2 to 7 map to linkbase indices 0 to 5 through getSysIdLinkbaseIndex, which subtracts 2. For
     * example, index 4 lists only the linkbases returned by getAllLinkbases(2).
     */
    private static final String[] sysIdSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("label.schema"),
            MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.rleditortitle") };

    /**
     * Instance-mode variant with an extra instance entry at index 1, which shifts schemas to index
     * 2 and linkbases to indices 3 to 8. getSysIdLinkbaseIndex therefore subtracts 3 when
     * m_insMode is true, so index 4 again maps to linkbase index 1.
     */
    private static final String[] insSysIdSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("label.instance"),
            MessageCreator.createMessage("label.schema"),
            MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.rleditortitle") };

    /**
     * Index 0 means all. getRoleSelectionIndex subtracts one, so the seven remaining labels select
     * indices 0 to 6 in collectRoleList. Index 6 is the one that also pulls roles from the
     * instance and uses linkElementNames[6].
     */
    private static final String[] roleSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.fleditortitle") };

    /**
     * Uses the same index layout as the role labels: getArcroleSelectionIndex subtracts one, and
     * the result indexes arcElementNames and the taxonomy arcrole lookups.
     */
    private static final String[] arcroleSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.pleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.cleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.dleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.fleditortitle") };

    /**
     * Only five entries, because collectResroleList skips indices 1 to 3. getResroleSelectionIndex
     * maps combo index 0 to -1 (all), 1 to 0, 2 to 4, 3 to 5 and 4 to 6, so the list indices line
     * up with resourceElementNames.
     */
    private static final String[] resroleSelectionLabels = {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("taxeditor.pane.uleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.lleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.rleditortitle"),
            MessageCreator.createMessage("taxeditor.pane.fleditortitle") };

    /**
     * One row per entry of insObjectClasses, in the same order: element declarations, contexts,
     * periods, units and items. The constructor picks row i for object map i, so non-instance mode
     * only ever uses row 0. Choosing index 2 in a three-entry row makes the ElementDecl and Item
     * resolvers prompt for an xlink role through initFilter.
     */
    private static final String[][] objSelectionLabels = { {
            MessageCreator.createMessage("common_xwand.filterAll"),
            MessageCreator.createMessage("label.schema"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.preELR") },
            { MessageCreator.createMessage("common_xwand.filterAll"),
                    MessageCreator.createMessage("label.instance") },
            { MessageCreator.createMessage("common_xwand.filterAll"),
                    MessageCreator.createMessage("label.instance") },
            { MessageCreator.createMessage("common_xwand.filterAll"),
                    MessageCreator.createMessage("label.instance") },
            { MessageCreator.createMessage("common_xwand.filterAll"),
                    MessageCreator.createMessage("label.instance"),
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.preELR") }, };

    /**
     * Index 0 leaves the collected order unchanged, 1 sorts by rendered text ascending, and 2
     * sorts descending, because MyComparator negates the result when sortMode is 2. The other sort
     * arrays below share this layout.
     */
    private static final String[] uriSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    private static final String[] sysIdSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    private static final String[] insSysIdSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    private static final String[] roleSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    private static final String[] arcroleSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    private static final String[] resroleSortLabels = {
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterNone"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterAscending"),
            MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorterDescending") };

    /**
     * All five object panels reuse the URI sort labels, so their sort combos follow the same
     * three-way index meaning.
     */
    private static final String[][] objSortLabels = { uriSortLabels, uriSortLabels,
            uriSortLabels, uriSortLabels, uriSortLabels, };

    /**
     * リンクのクラスのラベル
     */
    private static final String[] linkElementNames = { null, "presentationLink",
            "calculationLink", "definitionLink",
            "labelLink", "referenceLink", "footnoteLink" };

    /**
     * 弧のクラスのラベル
     */
    private static final String[] arcElementNames = { null, "presentationArc",
            "calculationArc", "definitionArc",
            "labelArc", "referenceArc", "footnoteArc" };

    /**
     * リソースのクラスのラベル
     */
    private static final String[] resourceElementNames = { null, null, null, null,
            "label", "reference", "footnote" };

    /**
     * 非インスタンスモードで対象とするクラスの配列
     */
    private static final Class[] nonInsObjectClasses = { ElementDecl.class, };

    /**
     * インスタンスモードで対象とするクラスの配列
     */
    private static final Class[] insObjectClasses = { ElementDecl.class, Context.class,
            Period.class, Unit.class, Item.class, };

    /**
     * Read in parallel with insObjectClasses by createObjectComparisonManagerIns. Only index 2,
     * the Period slot, supplies an identifier resolver; the others pass null.
     */
    private static final ObjectComparisonManager.ObjectIdentifierResolver[] objectIdentifierResolvers = {
            null, null, new PeriodIdResolver(), null, null, null, };

    /**
     * One value resolver per entry of insObjectClasses, in the same order: ElementDecl, Context,
     * Period, Unit, Item.
     */
    private static final ObjectComparisonManager.ObjectValueResolver[] objectValueResolvers = {
            new ElementValueResolver(), new ContextValueResolver(), new PeriodValueResolver(),
            new UnitValueResolver(), new ItemValueResolver(), };

    /**
     * Labels for createObjectComparisonManagerIns, indexed like insObjectClasses. They use the
     * same resource keys that createObjectMapInfos uses, so panel tabs and manager maps get
     * matching names.
     */
    private static final String[] objectLabels = {
            MessageCreator.createMessage("inscrt.labelElement"),
            MessageCreator.createMessage("inscrt.labelContext"),
            MessageCreator.createMessage("inscrt.labelPeriod"),
            MessageCreator.createMessage("inscrt.labelUnit"),
            MessageCreator.createMessage("inscrt.labelItem"), };

    /**
     * Initial weights for ItemMapResolver. ItemInfo requires exactly six non-negative values, in
     * the order element declaration, context, unit, decimals, label and value, matching the six
     * dialog columns and the six steps of computeMatchRatio. With these values the total is 7.0,
     * so a complete context mismatch costs 2/7 of the score and each other field 1/7.
     */
    private static final double[] defaultWeights = { 1.0, 2.0, 1.0, 1.0, 1.0, 1.0, };

    private static final Icon warningIcon = Icons.WARNING_ICON_LARGE;

    private JTabbedPane m_tab;

    private MapPanel m_uriMapPanel;

    private MapPanel m_sysIdMapPanel;

    private MapPanel m_roleMapPanel;

    private MapPanel m_arcroleMapPanel;

    private MapPanel m_resroleMapPanel;

    /**
     * Indexed in parallel with m_objMapInfos, m_objMaps and the per-object combo and checkbox
     * arrays. Every loop over one of these arrays relies on the lengths being equal.
     */
    private MapPanel m_objMapPanels[];

    /**
     * FilterPanels for the object maps. They are not placed in the tab pane by the constructor;
     * setRootDiffInfo adds or removes them.
     */
    private FilterPanel m_objMapParentPanels[];

    /**
     * The first five slots hold the string-map panels in tab order, and the object panels follow
     * from slot 5. checkSelectedFilterPanel indexes this array with the tab pane's selected index,
     * so the tab order must keep matching this array.
     */
    private FilterPanel m_filterPanels[];

    private JComboBox m_uriSelCmb;

    private JComboBox m_sysIdSelCmb;

    private JComboBox m_roleSelCmb;

    private JComboBox m_arcroleSelCmb;

    private JComboBox m_resroleSelCmb;

    private JComboBox m_objSelCmbs[];

    private JComboBox m_uriSorCmb;

    private JComboBox m_sysIdSorCmb;

    private JComboBox m_roleSorCmb;

    private JComboBox m_arcroleSorCmb;

    private JComboBox m_resroleSorCmb;

    private JComboBox m_objSorCmbs[];

    private JCheckBox m_uriDisARCBox;

    private JCheckBox m_sysIdDisARCBox;

    private JCheckBox m_roleDisARCBox;

    private JCheckBox m_arcroleDisARCBox;

    private JCheckBox m_resroleDisARCBox;

    private JCheckBox m_objDisARCBoxs[];

    private JCheckBox m_uriDisSBCBox;

    private JCheckBox m_sysIdDisSBCBox;

    private JCheckBox m_roleDisSBCBox;

    private JCheckBox m_arcroleDisSBCBox;

    private JCheckBox m_resroleDisSBCBox;

    private JCheckBox m_objDisSBCBoxs[];

    /**
     * Working maps behind the panels. syncPanelsFromMaps overwrites them from the tables, while
     * fillPanel and refillPanelLists read them to decide which values are already paired.
     */
    private MapAccess m_uriMap;

    private MapAccess m_sysIdMap;

    private MapAccess m_roleMap;

    private MapAccess m_arcroleMap;

    private MapAccess m_resroleMap;

    private MapAccess m_objMaps[];

    /**
     * Default maps kept by reference from setDefaultMaps. resetToDefaultMaps copies from them only
     * when all five are non-null.
     */
    private URIMap m_uriMapDef;

    private SystemIdMap m_sysIdMapDef;

    private URIMap m_roleMapDef;

    private URIMap m_arcroleMapDef;

    private URIMap m_resroleMapDef;

    private ObjectMapInfo[] m_objMapInfos;

    /**
     * Nothing in this class assigns it after initialization, so mapped from values are always
     * taken out of the from list by fillPanel, refillPanelLists and loadPanelSetting.
     */
    private boolean m_remainFrom = false;

    /**
     * Toggled by the one-to-one checkbox as its inverse. While false, values already used on the
     * to side are removed from the to list.
     */
    private boolean m_remainTo = false;

    /**
     * Set by the full-path checkbox and read by the renderers when painting, which is why toggling
     * it only repaints.
     */
    private boolean m_fullPath = false;

    /**
     * The two compared objects. The collect methods decide which side they are building by testing
     * identity against m_xbrlObj1, and use the opposite field for exclusion.
     */
    private Object m_xbrlObj1;

    private Object m_xbrlObj2;

    /**
     * Decides which system ID label array is used and shifts the system ID combo indices, as
     * traced in getSysIdLinkbaseIndex and isSysIdSchemaSelection.
     */
    private final boolean m_insMode;

    private final boolean m_consortium;

    /**
     * When null, the resolvers fall back to comparing display strings, and the object tabs are
     * removed from the tab pane.
     */
    private RootDiffInfo m_rootDiffInfo;

    private EditorView m_editorView1;

    private EditorView m_editorView2;

    /**
     * The pending debounced search refresh, shared by every MyDocumentListener. Scheduling a new
     * task cancels the previous one, and SearchTimerTask clears the field when it runs.
     */
    private TimerTask m_timerTask;

    /**
     * このクラスのインスタンスを構築します。
     * 
     */
    public DiffMapPanel()
    {
        // Non-instance mode, so only the element declaration object map exists.
        this(false);
    }

    /**
     * このクラスのインスタンスを構築します。
     * 
     * 
     * @param insMode インスタンス及び様式モードのフラグ
     */
    public DiffMapPanel(boolean insMode)
    {
        // Takes the consortium flag from CommonConstants.CONSORTIUM_FUNCTION_ENABLED.
        this(insMode, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
    }

    /**
     * このクラスのインスタンスを構築します。
     * 
     * 
     * @param insMode インスタンス及び様式モードのフラグ
     * @param consortium コンソーシアム機能のフラグ
     */
    public DiffMapPanel(boolean insMode, boolean consortium)
    {
        JPanel northPanel;
        JPanel checkPanel;
        JPanel buttonPanel;
        JCheckBox oneToOneBox;
        JCheckBox fullPathBox;
        JButton def_clear;
        JButton defaultButton;
        JButton loadButton;
        JButton saveButton;
        FilterPanel uriFilter;
        FilterPanel sysIdFilter;
        FilterPanel roleFilter;
        FilterPanel arcroleFilter;
        FilterPanel resroleFilter;
        String[] sysIdSel;
        String[] sysIdSor;

        // The sort arrays hold identical labels in both modes; only the selection labels differ by
        // mode.
        sysIdSel = insMode ? insSysIdSelectionLabels : sysIdSelectionLabels;
        sysIdSor = insMode ? insSysIdSortLabels : sysIdSortLabels;

        // Must run before everything below, because every per-object array and loop is sized from
        // m_objMapInfos.length.
        m_objMapInfos = createObjectMapInfos(insMode ? insObjectClasses : nonInsObjectClasses);
        m_insMode = insMode;
        m_consortium = consortium;

        // コンポーネントの作成
        m_uriMap = new MapAccessForURIMap(new URIMap());
        m_sysIdMap = new MapAccessForSystemIdMap(new SystemIdMap());
        m_roleMap = new MapAccessForURIMap(new URIMap());
        m_arcroleMap = new MapAccessForURIMap(new URIMap());
        m_resroleMap = new MapAccessForURIMap(new URIMap());

        m_objMaps = new MapAccess[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            String label;

            label = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
                    + "plugin.diffviewer.label.objMapping",
                    new Object[] { m_objMapInfos[i].getLabel() });

            // The ObjectMap gets a label built from the kind's label, with the fully qualified
            // class name passed as its second argument. applyMaps and updateMaps match outside
            // object maps to these ones by getId().
            m_objMaps[i] = new MapAccessForObjectMap(new ObjectMap(label,
                    m_objMapInfos[i].getObjectClass().getName(), null));
        }

        fullPathBox = createFullPathBox();
        oneToOneBox = createOneToOneBox();
        def_clear = createClearButton();
        defaultButton = createDefaultButton();
        loadButton = createLoadButton();
        saveButton = createSaveButton();

        // These ids matter. ElementDeclMapResolver.check and ItemMapResolver.check compare panel
        // ids with the literals "uri" and "sysId", so renaming them would silence their recompare
        // warnings. Only the system ID panel passes true, which makes its table renderer compare
        // file names instead of whole strings.
        m_uriMapPanel = createMapPanel("uri", false);
        m_sysIdMapPanel = createMapPanel("sysId", true);
        m_roleMapPanel = createMapPanel("role", false);
        m_arcroleMapPanel = createMapPanel("arcrole", false);
        m_resroleMapPanel = createMapPanel("resrole", false);

        m_objMapPanels = new MapPanel[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            // The object panel id is taken from the map's id. The resolver check methods test
            // other panels' ids by suffix, such as "Period" or "Context".
            String id = getObjectMap(i).getId();
            m_objMapPanels[i] = createObjectMapPanel(id, m_objMapInfos[i].getResolver());
        }

        // パネルの設定
        m_uriMapPanel.setMapItemFilter(new MyMapItemFilter1());
        m_sysIdMapPanel.setMapItemFilter(new MyMapItemFilter2());
        m_roleMapPanel.setMapItemFilter(new MyMapItemFilter1());
        m_arcroleMapPanel.setMapItemFilter(new MyMapItemFilter1());
        m_resroleMapPanel.setMapItemFilter(new MyMapItemFilter1());

        // Object panels accept a pair only when the resolver does not consider the two objects
        // equal and, for declarations, instance elements and periods, when their kinds match.
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].setMapItemFilter(
                    new ObjectMapItemFilter(m_objMapInfos[i].getResolver()));
        }

        // String panels resolve text with toString, except the system ID panel, which uses just
        // the file name of the path.
        m_uriMapPanel.setStringResolver(new MyStringResolver1());
        m_sysIdMapPanel.setStringResolver(new MyStringResolver2());
        m_roleMapPanel.setStringResolver(new MyStringResolver1());
        m_arcroleMapPanel.setStringResolver(new MyStringResolver1());
        m_resroleMapPanel.setStringResolver(new MyStringResolver1());

        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i]
                    .setStringResolver(new ObjectMapStringResolver(m_objMapInfos[i].getResolver()));
        }

        // String panels get no comparator, while each object panel gets its resolver, which the
        // ObjectMapResolver interface makes a MapItemInfoHolder.
        m_uriMapPanel.setMapItemComparator(null);
        m_sysIdMapPanel.setMapItemComparator(null);
        m_roleMapPanel.setMapItemComparator(null);
        m_arcroleMapPanel.setMapItemComparator(null);
        m_resroleMapPanel.setMapItemComparator(null);

        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].setMapItemComparator(m_objMapInfos[i].getResolver());
        }

        // コンボボックスの作成
        m_uriSelCmb = createSelectionCombo(m_uriMapPanel, uriSelectionLabels);
        m_sysIdSelCmb = createSelectionCombo(m_sysIdMapPanel, sysIdSel);
        m_roleSelCmb = createSelectionCombo(m_roleMapPanel, roleSelectionLabels);
        m_arcroleSelCmb = createSelectionCombo(m_arcroleMapPanel, arcroleSelectionLabels);
        m_resroleSelCmb = createSelectionCombo(m_resroleMapPanel, resroleSelectionLabels);

        m_objSelCmbs = new JComboBox[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            // Object selection combos also call resolver.initFilter with the new index before
            // refreshing. For the ElementDecl and Item resolvers, index 2 opens the role selection
            // dialog.
            m_objSelCmbs[i] = createObjectSelectionCombo(m_objMapPanels[i],
                    DiffMapPanel.objSelectionLabels[i], m_objMapInfos[i].getResolver());
        }

        // The sort combos reuse createSelectionCombo, so changing the sort order also rebuilds
        // that panel's lists and re-sorts them through the collect methods.
        m_uriSorCmb = createSelectionCombo(m_uriMapPanel, uriSortLabels);
        m_sysIdSorCmb = createSelectionCombo(m_sysIdMapPanel, sysIdSor);
        m_roleSorCmb = createSelectionCombo(m_roleMapPanel, roleSortLabels);
        m_arcroleSorCmb = createSelectionCombo(m_arcroleMapPanel, arcroleSortLabels);
        m_resroleSorCmb = createSelectionCombo(m_resroleMapPanel, resroleSortLabels);

        m_objSorCmbs = new JComboBox[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            m_objSorCmbs[i] = createSelectionCombo(m_objMapPanels[i], objSortLabels[i]);
        }

        // 追加/削除されたものを表示しないチェックボックス
        m_uriDisARCBox = createDisplayAddedBox(m_uriMapPanel);
        m_sysIdDisARCBox = createDisplayAddedBox(m_sysIdMapPanel);
        m_roleDisARCBox = createDisplayAddedBox(m_roleMapPanel);
        m_arcroleDisARCBox = createDisplayAddedBox(m_arcroleMapPanel);
        m_resroleDisARCBox = createDisplayAddedBox(m_resroleMapPanel);

        m_objDisARCBoxs = new JCheckBox[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            m_objDisARCBoxs[i] = createDisplayAddedBox(m_objMapPanels[i]);
        }

        // 検索テキストボックスを有効にするかのチェックボックス
        m_uriDisSBCBox = createSearchBoxCheck(m_uriMapPanel);
        m_sysIdDisSBCBox = createSearchBoxCheck(m_sysIdMapPanel);
        m_roleDisSBCBox = createSearchBoxCheck(m_roleMapPanel);
        m_arcroleDisSBCBox = createSearchBoxCheck(m_arcroleMapPanel);
        m_resroleDisSBCBox = createSearchBoxCheck(m_resroleMapPanel);

        m_objDisSBCBoxs = new JCheckBox[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            m_objDisSBCBoxs[i] = createSearchBoxCheck(m_objMapPanels[i]);
        }

        // フィルターパネルの作成
        m_filterPanels = new FilterPanel[5 + m_objMapInfos.length];

        // The string panels get no checker, so FilterPanel.check does nothing for them and never
        // shows a warning.
        uriFilter = createFilterPanel(m_uriMapPanel, m_uriSelCmb, m_uriSorCmb, m_uriDisARCBox,
                m_uriDisSBCBox);
        sysIdFilter = createFilterPanel(m_sysIdMapPanel, m_sysIdSelCmb, m_sysIdSorCmb,
                m_sysIdDisARCBox, m_sysIdDisSBCBox);
        roleFilter = createFilterPanel(m_roleMapPanel, m_roleSelCmb, m_roleSorCmb,
                m_roleDisARCBox, m_roleDisSBCBox);
        arcroleFilter = createFilterPanel(m_arcroleMapPanel, m_arcroleSelCmb, m_arcroleSorCmb,
                m_arcroleDisARCBox, m_arcroleDisSBCBox);
        resroleFilter = createFilterPanel(m_resroleMapPanel, m_resroleSelCmb, m_resroleSorCmb,
                m_resroleDisARCBox, m_resroleDisSBCBox);

        m_filterPanels[0] = uriFilter;
        m_filterPanels[1] = sysIdFilter;
        m_filterPanels[2] = roleFilter;
        m_filterPanels[3] = arcroleFilter;
        m_filterPanels[4] = resroleFilter;

        m_objMapParentPanels = new FilterPanel[m_objMapInfos.length];
        for (int i = 0; i < m_objMapInfos.length; i++)
        {
            // Object panels pass their resolver as the FilterPanelChecker, so each kind decides
            // which modified panels call for a recompare warning.
            m_objMapParentPanels[i] = createFilterPanel(m_objMapPanels[i], m_objSelCmbs[i],
                    m_objSorCmbs[i], m_objDisARCBoxs[i], m_objDisSBCBoxs[i],
                    m_objMapInfos[i].getResolver());
            m_filterPanels[5 + i] = m_objMapParentPanels[i];

            // Gives the resolver its FilterPanel. initFilter needs it to show or hide the custom
            // button and to set tooltips, and the ElementDecl and Item resolvers also attach the
            // custom button listener here.
            m_objMapInfos[i].getResolver().setFilterPanel(m_objMapParentPanels[i]);
        }

        // 北側パネルの構築
        northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(BorderFactory.createEtchedBorder());

        checkPanel = new JPanel();
        checkPanel.add(fullPathBox);
        checkPanel.add(oneToOneBox);

        buttonPanel = new JPanel();
        buttonPanel.add(def_clear);
        buttonPanel.add(defaultButton);
        buttonPanel.add(loadButton);
        buttonPanel.add(saveButton);

        northPanel.add(checkPanel, BorderLayout.CENTER);
        northPanel.add(buttonPanel, BorderLayout.EAST);

        // Only the five string tabs are added now. The object tabs are added by setRootDiffInfo
        // once a diff info exists.
        m_tab = new JTabbedPane();
        m_tab.add(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                + "viewer.label.nsUri"), uriFilter);
        m_tab.add(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                + "viewer.label.sysId"), sysIdFilter);
        m_tab.add(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                + "viewer.label.xlinkRole"), roleFilter);
        m_tab.add(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                + "viewer.label.arcrole"), arcroleFilter);
        m_tab.add(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                + "viewer.label.resrole"), resroleFilter);

        // コンポーネントの配置
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, northPanel);
        add(BorderLayout.CENTER, m_tab);

        // タブの選択が変化した時のリスナー登録
        // （もし登録されているパネルが設定変更されているなら再コンペを促す）
        m_tab.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent ev)
            {
                DiffMapPanel.this.checkSelectedFilterPanel();
            }
        });

        // Only row insert and delete events rerun the check; cell update events are ignored.
        TableModelListener tableListener = new TableModelListener()
        {
            public void tableChanged(TableModelEvent ev)
            {
                if (ev.getType() == TableModelEvent.INSERT
                        || ev.getType() == TableModelEvent.DELETE)
                {
                    DiffMapPanel.this.checkSelectedFilterPanel();
                }
            }
        };
        // One shared listener is attached to every table, including those of object panels that
        // may not be in the tab pane yet.
        for (int i = 0, end = m_filterPanels.length; i < end; i++)
        {
            m_filterPanels[i].getTable().getModel().addTableModelListener(tableListener);
        }
    }

    /**
     * Uses the selected tab index directly as the m_filterPanels index and passes the whole array,
     * so a checker can inspect the other panels. The range test skips the case where no tab is
     * selected (index -1).
     */
    private void checkSelectedFilterPanel()
    {
        int index;

        index = m_tab.getSelectedIndex();
        if (index >= 0 && index < m_tab.getTabCount())
        {
            m_filterPanels[index].check(m_filterPanels, index);
        }
    }

    /**
     * オブジェクトマップ情報を作成します。
     * 
     * 
     * @param objectClasses 対象とするオブジェクトのクラスの配列
     * @return オブジェクトマップ情報の配列
     */
    private ObjectMapInfo[] createObjectMapInfos(Class[] objectClasses)
    {
        // Keeps the order of objectClasses and silently drops classes without a branch. The result
        // length is the number of recognized classes: five for insObjectClasses and one for
        // nonInsObjectClasses. Each info pairs a class with its label and a new resolver instance,
        // so resolver state such as a chosen xlink role belongs to this panel.
        List infoList;
        ObjectMapInfo[] infos;

        infoList = new ArrayList();
        for (int i = 0; i < objectClasses.length; i++)
        {
            Class objectClass = objectClasses[i];
            ObjectMapInfo objectMapInfo = null;

            if (objectClass == ElementDecl.class)
            {
                objectMapInfo = new ObjectMapInfo(ElementDecl.class,
                        MessageCreator.createMessage("inscrt.labelElement"),
                        new ElementDeclMapResolver());
            } else if (objectClass == Context.class)
            {
                objectMapInfo = new ObjectMapInfo(Context.class,
                        MessageCreator.createMessage("inscrt.labelContext"),
                        new ContextMapResolver());
            } else if (objectClass == Period.class)
            {
                objectMapInfo = new ObjectMapInfo(Period.class,
                        MessageCreator.createMessage("inscrt.labelPeriod"),
                        new PeriodMapResolver());
            } else if (objectClass == Unit.class)
            {
                objectMapInfo = new ObjectMapInfo(Unit.class,
                        MessageCreator.createMessage("inscrt.labelUnit"),
                        new UnitMapResolver());
            } else if (objectClass == Item.class)
            {
                objectMapInfo = new ObjectMapInfo(Item.class,
                        MessageCreator.createMessage("inscrt.labelItem"),
                        new ItemMapResolver());
            }

            if (objectMapInfo != null)
            {
                infoList.add(objectMapInfo);
            }
        }

        infos = new ObjectMapInfo[infoList.size()];

        infoList.toArray(infos);

        return infos;
    }

    /**
     * フルパス表示を設定するチェックボックスを作成します。
     * 
     * 
     * @return 作成したチェックボックス
     */
    private JCheckBox createFullPathBox()
    {
        // Toggling only repaints: the lists and tables are not rebuilt, because the renderers read
        // m_fullPath when they paint.
        final JCheckBox box;

        box = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.fullPath"));
        box.setSelected(m_fullPath);
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // フルパス表示状態の設定及びパネル再描画
                m_fullPath = box.isSelected();
                DiffMapPanel.this.repaintAllPanels();
            }
        });

        return box;
    }

    /**
     * 一対一対応に設定するチェックボックスを作成します。
     * 
     * 
     * @return 作成したチェックボックス
     */
    private JCheckBox createOneToOneBox()
    {
        // The box starts checked because m_remainTo starts false. Checked means used to values
        // leave the to list, and unchecked keeps them listed.
        final JCheckBox box;

        box = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.oneToOne"));
        box.setSelected(!m_remainTo);
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // remainToの設定
                m_remainTo = !box.isSelected();

                // リストの設定
                m_uriMapPanel.setRemainToEnabled(m_remainTo);
                m_sysIdMapPanel.setRemainToEnabled(m_remainTo);
                m_roleMapPanel.setRemainToEnabled(m_remainTo);
                m_arcroleMapPanel.setRemainToEnabled(m_remainTo);
                m_resroleMapPanel.setRemainToEnabled(m_remainTo);

                // Object panels follow the same flag as the string panels.
                for (int i = 0; i < m_objMapPanels.length; i++)
                {
                    m_objMapPanels[i].setRemainToEnabled(m_remainTo);
                }

                // 各フィルタの表示更新を行う
                DiffMapPanel.this.refreshAllFilters();
            }
        });

        return box;
    }

    /**
     * 対応付けをクリアするボタンを作成します。
     * 
     * 
     * @return 作成したボタン
     */
    private JButton createClearButton()
    {
        // Clears every working map and rebuilds the panels from the now empty maps.
        JButton button;

        // クリアボタンの作成
        button = new JButton(MessageCreator.createMessage("common.buttonClear"));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                DiffMapPanel.this.clearAllMaps();
            }
        });

        return button;
    }

    /**
     * 対応付けをデフォルトに戻すボタンを作成します。
     * 
     * 
     * @return 作成したボタン
     */
    private JButton createDefaultButton()
    {
        // Does nothing unless all five default maps have been set.
        JButton button;

        button = new JButton(MessageCreator.createMessage("common.buttonDefault"));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                DiffMapPanel.this.resetToDefaultMaps();
            }
        });

        return button;
    }

    /**
     * 対応付けの設定ファイルを読み込むボタンを作成します。
     * 
     * 
     * @return 作成したボタン
     */
    private JButton createLoadButton()
    {
        // Errors during loading are reported in a message dialog by loadSettingsFromFile.
        JButton button;

        button = new JButton(MessageCreator.createMessage("xwand.swing.button.load"));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                DiffMapPanel.this.loadSettingsFromFile();
            }
        });

        return button;
    }

    /**
     * 対応付けの設定ファイルを保存するボタンを作成します。
     * 
     * 
     * @return 作成したボタン
     */
    private JButton createSaveButton()
    {
        // The target path gets an .xml suffix through DiffViewerUtils.fixSuffix before it is
        // checked and written.
        JButton button;

        button = new JButton(MessageCreator.createMessage("xwand.swing.button.save"));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                DiffMapPanel.this.saveSettingsToFile();
            }
        });

        return button;
    }

    /**
     * マップパネルを作成します（文字列用）。
     * 
     * 
     * @param id マップのID
     * @param isSysId システムIDがキーであるかのフラグ
     * @return 作成したマップパネル
     */
    private MapPanel createMapPanel(String id, boolean isSysId)
    {
        // The from and to lists share one renderer class that reads this MapPanel to gray out
        // paired values. The table renderer colors rows by string distance, comparing file names
        // only when isSysId is true.
        final MapPanel mapPanel;

        mapPanel = new MyMapPanel(id);

        mapPanel.getFromList().setCellRenderer(new MyListCellRenderer(mapPanel));
        mapPanel.getToList().setCellRenderer(new MyListCellRenderer(mapPanel));
        mapPanel.getTable().setDefaultRenderer(Object.class,
                new MyTableCellRenderer(mapPanel, isSysId));

        mapPanel.setRemainFromEnabled(m_remainFrom);
        mapPanel.setRemainToEnabled(m_remainTo);

        return mapPanel;
    }

    /**
     * The from list renderer passes true as its first flag and the to list renderer false, so
     * resolvers take labels and colors from the matching editor view. The table renderer uses the
     * column number instead.
     */
    private MapPanel createObjectMapPanel(String id, ObjectMapResolver objectMapResolver)
    {
        MapPanel objectMapPanel;

        objectMapPanel = new MyMapPanel(id);

        objectMapPanel.getFromList().setCellRenderer(
                new ObjectMapListCellRenderer(objectMapPanel, objectMapResolver, true));
        objectMapPanel.getToList().setCellRenderer(
                new ObjectMapListCellRenderer(objectMapPanel, objectMapResolver, false));
        objectMapPanel.getTable().setDefaultRenderer(Object.class,
                new ObjectMapTableCellRenderer(objectMapPanel, objectMapResolver));

        objectMapPanel.setRemainFromEnabled(m_remainFrom);
        objectMapPanel.setRemainToEnabled(m_remainTo);

        return objectMapPanel;
    }

    /**
     * 選択フィルタを選択するコンボボックスを作成します。
     * 
     * 
     * @param mapPanel このコンボボックスが対象とするマップパネル
     * @param labels コンボボックスの要素のラベル配列
     * @return 作成したコンボボックス
     */
    private JComboBox createSelectionCombo(final MapPanel mapPanel, String[] labels)
    {
        // Used for both the selection combos and the sort combos, since either change needs the
        // same list rebuild.
        final JComboBox box;

        box = new JComboBox(labels);
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // コンボボックスで指定された値で、フィルタリストを設定する
                DiffMapPanel.this.refreshFilters(mapPanel);
            }
        });

        return box;
    }

    /**
     * The boolean returned by initFilter is not used, so the lists are refreshed even when the
     * role dialog is cancelled. With no role chosen yet, getElementDecls returns null and filter
     * index 2 lists every object.
     */
    private JComboBox createObjectSelectionCombo(final MapPanel mapPanel, String[] labels,
            final ObjectMapResolver resolver)
    {
        final JComboBox box;

        box = new JComboBox(labels);
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // コンボボックスで指定された値で、フィルタリストを設定する
                resolver.initFilter(box.getSelectedIndex());
                DiffMapPanel.this.refreshFilters(mapPanel);
            }
        });

        return box;
    }

    /**
     * 「追加/削除されたものを表示しない」チェックボックスを作成します。
     * 
     * 
     * @param mapPanel このチェックボックスが対象とするマップパネル
     * @return 作成したチェックボックス
     */
    private JCheckBox createDisplayAddedBox(final MapPanel mapPanel)
    {
        // Despite its label key, a checked box makes the collect methods exclude values that are
        // present on the other side.
        final JCheckBox box;

        box = new JCheckBox(MessageCreator
                .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.dispAddedOrRemoved"));
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // コンボボックスの値をパラメータにしてフィルタリストを設定する
                DiffMapPanel.this.refreshFilters(mapPanel);
            }
        });

        return box;
    }

    /**
     * 「検索テキストボックスを表示する」チェックボックスを作成します。
     * 
     * 
     * @param mapPanel このチェックボックスが対象とするマップパネル
     * @return 作成したチェックボックス
     */
    private JCheckBox createSearchBoxCheck(final MapPanel mapPanel)
    {
        final JCheckBox box;

        box = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.dispSearchBox"));
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // コンボボックスの値をパラメータにしてフィルタリストを設定する
                DiffMapPanel.this.refreshFilters(mapPanel);
            }
        });

        // The search box panels belong to the MapPanel. Their editable combos supply the text
        // components watched below.
        SearchBoxPanel fromFinderPanel = mapPanel.getFromFinderPanel();
        SearchBoxPanel toFinderPanel = mapPanel.getToFinderPanel();

        // Casts the combo editor's component to JTextComponent, which requires the finder combos
        // to have such an editor.
        JTextComponent fromTextComp = (JTextComponent) fromFinderPanel.getComboBox().getEditor()
                .getEditorComponent();
        JTextComponent toTextComp = (JTextComponent) toFinderPanel.getComboBox().getEditor()
                .getEditorComponent();

        // Both sides share the same checkbox, so text changes only trigger a refresh while
        // searching is enabled.
        fromTextComp.getDocument().addDocumentListener(
                new MyDocumentListener(mapPanel, box, fromTextComp));
        toTextComp.getDocument().addDocumentListener(
                new MyDocumentListener(mapPanel, box, toTextComp));

        return box;
    }

    private FilterPanel createFilterPanel(MapPanel mapPanel, JComboBox selBox, JComboBox sorBox,
            JCheckBox addBox, JCheckBox searchBox)
    {
        // Without a checker, FilterPanel.check does nothing, so string panels never show a
        // recompare warning.
        return createFilterPanel(mapPanel, selBox, sorBox, addBox, searchBox, null);
    }

    private FilterPanel createFilterPanel(MapPanel mapPanel, JComboBox selBox, JComboBox sorBox,
            JCheckBox addBox, JCheckBox searchBox, FilterPanelChecker checker)
    {
        FilterPanel filterPanel;

        filterPanel = new FilterPanel(mapPanel, selBox, sorBox, addBox, searchBox);
        filterPanel.setChecker(checker);

        return filterPanel;
    }

    /**
     * The MapAccess wrappers return their map as Object, so each getter casts to the concrete type
     * chosen in the constructor.
     */
    private URIMap getCurrentURIMap()
    {
        return (URIMap) m_uriMap.getMap();
    }

    private SystemIdMap getCurrentSystemIdMap()
    {
        return (SystemIdMap) m_sysIdMap.getMap();
    }

    private URIMap getCurrentRoleMap()
    {
        return (URIMap) m_roleMap.getMap();
    }

    private URIMap getCurrentArcroleMap()
    {
        return (URIMap) m_arcroleMap.getMap();
    }

    /**
     * 現在のリソースロールマップを取得します。
     * 
     * 
     * @return 現在のリソースロールマップ
     */
    private URIMap getCurrentResroleMap()
    {
        return (URIMap) m_resroleMap.getMap();
    }

    /**
     * Equals m_objMapInfos.length, since the constructor sized m_objMaps from it.
     */
    private int getObjectMapCount()
    {
        return m_objMaps.length;
    }

    private ObjectMap getObjectMap(int index)
    {
        return (ObjectMap) m_objMaps[index].getMap();
    }

    /**
     * Replaces the working maps with copies of the given ones. Every current map is cleared first,
     * and then entries are added. Outside object maps are matched to the current ones by id, and
     * one whose id matches no current map is ignored. With objectMaps null, every object map is
     * left empty.
     */
    private void applyMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap, URIMap arcroleMap,
            URIMap resroleMap, ObjectMap[] objectMaps)
    {
        getCurrentURIMap().clearURIMaps();
        getCurrentSystemIdMap().clearSystemIdMaps();
        getCurrentRoleMap().clearURIMaps();
        getCurrentArcroleMap().clearURIMaps();
        getCurrentResroleMap().clearURIMaps();
        for (int i = 0; i < getObjectMapCount(); i++)
        {
            getObjectMap(i).clearObjectMaps();
        }

        getCurrentURIMap().addAll(uriMap);
        getCurrentSystemIdMap().addAll(sysIdMap);
        getCurrentRoleMap().addAll(roleMap);
        getCurrentArcroleMap().addAll(arcroleMap);
        getCurrentResroleMap().addAll(resroleMap);

        // Several outside maps with the same id are all merged into the one current map.
        if (objectMaps != null)
        {
            for (int i = 0; i < getObjectMapCount(); i++)
            {
                ObjectMap objectMap = getObjectMap(i);
                String id = objectMap.getId();
                for (int j = 0; j < objectMaps.length; j++)
                {
                    ObjectMap otherObjectMap = objectMaps[j];
                    String otherId = otherObjectMap.getId();
                    if (otherId != null && otherId.equals(id))
                    {
                        objectMap.addAll(otherObjectMap);
                    }
                }
            }
        }
    }

    /**
     * デフォルトの名前空間URIマップを取得します。
     * 
     * 
     * @return デフォルトの名前空間URIマップ
     */
    public URIMap getDefaultNamespaceURIMap()
    {
        return m_uriMapDef;
    }

    /**
     * デフォルトのシステムIDマップを取得します。
     * 
     * 
     * @return デフォルトのシステムIDマップ
     */
    public SystemIdMap getDefaultSystemIdMap()
    {
        return m_sysIdMapDef;
    }

    /**
     * デフォルトのXLinkロールマップを取得します。
     * 
     * 
     * @return デフォルトのXLinkロールマップ
     */
    public URIMap getDefaultXLinkRoleMap()
    {
        return m_roleMapDef;
    }

    /**
     * デフォルトのアークロールマップを取得します。
     * 
     * 
     * @return デフォルトのアークロールマップ
     */
    public URIMap getDefaultArcroleMap()
    {
        return m_arcroleMapDef;
    }

    /**
     * デフォルトのリソースロールマップを取得します。
     * 
     * 
     * @return デフォルトのリソースロールマップ
     */
    public URIMap getDefaultResourceRoleMap()
    {
        return m_resroleMapDef;
    }

    /**
     * 指定された名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップを
     * デフォルトのマップとしてパネルに設定します。<br>
     * 名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップの内容がパネルに
     * クリア、追加されるわけではないことに注意してください。
     * 
     * @param uriMap 設定する名前空間URIマップ
     * @param sysIdMap 設定するシステムIDマップ
     * @param roleMap 設定するXLinkロールマップ
     * @param arcroleMap 設定するアークロールマップ
     */
    public void setDefaultMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap,
            URIMap arcroleMap)
    {
        // Supplies an empty resource role map so that the all-non-null test in resetToDefaultMaps
        // can still pass.
        setDefaultMaps(uriMap, sysIdMap, roleMap, arcroleMap, new URIMap());
    }

    /**
     * 指定された名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップ、リソースロールマップを
     * デフォルトのマップとしてパネルに設定します。<br>
     * 名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップ、リソースロールマップの内容が
     * パネルにクリア、追加されるわけではないことに注意してください。
     * 
     * @param uriMap 設定する名前空間URIマップ
     * @param sysIdMap 設定するシステムIDマップ
     * @param roleMap 設定するXLinkロールマップ
     * @param arcroleMap 設定するアークロールマップ
     * @param resroleMap 設定するリソースロールマップ
     */
    public void setDefaultMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap,
            URIMap arcroleMap, URIMap resroleMap)
    {
        // The maps are stored by reference and read again only by resetToDefaultMaps, through
        // applyMaps.
        m_uriMapDef = uriMap;
        m_sysIdMapDef = sysIdMap;
        m_roleMapDef = roleMap;
        m_arcroleMapDef = arcroleMap;
        m_resroleMapDef = resroleMap;
    }

    /**
     * 現在の対応付け設定を指定されたマップに設定します。<br/>
     * 指定されたマップはクリアされ、現在指定されたパネル上の対応付け設定が追加されます。<br>
     * 
     * 
     * @param uriMap 名前空間URIマップ
     * @param sysIdMap システムIDマップ
     * @param roleMap XLinkロールマップ
     * @param arcroleMap アークロールマップ
     */
    public void updateMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap, URIMap arcroleMap)
    {
        // Uses a throwaway URIMap, so the panel's resource role pairs are not returned to the
        // caller.
        updateMaps(uriMap, sysIdMap, roleMap, arcroleMap, new URIMap());
    }

    /**
     * 現在の対応付け設定を指定されたマップに設定します。<br/>
     * 指定されたマップはクリアされ、現在指定されたパネル上の対応付け設定が追加されます。<br>
     * 
     * 
     * @param uriMap 名前空間URIマップ
     * @param sysIdMap システムIDマップ
     * @param roleMap XLinkロールマップ
     * @param arcroleMap アークロールマップ
     * @param resroleMap リソースロールマップ
     */
    public void updateMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap, URIMap arcroleMap,
            URIMap resroleMap)
    {
        // Passing null for object maps means object pairs are not returned by this overload.
        updateMaps(uriMap, sysIdMap, roleMap, arcroleMap, resroleMap, null);
    }

    /**
     * 現在の対応付け設定を指定されたマップに設定します。<br/>
     * 指定されたマップはクリアされ、現在指定されたパネル上の対応付け設定が追加されます。<br>
     * 
     * 
     * @param uriMap 名前空間URIマップ
     * @param sysIdMap システムIDマップ
     * @param roleMap XLinkロールマップ
     * @param arcroleMap アークロールマップ
     * @param resroleMap リソースロールマップ
     * @param objectMaps オブジェクトマップの配列
     */
    public void updateMaps(URIMap uriMap, SystemIdMap sysIdMap, URIMap roleMap, URIMap arcroleMap,
            URIMap resroleMap, ObjectMap[] objectMaps)
    {
        // マップのクリア処理
        uriMap.clearURIMaps();
        // The given maps are cleared before anything is copied, so they end up holding only what
        // the panels show.
        sysIdMap.clearSystemIdMaps();
        roleMap.clearURIMaps();
        arcroleMap.clearURIMaps();
        resroleMap.clearURIMaps();
        if (objectMaps != null)
        {
            for (int i = 0; i < objectMaps.length; i++)
            {
                objectMaps[i].clearObjectMaps();
            }
        }

        // パネル→マップの同期
        syncPanelsFromMaps();

        // マップの構築
        uriMap.addAll(getCurrentURIMap());
        sysIdMap.addAll(getCurrentSystemIdMap());
        roleMap.addAll(getCurrentRoleMap());
        arcroleMap.addAll(getCurrentArcroleMap());
        resroleMap.addAll(getCurrentResroleMap());

        // Each outside map receives the entries of the working map with the same id. Outside maps
        // whose id matches none stay empty after the clearing above.
        if (objectMaps != null)
        {
            for (int i = 0; i < getObjectMapCount(); i++)
            {
                ObjectMap objectMap = getObjectMap(i);
                String id = objectMap.getId();
                for (int j = 0; j < objectMaps.length; j++)
                {
                    ObjectMap otherObjectMap = objectMaps[j];
                    String otherId = otherObjectMap.getId();
                    if (otherId != null && otherId.equals(id))
                    {
                        otherObjectMap.addAll(objectMap);
                    }
                }
            }
        }
    }

    /**
     * 各パネルの表の対応付けを現在のマップに反映します。
     */
    private void syncPanelsFromMaps()
    {
        // Each table overwrites its MapAccess completely through copyTableToMap. Map entries that
        // no longer appear in a table are lost, which is how pairs hidden by fillPanel drop out of
        // the maps.
        copyTableToMap(m_uriMapPanel, m_uriMap);
        copyTableToMap(m_sysIdMapPanel, m_sysIdMap);
        copyTableToMap(m_roleMapPanel, m_roleMap);
        copyTableToMap(m_arcroleMapPanel, m_arcroleMap);
        copyTableToMap(m_resroleMapPanel, m_resroleMap);
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            copyTableToMap(m_objMapPanels[i], m_objMaps[i]);
        }
    }

    /**
     * XBRLの差分情報を画面に表示します。
     * 
     * @param rootDiffInfo 差分情報
     */
    public void updatePanels(XBRLRootDiffInfo rootDiffInfo)
    {
        // rootDiffInfoを設定
        setRootDiffInfo(rootDiffInfo);

        // 画面更新
        updatePanels(rootDiffInfo.getFirstObject(), rootDiffInfo.getSecondObject(),
                rootDiffInfo.getNamespaceURIMap(), rootDiffInfo.getSystemIdMap(),
                rootDiffInfo.getXLinkRoleMap(), rootDiffInfo.getArcroleMap(),
                rootDiffInfo.getResourceRoleMap());
    }

    /**
     * 指定されたXBRLオブジェクト及び名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップ、
     * リソースロールマップをパネルに設定します。
     * 
     * @param obj1 １つ目のXBRLオブジェクト
     * @param obj2 ２つ目のXBRLオブジェクト
     * @param uriMap 名前空間URIマップ
     * @param sysIdMap システムIDマップ
     * @param roleMap XLinkロールマップ
     * @param arcroleMap アークロールマップ
     * @param resroleMap リソースロールマップ
     */
    public void updatePanels(Object obj1, Object obj2, URIMap uriMap, SystemIdMap sysIdMap,
            URIMap roleMap, URIMap arcroleMap, URIMap resroleMap)
    {
        updatePanels(obj1, obj2, uriMap, sysIdMap, roleMap, arcroleMap, resroleMap, null);
    }

    /**
     * 指定されたXBRLオブジェクト及び名前空間URIマップ、システムIDマップ、XLinkロールマップ、アークロールマップ、
     * リソースロールマップ、オブジェクトマップをパネルに設定します。
     * 
     * @param obj1 １つ目のXBRLオブジェクト
     * @param obj2 ２つ目のXBRLオブジェクト
     * @param uriMap 名前空間URIマップ
     * @param sysIdMap システムIDマップ
     * @param roleMap XLinkロールマップ
     * @param arcroleMap アークロールマップ
     * @param resroleMap リソースロールマップ
     * @param objectMaps オブジェクトマップの配列
     */
    public void updatePanels(Object obj1, Object obj2, URIMap uriMap, SystemIdMap sysIdMap,
            URIMap roleMap, URIMap arcroleMap, URIMap resroleMap, ObjectMap[] objectMaps)
    {
        // 指定されたXBRLオブジェクトを保持する
        m_xbrlObj1 = obj1;
        m_xbrlObj2 = obj2;

        // 指定された名前空間URIマップ、システムIDマップ、ロールマップ、アークロールマップを設定する
        applyMaps(uriMap, sysIdMap, roleMap, arcroleMap, resroleMap, objectMaps);

        // マップパネルの更新（マップをパネルに反映する）
        populatePanels();

        // 初期状態として登録
        registerInitialPanels();

        // 現在の選択フィルタパネルの状態を確認する
        checkSelectedFilterPanel();
    }

    /**
     * Runs after populatePanels, so each panel's registered state is the freshly loaded content.
     * Clear, default and load do not call it again.
     */
    private void registerInitialPanels()
    {
        m_uriMapPanel.registAsInitial();
        m_sysIdMapPanel.registAsInitial();
        m_roleMapPanel.registAsInitial();
        m_arcroleMapPanel.registAsInitial();
        m_resroleMapPanel.registAsInitial();
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].registAsInitial();
        }
    }

    /**
     * XBRL差分情報を設定します。パネルの表示も変更されます。
     * 
     * @param rootDiffInfo XBRL差分情報
     */
    public void setRootDiffInfo(RootDiffInfo rootDiffInfo)
    {
        // Adding is guarded by indexOfComponent, so calling this repeatedly with non-null info
        // never duplicates tabs. New tabs go after the five string tabs in m_objMapInfos order,
        // matching the layout of m_filterPanels.
        m_rootDiffInfo = rootDiffInfo;

        if (rootDiffInfo != null)
        {
            for (int i = 0; i < m_objMapInfos.length; i++)
            {
                if (m_tab.indexOfComponent(m_objMapParentPanels[i]) < 0)
                {
                    m_tab.add(m_objMapInfos[i].getLabel(), m_objMapParentPanels[i]);
                }
            }
        } else
        {
            for (int i = 0; i < m_objMapInfos.length; i++)
            {
                m_tab.remove(m_objMapParentPanels[i]);
            }
        }
    }

    /**
     * パスの表示に使用されるエディタを取得します。
     * 
     * @param first true の場合は指定されたファイルを操作する画面のエディタ、
     *            false の場合は指定されたファイル以外を操作する画面のエディタを取得します。
     * @return 指定された条件のエディタ
     */
    public EditorView getEditorView(boolean first)
    {
        // Prefers the requested side and falls back to the other one. For example, with first true
        // and only the second view set, the second view is returned. If both are null, the result
        // is null.
        EditorView firstEditorView;
        EditorView secondEditorView;

        firstEditorView = getFirstEditorView();
        secondEditorView = getSecondEditorView();

        if (first && firstEditorView != null)
        {
            return firstEditorView;
        }
        if (!first && secondEditorView != null)
        {
            return secondEditorView;
        }
        if (secondEditorView != null)
        {
            return secondEditorView;
        }
        return firstEditorView;
    }

    /**
     * パスの表示に使用される、指定されたファイルを操作するエディタを取得します。
     * 
     * @return 指定されたファイルを操作するエディタ
     */
    public EditorView getFirstEditorView()
    {
        return m_editorView1;
    }

    /**
     * パスの表示に使用される、指定されたファイルを操作するエディタを設定します。
     * 
     * @param view 指定されたファイルを操作するエディタ
     */
    public void setFirstEditorView(EditorView view)
    {
        m_editorView1 = view;
    }

    /**
     * パスの表示に使用される、指定されたファイル以外を操作するエディタを取得します。
     * 
     * @return 指定されたファイル以外を操作するエディタ
     */
    public EditorView getSecondEditorView()
    {
        return m_editorView2;
    }

    /**
     * パスの表示に使用される、指定されたファイル以外を操作するエディタを設定します。
     * 
     * @param view 指定されたファイル以外を操作するエディタ
     */
    public void setSecondEditorView(EditorView view)
    {
        m_editorView2 = view;
    }

    /**
     * 指定されたファイル側の検索で正規表現を使用するかのフラグを取得します。
     * 
     * @return 正規表現を使用するならtrue、そうでないならfalse
     */
    public boolean isFirstUseRegexp()
    {
        // Only the URI panel is consulted, because the setters below always apply the same flag to
        // every panel.
        return m_uriMapPanel.isFirstUseRegexp();
    }

    /**
     * 指定されたファイル以外の側の検索で正規表現を使用するかのフラグを取得します。
     * 
     * @return 正規表現を使用するならtrue、そうでないならfalse
     */
    public boolean isSecondUseRegexp()
    {
        return m_uriMapPanel.isSecondUseRegexp();
    }

    /**
     * 指定されたファイル側の検索で正規表現を使用するかのフラグを全パネルに設定します。
     * 
     * @param useRegexp 正規表現を使用するならtrue、しないならfalse
     */
    public void setFirstUseRegexp(boolean useRegexp)
    {
        m_uriMapPanel.setFirstUseRegexp(useRegexp);
        m_sysIdMapPanel.setFirstUseRegexp(useRegexp);
        m_roleMapPanel.setFirstUseRegexp(useRegexp);
        m_arcroleMapPanel.setFirstUseRegexp(useRegexp);
        m_resroleMapPanel.setFirstUseRegexp(useRegexp);

        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].setFirstUseRegexp(useRegexp);
        }
    }

    /**
     * 指定されたファイル以外の側の検索で正規表現を使用するかのフラグを全パネルに設定します。
     * 
     * @param useRegexp 正規表現を使用するならtrue、しないならfalse
     */
    public void setSecondUseRegexp(boolean useRegexp)
    {
        m_uriMapPanel.setSecondUseRegexp(useRegexp);
        m_sysIdMapPanel.setSecondUseRegexp(useRegexp);
        m_roleMapPanel.setSecondUseRegexp(useRegexp);
        m_arcroleMapPanel.setSecondUseRegexp(useRegexp);
        m_resroleMapPanel.setSecondUseRegexp(useRegexp);

        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].setSecondUseRegexp(useRegexp);
        }
    }

    /**
     * A null panel makes refreshFilters rebuild the lists of every panel.
     */
    private void refreshAllFilters()
    {
        refreshFilters(null);
    }

    /**
     * Rebuilds only the from and to lists and keeps the tables. Each call collects four lists: the
     * filtered lists to display, and the unfiltered lists (useRegarder true) that decide which
     * mapped pairs still count and hide their values. A non-null mapPanel limits the work to that
     * panel.
     */
    private void refreshFilters(MapPanel mapPanel)
    {
        Object obj1 = m_xbrlObj1;
        Object obj2 = m_xbrlObj2;

        if (mapPanel == null || mapPanel == m_uriMapPanel)
        {
            refillPanelLists(m_uriMapPanel, m_uriMap, collectUriList(obj1, false), collectUriList(obj2, false),
                    collectUriList(obj1, true), collectUriList(obj2, true));
        }
        if (mapPanel == null || mapPanel == m_sysIdMapPanel)
        {
            refillPanelLists(m_sysIdMapPanel, m_sysIdMap, collectSysIdList(obj1, false),
                    collectSysIdList(obj2, false), collectSysIdList(obj1, true),
                    collectSysIdList(obj2, true));
        }
        if (mapPanel == null || mapPanel == m_roleMapPanel)
        {
            refillPanelLists(m_roleMapPanel, m_roleMap, collectRoleList(obj1, false),
                    collectRoleList(obj2, false), collectRoleList(obj1, true),
                    collectRoleList(obj2, true));
        }
        if (mapPanel == null || mapPanel == m_arcroleMapPanel)
        {
            refillPanelLists(m_arcroleMapPanel, m_arcroleMap, collectArcroleList(obj1, false),
                    collectArcroleList(obj2, false), collectArcroleList(obj1, true),
                    collectArcroleList(obj2, true));
        }
        if (mapPanel == null || mapPanel == m_resroleMapPanel)
        {
            refillPanelLists(m_resroleMapPanel, m_resroleMap, collectResroleList(obj1, false),
                    collectResroleList(obj2, false), collectResroleList(obj1, true),
                    collectResroleList(obj2, true));
        }
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            if (mapPanel == null || mapPanel == m_objMapPanels[i])
            {
                ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
                refillPanelLists(m_objMapPanels[i], m_objMaps[i],
                        collectObjectList(obj1, resolver, i, false),
                        collectObjectList(obj2, resolver, i, false),
                        collectObjectList(obj1, resolver, i, true),
                        collectObjectList(obj2, resolver, i, true));
            }
        }
    }

    /**
     * Unlike refreshFilters, this reloads the tables from the working maps as well as the lists.
     */
    private void populatePanels()
    {
        Object obj1 = m_xbrlObj1;
        Object obj2 = m_xbrlObj2;

        fillPanel(m_uriMapPanel, m_uriMap, collectUriList(obj1, false), collectUriList(obj2, false),
                collectUriList(obj1, true), collectUriList(obj2, true));
        fillPanel(m_sysIdMapPanel, m_sysIdMap, collectSysIdList(obj1, false),
                collectSysIdList(obj2, false), collectSysIdList(obj1, true),
                collectSysIdList(obj2, true));
        fillPanel(m_roleMapPanel, m_roleMap, collectRoleList(obj1, false), collectRoleList(obj2, false),
                collectRoleList(obj1, true), collectRoleList(obj2, true));
        fillPanel(m_arcroleMapPanel, m_arcroleMap, collectArcroleList(obj1, false),
                collectArcroleList(obj2, false), collectArcroleList(obj1, true),
                collectArcroleList(obj2, true));
        fillPanel(m_resroleMapPanel, m_resroleMap, collectResroleList(obj1, false),
                collectResroleList(obj2, false), collectResroleList(obj1, true),
                collectResroleList(obj2, true));
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            ObjectMapResolver resolver = m_objMapInfos[i].getResolver();
            fillPanel(m_objMapPanels[i], m_objMaps[i], collectObjectList(obj1, resolver, i, false),
                    collectObjectList(obj2, resolver, i, false),
                    collectObjectList(obj1, resolver, i, true),
                    collectObjectList(obj2, resolver, i, true));
        }
    }

    /**
     * Used after the full-path toggle. Text comes from the renderers at paint time, so a repaint
     * is enough.
     */
    private void repaintAllPanels()
    {
        m_uriMapPanel.repaintPanel();
        m_sysIdMapPanel.repaintPanel();
        m_roleMapPanel.repaintPanel();
        m_arcroleMapPanel.repaintPanel();
        m_resroleMapPanel.repaintPanel();
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            m_objMapPanels[i].repaintPanel();
        }
    }

    /**
     * マップ（プロパティ状態）をクリアします。
     */
    private void clearAllMaps()
    {
        // Clears the working maps and then rebuilds the panels, which leaves every table empty and
        // every list complete. The registered initial state is not updated.
        getCurrentURIMap().clearURIMaps();
        getCurrentSystemIdMap().clearSystemIdMaps();
        getCurrentRoleMap().clearURIMaps();
        getCurrentArcroleMap().clearURIMaps();
        getCurrentResroleMap().clearURIMaps();
        for (int i = 0; i < getObjectMapCount(); i++)
        {
            getObjectMap(i).clearObjectMaps();
        }

        // マップパネルの表示更新
        // 表示と実際のデータが違うので再表示
        populatePanels();

        // 現在の選択フィルターパネルの状態を確認する
        checkSelectedFilterPanel();
    }

    /**
     * マップをデフォルトの状態に戻します。
     */
    private void resetToDefaultMaps()
    {
        // Object maps are passed as null, so a reset also empties every object map.
        if (m_uriMapDef != null && m_sysIdMapDef != null && m_roleMapDef != null
                && m_arcroleMapDef != null && m_resroleMapDef != null)
        {
            applyMaps(m_uriMapDef, m_sysIdMapDef, m_roleMapDef, m_arcroleMapDef, m_resroleMapDef,
                    null);

            // マップパネルの表示更新
            // 表示と実際のデータが違うので再表示
            populatePanels();

            // 現在の選択フィルターパネルの状態を確認する
            checkSelectedFilterPanel();
        }
    }

    /**
     * ユーザが選択したファイルのフィルタ設定を読み込みます。
     */
    private void loadSettingsFromFile()
    {
        JFileChooser chooser;

        // 開くダイアログを表示する
        chooser = createSettingFileChooser();
        // Exceptions from reading or validating, including the RuntimeException thrown by
        // validateSettings for a file without any known key, end up in the message dialog below.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                String filePath;

                filePath = readSettingFile(chooser.getSelectedFile());
                // A null path means the user declined the forced load. Nothing is applied in that
                // case and no message is shown.
                if (filePath != null)
                {
                    // Remembers the file's directory as the shared starting path for later file
                    // choosers.
                    FileSelectionPanel.setInitPath(XWandUtils.getDirectory(filePath,
                            FileSelectionPanel.getInitPath()).getAbsolutePath());
                    MessageDialog.showMessageDialog(DiffMapPanel.this,
                            MessageCreator.createMessage("xwand.swing.msg.settingLoaded"),
                            1);

                    // 現在の選択フィルターパネルの状態を確認する
                    // Mapの内容が変更されている可能性がある
                    checkSelectedFilterPanel();
                }
            } catch (Exception e)
            {
                MessageDialog.showMessageDialog(DiffMapPanel.this, e.getMessage(),
                        0);
            }
        }
    }

    private void saveSettingsToFile()
    {
        JFileChooser chooser;

        // 保存ダイアログを表示する
        chooser = createSettingFileChooser();
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                File selectedFile = chooser.getSelectedFile();

                // When the overwrite check declines, nothing is written and no message is shown.
                // The check runs on the path after the same suffix step as in writeSettingFile.
                if (BackupUtils.checkOverrideFile(this, DiffViewerUtils.fixSuffix(
                        selectedFile.getAbsolutePath(), new String[] { "xml" }, "xml"), false))
                {
                    // The returned path carries the adjusted .xml suffix, and its directory
                    // becomes the shared starting path.
                    String filePath = writeSettingFile(selectedFile);
                    if (filePath != null)
                    {
                        FileSelectionPanel.setInitPath(XWandUtils.getDirectory(filePath,
                                FileSelectionPanel.getInitPath()).getAbsolutePath());
                        MessageDialog.showMessageDialog(DiffMapPanel.this,
                                MessageCreator.createMessage("xwand.swing.msg.settingSaved"),
                                1);
                    }
                }
            } catch (Exception e)
            {
                MessageDialog.showMessageDialog(DiffMapPanel.this, e.getMessage(),
                        0);
            }
        }
    }

    private JFileChooser createSettingFileChooser()
    {
        String initPath;
        JFileChooser chooser;

        // Starts in the shared FileSelectionPanel path if one is set, otherwise in the JVM's
        // working directory.
        initPath = FileSelectionPanel.getInitPath() != null ? FileSelectionPanel.getInitPath()
                : System.getProperty("user.dir");
        chooser = new JFileChooser(initPath);
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), chooser);
        chooser.setFileFilter(new FileFilter()
        {
            public boolean accept(File f)
            {
                // Directories stay visible so the user can navigate. Files must end in .xml,
                // compared case-insensitively.
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
            }

            public String getDescription()
            {
                return MessageCreator.createMessage("xwand.swing.word.settingFile") + " (*.xml)";
            }
        });

        return chooser;
    }

    /**
     * Validation runs before anything is applied. applyLoadedSettings only changes the panels, so
     * syncPanelsFromMaps then copies the loaded tables into the working maps; without that step,
     * updateMaps would still return the old pairs.
     */
    private String readSettingFile(File file) throws MarshalException
    {
        FileXMLConfigPropertiesMarshaler marshaler;
        ConfigProperties prop;
        String filePath;

        filePath = file.getAbsolutePath();
        marshaler = new FileXMLConfigPropertiesMarshaler(filePath);
        prop = marshaler.unmarshal();

        if (validateSettings(prop))
        {
            applyLoadedSettings(prop);
            syncPanelsFromMaps();
            return filePath;
        }

        return null;
    }

    private String writeSettingFile(File file) throws MarshalException
    {
        FileXMLConfigPropertiesMarshaler marshaler;
        ConfigProperties prop;
        String filePath;

        filePath = file.getAbsolutePath();
        // The overwrite check in saveSettingsToFile ran on the path after this same suffix
        // adjustment. The path returned is the adjusted one.
        filePath = DiffViewerUtils.fixSuffix(filePath, new String[] { "xml" }, "xml");

        marshaler = new FileXMLConfigPropertiesMarshaler(filePath);
        prop = buildSettingProperties();
        if (prop != null)
        {
            marshaler.marshal(prop);
            return filePath;
        }

        return null;
    }

    /**
     * Presence is checked against the unfiltered lists, so pairs are loaded even when the current
     * filters hide their values. Object keys are turned back into objects for each side by
     * resolver.getObject, and the property name is objMapKey, a dot and
     * DiffReporterUtils.getClassName of the class name.
     */
    private void applyLoadedSettings(ConfigProperties prop)
    {
        Object obj1 = m_xbrlObj1;
        Object obj2 = m_xbrlObj2;

        loadPanelSetting(m_uriMapPanel, prop, uriMapKey, collectUriList(obj1, true), collectUriList(obj2, true));
        loadPanelSetting(m_sysIdMapPanel, prop, sysIdMapKey, collectSysIdList(obj1, true),
                collectSysIdList(obj2, true));
        loadPanelSetting(m_roleMapPanel, prop, roleMapKey, collectRoleList(obj1, true),
                collectRoleList(obj2, true));
        loadPanelSetting(m_arcroleMapPanel, prop, arcroleMapKey, collectArcroleList(obj1, true),
                collectArcroleList(obj2, true));
        loadPanelSetting(m_resroleMapPanel, prop, resroleMapKey, collectResroleList(obj1, true),
                collectResroleList(obj2, true));
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            String className;
            ObjectMapResolver resolver;

            className = DiffReporterUtils.getClassName(m_objMapInfos[i].getObjectClass().getName());
            resolver = m_objMapInfos[i].getResolver();
            loadPanelSetting(m_objMapPanels[i], prop, objMapKey + "." + className,
                    collectObjectList(obj1, resolver, i, true),
                    collectObjectList(obj2, resolver, i, true), m_xbrlObj1, m_xbrlObj2, resolver);
        }
    }

    /**
     * Every panel writes its key, even when its table is empty, so a saved file always carries all
     * five string keys that validateSettings looks for.
     */
    private ConfigProperties buildSettingProperties()
    {
        ConfigProperties prop;

        prop = new ConfigProperties();

        storePanelSetting(m_uriMapPanel, prop, uriMapKey);
        storePanelSetting(m_sysIdMapPanel, prop, sysIdMapKey);
        storePanelSetting(m_roleMapPanel, prop, roleMapKey);
        storePanelSetting(m_arcroleMapPanel, prop, arcroleMapKey);
        storePanelSetting(m_resroleMapPanel, prop, resroleMapKey);
        for (int i = 0; i < m_objMapPanels.length; i++)
        {
            String className;
            ObjectMapResolver resolver;

            className = DiffReporterUtils.getClassName(m_objMapInfos[i].getObjectClass().getName());
            resolver = m_objMapInfos[i].getResolver();
            storePanelSetting(m_objMapPanels[i], prop, objMapKey + "." + className, resolver);
        }

        return prop;
    }

    /**
     * Only the five string keys are checked. If all of them are missing, the file is rejected with
     * an exception. Otherwise every stored string pair must exist on both sides; if one does not,
     * the user chooses whether to load anyway, and loadPanelSetting then skips the pairs it cannot
     * place. Object pairs are not validated here.
     */
    private boolean validateSettings(ConfigProperties prop)
    {
        String[] uriProp;
        String[] sysIdProp;
        String[] roleProp;
        String[] arcroleProp;
        String[] resroleProp;

        uriProp = prop.getPropertyAsStringArray(uriMapKey);
        sysIdProp = prop.getPropertyAsStringArray(sysIdMapKey);
        roleProp = prop.getPropertyAsStringArray(roleMapKey);
        arcroleProp = prop.getPropertyAsStringArray(arcroleMapKey);
        resroleProp = prop.getPropertyAsStringArray(resroleMapKey);

        if (uriProp == null && sysIdProp == null && roleProp == null && arcroleProp == null
                && resroleProp == null)
        {
            throw new RuntimeException(MessageCreator.createMessage("xwand.msg.invalidSettingFile"));
        }
        else
        {
            boolean valid;
            Object obj1;
            Object obj2;

            obj1 = m_xbrlObj1;
            obj2 = m_xbrlObj2;
            valid = true;

            // Because of the short-circuit &&, once one kind fails, the remaining kinds are not
            // collected or checked.
            valid = valid
                    && matchesSettingPairs(uriProp, collectUriList(obj1, true),
                            collectUriList(obj2, true));
            valid = valid
                    && matchesSettingPairs(sysIdProp, collectSysIdList(obj1, true),
                            collectSysIdList(obj2, true));
            valid = valid
                    && matchesSettingPairs(roleProp, collectRoleList(obj1, true),
                            collectRoleList(obj2, true));
            valid = valid
                    && matchesSettingPairs(arcroleProp, collectArcroleList(obj1, true),
                            collectArcroleList(obj2, true));
            valid = valid
                    && matchesSettingPairs(resroleProp, collectResroleList(obj1, true),
                            collectResroleList(obj2, true));

            if (!valid)
            {
                int result = JOptionPane
                        .showConfirmDialog(
                                this,
                                MessageCreator
                                        .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diff"
                                                + "viewer.msg.forceLoadSetting"),
                                MessageCreator
                                        .createMessage("taxeditor.panel.confirmation"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                return result == JOptionPane.YES_OPTION;
            }

            return true;
        }
    }

    /**
     * The array is read as consecutive pairs: from, to, from, to. A trailing odd element is
     * ignored because of the division by 2; for example, a length of 5 gives two pairs. A missing
     * property (null) counts as valid.
     */
    private boolean matchesSettingPairs(String[] prop, List list1, List list2)
    {
        if (prop != null)
        {
            for (int i = 0, end = prop.length / 2; i < end; i++)
            {
                String label1;
                String label2;

                label1 = prop[i * 2];
                label2 = prop[i * 2 + 1];

                if (!list1.contains(label1) || !list2.contains(label2))
                {
                    return false;
                }
            }
        }

        return true;
    }

    private void loadPanelSetting(MapPanel mapPanel, ConfigProperties prop, String name, List fromList,
            List toList)
    {
        loadPanelSetting(mapPanel, prop, name, fromList, toList, null, null, null);
    }

    /**
     * A missing property leaves the panel untouched. Auto-selection is turned off and the
     * listeners are removed during the bulk edit, and both are restored in finally even when an
     * exception occurs.
     */
    private void loadPanelSetting(MapPanel mapPanel, ConfigProperties prop, String name, List fromList,
            List toList, Object xbrlObj1, Object xbrlObj2, ObjectMapResolver resolver)
    {
        String[] array;

        array = prop.getPropertyAsStringArray(name);
        if (array != null)
        {
            boolean autoSelectionEnabled;

            autoSelectionEnabled = mapPanel.isAutoSelectionEnabled();
            mapPanel.setAutoSelectionEnabled(false);

            mapPanel.removeListeners();
            try
            {
                // 表の対応付けをすべてリストに戻す
                for (int i = 0, end = mapPanel.getTableCount(); i < end; i++)
                {
                    Object from;
                    Object to;

                    from = mapPanel.getTableFromValue(0);
                    to = mapPanel.getTableToValue(0);
                    mapPanel.removeTableValue(0);
                    mapPanel.addFromValue(from);
                    mapPanel.addToValue(to);
                }

                // A pair is placed only if both values are in the unfiltered lists. An object key
                // that the resolver cannot find gives null, which is never in the list, so that
                // pair is skipped.
                for (int i = 0, end = array.length / 2; i < end; i++)
                {
                    Object value1;
                    Object value2;

                    if (resolver != null)
                    {
                        value1 = resolver.getObject(xbrlObj1, array[i * 2]);
                        value2 = resolver.getObject(xbrlObj2, array[i * 2 + 1]);
                    } else
                    {
                        value1 = array[i * 2];
                        value2 = array[i * 2 + 1];
                    }

                    if (fromList.contains(value1) && toList.contains(value2))
                    {
                        mapPanel.addTableValue(value1, value2);

                        // Placed values leave the lists by the same rule as in fillPanel.
                        if (!m_remainFrom)
                        {
                            mapPanel.removeFromValue(value1);
                        }
                        if (!m_remainTo)
                        {
                            mapPanel.removeToValue(value2);
                        }
                    }
                }

                mapPanel.initAllSelection();
            } finally
            {
                mapPanel.setAutoSelectionEnabled(autoSelectionEnabled);
                mapPanel.restoreListeners();
            }
        }
    }

    private void storePanelSetting(MapPanel mapPanel, ConfigProperties prop, String name)
    {
        storePanelSetting(mapPanel, prop, name, null);
    }

    /**
     * String panels store toString of each cell. Object panels store resolver.getKey, for example
     * "{ns}name" for a declaration or "{ns}name:ctx:unit" for a numeric item, which getObject can
     * parse back when loading.
     */
    private void storePanelSetting(MapPanel mapPanel, ConfigProperties prop, String name,
            ObjectMapResolver resolver)
    {
        List list;
        int end;

        list = new ArrayList();
        for (int i = 0, end2 = mapPanel.getTableCount(); i < end2; i++)
        {
            String value1;
            String value2;

            if (resolver != null)
            {
                value1 = resolver.getKey(mapPanel.getTableFromValue(i));
                value2 = resolver.getKey(mapPanel.getTableToValue(i));
            } else
            {
                value1 = mapPanel.getTableFromValue(i).toString();
                value2 = mapPanel.getTableToValue(i).toString();
            }
            list.add(value1);
            list.add(value2);
        }
        end = list.size();
        String array[] = new String[end];

        list.toArray(array);

        prop.setProperty(name, array);
    }

    /**
     * The map is cleared first, so afterwards it holds exactly the table rows, in table order.
     */
    private void copyTableToMap(MapPanel mapPanel, MapAccess map)
    {
        map.clear();
        for (int i = 0, end = mapPanel.getTableCount(); i < end; i++)
        {
            map.addPair(mapPanel.getTableFromValue(i), mapPanel.getTableToValue(i));
        }
    }

    /**
     * Rebuilds the whole panel from the map. Only pairs whose key is in the unfiltered from list
     * and whose value is in the unfiltered to list go into the table. Other pairs are not shown,
     * so the next syncPanelsFromMaps drops them from the map. Paired values are removed from the
     * filtered lists before those lists fill the panel.
     */
    private void fillPanel(MapPanel mapPanel, MapAccess map, List fromList, List toList, List fil_fromList,
            List fil_toList)
    {
        boolean autoSelectionEnabled;

        autoSelectionEnabled = mapPanel.isAutoSelectionEnabled();
        mapPanel.setAutoSelectionEnabled(false);

        mapPanel.removeListeners();
        try
        {
            // すべてクリアする
            mapPanel.clearAll();

            for (Iterator iter = map.iterator(); iter.hasNext();)
            {
                Object key;
                Object value;

                key = iter.next();
                value = map.getSecondValue(key);

                if (fil_fromList.contains(key) && fil_toList.contains(value))
                {
                    mapPanel.addTableValue(key, value);

                    if (!m_remainFrom)
                    {
                        // List.remove(Object) removes only the first equal element. The collect
                        // methods remove duplicates, so that is the only occurrence.
                        fromList.remove(key);
                    }
                    if (!m_remainTo)
                    {
                        toList.remove(value);
                    }
                }
            }

            for (int i = 0, end = fromList.size(); i < end; i++)
            {
                mapPanel.addFromValue(fromList.get(i));
            }

            for (int i = 0, end = toList.size(); i < end; i++)
            {
                mapPanel.addToValue(toList.get(i));
            }

            mapPanel.initAllSelection();
        } finally
        {
            mapPanel.setAutoSelectionEnabled(autoSelectionEnabled);
            mapPanel.restoreListeners();
        }
    }

    /**
     * Keeps the table and rebuilds only the lists. Values are hidden according to the map, not the
     * table, which relies on MyMapPanel syncing the map after every edit.
     */
    private void refillPanelLists(MapPanel mapPanel, MapAccess map, List fromList, List toList, List fil_fromList,
            List fil_toList)
    {
        boolean autoSelectionEnabled;

        autoSelectionEnabled = mapPanel.isAutoSelectionEnabled();
        mapPanel.setAutoSelectionEnabled(false);

        mapPanel.removeListeners();
        try
        {
            // 表はそのままにして、左右のリストだけを作り直す
            mapPanel.clearFromList();
            mapPanel.clearToList();

            for (Iterator iter = map.iterator(); iter.hasNext();)
            {
                Object key;
                Object value;

                key = iter.next();
                value = map.getSecondValue(key);

                if (fil_fromList.contains(key) && fil_toList.contains(value))
                {
                    if (!m_remainFrom)
                    {
                        fromList.remove(key);
                    }
                    if (!m_remainTo)
                    {
                        toList.remove(value);
                    }
                }
            }

            for (int i = 0, end = fromList.size(); i < end; i++)
            {
                mapPanel.addFromValue(fromList.get(i));
            }

            for (int i = 0, end = toList.size(); i < end; i++)
            {
                mapPanel.addToValue(toList.get(i));
            }

            // Resets only the list selections, so the table selection survives a refresh.
            mapPanel.initFromListSelection();
            mapPanel.initToListSelection();
        } finally
        {
            mapPanel.setAutoSelectionEnabled(autoSelectionEnabled);
            mapPanel.restoreListeners();
        }
    }

    /**
     * With useRegarder true, the exclusion, the search box and the selection combo are all
     * ignored, giving the complete list used for validation and for deciding which mapped pairs
     * count. The sort combo still applies in both modes.
     */
    private List collectUriList(Object obj, boolean useRegarder)
    {
        TaxonomySet taxoSet;
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List namespaceList;
        JList onePanel;

        taxoSet = DiffViewerUtils.getTaxonomySet(obj);

        useRemoveFilter = !useRegarder && isUriAddedOrRemovedExcluded();
        useSearchBoxFilter = !useRegarder && isUriSearchBoxExcluded();
        // Identity comparison: any object other than m_xbrlObj1, including the second object, is
        // treated as the to side.
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            // The exclusion list is the other side's complete list, collected with useRegarder
            // true so that it is neither filtered nor excluded in turn.
            excludeList = useTarget1 ? collectUriList(m_xbrlObj2, true)
                    : collectUriList(m_xbrlObj1, true);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_uriMapPanel.getFromFinderPanel() : m_uriMapPanel
                    .getToFinderPanel();
        }

        namespaceList = new ArrayList();
        if (useRegarder || m_uriSelCmb.getSelectedIndex() == 0 || isUriSelectionSingle())
        {
            // 名前空間URIリストを追加する
            XBRLDocumentList schemaList = taxoSet.getAllSchemas();
            for (int i = 0, end = schemaList.size(); i < end; i++)
            {
                XMLSchema schema;
                String namespaceURI;
                schema = (XMLSchema) schemaList.get(i);

                namespaceURI = schema.getTargetNamespace();
                // Null namespaces and those that XWandUtils.isXbrlStdNsURI recognizes are never
                // listed.
                if (namespaceURI != null && !XWandUtils.isXbrlStdNsURI(namespaceURI))
                {
                    if (!namespaceList.contains(namespaceURI)
                            && (excludeList == null || !excludeList.contains(namespaceURI)))
                    {
                        if (searchBoxPanel == null || searchBoxPanel.accept(namespaceURI))
                        {
                            namespaceList.add(namespaceURI);
                        }
                    }
                }
            }
        }

        if (m_uriSorCmb.getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_uriMapPanel.getFromList() : m_uriMapPanel.getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            // Sorts by the text the list's renderer shows, so the order follows what is displayed,
            // for example file names versus full paths depending on m_fullPath.
            Collections.sort(namespaceList, new MyComparator(onePanel, renderer,
                    m_uriSorCmb.getSelectedIndex()));
        }

        return namespaceList;
    }

    private boolean isUriSelectionSingle()
    {
        boolean b;

        b = m_uriSelCmb.getSelectedIndex() == 1;

        return b;
    }

    private boolean isUriAddedOrRemovedExcluded()
    {
        return m_uriDisARCBox.isSelected();
    }

    private boolean isUriSearchBoxExcluded()
    {
        return m_uriDisSBCBox.isSelected();
    }

    /**
     * Collects escaped absolute system IDs in a fixed order: the instance first, then schemas,
     * then linkbases for indices 0 to 5. The same escaping is used on both sides, so stored pairs
     * and list entries compare equal; setPathLabel unescapes them only for display.
     */
    private List collectSysIdList(Object obj, boolean useRegarder)
    {
        TaxonomySet taxoSet;
        Instance ins;
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List sysIdList;
        JList onePanel;

        taxoSet = DiffViewerUtils.getTaxonomySet(obj);
        ins = DiffViewerUtils.getInstance(obj);

        useRemoveFilter = !useRegarder && isSysIdAddedOrRemovedExcluded();
        useSearchBoxFilter = !useRegarder && isSysIdSearchBoxExcluded();
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            excludeList = useTarget1 ? collectSysIdList(m_xbrlObj2, true)
                    : collectSysIdList(m_xbrlObj1, true);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_sysIdMapPanel.getFromFinderPanel() : m_sysIdMapPanel
                    .getToFinderPanel();
        }

        sysIdList = new ArrayList();

        if (ins != null)
        {
            // Only instance mode has an instance entry in the combo; in the other mode
            // isSysIdInstanceSelection is always false.
            if (useRegarder || m_sysIdSelCmb.getSelectedIndex() == 0 || isSysIdInstanceSelection())
            {
                String systemId;

                systemId = StringUtils.toEscapedAbsoluteURIString(ins.getSystemId());

                if (systemId != null)
                {
                    if (!sysIdList.contains(systemId)
                            && (excludeList == null || !excludeList.contains(systemId)))
                    {
                        if (searchBoxPanel == null || searchBoxPanel.accept(systemId))
                        {
                            sysIdList.add(systemId);
                        }
                    }
                }
            }
        }

        // システムIDリストを追加する
        if (useRegarder || m_sysIdSelCmb.getSelectedIndex() == 0 || isSysIdSchemaSelection())
        {
            XBRLDocumentList schemaList = taxoSet.getAllSchemas();

            for (int i = 0, end = schemaList.size(); i < end; i++)
            {
                XMLSchema schema;
                String namespaceURI;
                String systemId;
                schema = (XMLSchema) schemaList.get(i);

                namespaceURI = schema.getTargetNamespace();
                systemId = StringUtils.toEscapedAbsoluteURIString(schema.getSystemId());

                if (!XWandUtils.isXbrlStdNsURI(namespaceURI) && systemId != null)
                {
                    if (!sysIdList.contains(systemId)
                            && (excludeList == null || !excludeList.contains(systemId)))
                    {
                        if (searchBoxPanel == null || searchBoxPanel.accept(systemId))
                        {
                            sysIdList.add(systemId);
                        }
                    }
                }
            }
        }

        // Combo index 0 matches every linkbase index. Otherwise only the index from
        // getSysIdLinkbaseIndex matches; it is negative for the all, instance and schema entries,
        // so those select no linkbases.
        for (short index = 0; index <= 5; index++)
        {
            if (useRegarder || m_sysIdSelCmb.getSelectedIndex() == 0
                    || getSysIdLinkbaseIndex() == index)
            {
                XBRLDocumentList linkbaseList = taxoSet.getAllLinkbases(index);
                for (int i = 0, end = linkbaseList.size(); i < end; i++)
                {
                    Linkbase linkbase;
                    String systemId;

                    linkbase = (Linkbase) linkbaseList.get(i);

                    systemId = StringUtils.toEscapedAbsoluteURIString(linkbase.getSystemId());
                    if (systemId != null)
                    {
                        if (!sysIdList.contains(systemId)
                                && (excludeList == null || !excludeList.contains(systemId)))
                        {
                            if (searchBoxPanel == null || searchBoxPanel.accept(systemId))
                            {
                                sysIdList.add(systemId);
                            }
                        }
                    }
                }
            }
        }

        if (m_sysIdSorCmb.getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_sysIdMapPanel.getFromList() : m_sysIdMapPanel
                    .getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            Collections.sort(sysIdList, new MyComparator(onePanel, renderer,
                    m_sysIdSorCmb.getSelectedIndex()));
        }

        return sysIdList;
    }

    /**
     * Index 1 means instance only in instance mode; the non-instance labels have no instance
     * entry.
     */
    private boolean isSysIdInstanceSelection()
    {
        boolean b;

        if (m_insMode)
        {
            b = m_sysIdSelCmb.getSelectedIndex() == 1;
        } else
        {
            b = false;
        }

        return b;
    }

    /**
     * Schemas sit at index 2 in instance mode and at index 1 otherwise, following the label
     * arrays.
     */
    private boolean isSysIdSchemaSelection()
    {
        boolean b;

        if (m_insMode)
        {
            b = m_sysIdSelCmb.getSelectedIndex() == 2;
        } else
        {
            b = m_sysIdSelCmb.getSelectedIndex() == 1;
        }

        return b;
    }

    /**
     * For example, combo index 5 gives linkbase index 2 in instance mode (5 - 3) and 3 otherwise
     * (5 - 2).
     */
    private int getSysIdLinkbaseIndex()
    {
        int index;

        index = m_sysIdSelCmb.getSelectedIndex();
        if (m_insMode)
        {
            index -= 3;
        } else
        {
            index -= 2;
        }

        return index;
    }

    private boolean isSysIdAddedOrRemovedExcluded()
    {
        return m_sysIdDisARCBox.isSelected();
    }

    private boolean isSysIdSearchBoxExcluded()
    {
        return m_sysIdDisSBCBox.isSelected();
    }

    /**
     * Builds xlink roles in order: the standard link role, then the instance's roles, then per
     * index the taxonomy's roles and the roles available for that link element. roleSet1 removes
     * duplicates in constant time while roleList keeps the insertion order. For example, combo
     * index 7 gives selection index 6, which adds the instance roles and the available
     * footnoteLink roles but skips the taxonomy list for index 6.
     */
    private List collectRoleList(Object obj, boolean useRegarder)
    {
        TaxonomySet taxoSet;
        Instance ins;
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List roleList;
        Set roleSet1;
        List eleRoleList;
        JList onePanel;

        taxoSet = DiffViewerUtils.getTaxonomySet(obj);
        ins = DiffViewerUtils.getInstance(obj);

        useRemoveFilter = !useRegarder && isRoleAddedOrRemovedExcluded();
        useSearchBoxFilter = !useRegarder && isRoleSearchBoxExcluded();
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            excludeList = useTarget1 ? collectRoleList(m_xbrlObj2, true)
                    : collectRoleList(m_xbrlObj1, true);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_roleMapPanel.getFromFinderPanel() : m_roleMapPanel
                    .getToFinderPanel();
        }

        // xlink:roleリストを追加する
        roleList = new ArrayList();
        roleSet1 = new HashSet();

        // The standard link role is added whatever the selection combo shows; only the exclusion
        // and search filters can remove it.
        if ((excludeList == null || !excludeList
                        .contains("http://www.xbrl.org/2003/role/link"))
                && (searchBoxPanel == null || searchBoxPanel
                        .accept("http://www.xbrl.org/2003/role/link")))
        {
            roleList.add("http://www.xbrl.org/2003/role/link");
            roleSet1.add("http://www.xbrl.org/2003/role/link");
        }

        if (ins != null)
        {
            // Instance roles are read only for selection index 6 or for all.
            if (useRegarder || m_roleSelCmb.getSelectedIndex() == 0 || getRoleSelectionIndex() == 6)
            {
                eleRoleList = XWandUtils.getXLinkRolesAsList(ins, (short) 6);
                for (int i = 0, end = eleRoleList.size(); i < end; i++)
                {
                    String eleRole;

                    eleRole = (String) eleRoleList.get(i);
                    if (eleRole != null && eleRole.length() > 0)
                    {
                        if (!roleSet1.contains(eleRole)
                                && (excludeList == null || !excludeList.contains(eleRole)))
                        {
                            if (searchBoxPanel == null || searchBoxPanel.accept(eleRole))
                            {
                                roleList.add(eleRole);
                                roleSet1.add(eleRole);
                            }
                        }
                    }
                }
            }
        }

        // タクソノミのxlink:roleリストを追加する
        for (short index = 0; index <= 6; index++)
        {
            if (useRegarder || m_roleSelCmb.getSelectedIndex() == 0 || getRoleSelectionIndex() == index)
            {
                // Index 6 comes from the instance, handled above, so the taxonomy list lookup is
                // skipped for it.
                if (index != 6)
                {
                    eleRoleList = XWandUtils.getXLinkRolesAsList(taxoSet, index);
                    for (int i = 0, end = eleRoleList.size(); i < end; i++)
                    {
                        String eleRole;

                        eleRole = (String) eleRoleList.get(i);
                        if (eleRole != null && eleRole.length() > 0)
                        {
                            if (!roleSet1.contains(eleRole)
                                    && (excludeList == null || !excludeList.contains(eleRole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleRole))
                                {
                                    roleList.add(eleRole);
                                    roleSet1.add(eleRole);
                                }
                            }
                        }
                    }
                }

                // Index 0 has no link element name, so for index 0 only the taxonomy list lookup
                // runs.
                if (linkElementNames[index] != null)
                {
                    for (String eleRole : XWandUtils
                            .getAvailableRoles(taxoSet, 
                                    "http://www.xbrl.org/2003/linkbase",
                                    linkElementNames[index]))
                    {
                        if (eleRole != null && eleRole.length() > 0)
                        {
                            if (!roleSet1.contains(eleRole)
                                    && (excludeList == null || !excludeList.contains(eleRole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleRole))
                                {
                                    roleList.add(eleRole);
                                    roleSet1.add(eleRole);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (m_roleSorCmb.getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_roleMapPanel.getFromList() : m_roleMapPanel
                    .getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            Collections.sort(roleList, new MyComparator(onePanel, renderer,
                    m_roleSorCmb.getSelectedIndex()));
        }

        return roleList;
    }

    /**
     * Subtracting one makes combo index 0 (all) give -1, which matches no loop index, so all is
     * handled by its own test.
     */
    private int getRoleSelectionIndex()
    {
        return m_roleSelCmb.getSelectedIndex() - 1;
    }

    private boolean isRoleAddedOrRemovedExcluded()
    {
        return m_roleDisARCBox.isSelected();
    }

    private boolean isRoleSearchBoxExcluded()
    {
        return m_roleDisSBCBox.isSelected();
    }

    /**
     * Mirrors collectRoleList for arcroles, without a fixed standard entry. Instance arcroles are
     * used for selection index 6, taxonomy arcroles for indices 0 to 5, and the available arcroles
     * of the matching arc element for indices 1 to 6.
     */
    private List collectArcroleList(Object obj, boolean useRegarder)
    {
        TaxonomySet taxoSet;
        Instance ins;
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List arcroleList;
        Set arcroleSet1;
        List eleArcroleList;
        JList onePanel;

        taxoSet = DiffViewerUtils.getTaxonomySet(obj);
        ins = DiffViewerUtils.getInstance(obj);

        useRemoveFilter = !useRegarder && isArcroleAddedOrRemovedExcluded();
        useSearchBoxFilter = !useRegarder && isArcroleSearchBoxExcluded();
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            excludeList = useTarget1 ? collectArcroleList(m_xbrlObj2, true)
                    : collectArcroleList(m_xbrlObj1, true);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_arcroleMapPanel.getFromFinderPanel() : m_arcroleMapPanel
                    .getToFinderPanel();
        }

        // xlink:arcroleリストを追加する
        arcroleList = new ArrayList();
        arcroleSet1 = new HashSet();

        if (ins != null)
        {
            if (useRegarder || m_arcroleSelCmb.getSelectedIndex() == 0
                    || getArcroleSelectionIndex() == 6)
            {
                eleArcroleList = XWandUtils.getArcrolesAsList(ins,
                        (short) 6);
                for (int i = 0, end = eleArcroleList.size(); i < end; i++)
                {
                    String eleArcrole;

                    eleArcrole = (String) eleArcroleList.get(i);
                    if (eleArcrole != null && eleArcrole.length() > 0)
                    {
                        if (!arcroleSet1.contains(eleArcrole)
                                && (excludeList == null || !excludeList.contains(eleArcrole)))
                        {
                            if (searchBoxPanel == null || searchBoxPanel.accept(eleArcrole))
                            {
                                arcroleList.add(eleArcrole);
                                arcroleSet1.add(eleArcrole);
                            }
                        }
                    }
                }
            }
        }

        // タクソノミのxlink:arcroleリストを追加する
        for (short index = 0; index <= 6; index++)
        {
            if (useRegarder || m_arcroleSelCmb.getSelectedIndex() == 0
                    || getArcroleSelectionIndex() == index)
            {
                if (index != 6)
                {
                    eleArcroleList = XWandUtils.getArcolesAsList(taxoSet, index);
                    for (int i = 0, end = eleArcroleList.size(); i < end; i++)
                    {
                        String eleArcrole;

                        eleArcrole = (String) eleArcroleList.get(i);
                        if (eleArcrole != null && eleArcrole.length() > 0)
                        {
                            if (!arcroleSet1.contains(eleArcrole)
                                    && (excludeList == null || !excludeList.contains(eleArcrole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleArcrole))
                                {
                                    arcroleList.add(eleArcrole);
                                    arcroleSet1.add(eleArcrole);
                                }
                            }
                        }
                    }
                }

                // arcElementNames[0] is null, so index 0 only uses the taxonomy arcrole list.
                if (arcElementNames[index] != null)
                {
                    for (String eleArcrole : XWandUtils.getAvailableArcroles(taxoSet,
                            "http://www.xbrl.org/2003/linkbase", arcElementNames[index]))
                    {
                        if (eleArcrole != null && eleArcrole.length() > 0)
                        {
                            if (!arcroleSet1.contains(eleArcrole)
                                    && (excludeList == null || !excludeList.contains(eleArcrole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleArcrole))
                                {
                                    arcroleList.add(eleArcrole);
                                    arcroleSet1.add(eleArcrole);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (m_arcroleSorCmb.getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_arcroleMapPanel.getFromList() : m_arcroleMapPanel
                    .getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            Collections.sort(arcroleList, new MyComparator(onePanel, renderer,
                    m_arcroleSorCmb.getSelectedIndex()));
        }

        return arcroleList;
    }

    private int getArcroleSelectionIndex()
    {
        return m_arcroleSelCmb.getSelectedIndex() - 1;
    }

    private boolean isArcroleAddedOrRemovedExcluded()
    {
        return m_arcroleDisARCBox.isSelected();
    }

    private boolean isArcroleSearchBoxExcluded()
    {
        return m_arcroleDisSBCBox.isSelected();
    }

    /**
     * Like the role and arcrole collectors, but duplicates are found with a linear List.contains
     * instead of a HashSet. Indices 1 to 3 are skipped, so only index 0 and indices 4 to 6
     * contribute taxonomy resource roles.
     */
    private List collectResroleList(Object obj, boolean useRegarder)
    {
        TaxonomySet taxoSet;
        Instance ins;
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List resroleList;
        List eleResroleList;
        JList onePanel;

        taxoSet = DiffViewerUtils.getTaxonomySet(obj);
        ins = DiffViewerUtils.getInstance(obj);

        useRemoveFilter = !useRegarder && isResroleAddedOrRemovedExcluded();
        useSearchBoxFilter = !useRegarder && isResroleSearchBoxExcluded();
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            excludeList = useTarget1 ? collectResroleList(m_xbrlObj2, true)
                    : collectResroleList(m_xbrlObj1, true);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_resroleMapPanel.getFromFinderPanel() : m_resroleMapPanel
                    .getToFinderPanel();
        }

        // リソースロールリストを追加する
        resroleList = new ArrayList();

        if (ins != null)
        {
            if (useRegarder || m_resroleSelCmb.getSelectedIndex() == 0
                    || getResroleSelectionIndex() == 6)
            {
                eleResroleList = XWandUtils.getResourceRolesAsList(
                        ins, (short) 6);
                for (int i = 0, end = eleResroleList.size(); i < end; i++)
                {
                    String eleResrole;

                    eleResrole = (String) eleResroleList.get(i);
                    if (eleResrole != null && eleResrole.length() > 0)
                    {
                        if (!resroleList.contains(eleResrole)
                                && (excludeList == null || !excludeList.contains(eleResrole)))
                        {
                            if (searchBoxPanel == null || searchBoxPanel.accept(eleResrole))
                            {
                                resroleList.add(eleResrole);
                            }
                        }
                    }
                }
            }
        }

        // タクソノミのリソースロールリストを追加する
        for (short index = 0; index <= 6; index++)
        {
            // These indices have no entries in the resource role labels and resourceElementNames
            // holds null for them, so they are skipped outright.
            if (index > 0 && index < 4)
            {
                continue;
            }
            if (useRegarder || m_resroleSelCmb.getSelectedIndex() == 0
                    || getResroleSelectionIndex() == index)
            {
                if (index != 6)
                {
                    eleResroleList = XWandUtils.getResourceRolesAsList(taxoSet, index);
                    for (int i = 0, end = eleResroleList.size(); i < end; i++)
                    {
                        String eleResrole;

                        eleResrole = (String) eleResroleList.get(i);
                        if (eleResrole != null && eleResrole.length() > 0)
                        {
                            if (!resroleList.contains(eleResrole)
                                    && (excludeList == null || !excludeList.contains(eleResrole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleResrole))
                                {
                                    resroleList.add(eleResrole);
                                }
                            }
                        }
                    }
                }

                if (resourceElementNames[index] != null)
                {
                    for (String eleResrole : XWandUtils
                            .getAvailableRoles(taxoSet, 
                                    "http://www.xbrl.org/2003/linkbase",
                                    resourceElementNames[index]))
                    {
                        if (eleResrole != null && eleResrole.length() > 0)
                        {
                            if (!resroleList.contains(eleResrole)
                                    && (excludeList == null || !excludeList.contains(eleResrole)))
                            {
                                if (searchBoxPanel == null || searchBoxPanel.accept(eleResrole))
                                {
                                    resroleList.add(eleResrole);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (m_resroleSorCmb.getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_resroleMapPanel.getFromList() : m_resroleMapPanel
                    .getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            Collections.sort(resroleList, new MyComparator(onePanel, renderer,
                    m_resroleSorCmb.getSelectedIndex()));
        }

        return resroleList;
    }

    /**
     * Maps the five-entry combo onto loop indices: 0 gives -1 (all), 1 gives 0, 2 gives 4, 3 gives
     * 5 and 4 gives 6, skipping the indices the loop ignores.
     */
    private int getResroleSelectionIndex()
    {
        int index;

        index = m_resroleSelCmb.getSelectedIndex();
        if (index <= 1)
        {
            index -= 1;
        }
        else
        {
            index += 2;
        }

        return index;
    }

    private boolean isResroleAddedOrRemovedExcluded()
    {
        return m_resroleDisARCBox.isSelected();
    }

    private boolean isResroleSearchBoxExcluded()
    {
        return m_resroleDisSBCBox.isSelected();
    }

    /**
     * Takes objects from the resolver, filtered by the selection combo index unless useRegarder is
     * true. Exclusion uses containsEquivalent rather than contains, because objects from two
     * different documents are matched through the resolver rather than by equals.
     */
    private List collectObjectList(Object obj, ObjectMapResolver resolver, int index,
            boolean useRegarder)
    {
        boolean useRemoveFilter;
        boolean useSearchBoxFilter;
        boolean useTarget1;
        List excludeList;
        SearchBoxPanel searchBoxPanel;
        List objectList;
        List objList;
        JList onePanel;

        useRemoveFilter = !useRegarder && m_objDisARCBoxs[index].isSelected();
        useSearchBoxFilter = !useRegarder && m_objDisSBCBoxs[index].isSelected();
        useTarget1 = obj == m_xbrlObj1;

        excludeList = null;
        if (useRemoveFilter)
        {
            // The exclusion list is everything on the other side, using display id 0, so it is not
            // narrowed by any filter.
            excludeList = useTarget1 ? resolver.getAllObjects(m_xbrlObj2) : resolver
                    .getAllObjects(m_xbrlObj1);
        }

        searchBoxPanel = null;
        if (useSearchBoxFilter)
        {
            searchBoxPanel = useTarget1 ? m_objMapPanels[index].getFromFinderPanel()
                    : m_objMapPanels[index].getToFinderPanel();
        }

        objectList = new ArrayList();

        if (!useRegarder && m_objSelCmbs[index].getSelectedIndex() != 0
                && m_objSelCmbs[index].getSelectedIndex() != 1) {}
        objList = resolver.getAllObjects(obj, useRegarder ? 0 : m_objSelCmbs[index]
                .getSelectedIndex());

        if (excludeList != null || searchBoxPanel != null)
        {
            Object oneObj;
            for (int i = 0, end = objList.size(); i < end; i++)
            {
                oneObj = objList.get(i);
                if (excludeList == null || !containsEquivalent(excludeList, oneObj, resolver))
                {
                    if (searchBoxPanel == null || searchBoxPanel.accept(oneObj))
                    {
                        objectList.add(oneObj);
                    }
                }
            }
        } else
        {
            // With no filter active, the resolver's list is used directly and sorted in place
            // below. The resolvers shown build a new list on each call.
            objectList = objList;
        }

        if (m_objSorCmbs[index].getSelectedIndex() != 0)
        {
            onePanel = useTarget1 ? m_objMapPanels[index].getFromList() : m_objMapPanels[index].getToList();
            ListCellRenderer renderer = onePanel.getCellRenderer();
            Collections.sort(objectList, new MyComparator(onePanel, renderer,
                    m_objSorCmbs[index].getSelectedIndex()));
        }

        return objectList;
    }

    /**
     * If the resolver rules out an equivalent, the result is false. If the resolver names the
     * object's equivalents, those are looked up in the list. If it returns none, every list
     * element is compared through resolver.equals. PeriodMapResolver always takes the pairwise
     * path, because it allows equivalents but never names any.
     */
    private boolean containsEquivalent(List objectList, Object objectToAdd,
            ObjectMapResolver resolver)
    {
        boolean result;

        result = false;

        if (resolver.mayContainEquivalent(objectToAdd))
        {
            Object obj[];

            obj = resolver.getEquivalents(objectToAdd);
            if (obj.length > 0)
            {
                for (int i = 0; i < obj.length; i++)
                {
                    if (objectList.contains(obj[i]))
                    {
                        return true;
                    }
                }
            } else
            {
                Object objectInList;
                for (int i = 0, end = objectList.size(); i < end; i++)
                {
                    objectInList = objectList.get(i);
                    if (resolver.equals(objectToAdd, objectInList))
                    {
                        return true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gives the role's display name from the editor view of the requested side when a diff info, a
     * view and a taxonomy set are all available. Otherwise the role URI is returned unchanged.
     */
    private String resolveXLinkRoleName(String role, boolean isFirst)
    {
        if (m_rootDiffInfo != null)
        {
            EditorView view = getEditorView(isFirst);
            TaxonomySet taxoSet = isFirst ? DiffViewerUtils.getTaxonomySet(m_rootDiffInfo
                    .getFirstObject()) : DiffViewerUtils.getTaxonomySet(m_rootDiffInfo
                    .getSecondObject());

            if (view != null && taxoSet != null)
            {
                return view.getXLinkRoleString(taxoSet, role);
            }
        }

        return role;
    }

    /**
     * インスタンスモード（様式モード）のオブジェクト比較マネージャを作成します。
     * 
     * 
     * @return 作成したオブジェクト比較マネージャ
     */
    public static final ObjectComparisonManager createObjectComparisonManagerIns()
    {
        // Static and independent of any panel. Builds one ObjectMap per instance-mode class, with
        // labels formatted the same way as the constructor's, and registers each with the
        // identifier and value resolvers at the same index.
        ObjectComparisonManager manager;

        manager = new ObjectComparisonManager();

        for (int i = 0; i < insObjectClasses.length; i++)
        {
            String label;

            label = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
                    + "plugin.diffviewer.label.objMapping",
                    new Object[] { objectLabels[i] });

            manager.addObjectMap(insObjectClasses[i], new ObjectMap(label,
                    insObjectClasses[i].getName(), null), objectIdentifierResolvers[i],
                    objectValueResolvers[i]);
        }

        return manager;
    }

    /**
     * Trims through DiffReporterUtils.trim, so item values compare and display without surrounding
     * whitespace.
     */
    private static String getSpecifiedValueText(Item item)
    {
        String value;

        value = item.getSpecifiedValue();

        return DiffReporterUtils.trim(value);
    }

    /**
     * Shows only the file name unless full-path display is on or the name comes out null or empty,
     * in which case the full unescaped path is shown. The tooltip always holds the full path.
     */
    private void setPathLabel(JLabel label, String path)
    {
        String lblPath;
        String disPathSuffix;

        lblPath = StringUtils.toUnescapedAbsoluteURIString(path);
        disPathSuffix = URIUtils.getFileName(lblPath);

        if (m_fullPath || disPathSuffix == null || disPathSuffix.length() == 0)
        {
            label.setText(lblPath);
        } else
        {
            label.setText(disPathSuffix);
        }

        label.setToolTipText(lblPath);
    }

    private void colorListLabel(MapPanel panel, JList list, boolean selected, JLabel label,
            Object obj)
    {
        colorListLabel(panel, list, selected, label, obj, null);
    }

    /**
     * An entry is grayed when it is already paired. The from list asks containsEquivalentToValue
     * and the to list asks containsEquivalentFromValue; a lighter gray is used while selected.
     * Other entries keep the list's normal or selection foreground.
     */
    private void colorListLabel(MapPanel panel, JList list, boolean selected, JLabel label,
            Object obj, ObjectMapResolver resolver)
    {
        if (list == panel.getFromList() && panel.containsEquivalentToValue(obj)
                || list == panel.getToList() && panel.containsEquivalentFromValue(obj))
        {
            if (selected)
            {
                label.setForeground(Color.LIGHT_GRAY);
            } else
            {
                label.setForeground(Color.GRAY);
            }
        } else
        {
            if (selected)
            {
                label.setForeground(list.getSelectionForeground());
            } else
            {
                label.setForeground(list.getForeground());
            }
        }
    }

    /**
     * Highlights a pair whose two strings are not within the panel's distance threshold: yellow
     * normally, a brighter selection color when selected. For system IDs, only the file names are
     * compared, so identical names in different folders are not highlighted.
     */
    private void colorTableLabel(MapPanel panel, JTable table, boolean selected, JLabel label,
            String value0, String value1, boolean isSysId)
    {
        if (isSysId)
        {
            value0 = URIUtils.getFileName(value0);
            value1 = URIUtils.getFileName(value1);
        }

        if (!isWithinLevenshtein(panel, value0, value1))
        {
            if (selected)
            {
                label.setBackground(table.getSelectionBackground().brighter());
            } else
            {
                label.setBackground(Color.YELLOW);
            }
        } else
        {
            if (selected)
            {
                label.setBackground(table.getSelectionBackground());
            } else
            {
                label.setBackground(table.getBackground());
            }
        }
    }

    /**
     * Within means strictly below the threshold. For example, with a threshold of 0.2, a rate of
     * 0.15 is within and a rate of exactly 0.2 is highlighted.
     */
    private boolean isWithinLevenshtein(MapPanel panel, String str1, String str2)
    {
        boolean result;
        double threshold;

        result = false;
        threshold = panel.getMaxLevenshteinDistance();
        double distanceRate = StrCmpUtils.getLevenshteinDistanceRate(str1, str2, threshold);

        if (distanceRate < threshold)
        {
            result = true;
        }

        return result;
    }

    /**
     * Adds a sync to the working maps after every edit, because refillPanelLists hides list values
     * according to the maps and would otherwise show stale results.
     */
    private class MyMapPanel extends MapPanel
    {
        private static final long serialVersionUID = 4570156903091822687L;

        public MyMapPanel(String id)
        {
            super(id);
        }

        protected void addSelectedValues()
        {
            super.addSelectedValues();
            syncPanelsFromMaps();
        }

        protected void autoMap()
        {
            super.autoMap();
            syncPanelsFromMaps();
        }

        /**
         * Remembers the selected pair and the list selections before removing, then refreshes the
         * lists so the freed values reappear. It reselects the freed values, or the earlier
         * selection when they are gone, and keeps the table selection at the same row. If the last
         * row was removed, the new last row is selected instead: with three rows, removing row 2
         * selects row 1; removing the only row selects nothing.
         */
        protected void removeSelectedValues()
        {
            Object fromValue;
            Object toValue;
            int index;

            fromValue = null;
            toValue = null;
            index = getTableSelectedRow();
            if (index >= 0 && index < getTableCount())
            {
                fromValue = getTableFromValue(index);
                toValue = getTableToValue(index);
            }

            Object oldFrom = getFromSelectedValue(); // 移動前のキーフィールド値
            Object oldTo = getToSelectedValue(); // 移動前のキーフィールド値

            index = getTableSelectedRow(); // 移動前の行インデックス

            super.removeSelectedValues();
            syncPanelsFromMaps();

            refreshFilters(this);
            // The freed values only reappear if the current filters let them through, hence the
            // containsFromValue and containsToValue tests before selecting.
            if (fromValue != null && containsFromValue(fromValue))
            {
                getFromList().setSelectedValue(fromValue, true);
            } else
            {
                if (oldFrom != null && containsFromValue(oldFrom))
                {
                    getFromList().setSelectedValue(oldFrom, true);
                }
            }
            if (toValue != null && containsToValue(toValue))
            {
                getToList().setSelectedValue(toValue, true);
            } else
            {
                if (oldTo != null && containsToValue(oldTo))
                {
                    getToList().setSelectedValue(oldTo, true);
                }
            }
            if (index >= 0 && index < getTableCount())
            {
                getTable().getSelectionModel().setSelectionInterval(index, index);
            } else
            {
                if (index > 0 && index == getTableCount())
                {
                    getTable().getSelectionModel().setSelectionInterval(index - 1, index - 1);
                }
            }
        }
    }

    /**
     * 差分マップ設定機能に比較モジュールから提供する比較処理を表すモデルクラスです。
     *
     */
    private static class ObjectMapInfo
    {
        /**
         * Pairs a class with its tab label and the resolver instance that every per-kind component
         * shares.
         */
        private final Class objectClass;

        private final String label;

        private final ObjectMapResolver resolver;

        public ObjectMapInfo(Class objectClass, String label, ObjectMapResolver resolver)
        {
            this.objectClass = objectClass;
            this.label = label;
            this.resolver = resolver;
        }

        public Class getObjectClass()
        {
            return objectClass;
        }

        public String getLabel()
        {
            return label;
        }

        public ObjectMapResolver getResolver()
        {
            return resolver;
        }
    }

    /**
     * 差分マップ設定機能に比較対象のオブジェクトの存在の有無等による選択処理機能を提供するクラスです。
     *
     */
    private class FilterPanel extends JPanel
    {
        /**
         * Lays out the filter label, selection combo and a hidden custom button, the sort combo,
         * the two checkboxes and a hidden warning icon above the MapPanel. The icon and the button
         * are shown only by check and by a resolver's initFilter.
         */
        private static final long serialVersionUID = 6410477819368116438L;

        private MapPanel m_mapPanel;

        private JLabel m_msgLabel;

        private FilterPanelChecker m_checker;

        private JButton m_filCusButton;

        public FilterPanel(MapPanel mapPanel, JComboBox selBox, JComboBox sorBox, JCheckBox addBox,
                JCheckBox searchBox)
        {
            JPanel topPart;
            JPanel tp1P1;
            JPanel tp1P2;
            JPanel tp2P1;
            JPanel tp2P2;
            JPanel tp2P3;
            JLabel filter;
            JLabel sorter;

            m_msgLabel = new JLabel(warningIcon);
            m_filCusButton = new JButton(Icons.ITEM_SELECTION_ICON);

            m_mapPanel = mapPanel;

            tp1P1 = new JPanel(new BorderLayout());
            filter = new JLabel(MessageCreator
                    .createMessage("taxeditor.panel.filterTitle"));
            m_filCusButton.setPreferredSize(new Dimension(20, 20));
            tp1P1.add(BorderLayout.WEST, filter);
            tp1P1.add(BorderLayout.CENTER, selBox);
            tp1P1.add(BorderLayout.EAST, m_filCusButton);
            m_filCusButton.setVisible(false);
            tp1P2 = new JPanel(new BorderLayout());
            sorter = new JLabel(MessageCreator
                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.sorter"));
            tp1P2.add(BorderLayout.WEST, sorter);
            tp1P2.add(BorderLayout.CENTER, sorBox);

            tp2P1 = new JPanel(new GridLayout(2, 1));
            tp2P1.add(addBox);
            tp2P1.add(searchBox);

            tp2P2 = new JPanel();
            tp2P2.add(m_msgLabel);
            m_msgLabel.setVisible(false);

            tp2P3 = new JPanel(new GridLayout(2, 1));
            tp2P3.add(tp1P1);
            tp2P3.add(tp1P2);

            // The variable is reused for the right half; the earlier sort panel stays inside
            // tp2P3.
            tp1P2 = new JPanel(new BorderLayout());
            tp1P2.add(BorderLayout.CENTER, tp2P1);
            tp1P2.add(BorderLayout.EAST, tp2P2);

            topPart = new JPanel(new GridLayout(1, 2));
            topPart.add(tp2P3);
            topPart.add(tp1P2);

            SwingUtils.arrangePreferredSize(new JComponent[] { filter, sorter });

            setLayout(new BorderLayout());
            add(BorderLayout.NORTH, topPart);
            add(BorderLayout.CENTER, mapPanel);
        }

        /**
         * マップパネルを取得します。
         *
         * @return マップパネル
         */
        public MapPanel getMapPanel()
        {
            return m_mapPanel;
        }

        public String getId()
        {
            return m_mapPanel.getId();
        }

        public boolean isModified()
        {
            return m_mapPanel.isModified();
        }

        public boolean isRemoved()
        {
            return m_mapPanel.isRemoved();
        }

        public JTable getTable()
        {
            return m_mapPanel.getTable();
        }

        public void setChecker(FilterPanelChecker checker)
        {
            m_checker = checker;
        }

        /**
         * Does nothing without a checker. A null message hides the icon. When only one of the two
         * texts is given, it is used for both; for example, ("a", null) shows the icon with
         * tooltip "a" and pops up "a". The long text also appears as a popup for 3000
         * milliseconds.
         */
        public void check(FilterPanel[] others, int i)
        {
            if (m_checker != null)
            {
                FilterPanelMessage msg;
                String tipText1;
                String tipText2;

                msg = m_checker.check(others, i);

                tipText1 = msg != null ? msg.getShortMessage() : null;
                tipText2 = msg != null ? msg.getLongMessage() : null;
                if (tipText1 == null)
                {
                    tipText1 = tipText2;
                }
                else if (tipText2 == null)
                {
                    tipText2 = tipText1;
                }

                m_msgLabel.setToolTipText(tipText2);
                m_msgLabel.setVisible(tipText1 != null);

                if (tipText2 != null)
                {
                    new ComponentPopupSupport(this, (short) 2)
                            .showPopup(tipText2, 3000L);
                }
            }
        }

        public void setFilterCustomButtonVisible(boolean visible)
        {
            m_filCusButton.setVisible(visible);
        }

        /**
         * Removes every existing listener first, so at most one custom-button listener is active;
         * null just clears them.
         */
        public void setActionListenerForFilterCustomButton(ActionListener listener)
        {
            ActionListener[] listeners = m_filCusButton.getActionListeners();

            for (int i = 0; i < listeners.length; i++)
            {
                m_filCusButton.removeActionListener(listeners[i]);
            }

            if (listener != null)
            {
                m_filCusButton.addActionListener(listener);
            }
        }

        public void setToolTipTextForFilterCustomButton(String tip)
        {
            m_filCusButton.setToolTipText(tip);
        }
    }

    /**
     * フィルタメッセージを表すクラスです。
     * 
     *
     */
    private class FilterPanelMessage
    {
        /**
         * Either text may be null; FilterPanel.check fills a missing one from the other.
         */
        private String shortMessage;
        private String longMessage;

        public FilterPanelMessage(String shortMessage, String longMessage)
        {
            this.shortMessage = shortMessage;
            this.longMessage = longMessage;
        }

        public String getShortMessage()
        {
            return shortMessage;
        }

        public String getLongMessage()
        {
            return longMessage;
        }
    }

    /**
     * フィルタのチェッカを表すクラスです。
     * 
     *
     */
    private interface FilterPanelChecker
    {
        /**
         * フィルタをチェックします。
         * 
         * 
         * @param others フィルタ配列
         * @param i フィルタインデックス
         * @return フィルタメッセージ
         */
        public FilterPanelMessage check(FilterPanel others[], int i);
    }

    /**
     * 差分マップ設定機能に比較モジュールから提供する比較処理を提供するインタフェースです。
     * 
     *
     */
    private interface ObjectMapResolver extends MapItemInfoHolder, FilterPanelChecker
    {
        /**
         * オブジェクトのキーを取得します。
         * 
         * 
         * @param obj オブジェクト
         * @return キー
         */
        public String getKey(Object obj);

        /**
         * オブジェクトのテキストを取得します。
         * 
         * 
         * @param obj オブジェクト
         * @param first true の場合は指定されたファイルを操作する画面のエディタ、
         *            false の場合は指定されたファイル以外を操作する画面のエディタで使用されるテキストを取得します。
         * @return テキスト
         */
        public String getValue(Object obj, boolean first);

        /**
         * オブジェクトの説明的なテキストを取得します。
         * 
         * 
         * @param obj オブジェクト
         * @param first true の場合は指定されたファイルを操作する画面のエディタ、
         *            false の場合は指定されたファイル以外を操作する画面のエディタで使用されるテキストを取得します。
         * @return 説明的なテキスト
         */
        public String getLongValue(Object obj, boolean first);

        /**
         * オブジェクトの表示される色を取得します。
         * 
         * 
         * @param obj オブジェクト
         * @param first true の場合は指定されたファイルを操作する画面のエディタ、
         *            false の場合は指定されたファイル以外を操作する画面のエディタで使用される色を取得します。
         * @return 色
         */
        public Color getColor(Object obj, boolean first);

        /**
         * オブジェクト、キーから実体を取得します。
         * 
         * 
         * @param obj オブジェクト
         * @param key キー
         * @return 実体
         */
        public Object getObject(Object obj, String key);

        /**
         * フィルタパネルを設定します。
         * 
         * 
         * @param panel フィルタパネル
         */
        public void setFilterPanel(FilterPanel panel);

        /**
         * フィルタを初期化します。
         * 
         * 
         * @param i フィルタインデックス
         * @return 初期化できたらtrue、そうでなければfalse
         */
        public boolean initFilter(int i);

        /**
         * すべてのオブジェクトを取得します。
         * 
         * 
         * @param obj オブジェクト
         * @return すべてのオブジェクトリスト
         */
        public List getAllObjects(Object obj);

        /**
         * すべてのオブジェクトを取得します。
         * 
         * 
         * @param obj オブジェクト
         * @param displayId 選択フィルタのインデックス
         * @return すべてのオブジェクトリスト
         */
        public List getAllObjects(Object obj, int displayId);
    }

    /**
     * オブジェクトマップの処理の解釈を提供する抽象クラスです。
     * 
     *
     */
    private abstract class ObjectMapResolverBase implements ObjectMapResolver
    {
        /**
         * Set through setFilterPanel by the constructor before any combo event can reach
         * initFilter.
         */
        protected FilterPanel m_panel;

        /**
         * Remembers the sort state of the role selection dialog between openings. It is updated
         * only when the dialog is accepted.
         */
        private int sortingStatus = 1;

        public void setFilterPanel(FilterPanel panel)
        {
            m_panel = panel;
        }

        public boolean initFilter(int i)
        {
            return true;
        }

        public List getAllObjects(Object obj)
        {
            return getAllObjects(obj, 0);
        }

        /**
         * With a diff info, two objects are equal if either is registered as equivalent to the
         * other. Without one, the first-side display text is compared with the second-side text,
         * which can differ when the two editor views label objects differently; a null text never
         * counts as equal.
         */
        public boolean equals(Object obj1, Object obj2)
        {
            if (m_rootDiffInfo != null)
            {
                return m_rootDiffInfo.isEquivalent(obj1, obj2)
                        || m_rootDiffInfo.isEquivalent(obj2, obj1);
            } else
            {
                String value1;
                String value2;

                value1 = getValue(obj1, true);
                value2 = getValue(obj2, false);

                return value1 != null && value1.equals(value2);
            }
        }

        /**
         * Returns false only when the diff info map allows second-side registration, the object is
         * registered as equivalent in neither direction, it is neither a RelationLink nor a
         * String, and the diff info reports isFullyComparedExceptAttributes. In every other case,
         * including no diff info, it returns true and containsEquivalent keeps looking.
         */
        public boolean mayContainEquivalent(Object obj)
        {
            if (m_rootDiffInfo != null)
            {
                DiffInfoMap diffInfoMap;

                diffInfoMap = DiffViewerUtils.getDiffInfoMap(m_rootDiffInfo);
                if (diffInfoMap != null && diffInfoMap.isRegistSecondEnabled())
                {
                    if (!diffInfoMap.containsEquivalent(obj)
                            && !diffInfoMap.containsEquivalentForSecond(obj))
                    {
                        if (!(obj instanceof RelationLink) && !(obj instanceof String)
                                && m_rootDiffInfo.isFullyComparedExceptAttributes())
                        {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Looks up the first-side equivalents, and the second-side ones when there are none and
         * the map allows them. An empty array, which is also the result without a diff info, sends
         * containsEquivalent to pairwise comparison.
         */
        public Object[] getEquivalents(Object obj)
        {
            if (m_rootDiffInfo != null)
            {
                DiffInfoMap diffInfoMap;

                diffInfoMap = DiffViewerUtils.getDiffInfoMap(m_rootDiffInfo);
                if (diffInfoMap != null)
                {
                    Object eqObjects[];

                    eqObjects = diffInfoMap.getEquivalents(obj);

                    if (eqObjects.length == 0 && diffInfoMap.isRegistSecondEnabled())
                    {
                        eqObjects = diffInfoMap.getEquivalentsForSecond(obj);
                    }

                    return eqObjects;
                }
            }

            return new Object[0];
        }

        /**
         * The base check only warns when this panel isRemoved. Subclasses first look at other
         * panels.
         */
        public DiffMapPanel.FilterPanelMessage check(DiffMapPanel.FilterPanel others[], int i)
        {
            if (others[i].isRemoved())
            {
                return createReCompareMessageThisRem();
            }

            return null;
        }

        protected DiffMapPanel.FilterPanelMessage createReCompareMessageThisRem()
        {
            return new DiffMapPanel.FilterPanelMessage(MessageCreator
                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.thisMapRemoved"),
                    MessageCreator
                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.thisMapRemovedLong"));
        }

        protected DiffMapPanel.FilterPanelMessage createReCompareMessageOtherMod()
        {
            return new DiffMapPanel.FilterPanelMessage(MessageCreator
                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.otherMapsChanged"),
                    MessageCreator
                    .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.otherMapsChangedLong"));
        }

        /**
         * Offers the second side's roles from getAllXLinkRoles((short) 1) whose mapped first-side
         * URI also exists among the first side's roles. It reads m_rootDiffInfo without a null
         * test; it is reached only from object tabs, which setRootDiffInfo adds only with non-null
         * info. Returns the chosen role, or null when the dialog is cancelled.
         */
        protected String selectXLinkRole(String initialItem)
        {
            TaxonomySet firstTaxoSet;
            TaxonomySet secondTaxoSet;

            OKCancelDialog dialog;
            Frame frame;
            ItemSelectionTablePanel itemPanel;
            Enumeration firstRoleEnum;
            Enumeration secondRoleEnum;

            String firstRole;
            String secondRole;

            Set firstRoleSet;
            List roleList;

            JTable itemTable;

            firstTaxoSet = DiffViewerUtils.getTaxonomySet(m_rootDiffInfo.getFirstObject());
            secondTaxoSet = DiffViewerUtils.getTaxonomySet(m_rootDiffInfo.getSecondObject());

            roleList = new ArrayList();
            firstRoleEnum = firstTaxoSet.getAllXLinkRoles((short) 1);
            secondRoleEnum = secondTaxoSet.getAllXLinkRoles((short) 1);

            firstRoleSet = new HashSet();
            while (firstRoleEnum.hasMoreElements())
            {
                firstRole = (String) firstRoleEnum.nextElement();

                firstRoleSet.add(firstRole);
            }

            while (secondRoleEnum.hasMoreElements())
            {
                secondRole = (String) secondRoleEnum.nextElement();

                if (firstRoleSet.contains(m_rootDiffInfo.getXLinkRoleMap().getFirstURI(
                        secondRole)))
                {
                    roleList.add(secondRole);
                }
            }

            itemPanel = new ItemSelectionTablePanel();
            itemTable = itemPanel.getItemTable();
            itemPanel.setRenderer(new XLinkRoleTableCellRenderer(false));
            itemPanel.setComparator(new XLinkRoleTableComparator(itemTable));
            itemPanel.setItems(roleList);
            itemPanel.setSortingStatus(sortingStatus);

            if (initialItem != null)
            {
                itemPanel.setSelectedItem(initialItem);
            }

            frame = SwingUtils.getFrameAncestor(DiffMapPanel.this);
            dialog = new FormValidationOKCancelDialog(frame,
                    MessageCreator.createMessage("swing.labelItemSelection"),
                    itemPanel);
            dialog.setResizable(true);
            dialog.pack();

            Dimension size = dialog.getSize();
            // The width is capped at 800 pixels; the height keeps its packed size.
            if (size.width > 800)
            {
                dialog.setSize(800, size.height);
            }

            SwingUtils.centeringComponent(dialog);

            final OKCancelDialog selectionDialog = dialog;

            // A double click or Enter accepts the dialog with the selected row.
            itemTable.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent ev)
                {
                    if (ev.getClickCount() == 2)
                    {
                        selectionDialog.accept();
                    }
                }
            });

            itemTable.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent ev)
                {
                    if (ev.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        selectionDialog.accept();
                    }
                }
            });

            // Removes the table's ancestor Enter binding, so Enter does not move the row selection
            // before the key listener accepts.
            itemTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

            dialog.setVisible(true);

            if (dialog.isAccepted())
            {
                sortingStatus = itemPanel.getSortingStatus();
                return (String) itemPanel.getSelectedItem();
            }

            return null;
        }

        /**
         * Takes a second-side role and converts it to the first side's URI through the xlink role
         * map when taxoSet is not the second object's taxonomy. Walks every root relation link
         * under that role and returns the anchors reached, in insertion order. Returns null when
         * either argument is null, which callers treat as no filtering.
         */
        protected Set getElementDecls(TaxonomySet taxoSet, String role)
        {
            if (taxoSet != null && role != null)
            {
                if (taxoSet != DiffViewerUtils.getTaxonomySet(m_rootDiffInfo.getSecondObject()))
                {
                    role = m_rootDiffInfo.getXLinkRoleMap().getFirstURI(role);
                }

                Set anchorSet = new LinkedHashSet();
                LinkList linkList = taxoSet.getRootRelationLinks((short) 1,
                        role, null);

                for (int i = 0, end = linkList.size(); i < end; i++)
                {
                    RelationLink link = (RelationLink) linkList.get(i);
                    collectLinkAnchors(link, role, anchorSet);
                }

                return anchorSet;
            }

            return null;
        }

        /**
         * The anchor set doubles as the visited set, so a cycle in the relation links stops at an
         * anchor seen before.
         */
        private void collectLinkAnchors(RelationLink link, String role, Set anchorSet)
        {
            Anchor anchor;
            anchor = link.getAnchor();

            if (anchorSet.contains(anchor))
            {
                return;
            }

            anchorSet.add(anchor);

            LinkModelList childModels;
            childModels = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                    role, null);

            for (int i = 0, end = childModels.size(); i < end; i++)
            {
                RelationLinkModel childModel;
                RelationLink childLink;

                childModel = (RelationLinkModel) childModels.get(i);
                childLink = childModel.getChildRelationLink();

                collectLinkAnchors(childLink, role, anchorSet);
            }
        }
    }

    /**
     * 要素宣言のオブジェクトマップの処理の解釈を提供する実装です。
     * 
     *
     */
    private class ElementDeclMapResolver extends ObjectMapResolverBase
    {
        /**
         * The role last chosen in the dialog. It stays null until one is accepted, and a cancelled
         * dialog keeps the previous value.
         */
        private String xLinkRole;

        public String getKey(Object obj)
        {
            ElementDecl eleDecl;
            String namespaceURI;
            String name;

            eleDecl = (ElementDecl) obj;
            namespaceURI = eleDecl.getNamespace();
            name = eleDecl.getName();

            return "{" + namespaceURI + "}" + name;
        }

        /**
         * Non-declaration values fall back to toString. Declarations use the editor view's label
         * when a view exists and the plain name otherwise.
         */
        public String getValue(Object obj, boolean first)
        {
            if (obj instanceof ElementDecl)
            {
                ElementDecl eleDecl = (ElementDecl) obj;
                EditorView view = getEditorView(first);

                if (view != null)
                {
                    return view.getLabelString(eleDecl);
                }

                return eleDecl.getName();
            } else
            {
                return obj.toString();
            }
        }

        /**
         * Switches the shared editor view to declaration view 5 only for this call and restores
         * the previous view in finally, so other callers see no change.
         */
        public String getLongValue(Object obj, boolean first)
        {
            ElementDecl eleDecl;
            EditorView view;

            eleDecl = (ElementDecl) obj;
            view = getEditorView(first);

            if (view != null)
            {
                short oldView;

                oldView = view.getElementDeclView();

                try
                {
                    view.setElementDeclView((short) 5);
                    return view.getLabelString(eleDecl);
                } finally
                {
                    view.setElementDeclView(oldView);
                }
            }

            return eleDecl.getName();
        }

        public Color getColor(Object obj, boolean first)
        {
            EditorView view = getEditorView(first);

            return view != null ? view.getColor(((ElementDecl) obj).getOwnerXMLSchema()) : null;
        }

        public Object getObject(Object obj, String key)
        {
            TaxonomySet taxoSet;
            int index;

            taxoSet = DiffViewerUtils.getTaxonomySet(obj);

            if (taxoSet != null && key != null)
            {
                index = key.indexOf('}');
                if (key.startsWith("{") && index > 0 && index + 1 < key.length())
                {
                    return taxoSet.getElementDecl(key.substring(1, index), key.substring(index + 1));
                }
            }

            return null;
        }

        /**
         * The custom button reopens the role dialog and then refreshes this panel's lists, even
         * when the dialog is cancelled.
         */
        public void setFilterPanel(final FilterPanel filterPanel)
        {
            super.setFilterPanel(filterPanel);

            filterPanel.setActionListenerForFilterCustomButton(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    chooseCustomXLinkRole();
                    refreshFilters(filterPanel.getMapPanel());
                }
            });
        }

        /**
         * Filter index 2 shows the custom button and prompts for a role; any other index hides the
         * button.
         */
        public boolean initFilter(int i)
        {
            if (i == 2)
            {
                m_panel.setFilterCustomButtonVisible(true);
                return chooseCustomXLinkRole();
            }

            m_panel.setFilterCustomButtonVisible(false);
            return super.initFilter(i);
        }

        /**
         * The tooltip shows the accepted role's second-side display name. A cancel clears the
         * tooltip but keeps the previous role.
         */
        private boolean chooseCustomXLinkRole()
        {
            String role;

            role = selectXLinkRole(xLinkRole);
            if (role != null)
            {
                xLinkRole = role;
                m_panel.setToolTipTextForFilterCustomButton(resolveXLinkRoleName(role, false));

                return true;
            }

            m_panel.setToolTipTextForFilterCustomButton(null);
            return false;
        }

        /**
         * Lists every element declaration of every schema in the taxonomy set. Display id 2
         * narrows this to declarations reached under the chosen role; with no role chosen,
         * getElementDecls returns null and nothing is narrowed.
         */
        public List getAllObjects(Object obj, int displayId)
        {
            List list;
            TaxonomySet taxoSet;

            list = new ArrayList();
            taxoSet = DiffViewerUtils.getTaxonomySet(obj);

            if (taxoSet != null)
            {
                Set elementDeclSet = null;

                if (displayId == 2)
                {
                    elementDeclSet = getElementDecls(taxoSet, xLinkRole);
                }

                XBRLDocumentList schemaList = taxoSet.getAllSchemas();
                for (int j = 0, end = schemaList.size(); j < end; j++)
                {
                    XMLSchema schema;
                    ElementDeclList eleDeclList;

                    schema = (XMLSchema) schemaList.get(j);
                    eleDeclList = schema.getElementDecls();
                    for (int i = 0, end1 = eleDeclList.size(); i < end1; i++)
                    {
                        ElementDecl eleDecl;

                        eleDecl = eleDeclList.get(i);
                        if (elementDeclSet == null || elementDeclSet.contains(eleDecl))
                        {
                            list.add(eleDecl);
                        }
                    }
                }
            }

            return list;
        }

        /**
         * Warns when the URI or system ID panel has been modified, since those maps affect how
         * declarations are matched; otherwise falls back to the removal check.
         */
        public FilterPanelMessage check(FilterPanel others[], int i)
        {
            for (int j = 0; j < others.length; j++)
            {
                FilterPanel panel = others[j];
                if ("uri".equals(panel.getId()) || "sysId".equals(panel.getId()))
                {
                    if (panel.isModified())
                    {
                        return createReCompareMessageOtherMod();
                    }
                }
            }

            return super.check(others, i);
        }
    }

    /**
     * コンテキストのオブジェクトマップの処理の解釈を提供する実装です。
     * 
     *
     */
    private class ContextMapResolver extends ObjectMapResolverBase
    {
        public String getKey(Object obj)
        {
            Context ctx;

            ctx = (Context) obj;

            return ctx.getId();
        }

        /**
         * The display text is the context id itself.
         */
        public String getValue(Object obj, boolean first)
        {
            return getKey(obj);
        }

        /**
         * Builds "id: period, [scheme] value", using "(unknown)" for a missing id. A missing
         * period or identifier leaves its part empty but keeps the comma.
         */
        public String getLongValue(Object obj, boolean first)
        {
            Context ctx;
            StringBuffer buf;
            String id;
            Period period;
            ContextEntity entity;
            Identifier ident;

            ctx = (Context) obj;
            buf = new StringBuffer();
            id = ctx.getId() != null ? ctx.getId() : "(unknown)";
            buf.append(id + ": ");

            period = ctx.getPeriod();
            if (period != null)
            {
                buf.append(DiffReporterUtils.getPeriodString(period));
            }

            buf.append(", ");

            entity = ctx.getEntity();
            ident = entity != null ? entity.getIdentifier() : null;
            if (ident != null)
            {
                String scheme;
                String value;

                scheme = ident.getScheme();
                value = ident.getValue();

                buf.append("[" + scheme + "] " + value);
            }

            return buf.toString();
        }

        public Color getColor(Object obj, boolean first)
        {
            return null;
        }

        public Object getObject(Object obj, String key)
        {
            Instance ins;

            ins = DiffViewerUtils.getInstance(obj);

            if (ins != null && key != null)
            {
                return ins.getContextById(key);
            }

            return null;
        }

        public List getAllObjects(Object obj, int displayId)
        {
            List list;
            Instance instance;

            list = new ArrayList();
            instance = DiffViewerUtils.getInstance(obj);

            if (instance != null)
            {
                ContextList contextList = instance.getContexts();
                for (int i = 0, end = contextList.size(); i < end; i++)
                {
                    list.add(contextList.get(i));
                }
            }

            return list;
        }

        /**
         * Warns when any panel whose id ends in "Period" has been modified.
         */
        public FilterPanelMessage check(FilterPanel others[], int i)
        {
            for (int j = 0; j < others.length; j++)
            {
                FilterPanel panel = others[j];
                if (panel.getId().endsWith("Period"))
                {
                    if (panel.isModified())
                    {
                        return createReCompareMessageOtherMod();
                    }
                }
            }

            return super.check(others, i);
        }
    }

    /**
     * 期間のオブジェクトマップの処理の解釈を提供する実装です。
     * 
     */
    private class PeriodMapResolver extends ObjectMapResolverBase
    {
        /**
         * The key is the period string from DiffReporterUtils.getPeriodString, so two periods with
         * the same string share a key.
         */
        public String getKey(Object obj)
        {
            return DiffReporterUtils.getPeriodString((Period) obj);
        }

        /**
         * Prefixes "I: " for period type 1, "D: " for type 3 and "O: " for any other type. A null
         * key gives null rather than a bare prefix.
         */
        public String getValue(Object obj, boolean first)
        {
            Period period;
            String prefix;
            String value;

            period = (Period) obj;
            prefix = "O: ";

            if (period.getPeriodType() == 1)
            {
                prefix = "I: ";
            } else if (period.getPeriodType() == 3)
            {
                prefix = "D: ";
            }

            value = getKey(obj);

            return value != null ? prefix + value : null;
        }

        public String getLongValue(Object obj, boolean first)
        {
            Period period;
            String prefix;
            String value;

            period = (Period) obj;
            prefix = "Other: ";

            if (period.getPeriodType() == 1)
            {
                prefix = "Instant: ";
            } else if (period.getPeriodType() == 3)
            {
                prefix = "Duration: ";
            }

            value = getKey(obj);

            return value != null ? prefix + value : null;
        }

        public Color getColor(Object obj, boolean first)
        {
            return null;
        }

        /**
         * Finds the period by searching every collected period for an equal key, so with equal
         * keys the first one collected wins.
         */
        public Object getObject(Object obj, String key)
        {
            List periodList;

            periodList = getAllObjects(obj);

            if (periodList.size() > 0 && key != null)
            {
                for (int i = 0, end = periodList.size(); i < end; i++)
                {
                    Period period;
                    String oneKey;

                    period = (Period) periodList.get(i);
                    oneKey = getKey(period);
                    if (key.equals(oneKey))
                    {
                        return period;
                    }
                }
            }

            return null;
        }

        /**
         * Collects periods of type 1 first and then type 3 from every context. Invalid periods are
         * skipped, and a period whose key matches one of the same type already collected is
         * skipped. Contexts sharing a period therefore yield one entry, and displayId is ignored.
         */
        public List getAllObjects(Object obj, int displayId)
        {
            List list;
            Instance instance;

            list = new ArrayList();
            instance = DiffViewerUtils.getInstance(obj);

            if (instance != null)
            {
                ContextList contextList;
                Period period;

                // 瞬間、期間の順に集める
                short periodTypes[] = new short[] { 1, 3, };

                contextList = instance.getContexts();

                for (int i = 0; i < periodTypes.length; i++)
                {
                    short periodType;

                    periodType = periodTypes[i];

                    for (int j = 0, end = contextList.size(); j < end; j++)
                    {
                        period = contextList.get(j).getPeriod();
                        if (!isValidPeriod(period))
                        {
                            continue;
                        }

                        if (period.getPeriodType() == periodType)
                        {
                            if (!containsPeriod(list, period))
                            {
                                list.add(period);
                            }
                        }
                    }
                }
            }

            return list;
        }

        /**
         * Periods of different types are never equal. Otherwise the relative period comparator
         * decides when available and not undecided (null); failing that, the display strings are
         * compared.
         */
        public boolean equals(Object obj1, Object obj2)
        {
            if (((Period) obj1).getPeriodType() == ((Period) obj2).getPeriodType())
            {
                if (m_rootDiffInfo != null)
                {
                    InnerInformation innerInfo;
                    RelativePeriodComparator periodComp;

                    innerInfo = DiffViewerUtils.getInnerInformation(m_rootDiffInfo);
                    periodComp = DiffViewerUtils.getRelativePeriodComparator(m_rootDiffInfo);

                    if (innerInfo != null && periodComp != null)
                    {
                        Boolean result;

                        result = periodComp.isEquivalent(obj1, obj2, innerInfo);
                        if (result != null)
                        {
                            return result.booleanValue();
                        }
                    }
                }

                String value1;
                String value2;

                value1 = getValue(obj1, true);
                value2 = getValue(obj2, false);

                return value1 != null && value1.equals(value2);
            } else
            {
                return false;
            }
        }

        public boolean mayContainEquivalent(Object obj)
        {
            return true;
        }

        public Object[] getEquivalents(Object obj)
        {
            return new Object[0];
        }

        /**
         * Type 1 is cast to Instant and needs a date; type 3 is cast to Duration and needs both a
         * start and an end date. Any other type, or null, is invalid.
         */
        private boolean isValidPeriod(Period period)
        {
            if (period != null)
            {
                if (period.getPeriodType() == 1)
                {
                    Instant instant = (Instant) period;
                    return instant.getDate() != null;
                } else if (period.getPeriodType() == 3)
                {
                    Duration duration = (Duration) period;
                    String startDate = duration.getStartDate();
                    String endDate = duration.getEndDate();

                    return startDate != null && endDate != null;
                }
            }

            return false;
        }

        /**
         * Matches only periods of the same type with an equal key. A null key never matches.
         */
        private boolean containsPeriod(List periodList, Period period)
        {
            String keyToAdd;

            keyToAdd = getKey(period);

            if (keyToAdd != null)
            {
                for (int i = 0, end = periodList.size(); i < end; i++)
                {
                    Period onePeriod;
                    String oneKey;

                    onePeriod = (Period) periodList.get(i);
                    if (onePeriod.getPeriodType() == period.getPeriodType())
                    {
                        oneKey = getKey(onePeriod);

                        if (keyToAdd.equals(oneKey))
                        {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * ユニットのオブジェクトマップの処理の解釈を提供する実装です。
     * 
     */
    private class UnitMapResolver extends ObjectMapResolverBase
    {
        public String getKey(Object obj)
        {
            return ((Unit) obj).getId();
        }

        public String getValue(Object obj, boolean first)
        {
            return getKey(obj);
        }

        /**
         * Builds "id: measures" for unit type 1 and "id: numerator / denominator" for unit type 2,
         * using "(unknown)" for a missing id.
         */
        public String getLongValue(Object obj, boolean first)
        {
            Unit unit;
            Instance ins;
            StringBuffer buf;
            String id;

            unit = (Unit) obj;
            ins = unit.getOwnerInstance();
            buf = new StringBuffer();
            id = unit.getId() != null ? unit.getId() : "(unknown)";
            buf.append(id + ": ");

            if (unit.getUnitType() == 1)
            {
                buf.append(formatMeasures(ins, ((Multiply) unit).getMeasures()));
            } else if (unit.getUnitType() == 2)
            {
                MeasureList numer;
                MeasureList denom;

                numer = ((Divide) unit).getNumeratorMeasures();
                denom = ((Divide) unit).getDenominatorMeasures();

                buf.append(formatMeasures(ins, numer) + " / " + formatMeasures(ins, denom));
            }

            return buf.toString();
        }

        /**
         * Each measure is shown as the QName from XWandUtils.getQName, joined with "*"; for
         * example, two measures give "a*b".
         */
        private String formatMeasures(Instance ins, MeasureList measureList)
        {
            String measuresText[];

            measuresText = new String[measureList.size()];

            for (int i = 0, end = measureList.size(); i < end; i++)
            {
                Measure measure;
                String uomText;

                measure = measureList.get(i);
                uomText = XWandUtils.getQName(ins, measure.getNamespaceURI(), measure
                        .getLocalName());
                measuresText[i] = uomText;
            }

            return StringUtils.join(measuresText, "*");
        }

        public Color getColor(Object obj, boolean first)
        {
            return null;
        }

        public Object getObject(Object obj, String key)
        {
            Instance ins;

            ins = DiffViewerUtils.getInstance(obj);
            if (ins != null && key != null)
            {
                return ins.getUnitById(key);
            }

            return null;
        }

        public List getAllObjects(Object obj, int displayId)
        {
            List list;
            Instance instance;

            list = new ArrayList();
            instance = DiffViewerUtils.getInstance(obj);

            if (instance != null)
            {
                UnitList unitList;

                unitList = instance.getUnits();

                for (int i = 0, end = unitList.size(); i < end; i++)
                {
                    list.add(unitList.get(i));
                }
            }

            return list;
        }
    }

    /**
     * 要素のオブジェクトマップの処理の解釈を提供する実装です。
     * 
     *
     */
    private class ItemMapResolver extends ObjectMapResolverBase implements AutoMapFunction
    {
        /**
         * Starts as the shared defaultWeights array, and setWeight replaces the reference with the
         * array from the settings panel.
         */
        private double[] weights;

        /**
         * Kept within 0 to 1 by setMaxLevenshteinDistance; it starts at 0.2.
         */
        private double maxLevenshteinDistance;

        private String xLinkRole;

        private ItemMapResolver()
        {
            weights = defaultWeights;
            maxLevenshteinDistance = 0.2;
        }

        public String getKey(Object obj)
        {
            Item item;
            String namespaceURI;
            String localName;
            String contextId;
            String unitId;
            String suffix;

            item = (Item) obj;
            namespaceURI = item.getNamespace();
            localName = item.getName();
            contextId = getContextId(item);
            unitId = getUnitId(item);

            suffix = "";
            if (contextId != null && unitId != null)
            {
                suffix = ":" + contextId + ":" + unitId;
            } else if (contextId != null)
            {
                suffix = ":" + contextId;
            }

            return "{" + namespaceURI + "}" + localName + suffix;
        }

        /**
         * Shows the label or name, then " [context, unit]" when available, then ": " and the
         * trimmed specified value; for example, "Sales [c1, u1]: 100".
         */
        public String getValue(Object obj, boolean first)
        {
            Item item;
            ElementDecl eleDecl;
            String suffix;
            EditorView view;

            item = (Item) obj;
            eleDecl = item.getElementDecl();
            suffix = contextUnitSuffix(item);
            view = getEditorView(first);

            if (view != null)
            {
                return view.getLabelString(eleDecl) + suffix + ": " + getSpecifiedValueText(item);
            }

            return eleDecl.getName() + suffix + ": " + getSpecifiedValueText(item);
        }

        public String getLongValue(Object obj, boolean first)
        {
            Item item;
            ElementDecl eleDecl;
            String suffix;
            EditorView view;

            item = (Item) obj;
            eleDecl = item.getElementDecl();
            suffix = contextUnitSuffix(item);
            view = getEditorView(first);

            if (view != null)
            {
                short oldView;

                oldView = view.getElementDeclView();
                try
                {
                    view.setElementDeclView((short) 5);
                    return view.getLabelString(eleDecl) + suffix + ": " + getSpecifiedValueText(item);
                } finally
                {
                    view.setElementDeclView(oldView);
                }
            }

            return eleDecl.getName() + suffix + ": " + getSpecifiedValueText(item);
        }

        private String contextUnitSuffix(Item item)
        {
            String contextId;
            String unitId;
            String suffix;

            contextId = getContextId(item);
            unitId = getUnitId(item);

            suffix = "";
            if (contextId != null && unitId != null)
            {
                suffix = " [" + contextId + ", " + unitId + "]";
            } else if (contextId != null)
            {
                suffix = " [" + contextId + "]";
            }

            return suffix;
        }

        private String getContextId(Item item)
        {
            Context context;

            context = item.getContext();

            return context != null ? context.getId() : null;
        }

        private String getUnitId(Item item)
        {
            Unit unit;

            unit = item instanceof NumericItem ? ((NumericItem) item).getUnit() : null;

            return unit != null ? unit.getId() : null;
        }

        public Color getColor(Object obj, boolean first)
        {
            EditorView view = getEditorView(first);

            return view != null ? view.getColor(((Item) obj).getElementDecl()
                    .getOwnerXMLSchema()) : null;
        }

        public Object getObject(Object obj, String key)
        {
            Instance ins;
            TaxonomySet taxoSet;
            int separatorIndex;

            ins = DiffViewerUtils.getInstance(obj);
            if (ins != null && key != null)
            {
                taxoSet = ins.getTaxonomySet();

                separatorIndex = key.indexOf('}');
                if (key.startsWith("{") && separatorIndex > 0 && separatorIndex + 1 < key.length())
                {
                    String namespaceURI;
                    String localName;
                    String contextId = null;
                    String unitId = null;

                    String tmp[];
                    ElementDecl eleDecl;
                    InstanceElementList eleList;
                    UserElement ele;
                    Item item;
                    NumericItem numericItem;

                    namespaceURI = key.substring(1, separatorIndex);

                    tmp = StringUtils.split(key.substring(separatorIndex + 1), ":");
                    if (tmp.length > 0)
                    {
                        localName = tmp[0];
                    } else
                    {
                        localName = null;
                    }
                    if (tmp.length > 1)
                    {
                        contextId = tmp[1];
                    }
                    if (tmp.length > 2)
                    {
                        unitId = tmp[2];
                    }

                    if (localName != null)
                    {
                        eleDecl = taxoSet.getElementDecl(namespaceURI, localName);
                        if (eleDecl != null)
                        {
                            eleList = ins.getUserElementsByElementDecl(eleDecl);
                            for (int index = 0, end2 = eleList.size(); index < end2; index++)
                            {
                                ele = (UserElement) eleList.get(index);
                                item = ele instanceof Item ? (Item) ele : null;
                                numericItem = ele instanceof NumericItem ? (NumericItem) ele : null;

                                if (contextId == null || item != null && item.getContext() != null
                                        && contextId.equals(item.getContext().getId()))
                                {
                                    if (unitId == null || numericItem != null
                                            && numericItem.getUnit() != null
                                            && unitId.equals(numericItem.getUnit().getId()))
                                    {
                                        return ele;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }

        public void setFilterPanel(final FilterPanel filterPanel)
        {
            super.setFilterPanel(filterPanel);

            filterPanel.setActionListenerForFilterCustomButton(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    chooseCustomXLinkRole();
                    refreshFilters(filterPanel.getMapPanel());
                }
            });
        }

        /**
         * Same role-filter handling as the element declaration resolver: index 2 shows the custom
         * button and prompts, any other index hides it.
         */
        public boolean initFilter(int i)
        {
            if (i == 2)
            {
                m_panel.setFilterCustomButtonVisible(true);
                return chooseCustomXLinkRole();
            }

            m_panel.setFilterCustomButtonVisible(false);
            return super.initFilter(i);
        }

        private boolean chooseCustomXLinkRole()
        {
            String role;

            role = selectXLinkRole(xLinkRole);
            if (role != null)
            {
                xLinkRole = role;
                m_panel.setToolTipTextForFilterCustomButton(resolveXLinkRoleName(role, false));

                return true;
            }

            m_panel.setToolTipTextForFilterCustomButton(null);
            return false;
        }

        /**
         * Lists every Item among the instance's descendants. Display id 2 keeps only items whose
         * declaration is reached under the chosen role.
         */
        public List getAllObjects(Object obj, int displayId)
        {
            List list;
            Instance ins;

            list = new ArrayList();
            ins = DiffViewerUtils.getInstance(obj);

            if (ins != null)
            {
                Set elementDeclSet = null;
                InstanceElementList eleList;
                InstanceElementFilter filter;
                Item instanceEle;

                if (displayId == 2)
                {
                    elementDeclSet = getElementDecls(ins.getTaxonomySet(), xLinkRole);
                }

                filter = new InstanceElementFilter()
                {
                    public boolean accept(InstanceElement ele)
                    {
                        return ele instanceof Item;
                    }
                };

                eleList = ins.getDescendantsAndSelf(filter);

                for (int i = 0, end = eleList.size(); i < end; i++)
                {
                    instanceEle = (Item) eleList.get(i);
                    if (elementDeclSet == null || elementDeclSet.contains(instanceEle.getElementDecl()))
                    {
                        list.add(instanceEle);
                    }
                }
            }

            return list;
        }

        public double[] getWeight()
        {
            return weights;
        }

        public void setWeight(double[] w)
        {
            weights = w;
        }

        public double getMaxLevenshteinDistance()
        {
            return maxLevenshteinDistance;
        }

        /**
         * Clamps the value: -0.5 becomes 0 and 1.5 becomes 1.
         */
        public void setMaxLevenshteinDistance(double maxLd)
        {
            if (maxLd < 0)
            {
                maxLd = 0;
            } else if (maxLd > 1)
            {
                maxLd = 1;
            }

            maxLevenshteinDistance = maxLd;
        }

        /**
         * Asks for weights and a threshold; a cancel returns an empty array. Each from item not in
         * oneToOneSet is matched to its best to item, scored as one minus computeMatchRatio. A
         * match counts only below maxLd. When two from items want the same to item, the closer one
         * keeps it and the other is retried in the next round with the already claimed targets
         * skipped. Rounds repeat until none is left to retry.
         */
        public MapCandidate[] autoMap(List list1, List list2, Set oneToOneSet)
        {
            Frame frame;
            ItemMapSettingPanel settingPanel;
            Map mapCandidateMap;
            double[] weight;
            Set fil_list1Set;
            Set fil_list1;
            Set nextSet;
            Set uniqueAddedSet;
            Object obj1;
            ItemInfo itemInfo1;
            Object obj2;
            ItemInfo itemInfo2;
            double ratio;
            double bestRatio;
            Object bestObj1;
            MapCandidate candidate;

            final String columnName[] = new String[] {
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.elementName"),
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.context"),
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.unit"),
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.decimals"),
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.label"),
                    MessageCreator
                            .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.value"), };
            frame = SwingUtils.getFrameAncestor(DiffMapPanel.this);
            settingPanel = new ItemMapSettingPanel(columnName, getWeight(),
                    getMaxLevenshteinDistance());
            OKCancelDialog dialog = new FormValidationOKCancelDialog(frame,
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.itemMappingSetting"),
                    settingPanel);
            dialog.pack();
            SwingUtils.centeringComponent(frame, dialog);
            dialog.setVisible(true);

            if (!dialog.isAccepted())
            {
                return new MapCandidate[0];
            }

            setWeight(settingPanel.getWeight());
            setMaxLevenshteinDistance(settingPanel.getMaxLevenshteinDistance());

            // 候補がなくなるまで、より近い相手を奪われた要素について再探索を繰り返す
            mapCandidateMap = new LinkedHashMap();
            fil_list1Set = new LinkedHashSet();
            fil_list1 = new HashSet();

            weight = getWeight();
            double maxLd;

            maxLd = getMaxLevenshteinDistance();
            // Passed to computeMatchRatio so hopeless pairs stop early. With maxLd 0.2, the
            // threshold is 0.8.
            double threshold = 1.0 - maxLd;

            do
            {
                nextSet = new LinkedHashSet();
                uniqueAddedSet = new HashSet();
                for (int i = 0, end = list1.size(); i < end; i++)
                {
                    obj1 = list1.get(i);
                    // From the second round on, only the from items displaced in the previous
                    // round are examined.
                    if (fil_list1Set.size() > 0 && !fil_list1Set.contains(obj1))
                    {
                        continue;
                    }

                    if (oneToOneSet.contains(obj1))
                    {
                        continue;
                    }

                    itemInfo1 = new ItemInfo((Item) obj1, weight);
                    // 一つ目の差分情報をセットアップする

                    bestRatio = 1.0;
                    bestObj1 = null;
                    for (int j = 0, end2 = list2.size(); j < end2; j++)
                    {
                        obj2 = list2.get(j);
                        // In retry rounds, to items already claimed in an earlier round are
                        // skipped.
                        if (fil_list1Set.size() > 0 && fil_list1.contains(obj2))
                        {
                            continue;
                        }
                        if (oneToOneSet.contains(obj2))
                        {
                            continue;
                        }
                        itemInfo2 = new ItemInfo((Item) obj2, weight);
                        // 二つ目の差分情報をセットアップする

                        ratio = 1.0 - itemInfo1.computeMatchRatio(itemInfo2, threshold);
                        // With all weights zero, total is 0 and computeMatchRatio returns NaN, so
                        // the ratio is NaN; NaN is never less than bestRatio, so no candidate is
                        // recorded.
                        if (ratio < bestRatio)
                        {
                            bestRatio = ratio;
                            bestObj1 = obj2;
                        }

                        // A perfect match cannot be beaten, so the scan of the to list stops.
                        if (bestRatio == 0)
                        {
                            break;
                        }
                    }

                    if (bestObj1 != null && bestRatio < maxLd)
                    {
                        candidate = (MapCandidate) mapCandidateMap.get(bestObj1);
                        if (candidate != null)
                        {
                            // A closer newcomer takes the target, and the previous from item is
                            // queued for the next round; a newcomer that is not closer is queued
                            // instead.
                            if (bestRatio < candidate.m_ld)
                            {
                                nextSet.add(candidate.m_fromValue);
                                mapCandidateMap.remove(mapCandidateMap);

                                candidate.m_fromValue = obj1;
                                candidate.m_toValue = bestObj1;
                                candidate.m_ld = bestRatio;
                                mapCandidateMap.put(bestObj1, candidate);

                                continue;
                            } else
                            {
                                nextSet.add(obj1);

                                continue;
                            }
                        }

                        // Recorded so the target is skipped by displaced items in later rounds.
                        uniqueAddedSet.add(bestObj1);
                        mapCandidateMap.put(bestObj1, new MapCandidate(obj1, bestObj1, bestRatio));
                    }
                }

                fil_list1Set = nextSet;
                fil_list1.addAll(uniqueAddedSet);
            } while (fil_list1Set.size() > 0);

            Collection candidateCollection;
            candidateCollection = mapCandidateMap.values();
            MapCandidate[] mapCandidateArray;
            mapCandidateArray = new MapCandidate[candidateCollection.size()];
            candidateCollection.toArray(mapCandidateArray);

            return mapCandidateArray;
        }

        private class ItemInfo
        {
            private double total;

            private double[] weights;

            private ElementDecl elementDecl;

            private Context context;

            private Unit unit;

            private String decimals;

            private String label;

            private String value;

            /**
             * Rejects a null item or weights, and weights that are not exactly six non-negative
             * values. total is their sum and the basis of every ratio.
             */
            public ItemInfo(Item item, double[] weights)
            {
                total = 0;
                if (item == null || weights == null)
                {
                    throw new NullPointerException();
                }
                if (weights.length != 6)
                {
                    throw new IllegalArgumentException();
                }

                for (int i = 0; i < weights.length; i++)
                {
                    if (weights[i] < 0)
                    {
                        throw new IllegalArgumentException();
                    }
                    total += weights[i];
                }

                this.weights = weights;
                this.elementDecl = item.getElementDecl();
                this.context = item.getContext();
                this.unit = item instanceof NumericItem ? ((NumericItem) item).getUnit() : null;
                this.decimals = item instanceof NumericItem ? ((NumericItem) item).getDecimals()
                        : null;
                Label standardLabel = item.getElementDecl().getStandardLabel(null);
                this.label = standardLabel != null ? standardLabel.getLabelElementsAsString() : null;
                this.value = item.getSpecifiedValue();
            }

            /**
             * Starts from the total and subtracts weight times (1 - similarity) for each field in
             * turn, returning 0 as soon as the rest drops below total * threshold. With the
             * default weights (total 7) and threshold 0.8, the floor is 5.6: a wrong declaration
             * leaves 6 and continues, a wrong context too drops to 4, which returns 0. Otherwise
             * the rest is clamped to [0, total] and divided by total.
             */
            public double computeMatchRatio(ItemInfo with, double compareThreashold)
            {
                double rest;
                double compThre;

                rest = total;
                compThre = total * compareThreashold;

                rest = rest
                        - (weights[0] - computeValueSimilarity(elementDecl, with.elementDecl)
                                * weights[0]);
                if (rest < compThre)
                {
                    return 0;
                }

                rest = rest
                        - (weights[1] - computeValueSimilarity(context, with.context)
                                * weights[1]);
                if (rest < compThre)
                {
                    return 0;
                }

                rest = rest - (weights[2] - computeValueSimilarity(unit, with.unit) * weights[2]);
                if (rest < compThre)
                {
                    return 0;
                }

                rest = rest
                        - (weights[3] - computeValueSimilarity(decimals, with.decimals)
                                * weights[3]);
                if (rest < compThre)
                {
                    return 0;
                }

                rest = rest
                        - (weights[4] - computeValueSimilarity(label, with.label) * weights[4]);
                if (rest < compThre)
                {
                    return 0;
                }

                rest = rest
                        - (weights[5] - computeValueSimilarity(value, with.value) * weights[5]);
                if (rest < compThre)
                {
                    return 0;
                }

                if (rest < 0)
                {
                    rest = 0;
                } else if (rest > total)
                {
                    rest = total;
                }

                return rest / total;
            }

            /**
             * Identical references, including two nulls, score 1, and a single null scores 0.
             * Equal values or values the diff info treats as equivalent also score 1. Other values
             * are compared as text, and when the two texts together exceed 2000 characters only an
             * exact match scores.
             */
            private double computeValueSimilarity(Object value0, Object value1)
            {
                if (value0 == value1)
                {
                    return 1.0;
                }
                if (value0 == null || value1 == null)
                {
                    return 0.0;
                }

                if (value0.equals(value1))
                {
                    return 1.0;
                }
                if (m_rootDiffInfo != null)
                {
                    if (m_rootDiffInfo.isEquivalent(value0, value1)
                            || m_rootDiffInfo.isEquivalent(value1, value0))
                    {
                        return 1.0;
                    }
                }
                String text0;
                String text1;

                text0 = toComparableText(value0);
                text1 = toComparableText(value1);
                if (text0.length() + text1.length() > 2000)
                {
                    return text0.equals(text1) ? 1.0 : 0.0;
                }
                return 1.0 - StrCmpUtils.getLevenshteinDistanceRate(text0, text1, 0.2);
            }

            /**
             * Declarations compare by name, contexts and units by id, and anything else by
             * toString.
             */
            private String toComparableText(Object obj)
            {
                String text = null;

                if (obj instanceof String)
                {
                    text = (String) obj;
                } else if (obj instanceof ElementDecl)
                {
                    text = ((ElementDecl) obj).getName();
                } else if (obj instanceof Context)
                {
                    text = ((Context) obj).getId();
                } else if (obj instanceof Unit)
                {
                    text = ((Unit) obj).getId();
                }

                if (text == null)
                {
                    text = obj.toString();
                }

                return text;
            }
        }

        /**
         * Warns when the URI, system ID, declaration, context, period or unit panel has been
         * modified, since those maps feed item matching.
         */
        public FilterPanelMessage check(FilterPanel others[], int i)
        {
            for (int j = 0; j < others.length; j++)
            {
                FilterPanel panel = others[j];
                if ("uri".equals(panel.getId()) || "sysId".equals(panel.getId())
                        || panel.getId().endsWith("ElementDecl")
                        || panel.getId().endsWith("Context")
                        || panel.getId().endsWith("Period")
                        || panel.getId().endsWith("Unit"))
                {
                    if (panel.isModified())
                    {
                        return createReCompareMessageOtherMod();
                    }
                }
            }

            return super.check(others, i);
        }
    }

    /**
     * 等しくない値の組だけを受け入れるフィルタです。
     * 
     *
     */
    private static class MyMapItemFilter1 implements MapItemFilter
    {
        /**
         * Rejects only pairs whose values are equal; a null first value would throw.
         */
        public boolean accept(Object obj1, Object obj2)
        {
            return !obj1.equals(obj2);
        }
    }

    /**
     * 等しくなく、拡張子が同じシステムIDの組だけを受け入れるフィルタです。
     * 
     *
     */
    private static class MyMapItemFilter2 implements MapItemFilter
    {
        public boolean accept(Object obj1, Object obj2)
        {
            return !obj1.equals(obj2) && lastNameSegment(obj1).equals(lastNameSegment(obj2));
        }

        /**
         * Returns the text after the last dot, or "" when there is no dot or the dot is last. For
         * example, "a/b.xsd" and "c/d.xml" give "xsd" and "xml", so that pair is rejected.
         */
        private String lastNameSegment(Object obj)
        {
            String systemId;
            int index;

            systemId = obj.toString();
            index = systemId.lastIndexOf('.');
            if (index >= 0 && index + 1 < systemId.length())
            {
                return systemId.substring(index + 1);
            }

            return "";
        }
    }

    /**
     * オブジェクトマップ用の、種類が同じで等価でない組だけを受け入れるフィルタです。
     * 
     *
     */
    private static class ObjectMapItemFilter implements MapItemFilter
    {
        private ObjectMapResolver resolver;

        public ObjectMapItemFilter(ObjectMapResolver resolver)
        {
            this.resolver = resolver;
        }

        /**
         * Declarations need owning schemas the resolver considers equal and the same category.
         * Instance elements need the same element type, and user elements also the same
         * declaration category. Periods need the same type. In every case, pairs the resolver
         * already considers equal are rejected.
         */
        public boolean accept(Object obj1, Object obj2)
        {
            if (obj1 instanceof ElementDecl && obj2 instanceof ElementDecl)
            {
                ElementDecl eleDecl1;
                ElementDecl eleDecl2;
                XMLSchema schema1;
                XMLSchema schema2;

                eleDecl1 = (ElementDecl) obj1;
                eleDecl2 = (ElementDecl) obj2;
                schema1 = eleDecl1.getOwnerXMLSchema();
                schema2 = eleDecl2.getOwnerXMLSchema();

                if (!resolver.equals(schema1, schema2))
                {
                    return false;
                }
                if (classifyElementDecl(eleDecl1) != classifyElementDecl(eleDecl2))
                {
                    return false;
                }
            } else if (obj1 instanceof InstanceElement && obj2 instanceof InstanceElement)
            {
                InstanceElement instanceEle1;
                InstanceElement instanceEle2;

                instanceEle1 = (InstanceElement) obj1;
                instanceEle2 = (InstanceElement) obj2;
                if (instanceEle1.getElementType() != instanceEle2.getElementType())
                {
                    return false;
                }

                if (obj1 instanceof UserElement && obj2 instanceof UserElement)
                {
                    UserElement userEle1;
                    UserElement userEle2;

                    userEle1 = (UserElement) obj1;
                    userEle2 = (UserElement) obj2;
                    if (classifyElementDecl(userEle1.getElementDecl()) != classifyElementDecl(userEle2
                            .getElementDecl()))
                    {
                        return false;
                    }
                }
            } else if (obj1 instanceof Period && obj2 instanceof Period)
            {
                Period period1;
                Period period2;

                period1 = (Period) obj1;
                period2 = (Period) obj2;

                if (period1.getPeriodType() != period2.getPeriodType())
                {
                    return false;
                }
            }

            return !resolver.equals(obj1, obj2);
        }

        /**
         * The return values are only category codes compared for equality: numeric item, other
         * item, tuple, part, or -1 for anything else.
         */
        private int classifyElementDecl(ElementDecl eleDecl)
        {
            if (eleDecl.isItemDecl())
            {
                if (eleDecl.isNumericItemDecl())
                {
                    return 1;
                }
                return 2;
            } else if (eleDecl.isTupleDecl())
            {
                return 10;
            } else if (eleDecl.isPartDecl())
            {
                return 20;
            }

            return -1;
        }
    }

    /**
     * 値の文字列表現をそのまま返す文字列解決の実装です。
     * 
     *
     */
    private static class MyStringResolver1 implements StringResolver
    {
        public String resolve(Object obj, boolean first)
        {
            return obj.toString();
        }
    }

    /**
     * システムIDのファイル名を返す文字列解決の実装です。
     * 
     *
     */
    private static class MyStringResolver2 implements StringResolver
    {
        /**
         * Shows just the file name from URIUtils.getFileName, which MyMapItemFilter2 and the
         * system ID table renderer also rely on.
         */
        public String resolve(Object obj, boolean first)
        {
            String path1;
            String filename1;

            path1 = obj.toString();
            filename1 = URIUtils.getFileName(path1);

            return filename1;
        }
    }

    /**
     * 差分マップ設定機能に比較モジュールから提供する比較処理の解釈を用いる処理を提供するクラスです。
     * 
     *
     */
    private static class ObjectMapStringResolver implements StringResolver
    {
        private ObjectMapResolver resolver;

        public ObjectMapStringResolver(ObjectMapResolver resolver)
        {
            this.resolver = resolver;
        }

        /**
         * Delegates to the resolver's short display text for the given side.
         */
        public String resolve(Object obj, boolean first)
        {
            return resolver.getValue(obj, first);
        }
    }

    /**
     * A uniform view of the three map kinds, where iterator runs over first-side keys and
     * getSecondValue finds the paired value.
     */
    private interface MapAccess
    {
        public Object getMap();

        public Iterator iterator();

        public Object getSecondValue(Object key);

        public void addPair(Object key, Object value);

        public void clear();
    }

    private static class MapAccessForObjectMap implements MapAccess
    {
        private ObjectMap objectMap;

        public MapAccessForObjectMap(ObjectMap objectMap)
        {
            this.objectMap = objectMap;
        }

        public Object getMap()
        {
            return objectMap;
        }

        public void addPair(Object key, Object value)
        {
            objectMap.addObjectMap(key, value);
        }

        public void clear()
        {
            objectMap.clearObjectMaps();
        }

        public Iterator iterator()
        {
            return objectMap.getFirstObjects();
        }

        public Object getSecondValue(Object key)
        {
            return objectMap.getSecondObject(key);
        }
    }

    private static class MapAccessForSystemIdMap implements MapAccess
    {
        private SystemIdMap systemIdMap;

        public MapAccessForSystemIdMap(SystemIdMap systemIdMap)
        {
            this.systemIdMap = systemIdMap;
        }

        public Object getMap()
        {
            return systemIdMap;
        }

        public void addPair(Object key, Object value)
        {
            systemIdMap.addSystemIdMap((String) key, (String) value);
        }

        public void clear()
        {
            systemIdMap.clearSystemIdMaps();
        }

        public Iterator iterator()
        {
            return systemIdMap.getFirstSystemIds();
        }

        public Object getSecondValue(Object key)
        {
            return systemIdMap.getSecondSystemId((String) key);
        }
    }

    private static class MapAccessForURIMap implements MapAccess
    {
        private URIMap uriMap;

        public MapAccessForURIMap(URIMap uriMap)
        {
            this.uriMap = uriMap;
        }

        public Object getMap()
        {
            return uriMap;
        }

        public void addPair(Object key, Object value)
        {
            uriMap.addURIMap((String) key, (String) value);
        }

        public void clear()
        {
            uriMap.clearURIMaps();
        }

        public Iterator iterator()
        {
            return uriMap.getFirstURIs();
        }

        public Object getSecondValue(Object key)
        {
            return uriMap.getSecondURI((String) key);
        }
    }

    /**
     * Runs on the Timer thread and hands the refresh to the Swing event thread, where Swing
     * components may be touched.
     */
    private class SearchTimerTask extends TimerTask
    {
        private MapPanel panel;

        public SearchTimerTask(MapPanel panel)
        {
            this.panel = panel;
        }

        public void run()
        {
            Runnable task;

            task = new Runnable()
            {
                public void run()
                {
                    // Clears the shared pending task before refreshing, so the next keystroke
                    // schedules a fresh one.
                    if (m_timerTask != null)
                    {
                        m_timerTask.cancel();
                        m_timerTask = null;
                    }

                    refreshFilters(panel);
                }
            };

            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Sorts values by the text the list's renderer would display. Passing -1 as the index skips
     * the paired-value coloring in the renderers, which only runs for index >= 0.
     */
    private class MyComparator implements Comparator
    {
        private JList list;

        private ListCellRenderer renderer;

        private int sortMode;

        public MyComparator(JList list, ListCellRenderer renderer, int sortMode)
        {
            this.list = list;
            this.renderer = renderer;
            this.sortMode = sortMode;
        }

        /**
         * Falls back to toString when the renderer does not return a JLabel. A null text on either
         * side counts as equal.
         */
        public int compare(Object obj1, Object obj2)
        {
            Component comp1 = renderer.getListCellRendererComponent(list, obj1, -1, false, false);
            String text1 = comp1 instanceof JLabel ? ((JLabel) comp1).getText() : obj1.toString();

            Component comp2 = renderer.getListCellRendererComponent(list, obj2, -1, false, false);
            String text2 = comp2 instanceof JLabel ? ((JLabel) comp2).getText() : obj2.toString();

            if (text1 != null && text2 != null)
            {
                int result = text1.compareTo(text2);

                // 降順
                if (sortMode == 2)
                {
                    result *= -1;
                }

                return result;
            }

            return 0;
        }
    }

    private class XLinkRoleTableComparator implements Comparator
    {
        private JTable table;

        public XLinkRoleTableComparator(JTable table)
        {
            this.table = table;
        }

        /**
         * Compares the rendered label texts. Any exception during rendering, or a renderer that
         * does not return a JLabel, falls back to comparing toString values.
         */
        public int compare(Object obj1, Object obj2)
        {
            TableCellRenderer renderer1;
            TableCellRenderer renderer2;
            Component comp1;
            Component comp2;

            renderer1 = table.getDefaultRenderer(obj1.getClass());
            renderer2 = table.getDefaultRenderer(obj2.getClass());

            if (renderer1 != null && renderer2 != null)
            {
                try
                {
                    String testStr1;
                    String testStr2;

                    comp1 = renderer1.getTableCellRendererComponent(table, obj1, false, false, 0,
                            0);
                    testStr1 = comp1 instanceof JLabel ? ((JLabel) comp1).getText() : null;

                    comp2 = renderer2.getTableCellRendererComponent(table, obj2, false, false, 0,
                            0);
                    testStr2 = comp2 instanceof JLabel ? ((JLabel) comp2).getText() : null;

                    if (testStr1 != null && testStr2 != null)
                    {
                        return testStr1.compareTo(testStr2);
                    }
                } catch (Exception e)
                {
                }
            }

            return obj1.toString().compareTo(obj2.toString());
        }
    }

    private class XLinkRoleTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = -1437197674032295338L;

        private boolean m_isFirst;

        public XLinkRoleTableCellRenderer(boolean isFirst)
        {
            m_isFirst = isFirst;
        }

        /**
         * Shows the role's display name for the configured side while the tooltip keeps the raw
         * role URI.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value instanceof String)
            {
                String role;

                role = (String) value;

                setText(resolveXLinkRoleName(role, m_isFirst));
                setToolTipText(role);
            }

            return this;
        }
    }

    private class MyDocumentListener implements DocumentListener
    {
        private MapPanel panel;

        private JCheckBox checkBox;

        private JTextComponent textComp;

        /**
         * The last text seen. A change event that does not change the text schedules nothing.
         */
        private String text;

        public MyDocumentListener(MapPanel panel, JCheckBox checkBox, JTextComponent textComp)
        {
            this.panel = panel;
            this.checkBox = checkBox;
            this.textComp = textComp;

            text = null;
        }

        /**
         * Every kind of document event comes here. A real text change while searching is enabled
         * cancels any pending refresh and schedules a new one 300 milliseconds later, so a run of
         * keystrokes causes one refresh. While searching is disabled, the remembered text is
         * reset, so the first change after re-enabling triggers a refresh.
         */
        public void changedUpdate(DocumentEvent ev)
        {
            if (checkBox.isSelected())
            {
                String value = textComp.getText();

                if (!DiffUtils.equals(value, text))
                {
                    // 入力が落ち着いてから再検索する
                    if (m_timerTask != null)
                    {
                        m_timerTask.cancel();
                        m_timerTask = null;
                    }
                    m_timerTask = new SearchTimerTask(panel);
                    (new Timer()).schedule(m_timerTask, 300L);
                }
                text = value;
            } else
            {
                text = null;
            }
        }

        public void insertUpdate(DocumentEvent ev)
        {
            changedUpdate(ev);
        }

        public void removeUpdate(DocumentEvent ev)
        {
            changedUpdate(ev);
        }
    }

    private class MyTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = -5499583373791501310L;

        private MapPanel m_panel;

        private boolean m_isSysId;

        public MyTableCellRenderer(MapPanel panel, boolean isSysId)
        {
            m_panel = panel;
            m_isSysId = isSysId;
        }

        /**
         * Colors the row by comparing the pair's two values as strings, then shows this cell's
         * value as a path label.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label;
            String value1;
            String value2;

            label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null)
            {
                value1 = m_panel.getTableFromValue(row).toString();
                value2 = m_panel.getTableToValue(row).toString();

                colorTableLabel(m_panel, table, isSelected, label, value1, value2, m_isSysId);
                setPathLabel(label, value.toString());
            }

            return label;
        }
    }

    private class MyListCellRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = -7831860138499579824L;

        private MapPanel m_panel;

        public MyListCellRenderer(MapPanel panel)
        {
            m_panel = panel;
        }

        /**
         * Paired-value coloring applies only to real list rows (index >= 0), which keeps the sort
         * comparator's rendering with index -1 free of it.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            JLabel label;

            label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value != null)
            {
                if (index >= 0)
                {
                    colorListLabel(m_panel, list, isSelected, label, value);
                }

                setPathLabel(label, value.toString());
            }

            return label;
        }
    }

    private class ObjectMapListCellRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = -3212551232520429729L;

        private MapPanel m_panel;

        private ObjectMapResolver m_resolver;

        private boolean m_isFirst;

        public ObjectMapListCellRenderer(MapPanel panel, ObjectMapResolver resolver,
                boolean isFirst)
        {
            m_panel = panel;
            m_resolver = resolver;
            m_isFirst = isFirst;
        }

        /**
         * Unselected rows take the resolver's color as background when it supplies one. The text
         * is the long form when full-path display is on and the short form otherwise, and the
         * tooltip is always the long form.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            JLabel label;

            label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value != null)
            {
                if (index >= 0)
                {
                    colorListLabel(m_panel, list, isSelected, label, value, m_resolver);
                    if (!isSelected)
                    {
                        Color color = m_resolver.getColor(value, m_isFirst);
                        if (color != null)
                        {
                            label.setBackground(color);
                        }
                    }
                }

                String value1;
                String value2;

                value1 = m_resolver.getValue(value, m_isFirst);
                value2 = m_resolver.getLongValue(value, m_isFirst);

                if (m_fullPath)
                {
                    label.setText(value2);
                } else
                {
                    label.setText(value1);
                }

                label.setToolTipText(value2);
            }

            return label;
        }
    }

    private class ObjectMapTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = -9108361538188406081L;

        private MapPanel m_panel;

        private ObjectMapResolver m_resolver;

        public ObjectMapTableCellRenderer(MapPanel panel, ObjectMapResolver resolver)
        {
            m_panel = panel;
            m_resolver = resolver;
        }

        /**
         * The row's highlight compares the pair's display texts, first side for the from column
         * and second side for the to column. The cell text then uses column 0 as the first side.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label;
            String fromValue;
            String toValue;

            label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null)
            {
                fromValue = m_resolver.getValue(m_panel.getTableFromValue(row), true);
                toValue = m_resolver.getValue(m_panel.getTableToValue(row), false);

                colorTableLabel(m_panel, table, isSelected, label, fromValue, toValue, false);

                String value1;
                String value2;

                value1 = m_resolver.getValue(value, column == 0);
                value2 = m_resolver.getLongValue(value, column == 0);

                if (m_fullPath)
                {
                    setText(value2);
                } else
                {
                    setText(value1);
                }

                setToolTipText(value2);
            }

            return label;
        }
    }
}
