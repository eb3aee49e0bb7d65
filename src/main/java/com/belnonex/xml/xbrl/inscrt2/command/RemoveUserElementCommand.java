/*
 * Removes a user element, item or tuple, from its parent and puts it back on undo, also detaching
 * and later restoring the footnotes tied to it through FootnoteMemento. execute records the
 * element's position among the parent's children. When the parent is a tuple, execute also lifts
 * out every later sibling with the same declaration and re-adds them through XWandUtils so their
 * placement follows the tuple's ordering. undo depends on the index, saved siblings and footnote
 * memento that execute leaves behind, so it must follow a completed execute. Subclasses supply the
 * remaining Command methods.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザ要素（アイテムまたはタプル）を削除するコマンドクラスです。
 * インスタンスからあるユーザ要素を削除して、その状態を復旧します。
 */
public abstract class RemoveUserElementCommand implements Command {

    /** コマンドを起動したオブジェクトです。 */
    private Object source;
    /** 削除されるユーザ要素です。 */
    private UserElement element;
    /** 削除されるユーザ要素の親です。 */
    private InstanceElement parent;
    /** 削除されるユーザ要素のインデックスです。 */
    private int index;
    /** 脚注情報です。 */
    private FootnoteMemento footnotes;
    /** 削除された繰り返し兄弟要素のリストです。 */
    private List removedSiblings;

    /**
     * ユーザ要素を削除するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param element 削除するデータとして選択したユーザ要素
     */
    public RemoveUserElementCommand(Object src, UserElement element) {
        this.source = src;
        this.element = element;
        // The parent is fixed at construction, so execute and undo always work on this parent even
        // if the element is moved before execute runs.
        parent = element.getParent();
    }

    /**
     *
     * インスタンスから選択したユーザ要素の参照を削除します。
     * 引数のユーザ要素の親から当該要素の参照を削除します。さらに、削除されるユーザ要素
     * のインデックスとそれに繋がる脚注を退避しておきます。
     *
     * @throws CommandExecutionException ユーザ要素の削除に失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        try {
            // 削除されるユーザ要素のインデックスを取得します。
            index = -1;
            InstanceElementList childList = parent.getChildren();
            int childCount = childList.size();
            // Search by reference. When the element is no longer a child of the captured parent,
            // index stays -1, and both execute and undo then leave the instance untouched.
            for (int i = 0; i < childCount; i++) {
                if (element == childList.get(i)) {
                    index = i;
                    break;
                }
            }

            // 削除されるユーザ要素が親の子要素として存在しない場合は何もしません。
            if (index == -1) return;

            // 削除されるユーザ要素につながる脚注を退避します。
            footnotes = new FootnoteMemento(element);
            // The memento is kept only when removeFootnotes returns true; otherwise the field is
            // cleared so that undo skips footnote restoration.
            if (footnotes.removeFootnotes() == true) {
                // 削除された脚注があれば、削除された脚注の記録を保持しておきます。
            } else {
                // 脚注の削除に失敗した場合、記録は不要になるので破棄します。
                footnotes = null;
            }
            // ユーザ要素を親から削除します。
            parent.removeChild(element);

            // 要素タイプ4はタプルです。
            if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                // 削除されるユーザ要素の親がタプルの場合、そのタプルのユーザ要素に並び替えをします。
                Tuple tuple = (Tuple)parent;
                // 兄弟要素のうち同じ宣言を持つ要素を削除していきます。この段階では一度リストとして退避をしておきます。
                removedSiblings = new ArrayList(2);
                // From the removed element's old index onward, each child with the same
                // declaration object is taken out and saved in order, and i steps back after each
                // removal so the slot is read again. For example, children A, B1, B2, C with B1
                // removed at index 1 leave A, B2, C; B2 sits at index 1, matches, and is saved,
                // giving [B2].
                for (int i = index; i < childList.size(); i++) {
                    UserElement e = (UserElement)childList.get(i);
                    if (element.getElementDecl() == e.getElementDecl()) {
                        // 同じ宣言を持つ兄弟要素が現れる間は、兄弟要素をリストに退避しておきます。
                        removedSiblings.add(e);
                        parent.removeChild(e);
                        --i;
                    }
                }
                // 同じ宣言を持つ兄弟要素をタプルの子要素として再び構成します。
                for (int i = 0, count = removedSiblings.size(); i < count; i++) {
                    UserElement e = (UserElement)removedSiblings.get(i);
                    // Saved siblings are re-added in their original order. When
                    // addUserElementToCorrectPosition returns false, the sibling is appended to
                    // the end of the tuple instead.
                    if (!XWandUtils.addUserElementToCorrectPosition(tuple, e)) {
                        parent.addChild(e);
                    }
                }
            }
        } catch (XBRLDataException e) {
            // Errors from the instance data are wrapped in CommandExecutionException. Any other
            // exception is printed and execute returns normally, possibly part-way through.
            throw new CommandExecutionException(this, e);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 削除されたユーザ要素をインスタンスに戻します。
     * 親ノードにユーザ要素の参照を復帰して、戻す前に退避していた脚注情報を復元します。
     *
     * @throws CommandExecutionException ユーザ要素の復旧に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        // When execute did not find the element, nothing was removed, so there is nothing to
        // restore.
        if (index == -1) return;

        try {
            // ユーザ要素をインスタンスの元のところに戻します。
            InstanceElementList childList = parent.getChildren();
            // 要素タイプ4はタプルです。
            if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                // 親インスタンス要素がタプルかどうかをチェックして、復旧方法を変えます。
                Tuple tuple = (Tuple)parent;
                // 退避されていた兄弟要素を取り除きます。
                for (int i = index; i < childList.size(); i++) {
                    // In a tuple parent, the same-declaration siblings that execute re-added are
                    // removed again from the old index onward, so they can be placed together with
                    // the restored element.
                    UserElement e = (UserElement)childList.get(i);
                    if (element.getElementDecl() == e.getElementDecl()) {
                        // 同じ宣言を持つ兄弟要素が表れる間
                        parent.removeChild(e);
                        --i;
                    }
                }
                // 退避されていた兄弟要素を同じ宣言を持つ繰り返し要素として再構成します。
                removedSiblings.add(0, element);
                // The restored element was put at the front of the saved list, so it is placed
                // first and its siblings follow in their original order. Any element that cannot
                // be positioned is appended.
                for (int i = 0, count = removedSiblings.size(); i < count; i++) {
                    UserElement e = (UserElement)removedSiblings.get(i);
                    if (!XWandUtils.addUserElementToCorrectPosition(tuple, e)) {
                        parent.addChild(e);
                    }
                }
            } else if (index == -1 || index >= childList.size()) {
                // タプルではない場合、リストの最後に追加します。
                parent.addChild(element);
            } else {
                // 元にあったインデックスに合う位置に復旧させます。
                InstanceElement ie = childList.get(index);
                // Inserting before the child now at the old index puts the element back at that
                // index. For example, B removed from A, B, C at index 1 is inserted before C,
                // which now sits at index 1.
                parent.insertChild(element, ie);
            }

            // 脚注を復旧します。
            if (footnotes != null) {
                // Footnotes are restored only after the element is back in the tree. The memento
                // is then dropped, so a later undo without a new execute does not restore them
                // twice.
                footnotes.restoreFootnotes();
                footnotes = null;
            }
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * このコマンドを起動したオブジェクトを取得します。
     *
     * @return 当コマンドを起動したオブジェクトを返します。
     */
    @Override
    public Object getSource() {
        return source;
    }

}
