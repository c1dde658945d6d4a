/*
 * Connects DiaryDetailActivity's fields to the views of its inflated layout and routes clicks on
 * five of them to its onClick(View). The constructor looks up each view by id in source, checks
 * its type and stores it on target. For the back arrow, the manage text and the brand, device-type
 * and repair rows, it also keeps the view in a private field and attaches a debouncing listener.
 * unbind later clears every target field and detaches those five listeners, so each constructor
 * call pairs with exactly one unbind.
 */
package com.norvidor.yxx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.norvidor.yxx.R;

/**
 * T lets the binding serve DiaryDetailActivity or a subclass; target holds the activity until
 * unbind sets it to null.
 */
public class DiaryDetailActivity_ViewBinding<T extends DiaryDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The five view fields exist so that unbind can remove the click listeners the constructor set.
   */
  private View viewIvBack;

  private View viewTvManage;

  private View viewRlBand;

  private View viewRlDeviceType;

  private View viewRlRepair;

  @UiThread
  public DiaryDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found once, cast into the target field,
    // remembered in its private field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same target.onClick, which has to tell them apart by
        // the clicked view.
        target.onClick(p0);
      }
    });
    // Views with no click binding are looked up and type-checked in one step and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    viewTvManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvServiceDate = Utils.findRequiredViewAsType(source, R.id.tv_service_date, "field 'tvServiceDate'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.ivDown1 = Utils.findRequiredViewAsType(source, R.id.iv_down1, "field 'ivDown1'", ImageView.class);
    target.et_pinpai = Utils.findRequiredViewAsType(source, R.id.et_pinpai, "field 'et_pinpai'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_band, "field 'rlBand' and method 'onClick'");
    target.rlBand = Utils.castView(view, R.id.rl_band, "field 'rlBand'", RelativeLayout.class);
    viewRlBand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivDown2 = Utils.findRequiredViewAsType(source, R.id.iv_down2, "field 'ivDown2'", ImageView.class);
    target.et_leibie = Utils.findRequiredViewAsType(source, R.id.et_leibie, "field 'et_leibie'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_device_type, "field 'rlDeviceType' and method 'onClick'");
    target.rlDeviceType = Utils.castView(view, R.id.rl_device_type, "field 'rlDeviceType'", RelativeLayout.class);
    viewRlDeviceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivDown3 = Utils.findRequiredViewAsType(source, R.id.iv_down3, "field 'ivDown3'", ImageView.class);
    target.etVersion = Utils.findRequiredViewAsType(source, R.id.et_version, "field 'etVersion'", EditText.class);
    target.rlVersion = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    target.ivDown4 = Utils.findRequiredViewAsType(source, R.id.iv_down4, "field 'ivDown4'", ImageView.class);
    target.et_leixing = Utils.findRequiredViewAsType(source, R.id.et_leixing, "field 'et_leixing'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_repair, "field 'rlRepair' and method 'onClick'");
    target.rlRepair = Utils.castView(view, R.id.rl_repair, "field 'rlRepair'", RelativeLayout.class);
    viewRlRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCause = Utils.findRequiredViewAsType(source, R.id.et_cause, "field 'etCause'", EditText.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'etResult'", EditText.class);
    // Three BGANinePhotoLayout fields and three BGASortableNinePhotoLayout fields are bound here
    // in alternating pairs; a layout that uses the other class for any of these ids fails the type
    // check.
    target.nplItemMomentPhotos = Utils.findRequiredViewAsType(source, R.id.npl_item_moment_photos, "field 'nplItemMomentPhotos'", BGANinePhotoLayout.class);
    target.snplMomentAddPhotosCheck = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos_check, "field 'snplMomentAddPhotosCheck'", BGASortableNinePhotoLayout.class);
    target.etDealing = Utils.findRequiredViewAsType(source, R.id.et_dealing, "field 'etDealing'", EditText.class);
    target.nplPhotosDealing = Utils.findRequiredViewAsType(source, R.id.npl_photos_dealing, "field 'nplPhotosDealing'", BGANinePhotoLayout.class);
    target.snplMomentAddPhotosDealing = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos_dealing, "field 'snplMomentAddPhotosDealing'", BGASortableNinePhotoLayout.class);
    target.etAfterDeal = Utils.findRequiredViewAsType(source, R.id.et_after_deal, "field 'etAfterDeal'", EditText.class);
    target.nplPhotosAfterDeal = Utils.findRequiredViewAsType(source, R.id.npl_photos_after_deal, "field 'nplPhotosAfterDeal'", BGANinePhotoLayout.class);
    target.snplMomentAddPhotosAfterDeal = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos_after_deal, "field 'snplMomentAddPhotosAfterDeal'", BGASortableNinePhotoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields drops the activity's references to its views, and any later use of these
    // fields in the activity sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvManage = null;
    target.rlTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvServiceDate = null;
    target.tvServiceTime = null;
    target.ivDown1 = null;
    target.et_pinpai = null;
    target.rlBand = null;
    target.ivDown2 = null;
    target.et_leibie = null;
    target.rlDeviceType = null;
    target.ivDown3 = null;
    target.etVersion = null;
    target.rlVersion = null;
    target.ivDown4 = null;
    target.et_leixing = null;
    target.rlRepair = null;
    target.etCause = null;
    target.etResult = null;
    target.nplItemMomentPhotos = null;
    target.snplMomentAddPhotosCheck = null;
    target.etDealing = null;
    target.nplPhotosDealing = null;
    target.snplMomentAddPhotosDealing = null;
    target.etAfterDeal = null;
    target.nplPhotosAfterDeal = null;
    target.snplMomentAddPhotosAfterDeal = null;

    // Listeners are removed before the saved views are released, so a click that arrives after
    // unbind no longer reaches the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvManage.setOnClickListener(null);
    viewTvManage = null;
    viewRlBand.setOnClickListener(null);
    viewRlBand = null;
    viewRlDeviceType.setOnClickListener(null);
    viewRlDeviceType = null;
    viewRlRepair.setOnClickListener(null);
    viewRlRepair = null;

    // Clearing target last is what arms the guard at the top of unbind.
    this.target = null;
  }
}
