/*
 * Builds a settings form where the user picks, for each language code, whether it is displayed and
 * whether it is searched, and which label role to use. The constructor lays out a header row and
 * then one row per language, each with a display and a search checkbox. The getters and setters
 * convert between those checkboxes and arrays of codes by position in the languages array. The
 * role combo maps to a role URI through a shared index. validateForms reports an error unless at
 * least one display box and one search box are ticked.
 */
package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  ラベル情報検索 設定パネル.
 */
public class LabelInfoSearchSettingPanel extends FormValidationPanel {
  /** 言語たち. */
  private String[] languages;
  
  /** 表示CheckBox. */
  private JCheckBox[] displayCheckBoxes;
  
  /** 検索CheckBox. */
  private JCheckBox[] searchCheckBoxes;
  
  /**
   * The selected index of this combo is used directly as an index into labelRoleUris, so
   * labelRoleNames and labelRoleUris must keep the same length and order.
   */
  private JComboBox labelRoleComboBox;
  
  private static final String[] labelRoleNames = new String[]{
    "Standard Label",
    "Verbose Label",
  };
  
  /**
   * Parallel to labelRoleNames: entry i is the role URI for display name i.
   */
  private static final String[] labelRoleUris = new String[]{
    "http://www.xbrl.org/2003/role/label",
    "http://www.xbrl.org/2003/role/verboseLabel"
  };
  
  /**
   *  言語を指定して、パネルを構築する.
   *  @param languages 言語たち.
   */
  public LabelInfoSearchSettingPanel(String[] languages) {
    setLayout(new BorderLayout());
    
    Box box = Box.createVerticalBox();
    add(box, BorderLayout.NORTH);
    
    this.languages = languages;
    // Slot 0 holds the blank header label and slots 1..n hold the per-language name labels, so all
    // of them can be passed together to SwingUtils.arrangePreferredSize.
    JComponent[] components = new JComponent[languages.length + 1];
    displayCheckBoxes = new JCheckBox[languages.length];
    searchCheckBoxes = new JCheckBox[languages.length];
    
    JLabel emptyLabel = new JLabel("");
    components[0] = emptyLabel;
    
    JLabel displayLabel = new JLabel("Display");
    JLabel searchLabel = new JLabel("Search");
    
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
    panel.add(emptyLabel);
    panel.add(displayLabel);
    panel.add(searchLabel);
    box.add(panel);
    
    for(int i = 0; i < languages.length; i++) {
      panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
      box.add(panel);
      String language = languages[i];
      // The Locale is built from the code only to get a readable name in the default locale, so
      // any string is accepted as a code.
      Locale locale = new Locale(language);
      
      components[i + 1] = new JLabel(locale.getDisplayName());
      panel.add(components[i + 1]);
      
      displayCheckBoxes[i] = new JCheckBox();
      displayCheckBoxes[i].setSelected(true);
      // Sizing each checkbox to its header label keeps it lined up under the "Display" or "Search"
      // heading in the same flow layout.
      displayCheckBoxes[i].setPreferredSize(displayLabel.getPreferredSize());
      panel.add(displayCheckBoxes[i]);
      
      searchCheckBoxes[i] = new JCheckBox();
      // Every language starts displayed, but only the first one starts searchable.
      searchCheckBoxes[i].setSelected(i == 0);
      searchCheckBoxes[i].setPreferredSize(searchLabel.getPreferredSize());
      panel.add(searchCheckBoxes[i]);
    }
    
    SwingUtils.arrangePreferredSize(components);
    
    labelRoleComboBox = new JComboBox(labelRoleNames);
    JLabel roleLabel = new JLabel("Label Role : ");
    
    JPanel pp = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pp.add(roleLabel);
    pp.add(labelRoleComboBox);
    
    add(pp, BorderLayout.CENTER);
    
    addFormComponent(this);
  }
  
  /**
   *  言語一覧を取得する.
   *  @return 言語たち.
   */
  public String[] getLanguages() {
    // Returns a copy, because the order of the array ties each code to its checkbox index.
    return languages.clone();
  }
  
  /**
   *  表示対象言語たちを取得する.
   *  @return 表示対象言語たち.
   */
  public String[] getDisplayLanguages() {
    // The result keeps the order of the languages array, not the order of ticking, and is empty
    // when no box is ticked.
    List list = new ArrayList();
    int count = displayCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      if(displayCheckBoxes[i].isSelected()) {
        list.add(languages[i]);
      }
    }
    return (String[])list.toArray(new String[list.size()]);
  }
  
  /**
   *  検索対象言語たちを取得する.
   *  @return 検索対象言語たち.
   */
  public String[] getSearchLanguages() {
    List list = new ArrayList();
    int count = searchCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      if(searchCheckBoxes[i].isSelected()) {
        list.add(languages[i]);
      }
    }
    return (String[])list.toArray(new String[list.size()]);
  }
  
  /**
   *  表示対象言語たちを設定する.
   *  @param languages 表示対象言語たち.
   */
  public void setDisplayLanguages(String[] languages) {
    // All boxes are cleared first so the argument fully replaces the selection; codes not in
    // languages are ignored, and duplicates just tick the same box twice.
    int count = displayCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      displayCheckBoxes[i].setSelected(false);
    }
    
    for(int i = 0; i < languages.length; i++) {
      int index = indexOfLanguage(languages[i]);
      if(index != -1) {
        displayCheckBoxes[index].setSelected(true);
      }
    }
  }
  
  /**
   *  検索対象言語たちを設定する.
   *  @param languages 検索対象言語たち.
   */
  public void setSearchLanguages(String[] languages) {
    int count = searchCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      searchCheckBoxes[i].setSelected(false);
    }
    
    for(int i = 0; i < languages.length; i++) {
      int index = indexOfLanguage(languages[i]);
      if(index != -1) {
        searchCheckBoxes[index].setSelected(true);
      }
    }
  }
  
  public void setLabelRole(String role) {
    // Falls back to index 0 (the standard label) when role matches no URI; equals is called on the
    // array element, so a null role simply matches nothing.
    labelRoleComboBox.setSelectedIndex(0);
    int length = labelRoleUris.length;
    for(int i = 0; i < length; i++) {
      if(labelRoleUris[i].equals(role)) {
        labelRoleComboBox.setSelectedIndex(i);
        break;
      }
    }
  }
  
  public String getLabelRole() {
    return labelRoleUris[labelRoleComboBox.getSelectedIndex()];
  }
  
  /**
   *  指定された言語が配列の何番目にあるかを返す.
   *  @param language 言語.
   *  @return 配列の何番目にあるか.
   */
  private int indexOfLanguage(String language) {
    // A linear scan where the first match wins and -1 means absent; language must be non-null
    // because equals is called on it.
    int count = languages.length;
    for(int i = 0; i < count; i++) {
      if(language.equals(languages[i])) {
        return i;
      }
    }
    return -1;
  }
  
  public void validateForms() {
    // The display check runs first, so when both sets are empty only the display message is
    // reported.
    boolean selected = false;
    int count = displayCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      if(displayCheckBoxes[i].isSelected()) {
        selected = true;
        break;
      }
    }
    if(!selected) {
      notifyValidationResult(new FormValidationEvent(this, 0, "Select languages to display"));
      return;
    }
    
    selected = false;
    count = searchCheckBoxes.length;
    for(int i = 0; i < count; i++) {
      if(searchCheckBoxes[i].isSelected()) {
        selected = true;
        break;
      }
    }
    if(!selected) {
      notifyValidationResult(new FormValidationEvent(this, 0, "Select languages to search"));
      return;
    }
    
    notifyValid();
  }
}
