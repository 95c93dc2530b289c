/*
 * Runs the privacy consent flow with one DialogFragment class in three modes. showPrivacyDialog
 * opens the first-run mode only while the "isAgree" preference is empty. Agreeing stores "agreed"
 * and ends the flow, and refusing opens the refusal mode. The buttons of the refusal and detail
 * modes, and cancelling, call showPrivacyDialog again, so the first-run dialog keeps returning
 * until consent is stored. A clickable span in the first-run and refusal texts opens the detail
 * mode, which loads the policy page in a WebView when the network is up.
 */
package jd.video.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jd.smart.commonlib.utils.NetworkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jd.tv.shopping.R;

/**
 * 隐私权限
 */
public class PrivacyUtils {
    /**
     * Modes for PrivacyDialogFragment; AGREE_SHOW (2) is the detail view, also chosen by the
     * no-arg constructor.
     */
    private static final int FIRST_SHOW = 0;
    private static final int REFUSE_SHOW = 1;
    private static final int AGREE_SHOW = FIRST_SHOW + 2;
    /**
     * SOURCE retention: lint checks the int mode arguments, and nothing is kept at runtime.
     */
    @IntDef(value = {FIRST_SHOW, REFUSE_SHOW, AGREE_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShowMode {}

    public static void showPrivacyDetailDialog(FragmentActivity activity) {
        PrivacyDialogFragment privacyDialog = new PrivacyDialogFragment();
        // The empty tag means these fragments are not looked up by tag.
        privacyDialog.show(activity.getSupportFragmentManager(), "");
    }


    /**
     * 初次启动弹隐私权限框
     */
    public static void showPrivacyDialog(FragmentActivity activity) {
        String privacyIsAgree = SharedPreferencesUtil.getString("isAgree");
        // Any stored non-empty value, such as "agreed" from the agree button, suppresses the
        // dialog; null or "" shows it.
        if (TextUtils.isEmpty(privacyIsAgree)) {
            PrivacyDialogFragment privacyDialog = new PrivacyDialogFragment(FIRST_SHOW);
            privacyDialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * 隐私权链接
     * @param words 要链接的文字
     * @param start 对应文字开始位置
     * @param end 对应文字结束位置
     */
    public static void linkPrivacy(TextView textView,String words, int start, int end) {
        linkPrivacy(textView, words, start, end, null);
    }

    /**
     * dialog is null from the public overload, or else the hosting fragment. start and end index
     * into words, so 4 and 12 make characters 4 through 11 clickable.
     */
    private static void linkPrivacy(TextView textView,String words, int start, int end, DialogFragment dialog) {
        SpannableString ss = new SpannableString(words);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Inside a shown dialog, that dialog is closed first and the detail dialog opens
                // on its activity; the activity is checked because a detached fragment has none.
                if (null != dialog && dialog.getShowsDialog()) {
                    dialog.dismiss();
                    if (dialog.getActivity() != null) {//隐私权细节弹框 {由同意，第一次隐私触发}
                        showPrivacyDetailDialog(dialog.getActivity());
                    }
                } else {//隐私权细节弹框{拒绝触发}
                    // Outside a dialog, the activity is found by unwrapping the TextView's
                    // context.
                    FragmentActivity fragmentActivity = getActivityFromView(textView);
                    if (null != fragmentActivity) {
                        showPrivacyDetailDialog(fragmentActivity);
                    }
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would never receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Nullable
    public static FragmentActivity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            // A view's context may wrap the activity in ContextWrappers, so the chain is walked
            // inward. Returns null for a null view or when no FragmentActivity is found.
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public static class PrivacyDialogFragment extends DialogFragment implements OnClickListener {

        @ShowMode
        private final int mode;

        /**
         * Used by showPrivacyDetailDialog, so a fragment built without a mode shows the detail
         * view.
         */
        public PrivacyDialogFragment() {
            this(AGREE_SHOW);
        }

        public PrivacyDialogFragment(@ShowMode int mode) {
            this.mode = mode;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // With no activity there is nothing to theme or inflate from, so the default dialog is
            // returned.
            if (null == getActivity()) {
                return super.onCreateDialog(savedInstanceState);
            }
            Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
            View contentView;
            // Cancellable by default; only the first-run mode turns it off below, so the back key
            // cannot skip that dialog.
            setCancelable(true);
            // Registers this fragment so onCancel reopens the first-run dialog.
            dialog.setOnCancelListener(this);
            switch (mode) {
                // Unknown mode values fall through to the detail view.
                default:
                case AGREE_SHOW:
                    contentView = createAgreeShowContent(getActivity());
                    break;
                case REFUSE_SHOW:
                    contentView = createRefuseShowContent(getActivity());
                    break;
                case FIRST_SHOW:
                    contentView = createFirstShowContent(getActivity());
                    setCancelable(false);
                    break;
            }
            // Fixed size from dimension resources, applied as the content view's layout params.
            int width = (int) getResources().getDimension(R.dimen.sm_1280);
            int height = (int) getResources().getDimension(R.dimen.sm_720);
            ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(contentView, vl);
            return dialog;
        }

        //隐私权细节弹框 {由同意，第一次隐私触发走这}
        private View createAgreeShowContent(Context context) {
            ViewStub stub;
            View contentView = View.inflate(context,R.layout.dialog_privacy_detail, null);
            stub = contentView.findViewById(R.id.stub_detail);
            // Offline, the stub gets a network-unavailable layout instead of the WebView, and only
            // the read button is wired.
            if (NetworkUtil.isNetworkAvailable(context)) {
                stub.setLayoutResource(R.layout.webview_privacy);
                stub.inflate();
                final WebView privacyDetail = contentView.findViewById(R.id.web_privacy_detail);
                // Passes the WebView with ProxyUtil's host and port to WebViewProxySettings before
                // any page is loaded.
                WebViewProxySettings.setProxy(privacyDetail, ProxyUtil.getInstance().getIp(),ProxyUtil.getInstance().getPort(), null);
                WebSettings webSettings = privacyDetail.getSettings();
                if (Build.VERSION.SDK_INT >= 16) {
                    webSettings.setAllowFileAccessFromFileURLs(false);// 禁止JS通过file协议跨源访问资源
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                webSettings.setDomStorageEnabled(true);//开启dom存储api
                webSettings.setJavaScriptEnabled(true);
                String privacyDocURL = "https://policy.example/help/app/private_policy.html";
                privacyDetail.loadUrl(privacyDocURL);

                privacyDetail.setWebViewClient(new WebViewClient(){
                    @Override
                    @Deprecated
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links clicked inside the page load in this same WebView instead of being
                        // handed elsewhere.
                        view.loadUrl(url);
                        return true;
                    }
                });

                Button btnPageUp = contentView.findViewById(R.id.btn_page_up);
                btnPageUp.setOnClickListener((v) -> {
                    // false scrolls by half the view height instead of jumping to the top; the
                    // down button mirrors this.
                    privacyDetail.pageUp(false);//向上翻页
                });

                Button btnPageDown = contentView.findViewById(R.id.btn_page_down);
                btnPageDown.setOnClickListener((v) -> {
                    privacyDetail.pageDown(false);//向下翻页
                });
            } else {
                stub.setLayoutResource(R.layout.content_privacy_net_unavailable);
                stub.inflate();
            }
            Button btnRead = contentView.findViewById(R.id.btn_read);
            btnRead.setOnClickListener(this);
            // Initial focus goes to the read button so the remote's confirm key closes the dialog.
            btnRead.requestFocus();
            return contentView;
        }

        //隐私权限弹框{拒绝触发}
        private View createRefuseShowContent(Context context) {
            View contentView = View.inflate(context, R.layout.dialog_privacy_refused, null);
            Button btnKnow = contentView.findViewById(R.id.btn_know);
            btnKnow.setOnClickListener(this);
            btnKnow.requestFocus();

            TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy);
            // Same 4–12 span as the first-run text; passing this fragment makes the link close
            // this dialog before the detail opens.
            PrivacyUtils.linkPrivacy(tvPrivacy,context.getString(R.string.privacy_txt_refused), 4, 12, this);
            return contentView;
        }

        //首次隐私权限弹框
        private View createFirstShowContent(Context context) {
            View contentView = View.inflate(context, R.layout.dialog_privacy_first, null);

            Button btnRefuse = contentView.findViewById(R.id.btn_refuse);
            btnRefuse.setOnClickListener(this);

            Button btnAgree = contentView.findViewById(R.id.btn_agree);
            btnAgree.setOnClickListener(this);

            TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy_content);

            PrivacyUtils.linkPrivacy(tvPrivacy,context.getString(R.string.privacy_txt_bottom), 4, 12, this);
            btnAgree.requestFocus();
            return contentView;
        }

        @Override
        public void onClick(View v) {
            // Every button closes this dialog first, and then the id decides what follows.
            dismiss();
            int id = v.getId();
            // Refusing opens the refusal mode through the same FragmentManager; this is skipped
            // when the fragment is detached.
            if (id == R.id.btn_refuse && getFragmentManager() != null) {
                PrivacyDialogFragment refusePrivacy = new PrivacyDialogFragment(REFUSE_SHOW);
                refusePrivacy.show(getFragmentManager(), "");
            } else if (id == R.id.btn_agree) {
                // The only place that writes "isAgree", which ends the loop in showPrivacyDialog.
                SharedPreferencesUtil.putString("isAgree", "agreed");
            } else if (id == R.id.btn_know || id == R.id.btn_read) {
                if (getActivity() != null) {
                    // After the detail or refusal dialog, the first-run dialog reopens unless
                    // consent is already stored.
                    showPrivacyDialog(getActivity());
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            //一次隐私框无onCancelable，后者默认true
            if (getActivity() != null) {
                // The first-run dialog is not cancellable, so only the detail and refusal modes
                // arrive here; it returns the user to the first-run dialog while no consent is
                // stored.
                showPrivacyDialog(getActivity());
            }
        }
    }
}
