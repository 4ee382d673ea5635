/*
 * Loads a floor's walkable segments into an adjacency map and answers shortest-route queries over
 * it with Dijkstra's algorithm. init must run before findPath. init clears the map first, so
 * calling it again replaces the graph rather than merging into it. Each path element adds an edge
 * in both directions, and a repeated pair keeps the length read last.
 */
package com.syvovio.indoornavi.widget.svgmapview.core.helper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shortest routes over a floor's paths.xml: &lt;path from="0" to="1" length="120"/&gt;, walkable both ways.
 */
public class PathHelper
{
    /**
     * Maps point id to neighbour id to length; init fills it and findPath reads it.
     */
    private final Map<Integer, Map<Integer, Float>> edges = new HashMap<Integer, Map<Integer, Float>>();

    public void init(String pathsXmlPath)
    {
        this.edges.clear();
        try
        {
            // A missing file or malformed number is printed and stops the reading; edges read
            // before the failure stay in the graph.
            InputStream in = new FileInputStream(pathsXmlPath);
            try
            {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
                {
                    if (event == XmlPullParser.START_TAG && "path".equals(parser.getName()))
                    {
                        int from = Integer.parseInt(parser.getAttributeValue(null, "from"));
                        int to = Integer.parseInt(parser.getAttributeValue(null, "to"));
                        float length = Float.parseFloat(parser.getAttributeValue(null, "length"));
                        // Stored both ways, so a route can be walked in either direction.
                        edge(from, to, length);
                        edge(to, from, length);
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

    private void edge(int from, int to, float length)
    {
        if (!this.edges.containsKey(from))
        {
            this.edges.put(from, new HashMap<Integer, Float>());
        }
        this.edges.get(from).put(to, length);
    }

    /**
     * The point ids of the shortest route, comma separated ("3,4,7"); "" when there is none.
     */
    public String findPath(int fromPointId, int toPointId)
    {
        // distance holds the best known length for each reached point and previous the point it
        // was reached from; open is a plain list scanned for the minimum each round, so the search
        // is quadratic in the points visited.
        Map<Integer, Float> distance = new HashMap<Integer, Float>();
        Map<Integer, Integer> previous = new HashMap<Integer, Integer>();
        List<Integer> open = new ArrayList<Integer>();
        distance.put(fromPointId, 0f);
        open.add(fromPointId);
        while (!open.isEmpty())
        {
            // Picks the open point with the smallest distance; a point can sit in the list more
            // than once, and remove drops only its first copy.
            Integer nearest = open.get(0);
            for (Integer id : open)
            {
                if (distance.get(id) < distance.get(nearest))
                {
                    nearest = id;
                }
            }
            open.remove(nearest);
            // Stops as soon as the target is the nearest open point, because with non-negative
            // lengths its distance can no longer shrink.
            if (nearest == toPointId)
            {
                break;
            }
            Map<Integer, Float> next = this.edges.get(nearest);
            if (next == null)
            {
                // A point with no edges is a dead end, and the search moves on.
                continue;
            }
            for (Map.Entry<Integer, Float> edge : next.entrySet())
            {
                float length = distance.get(nearest) + edge.getValue();
                // Relaxation, e.g. with edges 0-1 of length 5, 1-2 of length 3 and 0-2 of length
                // 10: point 2 is first set to 10 via 0, then lowered to 8 via 1.
                if (!distance.containsKey(edge.getKey()) || length < distance.get(edge.getKey()))
                {
                    distance.put(edge.getKey(), length);
                    previous.put(edge.getKey(), nearest);
                    open.add(edge.getKey());
                }
            }
        }
        // Gives no route when the target was never reached; when from equals to, the check passes
        // and the result is just that id.
        if (!distance.containsKey(toPointId) || (fromPointId != toPointId && !previous.containsKey(toPointId)))
        {
            return "";
        }
        // Built backwards from the target by following previous and prepending each id, e.g. 7
        // from 4 and 4 from 3 gives "3,4,7".
        StringBuilder route = new StringBuilder(String.valueOf(toPointId));
        for (Integer id = previous.get(toPointId); id != null; id = previous.get(id))
        {
            route.insert(0, id + ",");
        }
        return route.toString();
    }
}
