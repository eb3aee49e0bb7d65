/*
 * A Swing panel for viewing and editing a MergeConceptOption that decides how merge relationships
 * between concepts are built: by concept detail match, by label value match, by reference value
 * match, and by values held in reference link parts. The constructor builds the widget tree
 * through jbInit. initDefault then stores the caller's option and copies its settings into the
 * widgets, and initTaxonomySetInformation appends candidate values taken from a TaxonomySet.
 * updateOptionValue writes the widgets back into that same option object. Four "Create by" check
 * boxes each enable or disable their own detail widgets through item listeners.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class PanelConstructMergeLinkOption extends JPanel
{

  /**
   * Builds all widgets through jbInit. An exception there is only printed, so the panel is left
   * with whatever was assembled before the failing step.
   */
  public PanelConstructMergeLinkOption()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // フィールド
  MergeConceptOption option = new MergeConceptOption();
  /**
   * Titled grid of four rows for the referencing-value settings: reference role, part namespace,
   * part name holding the namespace, and part name holding the local name. Each row is a label
   * with a combo box.
   */
  JPanel jpReference = new JPanel();
  JPanel jpRefRoleTop = new JPanel();
  JLabel jLabel3 = new JLabel();
  JPanel jpRefRole = new JPanel();
  JLabel jLabel2 = new JLabel();
  JComboBox jcbPartNameForName = new JComboBox();
  JPanel jpPartNSTop = new JPanel();
  JPanel jpPartNS = new JPanel();
  JPanel jpPartForNS = new JPanel();
  JComboBox jcbPartNameForNamespace = new JComboBox();
  JPanel jpPartForNSTop = new JPanel();
  JPanel jpPartForNameTop = new JPanel();
  /**
   * The first item is the option's current reference role, added by initDefault.
   * initTaxonomySetInformation appends the other reference resource roles it finds.
   */
  JComboBox jcbReferenceRole = new JComboBox();
  JComboBox jcbPartNamespace = new JComboBox();
  JPanel jpPartForName = new JPanel();
  JLabel jlPartForLocal = new JLabel();
  JLabel jpPartForURI = new JLabel();
  GridLayout gridLayout2 = new GridLayout();
  /**
   * Maps to the option's skip-direct-comparison-in-same-schema flag. It sits alone in the row at
   * the top of the panel.
   */
  JCheckBox jcbSkipComparisonInSameXSD = new JCheckBox();
  JPanel jpCheckInSameXSDN = new JPanel();
  JPanel jpCheckInSameXSDNW1 = new JPanel();
  JPanel jpMergeCreationMethod = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpMRelILR = new JPanel();
  JPanel jpMRelRef = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jpMRelName = new JPanel();
  JPanel jpMRelLabel = new JPanel();
  JPanel jpMRelReference = new JPanel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  TitledBorder titledBorder4;
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jpMRelNameCB = new JPanel();
  JPanel jpMRelNameCBW = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  /**
   * Master switch for concept detail matching. Its listener enables or disables all ten match-key
   * check boxes below.
   */
  JCheckBox jcbCreateRelWIthName = new JCheckBox();
  JPanel jpMRelLabelCB = new JPanel();
  JCheckBox jcbCreateRelWIthLabel = new JCheckBox();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jpMRelLabelCBW = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jpMRelRefCBW = new JPanel();
  JPanel jpMRelRefCB = new JPanel();
  JCheckBox jcbCreateRelWIthRef = new JCheckBox();
  BorderLayout borderLayout9 = new BorderLayout();
  JCheckBox jcbCreateRelWIthSRef = new JCheckBox();
  JPanel jpMRelSRefCB = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JPanel jpMRelSRefCBW = new JPanel();
  JPanel jpMRelNameCC = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  TitledBorder titledBorder5;
  TitledBorder titledBorder6;
  /**
   * The ten match-key check boxes are indices of the option's boolean array in reverse declaration
   * order: jcbNameMatch is index 0 and jcbOtherSchemaComponentIdentical is index 9. initDefault
   * and updateOptionValue both rely on this mapping.
   */
  JCheckBox jcbOtherSchemaComponentIdentical = new JCheckBox();
  JCheckBox jcbContentIdentical = new JCheckBox();
  JCheckBox jcbNillableIdentical = new JCheckBox();
  JCheckBox jcbAbstractIdentical = new JCheckBox();
  JCheckBox jcbBalanceIdentical = new JCheckBox();
  JCheckBox jcbPeriodTypeIdentical = new JCheckBox();
  JCheckBox jcbSbGrpIdentical = new JCheckBox();
  JCheckBox jcbTypeIdentical = new JCheckBox();
  JCheckBox jcbIDIdentical = new JCheckBox();
  JCheckBox jcbNameMatch = new JCheckBox();
  JPanel jpMRelLabelCC = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  /**
   * Label-match detail. It is enabled only while jcbCreateRelWIthLabel is selected (see
   * setEnableRelWithLab).
   */
  JCheckBox jcbLabelCheckWithLC3 = new JCheckBox();
  JCheckBox jcbLabelCheckRoleAware = new JCheckBox();
  GridLayout gridLayout4 = new GridLayout();
  JPanel jpMRelRefCC = new JPanel();
  /**
   * Reference-match detail. It is enabled only while jcbCreateRelWIthRef is selected (see
   * setEnableRelWithRef).
   */
  JCheckBox jcbRefCheckComplete = new JCheckBox();
  JCheckBox jcbRefCheckRoleAware = new JCheckBox();


  /**
   * XSDファイルとディレクトリのみファイル選択ダイアログに表示するためのフィルター<br>
   * JFileChooserのsetFileFilterメソッドに設定
   */
  public class XMLFilter extends FileFilter
  {
      /**
       * xsd以外のファイルをフィルター
       * @param pathname File 判定対象のファイル
       * @return boolean true:表示する false:表示しない
       */
      public boolean accept(File pathname)
      {
          // The extension test is case-insensitive, so "A.XSD" is shown as well as "a.xsd".
          // Directories pass regardless of name so the user can navigate into them.
          return pathname.getName().toLowerCase().endsWith(".xsd")
                 || pathname.isDirectory();
      }

      /**
       * Text the file chooser shows for this filter in its file-type list.
       */
      public String getDescription()
      {
          return "XBRL Taxonomy Schema (.xsd)";
      }
  }
  /**
   * 画面部品の初期化
   */
  void jbInit() throws Exception
  {
    // The borders are created first because later lines set titles on them and attach them to
    // panels.
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder("");
    titledBorder5 = new TitledBorder("");
    titledBorder6 = new TitledBorder("");
    // The panel's BorderLayout holds the skip-comparison row at NORTH and the construction-rule
    // section at CENTER.
    this.setLayout(new BorderLayout());
    jpRefRoleTop.setLayout(new BorderLayout());
    jLabel3.setPreferredSize(new Dimension(160, 15));
    jLabel3.setText("Reference role:");
    jLabel2.setPreferredSize(new Dimension(160, 15));
    jLabel2.setText("Part's namespace:");
    jpPartNSTop.setLayout(new BorderLayout());
    jpPartForNSTop.setLayout(new BorderLayout());
    jpPartForNameTop.setLayout(new BorderLayout());
    jlPartForLocal.setPreferredSize(new Dimension(160, 15));
    jlPartForLocal.setText("Part's  name holding name:");
    jpPartForURI.setPreferredSize(new Dimension(160, 15));
    jpPartForURI.setText("Part's name holding namespace:");
    // The grid has four rows and one component per row, so the four referencing-value rows stack
    // vertically at equal height.
    jpReference.setLayout(gridLayout2);
    gridLayout2.setRows(4);
    jcbReferenceRole.setPreferredSize(new Dimension(400, 21));
    jcbPartNamespace.setPreferredSize(new Dimension(400, 21));
    jcbPartNameForNamespace.setPreferredSize(new Dimension(150, 21));
    jcbPartNameForName.setPreferredSize(new Dimension(150, 21));
    jpMergeCreationMethod.setLayout(borderLayout1);
    jpMRelILR.setLayout(borderLayout2);
    jpMRelName.setLayout(borderLayout3);
    jpMRelLabel.setLayout(borderLayout6);
    jpMRelReference.setBorder(null);
    jpMRelReference.setDebugGraphicsOptions(0);
    jpMRelReference.setLayout(borderLayout7);
    jpMRelRef.setLayout(borderLayout9);
    jpMRelNameCB.setLayout(borderLayout4);
    // These defaults apply only until initDefault overwrites them with the option's values.
    jcbCreateRelWIthName.setSelected(true);
    jcbCreateRelWIthName.setText("Create by concept detail match");
    // itemStateChanged fires on both selection and deselection. The handler therefore reads the
    // box's current state rather than the event.
    jcbCreateRelWIthName.addItemListener(new ItemListener()
                                          {
              public void itemStateChanged(ItemEvent e)
              {
                jcbCreateRelWIthName_stateChanged();
              }
            });
    jpMRelLabelCB.setLayout(borderLayout5);
    jcbCreateRelWIthLabel.setSelected(true);
    jcbCreateRelWIthLabel.setText("Create by label value match");
    jcbCreateRelWIthLabel.addItemListener(new ItemListener()
                                          {
              public void itemStateChanged(ItemEvent e)
              {
                jcbCreateRelWIthLabel_stateChanged();
              }
            });
    jpMRelRefCB.setLayout(borderLayout8);
    jcbCreateRelWIthRef.setToolTipText("");
    jcbCreateRelWIthRef.setSelected(true);
    jcbCreateRelWIthRef.setText("Create by reference value match");
    jcbCreateRelWIthRef.addItemListener(new ItemListener()
                                        {
              public void itemStateChanged(ItemEvent e)
              {
                jcbCreateRelWIthRef_stateChanged();
              }
            });
    jcbCreateRelWIthSRef.setSelected(true);
    jcbCreateRelWIthSRef.setText("Create by referencing value in reference link");
    jcbCreateRelWIthSRef.addItemListener(new ItemListener()
                                         {
              public void itemStateChanged(ItemEvent e)
              {
                jcbCreateRelWIthSRef_stateChanged();
              }
            });
    jpMRelSRefCB.setLayout(borderLayout10);
    titledBorder1.setTitle("Relationship Information:");
    jpMRelName.setBorder(null);
    jpMRelLabel.setBorder(null);
    jpMRelRef.setBorder(null);
    jpMergeCreationMethod.setBorder(titledBorder2);
    titledBorder2.setTitle("Relationship Construction Rule:");
    titledBorder3.setTitle("Label Value Match Details:");
    jpReference.setBorder(titledBorder4);
    titledBorder4.setTitle("Referencing Value Details:");
    jpMRelNameCC.setBorder(titledBorder5);
    jpMRelNameCC.setDebugGraphicsOptions(0);
    jpMRelNameCC.setLayout(gridLayout1);
    titledBorder5.setTitle("Concept Detail Match Key:");
    jcbOtherSchemaComponentIdentical.setText("Other Schema Components");
    jcbContentIdentical.setText("Content Model");
    jcbNillableIdentical.setText("Nillable");
    jcbAbstractIdentical.setText("Abstract");
    jcbBalanceIdentical.setText("Balance");
    // With 4 rows set, GridLayout derives the columns from the component count: ten boxes give (10
    // + 4 − 1) / 4 = 3 columns. The boxes fill row by row in add order: Name, ID, Type /
    // Substitution Group, PeriodType, Balance / Abstract, Nillable, Content Model / Other Schema
    // Components.
    gridLayout1.setColumns(3);
    gridLayout1.setHgap(0);
    gridLayout1.setRows(4);
    jcbPeriodTypeIdentical.setText("PeriodType");
    jcbSbGrpIdentical.setText("Substitution Group");
    jcbTypeIdentical.setText("Type");
    jcbIDIdentical.setText("ID");
    jcbNameMatch.setText("Name (identical/subset)");
    jpMRelLabelCC.setBorder(titledBorder3);
    jpMRelLabelCC.setLayout(gridLayout3);
    // Rows stay at GridLayout's default of 1, so the two label check boxes sit side by side and
    // the column setting does not change that.
    gridLayout3.setColumns(2);
    jcbLabelCheckWithLC3.setText("Compare Labels with LC3 Conversion");
    jcbLabelCheckRoleAware.setText("Link role / arcrole / label role aware");
    gridLayout4.setColumns(2);
    jpMRelRefCC.setLayout(gridLayout4);
    jpMRelRefCC.setBorder(titledBorder3);
    jcbRefCheckComplete.setText("Require complete reference match");
    jcbRefCheckRoleAware.setText("Link role / arcrole / reference role aware");
    titledBorder6.setTitle("ReferenceValue Match Details:");
    // Each row panel puts its label at WEST and the combo's wrapper at CENTER. The wrapper is a
    // plain JPanel with its default flow layout, so the combo keeps its preferred width of 400 or
    // 150 pixels instead of stretching.
    jpReference.add(jpRefRoleTop, null);
    jpRefRoleTop.add(jpRefRole, BorderLayout.CENTER);
    jpRefRole.add(jcbReferenceRole, null);
    jpRefRoleTop.add(jLabel3, BorderLayout.WEST);
    jpReference.add(jpPartNSTop, null);
    jpPartNSTop.add(jpPartNS, BorderLayout.CENTER);
    jpPartNS.add(jcbPartNamespace, null);
    jpPartNSTop.add(jLabel2, BorderLayout.WEST);
    jpReference.add(jpPartForNSTop, null);
    jpPartForNSTop.add(jpPartForNS, BorderLayout.CENTER);
    jpPartForNS.add(jcbPartNameForNamespace, null);
    jpPartForNSTop.add(jpPartForURI, BorderLayout.WEST);
    jpReference.add(jpPartForNameTop, null);
    jpPartForNameTop.add(jpPartForName, BorderLayout.CENTER);
    jpPartForName.add(jcbPartNameForName, null);
    jpPartForNameTop.add(jlPartForLocal, BorderLayout.WEST);
    // The rule section holds jpMRelILR at NORTH and jpMRelRef at CENTER. jpMRelILR stacks the
    // name, label and reference sections at NORTH, CENTER and SOUTH. jpMRelRef holds the
    // referencing-value switch above the jpReference grid.
    this.add(jpMergeCreationMethod, BorderLayout.CENTER);
    jpMergeCreationMethod.add(jpMRelILR, BorderLayout.NORTH);
    jpMergeCreationMethod.add(jpMRelRef, BorderLayout.CENTER);
    jpMRelILR.add(jpMRelName, BorderLayout.NORTH);
    jpMRelILR.add(jpMRelLabel, BorderLayout.CENTER);
    jpMRelILR.add(jpMRelReference, BorderLayout.SOUTH);
    jpMRelName.add(jpMRelNameCB, BorderLayout.NORTH);
    jpMRelNameCB.add(jpMRelNameCBW, BorderLayout.WEST);
    jpMRelNameCBW.add(jcbCreateRelWIthName, null);
    jpMRelName.add(jpMRelNameCC, BorderLayout.CENTER);
    jpMRelLabel.add(jpMRelLabelCB, BorderLayout.NORTH);
    jpMRelLabelCB.add(jpMRelLabelCBW, BorderLayout.WEST);
    jpMRelLabelCBW.add(jcbCreateRelWIthLabel, null);
    jpMRelLabel.add(jpMRelLabelCC, BorderLayout.CENTER);
    jpMRelReference.add(jpMRelRefCB, BorderLayout.NORTH);
    jpMRelRefCB.add(jpMRelRefCBW, BorderLayout.WEST);
    jpMRelRefCBW.add(jcbCreateRelWIthRef, null);
    jpMRelRef.add(jpMRelSRefCB, BorderLayout.NORTH);
    jpMRelRef.add(jpReference, BorderLayout.SOUTH);
    jpMRelSRefCB.add(jpMRelSRefCBW, BorderLayout.WEST);
    jpMRelSRefCBW.add(jcbCreateRelWIthSRef, null);
    // Add order fixes each box's cell in the 4×3 grid. Reordering these lines moves boxes on
    // screen but does not change their index mapping in the option array.
    jpMRelNameCC.add(jcbNameMatch, null);
    jpMRelNameCC.add(jcbIDIdentical, null);
    jpMRelNameCC.add(jcbTypeIdentical, null);
    jpMRelNameCC.add(jcbSbGrpIdentical, null);
    jpMRelNameCC.add(jcbPeriodTypeIdentical, null);
    jpMRelNameCC.add(jcbBalanceIdentical, null);
    jpMRelNameCC.add(jcbAbstractIdentical, null);
    jpMRelNameCC.add(jcbNillableIdentical, null);
    jpMRelNameCC.add(jcbContentIdentical, null);
    jpMRelNameCC.add(jcbOtherSchemaComponentIdentical, null);
    jpMRelLabelCC.add(jcbLabelCheckRoleAware, null);
    jpMRelLabelCC.add(jcbLabelCheckWithLC3, null);
    jpMRelRefCC.add(jcbRefCheckRoleAware, null);
    jpMRelRefCC.add(jcbRefCheckComplete, null);
    jpMRelReference.add(jpMRelRefCC, BorderLayout.CENTER);
    // The skip-comparison check box goes into a WEST-anchored wrapper so it stays left-aligned
    // rather than centred across the panel.
    this.add(jpCheckInSameXSDN, BorderLayout.NORTH);
    jcbSkipComparisonInSameXSD.setText("Skip DIRECT comparison between concepts which belong to same namespace.");
    jpCheckInSameXSDN.setLayout(new BorderLayout());
    jpCheckInSameXSDN.add(jpCheckInSameXSDNW1, BorderLayout.WEST);
    jpCheckInSameXSDNW1.add(jcbSkipComparisonInSameXSD, null);
  }

  /**
   * Stores the caller's option so that updateOptionValue later writes into that same object, then
   * mirrors each setting into its widget. It must run before initTaxonomySetInformation, which
   * filters candidates against these stored values. The option's reference role and part values
   * are compared with equals there, so they need to be non-null.
   */
  public void initDefault(MergeConceptOption option)
  {
    this.option = option;

    this.jcbCreateRelWIthName.setSelected(option.isConstructMergeRelationshipByConcept());

    // The array must hold at least ten entries. Index 0 is name match and index 9 is other schema
    // components, matching the reverse order in updateOptionValue.
    boolean[] op = option.getConstructMergeRelationshipByConceptOptions();
    jcbNameMatch.setSelected(op[0]);
    jcbIDIdentical.setSelected(op[1]);
    jcbTypeIdentical.setSelected(op[2]);
    jcbSbGrpIdentical.setSelected(op[3]);
    jcbPeriodTypeIdentical.setSelected(op[4]);
    jcbBalanceIdentical.setSelected(op[5]);
    jcbAbstractIdentical.setSelected(op[6]);
    jcbNillableIdentical.setSelected(op[7]);
    jcbContentIdentical.setSelected(op[8]);
    jcbOtherSchemaComponentIdentical.setSelected(op[9]);

    this.jcbCreateRelWIthLabel.setSelected(option.
                                           isConstructMergeRelationshipByLabelValue());
    this.jcbLabelCheckRoleAware.setSelected(option.
        isConstructMergeRelationshipByLabelValueRoleAware());
    this.jcbLabelCheckWithLC3.setSelected(option.
        isConstructMergeRelationshipByLabelValueLC3conversion());
    // setSelected fires an item event only when the state actually changes. The check boxes start
    // selected, so a true option value triggers no listener, and this explicit call keeps
    // enablement in step either way.
    setEnableRelWithLab(option.isConstructMergeRelationshipByLabelValue());

    this.jcbCreateRelWIthRef.setSelected(option.
                                         isConstructMergeRelationshipByReferenceValue());
    this.jcbRefCheckRoleAware.setSelected(option.
        isConstructMergeRelationshipByReferenceValueRolesAware());
    this.jcbRefCheckComplete.setSelected(option.
        isConstructMergeRelationshipByReferenceValueCompleteMatch());
    setEnableRelWithRef(option.isConstructMergeRelationshipByReferenceValue());

    this.jcbCreateRelWIthSRef.setSelected(option.
        isConstructMergeRelationshipByReferencingValueInReference());

    // Each combo gets the option's current value as its first item, so that value is selected by
    // default. Every call appends again, so calling this method twice leaves the value listed
    // twice.
    this.jcbReferenceRole.addItem(option.getMergeReferenceRole());
    this.jcbPartNamespace.addItem(option.getPartTargetNS());
    this.jcbPartNameForNamespace.addItem(option.getPartNameForTargetNS());
    this.jcbPartNameForName.addItem(option.getPartNameForLocalName());
    // Enables or disables all four combos together according to the referencing-value switch.
    setEnableRelWithSRef(option.
                         isConstructMergeRelationshipByReferencingValueInReference());

    this.jcbSkipComparisonInSameXSD.setSelected(option.
        isSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction());
  }

  /**
   * Copies every widget's state into the stored option, including widgets that are currently
   * disabled. getSelectedItem returns null on an empty combo, so initDefault must first have added
   * an item to each combo for the toString calls below to succeed.
   */
  public void updateOptionValue()
  {
    // A fresh ten-element array is built each time rather than the option's existing array being
    // updated, and it is then handed to the option.
    boolean[] op = new boolean[10];
    op[9] = jcbOtherSchemaComponentIdentical.isSelected();
    op[8] = jcbContentIdentical.isSelected();
    op[7] = jcbNillableIdentical.isSelected();
    op[6] = jcbAbstractIdentical.isSelected();
    op[5] = jcbBalanceIdentical.isSelected();
    op[4] = jcbPeriodTypeIdentical.isSelected();
    op[3] = jcbSbGrpIdentical.isSelected();
    op[2] = jcbTypeIdentical.isSelected();
    op[1] = jcbIDIdentical.isSelected();
    op[0] = jcbNameMatch.isSelected();
    option.setConstructMergeRelationshipByConceptOptions(op);

    option.setConstructMergeRelationshipByLabelValueRoleAware(jcbLabelCheckRoleAware.
        isSelected());
    option.setConstructMergeRelationshipByLabelValueLC3conversion(jcbLabelCheckWithLC3.
        isSelected());
    option.setConstructMergeRelationshipByReferenceValueRolesAware(jcbRefCheckRoleAware.
        isSelected());
    option.setConstructMergeRelationshipByReferenceValueCompleteMatch(jcbRefCheckComplete.
        isSelected());

    // Stores the string form of whatever each combo currently shows, whether it is the initial
    // option value or a candidate added from the taxonomy.
    option.setMergeReferenceRole(this.jcbReferenceRole.getSelectedItem().toString());
    option.setPartTargetNS(this.jcbPartNamespace.getSelectedItem().toString());
    option.setPartNameForTargetNS(this.jcbPartNameForNamespace.getSelectedItem().
                                  toString());
    option.setPartNameForLocalName(this.jcbPartNameForName.getSelectedItem().
                                   toString());

    this.option.setConstructMergeRelationshipByConcept(this.jcbCreateRelWIthName.
        isSelected());
    this.option.setConstructMergeRelationshipByLabelValue(this.jcbCreateRelWIthLabel.
        isSelected());
    this.option.setConstructMergeRelationshipByReferenceValue(this.
        jcbCreateRelWIthRef.isSelected());
    this.option.setConstructMergeRelationshipByReferencingValueInReference(this.
        jcbCreateRelWIthSRef.isSelected());
    this.option.
        setSkipDirectComparisonInSameSchemaForMergeRelationshipConstruction(this.
        jcbSkipComparisonInSameXSD.isSelected());
  }

  /**
   * Appends candidate values to the four referencing-value combos from the given taxonomy set.
   * Values equal to the option's current ones are skipped because initDefault already added them
   * as first items.
   */
  public void initTaxonomySetInformation(TaxonomySet lts)
  {
    // loadXLinkRoles must run before getResourceRoles, which reads the roles this call collected
    // from the taxonomy set.
    RoleExtractor re = new RoleExtractor();
    re.loadXLinkRoles(lts);
    // 5: resource roles of reference resources
    List list = re.getResourceRoles((short) 5);
    // Each role is cast to String. Only the current option role is filtered out; no other
    // duplicate check is made here.
    for (int i = 0; i < list.size(); i++)
    {
      String s = (String) list.get(i);
      if (!option.getMergeReferenceRole().equals(s))
      {
        jcbReferenceRole.addItem(s);
      }
    }

    // Visits every schema in the set and inspects its element declarations for part declarations.
    XBRLDocumentList dl = lts.getAllSchemas();
    for (int i = 0; i < dl.size(); i++)
    {
      XMLSchema xs = (XMLSchema)dl.get(i);
      // isFirst makes a schema contribute its namespace at most once, and only if it has at least
      // one part declaration. For example, a schema with three part declarations adds its
      // namespace once and its three names to each part-name combo, while a schema with none adds
      // nothing.
      boolean isFirst = true;
      ElementDeclList edl = xs.getElementDecls();
      String ns = xs.getTargetNamespace();
      for (int j = 0; j < edl.size(); j++)
      {
        ElementDecl ed = edl.get(j);
        if (ed.isPartDecl())
        {
          if (isFirst)
          {
            // If the schema's namespace equals the option's current part namespace, it is not
            // added again, because initDefault put that value first.
            if (!option.getPartTargetNS().equals(ns))
            {
              this.jcbPartNamespace.addItem(ns);
            }
            isFirst = false;
          }
          // The same part name is offered to both part-name combos. Each combo filters it against
          // its own current option value, so a name may be skipped in one and added in the other.
          String n = ed.getName();
          if (!option.getPartNameForTargetNS().equals(n))
          {
            this.jcbPartNameForNamespace.addItem(n);
          }

          if (!option.getPartNameForLocalName().equals(n))
          {
            this.jcbPartNameForName.addItem(n);
          }
        }
      }
    }
  }

  /**
   * Enables or disables the two label-match detail boxes together.
   */
  void setEnableRelWithLab(boolean enable)
  {
    this.jcbLabelCheckRoleAware.setEnabled(enable);
    this.jcbLabelCheckWithLC3.setEnabled(enable);
  }
  /**
   * Keeps the label detail boxes enabled only while the label switch is selected. updateUI then
   * reinstalls this panel's look-and-feel delegate, which also refreshes its painting.
   */
  void jcbCreateRelWIthLabel_stateChanged()
  {
    if (this.jcbCreateRelWIthLabel.isSelected())
    {
      setEnableRelWithLab(true);
    }
    else
    {
      setEnableRelWithLab(false);
    }
    this.updateUI();
  }

  /**
   * Enables or disables the two reference-match detail boxes together.
   */
  void setEnableRelWithRef(boolean enable)
  {
    this.jcbRefCheckRoleAware.setEnabled(enable);
    this.jcbRefCheckComplete.setEnabled(enable);
  }
  /**
   * Keeps the reference detail boxes enabled only while the reference-value switch is selected,
   * then refreshes the panel through updateUI.
   */
  void jcbCreateRelWIthRef_stateChanged()
  {
    if (this.jcbCreateRelWIthRef.isSelected())
    {
      setEnableRelWithRef(true);
    }
    else
    {
      setEnableRelWithRef(false);
    }
    this.updateUI();
  }

  /**
   * Enables or disables all ten concept match-key check boxes at once.
   */
  void setEnableRelWithName(boolean enable)
  {
    jcbNameMatch.setEnabled(enable);
    jcbIDIdentical.setEnabled(enable);
    jcbTypeIdentical.setEnabled(enable);
    jcbSbGrpIdentical.setEnabled(enable);
    jcbPeriodTypeIdentical.setEnabled(enable);
    jcbBalanceIdentical.setEnabled(enable);
    jcbAbstractIdentical.setEnabled(enable);
    jcbNillableIdentical.setEnabled(enable);
    jcbContentIdentical.setEnabled(enable);
    jcbOtherSchemaComponentIdentical.setEnabled(enable);
  }
  /**
   * Keeps the match-key boxes enabled only while the concept-detail switch is selected, then
   * refreshes the panel.
   */
  void jcbCreateRelWIthName_stateChanged()
  {
    if (this.jcbCreateRelWIthName.isSelected())
    {
      setEnableRelWithName(true);
    }
    else
    {
      setEnableRelWithName(false);
    }
    this.updateUI();
  }

  /**
   * Enables or disables the four referencing-value combos together.
   */
  void setEnableRelWithSRef(boolean enable)
  {
    this.jcbPartNameForName.setEnabled(enable);
    this.jcbPartNameForNamespace.setEnabled(enable);
    this.jcbPartNamespace.setEnabled(enable);
    this.jcbReferenceRole.setEnabled(enable);
  }
  /**
   * Keeps the four combos enabled only while the referencing-value switch is selected, then
   * refreshes the panel.
   */
  void jcbCreateRelWIthSRef_stateChanged()
  {
    if (this.jcbCreateRelWIthSRef.isSelected())
    {
      setEnableRelWithSRef(true);
    }
    else
    {
      setEnableRelWithSRef(false);
    }
    this.updateUI();
  }
}
