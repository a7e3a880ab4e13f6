/*
 * Shows the registration form: an agreement sentence with two blue tappable spans, a row that
 * opens a bottom popup for choosing an identity, and a register button. initView wires the
 * listeners and builds the spanned text. onClick handles back, the identity popup, and register,
 * which opens RegisterSussesActivity. showPopupWindow inflates a new popup layout on each call.
 * Each of its three rows stores a code in id_card, shows the matching label in tv_id_card and
 * closes the popup.
 */
package com.dalvofen.jianyang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout	rl_back;
	private Button		bt_register;
	private TextView		tv_text;
	private EditText		et_name;
	private EditText		et_phoneNum;
	private Context		context;
	private EditText		et_pwd;
	private String		etName;
	private String		etPwd;
	private String		etPhoneNum;
	private TextView		tv_id_card;
	/**
	 * Identity code chosen in the popup: "0", "1" or "2". It stays null until a row is tapped.
	 */
	public String		id_card;
	private RelativeLayout	rl_IDNum;
	/**
	 * Replaced on every showPopupWindow call. The row listeners and the touch interceptor dismiss
	 * whichever instance this field holds when they run.
	 */
	public PopupWindow	popupWindow;
	private View		layoutIDNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_register);
		context = this;
		initView();
	}

	private void initView() {
		// The span offsets below are char indices into this exact string. 《 of the first title
		// sits at 25 and its 》 at 30, so [25,31) covers 《用户协议》. The second runs from 32 to 37, so
		// [32,38) covers 《隐私政策》. Editing the text means recounting both ranges.
		String text = "点击\"注册智慧岛账号\"即表示你同意并愿意遵守智慧岛《用户协议》和《隐私政策》";
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		bt_register = (Button) findViewById(R.id.bt_register);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		rl_IDNum = (RelativeLayout) findViewById(R.id.rl_IDNum);
		rl_back.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		rl_IDNum.setOnClickListener(this);
		/**
		 * 超链接文字处理
		 */
		SpannableString spannableString = new SpannableString(text);
		// 《用户协议》
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);// 设置文本颜色
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View widget) {
			}

		}, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 《隐私政策》
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);// 设置文本颜色
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View widget) {
			}

		}, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Sets the colour shown behind a span while it is pressed, in place of the default
		// highlight.
		tv_text.setHighlightColor(getResources().getColor(R.color.bg_color));
		tv_text.setMovementMethod(LinkMovementMethod.getInstance()); // 设置超链接的时候必须设置
		tv_text.setText(spannableString); // 必须为控件设置setText
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_IDNum:
				showPopupWindow(v);
				break;
			// Starts the next screen without finishing this one, so pressing back returns to the
			// form.
			case R.id.bt_register:
				Intent intent = new Intent(this, RegisterSussesActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		layoutIDNum = LayoutInflater.from(this).inflate(R.layout.popwindow_id_card, null);

		RelativeLayout rl_student = (RelativeLayout) layoutIDNum.findViewById(R.id.rl_student);
		RelativeLayout rl_parent = (RelativeLayout) layoutIDNum.findViewById(R.id.rl_parents);
		RelativeLayout rl_teacher = (RelativeLayout) layoutIDNum.findViewById(R.id.rl_teacher);

		// Passing true as the last argument makes the popup focusable from construction. It is
		// full width and only as tall as its content.
		popupWindow = new PopupWindow(layoutIDNum, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置可以获取焦点
		popupWindow.setFocusable(true);
		// 设置可以触屏
		popupWindow.setOutsideTouchable(true);
		// 显示在屏幕底部
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.showAsDropDown(view);
		// Closes the popup when a touch lands outside it. Returning false lets every touch,
		// including that one, continue through normal dispatch.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸点在弹出窗口外，则隐藏弹出窗口
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		// The three rows differ only in the code and label they set: student "0", teacher "1",
		// parent "2".
		rl_student.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_card = "0";
				tv_id_card.setText("学生");
				popupWindow.dismiss();
			}
		});
		rl_teacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_card = "1";
				tv_id_card.setText("教师");
				popupWindow.dismiss();
			}
		});
		rl_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id_card = "2";
				tv_id_card.setText("家长");
				popupWindow.dismiss();
			}
		});
	}

}
