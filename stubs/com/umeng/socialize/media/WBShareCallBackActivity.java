// Stand-in for the Umeng social SDK's WBShareCallBackActivity: the activity Weibo returns to after a
// share. With no Weibo client it only has to exist as an activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
