/*
 * Builds an enumeration cell editor around a do-nothing element declaration, puts its panel in a
 * frame and dispatches a key press through the panel's input context. The test has no assertion,
 * so it passes when the dispatch completes without throwing.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResource;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The editor of an enumeration cell passes the key and focus events of its panel to the window's
 * input context, as it does input method events.
 */
public class EnumerationsItemTextFieldDelegateTest {

    /**
     * Returns a dynamic proxy of the given interface whose methods all return null, except
     * getUserAttrs, which returns another such proxy of UserAttrList. Code that goes on through
     * the declaration's user attributes therefore gets an object rather than null. A method with a
     * primitive return type would throw on the null, and the type must be an interface for Proxy
     * to accept it.
     */
    static Object nothing(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("getUserAttrs") ? nothing(UserAttrList.class) : null;
            }
        });
    }

    @Test
    public void keyEventOfTheEditorPanelReachesTheInputContext() throws Exception {
        // the instance creator, which hosts the editor, registers its messages first
        MessageCreator.addResourceBundle(TaxEditorResource.class.getName());
        MessageCreator.addResourceBundle(InstanceCreatorResource.class.getName());
        SwingTestSupport.onEdt(new Runnable() {
            public void run() {
                EnumerationsItemTextFieldDelegate delegate = new EnumerationsItemTextFieldDelegate(
                        new NonNumericValueHandler(), (ElementDecl) nothing(ElementDecl.class));
                JFrame frame = new JFrame();
                Component panel = delegate.getComponent();
                // Adding the panel to a frame gives it a parent window, from which getInputContext
                // takes its context; a component without a parent returns null there.
                frame.add(panel);
                try {
                    panel.getInputContext().dispatchEvent(
                            new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
                } finally {
                    // Disposing in finally releases the frame's native resources even when the
                    // dispatch throws.
                    frame.dispose();
                }
            }
        });
    }
}
