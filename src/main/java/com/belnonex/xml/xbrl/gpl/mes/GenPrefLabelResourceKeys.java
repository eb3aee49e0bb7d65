/*
 * Ties the gpl message bundle to a shared MessageCreator and defines the two error codes whose
 * hexadecimal form matches the bundle keys.
 */
package com.belnonex.xml.xbrl.gpl.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * 
 * GPL preferredLabel attribute validation 側メッセージの管理
 * 
 * 
 */
public final class GenPrefLabelResourceKeys {

    /**
     * The base name must stay the fully qualified name of GenPrefLabelResource;
     * GenPrefLabelResource_ja follows the locale-suffix naming of ResourceBundle.
     */
    public static final MessageCreator MESSAGE_CREATOR = new MessageCreator("com.belnonex.xml.xbrl.gpl.mes.GenPrefLabelResource");

    // GPL1001 gpl:preferredLabel属性値と同じxlink:role属性値を持つ gpl:label要素がpresentationLinkbase
    // のarcの指すtoリソースとして見当たらない。
    public static final int ERROR_GPL_MISSING_PREFERRED_LABEL = 0x1001;

    // GPL1002 gpl:preferredLabel属性値と同じxlink:role属性値を持つ gpl:label要素を持つ
    // presentationLinkbaseのarcが同じフラグメント指定子の下にArcの数だけ存在し、同一のgpl:preferredLabel属性値は許されない。
    public static final int ERROR_GPL_DUPLICATE_PREFERRED_LABEL = 0x1002;
}
