/*
 * Shows a dialog for naming a saved recording: it proposes a default name, then either shows an
 * app rating prompt or confirms the save. onCreate builds the default from the exported-file list
 * that PrefsUtils stores as JSON SaveFileItem entries. The save button checks the typed name
 * against that list on a worker thread and posts the outcome back to the UI thread. Confirming
 * sends a "save_confirm" broadcast with the name, dismisses the dialog and opens ShareActivity
 * with record_num and save_name. The context must be an AppCompatActivity, since it is cast to
 * call runOnUiThread.
 */
package com.m2c.studio.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.boxofsimulationgames.newfakechatsimulator.R;
import com.almefen.voicechanger.ui.ShareActivity;

import java.util.List;

public final class SaveDialog extends Dialog {
	/**
	 * 语音存储文件名输入框
	 */
	EditText nameInput;
	/**
	 * 评分对话框
	 */
	static AlertDialog rateDialog;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 录音名称 记录 数字
	 */
	int recordNum;

	/**
	 *
	 * @param recordNum
	 *            所选录音的序号
	 * @param context
	 *            上下文
	 */
	public SaveDialog(int recordNum, Context context) {
		// recordNum indexes DefaultNames.names, so it must lie within that array for onCreate to
		// build the default name.
		this(context);
		this.recordNum = recordNum;
	}

	@SuppressLint("InlinedApi")
	private SaveDialog(Context context) {
		super(context, R.style.dialog);
		// The title feature is removed here in the constructor because Android requires
		// requestFeature before any content is set, and onCreate sets the content.
		this.context = context;
		// 去掉标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 使背景透明
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载自定义表面
		setContentView(LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_voice_handle, null));
		setCanceledOnTouchOutside(false);
		
		// 已经导出的文件
		List<String> exportedFiles = PrefsUtils.loadStringList(context, "save_file_list",
				"save_file_list_size", "save_file_item");
		// 默认名称格式: 所选录音名称+"_"+两位序号 (00, 01, 02...)
		int renameId = 0;
		// Finds the highest numeric suffix among exported names that start with the selected
		// default name. For example, with entries X_01 and X_07 for name X, renameId becomes 7 and
		// the proposed name is X_08. The substring skips the name plus its underscore. The catch
		// skips a non-numeric suffix such as X_ab, or a name too short to have a suffix.
		for (int i = 0; i < exportedFiles.size(); i++) {
			// 将对象实例化
			SaveFileItem item = new Gson().fromJson(exportedFiles.get(i), SaveFileItem.class);
			// 判断文件名称是否以所选录音名称开头
			if (item.getFileName().startsWith(DefaultNames.names[recordNum]))
				// 取已有序号中的最大值
				try {
					if (renameId < Integer.valueOf(item.getFileName().substring(
							DefaultNames.names[recordNum].length() + 1)))
						renameId = Integer.valueOf(item.getFileName().substring(
								DefaultNames.names[recordNum].length() + 1));
				} catch (NumberFormatException | IndexOutOfBoundsException e) {
					// 名称后缀不是序号时跳过
				}
		}
		// 给录音重命名的名称
				String defaultName = DefaultNames.names[recordNum]+"_"+String.format("%02d", renameId+1);
		nameInput = findViewById(R.id.input);
		nameInput.setText(defaultName);
		// 使光标处于文本末尾
		nameInput.setSelection(defaultName.length());

		// 取消事件
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 点击输入框后键盘的弹出及状态
		nameInput.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				nameInput.setFocusableInTouchMode(true);
				WindowManager.LayoutParams params = getWindow().getAttributes();

				// Moves the window up by 71 density-independent pixels, e.g. -142 px at density
				// 2.0, while the soft keyboard is requested visible with resizing.
				params.y = (int) (context.getResources().getDisplayMetrics().density * (-71));
				getWindow().setAttributes(params);
				nameInput.setFocusableInTouchMode(true);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});
		
		// 保存录音事件
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed, so surrounding spaces neither affect the duplicate check
				// nor reach the broadcast.
				final String saveName = ((EditText) (SaveDialog.this
						.findViewById(R.id.input))).getText().toString()
						.trim();
				// The prefs list is read off the UI thread, and each UI step is posted back
				// through runOnUiThread.
				new Thread(new Runnable() {

					@SuppressLint("InlinedApi")
					@Override
					public void run() {
						// 文件导出列表
						List<String> exportedFiles = PrefsUtils.loadStringList(
								context, "save_file_list", "save_file_list_size",
								"save_file_item");
						// 尚无已导出的文件时直接保存
						if (exportedFiles.size() == 0) {
							((AppCompatActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// When the rate prompt shows, the save is not confirmed here;
									// it goes on only if the user taps the prompt's rate_no
									// button.
									if (!showRatePrompt(saveName)) {
										Intent in = new Intent("save_confirm");
										in.putExtra("save_name", saveName);
										context.sendBroadcast(in);
										SaveDialog.this.dismiss();
										Intent intent = new Intent(context,
												ShareActivity.class);
										intent.putExtra("record_num",
												recordNum);
										intent.putExtra("save_name", saveName);
										context.startActivity(intent);
									}
								}
							});
							return;
						}
						// 已导出文件的名称是否重复
						boolean repeatedName = false;
						// Matches each stored file name exactly and case-sensitively; the first
						// hit ends the search.
						for (int i = 0; i < exportedFiles.size(); i++) {
							// 将对象实例化
							SaveFileItem item = new Gson().fromJson(
									exportedFiles.get(i), SaveFileItem.class);
							// 判断输入框输入的名称是否已经存在于以前已导出的命名中
							if (item.getFileName().equals(saveName)) {
								repeatedName = true;
								break;
							}
						}
						// 说明存储的命名已经存在以前导出过的命名中
						if (repeatedName) {
							((AppCompatActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The dialog stays open on a duplicate, so the user can edit
									// the name and tap save again.
									Toast.makeText(
											context,
											context.getString(R.string.audio)+saveName+context.getString(R.string.already_exists_please_rename),
											Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						// 保存并跳转到分享界面
						((AppCompatActivity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Same confirm path as the empty-list case above.
								if (!showRatePrompt(saveName)) {
									Intent in = new Intent("save_confirm");
									in.putExtra("save_name", saveName);
									context.sendBroadcast(in);
									SaveDialog.this.dismiss();
									Intent intent = new Intent(context,
											ShareActivity.class);
									intent.putExtra("record_num",
											recordNum);
									intent.putExtra("save_name", saveName);
									context.startActivity(intent);
								}
							}
						});
					}
				}).start();

			}
		});
		// This later call overrides the false set at the start of onCreate, so a touch outside
		// does close the dialog.
		setCanceledOnTouchOutside(true);

		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Transform it into floating window mode.
		final Resources resource = context.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		// The width is fixed at 272 dp, e.g. 816 px at density 3.0. The height follows the
		// content, and the screen behind is dimmed to 30%.
		params.width = (int)(272 * metrics.density);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount=0.3f;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);

	}
	@Override
	public void show(){
		super.show();
	}

	/**
	 * 显示评分对话框
	 *
	 * @param saveName
	 * 			        命名的名字
	 * @return 是否显示了评分对话框
	 */
	public boolean showRatePrompt(final String saveName) {

		// 已经评论
		if (AppUtils.hasVoted(context))
			return false;
		// 条件不满足时不显示
		if (!AppUtils.isNetworkAvailable(context))
			return false;
		// 弹出评分信息
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// The prompt is built only when no vote is recorded and a network is available. Otherwise
		// false is returned, and the caller confirms the save itself.
		adb.setTitle(R.string.rate_us);
		adb.setMessage(R.string.rate_c);


		// 创建对话框并添加适当的事件
		adb.setPositiveButton(R.string.rate_no, new DialogInterface.OnClickListener() { // 没
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 起码不会再问了
				AppUtils.saveBoolean(context, "vote_donshow", true);
				// The rate_no button stores the vote_donshow flag, then runs the same confirm
				// steps as the save button. rateDialog is static, shared by every SaveDialog, and
				// holds the prompt created most recently.
				rateDialog.dismiss();
				Intent in = new Intent("save_confirm");
				in.putExtra("save_name", saveName);
				context.sendBroadcast(in);
				SaveDialog.this.dismiss();
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("record_num", recordNum);
				intent.putExtra("save_name", saveName);
				context.startActivity(intent);
			}
		});
		// The rate_yes button stores the same flag and calls AppUtils.rateApp, but neither
		// confirms the save nor dismisses this dialog.
		adb.setNegativeButton(R.string.rate_yes, new DialogInterface.OnClickListener() { // 好
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rateDialog.dismiss();
				AppUtils.saveBoolean(context, "vote_donshow", true);
				AppUtils.rateApp(context);
			}
		});


		// Any exception while creating, showing or tinting the prompt is swallowed. True is
		// returned only while the prompt shows, so otherwise callers do their own save step.
		try {
			rateDialog = adb.create();
			rateDialog.setCanceledOnTouchOutside(false);
			rateDialog.show();
			// 设置按钮颜色
			Button neutralButton = rateDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);
			// Despite its name, neutralButton is the negative rate_yes button; its background is
			// tinted by multiplying with Color.GREEN.
			Drawable background = neutralButton.getBackground();
			background.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		} catch (Exception e) {
			// 忽略显示失败
			return rateDialog != null && rateDialog.isShowing();
		}
		return true;
	}

}
