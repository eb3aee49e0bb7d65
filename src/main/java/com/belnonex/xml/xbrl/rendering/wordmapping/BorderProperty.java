package com.belnonex.xml.xbrl.rendering.wordmapping;

import java.util.StringTokenizer;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Represents the border property of a cell</p>
 */
public class BorderProperty
{
    private String position;
    private String type;
    private String color;
    /**
     * Value written to the sz attribute; 0 or less means unset, and sz is then left out.
     */
    private float size;

    public BorderProperty( String position )
    {
        this.position = position;
    }

    public String getPosition()
    {
        return position;
    }

    public String getType()
    {
        return type;
    }

    public String getColor()
    {
        return color;
    }

    public float getSize()
    {
        return size;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    public void setColor( String color )
    {
        this.color = color;
    }

    public void setSize( float size )
    {
        this.size = size;
    }

    /**
     * Builds a WordML border element named after position, e.g. "top". Color, sz and val are
     * written only when set.
     */
    public Element createPropertyElement( Document doc )
    {
        Element propEl = WordMLUtils.createWordMLElement( doc, position );

        if( color != null )
        {
            WordMLUtils.setWordMLAttr( propEl, "color", color );
        }

        if( size > 0 )
        {
            WordMLUtils.setWordMLAttr( propEl, "sz", String.valueOf( Math.round( size ) ) );
        }

        if( type != null )
        {
            WordMLUtils.setValAttr( propEl, type );
        }

        return propEl;
    }

    /**
     * create border property.
     *
     * @param style the CSS style to read the border from
     * @param position the border position (top, bottom, left or right)
     * @return the border property, or null if no border is defined
     */
    public static BorderProperty createInstance( Style style, String position )
    {
        // Only top, bottom, left and right are supported; any other position, including null,
        // returns null.
        CSS.Attribute wattr;
        CSS.Attribute sattr;

        // select css attributes by position
        if( "top".equals( position ) )
        {
            wattr = CSS.Attribute.BORDER_TOP_WIDTH;
            sattr = CSS.Attribute.BORDER_TOP;
        }
        else if( "bottom".equals( position ) )
        {
            wattr = CSS.Attribute.BORDER_BOTTOM_WIDTH;
            sattr = CSS.Attribute.BORDER_BOTTOM;
        }
        else if( "left".equals( position ) )
        {
            wattr = CSS.Attribute.BORDER_LEFT_WIDTH;
            sattr = CSS.Attribute.BORDER_LEFT;
        }
        else if( "right".equals( position ) )
        {
            wattr = CSS.Attribute.BORDER_RIGHT_WIDTH;
            sattr = CSS.Attribute.BORDER_RIGHT;
        }
        else
        {
            // not support other border
            return null;
        }

        // get css attributes
        Object bw = style.getAttribute( wattr );
        Object bs = style.getAttribute( CSS.Attribute.BORDER_STYLE );
        Object bc = style.getAttribute( CSS.Attribute.BORDER_COLOR );

        // A width of zero followed by no digits, e.g. "0", "0px" or "0pt", counts as no width.
        // "0.5pt" and "05px" do not match and are kept.
        if( ( bw != null ) && ( bw.toString().matches( "0[^0-9]*" ) ) )
        {
            bw = null; // treat no border
        }

        // The shorthand is read only when no long-hand width, style or color is set. For each
        // position, its own shorthand, e.g. border-bottom, is tried before border.
        if( ( bw == null ) && ( bs == null ) && ( bc == null ) )
        {
            Object shorthand = null;

            // get shorthand "border*"
            if( ( shorthand = style.getAttribute( sattr ) ) == null )
            {
                shorthand = style.getAttribute( CSS.Attribute.BORDER );
            }

            if( shorthand != null )
            {
                String shtext = shorthand.toString().toLowerCase().trim();
                shtext = shtext.replaceAll( "\\s+", " "); // replace white spaces
                
                // Tokens are assigned strictly by position. "1px solid #ff0000" gives width "1px",
                // style "solid" and color "#ff0000". A shorthand in another order is read the same
                // positional way.
                StringTokenizer tokens = new StringTokenizer( shtext, " " );
                
                if( tokens.hasMoreTokens() )
                {
                    bw = tokens.nextToken();  // border-width
                }

                if( tokens.hasMoreTokens() )
                {
                    bs = tokens.nextToken();  // border-style
                }

                if( tokens.hasMoreTokens() )
                {
                    bc = tokens.nextToken();  // border-color
                }
            } // end of shorthand

        } // end if

        if( ( bw == null ) && ( bs == null ) && ( bc == null ) )
        {
            // border was not found, return null
            return null;
        }

        // create new BorderProperty
        BorderProperty bprop = new BorderProperty( position );

        // set size
        if( bw != null )
        {
            // prefer pt and px
            if( ( bw != null ) && bw.toString().toLowerCase().matches( ".*pt" ) )
            {
                String pts = bw.toString().toLowerCase().replaceAll( "pt", "" );
                try
                {
                    bprop.setSize( Float.parseFloat( pts ) * 2 );
                }
                catch( NumberFormatException nfe )
                {
                }
            }
            else if( ( bw != null ) && bw.toString().toLowerCase().matches( ".*px" ) )
            {
                String pxs = bw.toString().toLowerCase().replaceAll( "px", "" );
                try
                {
                    bprop.setSize( Float.parseFloat( pxs ) );
                }
                catch( NumberFormatException nfe )
                {
                }
            }
        }

        // set type
        if( bs != null )
        {
            // defined border-style object obviously
            bprop.setType( "single" );
        }
        else
        {
            // bs does not defined explicitly, default is single
            bprop.setType( "single" );
        }

        // set color
        if( bc != null )
        {
            // Only six-digit hex colors are kept, upper-cased and without '#': "#ff0000" gives
            // "FF0000". Named or three-digit colors leave color null, so none is written. "auto"
            // is used only when no color was given at all.
            String cs = bc.toString().toUpperCase();
            if( cs.matches( "#[A-F0-9]{6}" ) )
            {
                bprop.setColor( cs.substring( 1 ) );
            }
        }
        else
        {
            // default is same as foreground color
            bprop.setColor( "auto" );
        }

        return bprop;
    }
}
