/*
 * Loads the dashboard's 16x16 and 48x48 GIF icons from resources beside this class once, at class
 * initialization, and exposes them as constants; a missing resource or a read failure leaves that
 * constant null.
 */
package com.belnonex.xml.xbrl.dashboard.image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DashboardIcons
{
    public static final Icon DASHBOARD_SMALL_ICON;

    public static final Icon DASHBOARD_BIG_ICON;

    static
    {
        DASHBOARD_SMALL_ICON = loadIcon("DashBoardIcon16x16.GIF");
        DASHBOARD_BIG_ICON = loadIcon("DashBoardIcon48x48.GIF");
    }

    private static Icon loadIcon(String fileName)
    {
        try
        {
            InputStream is = DashboardIcons.class.getResourceAsStream(fileName);
            if (is == null)
                return null;

            // The whole reported byte count is read into one array, which ImageIcon then decodes.
            byte[] buf = new byte[is.available()];
            DataInputStream dis = new DataInputStream(is);
            dis.readFully(buf);

            return new ImageIcon(buf);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private DashboardIcons()
    {
    }

}
