package com.solreza.camerahd.adapter;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.solreza.camerahd.R;
import com.solreza.camerahd.callbacks.PictureSizeCallback;
import com.solreza.camerahd.callbacks.TouchEnableCallback;
import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.listener.FocusModeCallback;
import com.solreza.camerahd.listener.TimerCallback;
import com.solreza.camerahd.listener.WhiteBalanceCallback;
import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera tab. Sections 0 Image, 4 Shoot Mode and 5 Touch shutter never expand; 5 has a switch
 * on its header. The other rows come from the open camera or are fixed choices.
 */
public class CameraSettingAdapter extends SettingSectionAdapter {

    private static final String TAG = "CameraSettingAdapter";
    /**
     * Indexed by the timer row's position: "3 s" is index 1 and sends 3000.
     */
    private static final int[] TIMER_MILLIS = {0, 3000, 5000, 10000};

    private WhiteBalanceCallback whiteBalanceCallback;
    private TimerCallback timerCallback;
    private FocusModeCallback focusModeCallback;
    private PictureSizeCallback pictureSizeCallback;
    private TouchEnableCallback touchEnableCallback;

    public CameraSettingAdapter(Context context, ArrayList<SettingCam> settings) {
        super(context, settings);
        List<String> whiteBalances = null;
        List<String> isos = null;
        List<String> sizes = new ArrayList<>();
        try {
            Camera.Parameters parameters = CameraOpener.getCamera().getParameters();
            whiteBalances = parameters.getSupportedWhiteBalance();
            String isoValues = parameters.get("iso-values");
            if (isoValues != null) {
                isos = Arrays.asList(isoValues.split(","));
            }
            // Each size becomes "WIDTHxHEIGHT", e.g. 4000x3000, which onRowClick splits back
            // apart.
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                sizes.add(size.width + "x" + size.height);
            }
        } catch (Exception e) {
            Log.e(TAG, "No camera parameters", e);
        }
        // Sections are added in order 0 to 7 so each header id is a SettingCam index; settings
        // must hold at least eight entries for the headers to bind.
        addRows(0, null);
        addRows(1, whiteBalances);
        addRows(2, isos);
        addRows(3, sizes);
        addRows(4, null);
        addRows(5, null);
        addRows(6, Arrays.asList("Off", "3 s", "5 s", "10 s"));
        addRows(7, Arrays.asList("Auto", "Continuous picture", "Infinity", "Fixed"));
    }

    public void setWhiteBalanceSelectedListener(WhiteBalanceCallback callback) {
        whiteBalanceCallback = callback;
    }

    public void setTimerSelectedListener(TimerCallback callback) {
        timerCallback = callback;
    }

    public void setFocusModeSelectedListener(FocusModeCallback callback) {
        focusModeCallback = callback;
    }

    public void setPictureSizeSelector(PictureSizeCallback callback) {
        pictureSizeCallback = callback;
    }

    public void setTouchEnableListener(TouchEnableCallback callback) {
        touchEnableCallback = callback;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View header = super.getHeaderView(position, convertView, parent);
        Switch touchSwitch = (Switch) header.findViewById(R.id.setting_switch);
        // Cleared first because a recycled header may still carry the section 5 listener, and the
        // setChecked below would fire it.
        touchSwitch.setOnCheckedChangeListener(null);
        // Every other header keeps the switch hidden by the base class.
        if (getHeaderId(position) == 5) {
            touchSwitch.setChecked(CameraSettings.touchEnable);
            touchSwitch.setVisibility(View.VISIBLE);
            // touchEnableCallback must be set before the user toggles the switch.
            touchSwitch.setOnCheckedChangeListener(
                    (button, checked) -> touchEnableCallback.setTouchEnabled(checked));
        }
        return header;
    }

    @Override
    void onRowClick(int section, int index, String choice) {
        switch (section) {
            case 1:
                whiteBalanceCallback.onWhiteBalanceChange(choice);
                break;
            case 2:
                try {
                    Camera camera = CameraOpener.getCamera();
                    Camera.Parameters parameters = camera.getParameters();
                    // Written under the raw "iso" key; a value the driver refuses makes
                    // setParameters throw, which is logged, and the old ISO stays.
                    parameters.set("iso", choice);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Log.e(TAG, "ISO " + choice + " refused", e);
                }
                break;
            case 3:
                // E.g. "1920x1080" gives width 1920 and height 1080.
                String[] size = choice.split("x");
                pictureSizeCallback.applyPictureSize(Integer.parseInt(size[0]),
                        Integer.parseInt(size[1]));
                break;
            case 6:
                // index is the row's place within section 6, so it lines up with TIMER_MILLIS.
                timerCallback.onTimerChange(TIMER_MILLIS[index]);
                break;
            case 7:
                // Rows 0 to 3 map to modes 1 to 4, the numbering CameraSettings.focusMode uses:
                // "Infinity" at index 2 sends 3.
                focusModeCallback.onFocusModeChange(index + 1);
                break;
            default:
                break;
        }
    }
}
