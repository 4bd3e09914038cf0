/*
 * Lists the user's recorded tracks from the server and records new ones through
 * PathRecordingService. onCreate starts and binds the service, and onServiceConnected shows the
 * recording panel or the list depending on whether a recording is running. loadData fetches the
 * tracks, and a tap opens PathDetailActivity with that track as JSON. Stopping a recording takes
 * the collected points, asks for a title and posts them to /usertracks/add. OnSuccess reloads the
 * list once the post succeeds.
 */
package com.telbevex.app.More;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbevex.app.R;
import com.telbevex.app.models.Path;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class PathActivity extends Activity implements View.OnClickListener, YWDAPI.RequestCallback {
    private ListView listView;
    private List<Path> listData;
    private PathListAdapter adapter;

    private PathRecordingService recordingService;
    /**
     * This connection is the only place recordingService is set, so it stays null until binding
     * completes.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name)     {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PathRecordingService.Binder binder = (PathRecordingService.Binder) service;
            recordingService = binder.getService();
            Log.i("ssss", "recordingService.getIsRecording(): " + recordingService.getIsRecording());
            // Choosing the panel from the service state means reopening this screen mid-recording
            // brings back the stop control instead of the list.
            if (recordingService.getIsRecording()) {
                UI_Recording();
            } else {
                UI_List();
            }
            DialogFactory.hideRequestDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);

        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.stopRecording).setOnClickListener(this);

        Intent pathRecordingServiceIntent = new Intent(this, PathRecordingService.class);
        // Starting the service as well as binding it keeps it running after onDestroy unbinds, so
        // a recording can go on with this screen closed.
        startService(pathRecordingServiceIntent);
        bindService(pathRecordingServiceIntent, conn, BIND_AUTO_CREATE);

        listData = new ArrayList<>();
        adapter = new PathListAdapter(this, listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("ssss", position+","+ id);
                Path path = listData.get(position);
                Intent pathDetailIntent = new Intent(PathActivity.this, PathDetailActivity.class);
                // The detail screen receives the whole track as JSON in the path extra, not an id.
                pathDetailIntent.putExtra("path", new Gson().toJson(path));
                startActivity(pathDetailIntent);
            }
        });
        loadData();
    }

    private void loadData() {
        DialogFactory.showRequestDialog(this);
        // Fetches up to 1000 tracks; OnSuccess recognises the reply by the usertracks tag.
        YWDAPI.Get("/usertracks").setTag("usertracks").addParam("limit", 1000).setCallback(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only once connected, which is when recordingService gets set.
        if (recordingService != null) {
            unbindService(conn);
        }
    }

    @Override
    public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
        Log.i("ssss", "onFailure: " + ErrorCode + ", "+ HttpCode);
        DialogFactory.hideRequestDialog();
        // A Toast must be shown on the UI thread, so the callback posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PathActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnSuccess(final JsonObject json, final YWDAPI.Request request) {
        Log.i("ssss", request.getTag() +": "+ json.toString());
        DialogFactory.hideRequestDialog();
        // After a track is added, the list is fetched again and the list panel restored.
        if (request.getTag() == "usertrack_add") {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                    UI_List();
                }
            });
        }
        else if (request.getTag() == "usertracks") {
            Gson gson = new Gson();
            // The tracks array is parsed as a list of Path, and the old items are replaced. The
            // adapter is then notified on the UI thread.
            List<Path> paths = gson.fromJson(json.get("tracks").toString(),
                    new TypeToken<List<Path>>() { }.getType());
            listData.clear();
            listData.addAll(paths);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) { //返回
            finish();
        }
        else if (v.getId() == R.id.btn_add) { //录制路径
            recordingService.startRecording();
            UI_Recording();
        }
        else if (v.getId() == R.id.stopRecording) { //停止录制并上传轨迹数据
            // The returned list is the service's own field, not a copy, and the next
            // startRecording clears it.
            final List<String> latlngs = recordingService.stopRecording();
            final EditText inputServer = new EditText(this);
            inputServer.setHint("请输入轨迹标题");
            inputServer.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("轨迹")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(inputServer)
                    .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UI_List();
                        }
                    });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String title = inputServer.getText().toString();
                    // An empty or blank title skips the upload and returns to the list.
                    if (title.trim().equals("")) {
                        UI_List();
                        return;
                    }
                    // Points are joined by single spaces, so "1.5,2.5" and "3.5,4.5" give "1.5,2.5
                    // 3.5,4.5"; with no points, data is empty.
                    String data = "";
                    for (String ll: latlngs) {
                        data += (" " + ll);
                    }
                    data = data.trim();
                    DialogFactory.showRequestDialog(PathActivity.this);
                    YWDAPI.Post("/usertracks/add")
                            .setTag("usertrack_add")
                            .setCallback(PathActivity.this)
                            .addParam("title", title)
                            .addParam("data", data)
                            .execute();
                }
            });
            builder.show();
        }
    }

    /**
     * The recording panel hides back, add and the list so that only the stop control remains;
     * UI_List reverses exactly these four views.
     */
    private void UI_Recording() {
        Log.i("ssss", "UI_Recording");
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        findViewById(R.id.layout_list).setVisibility(View.GONE);
        findViewById(R.id.layout_recording).setVisibility(View.VISIBLE);
    }
    private void UI_List() {
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_recording).setVisibility(View.GONE);
    }
}
