package com.almefen.voicechanger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.m2c.studio.game.s;
import com.m2c.studio.game.t;

public class VoiceHandleActivity_ViewBinding implements Unbinder {
  private VoiceHandleActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View backView;
  private View tvSaveView;
  private View bannerSaveView;
  private View ivPlayView;
  private View rightIconView;

  public VoiceHandleActivity_ViewBinding(final VoiceHandleActivity target, View source) {
    this.target = target;

    View view;
    view = t.ˇ(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = t.ˇˇ(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    ivPlayView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSbAudio = t.ˇ(source, R.id.sb_audio, "field 'mSbAudio'", SeekBar.class);
    target.mIvRole = t.ˇ(source, R.id.iv_role, "field 'mIvRole'", ImageView.class);
    target.mTvName = t.ˇ(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = t.ˇ(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = t.ˇˇ(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    backView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = t.ˇ(source, R.id.title, "field 'mTitle'", TextView.class);
    view = t.ˇ(source, R.id.tv_save, "field 'mRightIcon' and method 'onViewClicked'");
    target.mRightIcon = t.ˇˇ(view, R.id.tv_save, "field 'mRightIcon'", ImageView.class);
    tvSaveView = view;
    tvSaveView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    view = t.ˇ(source, R.id.banner_save, "field 'mBannerSave' and method 'onViewClicked'");
    target.mBannerSave = t.ˇˇ(view, R.id.banner_save, "field 'mBannerSave'", ImageView.class);
    bannerSaveView = view;
    bannerSaveView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGifAcoustic = t.ˇ(source, R.id.gif_acoustic, "field 'mGifAcoustic'", ImageView.class);
    view = t.ˇ(source, android.support.v4.R.id.right_icon, "method 'onViewClicked'");
    rightIconView = view;
    rightIconView.setOnClickListener(new s() {
      @Override
      public final void ˇ(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceHandleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPlay = null;
    target.mSbAudio = null;
    target.mIvRole = null;
    target.mTvName = null;
    target.mBack = null;
    target.mTitle = null;
    target.mRightIcon = null;
    target.mBannerSave = null;
    target.mGifAcoustic = null;

    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    backView.setOnClickListener(null);
    backView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    bannerSaveView.setOnClickListener(null);
    bannerSaveView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}
