// Stand-in for the Umeng social SDK's ShareContent: what one platform gets when shared to.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
	public String mTitle;
	public String mTargetUrl;
	public String mText;
	public UMImage mMedia;
}
