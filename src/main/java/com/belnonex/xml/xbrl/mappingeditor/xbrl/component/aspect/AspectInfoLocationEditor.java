/*
 * Builds and reads back a Swing form that edits the target side of one or more aspect-based single
 * mappings at once. getEditorComponent must run first: it snapshots each target's
 * AspectSingleItemLocation and loads the concept, period start, period end, identifier, scheme and
 * dimension aspects into a shared table model. It also sets the fact attribute, duplicate fact,
 * empty value and special value controls, and marks a control or row mixed when the targets
 * disagree. getEditedMapLocations later combines those controls with the snapshot to build one new
 * location per target, in the same order. The editor view, sheet pane and dimensional taxonomy
 * come in through setters and are handed to the table model on each load.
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
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * アスペクト情報参照マッピングのマッピング先エディタコンポーネントクラスです.
 */
public class AspectInfoLocationEditor extends FormValidationPanel implements SingleMapLocationEditor, EditorViewHolder {
	
	/** ファクト属性設定コンポーネント */
	private ItemAttributeSettingSelectionPanel attrSettingPanel;

	/** 空セル処理モード選択コンポーネント */
	private SpecialValueMappingModeSelectionPanel emptyValueModePanel;

	/**
	 * Edits the special value mapping mode map as one value for all targets; nothing in this class
	 * ever marks it mixed.
	 */
	private SpecialValueMappingModePanel specialValueMappingModePanel;

	/** ファクト重複生成設定コンポーネント */
	private DuplicateFactCreationSettingPanel factDuplicatePanel;
	
	/** 表示名表示設定に使用するEditorView */
	private EditorView editorView;
	
	/** エディタの編集対象であるインスタンス */
	private Instance instance;
	
	/** 編集対象であるマッピングデータペイン */
	private MapDataPane mapDataPane;

	/** マッピングロケーションデータリスト */
	private AspectSingleItemLocation[] locations;

	/** フォーム初期状態での設定値 */
	private ItemAttributeSetting attrSetting;
	/**
	 * Empty value mode of the first target. When no mixing was found, it is compared with equals
	 * against the panel's selection.
	 */
	private String emptyValueMode;
	/**
	 * Special value map shown on load. It is the first target's map when that map is non-empty,
	 * otherwise the first non-empty map of a later target, and null when none was found before the
	 * scan stopped. It is later compared with the panel's map to detect an edit.
	 */
	private Map specialValueMappingModeMap;

	/** フォーム初期状態での混在有無 */
	private boolean attrSettingMixed;
	/**
	 * Set when the targets' empty value modes differ; it decides how getEditedMapLocations tells
	 * whether that mode was edited.
	 */
	private boolean emptyValueModeMixed;
	/**
	 * getEditorComponent fills the flags for the five fixed aspects, but getEditedMapLocations
	 * reads the mixed state of those aspects from the table model rows instead.
	 */
	private boolean schemeMixed;
	private boolean identifierMixed;
	private boolean periodEndMixed;
	private boolean periodStartMixed;
	private boolean conceptMixed;

	/**
	 * Handed to the table model each time getEditorComponent runs, so both must be set before that
	 * call.
	 */
	private SheetPane sheetPane;
	private DimensionalTaxonomy dimensionalTaxonomy;

	private JTable table;
	/**
	 * Shared by the table, its mouse listener, its cell editor lookup and both editor methods.
	 * Rows are read back by index, and dimension rows are the ones whose getDimensionItem is
	 * non-null.
	 */
	private MappingAspectTableModel tableModel = new MappingAspectTableModel(false);
	
	/**
	 * Lays out the scrolling aspect table (preferred size 500 by 250) in the centre. Below it are
	 * stacked rows for the fact attribute setting, duplicate fact creation, and the empty value
	 * mode above the titled special value panel.
	 */
	public AspectInfoLocationEditor() {
		table = new MappingAspectTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(true);
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(500, 250));
		
		setLayout(new BorderLayout(5, 5));
		
		JLabel attrLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelFactAttribute") + " : ");
		attrSettingPanel = new ItemAttributeSettingSelectionPanel();
		
		JLabel duplicateLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelDuplicateFactCreation") + " : ");
		factDuplicatePanel = new DuplicateFactCreationSettingPanel();
		
		JLabel emptyValueLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelEmptyValueProcessingMode") + " : ");
		emptyValueModePanel = new SpecialValueMappingModeSelectionPanel();
		
		specialValueMappingModePanel = new SpecialValueMappingModePanel();
		specialValueMappingModePanel.setPreferredSize(new Dimension(300, 120));
		specialValueMappingModePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelSpecialValue")));
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(scrollPane, BorderLayout.NORTH);
		
		JPanel lowerPanel = new JPanel(new BorderLayout(5, 5));
		
        JPanel tmpPanel = new JPanel(new BorderLayout(5, 5));
		tmpPanel.add(attrLabel, BorderLayout.WEST);
		tmpPanel.add(attrSettingPanel, BorderLayout.CENTER);
		
		lowerPanel.add(BorderLayout.NORTH, tmpPanel);
		
		JPanel tmpPanel2 = new JPanel(new BorderLayout(5, 5));
		tmpPanel2.add(duplicateLabel, BorderLayout.WEST);
		tmpPanel2.add(factDuplicatePanel, BorderLayout.CENTER);
		
		lowerPanel.add(BorderLayout.CENTER, tmpPanel2);
		
		tmpPanel = new JPanel(new BorderLayout());
		
		JPanel tmpPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		tmpPanel3.add(emptyValueLabel);
		tmpPanel3.add(emptyValueModePanel);
		
		tmpPanel.add(tmpPanel3, BorderLayout.NORTH);
		tmpPanel.add(specialValueMappingModePanel, BorderLayout.CENTER);
		
		lowerPanel.add(tmpPanel, BorderLayout.SOUTH);
		
		add(tablePanel, BorderLayout.CENTER);
		add(lowerPanel, BorderLayout.SOUTH);
		// Passes the panel itself to addFormComponent of the FormValidationPanel base.
		addFormComponent(this);
	}

	/**
	 * Loads the targets into the form and returns this panel. targets must be non-empty, and each
	 * must be a SingleMapping whose location on the given side is an AspectSingleItemLocation,
	 * because the casts depend on it and locations[0] is read without a length check.
	 */
	public Component getEditorComponent(MapDataPane dataPane, Mapping[] targets, boolean target) {
		// Runs before any row is rebuilt below, since the same table model is reused on every
		// load.
		tableModel.removeDimensionAspects();
		
		mapDataPane = dataPane;
		
		// Snapshot indexed like targets; getEditedMapLocations builds its result from it in the
		// same order.
		locations = new AspectSingleItemLocation[targets.length];
		
		// first holds the first target's duplicate flag, and mixed turns true at the first later
		// target that disagrees. For example, true, true, false gives mixed, and the panel's value
		// is then left as it was.
		boolean first = true;
		boolean mixed = false;
		for(int i=0; i<targets.length; i++) {
			SingleMapping item = (SingleMapping)targets[i];
			
			locations[i] = (AspectSingleItemLocation)item.getMapLocation(target);
			
			if(i == 0) {
				first = locations[i].isDuplicateFactAllowed(); 
			} else {
				if(!mixed) {
					if(first != locations[i].isDuplicateFactAllowed()) {
						mixed = true;
					}
				}
			}
		}
		factDuplicatePanel.setMixed(mixed);
		if(!mixed) {
			factDuplicatePanel.setDuplicateFactCreationAllowed(first);
		}
		
		// The pane must be an XBRLPane. It supplies the instance used below for namespace prefixes
		// and element lookup, as well as the attribute setting list.
		XBRLPane xbrlPane = (XBRLPane)dataPane;
		
		// インスタンスを取得
		instance = xbrlPane.getInstance();
		// ペインからファクト属性設定の一覧を取得
		ItemAttributeSetting[] attrSettings = xbrlPane.getItemAttributeSettings();
		
		// 表示値コンボボックスの制御
		attrSettingPanel.setItemAttributeSettingList(Arrays.asList(attrSettings));
		
		// Maps each namespace URI of the instance to its prefix, skipping URIs that have no
		// prefix; the map is handed to the attribute panel further down.
		HashMap<String, String> uriPrefixMap = new HashMap<String, String>();
		Enumeration uriEnum = instance.getNamespaceURIs();
		while (uriEnum.hasMoreElements()) {
			String uri = (String) uriEnum.nextElement();
			String prefix = instance.getNamespacePrefix(uri);
			if (prefix != null) {
				uriPrefixMap.put(uri, prefix);
			}
		}
        // The same check repeats for each fixed aspect. It compares the source-side location
        // (getMapLocation(true)) of each target's aspect mapping with the previous target's. The
        // identity test lets two nulls or one shared object count as equal; null against a value,
        // or unequal values, mark the aspect mixed and stop the loop. For example, null, null, L
        // becomes mixed at the third target.
        conceptMixed = false;
        int size2 = locations.length;
        SingleMapLocation prevMapLocation = null;
        for(int i=0; i<size2; i++) {
            SingleMapping sm = locations[i].getConceptMapping();
            SingleMapLocation cLocation = null;
            if(sm != null) {
                cLocation = sm.getMapLocation(true);
            }
            if(i > 0) {
                if(prevMapLocation != cLocation) {
                    if(prevMapLocation == null || !prevMapLocation.equals(cLocation)) {
                        conceptMixed = true;
                        break;
                    }
                }
            }
            prevMapLocation = cLocation;
        }
		
        MappingAspectInfoBase conceptMappingAspectInfo = tableModel.getConceptMappingAspectInfo();
		MappingAspectInfoBase periodStartMappingAspectInfo = tableModel.getPeriodStartMappingAspectInfo();
		MappingAspectInfoBase periodEndMappingAspectInfo = tableModel.getPeriodEndMappingAspectInfo();
		MappingAspectInfoBase identifierMappingAspectInfo = tableModel.getIdentifierMappingAspectInfo();
		MappingAspectInfoBase schemeMappingAspectInfo = tableModel.getSchemeMappingAspectInfo();
		
		// When the aspect is not mixed, the first target's SingleMapping object stands for all
		// targets, even though only the locations were compared.
		if(conceptMixed) {
            conceptMappingAspectInfo.setSingleMapping(null);
            conceptMappingAspectInfo.setMixed(true);
        } else {
            conceptMappingAspectInfo.setSingleMapping(locations[0].getConceptMapping());
        }

        periodStartMixed = false;
        size2 = locations.length;
        prevMapLocation = null;

        for (int i = 0; i < size2; i++) {
            SingleMapping sm = locations[i].getPeriodStartMapping();
            SingleMapLocation cLocation = null;
            if (sm != null) {
                cLocation = sm.getMapLocation(true);
            }
            if (i > 0) {
                if (prevMapLocation != cLocation) {
                    if (prevMapLocation == null || !prevMapLocation.equals(cLocation)) {
                        periodStartMixed = true;
                        break;
                    }
                }
            }
            prevMapLocation = cLocation;
        }
        if (periodStartMixed) {
            periodStartMappingAspectInfo.setSingleMapping(null);
            periodStartMappingAspectInfo.setMixed(true);
        } else {
            periodStartMappingAspectInfo.setSingleMapping(locations[0].getPeriodStartMapping());
        }
		
        periodEndMixed = false;
        size2 = locations.length;
        prevMapLocation = null;
		for(int i=0; i<size2; i++) {
		    SingleMapping sm = locations[i].getPeriodEndMapping();
		    SingleMapLocation cLocation = null;
		    if(sm != null) {
		        cLocation = sm.getMapLocation(true);
		    }
		    if(i > 0) {
		        if(prevMapLocation != cLocation) {
		            if(prevMapLocation == null || !prevMapLocation.equals(cLocation)) {
		                periodEndMixed = true;
		                break;
		            }
		        }
		    }
		    prevMapLocation = cLocation;
		}
		if(periodEndMixed) {
		    periodEndMappingAspectInfo.setSingleMapping(null);
		    periodEndMappingAspectInfo.setMixed(true);
		} else {
            periodEndMappingAspectInfo.setSingleMapping(locations[0].getPeriodEndMapping());
        }
		
		identifierMixed = false;
		size2 = locations.length;
		prevMapLocation = null;
		for(int i=0; i<size2; i++) {
		    SingleMapping sm = locations[i].getIdentifierMapping();
		    SingleMapLocation cLocation = null;
		    if(sm != null) {
		        cLocation = sm.getMapLocation(true);
		    }
		    if(i > 0) {
		        if(prevMapLocation != cLocation) {
		            if(prevMapLocation == null || !prevMapLocation.equals(cLocation)) {
		                identifierMixed = true;
		                break;
		            }
		        }
		    }
		    prevMapLocation = cLocation;
		}
		if(identifierMixed) {
		    identifierMappingAspectInfo.setSingleMapping(null);
		    identifierMappingAspectInfo.setMixed(true);
		} else {
            identifierMappingAspectInfo.setSingleMapping(locations[0].getIdentifierMapping());
        }
		
		schemeMixed = false;
		size2 = locations.length;
		prevMapLocation = null;
		for(int i=0; i<size2; i++) {
		    SingleMapping sm = locations[i].getSchemeMapping();
		    SingleMapLocation cLocation = null;
		    if(sm != null) {
		        cLocation = sm.getMapLocation(true);
		    }
		    if(i > 0) {
		        if(prevMapLocation != cLocation) {
		            if(prevMapLocation == null || !prevMapLocation.equals(cLocation)) {
		                schemeMixed = true;
		                break;
		            }
		        }
		    }
		    prevMapLocation = cLocation;
		}
		if(schemeMixed) {
		    schemeMappingAspectInfo.setSingleMapping(null);
		    schemeMappingAspectInfo.setMixed(true);
		} else {
            schemeMappingAspectInfo.setSingleMapping(locations[0].getSchemeMapping());
        }
		
		// Dimension pass: each dimension mapping is keyed by the ElementDecl looked up in the
		// instance's taxonomy set from the namespace and local name of its target-side
		// DimensionLocation. mappingsByDecl and locationsByDecl keep the last seen mapping and
		// source location for each decl, and declList may list a decl more than once.
		Map mappingsByDecl = new HashMap();
		Map locationsByDecl = new HashMap();
		List declList = new ArrayList();
		Set mixedDeclSet = new HashSet();
		size2 = locations.length;
		for(int i=0; i<size2; i++) {
			AspectSingleItemLocation loc = locations[i];
			
			int size3 = loc.getDimensionMappingCount();
			for(int j=0; j<size3; j++) {
				SingleMapping sm = loc.getDimensionMapping(j);
				DimensionLocation dLocation = (DimensionLocation)sm.getMapLocation(false);
				
				ElementDecl decl = instance.getTaxonomySet().getElementDecl(dLocation.getNamespace(), dLocation.getLocalName());
				
				mappingsByDecl.put(decl, sm);
				MapLocation cLocation = (MapLocation)locationsByDecl.get(decl);
				
				SingleMapLocation mapLocation = sm.getMapLocation(true);
				// A decl becomes mixed only when two targets that both map it use different source
				// locations; a dimension found in just one target is not mixed.
				if(declList.contains(decl)) {
					if(cLocation != mapLocation) {
						if(cLocation == null || !cLocation.equals(mapLocation)) {
							mixedDeclSet.add(decl);
						}
					}
				}
				locationsByDecl.put(decl, mapLocation);
				declList.add(decl);
			}
		}
		
		// Repeated decls in declList reuse the row added the first time. editorView must already
		// be set, because the row labels come from it.
		int size3 = declList.size();
		for(int i=0; i<size3; i++) {
			ElementDecl decl = (ElementDecl)declList.get(i);
			String label = editorView.getLabelString(decl);
			
			MappingAspectInfoBase info = tableModel.getDimensionMappingAspectInfo(decl);
			if(info == null) {
				info = tableModel.addDimensionMappingAspectInfo(label, decl);
			}
			if(mixedDeclSet.contains(decl)) {
				info.setMixed(true);
			} else {
				info.setSingleMapping((SingleMapping)mappingsByDecl.get(decl));
			}
		}

        // Dependencies are pushed to the model on every load, and then the table is told that all
        // of its data changed.
        tableModel.setSheetPane(sheetPane);
        tableModel.setEditorView(editorView);
        tableModel.setDimensionalTaxonomy(dimensionalTaxonomy);
        tableModel.fireTableDataChanged();
		
		// 表示値の初期値を保存
		attrSettingPanel.setURIPrefixMap(uriPrefixMap);
		
		// Attribute settings are compared by reference, so two distinct setting objects count as
		// mixed even if they hold the same values.
		attrSetting = null;
		attrSettingMixed  = false;
		for(int i=0; i<locations.length; i++) {
		    AspectSingleItemLocation location = locations[i];
		    if(i == 0) {
		        attrSetting = location.getItemAttributeSetting();
		    } else {
		        if(attrSetting != location.getItemAttributeSetting()) {
		            attrSettingMixed = true;
		            break;
		        }
		    }
		}
		
		emptyValueModeMixed = false;
		emptyValueMode = null;
		for(int i=0; i<locations.length; i++) {
		    AspectSingleItemLocation location = locations[i];
		    if(i == 0) {
		        emptyValueMode = location.getEmptyValueMappingMode();
		    } else {
		        if(!emptyValueMode.equals(location.getEmptyValueMappingMode())) {
		            emptyValueModeMixed = true;
		            break;
		        }
		    }
		}
		
		// An empty map counts as none. The loop stops at the first target whose map differs from
		// the kept one, and adopts that target's map only if none was kept yet. For example, {}
		// then {x} keeps {x}, while {x} then {y} keeps {x}.
		specialValueMappingModeMap = null;
		for(int i=0; i<locations.length; i++) {
		    AspectSingleItemLocation location = locations[i];
		    Map tmp = location.getSpecialValueMappingModeMap();
		    if(i == 0) {
		        if(tmp != null && !tmp.isEmpty()) {
		            specialValueMappingModeMap = tmp;
		        }
		    } else {
		        if((specialValueMappingModeMap == null
	                    && tmp != null && !tmp.isEmpty())
	                || (specialValueMappingModeMap != null
	                    && !specialValueMappingModeMap.equals(tmp))) {
		            if(specialValueMappingModeMap == null) {
		                specialValueMappingModeMap = tmp;
		            }
		            break;
		        }
		    }
		}
		
		// The special value panel just shows the chosen map; no mixed marker is set for it.
		specialValueMappingModePanel.setMappingModeMap(specialValueMappingModeMap);
		
		if(attrSettingMixed) {
			attrSettingPanel.setMixed(true);
		} else {
        	// 表示値で選択されるものを選択状態に
	    	attrSettingPanel.setSelectedItemAttributeSetting(locations[0].getItemAttributeSetting());
		}
	
		if(emptyValueModeMixed) {
			emptyValueModePanel.setMixed(true);
		} else {
		    emptyValueModePanel.setSelectedMode(emptyValueMode);
		}
		
		return this;
	}

	/**
	 * The panel itself serves as the validator, and the arguments are ignored.
	 */
	public FormValidator getEditorFormValidator(MapDataPane dataPane, Mapping[] target, boolean p) {
		return this;
	}

	/**
	 * Returns true only when every location is an AspectSingleItemLocation, so an empty array
	 * gives true.
	 */
	public boolean isSupportedMapLocations(SingleMapLocation[] target) {
		for(int i=0; i<target.length; i++) {
			if (!(target[i] instanceof AspectSingleItemLocation)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a fresh AspectSingleItemLocation for each snapshot target, in snapshot order. Each
	 * field takes the form's value when it counts as edited and the target's own value otherwise;
	 * no setter is called on the snapshot objects.
	 */
	public SingleMapLocation[] getEditedMapLocations() {
	    MappingAspectInfoBase conceptInfo = tableModel.getConceptMappingAspectInfo();
	    MappingAspectInfoBase periodStartInfo = tableModel.getPeriodStartMappingAspectInfo();
	    MappingAspectInfoBase periodEndInfo = tableModel.getPeriodEndMappingAspectInfo();
	    MappingAspectInfoBase identifierInfo = tableModel.getIdentifierMappingAspectInfo();
	    MappingAspectInfoBase schemeInfo = tableModel.getSchemeMappingAspectInfo();

	    Map specialValueMappingModeMap = specialValueMappingModePanel.getMappingModeMap();
	    
		// Any fixed aspect row that is not mixed is written to every target, whether or not the
		// user changed it.
		boolean conceptEdited = !conceptInfo.isMixed();
		boolean periodStartEdited = !periodStartInfo.isMixed();
		boolean periodEndEdited = !periodEndInfo.isMixed();
		boolean identifierEdited = !identifierInfo.isMixed();
		boolean schemeEdited = !schemeInfo.isMixed();
		boolean attrSettingEdited;
		boolean emptyValueModeEdited;
		boolean specialValueMappingModeEdited;
		// If the load found mixed settings, the setting counts as edited once the user has picked
		// a single value, so the panel is no longer mixed. Otherwise the selection is compared by
		// reference with the loaded setting.
		if(attrSettingMixed) {
			if(!attrSettingPanel.isMixed()) {
				attrSettingEdited = true;
			} else {
				attrSettingEdited = false;
			}
		} else {
		    attrSettingEdited = attrSetting != attrSettingPanel.getSelectedItemAttributeSetting();
		}
		
		// Same rule for the empty value mode, except that the unmixed case compares with equals.
		if(emptyValueModeMixed) {
			if(!emptyValueModePanel.isMixed()) {
				emptyValueModeEdited = true;
			} else {
				emptyValueModeEdited = false;
			}
		} else {
		    emptyValueModeEdited = !emptyValueMode.equals(emptyValueModePanel.getSelectedMode());
		}
		
		// The map counts as edited only when the panel's map differs from the one shown. The
		// panel's map then replaces every target's map.
		if((this.specialValueMappingModeMap == null && specialValueMappingModeMap != null)
		        || (this.specialValueMappingModeMap != null && !this.specialValueMappingModeMap.equals(specialValueMappingModeMap))) {
		    specialValueMappingModeEdited = true;
		} else {
		    specialValueMappingModeEdited = false;
		}
		
		// Collects the dimension rows from the table: a mixed row records only its decl, and any
		// other row also records its mapping.
		List declList = new ArrayList();
		Set mixedDeclSet = new HashSet();
		Map mappingsByDecl = new HashMap();
		int size = tableModel.getRowCount();
		for(int i=0; i<size; i++) {
			MappingAspectInfoBase info = tableModel.getMappingAspectInfo(i);

			if (info.getDimensionItem() != null) {
				ElementDecl decl = info.getDimensionItem();
				declList.add(decl);
				if (info.isMixed()) {
					mixedDeclSet.add(decl);
				} else {
					mappingsByDecl.put(decl, info.getSingleMapping());
				}
			}
		}
		// Indexed like locations, and therefore like the targets given to getEditorComponent.
		AspectSingleItemLocation[] retLocation = new AspectSingleItemLocation[locations.length];
		
		boolean mixedDuplicateCreationAllowed = factDuplicatePanel.isMixed();
		boolean isDuplicateCreationAllowed = factDuplicatePanel.isDuplicateFactCreationAllowed();
		
		List declList2 = new ArrayList();
		for(int i=0; i<locations.length; i++) {
			AspectSingleItemLocation loc = locations[i];
			retLocation[i] = new AspectSingleItemLocation();
			
			if(conceptEdited) {
				retLocation[i].setConceptMapping(conceptInfo.getSingleMapping());
			} else {
				retLocation[i].setConceptMapping(loc.getConceptMapping());
			}
			
			if(periodStartEdited) {
			    retLocation[i].setPeriodStartMapping(periodStartInfo.getSingleMapping());
			} else {
	            retLocation[i].setPeriodStartMapping(loc.getPeriodStartMapping());
			}
			
			if(periodEndEdited) {
			    retLocation[i].setPeriodEndMapping(periodEndInfo.getSingleMapping());
			} else {
			    retLocation[i].setPeriodEndMapping(loc.getPeriodEndMapping());
			}
			
			if(identifierEdited) {
			    retLocation[i].setIdentifierMapping(identifierInfo.getSingleMapping());
			} else {
			    retLocation[i].setIdentifierMapping(loc.getIdentifierMapping());
			}
			
			if(schemeEdited) {
			    retLocation[i].setSchemeMapping(schemeInfo.getSingleMapping());
			} else {
			    retLocation[i].setSchemeMapping(loc.getSchemeMapping());
			}
			
			if(attrSettingEdited) {
				retLocation[i].setItemAttributeSetting(attrSettingPanel.getSelectedItemAttributeSetting());
			} else {
				retLocation[i].setItemAttributeSetting(loc.getItemAttributeSetting());
			}

			if(emptyValueModeEdited) {
			    retLocation[i].setEmptyValueMappingMode(emptyValueModePanel.getSelectedMode());
			} else {
			    retLocation[i].setEmptyValueMappingMode(locations[i].getEmptyValueMappingMode());
			}
			
			if(specialValueMappingModeEdited) {
			    retLocation[i].setSpecialValueModeMappingMap(specialValueMappingModeMap);
			} else {
			    retLocation[i].setSpecialValueModeMappingMap(locations[i].getSpecialValueMappingModeMap());
			}

			// declList2 starts as every table dimension and drops each one the target already
			// maps; whatever remains is appended afterwards. For example, with table dimensions D1
			// and D2 and a target mapping D2 and D3, D2 is kept (replaced by the table's mapping
			// unless mixed), D3 is left out because it has no row, and D1 is appended.
			declList2.clear();
			declList2.addAll(declList);
			
			int size2 = loc.getDimensionMappingCount();
			for(int j=0; j<size2; j++) {
				SingleMapping sm = loc.getDimensionMapping(j);
				DimensionLocation dLocation = (DimensionLocation)sm.getMapLocation(false);
				
				ElementDecl decl = instance.getTaxonomySet().getElementDecl(dLocation.getNamespace(), dLocation.getLocalName());
				
				// A dimension mapping whose decl has no row in the table does not go into the new
				// location.
				if (declList.contains(decl)) {
					declList2.remove(decl);
					if (mixedDeclSet.contains(decl)) {
						// Mixedのときは、ロケーションはそのまま
						retLocation[i].addDimensionMapping(sm);
					} else {
						// Mixedでないときは、テーブルで編集されたSingleMappingに置き換える
						SingleMapping newSm = (SingleMapping)mappingsByDecl.get(decl);
						retLocation[i].addDimensionMapping(newSm);
					}
				}
			}
			
			// Table dimensions that this target did not map are appended using the row's mapping
			// from mappingsByDecl.
			int size3 = declList2.size();
			for(int j=0; j<size3; j++) {
				ElementDecl decl = (ElementDecl)declList2.get(j);
				SingleMapping newSm = (SingleMapping)mappingsByDecl.get(decl);
				retLocation[i].addDimensionMapping(newSm);
			}
			
			// While the duplicate panel is still mixed, the flag is not set, so each new location
			// keeps whatever its constructor gave it.
			if (!mixedDuplicateCreationAllowed) {
				retLocation[i].setDuplicateFactAllowed(isDuplicateCreationAllowed);
			}
		}
		return retLocation;
	}

	/**
	 * Sends a validation event for this panel without checking any field.
	 */
	public void validateForms() {
		notifyValidationResult(new FormValidationEvent(this));
	}

	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * Call this before getEditorComponent, because dimension row labels are read from this view
	 * and it is passed to the table model.
	 */
	public void setEditorView(EditorView view) {
		editorView = view;
	}
	
    /**
     * Only the dimensional taxonomy is kept from the instance; it reaches the table model on the
     * next load.
     */
    public void setDimensionalInstance(DimensionalInstance dimInstance) {
        dimensionalTaxonomy = dimInstance.getDimensionalTaxonomy();
    }
    
    public SheetPane getSheetPane() {
        return sheetPane;
    }

    public void setSheetPane(SheetPane sheetPane) {
        this.sheetPane = sheetPane;
    }
    
    /**
     * Table that takes each cell editor from its row's aspect info and opens that row's value
     * editing on a double click.
     */
    private class MappingAspectTable extends JTable {
    	public MappingAspectTable(TableModel model) {
    		super(model);
    		
    		addMouseListener(new MouseAdapter() {
    			@Override
    			public void mouseClicked(MouseEvent e) {
    				// Only a double click on a row in column index 2 calls editValue on the row's
    				// aspect info, passing the window that holds the table.
    				if(e.getClickCount() != 2) {
    					return;
    				}
	    			Point p = new Point(e.getX(), e.getY());
	    			int row = rowAtPoint(p);
	    			int column = columnAtPoint(p);
	    			if (row != -1 && column == 2) {
	    				MappingAspectInfoBase info = tableModel.getMappingAspectInfo(row);
	    				info.editValue(SwingUtilities.getWindowAncestor(MappingAspectTable.this));
	    			}
    			}
    		});
    	}
    	
    	/**
    	 * The editor is chosen by row alone, with the column ignored, so each aspect row can
    	 * supply its own editor.
    	 */
    	@Override
    	public TableCellEditor getCellEditor(int row, int column) {
    		MappingAspectInfoBase info = tableModel.getMappingAspectInfo(row);
    		return info.getTableCellEditor();
    	}
    }
}
