/*
 * Edits a FrameworkProperties object shared with the caller, as one page of the merge wizard. The
 * constructor stores the properties and the taxonomy set. init then copies the log flag and system
 * ID into the widgets and fills the combo boxes, in order: the current property value, then fixed
 * XBRL role URIs, then roles or namespaces found in the taxonomy set. jbInit then arranges the
 * widgets. updateOption copies the user's choices back into the properties, filling in a default
 * target namespace and schema file name when those are left empty.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This panel is displayed as one of the Wizard panel/tab 
 * <br>when the merging mode is set to create a new framework.
 * <br>This panel shows options and extra information.
**/
public class PanelFrameworkOption extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Read by init to set the starting values, and written by updateOption; the caller sees these
	 * changes through its own reference.
	 */
	FrameworkProperties props;
	GridLayout gridLayout3 = new GridLayout();
	JPanel jpArcrole = new JPanel();
	JLabel jlDefArcrole = new JLabel();
	JComboBox jcbDefinitionArcrole = new JComboBox();
	JPanel jpTop = new JPanel();
	JPanel jpDefArcroles = new JPanel();
	JPanel jpCenter = new JPanel();
	JPanel jpOptions = new JPanel();
	JPanel jpRecordProcessLog = new JPanel();
	JCheckBox jcbRecoredProcessLog = new JCheckBox();
	JPanel jpLogRecord = new JPanel();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jlFramework = new JLabel();
	JPanel jpFrameworkNSCmb = new JPanel();
	JPanel jpFrameworkSysid = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jpFrameworkSysID = new JPanel();
	JButton jbOpen = new JButton();
	JLabel jlFrameworkNS = new JLabel();
	JComboBox jcbFrameworkNS = new JComboBox();
	JPanel jpFrameworkNS = new JPanel();
	JTextField jtfFrameworkSysid = new JTextField();
	JPanel jpBottom1 = new JPanel();
	JLabel jlTargetSchema = new JLabel();
	JPanel jpTargetSchemaNSW = new JPanel();
	JPanel jpBottom = new JPanel();
	JComboBox jcbTargetSchemaNamespace = new JComboBox();
	JPanel jpTargetSchemaNamespace = new JPanel();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	/**
	 * Kept so that updateOption can check whether the chosen target namespace already belongs to a
	 * schema in the set.
	 */
	TaxonomySet taxonomySet;
	JPanel jpExtrole = new JPanel();
	JLabel jlDefExtrole = new JLabel();
	JComboBox jcbDefinitionExtrole = new JComboBox();
	JPanel jpDefExtrole = new JPanel();

	/**
	 * Constructor.
	 * 
	 * @param props framework property object.
	 * @param taxonomySet taxonomy set.
	**/
	public PanelFrameworkOption( FrameworkProperties props, TaxonomySet taxonomySet ) 
	{
		try 
		{
			this.taxonomySet = taxonomySet;
			this.props = props;
			// props must be assigned before init, because init and populateOptions read it; the
			// combos are filled before jbInit places them.
			init( taxonomySet );
			jbInit();
		} 
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize visual components.
	**/
	void jbInit() throws Exception 
	{
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		this.setLayout(borderLayout1);
		jlDefArcrole.setMinimumSize(new Dimension(78, 15));
		jlDefArcrole.setPreferredSize(new Dimension(160, 15));
		jlDefArcrole.setText("Merging arcrole:");
		jcbDefinitionArcrole.setPreferredSize(new Dimension(400, 21));
		jpTop.setLayout(gridLayout3);
		jpDefArcroles.setLayout(new BorderLayout());
		jpCenter.setLayout(new BorderLayout());
		jpOptions.setLayout(new GridLayout(4,1));
		jpRecordProcessLog.setLayout(new BorderLayout());
		jcbRecoredProcessLog.setText("Record merge process log into the reference link.");
		jpTop.setBorder(new TitledBorder("Merge Relationship:"));
		jpCenter.setBorder(new TitledBorder("Advanced Settings:"));
		jPanel1.setLayout(borderLayout2);
		jlFramework.setText("Sytem ID (new xsd case):");
		jlFramework.setToolTipText("");
		jlFramework.setPreferredSize(new Dimension(160, 15));
		jlFramework.setOpaque(false);
		gridLayout1.setRows(2);
		jpFrameworkSysID.setDebugGraphicsOptions(0);
		jpFrameworkSysID.setLayout(new BorderLayout());
		jbOpen.setMaximumSize(new Dimension(35, 25));
		jbOpen.setPreferredSize(new Dimension(40, 25));
		jbOpen.setMargin(new Insets(2, 10, 2, 10));
		jbOpen.setText("...");
		jbOpen.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				jbOpen_actionPerformed(e);
			}
		});
		jlFrameworkNS.setOpaque(false);
		jlFrameworkNS.setPreferredSize(new Dimension(160, 15));
		jlFrameworkNS.setText("Target Namespace:");
		jcbFrameworkNS.setPreferredSize(new Dimension(400, 21));
		// Editable, so the user can type a namespace that is not in any loaded schema;
		// updateOption then reads the typed text.
		jcbFrameworkNS.setEditable(true);
		jpFrameworkNS.setLayout(new BorderLayout());
		jtfFrameworkSysid.setMinimumSize(new Dimension(6, 21));
		jtfFrameworkSysid.setPreferredSize(new Dimension(355, 21));
		jtfFrameworkSysid.setSelectionStart(0);
		jtfFrameworkSysid.setScrollOffset(0);
		jpBottom1.setLayout(gridLayout1);
		jlTargetSchema.setOpaque(false);
		jlTargetSchema.setPreferredSize(new Dimension(160, 15));
		jlTargetSchema.setText("Referenced from:");
		jpBottom.setLayout(new BorderLayout());
		jcbTargetSchemaNamespace.setPreferredSize(new Dimension(400, 21));
		jpTargetSchemaNamespace.setLayout(new BorderLayout());
		jPanel1.setBorder(titledBorder1);
		jpBottom.setBorder(null);
		titledBorder1.setTitle("Framework Settings:");
		gridLayout3.setRows(2);
		jlDefExtrole.setMinimumSize(new Dimension(78, 15));
		jlDefExtrole.setPreferredSize(new Dimension(160, 15));
		jlDefExtrole.setText("Extended link role:");
		jcbDefinitionExtrole.setPreferredSize(new Dimension(400, 21));
		jpDefExtrole.setLayout(new BorderLayout());
		// North holds two grid rows, extended link role then arcrole; center holds the log option;
		// south holds the target namespace and system ID rows, with the importing-schema combo
		// below them.
		this.add(jpTop, BorderLayout.NORTH);
		jpDefExtrole.add(jlDefExtrole, BorderLayout.WEST);
		jpDefExtrole.add(jpExtrole, BorderLayout.CENTER);
		jpExtrole.add(jcbDefinitionExtrole, null);
		jpTop.add(jpDefExtrole, null);
		jpTop.add(jpDefArcroles, null);
		jpDefArcroles.add(jlDefArcrole, BorderLayout.WEST);
		jpDefArcroles.add(jpArcrole, BorderLayout.CENTER);
		jpArcrole.add(jcbDefinitionArcrole, null);
		jpCenter.add(jpOptions, BorderLayout.NORTH);
		this.add(jpCenter, BorderLayout.CENTER);
		jpRecordProcessLog.add(jpLogRecord, BorderLayout.WEST);
		jpLogRecord.add(jcbRecoredProcessLog,  null);
		jpOptions.add(jpRecordProcessLog, null);
		this.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jpBottom1, BorderLayout.CENTER);
		jpFrameworkSysID.add(jlFramework, BorderLayout.WEST);
		jpFrameworkSysID.add(jpFrameworkSysid, BorderLayout.CENTER);
		jpFrameworkSysid.add(jtfFrameworkSysid, null);
		jpFrameworkSysid.add(jbOpen, null);
		jpBottom1.add(jpFrameworkNS, null);
		jpBottom1.add(jpFrameworkSysID, null);
		jpFrameworkNS.add(jpFrameworkNSCmb, BorderLayout.CENTER);
		jpFrameworkNSCmb.add(jcbFrameworkNS, null);
		jpFrameworkNS.add(jlFrameworkNS, BorderLayout.WEST);
		jPanel1.add(jpBottom, BorderLayout.SOUTH);
		jpBottom.add(jpTargetSchemaNamespace, BorderLayout.NORTH);
		jpTargetSchemaNamespace.add(jpTargetSchemaNSW, BorderLayout.CENTER);
		jpTargetSchemaNSW.add(jcbTargetSchemaNamespace, null);
		jpTargetSchemaNamespace.add(jlTargetSchema, BorderLayout.WEST);
	}
	
	/**
	 * Update this object according to users' selections
	**/	
	public void updateOption()
	{		
		// Each chosen role string is stored as text through toString.
		props.setMergeRelationshipPreserveExtendedLinkRole( jcbDefinitionExtrole.getSelectedItem().toString() );
		
		props.setMergeArcrole( jcbDefinitionArcrole.getSelectedItem().toString() );
		props.setRecordMergeLog( jcbRecoredProcessLog.isSelected() );

		// framework
		Object selectedItem = jcbTargetSchemaNamespace.getSelectedItem();
		// A null selection is a real choice offered by populateOptions, so it is stored as null
		// rather than as the text "null".
		props.setFrameworkSchemaImpotingSchemaNS( selectedItem == null ? null : ((String)selectedItem) );

		String frameworkTargetNS = jcbFrameworkNS.getSelectedItem().toString();
		// An empty namespace entry falls back to the fixed default namespace before it is stored.
		if (frameworkTargetNS == null  || frameworkTargetNS.length() == 0)
		{
			frameworkTargetNS = "http://www.xbrl.org/control/2007/development/taxonomy";
		}
		props.setFrameworkTargetNS(frameworkTargetNS);
		
		String sysid = jtfFrameworkSysid.getText();
		// The file name defaults only when the field is empty and no schema in the set has this
		// namespace. For example, a newly typed namespace with an empty field stores
		// "framework.xsd", while an existing namespace keeps the empty system ID.
		if (taxonomySet.getXMLSchema(frameworkTargetNS) == null && sysid.length() == 0)
		{
			sysid = "framework.xsd";
		}
		props.setFrameworkSchemaSysid( sysid );
	}

	/**
	 * Initialize this object when it is invoked for 1st-time
	 * 
	 * @param taxonomySet taxonomy set.
	**/	
	public void init( TaxonomySet taxonomySet )
	{
		// Only these two values are copied directly; the combo values come from populateOptions,
		// which puts the stored property first in each combo.
		this.jcbRecoredProcessLog.setSelected( props.isRecordMergeLog());
		this.jtfFrameworkSysid.setText( props.getFrameworkSchemaSysid() );

		populateOptions( taxonomySet );
	}
	
	/**
	 * Populate list of options to drop-down GUI components (e.g. comboboxes)
	 * 
	 * @param taxonomySet taxonomy set.
	**/	
	private void populateOptions( TaxonomySet taxonomySet )
	{
		// Each set records what a combo already holds, so every URI appears once while the
		// insertion order (property value, fixed URIs, taxonomy roles) is kept.
		HashSet arcroleSet = new HashSet();
		HashSet extroleSet = new HashSet();
		
		// The stored value is added first so that it becomes the selected item of the empty,
		// non-editable combo.
		this.jcbDefinitionExtrole.addItem( props.getMergeRelationshipPreserveExtendedLinkRole() );
		extroleSet.add( props.getMergeRelationshipPreserveExtendedLinkRole() );
		
		if( !extroleSet.contains("http://www.xbrl.org/role/2007/merge") )
		{
			this.jcbDefinitionExtrole.addItem("http://www.xbrl.org/role/2007/merge" );
			extroleSet.add( "http://www.xbrl.org/role/2007/merge" );
		}
		
		if( !extroleSet.contains("http://www.xbrl.org/2003/role/link") )
		{
			this.jcbDefinitionExtrole.addItem("http://www.xbrl.org/2003/role/link" );
			extroleSet.add( "http://www.xbrl.org/2003/role/link" );
		}

		// The roles gathered from the taxonomy set serve both combos; arcroles use the same code 3
		// below.
		RoleExtractor roleExt = new RoleExtractor();
		roleExt.loadXLinkRoles( taxonomySet );
		// 3: roles used on extended links
		List list = roleExt.getXLinkRoles( (short) 3 );
		for( int i=0; i<list.size(); i++ )
		{
			String arc = (String)list.get(i);
			if( !extroleSet.contains( arc ) )
			{
				this.jcbDefinitionExtrole.addItem( arc );
				extroleSet.add( arc );
			}
		}
		
		// This follows the extended-role pattern: the stored arcrole first, then five fixed XBRL
		// arcroles, then the arcroles found in the taxonomy.
		this.jcbDefinitionArcrole.addItem( props.getMergeArcrole() );
		arcroleSet.add( props.getMergeArcrole() );
		
		if( !arcroleSet.contains("http://www.xbrl.org/arcrole/2007/merge/target-item") )
		{
			this.jcbDefinitionArcrole.addItem("http://www.xbrl.org/arcrole/2007/merge/target-item" );
			arcroleSet.add( "http://www.xbrl.org/arcrole/2007/merge/target-item" );
		}
		if( !arcroleSet.contains("http://www.xbrl.org/2003/arcrole/essence-alias") )
		{
			this.jcbDefinitionArcrole.addItem("http://www.xbrl.org/2003/arcrole/essence-alias" );
			arcroleSet.add( "http://www.xbrl.org/2003/arcrole/essence-alias" );
		}
		if( !arcroleSet.contains("http://www.xbrl.org/2003/arcrole/general-special") )
		{
			this.jcbDefinitionArcrole.addItem("http://www.xbrl.org/2003/arcrole/general-special" );
			arcroleSet.add( "http://www.xbrl.org/2003/arcrole/general-special" );
		}
		if( !arcroleSet.contains("http://www.xbrl.org/2003/arcrole/requires-element") )
		{
			this.jcbDefinitionArcrole.addItem("http://www.xbrl.org/2003/arcrole/requires-element" );
			arcroleSet.add( "http://www.xbrl.org/2003/arcrole/requires-element" );
		}
		if( !arcroleSet.contains("http://www.xbrl.org/2003/arcrole/similar-tuples") )
		{
			this.jcbDefinitionArcrole.addItem("http://www.xbrl.org/2003/arcrole/similar-tuples" );
			arcroleSet.add( "http://www.xbrl.org/2003/arcrole/similar-tuples" );
		}

		List arclist = roleExt.getArcroles( (short) 3 );
		for( int i=0; i<arclist.size(); i++ )
		{
			String arcrole = (String)arclist.get(i);
			if( !arcroleSet.contains( arcrole ) )
			{
				this.jcbDefinitionArcrole.addItem( arcrole );
				arcroleSet.add( arcrole );
			}
		}
		
		HashSet nsSet = new HashSet();
		HashSet tardefSet = new HashSet();
		// The stored target namespace comes first, so it is the initial text of the editable
		// combo.
		String ns = props.getFrameworkTargetNS();
		jcbFrameworkNS.addItem(ns);
		nsSet.add(ns);
		String impns = props.getFrameworkSchemaImpotingSchemaNS();
		// impns may be null, and the set records that null too. When impns is not null, an extra
		// null item lets the user pick no importing schema.
		jcbTargetSchemaNamespace.addItem(impns);
		tardefSet.add(impns);
		if (impns != null)
		{
			jcbTargetSchemaNamespace.addItem(null);
		}
		
		// Every schema namespace that props does not mark untouchable is offered once in both the
		// target-namespace and importing-schema combos; the sets skip any namespace already
		// present.
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		for( int i=0; i<schemas.size(); i++ )
		{
			XMLSchema schema = (XMLSchema)schemas.get(i);
			String pns = schema.getTargetNamespace();
			if( !props.isUntouchableSchema( pns ) )
			{
				if(!nsSet.contains(pns))
				{
					jcbFrameworkNS.addItem( pns );
					nsSet.add(pns);
				}
				if(!tardefSet.contains(pns))
				{
					jcbTargetSchemaNamespace.addItem( pns );
					tardefSet.add(pns);
				}
			}
		}
	}
	
	void jbOpen_actionPerformed(ActionEvent e)
	{
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter( new XMLFilter() );
		fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fc.setMultiSelectionEnabled( false );
		
		// A save dialog is used so that the user can name a schema file that does not exist yet;
		// its absolute path fills the system ID field.
		int ret = fc.showSaveDialog(null);
		File ff = fc.getSelectedFile();
		if (ret == JFileChooser.APPROVE_OPTION && ff != null)
		{
			this.jtfFrameworkSysid.setText( ff.getAbsolutePath() );
		}
	}
	
	/**
	 * XML schema file filter utility.
	**/
	public class XMLFilter extends FileFilter 
	{
	
		public XMLFilter() 
		{
		}
	
		public boolean accept(File f) 
		{
			// The match ignores case, so "Base.XSD" is accepted; directories pass so the user can
			// browse into them.
			return (f.getName().toLowerCase().endsWith(".xsd") || f.isDirectory());
		}
	
		public String getDescription() 
		{
			return "XBRL Taxonomy Schema (.xsd)";
		}
	}
}
