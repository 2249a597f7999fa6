/*
 * ButterKnife-style binding for RecordActivity. The constructor finds each required view in the
 * source view, casts it and stores it in the activity's field, and gives six clickable views a
 * debouncing listener that forwards to onViewClicked. The clickable views are also kept here so
 * unbind can detach their listeners. unbind may run at most once; it clears the activity's fields
 * and the listeners and drops every reference.
 */
package com.almefen.voicechanger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.boxofsimulationgames.newfakechatsimulator.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity holds its own typed
   * references.
   */
  private View backView;
  private View rightIconView;
  private View ivRoleView;
  private View ivRecordView;
  private View ivPlayView;
  private View ivOkView;

  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, and findRequiredView puts it in the error it
    // raises when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // The clicked view is passed through, so onViewClicked tells the buttons apart by id.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click method are found and cast in one step and not kept here.
    target.mTitle = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, android.support.v4.R.id.right_icon, "field 'mRightIcon' and method 'onViewClicked'");
    target.mRightIcon = Utils.castView(view, android.support.v4.R.id.right_icon, "field 'mRightIcon'", ImageView.class);
    rightIconView = view;
    rightIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_role, "field 'mIvRole' and method 'onViewClicked'");
    target.mIvRole = Utils.castView(view, R.id.iv_role, "field 'mIvRole'", ImageView.class);
    ivRoleView = view;
    ivRoleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'mIvRecord' and method 'onViewClicked'");
    target.mIvRecord = Utils.castView(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    ivRecordView = view;
    ivRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    ivPlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "field 'mIvOk' and method 'onViewClicked'");
    target.mIvOk = Utils.castView(view, R.id.iv_ok, "field 'mIvOk'", ImageView.class);
    ivOkView = view;
    ivOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind fails fast instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mRightIcon = null;
    target.mIvRole = null;
    target.mTvName = null;
    target.mTvDescribe = null;
    target.mIvRecord = null;
    target.mTvTime = null;
    target.mIvPlay = null;
    target.mIvOk = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    ivRoleView.setOnClickListener(null);
    ivRoleView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivOkView.setOnClickListener(null);
    ivOkView = null;
  }
}
