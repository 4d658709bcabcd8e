/*
 * Connects SearchSizeActivity's five check mark fields and five size buttons to views found under
 * source, and undoes that in unbind. Each button's click is forwarded to the activity's onClick
 * through a DebouncingOnClickListener. The buttons are kept in fields so that unbind can detach
 * their listeners, and unbind can run only once.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class SearchSizeActivity_ViewBinding implements Unbinder {
  private SearchSizeActivity target;

  /**
   * Button views held for unbind, in the order A3, A4, A5, B4, B5.
   */
  private View view2131231111;

  private View view2131231112;

  private View view2131231113;

  private View view2131231114;

  private View view2131231115;

  public SearchSizeActivity_ViewBinding(final SearchSizeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.ivSelect1 = Utils.findRequiredViewAsType(source, R.id.iv_select1, "field 'ivSelect1'", ImageView.class);
    target.ivSelect2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'ivSelect2'", ImageView.class);
    target.ivSelect3 = Utils.findRequiredViewAsType(source, R.id.iv_select3, "field 'ivSelect3'", ImageView.class);
    target.ivSelect4 = Utils.findRequiredViewAsType(source, R.id.iv_select4, "field 'ivSelect4'", ImageView.class);
    target.ivSelect5 = Utils.findRequiredViewAsType(source, R.id.iv_select5, "field 'ivSelect5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_a3, "method 'onClick'");
    view2131231111 = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until its reset has been
    // posted on the main thread, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_a4, "method 'onClick'");
    view2131231112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_a5, "method 'onClick'");
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_b4, "method 'onClick'");
    view2131231114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_b5, "method 'onClick'");
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSizeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity holds no views after unbind.
    target.ivSelect1 = null;
    target.ivSelect2 = null;
    target.ivSelect3 = null;
    target.ivSelect4 = null;
    target.ivSelect5 = null;

    // Detaches each click listener so the buttons no longer reach the activity.
    view2131231111.setOnClickListener(null);
    view2131231111 = null;
    view2131231112.setOnClickListener(null);
    view2131231112 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231114.setOnClickListener(null);
    view2131231114 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
  }
}
