/*
 * Carries an order item's SKU code with four id, command and parameter slots, and can be passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same field order, since values are read back purely by position.
 */
package jd.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuCommand implements Parcelable {
    public int mId1;
    public int mId2;
    public int mId3;
    public int mId4;

    public int mOrderItemId;

    public String mSkuCode;

    public String mCmd1;
    public String mCmd2;
    public String mCmd3;
    public String mCmd4;

    public String mParam1;
    public String mParam2;
    public String mParam3;
    public String mParam4;

    public SkuCommand() {
    }
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five ints then nine strings; any field added here must be read at the same point in the
        // Parcel constructor, or every later field shifts.
        dest.writeInt(mId1);
        dest.writeInt(mId2);
        dest.writeInt(mId3);
        dest.writeInt(mId4);
        dest.writeInt(mOrderItemId);
        dest.writeString(mSkuCode);
        dest.writeString(mCmd1);
        dest.writeString(mCmd2);
        dest.writeString(mCmd3);
        dest.writeString(mCmd4);
        dest.writeString(mParam1);
        dest.writeString(mParam2);
        dest.writeString(mParam3);
        dest.writeString(mParam4);
    }

    /**
     * Required by Parcelable; rebuilds instances through the private constructor and sizes arrays
     * for typed unparceling.
     */
    public static final Creator<SkuCommand> CREATOR = new Creator<SkuCommand>() {
        @Override
        public SkuCommand createFromParcel(Parcel source) {
            return new SkuCommand(source);
        }

        @Override
        public SkuCommand[] newArray(int size) {
            return new SkuCommand[size];
        }
    };

    private SkuCommand(Parcel source){
        mId1                = source.readInt();
        mId2                = source.readInt();
        mId3                = source.readInt();
        mId4                = source.readInt();
        mOrderItemId        = source.readInt();
        mSkuCode            = source.readString();
        mCmd1               = source.readString();
        mCmd2               = source.readString();
        mCmd3               = source.readString();
        mCmd4               = source.readString();
        mParam1             = source.readString();
        mParam2             = source.readString();
        mParam3             = source.readString();
        mParam4             = source.readString();
    }
}
