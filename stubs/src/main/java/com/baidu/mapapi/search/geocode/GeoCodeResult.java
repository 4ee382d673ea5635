// Stand-in for the Baidu search SDK's GeoCodeResult (no registry serves the SDK): the callers take it and never read it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
