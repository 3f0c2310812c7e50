/*
 * The camera opens in onResume and is released in onPause. Whichever of onResume or surfaceCreated
 * happens second starts the preview, because it needs both camera and holder. Each preview frame
 * is decoded as a QR code. New text goes to onCode: a whole number opens ProductDetailsActivity
 * with a "tid" param and closes the scanner; any other text is shown.
 */
package com.zenmelia.ankangtong.wish;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫: reads QR codes from the camera preview. A code holding a product number opens that
 * product's details; any other text is shown.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	private TextView result;
	private final QRCodeReader reader = new QRCodeReader();
	private String lastText;

	@Override
	protected void init() {
		setTitle(R.string.capture_title);
		result = (TextView) getViewById(R.id.capture_result);
		SurfaceView preview = (SurfaceView) getViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_capture;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera cannot be opened, and returns
			// null when there is no back-facing camera. Both cases end in the toast below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast(getString(R.string.capture_no_camera));
			return;
		}
		// The callback is set before the preview starts, so no frame goes undecoded.
		camera.setPreviewCallback(this);
		// If the surface does not exist yet, surfaceCreated will start the preview later.
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before the camera is released, so no frame reaches
			// onPreviewFrame for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling the field lets onResume open the camera again, and stops surfaceCreated from
			// using a released one.
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Clearing the holder stops a later onResume from starting a preview on a destroyed
		// surface.
		holder = null;
	}

	/** One preview frame (NV21: its first width*height bytes are the luminance). */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The camera passed in by the callback is preferred; the field is used only when that
		// argument is null.
		Camera.Size size = (cam != null ? cam : camera).getParameters().getPreviewSize();
		// Only the luminance plane at the start of the frame is read, taken as the whole frame,
		// not cropped and not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			Result decoded = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = decoded.getText();
		} catch (ReaderException e) {
			return;
		} finally {
			// The reader is reset after every attempt, successful or not, so no state carries over
			// to the next frame.
			reader.reset();
		}
		// The same code stays in view across many frames. Only the first decode of a given text
		// acts, and lastText is never cleared, so repeats of it are ignored while this activity
		// lives.
		if (text.equals(lastText)) {
			return;
		}
		lastText = text;
		onCode(text);
	}

	private void onCode(String text) {
		int tid;
		try {
			// The text is trimmed, so " 42\n" parses to 42. Non-numeric text, or a number beyond
			// int range, goes to the else path and is only displayed.
			tid = Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			result.setText(text);
			showToast(text);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", "" + tid);
		startActivity(ProductDetailsActivity.class, params);
		// The scanner finishes after a product is opened, so going back skips it.
		finish();
	}
}
