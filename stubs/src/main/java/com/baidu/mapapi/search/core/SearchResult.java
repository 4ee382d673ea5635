// Stand-in for the Baidu search SDK's SearchResult (no registry serves the SDK): the error of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR, NETWORK_TIME_OUT }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
