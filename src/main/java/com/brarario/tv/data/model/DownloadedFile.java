package com.brarario.tv.data.model;

import io.realm.RealmObject;
import io.realm.b_2;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Item class for storing information about downloaded item
 */
public class DownloadedFile extends RealmObject implements b_2 {
    private Long itemId;
    private String filePath;
    private Long downloadedDateMillis;
    private String itemString;

    /**
     * Instantiates a new DownloadedFile
     */
    public DownloadedFile() {
    }

    /**
     * Instantiates a new DownloadedFile
     * @param item the Item to be downloaded
     * @param filePath location of downloaded file
     * @param downloadedDateMillis time of downloading the item
     */
    public DownloadedFile(Item item, String filePath, Long downloadedDateMillis) {
        // The item ID must be a numeric string, or Long.parseLong throws NumberFormatException.
        // item must be non-null.
        this.itemId = Long.parseLong(item.getId());
        this.filePath = filePath;
        this.downloadedDateMillis = downloadedDateMillis;
        // The whole item is kept as a string. getItem rebuilds it with Item.fromJson, so the two
        // formats must stay compatible.
        this.itemString = item.toString();
    }

    /**
     * Gets the Item ID
     * @return the Item ID
     */
    public Long getItemId() {
        return h();
    }

    /**
     * Gets the file path
     * @return the file path
     */
    public String getFilePath() {
        return i();
    }

    /**
     * Gets the downloaded date in milliseconds
     * @return downloaded date in milliseconds
     */
    public Long getDownloadedDateMillis() {
        return j();
    }

    /**
     * Checks whether the item is expired or not
     * @return true if item is expired, otherwise false
     */
    public boolean isExpired() {
        Calendar now = Calendar.getInstance();
        // Unboxing throws NullPointerException if downloadedDateMillis was never set. Elapsed
        // minutes are truncated, so the item expires only once more than 10080 minutes (7 × 24 ×
        // 60) have passed.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTimeInMillis() - getDownloadedDateMillis());
        return minutes > 10080L; // Save for seven days
    }

    /**
     * Returns the time left for the item to be expired
     * @return the time left for the item to be expired
     */
    public String getTimeUntilExpiry() {
        Calendar expiryDate = Calendar.getInstance();
        expiryDate.setTimeInMillis(getDownloadedDateMillis());
        expiryDate.add(Calendar.MINUTE, 10080);
        // Minutes from now until the download time plus seven days. Once past expiry this is
        // negative and falls into the Minutes branch.
        int minutesLeft = (int) TimeUnit.MILLISECONDS.toMinutes(expiryDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis());

        // Units truncate: 3000 minutes left gives "2 Days", exactly 1440 gives "24 Hours", and 61
        // gives "1 Hours".
        if (minutesLeft > 1440) {
            return String.valueOf(TimeUnit.MINUTES.toDays(minutesLeft)) + " Days";
        } else if (minutesLeft > 60) {
            return String.valueOf(TimeUnit.MINUTES.toHours(minutesLeft)) + " Hours";
        } else {
            return String.valueOf(minutesLeft) + " Minutes";
        }
    }

    /**
     * Gets the downloaded file
     * @return the downloaded file
     */
    public File getFile() {
        return new File(getFilePath());
    }

    /**
     * Gets the Item object
     * @return the Item object
     */
    public Item getItem() {
        return Item.fromJson(k());
    }

    @Override
    public String toString() {
        return "AudioDownloadedFile{" +
                "id=" + h() +
                ", filePath='" + i() + '\'' +
                ", downloadedDateMillis=" + j() +
                ", itemString='" + k() + '\'' +
                '}';
    }

    @Override
    public void a(Long itemId) {
        this.itemId = itemId;
    }

    @Override
    public void a(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void b(Long downloadedDateMillis) {
        this.downloadedDateMillis = downloadedDateMillis;
    }

    @Override
    public void b(String itemString) {
        this.itemString = itemString;
    }

    @Override
    public Long h() {
        return itemId;
    }

    @Override
    public String i() {
        return filePath;
    }

    @Override
    public Long j() {
        return downloadedDateMillis;
    }

    @Override
    public String k() {
        return itemString;
    }
}
