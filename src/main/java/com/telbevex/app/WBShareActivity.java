/*
 * Activity that subclasses the Umeng Weibo share callback activity, adding nothing.
 */
package com.telbevex.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
