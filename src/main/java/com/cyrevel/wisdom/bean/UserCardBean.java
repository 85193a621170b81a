/*
 * Plain holder for a user's card: its id, name, code and activation status, each with a getter and
 * setter that store values unchecked.
 */
package com.cyrevel.wisdom.bean;

/**
 * A card of the user that can be activated.
 */
public class UserCardBean {

    private int id;
    private String cardName = "";
    private String cardCode = "";
    /** 1 when the card is activated. */
    private int status;

    public UserCardBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * A new card starts at 0, which is not the activated value 1.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
