package com.lapism.searchview;

// Names of the search parameters stored in the search_param table.
public enum SearchParameter {
    listaOk
}
