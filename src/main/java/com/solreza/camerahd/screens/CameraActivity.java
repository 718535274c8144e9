/*
 * Runs the full-screen photo screen. It measures the real display, sizes a GL surface for
 * CameraPreview, binds buttons to listener classes that each receive this activity, copies saved
 * choices into the static CameraSettings, opens and configures the camera, and scans MediaStore
 * image buckets into albums. Many fields are package-private, and the static CameraSettings and
 * CaptureState hold values this screen shares with other code, such as screen size, output file
 * and timer. The settings dialog with id 2 is built once in onCreateDialog and refilled by
 * populateSettings each time onPrepareDialog runs. Capture goes through takePhoto, and the
 * lifecycle methods pause, resume and destroy the preview.
 */
package com.solreza.camerahd.screens;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solreza.camerahd.R;
import com.solreza.camerahd.adapter.CameraSettingAdapter;
import com.solreza.camerahd.actions.ActionDispatcher;
import com.solreza.camerahd.ads.AdInterstitial;
import com.solreza.camerahd.animation.ViewAnimator;
import com.solreza.camerahd.camera.preview.ShutterCallback;
import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.camera.preview.CameraPreview;
import com.solreza.camerahd.camera.thumbnail.ThumbnailDecoder;
import com.solreza.camerahd.camera.thumbnail.ThumbnailLoader;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.state.CaptureState;
import com.solreza.camerahd.dialog.SettingsDialogBuilder;
import com.solreza.camerahd.models.Album;
import com.solreza.camerahd.models.SettingCam;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class CameraActivity extends Activity {

    private SharedPreferences preferences;
    /**
     * Editor on preferences, created once in onCreate.
     */
    SharedPreferences.Editor preferencesEditor;

    private RelativeLayout controlLayout;
    private LinearLayout controlTopLayout;

    private ImageButton switchButton;
    ImageButton flashButton;
    private ImageButton moreSettingButton;
    private ImageButton videoButton;

    ImageButton cameraTabButton;
    ImageButton videoTabButton;
    ImageButton moreTabButton;

    private FrameLayout touchArea;
    private HorizontalListView filterList;
    LinearLayout filterTab;
    private ImageButton filterButton;
    private ImageView shutterButton;

    TextView countText;
    /**
     * Assigned the same view as filterTab in setupFilterTab; onKeyDown toggles its visibility on
     * Back.
     */
    LinearLayout settingsPanel;
    /**
     * While true, Back toggles settingsPanel instead of opening the exit dialog.
     */
    boolean filterTabShown;
    ExpandableStickyListHeadersListView settingsList;
    ArrayList<SettingCam> settingItems;

    Camera.Parameters cameraParameters;
    Camera camera;
    CameraPreview cameraPreview;
    boolean recording;
    boolean shutterReady;
    /**
     * Reset to false in configureCamera.
     */
    boolean interstitialShown;

    KProgressHUD progressHud;

    /**
     * Set by populateSettings: true only when the camera parameters hold an "iso-values" entry;
     * the ISO row is added either way.
     */
    boolean isoSupported;

    /**
     * Listeners are built during field initialisation, before onCreate runs, so each constructor
     * receives an activity whose views are not yet bound.
     */
    private View.OnClickListener shutterClickListener = new CaptureClickListener(this);

    Handler uiHandler = new CaptureHandler(this);

    /**
     * Handed to cameraPreview.takePicture in takePhoto.
     */
    ShutterCallback captureCallback = new ThumbnailSavedListener(this);

    /* File Thumbnail */
    private ImageView albumThumb;
    private View.OnClickListener albumClickListener = new ViewMediaClickListener(this);

    private View.OnClickListener filterClickListener = new SlideInClickListener(this);
    private View.OnClickListener closeFilterClickListener = new ActionClickListener(this);

    /*  Album   */
    private ArrayList<Album> albums = new ArrayList<>();

    /**
     * Rebuilds the settings from scratch each time the dialog is prepared: a new row list, a new
     * adapter, every section collapsed, then per-setting listeners attached, with the dialog
     * passed to the picture-size selector. It also refreshes cameraParameters from the live
     * camera; if that throws, isoValues stays null and isoSupported becomes false.
     */
    final void populateSettings(AlertDialog dialog) {
        settingItems = new ArrayList<>();
        settingItems.add(new SettingCam("Image", "Auto"));
        settingItems.add(new SettingCam("White Blance", "Auto"));
        String isoValues = null;
        try {
            cameraParameters = camera.getParameters();
            isoValues = cameraParameters.get("iso-values");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isoValues == null) {
            isoSupported = false;
        } else {
            isoSupported = true;
        }
        settingItems.add(new SettingCam("ISO", "auto"));
        settingItems.add(new SettingCam("Camera Resolution", "auto"));

        settingItems.add(new SettingCam("Shoot Mode", "auto"));
        settingItems.add(new SettingCam("Touch shutter", "auto"));
        settingItems.add(new SettingCam("Self Timer", "off"));


        settingItems.add(new SettingCam("Focus Mode", "off"));

        /** Sticky Header */
        CameraSettingAdapter settingAdapter = new CameraSettingAdapter(this, settingItems);
        settingsList.setAdapter(settingAdapter);
        // Collapses ids 0 to size-1, one per row added above (8 here), so every section opens
        // closed.
        for (int i = 0; i < settingItems.size(); i++) {
            settingsList.collapse(i);
        }

        settingsList.setOnHeaderClickListener(new StickyHeaderItemClickListener(this));

        settingAdapter.setWhiteBalanceSelectedListener(new WhiteBalanceSelectedListener(this));
        settingAdapter.setTimerSelectedListener(new TimerSelectedListener(this));
        settingAdapter.setFocusModeSelectedListener(new FocusModeSelectedListener(this));

        settingAdapter.setPictureSizeSelector(new PictureSizeSelector(this, dialog));

        settingAdapter.setTouchEnableListener(new TouchEnableListener(this));

    }

    /**
     * Must run after setContentView and before bindClickListeners, which dereferences these
     * fields; the filter list starts hidden.
     */
    private void bindViews() {
        controlLayout = (RelativeLayout) findViewById(R.id.ll_control);
        controlTopLayout = (LinearLayout) findViewById(R.id.ll_control_top);
        switchButton = (ImageButton) findViewById(R.id.btn_switch);
        flashButton = (ImageButton) findViewById(R.id.btn_camera_flash);
        moreSettingButton = (ImageButton) findViewById(R.id.btnMoreSetting);
        videoButton = (ImageButton) findViewById(R.id.btn_video);
        touchArea = (FrameLayout) findViewById(R.id.fr_touch);
        countText = (TextView) findViewById(R.id.txt_count);
        filterList = (HorizontalListView) findViewById(R.id.hlvSimpleList);
        filterList.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        switchButton.setOnClickListener(new CameraSwitchClickListener(this));
        flashButton.setOnClickListener(new FlashToggleClickListener(this));
        moreSettingButton.setOnClickListener(new ShowDialogClickListener(this));
        videoButton.setOnClickListener(new VideoActivityClickListener(this));
        touchArea.setOnTouchListener(new CameraTouchListener(this));
    }

    /**
     * Copies saved choices into CameraSettings with these defaults: timer 0, width and height -1
     * when no size was saved, focus code 1, volume-up shutter on, white balance "auto", filter 0.
     * If preferences is null, the catch logs it, and values read before the failure keep their new
     * settings.
     */
    private void loadPreferences() {
        try {
            CameraSettings.timer = preferences.getInt("timer", 0);
            CameraSettings.pictureWidth = preferences.getInt("width", -1);
            CameraSettings.pictureHeight = preferences.getInt("height", -1);
            CameraSettings.touchEnable = preferences.getBoolean("key_touch_enable", false);
            CameraSettings.focusMode = preferences.getInt("focus", 1);
            CameraSettings.volumeUpShutter = preferences.getBoolean("volume_up_shutter", true);
            CameraSettings.whiteBalance = preferences.getString("white_blance", "auto");
            CameraSettings.filterVideo = preferences.getInt("filter_video", 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs cameraPreview, so it runs after setupPreview. It then hands the preview to
     * ThumbnailLoader and shows the stored thumbnail through refreshThumbnail.
     */
    private void setupFilterTab() {
        settingsPanel = filterTab = (LinearLayout) findViewById(R.id.layout_filter_tab);
        filterButton = (ImageButton) findViewById(R.id.btn_camera_filter);
        filterButton.setOnClickListener(filterClickListener);
        findViewById(R.id.btn_camera_closefilter).setOnClickListener(closeFilterClickListener);
        shutterButton = (ImageView) findViewById(R.id.btn_camera_shutter);
        shutterButton.setOnClickListener(shutterClickListener);
        findViewById(R.id.btn_camera_album).setOnClickListener(albumClickListener);

        // Hien thi file thumnail cuoi cua buttong UI Action camera
        new ThumbnailLoader(this, cameraPreview).load();
        refreshThumbnail();
    }

    /**
     * The progress HUD is built in both branches but shown only for an immediate capture. With
     * timer 0 the picture goes at once into a new output file from CaptureState, and
     * captureCallback is notified. Otherwise countText is shown and a CaptureCountdownTimer is
     * started with CameraSettings.timer and 1000.
     */
    final void takePhoto() {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Saving...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.7f);
        if (CameraSettings.timer == 0) {
            progressHud.show();
            cameraPreview.takePicture(CaptureState.newOutputFile(), captureCallback, null);
        } else {
            countText.setVisibility(View.VISIBLE);
            new CaptureCountdownTimer(this, CameraSettings.timer, 1000).start();
        }
    }

    /**
     * Moves filterTab from its place down by its own height over 200 ms; for example, a 300 px tab
     * ends 300 px lower. ShutterAnimatorListener receives the animation events.
     */
    final void hideFilterTab() {
        ObjectAnimator slideDownAnimator = ObjectAnimator.ofFloat(
                filterTab,
                "translationY",
                0f,
                filterTab.getHeight());
        slideDownAnimator.setDuration(200);
        slideDownAnimator.addListener(new ShutterAnimatorListener(this));
        slideDownAnimator.start();

    }

    /**
     * Requires readScreenSize first, because the GL surface takes the full real screen size from
     * CaptureState.
     */
    private void setupPreview() {
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_camera);
        glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(CaptureState.screenWidth,
                CaptureState.screenHeight));
        cameraPreview = new CameraPreview(this, glSurfaceView);
    }

    /**
     * Resumes the preview, then fetches the camera from CameraOpener; a failure is logged and
     * leaves camera and cameraParameters as they were.
     */
    final void openCamera() {
        try {
            cameraPreview.resume();
            camera = CameraOpener.getCamera();
            cameraParameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an interstitial load and registers the navigation handler and four named placements
     * with ActionDispatcher. Then it fetches the camera again and applies the saved picture size,
     * focus mode and white balance, in that order.
     */
    private void configureCamera() {
        AdInterstitial.load(this, 2, new StartAppCallback(this));
        ActionDispatcher.setNavigationHandler(new NavigationHandler(this));
        interstitialShown = false;

        ActionDispatcher.addPlacement(this, "start_app", "fb",
                "FB_PLACEMENT_ID", 1, 1, 0, 0, 0, 0);
        ActionDispatcher.addPlacement(this, "backpressed", "fb",
                "FB_PLACEMENT_ID", 1, 1, 0, 0, 0, 0);
        ActionDispatcher.addPlacement(this, "video_activity", "fb",
                "FB_PLACEMENT_ID", 1, 1, 0, 0, 0, 0);
        ActionDispatcher.addPlacement(this, "default", "admob",
                "ADMOB_AD_UNIT_ID", 1, 1, 0, 0, 0, 0);

        // Outside any try block, so an exception here propagates out of onCreate.
        camera = CameraOpener.getCamera();
        cameraParameters = camera.getParameters();
        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // Applied only when both saved dimensions differ from the -1 default; a saved 1920 with
        // height -1 leaves the camera's size unchanged.
        if (CameraSettings.pictureHeight != -1 && CameraSettings.pictureWidth != -1) {
            cameraParameters.setPictureSize(CameraSettings.pictureWidth,
                    CameraSettings.pictureHeight);
            try {
                camera.setParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
                // The camera's own size goes back, so the focus and white-balance sets can apply.
                Camera.Size size = camera.getParameters().getPictureSize();
                cameraParameters.setPictureSize(size.width, size.height);
            }
        }
        try {
            // Maps stored codes 1 to 4 to auto, continuous-picture, infinity and fixed focus; any
            // other code keeps the FOCUS_MODE_AUTO set earlier. Each case pushes the parameters at
            // once, and a rejection is logged before moving on to white balance.
            switch (CameraSettings.focusMode) {
                case 1:
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(cameraParameters);
                    break;
                case 2:
                    cameraParameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(cameraParameters);
                    break;
                case 3:
                    cameraParameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                    camera.setParameters(cameraParameters);
                    break;

                case 4:
                    cameraParameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    camera.setParameters(cameraParameters);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set and pushed in its own try, so a rejected white balance is logged without affecting
        // sets the camera already accepted.
        cameraParameters.setWhiteBalance(CameraSettings.whiteBalance);
        try {
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getRealSize counts the whole display, including system bar areas; the result is stored
     * statically in CaptureState for setupPreview.
     */
    private void readScreenSize() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        CaptureState.screenWidth = screenSize.x;
        CaptureState.screenHeight = screenSize.y;
    }

    /**
     * Builds one Album per distinct bucket_id, in cursor order. The first image row of a bucket
     * supplies its name and coverID, and later rows of that bucket add nothing. For example, rows
     * (id 1, bucket A), (2, B), (3, A) give A with cover 1 and B with cover 2. A null cursor
     * leaves albums empty after the clear.
     */
    private void loadAlbums() {
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                "_id", "bucket_id", "bucket_display_name"
        };
        Cursor query = getContentResolver().query(queryUri, projection, null,
                null, null);
        ArrayList<String> listAlbumIds = new ArrayList<>();
        albums.clear();

        if (query != null) {
            while (query.moveToNext()) {
                Album album = new Album();
                album.id = query.getString(query
                        .getColumnIndex("bucket_id"));
                if (listAlbumIds.contains(album.id)) {
                    albums.get(listAlbumIds.indexOf(album.id));
                } else {
                    album.name = query.getString(query
                            .getColumnIndex("bucket_display_name"));
                    album.coverID = query.getLong(query
                            .getColumnIndex("_id"));
                    albums.add(album);
                    listAlbumIds.add(album.id);
                }

            }
            query.close();
        }

    }

    /**
     * Reads the path saved under "THUMB" in this activity's private preferences, the same file
     * that preferences uses. It decodes the path, publishes it to CameraSettings.thumbPath and
     * sets the bitmap on the album button.
     */
    public void refreshThumbnail() {
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        String url = pref.getString("THUMB", "");
        Bitmap mBitmap = ThumbnailDecoder.decode(url, null);
        CameraSettings.thumbPath = url;
        Log.d("CameraActivity", "updateUI: " + url);
        albumThumb = (ImageView) findViewById(R.id.btn_camera_album);
        if (url != "") {
            albumThumb.setImageBitmap(mBitmap);
        }
    }

    /**
     * Order matters: screen size before preview sizing, preview before setupFilterTab uses it,
     * views bound before their listeners, and preferences loaded before configureCamera reads
     * CameraSettings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_layout);
        readScreenSize();
        setupPreview();
        setupFilterTab();
        bindViews();
        preferences = getPreferences(Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        loadPreferences();
        // Allows volume-up capture in onKeyDown when the saved choice says so.
        shutterReady = CameraSettings.volumeUpShutter;
        bindClickListeners();
        openCamera();
        configureCamera();
        loadAlbums();
    }

    /**
     * Only id 2 yields a dialog; other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog ad = null;
        switch (id) {
            case 2:
                View settings = LayoutInflater.from(this).inflate(
                        R.layout.dialog_settings, null);
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setView(settings);
                ad = ab.create();
                // Requested before create() below, because a window feature must be requested
                // before content is installed.
                ad.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // Built now, so onPrepareDialog finds the list and the tab buttons.
                ad.create();
                break;
            default:
                break;
        }
        return ad;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers destruction before setupPreview assigned the preview.
        if (cameraPreview != null) {
            cameraPreview.destroy();
        }
    }

    /**
     * Volume-up captures and consumes the key only while shutterReady is true; otherwise it falls
     * through to return false. Back always returns false: with the filter tab marked shown it
     * toggles settingsPanel, otherwise it opens the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (shutterReady) {
                takePhoto();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterTabShown) {
                if (settingsPanel.getVisibility() == View.VISIBLE) {
                    ViewAnimator.hide(settingsPanel, 0);
                    filterTabShown = false;
                } else {
                    ViewAnimator.show(settingsPanel, 1);
                    filterTabShown = true;
                }
            } else {
                // Four back-press callbacks are registered, each built with this activity.
                new SettingsDialogBuilder(this, "")
                        .setCancelable(false)
                        .setType(3)
                        .setBackPressedSimpleCallback(new BackPressedSimpleHandler(this))
                        .setBackPressedIntCallback(new BackPressedIntHandler(this))
                        .setBackPressedCodeCallback(new BackPressedCodeHandler(this))
                        .setBackPressedCallback(new BackPressedHandler(this))
                        .show(0);
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview is paused; onResume resumes it and fetches the camera again.
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }

    /**
     * Runs before every show of dialog 2, so rows, adapter and tab listeners are rebuilt each time
     * and the camera tab is drawn as the selected one.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 2:
                AlertDialog ad = (AlertDialog) dialog;
                Window w = ad.getWindow();
                w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                w.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.background_dialog));
                settingsList = (ExpandableStickyListHeadersListView) ad
                        .findViewById(R.id.list);
                populateSettings(ad);
                cameraTabButton = (ImageButton) ad.findViewById(R.id.btn_setting_cam);
                videoTabButton = (ImageButton) ad.findViewById(R.id.btn_setting_video);
                moreTabButton = (ImageButton) ad.findViewById(R.id.btn_setting_more);

                cameraTabButton.setImageResource(R.drawable.ico_camera_setting_pressed);
                videoTabButton.setImageResource(R.drawable.ico_video);
                moreTabButton.setImageResource(R.drawable.ico_more);

                cameraTabButton.setOnClickListener(new SettingTabClickListener(this, ad));
                videoTabButton.setOnClickListener(new FilterTabClickListener(this, dialog));
                moreTabButton.setOnClickListener(new MoreTabClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate on first start, so the preview is resumed again after
        // openCamera already did so.
        super.onResume();
        if (cameraPreview != null) {
            cameraPreview.resume();
            camera = CameraOpener.getCamera();
        }
        // When mediaType is 1, the album button shows a MINI_KIND video thumbnail made from
        // CaptureState.outputFile.
        if (CaptureState.mediaType == 1) {
            Bitmap video_thumb_bitmap = ThumbnailUtils.createVideoThumbnail(
                    CaptureState.outputFile.getPath(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            albumThumb.setImageBitmap(video_thumb_bitmap);
        }
    }

}
