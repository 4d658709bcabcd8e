package com.lantelix.commonlibrary.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lantelix.commonlibrary.R;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.mvp.view.BaseView;

import java.util.Objects;

/**
 * Shared fragment base. It holds the toolbar, the custom title view and a single reusable progress
 * dialog.
 */
public abstract class BaseFragment extends com.trello.rxlifecycle3.components.a.b_2 implements BaseView {
    private AlertDialog progressDialog;
    private TextView progressText;
    private TextView titleView;
    public Toolbar toolbar;
    /**
     * Read by ConditionalClickListener. Package-private so that wrapper can see it.
     */
    boolean clickable = true;
    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropped only after a dismiss, so the next showProgressDialog builds a fresh dialog.
            // A dialog that is already hidden is kept and reused.
            progressDialog = null;
        }
    }

    /**
     * A null listener is ignored, and any handler already set stays. titleView must exist in the
     * layout, or this throws.
     */
    public void setTitleOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            titleView.setOnClickListener(new ConditionalClickListener(this, listener));
        }
    }

    @Override
    public void a(View v, Bundle savedInstanceState) {
        super.a(v, savedInstanceState);
        // Both lookups may return null when the layout lacks these ids. The toolbar setup below is
        // skipped for a null toolbar, but the title methods are not.
        toolbar = v.findViewById(R.id.toolbar);
        titleView = v.findViewById(R.id.tv_title);
        // The host is cast to AppCompatActivity, so any other host type throws ClassCastException
        // here.
        if (p() != null && toolbar != null) {
            ((AppCompatActivity) p()).setSupportActionBar(toolbar);// use the toolbar as the action bar
            ((AppCompatActivity) p()).A().d(true); //shows back button
            toolbar.setNavigationOnClickListener(new FragmentBackListener(this));
        }
    }

    @Override
    public void showToast(String message) {
        if (p() != null) {
            MessageHelper.showToast(p(), message);
        }
    }

    /**
     * Needs a non-null titleView and p(). The action-bar title is blanked so only the custom title
     * view shows text. The drawable needs bounds set, because setCompoundDrawables does not size
     * it.
     */
    public void setTitle(String title, Drawable drawable) {
        titleView.setText(title);
        ((AppCompatActivity) p()).A().a("");
        titleView.setCompoundDrawablePadding(DensityUtils.dp2px(w(), 10));
        titleView.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void showProgress() {
        showProgressDialog(null);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    public void setTitleRes(int resourceId) {
        if (p() != null) {
            ((AppCompatActivity) p()).A().a(a(resourceId));
        }
    }

    public void setActionBarTitle(String title) {
        if (p() != null) {
            ((AppCompatActivity) p()).A().a(title);
        }
    }

    /**
     * Unlike setTitleRes, a null p() throws NullPointerException here instead of being skipped.
     * Clearing the padding and drawables undoes setTitle.
     */
    public void setPlainTitle(String title) {
        titleView.setText(title);
        ((AppCompatActivity) Objects.requireNonNull(p())).A().a("");
        titleView.setCompoundDrawablePadding(0);
        titleView.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Returns quietly when p() is null. A null tip keeps the previous text, so repeated calls from
     * showProgress reuse the last message.
     */
    public void showProgressDialog(String tip){
        if (p() == null) return;
        if(progressDialog == null){
            progressDialog = new AlertDialog.Builder(p(), R.style.AlertDialogTheme).create();
            LayoutInflater layoutInflater = (LayoutInflater) p().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout =(LinearLayout) layoutInflater.inflate(R.layout.progressbar_alert,null);
            progressText = linearLayout.findViewById(R.id.tv_progress);
            // Not cancelable, so only dismissProgress can close it.
            progressDialog.setCancelable(false);
            progressDialog.setView(linearLayout);
        }
        if (progressDialog != null && tip != null) {
            progressText.setText(tip);
        }
        // Guards against calling show() twice on a dialog that is already visible.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void setHomeAsUpEnabled(boolean show) {
        if (p() != null) {
            ((AppCompatActivity) p()).A().d(show);
        }
    }
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    public boolean isBackKeyEnabled() {
        return true;
    }
}
