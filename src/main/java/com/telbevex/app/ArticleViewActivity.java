/*
 * Hosts a JS-bridge WebView that fills a layout built in code and loads the URL passed as the url
 * extra. It keeps its own list of started page URLs, which back() uses both for the page's
 * HistoryBack call and for the hardware back key. The Dest and Road bridge calls fetch a
 * destination or a road by id, store the parsed bean in SetContent, and open the matching screen
 * with an empty bundle. Each fetch shows a request dialog and hides it in its callback.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity-level OnSuccess handles only the dest_scenic tag; the bridge handlers pass their
 * own anonymous callbacks.
 */
public class ArticleViewActivity extends Activity implements YWDAPI.RequestCallback{
    private ArticleWebView webView;




    /**
     * Every URL reported by onPageStarted is appended in order, including pages reloaded by
     * back(), which removes two entries before each reload.
     */
    private List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is built in code rather than inflated, with the WebView added as its only
        // child, sized to match the parent.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((ViewGroup.LayoutParams.MATCH_PARENT)), (ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        urls = new ArrayList<String>();
        // Constructing the view installs ArticleWebViewClient, which reports page starts to the
        // handler set below.
        webView = new ArticleWebView(ArticleViewActivity.this);
        webView.setWebChromeClient(new ArticleWebChrome());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        linearLayout.addView(webView);

        // Ignores the data and never calls the callback function; it only steps back through the
        // URL list.
        webView.registerHandler("HistoryBack", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                back();
            }

        });

        webView.registerHandler("Dest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The page sends the id as JSON text; data without destid does nothing, and
                    // malformed JSON lands in the empty catch.
                    JSONObject json = new JSONObject(data);
                    if (json.has("destid")) {
                        int destid = json.getInt("destid");
                        DialogFactory.showRequestDialog(ArticleViewActivity.this);
                        // The field parameter limits the response to the topic and around_topic
                        // fields along with the destination.
                        YWDAPI.Get("/dest").addParam("destid", destid).addParam("field", "topic,around_topic")
                                .setCallback(new YWDAPI.RequestCallback() {

                                    @Override
                                    public void onFailure(String s, int i, YWDAPI.Request request) {
                                        Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
                                        DialogFactory.hideRequestDialog();
                                    }

                                    @Override
                                    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
                                        YWDBeanDestAndChakou scenic_contents = JSONUtils.set_main(jsonObject.toString()).getDest();
                                        if (scenic_contents != null) {
                                            // The bean is passed through SetContent, not the
                                            // bundle, which stays empty.
                                            SetContent.setMain_data(scenic_contents);
                                            int count = scenic_contents.getChilds_count();
                                            Bundle setBundle = new Bundle();
                                            // A destination with children opens YWDScenicActivity;
                                            // one with a count of 0 opens LastScenicActivity.
                                            if (count > 0) {
                                                Intent intent = new Intent(ArticleViewActivity.this, YWDScenicActivity.class);
                                                intent.putExtras(setBundle);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(ArticleViewActivity.this, LastScenicActivity.class);
                                                intent.putExtras(setBundle);
                                                startActivity(intent);
                                            }
                                        }
                                        // The dialog is hidden whether or not a destination was
                                        // parsed.
                                        DialogFactory.hideRequestDialog();

                            }
                        }).execute();
                    }
                } catch (JSONException e) {

                }

            }
        });

        webView.registerHandler("Road", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Same flow as Dest, but for the roadid key and the /road endpoint, ending in
                    // YWDOldRoadActivity.
                    if (json.has("roadid")) {
                        int roadid = json.getInt("roadid");

                        DialogFactory.showRequestDialog(ArticleViewActivity.this);
                        YWDAPI.Get("/road").addParam("roadid", roadid)
                                .setCallback(new YWDAPI.RequestCallback() {
                                    @Override
                                    public void onFailure(String s, int i, YWDAPI.Request request) {
                                        Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT).show();
                                        DialogFactory.hideRequestDialog();
                                    }

                                    @Override
                                    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
                                        YWDBeanRoad other_roads_main_contents = JSONUtils.set_main(jsonObject.toString()).getRoad();
                                        if (other_roads_main_contents != null) {
                                            // The road goes into SetContent, not the bundle, which
                                            // stays empty.
                                            SetContent.setRoad(other_roads_main_contents);// 调全局变量
                                            Bundle setBundle = new Bundle();
                                            Intent intent = new Intent(ArticleViewActivity.this, YWDOldRoadActivity.class);
                                            intent.putExtras(setBundle);
                                            startActivity(intent);
                                        }

                                        DialogFactory.hideRequestDialog();

                                    }
                                }).execute();
                    }
                } catch (JSONException e) {

                }

            }
        });

        // loadUrl returns before the page starts, and the start callback runs later on this
        // thread, so the handler registered below still records this first URL.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        webView.setPageStartedHandler(new ArticleViewActivity.PageStartedHandler() {
            @Override
            public void handler(String url) {
                urls.add(url);
            }
        });
    }

    /**
     * With one entry the activity finishes. For the list [A, B, C], pos is 1: B is read, index 2
     * and then index 1 are removed, leaving [A], and loading B adds it again to give [A, B]. The
     * higher index is removed first so that pos still points at B's slot.
     */
    private void back() {
        if (urls.size() == 1) {
            finish();
        } else {
            int pos = urls.size() - 2;
            String url = urls.get(pos);
            urls.remove(pos + 1);
            urls.remove(pos);
            webView.loadUrl(url);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed here, so the WebView's own history is never used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every constructor calls init, so all instances report page starts through
     * ArticleWebViewClient.
     */
    public class ArticleWebView extends BridgeWebView {
        private PageStartedHandler pageStartedHandler;


        public ArticleWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }


        public ArticleWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }


        public ArticleWebView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setWebViewClient(new ArticleWebViewClient());
        }

        /**
         * Only one handler is held; a later call replaces it, and null turns reporting off.
         */
        public void setPageStartedHandler(PageStartedHandler pageStartedHandler) {
            this.pageStartedHandler = pageStartedHandler;
        }

        public class ArticleWebViewClient extends BridgeWebViewClient {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bridge client's page-start handling runs first, then the URL is passed to
                // the handler.
                super.onPageStarted(view, url, favicon);
                if (pageStartedHandler != null) {
                    pageStartedHandler.handler(url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Logs each resource URL and returns the default result for every request.
                Log.i("ssss", "shouldInterceptRequest url: " + url);
                Uri uri = Uri.parse(url);
                if (uri.getHost() == "images.example" && uri.getPath().startsWith("/image/")) {

                }
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    /**
     * Callback that receives each URL as a page starts loading.
     */
    public interface PageStartedHandler {
        public void handler(String url);
    }


    @Override
    public void onFailure(String errCode, int httpCode, YWDAPI.Request req) {

    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Parses a YWDScenic with JSONContents and passes it in the bundle under contents. A child
        // count such as 3 opens YWDScenicActivity, and 0 opens LastScenicActivity.
        if (request.getTag() == "dest_scenic") {
            YWDScenic scenic_main_contents = JSONContents.ScenicMainContents(json.toString());// 调用JSONContents内的ScenicMainContents方法解析数据
            if (scenic_main_contents != null) {
                Bundle setBundle = new Bundle();
                setBundle.putSerializable("contents", scenic_main_contents);
                int count = Integer.valueOf(scenic_main_contents.getChilds_count());
                if (count > 0) {
                    Intent intent = new Intent(ArticleViewActivity.this, YWDScenicActivity.class);
                    intent.putExtras(setBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ArticleViewActivity.this, LastScenicActivity.class);
                    intent.putExtras(setBundle);
                    startActivity(intent);
                }
            }
            DialogFactory.hideRequestDialog();

        }
    }






    /**
     * Declares no overrides, so it behaves as the base WebChromeClient.
     */
    public class ArticleWebChrome extends WebChromeClient {
    }
}
