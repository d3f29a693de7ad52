/*
 * Plain JSON-mapped message record; extractMedia turns its attachment fields into at most one
 * PvMedia.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class PvData {
   @SerializedName("msg")
   public String message;

   public Sticker sticker;

   @SerializedName("ipath")
   public String imagePath;

   @SerializedName("vpath")
   public String videoPath;

   public int height;

   public int width;

   public String id;

   @SerializedName("ts")
   public long timestamp;

   public User user;

   public Group group;

   @SerializedName("rplid")
   public String replyId;

   @SerializedName("rpllclid")
   public String replyLocalId;

   public String localId;

   @SerializedName("gcc")
   public GroupControl control;

   public PvData() {

   }

   /**
    * Picks media in this order: sticker, then control, then imagePath. imagePath together with
    * videoPath gives MODE_VIDEO, with the image as url and the video as videoUrl; imagePath alone
    * gives MODE_WEB_IMAGE. Only these two cases copy width and height. videoPath without
    * imagePath, or no attachment at all, returns null.
    */
   public PvMedia extractMedia() {
      PvMedia result = null;
      if (sticker != null)
         result = new PvMedia(sticker);
      else if (control != null)
         result = new PvMedia(control);
      else if (imagePath != null) {
         if (videoPath != null) {
            result = new PvMedia(PvMedia.MODE_VIDEO, this.imagePath);
            result.videoUrl = this.videoPath;
         } else
            result = new PvMedia(PvMedia.MODE_WEB_IMAGE, this.imagePath);
         result.width = width;
         result.height = height;
      }
      return result;
   }
}
