/*
 * Reads one picture per attempt from the camera helper, turns its pixels into a ZXing luminance
 * source and tries to decode a QR code. mReading gates the attempts: it starts true, and it is
 * cleared by a successful decode before the text goes to ScanPresenter.dealDecodeMsg. The
 * presenter's releaseCamera also clears it, and the "scan again" button sets it back. Attempts run
 * once per onResume and once per button press, not continuously.
 */
package com.tuya.smart.scan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.android.camera.CameraStandIn;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The code scanner (route "scan", extra "extra_source_from"): it reads the camera's picture, decodes
 * the QR code in it and hands the text to ScanPresenter.
 */
public class ScanActivity extends BaseActivity implements IScanView {
    private ScanPresenter mPresenter;
    private TextView mHint;
    /**
     * True while a frame may be decoded; false after a decode, or after the presenter stopped
     * reading.
     */
    private boolean mReading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity_scan);
        initToolbar();
        setTitle(getString(R.string.scan_title));
        setDisplayHomeAsUpEnabled();
        mHint = findViewById(R.id.scan_hint);
        findViewById(R.id.scan_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arms reading after a decode or after releaseCamera, so every press gets one
                // attempt.
                mReading = true;
                readFrame();
            }
        });
        mPresenter = new ScanPresenter(this, this);
        mReading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        readFrame();
    }

    /** Decodes the picture in front of the camera; without a code in it, the hint stays. */
    private void readFrame() {
        if (!mReading) {
            return;
        }
        Bitmap picture = CameraStandIn.takePicture();
        if (picture == null) {
            mHint.setText(R.string.scan_hint);
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Holds ARGB ints row by row, with the stride equal to the width; a 640x480 picture gives
        // 307200 entries.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer thresholds the picture locally, and QRCodeReader reads only QR
            // codes.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            // The flag is cleared before handing off, so a resume while the presenter is working
            // does not decode and dispatch the same code again.
            mReading = false;
            mPresenter.dealDecodeMsg(result.getText());
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            // Each of the three decode failures only leaves the hint; the user retries with the
            // button.
            mHint.setText(R.string.scan_hint);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void releaseCamera() {
        mReading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
