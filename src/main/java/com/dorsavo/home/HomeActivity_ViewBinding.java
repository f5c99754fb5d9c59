/*
 * Connects HomeActivity to its inflated layout: the constructor finds each required view by id,
 * assigns it to the matching activity field and adds debounced click listeners that forward to
 * switchMode and goSettingActivity. unbind undoes this. It clears the target reference, nulls
 * every field it set, and detaches both listeners. A second unbind throws, because the cleared
 * target is the marker that bindings are gone.
 */
package com.dorsavo.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavo.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the check for a repeated unbind.
   */
  private HomeActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity has no field for the settings view.
   */
  private View switchModeView;

  private View settingView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong type makes ButterKnife throw, using the description string to name the
    // field.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.ai, "field 'mBackground'", FrameLayout.class);
    // A single view is both the rlMain field and the switchMode click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.h8, "field 'rlMain' and method 'switchMode'");
    target.rlMain = Utils.castView(view, R.id.h8, "field 'rlMain'", RelativeLayout.class);
    switchModeView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one press
    // switches the mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchMode(v);
      }
    });
    target.mState = Utils.findRequiredViewAsType(source, R.id.g, "field 'mState'", TextView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.c3, "field 'mDeviceName'", TextView.class);
    target.mPinOrSSID = Utils.findRequiredViewAsType(source, R.id.e, "field 'mPinOrSSID'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.k6, "field 'mVersion'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.f3, "field 'mLoading'");
    target.mMode = Utils.findRequiredViewAsType(source, R.id.jh, "field 'mMode'", TextView.class);
    target.mFirstStep = Utils.findRequiredViewAsType(source, R.id.je, "field 'mFirstStep'", TextView.class);
    target.mFirstStep2 = Utils.findRequiredViewAsType(source, R.id.jf, "field 'mFirstStep2'", TextView.class);
    target.mSecondStep = Utils.findRequiredViewAsType(source, R.id.jj, "field 'mSecondStep'", TextView.class);
    target.mLogo4k = Utils.findRequiredViewAsType(source, R.id.f6, "field 'mLogo4k'", ImageView.class);
    target.mIP = Utils.findRequiredViewAsType(source, R.id.j9, "field 'mIP'", TextView.class);
    target.mCastCode = Utils.findRequiredViewAsType(source, R.id.jb, "field 'mCastCode'", TextView.class);
    target.mFadingView = Utils.findRequiredViewAsType(source, R.id.fg, "field 'mFadingView'", FadingTextView.class);
    target.tvAirplayPwd = Utils.findRequiredViewAsType(source, R.id.ag, "field 'tvAirplayPwd'", TextView.class);
    target.tvSSIDPwd = Utils.findRequiredViewAsType(source, R.id.ib, "field 'tvSSIDPwd'", TextView.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.ej, "field 'ivBluetooth'", ImageView.class);
    target.ivEthernet = Utils.findRequiredViewAsType(source, R.id.ek, "field 'ivEthernet'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.el, "field 'ivWifi'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.iu, "field 'tvTime'", TextView.class);
    // Only the click is bound for this id; no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.hy, "method 'goSettingActivity'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSettingActivity(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later call fails fast instead of nulling them twice.
    this.target = null;

    target.mBackground = null;
    target.rlMain = null;
    target.mState = null;
    target.mDeviceName = null;
    target.mPinOrSSID = null;
    target.mVersion = null;
    target.mLoading = null;
    target.mMode = null;
    target.mFirstStep = null;
    target.mFirstStep2 = null;
    target.mSecondStep = null;
    target.mLogo4k = null;
    target.mIP = null;
    target.mCastCode = null;
    target.mFadingView = null;
    target.tvAirplayPwd = null;
    target.tvSSIDPwd = null;
    target.ivBluetooth = null;
    target.ivEthernet = null;
    target.ivWifi = null;
    target.tvTime = null;

    // Detaching the listeners frees the anonymous classes that hold the activity.
    switchModeView.setOnClickListener(null);
    switchModeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
