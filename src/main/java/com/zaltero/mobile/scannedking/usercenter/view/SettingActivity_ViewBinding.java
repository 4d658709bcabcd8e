/*
 * Connects SettingActivity's three labels and three switches to layout views by id. It also makes
 * the mode, OCR language and OCR type rows clickable, through listener objects that hold both this
 * binding and the activity. The row views are kept in fields so unbind can remove their click
 * listeners before dropping every reference; a second unbind throws because target is cleared
 * first.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can detach the listeners set in the constructor.
   */
  private View modeView;
  private View ocrView;
  private View ocrTypeView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_dealMode, "field 'tvMode'", TextView.class);
    target.switchBe = Utils.findRequiredViewAsType(source, R.id.switch_be, "field 'switchBe'", Switch.class);
    target.tvOcrLanguage = Utils.findRequiredViewAsType(source, R.id.tv_ocr, "field 'tvOcrLanguage'", TextView.class);
    target.switchAf = Utils.findRequiredViewAsType(source, R.id.switch_af, "field 'switchAf'", Switch.class);
    target.switchShoot = Utils.findRequiredViewAsType(source, R.id.switch_shoot, "field 'switchShoot'", Switch.class);
    target.tvOcrType = Utils.findRequiredViewAsType(source, R.id.tv_ocrType, "field 'tvOcrType'", TextView.class);
    View view;
    // The description string names doChooseMode only for the error raised when ll_mode is absent;
    // the click itself goes to ChooseModeClickListener.
    view = Utils.findRequiredView(source, R.id.ll_mode, "method 'doChooseMode'");
    modeView = view;
    view.setOnClickListener(new ChooseModeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_ocr, "method 'doChooseOcr'");
    ocrView = view;
    view.setOnClickListener(new ChooseOcrClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_ocrType, "method 'doChooseOcrType'");
    ocrTypeView = view;
    view.setOnClickListener(new ChooseOcrTypeClickListener(this, target));
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMode = null;
    target.switchBe = null;
    target.tvOcrLanguage = null;
    target.switchAf = null;
    target.switchShoot = null;
    target.tvOcrType = null;

    // Removing each listener stops clicks from reaching the activity after unbind.
    modeView.setOnClickListener(null);
    modeView = null;
    ocrView.setOnClickListener(null);
    ocrView = null;
    ocrTypeView.setOnClickListener(null);
    ocrTypeView = null;
  }
}
