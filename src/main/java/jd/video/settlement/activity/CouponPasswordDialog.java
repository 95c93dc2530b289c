/*
 * Modal dialog with a password field and an OK button, used for entering a coupon password. Focus
 * on either control shows its matching border image. Pressing OK hands the current text to the
 * registered OnDialogBtnClickListener and then dismisses. show fixes the window size and stops
 * outside touches from cancelling.
 */
package jd.video.settlement.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.util.Constants;

public class CouponPasswordDialog extends Dialog implements android.view.View.OnClickListener {

	private static final String TAG = CouponPasswordDialog.class.getSimpleName();

	private final View couponView;
	private final Button mCouponOkBtn;
	private final ImageView couponEditBorder;
	private final ImageView couponBorder;
	private final EditText passwordEditText;

	private final Context mContext;

	/**
	 * PAY_DIALOG_WIDTH 宽度
	 */
	private static final int PAY_DIALOG_WIDTH = Constants.COORDINATION_600;
	/**
	 * PAY_DIALOG_HEIGHT 高度
	 */
	private static final int PAY_DIALOG_HEIGHT = Constants.COORDINATION_400;

	private OnDialogBtnClickListener buttonClickListener;
 	
	/**
	 * Attached to the OK button only; it shows couponBorder while the button holds focus and hides
	 * it, keeping its space, when focus leaves.
	 */
	private final View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				couponBorder.setVisibility(View.VISIBLE);
			}else{
				couponBorder.setVisibility(View.INVISIBLE);
			}
		}
	}; 
	
/**
 * Same pattern for the text field and its couponEditBorder.
 */
private final View.OnFocusChangeListener editOnFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				couponEditBorder.setVisibility(View.VISIBLE);
			}else{
				couponEditBorder.setVisibility(View.INVISIBLE);
			}
		}
	}; 

	/**
	 * @param context the context ：CouponPasswordDialog
	 */
	public CouponPasswordDialog(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
		// The view tree is inflated once here and reused on every show, so text typed earlier
		// stays in the field between shows unless something clears it.
		LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
		couponView = inflater.inflate(R.layout.coupon_password_dialog, null);
		
		TextView txt = (TextView) couponView.findViewById(R.id.coupon_password_txt);
		passwordEditText = (EditText) couponView.findViewById(R.id.coupon_edit_box);
		mCouponOkBtn = (Button) couponView.findViewById(R.id.coupon_okBtn);
		couponBorder = (ImageView) couponView.findViewById(R.id.coupon_btn_border);
		couponEditBorder = (ImageView) couponView.findViewById(R.id.coupon_edit_border);
		
		mCouponOkBtn.setOnFocusChangeListener(onFocusListener);
		passwordEditText.setOnFocusChangeListener(editOnFocusListener);
		mCouponOkBtn.setOnClickListener(this);
		setContentView(couponView);
	}

	/**
	 * @param buttonClickListener the buttonClickListener to set
	 */
	public void setOnButtonClickListener(OnDialogBtnClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}
	

	@Override
	public void show() {
		// Size and gravity are applied on each show before super.show, so the dialog always opens
		// at PAY_DIALOG_WIDTH by PAY_DIALOG_HEIGHT, centred.
		Window w = getWindow();
		setCanceledOnTouchOutside(false);
		w.setLayout(PAY_DIALOG_WIDTH, PAY_DIALOG_HEIGHT);
		w.setGravity(Gravity.CENTER);
		super.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.coupon_okBtn) {
			// The dialog dismisses even when no listener is set, and in that case the entered text
			// goes nowhere.
			if(null != buttonClickListener){
				Editable edit = passwordEditText.getText();
			    String password = edit.toString();
				// The text is read at click time and may be empty; no check is made here.
				buttonClickListener.okButtonClick(password);
			}
			dismiss();
		}
	}
	
	public interface OnDialogBtnClickListener {

		public abstract void okButtonClick(String password);
	}
}
