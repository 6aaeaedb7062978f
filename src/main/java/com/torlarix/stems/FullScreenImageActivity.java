/*
 * Shows one Firebase Storage image full screen with pinch zoom and drag panning. onCreate loads
 * the path from the "imageResId" extra through Glide at original size, then hands every touch on
 * the image to both a ScaleGestureDetector and a GestureDetector. Both listeners change one shared
 * Matrix and re-apply it to the ImageView, whose MATRIX scale type makes that matrix decide how
 * the image is drawn; scaleFactor holds the total zoom and lastTouch the last pan point.
 */
package com.torlarix.stems;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.google.firebase.storage.FirebaseStorage;

public class FullScreenImageActivity extends AppCompatActivity {
    private ImageView fullScreenImageView;
    private TextView headerText;
    /**
     * Accumulates every zoom and pan step; it is never reset, so each gesture continues from where
     * the last one left off.
     */
    private Matrix matrix = new Matrix();
    /**
     * Total zoom applied through the matrix, kept between 0.1 and 5.0 by onScale.
     */
    private float scaleFactor = 1.0f;
    private PointF lastTouch = new PointF();
    private PointF imageCenter = new PointF();
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_layout);
        final View toolbarview = findViewById(R.id.action_bar_layout);
        Toolbar toolbar_top = toolbarview.findViewById(R.id.toolbar);
        headerText = toolbar_top.findViewById(R.id.heading);
        headerText.setVisibility(View.GONE);
        headerText.setTextSize(14);
        setSupportActionBar(toolbar_top);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fullScreenImageView = findViewById(R.id.fullScreenImageView);
        String imageResId = getIntent().getStringExtra("imageResId");
        Log.d("imageResId", imageResId);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // SIZE_ORIGINAL loads the full-resolution bitmap rather than one sized to the view, so
        // zooming in keeps detail; a failed load shows the default user picture.
        Glide.with(this)
                .load(storage.getReference(imageResId))
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                .error(R.drawable.default_user)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide carry on and set the loaded
                        // image or the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(fullScreenImageView);
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Set a touch listener to detect gestures
        fullScreenImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every event, so the view keeps receiving the moves and
                // releases that both detectors need.
                return true;
            }
        });
        fullScreenImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Starts from the identity matrix, which draws the image unscaled from the view's top-left
        // corner.
        fullScreenImageView.setImageMatrix(new Matrix());
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // Scale listener for handling zooming
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Calculate the center of the image view
            imageCenter.set(fullScreenImageView.getWidth() / 2f, fullScreenImageView.getHeight() / 2f);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Adjust the matrix for scaling
            float previousScale = scaleFactor;
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f)); // Set limits for zooming
            // Only the ratio of new to old total is applied; e.g. at 4.0 with a detector factor of
            // 1.5 the total clamps to 5.0 and the matrix scales by 1.25, and once at the limit the
            // ratio is 1 and nothing changes.
            matrix.postScale(scaleFactor / previousScale, scaleFactor / previousScale, imageCenter.x, imageCenter.y);
            fullScreenImageView.setImageMatrix(matrix);
            return true;
        }
    }
    // Gesture listener for handling scrolling and panning
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Store the initial touch point
            lastTouch.set(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Calculate the distance traveled by the touch event
            float dx = e2.getX() - lastTouch.x;
            float dy = e2.getY() - lastTouch.y;

            // Adjust the matrix for panning
            matrix.postTranslate(dx, dy);
            fullScreenImageView.setImageMatrix(matrix);

            lastTouch.set(e2.getX(), e2.getY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap is consumed and does nothing.
            return true;
        }
    }
}
