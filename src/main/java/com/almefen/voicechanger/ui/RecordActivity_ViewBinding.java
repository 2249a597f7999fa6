package com.almefen.voicechanger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.s;
import com.m2c.studio.game.t;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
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
    view = t.ˇ(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = t.ˇˇ(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    backView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    // mTitle, mTvName, mTvDescribe and mTvTime are bound as fields only and get no click listener.
    target.mTitle = t.ˇ(source, android.support.v4.R.id.title, "field 'mTitle'", TextView.class);
    view = t.ˇ(source, android.support.v4.R.id.right_icon, "field 'mRightIcon' and method 'onViewClicked'");
    target.mRightIcon = t.ˇˇ(view, android.support.v4.R.id.right_icon, "field 'mRightIcon'", ImageView.class);
    rightIconView = view;
    rightIconView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    view = t.ˇ(source, R.id.iv_role, "field 'mIvRole' and method 'onViewClicked'");
    target.mIvRole = t.ˇˇ(view, R.id.iv_role, "field 'mIvRole'", ImageView.class);
    ivRoleView = view;
    ivRoleView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = t.ˇ(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDescribe = t.ˇ(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    view = t.ˇ(source, R.id.iv_record, "field 'mIvRecord' and method 'onViewClicked'");
    target.mIvRecord = t.ˇˇ(view, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    ivRecordView = view;
    ivRecordView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTime = t.ˇ(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = t.ˇ(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = t.ˇˇ(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    ivPlayView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    view = t.ˇ(source, R.id.iv_ok, "field 'mIvOk' and method 'onViewClicked'");
    target.mIvOk = t.ˇˇ(view, R.id.iv_ok, "field 'mIvOk'", ImageView.class);
    ivOkView = view;
    ivOkView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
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

    // Removing the listeners releases the anonymous listeners that hold target, so the views no
    // longer keep the activity reachable.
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
