/*
 * Keeps an arrangement of Swing components as a grid of columns, each a vertical list of cells,
 * where one cell can stack several components; titles, descriptions, icons and relative sizes are
 * held in maps keyed by the component. Components are placed next to an existing one by direction,
 * removed, or iconified into an IconifiedComponentPosition that records their neighbours, so
 * deiconify can put them back beside the first neighbour still present. Directional placement and
 * every removal rescale all sizes against the component at column 0, row 0 through
 * normalizeComponentSize. Registered EditorLayoutListeners are told of additions, removals and
 * title, description or icon changes, and ComponentAccessor gives read access to the grid by row
 * and column.
 */
package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class EditorLayout {
   /**
    * Three-level nesting: the outer list holds columns, each column a list of cells from top to
    * bottom, each cell a list of components; a Position's column, row and index address these
    * levels in that order.
    */
   private List cells = new ArrayList();
   private List listeners;
   private Map titles;
   private Map icons;
   private Map descriptions;
   /**
    * Each value is a ComponentSize whose width and height are ratios to the column 0, row 0
    * component, rewritten in place by normalizeComponentSize.
    */
   private Map sizes;

   /**
    * Copies the grid down to fresh cell lists, so rearranging one layout leaves the other's
    * structure untouched while the components themselves are shared; titles, descriptions and
    * icons are copied as maps, sizes entry by entry so normalizing one copy cannot change the
    * other's values, and listeners start empty.
    */
   public EditorLayout(EditorLayout layout) {
      int colCount = layout.cells.size();
      for (int i=0; i<colCount; i++) {
         List column = new ArrayList();
         this.cells.add(column);
         List originalColumn = (List)layout.cells.get(i);
         int rowCount = originalColumn.size();
         for (int j=0; j<rowCount; j++) {
            List originalCell = (List)originalColumn.get(j);
            column.add(new ArrayList(originalCell));
         }
      }
      this.listeners = new ArrayList();
      this.titles = new HashMap(layout.titles);
      this.descriptions = new HashMap(layout.descriptions);
      this.icons = new HashMap(layout.icons);
      this.sizes = new HashMap(layout.sizes.size());
      for (Iterator it=layout.sizes.keySet().iterator(); it.hasNext(); ) {
         Object key = it.next();
         ComponentSize origSize = (ComponentSize)layout.sizes.get(key);
         ComponentSize newSize = new ComponentSize(origSize.width, origSize.height);
         this.sizes.put(key, newSize);
      }
   }

   public EditorLayout() {
      this.listeners = new ArrayList();
      this.titles = new HashMap();
      this.descriptions = new HashMap();
      this.icons = new HashMap();
      this.sizes = new HashMap();
   }

   public ComponentAccessor getAccessor() {
      return new ComponentAccessor();
   }

   /**
    * Puts the component alone in a new column after all others, sized 1 by 1; no normalization
    * runs here, and listeners get a null base and direction 0.
    */
   public void add(Component component, String title) {
      //add component to top-right MDI frame.
      List column = new ArrayList();
      List cell = new ArrayList();
      cell.add(component);
      column.add(cell);
      this.titles.put(component, title);
      this.cells.add(column);

      ComponentSize cs = new ComponentSize(1.0f, 1.0f);
      this.sizes.put(component, cs);
      fireComponentAdded(null, 0, component, 1.0f);
   }

   public void add(Component base, int direction, Component comp, String title) {
      add(base, direction, comp, title, 1.0f);
   }

   /**
    * Does nothing when base and comp are the same object or base is not in the layout; a comp
    * already present is first taken out, so the call also serves as a move.
    */
   public void add(Component base, int direction, Component comp, String title, float sizeRatio) {
      if (base == comp) {
         return;
      }
      //If there is no base component in current layout, return.
      if (getPosition(base) == null) {
         return;
      }
      // Read before the removal below, because removeAt clears the description; it is put back
      // once comp is placed.
      String bakupDesc = getDescription(comp);
      Position currPos = getPosition(comp);
      if (currPos != null) {
         removeAt(currPos);
      }
      // Looked up only after the removal, since removing comp can shift indices, for example when
      // comp sat alone in a column left of base.
      Position p = getPosition(base);
      this.titles.put(comp, title);
      // The new size starts from base's size and is scaled by sizeRatio only along the split axis:
      // base 1 by 1 with DIRECTION_RIGHT and 0.5 gives 0.5 by 1; the two SAME directions keep
      // base's size unscaled.
      ComponentSize parentSize = (ComponentSize)this.sizes.get(base);
      float width = parentSize.width;
      float height = parentSize.height;
      List column;
      List cell;
      switch (direction) {
         // Inserting at base's own column index pushes base's column one to the right, leaving
         // comp on its left; TOP does the same with rows inside base's column.
         case DIRECTION_LEFT:
            column = new ArrayList();
            this.cells.add(p.column, column);
            cell = new ArrayList();
            column.add(cell);
            cell.add(comp);
            width *= sizeRatio;
            break;
         case DIRECTION_TOP:
            column = (List)this.cells.get(p.column);
            cell = new ArrayList();
            column.add(p.row, cell);
            cell.add(comp);
            height *= sizeRatio;
            break;
         case DIRECTION_RIGHT:
            column = new ArrayList();
            this.cells.add(p.column + 1, column);
            cell = new ArrayList();
            column.add(cell);
            cell.add(comp);
            width *= sizeRatio;
            break;
         case DIRECTION_BOTTOM:
            column = (List)this.cells.get(p.column);
            cell = new ArrayList();
            column.add(p.row + 1, cell);
            cell.add(comp);
            height *= sizeRatio;
            break;
         case DIRECTION_SAME:
            ((List)((List)this.cells.get(p.column)).get(p.row)).add(comp);
            break;
         case DIRECTION_SAME_BEFORE:
            // Puts comp in base's cell just before base, or at the cell's end when base is not in
            // that list.
            List lst = (List)((List)this.cells.get(p.column)).get(p.row);
            int index = lst.indexOf(base);
            if (index == -1) {
               lst.add(comp);
            } else {
               lst.add(index, comp);
            }
            break;
      }
      setDescription(comp, bakupDesc);
      ComponentSize newSize = new ComponentSize(width, height);
      this.sizes.put(comp, newSize);
      // Rescales every stored size against whatever now sits at column 0, row 0, which can be comp
      // itself after a LEFT or TOP insert.
      normalizeComponentSize();
      fireComponentAdded(base, direction, comp, 1.0f);
   }

   public String getDescription(Component comp) {
      return (String)descriptions.get(comp);
   }

   /**
    * A change is detected by reference: storing a different String object with equal text still
    * fires, while a null description fires only when an entry existed to remove.
    */
   public void setDescription(Component comp, String description) {
      boolean stateChanged = false;
      if (description != null) {
         stateChanged = descriptions.put(comp, description) != description;
      } else {
         stateChanged = descriptions.remove(comp) != null;
      }
      if (stateChanged) {
         fireComponentStateChanged(comp);
      }
   }

   public Icon getIcon(Component comp) {
      return (Icon)icons.get(comp);
   }

   /**
    * As with descriptions, null removes the entry and listeners are called only when the stored
    * object actually changes.
    */
   public void setIcon(Component comp, Icon icon) {
      boolean stateChanged = false;
      if (icon != null) {
         stateChanged = icons.put(comp, icon) != icon;
      } else {
         stateChanged = icons.remove(comp) != null;
      }
      if (stateChanged) {
         fireComponentStateChanged(comp);
      }
   }

   /**
    * Null is stored as the empty title; titles are compared with equals, so setting equal text
    * again fires nothing.
    */
   public void setTitle(Component comp, String title) {
      boolean stateChanged = false;
      if (title == null) {
         title = "";
      }
      stateChanged = !title.equals(titles.put(comp, title));
      if (stateChanged) {
         fireComponentStateChanged(comp);
      }
   }

   /**
    * Removes comp and returns its title, description, icon and neighbours, each neighbour paired
    * with the direction and size ratio that would put comp back in place. Everything is read
    * before the removeAt at the end, because removal clears comp's entries and renormalizes the
    * shared size objects. A component not in the layout yields a record with no neighbours and
    * nothing is removed.
    */
   public IconifiedComponentPosition iconify(Component comp) {
      Position pos = getPosition(comp);
      ComponentAccessor compAcs = getAccessor();
      IconifiedComponentPosition iconfiedComp = new IconifiedComponentPosition(comp, compAcs.getTitle(comp), compAcs.getDescription(comp), compAcs.getIcon(comp));
      if (pos == null) {
         return iconfiedComp;
      }
      ComponentSize compSize = compAcs.getComponentSize(pos.row, pos.column);
      Component[] sameCells = compAcs.getComponents(pos.row, pos.column);
      // Cell-mates before comp are recorded as DIRECTION_SAME and those after as
      // DIRECTION_SAME_BEFORE, so restoring beside either lands comp on the right side of it;
      // their ratio defaults to 0, which add ignores for these directions.
      if (sameCells.length > 1) {
         int dir = DIRECTION_SAME;
         for (int i=0, size=sameCells.length; i<size; i++) {
            if (comp != sameCells[i]) {
               iconfiedComp.addReferenceComponent(sameCells[i], dir);
            } else {
               dir = DIRECTION_SAME_BEFORE;
            }
         }
      }

      Component[] bottomComps;
      ComponentSize bottomCompSize;
      //above
      if (pos.row > 0) {
         bottomComps = compAcs.getComponents(pos.row - 1, pos.column);
         bottomCompSize = compAcs.getComponentSize(pos.row - 1, pos.column);
         for (int i=0, size=bottomComps.length; i<size; i++) {
            iconfiedComp.addReferenceComponent(bottomComps[i], DIRECTION_BOTTOM, compSize.height / bottomCompSize.height);
         }
      }
      //below
      if (pos.row < compAcs.getRowCount(pos.column) - 1) { //not bottom-most in current column.
         bottomComps = compAcs.getComponents(pos.row + 1, pos.column);
         bottomCompSize = compAcs.getComponentSize(pos.row + 1, pos.column);
         for (int i=0, size=bottomComps.length; i<size; i++) {
            iconfiedComp.addReferenceComponent(bottomComps[i], DIRECTION_TOP, compSize.height / bottomCompSize.height);
         }
      }

      //left
      if (pos.column > 0) { //not left-most
         bottomComps = compAcs.getComponents(0, pos.column - 1);
         bottomCompSize = compAcs.getComponentSize(0, pos.column - 1);
         for (int i=0, size=bottomComps.length; i<size; i++) {
            iconfiedComp.addReferenceComponent(bottomComps[i], DIRECTION_RIGHT, compSize.width / bottomCompSize.width);
         }
      }

      //right
      if (pos.column < compAcs.getColumnCount() - 1) { //not right-most
         bottomComps = compAcs.getComponents(0, pos.column + 1);
         bottomCompSize = compAcs.getComponentSize(0, pos.column + 1);
         for (int i=0, size=bottomComps.length; i<size; i++) {
            iconfiedComp.addReferenceComponent(bottomComps[i], DIRECTION_LEFT, compSize.width / bottomCompSize.width);
         }
      }
      //remove it from main frame
      removeAt(pos);
      return iconfiedComp;
   }

   /**
    * True when every recorded neighbour is still in the layout, and also for a record with no
    * neighbours.
    */
   public boolean isAllReferringComponentsVisible(IconifiedComponentPosition iconfiedComp) {
      for (int j=0, jsize=iconfiedComp.size(); j<jsize; j++) {
         Component baseComp = iconfiedComp.getReferenceComponent(j);
         if (!contains(baseComp)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Tries neighbours in the order iconify recorded them and uses only the first still present.
    * With no neighbour present, comp becomes a new last column.
    */
   public void deiconify(IconifiedComponentPosition iconfiedComp) {
      for (int j=0, jsize=iconfiedComp.size(); j<jsize; j++) {
         Component baseComp = iconfiedComp.getReferenceComponent(j);
         int direction = iconfiedComp.getDirection(j);
         float ratio = iconfiedComp.getSizeRatio(j);
         if (contains(baseComp)) { //we refer this component
            add(baseComp, direction, iconfiedComp.getComponent(), iconfiedComp.getTitle(), ratio);
            // add carried over the description held by the layout, which removal had already
            // cleared, so it is set again from the record.
            setDescription(iconfiedComp.getComponent(), iconfiedComp.getDescription());
            return;
         }
      }
      //no component to refer, add it at top-right frame.
      add(iconfiedComp.getComponent(), iconfiedComp.getTitle());
   }

   public boolean contains(Component comp) {
      return getPosition(comp) != null;
   }

   /**
    * Scans columns, then cells, then each cell's components, comparing by reference, and returns
    * the first match's column, row and index, or null when absent; the cost grows with the total
    * number of components.
    */
   public Position getPosition(Component com) {
      int newX = 0, newY = 0, newZ = 0;
      for (Iterator it=this.cells.iterator(); it.hasNext();) {
         List cell = (List)it.next();
         for (Iterator it2=cell.iterator(); it2.hasNext();) {
            List comps = (List)it2.next();
            for (Iterator itComp=comps.iterator(); itComp.hasNext();) {
               if (itComp.next() == com) {
                  return new Position(newX, newY, newZ);
               }
               newZ++;
            }
            newZ = 0;
            newY++;
         }
         newY = 0;
         newX++;
      }
      return null;
   }

   public void remove(Component comp) {
      Position pos = getPosition(comp);
      if (pos != null) {
         removeAt(pos);
      }
   }

   /**
    * Drops the component, then its cell if that became empty and its column if that became empty,
    * so the grid holds no empty lists; all four maps lose the component before sizes are
    * renormalized and listeners told.
    */
   private void removeAt(Position pos) {
      List column = (List)cells.get(pos.column);
      List cell = (List)column.get(pos.row);
      Component component = (Component)cell.get(pos.index);
      cell.remove(pos.index);
      if (cell.isEmpty()) {
         column.remove(cell);
      }
      if (column.isEmpty()) {
         cells.remove(column);
      }
      sizes.remove(component);
      titles.remove(component);
      descriptions.remove(component);
      icons.remove(component);
      normalizeComponentSize();
      fireComponentRemoved(component);
   }

   /**
    * Makes the cell at column 0, row 0 exactly 1 by 1 and sets every other cell to its first
    * component's size divided by the old main size, copied to every component in that cell.
    * Example: with the main component at 0.5 by 0.5, a cell whose first component is 0.25 by 0.5
    * becomes 0.5 by 1.
    */
   public void normalizeComponentSize() {
      //sizes are stored relative to the component at column 0, row 0
      ComponentAccessor acs = new ComponentAccessor();
      // With no columns, or an empty first column, there is no reference size and nothing changes.
      if (acs.getColumnCount() == 0 || acs.getRowCount(0) == 0) {
         return;
      }
      // Copied because the loop overwrites the main component's own ComponentSize with 1 by 1
      // before other cells are divided by it.
      ComponentSize mainCompSize = new ComponentSize(acs.getComponentSize(0, 0).width, acs.getComponentSize(0, 0).height);
      for (int colIndex=0, colCount=acs.getColumnCount(); colIndex<colCount; colIndex++) {
         float colWidth = -1;
         for (int rowIndex=0, rowCount=acs.getRowCount(colIndex); rowIndex<rowCount; rowIndex++) {
            Component[] cellComps = acs.getComponents(rowIndex, colIndex);
            float rowHeight = -1;
            for (int compIndex=0, compCount=cellComps.length; compIndex<compCount; compIndex++) {
               Component comp = cellComps[compIndex];
               ComponentSize compSize = (ComponentSize)this.sizes.get(comp);
               if (colIndex == 0 && rowIndex == 0) { //this is main component, ratio is always 1.
                  colWidth = rowHeight = 1;
                  compSize.width = 1;
                  compSize.height = 1;
               } else {
                  if (compIndex == 0) {
                     colWidth = compSize.width / mainCompSize.width;
                     rowHeight = compSize.height / mainCompSize.height;
                  }
                  compSize.width = colWidth;
                  compSize.height = rowHeight;
               }
               this.sizes.put(comp, compSize);
            }
         }
      }
   }

   /**
    * Each fire method calls listeners in registration order on the caller's thread.
    */
   private void fireComponentAdded(Component base, int direction, Component comp, float size) {
      for (int i=0, size2=listeners.size(); i<size2; i++) {
         ((EditorLayoutListener)this.listeners.get(i)).componentAdded(base, direction, comp, size);
      }
   }

   private void fireComponentStateChanged(Component comp) {
      for (int i=0, size2=listeners.size(); i<size2; i++) {
         ((EditorLayoutListener)this.listeners.get(i)).componentStateChanged(comp);
      }
   }

   private void fireComponentRemoved(Component comp) {
      for (int i=0, size2=listeners.size(); i<size2; i++) {
         ((EditorLayoutListener)this.listeners.get(i)).componentRemoved(comp);
      }
   }

   public void addEditorLayoutListener(EditorLayoutListener listener) {
      listeners.add(listener);
   }

   public void removeEditorLayoutListener(EditorLayoutListener listener) {
      listeners.remove(listener);
   }

   /**
    * Stores the size as given, without normalizing or notifying listeners; it becomes relative
    * only when normalizeComponentSize next runs, as it does on a directional add or a removal.
    */
   public void setComponentSize(Component comp, float width, float height) {
      ComponentSize compSize = new ComponentSize(width, height);
      sizes.put(comp, compSize);
   }

   /**
    * The copy has no listeners.
    */
   public EditorLayout cloneThis() {
      return new EditorLayout(this);
   }

   /**
    * Reads the enclosing layout's live state, so results follow later changes; it holds no copy.
    */
   public class ComponentAccessor {
      private final EditorLayout layout;

      public ComponentAccessor() {
         layout = EditorLayout.this;
      }

      public int getColumnCount() {
         return cells.size();
      }

      /**
       * Height of the tallest column.
       */
      public int getRowCount() {
         int rowCount = 0;
         for (int colIndex=0; colIndex<cells.size(); colIndex++) {
            rowCount = Math.max(rowCount, ((List)cells.get(colIndex)).size());
         }
         return rowCount;
      }

      public int getRowCount(int colIndex) {
         return ((List)cells.get(colIndex)).size();
      }

      /**
       * Counts the columns deep enough to have a cell at rowIndex.
       */
      public int getColumnCount(int rowIndex) {
         int colCount = 0;
         for (int colI=0; colI<cells.size(); colI++) {
            if (rowIndex < ((List)cells.get(colI)).size()) {
               colCount++;
            }
         }
         return colCount;
      }

      public String getTitle(Component comp) {
         return (String)titles.get(comp);
      }

      public String getDescription(Component comp) {
         return (String)descriptions.get(comp);
      }

      public Icon getIcon(Component comp) {
         return (Icon)icons.get(comp);
      }

      /**
       * Returns the stored ComponentSize object itself, so changing it alters the layout; when
       * getComponents returns an empty array, the [0] index throws ArrayIndexOutOfBoundsException.
       */
      public ComponentSize getComponentSize(int rowIndex, int colIndex) {
         //since all ratio is same, we just need get size of top component.
         Component comp = getComponents(rowIndex, colIndex)[0];
         return (ComponentSize)EditorLayout.getSizes(layout).get(comp);
      }

      /**
       * When the column at colIndex is too short, colIndex is counted among only the columns
       * having a row at rowIndex. Example: with columns of 2, 1 and 2 cells, getComponents(1, 1)
       * skips column 1 and returns the second cell of column 2. If nothing is found it retries
       * with colIndex - 1, ending with an empty array at column 0; a colIndex past the column
       * count throws from the first lookup.
       */
      public Component[] getComponents(int rowIndex, int colIndex) {
         //rowIndex and colIndex is not a real index, but a view index (ie. counted by the number of current components, not by layout rowCount
         List column = null;
         List comps = null;
         List itemInfo = (List)EditorLayout.getCells(layout).get(colIndex);
         if (rowIndex >= itemInfo.size()) { //it is absent in specified column, but we it may present in its real column
            int realColIndex = 0; //view column index
            for (int colI=0; colI<EditorLayout.getCells(layout).size(); colI++) {
               column = (List)EditorLayout.getCells(layout).get(colI);
               if (rowIndex < column.size()) {
                  if (realColIndex == colIndex) {
                     comps = (List)column.get(rowIndex);
                     break;
                  }
                  realColIndex++;
               }
            }
         } else {
            comps = (List)itemInfo.get(rowIndex);
         }
         if (comps != null) {
            Component[] components = new Component[comps.size()];
            for (int i=0, size=comps.size(); i<size; i++) {
               components[i] = (Component)comps.get(i);
            }
            return components;
         } else if (colIndex > 0){ //not found, fall back to the previous column
            return getComponents(rowIndex, colIndex-1);
         } else {
            return new Component[0];
         }
      }
   }

   /**
    * Mutable pair of ratios; instances are shared through the sizes map and rewritten in place by
    * normalizeComponentSize.
    */
   public static final class ComponentSize {
      public float width, height;

      ComponentSize(float width, float height) {
         this.width = width;
         this.height = height;
      }
   }

   /**
    * Record of an iconified component: its own title, description and icon plus three parallel
    * lists of neighbour, direction and size ratio, kept in step by addReferenceComponent and read
    * by index below size().
    */
   public class IconifiedComponentPosition {
      private List referenceComponents = new ArrayList();
      private List directions = new ArrayList();
      private List sizeRatios = new ArrayList();
      private String title;
      private String description;
      private Component component; //the iconified component
      private javax.swing.Icon icon;

      public IconifiedComponentPosition(Component comp, String title, String description, Icon icon) {
         this.component = comp;
         this.description = description;
         this.title = title;
         this.icon = icon;
      }

      public Component getComponent() {
         return this.component;
      }

      public String getTitle() {
         return this.title;
      }

      public String getDescription() {
         return this.description;
      }

      public javax.swing.Icon getIcon() {
         return this.icon;
      }

      public void addReferenceComponent(Component component, int direction) {
         addReferenceComponent(component, direction, 0.0f);
      }

      public void addReferenceComponent(Component component, int direction, float sizeRatio) {
         this.referenceComponents.add(component);
         this.directions.add(new Integer(direction));
         this.sizeRatios.add(new Float(sizeRatio));
      }

      public int getDirection(int index) {
         return ((Integer)this.directions.get(index)).intValue();
      }

      public float getSizeRatio(int index) {
         return ((Float)this.sizeRatios.get(index)).floatValue();
      }

      /**
       * Returns the same direction value as getDirection.
       */
      public int Component(int index) {
         return ((Integer)this.directions.get(index)).intValue();
      }

      public Component getReferenceComponent(int index) {
         return (Component)this.referenceComponents.get(index);
      }

      public int size() {
         return this.referenceComponents.size();
      }
   }

   /**
    * Grid indices found by getPosition; they hold only until the grid next changes, since inserts
    * and removals shift them. toString lists row before column.
    */
   public static final class Position {
      int column;
      int row;
      int index;

      Position(int column, int row, int index) {
         this.column = column;
         this.row = row;
         this.index = index;
      }

      public String toString() {
         return "Position: [" + row + ", " + column + ", " + index + "]";
      }
   }

   /**
    * The first four give the new component its own cell beside the base; the last two stack it
    * into the base's cell, after or before the base.
    */
   public static final int DIRECTION_LEFT = 1;
   public static final int DIRECTION_TOP = 2;
   public static final int DIRECTION_RIGHT = 3;
   public static final int DIRECTION_BOTTOM = 4;
   public static final int DIRECTION_SAME = 5;
   public static final int DIRECTION_SAME_BEFORE = 6;

   /**
    * These package-level accessors hand out the live collections, not copies.
    */
   static List getCells(EditorLayout layout) {
      return layout.cells;
   }

   static Map getTitles(EditorLayout layout) {
      return layout.titles;
   }

   static Map getDescriptions(EditorLayout layout) {
      return layout.descriptions;
   }

   static Map getIcons(EditorLayout layout) {
      return layout.icons;
   }

   static Map getSizes(EditorLayout layout) {
      return layout.sizes;
   }
}
