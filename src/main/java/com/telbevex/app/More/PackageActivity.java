/*
 * Checks the server for an offline data package and lets the user download and install it when it
 * is newer than the last one installed. check_update sends a GET to /package, and OnSuccess or
 * onFailure hands the result to handler, which updates tv_info and shows or hides btn_update.
 * Tapping the button starts DownloadService and saves the package JSON beside the expected
 * download. MyReceiver, registered only between onStart and onStop, shows progress, unzips the
 * download and stores two times in the "package" SharedPreferences. The next check compares
 * against those stored times.
 */
package com.telbevex.app.More;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.Common.DownloadService;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.util.FileUtils;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.ZipExtractorTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends Activity implements YWDAPI.RequestCallback {
    public YWDApplication app;
    /**
     * Stays empty until a check finds a newer package, and startDownloadService does nothing while
     * it is empty.
     */
    private String package_url = "";
    private int package_filesize = 0;

    private ImageButton btn_back;
    private TextView tv_info;
    private Button btn_update;
    /**
     * Set by the update button or when the screen reopens during a download; progress broadcasts
     * change tv_info only while it is true.
     */
    private boolean downloading = false;

    /**
     * Message codes for handler: a newer package is available, the check failed, or the installed
     * package is current.
     */
    static final int handler_update_packageinfo = 0;
    static final int handler_update_packageinfo_failed = 1;
    static final int handler_exists_package = 2;

    /**
     * Broadcast actions that MyReceiver is registered for in onStart; the sender must use these
     * exact strings.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";

    MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);

        app = YWDApplication.getInstance();
        tv_info = (TextView) findViewById(R.id.tv_info);

        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloading = true;
                startDownloadService();
                btn_update.setVisibility(View.GONE);
            }
        });

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == "retry") {
                    check_update();
                    // Clearing the tag keeps a second tap from sending another check while
                    // this one runs.
                    v.setTag("");
                }
            }
        });

        // flag 3: no download in progress
        if (DownloadService.getInstance() == null || DownloadService.getInstance().getFlag() == 3) {
            check_update();
        } else {
            // A download is already running, so the screen shows its progress instead of checking
            // again, and marks downloading so later broadcasts keep updating it.
            int p = DownloadService.getInstance().getProgress();
            if (p > 0)
                tv_info.setText("已下载"+ DownloadService.getInstance().getProgress() +"%");
            else tv_info.setText("正在下载");
            downloading = true;
            // package_url is still empty on this path, so this call sends nothing; only the
            // downloading flag matters here.
            startDownloadService();
        }

        //创建广播接收者
        receiver = new MyReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only while the screen is started, so broadcasts sent while it
        // is hidden are missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_PROGRESS);
        filter.addAction(ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_FAIL);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    /**
     * Starts DownloadService with the URL and size from the last check, then saves that package
     * JSON under offlinedata, named after the URL's last segment plus .json. For example, a URL
     * ending in /pkg.zip gives offlinedata/pkg.zip.json, which MyReceiver reads after a successful
     * download.
     */
    private void startDownloadService() {
        if (package_url.length() > 0) {
            Intent it = new Intent(PackageActivity.this, DownloadService.class);
            it.putExtra("flag", "start");
            it.putExtra("url", package_url);
            it.putExtra("fileSize", package_json.get("filesize").getAsInt());
            startService(it);
            Utils.string2File(package_json.toString(), FileUtils.getFiles() + "offlinedata/" + package_url.substring(package_url.lastIndexOf("/")+1) +".json");
        }
    }

    /**
     * The result arrives in OnSuccess or onFailure, which pick out this request by its
     * package_info tag.
     */
    private void check_update() {
        YWDAPI.Get("/package").setTag("package_info")
                .setCallback(this).execute();
    }

    @Override
    public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
        if (request.getTag() == "package_info") {
            Log.i("sssss", ErrorCode + ", "+ HttpCode);
            String text = "获取数据包失败, 点击重试";
            // Callbacks pass UI changes to handler instead of touching views themselves.
            handler.sendMessage(handler.obtainMessage(handler_update_packageinfo_failed, text));
        }
    }

    /**
     * Both fields hold the same server object; package_json is set only when a newer package is
     * found, and it feeds startDownloadService.
     */
    private JsonObject package_info;
    private JsonObject package_json;
    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "package_info") {
            package_info = json.getAsJsonObject();
            Log.i("ssss", package_info.toString());

            SharedPreferences sp = getSharedPreferences("package", MODE_PRIVATE);
            Long last_updatedon = sp.getLong("last_updated", 0);
            // last_updated holds the package time saved after the last install, or 0 if none, and
            // both values are in seconds. For example, stored 100 and server 200 means newer, so
            // the size, the time and the button are shown; stored 200 takes the else branch.
            if (last_updatedon < package_info.get("updateon").getAsLong()) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                // Seconds times 1000 gives the milliseconds that Date expects.
                String strTime = sdf.format(new Date(package_info.get("updateon").getAsLong()*1000));

                package_url = package_info.get("download_url").getAsString();

                package_json = json;
                String text = "(" + fileSizeFormat(package_info.get("filesize").getAsInt()) + " " + strTime + " 更新)";

                handler.sendMessage(handler.obtainMessage(handler_update_packageinfo, text));
            }
            else {
                // This updateon key holds the local time, in seconds, when this device last
                // installed a package, not the server's time.
                Long updateon = sp.getLong("updateon", 0);
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                String strTime = sdf.format(new Date(updateon*1000));
                String text = "("+ strTime +"已更新)";
                handler.sendMessage(handler.obtainMessage(handler_exists_package, text));
            }
        }
    }

    /**
     * 通过handler更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handler is created with the activity on its main thread, so these view changes run
            // on the UI thread.
            switch (msg.what) {
                case handler_update_packageinfo:
                    // Clearing the tag stops taps on tv_info from starting a recheck while a
                    // result is shown.
                    tv_info.setTag("");
                    tv_info.setText(msg.obj.toString());
                    btn_update.setVisibility(View.VISIBLE);
                    break;
                case handler_update_packageinfo_failed:
                    // This tag lets a tap on tv_info check for the package again.
                    tv_info.setTag("retry");
                    tv_info.setText(msg.obj.toString());
                    break;
                case handler_exists_package:
                    tv_info.setTag("");
                    tv_info.setText(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 字节大小自适应
     */
    private String fileSizeFormat(int fileSize) {
        // The thresholds are strict. 1536 bytes gives 1.50 KB and 2097152 gives 2.00 MB, but
        // exactly 1024 stays the bare number 1024 with no unit.
        float kb = 1024, mb = kb * kb, gb = kb * kb *kb;
        String result = "";

        if (fileSize > gb) result = String.format("%.2f GB", fileSize / gb);
        else if (fileSize > mb) result = String.format("%.2f MB", fileSize / mb);
        else if (fileSize > kb) result =  String.format("%.2f KB", fileSize / kb);
        else result =  "" + fileSize;
        return result;
    }

    /**
     * 广播接收者
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Progress text appears only after downloading is set, so a broadcast reaching an idle
            // screen leaves the check result in place.
            if(action.equals(ACTION_DOWNLOAD_PROGRESS)) { //下载更新进度
                Log.i("ssss","onReceive ACTION_DOWNLOAD_PROGRESS");
                int pro = intent.getExtras().getInt("progress");
                if (downloading) {
                    if (pro > 0) tv_info.setText("已下载"+ pro + "%");
                    else tv_info.setText("正在下载，请稍等");
                }
            } else if(action.equals(ACTION_DOWNLOAD_SUCCESS)) { //下载成功
                Log.i("ssss","onReceive ACTION_DOWNLOAD_SUCCESS");
                File file = (File)intent.getExtras().get("file");
                Log.i("ssss", "下载成功: " + file);
                Log.i("ssss", "下载成功: " + file.getParent());
                tv_info.setText("正在解压");
                // Extracts the zip into the folder that holds it; the sidecar package JSON is
                // handled next.
                new ZipExtractorTask(file.getAbsolutePath(), file.getParent(), true).execute();
                // The sidecar written by startDownloadService is the downloaded path plus .json,
                // and it is renamed to data.json in the same folder.
                File data = new File(file.getAbsolutePath().concat(".json"));
                File datajson = new File(data.getParent(),"data.json");
                if (data.exists()) {
                    // If the rename fails, the sidecar is read under its old name, so the stored
                    // times are still updated.
                    File infoFile = data.renameTo(datajson) ? datajson : data;
                    // update package info
                    try {
                        // Expects a top-level package object with an updatedon field. Bad JSON or
                        // a missing field throws JSONException and leaves the saved times
                        // unchanged, so the next check offers the same package again.
                        JSONObject packageinfo = new JSONObject(Utils.file2String("utf8", infoFile.getAbsolutePath())).getJSONObject("package");
                        SharedPreferences sp = getSharedPreferences("package", MODE_PRIVATE);
                        long updatedon = packageinfo.getLong("updatedon");
                        // last_updated gets the package's own time for the next comparison in
                        // OnSuccess, and updateon gets the current time in seconds for the
                        // already-updated text; commit writes synchronously.
                        sp.edit()
                            .putLong("updateon", System.currentTimeMillis() / 1000)
                            .putLong("last_updated", updatedon)
                            .commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tv_info.setText("下载成功");
            } else if(action.equals(ACTION_DOWNLOAD_FAIL)) { //下载失败
                Log.i("ssss","onReceive ACTION_DOWNLOAD_FAIL");
                tv_info.setText("下载失败");
                Toast.makeText(PackageActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
