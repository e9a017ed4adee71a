/*
 * The camera is opened in onResume and released in onPause, and the surface callbacks record
 * whether the preview surface exists, so the preview starts from whichever of onResume and
 * surfaceCreated comes second. Frames then reach onPreviewFrame until one decodes; that frame
 * stops the frame callbacks, finishes the activity and reports the text. The listener is static
 * and is read at report time, so it must be set before a result or a cancel arrives.
 */
package com.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lk.plugin.scan.Scan;
import com.taldatec.statistics.util.Logger;

import java.io.IOException;

/**
 * The scanning screen: shows the camera preview on its surface once that exists and decodes each
 * preview frame until a QR code is read, which goes to the scan listener with the caller's extra;
 * back cancels.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static Scan.OnScanListener scanListener;
    private final QRCodeReader reader = new QRCodeReader();
    private String extra;
    private Camera camera;
    private Camera.Size size;
    private SurfaceView preview;
    private boolean hasSurface;

    public static void setScanListener(Scan.OnScanListener listener) {
        scanListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view are found by name, so both names must exist in the app's resources.
        setContentView(getResources().getIdentifier("camera_new", "layout", getPackageName()));
        preview = findViewById(getResources().getIdentifier("preview_view", "id", getPackageName()));
        extra = getIntent().getStringExtra("extra");
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            // This size is the one onPreviewFrame uses to read every frame.
            size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Logger.w("Camera not opened: " + e);
        }
        // When the surface outlived the pause, surfaceCreated does not fire again, so the preview
        // is restarted here.
        if (hasSurface) {
            startPreview(preview.getHolder());
        }
    }

    /** The preview needs a valid surface: it starts when both the camera and the surface are there. */
    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.w("Preview not started: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The default preview format, NV21, starts with a width × height luminance plane, which is
        // all this source reads; e.g. 640×480 gives the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // A frame with no readable code is dropped and the next one is tried.
            return;
        } finally {
            // Reset runs after every attempt, found or not.
            reader.reset();
        }
        camera.setPreviewCallback(null);
        finish();
        if (scanListener != null) {
            scanListener.onScanFinish(text, extra);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancel with the same extra instead of a result.
        finish();
        if (scanListener != null) {
            scanListener.onScanCancel(extra);
        }
    }
}
