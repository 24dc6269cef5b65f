package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;

import java.util.Date;

public class IosSubscriptionOfferSignature {

    public IosSubscriptionOfferSignature(String signature, String nonce, Date date) {
        this.signature = signature;
        this.nonce = nonce;
        this.date = date;
    }

    /**
     * A timestamp server generates in UNIX epoch time format, in milliseconds;
     * the timestamp keeps the offer active for 24 hours.
     */
    @Description("A timestamp server generates in UNIX epoch time format, in milliseconds;\n" +
            "the timestamp keeps the offer active for 24 hours.")
    private Date date;

    public Date getDate() {
        return date;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * A unique UUID value that your server defines. This value is cached for 24 hours.
     * The string representation of the nonce used in the signature must be in lowercase.
     */
    @Description("A unique UUID value that your server defines. This value is cached for 24 hours.\n" +
            "The string representation of the nonce used in the signature must be in lowercase.")
    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Base64-encode the binary signature
     */
    @Description("Base64-encode the binary signature")
    private String signature;

    public IosSubscriptionOfferSignature() {
    }
}
