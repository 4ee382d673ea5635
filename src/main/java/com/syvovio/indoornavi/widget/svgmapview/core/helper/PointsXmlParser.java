/*
 * Reads a floor's navigation points into a list, in file order, and into a map from beacon key to
 * point. parserXml appends to both collections without clearing them, so a second call on the same
 * instance adds to the earlier points. The getters return the live collections.
 */
package com.syvovio.indoornavi.widget.svgmapview.core.helper;

import android.graphics.PointF;
import android.util.Xml;

import com.syvovio.indoornavi.pojo.PathPoint;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a floor's points.xml: &lt;point id="0" x="240" y="300" beacon="10087-1"/&gt;, ids counting
 * from 0 in list order; the optional beacon ("major-minor") is heard strongest at that point.
 */
public class PointsXmlParser
{
    /**
     * Kept in file order; a point's position here matches its id only when the file lists ids from
     * 0 without gaps.
     */
    private List<PathPoint> pathPointList = new ArrayList<PathPoint>();
    /**
     * Keyed by the beacon attribute exactly as written; a beacon listed on two points keeps the
     * later point.
     */
    private Map<String, PathPoint> bleToPointMap = new HashMap<String, PathPoint>();

    public void parserXml(String path)
    {
        try
        {
            // A read or number error is printed and ends parsing, keeping the points read so far.
            InputStream in = new FileInputStream(path);
            try
            {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
                {
                    if (event == XmlPullParser.START_TAG && "point".equals(parser.getName()))
                    {
                        PathPoint point = new PathPoint(Integer.parseInt(parser.getAttributeValue(null, "id")),
                                new PointF(Float.parseFloat(parser.getAttributeValue(null, "x")),
                                        Float.parseFloat(parser.getAttributeValue(null, "y"))));
                        this.pathPointList.add(point);
                        String beacon = parser.getAttributeValue(null, "beacon");
                        // Points without a beacon are still added to the list, just not to the
                        // map.
                        if (beacon != null)
                        {
                            this.bleToPointMap.put(beacon, point);
                        }
                    }
                }
            } finally
            {
                in.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<PathPoint> getPathPointList()
    {
        return this.pathPointList;
    }

    public Map<String, PathPoint> getBleToPointMap()
    {
        return this.bleToPointMap;
    }
}
