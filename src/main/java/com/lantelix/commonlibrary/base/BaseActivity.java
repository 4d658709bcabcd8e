/*
 * A fragment base class, built on RxFragment, that sets up the layout's toolbar. onViewCreated
 * finds the toolbar and title view, gives the toolbar a back icon whose click calls the host
 * activity's onBackPressed, and sends menu-item clicks to onMenuItemSelected. Subclasses call
 * inflateMenu once the view exists, and override onMenuCreated and onMenuItemSelected.
 */
package com.lantelix.commonlibrary.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lantelix.commonlibrary.R;

public abstract class BaseActivity extends com.trello.rxlifecycle3.components.support.RxFragment {
    public Toolbar toolbar;
    private TextView titleView;
    private boolean clickable = true;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        toolbar = v.findViewById(R.id.toolbar);
        titleView = v.findViewById(R.id.tv_title);
        // Without a toolbar in the layout nothing is wired, and the toolbar field stays null.
        if (getActivity() != null && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(new ActivityBackListener(this));
            toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this only after onViewCreated has found a toolbar. If the toolbar is null, this throws.
     */
    public void inflateMenu(int menu) {
        toolbar.inflateMenu(menu);
        onMenuCreated(toolbar.getMenu());
    }

    public void onMenuCreated(Menu menu) {

    }

    public void onMenuItemSelected(MenuItem item) {
    }

    /**
     * Only getActivity() is null-checked. A missing toolbar still throws.
     */
    public void setTitle(String title) {
        if (getActivity() != null) {
            toolbar.setTitle(title);
        }
    }

    public boolean isBackKeyEnabled() {
        return true;
    }

}
