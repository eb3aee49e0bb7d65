package com.belnonex.xml.xbrl.inscrt.formula.dialog;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The parameter dialog of the formula result pane (FormulaResultPane runs the formulas with the
 * list this panel makes): a value typed for a parameter "as" xs:QName that is no "{namespace}local"
 * stays the text typed. The parameter is a stand-in.
 */
public class FormulaParameterSettingPanelTest {

    @Test
    public void qNameValueWithAnUnclosedBraceStaysText() {
        FLParameter rate = (FLParameter) Proxy.newProxyInstance(FLParameter.class.getClassLoader(),
                new Class[] {FLParameter.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        if (m.getName().equals("getName")) return new QName("http://example.com/p", "rate");
                        if (m.getName().equals("getAs")) return new QName("http://www.w3.org/2001/XMLSchema", "QName");
                        return (m.getReturnType() == boolean.class) ? Boolean.FALSE : null;
                    }
                });
        FormulaParameterSettingPanel panel = new FormulaParameterSettingPanel(new FLParameter[] {rate}, "en");
        ((JTextField) SwingTestSupport.findAll(panel, JTextField.class).get(0)).setText("{http://example.com/p");
        assertEquals("{http://example.com/p", panel.createParameterList().getValue("http://example.com/p", "rate"));
    }
}
