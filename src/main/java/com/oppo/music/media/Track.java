/*
 * Holds one track's metadata (file, lyric and thumbnail paths, names, IDs, start and end
 * positions, thumbnail and lyric URLs) as plain get/set fields, and lets it cross process
 * boundaries as a Parcelable. The Parcel constructor and writeToParcel must move the fields in the
 * same order, five longs then eight strings, and CREATOR ties unparcelling back to that
 * constructor. Equality is decided by the track ID alone, and toString returns the same multi-line
 * text as dumpInfo.
 */
package com.oppo.music.media;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class Track implements TrackInterface, Parcelable {
    private final static String TAG = "Track";
    /**
     * Equals the starting value of mTrackID, so a Track whose ID was never set carries this value.
     */
    public final static int UNKNOWN_ID = 0;
    
    protected Context mContext = null;

    public Track(){
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering either side shifts every later value into the wrong field.
     */
    public Track(Parcel in) {
        mTrackID = in.readLong();
        mAlbumID = in.readLong();
        mArtistID = in.readLong();
        mStartPos = in.readLong();
        mEndPos = in.readLong();
        // The strings follow the five longs; a null written with writeString comes back as null
        // here.
        mAbsolutePath = in.readString();
        mLyricPath = in.readString();
        mTrackThumbPath = in.readString();
        mTrackName = in.readString();
        mAlbumName = in.readString();
        mArtistName = in.readString();
        mTrackThumbUrl = in.readString();
        mLyricUrl = in.readString();
    }

    protected String mAbsolutePath = null;
    protected String mLyricPath = null;
    protected String mTrackThumbPath = null;

    protected String mTrackName = null;
    protected String mAlbumName = null;
    protected String mArtistName = null;

    protected long mTrackID = 0;
    protected long mAlbumID = 0;
    protected long mArtistID = 0;
    
    protected long mStartPos = 0;
    protected long mEndPos = 0;

    protected String mTrackThumbUrl = null;
    protected String mLyricUrl = null;
    
    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public void setLyricPath(String lyricPath) {
        mLyricPath = lyricPath;
    }

    public String getLyricPath() {
        return mLyricPath;
    }

    public void setTrackThumbPath(String path) {
        mTrackThumbPath = path;
    }

    public String getTrackThumbPath() {
        return mTrackThumbPath;
    }

    public void setTrackName(String name) {
        mTrackName = name;
    }

    public String getTrackName() {
        return mTrackName;
    }

    public void setAlbumName(String name) {
        mAlbumName = name;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setArtistName(String name) {
        mArtistName = name;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public void setTrackID(long id) {
        mTrackID = id;
    }

    public long getTrackID() {
        return mTrackID;
    }

    public void setAlbumID(long id) {
        mAlbumID = id;
    }

    public long getAlbumID() {
        return mAlbumID;
    }

    public void setArtistID(long id) {
        mArtistID = id;
    }

    public long getArtistID() {
        return mArtistID;
    }
    
    public void setStartPos(long startPos) {
        mStartPos = startPos;
    }
    
    public long getStartPos() {
        return mStartPos;
    }

    public void setEndPos(long endPos) {
        mEndPos = endPos;
    }
    
    public long getEndPos() {
        return mEndPos;
    }

    /**
     * Computed as end minus start with no clamping: start 1000 and end 5000 give 4000, but start
     * 3000 with end left at 0 gives -3000.
     */
    public long getDuration() {
        return (mEndPos - mStartPos);
    }

    public void setTrackThumbUrl(String url) {
        mTrackThumbUrl = url;        
    }

    public String getTrackThumbUrl() {
        return mTrackThumbUrl;
    }

    public void setLyricUrl(String url) {
        mLyricUrl = url;        
    }

    public String getLyricUrl() {
        return mLyricUrl;
    }

    /**
     * Builds one "name = value" line for each of the thirteen fields, in the order paths, names,
     * IDs, positions, URLs; %s prints a null string as "null" and a long in decimal.
     */
    public String dumpInfo() {
        String info = ""
                + String.format("mAbsolutePath = %s\n", mAbsolutePath)
                + String.format("mLyricPath = %s\n", mLyricPath)
                + String.format("mTrackThumbPath = %s\n", mTrackThumbPath)
                + String.format("mTrackName = %s\n", mTrackName)
                + String.format("mAlbumName = %s\n", mAlbumName)
                + String.format("mArtistName = %s\n", mArtistName)
                + String.format("mTrackID = %s\n", mTrackID)
                + String.format("mAlbumID = %s\n", mAlbumID)
                + String.format("mArtistID = %s\n", mArtistID)
                + String.format("mStartPos = %s\n", mStartPos)
                + String.format("mEndPos = %s\n", mEndPos)
                + String.format("mTrackThumbUrl = %s\n", mTrackThumbUrl)
                + String.format("mLyricUrl = %s\n", mLyricUrl)
                ;
       return info;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEquals = false;

        // A one-pass loop used as a breakable block: each failed check breaks out with isEquals
        // still false.
        do {
            if (object == null) {
                break;
            }
            // instanceof also accepts subclasses of Track, which are then compared by ID like any
            // other Track.
            if (!(object instanceof Track)) {
                break;
            }
            Track info = (Track) object;
            // Only the track ID is compared, so two tracks with different paths but the same ID
            // are equal, and so are two tracks whose IDs are both still 0.
            if (info.mTrackID == mTrackID) {
                isEquals = true;
                break;
            }
        } while (false);


        return isEquals;
    }

    @Override
    public String toString() {
        return dumpInfo();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * The flags argument is ignored; the layout written is always the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeLong(mTrackID);
        dest.writeLong(mAlbumID);
        dest.writeLong(mArtistID);
        dest.writeLong(mStartPos);
        dest.writeLong(mEndPos);
        dest.writeString(mAbsolutePath);
        dest.writeString(mLyricPath);
        dest.writeString(mTrackThumbPath);
        dest.writeString(mTrackName);
        dest.writeString(mAlbumName);
        dest.writeString(mArtistName);
        dest.writeString(mTrackThumbUrl);
        dest.writeString(mLyricUrl);
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding Track objects, and it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

}
