/*
 * Shows an offline map image of the scenic area held by SetContent.getMain_data(), with pins for
 * its child destinations, filtered by eight category buttons and, within a category, by a submenu
 * of destination types. onCreate sorts the children into per-category lists, builds the MapWidget
 * and draws pins through initModel, initMapObjects and addNotScalableMapObject. These share
 * nextObjectId, model, dest_name_detail and checked_id, so a touched object id doubles as an index
 * into dest_name_detail. A background UIThread parses the type config into the dest_types_* lists,
 * then signals UIHandler to hide the progress dialog. Network replies reach OnSuccess or
 * onFailure, which hand list building and error toasts to handler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.model.MapObjectModel;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.PivotFactory;
import com.quanotec.bean.Childs;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanType;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map touch listener, map events listener (zoom callbacks), request
 * callback for YWDAPI and click listener for the eight category buttons. Most of its state lives
 * in the fields below and is rewritten as the user switches category, type filter or selected pin.
 */
public class ScenicChildBrowseMapActivity extends Activity implements  MapEventsListener, OnMapTouchListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener {
	public static final String DESTCHILDS="dest_childs";
	private static final int MAP_ID = 23;
	private static final String TAG = "BrowseMapActivity";
	/**
	 * Icon directory under FileUtils.getFiles(). Every bitmap path in this class is DBDIR plus a
	 * file name plus the ".png1" suffix, for example DBDIR + "filterbar_selected51.png1".
	 */
	private static final String DBDIR=FileUtils.getFiles()+"/icons/";
	/**
	 * Id of the only layer created on the map; initMap creates it, and initMapObjects clears and
	 * refills it on each redraw.
	 */
	private static final Integer LAYER1_ID = 0;
	/**
	 * Path of the JSON array of destination types that getConfig reads on the background UIThread.
	 */
	private static final String DBDIR1=FileUtils.dest_types;
	/**
	 * Created on the main thread in onCreate before UIThread starts, so its handleMessage runs on
	 * the main thread when getConfig finishes.
	 */
	private UIHandler UIhandler;
	private MapWidget map;
	/**
	 * Id handed to the next MapObject. initModel resets it to 0 and each pin increments it, so pin
	 * ids run 0, 1, 2 in model order and match both the MapObjectModel ids and the positions in
	 * dest_name_detail.
	 */
	private int nextObjectId;
	private int currentPoint;
	/**
	 * Five fixed Location objects filled by initTestLocationPoints, with currentPoint as the index
	 * into them.
	 */
	private Location[] points;
	/**
	 * Pin models for the set currently drawn. initModel replaces it with a new container each
	 * time, and onTouch looks touched ids up in it.
	 */
	private MapObjectContainer model;
	/**
	 * Info popup rebuilt by every initMapObjects call; onTouch uses it for categories other than
	 * scenic, food and hotel, and it is moved along with the map on scroll.
	 */
	private Popup mapObjectInfoPopup;
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;
	private RelativeLayout rel_bottom;
	/**
	 * Filter bar images for the eight category buttons, loaded once in onCreate. Suffixes 51 to 58
	 * follow the button order scenic, hotel, food, ent, shopping, transport, life, other. A field
	 * is null when its file is missing, since getLoacalBitmap returns null then.
	 */
	private Bitmap bitmap51unseleted,bitmap51seleted,bitmap52unseleted,bitmap52seleted,bitmap53unseleted,bitmap53seleted;
	private Bitmap bitmap54unseleted,bitmap54seleted,bitmap55unseleted,bitmap55seleted,bitmap56unseleted,bitmap56seleted;
	private Bitmap bitmap57unseleted,bitmap57seleted,bitmap58unseleted,bitmap58seleted;
	/**
	 * Images for the "all" row of the type submenu, chosen by picid in initmPopupWindowMeunView.
	 */
	private Bitmap bitmap51filterbox_unseleted,bitmap52filterbox_unseleted,  bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted,bitmap55filterbox_unseleted,  bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted,bitmap58filterbox_unseleted;
	/**
	 * The type submenu built by initmPopupWindowMeunView and shown below rel_bottom. Several paths
	 * dismiss it and set it to null, so each use checks for null before isShowing.
	 */
	private PopupWindow popupwindowmeun;
	/**
	 * Intent extras; only the int under "all" is read, and 0 hides the tese button.
	 */
	private Bundle getBundle;
    /**
     * Children sorted by category string in onCreate. A child listing several categories is added
     * to each matching list, and one with an unknown category string lands in none. An empty list
     * hides its button.
     */
    private List<YWDBeanChild> dest_categorys_scenic =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_hotel =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_food =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_ent =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_shopping =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_transport =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_life =new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_other =new ArrayList<YWDBeanChild>();
    /**
     * Type maps parsed by getConfig, one list per category plus dest_types_all. They are filled on
     * UIThread, so a submenu opened before that finishes sees fewer or no type rows.
     */
    private ArrayList<HashMap<String,Object>> dest_types_all=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_scenic=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_hotel=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_food=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_ent=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_shopping=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_transport=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_life=new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> dest_types_other=new ArrayList<HashMap<String,Object>>();
	/**
	 * The list last passed to initModel, kept by reference. onTouch redraws from it so that
	 * changing the selection keeps the same filtered pin set.
	 */
	private List<YWDBeanChild> check_date=new ArrayList<YWDBeanChild>();
	/**
	 * Detail beans in pin order: entry k describes pin k. It holds the filtered children that
	 * passed the poitype check, then the parent destination last when that has coordinates. It is
	 * rebuilt in every initModel call.
	 */
	private List<YWDBeanChild> dest_name_detail=new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> list_dest_childs=new ArrayList<YWDBeanChild>();
	ArrayList<HashMap<String,Object>>lvdata=new ArrayList<HashMap<String,Object>>();
	 private List<Childs> listChilds=new ArrayList<Childs>();
	 private List<Childs> listChilds_hotel=new ArrayList<Childs>();
	 private List<Childs> listChilds_scenic=new ArrayList<Childs>(); 
	 private List<Childs> listChilds_food=new ArrayList<Childs>();
	 /**
	  * Main destination data from SetContent. It supplies the map path, center, size, name, cover,
	  * id and the parent pin's coordinates.
	  */
	 private YWDBeanDestAndChakou list_dest_content;
	 private Double latitude,longitude;
	private int maxLevel=3,minLevel=1;
	private LinearLayout lay_dest_detail,lay_tese;
	private ImageView img_dest_cover;
	private TextView tv_check_name,tv_is_key_dest,tv_top_title;
	private ListView lv_tese;
	private ImageButton btn_tese;
	/**
	 * Topic maps from the /topic/around reply, shown by ListTese. The tese button clears it only
	 * on its first open, before requesting.
	 */
	private ArrayList<HashMap<String,Object>>list_topic_around=new ArrayList<HashMap<String,Object>>();
	private ListAroundTopicAdapter topicAdapter;
	private TopicDetail topicDetail;
	private String topicid="";
	/**
	 * Intrinsic height of the last pin drawable added. onTouch uses it to place the popup above
	 * the pin.
	 */
	private int pinHeight;
	private String  mapUrl="";
	/**
	 * Map center and size read in onCreate from the main data lists. Size index 0 is the width and
	 * index 1 the height passed to MapWidget.
	 */
	private int center1=0,center2=0,size_height=0,size_width=0;
	/**
	 * Icon id of the active category, "51" for scenic through "58" for other. It picks the
	 * fallback pin icon files and decides which category button the submenu restyles. It starts at
	 * "51" to match the scenic pins drawn in onCreate.
	 */
	private String picid="51";
	/**
	 * Tap counters for the category buttons, with 0 meaning the category is not active. The first
	 * tap loads its pins and later taps toggle its submenu. Tapping a category zeroes the others.
	 * int_scenic starts at 1 because scenic is preselected. check_tese counts taps on the tese
	 * button.
	 */
	private int int_scenic=1,int_hotel=0,int_food=0,int_ent=0,int_shopping=0,int_transport=0,int_life=0,int_other=0,check_tese=0;
	private YWDApplication app;
	/**
	 * Set to 1 when getConfig or gettopic parse, and to 2 when getConfig hits a JSONException.
	 */
	private  int type=0;
	/**
	 * Destination id of the last pin shown in the detail bar, sent with the /dest request when the
	 * bar is tapped.
	 */
	private String destid="";
	/**
	 * Records which request was started last: 1 for /dest, 2 for /topic/around, 3 for /topic/get.
	 */
	private int event_type=0;
	private YWDScenic scenic_main_contents1;
	/**
	 * Category name of the active filter. onTouch shows the detail bar for "scenic", "food" and
	 * "hotel" and the popup for the others.
	 */
	private String check_type="scenic";
	/**
	 * Id of the parent destination, sent with /topic/around.
	 */
	private String dest_id="";
	/**
	 * Position of the selected pin, or -1 for none. addNotScalableMapObject draws the "selected"
	 * icon for the pin whose position equals it.
	 */
	private int checked_id=-1;
	private MediaPlayer mp;
	/**
	 * Builds the screen in a fixed order. It reads the map data, wires the tese button and detail
	 * bar, sorts the children by category, loads button images, then creates the map before the
	 * first initModel, because initMapObjects needs the map's layer. Finally it shows the request
	 * dialog and starts UIThread, whose completion hides it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // A window feature must be requested before setContentView, or the platform throws.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_browse_map);
	        
	        img_dest_cover=(ImageView)findViewById(R.id.img_dest_cover);
	        tv_check_name=(TextView)findViewById(R.id.tv_check_name);
	        tv_is_key_dest=(TextView)findViewById(R.id.tv_is_key_dest);
	        tv_top_title=(TextView)findViewById(R.id.tv_top_title);
	        lv_tese=(ListView)findViewById(R.id.lv_tese);
	        ImageButton btn_back=(ImageButton)findViewById(R.id.btn_back);
	        btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ScenicChildBrowseMapActivity.this.finish();
				}
			});

	        // The application context is cast to YWDApplication, so this only works when the
	        // manifest names that class as the application.
	        app= (YWDApplication) getApplicationContext();
	        getBundle=this.getIntent().getExtras();
	        UIhandler=new UIHandler();
	    	// getMain_data() must already be set by an earlier screen; every following line
	    	// dereferences it and its map block.
	    	list_dest_content=SetContent.getMain_data();
	    	mapUrl=list_dest_content.getMap().getPath();
	    	center1=list_dest_content.getMap().getCenter().get(0);
	    	center2=list_dest_content.getMap().getCenter().get(1);
	    	// Size list order is [width, height], so index 1 goes to size_height and index 0 to
	    	// size_width.
	    	size_height=list_dest_content.getMap().getSize().get(1);
	    	size_width=list_dest_content.getMap().getSize().get(0);
	    	dest_id=list_dest_content.getDestid()+"";
	        btn_tese=(ImageButton)findViewById(R.id.btn_tese);
	        // Bundle.getInt returns 0 when the key is absent, so a missing "all" extra hides the
	        // tese button just like an explicit 0.
	        if(getBundle.getInt("all")==0){
	        	btn_tese.setVisibility(View.GONE);
	        }
	        // Tese button toggle driven by check_tese parity. Even shows the panel and odd hides
	        // it, and only the very first open (0) clears the list and requests /topic/around.
	        // Trace: 0 shows and requests, then 1; next tap hides, then 2; next tap shows the kept
	        // list without a request, then 3.
	        btn_tese.setOnClickListener(new ImageButton.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An open type submenu would sit over the tese panel, so it is dismissed
					// first.
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						 popupwindowmeun.dismiss();
						 popupwindowmeun=null;
					 }
					if(check_tese%2==0){
						lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if(check_tese==0){
						list_topic_around.clear();
						DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
						YWDAPI.Get("/topic/around").setTag("topic_around")
						.addParam("destid",dest_id)
						.setCallback(ScenicChildBrowseMapActivity.this).execute();
						event_type=2;
					}
					}else{
						 btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
						 lay_tese.setVisibility(View.GONE);
					}
					 // Every category button goes to its unselected image, because the tese panel
					 // replaces the category filter visually.
					 btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			         btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			         btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			         btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			         btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			         btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			         btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			         btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        lay_dest_detail.setVisibility(View.GONE);
					// Zeroing all counters makes the next category tap take its first-tap branch,
					// which reloads that category's pins.
					int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping=0;
					int_transport=0;
					int_life=0;
					int_other=0;
					// Incremented last, so the parity test above sees the value from before this
					// tap.
					check_tese++;
				}
			});
	        // Assigned after the tese listener is registered; that is fine because the listener
	        // only reads these views when clicked, which is after onCreate returns.
	        lay_dest_detail=(LinearLayout)findViewById(R.id.lay_dest_detail);
	        lay_tese=(LinearLayout)findViewById(R.id.lay_tese);
	        // Tapping the detail bar fetches the full record of the pin in destid; OnSuccess under
	        // tag "get_dest" turns the reply into YWDScenicActivity.
	        lay_dest_detail.setOnClickListener(new LinearLayout.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					  event_type=1;
	    		DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
	    		YWDAPI.Get("/dest").setTag("get_dest")
	    		.addParam("destid",destid)
	    		.addParam("field", "topic, around_topic")
	    		.setCallback(ScenicChildBrowseMapActivity.this).execute();
				}
			});
	        initGps();

		// Pin ids start at 0 before any pins are built.
		nextObjectId = 0;
		model = new MapObjectContainer();
        // Sorts every child into each category list its category strings name. Example: a child
        // with categories ["food", "hotel"] goes into both dest_categorys_food and
        // dest_categorys_hotel.
        list_dest_childs =SetContent.getList_childs();
        for(int i=0;i<list_dest_childs.size();i++){
        	for(int j=0;j<list_dest_childs.get(i).getCategory().size();j++){
        		String category=list_dest_childs.get(i).getCategory().get(j);
				if(category.equals("scenic")){
					dest_categorys_scenic.add(list_dest_childs.get(i));
				}else if(category.equals("hotel")){
					dest_categorys_hotel.add(list_dest_childs.get(i));
				}else if(category.equals("food")){
					dest_categorys_food.add(list_dest_childs.get(i));
				}else if(category.equals("ent")){
					dest_categorys_ent.add(list_dest_childs.get(i));
				}else if(category.equals("shopping")){
					dest_categorys_shopping.add(list_dest_childs.get(i));
				}else if(category.equals("transport")){
					dest_categorys_transport.add(list_dest_childs.get(i));
				}else if(category.equals("life")){
					dest_categorys_life.add(list_dest_childs.get(i));
				}else if(category.equals("other")){
					dest_categorys_other.add(list_dest_childs.get(i));
				}
        	}
        	
        }
		
		
		
		
        
		rel_bottom=(RelativeLayout)findViewById(R.id.rel_bottom);
		
		btn_scenic=(ImageButton)findViewById(R.id.btn_scenic);
		btn_hotel=(ImageButton)findViewById(R.id.btn_hotel);
		btn_food=(ImageButton)findViewById(R.id.btn_food);
		btn_ent=(ImageButton)findViewById(R.id.btn_ent);
		btn_shopping=(ImageButton)findViewById(R.id.btn_shopping);
		btn_transport=(ImageButton)findViewById(R.id.btn_transport);
		btn_life=(ImageButton)findViewById(R.id.btn_life);
		btn_other=(ImageButton)findViewById(R.id.btn_other);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
	    // A category with no children loses its button, so the user cannot pick an empty filter;
	    // the chained ifs are independent checks, not an else chain.
	    if(dest_categorys_scenic.size()<1){
	    	btn_scenic.setVisibility(View.GONE);
	    }if(dest_categorys_hotel.size()<1){
	    	btn_hotel.setVisibility(View.GONE);
	    }if(dest_categorys_food.size()<1){
	    	btn_food.setVisibility(View.GONE);
	    }if(dest_categorys_ent.size()<1){
	    	btn_ent.setVisibility(View.GONE);
	    }if(dest_categorys_shopping.size()<1){
	    	btn_shopping.setVisibility(View.GONE);
	    }if(dest_categorys_transport.size()<1){
	    	btn_transport.setVisibility(View.GONE);
	    }if(dest_categorys_life.size()<1){
	    	btn_life.setVisibility(View.GONE);
	    }if(dest_categorys_other.size()<1){
	    	btn_other.setVisibility(View.GONE);
	    }
		// Selected and unselected filter bar images for all eight buttons are loaded from disk
		// once and reused by every restyle below and in onClick.
		bitmap51unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected51.png1");
		bitmap51seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected51.png1");
		bitmap52unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected52.png1");
		bitmap52seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected52.png1");
		bitmap53unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected53.png1");
		bitmap53seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected53.png1");
		bitmap54unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected54.png1");
		bitmap54seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected54.png1");
		bitmap55unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected55.png1");
		bitmap55seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected55.png1");
		bitmap56unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected56.png1");
		bitmap56seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected56.png1");
		bitmap57unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected57.png1");
		bitmap57seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected57.png1");
		bitmap58unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_unselected58.png1");
		bitmap58seleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected58.png1");
		
		// Submenu "all" row images, one per category id.
		bitmap51filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected51.png1");
		bitmap52filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected52.png1");
        bitmap53filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected53.png1");
        bitmap54filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected54.png1");
        bitmap55filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected55.png1");
        bitmap56filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected56.png1");
        bitmap57filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected57.png1");
        bitmap58filterbox_unseleted=ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected58.png1");
        
       
        
        
		// Initial styling matches the initial state: scenic selected, picid "51", int_scenic 1.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		// Fills points with the five fixed locations.
		initTestLocationPoints();

		// initMap must come before initModel, since initModel draws into the map layer created by
		// initMap.
		initMap(savedInstanceState);
		// First drawing shows the scenic children with the "51" fallback icons and also starts
		// GameThread.
		initModel(dest_categorys_scenic,"51");
		initMapListeners();
		
		// Centers the view on the map after the pins are in place.
		map.centerMap();
		// This dialog stays up until UIThread finishes getConfig and UIHandler hides it.
		DialogFactory.showRequestDialog(this);
		 // Loading the type config off the main thread keeps onCreate from blocking on file
		 // reading and JSON parsing.
		 thread = new UIThread();
		 thread.start();
	}
	public  void initGps(){
		
		
	}
	/**
	 * Fills the tese panel after a /topic/around reply; handler message 2 calls it on the main
	 * thread. The title shows the parent name and the topic count, for example 4 topics give
	 * "...(4)...". A tapped topic requests /topic/get, marks the row, closes the panel and
	 * restyles the tese button by topic type.
	 */
	private void ListTese(){
		
		// The count comes from list_topic_around after get_topic_around appended the reply's
		// topics.
		tv_top_title.setText(list_dest_content.getName()+"景区周边旅游特色("+list_topic_around.size()+")项");
        topicAdapter=new ListAroundTopicAdapter(ScenicChildBrowseMapActivity.this,list_topic_around);
		lv_tese.setAdapter(topicAdapter);
		// The listener is replaced each time the list is rebuilt, so only one is active.
		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			   topicid=list_topic_around.get(position).get("topicid").toString();
			   event_type=3;
	    		DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
	    		YWDAPI.Get("/topic/get").setTag("get_topic")
	    		.addParam("topicid",topicid)
	    		.setCallback(ScenicChildBrowseMapActivity.this).execute();
			   // Marks the tapped row in the adapter and refreshes it so the highlight shows the
			   // next time the panel opens.
			   topicAdapter.setSelectIndex(position);
			   topicAdapter.notifyDataSetChanged();
			   lay_tese.setVisibility(View.GONE);
			   // The panel was opened with an odd count, so this increment makes it even again and
			   // the next tese tap reopens the kept list without a new request.
			   check_tese++;
			   // Topic type picks the tese button image: "chi", "wan" and "gou" each have their
			   // own image, and every other type falls through to the fourth.
			   if(list_topic_around.get(position).get("type").toString().equals("chi")){
				   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
			   }else if(list_topic_around.get(position).get("type").toString().equals("wan")){
				   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
			   }else if(list_topic_around.get(position).get("type").toString().equals("gou")){
				   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
			   }else{
				   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
			   }
		}
		});
	}

    /**
     * UIThread loads the config; gameThread drives map redraws and is created once by initModel.
     */
    UIThread thread;
    private Thread gameThread;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * Message 1 shows the network error toast and message 2 builds the tese list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(),"网络不给力!",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    ListTese();
                    break;
            }
        }
    };

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	public void run() {

	}
	/**
	 * Lets the map widget store its own state; initMap passes savedInstanceState back to the
	 * MapWidget constructor to restore it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.saveState(outState);
	}
	/**
	 * Creates five Location objects with provider "test" and fixed coordinates, then resets
	 * currentPoint to the first one.
	 */
	private void initTestLocationPoints(){
		points = new Location[5];
		for (int i = 0; i < points.length; i++){
			points[i] = new Location("test"); 
		}
		points[0].setLatitude(3.2127012756213316);
		points[0].setLongitude(73.03406774997711);

		points[1].setLatitude(3.2122245926560167);
		points[1].setLongitude(73.03744733333588);

		points[2].setLatitude(3.2112819380469135);
		points[2].setLongitude(73.03983449935913);

		points[3].setLatitude(3.2130494147249915);
		points[3].setLongitude(73.03946435451508);

		points[4].setLatitude(3.2148276002942713);
		points[4].setLongitude(73.03796768188477);
		currentPoint = 0;
	}
	/**
	 * Builds the MapWidget for the map at mapUrl with the stored size, configures zooming, and
	 * inserts it at the bottom of rootLayout. The layer must be created last, after the widget
	 * exists, because initMapObjects fetches it by id.
	 */
	private void initMap(Bundle savedInstanceState){
		// Uses reflection to set the LOGO field of the map library's Resources class to null. Any
		// exception is printed and ignored, so the map is still built if the class or field cannot
		// be found.
		try {
			Class<?> c = Class.forName("com.ls.widgets.map.utils.Resources");
			Object obj = c.newInstance();
			Field field = c.getDeclaredField("LOGO");
			field.setAccessible(true);
			field.set(obj, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passes the saved state so the widget can restore itself after recreation, together with
		// the width, height and parent name.
		map = new MapWidget(savedInstanceState, this, mapUrl, 1, size_width,size_height,list_dest_content.getName());


		map.setId(MAP_ID);
		map.setBackgroundColor(Color.parseColor("#fafafa"));

		// Zoom stays between minLevel 1 and maxLevel 3 and is driven only by pinch or the menu.
		// Centering is disabled, so centerMap in onCreate is an explicit call.
		OfflineMapConfig config = map.getConfig();
		config.setZoomBtnsVisible(false);
		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		config.setMapCenteringEnabled(false);
		config.setMaxZoomLevelLimit(maxLevel);  
		config.setMinZoomLevelLimit(minLevel);

		configureLocationPointer();

		// Index 0 places the map beneath the detail bar, tese panel and other children of
		// rootLayout, so those draw over it.
		FrameLayout layout = (FrameLayout)findViewById(R.id.rootLayout);
		layout.addView(map, 0);
		layout.setBackgroundColor(Color.parseColor("#fafafa"));
		map.createLayer(LAYER1_ID);
	}

	/**
	 * Styles the library's own location marker: the accuracy circle is red with alpha 0x55 and its
	 * border is opaque red. The dot and arrow pointers come from local drawables.
	 */
	private void configureLocationPointer(){
		MapGraphicsConfig graphicsConfig = map.getMapGraphicsConfig();
		// Colors are ARGB ints, so 0x55FF0000 is red at about one third opacity.
		graphicsConfig.setAccuracyAreaColor(0x55FF0000);
		graphicsConfig.setAccuracyAreaBorderColor(0xFFFF0000);
		graphicsConfig.setDotPointerDrawableId(R.drawable.round_pointer);
		graphicsConfig.setArrowPointerDrawableId(R.drawable.arrow_pointer);
		 
	}
	
	
	/**
	 * Rebuilds the pin set from lvdata and redraws it with mapid as the fallback icon id. Only
	 * children whose poitype is one of the four listed values get a pin, and each pin's detail
	 * bean is appended to dest_name_detail in the same order. The parent destination is added last
	 * when it has coordinates. GameThread is started on the first call only.
	 */
	private void initModel(List<YWDBeanChild> lvdata,String mapid) {
		// Callers also clear this list, but clearing here keeps pin positions and detail entries
		// aligned for callers such as onTouch that do not.
		dest_name_detail.clear();
		// Stores the list itself, not a copy, so onTouch redraws exactly the set the user filtered
		// to.
		check_date=lvdata;
		// The popup exists after the first call, so later redraws first hide it and the detail
		// bar, which would otherwise point at a pin that is being replaced.
		if(mapObjectInfoPopup!=null){
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();
		}
		// A fresh container and id counter give ids from 0 again, matching the object ids
		// addNotScalableMapObject will assign.
		model = new MapObjectContainer();
	    nextObjectId=0;
	    int k=0;
		for (int i = 0; i < lvdata.size(); i++) {
			String poitype=lvdata.get(i).getPoitype();
			// Child coordinates are multiplied by 4 to reach map pixel space. Example: xy [120,
			// 75] gives a pin at (480, 300).
			int x = lvdata.get(i).getXy().get(0).intValue()*4;
			int y = lvdata.get(i).getXy().get(1).intValue()*4;
			// k advances only for accepted children, so model ids and dest_name_detail positions
			// stay equal even when some children are skipped.
			if(poitype.equals("dest")||poitype.equals("cesuo")||poitype.equals("tingchechang")||poitype.equals("canyindian")){
			    MapObjectModel objectModel = new MapObjectModel(k,x,y, lvdata.get(i).getName(), R.raw.dakengjingqu_1370502526844);
			    model.addObject(objectModel);
			    dest_name_detail.add(lvdata.get(i));
			    k++;
			}
		}
		// The parent's coordinates are used as stored, without the factor of 4 applied to
		// children. Its pin gets id k, right after the last child.
		if(list_dest_content.getXy().size()>0){
		int x =list_dest_content.getXy().get(0);
		int y =list_dest_content.getXy().get(1);
		 MapObjectModel objectModel = new MapObjectModel(k,x,y, list_dest_content.getName(), R.raw.dakengjingqu_1370502526844);
	    model.addObject(objectModel);
	    // The parent's detail entry is a new bean carrying only its id, name and cover, so the
	    // detail bar can show it like any child.
	    YWDBeanChild child=new YWDBeanChild();
	    HashMap<String, YWDBeanType> dest_types=new HashMap<String, YWDBeanType>();
	    child.setDestid(list_dest_content.getDestid());
	    child.setName(list_dest_content.getName());
	    child.setCover(list_dest_content.getCover());
	    dest_name_detail.add(child);
		}
		// Drawing reads dest_name_detail by position, so it must come after the list is complete.
		initMapObjects(mapid);
		// One redraw thread serves all rebuilds; onDestroy interrupts it.
		if(gameThread==null){
			gameThread=new Thread(new GameThread());
			gameThread.start();
		}
	}
	
	/**
	 * Recreates the info popup, empties the map layer and adds one map object per model entry,
	 * passing the entry's position so the icon lookup can read dest_name_detail.
	 */
	private void initMapObjects(String mapid) {
        // A new popup view is inflated on each redraw, replacing the previous popup instance.
        View view = getLayoutInflater().inflate(R.layout.map_point_detail, null);
    	mapObjectInfoPopup = new Popup(this, view, (FrameLayout) findViewById(R.id.rootLayout));
		
		Layer layer1 = map.getLayerById(LAYER1_ID);
		// Clearing first prevents pins from the previous filter staying on the map.
		layer1.clearAll();
		for (int i = 0; i < model.size(); i++) {
			addNotScalableMapObject(model.getObject(i), layer1,i,mapid);
		}
	}
    /**
     * Chooses the pin icon for position posit and adds it as a non-scaling map object at map
     * coordinates (x, y). Key destinations use fixed drawables; other pins use a file chosen by
     * their single type id or, failing that, by mapid. Each call takes the next object id.
     */
    private void addNotScalableMapObject(int x, int y, Layer layer,int posit, String mapid) {
        Drawable drawable = null;
   
        // A key destination gets the key-pin drawable, in its selected form when this position is
        // checked_id.
        if(dest_name_detail.get(posit).is_key_dest()){
        	if(checked_id==posit){
	           drawable =getResources().getDrawable(R.drawable.poi_keydest_selected);
        	}else{
  	           drawable =getResources().getDrawable(R.drawable.poi_keydest);
        	}
        }else{
        	// The condition holds only when there is exactly one type, so the loop runs once and
        	// uses that type's icon. Example: typeid "x", unselected, gives DBDIR +
        	// "map_unselectedx.png1".
        	if(dest_name_detail.get(posit).getDest_types().size()<=1&&dest_name_detail.get(posit).getDest_types().size()!=0){
             	for(int j=0;j<dest_name_detail.get(posit).getDest_types().size();j++){
             		String typeid=dest_name_detail.get(posit).getDest_types().get(j).getTypeid();
             		if(checked_id==posit){
             			drawable=new BitmapDrawable(ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"map_selected"+typeid+".png1"));
             		}else{
                 		drawable=new BitmapDrawable(ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"map_unselected"+typeid+".png1"));      			
             		}
             	}
             }else{
         		// With zero or several types the icon comes from mapid. Example: mapid "53", not
         		// selected, gives DBDIR + "map_unselected53.png1".
         		if(checked_id==posit){
         			drawable=new BitmapDrawable(ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"map_selected"+mapid+".png1"));
         		}else{
            		drawable=new BitmapDrawable(ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"map_unselected"+mapid+".png1"));   
         		}
             }
        }
         
         // Stored for onTouch's vertical offset; it ends up as the height of the last pin drawn.
         pinHeight = drawable.getIntrinsicHeight();
         // The pivot sits at the drawable's center, so the icon is centered on (x, y).
         MapObject object1 = new MapObject(nextObjectId, drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_CENTER), true, false);
        layer.addMapObject(object1);
        // Increments after the add so ids match the model positions used by onTouch.
        nextObjectId++;
    }
    
    /**
     * Dispatches on the model: a location-based model goes to the Location overload, a coordinate
     * model to the icon-choosing overload with its position.
     */
    private void addNotScalableMapObject(MapObjectModel objectModel, Layer layer,int posit,String mapid) {
    	if (objectModel.getLocation() != null) {
			addNotScalableMapObject(objectModel.getLocation(), layer);
		} else {
			addNotScalableMapObject(objectModel.getX(), objectModel.getY(), layer,posit,mapid);
		}
    }
    
	/**
	 * Adds a generic map_object pin for a location model at Point(0, 0). It does not use
	 * dest_name_detail, but still consumes an object id so later ids stay in step with the model.
	 */
	private void addNotScalableMapObject(Location location, Layer layer) {
		if (location != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.map_object);
        	MapObject object1 = new MapObject(nextObjectId, drawable, new Point(0, 0), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_CENTER), true, true);
            layer.addMapObject(object1);
			nextObjectId++;
		}
	}
    /**
     * Routes map touches to onTouch, zoom events to the four zoom callbacks, and scrolls to
     * handleOnMapScroll; location changes are received and ignored.
     */
    private void initMapListeners(){
    	map.setOnMapTouchListener(this);
    	map.addMapEventsListener(this);
    	map.setOnMapScrolledListener(new OnMapScrollListener() {
			@Override
			public void onScrolledEvent(MapWidget v, MapScrolledEvent event) {
				handleOnMapScroll(v, event);
			}
		});
    	map.setOnLocationChangedListener(new OnLocationChangedListener() {
			@Override
			public void onLocationChanged(MapWidget v, Location location) {
			}
		});
    }
    
	/**
	 * Inflates the options menu whose zoomIn and zoomOut items are handled below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * Zoom items call the widget directly, and the library's limits from initMap still apply;
	 * other items go to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.zoomIn: {
			map.zoomIn();
			break;
		}
		case R.id.zoomOut: {
			map.zoomOut();
			break;
		}
		default: {
			result = super.onOptionsItemSelected(item);
		}
		}
		return result;
	}
	
	/**
	 * Asks the map to redraw every 100 ms until interrupted; postInvalidate is the View call meant
	 * for use from a non-UI thread.
	 */
	class GameThread implements Runnable {
		@Override
		public void run() {
			// The loop checks the interrupt flag, so onDestroy's interrupt stops it.
			while(!Thread.currentThread().isInterrupted()) {					
				try {
					Thread.sleep(100);
				} catch(InterruptedException ie) {
					// sleep clears the flag when it throws, so it is set again here to let the
					// loop condition see it and exit.
					Thread.currentThread().interrupt();
				}
				map.postInvalidate();
			}
		}
	}
	/**
	 * Shifts a visible popup by the scroll deltas so it stays over its pin. The popup exists
	 * because initModel ran in onCreate before the listeners were attached.
	 */
	private void handleOnMapScroll(MapWidget v, MapScrolledEvent event) {
		int dx = event.getDX();
		int dy = event.getDY();
		if (mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(dx, dy);
		}
	}
	@Override
	public void onPostZoomIn() {
		Log.i(TAG, "onPostZoomIn()");
	}

	@Override
	public void onPostZoomOut() {
		Log.i(TAG, "onPostZoomOut()");
	}

	/**
	 * Before zooming in, hides the popup and detail bar, whose screen positions would be wrong at
	 * the new scale. It warns when the zoom about to happen reaches maxLevel. Example: level 2 + 1
	 * == 3 shows the toast.
	 */
	@Override
	public void onPreZoomIn() {
		Log.i(TAG, "onPreZoomIn()");
		if(mapObjectInfoPopup!=null){
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();
		}
		if(map.getZoomLevel()+1==maxLevel){
		Toast.makeText(this, "已放大到最大级别", 3000).show();
		}

	}

	/**
	 * Mirror of onPreZoomIn for zooming out. Example: level 2 - 1 == 1 equals minLevel and shows
	 * the toast.
	 */
	@Override
	public void onPreZoomOut() {
		Log.i(TAG, "onPreZoomOut()");
		if(mapObjectInfoPopup!=null){
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();
			  
		}
			if(map.getZoomLevel()-1==minLevel){
				 Toast.makeText(this, "已缩小到最小级别", 3000).show();
			 }

	}
	
	/**
	 * Handles a tap on the map. When objects are hit, the first hit is selected, all pins are
	 * redrawn so it shows the selected icon, and either the detail bar or the popup describes it.
	 * When nothing is hit, the selection is cleared, pins are redrawn and both info views are
	 * hidden.
	 */
	@Override
	public void onTouch(MapWidget v, MapTouchedEvent event) {
		ArrayList<ObjectTouchEvent> touchedObjs = event.getTouchedObjectIds();
		if (touchedObjs.size() > 0) {
			int mapX = event.getMapX();
			int mapY = event.getMapY();
			int xInScreenCoords = event.getScreenX();
			int yInScreenCoords = event.getScreenY();
			
			// Only the first touched object is used when pins overlap.
			ObjectTouchEvent objectTouchEvent = event.getTouchedObjectIds().get(0);
			int layerId = objectTouchEvent.getLayerId();
			Integer objectId = (Integer) objectTouchEvent.getObjectId();
			
			// The object id equals the model id because both count from 0 in the same order, so
			// this lookup finds the touched pin's model.
			MapObjectModel objectModel = model.getObjectById(objectId);
			if (objectModel != null) {
				// Setting checked_id before redrawing makes addNotScalableMapObject pick the
				// selected icon for this position.
				checked_id=objectId;
				initModel(check_date,picid);
		        // The redraw rebuilt dest_name_detail from check_date, so the objectId index reads
		        // below use the fresh list.
		        float scale = getResources().getDisplayMetrics().density; 
		        // Half the pin height in density-independent units. Example: pinHeight 60 px at
		        // density 2.0 gives 60 / 2.0 / 2 = 15.
		        int imgHeight=(int)(pinHeight/scale/2);
				// Popup anchor is the pin's screen position, raised by imgHeight so it sits above
				// the pin.
				int x = xToScreenCoords(objectModel.getX());
				int y = yToScreenCoords(objectModel.getY())-imgHeight;
				// These three categories use the detail bar with cover, name and key flag; destid
				// is kept for the /dest request when the bar is tapped.
				if(check_type.equals("scenic")||check_type.equals("food")||check_type.equals("hotel")){
					  YWDImage.Create(this, dest_name_detail.get(objectId).getCover(), 300, 200, 1, 50).into(img_dest_cover);
					  tv_check_name.setText(dest_name_detail.get(objectId).getName());
					  destid=dest_name_detail.get(objectId).getDestid()+"";
					  if(dest_name_detail.get(objectId).is_key_dest()){
						  tv_is_key_dest.setVisibility(View.VISIBLE);
					  }else{
						  tv_is_key_dest.setVisibility(View.GONE); 
					  }
					  lay_dest_detail.setVisibility(View.VISIBLE);
				}else{
					showLocationsPopup(objectModel, x, y, objectModel.getCaption());
				}
			} else {
				
				// Reached when the touched id has no model entry; the popup opens at the raw touch
				// point with fixed text.
				showLocationsPopup(objectModel, xInScreenCoords, yInScreenCoords,
						"Shows where user touched");
			}
		} else {
			// An empty tap clears the selection, redraws with no selected pin, hides the bar and
			// resets its cover to the no_pic image.
			if(mapObjectInfoPopup!=null){
				checked_id=-1;
				initModel(check_date,picid);
                 lay_dest_detail.setVisibility(View.GONE);
                 img_dest_cover.setImageResource(R.drawable.no_pic);
				 checked_id=-1;
				 mapObjectInfoPopup.hide();
			}
			
		}
	}	
	
	/**
	 * Hides any open popup, loads it with the model and text, and shows it at screen point (x, y)
	 * inside rootLayout.
	 */
	private void showLocationsPopup(MapObjectModel objectModel, int x, int y, String text) {
		FrameLayout mapLayout = (FrameLayout) findViewById(R.id.rootLayout);
		if(mapObjectInfoPopup!=null){
			mapObjectInfoPopup.hide();
		}
		mapObjectInfoPopup.setInfo(objectModel, text);
		mapObjectInfoPopup.show(mapLayout, x, y);
	}
	
	/**
	 * Map-to-screen conversion: scale the map coordinate, then subtract the scroll offset.
	 * Example: map x 480, scale 0.5, scrollX 100 gives 480 * 0.5 - 100 = 140.
	 */
	private int xToScreenCoords(int mapCoord) {
		return (int) (mapCoord * map.getScale() - map.getScrollX());
	}

	/**
	 * Same conversion on the vertical axis with scrollY.
	 */
	private int yToScreenCoords(int mapCoord) {
		return (int) (mapCoord * map.getScale() - map.getScrollY());
	}

	   /**
	    * Builds the type submenu for the active category: an "all" row plus up to fifteen type
	    * rows, one per entry in dest_types. Each type row filters lvdata to children tagged with
	    * that type and is hidden when none match. Picking a row redraws the pins and restyles the
	    * button chosen by picid, then closes the menu.
	    */
	   public void initmPopupWindowMeunView(ArrayList<HashMap<String,Object>> dest_types,List<YWDBeanChild> lvdata) {
		   		View customView = getLayoutInflater().inflate(R.layout.popview_meun_item, null,false); 
		   		 // Full screen width and screen height minus 50 dp, so the menu covers everything
		   		 // but the 50 dp it leaves uncovered.
		   		 int width = ScreenUtils.getScreenWidth(this);  
	             int height =ScreenUtils.getScreenHeight(this) -DensityUtils.dp2px(this, 50f) ;  
	             popupwindowmeun = new PopupWindow(customView,width,height);
	             popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
 			   // Any touch on the menu's background dismisses it.
 			   customView.setOnTouchListener(new TextView.OnTouchListener(){  
	                 public boolean onTouch(View v, MotionEvent event) {   
	                	
                       if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
                    	   popupwindowmeun.dismiss();
                    	   popupwindowmeun=null;
                       }
	                      // Returning false leaves the touch unconsumed by this listener.
	                      return false;
	                 }   
	             });  
 			   LinearLayout lay_btn_all=(LinearLayout)customView.findViewById(R.id.lay_btn_all);
 			   lay_btn_all.setVisibility(View.VISIBLE);
 			  // "All" row: redraws every child of the category with the category's own icon id and
 			  // restyles its button. For picid "51" the scenic button gets its selected bar image;
 			  // for the other ids the matching button gets its unselected image.
 			  lay_btn_all.setOnClickListener(new LinearLayout.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dest_name_detail.clear();
					if(picid.equals("51")){
				        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
					}else if(picid.equals("52")){
					     btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					}else if(picid.equals("53")){
						 btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));  
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					}
					// picid maps one to one to the id passed here, so the category list is drawn
					// with fallback icons "51" to "58".
					if(picid.equals("51")){
					    initModel(lvdata,"51");
					}else if(picid.equals("52")){
					     initModel(lvdata,"52");
					}else if(picid.equals("53")){
						 initModel(lvdata,"53");
					}else if(picid.equals("54")){
						initModel(lvdata,"54");
					}else if(picid.equals("55")){
						 initModel(lvdata,"55"); 
					}else if(picid.equals("56")){
					     initModel(lvdata,"56");
					}else if(picid.equals("57")){
					    initModel(lvdata,"57");
					}else if(picid.equals("58")){
					    initModel(lvdata,"58");
					}
					
					   // The menu is set to null after dismissal so a later check sees no menu.
					   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						   popupwindowmeun.dismiss();
						   popupwindowmeun=null;
					   }
				}
			});
 			   ImageView img_all=(ImageView)customView.findViewById(R.id.img_all);
 			   // The "all" row icon follows the active category id.
 			   if(picid.equals("51")){
 				  img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
 			   }else if(picid.equals("52")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
 			   }else if(picid.equals("53")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
 			   }else if(picid.equals("54")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
 			   }else if(picid.equals("55")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
 			   }else if(picid.equals("56")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
 			   }else if(picid.equals("57")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
 			   }else if(picid.equals("58")){
 				   img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
 			   }
 			   
 			// Rows are filled in order, one block per type index; a block runs only when
 			// dest_types has more entries than its index, so a category with 3 types fills rows
 			// one to three.
 			int size=dest_types.size();
             if(size>0){
             LinearLayout lay_btn_one=(LinearLayout)customView.findViewById(R.id.lay_btn_one);
             // First type row. It collects each child having at least one dest type with this
             // typeid. The is flag adds a child once even when several of its types match.
             // Example: children with types [A], [B], [A, B] give data_one = first and third for
             // typeid A.
             String typeid=dest_types.get(0).get("typeid").toString();
             boolean is=false;
             final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
             for(int i=0;i<lvdata.size();i++){
		    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
		    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
		    			 Log.i("dest_types1",typeid+"");
		    			is=true;
		    		 }
		    	 }
		    	 // The flag is reset after every child so the next child starts unmatched.
		    	 if(is){
		    		 data_one.add(lvdata.get(i));
		    		 is=false;
		    	 }else{
		    		 is=false;
		    	 }
		     }
             	 // A type with no children in this category hides its row.
             	 if(data_one.size()>0){
             		lay_btn_one.setVisibility(View.VISIBLE);
             	 }else{
             		lay_btn_one.setVisibility(View.GONE);
             	 }
		     // Clicking redraws pins from data_one with the typeid as fallback icon id. It shows
		     // that type's filterbar_selected image on the button matching picid; picid itself is
		     // not changed.
		     lay_btn_one.setOnClickListener(new LinearLayout.OnClickListener() {
				@Override
				public void onClick(View arg0) {
		    		    dest_name_detail.clear();
		    		    initModel(data_one,dest_types.get(0).get("typeid").toString());
		    		    Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1");
		    		if(picid.equals("51")){
		    			btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("52")){
		    			btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("53")){
		    			btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("54")){
		    			btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("55")){
		    			btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("56")){
		    			btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("57")){
		    			btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("58")){
		    			btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}
		    		if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
		    			   popupwindowmeun.dismiss();
		    			   popupwindowmeun=null;
		    		    }
					}
			});
		   // Row label and icon come from the type map's name and its filterbox_unselected file
		   // for the typeid.
		   TextView tv_one=(TextView)customView.findViewById(R.id.tv_one);
		   tv_one.setText(dest_types.get(0).get("name").toString());
		ImageView img_one=(ImageView)customView.findViewById(R.id.img_one);
		    Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1");
		    img_one.setBackgroundDrawable(new BitmapDrawable(bitmapone));
             }
		    // Second type row (index 1), same filtering and click handling as the first, bound to
		    // the lay_btn_two, tv_two and img_two views.
		    if(size>1){
		     LinearLayout	lay_btn_two=(LinearLayout)customView.findViewById(R.id.lay_btn_two);
		     String typeid=dest_types.get(1).get("typeid").toString();
             boolean is=false;
             final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
		     for(int i=0;i<lvdata.size();i++){
		    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
		    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
		    			 Log.i("dest_types2",typeid+"");
		    			is=true;
		    		 }
		    	 }
		    	 if(is){
		    		 data_one.add(lvdata.get(i));
		    		 is=false;
		    	 }else{
		    		 is=false;
		    	 }
		     }
		     if(data_one.size()>0){
		     		lay_btn_two.setVisibility(View.VISIBLE);
		     }else{
		     	 lay_btn_two.setVisibility(View.GONE);
		     }
		     lay_btn_two.setOnClickListener(new LinearLayout.OnClickListener() {
		    	 @Override
		    	    public void onClick(View arg0) {
		    		   dest_name_detail.clear();
		    		   initModel(data_one,dest_types.get(1).get("typeid").toString());
		    		   Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1");
		    	   if(picid.equals("51")){
		    			btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("52")){
		    			btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("53")){
		    			btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("54")){
		    			btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("55")){
		    			btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("56")){
		    			btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("57")){
		    			btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}else if(picid.equals("58")){
		    			btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		    		}
		    	   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						   popupwindowmeun.dismiss();
						   popupwindowmeun=null;
				   }
					}
		    	 });
		   TextView tv_two=(TextView)customView.findViewById(R.id.tv_two);
		   tv_two.setText(dest_types.get(1).get("name").toString());
		   ImageView img_two=(ImageView)customView.findViewById(R.id.img_two);
		  Bitmap bitmaptwo = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1");
		   img_two.setBackgroundDrawable(new BitmapDrawable(bitmaptwo));
		    }
		    // Third type row (index 2), bound to the lay_btn_three views.
		    if(size>2){
		      LinearLayout lay_btn_three=(LinearLayout)customView.findViewById(R.id.lay_btn_three);
		      String typeid=dest_types.get(2).get("typeid").toString();
              boolean is=false;
              final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
		     for(int i=0;i<lvdata.size();i++){
		    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
		    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
		    			 Log.i("dest_types1",typeid+"");
		    			is=true;
		    		 }
		    	 }
		    	 if(is){
		    		 data_one.add(lvdata.get(i));
		    		 is=false;
		    	 }else{
		    		 is=false;
		    	 }
		     }
		     if(data_one.size()>0){
		     		lay_btn_three.setVisibility(View.VISIBLE);
		     }else{
		     	 lay_btn_three.setVisibility(View.GONE);
		     }
			   lay_btn_three.setOnClickListener(new LinearLayout.OnClickListener() {
				@Override
					public void onClick(View arg0) {
						   dest_name_detail.clear();
			    		   initModel(data_one,dest_types.get(2).get("typeid").toString());
						   Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1");
					   if(picid.equals("51")){
							btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("52")){
							btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("53")){
							btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("54")){
							btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("55")){
							btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("56")){
							btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("57")){
							btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}else if(picid.equals("58")){
							btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						}
						if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
							   popupwindowmeun.dismiss();
							   popupwindowmeun=null;
						}
					}
				});
			    TextView tv_three=(TextView)customView.findViewById(R.id.tv_three);
			    tv_three.setText(dest_types.get(2).get("name").toString());
			    ImageView img_three=(ImageView)customView.findViewById(R.id.img_three);
			    Bitmap bitmapthree = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1");
			    img_three.setBackgroundDrawable(new BitmapDrawable(bitmapthree));
		    }
		    // Fourth type row (index 3), bound to the lay_btn_four views.
		    if(size>3){
		    	LinearLayout lay_btn_four=(LinearLayout)customView.findViewById(R.id.lay_btn_four);
		    	String typeid=dest_types.get(3).get("typeid").toString();
	              boolean is=false;
	              final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
			     		lay_btn_four.setVisibility(View.VISIBLE);
			     }else{
			     	 lay_btn_four.setVisibility(View.GONE);
			     }
		    	lay_btn_four.setOnClickListener(new LinearLayout.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dest_name_detail.clear();
			    		 initModel(data_one,dest_types.get(3).get("typeid").toString());
			    		 Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1");
						if(picid.equals("51")){
				    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("52")){
				    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("53")){
				    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("54")){
				    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("55")){
				    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("56")){
				    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("57")){
				    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}else if(picid.equals("58")){
				    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
				    	}
			    		if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
			    			   popupwindowmeun.dismiss();
			    			   popupwindowmeun=null;
			    		    }
					}
				});
		    	TextView tv_four=(TextView)customView.findViewById(R.id.tv_four);
		    	tv_four.setText(dest_types.get(3).get("name").toString());  
		    	ImageView img_four=(ImageView)customView.findViewById(R.id.img_four);
		    	Bitmap bitmapfour = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1");
		    	img_four.setBackgroundDrawable(new BitmapDrawable(bitmapfour));
		    }
		    // Fifth type row (index 4), bound to the lay_btn_five views.
		    if(size>4){
		    	LinearLayout lay_btn_five=(LinearLayout)customView.findViewById(R.id.lay_btn_five);
		    	String typeid=dest_types.get(4).get("typeid").toString();
	              boolean is=false;
	              final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
			      		lay_btn_five.setVisibility(View.VISIBLE);
			     }else{
			     	 lay_btn_five.setVisibility(View.GONE);
			     }
		    	 lay_btn_five.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
			    		    initModel(data_one,dest_types.get(4).get("typeid").toString());
			    		    Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
			    			if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
			    				   popupwindowmeun.dismiss();
			    				   popupwindowmeun=null;
			    			    }
						}
					});
		    	 TextView tv_five=(TextView)customView.findViewById(R.id.tv_five);
			     tv_five.setText(dest_types.get(4).get("name").toString());  
			     ImageView img_five=(ImageView)customView.findViewById(R.id.img_five);
			     Bitmap bitmapfive = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1");
			     img_five.setBackgroundDrawable(new BitmapDrawable(bitmapfive));
		    }
		    // Sixth type row (index 5), bound to the lay_btn_six views.
		    if(size>5){
		    	LinearLayout lay_btn_six=(LinearLayout)customView.findViewById(R.id.lay_btn_six);
		    	String typeid=dest_types.get(5).get("typeid").toString();
	            boolean is=false;
	            final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
				      		lay_btn_six.setVisibility(View.VISIBLE);
				 }else{
				     	lay_btn_six.setVisibility(View.GONE);
				 }
		    	 lay_btn_six.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
				    		initModel(data_one,dest_types.get(5).get("typeid").toString());
				    		Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
							}
						});   
		    	 TextView tv_six=(TextView)customView.findViewById(R.id.tv_six);
			     tv_six.setText(dest_types.get(5).get("name").toString());  
			     ImageView img_six=(ImageView)customView.findViewById(R.id.img_six);
			     Bitmap bitmapsix = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1");
			     img_six.setBackgroundDrawable(new BitmapDrawable(bitmapsix));
		    }
		    // Seventh type row (index 6), bound to the lay_btn_seven views.
		    if(size>6){
		    	LinearLayout lay_btn_seven=(LinearLayout)customView.findViewById(R.id.lay_btn_seven);
		    	String typeid=dest_types.get(6).get("typeid").toString();
	            boolean is=false;
	            final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
				      lay_btn_seven.setVisibility(View.VISIBLE);
				 }else{
				     	lay_btn_seven.setVisibility(View.GONE);
				 }
		    	 lay_btn_seven.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(6).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1");
						if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
							}
						});
		    	 TextView tv_seven=(TextView)customView.findViewById(R.id.tv_seven);
			     tv_seven.setText(dest_types.get(6).get("name").toString());    
			     ImageView img_seven=(ImageView)customView.findViewById(R.id.img_seven);
			     Bitmap bitmapsevnn = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1");
			     img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapsevnn));     
		    }
		    // Eighth type row (index 7), bound to the lay_btn_eight views.
		    if(size>7){
		    	LinearLayout lay_btn_eight=(LinearLayout)customView.findViewById(R.id.lay_btn_eight);
		    	String typeid=dest_types.get(7).get("typeid").toString();
	            boolean is=false;
	            final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
				    lay_btn_eight.setVisibility(View.VISIBLE);
				 }else{
				   lay_btn_eight.setVisibility(View.GONE);
				 }
		    	lay_btn_eight.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							    dest_name_detail.clear();
								initModel(data_one,dest_types.get(7).get("typeid").toString());
								Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1");
								if(picid.equals("51")){
						    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("52")){
						    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("53")){
						    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("54")){
						    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("55")){
						    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("56")){
						    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("57")){
						    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}else if(picid.equals("58")){
						    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
						    	}
								if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
									   popupwindowmeun.dismiss();
									   popupwindowmeun=null;
								    }
							}
						});
		    	 TextView tv_eight=(TextView)customView.findViewById(R.id.tv_eight);
			     tv_eight.setText(dest_types.get(7).get("name").toString());    
			      ImageView img_eight=(ImageView)customView.findViewById(R.id.img_eight);
			     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1");
			     img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Ninth type row (index 8), bound to the lay_btn_nine views.
		    if(size>8){
		    	LinearLayout lay_btn_nine=(LinearLayout)customView.findViewById(R.id.lay_btn_nine);
		    	String typeid=dest_types.get(8).get("typeid").toString();
	            boolean is=false;
	            final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
			     for(int i=0;i<lvdata.size();i++){
			    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
			    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
			    			 Log.i("dest_types1",typeid+"");
			    			is=true;
			    		 }
			    	 }
			    	 if(is){
			    		 data_one.add(lvdata.get(i));
			    		 is=false;
			    	 }else{
			    		 is=false;
			    	 }
			     }
			     if(data_one.size()>0){
				    lay_btn_nine.setVisibility(View.VISIBLE);
				 }else{
				   lay_btn_nine.setVisibility(View.GONE);
				 }
		    	lay_btn_nine.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
				    		initModel(data_one,dest_types.get(8).get("typeid").toString());
				    		Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
							}
						});  
		    	 TextView tv_nine=(TextView)customView.findViewById(R.id.tv_nine);
			     tv_nine.setText(dest_types.get(8).get("name").toString());    
			      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_nine);
			     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1");
			     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Tenth type row (index 9). The local names say nine, but the views found are the
		    // lay_btn_ten, tv_ten and img_ten ids.
		    if(size>9){
		    	 LinearLayout lay_btn_nine=(LinearLayout)customView.findViewById(R.id.lay_btn_ten);
			     String typeid=dest_types.get(9).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_nine.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_nine.setVisibility(View.GONE);
					 }
				     lay_btn_nine.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(9).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_nine=(TextView)customView.findViewById(R.id.tv_ten);
					     tv_nine.setText(dest_types.get(9).get("name").toString());    
					      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_ten);
					     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1");
					     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Eleventh type row (index 10), bound to the lay_btn_eleven, tv_eleven and img_eleven
		    // ids.
		    if(size>10){
		    	 LinearLayout lay_btn_ten=(LinearLayout)customView.findViewById(R.id.lay_btn_eleven);
			     String typeid=dest_types.get(10).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_ten.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_ten.setVisibility(View.GONE);
					 }
				     lay_btn_ten.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(10).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_five=(TextView)customView.findViewById(R.id.tv_eleven);
				     tv_five.setText(dest_types.get(10).get("name").toString());    
				      ImageView img_eleven=(ImageView)customView.findViewById(R.id.img_eleven);
				     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1");
				     img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Twelfth type row (index 11), bound to the lay_btn_twelve views.
		    if(size>11){
		    	 LinearLayout lay_btn_twelve=(LinearLayout)customView.findViewById(R.id.lay_btn_twelve);
			     String typeid=dest_types.get(11).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_twelve.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_twelve.setVisibility(View.GONE);
					 }
				     lay_btn_twelve.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(11).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_nine=(TextView)customView.findViewById(R.id.tv_twelve);
					     tv_nine.setText(dest_types.get(11).get("name").toString());    
					      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_twelve);
					     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1");
					     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Thirteenth type row (index 12), bound to the lay_btn_thirteen views.
		    if(size>12){
		    	 LinearLayout lay_btn_thirteen=(LinearLayout)customView.findViewById(R.id.lay_btn_thirteen);
			     String typeid=dest_types.get(12).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_thirteen.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_thirteen.setVisibility(View.GONE);
					 }
				     lay_btn_thirteen.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(12).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_nine=(TextView)customView.findViewById(R.id.tv_thirteen);
					     tv_nine.setText(dest_types.get(12).get("name").toString());    
					      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_thirteen);
					     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1");
					     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Fourteenth type row (index 13), bound to the lay_btn_fourteen views.
		    if(size>13){
		    	 LinearLayout lay_btn_fourteen=(LinearLayout)customView.findViewById(R.id.lay_btn_fourteen);
			     String typeid=dest_types.get(13).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_fourteen.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_fourteen.setVisibility(View.GONE);
					 }
				     lay_btn_fourteen.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(13).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_nine=(TextView)customView.findViewById(R.id.tv_fourteen);
					     tv_nine.setText(dest_types.get(13).get("name").toString());    
					      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_fourteen);
					     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1");
					     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
		    // Fifteenth and last type row (index 14); types from index 15 on get no row.
		    if(size>14){
		    	 LinearLayout lay_btn_fifteen=(LinearLayout)customView.findViewById(R.id.lay_btn_fifteen);
			     String typeid=dest_types.get(14).get("typeid").toString();
		         boolean is=false;
		         final List<YWDBeanChild> data_one=new ArrayList<YWDBeanChild>();
				     for(int i=0;i<lvdata.size();i++){
				    	 for(int j=0;j<lvdata.get(i).getDest_types().size();j++){
				    		 if(typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())){
				    			 Log.i("dest_types1",typeid+"");
				    			is=true;
				    		 }
				    	 }
				    	 if(is){
				    		 data_one.add(lvdata.get(i));
				    		 is=false;
				    	 }else{
				    		 is=false;
				    	 }
				     }
				     if(data_one.size()>0){
					    lay_btn_fifteen.setVisibility(View.VISIBLE);
					 }else{
					   lay_btn_fifteen.setVisibility(View.GONE);
					 }
				     lay_btn_fifteen.setOnClickListener(new LinearLayout.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dest_name_detail.clear();
							initModel(data_one,dest_types.get(14).get("typeid").toString());
							Bitmap bitmapone = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1");
							if(picid.equals("51")){
					    		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("52")){
					    		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("53")){
					    		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("54")){
					    		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("55")){
					    		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("56")){
					    		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("57")){
					    		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}else if(picid.equals("58")){
					    		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					    	}
							if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
								   popupwindowmeun.dismiss();
								   popupwindowmeun=null;
							    }
						}
					});
				     TextView tv_nine=(TextView)customView.findViewById(R.id.tv_fifteen);
					     tv_nine.setText(dest_types.get(14).get("name").toString());    
					      ImageView img_nine=(ImageView)customView.findViewById(R.id.img_fifteen);
					     Bitmap bitmapeight = ScenicChildBrowseMapActivity.getLoacalBitmap(DBDIR+"filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1");
					     img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight)); 
		    }
 			 
	     }

	/**
	 * Category button handler, the same state machine for each of the eight buttons. With counter
	 * 0 it switches the map to that category. With any other count it opens the submenu, or closes
	 * it when open; the odd and even branches do the same thing. Example for hotel: 0 loads pins
	 * and becomes 1; 1 opens the menu and becomes 2; a tap while the menu shows closes it and
	 * stays 2.
	 */
	@Override
	public void onClick(View arg0) {
		// Any category tap drops the pin selection, so the next redraw shows no selected icon.
		checked_id=-1;
		switch(arg0.getId()){
		// picid and check_type are set first, so they change even when the tap only closes the
		// submenu.
		case R.id.btn_scenic:
			picid="51";
			check_type="scenic";
			   // First tap on scenic: close any submenu, draw the scenic children with icon id
			   // "51", restyle all eight buttons with scenic selected, and reset and hide the tese
			   // panel.
			   if(int_scenic==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_scenic,"51");
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        check_tese=0;
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			   }else if(int_scenic%2==1){
				   // When the submenu is open this tap only closes it; break leaves the switch
				   // before the counter lines, so int_scenic keeps its value.
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   Log.i("dest_types_scenic", dest_types_scenic.size()+"");
				   Log.i("dest_types_scenic", dest_categorys_scenic.size()+"");
				   // The menu is rebuilt from the current type and child lists on every opening,
				   // so config loaded after onCreate shows up.
				   initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				
			   }else{
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			   }
			   // Reached only when the tap did not just close the menu. The active counter grows
			   // and the others are zeroed, so switching back to another category starts at its
			   // first-tap branch.
			   int_scenic++;
				int_hotel=0;
				int_food=0;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life=0;
				int_other=0;
			break;
		// Hotel: same flow with id "52", dest_categorys_hotel and dest_types_hotel. check_tese is
		// zeroed at the end of every tap that does not break early.
		case R.id.btn_hotel:
			picid="52";
			check_type="hotel";
			  if(int_hotel==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_hotel,"52");
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			   }else if(int_hotel%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			
			   }else{
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			   }
			  int_scenic=0;
			  int_hotel++;
				int_food=0;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life=0;
				int_other=0;
				// Resets the tese counter, so the next tese tap reopens the panel and requests
				// /topic/around again.
				check_tese=0;
			break;
		// Food: same flow with id "53" and the food lists.
		case R.id.btn_food:
			 check_type="food";
			picid="53";
			   if(int_food==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_food,"53");
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			   }else if(int_food%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			
			   }else{
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			   }
			   int_scenic=0;
				int_hotel=0;
				int_food++;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life=0;
				int_other=0;
				check_tese=0;
			break;
		// Ent: same flow with id "54"; initModel receives picid, already set to "54".
		case R.id.btn_ent:
			check_type="ent";
			picid="54";
			if(int_ent==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_ent,picid);
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			}else if(int_ent%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}else{
					   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
						   popupwindowmeun.dismiss();
						   break;
					   }	 
					   initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
					   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				   }
				   int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent++;
					int_shopping=0;
					int_transport=0;
					int_life=0;
					int_other=0;
					check_tese=0;
				break;
		// Shopping: same flow with id "55" and the shopping lists.
		case R.id.btn_shopping:
			check_type="shopping";
			picid="55";
			if(int_shopping==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_shopping,picid);
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			}else if(int_shopping%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}else{
					   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
						   popupwindowmeun.dismiss();
						   break;
					   }	 
					   initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
					   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				   }
				   int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping++;
					int_transport=0;
					int_life=0;
					int_other=0;
					check_tese=0;
				break;
		// Transport: same flow with id "56" and the transport lists.
		case R.id.btn_transport:
			check_type="transport";
			picid="56";
			if(int_transport==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_transport,picid);
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			}else if(int_transport%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}else{
					   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
						   popupwindowmeun.dismiss();
						   break;
					   }	 
					   initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
					   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				   }
				   int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping=0;
					int_transport++;
					int_life=0;
					int_other=0;
					check_tese=0;
				break;
		// Life: same flow with id "57" and the life lists.
		case R.id.btn_life:
			check_type="life";
			picid="57";
			if(int_life==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_life,picid);
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			}else if(int_life%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}else{
					   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
						   popupwindowmeun.dismiss();
						   break;
					   }	 
					   initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
					   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				   }
				   // check_tese is reset before the counters here, with the same effect as in
				   // hotel.
				   check_tese=0;
				   int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping=0;
					int_transport=0;
					int_life++;
					int_other=0;
				break;
		// Other: same flow with id "58". Like scenic, its first-tap branch resets check_tese, and
		// the end of the case resets it too.
		case R.id.btn_other:
			check_type="other";
			picid="58";
			if(int_other==0){
				   if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					   popupwindowmeun.dismiss();
				   }
				   dest_name_detail.clear();
				   initModel(dest_categorys_other,picid);
				  
			        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
			        check_tese=0;
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			    	lay_tese.setVisibility(View.GONE);
			}else if(int_other%2==1){
				   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
					   popupwindowmeun.dismiss();
					   break;
				   }	 
				   initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}else{
					   if(popupwindowmeun != null && popupwindowmeun.isShowing()) {
						   popupwindowmeun.dismiss();
						   break;
					   }	 
					   initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
					   popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				   }
				   check_tese=0;
				   int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping=0;
					int_transport=0;
					int_life=0;
					int_other++;
				break;
		default:
			break;
		}
		
	}
	 /**
	  * Decodes the image file at path url into a Bitmap. It returns null when the file does not
	  * exist, and BitmapFactory.decodeStream also yields null when the data cannot be decoded.
	  */
	 public static Bitmap getLoacalBitmap(String url) {
    	    Bitmap bitmap;
			try {
				// A relative or wrong path throws FileNotFoundException, which takes the null
				// branch below.
				FileInputStream fis = new FileInputStream(url);
	    	    bitmap = BitmapFactory.decodeStream(fis);
	    	     
				return bitmap;
			} catch (FileNotFoundException e) {
				// The missing file is only logged; callers get null.
				e.printStackTrace();
				return null;
			} 
    	}
	 /**
	  * Reads the destination type config file and sorts its entries into the per-category
	  * dest_types_* lists and dest_types_all. It runs on UIThread, not the main thread. type
	  * becomes 1 on a full parse and 2 on a JSONException; entries added before the failure stay
	  * in the lists.
	  */
	 private void getConfig(){
		 // The file is decoded as UTF-8 text before parsing.
		 String res = Utils.file2String("utf-8",DBDIR1);
		 JSONArray dest_types_array;
			
			try {
				// The file must hold a JSON array; anything else throws and sets type to 2.
				dest_types_array = new JSONArray(res);
				for (int i = 0; i < dest_types_array.length(); i++) {
					// opt(i) returns the element at i. Each element must be an object with typeid,
					// category, name and icons, or getString throws and ends the parse.
					JSONObject obj = (JSONObject) dest_types_array.opt(i);
					HashMap<String,Object>map=new HashMap<String,Object>();
					map.put("typeid", obj.getString("typeid"));
					map.put("category", obj.getString("category"));
					map.put("name", obj.getString("name"));
					// The icons value is read back as text and parsed again, then its six icon
					// file names are copied into the same map.
					JSONObject iconarray=new JSONObject(obj.getString("icons"));
					map.put("map_unselected", iconarray.getString("map_unselected"));
					map.put("map_selected", iconarray.getString("map_selected"));
					map.put("filterbox_unselected", iconarray.getString("filterbox_unselected"));
					map.put("filterbox_selected", iconarray.getString("filterbox_selected"));
					map.put("filterbar_unselected", iconarray.getString("filterbar_unselected"));
					map.put("filterbar_selected", iconarray.getString("filterbar_selected"));
					// An entry lands in the list of its category; an unknown category matches none
					// of these branches.
					if(obj.getString("category").equals("scenic")){
						dest_types_scenic.add(map);
					}else if(obj.getString("category").equals("hotel")){
						dest_types_hotel.add(map);
					}else if(obj.getString("category").equals("food")){
						dest_types_food.add(map);
					}else if(obj.getString("category").equals("ent")){
						dest_types_ent.add(map);
					}else if(obj.getString("category").equals("shopping")){
						dest_types_shopping.add(map);
					}else if(obj.getString("category").equals("transport")){
						dest_types_transport.add(map);
					}else if(obj.getString("category").equals("life")){
						dest_types_life.add(map);
					}else if(obj.getString("category").equals("other")){
						dest_types_other.add(map);
					}
					// Every parsed entry, including those with unknown categories, is also kept in
					// dest_types_all.
					dest_types_all.add(map);
				}
				// Reached only after the whole array parsed.
				type=1;
			} catch (JSONException e) {
				// Parse failure stops at the bad element.
				type=2;
			}
			 
}
	
	 /**
	  * Parses a /topic/get reply into topicDetail. It returns true only when "error" is the string
	  * "false" and the topic object has all eleven fields; a JSONException is swallowed and gives
	  * false.
	  */
	 private boolean gettopic(String results) {
			boolean is_check=false;
			try {
				 JSONObject jo = new JSONObject(results);
					// The error flag is compared as a string, so a boolean false in the JSON also
					// matches, because getString returns its text "false".
					if (jo.getString("error").equals("false")) {
							String result = jo.getString("topic");
							JSONObject json_result = new JSONObject(result);
								topicDetail=new TopicDetail(json_result.getString("topicid"),
										json_result.getString("type"),
										json_result.getString("title"),
										json_result.getString("memo"), 
										json_result.getString("description"), 
										json_result.getString("logo"),
										json_result.getString("created_on"),
										json_result.getString("dests"),
										json_result.getString("photogroups"),
										json_result.getString("goods"),
										json_result.getString("photo_count"));
								// Marks a successful parse in the shared type field.
								type=1;
							is_check=true;
				} else {
					is_check=false;	
				}
			} catch (JSONException e) {
			}
			// false covers both an error reply and a parse failure.
			return is_check;
		}
	 /**
	  * Appends each topic from a /topic/around reply to list_topic_around as a map of seven
	  * strings. It returns true only when the error flag is "false" and every topic parsed; on a
	  * JSONException the topics added before the bad one stay in the list.
	  */
	 private boolean get_topic_around(String results) {
			boolean is_check=false;
			try {
				 JSONObject jo = new JSONObject(results);
					if (jo.getString("error").equals("false")) {
							// topics is read as text and re-parsed as an array.
							JSONArray json_array = new JSONArray(jo.getString("topics")); 
							for (int i = 0; i < json_array.length(); i++) {
								JSONObject obj = (JSONObject) json_array.opt(i);
								HashMap<String,Object> map=new HashMap<String,Object>();
								map.put("topicid", obj.getString("topicid"));
								map.put("type", obj.getString("type"));
								map.put("title", obj.getString("title"));
								map.put("memo", obj.getString("memo"));
								map.put("logo", obj.getString("logo"));
								map.put("created_on", obj.getString("created_on"));
								map.put("description", obj.getString("description"));
								// Appending, not replacing, so the list relies on the tese button
								// clearing it before the request.
								list_topic_around.add(map);
							}
							// Set after the loop, so one bad topic makes the result false.
							is_check=true;
						} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return is_check;
		}
	 /**
	  * Hides any request dialog still showing and stops the redraw loop.
	  */
	 @Override
		protected void onDestroy() {
			super.onDestroy();
		   DialogFactory.hideRequestDialog();
		   // gameThread is null if initModel never ran; otherwise interrupting it ends
		   // GameThread's loop.
		   if(gameThread!=null){
			   gameThread.interrupt();
		   }
		}

		/**
		 * Any failed request shows the network error toast through handler message 1 and hides the
		 * request dialog.
		 */
		@Override
		public void onFailure(String ErrorCode,int HttpCode,YWDAPI.Request request) {
			Message msg=new Message();
	 	    // obtainMessage(1) produces a message whose what is 1, which the handler maps to the
	 	    // toast.
	 	    handler.sendMessage(handler.obtainMessage(1));
	 	    DialogFactory.hideRequestDialog();
		}

		/**
		 * Dispatches a successful reply by the tag its request was created with. "topic_around"
		 * fills the tese list, "get_dest" opens the scenic detail screen, and "get_topic" parses
		 * into topicDetail.
		 */
		@Override
		public void OnSuccess(JsonObject json,YWDAPI.Request request) {
		// On a good parse message 2 builds the tese list on the main thread; otherwise message 1
		// shows the toast.
		if(request.getTag()=="topic_around"){
			if(get_topic_around(json.toString())){
			     handler.sendMessage(handler.obtainMessage(2));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			 DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="get_dest"){
			scenic_main_contents1=JSONContents.ScenicMainContents(json.toString());
	    	if(scenic_main_contents1 != null) {
	    		   // The parsed contents travel to YWDScenicActivity as a Serializable extra under
	    		   // "contents".
	    		   Bundle setBundle = new Bundle();
		 		   setBundle.putSerializable("contents", scenic_main_contents1);
		 		   Intent intent = new Intent(this, YWDScenicActivity.class);
			 		intent.putExtras(setBundle);
			 		startActivity(intent);
	    	}else{
	    		handler.sendMessage(handler.obtainMessage(1));
	    	}
	    	 DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="get_topic"){
			
	    		 // The parsed topic is kept in topicDetail; nothing else is started from this
	    		 // branch.
	    		 if(gettopic(json.toString())){
	    			
	    		 }
		}
		}

		

/**
 * Loads the type config off the main thread, then posts one message to UIhandler so the request
 * dialog shown at the end of onCreate is hidden.
 */
private class UIThread extends Thread{
@Override
public void run() {
	try {
		// getConfig fills the dest_types_* lists that the submenus read later.
		getConfig();
		// A 1 ms sleep; an interrupt here is only logged, and the message below is still sent.
		Thread.sleep(1);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}

	 // The bundle carries a single "color" string that UIHandler fetches but does not act on.
	 Message msg=new Message();
	 	Bundle bundle=new Bundle();
	 	bundle.putString("color", "黄色");
	 	msg.setData(bundle);
	 	// sendMessage from this thread hands the message to the main thread's queue, because
	 	// UIhandler was created there.
	 	UIhandler.sendMessage(msg);
	}
}
/**
 * Handles UIThread's completion message on the main thread.
 */
private class UIHandler extends Handler {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle=msg.getData();
		// Hides the dialog that onCreate showed before starting UIThread.
		DialogFactory.hideRequestDialog();
		}
	}
}
