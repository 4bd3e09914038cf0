/*
 * Lets the user write a comment on a destination, guide or topic and post it to /comments/add.
 * onCreate reads the target kind and its id from the intent extras, then wires up the text box and
 * buttons, and the submit click sends the request with this activity as the callback. Both
 * callbacks hide the progress dialog and pass a message to the handler, which shows the result
 * toast; success also closes the screen.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;

public class AddCommentActivity extends Activity implements YWDAPI.RequestCallback{

	private Button btn_back;// 声明返回控制
	private Button btn_submit,btn_submit1;// 声明提交
	private EditText ed_content;//声明编辑框
	
	/**
	 * Holds the "type" extra; "dest" and "guide" select those ids, and any other value is treated
	 * as a topic.
	 */
	private String eventtype = "";
	
	private String destid;
	private String topicid;
	private String guideid;
	
	private YWDApplication app;
	
	private String content;
	private Bundle getBundle;
	private int type;
	private int eventflag = 0;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);    	
        setContentView(R.layout.activity_add_comment);  
        
        app = (YWDApplication)getApplicationContext();
        
        getBundle = getIntent().getExtras();
        eventtype = getBundle.getString("type");

        // Only the id matching the type is read, so the other two id fields stay null.
        if(eventtype.equals("dest")){
        	destid = getBundle.getString("destid");
        }else if(eventtype.equals("guide")){
        	guideid = getBundle.getString("guideid");
        }else{
        	topicid = getBundle.getString("topicid");
        }
        
        ed_content = (EditText)findViewById(R.id.ed_content);
        // Swaps which submit button is visible: with empty text btn_submit1 shows and the
        // clickable btn_submit is gone, so an empty comment cannot be sent. btn_submit1 is
        // assigned further down, but this listener only fires on later edits, after onCreate has
        // finished.
        ed_content.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				content = ed_content.getText().toString();
				if(content.length()>0){
					btn_submit1.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
				}else{
					btn_submit1.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
      //返回键
        btn_back = (Button)this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {						
        	@Override
			public void onClick(View arg0) {
        		AddCommentActivity.this.finish();
			}
		});
        
        btn_submit1 = (Button)this.findViewById(R.id.btn_submit1);
        //提交
        btn_submit = (Button)this.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {						
        	@Override
			public void onClick(View arg0) {
        		content = ed_content.getText().toString();
				// The text is read again at click time, so this check covers whatever the box
				// holds now.
				if(content.length()>0){

					if(eventtype.equals("dest")){
						DialogFactory.showRequestDialog(AddCommentActivity.this);
				        // The tag and id parameter name follow the type; for example, a "guide"
				        // comment sends guideid and content with the tag "add_guide".
				        YWDAPI.Post("/comments/add").setTag("add_dest")
				        .addParam("destid", destid)
				        .addParam("content", content)
				        .setCallback(AddCommentActivity.this)
						.execute();
				        eventflag = 0;
					}else if(eventtype.equals("guide")){
						DialogFactory.showRequestDialog(AddCommentActivity.this);
				        YWDAPI.Post("/comments/add").setTag("add_guide")
				        .addParam("guideid", guideid)
				        .addParam("content", content)
				        .setCallback(AddCommentActivity.this)
						.execute();
				        eventflag = 1;
					}else{
						DialogFactory.showRequestDialog(AddCommentActivity.this);
				        YWDAPI.Post("/comments/add").setTag("add_topic")
				        .addParam("topicid", topicid)
				        .addParam("content", content)
				        .setCallback(AddCommentActivity.this)
						.execute();
				        eventflag = 2;
					}
				}
			}
		});

    }
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		// Posting to the handler runs the toast on the thread that created it, which is the main
		// thread, whatever thread the callback arrives on.
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(2));
		// The toast uses the application context, so it still shows after this activity finishes.
		finish();
	}
	
	private Handler handler = new Handler() {    	
	    @Override  
	    public void handleMessage(Message msg) {  
	        switch (msg.what) {  
	        
	        case 1: 
	        	Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
	            break;
	        case 2: 
	        	Toast.makeText(getApplicationContext(), "添加成功!", Toast.LENGTH_SHORT).show();
	            break;
	        }
	    }
	};
}
