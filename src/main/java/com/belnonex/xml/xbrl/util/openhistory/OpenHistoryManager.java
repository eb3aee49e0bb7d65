/*
 * Keeps a most-recent-first list of OpenHistory entries, capped at a maximum size, and notifies
 * each registered OpenHistoryChangeListener after every change. addOpenHistory puts an entry at
 * the front. If an equal entry is already listed, it moves that entry to the front instead, and it
 * drops the oldest entry when the cap is exceeded. The list is persisted through ConfigProperties:
 * saveProperties writes each entry's class name and its own properties. loadProperties recreates
 * the entries by reflection and holds back notifications until the whole list is rebuilt.
 */
package com.belnonex.xml.xbrl.util.openhistory;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

import java.util.ArrayList;
import java.util.List;

public class OpenHistoryManager implements Configurable {

    /**
     * Read once when the class loads, so later changes to the RECENT_FILE_MAX_SIZE system property
     * do not affect it.
     */
    private static int defaultMaxSize;

    /* 静的初期化子 */
    static {
        
        String maxSizeStr = System.getProperty("RECENT_FILE_MAX_SIZE");
        if(maxSizeStr != null) {
            int maxSize = 6;
            try {
                // A non-numeric value leaves maxSize at 6, the same default used when the property
                // is absent.
                maxSize = Integer.parseInt(maxSizeStr);
            } catch (NumberFormatException nfe) {
                /* do nothing */
            }
            defaultMaxSize = maxSize;
        } else {
            defaultMaxSize = 6;
        }
    }

    /** 保持・表示する最大サイズ */
    private int maxSize;

    /** 最近使ったファイルリスト */
    private List histories;

    /**
     * リスナハンドラヘの参照．
     * 追加されたときにnullとなっているようであれば生成するようにする．
     */
    private List listeners;
        
    /** イベントを dispatch するかどうか．フラグがセットされていれば発行される．load 時に使う．*/
    private boolean firingEnabled = true;
    
    /** デフォルトのサイズを設定して、OpenHistoryManager を生成する。 */
    public OpenHistoryManager() {
        this(defaultMaxSize);
    }
    
    /**
     * 指定したサイズを設定して、OpenHistoryManager を生成する。
     * @param maxSize 最近使ったファイル表示の最大サイズ
     */
    public OpenHistoryManager(int maxSize) {
        this.maxSize = maxSize;
        histories = new ArrayList();
    }

    /**
     * Finds an existing entry with equals, so an OpenHistory that matches an earlier one moves to
     * the front instead of being listed twice; listeners are notified in both cases.
     */
    public void addOpenHistory(OpenHistory hist) {
        int index = histories.indexOf(hist);
        if (index == -1) { // まだリストに存在しない
            histories.add(0, hist);
            // With maxSize 6 and six entries, inserting a seventh at index 0 makes the size 7 and
            // removes index 6, the oldest entry. Moving an existing entry never changes the size,
            // so that branch needs no trimming.
            if (histories.size() > maxSize)
                histories.remove(maxSize);
        }
        else { // すでにリストにある
            // いったん削除
            histories.remove(index);
            // 一番目に追加
            histories.add(0, hist);
        }
        fireOpenHistoryChanged();
    }
    
    /**
     * Listeners are notified only when an equal entry was actually found and removed.
     */
    public void removeOpenHistory(OpenHistory hist) {
        // 指定したアイテムを削除
        if(histories.remove(hist))
            fireOpenHistoryChanged();
    }
    
    public int size() {
        return histories.size();
    }
    
    /**
     * Index 0 is the most recently added entry; an index outside 0..size()-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public OpenHistory getOpenHistory(int i) {
        return (OpenHistory)histories.get(i);
    }
    
    public int getMaxSize() {
        return maxSize;
    }

    // OpenHistoryChangeListener

    /**
     * OpenHistoryManager のopenHistoryに関する変更リスナを追加する。
     * @param listener OpenHistoryChangeListener
     */
    public void addOpenHistoryChangeListener(OpenHistoryChangeListener listener) {
        // The listener list is created on first registration, which is why removal and
        // fireOpenHistoryChanged treat null as having no listeners.
        if (listeners == null)
            listeners = new ArrayList(2);
        listeners.add(listener);
    }

    /**
     * OpenHistoryManager のopenHistoryに関する変更リスナを削除する。
     * @param listener OpenHistoryChangeListener
     */    
    public void removeOpenHistoryChangeListener(OpenHistoryChangeListener listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
    }

    /**
     * OpenHistoryManager のopenHistoryに関する変更リスナにイベントを発行する。
     */
    protected void fireOpenHistoryChanged() {
        if (listeners == null)
            return;
        // loadProperties clears this flag so that each addOpenHistory call during loading does not
        // send its own notification.
        if (!firingEnabled)
            return;
        // Listeners are called in registration order, each receiving this manager as the argument.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            OpenHistoryChangeListener listener = (OpenHistoryChangeListener) listeners.get(i);
            listener.openHistoryChanged(this);
        }
    }
    
    /**
     * 保持しているOpenHistoryをクリアする。
     */
    public void clear() {
        histories.clear();
        fireOpenHistoryChanged();
    }

    /**
     * ConfigPropertiesオブジェクトからの読み込みをおこなう。
     * @param properties ConfigPropertiesオブジェクト
     */
    public void loadProperties(ConfigProperties properties) {
        if (properties == null)
            return;

        // firingオフ
        firingEnabled = false;
        
        // A stored maximum can only raise the current cap; a smaller stored value is ignored. A
        // missing or non-numeric "maxSize" key makes getPropertyAsInt throw NumberFormatException.
        int msize = properties.getPropertyAsInt("maxSize");
        if (msize > maxSize)
            maxSize = msize;

        // OpenHistory のクラス名と生成されたオブジェクトのプロパティから、オブジェクトを生成
        // サイズ分だけ
        int size = properties.getPropertyAsInt("size") - 1;
        // Walks the saved entries from last to first because addOpenHistory inserts at the front.
        // With size 3, entries 2, 1 and 0 are added in that order, and the list ends as [0, 1, 2],
        // the order saveProperties wrote.
        for (int i = size; i >= 0; i--) {
            String propName = "historyClass" + i;
            String history = properties.getProperty(propName);
            // プロパティからクラスをロード
            propName = "history" + i;
            ConfigProperties histProps = properties.getChild(propName);
            try {
                // When a class cannot be found, instantiated or accessed, only a stack trace is
                // printed; that entry is skipped and loading continues with the next index.
                Class histClass = loadClass(history);
                OpenHistory hist = (OpenHistory)histClass.newInstance();
                // プロパティからロード
                hist.loadProperties(histProps);
                // リストに加える
                addOpenHistory(hist);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        
        // firingオン
        firingEnabled = true;
        
        // この段階で fire しておく
        fireOpenHistoryChanged();

    }
    
    /**
     * 実際にクラスをロードする。
     * このメソッドをオーバーライドすることで、代替クラスのロード等をおこなえる。
     * @param className クラス名
     * @return ロードされたクラス
     * @throws ClassNotFoundException クラスのロードに失敗した場合
     */
    protected Class loadClass(String className) throws ClassNotFoundException {
        // Class.forName resolves the name with the class loader that defined this class.
        return Class.forName(className);
    }
    
    /**
     * Writes the key layout that loadProperties reads back. For each index i, starting at 0 with
     * the most recent entry, it writes a "historyClass"+i class name and a child node "history"+i
     * that the entry fills through its own saveProperties.
     */
    public void saveProperties(ConfigProperties properties) {
        properties.setProperty("maxSize", maxSize);
        
        /*
         * サイズは実際に保持しているヒストリ数を記憶しておく。
         */
        properties.setProperty("size", size());
        
        // OpenHistory のクラス名と生成されたオブジェクトのプロパティをセーブ
        for (int i = 0, size = size(); i < size; i++) {
            OpenHistory hist = getOpenHistory(i);
            properties.setProperty("historyClass" + i, hist.getClass().getName());
            ConfigProperties histProps = new ConfigProperties();
            hist.saveProperties(histProps);
            properties.addChild("history" + i, histProps);
        }
    }
    
}
