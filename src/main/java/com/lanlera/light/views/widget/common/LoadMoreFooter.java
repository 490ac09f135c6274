/*
 * Wraps a load-more footer view: show and hide switch the whole footer between VISIBLE and GONE,
 * while hideProgress hides only the progress bar inside it. With a null root view every method
 * does nothing.
 */
package com.lanlera.light.views.widget.common;

import android.view.View;
import android.widget.ProgressBar;

import com.lanlera.light.R;

public class LoadMoreFooter {
    private View rootView;
    private ProgressBar progressBar;

    public LoadMoreFooter(View rootView) {
        this.rootView = rootView;

        if (rootView != null) {
            // Looked up once by id; it stays null if the root is null, and hideProgress then does
            // nothing.
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_load_more);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        if (rootView != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
