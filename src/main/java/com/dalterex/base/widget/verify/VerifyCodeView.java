package com.dalterex.base.widget.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.base.R;

/**
 * The verification-code step: tells where the code went, takes the 6 digits (a full code goes to
 * the callback's onCodeInput) and, once the countdown has run out, offers to send a new code
 * (the callback's onSubmit).
 */
public class VerifyCodeView extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    public interface Callback {
        void onCodeInput(VerifyCodeView codeView, String code);

        void onSubmit(VerifyCodeView codeView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView hintText;
    private final EditText codeInput;
    private final TextView resendText;
    private final TextView errorText;
    private Callback callback;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showCountdown();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_verify_code, this, true);
        hintText = findViewById(R.id.tv_vcode_hint);
        codeInput = findViewById(R.id.et_vcode);
        resendText = findViewById(R.id.tv_vcode_resend);
        errorText = findViewById(R.id.tv_vcode_error);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showError(false);
                if (s.length() == CODE_LENGTH && callback != null) {
                    callback.onCodeInput(VerifyCodeView.this, s.toString());
                }
            }
        });
        resendText.setOnClickListener(v -> {
            if (secondsLeft <= 0 && callback != null) {
                callback.onSubmit(this);
            }
        });
    }

    /** Shows that a code went to username and starts the countdown before a new one can be asked for. */
    public void setUsername(String username, int seconds) {
        hintText.setText(getContext().getString(R.string.vcode_sent_to, username));
        codeInput.setText("");
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        showCountdown();
        handler.postDelayed(tick, 1000);
    }

    public void setAdapter(Callback callback) {
        this.callback = callback;
    }

    /** Marks the entered code as wrong (it is cleared for a new try). */
    public void showError(boolean show) {
        if (show) {
            codeInput.getText().clear();
        }
        errorText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Stops the countdown. */
    public void release() {
        handler.removeCallbacks(tick);
    }

    private void showCountdown() {
        resendText.setEnabled(secondsLeft <= 0);
        resendText.setText(secondsLeft > 0 ? getContext().getString(R.string.vcode_resend_in, secondsLeft)
                : getContext().getString(R.string.vcode_resend));
    }
}
