package com.belnonex.xml.xbrl.swing.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ordered list of drop-down entries. Like a spreadsheet data validation, it can also carry a
 * prompt box, shown when the cell is selected, and an error box, shown when a value outside the
 * list is entered; each box is shown only while its show flag is on.
 */
public class GridCellDropDownList {
  
  List list;

  private String promptBoxTitle;
  private String promptBoxMessage;
  private boolean hasPromptBox;
  private boolean showPromptBox;

  private String errorBoxTitle;
  private String errorBoxMessage;
  private boolean hasErrorBox;
  private boolean showErrorBox;
  
  public GridCellDropDownList() {
    this.list = new ArrayList();
  }
  
  public GridCellDropDownList(String[] list) {
    // Copied into an ArrayList, since the list from Arrays.asList has a fixed size and add and
    // remove would fail.
    this.list = new ArrayList(Arrays.asList(list));
  }
  
  public void add(String item) {
    this.list.add(item);
  }

  public void add(int index, String item) {
    this.list.add(index, item);
  }
  
  /**
   * Removes by position, not by matching text.
   */
  public String remove(int index) {
    return (String) this.list.remove(index);
  }

  public boolean remove(String item) {
    return this.list.remove(item);
  }
  
  public String[] toArray() {
    return (String[])this.list.toArray(new String[this.list.size()]);
  }
  
  public String get(int index) {
    return (String) this.list.get(index);
  }

  public int size() {
    return this.list.size();
  }

  /**
   * Sets the prompt box text. It is shown only after setPromptbox(true).
   */
  public void createPromptBox(String message, String title) {
    this.promptBoxMessage = message;
    this.promptBoxTitle = title;
    this.hasPromptBox = true;
  }

  public boolean hasPromptBox() {
    return hasPromptBox;
  }

  public String getPromptBoxTitle() {
    return promptBoxTitle;
  }

  public String getPromptBoxMessage() {
    return promptBoxMessage;
  }

  public void setPromptbox(boolean show) {
    this.showPromptBox = show;
  }

  public boolean getShowPromptBox() {
    return showPromptBox;
  }

  /**
   * Sets the error box text. It is shown only after setErrorBox(true).
   */
  public void createErrorBox(String message, String title) {
    this.errorBoxMessage = message;
    this.errorBoxTitle = title;
    this.hasErrorBox = true;
  }

  public boolean hasErrorBox() {
    return hasErrorBox;
  }

  public String getErrorBoxTitle() {
    return errorBoxTitle;
  }

  public String getErrorBoxMessage() {
    return errorBoxMessage;
  }

  public void setErrorBox(boolean show) {
    this.showErrorBox = show;
  }

  public boolean getShowErrorBox() {
    return showErrorBox;
  }
}
