/*
 * Builds a tabbed screen for a destination's children. It always has a map tab and a list tab, and
 * adds a panorama tab when the extras carry a non-empty panoramaid. onCreate builds each tab's
 * intent from a small bundle. It picks which map activity backs the first tab by whether
 * SetContent's main data has a map, then selects the starting tab from scenic_childs_type. The
 * header button toggles a popup built by initmPopupWindowView, and each popup item switches the
 * tab, restyles the button and discards the popup. mPopupWindow2 is shared by these listeners, and
 * a null value makes the next button click rebuild it.
 */
package com.telbevex.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanotec.util.DensityUtils;
import com.quanotec.util.SetContent;

public class ScenicChildsActivity extends TabActivity{

	private Bundle getBundle;
	public final static String DESTID = "dest_id";
	private TabHost tabHost;
	private ImageButton btn_flag;
	/**
	 * Read from the extras: "list" selects tab 1, "map" selects tab 0, and any other value selects
	 * tab 2.
	 */
	private String scenic_childs_type = "";
	private TextView tv_title;
	/**
	 * Null until the header button is first clicked, and set back to null whenever a popup item or
	 * a touch dismisses it.
	 */
	private  PopupWindow mPopupWindow2 = null;
	/**
	 * An empty value means no panorama tab is added and the popup hides its panorama item.
	 */
	private String panoramaid = "";
  
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_scenic_childs);
		getBundle = this.getIntent().getExtras();
		// Requires the intent to carry extras that include scenic_childs_type, because the value
		// is compared with equals below.
		scenic_childs_type = getBundle.getString("scenic_childs_type");
		Bundle bundle = new Bundle();
		 tabHost = getTabHost();
		// Only the "all" int is forwarded to the child tabs, and getInt yields 0 when the key is
		// absent.
		bundle.putInt("all", getBundle.getInt("all"));

		Intent intent = null;
		// A non-null map in the shared main data selects ScenicChildBrowseMapActivity; otherwise
		// ScenicChildsBDMapActivity backs the map tab.
		if(SetContent.getMain_data().getMap()!=null){
			intent = new Intent(this,
					ScenicChildBrowseMapActivity.class);
		}
		else{
			intent = new Intent().setClass(this,
					ScenicChildsBDMapActivity.class);
		}
		// putExtras copies the bundle's current contents into the intent. The panoramaid added to
		// the same bundle later therefore reaches only the panorama intent.
		intent.putExtras(bundle);
		TabHost.TabSpec spec = tabHost.newTabSpec("地图").setIndicator("地图")
				.setContent(intent);
		tabHost.addTab(spec);
		 //列表tab
		intent = new Intent().setClass(this, ScenicChildsListActivity.class);
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("列表").setIndicator("列表")
				.setContent(intent);
		tabHost.addTab(spec);
	 //全景地图tab
		panoramaid = getBundle.getString("panoramaid");
		if(!panoramaid.equals("")){		
		bundle.putString("panoramaid", getBundle.getString("panoramaid"));
		intent = new Intent().setClass(this, AllMapActivity.class);
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("全景").setIndicator("全景")
				.setContent(intent);
		tabHost.addTab(spec);
		}

		// The button's background always mirrors the selected tab: list, map or panorama drawable.
		btn_flag = (ImageButton)findViewById(R.id.btn_list);
		if(scenic_childs_type.equals("list")){
			btn_flag.setBackgroundResource(R.drawable.child_list_selected);
			tabHost.setCurrentTab(1);
		}
		else if(scenic_childs_type.equals("map")){
			btn_flag.setBackgroundResource(R.drawable.child_map_selected);
			tabHost.setCurrentTab(0);
		}
		else{
			btn_flag.setBackgroundResource(R.drawable.child_quan);
			tabHost.setCurrentTab(2);
		}
		
		
		btn_flag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button works as a toggle: a click while the popup shows closes it, and a
				// click otherwise opens a newly built one below the button.
				if(mPopupWindow2 != null && mPopupWindow2.isShowing()){
					mPopupWindow2.dismiss();
				}
				else{
					ScenicChildsActivity.this.initmPopupWindowView();
					mPopupWindow2.showAsDropDown(v, 0, 0);
				}	
			}
		});
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(SetContent.getMain_data().getName());
	}
	
	/**
	 * Inflates popview_item into a popup sized by DensityUtils.dp2px from 60 and 90, and wires its
	 * three items to the host's tabs. Each call replaces mPopupWindow2.
	 */
	public void initmPopupWindowView() {  
		// 获取自定义布局文件popview_item的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item,
                                null, false);
        
        int width = DensityUtils.dp2px(this, 60);
        int height = DensityUtils.dp2px(this, 90);
        mPopupWindow2 = new PopupWindow(customView,width,height );
        mPopupWindow2.setAnimationStyle(R.style.AnimationFade);
        // A touch on the popup content dismisses it and clears the field. It returns false so this
        // listener does not consume the event.
        customView.setOnTouchListener(new View.OnTouchListener() {
              public boolean onTouch(View v, MotionEvent event) { 
            	 if(mPopupWindow2!= null && mPopupWindow2.isShowing()){
            		 mPopupWindow2.dismiss();
            		 mPopupWindow2 = null;
            	 }  
                 return false;
              }
              });
        ImageView btn_bdmap = (ImageView) customView.findViewById(R.id.btn_map);
        ImageView btn_list = (ImageView) customView.findViewById(R.id.btn_list);
        ImageView btn_720_map = (ImageView) customView.findViewById(R.id.btn_720_map);
       
        
        // The panorama item is offered only when a panorama tab was added, so its click always has
        // a tab at index 2 to select.
        if(panoramaid.equals("")){
            btn_720_map.setVisibility(View.GONE);
           }
        else{
        	btn_720_map.setVisibility(View.VISIBLE);
         }
    
        btn_720_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 2 is the panorama tab, which is the third tab added in onCreate.
				tabHost.setCurrentTab(2);
				btn_flag.setBackgroundResource(R.drawable.child_quan);
				// Clearing the field after dismissing makes the next header click build a fresh
				// popup.
				if(mPopupWindow2!= null && mPopupWindow2.isShowing()){
					mPopupWindow2.dismiss();
					mPopupWindow2 = null;
				}
			}
		});
        
        btn_list.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Index 1 is the list tab.
				tabHost.setCurrentTab(1);
				btn_flag.setBackgroundResource(R.drawable.child_list_selected);
				if(mPopupWindow2!= null && mPopupWindow2.isShowing()){
					mPopupWindow2.dismiss();
					mPopupWindow2 = null;
				}
			}
		});
        
        btn_bdmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 0 is the map tab, backed by whichever map activity onCreate chose.
				tabHost.setCurrentTab(0);
				btn_flag.setBackgroundResource(R.drawable.child_map_selected);
				if(mPopupWindow2!= null && mPopupWindow2.isShowing()){
					mPopupWindow2.dismiss();
					mPopupWindow2 = null;
				}
			}
		});
      
	}
}
