/*
 * A fragment base class that implements BaseView and needs an AppCompatActivity host.
 * onViewCreated makes the layout's toolbar the host's support action bar, with a back arrow.
 * showProgress and showLoading use a progress dialog that is built on first use and dropped on
 * dismiss. The title helpers write either to the action bar or to a custom title view. The
 * clickable flag gates clicks that were set through setTitleOnClickListener.
 */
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
import com.lantelix.commonlibrary.view.BaseView;

import java.util.Objects;

public abstract class BaseFragment extends com.trello.rxlifecycle3.components.support.RxFragment implements BaseView {
    /**
     * Null means no dialog yet. showProgressDialog builds it, and dismissProgress clears it.
     */
    private AlertDialog progressDialog;
    private TextView progressText;
    private TextView titleView;
    public Toolbar toolbar;
    /**
     * Package-private so that ConditionalClickListener can read it on each click.
     */
    boolean clickable = true;
    @Override
    public void dismissProgress() {
        // A dialog that exists but is not showing is kept. Only a dismissed dialog is nulled, so
        // the next show builds a new dialog and a new progressText.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setTitleOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so it does not clear one set earlier. titleView must be
        // non-null, which needs tv_title in the layout.
        if (listener != null) {
            titleView.setOnClickListener(new ConditionalClickListener(this, listener));
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        toolbar = v.findViewById(R.id.toolbar);
        titleView = v.findViewById(R.id.tv_title);
        // The casts throw ClassCastException unless the host extends AppCompatActivity.
        if (getActivity() != null && toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);// use the toolbar as the action bar
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true); //shows back button
            toolbar.setNavigationOnClickListener(new FragmentBackListener(this));
        }
    }

    @Override
    public void showToast(String message) {
        if (getActivity() != null) {
            MessageHelper.showToast(getActivity(), message);
        }
    }

    /**
     * Needs a non-null titleView and getActivity(). The action-bar title is blanked so only the custom title
     * view shows text. The drawable needs bounds set, because setCompoundDrawables does not size
     * it.
     */
    public void setTitle(String title, Drawable drawable) {
        titleView.setText(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 10));
        titleView.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void showProgress() {
        showProgressDialog(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitleRes(int resourceId) {
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(resourceId));
        }
    }

    public void setActionBarTitle(String title) {
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Unlike setTitleRes, a null getActivity() throws NullPointerException here instead of being skipped.
     * Clearing the padding and drawables undoes setTitle.
     */
    public void setPlainTitle(String title) {
        titleView.setText(title);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().setTitle("");
        titleView.setCompoundDrawablePadding(0);
        titleView.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Returns quietly when getActivity() is null. A null tip keeps the previous text, so repeated calls from
     * showProgress reuse the last message.
     */
    public void showProgressDialog(String tip){
        if (getActivity() == null) return;
        // The dialog is built once and reused until dismissProgress clears it. It is not
        // cancelable, so only dismissProgress closes it.
        if(progressDialog == null){
            progressDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme).create();
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout =(LinearLayout) layoutInflater.inflate(R.layout.progressbar_alert,null);
            progressText = linearLayout.findViewById(R.id.tv_progress);
            progressDialog.setCancelable(false);
            progressDialog.setView(linearLayout);
        }
        if (progressDialog != null && tip != null) {
            progressText.setText(tip);
        }
        // The isShowing check lets repeated calls just update the text without showing the dialog
        // a second time.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void setHomeAsUpEnabled(boolean show) {
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        }
    }
    /**
     * Takes effect at once, even for listeners already set, because ConditionalClickListener reads
     * the field at click time.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    public boolean isBackKeyEnabled() {
        return true;
    }

    /**
     * BaseView's other names for the progress dialog and the toast.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
