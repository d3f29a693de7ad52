/*
 * Holds the tile array from the server and flattens it into a display list in convert. convert
 * keeps PICK and COVER tiles and turns each PICK tile's slides into MINI tiles placed right after
 * it. PICK tiles that point to an editorial category go through convertEditorial, which rewrites
 * their links first. The tile array is parcelled after the WithCursor state.
 */
package com.renlevik.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeTileList extends WithCursor implements Parcelable {
    HomeTile[] list;

    /**
     * Returns true when the target of bt names an editorial category, after forcing a grid
     * parameter onto it and adding one MINI tile per slide. Returns false and adds nothing
     * otherwise, so convert falls back to copying the slides unchanged.
     */
    private boolean convertEditorial(HomeTile bt, ArrayList<HomeTile> outList) {
        if (bt.target != null && bt.target.contains("editorialCatId")) {
            String localTarget;
            // A target with no grid parameter gets grid=false appended, and the tile keeps the
            // rewritten target.
            if (!bt.target.contains("grid")) {
                localTarget = bt.target + "&grid=false";
                bt.target = localTarget;
            } else {
                localTarget = bt.target;
            }
            if (bt.slides == null) {
                return true;
            }
            for (HomeSlide slide : bt.slides) {
                if (slide.target != null) {
                    // A slide link to /post/<id> becomes the category link plus postId, and 6
                    // skips the length of "/post/". For example, a slide target of a/post/42 with
                    // local target c?editorialCatId=3&grid=false gives
                    // c?editorialCatId=3&grid=false&postId=42.
                    int pos = slide.target.indexOf("/post/");
                    if (pos != -1) {
                        slide.target = localTarget + "&postId=" +
                                slide.target.substring(pos + 6);
                    }
                }
                HomeTile t = new HomeTile(slide.cover, slide.target, slide.text);
                outList.add(t);
            }
            return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException if list was never set, and drops MINI tiles and any other type.
     */
    public ArrayList<HomeTile> convert() {
        ArrayList<HomeTile> outList = new ArrayList<>();
        for (HomeTile bt : list) {
            if (bt.type == HomeTile.PICK) {
                outList.add(bt);
                // Slides are checked for null first, so a PICK tile without slides is added alone
                // and convertEditorial never runs for it, which leaves its target unrewritten.
                if (bt.slides != null && !convertEditorial(bt, outList)) {
                    for (HomeSlide slide : bt.slides) {
                        HomeTile t = new HomeTile(slide.cover, slide.target, slide.text);
                        outList.add(t);
                    }
                }
            } else if (bt.type == HomeTile.COVER) {
                outList.add(bt);
            }
        }
        return outList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(this.list, flags);
    }

    protected HomeTileList(Parcel in) {
        super(in);
        this.list = in.createTypedArray(HomeTile.CREATOR);
    }

    public static final Parcelable.Creator<HomeTileList> CREATOR = new Parcelable.Creator<HomeTileList>() {
        @Override
        public HomeTileList createFromParcel(Parcel source) {
            return new HomeTileList(source);
        }

        @Override
        public HomeTileList[] newArray(int size) {
            return new HomeTileList[size];
        }
    };
}
