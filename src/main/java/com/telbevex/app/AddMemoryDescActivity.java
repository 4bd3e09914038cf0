/*
 * Lets the user attach a description to a photo and upload it as a memory for a destination. The
 * launching screen passes an image path and, optionally, a road. The chosen destination's name and
 * id are kept on the application object, where onResume and the upload read them. Tapping the
 * description opens an input dialog and tapping the photo shows a larger copy. Submit sends a
 * multipart request, and its callbacks post a result code to a Handler, which shows a toast and
 * finishes on success.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotec.bean.NameVaule;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.MyCustomDialog;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves as the click listener for the submit button and the description text, and as the callback
 * for the upload request.
 */
public class AddMemoryDescActivity extends Activity implements OnClickListener,YWDAPI.RequestCallback{

	private TextView tv_desc,tv_road;//声明记忆描述控件
	private ImageView im_photo;
	private Dialog mDialog = null;
	private int type;
	private Bundle setBundle;
	private String res_type = "";
	private YWDBeanDestAndChakou dest_contents;
	List<NameVaule> list_params;
	private String imgFiles; //所传入的图片路径及名称
	private String tv_content;
	private RelativeLayout end;//声明所在位置
	private YWDApplication app;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);    	
        setContentView(R.layout.activity_add_memory_desc);  
        app = (YWDApplication)getApplicationContext();
        Button btn_back = (Button)this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {						
        	@Override
			public void onClick(View arg0) {
				AddMemoryDescActivity.this.finish();
			} 
		}); 
        	tv_road = (TextView)this.findViewById(R.id.road);
        	
        	Button btn_submit = (Button)this.findViewById(R.id.btn_submit);
        	btn_submit.setOnClickListener(this);
        	
        	
        	
        	
        	// The bundle must carry an imgFiles string; the road extra may be absent.
        	setBundle = this.getIntent().getExtras();
        	dest_contents = SetContent.getMain_data();
        	YWDBeanRoad road = (YWDBeanRoad) setBundle.getSerializable("road");
        	// A road passed in takes priority over SetContent's shared destination. Its name and
        	// id are written to the application object instead of fields, so later reads pick up
        	// whatever is stored there.
        	app.setMemorydestName(road != null ? road.getTitle() : dest_contents.getName());
        	// The int destination id is turned into a string by concatenation, for example 42
        	// becomes "42".
        	app.setMemorydestId(road != null ? road.getRoadid() : dest_contents.getDestid()+"");
    		imgFiles = setBundle.getString("imgFiles").replace("file://", "");
    		
        	end = (RelativeLayout)this.findViewById(R.id.end);
        	end.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Starts the destination picker with an empty bundle; a choice stored on the
    				// application shows up in onResume.
    				Intent intent = new Intent(AddMemoryDescActivity.this, ChooseMemoryDestActivity.class);
    				Bundle setBundle = new Bundle();
    				intent.putExtras(setBundle);
    				startActivity(intent);
    				
    			}
    		});
        	im_photo = (ImageView)this.findViewById(R.id.im_photo);

    		Intent intent = getIntent();
    		if (intent != null) {
    			ImageLoader.getInstance().displayImage("file://" + imgFiles, im_photo);
    		}
    		
    		im_photo.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				LayoutInflater imgEntryViewInflater = LayoutInflater.from(getApplicationContext());
    				final View imgEntryView = imgEntryViewInflater.inflate(R.layout.dialog_photo_entry, null);
    				// 显示大图的的dialog
    				final AlertDialog dialog = new AlertDialog.Builder(AddMemoryDescActivity.this).create();
    				ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);
    				
    				// A sample size of 3 is rounded down to 2 by the decoder, so a 3000x2000 photo
    				// decodes at 1500x1000, which cuts the memory needed for the preview.
    				Options options = new Options();
					options.inSampleSize = 3;
					Bitmap b = BitmapFactory.decodeFile(imgFiles, options);
    				
    				img.setImageBitmap(b);
    				
    				dialog.setView(imgEntryView);
    				dialog.show();
    				// 点击布局文件（也可以说是点击大图）后关闭dialog
    				imgEntryView.setOnClickListener(new OnClickListener() {
    					public void onClick(View paramView) {
    						dialog.cancel();
    					}
    				});
    			}
    		});
    		
    		
    		tv_desc = (TextView)this.findViewById(R.id.tv_desc);
    		tv_desc.setOnClickListener(this);
        
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a destination name set on the application while
		// another screen was in front replaces the initial one.
		tv_road.setText(app.getMemorydestName());
	}
    /**
     * Decodes the file at full size with no sampling; it returns null when the file cannot be
     * opened or decoded.
     */
    public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
    	try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(0));
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		
		// Only the add_memory request leads to the success message; the request dialog is hidden
		// for any request.
		if (request.getTag() == "add_memory") {
			handler.sendMessage(handler.obtainMessage(1));
		}
		
		DialogFactory.hideRequestDialog();
	}
	private Handler handler = new Handler() {    	
	    @Override  
	    public void handleMessage(Message msg) {  
	        switch (msg.what) {  
	            case 0:  
	            	Toast.makeText(getApplicationContext(), "网络不稳定！上传失败！！", Toast.LENGTH_SHORT).show();
	            	break;  
	            case 1:
	            	// Sets the application's exit flag before this screen finishes.
	            	app.setExit(true);
	            	Toast.makeText(getApplicationContext(), "上传成功！！", Toast.LENGTH_SHORT).show();
	            	finish();
	            	break;  
	        }
	    }
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//提交
    	case R.id.btn_submit:
    		// The description is read at submit time, so it holds whatever text the input dialog
    		// last set.
    		tv_content = tv_desc.getText().toString();
    		File file = new File(imgFiles);
    		try {
    			// The progress dialog opened here is hidden in onFailure or OnSuccess.
    			DialogFactory.showRequestDialog(this);
					// Sends the destination id from the application object, the description and
					// the image file under pic, and routes the response to this activity's
					// callbacks.
					YWDAPI.Upload("/memory/add")
					.setTag("add_memory")
			        .addParam("destid", app.getMemorydestId())
			        .addParam("desc", tv_content)
			        .addFile("pic", file)
			        .setCallback(this)
					.execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		
    		break;
		//弹出记忆描述输入框
		case R.id.tv_desc:
			// The dialog's listener writes the entered text into tv_desc, and submit reads it from
			// there.
			MyCustomDialog dialog=new  MyCustomDialog(AddMemoryDescActivity.this,"",
					new MyCustomDialog.OnCustomDialogListener(){
						@Override
						public void back(String name) {
							tv_desc.setText(name);
						}
			});
			// Called before show, because a window feature cannot be requested after the dialog's
			// content is created.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
	}
}
