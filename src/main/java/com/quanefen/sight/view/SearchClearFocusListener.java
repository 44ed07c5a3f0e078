/*
 * On any click of the view it listens to, takes input focus away from the SearchView given at
 * construction.
 */
package com.quanefen.sight.view;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchClearFocusListener implements View.OnClickListener {

    public final SearchView searchView;

    public SearchClearFocusListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        searchView.clearFocus();
    }
}
