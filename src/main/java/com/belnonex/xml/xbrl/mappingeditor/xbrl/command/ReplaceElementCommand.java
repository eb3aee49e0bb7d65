/*
 * Rewrites the namespace URI, and optionally the element name, on the item locations and tuple
 * repeat locations of a set of mappings, as an undoable command. execute walks every mapping in
 * array order, gives each qualifying location the new value and appends its old values to two
 * history lists. undo walks the same mappings in the same order and feeds those recorded values
 * back through the same helper. It then clears the history so a later execute records afresh. Both
 * directions report a mapping-changed event.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.mappingeditor.command.MappingCommandBase;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 特定の名前空間と要素名の組み合わせを置換するコマンドクラス。
 * <br>　初回実行時にのみ、置き換え前の名前空間と要素名のリストが保存されるため、各マッピングに対して ReplaceElementCommand
 * を作成する必要性はない。
 * <br>　しかし、ソースとターゲットは異なる場合があるので、それぞれに対して新しい ReplaceElementCommand
 * を作成する必要がある。
 * <b>例:</b>
 * <pre><code>
 * Mapping[] mappings;　// some valid mappings
 * 
 * // 全てのソースアドレスの要素名の置き換え元の名前空間をnewNamespaceに変更する
 * Command command = new ReplaceElementCommand(this, mappings, newNamespace, true);
 * try {
 *     command.execute();
 * } catch (CommandExecutionException e) {
 *     // ...
 * }
 * 
 * // undoは可能
 * try {
 *     command.undo();
 * } catch (CommandExecutionException e) {
 *     // ...
 * }
 * 
 * // 名前空間と要素名を共に置き換えすることも可能
 * command = new ReplaceElementCommand(this, mappings, newNamespace, newName, true);
 * try {
 *     command.execute();
 * } catch (CommandExecutionException e) {
 *     // ...
 * }
 * 
 * // 全ての置き換え先アドレスの名前空間と名前を置き換える
 * command = new ReplaceElementCommand(this, mappings, newNamespace, newName, false);
 * try {
 *     command.execute();
 * } catch (CommandExecutionException e) {
 *     // ...
 * }
 * 
 * </code></pre>
 */
public class ReplaceElementCommand extends MappingCommandBase {

    private Mapping[] mappings;
    /**
     * Forwarded unchanged to the location getters of single and repeat mappings.
     */
    private boolean locationSelector;

    private String newNamespaceURI;
    private String newElementName;

    /**
     * Old namespace URIs and element names, one entry per rewritten location in traversal order;
     * execute appends to them, and undo reads them back by position and then clears them.
     */
    private List previousNamespaceURIs;
    private List previousElementNames;

    /**
     * コンストラクタ
     *
     * @param source コマンドのソースオブジェクト
     * @param mappings コマンドを実行するマッピングリスト
     * @param newNamespaceURI　新しい名前空間のURI
 	 * @param newElementName 新しい要素名。nullの場合は要素名を変更しない。
     * @param locationSelector アドレス選択子(タプルでのソースアドレスを選択)
     */
    public ReplaceElementCommand(Object source, Mapping[] mappings, 
    		                     String newNamespaceURI, String newElementName,
                                 boolean locationSelector) {
        super(source);
        
        this.mappings = mappings;
        this.newNamespaceURI = newNamespaceURI;
        this.newElementName = newElementName;
        this.locationSelector = locationSelector;
        // The inherited mapping model is given the same array that the command will change.
        mappingModel.setMappings(mappings);
        
        previousNamespaceURIs = new ArrayList(mappings.length);
        previousElementNames = new ArrayList(mappings.length);
    }

    /**
     * このコンストラクタは、要素名は変更しないことにより、上記のコンストラクタを簡易化したものです。
     */
    public ReplaceElementCommand(Object source, Mapping[] mappings, 
                                 String newNamespaceURI, 
                                 boolean locationSelector) {
    	this(source, mappings, newNamespaceURI, null, locationSelector);
    }

    /**
     * コマンドが実行された時に名前空間と要素名の置換を行う。
     * @throws CommandExecutionException
     */
    public void execute() throws CommandExecutionException {
    	
    	// An endless iterator that yields the same URI lets execute and undo share
    	// replaceElementNames: here every location gets the one new value, whereas undo passes
    	// iterators over the recorded per-location values.
    	Iterator namespaceIterator = new Iterator() {
    		public void remove() {}
    		public boolean hasNext() { return true; }
    		public Object next() { return newNamespaceURI; }
    	};
    	
    	// Left null when no new name is given, which tells the helper to leave element names
    	// untouched.
    	Iterator nameIterator = null;
    	if (newElementName != null) {
	    	nameIterator = new Iterator() {
	    		public void remove() {}
	    		public boolean hasNext() { return true; }
	    		public Object next() { return newElementName; }
	    	};
    	}
        
        int len = mappings.length;
        for (int i1 = 0; i1 < len; i1++) {
        	// The history lists are passed so the helper records each old value before overwriting
        	// it.
        	replaceElementNames(mappings[i1], namespaceIterator, nameIterator, previousNamespaceURIs, previousElementNames);
        }
    }

    /**
     * コマンドの説明文字列を返す。
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuEditMapping");
    }

    /**
     * コマンドによって実行されるイベントタイプの取得
     */
    public ModelEventType getExecuteEventType() {
        return MappingModel.MAPPING_CHANGED;
    }

    /**
     * コマンドを取り消す場合のイベントタイプの取得
     */
    public ModelEventType getUndoEventType() {
        return MappingModel.MAPPING_CHANGED;
    }

    /**
     * 最後に実行された置き換え行為をキャンセルする。
     */
    public void undo() throws CommandExecutionException {
    	
    	// The values replay in the order execute stored them, so mappings and locations must be
    	// visited in the same order as before; for two item locations that once held u1 and u2,
    	// the first gets u1 back and the second u2.
    	Iterator namespaceIterator = previousNamespaceURIs.iterator();
    	
    	Iterator nameIterator = null;
    	// Names are restored only when execute changed them; names recorded while newElementName
    	// was null are ignored here.
    	if (newElementName != null) {
    		nameIterator = previousElementNames.iterator();
    	}
    	
        int len = mappings.length;
        for (int i1 = 0; i1 < len; i1++) {
        	// Null history lists stop the helper from recording the restored values.
        	replaceElementNames(mappings[i1], namespaceIterator, nameIterator, null, null);
        }
        // Clearing lets the next execute start a new history instead of appending after the old
        // one.
        previousNamespaceURIs.clear();
        previousElementNames.clear();
    }
    
	/**
	 * Applies the next value from each iterator to each qualifying location of one mapping: each
	 * SingleItemLocation among a single mapping's locations, or the repeat location of a repeat
	 * mapping when it is a TupleRepeatMappingInformation. Other location types are skipped and
	 * consume no values, which keeps the iterator and history positions aligned.
	 */
	private void replaceElementNames(Mapping mapping, Iterator namespaceURIs, Iterator elementNames, List previousNamespaceURIs, List previousElementNames) {
		
        if (mapping instanceof SingleMapping) {
        	
            SingleMapping singleMapping = (SingleMapping) mapping;
            // The chosen location of a single mapping may expand to several SingleMapLocations,
            // and each one consumes its own value.
            SingleMapLocation[] singleMapLocations = MappingUtils.getSingleMapLocations(singleMapping.getMapLocation(locationSelector));
            
            for (int i = 0; i < singleMapLocations.length; i++) {
            	
            	SingleMapLocation singleMapLocation = singleMapLocations[i];
            	
            	// 要素名の変更はSingleItemLocationのみ！
            	if (singleMapLocation instanceof SingleItemLocation) {
                	
                	SingleItemLocation itemLocation = (SingleItemLocation)singleMapLocation;
	            	
                	String oldNamespaceURI = itemLocation.getElementNamespaceURI();
	                String oldElementName = itemLocation.getElementName();
	            	
	            	// The namespace is always replaced; the name is replaced only when an iterator
	            	// was supplied.
	            	itemLocation.setElementNamespaceURI((String)namespaceURIs.next());
	            	if (elementNames != null) {
	            		itemLocation.setElementName((String)elementNames.next());
	            	}
	            	
	            	// The old element name is recorded even when it is not being changed, which
	            	// keeps both lists the same length.
	            	if (previousNamespaceURIs != null) previousNamespaceURIs.add(oldNamespaceURI);
	            	if (previousElementNames != null) previousElementNames.add(oldElementName);
	            }
	        }
        
        } else if (mapping instanceof RepeatMapping) {
        	
            RepeatMapping repeatMapping = (RepeatMapping) mapping;
            RepeatMapLocation repeatMapLocation = repeatMapping.getRepeatMapLocation(locationSelector);
            
        	// 要素名の変更はTupleRepeatMappingInformationのみ！
        	if (repeatMapLocation instanceof TupleRepeatMappingInformation) {
            	
        		TupleRepeatMappingInformation rmlocation = (TupleRepeatMappingInformation)repeatMapLocation;
            	
            	String oldNamespaceURI = rmlocation.getElementNamespaceURI();
                String oldElementName = rmlocation.getElementName();
            	
            	// Same replace-then-record sequence as for item locations, applied once per tuple
            	// repeat location.
            	rmlocation.setElementNamespaceURI((String)namespaceURIs.next());
            	if (elementNames != null) {
            		rmlocation.setElementName((String)elementNames.next());
            	}
            	
            	if (previousNamespaceURIs != null) previousNamespaceURIs.add(oldNamespaceURI);
            	if (previousElementNames != null) previousElementNames.add(oldElementName);
            }
        }
	}
}
