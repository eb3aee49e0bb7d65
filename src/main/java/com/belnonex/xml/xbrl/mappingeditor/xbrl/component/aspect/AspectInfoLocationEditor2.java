/*
 * Presents a form for one or more XBRL aspect single item locations, covering their concept,
 * period start, period end, identifier and scheme mappings plus the item attribute setting, empty
 * value mode and special value mapping modes, and writes the edited values back. The constructor
 * builds the layout once. getEditorComponent then loads the locations from the given mappings,
 * compares them aspect by aspect, and either shows the first location's value in each panel or
 * marks the panel mixed. getEditedMapLocations reads the panels and the values stored by
 * getEditorComponent, so it must run after it, and returns either the original array or new
 * locations. setSheetPane, setEditorView and setDimensionalInstance pass shared context down to
 * the child panels.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ItemAttributeSettingSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.SpecialValueMappingModePanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.SpecialValueMappingModeSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.XBRLPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor for the aspect information of XBRL single item locations.
 */
public class AspectInfoLocationEditor2 extends FormValidationPanel implements
		SingleMapLocationEditor,EditorViewHolder {

	/**
	 * Selects the item attribute setting. getEditorComponent fills it with the pane's settings and
	 * the instance's namespace prefixes, and getEditedMapLocations compares its selection by
	 * reference.
	 */
	private ItemAttributeSettingSelectionPanel attrSettingPanel;
	/**
	 * Selects the empty value processing mode and is shown as mixed when the locations disagree.
	 */
	private SpecialValueMappingModeSelectionPanel emptyValueModePanel;
	/**
	 * Holds the special value mapping modes; getEditedMapLocations compares its returned map with
	 * specialValueMappingModeMap to decide whether every location receives it.
	 */
	private SpecialValueMappingModePanel specialValueMappingModePanel;

	/**
	 * Stored so the dimension panels built in getEditorComponent get the same view that
	 * setEditorView gave the concept panel.
	 */
	private EditorView editorView;
	
	/**
	 * Instance of the edited pane
	 */
	private Instance instance;
	
	/**
	 * MapPane
	 */
	private MapDataPane mapDataPane;
	
	/**
	 * Locations being edited
	 */
	private AspectSingleItemLocation[] locations; 

	/**
	 * Item attribute setting shared by the edited locations
	 */
	private ItemAttributeSetting attrSetting; 
	
	/**
	 * Empty value mapping mode shared by the edited locations
	 */
	private String emptyValueMode;
	
	/**
	 * Special value mapping mode map shared by the edited locations
	 */
	private Map specialValueMappingModeMap;
	
	/**
	 * Whether the edited locations have differing item attribute settings
	 */
	private boolean attrSettingMixed;
	
	/**
	 * Whether the edited locations have differing empty value modes
	 */
	private boolean emptyValueModeMixed;
	
	/**
	 * Each aspect panel shows either the first location's mapping or nothing with a mixed mark.
	 * Whether it still reports mixed decides, in getEditedMapLocations, whether its mapping is
	 * written to every location.
	 */
	private GeneralMappingAspectPanel periodStartPanel;
	private GeneralMappingAspectPanel periodEndPanel;
	private GeneralMappingAspectPanel identifierPanel;
	private GeneralMappingAspectPanel schemePanel;
	private ElementDeclMappingAspectPanel conceptPanel;
	
	private List<ElementDeclMappingAspectPanel> dimensionPanelList;
	
	private JPanel dimensionAspectPanel;
	
	// whether the edited locations differ per aspect
	private boolean schemeMixed;
	private boolean identifierMixed;
	private boolean periodEndMixed;
	private boolean periodStartMixed;
	private boolean conceptMixed;
	
	/**
	 * Kept for getSheetPane and passed on to all five aspect panels.
	 */
	private SheetPane sheetPane;
	/**
	 * Taken from the dimensional instance in setDimensionalInstance. It must be set before
	 * getEditorComponent for the dimension panels made there to receive it.
	 */
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	/**
	 * Builds the whole form once: aspect rows at the top, and item attribute, empty value and
	 * special value controls at the bottom. Locations are loaded later by getEditorComponent.
	 */
	public AspectInfoLocationEditor2() {
		JLabel periodStartLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelPeriodStart") + " : "); 
		JLabel periodEndLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelPeriodEnd") + " : "); 
		JLabel identifierLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelIdentifier") + " : "); 
		JLabel schemeLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelScheme") + " : "); 
		JLabel conceptLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelConcept") + " : ");
		
		// The five aspect labels are passed together so SwingUtils sizes them as one group.
		SwingUtils.arrangePreferredSize(new JComponent[] {
				periodStartLabel,
				periodEndLabel,
				identifierLabel,
				schemeLabel,
				conceptLabel});
		
		setLayout(new BorderLayout(5, 5));
		
		// Only the concept panel receives its label text; the other four aspect panels are built
		// without one.
		conceptPanel = new ElementDeclMappingAspectPanel(conceptLabel.getText());
		periodStartPanel = new GeneralMappingAspectPanel();
		periodEndPanel = new GeneralMappingAspectPanel();
		identifierPanel = new GeneralMappingAspectPanel();
		schemePanel = new GeneralMappingAspectPanel();
		
		
		JLabel attrSettingLabel = new JLabel(MessageCreator
				.createMessage("mappingeditor.labelFactAttribute")
				+ " : ");
		attrSettingPanel = new ItemAttributeSettingSelectionPanel();
		
		JLabel emptyValueModeLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelEmptyValueProcessingMode") + " : "); //$NON-NLS-1$
		emptyValueModePanel = new SpecialValueMappingModeSelectionPanel();
		
		specialValueMappingModePanel = new SpecialValueMappingModePanel();
		specialValueMappingModePanel.setPreferredSize(new Dimension(300, 120)); 
		specialValueMappingModePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelSpecialValue"))); //$NON-NLS-1$

		// concept, period and identifier/scheme rows
		{
			JPanel conceptPanelPanel = new JPanel(new BorderLayout());
			{
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				panel.add(conceptLabel);
				panel.add(conceptPanel);
				conceptPanelPanel.add(panel, BorderLayout.NORTH);
			}

			// Period start goes in NORTH and period end in CENTER, so start stacks above end;
			// identifier and scheme stack the same way below.
			JPanel periodPanel = new JPanel(new BorderLayout());
			{
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				panel.add(periodStartLabel);
				panel.add(periodStartPanel);
				periodPanel.add(panel, BorderLayout.NORTH);

				panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				panel.add(periodEndLabel);
				panel.add(periodEndPanel);
				periodPanel.add(panel, BorderLayout.CENTER);
			}
			JPanel identifierPanelPanel = new JPanel(new BorderLayout());
			{
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				panel.add(identifierLabel);
				panel.add(identifierPanel);
				identifierPanelPanel.add(panel, BorderLayout.NORTH);

				panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
				panel.add(schemeLabel);
				panel.add(schemePanel);
				identifierPanelPanel.add(panel, BorderLayout.CENTER);
			}

			// Concept, period and identifier groups stack top to bottom, and the whole block sits
			// at the top of this editor.
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(conceptPanelPanel, BorderLayout.NORTH);
			panel.add(periodPanel, BorderLayout.CENTER);
			panel.add(identifierPanelPanel, BorderLayout.SOUTH);

			add(panel, BorderLayout.NORTH);
		}

		dimensionAspectPanel = new JPanel();
		dimensionAspectPanel.setLayout(new BoxLayout(dimensionAspectPanel, BoxLayout.Y_AXIS));
        
		JPanel attrSettingPanelPanel = new JPanel(new BorderLayout(5, 5));
		attrSettingPanelPanel.add(attrSettingLabel, BorderLayout.WEST);
		attrSettingPanelPanel.add(attrSettingPanel, BorderLayout.CENTER);
		
		JPanel emptyValueModePanelPanel = new JPanel(new BorderLayout());
		{
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			panel.add(emptyValueModeLabel);
			panel.add(emptyValueModePanel);
			emptyValueModePanelPanel.add(panel, BorderLayout.NORTH);
			emptyValueModePanelPanel.add(specialValueMappingModePanel, BorderLayout.CENTER);
		}

		// The empty value row and the special value box go under the attribute setting row, and
		// this group fills the bottom of the editor.
		attrSettingPanelPanel.add(emptyValueModePanelPanel, BorderLayout.SOUTH);

		add(attrSettingPanelPanel, BorderLayout.SOUTH);
		
		// Registers the panel itself as a form component, matching validateForms, which reports
		// events with this panel as source.
		addFormComponent(this);
	}
	
	/**
	 * Loads the editor from the mappings and returns this same panel. Every mapping must be a
	 * SingleMapping whose location on the chosen side is an AspectSingleItemLocation, and mapPane
	 * must be an XBRLPane; otherwise the casts throw ClassCastException. At least one mapping is
	 * needed, since unmixed values are read from locations[0].
	 */
	public Component getEditorComponent(MapDataPane mapPane, Mapping[] mappings, boolean forImportSource) {
		this.mapDataPane = mapPane;

		// The array is kept in the field so getEditedMapLocations can build its results in the
		// same order.
		locations = new AspectSingleItemLocation[mappings.length];
		for (int i = 0; i < mappings.length; i++) {
			SingleMapping sMapping = (SingleMapping)mappings[i];
			locations[i] = (AspectSingleItemLocation)sMapping.getMapLocation(
					forImportSource);
		}
		
		XBRLPane xbrlPane = (XBRLPane)mapPane;
		instance = xbrlPane.getInstance();

		ItemAttributeSetting[] attrSettings = ((XBRLPane)mapPane).getItemAttributeSettings();
		attrSettingPanel.setItemAttributeSettingList(Arrays.asList(attrSettings));

		// namespace URI -> prefix of the instance
		Map nsPrefixMap = new HashMap();
		Enumeration nss = instance.getNamespaceURIs();
		while (nss.hasMoreElements()) {
			String nsURI = (String)nss.nextElement();
			String nsPrefix = instance.getNamespacePrefix(nsURI);
			// Namespaces without a prefix are left out of the map later given to the attribute
			// setting panel.
			if (nsPrefix != null) {
				nsPrefixMap.put(nsURI, nsPrefix);
			}
		}
		
		// for each aspect, check whether the edited locations map it to differing locations
		SingleMapLocation location = null;
		conceptMixed = false;
		int counter = locations.length;
		// Compares each location's concept source location, taken with getMapLocation(true),
		// against the previous one. A missing concept mapping counts as a null location, so two
		// locations that both lack one are not mixed.
		for (int i = 0; i < counter; i++) {
			SingleMapping cm = locations[i].getConceptMapping();
			SingleMapLocation loc = (cm != null ? cm.getMapLocation(true) : null);

			// An aspect is marked mixed when the current location differs from the previous one
			// by identity and, for a non-null previous location, also by equals(), and the scan
			// stops at the first such difference. For example, locations null, A, A are mixed at
			// the second location.
			if ((i > 0) && ((location != loc) && (location == null || !location.equals(loc)))) {
				conceptMixed = true;
				break;
			}
			location = loc;
		}
		
		// A mixed aspect clears the panel's mapping. Otherwise the panel shows the first
		// location's mapping, which the scan found equal to all the others.
		if (conceptMixed) {
			conceptPanel.setSingleMapping(null);
			conceptPanel.setMixed(true);
		} else {
			conceptPanel.setSingleMapping(locations[0].getConceptMapping());
		}
		
		// Repeats the concept check with the period start mapping; period end, identifier and
		// scheme follow the same pattern, each with its own flag and panel.
		periodStartMixed = false;
		location = null;
		counter = locations.length;
		for (int i = 0; i < counter; i++) {
			SingleMapping sm = locations[i].getPeriodStartMapping();
			SingleMapLocation loc = (sm != null ? sm.getMapLocation(true) : null);

			if ((i > 0) && ((location != loc) && (location == null || !location.equals(loc)))) {
				periodStartMixed = true;
				break;
			}
			location = loc;
		}
		
		if (periodStartMixed) {
			periodStartPanel.setSingleMapping(null);
			periodStartPanel.setMixed(true);
		} else {
			periodStartPanel.setSingleMapping(locations[0].getPeriodStartMapping());
		}

		periodEndMixed = false;
		location = null;
		counter = locations.length;
		for (int i = 0; i < counter; i++) {
			SingleMapping sm = locations[i].getPeriodEndMapping();
			SingleMapLocation loc = (sm != null ? sm.getMapLocation(true) : null);

			if ((i > 0) && ((location != loc) && (location == null || !location.equals(loc)))) {
				periodEndMixed = true;
				break;
			}
			location = loc;
		}

		if (periodEndMixed) {
			periodEndPanel.setSingleMapping(null);
			periodEndPanel.setMixed(true);
		} else {
			periodEndPanel.setSingleMapping(locations[0].getPeriodEndMapping());
		}
		
		identifierMixed = false;
		location = null;
		counter = locations.length;
		for (int i = 0; i < counter; i++) {
			SingleMapping sm = locations[i].getIdentifierMapping();
			SingleMapLocation loc = (sm != null ? sm.getMapLocation(true) : null);

			if ((i > 0) && ((location != loc) && (location == null || !location.equals(loc)))) {
				identifierMixed = true;
				break;
			}
			location = loc;
		}

		if (identifierMixed) {
			identifierPanel.setSingleMapping(null);
			identifierPanel.setMixed(true);
		} else {
			identifierPanel.setSingleMapping(locations[0].getIdentifierMapping());
		}
		
		schemeMixed = false;
		location = null;
		counter = locations.length;
		for (int i = 0; i < counter; i++) {
			SingleMapping sm = locations[i].getSchemeMapping();
			SingleMapLocation loc = (sm != null ? sm.getMapLocation(true) : null);

			if ((i > 0) && ((location != loc) && (location == null || !location.equals(loc)))) {
				schemeMixed = true;
				break;
			}
			location = loc;
		}

		if (schemeMixed) {
			schemePanel.setSingleMapping(null);
			schemePanel.setMixed(true);
		} else {
			schemePanel.setSingleMapping(locations[0].getSchemeMapping());
		}
		
		// collect the dimension declarations and those mapped to differing locations
		Map determinedDimensionLocationMap= new HashMap();
		List determinedDimensionDecls = new ArrayList();
		Set mixedDimensionDecls = new HashSet();

		int mapCounter = locations.length;

		// Each dimension mapping names its dimension on the getMapLocation(false) side, which is
		// resolved to an ElementDecl through the instance's taxonomy set; getMapLocation(true)
		// gives the mapping's source location.
		for (int i = 0; i < mapCounter; i++) {
			AspectSingleItemLocation aLoc = locations[i];
			int dimCount = aLoc.getDimensionMappingCount();
			for (int j = 0; j < dimCount; j++) {
				SingleMapping dimMapping = aLoc.getDimensionMapping(j);
				DimensionLocation dLoc = (DimensionLocation)dimMapping.getMapLocation(false);
				ElementDecl dimDecl = instance.getTaxonomySet().getElementDecl(dLoc.getNamespace(), dLoc.getLocalName());
				MapLocation existingLoc = (MapLocation)determinedDimensionLocationMap.get(dimDecl);
				
				SingleMapLocation d2Loc = dimMapping.getMapLocation(true);
				if (!determinedDimensionDecls.contains(dimDecl)) {
					if (existingLoc != d2Loc && existingLoc != null && !existingLoc.equals(d2Loc)) {
						mixedDimensionDecls.add(dimDecl);
					}
				}
				// The map keeps the last source location seen for each declaration. The list gains
				// an entry for every dimension mapping, so a dimension mapped in two locations
				// appears twice.
				determinedDimensionLocationMap.put(dimDecl, d2Loc);
				determinedDimensionDecls.add(dimDecl);
			}
		}

		{
			// Earlier children of the dimension column are removed before new panels are made.
			dimensionAspectPanel.removeAll();

			int dimensionDeclCount = determinedDimensionDecls.size();
			for (int i = 0; i < dimensionDeclCount; i++) {
				// One panel is made per list entry. Each gets the taxonomy from
				// setDimensionalInstance and the view from setEditorView, and these are null if
				// those setters have not run.
				ElementDeclMappingAspectPanel amap = new ElementDeclMappingAspectPanel("Dimension");
				amap.setDimensionalTaxonomy(dimensionalTaxonomy);
				amap.setEditorView(editorView);
			}			
		}

		attrSettingPanel.setURIPrefixMap(nsPrefixMap);

		// item attribute setting: mixed when the locations do not share the same instance
		attrSetting = null;
		attrSettingMixed = false;
		// Settings are compared by reference, so two distinct but equal setting objects count as
		// mixed. Example: settings S, S, T stop at the third location and set attrSettingMixed.
		for (int i = 0; i < locations.length; i++) {
			AspectSingleItemLocation ml = locations[i];
			if (i == 0) {
				attrSetting = ml.getItemAttributeSetting();
			} else {
				if (attrSetting != ml.getItemAttributeSetting()) {
					attrSettingMixed = true;
					break;
				}
			}
		}
		
		emptyValueModeMixed = false;
		emptyValueMode = null;
		// The first location's mode must be non-null, because later modes are compared with equals
		// on it. A single location never reaches that comparison.
		for (int i = 0; i < locations.length; i++) {
			AspectSingleItemLocation ml = locations[i];
			if (i == 0) {
				emptyValueMode = ml.getEmptyValueMappingMode();
			} else {
				if (!emptyValueMode.equals(ml.getEmptyValueMappingMode())) {
					emptyValueModeMixed = true;
					break;
				}
			}
		}

		// special value mapping modes: an empty map counts as no map
		specialValueMappingModeMap = null;
		// Unlike the other settings, no mixed flag is kept here, and the panel shows one map even
		// when locations disagree. Example: maps {a}, {b} stop at the second location with {a}
		// kept, while two empty maps leave the field null.
		for (int i = 0; i < locations.length; i++) {
			AspectSingleItemLocation ml = locations[i];
			
			Map map = ml.getSpecialValueMappingModeMap();
			if (i == 0) {
				if (map == null || map.isEmpty()) {
					// keep null
				} else {
					specialValueMappingModeMap = map;
				}
			} else {
				if (specialValueMappingModeMap == null && (map != null && (!map.isEmpty())) || 
					(specialValueMappingModeMap != null && (!specialValueMappingModeMap.equals(map)))) {
					// When the earlier locations had no map, the first non-empty map found is
					// kept, so the panel shows it.
					if (specialValueMappingModeMap == null) specialValueMappingModeMap = map;
					break;
				}
			}
		}

		// A null map is passed when no location has a non-empty map.
		specialValueMappingModePanel.setMappingModeMap(specialValueMappingModeMap);

		if(attrSettingMixed){
			attrSettingPanel.setMixed(true);
		} else {
			// With one shared setting, locations[0]'s setting is the same object as attrSetting.
			attrSettingPanel.setSelectedItemAttributeSetting(locations[0].getItemAttributeSetting());			
		}
		
		if (emptyValueModeMixed) { 
			emptyValueModePanel.setMixed(true);
		} else {
			emptyValueModePanel.setSelectedMode(emptyValueMode);			
		}

		return this;
	}

	/**
	 * The panel serves as its own form validator, whatever arguments are given.
	 */
	public FormValidator getEditorFormValidator(MapDataPane mapPane, Mapping[] mappings, boolean forImportSource) {
		return this;
	}
	
	/**
	 * Returns whether all given locations are aspect single item locations.
	 */
	public boolean isSupportedMapLocations(SingleMapLocation[] locations) {
		// An empty array returns true, since the loop never runs.
		for (int i = 0; i < locations.length; i++) {
			if (!(locations[i] instanceof AspectSingleItemLocation)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Builds the result from the panels and from the fields set by the last getEditorComponent
	 * call, so that call must come first.
	 */
	public SingleMapLocation[] getEditedMapLocations() {
		Map mappingModeMap = specialValueMappingModePanel.getMappingModeMap();
		
		// An aspect counts as changed whenever its panel no longer reports mixed. An aspect that
		// was never mixed is therefore always rewritten from its panel into every location.
		boolean conceptChanged = !conceptPanel.isMixed();
		boolean periodStartChanged = !periodStartPanel.isMixed();
		boolean periodEndChanged = !periodEndPanel.isMixed();
		boolean identifierChanged = !identifierPanel.isMixed();
		boolean schemeChanged = !schemePanel.isMixed();
		
		// With mixed settings, a change means the user picked one. Otherwise the selection must
		// differ by reference from the shared setting. Example: shared S with S still selected
		// gives false.
		boolean isAttrSettingChanged = (attrSettingMixed && !attrSettingPanel.isMixed()) ||
		                (!attrSettingMixed && attrSetting != attrSettingPanel.getSelectedItemAttributeSetting());
		
		// Applies the same rule to the empty value mode, comparing with equals on the stored mode.
		boolean isEmptyValueModeChanged = (emptyValueModeMixed && !emptyValueModePanel.isMixed()) ||
							(!emptyValueModeMixed && !emptyValueMode.equals(emptyValueModePanel.getSelectedMode()));
		
		// A map counts as changed only when the panel's map differs from the one shown. An
		// original null map together with a non-null panel map also counts as a change.
		boolean isSpecialValueMappingModeMapChanged =
		                ((this.specialValueMappingModeMap == null && mappingModeMap != null) ||
		                (this.specialValueMappingModeMap != null && !this.specialValueMappingModeMap.equals(mappingModeMap)));
		
		// By the rule for aspects above, this shortcut returns only when all five aspect panels
		// still report mixed and the three settings are unchanged. It hands back the original
		// array itself.
		if (!conceptChanged && !periodStartChanged && !periodEndChanged &&
				!identifierChanged && !schemeChanged &&
				!isAttrSettingChanged && !isEmptyValueModeChanged &&
				!isSpecialValueMappingModeMapChanged) {
			// nothing changed
			return locations;
		}

		// build new locations, taking changed values from the panels and the rest from the originals
		AspectSingleItemLocation returnLocs[] = new AspectSingleItemLocation[locations.length];
		// Each new location takes every changed value from the shared panel and every unchanged
		// one from the original at the same index, so mixed values the user left alone survive per
		// location.
		for (int i = 0; i < returnLocs.length; i++) {

			AspectSingleItemLocation iloc = locations[i];

			returnLocs[i] = new AspectSingleItemLocation();
			
			if (conceptChanged){
				returnLocs[i].setConceptMapping(conceptPanel.getSingleMapping());
			} else {
				returnLocs[i].setConceptMapping(iloc.getConceptMapping());
			}
			
			if (periodStartChanged) {
				returnLocs[i].setPeriodStartMapping(periodStartPanel.getSingleMapping());
			} else {
				returnLocs[i].setPeriodStartMapping(iloc.getPeriodStartMapping());
			}
			
			if (periodEndChanged) {
				returnLocs[i].setPeriodEndMapping(periodEndPanel.getSingleMapping());
			} else {
				returnLocs[i].setPeriodEndMapping(iloc.getPeriodEndMapping());
			}
			
			if (identifierChanged){
				returnLocs[i].setIdentifierMapping(identifierPanel.getSingleMapping());
			} else {
				returnLocs[i].setIdentifierMapping(iloc.getIdentifierMapping());
			}
			
			if (schemeChanged){
				returnLocs[i].setSchemeMapping(schemePanel.getSingleMapping());
			} else {
				returnLocs[i].setSchemeMapping(iloc.getSchemeMapping());
			}

			if (isAttrSettingChanged) {
				returnLocs[i].setItemAttributeSetting(attrSettingPanel.getSelectedItemAttributeSetting());
			} else {
				returnLocs[i].setItemAttributeSetting(iloc.getItemAttributeSetting());
			}
			
			if (isEmptyValueModeChanged) {
				returnLocs[i].setEmptyValueMappingMode(emptyValueModePanel.getSelectedMode());
			} else {
				returnLocs[i].setEmptyValueMappingMode(locations[i].getEmptyValueMappingMode());
			}

			// When the map changed, the same panel map object is set on every new location.
			if (isSpecialValueMappingModeMapChanged) {
				returnLocs[i].setSpecialValueModeMappingMap(mappingModeMap);
			} else {
				returnLocs[i].setSpecialValueModeMappingMap(locations[i].getSpecialValueMappingModeMap());
			}
		}

		return returnLocs;

	}

	/**
	 * Sends one validation event with this panel as source on each call, without checking any
	 * field.
	 */
	public void validateForms() {
		notifyValidationResult(new FormValidationEvent(this));
	}

	
	
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * Only the concept panel gets the view at once; dimension panels receive it from the field
	 * when getEditorComponent builds them.
	 */
	public void setEditorView(EditorView editorView) {

		this.editorView = editorView;
		conceptPanel.setEditorView(editorView);
	}

	/**
	 * Stores the taxonomy for dimension panels built later and gives it to the concept panel at
	 * once; dimensionalInstance must be non-null, since a method is called on it.
	 */
	public void setDimensionalInstance(DimensionalInstance dimensionalInstance) {
		this.dimensionalTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
		this.conceptPanel.setDimensionalTaxonomy(dimensionalInstance.getDimensionalTaxonomy());
	}

	public SheetPane getSheetPane() {
		return this.sheetPane;
	}

	/**
	 * Passes the pane to all five aspect panels as well as keeping it in the field.
	 */
	public void setSheetPane(SheetPane sheetPane) {
		this.sheetPane = sheetPane;
		conceptPanel.setSheetPane(sheetPane);
		periodStartPanel.setSheetPane(sheetPane);
		periodEndPanel.setSheetPane(sheetPane);
		identifierPanel.setSheetPane(sheetPane);
		schemePanel.setSheetPane(sheetPane);
	}
}
