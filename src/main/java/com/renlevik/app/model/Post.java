/*
 * Model of one post, filled from short JSON keys through Gson's SerializedName and passed between
 * Android components as a Parcelable. Sending runs writeToParcel, and receiving runs the Parcel
 * constructor through CREATOR. Both hand Success's fields to the superclass first and then handle
 * the same fields in the same order, so a field added to one must go into the other at the same
 * position. The nested source field holds another Post and is parceled recursively. PostToken
 * extends this class and appends its own field after all of these.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Post extends Success implements TimeKeeper, Parcelable, PhotoItem {
	/**
	 * post format
	 */

	public static final int NEARBY = 1, FRIENDS = 2, CHANNEL = 3, HASHTAG = 4, NEAR_POST = 5,
		VENUE = 6, PROFILE = 7, EDITORIAL = 8, ALBUM = 9, USER = 10, TREND = 11, TREND_LIST = 12, COMMENT=13, SUGGESTION=14, SINGLE=15;

	public long id;
	@SerializedName("txt")
	public String text;
	@SerializedName("hul")
	public boolean hasUserLiked;
	@SerializedName("tl")
	public int totalLike;
	@SerializedName("tc")
	public int totalComment;
	/**
	 * Defaults to -1, so a post whose JSON lacks this key reports -1 from getTimeSeconds rather
	 * than 0.
	 */
	@SerializedName("se")
	public int secondsElapsed = -1;
	@SerializedName("rvwscr")
	public int reviewScore = 0;
	@SerializedName("de")
	public boolean downloadEnabled = false;

	public String time;
	@SerializedName("adr")
	public String address;
	@SerializedName("ipath")
	public String imagePath;
	@SerializedName("vpath")
	public String videoPath;
	public User owner;
	public IndexedUrl[] urls;
	@SerializedName("cms")
	public Comment[] comments;
	@SerializedName("ch")
	public Channel channel;
	@SerializedName("vn")
	public Venue venue;
	public String[] ourls;
	@SerializedName("ce")
	public boolean commentsEnabled;
	@SerializedName("spnsrd")
	public SponsoredData sponsoredData;
	public int width;
	public int height;
	public boolean removed = false;

	/**
	 * The format constants above run from 1 to 15, so the default of 0 equals none of them.
	 */
	public int mode;

	@SerializedName("tviews")
	public long totalViews;
	@SerializedName("ptr")
	public long totalPromotion;
	@SerializedName("prr")
	public long remainingPromotion;

	@SerializedName("rpc")
	public int repostsCount;

	public boolean hasSource;
	public Post source;

	public User[] suggestedUsers;

	/**
	 * Neither written to nor read from the parcel, so a post rebuilt from a Parcel always has this
	 * set to false.
	 */
	public boolean emptyViewVisibility;

	@SerializedName("mv")
	public int minVersion;

	@SerializedName("mvt")
	public String minVersionText;

	public int row;

	@SerializedName("pr")
	public boolean promoted;

	@SerializedName("spr")
	public boolean silentPromoted;

	public boolean fullText;

	/**
	 * Only owner is filled, from User.newEmptyUser(0); secondsElapsed stays -1 and every array and
	 * nested object stays null.
	 */
	public static Post emptyPost() {
		final Post p = new Post();
		p.owner = User.newEmptyUser(0);
		return p;
	}

	@Override
	public void handleClick(final Context context) {
	}

	@Override
	public int getTimeSeconds() {
		return secondsElapsed;
	}

	@Override
	public String providePhotoUrl() {
		return imagePath;
	}

	@Override
	public void setTimeString(final String time) {
		this.time = time;
	}

	@Override
	public boolean isFromDisk() {
		return false;
	}

	/**
	 * Debug summary: the like count joined to "like ", then the first ten characters of text, or
	 * "noText" when text is null or empty. For example, 3 likes and "Hello world!" give "3like
	 * Hello worl"; Math.min keeps shorter texts whole.
	 */
	public String shortInfo() {
		String result = totalLike + "like ";
		if (TextUtils.isEmpty(text))
			result += "noText";
		else
			result += text.substring(0, Math.min(10, text.length()));
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Success's fields are written first; the Parcel constructor calls super(in) first to read
		// them back in the same order.
		super.writeToParcel(dest, flags);
		dest.writeLong(id);
		dest.writeString(text);
		dest.writeParcelable(owner, flags);
		// Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
		// byte.
		dest.writeByte(hasUserLiked ? (byte) 1 : (byte) 0);
		dest.writeTypedArray(comments, flags);
		dest.writeString(imagePath);
		dest.writeString(videoPath);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(secondsElapsed);
		dest.writeInt(totalLike);
		dest.writeInt(totalComment);
		dest.writeParcelable(channel, flags);
		dest.writeString(address);
		dest.writeParcelable(venue, flags);
		dest.writeTypedArray(urls, flags);
		dest.writeStringArray(ourls);
		dest.writeByte(commentsEnabled ? (byte) 1 : (byte) 0);
		dest.writeInt(reviewScore);
		dest.writeParcelable(sponsoredData, flags);
		dest.writeByte(downloadEnabled ? (byte) 1 : (byte) 0);
		dest.writeLong(totalViews);
		dest.writeLong(totalPromotion);
		dest.writeLong(remainingPromotion);
		dest.writeInt(repostsCount);
		dest.writeByte(hasSource ? (byte) 1 : (byte) 0);
		// source is a Post, so this recurses into the nested post's writeToParcel and writes a
		// whole chain of nested sources.
		dest.writeParcelable(source, flags);
		dest.writeTypedArray(suggestedUsers, flags);
		dest.writeString(time);
		dest.writeInt(row);
		dest.writeByte(removed ? (byte) 1 : (byte) 0);
		dest.writeInt(mode);
		dest.writeByte(fullText ? (byte) 1 : (byte) 0);
		dest.writeInt(minVersion);
		dest.writeString(minVersionText);
		dest.writeByte(promoted ? (byte) 1 : (byte) 0);
		dest.writeByte(silentPromoted ? (byte) 1 : (byte) 0);
	}

	public Post() {
	}

	/**
	 * Reads each field in exactly the order writeToParcel writes them; a single mismatch shifts
	 * every later read onto the wrong bytes.
	 */
	protected Post(Parcel in) {
		super(in);
		this.id = in.readLong();
		this.text = in.readString();
		this.owner = in.readParcelable(User.class.getClassLoader());
		this.hasUserLiked = in.readByte() != 0;
		this.comments = in.createTypedArray(Comment.CREATOR);
		this.imagePath = in.readString();
		this.videoPath = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.secondsElapsed = in.readInt();
		this.totalLike = in.readInt();
		this.totalComment = in.readInt();
		this.channel = in.readParcelable(Channel.class.getClassLoader());
		this.address = in.readString();
		this.venue = in.readParcelable(Venue.class.getClassLoader());
		this.urls = in.createTypedArray(IndexedUrl.CREATOR);
		this.ourls = in.createStringArray();
		this.commentsEnabled = in.readByte() != 0;
		this.reviewScore = in.readInt();
		this.sponsoredData = in.readParcelable(SponsoredData.class.getClassLoader());
		this.downloadEnabled = in.readByte() != 0;
		this.totalViews = in.readLong();
		this.totalPromotion = in.readLong();
		this.remainingPromotion = in.readLong();
		this.repostsCount = in.readInt();
		this.hasSource = in.readByte() != 0;
		// Rebuilds the nested source with Post's class loader, which runs this same constructor
		// again.
		this.source = in.readParcelable(Post.class.getClassLoader());
		this.suggestedUsers = in.createTypedArray(User.CREATOR);
		this.time = in.readString();
		this.row = in.readInt();
		this.removed = in.readByte() != 0;
		this.mode = in.readInt();
		this.fullText = in.readByte() != 0;
		this.minVersion = in.readInt();
		this.minVersionText = in.readString();
		this.promoted = in.readByte() != 0;
		this.silentPromoted = in.readByte() != 0;
	}

	/**
	 * Rebuilds posts through the protected Parcel constructor; PostToken declares its own CREATOR
	 * to read its extra field.
	 */
	public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
		@Override
		public Post createFromParcel(Parcel source) {
			return new Post(source);
		}

		@Override
		public Post[] newArray(int size) {
			return new Post[size];
		}
	};
}
