package com.belnonex.xml.xbrl.diff.common;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * UserOption stores user specified options for comparison processes.
 * </p>
 */
public class UserOption {

  /**
   * <p>
   * Stores user options.
   * </p>
   */
  private List entries = new ArrayList();

  /**
   * <p>
   * Constructs an empty object.
   * </p>
   */
  public UserOption() {
  }

  /**
   * <p>
   * Constructs a new UserOption object with the given UserOption data.
   * </p>
   *
   * @param option    An object of UserOption type to copy.
   */
  public UserOption(UserOption option) {
    // A null option throws NullPointerException. The new object gets its own list but shares the
    // Entry objects.
    addAll(option);
  }

  /**
   * <p>
   * Returns the number of registered entries.
   * </p>
   *
   * @return    The number of registered entries.
   */
  public int size() {
    return entries.size();
  }

  /**
   * An index outside 0 to size()-1 throws IndexOutOfBoundsException.
   */
  public Entry get(int index) {
    return (Entry)entries.get(index);
  }

  /**
   * Entry does not override equals, so contains, indexOf and remove match by identity. A new Entry
   * with the same values is not found.
   */
  public boolean contains(Entry entry) {
    return entries.contains(entry);
  }

  public int indexOf(Entry entry) {
    return entries.indexOf(entry);
  }

  /**
   * There is no null check, so a null entry is stored and later returned by get.
   */
  public boolean add(Entry entry) {
    return entries.add(entry);
  }

  public void add(int index, Entry entry) {
    entries.add(index, entry);
  }

  /**
   * Replaces the entry at the index and returns the entry that stood there.
   */
  public Entry set(int index, Entry entry) {
    return (Entry)entries.set(index, entry);
  }

  /**
   * Returns the index of the first entry with the given raw name, or -1.
   */
  public int indexOfByRawName(String rawName) {
    for (int i = 0; i < entries.size(); i++) {
      if (get(i).getRawName().equals(rawName)) return i;
    }
    return -1;
  }

  public void addAll(UserOption option) {
    // Entry objects are shared with option, not copied. They cannot change after construction,
    // because Entry has no public setters.
    entries.addAll(option.entries);
  }

  public boolean remove(Entry entry) {
    return entries.remove(entry);
  }

  public void clear() {
    entries.clear();
  }


  /**
   * <p>
   * Entry stores a user option. All string values must be non-null.
   * </p>
   */
  public static class Entry {

    private String name;
    private String rawName;
    private String value;
    private String rawValue;
    private boolean after;

    public Entry(String name, String rawName, String value, String rawValue, boolean after) {
      // All four strings are checked before any field is assigned, so a rejected call leaves no
      // partly filled entry.
      if (name == null) throw new NullPointerException();
      if (rawName == null) throw new NullPointerException();
      if (value == null) throw new NullPointerException();
      if (rawValue == null) throw new NullPointerException();
      open(name, rawName, value, rawValue, after);
    }

    public String getName() {
      return name;
    }

    public String getRawName() {
      return rawName;
    }

    public String getValue() {
      return value;
    }

    public String getRawValue() {
      return rawValue;
    }

    public boolean isAfter() {
      return after;
    }

    /**
     * This method is private and called only from the constructor, so an entry's values are fixed
     * once built.
     */
    private void open(String name, String rawName, String value, String rawValue, boolean after) {
      this.name     = name;
      this.rawName  = rawName;
      this.value    = value;
      this.rawValue = rawValue;
      this.after    = after;
    }
  }
}
