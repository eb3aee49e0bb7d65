/*
 * Collects the inputs for building new GL taxonomies and checks them in a fixed order. The inputs
 * are a base directory, a prefix, namespace and file name for a pallet taxonomy and for an
 * extension taxonomy, and a base pallet taxonomy system id. The public getters and setters read
 * and write the text fields of the inner panels directly. validateForms stops at the first bad
 * input and notifies one event with error level 0, a message and the field at fault. Only when
 * every check passes does it notify a plain event for this panel.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class GLTaxonomySystemIdPanel extends FormValidationPanel
{
  static{
    // The bundles are registered once, when the class loads, so that MessageCreator can resolve
    // keys such as "msg.inputSysId" before any validation runs.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

	/**
	 * The single path field is package-visible so that validateBaseDirPanel can name it as the
	 * component in a failure event.
	 */
	private class BaseDirPanel extends JPanel
	{
    JTextField m_baseDirTf = new JTextField();

    public BaseDirPanel()
		{
			JPanel bdPanel = new JPanel(new BorderLayout());
			JLabel label = new JLabel("Base Dir.");

      JButton button = new JButton("Ref.");

      button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					browse();
				}
      });

      bdPanel.add(BorderLayout.WEST, label);
      bdPanel.add(BorderLayout.CENTER, m_baseDirTf);
      bdPanel.add(BorderLayout.EAST, button);

      setLayout(new BorderLayout());
      add(BorderLayout.CENTER, bdPanel);
		}

		public String getBaseDirectory()
		{
      return m_baseDirTf.getText();
		}

		public void setBaseDirectory(String strBaseDir)
		{
      m_baseDirTf.setText(strBaseDir);
		}

    private void browse()
    {
      // The chooser opens in whatever directory is currently typed in the field.
      JFileChooser fileC = new JFileChooser(getBaseDirectory());

      fileC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

      // This filter accepts only directories, matching the DIRECTORIES_ONLY mode set just above.
      fileC.setFileFilter(new FileFilter()
      {
        public boolean accept(File file)
        {
          return file.isDirectory();
        }

        public String getDescription()
        {
          return "Directories";
        }
      });

      int retVal = fileC.showOpenDialog(this);

      // Only an approved dialog replaces the field text; cancelling or closing the dialog leaves
      // the typed value as it was.
      if(retVal == JFileChooser.APPROVE_OPTION){
        setBaseDirectory(fileC.getSelectedFile().getPath());
      }
    }
  }

	/**
	 * Used twice, once for the pallet taxonomy and once for the extension taxonomy; its three
	 * fields are package-visible so validation events can point at them.
	 */
	private class SchemaPanel extends JPanel
	{
	  JTextField m_prefixTf     = new JTextField();
	  JTextField m_namespaceTf  = new JTextField();
	  JTextField m_filenameTf   = new JTextField();

		public SchemaPanel()
		{
			JPanel prefixPanel = new JPanel(new BorderLayout());
			JLabel prefixLabel = new JLabel("Prefix");
			JPanel namespacePanel = new JPanel(new BorderLayout());
			JLabel namespaceLabel = new JLabel("Namespace");
			JPanel filenamePanel = new JPanel(new BorderLayout());
			JLabel filenameLabel = new JLabel("File Name");

			// When the prefix field loses focus, updateFileName may fill in a default file name.
			m_prefixTf.addFocusListener(new FocusListenerImpl());

			SwingUtils.arrangePreferredSize(new JComponent[]{prefixLabel, namespaceLabel, filenameLabel});

			prefixPanel.add(BorderLayout.WEST, prefixLabel);
			prefixPanel.add(BorderLayout.CENTER, m_prefixTf);
			namespacePanel.add(BorderLayout.WEST, namespaceLabel);
			namespacePanel.add(BorderLayout.CENTER, m_namespaceTf);
			filenamePanel.add(BorderLayout.WEST, filenameLabel);
			filenamePanel.add(BorderLayout.CENTER, m_filenameTf);

			setLayout(new GridLayout(3, 1));

			add(prefixPanel);
			add(namespacePanel);
			add(filenamePanel);
		}

		public String getPrefix()
		{
			return m_prefixTf.getText();
		}

		public void setPrefix(String prefix)
		{
			m_prefixTf.setText(prefix);
		}

		public String getNamespace()
		{
			return m_namespaceTf.getText();
		}
		
		public void setNamespace(String namespaceURI)
		{
			m_namespaceTf.setText(namespaceURI);
		}

		public String getFileName()
		{
			return m_filenameTf.getText();
		}

		public void setFileName(String fileName)
		{
			m_filenameTf.setText(fileName);
		}

		/**
		 * Fills the file name only when a prefix exists and the file name is still empty, so a
		 * name the user typed is never overwritten; e.g. prefix "glplt" with an empty file name
		 * becomes "glplt.xsd".
		 */
		public void updateFileName()
		{
			String prefix = getPrefix();
			String fileName = getFileName();

			if(prefix != null && prefix.length() > 0 && (fileName == null || fileName.length() <= 0)){
				setFileName(prefix + ".xsd");
			}
		}

		private class FocusListenerImpl extends FocusAdapter
		{
			public void focusLost(FocusEvent ev)
			{
				updateFileName();
			}
		}
	}

  /**
   * Each inner panel is created once per form; the pallet and extension fields are two separate
   * SchemaPanel instances with identical layout.
   */
  private BaseDirPanel      m_baseDirPanel      = new BaseDirPanel();
  private SchemaPanel       m_pltTaxPanel       = new SchemaPanel();
  private SchemaPanel       m_extTaxPanel       = new SchemaPanel();
  private FileSelectionPanel  m_filePanel         = new FileSelectionPanel();

  public GLTaxonomySystemIdPanel()
  {
  	JPanel panel = new JPanel();
  	JLabel bstLabel = new JLabel("System Id");

    m_baseDirPanel.setBorder(SwingUtils.createLineTitledBorder("Common"));
    m_pltTaxPanel.setBorder(SwingUtils.createLineTitledBorder("New GL Pallet Taxonomy"));
    m_extTaxPanel.setBorder(SwingUtils.createLineTitledBorder("New GL Extension Taxonomy"));
    m_filePanel.setBorder(SwingUtils.createLineTitledBorder("Base GL Pallet Taxonomy"));

    m_filePanel.add(BorderLayout.WEST, bstLabel);
    m_filePanel.addChoosableFileFilter(new TaxonomyFileFilter());

    // The four groups stack vertically, and the stack is added at NORTH so BorderLayout gives it
    // its preferred height instead of stretching it.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(m_baseDirPanel);
    panel.add(m_pltTaxPanel);
    panel.add(m_extTaxPanel);
    panel.add(m_filePanel);

    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, panel);
    
    addFormComponent(this);
  }

  public String getBaseDirectory()
  {
    return m_baseDirPanel.getBaseDirectory();
  }

  public void setBaseDirectory(String directoryName)
  {
    m_baseDirPanel.setBaseDirectory(directoryName);
  }

	/**
	 * The Plt accessors work on m_pltTaxPanel and the Ext accessors on m_extTaxPanel; none of them
	 * trims or validates the text.
	 */
	public String getPltPrefix()
	{
	  return m_pltTaxPanel.getPrefix();
	}

	public void setPltPrefix(String prefix)
	{
	  m_pltTaxPanel.setPrefix(prefix);
	}

	public String getPltNamespace()
	{
	  return m_pltTaxPanel.getNamespace();
	}

	public void setPltNamespace(String namespaceURI)
	{
	  m_pltTaxPanel.setNamespace(namespaceURI);
	}

	public String getPltFileName()
	{
	  return m_pltTaxPanel.getFileName();
	}

	public void setPltFileName(String fileName)
	{
	  m_pltTaxPanel.setFileName(fileName);
	}

	public String getExtPrefix()
	{
	  return m_extTaxPanel.getPrefix();
	}

	public void setExtPrefix(String prefix)
	{
	  m_extTaxPanel.setPrefix(prefix);
	}

	public String getExtNamespace()
	{
	  return m_extTaxPanel.getNamespace();
	}

	public void setExtNamespace(String namespaceURI)
	{
	  m_extTaxPanel.setNamespace(namespaceURI);
	}

	public String getExtFileName()
	{
	  return m_extTaxPanel.getFileName();
	}

	public void setExtFileName(String fileName)
	{
	  m_extTaxPanel.setFileName(fileName);
	}

  /**
   * The value is the raw text of the file selection panel and may be a local path or a URI;
   * validateFileSelectionPanel tells the two apart.
   */
  public String getBaseTaxonomySystemId()
  {
    return m_filePanel.getFileString();
  }

  public void setBaseTaxonomySystemId(String strSysId)
  {
    m_filePanel.setFileString(strSysId);
  }

  /**
   * Order matters: base directory, pallet schema, extension schema, then base taxonomy. Each call
   * sends exactly one event, either the first failure or the final success.
   */
  public void validateForms()
  {
    if(!validateBaseDirPanel(m_baseDirPanel)){
      return;
    }

    if(!validateSchemaPanel(m_pltTaxPanel)){
      return;
    }

    if(!validateSchemaPanel(m_extTaxPanel)){
      return;
    }

    if(!validateFileSelectionPanel(m_filePanel)){
      return;
    }

    notifyValidationResult(new FormValidationEvent(this));
  }

  /**
   * Fails on empty text ("msg.inputSysId"), on a path that is not an existing directory
   * ("swing.errFolderNotFound" with its canonical path), or on any exception ("msg.invalidSysId").
   */
  private boolean validateBaseDirPanel(BaseDirPanel panel)
  {
    String baseDir = panel.getBaseDirectory();
    
    if(baseDir == null || baseDir.length() == 0){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputSysId"), panel.m_baseDirTf));
    	return false;
    }

    try{
      File dir = new File(baseDir);
      
      if(!dir.isDirectory() || !dir.exists()){
      	// getCanonicalPath can throw IOException while the message is built; the catch below turns
      	// that into the invalid-id message.
      	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("swing.errFolderNotFound", new String[]{dir.getCanonicalPath()}), panel.m_baseDirTf));
      	return false;
      }
      
      return true;
    }catch(Exception ex){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), panel.m_baseDirTf));
    	return false;
    }
  }

  /**
   * Checks prefix, namespace and file name in that order, each for emptiness first and then for
   * format, and reports only the first problem found.
   */
  private boolean validateSchemaPanel(SchemaPanel panel)
  {
    String prefix		= panel.getPrefix();
    String namespace	= panel.getNamespace();
    String filename		= panel.getFileName();

    if(prefix == null || prefix.length() == 0){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputPrefix"), panel.m_prefixTf));
    	return false;
    }else if(!XMLStringCheckUtils.isNCName(prefix) || prefix.toLowerCase().startsWith("xml")){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidPrefix"), panel.m_prefixTf));
    	return false;
    }
    
    if(namespace == null || namespace.length() == 0){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputTargetNamespace"), panel.m_namespaceTf));
    	return false;
    }else if(!URIUtils.isValidURI(namespace)){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidURI"), panel.m_namespaceTf));
    	return false;
    }
    
    if(filename == null || filename.length() == 0){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputSysId"), panel.m_filenameTf));
    	return false;
    }else if(!XMLStringCheckUtils.isNCName(filename)){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), panel.m_filenameTf));
    	return false;
    }
    	
    return true;
  }

  /**
   * Accepts either a local path whose parent folder exists or a string that parses as a URI.
   */
  private boolean validateFileSelectionPanel(FileSelectionPanel panel)
  {
    String fileString = panel.getFileString();
    
    if(fileString == null || fileString.length() == 0){
    	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputSysId"), panel.getFileField()));
    	return false;
    }
    
    // No scheme (or only a drive letter): treat as a local file path
    if(fileString.indexOf(':') < 2){
      try{
      	File file = new File(fileString).getCanonicalFile();
      	// Only the parent folder has to exist, so the file itself may be new. For a root path the
      	// parent is null, and the exception that follows is caught below and reported as
      	// "msg.invalidSysId".
      	File parentFile = file.getParentFile();
      	
        if(parentFile.exists()){
          return true;
        }else{
        	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("swing.errFolderNotFound", new String[]{parentFile.getCanonicalPath()}), panel.getFileField()));
        }
      }catch(Exception ex){
      	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), panel.getFileField()));
      }
      
      // Reached after either failure branch, once the matching event has already been sent.
      return false;
    }else{
      // Any string with a colon at index 2 or later must be a valid URI.
      if(URIUtils.isValidURI(fileString)){
      	return true;
      }else{
      	notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), panel.getFileField()));
      	return false;
      }
    }
  }
}
