/*
 * Exercises the settings dialog's expandable list, whose sticky section headers are told apart by
 * header id, on the camera, video and more tabs. Every test starts from a fresh launch with the
 * dialog open on the camera tab. header finds a section's header among the rows now on screen. row
 * builds a section's row from the adapter and clicks it, so rows need not be laid out. Outcomes
 * are read from the camera's parameters, the activity's preferences, toasts and started intents.
 */
package com.solreza.camerahd.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.solreza.camerahd.R;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.state.CaptureState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private CameraActivity activity;
    private ExpandableStickyListHeadersListView list;

    @Before
    public void openDialog() {
        activity = Host.launch();
        // A phone's camera lists its white balances; the Robolectric one lists none.
        activity.camera.getParameters().set("whitebalance-values", "auto,daylight");
        activity.findViewById(R.id.btnMoreSetting).performClick();
        list = activity.settingsList;
    }

    /** The on-screen header of section n, or null. */
    private View header(long n) {
        // Running the looper first lets the list lay out after the last click.
        Host.idle();
        StickyListHeadersAdapter a = (StickyListHeadersAdapter) list.getWrappedList().getAdapter();
        for (int i = 0; i < list.getListChildCount(); i++) {
            WrapperView w = (WrapperView) list.getListChildAt(i);
            // Child i holds adapter position getFirstVisiblePosition() + i; only wrappers that
            // carry a header count, so a section whose header is off screen gives null.
            if (w.hasHeader() && a.getHeaderId(list.getFirstVisiblePosition() + i) == n) {
                return w.getHeader();
            }
        }
        return null;
    }

    /** Clicks row k of section n. */
    private void row(long n, int k) {
        ListView lv = list.getWrappedList();
        int p = 0;
        // Position p stops at the section's first row, and row k sits k positions after it,
        // counting from 0.
        while (((StickyListHeadersAdapter) lv.getAdapter()).getHeaderId(p) != n) {
            p++;
        }
        ((WrapperView) lv.getAdapter().getView(p + k, null, lv)).getItem().performClick();
    }

    @Test
    public void opensOnCameraTabWithEightCollapsedHeaders() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ico_camera_setting_pressed,
                shadowOf(activity.cameraTabButton.getDrawable()).getCreatedFromResId());
        // Ids 0 to 7 each have a collapsed header and id 8 has none, so the camera tab has exactly
        // eight sections.
        for (long n = 0; n < 8; n++) {
            assertNotNull(header(n));
            assertTrue(list.isHeaderCollapsed(n));
        }
        assertNull(header(8));
    }

    @Test
    public void expandingAHeaderCollapsesTheOthers() {
        header(6).performClick();
        assertFalse(list.isHeaderCollapsed(6));
        header(1).performClick();
        // Opening section 1 closed section 6, so at most one section is open at a time.
        assertTrue(list.isHeaderCollapsed(6));
        assertFalse(list.isHeaderCollapsed(1));
        // Sections 0, 4 and 5 stay collapsed when clicked, and no toast is shown for them.
        for (long n : new long[] {0, 4, 5}) {
            header(n).performClick();
            assertTrue(list.isHeaderCollapsed(n));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // Section 2 is ISO; with no iso-values on the camera it stays shut and shows a toast
        // instead.
        header(2).performClick();
        assertTrue(list.isHeaderCollapsed(2));
        assertEquals("Not support on this device!", ShadowToast.getTextOfLatestToast());
        header(1).performClick();
        assertTrue(list.isHeaderCollapsed(1));
    }

    @Test
    public void eachChoiceReachesTheCameraAndIsSaved() {
        header(7).performClick();
        // Each section is opened before its row is clicked, and after these choices the dialog is
        // no longer showing.
        row(7, 2);
        header(6).performClick();
        row(6, 2);
        header(1).performClick();
        row(1, 1);
        header(3).performClick();
        row(3, 1);
        Camera.Parameters p = activity.camera.getParameters();
        SharedPreferences s = activity.getPreferences(0);
        assertEquals("daylight", p.getWhiteBalance());
        assertEquals("daylight", s.getString("white_blance", null));
        assertEquals(5000, CameraSettings.timer);
        assertEquals(5000, s.getInt("timer", 0));
        assertEquals("infinity", p.getFocusMode());
        assertEquals(3, s.getInt("focus", 0));
        // Row 1 of section 3 gives a 640 by 480 picture, stored as width and height.
        assertEquals(640, p.getPictureSize().width);
        assertEquals(480, p.getPictureSize().height);
        assertEquals(640, s.getInt("width", 0));
        assertEquals(480, s.getInt("height", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void touchShutterSwitchIsSavedAndATouchThenShoots() {
        View preview = activity.findViewById(R.id.fr_touch);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        preview.dispatchTouchEvent(down);
        // Before the switch is on, a touch saves no photo.
        assertNull(CaptureState.outputFile);
        // Section 5's header holds its own switch, so the switch is clicked directly with no row.
        header(5).findViewById(R.id.setting_switch).performClick();
        assertTrue(activity.getPreferences(0).getBoolean("key_touch_enable", false));
        preview.dispatchTouchEvent(down);
        // The capture completes on a posted task, so the looper runs before the file is checked.
        Host.idle();
        assertTrue(CaptureState.outputFile.exists());
    }

    @Test
    public void filterHeaderShowsThePanelInPlaceAndBackHidesIt() {
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.btn_camera_filter).performClick();
        activity.findViewById(R.id.btn_camera_closefilter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the filter tab is opened, closed and given 300 ms to slide, it sits moved down;
        // the settings panel is then expected to appear at translation 0 regardless.
        assertTrue(activity.filterTab.getTranslationY() > 0);
        activity.findViewById(R.id.btnMoreSetting).performClick();
        activity.videoTabButton.performClick();
        header(0).performClick();
        // Section 0 of the video tab closes the dialog and shows the settings panel in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.settingsPanel.getVisibility());
        assertEquals(0f, activity.settingsPanel.getTranslationY(), 0f);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, activity.settingsPanel.getVisibility());
    }

    @Test
    public void volumeKeyChoiceHoldsAtOnceAndPrivacyOpensItsLink() {
        activity.moreTabButton.performClick();
        header(0).performClick();
        row(0, 1);
        assertFalse(activity.getPreferences(0).getBoolean("volume_up_shutter", true));
        // With the choice off, onKeyDown returns false for volume up and no photo is taken.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertNull(CaptureState.outputFile);
        row(0, 0);
        assertTrue(activity.getPreferences(0).getBoolean("volume_up_shutter", false));
        // Row 0 turns the choice back on, so the key is consumed and a photo is saved.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        Host.idle();
        assertTrue(CaptureState.outputFile.exists());
        header(1).performClick();
        // Section 1 of the more tab starts a view intent for a web address.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://apps.example/screen-recorder", i.getDataString());
    }

    @Test
    public void isoExpandsOnACameraListingItsValues() {
        // Listing ISO values before the tab is opened lets section 2 expand, and row 1 picks the
        // second value, 400.
        activity.camera.getParameters().set("iso-values", "100,400");
        activity.cameraTabButton.performClick();
        header(2).performClick();
        assertFalse(list.isHeaderCollapsed(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        row(2, 1);
        assertEquals("400", activity.camera.getParameters().get("iso"));
    }

    @Test
    public void savedChoicesHoldOnTheNextLaunch() {
        header(5).findViewById(R.id.setting_switch).performClick();
        activity.moreTabButton.performClick();
        header(0).performClick();
        row(0, 1);
        activity.cameraTabButton.performClick();
        header(3).performClick();
        row(3, 1);
        // After a new launch the picture size statics read 640 by 480, and the switch of the new
        // activity's section 5 shows checked, so its state comes from the saved preference.
        activity = Host.launch();
        assertFalse(activity.shutterReady);
        assertEquals(640, CameraSettings.pictureWidth);
        assertEquals(480, CameraSettings.pictureHeight);
        activity.findViewById(R.id.btnMoreSetting).performClick();
        list = activity.settingsList;
        assertTrue(((Switch) header(5).findViewById(R.id.setting_switch)).isChecked());
    }
}
