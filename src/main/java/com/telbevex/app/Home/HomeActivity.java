/*
 * Runs the app's main screen as a bottom tab bar of four image buttons that swap fragments in the
 * content container. The home fragment is created up front, the tool and more fragments on their
 * first tap, and each is reused on later taps. The scan button opens a capture screen instead of
 * swapping a fragment. The back key has to be pressed twice within two seconds to end the process,
 * and a failed request only hides the request dialog.
 */
package com.telbevex.app.Home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.R;
import com.telbevex.app.ZXingCaptureActivity;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;

public class HomeActivity extends Activity implements YWDAPI.RequestCallback {
	
	private ImageButton btn_home,btn_tools,btn_scan,btn_more;	
	/**
	 * Kept in fields so that coming back to a tab reuses the same fragment instance rather than
	 * building a new one.
	 */
	private Fragment fragment_home,fragment_tool,fragment_more;	
	private FragmentManager fragmentManager;
	/**
	 * Time of the last back press, in milliseconds; it starts at 0, so the first press always
	 * lands in the toast branch.
	 */
	private long mExitTime;	
	   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);	
		
		fragmentManager = getFragmentManager();
		fragment_home = new MainFragment();		
		
		View.OnClickListener tab_button_click = new View.OnClickListener(){
			public void onClick(View v) {
				// A new transaction is begun on every tap and committed at the end; on the scan
				// branch nothing is added to it.
				FragmentTransaction transaction = fragmentManager.beginTransaction();

				// Clearing all four first leaves only the tapped tab highlighted; the scan branch
				// sets none, so after a scan no tab is highlighted.
				btn_home.setSelected(false);
				btn_tools.setSelected(false);
				btn_scan.setSelected(false);
				btn_more.setSelected(false);

				switch(v.getId()) {
					case R.id.btn_home:
						v.setSelected(true);
						transaction.replace(R.id.content, fragment_home);
						break;
					case R.id.btn_tools:
						v.setSelected(true);
						if(fragment_tool == null) {
							fragment_tool = new ToolFragment();
						}
						transaction.replace(R.id.content, fragment_tool);
						break;
					case R.id.btn_scan:
						// The scan screen opens on top with a slide-up animation, and the fragment
						// already shown stays in place underneath.
						Intent intent = new Intent(HomeActivity.this,ZXingCaptureActivity.class);
				        startActivity(intent);
				        overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
						break;
					case R.id.btn_more:
						v.setSelected(true);
						if(fragment_more == null) {
							fragment_more = new MoreFragment();
						}
						transaction.replace(R.id.content, fragment_more);
						break;
					default:
						break;
				}	
				transaction.commit();
			}
		};

		// The listener reads these fields only when clicked, so creating it before the lookups
		// works as long as no click comes first.
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(tab_button_click);		
		
		btn_scan = (ImageButton) findViewById(R.id.btn_scan);		
		btn_scan.setOnClickListener(tab_button_click);		
		
		btn_tools = (ImageButton) findViewById(R.id.btn_tools);		
		btn_tools.setOnClickListener(tab_button_click);		
		
		btn_more = (ImageButton) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(tab_button_click);
		
		// A simulated tap on the home tab puts the home fragment in the container and highlights
		// its button on start-up.
		btn_home.performClick();
		
	}

	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 (gap
            // 1500) exits; a press at 12500 instead (gap 2500) shows the toast again.
            if((System.currentTimeMillis()-mExitTime) > 2000){
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // The back key is consumed in both branches, so the default handling that finishes the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
	}
	
}
