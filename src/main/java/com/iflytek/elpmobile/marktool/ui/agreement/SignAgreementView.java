/*
 * Shows the agreement text with agree and disagree buttons. On construction it inflates its
 * layout, then turns the first and last 《…》 titles in that text into teal links without underline
 * that open AgreementActivity. Agree notifies the optional listener and then has AgreementManager
 * save the agreement version. Disagree only shows an explanatory dialog, and the view stays as it
 * is.
 */
package com.iflytek.elpmobile.marktool.ui.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.utils.AgreementManager;
import com.iflytek.onlineteach.whiteboard.utils.AppResources;

/**
 * 签约相关协议的视图
 */
public class SignAgreementView extends RelativeLayout implements View.OnClickListener{

    /**
     * Used for inflating the layout and by the link spans, which start AgreementActivity with it.
     */
    Context context;
    private TextView contentView;
    private TextView disagreeButton;
    private TextView agreeButton;

    public SignAgreementView(Context context) {
        this(context,null);
    }

    public SignAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run first, since setupAgreementText reads contentView, which initViews
        // fills from the inflated layout.
        initViews();
        setupAgreementText();
    }

    private void initViews(){
        inflate(context, R.layout.sign_user_agreement_view,this);
        contentView = (TextView) findViewById(R.id.txt_content);
        disagreeButton = (TextView) findViewById(R.id.btn_disagree);
        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    /**
     * 设置协议内容
     */
    private void setupAgreementText(){
        String text = contentView.getText().toString();
        // An empty layout text is left unchanged, with no spans.
        if(TextUtils.isEmpty(text)) return;
        SpannableString spannable;
        spannable = new SpannableString(text);
        // The +1 makes the end exclusive so 》 itself is marked. For "read 《A》 and 《B》" the first
        // pass marks 5 to 8 and the second marks the last title. With only one title, both passes
        // mark the same range.
        int spannStart = text.indexOf("《");
        int spannEnd = text.indexOf("》") + 1;
        spannable = highlightLink(spannable,spannStart,spannEnd);
        spannStart = text.lastIndexOf("《");
        spannEnd = text.lastIndexOf("》") + 1;
        spannable = highlightLink(spannable,spannStart,spannEnd);
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link from showing a press background.
        contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Optional; agree still saves the agreement version when this is null.
     */
    private OnAgreeClickListener listener;
    public interface OnAgreeClickListener{
        void OnAgreeClick();
    }

    public void setOnAgreeClickListener(OnAgreeClickListener listener){
        this.listener = listener;
    }

    /**
     * 高亮协议名称，点击后打开协议页面
     */
    private SpannableString highlightLink(SpannableString spannableString, int start, int end){
        int length = spannableString.length();
        // end equal to length is also rejected, so a title whose 》 is the text's last character
        // gets no link.
        if(start >= length || end >= length) return spannableString;

        //设置协议文字点击事件和点击高亮颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3fc1c6")),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span starts AgreementActivity with the view's own context, whichever text view was
        // tapped.
        spannableString.setSpan(new AgreementClickSpan(){
            @Override
            public void onClick(View textView1) {
                AgreementActivity.start(context);
            }
        },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(R.id.btn_agree == id){
            // The listener is called before the version is saved.
            if(listener != null) listener.OnAgreeClick();
            AgreementManager.getInstance().saveAgreementVersion();
        }else if(R.id.btn_disagree == id){
            //点击不同意，弹出提示框
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_extra_text_left, null);
            TextView extraText = (TextView) contentView.findViewById(R.id.extra_text);
            extraText.setText(AppResources.getString(R.string.str_zx_protocol_explain));
            // The dialog only informs; nothing is saved, and the view stays until the user agrees.
            MessageBox.createViewDialog(contentView, "温馨提示", null, "我知道了", null, null);
        }
    }

    /**
     * 协议文字的点击区域，去掉下划线
     */
    public class AgreementClickSpan extends ClickableSpan {

        /**
         * Left empty; highlightLink supplies the real action through an anonymous subclass.
         */
        public void onClick(View textView) {

        }

        /**
         * Only the underline is dropped; the teal color comes from the ForegroundColorSpan set
         * over the same range.
         */
        public void updateDrawState(TextPaint ds){
            ds.setUnderlineText(false);
        }
    }

}
