/*
 * An ArrayList of items plus one selected item kept separately. The selection is never checked
 * against the list, and remove or clear leave it as it is. toString shows the selected item, or
 * null when none is set.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

import java.util.ArrayList;
import java.util.List;

public class SelectableList {
 private List items;
 
 private Object selectedItem;
 
 public SelectableList() {
   items = new ArrayList();
 }
 
 public int size() {
   return items.size();
 }
 
 public Object get(int index) {
   return items.get(index);
 }
 
 public boolean add(Object item) {
   return items.add(item);
 }
 
 public boolean contains(Object item) {
   return items.contains(item);
 }
 
 public boolean remove(Object item) {
   return items.remove(item);
 }
 
 public void clear() {
   items.clear();
 }
 
 /**
  * Any object, including one not in the list, or null to clear the selection.
  */
 public void setSelectedItem(Object item) {
  selectedItem = item;
 }
 
 /**
  * Returns the stored selection unchanged, or null when none is set.
  */
 public Object getSelectedItem() {
  if(selectedItem == null) {
   return null;
  }
  else {
   return selectedItem;
  }
 }
 
/**
 * Returns null rather than an empty string when nothing is selected.
 */
public synchronized String toString() {
  if(selectedItem != null) {
   return selectedItem.toString();
  }
  return null;
 }
}
