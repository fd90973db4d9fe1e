package com.brarario.tv.data.model;

import io.realm.RealmObject;
import io.realm.f;

/**
 * Class used to store information about download request
 */
public class DownloadReference extends RealmObject implements f {
    private Long refId;
    private String itemString;

    /**
     * Instantiates new DownloadReference
     */
    public DownloadReference() {
    }

    /**
     * Instantiates new DownloadReference from reference id and Item
     * @param refId the reference id for download
     * @param item the Item corresponding to this download
     */
    public DownloadReference(Long refId, Item item) {
        this.refId = refId;
        // item must be non-null. Its string form is stored and parsed back by getItem through
        // Item.fromJson.
        this.itemString = item.toString();
    }

    public Item getItem() {
        return Item.fromJson(c());
    }

    @Override
    public String toString() {
        return "DownloadReference{" +
                "refId=" + b() +
                ", itemString='" + c() + '\'' +
                '}';
    }

    @Override
    public void a(Long refId) {
        this.refId = refId;
    }

    @Override
    public void a(String itemString) {
        this.itemString = itemString;
    }

    @Override
    public Long b() {
        // In this class refId is set only through the constructor or a(Long).
        return refId;
    }

    @Override
    public String c() {
        return itemString;
    }
}
