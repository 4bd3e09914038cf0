/*
 * Plain data holder for one destination or junction response. Gson writes each field from the JSON
 * key of the same name, and the getters return the values unchanged; there are no setters. Nested
 * parts reuse shared bean types, and the four static classes hold the scenic, topic-count, map and
 * check-in parts.
 */
package com.quanotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Destination or road junction ("dest" of /dest), filled by Gson (field names are the JSON keys).
 * baidu_lnglat is [lng, lat], baidu_range the area outline, xy the position on the parent's
 * hand-drawn map.
 */
public class YWDBeanDestAndChakou implements Serializable {

	/**
	 * Number fields stay 0 and liked stays false when their key is absent, since Gson leaves a
	 * field at its default when the JSON lacks that key.
	 */
	private int destid;
	private String name;
	private String cover;
	private String desc;
	private String summary;
	private String address;
	private String ticketinfo;
	/**
	 * List and object fields are null when their key is missing, so callers must check for null
	 * before iterating or indexing.
	 */
	private List<String> alias;
	private List<String> levels;
	/**
	 * childs_count comes from its own key, so it is not computed from the childs list.
	 */
	private int childs_count;
	private int guide_count;
	private int read_count;
	private boolean liked;
	private int like_count;
	private List<Path> path;
	private Scenic scenic;
	private List<YWDBeanMedia> audios;
	private List<YWDBeanMedia> videos;
	private List<YWDBeanPanoramas> panoramas;
	private List<YWDBeanPhotoGroup> photogroups;
	private List<YWDBeanMemorys> memorys;
	private TopicStats topic_stats;
	/**
	 * Topic counts and grouped topic lists come in two parallel sets, own and around, which use
	 * the same TopicStats and YWDBeanAroundTopic types.
	 */
	private TopicStats around_topic_stats;
	private YWDBeanAroundTopic topics;
	private YWDBeanAroundTopic around_topics;
	private List<YWDBeanChild> childs;
	private String childs_map;
	private String around_map;
	private List<Double> baidu_lnglat;
	private List<List<Double>> baidu_range;
	private List<Integer> xy;
	private MapInfo map;
	private List<YWDBeanTrack> tracks;
	/**
	 * Users who checked in, each with a name and an avatar, in the order of the JSON array.
	 */
	private List<CheckedUser> checked;
	private List<YWDBeanTourLine> tourlines;

	public int getDestid() {
		return destid;
	}
	public String getName() {
		return name;
	}
	public String getCover() {
		return cover;
	}
	public String getDesc() {
		return desc;
	}
	public String getSummary() {
		return summary;
	}
	public String getAddress() {
		return address;
	}
	public String getTicketinfo() {
		return ticketinfo;
	}
	public List<String> getAlias() {
		return alias;
	}
	public List<String> getLevels() {
		return levels;
	}
	public int getChilds_count() {
		return childs_count;
	}
	public int getGuide_count() {
		return guide_count;
	}
	public int getRead_count() {
		return read_count;
	}
	public boolean isLiked() {
		return liked;
	}
	public int getLike_count() {
		return like_count;
	}
	/**
	 * Getters return the stored lists themselves, so a caller that changes them changes this
	 * object.
	 */
	public List<Path> getPath() {
		return path;
	}
	public Scenic getScenic() {
		return scenic;
	}
	public List<YWDBeanMedia> getAudios() {
		return audios;
	}
	public List<YWDBeanMedia> getVideos() {
		return videos;
	}
	public List<YWDBeanPanoramas> getPanoramas() {
		return panoramas;
	}
	public List<YWDBeanPhotoGroup> getPhotogroups() {
		return photogroups;
	}
	public List<YWDBeanMemorys> getMemorys() {
		return memorys;
	}
	public TopicStats getTopic_stats() {
		return topic_stats;
	}
	public TopicStats getAround_topic_stats() {
		return around_topic_stats;
	}
	public YWDBeanAroundTopic getTopics() {
		return topics;
	}
	public YWDBeanAroundTopic getAround_topics() {
		return around_topics;
	}
	public List<YWDBeanChild> getChilds() {
		return childs;
	}
	public String getChilds_map() {
		return childs_map;
	}
	public String getAround_map() {
		return around_map;
	}
	public List<Double> getBaidu_lnglat() {
		return baidu_lnglat;
	}
	public List<List<Double>> getBaidu_range() {
		return baidu_range;
	}
	public List<Integer> getXy() {
		return xy;
	}
	public MapInfo getMap() {
		return map;
	}
	public List<YWDBeanTrack> getTracks() {
		return tracks;
	}
	public List<CheckedUser> getChecked() {
		return checked;
	}
	public List<YWDBeanTourLine> getTourlines() {
		return tourlines;
	}

	/** Scenic-spot facts: the spot's types. */
	public static class Scenic implements Serializable {
		private List<YWDBeanType> types;

		public List<YWDBeanType> getTypes() {
			return types;
		}
	}

	/** Number of topics of each kind: chi, wan, gou, kan. */
	public static class TopicStats implements Serializable {
		/**
		 * Each count stays 0 for a kind missing from the JSON.
		 */
		private int chi;
		private int wan;
		private int gou;
		private int kan;

		public int getChi() {
			return chi;
		}
		public int getWan() {
			return wan;
		}
		public int getGou() {
			return gou;
		}
		public int getKan() {
			return kan;
		}
	}

	/** Hand-drawn map: tile root, centre and size in pixels ([x, y] and [w, h]). */
	public static class MapInfo implements Serializable {
		private String path;
		/**
		 * Both are two-element lists in pixels, [x, y] and [w, h], and stay null when the key is
		 * absent.
		 */
		private List<Integer> center;
		private List<Integer> size;

		public String getPath() {
			return path;
		}
		public List<Integer> getCenter() {
			return center;
		}
		public List<Integer> getSize() {
			return size;
		}
	}

	/** User who checked in at the destination. */
	public static class CheckedUser implements Serializable {
		private String name;
		private String avatar;

		public String getName() {
			return name;
		}
		public String getAvatar() {
			return avatar;
		}
	}

}
