/*
 * Finishes itself as soon as it is created, unless it is already finishing, so it never stays
 * open.
 */
package com.quanefen.sight.view;

import android.os.Bundle;

public class DevToolsActivity extends SightBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean finishing = isFinishing();

        if (!finishing) {
            finish();
        }
    }
}
