/*
 * Unchanging description of one advice item: resource ids for its title, logo and body text, plus
 * an optional link to another feature of the app. It implements Parcelable so a whole Advice can
 * be carried inside an Intent extra to the detail screen.
 */
package com.bralatro.modules.advice;

import android.os.Parcel;
import android.os.Parcelable;

public class Advice implements Parcelable {

    /**
     * Each value is the target of a button on the detail screen; NONE means no button and no
     * follow-up navigation.
     */
    public enum AdviceLink {
        NONE,
        BLOOD_DIARY,
        REMINDER,
        REMINDER_DOCTOR
    }

    private AdviceLink mAdviceLink;
    private int mLogoId;
    private int mTitleId;
    private int mTextId;

    /**
     * The arguments come in the order title, logo, text, which differs from the order used in the
     * parcel.
     */
    public Advice(int titleId, int logoId, int textId) {
        this(titleId, logoId, textId, AdviceLink.NONE);
    }

    public Advice(int titleId, int logoId, int textId, AdviceLink link) {
        this.mLogoId = logoId;
        this.mTitleId = titleId;
        this.mTextId = textId;
        this.mAdviceLink = link;
    }

    public int getLogoId() {
        return mLogoId;
    }

    public int getTitleId() {
        return mTitleId;
    }

    public int getTextId() {
        return mTextId;
    }

    public AdviceLink getLink() {
        return mAdviceLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mLogoId);
        parcel.writeInt(mTitleId);
        parcel.writeInt(mTextId);
        // The link is written as its ordinal, so the parcel holds a position in AdviceLink;
        // REMINDER, for example, becomes 2.
        parcel.writeInt(mAdviceLink.ordinal());
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them: logo, title, text, then the
     * link ordinal; a change on either side must be matched on the other.
     */
    private Advice(Parcel parcel) {
        this.mLogoId = parcel.readInt();
        this.mTitleId = parcel.readInt();
        this.mTextId = parcel.readInt();
        this.mAdviceLink = AdviceLink.values()[parcel.readInt()];
    }

    public static final Parcelable.Creator<Advice> CREATOR = new Parcelable.Creator<Advice>() {

        @Override
        public Advice createFromParcel(Parcel parcel) {
            return new Advice(parcel);
        }

        @Override
        public Advice[] newArray(int i) {
            return new Advice[i];
        }
    };
}
