/*
 * Shows the services_activity layout with a toolbar title taken from the "name" extra, and closes
 * when the toolbar's up arrow is pressed; other menu items go to BaseActivity.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ServicesActivity extends BaseActivity
{
    TextView headerText;
    String serviceName;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_activity);

        // Without extras, serviceName stays null, and setText(null) leaves the title empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            serviceName = bundle.getString("name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // setFontType works on view ids. The heading's text size is set to 14 after it is styled.
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        setFontType(R.id.display_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
