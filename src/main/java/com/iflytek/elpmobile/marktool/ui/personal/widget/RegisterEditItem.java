/*
 * Form row that inflates register_edit_item into itself and pairs a label with an EditText, a
 * delete button, an optional right image and a divider. After each edit, the delete button is
 * shown only when the field has text. On a focus change, it is shown only when the field is
 * focused and not empty, and clicking it empties the field. Callers read and set the text and
 * configure the label, hint, image, length limit and focus through the public methods.
 */
package com.iflytek.elpmobile.marktool.ui.personal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

public class RegisterEditItem extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private TextView label;
    protected EditText editText;
    protected ImageView rightImage;
    private ImageView deleteButton;
    private View divider;

    public RegisterEditItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditText getEditText() {
        return editText;
    }

    private void initViews() {
        // attachToRoot true places the layout's views inside this RelativeLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.register_edit_item, this, true);
        label = (TextView) findViewById(R.id.register_edit_item_text);
        editText = (EditText) findViewById(R.id.register_edit_item_edit);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        deleteButton = (ImageView) findViewById(R.id.register_edit_item_delete);
        deleteButton.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.register_edit_item_right_img);
        divider = findViewById(R.id.register_edit_item_divider);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton)
            editText.setText("");
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setLabelAndHint(String text1, String text2) {
        label.setText(text1);
        editText.setHint(text2);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setRightImage(int resId, OnClickListener l) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        rightImage.setOnClickListener(l);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit whether focused or not, so setText with non-empty text shows the
        // button even without focus.
        deleteButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == editText) {
            // On focus loss the button hides even when text remains.
            deleteButton.setVisibility(hasFocus && editText.getEditableText().length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setMaxLength(int length) {
        // Replaces every existing filter on the field, not only an earlier length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void focusAndSelectEnd() {
        editText.requestFocus();
        // Puts the cursor after the last character.
        editText.setSelection(editText.getEditableText().length());
    }
}
