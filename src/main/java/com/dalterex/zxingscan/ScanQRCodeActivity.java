/*
 * Scans a QR code with the camera, decodes one from a gallery image, or accepts typed text.
 * Whichever way the text arrives, it is returned to the caller through finishWithResult as the
 * SCAN_RESULT extra with RESULT_OK. initParams restores labels from saved state. initView binds
 * views, sets up the decoder and applies the labels, and initData then wires listeners, the beep
 * manager and CaptureManager and starts a single decode. initData uses views bound in initView, so
 * it must run after it. Lifecycle and permission callbacks are forwarded to CaptureManager.
 */
package com.dalterex.zxingscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import task.AsyncTaskHelper;

import com.dalterex.base.ui.customview.ActionDialog;

import app.timer.BitmapUtils;

import app.media.MediaPicker;

import app.util.DialogFactory;

import toast.ToastUtils;

import utils.KeyboardUtils;
import app.timer.StringUtils;
import util.ThreadUtils;
import common.ViewUtils;

/**
 * 扫码页面
 *
 */
@RouterAnno(host = "modzxingscan", path = "scan_qr_code")
public class ScanQRCodeActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * 是否支持手动输入
     */
    public boolean supportInputText = false;

    /**
     * 标题栏文字
     */
    public String scanTitle;

    /**
     * Shown as the scanner view's status text.
     */
    public String bottomTips;

    /**
     * 输入按钮文字
     */
    public String inputButtonText;

    /**
     * 提示输入的框内的文字
     */
    public String inputHint;


    /**
     * 图片选择
     */
    public MediaPicker imagePicker;

    /**
     * zxing控件
     */
    public DecoratedBarcodeView barcodeView;

    /**
     * 管理
     */
    public CaptureManager captureManager;

    /**
     * 扫码成功提示音
     */
    public BeepManager scanResultHandler;

    /**
     * 手电
     */
    public ImageView torchButton;

    /**
     * 相册
     */
    public ImageView albumButton;

    /**
     * 手动输入
     */
    public TextView manualInputButton;

    /**
     * Tracks the torch state toggled by the torch button and picks its icon.
     */
    public boolean torchOn = false;

    /**
     * Text of the last accepted camera result, used to drop repeated deliveries of the same code.
     */
    public String lastResult;

    @Override
    public boolean initParams(@Nullable Bundle savedInstanceState) {
        // These labels are read only from saved state; on a first launch they keep their defaults
        // of false and null.
        if (savedInstanceState != null) {
            supportInputText = savedInstanceState.getBoolean("IS_SUPPORT_INPUT_TEXT", false);
            scanTitle = savedInstanceState.getString("SCAN_TITLE");
            bottomTips = savedInstanceState.getString("SCAN_BOTTOM_TIPS");
            inputButtonText = savedInstanceState.getString("SCAN_INPUT_BUTTON_TEXT");
            inputHint = savedInstanceState.getString("SCAN_INPUT_HINT");
        }
        return super.initParams(savedInstanceState);
    }

    @Override
    public void initData() {
        torchButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        manualInputButton.setOnClickListener(this);

        scanResultHandler = new BeepManager(this);
        captureManager = new CaptureManager(this, barcodeView);
        // CaptureManager reads its settings from the launching intent; no saved state is passed.
        captureManager.initializeFromIntent(getIntent(), null);

        // Asks for a single decoded result, delivered to handleScanResult.
        barcodeView.decodeSingle(this::handleScanResult);
    }

    @Override
    public void initView() {
        super.initView();
        // The second argument is true only when the status_bar_black string is non-empty and a
        // title was supplied.
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)) && scanTitle != null);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        torchButton = (ImageView) findViewById(R.id.iv_torch);
        albumButton = (ImageView) findViewById(R.id.iv_local_album);
        manualInputButton = (TextView) findViewById(R.id.tv_manual_input);
        View back = findViewById(R.id.included_title_back);
        //输入按钮文字
        manualInputButton.setText(inputButtonText);
        //底部提示
        barcodeView.setStatusText(bottomTips);
        //解析
        setupDecoder(barcodeView);

        // The back view is shown only when a title exists, and the manual input button only when
        // supportInputText is set.
        ViewUtils.setVisible(scanTitle != null, back);
        ViewUtils.setVisible(supportInputText, manualInputButton);

        // The album button depends on this picker, so it must exist before that button is clicked.
        imagePicker = new MediaPicker(this, this);
    }

    /**
     * 扫描结果
     */
    private void handleScanResult(BarcodeResult result) {
        // Ignores results after destruction, empty text, and text equal to the last accepted
        // result. The first accepted code beeps, vibrates and finishes the screen.
        if (!isDestroyed() && !TextUtils.isEmpty(result.getText()) && !result.getText().equals(lastResult)) {
            lastResult = result.getText();
            scanResultHandler.playBeepSoundAndVibrate();
            finishWithResult(lastResult);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view handles the key first; the default handling runs only when the view
        // does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_torch) {
            // Each click flips torchOn, then swaps the icon and switches the camera torch to
            // match.
            if (!torchOn) {
                //打开
                torchOn = true;
                torchButton.setBackgroundResource(R.drawable.ic_torch_on);
                barcodeView.setTorchOn();
            } else {
                //关闭
                torchOn = false;
                torchButton.setBackgroundResource(R.drawable.ic_torch_off);
                barcodeView.setTorchOff();
            }
        } else if (id == R.id.iv_local_album) {
            //从相册中获取
            imagePicker.requestSingleImage(this::onImagePicked);
        } else if (id == R.id.tv_manual_input) {
            //手动输入
            ActionDialog dialog = DialogFactory.createTwoButtonInputDialog(this, "", "");
            dialog.setCancelText(getString(R.string.comm_btn_cancel));
            dialog.setConfirmText(getString(R.string.comm_btn_confirm));
            EditText editText = dialog.getEditText();
            editText.setHint(inputHint);
            // The listener receives the clicked view and closes over the dialog so it can read the
            // typed text.
            dialog.setOnConfirmListener(clicked -> onManualInputConfirmed(dialog, clicked));
            dialog.show(this);
            // The keyboard is requested 500 ms after the dialog is shown, not at once.
            editText.postDelayed(() -> showInputKeyboard(editText), 500);

        }
    }

    /**
     * 显示键盘
     */
    private void showInputKeyboard(EditText editText) {
        KeyboardUtils.showSoftInput(getContext(), editText);
    }

    /**
     * 确定按钮
     */
    private void onManualInputConfirmed(ActionDialog dialog, View view) {
        String text = dialog.getInputText();
        // Empty input does nothing and leaves the dialog open.
        if (!StringUtils.isEmpty(text)) {
            dialog.dismiss();
            finishWithResult(text);
        }
    }

    @Override
    public String getTitleText() {
        return scanTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here sets no result, so the caller receives the default RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        // CaptureManager is released and decoding stopped before the base class tears down the
        // activity.
        captureManager.onDestroy();
        barcodeView.getBarcodeView().stopDecoding();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only CaptureManager's state is added to the bundle here.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so CaptureManager can respond to the camera permission result.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 结束并返回值
     *
     * @param value 返回值
     */
    public final void finishWithResult(@NonNull String value) {
        Intent intent = new Intent();
        // Callers read the scanned or typed text from this extra.
        intent.putExtra("SCAN_RESULT", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 配置解码
     *
     * @param barcodeView 扫码控件
     */
    public final void setupDecoder(DecoratedBarcodeView barcodeView) {
        //自定义解码器
        DefaultDecoderFactory decoded = new DefaultDecoderFactory(
                null,
                null,
                "utf-8",
                2);
        // The factory receives no format list or hints, a UTF-8 character set, and scan type 2.
        barcodeView.setDecoderFactory(decoded);
    }

    /**
     * 选取图片
     */
    private void onImagePicked(Uri uri) {
        // A cancelled pick arrives as null and is ignored without showing the loading indicator.
        if (uri == null) {
            return;
        }
        showLoading(10);
        // Decoding runs through AsyncTaskHelper, and its Result is handed to onImageDecoded.
        AsyncTaskHelper.execute(() -> decodeImage(uri), this::onImageDecoded);
    }

    /**
     * 解码
     */
    private Result decodeImage(Uri uri) {
        Result decoded = BitmapUtils.decodeQrCode(this, uri);
        // Adds a fixed 500 ms to every image decode before the result is returned.
        ThreadUtils.sleep(500L);
        return decoded;
    }

    private void onImageDecoded(@Nullable Result decoded) {
        hideLoading();
        // A null result, empty text or a destroyed activity leads to the error toast; otherwise
        // the code beeps and is returned like a camera scan.
        if (!isDestroyed() && decoded != null && !TextUtils.isEmpty(decoded.getText())) {
            scanResultHandler.playBeepSoundAndVibrate();
            finishWithResult(decoded.getText());
        } else {
            ToastUtils.show(R.string.qrcode_scan_error);
        }
    }
}
