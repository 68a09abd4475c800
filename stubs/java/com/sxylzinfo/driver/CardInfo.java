/*
 * Stand-in for the sxylzinfo card reader SDK's card data (com.sxylzinfo.driver), a vendor library
 * that no registry serves: what a social-security card read gives, passed between screens as a
 * Parcelable.
 */
package com.sxylzinfo.driver;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    private final String cardNumber;
    private final String shbzhm;
    private final String xm;
    private final String startDate;
    private final String endDate;
    private final String pic;

    public CardInfo(String cardNumber, String shbzhm, String xm, String startDate, String endDate, String pic) {
        this.cardNumber = cardNumber;
        this.shbzhm = shbzhm;
        this.xm = xm;
        this.startDate = startDate;
        this.endDate = endDate;
        this.pic = pic;
    }

    protected CardInfo(Parcel in) {
        cardNumber = in.readString();
        shbzhm = in.readString();
        xm = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        pic = in.readString();
    }

    /** The card's number. */
    public String getCardNumber() {
        return cardNumber;
    }

    /** The holder's social-security number. */
    public String getShbzhm() {
        return shbzhm;
    }

    /** The holder's name. */
    public String getXm() {
        return xm;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /** The holder's photo, Base64-encoded. */
    public String getPic() {
        return pic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(shbzhm);
        dest.writeString(xm);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(pic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
