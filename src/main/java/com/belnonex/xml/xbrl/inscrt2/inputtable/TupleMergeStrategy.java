/*
 * Builds the rows of a table from an XBRL instance. Each column is a filtered view of the
 * instance, and the rows follow the header positions of a TupleVisitor, with each tuple header
 * expanded once per matching tuple instance. update loads one cache per column, indexing its facts
 * by parent tuple and element declaration. nextRow walks the header positions through a stack of
 * iterators (a root iterator, plus a nested one for each expanded tuple) and fills per-column
 * pending queues, which getNextValue drains one column per call. A header with several facts in a
 * column is emitted as consecutive rows until every queue is empty. Callers run initialize and
 * update first, then call nextRow and getNextValue while hasNextValue holds.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class TupleMergeStrategy implements MergeStrategy{
  /**
   * Supplies the instance and, for each column, an element iterator and a filter; its size sets
   * columnCount.
   */
  private MultipleInstanceElementIteratorFactory iteratorFactory;
  /**
   * Source of the row headers: indexed positions that carry depth, element declaration and
   * enclosing tuple declaration. Iterators reposition it with setCurrentPosition, so its current
   * position is shared state.
   */
  private TupleVisitor visitor;
  /**
   * One cache per column, loaded from that column's iterator. The array only grows, so after the
   * column count shrinks it can be longer than columnCount.
   */
  private InstanceCacheMap[] caches;
  private ElementDeclSheetHeader curRowHeader;
  private ElementDecl curDecl;
  /**
   * Per-column queues of facts still to be shown for the current row header; nextRow refills them
   * only when all are empty.
   */
  private List[] pendingElements;
  private int columnCount;
  private boolean rowEmpty;
  /**
   * Column that the next getNextValue call fills; nextRow resets it to 0.
   */
  private int columnIndex;
  private List columnHeaders = new ArrayList();
  private Instance instance;
  private boolean showEmptyTuple;
  private InstanceSheetHeaderIterator rowIterator;
  /**
   * Suspended outer iterators. A tuple header pushes the current iterator, the nested iterator
   * runs until it is exhausted, and then the outer one is popped and resumed.
   */
  private Stack iteratorStack = new Stack();
  /**
   * When true, update also refreshes the visitor; initialize and update both clear it.
   */
  private boolean visitorChanged = false;
  private Calculator calculator;
  /**
   * Period kind of the current row header, passed to filters and to cell values.
   */
  private Object periodKind;
  /**
   * When set, non-numeric items that carry a different explicit language are kept out of every
   * cache.
   */
  private String valueLanguage;

  public TupleMergeStrategy() {
    showEmptyTuple = true;
  }

  public void initialize(TupleVisitor visitor, MultipleInstanceElementIteratorFactory iteratorFactory){
    this.visitor = visitor;
    this.iteratorFactory = iteratorFactory;
    visitorChanged = false;
  }

  /**
   * Reuses the per-column arrays, growing them when there are more columns. It then reloads each
   * column from a fresh iterator and restarts row iteration at the root. It does nothing until
   * initialize has supplied a visitor and a factory.
   */
  private void initializeCaches() {
    if (visitor == null || iteratorFactory == null) {
      return;
    }
    instance = iteratorFactory.getListCreator().getInstance();

    columnCount = iteratorFactory.size();
    if (caches == null) {
      caches = new InstanceCacheMap[columnCount];
      pendingElements = new List[columnCount];
      int size = columnCount;
      for (int i = 0; i < size; i++) {
        caches[i] = new InstanceCacheMap();
        pendingElements[i] = new ArrayList();
      }
    }else if (caches.length < columnCount){
      InstanceCacheMap[] newCaches = new InstanceCacheMap[columnCount];
      List[] newPending = new List[columnCount];
      int size = caches.length;
      for (int i = 0; i < size; i++) {
        newCaches[i] = caches[i];
        newCaches[i].clear2();
        newPending[i] = pendingElements[i];
        newPending[i].clear();
      }
      for (int i = caches.length; i < columnCount; i++) {
        newCaches[i] = new InstanceCacheMap();
        newPending[i] = new ArrayList();
      }
      caches = newCaches;
      pendingElements = newPending;

    }else {
      int size = caches.length;
      for (int i = 0; i < size; i++) {
        caches[i].clear2();
        pendingElements[i].clear();
      }
    }
    // Only the first columnCount caches are loaded; any slots beyond that stay cleared.
    for (int i = 0; i < columnCount; i++) {
      Iterator iterator = iteratorFactory.getIteratorFactory(i).getIterator();
      caches[i].load(iterator);
    }
    curDecl = null;
    rowEmpty = true;
    columnHeaders.clear();
    int size = iteratorFactory.getFilterList().size();
    for (int i = 0; i < size; i++) {
      columnHeaders.add(new DefaultInstanceSheetHeader(iteratorFactory.getFilterList().get(i)));
    }
    iteratorStack.clear();
    // Row iteration restarts before the first root header, at position -1.
    rowIterator = new RootInstanceSheetHeaderIterator();
  }


  @Override
  public void update() {
    if (visitor == null || iteratorFactory == null) {
      return;
    }
    if (visitorChanged){
      visitor.update();
    }
    // The factory is updated before the caches are rebuilt, so the column iterators and filters
    // reflect its new state.
    iteratorFactory.update();
    initializeCaches();
    visitorChanged = false;
  }

  @Override
  public void reset() {
    if (iteratorFactory == null) {
      return;
    }

    for (int i = 0; i < columnCount; i++) {
      pendingElements[i].clear();
    }
    curDecl = null;
    rowEmpty = true;
    iteratorStack.clear();
    rowIterator = new RootInstanceSheetHeaderIterator();
  }

  @Override
  public int getColumnCount() {
    return columnCount;
  }

  @Override
  public InstanceSheetValue getNextValue() {
    NamedFilter filter = iteratorFactory.getFilterList().get(columnIndex);

    List pending = pendingElements[columnIndex];
    InstanceElement parent = rowIterator.getTuple();

    // Outside any tuple, the parent is the instance root.
    if (parent == null) {
      parent = instance;
    }
    String periodType = rowIterator.getHeader2().getPreferredLabel();
    InstanceSheetValue result;
    if (pending.isEmpty()) {
      if (curRowHeader.isValueVisible()) {
        if (parent instanceof Tuple) {
          Set declSet = caches[columnIndex].getDeclSet((Tuple) parent);
          if (declSet != null && declSet.contains(curDecl)) {
            result = new EditableEmptyInstanceSheetValue(instance, parent, curDecl, filter, periodKind, periodType);
          } else {
            result = new NotEditableEmptyInstanceSheetValue(instance, parent, curDecl, filter, periodKind, 0);
          }
        } else {
          result = new EditableEmptyInstanceSheetValue(instance, parent, curDecl, filter, periodKind, periodType);
        }
      } else {
        result = new NotEditableEmptyInstanceSheetValue(instance, parent, curDecl, filter, periodKind, 3);
      }
    } else {
      UserElement element = (UserElement) pending.get(0);
      pending.remove(0);
      // Numeric facts go through the calculator when one is set.
      if (calculator != null && element.getElementDecl().isNumericItemDecl()) {
        result = new MultipleCalcInstanceSheetValue(element, calculator, filter, periodKind, periodType);
      } else {
        result = new UserElementInstanceSheetValue(element, filter, periodKind, periodType);
      }


    }
    // The row header has the final say: a value it rejects becomes a non-editable empty cell with
    // code 3, the same as a hidden value.
    if (!rowIterator.getHeader2().isAcceptedInstanceSheetValue(result, columnIndex)) {
      result = new NotEditableEmptyInstanceSheetValue(instance, parent, curDecl, filter, periodKind, 3);
    }
    columnIndex++;
    return result;
  }

  @Override
  public boolean hasNextValue() {
    return columnIndex < columnCount;
  }

  @Override
  public boolean nextRow() {
    if (visitor == null) {
      return false;
    }
    columnIndex = 0;
    rowEmpty = true;
    for (int i = 0; i < columnCount; i++) {
      if (!pendingElements[i].isEmpty()) {
        rowEmpty = false;
        break;
      }
    }
    if (rowEmpty) {
      // Exhausted nested iterators are popped until one has headers left.
      while (!rowIterator.hasMore()) {
        if (iteratorStack.isEmpty()) {
          return false;
        }
        rowIterator = (InstanceSheetHeaderIterator) iteratorStack.pop();
      }
      rowIterator.advance();
      curRowHeader = rowIterator.getHeader2();
      periodKind = getPeriodKind(curRowHeader);
      curDecl = (ElementDecl) curRowHeader.getHeaderObject();

      Tuple curTuple = rowIterator.getTuple();
      // Once a tuple iterator has advanced it must have a current tuple; otherwise iteration
      // aborts.
      if (curTuple == null && rowIterator instanceof TupleInstanceSheetHeaderIterator) {
        throw new RuntimeException();
      }

      // A tuple declaration row that is not the header of the current tuple instance starts a
      // nested iteration over that tuple's instances in the current context.
      if (curDecl.isTupleDecl() && (curTuple == null || !curDecl.equals(curTuple.getElementDecl()))) {
        iteratorStack.push(rowIterator);
        // Tuple instances are looked up only in column 0's cache, so every column expands the same
        // set of instances.
        UserElementMap cache = caches[0].getMapFor(rowIterator.getTuple());
        if (cache == null) {
          // With no instances, the tuple header is still emitted as an empty row when
          // showEmptyTuple is set; otherwise it is skipped recursively.
          if (showEmptyTuple) {
            return true;
          }
          return nextRow();
        } else {
          Iterator elementList = cache.iteratorFor(curDecl);
          if (elementList == null || !elementList.hasNext()) {
            if (showEmptyTuple) {
              return true;
            }
            return nextRow();
          }

          // The nested range ends at the first later header that is no deeper than the tuple
          // header. Example: headers 0 A, 1 T (depth 0), 2 T/x, 3 T/y and 4 B (depth 0) give
          // startPos 1 and endPos 4. Two T instances then produce rows 1,2,3,1,2,3 before B.
          int startPos = rowIterator.getPosition();
          int endPos = visitor.getCount();
          int depth = curRowHeader.getDepth();
          for (int i = startPos + 1; i < visitor.getCount(); i++) {
            visitor.setCurrentPosition(i);
            if (visitor.getHeader().getDepth() <= depth) {
              endPos = i;
              break;
            }
          }
          rowIterator = new TupleInstanceSheetHeaderIterator(curDecl, elementList, startPos, endPos);
          // Recursing lets the new iterator emit its first row, the tuple header itself, at once.
          return nextRow();
        }
      }
      for (int i = 0; i < columnCount; i++) {
        NamedFilter filter = iteratorFactory.getFilterList().get(i);
        List pending = pendingElements[i];
        pending.clear();
        if (!curRowHeader.isValueVisible()) {
          continue;
        }

        // The header row of the current tuple instance shows that instance in every column,
        // without applying the filter.
        if (curTuple != null && curDecl.equals(curTuple.getElementDecl())) {
          pending.add(curTuple);
        } else {
          // Other rows take facts of the row declaration under the current tuple, or at top level
          // when there is none. A fact is kept only if the column filter accepts it with this
          // row's period kind.
          UserElementMap cache = caches[i].getMapFor(rowIterator.getTuple());
          if (cache != null) {
            Iterator elementList = cache.iteratorFor(curDecl);
            if (elementList != null) {
              while (elementList.hasNext()) {
                UserElement element = (UserElement) elementList.next();
                if (filter.accept(element, periodKind)) {
                  pending.add(element);
                }
              }
            }
          }
        }
      }
    }

    return true;
  }

  /**
   * Maps the header's preferred label to the period kind handed to filters. The result is null
   * when preferred labels are disabled, "beginning" for a period-start role, and "normal"
   * otherwise, including when there is no label.
   */
  private Object getPeriodKind(ElementDeclSheetHeader header){
    if (!visitor.isPreferredLabelEnabled()){
      return null;
    }
    String role = header.getPreferredLabel();
    if (role != null && SpecialLabelRoleManagerDefault.getDefault().isPeriodStart(role)) {
      return "beginning";
    } else {
      return "normal";
    }

  }

  @Override
  public InstanceSheetHeader getRowHeader() {
    return curRowHeader;
  }

  @Override
  public void addUserElement(UserElement element) {
    if (!(element instanceof Item)) {
      return;
    }
    Item item = (Item) element;

    matchesValueLanguage(item);
    int size = iteratorFactory.size();
    for (int i = 0; i < size; i++) {
      InstanceCacheMap cache = caches[i];
      if (iteratorFactory.getFilterList().get(i).accept(item, null) && matchesValueLanguage(item)) {
        cache.addElementTo(cache, item, true);

      }
      if (item.getParent().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
        cache.putDeclSet((Tuple) item.getParent());
      }
    }
  }

  @Override
  public void removeUserElement(InstanceElement parentTuple, UserElement element) {
    update();
  }

  @Override
  public void changeUserElement(UserElement element) {
    if (!(element instanceof Item)) {
      return;
    }
    Item item = (Item) element;
    boolean matchesLanguage = matchesValueLanguage(item);

    int size = iteratorFactory.size();
    for (int i = 0; i < size; i++) {
      InstanceCacheMap cache = caches[i];
      if (iteratorFactory.getFilterList().get(i).accept(item, null) && matchesLanguage) {
        cache.addElementTo(cache, item, true);
      } else {
        cache.removeElementFrom(cache, item);
      }
      if (item.getParent().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
        cache.putDeclSet((Tuple) item.getParent());
      }
    }
  }

  @Override
  public InstanceSheetHeader getColumnHeader(int column) {
    return (InstanceSheetHeader) columnHeaders.get(column);
  }

  public InstanceSheetHeader getCurRowHeader() {
    return curRowHeader;
  }

  public boolean isShowEmptyTuple() {
    return showEmptyTuple;
  }
  public void setCurRowHeader(ElementDeclSheetHeader curRowHeader) {
    this.curRowHeader = curRowHeader;
  }

  public void setShowEmptyTuple(boolean emt) {
    showEmptyTuple = emt;
  }

  public Calculator getCalculator() {
    return calculator;
  }

  public void setCalculator(Calculator calculator) {
    this.calculator = calculator;
  }

  /**
   * Walks a range of visitor positions. getHeader2 moves the visitor to the current position, and
   * getTuple gives the tuple instance whose rows are being produced, or null at top level.
   */
  private interface InstanceSheetHeaderIterator {

    public ElementDeclSheetHeader getHeader2();

    public Tuple getTuple();

    public boolean hasMore();

    public void advance();

    int getPosition();
  }

  /**
   * Visits, in order, the positions whose enclosing tuple declaration is null, starting before
   * position 0.
   */
  private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
    int position=0;

    RootInstanceSheetHeaderIterator() {
      position = -1;
    }

    public ElementDeclSheetHeader getHeader2() {
      visitor.setCurrentPosition(position);
      return (ElementDeclSheetHeader) visitor.getHeader();
    }

    public Tuple getTuple() {
      return null;
    }

    public boolean hasMore() {
      return findNextRoot() != -1;
    }

    public void advance() {
      position = findNextRoot();
    }


    /**
     * Scans forward from the position after the current one and returns -1 at the end. It leaves
     * the visitor on the last position it inspected.
     */
    private int findNextRoot() {
      for (int i = position + 1; i < visitor.getCount(); i++) {
        visitor.setCurrentPosition(i);
        ElementDecl parentTupleDecl = visitor.getParentTupleDecl();
        if (parentTupleDecl == null) {
          return i;
        }
      }
      return -1;
    }

    public int getPosition() {
      return position;
    }
  }

  /**
   * Produces the rows for each instance of one tuple declaration in turn. For each instance it
   * visits the positions in [startPosition, endPosition) whose own or enclosing declaration equals
   * decl; the first of these is the tuple header itself.
   */
  private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {

    /**
     * 当前位置。如果向後追溯找不到對應定義的元素，置為-1。只能iterate到某個
     * 相應的TupleElementDecl出現的地方。
     */
    int position=0;
    Tuple tuple;
    ElementDecl decl;
    Iterator elements;
    int startPosition;
    int endPosition;

    TupleInstanceSheetHeaderIterator(ElementDecl decl, Iterator elements,
                                     int startPosition, int endPos) {
      this.decl = decl;
      this.elements = elements;
      this.startPosition = startPosition;
      this.tuple = null;
      position = startPosition;
      this.endPosition = endPos;
    }

    public ElementDeclSheetHeader getHeader2() {
      visitor.setCurrentPosition(position);
      return (ElementDeclSheetHeader) visitor.getHeader();
    }

    public Tuple getTuple() {
      return tuple;
    }

    /**
     * True if the current instance has a further matching position, or if another instance remains
     * and the range has a first match. It does not consume an instance.
     */
    public boolean hasMore() {
      int position2 = -1;
      if (tuple != null) {
        position2 = findPosition(position+1);
      }
      if (position2 == -1) {
        if (!elements.hasNext()) {
          return false;
        } else {
          return findPosition(startPosition) != -1;
        }
      } else {
        return true;
      }
    }

    /**
     * With no current instance it takes the next one; otherwise it moves to the next matching
     * position. When those run out, it drops the instance and recurses to start the next one.
     * Callers check hasMore first, since elements.next is called unchecked.
     */
    public void advance() {
      if (tuple == null) {
        tuple = (Tuple) elements.next();
        position = findPosition(startPosition);
      } else {
        position = findPosition(position+1);
        if (position == -1) {
          tuple = null;
          advance();
        }
      }
    }

    /**
     * Children of a nested tuple are not matched, because their enclosing declaration is the
     * nested tuple and not decl.
     */
    private int findPosition(int start) {
      for (int i = start; i < endPosition; i++) {
        visitor.setCurrentPosition(i);
        if (decl.equals(visitor.getParentTupleDecl()) || decl.equals(visitor.getElementDecl())) {
          return i;
        }
      }
      return -1;
    }

    public int getPosition() {
      return position;
    }
  }

  /**
   * Indexes one column's facts by parent: top-level facts in topLevel, and the children of each
   * tuple in a map per parent tuple. It also keeps, per tuple, the set of declarations that tuple
   * may hold, which decides whether empty cells are editable.
   */
  private class InstanceCacheMap {
    UserElementMap topLevel;
    Map tupleMaps;
    Map tupleDeclSets;

    private InstanceCacheMap() {
      topLevel = new UserElementMap();
      tupleMaps = new HashMap();
      tupleDeclSets = new HashMap();
    }

    void clear2() {
      topLevel.clear3();
      tupleMaps.clear();
      tupleDeclSets.clear();
    }

    Set getDeclSet(Tuple tuple){
      return (Set) tupleDeclSets.get(tuple);
    }

    /**
     * A null tuple means top level. An unknown tuple gives null, which callers treat as having no
     * children.
     */
    UserElementMap getMapFor(Tuple tuple) {
      if (tuple == null) {
        return topLevel;
      } else {
        return (UserElementMap) tupleMaps.get(tuple);
      }
    }

    void putDeclSet(Tuple tuple){
      Set declSet = XWandUtils.getAvailableElementDeclSet(tuple);
      tupleDeclSets.put(tuple,declSet);
    }

    /**
     * Loads without ordering, so elements keep the iterator's order; items in a non-matching
     * language are skipped.
     */
    void load(Iterator instanceElements) {
      clear2();
      while (instanceElements.hasNext()) {
        UserElement element = (UserElement) instanceElements.next();
        if(matchesValueLanguage(element))
          addElement(element, false);
      }
    }

    private void addElement(UserElement element, boolean ordered) {
      // A tuple records its declaration set when cached, so empty cells under it can be judged
      // editable.
      if (element instanceof Tuple){
        putDeclSet((Tuple) element);
      }
      InstanceElement parent = element.getParent();
      if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        topLevel.add(element.getElementDecl(), element, ordered);
      } else {
        Tuple parentTuple = (Tuple) parent;
        UserElementMap map = getMapFor(parentTuple);
        if (map == null) {
          map = new UserElementMap();
          tupleMaps.put(parentTuple, map);
        }
        map.add(element.getElementDecl(), element, ordered);
      }
    }

    /**
     * Mirrors addElement; a missing parent map is created empty before the removal.
     */
    private void removeElement(UserElement element) {
      if (element instanceof Tuple){
        putDeclSet((Tuple) element);
      }
      InstanceElement parent = element.getParent();
      if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        topLevel.remove2(element.getElementDecl(), element);
      } else {
        Tuple parentTuple = (Tuple) parent;
        UserElementMap map = getMapFor(parentTuple);
        if (map == null) {
          map = new UserElementMap();
          tupleMaps.put(parentTuple, map);
        }
        map.remove2(element.getElementDecl(), element);
      }
    }

    static void addElementTo(InstanceCacheMap cacheMap, UserElement element, boolean ordered) {
      cacheMap.addElement(element, ordered);
    }

    static void removeElementFrom(InstanceCacheMap cacheMap, UserElement element) {
      cacheMap.removeElement(element);
    }

  }

  /**
   * Maps each declaration to a single element, or to a list once a second element arrives. remove2
   * collapses a list back to a single element, so readers must handle both shapes.
   */
  private static class UserElementMap {
    Map elementsByDecl;

    private UserElementMap() {
      elementsByDecl = new HashMap();
    }

    void clear3() {
      elementsByDecl.clear();
    }

    /**
     * In ordered mode the new element is placed by sibling order. Example: with list [c1, c3], new
     * element c2 and children c1 c2 c3, isBefore(c2,c1) is false and isBefore(c2,c3) is true, so
     * c2 is inserted at index 1. Unordered adds, and elements that precede nothing, are appended.
     */
    void add(ElementDecl decl, UserElement newElement, boolean ordered) {
      Object value = elementsByDecl.get(decl);
      if (value == null) {
        elementsByDecl.put(decl, newElement);
      } else if (value instanceof UserElement) {
        if (value == newElement) {
          return;
        } else {
          List newList = new ArrayList(2);
          // The existing element stays first unless ordering shows that the new one comes before
          // it.
          if (ordered && !isBefore((UserElement)value, newElement)) {
            newList.add(newElement);
            newList.add(value);
          } else {
            newList.add(value);
            newList.add(newElement);
          }
          elementsByDecl.put(decl, newList);
        }
      } else if (value instanceof List) {
        List list = (List) value;
        if (list.contains(newElement)) {
          return;
        }
        if (ordered) {
          int size = list.size();
          for (int i = 0; i < size; i++) {
            if (isBefore(newElement, (UserElement) list.get(i))) {
              list.add(i, newElement);
              return;
            }
          }
        }
        list.add(newElement);
      }
    }

    /**
     * True only when both elements share a parent and element1 comes first among its children.
     * Different parents, or neither element being found, give false.
     */
    private boolean isBefore(UserElement element1, UserElement element2) {
      if (element1.getParent() != element2.getParent()) {
        return false;
      } else {
        InstanceElementList list = element1.getParent().getChildren();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          if (element1 == list.get(i)) {
            return true;
          }
          if (element2 == list.get(i)) {
            return false;
          }
        }
        return false;
      }
    }

    /**
     * An absent or different element is ignored. A list shrinking to one element collapses to that
     * element, and an emptied list removes the key.
     */
    void remove2(ElementDecl decl, UserElement element) {
      Object value = elementsByDecl.get(decl);
      if (value == null) {
        return;
      } else if (value instanceof UserElement) {
        if (value != element) {
          return;
        } else {
          elementsByDecl.remove(decl);
        }
      } else if (value instanceof List) {
        List list = (List) value;
        list.remove(element);
        int size = list.size();
        if (size == 0) {
          elementsByDecl.remove(decl);
        } else if (size == 1) {
          elementsByDecl.put(decl, list.get(0));
        }
      }
    }

    /**
     * A missing declaration gives an empty iterator, a single element gives a one-shot iterator,
     * and a list gives the list's own iterator.
     */
    Iterator iteratorFor(final ElementDecl decl) {
      if (!elementsByDecl.containsKey(decl)) {
        return NullIterator.INSTANCE;
      } else {
        final Object value = elementsByDecl.get(decl);
        if (value instanceof UserElement) {
          return new Iterator() {
            boolean pending = true;

            public boolean hasNext() {
              return pending;
            }

            public Object next() {
              pending = false;
              return value;
            }

            public void remove() {
            }
          };
        } else if (value instanceof List) {
          return ((List) value).iterator();
        } else {
          return null;
        }
      }
    }
  }


  @Override
  public EditorView getEditorView() {
    return null;
  }

  @Override
  public void setEditorView(EditorView editorView) {
    if (editorView instanceof InstanceCreatorEditorView){
      valueLanguage = ((InstanceCreatorEditorView) editorView).getValueLanguage();
    }
  }

  /**
   * Without a configured language every element passes. Non-numeric items pass when they have no
   * language or the same language, and all other elements pass.
   */
  private boolean matchesValueLanguage(UserElement userElement){
    if (valueLanguage == null){
      return true;
    }
    if (userElement instanceof NonNumericItem){
      NonNumericItem item = (NonNumericItem) userElement;
      return item.getLanguage() == null || valueLanguage.equals(item.getLanguage());
    }else {
      return true;
    }
  }
}
