package com.telbevex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.BlurUtil;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows topics around a destination; each request sets event_type before it starts (2 for a topic,
 * 3 for a distance query).
 */
public class OverlayAroundDestActivity  extends Activity
                                      implements YWDAPI.RequestCallback,View.OnClickListener{

	private ListAroundTopicAdapter topicAdapter;
	private ArrayList<HashMap<String, Object>> list_topic_around=new ArrayList<HashMap<String, Object>>();
	private String dest_id;
	
	private RelativeLayout layout_topic_top;
	private LinearLayout lay_tese;
    private String DestName ;
	@SuppressWarnings("deprecation")
	private void setBackground(int resid){
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), resid);
		Bitmap blurBmp=BlurUtil.fastblur(this, bmp, 10);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
        // The drawable is built on the calling thread but set through post(), so the background
        // change runs on the UI thread after any pending layout work for lay_tese.
        lay_tese.post(new Runnable() {
			@Override
			public void run() {
				lay_tese.setBackgroundDrawable(newBitmapDrawable);
			}
		});
 
	}
	
	private int toicp_posit=-1;
	private ImageView img_topic_cover,img_topic_type;
	private TextView img_topic_title;
	private ImageButton btn_tese;
	private void ListTese(){
        tv_top_title.setText(DestName+"景区周边旅游特色(" + list_topic_around.size() + ")项");
		topicAdapter=new ListAroundTopicAdapter(this,list_topic_around);
		lv_tese.setAdapter(topicAdapter);
		
		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				toicp_posit=position;
				layout_topic_top.setVisibility(View.VISIBLE);
				// "topicid", "logo", "title" and "type" are read with toString(), so every item in
				// list_topic_around must hold non-null values for these keys or the click throws.
				topicid=list_topic_around.get(position).get("topicid").toString();
				event_type=2;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get")
				.setTag("get_topic")
				.addParam("topicid",topicid)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();

                // toicp_posit was just set to position, so this reads the same item as the topicid
                // request above.
                YWDImage.Create(OverlayAroundDestActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(),50,50,1,50)
                        .into(img_topic_cover);


				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type=list_topic_around.get(toicp_posit).get("type").toString();
				// Only "wan", "gou", "kan" and "chi" change the icons; any other type keeps the
				// images from the previous selection.
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				// The adapter's selection index is updated before notifyDataSetChanged() so the
				// redrawn list shows the new highlight.
				topicAdapter.setSelectIndex(position);
				topicAdapter.notifyDataSetChanged();
				lay_tese.setVisibility(View.GONE);
				// Each item click increments check_tese and clears chexk_marker, so a topic picked
				// from the list replaces any marker selection.
				check_tese++;
				chexk_marker=null;
				
			}
		});
	}
	 private PopupWindow popupwindow;
	private String distance;
	private Button btn_km;
	/**
	 * Builds a new 90dp square popup with three distance choices; every path that dismisses it
	 * sets popupwindow to null, so it must be rebuilt before it is shown again.
	 */
	public void initmPopupWindowView() {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_km_item,
				null, false);
		// 创建PopupWindow实例
		int width = DensityUtils.dp2px(this, 90);
		int height = DensityUtils.dp2px(this, 90);
		popupwindow = new PopupWindow(customView, width, height);

		popupwindow.setAnimationStyle(R.style.AnimationFade);

	
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch keep going to the child views, so a tap on a
				// distance option still reaches its click listener after the popup is dismissed
				// here.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});


		btn_km1000 = (TextView) customView.findViewById(R.id.btn_km1000);
		btn_km3000 = (TextView) customView.findViewById(R.id.btn_km3000);
		btn_km5000 = (TextView) customView.findViewById(R.id.btn_km5000);
  
		btn_km1000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The three distance handlers differ only in the metre value; each sends it as the
                // "distance" parameter together with dest_id under the "get_around" tag.
                btn_km.setText("1000米");
				distance = "1000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				// The null check is needed because the touch listener may already have dismissed
				// the popup and cleared the field.
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});
		btn_km3000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                btn_km.setText("3000米");
				distance = "3000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});
		btn_km5000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                btn_km.setText("5000米");
				distance = "5000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});

	}
	
	
	private ListView lv_tese;
	private TextView btn_km1000;
	private TextView btn_km3000;
	private TextView btn_km5000;
	private TextView tv_top_title;
	private int type=0;
	private int event_type=0;
	private int check_tese=0;
	private String topicid="";
	private Marker chexk_marker=null;
	
}
