/*
 * Lets a user edit one taxonomy package model in a form with two tabbed sub-forms and an
 * entry-point list editor, and writes the edits back into that model. init(pack) loads the model
 * into the Basic tab (language, identifier, name, version), the Optional tab (license, publisher,
 * country, publication date) and the list editor. getTaxPack() must be called to copy the field
 * text back, because edits stay only in the Swing fields until then. Each tab checks its own
 * fields and reports through notifyValidationResult; the tab pane's result is passed on as this
 * panel's result. Blank fields are removed from the model rather than stored as empty strings, and
 * the package's first Name, Publisher and License children are reused or created as needed.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationTabPane;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxpack.tpmodel.License;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Publisher;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class TaxPackPluginEditPanel extends FormValidationPanel {
	private static final long serialVersionUID = -3756009179505996656L;
	static{
		MessageCreator.addResourceBundle(
				SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
				TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
				TaxPackPluginResourceKeys.RESOURCE_NAME);
	}

	private Frame m_parentFrame;
	private BasicPanel m_basicPanel;
	private OptionalPanel m_optionalPanel;
	private TaxPackListEditPanel m_packListEditPanel;
	/**
	 * setEditable applies its flag to each component held in this list.
	 */
	private List<Component> m_componentList = new ArrayList<Component>();
	private TaxPack m_taxPack;
	/**
	 * Used by BasicPanel.validateForms to check the language code. It stays null if setting it up
	 * throws, and that check is then skipped.
	 */
	private XBRLValidator m_validator;

	public TaxPackPluginEditPanel(Frame frame) {
		m_parentFrame = frame;
		try{
			// Any exception from building the validator or the layout is only printed, so the
			// constructor never throws.
			m_validator = ((TaxonomySetImpl) new XBRLProcessor().newTaxonomySet()).getValidator();
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a vertical split with the tab pane on top and the entry-point list editor below. The
	 * tab pane's validation result becomes this panel's result.
	 */
	void jbInit() throws Exception{
		this.setLayout(new BorderLayout());
		m_packListEditPanel = new TaxPackListEditPanel(m_parentFrame);
		m_packListEditPanel.setBorder(
			SwingUtils.createBoldTitledBorder("EntryPoint Info"));
		JPanel entryPointPanel = new JPanel(new BorderLayout());
		// Width 0 leaves the width to the layout; only the 19-pixel height is a preference.
		entryPointPanel.setPreferredSize(new Dimension(0, 19));
		m_basicPanel = new BasicPanel();
		m_optionalPanel = new OptionalPanel();

		entryPointPanel.add(m_packListEditPanel, BorderLayout.CENTER);

		FormValidationTabPane tabPane = new FormValidationTabPane();
		tabPane.setBorder(SwingUtils.createBoldTitledBorder("Taxonomy Package Info"));
		tabPane.addComponent("Basic", m_basicPanel, m_basicPanel);
		tabPane.addComponent("Optional", m_optionalPanel, m_optionalPanel);
		// Passes the combined tab result up with this panel as the source: a level-0 result
		// becomes a level-0 event with no message, and any other level becomes the one-argument
		// event.
		tabPane.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent ev) {
				if (ev.getErrorLevel() == 0) {
					notifyValidationResult(new FormValidationEvent(
						TaxPackPluginEditPanel.this, 0, null));
				} else {
					notifyValidationResult(new FormValidationEvent(TaxPackPluginEditPanel.this));
				}
			}
		});
		
		// JSplitPane.TOP and BOTTOM are the strings "top" and "bottom", so these add calls place
		// the two panes.
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pane.add(tabPane, "top");
		pane.add(entryPointPanel,"bottom");

		// The divider starts 170 pixels from the top. A resize weight of 1.0 gives all extra
		// height to the tab pane, so the list editor keeps its height when the window grows.
		pane.setDividerLocation(170);
		pane.setResizeWeight(1.0);
		this.add(pane, BorderLayout.CENTER);

		this.addFormComponent(this);
	}
	
	/**
	 * A null pack is ignored and all three editors keep what they showed before. Otherwise the
	 * same model object is shared with all three, so their later updates change it in place.
	 */
	public void init(TaxPack pack){
		if(pack == null){
			return;
		}
		m_taxPack = pack;
		m_basicPanel.init(m_taxPack);
		m_optionalPanel.init(m_taxPack);
		m_packListEditPanel.init(m_taxPack);
	}
	
	public void init(){
	}

	/**
	 * Copies each editor's field text into the shared model before returning it; without these
	 * calls the returned model would not include unsaved edits. If init(pack) has not run, the two
	 * tab panels return early and the result is null.
	 */
	public TaxPack getTaxPack(){
		m_basicPanel.update();
		m_optionalPanel.update();
		m_packListEditPanel.update();
		return m_taxPack;
	}

	public void validateForms(){
	}

	/**
	 * Disabling the panel also makes every listed component read-only.
	 */
	public void setEnabled(boolean b){
		super.setEnabled(b);
		setEditable(b);
	}
	
	public void setEditable(boolean b){
		for(int i = 0; i < m_componentList.size(); i++){
			SwingUtils.setEditable(m_componentList.get(i), b);
		}
	}

	/**
	 * Returns the package's first Name child. With create true, a new Name is made and attached if
	 * there is none, so the result is then never null. With create false it may be null.
	 */
	private Name getName(TaxPack pack, boolean create){
		TaxPackElemList nameList = pack.getNames();
		Name name;
		if(nameList.size() > 0){
			name = (Name) nameList.get(0);
		}else{
			name = null;
		}
		if(name == null && create){
			name = pack.createName();
			pack.addChild(name);
		}
		return name;
	}
	
	/**
	 * Same first-or-create rule as getName, applied to the package's publishers.
	 */
	private Publisher getPublisher(TaxPack pack, boolean create){
		TaxPackElemList publisherList = pack.getPublishers();
		Publisher publisher;
		if(publisherList.size() > 0){
			publisher = (Publisher) publisherList.get(0);
		}else{
			publisher = null;
		}
		if(publisher == null && create){
			publisher = pack.createPublisher();
			pack.addChild(publisher);
		}
		return publisher;
	}

	/**
	 * Same first-or-create rule as getName, applied to the package's licenses.
	 */
	private License getLicense(TaxPack pack, boolean create){
		TaxPackElemList licenseList = pack.getLicenses();
		License license;
		if(licenseList.size() > 0){
			license = (License) licenseList.get(0);
		}else{
			license = null;
		}
		if(license == null && create){
			license = pack.createLicense();
			pack.addChild(license);
		}
		return license;
	}

	/**
	 * Trims the text and turns an empty result into null, so "  ACME " gives "ACME", and "   " or
	 * null gives null. Callers treat null as "remove this value".
	 */
	private String normalize(String string){
		if(string != null){
			string = string.trim();
		}
		return ((string != null && string.length() > 0) ? string : null);
	}
	
	/**
	 * A null value removes the attribute, so a cleared field leaves no empty attribute behind in
	 * the model.
	 */
	private void setAttribute(
			TaxPackElem elem, String uri, String name, String value){
		if(value != null){
			elem.addAttribute(uri, name, value);
		}else{
			elem.removeAttribute(uri, name);
		}
	}
	
	/**
	 * Optional tab: edits the license href and name, the publisher text, and the package's
	 * publisher URL, country and publication date.
	 */
	class OptionalPanel extends FormValidationPanel{
		private static final long serialVersionUID = 6354468276514800100L;

		JTextField		_licenseHrefTf;
		JTextField		_licenseNameTf;
		JTextField		_publisherTf;
		JTextField		_publisherURLTf;
		JTextField		_publisherCountryTf;
		JTextField		_publicationDateTf;

		/**
		 * Set by init and read by update; update does nothing while it is null.
		 */
		TaxPack	_taxPack;

		OptionalPanel(){
			_licenseHrefTf = new JTextField();
			_licenseNameTf = new JTextField();
			_publisherTf = new JTextField();
			_publisherURLTf = new JTextField();
			_publisherCountryTf = new JTextField();
			_publicationDateTf = new JTextField();

			try{
				jbInit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Only values that are present are written, so a field whose value is missing keeps any
		 * text it already shows.
		 */
		public void init(TaxPack pack){
			if(pack == null){
				return;
			}
			_taxPack = pack;
			String value;
			if((value = pack.getPublisherURL()) != null){
				_publisherURLTf.setText(value);
			}
			if((value = pack.getPublicationDate()) != null){
				_publicationDateTf.setText(value);
			}
			if((value = pack.getPublisherCountry()) != null){
				_publisherCountryTf.setText(value);
			}
			Publisher publisher = getPublisher(_taxPack, false);
			if(publisher != null && (value = publisher.getValue()) != null){
				_publisherTf.setText(value);
			}
			License license = getLicense(_taxPack, false);
			if(license != null){
				if((value = license.getHref()) != null){
					_licenseHrefTf.setText(value);
				}
				if((value = license.getName()) != null){
					_licenseNameTf.setText(value);
				}
			}
		}

		/**
		 * The license box sits on the left and the publisher box on the right. In the publisher
		 * box, publisher and URL each take a row, and country and date share the third row side by
		 * side.
		 */
		void jbInit() throws Exception{
			JLabel licenseLabel = new JLabel("license: ");
			JLabel licenseHrefLabel = new JLabel("@href: ");
			JLabel licenseNameLabel = new JLabel("@name: ");
			JLabel publisherLabel = new JLabel("publisher: ");
			JLabel publisherURLLabel = new JLabel("publisherURL: ");
			JLabel publisherCountryLabel = new JLabel("publisherCountry: ");
			JLabel publicationDateLabel = new JLabel("publicationDate: ");

			// Set the column size of TextFields
			_licenseHrefTf.setColumns(50);
			_licenseNameTf.setColumns(50);
			_publisherTf.setColumns(50);
			_publisherURLTf.setColumns(50);
			_publisherCountryTf.setColumns(50);
			_publicationDateTf.setColumns(50);

			JComponent[] labels1 = {licenseLabel, licenseHrefLabel, licenseNameLabel};
			JComponent[] labels2 = {publisherLabel, publisherURLLabel, publisherCountryLabel, publicationDateLabel};
			SwingUtils.arrangePreferredSize(labels1);
			SwingUtils.arrangePreferredSize(labels2);
			
			// Set layout of this panel
			GridLayout grid = new GridLayout(1, 1);
			grid.setHgap(5);
			grid.setVgap(10);
			this.setLayout(grid);

			JPanel mainPanel = new JPanel();

			// One row of two columns, so the country and date rows appear side by side.
			GridLayout grid2 = new GridLayout(1, 2);
			grid2.setHgap(5);
			grid2.setVgap(10);
			mainPanel.setLayout(grid2);
			
			// Create license panel
			JPanel licensePanel = new JPanel();
			licensePanel.setBorder(SwingUtils.createBoldTitledBorder("License Info"));
			// Three rows are set, but only the href and name rows are added, so the third grid
			// cell stays empty.
			GridLayout grid3 = new GridLayout(3, 1);
			grid3.setHgap(5);
			grid3.setVgap(10);
			licensePanel.setLayout(grid3);

			// Create publisher panel
			JPanel publisherPanel = new JPanel();
			publisherPanel.setBorder(SwingUtils.createBoldTitledBorder("Publisher Info"));
			GridLayout grid4 = new GridLayout(3, 1);
			grid4.setHgap(5);
			grid4.setVgap(10);
			publisherPanel.setLayout(grid4);
			
			JPanel publisherPane = new JPanel(new BorderLayout());
			JPanel publisherURLPane = new JPanel(new BorderLayout());		
			JPanel publisherCountryPane = new JPanel(new BorderLayout());		
			JPanel publicationDatePane = new JPanel(new BorderLayout());		
			JPanel licenseHrefPane =  new JPanel(new BorderLayout());
			JPanel licenseNamePane =  new JPanel(new BorderLayout());
			// Every row has a fixed 19-pixel preferred height, and the label sits to the left of
			// the field.
			publisherPane.setPreferredSize(new Dimension(0, 19));
			publisherURLPane.setPreferredSize(new Dimension(0, 19));
			publisherCountryPane.setPreferredSize(new Dimension(0, 19));
			publicationDatePane.setPreferredSize(new Dimension(0, 19));
			licenseHrefPane.setPreferredSize(new Dimension(0, 19));
			licenseNamePane.setPreferredSize(new Dimension(0, 19));			
			
			// Append each TextField to licensePanel
			licenseHrefPane.add(licenseHrefLabel, BorderLayout.WEST);
			licenseHrefPane.add(_licenseHrefTf, BorderLayout.CENTER);

			licenseNamePane.add(licenseNameLabel, BorderLayout.WEST);
			licenseNamePane.add(_licenseNameTf, BorderLayout.CENTER);
			
			publisherPane.add(publisherLabel, BorderLayout.WEST);
			publisherPane.add(_publisherTf, BorderLayout.CENTER);

			publisherURLPane.add(publisherURLLabel, BorderLayout.WEST);
			publisherURLPane.add(_publisherURLTf, BorderLayout.CENTER);

			publisherCountryPane.add(publisherCountryLabel, BorderLayout.WEST);
			publisherCountryPane.add(_publisherCountryTf, BorderLayout.CENTER);

			publicationDatePane.add(publicationDateLabel, BorderLayout.WEST);
			publicationDatePane.add(_publicationDateTf, BorderLayout.CENTER);
			
			mainPanel.add(publisherCountryPane);
			mainPanel.add(publicationDatePane);
			
			licensePanel.add(licenseHrefPane);
			licensePanel.add(licenseNamePane);
			
			JPanel licensePanelBorder = new JPanel(new BorderLayout());
			// Placing the grid at NORTH of a BorderLayout keeps its preferred height instead of
			// stretching the rows to fill the tab.
			licensePanelBorder.add(licensePanel, BorderLayout.NORTH);
			
			publisherPanel.add(publisherPane);
			publisherPanel.add(publisherURLPane);
			publisherPanel.add(mainPanel);
			
			JPanel publisherPanelBorder = new JPanel(new BorderLayout());
			publisherPanelBorder.add(publisherPanel, BorderLayout.NORTH);
			
			this.add(licensePanelBorder);			
			this.add(publisherPanelBorder);
			
			this.addFormComponent(this);
		}

		public void update(){
			if(_taxPack == null){
				return;
			}
			_taxPack.setPublisherURL(
				normalize(_publisherURLTf.getText()));
			_taxPack.setPublicationDate(
				normalize(_publicationDateTf.getText()));
			_taxPack.setPublisherCountry(
				normalize(_publisherCountryTf.getText()));
			// Handle "tp:publisher" element
			String publisherText = normalize(_publisherTf.getText());
			if(publisherText != null){
				// Looks up and creates the publisher on the outer panel's model (m_taxPack), while
				// the removal below uses this panel's _taxPack.
				getPublisher(m_taxPack, true).setValue(publisherText);
			}else{
				Publisher publisher = getPublisher(m_taxPack, false);
				if(publisher != null){
					_taxPack.removeChild(publisher);
				}
			}
			// Handle "tp:license" element
			String href = normalize(_licenseHrefTf.getText());
			String name = normalize(_licenseNameTf.getText());
			if(href != null || name != null){
				License license = getLicense(_taxPack, true);
				license.setHref(href);
				license.setName(name);
			}else{
				License license = getLicense(_taxPack, false);
				if(license != null){
					_taxPack.removeChild(license);
				}
			}
		}

		/**
		 * Checks the fields in a fixed order and reports only the first problem, with focus on the
		 * offending field; if all pass, it sends the one-argument event. The text is checked
		 * untrimmed, so a field holding only spaces counts as filled here, although update treats
		 * it as blank.
		 */
		public void validateForms(){
			String href = _licenseHrefTf.getText();
			String lname = _licenseNameTf.getText();
			String publisherText = _publisherTf.getText();
			String publisherURL = _publisherURLTf.getText();
			String countryCode = _publisherCountryTf.getText();
			String dateString = _publicationDateTf.getText();
			// href and name must be given together. An href that is not a URI is reported first,
			// then a missing name.
			if(href != null && href.length() > 0){
				if(!URIUtils.isValidURI(href)){
					notifyValidationResult(new FormValidationEvent(this, 
							0, 
								MessageCreator.createMessage("msg.invalidURI"), _licenseHrefTf));
					return;
				}else if(lname == null || lname.length() < 1){
					notifyValidationResult(new FormValidationEvent(this, 
						0, 
							MessageCreator.createMessage("msg.inputValue"), _licenseNameTf));
					return;
				}
			}
			// A name without an href is reported on the href field.
			if(lname != null && lname.length() > 0){
				if(href == null || href.length() < 1){
					notifyValidationResult(new FormValidationEvent(this, 
							0, 
								MessageCreator.createMessage("msg.inputValue"), _licenseHrefTf));
					return;
				}
			}
			// Unlike the other checks, this one also runs on an empty URL string, because only
			// null skips it.
			if(publisherURL != null && !URIUtils.isValidURI(publisherURL)){
				notifyValidationResult(new FormValidationEvent(this, 
						0, 
							MessageCreator.createMessage("msg.invalidURI"), _publisherURLTf));
				return;
			}
			// A non-blank country must be exactly two capital letters: "JP" passes, but "jp", "J"
			// and "JPN" fail.
			if(countryCode != null && countryCode.length() > 0){
				if(!StringUtils.matchesRegex(countryCode, "^[A-Z][A-Z]$")){
					notifyValidationResult(new FormValidationEvent(this, 
							0, 
								MessageCreator.createMessage(
										"xwexplorer.plugin.taxpack.msg.invalidCountryCode"),
										_publisherCountryTf));
					return;
				}
			}
			// The date format that is accepted is whatever
			// DateStringConverter.isAcceptableDateString allows; a blank date is not checked.
			DateStringConverter converter = new DateStringConverter();
			if(dateString != null && dateString.length() > 0){
				if(!converter.isAcceptableDateString(dateString)){
					notifyValidationResult(new FormValidationEvent(this, 
						0, 
							MessageCreator.createMessage(
									"xwand.swing.msg.invalidDate"), 
									_publicationDateTf));
					return;
				}
			}
			notifyValidationResult(new FormValidationEvent(this));
		}
	}

	/**
	 * Basic tab: edits the package's xml:lang attribute through a language combo box, and the
	 * identifier, name and version through text fields.
	 */
	class BasicPanel extends FormValidationPanel{
		private static final long serialVersionUID = 8519425963809990970L;
		JTextField	_identifierTf;
		JTextField	_nameTf;
		JComboBox	_langComb;
		JTextField	_versionTf;
		private TaxPack _taxPack;

		BasicPanel(){
			_identifierTf = new JTextField();
			_nameTf = new JTextField();
			_versionTf = new JTextField();
			try{
				jbInit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Unlike the outer init, this stores a null pack before returning, which turns update into
		 * a no-op.
		 */
		public void init(TaxPack pack){
			_taxPack = pack;
			if(_taxPack == null){
				return;
			}
			// The language is stored as the lang attribute in the XML namespace, that is xml:lang
			// on the package element.
			String lang = pack.getAttributes()
				.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
			if(lang != null){
				setLang(lang);
			}
			String string;
			if((string = pack.getIdentifier()) != null){
				_identifierTf.setText(string);
			}
			Name name = TaxPackPluginEditPanel.this.getName(pack, false);
			if(name != null && (string = name.getValue()) != null){
				_nameTf.setText(string);
			}
			if((string = pack.getVersion()) != null){
				_versionTf.setText(string);
			}
		}

		/**
		 * The language row takes the top grid row, the identifier the second, and name and version
		 * share the third row side by side.
		 */
		private void jbInit() throws Exception{
			JLabel		langLabel = new JLabel("lang: ");
			JLabel		identifierLabel = new JLabel("identifier: ");
			JLabel		nameLabel = new JLabel("name: ");
			JLabel		versionLabel = new JLabel("version: ");

			// Set the column size of TextFields
			_identifierTf.setColumns(50);
			_nameTf.setColumns(50);
			// The combo box comes from the shared AutoCompleteManager, filled with
			// Language.LANGUAGES_STR and preset to the default language.
			_langComb = AutoCompleteManager.getSharedInstance().
				createJComboBox("label.lang", Language.LANGUAGES_STR, Language.getDefaultLanguage());
			_langComb.setPreferredSize(new Dimension(100, 20));
			_langComb.setRenderer(new LanguageComboBoxRenderer());
			// The combo box is wrapped in an ItemSelectionComboBoxPanel. Placing that panel at
			// WEST of its own pane keeps it at its preferred width rather than stretching it
			// across the row.
			ItemSelectionComboBoxPanel langIsCombPanel = new ItemSelectionComboBoxPanel(_langComb);
			JComponent[] labels = {langLabel, identifierLabel, nameLabel, versionLabel};
			SwingUtils.arrangePreferredSize(labels);
			
			JPanel namePane = new JPanel(new BorderLayout());
			JPanel langPane = new JPanel(new BorderLayout());
			JPanel identifierPane = new JPanel(new BorderLayout());
			JPanel versionPane = new JPanel(new BorderLayout());

			namePane.setPreferredSize(new Dimension(0, 19));
			langPane.setPreferredSize(new Dimension(0, 19));
			identifierPane.setPreferredSize(new Dimension(0, 19));
			versionPane.setPreferredSize(new Dimension(0, 19));

			// Append each TextField to its row panel
			JPanel langIsCombPanelPane = new JPanel(new BorderLayout());
			langIsCombPanelPane.add(langIsCombPanel, BorderLayout.WEST);
			langPane.add(langLabel, BorderLayout.WEST);
			langPane.add(langIsCombPanelPane, BorderLayout.CENTER);
			
			identifierPane.add(identifierLabel, BorderLayout.WEST);
			identifierPane.add(_identifierTf, BorderLayout.CENTER);

			namePane.add(nameLabel, BorderLayout.WEST);
			namePane.add(_nameTf, BorderLayout.CENTER);

			versionPane.add(versionLabel, BorderLayout.WEST);
			versionPane.add(_versionTf, BorderLayout.CENTER);

			// Create general panel
			JPanel generalPanel = new JPanel();
			generalPanel.setBorder(SwingUtils.createBoldTitledBorder("General Info"));
			GridLayout grid = new GridLayout(3, 1);
			grid.setHgap(5);
			grid.setVgap(10);
			generalPanel.setLayout(grid);

			JPanel subPanel = new JPanel();
			GridLayout grid2 = new GridLayout(1, 2);
			grid2.setHgap(5);
			grid2.setVgap(10);
			subPanel.setLayout(grid2);

			subPanel.add(namePane);
			subPanel.add(versionPane);

			generalPanel.add(langPane);
			generalPanel.add(identifierPane);
			generalPanel.add(subPanel);

			JPanel generalPanelBorder = new JPanel(new BorderLayout());
			generalPanelBorder.add(generalPanel, BorderLayout.NORTH);
			
			//Basic Panel
			this.setLayout(new BorderLayout());
			this.add(generalPanelBorder, BorderLayout.CENTER);

			this.addFormComponent(this);
		}

		/**
		 * A language not yet in the list is added before it is selected, so a value loaded from
		 * the model always shows. A null value selects the empty string.
		 */
		public void setLang(String lang){
			if(lang == null){
				_langComb.setSelectedItem("");
			}else{
				if(!SwingUtils.contains(_langComb, lang)){
					_langComb.addItem(lang);
				}
				_langComb.setSelectedItem(lang);
			}
		}

		/**
		 * When the combo box is editable, the editor's text is read directly, because typed text
		 * may not yet be committed as the selected item. Otherwise the selected item is cast to
		 * String.
		 */
		public String getLang(){
			String lang;
			Component component = (_langComb.isEditable() && 
					_langComb.getEditor() != null)?
						_langComb.getEditor().getEditorComponent() : null;
			if(component instanceof JTextField){
				lang = ((JTextField) component).getText();
			}else{
				lang = (String) _langComb.getSelectedItem();
			}
			return lang;
		}

		public void setIdentifer(String identifier){
			_identifierTf.setText(identifier);
		}

		public String getIdentifier(){
			return _identifierTf.getText();
		}

		public void setName(String name){
			_nameTf.setText(name);
		}

		public String getName(){
			return _nameTf.getText();
		}

		public void setVersion(String version){
			_versionTf.setText(version);
		}

		public String getVersion(){
			return _versionTf.getText();
		}

		/**
		 * A language is required and, when the validator exists, must be valid as the XML Schema
		 * "language" datatype; the validator's exception message is shown on the combo box. Then
		 * an identifier is required and must be a valid URI. The first failure is reported and the
		 * method returns.
		 */
		public void validateForms(){
			String lang = getLang();
			String identifier = _identifierTf.getText();
			if(lang == null || lang.length() == 0){
				notifyValidationResult(new FormValidationEvent(this, 
					0, 
						MessageCreator.createMessage("msg.inputText"), 
								_langComb));
				return; 
			}else if(m_validator != null){
				try{
					m_validator.validate(lang, "http://www.w3.org/2001/XMLSchema", "language");
				}catch(XBRLDataException e){
					notifyValidationResult(new FormValidationEvent(
						this, 0, e.getMessage(), _langComb));
					return;
				}
			}
			if(identifier == null || identifier.length() == 0){
				notifyValidationResult(new FormValidationEvent(this, 
					0, 
						MessageCreator.createMessage("msg.inputText"), 
							_identifierTf));
				return; 
			}else if(!URIUtils.isValidURI(identifier)){
				notifyValidationResult(new FormValidationEvent(this, 
					0, 
						MessageCreator.createMessage("msg.invalidURI"), 
							_identifierTf));
				return;
			}
			notifyValidationResult(new FormValidationEvent(this));
		}

		/**
		 * Writes the field values back: the xml:lang attribute and the identifier and version are
		 * set or cleared through normalize. The first Name child is created or updated for
		 * non-blank text and removed from the package when the field is blank.
		 */
		void update(){
			if(_taxPack != null){
				setAttribute(
					_taxPack, "http://www.w3.org/XML/1998/namespace", "lang", 
						normalize(getLang()));
				_taxPack.setIdentifier(
					normalize(_identifierTf.getText()));
				String nameText = normalize(_nameTf.getText());
				if(nameText != null){
					// The outer class is named explicitly because this panel's own getName()
					// returns the name field's text and has a different signature.
					TaxPackPluginEditPanel.this.getName(_taxPack, true).setValue(nameText);
				}else{
					Name name = TaxPackPluginEditPanel.this.getName(_taxPack, false);
					if(name != null){
						_taxPack.removeChild(name);
					}
				}
				_taxPack.setVersion(
					normalize(_versionTf.getText()));
			}
		}
	}
}
