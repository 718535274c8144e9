/*
 * Records video from the camera, drawing the preview through an OpenGL renderer. onCreate prepares
 * a timestamped output file and a CameraHandler, then wires the GLSurfaceView to a CameraRenderer;
 * onResume opens the camera and queues the preview size, and the renderer's surface callback
 * messages back to startPreview. UI events flip the recording and paused flags here and queue
 * small runnables onto the GL thread so the renderer sees them in order with its frames, while
 * Timer tasks update the on-screen clock. The recorder is static, so a recording still running
 * when a new instance starts is picked up by initState and the renderer.
 */
package com.solreza.camerahd.screens;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solreza.camerahd.R;
import com.solreza.camerahd.animation.RecordButtonAnimator;
import com.solreza.camerahd.camera.thumbnail.ThumbnailDecoder;
import com.solreza.camerahd.customview.SquareCameraPreview;
import com.solreza.camerahd.customview.SquareLayout;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.video.VideoRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class VideoCaptureActivity extends Activity implements
		SurfaceTexture.OnFrameAvailableListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
	static final String TAG = VideoCaptureActivity.class.getSimpleName();
	/**
	 * Opened in onResume and released in onPause; openCamera throws if it is still set.
	 */
	private Camera camera;
	private ImageButton captureButton, recordButton,pauseButton;
	private RelativeLayout recordingLayout;
	TextView timeView;
	private ImageView albumView;
	/**
	 * Created per recording or resume; cancelled on pause and on stop.
	 */
	private Timer recordTimer;
	private String selectedFilter = "none";
	private SquareLayout filterLayout;
	private CameraHandler handler;
	/**
	 * Package-visible so the queued runnables can reach it; it must only be touched on the GL
	 * thread.
	 */
	CameraRenderer renderer;
	private SquareCameraPreview previewView;
	private RecordButtonAnimator buttonAnimator;
	/**
	 * Replaced by every onCreate and read by CameraHandler and StopRecordingTask for scanning.
	 */
	public static File videoFile;
	private static VideoRecorder videoRecorder = new VideoRecorder();
	/**
	 * Clock counters written only by the tick runnables on the UI thread and reset when recording
	 * starts.
	 */
	int recordMinutes, recordSeconds,recordCount;
	/**
	 * Filled in by openCamera from the size the camera accepted and passed to the renderer through
	 * PreviewSizeRunnable.
	 */
	int previewWidth, previewHeight;
	/**
	 * UI-thread flags; the renderer gets its own copies through queued runnables.
	 */
	boolean recording, paused;

	private Camera.Size pickPreviewSize(Camera.Parameters parameters) {
		return findBestSize(parameters.getSupportedPreviewSizes(), 640);
	}

	// picks the widest 4:3 size, or the last one if there is none
	private Camera.Size findBestSize(List<Camera.Size> list, int minWidth) {
		Camera.Size ret = null;
		for (Camera.Size size : list) {
			// Integer division makes the 4:3 test loose: 640x480 gives 160 == 160 and passes,
			// 1280x720 gives 320 vs 240 and fails, and 642x480 also passes as 160 == 160.
			boolean matchesMinSize = (size.width / 4 == size.height / 3);
			boolean beatsMinSize = ret == null || size.width > ret.width;

			if (matchesMinSize && beatsMinSize) {
				ret = size;
			}
		}

		if (ret == null) {
			Log.d(TAG, "cannot find the best camera size");
			// Falls back to the last listed size; an empty list throws IndexOutOfBoundsException
			// here.
			ret = list.get(list.size() - 1);
		}

		return ret;
	}

	// start preview
	void startPreview(final SurfaceTexture surfaceTexture) {
		// Called on the UI thread from CameraHandler message 0 with the renderer's SurfaceTexture;
		// the listener is set before the camera starts, so every frame reaches onFrameAvailable
		// and requests a render.
		surfaceTexture.setOnFrameAvailableListener(this);

		try {
			camera.setPreviewTexture(surfaceTexture);
		} catch (IOException t) {
			// A failure to attach the texture is rethrown unchecked and crashes the activity.
			throw new RuntimeException(t);
		}

		camera.startPreview();
	}

	/**
	 * Prepares, without starting, an animator on the record indicator's alpha between 0 and 1 that
	 * restarts every 500 ms forever; toggleRecording starts and cancels it.
	 */
	private void setupRecordAnimation() {
		buttonAnimator = new RecordButtonAnimator();
		buttonAnimator.setup(recordButton,
				RecordButtonAnimator.ALPHA, 0f, 1f);
		ObjectAnimator animator = buttonAnimator.getAnimator();
		animator.setDuration(500);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
	}

	private void setupFilterSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cameraFilterNames,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Routes capture button clicks to onClick, which toggles recording.
		captureButton.setOnClickListener(this);
	}

	private void initState() {

		createOutputFile();

		handler = new CameraHandler(this, this);
		paused = false;
		// A recording still running from an earlier instance counts as active, so the next toggle
		// stops it.
		recording = videoRecorder.isRecording();
	}

	private void bindViews() {
		captureButton = (ImageButton) findViewById(R.id.capture_image_button);
		previewView = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
		// GLSurfaceView needs the client version set before setRenderer; this asks for an OpenGL
		// ES 2 context.
		previewView.setEGLContextClientVersion(2);
		renderer = new CameraRenderer(handler, videoRecorder, videoFile);
		previewView.setRenderer(renderer);
		// Frames are drawn only on requestRender, which onFrameAvailable issues for each camera
		// frame.
		previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		recordingLayout = (RelativeLayout) findViewById(R.id.rl_recording);
		timeView = (TextView) findViewById(R.id.txt_time_recording);
		pauseButton = (ImageButton) findViewById(R.id.togPause_button);
		filterLayout = (SquareLayout) findViewById(R.id.csv_capture_activity_list_filter);

		recordButton = (ImageButton) findViewById(R.id.img_rec);
		recordingLayout.setVisibility(View.INVISIBLE);
		timeView.setText("00:00");
		pauseButton.setEnabled(false);
		filterLayout.setVisibility(View.GONE);

		loadAlbumThumbnail();
	}

	/**
	 * Builds a fixed folder under DCIM and an empty VID_ file named from the current time;
	 * failures are only printed.
	 */
	private void createOutputFile() {
		File folderCheck = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"CameraAsus");
		if (!folderCheck.exists()) {
			folderCheck.mkdirs();
		}

		// Two files made in the same second get the same name, and the existing one is kept rather
		// than recreated.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINESE);
		String currentDateandTime = sdf.format(new Date());
		videoFile = new File(folderCheck.getPath() + File.separator + "VID_"
				+ currentDateandTime + ".mp4");
		Log.i("ExternalStorage", videoFile.toString());
		if (!videoFile.exists()) {
			try {
				videoFile.createNewFile();
				Log.e("path", "da createnew file");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from onResume; onPause must release the camera first, otherwise the non-null check
	 * throws.
	 */
	private void openCamera() {
		if (camera != null) {
			throw new RuntimeException("camera already initialized");
		}

		camera = Camera.open(CameraSettings.cameraId);
		if (camera == null) {
			Log.d(TAG, "No front-facing camera found; opening default");
			camera = Camera.open(CameraSettings.cameraId);
		}

		previewView.setCamera(camera);

		if (camera == null) {
			throw new RuntimeException("Unable to open camera");
		}

		// The chosen preview size, the recording hint, the flash mode from CameraSettings (1 auto,
		// 2 on, 3 off, any other value left as is) and the color effect go to the camera in one
		// setParameters call.
		Camera.Parameters parms = camera.getParameters();
		Camera.Size previewSize = pickPreviewSize(parms);
		parms.setPreviewSize(previewSize.width, previewSize.height);
		parms.setRecordingHint(true);

		switch (CameraSettings.flashMode) {
		case 1:
			parms.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			break;
		case 2:
			parms.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			break;
		case 3:
			parms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			break;
		default:
			break;
		}

		parms.setColorEffect(CameraSettings.colorEffect);
		camera.setParameters(parms);
		// Queues the rotation onto the GL thread before onResume queues the preview size.
		setCameraOrientation();


        // Read back after setParameters, giving the size the camera took.
        Camera.Size mCameraPreviewSize = parms.getPreviewSize();
        previewWidth=mCameraPreviewSize.width;
        previewHeight=mCameraPreviewSize.height;
	}

	private int getCameraId() {
		return CameraSettings.cameraId;
	}

	/**
	 * Turns the display rotation into the degrees the preview must turn, using the camera's
	 * mounted orientation, and sends the same value to the renderer for the encoder size.
	 */
	private void setCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(getCameraId(), info);
		Display display = getWindowManager().getDefaultDisplay();
		int degree = 0;
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}

		int displayOrientation = 0;
		// Front example: camera mounted at 270, display at 90: (90 + 270) % 360 = 0, then (360 -
		// 0) % 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Compensate for the mirroring of the front camera.
			displayOrientation = ((360 - (degree + info.orientation) % 360) % 360);
		} else {
			// Back example: camera mounted at 90, display at 0: (90 - 0 + 360) % 360 = 90, so a
			// 640x480 preview records as 480x640.
			displayOrientation = (info.orientation - degree + 360) % 360;
		}

		camera.setDisplayOrientation(displayOrientation);
		// Queued because the renderer reads its fields on the GL thread.
		previewView.queueEvent(new CameraOrientationRunnable(this, displayOrientation));
	}

	/**
	 * Does nothing when no camera is open, so a second call has no effect.
	 */
	private void releaseCamera() {
		if (camera != null) {
			// Explicitly stop the preview.
			// Important: Calling release() will not stop the preview.
			camera.stopPreview();
			// Important: Call release() to release the camera for use by other
			// applications. Applications should release the camera immediately
			// (during onPause()) and re-open() it during resume()).
			previewView.setCamera(null);
			camera.release();
			camera = null;
			Log.d(TAG, "releaseCamera -- done");
		}
	}

	private void updatePauseIcon() {
		pauseButton.setImageResource(
				paused ? R.drawable.icon_resume : R.drawable.ico_pause_record_video);

	}

	public void loadAlbumThumbnail() {
		String fileLocation = CameraSettings.thumbPath;
		albumView = (ImageView) findViewById(R.id.btn_camera_album);
		if (fileLocation != "") {
			// Decodes the thumbnail at the path stored in CameraSettings into the album button.
			Bitmap albumThumbnail = ThumbnailDecoder.decode(fileLocation,
					null);
			albumView.setImageBitmap(albumThumbnail);
		}
	}

	/**
	 * Flips the flag and queues it to the renderer, whose next frame starts or stops the recorder;
	 * the UI then starts the clock and indicator, or stops them and runs StopRecordingTask.
	 */
	public void toggleRecording() {
		recording = !recording;
		previewView.queueEvent(new RecordingStateRunnable(this));
		if (recording) {

			captureButton.setImageResource(R.drawable.ico_stop_record_video);
			recordingLayout.setVisibility(View.VISIBLE);
			pauseButton.setEnabled(true);
			buttonAnimator.getAnimator().start();
			Toast.makeText(this, "Recording...", Toast.LENGTH_LONG).show();

			recordMinutes = 0;
			recordSeconds = 0;
			recordCount=0;
			// A daemon Timer first fires after 1000 ms and then every 1000 ms; each firing posts a
			// tick to the UI thread.
			recordTimer = new Timer(true);
			recordTimer.schedule(new RecordTimerTask(this), 1000, 1000);

		} else {
			captureButton.setImageResource(R.drawable.icon_resume);
			// No timer when this screen rejoined a recording already running.
			if (recordTimer != null) {
				recordTimer.cancel();
			}
			buttonAnimator.getAnimator().cancel();
			recordingLayout.setVisibility(View.INVISIBLE);
			timeView.setText("00:00");
			// StopRecordingTask scans the file and then leaves the screen.
			new StopRecordingTask(this).execute();

		}
	}

	public void clickTogglePause(View v) {
		Log.e("test10", "click toggle pause");

		// Pausing cancels the clock's Timer; resuming starts a new Timer with ResumeTimerTask, so
		// the count continues from the current minutes and seconds.
		paused = !paused;
		if(paused){
			Toast.makeText(this,"Pause",Toast.LENGTH_SHORT).show();
			recordTimer.cancel();
		}
		else{
			Toast.makeText(this,"Resume",Toast.LENGTH_LONG).show();
			recordTimer = new Timer(true);
			recordTimer.schedule(new ResumeTimerTask(this), 1000, 1000);

		}
		// The renderer sees the new flag on its own thread and, while paused, hands pauseFrame to
		// the recorder.
		previewView.queueEvent(new PausedStateRunnable(this));
		updatePauseIcon();
		
	}

	@Override
	public void onClick(View v) {
		// Only the capture button is routed here, and it toggles recording.
		switch (v.getId()) {
		case R.id.capture_image_button:
			toggleRecording();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_capture);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// initState must come before bindViews, which passes the handler and output file into the
		// renderer; the last two steps use views found by bindViews.
		initState();
		bindViews();
		setupFilterSpinner();
		setupRecordAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handler's weak reference, so messages still queued from the GL thread are
		// dropped rather than reaching this destroyed activity.
		handler.clearActivity();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// Called by the SurfaceTexture for each camera frame, possibly off the UI thread;
		// requestRender may be called from any thread and schedules one onDrawFrame.
		previewView.requestRender();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		Spinner spinner = (Spinner) adapterView;
		int filterIndex = spinner.getSelectedItemPosition();
		Log.d(TAG, "onItemSelected: " + filterIndex);
		// The renderer only takes the index on its GL thread.
		previewView.queueEvent(new FilterSelectRunnable(this, filterIndex));
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released first, then the renderer release is queued before
		// previewView.onPause, so it is already in the GL thread's queue when the view pauses.
		releaseCamera();
		previewView.queueEvent(new ReleaseRendererRunnable(this));
		previewView.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened before the GL view resumes, so it exists when onSurfaceCreated
		// messages startPreview; the size queued afterwards lets onDrawFrame start drawing.
		openCamera();
		previewView.onResume();
		previewView.queueEvent(new PreviewSizeRunnable(this));

	}

}
