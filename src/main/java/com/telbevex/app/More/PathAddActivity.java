/*
 * Shows the activity_path_add layout for adding a track and does nothing beyond setting that
 * layout.
 */
package com.telbevex.app.More;

import android.app.Activity;
import android.os.Bundle;

import com.telbevex.app.R;

/**
 * 添加轨迹
 */
public class PathAddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_add);
    }
}
