/*
 * Remaps several namespace URIs to new prefixes in one undoable step. Entry i pairs
 * namespaceURIs[i] with prefixes[i]. Execute records each URI's current prefix, then unbinds it
 * and binds the new one, where null means no binding. Undo runs the same swap in reverse order
 * with old and new exchanged. The model receives all pairs at construction for the single edited
 * event.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.NamespaceModel;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.NamespaceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * 文書の名前空間接頭辞の対応をまとめて変えるコマンドです。
 * namespaceURIs[i] に prefixes[i] を対応付けます。接頭辞がnullの名前空間は対応を取り除きます。
 */
public class UpdateInstancePrefixMapCommand implements Command {

    private Object source;
    private XBRLDocument document;
    private String[] namespaceURIs;
    private String[] prefixes;

    /** 実行前の接頭辞(namespaceURIsと同じ並び、なければnull) */
    private String[] oldPrefixes;

    private NamespaceModel model;

    public UpdateInstancePrefixMapCommand(Object source, XBRLDocument document,
            String[] namespaceURIs, String[] prefixes) {
        this.source = source;
        this.document = document;
        this.namespaceURIs = namespaceURIs;
        this.prefixes = prefixes;
        // prefixes must be at least as long as namespaceURIs, because it is indexed by the same i.
        NamespaceInfo[] infos = new NamespaceInfo[namespaceURIs.length];
        for (int i = 0; i < namespaceURIs.length; i++) {
            infos[i] = new NamespaceInfo(namespaceURIs[i], prefixes[i]);
        }
        this.model = new NamespaceModel(infos);
    }

    public void execute() throws CommandExecutionException {
        oldPrefixes = new String[namespaceURIs.length];
        for (int i = 0; i < namespaceURIs.length; i++) {
            // Each old prefix is read just before its own entry is applied, so it reflects changes
            // already made by earlier entries in the same run.
            oldPrefixes[i] = document.getNamespacePrefix(namespaceURIs[i]);
            // Example: URI u bound to "a" with new prefix "b" removes "a" and then binds "b" to u.
            apply(namespaceURIs[i], oldPrefixes[i], prefixes[i]);
        }
    }

    public void undo() throws CommandExecutionException {
        // Going backwards undoes later entries first, so an entry that reused a prefix freed by an
        // earlier entry is unwound before that prefix is restored.
        for (int i = namespaceURIs.length - 1; i >= 0; i--) {
            apply(namespaceURIs[i], prefixes[i], oldPrefixes[i]);
        }
    }

    /**
     * 名前空間の接頭辞をfromからtoに変えます。toがnullなら対応を取り除きます。
     */
    private void apply(String namespaceURI, String from, String to) {
        // A null from means the URI had no prefix, so there is nothing to remove. For undo of the
        // example, from "b" is removed and to "a" is bound to u again.
        if (from != null) {
            document.removeNamespacePrefix(from);
        }
        if (to != null) {
            document.putNamespacePrefix(to, namespaceURI);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comUpdatePrefix");
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    public ModelEventType getExecuteEventType() {
        return NamespaceModel.NAMESPACE_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return NamespaceModel.NAMESPACE_EDITED;
    }
}
