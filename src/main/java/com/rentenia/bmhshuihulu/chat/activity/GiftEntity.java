/*
 * Serializable model of one gift, filled by Gson from that gift's object in the gift
 * configuration. GiftView reads the id, giftTag, name, price, big image and GIF image, and the
 * remaining fields are only carried along.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import java.io.Serializable;

/**
 * DESC:礼物模型
 */
public class GiftEntity implements Serializable {

    /**
     * Fixed serialization version, so instances serialized before stay readable as long as it is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 礼物标签
     */
    private String giftTag;
    /**
     * 礼物id
     */
    private String giftId;
    /**
     * 礼物名字
     */
    private String giftName;
    /**
     * 价格
     */
    private int price;
    /**
     * 次数
     */
    private int times;
    /**
     * 礼物标签
     */
    private String tag;
    /**
     * 礼物GIF图片
     */
    private String gifImg;
    /**
     * 礼物大图标
     */
    private String bigImg;
    /**
     * 礼物标签图片
     */
    private String tagImg;
    /**
     * 记录图片
     */
    private String recordImg;

    /**
     * Image that GiftView shows in the gift slot.
     */
    public String getBigImg() {
        return bigImg;
    }

    /**
     * Image that a long press on a gift slot hands to the chat view for preview.
     */
    public String getGifImg() {
        return gifImg;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * This giftTag, not tag, is the value GiftView sends with the gift request.
     */
    public String getGiftTag() {
        return giftTag;
    }

    /**
     * Compared with the current user's account money before sending, and shown with the currency
     * suffix in the slot.
     */
    public int getPrice() {
        return price;
    }

    public String getRecordImg() {
        return recordImg;
    }

    public String getTag() {
        return tag;
    }

    public String getTagImg() {
        return tagImg;
    }

    public int getTimes() {
        return times;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setGifImg(String gifImg) {
        this.gifImg = gifImg;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecordImg(String recordImg) {
        this.recordImg = recordImg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
