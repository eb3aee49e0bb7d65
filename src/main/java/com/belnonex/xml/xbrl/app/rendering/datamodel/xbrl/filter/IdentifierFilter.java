/*
 * Filters by the entity identifier of an XBRL context. getValueFromContext extracts that
 * identifier's value, while the value to match against is kept by the base class and read back
 * through getIdentifier.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

public class IdentifierFilter extends ContextValueFilterBase {

    /**
     * コンストラクタ
     */
    public IdentifierFilter() {
    }

    /**
     * コンストラクタ
     *
     * @param identifier
     */
    public IdentifierFilter(String identifier) {
        super(identifier);
    }

    /**
     * 指定した Context インスタンスから、フィルタに関連する情報を取り出す。
     *
     * @param context フィルタに関連する情報を取り出したい Context インスタンス
     * @return 指定した Context から取り出した情報
     */
    public String getValueFromContext(Context context) {
        // A context with no entity, or an entity with no identifier, yields null instead of
        // throwing.
        ContextEntity contextEntity = context.getEntity();
        if (contextEntity == null) {
            return null;
        } else {
            Identifier identifier = contextEntity.getIdentifier();
            if (identifier == null) {
                return null;
            }
            return identifier.getValue();
        }
    }

    public String getName() {
        // A fixed name, so every instance of this filter reports the same name.
        return "identifier";
    }

    public String getIdentifier() {
        // Delegates to the base class, which receives the string through the one-argument
        // constructor.
        return getValue();
    }
}
