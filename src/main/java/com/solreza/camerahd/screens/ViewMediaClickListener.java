package com.solreza.camerahd.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solreza.camerahd.state.CaptureState;

class ViewMediaClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ViewMediaClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try {

            // ThumbnailSavedListener sets mediaType to 0 after saving a photo, so this branch
            // serves the last still.
            if (CaptureState.mediaType == 0) {

                Intent intent;

                // Uri.fromFile throws NullPointerException when outputFile is null; the catch
                // below prints it instead.
                intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri
                        .fromFile(CaptureState.outputFile), "image/*");
                intent.putExtra(Intent.EXTRA_TITLE, "View Photo");

                activity.startActivity(intent);

            } else if (CaptureState.mediaType == 1) {
                // Start intent to view video
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(CaptureState
                        .outputFile));
                // This replaces the data given to the constructor and sets the file URI with an
                // explicit type.
                intent.setDataAndType(Uri.fromFile(CaptureState.outputFile), "video/mp4");
                activity.startActivity(intent);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

}
