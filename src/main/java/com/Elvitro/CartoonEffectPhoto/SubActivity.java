/*
 * Shows whichever fragment class its Intent's action names, with the Intent's extras as the
 * fragment's arguments, and an Up arrow in the action bar.
 */
package com.Elvitro.CartoonEffectPhoto;

import android.os.Bundle;
import android.view.Menu;

import com.Elvitro.CartoonEffectPhoto.base.BaseActivity;

/**
 * Hosts a sub-screen: the fragment named by the intent's action, with the intent's extras.
 */
public class SubActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showFragment(getIntent().getAction(), null, getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Done appears only when the hosted fragment is the stylize one. FlowTest checks both
        // cases.
        setDoneItemVisible(StylizeActivity.class.getName().equals(getIntent().getAction()));
        return true;
    }
}
