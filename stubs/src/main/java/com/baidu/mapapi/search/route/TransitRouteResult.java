// Stand-in for the Baidu search SDK's TransitRouteResult (no registry serves the SDK): only walks are searched here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
