package com.lantelix.commonlibrary.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lantelix.commonlibrary.R;

public abstract class BaseActivity extends com.trello.rxlifecycle3.components.a.b_2 {
    public Toolbar toolbar;
    private TextView titleView;
    private boolean clickable = true;

    @Override
    public void a(View v, Bundle savedInstanceState) {
        super.a(v, savedInstanceState);
        // Toolbar and title view may be null. Setup is skipped for a null toolbar.
        toolbar = v.findViewById(R.id.toolbar);
        titleView = v.findViewById(R.id.tv_title);
        if (p() != null && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(new ActivityBackListener(this));
            toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    /**
     * Needs a non-null toolbar. onMenuCreated runs right after inflation so subclasses can adjust
     * the inflated items.
     */
    public void inflateMenu(int menu) {
        toolbar.a(menu);
        onMenuCreated(toolbar.getMenu());
    }

    public void onMenuCreated(Menu menu) {

    }

    public void onMenuItemSelected(MenuItem item) {
    }

    /**
     * Only p() is null-checked. A missing toolbar still throws.
     */
    public void setTitle(String title) {
        if (p() != null) {
            toolbar.setTitle(title);
        }
    }

    public boolean isBackKeyEnabled() {
        return true;
    }

}
