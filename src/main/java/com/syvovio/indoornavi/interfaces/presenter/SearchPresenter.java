/*
 * Declares turning shop names into SearchItem lists and filtering such a list by a query string.
 */
package com.syvovio.indoornavi.interfaces.presenter;

import com.syvovio.indoornavi.widget.searchListView.SearchItem;

import java.util.ArrayList;
import java.util.List;

public interface SearchPresenter {
   List<SearchItem> filledData(ArrayList<String> shopNameData);


    List<SearchItem> getFilterData(List<SearchItem> SortShopName, String  filterStr);
}
