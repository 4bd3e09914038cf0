// Stand-in for the Umeng social SDK's SnsPlatform: a share-board entry, passed to ShareBoardlistener.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
