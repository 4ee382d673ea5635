/*
 * Turns an SVG floor plan into MapElement objects keyed by id, in document order, reading only
 * start tags that carry a type attribute. shape builds an Android Path from rect, circle, polygon
 * or path geometry. The text and number helpers fill any missing attribute with a default.
 * Transform and style attributes are not read, so coordinates are used as written.
 */
package com.syvovio.indoornavi.widget.svgmapview.core.helper;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the shapes of a floor plan (rect, circle, polygon, path) with the map attributes type, name,
 * url, center, isShop and adId; elements without a type are plain drawing and are skipped.
 */
public final class SVGParser
{
    private SVGParser()
    {
    }

    public static Map<String, MapElement> parse(File svgFile) throws Exception
    {
        // LinkedHashMap keeps document order, which MapMainView uses as drawing order, so later
        // shapes paint over earlier ones.
        Map<String, MapElement> elements = new LinkedHashMap<String, MapElement>();
        // Any failure reaches the caller after the stream is closed; SVGMapView turns it into
        // onMapLoadError.
        InputStream in = new FileInputStream(svgFile);
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                // Tags without a type are skipped, but tags nested inside them are still visited,
                // since the loop steps through every event.
                if (event != XmlPullParser.START_TAG || parser.getAttributeValue(null, "type") == null)
                {
                    continue;
                }
                Path path = shape(parser);
                if (path == null)
                {
                    // A typed tag of any other kind yields no shape and is dropped.
                    continue;
                }
                MapElement element = new MapElement();
                element.path = path;
                element.type = parser.getAttributeValue(null, "type");
                // A missing id falls back to the running count, e.g. the fourth kept element
                // without an id becomes "element3"; a repeated id replaces the earlier element but
                // keeps its original position.
                element.id = text(parser, "id", "element" + elements.size());
                element.name = text(parser, "name", "");
                element.url = text(parser, "url", "");
                // A non-numeric center or adId throws NumberFormatException and fails the whole
                // load, while isShop is true only for "true" in any letter case.
                element.center = Integer.parseInt(text(parser, "center", "1"));
                element.isShop = Boolean.parseBoolean(text(parser, "isShop", "false"));
                element.adId = Integer.parseInt(text(parser, "adId", "-1"));
                elements.put(element.id, element);
            }
        } finally
        {
            in.close();
        }
        return elements;
    }

    private static Path shape(XmlPullParser parser)
    {
        Path path = new Path();
        String tag = parser.getName();
        if ("rect".equals(tag))
        {
            float x = number(parser, "x");
            float y = number(parser, "y");
            // An SVG rect gives one corner and a size, while the path needs both corners.
            path.addRect(x, y, x + number(parser, "width"), y + number(parser, "height"), Path.Direction.CW);
        } else if ("circle".equals(tag))
        {
            path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
        } else if ("polygon".equals(tag))
        {
            // Points may be separated by spaces, commas or both, e.g. "0,0 10,0 10,10" yields six
            // numbers and three vertices; an odd trailing number is ignored, and a polygon without
            // points throws and fails the load.
            String[] values = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
            for (int i = 0; i + 1 < values.length; i += 2)
            {
                if (i == 0)
                {
                    path.moveTo(Float.parseFloat(values[i]), Float.parseFloat(values[i + 1]));
                } else
                {
                    path.lineTo(Float.parseFloat(values[i]), Float.parseFloat(values[i + 1]));
                }
            }
            // Closing adds the edge back to the first vertex, since SVG polygons are implicitly
            // closed.
            path.close();
        } else if ("path".equals(tag))
        {
            // The support library's PathParser handles the full SVG path data syntax.
            path = PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
        } else
        {
            return null;
        }
        return path;
    }

    private static float number(XmlPullParser parser, String name)
    {
        // A missing geometry attribute counts as 0; a value with units, such as "10px", fails to
        // parse.
        return Float.parseFloat(text(parser, name, "0"));
    }

    private static String text(XmlPullParser parser, String name, String def)
    {
        String value = parser.getAttributeValue(null, name);
        return value == null ? def : value;
    }
}
