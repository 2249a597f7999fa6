/*
 * Binds VoiceHandleActivity's views into its fields and sends clicks on five views to its
 * onViewClicked. The constructor looks up each id in source, casts it to the field's type and
 * stores it on target. A layout that lacks one of these ids, or holds another view type for one,
 * makes Utils throw at construction, naming the field or method. unbind may run only once: it
 * nulls target's fields and takes the listeners off again.
 */
package com.almefen.voicechanger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.boxofsimulationgames.newfakechatsimulator.R;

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
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    // Every listener hands the clicked view to onViewClicked, so that method tells the buttons
    // apart by id. The debouncing listener ignores further clicks until a reset posted to the main
    // thread has run, so a fast double tap reaches it once.
    ivPlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'mSbAudio'", SeekBar.class);
    target.mIvRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'mIvRole'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The tv_save id fills the field mRightIcon, and its view must be an ImageView.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mRightIcon' and method 'onViewClicked'");
    target.mRightIcon = Utils.castView(view, R.id.tv_save, "field 'mRightIcon'", ImageView.class);
    tvSaveView = view;
    tvSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_save, "field 'mBannerSave' and method 'onViewClicked'");
    target.mBannerSave = Utils.castView(view, R.id.banner_save, "field 'mBannerSave'", ImageView.class);
    bannerSaveView = view;
    bannerSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGifAcoustic = Utils.findRequiredViewAsType(source, R.id.gif_acoustic, "field 'mGifAcoustic'", ImageView.class);
    // This id comes from android.support.v4.R and has no field on target; only a click listener is
    // attached to it.
    view = Utils.findRequiredView(source, android.support.v4.R.id.right_icon, "method 'onViewClicked'");
    rightIconView = view;
    rightIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceHandleActivity target = this.target;
    // target is cleared before anything else, so a second call fails at this check.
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

    // Each anonymous listener holds target, so removing the listeners stops these views from
    // keeping the activity reachable through this binding.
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
