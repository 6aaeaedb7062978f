package com.torlarix.stems;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

/**
 * Shows a service tile of the home screen: the "name" extra as heading, the "description" extra,
 * and the "image" extra, a Firebase Storage path.
 */
public class ServiceDetailActivity extends BaseActivity {

    private TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14.0F);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headerText.setText(bundle.getString("name"));
            // The description is HTML, as on the service landing page.
            if (bundle.getString("description") != null) {
                ((TextView) findViewById(R.id.description_text)).setText(Html.fromHtml(bundle.getString("description")));
            }
            String image = bundle.getString("image");
            // The image is loaded only when a non-empty Storage path is present.
            if (image != null && !image.isEmpty()) {
                ImageView serviceImage = findViewById(R.id.service_image);
                Glide.with(getApplicationContext()).load(FirebaseStorage.getInstance().getReference(image)).into(serviceImage);
            }
        }
        setFontType(R.id.heading, R.id.description_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
