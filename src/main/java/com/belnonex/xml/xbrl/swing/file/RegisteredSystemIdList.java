package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of registered system id entries.
 */
public class RegisteredSystemIdList
implements Configurable
{
    /**
     * Holds only RegisteredSystemId entries; get() casts each element back to that type.
     */
    private List systemIds = new ArrayList();

    
    
    /**************************************************/
    /*                コンストラクタ                  */
    /**************************************************/
    public RegisteredSystemIdList(){
    }
    
    /**
     * Each entry is added as a new RegisteredSystemId built from the source entry, so the two
     * lists never share entry objects. A null rsiList throws NullPointerException.
     */
    public RegisteredSystemIdList(RegisteredSystemIdList rsiList){
        int count = rsiList.size();

        for (int i = 0; i < count; i++){
            RegisteredSystemId rsi = rsiList.get(i);
            add(new RegisteredSystemId(rsi));
        }
    }

    /**************************************************/
    /*                パブリックメソッド               */
    /**************************************************/
    /**
     * Returns the number of entries.
     *
     * @return the number of entries.
     */
    public int size(){
        return systemIds.size();
    }

    /**
     * Returns the entry at the specified position.
     *
     * @param index The specified position
     * @return the entry.
     */
    public RegisteredSystemId get(int index){
        return (RegisteredSystemId) systemIds.get(index);
    }

    /**
     * Removes the entry.
     *
     * @param rsi the entry to remove.
     * @return true if the entry existed and was removed.
     */
    public boolean remove(RegisteredSystemId rsi)
    {
        // List.remove drops only the first element equal to rsi, so a duplicate stays in the list.
        return systemIds.remove(rsi);
    }
    
    /**
     * Removes all entries with the system id.
     *
     * @param systemId the absolute path of schema.
     * @return true if an entry with this system id was removed.
     */
    public boolean removeSystemId(String systemId)
    {
        boolean b = false;
        
        // size() is re-read on every pass because removals shrink the list.
        for(int i = 0; i < size(); i++) {
            RegisteredSystemId rsi = get(i);
            if(XWandUtils.s_equals(rsi.getSystemId(), systemId))
            {
                remove(i);
                b = true;
                // Step back so the entry that shifted into slot i is tested too. For [a, a, b]
                // with id a: remove at 0 gives [a, b], and i returns to 0 to catch the second a.
                i--;
            }
        }
        
        return b;
    }

    /**
     * Removes the entry at the specified position and return.
     *
     * @param index The specified position
     * @return the removed entry.
     */
    public RegisteredSystemId remove(int index){
        // An index outside 0..size()-1 throws IndexOutOfBoundsException.
        return (RegisteredSystemId) systemIds.remove(index);
    }

    /**
     * Appends a registered system id entry.
     *
     * @param rsi a entry
     */
    public void add(RegisteredSystemId rsi){
        // No duplicate check; only loadProperties with merge skips system ids already present.
        systemIds.add(rsi);
    }
    
    /**
     * Inserts a registered system id entry at a specified position.
     *
     * @param index  The specified position
     * @param rsi a entry
     */
    public void add(int index, RegisteredSystemId rsi){
        systemIds.add(index, rsi);
    }

    /**
     * Replaces the entry at the specified position with the given entry.
     * returns  replaced entry.
     *
     * @param index The specified position
     * @param rsi The new entry
     * @return the replaced entry.
     */
    public RegisteredSystemId set(int index, RegisteredSystemId rsi){
        return (RegisteredSystemId) systemIds.set(index, rsi);
    }

    /**
     * Returns true if the specified entry exists in list.
     *
     * @param rsi the specified entry
     * @return true if the specified entry exists in list; false, otherwise.
     */
    public boolean contains(RegisteredSystemId rsi){
        return systemIds.contains(rsi);
    }

    /**
     * Returns true if the specified system id exists in list.
     *
     * @param systemId a absolute path of schema
     * @return true if the specified system id exists in list; false, otherwise.
     */
    public boolean containsSystemId(String systemId){
        return indexOfSystemId(systemId) != -1;
    }

    /**
     * Returns the index of the first occurrence of the specified entry in this list or -1 if this
     * list does not contain the entry.
     *
     * @param rsi Search the specified entry
     * @return The index
     */
    public int indexOf(RegisteredSystemId rsi){
        return systemIds.indexOf(rsi);
    }

    /**
     * Returns the index of the first entry with the specified system id in
     * this list or -1 if this list does not contain the specified registered
     * system id.
     *
     * @param systemId a absolute path of schema
     * @return -1 If there isn't the specified system id. Otherwise the index of the specified
     * system id in this list.
     */
    public int indexOfSystemId(String systemId){

        // count is cached safely because the loop does not modify the list.
        for (int i = 0, count = size(); i < count; i++){
            RegisteredSystemId rsi = get(i);
            if(XWandUtils.s_equals(rsi.getSystemId(), systemId)){
                return i;
            }
        }
        return -1;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.property.Configurable#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(ConfigProperties properties){
        loadProperties(properties, false);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.property.Configurable#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties, boolean)
     */
    public void loadProperties(ConfigProperties properties, boolean merge){

        // Without merge the current entries are dropped first. If no child array follows, the list
        // stays empty.
        if (! merge)
            systemIds.clear();

        ConfigProperties[] childArray = properties.getChildArray("children");

        if (childArray == null)
            return;

        for (int i = 0, count = childArray.length; i < count; i++){
            ConfigProperties child = childArray[i];
            RegisteredSystemId rsi = new RegisteredSystemId();
            rsi.loadProperties(child);
            // With merge, an entry is skipped if its system id is already listed, including one
            // added earlier in this loop, so the first occurrence wins. Without merge, duplicates
            // are kept.
            if (! merge)
                add(rsi);
            else if (! containsSystemId(rsi.getSystemId()))
                add(rsi);
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.property.Configurable#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(ConfigProperties properties){

        // An empty list writes no "children" array at all; loadProperties treats a null child
        // array as having no entries.
        if (this.size() == 0)
            return;

        // One child per entry, in list order, so loading restores the same order.
        ConfigProperties[] childArray = new ConfigProperties[size()];

        for (int i = 0, count = childArray.length; i < count; i++){
            ConfigProperties child = new ConfigProperties();
            RegisteredSystemId rsi = get(i);
            rsi.saveProperties(child);
            childArray[i] = child;
        }
        properties.addChildArray("children", childArray);
    }
}
