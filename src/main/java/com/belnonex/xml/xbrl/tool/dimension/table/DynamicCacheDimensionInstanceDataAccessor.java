/*
 * Looks up user elements of an XBRL instance by parent and element declaration, keeping each
 * parent's children grouped by declaration so that repeated lookups need not rescan them.
 * getUserElement returns one best match, while getUserElements returns a lazy iterator that
 * applies the same declaration, language and named-filter tests. Both read through
 * InstanceCacheMap, which fills a parent's map on first use and fills it again after clearCache.
 * With a null declaration, getUserElements skips the cache and walks the parent and all its
 * descendants that are Items.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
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
import java.util.NoSuchElementException;

public class DynamicCacheDimensionInstanceDataAccessor implements DimensionInstanceDataAccessor {

    /**
     * Shared by every lookup on this accessor; it stays filled between calls until clearCache
     * empties it.
     */
    private InstanceCacheMap cache;
    /**
     * When false, clearCache does nothing, so maps filled once stay in use for the accessor's
     * lifetime.
     */
    private boolean          instanceEditable = true;

    public DynamicCacheDimensionInstanceDataAccessor() {
        this(true);
    }

    public DynamicCacheDimensionInstanceDataAccessor(boolean instanceEditable) {
        this.cache = new InstanceCacheMap();
        this.instanceEditable = instanceEditable;
    }

    public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet fs) {
        return new NamedFilterSet(fs);
    }

    /**
     * Returns null for a null parent or an abstract declaration. Otherwise it returns the first
     * cached child that has this exact declaration object and passes the named filter set. When a
     * language is given, non-numeric items in another language are skipped. Items with no language
     * are held back, so an exact language match found later still wins.
     */
    public UserElement getUserElement(InstanceElement parent,
                                      ElementDecl elementDecl,
                                      NamedFilterSet namedFilterSet,
                                      boolean isBeginning,
                                      String language) {
        // Last accepted non-numeric item with a null language; returned only if no other element
        // qualifies.
        UserElement nullLanguageElement = null;
        if (parent == null || elementDecl.isAbstract()) {
            return null;
        }
        Iterator i = cache.getUserElements(parent, elementDecl);
        // Passed to NamedFilterSet.accept, which tells beginning-of-period lookups apart from
        // normal ones.
        String contextCondition = isBeginning ? "beginning" : "normal";
        while (i.hasNext()) {
            UserElement ue = (UserElement) i.next();
            if (ue.getElementDecl() != elementDecl ||
                    !namedFilterSet.accept(ue, contextCondition)) {
                continue;
            }
            if (language != null) {
                // element type 3 is a non-numeric item carrying a language
                if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                    NonNumericItem item = (NonNumericItem) ue;
                    String lang = item.getLanguage();
                    if (lang == null) {
                        nullLanguageElement = ue;
                        continue;
                    } else if (!lang.equals(language)) {
                        continue;
                    }
                }
            }
            return ue;
        }
        // For example, with children [ja item, null-language item, en item] and language "en", the
        // en item is returned; with "fr", the null-language item is returned.
        return nullLanguageElement;

    }

    /**
     * Unlike getUserElement, a null declaration is allowed here and means any Item. Language
     * filtering is also looser: an item with a null language passes in place instead of being held
     * back as a fallback.
     */
    public Iterator getUserElements(InstanceElement parent,
                                    ElementDecl elementDecl,
                                    NamedFilterSet namedFilterSet,
                                    boolean isBeginning,
                                    String language) {
        if (parent == null || (elementDecl != null && elementDecl.isAbstract())) {
            return NullIterator.INSTANCE;
        }
        Iterator i;
        if (elementDecl == null) {
            i = new InstanceElementListIterator(parent.getDescendantsAndSelf(new InstanceElementFilter() {
                        public boolean accept(InstanceElement element) {
                            return element instanceof Item;
                        }
                    }));
        } else {
            i = cache.getUserElements(parent, elementDecl);
        }
        String contextCondition = isBeginning ? "beginning" : "normal";
        // Filtering is lazy: no element is tested until the caller first calls hasNext or next.
        return new MyIterator(elementDecl, namedFilterSet, contextCondition, language, i);
    }

    public boolean matchesFact(TargetItemInfo tii, Item item) {
        return tii.matchesFact(item);
    }

    /**
     * After clearing, the cache's cleared flag forces the root and each queried parent to be
     * refilled from the live instance on the next lookup.
     */
    public void clearCache() {
        if (instanceEditable) {
            cache.clear();
        }
    }

    /**
     * Read-only index cursor over an InstanceElementList; it calls size() on every step, so it
     * reflects the list as it is at each call.
     */
    private static class InstanceElementListIterator implements Iterator {
        private InstanceElementList list;
        private int index;

        public InstanceElementListIterator(InstanceElementList list) {
            this.list = list;
        }

        public boolean hasNext() {
            return index < list.size();
        }

        public Object next() {
            if (index >= list.size()) {
                throw new NoSuchElementException();
            }
            return list.get(index++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Look-ahead filter iterator. prepareNext finds the next qualifying element and stores it in
     * elem; the prepared flag records that elem is current, so repeated hasNext calls do not skip
     * elements.
     */
    private static class MyIterator implements Iterator {
        private ElementDecl elementDecl;
        private NamedFilterSet filter;
        private Object contextCondition;
        private String lang;
        private Iterator list;
        private UserElement elem;
        private boolean prepared = false;

        public MyIterator(ElementDecl elementDecl,
                          NamedFilterSet filter,
                          Object contextCondition,
                          String lang,
                          Iterator list) {
            this.elementDecl = elementDecl;
            this.filter = filter;
            this.contextCondition = contextCondition;
            this.lang = lang;
            this.list = list;
        }

        private void prepareNext() {
            prepared = true;
            while (list.hasNext()) {
                UserElement ue = (UserElement) list.next();
                // A null elementDecl accepts every declaration; otherwise the declaration must be
                // the same object.
                if (elementDecl == null || ue.getElementDecl() == elementDecl) {
                    if (lang != null && ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                        String itemLang = ((NonNumericItem) ue).getLanguage();
                        // Only a language that is present and different rejects an item;
                        // null-language items fall through to the filter test.
                        if (itemLang != null && !itemLang.equals(lang)) {
                            continue;
                        }
                    }
                    if (filter.accept(ue, contextCondition)) {
                        elem = ue;
                        return;
                    }
                }
            }
            // A null elem marks the end of iteration for both hasNext and next.
            elem = null;
        }

        public boolean hasNext() {
            if (!prepared) {
                prepareNext();
            }
            return elem != null;
        }

        public Object next() {
            if (!prepared) {
                prepareNext();
            }
            if (elem == null) {
                throw new NoSuchElementException();
            }
            // Clearing prepared makes the next hasNext or next call search past the element being
            // returned.
            prepared = false;
            return elem;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Maps each declaration to either a single UserElement or, once a second distinct element
     * arrives, an ArrayList of them. The caller must handle both shapes.
     */
    private static class UserElementMap {
        Map map = new HashMap();

        UserElementMap() {
        }

        void clear() {
            map.clear();
        }

        /**
         * Adding the same element again leaves the map unchanged. In the single-value case this is
         * checked by identity, and in the list case by List.contains. The first duplicate of a
         * declaration turns the single value into a two-element list.
         */
        void addElement(ElementDecl ed, UserElement ue) {
            Object elements = map.get(ed);
            if (elements == null) {
                map.put(ed, ue);
            } else if (elements instanceof UserElement) {
                if (elements == ue) {
                    return;
                }
                List list = new ArrayList(5);
                UserElement utmp = (UserElement) elements;
                list.add(elements);
                list.add(ue);
                map.put(ed, list);
            } else if (elements instanceof List) {
                List list = (List) elements;
                if (list.contains(ue)) {
                    return;
                }
                list.add(ue);
            }
        }

        /**
         * Removing an absent element does nothing. A list that drops to one element collapses back
         * to that single value, and an empty list removes the key, keeping the same shapes
         * addElement expects.
         */
        void removeElement(ElementDecl ed, UserElement ue) {
            Object elements = map.get(ed);
            if (elements == null) {
                return;
            }
            if (elements instanceof UserElement) {
                if (elements != ue) {
                    return;
                }
                map.remove(ed);
            } else if (elements instanceof List) {
                List list = (List) elements;
                list.remove(ue);
                int size = list.size();
                if (size == 0) {
                    map.remove(ed);
                } else if (size == 1) {
                    map.put(ed, list.get(0));
                }
            }
        }

        /**
         * A declaration with no entry gives NullIterator.INSTANCE. A single value gets a one-shot
         * iterator, and a list gives the live list's own iterator.
         */
        Iterator getUserElements(ElementDecl ed) {
            if (!map.containsKey(ed)) {
                return NullIterator.INSTANCE;
            }
            final Object obj = map.get(ed);
            if (obj instanceof UserElement) {
                return new Iterator() {
                    boolean hasNext = true;

                    public void remove() {
                    }

                    public boolean hasNext() {
                        return hasNext;
                    }

                    public Object next() {
                        hasNext = false;
                        return obj;
                    }
                };
            } else if (obj instanceof List) {
                List list = (List) obj;
                return list.iterator();
            }
            return null;
        }
    }

    /**
     * Holds the root's children in rootMap and each tuple's children in userElementMap, keyed by
     * the tuple. Entries are added only through addUserElementToCache, which files each element
     * under its own parent.
     */
    private static class InstanceCacheMap {
        UserElementMap rootMap = new UserElementMap();
        Map userElementMap = new HashMap();
        /**
         * Starts true so that the first lookup always fills. While it is true, every lookup
         * refills the parent it is asked about.
         */
        boolean cleared = true;

        InstanceCacheMap() {
        }

        void clear() {
            rootMap.clear();
            userElementMap.clear();
            cleared = true;
        }

        public Iterator getUserElements(InstanceElement parent,
                                             ElementDecl elementDecl) {
            // A null declaration bypasses the cache and returns all direct children unfiltered.
            if (elementDecl == null) {
                return new InstanceElementListIterator(parent.getChildren());
            }
            UserElementMap map = getUserElementMap(parent);
            // Fill happens after a clear or for a parent with no map yet. cleared is reset only
            // when the instance root is filled, so the root always fills after a clear. Re-adding
            // is harmless because duplicates are ignored.
            if (cleared || map == null) {
                if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                    cleared = false;
                }
                InstanceElementList list = parent.getChildren();
                for (int i = 0, count = list.size(); i < count; i++) {
                    InstanceElement ie = list.get(i);
                    if( ie instanceof UserElement){
                        addUserElementToCache((UserElement)ie);
                    }
                }
            }
            // Fetched again because the fill may have just created this parent's map. A parent
            // with no user-element children still has no map, so it yields an empty iterator and
            // is refilled on the next call.
            map = getUserElementMap(parent);
            if (map == null) {
                return NullIterator.INSTANCE;
            }
            return map.getUserElements(elementDecl);
        }

        /**
         * Returns null for a tuple whose children have not been cached yet.
         */
        UserElementMap getUserElementMap(InstanceElement ie) {
            // element type 1 is the instance root
            if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                return rootMap;
            }
            return (UserElementMap) userElementMap.get(ie);
        }

        /**
         * Rebuilds the cache from the given elements alone. Every element must be a UserElement
         * with a parent.
         */
        void setUserElementIterator(Iterator it) {
            clear();
            while(it.hasNext()){
                addUserElementToCache((UserElement)it.next());
            }
        }

        /**
         * A non-root parent is cast to Tuple, so user elements may only sit under the root or a
         * tuple. The tuple's map is created on first use.
         */
        private void addUserElementToCache(UserElement ue) {
            InstanceElement ie = ue.getParent();
            if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                rootMap.addElement(ue.getElementDecl(), ue);
            } else {
                Tuple t = (Tuple) ie;
                UserElementMap map = getUserElementMap(t);
                if (map == null) {
                    map = new UserElementMap();
                    userElementMap.put(t, map);
                }
                map.addElement(ue.getElementDecl(), ue);
            }
        }

        /**
         * Mirrors addUserElementToCache, removing the element from its parent's map.
         */
        private void removeUserElementToCache(UserElement ue) {
            InstanceElement ie = ue.getParent();
            if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                rootMap.removeElement(ue.getElementDecl(), ue);
            } else {
                Tuple t = (Tuple) ie;
                UserElementMap map = getUserElementMap(t);
                if (map == null) {
                    map = new UserElementMap();
                    userElementMap.put(t, map);
                }
                map.removeElement(ue.getElementDecl(), ue);
            }
        }
    }
}
